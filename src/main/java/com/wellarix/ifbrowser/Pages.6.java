package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import adapter.PageListAdapter;
import app.base.ActionPopup;
import app.base.BaseActivity;
import base.DialogBuilder;
import base.DialogParams;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;
import pager.PagerHost;
import web.WebViewSetup;

// Activity that hosts the browser's tabs, their WebViews and the ad banners.
public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {

    public WeakReference addHomeDialogRef;

    public String downloadFileName;

    public WeakReference hiddenLayoutRef;

    public WeakReference overlayRef;

    public WeakReference titleViewRef;

    public WeakReference adLayoutRef;

    public WeakReference adBannerRef;

    public WeakReference adViewRef;

    public WeakReference progressBarRef;

    public WeakReference pagerRef;

    public WeakReference adContainerRef;

    public WeakReference homeButtonRef;

    public WeakReference webViewRef;

    public WeakReference popupRef3;

    public WeakReference adapterRef2;

    public WeakReference allCheckBoxRef;

    public WeakReference gridViewRef;

    public Context appContext;

    public WeakReference recentListRef;

    public Pages activity;

    public WeakReference pageNumberRef;

    public String searchText = "";

    public boolean adsEnabled = true;

    public String googleAccountsHost = "accounts.google.com";

    public String signinRejectedPath = "/signin/rejected";

    public String loginUrl = "";

    public String googleAccountsUrl = "https://accounts.google.com/";

    public long shortDelay = 200L;

    public long longDelay = 500L;

    public long lastClickTime = 0L;

    public String unityGameId = "YOUR_UNITY_GAME_ID";

    public boolean adShown = false;

    public boolean adPending = false;

    public boolean unityInitialized = false;

    public boolean adPending2 = false;

    public boolean adLoading2 = false;

    public boolean adReady = false;

    public boolean adAutoRefresh = false;

    public String lastLoadedUrl = "";

    public boolean firstLaunch = true;

    public boolean fullscreenShown = false;

    public boolean keyboardVisible = false;

    public boolean menuVisible = false;

    public int gridColumnCount = 4;

    public int gridRandomIndex = 1;

    public String defaultUserAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36";

    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public final Handler uiHandler2 = new Handler(Looper.getMainLooper());

    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());

    public final Handler pageHandler = new Handler(Looper.getMainLooper());

    public final Handler loadHandler3 = new Handler(Looper.getMainLooper());

    // Number of currently open tabs/pages.
    public int pageCount = 1;

    public final ArrayList pageUrls = new ArrayList<>();

    public final ArrayList pageTitles = new ArrayList<>();

    // True while the notification popup is shown.
    public boolean busy = false;

    // Initial state of the "don't show again" check box in the notification popup.
    public boolean dontShowAgain = false;

    public String lastUrl3 = "";

    public String adMode = "1";

    public String desktopUserAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) "
                                          + "AppleWebKit/537.36 (KHTML, like Gecko) "
                                          + "Chrome/135.0.0.0 Safari/537.36 Edg/135.0.0.0";

    public String audioExtension2 = ".mp3";

    public String pauseAudioJs = "javascript:(function() {"
                                          + "try {"
                                          + "document.querySelectorAll('audio').forEach(function(audio){audio.pause();});"
                                          + "} catch (e) {}" + "})()";

    // One inflated page layout per tab.
    public final ArrayList pageViews = new ArrayList<>();

    public final ArrayList savedUrls = new ArrayList<>();

    public final ArrayList savedTitles = new ArrayList<>();

    public final ArrayList historyItems = new ArrayList<>();

    public int pageIndex = 1;

    public boolean listDirty = true;

    public boolean gridVisible = true;

    public boolean homeButtonEnabled = false;

    public final ArrayList downloadNames = new ArrayList<>();

    public final ArrayList downloadUrls = new ArrayList<>();

    public final ArrayList downloadSizes = new ArrayList<>();

    public Boolean pendingNavigation = Boolean.FALSE;

    public String allowedHosts = "";

    // Desktop-site mode state.
    public boolean desktopMode = false;

    public int popupOffsetY = 100;

    public final ArrayList bookmarks = new ArrayList<>();

    public final ArrayList desktopFlags = new ArrayList<>();

    public final ArrayList loadedFlags2 = new ArrayList<>();

    public boolean downloadMode = false;

    public boolean adLoading = false;

    public boolean taskStarted = false;

    public StringBuilder downloadLog = new StringBuilder();

    public long contentLength = 0L;

    public String allowedUrl = "";

    public boolean addHomeOpen = false;

    public static class ExWebView extends WebView {
        public ExWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public final void onWindowVisibilityChanged(int visibility) {
            // Always report the window as visible so pages keep running while hidden.
            try {
                super.onWindowVisibilityChanged(View.VISIBLE);
            } catch (Exception ignored) {}
        }
    }

    public final void initUnityAds(boolean showBanner, boolean showFullscreen) {
        if (adsEnabled) {
            try {
                if (adMode.equals("1") && !unityInitialized) {
                    UnityAds.initialize(this, unityGameId, false, new UnityInitListener(this, showBanner, showFullscreen));
                }
            } catch (Exception ignored) {}
        }
    }

    public final void setAllowedUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null || host.isEmpty() || !allowedHosts.contains(host)
                || host.contains("facebook.") || host.contains("fb.watch")
                || host.contains("snapchat.com")
                || host.contains("google.") || host.contains("instagram.")
                || host.contains("youtube.") || host.contains("twitter.")
                || host.contains("tiktok.")) {
            pendingNavigation = Boolean.FALSE;
            allowedUrl = "";
        } else {
            allowedUrl = url;
            pendingNavigation = Boolean.TRUE;
        }
    }

    // Posts an overlay message on the decor view; falls back to a text alert on error.
    public final void showMessage(String text) {
        try {
            FrameLayout dd = (FrameLayout) getWindow().getDecorView();
            dd.post(new UiTask(this, dd, text, 9));
        } catch (Exception e) {
            showToast("");
        }
    }

    // Rebuilds the bookmarks grid adapter and resets the select-all check box.
    public final void refreshGrid() {
        try {
            GridView hybridGridView;
            if (gridViewRef != null) {
                hybridGridView = (GridView) gridViewRef.get();
            } else {
                hybridGridView = (GridView) findViewById(R.id.gridView);
                gridViewRef = new WeakReference<>(hybridGridView);
            }
            if (hybridGridView != null) {
                try {
                    gridRandomIndex = new Random().nextInt(5);
                } catch (Exception ignored) {}
                final ItemGridAdapter2 adapter4 = new ItemGridAdapter2(this, bookmarks);
                hybridGridView.setAdapter(adapter4);
                adapterRef2 = new WeakReference<>(adapter4);
                gridVisible = false;
            }

            CheckBox sc;
            if (allCheckBoxRef != null) {
                sc = (CheckBox) allCheckBoxRef.get();
            } else {
                sc = (CheckBox) findViewById(R.id.allgrid);
                allCheckBoxRef = new WeakReference<>(sc);
            }
            if (sc != null) {
                sc.setChecked(false);
                sc.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {}

        try {
            final ProgressBar pBar = (ProgressBar) progressBarRef.get();
            if (pBar != null) {
                pBar.setProgress(0);
            }
        } catch (Exception ignored) {}
    }

    // Runs a background task that holds this activity only weakly.
    public final void startBackgroundTask() {
        taskStarted = true;
        WeakReference reference = new WeakReference<>(this);
        new Thread(new PageTask(this, reference, 6)).start();
    }

    // Restores the page controls after a fullscreen video exits.
    public final void exitFullscreen() {
        try {
            showSystemUi();
            PagerHost p88ager9 = (pagerRef != null) ? (PagerHost) pagerRef.get() : null;
            if (p88ager9 != null) {
                final int index2 = p88ager9.getCurrentItem();
                View vgt = (View) pageViews.get(index2);
                if (vgt != null) {
                    final ImageView buttonFull = (ImageView) vgt.findViewById(R.id.exitfullbtn);
                    if (buttonFull != null) {
                        buttonFull.setVisibility(View.GONE);
                    }
                    RelativeLayout enterUrlLay = (RelativeLayout) vgt.findViewById(R.id.enterUrl);
                    if (enterUrlLay != null) {
                        enterUrlLay.setVisibility(View.VISIBLE);
                    }
                    LinearLayout bottomP = (LinearLayout) vgt.findViewById(R.id.bottomPP);
                    if (bottomP != null) {
                        bottomP.setVisibility(View.VISIBLE);
                    }
                    ImageView imainiconP = (ImageView) vgt.findViewById(R.id.imainiconP);
                    if (imainiconP != null) {
                        imainiconP.setVisibility(View.VISIBLE);
                        imainiconP.setImageResource(R.drawable.ic_up_hide);
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    // Refreshes the recent-pages list while its side sheet is visible.
    public final void showRecentList() {
        if (hiddenLayoutRef.get() == null
                || ((RelativeLayout) hiddenLayoutRef.get()).getVisibility() != View.VISIBLE) {
            return;
        }
        ListView listView2;
        try {
            if (recentListRef != null) {
                listView2 = (ListView) recentListRef.get();
            } else {
                listView2 = (ListView) findViewById(R.id.recentlv);
                recentListRef = new WeakReference<>(listView2);
            }
        } catch (Exception ignored) {
            return;
        }
        if (listView2 != null) {
            try {
                listView2.setAdapter(new PageListAdapter(activity, historyItems));
                listDirty = false;
            } catch (Exception ignored) {}
        }
        try {
            TextView ppnum;
            if (pageNumberRef != null) {
                ppnum = (TextView) pageNumberRef.get();
            } else {
                ppnum = (TextView) findViewById(R.id.pagenumx);
                pageNumberRef = new WeakReference<>(ppnum);
            }
            if (ppnum != null) {
                ppnum.setText("[" + historyItems.size() + "]");
            }
        } catch (Exception ignored) {}
        try {
            if (progressBarRef != null) {
                ProgressBar pBarx = (ProgressBar) progressBarRef.get();
                if (pBarx != null) {
                    pBarx.setProgress(0);
                }
            }
        } catch (Exception ignored) {}
    }

    // Clears the page's status text, marks it loaded and stores its URL.
    public final void onPageLoaded(int index, WebView webView, ImageView iconView, String url) {
        try {
            View pageView = (View) pageViews.get(index);
            if (pageView != null) {
                TextView txt = (TextView) pageView.findViewById(R.id.statuspager);
                if (txt != null) {
                    txt.setText("");
                    txt.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {}
        try {
            loadedFlags2.set(index, Boolean.TRUE);
        } catch (Exception ignored) {}
        try {
            if (hiddenLayoutRef.get() != null) {
                ((RelativeLayout) hiddenLayoutRef.get()).setVisibility(View.GONE);
            }
            if (homeButtonEnabled) {
                if (homeButtonRef != null) {
                    ImageButton homeButton = (ImageButton) homeButtonRef.get();
                    if (homeButton != null) {
                        homeButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception ignored) {}
        try {
            if (index < pageUrls.size() && index >= 0) {
                pageUrls.set(index, url);
            }
        } catch (Exception ignored) {}
        if (webView != null) {
            try {
                loadFavicon(webView, url, iconView);
            } catch (Exception ignored) {}
        }
    }

    public final void showToast(String t) {
        if (!adLoading) {
            MainActivity.showTextAlert(appContext, t);
        }
    }

    public final void setupWebView(String url) {
        final ExWebView webView = (ExWebView) findViewById(R.id.webViewtiP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                com.applovin.impl.adview.s.w(webView);
            } catch (Exception ignored) {}

            try {
                WebViewSetup.configure(webView, new FinishCallback(this, 2));
            } catch (Exception ignored) {}
        }

        webViewRef = new WeakReference<>(webView);
        webView.getSettings().setUserAgentString(defaultUserAgent);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Attach the JS bridge object so injected scripts can invoke Java methods.
        webView.addJavascriptInterface(activity, "HTMLOUT");
        webView.setWebViewClient(new PageWebClient(this, webView));
        webView.setWebChromeClient(new CustomViewChromeClient(this, 1));

        loadHandler3.post(new DownloadTask(this, webView, url, 2));
    }

    // Toggles the dimmed notification popup showing the given message.
    public final void showNotifyPopup(String warnMess, boolean donDoAnything, boolean restartBrowser) {
        hideOverlays();
        if (popupRef3 != null && popupRef3.get() != null && ((PopupWindow) popupRef3.get()).isShowing()) {
            ((PopupWindow) popupRef3.get()).dismiss();
            return;
        }
        try {
            final LayoutInflater layInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupLayout2 = layInflater.inflate(R.layout.notifilay, null);
            Button positiveButton = (Button) popupLayout2.findViewById(R.id.update);
            ((Button) popupLayout2.findViewById(R.id.later)).setVisibility(View.GONE);
            popupLayout2.findViewById(R.id.ugaps).setVisibility(View.GONE);
            CheckBox dontAskCheck = (CheckBox) popupLayout2.findViewById(R.id.dontshow);
            if (donDoAnything) {
                dontAskCheck.setChecked(false);
                popupLayout2.findViewById(R.id.titInsta).setVisibility(View.VISIBLE);
            } else {
                dontAskCheck.setChecked(dontShowAgain);
                if (restartBrowser) {
                    dontAskCheck.setVisibility(View.GONE);
                }
            }
            TextView infoTvWarn = (TextView) popupLayout2.findViewById(R.id.warnmesss);
            infoTvWarn.setText(warnMess);
            int popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            final PopupWindow pop = new PopupWindow(popupLayout2, popupWidth, popupHeight);
            pop.setOutsideTouchable(true);
            popupRef3 = new WeakReference(pop);
            pop.showAtLocation(popupLayout2, Gravity.CENTER, 0, popupOffsetY);
            busy = true;
            pop.setOnDismissListener(new PopupDismissListener(this, donDoAnything, 1));
            positiveButton.setText(getString(R.string.close));
            positiveButton.setOnClickListener(new PopupConfirmListener(this, donDoAnything, dontAskCheck, pop));
            // Dim the content behind the popup.
            final View container = (View) pop.getContentView().getParent();
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.8f;
            if (wm != null) {
                wm.updateViewLayout(container, p);
            }
        } catch (Exception ignored) {
        }
    }

    // Saves a media URL, naming the file after the current page title when there is one.
    public final void startDownload(final String url, String extention, boolean useTitle) {
        String myname = "";
        try {
            try {
                int pp = pageCount - 1;
                final PagerHost p88ager9 = (LockableViewPager) pagerRef.get();
                if (p88ager9 != null) {
                    pp = p88ager9.getCurrentItem();
                }
                final View vgt = (View) pageViews.get(pp);
                if (vgt != null) {
                    WebView tviewxx = (CCWebView) vgt.findViewById(R.id.webView);
                    if (tviewxx != null) {
                        myname = MainActivity.truncateTitle(tviewxx.getTitle(), true, 75);
                    }
                }
            } catch (Exception ignored) {}

            if (downloadMode) {
                if (url != null && !url.isEmpty()) {
                    showSaveDialog(null, url, myname != null && !myname.isEmpty()
                            ? (useTitle ? myname.concat("_Ifbrowser.mp3") : myname + extention + "_Ifbrowser.mp4")
                            : (useTitle ? fileNameFromUrl(url).replace(".mp4", "_Ifbrowser.mp3")
                                    : fileNameFromUrl(url).replace(".mp4", extention.concat("_Ifbrowser.mp4"))), 2, true);
                }
                return;
            }
        } catch (Exception ignored) {
            return;
        }
        try {
            if (myname != null && !myname.isEmpty()) {
                if (useTitle) {
                    downloadFileName = myname.concat("_Ifbrowser.mp3");
                } else {
                    downloadFileName = myname + extention + "_Ifbrowser.mp4";
                }
            } else if (useTitle) {
                downloadFileName = fileNameFromUrl(url).replace(".mp4", "_Ifbrowser.mp3");
            } else {
                downloadFileName = fileNameFromUrl(url).replace(".mp4", extention.concat("_Ifbrowser.mp4"));
            }
            contentLength = 0L;
            showSaveDialog(null, url, downloadFileName, 2, true);
        } catch (Exception ignored) {}
        try {
            downloadLog = new StringBuilder();
            downloadNames.clear();
            downloadUrls.clear();
            downloadSizes.clear();
        } catch (Exception ignored) {}
    }

    public final void startMediaDownload(String MygUrl, String mfName) {
        if (checkStoragePermission(0)) {
            try {
                if (MygUrl.contains("tiktok")) {
                    contentLength = fetchContentLength(MygUrl, true);
                } else {
                    contentLength = fetchContentLength(MygUrl, false);
                }
                if (!downloadMode) {
                    contentLength = 0L;
                    try {
                        showSaveDialog(null, MygUrl, mfName, 2, false);
                    } catch (Exception ignored) {}
                    downloadLog = new StringBuilder();
                    downloadNames.clear();
                    downloadUrls.clear();
                    downloadSizes.clear();
                } else {
                    showSaveDialog(null, MygUrl, mfName, 2, false);
                }
            } catch (Exception ignored) {
            }
        }
    }

    // Shows the ad layout and hides the MAX banner, or hides the ad container when there is no layout.
    public final void showAdBanner() {
        if (adsEnabled) {
            try {
                LinearLayout adLayout = (adLayoutRef != null) ? (LinearLayout) adLayoutRef.get() : null;
                if (adLayout != null) {
                    adReady = true;
                    adLayout.setVisibility(View.VISIBLE);
                    if (adContainerRef != null && adContainerRef.get() != null) {
                        ((RelativeLayout) adContainerRef.get()).setVisibility(View.VISIBLE);
                    }
                    if (adBannerRef != null && adBannerRef.get() != null) {
                        try {
                            if (adAutoRefresh && adShown) {
                                if (adViewRef != null) {
                                    MaxAdView maxAdView = (MaxAdView) adViewRef.get();
                                    if (maxAdView != null) {
                                        maxAdView.stopAutoRefresh();
                                    }
                                }
                            }
                        } catch (Exception ignored) {}
                        ((LinearLayout) adBannerRef.get()).setVisibility(View.GONE);
                    }
                    try {
                        if (titleViewRef != null) {
                            TextView titleView = (TextView) titleViewRef.get();
                            if (titleView != null) {
                                titleView.setTextColor(Color.parseColor("#1193FA"));
                            }
                        }
                    } catch (Exception ignored) {}
                    adLoading2 = false;
                } else {
                    adPending2 = false;
                    adPending = false;
                    if (adContainerRef != null && adContainerRef.get() != null) {
                        ((RelativeLayout) adContainerRef.get()).setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {
                adPending = false;
            }
        }
    }

    public final void showAddHomeDialog(final String title, final String url, final int viewPos,
                                        final boolean isEdit) {
        try {
            addHomeOpen = true;
            // Build a full-screen dialog with title/URL edit fields for editing a favourite.
            DialogBuilder builder = new DialogBuilder(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            ((DialogParams) builder.params).cancelable = true;
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.addhomelay, null);
            EditText editTextName = (EditText) dialogLayout.findViewById(R.id.edname);
            EditText editTextUrl = (EditText) dialogLayout.findViewById(R.id.edurl);
            TextView titleTv = (TextView) dialogLayout.findViewById(R.id.addedittit);
            titleTv.setText(getString(R.string.edd));
            Button okBtn = (Button) dialogLayout.findViewById(R.id.btnokhome);
            okBtn.setText(R.string.edd);
            builder.setView(dialogLayout);
            final ActionPopup dialog = builder.create();
            addHomeDialogRef = new WeakReference(dialog);
            dialog.setOnDismissListener(new DismissResetListener(this, 1));
            dialog.show();
            if (editTextUrl != null) {
                editTextUrl.setText(url);
            }
            if (editTextName != null) {
                if (title != null && !title.contains("about:")) {
                    editTextName.setText(title);
                } else {
                    editTextName.setText("");
                }
            }
            dialogLayout.findViewById(R.id.btncancelhome)
                    .setOnClickListener(new DialogInputClickListener(this, editTextName, dialog, 1));
            dialogLayout.findViewById(R.id.btnokhome)
                    .setOnClickListener(new UrlSubmitClickListener(this, editTextName, editTextUrl, dialog, isEdit, viewPos, url, 1));
            if (editTextName != null) {
                editTextName.setOnTouchListener(new ClearButtonTouchListener2(editTextName, 10));
            }
            if (editTextUrl != null) {
                editTextUrl.setOnTouchListener(new ClearButtonTouchListener2(editTextUrl, 11));
            }
        } catch (Exception ignored) {}
    }

    // Flips desktop mode for the page, stores it per page and reloads the URL in the new mode.
    public final void toggleDesktopMode(String url, final WebView webView, WebSettings settings, final int pageIndex) {
        try {
            desktopMode = !(Boolean) desktopFlags.get(pageIndex);
        } catch (Exception e) {
            desktopMode = false;
        }
        try {
            desktopFlags.set(pageIndex, desktopMode);
            final SharedPreferences.Editor editor5 = getSharedPreferences("BkPage" + pageIndex, 0).edit();
            editor5.putBoolean("Enabledesktop", desktopMode);
            editor5.commit();
        } catch (Exception ignored) {}
        String llnurl = url;
        try {
            if (llnurl == null || llnurl.isEmpty()) {
                webView.reload();
                return;
            }
            if (desktopMode) {
                if (llnurl.startsWith("https://m.")) {
                    llnurl = llnurl.replace("https://m.", "https://www.");
                }
            } else {
                if (llnurl.contains("https://www.youtube")) {
                    llnurl = llnurl.replace("https://www.youtube", "https://m.youtube");
                }
                if (llnurl.contains("?app=desktop")) {
                    llnurl = llnurl.replace("?app=desktop", "");
                }
            }
            if (desktopMode) {
                settings.setUseWideViewPort(false);
                settings.setLoadWithOverviewMode(false);
                settings.setUserAgentString(desktopUserAgent);
                webView.setInitialScale(100);
            } else {
                applyUserAgent(settings, llnurl);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                webView.setInitialScale(100);
            }
        } catch (Exception ignored) {
            return;
        }
        try {
            webView.loadUrl(llnurl);
        } catch (Exception ignored) {}
        if (pageIndex >= 0) {
            try {
                if (pageIndex <= pageUrls.size()) {
                    pageUrls.set(pageIndex, llnurl);
                    pageTitles.set(pageIndex, llnurl);
                }
            } catch (Exception ignored) {}
        }
    }
}
