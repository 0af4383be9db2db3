/*
 * Checks that a weakly held activity still exists and, if so, posts a ViewUpdateTask for the
 * stored view onto that activity's viewHandler, translating its own mode into the ViewUpdateTask's
 * mode.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ActivityViewUpdateTask implements Runnable {
    /**
     * Serves as a liveness test through get() != null; the strong activity field is what the
     * posted task actually receives.
     */
    public final WeakReference activityRef;
    public final View view;
    public final MainActivity activity;
    public final int mode;

    public ActivityViewUpdateTask(MainActivity activity, WeakReference activityRef, View view, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.activityRef = activityRef;
        this.view = view;
    }

    // Posts the view update only while the referenced activity is still alive
    @Override
    public final void run() {
        // Mode mapping: 0 becomes ViewUpdateTask mode 2, 1 becomes mode 0, and any other value
        // becomes mode 3.
        switch (mode) {
            case 0: {
                MainActivity act = activity;
                if ((Activity) activityRef.get() != null)
                    act.viewHandler.post(new ViewUpdateTask(act, view, 2));
                break;
            }
            case 1: {
                MainActivity act = activity;
                if ((Activity) activityRef.get() != null)
                    act.viewHandler.post(new ViewUpdateTask(act, view, 0));
                break;
            }
            default: {
                MainActivity act = activity;
                if ((Activity) activityRef.get() != null)
                    act.viewHandler.post(new ViewUpdateTask(act, view, 3));
                break;
            }
        }
    }
}
