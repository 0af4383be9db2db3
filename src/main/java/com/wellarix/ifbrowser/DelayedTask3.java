/*
 * Cancels the pending callbacks[0] on the activity's uiHandler. When closeTab is set, it also
 * makes pageIndex the current tab (wrapping to 0 past the last tab) and stores url as that tab's
 * title. It then pauses the web view held in tabViews at viewIndex and disables the back button. A
 * follow-up task is scheduled 100 ms later whether or not closeTab is set. Each UI step sits in
 * its own try block, so one failing step does not stop the others or the follow-up post.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

public final class DelayedTask3 implements Runnable {
    public final MainActivity activity;
    /**
     * Only element 0 is read here, to cancel it; the same array is handed to the follow-up task.
     */
    public final Runnable[] callbacks;
    public final boolean closeTab;
    /**
     * Position in tabTitles to select and retitle; it may differ from viewIndex, which picks the
     * tabViews entry whose web view is paused.
     */
    public final int pageIndex;
    public final String url;
    public final int viewIndex;
    public final LockableViewPager viewPager;

    public DelayedTask3(MainActivity mainActivity, Runnable[] callbackArr, boolean closeTab, int pageIndex, String url, int viewIndex, LockableViewPager viewPager) {
        this.closeTab = closeTab;
        this.activity = mainActivity;
        this.callbacks = callbackArr;
        this.pageIndex = pageIndex;
        this.url = url;
        this.viewIndex = viewIndex;
        this.viewPager = viewPager;
    }

    @Override
    public final void run() {
        boolean closeTab = this.closeTab;
        String str = this.url;
        int viewIndex = this.viewIndex;
        LockableViewPager viewPager = this.viewPager;
        MainActivity activity = this.activity;
        Handler uiHandler = activity.uiHandler;
        Runnable[] callbacks = this.callbacks;
        uiHandler.removeCallbacks(callbacks[0]);
        if (closeTab) {
            int tabCount = activity.tabCount;
            int pageIndex = this.pageIndex;
            // Wrap past the last tab: with tabCount 3, a pageIndex of 3 selects tab 0 and sets
            // wrapAround.
            if (pageIndex >= tabCount) {
                activity.wrapAround = true;
                pageIndex = 0;
            }
            activity.currentTab = pageIndex;
            try {
                // An index outside tabTitles throws here and is ignored; currentTab has already
                // been updated.
                activity.tabTitles.set(pageIndex, str);
            } catch (Exception unused) {
            }
            try {
                View tabView = (View) activity.tabViews.get(viewIndex);
                if (tabView != null) {
                    CCWebView ccWebView = tabView.findViewById(R.id.webViewI);
                    if (ccWebView != null) {
                        try {
                            // Evaluated before onPause; a failure of the script does not skip the
                            // pause.
                            ccWebView.evaluateJavascript(activity.pauseScript, null);
                        } catch (Exception unused2) {
                        }
                        ccWebView.onPause();
                    }
                } else {
                    // No view is stored at viewIndex, so the activity's refreshTabState runs
                    // instead of pausing anything.
                    activity.refreshTabState();
                }
            } catch (Exception unused3) {
            }
            try {
                if (activity.backButtonRef != null) {
                    ImageButton backButtonRef = (ImageButton) activity.backButtonRef.get();
                    if (backButtonRef != null) {
                        backButtonRef.setEnabled(false);
                        backButtonRef.setImageResource(R.drawable.icbackd);
                    }
                }
            } catch (Exception unused4) {
            }
        }
        // Scheduled 100 ms later whether or not closeTab was set, carrying the url, the flag and
        // the pager on.
        uiHandler.postDelayed(new com.applovin.impl.mediation.ads.e_2(activity, callbacks, str, closeTab, viewPager, 4), 100L);
    }
}
