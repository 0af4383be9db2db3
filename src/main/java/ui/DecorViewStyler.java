package ui;

import android.os.Build;
import android.view.View;

/**
 * Sets the status and navigation bar icons dark or light to match the bar colour just set on the
 * window: a light bar gets dark icons. The kind names the screen that posted it (1 the download
 * preview, 2 the link list, 3 Wlist); every screen is styled the same way.
 */
public final class DecorViewStyler implements Runnable {
    public final int kind;
    public final View decorView;
    public final boolean lightBars;

    public DecorViewStyler(int kind, View decorView, boolean lightBars) {
        this.kind = kind;
        this.decorView = decorView;
        this.lightBars = lightBars;
    }

    @Override
    public final void run() {
        int flags = this.decorView.getSystemUiVisibility();
        int lightFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lightFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        if (this.lightBars) {
            flags |= lightFlags;
        } else {
            flags &= ~lightFlags;
        }
        this.decorView.setSystemUiVisibility(flags);
    }
}
