/*
 * Handles a click on the input dialog's buttons. Either branch clears pages.addHomeOpen, moves
 * focus to the text field, hides the soft keyboard and dismisses the dialog. The id passed at
 * construction picks the branch: 0 goes through Pages.hideKeyboard and tolerates a null field,
 * while any other id asks InputMethodManager directly with the clicked view's window token.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

// Closes the input popup and clears the pending add-home state.
public final class DialogInputClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; 0 is handled on its own and every other value shares the
     * default branch.
     */
    public final int id;
    public final EditText text;
    public final AlertDialog dialog;
    public final Pages pages;

    public DialogInputClickListener(Pages pages, EditText text, AlertDialog dialog, int id) {
        this.id = id;
        this.pages = pages;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        final Pages pages = this.pages;
        final EditText editText = this.text;
        final AlertDialog dialog = this.dialog;
        switch (id) {
            case 0:
                pages.addHomeOpen = false;
                if (editText != null) {
                    editText.requestFocus();
                }
                pages.hideKeyboard();
                dialog.dismiss();
                return;
            default:
                pages.addHomeOpen = false;
                editText.requestFocus();
                // A failing input-method lookup is swallowed, so the dialog is still dismissed.
                try {
                    InputMethodManager imm = (InputMethodManager) pages.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception ignored) {
                }
                // Dismisses only while the dialog still shows, so a second click does nothing
                // more.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
        }
    }
}
