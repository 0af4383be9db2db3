package com.wellarix.ifbrowser;

import java.lang.ref.WeakReference;

/**
 * Pages' background load at the end of its setup (Pages.startBackgroundLoad, mode 1): the same
 * task as PagesPostTask under another name, so it hands over to it. Mode 1 posts PagesInitTask 2
 * on bookmarkHandler, which builds the home grid and recent list and, with flag, reveals the
 * hidden home layout.
 */
public final class FlagTaskRunnable implements Runnable {
    public final Pages pages;
    public final WeakReference activityRef;
    public final boolean flag;
    public final int mode;

    public FlagTaskRunnable(Pages pages, WeakReference activityRef, boolean flag, int mode) {
        this.pages = pages;
        this.activityRef = activityRef;
        this.flag = flag;
        this.mode = mode;
    }

    @Override
    public final void run() {
        new PagesPostTask(this.pages, this.activityRef, this.flag, this.mode).run();
    }
}
