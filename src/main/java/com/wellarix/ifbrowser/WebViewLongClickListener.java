/*
 * Routes a long press on a history entry's view to the activity's handleLongPress, along with the
 * current input text, and only for positions up to historyIndex.
 */
package com.wellarix.ifbrowser;

import android.view.View;

public final class WebViewLongClickListener implements View.OnLongClickListener {

    public final ActivityHolder2 owner;
    public final int position;
    public final CCWebView webView;

    public WebViewLongClickListener(ActivityHolder2 owner, int position, CCWebView webView) {
        this.owner = owner;
        this.position = position;
        this.webView = webView;
    }

    @Override
    public final boolean onLongClick(View v) {
        CCWebView tabp = this.webView;
        ActivityHolder2 adapter = this.owner;
        if (v != null) {
            if (position <= adapter.activity.historyIndex) {
                try {
                    return adapter.activity.handleLongPress(tabp, v, adapter.activity.getInputText());
                } catch (Exception e) {
                }
            }
        } else {
            adapter.getClass();
        }
        // Every other path, whether the view is null, the entry lies past historyIndex or
        // handleLongPress throws, reports the press as consumed.
        return true;
    }
}
