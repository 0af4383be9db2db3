package com.wellarix.ifbrowser;

import android.content.DialogInterface;
import android.webkit.JsResult;

import app.base.BaseActivity;

/**
 * Close button of the non-cancelable dialog shown for a page alert that carries the alert keyword.
 * The alert is answered with confirm and the dialog closed; mode 1 is the dialog of MainActivity's
 * tabs, mode 3 the one of the Pages tabs.
 */
public final class JsResultDialogListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final JsResult result;
    public final int mode;

    public JsResultDialogListener(BaseActivity activity, JsResult result, int mode) {
        this.activity = activity;
        this.result = result;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 1:
            case 3:
                try {
                    this.result.confirm();
                } catch (Exception ignored) {
                }
                dialog.dismiss();
                return;
        }
    }
}
