package com.wellarix.ifbrowser;

import java.lang.ref.WeakReference;

/**
 * The deferred step of Pages.processUrl (mode 3, worker thread): while deferral is on and not yet
 * done, the first URL request only completes it. The step is marked done and, on the main thread
 * (mode 4), the page stops being busy, so the next request opens its URL (Pages.startPagerTask).
 */
public final class DeferredRunnable implements Runnable {
    public final Pages pages;
    public final WeakReference activityRef;
    public final Runnable[] tasks;
    public final int mode;

    public DeferredRunnable(Pages pages, WeakReference activityRef, Runnable[] tasks, int mode) {
        this.pages = pages;
        this.activityRef = activityRef;
        this.tasks = tasks;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 3:
                if (this.activityRef.get() == null) return;
                this.pages.deferDone = true;
                this.pages.mainHandler.post(new DeferredRunnable(this.pages, this.activityRef, this.tasks, 4));
                break;
            default:
                if (this.tasks != null && this.tasks[0] != null) this.pages.mainHandler.removeCallbacks(this.tasks[0]);
                if (this.activityRef.get() == null) return;
                this.pages.canLoad = false;
                break;
        }
    }
}
