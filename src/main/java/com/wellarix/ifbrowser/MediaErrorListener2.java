/*
 * Stores g_2.i's result for the error code in MusicService.pendingPath and resets playState;
 * returning false leaves the error unhandled.
 */
package com.wellarix.ifbrowser;

import android.media.MediaPlayer;

public final class MediaErrorListener2 implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        MusicService.pendingPath = androidx.activity.g_2.i("", what);
        MusicService.playState = 0;
        return false;
    }
}
