package com.wellarix.ifbrowser;

import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * The menu's temporary ad-block controls (ActivityActionRunnable: mode 0 the switch R.id.tempryAd,
 * shown while blocking is on; mode 1 the box R.id.ctempryAd, shown while it is off), as
 * AdToggleListener/PageCheckedListener on Pages; the popup closes after any change.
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
                // Mode 0 turns ad blocking off only while ads were blocked, then resets the
                // toolbar icon if the button is still alive.
                if (z && mainActivity.blockedAdsCount > 0) {
                    mainActivity.adBlockEnabled = false;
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
                    mainActivity.adBlockEnabled = true;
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
