package compat;

import android.view.View;

/**
 * Shows or hides the system bars through a decor view's system UI flags, for Android versions
 * before WindowInsetsController. The kind picks the caller and with it the direction: kinds 1, 8
 * and 13 show the bars again, kinds 2, 7, 9, 10 and 12 hide them (immersive full screen).
 */
public final class DecorViewAction implements Runnable {
    public final int kind;
    public final View decorView;

    public DecorViewAction(int kind, View decorView) {
        this.kind = kind;
        this.decorView = decorView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
            case 8:
            case 13:
                // Leaving full screen: bars visible, layout back to normal.
                this.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                return;
            default:
                // Entering full screen: content laid out under the bars, bars hidden; a swipe
                // from the edge shows them for a moment only.
                this.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                return;
        }
    }
}
