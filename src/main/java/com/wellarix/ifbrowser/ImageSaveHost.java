/*
 * Handles one browser tab's WebView events and turns page progress, icons, popups, fullscreen
 * video, alerts and file picks into updates of that tab's toolbar views and of the shared state
 * kept in host.pages. Each handler first runs the same gate. It acts when firstTabIndex is 1, or,
 * in multi-tab mode, when this tab is the last of pageCount tabs, or, in single-tab mode, when the
 * WebView's Integer tag equals pageCount - 1; the tag or tabIndex then picks the slot in the
 * per-tab lists. At progress 100 the code resets flags, may redirect, updates the address bar,
 * sends page HTML to a JavaScript bridge and starts snapshot work on a background thread.
 * Fullscreen show and hide share backButtonRef and customViewCallback, so a show while a custom
 * view is stored acts as a hide.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.lang.ref.WeakReference;

import compat.DecorViewAction;

/**
 * Holds only view references and a tab index; all other state is read and written through
 * host.pages, so every instance of this client shares it.
 */
public final class ImageSaveHost extends WebChromeClient {
    public static final int DEFAULT_STATE = 0;
    public final AppCompatSeekBar loadProgress;
    public final ImageView iconView;
    public final RelativeLayout webContainer;
    public final ImageButton downloadButton;
    public final LinearLayout bottomBar;
    public final RelativeLayout overlayLayout;
    /**
     * Tab position used by the gate and as list index outside single-tab mode; in single-tab mode
     * the WebView's tag replaces it.
     */
    public final int tabIndex;
    public final ImageView progressIcon;
    public final LinearLayout searchBar;
    public final ImageButton homeButton;
    public final ImageView navInfoIcon;
    public final ImageView navLockIcon;
    public final ImageView navExtraIcon;
    public final EditText searchField;
    public final LinearLayout toolbarLayout;
    public final TextView titleView;
    /**
     * Owner whose pages object carries the per-tab lists, flags, preferences and window that every
     * callback here uses.
     */
    public final WebPagerAdapter host;
    public final TextView counterView;
    public final EditText urlField;
    public final ImageButton menuButton;
    public final TextView statusView;
    /**
     * The tab's WebView as given at construction; only the custom-view callbacks read its tag,
     * because those callbacks receive no WebView argument.
     */
    public final CCWebView webView;

    /**
     * Only stores the given views and index without checking them; the handlers guard the views
     * they touch with null checks or try blocks.
     */
    public ImageSaveHost(final WebPagerAdapter host, final int tabIndex, final EditText urlField, final RelativeLayout rl, final AppCompatSeekBar pb, final ImageButton menuButton, final ImageButton home, final ImageView icon, final LinearLayout tools, final TextView title, final LinearLayout bar, final RelativeLayout ro, final TextView ca, final ImageView vni, final ImageView vnl, final ImageView vne, final ImageView vn, final LinearLayout sl, final EditText searchField, final ImageButton downloadButton, final TextView timer, final CCWebView webView) {
        this.host = host;
        this.tabIndex = tabIndex;
        this.urlField = urlField;
        this.webContainer = rl;
        this.loadProgress = pb;
        this.menuButton = menuButton;
        this.homeButton = home;
        this.iconView = icon;
        this.toolbarLayout = tools;
        this.titleView = title;
        this.bottomBar = bar;
        this.overlayLayout = ro;
        this.counterView = ca;
        this.navInfoIcon = vni;
        this.navLockIcon = vnl;
        this.navExtraIcon = vne;
        this.progressIcon = vn;
        this.searchBar = sl;
        this.searchField = searchField;
        this.downloadButton = downloadButton;
        this.statusView = timer;
        this.webView = webView;
    }



    /**
     * WebView reports load progress here as values from 0 to 100; most of the work happens only on
     * the report of 100.
     */
    @Override
    public final void onProgressChanged(WebView webView4, int i) {
        // Gate example: in multi-tab mode with pageCount 3, tabIndex 2 passes because 2 + 1 == 3,
        // while tabIndex 0 passes only if firstTabIndex is 1. Single-tab mode replaces both tests
        // with the tag test, and the tag also becomes the list index tagv.
        boolean z = this.host.pages.firstTabIndex == 1;
        int tagv = this.tabIndex;
        if (!this.host.pages.singleTabMode && tagv + 1 == this.host.pages.pageCount) {
            z = true;
        } else if (this.host.pages.singleTabMode) {
            // In single-tab mode the WebView's tag must be an Integer tab index, since this cast
            // runs outside any try block.
            tagv = ((Integer) webView4.getTag()).intValue();
            z = tagv == this.host.pages.pageCount - 1;
        }
        if (z) {
            RelativeLayout overlay = this.overlayLayout;
            LinearLayout bar = this.searchBar;
            ImageView progress = this.progressIcon;
            ImageView icon = this.iconView;

            if (this.loadProgress != null) {
                try {
                    // Only multiples of 10 below 40 move the bar: 10, 20 and 30 set it and hide
                    // the home button, and 35 changes nothing. Values 40 through 100, or any value
                    // while skipLoad is set, reset the bar to 0 and show the home button instead.
                    if ((i % 10 != 0 || i < 40) && !this.host.pages.skipLoad) {
                        if (i % 10 == 0) {
                            this.loadProgress.setProgress(i);
                            if (this.host.pages.homeButtonMode != 1) {
                                try {
                                    this.homeButton.setVisibility(View.GONE);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    } else {
                        this.loadProgress.setProgress(0);
                        if (this.host.pages.homeButtonMode != 1) {
                            try {
                                // The overlay is held by a weak reference, so it is hidden only
                                // while it still exists.
                                if (this.host.pages.homeOverlayRef.get() != null) {
                                    ((RelativeLayout) this.host.pages.homeOverlayRef.get()).setVisibility(View.GONE);
                                }
                                this.homeButton.setImageResource(R.drawable.ic_home_main);
                                this.homeButton.setVisibility(View.VISIBLE);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // The completion work sits inside the loadProgress null check, so a tab
                    // without a progress bar skips all of it.
                    if (i == 100) {
                        try {
                            this.host.pages.loadedFlags2.set(tagv, Boolean.FALSE);
                        } catch (Exception ignored) {
                        }
                        try {
                            // Once its text passes 167936 bytes in the default charset, the shared
                            // log builder is replaced rather than cleared. Storing the new builder
                            // in browseHistory keeps that slot pointing at the same object that
                            // later appends use.
                            if (this.host.pages.currentBuilder.toString().getBytes().length > 167936) {
                                this.host.pages.currentBuilder = new StringBuilder();
                                this.host.pages.browseHistory.set(tagv, this.host.pages.currentBuilder);
                            }
                        } catch (Exception ignored) {
                        }
                        // Per-page capture state is cleared on every completed load, before any
                        // redirect or skip decision.
                        this.host.pages.videoCaptured = false;
                        this.host.pages.lastUrl3 = "";
                        // The address bar text is read before updateAddressBar can change it, and
                        // that earlier text is what the profile check below compares.
                        String urlText = this.urlField.getText().toString();
                        // A load finished while skipLoad or historyCleared is set skips all URL
                        // handling. skipLoad is consumed here, so only one completion is ignored.
                        if (this.host.pages.historyCleared || this.host.pages.skipLoad) {
                            this.host.pages.skipLoad = false;
                        } else {
                            String url = webView4.getUrl();
                            if (url != null && url.startsWith("http")) {
                                // a redirect ends the handling of this page
                                boolean redirected = false;
                                try {
                                    if (url.contains(this.host.pages.blockedHost)) {
                                        WebSettings webSettings = webView4.getSettings();
                                        // Pages on blockedHost always get defaultUserAgent back,
                                        // whether or not a redirect follows.
                                        if (!webSettings.getUserAgentString().equals(this.host.pages.defaultUserAgent)) {
                                            webSettings.setUserAgentString(this.host.pages.defaultUserAgent);
                                        }
                                        // The isEmpty guard matters because contains("") is true
                                        // for every string, so an empty lastUrl would otherwise
                                        // send every page on that host to signInUrl.
                                        if (url.contains(this.host.pages.blockedPath) || (!this.host.pages.lastUrl.isEmpty() && url.contains(this.host.pages.lastUrl))) {
                                            webView4.loadUrl(this.host.pages.signInUrl);
                                            redirected = true;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                                if (!redirected) {
                                    try {
                                        if (url.contains("translate.google.xn")) {
                                            webView4.loadUrl("https://translate.google.com/");
                                            redirected = true;
                                        }
                                    } catch (Exception ignored) {
                                        // A failure in this check counts as a redirect, so the
                                        // remaining steps are skipped.
                                        redirected = true;
                                    }
                                }
                                if (!redirected) {
                                    try {
                                        // The stored page link and media backup are kept only
                                        // while the URL stays on the site they came from; leaving
                                        // that site blanks the tab's slot.
                                        if (!url.contains("facebook.com")) {
                                            this.host.pages.pageLinks.set(tagv, "");
                                        }
                                        if (!url.contains("instagram")) {
                                            this.host.pages.pageMediaBackup.set(tagv, "");
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    try {
                                        // normalizeUrl runs inside this try. If it throws, the
                                        // address-bar steps are skipped, while the title and
                                        // archive block below still runs with the raw URL.
                                        url = MainActivity.normalizeUrl(url);
                                        try {
                                            this.downloadButton.setVisibility(View.GONE);
                                        } catch (Exception ignored) {
                                        }

                                        if (!this.host.pages.editLocked) {
                                            // The bar is rewritten unless its earlier text both
                                            // contains the literal profile marker and already
                                            // contains the loaded URL, in which case that text
                                            // stays.
                                            if (!urlText.contains("tiktok.com/@") || !urlText.contains(url)) {
                                                this.host.pages.updateAddressBar(url, this.urlField, webView4, overlay, bar, progress, icon);
                                            }
                                            try {
                                                if ((url.contains(this.host.pages.adUrlPattern) || url.contains(this.host.pages.tikMusicKey)) && !url.contains("instagram.")) {
                                                    // The tab index is saved with commit, which writes
                                                    // synchronously, so it is stored before the script
                                                    // below is sent.
                                                    SharedPreferences sp = this.host.pages.getSharedPreferences("TikTok", 0);
                                                    SharedPreferences.Editor editor2 = sp.edit();
                                                    editor2.putInt("IposX", tagv);
                                                    editor2.commit();
                                                    try {
                                                        // Sends the whole page markup to the HTMLOUT bridge
                                                        // object in the page; the evaluation callback is
                                                        // null because the bridge call carries the data.
                                                        webView4.evaluateJavascript("javascript:window.HTMLOUT.TiktokWM('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');", null);

                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                                if (url.contains("instagram.")) {
                                                    if (this.host.pages.filterEnabled) {
                                                        try {
                                                            CookieManager cookieManager = CookieManager.getInstance();
                                                            String cookie = cookieManager.getCookie(url);
                                                            // filterEnabled is rechecked only while it is true.
                                                            // It stays true only if the site cookie carries
                                                            // cookieMarker, and an exception also keeps it true,
                                                            // so a check that cannot run never turns it off.
                                                            this.host.pages.filterEnabled = cookie != null && cookie.contains(this.host.pages.cookieMarker);
                                                            if (!this.host.pages.filterEnabled && this.host.pages.autoLoad) {
                                                                // autoLoad is re-read from the ads preferences with
                                                                // a default of true, and the notice popup appears
                                                                // only while it stays true.
                                                                this.host.pages.autoLoad = this.host.pages.getSharedPreferences("ads", 0).getBoolean("DownLoginInst", true);
                                                                if (this.host.pages.autoLoad) {
                                                                    this.host.pages.showNotifyPopup(this.host.pages.getString(R.string.prv), this.host.pages.autoLoad, false);
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            this.host.pages.filterEnabled = true;
                                                        }
                                                    }
                                                    // Each stop call is sent only when its script code
                                                    // is non-empty, so pages never receive a stop for a
                                                    // script that was not set.
                                                    if (!this.host.pages.scriptIn1Code.isEmpty()) {
                                                        try {
                                                            webView4.evaluateJavascript("scriptIn1.stop();", null);
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                    if (!this.host.pages.scriptIn2Code.isEmpty()) {
                                                        try {
                                                            webView4.evaluateJavascript("scriptIn2.stop();", null);
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                    try {
                                                        // The Java literal \\\\ reaches the script as \\, so
                                                        // the first replace strips every backslash in the
                                                        // page before the other replacements run and the
                                                        // result is passed to saveInstagram.
                                                        webView4.evaluateJavascript("javascript:window.HTMLOUT.saveInstagram('<html>'+document.getElementsByTagName('html')[0].innerHTML.replace(/\\\\/g,'').replace(/u003C/g,'').replace(/3a /g,':').replace(/26 /g,'&').replace(/3d /g,'=')+'</html>');", null);
                                                    } catch (Exception ignored) {
                                                    }
                                                    try {
                                                        // The tab's pager view is found through tagv, and
                                                        // its status text is cleared and hidden when that
                                                        // view and text exist.
                                                        View layouttabs = (View) this.host.pages.pageViews.get(tagv);
                                                        if (layouttabs != null) {
                                                            TextView tv = layouttabs.findViewById(R.id.statuspager);
                                                            if (tv != null) {
                                                                tv.setText("");
                                                                tv.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            } catch (Exception ignored) {
                                            }

                                            try {
                                                // This runs only when editLocked is false, after the
                                                // address bar has been handled.
                                                this.urlField.setCursorVisible(false);
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    try {
                                        String title = webView4.getTitle();
                                        try {
                                            // For search URLs, spaces become %20 and everything
                                            // from the first # is cut, so a URL ending q=a b#top
                                            // becomes one ending q=a%20b.
                                            if (url.contains("google.") & url.contains("search?q=")) {
                                                url = url.replaceAll(" ", "%20");
                                                try {
                                                    if (url.contains("#")) {
                                                        url = url.substring(0, url.indexOf("#"));
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }
                                        // The archive is saved on this thread with the adjusted
                                        // URL, before the snapshot is taken.
                                        this.host.pages.savePageArchive(tagv, webView4, url);

                                        Bitmap ico2 = null;
                                        try {
                                            // The drawing cache is switched on only long enough to
                                            // build a bitmap of the visible page. Any failure
                                            // leaves ico2 null, and the null snapshot is still
                                            // passed on.
                                            webView4.setDrawingCacheEnabled(true);
                                            ico2 = Bitmap.createBitmap(webView4.getDrawingCache(false));
                                            webView4.setDrawingCacheEnabled(false);
                                        } catch (Exception ignored) {
                                        }
                                        try {
                                            // DelayedPageLoad gets the activity both directly and
                                            // through a WeakReference. It also gets a one-slot
                                            // array that is filled with the runnable after
                                            // construction, so the runnable can reach itself
                                            // through it. It runs on a new plain thread rather
                                            // than the UI thread.
                                            WeakReference<Pages> mParent = new WeakReference<>(this.host.pages);
                                            Runnable[] rsCtrl = new Runnable[1];
                                            DelayedPageLoad rCtrl = new DelayedPageLoad(this.host.pages, mParent, ico2, tagv, title, url, rsCtrl, webView4);
                                            rsCtrl[0] = rCtrl;
                                            Thread thd = new Thread(rCtrl);
                                            thd.start();
                                        } catch (Exception ignored) {
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            // This block runs even when loadProgress is null, and it reads the address bar text
            // rather than the WebView URL.
            if (i == 100 && this.urlField != null) {
                String url3 = this.urlField.getText().toString();
                try {
                    if (url3.startsWith("http") && url3.contains("tiktok.")) {
                        boolean vsk = false;
                        try {
                            // A missing entry or failed cast leaves vsk false, so the page
                            // overlays are hidden by default.
                            vsk = (Boolean) this.host.pages.desktopFlags.get(tagv);
                        } catch (Exception ignored) {
                        }
                        if (!vsk) {
                            try {
                                if (url3.contains("/@")) {
                                    // Profile pages click the element with the listed classes and
                                    // hide backdrop-1, while other pages hide both backdrops and
                                    // the guide container. The script's own null checks skip
                                    // elements that are absent.
                                    webView4.loadUrl("javascript:(function() { var ban = document.getElementsByClassName('jsx-1363823401 not-now')[0];if(ban != null){ban.click();}ban = document.getElementsByClassName('backdrop-1')[0];if(ban != null){ban.style.visibility='hidden';}})()");
                                } else {
                                    webView4.loadUrl("javascript:(function() { var ban = document.getElementsByClassName('backdrop-1')[0];if(ban != null){ban.style.visibility='hidden';}ban = document.getElementsByClassName('backdrop-2')[0];if(ban != null){ban.style.visibility='hidden';}var b0 = document.getElementsByClassName('jsx-1363823401 guide-container middle')[0];if(b0 != null){b0.style.visibility='hidden';}})()");
                                }
                            } catch (Exception ignored) {
                            }
                        }
                            try {
                                // The download button is shown for profile and video paths
                                // whatever the desktop flag says, after the completion step above
                                // had hidden it.
                                if (url3.contains("/@") || url3.contains("/video/")) {
                                    this.downloadButton.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ignored) {
                            }
                    }
                } catch (Exception ignored) {
                }
            }
        }


    }

    @Override
    public final void onReceivedIcon(WebView webView4, Bitmap icon2) {
        super.onReceivedIcon(webView4, icon2);
        // Icons are handled only once currentBuilderReady is set and an icon actually arrived; the
        // gate matches onProgressChanged, but the tag serves only the test.
        if(this.host.pages.currentBuilderReady && icon2 != null) {
            boolean tqy = this.host.pages.firstTabIndex == 1;
            if (!this.host.pages.singleTabMode && this.tabIndex + 1 == this.host.pages.pageCount) {
                tqy = true;
            } else if (this.host.pages.singleTabMode) {
                tqy = ((Integer) webView4.getTag()).intValue() == this.host.pages.pageCount - 1;
            }

            if (tqy) {
                try {
                    WebBackForwardList webBackForwardList = null;
                    int currentIndex;
                    String currentUrl = null;
                    int sizeHistory = 0;

                    // The current entry is read from a copy of the back/forward list, and the
                    // index is range-checked before use so an out-of-range index skips the step.
                    webBackForwardList = webView4.copyBackForwardList();
                    sizeHistory = webBackForwardList.getSize();
                    currentIndex = webBackForwardList.getCurrentIndex();
                    if (currentIndex >= 0 && currentIndex < sizeHistory) {
                        WebHistoryItem currentHistoryItem = webBackForwardList.getItemAtIndex(currentIndex);
                        currentUrl = currentHistoryItem.getUrl();
                        String urlc = this.urlField.getText().toString();
                        if (currentUrl.startsWith("http")) {
                            // Only an http entry whose URL equals the address bar text gets the
                            // icon, so an icon for a page the bar no longer shows is dropped.
                            if (currentUrl.equals(urlc)) {
                                WeakReference<Pages> mParent = new WeakReference<>(this.host.pages);
                                Runnable[] rsCtrl = new Runnable[1];
                                // TaskRunnable receives this client, a weak activity reference,
                                // the URL, the icon, its own slot array and mode 22, and runs on a
                                // new thread.
                                TaskRunnable rCtrl = new TaskRunnable(this, mParent, currentUrl, icon2, rsCtrl, 22);
                                rsCtrl[0] = rCtrl;
                                Thread thd = new Thread(rCtrl);
                                thd.start();
                            }
                        }

                    }
                } catch (Exception ignored) {
                }
            }
        }

    }


    /**
     * Builds the WebView for a page-opened window inside this tab's container instead of a new
     * tab.
     */
    @Override
    public final boolean onCreateWindow(WebView webView4, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (webView4 != null) {
            try {
                boolean tqy = this.host.pages.firstTabIndex == 1;
                int tagv = this.tabIndex;
                if (!this.host.pages.singleTabMode && tagv + 1 == this.host.pages.pageCount) {
                    tqy = true;
                } else if (this.host.pages.singleTabMode) {
                    tagv = ((Integer) webView4.getTag()).intValue();
                    tqy = tagv == this.host.pages.pageCount - 1;
                }
                if (tqy) {
                    try {
                        // The opener's media is paused with pauseAudioJs before the popup view
                        // covers it.
                        webView4.evaluateJavascript(this.host.pages.pauseAudioJs, null);
                    } catch (Exception ignored) {
                    }
                    // The popup view fills the container and is set up by setupWebView with the
                    // opener and this tab's own views, so the popup drives the same toolbar.
                    WebView newWebView = new WebView(this.host.pages);
                    newWebView.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    Pages.setupWebView(this.host.pages,
                            tagv, webView4, newWebView, this.loadProgress, this.menuButton, this.homeButton,
                            this.iconView, this.toolbarLayout, this.titleView, this.bottomBar, this.overlayLayout,
                            this.counterView, this.navInfoIcon, this.navLockIcon, this.navExtraIcon, this.progressIcon,
                            this.searchBar, this.searchField, this.downloadButton, this.urlField, this.statusView);
                    try {
                        // The tab's loadedFlags slot is set to 1 once a popup view is created.
                        this.host.pages.loadedFlags.set(tagv, 1);
                    } catch (Exception ignored) {
                    }
                    this.webContainer.addView(newWebView);
                    // The new view is handed back through the transport in resultMsg, and sending
                    // the message lets WebView load the popup page into it; the method returns
                    // true in every path.
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                }
            } catch (Exception ignored){}
        }
        return true;
    }

    @Override
    public final void onCloseWindow(WebView webView4) {
        try {
            boolean tqy = this.host.pages.firstTabIndex == 1;
            int tagv = this.tabIndex;
            if (!this.host.pages.singleTabMode && tagv + 1 == this.host.pages.pageCount) {
                tqy = true;
            } else if (this.host.pages.singleTabMode) {
                tagv = ((Integer) webView4.getTag()).intValue();
                tqy = tagv == this.host.pages.pageCount - 1;
            }
            if (tqy) {
                // When the page closes its window, the address bar, container and tab index are
                // handed to resetPageLayout.
                this.host.pages.resetPageLayout(this.urlField, this.webContainer, tagv);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Leaves fullscreen: it removes the stored custom view, settles the WebView's callback and
     * brings the system bars back.
     */
    @Override
    public final void onHideCustomView() {
        boolean tqy;
        // No WebView is passed in, so this gate reads the stored webView's tag. A null tag or
        // failed cast keeps the firstTabIndex or last-tab result, and an error in the outer gate
        // ends the call.
        try {
            tqy = this.host.pages.firstTabIndex == 1;
            if (!this.host.pages.singleTabMode && tabIndex + 1 == this.host.pages.pageCount) {
                tqy = true;
            } else {
                try {
                    if (this.host.pages.singleTabMode && webView.getTag() != null) {
                        tqy = ((Integer) webView.getTag()).intValue() == this.host.pages.pageCount - 1;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            return;
        }
        if (tqy) {
            try {
                // The stored custom view goes to ShowCustomViewTask with mode 5 on the decor
                // view's queue. The reference is cleared at once so that a following show is not
                // turned into a hide.
                if (this.host.pages.backButtonRef != null && this.host.pages.backButtonRef.get() != null) {
                    try {
                        View back2 = (View) this.host.pages.backButtonRef.get();
                        FrameLayout decor2 = (FrameLayout) this.host.pages.getWindow().getDecorView();
                        decor2.post(new ShowCustomViewTask(decor2, back2, 5));
                        this.host.pages.backButtonRef = new WeakReference<>(null);
                    } catch (Exception ignored) {
                    }
                }
                // downloadBlocked is reset here; onShowCustomView raises it for the fullscreen
                // period.
                this.host.pages.downloadBlocked = false;
                try {
                    View decorView = this.host.pages.getWindow().getDecorView();
                    decorView.post(new UiVisibilityRunnable(this, decorView, 1));
                    // The WebView's callback is told the view is gone, then dropped, so a second
                    // hide does not call it again.
                    if (this.host.pages.customViewCallback != null && this.host.pages.customViewCallback.get() != null) {
                        WebChromeClient.CustomViewCallback vcv = (WebChromeClient.CustomViewCallback) this.host.pages.customViewCallback.get();
                        vcv.onCustomViewHidden();
                        this.host.pages.customViewCallback = new WeakReference<>(null);
                    }
                } catch (Exception ignored) {
                }
                // On API 30 and up the window fits system windows again and the bars are shown
                // through the insets controller; older versions post DecorViewAction with mode
                // 12's counterpart, mode 13.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    this.host.pages.getWindow().setDecorFitsSystemWindows(true);
                    WindowInsetsController wic = this.host.pages.getWindow().getInsetsController();
                    if (wic != null) {
                        wic.show(WindowInsets.Type.systemBars());
                    }
                } else {
                    View decorView2 = this.host.pages.getWindow().getDecorView();
                    decorView2.post(new DecorViewAction(13, decorView2));
                }
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Enters fullscreen for page content such as video, or hides the current custom view if one is
     * already stored.
     */
    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        boolean tqy;
        try {
            tqy = this.host.pages.firstTabIndex == 1;
            if (!this.host.pages.singleTabMode && tabIndex + 1 == this.host.pages.pageCount) {
                tqy = true;
            } else {
                try {
                    if (this.host.pages.singleTabMode && webView.getTag() != null) {
                        tqy = ((Integer) webView.getTag()).intValue() == this.host.pages.pageCount - 1;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            return;
        }
        if (tqy) {
            try {
                // A stored custom view means fullscreen is already on, so this call only hides it,
                // and the new view is not shown.
                if (this.host.pages.backButtonRef != null && this.host.pages.backButtonRef.get() != null) {
                    onHideCustomView();
                    return;
                }
                // The flag is raised before the window changes, and failures in the later steps do
                // not lower it again.
                this.host.pages.downloadBlocked = true;
                View decorView = this.host.pages.getWindow().getDecorView();
                decorView.post(new UiVisibilityRunnable(this, decorView, 0));
                try {
                    // On API 30 and up, content is laid out behind the bars, which are hidden and
                    // come back only briefly on a swipe; older versions post DecorViewAction with
                    // mode 12.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            this.host.pages.getWindow().setDecorFitsSystemWindows(false);
                        } catch (Exception ignored) {
                        }
                        WindowInsetsController wic = this.host.pages.getWindow().getInsetsController();
                        if (wic != null) {
                            wic.hide(WindowInsets.Type.systemBars());
                            wic.setSystemBarsBehavior(android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                        }
                    } else {
                        decorView.post(new DecorViewAction(12, decorView));
                    }
                } catch (Exception ignored) {
                }
                try {
                    FrameLayout decor = (FrameLayout) this.host.pages.getWindow().getDecorView();
                    // The view is added later by the posted task with mode 4, but both references
                    // are stored now, so a show or hide arriving before the task runs still finds
                    // them. As weak references they do not keep the view or callback alive.
                    decor.post(new ShowCustomViewTask(decor, view, 4));
                    this.host.pages.backButtonRef = new WeakReference<>(view);
                    this.host.pages.customViewCallback = new WeakReference<>(customViewCallback);
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public final void onShowCustomView(View view, int orientation, CustomViewCallback customViewCallback) {
        // The orientation argument is ignored, and both overloads share one path.
        onShowCustomView(view, customViewCallback);
    }

    /**
     * Intercepts page alerts and uses their text as signals for menus, downloads and logging, with
     * a dialog shown only for some of them.
     */
    @Override
    public final boolean onJsAlert(WebView webView4, String urlx, String messagex, JsResult result) {
        boolean tqy = this.host.pages.firstTabIndex == 1;
        int tagv = this.tabIndex;
        if (!this.host.pages.singleTabMode && tagv + 1 == this.host.pages.pageCount) {
            tqy = true;
        } else if (this.host.pages.singleTabMode) {
            tagv = ((Integer) webView4.getTag()).intValue();
            tqy = tagv == this.host.pages.pageCount - 1;
        }
        if (tqy) {
            if (result != null) {
                // Page script marks a video request with #isIFBVid in the alert text, and that
                // full text is later given to both menu rows.
                if (messagex != null && messagex.contains("#isIFBVid")) {
                    // toggles the video menu next to the page
                    try {
                        this.host.pages.dismissMenus();
                        if (this.host.pages.videoMenuRef != null && this.host.pages.videoMenuRef.get() != null
                                && ((PopupWindow) this.host.pages.videoMenuRef.get()).isShowing()) {
                            ((PopupWindow) this.host.pages.videoMenuRef.get()).dismiss();
                        } else {
                            // Placement example: screenHeight 2000 and unitSize 100 give maxY 1750
                            // and menuHeight 300, so an offset of 1600 (ending at 1900) rises to
                            // 1300. With screenHeight 500, maxY is 250; from 200 the full raise
                            // gives -100, so the half raise to 50 is used. If neither value is
                            // positive the offset is kept, and any change is written back to
                            // menuOffsetY.
                            int maxY = (int) (this.host.pages.screenHeight - this.host.pages.unitSize * 2.5);
                            View menuView = ((LayoutInflater) this.host.pages.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.webvm, null);
                            menuView.findViewById(R.id.layopen).setVisibility(View.GONE);
                            RelativeLayout saveLayout = menuView.findViewById(R.id.laysave);
                            RelativeLayout copyLayout = menuView.findViewById(R.id.laycopyi);
                            copyLayout.setVisibility(View.VISIBLE);
                            ((TextView) menuView.findViewById(R.id.linktextx)).setText(this.host.pages.getString(R.string.save));
                            ((TextView) menuView.findViewById(R.id.linkcopyx)).setText(this.host.pages.getString(R.string.curl));
                            ((ImageView) menuView.findViewById(R.id.linksaveii)).setImageResource(R.drawable.ic_video);
                            int menuHeight = (int) (this.host.pages.unitSize * 3);
                            PopupWindow popup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
                            this.host.pages.videoMenuRef = new WeakReference<>(popup);
                            int offsetY = this.host.pages.menuOffsetY;
                            int raisedY = offsetY - menuHeight;
                            int halfRaisedY = offsetY - menuHeight / 2;
                            if (offsetY + menuHeight > maxY) {
                                if (raisedY > 0) {
                                    this.host.pages.menuOffsetY = raisedY;
                                } else if (halfRaisedY > 0) {
                                    this.host.pages.menuOffsetY = halfRaisedY;
                                }
                            }
                            // The popup is anchored below the WebView; without a WebView it is
                            // shown later from the decor view's queue by PopupShowTask.
                            if (webView4 != null) {
                                popup.showAsDropDown(webView4, this.host.pages.menuOffsetX, this.host.pages.menuOffsetY);
                            } else {
                                try {
                                    View decorView = this.host.pages.getWindow().getDecorView();
                                    decorView.post(new PopupShowTask(4, decorView, popup, this.host.pages));
                                } catch (Exception ignored) {
                                }
                            }
                            // Mode 4 is wired to the save row and mode 5 to the copy row, and both
                            // receive the alert text.
                            saveLayout.setOnClickListener(new CopyShareClickListener(this.host.pages, popup, messagex, 4));
                            copyLayout.setOnClickListener(new CopyShareClickListener(this.host.pages, popup, messagex, 5));
                        }
                    } catch (Exception ignored) {
                    }
                    // The alert is confirmed at once, so page script goes on while the menu stays
                    // open.
                    result.confirm();
                } else if (urlx != null && urlx.contains("facebook.com") && messagex != null && messagex.contains("scontent")
                        && messagex.contains(".jpg?")) {
                    // An image address from a facebook.com page is passed to handleWebViewUrl
                    // rather than shown, then confirmed.
                    this.host.pages.handleWebViewUrl(webView4, messagex);
                    result.confirm();
                } else if (urlx != null && messagex != null) {
                    try {
                        // An alert containing alertKeyword gets a non-cancelable dialog unless
                        // alerts are muted or the URL ends with /watch or /watch/.
                        // JsResultDialogListener receives the result to settle when Close is
                        // pressed.
                        if (!this.host.pages.alertsMuted && messagex.contains(this.host.pages.alertKeyword)
                                && !urlx.endsWith("/watch/") && !urlx.endsWith("/watch")) {
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(webView4.getContext());
                                builder.setCancelable(false);
                                builder.setMessage(messagex)
                                        .setPositiveButton(this.host.pages.getString(R.string.close),
                                                new JsResultDialogListener(this.host.pages, result, 3)).show();
                            } catch (Exception e) {
                                // If the dialog cannot be built, the result is confirmed so the
                                // page is not left blocked.
                                result.confirm();
                            }
                        } else if (!urlx.contains("blob") && !messagex.contains("blob")) {
                            // Messages containing tiktok, reached only when neither the URL nor
                            // the message mentions blob, are treated as links. The download button
                            // appears, the text becomes the tab's page link and is appended as one
                            // line to the shared log.
                            if (messagex.contains("tiktok")) {
                                try {
                                    this.downloadButton.setVisibility(View.VISIBLE);
                                    this.host.pages.pageLinks.set(tagv, messagex);
                                } catch (Exception ignored) {
                                }
                                try {
                                    this.host.pages.currentBuilder.append(messagex).append("\n");
                                    this.host.pages.browseHistory.set(tagv, this.host.pages.currentBuilder);
                                } catch (Exception ignored) {
                                }
                                result.confirm();
                            } else {
                                try {
                                    // These messages are confirmed without a dialog, and false is
                                    // returned after confirming.
                                    if (messagex.contains("cdninstagram") || messagex.contains(this.host.pages.ignoredAlertPattern)) {
                                        result.confirm();
                                        return false;
                                    }
                                    // Plain text gets a Cancel/OK dialog on currentActivity
                                    // through DialogClickHandler modes 2 and 3, while text
                                    // starting with http is confirmed silently.
                                    if (!messagex.startsWith("http")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.pages.currentActivity);
                                        builder.setCancelable(false);
                                        builder.setMessage(messagex)
                                                .setNeutralButton(android.R.string.cancel, new DialogClickHandler(result, webView4, 2))
                                                .setPositiveButton(android.R.string.ok, new DialogClickHandler(result, webView4, 3)).show();
                                    } else {
                                        result.confirm();
                                    }
                                } catch (Exception e) {
                                    result.confirm();
                                }
                            }
                        } else {
                            result.confirm();
                        }
                    } catch (Exception e) {
                        result.confirm();
                    }
                } else {
                    result.confirm();
                }
            }
            // With a null result nothing is done, but the alert is still reported as handled.
            return true;
        }
        // Tabs that fail the gate confirm at once, so their alerts are never shown.
        result.confirm();
        return true;
    }


    @Override
    public final boolean onJsBeforeUnload(WebView webView4, String urlx, String messagex, JsResult result) {
        // Always confirmed, so leaving a page never shows a stay-or-leave prompt.
        result.confirm();
        return true;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView4, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Same gate as the other handlers, except that a null WebView, a null tag or a failed cast
        // keeps the firstTabIndex or last-tab result.
        boolean tqy = this.host.pages.firstTabIndex == 1;
        if (!this.host.pages.singleTabMode && this.tabIndex + 1 == this.host.pages.pageCount) {
            tqy = true;
        } else {
            try {
                if (this.host.pages.singleTabMode && webView4 != null && webView4.getTag() != null) {
                    tqy = ((Integer) webView4.getTag()).intValue() == this.host.pages.pageCount - 1;
                }
            } catch (Exception ignored) {
            }
        }
        if(tqy) {
            try {
                    // Only one filePathCallback slot exists, so a request still pending is
                    // answered with null before it is replaced and does not stay open.
                    if (this.host.pages.filePathCallback != null) {
                        this.host.pages.filePathCallback.onReceiveValue(null);
                    }
            } catch (Exception ignored) {
            }
            try {
                // The callback is stored before the picker starts so the activity's result for
                // request code 1 can answer it. The intent from the WebView's params is widened to
                // any openable file, with several selections allowed.
                this.host.pages.filePathCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"*/*"});
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                this.host.pages.startActivityForResult(intent, 1);
            } catch (Exception ignored) {
            }
        }
        // Returning true tells WebView the app takes charge of the callback.
        return true;
    }

}
