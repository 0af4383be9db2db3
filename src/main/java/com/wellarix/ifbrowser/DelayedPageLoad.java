/*
 * Defers four unrelated page and gallery tasks behind one Runnable. The constructor chosen fixes
 * mode and parks its arguments in shared Object fields, and run() casts them back for that mode.
 * Mode 0 renames a document through the storage framework and updates the gallery's lists; mode 1
 * re-posts a DispatchRunnable2 after 100 ms; mode 2 cancels a pending callback and starts a
 * download; mode 3 records a finished page load (screenshot, saved URL and title, back history,
 * visit log). Modes 0, 1 and 3 do nothing once the activity behind their WeakReference is gone,
 * and modes 0 and 3 end by posting a follow-up task to the owner's handler.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

public final class DelayedPageLoad implements Runnable {
    /**
     * Position of the page or list entry the task acts on; in mode 3 it also names the screenshot
     * file and the preference keys.
     */
    public final int index;
    // Selects which task run() performs; fixed by the constructor used
    public final int mode;
    public final app.base.BaseActivity owner;
    public final String path;
    /**
     * Holds a WeakReference to the activity in modes 0, 1 and 3, but the EditText in mode 2.
     */
    public final Object reference;
    public final Runnable[] extra;
    /**
     * A String in modes 0, 1 and 3 (new name, title or URL), the WebView in mode 2.
     */
    public final Object title;
    /**
     * A String path in modes 0 and 1, the screenshot Bitmap in mode 3, the RelativeLayout holder
     * in mode 2.
     */
    public final Object newPath;
    /**
     * The e.c_2 document in mode 0, a String[] in mode 1, the WebView in mode 3, the ImageView in
     * mode 2.
     */
    public final Object payload;

    /**
     * Mode 0: title is the new display name passed to the rename, str the file path expected after
     * it, and index the entry's position in the gallery's fileItems and foundItems.
     */
    public DelayedPageLoad(GallaryA owner, WeakReference reference, String path, e.c_2 document, String title, String str, int index, Runnable[] r) {
        this.mode = 0;
        this.owner = owner;
        this.reference = reference;
        this.path = path;
        this.payload = document;
        this.title = title;
        this.newPath = str;
        this.index = index;
        this.extra = r;
    }

    /**
     * Mode 1: every argument is only carried into the DispatchRunnable2 that run() posts; the
     * String[] is kept in payload and renfile in path.
     */
    public DelayedPageLoad(Pages owner, WeakReference ab, Runnable[] e, int r, String[] path, String renfile, String title, String il) {
        this.mode = 1;
        this.owner = owner;
        this.reference = ab;
        this.extra = e;
        this.index = r;
        this.payload = path;
        this.path = renfile;
        this.title = title;
        this.newPath = il;
    }

    /**
     * Mode 3: the bitmap may be null and is the page screenshot; pageTitle and url describe the
     * loaded page.
     */
    public DelayedPageLoad(Pages owner, WeakReference ab, Bitmap bm, int instance, String pageTitle, String url, Runnable[] runnable, WebView webView) {
        this.mode = 3;
        this.owner = owner;
        this.reference = ab;
        this.newPath = bm;
        this.index = instance;
        this.path = pageTitle;
        this.title = url;
        this.extra = runnable;
        this.payload = webView;
    }

    /**
     * Mode 2: holds the views handed to Pages.startDownload; no WeakReference is kept, so run()
     * does not check whether the activity is alive.
     */
    public DelayedPageLoad(Pages owner, Runnable[] runnable, String url, int instance, EditText yx, WebView webView, RelativeLayout finalHolder, ImageView img) {
        this.mode = 2;
        this.owner = owner;
        this.extra = runnable;
        this.path = url;
        this.index = instance;
        this.reference = yx;
        this.title = webView;
        this.newPath = finalHolder;
        this.payload = img;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                GallaryA galleryActivity = (GallaryA) this.owner;
                WeakReference weakRef = (WeakReference) this.reference;
                String path = this.path;
                e.c_2 document = (e.c_2) this.payload;
                String title = (String) this.title;
                String newPath = (String) this.newPath;
                int index = this.index;
                Runnable[] a = this.extra;
                int defaultSort = GallaryA.defaultSort;
                // The rename runs only while the activity is still reachable; otherwise nothing,
                // not even the follow-up task, is posted.
                Activity activity = (Activity) weakRef.get();
                if (activity != null) {
                    try {
                        // Reset first so that any exception below leaves the flag false.
                        galleryActivity.renameSucceeded = false;
                        File file = new File(path);
                        // Captured before the rename because the old path is scanned again
                        // afterwards.
                        Uri fileUri = Uri.fromFile(file);
                        // 1 for a regular media or video file, 0 for directories and all other
                        // files; only type 1 triggers the media-scan broadcasts.
                        int fileType = (!file.isDirectory() && (MainActivity.isMediaFile(path) || MainActivity.isVideoFile(path))) ? 1 : 0;
                        boolean success = false;
                        try {
                            // document.c serves as the Context and document.d as the document Uri;
                            // on success d is replaced so later queries address the renamed
                            // document.
                            Uri newDocUri = DocumentsContract.renameDocument(((Context) document.c).getContentResolver(), (Uri) document.d, title);
                            if (newDocUri != null) {
                                document.d = newDocUri;
                                success = true;
                            }
                        } catch (Exception ignored) {
                        }
                        galleryActivity.renameSucceeded = success;
                        if (success) {
                            File newFile = new File(newPath);
                            // The list entries are updated only if the renamed file shows up at
                            // the expected newPath.
                            if (newFile.exists()) {
                                if (fileType != 0) {
                                    try {
                                        // Both the new and the old path are scanned so the media
                                        // index sees the new file and re-checks the old one.
                                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                        intent.setData(Uri.fromFile(newFile));
                                        galleryActivity.sendBroadcast(intent);
                                    } catch (Exception ignored) {
                                    }

                                    try {
                                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                        intent.setData(fileUri);
                                        galleryActivity.sendBroadcast(intent);
                                    } catch (Exception ignored) {
                                    }
                                }

                                ((PageEntry) galleryActivity.fileItems.get(index)).name = title;
                                ((PageEntry) galleryActivity.fileItems.get(index)).token = newPath;

                                ArrayList foundItems = galleryActivity.foundItems;
                                // Any failure here, such as index lying outside foundItems, also
                                // skips the tempPaths and media-type updates below, while
                                // fileItems keeps its new name and token.
                                try {
                                    ((PageEntry) foundItems.get(index)).name = title;
                                    ((PageEntry) foundItems.get(index)).token = newPath;
                                    // The trailing newline ties the match to a whole line, and
                                    // replace matches path as plain text.
                                    String newListingFiles = galleryActivity.tempPaths.toString().replace(path + "\n", newPath + "\n");
                                    // Example: tempPaths "/d/a.jpg\n/d/b.jpg\n" with path
                                    // "/d/a.jpg" and newPath "/d/c.jpg" becomes
                                    // "/d/c.jpg\n/d/b.jpg\n".
                                    galleryActivity.tempPaths = new StringBuilder(newListingFiles);
                                    String type = docs.DocumentQuery.queryColumn((Context) document.c, (Uri) document.d, "mime_type");
                                    // mediaRenamed is assigned inside the condition, so for a
                                    // directory it keeps its previous value; only when
                                    // isSameParent returns true is the media type recomputed from
                                    // the lower-cased new name.
                                    if (!"vnd.android.document/directory".equals(type)
                                            && (galleryActivity.mediaRenamed = GallaryA.isSameParent(path, newPath))) {
                                        int mediaType = MainActivity.getFileType(newPath.toLowerCase());
                                        ((PageEntry) galleryActivity.fileItems.get(index)).count = mediaType;
                                        ((PageEntry) foundItems.get(index)).count = mediaType;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // Posted whether or not the rename worked; the outcome is left in
                    // renameSucceeded.
                    galleryActivity.pasteHandler.post(new GallaryActionTask(galleryActivity, a, 19));
                }
                return;
            }
            case 1: {
                Pages pages = (Pages) this.owner;
                WeakReference weakRef = (WeakReference) this.reference;
                Runnable[] a = this.extra;
                int index = this.index;
                String[] entries = (String[]) this.payload;
                String path = this.path;
                String title = (String) this.title;
                String newPath = (String) this.newPath;
                int defaultMode = Pages.DEFAULT_MODE;
                Activity activity = (Activity) weakRef.get();
                if (activity != null) {
                    // Defers the mode 1 work by 100 ms on hideHandler2, passing every stored value
                    // plus the constant 2.
                    pages.hideHandler2.postDelayed(new DispatchRunnable2(pages, a, index, entries, path, title, newPath, 2), 100L);
                }
                return;
            }
            case 2: {
                Pages pages = (Pages) this.owner;
                int index = this.index;
                String path = this.path;
                EditText finalEditText = (EditText) this.reference;
                WebView finalWebView = (WebView) this.title;
                RelativeLayout finalHolder = (RelativeLayout) this.newPath;
                ImageView imageView = (ImageView) this.payload;
                Runnable[] a = this.extra;
                // a[0] is removed from delayHandler2 first so it does not fire after the download
                // has started.
                pages.delayHandler2.removeCallbacks(a[0]);
                pages.startDownload(path, false, index, finalEditText, finalWebView, finalHolder, imageView);
                pages.setAllowedUrl(path);
                return;
            }
            default: {
                Pages pages = (Pages) this.owner;
                WeakReference weakRef = (WeakReference) this.reference;
                Bitmap bmp = (Bitmap) this.newPath;
                int index = this.index;
                String pageTitle = this.path;
                String url = (String) this.title;
                Runnable[] a = this.extra;
                WebView webView = (WebView) this.payload;
                int defaultMode = Pages.DEFAULT_MODE;
                Activity activity = (Activity) weakRef.get();
                if (activity != null) {
                    // The screenshot is optional; a null bitmap skips straight to marking the
                    // page.
                    if (bmp != null) {
                        try {
                            // Example: index 3 writes to lastVideoUrl2 + "scr3.jpeg", truncating
                            // any earlier file of that name.
                            String screenShotFile = pages.lastVideoUrl2 + "scr" + index + ".jpeg";
                            File imageFile = new File(screenShotFile);
                            FileOutputStream fout = new FileOutputStream(imageFile);
                            // Quality 5 of 100 keeps the file very small at the cost of detail; a
                            // write failure is ignored and the load is still recorded.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 5, fout);
                            fout.flush();
                            fout.close();
                        } catch (Exception ignored) {
                        }
                    }

                    try {
                        // Marks pageIcons at index as true even without a bitmap, and reports the
                        // page under the key "#<index>*", e.g. "#3*".
                        pages.pageIcons.set(index, Boolean.TRUE);
                        pages.trackLoadedPage("#" + index + "*", true);
                    } catch (Exception ignored) {
                    }

                    // An empty or missing title falls back to the URL, so the URL is stored as the
                    // title instead.
                    if (pageTitle == null || pageTitle.isEmpty()) {
                        pageTitle = url;
                    }
                    // Links of the url?q=http redirect form and data: URIs are kept out of the
                    // saved URL, preferences and back history, but still reach the visit log
                    // below.
                    if (!url.contains("google.com/url?q=http") && !url.startsWith("data:")) {
                        // URLs containing pinKey0 additionally start a PageLoadTask7 on its own
                        // thread.
                        if (url.contains(pages.pinKey0)) {
                            PageLoadTask7 pm = new PageLoadTask7(index, pages, url);
                            Thread tm = new Thread(pm);
                            tm.start();
                        }

                        // Each backwardHistories entry is one page's history as newline-separated
                        // URLs, with new URLs prepended.
                        ArrayList urlHistory = pages.backwardHistories;
                        try {
                            String urlList = (String) urlHistory.get(index);
                            String h = MainActivity.normalizeUrl(urlList);
                            String th = url;
                            // This one redirect URL form is stored as its site root, so repeated
                            // redirects collapse into one history line.
                            if (url.startsWith("https://m.facebook.com/?wtsid=rdr")) {
                                th = "https://m.facebook.com/";
                            }

                            try {
                                pages.pageUrls.set(index, url);
                            } catch (Exception ignored) {
                            }

                            // Saved under per-page keys such as PageUrl3 and PageTitle3; these run
                            // only after urlHistory.get(index) succeeded, so an index outside
                            // backwardHistories skips the save as well.
                            pages.prefsEditor.putString("PageUrl" + index, url);
                            pages.prefsEditor.putString("PageTitle" + index, pageTitle);
                            pages.prefsEditor.commit();
                            // t1 is the comparison key: the normalized URL with every '/' removed.
                            String t1 = MainActivity.normalizeUrl(th).replaceAll("/", "");
                            // If the key followed by a newline is absent from the normalized
                            // history, th is prepended as the newest line; otherwise the matching
                            // line is rewritten in place.
                            if (!h.contains(t1 + "\n")) {
                                urlHistory.set(index, th + "\n" + (String) urlHistory.get(index));
                            } else {
                                String[] list = urlList.split("\n");
                                if (list != null && list.length > 0) {
                                    int count = list.length;
                                    // Finds the first non-blank, non-about:blank line whose key
                                    // equals t1; lines that throw while normalizing are skipped.
                                    for (int k = 0; k < count; ++k) {
                                        String x;
                                        try {
                                            x = list[k].trim();
                                            if (x.isEmpty() || x.contains("about:blank")) {
                                                continue;
                                            }
                                            if (!MainActivity.normalizeUrl(x).replaceAll("/", "").equals(t1)) {
                                                continue;
                                            }
                                        } catch (Exception ignored) {
                                            continue;
                                        }
                                        // String.replace rewrites every occurrence of that line
                                        // text in the raw list, not just the first.
                                        urlHistory.set(index, urlList.replace(x + "\n", th + "\n"));
                                        break;
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    // Wall-clock milliseconds stamped on the visit record.
                    long time = Calendar.getInstance().getTimeInMillis();
                    String lastLoadedUrlWithTitle = androidx.activity.g_2.k("IFBUrl", url, "IFB_Title");

                    try {
                        // A URL not yet in pendingVisited gets a new record prepended as key + url
                        // + "IFB_DATE" + time + newline; an existing one is handed to
                        // insertUrlRecord with the new time.
                        if (!pages.pendingVisited.contains(lastLoadedUrlWithTitle)) {
                            pages.pendingVisited = lastLoadedUrlWithTitle + url + "IFB_DATE" + time + "\n" + pages.pendingVisited;
                        } else {
                            pages.pendingVisited = pages.insertUrlRecord(pages.pendingVisited, url, url, time);
                        }
                    } catch (Exception ignored) {
                    }

                    // Posted whenever the activity is alive, even when the history step was
                    // skipped.
                    pages.saveHandler.post(new CheckTask(pages, a, index, url, webView, 17));
                }
                return;
            }
        }
    }
}
