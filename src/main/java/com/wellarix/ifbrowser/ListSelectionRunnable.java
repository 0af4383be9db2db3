/*
 * Scrolls a ListView to a saved index from holder.music: action 2 uses adAutoRefresh, and every
 * other action uses timeoutSeconds.
 */
package com.wellarix.ifbrowser;

import android.widget.ListView;

public final class ListSelectionRunnable implements Runnable {
    public final int action;

    public final ListView list;
    public final SearchTextWatcher2 holder;
    public ListSelectionRunnable(SearchTextWatcher2 caption, ListView listView, int action) {
        this.action = action;
        this.holder = caption;
        this.list = listView;
    }
    @Override
    public final void run() {

        switch (this.action) {
            // Actions 0, 1 and any value other than 2 all select the same index.
            case 0:
                (this.list).setSelection(this.holder.music.timeoutSeconds);
                return;

            case 1:
                (this.list).setSelection(this.holder.music.timeoutSeconds);
                return;

            case 2:
                (this.list).setSelection(this.holder.music.adAutoRefresh);
                return;

            default:
                (this.list).setSelection(this.holder.music.timeoutSeconds);
        }
    }
}
