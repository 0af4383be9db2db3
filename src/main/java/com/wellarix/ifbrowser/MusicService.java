/*
 * Runs background music playback as a started and bound service around one MediaPlayer shared with
 * ResourceUtils. onStartCommand turns each intent action into a runnable posted on the main-thread
 * handler, and those runnables call the methods here. Playback state sits in public static fields
 * such as playlist, currentIndex, playState, loopMode and warningState. Each change goes out as a
 * local "UPDATE_PROGRESS" broadcast and as an ongoing custom notification with id 1.
 * buildNotification must run before the update methods, because they change the RemoteViews and
 * builder it creates. Errors are caught and ignored throughout.
 */
package com.wellarix.ifbrowser;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Html;
import android.util.TypedValue;
import android.widget.RemoteViews;


import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.app.NotificationCompat;
import app.base.ReceiverCallback;

public class MusicService extends Service {


    /**
     * Handed to bound clients by onBind.
     */
    public final LocalBinder binder = new LocalBinder();
    /**
     * Separate handlers let each group of callbacks be cancelled on its own with
     * removeCallbacksAndMessages. All but secondaryHandler are tied to the main looper explicitly;
     * secondaryHandler uses the looper of the thread that constructs the service.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler secondaryHandler = new Handler();
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public final Handler stopHandler = new Handler(Looper.getMainLooper());

    public AudioManager audioManager;
    public AudioFocusListener focusChangeListener;
    public AudioFocusRequest focusRequest;
    public String currentTitle = "";
    public NotificationManager notificationManager;
    /**
     * Index into playlist of the current track; being static, it is readable without an instance,
     * as getCurrentSongName does.
     */
    public static int currentIndex = 0;
    public int position = 0;
    /**
     * -1 stopped or released (releasePlayer, stopPlayback), 0 paused, 1 playing (togglePlayback).
     * The notification picks its play button and small icon from this value.
     */
    public static int playState = -1;

    /**
     * Registered for AUDIO_BECOMING_NOISY in onCreate and unregistered in onDestroy.
     */
    public final ReceiverCallback noisyReceiver = new ReceiverCallback(this, 6);
    /**
     * 1 and 2 each put a string resource in the warning view and hide the progress bar; any other
     * value clears the warning and shows the bar. Pause, toggle and stop reset it to 0.
     */
    public static int warningState = 0;
    /**
     * Values 0 to 4 each select a repeat-button image; onCreate loads it from "islooping" with 1
     * as default, and saveSettings writes it back.
     */
    public static int loopMode = 1;
    /**
     * Sent as the "stopService" extra; stopPlayback sets it, and pause, toggle and
     * playCurrentDelayed clear it and restart progress updates one second later.
     */
    public boolean isPreparing = false;
    public RemoteViews notificationViews;
    public static String pendingPath = "";




    /**
     * Gate for sendProgressBroadcast: while false, no progress broadcast leaves the service.
     */
    public static boolean broadcastEnabled;
    public int progress = 0;
    public String timeText = "";
    public static boolean stopRequested;
    public int currentPosition = 0;
    /**
     * Default 100, and stopPlayback resets it to 100.
     */
    public int duration = 100;
    public String warningText = "";
    /**
     * Raw list of file paths; when it is empty, pause, toggle and playCurrentDelayed return early.
     */
    public static ArrayList<String> playlist = new ArrayList();
    public MediaPlayer mediaPlayer;
    public NotificationCompat.Builder notificationBuilder;

    public boolean notificationShown = false;
    /**
     * Cleared on every exit of pausePlayback and stopPlayback, and on the empty or failing paths
     * of the other playback methods.
     */
    public static boolean playRequestPending;

    
    /**
     * Rebuilds the playlist; started on its own thread for the "RePlay" action.
     */
    public final AppTask backgroundTask = new AppTask(this);
    /**
     * Path of the track playing when a new list arrives, so playback can go on in the new list.
     */
    public String currentPath = "";



    // 返回播放列表当前项的文件名，出错时返回 "unknown"
    public static String getCurrentSongName() {
        try {
            // Example: "/sdcard/Music/song.mp3" yields "song.mp3"; a path with no "/" gives -1 + 1
            // = 0 and returns the whole string. An index out of range or a null entry falls into
            // the catch, and callers treat the "unknown" result as no track.
            String currentPath = playlist.get(currentIndex);
            return currentPath.substring(currentPath.lastIndexOf("/") + 1);
        } catch (Exception e) {
            return "unknown";
        }
    }

    public final void sendProgressBroadcast() {
        // While broadcasting is disabled, no progress listener hears of any state change.
        if (!broadcastEnabled) {
            return;
        }
        try {
            // LocalBroadcastManager delivers only within this app's process; "isPlaying" carries
            // the int playState, not a boolean, and a failed send is ignored.
            Intent intent = new Intent("UPDATE_PROGRESS");
            intent.putExtra("stopService", isPreparing);
            intent.putExtra("progress", currentPosition);
            intent.putExtra("duration", duration);
            intent.putExtra("islooping", loopMode);
            intent.putExtra("Index", currentIndex);
            intent.putExtra("isPlaying", playState);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }









    public final void scheduleUiUpdate() {
        try {
            // A failed post clears playRequestPending, so the flag does not stay set with nothing
            // queued.
            uiHandler.post(new ActionRunnable(this, 12));
        } catch (Exception e) {
            playRequestPending = false;
        }
    }

    public final void updateRepeatNotification() {
        try {
            // Changes the RemoteViews held by the stored builder and reposts it. Before
            // buildNotification has run, both are null and the exception is swallowed, so nothing
            // is shown. A loopMode outside 0 to 4 leaves the icon as it was.
            if (loopMode == 1) {
                notificationViews.setImageViewResource(R.id.media_repeat, R.drawable.plloop);
            } else if (loopMode == 2) {
                notificationViews.setImageViewResource(R.id.media_repeat, R.drawable.plloopmul);
            } else if (loopMode == 3) {
                notificationViews.setImageViewResource(R.id.media_repeat, R.drawable.plrandom);
            } else if (loopMode == 4) {
                notificationViews.setImageViewResource(R.id.media_repeat, R.drawable.plloopnon);
            } else if (loopMode == 0) {
                notificationViews.setImageViewResource(R.id.media_repeat, R.drawable.ploway);
            }
            try {
                // Visibility 8 hides the progress bar while a warning shows, and 0 shows it again;
                // the same block is repeated in each notification method.
                if (warningState == 1) {
                    warningText = getString(R.string.apb);
                    notificationViews.setTextViewText(R.id.warning, warningText);
                    notificationViews.setViewVisibility(R.id.notification_progressbar, 8);
                } else if (warningState == 2) {
                    warningText = getString(R.string.cnn);
                    notificationViews.setTextViewText(R.id.warning, warningText);
                    notificationViews.setViewVisibility(R.id.notification_progressbar, 8);
                } else {
                    warningText = "";
                    notificationViews.setTextViewText(R.id.warning, warningText);
                    notificationViews.setViewVisibility(R.id.notification_progressbar, 0);
                }
            } catch (Exception e) {
            }
            // Id 1 is used by every notify call here, so each call replaces the one shown
            // notification.
            notificationManager.notify(1, notificationBuilder.build());
        } catch (Exception e2) {
        }
    }

    public final void updatePlayNotification() {
        try {
            int playIcon = R.drawable.plpause;
            // The button and small icon are chosen separately: playing (1) gives a plpause button
            // and a plmain small icon; paused (0) gives the reverse; stopped (-1) gives a plmain
            // button and a plpause small icon.
            int smallIcon = playState == 1 ? R.drawable.plpause : R.drawable.plmain;
            notificationViews.setImageViewResource(R.id.Playbtn, smallIcon);
            if (playState > 0) {
                playIcon = R.drawable.plmain;
            }
            try {
                if (warningState == 1) {
                    warningText = getString(R.string.apb);
                    notificationViews.setTextViewText(R.id.warning, warningText);
                    notificationViews.setViewVisibility(R.id.notification_progressbar, 8);
                } else if (warningState == 2) {
                    warningText = getString(R.string.cnn);
                    notificationViews.setTextViewText(R.id.warning, warningText);
                    notificationViews.setViewVisibility(R.id.notification_progressbar, 8);
                } else {
                    warningText = "";
                    notificationViews.setTextViewText(R.id.warning, warningText);
                    notificationViews.setViewVisibility(R.id.notification_progressbar, 0);
                }
            } catch (Exception e) {
            }
            // The new builder replaces notificationBuilder, so later repeat updates repost with
            // this small icon.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MusicChannel");
            builder.setSmallIcon(playIcon);
            builder.setContent(notificationViews);
            // Low priority for devices before API 26; from 26 on, the channel's importance made in
            // onCreate applies instead.
            builder.setPriority(-1);
            builder.setOngoing(true);
            notificationBuilder = builder;
            notificationManager.notify(1, builder.build());
        } catch (Exception e2) {
        }
    }

    public final void updateTitleNotification() {
        try {
            String songName = getCurrentSongName();
            // Nothing is posted when the current entry cannot be resolved.
            if (!songName.equals("unknown")) {
                notificationViews.setTextViewText(R.id.notification_text, Html.fromHtml("<u>" + songName + "</u>", 0));
                // Longer names get smaller text, in dp (unit 1). Example: a 25-character name
                // fails < 8 and < 20 and passes < 30, so it gets 9; 55 characters or more get 6.
                if (songName.length() < 8) {
                    notificationViews.setTextViewTextSize(R.id.notification_text, 1, 12.0f);
                } else if (songName.length() < 20) {
                    notificationViews.setTextViewTextSize(R.id.notification_text, 1, 10.0f);
                } else if (songName.length() < 30) {
                    notificationViews.setTextViewTextSize(R.id.notification_text, 1, 9.0f);
                } else if (songName.length() < 40) {
                    notificationViews.setTextViewTextSize(R.id.notification_text, 1, 8.0f);
                } else if (songName.length() < 55) {
                    notificationViews.setTextViewTextSize(R.id.notification_text, 1, 7.0f);
                } else {
                    notificationViews.setTextViewTextSize(R.id.notification_text, 1, 6.0f);
                }
                try {
                    if (warningState == 1) {
                        warningText = getString(R.string.apb);
                        notificationViews.setTextViewText(R.id.warning, warningText);
                        notificationViews.setViewVisibility(R.id.notification_progressbar, 8);
                    } else if (warningState == 2) {
                        warningText = getString(R.string.cnn);
                        notificationViews.setTextViewText(R.id.warning, warningText);
                        notificationViews.setViewVisibility(R.id.notification_progressbar, 8);
                    } else {
                        warningText = "";
                        notificationViews.setTextViewText(R.id.warning, warningText);
                        notificationViews.setViewVisibility(R.id.notification_progressbar, 0);
                    }
                } catch (Exception e) {
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MusicChannel");
                // This small icon is fixed and does not follow playState.
                builder.setSmallIcon(R.drawable.plmain);
                builder.setContent(notificationViews);
                builder.setPriority(-1);
                builder.setOngoing(true);
                notificationBuilder = builder;
                notificationManager.notify(1, builder.build());
            }
        } catch (Exception e2) {
        }
    }

    public final Notification buildNotification() {
        try {
            String songName = getCurrentSongName();
            if (!songName.equals("unknown")) {
                // A fresh RemoteViews from the layout is built on each call, so every view must be
                // set again below; changes made earlier by the update methods do not carry over.
                notificationViews = new RemoteViews(getPackageName(), R.layout.remotev);
                try {
                    if (warningState == 1) {
                        warningText = getString(R.string.apb);
                        notificationViews.setTextViewText(R.id.warning, warningText);
                        notificationViews.setViewVisibility(R.id.notification_progressbar, 8);
                    } else if (warningState == 2) {
                        warningText = getString(R.string.cnn);
                        notificationViews.setTextViewText(R.id.warning, warningText);
                        notificationViews.setViewVisibility(R.id.notification_progressbar, 8);
                    } else {
                        warningText = "";
                        notificationViews.setTextViewText(R.id.warning, warningText);
                        notificationViews.setViewVisibility(R.id.notification_progressbar, 0);
                    }
                    // Converts 7 dp to pixels and passes unit 0 (pixels), which matches passing 7
                    // with unit 1.
                    notificationViews.setTextViewTextSize(R.id.warning, 0, TypedValue.applyDimension(1, 7.0f, getResources().getDisplayMetrics()));
                } catch (Exception e) {
                }
                try {
                    // Draws the progress field against a maximum of 100, with the cached timeText;
                    // neither is read from the player here.
                    notificationViews.setProgressBar(R.id.notification_progressbar, 100, progress, false);
                    notificationViews.setTextViewText(R.id.currtime, timeText);
                    notificationViews.setTextViewTextSize(R.id.currtime, 0, TypedValue.applyDimension(1, 8.0f, getResources().getDisplayMetrics()));
                } catch (Exception e2) {
                }
                try {
                    notificationViews.setTextViewText(R.id.notification_text, Html.fromHtml("<u>" + songName + "</u>", 0));
                    // 标题越长，字号越小
                    int applyDimension = songName.length() < 8 ? 12 : songName.length() < 20 ? 10 : songName.length() < 30 ? 9 : songName.length() < 40 ? 8 : songName.length() < 55 ? 7 : 6;
                    notificationViews.setTextViewTextSize(R.id.notification_text, 0, TypedValue.applyDimension(1, applyDimension, getResources().getDisplayMetrics()));
                } catch (Exception e3) {
                }
                int playIcon = R.drawable.plpause;
                try {
                    // While playing, the button sends ACTION_PAUSE, otherwise ACTION_RESUME;
                    // onStartCommand sends both to the same runnable.
                    PendingIntent createActionIntent = createActionIntent(playState == 1 ? "ACTION_PAUSE" : "ACTION_RESUME");
                    int smallIcon = playState == 1 ? R.drawable.plpause : R.drawable.plmain;
                    notificationViews.setImageViewResource(R.id.Playbtn, smallIcon);
                    notificationViews.setOnClickPendingIntent(R.id.Playbtn, createActionIntent);
                    if (loopMode == 1) {
                        notificationViews.setImageViewResource(R.id.media_repeat, R.drawable.plloop);
                    } else if (loopMode == 2) {
                        notificationViews.setImageViewResource(R.id.media_repeat, R.drawable.plloopmul);
                    } else if (loopMode == 3) {
                        notificationViews.setImageViewResource(R.id.media_repeat, R.drawable.plrandom);
                    } else if (loopMode == 4) {
                        notificationViews.setImageViewResource(R.id.media_repeat, R.drawable.plloopnon);
                    } else if (loopMode == 0) {
                        notificationViews.setImageViewResource(R.id.media_repeat, R.drawable.ploway);
                    }
                } catch (Exception e4) {
                }
                if (playState > 0) {
                    playIcon = R.drawable.plmain;
                }
                // Each button gets its own PendingIntent, told apart by its action string.
                notificationViews.setOnClickPendingIntent(R.id.media_playback, createActionIntent("ACTION_BACK"));
                notificationViews.setOnClickPendingIntent(R.id.media_playnext, createActionIntent("ACTION_NEXT"));
                notificationViews.setOnClickPendingIntent(R.id.media_stop, createActionIntent("ACTION_STOP"));
                notificationViews.setOnClickPendingIntent(R.id.media_repeat, createActionIntent("ACTION_REPEAT"));
                notificationViews.setOnClickPendingIntent(R.id.notification_text, createActionIntent("OPEN_MUSIC_UI"));
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MusicChannel");
                builder.setSmallIcon(playIcon);
                builder.setContent(notificationViews);
                builder.setPriority(-1);
                builder.setOngoing(true);
                notificationBuilder = builder;
                // Set only when a notification is actually built. A null return for an unknown
                // name leaves the flag unchanged, while an exception sets it false.
                notificationShown = true;
                return builder.build();
            }
            // Callers must handle null when no current track name can be resolved.
            return null;
        } catch (Exception e5) {
            notificationShown = false;
            return null;
        }
    }

    /**
     * Stores the repeat mode under "islooping", the key onCreate reads it back from.
     */
    public final void saveSettings() {
        try {
            // Mode 0 keeps the file private; commit writes synchronously before returning.
            SharedPreferences.Editor editor = getSharedPreferences("UpdateLoadList", 0).edit();
            editor.putInt("islooping", loopMode);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Stops and releases the player and reports the stopped state to listeners.
     */
    public final void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        // Stop only applies to a playing player, but release runs either way.
                        mediaPlayer.stop();
                    }
                } catch (Exception e) {
                }
                mediaPlayer.release();
                mediaPlayer = null;
                // The shared instance is the same player, so it is cleared with it.
                ResourceUtils.mediaPlayer = null;
            }
        } catch (Exception e) {
        }
        // Reset even when there was no player, so listeners always hear the stopped state.
        playState = -1;
        currentPosition = 0;
        sendProgressBroadcast();
    }

    /**
     * Ends the service through the teardown step (leaves the foreground, gives up audio focus and
     * stops the service).
     */
    public final void shutdown() {
        try {
            // Posting runs the teardown on the main looper after the messages already queued.
            uiHandler.post(new ActionRunnable(this, 11));
        } catch (Exception e) {
        }
    }

    public final PendingIntent createActionIntent(String action) {
        // An explicit intent back to this service, so a tap arrives in onStartCommand. All intents
        // share request code 0, so they stay distinct only through their differing actions.
        Intent intent = new Intent(this, MusicService.class);
        intent.setAction(action);
        return PendingIntent.getService(this, 0, intent, 201326592);
    }










    public final void pausePlayback() {
        try {
            // With no tracks there is nothing to pause, so the request is simply finished.
            if (playlist == null || playlist.isEmpty()) {
                playRequestPending = false;
                return;
            }
            warningState = 0;
            // Leaving the preparing state restarts progress updates a second later.
            if (isPreparing) {
                isPreparing = false;
                scheduleProgressUpdate(1000);
            }
            try {
                // A paused or null player is left alone, and no broadcast or notification update
                // is sent in that case.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playState = 0;
                    try {
                        sendProgressBroadcast();
                        updatePlayNotification();
                    } catch (Exception e) {
                    }
                }
                playRequestPending = false;
            } catch (Exception e2) {
                playRequestPending = false;
            }
        } catch (Exception e3) {
            playRequestPending = false;
        }
    }

    /**
     * Flips between playing and paused. Example: a playing player is paused and gets state 0; a
     * paused one gets audio focus, starts and gets state 1. If pause or start throws, or there is
     * no player, the track is loaded again through playCurrentDelayed. On the no-player path
     * playRequestPending is left as it is.
     */
    public final void togglePlayback() {
        try {
            if (playlist == null || playlist.isEmpty()) {
                playRequestPending = false;
                return;
            }
            if (isPreparing) {
                isPreparing = false;
                scheduleProgressUpdate(1000);
            }
            warningState = 0;
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        playState = 0;
                        mediaPlayer.pause();
                    } else {
                        // Focus is requested before start on every resume.
                        requestAudioFocus();
                        playState = 1;
                        mediaPlayer.start();
                    }
                    try {
                        sendProgressBroadcast();
                        updatePlayNotification();
                    } catch (Exception e) {
                    }
                } catch (Exception e2) {
                    playCurrentDelayed();
                }
                playRequestPending = false;
                return;
            }
            playCurrentDelayed();
        } catch (Exception e3) {
            playRequestPending = false;
        }
    }

    public final void playCurrentDelayed() {
        // Cleared first, even when the list turns out to be empty.
        pendingPath = "";
        try {
            if (playlist == null || playlist.isEmpty()) {
                playRequestPending = false;
                isPreparing = false;
                return;
            }
            if (isPreparing) {
                isPreparing = false;
                scheduleProgressUpdate(1000);
            }
            // Runs after 200 ms on uiHandler, which stopPlayback does not clear, so a queued run
            // still happens after a stop.
            uiHandler.postDelayed(new ActionRunnable(this, 10), 200);
        } catch (Exception e) {
            playRequestPending = false;
        }
    }


    public final void requestAudioFocus() {
        try {
            // The AudioManager is fetched again on each call.
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                AudioAttributes musicAttrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                // The request is kept in the field so onDestroy can abandon it; each call replaces
                // the previous request object.
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK).setAudioAttributes(musicAttrs).setOnAudioFocusChangeListener(focusChangeListener).build();
                audioManager.requestAudioFocus(focusRequest);
            } else {
                // Before API 26 the legacy call registers no listener; onDestroy abandons focus by
                // focusChangeListener instead.
                audioManager.requestAudioFocus(null, 3, 3);
            }
        } catch (Exception e) {
        }
    }

    public final void stopPlayback() {
        try {
            // Order: reset the fields, post a reset notification, stop the player, broadcast,
            // clear the handlers, cancel the notifications, then post the teardown.
            stopRequested = false;
            isPreparing = true;
            warningState = 0;
            timeText = "";
            playState = -1;
            currentPosition = 0;
            duration = 100;
            try {
                SharedPreferences.Editor editor = getSharedPreferences("UpdateLoadList", 0).edit();
                // Drops the "PlayIng" entry from the same preferences file that holds "islooping".
                editor.remove("PlayIng");
                editor.commit();
            } catch (Exception e) {
            }
            try {
                if (duration != 0) {
                    // With duration just set to 100, this gives formatTime(0) + "/" +
                    // formatTime(100).
                    timeText = MainActivity.formatTime(0L) + "/" + MainActivity.formatTime(duration);
                } else {
                    timeText = "";
                }
                notificationViews.setProgressBar(R.id.notification_progressbar, 100, 0 , false);
                notificationViews.setTextViewText(R.id.currtime, timeText);
                if (warningState == 0) {
                    warningText = "";
                    notificationViews.setTextViewText(R.id.warning, warningText);
                    notificationViews.setViewVisibility(R.id.notification_progressbar, 0);
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MusicChannel");
                builder.setSmallIcon(R.drawable.plpause);
                builder.setContent(notificationViews);
                builder.setPriority(-1);
                builder.setOngoing(true);
                notificationBuilder=builder;
                notificationManager.notify(1, builder.build());
            } catch (Exception e2) {
            }
            try {
                // Only a playing player is stopped, released and cleared; a paused one stays, and
                // ResourceUtils.mediaPlayer is not touched here.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } catch (Exception e3) {
            }
            sendProgressBroadcast();
            // Five handlers are cleared, but uiHandler is not, so the teardown posted below and
            // any earlier UI posts still run.
            mainHandler.removeCallbacksAndMessages(null);
            delayHandler.removeCallbacksAndMessages(null);
            secondaryHandler.removeCallbacksAndMessages(null);
            progressHandler.removeCallbacksAndMessages(null);
            stopHandler.removeCallbacksAndMessages(null);
            try {
                if (notificationManager != null) {
                    // This also removes the notification posted just above.
                    notificationManager.cancelAll();
                } else {
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
                }
            } catch (Exception e4) {
            }
            uiHandler.post(new ActionRunnable(this, 11));
            playRequestPending = false;
        } catch (Exception e5) {
            playRequestPending = false;
        }
    }

    // 在两个 Handler 上重新安排进度任务；第一个失败时不再安排第二个
    public final void scheduleProgressUpdate(int delay) {
        try {
            // Removing everything first keeps repeated calls from stacking updaters on the
            // handler.
            progressHandler.removeCallbacksAndMessages(null);
            // Example: scheduleProgressUpdate(1000) posts an updater after 1000 ms on each
            // handler, tagged 0 here and 1 on secondaryHandler.
            progressHandler.postDelayed(new ProgressUpdater(this, delay,0), (long) delay);
        } catch (Exception e) {
            return;
        }
        try {
            secondaryHandler.removeCallbacksAndMessages(null);
            secondaryHandler.postDelayed(new ProgressUpdater(this, delay,1), (long) delay);
        } catch (Exception e2) {
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Reads the same preferences key that saveSettings writes.
        loopMode = getSharedPreferences("UpdateLoadList", 0).getInt("islooping", 1);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        focusChangeListener = new AudioFocusListener(this, 1);

        try {
            // A registration failure is ignored; onDestroy's unregister is guarded as well.
            registerReceiver(noisyReceiver, new IntentFilter("android.media.AUDIO_BECOMING_NOISY"));
        } catch (Exception e) {
        }
        this.mediaPlayer = new MediaPlayer();
        // Under the class lock, the player created just above is replaced by ResourceUtils's
        // shared player, which is created first if absent, so both refer to one instance.
        synchronized (ResourceUtils.class) {
            if (ResourceUtils.mediaPlayer == null) {
                ResourceUtils.mediaPlayer = new MediaPlayer();
            }
            this.mediaPlayer = ResourceUtils.mediaPlayer;
        }
        try {
            this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from API 26, and "MusicChannel" must exist before the builders
            // post to it.
            if (Build.VERSION.SDK_INT >= 26) {
                // Low importance and no sound: the player notification only shows controls.
                NotificationChannel channel = new NotificationChannel("MusicChannel", "Music", NotificationManager.IMPORTANCE_LOW);
                channel.setSound(null, null);
                if (this.notificationManager != null) {
                    this.notificationManager.createNotificationChannel(channel);
                }
            }
        } catch (Exception e2) {
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The service's player is the shared instance, so releasing it here also ends
        // ResourceUtils's copy.
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null) {
                try {
                    if (mediaPlayer2.isPlaying()) {
                        this.mediaPlayer.stop();
                    }
                } catch (Exception e) {
                }
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e2) {
        }
        try {
            // Unlike stopPlayback, this also clears uiHandler, so no queued UI runnable runs after
            // destruction.
            mainHandler.removeCallbacksAndMessages(null);
            uiHandler.removeCallbacksAndMessages(null);
            delayHandler.removeCallbacksAndMessages(null);
            secondaryHandler.removeCallbacksAndMessages(null);
            progressHandler.removeCallbacksAndMessages(null);
            stopHandler.removeCallbacksAndMessages(null);
            try {
                unregisterReceiver(noisyReceiver);
            } catch (Exception e3) {
            }
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    AudioFocusRequest audioFocusRequest = this.focusRequest;
                    if (audioFocusRequest != null) {
                        // On API 26 and later, the stored request is abandoned and dropped;
                        // earlier versions abandon by listener.
                        audioManager.abandonAudioFocusRequest(audioFocusRequest);
                        this.focusRequest = null;
                    }
                } else {
                    this.audioManager.abandonAudioFocus(this.focusChangeListener);
                }
            } catch (Exception e4) {
            }
            // Releases the shared reference and clears it.
            MediaPlayer mediaPlayer3 = ResourceUtils.mediaPlayer;
            if (mediaPlayer3 != null) {
                mediaPlayer3.release();
                ResourceUtils.mediaPlayer = null;
            }
        } catch (Exception e5) {
        }
        try {
            // Passing true to stopForeground also removes the foreground notification.
            stopForeground(true);
            stopService(new Intent(this, MusicService.class));
        } catch (Exception e6) {
        }
    }

    // 按 action 把对应任务投递到主线程 Handler
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or action is ignored, and START_STICKY lets the system restart the service
        // after it is killed.
        if (intent == null) return START_STICKY;
        String action = intent.getAction();
        if (action == null) return START_STICKY;
        try {
            // Every command is posted rather than run inline, so it runs after onStartCommand
            // returns. MusicCommandTask gets the intent for its extras, and unknown actions are
            // dropped.
            switch (action) {
                case "CLICK_PLAY":
                    mainHandler.post(new MusicCommandTask(this, intent, 2));
                    break;
                case "RePlay":
                    mainHandler.post(new ActionRunnable(this, 0));
                    break;
                case "ACTION_UPDATE_LIST":
                    mainHandler.post(new MusicCommandTask(this, intent, 4));
                    break;
                case "ACTION_PLAY_LIST":
                    mainHandler.post(new MusicCommandTask(this, intent, 3));
                    break;
                case "ACTION_SORT":
                    mainHandler.post(new MusicCommandTask(this, intent, 6));
                    break;
                case "ACTION_RENAME":
                    mainHandler.post(new MusicCommandTask(this, intent, 5));
                    break;
                case "ACTION_PLAY":
                    mainHandler.post(new MusicCommandTask(this, intent, 7));
                    break;
                case "ACTION_PAUSE":
                // Both labels share runnable code 5, so the notification's choice between them
                // does not change what runs.
                case "ACTION_RESUME":
                    mainHandler.post(new ActionRunnable(this, 5));
                    break;


                case "OPEN_MUSIC_UI":
                    mainHandler.post(new ActionRunnable(this, 6));
                    break;
                case "ACTION_STOP":
                    mainHandler.post(new ActionRunnable(this, 7));
                    break;
                case "ACTION_NEXT":
                    mainHandler.post(new ActionRunnable(this, 2));
                    break;
                case "ACTION_BACK":
                    mainHandler.post(new ActionRunnable(this, 3));
                    break;
                case "ACTION_REPEAT":
                    mainHandler.post(new ActionRunnable(this, 4));
                    break;
                case "ACTION_STOP_MUSIC":
                    mainHandler.post(new ActionRunnable(this, 1));
                    break;
                case "ACTION_CHANGE_LOOP":
                    mainHandler.post(new MusicCommandTask(this, intent, 0));
                    break;
                case "ACTION_SEEK":
                    mainHandler.post(new MusicCommandTask(this, intent, 1));
                    break;
            }
        } catch (Exception e) {
        }
        return START_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // System.exit ends the process without returning, so nothing after it runs.
        stopForeground(true);
        stopSelf();
        System.exit(0);
        super.onTaskRemoved(rootIntent);
    }
}
