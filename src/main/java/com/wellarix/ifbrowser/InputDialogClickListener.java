/*
 * Handles a click on an input dialog shown by a Pages screen: it hides the soft keyboard for the
 * stored view's window, dismisses the dialog, then opens the save dialog for the stored web view,
 * URL and position.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {

    public final Pages owner;
    public final View view;
    public final WebView webView;
    public final String url;
    public final int position;

    public InputDialogClickListener(Pages owner, View view, WebView webView, String url, int position) {
        this.owner = owner;
        this.view = view;
        this.webView = webView;
        this.url = url;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        View extracted = this.view;
        WebView webView = this.webView;
        String url = this.url;
        int position = this.position;
        Pages pages = this.owner;
        pages.getClass();


        try {
            InputMethodManager imm = (InputMethodManager) pages.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A missing input service or window token only skips hiding the keyboard; the dialog
            // still closes.
            imm.hideSoftInputFromWindow(extracted.getWindowToken(), 0);

        } catch (Exception e) {
        }
        dialog.dismiss();
        // pages.fileName is read at click time, so it carries whatever name was set after this
        // listener was created.
        pages.showSaveDialog(webView, url, pages.fileName, position, true);
    }
}
