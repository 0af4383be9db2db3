/*
 * Carries out one deferred MainActivity action per instance, chosen by taskId: ids 0 to 13 have
 * their own cases and any other id runs the default branch, which restores or reloads the visible
 * page. Each branch first clears the Handler named for it, dropping every callback queued there;
 * cases 1, 8 and 13 share barsHandler and cases 3 and 12 share bannerHandler, so each cancels the
 * others' pending runs. State lives in MainActivity fields and in weak references to its views,
 * cached on first lookup. Slow work goes to new threads through LoadTask and TaskRunnable, and
 * most failures are caught and ignored.
 */
package com.wellarix.ifbrowser;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Holds only the action id and the activity, so re-posting an instance repeats its action against
 * whatever the activity's fields hold at that moment.
 */
public final class DelayedActionTask implements Runnable {
    /**
     * Selects the switch branch; values outside 0 to 13 run the default restore branch.
     */
    public final int taskId;
    public final MainActivity activity;

    public DelayedActionTask(MainActivity activity, int i) {
        this.taskId = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.taskId;
        MainActivity activity = this.activity;
        switch (i) {
            case 0:
                // Removing all callbacks with a null token also cancels any other task waiting on
                // resumeHandler, so only this resume pass runs.
                activity.resumeHandler.removeCallbacksAndMessages(null);
                activity.isRefreshing = false;
                try {
                    // With refreshOnResume set, adMode "1" selects handleResumeAdMode and any
                    // other mode handleResume; errors from either are swallowed so the background
                    // and banner steps below still run.
                    if (activity.refreshOnResume && activity.adMode.equals("1")) {
                        activity.handleResumeAdMode();
                    } else if (activity.refreshOnResume) {
                        activity.handleResume();
                    }
                } catch (Exception ignored) {
                }
                // The restriction check is skipped on the first resume, so backgroundAllowed keeps
                // whatever value it held before.
                if (activity.resumeCount > 1) {
                    try {
                        // Allowed unless all three tests fail: below API 28 isBackgroundRestricted
                        // does not exist, a missing ActivityManager also counts as allowed, and
                        // only a restricted app on API 28 or later yields false.
                        activity.backgroundAllowed = Build.VERSION.SDK_INT < 28 || activity.getSystemService(Context.ACTIVITY_SERVICE) == null || !((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).isBackgroundRestricted();
                        activity.backgroundChecked = true;
                        activity.updateBackgroundState(false);
                    } catch (Exception e) {
                        // On an error the app is treated as unrestricted; backgroundChecked stays
                        // unchanged and updateBackgroundState is not called.
                        activity.backgroundAllowed = true;
                    }
                }

                if (!activity.backgroundAllowed) {
                    activity.onBackgroundRestricted();
                }
                // Queues case 6 so stored music playback can resume after this pass.
                activity.musicHandler.post(new DelayedActionTask(activity, 6));
                // Banner handling needs an enabled banner and adMode "1": a banner already started
                // and loaded is only re-shown if its container is GONE, otherwise a fresh load
                // starts.
                if ((activity.primaryBannerEnabled || activity.secondaryBannerEnabled) && activity.adMode.equals("1")) {
                    if (activity.bannerStarted && activity.bannerLoaded) {
                        if (activity.bannerViewRef != null) {
                            RelativeLayout refbC = activity.bannerViewRef.get();
                            if (refbC != null && refbC.getVisibility() == View.GONE) {
                                activity.showBannerView();
                            }
                        }
                    } else {
                        activity.loadBannerAd();
                    }
                }
                // The overlay is rebuilt only when no live reference to it remains.
                if (activity.overlayEnabled) {
                    if (activity.overlayRef == null || activity.overlayRef.get() == null) {
                        activity.createOverlay();
                    }
                }
                return;
            case 1:
                // Shows the system bars and the app's own bars again, reversing case 13.
                activity.barsHandler.removeCallbacksAndMessages(null);
                try {
                    if (activity.fullscreen) {
                        View rootView;
                        // The root view is looked up once, and its padding at that moment is
                        // stored so later runs can restore it after inset handling changed it. If
                        // the reference exists but was cleared, rootView is null and the inset
                        // work is skipped.
                        if (activity.rootViewRef != null) {
                            rootView = activity.rootViewRef.get();
                        } else {
                            rootView = activity.findViewById(R.id.rootMain);
                            activity.rootViewRef = new WeakReference<>(rootView);
                            activity.rootPaddingLeft = rootView.getPaddingLeft();
                            activity.rootPaddingTop = rootView.getPaddingTop();
                            activity.rootPaddingRight = rootView.getPaddingRight();
                            activity.rootPaddingBottom = rootView.getPaddingBottom();
                        }

                        if (rootView != null) {
                            try {
                                // On API 30 and later the status and navigation bars are shown
                                // through WindowInsetsController, the insets listener set by case
                                // 13 is removed and the saved padding put back before insets are
                                // requested again.
                                if (Build.VERSION.SDK_INT >= 30) {
                                    WindowInsetsController insetsController = activity.getWindow().getInsetsController();

                                    if (insetsController != null) {
                                        insetsController.show(WindowInsets.Type.navigationBars() | WindowInsets.Type.statusBars());
                                    }

                                    // reading this static field initializes its class
                                    WeakHashMap viewMap = k0.x0_2.a;
                                    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(rootView, null);
                                    rootView.setPadding(activity.rootPaddingLeft, activity.rootPaddingTop, activity.rootPaddingRight, activity.rootPaddingBottom);
                                    androidx.core.view.ViewCompat.requestApplyInsets(rootView);
                                } else {
                                    // Older APIs defer the bar change to the decor view's message
                                    // queue.
                                    View virtualDecorView = activity.getWindow().getDecorView();

                                    virtualDecorView.post(new k0.a0_2(6, virtualDecorView));
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // barHideMode 2 hides the bottom bar outside fullscreen too, so it is restored
                    // here; fullscreen is cleared only when the bottom bar view still exists.
                    if (activity.fullscreen || activity.barHideMode == 2) {
                        if (activity.bottomBarRef != null && activity.bottomBarRef.get() != null) {
                            activity.bottomBarRef.get().setVisibility(View.VISIBLE);
                            activity.fullscreen = false;
                        }
                    }
                    if (activity.topBarRef != null && activity.topBarRef.get() != null) {
                        RelativeLayout refbN = activity.topBarRef.get();

                        // Slides the top bar back to its resting position in 100 ms; the listener
                        // gets 1 where case 13 passes 0.
                        refbN.animate()
                                .translationY(0)
                                .setDuration(100)
                                .setInterpolator(new DecelerateInterpolator(0.5f))
                                .setListener(new SlideAnimListener(activity, refbN, 1));
                    }
                } catch (Exception ignored) {
                }
                return;
            case 2:
                activity.fallbackHandler.removeCallbacksAndMessages(null);
                try {
                    // Loads fallbackUrl at most once: it runs only if neither the page nor the
                    // fallback has loaded, and fallbackLoaded blocks later runs. loadState is set
                    // to 6 before the load.
                    if (!activity.pageLoaded && !activity.fallbackLoaded) {
                        activity.loadState = 6;
                        activity.fallbackLoaded = true;
                        if (activity.webViewRef != null) {
                            MainActivity.ExWebView refFUE = activity.webViewRef.get();
                            if (refFUE != null) {
                                refFUE.loadUrl(activity.fallbackUrl);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            case 3:
                activity.bannerHandler.removeCallbacksAndMessages(null);
                try {
                    // Starts the primary banner on a background LoadTask in mode 1 if none was
                    // started, holding the activity weakly; if creating or starting the thread
                    // throws, the MAX references and bannerStarted are reset so a later run sees
                    // no started banner.
                    if (!activity.bannerStarted) {
                        if (activity.primaryBannerEnabled) {
                            try {
                                WeakReference<MainActivity> mainRef = new WeakReference<>(activity);

                                new Thread(new LoadTask(activity, mainRef, 1)).start();
                            } catch (Exception e1) {
                                activity.maxAdViewRef = null;
                                activity.maxBannerLayoutRef = null;
                                activity.bannerStarted = false;
                            }
                        }
                    } else {
                        // An already started banner is only re-shown when its container is GONE.
                        if (activity.bannerViewRef != null) {
                            RelativeLayout refbC = activity.bannerViewRef.get();
                            if (refbC != null && refbC.getVisibility() == View.GONE) {
                                activity.showBannerView();
                            }
                        }
                    }
                    // Checked separately from the branch above: while bannerLoaded is false the
                    // alternative banner is loaded if not ready, or shown if it is.
                    if (!activity.bannerLoaded) {
                        if (!activity.altBannerReady) {
                            activity.loadAltBanner(true, false);
                        } else {
                            activity.showAltBanner();
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            case 4:
                activity.linkListHandler.removeCallbacksAndMessages(null);
                // Stores downloadingInMain in its own preferences file with a synchronous commit,
                // so the value is written before LinkList is started.
                SharedPreferences.Editor editor = activity.getSharedPreferences("BeingdownloadinMain", 0).edit();
                editor.putBoolean("BeingdownloadinMain", activity.downloadingInMain);
                editor.commit();
                try {
                    // Marks the activity as gone to the link list; viewPagerState 2 is one of the
                    // two values the default branch acts on.
                    activity.linkListOpened = true;
                    activity.viewPagerState = 2;
                    activity.inForeground = false;
                    activity.leftForLinkList = true;
                    Intent intLink = new Intent(activity, LinkList.class);

                    intLink.putExtra("Privatemode", activity.privateMode);
                    // historyAsked is passed once and then cleared, so only this opening of the
                    // list receives true.
                    intLink.putExtra("Gotohistory", activity.historyAsked);
                    activity.historyAsked = false;
                    activity.startActivity(intLink);

                } catch (Exception ignored) {
                }
                try {
                    // A pending tab state is saved by saveTabState; otherwise the current state
                    // and the tab list are saved separately. The session is saved afterwards only
                    // if it was not saved already.
                    if (activity.tabStatePending) {
                        activity.saveTabState();
                    } else {
                        activity.saveState(activity.currentState);
                        activity.saveTabs(true);
                    }
                } catch (Exception ignored) {
                }
                if (!activity.sessionSaved) {
                    activity.saveSession(false);
                }
                return;
            case 5:
                activity.backPagerHandler.removeCallbacksAndMessages(null);
                // Reads what the link list left in BackPagerInfo; all its keys are cleared after
                // reading, so each result is consumed once. A missing beingviewpager gives -1,
                // which matches neither branch.
                SharedPreferences backPPager = activity.getSharedPreferences("BackPagerInfo", 0);
                editor = backPPager.edit();
                activity.clickedLink = "";
                activity.viewPagerState = backPPager.getInt("beingviewpager", -1);
                activity.needUpdateUrlBlock = backPPager.getBoolean("needUpdateURLblock", false);

                if (activity.viewPagerState == 2) {
                    activity.clickedLink = backPPager.getString("clickedlink", "");

                    if (!activity.clickedLink.isEmpty()) {
                        // An open panel is hidden and marked closed before the chosen link
                        // replaces currentUrl.
                        if (activity.panelOpen) {
                            try {
                                if (activity.panelRef != null) {
                                    RelativeLayout refbBt1 = activity.panelRef.get();
                                    if (refbBt1 != null) {
                                        refbBt1.setVisibility(View.GONE);
                                    }
                                }
                                activity.panelOpen = false;
                            } catch (Exception ignored) {
                            }
                        }
                        activity.currentUrl = activity.clickedLink;

                        try {
                            Uri uriString = Uri.parse(activity.currentUrl);
                            String host = uriString.getHost();

                            // only a known host outside these social sites counts
                            if (host != null && !host.isEmpty() && !host.contains("facebook.") && !host.contains("fb.watch") && !host.contains("snapchat.com") && !host.contains("google.") && !host.contains("instagram.") && !host.contains("youtube.") && !host.contains("twitter.") && !host.contains("tiktok.")) {
                                activity.nonSocialHost = true;
                            } else {
                                activity.nonSocialHost = false;
                                activity.mediaLink = "";
                            }
                        } catch (Exception ignored) {
                        }

                        activity.loadCurrentUrl();
                    }
                } else if (activity.viewPagerState == 1 && !activity.panelOpen) {
                    // With pager state 1 and no open panel, private mode keeps the current URL as
                    // clickedLink, while normal mode reads it from the saved page list.
                    if (activity.privateMode) {
                        activity.clickedLink = activity.getCurrentUrl();
                    } else {
                        // In normal mode the page chosen in the list (one-based "currpageNo") is
                        // the tab shown; its URL is the entry at index pageCount - 1.
                        activity.pageCount = activity.pageListsPrefs.getInt("currpageNo", 1);
                        activity.clickedLink = activity.pageListsPrefs.getString("PageUrl" + (activity.pageCount - 1), "");
                        activity.takePageList();
                    }
                    try {
                        // The restore offset is half the screen height, truncated: a height of
                        // 1921 gives 960.
                        activity.restoreOffset = (int) (activity.screenHeight * 0.5);
                    } catch (Exception ignored) {
                    }
                }
                // Clears BackPagerInfo through the editor opened above, then resets the pager; the
                // page load thread starts only when no panel is open.
                editor.clear();
                editor.commit();
                activity.resetPager();
                if (!activity.panelOpen) {
                    WeakReference<MainActivity> mainRef = new WeakReference<>(activity);

                    // LoadTask mode 0 runs off the main thread with only a weak reference to the
                    // activity.
                    new Thread(new LoadTask(activity, mainRef, 0)).start();
                }
                return;
            case 6:
                activity.musicHandler.removeCallbacksAndMessages(null);
                // Restarts music only when the service has no playlist, a resume is wanted and the
                // service is not bound yet.
                if (MusicService.playlist.isEmpty() && activity.resumeMusic && !activity.musicBound) {
                    try {
                        SharedPreferences checkUp = activity.getSharedPreferences("UpdateLoadList", 0);
                        // resumeMusic ends false either way, so the attempt is made once until
                        // resumeMusic is set again; when the stored "PlayIng" flag is true the
                        // service is bound and then started with the "RePlay" action.
                        activity.resumeMusic = checkUp.getBoolean("PlayIng", false);
                        if (activity.resumeMusic) {
                            activity.resumeMusic = false;
                            Intent musIntent = new Intent(activity, MusicService.class);
                            activity.bindService(musIntent, activity.musicConnection, Context.BIND_AUTO_CREATE);
                            Intent startMusic = new Intent(activity, MusicService.class);
                            startMusic.setAction("RePlay");
                            activity.startService(startMusic);
                        }
                    } catch (Exception ignored) {
                    }
                }
                return;
            case 7:
                activity.dialogHandler.removeCallbacksAndMessages(null);
                try {
                    // Toggles the dialog: a new one is built and remembered when none is showing,
                    // otherwise the showing one is dismissed. Touching outside cancels it.
                    if (activity.dialogRef == null || activity.dialogRef.get() == null || !((android.app.Dialog) activity.dialogRef.get()).isShowing()) {
                        AlertDialog repDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                .setMessage(activity.getString(R.string.desllep))
                                .setPositiveButton(activity.getString(R.string.Continue), new AppSettingsClickListener(activity, 2))
                                .show();

                        repDialog.setCanceledOnTouchOutside(true);
                        activity.dialogRef = new WeakReference<>(repDialog);
                    } else {
                        ((android.app.Dialog) activity.dialogRef.get()).dismiss();
                    }
                } catch (Exception ignored) {
                }
                return;
            case 8:
                activity.barsHandler.removeCallbacksAndMessages(null);
                activity.barsUpdatePending = false;
                activity.updateBars();
                return;
            case 9:
                activity.selectionHandler.removeCallbacksAndMessages(null);
                try {
                    // Selection mode is entered only with items to choose from; without a header
                    // view the branch returns and changes nothing.
                    if (!activity.selectableItems.isEmpty()) {
                        if (activity.listHeaderRef == null) {
                            return;
                        }
                        LinearLayout refbN0 = activity.listHeaderRef.get();
                        if (refbN0 == null) {
                            return;
                        }
                        refbN0.setVisibility(View.GONE);
                        // Views found on an earlier run are reused and reset: the counter reads
                        // "0/N", for example "0/5" with five items, and select-all is unchecked.
                        // If deleteConfirmRef exists but its view was collected, nothing in this
                        // block runs.
                        if (activity.deleteConfirmRef != null) {
                            RelativeLayout refbC = activity.deleteConfirmRef.get();
                            if (refbC != null) {
                                refbC.setVisibility(View.VISIBLE);
                                refbC.setEnabled(true);
                                if (activity.selectedCountRef != null) {
                                    TextView refbF = activity.selectedCountRef.get();
                                    if (refbF != null) {
                                        StringBuilder sb = new StringBuilder();

                                        sb.append("0/");
                                        sb.append(activity.selectableItems.size());
                                        refbF.setText(sb);
                                    }
                                }
                                if (activity.selectAllRef != null) {
                                    CheckBox chb = activity.selectAllRef.get();
                                    if (chb != null) {
                                        chb.setChecked(false);
                                    }
                                }
                            }
                        } else {
                            // First run: finds the confirm bar, counter and select-all box, caches
                            // weak references to them and attaches their listeners once.
                            RelativeLayout deleteConfirm = activity.findViewById(R.id.deleteconfirm);
                            activity.deleteConfirmRef = new WeakReference<>(deleteConfirm);
                            deleteConfirm.setVisibility(View.VISIBLE);
                            CheckBox chb = activity.findViewById(R.id.slecall);
                            TextView textN = activity.findViewById(R.id.textNselect);
                            activity.selectedCountRef = new WeakReference<>(textN);
                            StringBuilder sb = new StringBuilder();

                            sb.append("0/");
                            sb.append(activity.selectableItems.size());
                            textN.setText(sb);
                            activity.selectAllRef = new WeakReference<>(chb);
                            chb.setOnClickListener(new CheckAllListener(activity, chb, 6));
                            deleteConfirm.setOnClickListener(new DeleteConfirmListener(activity, deleteConfirm, 1));
                        }

                        try {
                            if (activity.listViewRef != null) {
                                ListView listView = activity.listViewRef.get();
                                if (listView != null) {
                                    // listItems is refilled from selectableItems and a new adapter
                                    // is set, so the list shows only selectable entries while
                                    // selectionMode is on.
                                    activity.listItems.clear();
                                    activity.listItems.addAll(activity.selectableItems);
                                    activity.selectionMode = true;
                                    ListAdapter2 adap = new ListAdapter2(activity.appContext, activity.listItems);
                                    listView.setAdapter(adap);
                                    activity.adapterRef = new WeakReference<>(adap);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        try {
                            // Each shown flag changes only when its icon view exists, so a later
                            // run retries a toggle that found no view.
                            if (!activity.deleteIconShown) {
                                if (activity.deleteIconRef != null) {
                                    ImageView refIc = activity.deleteIconRef.get();
                                    if (refIc != null) {
                                        refIc.setVisibility(View.VISIBLE);
                                        activity.deleteIconShown = true;
                                    }
                                }
                            }
                            if (activity.menuIconShown) {
                                if (activity.menuIconRef != null) {
                                    ImageView refIc = activity.menuIconRef.get();
                                    if (refIc != null) {
                                        refIc.setVisibility(View.GONE);
                                        activity.menuIconShown = false;
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        if (activity.toolsPanelRef != null) {
                            RelativeLayout refbBt1 = activity.toolsPanelRef.get();
                            if (refbBt1 != null) {
                                refbBt1.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            case 10:
                activity.stopLoadingHandler.removeCallbacksAndMessages(null);
                // Stops every tab's WebView and also runs window.stop() in its page; an exception
                // on any tab ends the loop, so tabs after it keep loading.
                for (int x = 0; x < activity.tabCount; x++) {
                    try {
                        View subView = activity.tabViews.get(x);

                        if (subView != null) {
                            CCWebView webV = subView.findViewById(R.id.webViewI);

                            if (webV != null) {
                                webV.stopLoading();
                                try {
                                    webV.evaluateJavascript("window.stop();", null);
                                } catch (Exception ignored) {
                                }
                                // For the visible tab the title is refreshed, with the URL
                                // standing in when the WebView has no title.
                                if (x == activity.currentTab) {
                                    String getTitle = webV.getTitle();

                                    activity.currentTitle = getTitle;
                                    if (getTitle != null) {
                                        activity.tabTitles.set(activity.currentTab, getTitle);
                                    } else {
                                        activity.tabTitles.set(activity.currentTab, activity.currentUrl);
                                        activity.currentTitle = activity.currentUrl;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        break;
                    }
                }
                return;
            case 11:
                activity.progressHandler.removeCallbacksAndMessages(null);
                // Marks progress inactive and resets the bar to 0 if its view still exists.
                activity.progressActive = false;
                try {
                    if (activity.progressBarRef != null) {
                        ProgressBar saProBar = activity.progressBarRef.get();
                        if (saProBar != null) {
                            saProBar.setProgress(0);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            case 12:
                activity.bannerHandler.removeCallbacksAndMessages(null);
                SharedPreferences checkAds = activity.getSharedPreferences("ads", 0);
                // A missing "ALoadedBanner" reads as -1, which makes the gap the current epoch
                // time plus one millisecond, far above an ordinary interval.
                long ALoaded = checkAds.getLong("ALoadedBanner", -1);
                long currentT = Calendar.getInstance().getTimeInMillis();
                long khoang = currentT - ALoaded;

                // Reloads only after adInterval; for example, an interval of 30 needs
                // at least 30000 ms since the last load.
                if (khoang >= (activity.adInterval * 1000L)) {
                    MaxAdView ApBanner = null;

                    // A cached MaxAdView is reused; if its reference was cleared, ApBanner is null
                    // and nothing loads.
                    if (activity.maxAdViewRef != null) {
                        ApBanner = activity.maxAdViewRef.get();
                    } else {
                        int rand = 0;

                        try {
                            // nextInt(5) gives 0 to 4, so 0 to 3 (four chances in five) pick the
                            // first ad unit and 4 picks the second; if Random throws, rand stays 0
                            // and the first is used.
                            rand = new Random().nextInt(5);
                        } catch (Exception ignored) {
                        }

                        String idBa;

                        if (rand <= 3) {
                            idBa = "YOUR_MAX_AD_UNIT_ID_1";
                        } else {
                            idBa = "YOUR_MAX_AD_UNIT_ID_2";
                        }

                        ApBanner = new MaxAdView(idBa, activity);
                        ApBanner.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        activity.maxAdViewRef = new WeakReference<>(ApBanner);
                    }

                    if (ApBanner != null) {
                        LinearLayout banneAp = null;

                        // The banner container is found by id once and cached weakly, like the ad
                        // view.
                        if (activity.maxBannerLayoutRef != null) {
                            banneAp = activity.maxBannerLayoutRef.get();

                        } else {
                            banneAp = activity.findViewById(R.id.ApplovinBanner);
                            activity.maxBannerLayoutRef = new WeakReference<>(banneAp);
                        }

                        if (banneAp != null) {
                            // Emptying the container first keeps a single banner in it and also
                            // detaches a reused ApBanner that sits there, since addView rejects a
                            // view that already has a parent.
                            if (banneAp.getChildCount() > 0) {
                                banneAp.removeAllViews();
                            }
                        }

                        if (banneAp != null) {
                            banneAp.addView(ApBanner);
                            // The listener, given this container and mode 3, is attached before
                            // loadAd so it is in place for the load result.
                            ApBanner.setListener(new AdListener(activity, banneAp, 3));
                            ApBanner.loadAd();
                        }
                    }
                }
                return;
            case 13:
                activity.barsHandler.removeCallbacksAndMessages(null);
                try {
                    // Enters fullscreen, reversing case 1; the root lookup and the padding capture
                    // are the same as there.
                    if (activity.fullscreen) {
                        View rootView;
                        if (activity.rootViewRef != null) {
                            rootView = activity.rootViewRef.get();
                        } else {
                            rootView = activity.findViewById(R.id.rootMain);
                            activity.rootViewRef = new WeakReference<>(rootView);
                            activity.rootPaddingLeft = rootView.getPaddingLeft();
                            activity.rootPaddingTop = rootView.getPaddingTop();
                            activity.rootPaddingRight = rootView.getPaddingRight();
                            activity.rootPaddingBottom = rootView.getPaddingBottom();
                        }

                        if (rootView != null) {
                            try {
                                // On API 30 and later the window stops fitting system windows and
                                // FullscreenInsetsListener takes over the root view's insets; case
                                // 1 later removes that listener and restores the saved padding.
                                if (Build.VERSION.SDK_INT >= 30) {
                                    androidx.core.view.WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
                                    View deco = activity.getWindow().getDecorView();

                                    deco.post(new k0.a0_2(4, deco));
                                    FullscreenInsetsListener insetRunnable = new FullscreenInsetsListener(activity, rootView, 23);

                                    // reading this static field initializes its class
                                    WeakHashMap viewMap = k0.x0_2.a;
                                    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(rootView, insetRunnable);
                                    androidx.core.view.ViewCompat.requestApplyInsets(rootView);
                                } else {
                                    View virtualDecorView = activity.getWindow().getDecorView();

                                    virtualDecorView.post(new k0.a0_2(5, virtualDecorView));
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // barHideMode picks which bars hide outside fullscreen: 1 slides only the top
                    // bar up by topBarHeight, 2 also hides the bottom bar, and fullscreen hides
                    // both.
                    if (activity.fullscreen || activity.barHideMode >= 1) {
                        if (activity.topBarRef != null && activity.topBarRef.get() != null) {
                            try {
                                RelativeLayout refbN = activity.topBarRef.get();

                                refbN.animate()
                                        .translationY(-activity.topBarHeight)
                                        .setDuration(100)
                                        .setInterpolator(new DecelerateInterpolator(0.5f))
                                        .setListener(new SlideAnimListener(activity, refbN, 0));
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    if (activity.fullscreen || activity.barHideMode == 2) {
                        if (activity.bottomBarRef != null && activity.bottomBarRef.get() != null) {
                            activity.bottomBarRef.get().setVisibility(View.GONE);
                        }
                    }

                } catch (Exception ignored) {
                }
                return;
            default:
                // Reached for any id other than 0 to 13; it acts on viewPagerState as set by case
                // 4 or case 5.
                Handler handler = activity.restoreHandler;

                handler.removeCallbacksAndMessages(null);

                // State 1 reloads the page; state 2 resets the per-page buffers and text before
                // showing a page.
                if (activity.viewPagerState == 1 || activity.viewPagerState == 2) {
                    try {
                        if (activity.viewPagerState == 1) {
                            activity.reloadPage();
                        } else {
                            activity.pageBuffer = new StringBuilder();
                            activity.pageSource = "";
                            activity.mediaTitle = "";
                            activity.pendingUrl = "";
                            activity.findText = "";
                            activity.pageReferrer = "";
                            activity.pageCached = false;

                            // An empty or unchanged link re-shows the current page through
                            // showPage(false); any other link closes popups first and becomes the
                            // new current URL.
                            if (activity.clickedLink.isEmpty() || activity.clickedLink.equals(activity.getCurrentUrl())) {
                                activity.showPage(false);
                            } else {
                                if (activity.hasPopup()) {
                                    activity.closeOverlays();
                                }
                                if (activity.clickedLink.contains("#openinew")) {
                                    int index = activity.clickedLink.indexOf("#openinew");

                                    activity.openInNewTab(activity.clickedLink.substring(0, index));
                                } else {
                                    activity.currentTitle = activity.currentUrl = activity.clickedLink;
                                    activity.updateAddressBar();
                                    activity.showPage(true);
                                }
                            }
                            // addHistory receives clickedLink on every state-2 path.
                            activity.addHistory(activity.clickedLink);
                        }
                    } catch (Exception ignored) {
                    }

                } else {
                    // Outside pager states the last saved tab URL is restored unless restore is
                    // skipped or mode is private; it uses the same pageCount - 1 index as case 5,
                    // so pageCount 1 reads "PageUrl0". A stored URL loads only when the current
                    // URL is still empty.
                    if (!activity.skipRestore && !activity.privateMode) {
                        final String origURL = activity.pageListsPrefs.getString("PageUrl" + (activity.pageCount - 1), "");
                        if (!origURL.isEmpty() && !origURL.equals("about:blank")) {
                            if (activity.getCurrentUrl().isEmpty()) {
                                activity.currentUrl = origURL;
                                activity.currentTitle = origURL;
                                activity.updateAddressBar();
                                activity.loadCurrentPage(false);
                            }
                        } else {
                            // An empty or about:blank entry clears the tab's URL and shows the
                            // home page instead.
                            try {
                                activity.tabUrls.set(activity.currentTab, "");
                            } catch (Exception ignored) {
                            }
                            activity.showUrl("");
                            activity.showHomePage();
                        }
                        try {
                            activity.refreshTabs();
                        } catch (Exception ignored) {
                        }
                    }

                    // Posted after the clearing above, so this follow-up is not cancelled by it
                    // and runs on restoreHandler later.
                    handler.post(new ActivityActionRunnable(activity, 1));
                }
                if (activity.tabCountTextRef != null) {
                    TextView refbNT = activity.tabCountTextRef.get();

                    if (refbNT != null) {
                        refbNT.setText(activity.openTabCount + "");
                    }
                }
                try {
                    // The update icon appears only when a newer version is known and private mode
                    // is off; updateAvailable is set only if the button exists.
                    if (activity.currentVersion < activity.latestVersion && !activity.privateMode) {
                        if (activity.updateButtonRef != null) {
                            ImageButton etbSort = activity.updateButtonRef.get();

                            if (etbSort != null) {
                                activity.updateAvailable = true;
                                etbSort.setScaleX(1.0f);
                                etbSort.setScaleY(1.0f);
                                etbSort.setImageResource(R.drawable.update);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                SharedPreferences tempList = activity.getSharedPreferences("QtmUrls", 0);
                editor = tempList.edit();
                activity.pendingUrlCount = tempList.getInt("totalUrl", 0);
                // A positive "totalUrl" in QtmUrls hands the preferences and their editor to
                // TaskRunnable mode 8 on a new thread; zero clears the file and refreshes the tabs
                // here.
                if (activity.pendingUrlCount >= 1) {
                    WeakReference<MainActivity> mainRef = new WeakReference<MainActivity>(activity);
                    // the task gets its own holder array
                    Runnable[] runnables = new Runnable[1];
                    runnables[0] = new TaskRunnable(activity, mainRef, tempList, runnables, editor, 8);
                    new Thread(runnables[0]).start();
                } else {
                    editor.clear();
                    editor.commit();
                    activity.refreshTabs();
                    try {
                        // A pending file chooser callback is answered with an empty Uri array,
                        // meaning nothing was chosen, and dropped so it is not answered twice.
                        if (activity.fileChooserCallback != null) {
                            activity.fileChooserCallback.onReceiveValue(new Uri[0]);
                            activity.fileChooserCallback = null;
                        }
                    } catch (Exception ignored) {
                    }
                }
        }
    }
}
