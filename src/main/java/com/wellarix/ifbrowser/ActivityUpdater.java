/*
 * Runnable that first checks the activity is still reachable through its weak reference, then does
 * one of two things depending on mode: it rebuilds the per-entry selection flags and posts a list
 * refresh, or it posts a state refresh. Either way the UI work goes to one of the activity's
 * handlers as a MainUiUpdateRunnable carrying the same flag.
 */
package com.wellarix.ifbrowser;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ActivityUpdater implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final WeakReference activityRef;
    public final boolean enabled;
    public ActivityUpdater(MainActivity mainActivity, WeakReference weakReference, boolean z, int i) {
        mode = i;
        activity = mainActivity;
        activityRef = weakReference;
        enabled = z;
    }
    @Override
    public final void run() {
        int i = mode;
        Reference reference = activityRef;
        MainActivity mainActivity = activity;
        boolean z = enabled;
        if (i == 0) {
            mainActivity.getClass();
            // Stops here if the weak reference has been cleared, so nothing is posted for an
            // activity that is gone.
            if (reference.get() != null) {
                ArrayList list = mainActivity.selectionStates;
                try {
                    // Rebuilds the list with one flag per entry, all equal to the flag: 4 entries
                    // and true give four true values. Any failure here is swallowed and the
                    // refresh below is still posted.
                    list.clear();
                    int size = mainActivity.entries.size();
                    for (int j = 0; j < size; j++) {
                        list.add(Boolean.valueOf(z));
                    }
                } catch (Exception ignored) {
                }
                mainActivity.listHandler.post(new MainUiUpdateRunnable(mainActivity, z, 0));
            }
            return;
        }
        // Any mode other than 0 only posts a state refresh through the state handler, under the
        // same liveness check.
        mainActivity.getClass();
        if (reference.get() != null) {
            mainActivity.stateHandler.post(new MainUiUpdateRunnable(mainActivity, z, 2));
        }
    }
}
