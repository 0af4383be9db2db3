/*
 * Advances a gallery through a chain of small steps. Each run first checks that the weakly held
 * activity is still alive, and stops the chain if it is gone. It then changes state on the shared
 * GallaryA: it resets the selection, writes preferences, sorts fileItems or rebuilds the selection
 * list. Finally it schedules the next step through the gallery's pasteHandler, either at once or
 * after 200 or 300 ms. Steps only communicate through GallaryA's fields and the shared tasks
 * array.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.layout.FileSortComparator;

import java.lang.ref.WeakReference;

/**
 * Runs one step of a gallery action, chosen by the action code, and then posts the matching
 * GallaryActionTask step. Every follow-up gets the same tasks array unchanged, so all steps in a chain
 * share it.
 */
public final class GalleryActionTask implements Runnable {
    /**
     * Codes 0 to 13 have their own branch; any other value, negative ones included, runs the
     * default branch.
     */
    public final int action;

    /**
     * Untyped reference; each branch casts get() to Activity and returns without doing anything
     * when it is null.
     */
    public final WeakReference activityRef;

    /**
     * Holds the fields the steps read and write, and the handler that schedules each follow-up.
     */
    public final GallaryA gallery;

    public final Runnable[] tasks;

    /**
     * The argument order here is (code, gallery, reference, array), while GallaryActionTask is
     * built as (gallery, array, code).
     */
    public GalleryActionTask(int i, GallaryA galleryA, WeakReference weakReference, Runnable[] runnableArr) {
        this.action = i;
        this.gallery = galleryA;
        this.activityRef = weakReference;
        this.tasks = runnableArr;
    }

    @Override
    public final void run() {
        int action = this.action;
        Runnable[] runnableArr = this.tasks;
        WeakReference weakReference = this.activityRef;
        GallaryA galleryA = this.gallery;
        // Each step only runs while the activity is alive, then hands the follow-up to the gallery's handler.
        switch (action) {
            // Step 0 posts follow-up code 1 with no delay.
            case 0:
                if (((Activity) weakReference.get()) != null) {
                    galleryA.pasteHandler.post(new GallaryActionTask(galleryA, runnableArr, 1));
                    return;
                }
                return;
            case 1:
                if (((Activity) weakReference.get()) != null) {
                    // Step 1 posts follow-up code 0 after 300 ms.
                    galleryA.pasteHandler.postDelayed(new GallaryActionTask(galleryA, runnableArr, 0), 300);
                    return;
                }
                return;
            case 2:
                if (((Activity) weakReference.get()) != null) {
                    // Steps 2 and 3 wait 200 ms before posting follow-up codes 6 and 7.
                    galleryA.pasteHandler.postDelayed(new GallaryActionTask(galleryA, runnableArr, 6), 200);
                    return;
                }
                return;
            case 3:
                if (((Activity) weakReference.get()) != null) {
                    galleryA.pasteHandler.postDelayed(new GallaryActionTask(galleryA, runnableArr, 7), 200);
                    return;
                }
                return;
            case 4:
                if (((Activity) weakReference.get()) != null) {
                    // Step 4 clears the loading flag and both counters, empties the selection
                    // collections, sets the three strings to "" rather than null, and starts a
                    // fresh StringBuilder. Later appends to selectedPaths therefore begin from
                    // nothing.
                    galleryA.loading = false;
                    galleryA.selectedCount = 0;
                    galleryA.matchCount = 0;
                    galleryA.selectedIndexes.clear();
                    galleryA.selectedNames.clear();
                    galleryA.currentQuery = "";
                    galleryA.currentPath = "";
                    galleryA.currentName = "";
                    galleryA.selectedPaths = new StringBuilder();
                    try {
                        // Marks every PageEntry inactive. Any exception stops the loop and is
                        // ignored, and follow-up code 3 is still posted.
                        for (int i = 0; i < galleryA.fileItems.size(); i++) {
                            ((PageEntry) galleryA.fileItems.get(i)).active = false;
                        }
                    } catch (Exception e) {
                    }
                    galleryA.pasteHandler.post(new GallaryActionTask(galleryA, runnableArr, 3));
                    return;
                }
                return;
            case 5:
                if (((Activity) weakReference.get()) != null) {
                    try {
                        // Step 5 edits two stores, the default shared preferences and the
                        // "Settings" file. commit() writes synchronously, so both are saved before
                        // the follow-up posted 200 ms later. If the first block throws, the second
                        // store is not touched.
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(galleryA).edit();
                        edit.putBoolean("IsReStart", true);
                        edit.remove("RunBackg");
                        edit.commit();
                        // Mode 0 is Context.MODE_PRIVATE.
                        SharedPreferences.Editor editor = galleryA.getSharedPreferences("Settings", 0).edit();
                        editor.putBoolean("Appstaredalready", false);
                        editor.remove("pausetime");
                        editor.remove("isfrompager");
                        editor.commit();
                    } catch (Exception e) {
                    }
                    galleryA.pasteHandler.postDelayed(new GallaryActionTask(galleryA, runnableArr, 10), 200);
                    return;
                }
                return;
            case 6:
                if (((Activity) weakReference.get()) != null) {
                    // Cases 6 to 13 each sort fileItems with a different FileSortComparator key and
                    // then post their own UI step. For example, case 6 sorts with key 9 and posts
                    // step 21. A null or empty list is left unsorted, and sort errors are
                    // swallowed, so the UI step always follows.
                    try {
                        if (galleryA.fileItems != null && !galleryA.fileItems.isEmpty()) {
                            galleryA.fileItems.sort(new FileSortComparator(9, 0));
                        }
                    } catch (Exception e) {
                    }
                    galleryA.pasteHandler.post(new GallaryActionTask(galleryA, runnableArr, 21));
                    return;
                }
                return;
            case 7:
                if (((Activity) weakReference.get()) != null) {
                    try {
                        if (galleryA.fileItems != null && !galleryA.fileItems.isEmpty()) {
                            // The remaining sort steps pair comparator keys with follow-up codes
                            // as follows: step 7 uses key 5 and code 13, step 8 uses 7 and 15,
                            // step 9 uses 10 and 18, step 10 uses 14 and 17, step 11 uses 12 and
                            // 16, step 12 uses 11 and 24, and step 13 uses 6 and 20.
                            galleryA.fileItems.sort(new FileSortComparator(5, 0));
                        }
                    } catch (Exception e) {
                    }
                    galleryA.pasteHandler.post(new GallaryActionTask(galleryA, runnableArr, 13));
                    return;
                }
                return;
            case 8:
                if (((Activity) weakReference.get()) != null) {
                    try {
                        if (galleryA.fileItems != null && !galleryA.fileItems.isEmpty()) {
                            galleryA.fileItems.sort(new FileSortComparator(7, 0));
                        }
                    } catch (Exception e) {
                    }
                    galleryA.pasteHandler.post(new GallaryActionTask(galleryA, runnableArr, 15));
                    return;
                }
                return;
            case 9:
                if (((Activity) weakReference.get()) != null) {
                    try {
                        // This step has no null or empty check, so the try block alone decides
                        // whether posting is reached.
                        galleryA.fileItems.sort(new FileSortComparator(10, 0));
                    } catch (Exception e) {
                    }
                    galleryA.pasteHandler.post(new GallaryActionTask(galleryA, runnableArr, 18));
                    return;
                }
                return;
            case 10:
                if (((Activity) weakReference.get()) != null) {
                    try {
                        if (galleryA.fileItems != null && !galleryA.fileItems.isEmpty()) {
                            galleryA.fileItems.sort(new FileSortComparator(14, 0));
                        }
                    } catch (Exception e) {
                    }
                    galleryA.pasteHandler.post(new GallaryActionTask(galleryA, runnableArr, 17));
                    return;
                }
                return;
            case 11:
                if (((Activity) weakReference.get()) != null) {
                    try {
                        if (galleryA.fileItems != null && !galleryA.fileItems.isEmpty()) {
                            galleryA.fileItems.sort(new FileSortComparator(12, 0));
                        }
                    } catch (Exception e) {
                    }
                    galleryA.pasteHandler.post(new GallaryActionTask(galleryA, runnableArr, 16));
                    return;
                }
                return;
            case 12:
                if (((Activity) weakReference.get()) != null) {
                    try {
                        if (galleryA.fileItems != null && !galleryA.fileItems.isEmpty()) {
                            galleryA.fileItems.sort(new FileSortComparator(11, 0));
                        }
                    } catch (Exception e) {
                    }
                    galleryA.pasteHandler.post(new GallaryActionTask(galleryA, runnableArr, 24));
                    return;
                }
                return;
            case 13:
                if (((Activity) weakReference.get()) != null) {
                    try {
                        if (galleryA.fileItems != null && !galleryA.fileItems.isEmpty()) {
                            galleryA.fileItems.sort(new FileSortComparator(6, 0));
                        }
                    } catch (Exception e) {
                    }
                    galleryA.pasteHandler.post(new GallaryActionTask(galleryA, runnableArr, 20));
                    return;
                }
                return;
            default:
                if (((Activity) weakReference.get()) != null) {
                    // The selection list is rebuilt only when rootFolder is non-null and non-empty
                    // and pinnedPath equals it. For example, pinnedPath "/a" with rootFolder "/a"
                    // rebuilds, while an empty rootFolder skips the rebuild even if pinnedPath is
                    // also empty.
                    if (galleryA.pinnedPath != null && galleryA.rootFolder != null && !galleryA.rootFolder.isEmpty()
                            && galleryA.pinnedPath.equals(galleryA.rootFolder)) {
                        galleryA.buildSelectionList();
                    }
                    // Follow-up code 27 is posted whether or not the rebuild ran.
                    galleryA.pasteHandler.post(new GallaryActionTask(galleryA, runnableArr, 27));
                    return;
                }
                return;
        }
    }
}
