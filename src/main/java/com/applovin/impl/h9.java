package com.applovin.impl;

import com.wellarix.ifbrowser.Pv;
import com.wellarix.ifbrowser.ReaderTask;

/**
 * UI-thread completion jobs of the PDF viewer's background work, chosen by mode. Mode 2: the page
 * render (PdfPageRenderTask, tagged with its start time in token) has filled pageTextBuffer; its
 * pending callback is dropped and ReaderTask kind 17 shows the markup in the viewer (and, through
 * kind 20, saves the position and clears renderBusy). Not an AppLovin class: the name is the one
 * the app's code uses.
 */
public final class h9 implements Runnable {
    public final Pv activity;
    public final Runnable[] callbacks;
    public final long token;
    public final int mode;

    public h9(Pv activity, Runnable[] callbacks, long token, int mode) {
        this.activity = activity;
        this.callbacks = callbacks;
        this.token = token;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                Pv viewer = this.activity;
                viewer.uiHandler.removeCallbacks(this.callbacks[0]);
                viewer.mainHandler.post(new ReaderTask(viewer, this.callbacks, 17));
                return;
            }
        }
    }
}
