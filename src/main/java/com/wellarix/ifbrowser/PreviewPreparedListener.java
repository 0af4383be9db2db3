/*
 * When the MediaPlayer finishes preparing, posts a mode 1 PreviewLoadRunnable through the preview
 * web view and releases the player straight away. Nothing plays from this player after
 * preparation.
 */
package com.wellarix.ifbrowser;

import android.media.MediaPlayer;

public final class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {
    public final DownloadPreview preview;
    public final DownloadPreview.ExWebView webView;
    public final MediaPlayer player;

    public PreviewPreparedListener(DownloadPreview preview, DownloadPreview.ExWebView webView, MediaPlayer player) {
        this.preview = preview;
        this.webView = webView;
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer agr0) {
        // Posting through the view runs the follow-up on the view's UI thread, not in this
        // callback.
        webView.post(new PreviewLoadRunnable(1, webView, preview));
        player.release();
    }
}
