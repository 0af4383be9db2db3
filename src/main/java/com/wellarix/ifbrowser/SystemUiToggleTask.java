/*
 * Saves or restores a view's system UI visibility flags through
 * host.host.activity.savedVisibility: action 0 stores the current flags, and any other code
 * applies the stored ones. The restore only makes sense after a save has run.
 */
package com.wellarix.ifbrowser;

import android.view.View;

public final class SystemUiToggleTask implements Runnable {
    public final int action;
    public final WebTabChromeClient host;
    public final View view;

    public SystemUiToggleTask(WebTabChromeClient host, View view, int id) {
        this.action = id;
        this.host = host;
        this.view = view;

    }

    @Override
    public final void run() {
        int tid = this.action;
        View view = this.view;
        WebTabChromeClient host = this.host;
        switch (tid) {
            case 0:
                host.host.activity.savedVisibility = view.getSystemUiVisibility();
                break;
            default:
                view.setSystemUiVisibility(host.host.activity.savedVisibility);
        }
    }
}
