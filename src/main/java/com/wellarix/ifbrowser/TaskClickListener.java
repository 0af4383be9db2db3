/*
 * Click handler for the mynote screen that starts a background BlobFetchTask, with task code 24 in
 * mode 0 and 25 otherwise. It passes the EditText and a weak reference to the activity. Both paths
 * run only while the activity is active and noteText is not empty; mode 0 also resets counter
 * first.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class TaskClickListener implements View.OnClickListener {
    public final mynote host;
    public final EditText input;
    public final int mode;

    public TaskClickListener(mynote activity, EditText editText, int which) {
        this.host = activity;
        this.input = editText;
        this.mode = which;
    }

    @Override
    public final void onClick(View v) {
        mynote activity = this.host;
        switch (this.mode) {
            case 0:
                if (activity.active && !activity.noteText.isEmpty()) {
                    try {
                        activity.counter = 0;
                        // The one-slot array is filled after the task is built, so the task can
                        // reach its own instance. A failure to start the thread is silently
                        // ignored.
                        Runnable[] runnableHolder = new Runnable[1];
                        runnableHolder[0] = new BlobFetchTask(this, new WeakReference<>(activity), input, runnableHolder, 24);
                        Thread thread = new Thread(runnableHolder[0]);
                        thread.start();
                    } catch (Exception e) {
                    }
                }
                return;
            default:
                if (activity.active && !activity.noteText.isEmpty()) {
                    try {
                        Runnable[] runnableHolder2 = new Runnable[1];
                        runnableHolder2[0] = new BlobFetchTask(this, new WeakReference<>(activity), input, runnableHolder2, 25);
                        Thread thread2 = new Thread(runnableHolder2[0]);
                        thread2.start();
                    } catch (Exception e2) {
                    }
                }
        }
    }
}
