/*
 * Chain of delayed steps on the settings activity's handler, chosen by mode; each step first
 * removes callbacks[0] from that handler. Mode 0 stops MusicService and clears notifications when
 * a stop was requested, then posts mode 2 after 350 ms. Mode 1 resets the settings widgets, then
 * posts mode 4 after 300 ms, which falls to the default branch. Mode 2 with the flag false ends
 * the task and kills the process; with it true, it only finishes the activity. Mode 3 with the
 * flag true relaunches the app; with it false, it finishes. Any other mode calls exitApp(flag).
 */
package com.wellarix.ifbrowser;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.Reference;

public final class SettingsResetRunnable implements Runnable {

    public final int mode;
    public final settings settings;
    public final Runnable[] callbacks;
    public final boolean flag;

    public SettingsResetRunnable(settings settingsActivity, Runnable[] runnableArr, boolean z, int i) {
        this.mode = i;
        this.settings = settingsActivity;
        this.callbacks = runnableArr;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        boolean killSelfAfter = this.flag;
        Runnable[] runnableArr = this.callbacks;
        settings settingsActivity = this.settings;
        switch (mode) {
            case 0:
                Handler handler = settingsActivity.handler;
                handler.removeCallbacks(runnableArr[0]);
                try {
                    if (MusicService.stopRequested) {
                        settingsActivity.stopService(new Intent(settingsActivity, MusicService.class));
                        ((NotificationManager) settingsActivity.getSystemService("notification")).cancelAll();
                    }
                } catch (Exception ignored) {
                }
                // The flag is carried unchanged into the next step.
                handler.postDelayed(new SettingsResetRunnable(settingsActivity, runnableArr, killSelfAfter, 2), 350L);
                return;
            case 1:
                Handler handler2 = settingsActivity.handler;
                handler2.removeCallbacks(runnableArr[0]);
                try {
                    // Set before the widgets are changed, and never cleared by this class.
                    settingsActivity.resetInProgress = true;
                    Reference ref = settingsActivity.checkAll;
                    // Each widget is reached through a Reference that may be null or already
                    // cleared. Each is skipped on its own, so one missing widget does not stop the
                    // rest.
                    if (ref != null && ref.get() != null) {
                        ((CheckBox) settingsActivity.checkAll.get()).setChecked(true);
                    }
                    Reference ref2 = settingsActivity.checkFirst;
                    if (ref2 != null && ref2.get() != null) {
                        ((CheckBox) settingsActivity.checkFirst.get()).setChecked(true);
                    }
                    Reference ref3 = settingsActivity.checkSecond;
                    if (ref3 != null && ref3.get() != null) {
                        ((CheckBox) settingsActivity.checkSecond.get()).setChecked(false);
                    }
                    Reference ref4 = settingsActivity.checkThird;
                    if (ref4 != null && ref4.get() != null) {
                        ((CheckBox) settingsActivity.checkThird.get()).setChecked(false);
                    }
                    Reference ref5 = settingsActivity.checkHidden;
                    if (ref5 != null && ref5.get() != null) {
                        ((CheckBox) settingsActivity.checkHidden.get()).setVisibility(8);
                    }
                    Reference ref6 = settingsActivity.inputHidden;
                    if (ref6 != null && ref6.get() != null) {
                        ((EditText) settingsActivity.inputHidden.get()).setVisibility(8);
                    }
                    // Zeroed along with the widget reset.
                    settingsActivity.resetCount = 0;
                    Reference ref7 = settingsActivity.labelText;
                    if (ref7 != null && ref7.get() != null) {
                        ((TextView) settingsActivity.labelText.get()).setText(" Google");
                    }
                    Reference ref8 = settingsActivity.inputDefault;
                    if (ref8 != null && ref8.get() != null) {
                        ((EditText) settingsActivity.inputDefault.get()).setText("100");
                    }
                } catch (Exception ignored) {
                }
                // Mode 4 is not handled by any case, so the follow-up runs the default branch and
                // calls exitApp.
                handler2.postDelayed(new SettingsResetRunnable(settingsActivity, runnableArr, killSelfAfter, 4), 300L);
                return;
            case 2:
                settingsActivity.handler.removeCallbacks(runnableArr[0]);
                // Note the polarity: false is the value that kills the process here, while true
                // only finishes this activity.
                if (!killSelfAfter) {
                    try {
                        settingsActivity.finishAffinity();
                        Process.killProcess(Process.myPid());
                        System.exit(0);
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                settingsActivity.finish();
                return;
            case 3:
                settingsActivity.handler.removeCallbacks(runnableArr[0]);
                try {
                    if (killSelfAfter) {
                        settingsActivity.finishAffinity();
                        // With no launcher intent for the package, the process still exits, just
                        // without a relaunch.
                        Intent launchIntent = settingsActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(settingsActivity.getBaseContext().getPackageName());
                        if (launchIntent != null) {
                            launchIntent.addFlags(67108864);
                            launchIntent.addFlags(268435456);
                            settingsActivity.startActivity(launchIntent);
                        }
                        System.exit(0);
                        return;
                    }
                    settingsActivity.finish();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                settingsActivity.handler.removeCallbacks(runnableArr[0]);
                settingsActivity.exitApp(killSelfAfter);
                return;
        }
    }
}
