package app.nativebridge;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Weak hold on the WebView a native bridge talks to, so the bridge never keeps a closed page
 * alive; a null view marks a bridge that has nothing to talk to.
 */
public final class NativeBridgeHolder extends WeakReference<WebView> {
    public NativeBridgeHolder(WebView webView) {
        super(webView);
    }
}
