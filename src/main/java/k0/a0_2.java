package k0;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * Posted to a window's decor view to hide or show the system bars. Codes 4, 5, 10 and 12 hide
 * them (fullscreen: immersive, bars come back transiently on a swipe); codes 6, 11 and 13 show
 * them again.
 */
public final class a0_2 implements Runnable {
    /** Fullscreen flags: immersive sticky, fullscreen, hidden navigation, stable full layout. */
    public static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    public final int mode;
    public final View view;

    public a0_2(int mode, View view) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 4:
            case 5:
            case 10:
            case 12:
                if (Build.VERSION.SDK_INT >= 30 && this.view.getWindowInsetsController() != null) {
                    WindowInsetsController controller = this.view.getWindowInsetsController();
                    controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                } else {
                    this.view.setSystemUiVisibility(HIDE_FLAGS);
                }
                return;
            default:
                if (Build.VERSION.SDK_INT >= 30 && this.view.getWindowInsetsController() != null) {
                    this.view.getWindowInsetsController().show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                } else {
                    this.view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                return;
        }
    }
}
