/*
 * In mode 0, rebuilds the Music screen's track lists: playlist gets track paths and adQueue gets
 * matching DownloadEntry records. The source is MusicService's live playlist if it has tracks,
 * then the saved results in the Searchresults preferences, then an audio scan of the play folder;
 * lastState is set to the count and currentTrackIndex is clamped. Labelled blocks pick the path:
 * breaking fromService builds entries from the service list, and breaking loadDone goes straight
 * to posting MusicTask mode 1 on uiHandler. Any other mode clears restart flags and posts
 * MusicTask mode 2 on layoutHandler.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class MusicLoadTask implements Runnable {
    public final int mode;
    public final Music music;
    /**
     * Weak reference to the activity; both modes return without posting a follow-up once it has
     * been collected.
     */
    public final WeakReference activityRef;
    /**
     * Passed unchanged to the follow-up MusicTask.
     */
    public final Runnable[] followUps;

    public MusicLoadTask(Music music, WeakReference activityRef, Runnable[] followUps, int mode) {
        this.mode = mode;
        this.music = music;
        this.activityRef = activityRef;
        this.followUps = followUps;
    }

    @Override
    public void run() {
        Music player = this.music;
        Runnable[] extraUpdateRunnables = this.followUps;
        Reference activityReference = this.activityRef;
        switch (this.mode) {
            case 0:
                if ((Activity) activityReference.get() == null) {
                    return;
                }

                // Both lists are cleared and refilled together: playlist with paths, adQueue with
                // DownloadEntry records for the same files.
                ArrayList mP3FileNames = player.playlist;
                mP3FileNames.clear();
                ArrayList mp3Files = player.adQueue;
                mp3Files.clear();
                player.lastState = 0;
                player.bannerEnabled = false;

                loadDone:
                {
                    fromService:
                    {
                        SharedPreferences searchPrefs;
                        int savedSize;
                        savedListDone:
                        {
                            String lastPlayedPath;
                            try {
                                // A non-empty service playlist wins; its paths, index and play
                                // state are copied, and the block after fromService builds the
                                // entries.
                                if (!MusicService.playlist.isEmpty()) {
                                    mP3FileNames.addAll(MusicService.playlist);
                                    player.lastState = MusicService.playlist.size();
                                    player.currentTrackIndex = MusicService.currentIndex;
                                    player.playbackState = MusicService.playState;
                                    break fromService;
                                }

                                searchPrefs = player.getSharedPreferences("Searchresults", 0);
                                // A Size of -1 means no saved results. Breaking savedListDone with
                                // Size 0 or less makes the results check see an empty list and
                                // move on to the folder scan.
                                savedSize = searchPrefs.getInt("Size", -1);
                                player.currentTrackIndex = searchPrefs.getInt("Index", 0);
                                if (savedSize <= 0) {
                                    break savedListDone;
                                }

                                // PlayPATH is the last played file; a saved result with exactly
                                // that path becomes the current track.
                                lastPlayedPath = player.getSharedPreferences("UpdateLoadList", 0).getString("PlayPATH", "");
                            } catch (Exception e) {
                                // Any failure reading the preferences abandons the rebuild and
                                // posts the follow-up with the lists as they are.
                                break loadDone;
                            }

                            // Rebuild the list from the saved search results
                            for (int j = 0; j < savedSize; j++) {
                                String path;
                                File file;
                                String name;
                                try {
                                    path = searchPrefs.getString("Path" + j, "");
                                    // Entries whose path is blank, missing on disk or a directory
                                    // are skipped, so the rebuilt list can be shorter than Size.
                                    if (path.isEmpty()) {
                                        continue;
                                    }

                                    file = new File(path);
                                    if (!file.exists()) {
                                        continue;
                                    }

                                    if (file.isDirectory()) {
                                        continue;
                                    }

                                    name = MainActivity.fileNameOf(path);
                                    mP3FileNames.add(path);
                                } catch (Exception ignored) {
                                    continue;
                                }

                                long lastModified;
                                long size;
                                try {
                                    lastModified = file.lastModified();
                                    size = file.length();
                                } catch (Exception ignored) {
                                    continue;
                                }

                                try {
                                    DownloadEntry item = new DownloadEntry();
                                    item.name = name;
                                    item.downloaded = lastModified;
                                    item.size = size;
                                    item.path = path;
                                    mp3Files.add(item);

                                    if (path.equals(lastPlayedPath)) {
                                        // The index is taken after adding, so size minus one is
                                        // the position of the matching path.
                                        player.currentTrackIndex = mP3FileNames.size() - 1;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }

                        resultsDone:
                        {
                            try {
                                int count = mp3Files.size();
                                player.lastState = count;
                                if (count > 0) {
                                    player.bannerEnabled = true;
                                    // When files have vanished, the stored Size shrinks to match
                                    // and the index is clamped; with Size 5, three files left and
                                    // Index 4, Size becomes 3 and the index 2.
                                    if (count != savedSize) {
                                        SharedPreferences.Editor editor1 = searchPrefs.edit();
                                        editor1.putInt("Size", player.lastState);
                                        if (player.currentTrackIndex >= player.lastState) {
                                            int lastIndex = player.lastState - 1;
                                            player.currentTrackIndex = lastIndex;
                                            editor1.putInt("Index", lastIndex);
                                        }

                                        // commit writes synchronously, before the follow-up is
                                        // posted.
                                        editor1.commit();
                                    }

                                    // The saved results were usable, so the folder scan is
                                    // skipped.
                                    break loadDone;
                                }
                            } catch (Exception e) {
                                // An error here jumps past the folder scan straight to posting the
                                // follow-up.
                                break resultsDone;
                            }

                            try {
                                // Reaching this point means no saved result survived, so the whole
                                // Searchresults store is cleared before scanning.
                                SharedPreferences.Editor editor1 = player.getSharedPreferences("Searchresults", 0)
                                        .edit();
                                editor1.clear();
                                editor1.commit();
                            } catch (Exception ignored) {
                            }

                            // No saved results: scan the play folder instead
                            String lastPlayedFile;
                            String[] fileNames;
                            try {
                                // With no folder set yet, keepPlaying chooses between an Ifbrowser
                                // folder at the external storage root and one under the public
                                // Downloads folder; the folder is created if missing.
                                if (player.pendingUri.equals("")) {
                                    if (!player.keepPlaying) {
                                        player.pendingUri =
                                                Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                                    } else {
                                        player.pendingUri = Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_DOWNLOADS) + File.separator + "Ifbrowser/";
                                    }

                                    File baseFolder = new File(player.pendingUri);
                                    if (!baseFolder.exists()) {
                                        baseFolder.mkdir();
                                    }
                                }

                                player.lastState = 0;
                                SharedPreferences loadPrefs = player.getSharedPreferences("UpdateLoadList", 0);
                                // PlayFolder defaults to pendingUri, Mp3Sort to DateDe and
                                // islooping to 1, and the volume is reset to 100.
                                player.pendingTitle = loadPrefs.getString("PlayFolder", player.pendingUri);
                                lastPlayedFile = loadPrefs.getString("PlayPATH", "");
                                player.pendingAction = loadPrefs.getString("Mp3Sort", "DateDe");
                                player.currentTrackIndex = loadPrefs.getInt("Index", 0);
                                player.loopMode = loadPrefs.getInt("islooping", 1);
                                player.pendingMediaId = "";
                                player.volumeLevel = 100;
                                File folder = new File(player.pendingTitle);
                                // An unreadable saved folder falls back to pendingUri with a
                                // trailing slash, and that fallback is stored as the new
                                // PlayFolder.
                                if (!folder.canRead()) {
                                    player.pendingTitle = player.pendingUri;
                                    if (!player.pendingTitle.endsWith("/")) {
                                        player.pendingTitle = player.pendingTitle + "/";
                                    }

                                    folder = new File(player.pendingTitle);
                                    SharedPreferences.Editor folderEditor = loadPrefs.edit();
                                    folderEditor.putString("PlayFolder", player.pendingTitle);
                                    folderEditor.commit();
                                }

                                // File.list returns null when the folder cannot be listed, and the
                                // check below treats that as empty.
                                fileNames = folder.list();
                            } catch (Exception e) {
                                break resultsDone;
                            }

                            if (fileNames != null && fileNames.length > 0) {
                                for (int k = 0; k < fileNames.length; k++) {
                                    String name;
                                    String path;
                                    File file;
                                    try {
                                        name = fileNames[k];
                                        if (name == null) {
                                            continue;
                                        }

                                        // The path is plain concatenation, so pendingTitle must
                                        // end with a separator to form a valid file path.
                                        path = player.pendingTitle + name;
                                        file = new File(path);
                                        if (!file.exists() || file.isDirectory()) {
                                            continue;
                                        }

                                        // Only names accepted by MainActivity.isAudioFile are
                                        // added.
                                        if (!MainActivity.isAudioFile(name)) {
                                            continue;
                                        }
                                    } catch (Exception ignored) {
                                        continue;
                                    }

                                    try {
                                        mP3FileNames.add(path);
                                        long lastModified = file.lastModified();
                                        long size = file.length();
                                        DownloadEntry item = new DownloadEntry();
                                        item.name = name;
                                        item.downloaded = lastModified;
                                        item.size = size;
                                        item.path = path;
                                        mp3Files.add(item);
                                        if (path.equals(lastPlayedFile)) {
                                            player.currentTrackIndex = mP3FileNames.size() - 1;
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }

                            try {
                                player.lastState = mP3FileNames.size();
                                // The index is clamped to the last track; with no tracks it
                                // becomes -1.
                                if (player.currentTrackIndex > player.lastState - 1) {
                                    player.currentTrackIndex = player.lastState - 1;
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        // Leaving loadDone here skips the entry-building loop used for the service
                        // playlist.
                        break loadDone;
                    }

                    try {
                        // The search banner shows only while saved search results exist, even
                        // though the tracks came from the service.
                        player.bannerEnabled = player.getSharedPreferences("Searchresults", 0)
                                .getInt("Size", -1) > 0;
                    } catch (Exception ignored) {
                    }

                    int index = 0;

                    // Entries are built for the first lastState paths; a path that fails gets no
                    // entry, and the loop still moves on.
                    while (index < player.lastState) {
                        try {
                            String path = (String) mP3FileNames.get(index);
                            String name = MainActivity.fileNameOf(path);
                            File file = new File(path);
                            long lastModified = file.lastModified();
                            long size = file.length();
                            DownloadEntry item = new DownloadEntry();
                            item.name = name;
                            item.downloaded = lastModified;
                            item.size = size;
                            item.path = path;
                            mp3Files.add(item);
                        } catch (Exception ignored) {
                        }

                        ++index;
                    }
                }

                // The follow-up runs after 320 ms on uiHandler with the same extra runnables.
                player.uiHandler.postDelayed(new MusicTask(player, extraUpdateRunnables, 1), 320L);
                return;

            default:
                if ((Activity) activityReference.get() == null) {
                    return;
                }

                try {
                    // Default preferences: IsReStart is set and RunBackg removed. Settings:
                    // Appstaredalready is cleared and pausetime and isfrompager removed. Each
                    // group is committed synchronously.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(player).edit();
                    editor.putBoolean("IsReStart", true);
                    editor.remove("RunBackg");
                    editor.commit();
                    editor = player.getSharedPreferences("Settings", 0).edit();
                    editor.putBoolean("Appstaredalready", false);
                    editor.remove("pausetime");
                    editor.remove("isfrompager");
                    editor.commit();
                } catch (Exception ignored) {
                }

                // The follow-up, in mode 2, runs after 200 ms on layoutHandler.
                player.layoutHandler.postDelayed(new MusicTask(player, extraUpdateRunnables, 2), 200L);
                return;
        }
    }
}
