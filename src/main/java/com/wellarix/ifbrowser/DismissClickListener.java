/*
 * Click listener that dismisses the popup it holds. mode chooses among branches whose effects all
 * come down to one dismiss() call, so every mode closes the popup; only mode 4 catches an
 * exception thrown by dismiss and returns quietly.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

import java.io.ByteArrayInputStream;

public final class DismissClickListener implements View.OnClickListener {

    /**
     * Each value gives the same visible result: 0 to 5 are matched explicitly, and any other value
     * takes the default branch.
     */
    public final int mode;
    public final PopupWindow popupWindow;

    public DismissClickListener(PopupWindow popupWindow, int mode) {
        this.mode = mode;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int galleryMode = GallaryA.DEFAULT_MODE;
                this.popupWindow.dismiss();
                return;
            }
            case 1: {
                ByteArrayInputStream stream = MainActivity.blankStream;
                this.popupWindow.dismiss();
                return;
            }
            case 2: {
                ByteArrayInputStream stream = MainActivity.blankStream;
                this.popupWindow.dismiss();
                return;
            }
            case 3: {
                int pagesMode = Pages.DEFAULT_MODE;
                this.popupWindow.dismiss();
                return;
            }
            case 4: {
                int pagesMode = Pages.DEFAULT_MODE;
                // In this branch only, a failure in dismiss() is caught and ignored rather than
                // thrown to the click dispatcher.
                try {
                    this.popupWindow.dismiss();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 5: {
                int pagesMode = Pages.DEFAULT_MODE;
                this.popupWindow.dismiss();
                return;
            }
            default: {
                int pagesMode = Pages.DEFAULT_MODE;
                this.popupWindow.dismiss();
            }
        }
    }
}
