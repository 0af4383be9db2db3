/*
 * Runs one of many small jobs picked by an integer kind. Each job works on up to four untyped
 * arguments: the constructor stores them and run() casts them to the types that kind expects. Most
 * jobs first check a WeakReference to an activity and do nothing once it has been cleared. Several
 * others take a one-element Runnable array and remove the Runnable in its slot from a Handler
 * before working. The heavier jobs unpack an archive, rename a file and patch the lists that show
 * it, load lock and ad preferences, build the room list, clear browsing data, scan page text for
 * video links, and run MainActivity startup and resume logic. Most jobs end by posting a follow-up
 * Runnable of a given kind to a Handler owned by the host, sometimes after a short delay.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * An immutable task descriptor: the four Object fields carry arguments specific to each kind, and
 * taskKind picks the branch of run(). Instances are posted to Handlers or handed to new Threads.
 * Because the fields are final, a task always runs with the arguments it was built with.
 */
public final class WebTask implements Runnable {
    /**
     * Picks the case in run(). Values 0 through 28 have their own cases; any other value falls
     * through to the default branch, which runs refreshRoomItems.
     */
    public final int taskKind;
    /**
     * The object whose Handler gets the follow-up work. Its type depends on taskKind: DownloadPr
     * for 0, DownloadPreview for 1, GallaryA for 2 and 3, LinkList for 5 to 7, MainActivity for 10
     * to 24, and other helper types for 4, 8 and 25 upward.
     */
    public final Object host;
    /**
     * Usually a WeakReference to an activity that gates the work. For kinds 11, 16 and 23 it is a
     * Runnable holder, for 14 a saved Bundle, for 17 an Intent, for 20 a hit-test result and for
     * 24 a URL string.
     */
    public final Object ref;
    /**
     * Third argument for the chosen kind. Several kinds pass a one-element Runnable array here,
     * which is handed on to the follow-up task.
     */
    public final Object payload;
    /**
     * Fourth argument for the chosen kind, for example the view, list, pager, checkbox or file
     * that the follow-up task works on.
     */
    public final Object extra;

    /**
     * Stores the arguments without checking them; taskKind comes last here but is the first field.
     * Nothing is cast until run(), so a wrong argument type shows up as a ClassCastException at
     * run time, not at construction.
     */
    public WebTask(Object host, Object ref, Object payload, Object extra, int taskKind) {
        this.taskKind = taskKind;
        this.host = host;
        this.ref = ref;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Each case casts the fields to the types its kind expects, does its work and returns. In
        // the cases gated by a WeakReference, nothing is posted once the referenced activity has
        // been collected, so the follow-up never runs for a destroyed screen.
        switch (taskKind) {
            case 0: {
                DownloadPr downloadPr = (DownloadPr) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                TextView textView = (TextView) payload;
                ProgressBar progressBar = (ProgressBar) extra;
                // Kind 0 only forwards the text view and progress bar to a DownloadTask of kind 3,
                // posted on the DownloadPr's progressHandler after 100 ms.
                if (activityRef.get() != null) {
                    downloadPr.progressHandler.postDelayed(new DownloadTask(downloadPr, textView, progressBar, 3), 100L);
                }
                return;
            }
            case 1: {
                DownloadPreview preview = (DownloadPreview) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                Runnable[] runnables = (Runnable[]) payload;
                View view = (View) extra;
                // Kind 1 forwards the Runnable holder and view to a DownloadTask of kind 4 on
                // previewHandler after 200 ms.
                if (activityRef.get() != null) {
                    preview.previewHandler.postDelayed(new DownloadTask(preview, runnables, view, 4), 200L);
                }
                return;
            }
            case 2: {
                GallaryA gallery = (GallaryA) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                ParcelFileDescriptor descriptor = (ParcelFileDescriptor) payload;
                Runnable[] runnables = (Runnable[]) extra;
                if (activityRef.get() != null) {
                    // Two copies of the same path are kept on purpose. targetDir can move into a
                    // timestamped subfolder when a directory entry collides, while baseDir stays
                    // fixed as the root that every extracted path must stay inside.
                    String targetDir = gallery.unzipPath;
                    String baseDir = gallery.unzipPath;
                    try {
                        // One buffer of 831,488 bytes is reused for the data copy of every entry
                        // in the archive.
                        byte[] buffer = new byte[831488];
                        // The archive is read straight from the descriptor's file descriptor, so
                        // the descriptor must stay open for the whole loop.
                        FileInputStream fileStream = new FileInputStream(descriptor.getFileDescriptor());
                        ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(fileStream));
                        ZipEntry entry = zipStream.getNextEntry();
                        // An archive with no first entry is marked as failed. The completion task
                        // below is still posted in that case.
                        if (entry == null) {
                            gallery.unzipFailed = true;
                        }
                        while (entry != null) {
                            // Entry names may be encrypted. decrypt is tried first; an
                            // IllegalArgumentException or a null result falls back to the raw
                            // entry name.
                            CipherHelper nameDecoder = gallery.cipherHelper;
                            if (!entry.isDirectory()) {
                                String entryName;
                                try {
                                    entryName = nameDecoder.decrypt(entry.getName());
                                } catch (IllegalArgumentException notEncrypted) {
                                    entryName = null;
                                }
                                if (entryName == null) {
                                    entryName = entry.getName();
                                }
                                // Canonicalising resolves ".." segments and symbolic links before
                                // the containment check. For example, with targetDir /sdcard/out/
                                // and an entry named ../x.jpg, the canonical path is
                                // /sdcard/x.jpg, which fails isInsideDir, so the entry is skipped
                                // without writing anything.
                                String canonicalPath = new File(targetDir + entryName).getCanonicalPath();
                                if (!isInsideDir(baseDir, canonicalPath)) {
                                    entry = zipStream.getNextEntry();
                                    continue;
                                }
                                // Splits the canonical path at its last "/" into folder and file
                                // name: /sdcard/out/a/b.jpg gives folder /sdcard/out/a and name
                                // b.jpg. The folder chain is created first because a ZIP may list
                                // a file before, or without, its directory entries.
                                String fileName = canonicalPath.substring(canonicalPath.lastIndexOf("/") + 1);
                                String parentDir = canonicalPath.substring(0, canonicalPath.lastIndexOf("/"));
                                new File(parentDir).mkdirs();
                                File file = new File(parentDir, fileName);
                                // An existing file is never opened for writing. The new name
                                // starts with ten digits for month, day, 12-hour hour, minute and
                                // second, then an underscore and the original name, so it only
                                // changes once per second.
                                if (file.exists()) {
                                    // Prefix a timestamp so an existing file is not overwritten
                                    String uniqueName = new SimpleDateFormat("MMddhhmmss", Locale.getDefault())
                                            .format(Long.valueOf(Calendar.getInstance().getTimeInMillis()))
                                            + "_" + fileName;
                                    file = new File(parentDir, uniqueName);
                                    file.createNewFile();
                                } else {
                                    file.createNewFile();
                                }
                                FileOutputStream output = new FileOutputStream(file);
                                // Copies the current entry until read returns -1.
                                // ZipInputStream.read stops at the end of the current entry, so
                                // this loop never runs into the next file's data.
                                int count = 1;
                                while (count > 0) {
                                    count = zipStream.read(buffer);
                                    if (count <= 0) {
                                        break;
                                    }
                                    output.write(buffer, 0, count);
                                }
                                // Each output stream is closed before the next entry is read, so
                                // only one output file is open at a time.
                                output.close();
                            } else {
                                String entryName;
                                try {
                                    entryName = nameDecoder.decrypt(entry.getName());
                                } catch (IllegalArgumentException notEncrypted) {
                                    entryName = null;
                                }
                                if (entryName == null) {
                                    entryName = entry.getName();
                                }
                                // Directory entries get the same decrypt-with-fallback and
                                // containment check as files, using the canonical form of
                                // targetDir plus the entry name.
                                File dir = new File(targetDir + entryName);
                                if (!isInsideDir(baseDir, dir.getCanonicalPath())) {
                                    entry = zipStream.getNextEntry();
                                    continue;
                                }
                                // When the directory already exists, targetDir itself is changed
                                // to a new timestamped subfolder. Every later entry in the archive
                                // then lands under that folder, and the final targetDir is what
                                // ends up in lastUnzipPath.
                                if (dir.exists()) {
                                    targetDir = targetDir + new SimpleDateFormat("MMddhhmmss", Locale.getDefault())
                                            .format(Long.valueOf(Calendar.getInstance().getTimeInMillis()))
                                            + "_" + entryName + "/";
                                    new File(targetDir).mkdir();
                                } else {
                                    dir.mkdir();
                                }
                            }
                            entry = zipStream.getNextEntry();
                        }
                    } catch (Exception e) {
                        gallery.unzipFailed = true;
                    }
                    // lastUnzipPath is set only on success. GallaryActionTask of kind 2 is posted
                    // after 10 ms in both outcomes, with unzipFailed telling them apart.
                    if (!gallery.unzipFailed) {
                        gallery.lastUnzipPath = targetDir;
                    }
                    gallery.galleryHandler.postDelayed(new GallaryActionTask(gallery, runnables, 2), 10L);
                }
                return;
            }
            case 3: {
                GallaryA gallery = (GallaryA) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                Runnable[] runnables = (Runnable[]) payload;
                EditText editText = (EditText) extra;
                // Kind 3 forwards the Runnable holder and edit text to a DownloadTask of kind 6 on
                // galleryHandler after 150 ms.
                if (activityRef.get() != null) {
                    gallery.galleryHandler.postDelayed(new DownloadTask(gallery, runnables, editText, 6), 150L);
                }
                return;
            }
            case 4: {
                androidx.appcompat.widget.c_2 renameHost = (androidx.appcompat.widget.c_2) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                String newName = (String) payload;
                Runnable[] runnables = (Runnable[]) extra;
                // The gallery is reached through the rename host's owner field. Its renameFrom and
                // renameTo paths must already be set before this task runs, because the rename
                // reads only those fields and takes just the display name from payload.
                GallaryA gallery = (GallaryA) renameHost.owner;
                if (activityRef.get() != null) {
                    // Every break out of this labelled block skips the remaining rename steps but
                    // still reaches the RunnableTask post below. So the caller gets exactly one
                    // kind 5 callback whenever the activity is alive, whatever the outcome.
                    rename: {
                        int index;
                        try {
                            // Both result flags are cleared first, so a skipped or failed rename
                            // leaves them false for the follow-up task.
                            gallery.typeChanged = false;
                            gallery.renamed = false;
                            // Identical source and target paths count as nothing to do; renamed
                            // stays false and no file is touched.
                            if (gallery.renameFrom.equals(gallery.renameTo)) {
                                break rename;
                            }
                            File file = new File(gallery.renameFrom);
                            gallery.renameIsDirectory = file.isDirectory();
                            File target = new File(gallery.renameTo);
                            // File.renameTo reports failure by returning false rather than
                            // throwing, and that false result ends the block with renamed still
                            // false.
                            gallery.renamed = file.renameTo(target);
                            if (!gallery.renamed) {
                                break rename;
                            }
                            gallery.renamePending = false;
                            // The media scanner call runs only after a successful rename, and its
                            // failures are ignored. For files, the two MIME types pair with the
                            // two paths by position: the first goes with renameFrom and the second
                            // with renameTo.
                            try {
                                if (!gallery.renameIsDirectory) {
                                    String[] paths = {gallery.renameFrom, gallery.renameTo};
                                    String[] mimeTypes = {"video/*", "image/*"};
                                    MediaScannerConnection.scanFile(gallery.appContext, paths, mimeTypes, null);
                                } else {
                                    MediaScannerConnection.scanFile(gallery.appContext,
                                            new String[]{gallery.renameTo}, null, null);
                                }
                            } catch (Exception e) {
                            }
                            gallery.renamedName = newName;
                            // The in-memory lists are patched only when selectedIndex is a valid
                            // index into items. The same index is used for allItems, so both lists
                            // must hold the renamed entry at that position.
                            if (gallery.selectedIndex >= 0 && gallery.selectedIndex < gallery.items.size()) {
                                // replace matches renameFrom literally, so paths containing
                                // characters such as "(" or "+" are matched as written;
                                // matching "\n" after the path keeps one path from
                                // replacing another it is a prefix of.
                                String paths = gallery.pathList.toString()
                                        .replace(gallery.renameFrom + "\n", gallery.renameTo + "\n");
                                gallery.pathList = new StringBuilder(paths);
                                ((PageEntry) gallery.items.get(gallery.selectedIndex)).name = newName;
                                ((PageEntry) gallery.items.get(gallery.selectedIndex)).token = gallery.renameTo;
                                ((PageEntry) gallery.allItems.get(gallery.selectedIndex)).name = newName;
                                ((PageEntry) gallery.allItems.get(gallery.selectedIndex)).token = gallery.renameTo;
                                // When hasExtensionChanged reports a new extension, each entry's
                                // count field is re-set to the type that getFileType returns for
                                // the lower-cased new path. A failure there leaves the old type in
                                // place.
                                gallery.typeChanged = GallaryA.hasExtensionChanged(gallery.renameFrom, gallery.renameTo);
                                if (gallery.typeChanged) {
                                    try {
                                        int type = MainActivity.getFileType(gallery.renameTo.toLowerCase());
                                        ((PageEntry) gallery.items.get(gallery.selectedIndex)).count = type;
                                        ((PageEntry) gallery.allItems.get(gallery.selectedIndex)).count = type;
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // Directories, and names that isMediaFile rejects, leave the recent
                            // lists untouched.
                            if (gallery.renameIsDirectory || !MainActivity.isMediaFile(newName)) {
                                break rename;
                            }
                            // recentPaths and recentNames are parallel lists indexed from the size
                            // of recentNames. The search below runs from the last index down to 0:
                            // with three recent entries it checks 2, 1, then 0.
                            index = gallery.recentNames.size() - 1;
                        } catch (Exception e) {
                            break rename;
                        }
                        // Update the matching recent entry
                        for (; index >= 0; index--) {
                            try {
                                String path = (String) gallery.recentPaths.get(index);
                                String name = (String) gallery.recentNames.get(index);
                                // Only the last recent entry whose path equals renameFrom is
                                // updated, in both lists; the loop stops at the first match from
                                // the end. An exception on one index is ignored and the search
                                // moves to the next lower index.
                                if (path != null && name != null && gallery.renameFrom.equals(path)) {
                                    gallery.recentNames.set(index, newName);
                                    gallery.recentPaths.set(index, gallery.renameTo);
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Posted with no delay, after the rename block has ended by any route.
                    gallery.galleryHandler.post(new RunnableTask(5, renameHost, runnables));
                }
                return;
            }
            case 5: {
                LinkList list = (LinkList) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                SharedPreferences lockPrefs = (SharedPreferences) payload;
                SharedPreferences adPrefs = (SharedPreferences) extra;
                if (activityRef.get() != null) {
                    // lockRead gates the second stage. If any lock preference read throws, the
                    // passcode and all ad settings keep their previous values.
                    boolean lockRead = false;
                    String storedPass = null;
                    try {
                        list.pinLockEnabled = lockPrefs.getBoolean("PIsLocked", false);
                        list.lastLoadTime = lockPrefs.getLong("timeoutlockA", 0L);
                        list.fingerprintEnabled = lockPrefs.getBoolean("usefinger", false);
                        // "0000" is both the default and a plain stored value. Any other stored
                        // string goes through passDecoder, and the stored text itself is kept if
                        // decoding throws or returns null. For example, stored "0000" gives
                        // passcode "0000" without calling the decoder.
                        storedPass = lockPrefs.getString("PPassLock", "0000");
                        lockRead = true;
                    } catch (Exception e) {
                    }
                    if (lockRead) {
                        try {
                            if (storedPass.equals("0000")) {
                                list.passcode = storedPass;
                            } else {
                                String decoded = null;
                                try {
                                    decoded = list.passDecoder.decrypt(storedPass);
                                } catch (Exception e) {
                                }
                                if (decoded != null) {
                                    list.passcode = decoded;
                                } else {
                                    list.passcode = storedPass;
                                }
                            }
                        } catch (Exception e) {
                            list.passcode = storedPass;
                        }
                        try {
                            // Ad settings default to ads allowed, adControl off, a refresh
                            // interval of 30, and a fixed placeholder id string when the keys are
                            // absent.
                            list.adsEnabled = adPrefs.getBoolean("ALLOWAD", true);
                            list.adControl = adPrefs.getBoolean("adControl", false);
                            list.refreshInterval = adPrefs.getLong("ADd", 30L);
                            list.unityGameId = adPrefs.getString("unityGId", "UNITY_GAME_ID");
                        } catch (Exception e) {
                        }
                    }
                    try {
                        // The language code is read on every run, even when the preference reads
                        // failed.
                        list.language = Locale.getDefault().getLanguage();
                    } catch (Exception e) {
                    }
                    // LinkListAction kind 0 is posted without delay after all fields above are
                    // filled, so it sees the values just loaded.
                    list.setupHandler.post(new LinkListAction(list, 0));
                }
                return;
            }
            case 6: {
                LinkList list = (LinkList) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                Runnable[] runnables = (Runnable[]) payload;
                LockableViewPager pager = (LockableViewPager) extra;
                if (activityRef.get() != null) {
                    // Kind 6 forwards the holder and pager to a PagerUnlockTask of kind 0 on
                    // pagerHandler with no delay.
                    list.pagerHandler.post(new PagerUnlockTask(list, runnables, pager, 0));
                }
                return;
            }
            case 7: {
                LinkList list = (LinkList) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                View view = (View) payload;
                String text = (String) extra;
                if (activityRef.get() != null) {
                    // Kind 7 forwards the view and text to a DownloadTask of kind 10 on
                    // linkHandler with no delay.
                    list.linkHandler.post(new DownloadTask(list, view, text, 10));
                }
                return;
            }
            case 8: {
                SearchQueryListener listHost = (SearchQueryListener) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                Runnable[] runnables = (Runnable[]) payload;
                String text = (String) extra;
                // The SearchQueryListener's host field must be a LinkList, because the
                // DownloadTask of kind 11 is posted on that list's refreshHandler after 20 ms.
                if (activityRef.get() != null) {
                    ((LinkList) listHost.host).refreshHandler.postDelayed(new DownloadTask(listHost, runnables, text, 11), 20L);
                }
                return;
            }
            case 9: {
                parseVideoLinks();
                return;
            }
            case 10: {
                MainActivity activity = (MainActivity) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                Runnable[] runnables = (Runnable[]) payload;
                ActionMode mode = (ActionMode) extra;
                if (activityRef.get() != null) {
                    // Kind 10 forwards the holder and ActionMode to a DownloadTask of kind 17 on
                    // actionModeHandler after 300 ms.
                    activity.actionModeHandler.postDelayed(new DownloadTask(activity, runnables, mode, 17), 300L);
                }
                return;
            }
            case 11: {
                MainActivity activity = (MainActivity) host;
                Runnable[] runnables = (Runnable[]) ref;
                String url = (String) payload;
                LockableViewPager pager = (LockableViewPager) extra;
                // Kind 11 has no WeakReference check. It removes the Runnable in the holder's
                // first slot from pageHandler before changing the tab URL.
                Handler pageHandler = activity.pageHandler;
                pageHandler.removeCallbacks(runnables[0]);
                // lastTab and the local tab index both take currentTab. tabUrls.set throws for an
                // index outside the list; that is ignored, so the list stays unchanged in that
                // case.
                int tab = activity.lastTab = activity.currentTab;
                try {
                    activity.tabUrls.set(tab, url);
                } catch (Exception e) {
                }
                // If the current tab has a view containing a CCWebView, WebViewResetRunnable of
                // kind 1 is posted with the URL and pager. Otherwise reloadWebView rebuilds the
                // page directly.
                View contentView = (View) activity.tabViews.get(activity.currentTab);
                if (contentView != null) {
                    CCWebView webView = (CCWebView) contentView.findViewById(R.id.webViewI);
                    if (webView != null) {
                        pageHandler.post(new WebViewResetRunnable(activity, runnables, webView, url, pager, 1));
                    } else {
                        activity.reloadWebView();
                    }
                } else {
                    activity.reloadWebView();
                }
                return;
            }
            case 12: {
                MainActivity activity = (MainActivity) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                SharedPreferences roomPrefs = (SharedPreferences) payload;
                View view = (View) extra;
                if (activityRef.get() != null) {
                    // selectedRoom follows roomNo whether or not the list is rebuilt below.
                    activity.selectedRoom = activity.roomNo;
                    ArrayList rooms = activity.roomItems;
                    // Rooms are built only when the list is empty, so running this task again does
                    // not add duplicate rooms.
                    if (rooms.isEmpty()) {
                        int room = 1;
                        // usedCount starts at 1 because room 1 is counted as used without a check.
                        // Each room above 1 adds one when its isUsed flag is set or it equals
                        // defaultRoom.
                        int usedCount = 1;
                        int roomMax;
                        while (true) {
                            // roomMax is read from the activity on each pass, and the value held
                            // after the loop is what the growth check below compares against.
                            roomMax = activity.roomMax;
                            if (room > roomMax) {
                                break;
                            }
                            // Each room title falls back to the pswn string followed by a space
                            // and the room number when no title is stored.
                            String title = roomPrefs.getString(androidx.activity.g_2.i("Title", room),
                                    activity.getString(R.string.pswn) + " " + room);
                            boolean used = roomPrefs.getBoolean("isUsed" + room, false);
                            if (room > 1 && (used || room == activity.defaultRoom)) {
                                usedCount++;
                            }
                            HistoryItem item = new HistoryItem();
                            item.title = title;
                            rooms.add(item);
                            room++;
                        }
                        // Add five more rooms once all existing ones are used
                        if (usedCount == roomMax && roomMax < 50) {
                            roomMax += 5;
                            SharedPreferences.Editor editor = roomPrefs.edit();
                            editor.putInt("RoomMax", roomMax);
                            // commit writes the new RoomMax synchronously before the extra rooms
                            // are listed; its boolean result is not checked.
                            editor.commit();
                            // New rooms are numbered from usedCount + 1, which equals the old
                            // roomMax + 1 here because the growth condition required usedCount ==
                            // roomMax.
                            for (int next = usedCount + 1; next <= roomMax; next++) {
                                String title = roomPrefs.getString(androidx.activity.g_2.i("Title", next),
                                        activity.getString(R.string.pswn) + " " + next);
                                HistoryItem item = new HistoryItem();
                                item.title = title;
                                rooms.add(item);
                            }
                            activity.roomMax = roomMax;
                        }
                    }
                    // ViewUpdateTask of kind 1 is posted whether or not the room list was rebuilt.
                    activity.roomHandler.post(new ViewUpdateTask(activity, view, 1));
                }
                return;
            }
            case 13: {
                MainActivity activity = (MainActivity) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                CheckBox clearVisited = (CheckBox) payload;
                Runnable[] runnables = (Runnable[]) extra;
                if (activityRef.get() != null) {
                    // filesCleared becomes true only when the whole first stage finishes without
                    // an uncaught exception. The icon folder cleanup below depends on it.
                    boolean filesCleared = false;
                    try {
                        activity.clearPending = false;
                        // clearPending is reset and clearBrowsingData runs first. The visited-page
                        // preferences and folder are cleared only when the checkbox is ticked.
                        MainActivity.clearBrowsingData(activity, activity.browsingData);
                        if (clearVisited.isChecked()) {
                            try {
                                SharedPreferences.Editor editor = activity.getSharedPreferences("VisitedPage",
                                        Context.MODE_PRIVATE).edit();
                                editor.clear();
                                editor.commit();
                                String visitedPath = activity.getFilesDir() + "/VisitedPath/";
                                File visitedDir = new File(visitedPath);
                                if (visitedDir.exists()) {
                                    MainActivity.deleteRecursive(visitedDir, false);
                                }
                            } catch (Exception e) {
                            }
                        }
                        // lastVisited is reset whether or not the checkbox was ticked.
                        activity.lastVisited = "";
                        String filesPath = activity.getFilesDir() + "/";
                        File filesDir = new File(filesPath);
                        if (filesDir.exists()) {
                            // Delete cached .jpg files
                            try {
                                // Only files directly inside the files folder whose names end in
                                // .jpg, ignoring case, are deleted; subfolders and other files
                                // stay. Each delete has its own try, so one failure does not stop
                                // the rest.
                                String[] names = filesDir.list();
                                if (names != null) {
                                    for (String name : names) {
                                        if (name != null) {
                                            try {
                                                if (name.toLowerCase().endsWith(".jpg")) {
                                                    String path = filesPath + name;
                                                    new File(path).delete();
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        filesCleared = true;
                    } catch (Exception e) {
                    }
                    if (filesCleared) {
                        try {
                            // The icon folder gets the same .jpg-only cleanup, and it is skipped
                            // when iconDir is empty.
                            if (!activity.iconDir.isEmpty()) {
                                String iconPath = activity.iconDir + "/";
                                File iconDir = new File(iconPath);
                                if (iconDir.exists()) {
                                    String[] names = iconDir.list();
                                    if (names != null) {
                                        for (String name : names) {
                                            if (name != null) {
                                                try {
                                                    if (name.toLowerCase().endsWith(".jpg")) {
                                                        String path = iconPath + name;
                                                        new File(path).delete();
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    try {
                        // removeAllCookies with a null callback runs without reporting its result.
                        // flush then asks the cookie store to write its current state to storage.
                        CookieManager.getInstance().removeAllCookies(null);
                        CookieManager.getInstance().flush();
                        // When the default room is 1, the Room preferences go back to first-setup
                        // state: room number 1 and a fixed name for room 1.
                        if (activity.defaultRoom == 1) {
                            SharedPreferences.Editor editor = activity.getSharedPreferences("Room", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("isFirstSetup", true);
                            editor.putInt("RNo", 1);
                            editor.putString("RName1", "Ifbrowser1");
                            editor.commit();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // The three warning flags are cleared in memory, and their keys in the ads
                        // and Settings preferences are removed along with the desktop warning key.
                        activity.tabWarningShown = false;
                        activity.downloadWarningShown = false;
                        activity.installWarningShown = false;
                        SharedPreferences.Editor editor = activity.getSharedPreferences("ads", Context.MODE_PRIVATE).edit();
                        editor.remove("TabmobWar");
                        editor.remove("DownwII");
                        editor.remove("DownwarnJ");
                        editor.remove("ShowWarnInst");
                        editor.commit();
                        SharedPreferences.Editor settingsEditor = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
                        settingsEditor.remove("dontshowdesktopwarn");
                        settingsEditor.commit();
                    } catch (Exception e) {
                    }
                    // BrowserTaskRunnable of kind 11 is posted with no delay after all cleanup
                    // stages, whether or not any of them threw.
                    activity.clearHandler.post(new BrowserTaskRunnable(activity, runnables, 11));
                }
                return;
            }
            case 14: {
                initActivity();
                return;
            }
            case 15: {
                MainActivity activity = (MainActivity) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                Runnable[] runnables = (Runnable[]) payload;
                File file = (File) extra;
                if (activityRef.get() != null) {
                    // Kind 15 forwards the holder and file to a DownloadTask of kind 19 on
                    // shareHandler after 100 ms.
                    activity.shareHandler.postDelayed(new DownloadTask(activity, runnables, file, 19), 100L);
                }
                return;
            }
            case 16: {
                MainActivity activity = (MainActivity) host;
                Runnable[] runnables = (Runnable[]) ref;
                Uri uri = (Uri) payload;
                String uriString = (String) extra;
                Handler fileHandler = activity.fileHandler;
                // Kind 16 has no WeakReference check. It removes the Runnable in the holder's
                // first slot from fileHandler before opening the viewer.
                fileHandler.removeCallbacks(runnables[0]);
                try {
                    // Grants read permission on the URI to the app's own package; a failure is
                    // ignored and the launch is still tried.
                    activity.grantUriPermission(activity.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                }
                try {
                    // pdfOpening is cleared and pdfLaunched set before the viewer starts, and the
                    // viewer gets the URI string inside a bundle stored under the Pdfpath extra.
                    activity.pdfOpening = false;
                    activity.pdfLaunched = true;
                    Intent pdfIntent = new Intent(activity.appContext, Pv.class);
                    Bundle pdfBundle = new Bundle();
                    pdfBundle.putString("Uri", uriString);
                    pdfBundle.putBoolean("callfrMain", true);
                    pdfBundle.putBoolean("RunBackg", false);
                    pdfIntent.putExtra("Pdfpath", pdfBundle);
                    try {
                        SharedPreferences recentPdfPrefs = activity.getSharedPreferences("RecentPdf", Context.MODE_PRIVATE);
                        SharedPreferences.Editor recentPdfEditor = recentPdfPrefs.edit();
                        // RecentStr is a newline-separated list with the newest URI first. If it
                        // held "a" and the new URI is "b", it becomes "b\na".
                        recentPdfEditor.putString("RecentStr", uriString + "\n" + recentPdfPrefs.getString("RecentStr", ""));
                        recentPdfEditor.commit();
                    } catch (Exception e) {
                    }
                    activity.startActivity(pdfIntent);
                } catch (Exception e) {
                }
                // BrowserTaskRunnable of kind 22 is posted after 100 ms even when building or
                // starting the viewer intent failed.
                fileHandler.postDelayed(new BrowserTaskRunnable(activity, runnables, 22), 100L);
                return;
            }
            case 17: {
                refreshView();
                return;
            }
            case 18: {
                MainActivity activity = (MainActivity) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                Runnable[] runnables = (Runnable[]) payload;
                StringBuilder builder = (StringBuilder) extra;
                if (activityRef.get() != null) {
                    // Kind 18 forwards the holder and StringBuilder to a DownloadTask of kind 20
                    // on textHandler after 300 ms.
                    activity.textHandler.postDelayed(new DownloadTask(activity, runnables, builder, 20), 300L);
                }
                return;
            }
            case 19: {
                MainActivity activity = (MainActivity) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                Runnable[] runnables = (Runnable[]) payload;
                ListView listView = (ListView) extra;
                if (activityRef.get() != null) {
                    // Kind 19 forwards the holder and ListView to a ListRefreshTask of kind 1 on
                    // listHandler with no delay.
                    activity.listHandler.post(new ListRefreshTask(activity, runnables, listView, 1));
                }
                return;
            }
            case 20: {
                handleHitTest();
                return;
            }
            case 21: {
                MainActivity activity = (MainActivity) host;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
                View view = (View) payload;
                String text = (String) extra;
                if (activityRef.get() != null) {
                    // Kind 21 forwards the view and text to a DownloadTask of kind 22 on
                    // viewHandler with no delay.
                    activity.viewHandler.post(new DownloadTask(activity, view, text, 22));
                }
                return;
            }
            case 22: {
                showPageIcon();
                return;
            }
            case 23: {
                restoreWebState();
                return;
            }
            case 24: {
                loadUrlOrVideo();
                return;
            }
            case 25: {
                clearSession();
                return;
            }
            case 26: {
                importSharedLinks();
                return;
            }
            case 27: {
                refreshSearchBox();
                return;
            }
            case 28: {
                refreshRoomList();
                return;
            }
            default: {
                refreshRoomItems();
                return;
            }
        }
    }

    /**
     * Returns true when canonicalPath is the canonical base itself or lies below it. A separator
     * is added to the prefix first so that a sibling such as /out2/x does not pass as inside /out.
     * The caller must pass an already canonical path, because only the base is canonicalised here.
     */
    private static boolean isInsideDir(String baseDir, String canonicalPath) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        if (canonicalPath.equals(base)) {
            return true;
        }
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return canonicalPath.startsWith(prefix);
    }

    /**
     * Appends newPageContent to the shared StringBuilder, then searches the text for a
     * video-versions marker. It builds activity.qualityPayload from each resolution label found
     * after that marker, from highest to lowest, followed by an audio URL. Each marker string
     * comes from an activity field when that field is non-empty, otherwise from a built-in
     * default. Any exception turns parseEnabled off. While the activity is alive,
     * ActivityActionRunnable of kind 17 is posted after 100 ms in every case.
     */
    private final void parseVideoLinks() {
        MainActivity activity = (MainActivity) host;
        WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
        StringBuilder sb = (StringBuilder) payload;
        String newPageContent = (String) extra;
        Activity activityInstance = activityRef.get();
        if (activityInstance == null) {
            return;
        }
        try {
            // sb keeps what earlier calls appended, so a marker split across two chunks of page
            // text can still be found once both have arrived.
            sb.append(newPageContent);
            if (sb.length() > 0) {
                // Removes "amp;" everywhere so HTML-escaped "&amp;" separators in URLs become
                // plain "&".
                String content = sb.toString().replaceAll("amp;", "");
                // The quoted key is looked up in the cleaned content, and sectionSb holds
                // everything after its first occurrence. Quality labels that appear only before
                // that point are ignored.
                String videoVersionsKey = "\"video_versions\"";
                if (!activity.videoVersionsKey.isEmpty()) {
                    videoVersionsKey = activity.videoVersionsKey;
                }
                int versionIndex = content.indexOf(videoVersionsKey);
                if (versionIndex > -1) {
                    StringBuilder sectionSb = new StringBuilder();
                    sectionSb.append(content.substring(versionIndex + videoVersionsKey.length()));
                    if (sectionSb.length() > 0) {
                        String qualityLabelKey = "FBQualityLabel=\"";
                        if (!activity.qualityLabelKey.isEmpty()) {
                            qualityLabelKey = activity.qualityLabelKey;
                        }
                        String audioKey = "audio_channel_configuration";
                        if (!activity.audioChannelKey.isEmpty()) {
                            audioKey = activity.audioChannelKey;
                        }

                        int qualityIndex = sectionSb.indexOf(qualityLabelKey);
                        // qualityIndex must be above 0, not just found, because the slice below
                        // starts one character before the label and would start at -1 for index 0.
                        if (qualityIndex > 0) {
                            String thumbKey;
                            String thumbContent;
                            String urlStart;
                            try {
                                // The thumbnail is read from the whole content, not the section.
                                // It is the text from the first "https" after the image-versions
                                // key up to the next double quote, and it is kept only when it
                                // contains the fixed host prefix and "jpg". Otherwise thumbnailUrl
                                // keeps its previous value.
                                thumbKey = "image_versions";
                                if (!activity.imageVersionsKey.isEmpty()) {
                                    thumbKey = activity.imageVersionsKey;
                                }
                                if (content.contains(thumbKey)) {
                                    String afterThumb = content.substring(content.indexOf(thumbKey) + thumbKey.length());
                                    if (afterThumb.contains("https")) {
                                        urlStart = afterThumb.substring(afterThumb.indexOf("https"));
                                        if (urlStart.contains("\"")) {
                                            thumbContent = urlStart.substring(0, urlStart.indexOf("\""));
                                            if (thumbContent.contains("https://scontent") && thumbContent.contains("jpg")) {
                                                activity.thumbnailUrl = thumbContent;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // Trims the section to start one character before the first quality
                            // label, so all later indexOf results are relative to that point. The
                            // > 0 checks that follow then accept a label anywhere except position
                            // 0.
                            sectionSb.replace(0, sectionSb.length(), sectionSb.substring(qualityIndex - 1));
                            String backup = "";
                            // The audio URL is extracted only when audioKey appears after the
                            // trimmed start, and extractQualityUrl gets the key itself as its
                            // label argument.
                            if (sectionSb.indexOf(audioKey) > 0) {
                                backup = MainActivity.extractQualityUrl(sectionSb.toString(), audioKey);
                            }
                            String q180 = "";
                            // Each resolution is tested as the label key followed by its label,
                            // such as the key plus 720p, but extractQualityUrl is called with the
                            // bare label such as 720p. Resolutions not found stay empty strings
                            // and are left out of the payload.
                            if (sectionSb.indexOf(qualityLabelKey + "180p") > 0) {
                                q180 = MainActivity.extractQualityUrl(sectionSb.toString(), "180p");
                            }
                            String q240 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "240p") > 0) {
                                q240 = MainActivity.extractQualityUrl(sectionSb.toString(), "240p");
                            }
                            String q270 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "270p") > 0) {
                                q270 = MainActivity.extractQualityUrl(sectionSb.toString(), "270p");
                            }
                            String q360 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "360p") > 0) {
                                q360 = MainActivity.extractQualityUrl(sectionSb.toString(), "360p");
                            }
                            String q480 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "480p") > 0) {
                                q480 = MainActivity.extractQualityUrl(sectionSb.toString(), "480p");
                            }
                            String q540 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "540p") > 0) {
                                q540 = MainActivity.extractQualityUrl(sectionSb.toString(), "540p");
                            }
                            String q640 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "640p") > 0) {
                                q640 = MainActivity.extractQualityUrl(sectionSb.toString(), "640p");
                            }
                            String q720 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "720p") > 0) {
                                q720 = MainActivity.extractQualityUrl(sectionSb.toString(), "720p");
                            }
                            String q840 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "840p") > 0) {
                                q840 = MainActivity.extractQualityUrl(sectionSb.toString(), "840p");
                            }
                            String q960 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "960p") > 0) {
                                q960 = MainActivity.extractQualityUrl(sectionSb.toString(), "960p");
                            }
                            String q1080 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "1080p") > 0) {
                                q1080 = MainActivity.extractQualityUrl(sectionSb.toString(), "1080p");
                            }
                            String q1440 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "1440p") > 0) {
                                q1440 = MainActivity.extractQualityUrl(sectionSb.toString(), "1440p");
                            }
                            String q1960 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "1960p") > 0) {
                                q1960 = MainActivity.extractQualityUrl(sectionSb.toString(), "1960p");
                            }
                            String q2160 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "2160p") > 0) {
                                q2160 = MainActivity.extractQualityUrl(sectionSb.toString(), "2160p");
                            }
                            String q2280 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "2280p") > 0) {
                                q2280 = MainActivity.extractQualityUrl(sectionSb.toString(), "2280p");
                            }
                            String q4320 = "";
                            if (sectionSb.indexOf(qualityLabelKey + "4320p") > 0) {
                                q4320 = MainActivity.extractQualityUrl(sectionSb.toString(), "4320p");
                            }

                            // Only the 4320p branch assigns qualityPayload; every later branch
                            // appends to its current value. Each part is "ifpp", the label, "ifpp"
                            // and the URL. With a 1080p URL A and a 720p URL B, "ifpp1080ifppA"
                            // then "ifpp720ifppB" are appended in that order, and the audio part
                            // uses the label mp3.
                            if (!q4320.isEmpty()) {
                                activity.qualityPayload = "ifpp4320ifpp".concat(q4320);
                            }
                            if (!q2280.isEmpty()) {
                                activity.qualityPayload += "ifpp2280ifpp" + q2280;
                            }
                            if (!q2160.isEmpty()) {
                                activity.qualityPayload += "ifpp2160ifpp" + q2160;
                            }
                            if (!q1960.isEmpty()) {
                                activity.qualityPayload += "ifpp1960ifpp" + q1960;
                            }
                            if (!q1440.isEmpty()) {
                                activity.qualityPayload += "ifpp1440ifpp" + q1440;
                            }
                            if (!q1080.isEmpty()) {
                                activity.qualityPayload += "ifpp1080ifpp" + q1080;
                            }
                            if (!q960.isEmpty()) {
                                activity.qualityPayload += "ifpp960ifpp" + q960;
                            }
                            if (!q840.isEmpty()) {
                                activity.qualityPayload += "ifpp840ifpp" + q840;
                            }
                            if (!q720.isEmpty()) {
                                activity.qualityPayload += "ifpp720ifpp" + q720;
                            }
                            if (!q640.isEmpty()) {
                                activity.qualityPayload += "ifpp640ifpp" + q640;
                            }
                            if (!q540.isEmpty()) {
                                activity.qualityPayload += "ifpp540ifpp" + q540;
                            }
                            if (!q480.isEmpty()) {
                                activity.qualityPayload += "ifpp480ifpp" + q480;
                            }
                            if (!q360.isEmpty()) {
                                activity.qualityPayload += "ifpp360ifpp" + q360;
                            }
                            if (!q270.isEmpty()) {
                                activity.qualityPayload += "ifpp270ifpp" + q270;
                            }
                            if (!q240.isEmpty()) {
                                activity.qualityPayload += "ifpp240ifpp" + q240;
                            }
                            if (!q180.isEmpty()) {
                                activity.qualityPayload += "ifpp180ifpp" + q180;
                            }
                            if (!backup.isEmpty()) {
                                activity.qualityPayload += "ifppmp3ifpp" + backup;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the parse, including a null marker field on the activity, turns
            // parseEnabled off. The follow-up below is still posted.
            activity.parseEnabled = false;
        }
        activity.mainHandler.postDelayed(new ActivityActionRunnable(activity, 17), 100L);
    }

    /**
     * Sets up MainActivity. It installs a process-wide crash handler and configures WebView
     * globals. It then either reloads from saved state or does first-launch work: preferences,
     * launch intent routing, layout, PIN lock, the continue banner and the shortcut grid, and a
     * StartupTask thread. Both paths end by registering the back-press handler.
     */
    private final void initActivity() {
        MainActivity activity = (MainActivity) host;
        Bundle savedInstanceState = (Bundle) ref;
        SharedPreferences prefs = (SharedPreferences) payload;
        SharedPreferences.Editor prefsEditor = (SharedPreferences.Editor) extra;
        // A null token makes removeCallbacksAndMessages drop every pending callback and message on
        // cleanupHandler before setup begins.
        activity.cleanupHandler.removeCallbacksAndMessages(null);
        // Sets the default handler for uncaught exceptions on every thread of the process,
        // replacing any handler set earlier.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(activity));
        try {
            // Setup storage suffix for WebView
            if (Build.VERSION.SDK_INT >= 28) {
                // setDataDirectorySuffix exists only from API 28 and has to run before the first
                // WebView in the process is created, which is why it comes ahead of
                // setContentView. An empty suffix is skipped.
                if (!activity.dataDirSuffix.isEmpty()) {
                    WebView.setDataDirectorySuffix(activity.dataDirSuffix);
                }
            }
        } catch (Exception e) {
        }

        try {
            // Configure WebView drawing and debugging
            WebView.enableSlowWholeDocumentDraw();
            WebView.setWebContentsDebuggingEnabled(false);
            // Start safe browsing if enabled
            if (ResourceUtils.isFeatureEnabled("START_SAFE_BROWSING") && !activity.safeBrowsingStarted && Build.VERSION.SDK_INT >= 27) {
                // safeBrowsingStarted is set before the call so safe browsing is started at most
                // once for this activity object, and only on API 27 or later.
                activity.safeBrowsingStarted = true;
                SafeBrowsingHelper.enableSafeBrowsing(activity);
            }
        } catch (Exception e) {
        }

        // Only a restored activity with a saved Bundle takes this short path. It cancels all
        // notifications and reloads the WebView, skipping all first-launch setup below, including
        // setContentView and the StartupTask thread.
        if (activity.restoredFromState && savedInstanceState != null) {
            try {
                ((NotificationManager) activity.getSystemService("notification")).cancelAll();
            } catch (Exception e) {
            }
            // Restore from saved state
            activity.reloadWebView();
        } else {
            try {
                // The PageLists preferences and their editor are kept on the activity for the
                // page-list reads below.
                activity.pageListsPrefs = activity.getSharedPreferences("PageLists", Context.MODE_PRIVATE);
                activity.pageListsEditor = activity.pageListsPrefs.edit();
            } catch (Exception e) {
            }
            try {
                activity.appContext = activity.getApplicationContext();
                activity.appActivity = activity;
            } catch (Exception e) {
            }
            // If package info can't be read, fixed fallback values are used for both the version
            // code and the package name.
            try {
                activity.packageNameValue = activity.getPackageName();
                activity.versionCode = activity.getPackageManager().getPackageInfo(activity.packageNameValue, 0).versionCode;
            } catch (Exception e) {
                activity.versionCode = 640;
                activity.packageNameValue = "com.wellarix.ifbrowser";
            }
            try {
                // IStart is read before it is written as true, so firstStart reflects what an
                // earlier launch stored.
                activity.reStarted = prefs.getBoolean("IsReStart", false);
                activity.firstStart = prefs.getBoolean("IStart", false);
                prefsEditor.putBoolean("IStart", true);
                prefsEditor.commit();
                activity.supportEmail = prefs.getString("emailus", "support@mail.example");
            } catch (Exception e) {
            }
            try {
                // Get URL from intent to open directly
                Intent launchIntent = activity.getIntent();
                if (launchIntent != null) {
                    Uri intentData = launchIntent.getData();
                    String intentUrl = "";
                    if (intentData != null) {
                        intentUrl = intentData.toString();
                    }
                    boolean isWebUrl = false;
                    // A URL counts as web content when it starts with http or ends with html or
                    // htm. A content or file URI that isn't web content goes to the viewer path.
                    // Everything else, including a launch with no data URI, sets RunBackg true and
                    // is kept in pendingUrl with startsWithHttp noting its scheme.
                    if (intentUrl.startsWith("http") || intentUrl.endsWith("html") || intentUrl.endsWith("htm")) {
                        isWebUrl = true;
                    }
                    if (!isWebUrl && (intentUrl.startsWith("content") || intentUrl.startsWith("file"))) {
                        // Without storage permission from checkStoragePermission(0), a content or
                        // file URI is neither opened nor stored.
                        if (activity.checkStoragePermission(0)) {
                            // With RunBackg false, the viewer opens directly, the URI is added to
                            // RecentStr as in kind 16, and the app is locked. With RunBackg true,
                            // the flag is cleared first and a TaskRunnable of kind 11 on a new
                            // thread receives the URI instead.
                            if (!prefs.getBoolean("RunBackg", false)) {
                                try {
                                    activity.grantUriPermission(activity.getPackageName(), intentData, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } catch (Exception e) {
                                }
                                activity.pdfOpening = false;
                                activity.pdfLaunched = true;
                                Intent pdfIntent = new Intent(activity.appContext, Pv.class);
                                Bundle pdfBundle = new Bundle();
                                pdfBundle.putString("Uri", intentUrl);
                                pdfBundle.putBoolean("callfrMain", true);
                                pdfBundle.putBoolean("RunBackg", false);
                                pdfIntent.putExtra("Pdfpath", pdfBundle);
                                try {
                                    SharedPreferences recentPdfPrefs = activity.getSharedPreferences("RecentPdf", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor recentPdfEditor = recentPdfPrefs.edit();
                                    recentPdfEditor.putString("RecentStr", intentUrl + "\n" + recentPdfPrefs.getString("RecentStr", ""));
                                    recentPdfEditor.commit();
                                } catch (Exception e) {
                                }
                                activity.startActivity(pdfIntent);
                                activity.lockApp();
                            } else {
                                try {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean("RunBackg", false);
                                    editor.commit();
                                } catch (Exception e) {
                                }
                                // Hand the content URI to a background task
                                final WeakReference<Activity> activityRef = new WeakReference<>(activity);
                                // The holder array is filled with the runnable before the thread
                                // starts, so the runnable can reach itself through the array.
                                final Runnable[] pdfTaskHolder = new Runnable[1];
                                pdfTaskHolder[0] = new TaskRunnable((Object) activity, activityRef, pdfTaskHolder, intentData, intentUrl, 11);
                                new Thread(pdfTaskHolder[0]).start();
                            }
                        }
                    } else {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("RunBackg", true);
                        editor.commit();
                        activity.startsWithHttp = intentUrl.startsWith("http");
                        activity.pendingUrl = intentUrl;
                    }
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("RunBackg", true);
                    editor.commit();
                }
            } catch (Exception e) {
            }
            try {
                // The download label comes from resources, with a fixed string literal as the
                // fallback if the lookup fails.
                activity.downloadLabel = activity.getString(R.string.download);
            } catch (Exception e) {
                activity.downloadLabel = "\uD83D\uDD3B";
            }
            // Set activity layout
            activity.setContentView(R.layout.amain);
            // Set status bar color
            try {
                // Clears translucent status and lets the window draw the system bar backgrounds;
                // setStatusBarColor and setNavigationBarColor only take effect with that flag set.
                Window window = activity.getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.parseColor("#FDFDFD"));
                    window.setNavigationBarColor(Color.parseColor("#FDFDFD"));
                }
            } catch (Exception e) {
            }
            // Apply PIN lock if enabled
            if (activity.pinLockEnabled && !activity.pinCode.equals("0000")) {
                // The lock is applied only when PIN lock is enabled and the PIN isn't "0000".
                // ActivityActionRunnable of kind 26 is posted afterwards, and lastLockTime is
                // reset to 0.
                activity.applyPinLock();
                try {
                    activity.lockHandler.post(new ActivityActionRunnable(activity, 26));
                } catch (Exception e) {
                }
                activity.lastLockTime = 0L;
            }
            // setupViews runs before the findViewById lookups below that wire the start page.
            activity.setupViews();
            // If currpageNo can't be read, the continue banner and the shortcut grid setup are
            // both skipped. The background setup thread after this block still starts.
            setupLists: {
                try {
                    activity.savedPageNo = activity.pageListsPrefs.getInt("currpageNo", 1);
                } catch (Exception e) {
                    break setupLists;
                }
                try {
                    if (activity.firstStart) {
                        // Saved pages use zero-based keys, so page number 3 reads PageUrl2 and
                        // PageTitle2. The banner appears only when the stored URL starts with
                        // http.
                        activity.savedUrl = activity.pageListsPrefs.getString("PageUrl" + (activity.savedPageNo - 1), "");
                        if (activity.savedUrl.startsWith("http")) {
                            View continueLayout = (RelativeLayout) activity.findViewById(R.id.ContinueLoad);
                            continueLayout.setVisibility(View.VISIBLE);
                            activity.continueLoadRef = new WeakReference<>(continueLayout);
                            final TextView urlTextView = (TextView) activity.findViewById(R.id.rmurl);
                            urlTextView.setText(activity.savedUrl);
                            String savedTitle = activity.pageListsPrefs.getString("PageTitle" + (activity.savedPageNo - 1), "");
                            // A stored title is shown only when it is non-empty and doesn't
                            // contain "http", so a URL stored as a title is never shown as one.
                            if (!savedTitle.isEmpty() && !savedTitle.contains("http")) {
                                TextView titleTextView = (TextView) activity.findViewById(R.id.rttit);
                                titleTextView.setText(savedTitle);
                                titleTextView.setVisibility(View.VISIBLE);
                                titleTextView.setOnClickListener(new ButtonClickListener(activity, 24));
                            }
                            ImageView refreshIcon = (ImageView) activity.findViewById(R.id.rload);
                            try {
                                Uri savedUri = Uri.parse(activity.savedUrl);
                                String savedHost = savedUri.getHost();
                                // The host key is matched by substring against a fixed list of
                                // site names, and the first match picks a bundled icon. Any other
                                // host tries iconDir plus "/", the host key and ".jpg", and shows
                                // it only when the file exists and decodes to a bitmap.
                                String hostKey = MainActivity.extractHost(savedHost);
                                ImageView iconView = (ImageView) activity.findViewById(R.id.rmicon);
                                if (hostKey.contains("google.")) {
                                    iconView.setImageResource(R.drawable.ghome);
                                } else if (hostKey.contains("bing.com")) {
                                    iconView.setImageResource(R.drawable.bin);
                                } else if (hostKey.contains("reddit.")) {
                                    iconView.setImageResource(R.drawable.redd);
                                } else if (hostKey.contains("yandex.com")) {
                                    iconView.setImageResource(R.drawable.yd);
                                } else if (hostKey.contains("youtube.")) {
                                    iconView.setImageResource(R.drawable.icu);
                                } else if (hostKey.contains("tiktok.com")) {
                                    iconView.setImageResource(R.drawable.ictt);
                                } else if (hostKey.contains("facebook.com") || hostKey.contains("fb.watch")) {
                                    iconView.setImageResource(R.drawable.fb);
                                } else if (hostKey.contains("snapchat.com")) {
                                    iconView.setImageResource(R.drawable.snap);
                                } else if (hostKey.contains("instagram.com")) {
                                    iconView.setImageResource(R.drawable.insta);
                                } else if (hostKey.contains("twitter.com")) {
                                    iconView.setImageResource(R.drawable.ictw);
                                } else if (hostKey.contains("naver.com")) {
                                    iconView.setImageResource(R.drawable.nv);
                                } else if (hostKey.contains("baidu.com")) {
                                    iconView.setImageResource(R.drawable.baidu);
                                } else if (hostKey.contains("youku.com")) {
                                    iconView.setImageResource(R.drawable.youku);
                                } else {
                                    // Try loading saved icon file
                                    String iconPath = activity.iconDir + "/" + hostKey + ".jpg";
                                    File iconFile = new File(iconPath);
                                    if (iconFile.exists()) {
                                        Bitmap iconBitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
                                        if (iconBitmap != null) {
                                            iconView.setImageBitmap(iconBitmap);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // The banner, the refresh icon and the URL text each get a
                            // ButtonClickListener of a different kind: 25, 26 and 27.
                            continueLayout.setOnClickListener(new ButtonClickListener(activity, 25));
                            refreshIcon.setOnClickListener(new ButtonClickListener(activity, 26));
                            urlTextView.setOnClickListener(new ButtonClickListener(activity, 27));
                        }
                    }
                } catch (Exception e) {
                }
                // Set up the shortcuts grid view
                final ArrayList<SelectableItem> shortcutItems = activity.shortcutItems;
                try {
                    // A single default search shortcut is added when the list is empty, so the
                    // grid always has an entry to show.
                    if (shortcutItems.isEmpty()) {
                        // Add default Google shortcut
                        shortcutItems.add(new SelectableItem("Google", "https://www.google.com", "", ".google.com", "G", Boolean.FALSE));
                    }
                    GridView gridView = (GridView) activity.findViewById(R.id.gridView);
                    ListView listView = (ListView) activity.findViewById(R.id.recentlv);
                    // Views and the adapter are stored as WeakReferences so other code can reach
                    // them later without holding them alive.
                    activity.listViewRef = new WeakReference<>(listView);
                    try {
                        // nextInt(5) gives randomSlot a value from 0 to 4 inclusive.
                        activity.randomSlot = new Random().nextInt(5);
                    } catch (Exception e) {
                    }
                    final ImageGridAdapter shortcutAdapter = new ImageGridAdapter(activity.appActivity, shortcutItems);
                    gridView.setAdapter(shortcutAdapter);
                    activity.shortcutAdapterRef = new WeakReference<>(shortcutAdapter);
                    activity.shortcutViewRef = new WeakReference<>(gridView);
                    RelativeLayout adContainer = (RelativeLayout) activity.findViewById(R.id.adbord);
                    activity.adContainerRef = new WeakReference<>(adContainer);
                    TextView adLabel = (TextView) activity.findViewById(R.id.textAD);
                    activity.adTextRef = new WeakReference<>(adLabel);
                    RelativeLayout loadBookmarkLayout = (RelativeLayout) activity.findViewById(R.id.layloadbookm);
                    TextView pageCountView = (TextView) activity.findViewById(R.id.pagenumx);
                    activity.pageCountRef = new WeakReference<>(pageCountView);
                    View loadBookmarkButton = activity.findViewById(R.id.loadbookm);
                    loadBookmarkButton.setOnClickListener(new ButtonClickListener(activity, 28));
                    // Touch handler for the history list view
                    listView.setOnTouchListener(new TouchHandler(activity, loadBookmarkLayout, 1));
                    // Size the grid to half the screen width
                    try {
                        // The grid width is half of screenWidth, truncated to an int: 1081 gives
                        // 540.
                        int initialWidth = (int) (activity.screenWidth * 0.5);
                        activity.gridWidth = initialWidth;
                        activity.applyGridWidth(initialWidth);
                    } catch (Exception e) {
                    }
                    // Touch and item click handlers for the shortcut grid
                    gridView.setOnTouchListener(new ActivityTouchListener(activity, 0));
                    gridView.setOnItemClickListener(new ItemClickListener2(activity, 0));
                    TextView titleView = (TextView) activity.findViewById(R.id.txmostr);
                    try {
                        Pv.applyGradientText(titleView, activity.getString(R.string.listt));
                    } catch (Exception e) {
                    }
                    // A touch on the title text is handled by a TouchHandler of kind 2 that is
                    // given the grid view.
                    activity.findViewById(R.id.txmostr).setOnTouchListener(new TouchHandler(activity, gridView, 2));
                    // Set click handler on history list items
                    listView.setOnItemClickListener(new ItemClickListener2(activity, 1));
                    // Set up the grid checkbox
                    CheckBox selectAllCheck = (CheckBox) activity.findViewById(R.id.allgrid);
                    activity.selectAllBoxRef = new WeakReference<>(selectAllCheck);
                    // The select-all checkbox is kept as a WeakReference and gets a
                    // CheckAllListener of kind 5 that is given the checkbox itself.
                    selectAllCheck.setOnClickListener(new CheckAllListener(activity, selectAllCheck, 5));
                } catch (Exception e) {
                }
            }

            // Run remaining setup on a background thread
            final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
            // StartupTask of kind 6 gets its own holder array, filled before the thread starts. It
            // runs only on the fresh-start path, after the layout and views above exist.
            final Runnable[] setupTaskHolder = new Runnable[1];
            setupTaskHolder[0] = new StartupTask(6, activity, activityRef, setupTaskHolder);
            new Thread(setupTaskHolder[0]).start();
        }

        // Set up the back press handler
        BackPressHandler backPressCallback = new BackPressHandler(activity, prefsEditor, 0);
        // Registered on both paths with the activity as lifecycle owner, so a reload from saved
        // state also gets back handling. A callback added with an owner is removed when that owner
        // is destroyed.
        activity.getOnBackPressedDispatcher().addCallback(activity, backPressCallback);
        // setPinMode(false) runs when either pending PIN flag is set, on both paths.
        if (activity.pendingPin || activity.pendingPin2) {
            activity.setPinMode(false);
        }
    }

    /**
     * Drops pending stopHandler work, blanks the incoming intent, updates the counter and
     * first-run state, then branches on isRefreshing. When it is false, the current tab's WebView
     * is resumed and an update check runs. When it is true and the activity isn't paused,
     * shortcuts are refreshed and pendingUrl or the current URL is shown. needsRefresh then
     * decides between rebuilding the history list with a DelayedActionTask post and resetting
     * isRefreshing.
     */
    private final void refreshView() {
        MainActivity activity = (MainActivity) host;
        Intent intent = (Intent) ref;
        String pendingUrl = (String) payload;
        Runnable[] actions = (Runnable[]) extra;
        // Remove pending callbacks
        activity.stopHandler.removeCallbacksAndMessages(null);
        // Clean up incoming intent extras
        if (intent != null) {
            try {
                Bundle cleanBundle = new Bundle();
                // Extras, action, data and flags are all blanked, so a later getIntent() on this
                // activity sees none of the launch data.
                intent.replaceExtras(cleanBundle);
                intent.setAction("");
                intent.setData(null);
                intent.setFlags(0);
            } catch (Exception e) {
            }
        }
        // Hide ads if refreshing
        if (activity.isRefreshing) {
            activity.hideAds();
        }
        try {
            // Update the counter display
            if (activity.counterRef != null) {
                TextView counterView = (TextView) activity.counterRef.get();
                if (counterView != null) {
                    // Prefixing "" turns the int counter into text, so setText gets a string
                    // rather than a resource id.
                    counterView.setText("" + activity.counter);
                }
            }
        } catch (Exception e) {
        }
        // Initialize session on first run
        if (activity.runCount == 0) {
            // Only the first run sets runCount to 1, refreshes the ad state and decides the start
            // page; later runs just increment runCount.
            activity.runCount = 1;
            activity.refreshAdState(false);
            try {
                if (!activity.reStarted) {
                    // A first start, or an empty or about:blank current URL, sets the lc favicon
                    // and hides the empty-state view, marking noPage. Any other URL marks hasPage
                    // without touching the views.
                    if (activity.firstStart || activity.currentUrl.isEmpty() || activity.currentUrl.startsWith("about:blank")) {
                        if (activity.faviconRef != null) {
                            ImageView faviconView = (ImageView) activity.faviconRef.get();
                            if (faviconView != null) {
                                faviconView.setImageResource(R.drawable.lc);
                            }
                        }
                        if (activity.emptyStateRef != null) {
                            View emptyView = (RelativeLayout) activity.emptyStateRef.get();
                            if (emptyView != null) {
                                emptyView.setVisibility(View.GONE);
                                activity.hasPage = false;
                                activity.noPage = true;
                            }
                        }
                    } else {
                        activity.hasPage = true;
                        activity.noPage = false;
                    }
                } else {
                    // Restored state - hide the Continue Load banner
                    activity.reStarted = false;
                    activity.firstStart = false;
                    if (activity.continueLoadRef != null) {
                        View continueLayout = (RelativeLayout) activity.continueLoadRef.get();
                        if (continueLayout != null) {
                            continueLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else {
            activity.runCount++;
        }
        // needsRefresh stays true on the refreshing path and when the settings couldn't be read.
        // It becomes false only when the settings were read and the current tab couldn't be
        // resumed.
        boolean needsRefresh = true;
        boolean isRefreshing = activity.isRefreshing;
        Handler handlerLocal = activity.listHandler;
        SparseArray tabContents = activity.tabViews;
        if (!isRefreshing) {
            boolean settingsRead = false;
            try {
                if (!activity.isPaused) {
                    if (!activity.sortChanged) {
                        // Read and reset the pending update status
                        final SharedPreferences updatePrefs = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                        // The stored update status is copied and the key is reset to 0 at once, so
                        // each stored status is read only once.
                        activity.updateStatus = updatePrefs.getInt("isvaforuprequireupdte", 0);
                        final SharedPreferences.Editor editor = updatePrefs.edit();
                        editor.putInt("isvaforuprequireupdte", 0);
                        editor.commit();
                    } else {
                        // Clear the sort flag
                        final SharedPreferences sortPrefs = activity.getSharedPreferences("SORTLIST", Context.MODE_PRIVATE);
                        activity.sortChanged = false;
                        final SharedPreferences.Editor sortEditor = sortPrefs.edit();
                        sortEditor.putBoolean("downloaded", false);
                        sortEditor.commit();
                    }
                    settingsRead = true;
                }
            } catch (Exception e) {
            }
            if (settingsRead) {
                boolean tabResumed = false;
                try {
                    // Notify the active WebView we are back in the foreground
                    View contentView = (View) tabContents.get(activity.currentTab);
                    if (contentView != null) {
                        CCWebView webView = (CCWebView) contentView.findViewById(R.id.webViewI);
                        if (webView != null) {
                            webView.onResume();
                            webView.requestFocus();
                            // Resume videos that were playing
                            if (activity.musicPlaying && MusicService.playState < 1) {
                                webView.evaluateJavascript("javascript:(function() {try {if (window.VideoControl && window.VideoControl.videoStates) {    var videos = document.getElementsByTagName('video');    var videoStates = window.VideoControl.videoStates;    for (var i = 0; i < videoStates.length; i++) {        var index = videoStates[i];        if (videos[index]) {            videos[index].play();        }    }}} catch (e) {}})();",
                                        null);
                            }
                            tabResumed = true;
                        }
                    }
                } catch (Exception e) {
                    // An exception while resuming still counts as resumed, so reloadWebView runs
                    // only when no tab view or WebView was found.
                    tabResumed = true;
                }
                if (!tabResumed) {
                    try {
                        activity.reloadWebView();
                    } catch (Exception e) {
                    }
                }
                needsRefresh = tabResumed;
                if (needsRefresh) {
                    try {
                        // A status from 1 to 3 prompts for an update; 0 or any other value runs
                        // checkUpdate instead.
                        if (activity.updateStatus > 0 && activity.updateStatus <= 3) {
                            activity.promptUpdate();
                        } else {
                            activity.checkUpdate();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else if (!activity.isPaused) {
            try {
                // The shortcut adapter is refreshed at most once, guarded by shortcutsRefreshed,
                // and only when there are shortcuts to show.
                if (!activity.shortcutsRefreshed && !activity.shortcutItems.isEmpty()) {
                    if (activity.shortcutAdapterRef != null) {
                        BaseAdapter shortcutAdapter = (ImageGridAdapter) activity.shortcutAdapterRef.get();
                        if (shortcutAdapter != null) {
                            shortcutAdapter.notifyDataSetChanged();
                            activity.shortcutsRefreshed = true;
                        }
                    }
                }
            } catch (Exception e) {
            }
            boolean urlHandled = false;
            try {
                activity.refreshTabState();
                // The same web URL rule as at startup applies. A matching pendingUrl shows the
                // page view, reads and removes AdClicked, records pendingLoadTab and opens the URL
                // in the current tab.
                if (pendingUrl != null && (pendingUrl.startsWith("http") || pendingUrl.endsWith("html") || pendingUrl.endsWith("htm"))) {
                    if (activity.emptyStateRef != null) {
                        View emptyView = (RelativeLayout) activity.emptyStateRef.get();
                        if (emptyView != null) {
                            emptyView.setVisibility(View.VISIBLE);
                            activity.hasPage = true;
                            activity.noPage = false;
                        }
                    }
                    SharedPreferences adPrefs = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
                    activity.adClicked = adPrefs.getBoolean("AdClicked", false);
                    SharedPreferences.Editor adEditor = adPrefs.edit();
                    adEditor.remove("AdClicked");
                    adEditor.commit();
                    activity.pendingLoadTab = activity.currentTab;
                    activity.openUrl(pendingUrl);
                } else {
                    String currentUrl = activity.currentUrl;
                    if (currentUrl != null) {
                        activity.showUrl(currentUrl);
                        // An empty or about:blank current URL loads about:blank in the tab, or
                        // rebuilds the WebView when there is none. It then hides the page view,
                        // focuses the shortcut grid and refreshes the history adapter, with
                        // BrowserTaskRunnable of kind 25 posted after 300 ms.
                        if (activity.currentUrl.isEmpty() || activity.currentUrl.equals("about:blank")) {
                            try {
                                View contentView = (View) tabContents.get(activity.currentTab);
                                if (contentView != null) {
                                    WebView webView = (CCWebView) contentView.findViewById(R.id.webViewI);
                                    if (webView != null) {
                                        webView.loadUrl("about:blank");
                                    } else {
                                        activity.reloadWebView();
                                    }
                                } else {
                                    activity.reloadWebView();
                                }
                            } catch (Exception e) {
                            }
                            if (activity.emptyStateRef != null) {
                                View emptyView = (RelativeLayout) activity.emptyStateRef.get();
                                if (emptyView != null) {
                                    emptyView.setVisibility(View.GONE);
                                    activity.hasPage = false;
                                    activity.noPage = true;
                                }
                            }
                            if (activity.shortcutViewRef != null) {
                                View gridView = (GridView) activity.shortcutViewRef.get();
                                if (gridView != null) {
                                    gridView.requestFocus();
                                }
                            }
                            if (activity.listAdapterRef != null) {
                                BaseAdapter listAdapter = (PageListAdapter) activity.listAdapterRef.get();
                                if (listAdapter != null) {
                                    activity.listRefreshing = true;
                                    try {
                                        listAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                    }
                                    handlerLocal.postDelayed(new BrowserTaskRunnable(activity, actions, 25), 300L);
                                }
                            }
                        }
                    }
                    // AdClicked is removed on this branch too, without being read.
                    SharedPreferences.Editor adEditor = activity.getSharedPreferences("ads", Context.MODE_PRIVATE).edit();
                    adEditor.remove("AdClicked");
                    adEditor.commit();
                }
                urlHandled = true;
            } catch (Exception e) {
            }
            // Shortcuts are reloaded when no layout reference exists or the layout behind it has
            // been collected.
            if (urlHandled) {
                try {
                    if (activity.shortcutsLayoutRef != null) {
                        LinearLayout shortcutsLayout = (LinearLayout) activity.shortcutsLayoutRef.get();
                        if (shortcutsLayout == null) {
                            activity.reloadShortcuts();
                        }
                    } else {
                        activity.reloadShortcuts();
                    }
                } catch (Exception e) {
                }
            }
        }
        if (needsRefresh) {
            try {
                if (activity.listViewRef != null) {
                    ListView list = (ListView) activity.listViewRef.get();
                    // The history list gets a new adapter only when the list view still exists, no
                    // refresh is under way, listPending is set and listRefreshing is clear.
                    // listPending is cleared and listRefreshing set before the rebuild.
                    if (list != null && !activity.isRefreshing && activity.listPending && !activity.listRefreshing) {
                        activity.listPending = false;
                        activity.listRefreshing = true;
                        MainActivity ctx = activity.appActivity;
                        final ArrayList items = activity.historyItems;
                        PageListAdapter listAdapter = new PageListAdapter(ctx, items);
                        list.setAdapter(listAdapter);
                        activity.listAdapterRef = new WeakReference<PageListAdapter>(listAdapter);
                        try {
                            if (activity.pageCountRef != null) {
                                TextView countView = (TextView) activity.pageCountRef.get();
                                if (countView != null) {
                                    // The page count shows the item total in brackets: seven items
                                    // gives "[7]". BrowserTaskRunnable of kind 26 then follows
                                    // after 300 ms.
                                    countView.setText("[" + items.size() + "]");
                                }
                            }
                        } catch (Exception e) {
                        }
                        handlerLocal.postDelayed(new BrowserTaskRunnable(activity, actions, 26), 300L);
                    }
                }
            } catch (Exception e) {
            }
            // DelayedActionTask of kind 0 is posted with no delay whenever needsRefresh held,
            // whether or not the list was rebuilt.
            activity.iconHandler.post(new DelayedActionTask(activity, 0));
        } else {
            // Reached only from the non-refreshing path when the tab couldn't be resumed, so this
            // clears a flag that is already false.
            activity.isRefreshing = false;
        }
    }

    /**
     * Handles a WebView hit test: it stores the hit's extra, sets isImageHit to whether the hit
     * was an edit-text field, and shows the link menu when long press is on and any link data is
     * present. Image loading in the WebView is switched back on at the end in every case where no
     * exception escapes.
     */
    private final void handleHitTest() {
        MainActivity activity = (MainActivity) host;
        WebView.HitTestResult hitResult = (WebView.HitTestResult) ref;
        View hitView = (View) payload;
        WebView webView = (WebView) extra;
        // Cancel pending hit callbacks
        activity.hitHandler.removeCallbacksAndMessages(null);
        // Save the link target if there is one
        try {
            // getExtra can return null, and the menu check below treats null and empty the same
            // way.
            activity.hitExtra = hitResult.getExtra();
        } catch (Exception e) {
        }
        // Flag whether the hit was an editable text field
        boolean isEditText = hitResult.getType() == WebView.HitTestResult.EDIT_TEXT_TYPE;
        activity.isImageHit = isEditText;
        // Show action menu if long press is enabled and there is data
        if (activity.longPressEnabled && !isEditText) {
            boolean noData = false;
            // noData is true only when hitExtra, hitSrc and hitLink are all null or empty, so any
            // one non-empty value shows the menu.
            if (activity.hitExtra == null || activity.hitExtra.isEmpty()) {
                if (activity.hitSrc == null || activity.hitSrc.isEmpty()) {
                    if (activity.hitLink == null || activity.hitLink.isEmpty()) {
                        noData = true;
                    }
                }
            }
            if (!noData) {
                try {
                    activity.showLinkMenu(hitView);
                } catch (Exception e) {
                }
            }
        }
        // Re-enable automatic image loading
        webView.getSettings().setLoadsImagesAutomatically(true);
    }

    /**
     * Checks that the activity is still alive, then posts DownloadTask of kind 24 with the icon
     * text view and favicon view on imageHandler after 50 ms.
     */
    private final void showPageIcon() {
        MainActivity activity = (MainActivity) host;
        WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
        TextView iconTextView = (TextView) payload;
        ImageView faviconImageView = (ImageView) extra;
        Activity activityInstance = activityRef.get();
        if (activityInstance == null) {
            return;
        }
        activity.imageHandler.postDelayed(new DownloadTask(activity, iconTextView, faviconImageView, 24), 50L);
    }

    /**
     * Removes the Runnable in the holder's first slot from restoreHandler, restores the WebView
     * from the saved Bundle with any failure ignored, then posts BrowserTaskRunnable of kind 1
     * after 200 ms with the same holder. There is no WeakReference check on this path.
     */
    private final void restoreWebState() {
        MainActivity activity = (MainActivity) host;
        Runnable[] restoreTaskHolder = (Runnable[]) ref;
        WebView webView = (CCWebView) payload;
        Bundle savedState = (Bundle) extra;
        Handler restoreHandler = activity.restoreHandler;
        restoreHandler.removeCallbacks(restoreTaskHolder[0]);
        try {
            webView.restoreState(savedState);
        } catch (Exception e) {
        }
        restoreHandler.postDelayed(new BrowserTaskRunnable(activity, restoreTaskHolder, 1), 200L);
    }

    /**
     * Only newUrl is checked for ".mp4", anywhere in the string, including a query part. A match
     * goes to playVideo with both URLs; otherwise loadInWebView gets currentUrl, not newUrl.
     */
    private final void loadUrlOrVideo() {
        MainActivity activity = (MainActivity) host;
        String newUrl = (String) ref;
        WebView webView = (WebView) payload;
        String currentUrl = (String) extra;
        // All pending hitHandler callbacks and messages are dropped before the load decision.
        activity.hitHandler.removeCallbacksAndMessages(null);
        try {
            if (newUrl.contains(".mp4")) {
                activity.playVideo(webView, newUrl, currentUrl);
            } else {
                activity.loadInWebView(webView, currentUrl);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears the session flags in four preference files, restores the room number when a
     * non-default room from 1 to 6 is active, then posts RunnableTask of kind 13 on fileHandler
     * after 300 ms. Each stage has its own try, so a failure in one doesn't skip the others.
     */
    private final void clearSession() {
        final BackPressHandler menuHandler = (BackPressHandler) host;
        WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
        SharedPreferences.Editor prefsEditor = (SharedPreferences.Editor) payload;
        Runnable[] actionHolder = (Runnable[]) extra;
        // The activity comes from the BackPressHandler's owner field, which must be a
        // MainActivity.
        final MainActivity activity = (MainActivity) menuHandler.owner;
        Activity activityInstance = activityRef.get();
        if (activityInstance == null) {
            return;
        }
        try {
            // Clear all session flags
            prefsEditor.remove("IsReStart");
            prefsEditor.remove("RunBackg");
            prefsEditor.commit();
            // Reset settings state
            SharedPreferences.Editor settingsEditor = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
            settingsEditor.putBoolean("Appstaredalready", false);
            settingsEditor.remove("pausetime");
            settingsEditor.remove("isfrompager");
            settingsEditor.commit();
            // Clear playback state
            SharedPreferences.Editor musicEditor = activity.getSharedPreferences("UpdateLoadList", Context.MODE_PRIVATE).edit();
            musicEditor.remove("PlayIng");
            musicEditor.commit();
        } catch (Exception e) {
        }
        try {
            // Only rooms 1 to 6 other than the default get their name reset and are stored as RNo;
            // other room numbers leave the Room preferences alone.
            if (activity.roomNo != activity.defaultRoom && activity.roomNo >= 1 && activity.roomNo <= 6) {
                activity.resetRoomName("");
                SharedPreferences.Editor roomEditor = activity.getSharedPreferences("Room", Context.MODE_PRIVATE).edit();
                roomEditor.putInt("RNo", activity.roomNo);
                roomEditor.commit();
            }
        } catch (Exception e) {
        }
        try {
            // Remove the list flag
            SharedPreferences.Editor importEditor = activity.getSharedPreferences("dta", Context.MODE_PRIVATE).edit();
            importEditor.remove("GoList");
            importEditor.commit();
        } catch (Exception e) {
        }
        activity.fileHandler.postDelayed(new RunnableTask(13, menuHandler, actionHolder), 300L);
    }

    /**
     * Adds links from shared text to pendingLinks and then posts ScriptInjectTask of kind 0 on
     * injectHandler after 50 ms with the original text, as long as the activity is alive.
     */
    private final void importSharedLinks() {
        JsBridge task = (JsBridge) host;
        WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
        String sharedUrl = (String) payload;
        WebView webView = (WebView) extra;
        Activity activityInstance = activityRef.get();
        if (activityInstance == null) {
            return;
        }
        MainActivity activity = task.activity;
        if (sharedUrl.contains("#%0A")) {
            // Pieces that contain "http" are each inserted at the front with the separator and a
            // newline re-added, so the input's last link ends up first. "L1#%0AL2" gives
            // "L2#%0A\nL1#%0A\n". Input that is only the separator splits into no pieces and is
            // appended as a whole.
            String[] lines = sharedUrl.split("#%0A");
            if (lines.length > 0) {
                for (String line : lines) {
                    try {
                        if (line.contains("http")) {
                            // Insert each link at the top
                            activity.pendingLinks.insert(0, line + "#%0A\n");
                        }
                    } catch (Exception e) {
                        // Process next line on error
                    }
                }
            } else {
                activity.pendingLinks.append(sharedUrl).append("\n");
            }
        } else if (sharedUrl.startsWith("TuTuhttp")) {
            String extractedLink = sharedUrl.substring(sharedUrl.indexOf("TuTuhttp") + 4);
            activity.pendingLinks.append(extractedLink).append("\n");
        }
        activity.injectHandler.postDelayed(new ScriptInjectTask(task, sharedUrl, webView, 0), 50L);
    }

    /**
     * Checks that the activity is still alive, then posts DownloadTask of kind 25 with the holder
     * and Editable on the watcher activity's searchHandler after 200 ms.
     */
    private final void refreshSearchBox() {
        SearchTextWatcher textWatcher = (SearchTextWatcher) host;
        WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
        Runnable[] task = (Runnable[]) payload;
        Editable editable = (Editable) extra;
        Activity activityInstance = activityRef.get();
        if (activityInstance == null) {
            return;
        }
        MainActivity activity = textWatcher.activity;
        activity.searchHandler.postDelayed(new DownloadTask(textWatcher, task, editable, 25), 200L);
    }

    /**
     * Checks that the activity is still alive, then posts DownloadTask of kind 28 with the holder
     * and Integer array on the dialog activity's textHandler with no delay.
     */
    private final void refreshRoomList() {
        DownloadTask2 dialogWrapper = (DownloadTask2) host;
        WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
        Runnable[] task = (Runnable[]) payload;
        Integer[] edittexts = (Integer[]) extra;
        Activity activityInstance = activityRef.get();
        if (activityInstance == null) {
            return;
        }
        MainActivity dialogActivity = dialogWrapper.activity;
        dialogActivity.textHandler.post(new DownloadTask(dialogWrapper, task, edittexts, 28));
    }

    /**
     * Same as refreshRoomList except that it posts DownloadTask of kind 29. run() reaches it for
     * any taskKind outside 0 to 28.
     */
    private final void refreshRoomItems() {
        DownloadTask2 dialogWrapper = (DownloadTask2) host;
        WeakReference<Activity> activityRef = (WeakReference<Activity>) ref;
        Runnable[] task = (Runnable[]) payload;
        Integer[] edittexts = (Integer[]) extra;
        Activity activityInstance = activityRef.get();
        if (activityInstance == null) {
            return;
        }
        MainActivity dialogActivity = dialogWrapper.activity;
        dialogActivity.textHandler.post(new DownloadTask(dialogWrapper, task, edittexts, 29));
    }
}
