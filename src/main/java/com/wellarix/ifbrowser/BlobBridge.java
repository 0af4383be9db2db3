/*
 * Receives data from page JavaScript through a WebView interface, fills the activity's progress
 * bar, and then hands the data to a BlobFetchTask on a new thread, swallowing any exception from
 * either step.
 */
package com.wellarix.ifbrowser;

import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

public final class BlobBridge {
    public final MainActivity activity;

    public BlobBridge(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void getBlobData(String data) {
        MainActivity activity = this.activity;
        try {
            ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
            if (bar != null) {
                bar.setProgress(100);
            }
        } catch (Exception ignored) {
        }
        try {
            // The one-slot array is filled only after the task is built, so the task can reach its
            // own Runnable through it; the activity is passed to it only through a weak reference.
            WeakReference ref = new WeakReference(activity);
            Runnable[] task = new Runnable[1];
            Runnable runnable = new BlobFetchTask(this, ref, data, task, 0);
            task[0] = runnable;
            new Thread(runnable).start();
        } catch (Exception ignored) {
        }
    }
}
