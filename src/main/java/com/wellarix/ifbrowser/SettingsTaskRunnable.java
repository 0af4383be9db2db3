/*
 * Schedules a SettingsResetRunnable for owner on owner.handler, but only while the weakly held
 * activity still exists. The tasks array and flag are passed through unchanged.
 */
package com.wellarix.ifbrowser;

import java.lang.ref.WeakReference;

public final class SettingsTaskRunnable implements Runnable {
    public final int action;
    public final settings owner;
    public final WeakReference activityRef;
    public final Runnable[] tasks;
    public final boolean flag;

    public SettingsTaskRunnable(settings owner, WeakReference activityRef, Runnable[] tasks, boolean flag, int action) {
        this.action = action;
        this.owner = owner;
        this.activityRef = activityRef;
        this.tasks = tasks;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (action) {
            // Action 0 schedules mode 0 after 10 ms.
            case 0: {
                if (activityRef.get() != null) {
                    owner.handler.postDelayed(new SettingsResetRunnable(owner, tasks, flag, 0), 10L);
                }
                return;
            }
            // Every action other than 0 schedules mode 1 after a longer 100 ms delay. A cleared
            // reference posts nothing.
            default: {
                if (activityRef.get() != null) {
                    owner.handler.postDelayed(new SettingsResetRunnable(owner, tasks, flag, 1), 100L);
                }
                return;
            }
        }
    }
}
