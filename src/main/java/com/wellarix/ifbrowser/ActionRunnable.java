/*
 * Runs one step of a music playback service, chosen by an integer code, against a shared
 * MusicService instance and its static playback state. Most user commands (codes 0–3 and 5–7) are
 * gated by the static MusicService.playRequestPending flag, so a second command is dropped while
 * one is still in flight. Codes 2 and 3 do not act directly: they queue codes 13 (next) and 9
 * (previous) on uiHandler. Code 10 resets the player and queues code 14 on delayHandler, which
 * loads and starts the current playlist entry. Codes 8, 12 and 14 clear the flag again.
 */
package com.wellarix.ifbrowser;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import java.io.File;
import java.util.List;

public final class ActionRunnable implements Runnable {
    /**
     * Service whose players, handlers, notification views and preferences each code reads and
     * changes; this runnable is always bound to one service.
     */
    public final MusicService service;
    /**
     * Selects the branch in run(); any value not matched by cases 0–14 runs the default branch.
     */
    public final int action;
    public ActionRunnable(MusicService service, int code) {
        action = code;
        this.service = service;
    }
    @Override
    public final void run() {
        int code = action;
        MusicService service = this.service;
        // Command codes 0–7 end by clearing mainHandler, so messages already queued there are
        // dropped once a command has been handled.
        switch (code) {
            // Starts service.backgroundTask on a new thread; the flag stays set unless starting
            // the thread throws.
            case 0:
                if (!MusicService.playRequestPending) {
                    try {
                        MusicService.playRequestPending = true;
                        new Thread(service.backgroundTask).start();
                    } catch (Exception e) {
                        MusicService.playRequestPending = false;
                    }
                }
                service.mainHandler.removeCallbacksAndMessages(null);
                break;
            // Full stop: clears the saved "PlayIng" entry, resets position and time fields,
            // rebuilds the notification in its idle look and empties every handler.
            case 1:
                if (!MusicService.playRequestPending) {
                    MusicService.playRequestPending = true;
                    try {
                        // A failure here is ignored so that the reset below still runs.
                        service.getSharedPreferences("UpdateLoadList", Context.MODE_PRIVATE).edit().remove("PlayIng").commit();
                    } catch (Exception e) {
                    }
                    try {
                        service.isPreparing = true;
                        MusicService.warningState = 0;
                        service.timeText = "";
                        MusicService.playState = -1;
                        service.currentPosition = 0;
                        // Duration is set to 100, not 0, so the time text below is built as
                        // formatTime(0) + "/" + formatTime(100) unless sendProgressBroadcast
                        // changes duration.
                        service.duration = 100;
                        // The flag is cleared here, before the player and notification work, so a
                        // later exception in this block does not leave commands blocked.
                        MusicService.playRequestPending = false;
                        try {
                            // The player is stopped and released only while it is playing; any
                            // exception from it is swallowed.
                            if (service.mediaPlayer != null) {
                                if (service.mediaPlayer.isPlaying()) {
                                    service.mediaPlayer.stop();
                                    service.mediaPlayer.release();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        if (service.notificationManager != null) {
                            service.notificationManager.cancelAll();
                        }
                        service.sendProgressBroadcast();
                        try {
                            // The zero case leaves the time text empty.
                            if (service.duration != 0) {
                                service.timeText = MainActivity.formatTime(0) + "/" + MainActivity.formatTime(service.duration);
                            } else {
                                service.timeText = "";
                            }
                            service.notificationViews.setProgressBar(R.id.notification_progressbar, 100, 0, false);
                            service.notificationViews.setTextViewText(R.id.currtime, service.timeText);
                            if (MusicService.warningState == 0) {
                                service.warningText = "";
                                service.notificationViews.setTextViewText(R.id.warning, service.warningText);
                                service.notificationViews.setViewVisibility(R.id.notification_progressbar, View.VISIBLE);
                            }
                            // A new builder replaces service.notificationBuilder, so later notify
                            // calls in cases 9, 12 and 13 reuse this idle layout with the pause
                            // icon, low priority (-1) and the ongoing flag.
                            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(service, "MusicChannel");
                            builder.setSmallIcon(R.drawable.plpause);
                            builder.setContent(service.notificationViews);
                            builder.setPriority(-1);
                            builder.setOngoing(true);
                            service.notificationBuilder = builder;
                            service.notificationManager.notify(1, builder.build());
                        } catch (Exception ignored) {
                        }
                        // All six handlers are emptied so that no delayed step queued before the
                        // stop, such as a pending code 14 start, runs afterwards.
                        service.mainHandler.removeCallbacksAndMessages(null);
                        service.delayHandler.removeCallbacksAndMessages(null);
                        service.secondaryHandler.removeCallbacksAndMessages(null);
                        service.progressHandler.removeCallbacksAndMessages(null);
                        service.stopHandler.removeCallbacksAndMessages(null);
                        service.uiHandler.removeCallbacksAndMessages(null);
                        service.notificationShown = false;
                    } catch (Exception e) {
                        MusicService.playRequestPending = false;
                    }
                }
                service.mainHandler.removeCallbacksAndMessages(null);
                break;
            case 2:
                if (!MusicService.playRequestPending) {
                    MusicService.playRequestPending = true;
                    try {
                        // The next-track work runs later on uiHandler as code 13; the flag stays
                        // set until something else clears it.
                        service.uiHandler.post(new ActionRunnable(service, 13));
                    } catch (Exception e) {
                        MusicService.playRequestPending = false;
                    }
                }
                service.mainHandler.removeCallbacksAndMessages(null);
                break;
            case 3:
                if (!MusicService.playRequestPending) {
                    MusicService.playRequestPending = true;
                    try {
                        // The previous-track work runs later on uiHandler as code 9.
                        service.uiHandler.post(new ActionRunnable(service, 9));
                    } catch (Exception e) {
                        MusicService.playRequestPending = false;
                    }
                }
                service.mainHandler.removeCallbacksAndMessages(null);
                break;
            // Repeat-mode button: runs without the pending-flag gate and clears the flag
            // afterwards.
            case 4:
                try {
                    service.isPreparing = false;
                    MusicService.warningState = 0;
                    // cycle through the repeat modes
                    if (MusicService.loopMode == 0) {
                        MusicService.loopMode = 1;
                    } else if (MusicService.loopMode == 1) {
                        MusicService.loopMode = 2;
                    } else if (MusicService.loopMode == 2) {
                        MusicService.loopMode = 3;
                    } else if (MusicService.loopMode == 3) {
                        MusicService.loopMode = 4;
                    } else if (MusicService.loopMode == 4) {
                        MusicService.loopMode = 0;
                    }
                    // The new mode is persisted under "islooping" so it survives restarts.
                    SharedPreferences.Editor editor = service.getSharedPreferences("UpdateLoadList", Context.MODE_PRIVATE).edit();
                    editor.putInt("islooping", MusicService.loopMode).commit();
                    try {
                        service.sendProgressBroadcast();
                        service.updateRepeatNotification();
                    } catch (Exception ignored) {
                    }
                    MusicService.playRequestPending = false;
                    try {
                        if (service.mediaPlayer != null) {
                            // Only mode 1 maps onto the player's own looping; for example moving
                            // from 1 to 2 calls setLooping(false).
                            service.mediaPlayer.setLooping(MusicService.loopMode == 1);
                        }
                    } catch (Exception e) {
                        MusicService.playRequestPending = false;
                    }
                } catch (Exception e) {
                    MusicService.playRequestPending = false;
                }
                service.mainHandler.removeCallbacksAndMessages(null);
                break;
            // Codes 5, 6 and 7 hand off to togglePlayback, scheduleUiUpdate and stopPlayback with
            // the flag already set; clearing it is left to those methods or to later codes.
            case 5:
                if (!MusicService.playRequestPending) {
                    MusicService.playRequestPending = true;
                    service.togglePlayback();
                }
                service.mainHandler.removeCallbacksAndMessages(null);
                break;
            case 6:
                if (!MusicService.playRequestPending) {
                    MusicService.playRequestPending = true;
                    service.scheduleUiUpdate();
                }
                service.mainHandler.removeCallbacksAndMessages(null);
                break;
            case 7:
                if (!MusicService.playRequestPending) {
                    MusicService.playRequestPending = true;
                    service.stopPlayback();
                }
                service.mainHandler.removeCallbacksAndMessages(null);
                break;
            // Drops queued uiHandler work and reopens the pending gate without doing anything
            // else.
            case 8:
                service.uiHandler.removeCallbacksAndMessages(null);
                MusicService.playRequestPending = false;
                break;
            // Previous track, queued by code 3; an empty or null playlist leaves the index
            // untouched.
            case 9:
                service.uiHandler.removeCallbacksAndMessages(null);
                if (MusicService.playlist != null && !MusicService.playlist.isEmpty()) {
                    MusicService.warningState = 0;
                    // The index wraps backwards: with 5 entries and index 0, it becomes -1 and
                    // then 4.
                    MusicService.currentIndex = MusicService.currentIndex - 1;
                    if (MusicService.currentIndex < 0) {
                        MusicService.currentIndex = MusicService.playlist.size() - 1;
                    }
                    try {
                        service.notificationViews.setTextViewText(R.id.currtime, service.getString(R.string.lld));
                        service.notificationManager.notify(1, service.notificationBuilder.build());
                    } catch (Exception ignored) {
                    }
                    // The new index is saved under "Index" before playback is scheduled, so a
                    // restart resumes on the selected track.
                    service.getSharedPreferences("UpdateLoadList", Context.MODE_PRIVATE).edit().putInt("Index", MusicService.currentIndex).commit();
                    service.playCurrentDelayed();
                }
                break;
            // Restarts the player before loading a track; with no player, stopPlayback runs
            // instead.
            case 10:
                if (service.mediaPlayer != null) {
                    service.currentPosition = 0;
                    service.duration = 100;
                    MusicService.warningState = 0;
                    try {
                        if (service.mediaPlayer.isPlaying()) {
                            service.mediaPlayer.stop();
                        }
                        // reset() returns the player to its idle state, which setDataSource in
                        // code 14 needs.
                        service.mediaPlayer.reset();
                    } catch (Exception ignored) {
                    }
                    service.requestAudioFocus();
                    // The load runs 200 ms later as code 14 on delayHandler, after audio focus has
                    // been requested.
                    service.delayHandler.postDelayed(new ActionRunnable(service, 14), 200);
                } else {
                    service.stopPlayback();
                }
                service.uiHandler.removeCallbacksAndMessages(null);
                break;
            // Clears stopRequested first, then runs each teardown step in its own try, so one
            // failing step does not skip the rest.
            case 11:
                // Code 11 tears down the service: it leaves the foreground, gives up audio focus
                // and releases the second player kept by ResourceUtils.
                MusicService.stopRequested = false;
                try {
                    // stopForeground(true) also removes the foreground notification.
                    service.stopForeground(true);
                    service.stopSelf();
                } catch (Exception ignored) {
                }
                try {
                    // From Android O on, focus is released through the stored AudioFocusRequest,
                    // which is then dropped; older versions release it by listener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (service.focusRequest != null) {
                            service.audioManager.abandonAudioFocusRequest(service.focusRequest);
                            service.focusRequest = null;
                        }
                    } else {
                        service.audioManager.abandonAudioFocus(service.focusChangeListener);
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (ResourceUtils.mediaPlayer != null) {
                        ResourceUtils.mediaPlayer.release();
                        ResourceUtils.mediaPlayer = null;
                    }
                } catch (Exception ignored) {
                }
                try {
                    service.stopService(new Intent(service, MusicService.class));
                } catch (Exception ignored) {
                }
                service.notificationShown = false;
                service.uiHandler.removeCallbacksAndMessages(null);
                break;
            // Opens the player screen and sets a warning in the notification; with no notification
            // views, it stops playback instead.
            case 12:
                service.uiHandler.removeCallbacksAndMessages(null);
                if (service.notificationViews == null) {
                    MusicService.playRequestPending = false;
                    service.stopPlayback();
                    break;
                }
                try {
                    Intent intent = new Intent(service, Music.class);
                    // NEW_TASK is needed because the activity is started from a service context;
                    // CLEAR_TOP reuses an existing instance on the stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    service.startActivity(intent);
                    // An empty warning text selects the process check; a non-empty one is cleared
                    // and the progress bar is shown again (warningState 0).
                    if (service.warningText.isEmpty()) {
                        // the first process entry with this package name decides whether the app is in the foreground
                        boolean appNotActive = true;
                        try {
                            ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
                            if (procInfos != null) {
                                String pkg = service.getPackageName();
                                for (ActivityManager.RunningAppProcessInfo pi : procInfos) {
                                    if (pi.processName.equals(pkg)) {
                                        if (pi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                            appNotActive = false;
                                        }
                                        break;
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                            // If the process list cannot be read, the app is treated as being in
                            // the foreground, which leads to warningState 2.
                            appNotActive = false;
                        }
                        // warningState 1 shows R.string.apb when the app is not in the foreground;
                        // warningState 2 shows R.string.cnn when it is. Both hide the progress
                        // bar.
                        if (appNotActive) {
                            MusicService.warningState = 1;
                            service.notificationViews.setViewVisibility(R.id.notification_progressbar, View.GONE);
                            service.warningText = service.getString(R.string.apb);
                            service.notificationViews.setTextViewText(R.id.warning, service.warningText);
                        } else {
                            MusicService.warningState = 2;
                            service.warningText = service.getString(R.string.cnn);
                            service.notificationViews.setViewVisibility(R.id.notification_progressbar, View.GONE);
                            service.notificationViews.setTextViewText(R.id.warning, service.warningText);
                        }
                    } else {
                        MusicService.warningState = 0;
                        service.warningText = "";
                        service.notificationViews.setViewVisibility(R.id.notification_progressbar, View.VISIBLE);
                        service.notificationViews.setTextViewText(R.id.warning, service.warningText);
                    }
                    service.notificationManager.notify(1, service.notificationBuilder.build());
                    // The flag is cleared when the notify call succeeds, and also if an earlier
                    // step throws.
                    MusicService.playRequestPending = false;
                } catch (Exception ignored) {
                    MusicService.playRequestPending = false;
                }
                break;
            // Next track, queued by code 2; it mirrors code 9 but moves forward.
            case 13:
                service.uiHandler.removeCallbacksAndMessages(null);
                if (MusicService.playlist != null && !MusicService.playlist.isEmpty()) {
                    MusicService.warningState = 0;
                    // The index wraps forwards: with 5 entries and index 4, it becomes 5, which is
                    // not less than the size, so it becomes 0.
                    MusicService.currentIndex = MusicService.currentIndex + 1;
                    if (MusicService.currentIndex >= MusicService.playlist.size()) {
                        MusicService.currentIndex = 0;
                    }
                    try {
                        service.notificationViews.setTextViewText(R.id.currtime, service.getString(R.string.lld));
                        service.notificationManager.notify(1, service.notificationBuilder.build());
                    } catch (Exception ignored) {
                    }
                    service.getSharedPreferences("UpdateLoadList", Context.MODE_PRIVATE).edit().putInt("Index", MusicService.currentIndex).commit();
                    service.playCurrentDelayed();
                }
                break;
            // Loads and starts the current playlist entry; queued by code 10 after the player has
            // been reset.
            case 14:
                try {
                    // A missing file only records "Invalid!" in pendingPath and starts nothing; a
                    // bad index or a null playlist throws and is caught below.
                    if (!new File((String) MusicService.playlist.get(MusicService.currentIndex)).exists()) {
                        MusicService.pendingPath = "Invalid!";
                    } else {
                        MusicService.playState = -1;
                        service.mediaPlayer.setDataSource((String) MusicService.playlist.get(MusicService.currentIndex));
                        // prepare() is synchronous and blocks until the file is ready, so start()
                        // can follow at once.
                        service.mediaPlayer.prepare();
                        service.mediaPlayer.setLooping(MusicService.loopMode == 1);
                        service.mediaPlayer.start();
                        // playState stays -1 if any earlier step throws, and becomes 1 only after
                        // start() succeeds.
                        MusicService.playState = 1;
                        service.mediaPlayer.setOnCompletionListener(new MediaCompletionListener(service, 1));
                        service.mediaPlayer.setOnErrorListener(new MediaErrorListener2());
                        try {
                            service.getSharedPreferences("UpdateLoadList", Context.MODE_PRIVATE).edit().putString("PlayPATH", (String) MusicService.playlist.get(MusicService.currentIndex)).commit();
                        } catch (Exception ignored) {
                        }
                        service.sendProgressBroadcast();
                        service.updateTitleNotification();
                    }
                } catch (Exception ignored) {
                }
                // Whether loading worked or failed, the pending gate is reopened and other queued
                // delayHandler steps are dropped.
                MusicService.playRequestPending = false;
                service.delayHandler.removeCallbacksAndMessages(null);
                break;
            // Resume path: clamps the index, makes sure the foreground notification exists, then
            // schedules playback.
            default:
                service.stopHandler.removeCallbacksAndMessages(null);
                if (MusicService.playlist != null && !MusicService.playlist.isEmpty()) {
                    // Only an index past the end is clamped: with 3 entries and index 7, it
                    // becomes 2.
                    if (MusicService.currentIndex > MusicService.playlist.size() - 1) {
                        MusicService.currentIndex = MusicService.playlist.size() - 1;
                    }
                    try {
                        // The foreground notification and the progress update (scheduled with
                        // 1100) are started only when notificationShown is false, so repeated
                        // calls do not restack them.
                        if (!service.notificationShown) {
                            try {
                                service.startForeground(1, service.buildNotification());
                                service.scheduleProgressUpdate(1100);
                            } catch (Exception ignored) {
                            }
                        }
                        service.playCurrentDelayed();
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
