/*
 * Moves the spinner back to gallery.selectedPosition when run, and every mode does exactly the
 * same. The position is read at run time, not at construction, so later changes to
 * selectedPosition before it runs are picked up.
 */
package com.wellarix.ifbrowser;

import android.widget.Spinner;

public final class SpinnerSelectRunnable implements Runnable {
    /**
     * Chooses among branches that are identical, so no value changes the result.
     */
    public final int mode;
    public final GallaryA gallery;
    public final Spinner spinner;

    public SpinnerSelectRunnable(GallaryA g, Spinner sp, int mode) {
        this.mode = mode;
        this.gallery = g;
        this.spinner = sp;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                this.spinner.setSelection(this.gallery.selectedPosition);
                return;
            }
            case 1: {
                this.spinner.setSelection(this.gallery.selectedPosition);
                return;
            }
            case 2: {
                this.spinner.setSelection(this.gallery.selectedPosition);
                return;
            }
            default: {
                this.spinner.setSelection(this.gallery.selectedPosition);
                return;
            }
        }
    }
}
