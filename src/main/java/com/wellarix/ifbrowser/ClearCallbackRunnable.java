/*
 * Cancels a pending task on the owner's delayHandler2 and marks that no file is loading.
 */
package com.wellarix.ifbrowser;

public final class ClearCallbackRunnable implements Runnable {

    public final int mode;
    public final Runnable[] tasks;
    public final WebPagerAdapter owner;

    public ClearCallbackRunnable(WebPagerAdapter webPagerAdapter, Runnable[] runnables, int value) {
        mode = value;
        owner = webPagerAdapter;
        tasks = runnables;
    }

    @Override
    public void run() {
        // Mode 0 and every other mode take the same steps. tasks[0] must be the Runnable that was
        // posted to delayHandler2, or the removeCallbacks call matches nothing.
        switch (mode) {
            case 0: {
                Pages pages = owner.pages;
                pages.delayHandler2.removeCallbacks(tasks[0]);
                pages.isLoadingFile = false;
                break;
            }
            default: {
                Pages pages = owner.pages;
                pages.delayHandler2.removeCallbacks(tasks[0]);
                pages.isLoadingFile = false;
                break;
            }
        }
    }
}
