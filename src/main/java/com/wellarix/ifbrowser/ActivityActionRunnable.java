/*
 * Carries out one browser action, picked by the integer mode given at construction, when run() is
 * called; resumeAll shows such an instance being posted to one of the activity's handlers. The
 * actions cover pausing and resuming web views and ads, the PIN page, the main menu and several
 * popups, launching the gallery, notes, PDF and tab-list activities, backup and import, saved-page
 * cleanup, and banner and interstitial loading. All shared state lives on the MainActivity
 * instance. Views, popups and ads are reached through weak references that are checked for null
 * before use, and many actions first clear their own handler so queued repeats are dropped.
 * Heavier work goes to ActivityRunnable or DownloadTask2 on other threads.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * The mode fixed at construction decides the branch run() takes. The instance holds the activity
 * strongly, so while it waits in a handler queue it keeps that activity reachable.
 */
public final class ActivityActionRunnable implements Runnable {

    /**
     * Modes 0 to 28 each map to a case in run(); any other value falls to the default branch,
     * which loads the interstitial.
     */
    public final int mode;
    /**
     * Every action reads and writes fields of this activity; none of the state is copied into the
     * runnable.
     */
    public final MainActivity activity;

    public ActivityActionRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Clears queued interstitial posts, then either hands over to the fallback loader when
     * interstitials are off, or loads the MAX interstitial kept in interstitialRef. A new ad is
     * built only when there is no reference or it has been cleared. The activity is set as the
     * ad's listener, so load results go back to it. Any exception drops the stored reference and
     * turns interstitials off, so the next call takes the fallback path instead of retrying this
     * ad.
     */
    private void loadInterstitialAd() {
        MainActivity activity = this.activity;
        activity.interstitialHandler.removeCallbacksAndMessages(null);
        try {
            if (!activity.interstitialEnabled) {
                activity.loadFallbackInterstitial(true);
                return;
            }
            MaxInterstitialAd ad = null;
            // A stored ad is reused while its weak reference still holds it. When there is no
            // reference or it has been cleared, a new ad is made.
            if (activity.interstitialRef != null) {
                ad = activity.interstitialRef.get();
            }
            if (ad == null) {
                ad = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID", activity);
                ad.setListener(activity);
                // Only a weak reference is stored, so if nothing else holds the ad it can be
                // collected, and the next call then builds a fresh one.
                activity.interstitialRef = new WeakReference<>(ad);
            }
            if (ad != null) {
                ad.loadAd();
            }
        } catch (Exception e) {
            // Setting interstitialEnabled to false sends every later call straight to
            // loadFallbackInterstitial.
            activity.interstitialRef = null;
            activity.interstitialEnabled = false;
        }
    }

    /**
     * Stops activity on the page: it ends the bottom bar animation, trims the page log, closes the
     * options menu and popups, pauses the three extra web views and every tab's web view, and
     * hides the banner. Each group of steps has its own try, so a failure in one group still lets
     * the later groups run.
     */
    private void pauseAll() {
        MainActivity activity = this.activity;
        activity.pauseHandler.removeCallbacksAndMessages(null);
        try {
            if (activity.bottomBarRef != null) {
                final RelativeLayout llbottom = activity.bottomBarRef.get();
                if (llbottom != null) {
                    llbottom.clearAnimation();
                }
            }
            // The log is measured in bytes of the default charset and dropped once it passes 164 *
            // 1024 = 167936 bytes; a 170000-byte log is replaced by an empty builder, while a
            // 100000-byte one is kept.
            if (activity.pageLog.toString().getBytes().length > 164 * 1024) {
                activity.pageLog = new StringBuilder();
            }
        } catch (Exception ignore) {
        }
        // With the PIN lock on, the options popup is dismissed here only when isShowing is true;
        // the later block dismisses it whether or not the lock is on.
        if (activity.pinLockEnabled) {
            try {
                if (activity.menuRef != null) {
                    Menu mymenu = activity.menuRef.get();
                    if (mymenu != null && mymenu.hasVisibleItems()) {
                        mymenu.close();
                    }
                }
                if (activity.optionsPopupRef != null && activity.optionsPopupRef.get() != null && activity.optionsPopupRef.get().isShowing()) {
                    activity.optionsPopupRef.get().dismiss();
                }
            } catch (Exception ignore) {
            }
        }
        // Each extra web view is paused through its weak reference, and a cleared reference is
        // skipped. All three share one try, so an exception in an earlier one leaves the later
        // ones unpaused.
        try {
            if (activity.extraWebViewRef != null) {
                final MainActivity.ExWebView webView1 = activity.extraWebViewRef.get();
                if (webView1 != null) {
                    webView1.onPause();
                }
            }
            if (activity.auxWebViewRef != null) {
                final MainActivity.ExWebView webView1 = activity.auxWebViewRef.get();
                if (webView1 != null) {
                    webView1.onPause();
                }
            }
            if (activity.standaloneWebViewRef != null) {
                final WebView webView1 = activity.standaloneWebViewRef.get();
                if (webView1 != null) {
                    webView1.onPause();
                }
            }
        } catch (Exception ignore) {
        }
        try {
            if (activity.incognitoPopupRef != null) {
                final PopupWindow pw = activity.incognitoPopupRef.get();
                if (pw != null) {
                    pw.dismiss();
                }
            }
        } catch (Exception ignore) {
        }
        try {
            if (activity.optionsPopupRef != null) {
                final PopupWindow pw = activity.optionsPopupRef.get();
                if (pw != null) {
                    pw.dismiss();
                }
            }
        } catch (Exception ignore) {
        }
        try {
            if (activity.mainMenuPopupRef != null) {
                if (activity.mainMenuPopupRef.get() != null) {
                    if (activity.mainMenuPopupRef.get().isShowing()) {
                        activity.mainMenuPopupRef.get().dismiss();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        try {
            if (activity.menuRef != null) {
                if (activity.menuRef.get() != null) {
                    if (activity.menuRef.get().hasVisibleItems()) {
                        activity.menuRef.get().close();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        // Cleared before the tab loop, so it reads false even if pausing a tab throws.
        activity.webViewsActive = false;
        // Walks indexes 0 to pageCount - 1 of tabViews. A missing view or web view is skipped, and
        // an exception for one tab moves on to the next tab.
        for (int i = 0; i < activity.pageCount; i++) {
            try {
                final View v = activity.tabViews.get(i);
                if (v != null) {
                    final CCWebView WebView1 = v.findViewById(R.id.webViewI);
                    if (WebView1 != null) {
                        try {
                            // Background tabs only have every video and audio element paused, and
                            // no result is asked for.
                            if (i != activity.currentPage) {
                                WebView1.evaluateJavascript("javascript:(function() {" +
                                        "try {" +
                                        "    var videos = document.getElementsByTagName('video');" +
                                        "    for (var i = 0; i < videos.length; i++) {" +
                                        "      videos[i].pause();" +
                                        "    }" +
                                        "document.querySelectorAll('audio').forEach(function(audio){audio.pause();});" +
                                        "} catch (e) {}" +
                                        "})();", null);
                            } else {
                                // For the visible tab, the index of each video that was playing is
                                // pushed to window.VideoControl.videoStates before it is paused.
                                // The script returns true when at least one video was paused;
                                // EvalResultCallback mode 1 receives that value as a string.
                                WebView1.evaluateJavascript("javascript:(function() {" +
                                        "try {" +
                                        "var videoStates = [];" +
                                        "var videos = document.getElementsByTagName('video');" +
                                        "window.VideoControl = { videoStates: videoStates };" +
                                        "     var isPau=false;" +
                                        "for (var i = 0; i < videos.length; i++) {" +
                                        "    if (!videos[i].paused) {" +
                                        "        videoStates.push(i);" +
                                        "        videos[i].pause(); isPau=true;" +
                                        "    }" +
                                        "} return isPau;} catch (e) {}})();", new EvalResultCallback(activity, 1));
                            }
                        } catch (Exception ignored) {
                        }
                        // The inner try around the script means the view is paused even when
                        // evaluateJavascript throws.
                        WebView1.onPause();
                    }
                }
            } catch (Exception ignore) {
            }
        }
        try {
            // Banner teardown runs only while a banner is showing. bannerShowing is cleared first,
            // so a second pause does not do it again.
            if (activity.bannerAdsEnabled || activity.bannerAdsFallback) {
                if (activity.bannerShowing) {
                    activity.bannerShowing = false;
                    // Auto-refresh is stopped only for a MAX banner that has loaded, but the
                    // banner container is hidden in either case.
                    if (activity.maxBannerEnabled && activity.maxBannerLoaded) {
                        if (activity.maxBannerRef != null) {
                            final MaxAdView mBannerAd = activity.maxBannerRef.get();
                            if (mBannerAd != null) {
                                mBannerAd.stopAutoRefresh();
                            }
                        }
                    }
                    if (activity.bannerContainerRef != null) {
                        if (activity.bannerContainerRef.get() != null) {
                            activity.bannerContainerRef.get().setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Marks the activity as in the foreground, fills an empty language code from the default
     * locale, decides whether the PIN page must come up, resumes the three extra web views and
     * resets MusicService.warningState. Each step catches its own exceptions, so the final reset
     * is reached on every call.
     */
    private void resumeAll() {
        MainActivity activity = this.activity;
        activity.resumeHandler.removeCallbacksAndMessages(null);
        try {
            activity.isForeground = true;
            if (activity.languageCode.isEmpty()) {
                activity.languageCode = Locale.getDefault().getLanguage();
            }
        } catch (Exception ignore) {
        }
        try {
            final long current = Calendar.getInstance().getTimeInMillis();
            // The lock is considered only when it is enabled, the stored PIN is not "0000",
            // lockOnResume is set and the lock is not suspended; any other combination goes
            // straight to onUnlockedResume.
            if (activity.pinLockEnabled && !activity.pinCode.equals("0000") && activity.lockOnResume
                    && !activity.lockSuspended) {
                final SharedPreferences preferences = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                // When no pausetime is stored, current itself is the default, so timediff is 0 and
                // the lock fires only if both lockTimeout and wakeDelay are 0 or less.
                final long savedtime = preferences.getLong("pausetime", current);
                final long timediff = (current - savedtime);
                // Both limits are in milliseconds and both must have passed. With lockTimeout
                // 30000, wakeDelay 5000 and a pause 40000 ms ago, the lock is shown. After only
                // 10000 ms, reset is false and the app resumes unlocked.
                final boolean reset = (timediff >= (long) activity.lockTimeout);
                final boolean wakenow = (timediff >= activity.wakeDelay);
                if (reset && wakenow) {
                    activity.prepareLock();
                    try {
                        // The PIN page is built later, as mode 26 on loginHandler, after
                        // prepareLock has run here.
                        activity.loginHandler.post(new ActivityActionRunnable(activity, 26));
                    } catch (Exception ignore) {
                    }
                    // wakeDelay is set to 0 on both paths, so it can hold back only one lock
                    // check; after that, lockTimeout decides alone.
                    activity.wakeDelay = 0;
                } else {
                    activity.wakeDelay = 0;
                    activity.onUnlockedResume();
                }
            } else {
                activity.onUnlockedResume();
            }
        } catch (Exception ignore) {
        }
        try {
            if (activity.extraWebViewRef != null) {
                final MainActivity.ExWebView webView1 = activity.extraWebViewRef.get();
                if (webView1 != null) {
                    webView1.onResume();
                }
            }
            if (activity.auxWebViewRef != null) {
                final MainActivity.ExWebView webView1 = activity.auxWebViewRef.get();
                if (webView1 != null) {
                    webView1.onResume();
                }
            }
            if (activity.standaloneWebViewRef != null) {
                final WebView webView1 = activity.standaloneWebViewRef.get();
                if (webView1 != null) {
                    webView1.onResume();
                }
            }
        } catch (Exception ignore) {
        }
        MusicService.warningState = 0;
    }

    /**
     * Sets the refresh icon and related labels from the page state. When the page state holds the
     * download marker, or media was detected, the download icon is shown. Otherwise a ?_d= or ?_t=
     * suffix is stripped from the current URL and the clean URL is reloaded, the private label is
     * refreshed, and the host decides the icon. navIconPending is cleared before any branch runs.
     */
    private void refreshNavIcon() {

        MainActivity activity = this.activity;
        activity.navIconHandler.removeCallbacksAndMessages(null);
        activity.navIconPending = false;
        try {
            if (activity.pageState.contains(activity.downloadMarker)
                    || !activity.detectedMedia.isEmpty()) {
                if (activity.refreshIconRef != null) {
                    final ImageView refimg = activity.refreshIconRef.get();
                    if (refimg != null) {
                        refimg.setImageResource(R.drawable.cud);
                    }
                }
                // The available button is enlarged to 1.5 times and given the available image only
                // outside private mode, and only when the page log holds the available marker.
                if (!activity.privateMode
                        && activity.pageLog.toString().contains(activity.availableMarker)
                        && !activity.privateMode) {
                    if (activity.availableButtonRef != null) {
                        final ImageButton refimg = activity.availableButtonRef.get();
                        if (refimg != null) {
                            refimg.setScaleX(1.5f);
                            refimg.setScaleY(1.5f);
                            refimg.setImageResource(R.drawable.ic_available);
                        }
                    }
                }
            } else {
                String url = activity.getCurrentUrl();
                boolean hasmiddle = false;
                // ?_d= is checked before ?_t=. For a URL ending in page?_d=7, everything from ?_d=
                // on is dropped, leaving it ending in page. That shorter URL is then added to
                // history and loaded in the current tab.
                if (url.contains("?_d=")) {
                    url = url.substring(0, url.indexOf("?_d="));
                    hasmiddle = true;
                } else {
                    if (url.contains("?_t=")) {
                        url = url.substring(0, url.indexOf("?_t="));
                        hasmiddle = true;
                    }
                }
                if (hasmiddle) {
                    try {
                        final View usedpager = activity.tabViews.get(activity.currentPage);
                        if (usedpager != null) {
                            final CCWebView webview = usedpager.findViewById(R.id.webViewI);
                            if (webview != null) {
                                activity.addHistory(url);
                                webview.loadUrl(url);
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
                // The text is set only when it lacks the prv string, so styleLabel runs when the
                // label changes, not on every refresh.
                if (activity.prvModeActive || activity.prvModeRequested) {
                    try {
                        if (activity.prvLabelRef != null) {
                            final TextView prv = activity.prvLabelRef.get();
                            if (prv != null) {
                                if (!prv.getText().toString().contains(activity.getString(R.string.prv))) {
                                    prv.setText(activity.getString(R.string.prv));
                                    activity.styleLabel(prv);
                                }
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
                // The home icon is chosen when private mode is active, or when the URL lacks
                // either siteHost or siteVideoHost. So the else branch needs both hosts in the
                // URL, and even then it shows the download icon only for a /video/ path; otherwise
                // the icon is left as it was.
                if (activity.prvModeActive
                        || !url.contains(activity.siteHost)
                        || !url.contains(activity.siteVideoHost)) {
                    if (activity.refreshIconRef != null) {
                        final ImageView refimg = activity.refreshIconRef.get();
                        if (refimg != null) {
                            refimg.setImageResource(R.drawable.ic_refresh_home);
                        }
                    }
                } else {
                    if (url.contains(activity.siteVideoHost)
                            && url.contains("/video/")) {
                        if (activity.refreshIconRef != null) {
                            final ImageView refimg = activity.refreshIconRef.get();
                            if (refimg != null) {
                                refimg.setImageResource(R.drawable.cud);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Checks the backup sections that were read into the activity's import fields. When they are
     * empty or hold nothing usable, it reports a file error and zeroes the progress bar. Otherwise
     * it hands them to a background thread to be stored.
     */
    private void startFileDownload() {
        MainActivity activity = this.activity;
        activity.dialogHandler.removeCallbacksAndMessages(null);
        // The restore step after DownloadTask 16 split the picked backup into the import fields.
        // With nothing left of it the progress bar is reset to 0 and an error is shown. The bar
        // comes from a weak reference and may be gone, which the inner try absorbs.
        if (activity.importText == null || activity.importText.isEmpty()) {
            activity.showMessage(activity.getString(R.string.fileerror));
            try {
                final ProgressBar progress = activity.downloadProgressRef.get();
                if (progress != null) {
                    progress.setProgress(0);
                }
            } catch (Exception ignore) {
            }
            return;
        }
        // the error is shown only when none of the sections carries a line break and no note was read
        if (!activity.importTabInfo.contains("!iFBUrl") && !activity.importText.contains("\n")
                && (activity.importHistory == null || !activity.importHistory.contains("\n"))
                && (activity.importHome == null || !activity.importHome.contains("\n"))
                && (activity.importAdHosts == null || !activity.importAdHosts.contains("\n"))
                && (activity.importAdHosts1 == null || !activity.importAdHosts1.contains("\n"))
                && (activity.importInput == null || !activity.importInput.contains("\n"))
                && (activity.importNote == null || activity.importNote.isEmpty())) {
            try {
                final ProgressBar progress = activity.downloadProgressRef.get();
                if (progress != null) {
                    progress.setProgress(0);
                }
            } catch (Exception ignore) {
            }
            activity.showMessage(activity.getString(R.string.fileerror));
            return;
        }
        try {
            // The sections are stored on a new thread as ActivityRunnable mode 19, which gets a
            // weak reference so the thread does not keep the activity alive.
            final WeakReference<MainActivity> wa =
                    new WeakReference<>(activity);
            // The one-element array only wraps the runnable. The thread starts at once, and
            // nothing here waits for it to finish.
            final Runnable[] r = {new ActivityRunnable(activity, wa, 19)};
            new Thread(r[0]).start();
        } catch (Exception ignore) {
            // A failure to start the thread gives the same file error as bad input.
            activity.showMessage(activity.getString(R.string.fileerror));
        }
    }

    /**
     * Closes the dialog held in dialogRef if it is showing, then passes an empty string to
     * showMessage. Both steps share one try, so an exception while dismissing also skips the
     * message.
     */
    private void dismissDialog() {
        MainActivity activity = this.activity;
        activity.dialogHandler.removeCallbacksAndMessages(null);
        try {
            if (activity.dialogRef != null) {
                if (activity.dialogRef.get() != null) {
                    if (activity.dialogRef.get().isShowing()) {
                        activity.dialogRef.get().dismiss();
                    }
                }
            }
            activity.showMessage("");
        } catch (Exception ignore) {
        }
    }

    /**
     * Replaces any showing ad-warning popup with a new one inflated from adwarn. It is placed at
     * the bottom, raised by bottomOffset, with the window behind dimmed at 0.8. The update button
     * goes to PopupClickListener mode 2, RunnableTask mode 11 gets the popup after 7000 ms on
     * dialogHandler, and PopupDismissResetListener mode 10 runs on dismiss.
     */
    private void showAdWarning() {
        MainActivity activity = this.activity;
        final Handler hndlr = activity.dialogHandler;
        hndlr.removeCallbacksAndMessages(null);
        if (activity.adWarningPopupRef != null) {
            if (activity.adWarningPopupRef.get() != null) {
                if (activity.adWarningPopupRef.get().isShowing()) {
                    activity.adWarningPopupRef.get().dismiss();
                }
            }
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.adwarn, null);
        // Set before the popup is shown, so it is already true if showAtLocation throws.
        activity.adWarningShown = true;
        PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        activity.adWarningPopupRef = new WeakReference<>(popupWindow);
        // Outside touches are off, so tapping the dimmed area does not close the popup.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, activity.bottomOffset);
        final Button update = popupView.findViewById(R.id.update);
        update.setOnClickListener(new PopupClickListener(activity, popupWindow, 2));
        // dialogHandler was cleared at the start of this method, so a second call cancels the
        // earlier popup's pending task before posting its own.
        hndlr.postDelayed(new RunnableTask(11, activity, popupWindow), 7000);
        popupWindow.setOnDismissListener(new PopupDismissResetListener(activity, 10));
        /* to darken background */
        try {
            final PopupWindow vpw = popupWindow;
            // The parent of the content view is the popup's window view. Replacing its layout
            // params flags with FLAG_DIM_BEHIND and calling updateViewLayout is what dims the
            // activity behind it.
            View container = (View) vpw.getContentView().getParent();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.8f;
            if (wm != null) {
                wm.updateViewLayout(container, p);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * limitState 1 passes an empty string to showMessage, 2 shows the limit text, and any other
     * value only clears the pending flag and the handler.
     */
    private void showLimitMessage() {
        MainActivity activity = this.activity;
        activity.limitHandler.removeCallbacksAndMessages(null);
        activity.limitPending = false;
        if (activity.limitState == 1) {
            activity.showMessage("");
        } else if (activity.limitState == 2) {
            activity.showMessage(activity.getString(R.string.limit));
        }
    }

    /**
     * Works as a toggle. When a dialog in dialogRef is showing, it is dismissed and nothing new
     * appears. Otherwise an AlertDialog built with theme value 5 shows the reqm text and a
     * Continue button handled by AppSettingsClickListener mode 1; a touch outside cancels it.
     */
    private void showRequiredDialog() {
        MainActivity activity = this.activity;
        activity.dialogHandler.removeCallbacksAndMessages(null);
        try {
            if (activity.dialogRef != null) {
                if (activity.dialogRef.get() != null) {
                    if (activity.dialogRef.get().isShowing()) {
                        activity.dialogRef.get().dismiss();
                        return;
                    }
                }
            }
            Dialog mydialog = new AlertDialog.Builder(activity, 5)
                    .setMessage(activity.getString(R.string.reqm))
                    .setPositiveButton(activity.getString(R.string.Continue),
                            new AppSettingsClickListener(activity, 1)).show();
            mydialog.setCanceledOnTouchOutside(true);
            // Stored so that the next call here, mode 16 and dismissDialog can all find this
            // dialog.
            activity.dialogRef = new WeakReference<>((AlertDialog) mydialog);
        } catch (Exception ignore) {
        }
    }


    /**
     * Shows the PIN entry page. The first time, it finds the layout, stores weak references to it,
     * its eight PIN dots and its label, and wires the digit, backspace and finish buttons. Later
     * calls only make the page visible again, hide the keyboard, reset the dots and clear the
     * entered PIN. Both paths clear lockOnResume and set loginShowing.
     */
    private void showLoginPage() {
        MainActivity activity = this.activity;
        activity.loginHandler.removeCallbacksAndMessages(null);
        // A non-null loginPageRef marks the page as already wired, so the else branch reuses the
        // stored views and never wires the listeners again.
        if (activity.loginPageRef == null) {
            final RelativeLayout loginpage = activity.findViewById(R.id.loginpage);
            if (loginpage != null) {
                ViewTreeObserver viewTreeObserver = loginpage.getViewTreeObserver();
                // The layout listener is attached before the page becomes visible, so it is in
                // place for the layout pass that the visibility change triggers.
                viewTreeObserver.addOnGlobalLayoutListener(new LayoutReadyListener(activity, loginpage, 4));
                loginpage.setVisibility(View.VISIBLE);
                activity.loginPageRef = new WeakReference<>(loginpage);

                final ImageView circle1 = activity.findViewById(R.id.circle1);
                final ImageView circle2 = activity.findViewById(R.id.circle2);
                final ImageView circle3 = activity.findViewById(R.id.circle3);
                final ImageView circle4 = activity.findViewById(R.id.circle4);
                final ImageView circle5 = activity.findViewById(R.id.circle5);
                final ImageView circle6 = activity.findViewById(R.id.circle6);
                final ImageView circle7 = activity.findViewById(R.id.circle7);
                final ImageView circle8 = activity.findViewById(R.id.circle8);
                activity.pinDot1Ref = new WeakReference<>(circle1);
                activity.pinDot2Ref = new WeakReference<>(circle2);
                activity.pinDot3Ref = new WeakReference<>(circle3);
                activity.pinDot4Ref = new WeakReference<>(circle4);
                activity.pinDot5Ref = new WeakReference<>(circle5);
                activity.pinDot6Ref = new WeakReference<>(circle6);
                activity.pinDot7Ref = new WeakReference<>(circle7);
                activity.pinDot8Ref = new WeakReference<>(circle8);

                TextView loginlabel = activity.findViewById(R.id.loginlabel);
                activity.loginLabelRef = new WeakReference<>(loginlabel);
                try {
                    final TextView ltxt = activity.findViewById(R.id.logintext);
                    Pv.applyGradientText(ltxt, activity.getString(R.string.appname));
                } catch (Exception ignore) {
                }
                try {
                    // The label asks for a PIN or a fingerprint only when the device reports
                    // fingerprint support and fingerprintEnabled is set; otherwise it asks for the
                    // PIN alone.
                    if (activity.isFingerprintAvailable() && activity.fingerprintEnabled) {
                        loginlabel.setText(activity.getString(R.string.enterpinf));
                    } else {
                        loginlabel.setText(activity.getString(R.string.enterpin));
                    }
                } catch (Exception ignore) {
                }

                // Digits 0 to 8 use ButtonClickListener modes 15 to 23 in order, while digit 9
                // uses mode 13 and the finish button uses mode 14.
                final View digit0 = activity.findViewById(R.id.in0);
                digit0.setOnClickListener(new ButtonClickListener(activity, 15));
                final View digit1 = activity.findViewById(R.id.in1);
                digit1.setOnClickListener(new ButtonClickListener(activity, 16));
                final View digit2 = activity.findViewById(R.id.in2);
                digit2.setOnClickListener(new ButtonClickListener(activity, 17));
                final View digit3 = activity.findViewById(R.id.in3);
                digit3.setOnClickListener(new ButtonClickListener(activity, 18));
                final View digit4 = activity.findViewById(R.id.in4);
                digit4.setOnClickListener(new ButtonClickListener(activity, 19));
                final View digit5 = activity.findViewById(R.id.in5);
                digit5.setOnClickListener(new ButtonClickListener(activity, 20));
                final View digit6 = activity.findViewById(R.id.in6);
                digit6.setOnClickListener(new ButtonClickListener(activity, 21));
                final View digit7 = activity.findViewById(R.id.in7);
                digit7.setOnClickListener(new ButtonClickListener(activity, 22));
                final View digit8 = activity.findViewById(R.id.in8);
                digit8.setOnClickListener(new ButtonClickListener(activity, 23));
                final View digit9 = activity.findViewById(R.id.in9);
                digit9.setOnClickListener(new ButtonClickListener(activity, 13));
                final View loginpage2 = loginpage;
                // Touches on the page itself go to a q_2 listener built with 6.
                loginpage2.setOnTouchListener(new com.applovin.impl.adview.q_2(6));
                final View backspace = activity.findViewById(R.id.inback);
                // Backspace has two listeners: a long press goes to LongClickActionListener mode 4
                // and a tap goes to DeleteConfirmListener mode 0, each given the page.
                backspace.setOnLongClickListener(new LongClickActionListener(activity, loginpage, 4));
                backspace.setOnClickListener(new DeleteConfirmListener(activity, (RelativeLayout) loginpage2, 0));

                final View finish = activity.findViewById(R.id.finisha);
                finish.setOnClickListener(new ButtonClickListener(activity, 14));
                activity.lockOnResume = false;
                activity.loginShowing = true;
            }
        } else {
            try {
                final RelativeLayout loginpage = activity.loginPageRef.get();
                if (loginpage != null) {
                    loginpage.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignore) {
            }
            activity.hideKeyboard();
            try {
                // The dots are reset only when all eight references exist and all eight views are
                // still alive. Otherwise the dots keep their last look, but enteredPin is still
                // cleared.
                if (activity.pinDot1Ref != null
                        && activity.pinDot2Ref != null
                        && activity.pinDot3Ref != null
                        && activity.pinDot4Ref != null
                        && activity.pinDot5Ref != null
                        && activity.pinDot6Ref != null
                        && activity.pinDot7Ref != null
                        && activity.pinDot8Ref != null) {
                    final ImageView circle1 = activity.pinDot1Ref.get();
                    final ImageView circle2 = activity.pinDot2Ref.get();
                    final ImageView circle3 = activity.pinDot3Ref.get();
                    final ImageView circle4 = activity.pinDot4Ref.get();
                    final ImageView circle5 = activity.pinDot5Ref.get();
                    final ImageView circle6 = activity.pinDot6Ref.get();
                    final ImageView circle7 = activity.pinDot7Ref.get();
                    final ImageView circle8 = activity.pinDot8Ref.get();
                    if (circle1 != null
                            && circle2 != null && circle3 != null && circle4 != null
                            && circle5 != null && circle6 != null && circle7 != null
                            && circle8 != null) {
                        // A fresh entry shows four empty dots, with dots five to eight hidden.
                        circle1.setImageResource(R.drawable.ic_round);
                        circle2.setImageResource(R.drawable.ic_round);
                        circle3.setImageResource(R.drawable.ic_round);
                        circle4.setImageResource(R.drawable.ic_round);
                        circle5.setVisibility(View.GONE);
                        circle6.setVisibility(View.GONE);
                        circle7.setVisibility(View.GONE);
                        circle8.setVisibility(View.GONE);
                    }
                }
                activity.enteredPin = "";
            } catch (Exception ignore) {
            }
            activity.lockOnResume = false;
            activity.loginShowing = true;
        }
    }

    /**
     * Opens GallaryA and passes it the bottom inset, which is computed only while it is still 0.
     * Overlays are closed before the launch. Afterwards fullscreen is left and the toolbar is
     * hidden unless pinned; these last steps run even if the launch threw.
     */
    private void openGallery() {
        MainActivity activity = this.activity;
        activity.launchHandler.removeCallbacksAndMessages(null);
        if (activity.bottomInsetPx == 0) {
            activity.bottomInsetPx = MainActivity.computeBottomInset(activity);
        }
        activity.galleryOpened = true;
        activity.closeOverlays();
        try {
            // With lockOnResume cleared, resumeAll takes the unlocked path when the app comes back
            // from this activity. F7 is set alongside it.
            activity.lockOnResume = false;
            activity.F7 = true;
            final Bundle ifbundle = new Bundle();
            // The inset travels under the key BottomPix, inside a bundle stored as the extra
            // BottomPixA.
            ifbundle.putInt("BottomPix", activity.bottomInsetPx);
            final Intent intent = new Intent(activity.appContext, GallaryA.class);
            intent.putExtra("BottomPixA", ifbundle);
            activity.startActivity(intent);
        } catch (Exception ignore) {
        }
        if (activity.fullscreenActive) {
            activity.exitFullscreen();
        }
        if (!activity.toolbarPinned) activity.setToolbarVisible(false);
    }

    /**
     * Clears queued posts on actionHandler, then lets the activity run its pending action.
     */
    private void showAction() {
        MainActivity activity = this.activity;
        final Handler actionHandler = activity.actionHandler;
        actionHandler.removeCallbacksAndMessages(null);
        activity.runPendingAction();
    }

    /**
     * Launches mynote with lockOnResume cleared and F7 set, so returning does not ask for the PIN;
     * the toolbar is hidden afterwards unless pinned.
     */
    private void startNotes() {
        MainActivity activity = this.activity;
        activity.launchHandler.removeCallbacksAndMessages(null);
        try {
            activity.lockOnResume = false;
            activity.F7 = true;
            final Intent webpage = new Intent(activity.appContext, mynote.class);
            activity.startActivity(webpage);
        } catch (Exception ignore) {
        }
        if (!activity.toolbarPinned) activity.setToolbarVisible(false);
    }

    /**
     * Runs prepareExternalLaunch, then starts Pv from launchContext with a bundle under Pdfpath
     * whose loadbutton is true. The toolbar is hidden afterwards unless pinned, even if the launch
     * failed.
     */
    private void startPdfReader() {
        MainActivity activity = this.activity;
        activity.launchHandler.removeCallbacksAndMessages(null);
        activity.prepareExternalLaunch();
        try {
            final Intent pdfReader1 = new Intent(activity.launchContext, Pv.class);
            final Bundle ifbundled4 = new Bundle();
            ifbundled4.putBoolean("loadbutton", true);
            pdfReader1.putExtra("Pdfpath", ifbundled4);
            activity.startActivity(pdfReader1);
        } catch (Exception ignore) {
        }
        if (!activity.toolbarPinned) activity.setToolbarVisible(false);
    }

    /**
     * Opens the tab list Wlist. Lock and foreground flags are set first and the tabs are saved,
     * then the page number and total are worked out and sent as extras together with the
     * private-mode flag.
     */
    private void startTab() {
        MainActivity activity = this.activity;
        activity.launchHandler.removeCallbacksAndMessages(null);
        activity.lockOnResume = false;
        activity.F7 = true;
        activity.isForeground = false;
        activity.tabsOpened = true;
        // The list reads the tabs as they are now ("PageLists" written here), the current one
        // included.
        activity.saveTabs(true);
        // currentPageNo is one-based, and the total is never below it. With currentTab 4 and a
        // saved totalpage of 3, both extras become 5; with no saved value the total is at least 1.
        activity.currentPageNo = activity.currentTab + 1;
        activity.totalPages = Math.max(activity.pageListsPrefs.getInt("totalpage", 1), activity.currentPageNo);
        final Intent wtapintent = new Intent(activity, Wlist.class);
        wtapintent.putExtra("totalpage", activity.totalPages);
        wtapintent.putExtra("currpageNo", activity.currentPageNo);
        wtapintent.putExtra("Privatemode", activity.privateMode);
        // REORDER_TO_FRONT brings an existing Wlist instance forward instead of stacking a new
        // one.
        wtapintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(wtapintent);
        if (!activity.toolbarPinned) {
            activity.setToolbarVisible(false);
        }
    }

    /**
     * Builds the backup dialog from the backres layout. It cannot be cancelled by back or by
     * touches outside. It picks the backup folder, makes it when absent, proposes a file name with
     * a timestamp, and wires the name field and buttons. Both button click handlers are replaced
     * after show(), so the builder's listeners never run and the dialog closes only when the new
     * handlers close it.
     */
    private void backupPageList() {
        MainActivity activity = this.activity;
        activity.dialogHandler.removeCallbacksAndMessages(null);
        try {
            final AlertDialog.Builder alDialogBuilder = new AlertDialog.Builder(activity);
            alDialogBuilder.setCancelable(false);
            final LayoutInflater restinflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View restview = restinflater.inflate(R.layout.backres, null);
            final TextView labtit = restview.findViewById(R.id.exporttit);
            labtit.setText(activity.getString(R.string.listbackup));
            final TextView flexit = restview.findViewById(R.id.flexits);
            final TextView pftxt = restview.findViewById(R.id.pfolder);
            final ProgressBar restProgr = restview.findViewById(R.id.RestoreProgr);
            // With usePublicDownloads off, backups go under the external storage root; with it on,
            // they go in the public Downloads folder. Both paths end with Ifbrowser/.
            if (!activity.usePublicDownloads) {
                activity.backupFolder = Environment.getExternalStorageDirectory()
                        + "/Ifbrowser/";
            } else {
                activity.backupFolder = Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_DOWNLOADS) + File.separator +
                        "Ifbrowser/";
            }
            // The folder is made here when nothing was downloaded yet, as the download flow
            // (ActivityRunnable 17) makes it.
            File backupDir = new File(activity.backupFolder);
            if (!backupDir.exists()) {
                // mkdir makes only the last path segment.
                backupDir.mkdir();
            }
            final EditText eBname = restview.findViewById(R.id.edpagename);
            // The proposed name is the app name, then month abbreviation, day and four-digit year,
            // then hour, minutes, seconds and the AM/PM marker joined by underscores in the
            // default locale, then .bk.
            final String restoredFnamer =
                    activity.getString(R.string.appname) +
                            new SimpleDateFormat
                                    ("MMMddyyyy_h_mm_ssa", Locale.getDefault())
                                    .format(Calendar.getInstance().getTimeInMillis()) + ".bk";
            eBname.setText(restoredFnamer);
            final TextView title = restview.findViewById(R.id.pselectfolder);
            title.setText(activity.getString(R.string.backupfolder));
            pftxt.setText(activity.backupFolder);
            alDialogBuilder.setView(restview);
            try {
                // The name field gets ClearButtonTouchListener2 mode 2 for touches, and
                // PathRenameWatcher receives the folder and flexit labels to work with as the text
                // changes.
                eBname.setOnTouchListener(new ClearButtonTouchListener2(eBname, 2));
                eBname.addTextChangedListener(new PathRenameWatcher(activity, pftxt, flexit));
            } catch (Exception ignore) {
            }
            alDialogBuilder.setPositiveButton(activity.getString(R.string.save), new PositiveButtonListener(1));
            alDialogBuilder.setNegativeButton(activity.getString(R.string.Bbutton5), new PositiveButtonListener(2));
            final AlertDialog alertDialog = alDialogBuilder.create();
            alertDialog.show();
            // getButton returns the buttons only after show(), which is why their text size and
            // click listeners are set after it.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            activity.dialogRef = new WeakReference<>(alertDialog);
            // The negative button goes to ClickDispatcher2 mode 2 with the name field and dialog.
            // The positive button goes to DialogClickListener with the name field, folder label,
            // flexit label, progress bar, root view, title and dialog.
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ClickDispatcher2(activity, eBname, alertDialog, 2));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogClickListener(activity, eBname, pftxt, flexit,
                    restProgr, restview, title, alertDialog));
        } catch (Exception ignore) {
        }
    }

    /**
     * Runs the action for mode. Many cases create or change views, which Android allows only on
     * the UI thread, so the runnable has to be run there.
     */
    @Override
    public void run() {

        MainActivity activity = this.activity;
        switch (this.mode) {

            case 0: {
                // delete saved page files that are no longer listed in any page
                final File savedDir = new File(activity.savedPagesDir);
                // When the folder is missing, deletion is skipped, but the cleanup call below
                // still runs.
                if (savedDir.exists() && savedDir.isDirectory()) {
                    final StringBuilder listed = new StringBuilder();
                    try {
                        final SharedPreferences lists = activity.getSharedPreferences("StLists", Context.MODE_PRIVATE);
                        // The listed paths are the non-empty StLists entries page0 to
                        // page(totalPages - 1), each followed by a newline. With totalPages 3, the
                        // keys page0, page1 and page2 are read.
                        for (int page = 0; page < activity.totalPages; page++) {
                            final String entry = lists.getString("page" + page, "");
                            if (!entry.isEmpty()) {
                                listed.append(entry);
                                listed.append("\n");
                            }
                        }
                    } catch (Exception ignore) {
                    }
                    String[] names;
                    try {
                        names = savedDir.list();
                    } catch (Exception ignore) {
                        names = null;
                    }
                    if (names != null) {
                        for (String name : names) {
                            try {
                                final File savedFile = new File(savedDir, name);
                                // Subdirectories are never deleted. The newline makes the match
                                // end at the path's end, so /d/a.htm is deleted even when
                                // /d/a.html is listed, because /d/a.htm followed by a newline is
                                // not found.
                                if (!savedFile.isDirectory() && listed.indexOf(savedFile.getAbsolutePath() + "\n") <= -1) {
                                    savedFile.delete();
                                }
                            } catch (Exception ignore) {
                            }
                        }
                    }
                }
                try {
                    // finishStorageCleanup receives cleanupTarget whether or not the folder
                    // existed.
                    MainActivity.finishStorageCleanup(activity, activity.cleanupTarget);
                } catch (Exception ignore) {
                }
                break;
            }
            case 1:
                activity.swipeHandler.removeCallbacksAndMessages(null);
                try {
                    final View currentView = activity.tabViews.get(activity.currentPage);
                    if (currentView != null) {
                        final CCWebView webView = currentView.findViewById(R.id.webViewI);
                        if (webView != null) {
                            // simulate a short horizontal swipe on the current page
                            final long downTime = SystemClock.uptimeMillis();
                            // All three events share the down time. The finger moves from (0, 0)
                            // to (200, 0) in view pixels, with the move 100 ms and the release 200
                            // ms after the press.
                            final MotionEvent down = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 0f, 0f, 0);
                            webView.dispatchTouchEvent(down);
                            final long moveTime = downTime + 100L;
                            final MotionEvent move = MotionEvent.obtain(downTime, moveTime, MotionEvent.ACTION_MOVE, 200f, 0f, 0);
                            webView.dispatchTouchEvent(move);
                            final MotionEvent up = MotionEvent.obtain(downTime, moveTime + 100L, MotionEvent.ACTION_UP, 200f, 0f, 0);
                            webView.dispatchTouchEvent(up);
                            // Events made by obtain() come from a shared pool, so they are
                            // returned with recycle() once they have been dispatched.
                            down.recycle();
                            move.recycle();
                            up.recycle();
                        }
                    }
                } catch (Exception ignore) {
                }
                break;
            // Works as a toggle for the main menu. A showing menu is dismissed; otherwise
            // selection and the find bar are closed, the media list may be refreshed, and a bottom
            // popup is built from menumain with the date, incognito checkbox, ad-block controls
            // and a paged adapter.
            case 2: {
                // closeOverlays runs on both paths, before the showing check.
                activity.closeOverlays();
                if (activity.mainMenuPopupRef != null && activity.mainMenuPopupRef.get() != null
                        && activity.mainMenuPopupRef.get().isShowing()) {
                    activity.mainMenuPopupRef.get().dismiss();
                } else {
                    activity.hideKeyboard();
                    // Leaving selection mode sets the count to 0 and hides the selection bar.
                    activity.selectionMode = false;
                    activity.selectedCount = 0;
                    if (activity.selectionBarRef != null) {
                        final LinearLayout selectionBar = activity.selectionBarRef.get();
                        if (selectionBar != null) {
                            selectionBar.setVisibility(View.GONE);
                        }
                    }
                    if (activity.findBarRef != null) {
                        final TextView findBar = activity.findBarRef.get();
                        if (findBar != null && findBar.getVisibility() == View.VISIBLE) {
                            activity.closeFindBar(false);
                        }
                    }
                    try {
                        if (activity.mediaDetectEnabled && activity.mediaDetectActive) {
                            // When pageState holds both ifpp and #bblob, the list is refreshed
                            // without further checks. Otherwise a refresh needs a non-empty
                            // lastMediaUrl that isMediaUrl accepts.
                            if (!activity.pageState.contains("ifpp") || !activity.pageState.contains("#bblob")) {
                                if (!activity.lastMediaUrl.isEmpty() && activity.isMediaUrl("", activity.lastMediaUrl, true)) {
                                    activity.refreshMediaList();
                                }
                            } else {
                                activity.refreshMediaList();
                            }
                        }
                    } catch (Exception ignore) {
                    }
                    final LayoutInflater menuInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View menuView = menuInflater.inflate(R.layout.menumain, null);
                    final LockableViewPager menuPager = menuView.findViewById(R.id.menuPager);
                    final View pageDot0 = menuView.findViewById(R.id.ttg0);
                    final View pageDot2 = menuView.findViewById(R.id.ttg2);
                    final RelativeLayout llbottom = menuView.findViewById(R.id.llbottom);
                    try {
                        final TextView dateLabel = menuView.findViewById(R.id.datestr);
                        dateLabel.setText(new SimpleDateFormat("EEE, MMM, dd", Locale.getDefault()).format(new Date()));
                    } catch (Exception ignore) {
                    }
                    try {
                        menuView.findViewById(R.id.tabincognito).setVisibility(View.VISIBLE);
                        final TextView incognitoLabel = menuView.findViewById(R.id.taddb);
                        // Html.fromHtml with flag 0 gives the label an underline.
                        incognitoLabel.setText(Html.fromHtml("<u>" + activity.getString(R.string.inc) + "</u>", 0));
                        final CheckBox incognitoBox = menuView.findViewById(R.id.caddb);
                        incognitoBox.setChecked(activity.privateMode);
                        if (activity.privateMode) {
                            try {
                                // A checked incognito box gets the #E91E63 tint; an unchecked one
                                // keeps its default tint.
                                incognitoBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#E91E63")));
                            } catch (Exception ignore) {
                            }
                        }
                        // Label and box both use CheckAllListener, in modes 0 and 1, so a tap on
                        // either one reaches it.
                        incognitoLabel.setOnClickListener(new CheckAllListener(activity, incognitoBox, 0));
                        incognitoBox.setOnClickListener(new CheckAllListener(activity, incognitoBox, 1));
                    } catch (Exception ignore) {
                    }
                    try {
                        // The ad controls are set up only when lastPageUrl contains neither of the
                        // two hosts named here; on those pages the layout stays as inflated.
                        if (!activity.lastPageUrl.contains("google.com") && !activity.lastPageUrl.contains("youtube.com")) {
                            final LinearLayout removeAdLayout = menuView.findViewById(R.id.removeadlay);
                            final LinearLayout checkLayout = menuView.findViewById(R.id.lcheck);
                            final SwitchCompat tempAdSwitch = menuView.findViewById(R.id.tempryAd);
                            final CheckBox tempAdBox = menuView.findViewById(R.id.ctempryAd);
                            final ImageButton toggleButton = menuView.findViewById(R.id.ttb);
                            // With ad blocking off, the switch and the remove-ad row are hidden
                            // and an unchecked box is shown instead. With it on and blocked ads
                            // counted, the count row and its toggles are shown. With it on and a
                            // count of 0, neither branch changes anything.
                            if (!activity.adBlockEnabled) {
                                menuView.findViewById(R.id.icongap).setVisibility(View.VISIBLE);
                                toggleButton.setVisibility(View.GONE);
                                removeAdLayout.setVisibility(View.GONE);
                                checkLayout.setVisibility(View.VISIBLE);
                                tempAdSwitch.setVisibility(View.GONE);
                                tempAdBox.setVisibility(View.VISIBLE);
                                tempAdBox.setChecked(false);
                            } else if (activity.blockedAdsCount > 0) {
                                removeAdLayout.setVisibility(View.VISIBLE);
                                final TextView blockedLabel = menuView.findViewById(R.id.nadsblocked);
                                // The count label is kept weakly so the count can be updated while
                                // the menu is open.
                                activity.blockedCountLabelRef = new WeakReference<>(blockedLabel);
                                try {
                                    blockedLabel.setText(Html.fromHtml("<u>: " + activity.blockedAdsCount + " >></u>", 0));
                                } catch (Exception e) {
                                    // If fromHtml throws, the count is shown as plain text with
                                    // the same wording but no underline.
                                    blockedLabel.setText(": " + activity.blockedAdsCount + " >>");
                                }
                                final TextView adBlockTitle = menuView.findViewById(R.id.afb);
                                try {
                                    adBlockTitle.setText(Html.fromHtml("<u>" + activity.getString(R.string.adbl) + "</u>", 0));
                                } catch (Exception ignore) {
                                }
                                removeAdLayout.setOnClickListener(new ToggleClickListener(checkLayout, removeAdLayout, 0));
                                toggleButton.setOnClickListener(new ToggleClickListener(checkLayout, removeAdLayout, 1));
                            }
                            // Both check listeners are attached in every branch of this block,
                            // including the one where nothing is shown.
                            tempAdSwitch.setOnCheckedChangeListener(new CheckChangeListener(activity, 0));
                            tempAdBox.setOnCheckedChangeListener(new CheckChangeListener(activity, 1));
                        }
                    } catch (Exception ignore) {
                    }
                    // llbottom, the pager and the two page dots are tied together through
                    // PagerTabClickListener and TabColorListener, both mode 0; the adapter is set
                    // after the page listener.
                    llbottom.setOnClickListener(new PagerTabClickListener(menuPager, pageDot0, pageDot2, 0));
                    menuPager.addOnPageChangeListener(new TabColorListener(0, pageDot0, pageDot2, activity));
                    menuPager.setAdapter(new ActivityHolder2(activity));
                    final PopupWindow menuPopup = new PopupWindow(menuView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    // Its items close it as menuPopupRef.
                    activity.menuPopupRef = activity.mainMenuPopupRef = new WeakReference<>(menuPopup);
                    // Outside touches close this menu, unlike the ad-warning popup.
                    // mainMenuShowing is set only after showAtLocation returns, and
                    // PopupDismissResetListener mode 1 handles the dismiss.
                    menuPopup.setOutsideTouchable(true);
                    menuPopup.showAtLocation(menuView, Gravity.BOTTOM, 0, activity.bottomOffset);
                    activity.mainMenuShowing = true;
                    menuPopup.setOnDismissListener(new PopupDismissResetListener(activity, 1));
                    /* to darken background */
                    try {
                        View container = (View) menuPopup.getContentView().getParent();
                        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
                        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                        // The menu dims the page at 0.5, lighter than the 0.8 used by the
                        // ad-warning and incognito popups.
                        p.dimAmount = 0.5f;
                        if (wm != null) {
                            wm.updateViewLayout(container, p);
                        }
                    } catch (Exception ignore) {
                    }
                }
                // menuHandler is cleared at the end, so a menu post queued while this case ran is
                // dropped too.
                activity.menuHandler.removeCallbacksAndMessages(null);
                break;
            }
            case 3:
                // Refreshes the download list adapter and sets the download progress bar to 0. The
                // empty message goes to showMessage whenever downloadAdapterRef exists, even if
                // its adapter has been collected.
                activity.listRefreshHandler.removeCallbacksAndMessages(null);
                activity.listRefreshPending = false;
                try {
                    if (activity.downloadAdapterRef != null) {
                        final DownloadListAdapter adapter = activity.downloadAdapterRef.get();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        activity.showMessage("");
                    }
                } catch (Exception ignore) {
                }
                try {
                    if (activity.downloadProgressRef != null) {
                        final ProgressBar progress = activity.downloadProgressRef.get();
                        if (progress != null) {
                            progress.setProgress(0);
                        }
                    }
                } catch (Exception ignore) {
                }
                break;
            case 4:
                // Handles a finished page load. pageFinished is set on entry, so a later run while
                // it is still true does nothing.
                activity.pageHandler.removeCallbacksAndMessages(null);
                if (!activity.pageFinished) {
                    activity.pageFinished = true;
                    // With an error page showing, the page is hidden and reloadAfterError runs
                    // instead of the finish steps.
                    if (activity.errorPageShowing) {
                        if (activity.errorPageRef != null) {
                            final RelativeLayout errorPage = activity.errorPageRef.get();
                            if (errorPage != null) {
                                errorPage.setVisibility(View.GONE);
                            }
                        }
                        activity.errorPageShowing = false;
                        activity.reloadAfterError();
                    } else {
                        // For a normal finish, pendingRequest is dropped and the progress bar is
                        // set to 100.
                        activity.pendingRequest = null;
                        try {
                            final ProgressBar progress = activity.progressBarRef.get();
                            if (progress != null) {
                                progress.setProgress(100);
                            }
                        } catch (Exception ignore) {
                        }
                        try {
                            final String url = activity.getCurrentUrl();
                            // Only network URLs that start with http are remembered, so other
                            // schemes leave lastPageUrl unchanged.
                            if (url.startsWith("http") && URLUtil.isNetworkUrl(url)) {
                                activity.lastPageUrl = url;
                            }
                        } catch (Exception ignore) {
                        }
                        // Scripts go to the standalone web view when it is active, otherwise to
                        // the web view of the pager's current item. In both cases injectScripts
                        // runs before pageScript is evaluated.
                        if (activity.standaloneWebViewActive && activity.standaloneWebViewRef != null) {
                            final WebView standalone = activity.standaloneWebViewRef.get();
                            if (standalone != null) {
                                activity.injectScripts(standalone);
                                try {
                                    standalone.evaluateJavascript(activity.pageScript, null);
                                } catch (Exception ignore) {
                                }
                            }
                        } else {
                            try {
                                if (activity.mainPagerRef != null) {
                                    final LockableViewPager pager = activity.mainPagerRef.get();
                                    if (pager != null) {
                                        final View pageView = activity.tabViews.get(pager.getCurrentItem());
                                        if (pageView != null) {
                                            final CCWebView webView = pageView.findViewById(R.id.webViewI);
                                            if (webView != null) {
                                                activity.injectScripts(webView);
                                                webView.evaluateJavascript(activity.pageScript, null);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignore) {
                            }
                        }
                        // ActivityRunnable mode 6 then runs on its own thread with a weak
                        // reference, after the scripts have been queued.
                        final WeakReference<MainActivity> wa = new WeakReference<>(activity);
                        final Runnable[] r = {new ActivityRunnable(activity, wa, 6)};
                        new Thread(r[0]).start();
                    }
                }
                break;
            case 5:
                try {
                    if (activity.refreshIconRef != null) {
                        final ImageView refimg = activity.refreshIconRef.get();
                        // Only a GONE icon is made visible; an INVISIBLE one is left as it is.
                        if (refimg != null && refimg.getVisibility() == View.GONE) {
                            refimg.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ignore) {
                }
                activity.iconHandler.removeCallbacksAndMessages(null);
                break;
            case 6: {
                // Enters selection mode. The select-all row is reset to 0 out of allItems.size()
                // and unchecked, then allItems is copied into shownItems and a new ItemListAdapter
                // over it is set on the list.
                activity.selectionHandler.removeCallbacksAndMessages(null);
                final ArrayList allItems = activity.allItems;
                if (activity.selectAllLayoutRef != null) {
                    try {
                        final RelativeLayout selectAllLayout = activity.selectAllLayoutRef.get();
                        if (selectAllLayout != null) {
                            selectAllLayout.setEnabled(true);
                            if (activity.selectionCountRef != null) {
                                final TextView countLabel = activity.selectionCountRef.get();
                                if (countLabel != null) {
                                    countLabel.setText("0/" + allItems.size());
                                }
                            }
                            if (activity.selectAllBoxRef != null) {
                                final CheckBox selectAllBox = activity.selectAllBoxRef.get();
                                if (selectAllBox != null) {
                                    selectAllBox.setChecked(false);
                                }
                            }
                        }
                    } catch (Exception ignore) {
                        // An exception while resetting the row returns at once, leaving the list
                        // and selectionMode untouched.
                        return;
                    }
                }
                // Without a live list view, the case returns before selectionMode is set.
                if (activity.itemListRef == null) {
                    return;
                }
                final ListView itemList = activity.itemListRef.get();
                if (itemList == null) {
                    return;
                }
                final ArrayList shownItems = activity.shownItems;
                try {
                    // shownItems is refilled in place, so the adapter and any other holder share
                    // the same list object.
                    shownItems.clear();
                    shownItems.addAll(allItems);
                    activity.selectionMode = true;
                    final ItemListAdapter itemAdapter = new ItemListAdapter(activity, activity.appContext, shownItems);
                    itemList.setAdapter(itemAdapter);
                    activity.itemAdapterRef = new WeakReference<>(itemAdapter);
                } catch (Exception ignore) {
                }
                break;
            }
            case 7:
                // Back action. A showing error page is hidden first; otherwise a visible find bar
                // is closed; only when neither applies does the browser go back.
                activity.launchHandler.removeCallbacksAndMessages(null);
                if (activity.errorPageShowing) {
                    activity.hideErrorPage();
                } else if (activity.findBarRef != null) {
                    final TextView findBar = activity.findBarRef.get();
                    if (findBar != null && findBar.getVisibility() == View.VISIBLE) {
                        activity.closeFindBar(true);
                    } else {
                        activity.goBack();
                    }
                } else {
                    activity.goBack();
                }
                break;
            case 8:
                activity.pageHandler.removeCallbacksAndMessages(null);
                // THREAD_POOL_EXECUTOR lets DownloadTask2 mode 5 run alongside other AsyncTasks
                // instead of waiting in the serial queue.
                new DownloadTask2(activity, 5, 0).executeOnExecutor
                        (AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case 9:
                activity.pageHandler.removeCallbacksAndMessages(null);
                // pageHandler is cleared first, then the page URL is shown with true.
                activity.showPageUrl(true);
                break;
            case 10:
                this.startTab();
                break;
            case 11:
                activity.pageHandler.removeCallbacksAndMessages(null);
                // Builds the incognito prompt as a focusable popup, through the fourth constructor
                // argument, centred and dimmed at 0.8. Cancel dismisses it through
                // DismissClickListener mode 1, and the other button passes the popup and its
                // checkbox to ClickDispatcher2 mode 1.
                try {
                    final LayoutInflater incInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View incView = incInflater.inflate(R.layout.incogui, null);
                    final PopupWindow incPopup = new PopupWindow(incView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                    // Kept weakly so that pauseAll can dismiss it.
                    activity.incognitoPopupRef = new WeakReference<>(incPopup);
                    final CheckBox incBox = incView.findViewById(R.id.caddb);
                    incPopup.showAtLocation(incView, Gravity.CENTER, 0, 0);
                    incView.findViewById(R.id.btncancel).setOnClickListener(new DismissClickListener(incPopup, 1));
                    incView.findViewById(R.id.btnws).setOnClickListener(new ClickDispatcher2(activity, incPopup, incBox, 1));
                    View container = (View) incPopup.getContentView().getParent();
                    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
                    p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    p.dimAmount = 0.8f;
                    if (wm != null) {
                        wm.updateViewLayout(container, p);
                    }
                } catch (Exception ignore) {
                }
                break;
            case 12:
                this.showAction();
                break;
            case 13:
                this.startNotes();
                break;
            case 14:
                this.startPdfReader();
                break;
            case 15:
                this.backupPageList();
                break;
            case 16:
                // Shows the reqa30 dialog unless a dialog in dialogRef is already showing. Unlike
                // mode 27, it leaves that dialog open and returns from run(). Its Continue button
                // uses AppSettingsClickListener mode 0.
                final Handler dialogHandler = activity.dialogHandler;
                dialogHandler.removeCallbacksAndMessages(null);
                try {
                    if (activity.dialogRef != null) {
                        if (activity.dialogRef.get() != null) {
                            if (activity.dialogRef.get().isShowing()) {
                                return;
                            }
                        }
                    }
                    final String msg = activity.getString(R.string.reqa30);
                    Dialog mydialog2 = new AlertDialog.Builder(activity, 5)
                            .setMessage(msg)
                            .setPositiveButton(activity.getString(R.string.Continue),
                                    new AppSettingsClickListener(activity, 0)).show();
                    mydialog2.setCanceledOnTouchOutside(true);
                    activity.dialogRef = new WeakReference<>((AlertDialog) mydialog2);
                } catch (Exception ignore) {
                }
                break;
            case 17:
                try {
                    // The download icon is shown and made visible only when pageState holds both
                    // markers checked here; iconHandler is cleared afterwards in either case.
                    if (activity.pageState.contains("ifpp")
                            && activity.pageState.contains("instagram")) {
                        if (activity.refreshIconRef != null) {
                            final ImageView refimg = activity.refreshIconRef.get();
                            if (refimg != null) {
                                refimg.setImageResource(R.drawable.cud);
                                refimg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
                activity.iconHandler.removeCallbacksAndMessages(null);
                break;
            case 18:
                this.refreshNavIcon();
                break;
            case 19:
                this.resumeAll();
                break;
            case 20:
                activity.unityBannerHandler.removeCallbacksAndMessages(null);
                final SharedPreferences preferences1 =
                        activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
                final long loadedTime1 = preferences1.getLong("ULoadedBanner", -1);
                final long currentTime1 = Calendar.getInstance().getTimeInMillis();
                // The banner loads only when adInterval seconds have passed since the last load;
                // with a value of 60 and a load 61000 ms ago it reloads. With no saved time the
                // stored value is -1, so the gap is huge and it loads.
                if (((currentTime1 - loadedTime1) >= activity.adInterval * 1000L)) {
                    BannerView unityBannerView2;
                    // An existing banner is reused from its weak reference. If that banner was
                    // collected, the load is skipped, because a new banner is made only when there
                    // is no reference at all.
                    if (activity.unityBannerRef != null) {
                        unityBannerView2 = activity.unityBannerRef.get();
                    } else {
                        int band = 1;
                        try {
                            // nextInt(5) gives 0 to 4. Values 0 to 3 pick Banner_Main and only 4
                            // keeps BanLow, so about four loads in five use Banner_Main; if Random
                            // throws, band stays 1 and Banner_Main is used.
                            band = (new Random()).nextInt(5);
                        } catch (Exception ignored) {
                        }
                        String adPlacement2 = "BanLow";
                        if (band <= 3) {
                            adPlacement2 = "Banner_Main";
                        }
                        unityBannerView2 = new BannerView(activity, adPlacement2,
                                new UnityBannerSize(320, 50));
                        activity.unityBannerRef = new WeakReference<>(unityBannerView2);
                    }
                    if (unityBannerView2 != null) {
                        LinearLayout unityBannerContainer;
                        // The container is looked up once and then cached. A collected reference
                        // gives null, and the banner is then not attached or loaded.
                        if (activity.unityBannerContainerRef != null) {
                            unityBannerContainer = activity.unityBannerContainerRef.get();
                        } else {
                            unityBannerContainer = activity.findViewById(R.id.UnityBanner);
                            activity.unityBannerContainerRef = new WeakReference<>(unityBannerContainer);
                        }
                        if (unityBannerContainer != null) {
                            if (unityBannerContainer.getChildCount() > 0) {
                                // Old children are removed first, so after addView the container
                                // holds only this banner.
                                unityBannerContainer.removeAllViews();
                            }
                        }
                        if (unityBannerContainer != null) {
                            // The listener is set before load(), so this load's callbacks reach
                            // BannerAdListener with the container.
                            unityBannerView2.setListener(new BannerAdListener(activity, unityBannerContainer));
                            unityBannerContainer.addView(unityBannerView2);
                            unityBannerView2.load();
                        }
                    }
                }
                break;
            case 21:
                this.pauseAll();
                break;
            case 22:
                this.showAdWarning();
                break;
            case 23:
                this.dismissDialog();
                break;
            case 24:
                this.startFileDownload();
                break;
            case 25:
                this.openGallery();
                break;
            case 26:
                this.showLoginPage();
                break;
            case 27:
                this.showRequiredDialog();
                break;
            case 28:
                this.showLimitMessage();
                break;
            // Any mode outside 0 to 28 loads the interstitial.
            default:
                this.loadInterstitialAd();
                break;
        }
    }
}
