package androidx.appcompat.widget;

import android.webkit.WebView;

import app.webbridge.ScriptWebBridge;

/**
 * Destroys the WebView a ScriptWebBridge had when it was reset: taken at construction (reset then
 * clears the bridge's field) and destroyed when the delayed post runs.
 */
public final class j_2 implements Runnable {
    public final WebView webView;

    public j_2(ScriptWebBridge bridge) {
        this.webView = bridge.webView;
    }

    @Override
    public final void run() {
        if (this.webView != null) {
            this.webView.destroy();
        }
    }
}
