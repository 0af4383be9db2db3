/*
 * A ViewPager whose swipe paging can be switched off: while swipeLocked is true, all three
 * overrides return false without calling the parent, so the pager reports no horizontal scroll and
 * never starts or follows a drag.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LockableViewPager extends ViewPager {

    public boolean swipeLocked;

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean canScrollHorizontally(int i) {
        return !swipeLocked && super.canScrollHorizontally(i);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false here lets touches reach the current page's child views instead of being
        // taken for paging.
        return !swipeLocked && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return !swipeLocked && super.onTouchEvent(motionEvent);
    }

    /**
     * 允许在外部动态设置页面是否可以左右滑动。
     * @param isLocked 如果为 true，则锁定滑动；如果为 false，则允许滑动。
     */
    public void setSwipeLocked(boolean isLocked) {
        this.swipeLocked = isLocked;
    }
}
