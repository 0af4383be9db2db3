/*
 * Receives broadcasts and applies them to the object given at construction; kind picks both the
 * target's type and the handling. 0 notifies a ReceiverRegistration, and 1 passes non-null intents
 * to an intent handler. 3 turns install-status extras into an InstallState for registered
 * listeners. 4 and 6 pause playback or lower the music stream. 5 and the default branch mirror
 * music-service progress broadcasts into weakly held views of Music or Pv. Most view steps sit in
 * their own try blocks, so one failing view does not stop the remaining updates.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.play.core.install.InstallState;
import com.wellarix.ifbrowser.DownloadPreview;
import com.wellarix.ifbrowser.MainActivity;
import com.wellarix.ifbrowser.MainActivityCallback;
import com.wellarix.ifbrowser.Music;
import com.wellarix.ifbrowser.MusicService;
import com.wellarix.ifbrowser.Pv;
import com.wellarix.ifbrowser.R;
import com.wellarix.ifbrowser.RunnableTask;
import com.wellarix.ifbrowser.SongAdapter;

import java.util.HashSet;
import java.util.Iterator;

public final class ReceiverCallback extends BroadcastReceiver {
    /**
     * Must match the target's type, or the cast in onReceive throws ClassCastException. Any value
     * other than 0, 1, 3, 4, 5 or 6, including 2, takes the Pv branch.
     */
    public final int kind;
    public final Object target;

    public ReceiverCallback(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            // Kind 0 is created by ReceiverRegistration.register; a matching broadcast only
            // triggers the registration's onStateChanged, and the intent is not read.
            case 0: ((ReceiverRegistration) target).onStateChanged(); return;
            case 1: if (intent != null) ((intents.IntentHandler) target).handleIntent(intent); return;
            case 3:
                final registry.ListenerRegistry listenerRegistry = (registry.ListenerRegistry) target;
                // A missing or foreign package.name extra falls through to the third-party log,
                // since equals(null) is false.
                if (context.getPackageName().equals(intent.getStringExtra("package.name"))) {
                    listenerRegistry.logger.log("List of extras in received intent:");
                    for (String key : intent.getExtras().keySet()) {
                        listenerRegistry.logger.log("Key: %s; value: %s", key, intent.getExtras().get(key));
                    }
                    listenerRegistry.logger.log("List of extras in received intent needed by fromUpdateIntent:");
                    listenerRegistry.logger.log("Key: %s; value: %s", "install.status", Integer.valueOf(intent.getIntExtra("install.status", 0)));
                    listenerRegistry.logger.log("Key: %s; value: %s", "error.code", Integer.valueOf(intent.getIntExtra("error.code", 0)));
                    // Missing extras default to 0, so an intent without install.status yields
                    // status 0 and never reaches the downloaded callback.
                    final InstallState installState = InstallState.zza(intent.getIntExtra("install.status", 0),
                            intent.getLongExtra("bytes.downloaded", 0L),
                            intent.getLongExtra("total.bytes.to.download", 0L),
                            intent.getIntExtra("error.code", 0),
                            intent.getStringExtra("package.name"));
                    listenerRegistry.logger.log("ListenerRegistryBroadcastReceiver.onReceive: %s", installState);
                    synchronized (listenerRegistry) {
                        // Listeners are copied into a new HashSet while holding the registry's
                        // monitor, so callbacks iterate a snapshot that holds each listener once.
                        Iterator it = new HashSet(listenerRegistry.listeners).iterator();
                        while (it.hasNext()) {
                            MainActivityCallback callback = (MainActivityCallback) it.next();
                            MainActivity activity = callback.activity;
                            // 11: the update has been downloaded
                            if (installState.installStatus() == 11) {
                                activity.onUpdateDownloaded();
                            }
                        }
                    }
                    return;
                }
                listenerRegistry.logger.log("ListenerRegistryBroadcastReceiver received broadcast for third party app: %s", intent.getStringExtra("package.name"));
                return;
            case 4:
                try {
                    // The video view is held weakly; when present it is paused and its position
                    // stored in playbackPosition. Errors are ignored so the audio step still runs.
                    if (((DownloadPreview) target).videoViewRef != null) {
                        VideoView videoView = (VideoView) ((DownloadPreview) target).videoViewRef.get();
                        if (videoView != null) {
                            videoView.pause();
                            ((DownloadPreview) target).playbackPosition = videoView.getCurrentPosition();
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    // When no background player is playing and other music is active, the music
                    // stream (3, STREAM_MUSIC) is set to index 1 with no UI flags. A playing
                    // background player is only paused.
                    if (((DownloadPreview) target).backgroundPlayer == null || !((DownloadPreview) target).backgroundPlayer.isPlaying()) {
                        ((DownloadPreview) target).audioManager = (AudioManager) ((DownloadPreview) target).getSystemService("audio");
                        if (((DownloadPreview) target).audioManager.isMusicActive()) {
                            ((DownloadPreview) target).audioManager.setStreamVolume(3, 1, 0);
                            return;
                        }
                        return;
                    }
                    MediaPlayer player = ((DownloadPreview) target).backgroundPlayer;
                    if (player != null && player.isPlaying()) {
                        ((DownloadPreview) target).backgroundPlayer.pause();
                    }
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 5:
                // Only UPDATE_PROGRESS broadcasts are handled; others and null intents leave the
                // screen as it is.
                if (intent != null && "UPDATE_PROGRESS".equals(intent.getAction())) {
                    boolean stopRequested = intent.getBooleanExtra("stopService", false);
                    // A stop request sets playbackState to 0, shows the play icon and stops the
                    // service, returning before any progress extras are read.
                    if (stopRequested) {
                        try {
                            if (((Music) target).placeholderAdRef != null) {
                                ImageButton imageButton = (ImageButton) ((Music) target).placeholderAdRef.get();
                                if (imageButton != null) {
                                    ((Music) target).playbackState = 0;
                                    imageButton.setImageResource(R.drawable.ic_play_main);
                                }
                            }
                        } catch (Exception e) {
                        }
                        ((Music) target).stopMusicService();
                        return;
                    }
                    // Progress defaults to 0, which later clears the time label.
                    int i = intent.getIntExtra("progress", 0);
                    ((Music) target).volumeLevel = intent.getIntExtra("duration", 100);
                    // Read now but applied at the end, and only when it differs from loopMode.
                    int islooping = intent.getIntExtra("islooping", 0);
                    ((Music) target).currentTrackIndex = intent.getIntExtra("Index", 0);
                    ((Music) target).playbackState = intent.getIntExtra("isPlaying", -1);
                    // focusState keeps the last index seen, so list and folder refreshes run only
                    // when the index changes; indexes 3, 3, 4 refresh on the first and third
                    // broadcast if focusState started elsewhere.
                    if (((Music) target).focusState != ((Music) target).currentTrackIndex) {
                        ((Music) target).focusState = ((Music) target).currentTrackIndex;
                        try {
                            if (((Music) target).nativeAdRef != null && ((Music) target).interstitialRef != null) {
                                ListView listView = (ListView) ((Music) target).nativeAdRef.get();
                                if (listView != null) {
                                    SongAdapter songAdapter = (SongAdapter) ((Music) target).interstitialRef.get();
                                    if (songAdapter != null) {
                                        songAdapter.notifyDataSetChanged();
                                        // Posted after notifyDataSetChanged, so the task runs on a
                                        // later UI pass with this list view.
                                        listView.post(new RunnableTask(21, this, listView));
                                    }
                                }
                            }
                        } catch (Exception e3) {
                        }
                        try {
                            if (((Music) target).adContainerRefU != null && ((Music) target).adContainerRefV != null) {
                                TextView textView = (TextView) ((Music) target).adContainerRefU.get();
                                if (textView != null) {
                                    String folder;
                                    try {
                                        // The folder is the current track path up to and including
                                        // its last slash: "/sdcard/Music/a.mp3" gives
                                        // "/sdcard/Music/", and a path with no slash gives "". An
                                        // empty playlist, or an index past its end, falls back to
                                        // pendingTitle.
                                        folder = ((Music) target).playlist != null && !((Music) target).playlist.isEmpty() ? ((String) ((Music) target).playlist.get(((Music) target).currentTrackIndex)).substring(0, ((String) ((Music) target).playlist.get(((Music) target).currentTrackIndex)).lastIndexOf("/") + 1) : ((Music) target).pendingTitle;
                                    } catch (Exception e) {
                                        folder = ((Music) target).pendingTitle;
                                    }
                                    textView.setText(folder);
                                }
                                TextView textView2 = (TextView) ((Music) target).adContainerRefV.get();
                                if (textView2 != null) {
                                    // lastState is shown as a count, with the singular label for
                                    // exactly 1 and the plural one otherwise, including 0.
                                    if (((Music) target).lastState == 1) {
                                        textView2.setText(((Music) target).lastState + " " + ((Music) target).getString(R.string.file1));
                                    } else {
                                        textView2.setText(((Music) target).lastState + " " + ((Music) target).getString(R.string.files));
                                    }
                                }
                            }
                        } catch (Exception e4) {
                        }
                    }
                    try {
                        // pendingPath is the service's static text; when it holds either marker
                        // substring, the matching error message replaces the folder text.
                        if (MusicService.pendingPath.contains("-38") || MusicService.pendingPath.contains("Invalid!")) {
                            // intentPending keeps the error from being written again on later
                            // broadcasts; nothing in this method resets it.
                            if (((Music) target).adContainerRefU != null && !((Music) target).intentPending) {
                                TextView textView = (TextView) ((Music) target).adContainerRefU.get();
                                if (textView != null) {
                                    ((Music) target).intentPending = true;
                                    if (MusicService.pendingPath.contains("-38")) {
                                        textView.setText(((Music) target).getString(R.string.eroj1));
                                    } else {
                                        textView.setText(((Music) target).getString(R.string.invaliddir));
                                    }
                                }
                            }
                        }
                    } catch (Exception e5) {
                    }
                    try {
                        ((Music) target).seekPosition = i * 100 / ((Music) target).volumeLevel;
                        if (((Music) target).rewardAdRef != null) {
                            ProgressBar progressBar = (ProgressBar) ((Music) target).rewardAdRef.get();
                            if (progressBar != null) {
                                progressBar.setProgress(((Music) target).seekPosition);
                            }
                        }
                        // Zero progress clears the time label instead of showing 0 over the
                        // duration; otherwise it reads formatTime(progress)/formatTime(duration).
                        if (i == 0) {
                            ((Music) target).pendingMediaId = "";
                        } else {
                            ((Music) target).pendingMediaId = MainActivity.formatTime(i) + "/" + MainActivity.formatTime(((Music) target).volumeLevel);
                        }
                        if (((Music) target).adContainerRefT != null) {
                            TextView textView = (TextView) ((Music) target).adContainerRefT.get();
                            if (textView != null) {
                                textView.setText(((Music) target).pendingMediaId);
                            }
                        }
                    } catch (Exception e6) {
                        ((Music) target).seekPosition = 0;
                    }
                    try {
                        if (((Music) target).placeholderAdRef != null) {
                            ImageButton imageButton = (ImageButton) ((Music) target).placeholderAdRef.get();
                            if (imageButton != null) {
                                // Values of 0 or less show play and 1 shows pause; any other value
                                // keeps the current icon.
                                if (((Music) target).playbackState <= 0) {
                                    imageButton.setImageResource(R.drawable.ic_play_main);
                                } else if (((Music) target).playbackState == 1) {
                                    imageButton.setImageResource(R.drawable.ic_pause_main);
                                }
                            }
                        }
                    } catch (Exception e7) {
                    }
                    try {
                        // The loop icon changes only when the mode differs from the stored one.
                        // Modes 0 to 4 each have an icon; other values are stored without changing
                        // it.
                        if (islooping != ((Music) target).loopMode) {
                            ((Music) target).loopMode = islooping;
                            if (((Music) target).adContainerRefX != null) {
                                ImageButton imageButton2 = (ImageButton) ((Music) target).adContainerRefX.get();
                                if (imageButton2 != null) {
                                    if (((Music) target).loopMode == 1) {
                                        imageButton2.setImageResource(R.drawable.ic_loop);
                                    } else if (((Music) target).loopMode == 2) {
                                        imageButton2.setImageResource(R.drawable.ic_loopmultiple);
                                    } else if (((Music) target).loopMode == 3) {
                                        imageButton2.setImageResource(R.drawable.icrandom);
                                    } else if (((Music) target).loopMode == 4) {
                                        imageButton2.setImageResource(R.drawable.ic_loopnone);
                                    } else if (((Music) target).loopMode == 0) {
                                        imageButton2.setImageResource(R.drawable.ic_oneway);
                                    }
                                }
                            }
                        }
                    } catch (Exception e8) {
                    }
                }
                return;
            case 6:
                try {
                    // A playing service player is paused via pausePlayback. Otherwise, when other
                    // music is active, the music stream is set to index 1 as in branch 4.
                    // Exceptions end the branch silently.
                    if (((MusicService) target).mediaPlayer != null && ((MusicService) target).mediaPlayer.isPlaying()) {
                        ((MusicService) target).pausePlayback();
                        return;
                    }
                    ((MusicService) target).audioManager = (AudioManager) ((MusicService) target).getSystemService("audio");
                    if (((MusicService) target).audioManager.isMusicActive()) {
                        ((MusicService) target).audioManager.setStreamVolume(3, 1, 0);
                        return;
                    }
                    return;
                } catch (Exception e9) {
                    return;
                }
            default:
                // Mirrors branch 5 for Pv, but the stop flag is applied after the views are
                // updated rather than first.
                if (intent != null && "UPDATE_PROGRESS".equals(intent.getAction())) {
                    int i = intent.getIntExtra("progress", 0);
                    ((Pv) target).trackDuration = intent.getIntExtra("duration", 100);
                    // The islooping extra, named refreshInterval here, is compared with loopMode
                    // at the end as in branch 5.
                    int refreshInterval = intent.getIntExtra("islooping", 0);
                    ((Pv) target).musicTrackIndex = intent.getIntExtra("Index", 0);
                    ((Pv) target).playbackState = intent.getIntExtra("isPlaying", -1);
                    boolean endOfQueue = intent.getBooleanExtra("stopService", false);
                    // lastTrackIndex detects a new index; the title then comes from the playlist
                    // entry passed through getNameFromPath.
                    if (((Pv) target).lastTrackIndex != ((Pv) target).musicTrackIndex) {
                        try {
                            ((Pv) target).lastTrackIndex = ((Pv) target).musicTrackIndex;
                            // An empty playlist or no title reference skips the title; an
                            // exception still leaves lastTrackIndex updated.
                            if (!((Pv) target).musicPlaylist.isEmpty() && ((Pv) target).titleRef != null) {
                                // An index at or past the playlist end is reset to 0; index 5 with
                                // 5 entries shows the first entry.
                                if (((Pv) target).musicTrackIndex >= ((Pv) target).musicPlaylist.size()) {
                                    ((Pv) target).musicTrackIndex = 0;
                                }
                                ((Pv) target).currentTrackName = (String) ((Pv) target).musicPlaylist.get(((Pv) target).musicTrackIndex);
                                TextView titleView = (TextView) ((Pv) target).titleRef.get();
                                if (titleView != null) {
                                    titleView.setText(MainActivity.getNameFromPath(((Pv) target).currentTrackName));
                                }
                            }
                        } catch (Exception e10) {
                        }
                    }
                    try {
                        if (MusicService.pendingPath.contains("-38") || MusicService.pendingPath.contains("Invalid!")) {
                            // errorShown limits the error to one toast per Pv instance.
                            if (!((Pv) target).errorShown) {
                                ((Pv) target).errorShown = true;
                                if (MusicService.pendingPath.contains("-38")) {
                                    MainActivity.showToast((Pv) target, ((Pv) target).getString(R.string.eroj1));
                                } else {
                                    MainActivity.showToast((Pv) target, ((Pv) target).getString(R.string.invaliddir));
                                }
                            }
                        }
                    } catch (Exception e11) {
                    }
                    try {
                        // At the end of the queue both the progress and the local progress value
                        // become 0, so the bar empties and the time label is cleared.
                        if (!endOfQueue) {
                            ((Pv) target).trackProgress = (i * 100) / ((Pv) target).trackDuration;
                        } else {
                            ((Pv) target).trackProgress = i = 0;
                        }
                        if (((Pv) target).seekRef != null) {
                            ProgressBar progressBar = (ProgressBar) ((Pv) target).seekRef.get();
                            if (progressBar != null) {
                                progressBar.setProgress(((Pv) target).trackProgress);
                            }
                        }
                        if (i == 0) {
                            ((Pv) target).timeLabel = "";
                        } else {
                            ((Pv) target).timeLabel = MainActivity.formatTime(i) + "/" + MainActivity.formatTime(((Pv) target).trackDuration);
                        }
                        if (((Pv) target).timeRef != null) {
                            TextView progressView = (TextView) ((Pv) target).timeRef.get();
                            if (progressView != null) {
                                progressView.setText(((Pv) target).timeLabel);
                            }
                        }
                    } catch (Exception e12) {
                        ((Pv) target).trackProgress = 0;
                    }
                    try {
                        if (((Pv) target).playButtonRef != null) {
                            ImageButton button = (ImageButton) ((Pv) target).playButtonRef.get();
                            if (button != null) {
                                // Same icon rule as branch 5: 0 or less shows play, 1 shows pause,
                                // other values keep the icon.
                                if (((Pv) target).playbackState <= 0) {
                                    button.setImageResource(R.drawable.ic_play_main);
                                } else if (((Pv) target).playbackState == 1) {
                                    button.setImageResource(R.drawable.ic_pause_main);
                                }
                            }
                        }
                    } catch (Exception e13) {
                    }
                    try {
                        // The loop mode is stored and its icon set only on change, using the same
                        // mode-to-icon mapping as branch 5.
                        if (refreshInterval != ((Pv) target).loopMode) {
                            ((Pv) target).loopMode = refreshInterval;
                            if (((Pv) target).loopButtonRef != null) {
                                ImageButton loopView = (ImageButton) ((Pv) target).loopButtonRef.get();
                                if (loopView != null) {
                                    if (((Pv) target).loopMode == 1) {
                                        loopView.setImageResource(R.drawable.ic_loop);
                                    } else if (((Pv) target).loopMode == 2) {
                                        loopView.setImageResource(R.drawable.ic_loopmultiple);
                                    } else if (((Pv) target).loopMode == 3) {
                                        loopView.setImageResource(R.drawable.icrandom);
                                    } else if (((Pv) target).loopMode == 4) {
                                        loopView.setImageResource(R.drawable.ic_loopnone);
                                    } else if (((Pv) target).loopMode == 0) {
                                        loopView.setImageResource(R.drawable.ic_oneway);
                                    }
                                }
                            }
                        }
                    } catch (Exception e14) {
                    }
                    // Stopping the service comes last, so the final broadcast's cleared progress
                    // and icons are shown first.
                    if (endOfQueue) {
                        ((Pv) target).stopMusicService();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Fixes kind to 3 for install-status broadcasts delivered to a listener registry.
     */
    public ReceiverCallback(registry.ListenerRegistry listenerRegistry) {
        super();
        kind = 3;
        target = listenerRegistry;
    }
}
