package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Hides or toggles the given layout on click, depending on the mode.
 */
public final class VisibilityClickListener implements View.OnClickListener {
    public final int mode;
    public final RelativeLayout target;

    public VisibilityClickListener(RelativeLayout layout, int state) {
        this.mode = state;
        this.target = layout;
    }

    @Override
    public void onClick(View v) {
        int delay;

        // Modes 0, 1 and 2 always hide the layout; any other mode toggles it.
        switch (mode) {
            case 0:
                delay = mynote.MAX_MYNOTE_POOL_SIZE;
                // Mode 0 is not wrapped in a try, so an exception from setVisibility reaches the
                // caller.
                target.setVisibility(View.GONE);
                break;
            case 1:
                delay = settings.hideDelay;
                try {
                    target.setVisibility(View.GONE);
                    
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
                    // Only GONE counts as hidden; INVISIBLE is treated as shown and switches to
                    // GONE.
                    if (target.getVisibility() == View.GONE) {
                        target.setVisibility(View.VISIBLE);
                    } else {
                        target.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {}
                break;
        }
    }
}
