/*
 * Runs one of two grid actions chosen by mode. Mode 0 scrolls the grid, held through a weak
 * reference, back to its first item. Any other mode clears everything queued on uiHandler1 and
 * then refreshes the adapter's views.
 */
package com.wellarix.ifbrowser;

import android.widget.GridView;

public final class GridScrollRunnable2 implements Runnable {

    public final int mode;
    public final BitmapAdapter adapter;

    public GridScrollRunnable2(BitmapAdapter bitmapAdapter, int i) {
        this.mode = i;
        this.adapter = bitmapAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        BitmapAdapter adapter = this.adapter;
        switch (mode) {
            case 0:
                ((GridView) adapter.wlist.gridViewRef.get()).setSelectionFromTop(0, 0);
                return;
            default:
                // A null token removes every pending callback and message on this handler, so
                // queued work there is dropped before the refresh.
                adapter.wlist.uiHandler1.removeCallbacksAndMessages(null);
                try {
                    adapter.notifyDataSetChanged();
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
