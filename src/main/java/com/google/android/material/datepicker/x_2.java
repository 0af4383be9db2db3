package com.google.android.material.datepicker;

import android.view.View;
import android.widget.PopupWindow;

import com.wellarix.ifbrowser.MainActivity;

/**
 * Click listeners of MainActivity's popups, chosen by mode. Mode 1 is the OK button of the
 * downloads popup (TabUpdateTask kind 1; index is the tab it was opened for): the popup closes and
 * the queue of waiting downloads is dropped, as the browser pages' OK does (PopupClickListener2).
 * Not a Material class: the name is the one the app's code uses.
 */
public final class x_2 implements View.OnClickListener {
    public final int index;
    public final int mode;
    public final MainActivity activity;

    public x_2(int index, int mode, MainActivity activity) {
        this.index = index;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                MainActivity main = this.activity;
                try {
                    // PopupShowRunnable 2 shows this popup in menuPopupRef, where its cancel and
                    // collapse buttons (ButtonClickListener 7, 6) close it too.
                    if (main.menuPopupRef != null) {
                        PopupWindow popup = main.menuPopupRef.get();
                        if (popup != null) {
                            popup.dismiss();
                        }
                    }
                } catch (Exception ignored) {
                }
                // The waiting downloads and the duplicate log are cleared together, so the next
                // download starts a fresh batch.
                main.downloadLog = new StringBuilder();
                main.queuedDownloads.clear();
                return;
            }
        }
    }
}
