package com.wellarix.ifbrowser;

import android.widget.GridView;

/**
 * Runnable run on the grid's thread; mode 0 refreshes the grid after a list change, any other mode
 * scrolls to the current page.
 */
public final class GridScrollRunnable implements Runnable {
    
    public final int mode;
    public final Wlist list;
    public final GridView grid;
        
    public GridScrollRunnable(Wlist list, GridView grid, int mode) {
         this.mode = mode;
         this.list = list;
         this.grid = grid;
    } // end constructor
    
    @Override
    public void run() {
        final int mode = this.mode;
        final GridView grid = this.grid;
        final Wlist list = this.list;
        switch (mode) {
            case 0:
                // Clears pending uiHandler1 work first so a queued update cannot run after this
                // refresh.
                list.uiHandler1.removeCallbacksAndMessages(null);
                if (list.searchActive) {
                    list.closeSearch();
                    grid.post(new GridUpdater(grid, 0));
                } else {
                    try {
                        if (list.adapterRef!=null && list.adapterRef.get()!=null) {
                            // Notified for an empty list too, so removed entries leave no cells.
                            ((BitmapAdapter)list.adapterRef.get()
                                ).notifyDataSetChanged();
                        } // endif adapter
                        grid.post(new GridUpdater(grid, 1));
                    } catch (Exception e) {
                    } // end try
                } // endif searchActive else update
                list.hideProgressDots();
                break;
            case 1:
            default:
                 // pageNo is 1-based while the grid position is 0-based.
                 grid.setSelection(list.pageNo - 1); // Go to
                 break;
        } // end switch
    } // end run
} // end GridScrollRunnable
