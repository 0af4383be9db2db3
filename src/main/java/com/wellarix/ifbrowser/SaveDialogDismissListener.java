package com.wellarix.ifbrowser;

import android.widget.PopupWindow;

/**
 * Dismiss listener of the "save as" popup on Pages. Showing that popup sets busy and jsEnabled;
 * they stay set until the popup is dismissed, by any means, and this listener clears them.
 */
public final class SaveDialogDismissListener implements PopupWindow.OnDismissListener {
    public final Pages pages;
    public final int mode;

    public SaveDialogDismissListener(Pages pages, int mode) {
        this.pages = pages;
        this.mode = mode;
    }

    @Override
    public final void onDismiss() {
        switch (this.mode) {
            case 0:
            default:
                pages.busy = false;
                pages.jsEnabled = false;
        }
    }
}
