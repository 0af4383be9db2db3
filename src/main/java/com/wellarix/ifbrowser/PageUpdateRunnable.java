/*
 * Runs one of nineteen user-interface actions on a Pages activity, chosen by the integer code
 * fixed when the instance is built. These actions cover the PIN screen, ad loading, activity
 * launches, pager and overlay resets, a timed notice popup, a permission dialog and a
 * backup-directory sweep. Every case except 10 first clears one of the Handlers owned by pages,
 * which drops whatever is still queued there. Views are cached in pages as WeakReference fields
 * and looked up with findViewById only while the field is null; a collected reference yields null
 * and that step is skipped. Case 14 posts case 15 after 300 ms on refreshHandler, and case 15
 * posts case 16 after 1000 ms, so the download state resets 1300 ms after the chain starts. Most
 * steps sit in their own try/catch, so a failing view does not stop the steps after it.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import listeners.FinishTouchListener;

/**
 * Holds only the target activity and an action code, and keeps no state between runs, so one
 * instance can be posted and run more than once.
 */
public final class PageUpdateRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 to 18 each have a case, and any other value, including
     * negatives, falls to the default branch.
     */
    public final int action;

    /**
     * Activity whose fields, handlers and views every branch reads and writes. Because run calls
     * view methods on it, Android requires it to run on the main thread.
     */
    public final Pages pages;

    /**
     * Stores both arguments as given; the action code is not range-checked, and an unknown code
     * simply runs the default branch.
     */
    public PageUpdateRunnable(final Pages pages, final int action) {
        this.action = action;
        this.pages = pages;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // A null token matches everything, so all callbacks and messages pending on
                // uiHandler are dropped before the PIN screen is shown.
                pages.uiHandler.removeCallbacksAndMessages(null);

                // On the first display, views are found, cached weakly and wired to listeners.
                // Later displays take the else branch, which only resets the cached views and the
                // entered PIN.
                if (pages.loginLayoutRef == null) {
                    
                    final RelativeLayout loginLayout = pages.findViewById(R.id.loginpage);
                
                    // If the login layout is not in the current content view, nothing is cached,
                    // so loginLayoutRef stays null and the next run tries this branch again.
                    if (loginLayout != null){
                        // The layout listener (code 6) is registered before the layout is made
                        // visible, so it is already attached for the layout pass that the
                        // visibility change causes.
                        loginLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(pages, loginLayout, 6));
                        
                        loginLayout.setVisibility(View.VISIBLE);
                        
                        // From here on the else branch is used. If this layout is later collected,
                        // get() there returns null and that branch does nothing, not even the flag
                        // updates.
                        pages.loginLayoutRef = new WeakReference<>(loginLayout);
                        
                        // There are eight PIN indicator dots. On redisplay the else branch resets
                        // the first four and hides the last four, so four show at the start of
                        // entry.
                        final ImageView dot1 = pages.findViewById(R.id.circle1);
                        final ImageView dot2 = pages.findViewById(R.id.circle2);
                        final ImageView dot3 = pages.findViewById(R.id.circle3);
                        final ImageView dot4 = pages.findViewById(R.id.circle4);
                        final ImageView dot5 = pages.findViewById(R.id.circle5);
                        final ImageView dot6 = pages.findViewById(R.id.circle6);
                        final ImageView dot7 = pages.findViewById(R.id.circle7);
                        final ImageView dot8 = pages.findViewById(R.id.circle8);
                        
                        pages.indicatorDot1 = new WeakReference<>(dot1);
                        pages.indicatorDot2 = new WeakReference<>(dot2);
                        pages.indicatorDot3 = new WeakReference<>(dot3);
                        pages.indicatorDot4 = new WeakReference<>(dot4);
                        pages.indicatorDot5 = new WeakReference<>(dot5);
                        pages.indicatorDot6 = new WeakReference<>(dot6);
                        pages.indicatorDot7 = new WeakReference<>(dot7);
                        pages.indicatorDot8 = new WeakReference<>(dot8);
                        
                        // The prompt label is cached in pinTextRef alongside the dots, so other
                        // code can change its text without another lookup.
                        final TextView lbl = pages.findViewById(R.id.loginlabel);
                        
                        pages.pinTextRef =  new WeakReference<>(lbl);
                        
                        // A failure while styling the title text is ignored, so the label, keypad
                        // and listeners below are still set up.
                        try {
                            Pv.applyGradientText(((TextView)pages.findViewById(R.id.logintext)), pages.getString(R.string.appname));
                        }catch (Exception ignore) {}
                        
                        // The fingerprint prompt is used only when hasFingerp2() returns true and
                        // fingerprintEnabled is also set; otherwise the plain PIN prompt is shown.
                        try {
                            if (pages.hasFingerp2() && pages.fingerprintEnabled) {
                                lbl.setText(pages.getString(R.string.enterpinf));
                            } else {
                                lbl.setText(pages.getString(R.string.enterpin));
                            }
                        }catch (Exception ignore) {}
                        
                        // Keys in0 to in8 get click codes 3 to 11 in order, and in9 gets code 2,
                        // so the code is not the digit. For example, in5 maps to code 8 and in9
                        // maps to code 2.
                        pages.findViewById(R.id.in0).setOnClickListener(new PagesClickHandler(pages, 3));
                        pages.findViewById(R.id.in1).setOnClickListener(new PagesClickHandler(pages, 4));
                        pages.findViewById(R.id.in2).setOnClickListener(new PagesClickHandler(pages, 5));
                        pages.findViewById(R.id.in3).setOnClickListener(new PagesClickHandler(pages, 6));
                        pages.findViewById(R.id.in4).setOnClickListener(new PagesClickHandler(pages, 7));
                        pages.findViewById(R.id.in5).setOnClickListener(new PagesClickHandler(pages, 8));
                        pages.findViewById(R.id.in6).setOnClickListener(new PagesClickHandler(pages, 9));
                        pages.findViewById(R.id.in7).setOnClickListener(new PagesClickHandler(pages, 10));
                        pages.findViewById(R.id.in8).setOnClickListener(new PagesClickHandler(pages, 11));
                        pages.findViewById(R.id.in9).setOnClickListener(new PagesClickHandler(pages, 2));
                        
                        final View.OnTouchListener  listener = new com.applovin.impl.adview.q_2(9);
                        
                        loginLayout.setOnTouchListener(listener);
                        
                        // The back key has two handlers: a long-click handler with code 7 and a
                        // click handler with code 13. Both receive the login layout so they can
                        // act on it.
                        pages.findViewById(R.id.inback).setOnLongClickListener(new LongClickActionListener(pages, loginLayout, 7));
        
                        pages.findViewById(R.id.inback).setOnClickListener(new ClickListener(13, pages, loginLayout));
                
                        pages.findViewById(R.id.finisha).setOnTouchListener(new FinishTouchListener(pages, 4));
                        
                        // While the PIN screen is up, pages is marked as paused and not loading an
                        // ad. The redisplay branch sets the same two flags.
                        pages.adLoading = false;
                        pages.paused = true;
                    }
                } else {
                    // On redisplay the cached layout is reused. If the view has been collected,
                    // the whole branch is skipped.
                    final RelativeLayout loginLayout =  pages.loginLayoutRef.get();
                    if (loginLayout != null) {
                        
                        loginLayout.setVisibility(View.VISIBLE);
                        try {
                            
                            // The dots are reset only when all eight reference fields exist and
                            // all eight views are still alive. Otherwise the dots keep their last
                            // state, but the PIN below is still cleared.
                            if (pages.indicatorDot1 != null && pages.indicatorDot2 != null && pages.indicatorDot3 != null && pages.indicatorDot4 != null  && pages.indicatorDot5 != null && pages.indicatorDot6 != null && pages.indicatorDot7 != null && pages.indicatorDot8 != null) {
                                
                                final ImageView dot1 = pages.indicatorDot1.get();
                                final ImageView dot2 = pages.indicatorDot2.get();
                                final ImageView dot3 = pages.indicatorDot3.get();
                                final ImageView dot4 = pages.indicatorDot4.get();
                                final ImageView dot5 = pages.indicatorDot5.get();
                                final ImageView dot6 = pages.indicatorDot6.get();
                                final ImageView dot7 = pages.indicatorDot7.get();
                                final ImageView dot8 = pages.indicatorDot8.get();
                                
                                if (dot1 != null && dot2 != null && dot3 != null && dot4 != null  && dot5 != null && dot6 != null && dot7 != null && dot8 != null) {
                                    dot1.setImageResource(R.drawable.ic_round);
                                    dot2.setImageResource(R.drawable.ic_round);
                                    dot3.setImageResource(R.drawable.ic_round);
                                    dot4.setImageResource(R.drawable.ic_round);
                                    dot5.setVisibility(View.GONE);
                                    dot6.setVisibility(View.GONE);
                                    dot7.setVisibility(View.GONE);
                                    dot8.setVisibility(View.GONE);
                                }
                            }
                            
                            // Empties the collected digits so the redisplayed screen starts a new
                            // entry, matching the dots just reset.
                            pages.pinCode = "";
                            
                        } catch (Exception ignore) {}
                        
                        pages.adLoading = false;
                        pages.paused = true;

                    }
                }
            break;
        
            case 1:
            
                // Clears progressHandler; case 11 and case 18 clear this same handler, so these
                // three actions cancel each other's queued work.
                pages.progressHandler.removeCallbacksAndMessages(null);
                
                // Reads the epoch milliseconds of the last AppLovin banner load, kept under
                // "ALoadedBanner" in the "ads" preferences. The value is -1 when it was never
                // stored.
                final long loadedAppLovinBanner = pages.getSharedPreferences("ads",Context.MODE_PRIVATE).getLong("ALoadedBanner", -1L);
                
                // A new load happens only once timeoutSeconds have passed. For example,
                // timeoutSeconds 30 with a stored time 20000 ms ago gives 20000 < 30000, so
                // nothing happens. The 1000L literal makes the product a long. With the default
                // -1, the difference is the whole clock value, so a load always proceeds.
                if (Calendar.getInstance().getTimeInMillis() - loadedAppLovinBanner >= (pages.timeoutSeconds * 1000L)) {
                    
                    final MaxAdView localAdVieworl;
            
                    // The ad view is built only while adViewRef is null. If the reference has been
                    // cleared, get() gives null and this run loads nothing.
                    if (pages.adViewRef != null) {
                        localAdVieworl = (MaxAdView) pages.adViewRef.get();
                    } else {
                        localAdVieworl = new MaxAdView("YOUR_APPLOVIN_BANNER_AD_UNIT_ID", pages);
                        
                        // Full width with height wrapping the banner content inside the
                        // LinearLayout container.
                        localAdVieworl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        );
                        
                        pages.adViewRef = new WeakReference<>(localAdVieworl);
                    }
                    
                    if (localAdVieworl != null) {
                        final LinearLayout localAdBannerorl;
                    
                        // The banner container R.id.ApplovinBanner is cached the same way as the
                        // ad view, in adBannerRef.
                        if (pages.adBannerRef != null) {
                            localAdBannerorl = (LinearLayout) pages.adBannerRef.get();
                        } else {
                            
                            localAdBannerorl = pages.findViewById(R.id.ApplovinBanner);
                            
                            pages.adBannerRef = new WeakReference<>(localAdBannerorl);
                        }
                        
                        if (localAdBannerorl != null) {
                            
                            // Removing all children first also detaches the cached ad view if it
                            // is already in this container. addView throws for a child that still
                            // has a parent.
                            if (localAdBannerorl.getChildCount() > 0) {
                                localAdBannerorl.removeAllViews();
                            }
                
                            localAdBannerorl.addView(localAdVieworl);
                    
                            // The listener (code 5) gets the container and is attached before
                            // loadAd, so load results reach it.
                            localAdVieworl.setListener(new AdListener(pages, localAdBannerorl, 5));
                    
                            localAdVieworl.loadAd();
                        }
                    }
                }
            break;
            case 2:
                // Clears bookmarkHandler before the grid or the progress bar is touched.
                pages.bookmarkHandler.removeCallbacksAndMessages(null);
                // The grid is rebuilt only when this is not the first launch and the grid is
                // visible. In any other state, only the progress bar is set back to 0.
                if (!pages.firstLaunch && pages.gridVisible) {
                    pages.refreshGrid();
                } else {
                    try {
                        final ProgressBar progressBar =  pages.progressBarRef.get();
                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                    } catch (Exception ignore) {}
                }
                // showToast("") runs on both paths of this case.
                pages.showToast("");
            break;
        
            case 3:
                // Clears menuCloseHandler; cases 4 and 17 clear the same handler before their own
                // launches.
                pages.menuCloseHandler.removeCallbacksAndMessages(null);
                try {
                    // Both flags are set before startActivity. If the launch throws, they stay
                    // set.
                    pages.adDisplayed = true;
                    pages.adLoading = false;
                    
                    // activityRef2 is the Context used to build the intent for mynote.
                    pages.startActivity(new Intent(pages.activityRef2, mynote.class));

                } catch (Exception ignored) {}
                // This call is outside the try block, so it runs even when starting the activity
                // failed.
                pages.cancelPendingTasks(false);
            break;
            case 4:
                // Clears menuCloseHandler, as case 3 does, before opening Pv.
                pages.menuCloseHandler.removeCallbacksAndMessages(null);
                try {

                    // The flag is nested: the receiver must read the Bundle extra "Pdfpath" and
                    // then the boolean "loadbutton" inside it, not a top-level boolean extra.
                    final Intent Pdlist = new Intent(pages.appContext, Pv.class);
                    
                    final Bundle passToPdlist = new Bundle();
                    
                    passToPdlist.putBoolean("loadbutton", true);
                    
                    Pdlist.putExtra("Pdfpath", passToPdlist);
                    
                    pages.startActivity(Pdlist);
                } catch (Exception ignore) {
                }
                // As in case 3, this runs whether or not startActivity threw.
                pages.cancelPendingTasks(false);
            break;
            
            case 5:
                // Clears refreshHandler, which cases 6, 14, 15 and 16 also use.
                pages.refreshHandler.removeCallbacksAndMessages(null);
                
                try {
                    // Swiping is locked while the menu is visible and unlocked otherwise. Case 14
                    // applies the same rule.
                    final LockableViewPager pager =  pages.pagerRef.get();
                    if (pager != null) {
                        pager.setSwipeLocked(pages.menuVisible);
                    }
                }catch (final Exception ignore){}
                // Page-specific work runs only when firstTabIndex is at least 1. Zero or a
                // negative value skips straight to hiding the overlay and the cancel label.
                if (pages.firstTabIndex >= 1) {
                    final ArrayList<String> urlList =  pages.pageUrls;
                    // With exactly one tab and URL and title lists of equal size, the progress bar
                    // is reset and the background task starts. Any other tab count, or mismatched
                    // lists, takes the else branch.
                    if (pages.firstTabIndex == 1 && urlList.size() == pages.pageTitles.size()) {
                        try{
                            final ProgressBar progressBar;
            
                            if ( pages.progressBarRef    != null) {
                                progressBar =  pages.progressBarRef.get();
                            } else {
                                progressBar = null;
                            }
                
                            if (progressBar != null) {
                                progressBar.setProgress(0);
                            } 
                        }catch (final Exception ignore){}
                        try {
                            pages.startBackgroundTask();
                        } catch (final Exception ignore) {}
                    }  else {
                        try {
                            // Preference file name built from the tab index; for example,
                            // firstTabIndex 3 clears the file "BkPage3".
                            final String garbage = "BkPage" + pages.firstTabIndex;
                            
                            final SharedPreferences sharedPreferences = pages.getSharedPreferences(garbage,Context.MODE_PRIVATE);
                
                            final SharedPreferences.Editor editor=sharedPreferences.edit();

                            editor.clear();

                            // commit writes synchronously, so the file is already empty on disk
                            // before the pager is moved below.
                            editor.commit();
                        } catch (final Exception ignore) {}
                        try{ 
                        
                            // This is the index of the last page. A pageCount of 0 gives -1, which
                            // the bounds check below rejects.
                            final int targetPosition = pages.pageCount - 1;
                            
                            try {
                                WebPagerAdapter adapter; 
                    
                                if (pages.adapterRef != null) {
                                    adapter =  pages.adapterRef.get();
                                } else {
                                    adapter = null;
                                }
                    
                                if (adapter != null) {
                                    adapter.refreshItems();
                                }

                            } catch (final Exception ignore) {}
                
                            // The bounds are checked against urlList, but browseHistory is
                            // indexed. If browseHistory is shorter, get throws, the catch skips
                            // the page switch, and the progress reset below still runs.
                            if (targetPosition >= 0 && targetPosition < urlList.size()) {
                                
                                try {
                                    
                                    pages.currentBuilder=  pages.browseHistory.get(targetPosition);
                        
                                    final LockableViewPager localz; 
                    
                                    if ( pages.pagerRef!=null) {
                                        localz =  pages.pagerRef.get();
                                    } else {
                                        localz = null;
                                    }
                    
                                    if (localz != null) {
                                        // Posting to the pager's queue moves it after the current
                                        // message finishes, which comes after the adapter refresh
                                        // above.
                                        localz.post(new PagerRunnable(localz, targetPosition, 0));
                                    }

                                } catch (final Exception ignore) {}
                            }
                
                            final ProgressBar progressBar; 
            
                            if ( pages.progressBarRef    != null) {
                                progressBar =  pages.progressBarRef.get();
                            } else {
                                progressBar = null;
                            }
                
                            if (progressBar != null) {
                                progressBar.setProgress(0);
                            } 
                        }catch (final Exception ignore){}
                    }
                }
                // overlayVisible is cleared only when the overlay view was found, so the flag
                // changes only when the view is actually hidden.
                try {
                    final RelativeLayout localOverlayLayout;
            
                    if ( pages.overlayLayoutRef  != null) {
                        localOverlayLayout =  pages.overlayLayoutRef.get();
                    } else {
                        localOverlayLayout = null;
                    }
        
                    if (localOverlayLayout != null) {
                        
                        localOverlayLayout.setVisibility(View.GONE);
                
                        pages.overlayVisible = false;
                    }
                } catch (final Exception ignore) {}
                try {
                    final TextView cancelLabelLayout;
            
                    if ( pages.cancelLabelRef    != null) {
                        cancelLabelLayout =  pages.cancelLabelRef.get();
                    } else {
                        cancelLabelLayout = null;
                    }
        
                    if (cancelLabelLayout != null) {
                    
                        cancelLabelLayout.setVisibility(View.GONE);
                    }
                } catch (final Exception ignore) {}
                // Returns the download state to 0 once the overlay and cancel label are handled.
                // Case 16 ends the 14–15–16 chain with the same reset.
                pages.downloadState = 0;
            break;
            
            case 6:
                // Clears refreshHandler so queued refresh work does not run against the finishing
                // activity.
                pages.refreshHandler.removeCallbacksAndMessages(null);
                pages.finish();
            break;
            
            case 7:
                // Clears historyHandler; the default branch clears the same handler.
                pages.historyHandler.removeCallbacksAndMessages(null);
                // The recent list is rebuilt only after the first launch and only while listDirty
                // is set.
                if (!pages.firstLaunch && pages.listDirty) {
                    pages.showRecentList();
                }
                try {
                    pages.showToast("");
                } catch (Exception ignore) {}
                try{
                    // Unlike case 2, the reference field is checked for null before get().
                    if (pages.progressBarRef != null) {
                        final ProgressBar progressBar =  pages.progressBarRef.get();
                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        } 
                    }
                }catch (final Exception ignore){}
            break;
            
            case 8:
                // Clears mainHandler before restoring the page state.
                pages.mainHandler.removeCallbacksAndMessages(null);
                try {
                    // If the pager is alive, its current page and the flags are restored. If it is
                    // gone, a background task is started instead when prefetchPaused is set.
                    final LockableViewPager viewPager = pages.pagerRef.get();
        
                    if (viewPager != null) {
                    
                        // Only when resumeEnabled is false are the current page's web view and its
                        // videos resumed here. The flag resets and the second web view below run
                        // either way.
                        if (!pages.resumeEnabled) {
                        
                            final int activePage = viewPager.getCurrentItem();
                        
                            try{
                               View containerView;
            
                               if ( pages.pageViews!=null) {
                                   containerView =  pages.pageViews.get(activePage);
                               } else {
                                   containerView = null;
                               }
            
                               if (containerView != null) {
               
                                   final CCWebView webView = containerView.findViewById(R.id.webView);
                      
                                   if (webView != null){
                                   
                                       // WebView.onResume undoes an earlier onPause, restarting
                                       // timers and media that were paused for this view.
                                       webView.onResume();
                               
                                       // Videos restart only while MusicService.playState is below
                                       // 1. The script reads indexes stored on
                                       // window.VideoControl.videoStates, skips indexes with no
                                       // matching element, and catches its own errors. The null
                                       // callback ignores the result.
                                       if ( MusicService.playState  < 1) {

                                           // Resume the videos recorded as playing before the pause
                                           webView.evaluateJavascript("javascript:(function() {" +
                                                                          "try {" +
                                                                              "if (window.VideoControl && window.VideoControl.videoStates) {" +
                                                                              "    var videos = document.getElementsByTagName('video');" +
                                                                              "    var videoStates = window.VideoControl.videoStates;" +
                                                                              "    for (var i = 0; i < videoStates.length; i++) {" +
                                                                              "        var index = videoStates[i];" +
                                                                              "        if (videos[index]) {" +
                                                                              "            videos[index].play();" +
                                                                              "        }" +
                                                                              "    }" +
                                                                              "}" +
                                                                          "} catch (e) {}" +
                                                                      "})();" , null);
                                        
                                       }
                                
                                   }
                               }
                            }catch (final Exception ignore){}
                            
                        }
                        // Cleared whenever the pager is alive, whether or not the resumeEnabled
                        // block ran.
                        pages.fullscreenActive = false;
                        pages.adDisplayed = false;
                        
                        try{
                            // A second web view, cached in webViewRef, is resumed separately from
                            // the one inside the pager page.
                            Pages.ExWebView localWBView; 
                            
                            if ( pages.webViewRef        != null) {
                                localWBView =  (Pages.ExWebView) pages.webViewRef.get();
                            } else {
                                localWBView = null;
                            }
            
                            if (localWBView != null) {
                                localWBView.onResume();
                            }
                        }catch (final Exception ignore){}
                        
                        // warningState is reset from 1 to 0 only while stopRequested is set. Any
                        // other value is left as is.
                        if ( MusicService.stopRequested &&  MusicService.warningState == 1) {
                            MusicService.warningState = 0;
                        }
                        
                        // A pending load is restored only when addHomeOpen is false.
                        // adRefreshPending is cleared first, so restorePendingLoad sees it as
                        // false.
                        if (!pages.addHomeOpen) {
                            pages.adRefreshPending = false;
                            pages.restorePendingLoad();
                        }
                    } else {
                        if (pages.prefetchPaused) {
                            final WeakReference<Pages> pagesRef = new WeakReference<>(pages);
                            // A one-slot array lets the PageTaskRunnable receive the slot that
                            // holds itself. Code 4 selects its work, and it runs on a new plain
                            // thread rather than on a handler.
                            final Runnable[] runnables = new Runnable[1];
                            runnables[0] = new PageTaskRunnable(pages, pagesRef, runnables, 4);
                            final Thread thread = new Thread(runnables[0]);
                            thread.start();
                        }
                    }
                } catch (final Exception ignore) {}
            break;
            
            case 9:
                // findHandler is used both to clear old work and to schedule this popup's 7-second
                // task. Case 12 also clears it.
                final Handler noticePopupHandler = pages.findHandler;
                noticePopupHandler.removeCallbacksAndMessages(null);
                // Screen size is refreshed before the popup is placed.
                pages.updateScreenSize();
                
                // A popup left showing from an earlier run is dismissed, so only one notice is on
                // screen at a time.
                if (pages.popupRef != null && pages.popupRef.get() != null && ((PopupWindow) pages.popupRef.get()).isShowing()) {
                    ((PopupWindow) pages.popupRef.get()).dismiss();
                }
                
                final LayoutInflater layoutInflater = ((LayoutInflater) pages.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                
                // With a null parent, the root's layout_ attributes are ignored. The popup size is
                // therefore set explicitly to WRAP_CONTENT below.
                final View popupView = layoutInflater.inflate(R.layout.adwarn, null);
                
                pages.adLoadPending = true;
                
                final PopupWindow noticePopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                
                // Caching the popup lets the next run of this case find and dismiss it.
                pages.popupRef = new WeakReference<>(noticePopup);
                
                // Focusable but not dismissed by outside touches, so it closes through its button,
                // the timed task or other explicit calls.
                noticePopup.setOutsideTouchable(false);
                noticePopup.setFocusable(true);
                
                // Placed at the bottom of the window, raised by pages.menuItemCount pixels.
                noticePopup.showAtLocation(popupView, Gravity.BOTTOM, 0, pages.menuItemCount);
                
                ((Button) popupView.findViewById(R.id.update)).setOnClickListener(new PageMenuClickListener(pages, noticePopup, 0));
                
                // RunnableTask 24 is queued 7000 ms later with this popup. A later case 9 or case
                // 12 removes it through removeCallbacksAndMessages on findHandler.
                noticePopupHandler.postDelayed(new RunnableTask(24, pages, noticePopup), 7000);

                noticePopup.setOnDismissListener(new PagesDismissTask(pages, 6));
                
                // Dim the content behind the popup
                try {
                    // After showAtLocation, the content's parent is the popup's window root, whose
                    // params are WindowManager.LayoutParams. A different view structure makes a
                    // cast throw, and the catch leaves the popup shown without dimming.
                    final View container = (View) noticePopup.getContentView().getParent();
                    final WindowManager wm = (WindowManager) pages.getSystemService(Context.WINDOW_SERVICE);
                    final WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
                    p.flags = 2;
                    p.dimAmount = 0.8f;
                    if (wm != null) {
                        wm.updateViewLayout(container, p);
                    }
                }catch (final Exception ignore){}
            break;
            
            case 10: 
                // Works on the directory named by pages.backupDir. If it is missing or is a plain
                // file, the sweep is skipped and only the state update below runs.
                final File yourDirectory = new File(pages.backupDir);
                // Delete the files of the directory that no saved page list refers to
                if (yourDirectory.exists() && yourDirectory.isDirectory()) {
                    // Collects the lists stored under keys "page0" up to "page" plus firstTabIndex
                    // minus 1 in "StLists", each followed by a newline. For example, firstTabIndex
                    // 2 reads "page0" and "page1".
                    final StringBuilder excludedPaths = new StringBuilder();
                    try {
                        final SharedPreferences listPrefs = pages.getSharedPreferences("StLists", Context.MODE_PRIVATE);
                        for (int i = 0; i < pages.firstTabIndex; i++) {
                            final String pageList = listPrefs.getString("page" + i, "");
                            if (!pageList.isEmpty()) {
                                excludedPaths.append(pageList).append("\n");
                            }
                        }
                    } catch (final Exception ignore) {}
                    try {
                        final String[] files = yourDirectory.list();
                        if (files != null) {
                            for (final String fileName : files) {
                                try {
                                    final File f = new File(yourDirectory, fileName);
                                    // Subdirectories are neither deleted nor searched; only plain
                                    // files in the top level are considered.
                                    if (!f.isDirectory()) {
                                        final String path = f.getAbsolutePath();
                                        // A file is kept when its absolute path, followed by a
                                        // newline, occurs in the collected text. For example,
                                        // "/d/a" is not kept by a stored "/d/ab".
                                        if (excludedPaths.indexOf(path + "\n") <= -1) {
                                            // The result of delete is not checked; a file that
                                            // cannot be removed is simply left.
                                            f.delete();
                                        }
                                    }
                                } catch (final Exception ignored) {
                                }
                            }
                        }
                    } catch (final Exception ignored) {}
                }
                try {

                    // Runs whether or not the directory existed, passing the current appState.
                    MainActivity.updateState(pages, pages.appState);

                } catch (final Exception ignore) {}
            break;
            
            case 11:
                // Clears progressHandler, as case 1 does, before loading the Unity banner.
                pages.progressHandler.removeCallbacksAndMessages(null);
                // Applies the same interval rule as case 1, but reads its timestamp from
                // "ULoadedBanner".
                final long loadedUnityBanner = pages.getSharedPreferences("ads",Context.MODE_PRIVATE).getLong("ULoadedBanner", -1L);
                if (Calendar.getInstance().getTimeInMillis() - loadedUnityBanner >= (pages.timeoutSeconds * 1000L)) {
                    BannerView bannerViewBP;
            
                    if (pages.bannerRef != null) {
                        bannerViewBP = (BannerView) pages.bannerRef.get();
                    } else {
                        // The banner view is created once, with placement "Banner_Pager" and a 320
                        // by 50 size, then cached weakly in bannerRef.
                        bannerViewBP = new BannerView(pages, "Banner_Pager", new UnityBannerSize(320, 50));
                        pages.bannerRef = new WeakReference<>(bannerViewBP);
                    }
                    if (bannerViewBP != null) {
                        final LinearLayout localBannerBP;
                        // The R.id.UnityBanner container is cached in activityRef. Later runs cast
                        // that reference straight back to LinearLayout.
                        if (pages.activityRef != null) {
                            localBannerBP = (LinearLayout) pages.activityRef.get();
                        } else {
                            localBannerBP = pages.findViewById(R.id.UnityBanner);
                            pages.activityRef = new WeakReference<>(localBannerBP);
                        }
                        if (localBannerBP != null) {
                
                            if (localBannerBP.getChildCount() > 0) {
                                localBannerBP.removeAllViews();
                            }
                    
                            // Here the listener is set before the view is added and loaded,
                            // whereas case 1 sets it after addView.
                            bannerViewBP.setListener(new PagesBannerListener(pages, localBannerBP));
                
                            localBannerBP.addView(bannerViewBP);
                    
                            bannerViewBP.load();
                        }
                    }
                }
            break;

            
            case 12:
                // Clears findHandler, which also drops a queued popup task from case 9.
                pages.findHandler.removeCallbacksAndMessages(null);
                try {
                    // A new dialog is built only when none exists or the last one is no longer
                    // showing, so repeated runs do not stack dialogs.
                    if (pages.requestDialog == null || !pages.requestDialog.isShowing()) {

                        final String message = pages.getString(R.string.reqa);
    
                        // The Continue button uses listener code 2; the message comes from
                        // R.string.reqa.
                        pages.requestDialog = new AlertDialog.Builder(pages, 5)
                        .setMessage(message)
                        .setPositiveButton(pages.getString(R.string.Continue), new AppSettingsDialogListener(pages, 2))
                        .show();
                    
                        // A tap outside the dialog cancels it.
                        pages.requestDialog.setCanceledOnTouchOutside(true);
                    }
                } catch (final Exception ignore) {
                }
            break;
            
            case 13:
                // Clears delayHandler before choosing between the post task and the interstitial.
                pages.delayHandler.removeCallbacksAndMessages(null);
                
                try {
                    // When autoDownload is false, startPostTask(true) runs and no ad is touched.
                    if (!pages.autoDownload) {
                        pages.startPostTask(true);
                    } else {
                        MaxInterstitialAd localInterAd1 = null;
                    
                        if ( pages.interstitialAdRef    != null) {
                            localInterAd1 =  pages.interstitialAdRef.get();
                        }
                        if (localInterAd1 == null) {
                            // pages is set as the listener, so the activity receives the
                            // interstitial's load and display callbacks.
                            localInterAd1 = new MaxInterstitialAd("YOUR_APPLOVIN_INTERSTITIAL_AD_UNIT_ID", pages);
                            localInterAd1.setListener(pages);
                            
                            pages.interstitialAdRef = new WeakReference<>(localInterAd1);
                        }
                    
                        if (localInterAd1 != null) {
                            localInterAd1.loadAd();
                        }
                    }
                } catch (final Exception ignore) {
                    // Any exception drops the cached ad and clears autoDownload, so the next run
                    // of this case takes the startPostTask path.
                    pages.interstitialAdRef = null;
                    pages.autoDownload = false;
                }
            break;

            case 14: {
                // The same handler is cleared here and then used to queue case 15.
                final Handler downloadRefreshHandler = pages.refreshHandler;
                downloadRefreshHandler.removeCallbacksAndMessages(null);
                try {
                    final LockableViewPager pager =  pages.pagerRef.get();
                    if (pager != null) {
                        pager.setSwipeLocked(pages.menuVisible);
                    }
                }catch (final Exception ignore){}
                try {
                    WebPagerAdapter adapter; 
                    
                    if (pages.adapterRef != null) {
                        adapter =  pages.adapterRef.get();
                    } else {
                        adapter = null;
                    }
                    
                    if (adapter != null) {
                        adapter.refreshItems();
                    }
                } catch (final Exception ignore) {}
                
                // This runs only when the last index is below firstTabIndex. For example,
                // pageCount 3 and firstTabIndex 3 give 2 < 3, so PagerSwitchTask 1 is posted and
                // case 15 is queued 300 ms later.
                if ( (pages.pageCount - 1) <  pages.firstTabIndex) {
                    try {
                        final LockableViewPager pager =  pages.pagerRef.get();
                        if (pager != null) {
                            pager.post(new PagerSwitchTask(pages, pager, 1));
                        }
                        
                        // The handler was cleared above, so this post is the only one pending.
                        // Case 15 clears it again when it runs.
                        downloadRefreshHandler.postDelayed(new PageUpdateRunnable(pages, 15), 300);
                        
                    }catch (final Exception ignore){}
                }
                try {
                    final RelativeLayout localOverlayLayout;
            
                    if ( pages.overlayLayoutRef  != null) {
                        localOverlayLayout =  pages.overlayLayoutRef.get();
                    } else {
                        localOverlayLayout = null;
                    }
        
                    if (localOverlayLayout != null) {
                        
                        // Same hiding step as case 5, with the flag cleared before the view is
                        // hidden.
                        pages.overlayVisible = false;
                        localOverlayLayout.setVisibility(View.GONE);
                    }
                } catch (final Exception ignore) {}
                try {
                    final TextView cancelLabelLayout;
            
                    if ( pages.cancelLabelRef    != null) {
                        cancelLabelLayout =  pages.cancelLabelRef.get();
                    } else {
                        cancelLabelLayout = null;
                    }
        
                    if (cancelLabelLayout != null) {
                    
                        cancelLabelLayout.setVisibility(View.GONE);
                    }
                } catch (final Exception ignore) {}
            break;
            }
            
            case 15: {
                final Handler downloadRefreshHandler = pages.refreshHandler;
                
                downloadRefreshHandler.removeCallbacksAndMessages(null);
                
                // The last page's menu button changes only while stopRequested is set and
                // playState is zero or more.
                if ( MusicService.stopRequested &&  MusicService.playState >= 0) {
                    
                    try {
                        View containerView;
            
                        if ( pages.pageViews!=null) {
                            // pageCount - 1 selects the last page, the same target that case 5
                            // scrolls to.
                            containerView =  pages.pageViews.get(pages.pageCount - 1);
                        } else {
                            containerView = null;
                        }
            
                        if (containerView != null) {
               
                            final ImageButton menu =  containerView.findViewById(R.id.MainMenu);
                      
                            if (menu != null){
                                
                                // The button is enlarged to 1.5 times on both axes when it
                                // switches to the music icon.
                                menu.setScaleX(1.5f);
                                
                                menu.setScaleY(1.5f);
                        
                                menu.setImageResource(R.drawable.ic_memusic);
                            }
                        }
                    }catch (final Exception ignore){}
                }

                // Case 16 is always queued 1000 ms later, whether or not the button changed.
                downloadRefreshHandler.postDelayed(new PageUpdateRunnable(pages, 16), 1000);
            break;
            }
            
            case 16:
                // Clears refreshHandler; this case ends the 14–15–16 chain.
                pages.refreshHandler.removeCallbacksAndMessages(null);
                pages.downloadState = 0;
            break;
            
            case 17:
                // Clears menuCloseHandler, as cases 3 and 4 do before their launches.
                pages.menuCloseHandler.removeCallbacksAndMessages(null);
                
                try {
                    pages.adDisplayed = true;
                    pages.adLoading = false;
                    
                    // The gallery reads the int "BottomPix" from a Bundle stored under the extra
                    // "BottomPixA", not as a top-level extra.
                    final Bundle data = new Bundle();
                    data.putInt("BottomPix", pages.bottomPix);
                    
                    final Intent intent = new Intent(pages.activityRef2, GallaryA.class);
                    intent.putExtra("BottomPixA", data);
                    pages.startActivity(intent);

                } catch (Exception ignore) {}
                // As in cases 3 and 4, this call runs whether or not startActivity threw.
                pages.cancelPendingTasks(false);
            break;
            
            case 18: 
                // Clears progressHandler, shared with cases 1 and 11.
                pages.progressHandler.removeCallbacksAndMessages(null);
                
                try {
                    // When adShown is false, resetAndPrefetch runs here and can run again below.
                    // For example, adShown false, adPending false and adsInitialized true call it
                    // twice.
                    if (!pages.adShown) {
                        pages.resetAndPrefetch();
                    } else {
                        // updateBannerVisibility is called only while the cached hidden layout is
                        // alive and visible.
                        if (pages.hiddenLayoutRef.get() != null) {
                            final RelativeLayout hiddenLayout =  pages.hiddenLayoutRef.get();
                        
                            if (hiddenLayout.getVisibility() == View.VISIBLE) {
                            
                                pages.updateBannerVisibility();
                            } 
                        }
                    }
                    
                    // Nothing more happens while adPending is set. Otherwise the ads are either
                    // initialized through initUnityAds(true, false) or reset and prefetched again.
                    if (!pages.adPending) {
                        if (!pages.adsInitialized) {
                            pages.initUnityAds(true, false);
                        } else {
                            pages.resetAndPrefetch();
                        }
                    }
                } catch (Exception ignore) {}
            break;

            default:
                // Handles every code outside 0 to 18. It clears historyHandler, the same handler
                // case 7 uses.
                pages.historyHandler.removeCallbacksAndMessages(null);
                // addHomeOpen is cleared first, so case 8 can restore a pending load again.
                pages.addHomeOpen = false;
                try {
                    pages.refreshGrid();
                } catch (Exception ignore) {}
                try {
                    final ProgressBar progressBar =  pages.progressBarRef.get();
                    if (progressBar != null) {
                        // Unlike the other branches, the progress bar is set to errorCount rather
                        // than 0.
                        progressBar.setProgress(pages.errorCount);
                    } 
                }catch (final Exception ignore){}
                try {
                    pages.showToast("");
                } catch (Exception ignore) {}
        }
    }
}
