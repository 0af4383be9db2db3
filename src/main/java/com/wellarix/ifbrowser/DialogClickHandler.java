/*
 * Dialog button listener that answers a JavaScript dialog: modes 0 and 2 cancel the JsResult, and
 * every other mode confirms it. Afterwards it steps the WebView two entries back in history when
 * the page's original URL contains a specific domain string. It always dismisses the dialog.
 */
package com.wellarix.ifbrowser;

import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebView;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;
    public final JsResult result;
    public final WebView webView;
    public DialogClickHandler(JsResult jsResult, WebView webView, int i) {
        mode = i;
        result = jsResult;
        this.webView = webView;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i3 = mode;
        JsResult result = this.result;
        WebView webView = this.webView;
        switch (i3) {
            case 0:
            case 2:
                result.cancel();
                break;
            default:
                result.confirm();
                break;
        }
        // Any exception from reading the URL or navigating is ignored, so the dialog is still
        // dismissed.
        try {
            String originalUrl = webView.getOriginalUrl();
            if (originalUrl != null && originalUrl.contains("facebook.com")) {
                webView.goBackOrForward(-2);
            }
        } catch (Exception unused) {
        }
        dialogInterface.dismiss();
    }
}
