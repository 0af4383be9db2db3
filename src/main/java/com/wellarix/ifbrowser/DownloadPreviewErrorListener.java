/*
 * Turns any MediaPlayer error in a DownloadPreview into a call to its refreshAds method.
 */
package com.wellarix.ifbrowser;

import android.media.MediaPlayer;

final public class DownloadPreviewErrorListener implements MediaPlayer.OnErrorListener {

    public final DownloadPreview owner;

    public DownloadPreviewErrorListener(DownloadPreview downloadPreview) {
        owner = downloadPreview;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        owner.refreshAds();
        // Returning true marks the error handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
