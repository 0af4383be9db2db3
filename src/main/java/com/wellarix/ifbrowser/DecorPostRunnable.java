package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Posted on the decor view when the link popup has no web view to hang from: mode 0 shows it below
 * the decor view at the position the page worked out (popupX, popupY).
 */
public final class DecorPostRunnable implements Runnable {
    public final int mode;
    public final View decorView;
    public final PopupWindow window;
    public final Pages pages;

    public DecorPostRunnable(int mode, View decorView, PopupWindow window, Pages pages) {
        this.mode = mode;
        this.decorView = decorView;
        this.window = window;
        this.pages = pages;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                try {
                    this.window.showAsDropDown(this.decorView, this.pages.popupX, this.pages.popupY);
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
