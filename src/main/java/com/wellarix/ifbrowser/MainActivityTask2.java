/*
 * Single Runnable whose mode selects one of many deferred MainActivity jobs: shutting the app
 * down, refreshing the shortcut grid, rebuilding the page list, unlocking clicks, and applying a
 * pending mode or value. Each mode first removes tasks[0] from the handler it uses, so the shared
 * array acts as a slot that lets the job cancel the runnable stored there. Some modes chain
 * further work: mode 6 posts mode 15 after 100 ms, mode 18 posts DelayedActionTask 11, and mode 19
 * posts ListRefreshTask mode 0, the last two after 300 ms.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public final class MainActivityTask2 implements Runnable {
    /**
     * Shared array whose slot 0 holds the runnable each mode cancels; the same array is passed on
     * to the chained tasks in modes 6 and 19.
     */
    public final Runnable[] tasks;
    public final MainActivity activity;
    public final int mode;

    public MainActivityTask2(MainActivity activity, Runnable[] tasks, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.tasks = tasks;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                activity.exitHandler.removeCallbacks(tasks[0]);
                // timerDone is set before onTimerDone runs, so that callback already sees the flag
                // as true.
                activity.timerDone = true;
                activity.onTimerDone();
                break;
            }
            case 1: {
                activity.stateHandler.removeCallbacks(tasks[0]);
                activity.applyState(activity.currentState());
                break;
            }
            case 2: {
                activity.exitHandler.removeCallbacks(tasks[0]);
                // Shutdown sequence: finishAndRemoveTask drops the task from recents, then this
                // process is killed, with System.exit(0) as a last step.
                activity.finishAndRemoveTask();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
            }
            case 3: {
                activity.exitHandler.removeCallbacks(tasks[0]);
                // Same shutdown as mode 2, except that exceptions from it are caught and ignored.
                try {
                    activity.finishAndRemoveTask();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception ex) {}
                break;
            }
            case 4: {
                // Modes 4 and 8 are the same refresh: notify the grid adapter if it is still
                // referenced, then call updateGridState, each in its own try so a failure in one
                // does not skip the other.
                activity.gridHandler.removeCallbacks(tasks[0]);
                try {
                    if (activity.shortcutAdapterRef != null) {
                        ImageGridAdapter a = (ImageGridAdapter) activity.shortcutAdapterRef.get();
                        if (a != null) a.notifyDataSetChanged();
                    }
                } catch (Exception ex) {}
                try {
                    activity.updateGridState();
                } catch (Exception ex) {}
                break;
            }
            case 5: {
                activity.gridHandler.removeCallbacks(tasks[0]);
                try {
                    if (activity.shortcutAdapterRef != null) {
                        ImageGridAdapter a = (ImageGridAdapter) activity.shortcutAdapterRef.get();
                        if (a != null) {
                            try {
                                // randomIndex gets a new value in 0..4 (nextInt(5) excludes 5)
                                // right before the adapter is told to redraw.
                                activity.randomIndex = (new Random()).nextInt(5);
                            } catch (Exception ex) {}
                            a.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ex) {}
                // gridUpdating is cleared outside the try, so it resets even if the adapter step
                // throws.
                activity.gridUpdating = false;
                break;
            }
            case 6: {
                activity.loadHandler.removeCallbacks(tasks[0]);
                try {
                    // prepare runs only when isReady reports true, but mode 15 is posted 100 ms
                    // later in either case, unless one of those calls throws.
                    if (activity.isReady()) activity.prepare();
                    activity.loadHandler.postDelayed(new MainActivityTask2(activity, tasks, 15), 100L);
                } catch (Exception ex) {}
                break;
            }
            case 7: {
                activity.gridHandler.removeCallbacks(tasks[0]);
                try {
                    // Leaving edit mode resets both selection flags, unchecks and hides the
                    // select-all box, redraws the grid and empties the status text. An exception
                    // skips the rest of this block, but the gridUpdating and progress resets below
                    // still run.
                    activity.editMode = false;
                    activity.allSelected = false;
                    if (activity.selectAllBoxRef != null) {
                        CheckBox c = (CheckBox) activity.selectAllBoxRef.get();
                        if (c != null) { c.setChecked(false); c.setVisibility(View.GONE); }
                    }
                    if (activity.shortcutAdapterRef != null) {
                        ImageGridAdapter a = (ImageGridAdapter) activity.shortcutAdapterRef.get();
                        if (a != null) {
                            try { activity.randomIndex = (new Random()).nextInt(5); } catch (Exception ex) {}
                            a.notifyDataSetChanged();
                        }
                    }
                    activity.setStatusText("");
                } catch (Exception ex) {}
                activity.gridUpdating = false;
                try {
                    if (activity.progressBarRef != null) {
                        ProgressBar p = (ProgressBar) activity.progressBarRef.get();
                        if (p != null) p.setProgress(0);
                    }
                } catch (Exception ex) {}
                break;
            }
            case 8: {
                activity.gridHandler.removeCallbacks(tasks[0]);
                try {
                    if (activity.shortcutAdapterRef != null) {
                        ImageGridAdapter a = (ImageGridAdapter) activity.shortcutAdapterRef.get();
                        if (a != null) a.notifyDataSetChanged();
                    }
                } catch (Exception ex) {}
                try { activity.updateGridState(); } catch (Exception ex) {}
                break;
            }
            case 9: {
                activity.resetHandler.removeCallbacks(tasks[0]);
                activity.reloadState();
                break;
            }
            case 10: {
                activity.clickHandler.removeCallbacks(tasks[0]);
                // Modes 10 through 13 do the same thing: cancel tasks[0] on clickHandler and clear
                // clickLocked.
                activity.clickLocked = false;
                break;
            }
            case 11: {
                activity.clickHandler.removeCallbacks(tasks[0]);
                activity.clickLocked = false;
                break;
            }
            case 12: {
                activity.clickHandler.removeCallbacks(tasks[0]);
                activity.clickLocked = false;
                break;
            }
            case 13: {
                activity.clickHandler.removeCallbacks(tasks[0]);
                activity.clickLocked = false;
                break;
            }
            case 14: {
                activity.listHandler.removeCallbacks(tasks[0]);
                try {
                    int val = activity.pendingMode;
                    // pendingMode 0 is ignored, as is a value equal to currentMode, so applyMode
                    // runs only on a change. Example: with current 2, pending 3 sets current to 3
                    // and calls applyMode(3), while pending 2 or 0 does nothing.
                    if (val != 0 && val != activity.currentMode) {
                        activity.currentMode = val;
                        activity.applyMode(val);
                    }
                } catch (Exception ex) {}
                break;
            }
            case 15: {
                activity.loadHandler.removeCallbacks(tasks[0]);
                // pendingValue wins over fallbackValue, and when both are null nothing is applied.
                if (activity.pendingValue != null) activity.applyValue(activity.pendingValue);
                else if (activity.fallbackValue != null) activity.applyValue(activity.fallbackValue);
                break;
            }
            case 16: {
                activity.gridHandler.removeCallbacks(tasks[0]);
                activity.loadingItems = false;
                if (activity.shortcutViewRef != null) {
                    GridView gv = (GridView) activity.shortcutViewRef.get();
                    if (gv != null) {
                        try { activity.randomIndex = (new Random()).nextInt(5); } catch (Exception ex) {}
                        // A new ImageGridAdapter over gridItems is built, and only a weak
                        // reference is kept here; the GridView holds the strong one.
                        ImageGridAdapter adapter = new ImageGridAdapter(activity.activityContext, activity.gridItems);
                        gv.setAdapter(adapter);
                        activity.shortcutAdapterRef = new WeakReference(adapter);
                    }
                }
                activity.setStatusText("");
                // An open popup is dismissed after the grid is rebuilt; a missing or already
                // closed popup is left alone.
                if (activity.popupRef != null && activity.popupRef.get() != null && ((android.widget.PopupWindow) activity.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) activity.popupRef.get()).dismiss();
                }
                break;
            }
            case 17: {
                activity.resetHandler.removeCallbacks(tasks[0]);
                activity.pagesShown = false;
                activity.pageSwitching = false;
                break;
            }
            case 18: {
                ArrayList pages = activity.pages;
                Handler h = activity.pageHandler;
                h.removeCallbacks(tasks[0]);
                try {
                    // The menu icon switches to the bsmenua drawable only when currentKey is among
                    // activeKeys.
                    if (activity.activeKeys.contains(activity.currentKey)) {
                        try {
                            if (activity.menuIconRef != null) {
                                ImageView iv = (ImageView) activity.menuIconRef.get();
                                if (iv != null) iv.setImageResource(R.drawable.bsmenua);
                            }
                        } catch (Exception ex) {}
                    }
                    if (activity.labelDirty) {
                        activity.labelDirty = false;
                        activity.setStatusText("");
                    }
                } catch (Exception ex) {}
                // pageListPending is set first and cleared only after the new adapter is attached,
                // so it stays true when the list is hidden, gone, or adapter creation throws.
                activity.pageListPending = true;
                if (activity.pageListRef != null && activity.pageListVisible) {
                    ListView lv = (ListView) activity.pageListRef.get();
                    if (lv != null) {
                        try {
                            PageListAdapter adapter = new PageListAdapter(activity.activityContext, pages);
                            lv.setAdapter(adapter);
                            activity.pageAdapterRef = new WeakReference(adapter);
                            activity.pageListPending = false;
                        } catch (Exception ex) {}
                        try {
                            if (activity.pageCountRef != null) {
                                TextView tv = (TextView) activity.pageCountRef.get();
                                // The count label shows the page total in brackets; for example 4
                                // pages gives [4].
                                if (tv != null) tv.setText("[" + pages.size() + "]");
                            }
                        } catch (Exception ex) {}
                    }
                }
                // DelayedActionTask 11 (progress reset) follows 300 ms later regardless of whether the list
                // was refreshed.
                h.postDelayed(new DelayedActionTask(activity, 11), 300L);
                break;
            }
            case 19: {
                Handler h = activity.listHandler;
                h.removeCallbacks(tasks[0]);
                // lv is declared outside the branch so the adapter step and ListRefreshTask can
                // both use it, and it may still be null when posted.
                ListView lv = null;
                if (activity.pageListRef != null) {
                    lv = (ListView) activity.pageListRef.get();
                    // The list is re-enabled before loadingItems clears and the adapter is
                    // rebuilt.
                    if (lv != null) lv.setEnabled(true);
                }
                activity.loadingItems = false;
                try {
                    activity.pagesShown = true;
                    activity.setStatusText("");
                    if (lv != null) {
                        try {
                            PageListAdapter adapter = new PageListAdapter(activity.activityContext, activity.pages);
                            lv.setAdapter(adapter);
                            activity.pageAdapterRef = new WeakReference(adapter);
                        } catch (Exception ex) {}
                    }
                    h.postDelayed(new ListRefreshTask(activity, tasks, lv, 0), 300L);
                } catch (Exception ex) {}
                break;
            }
            case 20: {
                // Mode 20 just finishes the activity, while mode 21 hands off to closeScreen.
                activity.finishHandler.removeCallbacks(tasks[0]);
                activity.finish();
                break;
            }
            case 21: {
                activity.finishHandler.removeCallbacks(tasks[0]);
                activity.closeScreen();
                break;
            }
            default: {
                // Any unlisted mode falls back to the same full shutdown as mode 2.
                activity.exitHandler.removeCallbacks(tasks[0]);
                activity.finishAndRemoveTask();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
            }
        }
    }
}
