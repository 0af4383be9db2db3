package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Applies the bookmark at index to the tab at position, chosen from a popup list.
 */
public final class LoadItemClickListener implements View.OnClickListener {
    public final Pages pages;
    public final PopupWindow popup;
    public final int position;
    public final int index;

    public LoadItemClickListener(Pages pages, PopupWindow popup, int position, int index) {
        this.pages = pages;
        this.popup = popup;
        this.position = position;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        final int tabIndex = position;
        final int bookmarkIndex = index;
        Pages screen = this.pages;
        // Dismissed first, so the popup closes even when the index is stale and updateTab throws.
        popup.dismiss();
        try {
            screen.updateTab(tabIndex, (SelectableItem) screen.bookmarks.get(bookmarkIndex));
        } catch (Exception e) {
        }
    }
}
