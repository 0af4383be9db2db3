/*
 * Touch listener that hides the soft keyboard when a touch is released (action 1, ACTION_UP). It
 * always returns false, so the touched view still gets the event. For a Pv viewer the keyboard is
 * hidden through the viewer's input method service with no further condition. For a
 * LinkPagerAdapter it is hidden through LinkList.hideKeyboard, and only while the adapter's
 * activity is in selection mode.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class TouchListener implements View.OnTouchListener {
    public final int mode;
    public final LinkPagerAdapter host;
    /** The PDF viewer whose web view this listens on (the Pv form); null for the list pages. */
    public final Pv viewer;
    public TouchListener(LinkPagerAdapter adapter, int i) {
        mode = i;
        host = adapter;
        viewer = null;
    }
    /** The PDF viewer's web view: a released touch hides the soft keyboard (page number input). */
    public TouchListener(Pv viewer, int i) {
        mode = i;
        host = null;
        this.viewer = viewer;
    }
    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        int i = mode;
        // The viewer path returns before host is read, and host is null whenever a viewer was
        // given.
        if (viewer != null) {
            if (paramView != null && paramMotionEvent != null && paramMotionEvent.getAction() == 1) {
                try {
                    InputMethodManager imm = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
                    }
                } catch (Exception ignored) {
                }
            }
            return false;
        }
        final LinkPagerAdapter host = this.host;
        if (i < 0 || i > 1) {
            host.getClass();
            // A null view or event, selection mode off, or any action other than release leaves
            // the keyboard as it is.
            if (paramView != null && paramMotionEvent != null && host.activity.selectionMode && paramMotionEvent.getAction() == 1) {
                LinkList.hideKeyboard(host.activity, paramView);
            }
            return false;
        }
        host.getClass();
        if (paramView != null && paramMotionEvent != null && host.activity.selectionMode && paramMotionEvent.getAction() == 1) {
            LinkList.hideKeyboard(host.activity, paramView);
        }
        return false;
    }
}
