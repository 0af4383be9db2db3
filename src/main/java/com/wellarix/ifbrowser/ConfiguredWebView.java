/*
 * Builds a WebView whose constructor applies the app's browser settings. These are the activity's
 * user agent and text zoom, JavaScript with popup windows, and pinch zoom without on-screen
 * controls. They also cover DOM and database storage, a private icon database directory, autoplay
 * without a gesture, mixed content in compatibility mode, and file and content access without
 * cross-origin access from file URLs.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class ConfiguredWebView extends WebView {

    public ConfiguredWebView(MainActivity activity, Context outerContext) {
        super(outerContext);

        // All settings share one try, so an exception leaves every later setting at the WebView
        // default.
        try {
            // Both static calls apply process-wide to every WebView, not only this instance.
            WebView.enableSlowWholeDocumentDraw();
            WebView.setWebContentsDebuggingEnabled(false);
            WebSettings webSettings = this.getSettings();
            webSettings.setUserAgentString(activity.userAgent);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAllowUniversalAccessFromFileURLs(false);

            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            final WebIconDatabase instance = WebIconDatabase.getInstance();
            instance.open(activity.getDir("icons", Context.MODE_PRIVATE).getPath());

            webSettings.setTextZoom(activity.textZoom);
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);

            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
        } catch (Exception ignored) {
        }
    }
}
