/*
 * Carries out one of three page-screen jobs chosen by action, each only while the weak reference
 * still yields an object and each ending with a post to a Pages handler. Action 0 pulls a video
 * address out of an HTML fragment and hands it to a UrlLoadTask3. Action 1 saves a home-screen
 * shortcut to the in-memory shortcuts list and to the URLHOMESHORTCUT preferences, choosing a
 * thumbnail path. Any other action appends a new empty page, writes its URL and title to the page
 * preferences and grows each per-page list by one.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PagePostTask implements Runnable {

    public final int action;
    public final Pages owner;
    public final WeakReference activityRef;
    /**
     * Action 0 treats it as an HTML fragment, action 1 as the shortcut name, and the default
     * action as the new page's URL.
     */
    public final String url;
    /**
     * Passed on unchanged by action 0; the shortcut's address for action 1; the new page's title
     * otherwise.
     */
    public final String title;

    public PagePostTask(Pages owner, WeakReference activityRef, String url, String title, int action) {
        this.action = action;
        this.owner = owner;
        this.activityRef = activityRef;
        this.url = url;
        this.title = title;
    }

    @Override
    public final void run() {
        Pages owner = this.owner;
        switch (action) {
            case 0: {
                int mode = Pages.DEFAULT_MODE;
                owner.getClass();
                if (activityRef.get() != null) {
                    String fb = "";
                    try {
                        // Skips the 15-character marker plus one more character, normally the
                        // opening quote, then keeps text up to the closing quote; e.g.
                        // data-video-url="v.mp4" yields v.mp4, to which ifpp is appended.
                        String rest = url.substring(url.indexOf("data-video-url=") + 16);
                        if (rest.contains("\"")) {
                            fb = rest.substring(0, rest.indexOf("\""));
                            fb = fb + "ifpp";
                        }
                    } catch (Exception ex) {
                    }
                    // fb stays empty when no closing quote is found or the cut throws, and is
                    // posted anyway.
                    owner.loadHandler.post(new UrlLoadTask3(0, owner, fb, title));
                }
                break;
            }
            case 1: {
                int mode = Pages.DEFAULT_MODE;
                owner.getClass();
                if (activityRef.get() != null) {
                    try {
                        SharedPreferences prefs = owner.getSharedPreferences("URLHOMESHORTCUT", 0);
                        int count = prefs.getInt("SIZE", 0);
                        SharedPreferences.Editor editor = prefs.edit();
                        // The shortcut name is the url field trimmed with all spaces removed, e.g.
                        // " My Page " becomes MyPage.
                        String name = url.trim().replace(" ", "");
                        ArrayList shortcuts = owner.shortcuts;
                        try {
                            int size = shortcuts.size();
                            // The host comes from title, the shortcut's address, not from the
                            // name.
                            String host = Uri.parse(title).getHost();
                            if (host != null) {
                                host = MainActivity.normalizeUrl(host);
                            }
                            String path;
                            if (host != null && !host.isEmpty() && size > 0) {
                                path = "";
                                // Reuse the thumbnail of an existing shortcut on the same host
                                for (int i = 2; i < size; i++) {
                                    // Entries 0 and 1 are never compared; the first entry whose
                                    // host contains this host, or is contained in it, ends the
                                    // scan, and its path is kept only if it names an existing
                                    // file.
                                    String other = MainActivity.normalizeUrl(Uri.parse(((SelectableItem) shortcuts.get(i)).url).getHost());
                                    if (other == null || other.isEmpty() || !other.contains(host) && !host.contains(other)) {
                                        continue;
                                    }
                                    path = ((SelectableItem) shortcuts.get(i)).path;
                                    File file = new File(path);
                                    if (!file.exists() || file.isDirectory()) {
                                        path = "";
                                    }
                                    break;
                                }
                            } else {
                                host = "";
                                path = "";
                            }
                            // Without a reusable file the thumbnail is expected at the host name
                            // plus .jpg under thumbnailDir, or under the files directory when
                            // thumbnailDir is empty.
                            String thumbPath = !owner.thumbnailDir.isEmpty() ? owner.thumbnailDir + "/" + host + ".jpg"
                                    : owner.getFilesDir() + "/" + host + ".jpg";
                            if (path.isEmpty()) {
                                // An address is recorded for a pending thumbnail only when none is
                                // pending yet, so an earlier request is not overwritten.
                                if (!owner.thumbnailPending) {
                                    owner.thumbnailUrl = title;
                                    owner.thumbnailPending = Boolean.TRUE;
                                }
                                path = thumbPath;
                            } else {
                                // A reused thumbnail clears any pending request.
                                owner.thumbnailUrl = "";
                                owner.thumbnailPending = Boolean.FALSE;
                            }
                            String caption = MainActivity.captionFor(host);
                            // The last item is filled in place and a new blank item appended after
                            // it, so after this step the list ends with a blank item. With an
                            // empty list get(-1) throws and the catch skips the save.
                            int last = size - 1;
                            ((SelectableItem) shortcuts.get(last)).title = name;
                            ((SelectableItem) shortcuts.get(last)).url = title;
                            ((SelectableItem) shortcuts.get(last)).path = path;
                            ((SelectableItem) shortcuts.get(last)).host = host;
                            ((SelectableItem) shortcuts.get(last)).caption = caption;
                            shortcuts.add(new SelectableItem("", "", "", "", "", Boolean.FALSE));
                            // The new stored slot is SIZE, with SIZE rewritten as slot + 1; for
                            // example SIZE 7 writes slot 7 and sets SIZE to 8.
                            int slot = count;
                            editor.putString("Name" + slot, name);
                            editor.putString("URL" + slot, title);
                            editor.putString("Path" + slot, path);
                            editor.putString("Cap" + slot, caption);
                            editor.putString("Host" + slot, host);
                            editor.putInt("SIZE", slot + 1);
                            editor.putBoolean("requiredreload", true);
                            editor.commit();
                            // addedShortcutUrls accumulates one address per line across saves.
                            owner.addedShortcutUrls = owner.addedShortcutUrls + title + "\n";
                            owner.shortcutsChanged = true;
                        } catch (Exception ex) {
                        }
                    } catch (Exception ex) {
                    }
                    // Posted even when saving threw, so the UI refresh follows every attempt that
                    // passes the reference check.
                    owner.shortcutHandler.post(new PageUpdateRunnable(owner, 2));
                }
                break;
            }
            default: {
                int mode = Pages.DEFAULT_MODE;
                owner.getClass();
                if (activityRef.get() != null) {
                    // Saves the current page and adds one after the last (firstTabIndex is the page
                    // count); the new page becomes the current page.
                    owner.previousPageCount = owner.pageCount;
                    // With firstTabIndex 3, pageCount and currentPageNo become 4 and the new
                    // page's keys use index 3: PageUrl3, PageTitle3 and BkPage3.
                    owner.pageCount = ++owner.firstTabIndex;
                    SharedPreferences.Editor editor = owner.getSharedPreferences("dta", 0).edit();
                    // Marks the dta preferences as changed and drops GoList before the page
                    // entries are written.
                    editor.putBoolean("nothingchange", false);
                    editor.remove("GoList");
                    editor.commit();
                    int total = owner.currentPageNo = owner.pageCount;
                    owner.pageEditor.putInt("totalpage", total);
                    owner.pageEditor.putInt("currpageNo", owner.currentPageNo);
                    owner.pageEditor.putString("PageUrl" + (owner.currentPageNo - 1), url);
                    owner.pageEditor.putString("PageTitle" + (owner.currentPageNo - 1), title);
                    // The new page starts with an empty stored back history.
                    SharedPreferences.Editor historyEditor = owner.getSharedPreferences("BkPage" + (owner.currentPageNo - 1), 0).edit();
                    historyEditor.putString("BackwardHistory", "");
                    historyEditor.commit();
                    // The shared pageEditor is committed once, after the counts and both page keys
                    // are set.
                    owner.pageEditor.commit();
                    // Each per-page list gets one entry so they grow in step: blank title and
                    // source, not loaded, no view, scroll -1, desktop and error off, the URL,
                    // progress 0, no icon and an empty history.
                    owner.pageTitleList.add("");
                    owner.pageSourceList.add("");
                    ArrayList loaded = owner.pageLoadedList;
                    Boolean no = Boolean.FALSE;
                    loaded.add(no);
                    owner.pageViewList.add(null);
                    owner.pageScrollList.add(Integer.valueOf(-1));
                    owner.pageDesktopList.add(no);
                    owner.pageErrorList.add(no);
                    owner.pageUrlList.add(url);
                    owner.pageProgressList.add(Integer.valueOf(0));
                    owner.pageIconList.add("");
                    owner.pageHistoryList.add(new StringBuilder());
                    // pageText is emptied in place, so any holder of the same builder sees it
                    // cleared.
                    owner.pageText.setLength(0);
                    owner.pageHandler.post(new PageUpdateRunnable(owner, 14));
                }
                break;
            }
        }
    }
}
