package com.wellarix.ifbrowser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

/**
 * Background work of the browser, selected by mode:
 * 0 muxes video and audio files, 1 downloads a file, 2 downloads a video,
 * 3 joins downloaded segments, 4 downloads playlist segments, 5 saves the tab state.
 */
public final class DownloadTask2 extends AsyncTask {

    public int mode;
    public static final int DEFAULT_MODE = 0;
    public final MainActivity activity;

    public DownloadTask2(MainActivity activity, int mode, int ignored) {
        // Modes outside 1..5 fall back to 0, which is muxing. The third argument is not used.
        this(activity, (mode >= 1 && mode <= 5) ? mode : 0);
    }

    public DownloadTask2(MainActivity activity, int type) {
        this.activity = activity;
        this.mode = type;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        runInBackground();
        return null;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object result) {
        this.handleResult((String) result);
    }

    @Override // android.os.AsyncTask
    public final void onProgressUpdate(Object[] progress) {
        this.handleProgress((Integer[]) progress);
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                super.onPreExecute();
                activity.muxRunning = true;
                ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                if (bar != null) {
                    try {
                        bar.setProgress(100);
                    } catch (Exception e) {}
                }
                try {
                    Reference statusRef = activity.statusTextRef;
                    if (statusRef != null) {
                        TextView view = (TextView) statusRef.get();
                        if (view != null) {
                            view.setText(activity.getString(R.string.downtoast));
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {}
                return;
            }
            case 1:
                super.onPreExecute();
                activity.fileFailed = false;
                if (!activity.videoDownloading) {
                    try {
                        ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                        if (bar != null) {
                            bar.setProgress(100);
                        }
                    } catch (Exception e) {}
                }
                try {
                    Reference popupRef = activity.popupRef;
                    if (popupRef != null && popupRef.get() != null
                            && ((PopupWindow) activity.popupRef.get()).isShowing()) {
                        Reference reference = activity.fileLoadingRef;
                        if (reference != null) {
                            View view = (RelativeLayout) reference.get();
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {}
                return;
            case 2: {
                super.onPreExecute();
                activity.downloadProgress = 0;
                activity.videoFailed = false;
                // The progress bar is shared by file and video downloads. Each one sets it only
                // while the other is not running, so one does not overwrite the other's progress.
                if (!activity.fileDownloading) {
                    try {
                        ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                        if (bar != null) {
                            bar.setProgress(100);
                        }
                    } catch (Exception e) {}
                }
                Reference popupRef = activity.popupRef;
                if (popupRef != null && popupRef.get() != null
                        && ((PopupWindow) activity.popupRef.get()).isShowing()) {
                    Reference reference = activity.videoLoadingRef;
                    if (reference != null) {
                        View view = (RelativeLayout) reference.get();
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The extra job starts only when no file download is running and more than one URL
                // is queued.
                if (!activity.fileDownloading && activity.queuedUrls.size() > 1) {
                    try {
                        WeakReference<MainActivity> reference = new WeakReference<>(activity);
                        Runnable[] runnables = new Runnable[1];
                        runnables[0] = new TaskJob(this, reference, runnables, 27);
                        new Thread(runnables[0]).start();
                    } catch (Exception e) {}
                }
                return;
            }
            case 3:
                super.onPreExecute();
                activity.outOfMemory = false;
                try {
                    ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(5);
                    }
                    Reference statusRef = activity.statusTextRef;
                    if (statusRef != null) {
                        TextView view = (TextView) statusRef.get();
                        if (view != null) {
                            view.setText(activity.getString(R.string.downtoast));
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {}
                return;
            case 4:
                super.onPreExecute();
                // Segment count and byte total are reset on the UI thread before the background
                // work starts, so progress is measured from this playlist alone.
                activity.segmentIndex = 0;
                activity.videoBytesRead = 0L;
                return;
            default:
                super.onPreExecute();
                return;
        }
    }

    public final void runInBackground() {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Each line of Muxlist.txt pairs a video file and an audio file, separated by " *
                // ". Without a newline anywhere in the file, nothing is muxed, even when it holds
                // one valid pair.
                String muxList = MainActivity.readFile(activity.getFilesDir() + "/Muxlist.txt");
                if (muxList != null && muxList.contains(" * ") && muxList.contains("\n")) {
                    String[] lines = muxList.split("\n");
                    int count = lines.length;
                    activity.errorMessage = "";
                    activity.muxSupported = true;
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            try {
                                String line = lines[i];
                                // Each line is "<video file> * <audio file>"
                                int index = line.indexOf(" * ");
                                if (index <= -1) {
                                    continue;
                                }
                                try {
                                    String videoFile = line.substring(0, index);
                                    index += 3;
                                    String audioFile = line.substring(index);
                                    // The output goes next to the video with "_" before ".mp4",
                                    // for example "/d/a.mp4" becomes "/d/a_.mp4". If that file
                                    // exists, a time stamp is added after the underscore so an
                                    // earlier result is kept.
                                    activity.muxOutputPath = videoFile.replace(".mp4", "_.mp4");
                                    File file = new File(activity.muxOutputPath);
                                    if (file.exists()) {
                                        try {
                                            String stamp = new SimpleDateFormat("MMMddyyyy_h_mm_ssa",
                                                    Locale.getDefault())
                                                    .format(Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                                            activity.muxOutputPath = activity.muxOutputPath.replace("_.mp4",
                                                    "_" + stamp + ".mp4");
                                            file = new File(activity.muxOutputPath);
                                        } catch (Exception e) {}
                                    }
                                    file.createNewFile();
                                    MediaExtractor videoExtractor = new MediaExtractor();
                                    videoExtractor.setDataSource(videoFile);
                                    MediaExtractor audioExtractor = new MediaExtractor();
                                    audioExtractor.setDataSource(audioFile);
                                    // Only track 0 of each file is used. Each input is expected to
                                    // hold one track, video in the first file and audio in the
                                    // second.
                                    videoExtractor.selectTrack(0);
                                    MediaFormat videoFormat = videoExtractor.getTrackFormat(0);
                                    audioExtractor.selectTrack(0);
                                    MediaFormat audioFormat = audioExtractor.getTrackFormat(0);
                                    try {
                                        // A video format with this MIME prefix only clears
                                        // muxSupported; muxing is still attempted.
                                        if (videoFormat.toString().contains("mime=application/o")) {
                                            activity.muxSupported = false;
                                        }
                                    } catch (Exception e) {}
                                    MediaMuxer muxer = new MediaMuxer(activity.muxOutputPath,
                                            MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                                    int videoTrack = muxer.addTrack(videoFormat);
                                    int audioTrack = muxer.addTrack(audioFormat);
                                    muxer.start();
                                    // Each sample is read into a 1 MiB buffer, so no single sample
                                    // may be larger than 1,048,576 bytes.
                                    ByteBuffer videoBuffer = ByteBuffer.allocate(1048576);
                                    ByteBuffer audioBuffer = ByteBuffer.allocate(1048576);
                                    MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
                                    MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
                                    // The whole video track is written first and then the whole
                                    // audio track, each from its own start.
                                    videoExtractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                                    boolean videoDone = false;
                                    while (!videoDone) {
                                        videoInfo.offset = 0;
                                        if ((videoInfo.size = videoExtractor.readSampleData(videoBuffer, 0)) < 0) {
                                            videoInfo.size = 0;
                                            videoDone = true;
                                            continue;
                                        }
                                        videoInfo.presentationTimeUs = videoExtractor.getSampleTime();
                                        videoInfo.flags = videoExtractor.getSampleFlags();
                                        muxer.writeSampleData(videoTrack, videoBuffer, videoInfo);
                                        videoExtractor.advance();
                                    }
                                    audioExtractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                                    boolean audioDone = false;
                                    while (!audioDone) {
                                        audioInfo.offset = 0;
                                        if ((audioInfo.size = audioExtractor.readSampleData(audioBuffer, 0)) < 0) {
                                            audioInfo.size = 0;
                                            audioDone = true;
                                            continue;
                                        }
                                        audioInfo.presentationTimeUs = audioExtractor.getSampleTime();
                                        audioInfo.flags = audioExtractor.getSampleFlags();
                                        muxer.writeSampleData(audioTrack, audioBuffer, audioInfo);
                                        audioExtractor.advance();
                                    }
                                    muxer.stop();
                                    muxer.release();
                                    audioExtractor.release();
                                    videoExtractor.release();
                                } catch (Exception e) {
                                    activity.errorMessage = e.toString();
                                }
                            } catch (Exception e) {
                                activity.errorMessage = e.toString();
                            }
                        }
                    }
                }
                return;
            }
            case 1:
                // "https" is tested before "http" because every https URL also starts with "http".
                // Swapping the order would send secure URLs down the plain HTTP path. Anything
                // that is neither, such as file or ftp URLs, goes through URLConnection in
                // downloadDirect.
                if (activity.fileUrl.startsWith("data:")) {
                    activity.fileFailed = MainActivity.saveDataUrl(activity.fileUrl,
                            activity.downloadDir + activity.fileName);
                } else if (activity.fileUrl.startsWith("https")) {
                    downloadHttps();
                } else if (activity.fileUrl.startsWith("http")) {
                    downloadHttp();
                } else {
                    downloadDirect();
                }
                return;
            case 2:
                if (activity.videoUrl.startsWith("data:")) {
                    activity.videoFailed = MainActivity.saveDataUrl(activity.videoUrl,
                            activity.downloadDir + activity.videoName);
                } else if (activity.videoUrl.startsWith("https")) {
                    downloadHttps();
                } else if (activity.videoUrl.startsWith("http")) {
                    downloadHttp();
                } else {
                    downloadDirect();
                }
                return;
            case 3: {
                String base;
                String output;
                RandomAccessFile file;
                try {
                    base = activity.tempDir + activity.videoName;
                    // MPEG-TS segments are joined into a file named .mp4, and any other segment
                    // type into .m4s. Joining is a plain byte concatenation with no remuxing.
                    if (activity.segmentExtension.equals(".ts")) {
                        output = base + ".mp4";
                    } else {
                        output = base + ".m4s";
                    }
                    file = new RandomAccessFile(output, "rw");
                    activity.segmentIndex = 0;
                } catch (Exception e) {
                    return;
                }
                try {
                    int size = activity.segmentUrls.size();
                    for (int i = 0; i < size; i++) {
                        // Cancelling stops before the next segment. What has been joined so far is
                        // still closed and moved into the download folder below.
                        if (!activity.videoDownloading) {
                            break;
                        }
                        // Segment files are named by their index, as
                        // "<tempDir><videoName>/<index><extension>", the same way mode 4 saves
                        // them. Joining stops at the first missing index, so the output is always
                        // a run of segments in order from 0 without gaps.
                        File segment = new File(base + File.separator + activity.segmentIndex
                                + activity.segmentExtension);
                        if (!segment.exists()) {
                            break;
                        }
                        // segmentIndex counts segments already joined. It is incremented before
                        // reading, so progress for the third of 12 segments is 3 * 100 / 12 = 25.
                        int done = ++activity.segmentIndex;
                        try {
                            publishProgress(new Integer[]{done * 100 / size});
                        } catch (Exception e) {}
                        byte[] buffer = new byte[262144];
                        try {
                            // Each segment is collected whole in memory and then written in one
                            // call. If memory runs out, that segment is dropped and outOfMemory is
                            // set for the user message, and joining goes on with the next file.
                            ByteArrayOutputStream data = new ByteArrayOutputStream();
                            FileInputStream input = new FileInputStream(segment);
                            while (true) {
                                int read = input.read(buffer);
                                if (read == -1 || !activity.videoDownloading) {
                                    break;
                                }
                                byte[] chunk;
                                try {
                                    chunk = Arrays.copyOf(buffer, read);
                                } catch (Exception e) {
                                    break;
                                }
                                try {
                                    data.write(chunk, 0, chunk.length);
                                } catch (OutOfMemoryError e) {
                                    activity.outOfMemory = true;
                                    data = null;
                                    break;
                                }
                            }
                            if (data != null) {
                                file.write(data.toByteArray());
                                data.flush();
                                data.close();
                            }
                            input.close();
                        } catch (Exception e) {}
                        // The read buffer is zeroed after each segment.
                        Arrays.fill(buffer, (byte) 0);
                    }
                } catch (Exception e) {}
                try {
                    file.close();
                } catch (Exception e) {}
                String name;
                File merged;
                File target;
                try {
                    if (activity.segmentExtension.equals(".ts")) {
                        name = activity.videoName + ".mp4";
                    } else {
                        name = activity.videoName + ".m4s";
                    }
                    activity.videoPath = activity.downloadDir + name;
                    merged = new File(output);
                    target = new File(activity.videoPath);
                } catch (Exception e) {
                    return;
                }
                // When the plain name is already taken, a local time stamp is inserted before the
                // extension, so an earlier download is never overwritten. videoName is updated to
                // the name actually used.
                try {
                    if (!target.exists()) {
                        activity.videoName = name;
                    } else {
                        String stamp = "_" + new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault())
                                .format(Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                        String uniqueName;
                        if (activity.segmentExtension.equals(".ts")) {
                            uniqueName = activity.videoName + stamp + ".mp4";
                        } else {
                            uniqueName = activity.videoName + stamp + ".m4s";
                        }
                        activity.videoPath = activity.downloadDir + uniqueName;
                        target = new File(activity.videoPath);
                        activity.videoName = uniqueName;
                    }
                } catch (Exception e) {}
                try {
                    if (merged.exists() && !merged.isDirectory()) {
                        // An existing file at the target is deleted first so renameTo can take its
                        // place. A missing or directory merged file leaves the target untouched.
                        if (target.exists() && !target.isDirectory()) {
                            target.delete();
                        }
                        merged.renameTo(target);
                    }
                    // The playlist key is cleared once joining is done, so the next playlist does
                    // not start with this one's key.
                    activity.keyBytes = new byte[0];
                    activity.keyText = "";
                } catch (Exception e) {}
                return;
            }
            case 4: {
                int size = activity.segmentUrls.size();
                try {
                    // Key state is reset at the start of every playlist download. An empty keyText
                    // selects the unencrypted path for every segment.
                    activity.keyBytes = new byte[0];
                    activity.ivBytes = new byte[0];
                    activity.keyText = "";
                    activity.segmentFailed = false;
                    String keyUrl = activity.keyUrl;
                    if (keyUrl != null && !keyUrl.isEmpty()) {
                        // Fetch the playlist's encryption key
                        try {
                            URL url = new URL(activity.keyUrl);
                            URLConnection connection;
                            if (activity.keyUrl.startsWith("https")) {
                                connection = (HttpsURLConnection) url.openConnection();
                            } else {
                                connection = (HttpURLConnection) url.openConnection();
                            }
                            try {
                                connection.setRequestProperty("User-Agent", activity.userAgent);
                            } catch (Exception e) {}
                            InputStream inputStream = connection.getInputStream();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[524288];
                            while (true) {
                                int read = inputStream.read(buffer);
                                // Cancelling while the key is being read still stores the bytes
                                // received so far as the key.
                                if (read == -1 || !activity.videoDownloading) {
                                    activity.keyBytes = stream.toByteArray();
                                    // The key is also kept as text, and only that text is checked
                                    // to decide whether segments must be decrypted.
                                    activity.keyText = stream.toString();
                                    stream.close();
                                    inputStream.close();
                                    break;
                                }
                                try {
                                    stream.write(buffer, 0, read);
                                } catch (Exception e) {}
                            }
                        } catch (Exception e) {}
                    }
                } catch (Exception e) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    if (!activity.videoDownloading) {
                        return;
                    }
                    // One segment that fails to decrypt sets segmentFailed, which stops all later
                    // segments. handleResult then reports the failure instead of starting the
                    // join.
                    if (activity.segmentFailed) {
                        return;
                    }
                    try {
                        String segmentUrl = (String) activity.segmentUrls.get(i);
                        // The extension is decided per segment from its URL. The value left by the
                        // last segment is the one the join task uses for every file.
                        if (segmentUrl.endsWith(".m4s")) {
                            activity.segmentExtension = ".m4s";
                        } else {
                            activity.segmentExtension = ".ts";
                        }
                        String segmentName = i + activity.segmentExtension;
                        String path = activity.tempDir + activity.videoName + "/" + segmentName;
                        URL url = new URL(segmentUrl);
                        URLConnection connection;
                        if (segmentUrl.startsWith("https")) {
                            connection = (HttpsURLConnection) url.openConnection();
                        } else {
                            connection = (HttpURLConnection) url.openConnection();
                        }
                        int length = -1;
                        try {
                            connection.setRequestProperty("User-Agent", activity.userAgent);
                            length = connection.getContentLength();
                        } catch (Exception e) {}
                        InputStream inputStream = connection.getInputStream();
                        byte[] buffer = new byte[524288];
                        // segmentIndex counts segments whose stream was opened, before any bytes
                        // are read.
                        activity.segmentIndex++;
                        if (!activity.videoDownloading) {
                            return;
                        }
                        if (activity.keyText.isEmpty()) {
                            FileOutputStream stream = new FileOutputStream(path);
                            int received = 0;
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read == -1 || !activity.videoDownloading || activity.segmentFailed) {
                                    stream.flush();
                                    stream.close();
                                    break;
                                }
                                stream.write(buffer, 0, read);
                                activity.videoBytesRead += read;
                                received += read;
                                if (length > 0) {
                                    try {
                                        // The percentage is measured within the current segment,
                                        // not across the whole playlist.
                                        publishProgress(new Integer[]{received * 100 / length});
                                    } catch (Exception e) {}
                                }
                            }
                        } else {
                            // Encrypted segment: decrypt with the playlist key while saving
                            try {
                                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(activity.keyBytes, "AES"),
                                        new IvParameterSpec(activity.ivBytes));
                                // The try-with-resources closes both the decrypting stream and the
                                // file on every exit, including a failed decrypt.
                                try (CipherInputStream decrypted = new CipherInputStream(inputStream, cipher);
                                     FileOutputStream stream = new FileOutputStream(path)) {
                                    int received = 0;
                                    while (true) {
                                        int read = decrypted.read(buffer);
                                        if (read == -1 || !activity.videoDownloading || activity.segmentFailed) {
                                            break;
                                        }
                                        stream.write(buffer, 0, read);
                                        activity.videoBytesRead += read;
                                        received += read;
                                        if (length > 0) {
                                            try {
                                                // Progress is measured against the encrypted
                                                // Content-Length. Removing the PKCS5 padding makes
                                                // the decrypted output up to 16 bytes shorter, so
                                                // the value can end just below 100.
                                                publishProgress(new Integer[]{received * 100 / length});
                                            } catch (Exception e) {}
                                        }
                                    }
                                    stream.flush();
                                }
                            } catch (Exception e) {
                                activity.segmentFailed = true;
                            }
                        }
                        try {
                            inputStream.close();
                        } catch (Exception e) {}
                    } catch (Exception e) {}
                }
                return;
            }
            default: {
                activity.capturePending = false;
                try {
                    String currentUrl = activity.getCurrentUrl();
                    if (currentUrl.startsWith("http") && URLUtil.isNetworkUrl(currentUrl)) {
                        activity.pageUrl = currentUrl;
                    }
                } catch (Exception e) {}
                int tabIndex;
                String screenshotPath;
                try {
                    // The screenshot and the saved title are keyed by tabCount - 1, so each tab
                    // keeps its own "scr<n>.jpeg" and "PageTitle<n>".
                    tabIndex = activity.tabCount - 1;
                    if (!activity.screenshotDir.isEmpty()) {
                        screenshotPath = activity.screenshotDir + "scr" + tabIndex + ".jpeg";
                    } else {
                        activity.screenshotDir = activity.getFilesDir() + "/Dscr/";
                        screenshotPath = activity.screenshotDir + "scr" + tabIndex + ".jpeg";
                        File dir = new File(activity.screenshotDir);
                        try {
                            if (!dir.exists()) {
                                dir.mkdir();
                            }
                        } catch (Exception e) {}
                    }
                } catch (Exception e) {
                    return;
                }
                File screenshot = new File(screenshotPath);
                // In private mode no screenshot is written and no title is stored, but the
                // in-memory tab lists are still updated.
                if (!activity.privateMode && activity.pageBitmap != null) {
                    try {
                        FileOutputStream stream = new FileOutputStream(screenshot);
                        // JPEG quality 5 keeps tab previews very small.
                        activity.pageBitmap.compress(Bitmap.CompressFormat.JPEG, 5, stream);
                        stream.flush();
                        stream.close();
                    } catch (Exception e) {}
                }
                try {
                    activity.updateTabTitles();
                    ArrayList titles = activity.tabTitles;
                    activity.pageTitle = (String) titles.get(activity.currentTab);
                    boolean empty = activity.pageUrl.isEmpty();
                    // A blank or about:blank title is replaced by the page URL, as long as a URL
                    // is known.
                    if (!empty && (activity.pageTitle.contains("about:blank") || activity.pageTitle.isEmpty())) {
                        activity.pageTitle = activity.pageUrl;
                    }
                    if (!activity.privateMode) {
                        activity.tabPrefsEditor.putString("PageTitle" + tabIndex, activity.pageTitle);
                        activity.tabPrefsEditor.commit();
                    }
                    activity.tabUrls.set(activity.currentTab, activity.pageUrl);
                    titles.set(activity.currentTab, activity.pageTitle);
                } catch (Exception e) {}
                try {
                    activity.saveLastUrl(activity.pageUrl);
                    SharedPreferences.Editor editor = activity.getSharedPreferences("BeingdownloadinMain", 0).edit();
                    // Whether a video download is running is saved, so that state can be read back
                    // later.
                    editor.putBoolean("BeingdownloadinMain", activity.videoDownloading);
                    editor.commit();
                } catch (Exception e) {}
                return;
            }
        }
    }

    public final void handleProgress(Integer... progress) {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                super.onProgressUpdate(progress);
                return;
            case 1: {
                super.onProgressUpdate(progress);
                WeakReference<MainActivity> reference = new WeakReference<>(activity);
                Runnable[] runnables = new Runnable[1];
                runnables[0] = new PayloadJob(this, reference, runnables, progress, 29);
                new Thread(runnables[0]).start();
                return;
            }
            case 2: {
                super.onProgressUpdate(progress);
                WeakReference<MainActivity> reference = new WeakReference<>(activity);
                Runnable[] runnables = new Runnable[1];
                runnables[0] = new PayloadJob(this, reference, runnables, progress, 28);
                new Thread(runnables[0]).start();
                return;
            }
            case 3:
            case 4:
                super.onProgressUpdate(progress);
                try {
                    ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(progress[0].intValue());
                    }
                } catch (Exception e) {}
                return;
            default:
                super.onProgressUpdate(progress);
                return;
        }
    }

    public final void handleResult(String result) {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                super.onPostExecute(result);
                try {
                    // Unless the stored error reports that a track could not be added, completion
                    // goes to the background job. On that error, the mux state is reset, the
                    // partial output is deleted and the in-progress preference is removed.
                    if (!activity.errorMessage.toLowerCase().contains("failed to add the track to")) {
                        WeakReference<MainActivity> reference = new WeakReference<>(activity);
                        Runnable[] runnables = new Runnable[1];
                        runnables[0] = new TaskJob(this, reference, runnables, 26);
                        new Thread(runnables[0]).start();
                    } else {
                        activity.muxRunning = false;
                        activity.muxPending = false;
                        ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                        if (bar != null) {
                            bar.setProgress(0);
                        }
                        try {
                            Reference statusRef = activity.statusTextRef;
                            if (statusRef != null) {
                                TextView view = (TextView) statusRef.get();
                                if (view != null) {
                                    view.setText(activity.getString(R.string.eroj0));
                                    activity.hideStatusText(view);
                                }
                            }
                        } catch (Exception e) {}
                        SharedPreferences.Editor editor = activity.getSharedPreferences("BeingdownloadinMain", 0).edit();
                        editor.remove("BeingdownloadinMain");
                        editor.commit();
                        try {
                            File file = new File(activity.muxOutputPath);
                            if (file.exists() && !file.isDirectory()) {
                                file.delete();
                            }
                        } catch (Exception e) {}
                        activity.errorMessage = "";
                        activity.muxSupported = true;
                    }
                } catch (Exception e) {}
                return;
            case 1:
                super.onPostExecute(result);
                this.finishDownload();
                return;
            case 2:
                super.onPostExecute(result);
                this.finishDownload();
                return;
            case 3:
                super.onPostExecute(result);
                MainActivity.finishVideoDownload(activity);
                return;
            case 4: {
                super.onPostExecute(result);
                ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                if (bar != null) {
                    bar.setProgress(0);
                }
                try {
                    if (!activity.segmentFailed) {
                        // After all segments are downloaded, a join task in mode 3 runs on the
                        // thread-pool executor. After a failure, the join is skipped and the video
                        // download is ended.
                        new DownloadTask2(activity, 3, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new String[0]);
                    } else {
                        activity.onPlaylistFailed();
                        MainActivity.finishVideoDownload(activity);
                    }
                } catch (Exception e) {}
                return;
            }
            default: {
                super.onPostExecute(result);
                try {
                    ProgressBar bar = (ProgressBar) activity.tabProgressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(0);
                    }
                } catch (Exception e) {}
                ByteArrayInputStream stream = MainActivity.sharedStream;
                activity.onTabSaved();
                return;
            }
        }
    }

    /**
     * Keeps only the final path element of a requested name so it cannot point outside the
     * download folder. "." and ".." come back empty, and the callers then keep both the old name
     * and the untouched URL. For example "a/b/c.mp4" gives "c.mp4".
     */
    private static String baseName(String name) {
        String base = new File(name).getName();
        return base.equals(".") || base.equals("..") ? "" : base;
    }

    public final void downloadHttp() {
        Integer full = 100;
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 1:
                try {
                    // A "#FileName==" suffix on the URL carries the name to save under
                    if (activity.fileUrl.contains("#FileName==")) {
                        String url = activity.fileUrl;
                        String name = baseName(url.substring(url.lastIndexOf("#") + 11));
                        // An empty name means the suffix gave nothing usable. The URL then keeps
                        // its "#FileName==" part and the default file name stays.
                        if (!name.isEmpty()) {
                            activity.fileName = name;
                            String current = activity.fileUrl;
                            activity.fileUrl = current.substring(0, current.lastIndexOf("#"));
                        }
                    }
                    String path = activity.downloadDir + activity.fileName;
                    HttpURLConnection connection = (HttpURLConnection) new URL(activity.fileUrl).openConnection();
                    if (activity.forceGetMethod) {
                        try {
                            connection.setRequestMethod("GET");
                            connection.setRequestProperty("Accept-Language", "en-US,en;q=0.9");
                        } catch (Exception e) {}
                    }
                    try {
                        connection.setInstanceFollowRedirects(true);
                    } catch (Exception e) {}
                    try {
                        if (activity.fileUrl.contains("tiktok") && (activity.fileUrl.contains(activity.tiktokVideoPath)
                                || activity.fileUrl.contains("play"))) {
                            connection.setRequestProperty("Referer", "https://www.tiktok.com/");
                        } else {
                            connection.setRequestProperty("Referer", MainActivity.getRefererFor(activity.fileUrl));
                        }
                    } catch (Exception e) {}
                    try {
                        connection.setRequestProperty("User-Agent", activity.userAgent);
                    } catch (Exception e) {}
                    // Cookies are not attached to playlist URLs. For other URLs, the cookies of
                    // the current page are used only when the browser holds none for the download
                    // URL itself.
                    if (!activity.fileUrl.contains("m3u8")) {
                        try {
                            CookieManager cookieManager = CookieManager.getInstance();
                            if (cookieManager != null) {
                                String cookie = cookieManager.getCookie(activity.fileUrl);
                                if (cookie != null && !cookie.isEmpty()) {
                                    connection.setRequestProperty("Cookie", cookie);
                                } else {
                                    String pageCookie = cookieManager.getCookie(activity.getCurrentUrl());
                                    if (pageCookie != null && !pageCookie.isEmpty()) {
                                        connection.setRequestProperty("Cookie", pageCookie);
                                    }
                                }
                            }
                        } catch (Exception e) {}
                    }
                    try {
                        activity.fileLength = connection.getContentLength();
                    } catch (Exception e) {}
                    try {
                        InputStream inputStream = connection.getInputStream();
                        FileOutputStream stream = new FileOutputStream(path);
                        byte[] buffer = new byte[524288];
                        activity.fileBytesRead = 0;
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1 || !activity.fileDownloading) {
                                break;
                            }
                            try {
                                stream.write(buffer, 0, read);
                                activity.fileBytesRead += read;
                            } catch (Exception e) {}
                            try {
                                long length = activity.fileLength;
                                // A length of zero or less means the server gave no usable size,
                                // since getContentLength returns -1 for unknown or very large
                                // bodies. Every chunk then reports 100 so the bar shows activity
                                // instead of a ratio.
                                if (length <= 0L) {
                                    activity.downloadProgress = 100;
                                    publishProgress(new Integer[]{full});
                                    continue;
                                }
                                // The byte count is widened to long before multiplying by 100. An
                                // int product passes Integer.MAX_VALUE once about 21.4 MB have
                                // been read. Example: 30,000,000 of 60,000,000 bytes gives 50.
                                int percent = (int) ((long) activity.fileBytesRead * 100 / length);
                                activity.downloadProgress = percent;
                                // Only even, non-zero percentages are published, which roughly
                                // halves the UI updates. The same value can still be published by
                                // several chunks in a row.
                                if (percent % 2 == 0 && percent > 0) {
                                    publishProgress(new Integer[]{percent});
                                }
                            } catch (Exception e) {}
                        }
                        stream.close();
                        inputStream.close();
                        activity.filePath = path;
                    } catch (Exception e) {
                        activity.fileFailed = true;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    activity.fileFailed = true;
                }
                return;
            default:
                activity.errorMessage = "";
                try {
                    if (activity.videoUrl.contains("#FileName==")) {
                        String url = activity.videoUrl;
                        String name = baseName(url.substring(url.lastIndexOf("#") + 11));
                        if (!name.isEmpty()) {
                            activity.videoName = name;
                            String current = activity.videoUrl;
                            activity.videoUrl = current.substring(0, current.lastIndexOf("#"));
                        }
                    }
                    String path;
                    if (!activity.playlistMode) {
                        path = activity.downloadDir + activity.videoName;
                    } else {
                        path = activity.tempDir + activity.videoName;
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(activity.videoUrl).openConnection();
                    if (activity.forceGetMethod) {
                        try {
                            connection.setRequestMethod("GET");
                            connection.setRequestProperty("Accept-Language", "en-US,en;q=0.9");
                        } catch (Exception e) {}
                    }
                    try {
                        connection.setInstanceFollowRedirects(true);
                    } catch (Exception e) {}
                    try {
                        if (activity.videoUrl.contains("tiktok") && activity.videoUrl.contains(activity.tiktokVideoPath)) {
                            connection.setRequestProperty("Referer", "https://www.tiktok.com/");
                        } else {
                            connection.setRequestProperty("Referer", MainActivity.getRefererFor(activity.videoUrl));
                        }
                    } catch (Exception e) {}
                    try {
                        connection.setRequestProperty("User-Agent", activity.userAgent);
                    } catch (Exception e) {}
                    if (!activity.videoUrl.contains("m3u8")) {
                        try {
                            CookieManager cookieManager = CookieManager.getInstance();
                            if (cookieManager != null) {
                                String cookie = cookieManager.getCookie(activity.videoUrl);
                                if (cookie != null && !cookie.isEmpty()) {
                                    connection.setRequestProperty("Cookie", cookie);
                                } else {
                                    String pageCookie = cookieManager.getCookie(activity.getCurrentUrl());
                                    if (pageCookie != null && !pageCookie.isEmpty()) {
                                        connection.setRequestProperty("Cookie", pageCookie);
                                    }
                                }
                            }
                        } catch (Exception e) {}
                    }
                    try {
                        activity.videoLength = connection.getContentLength();
                    } catch (Exception e) {}
                    try {
                        InputStream inputStream = connection.getInputStream();
                        FileOutputStream stream = new FileOutputStream(path);
                        byte[] buffer = new byte[524288];
                        activity.videoBytesRead = 0L;
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1 || !activity.videoDownloading) {
                                break;
                            }
                            try {
                                stream.write(buffer, 0, read);
                                long total = activity.videoBytesRead += (long) read;
                                int length = activity.videoLength;
                                if (length > 0) {
                                    // The total is a long, so total * 100 cannot overflow.
                                    // videoLength is an int, so bodies whose size does not fit an
                                    // int come through as -1 and take the "unknown length" branch.
                                    int percent = (int) (total * 100L / length);
                                    activity.downloadProgress = percent;
                                    if (percent % 2 == 0 && percent > 0) {
                                        publishProgress(new Integer[]{percent});
                                    }
                                } else {
                                    publishProgress(new Integer[]{full});
                                }
                            } catch (Exception e) {}
                        }
                        stream.close();
                        inputStream.close();
                        if (!activity.playlistMode) {
                            activity.videoPath = path;
                        }
                    } catch (Exception e) {
                        activity.videoFailed = true;
                        activity.errorMessage = activity.getString(R.string.errr);
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    activity.videoFailed = true;
                    activity.errorMessage = activity.getString(R.string.errr);
                }
                return;
        }
    }

    public final void downloadHttps() {
        Integer full = 100;
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 1:
                try {
                    if (activity.fileUrl.contains("#FileName==")) {
                        String url = activity.fileUrl;
                        String name = baseName(url.substring(url.lastIndexOf("#") + 11));
                        if (!name.isEmpty()) {
                            activity.fileName = name;
                            String current = activity.fileUrl;
                            activity.fileUrl = current.substring(0, current.lastIndexOf("#"));
                        }
                    }
                    String path = activity.downloadDir + activity.fileName;
                    HttpsURLConnection connection = (HttpsURLConnection) new URL(activity.fileUrl).openConnection();
                    if (activity.forceGetMethod) {
                        try {
                            connection.setRequestMethod("GET");
                            connection.setRequestProperty("Accept-Language", "en-US,en;q=0.9");
                        } catch (Exception e) {}
                    }
                    try {
                        if (activity.fileUrl.contains("tiktok") && (activity.fileUrl.contains(activity.tiktokVideoPath)
                                || activity.fileUrl.contains("play"))) {
                            connection.setRequestProperty("Referer", "https://www.tiktok.com/");
                        } else {
                            connection.setRequestProperty("Referer", MainActivity.getRefererFor(activity.fileUrl));
                        }
                    } catch (Exception e) {}
                    try {
                        connection.setRequestProperty("User-Agent", activity.userAgent);
                    } catch (Exception e) {}
                    try {
                        connection.setInstanceFollowRedirects(true);
                    } catch (Exception e) {}
                    if (!activity.fileUrl.contains("m3u8")) {
                        try {
                            CookieManager cookieManager = CookieManager.getInstance();
                            if (cookieManager != null) {
                                String cookie = cookieManager.getCookie(activity.fileUrl);
                                if (cookie != null && !cookie.isEmpty()) {
                                    connection.setRequestProperty("Cookie", cookie);
                                } else {
                                    String pageCookie = cookieManager.getCookie(activity.getCurrentUrl());
                                    if (pageCookie != null && !pageCookie.isEmpty()) {
                                        connection.setRequestProperty("Cookie", pageCookie);
                                    }
                                }
                            }
                        } catch (Exception e) {}
                    }
                    // Only status 200 is accepted; redirects that are not followed, 206 and every
                    // error code count as failure. When the failing URL is the one held in
                    // blockedUrl, blockedUrl becomes "403", which finishDownload reads to retry
                    // through retryUrl.
                    if (connection.getResponseCode() == 200) {
                        try {
                            activity.fileLength = connection.getContentLength();
                        } catch (Exception e) {}
                        InputStream inputStream = connection.getInputStream();
                        FileOutputStream stream = new FileOutputStream(path);
                        byte[] buffer = new byte[524288];
                        activity.fileBytesRead = 0;
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1 || !activity.fileDownloading) {
                                break;
                            }
                            try {
                                stream.write(buffer, 0, read);
                                activity.fileBytesRead += read;
                            } catch (Exception e) {}
                            try {
                                long length = activity.fileLength;
                                if (length <= 0L) {
                                    activity.downloadProgress = 100;
                                    publishProgress(new Integer[]{full});
                                    continue;
                                }
                                int percent = (int) ((long) activity.fileBytesRead * 100 / length);
                                activity.downloadProgress = percent;
                                if (percent % 2 == 0 && percent > 0) {
                                    publishProgress(new Integer[]{percent});
                                }
                            } catch (Exception e) {}
                        }
                        stream.close();
                        inputStream.close();
                        activity.filePath = path;
                    } else {
                        activity.fileFailed = true;
                        // The "403" marker is set only for the URL held in blockedUrl; a failure
                        // on any other URL leaves blockedUrl as it was.
                        if (activity.blockedUrl.equals(activity.fileUrl)) {
                            activity.blockedUrl = "403";
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    activity.fileFailed = true;
                }
                return;
            default:
                activity.errorMessage = "";
                try {
                    HttpsURLConnection connection = (HttpsURLConnection) new URL(activity.videoUrl).openConnection();
                    if (activity.forceGetMethod) {
                        try {
                            connection.setRequestMethod("GET");
                            connection.setRequestProperty("Accept-Language", "en-US,en;q=0.9");
                        } catch (Exception e) {}
                    }
                    try {
                        connection.setRequestProperty("User-Agent", activity.userAgent);
                    } catch (Exception e) {}
                    try {
                        connection.setInstanceFollowRedirects(true);
                    } catch (Exception e) {}
                    try {
                        connection.setRequestProperty("Referer",
                                activity.videoUrl.contains("tiktok") && (activity.videoUrl.contains(activity.tiktokVideoPath)
                                        || activity.videoUrl.contains("play"))
                                        ? "https://www.tiktok.com/" : MainActivity.getRefererFor(activity.videoUrl));
                    } catch (Exception e) {}
                    if (!activity.videoUrl.contains("m3u8")) {
                        try {
                            CookieManager cookieManager = CookieManager.getInstance();
                            if (cookieManager != null) {
                                String cookie = cookieManager.getCookie(activity.videoUrl);
                                if (cookie != null && !cookie.isEmpty()) {
                                    connection.setRequestProperty("Cookie", cookie);
                                } else {
                                    String pageCookie = cookieManager.getCookie(activity.getCurrentUrl());
                                    if (pageCookie != null && !pageCookie.isEmpty()) {
                                        connection.setRequestProperty("Cookie", pageCookie);
                                    }
                                }
                            }
                        } catch (Exception e) {}
                    }
                    // Unlike the other download paths, here the connection is opened before the
                    // name suffix is parsed. The '#' fragment is never sent in an HTTP request, so
                    // the request does not change; only the saved name and the stored videoUrl do.
                    try {
                        if (activity.videoUrl.contains("#FileName==")) {
                            String url = activity.videoUrl;
                            String name = baseName(url.substring(url.lastIndexOf("#") + 11));
                            if (!name.isEmpty()) {
                                activity.videoName = name;
                                String current = activity.videoUrl;
                                activity.videoUrl = current.substring(0, current.lastIndexOf("#"));
                            }
                        }
                    } catch (Exception e) {}
                    // The save path is built only after the suffix above may have replaced
                    // videoName. Moving this above the parsing would save under the old name.
                    if (connection.getResponseCode() == 200) {
                        String path;
                        if (!activity.playlistMode) {
                            path = activity.downloadDir + activity.videoName;
                        } else {
                            path = activity.tempDir + activity.videoName;
                        }
                        try {
                            activity.videoLength = connection.getContentLength();
                        } catch (Exception e) {}
                        InputStream inputStream = connection.getInputStream();
                        FileOutputStream stream = new FileOutputStream(path);
                        byte[] buffer = new byte[524288];
                        activity.videoBytesRead = 0L;
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1 || !activity.videoDownloading) {
                                break;
                            }
                            try {
                                stream.write(buffer, 0, read);
                                long total = activity.videoBytesRead += (long) read;
                                int length = activity.videoLength;
                                if (length > 0) {
                                    int percent = (int) (total * 100L / length);
                                    activity.downloadProgress = percent;
                                    if (percent % 2 == 0 && percent > 0) {
                                        publishProgress(new Integer[]{percent});
                                    }
                                } else {
                                    publishProgress(new Integer[]{full});
                                }
                            } catch (Exception e) {}
                        }
                        stream.close();
                        inputStream.close();
                        if (!activity.playlistMode) {
                            activity.videoPath = path;
                        }
                        connection.disconnect();
                        return;
                    }
                    activity.videoFailed = true;
                    activity.errorMessage = activity.getString(R.string.errr);
                    if (activity.blockedUrl.equals(activity.videoUrl)) {
                        activity.blockedUrl = "403";
                    }
                } catch (Exception e) {
                    activity.videoFailed = true;
                    activity.errorMessage = activity.getString(R.string.errr);
                }
                return;
        }
    }

    public final void downloadDirect() {
        Integer full = 100;
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 1: {
                String path;
                URL url;
                try {
                    if (activity.fileUrl.contains("#FileName==")) {
                        String current = activity.fileUrl;
                        String name = baseName(current.substring(current.lastIndexOf("#") + 11));
                        if (!name.isEmpty()) {
                            activity.fileName = name;
                            String previous = activity.fileUrl;
                            activity.fileUrl = previous.substring(0, previous.lastIndexOf("#"));
                        }
                    }
                    path = activity.downloadDir + activity.fileName;
                    url = new URL(activity.fileUrl);
                    // The length is reset to 0 before probing. If the probe fails, the loop below
                    // treats the size as unknown instead of using a length left over from a
                    // previous download.
                    activity.fileLength = 0L;
                } catch (Exception e) {
                    activity.fileFailed = true;
                    return;
                }
                probe:
                {
                    URLConnection connection;
                    try {
                        connection = url.openConnection();
                    } catch (Exception e) {
                        break probe;
                    }
                    try {
                        CookieManager cookieManager = CookieManager.getInstance();
                        if (cookieManager != null) {
                            String cookie = cookieManager.getCookie(activity.fileUrl);
                            if (cookie != null && !cookie.isEmpty()) {
                                connection.setRequestProperty("Cookie", cookie);
                            } else {
                                String pageCookie = cookieManager.getCookie(activity.getCurrentUrl());
                                if (pageCookie != null && !pageCookie.isEmpty()) {
                                    connection.setRequestProperty("Cookie", pageCookie);
                                }
                            }
                        }
                        // The referer is only added when the plain request fails
                        boolean needsReferer = true;
                        try {
                            // The probe request is sent without a Referer. The Referer is only
                            // requested when opening this first stream throws.
                            connection.getInputStream();
                            needsReferer = false;
                        } catch (Exception e) {}
                        if (needsReferer) {
                            connection.setRequestProperty("Referer", MainActivity.getRefererFor(activity.fileUrl));
                        }
                    } catch (Exception e) {}
                    try {
                        connection.setRequestProperty("User-Agent", activity.userAgent);
                    } catch (Exception e) {}
                    try {
                        connection.connect();
                    } catch (Exception e) {
                        break probe;
                    }
                    try {
                        activity.fileLength = connection.getContentLength();
                    } catch (Exception e) {}
                    try {
                        // With an unknown size, 100 is published once up front, and again for each
                        // chunk in the loop.
                        if (activity.fileLength <= 0L) {
                            publishProgress(new Integer[]{full});
                        }
                    } catch (Exception e) {}
                }
                InputStream stream;
                FileOutputStream output;
                byte[] buffer;
                try {
                    // The body is read through a fresh url.openStream(), not through the probe
                    // connection. The probe serves only to learn the content length, and a failed
                    // probe ("break probe") still lets this download go ahead.
                    stream = new BufferedInputStream(url.openStream(), 524288);
                    output = new FileOutputStream(path);
                    buffer = new byte[524288];
                    activity.fileBytesRead = 0;
                } catch (Exception e) {
                    activity.fileFailed = true;
                    return;
                }
                while (true) {
                    int total;
                    try {
                        int read = stream.read(buffer);
                        // Reaching end of stream and being cancelled both end the same way: the
                        // file is closed and filePath is set. So a cancelled download still leaves
                        // a partial file recorded as the path.
                        if (read == -1 || !activity.fileDownloading) {
                            output.flush();
                            output.close();
                            stream.close();
                            activity.filePath = path;
                            return;
                        }
                        output.write(buffer, 0, read);
                        total = activity.fileBytesRead += read;
                    } catch (Exception e) {
                        // Any read or write error leaves the loop and reaches the failure flag
                        // below. A normal end returns from inside the loop and never gets there.
                        break;
                    }
                    try {
                        long length = activity.fileLength;
                        if (length > 0L) {
                            int percent = (int) ((long) total * 100 / length);
                            activity.downloadProgress = percent;
                            if (percent % 2 == 0 && percent > 0) {
                                publishProgress(new Integer[]{percent});
                            }
                            continue;
                        }
                        activity.downloadProgress = 100;
                        publishProgress(new Integer[]{full});
                    } catch (Exception e) {}
                }
                activity.fileFailed = true;
                return;
            }
            default: {
                activity.errorMessage = "";
                String path;
                URL url;
                try {
                    if (activity.videoUrl.contains("#FileName==")) {
                        String current = activity.videoUrl;
                        String name = baseName(current.substring(current.lastIndexOf("#") + 11));
                        if (!name.isEmpty()) {
                            activity.videoName = name;
                            String previous = activity.videoUrl;
                            activity.videoUrl = previous.substring(0, previous.lastIndexOf("#"));
                        }
                    }
                    if (!activity.playlistMode) {
                        path = activity.downloadDir + activity.videoName;
                    } else {
                        path = activity.tempDir + activity.videoName;
                    }
                    url = new URL(activity.videoUrl);
                    activity.videoLength = 0;
                } catch (Exception e) {
                    activity.videoFailed = true;
                    activity.errorMessage = activity.getString(R.string.errr);
                    return;
                }
                probe:
                {
                    URLConnection connection;
                    try {
                        connection = url.openConnection();
                    } catch (Exception e) {
                        break probe;
                    }
                    try {
                        CookieManager cookieManager = CookieManager.getInstance();
                        if (cookieManager != null) {
                            String cookie = cookieManager.getCookie(activity.videoUrl);
                            if (cookie != null && !cookie.isEmpty()) {
                                connection.setRequestProperty("Cookie", cookie);
                            } else {
                                String pageCookie = cookieManager.getCookie(activity.getCurrentUrl());
                                if (pageCookie != null && !pageCookie.isEmpty()) {
                                    connection.setRequestProperty("Cookie", pageCookie);
                                }
                            }
                        }
                        boolean needsReferer = true;
                        try {
                            connection.getInputStream();
                            needsReferer = false;
                        } catch (Exception e) {}
                        if (needsReferer) {
                            connection.setRequestProperty("Referer", MainActivity.getRefererFor(activity.videoUrl));
                        }
                    } catch (Exception e) {}
                    try {
                        connection.setRequestProperty("User-Agent", activity.userAgent);
                    } catch (Exception e) {}
                    try {
                        connection.connect();
                        activity.videoLength = connection.getContentLength();
                    } catch (Exception e) {}
                }
                InputStream stream;
                FileOutputStream output;
                byte[] buffer;
                try {
                    stream = new BufferedInputStream(url.openStream(), 524288);
                    output = new FileOutputStream(path);
                    buffer = new byte[524288];
                    activity.videoBytesRead = 0L;
                } catch (Exception e) {
                    activity.videoFailed = true;
                    activity.errorMessage = activity.getString(R.string.errr);
                    return;
                }
                while (true) {
                    int read;
                    try {
                        read = stream.read(buffer);
                    } catch (Exception e) {
                        break;
                    }
                    // Cancellation and end of stream share this exit, so a partial file is kept
                    // and, outside playlist mode, recorded as videoPath.
                    if (read != -1 && activity.videoDownloading) {
                        try {
                            output.write(buffer, 0, read);
                            long total = activity.videoBytesRead += (long) read;
                            int length = activity.videoLength;
                            if (length > 0) {
                                int percent = (int) (total * 100L / length);
                                activity.downloadProgress = percent;
                                if (percent % 2 == 0 && percent > 0) {
                                    publishProgress(new Integer[]{percent});
                                }
                            } else {
                                publishProgress(new Integer[]{full});
                            }
                        } catch (Exception e) {}
                        continue;
                    }
                    try {
                        output.flush();
                        output.close();
                        stream.close();
                        if (!activity.playlistMode) {
                            activity.videoPath = path;
                        }
                        return;
                    } catch (Exception e) {
                        break;
                    }
                }
                activity.videoFailed = true;
                activity.errorMessage = activity.getString(R.string.errr);
                return;
            }
        }
    }

    public final void finishDownload() {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 1: {
                ByteArrayInputStream stream = MainActivity.sharedStream;
                activity.onFileDownloadEnded();
                try {
                    ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                    if (bar != null && !activity.videoDownloading) {
                        bar.setProgress(0);
                    }
                } catch (Exception e) {}
                ArrayList urls = activity.queuedUrls;
                // last is the index of the final queued entry; -1 means nothing is queued.
                int last = urls.size() - 1;
                File file = new File(activity.filePath);
                boolean saved = file.exists() && !file.isDirectory();
                String lowerName = activity.fileName.toLowerCase();
                if (saved) {
                    try {
                        long lastModified = file.lastModified();
                        long length = file.length();
                        // A file that exists but is empty is recorded and also marked as failed.
                        if (length == 0L) {
                            activity.fileFailed = true;
                        }
                        int type = MainActivity.getFileType(lowerName);
                        SharedPreferences videoList = activity.getSharedPreferences("VideoLIST", 0);
                        SharedPreferences.Editor editor = videoList.edit();
                        // Saved files are stored as numbered keys ("Filename0", "FilePath0", and
                        // so on), and "Ntotalnum" is the next free number. It is raised only after
                        // a full entry is written, in the same commit.
                        int count = videoList.getInt("Ntotalnum", 0);
                        editor.putString("Filename" + count, activity.fileName);
                        editor.putString("FilePath" + count, activity.filePath);
                        editor.putLong("FileDate" + count, lastModified);
                        editor.putLong("FileSize" + count, length);
                        editor.putInt("FileType" + count, type);
                        editor.putString("FileUrl" + count, activity.fileUrl);
                        editor.putInt("Ntotalnum", count + 1);
                        editor.commit();
                        SharedPreferences.Editor adsEditor = activity.getSharedPreferences("ads", 0).edit();
                        adsEditor.putString("VideoFolder", "");
                        adsEditor.commit();
                        SharedPreferences.Editor sortEditor = activity.getSharedPreferences("SORTLIST", 0).edit();
                        sortEditor.putString("sortedby", "DateDe");
                        sortEditor.commit();
                        if (MainActivity.isVideoFile(lowerName) || MainActivity.isAudioFile(lowerName)) {
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(Uri.fromFile(file));
                            activity.sendBroadcast(intent);
                            // Drop a stale thumbnail cached for this path
                            String thumbDir = "" + activity.getExternalFilesDir("/thumb");
                            // A thumbnail is named after the file path with its slashes removed,
                            // so "/sdcard/Download/a.mp4" maps to "sdcardDownloada.mp4.jpg" in the
                            // thumb folder.
                            String thumbPath = thumbDir + "/" + activity.filePath.replaceAll("/", "") + ".jpg";
                            File thumb = new File(thumbPath);
                            if (thumb.exists() && !thumb.isDirectory()) {
                                thumb.delete();
                            }
                        }
                    } catch (Exception e) {}
                }
                ArrayList names = activity.queuedNames;
                ArrayList paths = activity.queuedPaths;
                if (last < 0) {
                    activity.queueText = new StringBuilder();
                    urls.clear();
                    paths.clear();
                    names.clear();
                    activity.fileDownloading = false;
                    if (!activity.videoDownloading) {
                        try {
                            // Failure is worked out again from the file itself: a missing file
                            // fails unless the URL was a data image, and an empty file always
                            // fails.
                            activity.fileFailed = !activity.fileUrl.startsWith("data:image") && !file.exists()
                                    || file.exists() && file.length() == 0L;
                            try {
                                activity.stopLoadingIndicator();
                                Reference popupRef = activity.popupRef;
                                if (popupRef != null && popupRef.get() != null
                                        && ((PopupWindow) activity.popupRef.get()).isShowing()) {
                                    ((PopupWindow) activity.popupRef.get()).dismiss();
                                }
                                ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                                if (bar != null) {
                                    bar.setProgress(0);
                                }
                            } catch (Exception e) {}
                            if (activity.outOfMemory) {
                                MainActivity.showSnack(activity.snackRoot, 3, 5,
                                        activity.getString(R.string.outofmemory), activity.snackAnchor);
                            } else if (activity.fileFailed) {
                                try {
                                    // A "403" marker together with a stored retry URL makes the
                                    // failure retry once instead of showing an error. All three
                                    // retry fields are cleared afterwards, so a second failure
                                    // reports the error.
                                    if (activity.blockedUrl.equals("403") && !activity.retryUrl.isEmpty()) {
                                        activity.retryDownload(activity.retryUrl, activity.retryName, true);
                                    } else {
                                        activity.showError(activity.getString(R.string.errr));
                                        if (activity.getCurrentUrl().contains("tiktok.com/@")) {
                                            try {
                                                // The retry counter wraps back to 1 once it passes
                                                // tiktokRetryLimit, so it always stays between 1 and
                                                // that limit.
                                                if (++activity.tiktokRetry > activity.tiktokRetryLimit) {
                                                    activity.tiktokRetry = 1;
                                                }
                                                Reference webViewRef = activity.webViewRef;
                                                if (webViewRef != null) {
                                                    WebView view = (MainActivity.ExWebView) webViewRef.get();
                                                    if (view != null) {
                                                        view.stopLoading();
                                                        view.clearCache(true);
                                                        view.loadUrl("about:blank");
                                                    }
                                                }
                                                activity.reloadAfterError = true;
                                                WeakReference<MainActivity> reference = new WeakReference<>(activity);
                                                Runnable[] runnables = new Runnable[1];
                                                runnables[0] = new ActivityJob(10, activity, reference, runnables);
                                                new Thread(runnables[0]).start();
                                            } catch (Exception e) {}
                                        }
                                    }
                                    activity.blockedUrl = "";
                                    activity.retryUrl = "";
                                    activity.retryName = "";
                                } catch (Exception e) {}
                            }
                            // The flag is cleared after the message so the next download starts
                            // without a failure.
                            activity.fileFailed = false;
                            SharedPreferences.Editor editor = activity.getSharedPreferences("BeingdownloadinMain", 0)
                                    .edit();
                            editor.remove("BeingdownloadinMain");
                            editor.commit();
                            activity.refreshDownloadList();
                        } catch (Exception e) {}
                    }
                    // A success message appears only when nothing failed and no mux is pending.
                    // While a video download is running, the popup is closed instead of showing
                    // the message.
                    if (saved && !activity.fileFailed && !activity.muxPending) {
                        if (activity.videoDownloading) {
                            activity.queueCount = 1;
                            Reference popupRef = activity.popupRef;
                            if (popupRef != null && popupRef.get() != null
                                    && ((PopupWindow) activity.popupRef.get()).isShowing()) {
                                ((PopupWindow) activity.popupRef.get()).dismiss();
                            }
                        } else {
                            activity.showDownloadComplete(activity.fileName);
                        }
                        try {
                            Reference reference = activity.downloadBarRef;
                            if (reference != null) {
                                View view = (LinearLayout) reference.get();
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {}
                    } else if (activity.fileUrl.startsWith("data:image") && !activity.fileFailed) {
                        activity.showDownloadComplete(activity.fileName);
                    }
                    if (activity.muxPending && !activity.videoDownloading) {
                        WeakReference<MainActivity> reference = new WeakReference<>(activity);
                        Runnable[] runnables = new Runnable[1];
                        runnables[0] = new ActivityJob(11, activity, reference, runnables);
                        new Thread(runnables[0]).start();
                    }
                } else {
                    try {
                        String entry = activity.fileUrl + "\n";
                        try {
                            StringBuilder active = activity.activeUrls;
                            if (active != null && active.indexOf(entry) != -1) {
                                // The finished URL with its newline is removed from activeUrls and
                                // queueText, so it is no longer shown as pending.
                                int start = activity.activeUrls.indexOf(entry);
                                int length = entry.length();
                                activity.activeUrls.replace(start, length + start, "");
                            }
                        } catch (Exception e) {}
                        activity.queueText = new StringBuilder(activity.queueText.toString().replace(entry, ""));
                        activity.fileName = "";
                        activity.fileUrl = "";
                        activity.filePath = "";
                        try {
                            activity.queueCount = urls.size() + 1;
                        } catch (Exception e) {}
                        StringBuilder skipped = new StringBuilder();
                        // Take the next queued file; playlist entries are only listed
                        while (last >= 0) {
                            try {
                                String name = (String) names.get(last);
                                if (name.endsWith(".m3u8")) {
                                    skipped.append("+ ");
                                    skipped.append(name);
                                    skipped.append("\n");
                                    last--;
                                    continue;
                                }
                                activity.fileName = name;
                                activity.fileUrl = (String) urls.get(last);
                                activity.filePath = (String) paths.get(last);
                                names.remove(last);
                                paths.remove(last);
                                urls.remove(last);
                                break;
                            } catch (Exception e) {
                                // An entry that cannot be read is stepped over so the scan always
                                // ends.
                                last--;
                            }
                        }
                        WeakReference<MainActivity> reference = new WeakReference<>(activity);
                        Runnable[] runnables = new Runnable[1];
                        runnables[0] = new PayloadJob(activity, reference, runnables, skipped, 18);
                        new Thread(runnables[0]).start();
                    } catch (Exception e) {}
                }
                return;
            }
            default:
                if (activity.playlistMode) {
                    if (activity.playlistStage == 0) {
                        String path = activity.tempDir + activity.videoName;
                        String playlist = MainActivity.readFile(path).trim();
                        String next;
                        if (playlist.contains("RESOLUTION")) {
                            // Master playlist: take the last listed variant
                            int lastLine = playlist.lastIndexOf("\n");
                            if (lastLine > -1) {
                                next = playlist.substring(lastLine).trim();
                            } else {
                                next = "";
                            }
                        } else {
                            activity.playlistBaseUrl = activity.playlistUrl;
                            int end = activity.playlistBaseUrl.lastIndexOf("/") + 1;
                            // end > 1 skips cutting when the only slash is at the very start.
                            if (end > 1 && end <= activity.playlistBaseUrl.length()) {
                                activity.playlistBaseUrl = activity.playlistBaseUrl.substring(0, end);
                            }
                            next = activity.playlistBaseUrl;
                        }
                        if (next.contains(".m3u8")) {
                            String name = activity.videoName;
                            if (!next.startsWith("http")) {
                                if (activity.playlistUrl.contains("video.twimg.com")) {
                                    next = "https://video.twimg.com".concat(next);
                                } else {
                                    // For a relative variant, the base is the playlist URL up to
                                    // its last "/" before ".m3u8".
                                    int index = activity.playlistUrl.indexOf(".m3u8");
                                    if (index > -1) {
                                        activity.playlistBaseUrl = activity.playlistUrl.substring(0, index);
                                        int end = activity.playlistBaseUrl.lastIndexOf("/") + 1;
                                        if (end > 1 && end <= activity.playlistBaseUrl.length()) {
                                            activity.playlistBaseUrl = activity.playlistBaseUrl.substring(0, end);
                                        }
                                        if (!next.contains("\"")) {
                                            next = androidx.activity.g_2.l(new StringBuilder(), activity.playlistBaseUrl, next);
                                        } else if (next.contains("URI=\"")) {
                                            // From a tag line such as URI="v2.m3u8", the quoted
                                            // value is taken; if it is relative, the base is
                                            // prefixed.
                                            String uri = next.substring(next.indexOf("URI=\"") + 5);
                                            if (uri.contains("\"")) {
                                                next = uri.substring(0, uri.indexOf("\""));
                                                if (!next.startsWith("http")) {
                                                    next = androidx.activity.g_2.l(new StringBuilder(),
                                                            activity.playlistBaseUrl, next);
                                                }
                                            } else {
                                                next = androidx.activity.g_2.l(new StringBuilder(),
                                                        activity.playlistBaseUrl, next);
                                            }
                                        } else {
                                            next = androidx.activity.g_2.l(new StringBuilder(), activity.playlistBaseUrl, next);
                                        }
                                    }
                                }
                            }
                            // Stage 1 means the variant playlist is being fetched. When that
                            // finishes, the else branch below starts the segment download and sets
                            // the stage back to 0.
                            activity.playlistStage = 1;
                            activity.playlistMode = true;
                            activity.downloadPlaylist(next, name, "");
                        } else if (!playlist.contains(".ts") && !playlist.contains(".m4s")) {
                            // Playlists without segment file names are still processed when they
                            // hold absolute URLs. The downloaded playlist file is then deleted.
                            if (playlist.contains("http")) {
                                try {
                                    WeakReference<MainActivity> reference = new WeakReference<>(activity);
                                    Runnable[] runnables = new Runnable[1];
                                    runnables[0] = new UrlLoadTask(activity, reference, playlist, runnables, 10);
                                    new Thread(runnables[0]).start();
                                } catch (Exception e) {}
                                try {
                                    File file = new File(path);
                                    if (file.exists() && !file.isDirectory()) {
                                        file.delete();
                                    }
                                } catch (Exception e) {}
                            } else if (!activity.playlistBaseUrl.equals(activity.playlistUrl)) {
                                if (playlist.contains("#EXTINF")) {
                                    try {
                                        WeakReference<MainActivity> reference = new WeakReference<>(activity);
                                        Runnable[] runnables = new Runnable[1];
                                        runnables[0] = new UrlLoadTask(activity, reference, playlist, runnables, 11);
                                        new Thread(runnables[0]).start();
                                    } catch (Exception e) {}
                                } else {
                                    activity.onPlaylistFailed();
                                }
                                try {
                                    File file = new File(path);
                                    if (file.exists() && !file.isDirectory()) {
                                        file.delete();
                                    }
                                } catch (Exception e) {}
                            } else {
                                // The playlist gave nothing usable, so the download ends with a
                                // loading failure message.
                                activity.videoDownloading = false;
                                try {
                                    ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                                    if (bar != null) {
                                        bar.setProgress(0);
                                    }
                                } catch (Exception e) {}
                                try {
                                    activity.stopLoadingIndicator();
                                    MainActivity.showSnack(activity.snackRoot, -1, 4,
                                            activity.getString(R.string.loadingfail), activity.snackAnchor);
                                } catch (Exception e) {}
                            }
                        } else {
                            activity.downloadSegments(playlist);
                        }
                    } else {
                        activity.downloadSegments("");
                        activity.playlistStage = 0;
                    }
                } else {
                    MainActivity.finishVideoDownload(activity);
                }
                return;
        }
    }
}
