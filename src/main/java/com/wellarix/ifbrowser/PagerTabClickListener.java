/*
 * Toggles a two-page LockableViewPager on each click, animating to the other page and moving the
 * highlight between two tab views so the tab for the visible page stands out.
 */
package com.wellarix.ifbrowser;

import android.graphics.Color;
import android.view.View;

public final class PagerTabClickListener implements View.OnClickListener {
    public final int mode;
    public final LockableViewPager pager;
    public final View tabA, tabB;

    public PagerTabClickListener(LockableViewPager pager, View tabA, View tabB, int m) {
        this.mode = m;
        this.pager = pager;
        this.tabA = tabA;
        this.tabB = tabB;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                LockableViewPager vp = this.pager;
                View a = this.tabA;
                View b = this.tabB;
                // Any current item other than 0 sends the pager back to page 0, so repeated clicks
                // alternate between pages 0 and 1.
                if (vp.getCurrentItem() == 0) {
                    // The true argument asks for a smooth scroll animation rather than an instant
                    // jump.
                    vp.setCurrentItem(1, true);
                    // #CF156B marks the tab for the page now showing and #BCBCBC the other; tabA
                    // pairs with page 0 and tabB with page 1.
                    a.setBackgroundColor(Color.parseColor("#BCBCBC"));
                    b.setBackgroundColor(Color.parseColor("#CF156B"));
                } else {
                    vp.setCurrentItem(0, true);
                    a.setBackgroundColor(Color.parseColor("#CF156B"));
                    b.setBackgroundColor(Color.parseColor("#BCBCBC"));
                }
                break;
            }
            default: {
                LockableViewPager vp = this.pager;
                View a = this.tabA;
                View b = this.tabB;
                if (vp.getCurrentItem() == 0) {
                    vp.setCurrentItem(1, true);
                    a.setBackgroundColor(Color.parseColor("#BCBCBC"));
                    b.setBackgroundColor(Color.parseColor("#CF156B"));
                } else {
                    vp.setCurrentItem(0, true);
                    a.setBackgroundColor(Color.parseColor("#CF156B"));
                    b.setBackgroundColor(Color.parseColor("#BCBCBC"));
                }
                break;
            }
        }
    }
}
