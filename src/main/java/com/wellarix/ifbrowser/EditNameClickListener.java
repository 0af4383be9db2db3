package com.wellarix.ifbrowser;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The edit icon next to the file name in the save dialog: puts the cursor into the name field,
 * selects the name and opens the keyboard, so the name the file is saved under can be changed
 * before OK is pressed.
 */
public final class EditNameClickListener implements View.OnClickListener {
    public final Pages pages;
    public final TextView nameView;
    public final PopupWindow popup;
    public final WebView webView;
    public final String url;
    public final int index;

    public EditNameClickListener(Pages pages, TextView nameView, PopupWindow popup, WebView webView, String url, int index) {
        this.pages = pages;
        this.nameView = nameView;
        this.popup = popup;
        this.webView = webView;
        this.url = url;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        TextView nameView = this.nameView;
        try {
            nameView.setFocusableInTouchMode(true);
            nameView.requestFocus();
            if (nameView instanceof EditText) {
                ((EditText) nameView).selectAll();
            }
            InputMethodManager imm = (InputMethodManager) this.pages.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(nameView, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception ignored) {
        }
    }
}
