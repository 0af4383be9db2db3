/*
 * Rebuilds a LinkList's view pager from its link lists. Mode 0 copies savedUrls into bookmarkItems
 * and historyPages into historyItems. It then posts a mode 2 instance on uiHandler3 after 300 ms,
 * which installs a fresh LinkPagerAdapter and selects a tab. Every branch first removes
 * runnables[0] from uiHandler3, so the array must hold at least one element.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;

public final class ListRefreshRunnable implements Runnable {
    /**
     * 0 copies and schedules, 1 rebuilds at once, and every other value (including the 2 that mode
     * 0 posts) also rebuilds.
     */
    public final int mode;
    public final LinkList list;
    public final Runnable[] runnables;
    /**
     * true selects tab 1 and false selects tab 2 once the adapter is set.
     */
    public final boolean selectFirst;

    public ListRefreshRunnable(LinkList list, Runnable[] rs, boolean selectFirst, int mode) {
        this.mode = mode;
        this.list = list;
        this.runnables = rs;
        this.selectFirst = selectFirst;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                // Copy the source lists, then rebuild the pager shortly after
                Handler h = this.list.uiHandler3;
                // Drops any queued runs of the shared runnables[0] so it does not run alongside
                // this refresh.
                h.removeCallbacks(this.runnables[0]);
                try {
                   this.list.bookmarkItems.clear();
                   this.list.bookmarkItems.addAll(this.list.savedUrls);
                } catch (Exception ignored) {
                    // If the bookmark copy fails, history is not copied and no rebuild is
                    // scheduled.
                    return;
                }
                try {
                    this.list.historyItems.clear();
                    this.list.historyItems.addAll(this.list.historyPages);
                    // The follow-up reuses the same runnables and selectFirst, so after 300 ms it
                    // picks the same tab.
                    h.postDelayed(new ListRefreshRunnable(this.list, this.runnables, this.selectFirst, 2), 300L);
                } catch (Exception ignored2) {
                }
                return;
            }
            case 1: {
                this.list.uiHandler3.removeCallbacks(this.runnables[0]);
                // A missing or cleared pager reference skips the rebuild, but the callback removal
                // above has still happened.
                LockableViewPager vp = (LockableViewPager) (this.list.mainPager != null ? this.list.mainPager.get() : null);
                if (null != vp) {
                    // A new adapter is built on each run and gets both the copied lists and their
                    // sources.
                    LinkPagerAdapter adapter = new LinkPagerAdapter(this.list, this.list.bookmarkItems, this.list.historyItems, this.list.savedUrls, this.list.historyPages, this.list.homeShortcuts, this.list.speedDialItems);
                    vp.setAdapter(adapter);
                    if (this.selectFirst) {
                        this.list.currentTab = 1;
                    } else {
                        this.list.currentTab = 2;
                    }
                    // Passing true scrolls smoothly to the chosen tab.
                    vp.setCurrentItem(this.list.currentTab, true);
                }
                return;
            }
            // Reached by mode 2 and any unlisted mode. It behaves the same as mode 1.
            default: {
                this.list.uiHandler3.removeCallbacks(this.runnables[0]);
                LockableViewPager vp2 = (LockableViewPager) (this.list.mainPager != null ? this.list.mainPager.get() : null);
                if (null != vp2) {
                    LinkPagerAdapter adapter2 = new LinkPagerAdapter(this.list, this.list.bookmarkItems, this.list.historyItems, this.list.savedUrls, this.list.historyPages, this.list.homeShortcuts, this.list.speedDialItems);
                    vp2.setAdapter(adapter2);
                    if (this.selectFirst) {
                        this.list.currentTab = 1;
                    } else {
                        this.list.currentTab = 2;
                    }
                    vp2.setCurrentItem(this.list.currentTab, true);
                }
            }
        }
    }
}
