/*
 * Background job that prepares a download for a Pages screen and then posts a PageActionTask3 with
 * the followUps back through one of that screen's handlers. Mode 0 makes sure the storage folder
 * and its .tmp subfolder exist, picks a file name that does not clash in the target directory,
 * deletes any cached thumbnail for that name and updates the batch counters. Any other mode
 * records a video/audio pair, filling or extending the Pages download lists and the Muxlist.txt
 * file. Both modes return without posting if the Activity has been collected, and they swallow
 * exceptions so that the follow-up is still posted.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DownloadRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 takes the single-file path, and any other value takes the
     * video/audio pair path.
     */
    public final int mode;
    public final Pages pages;
    /**
     * Weak reference to the Activity; once it has been cleared, run returns before touching Pages
     * or posting anything.
     */
    public final WeakReference activityRef;
    /**
     * In mode 0, a non-empty value replaces pages.lastTitle as the target directory. In the other
     * mode it is a name suffix, and it gets "_Ifbrowser" appended when it lacks that text.
     */
    public final String dirPath;
    public final String fileName;
    /**
     * In mode 0 it becomes both currentFileUrl and downloadUrl. In the other mode it is the audio
     * source, whose file name is stored with .mp4 replaced by .mp3.
     */
    public final String videoName;
    public final Runnable[] followUps;

    @Override
    public void run() {
        if (mode == 0) {
            Pages pages = this.pages;
            pages.getClass();
            if ((Activity) this.activityRef.get() == null) {
                return;
            }
            try {
                // Setup is skipped when tempDirectory already ends in "ifbrowser/.tmp/" (compared
                // in lower case), so running again does not append ".tmp/" a second time.
                if (!pages.tempDirectory.toLowerCase().endsWith("ifbrowser/.tmp/")) {
                    if (!pages.useDownloadsDir) {
                        pages.tempDirectory = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                    } else {
                        pages.tempDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Ifbrowser/";
                    }
                    File file = new File(pages.tempDirectory);
                    try {
                        if (!file.exists()) {
                            // mkdir creates only the last path level, and a failure here is
                            // ignored; the .tmp folder below then cannot be created either.
                            file.mkdir();
                        }
                    } catch (Exception ignored) {
                    }
                    // Because the base path ends in '/', appending gives a folder nested inside
                    // it, e.g. ".../Ifbrowser/" becomes ".../Ifbrowser/.tmp/".
                    pages.tempDirectory += ".tmp/";
                    File file2 = new File(pages.tempDirectory);
                    file2.mkdir();
                }
            } catch (Exception unused) {
            }
            try {
                String str = this.dirPath;
                if (str != null && !str.isEmpty()) {
                    // A null or empty dirPath keeps the previous lastTitle as the target
                    // directory.
                    pages.lastTitle = str;
                }
                File file3 = new File(pages.lastTitle);
                if (!file3.exists()) {
                    file3.mkdir();
                }
                if (file3.exists()) {
                    // lastTitle is joined to the file name with no separator, so it has to end
                    // with '/' for the file to land inside that directory.
                    String filePathString = pages.lastTitle + this.fileName;
                    File file = new File(filePathString);
                    if (file.exists()) {
                        // If a file with that name already exists, a timestamp is prepended in the
                        // pattern month abbreviation, two-digit day, year, then
                        // hour_minutes_secondsAM/PM. The result is unique only to the second.
                        String format = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis());
                        pages.downloadFileName = format + this.fileName;
                    } else {
                        pages.downloadFileName = this.fileName;
                    }
                    pages.currentFileUrl = this.videoName;
                    pages.downloadUrl = this.videoName;
                    // Drop any stale thumbnail cached for this file name
                    try {
                        // The thumbnail key is the full target path with every '/' removed, plus
                        // ".jpg", inside the app's external "thumb" files directory.
                        File thumb = new File(pages.getExternalFilesDir("/thumb") + "/" + (pages.lastTitle + pages.downloadFileName).replaceAll("/", "") + ".jpg");
                        if (thumb.exists() && !thumb.isDirectory()) {
                            thumb.delete();
                        }
                    } catch (Exception unused3) {
                        // If the first lookup throws, the download name gets a timestamp prefix
                        // (on top of any added above) and the delete is tried once more with the
                        // new name.
                        try {
                            String format2 = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis());
                            pages.downloadFileName = format2 + pages.downloadFileName;
                            File thumb = new File(pages.getExternalFilesDir("/thumb") + "/" + (pages.lastTitle + pages.downloadFileName).replaceAll("/", "") + ".jpg");
                            if (thumb.exists() && !thumb.isDirectory()) {
                                thumb.delete();
                            }
                        } catch (Exception unused2) {
                        }
                    }
                    // When no batch is active (not finished, not in download mode, nothing
                    // remaining), a new batch starts with a count of 1. During an unfinished batch
                    // the count goes up by one. In every other state the counters are left alone.
                    if (!pages.hasFinished && !pages.downloadMode && !pages.hasRemain) {
                        pages.downloadMode = true;
                        pages.fileCount = 1;
                    } else if (!pages.hasFinished && pages.downloadMode) {
                        pages.fileCount++;
                    }
                }
            } catch (Exception ignored) {
            }
            // Posted with no delay, even if the steps above threw.
            pages.delayHandler2.post(new PageActionTask3(pages, this.followUps, 8));
            return;
        }
        Pages pages2 = this.pages;
        pages2.getClass();
        if ((Activity) this.activityRef.get() == null) {
            return;
        }
        try {
            String prefix;
            if (!pages2.useDownloadsDir) {
                prefix = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
            } else {
                prefix = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Ifbrowser/";
            }
            String dirPathModified = this.dirPath;
            // A null dirPath gives an empty suffix. Otherwise, e.g. "720" becomes "720_Ifbrowser",
            // which turns "clip.mp4" into "clip720_Ifbrowser.mp4".
            if (dirPathModified != null) {
                if (!dirPathModified.contains("Ifbrowser")) {
                    dirPathModified = dirPathModified.concat("_Ifbrowser");
                }
            } else {
                dirPathModified = "";
            }
            // Each Muxlist line pairs a video file with its audio file: "video * audio"
            String filePathString = pages2.getFilesDir() + "/Muxlist.txt";
            // The existing list is read before any write, so the append path can pass the old
            // content followed by the new line.
            String muxList = pages2.readFile(filePathString);
            pages2.appendMode = false;
            // Outside download mode everything starts over: the three lists are cleared and
            // Muxlist.txt is written with only this one pair line.
            if (!pages2.downloadMode) {
                pages2.downloadNames.clear();
                pages2.downloadUrls.clear();
                pages2.downloadSizes.clear();
                pages2.downloadUrl = pages2.stripEfgParam(this.fileName);
                pages2.retryCount = 0;
                pages2.downloading = false;
                pages2.downloadFileName = pages2.getFileName(this.fileName).replace(".mp4", dirPathModified + ".mp4");
                pages2.lastTitle = prefix;
                String targetfile = pages2.lastTitle + pages2.downloadFileName;
                String clearnamey = pages2.stripEfgParam(this.videoName);
                // At matching positions, the lists receive the stripped audio source, its .mp3
                // file name and the folder prefix. The video itself is tracked only through
                // downloadUrl and the Muxlist line.
                pages2.downloadNames.add(clearnamey);
                String targetmuxfile = pages2.getFileName(this.videoName).replace(".mp4", ".mp3");
                pages2.downloadUrls.add(targetmuxfile);
                pages2.downloadSizes.add(prefix);
                // downloadLog holds one stripped name per line, and the append path checks it for
                // duplicates.
                pages2.downloadLog = new StringBuilder(clearnamey + "\n");
                pages2.writeFile(filePathString, targetfile + " * " + pages2.lastTitle + targetmuxfile + "\n");
            } else {
                pages2.appendMode = true;
                String clearnamex = pages2.stripEfgParam(this.fileName);
                try {
                    String response;
                    // Entries end in "\n", so a name counts as logged when some logged line ends
                    // with it.
                    if (!pages2.downloadLog.toString().contains(clearnamex + "\n")) {
                        // Insertion at index 0 keeps the newest entries first in all three lists.
                        pages2.downloadNames.add(0, clearnamex);
                        String targetName = pages2.getFileName(this.fileName).replace(".mp4", dirPathModified + ".mp4");
                        pages2.downloadUrls.add(0, targetName);
                        pages2.downloadSizes.add(0, prefix);
                        pages2.downloadLog.append(clearnamex).append("\n");
                        response = prefix + targetName;
                    } else {
                        // An empty response means the video was already logged. If the audio is
                        // new, response then starts with " * ", which is still non-empty and still
                        // triggers the write.
                        response = "";
                    }
                    String clearnamey = pages2.stripEfgParam(this.videoName);
                    if (!pages2.downloadLog.toString().contains(clearnamey + "\n")) {
                        pages2.downloadNames.add(0, clearnamey);
                        String muxName = pages2.getFileName(this.videoName).replace(".mp4", ".mp3");
                        pages2.downloadUrls.add(0, muxName);
                        pages2.downloadSizes.add(0, prefix);
                        pages2.downloadLog.append(clearnamey).append("\n");
                        response += (" * " + prefix + muxName);
                    }
                    // Muxlist gets a full "video * audio" line whenever either part was new.
                    if (!response.isEmpty()) {
                        // The new line is rebuilt from both names rather than from response, so an
                        // already logged half is written again alongside the new one.
                        pages2.writeFile(filePathString, muxList + prefix + pages2.getFileName(this.fileName).replace(".mp4", dirPathModified + ".mp4") + " * " + prefix + pages2.getFileName(this.videoName).replace(".mp4", ".mp3") + "\n");
                    }
                } catch (Exception unused2) {
                }
            }
        } catch (Exception ignored) {
        }
        // Posted 100 ms later on mediaHandler, whether or not the steps above succeeded.
        pages2.mediaHandler.postDelayed(new PageActionTask3(pages2, this.followUps, 25), 100L);
    }

    public DownloadRunnable(final Pages pages, final WeakReference activityRef, final String dirPath, final String fileName, final String videoName, final Runnable[] followUps, final int mode) {
        this.mode = mode;
        this.pages = pages;
        this.activityRef = activityRef;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.videoName = videoName;
        this.followUps = followUps;
    }
}
