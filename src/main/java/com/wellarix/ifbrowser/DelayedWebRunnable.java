/*
 * Schedules a ScriptTask on the activity's taskHandler after a delay, but only while the weakly
 * referenced activity has not been collected. The mode chosen at construction picks the step: mode
 * 0 posts a ScriptTask in mode 1 after injectDelay, and every other mode posts one in mode 0 after
 * retryDelay. The holder, runnables array, view and url are passed on unchanged to the new task.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class DelayedWebRunnable implements Runnable {
    public final int mode;
    public final PageWebViewClient holder;
    public final WeakReference ref;
    public final Runnable[] runnables;
    public final MainActivity.ExWebView view;
    public final String url;

    public DelayedWebRunnable(PageWebViewClient holder, WeakReference reference, Runnable[] runnables, MainActivity.ExWebView view, String url, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.ref = reference;
        this.runnables = runnables;
        this.view = view;
        this.url = url;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Reference ref = this.ref;
        PageWebViewClient holder = this.holder;
        switch (mode) {
            case 0: {
                Runnable[] runnables = this.runnables;
                MainActivity.ExWebView view = this.view;
                String url = this.url;
                // getClass() here only forces a NullPointerException when holder is null, before
                // the reference is checked.
                holder.getClass();
                // If the activity has been collected, the run ends and nothing further is
                // scheduled.
                if ((Activity) ref.get() != null) {
                    MainActivity activity = holder.activity;
                    activity.taskHandler.postDelayed(new ScriptTask(holder, runnables, view, url, 1), activity.injectDelay);
                }
                break;
            }
            default: {
                Runnable[] runnables = this.runnables;
                MainActivity.ExWebView view = this.view;
                String url = this.url;
                holder.getClass();
                if ((Activity) ref.get() != null) {
                    MainActivity activity = holder.activity;
                    // Any mode other than 0 lands here and waits retryDelay rather than
                    // injectDelay.
                    activity.taskHandler.postDelayed(new ScriptTask(holder, runnables, view, url, 0), activity.retryDelay);
                }
            }
        }
    }
}
