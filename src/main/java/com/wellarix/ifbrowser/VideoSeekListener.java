/*
 * Once the video is prepared, seeks the VideoView to DownloadPreview's stored playbackPosition and
 * then starts playback.
 */
package com.wellarix.ifbrowser;

import android.media.MediaPlayer;
import android.widget.VideoView;

public final class VideoSeekListener implements MediaPlayer.OnPreparedListener {

	public final DownloadPreview dpreview;
	public final VideoView vview;

	public VideoSeekListener(final DownloadPreview downloadPreview, final VideoView videoView) {
		dpreview = downloadPreview;
		vview = videoView;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		vview.seekTo(dpreview.playbackPosition);
		vview.start();
	}

}
