/*
 * Click listener that changes the visibility of one layout, given either as a RelativeLayout or as
 * a LinearLayout by the two constructors. Mode 0 hides the LinearLayout, mode 1 hides whichever
 * layout was given, mode 2 hides only the RelativeLayout, and any other mode switches the given
 * layout between GONE and VISIBLE.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Hides or toggles the given layout on click, depending on the mode.
 * Hides the layout for kind 0 or 1 and shows it for any other kind.
 */
public final class VisibilityClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Exactly one of target and layout is non-null, depending on which constructor built the
     * listener.
     */
    public final RelativeLayout target;
    public final LinearLayout layout;

    public VisibilityClickListener(RelativeLayout layout, int state) {
        this.mode = state;
        this.target = layout;
        this.layout = null;
    }

    // 1=mynote, other=settings
    public VisibilityClickListener(LinearLayout linearLayout, int i) {
        this.mode = i;
        this.target = null;
        this.layout = linearLayout;
    }

    @Override
    public void onClick(View v) {
        int delay;

        // Modes 1, 2 and the default swallow exceptions, so a layout they can't reach leaves the
        // screen unchanged. Mode 0 has no try and acts only on the layout from the LinearLayout
        // constructor.
        switch (mode) {
            case 0:
                LinearLayout linearLayout = (LinearLayout) layout;
                linearLayout.setVisibility(View.GONE);
                return;
            case 1:
                delay = settings.hideDelay;
                try {
                    (target != null ? target : layout).setVisibility(View.GONE);
                    
                } catch (Exception ignored) {}
                break;
            case 2:
                delay = settings.hideDelay;
                try {
                    target.setVisibility(View.GONE);
                    
                } catch (Exception ignored) {}
                break;
            default:
                delay = settings.hideDelay; // Toggle Mode
                try {
                    View view = target != null ? target : layout;
                    // Only GONE counts as hidden, so an INVISIBLE view is set to GONE rather than
                    // shown.
                    if (view.getVisibility() == View.GONE) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {}
                break;
        }
    }
}
