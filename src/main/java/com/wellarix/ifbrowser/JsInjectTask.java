/*
 * Schedules the next script step for a page on pages.loadHandler3, chosen by kind, only while the
 * weak activity reference still resolves. Kinds 0 and 1 post a ScriptRunnable after loadDelay or
 * retryDelay, each passing the other kind on. Kind 2 and any other kind build a script from tkd10
 * or tke10 plus the escaped pendingPageTitle, and hand it to a JsEvalRunnable after 10 ms.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class JsInjectTask implements Runnable {
    public final PageWebClient owner;
    public final WeakReference activityRef;
    public final Runnable[] arrRunnable;
    public final Pages.ExWebView webView;
    public final String value;
    public final int kind;

    public JsInjectTask(PageWebClient client, WeakReference weakReference, Runnable[] callbacks, Pages.ExWebView webView2, String str, int i) {
        this.kind = i;
        this.owner = client;
        this.activityRef = weakReference;
        this.arrRunnable = callbacks;
        this.webView = webView2;
        this.value = str;
    }

    static String jsStringContent(String s) {
        String src = String.valueOf(s);
        // Sized for a few escapes beyond the input length; the builder grows if more are needed.
        StringBuilder out = new StringBuilder(src.length() + 16);
        for (int k = 0; k < src.length(); k++) {
            char c = src.charAt(k);
            if (c == '\\' || c == '\'' || c == '"') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public final void run() {
        int i = kind;

        Runnable[] callbacks = arrRunnable;
        Pages.ExWebView webView2 = webView;
        String str = value;
        Reference weakReference = activityRef;
        PageWebClient client = owner;
        switch (i) {
            case 0:
                client.getClass();
                if (((Activity) weakReference.get()) != null) {
                    Pages pages = client.pages;
                    pages.loadHandler3.postDelayed(new ScriptRunnable(client, callbacks, webView2, str, 1), (long) pages.loadDelay);
                    return;
                }
                return;
            case 1:
                client.getClass();
                if (((Activity) weakReference.get()) != null) {
                    Pages pages2 = client.pages;
                    // Kind 1 waits retryDelay rather than loadDelay and passes kind 0 on, the
                    // reverse of case 0.
                    pages2.loadHandler3.postDelayed(new ScriptRunnable(client, callbacks, webView2, str, 0), (long) pages2.retryDelay);
                    return;
                }
                return;
            case 2:
                client.getClass();
                if (((Activity) weakReference.get()) != null) {
                    StringBuilder sb = new StringBuilder("'");
                    Pages pages3 = client.pages;
                    // The escaped title sits between the opening quote already in sb and the
                    // closing quote passed here, so it fits inside a single-quoted JavaScript
                    // string.
                    String quoted = androidx.activity.g_2.l(sb, jsStringContent(pages3.pendingPageTitle), "'");
                    pages3.loadHandler3.postDelayed(new JsEvalRunnable(client, callbacks, webView2, androidx.activity.g_2.m(new StringBuilder(), pages3.tkd10, quoted, ";})()"), str, 1), 10);
                    return;
                }
                return;
            default:
                client.getClass();
                if (((Activity) weakReference.get()) != null) {
                    StringBuilder sb2 = new StringBuilder("'");
                    Pages pages4 = client.pages;
                    String quoted2 = androidx.activity.g_2.l(sb2, jsStringContent(pages4.pendingPageTitle), "'");
                    // Same as kind 2 but built from tke10, with a tail holding an empty catch so
                    // an error thrown by the script is dropped inside the page; the JsEvalRunnable
                    // gets kind 2.
                    pages4.loadHandler3.postDelayed(new JsEvalRunnable(client, callbacks, webView2, androidx.activity.g_2.m(new StringBuilder(), pages4.tke10, quoted2, ";} catch (e) {}})()"), str, 2), 10);
                    return;
                }
                return;
        }
    }
}
