/*
 * Exposes one method to page JavaScript through @JavascriptInterface for a single page slot of the
 * Pages screen. It holds that slot's index, WebView and controls. WebView calls such methods on a
 * background thread, so the string is not handled here; it is posted to the navHandler of Pages as
 * a DispatchRunnable2 in mode 5.
 */
package com.wellarix.ifbrowser;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

public final class PageHolder {
    public final int index;
    public final ImageButton backButton;
    public final WebView webView;
    public final EditText urlInput;
    public final ImageButton navButton;
    public final Pages pages;

    public PageHolder(Pages pages, int position, ImageButton backButton, WebView webView, EditText urlInput, ImageButton navButton) {
        this.pages = pages;
        this.index = position;
        this.backButton = backButton;
        this.webView = webView;
        this.urlInput = urlInput;
        this.navButton = navButton;
    }

    @JavascriptInterface
    public void onDataReceived(String str) {
        try {
            // If the post fails, the exception is swallowed, so the page script sees no error.
            this.pages.navHandler.post(new DispatchRunnable2(this, str, this.index, this.backButton, this.webView, this.urlInput, this.navButton, 5));
        } catch (Exception unused) {
        }
    }
}
