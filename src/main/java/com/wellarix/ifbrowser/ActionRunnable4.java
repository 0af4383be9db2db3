/*
 * Runs one of eleven numbered UI jobs, or a default job, on a screen chosen by action, after some
 * earlier step has finished. Each instance carries a target (an activity or listener), an int arg
 * and a payload, and the types of target and payload depend on action; run() casts both and does
 * the job. Many branches first remove a queued callback from the target's handler, either the
 * Runnable at payload[0] or every message, so it does not run again later. Branches with a
 * WeakReference payload act only while that activity is still alive. Most steps swallow their own
 * exceptions so the steps after them still run.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds no state beyond its four final fields, so each instance runs one fixed job; run() does not
 * guard against a target or payload of the wrong type, which throws ClassCastException.
 */
public final class ActionRunnable4 implements Runnable {
    /**
     * Selects the switch branch in run(): 0 to 10 are handled explicitly, and any other value
     * takes the default branch.
     */
    public final int action;
    public final Object target;
    /**
     * Its meaning depends on action: a result code in action 0, a list selector in action 1, a
     * page or item index in most others.
     */
    public final int arg;
    /**
     * Either a view, a bitmap, a WeakReference to the owning activity, or a Runnable array whose
     * element 0 is the callback to remove.
     */
    public final Object payload;

    /**
     * Takes its arguments in the order owner, arg, payload, action and stores them in the same
     * fields as the other constructor.
     */
    public ActionRunnable4(app.base.BaseActivity owner, int arg, Object payload, int action) {
        this.action = action;
        target = owner;
        this.arg = arg;
        this.payload = payload;
    }

    /**
     * Accepts any target, such as a click listener, and takes payload before arg.
     */
    public ActionRunnable4(Object target, Object payload, int arg, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                DownloadPreview preview = (DownloadPreview) target;
                DownloadPreview.ExWebView webView = (DownloadPreview.ExWebView) payload;
                int initialScroll = DownloadPreview.DEFAULT_FLAGS;
                // Only a value of 200 takes the load path; any other value just refreshes the ads.
                if (arg == 200) {
                    // Posted to the web view's own queue, so the preview load runs on the UI
                    // thread after the current message.
                    webView.post(new PreviewLoadRunnable(2, webView, preview));
                    // For URLs containing ".m3u8" the caption menu item is hidden.
                    if (preview.mediaUrl.contains(".m3u8")) {
                        Reference captionRef = preview.captionItemRef;
                        // The item is held weakly, so both the reference and its referent are
                        // checked before use; either is null if the menu was never built or has
                        // been collected.
                        if (captionRef != null && captionRef.get() != null) {
                            ((MenuItem) preview.captionItemRef.get()).setVisible(false);
                        }
                    }
                    if (preview.adsEnabled) {
                        preview.initAppLovin(false);
                    }
                } else {
                    preview.refreshAds();
                }
                break;
            case 1:
                LinkList linkList = (LinkList) target;
                Runnable[] cleanupArray = (Runnable[]) payload;
                // Removes the pending callback passed as payload[0] so it does not run after this
                // update.
                linkList.uiHandler3.removeCallbacks(cleanupArray[0]);
                Reference labelRef = linkList.countLabel;
                if (labelRef != null) {
                    TextView label = (TextView) labelRef.get();
                    if (label != null) {
                        label.setVisibility(0);
                        // The label text changes only while one of the three lists is still
                        // loading. With speed dial at 3 of 10, saved at 0 of 5 and history at 2 of
                        // 4 it reads "<speeddial> [3/10] + <listt> [0/5] + <histories> [2/4] "
                        // with a trailing space.
                        if (linkList.speedDialLoading || linkList.savedLoading || linkList.historyLoading) {
                            label.setText(linkList.getString(R.string.speeddial) + " [" + linkList.speedDialLoaded + "/"
                                    + linkList.speedDialItems.size() + "] + " + linkList.getString(R.string.listt) + " ["
                                    + linkList.savedLoaded + "/" + linkList.savedUrls.size() + "] + "
                                    + linkList.getString(R.string.histories) + " [" + linkList.historyLoaded + "/"
                                    + linkList.historyPages.size() + "] ");
                        }
                    }
                }
                // Puts the bar back into determinate mode at zero progress; a failure here does
                // not stop the adapter refresh below.
                try {
                    Reference barRef = linkList.loadingBar;
                    if (barRef != null) {
                        ProgressBar bar = (ProgressBar) barRef.get();
                        if (bar != null) {
                            bar.setIndeterminate(false);
                            bar.setProgress(0);
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    // arg selects which list to redraw: 0 the speed dial, 1 the bookmarks, 2 the
                    // history; any other value redraws none. Each adapter is notified only when
                    // its weak reference still resolves and its backing list is non-empty.
                    if (arg == 0) {
                        if (linkList.speedDialAdapter != null && linkList.speedDialAdapter.get() != null
                                && !linkList.homeShortcuts.isEmpty()) {
                            LinkItemAdapter adapter = (LinkItemAdapter) linkList.speedDialAdapter.get();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (arg == 1) {
                        if (linkList.bookmarkAdapter != null && linkList.bookmarkAdapter.get() != null
                                && !linkList.bookmarkItems.isEmpty()) {
                            VisitedAdapter adapter2 = (VisitedAdapter) linkList.bookmarkAdapter.get();
                            adapter2.notifyDataSetChanged();
                        }
                    }
                    if (arg == 2) {
                        if (linkList.historyAdapter != null && linkList.historyAdapter.get() != null
                                && !linkList.historyItems.isEmpty()) {
                            VisitedAdapter2 adapter3 = (VisitedAdapter2) linkList.historyAdapter.get();
                            adapter3.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case 2:
                ConfirmClickListener listener = (ConfirmClickListener) target;
                Runnable[] dialogCleanup = (Runnable[]) payload;
                // The LinkList is reached through the listener, which holds the handler and the
                // loading flag.
                LinkList dialogHost = listener.list;
                // Drops the queued callback at payload[0] before the refresh so it cannot run
                // afterwards.
                dialogHost.uiHandler3.removeCallbacks(dialogCleanup[0]);
                try {
                    // The flag is cleared before refresh runs, so it stays reset even if refresh
                    // throws.
                    dialogHost.loadingLists = false;
                    listener.refresh(arg);
                } catch (Exception e) {
                }
                break;
            case 3:
                MainActivity menuActivity = (MainActivity) target;
                ListView targetList = (ListView) payload;
                // A null token removes every queued callback and message on menuHandler, not just
                // one runnable; menuLoading is cleared after that.
                menuActivity.menuHandler.removeCallbacksAndMessages(null);
                menuActivity.menuLoading = false;
                try {
                    targetList.setEnabled(true);
                    // A new adapter is built each time from the current page list source and
                    // items; only a weak reference to it is kept on the activity.
                    PageListAdapter pageAdapter = new PageListAdapter(menuActivity.pageListSource, menuActivity.pageListItems);
                    targetList.setAdapter(pageAdapter);
                    menuActivity.pageAdapterRef = new WeakReference<>(pageAdapter);
                } catch (Exception e) {
                }
                try {
                    // Posted rather than called directly, so selecting position arg waits for the
                    // list's queue and runs after the new adapter has been set.
                    targetList.post(new ListSelectTask(targetList, arg, 7));
                } catch (Exception e) {
                }
                try {
                    Reference progressRef = menuActivity.progressBarRef;
                    if (progressRef != null) {
                        ProgressBar pageBar = (ProgressBar) progressRef.get();
                        if (pageBar != null) {
                            // Shows the activity's stored pageProgress value, when the bar is
                            // still alive.
                            pageBar.setProgress(menuActivity.pageProgress);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case 4:
                Music musicPlayer = (Music) target;
                Reference reference = (WeakReference) payload;
                int delay = Music.DEFAULT_STATE;
                // Posts only while the activity behind the weak reference is still alive; nothing
                // happens after it has been collected.
                if ((Activity) reference.get() != null) {
                    musicPlayer.pinHandler.post(new c0.m_2(arg, 5, musicPlayer));
                }
                break;
            case 5:
                Pages pages = (Pages) target;
                Bitmap bitmap = (Bitmap) payload;
                int fadeDuration = Pages.DEFAULT_MODE;
                try {
                    // The snapshot file name is the prefix with "scr" and the page index appended;
                    // a prefix "/d/" and arg 3 give "/d/scr3.jpeg".
                    String path = pages.lastVideoUrl2 + "scr" + arg + ".jpeg";
                    File snapshotFile = new File(path);
                    FileOutputStream fileOutputStream = new FileOutputStream(snapshotFile);
                    // Writes JPEG at quality 5 on the 0 to 100 scale, which keeps the thumbnail
                    // file small.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 5, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                }
                break;
            case 6:
                Pages pageManager = (Pages) target;
                Reference pageReference = (WeakReference) payload;
                ArrayList desktopFlags = pageManager.desktopFlags;
                ArrayList backwardHistories = pageManager.backwardHistories;
                // When the activity has been collected, nothing is removed and no refresh is
                // posted.
                if ((Activity) pageReference.get() != null) {
                    saving: {
                        try {
                            // commit() writes synchronously, so "nothingchange" is false and
                            // "GoList" is gone before any page list is changed.
                            SharedPreferences prefs = pageManager.getSharedPreferences("dta", 0);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("nothingchange", false);
                            editor.remove("GoList");
                            editor.commit();
                        } catch (Exception e) {
                            // The page is only removed once the saved list has been reset
                            break saving;
                        }
                        ArrayList urls = pageManager.pageTitles;
                        try {
                            // An index at or past the end changes nothing, but the refresh below
                            // is still posted.
                            if (arg < urls.size()) {
                                pageManager.removedIndex = arg;
                                pageManager.singleTabMode = true;
                                // The per-page lists run in parallel by index, so the same index
                                // is removed from each; one try covers all of them, and if one
                                // removal throws, the lists after it in this sequence keep their
                                // entry.
                                try {
                                    urls.remove(arg);
                                    pageManager.pageViews.remove(arg);
                                    pageManager.loadedFlags.remove(arg);
                                    backwardHistories.remove(arg);
                                    pageManager.browseHistory.remove(arg);
                                    pageManager.pageTabs.remove(arg);
                                    desktopFlags.remove(arg);
                                    pageManager.loadedFlags2.remove(arg);
                                    pageManager.pageIcons.remove(arg);
                                } catch (Exception e) {
                                }
                                try {
                                    String path = pageManager.lastVideoUrl2 + "scr" + arg + ".jpeg";
                                    File snapshotFile = new File(path);
                                    // Deletes the removed page's snapshot so that the later
                                    // snapshots can be moved into its slot.
                                    if (snapshotFile.exists() && !snapshotFile.isDirectory()) {
                                        snapshotFile.delete();
                                    }
                                    // total is read from pageUrls, which is not changed here.
                                    // Removing page 1 of 4 renames scr2 to scr1 and scr3 to scr2.
                                    int total = pageManager.pageUrls.size();
                                    int to = arg;
                                    // Shift the snapshots of the following pages down by one
                                    for (int from = arg + 1; from < total; from++) {
                                        try {
                                            String fromPath = pageManager.lastVideoUrl2 + "scr" + from + ".jpeg";
                                            String toPath = pageManager.lastVideoUrl2 + "scr" + to + ".jpeg";
                                            File fromFile = new File(fromPath);
                                            File toFile = new File(toPath);
                                            // A rename happens only when the target name is free,
                                            // so an existing snapshot is never overwritten.
                                            if (fromFile.exists() && !toFile.exists()) {
                                                fromFile.renameTo(toFile);
                                            }
                                        } catch (Exception e) {
                                        }
                                        to++;
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    pageManager.pageLinks.remove(arg);
                                } catch (Exception e) {
                                }
                                try {
                                    pageManager.pageMediaBackup.remove(arg);
                                } catch (Exception e) {
                                }
                                // firstTabIndex is decremented and then used as the number of
                                // pages left to persist.
                                --pageManager.firstTabIndex;
                                if (pageManager.firstTabIndex > 0) {
                                    int g = 0;
                                    int recordCount = pageManager.firstTabIndex;
                                    // Rewrites the saved state of every remaining page, index 0 to
                                    // count - 1: the URL goes into the shared editor, and the back
                                    // history and desktop flag go into that page's own "BkPage" +
                                    // index preferences file.
                                    while (g < recordCount) {
                                        try {
                                            pageManager.prefsEditor.putString(
                                                    "PageUrl" + g,
                                                    (String) urls.get(g)
                                            );
                                            String prefsName = "BkPage" + g;
                                            SharedPreferences.Editor stateEditor
                                                    = pageManager.getSharedPreferences(prefsName, 0).edit();
                                            stateEditor.putString(
                                                    "BackwardHistory",
                                                    (String) backwardHistories.get(g)
                                            );
                                            stateEditor.putBoolean(
                                                    "Enabledesktop",
                                                    (Boolean) desktopFlags.get(g)
                                            );
                                            stateEditor.commit();
                                        } catch (Exception e) {
                                        }
                                        ++g;
                                    }
                                    // Clamps pageCount into 1..recordCount: a count of 3 with
                                    // pageCount 5 gives 3, and pageCount 0 gives 1.
                                    if (recordCount == 1) {
                                        pageManager.pageCount = 1;
                                    }
                                    if (pageManager.pageCount < 1) {
                                        pageManager.pageCount = 1;
                                    }
                                    if (pageManager.pageCount > recordCount) {
                                        pageManager.pageCount = recordCount;
                                    }
                                    pageManager.prefsEditor.putInt("totalpage", recordCount);
                                    pageManager.prefsEditor.putInt("currpageNo", pageManager.pageCount);
                                    pageManager.prefsEditor.commit();
                                } else {
                                    // No pages are left, so every entry in the shared editor's
                                    // file is cleared.
                                    pageManager.prefsEditor.clear();
                                    pageManager.prefsEditor.commit();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Posted whenever the activity is alive, whether or not the removal succeeded.
                    pageManager.refreshHandler.post(new PageUpdateRunnable(pageManager, 5));
                }
                break;
            case 7:
                Pages sharePageManager = (Pages) target;
                View anchorView = (View) payload;
                // Clears every queued callback and message on downloadHandler before the popup is
                // shown.
                sharePageManager.downloadHandler.removeCallbacksAndMessages(null);
                try {
                    LayoutInflater inflater = (LayoutInflater) sharePageManager.getSystemService("layout_inflater");
                    View popupView = inflater.inflate(R.layout.soci, null);
                    RelativeLayout facebookButton = (RelativeLayout) popupView.findViewById(R.id.lfacebok);
                    RelativeLayout instagramButton = (RelativeLayout) popupView.findViewById(R.id.linsta);
                    RelativeLayout tiktokButton = (RelativeLayout) popupView.findViewById(R.id.ltiktok);
                    RelativeLayout youtubeButton = (RelativeLayout) popupView.findViewById(R.id.lyoutube);
                    RelativeLayout redditButton = (RelativeLayout) popupView.findViewById(R.id.lredd);
                    // -2 is WRAP_CONTENT for both width and height, and true makes the popup
                    // focusable.
                    PopupWindow popupWindow = new PopupWindow(popupView, -2, -2, true);
                    // Only a weak reference is kept, so the stored popup does not keep the window
                    // alive once it is gone.
                    sharePageManager.stopPopupRef = new WeakReference<>(popupWindow);
                    popupWindow.showAsDropDown(anchorView, 0, 0);
                    // All five buttons share the popup and arg; they differ only in the code 1 to
                    // 5 passed to BlockClickListener.
                    facebookButton.setOnClickListener(new BlockClickListener(
                            sharePageManager,
                            popupWindow,
                            arg,
                            1
                    ));
                    instagramButton.setOnClickListener(new BlockClickListener(
                            sharePageManager,
                            popupWindow,
                            arg,
                            2
                    ));
                    tiktokButton.setOnClickListener(new BlockClickListener(
                            sharePageManager,
                            popupWindow,
                            arg,
                            3
                    ));
                    youtubeButton.setOnClickListener(new BlockClickListener(
                            sharePageManager,
                            popupWindow,
                            arg,
                            4
                    ));
                    redditButton.setOnClickListener(new BlockClickListener(
                            sharePageManager,
                            popupWindow,
                            arg,
                            5
                    ));
                } catch (Exception e) {
                }
                break;
            case 8:
                Pv viewerActivity = (Pv) target;
                Reference viewerReference = (WeakReference) payload;
                int previewMode = Pv.MODE_DEFAULT;
                // Same pattern as action 4: the post happens only while the activity is alive,
                // here on uiHandler with code 7.
                if ((Activity) viewerReference.get() != null) {
                    viewerActivity.uiHandler.post(new c0.m_2(arg, 7, viewerActivity));
                }
                break;
            case 9:
                Pv pdfViewer = (Pv) target;
                Runnable[] taskArray = (Runnable[]) payload;
                Handler taskHandler = pdfViewer.mainHandler;
                // Removes the queued task at payload[0]; the same array is passed on to the
                // ReaderTask scheduled below.
                taskHandler.removeCallbacks(taskArray[0]);
                try {
                    // With an empty text buffer, only the navigation buttons are updated; the
                    // summary, web view and page field are left unchanged.
                    if (pdfViewer.pageTextBuffer.length() > 0) {
                        try {
                            View spinner = (ProgressBar) pdfViewer.progressBarRef.get();
                            if (spinner != null) {
                                spinner.setVisibility(0);
                            }
                        } catch (Exception e) {
                        }
                        try {
                            TextView infoView = (TextView) pdfViewer.findViewById(R.id.textV);
                            float scale = pdfViewer.zoomScale;
                            String scaleLabel;
                            // Uses exact float comparison against 0.25, 0.5, 1, 2, 4, 6 and 8; any
                            // other scale gets the twx label.
                            if (scale == 0.25f) {
                                scaleLabel = pdfViewer.getString(R.string.quater);
                            } else if (scale == 0.5f) {
                                scaleLabel = pdfViewer.getString(R.string.half);
                            } else if (scale == 1.0f) {
                                scaleLabel = pdfViewer.getString(R.string.ox);
                            } else if (scale == 2.0f) {
                                scaleLabel = pdfViewer.getString(R.string.tx);
                            } else if (scale == 4.0f) {
                                scaleLabel = pdfViewer.getString(R.string.fx);
                            } else if (scale == 6.0f) {
                                scaleLabel = pdfViewer.getString(R.string.thx);
                            } else if (scale == 8.0f) {
                                scaleLabel = pdfViewer.getString(R.string.fkx);
                            } else {
                                scaleLabel = pdfViewer.getString(R.string.twx);
                            }
                            // A single page per view uses the opa1 string; any other count,
                            // including 0, uses the count followed by opa.
                            String previewLabel = "1 " + pdfViewer.getString(R.string.opa1);
                            if (pdfViewer.pagesPerView != 1) {
                                previewLabel = pdfViewer.pagesPerView + " " + pdfViewer.getString(R.string.opa);
                            }
                            // The size is the byte length of the buffer's text in the platform
                            // default charset, formatted by MainActivity.formatSize.
                            String byteLabel = MainActivity.formatSize(pdfViewer.pageTextBuffer.toString().getBytes().length);
                            // With 2 pages per view this gives "<vmo>: 2 <opa> /  <scale> /
                            // <Mmode20>: <size>"; note the two spaces after the first slash.
                            String summary = pdfViewer.getString(R.string.vmo) + ": " + previewLabel + " /  " + scaleLabel
                                    + " / " + pdfViewer.getString(R.string.Mmode20) + ": " + byteLabel;
                            infoView.setText(summary);
                            infoView.setTextColor(Color.parseColor("#3D4A93"));
                        } catch (Exception e) {
                        }
                        Reference webRef = pdfViewer.webViewRef;
                        if (webRef != null) {
                            WebView blankView = (WebView) webRef.get();
                            if (blankView != null) {
                                // The held web view is stopped, its history and cache are cleared,
                                // and it is left showing about:blank.
                                blankView.stopLoading();
                                blankView.clearHistory();
                                blankView.clearCache(true);
                                blankView.loadUrl("about:blank");
                            }
                        }
                        try {
                            // Shows arg shifted by pageOffset, so arg 4 with an offset of 1
                            // displays "5".
                            pdfViewer.pageInput.setText("" + (arg + pdfViewer.pageOffset));
                        } catch (Exception e) {
                        }
                        pdfViewer.updateNavButtons(false);
                        // Hands the same task array to a ReaderTask with code 21 after 100 ms.
                        taskHandler.postDelayed(new ReaderTask(pdfViewer, taskArray, 21), 100L);
                    } else {
                        pdfViewer.updateNavButtons(false);
                    }
                } catch (Exception e) {
                }
                break;
            case 10:
                Wlist wlist = (Wlist) target;
                View pagePreviewView = (View) payload;
                // Clears every queued callback and message on uiHandler9 before selecting the
                // page.
                wlist.uiHandler9.removeCallbacksAndMessages(null);
                try {
                    // Shows the item's own progress bar before selectPage(arg); a missing bar
                    // skips the selection too, because both calls share one try.
                    ProgressBar progressBar = (ProgressBar) pagePreviewView.findViewById(R.id.itpessBar);
                    progressBar.setVisibility(0);
                    wlist.selectPage(arg);
                } catch (Exception e) {
                }
                break;
            // Handles action 11 and any other value not matched above; this branch has no try, so
            // an exception from openPage reaches the caller.
            default:
                Wlist page = (Wlist) target;
                Runnable[] cleanup = (Runnable[]) payload;
                page.uiHandler4.removeCallbacks(cleanup[0]);
                page.openPage(arg);
                break;
        }
    }
}
