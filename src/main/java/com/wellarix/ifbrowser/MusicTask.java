/*
 * Binds and refreshes the Music screen and is posted to its handlers. Mode 1 finds the views,
 * wraps them and the SongAdapter in weak references stored on Music, and installs every listener.
 * Modes 0, 3 and 4 then reach those views only through the references, so before mode 1 has run or
 * after the views are gone they do nothing or fail inside a caught exception. Each mode first
 * removes runnables[0] from one of Music's handlers so a pending copy does not also run. Mode 3
 * chains a mode-0 task after 200 ms and mode 4 a UiTask after 100 ms, so labels refresh after the
 * list is swapped.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import android.content.SharedPreferences;
import android.os.Handler;
import java.util.ArrayList;

import listeners.FinishTouchListener;

/**
 * One runnable that dispatches on mode: 0 refreshes the two status labels and asks the service to
 * sort, 1 binds the whole music screen to its views and listeners, and any other value restarts
 * the app.
 * The five-argument constructor installs a newly built track list into the Music screen: its
 * mode 0 (run as 3) also records the chosen folder as the current play folder; any other mode
 * (run as 4) only swaps the list contents and adapter.
 */
public final class MusicTask implements Runnable {

    /**
     * Slot 0 holds the runnable removed from a handler at the start of run; callbacks refers to
     * the same array.
     */
    public final Runnable[] runnables;
    /**
     * Holds 0, 1 or any caller value from the first constructor, and 3 or 4 from the second;
     * values outside 0, 1, 3 and 4 reach the restart branch.
     */
    public final int mode;
    public final Music owner;

    public final Music music;
    public final ArrayList items;
    public final ArrayList results;
    public final Runnable[] callbacks;

    /**
     * Leaves items and results null; the branches this constructor reaches (0, 1 and default)
     * never read them.
     */
    public MusicTask(Music owner, Runnable[] runnables, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.runnables = runnables;
        this.music = owner;
        this.callbacks = runnables;
        this.items = null;
        this.results = null;
    }

    /* 0=load folder list and save play state, other=reload list */
    public MusicTask(Music music, Runnable[] callbacks, ArrayList items,ArrayList results, int mode) {
        // Remaps the caller's mode so list-install tasks take separate switch cases: 0 becomes 3,
        // and any other value, for example 1, becomes 4.
        this.mode = mode == 0 ? 3 : 4;
        this.music = music;
        this.callbacks = callbacks;
        this.items = items;
        this.results = results;
        this.owner = music;
        this.runnables = callbacks;
    }

    @Override
    public void run() {

        switch (mode) {
            case 0:

                Music music = owner;
                // Removes a pending post of runnables[0] from uiHandler so it does not run again
                // after this refresh.
                music.uiHandler.removeCallbacks(runnables[0]);
                try {

                    // The reference is null until mode 1 has run, and get returns null once the
                    // view is gone, so each label is updated only when still reachable.
                    if (music.adContainerRefU != null) {
                        TextView stamic = music.adContainerRefU.get();
                        if (stamic != null) {

                            stamic.setText(music.pendingTitle);
                        }
                    }

                    if (music.adContainerRefV != null) {
                        TextView stamic1 = music.adContainerRefV.get();
                        if (stamic1 != null) {

                            // lastState holds the track count (mode 3 sets it from items.size());
                            // exactly 1 gives "1 " plus the singular string, and 0 or 5 get the
                            // plural one.
                            if (music.lastState == 1) {
                                stamic1.setText(music.lastState + " " + music.getString(R.string.file1));
                            }
                            else {
                                stamic1.setText(music.lastState + " " + music.getString(R.string.files));
                            }
                        }
                    }
                } catch (Exception ex) {
                }

                try {
                    // Sort is sent to the service only when ensureNotificationPermission returns
                    // true; any exception is swallowed, so the labels above are still updated.
                    if (music.ensureNotificationPermission(165)) {

                        music.sendServiceAction("Sort");
                    }
                } catch (Exception ignored) {
                }
                break;
            case 1:

                music = owner;
                music.uiHandler.removeCallbacks(runnables[0]);
                try {

                    ImageButton exitButton = music.findViewById(R.id.exitl);
                    EditText searchText = music.findViewById(R.id.searcht);
                    ImageButton short0 = music.findViewById(R.id.short0);
                    ImageButton short1 = music.findViewById(R.id.short1);
                    ImageButton mplay = music.findViewById(R.id.mplay);
                    // The views are kept through weak references so later tasks can update them
                    // without holding the view tree alive.
                    music.placeholderAdRef = new WeakReference<>(mplay);

                    TextView stamic = music.findViewById(R.id.stamic);
                    TextView stamic1 = music.findViewById(R.id.stamic1);

                    music.adContainerRefU = new WeakReference<>(stamic);
                    music.adContainerRefV = new WeakReference<>(stamic1);

                    try {
                        // When bannerEnabled is set, the first label shows the serr string in
                        // place of the pending title.
                        if (music.bannerEnabled) {
                            stamic.setText(music.getText(R.string.serr));
                        }
                        else {

                            stamic.setText(music.pendingTitle);
                        }
                        stamic.setVisibility(View.VISIBLE);
                        stamic1.setVisibility(View.VISIBLE);

                        if (music.lastState == 1) {
                            stamic1.setText(music.lastState + " " + music.getString(R.string.file1));
                        }
                        else {
                            stamic1.setText(music.lastState + " " + music.getString(R.string.files));
                        }
                    } catch (Exception ignored) {
                    }

                    SeekBar MusicSeekBar = music.findViewById(R.id.mseekBar);
                    MusicSeekBar.getViewTreeObserver().addOnWindowFocusChangeListener(
                            new WindowFocusListener(music, 0));
                    music.rewardAdRef = new WeakReference<>(MusicSeekBar);

                    try
                    {

                        // The saved seek position is restored before the seek-bar listener is
                        // attached further down.
                        MusicSeekBar.setProgress(music.seekPosition);
                    } catch (Exception ignored) {
                    }

                    TextView mtime = music.findViewById(R.id.mcurrtime);
                    music.adContainerRefT = new WeakReference<>(mtime);
                    // The time label keeps its layout text when no pendingMediaId is set.
                    if ((music.pendingMediaId != null)) {

                        mtime.setText(music.pendingMediaId);
                    }

                    ListView list = music.findViewById(R.id.listvlang);
                    music.adEnabledFlag = true;
                    // The adapter wraps music.adQueue, the same list that modes 3 and 4 clear and
                    // refill.
                    SongAdapter adapter = new SongAdapter(music, music.adQueue);
                    list.setAdapter(adapter);
                    music.nativeAdRef = new WeakReference<>(list);
                    list.setOnTouchListener(new com.applovin.impl.adview.q_2(8));

                    music.interstitialRef = new WeakReference<>(adapter);

                    // The three values ending in "De" choose the down arrow and set bannerReady;
                    // any other value clears it and shows the up arrow below. A null pendingAction
                    // throws here, and the outer catch then skips every later binding.
                    if (music.pendingAction.equals("DateDe") || music.pendingAction.equals("NameDe") || music.pendingAction.equals("SizeDe")) {

                        short1.setImageResource(R.drawable.ic_ac_down);
                        music.bannerReady = true;
                    }
                    else {

                        music.bannerReady = false;
                    }
                    if (!music.bannerReady) {

                        short1.setImageResource(R.drawable.ic_ac_up);
                    }

                    short0.setOnClickListener(new MenuClickListener5(music, 2));

                    try {
                        // A playbackState of 0 or less shows play, 1 shows pause, and larger
                        // values keep the layout's image.
                        if (music.playbackState <= 0) {
                            mplay.setImageResource(R.drawable.ic_play_main);
                        }
                        else if (music.playbackState == 1) {
                            mplay.setImageResource(R.drawable.ic_pause_main);
                        }
                    } catch (Exception ignored) {
                    }
                    mplay.setOnClickListener(new MusicButtonClickListener(music, mplay, 1));
                    music.findViewById(R.id.mplaynext).setOnClickListener(new MusicClickListener(music, adapter, 0));
                    music.findViewById(R.id.mplayback).setOnClickListener(new MusicClickListener(music, adapter, 1));
                    music.findViewById(R.id.mstop).setOnClickListener(
                            new MusicMenuClickListener(music, 11));
                    music.findViewById(R.id.mload).setOnClickListener(new MusicMenuClickListener(music, 12));
                    music.findViewById(R.id.mshare).setOnClickListener(new MusicMenuClickListener(music, 13));

                    ImageButton mrepeat = music.findViewById(R.id.mrepeat);
                    music.adContainerRefX = new WeakReference<>(mrepeat);

                    try {
                        // loopMode values 0 to 4 each pick an icon; any other value keeps the
                        // image set in the layout.
                        if (music.loopMode == 1) {
                            mrepeat.setImageResource(R.drawable.ic_loop);
                        }
                        else if (music.loopMode == 2) {
                            // Loop multiple
                            mrepeat.setImageResource(R.drawable.ic_loopmultiple);
                        }
                        else if (music.loopMode == 3) {
                            // Loop random
                            mrepeat.setImageResource(R.drawable.icrandom);
                        }
                        else if (music.loopMode == 4) {
                            // Loop none
                            mrepeat.setImageResource(R.drawable.ic_loopnone);
                        }
                        else if (music.loopMode == 0) {
                            // One way
                            mrepeat.setImageResource(R.drawable.ic_oneway);
                        }
                    } catch (Exception ignored) {
                    }
                    mrepeat.setOnClickListener(new MusicButtonClickListener(music, mrepeat, 2));

                    MusicSeekBar.setOnSeekBarChangeListener(new SeekBarListener(music, 0));
                    exitButton.setOnClickListener(new ClickDispatcher2(music, searchText, adapter, 4));

                    list.setOnItemClickListener(new ListItemClickHandler(music, adapter, list, 0));
                    searchText.setOnTouchListener(new FinishTouchListener(music, 3));
                    searchText.addTextChangedListener(new SearchTextWatcher2(music, stamic, adapter, list));
                    // Posted to the list so the scroll runs on a later pass of the UI loop, after
                    // the adapter has been set.
                    list.post(new ScrollRunnable(music, list, 2));
                    short1.setOnClickListener(new MusicButtonClickListener(music, short1, 0));

                } catch (Exception ex) {
                }

                break;
            case 3:
                music = this.music;
                Handler handler = music.handler;
                // Modes 3 and 4 clear callbacks[0] from music.handler, not from uiHandler as modes
                // 0 and 1 do.
                handler.removeCallbacks(callbacks[0]);
                SharedPreferences uls;
                SharedPreferences.Editor ulse;
                try {
                    // Non-empty items with either reference missing do nothing. Empty items go to
                    // the else branch, which shows the "nne" string and blanks the count label.
                    if (!items.isEmpty() && music.nativeAdRef != null && music.interstitialRef != null) {
                        try {
                            // Stored search results are cleared before the new folder becomes the
                            // play folder.
                            SharedPreferences ssr = music.getSharedPreferences("Searchresults", 0);
                            SharedPreferences.Editor editor = ssr.edit();
                            editor.clear();
                            editor.commit();
                        } catch (Exception ignored2) {
                        }
                        // commit writes synchronously, so PlayFolder and Index 0 are on disk
                        // before the list is swapped.
                        uls = music.getSharedPreferences("UpdateLoadList", 0);
                        ulse = uls.edit();
                        ulse.putString("PlayFolder", music.pendingTitle);
                        ulse.putInt("Index", 0);
                        ulse.commit();
                        // The new count is stored first so the chained mode-0 task shows it in the
                        // file-count label.
                        music.lastState = items.size();

                        ListView listView = music.nativeAdRef.get();
                        SongAdapter adapter = music.interstitialRef.get();
                        // The swap goes ahead only while both the ListView and the old adapter are
                        // still alive; the old adapter is then replaced rather than reused.
                        if (listView != null && adapter != null) {
                            try {
                                music.playlist.clear();
                                // playlist receives results while adQueue, which backs the
                                // adapter, receives items; the two lists are filled from separate
                                // arguments.
                                music.playlist.addAll(results);
                                music.adQueue.clear();
                                music.adQueue.addAll(items);
                                adapter = new SongAdapter(music, music.adQueue);
                                // Later tasks read the adapter through this reference, so it must
                                // point to the new one.
                                music.interstitialRef = new WeakReference<>(adapter);
                                // Resets to the first track, matching the Index 0 written to
                                // preferences above.
                                music.currentTrackIndex = 0;
                                listView.setAdapter(adapter);
                                listView.post(new ScrollRunnable(music, listView, 1));
                                // The reload flag is written with a second commit only when Music
                                // reports focus.
                                if (music.isFocused) {
                                    ulse.putBoolean("reload", true);
                                    ulse.commit();
                                }
                                // The first constructor with 0 runs the label refresh and Sort
                                // request 200 ms after the new adapter is set.
                                handler.postDelayed(new MusicTask(music,callbacks,0), 200);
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
            case 4:
                music = this.music;
                handler = music.handler;
                handler.removeCallbacks(callbacks[0]);
                try {
                    music.adQueue.clear();
                    // If refilling the backing list fails, the branch stops before touching
                    // playlist or the adapter.
                    music.adQueue.addAll(items);
                } catch (Exception ignored) {
                    break;
                }
                try {
                    music.playlist.clear();
                    music.playlist.addAll(results);

                    SongAdapter adapter = new SongAdapter(music, music.adQueue);
                    music.interstitialRef = new WeakReference<>(adapter);

                    // A null nativeAdRef throws here, and the catch skips the adapter swap and the
                    // follow-up task.
                    ListView adView = music.nativeAdRef.get();
                    if (adView != null) {
                        adView.setAdapter(adapter);
                        // UiTask mode 3 is posted 100 ms later with the list view that now holds
                        // the new adapter.
                        handler.postDelayed(new UiTask(music,callbacks,adView,3), 100);
                    }
                } catch (Exception ignored) {
                }
                break;
            default:

                // The restart branch clears runnables[0] from layoutHandler, a third handler.
                owner.layoutHandler.removeCallbacks(runnables[0]);

                // Restart the app from its launch activity
                try {

                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity, and then nothing happens.
                    Intent mStartActivity = owner.getBaseContext().getPackageManager().
                            getLaunchIntentForPackage(owner.getBaseContext().getPackageName());
                    if (mStartActivity != null) {
                        // CLEAR_TOP with NEW_TASK starts the launch activity in a fresh task.
                        // finishAffinity closes this task's activities and System.exit ends the
                        // process, so the app starts again with new state.
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        owner.startActivity(mStartActivity);
                        owner.finishAffinity();
                        System.exit(0);
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
