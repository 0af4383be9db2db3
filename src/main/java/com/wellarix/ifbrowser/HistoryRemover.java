/*
 * Removes one path from a numbered list in SharedPreferences, stored under keys "Path0" upward
 * with the total under "Size", and keeps the remaining keys contiguous. It then drops the same
 * path from the gallery's pending items and text log, and posts a refresh. Each of these stages
 * has its own try block, so a failure skips only that stage. The refresh is skipped only when the
 * activity reference has already been cleared.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;

public final class HistoryRemover implements Runnable {
    public final WeakReference<? extends Activity> activityRef;
    /**
     * Number of "Path" keys to scan. It is used as given and is not read from the stored "Size".
     */
    public final int count;
    public final SharedPreferences list;
    public final String path;
    public final SharedPreferences.Editor editor;
    public final FileListAdapter fileListAdapter;
    public final int positionVal;
    public final Handler mainHandler;
    public final Runnable[] task;
    public HistoryRemover(final FileListAdapter fileListAdapter, final WeakReference<? extends Activity> activityRef, final int c, final SharedPreferences list, final String path, final SharedPreferences.Editor editor, final int positionVal, final Handler mainHandler, final Runnable[] task) {
        this.fileListAdapter = fileListAdapter;
        this.activityRef = activityRef;
        this.count = c;
        this.list = list;
        this.path = path;
        this.editor = editor;
        this.positionVal = positionVal;
        this.mainHandler = mainHandler;
        this.task = task;
    }

    @Override
    public final void run() {
        final Context activity = fileListAdapter.context;
        // Stops before touching storage once the activity has been collected, so no refresh is
        // posted either.
        if ((Activity) activityRef.get()==null) {
            return;
        }
        int i = 0;
        final int count1 = count;
        int position = -1;
        String temp;
        try {
            // Linear search for the first key whose value equals path. If nothing matches,
            // position stays -1 and the list edits below are skipped.
            for (i = 0; i < count1; i++) {
                temp = list.getString("Path" + i, "");
                if (temp != null && temp.equals(path)) {
                    position = i;
                    break;
                }
            }
        } catch (Exception er) {

        }
        if (position >= 0) {
            int i3 = position + 1;
            final SharedPreferences.Editor vale = editor;
            try {
                // Shift case: with count 4 and a match at 1, Path2 moves to Path1 and Path3 to
                // Path2. The loop leaves i3 at 4, so Path3 is removed and Size becomes 3.
                if (i3 < count1) {
                    // Shift the following entries one slot down
                    for (; i3 < count1; i3++) {
                        temp = list.getString("Path" + i3, "");
                        vale.putString("Path" + (i3 - 1), temp);
                    }
                    vale.remove("Path" + --i3);
                    vale.putInt("Size", i3);
                    vale.commit();
                } else {
                    i3 = count1 - 1;
                    // Here count is 1, so the list is emptied by clearing the editor, which drops
                    // every key in that preferences file, not only the Path keys.
                    if (i3 <= 0) {
                        vale.clear();
                        vale.commit();
                    } else {
                        vale.remove("Path" + position);
                        vale.putInt("Size", i3);
                        vale.commit();
                    }
                }
            } catch (Exception ierr) {
            }
        }
        try {
            int i2 = ((GallaryA) activity).pendingItems.size();
            if (i2 > 0) {
                for (int i4 = 0; i4 < i2; i4++) {
                    final String pat = ((GallaryA) activity).pendingItems.get(i4).token;
                    if (pat != null && pat.equals(path)) {
                        ((GallaryA) activity).pendingItems.remove(i4);
                        break;
                    }
                }
            }
            // The static item list loses positionVal only while the current folder equals the
            // storage base.
            if (((GallaryA) activity).currentPath.equals(((GallaryA) activity).storageBase)) {
                FileListAdapter.items.remove(positionVal);
            }
        } catch (Exception ierr) {}
        try {
            final GallaryA galActivity = (GallaryA) activity;
            final StringBuilder str = ((GallaryA) activity).logBuilder;
            final String dellog = path+"\n";
            final ByteArrayInputStream opened = MainActivity.logStream;
            if (dellog!=null && !dellog.isEmpty()) {
                if (str==null) {
                    galActivity.logBuilder = new StringBuilder();
                } else {
                    try {
                        // Deletes the first occurrence of the path plus a newline from the log. A
                        // missing log is replaced by an empty builder instead.
                        int start = str.indexOf(dellog);
                        if (start > -1)
                            start = str.replace(start, start + dellog.length(), "").length();
                    }catch (Exception rr) {
                    }
                }
            }
        } catch (Exception en) {
        }
        // Posted with code 2 through mainHandler, so the refresh runs on that handler's looper
        // thread.
        mainHandler.post(new GalleryRefreshTask(fileListAdapter, mainHandler, task,2));
    }
}
