package com.wellarix.ifbrowser;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener that hides the soft keyboard when a touch is released while the host activity is in
 * selection mode. Both mode branches do the same thing.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int mode;
    public final LinkPagerAdapter host;
    public TouchListener(LinkPagerAdapter adapter, int i) {
        mode = i;
        host = adapter;
    }
    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        int i = mode;
        final LinkPagerAdapter host = this.host;
        if (i < 0 || i > 1) {
            host.getClass();
            // getAction() == 1 is ACTION_UP, so the keyboard hides once per gesture rather than on
            // every move.
            if (paramView != null && paramMotionEvent != null && host.activity.selectionMode && paramMotionEvent.getAction() == 1) {
                LinkList.hideKeyboard(host.activity, paramView);
            }
            // Never consumes the event, so the touched view still gets its normal touch handling.
            return false;
        }
        host.getClass();
        if (paramView != null && paramMotionEvent != null && host.activity.selectionMode && paramMotionEvent.getAction() == 1) {
            LinkList.hideKeyboard(host.activity, paramView);
        }
        return false;
    }
}
