package com.wellarix.ifbrowser;

import java.lang.ref.WeakReference;

/**
 * Worker started by the link list's confirm button after the edited lists were copied back. While
 * the screen is still alive it hands the three "list changed" flags and the page position to
 * PagerReloadTask on uiHandler3, which rebuilds the pager when any list changed.
 */
public final class DelayedActivityRunnable implements Runnable {
    public final ConfirmClickListener owner;
    public final WeakReference activityRef;
    public final Runnable[] runnables;
    public final boolean historyChanged;
    public final boolean shortcutsChanged;
    public final boolean bookmarksChanged;
    public final int position;
    public final int pageCount;

    public DelayedActivityRunnable(ConfirmClickListener owner, WeakReference activityRef, Runnable[] runnables, boolean historyChanged, boolean shortcutsChanged, boolean bookmarksChanged, int position, int pageCount) {
        this.owner = owner;
        this.activityRef = activityRef;
        this.runnables = runnables;
        this.historyChanged = historyChanged;
        this.shortcutsChanged = shortcutsChanged;
        this.bookmarksChanged = bookmarksChanged;
        this.position = position;
        this.pageCount = pageCount;
    }

    @Override
    public final void run() {
        if (this.activityRef.get() != null) {
            this.owner.list.uiHandler3.post(new PagerReloadTask(this.owner, this.runnables, this.historyChanged, this.shortcutsChanged, this.bookmarksChanged, this.position, this.pageCount));
        }
    }
}
