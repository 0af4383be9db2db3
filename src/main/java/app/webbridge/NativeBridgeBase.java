package app.webbridge;

import android.webkit.WebView;

import app.bridgemsg.BridgeCall;
import app.bridgemsg.BridgeMessage;
import app.nativebridge.NativeBridgeHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the native bridges: holds the bridge id and a weak hold on the WebView the bridge
 * talks to, and hands calls on to the page's script.
 */
public abstract class NativeBridgeBase {
    public final String bridgeId;
    public NativeBridgeHolder holder;

    public NativeBridgeBase(String bridgeId) {
        this.bridgeId = bridgeId;
        this.holder = new NativeBridgeHolder(null);
    }

    public WebView getWebView() {
        return this.holder.get();
    }

    /**
     * Hook run when the bridge starts; bridges that make their own WebView make it here. A bridge
     * given its WebView at construction has nothing to make.
     */
    public void create() {
    }

    /**
     * Answers a call with no parameters of its own.
     */
    public void handle(BridgeCall bridgeCall, BridgeMessage bridgeMessage) {
        respond(bridgeCall, bridgeMessage, null);
    }

    /**
     * Lets go of the WebView; nothing more reaches the page after this.
     */
    public void reset() {
        this.holder.clear();
    }

    /**
     * Sends the answer to the page's bridge script. Without a WebView the answer is dropped.
     */
    public void respond(BridgeCall bridgeCall, BridgeMessage bridgeMessage, JSONObject params) {
        WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("bridgeId", this.bridgeId);
            if (params != null) {
                answer.put("params", params);
            }
        } catch (JSONException ignored) {
        }
        String script = "omidBridge.startSession(" + answer + ")";
        try {
            webView.evaluateJavascript(script, null);
        } catch (IllegalStateException unused) {
            webView.loadUrl("javascript: " + script);
        }
    }
}
