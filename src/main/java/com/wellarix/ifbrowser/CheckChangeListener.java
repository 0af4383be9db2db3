package com.wellarix.ifbrowser;

import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Handles the two dark-theme choices in a popup, selected by mode, and closes the popup after any
 * change.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final MainActivity activity;

    public CheckChangeListener(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Mode 0 turns dark mode off only while darkLevel is positive, then resets the
                // toolbar icon if the button is still alive.
                if (z && mainActivity.darkLevel > 0) {
                    mainActivity.darkMode = false;
                    if (mainActivity.darkButton != null) {
                        ImageView imageView = (ImageButton) mainActivity.darkButton.get();
                        if (imageView != null) {
                            imageView.setImageResource(R.drawable.nadm);
                        }
                    }
                }
                // The popup is held weakly, so it may already be gone. It is only dismissed if it
                // still exists and is showing.
                if (mainActivity.popupRef != null && mainActivity.popupRef.get() != null && ((PopupWindow) mainActivity.popupRef.get()).isShowing()) {
                    ((PopupWindow) mainActivity.popupRef.get()).dismiss();
                    return;
                }
                return;
            default:
                // Unchecking does nothing in either mode, apart from closing the popup.
                if (z) {
                    mainActivity.darkMode = true;
                    mainActivity.refreshTheme();
                }
                if (mainActivity.popupRef != null && mainActivity.popupRef.get() != null && ((PopupWindow) mainActivity.popupRef.get()).isShowing()) {
                    ((PopupWindow) mainActivity.popupRef.get()).dismiss();
                    return;
                }
                return;
        }
    }
}
