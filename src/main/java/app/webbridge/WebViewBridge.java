/*
 * Wraps a WebView supplied by the caller in a NativeBridgeHolder, switching JavaScript on first
 * when it is off. A null view still gets a holder.
 */
package app.webbridge;

import android.webkit.WebView;

import app.nativebridge.NativeBridgeHolder;

public final class WebViewBridge extends NativeBridgeBase {
    public WebViewBridge(String str, WebView webView) {
        super(str);
        if (webView != null && !webView.getSettings().getJavaScriptEnabled()) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        this.holder = new NativeBridgeHolder(webView);
    }
}
