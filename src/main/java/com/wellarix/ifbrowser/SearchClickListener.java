package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * The "export to PDF" entry of a Pages tab's menu (icon: mode 0, label: mode 1). Like the other
 * menu entries (MenuClickListener4) it first closes the menu popup, then opens the save-as-PDF
 * dialog for the tab's page; the address bar's text is the fallback file name.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final MenuPagerAdapter holder;
    public final EditText urlField;
    public final CCWebView webView;
    public final int mode;

    public SearchClickListener(MenuPagerAdapter holder, EditText urlField, CCWebView webView, int mode) {
        this.holder = holder;
        this.urlField = urlField;
        this.webView = webView;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default:
                Pages pages = holder.holder.adapter.pages;
                if (pages.popupRef4 != null && pages.popupRef4.get() != null && ((PopupWindow) pages.popupRef4.get()).isShowing()) {
                    ((PopupWindow) pages.popupRef4.get()).dismiss();
                }
                try {
                    Pages.showSavePdfDialog(pages, this.urlField, this.webView);
                } catch (Exception ignored) {
                }
        }
    }
}
