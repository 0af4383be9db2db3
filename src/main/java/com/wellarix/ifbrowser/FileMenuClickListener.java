/*
 * Builds and shows the action popup for one file-list row when it is tapped. The visible actions
 * depend on the entry's path and hidden flag, the size and progress values captured at bind time,
 * track queries on the query string, and the activity's current folder and copy/move state.
 * Visibility blocks run in a fixed order, so later blocks override earlier ones; for example, a
 * storage-list entry loses Rename even when it is writable. A weak reference to the menu is stored
 * on the activity, a background check thread may be started, and item clicks are handed to
 * FolderMenuListener.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * One instance is bound per row, and every field is final and set once in the constructor. The
 * menu therefore reflects the values from bind time, not from click time.
 */
public final class FileMenuClickListener implements View.OnClickListener {

    public final FileListAdapter host;
    public final PageEntry item;
    public final long sizeBytes;
    /**
     * Only two values are tested. At 100, the size item may show and Share, Convert and Open with
     * are hidden. At 50, Join is added.
     */
    public final int progress;
    public final String query;
    /**
     * Only used for the remove-audio decision, through its ".mp4" suffix. Every file action uses
     * the session token path instead.
     */
    public final String filePath;
    public final int position;

    public FileMenuClickListener(FileListAdapter fileListAdapter, PageEntry sessionInfo, long j, int i, String str, String str2, int i2) {
        this.host = fileListAdapter;
        this.item = sessionInfo;
        this.sizeBytes = j;
        this.progress = i;
        this.query = str;
        this.filePath = str2;
        this.position = i2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String name;
        boolean hidden;
        PageEntry session = this.item;
        long size = this.sizeBytes;
        String query = this.query;
        String filePath = this.filePath;
        int position = this.position;
        FileListAdapter host = this.host;
        // Precondition: the adapter must be hosted by GallaryA. The cast runs before the outer
        // try, so it is not covered by the catch.
        GallaryA context = (GallaryA) host.context;
        try {
            String path = session.token;
            name = session.name;
            File file = new File(path);
            // An entry whose path no longer exists on disk gets no menu, and the tap does nothing.
            if (!file.exists()) {
                return;
            }
            hidden = file.isHidden();
            PopupMenu v4 = new PopupMenu(view.getContext(), view);
            MenuBuilder menu = (MenuBuilder) v4.getMenu();
            // Inflate comes before every findItem lookup. Items start with the visibility set in
            // the menu resource, and the code below only toggles them.
            v4.inflate(R.menu.menued);
            // The activity can reach the open menu through this without keeping it alive after
            // dismissal.
            context.optionsMenuRef = new WeakReference<>(menu);
            MenuItem shortcutItem = menu.findItem(R.id.homeshortcut);
            MenuItem removeAudioItem = menu.findItem(R.id.Removeaudio);
            try {
                // Size is offered only when a positive size is known and progress is 100.
                if (size > 0 && this.progress == 100) {
                    menu.findItem(R.id.preSize).setVisible(true);
                }
                MenuItem shareItem = menu.findItem(R.id.preShare);
                MenuItem deleteItem = menu.findItem(R.id.preDelete);
                MenuItem renameItem = menu.findItem(R.id.preRename);
                MenuItem joinItem = menu.findItem(R.id.Join);
                MenuItem convertItem = menu.findItem(R.id.preConvert);
                MenuItem muxItem = menu.findItem(R.id.Mux);
                try {
                    MenuItem openWithItem = menu.findItem(R.id.preOpenwith);
                    MenuItem hideItem = menu.findItem(R.id.preHide);
                    hideItem.setVisible(true);
                    // The match is case-insensitive, so "Photos.ZIP" also gets the unzip item.
                    menu.findItem(R.id.preunZip).setVisible(name.toLowerCase().endsWith(".zip"));
                    try {
                        // Builds the path the entry would have if it sat directly in the current
                        // folder. When this differs from the real path, the entry lives elsewhere,
                        // so Open folder is offered. For example, "/x/" + "a.mp4" differs from
                        // "/y/a.mp4".
                        String str3 = context.currentFolder + name;
                        if (context.canOpenFolder && !str3.equals(path)) {
                            menu.findItem(R.id.OpenFolder).setVisible(true);
                        }
                    } catch (Exception ignore) {
                    }
                    // Computed here but applied near the end, after the storage-list block. It can
                    // only hide Rename, Delete and Hide, never show them again.
                    boolean canRenameFile = context.isWritable(path);
                    try {
                        if (this.progress != 100) {
                            shareItem.setVisible(true);
                            if (this.progress == 50) {
                                joinItem.setVisible(true);
                            }
                            convertItem.setVisible(true);
                            openWithItem.setVisible(true);
                            // The five comparisons detect storage-root folders. In any of them the
                            // track checks are skipped, Convert is hidden, and directories get
                            // Open folder.
                            boolean equals = context.currentFolder.equals(context.externalStorageDir + "/");
                            boolean equals2 = context.currentFolder.equals("/storage/");
                            boolean equals3 = context.currentFolder.equals("/storage/emulated");
                            boolean equals4 = context.currentFolder.equals("/storage/emulated/");
                            boolean equals5 = context.currentFolder.equals("/storage/emulated/0");
                            if (!equals && !equals2 && !equals3 && !equals4 && !equals5) {
                                try {
                                    // A video track, or failing that an "audio/mp4" track, counts
                                    // as video and shows Mux and Convert. Otherwise Convert is
                                    // hidden, and Mux is shown only if hasTrackWithMime reports an
                                    // audio track.
                                    boolean hasVideoTrack = GallaryA.hasTrackWithMime(query, "mime=video");
                                    if (!hasVideoTrack) {
                                        if (!GallaryA.hasTrackWithMime(query, "mime=audio/mp4")) {
                                            hasVideoTrack = false;
                                        } else {
                                            hasVideoTrack = true;
                                        }
                                    } else {
                                        hasVideoTrack = true;
                                    }
                                    boolean hasAudioTrack = GallaryA.hasTrackWithMime(query, "mime=audio");
                                    if (hasVideoTrack) {
                                        muxItem.setVisible(true);
                                        convertItem.setVisible(true);
                                    } else {
                                        convertItem.setVisible(false);
                                        if (hasAudioTrack) {
                                            muxItem.setVisible(true);
                                        }
                                    }
                                } catch (Exception ignore) {
                                }
                            } else {
                                // Storage root folders cannot be converted
                                if (file.isDirectory()) {
                                    menu.findItem(R.id.OpenFolder).setVisible(true);
                                }
                                convertItem.setVisible(false);
                            }
                        } else {
                            shareItem.setVisible(false);
                            convertItem.setVisible(false);
                            openWithItem.setVisible(false);
                        }
                    } catch (Exception ignore) {
                    }
                    try {
                        // While a copy or move runs, Convert and Delete are hidden. Rename stays
                        // visible but disabled.
                        if (context.isCopying || context.isMoving) {
                            convertItem.setVisible(false);
                            deleteItem.setVisible(false);
                            menu.findItem(R.id.preRename).setEnabled(false);
                        }
                        if (!filePath.toLowerCase().endsWith(".mp4")) {
                            removeAudioItem.setVisible(false);
                        }
                        // Hidden files get the unhide title and icon and lose Share. Visible files
                        // get the hide title and icon.
                        if (hidden) {
                            hideItem.setTitle(context.getString(R.string.unhidefile));
                            hideItem.setIcon(R.drawable.ic_visi);
                            shareItem.setVisible(false);
                        } else {
                            hideItem.setTitle(context.getString(R.string.hidefile));
                            hideItem.setIcon(R.drawable.ic_invisi);
                        }
                        // Every storage-list entry loses Hide, Convert, Rename and Delete. The
                        // internal-storage and volume entries additionally lose Share, Open with,
                        // Copy and the shortcut.
                        if (context.currentFolder.equals(context.storageBase)) {
                            // Entries of the storage list: internal storage or a volume id like XXXX-XXXX
                            boolean isEdge = false;
                            if (name.equals("emulated") || (name.length() == 9 && name.contains("-"))) {
                                isEdge = true;
                            }
                            if (isEdge) {
                                shareItem.setVisible(false);
                                openWithItem.setVisible(false);
                                menu.findItem(R.id.preCopi).setVisible(false);
                                shortcutItem.setVisible(false);
                            }
                            hideItem.setVisible(false);
                            convertItem.setVisible(false);
                            renameItem.setVisible(false);
                            deleteItem.setVisible(false);
                            if (context.rootFolder.equals(path)) {
                                shortcutItem.setVisible(false);
                            }
                        }
                        // Because this runs after the storage-list block, an unwritable path
                        // always ends without Rename, Delete or Hide.
                        if (!canRenameFile) {
                            renameItem.setVisible(false);
                            deleteItem.setVisible(false);
                            hideItem.setVisible(false);
                        }
                        try {
                            Objects.requireNonNull(context);
                        } catch (Exception ignore) {
                        }
                    } catch (Exception ignore) {
                    }
                } catch (Exception ignore) {
                }
            } catch (Exception ignore) {
            }
            // The log is matched with a trailing newline so that one path is not found as a prefix
            // of another. For example, "/a/b\n" does not match inside "/a/bc\n". A logged path
            // gets the removal title for the shortcut item. This check sits outside the inner try
            // blocks, so it still runs if one of them threw.
            if (context.downloadLog.toString().contains(path + "\n")) {
                shortcutItem.setTitle(context.getString(R.string.removespeed));
            } else if (context.currentFolder.equals(context.storageBase)) {
                shortcutItem.setVisible(false);
            }
            try {
                // scanQueued is set before the thread starts, so repeated taps start at most one
                // check until it is cleared elsewhere. The check also needs a visible banner and
                // an empty pending list.
                if (!context.scanQueued && (!context.bannerHidden && context.pendingItems.isEmpty())) {
                    Handler handler = new Handler(context.getMainLooper());
                    context.scanQueued = true;
                    WeakReference reference = new WeakReference(context);
                    Runnable[] runnableArr = new Runnable[1];
                    // The array slot is filled before the thread starts, so the runnable receives
                    // an array that already holds itself.
                    runnableArr[0] = new ActivityCheckRunnable(host, reference, handler, runnableArr, 0);
                    new Thread(runnableArr[0]).start();
                }
                v4.setOnMenuItemClickListener(new FolderMenuListener(host, path, name, position, session));
                // Show the popup with item icons
                MenuPopupHelper menuHelper = new MenuPopupHelper(view.getContext(), menu, view);
                menuHelper.setForceShowIcon(true);
                menuHelper.show();
            } catch (Exception ignore) {
            }
        } catch (Exception ignore) {
        }
    }
}
