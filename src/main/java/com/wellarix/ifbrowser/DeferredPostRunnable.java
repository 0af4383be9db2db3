/*
 * Forwards four integers, in order, to a ScrollDeltaRunnable posted on MainActivity.uiHandler.
 * This happens only while the weakly referenced activity has not been collected; otherwise run
 * returns without posting.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Posts a ScrollDeltaRunnable with the four stored values to the activity's
 * UI handler, provided the referenced activity is still alive.
 */
public final class DeferredPostRunnable implements Runnable {
    public final int firstArg;
    public final int secondArg;
    public final int thirdArg;
    public final int fourthArg;
    public final MainActivity activity;
    /**
     * Only this reference is tested for liveness; the posted task and the handler both come from
     * the strong activity field.
     */
    public final WeakReference activityRef;

    public DeferredPostRunnable(MainActivity activity, WeakReference activityRef, int firstArg, int secondArg, int thirdArg, int fourthArg) {
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.activity = activity;
        this.activityRef = activityRef;
    }

    @Override
    public final void run() {
        int a1 = firstArg;
        int a2 = secondArg;
        int a3 = thirdArg;
        int a4 = fourthArg;
        MainActivity mainActivity = activity;
        WeakReference wref2 = activityRef;
        Activity target = (Activity) wref2.get();
        if (target == null) return;

        mainActivity.uiHandler.post(new ScrollDeltaRunnable(mainActivity, a1, a2, a3, a4));
    }
}
