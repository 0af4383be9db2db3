package com.applovin.impl.mediation.ads;

import android.app.Activity;
import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.wellarix.ifbrowser.ImageSaveHost;
import com.wellarix.ifbrowser.LockableViewPager;
import com.wellarix.ifbrowser.MainActivity;
import com.wellarix.ifbrowser.Pages;
import com.wellarix.ifbrowser.Pv;

import java.lang.ref.Reference;
import java.util.ArrayList;

/**
 * Follow-up steps of the screens' background tasks, chosen by mode. Not an AppLovin class: the
 * name is the one the app's code uses.
 * <ul>
 * <li>4 MainActivity: after a tab was switched or closed (DelayedTask3), the tab pager shows the
 * current tab; after a close its pages are rebuilt first.</li>
 * <li>6 Pages (worker): the select-all box of the page grid marks every selectable item (all but
 * the first two) checked or unchecked; then mode 60 redraws the grid and allows the next
 * select-all.</li>
 * <li>7 ImageSaveHost: a site's icon was saved as its thumbnail (flag: a file was written to
 * path); a shortcut waiting for this site's thumbnail is drawn again with it.</li>
 * <li>8 Pv (worker, Pv.runInBackground): the labelled music command is sent to the music service
 * on the UI thread, after a short delay when asked.</li>
 * </ul>
 */
public final class e_2 implements Runnable {
    public final Object owner;
    public final Object a;
    public final Object b;
    public final Object c;
    public final boolean flag;
    public final int mode;

    /** Forms (owner, Runnable[] or WeakReference, flag, value, value, mode). */
    public e_2(Object owner, Object a, boolean flag, Object b, Object c, int mode) {
        this.owner = owner;
        this.a = a;
        this.b = b;
        this.c = c;
        this.flag = flag;
        this.mode = mode;
    }

    /** Forms (owner, Runnable[] or WeakReference, value, flag, value, mode). */
    public e_2(Object owner, Object a, Object b, boolean flag, Object c, int mode) {
        this.owner = owner;
        this.a = a;
        this.b = b;
        this.c = c;
        this.flag = flag;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 4: {
                MainActivity activity = (MainActivity) this.owner;
                activity.uiHandler.removeCallbacks(((Runnable[]) this.a)[0]);
                LockableViewPager pager = (LockableViewPager) this.c;
                if (pager == null) {
                    return;
                }
                try {
                    PagerAdapter adapter = pager.getAdapter();
                    if (this.flag && adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    pager.setCurrentItem(activity.currentTab, false);
                } catch (Exception ignored) {
                }
                return;
            }
            case 6: {
                Pages pages = (Pages) this.owner;
                if ((Activity) ((Reference) this.a).get() == null) {
                    return;
                }
                ArrayList items = pages.gridItems;
                try {
                    for (int i = 2; i < items.size(); i++) {
                        ((com.wellarix.ifbrowser.SelectableItem) items.get(i)).selected = Boolean.valueOf(this.flag);
                    }
                } catch (Exception ignored) {
                }
                GridView grid = (GridView) this.c;
                grid.post(new e_2(pages, this.b, this.flag, grid, null, 60));
                return;
            }
            case 60: {
                Pages pages = (Pages) this.owner;
                try {
                    BaseAdapter adapter = (BaseAdapter) ((GridView) this.b).getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception ignored) {
                }
                pages.workerStarted = false;
                return;
            }
            case 7: {
                ImageSaveHost client = (ImageSaveHost) this.owner;
                Pages pages = client.host.pages;
                pages.fetchHandler.removeCallbacks(((Runnable[]) this.a)[0]);
                String host = (String) this.b;
                // The shortcut added without a thumbnail waits for this site's icon (Pages
                // thumbnailPending, thumbnailUrl); its path already names this file.
                if (this.flag && Boolean.TRUE.equals(pages.thumbnailPending) && pages.thumbnailUrl != null && host != null) {
                    try {
                        String waiting = MainActivity.normalizeUrl(Uri.parse(pages.thumbnailUrl).getHost());
                        if (host.equals(waiting)) {
                            pages.thumbnailPending = Boolean.FALSE;
                            pages.thumbnailUrl = "";
                            BaseAdapter adapter = pages.gridAdapterRef == null ? null : (BaseAdapter) pages.gridAdapterRef.get();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case 8: {
                Pv viewer = (Pv) this.owner;
                if ((Activity) ((Reference) this.a).get() == null) {
                    return;
                }
                viewer.uiHandler.postDelayed(new e_2(viewer, null, this.b, false, this.c, 80), this.flag ? 300L : 0L);
                return;
            }
            case 80: {
                Pv viewer = (Pv) this.owner;
                try {
                    viewer.sendMusicAction((String) this.b);
                } catch (Exception ignored) {
                }
                return;
            }
            default:
                return;
        }
    }
}
