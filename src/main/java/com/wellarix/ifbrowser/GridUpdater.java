/*
 * Runnable that re-enables a grid view, first scrolling it back to the top unless its mode is 0.
 */
package com.wellarix.ifbrowser;

import android.widget.GridView;

public final class GridUpdater implements Runnable {
    public final int mode;
    public final GridView gridView;

    public GridUpdater(GridView view, int mode) {
        this.mode = mode;
        gridView = view;
    }

    @Override
    public final void run () {
    	switch (mode) {
        // Default is listed first but still catches every mode except 0; setSelection(0) jumps to
        // the first item.
        default: {
            GridView grid = gridView;
            grid.setSelection(0);
            gridView.setEnabled(true);
            return;
         }
         case 0: {
            gridView.setEnabled(true);
            return;
         }
         
    	}
    }
}
