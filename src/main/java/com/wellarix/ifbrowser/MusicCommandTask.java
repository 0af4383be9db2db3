/*
 * Runs one playback command for MusicService, chosen by command and driven by extras of the
 * supplied Intent: looping, seeking, starting a track, loading or replacing a playlist, renaming
 * an entry, and play/pause. The service's static fields (playlist, currentIndex, loopMode,
 * playState) are shared state, and playRequestPending works as a busy flag. Every command except
 * looping skips its work while the flag is set; otherwise it sets the flag. The flag is cleared on
 * each path that does not hand off to playCurrentDelayed, togglePlayback or the delayed
 * ActionRunnable. Every branch ends by clearing all callbacks and messages on mainHandler.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;

import java.util.ArrayList;

public final class MusicCommandTask implements Runnable {
    /**
     * 0 sets looping, 1 seeks, 2 plays an index of the current list, 3 loads a list and plays a
     * checked index, 4 replaces the list, 5 renames an entry, 6 loads a list without an index
     * check, and any other value plays or toggles.
     */
    public final int command;
    public final MusicService service;
    public final Intent intent;

    public MusicCommandTask(MusicService service, Intent intent, int command) {
        this.command = command;
        this.service = service;
        this.intent = intent;
    }

    @Override
    public final void run() {
        switch (this.command) {
            case 0: {
                MusicService service = this.service;
                Intent intent = this.intent;
                try {
                    // An islooping extra of 1 turns looping on. Any other value, including the
                    // default 0 when the extra is absent, turns it off. The mode is also stored
                    // statically and saved.
                    int loopingMode = intent.getIntExtra("islooping", 0);
                    MusicService.loopMode = loopingMode;
                    MediaPlayer mediaPlayer = service.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.setLooping(loopingMode == 1);
                    }
                    service.saveSettings();
                    service.updateRepeatNotification();
                } catch (Exception ignored) {
                }
                // Clears every pending callback and message on mainHandler, not only this task's,
                // at the end of each command.
                service.mainHandler.removeCallbacksAndMessages(null);
                return;
            }
            case 1: {
                MusicService service = this.service;
                Intent intent = this.intent;
                if (!MusicService.playRequestPending) {
                    MusicService.playRequestPending = true;
                    // The position is stored in currentPosition before any player check, so it is
                    // kept even when no seek happens.
                    int seekPos = intent.getIntExtra("seek_position", 0);
                    service.currentPosition = seekPos;
                    MusicService.warningState = 0;
                    MediaPlayer mediaPlayer = service.mediaPlayer;
                    if (mediaPlayer != null) {
                        int state = MusicService.playState;
                        // Seeking is only tried when playState is zero or more; a negative state
                        // or a missing player just releases the busy flag.
                        if (state >= 0) {
                            try {
                                // From API 26 the seek uses SEEK_CLOSEST to land on the nearest
                                // frame rather than a sync point; older releases only offer
                                // seekTo(int).
                                if (Build.VERSION.SDK_INT >= 26) {
                                    mediaPlayer.seekTo(seekPos, MediaPlayer.SEEK_CLOSEST);
                                } else {
                                    mediaPlayer.seekTo(seekPos);
                                }
                            } catch (Exception ignored) {
                            }
                            MusicService.playRequestPending = false;
                        } else {
                            MusicService.playRequestPending = false;
                        }
                    } else {
                        MusicService.playRequestPending = false;
                    }
                }
                service.mainHandler.removeCallbacksAndMessages(null);
                return;
            }
            case 2: {
                MusicService service = this.service;
                Intent intent = this.intent;
                if (!MusicService.playRequestPending) {
                    MusicService.playRequestPending = true;
                    ArrayList<String> playlist = MusicService.playlist;
                    // With no playlist there is nothing to play, so the flag is released and both
                    // the player and the service are torn down.
                    if (playlist == null || playlist.isEmpty()) {
                        MusicService.playRequestPending = false;
                        service.releasePlayer();
                        service.shutdown();
                    } else {
                        int index = intent.getIntExtra("Index", 0);
                        MusicService.currentIndex = index;
                        // An index past the end is ignored and the busy flag is released.
                        if (index < MusicService.playlist.size()) {
                            // The foreground notification is started only if it is not already
                            // shown, followed by scheduleProgressUpdate(1100). A failure here is
                            // swallowed, and playback is still requested.
                            if (!service.notificationShown && !MusicService.playlist.isEmpty()) {
                                try {
                                    service.startForeground(1, service.buildNotification());
                                    service.scheduleProgressUpdate(1100);
                                } catch (Exception ignored) {
                                }
                            }
                            // The busy flag is left set here; this task does not clear it after
                            // handing off to playCurrentDelayed.
                            service.playCurrentDelayed();
                        } else {
                            MusicService.playRequestPending = false;
                        }
                    }
                }
                service.mainHandler.removeCallbacksAndMessages(null);
                return;
            }
            case 3: {
                MusicService service = this.service;
                Intent intent = this.intent;
                if (!MusicService.playRequestPending) {
                    try {
                        MusicService.playRequestPending = true;
                        // The incoming List replaces the static playlist before the index is
                        // checked, even when it is null.
                        ArrayList<String> playlist = intent.getStringArrayListExtra("List");
                        MusicService.playlist = playlist;
                        int index = intent.getIntExtra("Index", 0);
                        MusicService.currentIndex = index;
                        if (playlist == null) {
                            MusicService.playRequestPending = false;
                        } else if (index < playlist.size()) {
                            if (!service.notificationShown && !MusicService.playlist.isEmpty()) {
                                try {
                                    service.startForeground(1, service.buildNotification());
                                    service.scheduleProgressUpdate(1100);
                                } catch (Exception ignored) {
                                }
                            }
                            service.playCurrentDelayed();
                            try {
                                // After a start, PlayIng is written as true in the UpdateLoadList
                                // preferences; commit writes synchronously, unlike apply.
                                SharedPreferences playerPrefs = service.getSharedPreferences("UpdateLoadList", 0);
                                SharedPreferences.Editor prefsEditor = playerPrefs.edit();
                                prefsEditor.putBoolean("PlayIng", true);
                                prefsEditor.commit();
                            } catch (Exception ignored) {
                            }
                        } else {
                            MusicService.playRequestPending = false;
                        }
                    } catch (Exception e) {
                        MusicService.playRequestPending = false;
                    }
                }
                service.mainHandler.removeCallbacksAndMessages(null);
                return;
            }
            case 4: {
                MusicService service = this.service;
                Intent intent = this.intent;
                if (!MusicService.playRequestPending) {
                    try {
                        MusicService.playRequestPending = true;
                        ArrayList<String> playlist = intent.getStringArrayListExtra("List");
                        if (playlist == null) {
                            MusicService.playRequestPending = false;
                        } else {
                            // currentPath is filled only when the player is actually playing,
                            // using the track at currentIndex of the old list. Otherwise it stays
                            // empty and the new list starts from index 0.
                            service.currentPath = "";
                            MediaPlayer mediaPlayer = service.mediaPlayer;
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                try {
                                    service.currentPath = (String) MusicService.playlist.get(MusicService.currentIndex);
                                } catch (Exception ignored) {
                                }
                            }
                            // position of the playing track in the new list, or -1
                            int index = -1;
                            if (!playlist.isEmpty()) {
                                int size = playlist.size();
                                // Linear search for the first entry equal to the playing path,
                                // e.g. playing b from [a, b, c] and receiving [c, b] gives index
                                // 1.
                                for (int i = 0; i < size; i++) {
                                    try {
                                        if (service.currentPath.equals(playlist.get(i))) {
                                            index = i;
                                            break;
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            // When the playing track is in the new list, only the index and the
                            // list are swapped and playback goes on untouched. The flag is
                            // released here because nothing is restarted.
                            if (!service.currentPath.isEmpty() && index > -1) {
                                MusicService.currentIndex = index;
                                MusicService.playlist = intent.getStringArrayListExtra("List");
                                MusicService.playRequestPending = false;
                            } else {
                                // Otherwise the new list is played from its first entry.
                                playlist = intent.getStringArrayListExtra("List");
                                MusicService.playlist = playlist;
                                MusicService.currentIndex = 0;
                                if (playlist != null) {
                                    if (!service.notificationShown && !playlist.isEmpty()) {
                                        try {
                                            service.startForeground(1, service.buildNotification());
                                            service.scheduleProgressUpdate(1100);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    service.playCurrentDelayed();
                                } else {
                                    MusicService.playRequestPending = false;
                                }
                            }
                        }
                    } catch (Exception e) {
                        MusicService.playRequestPending = false;
                    }
                }
                service.mainHandler.removeCallbacksAndMessages(null);
                return;
            }
            case 5: {
                MusicService service = this.service;
                Intent intent = this.intent;
                if (!MusicService.playRequestPending) {
                    try {
                        int index = 0;
                        MusicService.playRequestPending = true;
                        // Rename: the first entry equal to OldPath is replaced in place with
                        // NewPath, e.g. [x, y] with y renamed to z becomes [x, z]. No match leaves
                        // the list as it is.
                        String oldPath = intent.getStringExtra("OldPath");
                        String newPath = intent.getStringExtra("NewPath");
                        ArrayList<String> playlist2 = MusicService.playlist;
                        if (playlist2 != null && !playlist2.isEmpty() && oldPath != null && newPath != null) {
                            int size = MusicService.playlist.size();
                            boolean flag2 = false;
                            while (true) {
                                if (index >= size) {
                                    break;
                                }
                                String temp1 = (String) MusicService.playlist.get(index);
                                if (oldPath.equals(temp1)) {
                                    flag2 = true;
                                    break;
                                }
                                index++;
                            }
                            if (flag2) {
                                MusicService.playlist.set(index, newPath);
                            }
                        }
                        // ActionRunnable mode 8 runs 300 ms later whether or not an entry changed.
                        // The busy flag stays set on this path and is cleared here only on an
                        // exception.
                        service.delayHandler.postDelayed(new ActionRunnable(service, 8), 300L);
                    } catch (Exception e) {
                        MusicService.playRequestPending = false;
                    }
                }
                service.mainHandler.removeCallbacksAndMessages(null);
                return;
            }
            case 6: {
                MusicService service = this.service;
                Intent intent = this.intent;
                if (!MusicService.playRequestPending) {
                    MusicService.playRequestPending = true;
                    try {
                        ArrayList<String> playlist = intent.getStringArrayListExtra("List");
                        MusicService.playlist = playlist;
                        // Unlike command 3, the index is not checked against the list size before
                        // playback is requested, and no preference is written.
                        MusicService.currentIndex = intent.getIntExtra("Index", 0);
                        if (playlist != null) {
                            if (!service.notificationShown && !playlist.isEmpty()) {
                                try {
                                    service.startForeground(1, service.buildNotification());
                                    service.scheduleProgressUpdate(1100);
                                } catch (Exception ignored) {
                                }
                            }
                            service.playCurrentDelayed();
                        } else {
                            MusicService.playRequestPending = false;
                        }
                    } catch (Exception e) {
                        MusicService.playRequestPending = false;
                    }
                }
                service.mainHandler.removeCallbacksAndMessages(null);
                return;
            }
            default: {
                MusicService service = this.service;
                Intent intent = this.intent;
                if (!MusicService.playRequestPending) {
                    MusicService.playRequestPending = true;
                    ArrayList<String> playlist = MusicService.playlist;
                    if (playlist == null || playlist.isEmpty()) {
                        MusicService.playRequestPending = false;
                        service.releasePlayer();
                        service.shutdown();
                    } else {
                        int index = intent.getIntExtra("Index", 0);
                        int current = MusicService.currentIndex;
                        // A different index switches track, and the same index toggles play and
                        // pause of the current track; e.g. Index 2 while currentIndex is 2 pauses
                        // or resumes.
                        if (index != current) {
                            MusicService.currentIndex = index;
                            service.playCurrentDelayed();
                        } else {
                            service.togglePlayback();
                        }
                    }
                }
                service.mainHandler.removeCallbacksAndMessages(null);
            }
        }
    }
}
