/*
 * Handles the popup menu on one row of a VisitedAdapter list, acting on that row's DownloadRecord
 * and on the hosting LinkList activity. The menu id picks the action: make a shortcut, remove from
 * the list, add to notes, copy, open, unblock, move to top, share, open notes, pin to home, or
 * save the row icon as a PNG. position indexes the adapter's items, while index indexes the
 * activity's bookmarkItems and is read only by move to top. Every path returns false.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class ListItemMenuListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    /**
     * Base name of the icon file for the home shortcut, and the label passed to createShortcut.
     */
    public final String name;
    public final RowViewHolder viewHolder;
    /**
     * Index into the activity's bookmarkItems, read only by move to top.
     */
    public final int index;
    /**
     * Passed with name and title to createShortcut; the other actions read the URL from the record
     * instead.
     */
    public final String url;
    public final String title;
    /**
     * Index into the adapter's items for the record the menu acts on.
     */
    public final int position;
    public final VisitedAdapter pages;

    public ListItemMenuListener(int position, int index, RowViewHolder viewholder, VisitedAdapter visitedAdapter, String videoLabel, String imageUrl, String pageTitle) {
        this.pages = visitedAdapter;
        this.position = position;
        this.name = videoLabel;
        this.viewHolder = viewholder;
        this.index = index;
        this.url = imageUrl;
        this.title = pageTitle;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        VisitedAdapter visitedAdapter = this.pages;
        int itemiD = menuItem.getItemId();
        int position = this.position;
        // Most branches cast this activity to LinkList, so the listener needs a LinkList host.
        Context mActivity = (Context) visitedAdapter.activity;
        if (itemiD == R.id.addtohomeshortcut) {
            String actualtitle = ((DownloadRecord) visitedAdapter.items.get(position)).title;
            String actualurl = ((DownloadRecord) visitedAdapter.items.get(position)).path;
            String iconpath = "";
            try {
                // The icon is taken from customFolder when it is set, else from the app's files
                // directory; with customFolder "/pics" and name "abc" the path is "/pics/abc.jpg".
                if (!((LinkList) mActivity).customFolder.isEmpty()) {
                    iconpath = ((LinkList) mActivity).customFolder + "/"+this.name+".jpg";
                } else {
                    iconpath = ((Context) visitedAdapter.activity).getFilesDir() + "/" + this.name + ".jpg";
                }
            } catch (Exception e) {
            }
            ((DownloadRecord) visitedAdapter.items.get(position)).width = 2;
            ((LinkList) mActivity).addShortcut(actualtitle, actualurl, iconpath);
        } else {
            RowViewHolder viewholder = this.viewHolder;
            if (itemiD == R.id.removefromlist) {
                LinkList linkList = (LinkList) mActivity;
                int i = linkList.bookmarkSelected;
                // Removal starts only when bookmarkSelected is 0 or 1, and for 0 the history and
                // speed-dial selections are also cleared.
                if (i == 1 || i == 0) {
                    linkList.setMenuItemsVisible(false);
                    linkList.enabledFlag = false;
                    if (linkList.bookmarkSelected == 0) {
                        linkList.historySelected = 0;
                        linkList.speedDialSelected = 0;
                    }
                    // The title is tinted to mark the row, then toggleSelection acts on its path
                    // with currentTab set to 1.
                    viewholder.titleView.setTextColor(Color.parseColor("#FFC46767"));
                    linkList.currentTab = 1;
                    linkList.toggleSelection(((DownloadRecord) visitedAdapter.items.get(position)).path, position, viewholder.titleView, 1);
                }
            } else if (itemiD == R.id.addtonotelist) {
                String titleT = "";
                try {
                    titleT = ((DownloadRecord) visitedAdapter.items.get(position)).title;
                } catch (Exception e) {
                }
                String urL = "";
                try {
                    urL = ((DownloadRecord) visitedAdapter.items.get(position)).path;
                } catch (Exception e) {
                }
                // The URL is added on a second line unless it matches the title exactly or with a
                // trailing slash: title "Docs" with url "a/b" gives "Docs\na/b", while title
                // "a/b/" with url "a/b" stays "a/b/". An empty title does nothing.
                if (titleT != null && urL != null && !titleT.isEmpty()) {
                    if (!titleT.equals(urL) && !urL.concat("/").equals(titleT)) {
                        titleT = titleT + "\n" + urL;
                    }
                    ((LinkList) mActivity).fetchAdUrl(titleT);
                }
            } else {
                if (itemiD == R.id.editcopy) {
                    if (((DownloadRecord) visitedAdapter.items.get(position)).path != null) {
                        ((LinkList) mActivity).copyToClipboard(((DownloadRecord) visitedAdapter.items.get(position)).path);
                    }
                } else if (itemiD == R.id.openinnewh) {
                    String str = ((DownloadRecord) visitedAdapter.items.get(position)).path;
                    if (str != null && !str.isEmpty()) {
                        LinkList linkList = (LinkList) mActivity;
                        // The URL travels in adLabelUrl with a "#openinew" suffix, while openUrl
                        // gets an empty argument.
                        linkList.adLabelUrl = str.concat("#openinew");
                        linkList.openUrl("");
                    }
                } else if (itemiD == R.id.unblock) {
                    String str = ((DownloadRecord) visitedAdapter.items.get(position)).path;
                    if (str != null && !str.isEmpty()) {
                        ((LinkList) mActivity).fetchPage(str, true);
                    }
                } else if (itemiD == R.id.movetotop) {
                    LinkList linkList = (LinkList) mActivity;
                    // adsReady acts as a busy flag here, so another move to top is ignored while
                    // it is set; the progress bar is shown and pager swiping disabled before the
                    // background work starts.
                    if (!linkList.adsReady) {
                        linkList.adsReady = true;
                        try {
                            Reference<?> ref2 = linkList.progressBar;
                            if (ref2 != null && ref2.get() != null) {
                                ((ProgressBar) linkList.progressBar.get()).setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                        // The uncommitted editor for the URLLIST preferences is handed to
                        // CheckTask.
                        SharedPreferences.Editor edit = linkList.getSharedPreferences("URLLIST", Context.MODE_PRIVATE).edit();

                        try {
                            Reference<?> ref2 = linkList.mainPager;
                            if (ref2 != null) {
                                LockableViewPager viewPager = (LockableViewPager) ref2.get();
                                if (viewPager != null) {
                                    viewPager.setEnabled(false);
                                }
                            }
                        } catch (Exception e) {
                        }

                        // The bookmark record's height field supplies the position given to
                        // CheckTask.
                        int position2 = ((DownloadRecord) linkList.bookmarkItems.get(this.index)).height;
                        WeakReference weakReference = new WeakReference(linkList);
                        // The one-element array lets the runnable hold a reference to itself; type
                        // 3 picks its behaviour in CheckTask.
                        Runnable[] runnableMoveItem = new Runnable[1];
                        runnableMoveItem[0] = new CheckTask(linkList, weakReference, position2, edit, runnableMoveItem, 3);
                        // CheckTask runs on a new thread, off the UI thread.
                        new Thread(runnableMoveItem[0]).start();
                    }
                } else if (itemiD == R.id.editshare) {
                    try {
                        LinkList linkList = (LinkList) mActivity;
                        linkList.lastAdTime = 60000L;
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The shared text is the title, a newline, then the URL.
                        intent.putExtra(Intent.EXTRA_TEXT, ((DownloadRecord) visitedAdapter.items.get(position)).title + "\n" + ((DownloadRecord) visitedAdapter.items.get(position)).path);
                        ((Context) visitedAdapter.activity).startActivity(Intent.createChooser(intent, "Share"));
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        if (itemiD == R.id.mynote) {
                            ((Context) visitedAdapter.activity).startActivity(new Intent(((Context) visitedAdapter.activity), mynote.class));
                        } else if (itemiD == R.id.addtohome) {
                            // Pinning is only attempted on API 26 (O) and later; older versions do
                            // nothing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ((LinkList) mActivity).createShortcut(this.url, this.name, this.title);
                            }
                        } else {
                            if (itemiD == R.id.saveicon) {
                                if (((LinkList) mActivity).checkStoragePermission()) {
                                    // Files are named from the current time as month abbreviation,
                                    // day, year and 12-hour time with an AM/PM marker, plus
                                    // ".png"; below API 30 they go in an Ifbrowser folder at the
                                    // external storage root, from 30 on in Ifbrowser under the
                                    // public Downloads folder.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault());
                                    Calendar calendar = Calendar.getInstance();
                                    long timeInMillis = calendar.getTimeInMillis();
                                    String format = simpleDateFormat.format(Long.valueOf(timeInMillis));

                                    StringBuilder nameBuilder = new StringBuilder();
                                    nameBuilder.append(format);
                                    nameBuilder.append(".png");
                                    String fileName = nameBuilder.toString();
                                    if (Build.VERSION.SDK_INT < 30) {
                                        StringBuilder pathBuilder = new StringBuilder();
                                        pathBuilder.append(Environment.getExternalStorageDirectory());
                                        pathBuilder.append("/Ifbrowser/");
                                        pathBuilder.append(fileName);
                                        format = pathBuilder.toString();
                                    } else {
                                        StringBuilder pathBuilder = new StringBuilder();
                                        pathBuilder.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                                        pathBuilder.append("/Ifbrowser/");
                                        pathBuilder.append(fileName);
                                        format = pathBuilder.toString();
                                    }
                                    File file = new File(format);
                                    try {
                                        FileOutputStream out = new FileOutputStream(file);

                                        // The icon view's drawing cache bitmap is written as PNG
                                        // at quality 100, then the media scanner is told about the
                                        // file and the path is shown in countLabel.
                                        viewHolder.iconView.buildDrawingCache();
                                        viewHolder.iconView.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, out);
                                        out.flush();
                                        out.close();
                                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                        scanIntent.setData(Uri.fromFile(file));
                                        ((Context) visitedAdapter.activity).sendBroadcast(scanIntent);
                                        if (((LinkList) mActivity).countLabel != null) {
                                            TextView txt = (TextView) ((LinkList) mActivity).countLabel.get();
                                            if (txt != null) {
                                                txt.setText(format);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }

                                    // VideoFolder is cleared after every save attempt, including a
                                    // failed write, both through setVideoFolder and directly in
                                    // the ads preferences; commit writes synchronously.
                                    MainActivity.setVideoFolder((Context) visitedAdapter.activity, "");
                                    Context prefsContext = (Context) visitedAdapter.activity;
                                    SharedPreferences.Editor edit = prefsContext.getSharedPreferences("ads", Context.MODE_PRIVATE).edit();

                                    edit.putString("VideoFolder", "");
                                    edit.commit();

                                }
                            } else {
                                // Unrecognised ids also return false.
                                return false;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            return false;
        }
        return false;
    }
}
