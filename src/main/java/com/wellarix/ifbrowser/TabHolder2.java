package com.wellarix.ifbrowser;

import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * JS bridge for a tab: the page calls onDataReceived, which runs on a WebView background thread,
 * not the UI thread.
 */
public final class TabHolder2 {
    public final WebPagerAdapter tab;
    public final int index;
    public final CCWebView webView;
    public final ImageButton button;
    public final EditText input;
    public final ImageButton clearButton;

    public TabHolder2(WebPagerAdapter tab, int index, CCWebView webView, ImageButton button, EditText input, ImageButton clearButton) {
        this.tab = tab;
        this.index = index;
        this.webView = webView;
        this.button = button;
        this.input = input;
        this.clearButton = clearButton;
    }

    @JavascriptInterface
    public void onDataReceived(String data) {
        CCWebView view = webView;
        WebPagerAdapter tab = this.tab;
        // Uses the same last-tab test as the stop button: the tab counts as current if firstTabIndex
        // is 1 or its index is the last.
        int isCurrent = tab.pages.firstTabIndex == 1 ? 1 : 0;
        boolean useViewTags = tab.pages.singleTabMode;
        int tabIndex = index;
        // only the current tab forwards the received data
        if (useViewTags || tabIndex + 1 != tab.pages.pageCount) {
            try {
                if (useViewTags && view.getTag() != null) {
                    tabIndex = (int) view.getTag();
                    isCurrent = tabIndex == tab.pages.pageCount - 1 ? 1 : 0;
                }
            } catch (Exception e) {
            }
        } else {
            isCurrent = 1;
        }
        if (isCurrent != 0) {
            try {
                // Posting to uiHandler moves the work to the UI thread, since the data arrives on
                // a binder thread.
                tab.pages.uiHandler.post(new DispatchRunnable2(this, data, tabIndex, button, view, input, clearButton, 6));
            } catch (Exception e) {
            }
        }
    }

}
