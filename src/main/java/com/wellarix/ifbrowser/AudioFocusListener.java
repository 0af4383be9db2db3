/*
 * One audio-focus listener serves two context types, and kind decides which one the context is
 * cast to. Only AUDIOFOCUS_LOSS_TRANSIENT and AUDIOFOCUS_LOSS lead to a pause. Focus gains and
 * AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK are ignored, and nothing is resumed here.
 */
package com.wellarix.ifbrowser;

import android.content.ContextWrapper;
import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Must match the real type of context. 0 needs a DownloadPreview and every other value needs a
     * MusicService, otherwise the cast throws ClassCastException.
     */
    public final int kind;
    public final ContextWrapper context;

    public AudioFocusListener(ContextWrapper ctx, int kind) {
        this.kind = kind;
        this.context = ctx;
    }

    @Override
    public void onAudioFocusChange(int focus) {
        // kind 0: preview screen player, otherwise the music service
        switch (this.kind) {
            case 0: {
                DownloadPreview preview = (DownloadPreview) this.context;
                int flags = DownloadPreview.DEFAULT_FLAGS;
                preview.getClass();
                if (focus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focus == AudioManager.AUDIOFOCUS_LOSS) {
                    // The null check is repeated inside the try, and any exception from isPlaying
                    // or pause, such as a player in the wrong state, is swallowed.
                    if (null != preview.backgroundPlayer) {
                        try {
                            if (null != preview.backgroundPlayer && preview.backgroundPlayer.isPlaying()) {
                                preview.backgroundPlayer.pause();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
            default: {
                MusicService service = (MusicService) this.context;
                boolean isb2 = MusicService.stopRequested;
                service.getClass();
                // A missing mediaPlayer skips the pause. Otherwise pausing is left to the
                // service's own pausePlayback.
                if ((focus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focus == AudioManager.AUDIOFOCUS_LOSS) && null != service.mediaPlayer) {
                    service.pausePlayback();
                }
            }
        }
    }
}
