/*
 * Background task that, if the activity is still alive, moves the gallery's new items to the front
 * of its item list and then posts a GalleryLoadTask carrying the pending array, position, expand
 * flag and 1 to the gallery's UI handler. If the activity has been collected it does nothing.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class PrependItemsTask implements Runnable {
    public final GallaryA gallery;
    public final WeakReference activityRef;
    public final Runnable[] pending;
    public final int position;
    public final boolean expand;
    public PrependItemsTask(
        GallaryA gallery,
        WeakReference activityRef,
        Runnable[] pending,
        int position,
        boolean expand)
    {
        this.gallery = gallery;
        this.activityRef = activityRef;
        this.pending = pending;
        this.position = position;
        this.expand = expand;
    }
    @Override
    public final void run() {
        Runnable[] currentFetch = pending;
        int imageListIndex = position;
        boolean expandFlag = expand;
        GallaryA ga = gallery;
        // A collected activity skips everything, including the load task.
        Activity gaActivity = (Activity) activityRef.get();
        if (gaActivity != null) {
            // Each new item goes to the front; the first failure ends the copy.
            try {
                for (int i = 0; i < ga.newItems.size(); i++) {
                    PageEntry image = (PageEntry) ga.newItems.get(i);
                    // Inserting at 0 reverses their order: new items A, B, C end up as C, B, A
                    // ahead of the old items.
                    ga.galleryItems.add(0, image);
                }
            } catch (Exception objectBad) {
                // On failure the status text is cleared, items already inserted stay, and the load
                // task is still posted.
                ga.statusText = "";
            }
            int listIndex = imageListIndex;
            boolean expandCurrent = expandFlag;
            ga.uiHandler.post(
                    new GalleryLoadTask(ga, currentFetch, listIndex, expandCurrent, 1));
        }
    }
}
