package com.wellarix.ifbrowser;

import android.widget.TextView;

/**
 * UI steps of MainActivity that follow a worker thread, picked by mode; flag is what the worker
 * found.
 * Mode 0 follows "select all" in the list's selection mode (ActivityUpdater 0 set every entry's
 * flag to the box state): the selected count and its "n/total" label follow, and the list is
 * redrawn with the new check states.
 * Mode 1 follows the interstitial spacing check (ActivityRunnable 0): when the last interstitial is
 * far enough back, the Unity interstitial is loaded and shown when ready (as Pages does with
 * PagesInitTask 0).
 * Mode 3 follows the restore of a page's history (HistoryRestoreTask): the restored currentUrl is
 * loaded, reloaded in place when flag says it is already shown.
 * Mode 2 is posted only by ActivityUpdater modes other than 0, which nothing constructs; no caller
 * shows its step, so it has no case here.
 */
public final class MainUiUpdateRunnable implements Runnable {
    public final MainActivity activity;
    public final boolean flag;
    public final int mode;

    public MainUiUpdateRunnable(MainActivity activity, boolean flag, int mode) {
        this.activity = activity;
        this.flag = flag;
        this.mode = mode;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        boolean flag = this.flag;
        switch (this.mode) {
            case 0: {
                activity.listHandler.removeCallbacksAndMessages(null);
                int total = activity.selectionStates.size();
                activity.selectedTotal = flag ? total : 0;
                try {
                    if (activity.countTextRef != null) {
                        TextView countView = activity.countTextRef.get();
                        if (countView != null) {
                            countView.setText(activity.selectedTotal + "/" + total);
                        }
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (activity.adapterRef != null) {
                        ListAdapter2 adapter = activity.adapterRef.get();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            case 1:
                activity.adHandler.removeCallbacksAndMessages(null);
                if (flag) {
                    activity.loadFallbackInterstitial(true);
                }
                break;
            case 3:
                activity.historyHandler.removeCallbacksAndMessages(null);
                try {
                    activity.loadCurrentPage(flag);
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
