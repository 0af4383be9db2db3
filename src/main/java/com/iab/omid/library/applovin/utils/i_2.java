package com.iab.omid.library.applovin.utils;

import android.webkit.WebView;

import java.util.Set;

import webview.BackspaceLongClickListener;
import webview.WebViewSetup;

import webviewinternal.SdkStatus;
import webviewinternal.WebViewFactory;

/**
 * Single-letter methods here forward to WebViewSetup and WebViewFactory without adding state of
 * their own.
 */
public class i_2 {
    public void a(WebView webView, String str, Set<String> set, BackspaceLongClickListener webMessageListener) {
        WebViewSetup.addWebMessageListener(webView, str, set, webMessageListener);
    }

    public void a(WebView webView, String str) {
        int i = WebViewSetup.version;
        if (!SdkStatus.webViewSupport.isSupported()) {
            // Removal is refused with an exception when the WebView feature is unsupported,
            // instead of silently doing nothing.
            throw SdkStatus.newException();
        }
        WebViewFactory.instance.createWebView(webView).removeWebMessageListener(str);
    }
}
