/*
 * Leaves fullscreen on a click: it clears both fullscreen flags on the owner's MainActivity, calls
 * applyFullscreen, then hides the image view. Every mode does the same.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;

public final class ViewHideClickListener implements View.OnClickListener {
    public final int mode;
    public final ActivityHolder2 owner;
    public final ImageView view;

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                ByteArrayInputStream stream = MainActivity.bufferStream;
                MainActivity activity = this.owner.activity;
                // Both flags are cleared before applyFullscreen so that it acts on the new state.
                activity.fullscreen = false;
                activity.fullscreenRequested = false;
                activity.applyFullscreen();

                // 8 is View.GONE, so the view also stops taking layout space.
                this.view.setVisibility(8);
                break;
            }
            default: {
                ByteArrayInputStream stream = MainActivity.bufferStream;
                MainActivity activity = this.owner.activity;
                activity.fullscreen = false;
                activity.fullscreenRequested = false;
                activity.applyFullscreen();

                this.view.setVisibility(8);
                break;
            }

        }
    }

    public ViewHideClickListener(ActivityHolder2 owner, ImageView view, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.view = view;
    }


}
