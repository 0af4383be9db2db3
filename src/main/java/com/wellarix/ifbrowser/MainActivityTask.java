/*
 * Runs a tab load on behalf of MainActivity, first clearing every pending callback and message on
 * loadHandler. Code 0 loads straight away. Other codes also clear pendingLoad and, when
 * backgroundLoad is set, show the loading state and hand the load to a ShortcutSaveTask on a new
 * thread.
 */
package com.wellarix.ifbrowser;

import java.lang.ref.WeakReference;

/**
 * Deferred tab load for MainActivity; the action code selects whether the tab is
 * loaded directly or after a background step.
 */
public final class MainActivityTask implements Runnable {

    public final MainActivity activity;
    public final String url;
    public final int index;
    public final int action;

    public MainActivityTask(MainActivity activity, String url, int index, int action) {
        this.activity = activity;
        this.url = url;
        this.index = index;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // removeCallbacksAndMessages(null) drops all posts on this handler, not just
                // queued repeats of this task.
                this.activity.loadHandler.removeCallbacksAndMessages(null);
                this.activity.loadTab(this.index, this.url);
                return;
            default:
                String urlCapture = this.url;
                int indexCapture = this.index;
                this.activity.loadHandler.removeCallbacksAndMessages(null);

                // pendingLoad is cleared on both routes below, before the load starts.
                this.activity.pendingLoad = false;

                if (this.activity.backgroundLoad) {
                    MainActivity host = this.activity;
                    host.showLoading();
                    // The worker gets only a weak reference to the activity, plus the captured url
                    // and index.
                    WeakReference weakReferenceObj = new WeakReference(host);
                    Runnable[] threadTaskArray = new Runnable[1];
                    threadTaskArray[0] = new ShortcutSaveTask(this.activity, weakReferenceObj, urlCapture, indexCapture, 1);
                    new Thread(threadTaskArray[0]).start();
                } else {
                    this.activity.loadTab(indexCapture, urlCapture);
                }
                return;
        }
    }
}
