/*
 * Loads note text into a mynote instance, then posts a NoteSearchRunnable on notePad.handler. If
 * the activity behind the weak reference is gone, it does nothing. Mode 0 always reads the
 * internal note from the "ifbroswerpad" preferences. Other modes keep the current text when
 * keepContent is set; otherwise they read the file at filePath or, when there is no path, fall
 * back to the internal note. The content key is "content" plus the stored Size, so Size 3 reads
 * "content3" and a missing Size reads "content1".
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class NotePadLoadTask implements Runnable {

    public final int mode;
    public final EditText editText;
    public final mynote notePad;
    public final WeakReference activityRef;
    public final Runnable[] callbacks;

    public NotePadLoadTask(int mode, EditText editText, mynote notePad, WeakReference activityRef, Runnable[] callbacks) {
        this.mode = mode;
        this.notePad = notePad;
        this.activityRef = activityRef;
        this.callbacks = callbacks;
        this.editText = editText;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if ((Activity) activityRef.get() != null) {
                    SharedPreferences sp = notePad.getSharedPreferences("ifbroswerpad", Context.MODE_PRIVATE);
                    notePad.cursorPos = sp.getInt("CurrentPosition", 0);
                    // The font size falls back to 16 when none has been stored.
                    notePad.fontSize = sp.getInt("fontsize", 16);
                    notePad.noteText = sp.getString("content" + sp.getInt("Size", 1), "");
                    notePad.internalNote = true;
                    // An empty filePath marks the note as internal for later steps.
                    notePad.filePath = "";
                    notePad.handler.post(new NoteSearchRunnable(0, editText, notePad, callbacks));
                }
                break;
            default:
                if ((Activity) activityRef.get() != null) {
                    if (!notePad.keepContent) {
                        // The flag is cleared first, so a note loaded from a file stays marked
                        // external.
                        notePad.internalNote = false;
                        SharedPreferences sp = notePad.getSharedPreferences("ifbroswerpad", Context.MODE_PRIVATE);
                        int numFile = sp.getInt("Size", 1);
                        String LoadData;
                        if (notePad.filePath != null && !notePad.filePath.isEmpty()) {
                            if (!notePad.filePath.startsWith("file://")) {
                                LoadData = MainActivity.readFile(notePad.filePath);
                                notePad.noteText = LoadData;
                            }
                        } else {
                            notePad.cursorPos = sp.getInt("CurrentPosition", 0);
                            LoadData = sp.getString("content" + numFile, "");
                            notePad.noteText = LoadData;
                            notePad.internalNote = true;
                            notePad.filePath = "";
                        }
                    }
                    // The mode 2 follow-up is posted even when nothing was loaded, including when
                    // keepContent skipped loading.
                    notePad.handler.post(new NoteSearchRunnable(2, editText, notePad, callbacks));
                }
        }
    }
}
