/*
 * Click handler on the settings screen. It first dismisses the popup window held by the settings
 * activity, if that window still exists. It then calls applyChanges with the two flags fixed at
 * construction, so the popup is gone before the changes are applied.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

public final class SettingsClickListener
        implements View.OnClickListener {
    public final settings settings;
    public final boolean reloadOnApply;
    public final boolean keepOpen;

    /**
     * The constructor arguments a and b become reloadOnApply and keepOpen, and they reach
     * applyChanges in that same order.
     */
    public SettingsClickListener(final settings settingsActivity, final boolean a, final boolean b) {
        settings = settingsActivity;
        reloadOnApply = a;
        keepOpen = b;
    }

    @Override
    public final void onClick(View v) {
        if (settings.popupWindowRef != null && settings.popupWindowRef.get() != null)
            ((PopupWindow) settings.popupWindowRef.get()).dismiss();
        settings.applyChanges(reloadOnApply, keepOpen);
    }
}
