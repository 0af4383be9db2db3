/*
 * Dialog button listener whose mode picks the action. Modes 0 and 2 hide the soft keyboard for the
 * view given as payload, using MainActivity or Pages to reach the input method service. Mode 1 and
 * every other value mark the activity's alert as confirmed, confirm the JsResult payload and close
 * the dialog. The target and payload types must match the mode, or the casts throw
 * ClassCastException.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;

public final class ClickHandler2 implements DialogInterface.OnClickListener {
    public final int mode;
    public final app.base.BaseActivity target;
    public final Object payload;
    public ClickHandler2(app.base.BaseActivity base, Object obj, int i) {
        mode = i;
        target = base;
        payload = obj;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = mode;
        Object obj = payload;
        app.base.BaseActivity target = this.target;
        switch (i2) {
            case 0: {
                MainActivity mainActivity = (MainActivity) target;
                // Mode 0 needs a MainActivity target and a View payload. Any failure while hiding
                // the keyboard is ignored.
                View view = (View) obj;
                try {
                    ((InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception unused) {
                }
                return;
            }
            // The flag is set before confirm releases the page's script, and then the dialog is
            // dismissed.
            case 1: {
                ((MainActivity) target).jsAlertConfirmed = true;
                ((JsResult) obj).confirm();
                dialogInterface.dismiss();
                return;
            }
            case 2: {
                Pages pages = (Pages) target;
                View view = (View) obj;
                pages.getClass();
                try {
                    ((InputMethodManager) pages.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception unused) {
                }
                return;
            }
            // Reached for mode 3 and any other value, so it also needs a Pages target and a
            // JsResult payload.
            default: {
                ((Pages) target).jsAlertConfirmed = true;
                ((JsResult) obj).confirm();
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
