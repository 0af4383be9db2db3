/*
 * Opens a file for a viewer activity in two handler steps. Mode 0 refreshes the recent menu and
 * posts mode 1 after 150 ms. Mode 1 records the path and writes the current page, pages per view
 * and zoom to a small text file. It then passes a content URI for the path to
 * saveFileWithPermission and clears the activity's fileOpening flag.
 */
package com.wellarix.ifbrowser;

import android.net.Uri;
import android.os.Handler;

import androidx.core.content.FileProvider;

import java.io.File;

public final class OpenFileRunnable implements Runnable {
    public final int mode;
    public final Pv activity;
    public final Runnable[] runnables;
    public final String path;

    public OpenFileRunnable(Pv pdfViewerActivity, Runnable[] runnableArr, String str, int i) {
        this.mode = i;
        this.activity = pdfViewerActivity;
        this.runnables = runnableArr;
        this.path = str;
    }

    @Override
    public final void run() {
        int i = this.mode;
        String str = this.path;
        Runnable[] runnableArr = this.runnables;
        Pv pdfViewerActivity = this.activity;
        switch (i) {
            case 0:
                Handler handler = pdfViewerActivity.mainHandler;
                // Cancels the callback held as the first element of the shared array before doing
                // this step's work.
                handler.removeCallbacks(runnableArr[0]);
                pdfViewerActivity.updateRecentMenu();
                handler.postDelayed(new OpenFileRunnable(pdfViewerActivity, runnableArr, str, 1), 150);
                return;
            default:
                pdfViewerActivity.mainHandler.removeCallbacks(runnableArr[0]);
                try {
                    pdfViewerActivity.currentFilePath = str;
                    try {
                        StringBuilder sb = new StringBuilder();
                        sb.append(pdfViewerActivity.tempDirPath);
                        // The file path is tempDirPath with ".bm" appended directly. Its text
                        // packs the three values after markers: for example, page 3 and 2 pages
                        // per view give "*Pi3*Mo2*QU" followed by the zoom scale.
                        sb.append(".bm");
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("*Pi");
                        sb2.append(pdfViewerActivity.currentPage);
                        sb2.append("*Mo");
                        sb2.append(pdfViewerActivity.pagesPerView);
                        sb2.append("*QU");
                        sb2.append(pdfViewerActivity.zoomScale);
                        pdfViewerActivity.writeTextFile(sb.toString(), sb2.toString());
                    } catch (Exception unused) {
                    }
                    // A content URI string is used as is. A plain file path is turned into a
                    // content URI through the FileProvider whose authority is the package name
                    // plus ".provider". A path outside that provider's configured roots makes
                    // getUriForFile throw, and that exception is swallowed.
                    if (str.startsWith("content://")) {
                        pdfViewerActivity.saveFileWithPermission(Uri.parse(str), str);
                    } else {
                        File file = new File(str);
                        Uri uri = FileProvider.getUriForFile(pdfViewerActivity, pdfViewerActivity.getPackageName() + ".provider", file);
                        pdfViewerActivity.saveFileWithPermission(uri, uri.toString());
                    }
                } catch (Exception unused2) {
                }
                // This runs after both the success path and the swallowed-failure path, so a
                // failed open does not leave the flag set.
                pdfViewerActivity.fileOpening = false;
                return;
        }
    }
}
