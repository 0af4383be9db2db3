package com.wellarix.ifbrowser;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

/**
 * The incognito entry of the main menu: mode 0 is its label, which flips the check box; mode 1 is
 * the check box itself. Either way private mode follows the box, and the box is tinted pink while
 * private mode is on, as the menu shows it when it opens.
 */
public final class IncognitoToggleListener implements View.OnClickListener {
    public final MainActivity activity;
    public final CheckBox checkBox;
    public final int mode;

    public IncognitoToggleListener(MainActivity activity, CheckBox checkBox, int mode) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        CheckBox box = this.checkBox;
        switch (this.mode) {
            case 0:
                box.setChecked(!box.isChecked());
                apply(box);
                return;
            case 1:
                apply(box);
                return;
        }
    }

    public final void apply(CheckBox box) {
        this.activity.privateMode = box.isChecked();
        try {
            box.setButtonTintList(this.activity.privateMode ? ColorStateList.valueOf(Color.parseColor("#E91E63")) : null);
        } catch (Exception ignored) {
        }
    }
}
