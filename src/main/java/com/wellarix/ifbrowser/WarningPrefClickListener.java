/*
 * Saves the checkbox answer from one of two warning popups to the ads preferences, then dismisses
 * the popup if its reference still holds it.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

public final class WarningPrefClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean showWarning;
    public final CheckBox checkBox;

    public WarningPrefClickListener(MainActivity activity, boolean showWarning, CheckBox checkBox) {
        this.activity = activity;
        this.showWarning = showWarning;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        SharedPreferences prefs = activity.getSharedPreferences("ads", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // showWarning true clears installWarningPending and stores the box inverted under
        // ShowWarnInst, so a ticked box stores false. Otherwise it marks downloadWarningAnswered
        // and stores the box as it is under DownwII.
        if (this.showWarning) {
            activity.installWarningPending = false;
            editor.putBoolean("ShowWarnInst", !checkBox.isChecked());
        } else {
            activity.downloadWarningAnswered = true;
            editor.putBoolean("DownwII", this.checkBox.isChecked());
        }
        // commit writes synchronously, so the choice is saved before the popup closes.
        editor.commit();
        if (activity.warningPopupRef != null && activity.warningPopupRef.get() != null) {
            ((PopupWindow) activity.warningPopupRef.get()).dismiss();
        }
    }
}
