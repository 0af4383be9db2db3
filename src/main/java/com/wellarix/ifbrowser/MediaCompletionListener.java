/*
 * Handles the end of media playback in one of two ways chosen at construction. Mode 0 restarts a
 * VideoView from the start, so the video loops. Any other mode moves to the next MusicService
 * track according to the static loopMode, playlist and currentIndex. After moving, the index is
 * saved to the UpdateLoadList preferences, and any exception clears playRequestPending.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.VideoView;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * host is a VideoView in mode 0 and a MusicService otherwise; the cast must match the mode.
     */
    public final Object host;
    public final int mode;

    public MediaCompletionListener(Object playback, int which) {
        this.mode = which;
        this.host = playback;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        int i = this.mode;
        Object obj = this.host;
        switch (i) {
            case 0: {
                VideoView vv = (VideoView) obj;
                vv.seekTo(0);
                vv.start();
                return;
            }
            default:
                MusicService service = (MusicService) obj;
                try {
                    com.wellarix.ifbrowser.MusicService.warningState = 0;
                    // With no playlist nothing can play next, so the pending-request flag is
                    // cleared and no index is saved.
                    if (com.wellarix.ifbrowser.MusicService.playlist == null || com.wellarix.ifbrowser.MusicService.playlist.isEmpty()) {
                        com.wellarix.ifbrowser.MusicService.playRequestPending = false;
                        return;
                    }
                    // loopMode 4 pauses after each track, and loopMode 1 leaves the index and the
                    // service untouched; neither saves the index.
                    if (com.wellarix.ifbrowser.MusicService.loopMode == 4) {
                        service.pausePlayback();
                        return;
                    }
                    if (com.wellarix.ifbrowser.MusicService.loopMode == 1) {
                        return;
                    }
                    int allCount = com.wellarix.ifbrowser.MusicService.playlist.size();
                    int i2 = com.wellarix.ifbrowser.MusicService.loopMode;
                    // Modes 0 and 2 step to the next track, mode 3 picks one at random below, and
                    // other values keep the current index.
                    if (((i2 == 0) || (i2 == 2))) {
                        ++com.wellarix.ifbrowser.MusicService.currentIndex;
                    }

                    if ((i2 == 3)) {
                        try {
                            int randIdx;
                            // With more than 10 tracks, an even position picks from the first half
                            // and an odd one from a wider range. For example, with 21 tracks half
                            // is 10, randIdx is 0 to 9 and spread is 10 to 20, so odd picks can
                            // reach 28, and anything above 20 resets to 0. With 10 or fewer tracks
                            // the pick is uniform.
                            if (allCount > 10) {
                                int half = allCount / 2;
                                randIdx = (int) (Math.random() * (double) half);
                                if (service.position % 2 == 0) {
                                    com.wellarix.ifbrowser.MusicService.currentIndex = randIdx;
                                } else {
                                    int halfPlus = half + 1;
                                    int spread = half + (int) (Math.random() * (double) halfPlus);
                                    com.wellarix.ifbrowser.MusicService.currentIndex = randIdx + (int) (Math.random() * (double) spread);
                                }
                            } else {
                                randIdx = (int) (Math.random() * (double) allCount);
                                com.wellarix.ifbrowser.MusicService.currentIndex = randIdx;
                            }

                            ++service.position;
                            i2 = com.wellarix.ifbrowser.MusicService.currentIndex;
                            if ((i2 > allCount - 1)) {
                                com.wellarix.ifbrowser.MusicService.currentIndex = 0;
                            }
                        } catch (Exception ignored) {}

                    }

                    int mode = com.wellarix.ifbrowser.MusicService.loopMode;
                    // Mode 0 stops after stepping past the last track and keeps the index on that
                    // last track. Otherwise an index past the end wraps to 0 in mode 2 or clamps
                    // to the last track, and then playCurrentDelayed is called.
                    if (mode == 0 && com.wellarix.ifbrowser.MusicService.currentIndex == allCount) {
                        com.wellarix.ifbrowser.MusicService.currentIndex = allCount - 1;
                        service.stopPlayback();
                    } else {
                        if ((com.wellarix.ifbrowser.MusicService.currentIndex >= allCount)) {
                            if (mode == 2) {
                                com.wellarix.ifbrowser.MusicService.currentIndex = 0;
                            } else {
                                com.wellarix.ifbrowser.MusicService.currentIndex = allCount - 1;
                            }
                        }

                        service.playCurrentDelayed();
                    }

                    SharedPreferences prefs = service.getSharedPreferences("UpdateLoadList", 0);
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putInt("Index", com.wellarix.ifbrowser.MusicService.currentIndex);
                    // commit writes synchronously, so the saved index is stored before this
                    // callback returns.
                    ed.commit();
                } catch (Exception e2) {
                    com.wellarix.ifbrowser.MusicService.playRequestPending = false;
                }
        }
    }
}
