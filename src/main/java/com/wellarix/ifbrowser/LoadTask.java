package com.wellarix.ifbrowser;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;

/**
 * Worker-thread step started by DelayedActionTask; it only posts the UI part back while the
 * activity behind the weak reference still exists. Mode 0 follows the hand-back from the pager or
 * the link list (DelayedActionTask 5 read BackPagerInfo): it posts the restore branch of
 * DelayedActionTask (its default case, here id 14) on restoreHandler, which reloads the page or
 * opens the chosen link. Mode 1 (the primary banner start, DelayedActionTask 3) posts the MAX
 * banner load, DelayedActionTask 12, on bannerHandler.
 */
public final class LoadTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final WeakReference activityRef;

    public LoadTask(MainActivity activity, WeakReference activityRef, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.activityRef = activityRef;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                activity.getClass();
                if (((Activity) activityRef.get()) != null) {
                    activity.restoreHandler.post(new DelayedActionTask(activity, 14));
                }
                return;
            }
            default: {
                ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                activity.getClass();
                if (((Activity) activityRef.get()) != null) {
                    // Marked as started before the post, so the next DelayedActionTask 3 takes the
                    // "already started" branch instead of starting a second load.
                    activity.bannerStarted = true;
                    activity.bannerHandler.post(new DelayedActionTask(activity, 12));
                }
                return;
            }
        }
    }
}
