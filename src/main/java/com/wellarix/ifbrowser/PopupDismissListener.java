/*
 * Updates a screen's loading flags when a popup closes: an accepted popup turns autoLoad off,
 * otherwise isLoading is set, and busy is cleared in both cases.
 */
package com.wellarix.ifbrowser;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    /**
     * 0 casts the owner to MainActivity and any other value casts it to Pages; a mismatched owner
     * throws ClassCastException when the popup is dismissed.
     */
    public final int mode;

    public final app.base.BaseActivity owner;
    public final boolean accepted;

    public PopupDismissListener(app.base.BaseActivity owner, boolean accepted, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.accepted = accepted;
    }

    @Override
    public final void onDismiss() {
        switch (this.mode) {
            case 0: {
                MainActivity activity = (MainActivity) this.owner;
                if (this.accepted) {
                    activity.autoLoad = false;
                } else {
                    activity.isLoading = true;
                }
                activity.busy = false;
                return;
            }
            default: {
                Pages pages = (Pages) this.owner;
                if (this.accepted) {
                    pages.autoLoad = false;
                } else {
                    pages.isLoading = true;
                }
                pages.busy = false;
                return;
            }
        }
    }
}
