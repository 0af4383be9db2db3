/*
 * Runs one menu action when an item in a popup is clicked, with the action chosen by the kind
 * fixed at construction. Every branch first dismisses the popup, then acts on the tab at the
 * stored position. Kind 0 opens the page's stored link URL in the web view. Every other kind
 * points the tab at a fixed site home page. Two of those sites switch between a mobile and a
 * desktop host according to pages.desktopMode.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

public final class BlockClickListener implements View.OnClickListener {
    public final Pages pages;
    public final PopupWindow popup;
    public final int position;
    public final int kind;

    public BlockClickListener(Pages pages, PopupWindow popup, int position, int kind) {
        this.kind = kind;
        this.pages = pages;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        int dm;
        // Any kind other than 0 to 4 falls through to the default branch, so an unexpected value
        // still opens a page.
        switch (kind) {
            case 0:
                dm = Pages.DEFAULT_MODE;
                pages.getClass();
                popup.dismiss();
                String linkUrl = pages.linkUrl;
                // A null or empty link leaves the tab unchanged, although the popup has already
                // been dismissed.
                if (linkUrl != null && !linkUrl.isEmpty()) {
                    pages.loadInWebView(position, null, null, pages.linkUrl);
                }
                break;
            case 1:
                dm = Pages.DEFAULT_MODE;
                pages.getClass();
                popup.dismiss();
                // With desktopMode on, the www host is used. Otherwise the mobile "m." host is
                // used.
                String fbUrl = pages.desktopMode ? "https://www.facebook.com/" : "https://m.facebook.com/";
                pages.updateTabUrl(position, fbUrl);
                break;
            case 2:
                dm = Pages.DEFAULT_MODE;
                pages.getClass();
                popup.dismiss();
                pages.updateTabUrl(position, "https://www.instagram.com/");
                break;
            case 3:
                dm = Pages.DEFAULT_MODE;
                pages.getClass();
                popup.dismiss();
                pages.updateTabUrl(position, "https://www.tiktok.com/");
                break;
            case 4:
                dm = Pages.DEFAULT_MODE;
                pages.getClass();
                popup.dismiss();
                String ytUrl = pages.desktopMode ? "https://www.youtube.com/" : "https://m.youtube.com/";
                pages.updateTabUrl(position, ytUrl);
                break;
            default:
                dm = Pages.DEFAULT_MODE;
                pages.getClass();
                popup.dismiss();
                pages.updateTabUrl(position, "https://www.reddit.com/");
                break;
        }
    }
}
