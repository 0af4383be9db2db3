/*
 * Runnable that moves a Wlist screen through its list updates, chosen by mode. Mode 0 saves
 * preferences, recounts pages from pageEntriesBackup, and either reopens search when none remain
 * or refreshes the adapter, clamps the page number and queues a mode 1 task 100 ms later on
 * uiHandler2. Mode 1 scrolls the grid, writes the app name with the page count into the title view
 * and clears the closing flag. Any other mode handles the page at position: if it is the only
 * entry, the screen returns to search; otherwise a WlistFileCleaner for it runs on a new thread.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import tasks.ViewRunnable;

public final class UiUpdateTask implements Runnable {
    public final int mode;
    public final Wlist list;
    public final int position;

    @Override
    public void run() {
        if (mode == 0) {
            Handler autoHandler = list.uiHandler2;
            // Drops anything still queued on uiHandler2, such as an earlier mode 1 step, before
            // this update continues.
            autoHandler.removeCallbacksAndMessages(null);
            try {
                SharedPreferences.Editor editor = list.getSharedPreferences("dta", 0).edit();
                // Stores pinRequired under "nothingchange" and removes "GoList". apply writes
                // asynchronously.
                editor.putBoolean("nothingchange", list.pinRequired);
                editor.remove("GoList");
                editor.apply();
                list.totalPages = list.pageEntriesBackup.size();
                // With no pages left, the screen goes back to search and no mode 1 step is queued.
                if (list.totalPages == 0) {
                    list.closing = false;
                    list.openSearch();
                } else {
                    try {
                        if (list.viewModeRef != null) {
                            LinearLayout viewMode = list.viewModeRef.get();
                            if (viewMode != null) {
                                viewMode.setVisibility(View.VISIBLE);
                            }
                        }
                        if (list.addTabRef != null) {
                            LinearLayout addTab = list.addTabRef.get();
                            if (addTab != null) {
                                addTab.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // Upper bound only, e.g. pageNo 7 with 5 pages becomes 5. Values below 1 are
                    // not corrected here.
                    if (list.pageNo > list.totalPages) {
                        list.pageNo = list.totalPages;
                    }
                    list.prefsEditor.putInt("totalpage", list.totalPages);
                    list.prefsEditor.putInt("currpageNo", list.pageNo);
                    // Goes through the separate prefsEditor, and commit writes synchronously.
                    list.prefsEditor.commit();
                    if (list.adapterRef != null) {
                        BitmapAdapter adapter = list.adapterRef.get();
                        if (adapter != null) {
                            // While a search is active, the adapter is re-filtered with pinText4
                            // instead of just being notified.
                            if (!list.searchActive) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.filter(list.pinText4);
                            }
                        }
                    }
                    autoHandler.postDelayed(new UiUpdateTask(list, position, 1), 100);
                }
            } catch (Exception ignored) {
            }
            // Runs even when the block above threw, so the progress dots do not stay up.
            list.hideProgressDots();
        } else if (mode == 1) {
            // The grid is not scrolled while a search is active.
            if (!list.searchActive) {
                try {
                    if (list.gridViewRef != null) {
                        GridView gridView = list.gridViewRef.get();
                        if (gridView != null) {
                            // position is treated as 1-based: with 5 entries, positions 1 to 5 are
                            // in range, and any other value takes the GridScrollRunnable branch
                            // instead.
                            int pos = position - 1;
                            if (pos > -1 && pos < list.pageEntriesBackup.size()) {
                                gridView.post(new ViewRunnable(position, 8, gridView));
                            } else {
                                gridView.post(new GridScrollRunnable(list, gridView, 1));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            try {
                if (list.fingerprintIconRef != null) {
                    TextView countView = list.fingerprintIconRef.get();
                    // The page count goes in brackets after the app name, e.g. 5 pages gives "[5]"
                    // at the end.
                    String title = list.getString(R.string.appname) + " [" + list.totalPages + "]";
                    if (countView != null) {
                        countView.setText(title);
                    }
                }
            } catch (Exception ignored) {
            }
            list.closing = false;
            // Clears the handler once this last step of the chain has finished.
            list.uiHandler2.removeCallbacksAndMessages(null);
        } else {
            Handler autoHandler2 = list.uiHandler2;
            autoHandler2.removeCallbacksAndMessages(null);
            int targetPage = position;
            if (list.searchActive) {
                // During a search, position indexes the filtered pageEntries and is mapped to that
                // entry's index field.
                targetPage = list.pageEntries.get(targetPage).index;
            }
            // Handling the only remaining entry sends the screen straight back to search and
            // clears pinRequired, without starting a cleaner thread.
            if (list.pageEntriesBackup.size() == 1) {
                list.totalPages = 0;
                list.pinRequired = false;
                list.openSearch();
                list.closing = false;
            } else {
                // The cleaner receives a weak reference to the screen along with the resolved page
                // index and mode 0.
                WeakReference ref = new WeakReference(list);
                Runnable[] loader = {
                        new WlistFileCleaner(list, ref, targetPage, 0)
                };
                new Thread(loader[0]).start();
            }
        }
    }

    public UiUpdateTask(Wlist list, int position, int mode) {
        this.mode = mode;
        this.list = list;
        this.position = position;
    }
}
