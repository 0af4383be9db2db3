package com.wellarix.ifbrowser;

import android.widget.ListView;

/**
 * Scrolls a ListView back to its first row. Every action code, listed or not, calls
 * setSelection(0), so the code never changes the result.
 */
public final class ScrollRunnable implements Runnable {
    public final ListView listView;
    public final int action;

    public ScrollRunnable(int i, ListView listView) {
        this.action = i;
        this.listView = listView;
    }

    @Override
    public final void run() {
        int action = this.action;
        ListView listView = this.listView;
        switch (action) {
            case 0:
                listView.setSelection(0);
                return;
            case 1:
                listView.setSelection(0);
                return;
            case 2:
                listView.setSelection(0);
                return;
            case 3:
                listView.setSelection(0);
                return;
            default:
                listView.setSelection(0);
                return;
        }
    }
}
