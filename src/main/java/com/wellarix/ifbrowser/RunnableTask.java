/*
 * Runs one of many small UI actions, chosen by the integer kind given at construction, on the
 * objects passed in as target and argument. Each case casts those two Objects to the types it
 * expects, so a task built with the wrong pair for its kind fails with a ClassCastException when
 * it runs. Most cases first clear pending work on one of the host's Handlers, then update the
 * host's views through weak references, usually inside try blocks that swallow exceptions so a
 * vanished view does not crash. Recurring shapes are PIN digit entry that hides a lock layout on a
 * match, popup dismissal, delayed URL loads, activity start-up, and resets after a download or
 * page load. Kinds 22 and 24 to 28 run in private methods, and any other kind outside 0 to 28
 * falls to appendAndHide.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.base.ReceiverCallback;
import com.unity3d.ads.UnityAds;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public final  class RunnableTask implements Runnable {

    
     /**
      * Selects the action run() performs; the values 0 to 28 each have their own branch, and any
      * other value runs appendAndHide.
      */
     public final int kind;

     
     /**
      * The host the chosen action works on, such as an activity, a web client or a task; its
      * expected type depends on kind, and it is cast without any check.
      */
     public final Object target;

     
     /**
      * The second input for the action, whose type also depends on kind: for example a typed PIN
      * digit, a popup, a view, an intent, preferences, or a one-element Runnable array holding the
      * task whose pending posts get removed.
      */
     public final Object argument;

    
     /**
      * Stores the three values unchanged; nothing is checked here, so a mismatched target or
      * argument only shows up when run() casts it.
      */
     public RunnableTask(int kind, Object passingActivity, Object oldTask) {
         this.kind = kind;
         this.target = passingActivity;
         this.argument = oldTask;
     }

    
     /**
      * Used by kind 27 with a ThumbnailSaveTask target and a one-element Runnable array. It drops
      * that runnable from the Pages media handler, zeroes the page progress bar, clears the
      * message and starts the worker. If auto-play was off, it also shows the R.string.prv text on
      * the visible page's status line. It then switches auto-play on and clears the retry flag and
      * the last error.
      */
     private void resetLoadState() {
        Runnable[] retryTask = (Runnable[]) argument;
        ThumbnailSaveTask passingActivity = (ThumbnailSaveTask) target;
        Pages activity = passingActivity.outer_Pages;
        // removeCallbacks with the array's single element cancels only that runnable and leaves
        // any other posts on mediaHandler in place.
        activity.mediaHandler.removeCallbacks(retryTask[0]);
        try {
            ProgressBar pb = (ProgressBar) activity.progressBarRef.get();
            if (pb != null) {pb.setProgress(0);}
            }
            catch (Exception e){}
        try {
            activity.showMessage("");
            activity.startWorker();
            }
            catch (Exception e){}
        if (!activity.autoPlay) {
            try {
                // Falls back to the last page (pageCount - 1) when the pager reference has been
                // cleared; with pageCount 3 and no pager, the status goes on page index 2.
                int indexCurrent = activity.pageCount - 1;
                LockableViewPager viewPager = (LockableViewPager) activity.pagerRef.get();
                if (viewPager != null) {indexCurrent = viewPager.getCurrentItem();}
                View currViewPg = (View) activity.pageViews.get(indexCurrent);
                if (currViewPg != null) {
                    TextView statText = (TextView) currViewPg.findViewById(R.id.statuspager);
                    if (statText != null) {
                        statText.setText(activity.getString(R.string.prv));
                        activity.showTimedView(statText);
                    }
                }
            }
            catch (Exception e){}
        }
        // Set after the status check, so the message above appears only on a call that turns
        // auto-play from off to on.
        activity.autoPlay = true;

        activity.autoRetry = false;
        activity.lastError = "";
    }

    
     /**
      * Kind 26: passing null clears every message and callback on the Pages loadHandler2, not only
      * the one that posted this task, and then loads the client's pendingUrl into the given
      * WebView.
      */
     private void reloadWebView() {
         BrowserWebViewClient3 passingActivity = (BrowserWebViewClient3) target;
         WebView view = (WebView) argument;
        Pages activity = passingActivity.pages;
        activity.loadHandler2.removeCallbacksAndMessages(null);
        view.loadUrl(passingActivity.pendingUrl);
      }

     
    /**
     * Kind 28 with a BlobDataBridge target. After cancelling the runnable in the one-element array
     * on pageHandler, it either reports lastError as a toast and on the visible page's status
     * line, or, when no error is stored, blanks the VideoFolder entry in the "ads" preferences and
     * shows pendingText formatted by MainActivity.formatFolder. The progress bar is reset in both
     * paths.
     */
    private void updateStatusText() {
        Runnable[] cleanupTask = (Runnable[]) argument;
        BlobDataBridge passingActivity = (BlobDataBridge) target;
        Pages activity = passingActivity.pages;
        activity.pageHandler.removeCallbacks(cleanupTask[0]);
        try {
            String err = activity.lastError;
            // lastError is expected to be non-null; if reading it throws, the catch skips both
            // branches and only the progress reset below runs.
            if (!err.isEmpty()) {
                activity.showToast(err);
                // pendingText is emptied only on the error path; on the success path it is read
                // below and left as it is.
                activity.pendingText = "";
                int indexCurrent = activity.pageCount - 1;
                LockableViewPager viewPager = (LockableViewPager) activity.pagerRef.get();
                if (viewPager != null) {indexCurrent = viewPager.getCurrentItem();}
                View currViewPg = (View) activity.pageViews.get(indexCurrent);
                if (currViewPg != null) {
                    TextView statText = (TextView) currViewPg.findViewById(R.id.statuspager);
                    if (statText != null) {
                        statText.setText(activity.lastError);
                        activity.showTimedView(statText);
                    }
                }

            }

            else {
                // commit writes synchronously, so the blank VideoFolder value is stored before the
                // message is shown.
                SharedPreferences.Editor editor = activity.getSharedPreferences("ads", 0).edit();
                editor.putString("VideoFolder", "");
                editor.commit();
                String f = activity.pendingText;

                activity.showMessage(MainActivity.formatFolder(f));
            }


        }
        catch (Exception e){}

        try {
            // Kept in its own try, so a failure in the status branch still lets the bar return to
            // zero.
            ProgressBar pb = (ProgressBar) activity.progressBarRef.get();
            if (pb != null) {pb.setProgress(0);}
        }
        catch (Exception e){}
    }
    
     /**
      * Kind 24: if the popup is still on screen, clears the Pages adLoadPending flag and dismisses
      * it; a popup that is already closed leaves the flag untouched.
      */
     private void dismissPopup() {
        Pages passingActivity = (Pages) target;
        PopupWindow popup = (PopupWindow) argument;
        int code = Pages.DEFAULT_MODE;
        if (popup.isShowing())
        { passingActivity.adLoadPending = false;
            popup.dismiss(); }
     }

    
    /**
     * Kind 22 start-up for a Pages activity, with preferences as the argument. It opens the
     * PageLists preferences, sets the content view, and picks storage folders and retry limits by
     * SDK level. It caches the pager, progress bar and overlay behind weak references, reads the
     * page counts from the launching intent and starts a BlobFetchTask thread. Finally it
     * registers back handling and, when ads are on, the post task. Any exception aborts the rest
     * of the block it hits, without reporting.
     */
    private void initActivity() {
         Pages passingActivity = (Pages) target;
         SharedPreferences oldTask = (SharedPreferences) argument;
        Pages activity = passingActivity;

        // Passing null removes every callback and message on startupHandler, not only the one that
        // ran this task.
        activity.startupHandler.removeCallbacksAndMessages(null);
        try {
            activity.prefs = activity.getSharedPreferences("PageLists", 0);
            activity.prefsEditor = activity.prefs.edit();
            // The page list's editor, under the name a new page (PagePostTask) writes through.
            activity.pageEditor = activity.prefsEditor;
            // Only the language part of the default locale is kept, for example "en" rather than
            // "en_US".
            activity.countryCode = Locale.getDefault().getLanguage();
        }
        catch (Exception e) {
        }

        try {
            if (Build.VERSION.SDK_INT >= 30) {
                // Runs only on API 30 and above; a failure there is ignored and set-up continues.
                androidx.activity.q_2.a(activity);
            }
        }
        catch (Exception e){}
        try {
            activity.setContentView(R.layout.actpages);
            try {
                activity.appContext = activity.getApplicationContext();
                activity.activityRef2 = activity;
            }
            catch (Exception e){}

            // Below API 30 the Downloads folder is not used; on API 30 and above, useDownloadsDir
            // keeps whatever value it already had.
            if (Build.VERSION.SDK_INT < 30) {activity.useDownloadsDir = false;}

            // API 29 and above allow 5 retries; older levels allow 4.
            if (Build.VERSION.SDK_INT >= 29) {activity.maxRetries = 5;}
            else {activity.maxRetries = 4;}

            // The path is the app's internal files directory plus "/Dscr/", ending in a slash so
            // file names can be appended directly.
            try {activity.lastVideoUrl2 = activity.getFilesDir() + "/Dscr/";}
            catch (Exception e) {}

            try {
                // The icon folder lives in the app-specific external files directory and is
                // created when it is missing or is not a directory; any exception leaves lastUrl2
                // empty.
                activity.lastUrl2 = "" + activity.getExternalFilesDir("/icon");
                File icFolder = new File (activity.lastUrl2);
                if (!icFolder.exists() || !icFolder.isDirectory())  {
                    icFolder.mkdir();}
            }
            catch (Exception e) {activity.lastUrl2 = "";}
            activity.menuItemCount = activity.getItemSize();
            // If the download string resource cannot be read, a fixed literal is used as the label
            // instead.
            try { activity.downArrow = activity.getString(R.string.download); }
            catch (Exception ex) { activity.downArrow = "\uD83D\uDD3B"; }
            LockableViewPager viewPager = (LockableViewPager) activity.findViewById(R.id.viewPager);
            activity.prefetchPaused = true;
            // Views are held through WeakReference, so these fields do not keep them alive; the
            // readers in this class null-check get() before using the view.
            activity.pagerRef = new WeakReference<LockableViewPager>(viewPager);
            ProgressBar pb = (ProgressBar) activity.findViewById(R.id.progressBarPage);
            activity.progressBarRef = new WeakReference<ProgressBar>(pb);
            RelativeLayout startLay = (RelativeLayout) activity.findViewById(R.id.startupLay);
            activity.overlayLayoutRef = new WeakReference<>(startLay);
            try {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    // The intent extras give the total page count in "totalpage" and the current
                    // page number in "currpageNo", both defaulting to 1.
                    activity.firstTabIndex = intent.getIntExtra("totalpage", 1);
                    activity.pageCount = intent.getIntExtra("currpageNo", 1);

                    // Clamps both values to at least 1 and keeps the current page no higher than
                    // the total: totalpage 3 with currpageNo 7 ends as firstTabIndex 3 and
                    // pageCount 3.
                    if (activity.firstTabIndex < 1) {activity.firstTabIndex = 1;}
                    if (activity.pageCount < 1) {activity.pageCount = 1;}
                    if (activity.pageCount > activity.firstTabIndex) {activity.pageCount = activity.firstTabIndex;}

                    // The page state is read once and then reset to -1 in the intent, so a later
                    // read of the same intent finds no saved state; values above the total are
                    // clamped to it.
                    activity.pageState = intent.getIntExtra("currentpageState", -1);
                    intent.putExtra("currentpageState", -1);
                    if (activity.pageState > activity.firstTabIndex) {activity.pageState = activity.firstTabIndex;}

                    activity.remoteMode = intent.getBooleanExtra("kinupdate", false);
                    // Opened by the browser's tab switcher (MainActivity.showTabSwitcher), whose page
                    // comes with it: leaving hands the current page back there (PageActionTask3 9).
                    activity.openedFromPager = intent.hasExtra("currpageNo");
                    // adMode is null when the "getapps" extra is absent.
                    activity.adMode = intent.getStringExtra("getapps");
                    try {
                        // The start-up overlay is shown and flagged before loading begins.
                        startLay.setVisibility(View.VISIBLE);
                        activity.overlayVisible = true;
                    } catch (Exception e) {}


                    // The loader receives the activity both directly and behind a weak reference,
                    // along with the preferences, the pager and mode 11, and it runs on a newly
                    // started thread rather than the calling one.
                    WeakReference<Pages> passingActivity1 = new WeakReference<>(activity);
                    Runnable loadTask = new BlobFetchTask (
                            activity, passingActivity1, oldTask, viewPager, 11);
                    Runnable[] loadTask3 = {loadTask};
                    Thread loadThread = new Thread(loadTask3[0]);
                    loadThread.start();

                }
                else {activity.finish();}
            }
            catch (Exception e) {}
            // Back presses go to a BackPressHandler bound to this activity's lifecycle, built with
            // the pager and mode 1.
            BackPressHandler backPressedHandler1 =
                    new BackPressHandler(activity, viewPager, 1);
            activity.getOnBackPressedDispatcher().addCallback(activity, backPressedHandler1);
            if (activity.adsEnabled) {activity.startPostTask(false);}


        }
        catch (Exception e) {}
    }

     /**
      * Kind 25, with an editor as the argument. After clearing favoriteHandler, it opens a URL
      * left pending by a popup, either as a new page when the URL carries the #openinew marker or
      * into the tab at pendingIndex. It then refreshes the grid or the recent list, or zeroes the
      * progress bar, and hides the visible page's status line. It starts a pending media download
      * when its conditions hold, and finally clears and commits the given editor.
      */
     private void finishPageLoad() {

         Pages activity = (Pages) target;
         SharedPreferences.Editor editor = (SharedPreferences.Editor) argument;
        ArrayList<View> localPageViews = activity.pageViews;

        activity.favoriteHandler.removeCallbacksAndMessages(null);
        try {
            if (activity.popupVisible) {
                String pendUrl2 = activity.pendingUrl2;
                // Only URLs starting with "htt" are acted on, which covers both http and https.
                if (pendUrl2.startsWith("htt")) {

                    if (pendUrl2.contains("#openinew"))  {
                        activity.popupVisible = false;
                        int url_length = pendUrl2.indexOf("#openinew");
                        String iurl = pendUrl2.substring(0, url_length);
                        activity.startPageLoad(iurl, iurl);
                        activity.pendingIndex = -1;
                        activity.pendingUrl2 = "";
                    }
                    else {

                        // pendingIndex must point at an existing page view here; an out-of-range
                        // value throws, and the catch below skips the load.
                        activity.selectedTab = activity.pendingIndex;
                        View currentView = localPageViews.get(activity.selectedTab);
                        if (currentView != null) {
                            RelativeLayout linput = (RelativeLayout) currentView.findViewById(R.id.weblayoutP);
                            EditText addrbar = (EditText) currentView.findViewById(R.id.plink);
                            CCWebView webview = (CCWebView) currentView.findViewById(R.id.webView);
                            if (linput != null) {
                                // The page layout is reset only when that page view contains the
                                // web layout.
                                activity.resetPageLayout(addrbar, linput, activity.selectedTab);
                            }
                            // The tab's stored URL and title are both set to the pending URL.
                            activity.pageUrls.set(activity.selectedTab, pendUrl2);
                            activity.pageTitles.set(activity.selectedTab, pendUrl2);
                            ImageView favicon = (ImageView) currentView.findViewById(R.id.pfavor);


                            if (addrbar != null) addrbar.setText(pendUrl2);
                            activity.startDownload(pendUrl2, false, activity.selectedTab, addrbar, webview, linput, favicon);

                            // The pending fields are cleared only after startDownload returns; if
                            // it throws, they stay set.
                            activity.pendingIndex = -1;
                            activity.pendingUrl2 = "";
                        }
                    }
                }
            }
        }
        catch (Exception e) {}
        // Computed before the branches, as the fallback index for when the pager is gone.
        int lastPage = activity.pageCount - 1;
        // On any launch but the first, a visible grid or a dirty list is refreshed instead of
        // resetting the progress bar; when both flags are set, both refreshes run in one pass.
        if (!activity.firstLaunch && (activity.listDirty || activity.gridVisible)) {
            if (activity.gridVisible)
            {activity.refreshGrid();}
            if (activity.listDirty)

            {activity.showRecentList();}}
        else {
            try {
                Reference progRef = activity.progressBarRef;
                if (progRef != null) {

                    ProgressBar pb = (ProgressBar) progRef.get();
                    if (pb != null) {pb.setProgress(0);}
                }
            }
            catch (Exception e) {}
        }

        try {

            LockableViewPager viewPager = (LockableViewPager) activity.pagerRef.get();
            int currentItem = lastPage;
            if (viewPager != null) {currentItem = viewPager.getCurrentItem();}
            // The pager's current item is used directly as the index into pageViews.
            View currViewPg = localPageViews.get(currentItem);
            if (currViewPg != null) {
                TextView statText = (TextView) currViewPg.findViewById(R.id.statuspager);
                if (statText != null) {statText.setVisibility(View.GONE);}
            }
        }
        catch (Exception e){}
        // A pending download resumes only when it was not skipped, the activity is not in download
        // mode, and at least one retry has been counted.
        if (!activity.downloadSkipped && !activity.downloadMode && activity.retryCount2 >= 1) {
            if (activity.downloadUrl != null && activity.downloadFileName!= null)
            {

                try {
                    if (!activity.downloading) {
                        // Only when nothing is downloading, media files other than .ts segments
                        // start the worker first; the name is lower-cased for both checks, so
                        // ".TS" is excluded just as ".ts" is.
                        if (MainActivity.isMediaFile(activity.downloadFileName.toLowerCase()) &&
                                !activity.downloadFileName.toLowerCase().endsWith(".ts")) {
                            activity.startWorkerIfReady();
                        }
                    }
                }
                catch (Exception e) {}

                // Runs whether or not the worker started, in a separate try.
                try {activity.startDownload(activity.downloadUrl, activity.downloadFileName, activity.lastTitle);}
                catch (Exception e) {}

            }
        }
        // clear followed by commit empties the preferences file this editor belongs to; this runs
        // last and outside any try.
        editor.clear();
        editor.commit();
    }

    /**
     * Dispatches on kind. The inline cases hold most of the logic, while kinds 22 and 24 to 28 and
     * the default delegate to the private methods.
     */
    @Override
     public final void run() {
         Object oldTask = argument;
        switch (kind) {
            // PIN entry on a DownloadPr host: appends the digit, redraws the dots and, when the
            // text equals defaultPin, hides the lock layout held in adapterRef. For example, with
            // defaultPin "1234", four tasks carrying "1", "2", "3" and "4" unlock on the last one.
            case 0: {
                final   DownloadPr activity = (DownloadPr) target;
                String pendingText =
                        (String) oldTask;
                // Drops all other queued work on postHandler before this digit is applied.
                activity.postHandler.removeCallbacksAndMessages(null);
                activity.pinInput += pendingText;
                activity.updatePinDots();
                try {
                    if (activity.pinInput.equals(activity.defaultPin)) {
                        try {
                            Reference ref = activity.adapterRef;
                            if (ref != null) {
                                Object obj = ref.get();
                                RelativeLayout alayout =
                                        (RelativeLayout) obj;
                                if (alayout != null) {
                                    activity.selectionMode = false;
                                    alayout.setVisibility(View.GONE);

                                }
                            }
                        }
                        catch (Exception e) {}
                        // previewOpened is cleared on a match even when the layout reference is
                        // empty.
                        activity.previewOpened = false;
                    }
                }
                catch (Exception e) {}
                break; }

            // Closes a DownloadPreview popup if it is showing and marks the ad as not loaded; a
            // popup that is already closed is left as it is.
            case 1: {
                int code = DownloadPreview.PREVIEW_MODE;
                DownloadPreview passingActivity = (DownloadPreview) target;
                PopupWindow popup = (PopupWindow) oldTask;
                if (popup.isShowing())
                { passingActivity.adLoadedOnce = false;
                    popup.dismiss(); }
                break;
            }

            // The same PIN pattern for DownloadPreview: the digit joins pinCode, and a match with
            // defaultPinCode hides the layout in activityRef. isBusy is cleared only when that
            // layout still exists.
            case 2: {
                final   DownloadPreview activity = (DownloadPreview) target;
                final String digit = (String) oldTask;

                activity.uiHandler.removeCallbacksAndMessages(null);

                activity.pinCode += digit;
                activity.updatePinDots();

                try {
                    if (activity.pinCode.equals(activity.defaultPinCode)) {
                        Reference ref2 = activity.activityRef;
                        if (ref2 != null) {
                            Object obj = ref2.get();
                            RelativeLayout flayout =
                                    (RelativeLayout) obj;
                            if (flayout != null) {
                                activity.isBusy = false;
                                flayout.setVisibility(View.GONE);
                            }
                        }
                    }}
                catch (Exception e) {}
                break; }

            // Full set-up of a GallaryA screen, with preferences as the argument. It sets the
            // layout and bar colours, creates the thumbnail folder and builds the toolbar title,
            // then stores weak view references and the storage mode. It also settles the starting
            // video folder. After that it loads the folder list, registers back handling and
            // starts UnityAds when enabled.
            case 3: {

                final GallaryA gakf = (GallaryA) target;
                SharedPreferences prefs = (SharedPreferences) oldTask;
                gakf.sortHandler.removeCallbacksAndMessages(null);

                try {
                    if (Build.VERSION.SDK_INT >= 30) {
                        // Runs only on API 30 and above; any failure is ignored.
                        androidx.activity.q_2.a(gakf);}
                }
                catch (Exception e){}

                try {
                    gakf.setContentView(R.layout.gallary);
                    try {
                        Window window = gakf.getWindow();
                        if (window != null) {
                            // The translucent-status flag is cleared and system-bar backgrounds
                            // are enabled, so the colours set next are actually drawn.
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(Color.parseColor("#FDFDFD"));
                            window.setNavigationBarColor(Color.parseColor("#FDFDFD"));
                        }
                    }
                    catch (Exception e){}
                    gakf.context = gakf.getApplicationContext();
                    gakf.self = gakf;

                    try { gakf.thumbDir = ""+ gakf.getExternalFilesDir("/thumb");
                        File icFolder = new File (gakf.thumbDir);
                        if (!icFolder.exists() || !icFolder.isDirectory())  {
                            icFolder.mkdir();}
                    }
                    catch (Exception e) {}

                    try {
                        Toolbar gToolbar = (Toolbar) gakf.findViewById(R.id.toolbarGala);
                        gakf.setSupportActionBar(gToolbar);
                        androidx.appcompat.app.ActionBar ab = gakf.getSupportActionBar();
                        // The title is a custom TextView built on the application context;
                        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM replaces the other
                        // display options, so this view is what the action bar shows.
                        TextView tv = new TextView(gakf.context);
                        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tv.setLayoutParams(tvParams);
                        tv.setGravity(Gravity.START);

                        // 15sp is converted to pixels with the current display metrics and applied
                        // in px, which gives the same size as setting 15 in sp.
                        try {tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_SP, 15f, gakf.getResources().getDisplayMetrics()));}
                        catch (Exception ef) {}

                        // The custom typeface is applied only on API 26 and above, and a failure
                        // keeps the default face.
                        if (Build.VERSION.SDK_INT>=26) {
                            try { Typeface typeface = com.applovin.impl.adview.s.e(gakf.getResources());
                                tv.setTypeface(typeface); }

                            catch (Exception ef) {}
                        }

                        tv.setSingleLine();
                        String appnm = gakf.getString(R.string.appname);
                        tv.setText(appnm);
                        tv.setAllCaps(true);
                        Pv.applyGradientText(tv, appnm);
                        if ( ab != null) {ab.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
                            ab.setCustomView(tv);}
                        gToolbar.setNavigationIcon(R.drawable.ic_left);
                    }
                    catch (Exception e){}
                    // fba7Enabled and, below, showHidden both default to true when their keys are
                    // missing.
                    SharedPreferences prefsN = gakf.getSharedPreferences("Tikset1", 0);
                    gakf.fba7Enabled = prefsN.getBoolean("FBA7", true);
                    TableLayout tableLayout = (TableLayout) gakf.findViewById(R.id.Ltop2);
                    gakf.tableLayoutRef = new WeakReference<TableLayout>(tableLayout);
                    ProgressBar progressBar2 = (ProgressBar) gakf.findViewById(R.id.progressBar2);
                    gakf.progressBarRef = new WeakReference<ProgressBar>(progressBar2);
                    ProgressBar loadingBar = (ProgressBar) gakf.findViewById(R.id.progressCen);
                    gakf.loadingBarRef = new WeakReference<ProgressBar>(loadingBar);
                    // scopedStorage decides below where the Ifbrowser root folder lives: under
                    // public Downloads from API 30 on, and under externalStorageDir before that.
                    if (Build.VERSION.SDK_INT >= 30) {
                        gakf.scopedStorage = true;
                    } else gakf.scopedStorage = false;
                    SharedPreferences pref3 = gakf.getSharedPreferences("VideoLIST", 0);
                    gakf.showHidden = pref3.getBoolean("Showhidden", true);
                    RelativeLayout adLayout = (RelativeLayout) gakf.findViewById(R.id.adbord);
                    gakf.adRootRef = new WeakReference<RelativeLayout>(adLayout);
                    TextView premiumText = (TextView) gakf.findViewById(R.id.textAD);
                    gakf.premiumTextRef = new WeakReference<TextView>(premiumText);

                    // The saved folder comes from the preferences passed in as the argument, and
                    // is empty when unset.
                    gakf.videoFolder = prefs.getString("VideoFolder", "");

                    try {
                        Intent intentP = gakf.getIntent();
                        if (intentP != null) {
                            Bundle bnd0 = intentP.getBundleExtra("BottomPixA");
                            if (bnd0 != null) {
                                // BottomPix is read only when the BottomPixA bundle is present,
                                // defaulting to 150 inside it; otherwise bottomPix keeps its prior
                                // value.
                                gakf.bottomPix = bnd0.getInt("BottomPix", 150);
                            }
                        }

                        TextView tpathtv1 = (TextView) gakf.findViewById(R.id.currfolder);
                        gakf.pathTextRef = new WeakReference<TextView>(tpathtv1);
                        TextView txtStatus = (TextView) gakf.findViewById(R.id.statusView);
                        gakf.statusTextRef = new WeakReference<TextView>(txtStatus);
                        gakf.setupSortControls();

                        try {
                            if (!gakf.scopedStorage) {
                                // detectStorageVolumes is called before externalStorageDir is read
                                // to build the root path.
                                gakf.detectStorageVolumes();
                                gakf.rootFolder = gakf.externalStorageDir + "/Ifbrowser/";
                                File icFolder = new File(gakf.rootFolder);
                                if (!icFolder.exists()) {
                                    icFolder.mkdir();
                                }
                                try {
                                    // An empty saved folder, or one that no longer exists, falls
                                    // back to the root folder, while an existing one is kept;
                                    // either way, the path label shows the result.
                                    if ((gakf.videoFolder != null) && !gakf.videoFolder.isEmpty()) {
                                        if (gakf.videoFolder == null) {
                                            gakf.videoFolder = gakf.rootFolder;
                                            tpathtv1.setText(gakf.videoFolder);} else {
                                            File folderN = new File(gakf.videoFolder);
                                            if (!folderN.exists()) {
                                                gakf.videoFolder = gakf.rootFolder;
                                                tpathtv1.setText(gakf.videoFolder);}
                                            else tpathtv1.setText(gakf.videoFolder);
                                        }
                                    }
                                    else {
                                        gakf.videoFolder = gakf.rootFolder;
                                        tpathtv1.setText(gakf.videoFolder);
                                    }}
                                catch (Exception ef) {}
                            }

                            else {
                                // From API 30 on, the root is a folder in the public Downloads
                                // directory, and the same fallback rules for the saved folder
                                // follow.
                                gakf.rootFolder = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS) + File.separator + "Ifbrowser/";
                                File icFolder = new File (gakf.rootFolder);
                                if (!icFolder.exists()) {icFolder.mkdir();}
                                try {

                                    if ((gakf.videoFolder != null) && !gakf.videoFolder.isEmpty()) {
                                        if (gakf.videoFolder == null) {
                                            gakf.videoFolder = gakf.rootFolder;
                                            tpathtv1.setText(gakf.videoFolder);}

                                        else
                                        {
                                            File folderN = new File (gakf.videoFolder);
                                            if (!folderN.exists()) {gakf.videoFolder = gakf.rootFolder;
                                                tpathtv1.setText(gakf.videoFolder);}
                                            else tpathtv1.setText(gakf.videoFolder);
                                        }
                                    }
                                    else {
                                        gakf.videoFolder = gakf.rootFolder;
                                        tpathtv1.setText(gakf.videoFolder);
                                    }
                                } catch (Exception ee) {}

                            }
                            // A folder saved without a trailing slash gets one only when the
                            // slashed path exists: "/x/Ifbrowser" becomes "/x/Ifbrowser/", and the
                            // label follows.
                            String message = "";
                            if (!gakf.videoFolder.endsWith("/")) {
                                message = gakf.videoFolder + "/";

                                if (new File(message).exists()) {
                                    gakf.videoFolder = message;
                                    tpathtv1.setText(message);
                                }
                            }
                        }
                        catch (Exception e4) {}

                        // The folder list is loaded with argument 0 only after videoFolder has
                        // been settled above.
                        gakf.reloadFolderList(0);
                        androidx.fragment.app.e0_2 guageback =
                                new androidx.fragment.app.e0_2(2, gakf, true);
                        // Back handling is registered against this activity's lifecycle.
                        gakf.getOnBackPressedDispatcher().addCallback(gakf, guageback);

                        // UnityAds is initialised with the stored game id and test mode off, and
                        // only when unityEnabled is set.
                        if (gakf.unityEnabled) {
                            if (gakf.unityEnabled) {UnityAds.initialize(gakf, gakf.unityGameId,
                                    false, new AdsInitListener(gakf, false));}
                        }
                    }
                    catch (Exception e) {}
                }
                catch (Exception e) {}
                break;}



            // PIN digit for GallaryA: the dots are redrawn by updateRadioIcons, and a match with
            // defaultPin hides the layout in sortByDateAltRef and clears selectionMode.
            case 4: {
                final  GallaryA activity = (GallaryA) target;
                String digit = (String) oldTask;
                activity.refreshHandler.removeCallbacksAndMessages(null);

                activity.pinCode += digit;
                activity.updateRadioIcons();

                try {
                    if (activity.pinCode.equals(activity.defaultPin)) {
                        try {
                            Reference ref = activity.sortByDateAltRef;
                            if (ref != null) {
                                Object obj = ref.get();
                                RelativeLayout tlayout =
                                        (RelativeLayout) obj;
                                if (tlayout != null) {
                                    activity.selectionMode = false;
                                    tlayout.setVisibility(View.GONE);

                                }
                            }
                        }
                        catch (Exception e) {}
                        // onResumeRefresh runs on a match even when the layout reference is empty.
                        activity.onResumeRefresh();}
                }

                catch (Exception e) {}
                break;}


            // The target's owner field is read as a GallaryA. The case cancels the runnable from
            // the one-element array on pasteHandler, then either starts the statistics task when
            // an ad load is pending, or resets selection and scroll to 0 and reloads the list. A
            // toast follows in both paths.
            case 5: {
                Runnable resetTask = ((Runnable[]) oldTask)[0];
                final androidx.appcompat.widget.c_2 passingActivity = (androidx.appcompat.widget.c_2) target;
                Object ourActivity = passingActivity.owner;
                final   GallaryA activity = (GallaryA) ourActivity;
                activity.pasteHandler.removeCallbacks(resetTask);
                if (activity.pendingAdLoad) {activity.startStatisticsTask();}
                else {
                    try {
                        ((GallaryA) ourActivity).selectedCount = 0;
                        ((GallaryA) ourActivity).scrollOffset = 0;
                        activity.refreshPending = true;
                        activity.reloadFolderList(0);

                        // selectedPaths is checked after the reload, and the delete bar is hidden
                        // only when its view is still alive.
                        if (((GallaryA) ourActivity).selectedPaths.length() == 0) {
                            try {
                                if ((((GallaryA) ourActivity).deleteLayoutRef != null)
                                        && (((GallaryA) ourActivity).deleteLayoutRef.get() != null)) {
                                    ((LinearLayout) ((GallaryA) ourActivity).deleteLayoutRef.get())
                                            .setVisibility(View.GONE);
                                    activity.deleteVisible = false;
                                }
                            }
                            catch (Exception e) {}

                        }

                    }
                    catch (Exception e) {}
                }

                // mDisAW selects an empty toast; otherwise the Adenied0 string is shown.
                if (activity.mDisAW) {activity.showToast("");}
                else {
                    activity.showToast(activity.getString(R.string.Adenied0));
                }
                break;}




            // For LinkList, sets the search hint for the current tab and filters it with the
            // stored searchQuery: tab 1 is bookmarks, tab 2 is history and tab 0 is speed dial.
            // Any other tab value filters nothing.
            case 6: {
                SearchView searchView3 = (SearchView) oldTask;
                final  LinkList passingActivity1 = (LinkList) target;
                passingActivity1.uiHandler4.removeCallbacksAndMessages(null);
                int tabIndex = passingActivity1.currentTab;

                try {
                    if (tabIndex == 1) {
                        searchView3.setQueryHint(passingActivity1.getString(R.string.bookmarksearch));
                        String q = passingActivity1.searchQuery;
                        passingActivity1.filterBookmarks(q);}

                    else if (tabIndex == 2) {
                        searchView3.setQueryHint(passingActivity1.getString(R.string.historysearch));
                        String q = passingActivity1.searchQuery;
                        passingActivity1.filterHistory(q);
                    }

                    else if (tabIndex == 0) {

                        // The speed-dial hint is set only when more than two home shortcuts exist,
                        // but filtering runs either way.
                        if (passingActivity1.homeShortcuts.size() > 2) {
                            searchView3.setQueryHint(passingActivity1.getString(R.string.speedialsearch));
                        }
                        String q = passingActivity1.searchQuery;

                        passingActivity1.filterSpeedDial(q);}
                }
                catch (Exception e) {}


                // Ads are hidden whatever the tab, even if filtering threw.
                passingActivity1.hideAds();
                break;
            }



            // PIN digit for LinkList: the digit is checked against passcode and the strength is
            // redrawn by updatePinStrength. On a match, the layout in adWrapperRef is hidden and
            // flagW cleared.
            case 7: {
                final LinkList passingActivity6 = (LinkList) target;
                String digit = (String) oldTask;
                passingActivity6.uiHandler10.removeCallbacksAndMessages(null);

                passingActivity6.pinInput += digit;
                passingActivity6.updatePinStrength();

                try {
                    if (passingActivity6.pinInput.equals(passingActivity6.passcode)) {
                        try {
                            Reference ref = passingActivity6.adWrapperRef;
                            if (ref != null) {
                                Object obj = ref.get();
                                RelativeLayout blayout =
                                        (RelativeLayout) obj;
                                if (blayout != null) {
                                    passingActivity6.flagW = false;
                                    blayout.setVisibility(View.GONE);

                                }
                            }
                        }
                        catch (Exception e) {}
                        // returningFromNote is cleared on a match even when the layout is gone.
                        passingActivity6.returningFromNote = false;
                    }
                }
                catch (Exception e) {}
                break; }




            // Moves the list to the item at showMoreLimit; no handler is cleared here.
            case 8:

            {
                final LinkList passingActivity3 = (LinkList) target;
                ListView listView2 = (ListView) oldTask;
                listView2.setSelection(passingActivity3.showMoreLimit);
                break;}


            // Moves the list to its last item, itemCount - 1; with itemCount 0 the position passed
            // is -1.
            case 9: {
                final MainActivity activity = (MainActivity) target;
                ListView lv0 = (ListView) oldTask;
                int last = activity.itemCount;
                lv0.setSelection(last-1);

                break;}

            // Starts the given intent from MainActivity after clearing delayHandler, and a failed
            // start is ignored. launching is then cleared, an interstitial is shown when
            // isAdEligible allows, and the ad state is refreshed unless adPaused is set.
            case 10:

            {Intent i3 = (Intent) oldTask;
                final MainActivity activity1 = (MainActivity) target;
                activity1.delayHandler.removeCallbacksAndMessages(null);

                try {
                    activity1.startActivity(i3);
                } catch (Exception e) {
                }

                activity1.launching = false;
                if (activity1.isAdEligible()) {
                    activity1.showInterstitial();
                }

                if (!activity1.adPaused) {
                    activity1.refreshAdState(false);
                }

                break;}

            // Dismisses a MainActivity popup if it is showing and clears dialogShown.
            case 11:
            {
                final MainActivity activity1 = (MainActivity) target;
                final PopupWindow popup = (PopupWindow) oldTask;
                ByteArrayInputStream pendingStream = MainActivity.pendingStream;
                if (popup.isShowing())
                { activity1.dialogShown = false;
                    popup.dismiss(); }
                break; }

            // Completes a page switch in MainActivity. It resets loading state and progress,
            // updates the page count label and stored paths, and moves the pager to targetPage. It
            // then resumes and loads that page's web view, sends it a short swipe, and re-enables
            // the back button.
            case 12:
            {
                final MainActivity passingActivity = (MainActivity) target;
                LockableViewPager viewPager2 = (LockableViewPager) oldTask;
                passingActivity.loadHandler.removeCallbacksAndMessages(null);
                // pageLoading is cleared at the start and again at the end, so it reads false even
                // if the view work in between throws.
                passingActivity.pageLoading = false;

                try {
                    ProgressBar pb = (ProgressBar) passingActivity.progressBarRef.get();
                    if (pb != null) {pb.setProgress(0);}
                }
                catch (Exception e) {}


                // oPath is the saved .mht copy for the page: backupDir, then pageNumber - 1, then
                // the sanitized base name with argument 121, then ".mht". For example, page 3
                // gives backupDir + "2" + name + ".mht".
                String fnm = MainActivity.fileBaseName(passingActivity.currentPath);
                String oPath = passingActivity.backupDir + (passingActivity.pageNumber - 1)
                        + MainActivity.sanitizeFileName(fnm, true, 121) + ".mht";
                try {
                    Reference<TextView> tvRef = passingActivity.pageCountRef;
                    if (tvRef != null) {
                        TextView pgc = tvRef.get();
                        if (pgc != null) {pgc.setText(passingActivity.totalPages + "");}
                    }
                    passingActivity.updatePageViews();
                    passingActivity.saveLastUrl(passingActivity.currentPath);
                }
                catch (Exception e) {}
                try {
                    // saveState runs before applyState, both with currentPath, in one try, so a
                    // failure in the first skips the second.
                    passingActivity.saveState(passingActivity.currentPath);
                    passingActivity.applyState(passingActivity.currentPath);
                }
                catch (Exception e) {}
                // currentPath is copied into lastPath, savedPath and pendingPath, and targetPage
                // becomes selectedPage, all before the pager moves.
                passingActivity.lastPath = passingActivity.currentPath;
                passingActivity.savedPath = passingActivity.currentPath;
                passingActivity.restored = true;
                passingActivity.pendingPath = passingActivity.currentPath;
                passingActivity.selectedPage = passingActivity.targetPage;
                passingActivity.pageChanging = false;

                try {
                    // false turns off the smooth-scroll animation.
                    viewPager2.setCurrentItem(passingActivity.targetPage, false);
                    View currentPage = passingActivity.tabViews.get(passingActivity.targetPage);
                    if (currentPage != null) {
                        CCWebView fonClickWebView0 = currentPage.findViewById(R.id.webViewI);
                        if (fonClickWebView0 != null) {
                            // The web view is resumed and given focus before its content is
                            // chosen.
                            fonClickWebView0.onResume();
                            fonClickWebView0.requestFocus();

                            try {

                                // In offline mode, or when no saved copy exists at oPath, loadPage
                                // fetches currentPath. Otherwise a non-downloadable path loads the
                                // .mht through a file URL, and a downloadable one goes to
                                // openSavedFile.
                                if (passingActivity.isOfflineMode()) {
                                    WebSettings settingsFont0 = fonClickWebView0.getSettings();
                                    passingActivity.loadPage(passingActivity.currentPath,
                                            fonClickWebView0, settingsFont0);
                                }

                                else {
                                    if (!(new File(oPath)).exists()) {
                                        WebSettings settingsFont0 = fonClickWebView0.getSettings();
                                        passingActivity.loadPage(passingActivity.currentPath,
                                                fonClickWebView0, settingsFont0);
                                    } else if (!passingActivity.isDownloadable(passingActivity.currentPath)) {
                                        fonClickWebView0.loadUrl("file://" + oPath);
                                    } else {

                                        passingActivity.openSavedFile(fonClickWebView0, passingActivity.currentPath);
                                    }
                                }

                            } catch (Exception e) {
                            }

                            // a short synthetic swipe so the page lays itself out
                            long time = SystemClock.uptimeMillis();
                            // The events span 200 ms of event time: down at x 0, a move to x 200
                            // after 100 ms, and up at x 200 after 200 ms, all at y 0.
                            MotionEvent aEvent = android.view.MotionEvent.obtain(time, time,
                                    android.view.MotionEvent.ACTION_DOWN, 0, 0, 0);
                            MotionEvent bEvent = android.view.MotionEvent.obtain(time, (time + 100),
                                    android.view.MotionEvent.ACTION_MOVE, 200, 0, 0);
                            MotionEvent cEvent = android.view.MotionEvent.obtain(time, (time + 200),
                                    android.view.MotionEvent.ACTION_UP, 200, 0, 0);

                            fonClickWebView0.dispatchTouchEvent(aEvent);
                            fonClickWebView0.dispatchTouchEvent(bEvent);
                            fonClickWebView0.dispatchTouchEvent(cEvent);

                            // obtain takes events from a shared pool, so each one is recycled
                            // after dispatch.
                            aEvent.recycle();
                            bEvent.recycle();
                            cEvent.recycle();

                        }
                    }
                }
                catch (Exception e) {
                }


                try {
                    Reference<ImageButton> backRef = passingActivity.backButtonRef;
                    if (backRef != null) {
                        ImageButton backButtonN = backRef.get();
                        if (backButtonN != null) {

                            backButtonN.setEnabled(true);
                            backButtonN.setImageResource(R.drawable.icback);
                        }
                    }
                }  catch (Exception e) {}
                passingActivity.pageLoading = false;
                break;}



            // Exit path from a BackPressHandler whose owner is MainActivity: removes the array's
            // runnable from exitHandler, then ends the app.
            case 13: {

                Runnable task4 = ((Runnable[]) oldTask)[0];
                BackPressHandler passingActivity5 = (BackPressHandler) target;
                MainActivity activity5 = (MainActivity) passingActivity5.owner;
                activity5.exitHandler.removeCallbacks(task4);

                // finishAndRemoveTask also removes the task from the recents list before the
                // process is killed and System.exit is called.
                activity5.finishAndRemoveTask();


                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break ;}



            // Delayed load for BrowserWebViewClient: clears every post on the activity's
            // navigationHandler and loads the client's pendingUrl into the given view, as kind 26
            // does for the Pages client.
            case 14: {
                BrowserWebViewClient passingActivity3 = (BrowserWebViewClient) target;
                WebView view = (WebView) oldTask;
                passingActivity3.activity.navigationHandler.removeCallbacksAndMessages(null);
                view.loadUrl(passingActivity3.pendingUrl);
                break;}


            // After a download in MainActivity: cancels the saved runnable on downloadHandler,
            // zeroes progress, clears the status text and removes the BeingdownloadinMain key. The
            // status line then shows the R.string.prv text when statusCleared was false, or is
            // emptied and hidden when it was true.
            case 15: {

                Runnable saveTask = ((Runnable[]) oldTask)[0];
                DownloadTask2 passingActivity = (DownloadTask2) target;
                MainActivity activity2 = passingActivity.activity;
                activity2.downloadHandler.removeCallbacks(saveTask);

                try {
                    ProgressBar progressRef1 = (ProgressBar) activity2.progressRef.get();
                    if (progressRef1 != null) {progressRef1.setProgress(0);}
                    activity2.setStatusText("");

                    SharedPreferences.Editor editor = activity2.getSharedPreferences("BeingdownloadinMain", 0).edit();
                    editor.remove("BeingdownloadinMain");
                    editor.commit();
                }
                catch (Exception e) {}

                // pendingStatus, statusCleared and busyFlag are reset in each of the three
                // branches below, so they end the same whether or not the status view exists.
                try {
                    Reference<TextView> statusRef1 = activity2.statusRef;
                    if (statusRef1 != null) {

                        TextView statusText = statusRef1.get();
                        if (statusText != null) {

                            if (!activity2.statusCleared) {statusText.setText(activity2.getString(R.string.prv));
                                activity2.styleLabel(statusText);}
                            else {statusText.setText("");
                                statusText.setVisibility(View.GONE);}
                            activity2.pendingStatus = "";
                            activity2.statusCleared = true;
                            activity2.busyFlag = false;
                        }

                        else {
                            activity2.pendingStatus = "";
                            activity2.statusCleared = true;
                            activity2.busyFlag = false;
                        }
                    }
                    else {
                        activity2.pendingStatus = "";
                        activity2.statusCleared = true;
                        activity2.busyFlag = false;
                    }
                } catch (Exception e) {}

                break ;}




            // Cancels the runnable on popupHandler and, while the popup behind popupRef is
            // showing, makes the overlay in overlayRef visible. MainActivity.restoreOverlay runs
            // afterwards, whatever the popup state.
            case 16: {
                Runnable cleanupTask = ((Runnable[]) oldTask)[0];
                DownloadTask2 passingActivity2 = (DownloadTask2) target;
                MainActivity activity2 = passingActivity2.activity;
                activity2.popupHandler.removeCallbacks(cleanupTask);

                Reference popLocal = activity2.popupRef;
                // The popup is cast only after both the reference and its referent have been
                // checked.
                if ((popLocal != null) && (popLocal.get() != null)) {
                    if (((PopupWindow) activity2.popupRef.get()).isShowing()) {

                        Reference overlayRef = activity2.overlayRef;
                        if (overlayRef != null) {
                            RelativeLayout fadeOut = (RelativeLayout) overlayRef.get();
                            if (fadeOut != null) {
                                fadeOut.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }
                MainActivity.restoreOverlay(activity2);

                break;}


            // Works like updateStatusText, but for MainActivity reached through a BlobBridge. A
            // non-empty pendingStatus is shown on the status view and pendingFolder is cleared. An
            // empty one blanks the VideoFolder entry in the "ads" preferences and shows
            // pendingFolder formatted by MainActivity.formatFolder. The progress bar is reset in
            // both paths.
            case 17: {
                Runnable fadeTask2 = ((Runnable[]) oldTask)[0];
                BlobBridge passingActivity5 = (BlobBridge) target;
                MainActivity activity5 = passingActivity5.activity;
                activity5.popupHandler.removeCallbacks(fadeTask2);
                try {
                    Reference<TextView> statusRef1 = null;
                    // The assignment inside the condition happens only when pendingStatus is
                    // non-empty, because && short-circuits. With a null statusRef, the else branch
                    // runs, and its inner check then does nothing because the status is non-empty.
                    if (!activity5.pendingStatus.isEmpty() && (statusRef1 = activity5.statusRef) != null) {

                        TextView statusText = statusRef1.get();

                        if (statusText != null) {
                            statusText.setText(activity5.pendingStatus);
                            activity5.styleLabel(statusText);}
                        activity5.pendingFolder = "";}

                    else

                    {
                        if (activity5.pendingStatus.isEmpty()) {
                            SharedPreferences.Editor editor = activity5.getSharedPreferences("ads", 0).edit();
                            editor.putString("VideoFolder", "");
                            editor.commit();
                            String f = activity5.pendingFolder;
                            activity5.setStatusText(MainActivity.formatFolder(f));
                        }
                    }
                }
                catch (Exception e) {}


                try {
                    ProgressBar pb = (ProgressBar) activity5.progressRef.get();
                    if (pb != null) {pb.setProgress(0);}
                }
                catch (Exception e){}


                break ;}




            // Loads targetUrl into the given WebView after clearing mainHandler, reaching
            // MainActivity through the client's host.
            case 18: {
                WebView localWebView = (WebView) oldTask;
                final WebTabChromeClient passingActivity = (WebTabChromeClient) target;
                ActivityHolder2 adapter2 = passingActivity.host;
                final   MainActivity activity1 = adapter2.activity;
                activity1.mainHandler.removeCallbacksAndMessages(null);

                localWebView.loadUrl( activity1.targetUrl);
                break; }



            // The argument is a weak reference to an activity, and the case stops at once if that
            // activity is gone. Otherwise it writes blankBitmap as blank.jpg under dscrDir, first
            // setting dscrDir and creating the folder when dscrDir is empty.
            case 19: {

                Reference fonClickViewLc =  (WeakReference) oldTask;
                final WebTabChromeClient passingActivity0 = (WebTabChromeClient) target;
                ActivityHolder2 adapter = passingActivity0.host;
                Object foncaller = fonClickViewLc.get();
                Activity currentActivity = (Activity) foncaller;

                if (currentActivity == null) {
                    break ;
                }

                try {
                    final   MainActivity activity = adapter.activity;
                    // Both branches write the same file; only the empty-dscrDir branch sets the
                    // path and creates the folder first.
                    if (activity.dscrDir.isEmpty()) {
                        activity.dscrDir = activity.getFilesDir() + "/Dscr/";
                        String lnk2 = activity.dscrDir + "blank.jpg";
                        File icFolder = new File (activity.dscrDir);
                        try {if (!icFolder.exists())  {
                            icFolder.mkdir();}}
                        catch (Exception e) {}
                        File blankFile = new File(lnk2);

                        if (activity.blankBitmap  != null) {
                            FileOutputStream fos1 = new FileOutputStream(blankFile);
                            // Quality 5 on the 0 to 100 JPEG scale gives a small, heavily
                            // compressed file; nothing is written when blankBitmap is null.
                            activity.blankBitmap.compress(Bitmap.CompressFormat.JPEG, 5, fos1);
                            fos1.flush(); fos1.close();}
                    }
                    else {
                        String lnk2 = activity.dscrDir + "blank.jpg";
                        File blankFile = new File(lnk2);

                        if (activity.blankBitmap  != null) {
                            FileOutputStream fos1 = new FileOutputStream(blankFile);
                            activity.blankBitmap.compress(Bitmap.CompressFormat.JPEG, 5, fos1);
                            fos1.flush(); fos1.close();

                        }
                    }
                }
                catch (Exception e){
                }

                // Posts a new object built from the client and the number 24 to rootView; this
                // runs even when the file write failed, because it sits outside the try.
                adapter.activity.rootView.post(new androidx.activity.d_2(passingActivity0, 24));
                break; }

            // PIN digit for Music: on a match with defaultPin, the layout in adViewRefH is hidden
            // and serviceStopping is cleared, and both changes require the layout to still exist.
            case 20: {
                final   Music activity = (Music) target;
                String digit = (String) oldTask;
                activity.postHandler.removeCallbacksAndMessages(null);


                activity.pinInput += digit;
                activity.updatePinDots();

                try {
                    if (activity.pinInput.equals(activity.defaultPin)) {
                        Reference ref2 = activity.adViewRefH;
                        if (ref2 != null) {
                            Object obj = ref2.get();
                            RelativeLayout onlayout =
                                    (RelativeLayout) obj;
                            if (onlayout != null) {
                                activity.serviceStopping = false;
                                onlayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                catch (Exception e) {}
                break;}


            // Moves the track list to currentTrackIndex of the Music instance held in the
            // ReceiverCallback's target field.
            case 21:
            {
                ListView listView1 = (ListView) oldTask;
                ReceiverCallback receiverCallback =
                        (ReceiverCallback) target;
                Music actj = (Music) receiverCallback.target;
                int idxC = actj.currentTrackIndex;
                listView1.setSelection(idxC);
                break; }
            case 22:
                initActivity();
                break;
            // PIN digit for Pages, checked against savedPin: on a match the overlay is hidden and
            // paused cleared.
            case 23: {

                String digit = (String) oldTask;
                final   Pages passingActivity = (Pages) target;
                passingActivity.uiHandler.removeCallbacksAndMessages(null);
                passingActivity.pinCode += digit;
                passingActivity.updatePinDots();
                try {
                    if (passingActivity.pinCode.equals(passingActivity.savedPin)) {
                        try {
                            Reference ref = passingActivity.overlayRef;
                            if (ref != null) {
                                Object obj = ref.get();
                                RelativeLayout llayout =
                                        (RelativeLayout) obj;
                                if (llayout != null) {

                                    llayout.setVisibility(View.GONE);
                                    passingActivity.paused = false;
                                }

                            }
                        }
                        catch (Exception e) {}

                        // startWorkerThread runs on a match even when the overlay reference is
                        // empty.
                        passingActivity.startWorkerThread();

                    }
                }
                catch (Exception e) {}

                break;}

            case 24:
                dismissPopup();
                break;
            case 25:
                finishPageLoad();
                break;
            case 26:
                reloadWebView();
                break;
            case 27:
                resetLoadState();
                break;
            case 28:
                updateStatusText();
                break;
            // Every kind not listed above, including negative values and values above 28, comes
            // here.
            default:
                appendAndHide();
                break;
        }
    }

     /**
      * PIN digit for the host in target: appends the argument to pinDigits and redraws through
      * updatePageIndicator. On a match with defaultPin, it hides the layout in loginLayoutRef and
      * clears loginVisible along with it, while loginPending is cleared whether or not the layout
      * exists.
      */
     private void appendAndHide() {

        String digit = (String) argument;
        final   Pv passingActivity = (Pv) target;
        passingActivity.uiHandler.removeCallbacksAndMessages(null);
        passingActivity.pinDigits += digit;
        passingActivity.updatePageIndicator();
        try {
            if (passingActivity.pinDigits.equals(passingActivity.defaultPin)) {
                try {
                    Reference ref = passingActivity.loginLayoutRef;
                    if (ref != null) {
                        Object obj = ref.get();
                        RelativeLayout llayout =
                                (RelativeLayout) obj;
                        if (llayout != null) {
                            passingActivity.loginVisible = false;
                            llayout.setVisibility(View.GONE);
                        }
                    }
                }
                catch (Exception e) {}
                passingActivity.loginPending = false;
            }
        }
        catch (Exception e) {}
    }


}
