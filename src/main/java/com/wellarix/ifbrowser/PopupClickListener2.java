package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup action: either wipes all download batch state and resets the page at index, or passes
 * target on to startPagerTask (leave the pager screen for that page).
 */
public final class PopupClickListener2 implements View.OnClickListener {
    public final int index;
    public final PopupWindow popup;
    public final Pages pages;
    public final String target;
    public final boolean reset;

    @Override
    public void onClick(View view) {
        // The popup is dismissed first in both branches.
        this.popup.dismiss();

        if (this.reset) {
            // downloadLog is cleared together with the lists so the duplicate check in
            // DownloadRunnable starts empty.
            this.pages.downloadLog = new StringBuilder();
            this.pages.downloadNames.clear();
            this.pages.downloadSizes.clear();
            this.pages.downloadUrls.clear();
            // Clearing downloadMode and hasRemain makes the next download start a fresh batch with
            // fileCount 1.
            this.pages.downloadMode = false;
            this.pages.hasRemain = false;
            this.pages.resetPage(this.index);
        } else {
            this.pages.startPagerTask(this.target);
        }
    }

    public PopupClickListener2(final int index, final PopupWindow popup, final Pages pages, final String target, final boolean reset) {
        this.pages = pages;
        this.popup = popup;
        this.target = target;
        this.reset = reset;
        this.index = index;
    }
}
