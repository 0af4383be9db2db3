/*
 * Schedules the work of pairing a downloaded video with a separate audio track, in one of two
 * modes fixed by which constructor is used. Mode 0, built with the task array second, posts a
 * DownloadUiUpdater after 300 ms. Mode 1, built with the task array last, records the pair in
 * MainActivity's merge lists and in Muxlist.txt under the app files directory. It either starts a
 * fresh list or prepends to one already running, then posts BrowserTaskRunnable 28 after 100 ms.
 * Neither mode does anything once the weakly referenced activity has been collected, and the tasks
 * array is passed on to the follow-up runnable.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.os.Environment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class MediaMergeTask implements Runnable {

    /**
     * Only this reference is checked for liveness; the work itself goes through the activity
     * field.
     */
    public final WeakReference activityRef;
    public final int mode;
    public final Runnable[] tasks;
    public final MainActivity activity;
    public final String fileName;
    public final String firstUrl;
    public final String secondUrl;


    public MediaMergeTask(MainActivity activity,WeakReference activityRef, Runnable[] tasks, String fileName, String firstUrl, String secondUrl) {
        mode = 0;
        this.activity = activity;
        this.activityRef = activityRef;
        this.tasks = tasks;
        this.fileName = fileName;
        this.firstUrl = firstUrl;
        this.secondUrl = secondUrl;
    }

    /**
     * This takes the same argument types as the mode 0 constructor in a different order, so the
     * position of the Runnable[] argument alone selects mode 1.
     */
    public MediaMergeTask(MainActivity activity,WeakReference activityRef,String fileName, String firstUrl, String secondUrl, Runnable[] tasks) {
        mode = 1;
        this.activity = activity;
        this.activityRef = activityRef;
        this.fileName = fileName;
        this.firstUrl = firstUrl;
        this.secondUrl = secondUrl;
        this.tasks = tasks;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0:
                if ((Activity) this.activityRef.get() != null) {
                    activity.downloadHandler.postDelayed(new DownloadUiUpdater(activity,tasks, fileName, firstUrl, secondUrl,1), 300);
                }
                break;
            default:
                if ((Activity) this.activityRef.get() != null) {
                    try {
                        String mergePath;
                        // The output folder is Ifbrowser under the external storage root, or under
                        // the public Downloads folder when useDownloadsDir is set. Both paths end
                        // in a slash, so file names append directly.
                        if (!activity.useDownloadsDir)
                            mergePath = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                        else
                            mergePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Ifbrowser/";
                        String suffix;
                        boolean submenu;
                        String nameSuffix = fileName;
                        // This builds the suffix inserted before ".mp4" in the video name. For
                        // example, fileName "clip" becomes "clip_Ifbrowser". A name already
                        // containing Ifbrowser is kept as is, and null gives no suffix.
                        if (nameSuffix != null) {
                            if (!nameSuffix.contains("Ifbrowser"))
                                nameSuffix = nameSuffix + "_Ifbrowser";
                        } else {
                            nameSuffix = "";
                        }
                        String pathToMuxlist = activity.getFilesDir() + "/Muxlist.txt";
                        // The list is read before any write, so the append branch can write the
                        // old text followed by one new line.
                        String currentList = MainActivity.readFile(pathToMuxlist);
                        activity.appendMerge = false;
                        // mergeRunning decides between starting a fresh merge list and extending
                        // the current one.
                        submenu = activity.mergeRunning;
                        String mUrlMp3;
                        ArrayList dirs = activity.mergeDirs;
                        ArrayList names = activity.mergeFileNames;
                        ArrayList keys = activity.mergeKeys;
                        // Whatever the local names say, firstUrl is handled as the .mp4 video and
                        // secondUrl as the .mp3 audio.
                        String audioUrl = firstUrl;
                        String videoUrl = secondUrl;
                        // On a fresh start the three parallel lists are cleared and progress is
                        // reset. The video's key goes to videoKey, while only the audio entry
                        // enters keys, names and dirs.
                        if (!submenu) {
                            keys.clear();
                            names.clear();
                            dirs.clear();

                            activity.videoKey = activity.urlKey(audioUrl);
                            activity.mergeProgress = 0;
                            activity.mergeDone = false;
                            suffix = activity.fileNameOf(audioUrl);
                            // For example, a fileNameOf result of "movie.mp4" with nameSuffix
                            // "clip_Ifbrowser" gives "movieclip_Ifbrowser.mp4".
                            activity.mergedFileName = suffix.replace(".mp4", nameSuffix + ".mp4");
                            activity.mergeDir = mergePath;
                            String combinedMp4 = mergePath + activity.mergedFileName;
                            mUrlMp3 = activity.urlKey(videoUrl);
                            keys.add(mUrlMp3);
                            suffix = activity.fileNameOf(videoUrl);
                            String mp3Name = suffix.replace(".mp4", ".mp3");
                            names.add(mp3Name);
                            dirs.add(mergePath);
                            activity.mergedKeyList = new StringBuilder(mUrlMp3 + "\n");
                            // Records the pair in Muxlist.txt as a "video path * audio path" line.
                            activity.writeFile(pathToMuxlist, combinedMp4 + " * " + activity.mergeDir + mp3Name + "\n", false);

                        }
                        // Merge already running: append new entries to the list
                        else {
                            activity.appendMerge = true;
                            String addTxt = "";
                            //Check given video url already listed or not
                            audioUrl = activity.urlKey(audioUrl);
                            // mergedKeyList holds one key per line. Searching for the key plus a
                            // newline keeps each URL from being listed twice.
                            if (!activity.mergedKeyList.toString().contains(audioUrl + "\n")) {
                                // New entries go to index 0 of all three lists, keeping keys,
                                // names and dirs aligned by index. Audio is inserted after video,
                                // so a wholly new pair ends up with audio at index 0 and video at
                                // index 1.
                                keys.add(0, audioUrl);
                                suffix = activity.fileNameOf(firstUrl);
                                String mp4Name = suffix.replace(".mp4", nameSuffix + ".mp4");
                                //Add video filename
                                names.add(0, mp4Name);
                                dirs.add(0, mergePath);
                                activity.mergedKeyList.append(audioUrl).append("\n");
                                addTxt = mergePath + mp4Name;
                            }
                            //Check given audio url already listed or not
                            videoUrl = activity.urlKey(secondUrl);
                            if (!activity.mergedKeyList.toString().contains(videoUrl + "\n")) {
                                keys.add(0, videoUrl);
                                suffix = activity.fileNameOf(secondUrl);
                                String mp3Name = suffix.replace(".mp4", ".mp3");
                                //Add audio filename
                                names.add(0, mp3Name);
                                dirs.add(0, mergePath);
                                activity.mergedKeyList.append(videoUrl).append("\n");
                                addTxt = addTxt + " * " + mergePath + mp3Name;
                            }
                            // The list file gets a full "video * audio" line whenever either part
                            // was new.
                            if (!addTxt.isEmpty())
                                activity.writeFile(pathToMuxlist, currentList + mergePath + activity.fileNameOf(firstUrl).replace(".mp4", nameSuffix + ".mp4") + " * " + mergePath + activity.fileNameOf(secondUrl).replace(".mp4", ".mp3") + "\n", false);
                        }
                    } catch (Exception ignored) {
                    }
                    // This is posted even if the list update threw, as long as the activity is
                    // still alive.
                    activity.mergeHandler.postDelayed(new BrowserTaskRunnable(activity,this.tasks, 28), 100);
                }
        }
    }
}
