/*
 * Runs one of MainActivity's deferred jobs, chosen by the action code fixed at construction. These
 * jobs clear lock flags, show or reset tab pages, reload every tab's web view, start and finish
 * downloads, wire up the main screen's views, and quit or restart the app. The shared one-slot
 * array holds the runnable that was posted, so each branch first removes that runnable from the
 * matching activity handler before doing its work. Several branches chain a follow-up on the same
 * handler with the same array: 6 posts 8, 9 posts 10, and 21 posts 27. All state lives in
 * MainActivity fields, which the branches read and write directly.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.webkit.WebViewCompat;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Delayed tasks for MainActivity, selected by an action code.
 * Each action first removes the pending callback from its handler.
 */
public final class BrowserTaskRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;
    /**
     * One-slot holder shared with whoever posted this task; slot 0 is the runnable each branch
     * removes from its handler. Chained tasks receive the same array, so their removal targets
     * whatever slot 0 holds rather than the chained task itself.
     */
    public final Runnable[] handlerRef;

    public BrowserTaskRunnable(MainActivity activity, Runnable[] handlerRef, int action) {
        this.action = action;
        this.activity = activity;
        this.handlerRef = handlerRef;
    }

    @Override
    public final void run() {
        int act = action;
        MainActivity mainActivity = activity;
        Runnable[] handler = handlerRef;
            switch (act) {
                // Codes 0, 1 and 7 do the same thing: drop the pending callback from actionHandler
                // and clear actionLocked.
                case 0: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.actionHandler.removeCallbacks(_r);
                        mainActivity.actionLocked = false;
                } break;
                case 1: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.actionHandler.removeCallbacks(_r);
                        mainActivity.actionLocked = false;
                } break;
                case 2: {
                    Runnable _r = (Runnable) (handler[0]);
                    mainActivity.gridHandler.removeCallbacks(_r);
                    try {
                        // Picks a new gridSeed in 0..4, since nextInt(5) excludes 5, and then
                        // redraws the shortcut grid. If the adapter has been collected, the branch
                        // returns early and the seed is not changed.
                        if (mainActivity.shortcutAdapterRef != null) {
                            ImageGridAdapter adapter = (ImageGridAdapter) mainActivity.shortcutAdapterRef.get();
                            if (adapter == null) return;

                            try {
                                mainActivity.gridSeed = new Random().nextInt(5);
                            } catch (Exception ignored) {}

                            try {
                                adapter.notifyDataSetChanged();
                            } catch (Exception ignored) {}
                        }
                    } catch (Exception ignored) {}
                } break;
                case 3: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.checkScheduled = false;
                        mainActivity.checkHandler.removeCallbacks(_r);
                } break;
                case 4: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.pauseHandler.removeCallbacks(_r);
                        mainActivity.pauseActive = false;
                } break;
                case 5: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.panelHandler.removeCallbacks(_r);
                        try {
                            if (mainActivity.panelLayoutRef != null) {
                                LinearLayout v1 = (LinearLayout) mainActivity.panelLayoutRef.get();
                                if (v1 != null) {
                                    // The panel is shown only while panelItems has entries, and
                                    // the overlay is hidden only when the panel view is still
                                    // alive.
                                    if (!mainActivity.panelItems.isEmpty()) {
                                        v1.setVisibility(View.VISIBLE);
                                    } else {
                                        v1.setVisibility(View.GONE);
                                    }
                                    if (mainActivity.overlayLayoutRef != null) {
                                        RelativeLayout v2 = (RelativeLayout) mainActivity.overlayLayoutRef.get();
                                        if (v2 != null) v2.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception ignored) {}
                        // Outside the try, so the pending flag is reset even if a view lookup
                        // throws.
                        mainActivity.panelUpdatePending = false;
                } break;
                case 6: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.pageHandler.removeCallbacks(_r);
                        try {
                            // An exception from the lookup or from showUrl only skips this step;
                            // the page area is still revealed below.
                            mainActivity.showUrl((String) mainActivity.tabUrls.get(mainActivity.currentTab));
                        } catch (Exception ignored) {
                        }
                        try {
                            if (mainActivity.webLayoutRef != null) {
                                RelativeLayout v3 = (RelativeLayout) mainActivity.webLayoutRef.get();
                                if (v3 != null) {
                                    v3.setVisibility(View.VISIBLE);
                                    mainActivity.webLayoutVisible = true;
                                    mainActivity.webLayoutHidden = false;
                                }
                            }
                        } catch (Exception e) {
                            // If revealing the page area throws, the branch stops there: the pager
                            // is not moved, case 8 is not scheduled, and reloadingPages keeps its
                            // value.
                            return;
                        }
                        // Switch the pager to the current tab
                        try {
                            if (mainActivity.mainPagerRef != null) {
                                LockableViewPager pager = (LockableViewPager) mainActivity.mainPagerRef.get();
                                if (pager != null) pager.setCurrentItem(mainActivity.currentTab, true);
                            }
                        } catch (Exception ignored) {
                        }

                        try {
                            // reloadingPages is cleared before the reload is queued. Case 8 then
                            // runs 200 ms later on pageHandler with the same callback array.
                            mainActivity.reloadingPages = false;
                            mainActivity.pageHandler.postDelayed(new BrowserTaskRunnable(mainActivity, handler, 8), 200L);
                        } catch (Exception ignored) {
                        }
                } break;
                case 7: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.actionHandler.removeCallbacks(_r);
                        mainActivity.actionLocked = false;
                } break;
                case 8: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.pageHandler.removeCallbacks(_r);
                        // Reapplies settings and reloads each tab from 0 to tabCount - 1. Each tab
                        // has its own try, so one failing tab does not stop the rest.
                        for (int i6 = 0; i6 < mainActivity.tabCount; i6++) {
                            try {
                                View v5 = (View) mainActivity.tabViews.get(i6);
                                if (v5 != null) {
                                    CCWebView web = v5.findViewById(R.id.webViewI);
                                    if (web != null) {
                                        WebSettings ws = web.getSettings();

                                        // In customAgentMode every tab gets the same
                                        // customUserAgent with wide viewport and overview mode
                                        // turned off. Otherwise applySiteSettings decides per tab
                                        // URL and both modes are turned on. The initial scale is
                                        // 100 either way.
                                        if (mainActivity.customAgentMode) {
                                            ws.setUserAgentString(mainActivity.customUserAgent);
                                            ws.setUseWideViewPort(false);
                                            ws.setLoadWithOverviewMode(false);
                                            web.setInitialScale(100);
                                        } else {
                                            mainActivity.applySiteSettings(ws, (String) mainActivity.tabUrls.get(i6));
                                            ws.setUseWideViewPort(true);
                                            ws.setLoadWithOverviewMode(true);
                                            web.setInitialScale(100);
                                        }

                                        String url = (String) mainActivity.tabUrls.get(i6);
                                        // The test uses contains, not equals, so any URL with
                                        // about:blank anywhere in it is loaded directly. A null
                                        // entry throws on isEmpty, and that tab is skipped.
                                        if (!url.isEmpty() && !url.contains("about:blank")) {
                                            // Blank the page first; the delayed task gets the URL
                                            web.clearHistory();
                                            web.loadUrl("about:blank");
                                            mainActivity.pageHandler.postDelayed(new DelayedShowTask(mainActivity, handler, web, url, 2), 100L);
                                        } else {
                                            web.loadUrl(url);
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                } break;
                case 9: {
                    Runnable _r = (Runnable) (handler[0]);
                        // Full reset: the flag is cleared, tabs and views are rebuilt, the address
                        // is shown as empty and the page area is hidden. reloadingPages is then
                        // set and stays true until case 10 runs.
                        mainActivity.resetHandler.removeCallbacks(_r);
                        mainActivity.resetPending = false;
                        mainActivity.resetTabs();

                        mainActivity.resetViews();
                        mainActivity.showUrl("");
                        if (mainActivity.webLayoutRef != null) {
                            RelativeLayout webLay = (RelativeLayout) mainActivity.webLayoutRef.get();
                            if (webLay != null) {
                                webLay.setVisibility(View.GONE);
                                mainActivity.webLayoutVisible = false;
                                mainActivity.webLayoutHidden = true;
                            }
                        }

                        mainActivity.reloadingPages = true;

                        try {
                            if (mainActivity.refreshIconRef != null) {
                                ImageView v3 = (ImageView) mainActivity.refreshIconRef.get();
                                // updateHomeButton shares this try, so an exception while setting
                                // the icon also skips the home button update.
                                if (v3 != null) v3.setImageResource(R.drawable.ic_refresh_home);
                            }

                            mainActivity.updateHomeButton();

                        } catch (Exception ignored) {
                        }

                        for (int i5 = 0; i5 < mainActivity.tabCount; i5++) {
                            try {
                                View v4 = (View) mainActivity.tabViews.get(i5);
                                if (v4 != null) {
                                    CCWebView web = v4.findViewById(R.id.webViewI);
                                    if (web != null) {
                                        web.clearHistory();
                                        // Load blank page
                                        web.loadUrl("about:blank");
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            // Case 10 is queued when the loop reaches its last index. This happens
                            // outside the per-tab try, so it is posted even if that tab failed.
                            // With tabCount 0 the loop never runs, nothing is posted, and
                            // reloadingPages stays true.
                            if (i5 == mainActivity.tabCount - 1) {
                                try {
                                    mainActivity.resetHandler.postDelayed(new BrowserTaskRunnable(mainActivity, handler, 10), 100L);
                                } catch (Exception ignored) {
                                }

                            }
                        }
                } break;
                case 10: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.resetHandler.removeCallbacks(_r);
                        // Switch the pager to the current tab
                        try {
                            if (mainActivity.mainPagerRef != null) {
                                LockableViewPager pager = (LockableViewPager) mainActivity.mainPagerRef.get();
                                if (pager != null) pager.setCurrentItem(mainActivity.currentTab, true);
                            }
                        } catch (Exception ignored) {
                        }
                        // Ends the reset begun in case 9; the flag is cleared even when the pager
                        // has been collected.
                        mainActivity.reloadingPages = false;
                } break;
                case 11: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.messageHandler.removeCallbacks(_r);
                        mainActivity.showMessage("");
                } break;
                case 12: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.downloadHandler.removeCallbacks(_r);
                        try {
                            if (mainActivity.pendingDownloadUrl != null && mainActivity.pendingDownloadUrl.startsWith("https://")) {
                                mainActivity.downloadUrl = mainActivity.pendingDownloadUrl;
                            } else {
                                mainActivity.rejectDownload();
                                return;
                            }
                        } catch (Exception e) {
                            return;
                        }
                        try {
                            // If fileNameFrom throws, downloadFileName keeps the value it had
                            // before this branch.
                            mainActivity.downloadFileName = mainActivity.fileNameFrom(mainActivity.pendingFileSource);
                        } catch (Exception ignored) {
                        }
                        try {
                            if (mainActivity.downloadFileName == null || mainActivity.downloadFileName.isEmpty()) {
                                // The fallback name is the current time formatted as
                                // yyyyMMddhhmmss, where hh is the 12-hour hour field, followed by
                                // _Ifbrowser.mp4.
                                mainActivity.downloadFileName = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis()) + "_Ifbrowser." + "mp4";
                            }
                            // downloadStarting is raised before startDownload, and
                            // onDownloadStarted runs only after startDownload returns.
                            mainActivity.downloadStarting = true;
                            mainActivity.startDownload(mainActivity.downloadUrl, mainActivity.downloadFileName);
                            mainActivity.onDownloadStarted();
                        } catch (Exception ignored) {
                        }
                } break;
                case 13: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.stateHandler.removeCallbacks(_r);

                        // The activity's current state is read and applied back in a single step.
                        mainActivity.applyState(mainActivity.currentState());

                } break;
                case 14: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.taskHandler.removeCallbacks(_r);
                        // A new DownloadTask2 starts only when taskRunning is false.
                        // THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of
                        // queuing behind them on the serial executor.
                        if (!mainActivity.taskRunning) {
                            new DownloadTask2(mainActivity, 0, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                } break;
                case 15: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.taskHandler.removeCallbacks(_r);
                        // Cases 15, 16 and 17 share this flow. segmentCount comes from
                        // segmentUrls. With any segments, the last five characters of
                        // downloadFileName are cut before processSegments runs, so clip.m3u8 (9
                        // chars) becomes clip. With none, finishDownload runs. A name of five
                        // characters or fewer is left as it is, and a null name throws and is
                        // caught.
                        mainActivity.segmentCount = mainActivity.segmentUrls.size();
                        if (mainActivity.segmentCount > 0) {
                            try {
                                if (mainActivity.downloadFileName.length() > 5)
                                    mainActivity.downloadFileName = mainActivity.downloadFileName.substring(0, mainActivity.downloadFileName.length() - 5);
                            } catch (Exception ignored) {
                            }

                            mainActivity.processSegments();
                        } else {

                            mainActivity.finishDownload();
                        }
                        // Only case 15 resets stepCount; cases 16 and 17 leave it unchanged.
                        mainActivity.stepCount = 0;

                } break;
                case 16: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.taskHandler.removeCallbacks(_r);
                        mainActivity.segmentCount = mainActivity.segmentUrls.size();
                        if (mainActivity.segmentCount > 0) {
                            try {
                                if (mainActivity.downloadFileName.length() > 5)
                                    mainActivity.downloadFileName = mainActivity.downloadFileName.substring(0, mainActivity.downloadFileName.length() - 5);
                            } catch (Exception ignored) {
                            }

                            mainActivity.processSegments();
                        } else {

                            mainActivity.finishDownload();
                        }

                } break;
                case 17: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.taskHandler.removeCallbacks(_r);
                        mainActivity.segmentCount = mainActivity.segmentUrls.size();
                        if (mainActivity.segmentCount > 0) {
                            try {
                                if (mainActivity.downloadFileName.length() > 5)
                                    mainActivity.downloadFileName = mainActivity.downloadFileName.substring(0, mainActivity.downloadFileName.length() - 5);
                            } catch (Exception ignored) {
                            }

                            mainActivity.processSegments();
                        } else {

                            mainActivity.finishDownload();
                        }

                } break;
                case 18: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.resetHandler.removeCallbacks(_r);
                        // The downloadPaused test guards only the progress reset; everything after
                        // it runs whether paused or not.
                        if (!mainActivity.downloadPaused)
                            try {
                                if (mainActivity.downloadProgressRef != null) {
                                    ProgressBar p2 = (ProgressBar) mainActivity.downloadProgressRef.get();
                                    if (p2 != null) p2.setProgress(0);
                                }
                            } catch (Exception ignored) {
                            }
                        mainActivity.downloadActive = false;
                        String ff = "";
                        try {
                            // Takes the text after the last slash, so dir/sub/clip.mp4 gives
                            // clip.mp4. A path with no slash is used whole, because lastIndexOf
                            // returns -1 and -1 plus 1 is 0. A null path leaves ff empty, so an
                            // empty message is shown.
                            ff = mainActivity.downloadPath.substring(mainActivity.downloadPath.lastIndexOf("/") + 1);
                        } catch (Exception exception) {
                        }
                        if (!ff.isEmpty()) {
                            mainActivity.showFileName(ff);
                        } else {
                            mainActivity.showMessage("");
                        }
                        // The folder is cleared both in memory and in the ads preferences; commit
                        // writes synchronously on this thread.
                        mainActivity.videoFolder = "";
                        SharedPreferences sharedPreferences5 = mainActivity.getSharedPreferences("ads", 0);
                        SharedPreferences.Editor editor5 = sharedPreferences5.edit();
                        editor5.putString("VideoFolder", mainActivity.videoFolder);
                        editor5.commit();

                        // A second preference file gets its sortedby key reset to DateDe, also
                        // with a blocking commit.
                        SharedPreferences sharedPreferences3 = mainActivity.getSharedPreferences("SORTLIST", 0);
                        SharedPreferences.Editor editor3 = sharedPreferences3.edit();
                        editor3.putString("sortedby", "DateDe");
                        editor3.commit();
                } break;
                case 19: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.taskHandler.removeCallbacks(_r);
                        // runPendingTask needs both pendingTaskName and pendingTaskSource to be
                        // non-null and non-empty; pendingTaskExtra is passed without a check.
                        if (mainActivity.pendingTaskName != null && !mainActivity.pendingTaskName.isEmpty() && mainActivity.pendingTaskSource != null && !mainActivity.pendingTaskSource.isEmpty()) {
                            try {
                                mainActivity.runPendingTask(mainActivity.pendingTaskSource, mainActivity.pendingTaskName, mainActivity.pendingTaskExtra);
                            } catch (Exception ignored) {
                            }

                        }
                } break;
                case 20: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.setupHandler.removeCallbacks(_r);
                        try {
                            // Everything from prepareLayout to the touch listeners sits in one
                            // try. If any lookup or cast throws, the refs and listeners after it
                            // stay unset, and the branch carries on with setupTabs.
                            mainActivity.prepareLayout();
                            RelativeLayout w2 = (RelativeLayout) mainActivity.findViewById(R.id.weblayout);
                            mainActivity.webLayoutRef = new WeakReference<RelativeLayout>(w2);
                            // The page area is the container back, forward and find-next test
                            // (ActionClickListener 5, 14, 15): shown with a page, gone on the start page.
                            mainActivity.secondaryContainerRef = mainActivity.webLayoutRef;
                            // A page's own window (WebTabChromeClient.onCreateWindow) opens over it
                            // there, as Pages adds it to the page's web layout.
                            mainActivity.containerRef = mainActivity.webLayoutRef;
                            LockableViewPager pager = (LockableViewPager) mainActivity.findViewById(R.id.mainpager);
                            // Swiping is locked both in the activity flag and on the pager itself,
                            // so the two start out in agreement.
                            mainActivity.swipeLocked = true;
                            pager.setSwipeLocked(true);
                            // Asks the pager to keep tabCount - 1 pages offscreen, for example 4
                            // with five tabs, so each tab's page can stay built while another is
                            // shown.
                            pager.setOffscreenPageLimit(mainActivity.tabCount - 1);
                            mainActivity.mainPagerRef = new WeakReference<LockableViewPager>(pager);
                            TextView statusV = (TextView) mainActivity.findViewById(R.id.statusView);
                            mainActivity.statusViewRef = new WeakReference<TextView>(statusV);
                            TextView pageno = (TextView) mainActivity.findViewById(R.id.pageno);
                            mainActivity.pageNumberRef = new WeakReference<TextView>(pageno);
                            // The tab counter refreshTabs and the return step (DelayedActionTask) write.
                            mainActivity.tabCountTextRef = mainActivity.pageNumberRef;
                            ImageView ivh = (ImageView) mainActivity.findViewById(R.id.btnhome);
                            mainActivity.homeButtonRef = new WeakReference<ImageView>(ivh);
                            ImageButton ivm = (ImageButton) mainActivity.findViewById(R.id.btnmenu);
                            ImageButton ivf = (ImageButton) mainActivity.findViewById(R.id.btnforward);
                            mainActivity.forwardButtonRef = new WeakReference<ImageButton>(ivf);
                            mainActivity.menuButtonRef = new WeakReference<ImageButton>(ivm);

                            RelativeLayout btnl = (RelativeLayout) mainActivity.findViewById(R.id.btnhomelay);
                            RelativeLayout stpl = (RelativeLayout) mainActivity.findViewById(R.id.stopandhomelay);
                            mainActivity.homeLayoutRef = new WeakReference<RelativeLayout>(btnl);
                            mainActivity.stopHomeLayoutRef = new WeakReference<RelativeLayout>(stpl);

                            ImageButton ivs = (ImageButton) mainActivity.findViewById(R.id.btnsstop);
                            mainActivity.stopButtonRef = new WeakReference<ImageButton>(ivs);
                            RelativeLayout asrl = (RelativeLayout) mainActivity.findViewById(R.id.adresssearchlay);
                            mainActivity.addressSearchLayoutRef = new WeakReference<RelativeLayout>(asrl);
                            RelativeLayout sll = (RelativeLayout) mainActivity.findViewById(R.id.searchlay);
                            mainActivity.searchLayoutRef = new WeakReference<RelativeLayout>(sll);
                            LinearLayout lbutt = (LinearLayout) mainActivity.findViewById(R.id.laybutt);

                            mainActivity.buttonBarRef = new WeakReference<LinearLayout>(lbutt);

                            RelativeLayout edl = (RelativeLayout) mainActivity.findViewById(R.id.edittextlay);
                            mainActivity.editTextLayoutRef = new WeakReference<RelativeLayout>(edl);

                            EditText ed = (EditText) mainActivity.findViewById(R.id.elink);

                            mainActivity.linkEditRef = new WeakReference<EditText>(ed);
                            ImageView cr = (ImageView) mainActivity.findViewById(R.id.clearEd);
                            mainActivity.clearButtonRef = new WeakReference<ImageView>(cr);
                            ImageView cn = (ImageView) mainActivity.findViewById(R.id.copyEd);
                            ImageView vs = (ImageView) mainActivity.findViewById(R.id.voiceEd);
                            mainActivity.copyButtonRef = new WeakReference<ImageView>(cn);
                            mainActivity.voiceButtonRef = new WeakReference<ImageView>(vs);

                            ProgressBar pb = (ProgressBar) mainActivity.findViewById(R.id.mainprogressbar);
                            mainActivity.progressBarRef = new WeakReference<ProgressBar>(pb);
                            ProgressBar pbd = (ProgressBar) mainActivity.findViewById(R.id.progressBardown);
                            mainActivity.downloadProgressRef = new WeakReference<ProgressBar>(pbd);

                            // The copy button is handled by ButtonClickListener action 29.
                            cn.setOnClickListener(new ButtonClickListener(mainActivity, 29));

                            ed.addTextChangedListener(new SearchTextWatcher(mainActivity, 1));
                            // A touch on the bar opens the suggestion panel (WebTask 22 -> DownloadTask 24);
                            // the clear button it hides comes back there as the panel's clear button.
                            ed.setOnTouchListener(new RenameTouchListener(mainActivity, ed, cr));

                            // The stop button runs ActionClickListener action 0, and touches on
                            // the page area below go to ActivityTouchListener action 1.
                            ivs.setOnClickListener(new ActionClickListener(mainActivity, 0));

                            w2.setOnTouchListener(new ActivityTouchListener(mainActivity, 1));
                        } catch (Exception ignored) {
                        }
                        try {
                            // setupTabs and setupMenu share a try, so an exception in setupTabs
                            // skips setupMenu.
                            mainActivity.setupTabs();

                            mainActivity.setupMenu();

                        } catch (Exception ignored) {
                        }
                        // webView0 is looked up outside any try, and the calls from getSettings
                        // onward are not guarded, so this view must exist when case 20 runs.
                        MainActivity.ExWebView w = (MainActivity.ExWebView) mainActivity.findViewById(R.id.webView0);
                        // Start safe browsing once, where supported
                        try {
                            if (WebFeatureSupport.isSupported("START_SAFE_BROWSING")) {
                                if (!mainActivity.safeBrowsingStarted) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {

                                        // The flag is set before enableSafeBrowsing is called, so
                                        // a call that throws is not retried on a later run.
                                        mainActivity.safeBrowsingStarted = true;
                                        SafeBrowsingHelper.enableSafeBrowsing(mainActivity);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                // On API 26 and up the renderer gets important priority; the true
                                // argument lets that priority drop while the view is not visible.
                                w.setRendererPriorityPolicy(android.webkit.WebView.RENDERER_PRIORITY_IMPORTANT, true);
                            } catch (Exception ignored) {
                            }

                            try {
                                // FinishCallback action 0 receives renderer-process events; any
                                // exception here, such as the feature not being available, is
                                // swallowed.
                                WebViewCompat.setWebViewRenderProcessClient(w, new FinishCallback(mainActivity, 0));
                            } catch (Exception ignored) {
                            }

                        }


                        mainActivity.webViewRef = new WeakReference<>(w);


                        WebSettings webSettings = w.getSettings();
                        // JavaScript is turned on and file access off before the bridge objects
                        // are added below.
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setAllowFileAccess(false);

                        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

                        // The same jsInterface object is exposed to page scripts under two names,
                        // INTERFACE and HTMLOUT.
                        w.addJavascriptInterface(mainActivity.jsInterface, "INTERFACE");
                        w.addJavascriptInterface(mainActivity.jsInterface, "HTMLOUT");
                        w.setWebChromeClient(new ChromeClient(mainActivity));
                        // UrlNavigationClient is given the view it serves, while ChromeClient gets
                        // only the activity.
                        w.setWebViewClient(new UrlNavigationClient(mainActivity, w));
                } break;
                case 21: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.layoutHandler.removeCallbacks(_r);
                        // Refreshes the layout and resets the display only when needsDisplayReset
                        // says so. The page area is shown again only if it was GONE; an INVISIBLE
                        // area is left as it is.
                        mainActivity.refreshLayout();
                        if (mainActivity.needsDisplayReset()) {
                            mainActivity.resetDisplay();
                        }
                        if (mainActivity.webLayoutRef != null) {
                            RelativeLayout v1 = (RelativeLayout) mainActivity.webLayoutRef.get();
                            if (v1 != null) {
                                if (v1.getVisibility() == View.GONE) {
                                    v1.setVisibility(View.VISIBLE);
                                    mainActivity.webLayoutVisible = true;
                                    mainActivity.webLayoutHidden = false;
                                }
                            }
                        }
                        // Queues case 27, which calls updateLayout(true), 400 ms later on the same
                        // handler.
                        mainActivity.layoutHandler.postDelayed(new BrowserTaskRunnable(mainActivity, handler, 27), 400L);
                } break;
                case 22: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.exitHandler.removeCallbacks(_r);
                        mainActivity.finishAndRemoveTask();
                } break;
                case 23: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.exitHandler.removeCallbacks(_r);

                        // A fresh one-slot array is handed to StartupTask 14 so it can refer to
                        // itself. The task runs on a new plain thread, not on a handler, and
                        // receives the activity only through a weak reference.
                        WeakReference cref4 = new WeakReference<>(mainActivity);
                        final Runnable[] handleril = new Runnable[1];
                        handleril[0] = new StartupTask(14, mainActivity, cref4, handleril);
                        new Thread(handleril[0]).start();
                } break;
                case 24: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.exitHandler.removeCallbacks(_r);
                        try {
                            // Closes every activity of this task, then relaunches the app's launch
                            // activity in a new task with CLEAR_TOP. System.exit(0) then ends the
                            // process, and the exit happens even when no launch intent is found.
                            mainActivity.finishAffinity();
                            Intent mStartActivity = mainActivity.getBaseContext().getPackageManager().
                                    getLaunchIntentForPackage(mainActivity.getBaseContext().getPackageName());
                            if (mStartActivity != null) {
                                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mainActivity.startActivity(mStartActivity);
                            }
                            System.exit(0);
                        } catch (Exception ignored) {
                        }
                } break;
                case 25: {
                    Runnable _r = (Runnable) (handler[0]);
                        // Cases 25 and 26 both clear setupPending and drop the pending setup
                        // callback.
                        mainActivity.setupPending = false;
                        mainActivity.setupHandler.removeCallbacks(_r);
                } break;
                case 26: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.setupPending = false;
                        mainActivity.setupHandler.removeCallbacks(_r);
                } break;
                case 27: {
                    Runnable _r = (Runnable) (handler[0]);
                            mainActivity.layoutHandler.removeCallbacks(_r);
                            mainActivity.updateLayout(true);
                } break;
                case 28: {
                    Runnable _r = (Runnable) (handler[0]);
                        mainActivity.checkHandler.removeCallbacks(_r);
                        // downloadChecked is set first, so it stays true even when the save below
                        // is skipped or throws.
                        mainActivity.downloadChecked = true;

                        try {
                            // The file is saved only when the download was neither cancelled nor
                            // paused and both the directory and the name are known.
                            if (!mainActivity.downloadCancelled && !mainActivity.downloadPaused && mainActivity.downloadDirectory != null && mainActivity.downloadFileName != null) {
                                mainActivity.saveDownloadedFile(mainActivity.downloadDirectory, mainActivity.downloadFileName, mainActivity.downloadInfo);
                                if (mainActivity.openWhenDone || mainActivity.notifyWhenDone) {
                                    if (!mainActivity.playbackDisabled) {
                                        // Playback needs openWhenDone or notifyWhenDone, playback
                                        // not disabled, and a media file name that does not end in
                                        // .ts. The name is lowercased first, so clip.TS is
                                        // excluded as well.
                                        if (MainActivity.isMediaFile(mainActivity.downloadFileName.toLowerCase()) && !mainActivity.downloadFileName.toLowerCase().endsWith(".ts")) {
                                            mainActivity.playDownloadedFile();
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                } break;
                default: {
                    Runnable _r = (Runnable) (handler[0]);
                        // Any code outside 0..28 behaves the same as case 14.
                        mainActivity.taskHandler.removeCallbacks(_r);
                        if (!mainActivity.taskRunning) {
                            new DownloadTask2(mainActivity, 0, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                } break;

            }

    }
}
