/*
 * Runs one viewer command, selected by an integer code, and then hands off to a ReaderTask with a
 * code fixed per branch, posted on one of the viewer's handlers. Every branch first checks the
 * weak activity reference and posts nothing when the activity is gone, which ends the chain. Most
 * branches only forward. The others do work before forwarding: rebuild the music playlist, export
 * the current page text as HTML or its embedded images as files, step pages back or forward,
 * restore saved view state, or read a bookmark file and open the document in a PdfRenderer. All of
 * these mutate public fields of the shared Pv object, which the following ReaderTask reads.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds the action code, the viewer whose fields are changed, a weak reference to the owning
 * activity and a callbacks array; run dispatches on the code.
 */
public final class ViewerCommandTask implements Runnable {
    /**
     * Codes 0 to 12 have their own cases; any other value falls to the default branch, which
     * reloads bookmark state and opens the document.
     */
    public final int action;
    public final Pv viewer;
    /**
     * Raw reference cast to Activity in every branch; only its null state is used, as a liveness
     * check.
     */
    public final WeakReference activityRef;
    /**
     * Never read here; each branch passes it unchanged to the ReaderTask it posts.
     */
    public final Runnable[] callbacks;

    /**
     * Note the argument order: the action code comes last, after the callbacks.
     */
    public ViewerCommandTask(Pv viewer, WeakReference weakReference, Runnable[] r, int i) {
        this.action = i;
        this.viewer = viewer;
        this.activityRef = weakReference;
        this.callbacks = r;
    }

    @Override
    public final void run() {
        int action = this.action;
        Runnable[] callback = this.callbacks;
        WeakReference activityRef = this.activityRef;
        Pv viewer = this.viewer;
        switch (action) {
            case 0:
                int i2 = Pv.MODE_DEFAULT;
                if (((Activity) activityRef.get()) != null) {
                    Pv pdfViewer = viewer;
                    // Both the list and its size are reset first, so a load that fails part way
                    // leaves an empty playlist rather than stale entries.
                    pdfViewer.musicPlaylist.clear();
                    pdfViewer.playlistSize = 0;
                    try {
                        // A non-empty service playlist wins and is copied below. Otherwise the
                        // saved search results are tried first, and a folder scan is the fallback
                        // when none of them survive.
                        if (MusicService.playlist.isEmpty()) {
                            SharedPreferences prefs = pdfViewer.getSharedPreferences("Searchresults", 0);
                            // A missing key yields -1, and any value of zero or less skips the
                            // loop, leaving the list empty.
                            int size = prefs.getInt("Size", -1);
                            if (size > 0) {
                                for (int m = 0; m < size; m++) {
                                    try {
                                        // Entries are stored under keys Path0 through
                                        // Path(size-1). Empty values, files that no longer exist
                                        // and directories are dropped, and the per-entry catch
                                        // keeps one bad entry from stopping the rest.
                                        String path = prefs.getString("Path" + m, "");
                                        if (!path.isEmpty()) {
                                            File f = new File(path);
                                            if (f.exists() && !f.isDirectory()) {
                                                pdfViewer.musicPlaylist.add(path);
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                            pdfViewer.playlistSize = pdfViewer.musicPlaylist.size();
                            if (pdfViewer.playlistSize > 0) {
                                pdfViewer.musicTrackIndex = prefs.getInt("Index", 0);
                                // Only when entries were dropped is the smaller size written back
                                // and the index clamped. Example: Size 5 with two files deleted
                                // gives playlistSize 3, so a saved Index of 4 becomes 2 and is
                                // stored.
                                if (pdfViewer.playlistSize != size) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("Size", pdfViewer.playlistSize);
                                    if (pdfViewer.musicTrackIndex >= pdfViewer.playlistSize) {
                                        pdfViewer.musicTrackIndex = pdfViewer.playlistSize - 1;
                                        editor.putInt("Index", pdfViewer.musicTrackIndex);
                                    }
                                    editor.commit();
                                }
                            } else {
                                try {
                                    // No saved result survived, so the whole search-results store
                                    // is wiped before falling back to scanning a folder.
                                    SharedPreferences.Editor editor = pdfViewer.getSharedPreferences("Searchresults", 0).edit();
                                    editor.clear();
                                    editor.commit();
                                } catch (Exception ex) {
                                }
                                try {
                                    // The app directory is resolved once: under Downloads when
                                    // useDownloadsDir is set, otherwise under the storage root.
                                    // mkdir creates only the last path level.
                                    if (pdfViewer.appDirPath.isEmpty()) {
                                        if (!pdfViewer.useDownloadsDir) {
                                            pdfViewer.appDirPath = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                                        } else {
                                            pdfViewer.appDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Ifbrowser/";
                                        }
                                        File f = new File(pdfViewer.appDirPath);
                                        if (!f.exists()) {
                                            f.mkdir();
                                        }
                                    }
                                    pdfViewer.playlistSize = 0;
                                    SharedPreferences sp = pdfViewer.getSharedPreferences("UpdateLoadList", 0);
                                    // The saved folder defaults to the app directory. The saved
                                    // index and loop mode (default 1) are read, the time label is
                                    // cleared and the volume is reset to 100.
                                    String playFolder = sp.getString("PlayFolder", pdfViewer.appDirPath);
                                    pdfViewer.musicTrackIndex = sp.getInt("Index", 0);
                                    pdfViewer.loopMode = sp.getInt("islooping", 1);
                                    pdfViewer.timeLabel = "";
                                    pdfViewer.volumeLevel = 100;
                                    File musicDir = new File(playFolder);
                                    if (!musicDir.canRead()) {
                                        // Fall back to the app directory when the saved folder is unreadable
                                        String dirPath = pdfViewer.appDirPath;
                                        // The name concatenation further down joins folder and
                                        // name directly, so the fallback folder must end with a
                                        // slash. Example: "/x/Ifbrowser" becomes "/x/Ifbrowser/".
                                        if (!dirPath.endsWith("/")) {
                                            playFolder = dirPath + "/";
                                        } else {
                                            playFolder = dirPath;
                                        }
                                        musicDir = new File(playFolder);
                                        SharedPreferences.Editor editor = sp.edit();
                                        // The fallback is persisted so later loads start from a
                                        // readable folder.
                                        editor.putString("PlayFolder", playFolder);
                                        editor.commit();
                                    }
                                    // File.list returns null when the path is not a readable
                                    // directory. Only direct children are listed, in the order the
                                    // platform returns them, without sorting.
                                    String[] files = musicDir.list();
                                    if (files != null && files.length > 0) {
                                        int len = files.length;
                                        for (int n = 0; n < len; n++) {
                                            try {
                                                String name = files[n];
                                                if (name != null) {
                                                    String fullPath = playFolder + name;
                                                    File f = new File(fullPath);
                                                    // Keeps only non-directory entries whose names
                                                    // MainActivity.isMediaFile accepts.
                                                    if (f.exists() && !f.isDirectory() && MainActivity.isMediaFile(name)) {
                                                        pdfViewer.musicPlaylist.add(fullPath);
                                                    }
                                                }
                                            } catch (Exception ex) {
                                            }
                                        }
                                    }
                                    pdfViewer.playlistSize = pdfViewer.musicPlaylist.size();
                                    // The index is clamped to the last track. With an empty list
                                    // this sets it to -1.
                                    if (pdfViewer.musicTrackIndex > pdfViewer.playlistSize - 1) {
                                        pdfViewer.musicTrackIndex = pdfViewer.playlistSize - 1;
                                    }
                                } catch (Exception ex2) {
                                }
                            }
                        } else {
                            // The list is copied rather than aliased, because it was cleared
                            // above. The index and play state come from the service as well.
                            pdfViewer.musicPlaylist.addAll(MusicService.playlist);
                            pdfViewer.playlistSize = MusicService.playlist.size();
                            pdfViewer.musicTrackIndex = MusicService.currentIndex;
                            pdfViewer.playbackState = MusicService.playState;
                        }
                    } catch (Exception ex3) {
                    }
                    // Every exception above is swallowed, so this post happens whenever the
                    // activity is alive. It goes through uiHandler, unlike the other branches,
                    // after 200 ms with code 6.
                    pdfViewer.uiHandler.postDelayed(new ReaderTask(pdfViewer, callback, 6), 200L);
                }
                return;
            case 1:
                int i13 = Pv.MODE_DEFAULT;
                if (((Activity) activityRef.get()) != null) {
                    Pv pdfViewer = viewer;
                    try {
                        // Chosen only when unset: Downloads/Ifbrowser/ on Android 11 (API R) and
                        // later, otherwise Ifbrowser/ under the storage root.
                        if (pdfViewer.outputDirPath.isEmpty()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                pdfViewer.outputDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Ifbrowser/";
                            } else {
                                pdfViewer.outputDirPath = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                            }
                        }
                        // Every ".pdf" occurrence is removed from the title before
                        // MainActivity.sanitizeFileName runs with the arguments true and 75.
                        final String fileName = MainActivity.sanitizeFileName(pdfViewer.currentFileTitle.replace(".pdf", ""), true, 75);
                        String suffix;
                        // Page numbers are 1-based. Example: currentPage 4 with 4 pages per view
                        // gives "_p5_8.html"; with one page per view it gives "_p5.html".
                        if (pdfViewer.pagesPerView == 1) {
                            suffix = "_p" + (pdfViewer.currentPage + 1) + ".html";
                        } else {
                            suffix = "_p" + (pdfViewer.currentPage + 1) + "_" + (pdfViewer.currentPage + pdfViewer.pagesPerView) + ".html";
                        }
                        pdfViewer.outputFilePath = pdfViewer.outputDirPath + fileName + suffix;
                        File outFile = new File(pdfViewer.outputFilePath);
                        String content = pdfViewer.pageTextBuffer.toString().replaceAll("https://page", "");
                        // An existing file is never overwritten. A timestamp goes between the name
                        // and the suffix: month abbreviation in the default locale, then day,
                        // year, 12-hour time and AM/PM marker.
                        if (!outFile.exists()) {
                            pdfViewer.writeTextFile(pdfViewer.outputFilePath, content);
                        } else {
                            String timestamp = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault()).format(Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                            pdfViewer.outputFilePath = pdfViewer.outputDirPath + fileName + timestamp + suffix;
                            pdfViewer.writeTextFile(pdfViewer.outputFilePath, content);
                        }
                    } catch (Exception ex) {
                    }
                    // Posted right away with code 5, whether or not the write succeeded.
                    pdfViewer.mainHandler.post(new ReaderTask(pdfViewer, callback, 5));
                }
                return;
            case 2:
                int i16 = Pv.MODE_DEFAULT;
                if (((Activity) activityRef.get()) != null) {
                    // Cases 2 to 6, 8 and 12 do no work of their own; they only forward with a
                    // fixed code and delay: 2→4, 3→3, 4→1 after 10 ms, 5→2 after 250 ms, 6→0, 8→10
                    // after 200 ms, 12→12.
                    viewer.mainHandler.post(new ReaderTask(viewer, callback, 4));
                }
                return;
            case 3:
                int i18 = Pv.MODE_DEFAULT;
                if (((Activity) activityRef.get()) != null) {
                    viewer.mainHandler.post(new ReaderTask(viewer, callback, 3));
                }
                return;
            case 4:
                int i20 = Pv.MODE_DEFAULT;
                if (((Activity) activityRef.get()) != null) {
                    viewer.mainHandler.postDelayed(new ReaderTask(viewer, callback, 1), 10L);
                }
                return;
            case 5:
                int i22 = Pv.MODE_DEFAULT;
                if (((Activity) activityRef.get()) != null) {
                    viewer.mainHandler.postDelayed(new ReaderTask(viewer, callback, 2), 250L);
                }
                return;
            case 6:
                int i24 = Pv.MODE_DEFAULT;
                if (((Activity) activityRef.get()) != null) {
                    viewer.mainHandler.post(new ReaderTask(viewer, callback, 0));
                }
                return;
            case 7:
                int i26 = Pv.MODE_DEFAULT;
                if (((Activity) activityRef.get()) != null) {
                    Pv pdfViewer = viewer;
                    try {
                        // Resolves the output directory in the same way as case 1.
                        if (pdfViewer.outputDirPath.isEmpty()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                pdfViewer.outputDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Ifbrowser/";
                            } else {
                                pdfViewer.outputDirPath = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                            }
                        }
                        String htmlContent = pdfViewer.pageTextBuffer.toString();
                        // Splits the page HTML at each PNG base64 data-URI marker. Part 0 is the
                        // text before the first image, and part k starts with the kth image's
                        // payload, which runs up to the first double quote.
                        String[] pageParts = htmlContent.split("data:image/png;base64,");
                        String baseName = MainActivity.sanitizeFileName(pdfViewer.currentFileTitle.replace(".pdf", ""), true, 75);
                        int parts = pageParts.length;
                        String targetPath;
                        String base64Data;
                        if (pdfViewer.pagesPerView == 1) {
                            // With one page per view, only the first image is saved. Example:
                            // currentPage 0 writes baseName_p1.jpeg.
                            base64Data = pageParts[1];
                            targetPath = pdfViewer.outputDirPath + baseName + "_p" + (pdfViewer.currentPage + 1) + ".jpeg";
                            File outFile = new File(targetPath);
                            if (!outFile.exists()) {
                                // lastSaveResult holds what saveBase64ToFile returned. In the
                                // multi-page loop each save overwrites it, so only the last result
                                // is kept.
                                pdfViewer.lastSaveResult = pdfViewer.saveBase64ToFile(base64Data.substring(0, base64Data.indexOf("\"")), targetPath);
                            } else {
                                String timestamp = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault()).format(Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                                // The file already exists, so the timestamp is placed between the
                                // base name and the page suffix instead.
                                pdfViewer.lastSaveResult = pdfViewer.saveBase64ToFile(base64Data.substring(0, base64Data.indexOf("\"")), pdfViewer.outputDirPath + baseName + timestamp + "_p" + (pdfViewer.currentPage + 1) + ".png");
                            }
                        } else {
                            // k runs from 1 to the larger of the part count and pagesPerView + 1,
                            // and part k becomes page currentPage + k. Example: currentPage 8 with
                            // 4 per view names p9 through p12. Each iteration has its own catch,
                            // so a failing part is skipped and later ones are still tried.
                            int max = Math.max(parts, pdfViewer.pagesPerView + 1);
                            for (int k = 1; k <= max; k++) {
                                try {
                                    base64Data = pageParts[k];
                                    pdfViewer.outputFilePath = pdfViewer.outputDirPath + baseName + "_p" + (pdfViewer.currentPage + k) + ".jpeg";
                                    File outFile = new File(pdfViewer.outputFilePath);
                                    if (!outFile.exists()) {
                                        pdfViewer.lastSaveResult = pdfViewer.saveBase64ToFile(base64Data.substring(0, base64Data.indexOf("\"")), pdfViewer.outputFilePath);
                                    } else {
                                        String timestamp = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault()).format(Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                                        pdfViewer.outputFilePath = pdfViewer.outputDirPath + baseName + timestamp + "_p" + (pdfViewer.currentPage + k) + ".jpeg";
                                        pdfViewer.lastSaveResult = pdfViewer.saveBase64ToFile(base64Data.substring(0, base64Data.indexOf("\"")), pdfViewer.outputFilePath);
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }
                    } catch (Exception ex2) {
                    }
                    // Posted with code 7 after 300 ms, once all saves have been attempted.
                    pdfViewer.mainHandler.postDelayed(new ReaderTask(pdfViewer, callback, 7), 300L);
                }
                return;
            case 8:
                int i31 = Pv.MODE_DEFAULT;
                if (((Activity) activityRef.get()) != null) {
                    viewer.mainHandler.postDelayed(new ReaderTask(viewer, callback, 10), 200L);
                }
                return;
            case 9:
                int i33 = Pv.MODE_DEFAULT;
                if (((Activity) activityRef.get()) != null) {
                    Pv pdfViewer = viewer;
                    // Steps back one view. Without spread mode the page moves back by
                    // pagesPerView. In spread mode spreadIndex counts down first, and the page
                    // moves back a whole view only once spreadIndex is 1 or less. Only the values
                    // 1, 2, 4, 9, 16 and 30 change anything; other counts still post. A
                    // single-page view ignores spread mode.
                    if (pdfViewer.pagesPerView == 1) {
                        pdfViewer.currentPage--;
                    } else if (pdfViewer.pagesPerView == 2) {
                        if (!pdfViewer.spreadMode) {
                            pdfViewer.currentPage -= 2;
                        } else if (pdfViewer.spreadIndex > 1) {
                            pdfViewer.spreadIndex--;
                            // spreadChanged is set only when the index moves, never when the page
                            // moves.
                            pdfViewer.spreadChanged = true;
                        } else {
                            pdfViewer.currentPage -= 2;
                        }
                    } else if (pdfViewer.pagesPerView == 4) {
                        if (!pdfViewer.spreadMode) {
                            pdfViewer.currentPage -= 4;
                        } else if (pdfViewer.spreadIndex > 1) {
                            pdfViewer.spreadIndex--;
                            pdfViewer.spreadChanged = true;
                        } else {
                            pdfViewer.currentPage -= 4;
                        }
                    } else if (pdfViewer.pagesPerView == 9) {
                        if (!pdfViewer.spreadMode) {
                            pdfViewer.currentPage -= 9;
                        } else if (pdfViewer.spreadIndex > 1) {
                            pdfViewer.spreadIndex--;
                            pdfViewer.spreadChanged = true;
                        } else {
                            pdfViewer.currentPage -= 9;
                        }
                    } else if (pdfViewer.pagesPerView == 16) {
                        if (!pdfViewer.spreadMode) {
                            pdfViewer.currentPage -= 16;
                        } else if (pdfViewer.spreadIndex > 1) {
                            pdfViewer.spreadIndex--;
                            pdfViewer.spreadChanged = true;
                        } else {
                            pdfViewer.currentPage -= 16;
                        }
                    } else if (pdfViewer.pagesPerView == 30) {
                        if (!pdfViewer.spreadMode) {
                            pdfViewer.currentPage -= 30;
                        } else if (pdfViewer.spreadIndex > 1) {
                            pdfViewer.spreadIndex--;
                            pdfViewer.spreadChanged = true;
                        } else {
                            pdfViewer.currentPage -= 30;
                        }
                    }
                    // Posted with code 13 after 100 ms.
                    pdfViewer.mainHandler.postDelayed(new ReaderTask(pdfViewer, callback, 13), 100L);
                }
                return;
            case 10:
                int i38 = Pv.MODE_DEFAULT;
                if (((Activity) activityRef.get()) != null) {
                    Pv pdfViewer = viewer;
                    // Mirrors case 9 going forward. spreadIndex counts up while it is below
                    // pagesPerView. Example: 9 per view in spread mode with spreadIndex 9 moves
                    // currentPage forward by 9 and leaves the index alone.
                    if (pdfViewer.pagesPerView == 1) {
                        pdfViewer.currentPage++;
                    } else if (pdfViewer.pagesPerView == 2) {
                        if (!pdfViewer.spreadMode) {
                            pdfViewer.currentPage += 2;
                        } else if (pdfViewer.spreadIndex < 2) {
                            pdfViewer.spreadIndex++;
                            pdfViewer.spreadChanged = true;
                        } else {
                            pdfViewer.currentPage += 2;
                        }
                    } else if (pdfViewer.pagesPerView == 4) {
                        if (!pdfViewer.spreadMode) {
                            pdfViewer.currentPage += 4;
                        } else if (pdfViewer.spreadIndex < 4) {
                            pdfViewer.spreadIndex++;
                            pdfViewer.spreadChanged = true;
                        } else {
                            pdfViewer.currentPage += 4;
                        }
                    } else if (pdfViewer.pagesPerView == 9) {
                        if (!pdfViewer.spreadMode) {
                            pdfViewer.currentPage += 9;
                        } else if (pdfViewer.spreadIndex < 9) {
                            pdfViewer.spreadIndex++;
                            pdfViewer.spreadChanged = true;
                        } else {
                            pdfViewer.currentPage += 9;
                        }
                    } else if (pdfViewer.pagesPerView == 16) {
                        if (!pdfViewer.spreadMode) {
                            pdfViewer.currentPage += 16;
                        } else if (pdfViewer.spreadIndex < 16) {
                            pdfViewer.spreadIndex++;
                            pdfViewer.spreadChanged = true;
                        } else {
                            pdfViewer.currentPage += 16;
                        }
                    } else if (pdfViewer.pagesPerView == 30) {
                        if (!pdfViewer.spreadMode) {
                            pdfViewer.currentPage += 30;
                        } else if (pdfViewer.spreadIndex < 30) {
                            pdfViewer.spreadIndex++;
                            pdfViewer.spreadChanged = true;
                        } else {
                            pdfViewer.currentPage += 30;
                        }
                    }
                    // Posted with code 14 after 100 ms.
                    pdfViewer.mainHandler.postDelayed(new ReaderTask(pdfViewer, callback, 14), 100L);
                }
                return;
            case 11:
                int i41 = Pv.MODE_DEFAULT;
                if (((Activity) activityRef.get()) != null) {
                    Pv pdfViewer = viewer;
                    try {
                        // Restores the saved page, per-view count, zoom and HTML buffer only while
                        // stateRestored is false. The flag itself is not changed here.
                        if (!pdfViewer.stateRestored) {
                            pdfViewer.currentPage = pdfViewer.previousPage;
                            pdfViewer.pagesPerView = pdfViewer.savedPagesPerView;
                            pdfViewer.zoomScale = pdfViewer.savedZoomScale;
                            pdfViewer.pageTextBuffer = new StringBuilder(pdfViewer.pageHtml);
                        }
                    } catch (Exception ex) {
                    }
                    // Posted with code 16 after 100 ms.
                    pdfViewer.mainHandler.postDelayed(new ReaderTask(pdfViewer, callback, 16), 100L);
                }
                return;
            case 12:
                int i43 = Pv.MODE_DEFAULT;
                if (((Activity) activityRef.get()) != null) {
                    // Posted immediately with code 12.
                    viewer.mainHandler.post(new ReaderTask(viewer, callback, 12));
                }
                return;
            default:
                int i45 = Pv.MODE_DEFAULT;
                if (((Activity) activityRef.get()) != null) {
                    Pv pdfViewer = viewer;
                    try {
                        // Reads tempDirPath + ".bm", which should hold "*Pi" page, "*Mo" per-view
                        // count and "*QU" zoom in that order. Example: "*Pi12*Mo4*QU1.5" gives
                        // page 12, 4 per view and zoom 1.5. Content containing "ERROR" is ignored.
                        String content = MainActivity.readFile(pdfViewer.tempDirPath + ".bm");
                        if (!content.contains("ERROR") && content.contains("*Pi") && content.contains("*Mo")) {
                            String pageStr = content.substring(content.indexOf("*Pi") + 3, content.indexOf("*Mo"));
                            // "*QU" is not in the check above. If it is missing, this substring
                            // throws before any field is assigned, so none of the three values is
                            // applied.
                            String perViewStr = content.substring(content.indexOf("*Mo") + 3, content.indexOf("*QU"));
                            String zoomStr = content.substring(content.indexOf("*QU") + 3);
                            // Each value is parsed on its own. An unparsable or negative result
                            // keeps -1 (or -1.0 for zoom) and leaves that field unchanged.
                            int p = -1;
                            try {
                                p = Integer.parseInt(pageStr);
                            } catch (Exception ex) {
                                p = -1;
                            }
                            if (p > -1) {
                                pdfViewer.currentPage = p;
                            }
                            int pv = -1;
                            try {
                                pv = Integer.parseInt(perViewStr);
                            } catch (Exception ex) {
                                pv = -1;
                            }
                            if (pv > -1) {
                                pdfViewer.pagesPerView = pv;
                            }
                            float zoom = -1.0f;
                            try {
                                zoom = Float.parseFloat(zoomStr);
                            } catch (Exception ex) {
                                zoom = -1.0f;
                            }
                            if (zoom > -1.0f) {
                                pdfViewer.zoomScale = zoom;
                            }
                        }
                    } catch (Exception ex4) {
                    }
                    try {
                        ParcelFileDescriptor fd;
                        // Any path starting with a "content:" or "file:" scheme is treated as a URI
                        // and opened through the content resolver. Every other path is opened
                        // directly as a local file in read-only mode.
                        if (pdfViewer.currentFilePath.startsWith("content:") || pdfViewer.currentFilePath.startsWith("file:")) {
                            // The "r" mode opens the URI for reading only.
                            fd = pdfViewer.getContentResolver().openFileDescriptor(Uri.parse(pdfViewer.currentFilePath), "r");
                        } else {
                            fd = ParcelFileDescriptor.open(new File(pdfViewer.currentFilePath), 268435456);
                        }
                        // pageTotal is set only once a descriptor has been obtained. Any failure
                        // leaves the renderer and page total as they were.
                        if (fd != null) {
                            pdfViewer.pdfRenderer = new PdfRenderer(fd);
                            pdfViewer.pageTotal = pdfViewer.pdfRenderer.getPageCount();
                        }
                    } catch (Exception ex5) {
                    }
                    // Posted with code 15 after 100 ms, even when the document failed to open.
                    pdfViewer.mainHandler.postDelayed(new ReaderTask(pdfViewer, callback, 15), 100L);
                }
                return;
        }
    }
}
