package com.wellarix.ifbrowser;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Reloads the gallery's favourite folders and posts a refresh, but only while the activity is
 * still alive.
 */
public final class ActivityCheckRunnable implements Runnable {
    public final FileListAdapter owner;
    public final WeakReference activityRef;
    public final Handler handler;
    public final Runnable[] tasks;
    public final int mode;

    public ActivityCheckRunnable(FileListAdapter owner, WeakReference activityRef, Handler handler, Runnable[] tasks, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.activityRef = activityRef;
        this.handler = handler;
        this.tasks = tasks;
    }

    @Override
    public final void run() {
        FileListAdapter adapter;
        switch (mode) {
            case 0:
                adapter = this.owner;
                // Once the activity is gone, no work is queued at all.
                if (((Activity) this.activityRef.get()) != null) {
                    GallaryA gallery = (GallaryA) adapter.context;
                    gallery.loadFavoriteFolders();
                    // The mode here picks which GalleryRefreshTask variant runs next.
                    final GalleryRefreshTask task = new GalleryRefreshTask(adapter, this.handler, this.tasks, 0);
                    handler.post(task);
                    return;
                }
                return;
            default:
                adapter = this.owner;
                if (((Activity) this.activityRef.get()) != null) {
                    GallaryA gallery = (GallaryA) adapter.context;
                    gallery.loadFavoriteFolders();
                    final GalleryRefreshTask runnable2 = new GalleryRefreshTask(adapter, this.handler, this.tasks, 1);
                    handler.post(runnable2);
                    return;
                }
                return;
        }
    }
}
