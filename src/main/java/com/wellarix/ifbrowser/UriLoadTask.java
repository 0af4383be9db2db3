/*
 * Prepares a PDF for the Pv viewer in one of two modes. In both, nothing happens when the activity
 * behind the weak reference is gone, and failures are swallowed. Mode 0 derives a display name
 * from the URI and records the file at the head of the viewer's recent lists if it is new and can
 * be opened, then posts a UriPermissionTask. Any other mode restores page, pages-per-view and zoom
 * from a ".bm" file under tempDirPath, opens a PdfRenderer on the URI to count pages, and posts a
 * ReaderTask with code 18.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.lang.ref.WeakReference;

public final class UriLoadTask implements Runnable {
    public final Pv pdfViewer;
    public final Uri uri;
    public final WeakReference activityRef;
    public final Runnable[] callbacks;
    public final int mode;

    public UriLoadTask(Pv pdfViewer, WeakReference activityRef, Uri uri, Runnable[] callbacks, int mode) {
        this.mode = mode;
        this.pdfViewer = pdfViewer;
        this.activityRef = activityRef;
        this.uri = uri;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if ((Activity) activityRef.get() != null) {
                    String realPath = "";
                    String RealName = "";
                    // Starts true, so a URI that is not a content URI is recorded without an open
                    // check.
                    boolean permited = true;
                    try {
                        realPath = uri.toString();
                        RealName = "";
                        if (!realPath.startsWith(ContentResolver.SCHEME_CONTENT)) {
                            RealName = realPath.substring(realPath.lastIndexOf("/") + 1).trim();
                        } else {
                            try {
                                RealName = Pv.tailPath(Pv.getFileName(pdfViewer, Uri.parse(realPath)));
                                // When the resolver gives no name, the text after the last "/" is
                                // used. Only a string with no "/" at all uses the text after the
                                // last %2F, with %20 turned into spaces.
                                if (RealName.isEmpty()) {
                                    if (realPath.contains("/")) {
                                        RealName = realPath.substring(realPath.lastIndexOf("/") + 1);
                                    } else {
                                        RealName = realPath.substring(realPath.lastIndexOf("%2F") + 3).trim().replaceAll("%20", " ");
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        if (!RealName.isEmpty()) {
                            // A long name keeps its last 45 characters, so a 50-character name
                            // loses its first 5 and keeps its extension.
                            if (RealName.length() > 45) {
                                RealName = RealName.substring(RealName.length() - 45);
                            }
                            if (!RealName.isEmpty()) {
                                // The duplicate test matches the full path plus a newline, so the
                                // same file reached through a different URI string is added again.
                                if (!pdfViewer.recentNamesBuffer.toString().contains(realPath + '\n')) {
                                    String reName = realPath + '\n';
                                    // content uris are only kept while they can still be opened
                                    if (realPath.startsWith(ContentResolver.SCHEME_CONTENT)) {
                                        Uri persistUri = Uri.parse(realPath);
                                        if (persistUri != null) {
                                            ParcelFileDescriptor parcelFileDescriptor;
                                            try {
                                                // A content URI is recorded only if it can be opened
                                                // for reading now. A null descriptor or any
                                                // exception leaves it out. The descriptor is closed
                                                // right away because it serves only as the check.
                                                parcelFileDescriptor = pdfViewer.getContentResolver().openFileDescriptor(persistUri, "r");
                                                if (parcelFileDescriptor == null) {
                                                    permited = false;
                                                } else {
                                                    permited = true;
                                                    parcelFileDescriptor.close();
                                                }
                                            } catch (Exception ex) {
                                                permited = false;
                                            }
                                        } else {
                                            permited = false;
                                        }
                                    }
                                    if (permited) {
                                        // Both buffers receive the path with its newline,
                                        // recentFiles receives the path, and recentPaths receives
                                        // the shortened name, each at index 0 so the newest file
                                        // comes first.
                                        pdfViewer.recentPathsBuffer.insert(0, reName);
                                        pdfViewer.recentNamesBuffer.insert(0, reName);
                                        pdfViewer.recentFiles.add(0, realPath);
                                        pdfViewer.recentPaths.add(0, RealName);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                    // Posted whether or not the file was recorded, and even after a swallowed
                    // exception.
                    pdfViewer.uiHandler.post(new UriPermissionTask(pdfViewer, callbacks, uri, 0));
                }
                break;
            default:
                if ((Activity) activityRef.get() != null) {
                    try {
                        // The expected layout is "*Pi<page>*Mo<pages per view>*QU<zoom>", so
                        // "*Pi12*Mo2*QU1.5" gives page 12, two pages per view and zoom 1.5.
                        // Content containing "ERROR" is ignored.
                        String progress = MainActivity.readFile(pdfViewer.tempDirPath + ".bm");
                        if (!progress.contains("ERROR") && progress.contains("*Pi") && progress.contains("*Mo")) {
                            try {
                                String ncp = progress.substring(progress.indexOf("*Pi") + 3, progress.indexOf("*Mo"));
                                // If "*QU" is missing, its index is -1, this substring throws, and
                                // none of the three values is applied.
                                String mcp = progress.substring(progress.indexOf("*Mo") + 3, progress.indexOf("*QU"));
                                String qcp = progress.substring(progress.indexOf("*QU") + 3);
                                int sParameter1;
                                int sParameter2;
                                float sParameter3;
                                try {
                                    sParameter1 = Integer.parseInt(ncp);
                                } catch (Exception ex) {
                                    sParameter1 = -1;
                                }
                                // A value that fails to parse becomes -1 and leaves the viewer's
                                // current setting in place; 0 is accepted.
                                if (sParameter1 > -1) {
                                    pdfViewer.currentPage = sParameter1;
                                }
                                try {
                                    sParameter2 = Integer.parseInt(mcp);
                                } catch (Exception ex) {
                                    sParameter2 = -1;
                                }
                                if (sParameter2 > -1) {
                                    pdfViewer.pagesPerView = sParameter2;
                                }
                                try {
                                    sParameter3 = Float.parseFloat(qcp);
                                } catch (Exception ex) {
                                    sParameter3 = -1;
                                }
                                if (sParameter3 > -1) {
                                    pdfViewer.zoomScale = sParameter3;
                                }
                            } catch (Exception ex) {
                            }
                        }
                    } catch (Exception ex) {
                    }
                    try {
                        // With a null descriptor, or when opening or rendering throws, pdfRenderer
                        // and pageTotal keep their previous values.
                        ParcelFileDescriptor fd = pdfViewer.getContentResolver().openFileDescriptor(uri, "r");
                        if (fd != null) {
                            pdfViewer.pdfRenderer = new PdfRenderer(fd);
                            pdfViewer.pageTotal = pdfViewer.pdfRenderer.getPageCount();
                        }
                    } catch (Exception ignored) {
                    }
                    // The reader step is posted even when the renderer could not be created.
                    pdfViewer.uiHandler.post(new ReaderTask(pdfViewer, callbacks, 18));
                    break;
                }
        }
    }
}
