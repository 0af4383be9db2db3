/*
 * Routes one tab's WebView callbacks to the shared Pages activity and to the tab's toolbar views:
 * link clicks, subresource loads, page finish, certificate errors and raw requests.
 * shouldOverrideUrlLoading is the entry point for link clicks. It shows http(s) URLs in urlField,
 * may defer the first one through pendingUrl, and otherwise lets handleUrl decide. handleUrl
 * returns true when it took the load over and false when WebView should load the URL itself.
 * tabIndex selects this tab's slot in Pages lists such as browseHistory. Most steps sit in try
 * blocks that drop exceptions and fall back to a default result.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

public final class BrowserWebViewClient3 extends WebViewClient {
    public final LinearLayout footerLayout;
    public final ImageView faviconView;
    public final EditText urlField;
    public final TextView titleView;
    public final ImageButton actionButton;
    public final ImageButton reloadButton;
    public final ImageView iconView;
    public final RelativeLayout toolbarLayout;
    public final LinearLayout loadingPanel;
    public final Pages pages;
    public final int tabIndex;
    public final AppCompatSeekBar progressBar;
    /**
     * Set by the first qualifying http navigation in shouldOverrideUrlLoading; while it is
     * non-null, later navigations are not delayed.
     */
    public String pendingUrl;


    /**
     * Stores the views, the Pages activity and the tab index; pendingUrl starts null so the first
     * navigation can be deferred.
     */
    public BrowserWebViewClient3(final Pages pages1, final TextView textView, final int tabIndex, final ImageButton imageButton, final AppCompatSeekBar progressbar, final EditText editText, final ImageView iconView, final LinearLayout loadingPanel1, final RelativeLayout toolbarLayout1, final LinearLayout footerLayout, final ImageView faviconView, final ImageButton reloadButton) {
        pendingUrl = null;
        this.pages = pages1;
        this.titleView = textView;
        this.tabIndex = tabIndex;
        this.actionButton = imageButton;
        this.progressBar = progressbar;
        this.urlField = editText;
        this.iconView = iconView;
        this.loadingPanel = loadingPanel1;
        this.toolbarLayout = toolbarLayout1;
        this.footerLayout = footerLayout;
        this.faviconView = faviconView;
        this.reloadButton = reloadButton;
    }

    /**
     * Returns true when the URL was handled here and WebView must not load it, false to let
     * WebView load it. tel links open the dialer, sms links open messaging with only the
     * recipient, network URLs go through Pages checks, and other schemes go to Pages.processUrl. A
     * null URL throws inside the first try and yields false.
     */
    public final boolean handleUrl(final WebView view, final String url) {
        boolean dialIntent;

        try {
            if (url.isEmpty()) {
                return false;
            }
            dialIntent = url.startsWith("tel:");
        } catch (final Exception ex) {
            return false;
        }

        boolean networkUrl;
        try {
            if (dialIntent || url.startsWith("sms:")) {
                if (url.startsWith("tel:")) {
                    // ACTION_DIAL only fills in the number in the dialer.
                    final Intent dialIntent2 = new Intent("android.intent.action.DIAL");
                    dialIntent2.setData(Uri.parse(url));
                    pages.startActivity(dialIntent2);
                    return true;
                }
                // Recipient is the part between "sms:" and the query string
                String recipient;
                try {
                    final int start = url.indexOf("sms:") + 4;
                    final int end = url.indexOf("?") < 0 ? url.length() : url.indexOf("?");
                    // With "sms:123?body=x", start is 4 and end is 7, giving "123". A URL with no
                    // '?' gives end at the URL's length, so the whole remainder is the recipient.
                    if (start >= 4 && start <= end) {
                        recipient = url.substring(start, end);
                    } else {
                        recipient = "";
                    }
                } catch (Exception e) {
                    recipient = "";
                }
                // An sms link whose recipient comes out empty returns false, so WebView is left to
                // handle it.
                if (!recipient.isEmpty()) {
                    final Intent smsIntent = new Intent("android.intent.action.VIEW");
                    smsIntent.setData(Uri.parse("sms:".concat(recipient)));
                    // The body extra is always empty, so any body in the link's query string is
                    // not passed on; only the recipient is.
                    smsIntent.putExtra("sms_body", "");
                    pages.startActivity(smsIntent);
                    return true;
                }
                return false;
            }
            // Anything URLUtil.isNetworkUrl rejects (not http or https) goes to the else branch
            // below.
            networkUrl = URLUtil.isNetworkUrl(url);
        } catch (final Exception ex2) {
            return false;
        }

        if (networkUrl) {
            try {
                // The title overlay is cleared and hidden before each network navigation.
                titleView.setText("");
                titleView.setVisibility(View.GONE);
            } catch (Exception e) {
            }
            try {
                // Unless Pages has canLoad or cancelled3 set, this tab's browseHistory entry is
                // replaced with an empty builder; an out-of-range tabIndex is ignored.
                if (!pages.canLoad && !pages.cancelled3) {
                    try {
                        pages.browseHistory.set(tabIndex, new StringBuilder());
                    } catch (Exception e) {
                    }
                }
                // Such URLs return true, so the load stops and nothing else happens.
                if (url.contains("facebook.com/oauth/err")) {
                    return true;
                }
                // Play Store detail links, plain or percent-encoded inside another URL, go to
                // Pages.processUrl, and WebView still loads them because false is returned.
                if ((url.contains("play.google.com") && url.contains("details?id=")) || url.contains("https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D") || url.contains("market%3A%2F%2Fdetails%3Fid%3D")) {
                    Pages.processUrl(pages, url, tabIndex, actionButton, progressBar);
                    return false;
                }
                // Every other network URL defers to checkBlockedUrl, whose result is returned
                // as-is; if anything here throws, control reaches the final return false.
                return Pages.checkBlockedUrl(pages, url, view, urlField, iconView);
            } catch (Exception e) {
            }
        } else {
            try {
                // about:blank falls through to false so WebView loads it. Links starting with "fb"
                // or containing ".onelink.me" return true with no action, as does cid:frame. Every
                // other scheme goes to processUrl and is kept from WebView.
                if (!url.contains("about:blank")) {
                    if (!url.startsWith("fb") && !url.contains(".onelink.me")) {
                        if (url.startsWith("cid:frame")) {
                            return true;
                        }
                        Pages.processUrl(pages, url, tabIndex, actionButton, progressBar);
                    }
                    return true;
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    @Override
    public final void onLoadResource(WebView webView, String url) {
        // WebView calls this for each subresource; null or empty URLs are ignored.
        if (url != null && !url.isEmpty()) {
            try {
                // In single tab mode, when editing is not locked and the toolbar layout is
                // visible, loading any resource calls closeFindBar.
                if (pages.singleTabMode && !pages.editLocked && toolbarLayout.getVisibility() == View.VISIBLE) {
                    pages.closeFindBar(webView, toolbarLayout, footerLayout, faviconView);
                }
            } catch (Exception efr) {
            }

            // Resource URLs reach handleSniffedUrl only while historyCleared is false.
            if (!pages.historyCleared) {
                try {
                    Pages.handleSniffedUrl(pages, reloadButton, webView, urlField, url, tabIndex);
                } catch (Exception efr) {
                }
            }
        }
    }

    @Override
    public final void onPageFinished(WebView active5, String s) {
        // If touching pages throws here, the method returns before the loading panel is hidden.
        try {
            if (pages.isActive) {
                pages.isActive = false;
            }
        } catch (Exception rt) {
            return;
        }

        if (loadingPanel != null) {
            try {
                if (loadingPanel.getVisibility() == View.VISIBLE) {
                    loadingPanel.setVisibility(View.GONE);
                }
            } catch (Exception cv) {
            }
        }
    }


    @Override
    public final void onReceivedSslError(WebView active24, SslErrorHandler handle3, SslError erro3) {
        // The handler is cancelled first, so every certificate error aborts the load; there is no
        // path that proceeds.
        handle3.cancel();
        try {
            // Maps the primary SslError code to a label. For example, SSL_EXPIRED yields
            // "ERR_CERT_EXPIRED", while SSL_INVALID or any unlisted code keeps the default.
            String reason = "ERR_CERT_INVALID";
            switch (erro3.getPrimaryError()) {
                case SslError.SSL_IDMISMATCH:
                    reason = "ERR_CERT_COMMON_NAME_INVALID";
                    break;
                case SslError.SSL_UNTRUSTED:
                    reason = "ERR_CERT_AUTHORITY_INVALID";
                    break;
                case SslError.SSL_EXPIRED:
                    reason = "ERR_CERT_EXPIRED";
                    break;
                case SslError.SSL_NOTYETVALID:
                    reason = "ERR_CERT_NOT_YET_VALID";
                    break;
                case SslError.SSL_DATE_INVALID:
                    reason = "ERR_CERT_DATE_INVALID";
                    break;
            }
            // The error page is built from two localized strings plus the label. It is loaded with
            // a null base URL in place of the cancelled page.
            String html = "<html><body style='padding:20px;font-family:sans-serif;'><h3 style='color:red;'>" + pages.getString(R.string.ssl0) + "</h3><p><b>" + pages.getString(R.string.ssl2) + "</b> " + reason + "</p></body></html>";
            active24.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } catch (Exception ignored) {
        }
    }



    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webres) {
        try {
            // WebView calls this off the UI thread for each request. An empty URL or any exception
            // falls back to the default response, which lets the request go to the network.
            String url = webres.getUrl().toString();
            if (url.isEmpty()) {
                return super.shouldInterceptRequest(webView, webres);
            }

            // A URL that isTrackingUrl flags gets an HTML response whose body is
            // MainActivity.blockedStream instead of the network content.
            return Pages.isTrackingUrl(pages, url) ? new WebResourceResponse("text/html", "utf-8", MainActivity.blockedStream) : super.shouldInterceptRequest(webView, webres);
        } catch (Exception blob) {
            return super.shouldInterceptRequest(webView, webres);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webReq) {
        String url = webReq.getUrl().toString();
        // Only URLs starting with "http" are shown in the address field and can take the delay and
        // user-agent steps; others go straight to handleUrl.
        if (url.startsWith("http")) {
            urlField.setText(url);

            // The first navigation may be held back by the configured delay
            if (pendingUrl == null && pages.longDelayMs > 0) {
                pendingUrl = url;
                pages.loadHandler2.postDelayed(new RunnableTask(26, this, webView), pages.longDelayMs);
                return true;
            }

            // Any URL containing google.com resets the WebView to the default user agent before
            // handleUrl runs, and that setting stays on the WebView for later loads.
            if (url.contains("google.com")) {
                webView.getSettings().setUserAgentString(pages.defaultUserAgent);
            }
            return handleUrl(webView, url);
        }
        return handleUrl(webView, url);
    }


}
