/*
 * Carries a view, a selectable-item callback and two ints from the Pages screen. When run, it
 * posts a PageActionTask2 built from them to the Pages history handler. The post happens only
 * while the weakly held activity still exists.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

public final class LayoutPostRunnable implements Runnable {
    public final WeakReference activityRef;
    public final int count;
    public final int position;
    public final SelectableItem callback;
    public final View view;
    public final Pages pages;

    public LayoutPostRunnable(Pages pages, WeakReference weakReference, View view, SelectableItem callback, int i, int i2) {
        this.pages = pages;
        this.activityRef = weakReference;
        this.view = view;
        this.callback = callback;
        this.position = i;
        this.count = i2;
    }

    @Override
    public final void run() {
        View view = this.view;
        SelectableItem callback = this.callback;
        int position = this.position;
        int count = this.count;
        Pages pages = this.pages;
        // The activity reference is only tested for null. The task itself is built from pages, not
        // from the referenced activity.
        if (((Activity) this.activityRef.get()) != null) {
            pages.historyHandler.post(new PageActionTask2(pages, view, callback, position, count));
        }
    }
}
