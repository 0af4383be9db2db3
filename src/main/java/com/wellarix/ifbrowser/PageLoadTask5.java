/*
 * Runs one of five jobs for a Pages screen, selected by kind, and usually runs on a background
 * thread. Every job first checks the weak activity reference and does nothing if it has been
 * cleared. Each job ends by posting a StatusUpdateTask to one of the Pages handlers, tagged with
 * its own kind code. Kind 0 adds the url to the block list and rewrites the "ADBlock" preferences.
 * Kinds 1 and 2 post their status task after 500 ms. Kind 3 posts straight to hideHandler2. Any
 * other kind checks whether the url is among the bookmarks.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PageLoadTask5 implements Runnable {
    public final Pages pages;
    public final WeakReference activityRef;
    public final Runnable[] callbacks;
    public final String url;
    public final int position;
    public final int kind;

    /**
     * The five-argument constructor always sets kind 3.
     */
    public PageLoadTask5(Pages pages, WeakReference activityRef, String url, Runnable[] callbacks, int position) {
        this.kind = 3;
        this.pages = pages;
        this.activityRef = activityRef;
        this.callbacks = callbacks;
        this.position = position;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                String u1 = url;
                Runnable[] c1 = callbacks;
                int p1 = position;
                pages.getClass();
                Activity act1 = (Activity) activityRef.get();
                if (act1 != null) {
                    ArrayList bl = pages.blockList;
                    try {
                        // The url is appended to the in-memory list even if it is already there.
                        // Duplicates are dropped only from what gets written out.
                        bl.add(u1);
                        int size = bl.size();
                        SharedPreferences sp = pages.getSharedPreferences("ADBlock", 0);
                        SharedPreferences.Editor edit = sp.edit();
                        // Clearing first removes stale "Ads" keys beyond the new count before the
                        // entries are rewritten as Ads0, Ads1 and so on.
                        edit.clear();
                        StringBuilder strB = new StringBuilder();
                        int count = 0;
                        for (int i = 0; i < size; i++) {
                            String item = (String) bl.get(i);
                            // An entry is written only if "\n"+item+"\n" is not already in
                            // "\n"+written-so-far. For example, [a, b, a] stores Ads0=a and Ads1=b
                            // with Size=2. Null and empty entries are skipped.
                            if (item != null && !item.isEmpty() && ("\n" + strB).indexOf("\n" + item + "\n") < 0) {
                                strB.append(item);
                                strB.append("\n");
                                edit.putString("Ads" + count, item);
                                count++;
                            }
                        }
                        edit.putInt("Size", count);
                        // commit writes synchronously on this thread. Any failure is swallowed,
                        // and the status task is posted anyway.
                        edit.commit();
                    } catch (Exception ignored) {
                    }
                    // Some StatusUpdateTask overloads take position before url and others take url
                    // before position. The argument order at each call must match the intended
                    // overload.
                    pages.openHandler.post(new StatusUpdateTask(pages, c1, p1, u1, 1));
                }
                break;
            case 1:
                Runnable[] c2 = callbacks;
                String u2 = url;
                int p2 = position;
                pages.getClass();
                Activity act2 = (Activity) activityRef.get();
                if (act2 != null) {
                    pages.loadHandler3.postDelayed(new StatusUpdateTask(pages, c2, u2, p2, 3), 500L);
                }
                break;
            case 2:
                Runnable[] c3 = callbacks;
                String u3 = url;
                int p3 = position;
                pages.getClass();
                Activity act3 = (Activity) activityRef.get();
                if (act3 != null) {
                    pages.loadHandler3.postDelayed(new StatusUpdateTask(pages, c3, u3, p3, 2), 500L);
                }
                break;
            case 3:
                Runnable[] c4 = callbacks;
                int p4 = position;
                String u4 = url;
                pages.getClass();
                Activity act4 = (Activity) activityRef.get();
                if (act4 != null) {
                    pages.hideHandler2.post(new StatusUpdateTask(pages, c4, p4, u4, 4));
                }
                break;
            default:
                String u5 = url;
                Runnable[] c5 = callbacks;
                int p5 = position;
                pages.getClass();
                Activity act5 = (Activity) activityRef.get();
                if (act5 != null) {
                    // The flag is reset before the scan so that a true left over from an earlier
                    // url does not carry over. The first exact match sets it to true and stops the
                    // loop.
                    pages.urlBookmarked = false;
                    ArrayList bms = pages.bookmarks;
                    int size = bms.size();
                    for (int i = 0; i < size; i++) {
                        String bu = ((SelectableItem) bms.get(i)).url;
                        if (bu != null && !bu.isEmpty() && bu.equals(u5)) {
                            pages.urlBookmarked = true;
                            break;
                        }
                    }
                    pages.fetchHandler.post(new StatusUpdateTask(pages, c5, p5, u5, 0));
                }
                break;
        }
    }
    /**
     * This constructor and the next one differ only in where url and callbacks sit in the
     * parameter list.
     */
    public PageLoadTask5(Pages pages, WeakReference activityRef, String url, Runnable[] callbacks, int position, int kind) {
        this.kind = kind;
        this.pages = pages;
        this.activityRef = activityRef;
        this.url = url;
        this.callbacks = callbacks;
        this.position = position;
    }

    public PageLoadTask5(Pages pages, WeakReference activityRef, Runnable[] callbacks, String url, int position, int kind) {
        this.kind = kind;
        this.pages = pages;
        this.activityRef = activityRef;
        this.callbacks = callbacks;
        this.url = url;
        this.position = position;
    }
}
