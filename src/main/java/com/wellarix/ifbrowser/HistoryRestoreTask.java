/*
 * Runs one of two jobs on the activity, chosen by kind, which each constructor fixes. Kind 0 posts
 * a DelayedSaveRunnable on the activity's delayHandler after a delay of index milliseconds. Kind 1
 * wipes the given preferences and the activity's page state. It then rebuilds the in-memory back
 * history for page index from that page's stored BackwardHistory, with the target URL on top, and
 * posts a MainUiUpdateRunnable on historyHandler. Both jobs act only while the weak reference
 * still yields an object.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class HistoryRestoreTask implements Runnable {

    public final int kind;
    public final MainActivity activity;
    /**
     * Checked before each job; once it yields null the task does nothing, not even the UI post.
     */
    public final WeakReference activityRef;
    /**
     * Holds the SharedPreferences for kind 1 or the Runnable[] callbacks for kind 0; run casts it
     * according to kind.
     */
    public final Object data;
    /**
     * Page number for kind 1, used in the BkPage preferences name; delay in milliseconds for kind
     * 0.
     */
    public final int index;
    public final String url;
    public final boolean flag;

    public HistoryRestoreTask(MainActivity activity, WeakReference activityRef, SharedPreferences prefs, int index, String url, boolean flag) {
        this.kind = 1;
        this.activity = activity;
        this.activityRef = activityRef;
        this.data = prefs;
        this.index = index;
        this.url = url;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Runnable[] callbacks = (Runnable[]) data;
                MainActivity activity = this.activity;
                ByteArrayInputStream stream = MainActivity.byteStream;
                activity.getClass();
                if (activityRef.get() != null) {
                    // index serves here as the delay in milliseconds, so a task built with 500
                    // posts the save half a second later.
                    activity.delayHandler.postDelayed(new DelayedSaveRunnable(activity, callbacks, url, flag, 0), index);
                }
                break;
            }
            default: {
                SharedPreferences prefs = (SharedPreferences) data;
                MainActivity ctx = this.activity;
                String targetUrl = this.url;
                ByteArrayInputStream stream = MainActivity.byteStream;
                ctx.getClass();
                if (activityRef.get() != null) {
                    String backwardKey = "";
                    int i = 0;
                    try {
                        SharedPreferences.Editor ed = prefs.edit();
                        // commit writes the cleared preferences synchronously, before the
                        // in-memory reset below.
                        ed.clear();
                        ed.commit();
                        ctx.historyIndex = 0;
                        ctx.historyTop = 0;
                        ctx.pageText = "";
                        ctx.backwardLog = new StringBuilder();
                        ctx.addedUrlLine = "";
                        ctx.forwardLog = new StringBuilder();
                        ctx.pageStateSaved = false;
                        ctx.pageReloading = false;
                        ctx.pageFinished = false;
                        ctx.pageRedirected = false;
                        ctx.pageTitle = "";
                        ctx.pageHost = "";
                        ctx.pageIcon = "";
                        ctx.pageQuery = "";
                        ctx.pageReferrer = "";
                        // Each page keeps its own preferences file named BkPage followed by the
                        // page number, e.g. BkPage2 for index 2.
                        SharedPreferences p1 = ctx.getSharedPreferences("BkPage" + index, Context.MODE_PRIVATE);
                        backwardKey = p1.getString("BackwardHistory", "");
                        boolean newValue = p1.getBoolean("Enabledesktop", false);
                        // desktopModeChanged records whether the stored setting differs from the
                        // current one, and desktopMode is replaced only in that case.
                        boolean cur = newValue != ctx.desktopMode;
                        ctx.desktopModeChanged = cur;
                        if (ctx.desktopModeChanged) {
                            ctx.desktopMode = newValue;
                        }

                        try {
                            // Blanks every slot up to historySize first, so entries from the
                            // previous page cannot survive past the rebuilt range; a slot that
                            // throws is skipped.
                            while (i < ctx.historySize) {
                                try {
                                    ctx.historyUrls.set(i, "");
                                    ctx.historyTitles.set(i, "");
                                    ctx.historyFlags.set(i, false);
                                } catch (Exception eb) {
                                }
                                i++;
                            }
                            // An empty or about:blank target leaves the history blank, with
                            // historyIndex and historyTop at 0.
                            if (!targetUrl.isEmpty() && !targetUrl.contains("about:blank")) {
                                String lines[] = backwardKey.split("\n");
                                final int size = lines.length;
                                StringBuilder sbHost = new StringBuilder();
                                // sbHost collects one newline-terminated key per URL, normalized
                                // and sanitized, and is used to drop duplicates; the target's key
                                // goes in first, so a stored copy of the target is skipped.
                                sbHost.append(MainActivity.sanitizeFileName(MainActivity.normalizeUrl(targetUrl), true, 121));
                                sbHost.append("\n");
                                ArrayList<String> nameList = new ArrayList<String>();
                                nameList.add(targetUrl);
                                ctx.backwardLog.append(targetUrl).append("\n");
                                int cc = 0;
                                for (int j = 0; j < size; j++) {
                                    try {
                                        String line = lines[j].trim();
                                        if (!line.isEmpty() && !line.contains("about:blank")) {
                                            String bbb = MainActivity.sanitizeFileName(MainActivity.normalizeUrl(line), true, 121);

                                            String host = sbHost.toString();
                                            if (!host.contains(bbb + "\n")) {
                                                sbHost.append(bbb);
                                                sbHost.append("\n");
                                                // Caps the list at historySize entries: the target
                                                // plus at most historySize - 1 stored lines. With
                                                // historySize 5, the fifth distinct stored line ends
                                                // the loop.
                                                if (cc > ctx.historySize - 2) {
                                                    break;
                                                }
                                                nameList.add(line);
                                                ctx.backwardLog.append(line).append("\n");
                                                cc++;
                                            }
                                        }
                                    } catch (Exception ec) {
                                    }
                                }
                                int k = 0;
                                // Copies nameList in reverse, so the oldest entry lands at slot 0
                                // and the target at the highest slot, where historyIndex and
                                // historyTop end. For target t and stored lines a, b, a: nameList
                                // is t, a, b and historyUrls becomes b, a, t with historyIndex 2.
                                for (int j = nameList.size() - 1; j >= 0 && k < ctx.historySize; j--) {
                                    try {
                                        ctx.historyUrls.set(k, nameList.get(j));
                                        ctx.historyIndex = k;
                                        ctx.historyTop = k;
                                        k++;
                                    } catch (Exception ignored) {
                                    }
                                }
                                // Writes the target into the top slot; the loop above has normally
                                // put it there already.
                                ctx.historyUrls.set(ctx.historyIndex, targetUrl);
                            }
                        } catch (Exception ee) {
                        }
                    } catch (Exception ea) {
                    }
                    // Runs even when any step above threw, so once the reference check passes the
                    // current URL is set and the UI update is posted.
                    ctx.currentUrl = targetUrl;
                    ctx.historyHandler.post(new MainUiUpdateRunnable(ctx, flag, 3));
                }
                break;
            }
        }
    }

    /**
     * Builds a kind 0 task; the argument order differs from the kind 1 constructor, with the delay
     * index last.
     */
    public HistoryRestoreTask(MainActivity activity, WeakReference activityRef, Runnable[] callbacks, String url, boolean flag, int index) {
        this.kind = 0;
        this.activity = activity;
        this.activityRef = activityRef;
        this.data = callbacks;
        this.url = url;
        this.flag = flag;
        this.index = index;
    }

}
