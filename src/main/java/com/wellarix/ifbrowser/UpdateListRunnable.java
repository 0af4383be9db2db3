/*
 * Refreshes MainActivity's UI after loading, with each optional stage switched by a constructor
 * flag. The stages are: copy loaded items into the grid and notify its adapter, rebuild the page
 * list adapter and its count label, then reload the tabs. It always clears the status text and
 * resets the progress bar, and can also hide the toolbar. Since it touches views, it has to run on
 * the UI thread.
 */
package com.wellarix.ifbrowser;

import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public final class UpdateListRunnable implements Runnable {
    public final MainActivity activity;
    public final boolean refreshData;
    public final boolean rebindView;
    public final boolean reloadTabs;
    public final boolean hideBottomBar;

    public UpdateListRunnable(MainActivity activity, boolean refreshData, boolean rebindView, boolean reloadTabs, boolean hideBottomBar) {
        this.activity = activity;
        this.refreshData = refreshData;
        this.rebindView = rebindView;
        this.reloadTabs = reloadTabs;
        this.hideBottomBar = hideBottomBar;
    }

    @Override
    public void run() {
        MainActivity activity = this.activity;
        ArrayList pages = activity.pageItems;
        // A null token removes every pending callback and message on mainHandler, including other
        // queued updates, before this one applies its changes.
        activity.mainHandler.removeCallbacksAndMessages(null);
        if (this.refreshData) {
            ArrayList source = activity.loadedItems;
            try {
                // The grid is replaced only when loaded items exist and an adapter reference was
                // set, so an empty load keeps the previous grid contents.
                if (!source.isEmpty() && activity.shortcutAdapterRef != null) {
                    ArrayList target = activity.gridItems;
                    try {
                        target.clear();
                        // clear then addAll copies the item references, so gridItems and
                        // loadedItems stay separate lists.
                        target.addAll(source);
                        ImageGridAdapter adapter = (ImageGridAdapter) activity.shortcutAdapterRef.get();
                        // randomIndex (0 to 4) and gridRefreshed are set only while the adapter is
                        // still alive.
                        if (adapter != null) {
                            try {
                                activity.randomIndex = new Random().nextInt(5);
                            } catch (Exception ignored) {
                            }
                            adapter.notifyDataSetChanged();
                            activity.gridRefreshed = true;
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (this.rebindView) {
            try {
                if (activity.pageListRef != null) {
                    ListView listView = (ListView) activity.pageListRef.get();
                    if (listView != null) {
                        try {
                            // A fresh adapter over pageItems is built on every rebind and kept
                            // weakly in pageAdapterRef; the counter then shows the size, e.g. [3]
                            // for three pages.
                            PageListAdapter adapter = new PageListAdapter(activity.activityContext, pages);
                            listView.setAdapter(adapter);
                            activity.pageAdapterRef = new WeakReference(adapter);
                        } catch (Exception ignored) {
                        }
                        if (activity.pageCountRef != null) {
                            TextView counter = (TextView) activity.pageCountRef.get();
                            if (counter != null) {
                                counter.setText("[" + pages.size() + "]");
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (this.reloadTabs) {
            activity.refreshTabs();
        }
        // These resets run whatever the flags are; only hiding the toolbar depends on
        // hideBottomBar.
        activity.setStatusText("");
        try {
            ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
            if (bar != null) {
                bar.setProgress(0);
            }
        } catch (Exception ignored) {
        }
        if (this.hideBottomBar) {
            activity.setToolbarVisible(false);
        }
    }
}
