/*
 * Dismisses the fourth popup if it is showing, then either opens a save dialog for the current
 * media or opens the download screen. In mode 1, a title that is non-empty and not "autoplay.mp4"
 * leads to the save dialog with pendingName as URL and currentTitle as file name. Outside download
 * mode those two values are first stored in downloadUrl and downloadFileName, and contentLength is
 * zeroed. Action 0 ignores a rejected title and any mode below 1. Other actions clear the title
 * and open the download activity in both of those cases.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

public final class PlayClickListener implements View.OnClickListener {
    public final MenuPagerAdapter host;
    public final int mode;
    public final int action;

    public PlayClickListener(MenuPagerAdapter host, int mode, int action) {
        this.action = action;
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        final int targetAction = this.mode;
        final MenuPagerAdapter holder = this.host;

        switch (action) {
            case 0:
        Pages pages = holder.holder.adapter.pages;
        // get() can return null once the popup is gone, so both the reference and its target are
        // checked before isShowing.
        if (pages.popupRef4 != null && pages.popupRef4.get() != null && ((PopupWindow) pages.popupRef4.get()).isShowing()) {
            ((PopupWindow) pages.popupRef4.get()).dismiss();
        }
        if (targetAction == 1) {
            // Action 0 does nothing more when the title is empty or "autoplay.mp4".
            if (!pages.currentTitle.isEmpty() && !pages.currentTitle.equals("autoplay.mp4")) {
                if (!pages.downloadMode) {
                    pages.contentLength = 0L;
                    pages.downloadFileName = pages.currentTitle;
                    pages.downloadUrl = pages.pendingName;
                    pages.showSaveDialog(null, pages.downloadUrl, pages.downloadFileName, 2, true);
                } else {
                    pages.showSaveDialog(null, pages.pendingName, pages.currentTitle, 2, true);
                }
            }
        } else if (targetAction > 1) {
            // Clearing the title means a later mode 1 click is rejected until a new title is set.
            pages.currentTitle = "";
            Pages.openDownloadActivity(pages, holder.position);
        }
        break;
    default:
        Pages pages2 = holder.holder.adapter.pages;
        if (pages2.popupRef4 != null && pages2.popupRef4.get() != null && ((PopupWindow) pages2.popupRef4.get()).isShowing()) {
            ((PopupWindow) pages2.popupRef4.get()).dismiss();
        }
        // Same as the first branch, but every path not ending in the save dialog opens the
        // download activity, including mode 0.
        if (targetAction == 1) {
            if (!pages2.currentTitle.isEmpty() && !pages2.currentTitle.equals("autoplay.mp4")) {
                if (!pages2.downloadMode) {
                    pages2.downloadUrl = pages2.pendingName;
                    pages2.downloadFileName = pages2.currentTitle;
                    pages2.contentLength = 0L;
                    pages2.showSaveDialog(null, pages2.downloadUrl, pages2.downloadFileName, 2, true);
                } else {
                    pages2.showSaveDialog(null, pages2.pendingName, pages2.currentTitle, 2, true);
                }
            } else {
                pages2.currentTitle = "";
                Pages.openDownloadActivity(pages2, holder.position);
            }
        } else {
            pages2.currentTitle = "";
            Pages.openDownloadActivity(pages2, holder.position);
        }
        break;
        }
    }
}
