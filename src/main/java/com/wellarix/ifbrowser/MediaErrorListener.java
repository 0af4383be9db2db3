/*
 * Handles a MediaPlayer playback error for a DownloadPreview by calling its refreshAds and then
 * releasing the player passed in at construction. Returning true marks the error as handled, so
 * the player's completion listener is not called afterwards.
 */
package com.wellarix.ifbrowser;

import android.media.MediaPlayer;

// Handles playback errors by notifying the preview screen and releasing the player.
public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final DownloadPreview owner;
    public final MediaPlayer mMediaPlayer;

    public MediaErrorListener(DownloadPreview pager, MediaPlayer player) {
        owner = pager;
        mMediaPlayer = player;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        int mode = DownloadPreview.previewMode;
        owner.refreshAds();
        // Releases the player stored at construction, not the player argument, and that player
        // can't be used after this.
        mMediaPlayer.release();
        return true;
    }
}
