/*
 * Handles activity results for GallaryA and also refreshes its path display through a(). Mode 1
 * opens a picked document read-write and passes the descriptor to onFileDescriptorReady. Any other
 * mode treats the result as a picked folder tree: it asks for lasting write permission, checks
 * that the tree root answers a display-name query, and then finishes the activity or shows the
 * denied text. Failures are swallowed at each step, so a failed pick either shows denied or leaves
 * the screen unchanged.
 */
package com.wellarix.ifbrowser;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;

import docs.DocumentQuery;

public final class FolderPickerCallback implements androidx.appcompat.widget.k3_2, androidx.activity.result.ActivityResultCallback {
    public final GallaryA host;
    /**
     * Fixed at construction; it picks the branch in onActivityResult, and a() ignores it.
     */
    public final int mode;

    public FolderPickerCallback(GallaryA activity, int which) {
        this.mode = which;
        this.host = activity;
    }

    @Override
    public final void a() {
        GallaryA activity = this.host;
        try {
            if (activity.relativeLayoutRef != null) {
                RelativeLayout rl = activity.relativeLayoutRef.get();
                if (rl != null) {
                    rl.setVisibility(8);
                }
            }

            if (activity.pathTextRef != null && activity.pathTextRef.get() != null) {
                activity.pathTextRef.get().setVisibility(0);
            }

            activity.findViewById(R.id.gaps0).setVisibility(8);

            if (activity.pathTextRef != null && activity.pathTextRef.get() != null) {
                activity.pathTextRef.get().setText(activity.currentPath);
            }

            activity.pathWritable = activity.isWritable(activity.currentPath);
        } catch (Exception ignored) {}

    }

    @Override
    public final void onActivityResult(Object structure) {
        int i = this.mode;
        GallaryA activity = this.host;
        switch (i) {
            case 1:
                ActivityResult result2 = (ActivityResult) structure;
                try {
                    // -1 is Activity.RESULT_OK; a cancelled picker, or a result with no data or
                    // URI, does nothing.
                    if (result2 != null && result2.getResultCode() == -1) {
                        Intent data2 = result2.getData();
                        if (data2 != null) {
                            Uri intentUri = data2.getData();
                            if (intentUri != null) {
                                ContentResolver contentResolver = activity.getContentResolver();
                                String mode = "rw";
                                ParcelFileDescriptor parcelFileDescriptor = null;
                                // If opening throws, the method returns and onFileDescriptorReady
                                // is never called.
                                try {
                                    parcelFileDescriptor = contentResolver.openFileDescriptor(intentUri, mode);
                                } catch (Exception e) {
                                    //noinspection UnnecessaryReturnStatement
                                    return;
                                }
                                activity.onFileDescriptorReady(parcelFileDescriptor);
                            }
                        }
                    }
                } catch (Exception ignored) {}
                return;
            default:
                ActivityResult result = (ActivityResult) structure;
                try {
                    if (result != null && result.getResultCode() == -1) {
                        Intent data = result.getData();
                        if (data != null) {
                            Uri uri = data.getData();
                            if (uri != null) {
                                ContentResolver contentResolver = activity.getContentResolver();
                                Uri persistedUri = uri;
                                // Only write permission is requested to persist. If that fails the
                                // error is ignored and the check below still runs.
                                int flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                                try {
                                    contentResolver.takePersistableUriPermission(persistedUri, flags);
                                } catch (Exception ignored) {}
                                String path = "";
                                try {
                                    String uriString = uri.toString();
                                    // Keeps the URI up to and including the first %3A, for example
                                    // .../tree/primary%3AMusic becomes .../tree/primary%3A.
                                    // Without %3A, indexOf gives -1, the cut keeps only 2
                                    // characters, tree parsing below throws, and denied is shown.
                                    int index = uriString.indexOf("%3A") + 3;
                                    path = uriString.substring(0, index);
                                } catch (Exception ignored) {}
                                try {
                                    if (!path.isEmpty()) {
                                        Uri root = Uri.parse(path);
                                        String treeDocumentUri = DocumentsContract.getTreeDocumentId(root);
                                        root = DocumentsContract.buildDocumentUriUsingTree(root, treeDocumentUri);
                                        // A non-null display name closes the activity; null shows
                                        // the denied text.
                                        String displayName = DocumentQuery.queryColumn(activity.self, root, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
                                        if (displayName != null) {
                                            activity.finish();
                                        } else {
                                            if (activity.statusTextRef != null && activity.statusTextRef.get() != null) {
                                                activity.statusTextRef.get().setText(activity.getString(R.string.denied));
                                            }
                                        }
                                    } else {
                                        if (activity.statusTextRef != null && activity.statusTextRef.get() != null) {
                                            activity.statusTextRef.get().setText(activity.getString(R.string.denied));
                                        }
                                    }
                                } catch (Exception e) {
                                    try {
                                        if (activity.statusTextRef != null && activity.statusTextRef.get() != null) {
                                            activity.statusTextRef.get().setText(activity.getString(R.string.denied));
                                        }
                                    } catch (Exception ignored) {}
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {}
        }
    }
}
