/*
 * Keeps a PageLoadTask sequence going across a gap. It resolves the weak activity reference and,
 * if that still gives an activity, queues a new PageLoadTask on pages.loadHandler3 with the same
 * callbacks array and id. When the reference is cleared, nothing is queued and the sequence ends
 * with this task.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Restarts one PageLoadTask after 300 ms, only while the activity is alive; kind maps 0 to 3, 1
 * to 2, 2 to 0 and other values to 1.
 */
public final class PagesDelayedTask implements Runnable {
    public final Pages pages;
    /**
     * Weak so a queued task does not hold the activity; pages, by contrast, is held strongly.
     */
    public final WeakReference activityRef;
    /**
     * Passed on as the same array instance, so every task in the sequence shares it.
     */
    public final Runnable[] arrRunnable;
    /**
     * Carried unchanged into each new PageLoadTask.
     */
    public final int id;
    public final int kind;

    public PagesDelayedTask(Pages pages, WeakReference weakReference, Runnable[] callbacks, int i, int i2) {
        this.kind = i2;
        this.pages = pages;
        this.activityRef = weakReference;
        this.arrRunnable = callbacks;
        this.id = i;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                int i = Pages.DEFAULT_MODE;
                // getClass throws NullPointerException here if pages is null, before the activity
                // check.
                this.pages.getClass();
                if (((Activity) this.activityRef.get()) != null) {
                    Pages pages = this.pages;
                    pages.loadHandler3.postDelayed(new PageLoadTask(pages, this.arrRunnable, this.id, 3), 300);
                    return;
                }
                return;
            case 1:
                int i2 = Pages.DEFAULT_MODE;
                this.pages.getClass();
                if (((Activity) this.activityRef.get()) != null) {
                    Pages pages2 = this.pages;
                    pages2.loadHandler3.postDelayed(new PageLoadTask(pages2, this.arrRunnable, this.id, 2), 300);
                    return;
                }
                return;
            case 2:
                this.pages.getClass();
                if (((Activity) this.activityRef.get()) != null) {
                    Pages pages3 = this.pages;
                    pages3.loadHandler3.postDelayed(new PageLoadTask(pages3, this.arrRunnable, this.id, 0), 300);
                    return;
                }
                return;
            default:
                this.pages.getClass();
                if (((Activity) this.activityRef.get()) != null) {
                    Pages pages4 = this.pages;
                    pages4.loadHandler3.postDelayed(new PageLoadTask(pages4, this.arrRunnable, this.id, 1), 300);
                    return;
                }
                return;
        }
    }
}
