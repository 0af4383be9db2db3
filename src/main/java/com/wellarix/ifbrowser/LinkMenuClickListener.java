/*
 * Handles the popup menu for one entry in LinkList's visited-links list. The menu item id picks an
 * action on the DownloadRecord at position in the adapter's items. Several actions rewrite that
 * record's width field, which serves as an entry-state marker (1 bookmarked, 2 shortcut, 3 both, 4
 * blocked). Work is handed to LinkList methods or to background threads running TaskRunnable or
 * DeferredActionRunnable. Most branches cast the adapter's owner to LinkList, so the listener
 * expects that owner to be a LinkList. Every path that reaches the end returns false.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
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

public final class LinkMenuClickListener
        implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {

    /**
     * Index into adapter.items, captured when the menu was built. Every branch except addtohome
     * and mynote reads the record at this index when the click happens.
     */
    public final int position;
    public final VisitedAdapter2 adapter;
    public final ItemViewHolder4 holder;
    /**
     * Only the addtohome branch uses title, url and iconUrl. The other branches read title and
     * path from the record instead.
     */
    public final String title;
    public final String url;
    public final String iconUrl;

    public LinkMenuClickListener(final int positionIndex, final ItemViewHolder4 holderRef,
                                 final VisitedAdapter2 adapterRef, final String t, final String u, final String i) {
        this.adapter = adapterRef;
        this.position = positionIndex;
        this.holder = holderRef;
        this.title = t;
        this.url = u;
        this.iconUrl = i;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        String iconUrlv = iconUrl;
        String titlev = title;
        String urlv = url;
        final VisitedAdapter2 adapterRef = adapter;
        final int itemIndex = menuItem.getItemId(), pos = position;
        final Context activity = adapterRef.owner;
        if (itemIndex == R.id.addtohomeshortcut) {
            String iconPath;
            // The icon file is named after the current time in milliseconds with a .jpg suffix. It
            // goes into customFolder when that is non-empty, and into the app's private files
            // directory otherwise. For example, time 1234567890123 gives
            // "<folder>/1234567890123.jpg".
            if (!((LinkList) activity).customFolder.isEmpty())
                iconPath = ((LinkList) activity).customFolder + "/" + Calendar.getInstance().getTimeInMillis() + ".jpg";
            else iconPath = activity.getFilesDir() + "/" + Calendar.getInstance().getTimeInMillis() + ".jpg";
            String pageTitle = ((DownloadRecord) adapterRef.items.get(pos)).title, pageUrl = ((DownloadRecord) adapterRef.items.get(pos)).path;
            // entry state: 1 bookmarked, 2 shortcut, 3 both, 4 blocked
            if (((DownloadRecord) adapterRef.items.get(pos)).width == 1) {
                ((DownloadRecord) adapterRef.items.get(pos)).width = 3;
                ((LinkList) activity).addShortcut(pageTitle, pageUrl, iconPath);
            } else {
                ((DownloadRecord) adapterRef.items.get(pos)).width = 2;
                ((LinkList) activity).addShortcut(pageTitle, pageUrl, iconPath);
            }
        } else if (itemIndex == R.id.addtobookmark) {
            String pageTitle = ((DownloadRecord) adapterRef.items.get(pos)).title, pageUrl = ((DownloadRecord) adapterRef.items.get(pos)).path;
            // This mirrors the shortcut branch: shortcut (2) becomes both (3), and anything else
            // becomes bookmarked (1). The state is written before the limit check below, so it
            // changes even when that check refuses the save.
            if (((DownloadRecord) adapterRef.items.get(pos)).width == 2) ((DownloadRecord) adapterRef.items.get(pos)).width = 3;
            else ((DownloadRecord) adapterRef.items.get(pos)).width = 1;

            // The label lets the success path leave with break forward, which skips the
            // limit-exceeded message at the end of the block.
            forward:
            {
                LinkList la = (LinkList) activity;
                // Because the test is <=, a save is still allowed when savedUrls already holds
                // exactly speedDialLimit entries. For example, with a limit of 10, a list of 10
                // passes and a list of 11 fails.
                final boolean chk = la.savedUrls.size() <= la.speedDialLimit;

                // Before the background save starts, the UI is put into a busy state. Swiping is
                // locked, tabs and menu items are hidden or disabled, and listReady is cleared.
                // The loading bar becomes indeterminate and the progress bar becomes visible. Each
                // view is reached through a reference that may be empty, and failures are ignored.
                if (chk) {
                    ((LinkList) activity).bookmarkChanged = true;
                    ((LinkList) activity).loadingLists = true;
                    try {
                        final Reference ref1 = ((LinkList) activity).mainPager;
                        if (ref1 != null) {
                            final LockableViewPager obj = (LockableViewPager) ref1.get();
                            if (obj != null) obj.setSwipeLocked(true);
                        }
                        ((LinkList) activity).setTabsEnabled(false);
                        ((LinkList) activity).setMenuItemsVisible(false);
                    } catch (Exception e) {
                    }
                    ((LinkList) activity).listReady = false;
                    try {
                        final Reference srcObj = ((LinkList) activity).loadingBar;
                        if (srcObj != null) {
                            final ProgressBar p = (ProgressBar) srcObj.get();
                            if (p != null) {
                                p.setIndeterminate(true);
                                p.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFC107"), PorterDuff.Mode.OVERLAY);
                                p.setProgress(50);
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Reference pRef = ((LinkList) activity).progressBar;
                        if (pRef != null && pRef.get() != null)
                            ((ProgressBar) ((LinkList) activity).progressBar.get()).setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {
                    }
                    WeakReference tmpRef = new WeakReference(((LinkList) activity));
                    Runnable[] r = new Runnable[1];
                    // The runnable is stored in r[0] before the thread starts, and r itself is
                    // passed in, so the runnable can reach its own instance through the array. The
                    // activity is handed over both directly and through a weak reference.
                    new Thread((r[0] = new TaskRunnable(activity, tmpRef, pageUrl, pageTitle, r, 6))).start();

                    break forward;
                }
                ((LinkList) activity).showToast(((LinkList) activity).getString(R.string.limex));
                // When the limit is reached, the limex string is shown both as a toast and in the
                // count label, if that label still exists.
                Reference ref = ((LinkList) activity).countLabel;
                if (ref != null) {
                    TextView l;
                    if ((l = (TextView) ref.get()) != null)
                        l.setText(((LinkList) activity).getString(R.string.limex));
                }
            }
        } else if (itemIndex == R.id.addtonotelist) {
            // Each field read has its own try block, so a failing read leaves only that value as
            // an empty string instead of ending the branch.
            String msg = "", UrlX = "", LongMessage = "";
            try {
                msg = ((DownloadRecord) adapterRef.items.get(pos)).title;
            } catch (Exception ignored) {
            }
            try {
                UrlX = ((DownloadRecord) adapterRef.items.get(pos)).path;
            } catch (Exception ignored) {
            }
            // Nothing is sent when the title is null or empty, or when the path is null.
            if (!(msg == null || UrlX == null || msg.isEmpty())) {
                LongMessage = msg;
                // The path is added on its own line only when it differs from the title and the
                // title is not the path plus "/". For example, title "Docs" with path "site" sends
                // "Docs\nsite", while a title equal to the path sends the title alone.
                if (!msg.equals(UrlX) && !UrlX.concat("/").equals(msg)) LongMessage += "\n" + UrlX;
                ((LinkList) activity).fetchAdUrl(LongMessage);
            }
        } else if (itemIndex == R.id.mynote) {
            try {
                Intent i = new Intent(activity, mynote.class);
                activity.startActivity(i);
            } catch (Exception e) {
            }

        } else if (itemIndex == R.id.removevisitedp) {

            // Selection for removal starts only when historySelected is 0 or 1. At 0,
            // bookmarkSelected and speedDialSelected are zeroed as well.
            if (((LinkList) activity).historySelected == 1 || ((LinkList) activity).historySelected == 0) {
                ((LinkList) activity).setMenuItemsVisible(false);
                ((LinkList) activity).enabledFlag = false;
                if (((LinkList) activity).historySelected == 0) {
                    ((LinkList) activity).bookmarkSelected = 0;
                    ((LinkList) activity).speedDialSelected = 0;
                }
                final DownloadRecord listItem = ((DownloadRecord) adapterRef.items.get(pos));
                // The row title is recoloured at once (ARGB with alpha FF), before toggleSelection
                // is called with tab 2 and the record's path.
                holder.titleView.setTextColor(Color.parseColor("#FFC46767"));
                final String t = listItem.path;
                ((LinkList) activity).currentTab = 2;
                ((LinkList) activity).toggleSelection(t, pos, holder.titleView, 2);
            }
        } else if (itemIndex == R.id.sharehislink) {
            try {
                final String path = ((DownloadRecord) adapterRef.items.get(pos)).path;
                ((LinkList) activity).lastAdTime = 60000;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, path);
                activity.startActivity(Intent.createChooser(shareIntent, "Share"));
            } catch (Exception ignored) {
            }
        } else if (itemIndex == R.id.copyhislink) {
            final String path = ((DownloadRecord) adapterRef.items.get(pos)).path;
            // A null path skips the copy without any message.
            if (path != null) ((LinkList) activity).copyToClipboard(path);
        } else if (itemIndex == R.id.gblockthis) {
            final String path = ((DownloadRecord) adapterRef.items.get(pos)).path;
            // Whether the entry was bookmarked (state 1 or 3) is read before the state is
            // overwritten with 4, and that value goes to the background task.
            final boolean currentFavorite1 = ((DownloadRecord) adapterRef.items.get(pos)).width == 1 || ((DownloadRecord) adapterRef.items.get(pos)).width == 3;
            ((DownloadRecord) adapterRef.items.get(pos)).width = 4;
            // Only the first historyPages entry with the same path is marked blocked, because the
            // loop stops at the first match.
            for (int iv = 0, s = ((LinkList) activity).historyPages.size(); iv < s; ++iv) {
                if (((LinkList) activity).historyPages.get(iv).path.equals(path)) {
                    ((LinkList) activity).historyPages.get(iv).width = 4;
                    break;
                }
            }
            try {
                WeakReference tmpRef = new WeakReference(((LinkList) activity));
                Runnable[] r = new Runnable[1];
                new Thread((r[0] = new DeferredActionRunnable((LinkList) activity, tmpRef, path, currentFavorite1, r))).start();
            } catch (Exception ignored) {
            }
        } else if (itemIndex == R.id.openinnewh) {
            final String path = ((DownloadRecord) adapterRef.items.get(pos)).path;
            // The path gets "#openinew" appended and is stored in lastKeyword before openUrl is
            // called with an empty string. An empty or null path does nothing.
            if (path != null && !path.isEmpty()) {
                ((LinkList) activity).lastKeyword = path.concat("#openinew");
                ((LinkList) activity).openUrl("");
            }
        } else if (itemIndex == R.id.unblock) {
            final String path = ((DownloadRecord) adapterRef.items.get(pos)).path;
            if (path != null && !path.isEmpty()) ((LinkList) activity).fetchPage(path, false);
        } else if (itemIndex == R.id.addtohome) {
            try {
                // On API levels below 26 this item does nothing. On 26 or newer, createShortcut
                // gets the strings given to the constructor.
                if (Build.VERSION.SDK_INT >= 26)
                    ((LinkList) activity).createShortcut(titlev, urlv, iconUrlv);
            } catch (Exception ignored) {
            }
        } else if (itemIndex == R.id.saveicon) {
            // Nothing is saved unless checkStoragePermission returns true.
            if (((LinkList) activity).checkStoragePermission()) {
                try {
                    // The file name uses the default locale and contains the month abbreviation,
                    // day, year, hour in 12-hour form, minutes, seconds and the AM/PM marker,
                    // joined by underscores.
                    SimpleDateFormat formatter = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault());
                    String time = formatter.format(Calendar.getInstance().getTimeInMillis());
                    String filenameA;
                    // Below API 30 the file goes into an Ifbrowser folder at the root of external
                    // storage. From API 30 on, it goes into an Ifbrowser folder inside the public
                    // Downloads directory. The folder is not created here; if it is absent,
                    // FileOutputStream throws and the inner catch skips the save.
                    if (Build.VERSION.SDK_INT < 30)
                        filenameA = Environment.getExternalStorageDirectory() + "/Ifbrowser/" + (filenameA = time + ".png");
                    else
                        filenameA = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Ifbrowser/" + (filenameA = time + ".png");
                    String imagePath = filenameA;
                    File file = new File(imagePath);
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        // The image comes from the icon view's drawing cache, so it is what the
                        // view currently shows. It is written as PNG, where the quality value 100
                        // has no effect because PNG is lossless.
                        holder.iconView.buildDrawingCache();
                        Bitmap bm = holder.iconView.getDrawingCache();
                        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        // A media-scanner broadcast for the new file makes it visible to media
                        // apps, and the count label then shows the saved path.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        activity.sendBroadcast(intent);
                        if (((LinkList) activity).countLabel != null) {
                            TextView l;
                            if ((l = (TextView) ((LinkList) activity).countLabel.get()) != null)
                                l.setText(imagePath);
                        }
                    } catch (Exception ignored) {
                    }
                    // This runs even when writing the image failed. It clears the video folder
                    // through MainActivity and the "VideoFolder" entry in the "ads" preferences,
                    // and commit writes that entry synchronously.
                    MainActivity.setVideoFolder(activity, "");
                    SharedPreferences.Editor LocalSettings2 = activity.getSharedPreferences("ads", 0).edit();
                    LocalSettings2.putString("VideoFolder", "");
                    LocalSettings2.commit();
                } catch (Exception ignored) {
                }
            }
        }
        // Every branch falls through to this line, so the click is never reported as consumed.
        return false;
    }
}
