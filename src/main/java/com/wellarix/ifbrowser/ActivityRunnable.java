/*
 * Carries out one numbered action against MainActivity per run, with the action code given at
 * construction picking a branch in run(). Most branches first check that the weak activity
 * reference still resolves, then post a follow-up runnable to one of the activity's handlers,
 * sometimes after a delay of 10 to 300 ms. Some branches also write SharedPreferences, dismiss the
 * current dialog or change activity flags. Code 2 records pause state and can delete cached files
 * no open page uses, code 5 removes the selected history entries and rewrites their preferences,
 * and code 15 builds a text backup of browser data and writes it to the activity's savePath.
 * Branches share the skipReload/pendingReload flags and the parallel historyItems/historySelected
 * lists, so the order in which codes run affects what each one sees.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One instance performs exactly one action, so a caller that needs a sequence of actions posts
 * several instances or relies on the follow-up runnables each branch posts.
 */
public final class ActivityRunnable implements Runnable {
    /**
     * Selects the branch in run(): codes 0 to 28 have their own cases, and any other value falls
     * to the default branch.
     */
    public final int actionCode;

    /**
     * Strong reference that every branch reads and writes; liveness is judged through activityRef
     * instead.
     */
    public final MainActivity activity;
    /**
     * Raw WeakReference whose get() is cast to Activity; a null result makes almost every branch
     * do nothing.
     */
    public final WeakReference activityRef;

    /**
     * Stores the three values without checks; a null mainActivity only fails later, when a branch
     * calls getClass() on it.
     */
    public ActivityRunnable(MainActivity mainActivity, WeakReference weakReference, int actionCode) {
        this.actionCode = actionCode;
        this.activity = mainActivity;
        this.activityRef = weakReference;
    }

    /**
     * Builds one text backup of open tabs, the note, bookmarks, visited pages, home shortcuts,
     * both ad host lists and typed inputs, writes it to savePath (set by DialogClickListener), then always posts action 23,
     * even when nothing was written or the activity was gone at start is not the case: an early
     * return skips that post.
     */
    private final void buildBackupData() {
        ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
        MainActivity mainActivity = this.activity;
        // Calling getClass() on the stored activity throws NullPointerException if that field is
        // null, before the weak reference is consulted.
        mainActivity.getClass();
        // When the referenced activity is gone, nothing is read or written and no follow-up is
        // posted.
        if (((Activity) this.activityRef.get()) == null) {
            return;
        }
        try {
            // Sections are appended in a fixed order: tabs, note, bookmarks, visited pages, home
            // shortcuts, the AD_HOST1 hosts, the ADBlock hosts and typed inputs, and each is
            // skipped when it has no entries.
            StringBuilder backup = new StringBuilder();
            try {
                StringBuilder tabInfo = new StringBuilder();
                int i = 0;
                int tabCount = 0;
                // Walks tab slots 0 to pageCount - 1; a slot with an empty URL is skipped, and an
                // exception while reading one slot drops only that tab.
                while (true) {
                    String history = "";
                    if (i >= mainActivity.pageCount) {
                        break;
                    }
                    try {
                        String url = mainActivity.pageListsPrefs.getString("PageUrl" + i, history);
                        if (!url.isEmpty()) {
                            String title = mainActivity.pageListsPrefs.getString("PageTitle" + i, history);
                            // Each tab keeps its own preferences file named BkPage plus the slot
                            // index, holding the desktop flag and the back history.
                            SharedPreferences pagePrefs = mainActivity.getSharedPreferences("BkPage" + i, 0);
                            boolean desktop = pagePrefs.getBoolean("Enabledesktop", false);
                            // Back history is only included while the collected tab data stays within 7 MB
                            boolean tooLarge = true;
                            // The size check uses integer division on the data gathered before
                            // this tab, so 8,388,607 bytes gives 7 and still includes history,
                            // while 8,388,608 gives 8 and leaves it empty.
                            if (tabInfo.toString().getBytes().length / 1024 / 1024 <= 7) {
                                tooLarge = false;
                            }
                            if (!tooLarge) {
                                history = pagePrefs.getString("BackwardHistory", history);
                            }
                            // The record prefix tells whether the tab was in desktop mode:
                            // DeskIFBUrl for desktop, IFBUrl otherwise, with the same fields after
                            // it.
                            if (desktop) {
                                tabInfo.append("DeskIFBUrl").append(url);
                                tabInfo.append("IFBTitle").append(title);
                                tabInfo.append("IFBHis").append(history);
                                tabInfo.append("!iFBUrl");
                            } else {
                                tabInfo.append("IFBUrl").append(url);
                                tabInfo.append("IFBTitle").append(title);
                                tabInfo.append("IFBHis").append(history);
                                tabInfo.append("!iFBUrl");
                            }
                            tabCount++;
                        }
                    } catch (Exception e) {
                    }
                    i++;
                }
                // The IfbTabinfoE end marker is written only when at least one tab was recorded.
                if (tabCount > 0) {
                    backup.append(tabInfo).append("IfbTabinfoE");
                }
            } catch (Exception e) {
            }
            SharedPreferences notePrefs = mainActivity.getSharedPreferences("ifbroswerpad", 0);
            // The note is read from the key content followed by the stored Size, which defaults to
            // 1, so Size 3 reads content3.
            String note = notePrefs.getString("content" + notePrefs.getInt("Size", 1), "");
            if (!note.isEmpty()) {
                backup.append(note).append("IfbrowserMynoteE/");
            }
            SharedPreferences urlPrefs = mainActivity.getSharedPreferences("URLLIST", 0);
            // Also refreshes the activity's urlListSize field from storage as a side effect of the
            // backup.
            mainActivity.urlListSize = urlPrefs.getInt("SIZE", 0);
            try {
                int urlCount = mainActivity.urlListSize;
                if (urlCount > 0) {
                    StringBuilder bookmarks = new StringBuilder();
                    StringBuilder seenUrls = new StringBuilder();
                    // Bookmarks are read from the highest index down, so when a URL repeats, the
                    // entry with the highest index is the one kept.
                    int index = urlCount - 1;
                    int added = 0;
                    // Clearing keepRunning stops this and the later loops early; whatever was
                    // collected so far is still written.
                    while (index >= 0 && mainActivity.keepRunning) {
                        String name = urlPrefs.getString("Name" + index, "");
                        String url = urlPrefs.getString("URL" + index, "");
                        if (!url.isEmpty()) {
                            if (seenUrls.indexOf(url + "\n") == -1) {
                                seenUrls.append(url + "\n");
                                // A bookmark with no stored date is written with -1 after the
                                // AddedDate marker.
                                String addedDate = "** AddedDate **" + urlPrefs.getLong("addedDate" + index, -1L);
                                added++;
                                bookmarks.append(name).append(addedDate).append("\n").append(url + "\n");
                            }
                        }
                        index--;
                    }
                    if (added > 0) {
                        // The section starts with its entry count on its own line, e.g. two kept
                        // bookmarks give 2 followed by two name-and-date lines, each followed by
                        // its URL line. Unlike later sections it has no header line and no leading
                        // newline.
                        backup.append(bookmarks.insert(0, added + "\n"));
                    }
                }
            } catch (Exception e) {
            }
            try {
                StringBuilder visited = new StringBuilder();
                // PAGELIMIT is the highest visited-page file number to read; a missing value reads
                // only pp0.txt.
                int page = mainActivity.getSharedPreferences("VisitedPage", 0).getInt("PAGELIMIT", 0);
                try {
                    String visitedDir = mainActivity.getFilesDir() + "/VisitedPath/";
                    // Files are read from the highest number down to 0 inclusive, and missing
                    // files or directories with the same name are skipped.
                    for (; page >= 0 && mainActivity.keepRunning; page--) {
                        String path = visitedDir + "pp" + page + ".txt";
                        File file = new File(path);
                        if (file.exists() && !file.isDirectory()) {
                            String content = MainActivity.readFile(path);
                            // A file is used only if it contains at least one newline, so
                            // single-line content is ignored.
                            if (content.contains("\n")) {
                                visited.append(content);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                StringBuilder entries = new StringBuilder();
                StringBuilder seenUrls = new StringBuilder();
                // When no file was used, the split yields one empty line, and parsing it throws
                // inside this section's try, so the history section is left out.
                String[] lines = visited.toString().split("\n");
                if (lines.length > 0) {
                    int index = 0;
                    int added = 0;
                    while (index < lines.length && mainActivity.keepRunning) {
                        // Each line reads IFBUrl<url>IFB_Title<title>IFB_DATE<time>
                        String line = lines[index].trim();
                        int titleIndex = line.indexOf("IFB_Title");
                        int dateIndex = line.indexOf("IFB_DATE");
                        int length = line.length();
                        // The offsets 6, 9 and 8 are the lengths of IFBUrl, IFB_Title and
                        // IFB_DATE. A line lacking either marker makes substring throw, and the
                        // section's outer catch then drops every visited entry.
                        String url = line.substring(6, titleIndex);
                        String title = line.substring(titleIndex + 9, dateIndex);
                        String dateText = line.substring(dateIndex + 8, length);
                        long date = -1;
                        // An unparseable date leaves -1, but the entry is still kept because only
                        // the raw date text is tested for emptiness.
                        try {
                            date = Long.parseLong(dateText);
                        } catch (Exception e) {
                        }
                        if (!url.isEmpty() && !dateText.isEmpty()) {
                            try {
                                // One trailing slash is removed before the duplicate check, so
                                // example.com/ and example.com count as the same page.
                                if (url.endsWith("/")) {
                                    try {
                                        url = url.substring(0, url.length() - 1);
                                    } catch (Exception e) {
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // The first occurrence in scan order wins, which means the entry from
                            // the highest-numbered file.
                            if (seenUrls.indexOf(url + "\n") == -1) {
                                if (title.isEmpty()) {
                                    title = url;
                                }
                                seenUrls.append(url + "\n");
                                // Inserting at the front reverses scan order, so the entry found
                                // last ends up first in the section.
                                entries.insert(0, "IFBUrl" + url + "IFB_Title" + title + "IFB_DATE" + date + "\n");
                                added++;
                            }
                        }
                        index++;
                    }
                    if (added > 0) {
                        entries.insert(0, "---IFBrowserHistory---\n" + added + "\n");
                        // A newline separates this section from earlier content only when
                        // something was already written.
                        if (!backup.toString().isEmpty()) {
                            backup.append("\n").append(entries);
                        } else {
                            backup.append(entries);
                        }
                    }
                }
            } catch (Exception e) {
            }
            try {
                SharedPreferences shortcutPrefs = mainActivity.getSharedPreferences("URLHOMESHORTCUT", 0);
                int shortcutCount = shortcutPrefs.getInt("SIZE", 0);
                if (shortcutCount > 0) {
                    StringBuilder shortcuts = new StringBuilder();
                    StringBuilder seenUrls = new StringBuilder();
                    int added = 0;
                    for (int i = 0; i < shortcutCount && mainActivity.keepRunning; i++) {
                        try {
                            String name = shortcutPrefs.getString("Name" + i, "");
                            String url = shortcutPrefs.getString("URL" + i, "");
                            // A shortcut needs both a name and a URL, and shortcuts are read in
                            // ascending index order.
                            if (!url.isEmpty() && !name.isEmpty() && seenUrls.indexOf(url + "\n") == -1) {
                                seenUrls.append(url).append("\n");
                                shortcuts.append(name).append("\n").append(url).append("\n");
                                added++;
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (added > 0) {
                        shortcuts.insert(0, "---IFBrowserHomeBackup---\n" + added + "\n");
                        if (!backup.toString().isEmpty()) {
                            backup.append("\n").append(shortcuts);
                        } else {
                            backup.append(shortcuts);
                        }
                    }
                }
            } catch (Exception e) {
            }
            try {
                SharedPreferences adHostPrefs = mainActivity.getSharedPreferences("AD_HOST1", 0);
                // The count for the AD_HOST1 list is stored under the key Adhost1, while the hosts
                // themselves use Ads plus the index.
                int hostCount = adHostPrefs.getInt("Adhost1", 0);
                if (hostCount > 0) {
                    StringBuilder hosts = new StringBuilder();
                    StringBuilder seenHosts = new StringBuilder();
                    int added = 0;
                    int i = 0;
                    while (i < hostCount && mainActivity.keepRunning) {
                        String host = adHostPrefs.getString("Ads" + i, "");
                        if (!host.isEmpty()) {
                            if (seenHosts.indexOf(host + "\n") == -1) {
                                seenHosts.append(host).append("\n");
                                hosts.append(host).append("\n");
                                added++;
                            }
                        }
                        i++;
                    }
                    if (added > 0) {
                        hosts.insert(0, "---IFBrowserAdHostBackup---\n" + added + "\n");
                        // This section and the next two always start with a newline, even when the
                        // backup is still empty.
                        backup.append("\n").append(hosts);
                    }
                }
            } catch (Exception e) {
            }
            try {
                SharedPreferences adBlockPrefs = mainActivity.getSharedPreferences("ADBlock", 0);
                int blockCount = adBlockPrefs.getInt("Size", 0);
                if (blockCount > 0) {
                    StringBuilder seenHosts = new StringBuilder();
                    StringBuilder hosts = new StringBuilder();
                    int added = 0;
                    for (int i = 0; i < blockCount && mainActivity.keepRunning; i++) {
                        String host = adBlockPrefs.getString("Ads" + i, "");
                        if (!host.isEmpty() && seenHosts.indexOf(host + "\n") == -1) {
                            seenHosts.append(host).append("\n");
                            added++;
                            hosts.append(host).append("\n");
                        }
                    }
                    if (added > 0) {
                        // Hosts from the ADBlock file are written under the AdHost1Backup header,
                        // and hosts from AD_HOST1 under AdHostBackup.
                        hosts.insert(0, "---IFBrowserAdHost1Backup---\n" + added + "\n");
                        backup.append("\n").append(hosts);
                    }
                }
            } catch (Exception e) {
            }
            try {
                SharedPreferences historyPrefs = mainActivity.getSharedPreferences("Histories", 0);
                int historySize = historyPrefs.getInt("HSize", 0);
                StringBuilder inputs = new StringBuilder();
                if (historySize > 0) {
                    StringBuilder seenUrls = new StringBuilder();
                    int added = 0;
                    // Typed inputs are read newest index first, keeping the highest-index entry
                    // for a repeated URL.
                    for (int i = historySize - 1; i >= 0 && mainActivity.keepRunning; i--) {
                        String url = historyPrefs.getString("HURL" + i, "");
                        String title = historyPrefs.getString("HTIT" + i, "");
                        boolean iconSearch = historyPrefs.getBoolean("iconsearch" + i, false);
                        String line = url + "\n";
                        if (!url.isEmpty() && !seenUrls.toString().contains(line)) {
                            seenUrls.append(line);
                            String iconSearchText = "false";
                            if (iconSearch) {
                                iconSearchText = "true";
                            }
                            // Each input becomes three lines: the title, the URL, and true or
                            // false for its iconsearch flag.
                            inputs.append(title).append("\n").append(line).append(iconSearchText).append("\n");
                            added++;
                        }
                    }
                    if (added > 0) {
                        inputs.insert(0, "---IFBrowserInPutBackup---\n" + added + "\n");
                        backup.append("\n").append(inputs);
                    }
                }
            } catch (Exception e) {
            }
            try {
                // Nothing is written when every section was empty, so an existing file at savePath
                // is left as it was.
                if (!backup.toString().isEmpty()) {
                    mainActivity.writeFile(mainActivity.savePath, backup.toString(), true);
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        // Reached after any exception caught inside the outer try, so the follow-up action runs
        // whether or not the file was written.
        mainActivity.taskHandler.post(new ActivityActionRunnable(mainActivity, 23));
    }

    @Override
    public final void run() {
        // Every branch ends with return, so exactly one action runs per call.
        int actionCode = this.actionCode;
        WeakReference activityRef = this.activityRef;
        MainActivity activity = this.activity;
        switch (actionCode) {
            case 0:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        long lastShown = activity.getSharedPreferences("ads", 0).getLong("mainInter", -1L);
                        boolean canShow = true;
                        // Showing is blocked only when a time is stored and fewer than 3 whole
                        // seconds have passed, e.g. 2,999 ms gives 2 and blocks, while 3,000 ms
                        // gives 3 and allows. A stored time in the future also blocks, because the
                        // difference is negative.
                        if (lastShown != -1 && ((Calendar.getInstance().getTimeInMillis() - lastShown) / 1000) < 3) {
                            canShow = false;
                        }
                        // The decision is handed to MainUiUpdateRunnable on adHandler instead of
                        // being acted on here.
                        activity.adHandler.post(new MainUiUpdateRunnable(activity, canShow, 1));
                    }
                    return;
                }
            case 1:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.taskHandler.post(new ActivityActionRunnable(activity, 16));
                    }
                    return;
                }
            case 2:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        // IsReStart is set in default preferences only while the activity is not
                        // closing.
                        if (!activity.isClosing) {
                            try {
                                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                                edit.putBoolean("IsReStart", true);
                                edit.commit();
                            } catch (Exception e) {
                            }
                        }
                        activity.paused = true;
                        // skipReload is a one-shot flag set by code 11: when set it is consumed
                        // and cleared, and pendingReload is not raised for this pause.
                        if (!activity.skipReload) {
                            activity.pendingReload = true;
                        } else {
                            activity.skipReload = false;
                        }
                        try {
                            SharedPreferences.Editor edit = activity.getSharedPreferences("Settings", 0).edit();
                            // Stores the pause time and marks that the app has started before.
                            edit.putLong("pausetime", Calendar.getInstance().getTimeInMillis());
                            edit.putBoolean("Appstaredalready", true);
                            edit.commit();
                        } catch (Exception e) {
                        }
                        // saveState runs before resetState, and both are skipped while skipSave is
                        // set or the activity is closing.
                        if (!activity.skipSave && !activity.isClosing) {
                            activity.saveState(activity.currentState);
                        }
                        if (!activity.skipSave && !activity.isClosing) {
                            int mode = activity.pendingMode;
                            // When pendingMode is 1 or 2, the reset is skipped and pendingMode
                            // keeps its value.
                            if (!(mode == 1 || mode == 2)) {
                                activity.resetState();
                                activity.pendingMode = -1;
                            }
                        }
                        try {
                            // Builds the set of page paths stored in StLists for slots 0 to
                            // pageCount - 1 and deletes every plain file in backupDir whose
                            // absolute path is not in that set, so stored paths must match
                            // absolute paths exactly.
                            if (activity.cleanCache) {
                                // Delete cached files that no open page refers to
                                File dir = new File(activity.backupDir);
                                if (dir.exists() && dir.isDirectory()) {
                                    StringBuilder openPages = new StringBuilder();
                                    try {
                                        SharedPreferences sharedPreferences = activity.getSharedPreferences("StLists", 0);
                                        for (int i = 0; i < activity.pageCount; i++) {
                                            String page = sharedPreferences.getString("page" + i, "");
                                            if (!page.isEmpty()) {
                                                openPages.append(page).append("\n");
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                    String[] fileNames = dir.list();
                                    // dir.list() returns null on an I/O error, in which case
                                    // nothing is deleted.
                                    if (fileNames != null) {
                                        int length = fileNames.length;
                                        int i = 0;
                                        while (true) {
                                            if (i >= length) {
                                                break;
                                            }
                                            try {
                                                File child = new File(dir, fileNames[i]);
                                                // A path counts as referenced only as a whole line,
                                                // because the lookup includes the trailing newline.
                                                if (!child.isDirectory() && openPages.indexOf(child.getAbsolutePath() + "\n") <= -1) {
                                                    child.delete();
                                                }
                                            } catch (Exception e) {
                                            }
                                            i++;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // The follow-up is posted even when the preference writes or the cache
                        // cleanup threw.
                        activity.pauseHandler.post(new ActivityActionRunnable(activity, 21));
                    }
                    return;
                }
            case 3:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.taskHandler.post(new ActivityActionRunnable(activity, 22));
                    }
                    return;
                }
            case 4:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.viewHandler.post(new ActivityActionRunnable(activity, 20));
                    }
                    return;
                }
            case 5:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        ArrayList historyList = activity.historyItems;
                        try {
                            // historyItems and historySelected are treated as parallel lists with
                            // the same indexes; a missing flag throws inside the per-item try and
                            // keeps that item.
                            int size = historyList.size();
                            // Remove the selected entries, walking backwards so indexes stay valid
                            while (--size >= 0) {
                                ArrayList selected = activity.historySelected;
                                try {
                                    if (((Boolean) selected.get(size)).booleanValue()) {
                                        historyList.remove(size);
                                        selected.remove(size);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            SharedPreferences historyPrefs = activity.getSharedPreferences("Histories", 0);
                            SharedPreferences.Editor edit = historyPrefs.edit();
                            int remaining = historyList.size();
                            if (remaining > 0) {
                                int key = 0;
                                // Entries are written in reverse list order as HURL0 upward, so
                                // the last list item becomes HURL0. Each takes the HTIT and
                                // iconsearch of its newest old key with that URL; the clear drops
                                // the old keys above the new size.
                                edit.clear();
                                // Reads here still see the old values, because the editor changes
                                // take effect only at commit.
                                int oldSize = historyPrefs.getInt("HSize", 0);
                                for (int i = remaining - 1; i >= 0; i--) {
                                    String url = ((HistoryItem) historyList.get(i)).text;
                                    int old = oldSize - 1;
                                    while (old >= 0 && !url.equals(historyPrefs.getString("HURL" + old, ""))) old--;
                                    edit.putString("HURL" + key, url);
                                    edit.putString("HTIT" + key, historyPrefs.getString("HTIT" + old, ""));
                                    edit.putBoolean("iconsearch" + key, historyPrefs.getBoolean("iconsearch" + old, false));
                                    key++;
                                }
                                edit.putInt("HSize", remaining);
                                edit.commit();
                            } else {
                                // With no items left, every key is removed, including HSize, which
                                // later reads fall back to 0 for.
                                edit.clear();
                                edit.commit();
                            }
                        } catch (Exception e) {
                        }
                        // The selection count is reset whether or not the rewrite succeeded.
                        activity.selectedCount = 0;
                        activity.historyHandler.post(new ActivityActionRunnable(activity, 6));
                    }
                    return;
                }
            case 6:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.menuHandler.post(new ActivityActionRunnable(activity, 8));
                    }
                    return;
                }
            case 7:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        try {
                            MainActivity.dismissDialog(activity, activity.currentDialog);
                        } catch (Exception e) {
                        }
                        // After dismissing the dialog, ActivityActionRunnable with code 7 is
                        // posted on delayHandler after 200 ms.
                        activity.delayHandler.postDelayed(new ActivityActionRunnable(activity, 7), 200L);
                    }
                    return;
                }
            case 8:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        try {
                            // dismissDialog shares its try with the numRan write, so if dismissing
                            // throws, randomCount is not saved.
                            MainActivity.dismissDialog(activity, activity.currentDialog);
                            SharedPreferences.Editor edit = activity.getSharedPreferences("ads", 0).edit();
                            edit.putInt("numRan", activity.randomCount);
                            edit.commit();
                        } catch (Exception e) {
                        }
                        try {
                            SharedPreferences.Editor edit = activity.getSharedPreferences("dta", 0).edit();
                            // Sets the GoList flag in the dta file before the follow-up 100 ms
                            // later.
                            edit.putBoolean("GoList", true);
                            edit.commit();
                        } catch (Exception e) {
                        }
                        activity.delayHandler.postDelayed(new ActivityActionRunnable(activity, 10), 100L);
                    }
                    return;
                }
            case 9:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        try {
                            // The post is wrapped in try, so a failure to post is ignored.
                            activity.menuHandler.post(new ActivityActionRunnable(activity, 9));
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
            case 10:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.menuHandler.post(new ActivityActionRunnable(activity, 11));
                    }
                    return;
                }
            case 11:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        try {
                            MainActivity.dismissDialog(activity, activity.currentDialog);
                        } catch (Exception e) {
                        }
                        activity.pendingReload = false;
                        // Prepares the next code 2 pause to skip raising pendingReload, and
                        // cancels any reload already pending.
                        activity.skipReload = true;
                        activity.delayHandler.postDelayed(new ActivityActionRunnable(activity, 14), 300L);
                    }
                    return;
                }
            case 12:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        // Posts to refreshHandler with a 300 ms delay and does nothing else.
                        activity.refreshHandler.postDelayed(new ActivityActionRunnable(activity, 12), 300L);
                    }
                    return;
                }
            case 13:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        try {
                            SharedPreferences.Editor edit = activity.getSharedPreferences("RECENTLIST", 0).edit();
                            edit.remove("Path");
                            // Istatus 1 here, against -1 in code 17, marks which of the two
                            // branches last cleared the recent path.
                            edit.putInt("Istatus", 1);
                            edit.commit();
                        } catch (Exception e) {
                        }
                        try {
                            MainActivity.dismissDialog(activity, activity.currentDialog);
                        } catch (Exception e) {
                        }
                        activity.delayHandler.postDelayed(new ActivityActionRunnable(activity, 13), 100L);
                    }
                    return;
                }
            case 14:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.taskHandler.post(new ActivityActionRunnable(activity, 15));
                    }
                    return;
                }
            case 15:
                // The liveness check is done inside buildBackupData, not here.
                buildBackupData();
                return;
            case 16:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.taskHandler.post(new ActivityActionRunnable(activity, 27));
                    }
                    return;
                }
            case 17:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        // A default folder is set up only when downloadDir is empty; an existing
                        // value is kept without checking that the folder exists.
                        if (activity.downloadDir.isEmpty()) {
                            if (!activity.useDownloadsDir) {
                                // Without useDownloadsDir the folder is Ifbrowser under the
                                // external storage root; otherwise g_2.l is given the public
                                // Downloads directory, File.separator and Ifbrowser/.
                                activity.downloadDir = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                            } else {
                                activity.downloadDir = androidx.activity.g_2.l(new StringBuilder()
                                        .append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)),
                                        File.separator, "Ifbrowser/");
                            }
                            File downloadFolder = new File(activity.downloadDir);
                            if (!downloadFolder.exists()) {
                                // mkdir creates only the last folder level, and its result is not
                                // checked.
                                downloadFolder.mkdir();
                            }
                        }
                        try {
                            MainActivity.dismissDialog(activity, activity.currentDialog);
                        } catch (Exception e) {
                        }
                        // Unlike most writes in this class, these commits are outside a try, so an
                        // exception here leaves run() and skips the follow-up post.
                        SharedPreferences.Editor edit = activity.getSharedPreferences("RECENTLIST", 0).edit();
                        edit.remove("Path");
                        edit.putInt("Istatus", -1);
                        edit.commit();
                        // Records whether a download is in progress under BeingdownloadinMain, for
                        // readers of that preferences file.
                        activity.getSharedPreferences("BeingdownloadinMain", 0).edit().putBoolean("BeingdownloadinMain", activity.downloading).commit();
                        activity.delayHandler.postDelayed(new ActivityActionRunnable(activity, 25), 100L);
                    }
                    return;
                }
            case 18:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.adHandler.post(new ActivityActionRunnable(activity, 29));
                    }
                    return;
                }
            case 19:
                // The activity and its weak reference are passed on unchecked, and runDeferred
                // decides what to do when the activity is gone.
                MainActivity.runDeferred(activity, activityRef);
                return;
            case 20:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.actionHandler.post(new DelayedActionTask(activity, 1));
                    }
                    return;
                }
            case 21:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.viewHandler.post(new DelayedActionTask(activity, 3));
                    }
                    return;
                }
            case 22:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.statusHandler.post(new DelayedActionTask(activity, 5));
                    }
                    return;
                }
            case 23:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        // resetState runs before the dialog is dismissed and before the delayed
                        // task is posted 100 ms later.
                        activity.resetState();
                        try {
                            MainActivity.dismissDialog(activity, activity.currentDialog);
                        } catch (Exception e) {
                        }
                        activity.delayHandler.postDelayed(new DelayedActionTask(activity, 4), 100L);
                    }
                    return;
                }
            case 24:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.startHandler.post(new DelayedActionTask(activity, 2));
                    }
                    return;
                }
            case 25:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        // Rebuilds historySelected as one false per history item, so the two lists
                        // have equal size afterwards, which the selection removal in code 5 relies
                        // on.
                        ArrayList selected = activity.historySelected;
                        try {
                            selected.clear();
                            int size = activity.historyItems.size();
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {
                                    selected.add(false);
                                }
                            }
                        } catch (Exception e) {
                        }
                        activity.historyHandler.post(new DelayedActionTask(activity, 9));
                    }
                    return;
                }
            case 26:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.taskHandler.post(new DelayedActionTask(activity, 7));
                    }
                    return;
                }
            case 27:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.actionHandler.post(new DelayedActionTask(activity, 8));
                    }
                    return;
                }
            case 28:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        // Uses the shortest delay in this class, 10 ms.
                        activity.refreshHandler.postDelayed(new DelayedActionTask(activity, 10), 10L);
                    }
                    return;
                }
            // Any code outside 0 to 28 lands here and posts DelayedActionTask with code 13 on
            // actionHandler.
            default:
                {
                    ByteArrayInputStream byteArrayInputStream = MainActivity.byteStream;
                    activity.getClass();
                    if (((Activity) activityRef.get()) != null) {
                        activity.actionHandler.post(new DelayedActionTask(activity, 13));
                    }
                    return;
                }
        }
    }
}
