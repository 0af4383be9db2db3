package com.applovin.impl;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import com.wellarix.ifbrowser.ActivityHolder2;
import com.wellarix.ifbrowser.GallaryA;
import com.wellarix.ifbrowser.MainActivity;
import com.wellarix.ifbrowser.Pv;
import com.wellarix.ifbrowser.ZipTask;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Follow-up steps of the screens' background tasks, chosen by mode. Not an AppLovin class: the
 * name is the one the app's code uses.
 * <ul>
 * <li>7 GallaryA (worker, from the storage root after a delete): the file list is reloaded on the
 * gallery's delete handler.</li>
 * <li>8 GallaryA: the zip archive of path (all files or the selection) is written off the UI thread
 * by ZipTask.</li>
 * <li>9 MainActivity: changed settings were applied; with flag set the page is reloaded so they
 * take effect.</li>
 * <li>12 ActivityHolder2: a site's icon was saved as its thumbnail (flag: a file was written);
 * the icon task may run again, and a shortcut waiting for this site's thumbnail shows it.</li>
 * <li>13 Pv (worker): the banner ads are loaded, unless a file is being reopened (flag), when only
 * the ad visibility is refreshed.</li>
 * </ul>
 */
public final class n9 implements Runnable {
    public final Object owner;
    public final Object a;
    public final Object b;
    public final boolean flag;
    public final int mode;

    /** Forms (owner, WeakReference, Runnable[], flag, mode). */
    public n9(Object owner, Object a, Object b, boolean flag, int mode) {
        this.owner = owner;
        this.a = a;
        this.b = b;
        this.flag = flag;
        this.mode = mode;
    }

    /** Forms (owner, Runnable[], flag, value, mode). */
    public n9(Object owner, Object a, boolean flag, Object b, int mode) {
        this.owner = owner;
        this.a = a;
        this.b = b;
        this.flag = flag;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 7: {
                final GallaryA gallery = (GallaryA) this.owner;
                if ((Activity) ((Reference) this.a).get() == null) {
                    return;
                }
                gallery.deleteHandler.post(new n9(gallery, null, this.b, this.flag, 70));
                return;
            }
            case 70: {
                GallaryA gallery = (GallaryA) this.owner;
                try {
                    gallery.refreshFileList(1, this.flag);
                } catch (Exception ignored) {
                }
                return;
            }
            case 8: {
                GallaryA gallery = (GallaryA) this.owner;
                Runnable[] holder = (Runnable[]) this.a;
                gallery.pasteHandler.removeCallbacks(holder[0]);
                try {
                    WeakReference ref = new WeakReference(gallery);
                    Runnable[] zipHolder = new Runnable[1];
                    zipHolder[0] = new ZipTask(gallery, ref, this.flag, (String) this.b, zipHolder);
                    new Thread(zipHolder[0]).start();
                } catch (Exception ignored) {
                }
                return;
            }
            case 9: {
                MainActivity activity = (MainActivity) this.owner;
                activity.settingsHandler.removeCallbacks(((Runnable[]) this.a)[0]);
                if (this.flag && this.b != null) {
                    try {
                        ((WebView) this.b).reload();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case 12: {
                ActivityHolder2 holder = (ActivityHolder2) this.owner;
                MainActivity activity = holder.activity;
                activity.thumbnailHandler.removeCallbacks(((Runnable[]) this.a)[0]);
                activity.threadRunning = false;
                String host = (String) this.b;
                // The shortcut added without a thumbnail waits for this site's icon: its path
                // already names <host>.jpg, so the grid only has to be drawn again.
                if (this.flag && host != null && !host.isEmpty() && activity.thumbnailUrl != null
                        && !activity.thumbnailUrl.isEmpty()) {
                    try {
                        String waiting = MainActivity.normalizeUrl(Uri.parse(activity.thumbnailUrl).getHost());
                        if (host.equals(waiting)) {
                            activity.thumbnailUrl = "";
                            BaseAdapter adapter = activity.shortcutAdapterRef == null ? null : activity.shortcutAdapterRef.get();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case 13: {
                Pv viewer = (Pv) this.owner;
                if ((Activity) ((Reference) this.a).get() == null) {
                    return;
                }
                viewer.uiHandler.post(new n9(viewer, null, this.b, this.flag, 130));
                return;
            }
            case 130: {
                Pv viewer = (Pv) this.owner;
                try {
                    if (this.flag) {
                        viewer.updateAdVisibility();
                    } else {
                        viewer.loadAdIfOnline();
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            default:
                return;
        }
    }
}
