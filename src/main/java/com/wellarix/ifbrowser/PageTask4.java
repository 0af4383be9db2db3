/*
 * Runs one of two jobs for Pages, chosen by which constructor built it. Kind 0 updates a history
 * item's query and title, rewrites the stored URL list from the in-memory history, sets a bookmark
 * update flag and posts a PagesTask through historyHandler. Kind 1 gathers media URLs for a range
 * of heights into one delimited string and hands it to PageLoadTask7 through mediaHandler after a
 * short delay. Once the activity reference is cleared, kind 0 only updates a progress bar and kind
 * 1 does nothing.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tasks.PagesTask;

public final class PageTask4 implements Runnable {
    public final Pages pages;
    public final WeakReference activityRef;
    public final String name;
    public final String url;
    public final int index;
    public final int kind;
    /**
     * Builds a kind 0 task, where name becomes the item's query and url its new title. The two
     * constructors differ only in where index sits in the parameter list.
     */
    public PageTask4(final Pages pages, final WeakReference activityRef, final int index, final String name, final String url) {
        kind = 0;
        this.pages = pages;
        this.activityRef = activityRef;
        this.index = index;
        this.name = name;
        this.url = url;
    }

    /**
     * Builds a kind 1 task, where name is the source passed to extractMediaUrl and url is appended
     * after the quality entries.
     */
    public PageTask4(final Pages pages, final WeakReference activityRef, final String name, final String url, final int index) {
        kind = 1;
        this.pages = pages;
        this.activityRef = activityRef;
        this.name = name;
        this.url = url;
        this.index = index;
    }

    @Override
    public final void run() {
        String is = "";
        switch (kind) {
            case 0:
                if ((Activity) activityRef.get() != null) {
                    final ArrayList<HistoryItem> searchEntries = pages.historyItems;
                    try {
                        final HistoryItem se = searchEntries.get(index);
                        final String temp = se.title;
                        se.query = name;
                        // Title and host change only when the new url differs from the stored
                        // title. The old host is kept when normalizing fails or gives an empty
                        // string.
                        if (!temp.equals(url)) {
                            se.title = url;
                            try {
                                is = MainActivity.normalizeUrl(Uri.parse(url).getHost());
                            } catch (Exception ignored) {
                            }
                            if (is != null && !is.isEmpty()) {
                                se.url = is;
                            }
                        }
                        SharedPreferences.Editor editor;
                        SharedPreferences urlList;
                        // "SIZE" holds the stored entry count, and the last j slots of the stored
                        // list get overwritten.
                        urlList = pages.getSharedPreferences("URLLIST", 0);
                        editor = urlList.edit();
                        pages.urlCount = urlList.getInt("SIZE", 0);
                        int val = pages.urlCount;
                        int j = searchEntries.size();
                        int i = j - 1;
                        // Example: SIZE 10 with 3 history items gives val 7, so items 2, 1 and 0
                        // land in slots 7, 8 and 9 and SIZE stays 10. With SIZE 2, writing starts
                        // at slot 0 and SIZE grows to 3.
                        val = Math.max(0, val - j);
                        // Items are written from the highest index down, so the stored order is
                        // the reverse of the list order.
                        while (i >= 0) {
                            final HistoryItem searchEntry = searchEntries.get(i);
                            final int k = val + 1;
                            editor.putString("URL" + val, searchEntry.title);
                            editor.putString("Name" + val, searchEntry.query);
                            val = k;
                            --i;
                        }
                        pages.urlCount = val;
                        editor.putInt("SIZE", pages.urlCount);
                        editor.commit();
                        // Set only after the URL list has been committed.
                        final SharedPreferences.Editor bp = pages.getSharedPreferences("BackPagerInfo", 0).edit();
                        bp.putBoolean("needupdateBookmark", true);
                        bp.commit();
                    } catch (Exception ignored) {
                    }
                    // Posted even if saving threw, since the catch above swallows the failure. The
                    // index and code 6 go to PagesTask.
                    pages.historyHandler.post(new PagesTask(index, 6, pages));
                } else {
                    // With the activity gone, the progress bar, if it still exists, just shows
                    // errorCount.
                    try {
                        if (pages.progressBarRef!=null) {
                            final ProgressBar pb = (ProgressBar) pages.progressBarRef.get();
                            if (pb!=null) {
                                pb.setProgress(pages.errorCount);
                            }
                        }
                    } catch (Exception ierr) {
                    }
                }
                break;

            default:
                {
                    if ((Activity) activityRef.get()==null) {
                        return;
                    }
                    // Collects the available quality streams as "ifpp<height>ifpp<url>" pairs, followed by the audio url
                    String urlsToBeMerged = "";
                    final String minres, ldres, sdres, mres, hdres, fullhdres, twokres, threekres, fourkres;
                    // Each height label is queried separately, and an empty result means that
                    // quality is absent.
                    minres = pages.extractMediaUrl(name, "180p", false);
                    ldres = pages.extractMediaUrl(name, "240p", false);
                    sdres = pages.extractMediaUrl(name, "270p", false);
                    mres = pages.extractMediaUrl(name, "360p", false);
                    hdres = pages.extractMediaUrl(name, "480p", false);
                    fullhdres = pages.extractMediaUrl(name, "540p", false);
                    twokres = pages.extractMediaUrl(name, "640p", false);
                    threekres = pages.extractMediaUrl(name, "720p", false);
                    fourkres = pages.extractMediaUrl(name, "840p", false);
                    String previewforirregular, fivekhdres, fifeteenkres, sixkres, eightkres,
                            sixteenkres, twentyeightyhdres, originalres;
                    previewforirregular = pages.extractMediaUrl(name, "960p", false);
                    fivekhdres = pages.extractMediaUrl(name, "1080p", false);
                    fifeteenkres = pages.extractMediaUrl(name, "1280p", false);
                    sixkres = pages.extractMediaUrl(name, "1440p", false);
                    eightkres = pages.extractMediaUrl(name, "1960p", false);
                    sixteenkres = pages.extractMediaUrl(name, "2160p", false);
                    twentyeightyhdres = pages.extractMediaUrl(name, "2280p", false);
                    originalres = pages.extractMediaUrl(name, "4320p", false);
                    // Entries are appended in ascending height order. If only 360p and 720p are
                    // found, the result starts "ifpp360ifpp<a>ifpp720ifpp<b>".
                    if (!minres.isEmpty()) {
                        urlsToBeMerged = "ifpp180ifpp" + minres;
                    }
                    if (!ldres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp240ifpp" + ldres;
                    }
                    if (!sdres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp270ifpp" + sdres;
                    }
                    if (!mres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp360ifpp" + mres;
                    }
                    if (!hdres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp480ifpp" + hdres;
                    }
                    if (!fullhdres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp540ifpp" + fullhdres;
                    }
                    if (!twokres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp640ifpp" + twokres;
                    }
                    if (!threekres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp720ifpp" + threekres;
                    }
                    if (!fourkres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp840ifpp" + fourkres;
                    }
                    if (!previewforirregular.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp960ifpp" + previewforirregular;
                    }
                    if (!fivekhdres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp1080ifpp" + fivekhdres;
                    }
                    if (!fifeteenkres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp1280ifpp" + fifeteenkres;
                    }
                    if (!sixkres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp1440ifpp" + sixkres;
                    }
                    if (!eightkres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp1960ifpp" + eightkres;
                    }
                    if (!sixteenkres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp2160ifpp" + sixteenkres;
                    }
                    if (!twentyeightyhdres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp2280ifpp" + twentyeightyhdres;
                    }
                    if (!originalres.isEmpty()) {
                        urlsToBeMerged = urlsToBeMerged + "ifpp4320ifpp" + originalres;
                    }
                    // This tail is always appended, so even with no quality found the string is
                    // "ifppmp3ifpp" + url + "#bblob".
                    urlsToBeMerged = urlsToBeMerged +"ifppmp3ifpp"+url+"#bblob";
                    // Posted on mediaHandler with a 100 ms delay, carrying the page index and mode
                    // 0.
                    pages.mediaHandler.postDelayed(new PageLoadTask7(pages, index, urlsToBeMerged, 0), 100);
                }
                break;
        }
    }
}
