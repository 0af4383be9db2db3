/*
 * Background task that, while the activity is alive, clears selection marks in a LinkList and then
 * hands the UI refresh to the list's handler. It resets the first itemCount speed dial items to
 * not selected and the first menuCount saved URLs and first tabCount history pages to not
 * finished; each list's selection counter is zeroed only when its count is positive. It then posts
 * a DelayedRefreshTask carrying the same three counts and the task array to uiHandler3.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ResetSelectionTask implements Runnable {
    public final LinkList list;
    public final WeakReference activityRef;
    public final int itemCount;
    public final int menuCount;
    public final int tabCount;
    public final Runnable[] tasks;

    public ResetSelectionTask(
        LinkList list,
        WeakReference activityRef,
        int itemCount,
        int menuCount,
        int tabCount,
        Runnable[] tasks)
    {
        this.list = list;
        this.activityRef = activityRef;
        this.itemCount = itemCount;
        this.menuCount = menuCount;
        this.tabCount = tabCount;
        this.tasks = tasks;
    }

    @Override
    public final void run() {
        int tabListCount = itemCount;
        int savedUrlCount = menuCount;
        int historyPageCount = tabCount;
        Runnable[] workerRunnables = tasks;
        LinkList list = this.list;
        // If the activity has been collected nothing is cleared and no refresh is posted.
        Activity act = (Activity) activityRef.get();
        if (act != null) {
            // A count of zero or less skips the loop and leaves the counter alone; for example
            // menuCount 0 keeps bookmarkSelected unchanged.
            if (tabListCount > 0) {
                int deselectIndex = 0;
                while (deselectIndex < tabListCount) {
                    SelectableItem tabItem =
                            list.speedDialItems.get(deselectIndex);
                    tabItem.selected = Boolean.FALSE;
                    deselectIndex++;
                }
                list.speedDialSelected = 0;
            }
            if (savedUrlCount > 0) {
                int deselectIndex = 0;
                while (deselectIndex < savedUrlCount) {
                    DownloadRecord savedItem = list.savedUrls.get(deselectIndex);
                    // Saved URLs and history pages are reset through their finished field rather
                    // than a selected field.
                    savedItem.finished = false;
                    deselectIndex++;
                }
                list.bookmarkSelected = 0;
            }
            if (historyPageCount > 0) {
                int deselectIndex = 0;
                while (deselectIndex < historyPageCount) {
                    DownloadRecord historyItem = list.historyPages.get(deselectIndex);
                    historyItem.finished = false;
                    deselectIndex++;
                }
                list.historySelected = 0;
            }
            // Posted only after all three loops finish, so the refresh sees every cleared flag and
            // zeroed counter.
            list.uiHandler3.post(
                    new DelayedRefreshTask(
                            list,
                            workerRunnables,
                            tabListCount,
                            savedUrlCount,
                            historyPageCount));
        }
    }
}
