/*
 * Runs a bridge inside a WebView it builds itself. create makes a JavaScript-enabled WebView
 * without file or content access, attaches a mode-0 BridgeWebViewClient and a NativeBridgeHolder,
 * injects the script and then records startNanos. handle answers each call with a JSON object
 * copied from the message params. reset clears the view and posts a task through a Handler, at
 * least two seconds later and sooner the longer the bridge has run.
 */
package app.webbridge;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.activity.g_2;

import app.bridgemsg.BridgeCall;
import app.bridgemsg.BridgeMessage;
import app.context.AppContextHolder;
import app.nativebridge.NativeBridgeHolder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScriptWebBridge extends NativeBridgeBase {
    public final Map<String, String> options;
    public final String script;
    /**
     * Stays null until create runs; reset uses it to measure how long the bridge has lived.
     */
    public Long startNanos = null;
    public WebView webView;

    public ScriptWebBridge(String str, Map<String, String> map, String str2) {
        super(str);
        this.options = map;
        this.script = str2;
    }

    @Override
    public void handle(final BridgeCall bridgeCall, BridgeMessage bridgeMessage) {
        final JSONObject jSONObject = new JSONObject();
        // Params are read through an unmodifiable view and each goes into the JSON response. An
        // empty map gives an empty JSON response.
        Map params = Collections.unmodifiableMap(bridgeMessage.params);
        Iterator iterator = params.keySet().iterator();
        // A null value ends in a NullPointerException.
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            g_2.z(params.get(key));
            try {
                jSONObject.put(key, params.get(key));
            } catch (JSONException ignored) {
            }
        }
        respond(bridgeCall, bridgeMessage, jSONObject);
    }

    @Override
    public void reset() {
        super.reset();
        long j;
        // The delay is 4000 ms minus the elapsed ms, but never below 2000. With no start time the
        // elapsed value counts as 4000, giving 2000. After 1500 ms the delay is 2500, and after 3
        // s or more it is 2000.
        if (this.startNanos == null) {
            j = 4000;
        } else {
            j = TimeUnit.MILLISECONDS.convert(System.nanoTime() - this.startNanos.longValue(), TimeUnit.NANOSECONDS);
        }
        // new Handler() binds to the calling thread's Looper, so reset must run on a thread that
        // has one.
        new Handler().postDelayed(new androidx.appcompat.widget.j_2(this), Math.max(4000 - j, 2000));
        this.webView = null;
    }

    @Override
    public void create() {
        this.webView = new WebView(AppContextHolder.instance.context);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setAllowContentAccess(false);
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.setWebViewClient(new BridgeWebViewClient(this, 0));
        this.holder = new NativeBridgeHolder(this.webView);
        WebView webView2 = this.webView;
        String str = this.script;
        if (webView2 != null) {
            if (!TextUtils.isEmpty(str)) {
                // Loading a javascript: URL is the fallback when evaluateJavascript rejects the
                // call with IllegalStateException. An empty or null script is skipped.
                try {
                    webView2.evaluateJavascript(str, null);
                } catch (IllegalStateException unused) {
                    webView2.loadUrl("javascript: " + str);
                }
            }
        }
        Iterator iterator = this.options.keySet().iterator();
        // A null option value ends in a NullPointerException.
        while (iterator.hasNext()) {
            g_2.z(this.options.get((String) iterator.next()));
        }
        // Recorded last, after the script and the options, so the timing that reset uses starts
        // once setup is done.
        this.startNanos = Long.valueOf(System.nanoTime());
    }
}
