/*
 * Runs one step of a GallaryA refresh, picked by mode, and every mode first removes callbacks[0]
 * from pasteHandler. Mode 0 writes currentPath into the path label, reloads the folder list and
 * schedules mode 1 on pasteHandler after 300 ms. Mode 1 ends the loading state, resets the
 * progress bar, restores the menu and shows a toast. Any other mode refreshes the file list, first
 * seeding the last search from the first stored result when none is set.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class GalleryUpdateTask implements Runnable {
    public final GallaryA gallery;
    public final Runnable[] callbacks;
    public final int mode;
    /**
     * Holds the constructor's silent argument. Mode 1 shows the errr toast when it is true and an
     * empty toast when it is false; the other modes pass it on.
     */
    public final boolean failed;

    public GalleryUpdateTask(int mode, GallaryA gallery, boolean silent, Runnable[] callbacks) {
        this.mode = mode;
        this.gallery = gallery;
        this.callbacks = callbacks;
        this.failed = silent;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Handler mainHandler2 = gallery.pasteHandler;
                mainHandler2.removeCallbacks(callbacks[0]);
                try {
                    if (gallery.pathTextRef != null) {
                        TextView tv = (TextView) gallery.pathTextRef.get();
                        if (tv != null) {
                            tv.setText(gallery.currentPath);
                        }
                    }
                    // Exceptions from the label update or the reload are ignored, so mode 1 is
                    // still scheduled below.
                    gallery.reloadFolderList(1);
                } catch (Exception ignored) {
                }
                // The follow-up step carries the same flag and callbacks, so the closing step
                // reports the same outcome.
                mainHandler2.postDelayed(new GalleryUpdateTask(1, gallery, failed, callbacks), 300);
                break;
            case 1:
                gallery.pasteHandler.removeCallbacks(callbacks[0]);
                gallery.loading = false;
                try {
                    ((ProgressBar) gallery.progressBarRef.get()).setProgress(0);
                } catch (Exception ignored) {
                }
                // The menu is restored and mainHandler cleared only while the loading bar is still
                // referenced. If it is gone, work queued on mainHandler stays queued.
                if (gallery.loadingBarRef != null && gallery.loadingBarRef.get() != null) {
                    ((ProgressBar) gallery.loadingBarRef.get()).setVisibility(View.GONE);
                    if (gallery.menuRef != null && gallery.menuRef.get() != null) {
                        ((Menu) gallery.menuRef.get()).setGroupVisible(0, true);
                        ((Menu) gallery.menuRef.get()).findItem(R.id.preCheckAll).setVisible(false);
                    }
                    gallery.mainHandler.removeCallbacksAndMessages(null);
                }
                if (failed) {
                    gallery.showToast(gallery.getString(R.string.errr));
                } else {
                    gallery.showToast("");
                }
                break;
            default:
                gallery.pasteHandler.removeCallbacks(callbacks[0]);
                // searchNames must have an entry whenever searchPaths does, because this get(0)
                // sits outside any try.
                if (gallery.lastSearchName.isEmpty() && !gallery.searchPaths.isEmpty()) {
                    gallery.lastSearchName = gallery.searchNames.get(0);
                    gallery.lastSearchPath = gallery.searchPaths.get(0);
                }
                try {
                    gallery.refreshFileList(1, failed);
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
