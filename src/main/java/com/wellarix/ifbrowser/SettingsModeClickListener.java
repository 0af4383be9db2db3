/*
 * Makes three mode checkboxes on the settings screen behave as a single choice. The mode given at
 * construction picks which box becomes the only checked one and whether the screen's
 * defaultSelected flag is set. It also decides whether the custom text input and the extra
 * checkbox are shown. Every branch works only on the views passed to the constructor and the
 * screen's flag.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

public final class SettingsModeClickListener implements View.OnClickListener {
    public final settings settingsScreen;
    public final CheckBox modeTwoBox;
    public final CheckBox modeThreeBox;
    public final CheckBox modeOneBox;
    public final EditText customInput;
    public final CheckBox extraBox;
    /**
     * 0 selects box one, 1 selects box two, and any other value selects box three.
     */
    public final int mode;

    public SettingsModeClickListener(settings settingsScreen, CheckBox modeOneBox, CheckBox modeTwoBox, CheckBox modeThreeBox, EditText customInput, CheckBox extraBox, int mode) {
        this.mode = mode;
        this.settingsScreen = settingsScreen;
        this.modeOneBox = modeOneBox;
        this.modeTwoBox = modeTwoBox;
        this.modeThreeBox = modeThreeBox;
        this.customInput = customInput;
        this.extraBox = extraBox;
    }

    @Override
    public final void onClick(View v) {
        settings screen;
        CheckBox oneBox;
        CheckBox twoBox;
        CheckBox threeBox;
        View inputView;
        View extraView;
        switch(this.mode) {
            case 0:
                int state0 = settings.currentState;
                screen = this.settingsScreen;
                oneBox = this.modeOneBox;
                twoBox = this.modeTwoBox;
                threeBox = this.modeThreeBox;
                inputView = this.customInput;
                extraView = this.extraBox;
                // getClass() throws a NullPointerException here if the screen reference is null,
                // ending the click before any box changes.
                screen.getClass();

                try {
                    // Only mode 0 sets defaultSelected to true; the other two modes clear it.
                    this.settingsScreen.defaultSelected = true;
                    oneBox.setChecked(true);
                    twoBox.setChecked(false);
                    threeBox.setChecked(false);
                    inputView.clearFocus();
                    inputView.setVisibility(8);
                    // Mode 0 is the only choice that hides both the custom input and the extra
                    // box.
                    extraView.setVisibility(8);
                    return;
                } catch(Exception ignored) {
                    // An exception from a view call ends the click silently, possibly after only
                    // some boxes have changed.
                    return;
                }
            case 1:
                int state1 = settings.currentState;
                screen = this.settingsScreen;
                oneBox = this.modeOneBox;
                twoBox = this.modeTwoBox;
                threeBox = this.modeThreeBox;
                inputView = this.customInput;
                extraView = this.extraBox;
                screen.getClass();

                try {
                    this.settingsScreen.defaultSelected = false;
                    oneBox.setChecked(false);
                    twoBox.setChecked(true);
                    threeBox.setChecked(false);
                    inputView.clearFocus();
                    inputView.setVisibility(8);
                    // Mode 1 shows the extra box but keeps the custom input hidden.
                    extraView.setVisibility(0);
                    return;
                } catch(Exception ignored) {
                    return;
                }
            default:
                int state2 = settings.currentState;
                screen = this.settingsScreen;
                oneBox = this.modeOneBox;
                twoBox = this.modeTwoBox;
                threeBox = this.modeThreeBox;
                inputView = this.customInput;
                extraView = this.extraBox;
                screen.getClass();

                try {
                    this.settingsScreen.defaultSelected = false;
                    oneBox.setChecked(false);
                    twoBox.setChecked(false);
                    threeBox.setChecked(true);
                    // The input is made visible before requestFocus, because a view that is gone
                    // cannot take focus.
                    inputView.setVisibility(0);
                    inputView.requestFocus();
                    extraView.setVisibility(0);
                } catch(Exception ignored) {
                }
        }

    }
}
