package com.wellarix.ifbrowser;

import android.widget.ListView;

/**
 * Scrolls a ListView back to its first row. Every action code, listed or not, calls
 * setSelection(0), so the code never changes the result.
 * Jumps the list to the current track; all _switchField values behave the same.
 */
public final class ScrollRunnable implements Runnable {
    public final ListView listView;
    public final int action;
    public final Music music;

    public ScrollRunnable(int i, ListView listView) {
        this.action = i;
        this.listView = listView;
        this.music = null;
    }

    // Every _switchField value of the Music form behaves the same (jump to the current track), so
    // all of them run as action 1.
    public ScrollRunnable(Music music2, ListView listView2, int switchField) {
        this.action = 1;
        this.music = music2;
        this.listView = listView2;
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
                // The (int, ListView) form goes back to the first row like its other codes.
                if (this.music == null) {
                    listView.setSelection(0);
                    return;
                }
                // setSelection has to run on the UI thread, which is why this runs as a posted
                // Runnable; currentTrackIndex is read when run() executes, not when the Runnable
                // is built.
                this.listView.setSelection(this.music.currentTrackIndex);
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
