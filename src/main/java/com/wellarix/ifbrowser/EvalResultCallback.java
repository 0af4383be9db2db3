package com.wellarix.ifbrowser;

import android.webkit.ValueCallback;

/**
 * Receives the result of the pause script run on the current page when the activity is left.
 * Mode 1: the script answers "true" when it paused at least one playing video, and that is kept
 * in musicPlaying so the videos are resumed on return.
 */
public final class EvalResultCallback implements ValueCallback<String> {
    public final MainActivity activity;
    public final int mode;

    public EvalResultCallback(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onReceiveValue(String value) {
        switch (this.mode) {
            case 1:
                this.activity.musicPlaying = "true".equals(value);
                return;
        }
    }
}
