/*
 * Shows or hides a label, a button and a panel together to match a checkbox. When the box is
 * checked, all three are set to GONE (8) and the box text turns dark; when it is unchecked, they
 * are set to VISIBLE (0) and the text turns light grey. Both modes produce the same result.
 */
package com.wellarix.ifbrowser;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.ByteArrayInputStream;

public final class ToggleClickListener2 implements View.OnClickListener {

    public final View panel;
    public final Button button;
    public final TextView label;
    public final CheckBox checkBox;
    /**
     * 0 selects the first branch, and any other value selects the default; the visible effect of
     * the two is the same.
     */
    public final int mode;

    public ToggleClickListener2(CheckBox checkBox, TextView label, Button button, View panel, int mode) {
        this.mode = mode;
        this.checkBox = checkBox;
        this.label = label;
        this.button = button;
        this.panel = panel;
    }

    /**
     * The checkbox state is read at click time, so the views follow whatever state the box holds
     * when the click is handled.
     */
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ByteArrayInputStream stream = MainActivity.blankStream;
                // Checked hides all three views, so the checkbox alone stays visible, with dark
                // "#111111" text.
                if (this.checkBox.isChecked()) {
                    this.label.setVisibility(8);
                    this.button.setVisibility(8);
                    this.panel.setVisibility(8);
                    this.checkBox.setTextColor(Color.parseColor("#111111"));
                    return;
                }
                // Unchecked shows all three views again and greys the checkbox text to "#C9C9C9".
                this.label.setVisibility(0);
                this.button.setVisibility(0);
                this.panel.setVisibility(0);
                this.checkBox.setTextColor(Color.parseColor("#C9C9C9"));
                return;
            default:
                int pagesMode = Pages.DEFAULT_MODE;
                if (this.checkBox.isChecked()) {
                    this.label.setVisibility(8);
                    this.button.setVisibility(8);
                    this.panel.setVisibility(8);
                    this.checkBox.setTextColor(Color.parseColor("#111111"));
                    return;
                }
                this.label.setVisibility(0);
                this.button.setVisibility(0);
                this.panel.setVisibility(0);
                this.checkBox.setTextColor(Color.parseColor("#C9C9C9"));
        }
    }
}
