package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Runnable that installs a newly built track list into the Music screen. mode 0 also records the
 * chosen folder as the current play folder. Any other mode only swaps the list contents and
 * adapter.
 */
public final class MusicTask implements Runnable {

    public final Music music;
    public final ArrayList items;
    public final ArrayList results;
    public final Runnable[] callbacks;
    public final int mode; /* 0=load folder list and save play state, other=reload list */


    public MusicTask(Music music, Runnable[] callbacks, ArrayList items,ArrayList results, int mode) {
        this.mode=mode;
        this.music = music;
        this.callbacks = callbacks;
        this.items = items;
        this.results = results;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Removing callbacks[0] first keeps an earlier pending run of it from firing
                // against the list being replaced. callbacks must hold at least one element.
                Handler handler = music.handler;
                handler.removeCallbacks(callbacks[0]);
                SharedPreferences uls;
                SharedPreferences.Editor ulse;
                try {
                    // The list is replaced only when there are items and both the list-view and
                    // adapter references exist. An empty items list shows the nne message instead,
                    // and missing references do nothing.
                    if (!items.isEmpty() && music.nativeAdRef != null && music.interstitialRef != null) {
                        try {
                            SharedPreferences ssr = music.getSharedPreferences("Searchresults", 0);
                            SharedPreferences.Editor editor = ssr.edit();
                            // Stored search results are wiped before the new folder is saved. A
                            // failure here is ignored and does not block the save below.
                            editor.clear();
                            editor.commit();
                        } catch (Exception ignored2) {
                        }
                        uls = music.getSharedPreferences("UpdateLoadList", 0);
                        ulse = uls.edit();
                        // commit writes synchronously, so PlayFolder and Index 0 are on disk
                        // before the list is swapped.
                        ulse.putString("PlayFolder", music.pendingTitle);
                        ulse.putInt("Index", 0);
                        ulse.commit();
                        // lastState is set to the item count, e.g. 12 for 12 tracks, even if the
                        // view or adapter is later found cleared.
                        music.lastState = items.size();

                        ListView listView = music.nativeAdRef.get();
                        ListItem adapter = music.interstitialRef.get();
                        if (listView != null && adapter != null) {
                            try {
                                music.playlist.clear();
                                music.playlist.addAll(results);
                                music.adQueue.clear();
                                music.adQueue.addAll(items);
                                // A fresh adapter is built over adQueue and its weak reference
                                // replaced, so the old adapter is no longer referenced from here.
                                adapter = new ListItem(music, music.adQueue);
                                music.interstitialRef = new WeakReference<>(adapter);
                                music.currentTrackIndex = 0;
                                listView.setAdapter(adapter);
                                listView.post(new ScrollRunnable(music, listView, 1));
                                if (music.isFocused) {
                                    // The reload flag is added to the same editor and committed
                                    // only while the screen has focus.
                                    ulse.putBoolean("reload", true);
                                    ulse.commit();
                                }
                                handler.postDelayed(new DelayedTaskRunnable(music,callbacks,0), 200);
                            } catch (Exception ignored) {
                            }
                        }
                    } else if (items.isEmpty()) {
                        if (music.adContainerRefU != null) {
                            TextView tx = music.adContainerRefU.get();
                            if ( tx != null){
                                tx.setText(music.getString(R.string.nne));
                            }
                        }
                        if (music.adContainerRefV != null) {
                            TextView tx = music.adContainerRefV.get();
                            if ( tx != null){
                                tx.setText("");
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            default:
                // If copying items into adQueue fails, the task stops before playlist is touched,
                // so the two lists are never half-updated in that order.
                handler = music.handler;
                handler.removeCallbacks(callbacks[0]);
                try {
                    music.adQueue.clear();
                    music.adQueue.addAll(items);
                } catch (Exception ignored) {
                    break;
                }
                try {
                    music.playlist.clear();
                    music.playlist.addAll(results);

                    ListItem adapter = new ListItem(music, music.adQueue);
                    music.interstitialRef = new WeakReference<>(adapter);

                    // nativeAdRef is not null-checked here. A null reference throws, which is
                    // caught, and leaves the playlist updated but the adapter not attached.
                    ListView adView = music.nativeAdRef.get();
                    if (adView != null) {
                        adView.setAdapter(adapter);
                        handler.postDelayed(new AdapterUpdateRunnable(music,callbacks,adView,3), 100);
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }


}
