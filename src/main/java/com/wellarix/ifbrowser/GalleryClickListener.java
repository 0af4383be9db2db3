/*
 * Handles taps on the gallery's action controls, one instance per control, with the action code
 * fixed at construction choosing the branch in onClick. Each branch reads and writes fields of the
 * shared GallaryA, such as busy flags, selection counts and paths. It then starts work through a
 * GallaryA method or a DownloadTask2, or shows a toast. Most branches end by hiding the given
 * panel and clearing menuVisible once selectedPaths has length zero, while cases 1 and 2 manage
 * the access panel instead. Exceptions in the guarded branches end the click silently, which also
 * skips that panel step.
 */
package com.wellarix.ifbrowser;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.DocFile;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Click handler for the gallery's action buttons; the action code selects the branch.
 */
public final class GalleryClickListener implements android.view.View.OnClickListener {
    /**
     * Gallery screen whose fields every branch reads and writes; onClick is called on the UI
     * thread, so those writes happen there.
     */
    public final GallaryA gallery;
    /**
     * Panel that branches hide (GONE) or, in case 2, show; case 0, cases 3 to 6 and the default
     * check it for null, while cases 1 and 2 use it directly.
     */
    public final android.widget.LinearLayout layout;
    /**
     * Branch selector: 0 to 6 have their own cases and any other value, negative ones included,
     * runs the default branch.
     */
    public final int action;

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                GallaryA gallery = this.gallery;

                android.widget.LinearLayout panel = this.layout;

                try {
                    // Home folder setup runs only when none of the five long operations (paste,
                    // move, delete, extract, compress) is in progress; otherwise a toast is shown
                    // and the panel step below still runs.
                    if (!gallery.pasting && !gallery.moving && !gallery.deleting && !gallery.extracting && !gallery.compressing) {
                        gallery.ensureHomeFolder();
                    } else {
                        gallery.showToast(gallery.getString(R.string.downtoast));
                    }

                    if (panel != null) {
                        int count = gallery.selectedPaths.length();

                        // The panel is hidden only once the selection is empty, so a click made
                        // while items are still selected leaves the menu open.
                        if (count == 0) {
                            panel.setVisibility(8);
                            gallery.menuVisible = false;
                        }
                    }
                } catch (Exception unused) {
                    // Any exception ends the click here without the panel update.
                    return;
                }
                return;
            }

            case 1: {
                GallaryA gallery = this.gallery;

                android.widget.LinearLayout panel = this.layout;

                // Writability is re-checked for currentPath on each click rather than trusting the
                // stored flag.
                this.gallery.pathWritable = this.gallery.isWritable(this.gallery.currentPath);

                // Not writable and access not yet requested: try the document tree route. If
                // access was already requested and the path is still not writable, control falls
                // through to the toast at the end.
                if (!gallery.pathWritable && !gallery.accessRequested) {
                    // try to reach the folder through the storage access framework
                    String s = gallery.currentPath;
                    String storageRoot = gallery.findStorageRoot(s);
                    StringBuilder sb = new StringBuilder("content://com.android.externalstorage.documents/tree/");
                    sb.append(storageRoot);
                    sb.append("%3A");
                    DocFile documentNode = gallery.findDocumentNode(Uri.parse(sb.toString()), gallery.currentPath);

                    // Stored on the gallery even when null, and read back just below.
                    this.gallery.documentNode = documentNode;

                    // Three outcomes: a node with a URI outside /storage/ starts the task, the
                    // bare /storage/ folder gets the denial toast, and no usable node anywhere
                    // else shows the permission warning.
                    if ((documentNode != null && documentNode.getUri() != null) || this.gallery.currentPath.equals("/storage/")) {
                        DocFile node = this.gallery.documentNode;
                        if (node != null && node.getUri() != null && !this.gallery.currentPath.equals("/storage/")) {
                            // Code 4 selects the DownloadTask2 job, which runs on the shared
                            // thread pool so the click returns at once.
                            new DownloadTask2(this.gallery, 4).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        } else {
                            // statsPending gates startStatisticsTask on this branch only; the flag
                            // itself is not cleared here.
                            if (this.gallery.statsPending) {
                                this.gallery.startStatisticsTask();
                            }

                            this.gallery.showToast(this.gallery.getString(R.string.Adenied0));
                        }
                    } else {
                        this.gallery.showPermissionWarning();
                    }

                    // The access panel is hidden on every outcome of this branch, including the
                    // warning.
                    panel.setVisibility(8);
                    this.gallery.accessPanelVisible = false;
                    return;
                }

                // Writable path: the document tree is skipped and the same code 4 task starts
                // directly.
                if (gallery.pathWritable) {
                    new DownloadTask2(gallery, 4).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    panel.setVisibility(8);
                    gallery.accessPanelVisible = false;
                    return;
                }

                // Reached only when the path is not writable and access was already requested; the
                // panel is left as it is.
                gallery.showToast(gallery.getString(R.string.Adenied0));
                return;
            }
            case 2:
                // The flags are set before the panel is shown and updateLayout runs, so that call
                // sees accessPanelVisible true and mode 1.
                this.gallery.accessPanelVisible = true;
                this.gallery.accessPanelMode = 1;
                this.layout.setVisibility(0);
                this.gallery.updateLayout();
                return;
            case 3: {
                GallaryA gallery = this.gallery;
                android.widget.LinearLayout panel = this.layout;

                // The busy checks come in two steps; if any operation is running nothing happens
                // at all, not even a toast or panel update.
                if (!gallery.pasting && !gallery.moving && !gallery.deleting) {
                    int count = gallery.selectedCount;

                    if (!gallery.extracting && !gallery.compressing) {
                        try {
                            // A valid selection has 1 to fileItems.size() entries: 3 selected of
                            // 10 listed clears cutMode and reloads, while 0 selected gives the
                            // toast.
                            if (count > 0 && count <= gallery.fileItems.size()) {
                                gallery.cutMode = false;
                                gallery.reloadFolder();
                            } else {
                                gallery.showToast(gallery.getString(R.string.toast7c));
                            }

                            int length = gallery.selectedPaths.length();

                            if (panel != null && length == 0) {
                                panel.setVisibility(8);
                                gallery.menuVisible = false;
                            }
                        } catch (Exception unused) {
                            return;
                        }
                    }
                }
                return;
            }

            case 4: {
                GallaryA gallery = this.gallery;

                android.widget.LinearLayout panel = this.layout;

                if (!gallery.pasting && !gallery.moving && !gallery.deleting && !gallery.extracting && !gallery.compressing) {
                    try {
                        // Muxing needs exactly two selected items, muxReady set and non-empty
                        // audioPath and videoPath. A wrong count or muxReady false gives the
                        // toast, while an empty path ends the branch with no toast.
                        if (gallery.selectedCount == 2 && gallery.muxReady) {
                            String audio = gallery.audioPath;
                            if (audio != null && !audio.isEmpty()) {
                                String video = this.gallery.videoPath;
                                if (video != null && !video.isEmpty()) {

                                    this.gallery.pathWritable = this.gallery.isWritable(this.gallery.currentPath);

                                    // outputFolder starts as currentPath and is replaced with
                                    // rootFolder below when that path is not writable.
                                    this.gallery.outputFolder = this.gallery.currentPath;

                                    // fall back to the root folder when the current one is not writable
                                    if (!this.gallery.pathWritable) {
                                        // currentPath itself moves to rootFolder, and the path
                                        // label is updated to match when the weak reference still
                                        // holds it.
                                        this.gallery.currentPath = this.gallery.rootFolder;
                                        if (this.gallery.pathTextRef != null) {
                                            TextView textView = (TextView) this.gallery.pathTextRef.get();
                                            if (textView != null) {
                                                textView.setText(this.gallery.rootFolder);
                                            }
                                        }
                                        this.gallery.outputFolder = this.gallery.currentPath;
                                    }

                                    String fileName = "";

                                    this.gallery.muxOutputPath = "";
                                    String folder = "";
                                    // The output copies the video's name when videoPath contains
                                    // .mp4, otherwise the audio file's name.
                                    if (this.gallery.videoPath.contains(".mp4")) {
                                        // nameStart is one past the last slash. With no slash,
                                        // lastIndexOf gives -1, nameStart is 0 and the name stays
                                        // empty. E.g. /sdcard/Movies/clip.mp4 gives nameStart 15,
                                        // name clip.mp4 and folder /sdcard/Movies/, so a writable
                                        // path yields /sdcard/Movies/Muxed_clip.mp4.
                                        int nameStart = this.gallery.videoPath.lastIndexOf("/") + 1;
                                        if (nameStart >= 1 && nameStart <= this.gallery.videoPath.length()) {
                                            String videoName = this.gallery.videoPath.substring(nameStart);
                                            folder = this.gallery.videoPath.substring(0, nameStart);
                                            if (this.gallery.pathWritable) {
                                                this.gallery.muxOutputPath = folder + "Muxed_" + videoName;
                                            } else {
                                                // outputFolder is joined to the name as it stands,
                                                // with no separator added.
                                                this.gallery.muxOutputPath = this.gallery.outputFolder + "Muxed_" + videoName;
                                            }
                                            fileName = videoName;
                                        }
                                    } else {
                                        int nameStart = this.gallery.audioPath.lastIndexOf("/") + 1;
                                        if (nameStart >= 1 && nameStart <= this.gallery.audioPath.length()) {
                                            String audioName = this.gallery.audioPath.substring(nameStart);
                                            folder = this.gallery.audioPath.substring(0, nameStart);
                                            if (this.gallery.pathWritable) {
                                                this.gallery.muxOutputPath = folder + "Muxed_" + audioName;
                                            } else {
                                                this.gallery.muxOutputPath = this.gallery.outputFolder + "Muxed_" + audioName;
                                            }
                                            fileName = audioName;
                                        }
                                    }
                                    String path = folder;
                                    // no usable file name: name the output after the current time
                                    if (fileName.isEmpty()) {
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault());
                                        Calendar calendar = Calendar.getInstance();
                                        GallaryA target = this.gallery;
                                        String stamp = simpleDateFormat.format(Long.valueOf(calendar.getTimeInMillis())) + ".mp4";
                                        if (target.pathWritable) {
                                            target.muxOutputPath = path + "Muxed_" + stamp;
                                        } else {
                                            target.muxOutputPath = target.outputFolder + "Muxed_" + stamp;
                                        }
                                    }
                                    // reloadRecent runs only after muxOutputPath has been set on
                                    // every route above.
                                    this.gallery.reloadRecent();
                                }
                            }
                        } else {
                            this.gallery.showToast(this.gallery.getString(R.string.toast7c));
                        }

                        // The panel step runs whether muxing was set up, the paths were empty or
                        // the toast was shown.
                        int length = this.gallery.selectedPaths.length();
                        if (panel != null && length == 0) {
                            panel.setVisibility(8);
                            this.gallery.menuVisible = false;
                        }
                    } catch (Exception unused) {
                        return;
                    }
                }
                return;
            }

            case 5: {

                GallaryA gallery = this.gallery;
                LinearLayout panel = this.layout;

                try {
                    int count = gallery.selectedCount;

                    // 1 to fileItems.size() selected items start the folder scan; anything else,
                    // including 0, gives the toast.
                    if (count >= 1 && count <= gallery.fileItems.size()) {
                        gallery.startFolderScan();
                    } else {
                        gallery.showToast(gallery.getString(R.string.toast7c));
                    }

                    int length = gallery.selectedPaths.length();
                    if (panel != null && length == 0) {
                        panel.setVisibility(8);
                        gallery.menuVisible = false;
                    }
                } catch (Exception unused) {
                    return;
                }
                return;
            }

            case 6: {

                GallaryA gallery = this.gallery;
                android.widget.LinearLayout panel = this.layout;

                try {
                    // Allowed with exactly one selected item or at least one selected folder, and
                    // then only when fileItems is non-empty.
                    if (gallery.selectedCount == 1 || gallery.selectedFolderCount > 0) {
                        if (!gallery.fileItems.isEmpty()) {
                            gallery.startThumbnailLoad();
                        } else {
                            gallery.showToast(gallery.getString(R.string.toast7c));
                        }
                    } else {
                        gallery.showToast(gallery.getString(R.string.toast7c));
                    }

                    int length = gallery.selectedPaths.length();

                    if (panel != null && length == 0) {
                        panel.setVisibility(8);
                        gallery.menuVisible = false;
                    }
                } catch (Exception unused) {
                    return;
                }
                return;
            }

            default: {

                GallaryA gallery = this.gallery;
                LinearLayout panel = this.layout;

                try {
                    int count = gallery.selectedCount;
                    String folderName = "";
                    // && binds tighter than ||, so this reads as count in 1..size, or any folder
                    // selected.
                    if (count > 0 && count <= gallery.fileItems.size() || gallery.selectedFolderCount > 0) {
                        // openFolderAction always receives the empty name from here.
                        gallery.openFolderAction(folderName);
                    } else {
                        gallery.showToast(gallery.getString(R.string.toast7c));
                    }

                    int length = gallery.selectedPaths.length();

                    if (panel != null && length == 0) {
                        panel.setVisibility(8);
                        gallery.menuVisible = false;
                    }
                } catch (Exception unused) {
                    return;
                }
                return;
            }
        }
    }


    /**
     * Stores the three values; the listener keeps no other state.
     */
    public GalleryClickListener(GallaryA gallaryA, LinearLayout linearLayout, int i) {
        this.action = i;
        this.gallery = gallaryA;
        this.layout = linearLayout;
    }
}
