/*
 * Runs a delayed step that first checks, through its weak reference, that the activity is still
 * reachable, then queues a SearchSubmitRunnable on one of the activity's handlers with the same
 * runnable array and edit text.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class DelayedActivityTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final WeakReference activityRef;
    public final Runnable[] runnables;
    public final EditText editText;

    public DelayedActivityTask(MainActivity activity, WeakReference activityRef, Runnable[] runnables, EditText editText, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.activityRef = activityRef;
        this.runnables = runnables;
        this.editText = editText;
    }

    @Override
    public final void run() {
        // Modes 0 and 1 post to searchHandler after 150 ms, keeping their own mode number; any
        // other mode posts mode 2 to delayedSearchHandler after 200 ms.
        switch (mode) {
            case 0:
                Activity activity1 = (Activity) activityRef.get();
                // A cleared reference means the activity is gone, so nothing is posted; the strong
                // activity field is used only after this check passes.
                if (activity1 != null) {
                    activity.searchHandler.postDelayed(new SearchSubmitRunnable(activity, runnables, editText, 0), 150);
                }
                break;
            case 1:
                Activity activity2 = (Activity) activityRef.get();
                if (activity2 != null) {
                    activity.searchHandler.postDelayed(new SearchSubmitRunnable(activity, runnables, editText, 1), 150);
                }
                break;
            default:
                Activity activity3 = (Activity) activityRef.get();
                if (activity3 != null) {
                    activity.delayedSearchHandler.postDelayed(new SearchSubmitRunnable(activity, runnables, editText, 2), 200);
                }
        }
    }
}
