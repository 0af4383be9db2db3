/*
 * Runs once, and posts a follow-up task on one of MainActivity's handlers only if a weak reference
 * still returns an object. The handler and the task's target come from a strong MainActivity
 * field, not from the weak reference. The weak reference only decides whether anything is posted.
 * Nothing is posted from here directly; the handler runs the task later on its own thread.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;

/**
 * Posts a follow-up task on one of four MainActivity handlers, chosen by mode: 0 sends
 * DelayedActionTask 14 (the restore branch) to handlerA, 1 sends DelayedActionTask 12 to handlerB, 2 sends ActivityActionRunnable 2
 * to handlerC, and any other value sends ActivityActionRunnable 4 to handlerD.
 */
public final class ActivityPostRunnable2 implements Runnable {
    /**
     * Fixed at construction; 0, 1 and 2 pick their own branch, and every other value, such as 3 or
     * -1, takes the default branch.
     */
    public final int mode;
    /**
     * Owns the four handlers and becomes the target of the posted task. It stays held even after
     * the weak reference is cleared.
     */
    public final MainActivity activity;
    /**
     * Read only as a liveness check. Its referent must be an Activity, or the cast in run throws
     * ClassCastException.
     */
    public final WeakReference activityRef;

    public ActivityPostRunnable2(MainActivity activity, WeakReference act, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.activityRef = act;
    }

    @Override
    public void run() {
        // Each mode posts its task only while the activity is still alive
        switch (this.mode) {
            case 0: {
                MainActivity activity = this.activity;
                WeakReference activityRef = this.activityRef;
                ByteArrayInputStream emptyInputStream = MainActivity.emptyStream;
                // getClass() throws NullPointerException when the strong activity field is null,
                // so a null activity fails here before the liveness check.
                activity.getClass();
                // A cleared reference returns null, so nothing is posted and run returns quietly.
                if (((Activity) activityRef.get()) != null) {
                    activity.handlerA.post(new DelayedActionTask(activity, 14));
                }
                return;
            }
            case 1: {
                MainActivity activity2 = this.activity;
                WeakReference activityRef2 = this.activityRef;
                ByteArrayInputStream emptyInputStream2 = MainActivity.emptyStream;
                activity2.getClass();
                if (((Activity) activityRef2.get()) != null) {
                    activity2.handlerB.post(new DelayedActionTask(activity2, 12));
                }
                return;
            }
            case 2: {
                MainActivity activity3 = this.activity;
                WeakReference activityRef3 = this.activityRef;
                ByteArrayInputStream emptyInputStream3 = MainActivity.emptyStream;
                activity3.getClass();
                if (((Activity) activityRef3.get()) != null) {
                    activity3.handlerC.post(new ActivityActionRunnable(activity3, 2));
                }
                return;
            }
            // Mode 3, and any value outside 0 to 2, ends here and posts to handlerD.
            default: {
                MainActivity activity4 = this.activity;
                WeakReference activityRef4 = this.activityRef;
                ByteArrayInputStream emptyInputStream4 = MainActivity.emptyStream;
                activity4.getClass();
                if (((Activity) activityRef4.get()) != null) {
                    activity4.handlerD.post(new ActivityActionRunnable(activity4, 4));
                }
            }
        }
    }
}
