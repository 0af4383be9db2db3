/*
 * Runs one step in a chain of download-list work on a DownloadPr, first checking through a weak
 * reference that the activity still exists. Most modes only post the next DownloadTask to one of
 * the DownloadPr's handlers. Mode 3 and the default also do work here, updating runState and
 * building items or fetching sizes, then post the next step 100 ms later. If the activity is gone
 * nothing is posted, so the chain ends.
 */
package com.wellarix.ifbrowser;

import java.lang.ref.WeakReference;

public final class DownloadStateTask implements Runnable {
    /**
     * Each mode posts a different DownloadTask step onto a different handler of the DownloadPr.
     */
    public final int mode;

    public final DownloadPr downloads;
    public final WeakReference activityRef;

    public DownloadStateTask(DownloadPr downloads, WeakReference activityRef, int mode) {
        this.mode = mode;
        this.downloads = downloads;
        this.activityRef = activityRef;
    }

    @Override
    public final void run() {
        // Mode to posted step: 0 posts 1 on adHandler; 1 posts 4, 2 posts 7 and 4 posts 5 on
        // cleanupHandler; 3 posts 6 on progressHandler; 5 posts 8 on scanHandler; any other value
        // posts 0 on menuHandler.
        switch (this.mode) {
            case 0:
                if (this.activityRef.get() != null) {
                    downloads.adHandler.post(new DownloadTask(downloads, 1));
                    return;
                }
                return;
            case 1:
                if (this.activityRef.get() != null) {
                    downloads.cleanupHandler.post(new DownloadTask(downloads, 4));
                    return;
                }
                return;
            case 2:
                if (this.activityRef.get() != null) {
                    downloads.cleanupHandler.post(new DownloadTask(downloads, 7));
                    return;
                }
                return;
            case 3:
                if (this.activityRef.get() != null) {
                    // The next step is posted even if buildItems throws.
                    try {
                        downloads.runState = 1;
                        downloads.buildItems();
                    } catch (Exception e) {
                    }
                    downloads.progressHandler.postDelayed(new DownloadTask(downloads, 6), 100L);
                    return;
                }
                return;
            case 4:
                if (this.activityRef.get() != null) {
                    downloads.cleanupHandler.post(new DownloadTask(downloads, 5));
                    return;
                }
                return;
            case 5:
                if (this.activityRef.get() != null) {
                    downloads.scanHandler.postDelayed(new DownloadTask(downloads, 8), 100L);
                    return;
                }
                return;
            default:
                if (this.activityRef.get() != null) {
                    try {
                        // downloadRunning is cleared before fetchSizes runs, and step 0 is still
                        // posted if fetchSizes throws.
                        downloads.downloadRunning = false;
                        downloads.runState = 2;
                        downloads.fetchSizes();
                    } catch (Exception e2) {
                    }
                    downloads.menuHandler.postDelayed(new DownloadTask(downloads, 0), 100L);
                    return;
                }
                return;
        }
    }
}
