/*
 * Gives a pager page's web view focus when that page counts as the current tab and its label is
 * visible; the touch itself is never consumed.
 */
package com.wellarix.ifbrowser;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class FocusTouchListener implements View.OnTouchListener {
    public final WebPagerAdapter holder;
    public final int position;
    public final CCWebView webView;
    public final TextView label;
    public FocusTouchListener(WebPagerAdapter adapter, int pos, CCWebView web, TextView main) {
        this.holder = adapter;
        this.position = pos;
        this.webView = web;
        this.label = main;

    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        Pages pages = this.holder.pages;

        boolean baseline = pages.firstTabIndex == 1;
        boolean isCurrentTab;

        // Outside single-tab mode, the last page is current (position + 1 == pageCount, e.g.
        // position 2 of 3 pages). In single-tab mode the view's Integer tag is compared with
        // pageCount - 1. Any other case, or a failed cast, falls back to firstTabIndex == 1.
        if (pages.singleTabMode || (this.position + 1) != pages.pageCount) {
            try {
                Object tag = this.webView.getTag();
                if (pages.singleTabMode && tag != null) {
                    isCurrentTab = ((Integer) tag) == pages.pageCount - 1;
                } else {
                    isCurrentTab = baseline;
                }

            } catch (Exception e) {
                isCurrentTab = baseline;
            }
        } else {
            isCurrentTab = true;
        }

        if (isCurrentTab && this.label.getVisibility() == View.VISIBLE) {
            // Give the web view focus while the label is visible
            this.webView.requestFocus();
        }
        // Returning false lets the web view still handle the touch normally.
        return false;
    }
}
