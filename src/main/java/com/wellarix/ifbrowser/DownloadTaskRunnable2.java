/*
 * Runs one of four bulk actions on DownloadPr's downloadItems, chosen by mode, and then schedules
 * a SelectionCountUpdater on fetchHandler with its own mode and the shared tasks array. Mode 0
 * saves the selected entries to preferences, and mode 1 only schedules the updater. Mode 2 selects
 * every entry, and any other value deselects every entry. Each action does nothing at all once the
 * weakly held activity is gone, and selectedCount changes once for each entry whose active flag
 * flips.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DownloadTaskRunnable2 implements Runnable {
    public final int mode;
    public final WeakReference contextRef;
    public final Runnable[] tasks;
    public final DownloadPr downloader;

    public DownloadTaskRunnable2(DownloadPr pr, WeakReference reference, Runnable[] runnables, int mode) {
        this.mode = mode;
        this.downloader = pr;
        this.contextRef = reference;
        this.tasks = runnables;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                DownloadPr downloader = this.downloader;
                if ((Activity) this.contextRef.get() != null) {
                    SharedPreferences.Editor editor = downloader.getSharedPreferences("QtmUrls", 0).edit();
                    ArrayList items = this.downloader.downloadItems;
                    int count = items.size();
                    // index counts saved entries and numbers keys from 1. For example, A (active),
                    // B (inactive) and C (active, null link) give QueryUrl1=A.name,
                    // QueryName1=A.link, QueryUrl2=C.name, QueryName2=unknown and totalUrl=2.
                    int index = 0;

                    for (int i = 0; i < count; i++) {
                        // Each item has its own try, so one bad entry is skipped without stopping
                        // the save.
                        try {
                            DownloadInfo info = (DownloadInfo) items.get(i);
                            // Inactive entries and entries without a name are left out; the
                            // QueryUrl key receives the name and QueryName receives the link.
                            if (info.active && info.name != null) {
                                String link = info.link;
                                if (link == null) {
                                    link = "unknown";
                                }

                                ++index;
                                editor.putString("QueryUrl" + index, info.name);
                                editor.putString("QueryName" + index, link);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    // Higher-numbered keys left from an earlier, longer save are not removed, so
                    // readers must stop at totalUrl; commit writes synchronously before the
                    // updater is scheduled.
                    editor.putInt("totalUrl", index);
                    editor.commit();
                    downloader.fetchHandler.postDelayed(new SelectionCountUpdater(downloader,
                            tasks, 1), 300);
                }
                return;
            }
            case 1: {
                DownloadPr downloader = this.downloader;
                if ((Activity) this.contextRef.get() != null) {
                    // Changes no entry; it only schedules the updater with mode 0 after 200 ms.
                    downloader.fetchHandler.postDelayed(new SelectionCountUpdater(downloader,
                            tasks, 0), 200);
                }
                return;
            }
            case 2: {
                DownloadPr downloader = this.downloader;
                if ((Activity) this.contextRef.get() != null) {
                    ArrayList items = downloader.downloadItems;
                    // A single try wraps the loop, so an exception ends the pass early, but the
                    // updater is still posted.
                    try {
                        int size = items.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                DownloadInfo info = (DownloadInfo) items.get(i);
                                // Only entries that actually change are counted: with 5 items of
                                // which 2 are already active, selectedCount rises by 3.
                                if (!info.active) {
                                    info.active = true;
                                    items.set(i, info);
                                    downloader.selectedCount++;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    downloader.fetchHandler.postDelayed(new SelectionCountUpdater(downloader,
                            tasks, 2), 300);
                }
                return;
            }
            default: {
                DownloadPr downloader = this.downloader;
                if ((Activity) this.contextRef.get() != null) {
                    ArrayList items = downloader.downloadItems;
                    try {
                        int size = items.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                DownloadInfo info = (DownloadInfo) items.get(i);
                                if (info.active) {
                                    info.active = false;
                                    items.set(i, info);
                                    // Each deactivated entry lowers the count by one, mirroring
                                    // the select-all case.
                                    downloader.selectedCount--;
                                }
                            }
                            // Clamps the count at 0 if it was lower than the number of active
                            // entries; this check runs only for a non-empty list.
                            if (downloader.selectedCount < 0) {
                                downloader.selectedCount = 0;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    downloader.fetchHandler.postDelayed(new SelectionCountUpdater(downloader,
                            tasks, 3), 300);
                }
                return;
            }
        }
    }
}
