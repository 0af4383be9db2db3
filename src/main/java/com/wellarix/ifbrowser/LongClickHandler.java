/*
 * Long-press listener that either puts the gallery into selection mode or clears the text of the
 * current input mode. It returns false on every path, so the long click is reported as not
 * consumed.
 */
package com.wellarix.ifbrowser;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Long-press handler shared by several screens. type selects the behaviour, and target must be the
 * matching object: a FileListAdapter for 0 and 1, and a settings for any other value. A wrong
 * pairing throws ClassCastException.
 */
public final class LongClickHandler implements View.OnLongClickListener{
public final int type;
public final Object target;

    public LongClickHandler(@NonNull Object vh, final int type) {
        this.type = type;
        this.target = vh;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (type) {
            // The adapter's context must be a GallaryA, otherwise a ClassCastException is thrown.
            // The list is refreshed only while selectedCount is 0 or less, so rows redraw for
            // selection mode without touching an existing selection.
            case 0: {
                final FileListAdapter m1 = (FileListAdapter) target;
                final GallaryA gallery = (GallaryA) m1.context;
                gallery.selectionMode = true;
                if (gallery.selectedCount <= 0) {
                    try {
                        m1.notifyDataSetChanged();
                    } catch (Exception ignored) {
                    }
                }
                return false;
            }
            // Performs the same steps as case 0.
            case 1: {
                final FileListAdapter m1 = (FileListAdapter) target;
                final GallaryA gallery = (GallaryA) m1.context;
                gallery.selectionMode = true;
                if (gallery.selectedCount <= 0){
                    try {
                        m1.notifyDataSetChanged();
                    }catch (Exception ignored){}
                }
                return false;
            }
            default: {
                final settings s = (settings) target;
                try {
                    // Each mode keeps its own stored text. Only the field for the current mode is
                    // emptied before updateInput("") refreshes the input, and modes outside 1 to 4
                    // change nothing.
                    switch (s.inputMode) {
                        case 1:
                            s.modeOneText = "";
                            s.updateInput("");
                            break;
                        case 2:
                            s.modeTwoText = "";
                            s.updateInput("");
                            break;
                        case 3:
                            s.modeThreeText = "";
                            s.updateInput("");
                            break;
                        case 4:
                            s.modeFourText = "";
                            s.updateInput("");
                    }
                } catch (Exception ignored) {
                }
                return false;
            }
        }
    }
}
