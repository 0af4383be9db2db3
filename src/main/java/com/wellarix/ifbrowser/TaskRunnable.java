/*
 * Packs many small background and deferred jobs into one Runnable: a kind code picks the job and
 * five untyped slots carry its inputs, which run() casts back per case. Most cases first check
 * that an Activity held through a WeakReference still exists. They then read preferences, write
 * files, rebuild lists or parse page text, and post a follow-up task to a Handler owned by the
 * target screen. Several cases start by removing the callback stored in the shared array's first
 * slot from a handler, so a newer scheduled step replaces a pending one. Which slot holds what
 * depends on the constructor used, so constructor, slot order and kind must match the casts in the
 * chosen case.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.text.Editable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.layout.FileSortComparator;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run(); the first two constructors fix it at 7 and 18, the others take
     * it from the caller.
     */
    public final int kind;
    /**
     * The object whose fields the chosen case reads and writes, cast to a different class in
     * almost every case.
     */
    public final Object target;
    /**
     * Usually a Runnable[] whose first element is a pending callback. In cases 1, 2, 3, 24 and 27
     * it holds the WeakReference to the activity instead.
     */
    public final Object runnables;
    /**
     * Holds the WeakReference to the activity in most cases. Cases 0, 7, 13, 14 and 16 to 20 store
     * other objects here, such as a web view, a list, web settings or a path.
     */
    public final Object ref;
    public final Object extra;
    public final Object arg;

    /**
     * Builds the kind-7 suggestion task: list goes to ref, list view to extra and the query text
     * to arg, matching the casts in case 7.
     */
    public TaskRunnable(MainActivity activity, Runnable[] runnables, ArrayList aList, ListView listView, String str) {
        this.kind = 7;
        this.target = activity;
        this.runnables = runnables;
        this.ref = aList;
        this.extra = listView;
        this.arg = str;
    }

    /**
     * Builds the kind-18 download start; the three strings land in arg, extra and ref, the order
     * in which case 18 hands them to startDownload.
     */
    public TaskRunnable(Pages pages, Runnable[] runnables, String str, String str2, String str3) {
        this.kind = 18;
        this.target = pages;
        this.runnables = runnables;
        this.arg = str;
        this.extra = str2;
        this.ref = str3;
    }

    /**
     * Like the constructors below, it fills the same six fields and differs only in the order of
     * its parameters. Callers pick whichever order their arguments come in, and overloading
     * resolves by their static types.
     */
    public TaskRunnable(BaseActivity baseActivity, WeakReference weakReference, Object obj, String str, Runnable[] runnables, int kind) {
        this.kind = kind;
        this.target = baseActivity;
        this.ref = weakReference;
        this.extra = obj;
        this.arg = str;
        this.runnables = runnables;
    }

    public TaskRunnable(BaseActivity baseActivity, WeakReference weakReference, Runnable[] runnables, Object obj, Object obj2, int kind) {
        this.kind = kind;
        this.target = baseActivity;
        this.ref = weakReference;
        this.runnables = runnables;
        this.arg = obj;
        this.extra = obj2;
    }

    /**
     * Stores slots in plain order target, runnables, ref, arg, extra, which is the layout cases 1,
     * 2, 3, 24 and 27 rely on, with a WeakReference in the runnables slot.
     */
    public TaskRunnable(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int kind) {
        this.kind = kind;
        this.target = obj;
        this.runnables = obj2;
        this.ref = obj3;
        this.arg = obj4;
        this.extra = obj5;
    }

    public TaskRunnable(Object obj, WeakReference weakReference, Object obj2, Object obj3, Runnable[] runnables, int kind) {
        this.kind = kind;
        this.target = obj;
        this.ref = weakReference;
        this.arg = obj2;
        this.extra = obj3;
        this.runnables = runnables;
    }

    public TaskRunnable(Object obj, WeakReference weakReference, Object obj2, Runnable[] runnables, Object obj3, int kind) {
        this.kind = kind;
        this.target = obj;
        this.ref = weakReference;
        this.arg = obj2;
        this.runnables = runnables;
        this.extra = obj3;
    }

    public TaskRunnable(Object obj, WeakReference weakReference, Runnable[] runnables, Object obj2, String str, int kind) {
        this.kind = kind;
        this.target = obj;
        this.ref = weakReference;
        this.runnables = runnables;
        this.extra = obj2;
        this.arg = str;
    }

    /**
     * Every case is self-contained and returns at its end; many wrap steps in try blocks that
     * swallow exceptions, so a failed step usually leaves fields at earlier values and the
     * follow-up is still posted.
     */
    @Override
    public void run() {
        String str;
        MainActivity mainActivity;
        WeakReference weakReference;
        switch (this.kind) {
            case 0:

                // Runs a script in the page, then schedules the next script step; the old pending
                // callback is removed first so only one chain stays queued on scriptHandler.
                PageWebViewClient webPageClient = (PageWebViewClient) this.target;
                Runnable[] runnableArr = (Runnable[]) this.runnables;
                MainActivity.ExWebView exWebView = (MainActivity.ExWebView) this.ref;
                String str4 = (String) this.arg;
                String str5 = (String) this.extra;
                MainActivity mainActivity2 = webPageClient.activity;
                Handler handler = mainActivity2.scriptHandler;
                handler.removeCallbacks(runnableArr[0]);
                try {
                    // A failing evaluation is ignored so the next step is still scheduled, after
                    // the activity's scriptDelay, carrying the second string.
                    exWebView.evaluateJavascript(str4, null);
                } catch (Exception unused) {
                }
                handler.postDelayed(new ScriptTask(webPageClient, runnableArr, exWebView, str5, 4), mainActivity2.scriptDelay);
                return;
            case 1:

                // Loads the download screen's lock, agent, ad, storage and host-key settings from
                // three preference files, then posts DownloadTask kind 2 on its retryHandler.
                DownloadPr downloadPr = (DownloadPr) this.target;
                WeakReference weakReference4 = (WeakReference) this.runnables;
                SharedPreferences sharedPreferences2 = (SharedPreferences) this.ref;
                SharedPreferences sharedPreferences3 = (SharedPreferences) this.arg;
                SharedPreferences sharedPreferences4 = (SharedPreferences) this.extra;
                // If the activity behind the weak reference has been collected, the task ends here
                // and nothing is posted.
                if (((Activity) weakReference4.get()) != null) {
                    try {
                        downloadPr.isLocked = sharedPreferences2.getBoolean("PIsLocked", false);
                        downloadPr.lastTimestamp = sharedPreferences2.getLong("timeoutlockA", 0);
                        downloadPr.adsLoaded = sharedPreferences2.getBoolean("usefinger", false);
                        // The stored PIN is decrypted only when it differs from the default
                        // "0000". A null result or exception from decrypt falls back to the raw
                        // stored text, so the field is always set once this point is reached.
                        String string = sharedPreferences2.getString("PPassLock", "0000");
                        try {
                            if (!string.equals("0000")) {
                                String decoded;
                                try {
                                    decoded = downloadPr.blockSpec.decrypt(string);
                                } catch (Exception unused2) {
                                    decoded = null;
                                }
                                if (decoded != null) {
                                    downloadPr.defaultPin = decoded;
                                } else {
                                    downloadPr.defaultPin = string;
                                }
                            } else {
                                downloadPr.defaultPin = string;
                            }
                        } catch (Exception unused3) {
                            downloadPr.defaultPin = string;
                        }
                        try {
                            // On API 25 and below the agent string is built from the device
                            // release and ignores the stored value; newer releases read the stored
                            // string with a fixed default.
                            if (Build.VERSION.SDK_INT <= 25) {
                                downloadPr.userAgent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36";
                            } else {
                                downloadPr.userAgent = sharedPreferences2.getString("StandUEE", "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36");
                            }
                        } catch (Exception unused4) {
                        }
                        // These come from the second preference file; missing keys yield ads
                        // allowed, refresh off and a 30-second timeout.
                        downloadPr.adRefreshEnabled = sharedPreferences3.getBoolean("adControl", false);
                        downloadPr.adsEnabled = sharedPreferences3.getBoolean("ALLOWAD", true);
                        downloadPr.timeoutSeconds = sharedPreferences3.getLong("ADd", 30);
                        downloadPr.unityGameId = sharedPreferences3.getString("unityGId", "UNITY_GAME_ID");
                    } catch (Exception unused6) {
                    }
                    try {
                        // Below API 30 the flag is forced false so the legacy root path is used;
                        // from API 30 its existing value decides between the root and public
                        // Downloads folders.
                        if (Build.VERSION.SDK_INT < 30) {
                            downloadPr.autoRetry = false;
                        }
                        if (!downloadPr.autoRetry) {
                            downloadPr.saveDirectory = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                        } else {
                            downloadPr.saveDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Ifbrowser/";
                        }
                        // mkdir creates only the last path level and its result is ignored; any
                        // exception here leaves saveDirectory as already assigned.
                        File file2 = new File(downloadPr.saveDirectory);
                        if (!file2.exists()) {
                            file2.mkdir();
                        }
                    } catch (Exception unused5) {
                    }
                    try {
                        // One try covers all six reads, so a failure keeps the remaining fields at
                        // their earlier values.
                        downloadPr.snapHostKey = sharedPreferences4.getString("SnapCh1", "sc-cdn.net");
                        downloadPr.snapQueryKey = sharedPreferences4.getString("SnapCh2", "?mo=");
                        downloadPr.snapSuffixKey = sharedPreferences4.getString("SnapCh3", ".111?mo=");
                        downloadPr.facebookCdnKey = sharedPreferences4.getString("Fkey03", "fbcdn");
                        downloadPr.zingPrefix = sharedPreferences4.getString("Zingmp1", "https://a128-z3");
                        downloadPr.photoModeKey = sharedPreferences4.getString("PhotoKe2", "photomode");
                    } catch (Exception unused7) {
                    }
                    // Posted even when the reads above failed, so the follow-up must cope with
                    // defaults or stale values.
                    downloadPr.retryHandler.post(new DownloadTask(downloadPr, 2));
                    return;
                }
                return;
            case 2:

                // Same pattern as the previous case for the preview screen: ad settings, lock and
                // PIN, a download option, then PreviewTask kind 1 on the main handler.
                DownloadPreview downloadPreview = (DownloadPreview) this.target;
                WeakReference weakReference5 = (WeakReference) this.runnables;
                SharedPreferences sharedPreferences5 = (SharedPreferences) this.ref;
                SharedPreferences sharedPreferences6 = (SharedPreferences) this.arg;
                SharedPreferences sharedPreferences7 = (SharedPreferences) this.extra;
                if (((Activity) weakReference5.get()) != null) {
                    try {
                        downloadPreview.adsEnabled = sharedPreferences5.getBoolean("ALLOWAD", true);
                        downloadPreview.unityGameId = sharedPreferences5.getString("unityGId", "UNITY_GAME_ID");
                        downloadPreview.adLoadedFlag = sharedPreferences6.getBoolean("PIsLocked", false);
                        downloadPreview.spareLong = sharedPreferences6.getLong("timeoutlockA", 0);
                        downloadPreview.isPinEnabled = sharedPreferences6.getBoolean("usefinger", false);
                        // Same rule as before: "0000" is kept as is, and any other value is
                        // decrypted with the raw text as fallback when that fails.
                        String string2 = sharedPreferences6.getString("PPassLock", "0000");
                        try {
                            if (!string2.equals("0000")) {
                                String decoded;
                                try {
                                    decoded = downloadPreview.cipherKey.decrypt(string2);
                                } catch (Exception unused7) {
                                    decoded = null;
                                }
                                if (decoded != null) {
                                    downloadPreview.defaultPinCode = decoded;
                                } else {
                                    downloadPreview.defaultPinCode = string2;
                                }
                            } else {
                                downloadPreview.defaultPinCode = string2;
                            }
                        } catch (Exception unused8) {
                            downloadPreview.defaultPinCode = string2;
                        }
                        downloadPreview.adDisplayFailed = sharedPreferences7.getBoolean("dowOpt", false);
                        // True from API 30 upward; set inside the try, so an earlier exception
                        // leaves it unchanged.
                        downloadPreview.useDownloadsDir = Build.VERSION.SDK_INT >= 30;
                    } catch (Exception unused9) {
                    }
                    downloadPreview.mainHandlerV.post(new PreviewTask(downloadPreview, 1));
                    return;
                }
                return;
            case 3:

                // Loads the gallery screen's lock, PIN, ad and play-path settings, then posts
                // RunnableTask kind 3 with the ad preferences.
                GallaryA gallaryA = (GallaryA) this.target;
                WeakReference weakReference6 = (WeakReference) this.runnables;
                SharedPreferences sharedPreferences8 = (SharedPreferences) this.ref;
                SharedPreferences sharedPreferences9 = (SharedPreferences) this.arg;
                SharedPreferences sharedPreferences10 = (SharedPreferences) this.extra;
                if (((Activity) weakReference6.get()) != null) {
                    try {
                        gallaryA.lockEnabled = sharedPreferences8.getBoolean("PIsLocked", false);
                        gallaryA.pauseThresholdMillis = sharedPreferences8.getLong("timeoutlockA", 0);
                        gallaryA.pendingFingerprint = sharedPreferences8.getBoolean("usefinger", false);
                        String string3 = sharedPreferences8.getString("PPassLock", "0000");
                        try {
                            if (!string3.equals("0000")) {
                                String decoded;
                                try {
                                    decoded = gallaryA.cipherHelper.decrypt(string3);
                                } catch (Exception unused10) {
                                    decoded = null;
                                }
                                if (decoded != null) {
                                    gallaryA.defaultPin = decoded;
                                } else {
                                    gallaryA.defaultPin = string3;
                                }
                            } else {
                                gallaryA.defaultPin = string3;
                            }
                        } catch (Exception unused11) {
                            gallaryA.defaultPin = string3;
                        }
                        gallaryA.adsAllowed = sharedPreferences9.getBoolean("ALLOWAD", true);
                        gallaryA.adControl = sharedPreferences9.getBoolean("adControl", false);
                        gallaryA.unityGameId = sharedPreferences9.getString("unityGId", "UNITY_GAME_ID");
                        gallaryA.timeoutSeconds = sharedPreferences9.getLong("ADd", 30);
                        // An empty default means no stored play path.
                        gallaryA.playPath = sharedPreferences10.getString("PlayPATH", "");
                    } catch (Exception unused12) {
                    }
                    gallaryA.uiHandler.post(new RunnableTask(3, gallaryA, sharedPreferences9));
                    return;
                }
                return;
            case 4:

                // Records status 3 and the chosen path, then posts GallaryActionTask kind 23.
                GallaryA gallaryA2 = (GallaryA) this.target;
                WeakReference weakReference7 = (WeakReference) this.ref;
                SharedPreferences.Editor edit2 = (SharedPreferences.Editor) this.extra;
                String str6 = (String) this.arg;
                Runnable[] runnableArr2 = (Runnable[]) this.runnables;
                if (((Activity) weakReference7.get()) != null) {
                    // commit writes synchronously on this thread before the post, so the follow-up
                    // and later readers of "Istatus" and "Path", the keys case 27 reads, see the
                    // new values.
                    edit2.putInt("Istatus", 3);
                    edit2.putString("Path", str6);
                    edit2.commit();
                    gallaryA2.statusHandler.post(new GallaryActionTask(gallaryA2, runnableArr2, 23));
                    return;
                }
                return;
            case 5:

                // Rebuilds the link screen's two host lists from preferences, loads speed dial and
                // bookmarks, then posts DelayedTaskRunnable2 kind 12 after 300 ms.
                LinkList linkList = (LinkList) this.target;
                WeakReference weakReference8 = (WeakReference) this.ref;
                SharedPreferences sharedPreferences11 = (SharedPreferences) this.arg;
                SharedPreferences sharedPreferences12 = (SharedPreferences) this.extra;
                Runnable[] runnableArr3 = (Runnable[]) this.runnables;
                if (((Activity) weakReference8.get()) != null) {
                    // Counts are refreshed from the screen's own preference files before the lists
                    // are built.
                    linkList.urlListSize = linkList.urlListPrefs.getInt("SIZE", 0);
                    linkList.shortcutCount = linkList.homeShortcutPrefs.getInt("SIZE", 0);
                    StringBuilder sb = new StringBuilder("\n");
                    // Keys run "Ads0" to "Ads" plus count minus one; the loop is skipped entirely
                    // when the count is zero.
                    if (linkList.adHostCount > 0) {
                        int i6 = 0;
                        for (int i7 = 0; i7 < linkList.adHostCount; i7++) {
                            String string4 = sharedPreferences11.getString("Ads" + i7, "");
                            // The StringBuilder acts as a seen-set of entries between newlines.
                            // Empty values and duplicates are skipped; only a whole earlier entry
                            // matches.
                            if (string4 != null && !string4.isEmpty() && sb.indexOf("\n" + string4 + "\n") == -1) {
                                linkList.blockedUrls.add(string4);
                                sb.append(string4);
                                sb.append("\n");
                                i6++;
                                // Stops after 180 accepted entries, since i6 must exceed 179. With
                                // 300 distinct stored hosts, only the first 180 reach blockedUrls.
                                if (i6 > 179) {
                                    break;
                                }
                            }
                        }
                    }
                    // The second list uses its own seen-set and has no cap.
                    if (linkList.adBlockSize > 0) {
                        StringBuilder sb2 = new StringBuilder("\n");
                        for (int i8 = 0; i8 < linkList.adBlockSize; i8++) {
                            String string5 = sharedPreferences12.getString("Ads" + i8, "");
                            if (string5 != null && !string5.isEmpty() && sb2.indexOf("\n" + string5 + "\n") == -1) {
                                linkList.pendingItems.add(string5);
                                sb2.append(string5);
                                sb2.append("\n");
                            }
                        }
                    }
                    // Both counts are reset to the list sizes, so after dropping duplicates and
                    // empties they reflect what the lists hold.
                    linkList.adHostCount = linkList.blockedUrls.size();
                    linkList.adBlockSize = linkList.pendingItems.size();
                    // Speed dial is loaded and listsLoaded set only below 100 shortcuts; at 100 or
                    // more both stay as they were.
                    if (linkList.shortcutCount < 100) {
                        linkList.bookmarkUrls = linkList.loadSpeedDial().toString();
                        linkList.listsLoaded = true;
                    }
                    linkList.currentTab = 1;
                    // Bookmarks are always loaded here and bookmarksLoaded set true, which sends
                    // case 6 down its direct-add branch.
                    linkList.historyUrls = linkList.loadBookmarks().toString();
                    linkList.bookmarksLoaded = true;
                    linkList.uiHandler3.postDelayed(new DelayedTaskRunnable2(linkList, runnableArr3, 12), 300);
                    return;
                }
                return;
            case 6:

                // Adds a bookmark from arg (URL) and extra (title), then posts
                // DelayedTaskRunnable2 kind 0.
                LinkList linkList2 = (LinkList) this.target;
                WeakReference weakReference9 = (WeakReference) this.ref;
                String str7 = (String) this.arg;
                String str8 = (String) this.extra;
                Runnable[] runnableArr4 = (Runnable[]) this.runnables;
                if (((Activity) weakReference9.get()) != null) {
                    // Without a loaded list, the bookmark text is loaded now and the URL followed
                    // by a newline is searched for. For "a\nb\n" and URL "b" it is found, so
                    // bookmarkAdded is false and nothing is added.
                    if (!linkList2.bookmarksLoaded) {
                        try {
                            linkList2.historyUrls = linkList2.loadBookmarks().toString();
                            linkList2.bookmarkAdded = !linkList2.historyUrls.contains(str7 + "\n");
                            if (linkList2.bookmarkAdded) {
                                linkList2.addBookmark(str8, str7);
                            }
                        } catch (Exception unused13) {
                        }
                    } else {
                        // Once case 5 has loaded the list, the flag is set and the bookmark added
                        // without the search.
                        linkList2.bookmarkAdded = true;
                        linkList2.addBookmark(str8, str7);
                    }
                    linkList2.uiHandler3.post(new DelayedTaskRunnable2(linkList2, runnableArr4, 0));
                    return;
                }
                return;
            case 7:
                // Applies a finished suggestion result to the address bar UI, then posts
                // BrowserTaskRunnable kind 5 after 50 ms on the same handler.
                mainActivity = (MainActivity) this.target;
                Runnable[] runnableArr5 = (Runnable[]) this.runnables;
                ArrayList _aList = (ArrayList) this.ref;
                ListView listView = (ListView) this.extra;
                String str9 = (String) this.arg;
                Handler _handler = mainActivity.suggestionHandler;
                // Removing the pending callback and resetting the busy flag and retry counter
                // marks this result as the current one.
                _handler.removeCallbacks(runnableArr5[0]);
                mainActivity.suggestionBusy = false;
                mainActivity.suggestionRetryCount = 0;
                try {
                    // When suggestions are enabled, the shared item list is replaced and given a
                    // new adapter, and a hidden panel is shown. Only a weak reference to the
                    // adapter is kept.
                    if (mainActivity.showSuggestions) {
                        ArrayList arrayList2 = mainActivity.suggestionItems;
                        arrayList2.clear();
                        arrayList2.addAll(_aList);
                        ListAdapter2 adapter = new ListAdapter2((MainActivity) mainActivity.activityContext, arrayList2);
                        listView.setAdapter(adapter);
                        mainActivity.suggestionAdapterRef = new WeakReference(adapter);
                        if (mainActivity.suggestionPanelRef != null) {
                            LinearLayout linearLayout = (LinearLayout) mainActivity.suggestionPanelRef.get();
                            if (linearLayout != null && linearLayout.getVisibility() == View.GONE) {
                                linearLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // With suggestions disabled, the list is refreshed only while its panel is
                        // already visible; the panel is never shown from this branch.
                        if (mainActivity.suggestionPanelRef != null) {
                            LinearLayout linearLayout2 = (LinearLayout) mainActivity.suggestionPanelRef.get();
                            if (linearLayout2 != null && linearLayout2.getVisibility() == View.VISIBLE) {
                                ArrayList arrayList3 = mainActivity.suggestionItems;
                                arrayList3.clear();
                                arrayList3.addAll(_aList);
                                ListAdapter2 adapter2 = new ListAdapter2((MainActivity) mainActivity.activityContext, arrayList3);
                                listView.setAdapter(adapter2);
                                mainActivity.suggestionAdapterRef = new WeakReference(adapter2);
                            }
                        }
                    }
                } catch (Exception unused14) {}
                try {
                    // The flags change only when the view still exists, so a collected view leaves
                    // the flag for a later run to retry.
                    if (!(mainActivity.revealIconVisible)) {
                        if (mainActivity.revealIconRef != null) {
                            ImageView imageView = (ImageView) mainActivity.revealIconRef.get();
                            if (imageView != null) {
                                imageView.setVisibility(View.VISIBLE);
                                mainActivity.revealIconVisible = true;
                            }
                        }
                    }
                    if (mainActivity.dismissIconVisible) {
                        if (mainActivity.dismissIconRef != null) {
                            ImageView imageView2 = (ImageView) mainActivity.dismissIconRef.get();
                            if (imageView2 != null) {
                                imageView2.setVisibility(View.GONE);
                                mainActivity.dismissIconVisible = false;
                            }
                        }
                    }
                } catch (Exception unused15) {}
                try {
                    // A query longer than one character hides the overlay. An empty query calls
                    // onQueryCleared, and a single character such as "a" does neither; with no
                    // overlay reference a long query also does nothing.
                    if (mainActivity.overlayLayoutRef == null || str9.length() <= 1) {
                        if (str9.isEmpty()) {
                            mainActivity.onQueryCleared();
                        }
                    } else {
                        RelativeLayout relativeLayout = (RelativeLayout) mainActivity.overlayLayoutRef.get();
                        if (relativeLayout != null) {
                            relativeLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception unused16) {}
                _handler.postDelayed(new BrowserTaskRunnable(mainActivity, runnableArr5, 5), (long) 50);
                return;
            case 8:
                // Rebuilds the download queue from "QueryUrl<n>" and "QueryName<n>" preferences,
                // then posts DownloadTask kind 15 with the editor on queueHandler.
                mainActivity = (MainActivity) this.target;
                WeakReference weakReference10 = (WeakReference) this.ref;
                SharedPreferences sharedPreferences13 = (SharedPreferences) this.arg;
                Runnable[] runnableArr6 = (Runnable[]) this.runnables;
                SharedPreferences.Editor edit3 = (SharedPreferences.Editor) this.extra;
                if (((Activity) weakReference10.get()) != null) {
                    // The same root-or-public-Downloads choice as the download screen; every
                    // queued item gets this folder.
                    if (!mainActivity.usePublicDownloads) {
                        str = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                    } else {
                        str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Ifbrowser/";
                    }
                    mainActivity.resumingAllQueued = false;
                    // The normal path clears the three parallel lists, takes entry number
                    // queueSize as the current item and queues the rest below it.
                    if (!mainActivity.resumeAllQueued) {
                        mainActivity.queuedUrls.clear();
                        mainActivity.queuedNames.clear();
                        mainActivity.queuedPaths.clear();
                        try {
                            String string6 = sharedPreferences13.getString("QueryUrl" + mainActivity.queueSize, "");
                            if (!string6.isEmpty()) {
                                mainActivity.currentQueueUrl = mainActivity.resolveQueueUrl(string6);
                                String string7 = sharedPreferences13.getString("QueryName" + mainActivity.queueSize, "");
                                mainActivity.currentQueueName = string7;
                                mainActivity.currentQueuePath = str;
                                // The m3u8 flag is judged from the stored name's ending, not from
                                // the URL.
                                mainActivity.currentQueueIsM3u8 = string7.endsWith("m3u8");
                                mainActivity.currentQueueState = 0;
                                // The current URL is removed from the newline-separated index so
                                // it is no longer counted as queued.
                                if (mainActivity.queuedUrlIndex.toString().contains(mainActivity.currentQueueUrl + "\n")) {
                                    mainActivity.queuedUrlIndex = new StringBuilder(mainActivity.queuedUrlIndex.toString().replace(mainActivity.currentQueueUrl + "\n", ""));
                                }
                            }
                        } catch (Exception unused15) {
                        }
                        // Walks down from queueSize minus one to 1. With queueSize 3, entry 3
                        // becomes current and the lists receive entry 2, then entry 1.
                        int i10 = mainActivity.queueSize - 1;
                        if (i10 >= 1) {
                            while (i10 >= 1) {
                                try {
                                    String string8 = sharedPreferences13.getString("QueryUrl" + i10, "");
                                    if (!string8.isEmpty()) {
                                        String resolvedUrl = mainActivity.resolveQueueUrl(string8);
                                        // Empty and already indexed URLs are skipped; the three
                                        // lists always grow together, so index i in each refers to
                                        // the same item.
                                        if (!mainActivity.queuedUrlIndex.toString().contains(resolvedUrl + "\n")) {
                                            mainActivity.queuedUrls.add(resolvedUrl);
                                            mainActivity.queuedNames.add(sharedPreferences13.getString("QueryName" + i10, ""));
                                            mainActivity.queuedPaths.add(str);
                                            mainActivity.queuedUrlIndex.append(resolvedUrl).append("\n");
                                        }
                                    }
                                } catch (Exception unused16) {
                                }
                                i10--;
                            }
                        }
                    } else {
                        // The resume-all path keeps the existing lists and inserts each new entry
                        // at the front. Walking 1 to 3 leaves the new items in the order 3, 2, 1
                        // ahead of what was already queued.
                        mainActivity.resumingAllQueued = true;
                        for (int i11 = 1; i11 <= mainActivity.queueSize; i11++) {
                            try {
                                String string9 = sharedPreferences13.getString("QueryUrl" + i11, "");
                                if (!string9.isEmpty()) {
                                    String resolvedUrl2 = mainActivity.resolveQueueUrl(string9);
                                    if (!mainActivity.queuedUrlIndex.toString().contains(resolvedUrl2 + "\n")) {
                                        mainActivity.queuedUrls.add(0, resolvedUrl2);
                                        mainActivity.queuedNames.add(0, sharedPreferences13.getString("QueryName" + i11, ""));
                                        mainActivity.queuedPaths.add(0, str);
                                        mainActivity.queuedUrlIndex.append(resolvedUrl2).append("\n");
                                    }
                                }
                            } catch (Exception unused17) {
                            }
                        }
                    }
                    mainActivity.queueHandler.post(new DownloadTask(mainActivity, runnableArr6, edit3, 15));
                    return;
                }
                return;
            case 9:
                // Only defers a WebTask of kind 11 by 20 ms on pagerHandler, after the activity
                // check.
                mainActivity = (MainActivity) this.target;
                WeakReference weakReference11 = (WeakReference) this.ref;
                Runnable[] runnableArr7 = (Runnable[]) this.runnables;
                String str10 = (String) this.arg;
                LockableViewPager lockableViewPager = (LockableViewPager) this.extra;
                if (((Activity) weakReference11.get()) != null) {
                    mainActivity.pagerHandler.postDelayed(new WebTask(mainActivity, runnableArr7, str10, lockableViewPager, 11), (long) 20);
                    return;
                }
                return;
            case 10:
                // Evaluates the URL filter, treating any exception as no match, then posts
                // WebStateTask kind 0 after 10 ms.
                mainActivity = (MainActivity) this.target;
                WeakReference weakReference12 = (WeakReference) this.ref;
                String str11 = (String) this.arg;
                Runnable[] runnableArr8 = (Runnable[]) this.runnables;
                WebView webView = (WebView) this.extra;
                if (((Activity) weakReference12.get()) != null) {
                    try {
                        mainActivity.urlFilterMatched = mainActivity.matchesUrlFilter(str11);
                    } catch (Exception unused18) {
                        mainActivity.urlFilterMatched = false;
                    }
                    mainActivity.urlHandler.postDelayed(new WebStateTask(mainActivity, runnableArr8, str11, webView, 0), (long) 10);
                    return;
                }
                return;
            case 11:
                // Only defers WebTask kind 16 with the URI and string by 100 ms on intentHandler.
                mainActivity = (MainActivity) this.target;
                WeakReference weakReference13 = (WeakReference) this.ref;
                Runnable[] runnableArr9 = (Runnable[]) this.runnables;
                Uri uri = (Uri) this.extra;
                String str12 = (String) this.arg;
                if (((Activity) weakReference13.get()) != null) {
                    mainActivity.intentHandler.postDelayed(new WebTask(mainActivity, runnableArr9, uri, str12, 16), (long) 100);
                    return;
                }
                return;
            case 12:
                // Writes the bitmap to the given file as JPEG at quality 5 of 100. A null bitmap
                // or a failed write skips only the file step, and MainActivityTask2 kind 6 is
                // still posted after 200 ms.
                mainActivity = (MainActivity) this.target;
                weakReference = (WeakReference) this.ref;
                Bitmap bitmap = (Bitmap) this.arg;
                File file2 = (File) this.extra;
                Runnable[] runnableArr10 = (Runnable[]) this.runnables;
                if (((Activity) weakReference.get()) != null) {
                    if (bitmap != null) {
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file2);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 5, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (Exception unused19) {
                        }
                    }
                    mainActivity.thumbnailHandler.postDelayed(new MainActivityTask2(mainActivity, runnableArr10, 6), (long) 200);
                    return;
                }
                return;
            case 13:

                // Applies per-site settings for the URL unless they are frozen, after cancelling
                // the pending step, then posts WebStateTask kind 1 after 100 ms.
                MainActivity activity = (MainActivity) this.target;
                Runnable[] runnableArr14 = (Runnable[]) this.runnables;
                WebSettings webSettings = (WebSettings) this.ref;
                String str13 = (String) this.arg;
                WebView webView2 = (WebView) this.extra;
                Handler handler2 = activity.urlHandler;
                handler2.removeCallbacks(runnableArr14[0]);
                if (!activity.siteSettingsFrozen) {
                    try {
                        activity.applySiteSettings(webSettings, str13);
                    } catch (Exception unused20) {
                    }
                }
                handler2.postDelayed(new WebStateTask(activity, runnableArr14, str13, webView2, 1), (long) 100);
                return;

            case 14:
                // Saves a page thumbnail named after the normalized host, then reports the outcome
                // through a follow-up on the thumbnail handler.
                ActivityHolder2 menuPagerAdapter2 = (ActivityHolder2) this.target;
                Runnable[] runnableArr11 = (Runnable[]) this.runnables;
                WeakReference weakReference14 = (WeakReference) this.ref;
                String str14 = (String) this.arg;
                Bitmap bitmap2 = (Bitmap) this.extra;
                if (((Activity) weakReference14.get()) != null) {
                    MainActivity mainActivity3 = menuPagerAdapter2.activity;
                    // thumbnails are saved only for sites outside the built-in list
                    boolean z = true;
                    String host = "";
                    try {
                        host = Uri.parse(str14).getHost();
                        host = MainActivity.normalizeUrl(host);
                        // Any of these host fragments clears z, so no file is written for such
                        // sites.
                        if (host.contains("google.") || host.contains("youtube.") || host.contains("snapchat.c") || host.contains("twitter.") || host.contains("facebook.com") || host.contains("yandex.com") || host.contains("instagram.com") || host.contains("tiktok.com") || host.contains("bing.com") || host.contains("yahoo.co") || host.contains("naver.com") || host.contains("reddit.") || host.contains("baidu.com") || host.contains("fb.watch") || host.contains("youku.com") || host.contains("duckduckgo.com") || host.contains("chatgpt.com") || host.contains("copilot.microsoft.com") || host.contains("gemini.google")) {
                            z = false;
                        }
                        if (z) {
                            // The file goes to thumbnailDir, or to the app's files directory when
                            // that is empty, named host plus ".jpg", at full JPEG quality.
                            File file3 = mainActivity3.thumbnailDir.isEmpty() ? new File(mainActivity3.getFilesDir() + "/" + host + ".jpg") : new File(mainActivity3.thumbnailDir + "/" + host + ".jpg");
                            FileOutputStream fileOutputStream2 = new FileOutputStream(file3);
                            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream2);
                            fileOutputStream2.flush();
                            fileOutputStream2.close();
                        }
                    } catch (Exception unused21) {
                    }
                    // Posted whether or not the write ran or failed; if parsing threw, host may
                    // still be the empty string it started as.
                    mainActivity3.thumbnailHandler.postDelayed(new com.applovin.impl.n9(menuPagerAdapter2, runnableArr11, z, host, 12), (long) 100);
                }
                return;

            case 15:
                // Merges, sorts and indexes the music list, saves the sort choice, then posts
                // MusicTask kind 1 after 200 ms with both lists.
                Music music = (Music) this.target;
                WeakReference weakReference16 = (WeakReference) this.ref;
                ArrayList arrayList4 = (ArrayList) this.arg;
                ArrayList arrayList5 = (ArrayList) this.extra;
                Runnable[] runnableArr13 = (Runnable[]) this.runnables;
                if (((Activity) weakReference16.get()) != null) {
                    arrayList4.addAll(music.adQueue);
                    // The sort mode is committed under "Mp3Sort" in "UpdateLoadList", the same
                    // file case 24 reads its loop setting from.
                    SharedPreferences.Editor edit4 = music.getSharedPreferences("UpdateLoadList", 0).edit();
                    edit4.putString("Mp3Sort", music.pendingAction);
                    edit4.commit();
                    try {
                        // Each known mode maps to a FileSortComparator kind. Any other value
                        // leaves the merged order, and a null value throws in the switch and is
                        // caught.
                        switch (music.pendingAction) {
                            case "DateAs":
                                arrayList4.sort(new FileSortComparator(16));
                                break;
                            case "DateDe":
                                arrayList4.sort(new FileSortComparator(17));
                                break;
                            case "NameAs":
                                arrayList4.sort(new FileSortComparator(18));
                                break;
                            case "NameDe":
                                arrayList4.sort(new FileSortComparator(19));
                                break;
                            case "SizeAs":
                                arrayList4.sort(new FileSortComparator(20));
                                break;
                            case "SizeDe":
                                arrayList4.sort(new FileSortComparator(21));
                                break;
                        }
                    } catch (Exception unused22) {
                    }
                    // The loop does not break, so the last matching path wins: paths a, b, a with
                    // current track a give index 2. No match gives 0.
                    int i13 = -1;
                    try {
                        for (int i14 = 0; i14 < arrayList4.size(); i14++) {
                            String str15 = ((DownloadEntry) arrayList4.get(i14)).path;
                            if (str15.equals(music.currentTrackName)) {
                                i13 = i14;
                            }
                            // The path list is filled in sorted order and stays parallel to the
                            // entry list.
                            arrayList5.add(str15);
                        }
                        if (i13 > -1) {
                            music.currentTrackIndex = i13;
                        } else {
                            music.currentTrackIndex = 0;
                        }
                    } catch (Exception unused23) {
                    }
                    music.uiHandler.postDelayed(new MusicTask(music, runnableArr13, arrayList4, arrayList5, 1), 200);
                    return;
                }
                return;
            case 16:
                // Reacts to search text changes for the music list, either starting a background
                // search or restoring the full list.
                SearchTextWatcher2 searchTextWatcher2 = (SearchTextWatcher2) this.target;
                Editable editable = (Editable) this.runnables;
                TextView textView = (TextView) this.ref;
                SongAdapter songAdapter = (SongAdapter) this.arg;
                ListView songListView = (ListView) this.extra;
                Music music3 = searchTextWatcher2.music;
                // Clears every pending callback and message on the music UI handler, not only
                // earlier searches.
                music3.uiHandler.removeCallbacksAndMessages(null);
                if (editable != null) {
                    try {
                        String lowerCase = String.valueOf(editable).toLowerCase().trim();
                        if (!lowerCase.isEmpty()) {
                            music3.pendingRequestCode = -1;
                            WeakReference musicRef = new WeakReference<>(music3);
                            // The one-element array lets the SearchTask reach its own instance; it
                            // runs on a new thread, not on a handler.
                            Runnable[] searchTasks = new Runnable[1];
                            searchTasks[0] = new SearchTask(searchTextWatcher2, musicRef, lowerCase, searchTasks, textView, songAdapter, songListView, editable);
                            new Thread(searchTasks[0]).start();
                        } else if (music3.pendingRequestCode >= 0) {
                            music3.pendingRequestCode = -1;
                            songAdapter.notifyDataSetChanged();
                            songListView.post(new ListSelectionRunnable(searchTextWatcher2, songListView, 0));
                        }
                    } catch (Exception unused24) {
                    }
                } else if (music3.pendingRequestCode >= 0) {
                    try {
                        music3.pendingRequestCode = -1;
                        songAdapter.notifyDataSetChanged();
                        songListView.post(new ListSelectionRunnable(searchTextWatcher2, songListView, 1));
                    } catch (Exception unused25) {
                    }
                }
                return;
            case 17:
                // Gathers page source and extracts video links per quality, then posts
                // DelayedRunnable kind 5 with the joined string after 100 ms.
                Pages pages7 = (Pages) this.target;
                WeakReference weakReference28 = (WeakReference) this.ref;
                StringBuilder pageSource = (StringBuilder) this.extra;
                String sourceChunk = (String) this.arg;
                Runnable[] runnableArr27 = (Runnable[]) this.runnables;
                if (((Activity) weakReference28.get()) != null) {
                    // Reset before parsing, so a page without a matching image leaves it empty.
                    pages7.videoThumbUrl = "";
                    // quality links joined as "ifpp<quality>ifpp<url>", highest first, audio last
                    String qualities = "";
                    // Every break leaves this block and goes straight to the post, carrying
                    // whatever qualities holds at that point.
                    parse:
                    {
                        String page;
                        try {
                            // The builder is shared across calls, so chunks accumulate and each
                            // run parses everything received so far.
                            pageSource.append(sourceChunk);
                            if (pageSource.length() <= 0) {
                                break parse;
                            }
                            // Strips "amp;" so that "&amp;" in the HTML becomes "&" inside the
                            // URLs.
                            page = pageSource.toString().replaceAll("amp;", "");
                        } catch (Exception unused26) {
                            break parse;
                        }
                        StringBuilder section;
                        String labelKey;
                        String audioUrl;
                        String url180;
                        String url240;
                        String url270;
                        String url360;
                        String url480;
                        String url540;
                        String url640;
                        String url720;
                        String url840;
                        String url960;
                        String url1080;
                        try {
                            // Each search key is configurable on the screen and falls back to a
                            // fixed default when that field is empty.
                            String listKey = pages7.videoListKey.isEmpty() ? "\"video_versions\"" : pages7.videoListKey;
                            int listStart = page.indexOf(listKey);
                            if (listStart <= -1) {
                                break parse;
                            }
                            section = new StringBuilder();
                            section.append(page.substring(listStart + listKey.length()));
                            if (section.length() <= 0) {
                                break parse;
                            }
                            labelKey = pages7.qualityLabelKey.isEmpty() ? "FBQualityLabel=\"" : pages7.qualityLabelKey;
                            String audioKey = pages7.audioKey.isEmpty() ? "audio_channel_configuration" : pages7.audioKey;
                            int labelStart = section.indexOf(labelKey);
                            // A label at index 0 is also rejected, since the check is less than or
                            // equal to zero.
                            if (labelStart <= 0) {
                                break parse;
                            }
                            try {
                                // The thumbnail is the text from the first "https" after the image
                                // key up to the next quote, kept only if it contains both fixed
                                // fragments checked below.
                                String imageKey = pages7.imageListKey.isEmpty() ? "image_versions" : pages7.imageListKey;
                                if (page.contains(imageKey)) {
                                    String afterImages = page.substring(page.indexOf(imageKey) + imageKey.length());
                                    if (afterImages.contains("https")) {
                                        String imageStart = afterImages.substring(afterImages.indexOf("https"));
                                        if (imageStart.contains("\"")) {
                                            String imageUrl = imageStart.substring(0, imageStart.indexOf("\""));
                                            if (imageUrl.contains("https://scontent") && imageUrl.contains("jpg")) {
                                                pages7.videoThumbUrl = imageUrl;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception unused27) {
                            }
                            // Trimming to one character before the first label puts that label at
                            // index 1, so the following checks, which need an index above 0, still
                            // accept it.
                            section.replace(0, section.length(), section.substring(labelStart - 1));
                            // The audio entry is extracted by its own key, while each video entry
                            // is extracted by its quality text alone.
                            audioUrl = section.indexOf(audioKey) > 0 ? MainActivity.extractQualityUrl(section.toString(), audioKey) : "";
                            url180 = section.indexOf(labelKey + "180p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "180p") : "";
                            url240 = section.indexOf(labelKey + "240p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "240p") : "";
                            url270 = section.indexOf(labelKey + "270p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "270p") : "";
                            url360 = section.indexOf(labelKey + "360p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "360p") : "";
                            url480 = section.indexOf(labelKey + "480p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "480p") : "";
                            url540 = section.indexOf(labelKey + "540p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "540p") : "";
                            url640 = section.indexOf(labelKey + "640p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "640p") : "";
                            url720 = section.indexOf(labelKey + "720p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "720p") : "";
                            url840 = section.indexOf(labelKey + "840p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "840p") : "";
                            url960 = section.indexOf(labelKey + "960p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "960p") : "";
                            url1080 = section.indexOf(labelKey + "1080p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "1080p") : "";
                        } catch (Exception unused28) {
                            break parse;
                        }
                        String url1440;
                        String url1960;
                        String url2160;
                        String url2280;
                        try {
                            url1440 = section.indexOf(labelKey + "1440p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "1440p") : "";
                            url1960 = section.indexOf(labelKey + "1960p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "1960p") : "";
                            url2160 = section.indexOf(labelKey + "2160p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "2160p") : "";
                            url2280 = section.indexOf(labelKey + "2280p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "2280p") : "";
                            String url4320 = section.indexOf(labelKey + "4320p") > 0 ? MainActivity.extractQualityUrl(section.toString(), "4320p") : "";
                            // The joined string starts with the 4320 entry, or empty when none was
                            // found.
                            if (!url4320.isEmpty()) {
                                qualities = "ifpp4320ifpp".concat(url4320);
                            } else {
                                qualities = "";
                            }
                        } catch (Exception unused29) {
                            // A failure in this block leaves qualities empty even if lower
                            // qualities were found.
                            break parse;
                        }
                        try {
                            // Entries are appended from highest to lowest, audio last. If only
                            // 720p, 360p and audio are found, the result is "ifpp720ifpp" url,
                            // "ifpp360ifpp" url, "ifppmp3ifpp" url, joined with no separator.
                            if (!url2280.isEmpty()) {
                                qualities = qualities + "ifpp2280ifpp" + url2280;
                            }
                            if (!url2160.isEmpty()) {
                                qualities = qualities + "ifpp2160ifpp" + url2160;
                            }
                            if (!url1960.isEmpty()) {
                                qualities = qualities + "ifpp1960ifpp" + url1960;
                            }
                            if (!url1440.isEmpty()) {
                                qualities = qualities + "ifpp1440ifpp" + url1440;
                            }
                            if (!url1080.isEmpty()) {
                                qualities = qualities + "ifpp1080ifpp" + url1080;
                            }
                            if (!url960.isEmpty()) {
                                qualities = qualities + "ifpp960ifpp" + url960;
                            }
                            if (!url840.isEmpty()) {
                                qualities = qualities + "ifpp840ifpp" + url840;
                            }
                            if (!url720.isEmpty()) {
                                qualities = qualities + "ifpp720ifpp" + url720;
                            }
                            if (!url640.isEmpty()) {
                                qualities = qualities + "ifpp640ifpp" + url640;
                            }
                            if (!url540.isEmpty()) {
                                qualities = qualities + "ifpp540ifpp" + url540;
                            }
                            if (!url480.isEmpty()) {
                                qualities = qualities + "ifpp480ifpp" + url480;
                            }
                            if (!url360.isEmpty()) {
                                qualities = qualities + "ifpp360ifpp" + url360;
                            }
                            if (!url270.isEmpty()) {
                                qualities = qualities + "ifpp270ifpp" + url270;
                            }
                            if (!url240.isEmpty()) {
                                qualities = qualities + "ifpp240ifpp" + url240;
                            }
                            if (!url180.isEmpty()) {
                                qualities = qualities + "ifpp180ifpp" + url180;
                            }
                            if (!audioUrl.isEmpty()) {
                                qualities = qualities + "ifppmp3ifpp" + audioUrl;
                            }
                        } catch (Exception unused30) {
                        }
                    }
                    pages7.hideHandler2.postDelayed(new DelayedRunnable(5, pages7, qualities, runnableArr27), 100L);
                }
                return;
            case 18:

                // Starts a download from the three strings after cancelling the pending step, only
                // when no download mode or remaining work is active and the URL is non-empty.
                Pages pages2 = (Pages) this.target;
                Runnable[] runnableArr17 = (Runnable[]) this.runnables;
                String str18 = (String) this.arg;
                String str19 = (String) this.extra;
                String str20 = (String) this.ref;
                pages2.hideHandler2.removeCallbacks(runnableArr17[0]);
                try {
                    if (!pages2.downloadMode && !pages2.hasRemain && !str18.isEmpty()) {
                        // The download state and retry counter are reset before startDownload; the
                        // worker is started after it.
                        pages2.downloading = false;
                        pages2.retryCount = 0;
                        pages2.startDownload(str18, str19, str20);
                        pages2.startWorkerIfReady();
                    }
                } catch (Exception unused37) {
                }
                return;
            case 19:

                // Cancels the pending load step and loads the URL into the given web view with its
                // image view.
                Pages pages3 = (Pages) this.target;
                Runnable[] runnableArr18 = (Runnable[]) this.runnables;
                WebView webView3 = (WebView) this.ref;
                String str21 = (String) this.arg;
                ImageView imageView3 = (ImageView) this.extra;
                pages3.delayHandler2.removeCallbacks(runnableArr18[0]);
                pages3.loadUrlInView(webView3, str21, imageView3);
                return;

            case 20:

                // Restores a saved web view state after cancelling the pending step; the back
                // button is re-enabled with its icon even when the restore fails.
                Pages pages6 = (Pages) this.target;
                Runnable[] runnableArr25 = (Runnable[]) this.runnables;
                WebView webView4 = (WebView) this.ref;
                Bundle savedState = (Bundle) this.arg;
                ImageButton backButton = (ImageButton) this.extra;
                pages6.rateHandler.removeCallbacks(runnableArr25[0]);
                try {
                    webView4.restoreState(savedState);
                } catch (Exception unused38) {
                }
                if (backButton != null) {
                    try {
                        backButton.setEnabled(true);
                        backButton.setImageResource(R.drawable.icback);
                    } catch (Exception unused39) {
                    }
                }
                return;

            case 21:
                // Only defers BlobFetchTask kind 7 by 300 ms on delayHandler2, after the activity
                // check.
                Pages pages5 = (Pages) this.target;
                WeakReference weakReference19 = (WeakReference) this.ref;
                Runnable[] runnableArr20 = (Runnable[]) this.runnables;
                CCWebView cCWebView = (CCWebView) this.arg;
                ImageView imageView4 = (ImageView) this.extra;
                if (((Activity) weakReference19.get()) != null) {
                    pages5.delayHandler2.postDelayed(new BlobFetchTask(pages5, runnableArr20, cCWebView, imageView4, 7), (long) 300);
                }
                return;

            case 22:

                // Saves a thumbnail for the page's normalized host and passes the flag, host and
                // path to a follow-up on fetchHandler.
                ImageSaveHost browserChromeClient2 = (ImageSaveHost) this.target;
                WeakReference weakReference20 = (WeakReference) this.ref;
                String str24 = (String) this.arg;
                Bitmap bitmap4 = (Bitmap) this.extra;
                Runnable[] runnableArr21 = (Runnable[]) this.runnables;
                if (((Activity) weakReference20.get()) != null) {
                    // Parsing is outside any try, so an exception here ends run() without posting
                    // the follow-up.
                    String host3 = MainActivity.normalizeUrl(Uri.parse(str24).getHost());
                    boolean z3 = false;
                    // Here the flag is set when the host matches the list, and the file is written
                    // only in that case.
                    if (host3.contains("google.") || host3.contains("youtube.") || host3.contains("snapchat.c") || host3.contains("twitter.") || host3.contains("facebook.com") || host3.contains("yandex.com") || host3.contains("instagram.com") || host3.contains("tiktok.com") || host3.contains("bing.com") || host3.contains("yahoo.co") || host3.contains("naver.com") || host3.contains("reddit.") || host3.contains("baidu.com") || host3.contains("fb.watch") || host3.contains("youku.com") || host3.contains("duckduckgo.com") || host3.contains("chatgpt.com") || host3.contains("copilot.microsoft.com") || host3.contains("gemini.google")) {
                        z3 = true;
                    }
                    Pages pages4 = browserChromeClient2.host.pages;
                    // The path uses lastUrl2 as directory when it is non-empty, or the files
                    // directory otherwise, and is passed on even when nothing was written.
                    String str23 = !pages4.lastUrl2.isEmpty() ? pages4.lastUrl2 + "/" + host3 + ".jpg" : pages4.getFilesDir() + "/" + host3 + ".jpg";
                    File file4 = new File(str23);
                    if (z3) {
                        try {
                            FileOutputStream fileOutputStream4 = new FileOutputStream(file4);
                            bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream4);
                            fileOutputStream4.flush();
                            fileOutputStream4.close();
                        } catch (Exception unused52) {
                        }
                    }
                    pages4.fetchHandler.postDelayed(new com.applovin.impl.mediation.ads.e_2(browserChromeClient2, runnableArr21, z3, host3, str23, 7), (long) 100);
                }
                return;

            case 23:

                // Rebuilds a saved web view state from an encoded string and hands it to a restore
                // task or a fallback task.
                ForwardButtonListener forwardButtonListener = (ForwardButtonListener) this.target;
                WeakReference weakReference21 = (WeakReference) this.ref;
                String str25 = (String) this.arg;
                Runnable[] runnableArr22 = (Runnable[]) this.runnables;
                CCWebView cCWebView2 = (CCWebView) this.extra;
                if (((Activity) weakReference21.get()) != null) {
                    Parcel obtain = Parcel.obtain();
                    byte[] bytes = MainActivity.decodeBytes(str25);
                    obtain.unmarshall(bytes, 0, bytes.length);
                    // The read position must be reset to 0 after unmarshall, or readFromParcel
                    // would start at the end of the data.
                    obtain.setDataPosition(0);
                    Bundle bundle = new Bundle();
                    bundle.readFromParcel(obtain);
                    // Size is checked by the parcel's byte size. Only values from 11 bytes to just
                    // under 5 MiB (5242880) are accepted for restore, and anything else goes to
                    // the fallback task.
                    long length = bytes.length;
                    WebPagerAdapter webPagerAdapter = forwardButtonListener.owner;
                    // A 10-byte payload goes to UiTask kind 14, while 11 bytes goes to
                    // BlobFetchTask kind 18 with the bundle; the bundle is read before the size
                    // check either way.
                    if (length > 10 && length < 5242880) {
                        webPagerAdapter.pages.rateHandler.post(new BlobFetchTask(forwardButtonListener, runnableArr22, cCWebView2, bundle, 18));
                        // The parcel is recycled after posting in both branches; the bundle has
                        // already been read from it.
                        obtain.recycle();
                        return;
                    } else {
                        webPagerAdapter.pages.rateHandler.post(new UiTask((Object) forwardButtonListener, (Object) runnableArr22, (Object) cCWebView2, 14));
                        obtain.recycle();
                        return;
                    }
                }
                return;
            case 24:

                // Loads the document viewer's lock, PIN, ad, scale and loop settings, updates two
                // flags through the editor, then posts PdfActivityTask kind 3.
                Pv pv = (Pv) this.target;
                WeakReference weakReference23 = (WeakReference) this.runnables;
                SharedPreferences sharedPreferences14 = (SharedPreferences) this.ref;
                SharedPreferences sharedPreferences15 = (SharedPreferences) this.arg;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) this.extra;
                if (((Activity) weakReference23.get()) != null) {
                    try {
                        pv.isLocked = sharedPreferences14.getBoolean("PIsLocked", false);
                        pv.lockTimeout = sharedPreferences14.getLong("timeoutlockA", 0);
                        pv.fingerprintEnabled = sharedPreferences14.getBoolean("usefinger", false);
                        String string9 = sharedPreferences14.getString("PPassLock", "0000");
                        try {
                            if (!string9.equals("0000")) {
                                String decoded;
                                try {
                                    decoded = pv.keyHolder.decrypt(string9);
                                } catch (Exception unused54) {
                                    decoded = null;
                                }
                                if (decoded != null) {
                                    pv.defaultPin = decoded;
                                } else {
                                    pv.defaultPin = string9;
                                }
                            } else {
                                pv.defaultPin = string9;
                            }
                        } catch (Exception unused55) {
                            pv.defaultPin = string9;
                        }
                        pv.adsEnabled = sharedPreferences15.getBoolean("ALLOWAD", true);
                        pv.unityGameId = sharedPreferences15.getString("unityGId", "UNITY_GAME_ID");
                        pv.adIntervalSeconds = sharedPreferences15.getLong("ADd", 30);
                        pv.adControl = sharedPreferences15.getBoolean("adControl", false);
                        // A missing scale gives 1.0, and a missing loop setting gives 1.
                        pv.pdfScale = sharedPreferences15.getFloat("LPdfS", 1.0f);
                        pv.loopMode = pv.getSharedPreferences("UpdateLoadList", 0).getInt("islooping", 1);
                        // Removing "RequestRefre" and setting "ShowGaAd" are committed
                        // synchronously before the follow-up is posted.
                        editor.remove("RequestRefre");
                        editor.putBoolean("ShowGaAd", true);
                        editor.commit();
                    } catch (Exception unused56) {
                    }
                    pv.uiHandler.post(new PdfActivityTask(pv, 3));
                    return;
                }
                return;
            case 25:

                // Only defers BlobFetchTask kind 20 with the string and URI by 200 ms on
                // loadHandler.
                Pv pv2 = (Pv) this.target;
                WeakReference weakReference24 = (WeakReference) this.ref;
                Runnable[] runnableArr23 = (Runnable[]) this.runnables;
                String str26 = (String) this.arg;
                Uri uri2 = (Uri) this.extra;
                if (((Activity) weakReference24.get()) != null) {
                    pv2.loadHandler.postDelayed(new BlobFetchTask(pv2, runnableArr23, str26, uri2, 20), (long) 200);
                }
                return;


            case 26:

                // Builds one PageInfo per stored page index, loads an optional header image, keeps
                // a backup list, then posts UiTask kind 16 with the grid.
                Wlist wlist = (Wlist) this.target;
                WeakReference weakReference25 = (WeakReference) this.ref;
                SharedPreferences sharedPreferences16 = (SharedPreferences) this.arg;
                Runnable[] runnableArr24 = (Runnable[]) this.runnables;
                GridView gridView = (GridView) this.extra;
                if (((Activity) weakReference25.get()) != null) {
                    // Keys run "PageUrl0"/"PageTitle0" up to totalPages minus one; a failing entry
                    // is skipped, so fewer entries than totalPages can result.
                    for (int i21 = 0; i21 < wlist.totalPages; i21++) {
                        try {
                            PageInfo pageInfo = new PageInfo();
                            String string10 = sharedPreferences16.getString("PageUrl" + i21, "");
                            String string11 = sharedPreferences16.getString("PageTitle" + i21, "");
                            String str27 = wlist.pinText2 + i21 + ".jpeg";
                            // An empty URL gives "about:blank". Otherwise a non-empty title
                            // without the "Webpage not av" marker is used, else the URL; URL "x"
                            // with an empty title yields "x".
                            if (string10.isEmpty()) {
                                pageInfo.host = "about:blank";
                            } else if (!string11.isEmpty() && !string11.contains("Webpage not av")) {
                                pageInfo.host = string11;
                            } else {
                                pageInfo.host = string10;
                            }
                            pageInfo.url = string10;
                            // The title field receives the image path built from pinText2, the
                            // index and ".jpeg".
                            pageInfo.title = str27;
                            pageInfo.index = i21;
                            wlist.pageEntries.add(pageInfo);
                            // A null placeholder per entry keeps pageItems the same length as
                            // pageEntries.
                            wlist.pageItems.add(null);
                        } catch (Exception unused57) {
                        }
                    }
                    try {
                        String str28 = wlist.getFilesDir() + "/Dscr/blank.jpg";
                        if (new File(str28).exists()) {
                            wlist.headerBitmap = BitmapFactory.decodeFile(new File(str28).getAbsolutePath());
                        }
                    } catch (Exception unused58) {
                    }
                    // The backup is a new list holding the same PageInfo objects, so changing an
                    // entry changes both lists.
                    wlist.pageEntriesBackup = new ArrayList();
                    wlist.pageEntriesBackup.addAll(wlist.pageEntries);
                    wlist.uiHandler4.post(new UiTask(wlist, runnableArr24, gridView, 16));
                    return;
                }
                return;
            case 27:

                // Loads the note screen's lock, PIN, status, path and ad settings from three
                // preference files, then posts NoteTask2 kind 1.
                mynote note = (mynote) this.target;
                WeakReference weakReference26 = (WeakReference) this.runnables;
                SharedPreferences sharedPreferences17 = (SharedPreferences) this.ref;
                SharedPreferences sharedPreferences18 = (SharedPreferences) this.arg;
                SharedPreferences sharedPreferences19 = (SharedPreferences) this.extra;
                if (((Activity) weakReference26.get()) != null) {
                    try {
                        note.lockEnabled = sharedPreferences17.getBoolean("PIsLocked", false);
                        note.lockDelay = sharedPreferences17.getLong("timeoutlockA", 0);
                        note.fingerprintEnabled = sharedPreferences17.getBoolean("usefinger", false);
                        String string12 = sharedPreferences17.getString("PPassLock", "0000");
                        try {
                            if (!string12.equals("0000")) {
                                String decoded;
                                try {
                                    decoded = note.keyHolder.decrypt(string12);
                                } catch (Exception unused59) {
                                    decoded = null;
                                }
                                if (decoded != null) {
                                    note.pin = decoded;
                                } else {
                                    note.pin = string12;
                                }
                            } else {
                                note.pin = string12;
                            }
                        } catch (Exception unused60) {
                            note.pin = string12;
                        }
                        // A missing status reads as -1 and a missing path as empty.
                        note.status = sharedPreferences18.getInt("Istatus", -1);
                        note.path = sharedPreferences18.getString("Path", "");
                        note.adsEnabled = sharedPreferences19.getBoolean("ALLOWAD", true);
                        note.adControl = sharedPreferences19.getBoolean("adControl", false);
                        note.adDelay = sharedPreferences19.getLong("ADd", 30);
                        note.unityGameId = sharedPreferences19.getString("unityGId", "UNITY_GAME_ID");
                    } catch (Exception unused61) {
                    }
                    note.uiHandler.post(new NoteTask2(note, 1));
                    return;
                }
                return;
            default:

                // Any kind not handled above lands here, so target must be an EditHost whose owner
                // is a mynote.
                EditHost inputTextWatcher = (EditHost) this.target;
                WeakReference weakReference27 = (WeakReference) this.ref;
                Runnable[] runnableArr26 = (Runnable[]) this.runnables;
                EditText editText = (EditText) this.extra;
                String noteText = (String) this.arg;
                Activity noteActivity = (Activity) weakReference27.get();
                BaseActivity hostActivity = inputTextWatcher.owner;
                // With the activity alive and not paused, the save is handed to BlobFetchTask kind
                // 23. Otherwise the status label and progress bar are updated, and in both
                // branches the saving flag is then cleared.
                if (noteActivity != null && !((mynote) hostActivity).paused) {
                    ((mynote) hostActivity).saveHandler.post(new BlobFetchTask(inputTextWatcher, runnableArr26, editText, noteText, 23));
                } else {
                    try {
                        if (((mynote) hostActivity).statusViewRef != null) {
                            TextView sizeLabel = (TextView) ((mynote) hostActivity).statusViewRef.get();
                            if (sizeLabel != null) {
                                // The label shows the path followed by the text's byte size in
                                // brackets, or just the size when the name is hidden or the path
                                // is empty. Bytes are counted in the platform's default charset.
                                if (!((mynote) hostActivity).hideFileName && !((mynote) hostActivity).path.isEmpty()) {
                                    sizeLabel.setText(((mynote) hostActivity).path + " [" + MainActivity.formatSize(noteText.getBytes().length) + "]");
                                } else {
                                    sizeLabel.setText(MainActivity.formatSize(noteText.getBytes().length));
                                }
                            }
                        }
                        ProgressBar progressBar = (ProgressBar) ((mynote) hostActivity).progressRef.get();
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    } catch (Exception unused62) {
                    }
                }
                ((mynote) hostActivity).saving = false;
                return;
        }
    }
}
