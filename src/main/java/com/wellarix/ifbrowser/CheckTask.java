/*
 * Carries one deferred step for the browser's gallery, list, pager, note and settings screens. It
 * holds an int kind, an int position and four untyped slots, and run() casts the slots to whatever
 * that kind expects. Most kinds first read an activity from a WeakReference in contextRef and work
 * only while it is still alive. They change the owner's lists, files or SharedPreferences, then
 * post a follow-up Runnable to one of the owner's Handlers, often after a short delay. Kinds 11,
 * 12, 13, 16, 17, 20 and the default branch instead take a view, URL or WebView in contextRef and
 * skip the liveness check. Three constructors fix the kind to 1, 8 or 13 and the rest take it from
 * the caller, so each caller must fill the slots with exactly the types its kind casts to.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.base.DocFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class CheckTask implements Runnable {
    /**
     * Meaning depends on the kind, for example an item count to scan (kinds 0, 2, 5, 6), a list
     * index to move or remove (3, 4, 10, 15), a tab or page index (12, 20, 21), a number of
     * history steps (13) or a language index (default).
     */
    public final int position;
    /**
     * Selects the switch branch in run(); values 0 to 23 have their own case and any other value
     * runs the language-selection default branch.
     */
    public final int taskType;

    /**
     * Usually a WeakReference to the activity that must still exist for the work to run; kinds 11,
     * 12, 13, 16, 17, 20 and default store a View, URL String, WebView or TextView here instead.
     */
    public final Object contextRef;
    /**
     * Most kinds store a Runnable[] here, which is handed on to the follow-up task or, in kinds
     * 13, 17 and default, has its first element removed from a Handler; other kinds store a
     * String, WebSettings, SelectableItem, RelativeLayout or ImageView.
     */
    public final Object extras;
    /**
     * The screen or listener whose fields the chosen kind reads and changes; run() casts it
     * directly, so a type that does not match the kind throws ClassCastException.
     */
    public final Object owner;
    /**
     * Kind-specific data such as a DocFile folder, a search or paste string, a
     * SharedPreferences.Editor to write into, an adapter or a view.
     */
    public final Object payload;
    /**
     * General constructor: the second argument becomes the kind and the third and fifth become
     * owner and payload, so callers must follow this parameter order rather than the field order.
     */
    public CheckTask(int position, int taskType, Object obj, Object contextRef, Object obj2, Object extras) {
        this.taskType = taskType;
        this.owner = obj;
        this.contextRef = contextRef;
        this.payload = obj2;
        this.position = position;
        this.extras = extras;
    }

    /**
     * Dispatches on taskType and returns from inside each case; many branches catch and ignore
     * exceptions, so a failure part way through leaves the changes made up to that point in place.
     */
    @Override
    public final void run() {
        // Assigned only by kind 11, to the inflated menu layout.
        View view;
        switch (this.taskType) {
            // Toggles the hidden state of each active entry among the first position gallery
            // items: a name with a leading dot loses it, any other name gains one, and the file is
            // renamed on disk or through the document provider.
            case 0: {
                GallaryA gallaryA = (GallaryA) this.owner;
                Reference reference = (WeakReference) this.contextRef;
                DocFile docFile = (DocFile) this.payload;
                Runnable[] runnables = (Runnable[]) this.extras;
                // When the activity has been collected nothing is renamed and no follow-up is
                // posted.
                if (((Activity) reference.get()) != null) {
                    // Cleared on each run and set once any entry gains a dot, whether or not that
                    // rename then succeeds, so the follow-up can tell that something was being
                    // hidden.
                    gallaryA.madeHidden = false;
                    if (this.position > 0) {
                        // position is the number of leading mediaItems to visit and must be at
                        // most its size, since get is not guarded here.
                        for (int i = 0; i < this.position; i++) {
                            PageEntry entry = (PageEntry) gallaryA.mediaItems.get(i);
                            if (entry.active) {
                                // The selection mark is cleared before renaming, so the entry
                                // leaves the selection even when the rename below fails.
                                entry.active = false;
                                String name = entry.name;
                                String path = entry.token;
                                String newName;
                                // plainName is always the dotless form and is what the media-type
                                // check uses; ".clip.mp4" gives newName and plainName "clip.mp4",
                                // while "pic.jpg" gives newName ".pic.jpg" and plainName
                                // "pic.jpg".
                                String plainName;
                                // A leading dot hides the file; toggle it
                                if (name.startsWith(".")) {
                                    newName = name.substring(1);
                                    plainName = newName;
                                } else {
                                    newName = ".".concat(name);
                                    if (!gallaryA.madeHidden) {
                                        gallaryA.madeHidden = true;
                                    }
                                    plainName = name;
                                }
                                // Only the last occurrence of the name in the path is swapped, e.g.
                                // "/a/x/x" with name "x" becomes "/a/x/.x".
                                int nameIndex = path.lastIndexOf(name);
                                // When the name does not occur in the path, newPath is the
                                // unchanged path.
                                String newPath = nameIndex < 0 ? path : path.substring(0, nameIndex) + newName + path.substring(nameIndex + name.length());
                                File file = new File(path);
                                // Reset for every entry so a success on an earlier entry cannot
                                // mark this one as renamed.
                                gallaryA.renameOk = false;
                                // With direct file access the path is renamed with File.renameTo;
                                // otherwise the entry is looked up by its current name among the
                                // children of the DocFile folder and renamed through
                                // DocumentsContract.
                                if (gallaryA.directAccess) {
                                    gallaryA.renameOk = file.renameTo(new File(newPath));
                                } else {
                                    // If no child has that name, renameOk stays false and the
                                    // entry keeps its old name and path.
                                    DocFile child = docFile.findFile(name);
                                    if (child != null) {
                                        boolean renamed;
                                        try {
                                            // renameDocument returns the document's new Uri, which
                                            // is stored back into the child so later calls on it
                                            // reach the renamed document; a null result or any
                                            // exception counts as a failed rename.
                                            Uri uri = DocumentsContract.renameDocument(((Context) child.context)
                                                    .getContentResolver(), (Uri) child.uri, newName);
                                            if (uri != null) {
                                                child.uri = uri;
                                                renamed = true;
                                            } else {
                                                renamed = false;
                                            }
                                        } catch (Exception ignored) {
                                            renamed = false;
                                        }
                                        gallaryA.renameOk = renamed;
                                    }
                                }
                                // The entry's path and name change only after a confirmed rename,
                                // which keeps the list in step with storage.
                                if (gallaryA.renameOk) {
                                    entry.token = newPath;
                                    entry.name = newName;
                                    // For images and videos a scan broadcast is sent for both the
                                    // old and the new path, so the media index can drop the former
                                    // name and pick up the latter; each send has its own catch so
                                    // one failure does not stop the other.
                                    if (MainActivity.isImageFile(plainName) || MainActivity.isVideoFile(plainName)) {
                                        try {
                                            Uri uri = Uri.parse(path);
                                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                            intent.setData(uri);
                                            gallaryA.sendBroadcast(intent);
                                        } catch (Exception ignored) {
                                        }
                                        try {
                                            Uri uri = Uri.parse(newPath);
                                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                            intent.setData(uri);
                                            gallaryA.sendBroadcast(intent);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Posted whenever the activity is alive, even if every rename failed, with the
                    // same item count and follow-up kind 0.
                    gallaryA.pasteHandler.post(new GallaryResetTask(gallaryA, runnables, this.position, 0));
                }
                return;
            }
            // Adds str to the top of a newline-separated recent list kept under "RecentStr" in the
            // "RecentPdf" preferences, then schedules the follow-up.
            case 1: {
                GallaryA gallaryA = (GallaryA) this.owner;
                Reference reference = (WeakReference) this.contextRef;
                String str = (String) this.payload;
                Runnable[] runnables2 = (Runnable[]) this.extras;
                int mode2 = GallaryA.DEFAULT_FLAG;
                gallaryA.getClass();
                if (((Activity) reference.get()) != null) {
                    try {
                        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, and any
                        // failure in this block is ignored.
                        SharedPreferences sPref = gallaryA.getSharedPreferences("RecentPdf", 0);
                        // Newest first: with "b\na" stored and str "c" the value becomes
                        // "c\nb\na"; an existing copy of str is not removed here.
                        String sb = str + "\n" + sPref.getString("RecentStr", "");
                        SharedPreferences.Editor edit = sPref.edit();
                        edit.putString("RecentStr", sb);
                        edit.commit();
                    } catch (Exception ex3) {
                    }
                    // Runs 100 ms later even if the preference write failed, because that
                    // exception is swallowed above.
                    gallaryA.pasteHandler.postDelayed(new com.applovin.impl.u8(gallaryA, runnables2, str, this.position, 1), 100L);
                    return;
                }
                return;
            }
            // Collects into gallery.selectedIndexes the paths of active fileItems among the first
            // position entries that still exist as files; an empty str2 accepts every such entry,
            // and a non-empty one accepts only entries whose name equals it.
            case 2: {
                ExportClickListener exportClickListener = (ExportClickListener) this.owner;
                Reference reference2 = (WeakReference) this.contextRef;
                String str2 = (String) this.payload;
                Runnable[] dependencyRunnable = (Runnable[]) this.extras;
                exportClickListener.getClass();
                if (((Activity) reference2.get()) != null) {
                    // Walks from index position - 1 down to 0; any exception ends the scan and
                    // keeps the paths already added, so with position larger than the list size
                    // the first get fails and nothing is added.
                    for (int index = this.position - 1; index >= 0; index--) {
                        try {
                            PageEntry pageEntry = (PageEntry) exportClickListener.gallery.fileItems.get(index);
                            if (pageEntry.active) {
                                String path = pageEntry.token;
                                // Entries whose file has disappeared since the list was built are
                                // skipped.
                                if (new File(path).exists()) {
                                    if (str2.isEmpty()) {
                                        exportClickListener.gallery.selectedIndexes.add(path);
                                    } else if (str2.equals(pageEntry.name)) {
                                        exportClickListener.gallery.selectedIndexes.add(path);
                                    }
                                }
                            }
                        } catch (Exception ex2) {
                            break;
                        }
                    }
                    // The follow-up DownloadTask kind 8 receives the same filter string and
                    // runnables.
                    exportClickListener.gallery.pasteHandler.post(new DownloadTask(exportClickListener, dependencyRunnable, str2, 8));
                    return;
                }
                return;
            }
            // Moves the saved URL at position to the front of savedUrls and rewrites every
            // Name/URL preference pair through the editor passed in payload.
            case 3: {
                LinkList linkList = (LinkList) this.owner;
                Reference reference3 = (WeakReference) this.contextRef;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) this.payload;
                Runnable[] runnables3 = (Runnable[]) this.extras;
                int mode3 = LinkList.ZERO;

                if (((Activity) reference3.get()) != null) {
                    ArrayList list = linkList.savedUrls;
                    try {
                        // An out-of-range position makes get throw; the outer catch then skips the
                        // reorder and commit, but the flags below are still set and the follow-up
                        // still runs.
                        DownloadRecord item = (DownloadRecord) list.get(this.position);
                        // Remove then insert at 0, so [A, B, C] with position 2 becomes [C, A, B].
                        list.remove(this.position);
                        list.add(0, item);
                        int prefsIndex = 0;
                        // The list is written from its last element backwards, so key index 0
                        // holds the last item: [C, A, B] is stored as Name0/URL0 = B, Name1 = A
                        // and Name2 = C, and each record's position field is set to its new list
                        // index.
                        for (int page = list.size() - 1; page >= 0; page--) {
                            try {
                                DownloadRecord historyEntry2 = (DownloadRecord) list.get(page);
                                historyEntry2.position = page;
                                String str8 = historyEntry2.path;
                                String str9 = historyEntry2.title;
                                editor.putString("Name" + prefsIndex, str9);
                                editor.putString("URL" + prefsIndex, str8);
                                // A record that throws is skipped before prefsIndex advances, so
                                // the written keys stay contiguous.
                                prefsIndex++;
                            } catch (Exception ex2) {
                            }
                        }
                        editor.commit();
                    } catch (Exception ex4) {
                    }
                    // These flags tell other readers to reload: needupdateBookmark in
                    // "CallfromList" and isvaforuprequireupdte in "Settings".
                    linkList.bookmarkChanged = true;
                    linkList.loadState = 1;
                    SharedPreferences sPref4 = linkList.getSharedPreferences("CallfromList", 0);
                    SharedPreferences.Editor sPEd = sPref4.edit();
                    sPEd.putBoolean("needupdateBookmark", linkList.bookmarkChanged);
                    sPEd.commit();
                    sPref4 = linkList.getSharedPreferences("Settings", 0);
                    sPEd = sPref4.edit();
                    sPEd.putInt("isvaforuprequireupdte", 1);
                    sPEd.commit();
                    // The follow-up runs 300 ms later on uiHandler3.
                    linkList.uiHandler3.postDelayed(new DelayedTaskRunnable2(linkList, runnables3, 1), 300);
                }
                return;
            }
            // Deletes entries from the LinkList behind the confirm listener: either everything
            // through clearCache, one entry named by position and URL, or every marked entry in
            // savedUrls, historyPages and speedDialItems for each list whose selection count is
            // positive.
            case 4: {
                ConfirmClickListener owner = (ConfirmClickListener) this.owner;
                Reference ref2 = (WeakReference) this.contextRef;
                String technique = (String) this.payload;
                Runnable[] loadUrlRunnableArray = (Runnable[]) this.extras;
                owner.getClass();
                if (((Activity) ref2.get()) != null) {
                    LinkList host = owner.list;
                    host.loadingLists = true;
                    // With everything selected and historyItems non-empty, clearCache does the
                    // whole removal and the per-list steps below are skipped.
                    if (host.allSelected && !host.historyItems.isEmpty()) {
                        LinkList.clearCache(host);
                    } else {
                        try {
                            // Both save flags start false and are raised only where something is
                            // removed, so unchanged lists are not written back.
                            host.needsSave = false;
                            host.needsWrite = false;
                            if (host.bookmarkSelected <= 0 && host.historySelected <= 0 && host.speedDialSelected <= 0) {
                                // Nothing selected: remove only the entry given by position/url
                                if (host.listMode == 1) {
                                    try {
                                        int cacheSize = host.urlCache1.size();
                                        int target;
                                        // position is first mapped through urlCache1, a list of
                                        // savedUrls indexes; with urlCache1 [4, 7] and position 1
                                        // the target is 7, and a position outside the cache is
                                        // used unchanged.
                                        if (this.position >= 0 && this.position < cacheSize) {
                                            target = (Integer) host.urlCache1.get(this.position);
                                        } else {
                                            target = this.position;
                                        }
                                        int listSize = host.savedUrls.size();
                                        if (target >= 0 && target < listSize) {
                                            // The record is removed only if its path still equals
                                            // the URL in technique, so a stale target does not
                                            // remove a different entry; the URL plus a newline is
                                            // also cut from the newline-joined historyUrls text.
                                            if (technique.equals(((DownloadRecord) host.savedUrls.get(target)).path)) {
                                                host.historyUrls = host.historyUrls.replace(technique.concat("\n"), "");
                                                host.savedUrls.remove(target);
                                                host.needsSave = true;
                                            }
                                        } else {
                                            // Without a usable target the list is searched from
                                            // the end, and only the last record with that exact
                                            // path is removed.
                                            for (int k = listSize - 1; k >= 0; k--) {
                                                try {
                                                    if (technique.equals(((DownloadRecord) host.savedUrls.get(k)).path)) {
                                                        host.historyUrls = host.historyUrls.replace(technique + "\n", "");
                                                        host.savedUrls.remove(k);
                                                        host.needsSave = true;
                                                        break;
                                                    }
                                                } catch (Exception ignored) {
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                                // listMode 2 applies the same target lookup and removal to
                                // historyPages and the pendingHistory text, mapping through
                                // urlCache2.
                                if (host.listMode == 2) {
                                    try {
                                        int cacheSize = host.urlCache2.size();
                                        int target;
                                        if (this.position >= 0 && this.position < cacheSize) {
                                            target = (Integer) host.urlCache2.get(this.position);
                                        } else {
                                            target = this.position;
                                        }
                                        int listSize = host.historyPages.size();
                                        if (target >= 0 && target < listSize) {
                                            if (technique.equals(((DownloadRecord) host.historyPages.get(target)).path)) {
                                                host.pendingHistory = host.pendingHistory.replace(technique + "\n", "");
                                                host.historyPages.remove(target);
                                                host.needsWrite = true;
                                            }
                                        } else {
                                            for (int k = listSize - 1; k >= 0; k--) {
                                                try {
                                                    if (technique.equals(((DownloadRecord) host.historyPages.get(k)).path)) {
                                                        host.pendingHistory = host.pendingHistory.replace(technique + "\n", "");
                                                        host.historyPages.remove(k);
                                                        host.needsWrite = true;
                                                        break;
                                                    }
                                                } catch (Exception ignored) {
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            } else {
                                // loadState 1 records that bookmarks changed, which the history
                                // step below reads.
                                if (host.bookmarkSelected > 0) {
                                    host.loadState = 1;
                                    // If the number selected equals the whole list, both lists are
                                    // emptied and the entire "URLLIST" preferences file is cleared
                                    // instead of removing records one by one.
                                    if (host.savedUrls.size() == host.bookmarkSelected) {
                                        host.savedUrls.clear();
                                        host.bookmarkItems.clear();
                                        SharedPreferences.Editor listEditor = host.getSharedPreferences("URLLIST", 0).edit();
                                        listEditor.clear();
                                        listEditor.commit();
                                    } else {
                                        // savedUrls is rebuilt from bookmarkItems and each record
                                        // whose finished flag is set is removed; that flag acts as
                                        // the selection mark, since kinds 5 and 6 clear it
                                        // together with the selection counts.
                                        host.savedUrls.clear();
                                        host.savedUrls.addAll(host.bookmarkItems);
                                        int posy = host.savedUrls.size() - 1;
                                        int size = host.urlCache2.size();
                                        // Walks from the last index down, so a removal at the
                                        // current index does not shift those still to visit; when
                                        // urlCache2 has an entry at the current index, the index
                                        // stored there is removed instead.
                                        while (true) {
                                            int mIndex = posy;
                                            if (mIndex < 0) {
                                                break;
                                            }
                                            try {
                                                if (((DownloadRecord) host.savedUrls.get(mIndex)).finished) {
                                                    host.historyUrls = host.historyUrls.replace(((DownloadRecord) host.savedUrls.get(mIndex)).path + "\n", "");
                                                    int index = mIndex;
                                                    if (size > 0 && mIndex < size) {
                                                        try {
                                                            index = ((Integer) host.urlCache2.get(mIndex)).intValue();
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                    try {
                                                        // Only an index inside the list is removed.
                                                        if (index >= 0 && index < host.savedUrls.size()) {
                                                            host.savedUrls.remove(index);
                                                        }
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            } catch (Exception ignored) {
                                            }
                                            posy = mIndex - 1;
                                        }
                                        host.needsSave = true;
                                    }
                                }
                                // loadState becomes 3 when bookmarks were changed above (state 1)
                                // and 2 otherwise, so 3 means both lists changed.
                                if (host.historySelected > 0) {
                                    if (host.loadState == 1) {
                                        host.loadState = 3;
                                    } else {
                                        host.loadState = 2;
                                    }
                                    // When all history is selected clearCache handles it;
                                    // otherwise historyPages is rebuilt from historyItems and
                                    // marked records are removed in the same way as bookmarks.
                                    if (host.historyPages.size() == host.historySelected) {
                                        LinkList.clearCache(host);
                                    } else {
                                        host.historyPages.clear();
                                        host.historyPages.addAll(host.historyItems);
                                        int valy = host.historyPages.size() - 1;
                                        int otherSize = host.urlCache2.size();
                                        while (true) {
                                            int mOtherIndex = valy;
                                            if (mOtherIndex < 0) {
                                                break;
                                            }
                                            try {
                                                if (((DownloadRecord) host.historyPages.get(mOtherIndex)).finished) {
                                                    String url = ((DownloadRecord) host.historyPages.get(mOtherIndex)).path;
                                                    // pendingHistory is rewritten only when it actually
                                                    // contains the URL followed by a newline.
                                                    if (url != null && host.pendingHistory.contains(url + "\n")) {
                                                        host.pendingHistory = host.pendingHistory.replace(url + "\n", "");
                                                    }
                                                    int index = mOtherIndex;
                                                    if (otherSize > 0 && mOtherIndex < otherSize) {
                                                        try {
                                                            index = ((Integer) host.urlCache2.get(mOtherIndex)).intValue();
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                    try {
                                                        // As with bookmarks, only an index inside
                                                        // historyPages is removed.
                                                        if (index >= 0 && index < host.historyPages.size()) {
                                                            host.historyPages.remove(index);
                                                        }
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            } catch (Exception ignored) {
                                            }
                                            valy = mOtherIndex - 1;
                                        }
                                        host.needsWrite = true;
                                    }
                                }
                                // speedDialItems is rebuilt from homeShortcuts and speedDialSaved
                                // starts true, turning false once a shortcut is removed.
                                if (host.speedDialSelected > 0) {
                                    SharedPreferences.Editor editor3;
                                    // Index of the last shortcut, where the removal walk starts.
                                    int sizex = host.homeShortcuts.size() - 1;
                                    host.speedDialItems.clear();
                                    host.speedDialItems.addAll(host.homeShortcuts);

                                    host.speedDialSaved = true;
                                    // With every shortcut selected the "URLHOMESHORTCUT"
                                    // preferences are cleared, SIZE is set to 0 and a reload is
                                    // requested.
                                    if (host.speedDialSelected == host.homeShortcuts.size()) {
                                        editor3 = host.getSharedPreferences("URLHOMESHORTCUT", 0).edit();
                                        editor3.clear();
                                        editor3.putInt("SIZE", 0);
                                        editor3.putBoolean("requiredreload", true);
                                        editor3.commit();
                                    } else {
                                        // Stops at index 2, so the first two shortcuts are never
                                        // removed; with five shortcuts, indexes 4, 3 and 2 are
                                        // checked.
                                        while (sizex >= 2) {
                                            final SelectableItem candidate = (SelectableItem) host.speedDialItems.get(sizex);
                                            if (candidate.selected) {
                                                String item = candidate.url;
                                                try {
                                                    if (item != null) {
                                                        // A selected shortcut is removed only when its URL
                                                        // is non-blank and its URL plus a newline appears in
                                                        // bookmarkUrls; that text is cut from bookmarkUrls
                                                        // first, so the host check below sees only the
                                                        // remaining shortcuts.
                                                        if ((!item.trim().isEmpty()) && host.bookmarkUrls.contains(item + "\n")) {
                                                            host.bookmarkUrls = host.bookmarkUrls.replace(item + "\n", "");
                                                            host.speedDialItems.remove(sizex);
                                                            host.speedDialSaved = false;
                                                            // The shortcut's stored host is used when present;
                                                            // otherwise the host is parsed from the URL and
                                                            // normalized.
                                                            String param = candidate.host;
                                                            if (param == null) {
                                                                // Uri.getHost returns null for text without a host,
                                                                // and then no icon file is deleted.
                                                                param = Uri.parse(item).getHost();
                                                                if (param != null && !param.isEmpty()) {
                                                                    param = MainActivity.normalizeUrl(param);
                                                                }
                                                            }
                                                            // Delete the icon file only when no other shortcut uses this host
                                                            if (param != null && !param.isEmpty() && !host.bookmarkUrls.contains(param)) {
                                                                // path holds the shortcut's icon file, which is
                                                                // deleted only when it exists and is not a
                                                                // directory.
                                                                String str5 = candidate.path;
                                                                File file = new File(str5);
                                                                if (file.exists() && !file.isDirectory()) {
                                                                    file.delete();
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                            }
                                            sizex += -1;
                                        }
                                        // Saved after the walk; the reload flag is written only
                                        // when at least one shortcut was removed.
                                        host.saveSpeedDial();
                                        if (!host.speedDialSaved) {
                                            editor3 = host.getSharedPreferences("URLHOMESHORTCUT", 0).edit();
                                            editor3.putBoolean("requiredreload", true);
                                            editor3.commit();
                                        }
                                    }
                                    // gridLoaded in "CallfromList" is set false after removals and
                                    // removed when nothing changed, including in the clear-all
                                    // case where speedDialSaved stays true.
                                    SharedPreferences.Editor gridEditor = host.getSharedPreferences("CallfromList", 0).edit();
                                    boolean gridLoaded = host.speedDialSaved;
                                    if (!gridLoaded) {
                                        gridEditor.putBoolean("gridLoaded", false);
                                        gridEditor.commit();
                                    } else {
                                        gridEditor.remove("gridLoaded");
                                        gridEditor.commit();
                                    }
                                }
                            }
                            try {
                                // Writes back only the lists flagged above: needsSave calls
                                // saveUrlList and needsWrite calls saveBookmarks.
                                if (host.needsSave) {
                                    LinkList.saveUrlList(host);
                                }
                                if (host.needsWrite) {
                                    host.saveBookmarks();
                                }
                                // The index caches are emptied after the removals, so no later
                                // step maps positions through tables built for the lists before
                                // they changed.
                                host.urlCache1.clear();
                                host.urlCache2.clear();
                                host.urlCache3.clear();
                            } catch (Exception ignored) {
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    host.bookmarkChanged = true;
                    // Posted after 400 ms regardless of which branch ran, so the busy state set
                    // above is always handed to the reset step.
                    // The reset step is ActionRunnable4 kind 2: it runs ConfirmClickListener.refresh,
                    // which copies the changed lists back and rebuilds the pager (PagerReloadTask,
                    // then PageSwapTask kind 0).
                    host.uiHandler3.postDelayed(new ActionRunnable4(owner, loadUrlRunnableArray, this.position, 2), 400);
                    return;
                }
                return;
            }
            // Clears the finished mark on the first position favorites, resets bookmarkSelected to
            // 0 and posts DownloadTask kind 12 with the adapter; position must not exceed the
            // favorites size because get is not guarded.
            case 5: {
                ListItemClickListener listItemClickListener = (ListItemClickListener) this.owner;
                Reference reference4 = (WeakReference) this.contextRef;
                Runnable[] runnables4 = (Runnable[]) this.extras;
                VisitedAdapter listAdapterInstance = (VisitedAdapter) this.payload;

                listItemClickListener.getClass();
                if (((Activity) reference4.get()) != null) {
                    for (int i2 = 0; i2 < this.position; ++i2) {
                        ((DownloadRecord) listItemClickListener.owner.favorites.get(i2)).finished = false;
                    }
                    listItemClickListener.owner.activity.bookmarkSelected = 0;
                    listItemClickListener.owner.activity.uiHandler3.post(new DownloadTask(listItemClickListener, runnables4, listAdapterInstance, 12));
                    return;
                }
                return;
            }
            // Same as kind 5 for the history list: marks are cleared, historySelected is set to 0
            // and DownloadTask kind 13 is posted with the HistoryAdapter.
            case 6: {
                ListItemClickListener listItemClickListener2 = (ListItemClickListener) this.owner;
                Reference ref3 = (WeakReference) this.contextRef;
                Runnable[] runnables5 = (Runnable[]) this.extras;
                HistoryAdapter historyAdapter = (HistoryAdapter) this.payload;

                listItemClickListener2.getClass();
                if (((Activity) ref3.get()) != null) {
                    for (int i2 = 0; i2 < this.position; ++i2) {
                        ((DownloadRecord) listItemClickListener2.owner.history.get(i2)).finished = false;
                    }
                    listItemClickListener2.owner.activity.historySelected = 0;
                    listItemClickListener2.owner.activity.uiHandler3.post(new DownloadTask(listItemClickListener2, runnables5, historyAdapter, 13));
                    return;
                }
                return;
            }
            // Passes the popup view, position and text on to follow-up kind 4 on uiHandler, only
            // while the activity is alive.
            case 7: {
                MainActivity mainActivity = (MainActivity) this.owner;
                Reference reference6 = (WeakReference) this.contextRef;
                View innerPopupView = (View) this.payload;
                String text = (String) this.extras;

                ByteArrayInputStream byteArrayInputStream = MainActivity.emptyStream;
                mainActivity.getClass();
                if (((Activity) reference6.get()) != null) {
                    mainActivity.uiHandler.post(new com.applovin.impl.u8(mainActivity, innerPopupView, this.position, text, 4));
                    return;
                }
                return;
            }
            // Forwards the pasted text and position to follow-up kind 5 on scanHandler after 20
            // ms.
            case 8: {
                MainActivity mainActivity2 = (MainActivity) this.owner;
                Reference reference7 = (WeakReference) this.contextRef;
                Runnable[] pasteRunnable = (Runnable[]) this.extras;
                String pastedText = (String) this.payload;

                ByteArrayInputStream b3 = MainActivity.emptyStream;
                mainActivity2.getClass();
                if (((Activity) reference7.get()) != null) {
                    mainActivity2.scanHandler.postDelayed(new com.applovin.impl.u8(mainActivity2, pasteRunnable, pastedText, this.position, 5), 20L);
                    return;
                }
                return;
            }
            // Forwards the WebView and position to follow-up kind 7 on fetchHandler2 after 30 ms.
            case 9: {
                MainActivity outerThis = (MainActivity) this.owner;
                Reference weakRef = (WeakReference) this.contextRef;
                Runnable[] task = (Runnable[]) this.extras;
                WebView inputView = (WebView) this.payload;
                ByteArrayInputStream emptyStream = MainActivity.emptyStream;
                outerThis.getClass();
                if (((Activity) weakRef.get()) != null) {
                    outerThis.fetchHandler2.postDelayed(new com.applovin.impl.u8(outerThis, task, this.position, inputView, 7), 30L);
                    return;
                }
                return;
            }
            // Moves the historyList item at position to the front, rewrites the Name/URL pairs
            // plus SIZE through the editor in payload, then posts MainActivityTask2 kind 19.
            case 10: {
                MainActivity adapter = (MainActivity) this.owner;
                Reference ref = (WeakReference) this.contextRef;
                SharedPreferences.Editor edit = (SharedPreferences.Editor) this.payload;
                Runnable[] data = (Runnable[]) this.extras;
                ByteArrayInputStream emptyStream = MainActivity.emptyStream;
                adapter.getClass();
                if (((Activity) ref.get()) != null) {
                    ArrayList historyData = adapter.historyList;
                    try {
                        HistoryItem item = (HistoryItem) historyData.get(this.position);
                        historyData.remove(this.position);
                        historyData.add(0, item);
                        int count = 0;
                        // Items are written from last to first and entries with a null or empty
                        // URL are skipped, so keys stay contiguous; for [A, B with empty URL, C]
                        // and position 0 the order is unchanged, C becomes Name0, A becomes Name1
                        // and SIZE is 2.
                        for (int i2 = historyData.size() - 1; i2 >= 0; i2--) {
                            try {
                                HistoryItem historyItem = (HistoryItem) historyData.get(i2);
                                String historyUrl = historyItem.url;
                                if (historyUrl != null && !historyUrl.isEmpty()) {
                                    String historyTitle = historyItem.title;
                                    edit.putString("Name" + count, historyTitle);
                                    edit.putString("URL" + count, historyUrl);
                                    count++;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        // SIZE counts only the pairs actually written, not the list length.
                        edit.putInt("SIZE", count);
                        edit.commit();
                    } catch (Exception ignored) {
                    }
                    adapter.historyHandler.post(new MainActivityTask2(adapter, data, 19));
                    return;
                }
                return;
            }
            // Builds and shows the long-press menu for an item, anchored below itemView, and wires
            // each row to a listener that carries the popup, the owner and the item's query,
            // position or URL; pending menuHandler callbacks are dropped first.
            case 11: {
                MainActivity outerClass = (MainActivity) this.owner;
                View itemView = (View) this.contextRef;
                String query = (String) this.payload;
                String url = (String) this.extras;
                outerClass.menuHandler.removeCallbacksAndMessages(null);
                try {
                    LayoutInflater inflater = (LayoutInflater) outerClass.getSystemService("layout_inflater");
                    view = inflater.inflate(R.layout.menugridv, null);
                    // -2 is WRAP_CONTENT for both sizes and true makes the popup focusable;
                    // popupRef keeps only a weak reference, so the owner does not hold the window
                    // alive.
                    PopupWindow popupWindow = new PopupWindow(view, -2, -2, true);
                    outerClass.popupRef = new WeakReference<>(popupWindow);
                    popupWindow.showAsDropDown(itemView, 0, 0);
                    // Items at positions 0 and 1 cannot be edited, deleted or selected, so those
                    // rows are hidden for them.
                    if (this.position < 2) {
                        try {
                            view.findViewById(R.id.edititem).setVisibility(View.GONE);
                            view.findViewById(R.id.deleteitem).setVisibility(View.GONE);
                            view.findViewById(R.id.selectitem).setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                    try {
                        // The layopenininc row is shown only when newTabDisabled is false, and the
                        // layopeninnew row is hidden when it is true; PopupActionListener kinds 13
                        // to 17 each receive the same query.
                        if (!outerClass.newTabDisabled) {
                            view.findViewById(R.id.layopenininc).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.layopenininc).setOnClickListener(new PopupActionListener(13, popupWindow, outerClass, query));
                        }
                        view.findViewById(R.id.load).setOnClickListener(new ClickDispatcher(position, itemView, popupWindow, outerClass));
                        view.findViewById(R.id.selectitem).setOnClickListener(new PopupItemClickListener3(outerClass, popupWindow, position, 0));
                        if (outerClass.newTabDisabled) {
                            view.findViewById(R.id.layopeninnew).setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id.layopeninnew).setOnClickListener(new PopupActionListener(14, popupWindow, outerClass, query));
                        }
                        view.findViewById(R.id.openinbgr).setOnClickListener(new PopupActionListener(15, popupWindow, outerClass, query));
                        // The edit listener also receives the item's URL and kind 2.
                        view.findViewById(R.id.edititem).setOnClickListener(new EditItemClickListener(this.position, 2, outerClass, popupWindow, url, query));
                        view.findViewById(R.id.deleteitem).setOnClickListener(new PopupItemClickListener3(outerClass, popupWindow, position, 1));
                        view.findViewById(R.id.copyg).setOnClickListener(new PopupActionListener(16, popupWindow, outerClass, query));
                        view.findViewById(R.id.shareg).setOnClickListener(new PopupActionListener(17, popupWindow, outerClass, query));
                        // Returns once every row is wired; an exception while wiring leaves the
                        // popup shown with only the listeners set before it.
                        return;
                    } catch (Exception ignored) {
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            // Loads url3 into a tab's web view: the current tab may load a saved .mht archive, and
            // other tabs load only when reloadOnError is set.
            case 12: {
                ActivityHolder2 holder = (ActivityHolder2) this.owner;
                String url3 = (String) this.contextRef;
                CCWebView webNewView = (CCWebView) this.payload;
                WebSettings settings = (WebSettings) this.extras;
                final MainActivity mainActivity3 = holder.activity;
                if (this.position == mainActivity3.currentTabIndex) {
                    if (!mainActivity3.isBusy()) {
                        // The file name is sanitizeFileName of the normalized URL plus ".mht",
                        // placed after backupDir and the number tabCount - 1; with three tabs open
                        // that number is 2.
                        String fileName = MainActivity.sanitizeFileName(MainActivity.normalizeUrl(url3), true, 121) + ".mht";
                        String filePath = mainActivity3.backupDir + (mainActivity3.tabCount - 1) + fileName;
                        if (new File(filePath).exists()) {
                            if (mainActivity3.isCached(url3)) {
                                mainActivity3.loadFromCache(webNewView, url3);
                            } else {
                                webNewView.loadUrl("file://" + filePath);
                            }
                        } else {
                            mainActivity3.loadPage(url3, webNewView, settings);
                        }
                    } else {
                        // While isBusy() is true the archive is not consulted, and loadPage
                        // fetches the URL with the given settings.
                        mainActivity3.loadPage(url3, webNewView, settings);
                    }
                } else {
                    if (mainActivity3.reloadOnError) {
                        mainActivity3.loadPage(url3, webNewView, settings);
                    }
                }
                return;
            }
            // Cancels the pending runnable in taskArray2[0] on rateHandler, then moves the WebView
            // position steps through its history (negative goes back, positive goes forward), and
            // finally re-enables the back button with its icon when one was given.
            case 13: {
                Pages pagerMode = (Pages) this.owner;
                Runnable[] taskArray2 = (Runnable[]) this.extras;
                WebView initWebView = (WebView) this.contextRef;
                ImageButton savePageData = (ImageButton) this.payload;

                pagerMode.rateHandler.removeCallbacks(taskArray2[0]);
                initWebView.goBackOrForward(this.position);
                if (savePageData != null) {
                    try {
                        savePageData.setEnabled(true);
                        savePageData.setImageResource(R.drawable.icback);
                        return;
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // Loads the nine AI-site titles and links from "Settings" once per Pages instance,
            // with built-in defaults and empty strings for slot nine, then hands the anchor,
            // position and shortcut to follow-up kind 11.
            case 14: {
                Pages pages6 = (Pages) this.owner;
                Reference ref14 = (WeakReference) this.contextRef;
                View anchor = (View) this.payload;
                SelectableItem shortcut = (SelectableItem) this.extras;

                if (((Activity) ref14.get()) != null) {
                    try {
                        // aiSitesLoaded is set before reading, so a failed read is not retried by
                        // later runs.
                        if (!pages6.aiSitesLoaded) {
                            pages6.aiSitesLoaded = true;
                            SharedPreferences sharedPreferences = pages6.getSharedPreferences("Settings", 0);
                            pages6.aiTitle1 = sharedPreferences.getString("Aititle1", "ChatGPT");
                            pages6.aiTitle2 = sharedPreferences.getString("Aititle2", "DeepSeek");
                            pages6.aiTitle3 = sharedPreferences.getString("Aititle3", "Microsoft Copilot");
                            pages6.aiTitle4 = sharedPreferences.getString("Aititle4", "Google Gemini");
                            pages6.aiTitle5 = sharedPreferences.getString("Aititle5", "xAI Grok");
                            pages6.aiTitle6 = sharedPreferences.getString("Aititle6n", "Claude");
                            pages6.aiTitle7 = sharedPreferences.getString("Aititle7", "You.com");
                            pages6.aiTitle8 = sharedPreferences.getString("Aititle8", "Poe");
                            pages6.aiTitle9 = sharedPreferences.getString("Aititle9", "");
                            pages6.aiLink1 = sharedPreferences.getString("Ailink1", "https://chatgpt.com/");
                            pages6.aiLink2 = sharedPreferences.getString("Ailink2", "https://chat.deepseek.com/");
                            pages6.aiLink3 = sharedPreferences.getString("Ailink3", "https://copilot.microsoft.com/");
                            pages6.aiLink4 = sharedPreferences.getString("Ailink4", "https://gemini.google.com/");
                            pages6.aiLink5 = sharedPreferences.getString("Ailink5", "https://grok.com/");
                            pages6.aiLink6 = sharedPreferences.getString("Ailink6", "https://claude.ai/");
                            pages6.aiLink7 = sharedPreferences.getString("Ailink7", "https://you.com/");
                            pages6.aiLink8 = sharedPreferences.getString("Ailink8", "https://poe.com/");
                            pages6.aiLink9 = sharedPreferences.getString("Ailink9", "");
                        }
                    } catch (Exception ignored) {
                    }
                    // Posted whether or not the settings read succeeded.
                    pages6.aiHandler.post(new com.applovin.impl.u8(pages6, anchor, this.position, shortcut, 11));
                }
                return;
            }
            // Moves the Pages historyItems entry at position to the front and rewrites the
            // Name/URL pairs and SIZE as kind 10 does, then raises needupdateBookmark in
            // "BackPagerInfo" and posts PageActionTask3 kind 27.
            case 15: {
                Pages p10 = (Pages) this.owner;
                Reference ref15 = (WeakReference) this.contextRef;
                SharedPreferences.Editor bookmarkEditor = (SharedPreferences.Editor) this.payload;
                Runnable[] runnables15 = (Runnable[]) this.extras;

                if (((Activity) ref15.get()) != null) {
                    ArrayList list = p10.historyItems;
                    try {
                        HistoryItem item = (HistoryItem) list.get(this.position);
                        list.remove(this.position);
                        list.add(0, item);
                        // bookmarksChanged is raised before the rewrite, so it stays set even if
                        // the write fails.
                        p10.bookmarksChanged = true;
                        int count = 0;
                        for (int i2 = list.size() - 1; i2 >= 0; i2--) {
                            try {
                                HistoryItem entry = (HistoryItem) list.get(i2);
                                String entryUrl = entry.url;
                                if (entryUrl != null && !entryUrl.isEmpty()) {
                                    String entryTitle = entry.title;
                                    bookmarkEditor.putString("Name" + count, entryTitle);
                                    bookmarkEditor.putString("URL" + count, entryUrl);
                                    count++;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        bookmarkEditor.putInt("SIZE", count);
                        bookmarkEditor.commit();
                        SharedPreferences.Editor infoEditor = p10.getSharedPreferences("BackPagerInfo", 0).edit();
                        infoEditor.putBoolean("needupdateBookmark", true);
                        infoEditor.commit();
                    } catch (Exception ignored) {
                    }
                    p10.listHandler.post(new PageActionTask3(p10, runnables15, 27));
                }
                return;
            }
            // Toggles the media-choice popup: a request while it is showing dismisses it;
            // otherwise the popup is built with only the rows that suit the page and is placed
            // near popupOffsetY.
            case 16: {
                Pages inst11 = (Pages) this.owner;
                String str15 = (String) this.contextRef;
                String pageUrl = (String) this.payload;
                RelativeLayout videoContainer = (RelativeLayout) this.extras;
                inst11.loadHandler3.removeCallbacksAndMessages(null);
                try {
                    if (inst11.popupRef4 != null && inst11.popupRef4.get() != null && ((PopupWindow) inst11.popupRef4.get()).isShowing()) {
                        ((PopupWindow) inst11.popupRef4.get()).dismiss();
                    } else {
                        inst11.updateScreenSize();
                        // The usable height leaves two and a half menu rows free below the screen
                        // height; with screenHeight 1600 and menuHeight 100 it is 1350.
                        int popupHeight = (int) (inst11.screenHeight - (inst11.menuHeight * 2.5d));
                        View suggestView = ((LayoutInflater) inst11.getSystemService("layout_inflater")).inflate(R.layout.tik, null);
                        RelativeLayout img = (RelativeLayout) suggestView.findViewById(R.id.Limg);
                        RelativeLayout tiktok = (RelativeLayout) suggestView.findViewById(R.id.Limagemp3);
                        RelativeLayout youtube = (RelativeLayout) suggestView.findViewById(R.id.video1);
                        RelativeLayout custom = (RelativeLayout) suggestView.findViewById(R.id.video2);
                        TextView youtubetxt = (TextView) suggestView.findViewById(R.id.tvideo1);
                        TextView customvidtxt = (TextView) suggestView.findViewById(R.id.tvideo2);
                        // Both video rows share the tivid label and are told apart by the suffixes
                        // [1] and [2].
                        youtubetxt.setText(inst11.getString(R.string.tivid) + " [1]");
                        customvidtxt.setText(inst11.getString(R.string.tivid) + " [2]");
                        boolean tiktokURL = false;
                        // A str15 containing the fixed profile-link marker enables the video2 row
                        // further down.
                        if (str15 != null && (str15.contains("tiktok.com/@"))) {
                            tiktokURL = true;
                        }
                        int screenHig = 0;
                        // "#IandAudi" in pageUrl shows only the Limagemp3 row; otherwise an "htt"
                        // prefix shows the video1 row, plus the Limg row when pageUrl has both a
                        // newline and "#Thumb". screenHig counts each row made visible.
                        if (pageUrl.contains("#IandAudi")) {
                            tiktok.setVisibility(View.VISIBLE);
                            screenHig++;
                        } else {
                            if (pageUrl.startsWith("htt")) {
                                youtube.setVisibility(View.VISIBLE);
                                if (pageUrl.contains("\n") && pageUrl.contains("#Thumb")) {
                                    img.setVisibility(View.VISIBLE);
                                    screenHig++;
                                }
                                screenHig++;
                            }
                            if (tiktokURL) {
                                custom.setVisibility(View.VISIBLE);
                                screenHig++;
                            }
                        }
                        // Estimated popup height: one menuHeight for each visible row.
                        int suggestHeight = inst11.menuHeight * screenHig;
                        // Only a weak reference is stored in popupRef4, which the dismiss check
                        // above reads on the next request.
                        PopupWindow popupWindow2 = new PopupWindow(suggestView, -2, -2, true);
                        inst11.popupRef4 = new WeakReference<>(popupWindow2);
                        // Move the popup up when it would run past the usable screen height
                        int popupOffsetBase = inst11.popupOffsetY;
                        int topOffset = popupOffsetBase - suggestHeight;
                        int midOffset = popupOffsetBase - (suggestHeight / 2);
                        // With popupOffsetY 1500 and two 100-pixel rows, suggestHeight is 200;
                        // 1700 exceeds 1350, so topOffset 1300 is used and half a row is then
                        // added for 1350. If neither offset is positive the position is kept, and
                        // the result is never below 100.
                        if ((popupOffsetBase + suggestHeight) > popupHeight) {
                            if (topOffset > 0) {
                                inst11.popupOffsetY = topOffset;
                            } else if (midOffset > 0) {
                                inst11.popupOffsetY = midOffset;
                            }
                        }
                        int offsetY = inst11.popupOffsetY;
                        inst11.popupOffsetY = offsetY + ((int) (((double) inst11.menuHeight) * 0.5d));
                        if (inst11.popupOffsetY < 100) {
                            inst11.popupOffsetY = 100;
                        }
                        try {
                            View root = inst11.getWindow().getDecorView();
                            // The popup is shown from a post on the decor view through
                            // PopupShowTask kind 5, rather than directly.
                            root.post(new PopupShowTask(5, root, popupWindow2, inst11));
                        } catch (Exception ignored2) {
                        }
                        img.setOnClickListener(new ViewClickHandler(21, inst11, pageUrl));
                        tiktok.setOnClickListener(new ClickHandler3(inst11, pageUrl, this.position, 4));
                        // y is true when pageUrl has a newline and "/@", and is passed to the
                        // video2 row's listener together with str15 and the video container.
                        boolean y = pageUrl.contains("\n") && pageUrl.contains("/@");

                        youtube.setOnClickListener(new ViewClickHandler(22, inst11, pageUrl));
                        custom.setOnClickListener(new ConnectClickListener(inst11, this.position, y, pageUrl, str15, videoContainer));
                    }
                } catch (Exception ignored2) {
                }
                return;
            }
            // Handles a page URL change: cancels runnables17[0] on saveHandler, updates the ad
            // menu button for this position, may warn about certain hosts and may run the saved
            // script in the WebView.
            case 17: {
                Pages pages8 = (Pages) this.owner;
                String url = (String) this.contextRef;
                WebView webView = (WebView) this.payload;
                Runnable[] runnables17 = (Runnable[]) this.extras;
                pages8.saveHandler.removeCallbacks(runnables17[0]);
                pages8.updateAdMenuButton(this.position, url);
                try {
                    boolean isWatchLogin;
                    // isWatchLogin matches a login redirect whose URL also contains "watch"; such
                    // a URL shows the warning even while a load is in progress.
                    if (url.contains("facebook.com/login/?next=https") && url.contains("watch")) {
                        isWatchLogin = true;
                    } else {
                        isWatchLogin = false;
                    }
                    // The warning is skipped while busy, and also while isLoading unless
                    // isWatchLogin; it appears only for the three hosts tested next.
                    if ((!pages8.isLoading || isWatchLogin) && !pages8.busy) {
                        boolean validFacebookHost = url.contains("facebook.com") || url.contains("instagram.com")
                                || url.contains("tiktok.com");
                        if (validFacebookHost) {
                            pages8.showNotifyPopup(pages8.getString(R.string.warningfb), false, isWatchLogin);
                        }
                    }
                    // The script in savedMediaName runs only on pages outside defaultSite and the
                    // excluded host list, and never on URLs starting with content or file.
                    if (!url.contains(pages8.defaultSite) && !url.contains("youtube") && !url.contains("youtu.be") && !url.contains("instagram.") && !url.contains("facebook.") && !url.contains("x.com") && !url.contains(".google.") && !url.contains("tiktok.") && !url.startsWith("content") && !url.startsWith("file")) {
                        webView.evaluateJavascript(pages8.savedMediaName, null);
                    }
                } catch (Exception ignored2) {
                }
                return;
            }
            // Forwards the EditText and position to follow-up kind 12 on adHandler after 50 ms,
            // only while the activity is alive.
            case 18: {
                Pages pages9 = (Pages) this.owner;
                Reference ref9 = (WeakReference) this.contextRef;
                Runnable[] runArr = (Runnable[]) this.extras;
                EditText EdTx = (EditText) this.payload;

                pages9.getClass();
                if (((Activity) ref9.get()) != null) {
                    pages9.adHandler.postDelayed(new com.applovin.impl.u8(pages9, runArr, this.position, EdTx, 12), 50);
                }
                return;
            }
            // Removes the selected shortcuts and deletes their icon files, rewrites the whole
            // "URLHOMESHORTCUT" preference set from the remaining items, then posts UiTask kind 5
            // with the checkbox.
            case 19: {
                Pages saveOpenTabsTarget = (Pages) this.owner;
                WeakReference thisRef2 = (WeakReference) this.contextRef;
                Runnable[] saveOpenRun = (Runnable[]) this.extras;
                CheckBox cBox2 = (CheckBox) this.payload;

                saveOpenTabsTarget.getClass();
                if (((Activity) thisRef2.get()) != null) {
                    // The first two entries are fixed and never removed
                    for (int n11 = this.position - 2; n11 >= 2; --n11) {
                        try {
                            SelectableItem simp822 = (SelectableItem) saveOpenTabsTarget.shortcutItems.get(n11);
                            if (simp822.selected) {
                                // Each selected shortcut's URL plus a newline is cut from
                                // shortcutUrls along with the item, and its icon file is deleted
                                // when it is a plain file.
                                saveOpenTabsTarget.shortcutUrls = saveOpenTabsTarget.shortcutUrls.replace(simp822.url + "\n", "");
                                saveOpenTabsTarget.shortcutItems.remove(n11);
                                File file11 = new File((String) simp822.path);
                                if (file11.exists() && !file11.isDirectory()) {
                                    file11.delete();
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                    int listLen11 = saveOpenTabsTarget.shortcutItems.size();
                    SharedPreferences.Editor edit22 = saveOpenTabsTarget.getSharedPreferences("URLHOMESHORTCUT", 0).edit();
                    // The old keys are cleared and committed before rewriting, so no keys from
                    // removed shortcuts survive.
                    edit22.clear();
                    edit22.commit();
                    // Items from index 2 onward are written with keys starting at 0, and SIZE is
                    // updated after each one; five items become keys 0, 1 and 2 with SIZE 3. With
                    // two or fewer items nothing is written back and no reload is requested.
                    if (listLen11 > 2) {
                        int index2 = 0;
                        for (int y22 = 2; y22 < listLen11; ++y22) {
                            SelectableItem simp922 = (SelectableItem) saveOpenTabsTarget.shortcutItems.get(y22);

                            String httpSite2 = simp922.title;
                            String valSite2 = simp922.url;
                            String nameSite2 = simp922.path;
                            String searchSt2 = simp922.caption;
                            String customUrl2 = simp922.host;
                            edit22.putString("Host" + index2, customUrl2);
                            edit22.putString("Cap" + index2, searchSt2);
                            edit22.putString("Name" + index2, httpSite2);
                            edit22.putString("URL" + index2, valSite2);
                            edit22.putString("Path" + index2, nameSite2);
                            edit22.putInt("SIZE", ++index2);
                        }
                        edit22.putBoolean("requiredreload", true);
                        edit22.commit();
                    }
                    saveOpenTabsTarget.listHandler.post(new UiTask(saveOpenTabsTarget, saveOpenRun, cBox2, 5));
                }
                return;
            }
            // Runs for a pager page: the pending tab is loaded once, from a saved archive when
            // offline, and the last page is loaded directly; any other position is left alone.
            case 20: {
                WebPagerAdapter host = (WebPagerAdapter) this.owner;
                String reference8 = (String) this.contextRef;
                CCWebView iconInstance = (CCWebView) this.payload;
                ImageView webView2 = (ImageView) this.extras;

                final Pages outer8 = host.pages;
                if (this.position == outer8.pendingTab) {
                    try {
                        // pendingTab is reset before loading, so the same tab is not handled a
                        // second time.
                        outer8.pendingTab = -1;
                        // A URL matching matchesBlockList2 goes straight to loadUrlInView, without
                        // the offline archive check.
                        if (outer8.matchesBlockList2(reference8)) {
                            outer8.loadUrlInView(iconInstance, reference8, webView2);
                        } else if (!outer8.isNetworkAvailable()) {
                            // Offline: use the saved archive of this page when there is one
                            String host2 = MainActivity.sanitizeFileName(MainActivity.normalizeUrl(reference8), true, 121) + ".mht";
                            // Unlike kind 12, the archive folder prefix here is this page's
                            // position; for position 3 pageIcons[3] is set to TRUE and the page is
                            // tracked as "#3*".
                            String filePath = outer8.backupDir + this.position + host2;
                            if (new File(filePath).exists()) {
                                outer8.pageIcons.set(this.position, Boolean.TRUE);
                                iconInstance.loadUrl("file://" + filePath);
                                outer8.trackLoadedPage("#" + this.position + "*", true);
                            } else {
                                outer8.loadUrlInView(iconInstance, reference8, webView2);
                            }
                        } else {
                            outer8.loadUrlInView(iconInstance, reference8, webView2);
                        }
                    } catch (Exception ignored) {
                    }
                } else if (this.position == outer8.pageCount - 1) {
                    try {
                        // The last page loads even when it is not the pending tab.
                        outer8.loadUrlInView(iconInstance, reference8, webView2);
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // Stores pasted text as the URL of pager page position. The text is cleaned or turned
            // into a search URL, then added to that page's back history and the pager preferences,
            // and HideRunnable kind 0 learns whether the final commit succeeded.
            case 21: {
                Wlist dest = (Wlist) this.owner;
                WeakReference wrRef = (WeakReference) this.contextRef;
                String srcText = (String) this.payload;
                Runnable[] urlRun13 = (Runnable[]) this.extras;
                int reqNum = Wlist.DEFAULT_INT;

                dest.getClass();
                if (((Activity) wrRef.get()) != null) {
                    boolean copied13 = false;
                    // pageNo is one-based, so position 0 stores currpageNo 1.
                    int id13 = this.position + 1;
                    try {
                        dest.pageNo = id13;
                        dest.pinRequired = false;
                        SharedPreferences.Editor editor13 = dest.getSharedPreferences("dta", 0).edit();
                        editor13.putBoolean("nothingchange", dest.pinRequired);
                        editor13.remove("GoList");
                        editor13.commit();
                        // When the text holds the fixed reel URL prefix and a space, everything
                        // before the prefix is dropped and the rest is kept.
                        if (srcText.contains("https://www.facebook.com/reel/") && srcText.contains(" ")) {
                            srcText = srcText.substring(srcText.indexOf("https://www.facebook.com/reel/"));
                        } else if (!URLUtil.isNetworkUrl(srcText)) {
                            String result = srcText;
                            // Text that reads as a search goes to the engine stored in searchposi.
                            // 0 to 4 pick a listed engine and any other value takes the last one.
                            // The query is URL encoded.
                            if (MainActivity.isSearchQuery(result.toUpperCase())) {
                                // Uri.encode escapes spaces and reserved characters before the
                                // query is appended to the engine URL.
                                result = Uri.encode(result);
                                int engineId = 0;
                                try {
                                    // A missing or unreadable setting falls back to engine 0.
                                    engineId = dest.getSharedPreferences("ifbroswerpad", 0).getInt("searchposi", 0);
                                } catch (Exception ignored) {
                                }
                                if (engineId == 0) {
                                    result = "https://www.google.com/search?q=" + result;
                                } else if (engineId == 1) {
                                    result = "https://www.bing.com/search?q=" + result;
                                } else if (engineId == 2) {
                                    result = "https://duckduckgo.com/?q=" + result;
                                } else if (engineId == 3) {
                                    result = "https://search.yahoo.com/search?p=" + result;
                                } else if (engineId == 4) {
                                    result = "https://search.naver.com/search.naver?query=" + result;
                                } else {
                                    result = "https://yandex.com/search/touch/?text=" + result;
                                }
                            } else {
                                result = "http://" + result.trim().replaceAll(" ", "%20");
                            }
                            srcText = result;
                        }
                        // Each page keeps its own "BkPage" file numbered by position, and the new
                        // URL is put in front of the newline-joined BackwardHistory.
                        SharedPreferences sp13 = dest.getSharedPreferences("BkPage" + this.position, 0);
                        String history13 = sp13.getString("BackwardHistory", "");
                        history13 = srcText + "\n" + history13;
                        SharedPreferences.Editor spEdit13 = sp13.edit();
                        spEdit13.putString("BackwardHistory", history13);
                        spEdit13.commit();
                        // isfrompager in "Settings" and beingviewpager in "BackPagerInfo" are set
                        // on every paste, before the page entries are written.
                        SharedPreferences.Editor spEdit = dest.getSharedPreferences("Settings", 0).edit();
                        spEdit.putBoolean("isfrompager", true);
                        spEdit.commit();
                        SharedPreferences.Editor spEditor = dest.getSharedPreferences("BackPagerInfo", 0).edit();
                        spEditor.putInt("beingviewpager", 1);
                        spEditor.commit();
                        dest.prefsEditor.putString("PageUrl" + this.position, srcText);
                        dest.prefsEditor.putString("PageTitle" + this.position, srcText);
                        dest.prefsEditor.putInt("currpageNo", dest.pageNo);
                        // copied13 reflects only this final commit; an exception anywhere earlier
                        // leaves it false.
                        copied13 = dest.prefsEditor.commit();
                        // In pagerMode, the pastefromWlis flag is also raised in "CallfromList".
                        if (dest.pagerMode) {
                            SharedPreferences.Editor spEditor2 = dest.getSharedPreferences("CallfromList", 0).edit();
                            spEditor2.putBoolean("pastefromWlis", true);
                            spEditor2.commit();
                        }
                    } catch (Exception ignored) {
                    }
                    // Posted after 250 ms even when saving failed, with copied13 carrying the
                    // outcome.
                    dest.uiHandler4.postDelayed(new HideRunnable(dest, urlRun13, copied13, 0), 250);
                }
                return;
            }
            // Forwards the view, index and clipText to follow-up kind 14 on the wlist's
            // uiHandler7, only while the activity is alive.
            case 22: {
                BitmapAdapter outer15 = (BitmapAdapter) this.owner;
                WeakReference ref15 = (WeakReference) this.contextRef;
                View obv = (View) this.payload;
                String clipText = (String) this.extras;
                final int index15 = this.position;

                int mode15 = BitmapAdapter.code;

                outer15.getClass();

                if (((Activity) ref15.get()) != null) {
                    outer15.wlist.uiHandler7.post(new com.applovin.impl.u8(outer15, obv, index15, clipText, 14));
                }

                return;
            }
            // Saves the note once, to preferences or to its file, then posts follow-up kind 15
            // with the index and EditText whenever the activity is alive.
            case 23: {
                mynote outer13 = (mynote) this.owner;
                WeakReference ref13 = (WeakReference) this.contextRef;
                int index13 = this.position;
                Runnable[] run13 = (Runnable[]) this.extras;
                EditText ED = (EditText) this.payload;
                final int codey = mynote.DEFAULT_SIZE;

                outer13.getClass();

                if (((Activity) ref13.get()) != null) {

                    // saveStarted is set before writing and is not cleared in this branch, so
                    // later runs skip the save and only post the follow-up.
                    if (!outer13.saveStarted) {
                        try {
                            outer13.saveStarted = true;
                            if (outer13.usePrefs) {

                                SharedPreferences paper = outer13.getSharedPreferences("ifbroswerpad", 0);
                                // Preference mode writes noteText under "content" followed by the
                                // stored Size (1 when absent), saves the cursor position and
                                // records the text as lastSaved.
                                int size = paper.getInt("Size", 1);

                                SharedPreferences.Editor edito = paper.edit();

                                edito.putString("content" + size, outer13.noteText);
                                edito.putInt("CurrentPosition", outer13.cursorPos);
                                edito.commit();
                                outer13.lastSaved = outer13.noteText;
                            } else {
                                // File mode overwrites the file at filePath with noteText; an
                                // empty path skips the write, and lastSaved is updated even when
                                // the write throws.
                                if (!outer13.filePath.isEmpty()) {
                                    try {
                                        File myFile = new File(outer13.filePath);
                                        FileOutputStream out = new FileOutputStream(myFile);
                                        OutputStreamWriter outWriter = new OutputStreamWriter(out);
                                        outWriter.append(outer13.noteText);
                                        outWriter.close();
                                        out.flush();
                                        out.close();
                                    } catch (Exception e) {
                                    }

                                    outer13.lastSaved = outer13.noteText;
                                    // With index 2 the note returns to preference mode after the
                                    // file save: cursor, font size (16 by default) and lastSaved
                                    // are reloaded from "ifbroswerpad", and filePath is emptied.
                                    if (index13 == 2) {

                                        SharedPreferences paper = outer13.getSharedPreferences("ifbroswerpad", 0);
                                        outer13.cursorPos = paper.getInt("CurrentPosition", 0);
                                        outer13.fontSize = paper.getInt("fontsize", 16);

                                        int size = paper.getInt("Size", 1);
                                        outer13.lastSaved = paper.getString("content" + size, "");
                                        outer13.usePrefs = true;
                                        outer13.filePath = "";
                                    }
                                }
                            }

                        } catch (Exception e) {
                        }

                    }

                    outer13.handler.post(new com.applovin.impl.u8(outer13, run13, index13, ED, 15));

                }

                return;
            }
            // Language choice: cancels run2[0] on uiHandler; for a position of 0 or more it stores
            // the choice as selectedLang, shows that name underlined, moves the list to it and
            // saves it as "ILang" in the default preferences.
            default: {
                settings mySett = (settings) this.owner;
                Runnable[] run2 = (Runnable[]) this.extras;
                TextView textView2 = (TextView) this.contextRef;
                ListView listView2 = (ListView) this.payload;
                String[] lan = mySett.languageNames;

                mySett.uiHandler.removeCallbacks(run2[0]);
                if (this.position > -1) {
                    try {
                        // selectedLang is stored before the name lookup, so a position past
                        // languageNames keeps the new value but skips the display update and the
                        // save.
                        mySett.selectedLang = this.position;
                        try {
                            // Html.fromHtml in legacy mode renders the name inside u tags as
                            // underlined text; if that throws, the plain name is shown instead.
                            textView2.setText(Html.fromHtml("<u>" + lan[this.position] + "</u>", Html.FROM_HTML_MODE_LEGACY));
                        } catch (Exception ex7) {
                            textView2.setText(lan[this.position]);
                        }
                        try {
                            listView2.setSelection(mySett.selectedLang);
                        } catch (Exception ignored) {
                        }
                        SharedPreferences.Editor editor7 = PreferenceManager.getDefaultSharedPreferences(mySett).edit();
                        editor7.putInt("ILang", mySett.selectedLang);
                        editor7.commit();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
        }
    }

    /**
     * Fixes kind 1, which adds the payload string to the gallery's recent list.
     */
    public CheckTask(GallaryA owner, WeakReference contextRef, String payload, Runnable[] extras, int position) {
        this.taskType = 1;
        this.owner = owner;
        this.contextRef = contextRef;
        this.payload = payload;
        this.extras = extras;
        this.position = position;
    }

    /**
     * Fixes kind 8: payload is the pasted text and extras holds the follow-up runnables.
     */
    public CheckTask(MainActivity owner, WeakReference contextRef, Runnable[] extras, String payload, int position) {
        this.taskType = 8;
        this.owner = owner;
        this.contextRef = contextRef;
        this.extras = extras;
        this.payload = payload;
        this.position = position;
    }

    /**
     * Fixes kind 13: contextRef is the WebView to move through its history, payload is the
     * optional back button and position is the step count.
     */
    public CheckTask(Pages owner, Runnable[] extras, WebView contextRef, int position, ImageButton payload) {
        this.taskType = 13;
        this.owner = owner;
        this.extras = extras;
        this.contextRef = contextRef;
        this.position = position;
        this.payload = payload;
    }

    /**
     * Caller-chosen kind with a weak activity reference, follow-up runnables and a View payload.
     */
    public CheckTask(BaseActivity activity, WeakReference reference, Runnable[] runnables, int position, View view, int taskType) {
        this.taskType = taskType;
        this.owner = activity;
        this.contextRef = reference;
        this.extras = runnables;
        this.position = position;
        this.payload = view;
    }

    /**
     * Caller-chosen kind with runnables as extras, an arbitrary contextRef and a ViewGroup
     * payload.
     */
    public CheckTask(BaseActivity activity, Runnable[] runnables, int position, Object contextRef, ViewGroup group, int taskType) {
        this.taskType = taskType;
        this.owner = activity;
        this.extras = runnables;
        this.position = position;
        this.contextRef = contextRef;
        this.payload = group;
    }

    /**
     * Caller-chosen kind whose extras must be Serializable; a String qualifies, and kinds 7, 11
     * and 22 read extras as one.
     */
    public CheckTask(Object owner, Object contextRef, int position, Object payload, Serializable extras, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.contextRef = contextRef;
        this.position = position;
        this.payload = payload;
        this.extras = extras;
    }

    /**
     * Caller-chosen kind for the common layout of a weak activity reference, follow-up runnables
     * and an untyped payload.
     */
    public CheckTask(Object owner, WeakReference reference, int position, Runnable[] runnables, Object payload, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.contextRef = reference;
        this.position = position;
        this.extras = runnables;
        this.payload = payload;
    }

    /**
     * Matches the slots kind 20 reads: the pager adapter as owner, the page position, the URL in
     * contextRef, the CCWebView in payload and the image view in extras.
     */
    public CheckTask(androidx.viewpager.widget.PagerAdapter client, int position, String url, CCWebView webView, Object extras, int taskType) {
        this.taskType = taskType;
        this.owner = client;
        this.position = position;
        this.contextRef = url;
        this.payload = webView;
        this.extras = extras;
    }
}
