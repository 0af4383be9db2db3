/*
 * Receives a string from page JavaScript through onDataReceived and posts it, with the web view,
 * to owner.activity.dataHandler as a WebViewCallbackTask; any exception while posting is dropped.
 */
package com.wellarix.ifbrowser;

import android.webkit.JavascriptInterface;

public final class JsDataBridge {

    public final ActivityHolder2 owner;
    public final CCWebView webView;

    public JsDataBridge(ActivityHolder2 activityHolder2, CCWebView cCWebView) {
        this.owner = activityHolder2;
        this.webView = cCWebView;
    }

    @JavascriptInterface
    public void onDataReceived(String data) {
        try {
            owner.activity.dataHandler.post(new WebViewCallbackTask(this, data, webView, 0));
        } catch (Exception unused) {
        }
    }
}
