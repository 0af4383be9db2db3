/*
 * Runs one of four steps picked by mode, each starting by removing the runnable in runnables[0]
 * from its handler so a pending post of it is dropped. Mode 0 switches the visible tab, syncs URL
 * and title and resumes or reloads its web view; mode 1 shows the downloads popup, or dismisses it
 * if it is already showing; mode 2 saves a screenshot of the shown page; any other mode re-enables
 * and refills the page list. Every mode reads and writes MainActivity fields directly, and modes
 * 0, 1 and the default continue by posting a follow-up runnable.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import java.util.List;

public final class TabUpdateTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final Runnable[] runnables;
    /**
     * Tab position in mode 0, screenshot file number in mode 2, handed to the OK button listener
     * in mode 1 and to the follow-up task in the default mode.
     */
    public final int index;

    public TabUpdateTask(MainActivity activity, Runnable[] runnables, int index, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.runnables = runnables;
        this.index = index;
    }

    @Override
    public final void run() {
        final int i = this.index;
        ListView listView = null;
        final Runnable[] runnables = this.runnables;
        final MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                ArrayList<String> arrayList = activity.tabUrls;
                final Handler handler = activity.tabSwitchHandler;
                // Drops any still-pending post of runnables[0] from the tab-switch handler before
                // the switch starts.
                handler.removeCallbacks(runnables[0]);
                try {
                    // With refresh-on-tab-switch on, an empty or about:blank target URL resets the
                    // site icon and hides the info bar, recording that in infoBarHidden and
                    // infoBarShown; tab state is then refreshed and the tab mode reset to its
                    // default.
                    if (activity.refreshOnTabSwitch) {
                        // An index past the end of tabUrls throws here; the catch below swallows
                        // it and the switch goes on.
                        if (arrayList.get(i).isEmpty() || arrayList.get(i).contains("about:blank")) {
                            Reference<ImageView> reference = activity.siteIconRef;
                            if (reference != null) {
                                ImageView imageView = reference.get();
                                if (imageView != null) {
                                    imageView.setImageResource(R.drawable.lc);
                                }
                            }
                            Reference<RelativeLayout> reference2 = activity.infoBarRef;
                            if (reference2 != null) {
                                RelativeLayout relativeLayout = reference2.get();
                                if (relativeLayout != null) {
                                    relativeLayout.setVisibility(View.GONE);
                                    activity.infoBarHidden = true;
                                    activity.infoBarShown = false;
                                }
                            }
                        }
                        activity.refreshTabState();
                        activity.currentTabMode = activity.defaultTabMode;
                    }
                } catch (Exception ignored) {
                }
                // Example: with lastTabIndex 3 and the limit on, a request for tab 5 ends as tab 3
                // while tab 2 stays 2; with unlimitedTabs set, 5 is kept.
                activity.currentTab = i;
                int lastTab = activity.lastTabIndex;
                // Clamp to the last tab unless the limit is switched off
                if (i >= lastTab && !activity.unlimitedTabs) {
                    activity.currentTab = lastTab;
                }
                try {
                    Reference<LockableViewPager> reference3 = activity.mainPagerRef;
                    if (reference3 != null) {
                        LockableViewPager lockableViewPager = reference3.get();
                        if (lockableViewPager != null) {
                            int size = activity.currentTab;
                            // Smooth scrolling is used for every target except page 0, which is
                            // jumped to directly.
                            lockableViewPager.setCurrentItem(size, size != 0);
                        }
                    }
                } catch (Exception ignored) {
                }

                // needsLoad stays false if reading the tab's URL or title throws, so no load is
                // started for a tab whose state could not be read.
                boolean needsLoad = false;
                try {
                    // URL and title are read by the clamped currentTab, not by the requested
                    // index.
                    activity.currentUrl = arrayList.get(activity.currentTab);
                    activity.currentTitle = activity.tabTitles.get(activity.currentTab);
                    activity.showUrl(activity.currentUrl);
                    activity.checkUrl(activity.currentUrl);
                    // The result decides below whether the resumed web view is given this URL to
                    // load.
                    needsLoad = activity.needsReload(activity.currentUrl);
                } catch (Exception ignored) {
                }
                try {
                    // A null view for the tab skips the resume and any load.
                    View pageView = activity.tabViews.get(activity.currentTab);
                    if (pageView != null) {
                        CCWebView ccWebView = pageView.findViewById(R.id.webViewI);
                        if (ccWebView != null) {
                            ccWebView.onResume();
                            // When the shown tab is the last one, the back button is disabled and
                            // its image swapped.
                            boolean atLastTab = activity.currentTab == activity.lastTabIndex;
                            if (atLastTab) {
                                try {
                                    Reference<ImageButton> reference10 = activity.backButtonRef;
                                    if (reference10 != null) {
                                        ImageButton ib10 = reference10.get();
                                        if (ib10 != null) {
                                            ib10.setEnabled(false);
                                            ib10.setImageResource(R.drawable.icbackd);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            // A failed load is ignored, leaving the web view as it was after
                            // onResume.
                            if (needsLoad) {
                                try {
                                    activity.loadInWebView(ccWebView, activity.currentUrl);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }

                } catch (Exception ignored) {
                }
                // Posted whatever the try blocks above did, queuing BrowserTaskRunnable mode 7 for
                // 100 ms later.
                handler.postDelayed(new BrowserTaskRunnable(activity, runnables, 7), 100);
                break;

            case 1:
                Handler handler2 = activity.downloadPopupHandler;
                // Drops any pending post of runnables[0] from the download-popup handler before
                // deciding whether to show or dismiss.
                handler2.removeCallbacks(runnables[0]);
                Reference<PopupWindow> reference = activity.downloadPopupRef;
                // The popup toggles: a missing, collected or hidden popup leads to a fresh one
                // being built here, while a showing one is dismissed in the else branch.
                if (reference == null || reference.get() == null || !activity.downloadPopupRef.get().isShowing())
                {
                    // Other overlays are closed and popup state reset before the new view is
                    // inflated.
                    activity.closeOverlays();
                    activity.resetPopupState();
                    LayoutInflater layoutInflater = (LayoutInflater)
                            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.exitwa, null);

                    TextView iwtitle = popupView.findViewById(R.id.captions);
                    // Weak references to the new views are stored on the activity so they can be
                    // reached from it while the popup exists without keeping them alive
                    // afterwards.
                    activity.downloadCaptionRef = new WeakReference<>(iwtitle);
                    // Caption is the download label with a bracketed count; with segmented
                    // downloads and exactly one download, the count becomes segments done over
                    // total. Example: 3 of 10 segments gives [3/10], while two downloads give [2].
                    if (activity.downloadCount < 1) {
                        try {
                            iwtitle.setText(activity.getString(R.string.download) + " ["+ activity.downloadCount+"]");
                        } catch (Exception ignored) {
                        }
                    } else {
                        if(!activity.segmentedDownload) {
                            try {
                                iwtitle.setText(activity.getString(R.string.download) + " ["+ activity.downloadCount+"]");
                            } catch (Exception ignored) {
                            }
                        } else {
                            String q8 = "" + activity.downloadCount;
                            if(activity.downloadCount == 1) {
                                q8 = activity.downloadedSegments+"/"+ activity.downloadTotal;
                            }
                            try {
                                iwtitle.setText(activity.getString(R.string.download) + " ["+ q8+"]");
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    TextView name1 = popupView.findViewById(R.id.Title1);
                    TextView si1 = popupView.findViewById(R.id.Size1);
                    TextView name2 = popupView.findViewById(R.id.Title2);
                    TextView si2 = popupView.findViewById(R.id.Size2);
                    TextView wncancel = popupView.findViewById(R.id.wncancel);
                    TextView ditem = popupView.findViewById(R.id.Textremain);
                    ProgressBar pr1 = popupView.findViewById(R.id.prExit1);
                    ProgressBar pr2 = popupView.findViewById(R.id.prExit2);
                    RelativeLayout ll1 = popupView.findViewById(R.id.laydown1);
                    RelativeLayout ll2 = popupView.findViewById(R.id.laydown2);

                    activity.progressBar1Ref = new WeakReference<>(pr1);
                    activity.progressBar2Ref = new WeakReference<>(pr2);
                    activity.downloadRow1Ref = new WeakReference<>(ll1);
                    activity.downloadRow2Ref = new WeakReference<>(ll2);
                    activity.downloadTitle1Ref = new WeakReference<>(name1);
                    activity.downloadTitle2Ref = new WeakReference<>(name2);
                    activity.downloadSize1Ref = new WeakReference<>(si1);
                    activity.downloadSize2Ref = new WeakReference<>(si2);
                    activity.cancelLabelRef = new WeakReference<>(wncancel);
                    activity.queueTextRef = new WeakReference<>(ditem);

                    // Both rows start visible and are hidden below when their download is not
                    // active.
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.VISIBLE);

                    ImageView btcollapse = popupView.findViewById(R.id.icollapse);
                    ImageView closeb1 = popupView.findViewById(R.id.closedon1);
                    ImageView closeb2 = popupView.findViewById(R.id.closedon2);
                    Button bcancel = popupView.findViewById(R.id.btntogCancel);
                    Button bok = popupView.findViewById(R.id.btntogOk);

                    // First row: a plain download shows bytes done over total while incomplete,
                    // else the byte count alone; a segmented one shows a whole percentage.
                    try {
                        if (activity.downloadActive) {
                            String si4 = "";
                            if (!activity.segmentedDownload) {
                                if (activity.downloadedBytes < activity.downloadTotal) {
                                    si4 = MainActivity.formatSize(activity.downloadedBytes) + "/" + MainActivity.formatSize(activity.downloadTotal);
                                } else {
                                    si4 = MainActivity.formatSize(activity.downloadedBytes);
                                }
                            } else {
                                // A total of zero or less leaves the size text empty, so no
                                // division happens.
                                if (activity.downloadTotal > 0) {
                                    // Integer division truncates, e.g. 7 of 20 segments gives 700
                                    // / 20 = 35%.
                                    si4 = ((activity.downloadedSegments * 100) / activity.downloadTotal) + "%";
                                }
                            }
                            // Name, size and cancel listener are applied only for a non-empty
                            // name; otherwise the row stays visible without them.
                            if (activity.downloadName != null) {
                                if (!activity.downloadName.isEmpty()) {
                                    try {
                                        name1.setText(activity.downloadName);
                                    } catch (Exception ignored) {
                                    }
                                    if (!si4.isEmpty()) {
                                        try {
                                            si1.setText(si4);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    // Cancel listener mode 0 is bound to row 1 and the shared
                                    // cancel label.
                                    closeb1.setOnClickListener(new CancelDownloadClickListener(activity, ll1, wncancel, 0));
                                }
                            }
                        } else {
                            // With no first download the row is hidden and the activity's
                            // first-download state reset.
                            ll1.setVisibility(View.GONE);
                            activity.resetFirstDownload();
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        // Second row always uses byte formatting, and unlike the first row its
                        // size and cancel listener are set even when its name is null or empty.
                        if (activity.secondDownloadActive) {
                            String si5 = "";
                            if (activity.secondDownloadedBytes < activity.secondDownloadTotal) {
                                si5 = MainActivity.formatSize(activity.secondDownloadedBytes) + "/" + MainActivity.formatSize(activity.secondDownloadTotal);
                            } else {
                                si5 = MainActivity.formatSize(activity.secondDownloadedBytes);
                            }
                            if (activity.secondDownloadName != null) {
                                if (!activity.secondDownloadName.isEmpty()) {
                                    try {
                                        name2.setText(activity.secondDownloadName);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            if (!si5.isEmpty()) {
                                try {
                                    si2.setText(si5);
                                } catch (Exception ignored) {
                                }
                            }
                            closeb2.setOnClickListener(new CancelDownloadClickListener(activity, ll2, wncancel, 1));
                        } else {
                            ll2.setVisibility(View.GONE);
                        }
                        // Each queued name becomes one line prefixed with a plus, e.g. names a and
                        // b give two lines "+ a" and "+ b"; an empty queue leaves the text view
                        // unchanged.
                        List<String> arrayList3 = activity.queueNames;
                        int n = arrayList3.size();
                        StringBuilder sb = new StringBuilder();
                        if (n > 0) {
                            for (int m = 0; m < n; m++) {
                                sb.append("+ ");
                                sb.append(arrayList3.get(m));
                                sb.append("\n");
                            }
                        }
                        if (sb.length() > 0) {
                            ditem.setText(sb.toString());
                        }
                    } catch (Exception ignored) {
                    }
                    // Collapse and cancel use ButtonClickListener modes 6 and 7; the OK button
                    // gets a listener that carries this task's index.
                    btcollapse.setOnClickListener(new ButtonClickListener(activity, 6));
                    bcancel.setOnClickListener(new ButtonClickListener(activity, 7));
                    bok.setOnClickListener(new com.google.android.material.datepicker.x_2( i, 1, activity));
                    // The popup is shown 20 ms later by PopupShowRunnable mode 2 rather than
                    // immediately.
                    handler2.postDelayed(new PopupShowRunnable(activity, runnables, popupView, 2), 20);
                } else {
                    // Reached when the popup is already showing, so a second request closes it.
                    activity.downloadPopupRef.get().dismiss();
                }
                break;

            case 2:
                // Drops any pending post of runnables[0] from the screenshot handler before
                // capturing.
                activity.screenshotHandler.removeCallbacks(runnables[0]);
                try {
                    Reference<LockableViewPager> reference0 = activity.mainPagerRef;
                    // A missing pager ends the task with nothing captured or updated.
                    if (reference0 == null) return;
                    LockableViewPager webViewPager = reference0.get();
                    if (webViewPager == null) return;
                    int currentPage2 = webViewPager.getCurrentItem();
                    // The page is taken from the pager's current item, which may differ from
                    // index; a null view for it ends the task.
                    View v = activity.tabViews.get(currentPage2);
                    if (v == null) return;
                    CCWebView wv = v.findViewById(R.id.webViewI);
                    if (wv != null) {

                        try {
                            Bitmap bmp = activity.captureWebView(wv);

                            try {
                                // The screenshot directory is set once, on first use, under the
                                // app's files directory and created if absent.
                                if (activity.screenshotDir.isEmpty()) {
                                    activity.screenshotDir = activity.getFilesDir() + "/Dscr/";
                                    File dr = new File(activity.screenshotDir);
                                    if (!dr.exists()) dr.mkdir();
                                }
                            } catch (Exception ignored) {
                            }

                            // Example: index 4 writes scr4.jpeg in that directory, so each index
                            // keeps one file.
                            String filename2 = activity.screenshotDir + "scr" + i + ".jpeg";
                            File file2 = new File(filename2);

                            try {
                                // An existing file is deleted first; a failed delete is ignored,
                                // and opening the stream overwrites the file anyway.
                                if (file2.exists()) {
                                    file2.delete();
                                }
                            } catch (Exception ignored) {
                            }

                            try {
                                // With a null bitmap nothing is written for this index.
                                if (bmp != null) {
                                    FileOutputStream ostream = new FileOutputStream(file2);
                                    // JPEG quality 5 out of 100 keeps the file small at the cost
                                    // of detail.
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 5, ostream);
                                    ostream.flush();
                                    ostream.close();
                                }
                            } catch (Exception ignored) {
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // updateWebView runs after the capture attempt whether or not a file was
                    // saved.
                    activity.updateWebView(wv, false);
                } catch (Exception ignored) {
                }
                break;

            // Re-enables the page list and clears its loading flag first, so the list is usable
            // even when the later steps stop early.
            default:
                Handler handler3 = activity.pageListHandler;
                // Drops any pending post of runnables[0] from the page-list handler.
                handler3.removeCallbacks(runnables[0]);
                final Reference<ListView> listViewReference = activity.pageListRef;
                if (listViewReference != null) {
                    listView = listViewReference.get();
                    if (listView != null) {
                        listView.setEnabled(true);
                    }
                }
                activity.pageListLoading = false;
                try {
                    // With no page list available the progress bar is reset to 0 and the task ends
                    // without refilling or posting a follow-up.
                    if (!activity.pageListAvailable) {
                        Reference<ProgressBar> reference1 = activity.pageListProgressRef;
                        if (reference1 != null) {
                            ProgressBar p = reference1.get();
                            if (p != null) {
                                p.setProgress(0);
                            }
                        }
                        return;
                    }
                    // Marks the list as shown only once availability has been confirmed.
                    activity.pageListShown = true;
                } catch (Exception ignored) {
                    return;
                }
                try {
                    Reference<ImageView> reference2 = activity.pageListIconRef;
                    if (reference2 != null) {
                        ImageView img = reference2.get();
                        if (img != null) {
                            activity.updateIcon(img);
                        }
                    }
                } catch (Exception ignored) {
                }

                try {
                    // The filter is cleared with an empty string before a new adapter is built; if
                    // that throws the task stops without a follow-up.
                    activity.applyFilter("");
                } catch (Exception ignored) {
                    return;
                }
                // listView is set only when both the reference and the view existed; otherwise
                // adapter and count are skipped but the follow-up is still posted.
                if (listView != null) {
                    try {
                        MainActivity mainActivity2 = activity.instance;
                        ArrayList<String> arrayList2 = activity.pageListItems;
                        // A fresh PageListAdapter over pageListItems replaces the old one, and its
                        // weak reference is kept on the activity.
                        final PageListAdapter adapterList = new PageListAdapter(mainActivity2, arrayList2);
                        listView.setAdapter(adapterList);
                        activity.pageListAdapterRef = new WeakReference<>(adapterList);

                        Reference<TextView> reference1 = activity.pageCountRef;
                        if (reference1 != null) {
                            TextView textView = reference1.get();
                            if (textView != null) {
                                // Count label shows the item total in brackets, e.g. [12] for
                                // twelve items.
                                textView.setText("[" + arrayList2.size() + "]");
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                try {
                    // Follow-up posted 300 ms later receives the list view, possibly null, and
                    // this index.
                    handler3.postDelayed(new com.applovin.impl.u8(activity, runnables, listView, i, 3), 300);
                } catch (Exception ignored) {
                }
        }
    }
}
