package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Adds the current page as a shortcut (mode 0) or a bookmark (any other mode) unless it is already
 * in the list.
 */
public final class MenuActionListener implements View.OnClickListener {
    public final int mode;
    public final SearchClickListener3 owner;
    public final PopupWindow popup;
    public final String url;
    public final CCWebView webView;
    public final TextView titleView;
    public final ImageView iconView;

    public MenuActionListener(SearchClickListener3 owner, PopupWindow popup, String url, CCWebView webView, TextView titleView, ImageView iconView, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.popup = popup;
        this.url = url;
        this.webView = webView;
        this.titleView = titleView;
        this.iconView = iconView;
    }

    @Override
    public final void onClick(View view) {
        WebPagerAdapter holder;
        switch (mode) {
            case 0:
                String PAGE_URL = url;
                TextView titleView = this.titleView;
                ImageView imageView = this.iconView;
                holder = this.owner.pageHolder;
                try {
                    popup.dismiss();
                    // The list is matched on URL + "\n", so entries are stored one per line; a URL
                    // that is only part of a stored one does not match.
                    if (!holder.pages.shortcutList.contains(PAGE_URL + "\n")) {
                        String fallbackTitle = MainActivity.titleFromUrl(PAGE_URL);
                        String realTitle = fallbackTitle;
                        String pageTitle = null;
                        try {
                            pageTitle = webView.getTitle();
                            // A null, empty or about:blank title falls back to one built from the
                            // URL.
                            realTitle = (pageTitle != null && !pageTitle.isEmpty() && !pageTitle.contains("about:blank")) ? pageTitle : fallbackTitle;
                        } catch (Exception e) {
                        }
                        holder.pages.showAddShortcutDialog(titleView, imageView, PAGE_URL, realTitle, true);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                String PAGE_URL2 = url;
                TextView titleView2 = this.titleView;
                ImageView imageView2 = this.iconView;
                holder = this.owner.pageHolder;
                try {
                    popup.dismiss();
                    if (!holder.pages.bookmarkList.contains(PAGE_URL2 + "\n")) {
                        String fallbackTitle = MainActivity.titleFromUrl(PAGE_URL2);
                        String realTitle = fallbackTitle;
                        String pageTitle = null;
                        try {
                            pageTitle = webView.getTitle();
                            realTitle = (pageTitle != null && !pageTitle.isEmpty() && !pageTitle.contains("about:blank")) ? pageTitle : fallbackTitle;
                        } catch (Exception e) {
                        }
                        // false selects bookmark mode in the same dialog used for shortcuts.
                        holder.pages.showAddShortcutDialog(titleView2, imageView2, PAGE_URL2, realTitle, false);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
