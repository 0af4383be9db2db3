/*
 * Runs one of five file jobs over the gallery's entry lists, chosen by the action code. It then
 * posts a follow-up runnable with its own code to the gallery's pasteHandler, handing on the
 * shared tasks array. Each job first checks the weak activity reference and returns without
 * posting anything if the activity is gone. Jobs change PageEntry flags and paths and gallery
 * fields such as fileName, fileUris, foundItems and the saved search list, which the follow-up
 * then finds set. In most jobs the count limits how many leading entries are visited; the save job
 * walks the whole list and stores count as the new currentIndex.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Background file work for the gallery; the action code selects the job and the
 * result is handed back through the gallery's handler.
 */
public final class GalleryFileTask2 implements Runnable {
    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                // toggle the hidden state (leading dot) of the selected entries
                if (((Activity) this.activityRef.get()) == null) {
                    return;
                }
                // Reset first; it ends true only if at least one entry got a leading dot in this
                // pass.
                this.gallery.hidingFiles = false;
                int count = this.count;
                if (count > 0) {
                    // Only the first count entries are visited, and each active entry is
                    // unselected before renaming, so a failed rename still leaves it unselected.
                    for (int position = 0; position < count; position++) {
                        PageEntry pageEntry = (PageEntry) this.gallery.fileItems.get(position);
                        if (pageEntry.active) {
                            pageEntry.active = false;
                            String name = pageEntry.name;
                            String path = pageEntry.token;
                            String newName;
                            // A leading dot is removed if present, otherwise added: .notes becomes
                            // notes and notes becomes .notes.
                            if (name.startsWith(".")) {
                                newName = name.substring(1);
                            } else {
                                newName = "." + name;
                                if (!this.gallery.hidingFiles) {
                                    this.gallery.hidingFiles = true;
                                }
                            }
                            // Only the last occurrence of the name in the path is swapped, e.g.
                            // "/a/x/x" with name "x" becomes "/a/x/.x".
                            int nameIndex = path.lastIndexOf(name);
                            // If the name is not found in the path, newPath equals path and the
                            // rename targets the same file.
                            String newPath = nameIndex < 0 ? path : path.substring(0, nameIndex) + newName + path.substring(nameIndex + name.length());
                            File file = new File(path);
                            Uri oldUri = Uri.fromFile(file);
                            File newFile = new File(newPath);
                            // renamed holds the result of the last rename tried; the entry's token
                            // and name change only on success.
                            this.gallery.renamed = file.renameTo(newFile);
                            if (this.gallery.renamed) {
                                pageEntry.token = newPath;
                                pageEntry.name = newName;
                                // The type checks use the old name, and the two scans are tried
                                // separately so a failure on the first does not stop the second.
                                if (MainActivity.isImageFile(name) || MainActivity.isVideoFile(name)) {
                                    // let the media scanner pick up both the old and the new path
                                    try {
                                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                        intent.setData(oldUri);
                                        this.gallery.sendBroadcast(intent);
                                    } catch (Exception unused) {
                                    }
                                    try {
                                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                        intent.setData(Uri.fromFile(newFile));
                                        this.gallery.sendBroadcast(intent);
                                    } catch (Exception unused) {
                                    }
                                }
                            }
                        }
                    }
                }
                Runnable[] tasks = this.tasks;
                // The reset task gets the same count and code 1, and is posted even when nothing
                // was renamed.
                this.gallery.pasteHandler.post(new GallaryResetTask(this.gallery, tasks, count, 1));
                break;
            }
            case 1: {
                if (((Activity) this.activityRef.get()) == null) {
                    return;
                }
                // Cleared first so it stays empty when no usable entry is found.
                this.gallery.fileName = "";
                // Walks backwards and stops at the first hit, so the highest-index active entry
                // whose file exists and whose path has a slash wins.
                for (int position = this.count - 1; position >= 0; position--) {
                    PageEntry pageEntry = (PageEntry) this.gallery.fileItems.get(position);
                    if (pageEntry.active) {
                        String path = pageEntry.token;
                        File file = new File(path);
                        int nameStart;
                        if (file.exists() && (nameStart = path.lastIndexOf("/") + 1) >= 1 && nameStart <= path.length()) {
                            // fileName gets the parent folder with its trailing slash:
                            // /sdcard/Docs/a.txt gives /sdcard/Docs/.
                            this.gallery.fileName = path.substring(0, nameStart);
                            this.gallery.selectedName = pageEntry.name;
                            this.gallery.selectedPosition = position;
                            pageEntry.active = false;
                            break;
                        }
                    }
                }
                // The code 4 follow-up is posted whether or not an entry was found.
                this.gallery.pasteHandler.post(new GallaryActionTask(this.gallery, this.tasks, 4));
                break;
            }
            case 2: {
                // collect content URIs of the selected files
                if (((Activity) this.activityRef.get()) == null) {
                    return;
                }
                int remaining = this.count;
                // Pre-decrement makes the loop visit count-1 down to 0.
                while (--remaining >= 0) {
                    PageEntry pageEntry = (PageEntry) this.gallery.fileItems.get(remaining);
                    if (pageEntry.active) {
                        // selectedFilePath is written for every active entry, so after the loop it
                        // holds the lowest-index active one.
                        this.gallery.selectedFilePath = pageEntry.token;
                        String path = this.gallery.selectedFilePath;
                        File file = new File(path);
                        // Only existing regular files are shared and unselected; active folders
                        // and missing files keep their flag.
                        if (file.exists() && !file.isDirectory()) {
                            pageEntry.active = false;
                            // The content URI uses the authority providerPackage plus .provider,
                            // and each URI is appended to fileUris in descending index order.
                            Uri uri = FileProvider.getUriForFile(this.gallery.context, this.gallery.providerPackage + ".provider", file);
                            this.gallery.fileUris.add(uri);
                        }
                    }
                }
                this.gallery.pasteHandler.post(new GallaryActionTask(this.gallery, this.tasks, 5));
                break;
            }
            case 3: {
                // store the current result list in the "Searchresults" preferences
                if (((Activity) this.activityRef.get()) == null || this.gallery.searchSaved) {
                    return;
                }
                this.gallery.searchSaved = true;
                ArrayList searchPaths = this.gallery.searchPaths;
                // searchPaths is rebuilt from the list in index order.
                searchPaths.clear();
                int size = this.gallery.fileItems.size();
                if (size > 0) {
                    SharedPreferences sharedPreferences = this.gallery.getSharedPreferences("Searchresults", 0);
                    SharedPreferences.Editor editorEdit = sharedPreferences.edit();
                    // Keys run from Path0 to Path(size-1); an entry that throws leaves its key
                    // unset but is still counted in Size.
                    for (int position = 0; position < size; position++) {
                        try {
                            String path = ((PageEntry) this.gallery.fileItems.get(position)).token;
                            searchPaths.add(path);
                            editorEdit.putString("Path" + position, path);
                        } catch (Exception unused) {
                        }
                    }
                    editorEdit.putInt("Size", size);
                    // Index stores currentIndex as it was before this run; after the commit
                    // currentIndex becomes count.
                    editorEdit.putInt("Index", this.gallery.currentIndex);
                    // commit writes synchronously on this thread, before currentIndex changes.
                    editorEdit.commit();
                    this.gallery.currentIndex = this.count;
                }
                // The code 26 follow-up is delayed 200 ms and is posted even when the list was
                // empty.
                this.gallery.pasteHandler.postDelayed(new GallaryActionTask(this.gallery, this.tasks, 26), 200L);
                break;
            }
            default: {
                // drop entries whose files no longer exist
                if (((Activity) this.activityRef.get()) == null) {
                    return;
                }
                // selectedIndexes is reused here as the list of paths removed in this pass.
                ArrayList selectedIndexes = this.gallery.selectedIndexes;
                selectedIndexes.clear();
                try {
                    // Walking from count-1 downwards keeps remove(position) from shifting entries
                    // not yet visited.
                    for (int position = this.count - 1; position >= 0; position--) {
                        ArrayList foundItems = this.gallery.foundItems;
                        PageEntry pageEntry = (PageEntry) foundItems.get(position);
                        // Every visited entry is unselected, whether its file exists or not.
                        pageEntry.active = false;
                        String path = pageEntry.token;
                        File file = new File(path);
                        if (!file.exists()) {
                            this.gallery.foundCount--;
                            foundItems.remove(position);
                            selectedIndexes.add(path);
                            // File.isDirectory is false for a path that does not exist, so each
                            // removed entry's startTime is subtracted from foundSize.
                            if (!file.isDirectory()) {
                                long total = this.gallery.foundSize;
                                long fileSize = pageEntry.startTime;
                                this.gallery.foundSize = total - fileSize;
                            }
                            this.gallery.listChanged = true;
                        }
                    }
                    if (this.gallery.currentPath != null) {
                        String rootFolder = this.gallery.rootFolder;
                        // The selection list is rebuilt only when the current folder is the
                        // non-empty rootFolder.
                        if (rootFolder != null && !rootFolder.isEmpty() && this.gallery.currentPath.equals(this.gallery.rootFolder)) {
                            this.gallery.buildSelectionList();
                        }
                    }
                } catch (Exception unused) {
                }
                // An exception stops the walk partway, and the code 28 follow-up is still posted.
                this.gallery.pasteHandler.post(new GallaryActionTask(this.gallery, this.tasks, 28));
                break;
            }
        }
    }

    public GalleryFileTask2(GallaryA gallary, WeakReference weakReference, int i, Runnable[] runnableArr, int i4) {
        this.action = i4;
        this.gallery = gallary;
        this.activityRef = weakReference;
        this.count = i;
        this.tasks = runnableArr;
    }

    public final GallaryA gallery;
    /**
     * Weak reference to the activity; a cleared reference makes run return at once, with no
     * follow-up posted.
     */
    public final WeakReference activityRef;
    /**
     * Number of entries to visit from index 0; in jobs 0 to 2 it must not exceed the list size, or
     * get throws.
     */
    public final int count;
    /**
     * Shared array passed unchanged to each follow-up task.
     */
    public final Runnable[] tasks;
    public final int action;
}
