package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * The "Block list" entry of a tab's overflow menu (its icon is mode 0, its label mode 1): the menu
 * is closed and the page shown in the tab is added to the blocked ad-host list (AD_HOST1), after
 * which the tab shows the blocked page (Pages.loadInWebView).
 */
public final class BlockLayoutClickListener implements View.OnClickListener {
    public final MenuPagerAdapter holder;
    public final ImageView icon;
    public final CCWebView webView;
    public final int mode;

    public BlockLayoutClickListener(MenuPagerAdapter holder, ImageView icon, CCWebView webView, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.icon = icon;
        this.webView = webView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
            default: {
                Pages pages = holder.holder.adapter.pages;
                // The menu's second page is held in popupRef4, as the other entries beside this
                // one close it.
                if (pages.popupRef4 != null && pages.popupRef4.get() != null && ((PopupWindow) pages.popupRef4.get()).isShowing()) {
                    ((PopupWindow) pages.popupRef4.get()).dismiss();
                }
                // The entry is only wired while a real page is shown (MenuPagerAdapter), and
                // currentUrl is the address read when the menu was built.
                String url = pages.currentUrl;
                try {
                    if (url != null && !url.isEmpty() && !url.equals("about:blank")) {
                        pages.loadInWebView(holder.position, webView, icon, url);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
