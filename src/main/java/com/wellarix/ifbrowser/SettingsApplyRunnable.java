package com.wellarix.ifbrowser;

import android.content.SharedPreferences;

/**
 * UI step of the settings screen. Mode 2 follows the worker (MultiTaskRunnable, settings branch)
 * that read the lock, search and mode values: it shows them (stored search engine and lock
 * state). prefs is the "ads" file the worker was handed; no step shown by the callers reads it.
 */
public final class SettingsApplyRunnable implements Runnable {
    public final int mode;
    public final settings screen;
    public final SharedPreferences prefs;

    public SettingsApplyRunnable(int mode, settings screen, SharedPreferences prefs) {
        this.mode = mode;
        this.screen = screen;
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default:
                try {
                    this.screen.showSearchEngine();
                } catch (Exception ignored) {
                }
        }
    }
}
