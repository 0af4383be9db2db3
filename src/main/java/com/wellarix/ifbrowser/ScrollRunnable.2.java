package com.wellarix.ifbrowser;

import android.widget.ListView;

/**
 * Jumps the list to the current track; all _switchField values behave the same.
 */
public final class ScrollRunnable implements Runnable {
    public final int _switchField;
    public final ListView listView;
    public final Music music;

    public ScrollRunnable(Music music2, ListView listView2, int switchField) {
        this._switchField = switchField;
        this.music = music2;
        this.listView = listView2;
    }

    @Override
    public final void run() {
        switch (this._switchField) {
            case 0:
                // setSelection has to run on the UI thread, which is why this runs as a posted
                // Runnable; currentTrackIndex is read when run() executes, not when the Runnable
                // is built.
                this.listView.setSelection(this.music.currentTrackIndex);
                return;
            case 1:
                this.listView.setSelection(this.music.currentTrackIndex);
                return;
            case 2:
                this.listView.setSelection(this.music.currentTrackIndex);
                return;
            default:
                this.listView.setSelection(this.music.currentTrackIndex);
                return;
        }
    }
}
