/*
 * Runs one numbered step of MainActivity's startup, page-reset, restart and shutdown sequences,
 * then schedules the next step by posting a BrowserTaskRunnable, MainActivityTask2 or IntentTask
 * with a new id on one of the activity's Handlers. Each step reads and rewrites shared
 * MainActivity fields and several SharedPreferences files, so a step depends on what earlier steps
 * left there. The runnables array is handed unchanged to every task it posts. Every step first
 * checks the weak activity reference, and when that reference is cleared it does nothing and posts
 * no follow-up, which ends the chain.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

// One step of MainActivity's chained startup / shutdown work, chosen by taskId.
public final class StartupTask implements Runnable {

    /**
     * Selects the branch in run(); ids 13 to 18 and any other value go to the private helpers
     * below.
     */
    public final int taskId;
    /**
     * Used for all field and preference access; the clearance test uses activityRef instead.
     */
    public final MainActivity activity;
    /**
     * Only tested for null; a cleared reference stops the chain at this step.
     */
    public final WeakReference activityRef;
    /**
     * Not read here, only passed along to each follow-up task so the whole chain shares one array.
     */
    public final Runnable[] runnables;

    /**
     * Stores the four values as given, with no null checks; a null activityRef makes run() throw
     * at its first check.
     */
    public StartupTask(int taskId, MainActivity context, WeakReference activityRef, Runnable[] runnables) {
        this.taskId = taskId;
        this.activity = context;
        this.activityRef = activityRef;
        this.runnables = runnables;
    }

    @Override
    public final void run() {
        // Locals copy the fields once so each branch reads them directly.
        Runnable[] runnables = this.runnables;
        MainActivity context = this.activity;
        WeakReference activityRef = this.activityRef;
        // Most branches end by posting exactly one follow-up, so the order of steps is set by the
        // ids and delays chosen here rather than by the caller.
        switch (this.taskId) {
            case 0: {
                if (activityRef.get() == null) break;
                try {
                    // Flips desktop mode and remembers that it changed; the new value is saved per
                    // page under "BkPage" plus the zero-based page index, so page 1 writes to
                    // "BkPage0".
                    context.desktopModeChanged = true;
                    context.desktopMode = !context.desktopMode;
                    String pageKey = "BkPage" + (context.currentPage - 1);
                    SharedPreferences sp = context.getSharedPreferences(pageKey, 0);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putBoolean("Enabledesktop", context.desktopMode);
                    ed.commit();

                    // switch stored history urls between mobile and desktop hosts
                    for (int i = 0; i < context.historyUrls.size(); ++i) {
                        try {
                            String item = (String) context.historyUrls.get(i);
                            // Blank and about:blank entries are left untouched; a null entry
                            // throws at contains and the inner catch skips it without stopping the
                            // loop.
                            if (item.contains("about:blank") || item.isEmpty())
                                continue;

                            if (context.desktopMode) {
                                if (item.startsWith("https://m.")) {
                                    String s = item.replace("https://m.", "https://www.");
                                    context.historyUrls.set(i, s);
                                }
                            } else {
                                // Going back to mobile only rewrites the www youtube host and
                                // strips "?app=desktop"; String.replace changes every occurrence,
                                // and the entry is written back even when nothing changed.
                                if (item.contains("https://www.youtube")) {
                                    item = item.replace("https://www.youtube", "https://m.youtube");
                                }
                                if (item.contains("?app=desktop")) {
                                    item = item.replace("?app=desktop", "");
                                }
                                context.historyUrls.set(i, item);
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }

                // Posted even when the block above failed, so the chain always moves on to step 6
                // after 90 ms while the activity is alive.
                context.tabHandler.postDelayed(new BrowserTaskRunnable(context, runnables, 6), 90L);
                break;
            }

            case 1: {
                if (activityRef.get() == null) break;
                // delete the Dscr folder contents
                try {
                    // Empties the Dscr folder under the app's files directory when it exists as a
                    // directory; a failure is swallowed and the page reset still runs.
                    String path = context.getFilesDir() + "/Dscr/";
                    File dir = new File(path);
                    if (dir.exists() && dir.isDirectory()) {
                        MainActivity.deleteRecursive(dir, false);
                    }
                } catch (Exception e) {
                }
                try {
                    // Wipes the page list, the BackPagerInfo store and every per-page store; the
                    // loop must run before totalPages is reset below, since it uses the old count
                    // as its bound.
                    context.pageListsEditor.clear();
                    context.pageListsEditor.commit();

                    SharedPreferences sp = context.getSharedPreferences("BackPagerInfo", 0);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.clear();
                    ed.commit();

                    // With totalPages 3 this clears BkPage0, BkPage1 and BkPage2; each store has
                    // its own catch, so one failure does not skip the rest.
                    int k = context.totalPages;
                    for (int i = 0; i < k; ++i) {
                        try {
                            sp = context.getSharedPreferences("BkPage" + i, 0);
                            ed = sp.edit();
                            ed.clear();
                            ed.commit();
                        } catch (Exception e) {
                        }
                    }

                    // Resets navigation to a single empty page one, with empty logs and both
                    // history indexes at zero.
                    context.totalPages = 1;
                    context.currentPage = 1;
                    context.lastUrl = "";
                    context.currentUrl = "";
                    context.historyIndex = 0;
                    context.historyMaxIndex = 0;
                    context.currentTitle = "";
                    context.historyLog = new StringBuilder();
                    context.pageUrl = "";
                    context.forwardLog = new StringBuilder();
                    context.pageLoaded = false;
                    context.pageChanged = false;

                    // Blanks the history slots in place with set, so list sizes stay the same; if
                    // a list is shorter than historySize the set throws and that index is skipped.
                    for (int i = 0; i < context.historySize; ++i) {
                        try {
                            context.historyUrls.set(i, "");
                            context.historyTitles.set(i, "");
                            context.historyFlags.set(i, Boolean.valueOf(false));
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
                // Hands over to step 9 after 90 ms whether or not the reset succeeded.
                context.pageHandler.postDelayed(new BrowserTaskRunnable(context, runnables, 9), 90L);
                break;
            }

            case 2: {
                if (activityRef.get() == null) break;
                // Steps 2, 3, 5, 6, 10 and 11 only relay: each posts the next id on a chosen
                // Handler with its own delay.
                context.startHandler.postDelayed(new BrowserTaskRunnable(context, runnables, 13), 500L);
                break;
            }

            case 3: {
                if (activityRef.get() == null) break;
                context.loadHandler.postDelayed(new BrowserTaskRunnable(context, runnables, 14), 100L);
                break;
            }

            case 4: {
                if (activityRef.get() == null) break;

                // load web view preferences + bookmarks

                try {
                    // Clamps the saved page state: totalpage 0 becomes 1, and with totalpage 3 and
                    // currpageNo 5 the current page becomes 3.
                    context.totalPages = context.pageListsPrefs.getInt("totalpage", 1);
                    int savedPage = context.pageListsPrefs.getInt("currpageNo", 1);
                    context.currentPage = savedPage;
                    if (context.totalPages < 1) context.totalPages = 1;
                    if (savedPage < 1) context.currentPage = 1;
                    if (context.currentPage > context.totalPages) context.currentPage = context.totalPages;

                } catch (Exception e) {
                }

                // Only the first pass restores the whole session; later passes just reload the
                // saved clip text from "clb".
                boolean flag = context.isFirstLaunch;
                if (!flag) {
                    try {
                        SharedPreferences sp = context.getSharedPreferences("clb", 0);
                        context.clipText = sp.getString("clip", "");
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        // restore current page url
                        int pageIndex = context.currentPage - 1;
                        // Page slots are zero-based in the page list, so current page 2 reads
                        // "PageUrl1" and "PageTitle1"; the restored url becomes both startUrl and
                        // currentUrl.
                        context.startUrl = context.pageListsPrefs.getString("PageUrl" + pageIndex, "");
                        context.currentTitle = context.pageListsPrefs.getString("PageTitle" + pageIndex, "");
                        context.currentUrl = context.startUrl;

                        try {
                            context.fbWarning = context.getString(R.string.warningfb);
                        } catch (Exception e) {
                        }

                        // Runs before the block below, which reads further values from the
                        // "Settings" store with their own defaults.
                        context.loadSettings();

                        try {
                            SharedPreferences sp = context.getSharedPreferences("Settings", 0);
                            // Defaults apply when a key is missing: snap mode 4, text zoom 100, a
                            // " Chrome/" token, desktop mode off for this page. A failure part
                            // way, such as in the package lookup, leaves the later fields as they
                            // were.
                            context.snapMode = sp.getInt("DirectGetSnapA", 4);
                            context.textZoom = sp.getInt("itZoomA", 100);
                            context.chromeUaToken = context.getSharedPreferences("UAlis", 0).getString("ChrPref", " Chrome/");
                            context.desktopMode = context.getSharedPreferences("BkPage" + (context.currentPage - 1), 0)
                                    .getBoolean("Enabledesktop", false);
                            context.warnFlag = sp.getBoolean("WarnF", false);
                            context.versionCode = context.getPackageManager().getPackageInfo(context.appPackage, 0).versionCode;
                        } catch (Exception e) {
                        }

                        // clear clipboard pref
                        try {
                            // The first pass empties the "clb" store and the in-memory clip text,
                            // where later passes read it back instead.
                            SharedPreferences pref = context.getSharedPreferences("clb", 0);
                            SharedPreferences.Editor ed = pref.edit();
                            context.clipText = "";
                            ed.clear();
                            ed.commit();
                        } catch (Exception e) {
                        }

                        // Both indexes start at zero so a page without saved history ends up with
                        // its start url in slot 0.
                        context.historyIndex = 0;
                        context.historyMaxIndex = 0;
                        try {
                            SharedPreferences pref = context.getSharedPreferences("ifbroswerpad", 0);
                            context.searchEngine = pref.getInt("searchposi", 0);
                        } catch (Exception e) {
                        }

                        // page shown for blocked urls
                        String blockedPage = "<!DOCTYPE html><html lang=\"en-US\"><body><h1>Webpage not available</h1><h2></h2><p>The webpage could not be loaded because:</p><u1><p>net::BLOCKED_URL</p></u1></body></html>";
                        // Builds the static blocked-url page once, as a UTF-8 "text/html"
                        // WebResourceResponse over the HTML bytes.
                        MainActivity.blockedPageStream = new ByteArrayInputStream(blockedPage.getBytes());
                        MainActivity.blockedResponse = new WebResourceResponse("text/html", "utf-8", MainActivity.blockedPageStream);

                        // Reads the restart delay (default 200 ms) and a progress value (default
                        // 60) from the page list store, and zeroes the retry counter.
                        context.initDelay = context.pageListsPrefs.getInt("Idelay", 200);
                        context.maxProgress = context.pageListsPrefs.getInt("NPRO", 60);
                        context.retryCount = 0;

                        // Appends historySize empty entries to each of the three parallel lists;
                        // they grow here instead of being overwritten, and this branch runs once
                        // because isFirstLaunch is cleared at the end of step 4.
                        for (int i = 0; i < context.historySize; ++i) {
                            context.historyUrls.add("");
                            context.historyTitles.add("");
                            context.historyFlags.add(Boolean.valueOf(false));
                        }

                        // rebuild the history list from the saved backward history
                        int fi = 0;
                        try {
                            // The saved backward history of the current page is one
                            // newline-separated string; it is used only when the start url is real
                            // and the string has at least one newline.
                            SharedPreferences pref = context.getSharedPreferences("BkPage" + pageIndex, 0);
                            String history = pref.getString("BackwardHistory", "");
                            if (context.startUrl != null && !context.startUrl.isEmpty() && !context.startUrl.contains("about:blank")
                                    && history != null && history.contains("\n")) {
                                String[] arr = history.split("\n");
                                if (arr != null) {
                                    int count = arr.length;
                                    if (count > 0) {
                                        StringBuilder sb = new StringBuilder();
                                        // Labels collected in sb act as a seen-set keyed by
                                        // normalized, sanitized host; putting the start url's
                                        // label first means entries for the start page's host are
                                        // dropped.
                                        sb.append(MainActivity.sanitizeFileName(MainActivity.normalizeUrl(context.startUrl), true, 121)).append("\n");

                                        ArrayList<String> urls = new ArrayList<>();
                                        int added = 0;
                                        try {
                                            // A pending url starting with "htt" goes in front of
                                            // the start url, counts as one added entry, and its
                                            // label joins the seen-set.
                                            if (context.hasPendingUrl && context.pendingUrl.startsWith("htt")) {
                                                urls.add(context.pendingUrl);
                                                context.historyLog.append(context.pendingUrl).append("\n");
                                                try {
                                                    String host = MainActivity.normalizeUrl(context.pendingUrl);
                                                    String key = MainActivity.sanitizeFileName(host, true, 121);
                                                    sb.append(key).append("\n");
                                                } catch (Exception e) {
                                                }
                                                added = 1;
                                            }
                                        } catch (Exception e) {
                                        }

                                        // urls ends up ordered pending url (if any), start url,
                                        // then saved entries in their stored order.
                                        context.historyLog.append(context.startUrl).append("\n");
                                        urls.add(context.startUrl);
                                        // Entries are trimmed and skipped when blank, about:blank,
                                        // or sharing a host label already seen, so only the first
                                        // url for each host is kept.
                                        for (int i = 0; i < count; ++i) {
                                            try {
                                                String item = arr[i].trim();
                                                if (item == null || item.isEmpty() || item.contains("about:blank")) {
                                                    continue;
                                                }
                                                String host = MainActivity.normalizeUrl(item);
                                                String label = MainActivity.sanitizeFileName(host, true, 121);
                                                if (sb.toString().contains(label + "\n")) {
                                                    continue;
                                                }
                                                sb.append(label).append("\n");
                                                // Caps the list at historySize urls: with
                                                // historySize 5 and no pending url, entries are
                                                // added while added is 0 to 3, giving start plus 4;
                                                // with a pending url, added starts at 1, giving
                                                // pending, start and 3 more.
                                                if (added > context.historySize - 2) {
                                                    break;
                                                }
                                                urls.add(item);
                                                context.historyLog.append(item).append("\n");
                                                added++;
                                            } catch (Exception e) {
                                            }
                                        }

                                        // Copies urls in reverse, so the last saved entry lands in
                                        // slot 0 and the first url of the list in the highest
                                        // slot; historyIndex and historyMaxIndex both end on that
                                        // last slot written.
                                        for (int k = urls.size() - 1; k >= 0; --k) {
                                            try {
                                                if (fi >= context.historySize) {
                                                    break;
                                                }
                                                context.historyUrls.set(fi, urls.get(k));
                                                context.historyIndex = fi;
                                                context.historyMaxIndex = fi;
                                                fi++;
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        try {
                            // Writes startUrl into the slot at historyIndex: slot 0 when no
                            // history was rebuilt, otherwise the highest filled slot, which holds
                            // the pending url when there is one.
                            context.historyUrls.set(context.historyIndex, context.startUrl);
                        } catch (Exception e) {
                        }

                        try {
                            // Switches to layout mode 2 and empties the "dta" store before reading
                            // the "ads" values.
                            context.setLayoutMode(2);
                            SharedPreferences pref = context.getSharedPreferences("dta", 0);
                            SharedPreferences.Editor ed = pref.edit();
                            ed.clear();
                            ed.commit();

                            try {
                                SharedPreferences adsPref = context.getSharedPreferences("ads", 0);
                                int threshold = adsPref.getInt("Dtsh", 480);
                                context.threshold = threshold;
                                // Derives two fractions with integer math, multiplying before
                                // dividing: the default 480 gives 120 and 360, and 10 gives 2 and
                                // 7.
                                context.thresholdQuarter = threshold / 4;
                                context.thresholdThreeQuarters = threshold * 3 / 4;
                                // The three shown-warning flags can only be raised from storage,
                                // never cleared; the install warning can only be turned off,
                                // keeping its value when the key is missing.
                                if (!context.downloadWarnShown) {
                                    context.downloadWarnShown = adsPref.getBoolean("DownwII", false);
                                }
                                if (!context.downloadWarnJShown) {
                                    context.downloadWarnJShown = adsPref.getBoolean("DownwarnJ", false);
                                }
                                if (!context.tabMobileWarnShown) {
                                    context.tabMobileWarnShown = adsPref.getBoolean("TabmobWar", false);
                                }
                                if (context.showInstallWarning) {
                                    context.showInstallWarning = adsPref.getBoolean("ShowWarnInst", true);
                                }
                            } catch (Exception e) {
                            }

                            // Makes sure the Backdir folder exists under the files directory;
                            // mkdir creates only that last level.
                            context.backupDir = context.getFilesDir() + "/Backdir/";
                            File bf = new File(context.backupDir);
                            if (!(bf.exists() && bf.isDirectory())) {
                                bf.mkdir();
                            }
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                    }
                }

                // Runs in both branches, after the session restore on the first pass.
                context.refreshLayout();

                // A leftover "BeingdownloadinMain" flag is cleared by wiping its whole store.
                SharedPreferences downloadPrefs = context.getSharedPreferences("BeingdownloadinMain", 0);
                if (downloadPrefs.getBoolean("BeingdownloadinMain", false)) {
                    SharedPreferences.Editor ed = downloadPrefs.edit();
                    ed.clear();
                    ed.commit();
                }

                try {
                    context.shortcutUrls = "";
                    context.shortcuts.clear();
                    context.shortcutsCopy.clear();
                    context.reloadShortcuts();
                    context.shortcutsChanged = false;
                } catch (Exception e) {
                }

                // Read before isFirstLaunch is cleared below, so bookmarks load on the first pass
                // even without an update flag.
                boolean restore = context.isFirstLaunch;
                SharedPreferences listPrefs = context.getSharedPreferences("CallfromList", 0);
                boolean fromList = listPrefs.getBoolean("needupdateBookmark", false);
                SharedPreferences pagerInfo = context.getSharedPreferences("BackPagerInfo", 0);
                boolean fromPager = pagerInfo.getBoolean("needupdateBookmark", false);
                ArrayList bookmarks = context.bookmarks;
                // Either the "CallfromList" or the "BackPagerInfo" update flag forces a rebuild;
                // each set flag is removed so it fires only once, and the in-memory bookmarks are
                // emptied before reloading.
                if (!fromList && !fromPager) {
                    context.bookmarksUpdated = false;
                } else {
                    context.bookmarksUpdated = true;
                    if (fromPager) {
                        SharedPreferences.Editor ed = pagerInfo.edit();
                        ed.remove("needupdateBookmark");
                        ed.commit();
                    }
                    if (fromList) {
                        SharedPreferences.Editor ed = listPrefs.edit();
                        ed.remove("needupdateBookmark");
                        ed.commit();
                    }
                    context.bookmarkUrls = "";
                    bookmarks.clear();
                }

                // load saved bookmarks, newest first, without duplicates
                if (restore || context.bookmarksUpdated) {
                    // On passes with neither condition the existing bookmark list is kept and
                    // nothing is read.
                    SharedPreferences urlPrefs = context.getSharedPreferences("URLLIST", 0);
                    context.urlListSize = urlPrefs.getInt("SIZE", 0);
                    if (context.urlListSize > 0) {
                        StringBuilder sb = new StringBuilder();
                        // Walks the stored entries from the highest index down, so the last-stored
                        // bookmark comes first.
                        for (int i = context.urlListSize - 1; i >= 0; i--) {
                            try {
                                String url = urlPrefs.getString("URL" + i, "").trim();
                                // Skips blank urls and any url already taken in this pass; adding
                                // stops once the list holds more than 10000 entries.
                                if (!url.isEmpty() && sb.indexOf(url + "\n") == -1 && bookmarks.size() <= 10000) {
                                    sb.append(url);
                                    sb.append("\n");
                                    String name = urlPrefs.getString("Name" + i, "");
                                    BookmarkItem entry = new BookmarkItem();
                                    if (!name.isEmpty()) {
                                        entry.title = name;
                                    } else {
                                        entry.title = url;
                                    }
                                    entry.url = url;
                                    try {
                                        // The host is left unset when parsing or normalizing
                                        // fails; a blank name falls back to the url as title.
                                        entry.host = MainActivity.normalizeUrl(Uri.parse(url).getHost());
                                    } catch (Exception e) {
                                    }
                                    bookmarks.add(entry);
                                }
                            } catch (Exception e) {
                            }
                        }
                        // New urls are appended to bookmarkUrls, which was reset only when a
                        // rebuild was forced.
                        if (sb.length() > 0) {
                            context.bookmarkUrls = context.bookmarkUrls + sb;
                        }
                    }
                }

                try {
                    // An empty snapshotDir is set to the Dscr folder, creating it if missing; an
                    // already-set value is kept.
                    if (context.snapshotDir.isEmpty()) {
                        context.snapshotDir = context.getFilesDir() + "/Dscr/";
                        File dir = new File(context.snapshotDir);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                    }
                } catch (Exception e) {
                }

                // Takes the launch intent's data uri as text, using "" when there is no intent, no
                // uri or the lookup throws.
                Intent intent = context.getIntent();
                String data;
                if (intent != null) {
                    try {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            data = uri.toString();
                        } else {
                            data = "";
                        }
                    } catch (Exception e) {
                        data = "";
                    }
                } else {
                    data = "";
                }
                // The session is restored once; later passes (returns to the screen) take the
                // other branch.
                context.isFirstLaunch = false;
                // Startup goes on with step 17 of IntentTask, given the intent and its data text.
                context.intentHandler.post(new IntentTask(context, intent, data, runnables, 17));
                break;
            }

            case 5: {
                if (activityRef.get() == null) break;
                // Relay to step 19 after 200 ms.
                context.loadHandler.postDelayed(new BrowserTaskRunnable(context, runnables, 19), 200L);
                break;
            }

            case 6: {
                if (activityRef.get() == null) break;
                // Relay to step 20 with no delay.
                context.viewHandler.post(new BrowserTaskRunnable(context, runnables, 20));
                break;
            }

            case 7: {
                if (activityRef.get() == null) break;
                // Restart path: removes the overlay, marks a restart in the default preferences
                // and resets the "Settings" start flags.
                MainActivity.detachView(context, context.overlayView);
                try {
                    SharedPreferences dsp = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor ed = dsp.edit();
                    ed.putBoolean("IsReStart", true);
                    ed.remove("RunBackg");
                    ed.commit();
                    SharedPreferences sp = context.getSharedPreferences("Settings", 0);
                    SharedPreferences.Editor ed2 = sp.edit();
                    ed2.putBoolean("Appstaredalready", false);
                    ed2.remove("pausetime");
                    ed2.remove("isfrompager");
                    ed2.commit();
                    // Re-reads the delay before posting; if the block failed earlier, the previous
                    // initDelay is used.
                    context.initDelay = context.pageListsPrefs.getInt("Idelay", 200);
                } catch (Exception e) {
                }
                // Step 24 waits for the delay read above, 200 ms by default.
                context.restartHandler.postDelayed(new BrowserTaskRunnable(context, runnables, 24), context.initDelay);
                break;
            }

            case 8: {
                if (activityRef.get() == null) break;
                try {
                    // Removes the last page: the current url becomes both last and page url, and
                    // the forward log is emptied.
                    context.lastUrl = context.currentUrl;
                    context.pageUrl = context.currentUrl;
                    context.pageLoaded = false;
                    context.forwardLog = new StringBuilder();
                    // Keys are zero-based, so after the decrement totalPages is the slot of the
                    // removed page: with 3 pages it becomes 2, and slot 2 plus "BkPage2" are
                    // cleared while page 2 becomes current. With one page the count stays 1 and
                    // slot 1 is cleared.
                    context.totalPages = context.totalPages - 1;
                    if (context.totalPages < 1) context.totalPages = 1;
                    context.currentPage = context.totalPages;

                    SharedPreferences.Editor ed = context.pageListsEditor;
                    // These removals sit in the shared editor and are written by the commit below,
                    // together with the new counts.
                    ed.remove("PageUrl" + context.totalPages);
                    ed.remove("PageTitle" + context.totalPages);

                    SharedPreferences sp = context.getSharedPreferences("BkPage" + context.totalPages, 0);
                    SharedPreferences.Editor pageEditor = sp.edit();
                    pageEditor.clear();
                    pageEditor.commit();

                    context.pageListsEditor.putInt("totalpage", context.totalPages);
                    context.pageListsEditor.putInt("currpageNo", context.currentPage);
                    context.pageListsEditor.commit();
                } catch (Exception e) {
                }
                // Continues with MainActivityTask2 step 0, posted right away.
                context.restartHandler.post(new MainActivityTask2(context, runnables, 0));
                break;
            }

            case 9: {
                if (activityRef.get() == null) break;
                try {
                    // After the reset in step 1: removes the overlay and clears the play, restart
                    // and "Settings" start flags.
                    MainActivity.detachView(context, context.overlayView);
                } catch (Exception e) {
                }
                try {
                    // "Settings" gets Appstaredalready false plus pausetime and isfrompager
                    // removed, the same as in steps 7 and 17.
                    SharedPreferences sp = context.getSharedPreferences("UpdateLoadList", 0);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.remove("PlayIng");
                    ed.commit();

                    SharedPreferences dsp = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor ed2 = dsp.edit();
                    ed2.remove("IsReStart");
                    ed2.remove("RunBackg");
                    ed2.commit();

                    sp = context.getSharedPreferences("Settings", 0);
                    ed2 = sp.edit();
                    ed2.putBoolean("Appstaredalready", false);
                    ed2.remove("pausetime");
                    ed2.remove("isfrompager");
                    ed2.commit();
                } catch (Exception e) {
                }
                try {
                    int room = context.selectedRoom;
                    // Switches only when the chosen room differs from the current one and lies
                    // between 1 and 6, then saves it as "RNo"; rooms 0 or 7 are ignored.
                    if (room != context.currentRoom && room >= 1 && room <= 6) {
                        context.switchRoom("");
                        SharedPreferences sp = context.getSharedPreferences("Room", 0);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putInt("RNo", context.selectedRoom);
                        ed.commit();
                    }
                } catch (Exception e) {
                }
                // Continues with MainActivityTask2 step 2 after 300 ms.
                context.restartHandler.postDelayed(new MainActivityTask2(context, runnables, 2), 300L);
                break;
            }

            case 10: {
                if (activityRef.get() == null) break;
                // Relay to MainActivityTask2 step 1 after 500 ms.
                context.startHandler.postDelayed(new MainActivityTask2(context, runnables, 1), 500L);
                break;
            }

            case 11: {
                if (activityRef.get() == null) break;
                // Relay to step 29 after 100 ms.
                context.loadHandler.postDelayed(new BrowserTaskRunnable(context, runnables, 29), 100L);
                break;
            }

            case 12: {
                if (activityRef.get() == null) break;
                // Reloads the shortcuts before handing over to MainActivityTask2 step 8.
                context.reloadShortcuts();
                context.refreshHandler.post(new MainActivityTask2(context, runnables, 8));
                break;
            }

            case 13:
                // Ids from 13 up run in the private helpers, each of which checks the weak
                // reference itself.
                postTasks();
                break;

            case 14:
                resetSavedState();
                break;

            case 15:
                addShortcut();
                break;

            case 16:
                scheduleShortcutRefresh();
                break;

            case 17:
                resetAndSwitchRoom();
                break;

            case 18:
                refreshAndPost();
                break;

            default:
                postDelayedRefresh();
                break;
        }
    }

    /**
     * Relay to MainActivityTask2 step 4 on the refresh handler, without delay.
     */
    private final void postTasks() {
        MainActivity activity = this.activity;
        if (this.activityRef.get() != null) {
            activity.refreshHandler.post(new MainActivityTask2(activity, this.runnables, 4));
        }
    }

    /**
     * Shutdown sequence: clears stored run flags, saves the session unless skipPageSave is set,
     * frees resources and posts step 3.
     */
    private final void resetSavedState() {
        MainActivity activity = this.activity;

        if (this.activityRef.get() != null) {
            try {
                SharedPreferences preferences = activity.getSharedPreferences("UpdateLoadList", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("PlayIng");
                editor.commit();
                SharedPreferences.Editor defaultEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                defaultEditor.remove("IsReStart");
                defaultEditor.remove("RunBackg");
                defaultEditor.commit();
                SharedPreferences.Editor settingsEditor = activity.getSharedPreferences("Settings", 0).edit();
                settingsEditor.putBoolean("Appstaredalready", false);
                // Stamps the current time in milliseconds as "LastTime" alongside the reset start
                // flags.
                settingsEditor.putLong("LastTime", Calendar.getInstance().getTimeInMillis());
                settingsEditor.remove("pausetime");
                settingsEditor.remove("isfrompager");
                settingsEditor.commit();
            } catch (Exception e) {
            }

            try {
                SharedPreferences dataPrefs = activity.getSharedPreferences("dta", 0);
                SharedPreferences.Editor dataEditor = dataPrefs.edit();
                dataEditor.remove("GoList");
                dataEditor.commit();
            } catch (Exception e) {
            }

            // The last url and the tabs are saved only when skipPageSave is false.
            if (!activity.skipPageSave) {
                activity.saveLastUrl(activity.currentUrl);
            }

            try {
                // isClosing is set first, so saveTabs already runs with it true; selectedIndex -1
                // clears the selection.
                activity.isClosing = true;
                if (!activity.skipPageSave) {
                    activity.saveTabs(true);
                }

                activity.selectedIndex = -1;
            } catch (Exception e) {
            }

            try {
                // A failure here is swallowed so the overlay is still removed and the chain still
                // goes on.
                activity.releaseResources();
            } catch (Exception e) {
            }

            MainActivity.detachView(activity, activity.overlayView);
            activity.isRunning = false;
            // isRunning is false before MainActivityTask2 step 3 runs 300 ms later.
            activity.restartHandler.postDelayed(new MainActivityTask2(activity, this.runnables, 3), 300L);
        }
    }

    // Stores the current page as a home shortcut, reusing the icon path of a shortcut with the same host.
    private final void addShortcut() {
        MainActivity activity = this.activity;
        String path = "";
        if (this.activityRef.get() != null) {
            try {
                // The entered url is put in front of shortcutUrls, newest first.
                activity.shortcutUrls = activity.enteredUrl + "\n" + activity.shortcutUrls;

                ArrayList<SelectableItem> list = activity.shortcuts;
                int size = list.size();

                String host = "";
                try {
                    host = Uri.parse(activity.enteredUrl).getHost();
                } catch (Exception e) {
                }

                // The caption stays "I" unless a non-empty normalized host exists and there is at
                // least one shortcut to compare with.
                String capital = "I";
                String foundPath = "";
                try {
                    if (host != null && !host.isEmpty() && size > 0) {
                        host = MainActivity.normalizeUrl(host);
                        if (!host.isEmpty()) {
                            capital = MainActivity.captionFor(host);
                            // The first shortcut whose host contains, or is contained in, the new
                            // host gives the icon path, so "shop.site.org" matches "site.org";
                            // hosts missing on an item are taken from its url.
                            for (int i = 0; i < size; i++) {
                                String itemHost = "";
                                try {
                                    itemHost = list.get(i).host;
                                } catch (Exception e) {
                                }
                                if (itemHost == null || itemHost.isEmpty()) {
                                    String itemUrl = "";
                                    try {
                                        itemUrl = list.get(i).url;
                                    } catch (Exception e) {
                                    }
                                    if (itemUrl != null && !itemUrl.isEmpty()) {
                                        try {
                                            itemHost = Uri.parse(itemUrl).getHost();
                                        } catch (Exception e) {
                                        }
                                        itemHost = MainActivity.normalizeUrl(itemHost);
                                    }
                                }
                                // Loop ends at the first match whose path is non-null; a path that
                                // is not an existing file becomes "" and no other shortcut is
                                // tried.
                                if (itemHost != null && !itemHost.isEmpty()
                                        && (itemHost.contains(host) || host.contains(itemHost))) {
                                    try {
                                        foundPath = list.get(i).path;
                                    } catch (Exception e) {
                                    }
                                    if (foundPath != null) {
                                        // only an existing file is reused
                                        File file = new File(foundPath);
                                        if (!file.exists() || file.isDirectory()) {
                                            foundPath = "";
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }

                if (foundPath != null && !foundPath.isEmpty()) {
                    path = foundPath;
                }
                // The last list item is filled with the new shortcut and a fresh blank item is
                // appended; with an empty list get(-1) throws, the catch skips the save, and the
                // refresh is still posted.
                int lastIndex = list.size() - 1;
                SelectableItem item = list.get(lastIndex);
                item.title = activity.enteredTitle;
                item.url = activity.enteredUrl;
                item.path = path;
                item.host = host;
                item.caption = capital;
                // The list grows by exactly one entry per call.
                list.add(new SelectableItem("", "", "", "", "", Boolean.FALSE));

                SharedPreferences pref = activity.getSharedPreferences("URLHOMESHORTCUT", 0);
                // The stored slot is two below the filled list index, clamped at 0: a list of 4
                // fills item 3, writes keys with suffix 1 and sets SIZE to 2.
                int index = lastIndex - 2;
                if (index < 0) index = 0;
                SharedPreferences.Editor ed = pref.edit();
                ed.putString("Name" + index, activity.enteredTitle);
                ed.putString("URL" + index, activity.enteredUrl);
                ed.putString("Path" + index, path);
                ed.putString("Cap" + index, capital);
                ed.putString("Host" + index, host);
                ed.putInt("SIZE", index + 1);
                ed.commit();

                activity.shortcutsCopy.clear();
                // The copy is rebuilt from the updated list, blank tail item included.
                activity.shortcutsCopy.addAll(list);
            } catch (Exception e) {
            }
            // Posted whether or not saving worked, moving to MainActivityTask2 step 16.
            activity.refreshHandler.post(new MainActivityTask2(activity, this.runnables, 16));
        }
    }

    /**
     * Relay to MainActivityTask2 step 14 on the shortcut handler after 500 ms.
     */
    private final void scheduleShortcutRefresh() {
        MainActivity activity = this.activity;
        if (this.activityRef.get() != null) {
            activity.shortcutHandler.postDelayed(new MainActivityTask2(activity, this.runnables, 14), 500L);
        }
    }

    /**
     * Same flag reset and room switch as step 9, plus removal of "GoList" from "dta", then
     * MainActivityTask2 step 22.
     */
    private final void resetAndSwitchRoom() {
        MainActivity activity = this.activity;
        if (this.activityRef.get() != null) {
            try {
                MainActivity.detachView(activity, activity.overlayView);
            } catch (Exception e) {
            }
            try {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor ed = pref.edit();
                ed.remove("IsReStart");
                ed.remove("RunBackg");
                ed.commit();
                pref = activity.getSharedPreferences("Settings", 0);
                ed = pref.edit();
                ed.putBoolean("Appstaredalready", false);
                ed.remove("pausetime");
                ed.remove("isfrompager");
                ed.commit();
                pref = activity.getSharedPreferences("UpdateLoadList", 0);
                ed = pref.edit();
                ed.remove("PlayIng");
                ed.commit();
            } catch (Exception e) {
            }
            try {
                SharedPreferences pref = activity.getSharedPreferences("dta", 0);
                SharedPreferences.Editor ed = pref.edit();
                ed.remove("GoList");
                ed.commit();
            } catch (Exception e) {
            }
            try {
                int room = activity.selectedRoom;
                // Only a changed room from 1 to 6 is switched to and saved as "RNo".
                if (room != activity.currentRoom && room >= 1 && room <= 6) {
                    activity.switchRoom("");
                    SharedPreferences pref = activity.getSharedPreferences("Room", 0);
                    SharedPreferences.Editor ed = pref.edit();
                    ed.putInt("RNo", activity.selectedRoom);
                    ed.commit();
                }
            } catch (Exception e) {
            }
            // Each part above has its own catch, so this post runs even when a reset fails.
            activity.restartHandler.postDelayed(new MainActivityTask2(activity, this.runnables, 22), 300L);
        }
    }

    /**
     * Refreshes the layout, then passes at once to MainActivityTask2 step 21 on the page handler.
     */
    private final void refreshAndPost() {
        MainActivity activity = this.activity;
        if (this.activityRef.get() != null) {
            activity.refreshLayout();
            activity.pageHandler.post(new MainActivityTask2(activity, this.runnables, 21));
        }
    }

    /**
     * Any id outside 0 to 18 lands here and posts MainActivityTask2 step 20 after 2000 ms.
     */
    private final void postDelayedRefresh() {
        MainActivity activity = this.activity;
        if (this.activityRef.get() != null) {
            activity.pageHandler.postDelayed(new MainActivityTask2(activity, this.runnables, 20), 2000L);
        }
    }

}
