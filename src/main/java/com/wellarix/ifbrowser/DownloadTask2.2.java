package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.BaseActivity;
import app.base.DocFile;
import util.FileSortComparator;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * One AsyncTask type runs six jobs chosen by mode; every callback switches on mode and casts host
 * to GallaryA for modes 0 to 4 and to DownloadPreview otherwise, so a mode that does not match the
 * host's type fails with a ClassCastException.
 */
public final class DownloadTask2 extends AsyncTask {

    // 0 = extract tracks, 1 = join files, 2 = mux two tracks, 3 = folder stats, 4 = copy/move, 5 = download
    public int mode;
    public final BaseActivity host;

    public DownloadTask2(GallaryA gallaryA, int mode) {
        // Any mode other than 1 to 4 becomes 0 here, so the download mode 5 can never be reached
        // through a GallaryA host.
        this((BaseActivity) gallaryA, mode == 1 || mode == 2 || mode == 3 || mode == 4 ? mode : 0);
    }

    public DownloadTask2(DownloadPreview downloadPreview) {
        this(downloadPreview, 5);
    }

    /**
     * Mode values 0 to 4 need a GallaryA host, and every other value needs a DownloadPreview host;
     * this constructor does not check that they match.
     */
    public DownloadTask2(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.host = baseActivity;
    }

    /**
     * Downloads mediaUrl to saveDirectory plus fileName, choosing the connection type by scheme:
     * "https" is tested before "http" because every https URL also starts with "http". Every
     * failure is swallowed, so the only sign of failure is a missing file when the post-execute
     * step runs.
     */
    private void downloadMedia(){
           if(((DownloadPreview)host).mediaUrl.startsWith("https")){
               int count;
               HttpsURLConnection connection;
               try {
                   String fullPath=((DownloadPreview)host).saveDirectory+((DownloadPreview)host).fileName;
                   URL url = new URL(((DownloadPreview)host).mediaUrl);
                   connection = (HttpsURLConnection) url.openConnection();

                   // These headers are only added when the preview flagged adDisplayFailed; normal
                   // runs rely on the connection defaults.
                   if(((DownloadPreview)host).adDisplayFailed){
                       try{
                           connection.setRequestMethod("GET");
                           connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
                       }
                       catch(Exception e){
                       }
                   }
                   // A URL counts as a TikTok video only when it contains "tiktok" together with
                   // either "video_mp4" or "play"; such requests get a fixed Referer instead of
                   // the computed one.
                   boolean isTikTokVideo=(((DownloadPreview)host).mediaUrl.contains("tiktok")) && (((DownloadPreview)host).mediaUrl.contains("video_mp4") || ((DownloadPreview)host).mediaUrl.contains("play"));
                   try {
                        if(isTikTokVideo){
                            connection.setRequestProperty("Referer", "https://www.tiktok.com/");
                        }
                        else{
                            connection.setRequestProperty("Referer", MainActivity.getReferer(((DownloadPreview)host).mediaUrl));
                        }

                        // WebView cookies for the media URL come first; only when none exist are
                        // cookies for spareText2 tried, and only if spareText2 starts with "htt".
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
                                if (temp.startsWith("htt")) {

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
                   // spareText1 overrides the default mobile Chrome User-Agent when it is
                   // non-empty; a null spareText1 throws, and the exception skips the User-Agent
                   // header entirely.
                   try {

                       if (!((DownloadPreview) host).spareText1.isEmpty()) {
                           connection.setRequestProperty("User-Agent", ((DownloadPreview) host).spareText1);
                       }
                       else {
                           connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36");

                       }
                   }
                   catch(Exception e){}
                   // getResponseCode sends the request, so every header above has to be set before
                   // this line. Any status other than 200 ends the download with no file written,
                   // and the post-execute step then reports an error.
                   if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                       connection.disconnect();
                       return;
                   }
                   ((DownloadPreview)host).totalBytes=connection.getContentLength();
                   InputStream input=connection.getInputStream();
                   FileOutputStream output=new FileOutputStream(fullPath);
                   // A 512 KiB read buffer; the amount returned by each read varies, so
                   // percentages are sampled only at read boundaries.
                   byte[] data=new byte[512*1024];
                   ((DownloadPreview)host).downloadedBytes=0;
                   while ((count=input.read(data))!=-1){
                       output.write(data,0,count);
                       ((DownloadPreview)host).downloadedBytes+=count;
                       try {
                           // With an unknown length the bar is pinned at 100 on every chunk.
                           // Otherwise it is updated only at multiples of 5, for example 2,621,440
                           // of 10,485,760 bytes gives 25, while 26% is skipped.
                           if (((DownloadPreview) host).totalBytes < 0) publishProgress(new Integer[]{100});
                           else {
                               int percentage = (int) ((((DownloadPreview)host).downloadedBytes * 100) / ((DownloadPreview) host).totalBytes);
                               if (percentage % 5 == 0 && percentage > 0) publishProgress(new Integer[]{percentage});
                           }
                       }
                       catch(Exception e){}
                       // Clearing isDownloading on the host stops the loop after the current
                       // chunk, leaving a partial file that the post-execute step still records as
                       // a download.
                       if(!((DownloadPreview)host).isDownloading) break;
                   }
                   // The streams are closed only on the success path; an exception during the read
                   // leaves them open.
                   output.close();
                   input.close();
                   connection.disconnect();
               } catch (Exception e) {
               }
            }
            else if(((DownloadPreview)host).mediaUrl.startsWith("http")){
               int count;
               HttpURLConnection connection;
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
                           connection.setRequestProperty("Referer", MainActivity.getReferer(((DownloadPreview)host).mediaUrl));
                       }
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
               }
            }
            else {
                // This branch handles every other scheme. The connection here is used only to
                // learn the length, and the data is read through a second, separate
                // url.openStream(), which does not carry any of the headers set on connection2.
                String dest = ((DownloadPreview)host).saveDirectory+((DownloadPreview)host).fileName;
                try {
                    URL url = new URL(((DownloadPreview)host).mediaUrl);
                    ((DownloadPreview)host).totalBytes=0;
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
                                    connection2.setRequestProperty("Referer", MainActivity.getReferer(((DownloadPreview)host).mediaUrl));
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
                        connection2.connect();
                        ((DownloadPreview) host).totalBytes = connection2.getContentLength();
                        if (((DownloadPreview) host).totalBytes < 0) publishProgress(new Integer[]{100});
                    }
                    catch (Exception e) {
                    }

                    InputStream in = new BufferedInputStream(url.openStream(),512 * 1024 );
                    FileOutputStream fout = new FileOutputStream(dest);

                    byte[] data = new byte[512 * 1024];
                    ((DownloadPreview)host).downloadedBytes =0;
                    int bytesRead;
                    while ((bytesRead = in.read(data)) != -1) {
                        fout.write(data, 0, bytesRead);
                        ((DownloadPreview)host).downloadedBytes += bytesRead;
                        // Unlike the http branches, an unknown length publishes nothing per chunk;
                        // it is only pinned to 100 once, above.
                        if (((DownloadPreview)host).totalBytes > 0) {
                            try {
                                int progress = (int) ((((DownloadPreview)host).downloadedBytes * 100)/ ((DownloadPreview)host).totalBytes);
                                if (progress % 5 == 0 && progress > 0) publishProgress(new Integer[]{progress});
                            } catch (Exception e) {
                            }
                        }

                        if(!((DownloadPreview)host).isDownloading) break;
                    }

                    fout.flush();
                    fout.close();
                    in.close();

                } catch (Exception e1) {

                }

            }
    }

    /**
     * Runs on the UI thread after doInBackground for each mode. It resets the progress bar, clears
     * the running flags that the background loops poll, and refreshes the folder views.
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
                // removeCallbacksAndMessages(null) is only reached while the loading bar is still
                // referenced, so a collected view leaves the handler's pending work queued.
                if (((GallaryA)host).loadingBarRef!=null&&((GallaryA)host).loadingBarRef.get()!=null) {
                    ((GallaryA)host).loadingBarRef.get().setVisibility(View.GONE);
                    if (((GallaryA)host).menuRef!=null&&((GallaryA)host).menuRef.get()!=null) {
                        ((GallaryA)host).menuRef.get().setGroupVisible(0, true);
                        ((GallaryA)host).menuRef.get().findItem(R.id.preCheckAll).setVisible(false);
                    }
                    ((GallaryA)host).mainHandler.removeCallbacksAndMessages(null);
                }
                // running is cleared here rather than in the background, so the extract loop
                // cannot observe the reset; it only ever sees cancellation made by the UI.
                if (((GallaryA)host).running) {
                    try {
                        ((GallaryA)host).running = false;
                        if (((GallaryA)host).useDocTarget) {
                            if (((GallaryA)host).pathTextRef != null) {
                                TextView view = ((GallaryA)host).pathTextRef.get();
                                if (view != null) {
                                    view.setText(((GallaryA)host).targetFolder);
                                }
                            }
                            // A target equal to rootFolder reloads the folder list instead of the
                            // current folder. When statsRunning is set the reload is skipped, so
                            // the stats task is not disturbed.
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
                    // The media scan only happens for a single video-only result, and only when
                    // the first output name exists on disk.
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

                try {
                    if (((GallaryA)host).pathTextRef != null) {
                        TextView view = ((GallaryA)host).pathTextRef.get();
                        if (view != null) {
                            view.setText(((GallaryA)host).exportFolder);
                        }
                    }
                }catch(Exception e){

                }

                try {
                    ((GallaryA)host).processing = false;
                    ((GallaryA)host).selectionActive = false;
                    // The join output went to exportFolder, so that folder's listing is the one
                    // refreshed.
                    if (((GallaryA)host).exportFolder.equals(((GallaryA)host).rootFolder)) {
                        ((GallaryA)host).reloadFolderList(2);
                    } else if (!((GallaryA)host).statsRunning) {
                        ((GallaryA)host).reloadCurrentFolder();
                    }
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
                // mergeRunning gates all of the result handling, so a merge that was cancelled
                // before this point leaves the output file as it is.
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
                    if (failed) {
                        try {
                            if (((GallaryA) host).pathTextRef != null) {
                                TextView view = ((GallaryA) host).pathTextRef.get();
                                if (view != null) {
                                    // mergeOk was cleared when the second track's format contains
                                    // "mime=application/o", so that case, like an add-track
                                    // failure, shows the generic error string instead of the raw
                                    // message.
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

                        // On any error the partial output is deleted, and mergeOk and errorMessage
                        // are reset so the next merge starts clean.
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
                // totalSize, fileCount and folderCount were zeroed in onPreExecute and filled by
                // computeFolderStats during the background run.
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
                // copyEnabled and moveEnabled are cleared together, whichever one was active. The
                // copy loop polls them to stop early, so clearing them here cannot cancel a run
                // that has already finished.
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
                    // file left by a cancel or a read error is still recorded as downloaded.
                    String fullPath= ((DownloadPreview)host).saveDirectory+((DownloadPreview)host).fileName;
                    File file = new File(fullPath);
                    if (file.exists()&&!file.isDirectory()){
                        String extension=((DownloadPreview)host).fileName.toLowerCase();
                        int videoType=MainActivity.getMediaType(extension);
                        long modTime=file.lastModified();
                        long totalBytes=file.length();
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
                        // Clearing VideoFolder and forcing the sort to descending date with
                        // downloaded=true makes the next gallery listing open with this file at
                        // the top.
                        SharedPreferences preferencesG = ((DownloadPreview) host).getSharedPreferences("ads", 0);
                        SharedPreferences.Editor prefsEditorG = preferencesG.edit();
                        prefsEditorG.putString("VideoFolder", "");
                        prefsEditorG.commit();
                        SharedPreferences preferencesH = ((DownloadPreview) host).getSharedPreferences("SORTLIST", 0);
                        SharedPreferences.Editor prefsEditorH = preferencesH.edit();
                        prefsEditorH.putString("sortedby", "DateDe");
                        prefsEditorH.putBoolean("downloaded", true);
                        prefsEditorH.commit();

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
                        MainActivity.showMessage(((DownloadPreview) host).baseContext,((DownloadPreview) host).getString(R.string.errr));
                    }

                    try{
                        ProgressBar bar = ((DownloadPreview)host).controllerRef.get();
                        if (bar != null) {
                            bar.setVisibility(View.GONE);
                            bar.setProgress(0);
                        }
                    }catch(Exception e){}

                    if(((DownloadPreview)host).deletePopupRef != null && ((DownloadPreview)host).deletePopupRef.get() != null) {
                        ((DownloadPreview)host).deletePopupRef.get().dismiss();
                    }

                    if(((DownloadPreview)host).captionItem != null && ((DownloadPreview)host).captionItem.get() != null) {
                        ((DownloadPreview)host).captionItem.get().setVisible(false);
                    }

                }catch(Exception e){}

                ((DownloadPreview)host).isDownloading = false;
                // The activity closes itself only when requiresInternet is false.
                if(!((DownloadPreview)host).requiresInternet){
                    ((DownloadPreview)host).finish();
                }
                break;
        }
    }

    /**
     * Runs on the UI thread for each publishProgress call. Modes 2 to 4 publish nothing visible,
     * and modes 0, 1 and the download mode expect progress[0] to be a 0 to 100 percentage.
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
                            // Shows downloaded/total while the download is partial and the length
                            // is known; otherwise it shows only the downloaded size, or nothing at
                            // all when zero bytes have been received.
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
     * The background body for each mode. Strings is only read by mode 2, which needs two paths:
     * index 0 is the first file and index 1 the second.
     */
    public final void runInBackground(String[] strings) {
        switch (mode){
            case 0: {
                int j;
                try {
                    j = ((GallaryA)host).fileItems.size() - 1;
                } catch (Exception e2) {
                    return;
                }
                // The list is walked from the end, so selectedIndexes and selectedNames are built
                // in reverse list order; the two must stay in step, index for index.
                for (; j >= 0; j--) {
                    try {

                        PageEntry fileLine = ((GallaryA)host).fileItems.get(j);
                        String fileName = fileLine.name;
                        if (fileLine.active) {
                            String filePath = fileLine.token;
                            // The check only matches "mime=video" or "mime=audio"; the
                            // "mime=audio/mp4" test adds nothing, since "mime=audio" already
                            // covers it.
                            boolean isVideo = (GallaryA.hasTrackWithMime(filePath, "mime=video") || GallaryA.hasTrackWithMime(filePath, "mime=audio/mp4") || GallaryA.hasTrackWithMime(filePath, "mime=audio"));
                            if (isVideo) {
                                // Names by example: video-only mode turns a.mp4 into
                                // VideoOnly_a.mp4; otherwise a.mp4 becomes a.mp3, a.wav becomes
                                // a.wav.mp3, and a.mp3 becomes Converted_a.mp3. replace swaps
                                // every ".mp4" in the name, not only the last one.
                                String tmpTarget = (((GallaryA)host).videoOnly) ? "VideoOnly_" + fileName : (fileName.endsWith(".mp4")) ? fileName.replace(".mp4", ".mp3") : !fileName.endsWith(".mp3") ? fileName + ".mp3" : "Converted_" + fileName;
                                String tmpDestx = ((GallaryA)host).targetFolder + tmpTarget;
                                File tmpFile = new File(tmpDestx);
                                if (!tmpFile.exists()) {
                                    ((GallaryA)host).selectedIndexes.add(filePath);
                                    ((GallaryA)host).selectedNames.add(tmpDestx);
                                } else {
                                    ((GallaryA)host).selectedIndexes.add(filePath);
                                    // On a clash the name gets a "1_" prefix. If that also exists,
                                    // the original name is reused and the muxer overwrites it.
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
                            // Clearing active marks the entry as consumed, so a rerun does not
                            // pick it up again.
                            fileLine.active=false;
                        }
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

                // Paths are read by the same index h from both lists; a size mismatch makes get
                // throw and ends the whole task.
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

                        // Format 0 is MediaMuxer's MPEG-4 output, so the output is an MP4
                        // container even when the name ends in .mp3.
                        muxer = new MediaMuxer(tmpDest, 0);

                        indexHashMap = new HashMap<Integer, Integer>(extractorTrackCount);

                        int defInputSize = -1;
                        for (int i = 0; i < extractorTrackCount; i++) {

                            MediaFormat format = extractor.getTrackFormat(i);
                            String mime = format.getString(MediaFormat.KEY_MIME);

                            // The flag audioformat inverts the filter: false keeps only audio/
                            // tracks, true keeps only video/ tracks. A file with no matching track
                            // makes muxer.start fail, which skips the file.
                            boolean selectCurrentFrame = mime != null
                                    && (mime.startsWith("audio/") && !audioformat || mime.startsWith("video/") && audioformat);

                            if (selectCurrentFrame) {

                                extractor.selectTrack(i);
                                int dstIndex = muxer.addTrack(format);
                                // This maps extractor track index to muxer track index; a sample
                                // from an unselected track would return null from the map and fail
                                // to unbox.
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

                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(audioPath);

                        String r = retriever.extractMetadata(
                                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

                        // A rotation found in the metadata is carried over as the muxer's
                        // orientation hint, so extracted video keeps its display orientation.
                        if (r != null) {
                            int rotation = Integer.parseInt(r);
                            if (rotation >= 0)
                                muxer.setOrientationHint(rotation);
                        }

                        // A fixed 720 KiB sample buffer; defInputSize is computed but not used for
                        // it, so a sample bigger than 720 KiB makes readSampleData throw, which
                        // ends this file.
                        buf = ByteBuffer.allocate(720 * 1024);
                        bufferInfo = new MediaCodec.BufferInfo();

                        muxer.start();
                        prepared = true;
                    }catch(Exception error){
                        prepared = false;
                    }

                    if (prepared) {
                        while (true) {
                            try {
                                bufferInfo.offset = 0;
                                bufferInfo.size = extractor.readSampleData(buf, 0 );

                                // A negative size means end of stream; the muxer is stopped there
                                // to finish the MP4.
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
                            // A failed write is skipped but advance() sits inside the same try, so
                            // a write that keeps failing makes the same sample repeat until
                            // running is cleared.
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

                    if (((GallaryA)host).running) {
                    } else {
                        return;
                    }
                    try{
                        // Progress counts finished files: with 4 files the bar shows 25, 50, 75,
                        // 100.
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
                    // Only entries whose file still exists are collected, and collection stops
                    // early when processing is cleared.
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
                    selectedQty = ((GallaryA)host).selectedIndexes.size();
                    if (selectedQty <= 0) {
                        return;
                    }
                    ((GallaryA)host).selectedIndexes.sort(new FileSortComparator(8, 0));
                    ((GallaryA)host).selectedIndexes.sort(new FileSortComparator(13, 0));
                    // The output extension comes from the last path after sorting; with no dot the
                    // output overwrites that source path itself.
                    String sortedName = (String) ((GallaryA)host).selectedIndexes.get(selectedQty - 1);
                    String outputPath  = sortedName;
                    int extNIndex = sortedName.lastIndexOf(".");
                    extension = "";
                    if (extNIndex > -1) {
                        extension = sortedName.substring(extNIndex);
                        // Pattern hh is a 12-hour clock with no AM/PM, so two joins twelve hours
                        // apart within the same day produce the same name.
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
                        String linkExt = currentLink.substring(currentLink.lastIndexOf("."));
                        // A path whose extension differs from the current output closes that
                        // output and opens a new timestamped one. That path itself is not copied,
                        // because only the else branch writes data.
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
                        } else {
                            File file = new File(currentLink);
                            if (!file.exists()) {
                                break;
                            }
                            // Each file is read fully into memory before it is written, so one
                            // very large input can raise OutOfMemoryError. That sets outOfMemory
                            // and skips the file, leaving earlier bytes in place.
                            byte[] buffer = new byte[256 * 1024];
                            try {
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
                                    // Files are appended in sorted order with no re-encoding, so
                                    // this is a raw byte join.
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
                        // Progress counts processed paths, including ones that only switched the
                        // output file.
                        publishProgress(new Integer[]{(doneCount * 100) / selectedQty});
                    }catch(Exception e){}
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
                    // strings must hold two paths; the first track of each file is used, so the
                    // track wanted has to be at index 0.
                    String firstPath = strings[0];
                    String secondPath = strings[1];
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
                    if (secondFormat.toString().contains("mime=application/o")) {
                        ((GallaryA) host).mergeOk = false;
                    }
                } catch (Exception e) {
                }
                try {
                    MediaMuxer muxer = new MediaMuxer(((GallaryA) host).outputFile, 0);
                    // The second file's track is added before the first's, so it becomes muxer
                    // track 0.
                    int secondTrack = muxer.addTrack(secondFormat);
                    int firstTrack = muxer.addTrack(firstFormat);
                    muxer.start();
                    ByteBuffer secondBuffer = ByteBuffer.allocate(1024 * 1024);
                    ByteBuffer firstBuffer = ByteBuffer.allocate(1024 * 1024);
                    MediaCodec.BufferInfo secondInfo = new MediaCodec.BufferInfo();
                    MediaCodec.BufferInfo firstInfo = new MediaCodec.BufferInfo();
                    // All of the second file's samples are written before any of the first's, each
                    // with its own timestamps.
                    secondExtractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    boolean secondDone = false;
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
                // With an active selection the stats cover every active entry, and searchKeyword
                // is overwritten with each path in turn; otherwise only the current searchKeyword
                // path is counted.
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
                    // selectedPaths holds newline-separated paths and is reset here, so each
                    // queued list is consumed once; an empty builder yields a single empty path,
                    // which fails the exists check.
                    temp = ((GallaryA) host).selectedPaths.toString().split("\n");
                    qs = temp.length;
                    ((GallaryA) host).selectedPaths = new StringBuilder();
                    ((GallaryA) host).transferOk = false;
                    // The SAF branch needs a targetDoc with a URI; without one, nothing is
                    // transferred.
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
                        // transferMode 1 is copy and 2 is move; clearing the matching flag stops
                        // the loop before the next item.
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
                        int cutPosition = source.lastIndexOf("/") + 1;
                        if (cutPosition > source.length()) {
                            continue;
                        }
                        String newName = source.substring(cutPosition);
                        String destination = ((GallaryA) host).destFolder + newName;
                        File destinationFile = new File(destination);
                        // Only one "Copied_" prefix is tried, so a second clash reuses that name.
                        if (destinationFile.exists()) {
                            newName = "Copied_" + newName;
                            destination = ((GallaryA) host).destFolder + newName;
                            destinationFile = new File(destination);
                        }
                        Uri sourceUri = Uri.fromFile(sourceFile);
                        Uri destinationUri = Uri.fromFile(destinationFile);
                        boolean isVideo = (MainActivity.isAudioFile(source) || MainActivity.isVideoFile(source));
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
                            if (isVideo) {

                            } else {
                                // Non-media files get their URIs cleared, so no media scan is sent
                                // for them.
                                destinationUri = null;
                                sourceUri = null;
                            }
                            ((GallaryA) host).transferOk = ((GallaryA) host).copyFileTree(((GallaryA) host).self, sourceFile, ((GallaryA) host).targetDoc, newName);
                            if (((GallaryA) host).transferOk) {
                                if (((GallaryA) host).transferMode == 2) {
                                    try {
                                        // The source is deleted only after copyFileTree reports
                                        // success.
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
                downloadMedia();
        }

    }

    @Override
    public final Object doInBackground(Object[] params) {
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

    @Override
    public final void onPostExecute(Object result) {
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

    @Override
    public final void onProgressUpdate(Object[] progress) {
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

    /**
     * The UI-thread setup before each mode: it sets the flags that the background loops and the
     * post-execute step rely on, and shows the progress bar full as a busy indicator.
     */
    @Override public final void onPreExecute() {
        switch(mode){
            case 0:
                super.onPreExecute();
                try{
                    ProgressBar bar = ((GallaryA)host).progressBarRef.get();
                    if (bar != null) {
                        bar.setProgress(100);
                    }
                }catch(Exception e){}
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

                    if (((GallaryA)host).menuRef!=null&&((GallaryA)host).menuRef.get()!=null){
                        ((GallaryA)host).menuRef.get().setGroupVisible(0, true);
                        ((GallaryA)host).menuRef.get().findItem(R.id.preCheckAll).setVisible(false);
                    }

                } catch (Exception e){

                }
                return;
            case 1:
                super.onPreExecute();
                ((GallaryA)host).outOfMemory=false;
                return;
            case 2:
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
                super.onPreExecute();
                ((GallaryA)host).errorMessage = "";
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
                try {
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
                    // The connectivity check only gates PreviewPostTask; the download itself runs
                    // whether or not a network is available.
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
}
