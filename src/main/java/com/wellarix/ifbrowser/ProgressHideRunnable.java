/*
 * Schedules the next step of a progress-bar sequence. While the weak activity reference is still
 * set, it posts a ProgressStateRunnable for the same bar and holder array on uiHandler after 300
 * ms. Once the activity is collected, nothing is posted.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

public final class ProgressHideRunnable implements Runnable {

    public final int action;
    public final MainActivity activity;
    public final WeakReference activityRef;
    public final Runnable[] runnables;
    public final ProgressBar bar;


    public ProgressHideRunnable(MainActivity activity, WeakReference activityRef, Runnable[] runnables, ProgressBar bar, int action) {
        this.action = action;
        this.activity = activity;
        this.activityRef = activityRef;
        this.runnables = runnables;
        this.bar = bar;
    }

    @Override
    public final void run() {

        // Codes are remapped: action 0 posts state 2, 1 posts 3, 2 posts 1, and any other action
        // posts 0.
        switch (this.action) {

            case 0:
                // Only the weak reference is checked; the post itself goes through the activity
                // field.
                if ((Activity) activityRef.get() != null) {
                    activity.uiHandler.postDelayed(new ProgressStateRunnable(activity, runnables, bar, 2), 300);
                }
                break;

            case 1:
                if ((Activity) activityRef.get() != null) {
                    activity.uiHandler.postDelayed(new ProgressStateRunnable(activity, runnables, bar, 3), 300);
                }
                break;

            case 2:
                if ((Activity) activityRef.get() != null) {
                    activity.uiHandler.postDelayed(new ProgressStateRunnable(activity, runnables, bar, 1), 300);
                }
                break;

            default:
                if ((Activity) activityRef.get() != null) {
                    activity.uiHandler.postDelayed(new ProgressStateRunnable(activity, runnables, bar, 0), 300);
                }
                break;

        }
    }

}
