/*
 * Restores browser state from SharedPreferences and writes the results into fields on the shared
 * Pages instance. It does nothing once the weakly referenced activity has been collected.
 * Otherwise it handles the bookmark-update and grid flags, reloads the ad-host block list, and
 * records a pending link in the visited history. It then rebuilds the download queue from the
 * QtmUrls store. Finally it posts RunnableTask 25 to favoriteHandler with that store's editor, on
 * every path past the activity check.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;

public final class PrefsLoadTask implements Runnable {
    public final boolean needUpdateBookmark;
    public final boolean gridLoaded;
    public final SharedPreferences.Editor gridEditor;
    public final SharedPreferences urlPrefs;
    public final WeakReference activityRef;
    public final SharedPreferences bookmarkPrefs;
    public final Pages pages;

    /**
     * Parameter names differ from the fields: needContact becomes needUpdateBookmark, adPrefs
     * becomes bookmarkPrefs, itemsCount becomes gridLoaded and adsNumEdit becomes gridEditor.
     */
    public PrefsLoadTask(Pages activity, WeakReference ref, boolean needContact, SharedPreferences adPrefs, boolean itemsCount,
                         SharedPreferences.Editor adsNumEdit, SharedPreferences urlPrefs) {
        this.pages = activity;
        this.activityRef = ref;
        this.needUpdateBookmark = needContact;
        this.bookmarkPrefs = adPrefs;
        this.gridLoaded = itemsCount;
        this.gridEditor = adsNumEdit;
        this.urlPrefs = urlPrefs;
    }

    @Override
    public void run() {
        // 如果 Activity 已经被销毁，不再执行任何操作
        Activity activity = (Activity) activityRef.get();
        // The activity is gone, so nothing below runs and RunnableTask 25 is not posted.
        if (null == activity) {
        } else {
            // 需要更新书签 在Pre中写标记“needupdateBookmark”
            if (needUpdateBookmark) {
                SharedPreferences.Editor fb = bookmarkPrefs.edit();
                // The flag is removed from bookmarkPrefs and set in BackPagerInfo, with both
                // commits done before loadUrlList runs, so the request moves from one store to the
                // other.
                fb.remove("needupdateBookmark");
                fb.commit();
                SharedPreferences val_prefs = pages.getSharedPreferences("BackPagerInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor val_edit = val_prefs.edit();
                val_edit.putBoolean("needupdateBookmark", true);
                val_edit.commit();
                pages.loadUrlList();
            }
            // 网格未加载时清除标记并加载快捷方式
            if (!gridLoaded) {
                // Both the removal and the commit happen before loadShortcuts, so the flag is
                // already gone when the shortcuts load.
                gridEditor.remove("gridLoaded");
                gridEditor.commit();
                pages.loadShortcuts();
            }
            // 读取临时链接
            pages.pendingUrl2 = urlPrefs.getString("LLINK", "");
            boolean needUpdateURLblock = urlPrefs.getBoolean("needUpdateURLblock", false);
            // Wipes every entry in the preferences behind gridEditor, not only gridLoaded. It runs
            // after LLINK and needUpdateURLblock were read from urlPrefs.
            gridEditor.clear();
            gridEditor.commit();
            if (needUpdateURLblock) {
                // 需要更新URL屏蔽列表 从本地存储读取屏蔽列表
                try {
                    SharedPreferences sharedPreferences = pages.getSharedPreferences("AD_HOST1", Context.MODE_PRIVATE);
                    // Adhost1 holds the number of hosts stored under the keys Ads0 to Ads(n-1).
                    // When it is zero or below, the current adHosts list is kept untouched.
                    int old_num = sharedPreferences.getInt("Adhost1", 0);
                    StringBuilder fb = new StringBuilder();
                    int rc = 0;
                    if (old_num > 0) {
                        pages.adHosts.clear();
                        for (int k = 0; k < old_num; k++) {
                            String ad = sharedPreferences.getString("Ads" + k, "");
                            // Skips empty entries and duplicates by searching the newline-joined
                            // string built so far, with a leading newline added so the first entry
                            // can match too. For example, after "a\nb\n", the host "b" finds
                            // "\nb\n" and is skipped.
                            if (!ad.isEmpty() && !("\n" + fb).contains("\n" + ad + "\n")) {
                                pages.adHosts.add(ad);
                                fb.append(ad).append("\n");
                                rc++;
                                // rc counts accepted hosts; the break fires right after the 180th,
                                // so at most 180 hosts are loaded.
                                if (rc > 179) break;
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
            }
            // 将临时链接写入历史记录
            try {
                // The pending link is recorded only when it is non-empty, pendingIndex lies inside
                // pageUrls, and the link differs from the URL already stored at that index.
                if (!pages.pendingUrl2.isEmpty() && pages.pendingIndex >= 0 && pages.pendingIndex < pages.pageUrls.size() && !pages.pendingUrl2.equals(pages.pageUrls.get(pages.pendingIndex))) {
                    long fcbacktime = Calendar.getInstance().getTimeInMillis();
                    if (!pages.pendingVisited.contains(pages.pendingUrl2)) {
                        // This is a new link, so a record is prepended as the newest line, using
                        // the link as both URL and title and stamping it with the current time in
                        // milliseconds. The contains check is a plain substring test.
                        pages.pendingVisited = "IFBUrl" + pages.pendingUrl2 + "IFB_Title" + pages.pendingUrl2 + "IFB_DATE" + fcbacktime + '\n' + pages.pendingVisited;
                    } else {
                        // The link already appears somewhere in the history string, so
                        // insertUrlRecord produces the updated string.
                        pages.pendingVisited = pages.insertUrlRecord(pages.pendingVisited, pages.pendingUrl2, pages.pendingUrl2, fcbacktime);
                    }
                    pages.popupVisible = true;
                }
            } catch (Exception ignore) {
            }
            SharedPreferences sharedPreferences2 = pages.getSharedPreferences("QtmUrls", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor2 = sharedPreferences2.edit();
            // totalUrl is the number of saved downloads, stored 1-based under QueryUrlN and
            // QueryNameN.
            pages.retryCount2 = sharedPreferences2.getInt("totalUrl", 0);
            // 恢复下载列表
            if (pages.retryCount2 >= 1) {
                try {
                    // A save folder is chosen only when saveDir is empty; mkdir creates only the
                    // last path level.
                    if (pages.saveDir.isEmpty()) {
                        if (!pages.useDownloadsDir) {
                            pages.saveDir = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                        } else {
                            pages.saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Ifbrowser/";
                        }
                        File file = new File(pages.saveDir);
                        if (!file.exists()) file.mkdir();
                    }
                } catch (Exception ignore) {
                }
                pages.queueRestored = false;
                // Outside download mode, the highest-numbered saved entry becomes the active
                // download and the remaining entries are rebuilt into the three queue lists.
                if (!pages.downloadMode) {
                    pages.downloadNames.clear();
                    pages.downloadUrls.clear();
                    pages.downloadSizes.clear();
                    try {
                        String firstUrl = sharedPreferences2.getString("QueryUrl" + pages.retryCount2, "");
                        if (!firstUrl.isEmpty()) {
                            firstUrl = pages.stripEfgParam(firstUrl);
                            pages.downloadUrl = firstUrl;
                            pages.downloadFileName = sharedPreferences2.getString("QueryName" + pages.retryCount2, "");
                            pages.lastTitle = pages.saveDir;
                            // A file name ending in m3u8 sets the downloading flag; any other name
                            // clears it.
                            pages.downloading = pages.downloadFileName.endsWith("m3u8");
                            pages.retryCount = 0;
                            // Removes the active URL's line from the queued-URL string, so the
                            // loop below can re-add it if it appears again.
                            if (pages.queuedUrls.toString().contains(pages.downloadUrl + "\n")) {
                                pages.queuedUrls = new StringBuilder(pages.queuedUrls.toString().replace(pages.downloadUrl + "\n", ""));
                            }
                        }
                    } catch (Exception ignore) {
                    }
                    // Walks entries n-1 down to 1, so for totalUrl 3, entry 3 is active and
                    // entries 2 then 1 are appended. For each entry, the URL goes into
                    // downloadNames, the stored name into downloadUrls and saveDir into
                    // downloadSizes. URLs already in queuedUrls are skipped.
                    for (int l = pages.retryCount2 - 1; l >= 1; l--) {
                        try {
                            String url = sharedPreferences2.getString("QueryUrl" + l, "");
                            if (!url.isEmpty()) {
                                url = pages.stripEfgParam(url);
                                if (!pages.queuedUrls.toString().contains(url + "\n")) {
                                    pages.downloadNames.add(url);
                                    pages.downloadUrls.add(sharedPreferences2.getString("QueryName" + l, ""));
                                    pages.downloadSizes.add(pages.saveDir);
                                    pages.queuedUrls.append(url).append("\n");
                                }
                            }
                        } catch (Exception ignore) {
                        }
                    }
                } else {
                    // In download mode no entry becomes active. Entries 1 to n are read from
                    // urlPrefs rather than QtmUrls and inserted at index 0, so for n 3 the lists
                    // end up ordered 3, 2, 1 ahead of any existing items.
                    pages.queueRestored = true;
                    for (int l = 1; l <= pages.retryCount2; l++) {
                        try {
                            String url = urlPrefs.getString("QueryUrl" + l, "");
                            if (!url.isEmpty()) {
                                url = pages.stripEfgParam(url);
                                if (!pages.queuedUrls.toString().contains(url + "\n")) {
                                    pages.downloadNames.add(0, url);
                                    pages.downloadUrls.add(0, urlPrefs.getString("QueryName" + l, ""));
                                    pages.downloadSizes.add(0, pages.saveDir);
                                    pages.queuedUrls.append(url).append("\n");
                                }
                            }
                        } catch (Exception ignore) {
                        }
                    }
                }
            } else {
                // With no saved downloads, the QtmUrls store is emptied.
                mEditor2.clear();
                mEditor2.commit();
            }
            pages.favoriteHandler.post(new RunnableTask(25, pages, mEditor2));
        }
    }
}
