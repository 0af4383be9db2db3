/*
 * Handles a tap on one row of a page popup. The action code fixed at construction chooses what to
 * do with linkTitle, linkUrl or hitUrl stored on Pages. Every branch dismisses the popup first.
 * Most branches act only when their string is non-null and non-empty, otherwise they just return.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

public final class PageMenuClickListener implements View.OnClickListener {

    public final int action;
    public final Pages pages;
    public final PopupWindow popupWindow;

    public PageMenuClickListener(Pages pages, PopupWindow popupWindow, int i) {
        this.action = i;
        this.pages = pages;
        this.popupWindow = popupWindow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        PopupWindow popupWindow = this.popupWindow;
        Pages pages = this.pages;
        switch (action) {
            case 0:
                // Action 0 only clears the pending ad-load flag.
                pages.adLoadPending = false;
                popupWindow.dismiss();
                return;
            case 1: {
                int defaultMode = Pages.DEFAULT_MODE;
                popupWindow.dismiss();
                // Action 1 copies the link title.
                if (pages.linkTitle != null) {
                    String str = pages.linkTitle;
                    if (!str.isEmpty()) {
                        pages.copyToClipboard(pages.linkTitle);
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                int defaultMode = Pages.DEFAULT_MODE;
                popupWindow.dismiss();
                // Action 2 loads linkUrl, falling back to hitUrl and then to "". Unlike the other
                // actions it does not skip empty strings. For example, with linkUrl null and
                // hitUrl "x", it calls startPageLoad("x", "x").
                if (pages.linkUrl != null) {
                    String str2 = pages.linkUrl;
                    pages.startPageLoad(str2, str2);
                    return;
                } else if (pages.hitUrl != null) {
                    String str3 = pages.hitUrl;
                    pages.startPageLoad(str3, str3);
                    return;
                } else {
                    pages.startPageLoad("", "");
                    return;
                }
            }
            case 3: {
                int defaultMode = Pages.DEFAULT_MODE;
                popupWindow.dismiss();
                // Action 3 copies the link URL.
                if (pages.linkUrl != null) {
                    String str4 = pages.linkUrl;
                    if (!str4.isEmpty()) {
                        pages.copyToClipboard(pages.linkUrl);
                        return;
                    }
                    return;
                }
                return;
            }
            case 4: {
                int defaultMode = Pages.DEFAULT_MODE;
                popupWindow.dismiss();
                // Action 4 shares the link URL.
                if (pages.linkUrl != null) {
                    String str5 = pages.linkUrl;
                    if (!str5.isEmpty()) {
                        pages.shareText(pages.linkUrl);
                        return;
                    }
                    return;
                }
                return;
            }
            case 5: {
                int defaultMode = Pages.DEFAULT_MODE;
                popupWindow.dismiss();
                // Action 5 uses linkUrl only as a guard; openSettings receives no URL.
                if (pages.linkUrl != null) {
                    String str6 = pages.linkUrl;
                    if (!str6.isEmpty()) {
                        pages.openSettings(true);
                        return;
                    }
                    return;
                }
                return;
            }
            case 6: {
                int defaultMode = Pages.DEFAULT_MODE;
                popupWindow.dismiss();
                // Action 6 downloads hitUrl.
                if (pages.hitUrl != null) {
                    String str7 = pages.hitUrl;
                    if (!str7.isEmpty()) {
                        pages.downloadMedia(pages.hitUrl);
                        return;
                    }
                    return;
                }
                return;
            }
            case 7: {
                int defaultMode = Pages.DEFAULT_MODE;
                popupWindow.dismiss();
                // Action 7 shares hitUrl.
                if (pages.hitUrl != null) {
                    String str8 = pages.hitUrl;
                    if (!str8.isEmpty()) {
                        pages.shareText(pages.hitUrl);
                        return;
                    }
                    return;
                }
                return;
            }
            case 8: {
                int defaultMode = Pages.DEFAULT_MODE;
                popupWindow.dismiss();
                // Action 8 shares the link title.
                if (pages.linkTitle != null) {
                    String str9 = pages.linkTitle;
                    if (!str9.isEmpty()) {
                        pages.shareText(pages.linkTitle);
                        return;
                    }
                    return;
                }
                return;
            }
            // Any other code, for example 9, opens settings without checking any string.
            default: {
                int defaultMode = Pages.DEFAULT_MODE;
                popupWindow.dismiss();
                pages.openSettings(true);
                return;
            }
        }
    }
}
