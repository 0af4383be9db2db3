/*
 * Carries one tab's views, web view, URL and callbacks so that, after a delay, they can be handed
 * on to a ResetViewTask. When run, it checks that the activity behind the weak reference still
 * exists. If it does, it posts a new ResetViewTask on the tab's delayHandler2 with a 100 ms delay
 * and the next mode value. If the activity has been collected, nothing is posted and the chain of
 * delayed tasks stops there.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

    public final class PostDelayedRunnable implements Runnable {
        public final Runnable[] callbacks;
        public final WebPagerAdapter tab;
        /**
         * Held weakly so that a pending runnable does not keep a finished activity reachable;
         * run() reads it only to decide whether to continue.
         */
        public final WeakReference activityRef;
        public final int flag;
        public final EditText urlField;
        public final ImageButton actionButton;
        public final String url;
        public final CCWebView webview;
        public final RelativeLayout topBar;
        public final LinearLayout toolbar;
        public final LinearLayout bottomBar;
        public final RelativeLayout searchBar;
        public final TextView titleView;
        public final TextView statusView;
        public final ImageView menuIcon;
        public final ImageView backIcon;
        public final ImageView forwardIcon;
        /**
         * Position in the three-step cycle; only 0 and 1 are matched, so any other value restarts
         * the cycle at 0.
         */
        public final int mode;

        public PostDelayedRunnable(final WebPagerAdapter tab, final WeakReference activityRef, final Runnable[] callbacks, final TextView titleView, final ImageView backIcon, final ImageView forwardIcon, final int flag, final ImageButton actionButton, final EditText urlField, final String url, final CCWebView webview, final RelativeLayout topBar, final LinearLayout toolbar, final ImageView menuIcon, final LinearLayout bottomBar, final RelativeLayout searchBar, final TextView statusView, final int mode) {
            this.mode=mode;
            this.tab = tab;
            this.activityRef = activityRef;
            this.callbacks = callbacks;
            this.titleView = titleView;
            this.backIcon = backIcon;
            this.forwardIcon = forwardIcon;
            this.flag = flag;
            this.actionButton = actionButton;
            this.urlField = urlField;
            this.url = url;
            this.webview = webview;
            this.topBar = topBar;
            this.toolbar = toolbar;
            this.menuIcon = menuIcon;
            this.bottomBar = bottomBar;
            this.searchBar = searchBar;
            this.statusView = statusView;
        }

        @Override
        public final void run() {
            // get() returns null once the activity has been collected, which ends the cycle
            // without touching any view.
            final Activity activity = (Activity)this.activityRef.get();
            if (activity!=null){

                // Each mode schedules a ResetViewTask with the following mode (0 -> 1, 1 -> 2, other -> 0)
                if(this.mode == 0){
                    // Every branch uses the same handler and the same 100 ms delay and differs
                    // only in the mode argument; activityRef itself is not passed on, only the
                    // views, callbacks, URL and flag.
                    tab.pages.delayHandler2.postDelayed(new ResetViewTask(tab,this.callbacks,this.titleView,this.backIcon,this.forwardIcon,this.flag,this.actionButton,this.urlField,this.url,this.webview,this.topBar,this.toolbar,this.menuIcon,this.bottomBar,this.searchBar,this.statusView,1), 100L);
                }
                else if(this.mode == 1){
                    tab.pages.delayHandler2.postDelayed(new ResetViewTask(tab,this.callbacks,this.titleView,this.backIcon,this.forwardIcon,this.flag,this.actionButton,this.urlField,this.url,this.webview,this.topBar,this.toolbar,this.menuIcon,this.bottomBar,this.searchBar,this.statusView,2), 100L);
                }
                else {
                    tab.pages.delayHandler2.postDelayed(new ResetViewTask(tab,this.callbacks,this.titleView,this.backIcon,this.forwardIcon,this.flag,this.actionButton,this.urlField,this.url,this.webview,this.topBar,this.toolbar,this.menuIcon,this.bottomBar,this.searchBar,this.statusView,0), 100L);
                }

            }
        }
    }
