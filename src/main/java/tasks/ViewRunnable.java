package tasks;

import android.widget.GridView;

/**
 * Scrolls a grid to a 1-based position once the grid has laid out its rows. The kind names the
 * caller (8: the tab list coming back from a page).
 */
public final class ViewRunnable implements Runnable {
    public final int position;
    public final int kind;
    public final GridView gridView;

    public ViewRunnable(int position, int kind, GridView gridView) {
        this.position = position;
        this.kind = kind;
        this.gridView = gridView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                try {
                    this.gridView.setSelection(this.position - 1);
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
