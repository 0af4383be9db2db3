/*
 * Runs one music-screen command on a Music instance and updates the given ImageButton's icon to
 * match. Action 0 cycles the loop mode, persists it and notifies the service; action 2 flips the
 * track-list sort between descending and ascending and reloads; any other code toggles playback
 * after a permission check. Action 1 does not act directly: it reposts action 3 after 300 ms.
 * Every action first clears all callbacks queued on music.uiHandler, so a newer task cancels any
 * older one still waiting there.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageButton;

public final class MusicControlTask implements Runnable {
    public final int action;
    public final Music music;
    public final ImageButton button;

    public MusicControlTask(
            Music music,
            ImageButton button,
            int id
    ) {
        this.action = id;
        this.music = music;
        this.button = button;
    }

    @Override
    public final void run() {
        int tid = this.action;
        ImageButton play = this.button;
        Music music = this.music;
        switch (tid) {
            case 0:
                music.uiHandler.removeCallbacksAndMessages(null);
                try {
                    // Steps 0→1→2→3→4→0; a loopMode outside 0 to 4 is left unchanged but is still
                    // saved and sent to the service.
                    if (music.loopMode == 0) {
                        music.loopMode = 1;
                    } else if (music.loopMode == 1) {
                        music.loopMode = 2;
                    } else if (music.loopMode == 2) {
                        music.loopMode = 3;
                    } else if (music.loopMode == 3) {
                        music.loopMode = 4;
                    } else if (music.loopMode == 4) {
                        music.loopMode = 0;
                    }
                    SharedPreferences videoIds = music.getSharedPreferences(
                            "UpdateLoadList",
                            Context.MODE_PRIVATE
                    );
                    SharedPreferences.Editor fg = videoIds.edit();
                    fg.putInt("islooping", music.loopMode);
                    // commit writes synchronously, so the new mode is stored before the icon
                    // changes and the service is told.
                    fg.commit();
                    if (music.loopMode == 1) {
                        play.setImageResource(R.drawable.ic_loop);
                    } else if (music.loopMode == 2) {
                        play.setImageResource(R.drawable.ic_loopmultiple);
                    } else if (music.loopMode == 3) {
                        play.setImageResource(R.drawable.icrandom);
                    } else if (music.loopMode ==4) {
                        play.setImageResource(R.drawable.ic_loopnone);
                    } else if (music.loopMode == 0) {
                        play.setImageResource(R.drawable.ic_oneway);
                    }
                    music.sendServiceAction("LoopChanged");
                } catch (Exception exe) {
                }
                break;
            case 1:
                Handler handle6 = music.uiHandler;
                handle6.removeCallbacksAndMessages(null);
                // Debounce: each tap cancels the pending run and restarts the 300 ms delay, so a
                // burst of taps triggers a single toggle through the default branch.
                handle6.postDelayed(
                        new MusicControlTask(
                                music,
                                play,
                                3
                        ),
                        300
                );
                break;
            case 2:
                music.uiHandler.removeCallbacksAndMessages(null);
                // adLoading is set true before the reload and is not cleared here, so further sort
                // taps are ignored until other code resets it.
                if (!music.adLoading) {
                    // Type sorts are first mapped to DateDe and then flipped, so they always end
                    // as DateAs. Example: "NameDe" becomes "NameAs" and gets the up icon; an
                    // unknown key stays unchanged and also gets the up icon.
                    if (music.pendingAction.equals("TypeDe") || music.pendingAction.equals("TypeAs")) {
                        music.pendingAction = "DateDe";
                    }
                    music.adLoading = true;
                    if (music.pendingAction.equals("DateDe") || music.pendingAction.equals("NameDe") || music.pendingAction.equals("SizeDe")) {
                        switch (music.pendingAction) {
                            case "NameDe":
                                music.pendingAction = "NameAs";
                                break;
                            case "SizeDe":
                                music.pendingAction = "SizeAs";
                                break;
                            case "DateDe":
                                music.pendingAction = "DateAs";
                                break;
                        }
                    } else {
                        switch (music.pendingAction) {
                            case "NameAs":
                                music.pendingAction = "NameDe";
                                break;
                            case "SizeAs":
                                music.pendingAction = "SizeDe";
                                break;
                            case "DateAs":
                                music.pendingAction = "DateDe";
                                break;
                        }
                    }
                    music.bannerReady = !music.bannerReady;
                    if (music.pendingAction.equals("DateDe") || music.pendingAction.equals("NameDe") || music.pendingAction.equals("SizeDe")) {
                        play.setImageResource(R.drawable.ic_ac_down);
                    } else {
                        play.setImageResource(R.drawable.ic_ac_up);
                    }
                    music.loadTrackList();
                }
                break;
            default:
                music.uiHandler.removeCallbacksAndMessages(null);
                // Playback toggles only when ensureNotificationPermission(135) returns true;
                // otherwise a dialog appears only below API 33.
                if (music.ensureNotificationPermission(135)) {
                    music.togglePlay();
                    // The icon follows the state after the toggle: 0 or less shows pause, 1 shows
                    // play, and other values keep the current icon.
                    if (music.playbackState <= 0) {
                        play.setImageResource(R.drawable.ic_pause_main);
                    } else if (music.playbackState == 1) {
                        play.setImageResource(R.drawable.ic_play_main);
                    }
                } else if (Build.VERSION.SDK_INT < 33){
                    music.showPermissionDialog();
                }
        }
    }
}
