package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Posted on the decor view when a popup menu has no anchor: mode 1 shows the popup below the decor
 * view at the page's popup offsets once the view is laid out.
 */
public final class DecorPopupTask implements Runnable {
    public final int mode;
    public final View decorView;
    public final PopupWindow popupWindow;
    public final Pages pages;

    public DecorPopupTask(int mode, View decorView, PopupWindow popupWindow, Pages pages) {
        this.mode = mode;
        this.decorView = decorView;
        this.popupWindow = popupWindow;
        this.pages = pages;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                try {
                    this.popupWindow.showAsDropDown(this.decorView, this.pages.popupOffsetX, this.pages.popupOffsetY);
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
