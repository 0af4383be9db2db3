/*
 * Runs one of two pager actions chosen by the action code. Action 0 drops every pending
 * hideHandler callback and message, then calls setupPager unless cancelled3 is set, ignoring any
 * exception. Any other code jumps straight to the last page.
 */
package com.wellarix.ifbrowser;

public final class PagerSwitchTask implements Runnable {

    public final Pages pages;
    public final int action;
    public final LockableViewPager pager;

    public PagerSwitchTask(Pages pages, LockableViewPager pager, int action) {
        this.action = action;
        this.pages = pages;
        this.pager = pager;
    }

    @Override
    public void run() {
        final LockableViewPager viewPager = this.pager;

        switch (action) {
            case 0:
                pages.hideHandler.removeCallbacksAndMessages(null);
                if (!pages.cancelled3) {
                    try {
                        pages.setupPager(viewPager);
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                // With pageCount 4 this selects item 3, and false skips the scroll animation.
                viewPager.setCurrentItem(pages.pageCount - 1, false);
                break;
        }
    }
}
