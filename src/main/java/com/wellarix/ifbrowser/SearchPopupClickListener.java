/*
 * Handles a tap on a search popup row. It closes the popup, then passes the query, web view,
 * layout, button, input field, icon and mode captured at construction to Pages.pasteAndGo. Pages
 * is reached through host.pageHolder.pages, and any exception on that path is swallowed.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public final class SearchPopupClickListener implements View.OnClickListener {

    public final SearchClickListener3 host;
    public final PopupWindow popup;
    public final String query;
    public final CCWebView webView;
    public final RelativeLayout layout;
    public final ImageButton button;
    public final EditText input;
    public final ImageView icon;
    public final int mode;

    public SearchPopupClickListener(SearchClickListener3 searchClickListener3, PopupWindow popupWindow, String str, CCWebView CCWebView, RelativeLayout relativeLayout, ImageButton imageButton, EditText editText, ImageView imageView, int i) {
        this.host = searchClickListener3;
        this.popup = popupWindow;
        this.query = str;
        this.webView = CCWebView;
        this.layout = relativeLayout;
        this.button = imageButton;
        this.input = editText;
        this.icon = imageView;
        this.mode = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String str = this.query;
        CCWebView CCWebView = this.webView;
        RelativeLayout relativeLayout = this.layout;
        ImageButton imageButton = this.button;
        EditText editText = this.input;
        ImageView imageView = this.icon;
        int mode = this.mode;
        SearchClickListener3 host = this.host;
        // Dismissed before the try, so the popup closes even when the Pages lookup or pasteAndGo
        // throws.
        this.popup.dismiss();
        try {
            Pages pages = host.pageHolder.pages;
            int defaultMode = Pages.DEFAULT_MODE;
            pages.pasteAndGo(str, CCWebView, relativeLayout, imageButton, editText, imageView, mode);
        } catch (Exception ignored) {
        }
    }
}
