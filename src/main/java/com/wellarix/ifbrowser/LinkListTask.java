/*
 * Runs background steps for LinkList and hands control back through its UI handlers, with the mode
 * integer choosing the step. Each branch first checks that the weakly held activity still exists
 * and does nothing once it has been collected; otherwise it posts a ListingUpdateTask with a fixed
 * mode to a chosen handler. Three branches load data into list fields first, catching any failure
 * so the UI update is still posted with the field unchanged.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.io.File;
import java.lang.ref.WeakReference;

public final class LinkListTask implements Runnable {
    public final int mode;
    public final LinkList list;
    public final WeakReference activityRef;

    public LinkListTask(final LinkList list, final WeakReference activityRef, final int mode) {
        this.mode = mode;
        this.list = list;
        this.activityRef = activityRef;
    }

    @Override
    public final void run() {
        final LinkList list = this.list;
        switch (this.mode) {
            case 0:
                if ((Activity) activityRef.get() != null) {
                    list.uiHandler6.post(new ListingUpdateTask(list, 1));
                }
                break;

            case 1:
                if ((Activity) activityRef.get() != null) {
                    list.uiHandler8.post(new ListingUpdateTask(list, 2));
                }
                break;

            case 2:
                if ((Activity) activityRef.get() != null) {
                    list.uiHandler1.post(new ListingUpdateTask(list, 5));
                }
                break;

            case 3:
                if ((Activity) activityRef.get() != null) {
                    try {
                        // loadHistory's result is stored in speedDialLoaded; if it throws, the
                        // previous value stays and mode 7 is still posted.
                        list.speedDialLoaded = list.loadHistory();
                    } catch (Exception ignored) {}
                    list.uiHandler9.post(new ListingUpdateTask(list, 7));
                }
                break;

            case 4:
                if ((Activity) activityRef.get() != null) {
                    try {
                        // loadBookmarks' result is stored as text in historyUrls, with the same
                        // keep-on-failure rule before mode 6 is posted.
                        list.historyUrls = list.loadBookmarks().toString();
                    } catch (Exception ignored) {}
                    list.uiHandler9.post(new ListingUpdateTask(list, 6));
                }
                break;

            case 5:
                if ((Activity) activityRef.get() != null) {
                    try {
                        // loadSpeedDial's result is stored as text in bookmarkUrls, and
                        // saveSpeedDial runs afterwards even when the load threw.
                        list.bookmarkUrls = list.loadSpeedDial().toString();
                    } catch (Exception ignored) {}
                    list.saveSpeedDial();
                    list.uiHandler9.post(new ListingUpdateTask(list, 8));
                }
                break;

            case 6:
                if ((Activity) activityRef.get() != null) {
                    list.uiHandler1.post(new ListingUpdateTask(list, 10));
                }
                break;

            case 7:
                if ((Activity) activityRef.get() != null) {
                    list.uiHandler1.post(new ListingUpdateTask(list, 9));
                }
                break;

            default:
                if ((Activity) activityRef.get() != null) {
                    // Deletes the VisitedPath folder under the app's files directory.
                    // refreshAfterDelete runs only when deleteRecursive returns true, and mode 11
                    // is posted 400 ms later either way.
                    String folder = list.getFilesDir() + "/VisitedPath/";
                    if (MainActivity.deleteRecursive(new File(folder), false)) list.refreshAfterDelete();
                    list.uiHandler2.postDelayed(new ListingUpdateTask(list, 11), 400L);
                }
                break;
        }
    }
}
