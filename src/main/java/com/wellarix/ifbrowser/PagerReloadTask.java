/*
 * Drops its own pending callback from LinkList.uiHandler3. When any of the three flags is set, it
 * rebuilds the pager's LinkPagerAdapter from the list's six item collections. It then always
 * queues a PageSwapTask 500 ms later with the same callback array, position and count.
 */
package com.wellarix.ifbrowser;

/**
 * Rebuilds the list pager's adapter when any of the reload flags is set,
 * then schedules the follow-up page task.
 */
public final class PagerReloadTask implements Runnable {
    public final Runnable[] pageCallbacks;
    public final ConfirmClickListener holder;
    public final boolean forceRestart;
    public final boolean restoreTab;
    public final boolean savedState;
    public final int position;
    public final int pageCount;

    public PagerReloadTask(ConfirmClickListener holder, Runnable[] pageCallbacks,
                    boolean forceRestart, boolean restoreTab, boolean savedState,
                    int position, int pageCount) {
        this.holder = holder;
        this.pageCallbacks = pageCallbacks;
        this.forceRestart = forceRestart;
        this.restoreTab = restoreTab;
        this.savedState = savedState;
        this.position = position;
        this.pageCount = pageCount;
    }

    @Override
    public final void run() {
        int pos = position;
        int count = pageCount;
        ConfirmClickListener h = holder;
        LinkList list = h.list;

        list.uiHandler3.removeCallbacks(pageCallbacks[0]);

        // Reload if needed
        LockableViewPager pager = list.mainPager != null ? (LockableViewPager) list.mainPager.get() : null;
        // Nothing is rebuilt when the pager has been collected or all three flags are false, but
        // the PageSwapTask is still queued.
        if (pager != null && (forceRestart || restoreTab || savedState)) {
            pager.setAdapter(new LinkPagerAdapter(
                    list, list.bookmarkItems, list.historyItems,
                    list.savedUrls, list.historyPages, list.homeShortcuts, list.speedDialItems));
            // Tab labels are refreshed only after a new adapter has been set.
            list.updateTabLabels();
        }

        list.uiHandler3.postDelayed(new PageSwapTask(h, pageCallbacks, pos, count, 0), 500L);
    }
}
