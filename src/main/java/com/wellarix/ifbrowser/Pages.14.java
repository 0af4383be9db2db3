package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import compat.DecorViewAction;
import menu.OverflowPopupHolder;
import viewpager.PagerHost;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import java.io.File;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * Pages — a multi-tab browser activity.
 *
 * Architecture:
 *  - ViewPager hosts the tabs; each tab view holds a CCWebView
 *  - PIN lock / fingerprint lock for the whole app
 *  - AppLovin and Unity banner + interstitial ads
 */
public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {

    // ─────────────── ViewPager & core objects ───────────────
    public KeyStore androidKeyStore;
    public Cipher cipher;
    public WeakReference pagerRef;                      // LockableViewPager
    public WeakReference webViewRef;                // ExWebView
    public WeakReference progressBarRef;           // ProgressBar
    public WeakReference bannerRef;             // BannerView (Unity)
    public WeakReference adViewRef;            // MaxAdView (AppLovin)
    public WeakReference activityRef;               // LinearLayout
    public WeakReference adContainerRef;      // RelativeLayout (ad container)
    public WeakReference menuRef;                   // Menu
    public WeakReference iconRef;
    public WeakReference popupRef3;                       // PopupWindow
    public WeakReference popupRef;                          // PopupWindow
    public WeakReference popupRef4;                         // PopupWindow
    public WeakReference stopPopupRef;                          // PopupWindow
    public WeakReference pinTextRef;              // TextView for PIN label
    public WeakReference cancelRef;
    public WeakReference interstitialAdRef; // interstitial ad

    public long cooldownMillis = 0L;

    public boolean adPending;
    public boolean adsInitialized;
    public boolean adPending2;
    public boolean adLoading2;
    public boolean adReady;
    public boolean adAutoRefresh;
    public boolean adRetried;
    public boolean bannerVisible;
    public String currentUrl = "";
    public boolean resumeEnabled = true;
    public boolean fullscreenActive = false;
    public String archiveDir = "";

    // Handlers
    public final Handler favoriteHandler = new Handler(Looper.getMainLooper());
    public final Handler mainHandler    = new Handler(Looper.getMainLooper());
    public final Handler uiHandler    = new Handler(Looper.getMainLooper());
    public final Handler pageHandler  = new Handler(Looper.getMainLooper());
    public final Handler uiHandler2    = new Handler(Looper.getMainLooper());
    public final Handler retryHandler = new Handler(Looper.getMainLooper());

    // ─────────────── Page list & state ───────────────
    public int pageCount = 1;

    public final ArrayList pageUrls = new ArrayList<>();
    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());
    public boolean isLoading = false;
    public boolean desktopMode2 = false;
    public String lastUrl3 = "";
    public String lastSearchUrl = "";
    public String lastCaption = "";

    public String pauseAudioJs = "javascript:(function() {try {document.querySelectorAll('audio').forEach(function(audio){audio.pause();});} catch (e) {}})()";

    public final ArrayList pageViews = new ArrayList<>();

    public final ArrayList loadedFlags = new ArrayList<>();

    public final ArrayList pageIcons = new ArrayList<>();

    public String fullscreenStyle = "height: 100%; position: absolute; width: 100%; top: 0px; left: 0px; transform-origin: center top; transform: none;";
    public String ampEntity = "amp;";
    public boolean inputFocused, cancelled2, canLoad = true, downloadBlocked;
    public boolean hasFinished;
    public boolean lockEnabled;
    public boolean adLoading;
    public boolean adDisplayed;
    public String savedPin = "0000";
    public boolean fingerprintEnabled;
    public long lockTimeout = 0L;
    public int clickCount = 0;
    public boolean historyCleared;
    public boolean fingerprintEnabled2;
    public boolean editLocked;
    public boolean hasAudio;
    public String lastAltName = "";
    public String pageTitle = "";
    public boolean adsEnabled = true;
    public String audioMimeMarker  = "";
    public String audioExtension2 = ".mp3";
    public boolean adLoadPending = false;
    public boolean adShown = false;
    public int pageIndex2;
    public String pageTitle2 = "";
    public String pageUrl = "";
    public String pendingPageTitle = "";
    public boolean forceResize = false;
    public int screenWidth = 500;
    public int screenHeight = 500;
    public int pageIndex4;
    public String pendingUrl = "";
    public String pendingMimeType = "";
    public boolean pendingFlagRequired = false;
    public int pendingTabIndex = 0;
    public int pendingTotal = 0;

    /**
     * WebView that always reports its window as visible, whatever visibility it is told.
     */
    public static class ExWebView extends WebView {
        @SuppressWarnings("unused")
        public ExWebView(Context ctx, AttributeSet attrs) { super(ctx, attrs); }

        @Override
        public final void onWindowVisibilityChanged(int visibility) {
            // Every visibility change is passed on as VISIBLE, so WebView never sees its window as
            // hidden and keeps running, for example audio, while the app is in the background.
            try { super.onWindowVisibilityChanged(View.VISIBLE); }
            catch (Exception ignored) {}
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try{
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // forceResize tells later layout code that screenWidth and screenHeight changed. If
            // metrics cannot be read, both keep their previous values, starting at 500.
            forceResize = true;
            screenHeight = displayMetrics.heightPixels;
            screenWidth  = displayMetrics.widthPixels;
        }catch (Exception ignored){}

        // When downloadBlocked is set, the system bars are hidden again after each configuration
        // change, such as rotation. API 30 and above uses WindowInsetsController; older versions
        // post a DecorViewAction to the decor view.
        if (downloadBlocked) {
            try{
                if (Build.VERSION.SDK_INT >= 30){
                    try {
                        com.applovin.impl.x8.A(getWindow());
                    }catch (Exception se){}
                    final WindowInsetsController windowInsetsController = getWindow().getInsetsController();
                    if (windowInsetsController != null) {
                        windowInsetsController.hide(WindowInsets.Type.systemBars());
                    }
                }else {
                    final View decorview = getWindow().getDecorView();
                    decorview.post(new DecorViewAction(9,decorview));
                }
            }catch (Exception ignored){}
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp          = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences sharedPreferences = getSharedPreferences("ads", 0);
        SharedPreferences sharedPreferences2 = getSharedPreferences("Settings", 0);
        SharedPreferences sp2          = getSharedPreferences("BeingdownloadinMain", 0);
        WeakReference weakRef = new WeakReference(this);
        // All setup runs on a worker thread, given these four preference files and a weak
        // reference to the activity. onCreate itself returns without building any views.
        Runnable[] run = {new MultiTaskRunnable(this, weakRef, sp, sharedPreferences, sharedPreferences2, sp2,7)};
        Thread thread = new Thread(run[0]);
        thread.start();
    }


    @Override
    public final void onPause() {
        // All pause work, including the lock bookkeeping, runs only when canLoad is false.
        // Otherwise only super.onPause and the task cancel below happen.
        if (!canLoad) {
            resumeEnabled = false;

            if (!fingerprintEnabled2){
                try {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    // This is skipped when fingerprintEnabled2 is set, like the page task started
                    // further down.
                    editor.putBoolean("IsReStart", true);
                    editor.commit();
                }catch (Exception ignored){}
            }

            if (!adDisplayed) {
                // adLoading records that a real pause happened, and onResume requires it before
                // locking. When an ad was on screen, the flag is not set and adDisplayed is
                // consumed instead, so returning from an ad never triggers the lock.
                adLoading = true;
                try {
                    SharedPreferences.Editor editor = getSharedPreferences("Settings", 0).edit();
                    // The pause time is written with commit, not apply, so it is on disk before
                    // the process can be stopped while in the background.
                    editor.putLong("pausetime", Calendar.getInstance().getTimeInMillis());
                    editor.commit();
                }catch (Exception ignored){}
            } else adDisplayed = false;

            try {
                if (popupRef4 != null) {
                    PopupWindow popupWindow = (PopupWindow) popupRef4.get();
                    if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
                }
            } catch (Exception ignored){}

            try {
                if (stopPopupRef != null) {
                    PopupWindow popupWindow = (PopupWindow) stopPopupRef.get();
                    if (popupWindow != null) popupWindow.dismiss();
                }
            }catch (Exception ignored){}

            try{
                if (!fingerprintEnabled2){
                    WeakReference weakRef = new WeakReference(this);
                    Runnable[] run = new Runnable[1];
                    run[0] = new PageTaskRunnable(this, weakRef, run, 3);
                    Thread thread = new Thread(run[0]);
                    thread.start();
                }
            }catch (Exception ignored){}

            try {
                if (popupRef3 != null) {
                    PopupWindow popupWindow = (PopupWindow) popupRef3.get();
                    if (popupWindow != null) popupWindow.dismiss();
                }
            }catch (Exception ignored){}

            if (lockEnabled) {

               try{
                   if (menuRef != null){
                       final Menu getmenu = (Menu) menuRef.get();
                       if (getmenu != null && getmenu.hasVisibleItems()){
                           getmenu.close();
                       }
                   }
                   if (popupRef3 != null) {
                       PopupWindow popupWindow = (PopupWindow) popupRef3.get();
                       if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
                   }
               }catch (Exception ignored){}
            }

            try{
                if (iconRef != null){
                    final androidx.appcompat.widget.v2_2 popupMenu = (androidx.appcompat.widget.v2_2) this.iconRef.get();
                    if (popupMenu != null){
                        final OverflowPopupHolder menuPopupHelper = popupMenu.c;
                        if (menuPopupHelper.isShowing()){
                            menuPopupHelper.popup.dismiss();
                        }
                    }
                }
            }catch (Exception ignored){}

            try {
                File bgDir = new File(archiveDir);
                String[] archiveFlg = bgDir.list();
                // Background cleanup starts only when the archive directory holds more than 200
                // entries. list returns null for a missing directory or an empty path, which skips
                // it.
                if (archiveFlg != null && archiveFlg.length > 200) {
                    Thread ctfd = new Thread(new PageTask2(this,10));
                    ctfd.start();
                }
            }catch (Exception ignored){}

            if (!historyCleared) {
                WeakReference weakRef = new WeakReference(this);
                Runnable[] run = new Runnable[1];
                run[0] = new PageTaskRunnable(this, weakRef, run, 0);
                Thread thread = new Thread(run[0]);
                thread.start();
            }

            try {
                if (webViewRef != null) {
                    ExWebView getWebView = (ExWebView) webViewRef.get();
                    if (getWebView != null) getWebView.onPause();
                }
            }catch (Exception ignored){}

            hideKeyboard();

            try {
                // adReady is cleared here so the banner has to report ready again after the next
                // resume. Auto refresh is stopped only for a MaxAdView that was actually shown
                // with refresh on.
                if (adsEnabled && adReady) {
                    adReady = false;
                    if (adAutoRefresh && adShown && adViewRef != null) {
                        MaxAdView adView = (MaxAdView) adViewRef.get();
                        if (adView != null) adView.stopAutoRefresh();
                    }

                    if (adContainerRef != null && adContainerRef.get() != null){
                        ((RelativeLayout) adContainerRef.get()).setVisibility(View.GONE);
                    }
                }
            }catch (Exception ignored){}

        }
        super.onPause();
        // Pending tasks are cancelled after super.onPause on every pause, whatever canLoad is.
        // onDestroy passes true instead of false.
        cancelPendingTasks(false);
    }

    @Override
    public final void onStop() {
        // Pause audio in each flagged tab and save its snapshot in the background
        try{
            if (!historyCleared){
                int pageSize = pageUrls.size();
                for (int pageIndex=0;pageIndex<pageSize;pageIndex++){
                    // pageIcons holds one Boolean per tab, indexed like pageUrls and pageViews. It
                    // must be at least as long as pageUrls, or the cast or get throws and the rest
                    // of the loop is abandoned by the outer catch.
                    final boolean flg = (boolean)pageIcons.get(pageIndex);
                    if (flg){
                        final Bitmap bitmapNew;
                        final CCWebView webView;
                        try{
                            final View actionsbar = (View) pageViews.get(pageIndex);
                            if (actionsbar == null) continue;
                            webView = actionsbar.findViewById(R.id.webView);
                            if (webView == null) continue;
                            try{
                                // Audio is paused by running JavaScript in the page. The
                                // pauseAudioJs script swallows its own errors.
                                webView.loadUrl(pauseAudioJs);
                            }catch (Exception ignored){}
                        }catch (Exception ignored){
                            continue;
                        }
                        try {
                            webView.setDrawingCacheEnabled(true);
                            // The drawing cache is copied with createBitmap before caching is
                            // turned off. A null cache throws here and the tab is skipped.
                            bitmapNew = Bitmap.createBitmap(webView.getDrawingCache(false));
                            webView.setDrawingCacheEnabled(false);
                        }catch (Exception exc){
                            continue;
                        }
                        try{
                            if (bitmapNew != null){
                                // Saving each snapshot runs on its own thread, keyed by the tab
                                // index, so onStop does not block on it.
                                Thread thread = new Thread(new ActionRunnable4(this, pageIndex, bitmapNew,5));
                                thread.start();
                            }
                        }catch (Exception ignored){}
                    }
                }
            }
        }catch (Exception ignored){}
        super.onStop();
        try{
            // This cleanup task runs on every stop, even when historyCleared skipped the
            // snapshots.
            Thread ctfd = new Thread(new PageTask2(this,10));
            ctfd.start();
        }catch (Exception ignored){}
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (pagerRef != null) {
                final PagerHost pager = (LockableViewPager) pagerRef.get();
                if (pager != null) pager.onSaveInstanceState();
            }
        }catch (Exception ignored){}
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            if (pagerRef != null) {
                final PagerHost pager = (LockableViewPager) pagerRef.get();
                if (pager != null){
                    pager.onRestoreInstanceState(savedInstanceState);
                    // The reference is rebuilt so the same pager stays reachable after the
                    // restore.
                    pagerRef = new WeakReference(pager);
                }
            }
        }catch (Exception ignored){}
    }

    @Override
    public final void onResume() {
        super.onResume();

        long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
        // The lock applies only when the lock is enabled, the PIN differs from the "0000" default,
        // onPause recorded a pause (adLoading), and fullscreen is not active. "0000" therefore
        // acts as "no PIN set".
        if (this.lockEnabled && !savedPin.equals("0000") && adLoading && !fullscreenActive){
            // If onPause never stored "pausetime", or onDestroy removed it, the default is the
            // current time. That passes only when both lockTimeout and cooldownMillis are zero or
            // less, so a missing pause time normally does not lock.
            long pausetime = getSharedPreferences("Settings", 0).getLong("pausetime", currentTimeInMillis);

            // Show the lock screen once both the lock timeout and the cooldown have passed since the pause
            if (pausetime <= currentTimeInMillis - lockTimeout && pausetime <= currentTimeInMillis - cooldownMillis) {
                try{
                    if (pinTextRef != null){
                        TextView pinText = (TextView) pinTextRef.get();
                        if (pinText != null){
                            if (hasFingerprint()){
                                final FingerprintManager fingerprintManager = (FingerprintManager) getSystemService("fingerprint");
                                initKeyStore();
                                if (fingerprintEnabled) {
                                    try {
                                        // If getInstance throws, cipher keeps its earlier value,
                                        // possibly null. The init below then fails and fingerprint
                                        // auth is skipped, but the fingerprint prompt text is
                                        // still set.
                                        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                                    }catch (Exception exc){}
                                    boolean cipherInit = true;
                                    try {
                                        androidKeyStore.load(null);
                                        // The key is looked up by this exact alias in the Android
                                        // key store. initKeyStore must already have assigned
                                        // androidKeyStore, or load throws and cipherInit becomes
                                        // false.
                                        SecretKey secretKey =  (SecretKey)androidKeyStore.getKey("ifbrowser!print#00",null);
                                        // Mode 1 is Cipher.ENCRYPT_MODE. FingerprintManager needs
                                        // an initialised cipher to build the CryptoObject.
                                        cipher.init(1, secretKey);
                                    }catch (Exception keyStoreException){
                                        cipherInit = false;
                                    }

                                    if (cipherInit) {
                                        final FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                                        final FingerprintAuthCallback authCallback = new FingerprintAuthCallback(this, this, 6);
                                        authCallback.startAuthentication(fingerprintManager,cryptoObject);
                                    }
                                    pinText.setText(getString(R.string.enterpinf));
                                }else{
                                    pinText.setText(getString(R.string.enterpin));
                                }
                            }else{
                                pinText.setText(getString(R.string.enterpin));
                            }
                        }
                    }

                }catch (Exception ignored){}

                try{
                    uiHandler.post(
                            new PageTask2(this,0)
                    );
                }catch (Exception ignored){}
                // cooldownMillis is reset on both branches, so any extra wait it adds covers only
                // one resume.
                cooldownMillis = 0L;
            }else{
                cooldownMillis = 0L;
                startWorkerThread();
            }
        }else {
            startWorkerThread();
        }

    }

    @Override
    public final void onDestroy() {
        // Tasks are cancelled first so no worker touches views or ads while they are destroyed.
        cancelPendingTasks(true);
        
        // Clean up UI handlers and callbacks
        try {
            uiHandler.removeCallbacksAndMessages(null);
            if (interstitialAdRef != null) {
                MaxInterstitialAd interstitialAd = (MaxInterstitialAd) interstitialAdRef.get();
                if (interstitialAd != null) interstitialAd.destroy();
                // Each ad reference is set to null after destroy so a later callback cannot reach
                // a destroyed ad.
                interstitialAdRef = null;
            }
        } catch (Exception ignored) {}
        
        // Clean up banner ad references
        try {
            if (bannerRef != null) {
                BannerView bannerView = (BannerView) bannerRef.get();
                if (bannerView != null) bannerView.destroy();
                bannerRef = null;
            }
            if (adViewRef != null) {
                MaxAdView adView = (MaxAdView) adViewRef.get();
                if (adView != null) adView.destroy();
                adViewRef = null;
            }
        } catch (Exception ignored) {}
        
        // Temporary files are prepared only when the activity is not finishing through
        // hasFinished.
        if (!hasFinished){
           try{
               prepareTempDirectory();
            } catch (Exception ignored){}
        }
        
        try {
            final SharedPreferences sharedPreferences = getSharedPreferences("Settings", 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Removing "pausetime" means a fresh launch reads the current time in onResume and
            // does not lock at once.
            editor.remove("pausetime");
            editor.commit();
        } catch (Exception ignored) {}
        
        try {
            webViewRef = null;
            Runtime.getRuntime().gc();
        } catch (final Exception ignored) {}
        
        // Web views are torn down after super.onDestroy. If pagerRef is null or already cleared,
        // they are left alone.
        super.onDestroy();
        
        try {
            final LockableViewPager pager = (LockableViewPager) pagerRef.get();
            if (pager == null) return;
            int i = 0;
            for (int size = pageViews.size(); i < size; ++i) {
                try {
                    final View pageView = (View) pageViews.get(i);
                    if (pageView != null) {
                        final CCWebView wv = (CCWebView) pageView.findViewById(R.id.webView);
                        if (wv != null) {
                            // Each tab's WebView is blanked and stopped before destroy so no page
                            // content keeps running during teardown.
                            wv.loadUrl("about:blank");
                            wv.stopLoading();
                            wv.destroy();
                        }
                    }
                } catch (Exception ignored) {}
            }
            pager.removeAllViews();
        } catch (Exception ignored) {}
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null || intent.getData() == null) return;
        String str = intent.getData().toString();
        // Only http and https URLs open in a tab; other schemes are ignored.
        if (str.startsWith("http")) {
            try {
                // The URL goes to the pager's current tab. If the pager is gone, it goes to the
                // last tab, pageCount - 1. An index outside pageViews throws and the intent is
                // dropped.
                int lastIndex = pageCount - 1;
                final PagerHost pager = (LockableViewPager) pagerRef.get();
                if (pager != null) lastIndex = pager.getCurrentItem();
                final View view = (View) pageViews.get(lastIndex);
                final CCWebView host;
                if (view != null && (host = view.findViewById(R.id.webView)) != null) {
                    host.requestFocus();
                    // Stored cookies for the URL are sent as an explicit Cookie header. When there
                    // are none, a plain load is used.
                    String cookies = MainActivity.getCookieString(str);
                    if (!cookies.isEmpty()) {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Cookie", cookies);
                        host.loadUrl(str, headers);
                    } else {
                        host.loadUrl(str);
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 333 marks the save-file permission request and 0 marks another permission. A denial, or
        // an empty result from a cancelled request, starts action task 2. A grant for 333 resumes
        // the save with the fields stored by the request.
        if (requestCode == 333 || requestCode == 0) {
            try {
                if (grantResults.length <= 0 || grantResults[0] != 0) {
                    WeakReference weakRef = new WeakReference(this);
                    Runnable[] run = {new PagesActionTask(this, weakRef, 2)};
                    Thread thread = new Thread(run[0]);
                    thread.start();
                } else if (requestCode == 333) {
                    // pendingTabIndex must still index pageViews. If it does not, get throws and
                    // the save is silently dropped.
                    View pageView = (View) pageViews.get(pendingTabIndex);
                    if (pageView != null) {
                        CCWebView wv = pageView.findViewById(R.id.webView);
                        if (wv != null) {
                            showSaveDialog(wv, pendingUrl, pendingMimeType, pendingTotal, pendingFlagRequired);
                        }
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    public final void startAdCheck(){
        if (adsEnabled && isNetworkAvailable()){
            try{
                WeakReference weakRef = new WeakReference(this);
                Runnable[] aCheck = {new PagesActionTask(this,weakRef,10)};
                Thread aThread = new Thread(aCheck[0]);
                aThread.start();
            }catch (Exception ignored){}
        }
    }

    @Override
    public final void onAdLoadFailed(final String str, final MaxError maxError) {
        try{
            if (interstitialAdRef != null){
                MaxInterstitialAd ad = (MaxInterstitialAd) interstitialAdRef.get();
                if (ad != null) ad.destroy();

                interstitialAdRef = null;
            }
        }catch (Exception ignored){}

        if (adsEnabled){
            // After a failed AppLovin load, Unity is initialised if it is not ready yet. Otherwise
            // prefetch is retried unless it already was.
            if (!adsInitialized) initUnityAds(false,true);
            else{
                if (!adRetried) startPrefetch();
            }
        }
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        try{
            // adLoadPending decides whether a loaded ad is shown as an interstitial now, or
            // handled as a banner after closing the popup and refreshing screen size.
            if (!adLoadPending){
                updateScreenSize();
                if (popupRef != null){
                    final PopupWindow window = (PopupWindow) popupRef.get();
                    if (window != null && window.isShowing()){
                        window.dismiss();
                    }
                }

                WeakReference weakRef = new WeakReference(this);
                Runnable[] run = {new PagesActionTask(this,weakRef,4)};
                Thread thread = new Thread(run[0]);
                thread.start();
            }else{
                showInterstitialAd();
            }
        }catch (Exception ignored){}
    }

    @Override
    public final void onUnityAdsShowFailure(String str, UnityAds.UnityAdsShowError unityAdsShowError, String str2) {
        // Both pending flags are cleared on failure so a new show can be attempted. The ad
        // container is hidden only when no other ad is loading into it.
        adPending = false;
        adPending2 = false;
        try{
            if (activityRef != null){
                LinearLayout actionBar = (LinearLayout) activityRef.get();
                if (actionBar != null){
                    actionBar.setVisibility(View.GONE);
                }
            }

            if (!adLoading2 && adContainerRef != null && adContainerRef.get() != null){
                ((RelativeLayout) adContainerRef.get()).setVisibility(View.GONE);
            }

        }catch (Exception ignored){}

    }

    public final void resetPage(int tabIndex){
        try{
            pageUrl = "";
            hasAudio = false;
            try{
                if (progressBarRef != null){
                    ProgressBar progressBar = (ProgressBar) progressBarRef.get();
                    if (progressBar != null){
                        progressBar.setProgress(0);
                    }
                }
            }catch (Exception ignored){}

            pendingPageTitle = "";
            pageTitle2 = "";

            try{
                // A negative tabIndex means the current tab, falling back to the last tab when the
                // pager is gone. Indexes not below pageUrls.size() skip the per-tab reset, but the
                // shared state and WebView are still cleared.
                if (tabIndex < 0){
                    tabIndex = pageCount - 1;
                    final LockableViewPager pager = (LockableViewPager) pagerRef.get();
                    if (pager != null) tabIndex = pager.getCurrentItem();
                }

                if (tabIndex < pageUrls.size()){
                    View pageView = (View) pageViews.get(tabIndex);
                    if (pageView != null){

                        View stopandhomelay = pageView.findViewById(R.id.stopandhomelay);
                        if (stopandhomelay != null){
                            stopandhomelay.setVisibility(View.VISIBLE);
                        }

                        TextView tabText = (TextView) pageView.findViewById(R.id.statuspager);
                        if (tabText != null){
                            tabText.setText("");
                            tabText.setVisibility(View.GONE);
                        }
                    }

                }

            }catch (Exception ignored){}

            if (webViewRef != null) {
                ExWebView webView = (ExWebView) webViewRef.get();
                if (webView != null) {
                    webView.stopLoading();
                    // Clearing the cache with true also removes disk files before the page is
                    // blanked.
                    webView.clearCache(true);
                    webView.loadUrl("about:blank");
                }
            }
        }catch (Exception ignored){}

    }

    public final void setTextSafely(String txt,EditText eText) {
        // Text is not changed while editing is locked. Focus is requested only when the field is
        // not already focused and the edit was not cancelled.
        if (eText == null || editLocked) return;
        try{
            eText.setText(txt);
            if (!inputFocused && !cancelled2){
                eText.requestFocus();
            }
            eText.setCursorVisible(false);
        }catch (Exception ignored){}
    }

    @JavascriptInterface
    public void processContent(String str) {
        WeakReference weakRef = new WeakReference(this);
        Runnable[] proContent = new Runnable[1];
        proContent[0] = new PageLoadTask2(this,weakRef, proContent, str, 3);
        Thread proThread = new Thread(proContent[0]);
        proThread.start();
    }

}
