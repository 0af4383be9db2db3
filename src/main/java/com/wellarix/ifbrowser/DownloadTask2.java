/*
 * Runs one of several long jobs for the browser's main activity, its gallery screen or its
 * download preview on an AsyncTask background thread, then reports back on the UI thread. The
 * constructors fix the host and a mode. A null host sends every callback to the MainActivity
 * methods (runInBackground(), handleProgress, handleResult, and the download and finish helpers
 * they call). A non-null host sends them to runInBackground(String[]), updateProgress and
 * showResult. The background step returns no value, so inputs and outcomes pass through public
 * fields on the activity or host: onPreExecute resets the fields a job reads, the background step
 * writes results into them, and the result step reads them. Some results start follow-on work,
 * such as the segment download starting a join task, or the end of a file download taking the next
 * queued URL.
 */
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
import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import app.base.BaseActivity;
import app.base.DocFile;
import app.layout.FileSortComparator;
import java.util.HashMap;

/**
 * Background work of the browser, selected by mode:
 * 0 muxes video and audio files, 1 downloads a file, 2 downloads a video,
 * 3 joins downloaded segments, 4 downloads playlist segments, 5 saves the tab state.
 * With a GallaryA or DownloadPreview host instead, one AsyncTask type runs six jobs chosen by mode;
 * every callback switches on mode and casts host to GallaryA for modes 0 to 4 and to
 * DownloadPreview otherwise, so a mode that does not match the host's type fails with a
 * ClassCastException.
 * 0 = extract tracks, 1 = join files, 2 = mux two tracks, 3 = folder stats, 4 = copy/move, 5 = download
 */
public final class DownloadTask2 extends AsyncTask {

    /**
     * Picks the job. It is public and not final, and every callback reads it again when it runs,
     * so all callbacks of one task must see the same value.
     */
    public int mode;

    /**
     * Equals the fallback mode 0 that the narrowing constructors below produce for values outside
     * their ranges.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Set only by the MainActivity constructors. It is null whenever host is set, and host being
     * null is what sends a callback down the MainActivity path.
     */
    public final MainActivity activity;
    /**
     * Null for MainActivity tasks. For gallery and preview tasks it is the object that each
     * callback casts according to mode.
     */
    public final BaseActivity host;


    /**
     * Narrows mode to 1 through 5 and maps anything else to 0; the third argument is not read.
     * Example: mode 7 runs as 0, the mux job, while mode 3 runs the segment join unchanged.
     */
    public DownloadTask2(MainActivity activity, int mode, int ignored) {
        this(activity, (mode >= 1 && mode <= 5) ? mode : 0);
    }


    /**
     * Keeps type with no range check. Any value other than 0 to 4 reaches the default branches,
     * which for MainActivity tasks save the tab state.
     */
    public DownloadTask2(MainActivity activity, int type) {
        this.activity = activity;
        this.mode = type;
        this.host = null;
    }


    /**
     * Accepts 1 to 4 and maps every other value, 5 included, to 0. A task built here therefore
     * never reaches the default branches, which cast host to DownloadPreview.
     */
    public DownloadTask2(GallaryA gallaryA, int mode) {
        this((BaseActivity) gallaryA, mode == 1 || mode == 2 || mode == 3 || mode == 4 ? mode : 0);
    }


    /**
     * Always uses mode 5, the media download, which runs in the default branches that cast host to
     * DownloadPreview.
     */
    public DownloadTask2(DownloadPreview downloadPreview) {
        this(downloadPreview, 5);
    }


    /**
     * Leaves activity null, so every callback of this task takes the host path, and the mode value
     * alone decides which cast each one makes.
     */
    public DownloadTask2(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.host = baseActivity;
        this.activity = null;
    }


    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        // A null host marks a MainActivity task. That job reads its inputs from activity fields
        // set before execute, so params is not used on this path.
        if (host == null) {
        runInBackground();
        // Every job returns null, so onPostExecute always gets null as its result. Outcomes are
        // reported through activity or host fields instead.
        return null;
        }
        // All host modes call the same method, which switches on mode again. params is cast to
        // String[], and of the host jobs only the two-track mux in mode 2 reads entries from it,
        // the first two.
        switch (mode){
            case 0:
                runInBackground((String[])params);
                return null;
            case 1:
                runInBackground((String[])params);
                return null;
            case 2:
                runInBackground((String[])params);
                return null;
            case 3:
                runInBackground((String[])params);
                return null;
            case 4:
                runInBackground((String[])params);
                return null;
            default:
                runInBackground((String[])params);
                return null;
        }
    }


    @Override // android.os.AsyncTask
    public final void onPostExecute(Object result) {
        // Runs on the UI thread and dispatches like doInBackground. The result is always null
        // here, so the String cast never fails.
        if (host == null) {
        this.handleResult((String) result);
        return;
        }
        switch (mode){
            case 0:
                showResult((String)result);
                return;
            case 1:
                showResult((String)result);
                return;
            case 2:
                showResult((String)result);
                return;
            case 3:
                showResult((String)result);
                return;
            case 4:
                showResult((String)result);
                return;
            default:
                showResult((String)result);
                return;
        }
    }


    @Override // android.os.AsyncTask
    public final void onProgressUpdate(Object[] progress) {
        // Progress arrives from publishProgress calls that each carry one Integer percentage. The
        // host path and MainActivity modes 3 and 4 read only index 0.
        if (host == null) {
        this.handleProgress((Integer[]) progress);
        return;
        }
        switch (mode){
            case 0:
                updateProgress((Integer[])progress);
                return;
            case 1:
                updateProgress((Integer[])progress);
                return;
            case 2:
                updateProgress((Integer[])progress);
                return;
            case 3:
                updateProgress((Integer[])progress);
                return;
            case 4:
                updateProgress((Integer[])progress);
                return;
            default:
                updateProgress((Integer[])progress);
                return;
        }
    }


    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        // Prepares the shared activity fields on the UI thread before the background job starts.
        // Each case resets the flags and counters its own job later reads or sets.
        if (host == null) {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                super.onPreExecute();
                // Marks muxing as running. handleResult clears this on its track-add failure path;
                // its other path hands the result to a separate task instead.
                activity.muxRunning = true;
                ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                if (bar != null) {
                    try {
                        // The mux job publishes no progress, so the bar stays at 100 until a later
                        // step sets it back to 0.
                        bar.setProgress(100);
                    } catch (Exception e) {}
                }
                // The status text is updated only when both the reference and its view still
                // exist. Any exception is swallowed so the job still starts.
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
                // Clears the previous failure before the new download. finishDownload later ORs
                // its own checks on the saved file into this flag.
                activity.fileFailed = false;
                // The progress bar is shared with video downloads, so it is reset here only when
                // no video download is running.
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
                    // The file loading view is shown only while the popup is open. Both weak
                    // references may already have been cleared, so each is checked for null.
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
                // downloadProgress is shared by file and video downloads, and both write
                // percentages into it, so it starts at 0 for the new video.
                activity.downloadProgress = 0;
                activity.videoFailed = false;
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
                // With no file download active and more than one queued URL, a DownloadTask
                // runnable is started on a plain thread. The activity is passed through a
                // WeakReference so the thread does not keep it reachable.
                if (!activity.fileDownloading && activity.queuedUrls.size() > 1) {
                    try {
                        WeakReference<MainActivity> reference = new WeakReference<>(activity);
                        Runnable[] runnables = new Runnable[1];
                        runnables[0] = new DownloadTask(this, reference, runnables, 27);
                        new Thread(runnables[0]).start();
                    } catch (Exception e) {}
                }
                return;
            }
            case 3:
                super.onPreExecute();
                // Resets the out-of-memory flag that the segment join sets when a segment no
                // longer fits in memory while it is collected.
                activity.outOfMemory = false;
                try {
                    ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                    if (bar != null) {
                        // The join's bar starts at 5. The join then publishes done*100/size after
                        // each segment, which replaces this value.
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
                // Both counters start at zero before the segment download. segmentIndex then
                // counts segments whose download began, and videoBytesRead sums bytes over all
                // segments instead of per segment.
                activity.segmentIndex = 0;
                activity.videoBytesRead = 0L;
                return;
            default:
                // The tab-save job needs no UI preparation, so only the base class runs.
                super.onPreExecute();
                return;
        }
        }
        // Host tasks prepare fields on GallaryA or DownloadPreview. Each case casts host according
        // to mode.
        switch(mode){
            case 0:
                super.onPreExecute();
                try{
                    // The bar starts at 100, and the extraction then publishes doneCount*100/total
                    // after each file.
                    ProgressBar bar = ((GallaryA)host).progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(100);
                    }
                }catch(Exception e){}
                // Selection mode is ended before extraction and the adapter is told to redraw. The
                // files to process were already marked active in fileItems, and the job reads that
                // flag rather than the selection state.
                try {
                    ((GallaryA)host).selectionActive = false;
                    try {
                        if (((GallaryA)host).adapterRef!=null&&((GallaryA)host).adapterRef.get() != null)
                            ((GallaryA)host).adapterRef.get().notifyDataSetChanged();
                    } catch (Exception ignored) {
                    }
                    if (((GallaryA)host).statusTextRef != null) {
                        TextView view = ((GallaryA)host).statusTextRef.get();
                        if (view != null) {
                            view.setText(((GallaryA)host).getString(R.string.cvti));
                        }
                    }

                    // Menu group 0 is shown again while the select-all item stays hidden. The same
                    // pair of calls returns in showResult after the job.
                    if (((GallaryA)host).menuRef!=null&&((GallaryA)host).menuRef.get()!=null){
                        ((GallaryA)host).menuRef.get().setGroupVisible(0, true);
                        ((GallaryA)host).menuRef.get().findItem(R.id.preCheckAll).setVisible(false);
                    }

                } catch (Exception e){

                }
                return;
            case 1:
                // Resets outOfMemory, which the join sets when a file cannot be collected in
                // memory and showResult reports with a toast.
                super.onPreExecute();
                ((GallaryA)host).outOfMemory=false;
                return;
            case 2:
                // mergeOk is set to true after the bar update. The mux job clears it when the
                // second input's format description contains the tested text, and showResult reads
                // it to choose the error wording.
                super.onPreExecute();
                try{
                    ProgressBar bar = ((GallaryA)host).progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(100);
                    }
                }catch(Exception e){}
                ((GallaryA)host).mergeOk = true;
                return;
            case 3:
                // The three totals are zeroed and statsRunning is set after the bar update. The
                // background step fills the totals through computeFolderStats, showResult prints
                // them and clears statsRunning, and other gallery results skip reloadCurrentFolder
                // while it is set.
                super.onPreExecute();
                ((GallaryA)host).totalSize=0;
                ((GallaryA)host).fileCount=0;
                ((GallaryA)host).folderCount=0;
                try{
                    ProgressBar bar = ((GallaryA)host).progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(100);
                    }
                }catch(Exception e){}
                ((GallaryA)host).statsRunning = true;
                return;
            case 4:
                // errorMessage is emptied first because showResult shows it as a toast and in the
                // path label after the transfer.
                super.onPreExecute();
                ((GallaryA)host).errorMessage = "";
                // transferMode 1 enables copying and 2 enables moving; any other value enables
                // neither. The background loop stops once the flag for the current mode is
                // cleared. The chosen pendingFolder is then copied into destFolder, so the loop
                // and showResult use one destination.
                if(((GallaryA)host).transferMode==1){
                    ((GallaryA)host).copyEnabled = true;
                }
                else if(((GallaryA)host).transferMode==2){
                    ((GallaryA)host).moveEnabled = true;
                }
                ((GallaryA)host).destFolder = ((GallaryA)host).pendingFolder;

                try{
                    ProgressBar bar = ((GallaryA)host).progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(100);
                    }
                }catch(Exception e){}

                // Clears the selection lists, filters, counters and sort flags before the
                // transfer. selectedPaths, which the job reads its sources from, is not among
                // them, so the list of sources survives this reset.
                try {

                    ((GallaryA)host).selectedIndexes.clear();
                    ((GallaryA)host).selectedNames.clear();
                    ((GallaryA)host).filterA ="";
                    ((GallaryA)host).filterB ="";
                    ((GallaryA)host).filterC ="";
                    ((GallaryA)host).selectedCount=0;
                    ((GallaryA)host).selectedFolders=0;
                    ((GallaryA)host).sortFlagA = false;
                    ((GallaryA)host).sortFlagB = false;
                    ((GallaryA)host).sortFlagC = false;
                    ((GallaryA)host).sortFlagD = false;
                    ((GallaryA)host).sortFlagE = false;
                    ((GallaryA)host).sortFlagF = false;
                    ((GallaryA)host).sortFlagG = false;
                    ((GallaryA)host).sortFlagH = false;
                    ((GallaryA)host).sortFlagI = false;
                    ((GallaryA)host).selectionActive = false;

                    try {
                        if (((GallaryA)host).adapterRef!=null&&((GallaryA)host).adapterRef.get() != null)((GallaryA)host).adapterRef.get().notifyDataSetChanged();
                    } catch (Exception ignored) {
                    }

                    try {
                        // The delete bar is hidden and deleteLayoutVisible is set to false,
                        // keeping the flag in step with the view.
                        if (((GallaryA)host).deleteLayoutRef!=null&&((GallaryA)host).deleteLayoutRef.get()!=null) {
                            ((GallaryA)host).deleteLayoutRef.get().setVisibility(View.GONE);
                            ((GallaryA)host).deleteLayoutVisible = false;
                        }
                    }catch(Exception isb){}

                } catch (Exception e){

                }
                return;
            default:
                super.onPreExecute();
                // All UI steps sit in one try, so a failure here still reaches the line after the
                // try that sets isDownloading, which downloadMedia checks after each chunk.
                try {
                    // The caption menu item is made visible while the download runs; showResult
                    // hides it again.
                    if (((DownloadPreview)host).captionItem != null && ((DownloadPreview)host).captionItem.get() != null) {
                        ((DownloadPreview)host).captionItem.get().setVisible(true);
                    }
                    try{
                        ProgressBar bar = ((DownloadPreview)host).controllerRef.get();
                        if (bar != null) {
                            bar.setVisibility(View.VISIBLE);
                            bar.setProgress(100);
                        }
                    }catch(Exception e){}
                    // The network check only decides whether the extra PreviewPostTask thread
                    // starts. The download itself runs whatever the check finds.
                    boolean connected=false;
                    try{
                        ConnectivityManager cm = (ConnectivityManager) ((DownloadPreview)host).getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        if(cm!=null && cm.getActiveNetworkInfo()!=null){
                            connected=true;
                        }
                    }catch(Exception e){}
                    if(connected){
                        WeakReference<DownloadPreview> dp=new WeakReference<>(((DownloadPreview)host));
                        Runnable[] tasks={new PreviewPostTask(((DownloadPreview)host),dp,4)};
                        new Thread(tasks[0]).start();
                    }
                }catch (Exception e){
                }
                ((DownloadPreview)host).isDownloading = true;
                return;
        }
    }


    /**
     * Background step for MainActivity tasks. It reads its inputs from activity fields set before
     * execute and writes outcomes (error text, failure flags, output paths) back to them for
     * handleResult.
     */
    public final void runInBackground() {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // The pairs come from Muxlist.txt in the app's files directory. The job does
                // nothing unless the text holds at least one " * " separator and one newline, so a
                // single pair with no trailing newline is skipped.
                String muxList = MainActivity.readFile(activity.getFilesDir() + "/Muxlist.txt");
                if (muxList != null && muxList.contains(" * ") && muxList.contains("\n")) {
                    String[] lines = muxList.split("\n");
                    int count = lines.length;
                    // errorMessage is cleared once for the whole list. Each failing pair then
                    // overwrites it, so after the loop it holds only the last failure.
                    // muxSupported is likewise reset once here.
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
                                    // Example: /d/clip.mp4 gives /d/clip_.mp4. A name without
                                    // .mp4, such as /d/clip.webm, is unchanged by replace, so the
                                    // equals test appends and gives /d/clip.webm_.mp4. replace
                                    // changes every ".mp4" in the path, not only the last.
                                    activity.muxOutputPath = videoFile.replace(".mp4", "_.mp4");
                                    if (activity.muxOutputPath.equals(videoFile)) {
                                        activity.muxOutputPath = videoFile + "_.mp4";
                                    }
                                    File file = new File(activity.muxOutputPath);
                                    // An existing output gets a time stamp in the
                                    // MMMddyyyy_h_mm_ssa pattern in place of the bare underscore,
                                    // as in clip_<stamp>.mp4. If formatting throws, the existing
                                    // path is kept and reused.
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
                                    // The output file is created before the muxer opens it.
                                    // handleResult deletes muxOutputPath on its track-add failure
                                    // path.
                                    file.createNewFile();
                                    MediaExtractor videoExtractor = new MediaExtractor();
                                    videoExtractor.setDataSource(videoFile);
                                    MediaExtractor audioExtractor = new MediaExtractor();
                                    audioExtractor.setDataSource(audioFile);
                                    // Only track 0 of each input is selected and added. Other
                                    // tracks in either file are not read.
                                    videoExtractor.selectTrack(0);
                                    MediaFormat videoFormat = videoExtractor.getTrackFormat(0);
                                    audioExtractor.selectTrack(0);
                                    MediaFormat audioFormat = audioExtractor.getTrackFormat(0);
                                    try {
                                        // A video format whose description contains the tested
                                        // text clears muxSupported. The mux is still attempted for
                                        // that pair.
                                        if (videoFormat.toString().contains("mime=application/o")) {
                                            activity.muxSupported = false;
                                        }
                                    } catch (Exception e) {}
                                    // Both tracks are added before start, as MediaMuxer requires.
                                    // handleResult looks for the text "failed to add the track to"
                                    // in errorMessage to choose its failure path.
                                    MediaMuxer muxer = new MediaMuxer(activity.muxOutputPath,
                                            MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                                    int videoTrack = muxer.addTrack(videoFormat);
                                    int audioTrack = muxer.addTrack(audioFormat);
                                    muxer.start();
                                    // Each 1,048,576-byte buffer is reused for every sample of its
                                    // track, and readSampleData writes from offset 0 each time.
                                    ByteBuffer videoBuffer = ByteBuffer.allocate(1048576);
                                    ByteBuffer audioBuffer = ByteBuffer.allocate(1048576);
                                    MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
                                    MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
                                    videoExtractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                                    boolean videoDone = false;
                                    // The whole video track is written before any audio. Each
                                    // sample keeps the extractor's time and flags, and a negative
                                    // size from readSampleData marks the end of the track.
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
                                    // The muxer is stopped before release so the MP4 is finalised,
                                    // and the extractors are released after it.
                                    muxer.stop();
                                    muxer.release();
                                    audioExtractor.release();
                                    videoExtractor.release();
                                } catch (Exception e) {
                                    // Both catches record the exception text and let the loop go
                                    // on to the next pair.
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
                // The URL scheme picks the transfer. A data URL is written by saveDataUrl, whose
                // return value becomes fileFailed directly. https is tested before http because
                // every https URL also starts with http.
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
                // Same dispatch for the video URL. The shared download methods take their video
                // branch because mode is 2 here.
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
                    // The join writes to tempDir+videoName plus .mp4 for .ts segments or .m4s
                    // otherwise. The segments sit in the folder tempDir+videoName/, named 0.ts,
                    // 1.ts and so on.
                    base = activity.tempDir + activity.videoName;
                    if (activity.segmentExtension.equals(".ts")) {
                        output = base + ".mp4";
                    } else {
                        output = base + ".m4s";
                    }
                    file = new RandomAccessFile(output, "rw");
                    // segmentIndex restarts at 0 and now counts joined segments. The same value
                    // names the next segment file to read.
                    activity.segmentIndex = 0;
                } catch (Exception e) {
                    return;
                }
                try {
                    int size = activity.segmentUrls.size();
                    for (int i = 0; i < size; i++) {
                        // The join stops at the first missing segment or once videoDownloading is
                        // cleared. A gap therefore ends the join with only the earlier segments
                        // written.
                        if (!activity.videoDownloading) {
                            break;
                        }
                        File segment = new File(base + File.separator + activity.segmentIndex
                                + activity.segmentExtension);
                        if (!segment.exists()) {
                            break;
                        }
                        // Progress example: with 8 segments, the second joined gives 2*100/8 = 25.
                        int done = ++activity.segmentIndex;
                        try {
                            publishProgress(new Integer[]{done * 100 / size});
                        } catch (Exception e) {}
                        // Each segment is collected in memory through a 256 KiB buffer and written
                        // in one call. An OutOfMemoryError while collecting sets outOfMemory and
                        // skips writing that segment, and the loop goes on to the next one.
                        byte[] buffer = new byte[262144];
                        try {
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
                        // The buffer is zeroed before the next segment allocates a fresh one.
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
                try {
                    // If the target exists, a time stamp goes before the extension, as in
                    // name_<stamp>.mp4. videoName is replaced by the final file name with its
                    // extension in either case.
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
                    // The merged file replaces any existing target through renameTo. The key
                    // fields are cleared after this whether or not the merged file existed.
                    if (merged.exists() && !merged.isDirectory()) {
                        if (target.exists() && !target.isDirectory()) {
                            target.delete();
                        }
                        merged.renameTo(target);
                    }
                    activity.keyBytes = new byte[0];
                    activity.keyText = "";
                } catch (Exception e) {}
                return;
            }
            case 4: {
                int size = activity.segmentUrls.size();
                try {
                    // Key, IV and the failure flag are reset on every run, so a previous
                    // playlist's key is not carried into this one.
                    activity.keyBytes = new byte[0];
                    activity.ivBytes = new byte[0];
                    activity.keyText = "";
                    activity.segmentFailed = false;
                    String keyUrl = activity.aesKeyUrl;
                    // With no key URL, keyText stays empty and every segment is saved exactly as
                    // downloaded.
                    if (keyUrl != null && !keyUrl.isEmpty()) {
                        // Fetch the playlist's encryption key
                        try {
                            URL url = new URL(activity.aesKeyUrl);
                            URLConnection connection;
                            if (activity.aesKeyUrl.startsWith("https")) {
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
                            // The key body is read to the end and kept both as bytes and as text.
                            // keyText only decides whether decryption runs; keyBytes is what the
                            // cipher uses.
                            while (true) {
                                int read = inputStream.read(buffer);
                                // A cancel during this read keeps the partial bytes as the key,
                                // but the segment loop then returns at once because
                                // videoDownloading is false.
                                if (read == -1 || !activity.videoDownloading) {
                                    activity.keyBytes = stream.toByteArray();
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
                    // One segment that fails to download or decrypt sets segmentFailed, which
                    // stops all later segments. handleResult then reports the failure instead of
                    // starting the join.
                    if (activity.segmentFailed) {
                        return;
                    }
                    try {
                        String segmentUrl = (String) activity.segmentUrls.get(i);
                        // The extension is set from each URL, so the last segment's value is what
                        // the join uses. A URL ending in anything other than .m4s is saved as .ts.
                        if (segmentUrl.endsWith(".m4s")) {
                            activity.segmentExtension = ".m4s";
                        } else {
                            activity.segmentExtension = ".ts";
                        }
                        String segmentName = i + activity.segmentExtension;
                        // Segments are saved as tempDir+videoName/<index><extension>.
                        // FileOutputStream needs that folder to exist; if it throws, the catch
                        // below sets segmentFailed.
                        String path = activity.tempDir + activity.videoName + "/" + segmentName;
                        URL url = new URL(segmentUrl);
                        URLConnection connection;
                        if (segmentUrl.startsWith("https")) {
                            connection = (HttpsURLConnection) url.openConnection();
                        } else {
                            connection = (HttpURLConnection) url.openConnection();
                        }
                        // length stays -1 when the header is absent or the call throws, which
                        // turns off progress for this segment.
                        int length = -1;
                        try {
                            connection.setRequestProperty("User-Agent", activity.userAgent);
                            length = connection.getContentLength();
                        } catch (Exception e) {}
                        InputStream inputStream = connection.getInputStream();
                        byte[] buffer = new byte[524288];
                        // segmentIndex counts segments whose transfer has started, before any
                        // bytes arrive.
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
                                // Progress is per segment: 120,000 of 480,000 bytes gives 25. With
                                // no known length nothing is published.
                                if (length > 0) {
                                    try {
                                        publishProgress(new Integer[]{received * 100 / length});
                                    } catch (Exception e) {}
                                }
                            }
                        } else {
                            // Encrypted segment: decrypt with the playlist key while saving
                            try {
                                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                                // The IV is the segment's sequence number, taken as its index (the
                                // default when the key line gives no IV).
                                activity.ivBytes = ByteBuffer.allocate(16).putLong(8, i).array();
                                // The IV built above holds i big-endian in bytes 8 to 15, so
                                // segment 3 gives fifteen zero bytes followed by 0x03. The first
                                // eight bytes are always zero.
                                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(activity.keyBytes, "AES"),
                                        new IvParameterSpec(activity.ivBytes));
                                // try-with-resources closes the file and then the cipher stream,
                                // even when a read throws. Any exception from the cipher setup or
                                // the decrypting read reaches the catch and sets segmentFailed.
                                try (CipherInputStream decrypted = new CipherInputStream(inputStream, cipher);
                                     FileOutputStream stream = new FileOutputStream(path)) {
                                    int received = 0;
                                    while (true) {
                                        int read = decrypted.read(buffer);
                                        if (read == -1 || !activity.videoDownloading || activity.segmentFailed) {
                                            break;
                                        }
                                        stream.write(buffer, 0, read);
                                        // Counts here are of decrypted bytes while length is the
                                        // encrypted Content-Length, so the last percentage can
                                        // fall a little short of 100 by the removed padding.
                                        activity.videoBytesRead += read;
                                        received += read;
                                        if (length > 0) {
                                            try {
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
                    } catch (Exception e) {
                        // Any failure while opening, reading or writing marks the whole playlist
                        // failed. The next iteration sees the flag and returns.
                        activity.segmentFailed = true;
                    }
                }
                return;
            }
            default: {
                // capturePending is cleared at the start of the save, before any step that can
                // throw.
                activity.capturePending = false;
                try {
                    String currentUrl = activity.getCurrentUrl();
                    // Only network http or https URLs replace pageUrl, so about:blank or local
                    // pages keep the previous value.
                    if (currentUrl.startsWith("http") && URLUtil.isNetworkUrl(currentUrl)) {
                        activity.pageUrl = currentUrl;
                    }
                } catch (Exception e) {}
                int tabIndex;
                String screenshotPath;
                try {
                    // Screenshots are indexed by tabCount-1: with 3 tabs the file is scr2.jpeg.
                    tabIndex = activity.tabCount - 1;
                    if (!activity.screenshotDir.isEmpty()) {
                        screenshotPath = activity.screenshotDir + "scr" + tabIndex + ".jpeg";
                    } else {
                        // On first use the directory becomes Dscr/ inside the app files directory.
                        // mkdir creates only that last level, and the files directory itself
                        // exists once getFilesDir has returned.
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
                // Private mode never writes a screenshot. Otherwise the page bitmap is saved as
                // JPEG at quality 5 of 100.
                if (!activity.privateMode && activity.pageBitmap != null) {
                    try {
                        FileOutputStream stream = new FileOutputStream(screenshot);
                        activity.pageBitmap.compress(Bitmap.CompressFormat.JPEG, 5, stream);
                        stream.flush();
                        stream.close();
                    } catch (Exception e) {}
                }
                try {
                    // updateTabTitles refreshes tabTitles before the current tab's title is read
                    // from it.
                    activity.updateTabTitles();
                    ArrayList titles = activity.tabTitles;
                    activity.pageTitle = (String) titles.get(activity.currentTab);
                    boolean empty = activity.pageUrl.isEmpty();
                    // A blank or about:blank title falls back to the page URL, unless that URL is
                    // empty too.
                    if (!empty && (activity.pageTitle.contains("about:blank") || activity.pageTitle.isEmpty())) {
                        activity.pageTitle = activity.pageUrl;
                    }
                    if (!activity.privateMode) {
                        // The title is stored under PageTitle<index> with tabCount-1 as index,
                        // while tabUrls and titles are updated at currentTab.
                        activity.tabPrefsEditor.putString("PageTitle" + tabIndex, activity.pageTitle);
                        activity.tabPrefsEditor.commit();
                    }
                    activity.tabUrls.set(activity.currentTab, activity.pageUrl);
                    titles.set(activity.currentTab, activity.pageTitle);
                } catch (Exception e) {}
                try {
                    if (!activity.privateMode) activity.saveLastUrl(activity.pageUrl);
                    // Records whether a video download is running at save time. handleResult and
                    // finishDownload remove the same key when their jobs end.
                    SharedPreferences.Editor editor = activity.getSharedPreferences("BeingdownloadinMain", 0).edit();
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
                // File progress goes to WebTask with code 29 and video progress with code 28, each
                // on a new thread per update. The bar is not set directly here.
                WeakReference<MainActivity> reference = new WeakReference<>(activity);
                Runnable[] runnables = new Runnable[1];
                runnables[0] = new WebTask(this, reference, runnables, progress, 29);
                new Thread(runnables[0]).start();
                return;
            }
            case 2: {
                super.onProgressUpdate(progress);
                WeakReference<MainActivity> reference = new WeakReference<>(activity);
                Runnable[] runnables = new Runnable[1];
                runnables[0] = new WebTask(this, reference, runnables, progress, 28);
                new Thread(runnables[0]).start();
                return;
            }
            // The join and the segment download set the shared bar directly from index 0.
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
                    // Unless errorMessage holds the track-add failure text, the result goes to
                    // DownloadTask with code 26 on a new thread. That includes an empty
                    // errorMessage and any other error text.
                    if (!activity.errorMessage.toLowerCase().contains("failed to add the track to")) {
                        WeakReference<MainActivity> reference = new WeakReference<>(activity);
                        Runnable[] runnables = new Runnable[1];
                        runnables[0] = new DownloadTask(this, reference, runnables, 26);
                        new Thread(runnables[0]).start();
                    } else {
                        // Failure path: both mux flags are cleared, the error string is shown, the
                        // BeingdownloadinMain marker is removed and the half-written output
                        // deleted. The error and support fields are then reset for the next run.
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
                // Both file and video downloads end through finishDownload, which branches on mode
                // again.
                this.finishDownload();
                return;
            case 2:
                super.onPostExecute(result);
                this.finishDownload();
                return;
            case 3:
                super.onPostExecute(result);
                // The end of the join goes to finishVideoDownload with the activity.
                MainActivity.finishVideoDownload(activity);
                return;
            case 4: {
                super.onPostExecute(result);
                ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                if (bar != null) {
                    bar.setProgress(0);
                }
                try {
                    // When every segment arrived, the join starts as a new mode 3 task on
                    // THREAD_POOL_EXECUTOR, so it does not wait behind other tasks on the serial
                    // default executor. On failure the playlist failure is reported and the video
                    // download finished without a join.
                    if (!activity.segmentFailed) {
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
                    // The end of the tab save resets the tab progress bar and calls onTabSaved.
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
     * Keeps only the last path element, so ../../x.mp4 becomes x.mp4. It returns an empty string
     * for . and .., and callers treat an empty result as no name given.
     */
    private static String baseName(String name) {
        String base = new File(name).getName();
        return base.equals(".") || base.equals("..") ? "" : base;
    }


    static boolean sameHost(String first, String second) {
        String host = Uri.parse(first).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(second).getHost());
    }


    /**
     * Plain-http download for mode 1 (file) and every other mode (video). Both branches build the
     * same request headers and stream the body to disk in 512 KiB chunks.
     */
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
                        if (!name.isEmpty()) {
                            activity.fileName = name;
                            String current = activity.fileUrl;
                            activity.fileUrl = current.substring(0, current.lastIndexOf("#"));
                        }
                    }
                    String path = activity.downloadDir + activity.fileName;
                    HttpURLConnection connection = (HttpURLConnection) new URL(activity.fileUrl).openConnection();
                    // forceGetMethod sets GET explicitly and adds an English Accept-Language
                    // header. Otherwise the connection's defaults apply.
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
                        // A URL passing the host and path test gets a fixed referer. Every other
                        // URL gets the referer MainActivity.getRefererFor builds from it.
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
                    // Playlist URLs are sent without cookies. Other URLs use WebView cookies for
                    // the URL itself, and when there are none, the current page's cookies are sent
                    // only if both URLs are on the same host.
                    if (!activity.fileUrl.contains("m3u8")) {
                        try {
                            CookieManager cookieManager = CookieManager.getInstance();
                            if (cookieManager != null) {
                                String cookie = cookieManager.getCookie(activity.fileUrl);
                                if (cookie != null && !cookie.isEmpty()) {
                                    connection.setRequestProperty("Cookie", cookie);
                                } else if (sameHost(activity.fileUrl, activity.getCurrentUrl())) {
                                    String pageCookie = cookieManager.getCookie(activity.getCurrentUrl());
                                    if (pageCookie != null && !pageCookie.isEmpty()) {
                                        connection.setRequestProperty("Cookie", pageCookie);
                                    }
                                }
                            }
                        } catch (Exception e) {}
                    }
                    try {
                        // getContentLength gives -1 when the length is unknown, which makes every
                        // chunk report 100.
                        activity.fileLength = connection.getContentLength();
                    } catch (Exception e) {}
                    try {
                        InputStream inputStream = connection.getInputStream();
                        FileOutputStream stream = new FileOutputStream(path);
                        byte[] buffer = new byte[524288];
                        activity.fileBytesRead = 0;
                        while (true) {
                            int read = inputStream.read(buffer);
                            // Clearing fileDownloading stops the loop at the next chunk. The
                            // partial file is kept and still becomes filePath.
                            if (read == -1 || !activity.fileDownloading) {
                                break;
                            }
                            // A write failure closes the file and rethrows, so the catch below
                            // marks the download failed.
                            try {
                                stream.write(buffer, 0, read);
                                activity.fileBytesRead += read;
                            } catch (Exception e) {stream.close(); throw e;}
                            try {
                                long length = activity.fileLength;
                                // With no known length, progress is pinned at 100 and the
                                // percentage step is skipped for this chunk.
                                if (length <= 0L) {
                                    activity.downloadProgress = 100;
                                    publishProgress(new Integer[]{full});
                                    continue;
                                }
                                // Example: 3,000,000 of 10,000,000 bytes gives 30, which is even
                                // and is published; 31 would not be. Only even percentages above 0
                                // reach the UI.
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
                    } catch (Exception e) {
                        // Any exception after the connection opens marks failure. This includes an
                        // HTTP error status, which getInputStream reports by throwing; this branch
                        // does not read the response code first.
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
                    // In playlist mode the body, the playlist text, goes to tempDir, and
                    // finishDownload reads it back from there. videoPath is set only outside
                    // playlist mode.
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
                        // Only the path test applies in this branch; there is no "play" test here.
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
                                } else if (sameHost(activity.videoUrl, activity.getCurrentUrl())) {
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
                            stream.write(buffer, 0, read);
                            try {
                                // videoBytesRead is a long and the percentage uses long
                                // arithmetic. getContentLength gives -1 for lengths past the int
                                // range, so such files report 100 throughout.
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
                    } catch (Exception e) {
                        // Failure sets both the flag and a user-facing message from R.string.errr.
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


    /**
     * Same as downloadHttp but over HttpsURLConnection. The body is read only after a 200
     * response; any other status marks failure and may rewrite blockedUrl.
     */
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
                                } else if (sameHost(activity.fileUrl, activity.getCurrentUrl())) {
                                    String pageCookie = cookieManager.getCookie(activity.getCurrentUrl());
                                    if (pageCookie != null && !pageCookie.isEmpty()) {
                                        connection.setRequestProperty("Cookie", pageCookie);
                                    }
                                }
                            }
                        } catch (Exception e) {}
                    }
                    // Only 200 counts. Redirects are followed before this check, but 206 or any
                    // other 2xx status is treated as a failure.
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
                            } catch (Exception e) {stream.close(); throw e;}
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
                        // If this URL is the one recorded in blockedUrl, the field becomes "403".
                        // finishDownload then retries through retryUrl when one is set.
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
                    // In the video branch the connection and its cookie lookups are set up from
                    // the full URL first, and the #FileName== suffix is stripped from videoUrl
                    // only afterwards.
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
                                } else if (sameHost(activity.videoUrl, activity.getCurrentUrl())) {
                                    String pageCookie = cookieManager.getCookie(activity.getCurrentUrl());
                                    if (pageCookie != null && !pageCookie.isEmpty()) {
                                        connection.setRequestProperty("Cookie", pageCookie);
                                    }
                                }
                            }
                        } catch (Exception e) {}
                    }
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
                    // The save path is chosen only after a 200 response, so that videoName already
                    // holds any name taken from the suffix.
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
                            stream.write(buffer, 0, read);
                            try {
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
                        // Success returns here with the connection closed. The failure lines below
                        // run only for a non-200 response.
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


    /**
     * Handles any URL that is not http, https or data through a plain URLConnection. A probe
     * connection sends headers and learns the length; the body is then read through a separate
     * url.openStream() connection that carries none of the probe's headers.
     */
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
                    // fileLength starts at 0, so a failed probe leaves progress pinned at 100
                    // during the transfer.
                    activity.fileLength = 0L;
                } catch (Exception e) {
                    activity.fileFailed = true;
                    return;
                }
                // Any failure to open or connect leaves the probe block early with fileLength
                // still 0, and the download goes ahead anyway.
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
                            } else if (sameHost(activity.fileUrl, activity.getCurrentUrl())) {
                                String pageCookie = cookieManager.getCookie(activity.getCurrentUrl());
                                if (pageCookie != null && !pageCookie.isEmpty()) {
                                    connection.setRequestProperty("Cookie", pageCookie);
                                }
                            }
                        }
                        // The referer is only added when the plain request fails
                        boolean needsReferer = true;
                        try {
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
                        // An unknown length publishes 100 once, before the transfer starts.
                        if (activity.fileLength <= 0L) {
                            publishProgress(new Integer[]{full});
                        }
                    } catch (Exception e) {}
                }
                InputStream stream;
                FileOutputStream output;
                byte[] buffer;
                try {
                    // A 512 KiB BufferedInputStream wraps the new connection. Failure to open it
                    // or the output file marks the file failed.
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
                        // End of stream and a cancel both end normally: the file is flushed and
                        // closed and filePath set, so a cancelled download is kept as a partial
                        // file.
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
                        break;
                    }
                    try {
                        long length = activity.fileLength;
                        if (length > 0L) {
                            // total is an int, widened before multiplying: 2,000,000 of 8,000,000
                            // gives 25.
                            int percent = (int) ((long) total * 100 / length);
                            activity.downloadProgress = percent;
                            if (percent % 2 == 0 && percent > 0) {
                                publishProgress(new Integer[]{percent});
                            }
                            continue;
                        }
                        // Unknown length: every chunk sets downloadProgress to 100 and publishes
                        // 100.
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
                    // videoLength 0 means unknown until the probe connects.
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
                            } else if (sameHost(activity.videoUrl, activity.getCurrentUrl())) {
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
                        // A failed connect is swallowed, and videoLength stays 0 in that case.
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
                    // A chunk is written only while videoDownloading holds. On end of stream or
                    // cancel the file is closed, and outside playlist mode videoPath is set to it.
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


    /**
     * UI-thread end of a file download (mode 1) or a video download (other modes). The file branch
     * records the saved file, then either reports the outcome when the queue is empty or takes the
     * next queued URL. The video branch walks the playlist stages or ends the video download.
     */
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
                // last is the index of the newest queued entry, or -1 when the queue is empty. The
                // queue is consumed from its end.
                int last = urls.size() - 1;
                File file = new File(activity.filePath);
                // Success is judged from disk: filePath must name an existing regular file. A
                // zero-length file is still recorded below but sets fileFailed.
                boolean saved = file.exists() && !file.isDirectory();
                String lowerName = activity.fileName.toLowerCase();
                if (saved) {
                    try {
                        long lastModified = file.lastModified();
                        long length = file.length();
                        if (length == 0L) {
                            activity.fileFailed = true;
                        }
                        int type = MainActivity.getFileType(lowerName);
                        SharedPreferences videoList = activity.getSharedPreferences("VideoLIST", 0);
                        SharedPreferences.Editor editor = videoList.edit();
                        // Entries are appended to VideoLIST under keys ending in the running count
                        // Ntotalnum. With Ntotalnum 4 the new entry uses Filename4, FilePath4 and
                        // so on, and Ntotalnum becomes 5. Repeated downloads add new entries.
                        int count = videoList.getInt("Ntotalnum", 0);
                        editor.putString("Filename" + count, activity.fileName);
                        editor.putString("FilePath" + count, activity.filePath);
                        editor.putLong("FileDate" + count, lastModified);
                        editor.putLong("FileSize" + count, length);
                        editor.putInt("FileType" + count, type);
                        editor.putString("FileUrl" + count, activity.fileUrl);
                        editor.putInt("Ntotalnum", count + 1);
                        editor.commit();
                        // The ads VideoFolder entry is emptied and SORTLIST's sortedby set to
                        // DateDe, the same two writes the DownloadPreview result makes.
                        SharedPreferences.Editor adsEditor = activity.getSharedPreferences("ads", 0).edit();
                        adsEditor.putString("VideoFolder", "");
                        adsEditor.commit();
                        SharedPreferences.Editor sortEditor = activity.getSharedPreferences("SORTLIST", 0).edit();
                        sortEditor.putString("sortedby", "DateDe");
                        sortEditor.commit();
                        // Only audio and video files are announced to the media scanner and lose
                        // their cached thumbnail.
                        if (MainActivity.isVideoFile(lowerName) || MainActivity.isAudioFile(lowerName)) {
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(Uri.fromFile(file));
                            activity.sendBroadcast(intent);
                            // Drop a stale thumbnail cached for this path
                            String thumbDir = "" + activity.getExternalFilesDir("/thumb");
                            // The thumbnail name is the file path with every slash removed, plus
                            // .jpg: /sdcard/Download/a.mp4 gives sdcardDownloada.mp4.jpg inside
                            // the thumb folder.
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
                // An empty queue means this was the last file, so the queue state is reset and the
                // outcome is reported.
                if (last < 0) {
                    activity.queueText = new StringBuilder();
                    urls.clear();
                    paths.clear();
                    names.clear();
                    activity.fileDownloading = false;
                    // The outcome report, popup handling and marker removal are skipped while a
                    // video download is running.
                    if (!activity.videoDownloading) {
                        try {
                            // A failure flagged by the download is kept. Otherwise failure is
                            // worked out again from the file itself: a missing file fails unless
                            // the URL was a data image, and an empty file always fails.
                            activity.fileFailed = activity.fileFailed
                                    || !activity.fileUrl.startsWith("data:image") && !file.exists()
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
                            // Out-of-memory takes precedence over the general failure message.
                            if (activity.outOfMemory) {
                                MainActivity.showNotice(activity.snackRoot, 3, 5,
                                        activity.getString(R.string.outofmemory), activity.snackAnchor);
                            } else if (activity.fileFailed) {
                                try {
                                    // A URL marked "403" with a recorded retry URL is retried with
                                    // retryName instead of showing the error.
                                    if (activity.blockedUrl.equals("403") && !activity.retryUrl.isEmpty()) {
                                        activity.retryDownload(activity.retryUrl, activity.retryName, true);
                                    } else {
                                        activity.showError(activity.getString(R.string.errr));
                                        // On failure while the current page matches the profile
                                        // URL pattern, the retry counter is advanced and wraps to
                                        // 1 once it passes its limit; with a limit of 3, counts
                                        // run 2, 3, 1. The WebView is then stopped, cleared and
                                        // set to about:blank, and StartupTask code 10 is started.
                                        if (activity.getCurrentUrl().contains("tiktok.com/@")) {
                                            try {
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
                                                runnables[0] = new StartupTask(10, activity, reference, runnables);
                                                new Thread(runnables[0]).start();
                                            } catch (Exception e) {}
                                        }
                                    }
                                    // The retry fields are cleared after either path, so a later
                                    // failure does not retry the same URL.
                                    activity.blockedUrl = "";
                                    activity.retryUrl = "";
                                    activity.retryName = "";
                                } catch (Exception e) {}
                            }
                            SharedPreferences.Editor editor = activity.getSharedPreferences("BeingdownloadinMain", 0)
                                    .edit();
                            editor.remove("BeingdownloadinMain");
                            editor.commit();
                            activity.refreshDownloadList();
                        } catch (Exception e) {}
                    }
                    // Success is shown only if the file was saved, is not marked failed and no mux
                    // is pending. During a video download the popup is closed and queueCount set
                    // to 1 instead of showing a message.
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
                    // The flag is cleared after the messages so the next download starts
                    // without a failure.
                    activity.fileFailed = false;
                    // A pending mux starts once no video download is running, through StartupTask
                    // code 11.
                    if (activity.muxPending && !activity.videoDownloading) {
                        WeakReference<MainActivity> reference = new WeakReference<>(activity);
                        Runnable[] runnables = new Runnable[1];
                        runnables[0] = new StartupTask(11, activity, reference, runnables);
                        new Thread(runnables[0]).start();
                    }
                } else {
                    try {
                        String entry = activity.fileUrl + "\n";
                        try {
                            StringBuilder active = activity.activeUrls;
                            // Example: with activeUrls "a\nb\n" and fileUrl b, the entry "b\n" is
                            // cut out, leaving "a\n". Only the first occurrence is removed from
                            // activeUrls, while queueText loses every occurrence.
                            if (active != null && active.indexOf(entry) != -1) {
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
                            // queueCount is the queue size plus one, counted before an entry is
                            // removed below.
                            activity.queueCount = urls.size() + 1;
                        } catch (Exception e) {}
                        StringBuilder skipped = new StringBuilder();
                        // Take the next queued file; playlist entries are only listed
                        while (last >= 0) {
                            try {
                                // Example: names [x.mp4, list.m3u8] with last 1 adds list.m3u8 to
                                // skipped and takes x.mp4 at index 0. Skipped playlist entries
                                // stay in all three lists.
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
                                // A bad entry is passed over without being removed. If every entry
                                // is skipped, fileName, fileUrl and filePath stay empty.
                                last--;
                            }
                        }
                        WeakReference<MainActivity> reference = new WeakReference<>(activity);
                        Runnable[] runnables = new Runnable[1];
                        // WebTask code 18 is started on its own thread with the text of the
                        // skipped entries.
                        runnables[0] = new WebTask(activity, reference, runnables, skipped, 18);
                        new Thread(runnables[0]).start();
                    } catch (Exception e) {}
                }
                return;
            }
            default:
                // Playlist mode goes through stages: stage 0 parses the fetched playlist text, and
                // stage 1 hands off to the segment download.
                if (activity.playlistMode) {
                    if (activity.playlistStage == 0) {
                        String path = activity.tempDir + activity.videoName;
                        // The playlist text was saved at tempDir+videoName by the download methods
                        // while in playlist mode.
                        String playlist = MainActivity.readFile(path).trim();
                        String next;
                        // A playlist listing RESOLUTION is treated as a list of variants, and its
                        // last line becomes the next target. Example: a last line "hi/index.m3u8"
                        // is taken as next.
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
                            if (end > 1 && end <= activity.playlistBaseUrl.length()) {
                                activity.playlistBaseUrl = activity.playlistBaseUrl.substring(0, end);
                            }
                            next = activity.playlistBaseUrl;
                        }
                        // A next URL that is not absolute gets a fixed https prefix when the
                        // playlist URL is on that host. For other hosts a base is cut from the
                        // playlist URL and passed with next to g_2.l; a URI="..." attribute is
                        // unwrapped first.
                        if (next.contains(".m3u8")) {
                            String name = activity.videoName;
                            if (!next.startsWith("http")) {
                                if (activity.playlistUrl.contains("video.twimg.com")) {
                                    next = "https://video.twimg.com".concat(next);
                                } else {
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
                                            // Example: #EXT-X-MEDIA:TYPE=AUDIO,URI="a/list.m3u8"
                                            // yields a/list.m3u8; the offset of five skips the
                                            // text URI=" itself.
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
                            // Stage 1 is set before downloadPlaylist, so this method takes the
                            // stage-1 branch when that download finishes.
                            activity.playlistStage = 1;
                            activity.playlistMode = true;
                            activity.downloadPlaylist(next, name, "");
                        } else if (!playlist.contains(".ts") && !playlist.contains(".m4s")) {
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
                                // Nothing usable was found: the video download is stopped, the bar
                                // reset and a loading-failed notice shown.
                                activity.videoDownloading = false;
                                try {
                                    ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                                    if (bar != null) {
                                        bar.setProgress(0);
                                    }
                                } catch (Exception e) {}
                                try {
                                    activity.stopLoadingIndicator();
                                    MainActivity.showNotice(activity.snackRoot, -1, 4,
                                            activity.getString(R.string.loadingfail), activity.snackAnchor);
                                } catch (Exception e) {}
                            }
                        } else {
                            // A segment list goes straight to downloadSegments with the whole
                            // playlist text.
                            activity.downloadSegments(playlist);
                        }
                    } else {
                        // Stage 1 calls downloadSegments with empty text and sets the stage back
                        // to 0 for the next playlist.
                        activity.downloadSegments("");
                        activity.playlistStage = 0;
                    }
                } else {
                    // A download outside playlist mode ends through finishVideoDownload.
                    MainActivity.finishVideoDownload(activity);
                }
                return;
        }
    }


    /**
     * Background download for a DownloadPreview host. It uses HttpsURLConnection,
     * HttpURLConnection or a plain URL stream depending on the URL prefix. All three write to
     * saveDirectory+fileName, update downloadedBytes and totalBytes on the host, stop when
     * isDownloading is cleared, and delete the partial file if an exception occurs after it was
     * opened.
     */
    private void downloadMedia(){
           if(((DownloadPreview)host).mediaUrl.startsWith("https")){
               int count;
               HttpsURLConnection connection;
               // partial is set only once the output file is open, so an exception before that
               // deletes nothing.
               File partial = null;
               try {
                   String fullPath=((DownloadPreview)host).saveDirectory+((DownloadPreview)host).fileName;
                   URL url = new URL(((DownloadPreview)host).mediaUrl);
                   connection = (HttpsURLConnection) url.openConnection();

                   // adDisplayFailed switches on the explicit GET and an Accept-Language header.
                   if(((DownloadPreview)host).adDisplayFailed){
                       try{
                           connection.setRequestMethod("GET");
                           connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
                       }
                       catch(Exception e){
                       }
                   }
                   // The fixed referer applies when the URL passes the host test together with a
                   // video_mp4 or play test. Other URLs get getRefererFor.
                   boolean isTikTokVideo=(((DownloadPreview)host).mediaUrl.contains("tiktok")) && (((DownloadPreview)host).mediaUrl.contains("video_mp4") || ((DownloadPreview)host).mediaUrl.contains("play"));
                   try {
                        if(isTikTokVideo){
                            connection.setRequestProperty("Referer", "https://www.tiktok.com/");
                        }
                        else{
                            connection.setRequestProperty("Referer", MainActivity.getRefererFor(((DownloadPreview)host).mediaUrl));
                        }

                        // WebView cookies for the media URL come first; only when none exist are
                        // cookies for spareText2 tried, and only if spareText2 starts with "htt"
                        // and is on the media URL's host.
                        // A null spareText2 throws here and is swallowed, which skips the rest of
                        // the header setup in this block.
                        CookieManager cookieManager = CookieManager.getInstance();
                        if (cookieManager != null) {
                            String cookies = cookieManager.getCookie(((DownloadPreview)host).mediaUrl);
                            if (cookies != null && !cookies.isEmpty()) {
                                connection.setRequestProperty("Cookie", cookies);
                            }
                            else {
                                String temp=((DownloadPreview) host).spareText2;
                                if (temp.startsWith("htt") && sameHost(((DownloadPreview) host).mediaUrl, temp)) {

                                    String tempcookies = cookieManager.getCookie(((DownloadPreview) host).spareText2);
                                    if (tempcookies != null && !tempcookies.isEmpty()) {
                                        connection.setRequestProperty("Cookie", tempcookies);
                                    }

                                }
                            }
                        }

                   }catch(Exception e){
                   }

                   try {
                       connection.setInstanceFollowRedirects(true);
                   }catch(Exception e){
                   }
                   try {

                       // A non-empty spareText1 is sent as the User-Agent; otherwise a fixed
                       // mobile browser string is sent.
                       if (!((DownloadPreview) host).spareText1.isEmpty()) {
                           connection.setRequestProperty("User-Agent", ((DownloadPreview) host).spareText1);
                       }
                       else {
                           connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36");

                       }
                   }
                   catch(Exception e){}
                   // A non-200 response returns without creating the file, so showResult finds no
                   // new file and shows the error toast.
                   if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                       connection.disconnect();
                       return;
                   }
                   ((DownloadPreview)host).totalBytes=connection.getContentLength();
                   // totalBytes holds -1 when the length is unknown, which makes every chunk
                   // publish 100.
                   InputStream input=connection.getInputStream();
                   FileOutputStream output=new FileOutputStream(fullPath);
                   partial = new File(fullPath);
                   byte[] data=new byte[512*1024];
                   ((DownloadPreview)host).downloadedBytes=0;
                   // Cancellation is checked after a chunk has been written. The partial file is
                   // closed and kept, and showResult records it.
                   while ((count=input.read(data))!=-1){
                       output.write(data,0,count);
                       ((DownloadPreview)host).downloadedBytes+=count;
                       try {
                           if (((DownloadPreview) host).totalBytes < 0) publishProgress(new Integer[]{100});
                           else {
                               // Example: 1,500,000 of 6,000,000 gives 25, a multiple of 5, and is
                               // published; 26 would not be.
                               int percentage = (int) ((((DownloadPreview)host).downloadedBytes * 100) / ((DownloadPreview) host).totalBytes);
                               if (percentage % 5 == 0 && percentage > 0) publishProgress(new Integer[]{percentage});
                           }
                       }
                       catch(Exception e){}
                       if(!((DownloadPreview)host).isDownloading) break;
                   }
                   output.close();
                   input.close();
                   connection.disconnect();
               } catch (Exception e) {
                   // Only an exception deletes the partial file; a cancel or a normal end keeps
                   // it.
                   if (partial != null) {
                       partial.delete();
                   }
               }
            }
            else if(((DownloadPreview)host).mediaUrl.startsWith("http")){
               // Plain http takes cookies from MainActivity.getCookies for the media URL, with no
               // fallback to another page's cookies.
               int count;
               HttpURLConnection connection;
               File partial = null;
               try {
                   String fullPath=((DownloadPreview)host).saveDirectory+((DownloadPreview)host).fileName;
                   URL url = new URL(((DownloadPreview)host).mediaUrl);
                   connection = (HttpURLConnection) url.openConnection();

                   if(((DownloadPreview)host).adDisplayFailed){
                       try{
                           connection.setRequestMethod("GET");
                           connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
                       }
                       catch(Exception e){
                       }
                   }
                   boolean isTikTokVideo=(((DownloadPreview)host).mediaUrl.contains("tiktok")) && (((DownloadPreview)host).mediaUrl.contains("video_mp4") || ((DownloadPreview)host).mediaUrl.contains("play"));

                   try {
                       if(isTikTokVideo){
                           connection.setRequestProperty("Referer", "https://www.tiktok.com/" );
                       }
                       else{
                           connection.setRequestProperty("Referer", MainActivity.getRefererFor(((DownloadPreview)host).mediaUrl));
                       }
                       // An empty cookie string sends no Cookie header.
                       String cookiesA = MainActivity.getCookies(((DownloadPreview)host).mediaUrl);

                       if (!cookiesA.isEmpty()) {
                           connection.setRequestProperty("Cookie", cookiesA);
                       }
                   }catch(Exception e){}
                   try {

                       if (!((DownloadPreview) host).spareText1.isEmpty()) {
                           connection.setRequestProperty("User-Agent", ((DownloadPreview) host).spareText1);
                       } else  {
                           connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36");
                       }
                   }
                   catch(Exception e){}
                   if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                       connection.disconnect();
                       return;
                   }
                   ((DownloadPreview)host).totalBytes=connection.getContentLength();
                   InputStream input=connection.getInputStream();
                   FileOutputStream output=new FileOutputStream(fullPath);
                   partial = new File(fullPath);
                   byte[] data=new byte[512*1024];
                   ((DownloadPreview)host).downloadedBytes=0;
                   while ((count=input.read(data))!=-1){
                       output.write(data,0,count);
                       ((DownloadPreview)host).downloadedBytes+=count;
                       try {
                           if (((DownloadPreview) host).totalBytes < 0) publishProgress(new Integer[]{100});
                           else {
                               int percentage = (int) ((((DownloadPreview)host).downloadedBytes * 100) / ((DownloadPreview) host).totalBytes);
                               if (percentage % 5 == 0 && percentage > 0) publishProgress(new Integer[]{percentage});
                           }
                       }
                       catch(Exception e){}
                       if(!((DownloadPreview)host).isDownloading) break;
                   }
                   output.close();
                   input.close();
                   connection.disconnect();
               } catch (Exception e) {
                   if (partial != null) {
                       partial.delete();
                   }
               }
            }
            else {
                // Other schemes: a probe connection sets headers and reads the length, then
                // url.openStream() opens a fresh connection for the body.
                String dest = ((DownloadPreview)host).saveDirectory+((DownloadPreview)host).fileName;
                File partial = null;
                try {
                    URL url = new URL(((DownloadPreview)host).mediaUrl);
                    ((DownloadPreview)host).totalBytes=0;
                    // totalBytes starts at 0 for unknown. This branch publishes no per-chunk 100;
                    // the probe publishes 100 once when getContentLength gives a negative value,
                    // and a failed probe leaves totalBytes 0 with no progress shown.
                    try {
                        URLConnection connection2 = url.openConnection();
                        boolean isTikTokVideo=(((DownloadPreview)host).mediaUrl.contains("tiktok")) && (((DownloadPreview)host).mediaUrl.contains("video_mp4") || ((DownloadPreview)host).mediaUrl.contains("play"));

                        try {
                            if(isTikTokVideo){
                                connection2.setRequestProperty("Referer", "https://www.tiktok.com/" );
                            }
                            else{
                                // the referer is only sent when a plain request fails
                                boolean useReferer = false;
                                try {
                                    connection2.getInputStream();
                                }
                                catch(Exception e){
                                    useReferer = true;
                                }
                                if(useReferer){
                                    connection2.setRequestProperty("Referer", MainActivity.getRefererFor(((DownloadPreview)host).mediaUrl));
                                }
                            }
                            String cookiesA = MainActivity.getCookies(((DownloadPreview)host).mediaUrl);

                            if (!cookiesA.isEmpty()) {
                                connection2.setRequestProperty("Cookie", cookiesA);
                            }
                        }catch(Exception e){}
                        try {

                            if (!((DownloadPreview) host).spareText1.isEmpty()) {
                                connection2.setRequestProperty("User-Agent", ((DownloadPreview) host).spareText1);
                            } else  {
                                connection2.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36");
                            }
                        }
                        catch(Exception e){}
                        // connect can throw, and the catch below lets the download go ahead
                        // without a known length.
                        connection2.connect();
                        ((DownloadPreview) host).totalBytes = connection2.getContentLength();
                        if (((DownloadPreview) host).totalBytes < 0) publishProgress(new Integer[]{100});
                    }
                    catch (Exception e) {
                    }

                    // The body is read through a 512 KiB buffered stream into the same destination
                    // the other branches use.
                    InputStream in = new BufferedInputStream(url.openStream(),512 * 1024 );
                    FileOutputStream fout = new FileOutputStream(dest);
                    partial = new File(dest);

                    byte[] data = new byte[512 * 1024];
                    ((DownloadPreview)host).downloadedBytes =0;
                    int bytesRead;
                    while ((bytesRead = in.read(data)) != -1) {
                        fout.write(data, 0, bytesRead);
                        ((DownloadPreview)host).downloadedBytes += bytesRead;
                        if (((DownloadPreview)host).totalBytes > 0) {
                            try {
                                int progress = (int) ((((DownloadPreview)host).downloadedBytes * 100)/ ((DownloadPreview)host).totalBytes);
                                if (progress % 5 == 0 && progress > 0) publishProgress(new Integer[]{progress});
                            } catch (Exception e) {
                            }
                        }

                        // As in the other branches, cancellation is checked after each written
                        // chunk.
                        if(!((DownloadPreview)host).isDownloading) break;
                    }

                    // The file is flushed and closed on both normal end and cancel.
                    fout.flush();
                    fout.close();
                    in.close();

                } catch (Exception e1) {
                    if (partial != null) {
                        partial.delete();
                    }
                }

            }
    }


    /**
     * UI-thread end of host tasks. Modes 0 to 4 refresh the gallery and its labels; the default
     * records the finished DownloadPreview download.
     */
    public final void showResult(String result) {
        switch (mode){
            case 0:
                super.onPostExecute(result);
                try{
                    ProgressBar bar = ((GallaryA)host).progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(0);
                    }
                }catch(Exception e){}
                // If the loading bar is still referenced, it is hidden, the menu restored and
                // every pending mainHandler callback and message removed.
                if (((GallaryA)host).loadingBarRef!=null&&((GallaryA)host).loadingBarRef.get()!=null) {
                    ((GallaryA)host).loadingBarRef.get().setVisibility(View.GONE);
                    if (((GallaryA)host).menuRef!=null&&((GallaryA)host).menuRef.get()!=null) {
                        ((GallaryA)host).menuRef.get().setGroupVisible(0, true);
                        ((GallaryA)host).menuRef.get().findItem(R.id.preCheckAll).setVisible(false);
                    }
                    ((GallaryA)host).mainHandler.removeCallbacksAndMessages(null);
                }
                // running is the extraction's run flag. When it is still set here, it is cleared
                // and the folder view reloaded.
                if (((GallaryA)host).running) {
                    try {
                        ((GallaryA)host).running = false;
                        // When useDocTarget is set, targetFolder is shown in the path label and
                        // compared with rootFolder: the root reloads the folder list with argument
                        // 1, and other folders reload only when no stats job is running.
                        if (((GallaryA)host).useDocTarget) {
                            if (((GallaryA)host).pathTextRef != null) {
                                TextView view = ((GallaryA)host).pathTextRef.get();
                                if (view != null) {
                                    view.setText(((GallaryA)host).targetFolder);
                                }
                            }
                            if (((GallaryA)host).targetFolder.equals(((GallaryA)host).rootFolder)) {
                                ((GallaryA)host).reloadFolderList(1);
                            } else if (!((GallaryA)host).statsRunning) {
                                ((GallaryA)host).reloadCurrentFolder();
                            }
                        } else {
                            ((GallaryA)host).reloadCurrentFolder();
                        }
                        ((GallaryA)host).showToast("");
                    } catch (Exception e) {
                    }
                    // A single video-only extraction announces selectedNames[0], its output path,
                    // to the media scanner, and then videoOnly is reset.
                    if (((GallaryA)host).videoOnly && ((GallaryA)host).selectedNames.size() == 1) {
                        try {
                            File file = new File((String) ((GallaryA)host).selectedNames.get(0));
                            if (file.exists()) {
                                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                intent.setData(Uri.fromFile(file));
                                ((GallaryA)host).sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                        }
                        ((GallaryA)host).videoOnly = false;
                    }
                }
                break;
            case 1:
                super.onPostExecute(result);
                try{
                    ProgressBar bar = ((GallaryA)host).progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(0);
                    }
                }catch(Exception e){}

                // The path label shows exportFolder, where the joined output was written.
                try {
                    if (((GallaryA)host).pathTextRef != null) {
                        TextView view = ((GallaryA)host).pathTextRef.get();
                        if (view != null) {
                            view.setText(((GallaryA)host).exportFolder);
                        }
                    }
                }catch(Exception e){

                }

                // processing and selectionActive are cleared. reloadFolderList gets 2 here, where
                // the other results pass 1.
                try {
                    ((GallaryA)host).processing = false;
                    ((GallaryA)host).selectionActive = false;
                    if (((GallaryA)host).exportFolder.equals(((GallaryA)host).rootFolder)) {
                        ((GallaryA)host).reloadFolderList(2);
                    } else if (!((GallaryA)host).statsRunning) {
                        ((GallaryA)host).reloadCurrentFolder();
                    }
                    // An out-of-memory join shows its own toast; otherwise an empty toast text is
                    // passed.
                    if (((GallaryA)host).outOfMemory) {
                        ((GallaryA)host).showToast(((GallaryA)host).getString(R.string.outofmemory));
                    } else {
                        ((GallaryA)host).showToast("");
                    }
                    if (((GallaryA)host).menuRef!=null&&((GallaryA)host).menuRef.get()!=null) {
                        ((GallaryA)host).menuRef.get().setGroupVisible(0, true);
                        ((GallaryA)host).menuRef.get().findItem(R.id.preCheckAll).setVisible(false);
                    }
                } catch (Exception e) {

                }
                break;
            case 2:
                super.onPostExecute(result);
                try{
                    ProgressBar bar = ((GallaryA)host).progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(0);
                    }
                }catch(Exception e){}
                // mergeRunning marks a gallery mux. The output is announced to the scanner first,
                // and errorMessage then decides success.
                if(((GallaryA)host).mergeRunning){
                    try {
                        File file=new File(((GallaryA)host).outputFile);
                        if (file.exists()) {
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(Uri.fromFile(file));
                            ((GallaryA)host).sendBroadcast(intent);
                        }
                    }catch(Exception error){}
                    boolean failed = false;
                    try {
                        ((GallaryA) host).mergeRunning = false;
                        ((GallaryA) host).selectionActive = false;

                        if (((GallaryA) host).doneLabel.equals(((GallaryA) host).rootFolder)) {
                            ((GallaryA) host).reloadFolderList(1);
                        } else if (!((GallaryA) host).statsRunning) {
                            ((GallaryA) host).reloadCurrentFolder();
                        }
                        if (((GallaryA) host).errorMessage.isEmpty()) {
                            if (((GallaryA) host).pathTextRef != null) {
                                TextView view = ((GallaryA) host).pathTextRef.get();
                                if (view != null) {
                                    view.setText(((GallaryA) host).doneLabel);
                                }
                            }
                        } else {
                            failed = true;
                        }
                    } catch (Exception e) {

                    }
                    // On failure, with mergeOk set and an error other than the track-add text, the
                    // label shows doneLabel with the error in brackets; otherwise it shows the
                    // eroj1 string. Both labels switch to white text on a fixed blue.
                    if (failed) {
                        try {
                            if (((GallaryA) host).pathTextRef != null) {
                                TextView view = ((GallaryA) host).pathTextRef.get();
                                if (view != null) {
                                    if (((GallaryA) host).mergeOk && !((GallaryA) host).errorMessage.toLowerCase().contains("failed to add the track to")) {
                                        view.setText(((GallaryA) host).doneLabel + " [" + ((GallaryA)host).errorMessage + "]");
                                    } else {
                                        view.setText(((GallaryA)host).getString(R.string.eroj1));
                                    }
                                    view.setBackgroundColor(Color.parseColor("#03A9F4"));
                                    view.setTextColor(Color.parseColor("#FFFFFF"));
                                }
                            }
                            if (((GallaryA) host).statusTextRef != null) {
                                TextView view = ((GallaryA) host).statusTextRef.get();
                                if (view != null) {
                                    view.setBackgroundColor(Color.parseColor("#03A9F4"));
                                    view.setTextColor(Color.parseColor("#FFFFFF"));
                                }
                            }
                        }
                        catch(Exception e){

                        }

                        // The failed output is deleted, and mergeOk and errorMessage are reset for
                        // the next run.
                        try {
                            try {
                                File file = new File(((GallaryA) host).outputFile);
                                if (file.exists() && !file.isDirectory()) {
                                    file.delete();
                                }
                            } catch (Exception e) {
                            }
                            ((GallaryA) host).mergeOk = true;
                            ((GallaryA) host).errorMessage = "";
                        } catch (Exception e) {

                        }
                    }
                }

                if (((GallaryA)host).loadingBarRef!=null&&((GallaryA)host).loadingBarRef.get()!=null) {
                    ((GallaryA)host).loadingBarRef.get().setVisibility(View.GONE);
                    if (((GallaryA)host).menuRef!=null&&((GallaryA)host).menuRef.get()!=null) {
                        ((GallaryA)host).menuRef.get().setGroupVisible(0, true);
                        ((GallaryA)host).menuRef.get().findItem(R.id.preCheckAll).setVisible(false);
                    }
                    ((GallaryA)host).mainHandler.removeCallbacksAndMessages(null);

                }
                break;
            case 3:
                super.onPostExecute(result);
                try{
                    ProgressBar bar = ((GallaryA)host).progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(0);
                    }
                }catch(Exception e){}
                // The status line is built from string resources, the file and folder counts, and
                // formatSize(totalSize).
                String formattedSize=MainActivity.formatSize(((GallaryA)host).totalSize);
                if (((GallaryA)host).statusTextRef != null) {
                    TextView view = ((GallaryA)host).statusTextRef.get();
                    if (view != null) {
                        view.setText(((GallaryA)host).getString(R.string.contain)+" "+((GallaryA)host).fileCount+" "+((GallaryA)host).getString(R.string.files)+", " +((GallaryA)host).folderCount+" "+((GallaryA)host).getString(R.string.folders)+"; "+((GallaryA)host).getString(R.string.Mmode20)+": "+formattedSize);
                    }
                }
                ((GallaryA)host).statsRunning = false;
                break;
            case 4:
                super.onPostExecute(result);
                ((GallaryA)host).transferMode = -1;
                try{
                    ProgressBar bar = ((GallaryA)host).progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(0);
                    }
                }catch(Exception e){}
                // transferMode was set to -1 just above, so no mode is active. The refresh runs
                // only if a copy or move flag was still set, and both flags are cleared before it.
                if(((GallaryA)host).copyEnabled||((GallaryA)host).moveEnabled){
                    ((GallaryA)host).copyEnabled = false;
                    ((GallaryA)host).moveEnabled = false;
                    try {
                        if (((GallaryA)host).destFolder.equals(((GallaryA)host).rootFolder)) {
                            ((GallaryA) host).reloadFolderList(1);
                        }
                        else if(!((GallaryA)host).statsRunning){
                            ((GallaryA)host).reloadCurrentFolder();
                        }
                        ((GallaryA)host).showToast(((GallaryA)host).errorMessage);
                        if (((GallaryA) host).pathTextRef != null) {
                            TextView view = ((GallaryA) host).pathTextRef.get();
                            if (view != null) {
                                // A non-empty errorMessage is shown in brackets after destFolder.
                                if (!((GallaryA) host).errorMessage.isEmpty()) {
                                    view.setText(((GallaryA) host).destFolder + " [" + ((GallaryA) host).errorMessage + "]");
                                } else {
                                    view.setText(((GallaryA) host).destFolder);
                                }
                            }
                        }
                    }catch(Exception e){

                    }
                }
                if (((GallaryA)host).menuRef!=null&&((GallaryA)host).menuRef.get()!=null) {
                    ((GallaryA)host).menuRef.get().setGroupVisible(0, true);
                    ((GallaryA)host).menuRef.get().findItem(R.id.preCheckAll).setVisible(false);
                }
                break;
            default:
                super.onPostExecute(result);
                try {

                    // The file's presence is the only success test for a download, so a partial
                    // file left by a cancel is still recorded as downloaded; a read error
                    // deletes it.
                    String fullPath= ((DownloadPreview)host).saveDirectory+((DownloadPreview)host).fileName;
                    File file = new File(fullPath);
                    if (file.exists()&&!file.isDirectory()){
                        // getFileType receives the lower-cased full file name, not just its
                        // extension.
                        String extension=((DownloadPreview)host).fileName.toLowerCase();
                        int videoType=MainActivity.getFileType(extension);
                        long modTime=file.lastModified();
                        long totalBytes=file.length();
                        // The date is stored as text in the yyyy MMM dd h:mm a pattern of the
                        // device locale.
                        String modTimeStr=new SimpleDateFormat("yyyy MMM dd h:mm a", Locale.getDefault()).format(modTime);
                        DownloadPreview.saveVideoEntry((DownloadPreview) host, ((DownloadPreview) host).fileName, fullPath, modTimeStr, totalBytes, videoType,((DownloadPreview)host).mediaUrl);
                        if(MainActivity.isVideoFile(extension)){
                            try {
                                // Notify system about the new file
                                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                intent.setData(Uri.fromFile(file)); // Uri of the downloaded file
                                ((DownloadPreview) host).sendBroadcast(intent); // Broadcast to refresh the media store
                            } catch (Exception e) {
                            }
                        }
                        // The same VideoFolder and sortedby writes as after a file download, plus
                        // a downloaded flag in SORTLIST.
                        SharedPreferences preferencesG = ((DownloadPreview) host).getSharedPreferences("ads", 0);
                        SharedPreferences.Editor prefsEditorG = preferencesG.edit();
                        prefsEditorG.putString("VideoFolder", "");
                        prefsEditorG.commit();
                        SharedPreferences preferencesH = ((DownloadPreview) host).getSharedPreferences("SORTLIST", 0);
                        SharedPreferences.Editor prefsEditorH = preferencesH.edit();
                        prefsEditorH.putString("sortedby", "DateDe");
                        prefsEditorH.putBoolean("downloaded", true);
                        prefsEditorH.commit();

                        // The banner shows the full saved path.
                        try {
                            if (((DownloadPreview)host).bannerRef != null) {
                                TextView view = ((DownloadPreview)host).bannerRef.get();
                                if (view != null) {
                                    view.setText(fullPath);
                                    view.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        catch(Exception e){

                        }
                    }
                    else {
                        // With no file at the target, only the error toast is shown and nothing is
                        // recorded.
                        MainActivity.showToast(((DownloadPreview) host).baseContext,((DownloadPreview) host).getString(R.string.errr));
                    }

                    try{
                        ProgressBar bar = ((DownloadPreview)host).controllerRef.get();
                        if (bar != null) {
                            bar.setVisibility(View.GONE);
                            bar.setProgress(0);
                        }
                    }catch(Exception e){}

                    // The download popup is dismissed and the caption item hidden whatever the
                    // outcome.
                    if(((DownloadPreview)host).deletePopupRef != null && ((DownloadPreview)host).deletePopupRef.get() != null) {
                        ((DownloadPreview)host).deletePopupRef.get().dismiss();
                    }

                    if(((DownloadPreview)host).captionItem != null && ((DownloadPreview)host).captionItem.get() != null) {
                        ((DownloadPreview)host).captionItem.get().setVisible(false);
                    }

                }catch(Exception e){}

                ((DownloadPreview)host).isDownloading = false;
                // Unless requiresInternet is set, the preview activity closes after the download.
                if(!((DownloadPreview)host).requiresInternet){
                    ((DownloadPreview)host).finish();
                }
                break;
        }
    }


    /**
     * UI-thread progress for host tasks. Modes 0 and 1 set the gallery bar, modes 2 to 4 show
     * nothing, and the default drives the preview bar and caption.
     */
    public final void updateProgress(Integer... progress) {
        switch (mode) {
            case 0:
                super.onProgressUpdate(progress);
                try{
                    ProgressBar bar = ((GallaryA)host).progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(progress[0]);
                    }
                }catch(Exception e){}
                break;
            case 1:
                super.onProgressUpdate(progress);
                try{
                    ProgressBar bar = ((GallaryA)host).progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(progress[0]);
                    }
                }catch(Exception e){}
                break;
            case 2:
                super.onProgressUpdate(progress);
                break;
            case 3:
                super.onProgressUpdate(progress);
                break;
            case 4:
                super.onProgressUpdate(progress);
                break;
            default:
                super.onProgressUpdate(progress);
                try{
                    ProgressBar bar = ((DownloadPreview)host).controllerRef.get();
                    if (bar != null) {
                        bar.setProgress(progress[0]);
                    }
                }catch(Exception e){}

                try {
                    if (((DownloadPreview) host).deletePopupRef != null && ((DownloadPreview) host).deletePopupRef.get() != null
                            && ((DownloadPreview) host).deletePopupRef.get().isShowing() && ((DownloadPreview) host).captionViewRef != null) {
                        TextView view = ((DownloadPreview) host).captionViewRef.get();
                        if (view != null) {
                            // The caption shows downloaded/total while below a known total, only
                            // the downloaded amount when the total is unknown or reached, and
                            // nothing before the first byte. Example: 2 of 10 units reads Download
                            // [2/10] in formatSize's units.
                            view.setText(((DownloadPreview) host).getString(R.string.download)
                                    +(((((DownloadPreview)host).downloadedBytes<((DownloadPreview)host).totalBytes)&&(((DownloadPreview)host).totalBytes>0))?(" ["+MainActivity.formatSize(((DownloadPreview)host).downloadedBytes)+"/"+MainActivity.formatSize(((DownloadPreview)host).totalBytes)+"]")
                                    :((((DownloadPreview)host).downloadedBytes>0))?" ["+MainActivity.formatSize(((DownloadPreview)host).downloadedBytes)+"]":""));
                        }
                    }
                } catch (Exception e) {

                }
                break;
        }
    }


    /**
     * Background step for host tasks. Each gallery case reads its selection state from GallaryA
     * fields; the default runs downloadMedia for the preview.
     */
    public final void runInBackground(String[] strings) {
        switch (mode){
            case 0: {
                int j;
                try {
                    // The first pass walks fileItems from the end, turning each active entry that
                    // has a media track into an input path and an output path. Each active entry
                    // is deactivated once it has been visited.
                    j = ((GallaryA)host).fileItems.size() - 1;
                } catch (Exception e2) {
                    return;
                }
                for (; j >= 0; j--) {
                    try {

                        PageEntry fileLine = ((GallaryA)host).fileItems.get(j);
                        String fileName = fileLine.name;
                        if (fileLine.active) {
                            String filePath = fileLine.token;
                            boolean isVideo = (GallaryA.hasTrackWithMime(filePath, "mime=video") || GallaryA.hasTrackWithMime(filePath, "mime=audio/mp4") || GallaryA.hasTrackWithMime(filePath, "mime=audio"));
                            if (isVideo) {
                                // Output name: a VideoOnly_ prefix in video-only mode. Otherwise
                                // x.mp4 becomes x.mp3, a name not ending in .mp3 gets .mp3
                                // appended (clip.mkv gives clip.mkv.mp3), and an .mp3 becomes
                                // Converted_x.mp3. replace changes every ".mp4" in the name.
                                String tmpTarget = (((GallaryA)host).videoOnly) ? "VideoOnly_" + fileName : (fileName.endsWith(".mp4")) ? fileName.replace(".mp4", ".mp3") : !fileName.endsWith(".mp3") ? fileName + ".mp3" : "Converted_" + fileName;
                                String tmpDestx = ((GallaryA)host).targetFolder + tmpTarget;
                                File tmpFile = new File(tmpDestx);
                                // A taken name gets a 1_ prefix. If that is taken too, the first
                                // name is used again.
                                if (!tmpFile.exists()) {
                                    ((GallaryA)host).selectedIndexes.add(filePath);
                                    ((GallaryA)host).selectedNames.add(tmpDestx);
                                } else {
                                    ((GallaryA)host).selectedIndexes.add(filePath);
                                    String tmpDestx2 = ((GallaryA)host).targetFolder + "1" + "_" + tmpTarget;
                                    boolean fileExists = new File(tmpDestx2).exists();
                                    if (!fileExists) {
                                        ((GallaryA)host).selectedNames.add(tmpDestx2);
                                    }
                                    else{
                                        ((GallaryA)host).selectedNames.add(tmpDestx);
                                    }
                                }
                            }
                            fileLine.active=false;
                        }
                        // Clearing running stops the scan early, leaving any later entries still
                        // marked active.
                        if (((GallaryA)host).running) {
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                    }
                }

                int audioList_size;
                boolean audioformat;
                int doneCount;
                try {
                    audioList_size = ((GallaryA)host).selectedIndexes.size() - 1;
                    // when set, only the video tracks are kept, otherwise only the audio tracks
                    audioformat = ((GallaryA)host).videoOnly;
                    doneCount = 0;
                } catch (Exception e2) {
                    return;
                }

                // The second pass goes backwards through the pairs. doneCount counts attempts, so
                // a file that fails still advances progress.
                for (int h = audioList_size; h >= 0; h--) {
                    doneCount++;
                    String audioPath;
                    String tmpDest;
                    try {
                        audioPath = (String) ((GallaryA)host).selectedIndexes.get(h);
                        tmpDest = (String) ((GallaryA)host).selectedNames.get(h);
                    } catch (Exception e2) {
                        return;
                    }
                    MediaExtractor extractor = null;
                    MediaMuxer muxer = null;
                    HashMap<Integer, Integer> indexHashMap = null;
                    ByteBuffer buf = null;
                    MediaCodec.BufferInfo bufferInfo = null;
                    boolean prepared;
                    try {

                        extractor = new MediaExtractor();
                        extractor.setDataSource(audioPath);

                        int extractorTrackCount = extractor.getTrackCount();

                        // Format 0 is MUXER_OUTPUT_MPEG_4, so even audio-only output is an MP4
                        // container under the chosen name.
                        muxer = new MediaMuxer(tmpDest, 0);

                        indexHashMap = new HashMap<Integer, Integer>(extractorTrackCount);

                        int defInputSize = -1;
                        for (int i = 0; i < extractorTrackCount; i++) {

                            MediaFormat format = extractor.getTrackFormat(i);
                            String mime = format.getString(MediaFormat.KEY_MIME);

                            // Audio tracks are kept when audioformat is false and video tracks
                            // when it is true. Each kept track's source index maps to its muxer
                            // index in indexHashMap.
                            boolean selectCurrentFrame = mime != null
                                    && (mime.startsWith("audio/") && !audioformat || mime.startsWith("video/") && audioformat);

                            if (selectCurrentFrame) {

                                extractor.selectTrack(i);
                                int dstIndex = muxer.addTrack(format);
                                indexHashMap.put(i, dstIndex);

                                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                                    int newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                                    defInputSize = Math.max(newSize, defInputSize);
                                }
                            }
                            if(!((GallaryA)host).running){
                                break;
                            }
                        }

                        // The rotation metadata is passed to the muxer as its orientation hint. A
                        // missing value sets no hint.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(audioPath);

                        String r = retriever.extractMetadata(
                                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

                        if (r != null) {
                            int rotation = Integer.parseInt(r);
                            if (rotation >= 0)
                                muxer.setOrientationHint(rotation);
                        }

                        // One 720 KiB buffer is reused for every sample of this file.
                        buf = ByteBuffer.allocate(720 * 1024);
                        bufferInfo = new MediaCodec.BufferInfo();

                        muxer.start();
                        prepared = true;
                    }catch(Exception error){
                        prepared = false;
                    }

                    if (prepared) {
                        // Samples arrive interleaved across the selected tracks, and
                        // getSampleTrackIndex routes each one to its muxer track. The loop ends at
                        // end of stream, on a read error, or when running is cleared.
                        while (true) {
                            try {
                                bufferInfo.offset = 0;
                                bufferInfo.size = extractor.readSampleData(buf, 0 );

                                if (bufferInfo.size < 0) {
                                    bufferInfo.size = 0;

                                    try {

                                        muxer.stop();
                                        muxer.release();
                                    } catch (Exception error) {
                                    }
                                    break;
                                }
                                bufferInfo.presentationTimeUs = extractor.getSampleTime();
                            } catch (Exception e3) {
                                break;
                            }
                            try {
                                bufferInfo.flags = extractor.getSampleFlags();
                                int sampleTrackIndex = extractor.getSampleTrackIndex();
                                muxer.writeSampleData(indexHashMap.get(sampleTrackIndex), buf, bufferInfo);
                                extractor.advance();
                            } catch (Exception e3) {
                            }

                            if(!((GallaryA)host).running){
                                try {
                                    muxer.stop();
                                    muxer.release();
                                } catch (Exception error) {
                                }
                                break;
                            }
                        }
                    }

                    // A cancel returns without publishing progress for this file.
                    if (((GallaryA)host).running) {
                    } else {
                        return;
                    }
                    try{
                        // Example: 4 files publish 25, 50, 75 and 100 in turn.
                        publishProgress(new Integer[]{doneCount * 100 / (audioList_size + 1)});
                    }catch(Exception e2){}
                }
                break;
            }
            case 1: {
                int selectedQty;
                String extension;
                RandomAccessFile fileOutputStream;
                try {
                    // Collects the active entries whose files exist and deactivates each active
                    // entry. Clearing processing stops the scan.
                    for (int i2 = ((GallaryA)host).fileItems.size() - 1; i2 >= 0; i2--) {
                        PageEntry fileLine = ((GallaryA)host).fileItems.get(i2);
                        if (fileLine.active) {
                            String fileName=fileLine.token;
                            if(new File(fileName).exists()){
                                ((GallaryA)host).selectedIndexes.add(fileName);
                            }
                            fileLine.active=false;
                        }
                        if (!((GallaryA)host).processing) {
                            break;
                        }
                    }
                    // With no existing file selected, the job ends without creating an output.
                    selectedQty = ((GallaryA)host).selectedIndexes.size();
                    if (selectedQty <= 0) {
                        return;
                    }
                    ((GallaryA)host).selectedIndexes.sort(new FileSortComparator(8, 0));
                    ((GallaryA)host).selectedIndexes.sort(new FileSortComparator(13, 0));
                    // After the two sorts, the last path names the first output: its extension is
                    // kept and the name becomes exportFolder plus a yyyyMMddhhmmss stamp. A path
                    // with no dot is used itself as the output.
                    String sortedName = (String) ((GallaryA)host).selectedIndexes.get(selectedQty - 1);
                    String outputPath  = sortedName;
                    int extNIndex = sortedName.lastIndexOf(".");
                    extension = "";
                    if (extNIndex > -1) {
                        extension = sortedName.substring(extNIndex);
                        String now = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis());
                        outputPath = ((GallaryA)host).exportFolder + now + extension;
                    }
                    fileOutputStream = new RandomAccessFile(outputPath, "rw");
                } catch (Exception e2) {
                    return;
                }
                int i3 = 0;
                int doneCount = 0;
                while (i3 < selectedQty) {
                    try {
                        String currentLink = (String) ((GallaryA)host).selectedIndexes.get(i3);
                        // Example: inputs a.ts, b.ts, c.m4s in that order write a.ts and b.ts into
                        // one stamped .ts output and c.m4s into a new stamped .m4s output. A path
                        // with no dot throws here, which ends the loop.
                        String linkExt = currentLink.substring(currentLink.lastIndexOf("."));
                        // A path whose extension differs from the current output closes that
                        // output and opens a new timestamped one. That path is then copied into
                        // the new output like any other.
                        if (!linkExt.equals(extension)) {
                            // a new extension starts a new output file
                            try {
                                fileOutputStream.close();
                            } catch (Exception e5) {
                            }
                            if(!((GallaryA)host).selectedIndexes.isEmpty()){
                                String now = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis());
                                String outputPathC = ((GallaryA)host).exportFolder + now + linkExt;
                                fileOutputStream = new RandomAccessFile(outputPathC, "rw");
                                extension = linkExt;
                            }
                        }
                        {
                            File file = new File(currentLink);
                            if (!file.exists()) {
                                // A file that has vanished since the scan ends the whole join, not
                                // just this file.
                                break;
                            }
                            byte[] buffer = new byte[256 * 1024];
                            try {
                                // Each file is collected in memory before one write. An
                                // OutOfMemoryError sets outOfMemory and skips writing that file,
                                // and the loop goes on.
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                InputStream fis = new FileInputStream(file);
                                while (true) {
                                    int read = fis.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    byte[] chunk;
                                    try {
                                        chunk = Arrays.copyOf(buffer, read);
                                    }
                                    catch(Exception e1){
                                        break;
                                    }
                                    try {
                                        byteArrayOutputStream.write(chunk, 0, chunk.length);
                                    } catch (OutOfMemoryError e2) {

                                        ((GallaryA)host).outOfMemory=true;
                                        byteArrayOutputStream = null;
                                        break;
                                    }
                                }
                                if (byteArrayOutputStream != null) {
                                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                                    byteArrayOutputStream.close();
                                }
                                fis.close();
                            } catch (Exception e6) {
                            }
                            try {
                                Arrays.fill(buffer, (byte) 0);
                            } catch (Exception e8) {
                            }
                        }
                        doneCount++;
                    } catch (Exception e) {
                        break;
                    }
                    try{
                        // Progress counts processed paths.
                        publishProgress(new Integer[]{(doneCount * 100) / selectedQty});
                    }catch(Exception e){}
                    // Clearing processing stops the join after the current file.
                    if (((GallaryA)host).processing) {
                        i3++;
                    }else{
                        break;
                    }
                }
                try {
                    fileOutputStream.close();

                }catch(Exception e2){}
                break;
            }
            case 2: {
                MediaExtractor secondExtractor;
                MediaExtractor firstExtractor;
                MediaFormat secondFormat;
                MediaFormat firstFormat;
                try {
                    // strings[0] and strings[1] are the two inputs. The second input's track is
                    // added first, so it becomes output track 0.
                    String firstPath = strings[0];
                    String secondPath = strings[1];
                    // The output file is created first. When errorMessage is set afterwards,
                    // showResult deletes it.
                    new File(((GallaryA) host).outputFile).createNewFile();
                    secondExtractor = new MediaExtractor();
                    secondExtractor.setDataSource(secondPath);
                    firstExtractor = new MediaExtractor();
                    firstExtractor.setDataSource(firstPath);
                    secondExtractor.selectTrack(0);
                    secondFormat = secondExtractor.getTrackFormat(0);
                    firstExtractor.selectTrack(0);
                    firstFormat = firstExtractor.getTrackFormat(0);
                } catch (Exception e) {
                    ((GallaryA) host).errorMessage = e.toString();
                    return;
                }
                try {
                    // A second-input format whose description contains the tested text clears
                    // mergeOk, which changes the error wording in showResult.
                    if (secondFormat.toString().contains("mime=application/o")) {
                        ((GallaryA) host).mergeOk = false;
                    }
                } catch (Exception e) {
                }
                try {
                    MediaMuxer muxer = new MediaMuxer(((GallaryA) host).outputFile, 0);
                    int secondTrack = muxer.addTrack(secondFormat);
                    int firstTrack = muxer.addTrack(firstFormat);
                    muxer.start();
                    ByteBuffer secondBuffer = ByteBuffer.allocate(1024 * 1024);
                    ByteBuffer firstBuffer = ByteBuffer.allocate(1024 * 1024);
                    MediaCodec.BufferInfo secondInfo = new MediaCodec.BufferInfo();
                    MediaCodec.BufferInfo firstInfo = new MediaCodec.BufferInfo();
                    secondExtractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    boolean secondDone = false;
                    // Each input's whole track is copied in turn, second input first, with its own
                    // 1 MiB buffer.
                    while (!secondDone) {
                        secondInfo.offset = 0;
                        secondInfo.size = secondExtractor.readSampleData(secondBuffer, 0);
                        if (secondInfo.size < 0) {
                            secondInfo.size = 0;
                            secondDone = true;
                        } else {
                            secondInfo.presentationTimeUs = secondExtractor.getSampleTime();
                            secondInfo.flags = secondExtractor.getSampleFlags();
                            muxer.writeSampleData(secondTrack, secondBuffer, secondInfo);
                            secondExtractor.advance();
                        }
                    }
                    firstExtractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    boolean firstDone = false;
                    while (!firstDone) {
                        firstInfo.offset = 0;
                        firstInfo.size = firstExtractor.readSampleData(firstBuffer, 0);
                        if (firstInfo.size < 0) {
                            firstInfo.size = 0;
                            firstDone = true;
                        } else {
                            firstInfo.presentationTimeUs = firstExtractor.getSampleTime();
                            firstInfo.flags = firstExtractor.getSampleFlags();
                            muxer.writeSampleData(firstTrack, firstBuffer, firstInfo);
                            firstExtractor.advance();
                        }
                    }
                    muxer.stop();
                    muxer.release();
                    secondExtractor.release();
                    firstExtractor.release();
                } catch (Exception e) {
                    ((GallaryA) host).errorMessage = e.toString();
                }
                break;
            }
            case 3:
                // With an active selection holding files or folders, stats are computed for each
                // active entry; otherwise for searchKeyword alone. searchKeyword is overwritten
                // with each selected path, so after the loop it holds the last one.
                if(((GallaryA)host).selectionActive&&(((GallaryA)host).selectedCount>0 || ((GallaryA)host).selectedFolders>0)) {
                    int listSize = ((GallaryA)host).fileItems.size();
                    for (int i = 0; i < listSize; i++) {
                        try {
                            PageEntry fileLine = ((GallaryA)host).fileItems.get(i);
                            if (!fileLine.active) {
                            } else {
                                ((GallaryA)host).searchKeyword = fileLine.token;
                                File k = new File(((GallaryA)host).searchKeyword);
                                if (k.exists()) {
                                    ((GallaryA)host).computeFolderStats(k);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                else{
                    File j = new File(((GallaryA)host).searchKeyword);
                    if (j.exists()) {
                        ((GallaryA)host).computeFolderStats(j);
                    }
                }
                break;
            case 4: {
                String[] temp;
                int qs;
                try {
                    // selectedPaths holds one source per line. It is replaced with an empty
                    // builder at once, so the list is used up even if the job stops early.
                    temp = ((GallaryA) host).selectedPaths.toString().split("\n");
                    qs = temp.length;
                    ((GallaryA) host).selectedPaths = new StringBuilder();
                    ((GallaryA) host).transferOk = false;
                    // Outside useDocTarget, the job needs a targetDoc with a URI and returns
                    // without transferring anything otherwise.
                    if (!((GallaryA) host).useDocTarget) {
                        if (((GallaryA) host).targetDoc == null || ((GallaryA) host).targetDoc.getUri() == null) {
                            return;
                        }
                    }
                } catch (Exception e) {
                    return;
                }

                for (int z = 0; z < qs; z++) {
                    try {
                        // A cleared copy or move flag cancels the rest of the batch.
                        if (((GallaryA) host).transferMode == 1 && !((GallaryA) host).copyEnabled) {
                            break;
                        }
                        if (((GallaryA) host).transferMode == 2 && !((GallaryA) host).moveEnabled) {
                            break;
                        }
                        String source = temp[z];
                        File sourceFile = new File(source);
                        if (!sourceFile.exists()) {
                            continue;
                        }
                        // newName is the text after the last slash, so a path ending in a slash
                        // gives an empty name.
                        int cutPosition = source.lastIndexOf("/") + 1;
                        if (cutPosition > source.length()) {
                            continue;
                        }
                        String newName = source.substring(cutPosition);
                        String destination = ((GallaryA) host).destFolder + newName;
                        File destinationFile = new File(destination);
                        // A name clash gets one Copied_ prefix. If Copied_<name> also exists, it
                        // is used as is.
                        if (destinationFile.exists()) {
                            newName = "Copied_" + newName;
                            destination = ((GallaryA) host).destFolder + newName;
                            destinationFile = new File(destination);
                        }
                        Uri sourceUri = Uri.fromFile(sourceFile);
                        Uri destinationUri = Uri.fromFile(destinationFile);
                        // isVideo covers audio and video alike; only such files are sent to the
                        // media scanner.
                        boolean isVideo = (MainActivity.isAudioFile(source) || MainActivity.isVideoFile(source));
                        // With useDocTarget set, plain file paths are used: a copy goes through
                        // copyFileOrFolder, and a move tries renameTo first.
                        if (((GallaryA) host).useDocTarget) {
                            if (((GallaryA) host).transferMode == 1) {

                                ((GallaryA) host).transferOk = ((GallaryA) host).copyFileOrFolder(sourceFile, destinationFile);
                                if (((GallaryA) host).transferOk) {
                                    if (destinationFile.exists()) {
                                        if (!destinationFile.isDirectory() && isVideo) {
                                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                            intent.setData(destinationUri); // Set the Uri of the file
                                            ((GallaryA) host).sendBroadcast(intent); // Broadcast to refresh

                                        }
                                    }
                                }
                            } else if (((GallaryA) host).transferMode == 2) {
                                ((GallaryA) host).transferOk = sourceFile.renameTo(destinationFile);
                                // After a rename, both the old and the new path are announced to
                                // the scanner.
                                if (((GallaryA) host).transferOk) {
                                    if (isVideo) {
                                        try {
                                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                            intent.setData(sourceUri); // Set the Uri of the file
                                            ((GallaryA) host).sendBroadcast(intent); // Broadcast to refresh
                                        } catch (Exception e) {
                                        }
                                        try {
                                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                            intent.setData(destinationUri); // Set the Uri of the file
                                            ((GallaryA) host).sendBroadcast(intent); // Broadcast to refresh
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    ((GallaryA) host).transferOk = ((GallaryA) host).copyFileOrFolder(sourceFile, destinationFile);
                                    // When the rename fails, the move falls back to a copy. The
                                    // source is then removed through docRoot.findFile(newName)
                                    // rather than by its path.
                                    if (((GallaryA) host).transferOk) {
                                        if (destinationFile.exists()) {
                                            if (!destinationFile.isDirectory() && isVideo) {
                                                try {
                                                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                                    intent.setData(destinationUri); // Set the Uri of the file
                                                    ((GallaryA) host).sendBroadcast(intent); // Broadcast to refresh
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                        try {
                                            if (((GallaryA) host).docRoot != null) {
                                                DocFile docFile = ((GallaryA) host).docRoot.findFile(newName);
                                                if (docFile != null) {
                                                    docFile.delete();
                                                    // Deleting a .pdf this way also clears the temp
                                                    // folder unless adShown is set.
                                                    if (newName.toLowerCase().endsWith(".pdf")) {
                                                        if (!((GallaryA) host).adShown) {
                                                            ((GallaryA) host).clearTempFolder();
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        } else {
                            // Document-tree target: non-media files get null URIs so no scan is
                            // sent, and copyFileTree writes into targetDoc under newName.
                            if (isVideo) {

                            } else {
                                destinationUri = null;
                                sourceUri = null;
                            }
                            ((GallaryA) host).transferOk = ((GallaryA) host).copyFileTree(((GallaryA) host).self, sourceFile, ((GallaryA) host).targetDoc, newName);
                            if (((GallaryA) host).transferOk) {
                                // A move then deletes the source file and any entry with the same
                                // name under docRoot.
                                if (((GallaryA) host).transferMode == 2) {
                                    try {
                                        sourceFile.delete();
                                    } catch (Exception e) {
                                    }
                                    try {
                                        if (((GallaryA) host).docRoot != null) {
                                            DocFile docFile = ((GallaryA) host).docRoot.findFile(newName);
                                            if (docFile != null) {
                                                docFile.delete();
                                                if (newName.toLowerCase().endsWith(".pdf")) {
                                                    if (!((GallaryA) host).adShown) {
                                                        ((GallaryA) host).clearTempFolder();
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                    if (sourceUri != null) {
                                        try {
                                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                            intent.setData(sourceUri); // Set the Uri of the file
                                            ((GallaryA) host).sendBroadcast(intent); // Broadcast to refresh
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                if (destinationUri != null) {
                                    try {
                                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                        intent.setData(destinationUri); // Set the Uri of the file
                                        ((GallaryA) host).sendBroadcast(intent); // Broadcast to refresh

                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                    }

                }
                break;
            }
            default:
                // The DownloadPreview job runs through downloadMedia.
                downloadMedia();
        }

    }

}
