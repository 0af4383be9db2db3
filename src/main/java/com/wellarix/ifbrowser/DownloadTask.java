/*
 * Runs one deferred step of the browser, chosen by caseId, for several screens. The steps include
 * page loads with extra headers, popup menus, the gallery folder scan and sort, the PIN lock,
 * layout and ad banners of the DownloadPr screen, backup import parsing, and the download progress
 * views of MainActivity. The four-argument constructor takes a target screen or listener and two
 * extra arguments that each case casts to the types it expects, so a caseId must come with the
 * argument types its case reads. Most cases remove a pending callback from a Handler on the
 * target: either every message, or the Runnable held in a one-element array passed as extra1.
 * Longer work goes to a new Thread (DownloadStateTask, GalleryFileTask, TaskRunnable, WebTask) or
 * is posted back through a Handler, and views are reached through WeakReference fields whose
 * referents may already be gone.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import snackbar.NoticeBar;
import snackbar.NoticeBarLayout;
import app.layout.FileSortComparator;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.fingerprint.FingerprintManager;
import android.os.BaseBundle;
import android.security.keystore.KeyProperties;
import android.util.TypedValue;
import android.view.Window;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import java.util.Calendar;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import androidx.appcompat.app.ActionBar;

// Runnable that performs one of several UI or background steps, chosen by caseId.
/**
 * The DownloadPr constructor does one of several UI or ad steps on the DownloadPr screen, chosen
 * by the action code given at construction. Codes 0 to 7 each map to a case (run as 30 to 37);
 * any other value (run as 38) starts a background DownloadStateTask with code 6.
 */
public final class DownloadTask implements Runnable {
    /**
     * Arguments read by cases 0 to 28, the private helpers and the default branch, each of which
     * casts them to its own types. A caseId paired with the wrong arguments fails with a
     * ClassCastException when run executes. The two-argument constructor sets target to the
     * DownloadPr and both extras to null.
     */
    public final Object target, extra1, extra2;
    /**
     * Branch selector for run. The four-argument constructor stores it as given, and the
     * two-argument one only ever produces values from 30 to 38.
     */
    public final int caseId;

    /**
     * The screen that cases 30 to 38 dereference. It is null when the four-argument constructor is
     * used, so those case numbers are only usable through the two-argument constructor.
     */
    public final DownloadPr owner;

    /**
     * The action code exactly as passed. With the four-argument constructor it is a copy of
     * caseId.
     */
    public final int action;

    /**
     * Used for every case below 30 and for the default branch, since the other constructor cannot
     * produce those numbers.
     */
    public DownloadTask(Object target, Object extra1, Object extra2, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.owner = null;
        this.action = caseId;
    }

    /**
     * Builds a DownloadPr step from an action code, keeping the activity both as owner and as
     * target.
     */
    public DownloadTask(DownloadPr activity, int action) {
        this.action = action;
        this.owner = activity;
        // The range check keeps other codes off unrelated cases: action 4 becomes 34, while -1 or
        // 8 becomes 38 instead of 29 or 39, which would have fallen to the default branch.
        this.caseId = action >= 0 && action <= 7 ? 30 + action : 38;
        this.target = activity;
        this.extra1 = null;
        this.extra2 = null;
    }

    @Override
    public final void run() {
        // Cases 16, 20, 22, 25, 26 and 28 and the default branch hand off to private methods that
        // read target, extra1 and extra2 the same way the inline cases do. Nothing runs after the
        // switch, so break and return end run alike.
        switch (caseId) {
            case 0: {
                DownloadPreview activity = (DownloadPreview) target;
                DownloadPreview.ExWebView webView = (DownloadPreview.ExWebView) extra1;
                Map additionalHeaders = (Map) extra2;
                // The preview's stored media URL is loaded with the header map the caller built.
                // Unlike most cases, no handler is cleared first.
                webView.loadUrl(activity.mediaUrl, additionalHeaders);
            }
            return;

            case 1: {
                MainActivity activity = (MainActivity) target;
                MainActivity.ExWebView webView2 = (MainActivity.ExWebView) extra1;
                String str = (String) extra2;

                // Clears loadHandler entirely, not just one runnable, so any other step queued on
                // it for MainActivity is discarded before the URL from extra2 is loaded.
                activity.loadHandler.removeCallbacksAndMessages(null);
                webView2.loadUrl(str);
            }
            return;

            case 2: {
                Pages activity2 = (Pages) target;
                Pages.ExWebView webViewRef = (Pages.ExWebView) extra1;
                String url = (String) extra2;
                // Same pattern as case 1, for the Pages screen and its loadHandler3.
                activity2.loadHandler3.removeCallbacksAndMessages(null);
                webViewRef.loadUrl(url);
            }
            return;

            case 3: {
                DownloadPr activity3 = (DownloadPr) target;
                TextView textView = (TextView) extra1;
                ProgressBar progressBar = (ProgressBar) extra2;

                // Every queued step on taskHandler is dropped before the status text and the
                // background task start.
                activity3.taskHandler.removeCallbacksAndMessages(null);

                // The status text and progress bar are shown inside a try, so a failing view
                // update still lets the background task below start.
                try {
                    textView.setText(activity3.getString(R.string.Down1g));
                    textView.setVisibility(0);
                    progressBar.setVisibility(0);
                } catch (Exception unused) {
                }

                // The worker receives both the screen and a WeakReference to it. DownloadStateTask
                // with code 3 runs on its own thread, and this runnable returns as soon as it is
                // started.
                WeakReference<DownloadPr> target2 = new WeakReference<>(activity3);
                Runnable[] target3 = {new DownloadStateTask(activity3, target2, 3)};

                Thread thread = new Thread(target3[0]);
                thread.start();
                return;
            }

            case 4: {
                DownloadPreview activity4 = (DownloadPreview) target;
                Runnable[] myRunnable = (Runnable[]) extra1;
                View customView = (View) extra2;

                // The Runnable that posted this step is held in myRunnable[0]; removing it from
                // mainHandlerT cancels a second queued copy of the same step.
                activity4.mainHandlerT.removeCallbacks(myRunnable[0]);

                // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the
                // screen width and is as tall as its content.
                final PopupWindow popupWindow = new PopupWindow(customView, -1, -2);
                activity4.deletePopupRef = new WeakReference<>(popupWindow);
                popupWindow.setOutsideTouchable(true);

                // Gravity 80 is Gravity.BOTTOM, so the popup sits at the bottom edge, raised by
                // defaultVolume pixels as the y offset.
                popupWindow.showAtLocation(customView, 80, 0, activity4.defaultVolume);

                try {
                    // PopupWindow wraps the content view in its own root view, and that root
                    // carries the popup window's WindowManager.LayoutParams. They have to be
                    // changed there and applied again with updateViewLayout.
                    View root = (View) popupWindow.getContentView().getParent();
                    WindowManager wm = (WindowManager) activity4.getSystemService("window");
                    WindowManager.LayoutParams p = (WindowManager.LayoutParams) root.getLayoutParams();
                    // Flag value 2 is FLAG_DIM_BEHIND; with dimAmount 0.2 the content behind the
                    // popup is darkened slightly.
                    p.flags = 2;
                    p.dimAmount = 0.2f;
                    // getSystemService can return null; in that case the dim is skipped and the
                    // popup stays as shown.
                    if (wm != null) {
                        wm.updateViewLayout(root, p);
                    }
                } catch (Exception unused) {
                }
            }
            return;

            case 5: {
                GallaryA activity5 = (GallaryA) target;
                WeakReference weakReference = (WeakReference) extra1;
                String[] fileNames = (String[]) extra2;

                // Files found by the scan are appended to foundItems and folders to cachedItems
                // (arrayList3 below). Nothing here empties either list, so each new scan depends
                // on the caller having cleared them.
                ArrayList fileItems = activity5.foundItems;

                // The scan runs only while the weakly held activity still exists. Otherwise
                // nothing is added and no completion step is posted.
                Activity activity6 = (Activity) weakReference.get();
                if (activity6 != null) {
                    // Holds the newline-terminated lowercase path of every entry added so far, and
                    // an entry whose path is already present is skipped. The test is therefore
                    // case-insensitive: "Photo.JPG" after "photo.jpg" in the same folder adds
                    // nothing.
                    StringBuilder sb = new StringBuilder();
                    // Names are walked from index entryCount - 1 down to 0. An index past the end
                    // of fileNames throws inside the per-entry try, and that entry is skipped.
                    int i = activity5.entryCount - 1;
                    ArrayList arrayList3 = activity5.cachedItems;

                    while (i >= 0) {
                        // Clearing scanning elsewhere stops the loop at the next entry. The
                        // totals, sorting and completion post below still run on what was
                        // collected so far.
                        if (!activity5.scanning) {
                            break;
                        }
                        try {
                            String str = fileNames[i];
                            if (str != null) {
                                String lowerCase = str.toLowerCase();
                                // The path is currentPath followed directly by the name, so
                                // currentPath has to end with a separator for the File to point
                                // inside the folder.
                                String str2 = activity5.currentPath + fileNames[i];
                                File file3 = new File(str2);
                                // Names whose file no longer exists since the listing are dropped.
                                if (file3.exists()) {
                                    boolean hidden = file3.isHidden();
                                    boolean z = activity5.showHidden;
                                    // Hidden entries are kept only when showHidden is set; visible
                                    // ones always pass this test.
                                    if (z || !hidden) {
                                        String strLower = str2.toLowerCase();

                                        if (!sb.toString().contains(strLower + "\n")) {
                                            try {
                                                long lastModified = file3.lastModified();
                                                // Each regular file becomes a PageEntry: endTime
                                                // holds the modification time, startTime the length
                                                // in bytes, token the full path, and count the type
                                                // code that getFileType returns for the lowercase
                                                // name.
                                                if (!file3.isDirectory()) {
                                                    long fileLength = file3.length();
                                                    int fileType = MainActivity.getFileType(lowerCase);

                                                    PageEntry pageEntry = new PageEntry();
                                                    pageEntry.active = false;
                                                    pageEntry.name = str;
                                                    pageEntry.endTime = lastModified;
                                                    pageEntry.startTime = fileLength;
                                                    pageEntry.token = str2;
                                                    pageEntry.count = fileType;
                                                    try {
                                                        fileItems.add(pageEntry);
                                                        // totalSize grows only when the add succeeds, so it
                                                        // counts only files that were actually listed.
                                                        activity5.totalSize += fileLength;
                                                    } catch (Exception unused2) {
                                                    }

                                                    // Only files that were added have their path
                                                    // recorded for the duplicate test.
                                                    sb.append(strLower);
                                                    sb.append("\n");
                                                } else if (!activity5.rootFolder.isEmpty() && !strLower.contains(activity5.rootFolder.toLowerCase() + ".tmp" )) {
                                                    boolean zEquals = str.equals("enc_emulated");
                                                    boolean zEquals2 = activity5.currentPath.equals(activity5.storageBase);
                                                    // A folder named "enc_emulated" is skipped only when
                                                    // the current path is storageBase; with the same
                                                    // name elsewhere it is listed.
                                                    if (!zEquals || !zEquals2) {
                                                        String[] listFiles = file3.list();
                                                        // list returns null for a folder that cannot be
                                                        // read, and such a folder is left out entirely
                                                        // instead of being shown with zero items.
                                                        if (listFiles != null) {
                                                            int length = listFiles.length;
                                                            boolean zEquals3 = activity5.currentPath.equals(activity5.storageBase);
                                                            // startTime holds the child count, minus one at
                                                            // storageBase and clamped at zero. Five children at
                                                            // the base give 4, and an empty folder there gives
                                                            // -1, which becomes 0.
                                                            int i2 = zEquals3 ? length - 1 : length;

                                                            if (i2 < 0) {
                                                                i2 = 0;
                                                            }
                                                            PageEntry pageEntry2 = new PageEntry();
                                                            pageEntry2.active = false;
                                                            pageEntry2.name = str;
                                                            pageEntry2.endTime = lastModified;
                                                            pageEntry2.startTime = i2;
                                                            pageEntry2.token = str2;
                                                            // count 100 marks a folder entry, set apart from the
                                                            // type codes that files carry in the same field.
                                                            pageEntry2.count = 100;
                                                            try {
                                                                arrayList3.add(pageEntry2);
                                                            } catch (Exception unused3) {
                                                            }
                                                            sb.append(strLower);
                                                            sb.append("\n");
                                                            activity5.folderCount++;
                                                        }
                                                    }
                                                }
                                            } catch (Exception unused4) {
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // The decrement sits outside the per-entry try, so an entry that throws
                        // never stalls the loop.
                        i--;
                    }
                    try {
                        // itemCount is the combined size of both lists once the scan ends.
                        activity5.itemCount = fileItems.size() + arrayList3.size();
                        // At storageBase, when fewer entries were kept than names listed (for
                        // example 12 names and 10 kept), the external storage folder is added as
                        // one more folder entry named userFolderName. Both folderCount and
                        // itemCount then grow by one.
                        if (activity5.currentPath.equals(activity5.storageBase) && activity5.entryCount > activity5.itemCount) {
                            File f = new File(activity5.externalStorageDir);
                            if (f.exists() && f.isDirectory()) {
                                boolean zIsHidden = f.isHidden();
                                boolean z2 = activity5.showHidden;
                                if (z2 || !zIsHidden) {
                                    String[] listFiles2 = f.list();
                                    // As with scanned folders, an external folder whose listing is
                                    // null adds no entry.
                                    if (listFiles2 != null) {
                                        int length2 = listFiles2.length;
                                        PageEntry pageEntry3 = new PageEntry();
                                        pageEntry3.active = false;
                                        pageEntry3.name = activity5.userFolderName;
                                        pageEntry3.endTime = f.lastModified();
                                        pageEntry3.startTime = length2;
                                        pageEntry3.token = activity5.externalStorageDir;
                                        pageEntry3.count = 100;
                                        try {
                                            arrayList3.add(pageEntry3);
                                        } catch (Exception unused6) {
                                        }
                                        activity5.folderCount++;
                                        activity5.itemCount++;
                                    }
                                }
                            }
                        }
                    } catch (Exception unused7) {
                    }

                    try {
                        // Each sortOrderKey picks a FileSortComparator mode for the files only;
                        // folders in cachedItems keep scan order. An unknown key leaves files in
                        // scan order, which is the reverse of fileNames. A null key makes the
                        // String switch throw, and the catch absorbs it.
                        int i3 = 6;
                        switch (activity5.sortOrderKey) {
                            case "DateDe":
                                fileItems.sort(new FileSortComparator(i3, 0));
                                break;
                            case "DateAs":
                                i3 = 5;
                                fileItems.sort(new FileSortComparator(i3, 0));
                                break;
                            case "NameDe":
                                i3 = 9;
                                fileItems.sort(new FileSortComparator(i3, 0));
                                break;
                            case "NameAs":
                                i3 = 7;
                                fileItems.sort(new FileSortComparator(i3, 0));
                                break;
                            case "SizeDe":
                                i3 = 11;
                                fileItems.sort(new FileSortComparator(i3, 0));
                                break;
                            case "SizeAs":
                                i3 = 10;
                                fileItems.sort(new FileSortComparator(i3, 0));
                                break;
                            case "TypeDe":
                                i3 = 14;
                                fileItems.sort(new FileSortComparator(i3, 0));
                                break;
                            case "TypeAs":
                                i3 = 12;
                                fileItems.sort(new FileSortComparator(i3, 0));
                                break;
                        }
                    } catch (Exception e2) {
                    }

                    // Completion is signalled by posting GallaryTask 4 on deleteHandler, also when
                    // the scan was stopped early through scanning.
                    activity5.deleteHandler.post(new GallaryTask(activity5, 4));
                }
            }
            return;

            case 6: {
                GallaryA activity10 = (GallaryA) target;
                Runnable[] runnable5 = (Runnable[]) extra1;
                EditText editText4 = (EditText) extra2;

                // Cancels the queued copy held in runnable5[0] on pasteHandler before the cursor
                // is moved.
                activity10.pasteHandler.removeCallbacks(runnable5[0]);

                // Puts the cursor at the very start of the field, so the field shows the beginning
                // of its text.
                editText4.setSelection(0);
            }
			return;

            case 7: {
                GallaryA activity11 = (GallaryA) target;
                Runnable[] runnable6 = (Runnable[]) extra1;
                String fileToken = (String) extra2;

                activity11.pasteHandler.removeCallbacks(runnable6[0]);

                // runnable11 is filled after the task is built, so GalleryFileTask gets a holder
                // whose first slot is the task itself. This is the same shape as the Runnable[]
                // arrays other cases pass to removeCallbacks. Mode 4 works on the file named by
                // fileToken on its own thread.
                WeakReference<GallaryA> weakReference2 = new WeakReference<>(activity11);
                Runnable[] runnable11 = new Runnable[1];
                runnable11[0] = new GalleryFileTask(activity11, weakReference2, fileToken, runnable11, 4);

                new Thread(runnable11[0]).start();
            }
            return;

            case 8: {
                ExportClickListener clickListener = (ExportClickListener)target;
                Runnable[] runnable4 = (Runnable[])extra1;
                String str = (String)extra2;
                // The handler to clear belongs to the gallery held by the export listener, not to
                // the listener.
                GallaryA gallary = clickListener.gallery;
                gallary.pasteHandler.removeCallbacks(runnable4[0]);

                try {
                    // The three selection strings are emptied before GalleryFileTask mode 0
                    // starts, so they do not carry over from an earlier selection.
                    gallary.selectedName = "";
                    gallary.selectedInfo = "";
                    gallary.selectedContent = "";
                    WeakReference<GallaryA> weakRef = new WeakReference<>(gallary);

                    Runnable[] r = new Runnable[1];
                    r[0] = new GalleryFileTask(gallary, weakRef, str, r, 0);

                    new Thread(r[0]).start();
                } catch (Exception ignored6) {
                }
            }
			return;

            case 9: {
                LinkList linkList = (LinkList) target;
                WeakReference<Activity> activityRef = (WeakReference<Activity>) extra1;
                SearchView searchView2 = (SearchView) extra2;

                // RunnableTask 6 is posted with the search view only while the activity behind
                // activityRef still exists.
                Activity activity6 = activityRef.get();
                if (activity6 != null) {
                    linkList.uiHandler4.post(new RunnableTask(6, linkList, searchView2));
                }
            }
            return;

            case 10: {
                LinkList activity2 = (LinkList) target;
                View internalUrl = (View) extra1;
                String str = (String) extra2;

                // Clears every pending step on uiHandler7 before the item menu is built.
                activity2.uiHandler7.removeCallbacksAndMessages(null);

                try {
                    LayoutInflater m = (LayoutInflater) activity2.getSystemService("layout_inflater");
                    View customView = m.inflate(R.layout.menugridv, null);

                    // The true argument makes the popup focusable, so it takes key input such as
                    // back while it is shown. The popup is then kept on the screen through a
                    // WeakReference.
                    PopupWindow popupWindow = new PopupWindow(customView, -2, -2, true);
                    activity2.popupWindow = new WeakReference<>(popupWindow);
                    popupWindow.showAsDropDown(internalUrl, 0, 0);

                    try {
                        // The shared menugridv layout is cut down to copy and share: the six other
                        // rows are set to GONE (value 8), each inside the same try.
                        customView.findViewById(R.id.load).setVisibility(8);
                        customView.findViewById(R.id.layopeninnew).setVisibility(8);
                        customView.findViewById(R.id.openinbgr).setVisibility(8);
                        customView.findViewById(R.id.selectitem).setVisibility(8);
                        customView.findViewById(R.id.edititem).setVisibility(8);
                        customView.findViewById(R.id.deleteitem).setVisibility(8);
                    } catch (Exception e) {
                        // Do nothing.
                    }

                    // Both remaining rows get a PopupActionClickListener carrying the item text
                    // from extra2, with code 0 on the copy row and code 1 on the share row.
                    customView.findViewById(R.id.copyg).setOnClickListener(new PopupActionClickListener(activity2, popupWindow, str, 0));
                    customView.findViewById(R.id.shareg).setOnClickListener(new PopupActionClickListener(activity2, popupWindow, str, 1));

                } catch (Exception e) {
                    // Do nothing.
                }

            }
            return;

            case 11: {
                SearchQueryListener activity3 = (SearchQueryListener)target;
                Runnable[] runnable3 = (Runnable[])extra1;
                String str = (String)extra2;
                // host is the LinkList that owns the query listener, and its uiHandler4 holds the
                // queued runnable passed in runnable3[0].
                Object activity4 = activity3.host;

                LinkList linkList = (LinkList)activity4;
                linkList.uiHandler4.removeCallbacks(runnable3[0]);
                // selectionMode and the stored query are set before filtering, so they stay set
                // even if a filter throws.
                linkList.selectionMode = true;
                linkList.searchQuery = str;

                try {
                    // currentTab picks the list to filter: 0 is speed dial, 1 bookmarks and 2
                    // history. Any other value filters nothing.
                    if (((LinkList)activity4).currentTab == 1) {
                        ((LinkList)activity4).filterBookmarks(str);
                    } else if (((LinkList)activity4).currentTab == 2) {
                        ((LinkList)activity4).filterHistory(str);
                    } else if (((LinkList)activity4).currentTab == 0) {
                        ((LinkList)activity4).filterSpeedDial(str);
                    }

                } catch (Exception e) {
                    // Do nothing.
                }
            }
            return;

            case 12: {
                ListItemClickListener listener = (ListItemClickListener)target;
                Runnable[] runnable = (Runnable[])extra1;
                BaseAdapter adapter = (VisitedAdapter)extra2;

                // The handler is reached through the listener's owner and then its activity.
                // Removing runnable[0] cancels the pending refresh before the visited list is
                // redrawn.
                listener.owner.activity.refreshHandler.removeCallbacks(runnable[0]);

                try {
                    // notifyDataSetChanged makes the attached list re-read the adapter's current
                    // data; a failure is absorbed.
                    adapter.notifyDataSetChanged();
                } catch (Exception ignored) {
                }
            }
            break;

            case 13: {
                ListItemClickListener h511 = (ListItemClickListener) target;
                Runnable[] dbRefreshRunnable = (Runnable[]) extra1;
                BaseAdapter historyAdapter = (HistoryAdapter) extra2;

                // Same as case 12, for the history adapter.
                h511.owner.activity.refreshHandler.removeCallbacks(dbRefreshRunnable[0]);
                try {
                    historyAdapter.notifyDataSetChanged();
                } catch (Exception ignored) {
                }
            }
            return;

            case 14: {
                MainActivity activity7 = (MainActivity) target;
                WeakReference activityRef = (WeakReference) extra1;
                SharedPreferences sharedPreferences = (SharedPreferences)extra2;

                // Preferences are only read while the activity behind activityRef is alive.
                Activity activity8 = (Activity)activityRef.get();
                if (activity8 != null) {
                    try {
                        // aiListLoaded is set before the reads, so the list is loaded at most once
                        // per activity even if a read throws partway through.
                        if (!activity7.aiListLoaded) {
                            activity7.aiListLoaded = true;
                            // Nine title and link pairs are read from preferences, each with a
                            // built-in default. Slot nine defaults to empty strings for both title
                            // and link.
                            activity7.aiTitle1 = sharedPreferences.getString("Aititle1", "ChatGPT");
                            activity7.aiTitle2 = sharedPreferences.getString("Aititle2", "DeepSeek");
                            activity7.aiTitle3 = sharedPreferences.getString("Aititle3", "Microsoft Copilot");
                            activity7.aiTitle4 = sharedPreferences.getString("Aititle4", "Google Gemini");
                            activity7.aiTitle5 = sharedPreferences.getString("Aititle5", "xAI Grok");
                            activity7.aiTitle6 = sharedPreferences.getString("Aititle6n", "Claude");
                            activity7.aiTitle7 = sharedPreferences.getString("Aititle7", "You.com");
                            activity7.aiTitle8 = sharedPreferences.getString("Aititle8", "Poe");
                            activity7.aiTitle9 = sharedPreferences.getString("Aititle9", "");

                            activity7.aiLink1 = sharedPreferences.getString("Ailink1", "https://chatgpt.com/");
                            activity7.aiLink2 = sharedPreferences.getString("Ailink2", "https://chat.deepseek.com/");
                            activity7.aiLink3 = sharedPreferences.getString("Ailink3", "https://copilot.microsoft.com/");
                            activity7.aiLink4 = sharedPreferences.getString("Ailink4", "https://gemini.google.com/");
                            activity7.aiLink5 = sharedPreferences.getString("Ailink5", "https://grok.com/");
                            activity7.aiLink6 = sharedPreferences.getString("Ailink6", "https://claude.ai/");
                            activity7.aiLink7 = sharedPreferences.getString("Ailink7", "https://you.com/");
                            activity7.aiLink8 = sharedPreferences.getString("Ailink8", "https://poe.com/");
                            activity7.aiLink9 = sharedPreferences.getString("Ailink9", "");
                        }
                    } catch (Exception unused10) {
                    }
                    // ActivityActionRunnable 19 is posted on settingsHandler on every run with a
                    // live activity, whether or not the list was loaded this time.
                    activity7.settingsHandler.post(new ActivityActionRunnable(activity7, 19));
                }
            }
            return;

            case 15: {
                MainActivity activity9 = (MainActivity) target;
                Runnable[] runnable7 = (Runnable[])extra1;
                SharedPreferences.Editor editor2 = (SharedPreferences.Editor)extra2;
                // Cancels the cleanup repost held in runnable7[0].
                activity9.cleanupHandler.removeCallbacks(runnable7[0]);

                // The primary download is resumed only when it was not stopped, is not active now,
                // resumeCount is at least 1, and both the URL and the file name are set.
                if (!activity9.downloadStopped && !activity9.primaryActive && activity9.resumeCount >= 1 && activity9.primaryUrl != null && activity9.primaryFileName != null) {
                    try {
                        activity9.resumePrimaryDownload(activity9.primaryUrl, activity9.primaryFileName, activity9.primaryDownloadInfo);
                    } catch (Exception unused7) {
                    }
                    try {
                        // onMediaDownloaded runs only when auto play or auto open is on, segmented
                        // mode is off, isMediaFile accepts the lowercase name, and the name does
                        // not end in ".ts". A name ending in ".ts" never qualifies, whatever the
                        // other settings.
                        if (!activity9.autoPlayMedia && !activity9.autoOpenMedia || activity9.segmentedMode || !MainActivity.isMediaFile(activity9.primaryFileName.toLowerCase()) || activity9.primaryFileName.toLowerCase().endsWith(".ts")) {
                        } else {
                            activity9.onMediaDownloaded();
                        }
                    } catch (Exception unused8) {
                    }
                }

                // clear followed by commit removes every value in the editor's preferences file,
                // writing synchronously. resetDownloadState then runs, whether or not a resume was
                // attempted above.
                editor2.clear();
                editor2.commit();
                activity9.resetDownloadState();

                try {
                    // A waiting file chooser callback is answered with an empty Uri array and then
                    // set to null, so it is answered only once.
                    if (activity9.filePathCallback != null) {
                        activity9.filePathCallback.onReceiveValue(new Uri[0]);
                        activity9.filePathCallback = null;
                    }
                } catch (Exception unused9) {
                }
            }
            return;

            case 16: {
                loadNoteContent();
                return;
            }

            case 17: {
                MainActivity activity10 = (MainActivity) target;
                Runnable[] runnable9 = (Runnable[])extra1;
                ActionMode actionMode = (ActionMode)extra2;

                // Cancels the actionModeHandler repost held in runnable9[0].
                activity10.actionModeHandler.removeCallbacks(runnable9[0]);

                // With no selected text the action mode menu is left as it was.
                if (activity10.selectedText != null && !activity10.selectedText.isEmpty()) {
                    // The menu is cleared, then four items are added in this order: note, copy,
                    // share and search. Each gets an ActionMenuClickListener whose code runs from
                    // 0 to 3 in the same order.
                    actionMode.getMenu().clear();
                    Menu menu = actionMode.getMenu();
                    menu.clear();
                    menu.add(activity10.getString(R.string.tomynote)).setEnabled(true).setVisible(true).setOnMenuItemClickListener(new ActionMenuClickListener(activity10, actionMode, 0));
                    menu.add(activity10.getString(R.string.copytext0)).setEnabled(true).setVisible(true).setOnMenuItemClickListener(new ActionMenuClickListener(activity10, actionMode, 1));
                    menu.add(activity10.getString(R.string.sharetext0)).setEnabled(true).setVisible(true).setOnMenuItemClickListener(new ActionMenuClickListener(activity10, actionMode, 2));
                    menu.add(activity10.getString(R.string.searchg)).setEnabled(true).setVisible(true).setOnMenuItemClickListener(new ActionMenuClickListener(activity10, actionMode, 3));
                }
            }
            return;

            case 18: {
                MainActivity activity11 = (MainActivity) target;
                FrameLayout frameLayout = (FrameLayout)extra1;
                String str3 = (String)extra2;

                // Open overlays are closed before the notice bar appears.
                activity11.closeOverlays();

                String string = activity11.getString(R.string.Gallary);
                // The bar is attached to frameLayout with the message from extra2. Its action is
                // labelled with R.string.Gallary and handled by ActionClickListener 2.
                NoticeBar f = NoticeBar.make(frameLayout, str3, 6000);

                ActionClickListener actionListener = new ActionClickListener(activity11, 2);
                f.setAction(string, actionListener);

                // Background, margins and show share one try, so a failure in them leaves the bar
                // unshown. Text styling has its own inner try and does not block showing.
                try {
                    NoticeBarLayout i2 = f.view;
                    i2.setBackgroundColor(Color.parseColor("#FFFFFC"));

                    try {
                        TextView snackbarText = (TextView)i2.findViewById(R.id.snackbar_text);
                        snackbarText.setTextSize(11.0f);
                        // -16777216 is the ARGB value 0xFF000000, opaque black.
                        snackbarText.setTextColor(-16777216);
                        ((TextView)i2.findViewById(R.id.snackbar_action)).setTextColor(Color.parseColor("#03A9F4"));
                    } catch (Exception unused9) {
                    }

                    LinearLayout.LayoutParams layoutParamsLl = new LinearLayout.LayoutParams(-1, -2);
                    // The top margin is the screen height minus three and a half bar heights. With
                    // screenHeight 2000 and barHeight 120 that is 2000 - 420 = 1580 pixels; the
                    // side margins are 9 pixels each.
                    int marParams = (int)((float)activity11.screenHeight - ((float)activity11.barHeight * 3.5f));
                    layoutParamsLl.setMargins(9, marParams, 9, 0);
                    i2.setLayoutParams(layoutParamsLl);

                    f.show();
                } catch (Exception unused10) {
                }
            }
            return;

            case 19: {
                MainActivity activity12 = (MainActivity) target;
                Runnable[] runnable10 = (Runnable[])extra1;
                File file2 = (File)extra2;

                // Cancels the thumbnailHandler repost before the worker starts.
                activity12.thumbnailHandler.removeCallbacks(runnable10[0]);

                // TaskRunnable mode 12 gets the current pageBitmap, the target file, and a holder
                // array whose slot refers to the task itself. It runs on a new thread.
                Runnable[] runnable11 = new Runnable[1];
                runnable11[0] = new TaskRunnable(
                    activity12, new WeakReference<>(activity12), activity12.pageBitmap, file2, runnable11, 12
                );

                Thread thread = new Thread(runnable11[0]);
                thread.start();
            }
            return;

            case 20: {
                updateDownloadViews();
                return;
            }

            case 21: {
                MainActivity activity = (MainActivity) target;
                String str = (String)extra1;
                WebView webView2 = (WebView)extra2;

                // URLs containing the checked host get a fixed Referer header. They get a Cookie
                // header only when the URL also contains "mp4" and the cookie lookup is non-empty.
                // Other URLs send a Cookie header alone, and only when cookies exist.
                if (str.contains("tiktok.com")) {
                    Map<String, String> extraHeadersT = new HashMap<>();
                    extraHeadersT.put("Referer", "https://www.tiktok.com/");
                    if (str.contains("mp4")) {
                        boolean zIsEmpty = true;
                        String cookies1 = MainActivity.getCookies(str);
                        // zIsEmpty starts true and flips only for a non-empty cookie string, so no
                        // empty Cookie header is ever added.
                        if ((!cookies1.isEmpty())) {
                            zIsEmpty = false;
                        }
                        if (!zIsEmpty) {
                            extraHeadersT.put("Cookie", cookies1);
                        }
                    }
                    webView2.loadUrl(str, extraHeadersT);
                } else {
                    Map<String, String> extraHeadersN = new HashMap<>();
                    String cookies3 = MainActivity.getCookies(str);
                    if ((!cookies3.isEmpty())) {
                        extraHeadersN.put("Cookie", cookies3);
                        webView2.loadUrl(str, extraHeadersN);
                    } else {
                        // Without cookies the plain loadUrl overload is used, sending no extra
                        // headers.
                        webView2.loadUrl(str);
                    }
                }

                // Here the handler is cleared after the load has started, not before it.
                activity.mediaLoadHandler.removeCallbacksAndMessages(null);
            }
            return;

            case 22: {
                showPageMenu();
            }
            return;

            case 23: {
                MainActivity activity = (MainActivity)target;
                Runnable[] runnableS = (Runnable[])extra1;
                CCWebView webView = (CCWebView)extra2;
                Runnable runnableD;

                // clearHandler first drops runnableS[0] and later carries the follow-up.
                // BrowserTaskRunnable mode 0 receives the same holder array.
                Handler handlerU = activity.clearHandler;
                handlerU.removeCallbacks(runnableS[0]);
                // The page is first loaded with clearUrl. 200 ms later BrowserTaskRunnable continues
                // the clear, which gives the load time to begin.
                webView.loadUrl(activity.clearUrl);

                runnableD = new BrowserTaskRunnable(activity, runnableS, 0);

                handlerU.postDelayed(runnableD, 200L);
                return;
            }
            case 24: {
                MainActivity activity13 = (MainActivity) target;
                TextView clearTabDialogText = (TextView) extra1;
                ImageView clearTabDialogIcon = (ImageView) extra2;

                // Clears every pending step on inputFocusHandler before the input views change.
                activity13.inputFocusHandler.removeCallbacksAndMessages(null);

                try {
                    LinearLayout linearTab;
                    WeakReference<LinearLayout> weakLinearTab = activity13.tabBarRef;
                    if (weakLinearTab != null && (linearTab = weakLinearTab.get()) != null) {
                        // The tab strip stays visible only with two or more tabs; with one tab it
                        // is hidden.
                        if (activity13.tabs.size() > 1) {
                            linearTab.setVisibility(0);
                        } else {
                            linearTab.setVisibility(8);
                        }

                        RelativeLayout linearSearchUp;
                        WeakReference<RelativeLayout> weakLinearSearchUp = activity13.searchUpRef;
                        // The search-up bar is hidden only when the tab strip could still be
                        // reached, because this test is nested inside the tab-strip branch.
                        if (weakLinearSearchUp != null && (linearSearchUp = weakLinearSearchUp.get()) != null) {
                            linearSearchUp.setVisibility(8);
                        }
                    }
                } catch (Exception unused22) {
                }

                try {
                    // While urlInputActive is false, this block hides the nav button and selects
                    // the text, then sets the flag. Later runs skip it as long as the flag stays
                    // true.
                    if (!activity13.urlInputActive) {
                        if (activity13.navButtonShown) {
                            ImageView imbNav;
                            WeakReference<? extends ImageView> weakNav = activity13.navButtonRef;
                            if (weakNav != null && (imbNav = weakNav.get()) != null) {
                                imbNav.setVisibility(8);
                                activity13.navButtonShown = false;
                            }
                        }

                        String str12 = activity13.getInputText();
                        // With text already in the field, the home button is shown and the whole
                        // text is selected so typing replaces it. For example, a 22-character URL
                        // gets selection 0 to 22.
                        if (!str12.isEmpty()) {
                            if (!activity13.homeButtonShown) {
                                ImageView imbHome;
                                WeakReference<ImageView> weakHome = activity13.homeButtonRef;
                                if (weakHome != null && (imbHome = weakHome.get()) != null) {
                                    imbHome.setVisibility(0);
                                    activity13.homeButtonShown = true;
                                }
                            }

                            EditText etInputUrl;
                            WeakReference<EditText> etInputUrlW = activity13.urlInputRef;
                            if (etInputUrlW != null && (etInputUrl = etInputUrlW.get()) != null) {
                                etInputUrl.setSelection(0, str12.length());
                            }
                        }

                        activity13.urlInputActive = true;
                    }
                } catch (Exception unused24) {
                }

                EditText etInputUrl2;
                WeakReference<EditText> weakEtInputUrl2 = activity13.urlInputRef;
                // Focus and a visible cursor are requested on every run, not just the first.
                if (weakEtInputUrl2 != null && (etInputUrl2 = weakEtInputUrl2.get()) != null) {
                    etInputUrl2.requestFocus();
                    etInputUrl2.setCursorVisible(true);
                }

                LinearLayout clearTabDialogA;
                WeakReference<LinearLayout> weakClearDialog = activity13.suggestionPanelRef;
                // When the suggestion panel was never built or its view was collected,
                // createInputPanel builds it and this step ends. The label, icon, clear button and
                // panel flag below are left untouched.
                if (weakClearDialog == null || (clearTabDialogA = weakClearDialog.get()) == null) {
                    activity13.createInputPanel();
                    return;
                }

                try {
                    // The text label is shown, the icon hidden and the clear button shown; a
                    // failure here does not stop the panel update below.
                    clearTabDialogText.setVisibility(0);
                    clearTabDialogIcon.setVisibility(8);

                    ImageView imbClearInputUrlW;
                    WeakReference<ImageView> clearInputUrl = activity13.clearInputButtonRef;
                    if (clearInputUrl != null && (imbClearInputUrlW = clearInputUrl.get()) != null) {
                        imbClearInputUrlW.setVisibility(0);
                    }
                } catch (Exception unused25) {
                }

                // Marks the panel open and refreshes it. An empty field also asks for suggestions
                // with an empty query.
                activity13.inputPanelOpen = true;
                activity13.updateInputPanel();
                if (activity13.getInputText().isEmpty()) {
                    activity13.showSuggestions("");
                }
                return;
            }

            case 25:
                onUrlInputChanged();
                return;

            case 26:
                scanAndCleanupFiles();
                return;

            case 27: {
                DownloadTask2 downloadTask2_6 = (DownloadTask2) target;
                WeakReference weakReferenceX = (WeakReference)extra1;
                Runnable[] runnableUpdateUi = (Runnable[])extra2;

                // RunnableTask 16 is posted on the activity's downloadHandler 20 ms later, only
                // while the weakly held activity exists.
                Activity activity = (Activity) weakReferenceX.get();
                if (activity != null) {
                    downloadTask2_6.activity.downloadHandler.postDelayed(new RunnableTask(16, downloadTask2_6, runnableUpdateUi), 20L);
                }
            }
            return;

            case 28: {
                updateDownloadProgress();
            }
            return;

            case 30:
        DownloadPr activity = owner;
        int action = this.action;
        // Each case first clears every pending callback on the handler that posted it. A repost
        // scheduled earlier on that handler is then dropped rather than run twice.
                // Refreshes the selection count label and the list adapter, marks the list as
                // having no items, and hides the progress bar. Each view step sits in its own try,
                // so one missing view does not stop the others.
                activity.menuHandler.removeCallbacksAndMessages(null);
                try {
                    if (activity.selectCountView != null) {
                        final TextView countTextView = activity.selectCountView.get();
                        if (countTextView != null) {
                            countTextView.setVisibility(View.VISIBLE);
                            final ArrayList<DownloadInfo> itemList = activity.downloadItems;
                            try {
                                // Zero or one item uses the singular resource: 0 gives "0 " plus
                                // R.string.file1, 1 gives "1 " plus file1, and 3 gives "3 " plus
                                // R.string.files.
                                String text = itemList.size() <= 1
                                    ? itemList.size() + " " + activity.getString(R.string.file1)
                                    : itemList.size() + " " + activity.getString(R.string.files);
                                countTextView.setText(text);
                            } catch (Exception ignored) {}
                        }
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (activity.adapterViewRef != null) {
                        final DownloadListAdapter secondView = activity.adapterViewRef.get();
                        if (secondView != null) {
                            secondView.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ignored) {
                }
                activity.noItems = true;
                try {
                    if (activity.unusedRef != null) {
                        final ProgressBar thirdView = activity.unusedRef.get();
                        if (thirdView != null) {
                            thirdView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 31:
                activity = owner;
                // Clears adHandler's queue. The lock test below runs only when menuClosed is set,
                // isLocked is true and the configured PIN is not "0000".
                activity.adHandler.removeCallbacksAndMessages(null);
                if (activity.menuClosed) {
                    if (activity.isLocked && !activity.defaultPin.equals("0000")) {
                        // Lock
                        android.content.SharedPreferences prefs = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                        long timestamp = Calendar.getInstance().getTimeInMillis();
                        long lastTimestamp = prefs.getLong("pausetime", timestamp);
                        // The lock applies once the time since the saved "pausetime" reaches
                        // lastTimestamp milliseconds. Paused 45000 ms ago with a threshold of
                        // 30000 locks; 10000 ms ago does not. A missing "pausetime" defaults to
                        // now, giving zero elapsed time.
                        boolean lock = timestamp - lastTimestamp >= activity.lastTimestamp;
                        // When the lock is not due yet, previewOpened is reset and no PIN pad is
                        // shown.
                        if (lock) {
                            try {
                                if (activity.pinDot9 != null) {
                                    final TextView pinDot9View = activity.pinDot9.get();
                                    if (pinDot9View != null) {
                                        // The fingerprint route is taken only when
                                        // isFingerprintAvailable returns true and adsLoaded is
                                        // set. Otherwise the label just asks for the PIN.
                                        if (activity.isFingerprintAvailable()) {
                                            FingerprintManager fm = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
                                            activity.initKeyStore();
                                            if (activity.adsLoaded) {

                                                try {
                                                    // The cipher is AES in CBC mode with PKCS7 padding,
                                                    // named through KeyProperties constants. A failure
                                                    // leaves the cipher field as it was.
                                                    activity.cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                                                            + KeyProperties.BLOCK_MODE_CBC + "/"
                                                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                                                } catch (Exception ignored) {}
                                                boolean vals = false;
                                                try {
                                                    // vals turns true only if loading the Android key
                                                    // store, fetching the key by its alias and
                                                    // initialising the cipher for encryption all
                                                    // succeed. Only then is authentication started with
                                                    // a CryptoObject wrapping that cipher.
                                                    activity.keyStore.load(null);
                                                    SecretKey key = (SecretKey) activity.keyStore.getKey("ifbrowser!print#00", null);
                                                    activity.cipher.init(Cipher.ENCRYPT_MODE, key);
                                                    vals = true;
                                                } catch (Exception ignored) {}
                                                if (vals) {
                                                    FingerprintManager.CryptoObject crypto;
                                                    crypto = new FingerprintManager.CryptoObject(activity.cipher);
                                                    new FingerprintAuthenticator(activity, activity, 0).startAuthentication(fm, crypto);
                                                }
                                                // The fingerprint prompt text is set whether or not
                                                // authentication could be started.
                                                pinDot9View.setText(activity.getString(R.string.enterpinf));
                                            } else pinDot9View.setText(activity.getString(R.string.enterpin));
                                        } else pinDot9View.setText(activity.getString(R.string.enterpin));
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            try {
                                // Action 3 maps to caseId 33, which shows the PIN pad; it is
                                // posted whenever the lock is due.
                                activity.postHandler.post(new DownloadTask(activity, 3));
                            } catch (Exception ignored) {}

                        } else activity.previewOpened = false;
                    }
                }
                // With ads enabled, a shown ad is rotated when AppLovin is ready. Otherwise, with
                // a network available, DownloadStateTask 1 starts on a new thread.
                if (activity.adsEnabled) {
                    if (activity.adShown && activity.applovinReady) {
                        activity.rotateAds();
                    } else if (activity.adsEnabled && activity.isNetworkAvailable()) {
                        try {
                            final WeakReference<DownloadPr> activityRef = new WeakReference<>(activity);
                            final Runnable runnable = new DownloadStateTask(activity, activityRef, 1);
                            new Thread(runnable).start();
                        } catch (Exception ignored) {}
                    }
                }
                // warningState is reset on every run of this case, locked or not.
                MusicService.warningState = 0;
                break;
            case 32:
                activity = owner;
                // Clears retryHandler before the screen is built.
                activity.retryHandler.removeCallbacksAndMessages(null);
                try {
                    if (Build.VERSION.SDK_INT >= 30) androidx.activity.q_2.a(activity);
                } catch (Exception ignored) {
                }
                try {
                    // Inflates download_preview and keeps the application context and the activity
                    // on the screen's fields for later steps.
                    activity.setContentView(R.layout.download_preview);
                    activity.appContext = activity.getApplicationContext();
                    activity.hostActivity = activity;
                    try {
                        Window ww = activity.getWindow();
                        // Both system bars get the same light colour. Translucency is cleared and
                        // system bar backgrounds are drawn so the colour actually shows.
                        if (ww != null) {
                            ww.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            ww.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            String thememode = "#FDFDFD";
                            ww.setStatusBarColor(Color.parseColor(thememode));
                            ww.setNavigationBarColor(Color.parseColor(thememode));
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        // The toolbar becomes the action bar, with a left arrow as navigation icon
                        // and a single-line, all-caps app name as its custom title.
                        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
                        activity.setSupportActionBar(toolbar);
                        ActionBar styler = activity.getSupportActionBar();
                        toolbar.setNavigationIcon(R.drawable.ic_left);
                        TextView addtextView2 = new TextView(activity.appContext);
                        addtextView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        addtextView2.setGravity(GravityCompat.START);
                        try {
                            // 16 sp is converted to pixels with the display metrics and set in
                            // pixel units, which matches setting 16 sp directly.
                            addtextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, activity.getResources().getDisplayMetrics()));
                        } catch (Exception ignored) {}
                        if (Build.VERSION.SDK_INT >= 26) {
                            try {
                                addtextView2.setTypeface(com.applovin.impl.adview.s.e(activity.getResources()));
                            } catch (Exception ignored) {
                            }
                        }
                        addtextView2.setSingleLine();
                        String string1 = activity.getString(R.string.appname);
                        addtextView2.setText(string1);
                        addtextView2.setAllCaps(true);
                        Pv.applyGradientText(addtextView2, string1);
                        // getSupportActionBar may return null; the title view is then built but
                        // never attached.
                        if (styler != null) {

                            styler.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

                            styler.setCustomView(addtextView2);
                        }
                    } catch (Exception ignored) {
                    }
                    // Views used by later steps are stored as WeakReferences. Case 30 reads
                    // selectCountView and unusedRef, both set here.
                    TextView statusView = activity.findViewById(R.id.statusView);
                    activity.selectCountView = new WeakReference<>(statusView);
                    ProgressBar progressBar = activity.findViewById(R.id.progressBar);
                    activity.unusedRef = new WeakReference<>(progressBar);
                    android.widget.ListView listView = activity.findViewById(R.id.listViewSelect);
                    activity.listViewRef = new WeakReference<>(listView);
                    android.widget.RelativeLayout layoutAD = activity.findViewById(R.id.adbord);
                    activity.adContainer = new WeakReference<>(layoutAD);
                    TextView adtextView = activity.findViewById(R.id.textAD);
                    activity.statusTextRef = new WeakReference<>(adtextView);
                    // urlList starts empty on each setup.
                    activity.urlList = new ArrayList<>();
                    try {
                        // errorCode holds a pixel height: the status bar height, or on API 29 32
                        // dp converted with the display density (88 px at density 2.75). It is 50
                        // before the calculation and 100 if the calculation fails or resources are
                        // missing.
                        activity.errorCode = 50;
                        if (Build.VERSION.SDK_INT != 29) {
                            activity.errorCode = MainActivity.getStatusBarHeight(activity);
                        } else {
                            Resources resources = activity.getResources();
                            if (resources != null) {
                                activity.errorCode = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics()));
                            } else
                                activity.errorCode = 100;
                        }
                    } catch (Exception ignored) {
                        activity.errorCode = 100;
                    }
                    // List clicks go to ItemClickListener3, which is handed the status view along
                    // with the activity.
                    listView.setOnItemClickListener(new ItemClickListener3(activity, statusView,0));
                    try {
                        Intent intent = activity.getIntent();
                        if (intent != null) {
                            BaseBundle extras = intent.getExtras();
                            if (extras != null) {
                                // A missing extra gives "", which skips the background load; only
                                // a non-empty value starts WebTask.
                                activity.mediaUrlList = extras.getString("VideoreceivedStr", "");
                                if (!activity.mediaUrlList.isEmpty()) {
                                    WeakReference<DownloadPr> activityRef = new WeakReference<>(activity);
                                    final Runnable runnable = new WebTask(activity, activityRef, statusView, progressBar,0);
                                    new Thread(runnable).start();
                                }
                            }
                        }
                    } catch (Exception ignored) {}
                    // The back callback is registered with the activity as lifecycle owner, so it
                    // is removed when the activity is destroyed.
                    androidx.fragment.app.e0_2 callback = new androidx.fragment.app.e0_2(1, activity, true);
                    activity.getOnBackPressedDispatcher().addCallback(activity, callback);
                } catch (Exception ignored) {}
                break;
            case 33:
                activity = owner;
                // Clears postHandler, the handler that case 31 posts this step on.
                activity.postHandler.removeCallbacksAndMessages(null);
                // The first call builds and wires the PIN pad from loginpage. Later calls find it
                // through adapterRef and only reset its state.
                if (activity.adapterRef == null) {
                    RelativeLayout login = activity.findViewById(R.id.loginpage);
                    if (login != null) {
                        // LayoutReadyListener is attached before setVisibility, so the layout pass
                        // caused by showing the pad reaches it.
                        login.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(activity,login,0));
                        login.setVisibility(View.VISIBLE);
                        activity.adapterRef = new WeakReference<>(login);
                        // Eight dot images and the label are kept as pinDot1 to pinDot9; pinDot9
                        // is the label that case 31 writes prompts into.
                        ImageView pin1View = activity.findViewById(R.id.circle1);
                        ImageView pin2View = activity.findViewById(R.id.circle2);
                        ImageView pin3View = activity.findViewById(R.id.circle3);
                        ImageView pin4View = activity.findViewById(R.id.circle4);
                        ImageView pin5View = activity.findViewById(R.id.circle5);
                        ImageView pin6View = activity.findViewById(R.id.circle6);
                        ImageView pin7View = activity.findViewById(R.id.circle7);
                        ImageView pin8View = activity.findViewById(R.id.circle8);
                        activity.pinDot1 = new WeakReference<>(pin1View);
                        activity.pinDot2 = new WeakReference<>(pin2View);
                        activity.pinDot3 = new WeakReference<>(pin3View);
                        activity.pinDot4 = new WeakReference<>(pin4View);
                        activity.pinDot5 = new WeakReference<>(pin5View);
                        activity.pinDot6 = new WeakReference<>(pin6View);
                        activity.pinDot7 = new WeakReference<>(pin7View);
                        activity.pinDot8 = new WeakReference<>(pin8View);
                        TextView loginTextView = activity.findViewById(R.id.loginlabel);
                        activity.pinDot9 = new WeakReference<>(loginTextView);
                        try {
                            String string2 = activity.getString(R.string.appname);
                            TextView loginLabel = activity.findViewById(R.id.logintext);
                            Pv.applyGradientText(loginLabel, string2);
                        } catch (Exception ignored) {
                        }
                        try {
                            // The label asks for a fingerprint only under the same test case 31
                            // uses: isFingerprintAvailable and adsLoaded.
                            if (activity.isFingerprintAvailable() && activity.adsLoaded) {
                                loginTextView.setText(activity.getString(R.string.enterpinf));
                            } else loginTextView.setText(activity.getString(R.string.enterpin));
                        } catch (Exception ignored) {
                        }
                        int key0 = R.id.in0;
                        int key1 = R.id.in1;
                        int key2 = R.id.in2;
                        int key3 = R.id.in3;
                        int key4 = R.id.in4;
                        int key5 = R.id.in5;
                        int key6 = R.id.in6;
                        int key7 = R.id.in7;
                        int key8 = R.id.in8;
                        int key9 = R.id.in9;
                        // Digit keys pass codes shifted by two: in0 sends 2, in1 sends 3, up to
                        // in8 sending 10, while in9 sends 0. finisha sends 1.
                        activity.findViewById(key0).setOnClickListener(new DownloadClickListener(activity,2));
                        activity.findViewById(key1).setOnClickListener(new DownloadClickListener(activity,3));
                        activity.findViewById(key2).setOnClickListener(new DownloadClickListener(activity,4));
                        activity.findViewById(key3).setOnClickListener(new DownloadClickListener(activity,5));
                        activity.findViewById(key4).setOnClickListener(new DownloadClickListener(activity,6));
                        activity.findViewById(key5).setOnClickListener(new DownloadClickListener(activity,7));
                        activity.findViewById(key6).setOnClickListener(new DownloadClickListener(activity,8));
                        activity.findViewById(key7).setOnClickListener(new DownloadClickListener(activity,9));
                        activity.findViewById(key8).setOnClickListener(new DownloadClickListener(activity,10));
                        activity.findViewById(key9).setOnClickListener(new DownloadClickListener(activity,0));
                        login.setOnTouchListener(new com.applovin.impl.adview.q_2(2));
                        int backKey = R.id.inback;
                        // The back key gets both a long-click listener and a CheckClickListener,
                        // each given the pad layout.
                        activity.findViewById(backKey).setOnLongClickListener(new LongClickActionListener(activity,login,0));
                        activity.findViewById(backKey).setOnClickListener(new CheckClickListener(0,activity,login));
                        activity.findViewById(R.id.finisha).setOnClickListener(new DownloadClickListener(activity,1));
                    }
                } else {
                    // If the pad view was collected it is not rebuilt; only the state below is
                    // reset.
                    RelativeLayout login = activity.adapterRef.get();
                    if (login != null) login.setVisibility(View.VISIBLE);
                    try {
                        if (activity.pinDot1 != null && activity.pinDot2 != null && activity.pinDot3 != null && activity.pinDot4 != null && activity.pinDot5 != null && activity.pinDot6 != null && activity.pinDot7 != null && activity.pinDot8 != null) {
                            ImageView pinDot1View = activity.pinDot1.get();
                            ImageView pinDot2View = activity.pinDot2.get();
                            ImageView pinDot3View = activity.pinDot3.get();
                            ImageView pinDot4View = activity.pinDot4.get();
                            ImageView pinDot5View = activity.pinDot5.get();
                            ImageView pinDot6View = activity.pinDot6.get();
                            ImageView pinDot7View = activity.pinDot7.get();
                            ImageView pinDot8View = activity.pinDot8.get();
                            if (pinDot1View != null && pinDot2View != null && pinDot3View != null && pinDot4View != null && pinDot5View != null && pinDot6View != null && pinDot7View != null && pinDot8View != null) {
                                // The reset shows ic_round in the first four dots and hides dots
                                // five to eight. pinInput is emptied even when the dot views are
                                // gone, so entry starts fresh.
                                pinDot1View.setImageResource(R.drawable.ic_round);
                                pinDot2View.setImageResource(R.drawable.ic_round);
                                pinDot3View.setImageResource(R.drawable.ic_round);
                                pinDot4View.setImageResource(R.drawable.ic_round);
                                pinDot5View.setVisibility(View.GONE);
                                pinDot6View.setVisibility(View.GONE);
                                pinDot7View.setVisibility(View.GONE);
                                pinDot8View.setVisibility(View.GONE);
                            }
                        }
                        activity.pinInput = "";
                    } catch (Exception ignored) {
                    }
                }
                // Both flags change on every run. menuClosed becomes false, so case 31 skips its
                // lock test until menuClosed is set again, and selectionMode becomes true.
                activity.menuClosed = false;
                activity.selectionMode = true;
                break;
            case 34:
                activity = owner;
                // Clears cleanupHandler's queue.
                activity.cleanupHandler.removeCallbacksAndMessages(null);
                try {
                    // Without a shown ad and with ads enabled, DownloadStateTask 4 starts on a new
                    // thread. If starting it throws, both ad references are cleared and adShown is
                    // reset. With an ad already shown, rotateAds runs instead.
                    if (!activity.adShown) {
                        if (activity.adsEnabled)
                            try {
                                final WeakReference<DownloadPr> activityRef = new WeakReference<>(activity);
                                final Runnable runnable = new DownloadStateTask(activity, activityRef, 4);
                                new Thread(runnable).start();
                            } catch (Exception ignored) {
                                activity.maxAdView = null;
                                activity.applovinAdLayout = null;
                                activity.adShown = false;
                            }
                    } else activity.rotateAds();
                    // While AppLovin is not ready and no load has failed, Unity Ads is initialised
                    // with DownloadPrInitListener, provided ads are enabled. After a failure,
                    // showApplovinAd is called instead.
                    if (!activity.applovinReady) {
                        if (!activity.adLoadFailed) {
                            if (activity.adsEnabled)
                                UnityAds.initialize(activity, activity.unityGameId, false, new DownloadPrInitListener(activity));
                        } else activity.showApplovinAd();
                    }
                } catch (Exception ignored) {}
                break;
            case 35:
                activity = owner;
                activity.cleanupHandler.removeCallbacksAndMessages(null);
                // Loads are throttled by the "ALoadedBanner" time in the ads preferences. With
                // timeoutSeconds 60 and the last load 45 s ago nothing happens; at 60 s or more a
                // load starts. A missing time reads as -1, so the first load passes.
                SharedPreferences prefs = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
                long last = prefs.getLong("ALoadedBanner", -1);
                long current = Calendar.getInstance().getTimeInMillis();
                if (current - last >= activity.timeoutSeconds * 1000L) {
                    MaxAdView adView;
                    // An existing view is reused from maxAdView, and a new one is made only when
                    // that field is null.
                    if (activity.maxAdView != null) {
                        adView = activity.maxAdView.get();
                    } else {
                        // Past the first page (pageIndex above 1) a 300 by 250 dp medium rectangle
                        // is made; otherwise a 320 by 50 dp banner. Both are sized with dpToPx.
                        if (activity.pageIndex > 1) {
                            adView = new MaxAdView("YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, activity);
                            int widthDp = AppLovinSdkUtils.dpToPx(activity, 300);
                            int heightDp = AppLovinSdkUtils.dpToPx(activity, 250);
                            adView.setLayoutParams(new LinearLayout.LayoutParams(widthDp, heightDp));
                        } else {
                            adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", activity);
                            int widthDp = AppLovinSdkUtils.dpToPx(activity, 320);
                            int heightDp = AppLovinSdkUtils.dpToPx(activity, 50);
                            adView.setLayoutParams(new LinearLayout.LayoutParams(widthDp, heightDp));
                        }
                        activity.maxAdView = new WeakReference<>(adView);
                    }
                    if (adView != null) {
                        LinearLayout adContainer;
                        if (activity.applovinAdLayout != null) {
                            adContainer = activity.applovinAdLayout.get();
                        } else {
                            adContainer = activity.findViewById(R.id.ApplovinBanner);
                            activity.applovinAdLayout = new WeakReference<>(adContainer);
                        }
                        // Old children are removed first, so the container holds only this ad
                        // view.
                        if (adContainer != null && adContainer.getChildCount() > 0) adContainer.removeAllViews();
                        if (adContainer != null) {
                            adContainer.addView(adView);
                            // The listener is set after the view is added and before loadAd, so
                            // the load results reach AdListener.
                            adView.setListener(new AdListener(activity,adContainer,0));
                            adView.loadAd();
                        }
                    }
                }
                break;
            case 36:
                activity = owner;
                // Clears progressHandler, then showItems runs; a failure inside it is absorbed.
                activity.progressHandler.removeCallbacksAndMessages(null);
                try {
                    activity.showItems();
                } catch (Exception ignored) {}
                break;
            case 37:
                activity = owner;
                activity.cleanupHandler.removeCallbacksAndMessages(null);
                SharedPreferences pref = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
                // Same throttle as case 35, keyed by "ULoadedBanner" in the same preferences file.
                long lastLoaded = pref.getLong("ULoadedBanner", -1);
                long now = Calendar.getInstance().getTimeInMillis();
                if (now - lastLoaded >= activity.timeoutSeconds * 1000L) {
                    BannerView bv;
                    if (activity.unityBannerView != null) {
                        bv = activity.unityBannerView.get();
                    } else {
                        // The Unity banner is created once with placement "Banner_Android" at 320
                        // by 50 and cached in unityBannerView.
                        bv = new BannerView(activity,"Banner_Android",new UnityBannerSize(320, 50));
                        activity.unityBannerView = new WeakReference<>(bv);
                    }
                    if (bv != null) {
                        LinearLayout adContainer;
                        if (activity.unityAdLayout != null) {
                            adContainer = activity.unityAdLayout.get();
                        } else {
                            adContainer = activity.findViewById(R.id.UnityBanner);
                            activity.unityAdLayout = new WeakReference<>(adContainer);
                        }
                        if (adContainer != null && adContainer.getChildCount() > 0) adContainer.removeAllViews();
                        if (adContainer != null) {
                            // In this case the listener is set before the view is added, and then
                            // the load starts.
                            bv.setListener(new BannerAdListener3(activity,adContainer));
                            adContainer.addView(bv);
                            bv.load();
                        }
                    }
                }
                break;

            case 38:
                activity = owner;
                // Clears scanHandler and starts DownloadStateTask 6 on a new thread.
                activity.scanHandler.removeCallbacksAndMessages(null);
                try {
                    final WeakReference<DownloadPr> activityRef = new WeakReference<>(activity);
                    final Runnable runnable = new DownloadStateTask(activity, activityRef, 6);
                    new Thread(runnable).start();
                } catch (Exception ignored) {}
                break;

            default : {
                // Any caseId without a case of its own, including 29 and values above 38, runs the
                // progress update led by the secondary download.
                updateDownloadProgressAlt();
            }
        }
    }

    /**
     * Splits an imported backup, read from the file descriptor, into sections stored on
     * MainActivity. It merges any note section into the notepad preferences, then schedules
     * ActivityActionRunnable 24 after 500 ms. Leading sections are cut at the tab-info and note
     * markers; trailing sections are cut at the input, ad-host-1, ad-host, home and history
     * markers.
     */
    private final void loadNoteContent() {
        MainActivity activity8 = (MainActivity) target;
        WeakReference activityRef4 = (WeakReference)extra1;
        ParcelFileDescriptor h2Pfd = (ParcelFileDescriptor)extra2;

        // Parsing and the follow-up post happen only while the activity behind activityRef4
        // exists.
        Activity activity9 = (Activity)activityRef4.get();

        if (activity9 != null) {
            try {
                // The whole file is read into one String. Every section is then cut from
                // importText, which shrinks after each marker.
                String hs = activity8.readDescriptor(h2Pfd).toString();
                // Each section field is reset before parsing, so a section missing from this file
                // ends up empty instead of keeping an earlier import's value.
                activity8.importText = hs;
                activity8.importTabInfo = "";
                activity8.importHistory = "";
                activity8.importHome = "";
                activity8.importAdHosts = "";
                activity8.importAdHosts1 = "";
                activity8.importInput = "";
                activity8.importNote = "";

                // An empty file skips all parsing but still schedules the next step.
                if (!hs.isEmpty()) {
                    try {
                        if (activity8.importText.contains("IfbTabinfoE")) {
                            // The text before the marker is the tab info, and parsing continues
                            // after it; 11 is the marker's length. For example,
                            // "abcIfbTabinfoEdef" gives tab info "abc" and remaining text "def".
                            int start = activity8.importText.indexOf("IfbTabinfoE");
                            activity8.importTabInfo = activity8.importText.substring(0, start);
                            activity8.importText = activity8.importText.substring(start + 11);
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        // The note is the text before its marker, and parsing continues after the
                        // marker. The bounds test keeps the substring start inside the text.
                        if (activity8.importText.contains("IfbrowserMynoteE/")) {
                            String noteStart = "IfbrowserMynoteE/";
                            int start = activity8.importText.indexOf(noteStart);
                            activity8.importNote = activity8.importText.substring(0, start);

                            if ((start + noteStart.length() > -1) && (start + noteStart.length() <= activity8.importText.length())) {
                                activity8.importText = activity8.importText.substring(start + noteStart.length());
                            }

                            String notePrefix = "/*";
                            String noteSuffix = "*/\n\n";

                            if (activity8.importNote.isEmpty()) {
                            } else {
                                // The note is merged into the notepad preferences file
                                // "ifbroswerpad" (mode 0, private) at the page chosen by Size,
                                // which defaults to 1. For example, Size 3 uses the keys
                                // "content3" and "newcontent3".
                                SharedPreferences sharedPreferences = activity8.getSharedPreferences("ifbroswerpad", 0);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                int sizeB = sharedPreferences.getInt("Size", 1);
                                String contentA = sharedPreferences.getString("content" + sizeB, "");
                                String newContentA = sharedPreferences.getString("newcontent" + sizeB, "         ");
                                // If the current page already contains the imported note, nothing
                                // is written, so importing the same backup twice does not stack
                                // copies.
                                if (contentA.contains(activity8.importNote)) {
                                } else {
                                    String accumulatedNote = notePrefix + activity8.getString(R.string.resda) + "...." + "\n" + activity8.importNote + "\n\n" + activity8.getString(R.string.resda) + noteSuffix
                                            + contentA;
                                    if ((accumulatedNote.getBytes().length / 1024) <= 500) {
                                        activity8.importNote = accumulatedNote;
                                    } else {
                                        activity8.importNote = notePrefix + activity8.getString(R.string.limit) + "*/" + "\n\n" + contentA;
                                    }
                                    editor.putString("content" + sizeB, activity8.importNote);
                                    // The cursor position is reset to the start, where the merged
                                    // text begins.
                                    editor.putInt("CurrentPosition", 0);

                                    // The default for newcontent is blank spaces, so an absent
                                    // entry trims to empty and is removed along with NewPosition.
                                    // A present entry is replaced by the merged note.
                                    if (newContentA.trim().isEmpty()) {
                                        editor.remove("newcontent" + sizeB);
                                        editor.remove("NewPosition");
                                    } else {
                                        editor.putString("newcontent" + sizeB, activity8.importNote);
                                        editor.putInt("NewPosition", 0);
                                    }

                                    // commit writes synchronously, before the remaining sections
                                    // are parsed.
                                    editor.commit();
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        // Trailing sections are cut from the end: input first, then ad hosts 1, ad
                        // hosts, home and history, each taking everything from its marker onward.
                        // A file therefore has to hold them as history, home, ad hosts, ad hosts
                        // 1, input. If input came before history, cutting input would take the
                        // history text with it.
                        if (activity8.importText.contains("---IFBrowserInPutBackup---\n")) {
                            String inputBckpCtrl = "---IFBrowserInPutBackup---\n";
                            int s = activity8.importText.indexOf(inputBckpCtrl);
                            activity8.importInput = activity8.importText.substring(s);
                            // replace removes every copy of the marker from the section, not only
                            // the leading one.
                            activity8.importInput = activity8.importInput.replace(inputBckpCtrl, "");
                            activity8.importText = activity8.importText.substring(0, s);
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        if (activity8.importText.contains("---IFBrowserAdHost1Backup---\n")) {
                            String midAdHostCtrl1 = "---IFBrowserAdHost1Backup---\n";
                            int s = activity8.importText.indexOf(midAdHostCtrl1);
                            activity8.importAdHosts1 = activity8.importText.substring(s);
                            // Remove control
                            activity8.importAdHosts1 = activity8.importAdHosts1.replace(midAdHostCtrl1, "");
                            // Store the truncated string
                            activity8.importText = activity8.importText.substring(0, s);
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        if (activity8.importText.contains("---IFBrowserAdHostBackup---\n")) {
                            String midAdHostCtrl = "---IFBrowserAdHostBackup---\n";

                            int s = activity8.importText.indexOf(midAdHostCtrl);
                            activity8.importAdHosts = activity8.importText.substring(s);
                            // Remove control
                            activity8.importAdHosts = activity8.importAdHosts.replace(midAdHostCtrl, "");
                            // Store the truncated string
                            activity8.importText = activity8.importText.substring(0, s);
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        if (activity8.importText.contains("---IFBrowserHomeBackup---\n")) {
                            String homeMidCtrl = "---IFBrowserHomeBackup---\n";
                            int s = activity8.importText.indexOf(homeMidCtrl);
                            activity8.importHome = activity8.importText.substring(s);
                            activity8.importHome = activity8.importHome.replace(homeMidCtrl, "");
                            activity8.importText = activity8.importText.substring(0, s);
                        }
                    } catch (Exception ignored) {
                    }

                    // The history cut has no try of its own. A failure here is caught by the outer
                    // try, and the next step is still scheduled.
                    if (activity8.importText.contains("---IFBrowserHistory---\n")) {
                        String histMidCtrl = "---IFBrowserHistory---\n";
                        int s = activity8.importText.indexOf(histMidCtrl);
                        activity8.importHistory = activity8.importText.substring(s);
                        activity8.importHistory = activity8.importHistory.replace(histMidCtrl, "");
                        activity8.importText = activity8.importText.substring(0, s);
                    }
                }
            } catch (Exception ignored) {
            }

            // Delay the next step
            activity8.importHandler.postDelayed(new ActivityActionRunnable(activity8, 24), 500L);
        }
    }

    /**
     * When more than one download is counted and the download popup is showing, fills the
     * secondary row, queue list, title and stop notice. Then, whatever the popup state, it
     * restarts the secondary download if its file name and URL are both set.
     */
    private final void updateDownloadViews() {
        MainActivity activity = (MainActivity) target;
        Runnable[] runnables = (Runnable[]) extra1;
        StringBuilder queueText = (StringBuilder) extra2;

        // Cancels the downloadHandler repost held in runnables[0].
        activity.downloadHandler.removeCallbacks(runnables[0]);

        // Popup details are refreshed only when downloadCount is above 1 and the download popup
        // exists and is showing.
        if (activity.downloadCount > 1) {
            try {
                WeakReference<PopupWindow> popupWindowRef = activity.downloadPopupRef;
                if ((popupWindowRef != null) && (popupWindowRef.get() != null) && ((PopupWindow) activity.downloadPopupRef.get()).isShowing()) {
                    WeakReference<RelativeLayout> relativeLayoutWeakRef = activity.secondaryRowRef;
                    if (relativeLayoutWeakRef != null) {
                        RelativeLayout vRL = relativeLayoutWeakRef.get();
                        if (vRL != null) {
                            vRL.setVisibility(View.VISIBLE);
                        }
                    }

                    WeakReference<ProgressBar> progressBarWeakRef = activity.secondaryProgressRef;
                    if (progressBarWeakRef != null) {
                        ProgressBar progressBar = progressBarWeakRef.get();
                        if (progressBar != null) {
                            // The secondary bar is reset to 0 here. The progress steps in case 28
                            // and the default branch set it from real values.
                            progressBar.setProgress(0);
                        }
                    }

                    TextView textView;
                    try {
                        long bytesDone = activity.secondaryBytesDone;
                        // The size text reads "done/total" while bytes remain, such as
                        // formatSize(3145728) + "/" + formatSize(10485760). Once done reaches the
                        // total it is just formatSize(done).
                        String downloaded = (bytesDone < activity.secondaryTotal)
                                ? (MainActivity.formatSize(activity.secondaryBytesDone) + "/" + MainActivity.formatSize(activity.secondaryTotal))
                                : MainActivity.formatSize(bytesDone);

                        try {
                            WeakReference<TextView> textViewWeakRef = activity.secondaryNameRef;
                            if (textViewWeakRef != null) {
                                textView = textViewWeakRef.get();
                                if (textView != null) {
                                    textView.setText(activity.secondaryFileName);
                                }
                            }
                        } catch (Exception ignored) {}

                        WeakReference<TextView> textViewWeakRef2 = activity.secondarySizeRef;
                        if (textViewWeakRef2 != null) {
                            textView = textViewWeakRef2.get();
                            if (textView != null) {
                                textView.setText(downloaded);
                            }
                        }
                    } catch (Exception ignored) {}

                    try {
                        WeakReference<TextView> textViewWeakRef = activity.queueListRef;
                        if (textViewWeakRef != null) {
                            textView = textViewWeakRef.get();
                            if (textView != null) {
                                // queueText comes from extra2 and is shown unchanged.
                                textView.setText(queueText.toString());
                            }
                        }
                    } catch (Exception ignored) {}

                    try {
                        textView = activity.downloadTitleRef.get();
                        if (textView != null) {
                            // The title shows the download count in brackets. In segmented mode
                            // with exactly one download it shows segments done over total instead,
                            // such as "[12/40]".
                            if (!activity.segmentedMode) {
                                textView.setText(activity.getString(R.string.download) + " [" + activity.downloadCount + "]");
                            } else {
                                String activeDl = activity.downloadCount + "";
                                if (activity.downloadCount == 1) {
                                    activeDl = activity.primarySegmentsDone + "/" + activity.primaryTotal;
                                }
                                textView.setText(activity.getString(R.string.download) + " [" + activeDl + "]");
                            }
                        }
                    } catch (Exception ignored) {}

                    try {
                        // A pending stop notice is used once: the field is emptied and the stop
                        // button text is set to R.string.stpdl.
                        if ((!activity.pendingStopNotice.isEmpty())) {
                            activity.pendingStopNotice = "";
                            WeakReference<TextView> textViewWeakRef = activity.stopButtonRef;
                            if (textViewWeakRef != null) {
                                textView = textViewWeakRef.get();
                                if (textView != null) {
                                    textView.setText(activity.getString(R.string.stpdl));
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Restart the second download when its name and address are known.
        String fileName = activity.secondaryFileName;
        // This restart does not depend on the popup. Whenever the secondary file name and URL are
        // both non-empty, resumeSecondaryDownload is called with the stored info.
        if (fileName != null && !fileName.isEmpty()) {
            String url = activity.secondaryUrl;
            if (url != null && !url.isEmpty()) {
                try {
                    activity.resumeSecondaryDownload(activity.secondaryUrl, activity.secondaryFileName, activity.secondaryDownloadInfo);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Shows the page menu popup under the view in extra1, for the page token in extra2. Optional
     * rows are made visible only when they apply, and each sits in its own try, so a failure in
     * one leaves the rest of the menu working.
     */
    private final void showPageMenu() {
        MainActivity activity4 = (MainActivity) this.target;
        View v = (View)extra1;
        String token = (String)extra2;

        // Clears menuHandler before the menu is built.
        activity4.menuHandler.removeCallbacksAndMessages(null);

        try {
            LayoutInflater m = (LayoutInflater) activity4.getSystemService("layout_inflater");
            View customView = m.inflate(R.layout.favor, null);
            // The popup wraps its content, is focusable, and is kept on pageMenuRef.
            PopupWindow popupWindow = new PopupWindow(customView, -2, -2, true);

            activity4.pageMenuRef = new WeakReference<>(popupWindow);
            popupWindow.showAsDropDown(v, 0, 0);

            try {
                String paste = activity4.getClipboardText();
                // The paste row is left out only when the clipboard text is empty on API levels
                // below 35. From API 35 it is shown even with empty text.
                boolean pasteA = (paste.isEmpty() && Build.VERSION.SDK_INT < 35);
                if (!pasteA) {
                    RelativeLayout rLayout = (RelativeLayout)customView.findViewById(R.id.paste);
                    rLayout.setVisibility(0);
                    rLayout.setOnClickListener(new PopupActionListener(2, popupWindow, activity4, paste));
                }
            } catch (Exception e) {
                // Do nothing.
            }

            // If in desktop mode, mark it.
            try {
                // In desktop mode the view-mode row offers the mobile version, with its icon and
                // label swapped.
                if (activity4.desktopMode) {
                    ((ImageView)customView.findViewById(R.id.iviewmode)).setImageResource(R.drawable.icmobileb);
                    ((TextView)customView.findViewById(R.id.tviewmode)).setText(activity4.getString(R.string.Mobilever));
                }
                // The fullscreen row appears when fullscreen is not active, or while active when
                // showFullScreenOption is set.
                if (((!activity4.fullScreenActive) || activity4.showFullScreenOption)) {
                    customView.findViewById(R.id.lfullscr).setVisibility(0);
                    customView.findViewById(R.id.lfullscr).setOnClickListener(new PopupMenuClickListener2(activity4, popupWindow, 3));
                }
            } catch (Exception e) {
                // Do nothing.
            }

            // Add page to homescreen.
            try {
                // The add-to-home-screen row is offered only on API 26 or later.
                if (Build.VERSION.SDK_INT >= 26) {
                    RelativeLayout addtoscr = (RelativeLayout) customView.findViewById(R.id.addtoscr);
                    addtoscr.setVisibility(0);
                    addtoscr.setOnClickListener(new PopupActionListener(5, popupWindow, activity4, token));
                }
            } catch (Exception e) {
                // Do nothing.
            }

            // Add to speed dial.
            try {
                // Speed dial and bookmark lists are newline-separated strings, so the token plus
                // "\n" is tested. A token not yet in speed dial gets the add row.
                if (!activity4.speedDialList.contains(token + "\n")) {
                    RelativeLayout addtohomea = (RelativeLayout) customView.findViewById(R.id.addtohomea);
                    addtohomea.setVisibility(0);
                    addtohomea.setOnClickListener(new PopupActionListener(6, popupWindow, activity4, token));
                }
            } catch (Exception e) {
                // Do nothing.
            }

            // Add to bookmarks.
            try {
                // Bookmarked pages get the remove row (code 8) instead of the add row (code 7).
                if (!activity4.bookmarkList.contains(token + "\n")) {
                    RelativeLayout addtobmark = (RelativeLayout) customView.findViewById(R.id.addtobmark);
                    addtobmark.setVisibility(0);
                    addtobmark.setOnClickListener(new PopupActionListener(7, popupWindow, activity4, token));
                } else {
                    // Show a 'Remove bookmark' icon/option.
                    RelativeLayout removebmark = (RelativeLayout) customView.findViewById(R.id.removebmark);
                    removebmark.setVisibility(0);
                    removebmark.setOnClickListener(new PopupActionListener(8, popupWindow, activity4, token));
                }
            } catch (Exception e) {
                // Do nothing.
            }

            // The rows below are always wired. PopupMenuClickListener2 codes 0 to 5 and
            // PopupActionListener codes 2 to 10 each pick one action.
            customView.findViewById(R.id.reload).setOnClickListener(new PopupMenuClickListener2(activity4, popupWindow, 4));
            customView.findViewById(R.id.translate).setOnClickListener(new PopupActionListener(9, popupWindow, activity4, token));
            customView.findViewById(R.id.share).setOnClickListener(new PopupActionListener(10, popupWindow, activity4, token));
            customView.findViewById(R.id.findinps).setOnClickListener(new PopupMenuClickListener2(activity4, popupWindow, 5));
            customView.findViewById(R.id.copypagetext).setOnClickListener(new PopupMenuClickListener2(activity4, popupWindow, 0));
            customView.findViewById(R.id.viewmode).setOnClickListener(new PopupMenuClickListener2(activity4, popupWindow, 1));
            customView.findViewById(R.id.historyh).setOnClickListener(new PopupMenuClickListener2(activity4, popupWindow, 2));

            // One of block and unblock is always shown, depending on isBlockedLink. Here they save
            // the page and share the link, so their labels say so (favor.xml's are the pager's).
            if (activity4.isBlockedLink(token)) {
                RelativeLayout r1_1rl2 = (RelativeLayout)customView.findViewById(R.id.unBlockLink);
                r1_1rl2.setVisibility(0);
                ((TextView) r1_1rl2.getChildAt(0)).setText("Save page");
                r1_1rl2.setOnClickListener(new PopupActionListener(3, popupWindow, activity4, token));
            } else {
                RelativeLayout veRL03 = (RelativeLayout)customView.findViewById(R.id.BlockLink);
                veRL03.setVisibility(0);
                ((TextView) veRL03.getChildAt(0)).setText("Share link");
                veRL03.setOnClickListener(new PopupActionListener(4, popupWindow, activity4, token));
            }
        } catch (Exception e) {
            // Do nothing.
        }
    }

    /**
     * Refreshes URL suggestions as the input text changes, after cancelling the queued repost of
     * this step.
     */
    private final void onUrlInputChanged() {
        SearchTextWatcher searchTextWatcher = (SearchTextWatcher)target;
        Runnable[] runnableX = (Runnable[])extra1;
        Editable editable = (Editable)extra2;

        MainActivity activity = searchTextWatcher.activity;
        // Cancels the suggestionHandler repost held in runnableX[0].
        activity.suggestionHandler.removeCallbacks(runnableX[0]);

        // Nothing happens while the URL input is inactive, suggestions are disabled, or no text
        // object was passed.
        if (!activity.urlInputActive || activity.suggestionsDisabled || editable == null) {
        } else {
            try {
                String strT = String.valueOf(editable);
                if (strT.length() > 0) {
                    boolean hs1 = strT.equals("h") || strT.equals("ht") || strT.equals("htt") || strT.equals("http") || strT.equals("http:") || strT.equals("http:/") || strT.equals("https") || strT.equals("https:") || strT.equals("https:/") || strT.equals("w") || strT.equals("ww") || strT.equals("www");
                    if (!hs1) {
                        activity.showSuggestions(MainActivity.normalizeUrl(strT));
                    } else {
                        activity.showSuggestions("");
                    }
                } else {
                    activity.showSuggestions("");
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * After a save, asks the media scanner to index the saved file. If a mux run is pending, it
     * deletes every file named in Muxlist.txt and the list itself. Finally it posts RunnableTask
     * 15 after 100 ms.
     */
    private final void scanAndCleanupFiles() {
        DownloadTask2 downloadTask2_4 = (DownloadTask2) target;
        WeakReference weakReferenceX2 = (WeakReference)extra1;
        Runnable[] runnableArrayA = (Runnable[]) extra2;

        MainActivity activity = downloadTask2_4.activity;
        // All of this, including the follow-up post, runs only while the weakly held activity
        // exists.
        Activity activity2 = (Activity)weakReferenceX2.get();

        if (activity2 != null) {
            try {
                // The scan broadcast is sent only for an existing file.
                // MediaScannerConnection.scanFile is called with the path either way.
                if(activity.savedFileReady) {
                    try {
                        File file4 = new File(activity.savedFilePath);
                        if (file4.exists()) {
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(Uri.fromFile(file4));
                            activity.sendBroadcast(intent);
                        }
                        MediaScannerConnection.scanFile(activity, new String[]{activity.savedFilePath}, null, null);
                    } catch (Exception unused) {
                    }
                }

                // muxPending is cleared on both paths, so the cleanup runs at most once per
                // pending mux.
                if (!activity.muxPending || !activity.savedFileReady) {
                    activity.muxPending = false;
                } else {
                    activity.muxPending = false;

                    // Muxlist.txt in the app's files directory holds one entry per line, in the
                    // form "output * source".
                    String filesDir = activity.getFilesDir() + "/Muxlist.txt";
                    String fileContents = MainActivity.readFile(filesDir);

                    // The list is processed only when it holds at least one " * " separator and
                    // one newline. A single line without a trailing newline is skipped, but the
                    // list file is still deleted below.
                    if ((fileContents != null) && (fileContents.contains(" * ")) && (fileContents.contains("\n"))) {
                        String[] muxedFileList = fileContents.split("\n");
                        int filesLength = muxedFileList.length;

                        if (filesLength > 0) {
                            for (int i = 0; i < filesLength; i++) {
                                try {
                                    String oneLine = muxedFileList[i];
                                    // For "/a/out.mp4 * /a/in.ts", idx is 10, the output is
                                    // "/a/out.mp4" and the source starts at idx + 3, "/a/in.ts".
                                    // Each of the two is deleted when it exists and is not a
                                    // folder.
                                    int idx = oneLine.indexOf(" * ");

                                    if (idx > -1) {
                                        String oneFile = oneLine.substring(0, idx);
                                        String sourceFile = oneLine.substring(idx + 3);
                                        File fileSource = new File(sourceFile);
                                        if ((fileSource.exists()) && (!fileSource.isDirectory())) {
                                            try {
                                                fileSource.delete();
                                            } catch (Exception unused3) {
                                            }
                                        }
                                        File fileMuxed = new File(oneFile);
                                        if ((fileMuxed.exists()) && (!fileMuxed.isDirectory())) {
                                            fileMuxed.delete();
                                        }
                                    }
                                } catch (Exception unused4) {
                                }
                            }
                        }
                    }

                    // The list file is removed after its lines are processed.
                    File xFiles = new File(filesDir);
                    if ((xFiles.exists()) && (!xFiles.isDirectory())) {
                        xFiles.delete();
                    }
                }
            }	catch (Exception unused5) {
            }

            // RunnableTask 15 gets the same runnable holder array and is posted on scanHandler.
            activity.scanHandler.postDelayed(new RunnableTask(15, downloadTask2_4, runnableArrayA), 100L);
        }
    }

    /**
     * Refreshes the download views with the primary download in the lead: the main progress bar,
     * and while the download popup shows, the title, both rows, the queue list and the stop
     * notice. The download button label is refreshed last. The percentage comes from
     * numArrayIS2[0].
     */
    private final void updateDownloadProgress() {
        MainActivity activity4;
        ArrayList arrayList5;
        StringBuilder sb;

        DownloadTask2 activity12 = (DownloadTask2) target;
        Runnable[] runnable4 = (Runnable[]) extra1;
        Integer[] numArrayIS2 = (Integer[]) extra2;

        activity4 = activity12.activity;
        // Cancels the downloadHandler repost held in runnable4[0].
        activity4.downloadHandler.removeCallbacks(runnable4[0]);

        ProgressBar progressBar;
        WeakReference<ProgressBar> progressBarWeakRef = activity4.progressBarRef;

        // progressBarRef itself is dereferenced without a null test, so this step expects it to be
        // assigned. A collected bar only skips the bar update.
        progressBar = progressBarWeakRef.get();
        if (progressBar != null) {
            try {
                // The main bar shows the percentage while either download is active, and 0 when
                // neither is.
                if ((!activity4.primaryActive) && (!activity4.secondaryActive)) {
                    progressBar.setProgress(0);
                } else {
                    progressBar.setProgress(numArrayIS2[0]);
                }
            } catch (Exception ignored) {}
        }

        try {
            WeakReference<PopupWindow> popupWindowRef = activity4.downloadPopupRef;
            // Everything in this block needs the popup to exist and be showing.
            if ((popupWindowRef != null) && (popupWindowRef.get() != null) && ((PopupWindow) activity4.downloadPopupRef.get()).isShowing()) {
                try {
                    WeakReference<ProgressBar> weakReference2 = activity4.primaryProgressRef;
                    if (weakReference2 != null) {
                        ProgressBar progressBar2 = weakReference2.get();
                        if (progressBar2 != null) {
                            progressBar2.setProgress(numArrayIS2[0]);
                        }
                    }
                } catch (Exception ignored) {}

                TextView textView;
                try {
                    WeakReference<TextView> weakReference21 = activity4.downloadTitleRef;
                    if (weakReference21 != null) {
                        textView = weakReference21.get();
                        if (textView != null) {
                            boolean popupDlFlg1 = activity4.segmentedMode;
                            if (!popupDlFlg1) {
                                textView.setText(activity4.getString(R.string.download) + " [" + activity4.downloadCount + "]");
                            } else {
                                String activeDl = activity4.downloadCount + "";
                                if (activity4.downloadCount == 1) {
                                    activeDl = activity4.primarySegmentsDone + "/" + activity4.primaryTotal;
                                }
                                textView.setText(activity4.getString(R.string.download) + " [" + activeDl + "]");
                            }
                        }
                    }
                } catch (Exception ignored) {}

                WeakReference<RelativeLayout> relativeLayoutWeakRef;
                RelativeLayout vRL;
                relativeLayoutWeakRef = activity4.primaryRowRef;
                if (relativeLayoutWeakRef != null) {
                    vRL = relativeLayoutWeakRef.get();
                    if (vRL != null) {
                        // The primary row is made visible on every update while the popup is open.
                        // The secondary row is filled only when secondaryActive.
                        vRL.setVisibility(View.VISIBLE);
                    }
                }

                try {
                    String downloaded;
                    if (!activity4.segmentedMode) {
                        int progressBarValue = activity4.primaryTotal;
                        // Non-segmented size text is "done/total" only when the total is known,
                        // positive and not yet reached. A total of 0 or a finished download shows
                        // done alone.
                        downloaded = ((progressBarValue > 0) && (activity4.primaryBytesDone < progressBarValue)) ? (MainActivity.formatSize(activity4.primaryBytesDone) + "/" + MainActivity.formatSize(activity4.primaryTotal)) : //noinspection DataFlowIssue
                                MainActivity.formatSize(activity4.primaryBytesDone);
                    } else {
                        // Segmented mode shows a whole percentage of segments: 12 of 40 gives 30%.
                        // A primaryTotal of 0 throws here, and the catch skips the name and size
                        // text.
                        downloaded = (activity4.primarySegmentsDone * 100 / activity4.primaryTotal) + "%";
                    }

                    String size = activity4.primaryFileName;
                    // Name and size are written only when a primary file name is set.
                    if (size != null) {
                        try {
                            WeakReference<TextView> textViewWeakRef = activity4.primaryNameRef;
                            if ((textViewWeakRef != null)) {
                                textView = textViewWeakRef.get();
                                if (textView != null) {
                                    textView.setText(size);
                                }
                            }
                        } catch (Exception ignored) {}

                        WeakReference<TextView> textViewWeakRef2 = activity4.primarySizeRef;
                        if (textViewWeakRef2 != null) {
                            textView = textViewWeakRef2.get();
                            if (textView != null) {
                                textView.setText(downloaded);
                            }
                        }
                    }
                } catch (Exception ignored) {}

                if (activity4.secondaryActive) {
                    try {
                        String downloaded;
                        long progressBarValue = activity4.secondaryTotal;
                        //noinspection DataFlowIssue
                        downloaded = ((progressBarValue > 0L)
                                && (activity4.secondaryBytesDone < progressBarValue)) ? (MainActivity.formatSize(activity4.secondaryBytesDone) + "/" + MainActivity.formatSize(activity4.secondaryTotal)) :
                                MainActivity.formatSize(activity4.secondaryBytesDone);

                        try {
                            WeakReference<TextView> textViewWeakRef = activity4.secondaryNameRef;
                            if ((textViewWeakRef != null)) {
                                textView = textViewWeakRef.get();
                                if (textView != null) {
                                    textView.setText(activity4.secondaryFileName);
                                }
                            }
                        } catch (Exception ignored) {}

                        try {
                            WeakReference<TextView> textViewWeakRef2 = activity4.secondarySizeRef;
                            if ((textViewWeakRef2 != null)) {
                                textView = textViewWeakRef2.get();
                                if (textView != null) {
                                    textView.setText(downloaded);
                                }
                            }
                        } catch (Exception ignored) {}

                        progressBarWeakRef = activity4.secondaryProgressRef;
                        if (progressBarWeakRef != null) {
                            progressBar = progressBarWeakRef.get();
                            if (progressBar != null) {
                                progressBarValue = activity4.secondaryTotal;
                                // The secondary percentage is computed in long arithmetic: 256 of
                                // 1024 bytes gives 25, and a total of 0 shows 100.
                                progressBar.setProgress((progressBarValue > 0L) ? ((int) ((100 * activity4.secondaryBytesDone) / progressBarValue)) : 100);
                            }
                        }
                    } catch (Exception ignored) {}
                }

                // Each queued name becomes a line "+ name". An empty queue leaves the previous
                // text in place.
                arrayList5 = activity4.downloadQueue;

                try {
                    int size = arrayList5.size();
                    if (size > 0) {
                        sb = new StringBuilder();
                        for (int i = 0; i < size; i++) {
                            sb.append("+ ");
                            sb.append((String) arrayList5.get(i));
                            sb.append("\n");
                        }
                        if (sb.length() > 0) {
                            WeakReference<TextView> textViewWeakRef = activity4.queueListRef;
                            if (textViewWeakRef != null) {
                                textView = textViewWeakRef.get();
                                if (textView != null) {
                                    textView.setText(sb.toString());
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }

                try {
                    // Same one-time stop notice as in updateDownloadViews.
                    if ((!activity4.pendingStopNotice.isEmpty())) {
                        activity4.pendingStopNotice = "";
                        WeakReference<TextView> textViewWeakRef = activity4.stopButtonRef;
                        if (textViewWeakRef != null) {
                            textView = textViewWeakRef.get();
                            if (textView != null) {
                                textView.setText(activity4.getString(R.string.stpdl));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }

        try {
            TextView textView;
            // Outside segmented mode, the button shows the count on a second line when more than
            // one download runs. Otherwise it shows the percentage when it lies between 1 and 99
            // (for example "[42 %]"), and the count again in any other case. Segmented mode uses
            // the title's bracket form on one line.
            WeakReference<TextView> textViewWeakRef = activity4.downloadButtonRef;
            if (textViewWeakRef != null) {
                textView = textViewWeakRef.get();
                if (textView != null) {
                    if (!activity4.segmentedMode) {
                        if (activity4.downloadCount > 1) {
                            textView.setText(activity4.getString(R.string.download) + "\n[" + activity4.downloadCount + "]");
                        } else if ((activity4.downloadPercent > 0) && (activity4.downloadPercent < 100)) {
                            textView.setText(activity4.getString(R.string.download) + "\n[" + activity4.downloadPercent + " %]");
                        } else {
                            textView.setText(activity4.getString(R.string.download) + "\n[" + activity4.downloadCount + "]");
                        }
                    } else {
                        String activeDl = activity4.downloadCount + "";
                        if (activity4.downloadCount == 1) {
                            activeDl = activity4.primarySegmentsDone + "/" + activity4.primaryTotal;
                        }
                        textView.setText(activity4.getString(R.string.download) + " [" + activeDl + "]");
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same refresh as updateDownloadProgress, but led by the secondary download. numArrayIS2[0]
     * drives the main bar only while the secondary is active, and it always drives the secondary
     * popup bar. The primary row is filled only when primaryActive.
     */
    private final void updateDownloadProgressAlt() {
        MainActivity activity4;
        ArrayList arrayList5;
        StringBuilder sb;

        DownloadTask2 activity12 = (DownloadTask2) target;
        Runnable[] runnable4 = (Runnable[]) extra1;
        Integer[] numArrayIS2 = (Integer[]) extra2;

        activity4 = activity12.activity;
        activity4.downloadHandler.removeCallbacks(runnable4[0]);

        ProgressBar progressBar;
        WeakReference<ProgressBar> progressBarWeakRef = activity4.progressBarRef;

        progressBar = progressBarWeakRef.get();
        if (progressBar != null) {
            try {
                // Here only the secondary download's state decides whether the main bar shows the
                // percentage.
                if ((activity4.secondaryActive)) {
                    progressBar.setProgress(numArrayIS2[0]);
                } else {
                    progressBar.setProgress(0);
                }
            } catch (Exception ignored) {}
        }

        try {
            WeakReference<PopupWindow> popupWindowRef = activity4.downloadPopupRef;
            if ((popupWindowRef != null) && (popupWindowRef.get() != null) && ((PopupWindow) activity4.downloadPopupRef.get()).isShowing()) {
                // The secondary row is made visible on every update while the popup is open.
                WeakReference<RelativeLayout> relativeLayoutWeakRef = activity4.secondaryRowRef;
                RelativeLayout vRL;
                if (relativeLayoutWeakRef != null) {
                    vRL = relativeLayoutWeakRef.get();
                    if (vRL != null) {
                        vRL.setVisibility(View.VISIBLE);
                    }
                }

                try {
                    progressBarWeakRef = activity4.secondaryProgressRef;
                    if (progressBarWeakRef != null) {
                        progressBar = progressBarWeakRef.get();
                        if (progressBar != null) {
                            progressBar.setProgress(numArrayIS2[0]);
                        }
                    }
                } catch (Exception ignored) {}

                try {
                    String downloaded;

                    // Size text follows the same rule as for the primary: "done/total" only while
                    // a positive total is not yet reached.
                    long progressBarValue2 = activity4.secondaryTotal;
                    //noinspection DataFlowIssue
                    downloaded = ((progressBarValue2 > 0L)
                            && (activity4.secondaryBytesDone < progressBarValue2)) ? (MainActivity.formatSize(activity4.secondaryBytesDone) + "/" + MainActivity.formatSize(activity4.secondaryTotal)) :
                            MainActivity.formatSize(activity4.secondaryBytesDone);

                    WeakReference<TextView> textViewWeakRef2;
                    TextView vF12;
                    try {
                        textViewWeakRef2 = activity4.secondaryNameRef;
                        if ((textViewWeakRef2 != null)) {
                            vF12 = textViewWeakRef2.get();
                            if (vF12 != null) {
                                vF12.setText(activity4.secondaryFileName);
                            }
                        }
                    } catch (Exception ignored) {}

                    textViewWeakRef2 = activity4.secondarySizeRef;
                    if (textViewWeakRef2 != null) {
                        vF12 = textViewWeakRef2.get();
                        if (vF12 != null) {
                            vF12.setText(downloaded);
                        }
                    }
                } catch (Exception ignored) {}

                if (activity4.primaryActive) {
                    try {
                        String downloaded;

                        long progressBarValue1 = activity4.primaryTotal;
                        //noinspection DataFlowIssue
                        downloaded = ((progressBarValue1 > 0L)
                                && (activity4.primaryBytesDone < progressBarValue1)) ? (MainActivity.formatSize(activity4.primaryBytesDone) + "/" + MainActivity.formatSize(activity4.primaryTotal)) :
                                MainActivity.formatSize(activity4.primaryBytesDone);

                        TextView textView;
                        WeakReference<TextView> textViewWeakRef;
                        try {
                            textViewWeakRef = activity4.primaryNameRef;
                            if ((textViewWeakRef != null)) {
                                textView = textViewWeakRef.get();
                                if (textView != null) {
                                    textView.setText(activity4.primaryFileName);
                                }
                            }
                        } catch (Exception ignored) {}

                        try {
                            textViewWeakRef = activity4.primarySizeRef;
                            if (textViewWeakRef != null) {
                                textView = textViewWeakRef.get();
                                if (textView != null) {
                                    textView.setText(downloaded);
                                }
                            }
                        } catch (Exception ignored) {}

                        progressBarWeakRef = activity4.primaryProgressRef;
                        if (progressBarWeakRef != null) {
                            progressBar = progressBarWeakRef.get();
                            if (progressBar != null) {
                                int progressBarValue = activity4.primaryTotal;
                                // 100L makes the multiplication long before dividing by the int
                                // total: 300 of 1200 bytes gives 25, and a total of 0 shows 100.
                                progressBar.setProgress((progressBarValue > 0) ? ((int) ((100L * activity4.primaryBytesDone) / progressBarValue)) : 100);
                            }
                        }
                    } catch (Exception ignored) {}
                }

                // The queue list, title and stop notice are handled as in updateDownloadProgress.
                arrayList5 = activity4.downloadQueue;
                try {
                    int size = arrayList5.size();
                    if (size > 0) {
                        sb = new StringBuilder();
                        for (int i = 0; i < size; i++) {
                            sb.append("+ ");
                            sb.append((String) arrayList5.get(i));
                            sb.append("\n");
                        }
                        if (sb.length() > 0) {
                            WeakReference<TextView> textViewWeakRef = activity4.queueListRef;
                            if (textViewWeakRef != null) {
                                TextView vF12 = textViewWeakRef.get();
                                if (vF12 != null) {
                                    vF12.setText(sb.toString());
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }

                try {
                    TextView processA;
                    WeakReference<TextView> textViewWeakRef = activity4.downloadTitleRef;
                    if (textViewWeakRef != null) {
                        processA = textViewWeakRef.get();
                        if (processA != null) {
                            boolean popupDlFlg1 = activity4.segmentedMode;
                            if (!popupDlFlg1) {
                                processA.setText(activity4.getString(R.string.download) + " [" + activity4.downloadCount + "]");
                            } else {
                                String activeDl = activity4.downloadCount + "";
                                if (activity4.downloadCount == 1) {
                                    activeDl = activity4.primarySegmentsDone + "/" + activity4.primaryTotal;
                                }
                                processA.setText(activity4.getString(R.string.download) + " [" + activeDl + "]");
                            }
                        }
                    }
                } catch (Exception ignored) {}

                try {
                    if ((!activity4.pendingStopNotice.isEmpty())) {
                        activity4.pendingStopNotice = "";
                        WeakReference<TextView> textViewWeakRef = activity4.stopButtonRef;
                        if (textViewWeakRef != null) {
                            TextView vF0 = textViewWeakRef.get();
                            if (vF0 != null) {
                                vF0.setText(activity4.getString(R.string.stpdl));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }

        try {
            TextView textView;
            WeakReference<TextView> weakReferenceP = activity4.downloadButtonRef;
            if (weakReferenceP != null) {
                textView = weakReferenceP.get();
                if (textView != null) {
                    // The button label follows the same rules as in updateDownloadProgress.
                    if (!activity4.segmentedMode) {
                        if (activity4.downloadCount > 1) {
                            textView.setText(activity4.getString(R.string.download) + "\n[" + activity4.downloadCount + "]");
                        } else if ((activity4.downloadPercent > 0) && (activity4.downloadPercent < 100)) {
                            textView.setText(activity4.getString(R.string.download) + "\n[" + activity4.downloadPercent + " %]");
                        } else {
                            textView.setText(activity4.getString(R.string.download) + "\n[" + activity4.downloadCount + "]");
                        }
                    } else {
                        String activeDl = activity4.downloadCount + "";
                        if (activity4.downloadCount == 1) {
                            activeDl = activity4.primarySegmentsDone + "/" + activity4.primaryTotal;
                        }
                        textView.setText(activity4.getString(R.string.download) + " [" + activeDl + "]");
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
