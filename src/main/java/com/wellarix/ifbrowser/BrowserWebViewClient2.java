/*
 * Acts as the WebViewClient for one page of a multi-page browser and keeps references to that
 * page's views, which it either changes directly or passes into Pages helpers. Most callbacks
 * first decide whether their WebView is the page currently shown. Outside single-tab mode that
 * means index + 1 equals pages.pageCount. In single-tab mode it means the view's Integer tag
 * equals pageCount - 1. Otherwise it falls back to firstTabIndex == 1. Only the current page then
 * reads and resets the one-shot flags shared in tab.pages. The error, SSL, render-crash and
 * request-intercept callbacks skip that test and act on any page.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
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

public final class BrowserWebViewClient2 extends WebViewClient {

    public final TextView titleView;
    public final TextView statusView;

    /**
     * Position of this page in the per-page lists of tab.pages (pageTabs, pageUrls, pageViews),
     * and the value compared with pageCount outside single-tab mode.
     */
    public final int index;

    /**
     * Holds the pages object whose shared flags and lists every callback reads, and some reset.
     */
    public final WebPagerAdapter tab;
    public final ImageButton reloadButton;

    public final ImageView iconView1;
    public final ImageView iconView2;
    public final ImageView iconView3;
    public final ImageView iconView4;
    public final LinearLayout refreshBar;

    public final ImageView favicon;
    public final ImageButton closeButton;
    public final ImageButton menuButton;
    public final LinearLayout pageContainer;
    public final LinearLayout loadingLayout;
    public final RelativeLayout overlayLayout;
    public final AppCompatSeekBar progressBar;
    public final EditText urlField;
    public final EditText addressField;

    public final TextView counterView;

    /**
     * Parameters after index come in the same order that onRenderProcessGone passes the stored
     * fields back to Pages.setupWebView, so adding or reordering a parameter means changing both.
     */
    public BrowserWebViewClient2(
            WebPagerAdapter yourActivity, int index, AppCompatSeekBar seekBar, ImageButton imageButton, ImageButton imageButton2, ImageView favicon, LinearLayout linearLayout,
            TextView titleView, LinearLayout loadingLayout, RelativeLayout relativeLayout2,
            TextView statusView, ImageView iconView1, ImageView iconView2, ImageView iconView3, ImageView iconView4, LinearLayout reloadLayout,
            EditText addressField, ImageButton imageButton3, EditText urlText, TextView adapt ) {
        super();

        tab = yourActivity;
        this.index = index;
        progressBar = seekBar;

        closeButton = imageButton;
        menuButton = imageButton2;
        this.favicon = favicon;
        pageContainer = linearLayout;

        this.titleView = titleView;
        this.loadingLayout = loadingLayout;
        overlayLayout = relativeLayout2;

        this.statusView = statusView;
        this.iconView1 = iconView1;
        this.iconView2 = iconView2;
        this.iconView3 = iconView3;
        this.iconView4 = iconView4;

        refreshBar = reloadLayout;
        this.addressField = addressField;
        reloadButton = imageButton3;
        urlField = urlText;
        counterView = adapt;

    }

    /**
     * clearHistoryOnUpdate is a one-shot flag: it is cleared before clearHistory, so only the
     * first history update after it is set wipes the back list, and this happens for whichever
     * page fires first.
     */
    @Override
    public void doUpdateVisitedHistory(WebView webView, final String url, boolean isReload) {
        super.doUpdateVisitedHistory(webView, url, isReload);
        if (tab.pages.clearHistoryOnUpdate) {
            tab.pages.clearHistoryOnUpdate = false;
            webView.clearHistory();
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        if (webView != null) {
            int tagIndex = index;
            // Fallback result used when neither test below applies, for example in single-tab mode
            // with no tag on the view.
            boolean isCurrent = tab.pages.firstTabIndex == 1;

            WebPagerAdapter adapter = tab;
            boolean singleTab = adapter.pages.singleTabMode;
            // Only the page that is currently shown reacts to loaded resources
            if (!singleTab && (index + 1) == adapter.pages.pageCount) {
                isCurrent = true;
            } else {
                try {
                    if (singleTab && webView.getTag() != null) {
                        // A tag that is not an Integer throws here and the empty catch leaves both
                        // tagIndex (still index) and isCurrent unchanged; with pageCount 3, a tag
                        // of 2 gives 3 - 1 == 2, so the view counts as current.
                        tagIndex = (int) webView.getTag();
                        isCurrent = tagIndex == tab.pages.pageCount - 1;
                    }
                } catch (Exception ex) {}
            }

            if (isCurrent) {
                
                if (url != null && !url.isEmpty()) {
                    try {

                        // 0 is View.VISIBLE, so the find bar is closed only while the overlay is
                        // actually showing and editing is not locked.
                        if (tab.pages.singleTabMode && !tab.pages.editLocked && overlayLayout.getVisibility() == 0) {
                            tab.pages.closeFindBar(webView, overlayLayout, refreshBar, iconView4);
                        }

                    } catch (Exception ex) {}

                    // While historyCleared is set, resources are not passed on to the sniffing
                    // logic.
                    if(!tab.pages.historyCleared) {

                        try {

                            // Receives tagIndex, which is the view tag in single-tab mode and this
                            // client's index otherwise.
                            Pages.handleSniffedUrl(tab.pages, closeButton, webView, urlField, url, tagIndex);

                        } catch (Exception ex) {}

                    }

                }

            }

        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    }

    /**
     * Same current-page test as onLoadResource, but any failure here lands in the outer catch and
     * the method does nothing.
     */
    @Override
    public void onPageCommitVisible(WebView webView, String url) {

        boolean isCurrent = false;
        try {

            WebPagerAdapter adapter = tab;

            isCurrent = adapter.pages.firstTabIndex == 1;

            boolean singleTab = adapter.pages.singleTabMode;
            if(!singleTab && (index + 1) == adapter.pages.pageCount) {
                isCurrent = true;
            } else {
                try {
                    if (singleTab && webView != null && webView.getTag() != null) {
                        isCurrent = tab.pages.pageCount - 1 == (int) webView.getTag();
                    }
                } catch (Exception ex) {}
            }

            if (isCurrent) {
                // Acts only when the overlayVisible flag is already set; it makes sure the
                // referenced overlay is really shown once the new page is drawn.
                if(adapter.pages.overlayVisible) {

                    try {

                        // Both views are held by weak references that may have been cleared, so
                        // each get() result is null-checked before use.
                        if(adapter.pages.overlayLayoutRef!=null) {
                            View overlay = adapter.pages.overlayLayoutRef.get();
                            if(overlay!=null) {
                                overlay.setVisibility(View.VISIBLE);
                                adapter.pages.overlayVisible = true;
                            }
                        }

                    } catch (Exception ex) {}


                    // Sits outside the overlay's try block, so the cancel label is hidden even if
                    // showing the overlay failed.
                    if(adapter.pages.cancelLabelRef!=null) {
                        TextView cancelLabel = adapter.pages.cancelLabelRef.get();
                        if(cancelLabel!=null) {
                            cancelLabel.setVisibility(View.GONE);
                        }
                    }

                }

            }

        } catch (Exception ex) {}

    }

    @Override
    public void onPageFinished(WebView webView, String url) {

        try {

            boolean isCurrent = tab.pages.firstTabIndex == 1;
            boolean singleTab = tab.pages.singleTabMode;
            // The same test as in the other callbacks, with the two branches written in the
            // opposite order; the result is the same.
            if(singleTab) {
                try {
                    if(webView!=null && webView.getTag()!=null) {
                        int tagIndex = (int) webView.getTag();
                        isCurrent = tab.pages.pageCount-1 == tagIndex;
                    }
                } catch (Exception ex) {}
            } else if(index + 1 == tab.pages.pageCount) {
                isCurrent = true;
            }

            // Non-current pages return here, so the one-shot flags below stay set for the page
            // that is actually shown.
            if(!isCurrent) return;
            if (tab.pages.clearHistoryOnFinish) {
                webView.clearHistory();
            }

            // Reset whether or not history was cleared, so the flag affects at most one finished
            // load.
            tab.pages.clearHistoryOnFinish = false;

            if (tab.pages.isActive) {
                tab.pages.isActive = false;
            }

            // Hides the loading layout once the current page has finished.
            if(loadingLayout!=null && loadingLayout.getVisibility()== View.VISIBLE){

                try {

                    loadingLayout.setVisibility(View.GONE);

                } catch (Exception ex) {}


            }

        } catch (Exception ex) {}

    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Errors for subresources are ignored, and the index must be inside pageTabs so the set
        // calls below cannot go out of range.
        if(tab.pages.pageTabs.size()<=index || !webResourceRequest.isForMainFrame()) return;

        try{

            // The entry for this page is set to 1 when the description starts with this prefix and
            // to -1 for every other main-frame error.
            if(webResourceError.getDescription().toString().startsWith("net::ERR_I")) {
                tab.pages.pageTabs.set(index, 1);
            } else {
                tab.pages.pageTabs.set(index, -1);
            }

        }catch(Exception ex) {}

    }


    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {

        // The load is cancelled before anything else, so it stays refused even if building the
        // error page throws.
        sslErrorHandler.cancel();

        try{

            int primaryError = sslError.getPrimaryError();

            String errorCode;
            // Maps the primary error to a code string; any error type not listed, such as
            // SSL_INVALID, gets the generic code.
            switch (primaryError) {
                case SslError.SSL_DATE_INVALID: errorCode="ERR_CERT_DATE_INVALID"; break;
                case SslError.SSL_EXPIRED: errorCode="ERR_CERT_EXPIRED"; break;
                case SslError.SSL_IDMISMATCH: errorCode="ERR_CERT_COMMON_NAME_INVALID"; break;
                case SslError.SSL_UNTRUSTED: errorCode="ERR_CERT_AUTHORITY_INVALID"; break;
                case SslError.SSL_NOTYETVALID: errorCode="ERR_CERT_NOT_YET_VALID"; break;
                default: errorCode = "ERR_CERT_INVALID"; break;
            }

            String mimeType = "text/html";
            String encoding = "utf-8";
            String html = "<html><body style='padding:20px;font-family:sans-serif;'>"
                    + "<h3 style='color:red;'>"+tab.pages.getString(R.string.ssl0)+"</h3>"
                    + "<p><b>"+tab.pages.getString(R.string.ssl2)+"</b> " + errorCode + "</p></body></html>";

            // With a null base URL and a null history URL, the generated page replaces the refused
            // one in place.
            webView.loadDataWithBaseURL(null, html, mimeType, encoding, null);

        }catch(Exception ex) {}


    }

    /**
     * Always returns true, which tells the WebView framework that the crash was handled, so the
     * app process is not killed with the renderer.
     */
    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {

        // The render process has died (crash or memory kill).
        if(webView!=null) {

            try {

                // adRetryCount picks the recovery: 0 rebuilds the WebView, 1 reloads the saved URL
                // in the same view, and any other value loads a blank page.
                if(tab.pages.adRetryCount == 0 ) {

                    ViewGroup prnt = (ViewGroup)webView.getParent();

                    // The dead view is detached before destroy so that its parent no longer holds
                    // it.
                    if(prnt!=null) prnt.removeView(webView);

                    webView.destroy();

                    WebView webView2 = new WebView(webView.getContext());

                    // The new view is wired through setupWebView with the same index and view
                    // references this client was built with.
                    Pages.setupWebView(tab.pages, index, null, webView2, progressBar, closeButton, menuButton, favicon,
                            pageContainer, titleView, loadingLayout, overlayLayout, statusView, iconView1, iconView2,
                            iconView3, iconView4, refreshBar, addressField, reloadButton, urlField, counterView);

                    // Reloads the page from pageUrls at this page's index.
                    webView2.loadUrl(tab.pages.pageUrls.get(index));

                    // addView without an index appends the new view as the parent's last child,
                    // and only when the old view had a parent.
                    if (prnt != null) prnt.addView(webView2);

                } else if(tab.pages.adRetryCount == 1) {
                    webView.loadUrl(tab.pages.pageUrls.get(index));
                } else {
                    webView.loadUrl("about:blank");
                }


            }catch (Exception ex) {}

        }

        return true;

    }

    /**
     * Runs for every request of any page; a URL that isTrackingUrl matches is answered locally
     * with MainActivity.blockedStream and never reaches the network.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {

        try{

            String url = webResourceRequest.getUrl().toString();
            if(url!=null && !url.isEmpty() && Pages.isTrackingUrl(tab.pages, url)) {
                return new WebResourceResponse("text/html", "utf-8", MainActivity.blockedStream);
            }

        }catch(Exception ex) {
        }

        // On a miss or any exception, the base implementation returns null, so the WebView loads
        // the request normally.
        return super.shouldInterceptRequest(webView, webResourceRequest);

    }

    /**
     * Returning true stops the WebView from loading the URL; returning false lets it load it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {

        String url = webResourceRequest.getUrl().toString();

        try{

            // Runs before the current-page test, so a navigation to any http or https URL on any
            // page writes into urlField.
            if(url.startsWith("http")) {
                urlField.setText(url);
            }

        } catch (Exception ex) {
        }


        if(url != null) {

            try {

                // An empty URL is left for the WebView to handle.
                if(url.isEmpty()) return false;

                int tabIndex = index;
                boolean isCurrent = tab.pages.firstTabIndex == 1;

                boolean singleTab = tab.pages.singleTabMode;

                // Only the page that is currently shown handles navigation
                if(singleTab || (index+1) != tab.pages.pageCount) {
                    try{
                        if(singleTab) {
                            if(webView!=null && webView.getTag()!=null) {
                                tabIndex = (int) webView.getTag();
                                isCurrent = tabIndex == tab.pages.pageCount-1;
                            }
                        }
                    } catch(Exception ex2){}
                } else {
                    isCurrent = true;
                }

                if(isCurrent) {
                    if (url.startsWith("tel:") || url.startsWith("sms:")) {

                        try{
                            if(url.startsWith("tel:")) {
                                // The dial intent only pre-fills the number; returning true keeps
                                // the WebView from trying to load the tel: URL.
                                Intent dialIntent = new Intent("android.intent.action.DIAL");
                                dialIntent.setData(Uri.parse(url));
                                tab.pages.startActivity(dialIntent);
                                return true;
                            } else {
                                String no="";
                                try {
                                    // For "sms:123?body=x", pIndex is 4 and qIndex is 7, giving
                                    // "123". With no "?", qIndex is the URL length, so the
                                    // whole rest is taken.
                                    int pIndex = url.indexOf("sms:")+4;
                                    int qIndex = url.indexOf("?");
                                    if(qIndex < 0) qIndex = url.length();
                                    // Guards substring against a "?" that comes before the number,
                                    // which would make qIndex smaller than pIndex.
                                    if(4 <= pIndex && pIndex <= qIndex) {
                                        no = url.substring(pIndex, qIndex);
                                    }
                                }catch(Exception ex2) {}

                                if(!no.isEmpty()) {

                                    Intent smsIntent = new Intent("android.intent.action.VIEW");
                                    smsIntent.setData(Uri.parse("sms:"+no));
                                    // Passes an empty message body to the SMS app.
                                    smsIntent.putExtra("sms_body", "");
                                    tab.pages.startActivity(smsIntent);

                                    return true;
                                }
                            }
                        }catch(Exception ex2){}

                        // Reached when the SMS number is empty or an intent could not be started,
                        // so the WebView gets the URL instead.
                        return false;
                    } else if(URLUtil.isNetworkUrl(url)) {

                        try {
                            // Clears and hides the status text of the page view at tabIndex before
                            // it navigates.
                            View pageView = tab.pages.pageViews.get(tabIndex);
                            if(pageView!=null) {
                                TextView statusPager = pageView.findViewById(R.id.statuspager);
                                if(statusPager!=null) {
                                    statusPager.setText("");
                                    statusPager.setVisibility(View.GONE);
                                }
                            }
                        }catch(Exception ex7){}

                        // When both canLoad and cancelled3 are false, this page's browseHistory
                        // entry is reset to an empty builder.
                        if (!tab.pages.canLoad && !tab.pages.cancelled3) {
                            try {
                                tab.pages.browseHistory.set(tabIndex, new StringBuilder());
                            }catch(Exception ex2){}
                        }

                        // URLs containing this oauth error path skip both checks below and reach
                        // return true, so they are not loaded.
                        if (!url.contains("facebook.com/oauth/err")) {
                            // App-store detail links, plain or percent-encoded, go to processUrl
                            // while returning false still lets the WebView load them.
                            if (url.contains("play.google.com") && url.contains("details?id=")
                                    || url.contains("https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D")
                                    || url.contains("market%3A%2F%2Fdetails%3Fid%3D")) {
                                Pages.processUrl(tab.pages, url, tabIndex, menuButton, progressBar);
                                return false;
                            }

                            // For all other network URLs, checkBlockedUrl's result decides whether
                            // the WebView loads the page.
                            return Pages.checkBlockedUrl(tab.pages, url, webView, urlField, favicon);
                        }

                    } else {
                        // Any URL that is not http or https: about:blank loads normally, most
                        // others are handed to processUrl, and URLs with the listed prefixes are
                        // consumed without processing.
                        if(url.contains("about:blank")) return false;
                        if (!url.startsWith("fb") && !url.contains(".onelink.me") && !url.startsWith("cid:frame")) {
                            Pages.processUrl(tab.pages, url, tabIndex, menuButton, progressBar);
                        }
                    }

                    return true;
                }

            }catch(Exception ex) {
            }

        }

        // Reached for non-current pages, a null URL or any exception, so the WebView loads the URL
        // itself.
        return false;
    }


}
