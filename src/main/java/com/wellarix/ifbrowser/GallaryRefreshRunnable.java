/*
 * Runs one refresh of GallaryA's file list at a given position, then tidies the progress and
 * loading views. It changes several owner fields, so it expects to run where those fields and
 * views may be touched.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Handles pending selected files or reloads the file list, then resets the progress views.
 */
public final class GallaryRefreshRunnable implements Runnable {
    public final GallaryA owner;
    public final int position;
    public final boolean refresh;

    public GallaryRefreshRunnable(GallaryA gallaryA, int i, boolean b) {
        owner = gallaryA;
        position = i;
        refresh = b;
    }

    @Override
    public void run() {
        // Drops every queued refresh on refreshHandler first, so an earlier queued refresh cannot
        // run after this one.
        owner.refreshHandler.removeCallbacksAndMessages(null);
        owner.pendingPath = "";
        try {
            owner.refreshPending = false;
            int count = owner.selectedFiles.size();
            if (count > 0) {
                owner.refreshFileList(position, refresh);
            } else {
                // With nothing selected and no current path, the first entry is picked: the first
                // newline-separated segment of pathList's string form, and nameList's first name.
                // An empty nameList skips this step.
                if (owner.currentPath.isEmpty() && !owner.nameList.isEmpty()) {
                    owner.currentPath = owner.pathList.toString().split("\n")[0];
                    owner.currentName = (String) owner.nameList.get(0);
                }
                owner.refreshFileList(position, refresh);
            }
        } catch (Exception ignored) {
        }


        // Skipped while a copy, move, delete, zip or unzip is running, so their progress stays on
        // screen.
        if (!owner.isCopying && !owner.isMoving && !owner.isDeleting && !owner.isZipping && !owner.isUnzipping) {
            try {
                ProgressBar bar = owner.progressBarRef.get();
                if (bar != null) bar.setProgress(0);
            } catch (Exception ignored) {
            }
        }
        // mainHandler's queue is cleared only when a loading bar view still exists.
        if (owner.loadingBarRef != null && owner.loadingBarRef.get() != null) {
            owner.loadingBarRef.get().setVisibility(View.GONE);
            owner.mainHandler.removeCallbacksAndMessages(null);

        }
    }
}
