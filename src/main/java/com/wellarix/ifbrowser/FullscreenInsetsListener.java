package com.wellarix.ifbrowser;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window-insets listener of a fullscreen root view (system bars hidden, content drawn behind
 * them): the root keeps the padding saved before fullscreen plus the display cutout, so content
 * never lies under a notch. Mode 23 is MainActivity, mode 24 Pages.
 */
public final class FullscreenInsetsListener implements OnApplyWindowInsetsListener {
    public final Object activity;
    public final View root;
    public final int mode;

    public FullscreenInsetsListener(Object activity, View root, int mode) {
        this.activity = activity;
        this.root = root;
        this.mode = mode;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
        switch (this.mode) {
            case 23: {
                MainActivity main = (MainActivity) this.activity;
                view.setPadding(main.rootPaddingLeft + cutout.left, main.rootPaddingTop + cutout.top,
                        main.rootPaddingRight + cutout.right, main.rootPaddingBottom + cutout.bottom);
                break;
            }
            default: {
                Pages pages = (Pages) this.activity;
                view.setPadding(pages.savedPaddingLeft + cutout.left, pages.savedPaddingTop + cutout.top,
                        pages.savedPaddingRight + cutout.right, pages.savedPaddingBottom + cutout.bottom);
                break;
            }
        }
        return insets;
    }
}
