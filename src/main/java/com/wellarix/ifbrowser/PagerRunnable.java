/*
 * Runnable that moves the pager to the stored position; passing false makes the jump immediate,
 * without the smooth-scroll animation.
 */
package com.wellarix.ifbrowser;

public final class PagerRunnable implements Runnable {
    public final int mode;
    public final LockableViewPager pager;
    public final int position;
    public PagerRunnable(LockableViewPager pager, int position, int mode) {
        this.mode = mode;
        this.pager = pager;
        this.position = position;
    }
    @Override
    public final void run() {
        int i = this.mode;
        final int position = this.position;
        final LockableViewPager pager = this.pager;
        final int defaultMode = Pages.DEFAULT_MODE;
        pager.setCurrentItem(position, false);
    }
}
