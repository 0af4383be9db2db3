package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Hides the layout for kind 0 or 1 and shows it for any other kind.
 */
public final class VisibilityClickListener implements View.OnClickListener {

    // 1=mynote, other=settings
    public final int kind;
    public final LinearLayout layout;

    public VisibilityClickListener(LinearLayout linearLayout, int i) {
        this.kind = i;
        this.layout = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                LinearLayout linearLayout = (LinearLayout) layout;
                linearLayout.setVisibility(View.GONE);
                return;
            case 1: {
                LinearLayout linearLayout2 = (LinearLayout) layout;
                try {
                    // Only kind 1 guards setVisibility, so there a failure is ignored.
                    linearLayout2.setVisibility(View.GONE);
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            default: {
                LinearLayout linearLayout3 = (LinearLayout) layout;
                linearLayout3.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
