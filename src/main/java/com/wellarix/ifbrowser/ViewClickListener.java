package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.ImageView;

/**
 * Click handler for a MainActivity control view; action 10 is the exit button shown in fullscreen
 * mode: it clears the fullscreen request, lets applyFullscreen apply the cleared state and hides
 * the button again.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public final ImageView view;

    public ViewClickListener(int action, MainActivity activity, ImageView view) {
        this.action = action;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 10:
            default:
                try {
                    // Both flags are cleared before applyFullscreen so it sees the state asked for.
                    activity.fullscreen = false;
                    activity.fullscreenRequested = false;
                    activity.applyFullscreen();
                } catch (Exception ignored) {
                }
                try {
                    view.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
        }
    }
}
