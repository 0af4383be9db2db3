/*
 * Drives a selection-and-refresh cycle on a LinkList. onClick runs only when some list has entries
 * and a usable selection. It then shows a busy state, records the sizes of bookmarkItems,
 * historyItems and homeShortcuts, and starts a CheckTask on a new thread. refresh later resets the
 * selection and editing flags and hides the add-URL views. It copies savedUrls, historyPages and
 * speedDialItems back into their display lists when their sizes differ from those recorded sizes,
 * then starts a DelayedActivityRunnable. The comparison is only meaningful after onClick has
 * recorded the counts.
 */
package com.wellarix.ifbrowser;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;

import java.lang.ref.WeakReference;

public final class ConfirmClickListener implements View.OnClickListener {
    /**
     * Not used by this class itself; refresh forwards it unchanged to DelayedActivityRunnable.
     */
    public final int sizeIndex;
    /**
     * URL handed to the CheckTask that onClick starts.
     */
    public final String url;
    public final LinkList list;
    /**
     * Passed as the first constructor argument of CheckTask.
     */
    public final int type;

    public ConfirmClickListener(LinkList list, String data, int type, int sizeIndex) {
        this.list = list;
        this.url = data;
        this.type = type;
        this.sizeIndex = sizeIndex;
    }

    /**
     * The index is not read here; it is only forwarded to DelayedActivityRunnable together with
     * the three change flags.
     */
    public void refresh(int index) {
        LinkList list = this.list;
        list.searchActive = false;
        list.bookmarkSelected = 0;
        list.historySelected = 0;
        list.speedDialSelected = 0;
        list.enabledFlag = true;

        // Both checks are needed because the reference field may be unset and the view it points
        // to may already have been collected.
        if (list.addUrlLayout != null && list.addUrlLayout.get() != null) {
            ((LinearLayout) list.addUrlLayout.get()).setVisibility(View.GONE);
        }
        if (list.addUrlTable != null && list.addUrlTable.get() != null) {
            ((TableLayout) list.addUrlTable.get()).setVisibility(View.GONE);
        }

        list.speedDialSelecting = false;
        list.historySelecting = false;
        list.bookmarkSelecting = false;
        list.editing = false;

        try {
            list.showToast(list.getString(R.string.desx));
        } catch (Exception ig) {}

        try {
            if (list.selectAllCheck != null) {
                CheckBox check = (CheckBox) list.selectAllCheck.get();
                if (check != null) check.setVisibility(View.GONE);
            }
        } catch (Exception ig) {}

        // Example: savedUrls now holds 5 entries and onClick recorded bookmarkCount as 4, so
        // filled is true and bookmarkItems is replaced by those 5 entries.
        list.savedUrlCount = list.savedUrls.size();
        list.historyPageCount = list.historyPages.size();
        list.speedDialCount = list.speedDialItems.size();

        // Only lists whose size changed since the click get copied back.
        boolean filled = list.savedUrlCount != list.bookmarkCount;
        // The comparison is by size alone, so a list whose size is unchanged is not copied.
        boolean dimmed = list.historyPageCount != list.historyCount;
        boolean dimmed2 = list.speedDialCount != list.shortcutCount;

        if (filled) {
            try {
                // Clearing first makes bookmarkItems hold the same entries as savedUrls instead of
                // having them appended to the old entries.
                list.bookmarkItems.clear();
                list.bookmarkItems.addAll(list.savedUrls);
            } catch (Exception ig) {}
        }
        if (dimmed) {
            try {
                list.historyItems.clear();
                list.historyItems.addAll(list.historyPages);
            } catch (Exception ig) {}
        }
        if (dimmed2) {
            try {
                list.homeShortcuts.clear();
                list.homeShortcuts.addAll(list.speedDialItems);
            } catch (Exception ig) {}
        }

        try {
            if (list.loadingBar != null) {
                ProgressBar bar = (ProgressBar) list.loadingBar.get();
                if (bar != null) bar.setProgress(100);
            }
        } catch (Exception ig) {}

        try {
            // The background thread only gets a weak reference to the list. The one-slot array is
            // filled after construction, so the runnable can reach itself through runnables[0].
            WeakReference<LinkList> weakRef = new WeakReference<>(list);
            Runnable[] runnables = new Runnable[1];
            runnables[0] = new DelayedActivityRunnable(this, weakRef, runnables, dimmed, dimmed2, filled, index, this.sizeIndex);
            new Thread(runnables[0]).start();
        } catch (Exception ig) {
            // If the thread cannot be created or started, loadingLists is cleared here.
            list.loadingLists = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Bookmark and history selections of 0 qualify, but a shortcut selection must be above 0
        // and needs more than two shortcuts. For example, homeShortcuts of size 2 never triggers
        // through the last clause.
        if ((list.allSelected && !list.historyItems.isEmpty())
                || (!list.bookmarkItems.isEmpty() && list.bookmarkSelected >= 0)
                || (!list.historyItems.isEmpty() && list.historySelected >= 0)
                || (list.homeShortcuts.size() > 2 && list.speedDialSelected > 0)) {

            try {
                if (list.loadingBar != null) {
                    ProgressBar bar = (ProgressBar) list.loadingBar.get();
                    if (bar != null) {
                        bar.setIndeterminate(true);
                        // Tints the spinning drawable with the parsed colour using OVERLAY
                        // blending.
                        bar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFC107"), PorterDuff.Mode.OVERLAY);
                        bar.setProgress(50);
                    }
                }
            } catch (Exception ig) {}

            try {
                // A visibility value of 0 is View.VISIBLE.
                if (list.progressBar != null && list.progressBar.get() != null) {
                    ((ProgressBar) list.progressBar.get()).setVisibility(0);
                }
            } catch (Exception ig) {}

            // These counts are the baseline that refresh compares the source lists against.
            list.bookmarkCount = list.bookmarkItems.size();
            list.historyCount = list.historyItems.size();
            list.shortcutCount = list.homeShortcuts.size();

            WeakReference<LinkList> weakRef = new WeakReference<>(list);
            Runnable[] runnables = new Runnable[1];
            // CheckTask receives the type, the constant 4, this listener, the weak list reference,
            // the URL and its own holder array.
            runnables[0] = new CheckTask(type, 4, this, weakRef, url, runnables);
            new Thread(runnables[0]).start();
        }
    }
}
