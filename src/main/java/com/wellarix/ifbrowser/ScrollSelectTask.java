/*
 * Runnable that scrolls a gallery ListView. Action 0 chooses between the gallery's target and
 * default positions and posts a new task to the list for that choice. Action 1 selects
 * targetPosition, and any other action selects defaultPosition.
 */
package com.wellarix.ifbrowser;

import android.widget.ListView;

public final class ScrollSelectTask implements Runnable{
    public final int action;
    public final GallaryA gallery;
    public final ListView listView;
    public ScrollSelectTask(GallaryA g, ListView listView, int i){
        this.action = i;
        this.gallery = g;
        this.listView = listView;

    }

    @Override
    public void run() {
        switch (action){
            case 0:
                // The selection is posted to the list's message queue, not applied here; a
                // targetPosition of -1 or less falls back to defaultPosition.
                if (gallery.targetPosition > -1) {
                    listView.post(new ScrollSelectTask(gallery, listView, 1));
                } else {
                    listView.post(new ScrollSelectTask(gallery, listView, 2));
                }
                break;
            case 1:
                listView.setSelection(gallery.targetPosition);
                break;
            default:
                listView.setSelection(gallery.defaultPosition);
                break;
        }
    }
}
