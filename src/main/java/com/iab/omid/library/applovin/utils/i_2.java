package com.iab.omid.library.applovin.utils;

import android.webkit.WebView;

import java.util.Set;

import androidx.webkit.WebViewCompat;

/**
 * Single-letter methods here forward to WebViewCompat without adding state of their own.
 */
public class i_2 {
    public void a(WebView webView, String str, Set<String> set, WebViewCompat.WebMessageListener webMessageListener) {
        WebViewCompat.addWebMessageListener(webView, str, set, webMessageListener);
    }

    public void a(WebView webView, String str) {
        // Removal is refused with an exception when the WebView feature is unsupported,
        // instead of silently doing nothing.
        WebViewCompat.removeWebMessageListener(webView, str);
    }
}
