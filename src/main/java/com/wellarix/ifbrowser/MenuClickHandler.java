/*
 * Responds to a click on a menu label. It first closes the activity's popup if one is showing,
 * then either handles the activity's pending text or, when there is none, greys the label and
 * disables it. Both kind values run identical steps, so kind has no effect on the outcome.
 */
package com.wellarix.ifbrowser;

import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class MenuClickHandler implements View.OnClickListener {
    public final int kind;
    public final ActivityHolder2 holder;
    public final TextView label;

    public MenuClickHandler(ActivityHolder2 holder, TextView label, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        TextView label = this.label;
        ActivityHolder2 holder = this.holder;
        switch (kind) {
            case 0: {
                // The activity is read through the holder on each click rather than being captured
                // at construction.
                MainActivity activity = holder.activity;

                // Dismiss existing popup if showing
                if (activity.popupRef != null && activity.popupRef.get() != null && ((PopupWindow) activity.popupRef.get()).isShowing()) {
                    ((PopupWindow) activity.popupRef.get()).dismiss();
                }

                // pendingText must be non-null here. When it is empty, the label is left grey
                // (#CCCCCC) and disabled, so further clicks on it do nothing until something
                // enables it again.
                if (activity.pendingText.length() > 0) {
                    activity.handlePendingText();
                } else {
                    label.setTextColor(Color.parseColor("#CCCCCC"));
                    label.setEnabled(false);
                }
                return;
            }
            default: {
                MainActivity activity = holder.activity;

                // Dismiss existing popup if showing
                if (activity.popupRef != null && activity.popupRef.get() != null && ((PopupWindow) activity.popupRef.get()).isShowing()) {
                    ((PopupWindow) activity.popupRef.get()).dismiss();
                }

                if (activity.pendingText.length() > 0) {
                    activity.handlePendingText();
                } else {
                    label.setTextColor(Color.parseColor("#CCCCCC"));
                    label.setEnabled(false);
                }
                return;
            }
        }
    }
}
