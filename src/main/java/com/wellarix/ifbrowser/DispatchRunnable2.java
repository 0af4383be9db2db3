/*
 * Bundles several unrelated jobs into one Runnable: the constructor used fixes mode, and run()
 * reinterprets the untyped Object fields by casting them for that mode. Mode 0 starts a download
 * thread, mode 1 deletes a bookmark from SharedPreferences, mode 2 queues download names in Pages
 * and posts a TaskRunnable, and mode 3 turns an encoded string into a Bundle for restoring a
 * WebView. Mode 4 takes the next URL from a pending list and posts a PageLoader, and mode 5 and
 * any other mode react to a message string sent back from a page script. Modes 1, 3 and 4 do
 * nothing once their weakly referenced activity is gone.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.base.BaseActivity;

import java.io.ByteArrayInputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Three constructors fix this to 1, 4 and 3, while the other two take it as an argument; run()
     * switches on it, and any value outside 0 to 5 falls into the default branch.
     */
    public final int mode;
    public final Object owner;
    /**
     * Holds a WeakReference to the activity in modes 1, 3 and 4, the String[] of URLs in modes 0
     * and 2, and the WebView in mode 5 and the default branch; the other Object fields shift
     * meaning the same way, so each cast in run() must match the constructor that set the mode.
     */
    public final Object ref;
    public final Object prefs;
    public final Object text;
    public final Object editor;
    public final Object runnables;
    /**
     * In mode 2 it bounds the URL loop, and in modes 4, 5 and the default it indexes per-page
     * lists in Pages; modes 0, 1 and 3 only pass it on to the task they create.
     */
    public final int count;

    /**
     * Builds the mode 1 job, which deletes the bookmark whose stored URL equals text, reading
     * through prefs and writing through editor.
     */
    public DispatchRunnable2(MainActivity activity, WeakReference activityRef, SharedPreferences prefs, String text, SharedPreferences.Editor editor, Runnable[] runnables, int count) {
        this.mode = 1;
        this.owner = activity;
        this.ref = activityRef;
        this.prefs = prefs;
        this.text = text;
        this.editor = editor;
        this.runnables = runnables;
        this.count = count;
    }

    @Override
    public final void run() {
        int count = this.count;
        int mode = this.mode;
        // Only mode 2 fills this; there it names the first queued file.
        String firstName = "";
        Object rawOwner = this.owner;
        Object rawRef = this.ref;
        Object rawPrefs = this.prefs;
        Object rawText = this.text;
        Object rawEditor = this.editor;
        Object rawRunnables = this.runnables;
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) rawOwner;
                Runnable[] runnables = (Runnable[]) rawRunnables;
                String[] urls = (String[]) rawRef;
                String fileNamePrefix = (String) rawText;
                String tag = (String) rawPrefs;
                String mimeType = (String) rawEditor;
                // Cancels the pending runnables[0] on taskHandler before the download starts, so
                // that posted copy no longer runs.
                activity.taskHandler.removeCallbacks(runnables[0]);
                WeakReference activityRef = new WeakReference<>(activity);
                // The one-slot array is filled after construction, so the task holds a reference
                // to its own instance through the array it was given.
                Runnable[] selfRef = new Runnable[1];
                selfRef[0] = new DownloadTaskRunnable(activity, activityRef, count, urls, fileNamePrefix, tag, mimeType, selfRef);
                Runnable runnable = selfRef[0];
                // The download runs on a new thread, not on the thread running this Runnable.
                new Thread(runnable).start();
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) rawOwner;
                Reference activityRef = (WeakReference) rawRef;
                SharedPreferences prefs = (SharedPreferences) rawPrefs;
                String url = (String) rawText;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) rawEditor;
                Runnable[] runnables = (Runnable[]) rawRunnables;
                ByteArrayInputStream stream = MainActivity.byteStream;
                activity.getClass();
                if ((Activity) activityRef.get() != null) {
                    // bookmarkRemoved starts false and turns true only after a matching entry has
                    // been deleted and committed.
                    activity.bookmarksEdited = true;
                    activity.bookmarkRemoved = false;
                    // Bookmarks live as indexed keys Name<i>, URL<i> and addedDate<i>, with the
                    // total under SIZE; the scan stops at the first index whose non-empty URL
                    // equals url, or at bookmarkCount when none matches, in which case nothing is
                    // changed.
                    int index = 0;
                    while (true) {
                        Exception error;
                        removed: {
                            outOfRange: {
                                try {
                                    if (index >= activity.bookmarkCount) break;
                                } catch (Exception ex) {
                                    error = ex;
                                    break;
                                }
                                matched: {
                                    shiftFailed: {
                                        int next;
                                        int total;
                                        Exception error2;
                                        try {
                                            String storedUrl = prefs.getString("URL" + index, "");
                                            // Empty stored URLs never match, so an empty url
                                            // removes nothing.
                                            if (storedUrl.isEmpty() || !url.equals(storedUrl)) break matched;
                                            next = index + 1;
                                            total = activity.bookmarkCount;
                                        } catch (Exception ex) {
                                            error2 = ex;
                                            break shiftFailed;
                                        }
                                        // Every later entry is copied one slot down. Example: with
                                        // four bookmarks and a match at index 1, entries 2 and 3
                                        // move to slots 1 and 2, the Name3 and URL3 keys are then
                                        // removed, and SIZE becomes 3.
                                        if (next < total) {
                                            while (true) {
                                                try {
                                                    if (next >= activity.bookmarkCount) break;
                                                } catch (Exception ex) {
                                                    error2 = ex;
                                                    break shiftFailed;
                                                }
                                                try {
                                                    String storedUrl = prefs.getString("URL" + next, "");
                                                    String storedName = prefs.getString("Name" + next, "");
                                                    // -1 is written back when an entry has no stored
                                                    // addedDate.
                                                    long addedDate = prefs.getLong("addedDate" + next, -1L);
                                                    StringBuilder builder = new StringBuilder().append("Name");
                                                    int prev = next - 1;
                                                    editor.putString(builder.append(prev).toString(), storedName);
                                                    editor.putString("URL" + prev, storedUrl);
                                                    editor.putLong("addedDate" + prev, addedDate);
                                                } catch (Exception ex) {
                                                    // skip
                                                }
                                                try {
                                                    next++;
                                                } catch (Exception ex) {
                                                    error2 = ex;
                                                    break shiftFailed;
                                                }
                                            }
                                        }
                                        // If any step in this block throws, the match counts as
                                        // not removed and the scan goes on with the next index; a
                                        // failure in the shifting loop's header does the same.
                                        try {
                                            editor.remove("Name" + (activity.bookmarkCount - 1));
                                            editor.remove("URL" + (activity.bookmarkCount - 1));
                                            editor.putInt("SIZE", activity.bookmarkCount - 1);
                                            // commit() writes synchronously, so the shifted
                                            // entries and the new SIZE are stored before the
                                            // in-memory copies are updated.
                                            editor.commit();
                                            String line = url + "\n";
                                            // Every occurrence of the URL followed by a newline is
                                            // dropped from the newline-separated bookmarkUrls
                                            // string.
                                            activity.bookmarkUrls = activity.bookmarkUrls.replace(line, "");
                                            activity.bookmarkRemoved = true;
                                            break removed;
                                        } catch (Exception ex) {
                                            // move on to the next entry
                                        }
                                    }
                                }
                                // Reached when this index did not match or its removal failed.
                                index++;
                                continue;
                            }
                        }
                        try {
                            // Runs only after a successful removal; the in-memory count drops by
                            // one but never below zero.
                            if (--activity.bookmarkCount < 0) {
                                activity.bookmarkCount = 0;
                            }
                        } catch (Exception ex) {
                            error = ex;
                            break;
                        }
                        ArrayList list = activity.bookmarkEntries;
                        int next;
                        try {
                            next = list.size() - 1;
                        } catch (Exception ex) {
                            error = ex;
                            break;
                        }
                        // Scans from the end and removes at most one entry, the last one whose
                        // title equals url.
                        for (; next >= 0; next--) {
                            try {
                                String title = ((QueryEntry) list.get(next)).title;
                                if (title != null && !title.isEmpty() && url.equals(title)) {
                                    list.remove(next);
                                    break;
                                }
                            } catch (Exception ex) {
                                // skip
                            }
                        }
                        break;
                    }
                    // TabUpdateTask in mode 3 is posted to uiHandler whether or not a bookmark was
                    // removed; bookmarkRemoved tells which.
                    activity.uiHandler.post(new TabUpdateTask(activity, runnables, count, 3));
                    return;
                }
                return;
            }
            case 2: {
                Pages pages = (Pages) rawOwner;
                Runnable[] runnables = (Runnable[]) rawRunnables;
                String[] urls = (String[]) rawRef;
                String fileNamePrefix = (String) rawText;
                String tag = (String) rawPrefs;
                String mimeType = (String) rawEditor;
                Handler hideHandler = pages.hideHandler2;
                // Cancels the pending runnables[0] on hideHandler2 before the new downloads are
                // queued.
                hideHandler.removeCallbacks(runnables[0]);
                String firstUrl = "";
                // Only the first count URLs are read; an entry that is null or past the end of
                // urls throws and is skipped by the catch, and a blank one is skipped by the
                // isEmpty check.
                for (int index = 0; index < count; index++) {
                    try {
                        String url = urls[index].trim();
                        if (!url.isEmpty()) {
                            // Each queued URL is inserted at the front of downloadNames, and its
                            // mimeType and file name at the front of downloadSizes and
                            // downloadUrls.
                            pages.downloadNames.add(0, url);
                            String base;
                            // Example: with an empty prefix and tag "abc", the base is
                            // "Tiktok_abc_".
                            if (fileNamePrefix != null && !fileNamePrefix.isEmpty()) base = fileNamePrefix;
                            else base = "Tiktok_" + tag + "_";
                            String fileName;
                            // TikTok URLs carrying the audio key or the video type get base plus
                            // ".mp3" with no index, so several such URLs in one batch share a
                            // name; TikTok image URLs get base, index and ".jpeg", e.g.
                            // "Tiktok_abc_2.jpeg" at index 2; all others take their extension from
                            // getFileExtension.
                            if (url.contains("tiktok") && (url.contains(pages.audioMp3Key) || url.contains(pages.videoMp4Type))) {
                                fileName = base + ".mp3";
                            } else if (url.contains("tiktok") && url.contains(pages.imageKey)) {
                                fileName = base + index + ".jpeg";
                            } else {
                                fileName = base + index + MainActivity.getFileExtension(url, pages.cdnBaseUrl, pages);
                            }
                            pages.downloadSizes.add(0, mimeType);
                            pages.downloadLog.append(url).append("\n");
                            pages.downloadUrls.add(0, fileName);
                            // firstUrl and firstName stay empty unless the URL at index 0 is
                            // non-blank.
                            if (index == 0) {
                                firstUrl = url;
                                firstName = fileName;
                            }
                        }
                    } catch (Exception ex) {
                        // skip
                    }
                }
                // TaskRunnable receives the first URL and file name and runs 100 ms later on
                // hideHandler2.
                hideHandler.postDelayed(new TaskRunnable(pages, runnables, firstUrl, firstName, mimeType), 100L);
                return;
            }
            case 3: {
                Pages pages = (Pages) rawOwner;
                Reference activityRef = (WeakReference) rawRef;
                String encoded = (String) rawText;
                Runnable[] runnables = (Runnable[]) rawRunnables;
                WebView webView = (WebView) rawPrefs;
                ImageButton button = (ImageButton) rawEditor;
                int defaultMode = Pages.DEFAULT_MODE;
                pages.getClass();
                // Nothing is decoded or posted once the activity has been collected.
                if ((Activity) activityRef.get() != null) {
                    Parcel parcel = Parcel.obtain();
                    // The decoded bytes are unmarshalled into a Parcel, rewound to the start and
                    // read back into a Bundle before the size check.
                    byte[] bytes = MainActivity.decodeBytes(encoded);
                    parcel.unmarshall(bytes, 0, bytes.length);
                    parcel.setDataPosition(0);
                    Bundle bundle = new Bundle();
                    bundle.readFromParcel(parcel);
                    // Size is measured on the raw decoded bytes. Values
                    // from 11 up to 5242879 (5 MiB minus one) restore the saved state; anything
                    // else falls back to the plain load.
                    long size = bytes.length;
                    Handler rateHandler = pages.rateHandler;
                    if (size > 10L && size < 5242880L) {
                        // TaskRunnable in mode 20 receives the Bundle to restore the WebView; the
                        // parcel is recycled in both branches after the post.
                        rateHandler.post(new TaskRunnable(pages, runnables, webView, bundle, button, 20));
                        parcel.recycle();
                    } else {
                        // CheckTask gets count in place of the Bundle.
                        rateHandler.post(new CheckTask(pages, runnables, webView, count, button));
                        parcel.recycle();
                    }
                }
                return;
            }
            case 4: {
                Pages pages = (Pages) rawOwner;
                Reference activityRef = (WeakReference) rawRef;
                Runnable[] runnables = (Runnable[]) rawRunnables;
                ImageView imageView = (ImageView) rawText;
                EditText editText = (EditText) rawPrefs;
                WebView webView = (WebView) rawEditor;
                int defaultMode = Pages.DEFAULT_MODE;
                pages.getClass();
                if ((Activity) activityRef.get() != null) {
                    // pendingUrls holds, at index count, a block of newline-separated URLs; each
                    // run takes its first line.
                    ArrayList lines = pages.pendingUrls;
                    String firstLine;
                    boolean isMedia;
                    done: {
                        String rawLine;
                        hasLine: {
                            noNewline: {
                                int newline;
                                lineFound: {
                                    try {
                                        // If count is out of range, the catch leaves the list
                                        // untouched and the result is an empty line that is not
                                        // media.
                                        rawLine = (String) lines.get(count);
                                        // An entry that is blank or holds no newline is
                                        // cleared, so it yields an empty first line and is never
                                        // treated as media.
                                        if (!rawLine.trim().isEmpty() && rawLine.contains("\n")) {
                                            if (rawLine.contains("\n")) {
                                                newline = rawLine.indexOf("\n");
                                                break lineFound;
                                            } else break noNewline;
                                        } else {
                                            lines.set(count, "");
                                        }
                                    } catch (Exception ex) {
                                        // skip
                                    }
                                    firstLine = "";
                                    isMedia = false;
                                    break done;
                                }
                                try {
                                    firstLine = rawLine.substring(0, newline).trim();
                                    break hasLine;
                                } catch (Exception ex) {
                                    // skip
                                }
                            }
                            // A failed substring leaves an empty line, which the checks below
                            // treat as not http.
                            firstLine = "";
                        }
                        try {
                            // This redirect form is replaced by the site root; the replacement
                            // still starts with http, so it is consumed and checked below.
                            if (firstLine.startsWith("https://m.facebook.com/?wtsid=rdr")) {
                                firstLine = "https://m.facebook.com/";
                            }
                            if (firstLine.startsWith("http")) {
                                lines.set(count, rawLine.substring(rawLine.indexOf("\n") + 1));
                                // matchesBlockList2 decides the flag handed to PageLoader.
                                isMedia = pages.matchesBlockList2(firstLine);
                            } else {
                                isMedia = false;
                            }
                        } catch (Exception ex) {
                            isMedia = false;
                        }
                    }
                    // PageLoader is posted on rateHandler even when the line is empty.
                    pages.rateHandler.post(new PageLoader(pages, runnables, firstLine, isMedia, imageView, count, editText, webView));
                }
                return;
            }
            case 5: {
                // owner is a PageHolder here; runnables holds the button shown when a video is
                // found, ref the WebView, prefs the address field and editor a second button.
                PageHolder holder = (PageHolder) rawOwner;
                String message = (String) rawText;
                View view = (ImageButton) rawRunnables;
                WebView webView = (WebView) rawRef;
                EditText editText = (EditText) rawPrefs;
                ImageButton button = (ImageButton) rawEditor;
                Pages pages = holder.pages;
                // A null message skips all handling, but pending navHandler work is still cleared
                // at the end.
                if (message != null) {
                    handled: {
                        Exception error;
                        // The URL is taken after the 8-character tag and trimmed; when isMediaUrl
                        // accepts it, it is stored at index count of pageMediaBackup and the
                        // button is shown, 0 being View.VISIBLE.
                        if (message.startsWith("#VidUrl:")) {
                            videoBlock: {
                                try {
                                    String videoUrl = message.substring(message.indexOf("#VidUrl:") + 8).trim();
                                    int defaultMode = Pages.DEFAULT_MODE;
                                    // A rejected URL skips only the store and the button; the
                                    // scripts below are still stopped.
                                    if (!pages.isMediaUrl("", videoUrl, true)) break videoBlock;
                                    pages.pageMediaBackup.set(count, videoUrl);
                                } catch (Exception ex) {
                                    // An exception from isMediaUrl or the list set ends handling
                                    // without stopping any script.
                                    error = ex;
                                    break handled;
                                }
                                try {
                                    view.setVisibility(0);
                                } catch (Exception ex) {
                                    // skip
                                }
                            }
                            noBackup: {
                                try {
                                    // scriptIn2 is stopped only when secondScript is non-empty,
                                    // and scriptIn1 only when lastSearchUrl is non-empty.
                                    if (pages.secondScript.isEmpty()) break noBackup;
                                } catch (Exception ex) {
                                    error = ex;
                                    break handled;
                                }
                                try {
                                    webView.evaluateJavascript("scriptIn2.stop();", null);
                                } catch (Exception ex) {
                                    // skip
                                }
                            }
                            try {
                                if (!pages.lastSearchUrl.isEmpty()) {
                                    webView.evaluateJavascript("scriptIn1.stop();", null);
                                }
                            } catch (Exception ex) {
                                error = ex;
                            }
                        } else if (editText.getText().toString().contains("facebook.")) {
                            // These branches run only when the address field contains "facebook.";
                            // an "#Error:" message passes the text after the 7-character tag to
                            // startMediaUrlTask with index count.
                            if (message.startsWith("#Error:")) {
                                try {
                                    Pages.startMediaUrlTask(count, pages, message.substring(message.indexOf("#Error:") + 7));
                                } catch (Exception ex) {
                                    error = ex;
                                }
                            } else if (message.contains("scontent") && message.contains(".jpg?")) {
                                try {
                                    int defaultMode = Pages.DEFAULT_MODE;
                                    // scontent links with a .jpg query go to handleWebViewUrl
                                    // together with the WebView.
                                    pages.handleWebViewUrl(webView, message);
                                } catch (Exception ex) {
                                    error = ex;
                                }
                            } else if (message.contains("mp4") || message.contains("fbcdn.net") || message.contains("ifpphttp")) {
                                try {
                                    // An mp4 link is recorded in pageLinks at count and the button
                                    // shown, unless it contains draftText or starts with
                                    // "#Embbed:"; a fbcdn.net or ifpphttp message without mp4 is
                                    // not recorded, but FBscript is still stopped.
                                    if (!message.contains(pages.draftText) && message.contains("mp4") && !message.startsWith("#Embbed:")) {
                                        view.setVisibility(0);
                                        pages.pageLinks.set(count, message);
                                    }
                                } catch (Exception ex) {
                                    // skip
                                }
                                try {
                                    webView.evaluateJavascript("FBscript.stop();", null);
                                } catch (Exception ex) {
                                    error = ex;
                                }
                            }
                        } else if (message.contains("#%0A")) {
                            // Checked only when the address field lacks "facebook."; "%0A" is the
                            // percent-encoded line feed. The message goes to PageLoadTask2 in mode
                            // 7 on a new thread, with a WeakReference to pages.
                            WeakReference pageRef;
                            Runnable[] runnables;
                            try {
                                pageRef = new WeakReference<>(pages);
                                runnables = new Runnable[1];
                            } catch (Exception ex) {
                                error = ex;
                                break handled;
                            }
                            try {
                                runnables[0] = new PageLoadTask2(holder, pageRef, message, count, button, webView, 7);
                                Runnable runnable = runnables[0];
                                new Thread(runnable).start();
                            } catch (Exception ex) {
                                // skip
                            }
                        }
                    }
                }
                // Clears every pending callback and message on navHandler, whatever the message
                // was.
                pages.navHandler.removeCallbacksAndMessages(null);
                return;
            }
            default: {
                // Handles messages as mode 5 does, for a TabHolder2 owner that reaches Pages
                // through holder.tab; here the WebView is cast to CCWebView and the "#%0A" task
                // runs in mode 8.
                TabHolder2 holder = (TabHolder2) rawOwner;
                String message = (String) rawText;
                View view = (ImageButton) rawRunnables;
                WebView webView = (CCWebView) rawRef;
                EditText editText = (EditText) rawPrefs;
                ImageButton button = (ImageButton) rawEditor;
                WebPagerAdapter adapter = holder.tab;
                if (message != null) {
                    handled: {
                        Exception error;
                        if (message.startsWith("#VidUrl:")) {
                            String videoUrl;
                            boolean isMedia;
                            try {
                                videoUrl = message.substring(message.indexOf("#VidUrl:") + 8).trim();
                                Pages pages = adapter.pages;
                                int defaultMode = Pages.DEFAULT_MODE;
                                // isMediaUrl runs before any state changes; if it throws, no
                                // script is stopped.
                                isMedia = pages.isMediaUrl("", videoUrl, true);
                            } catch (Exception ex) {
                                error = ex;
                                break handled;
                            }
                            Pages pages = adapter.pages;
                            noBackup: {
                                try {
                                    if (!isMedia) break noBackup;
                                    pages.pageMediaBackup.set(count, videoUrl);
                                } catch (Exception ex) {
                                    error = ex;
                                    break handled;
                                }
                                try {
                                    view.setVisibility(0);
                                } catch (Exception ex) {
                                    // skip
                                }
                            }
                            noDraft: {
                                try {
                                    if (pages.secondScript.isEmpty()) break noDraft;
                                } catch (Exception ex) {
                                    error = ex;
                                    break handled;
                                }
                                try {
                                    webView.evaluateJavascript("scriptIn2.stop();", null);
                                } catch (Exception ex) {
                                    // skip
                                }
                            }
                            try {
                                if (!pages.lastSearchUrl.isEmpty()) {
                                    webView.evaluateJavascript("scriptIn1.stop();", null);
                                }
                            } catch (Exception ex) {
                                error = ex;
                            }
                        } else if (editText.getText().toString().contains("facebook.")) {
                            if (message.startsWith("#Error:")) {
                                try {
                                    Pages.startMediaUrlTask(count, adapter.pages, message.substring(message.indexOf("#Error:") + 7));
                                } catch (Exception ex) {
                                    error = ex;
                                }
                            } else if (message.contains("scontent") && message.contains(".jpg?")) {
                                try {
                                    Pages pages = adapter.pages;
                                    int defaultMode = Pages.DEFAULT_MODE;
                                    pages.handleWebViewUrl(webView, message);
                                } catch (Exception ex) {
                                    error = ex;
                                }
                            } else if (message.contains("mp4") || message.contains("fbcdn.net") || message.contains("ifpphttp")) {
                                try {
                                    if (!message.contains(adapter.pages.draftText) && message.contains("mp4") && !message.startsWith("#Embbed:")) {
                                        view.setVisibility(0);
                                        adapter.pages.pageLinks.set(count, message);
                                    }
                                } catch (Exception ex) {
                                    // skip
                                }
                                try {
                                    webView.evaluateJavascript("FBscript.stop();", null);
                                } catch (Exception ex) {
                                    error = ex;
                                }
                            }
                        } else if (message.contains("#%0A")) {
                            WeakReference pageRef;
                            Runnable[] runnables;
                            try {
                                Pages pages = adapter.pages;
                                pageRef = new WeakReference<>(pages);
                                runnables = new Runnable[1];
                            } catch (Exception ex) {
                                error = ex;
                                break handled;
                            }
                            try {
                                runnables[0] = new PageLoadTask2(holder, pageRef, message, count, button, webView, 8);
                                Runnable runnable = runnables[0];
                                new Thread(runnable).start();
                            } catch (Exception ex) {
                                // skip
                            }
                        }
                    }
                }
                // As in mode 5, pending navHandler work is cleared even for a null message.
                adapter.pages.navHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Builds the mode 4 job that loads the next pending URL at index count; imageView is kept in
     * text, editText in prefs and webView in editor.
     */
    public DispatchRunnable2(Pages pages, WeakReference activityRef, int count, Runnable[] runnables, ImageView imageView, EditText editText, CCWebView webView) {
        this.mode = 4;
        this.owner = pages;
        this.ref = activityRef;
        this.count = count;
        this.runnables = runnables;
        this.text = imageView;
        this.prefs = editText;
        this.editor = webView;
    }

    /**
     * Builds the mode 3 job; text holds the encoded saved state, webView goes to prefs and button
     * to editor.
     */
    public DispatchRunnable2(Pages pages, WeakReference activityRef, String text, Runnable[] runnables, CCWebView webView, ImageButton button, int count) {
        this.mode = 3;
        this.owner = pages;
        this.ref = activityRef;
        this.text = text;
        this.runnables = runnables;
        this.prefs = webView;
        this.editor = button;
        this.count = count;
    }

    /**
     * mode is expected to be 0, where run() casts the owner to MainActivity, or 2, where it casts
     * it to Pages; urls is kept in ref, fileNamePrefix in text, tag in prefs and mimeType in
     * editor.
     */
    public DispatchRunnable2(BaseActivity activity, Runnable[] runnables, int count, String[] urls, String fileNamePrefix, String tag, String mimeType, int mode) {
        this.mode = mode;
        this.owner = activity;
        this.runnables = runnables;
        this.count = count;
        this.ref = urls;
        this.text = fileNamePrefix;
        this.prefs = tag;
        this.editor = mimeType;
    }

    /**
     * The mode is passed in; 5 expects a PageHolder as owner and any other value a
     * TabHolder2. button fills the runnables slot.
     */
    public DispatchRunnable2(Object owner, String message, int count, ImageButton button, WebView webView, EditText editText, ImageButton editorButton, int mode) {
        // webView is kept in ref, editText in prefs and editorButton in editor, matching the casts
        // in mode 5 and the default branch.
        this.mode = mode;
        this.owner = owner;
        this.text = message;
        this.count = count;
        this.runnables = button;
        this.ref = webView;
        this.prefs = editText;
        this.editor = editorButton;
    }
}
