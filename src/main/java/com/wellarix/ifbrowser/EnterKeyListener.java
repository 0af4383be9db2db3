/*
 * Reacts to key presses on one of two screens. On the main screen, releasing Enter with non-blank
 * input hides an overlay, loads the trimmed input and swaps two toolbar icons. On the PDF viewer,
 * an Enter key event submits the typed page. Every path returns false, so the key event is never
 * marked as consumed and other handlers still receive it.
 */
package com.wellarix.ifbrowser;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

/**
 * Handles key events for two screens, chosen by mode. Mode 0 treats the target as MainActivity and
 * any other mode treats it as Pv, so a mismatched target fails with a
 * ClassCastException.
 */
public final class EnterKeyListener implements View.OnKeyListener {
    public final int mode;
    public final BaseActivity target;

    public EnterKeyListener(BaseActivity activity, int type) {
        this.mode = type;
        this.target = activity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0:
                // The cast runs before the key check, so a wrong target throws on any key, not
                // only Enter.
                MainActivity mainActivity = (MainActivity) this.target;
                // Key code 66 is KeyEvent.KEYCODE_ENTER. Other keys fall through unhandled; one
                // press submits once, on its ACTION_UP (1), as the Pages bar (KeyBackListener) does.
                if (i != 66 || keyEvent.getAction() != 1) {
                    return false;
                }
                // Blank or whitespace-only input does nothing more, and the trimmed text is what
                // gets loaded, so "  abc " loads "abc".
                String trim = mainActivity.getInputText().trim();
                if (!trim.isEmpty()) {
                    // The overlay is held through a weak reference; if its view has been
                    // collected, the flag is still cleared, so later submits skip this block.
                    if (mainActivity.overlayVisible) {
                        try {
                            if (mainActivity.overlayRef != null) {
                                RelativeLayout overlay = (RelativeLayout) mainActivity.overlayRef.get();
                                if (overlay != null) {
                                    overlay.setVisibility(8);
                                }
                            }
                            mainActivity.overlayVisible = false;
                        } catch (Exception unused) {
                        }
                    }
                    // Navigation is prepared before the load starts, and the input is marked as no
                    // longer being edited only after the load call returns.
                    mainActivity.prepareNavigation();
                    mainActivity.loadInput(trim, true);
                    mainActivity.editingInput = false;
                    try {
                        // After a submit the primary icon is shown and the secondary hidden. Each
                        // flag flips only when its view still exists, so a collected view leaves
                        // its flag unchanged.
                        if (!mainActivity.primaryIconVisible && mainActivity.primaryIconRef != null) {
                            ImageView primaryIcon = (ImageView) mainActivity.primaryIconRef.get();
                            if (primaryIcon != null) {
                                primaryIcon.setVisibility(0);
                                mainActivity.primaryIconVisible = true;
                            }
                        }
                        if (mainActivity.secondaryIconVisible && mainActivity.secondaryIconRef != null) {
                            ImageView secondaryIcon = (ImageView) mainActivity.secondaryIconRef.get();
                            if (secondaryIcon != null) {
                                secondaryIcon.setVisibility(8);
                                mainActivity.secondaryIconVisible = false;
                            }
                        }
                    } catch (Exception unused2) {
                    }
                }
                return false;
            default:
                Pv pdfViewerActivity = (Pv) this.target;
                // There is no action check here, so onPageInputSubmitted runs for both the down
                // and the up event of one Enter press.
                if (i != 66) {
                    return false;
                }
                pdfViewerActivity.onPageInputSubmitted();
                return false;
        }
    }
}
