/*
 * Runs one of three jobs against a host activity, chosen by the action code. Action 0 rescans the
 * gallery's current directory. It deletes playlist files, records files into foundItems and
 * folders into cachedItems, sorts the files and fills the parallel search lists, then posts a
 * GallaryRefreshRunnable. Action 1 cancels a queued paste-handler callback, picks a default query
 * if none is set, and refreshes the file list. Every other action, including the 2 set by the
 * String constructor, resets MainActivity's home icon and parent layout, then opens the URL in a
 * new tab or loads it into a given tab. Most steps swallow exceptions so a failure keeps whatever
 * was already built.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;
import app.layout.FileSortComparator;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class GalleryLoadTask implements Runnable {
    /**
     * Selects the branch in run: 0 scans the directory, 1 refreshes, and any other value loads a
     * URL.
     */
    public final int action;
    public final BaseActivity target;
    public final int position;
    public final boolean force;
    /**
     * Its type depends on action: a WeakReference to an Activity for 0, a Runnable array for 1,
     * and a URL String otherwise.
     */
    public final Object payload;

    /**
     * Fixes action to 2, so run always takes the default URL-loading branch for tasks built this
     * way.
     */
    public GalleryLoadTask(final int position,final MainActivity target,final String payload, final boolean force) {
        this.target = target;
        this.action=2;
        this.force = force;
        this.payload = payload;
        this.position = position;
    }

    @Override
    public void run() {
        int i;
        switch (action) {
            case 0: {
                GallaryA activity = (GallaryA)target;
                // The reference is only checked for liveness; if the activity has been collected,
                // the scan stops before touching any state.
                WeakReference<Activity> ref = (WeakReference)payload;
                ArrayList<PageEntry> temp = activity.foundItems;
                Activity a = (Activity) ref.get();
                if (a == null) return;
                try {
                    // Counters and labels are reset before each scan, while savedIndex is kept
                    // when keepScroll is set so the list can return to its old position.
                    activity.currentLabel = "";
                    activity.currentTitle = "";
                    activity.currentExtra = "";
                    activity.totalSize = 0;
                    activity.scanCount = 0;
                    activity.selectedCount = 0;
                    if (!activity.keepScroll)
                        activity.savedIndex = 0;
                    // Holds a newline-terminated, lower-cased path per accepted entry, for example
                    // "/sdcard/pics/a.jpg\n", and is used below to detect duplicates.
                    activity.tempPaths = new StringBuilder();
                    activity.tempCount = 0;
                    // Paths are built by plain concatenation of currentDir and the name, so
                    // currentDir must end with a separator. A null listing, for an unreadable path
                    // or one that is not a directory, skips the loop.
                    String[] files = new File(activity.currentDir).list();
                    if (files != null) {
                        int n = files.length;
                        if (n > 0) {
                            for (i = n - 1; i >= 0; i--) {
                                try {
                                    String fileName = files[i];
                                    if (fileName == null) continue;

                                    String lower = fileName.toLowerCase();
                                    // Playlist files with these extensions are deleted from disk
                                    // and never listed, whether or not the delete succeeds.
                                    if (lower.endsWith(".m3u8") || lower.endsWith(".pla")) {
                                        try {
                                            String filePath = activity.currentDir + files[i];
                                            File f = new File(filePath);
                                            if (f.exists() && !f.isDirectory())
                                                f.delete();
                                        } catch (Exception ignored) {}
                                        continue;
                                    }
                                    String filePath = activity.currentDir + files[i];
                                    File f = new File(filePath);
                                    if (!f.exists()) continue;

                                    boolean hidden = f.isHidden();
                                    // Hidden entries are dropped unless showHidden is on.
                                    if (!activity.showHidden && hidden) continue;

                                    String lowerPath = filePath.toLowerCase();
                                    // The trailing newline stops a prefix match, so "dir/a\n" does
                                    // not match inside "dir/ab\n". Because the check is
                                    // lower-cased, a second name that differs only in case is
                                    // skipped.
                                    String pattern = lowerPath + "\n";
                                    if (activity.tempPaths.toString().contains(pattern))
                                        continue;

                                    long time= f.lastModified();
                                    // Folders keep their child count in startTime and are marked
                                    // with count 100. They go to cachedItems rather than temp, so
                                    // they are not counted in itemCount, sorted or searched.
                                    // Unreadable folders and ".tmp" are left out.
                                    if (f.isDirectory()) {
                                        String[] subfiles = f.list();
                                        if (subfiles != null) {
                                            long fileSize = subfiles.length;

                                            if (!fileName.equals(".tmp")) {
                                                PageEntry si = new PageEntry();
                                                si.active = false;
                                                si.name = fileName;
                                                si.endTime = time;
                                                si.startTime = fileSize;
                                                si.token = filePath;
                                                si.count = 100;
                                                activity.cachedItems.add(si);
                                                activity.tempCount++;
                                                activity.tempPaths.append(lowerPath).append("\n");
                                            }
                                        }
                                    } else {
                                        // Files keep their byte length in startTime and the type
                                        // code from getFileType in count, and each one adds its
                                        // length to totalSize.
                                        long len = f.length();
                                        int type = MainActivity.getFileType(lower);
                                        PageEntry si = new PageEntry();
                                        si.active = false;
                                        si.name = fileName;
                                        si.endTime = time;
                                        si.startTime = len;
                                        si.token = filePath;
                                        si.count = type;
                                        try {
                                            temp.add(si);
                                            activity.totalSize += len;
                                        } catch (Exception ignored) {}
                                        try {
                                            activity.tempPaths.append(lowerPath).append("\n");
                                        } catch (Exception ignored) {}
                                    }
                                } catch (Exception ignored) {}
                            }
                        }
                    }
                    try {
                        activity.itemCount = temp.size();
                    } catch (Exception ignored) {}
                } catch (Exception ignored2) {}

                try {
                    // Each of the eight keys picks one comparator mode; any other key leaves temp
                    // in scan order.
                    switch (activity.sortOrderKey) {
                        case "NameAs": temp.sort(new FileSortComparator(7, 0)); break;
                        case "NameDe": temp.sort(new FileSortComparator(9, 0)); break;
                        case "TypeAs": temp.sort(new FileSortComparator(12, 0)); break;
                        case "TypeDe": temp.sort(new FileSortComparator(14, 0)); break;
                        case "DateAs": temp.sort(new FileSortComparator(5, 0)); break;
                        case "DateDe": temp.sort(new FileSortComparator(6, 0)); break;
                        case "SizeAs": temp.sort(new FileSortComparator(10, 0)); break;
                        case "SizeDe": temp.sort(new FileSortComparator(11, 0)); break;
                    }
                } catch (Exception ignored) {}

                // Build the search lists from the found items
                for (int k = 0; k < temp.size(); k++) {
                    try {
                        PageEntry si = temp.get(k);
                        int type = si.count;
                        String path = si.token;
                        // Only type codes 1 to 9 enter the search lists, so folders (100) and type
                        // 0 are excluded. Paths and names are added pairwise, so equal indexes
                        // match. An exception here stops the whole loop.
                        if (type > 0 && type < 10) {
                            String title = si.name;

                            if (path != null && title != null) {
                                activity.searchPaths.add(path);
                                activity.searchNames.add(title);
                            }
                        }
                    } catch (Exception ignored) { break; }
                    try {
                        // The first entry whose token equals pendingFocusPath stores its sorted
                        // index, and the path is cleared so no later entry can overwrite it.
                        if (activity.pendingFocusPath != null && !activity.pendingFocusPath.isEmpty()) {
                            PageEntry si = temp.get(k);
                            if (si != null && activity.pendingFocusPath.equals(si.token)) {
                                activity.pendingFocusIndex = k;
                                activity.pendingFocusPath = "";
                            }
                        }
                    } catch (Exception ignored) {}
                }

                // The refresh is posted only after sorting and indexing, so the refresh sees final
                // positions.
                activity.deleteHandler.post(new GallaryRefreshRunnable(activity, position, force));
                return;
            }

            case 1:
                GallaryA activity = (GallaryA)target;
                Runnable[] runnables = (Runnable[])payload;
                // Removes the Runnable held in the payload's first slot from pasteHandler, so that
                // queued copy does not run again.
                activity.pasteHandler.removeCallbacks(runnables[0]);
                // Fall back to the first found entry when no query is set
                if (activity.currentQuery.isEmpty() && !activity.searchPaths.isEmpty()) {
                    // Index 0 of searchNames and searchPaths describes the same entry, because the
                    // scan adds them together.
                    activity.currentQuery = activity.searchNames.get(0);
                    activity.lastSearchPath = activity.searchPaths.get(0);
                }
                try {
                    activity.refreshFileList(position, force);
                } catch (Exception ignored) {}
                return;

            default:
                MainActivity activity2 = (MainActivity)target;
                String url = (String)payload;
                // A null token clears every pending callback and message on uiHandler before the
                // new load.
                activity2.uiHandler.removeCallbacksAndMessages((Object)null);
                try {
                    // Views are held through references; a null reference or a collected view is
                    // skipped.
                    Reference<ImageView> homeRef = activity2.homeIconRef;
                    if (homeRef != null) {
                        ImageView homeIcon = (ImageView)homeRef.get();
                        if (homeIcon != null)
                            homeIcon.setImageResource(R.drawable.ic_home_main);
                    }
                    Reference<RelativeLayout> parentLayoutRef = activity2.parentLayoutRef;
                    if (parentLayoutRef != null) {
                        RelativeLayout parentLayout = parentLayoutRef.get();
                        if (parentLayout != null) {
                            parentLayout.setVisibility(View.VISIBLE);
                            activity2.parentLayoutShown = true;
                            activity2.parentLayoutHidden = false;
                        }
                    }
                } catch (Exception ignored) {}
                try {
                    activity2.pendingUrl = "";
                    // Unless forced, a current tab that already has a URL is kept and the link
                    // opens in a new tab; otherwise the URL replaces the page at position.
                    if (!force && !((String)activity2.tabUrls.get(activity2.currentTab)).isEmpty()) {
                        activity2.openInNewTab(url);
                        return;
                    }
                    activity2.loadTab(position, url);
                } catch (Exception ignored) {}
                return;
        }
    }

    /**
     * General constructor for gallery tasks, where the caller chooses the action and a payload of
     * the matching type.
     */
    public GalleryLoadTask(GallaryA target, Object payload, int position, boolean force, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
        this.position = position;
        this.force = force;
    }
}
