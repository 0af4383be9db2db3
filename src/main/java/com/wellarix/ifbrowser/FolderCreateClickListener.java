/*
 * Handles the two buttons of an inline new-folder form on the GallaryA screen. Which constructor
 * built the listener decides what a click does. Mode 1 creates a folder, named by the EditText,
 * under gallery.currentPath. It first tries java.io.File and, if mkdir fails, goes through a
 * DocumentsContract tree URI; on success it moves into the new folder and reloads the list. Mode 0
 * only closes the form. Both modes read and write GallaryA state (currentPath, newFolderShowing,
 * closeAfterCreate) and switch the same three layouts.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.DocFile;

import java.io.File;

public final class FolderCreateClickListener implements View.OnClickListener {

    public final GallaryA gallery;
    public final EditText nameEditText;
    /**
     * When true, or when gallery.closeAfterCreate is set, finishing hides the form instead of
     * showing the status text.
     */
    public final boolean dismissOnDone;
    public final LinearLayout inputLayout;
    public final LinearLayout buttonLayout;
    public final LinearLayout listLayout;
    public final int mode;

    /**
     * Takes the same parameter types as the other constructor in a different order. Only the
     * position of the boolean picks the mode, so swapping arguments silently changes what a click
     * does. This one sets mode 1, folder creation.
     */
    public FolderCreateClickListener(GallaryA gallery0, EditText nameEditText, boolean dismiss0, LinearLayout inputLayout, LinearLayout buttonLayout, LinearLayout listView) {
        this.mode = 1;
        this.gallery = gallery0;
        this.nameEditText = nameEditText;
        this.dismissOnDone = dismiss0;
        this.inputLayout = inputLayout;
        this.buttonLayout = buttonLayout;
        this.listLayout = listView;
    }

    /**
     * Builds the listener in mode 0, which only closes the form.
     */
    public FolderCreateClickListener(GallaryA gallery0, EditText nameEditText, LinearLayout inputLayout, LinearLayout buttonLayout, boolean dismiss0, LinearLayout listView) {
        this.mode = 0;
        this.gallery = gallery0;
        this.nameEditText = nameEditText;
        this.inputLayout = inputLayout;
        this.buttonLayout = buttonLayout;
        this.dismissOnDone = dismiss0;
        this.listLayout = listView;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 closes the form; every other value runs folder creation.
        switch (mode) {
            case 0:
                try {
                    ((InputMethodManager) gallery.getSystemService(
                            gallery.INPUT_METHOD_SERVICE)
                    ).hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
                    inputLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    // closeAfterCreate is a one-shot request: it is read here and then cleared
                    // below whichever branch runs.
                    if (dismissOnDone || gallery.closeAfterCreate) {
                        listLayout.setVisibility(View.GONE);
                        gallery.newFolderShowing = false;
                    } else {
                        if (gallery.statusTextRef != null) {
                            TextView statusEntry = (TextView) gallery.statusTextRef.get();
                            if (statusEntry != null) {
                                statusEntry.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    gallery.closeAfterCreate = false;
                } catch (Exception ignored) {
                }
                break;
            default:
                // Any exception in this branch, from sanitizing or from file access, is swallowed,
                // and the layouts stay as they were at that point.
                try {
                    String newFileNameString0 = nameEditText.getText().toString();
                    // The sanitizer runs only on non-empty text. Input that becomes empty after it
                    // is handled like blank input and clears the field.
                    if (!newFileNameString0.isEmpty())
                        newFileNameString0 = MainActivity.sanitizeFileName(newFileNameString0, true, 75);
                    if (!newFileNameString0.isEmpty()) {
                        // currentPath is expected to end with a slash. For example
                        // "/sdcard/Pictures/" and "Trips" give "/sdcard/Pictures/Trips/", which
                        // keeps the trailing slash for the next creation.
                        String createdFP = gallery.currentPath + newFileNameString0 + "/";
                        File mDir = new File(createdFP);
                        // If a folder of that name already exists, control drops to the else
                        // branch, which refills the field with a suggested name.
                        if (!mDir.exists()) {
                            if (mDir.mkdir()) {
                                // The path is switched before the refresh so that the reload reads
                                // the new folder.
                                gallery.currentPath = createdFP;
                                if (gallery.pathTextRef != null) {
                                    TextView entry1 = (TextView) gallery.pathTextRef.get();
                                    if (entry1 != null) {
                                        entry1.setText(createdFP);
                                    }
                                }
                                //refresh listview
                                if (gallery.currentPath.equals(gallery.rootPath)) {
                                    // Only the root path reloads the folder list. Elsewhere the
                                    // current folder is reloaded, unless a search is active, in
                                    // which case nothing is refreshed.
                                    gallery.reloadFolderList(1);
                                } else if (!gallery.searching) {
                                    gallery.reloadCurrentFolder();
                                }
                            } else {
                                // plain file access failed, fall back to the storage access framework
                                Uri treeUri = Uri.parse(
                                        "content://com.android.externalstorage.documents/tree/" + gallery.findStorageRoot(gallery.currentPath) + "%3A");
                                // The tree URI is built from the storage root plus %3A, the
                                // URL-encoded colon. The node found for currentPath is stored in
                                // gallery.docFile even when it is null.
                                DocFile found = gallery.findDocumentNode(treeUri, gallery.currentPath);
                                gallery.docFile = found;
                                // Creation through the document API is tried only when a node with
                                // a name was found and the path is not the bare "/storage/"
                                // directory.
                                if (found != null && found.getName() != null && !gallery.currentPath.equals("/storage/")) {
                                    DocFile parent = gallery.docFile;
                                    Context parentContext = (Context) parent.context;
                                    Uri parentUri = (Uri) parent.uri;
                                    // Exceptions from createDocument are ignored, so the path
                                    // switch and refresh below run even if no document was made.
                                    try {
                                        DocumentsContract.createDocument(parentContext.getContentResolver(), parentUri,
                                                DocumentsContract.Document.MIME_TYPE_DIR, newFileNameString0);
                                    } catch (Exception ignored) {
                                    }
                                    gallery.currentPath = createdFP;
                                    if (gallery.pathTextRef != null) {
                                        TextView entry = (TextView) gallery.pathTextRef.get();
                                        if (entry != null) {
                                            entry.setText(createdFP);
                                        }
                                    }
                                    //refresh listview
                                    if (gallery.currentPath.equals(gallery.rootPath)) {
                                        gallery.reloadFolderList(1);
                                    } else if (!gallery.searching) {
                                        gallery.reloadCurrentFolder();
                                    }
                                } else if (!gallery.currentPath.equals("/storage/")) {
                                    gallery.showPermissionWarning();
                                } else {
                                    if (gallery.statisticsPending)
                                        gallery.startStatisticsTask();
                                    gallery.showToast(gallery.getString(R.string.Adenied0));
                                }
                            }

                            //show statusText
                            if (dismissOnDone || gallery.closeAfterCreate) {
                                inputLayout.setVisibility(View.GONE);
                                gallery.newFolderShowing = false;
                            } else {
                                if (gallery.statusTextRef != null) {
                                    TextView entry = (TextView) gallery.statusTextRef.get();
                                    if (entry != null) {
                                        entry.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            ((InputMethodManager) gallery.getSystemService(gallery.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
                            buttonLayout.setVisibility(View.GONE);
                            listLayout.setVisibility(View.VISIBLE);
                            gallery.closeAfterCreate = false;
                        } else {
                            // The suggested name is the newfolder string plus " (1)". It is fully
                            // selected so that typing replaces it.
                            String makenewfolder = gallery.getString(R.string.newfolder) + " (1)";
                            nameEditText.requestFocus();
                            nameEditText.setText(makenewfolder);
                            nameEditText.setSelection(0, makenewfolder.length());
                            MainActivity.showToast(gallery, gallery.getString(R.string.errr));
                        }
                    } else {
                        // Blank input, or input the sanitizer reduced to nothing, clears the field
                        // and keeps focus in it.
                        nameEditText.setText("");
                        nameEditText.requestFocus();
                    }
                } catch (Exception ignored) {
                }
        }

    }
}
