/*
 * Polls the MusicService player on a fixed interval and recomputes its position, duration, percent
 * progress and a "position/duration" time text. Mode 0 sends these values, with loop mode, current
 * index and play state, as a local "UPDATE_PROGRESS" broadcast and reposts itself on
 * progressHandler. Any other mode rebuilds and posts notification 1 and reposts itself on
 * secondaryHandler. While isPreparing is true a run does nothing and does not repost, which ends
 * that polling loop.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ProgressUpdater implements Runnable {
	public final MusicService service;
	public final int intervalMs;
	public final int mode;
	public ProgressUpdater(MusicService svc, int interval, int mode) {
		this.mode = mode;
		this.service = svc;
		this.intervalMs = interval;
	}
	@Override
	public final void run() {
	switch (mode) {
	case 0:
		int intervalMs = this.intervalMs;
		MusicService service = this.service;
		// When broadcastEnabled is false nothing is read or sent, but the runnable still reposts
		// itself.
		if (!service.isPreparing) {
			boolean broadcastEnabled = MusicService.broadcastEnabled;
			if (broadcastEnabled) {
				try {
					// With no player the values are 0 of 100; if a getter throws, the service
					// keeps whatever values it already held.
					if (service.mediaPlayer != null) {
						service.currentPosition = service.mediaPlayer.getCurrentPosition();
						service.duration = service.mediaPlayer.getDuration();
					} else {
						service.currentPosition = 0;
						service.duration = 100;
					}
				} catch (Exception e) {
				}
				// A zero duration is replaced by 0 of 100 so the division cannot fail; example:
				// 30000 ms of 120000 ms gives 30000 * 100 / 120000 = 25.
				boolean zero = service.duration == 0;
				if (!zero) {
					service.progress = service.currentPosition * 100 / service.duration;
				} else {
					service.currentPosition = 0;
					service.duration = 100;
					service.progress = 0;
				}
				// At 0 percent the time text is blanked, the warning state and text are reset, and
				// the progress bar view is set to 0, which is View.VISIBLE.
				boolean zero2 = service.progress == 0;
				if (!zero2) {
					service.timeText = MainActivity.formatTime(service.currentPosition) + "/" + MainActivity.formatTime(service.duration);
				} else {
					service.timeText = "";
					MusicService.warningState = 0;
					try {
						service.warningText = "";
						service.notificationViews.setTextViewText(R.id.warning, "");
						service.notificationViews.setViewVisibility(R.id.notification_progressbar, 0);
					} catch (Exception e) {
					}
				}
				Intent intent = new Intent("UPDATE_PROGRESS");
				intent.putExtra("progress", service.currentPosition);
				intent.putExtra("duration", service.duration);
				intent.putExtra("islooping", MusicService.loopMode);
				intent.putExtra("Index", MusicService.currentIndex);
				intent.putExtra("isPlaying", MusicService.playState);
				LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
			}
			// The same runnable is posted again, so it runs every intervalMs for as long as
			// preparation is not in progress.
			service.progressHandler.postDelayed(this, intervalMs);
		}
		break;
	default:
		int intervalMs2 = this.intervalMs;
		MusicService service2 = this.service;
		if (!service2.isPreparing) {
			try {
				if (service2.mediaPlayer != null) {
					service2.currentPosition = service2.mediaPlayer.getCurrentPosition();
					service2.duration = service2.mediaPlayer.getDuration();
				} else {
					service2.currentPosition = 0;
					service2.duration = 100;
				}
			} catch (Exception e) {
			}
			boolean zero = service2.duration == 0;
			if (!zero) {
				service2.progress = service2.currentPosition * 100 / service2.duration;
			} else {
				service2.currentPosition = 0;
				service2.duration = 100;
				service2.progress = 0;
			}
			boolean zero2 = service2.progress == 0;
			if (!zero2) {
				service2.timeText = MainActivity.formatTime(service2.currentPosition) + "/" + MainActivity.formatTime(service2.duration);
			} else {
				MusicService.warningState = 0;
				try {
					service2.warningText = "";
					service2.notificationViews.setTextViewText(R.id.warning, "");
					service2.notificationViews.setViewVisibility(R.id.notification_progressbar, 0);
				} catch (Exception e) {
				}
				service2.timeText = "";
			}
			service2.buildNotification();
			// notify with id 1 replaces the previously posted notification that has the same id,
			// so there is one notification per tick rather than a growing list.
			service2.notificationManager.notify(1, service2.notificationBuilder.build());
			service2.secondaryHandler.postDelayed(this, intervalMs2);
		}
		break;
	}
	}
}
