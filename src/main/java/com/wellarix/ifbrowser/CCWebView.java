package com.wellarix.ifbrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * The app's web view, inflated from the tab layouts (R.id.webView, R.id.webViewI), so its only
 * constructor is the layout one.
 * userAgent keeps the stock user agent the view was created with, so callers can derive the
 * default agent from it (ActivityHolder2 strips the "; wv" marker from it).
 */
public class CCWebView extends WebView {

    public String userAgent = "";

    public CCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readUserAgent();
    }

    private void readUserAgent() {
        try {
            String agent = getSettings().getUserAgentString();
            if (agent != null) userAgent = agent;
        } catch (Exception ignored) {
        }
    }

    // Like the app's other web views (Pages.ExWebView), the window is always reported as visible,
    // so a tab keeps playing while the app is in the background.
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        try {
            super.onWindowVisibilityChanged(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }
}
