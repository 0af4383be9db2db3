/*
 * Runs one of three jobs for the main activity, chosen by action, each only while the weak
 * reference still yields an object. Action 0 parses playlist text held in url into segment URLs
 * and an AES key address, deletes the file named by fileName and posts a BrowserTaskRunnable.
 * Action 1 prepares url and shows a page 100 ms later. Any other action adds url under the name
 * fileName to the URLLIST preferences and to the front of the in-memory list, then posts a
 * MainActivityTask2.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;

public final class PlaylistTask implements Runnable {

    public final int action;
    public final MainActivity activity;
    public final WeakReference activityRef;
    public final String url;
    public final String fileName;
    public final Runnable[] callbacks;

    /**
     * Accepts any action value, whereas the five-argument constructor always builds action 1.
     */
    public PlaylistTask(int action, MainActivity activity, String url, String fileName, WeakReference activityRef, Runnable[] callbacks) {
        this.action = action;
        this.activity = activity;
        this.activityRef = activityRef;
        this.url = url;
        this.fileName = fileName;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (action) {
            case 0: {
                ByteArrayInputStream stream = MainActivity.byteStream;
                activity.getClass();
                if (activityRef.get() != null) {
                    String text = url;
                    try {
                        // Segments from an earlier playlist are dropped even when the text has no
                        // newline and nothing is parsed.
                        activity.segmentUrls.clear();

                        int n = text.indexOf("\n");

                        if (n > -1) {
                            activity.aesKeyUrl = "";
                            try {
                                // The key address is the quoted value after the first =" following
                                // AES, e.g. METHOD=AES-128,URI="k.key" gives k.key; otherwise
                                // aesKeyUrl stays empty.
                                if (text.contains("AES")) {
                                    String tc = text.substring(text.indexOf("AES"));
                                    if (tc.contains("=\"")) {
                                        tc = tc.substring(tc.indexOf("=\"") + 2);
                                        if (tc.contains("\"")) {
                                            activity.aesKeyUrl = tc.substring(0, tc.indexOf("\""));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }

                            // Reads one line per pass; text after the last newline is never
                            // examined, and clearing parsingEnabled stops the loop between lines.
                            while (n > -1 && activity.parsingEnabled) {
                                try {
                                    String k = text.substring(0, n);
                                    k = k.trim();
                                    if ((n + 1) <= text.length()) {
                                        text = text.substring(n + 1);
                                    }
                                    // Only lines containing .ts or .m4s count as segments; a
                                    // relative one is joined to a base, e.g. seg1.ts with
                                    // streamBaseUrl B becomes B followed by seg1.ts.
                                    if (k.indexOf(".ts") > -1 || k.indexOf(".m4s") > -1) {
                                        if (!k.startsWith("http")) {
                                            // Relative segments of streams from video.twimg.com
                                            // are joined to that host instead of streamBaseUrl.
                                            if (activity.streamUrl.contains("video.twimg.com")) {
                                                k = "https://video.twimg.com" + k;
                                            } else {
                                                k = activity.streamBaseUrl + k;
                                            }
                                        }
                                        activity.segmentUrls.add(k);
                                    }
                                    n = text.indexOf("\n");
                                } catch (Exception e) {
                                }
                            }
                        }
                        // The playlist file is removed after parsing, whether or not any segment
                        // was found.
                        File file = new File(fileName);
                        if (file.exists() && !file.isDirectory()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                    // Posted even when parsing threw, so the follow-up step runs once the
                    // reference check passes.
                    activity.playlistHandler.post(new BrowserTaskRunnable(activity, callbacks, 16));
                }
                break;
            }
            case 1: {
                ByteArrayInputStream stream = MainActivity.byteStream;
                activity.getClass();
                if (activityRef.get() != null) {
                    // prepareUrl runs first; the page for fileName is shown through delayHandler
                    // 100 ms later.
                    activity.prepareUrl(url);
                    activity.delayHandler.postDelayed(new ShowPageRunnable(activity, callbacks, fileName, 10), 100L);
                }
                break;
            }
            default: {
                ByteArrayInputStream stream = MainActivity.byteStream;
                activity.getClass();
                if (activityRef.get() != null) {
                    try {
                        activity.urlListChanged = true;
                        // urlListReady stays false while the entry is written and becomes true
                        // only if the steps below finish without throwing.
                        activity.urlListReady = false;
                        activity.addedUrlLine = url + "\n";
                        long timeInMillis = Calendar.getInstance().getTimeInMillis();
                        SharedPreferences prefs = activity.getSharedPreferences("URLLIST", 0);
                        // The next slot is the stored SIZE: with SIZE 3 the entry goes to Name3,
                        // URL3 and addedDate3, and SIZE, also kept in urlListSize, becomes 4.
                        activity.urlListSize = prefs.getInt("SIZE", 0);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Name" + activity.urlListSize, fileName);
                        editor.putString("URL" + activity.urlListSize, url);
                        editor.putLong("addedDate" + activity.urlListSize, timeInMillis);
                        editor.putInt("SIZE", ++activity.urlListSize);
                        editor.commit();
                        UrlItem item = new UrlItem();
                        item.name = fileName;
                        item.url = url;
                        try {
                            // A failed host parse leaves item.host unset but the item is still
                            // added.
                            item.host = MainActivity.normalizeUrl(Uri.parse(url).getHost());
                        } catch (Exception e) {
                        }
                        // Inserted at index 0, so the in-memory list runs newest first while the
                        // stored slots run oldest first.
                        activity.urlListItems.add(0, item);
                        activity.addedUrlLines = activity.addedUrlLines + activity.addedUrlLine;
                        activity.urlListReady = true;
                        activity.urlListPending = false;
                    } catch (Exception e) {
                    }
                    activity.urlListHandler.post(new MainActivityTask2(activity, callbacks, 18));
                }
                break;
            }
        }
    }

    public PlaylistTask(MainActivity activity, String url, String fileName, WeakReference activityRef, Runnable[] callbacks) {
        this.action = 1;
        this.activity = activity;
        this.activityRef = activityRef;
        this.url = url;
        this.callbacks = callbacks;
        this.fileName = fileName;
    }

}
