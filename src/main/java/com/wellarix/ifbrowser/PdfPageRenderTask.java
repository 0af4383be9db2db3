/*
 * Renders a run of PDF pages to JPEG images and builds one HTML string that embeds them as base64
 * data URIs, each wrapped in a link. run reads the view settings (pages per view, zoom, split
 * layout flag, page count) from the shared Pv object and writes a small marker file. It then
 * opens, renders, flattens, compresses and appends each page in turn to pageTextBuffer, after
 * keeping the buffer's previous contents in pageHtml. Once the loop ends, whether or not an
 * Exception occurred, it posts a completion runnable carrying the callbacks and token to the Pv's
 * uiHandler.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfRenderer;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

/**
 * run does the blocking render and encode work itself and hands control back only through the Pv's
 * uiHandler, so all results reach the caller through fields on the Pv object.
 */
public final class PdfPageRenderTask implements Runnable {
    /**
     * Checked at the start of run; once the referenced activity has been collected the task does
     * nothing and posts no completion.
     */
    public final WeakReference activityRef;
    /**
     * Source of all shared state: the renderer, view settings, output buffers, temp path and UI
     * handler are read from and written to this object.
     */
    public final Pv activity;
    /**
     * Zero-based index of the first page in the view; the last page is derived from it and the
     * pages-per-view count.
     */
    public final int startPage;
    /**
     * Not run here; passed unchanged to the completion runnable posted at the end.
     */
    public final Runnable[] callbacks;
    /**
     * Passed unchanged to the completion runnable alongside the callbacks.
     */
    public final long token;

    public PdfPageRenderTask(Pv activity, WeakReference activityRef, int startPage, Runnable[] callbacks, long token) {
        this.activity = activity;
        this.activityRef = activityRef;
        this.startPage = startPage;
        this.callbacks = callbacks;
        this.token = token;
    }

    @Override
    public final void run() {
        int firstPage = this.startPage;
        Runnable[] callbacks = this.callbacks;
        long token = this.token;
        int defaultMode = Pv.MODE_DEFAULT;
        Pv activity = this.activity;
        // Throws NullPointerException here if activity is null, before any file or buffer is
        // touched.
        activity.getClass();
        // A cleared weak reference skips all work, including the completion post.
        if (((Activity) this.activityRef.get()) != null) {
            Bitmap bitmap;
            int pagesPerView;
            try {
                // Keeps the previous non-empty markup in pageHtml before the buffer is replaced,
                // so it stays available while the new one is built; an empty or null buffer leaves
                // pageHtml as it was.
                if (activity.pageTextBuffer != null && activity.pageTextBuffer.length() > 0) {
                    activity.pageHtml = new StringBuilder(activity.pageTextBuffer);
                }
                // Records the start page, pages-per-view count and zoom in a text file under the
                // temp directory before any rendering begins.
                activity.writeTextFile(activity.tempDirPath + ".bm", "ERROR*Pi" + firstPage + "*Mo" + activity.pagesPerView + "*QU" + activity.zoomScale);
                // Maps the pages-per-view count to an inclusive end index; any value other than 2,
                // 4, 9, 16 or 30, including 1, gives a single page. Example: 9 per view from page
                // 18 gives 18 + 8 = 26.
                int lastPage = activity.pagesPerView == 2 ? firstPage + 1 : activity.pagesPerView == 4 ? firstPage + 3 : activity.pagesPerView == 9 ? firstPage + 8 : activity.pagesPerView == 16 ? firstPage + 15 : activity.pagesPerView == 30 ? firstPage + 29 : firstPage;
                // Clamps the range to the document end; with 20 pages and an end of 26, the end
                // becomes 19, so that view holds two tiles.
                if (lastPage > activity.pageTotal - 1) {
                    lastPage = activity.pageTotal - 1;
                }
                // A fresh buffer for this view; every append below goes into it.
                activity.pageTextBuffer = new StringBuilder();
                PdfRenderer.Page page;
                // Inclusive loop; if firstPage is already past the last page, no page is rendered
                // and the buffer stays empty.
                for (int pageIndex = firstPage; pageIndex <= lastPage; pageIndex++) {
                    page = null;
                    try {
                        // PdfRenderer allows only one page open at a time, which is why each page
                        // is closed before the next iteration opens another.
                        page = activity.pdfRenderer.openPage(pageIndex);
                        if (pageIndex == firstPage) {
                            // The bitmap size is fixed from the first page only and reused for
                            // every later page in the view. Example: a 612 by 792 point page at
                            // zoom 1.5 gives 918 by 1188 pixels, with the fraction cut off by the
                            // int cast.
                            activity.renderWidth = (int) (((float) page.getWidth()) * activity.zoomScale);
                            activity.renderHeight = (int) (((float) page.getHeight()) * activity.zoomScale);
                        }
                        // ARGB_4444 uses 2 bytes per pixel, half of ARGB_8888, which matters when
                        // up to 30 pages are rendered in one run.
                        bitmap = Bitmap.createBitmap(activity.renderWidth, activity.renderHeight, Bitmap.Config.ARGB_4444);
                    } catch (Exception e) {
                        // A page that cannot be opened or whose bitmap cannot be made is left out
                        // of the markup; the loop goes on with the next index.
                        continue;
                    }
                    try {
                        // With no clip and no transform the page is scaled to fill the whole
                        // bitmap, so the zoom takes effect only through the bitmap size; mode 1 is
                        // PdfRenderer's display render mode.
                        page.render(bitmap, null, null, 1);
                        // Closing right after rendering frees the renderer for the next openPage
                        // call.
                        page.close();
                        // flatten transparency onto white before JPEG encoding
                        if (bitmap != null && bitmap.hasAlpha()) {
                            try {
                                Bitmap.Config config = bitmap.getConfig();
                                if (config != null) {
                                    Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
                                    Canvas canvas = new Canvas(createBitmap);
                                    // -1 is opaque white as an ARGB int; drawing the page over it
                                    // removes the alpha channel, which JPEG cannot store.
                                    canvas.drawColor(-1);
                                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                                    bitmap = createBitmap;
                                }
                            } catch (RuntimeException e) {
                                // nothing left to encode, so this page is skipped
                                bitmap = null;
                            }
                        }
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // Quality 50 of 100; the encoded bytes are kept in memory only and go
                        // straight into the base64 text.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                        byte[] jpegBytes = outputStream.toByteArray();
                        // Reread for each page; a count outside 1, 2, 4, 9, 16 and 30 appends
                        // nothing, although the page was rendered.
                        pagesPerView = activity.pagesPerView;
                        // In single-page mode each page yields a complete html document of its
                        // own; the split layout caps the image at 90 percent of the viewport
                        // height instead of letting it size from the width.
                        if (pagesPerView == 1) {
                            if (activity.splitLayout) {
                                // Each link URL ends with the zero-based page index, which ties a
                                // tapped tile to its page.
                                activity.pageTextBuffer.append("<html><body><div><a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: 90vh; width:100%; margin-top: 10px; margin-bottom: 10px; padding: 1%; background-color:#F7F7F7;'></a></div></body></html>");
                            } else {
                                activity.pageTextBuffer.append("<html><body><div><a  href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:100%; display: inline-table; padding: 1%; background-color:#F7F7F7;'></a></div></body></html>");
                            }
                        } else if (pagesPerView == 2) {
                            if (activity.splitLayout) {
                                if (pageIndex == firstPage) {
                                    activity.pageTextBuffer.append("<html><body style=\"background-color:#F8F8F8;\"><div><a  href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:100%; display: inline-table;padding: 1%; background-color:#F7F7F7;'></a>");
                                } else if (pageIndex == firstPage + 1) {
                                    activity.pageTextBuffer.append("<a  href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 0)).append("\" style='height: auto; width:100%; display: inline-table;padding: 1%; background-color:#F8F8F8;'></a></div></body></html>");
                                }
                            } else if (pageIndex == firstPage) {
                                activity.pageTextBuffer.append("<html><body style=\"background-color:#F8F8F8;\"><div><a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:100%; display: inline-table;padding: 1%; background-color:#F7F7F7;'></a>");
                            } else if (pageIndex == firstPage + 1) {
                                activity.pageTextBuffer.append("<a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:100%;display: inline-table;padding: 1%; background-color:#F8F8F8;'></a></div></body></html>");
                            }
                        } else if (pagesPerView == 4) {
                            // The split layout adds a stylesheet that places the tile container
                            // absolutely, 5 percent from the top.
                            if (activity.splitLayout) {
                                if (pageIndex == firstPage) {
                                    activity.pageTextBuffer.append("<html><head><style>.container{position: absolute; top: 5%; left: 25% transform: translate(-25%, -25%);} </style></head><body style=\"background-color:#F8F8F8;\"> <div class=\"container\" ><a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:48%; display: inline-table; padding: 1%; background-color:#F7F7F7;'></a>");
                                } else if (pageIndex == firstPage + 3) {
                                    activity.pageTextBuffer.append("<a  href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:48%; display: inline-table;padding: 1%; background-color:#F8F8F8;'></a></div></body></html>");
                                } else {
                                    activity.pageTextBuffer.append("<a  href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:48%; display: inline-table;padding: 1%; background-color:#F8F8F8;'></a>");
                                }
                            } else if (pageIndex == firstPage) {
                                activity.pageTextBuffer.append("<html><body><div><a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 0)).append("\" style='height: auto; width:48%; display: inline-table;padding: 1%; background-color:#F7F7F7;'></a>");
                            } else if (pageIndex == firstPage + 1 || pageIndex == firstPage + 2) {
                                activity.pageTextBuffer.append("<a  href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 0)).append("\" style='height: auto; width:48%; display: inline-table;padding: 1%; background-color:#F8F8F8;'></a>");
                            } else if (pageIndex == firstPage + 3) {
                                activity.pageTextBuffer.append("<a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:48%; display: inline-table;padding: 1%; background-color:#F8F8F8;'></a></div></body></html>");
                            }
                        } else if (pagesPerView == 9) {
                            if (activity.splitLayout) {
                                if (pageIndex == firstPage) {
                                    activity.pageTextBuffer.append("<html><head><style>.container{ position: absolute; top: 5%; left: 25% transform: translate(-25%, -25%);} </style></head><body style=\"background-color:#F8F8F8;\"><div class=\"container\" ><a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:31%; display: inline-table;padding: 1%; background-color:#F7F7F7;'></a>");
                                } else if (pageIndex == firstPage + 8) {
                                    activity.pageTextBuffer.append("<a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:31%; display: inline-table;padding: 1%; background-color:#F8F8F8;'></a></div></body></html>");
                                } else {
                                    activity.pageTextBuffer.append("<a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:31%; padding-right: 2.3%; display: inline-table;padding: 1%; background-color:#F8F8F8;'></a>");
                                }
                            } else if (pageIndex == firstPage) {
                                activity.pageTextBuffer.append("<html><body><div><a  href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 0)).append("\" style='height: auto; width:31%; display: inline-table;padding: 1%; background-color:#F7F7F7;'></a>");
                            } else if (pageIndex == firstPage + 8) {
                                activity.pageTextBuffer.append("<a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:31%; display: inline-table; padding: 1%; background-color:#F8F8F8;'></a></div></body></html>");
                            } else {
                                activity.pageTextBuffer.append("<a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 0)).append("\" style='height: auto; width:31%; display: inline-table;padding: 1%; background-color:#F8F8F8;'></a>");
                            }
                        } else if (pagesPerView == 16) {
                            if (activity.splitLayout) {
                                if (pageIndex == firstPage) {
                                    activity.pageTextBuffer.append("<html><head><style>.container{ position: absolute; top: 5%; left: 25% transform: translate(-25%, -25%);} </style></head><body style=\"background-color:#F8F8F8;\"><div class=\"container\" ><a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:23%; display: inline-table; padding: 1%; background-color:#F7F7F7;'></a>");
                                } else if (pageIndex == firstPage + 15) {
                                    activity.pageTextBuffer.append("<a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:23%; display: inline-table; padding: 1%; background-color:#F8F8F8;'></a></div></body></html>");
                                } else {
                                    activity.pageTextBuffer.append("<a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:23%; padding-top: 1%; display: inline-table; padding: 1%; background-color:#F8F8F8;'></a>");
                                }
                            } else if (pageIndex == firstPage) {
                                activity.pageTextBuffer.append("<html><body><div><a  href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 0)).append("\" style='height: auto; width:23%; display: inline-table; padding: 1%; background-color:#F7F7F7;'></a>");
                            } else if (pageIndex == activity.currentPage + 15) {
                                activity.pageTextBuffer.append("<a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:23%; display: inline-table; padding: 1%; background-color:#F8F8F8;'></a></div></body></html>");
                            } else {
                                activity.pageTextBuffer.append("<a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 0)).append("\" style='height: auto; width:23%; display: inline-table; padding: 1%; background-color:#F8F8F8;'></a>");
                            }
                        } else if (pagesPerView == 30) {
                            if (activity.splitLayout) {
                                if (pageIndex == firstPage) {
                                    activity.pageTextBuffer.append("<html><head><style>.container{ position: absolute; top: 5%; left: 15% transform: translate(-15%, -15%);} </style></head><body style=\"background-color:#F8F8F8;\"><div class=\"container\" ><a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:18%; display: inline-table; padding: 1%; background-color:#F7F7F7;'></a>");
                                } else if (pageIndex == firstPage + 29) {
                                    activity.pageTextBuffer.append("<a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:18%; display: inline-table; padding: 1%; background-color:#F8F8F8;'></a></div></body></html>");
                                } else {
                                    activity.pageTextBuffer.append("<a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:18%; display: inline-table; padding: 1%; background-color:#F8F8F8;'></a>");
                                }
                            } else if (pageIndex == firstPage) {
                                activity.pageTextBuffer.append("<html><body><div><a  href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 0)).append("\" style='height: auto; width:18%; display: inline-table; padding: 1%; background-color:#F7F7F7;'></a>");
                            } else if (pageIndex == firstPage + 15) {
                                activity.pageTextBuffer.append("<a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 1)).append("\" style='height: auto; width:18%; display: inline-table; padding: 1%; background-color:#F8F8F8;'></a></div></body></html>");
                            } else {
                                activity.pageTextBuffer.append("<a href=\"https://page").append(pageIndex).append("\"><img src=\"data:image/png;base64,").append(Base64.encodeToString(jpegBytes, 0)).append("\" style='height: auto; width:18%; display: inline-table; padding: 1%; background-color:#F8F8F8;'></a>");
                            }
                        }
                        // the page was already closed after rendering
                        continue;
                    } catch (Exception e) {
                    }
                    // Reached only when rendering, flattening or encoding threw; this close covers
                    // a page still open, and an error from closing an already closed page is
                    // swallowed.
                    try {
                        page.close();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            // Runs after the loop on the UI thread even if some or all pages failed, since
            // exceptions above are swallowed; it receives the callbacks, token and the value 2.
            activity.uiHandler.post(new com.applovin.impl.h9(activity, callbacks, token, 2));
        }
    }
}
