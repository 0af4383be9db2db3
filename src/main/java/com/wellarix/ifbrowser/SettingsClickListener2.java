/*
 * Click handler for a settings panel. Modes 0 and 1 both show the panel and set panelMode to 2;
 * any other mode hides it, sets panelMode to -1 and calls applySetting with "Lang".
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.LinearLayout;

public final class SettingsClickListener2 implements View.OnClickListener {
    public final LinearLayout panel;
    public final settings settingsPage;
    public final int mode;

    public SettingsClickListener2(settings settingsPage, LinearLayout panel, int mode) {
        this.mode = mode;
        this.settingsPage = settingsPage;
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                settings parent = settingsPage;
                panel.setVisibility(View.VISIBLE);
                parent.panelMode = 2;
            }
                break;

            case 1: {
                settings parent = settingsPage;
                panel.setVisibility(View.VISIBLE);
                parent.panelMode = 2;
            }
                break;
            // Hiding and applying happen together, so each click on a view with this mode applies
            // the "Lang" setting again.
            default: {
                settings parent = settingsPage;
                panel.setVisibility(View.GONE);
                parent.panelMode = -1;
                parent.applySetting("Lang");
            }
        }
    }
}
