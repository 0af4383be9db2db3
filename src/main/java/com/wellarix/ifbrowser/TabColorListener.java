/*
 * Recolours two tab views each time the ViewPager selects a page; scroll progress and scroll-state
 * changes are ignored, and mode and tag are only stored.
 */
package com.wellarix.ifbrowser;

import android.graphics.Color;
import android.view.View;

public final class TabColorListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    public final int mode;
    public final Object tag;
    public final View firstTab;
    public final View secondTab;

    public TabColorListener(int mode, View firstTab, View secondTab, Object tag) {
        this.mode = mode;
        this.tag = tag;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Page 0 gives firstTab #CF156B and secondTab #BCBCBC; any other page swaps them, so with
        // three pages both page 1 and page 2 colour secondTab the same way.
        if (position != 0) {
            this.firstTab.setBackgroundColor(Color.parseColor("#BCBCBC"));
            this.secondTab.setBackgroundColor(Color.parseColor("#CF156B"));
        } else {
            this.firstTab.setBackgroundColor(Color.parseColor("#CF156B"));
            this.secondTab.setBackgroundColor(Color.parseColor("#BCBCBC"));
        }
    }
}
