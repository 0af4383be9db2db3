/*
 * Dialog dismiss listener that clears the Pages flag addHomeOpen whenever the dialog closes.
 */
package com.wellarix.ifbrowser;

import android.content.DialogInterface;

public final class DismissResetListener implements DialogInterface.OnDismissListener {
    public final int _switchField;
    public final Pages pages;

    public DismissResetListener(Pages pages2, int switchField) {
        this._switchField = switchField;
        this.pages = pages2;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Both branches clear addHomeOpen, so the constructor's code value makes no difference.
        switch (this._switchField) {
            case 0:
                this.pages.addHomeOpen = false;
                return;
            default:
                this.pages.addHomeOpen = false;
                return;
        }
    }
}
