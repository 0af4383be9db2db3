package com.applovin.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.wellarix.ifbrowser.ClickDispatcher;
import com.wellarix.ifbrowser.GallaryA;
import com.wellarix.ifbrowser.GallaryActionTask;
import com.wellarix.ifbrowser.MainActivity;
import com.wellarix.ifbrowser.Music;
import com.wellarix.ifbrowser.MusicService;
import com.wellarix.ifbrowser.Pages;
import com.wellarix.ifbrowser.Pv;
import com.wellarix.ifbrowser.QueryEntry;
import com.wellarix.ifbrowser.R;
import com.wellarix.ifbrowser.SongAdapter;
import com.wellarix.ifbrowser.Wlist;
import com.wellarix.ifbrowser.mynote;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Follow-up steps of the screens' background tasks, chosen by mode; most run on a screen's handler
 * after a worker thread checked that the screen is still alive, and first drop the pending
 * callback the worker left in its Runnable[] (a[0]). Not an AppLovin class: the name is the one
 * the app's code uses.
 * <ul>
 * <li>1 GallaryA: a PDF file was added to the recent list; it is opened in the PDF viewer.</li>
 * <li>2 GallaryA: the audio files of the tapped file's folder are listed (searchPaths,
 * currentIndex); they go to the music service as its list and play from the tapped file.</li>
 * <li>3 MainActivity: the page list was rebuilt; row index is brought into view.</li>
 * <li>4 MainActivity: a room's name in the room list (ItemListAdapter, index one-based) was tapped;
 * a small popup at the name offers renaming it (ClickDispatcher 2 opens the rename dialog).</li>
 * <li>14 BitmapAdapter: a cell's menu opens at the tapped view.</li>
 * <li>5 MainActivity: pasted text handled on scanHandler; only the pending callback is dropped.</li>
 * <li>7 MainActivity: a WebView handed to fetchHandler2; only the pending callback is dropped.</li>
 * <li>8 MainActivity (worker): the edited entry index of historyItems takes the caption and url
 * typed in the edit dialog and the list is stored in URLLIST; then mode 9 on the UI thread
 * re-enables the list, restores the progress bar and refreshes the page list.</li>
 * <li>10 Pages (worker): the saved snapshot of page index is shown in the page's view.</li>
 * <li>11 Pages: the AI sites of a shortcut are offered in a popup at the shortcut's view; the
 * chosen one is opened.</li>
 * <li>12 Pages: the current tab's address field is focused for typing.</li>
 * <li>13 Wlist (worker): saved page index is removed from the stored page list; the grid is
 * enabled again and the list reloaded.</li>
 * <li>15 mynote: after a save, a note switched back to preference storage shows the reloaded text,
 * font size and cursor.</li>
 * <li>Music (4-argument form): the tapped song plays.</li>
 * </ul>
 */
public final class u8 implements Runnable {
    /** Mode of the Music song-list click (the 4-argument constructor). */
    public static final int MODE_PLAY_SONG = -1;

    public final Object owner;
    public final Object a;
    public final Object b;
    public final int index;
    public final int mode;

    /** Forms (owner, Runnable[] or WeakReference, value, index, mode). */
    public u8(Object owner, Object a, Object b, int index, int mode) {
        this.owner = owner;
        this.a = a;
        this.b = b;
        this.index = index;
        this.mode = mode;
    }

    /** Forms (owner, view or Runnable[] or WeakReference, index, value, mode). */
    public u8(Object owner, Object a, int index, Object b, int mode) {
        this.owner = owner;
        this.a = a;
        this.b = b;
        this.index = index;
        this.mode = mode;
    }

    /** The Music song-list click: (music, position, adapter, list). */
    public u8(Music music, int position, SongAdapter adapter, ListView list) {
        this.owner = music;
        this.a = adapter;
        this.b = list;
        this.index = position;
        this.mode = MODE_PLAY_SONG;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1: {
                GallaryA gallery = (GallaryA) this.owner;
                gallery.pasteHandler.removeCallbacks(((Runnable[]) this.a)[0]);
                try {
                    Intent pdfIntent = new Intent(gallery, Pv.class);
                    Bundle pdfBundle = new Bundle();
                    pdfBundle.putString("Path", (String) this.b);
                    pdfBundle.putBoolean("callfrMain", false);
                    pdfBundle.putBoolean("RunBackg", false);
                    pdfIntent.putExtra("Pdfpath", pdfBundle);
                    gallery.startActivity(pdfIntent);
                } catch (Exception ignored) {
                }
                return;
            }
            case 2: {
                GallaryA gallery = (GallaryA) this.owner;
                Runnable[] callbacks = (Runnable[]) this.a;
                gallery.pasteHandler.removeCallbacks(callbacks[0]);
                gallery.listLoading = false;
                // index holds the number of audio files found.
                if (this.index > 0) {
                    // searchPaths is the gallery's musicFileList as well.
                    gallery.musicTrackIndex = gallery.currentIndex;
                    gallery.pasteHandler.post(new GallaryActionTask(gallery, callbacks, 26));
                }
                return;
            }
            case 3: {
                MainActivity activity = (MainActivity) this.owner;
                activity.pageListHandler.removeCallbacks(((Runnable[]) this.a)[0]);
                ListView listView = (ListView) this.b;
                if (listView != null) {
                    try {
                        listView.setEnabled(true);
                        listView.setSelection(this.index);
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case 5: {
                MainActivity activity = (MainActivity) this.owner;
                activity.scanHandler.removeCallbacks(((Runnable[]) this.a)[0]);
                return;
            }
            case 7: {
                MainActivity activity = (MainActivity) this.owner;
                activity.fetchHandler2.removeCallbacks(((Runnable[]) this.a)[0]);
                return;
            }
            case 8: {
                MainActivity activity = (MainActivity) this.owner;
                if ((Activity) ((Reference) this.a).get() == null) {
                    return;
                }
                try {
                    ArrayList entries = activity.historyItems;
                    QueryEntry edited = (QueryEntry) entries.get(this.index);
                    edited.query = activity.entryCaption;
                    if (!activity.entryUrl.equals(edited.title)) {
                        edited.title = activity.entryUrl;
                        try {
                            String host = MainActivity.normalizeUrl(Uri.parse(activity.entryUrl).getHost());
                            if (host != null && !host.isEmpty()) {
                                edited.url = host;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    SharedPreferences urlList = activity.getSharedPreferences("URLLIST", 0);
                    SharedPreferences.Editor editor = urlList.edit();
                    int slot = Math.max(0, urlList.getInt("SIZE", 0) - entries.size());
                    for (int i = entries.size() - 1; i >= 0; i--) {
                        QueryEntry entry = (QueryEntry) entries.get(i);
                        editor.putString("URL" + slot, entry.title);
                        editor.putString("Name" + slot, entry.query);
                        slot++;
                    }
                    editor.putInt("SIZE", slot);
                    editor.commit();
                } catch (Exception ignored) {
                }
                activity.uiHandler.post(new u8(activity, null, this.index, this.b, 9));
                return;
            }
            case 9: {
                MainActivity activity = (MainActivity) this.owner;
                try {
                    ((ListView) this.b).setEnabled(true);
                } catch (Exception ignored) {
                }
                try {
                    ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(activity.savedProgress);
                    }
                } catch (Exception ignored) {
                }
                try {
                    BaseAdapter adapter = (BaseAdapter) activity.pageListAdapterRef.get();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 10: {
                Pages pages = (Pages) this.owner;
                if ((Activity) ((Reference) this.a).get() == null) {
                    return;
                }
                final View view = (View) this.b;
                File snapshot = new File(pages.lastVideoUrl2 + "scr" + this.index + ".jpeg");
                if (!(view instanceof ImageView) || !snapshot.exists() || snapshot.isDirectory()) {
                    return;
                }
                final Bitmap bitmap = BitmapFactory.decodeFile(snapshot.getAbsolutePath());
                if (bitmap != null) {
                    view.post(new u8(view, bitmap, 0, null, 16));
                }
                return;
            }
            case 16: {
                ((ImageView) this.owner).setImageBitmap((Bitmap) this.a);
                return;
            }
            case 11: {
                final Pages pages = (Pages) this.owner;
                View anchor = (View) this.a;
                final String[] titles = {pages.aiTitle1, pages.aiTitle2, pages.aiTitle3, pages.aiTitle4, pages.aiTitle5,
                        pages.aiTitle6, pages.aiTitle7, pages.aiTitle8, pages.aiTitle9};
                final String[] links = {pages.aiLink1, pages.aiLink2, pages.aiLink3, pages.aiLink4, pages.aiLink5,
                        pages.aiLink6, pages.aiLink7, pages.aiLink8, pages.aiLink9};
                try {
                    PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
                    for (int i = 0; i < titles.length; i++) {
                        // A slot without title or link is not offered.
                        if (titles[i] != null && !titles[i].isEmpty() && links[i] != null && !links[i].isEmpty()) {
                            popup.getMenu().add(Menu.NONE, i, i, titles[i]);
                        }
                    }
                    popup.setOnMenuItemClickListener(item -> {
                        pages.processUrl(links[item.getItemId()]);
                        return true;
                    });
                    popup.show();
                } catch (Exception ignored) {
                }
                return;
            }
            case 12: {
                Pages pages = (Pages) this.owner;
                pages.adHandler.removeCallbacks(((Runnable[]) this.a)[0]);
                EditText field = (EditText) this.b;
                try {
                    field.requestFocus();
                    field.selectAll();
                    ((InputMethodManager) pages.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception ignored) {
                }
                return;
            }
            case 13: {
                Wlist wlist = (Wlist) this.owner;
                if ((Activity) ((Reference) this.a).get() == null) {
                    return;
                }
                try {
                    SharedPreferences prefs = wlist.prefs;
                    int total = prefs.getInt("totalpage", wlist.totalPages);
                    // Later pages move down one slot; the last slot is dropped.
                    for (int i = this.index; i < total - 1; i++) {
                        wlist.prefsEditor.putString("PageUrl" + i, prefs.getString("PageUrl" + (i + 1), ""));
                        wlist.prefsEditor.putString("PageTitle" + i, prefs.getString("PageTitle" + (i + 1), ""));
                    }
                    wlist.prefsEditor.remove("PageUrl" + (total - 1));
                    wlist.prefsEditor.remove("PageTitle" + (total - 1));
                    int left = Math.max(1, total - 1);
                    wlist.prefsEditor.putInt("totalpage", left);
                    if (prefs.getInt("currpageNo", 1) > left) {
                        wlist.prefsEditor.putInt("currpageNo", left);
                    }
                    wlist.prefsEditor.commit();
                    wlist.totalPages = left;
                } catch (Exception ignored) {
                }
                wlist.uiHandler4.post(new u8(wlist, null, 0, this.b, 17));
                return;
            }
            case 17: {
                Wlist wlist = (Wlist) this.owner;
                try {
                    ((GridView) this.b).setEnabled(true);
                } catch (Exception ignored) {
                }
                wlist.loadPageList();
                return;
            }
            case 15: {
                mynote note = (mynote) this.owner;
                note.handler.removeCallbacks(((Runnable[]) this.a)[0]);
                // Mode 2 switched the note back to preference storage; the editor shows what was
                // reloaded from there.
                if (this.index == 2) {
                    EditText editor = (EditText) this.b;
                    try {
                        editor.setText(note.lastSaved);
                        editor.setTextSize(note.fontSize);
                        editor.setSelection(Math.min(note.cursorPos, editor.getText().length()));
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case MODE_PLAY_SONG: {
                Music music = (Music) this.owner;
                music.currentTrackIndex = this.index;
                music.volumeLevel = 100;
                music.seekPosition = 0;
                try {
                    music.pendingMediaId = "";
                    if (!music.serviceBound) {
                        music.bindService(new Intent(music, MusicService.class), music.serviceConnection, Context.BIND_AUTO_CREATE);
                        music.serviceBound = true;
                    }
                    music.playbackState = 1;
                    music.sendServiceAction("playList");
                } catch (Exception ignored) {
                }
                try {
                    ((SongAdapter) this.a).notifyDataSetChanged();
                } catch (Exception ignored) {
                }
                return;
            }
            case 14: {
                // BitmapAdapter: the cell's menu opens at the tapped view (CheckTask step 22).
                ((com.wellarix.ifbrowser.BitmapAdapter) this.owner).showMenu((View) this.a, this.index, (String) this.b);
                return;
            }
            default: {
                // 4 (MainActivity): the popup is not kept in popupRef, which still holds the room
                // list that ClickDispatcher 2 closes too.
                MainActivity activity = (MainActivity) this.owner;
                try {
                    TextView rename = new TextView(activity);
                    rename.setText(activity.getString(R.string.Bbutton4));
                    rename.setPadding(40, 30, 40, 30);
                    rename.setBackgroundColor(Color.WHITE);
                    PopupWindow popup = new PopupWindow(rename, -2, -2, true);
                    rename.setOnClickListener(new ClickDispatcher(this.index, popup, activity, (String) this.b));
                    popup.showAsDropDown((View) this.a, 0, 0);
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
