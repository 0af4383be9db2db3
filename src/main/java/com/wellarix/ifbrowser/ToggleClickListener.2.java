package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.LinearLayout;

// ── ToggleClickListener ───────────────────────────────────────────────────────
// mode 0, 2 → firstLayout VISIBLE,  secondLayout GONE
// lainnya   → firstLayout GONE,     secondLayout VISIBLE
public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;

    public ToggleClickListener(LinearLayout firstLayout, LinearLayout secondLayout,int mode) {
        this.mode = mode;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
                break;
            case 1:
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
                break;
            default:
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.VISIBLE);
        }
    }
}
