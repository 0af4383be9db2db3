package com.wellarix.ifbrowser;

/**
 * Music steps of the PDF viewer (Pv), picked by mode. Mode 5 follows the player panel's stop
 * button (ToolbarClickListener 5, which hides the panel): playback is stopped and position and
 * volume reset, as the Music screen's stop does (MusicStateRunnable 7); 500 ms later mode 6 stops
 * the music service itself, so the stop request reaches the service first.
 */
public final class PdfViewerRunnable implements Runnable {
    public final Pv screen;
    public final int mode;

    public PdfViewerRunnable(Pv screen, int mode) {
        this.screen = screen;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Pv screen = this.screen;
        switch (this.mode) {
            case 5:
                screen.musicHandler.removeCallbacksAndMessages(null);
                screen.sendMusicAction("stop");
                screen.seekPosition = 0;
                screen.volumeLevel = 100;
                screen.musicHandler.postDelayed(new PdfViewerRunnable(screen, 6), 500);
                break;
            default:
                screen.musicHandler.removeCallbacksAndMessages(null);
                screen.stopMusicService();
                break;
        }
    }
}
