/*
 * Ends a selection pass on a LinkList screen. It refreshes ads, restores the count label and
 * progress bar, clears the three selecting flags, restores the delete menu item and hides the
 * select-all box. It then copies source lists into the shown lists where asked and schedules
 * DelayedTaskRunnable2 mode 13 on uiHandler3 after 300 ms.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class DelayedRefreshTask implements Runnable {
    public final LinkList list;
    public final Runnable[] tasks;
    /**
     * Each value is a switch: above zero refreshes the matching list, while zero or negative
     * leaves it untouched.
     */
    public final int refreshFirst, refreshSecond, refreshThird;

    public DelayedRefreshTask(LinkList list, Runnable[] tasks, int r1, int r2, int r3) {
        this.list = list;
        this.tasks = tasks;
        this.refreshFirst = r1;
        this.refreshSecond = r2;
        this.refreshThird = r3;
    }

    @Override
    public final void run() {
        LinkList l = list;
        Handler h = l.uiHandler3;
        Runnable[] t = tasks;
        // Removes any still-queued posting of the runnable in tasks[0] from uiHandler3 before the
        // refresh proceeds.
        h.removeCallbacks(t[0]);
        // With both ad flags set, updateAdVisibility is called; if either is false,
        // checkNetworkAndLoad runs instead. Nothing ad-related happens in selection mode or with
        // ads disabled.
        if (l.adsEnabled && !l.selectionMode) {
            if (l.adOneEnabled && l.adTwoEnabled) {
                l.updateAdVisibility();
            } else {
                l.checkNetworkAndLoad();
            }
        }
        if (l.countLabel != null) {
            TextView c = (TextView) l.countLabel.get();
            if (c != null) c.setVisibility(View.VISIBLE);
        }
        try {
            if (l.loadingBar != null) {
                ProgressBar pb = (ProgressBar) l.loadingBar.get();
                if (pb != null) {
                    // Leaving indeterminate mode before setProgress(0) makes the bar show an empty
                    // determinate track.
                    pb.setIndeterminate(false);
                    pb.setProgress(0);
                }
            }
        } catch (Exception ex) {}
        l.bookmarkSelecting = false;
        l.speedDialSelecting = false;
        l.historySelecting = false;
        try {
            if (l.deleteItem != null) {
                MenuItem d = (MenuItem) l.deleteItem.get();
                if (d != null) {
                    // In selection mode the delete item stays hidden; otherwise it is shown but
                    // kept in the overflow menu.
                    if (l.selectionMode) {
                        d.setVisible(false);
                    } else {
                        d.setVisible(true);
                        d.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    }
                }
            }
        } catch (Exception ex) {}
        try {
            if (l.selectAllCheck != null) {
                CheckBox cb = (CheckBox) l.selectAllCheck.get();
                if (cb != null) cb.setVisibility(View.GONE);
            }
        } catch (Exception ex) {}
        try {
            if (l.selectAllCheck != null) {
                CheckBox cb = (CheckBox) l.selectAllCheck.get();
                if (cb != null) cb.setVisibility(View.GONE);
            }
        } catch (Exception ex) {}
        // A failure while copying one list skips the remaining copies
        try {
            if (refreshFirst > 0) {
                l.homeShortcuts.clear();
                l.homeShortcuts.addAll(l.speedDialItems);
            }
            if (refreshSecond > 0) {
                l.bookmarkItems.clear();
                l.bookmarkItems.addAll(l.savedUrls);
            }
            if (refreshThird > 0) {
                l.historyItems.clear();
                l.historyItems.addAll(l.historyPages);
            }
        } catch (Exception ex) {}
        h.postDelayed(new DelayedTaskRunnable2(l, t, 13), 300L);
    }
}
