/*
 * Performs one UI step on the download list screen, chosen by action; every step first removes
 * callbacks[0] from fetchHandler so that pending run is cancelled. Action 0 opens the mynote
 * screen, and action 1 clears the current path and finishes the activity. Other actions refresh
 * the selection label and the list adapter, with action 2 also trimming selectedCount to the
 * number of items.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public final class SelectionCountUpdater implements Runnable {

    public final int action;
    public final DownloadPr activity;
    /**
     * Only element 0 is read: the runnable taken off fetchHandler.
     */
    public final Runnable[] callbacks;

    public SelectionCountUpdater(DownloadPr activity, Runnable[] callbacks, int action) {
        this.action = action;
        this.activity = activity;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                DownloadPr downloadPr = this.activity;
                Runnable[] times = this.callbacks;
                downloadPr.fetchHandler.removeCallbacks(times[0]);
                // The flags are set before startActivity, so they stay set even when starting the
                // screen fails.
                downloadPr.previewOpened = true;
                downloadPr.listActive = false;
                try {
                    downloadPr.startActivity(new Intent(downloadPr, mynote.class));
                } catch (Exception ex) {
                }
                break;
            }
            case 1: {
                DownloadPr kz = this.activity;
                Runnable[] lo = this.callbacks;
                kz.fetchHandler.removeCallbacks(lo[0]);
                kz.currentPath = "";
                kz.finish();
                break;
            }
            case 2: {
                DownloadPr ctx = this.activity;
                Runnable[] callbacks = this.callbacks;
                ctx.fetchHandler.removeCallbacks(callbacks[0]);
                // Keeps the count within the list size, e.g. 7 selected after the list shrinks to
                // 5 becomes 5.
                if (ctx.selectedCount > ctx.downloadItems.size()) {
                    ctx.selectedCount = ctx.downloadItems.size();
                }
                // The label is held by reference and may be gone; a GONE label is made visible
                // before its text is set.
                if (ctx.selectCountView != null) {
                    TextView title = (TextView) ctx.selectCountView.get();
                    if (title != null) {
                        if (title.getVisibility() == View.GONE) {
                            title.setVisibility(View.VISIBLE);
                        }

                        // With a selection the label reads the nselect text plus count/total, e.g.
                        // 2/5; without one it shows the file1 text and the count for 0 or 1 items,
                        // and the files text for more.
                        if (ctx.selectedCount > 0) {
                            String kl = ctx.getString(R.string.nselect) + " " + ctx.selectedCount + "/" + ctx.downloadItems.size();
                            title.setText(kl);
                        } else {
                            if (ctx.downloadItems.size() <= 1) {
                                String kl = ctx.getString(R.string.file1) + " " + ctx.downloadItems.size();
                                title.setText(kl);
                            } else {
                                String kl = ctx.getString(R.string.files) + " " + ctx.downloadItems.size();
                                title.setText(kl);
                            }
                        }
                    }

                }
                try {
                    // The adapter is reached through a reference and may be gone; refresh failures
                    // are ignored.
                    if (ctx.adapterViewRef != null) {
                        DownloadListAdapter adapter = (DownloadListAdapter) ctx.adapterViewRef.get();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ex) {
                }
                break;
            }
            default: {
                DownloadPr kz = this.activity;
                Runnable[] callbacks = this.callbacks;
                // Same refresh as action 2 but without trimming selectedCount, so the label can
                // show a count above the total.
                kz.fetchHandler.removeCallbacks(callbacks[0]);
                if (kz.selectCountView != null) {
                    TextView title = (TextView) kz.selectCountView.get();
                    if (title != null) {
                        if (title.getVisibility() == View.GONE) {
                            title.setVisibility(View.VISIBLE);
                        }
                        if (kz.selectedCount > 0) {
                            String kl = kz.getString(R.string.nselect) + " " + kz.selectedCount + "/" + kz.downloadItems.size();
                            title.setText(kl);
                        } else {
                            if (kz.downloadItems.size() <= 1) {
                                String kl = kz.getString(R.string.file1) + " " + kz.downloadItems.size();
                                title.setText(kl);
                            } else {
                                String kl = kz.getString(R.string.files) + " " + kz.downloadItems.size();
                                title.setText(kl);
                            }
                        }
                    }

                }
                try {
                    if (kz.adapterViewRef != null) {
                        DownloadListAdapter adapter = (DownloadListAdapter) kz.adapterViewRef.get();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }

    }

}
