package com.wellarix.ifbrowser;

import android.content.Intent;

/**
 * Startup step 17, posted on intentHandler once the launch intent has been read: a data URI the
 * app was opened with is loaded in the browser.
 */
public final class IntentTask implements Runnable {
    public final MainActivity activity;
    public final Intent intent;
    public final String data;
    public final Runnable[] runnables;
    public final int mode;

    public IntentTask(MainActivity activity, Intent intent, String data, Runnable[] runnables, int mode) {
        this.activity = activity;
        this.intent = intent;
        this.data = data;
        this.runnables = runnables;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 17: {
                MainActivity activity = this.activity;
                activity.intentHandler.removeCallbacks(this.runnables[0]);
                // An empty string means the app was started without a URI to open.
                if (this.data != null && !this.data.isEmpty()) {
                    try {
                        activity.openUrl(this.data);
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
        }
    }
}
