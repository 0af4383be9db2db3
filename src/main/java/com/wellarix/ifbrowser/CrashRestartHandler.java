package com.wellarix.ifbrowser;

import android.content.Intent;

/**
 * Installed as the process-wide default handler when MainActivity starts: an uncaught exception
 * on any thread starts the app's launcher screen again in a fresh task and ends the crashed
 * process.
 */
public final class CrashRestartHandler implements Thread.UncaughtExceptionHandler {
    public final MainActivity activity;

    public CrashRestartHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        MainActivity activity = this.activity;
        try {
            Intent restart = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (restart != null) {
                restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(restart);
            }
        } catch (Exception ignored) {
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(2);
    }
}
