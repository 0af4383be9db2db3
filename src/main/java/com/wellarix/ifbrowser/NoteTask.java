/*
 * Runs one step of a note-screen sequence chosen by action, then hands the same step number to a
 * NoteLoadTask on the note's handler so the follow-up work continues there. Every step first
 * checks that the weakly held activity still exists, and does nothing at all, hand-off included,
 * once it has been collected. Step 0 merges insertText into the editor text at the cursor, step 1
 * rewrites the RECENTLIST preferences from note.status, and any other action only schedules the
 * follow-up after 200 ms.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class NoteTask implements Runnable {
    public final mynote note;
    /**
     * Held weakly, so a queued task does not keep the activity alive after it closes.
     */
    public final WeakReference activityRef;
    /**
     * Not read here; passed unchanged to each NoteLoadTask.
     */
    public final Runnable[] tasks;
    public final int action;

    public NoteTask(mynote note, WeakReference activityRef, Runnable[] tasks, int action) {
        this.note = note;
        this.activityRef = activityRef;
        this.tasks = tasks;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Build the text with insertText placed at the cursor
                if (activityRef.get() != null) {
                    // Reset on every run, so if the insert was already done textBuilder stays
                    // empty and cursorPos stays 0.
                    note.textBuilder = new StringBuilder();
                    note.cursorPos = 0;
                    // The inserted flag makes the merge happen at most once per note.
                    if (!note.inserted) {
                        // Any exception, such as a cursor position outside the text, is discarded
                        // and the hand-off below still runs with whatever textBuilder holds.
                        try {
                            if (note.editTextRef != null) {
                                EditText editText = note.editTextRef.get();
                                if (editText != null) {
                                    note.inserted = true;
                                    note.cursorPos = editText.getSelectionEnd();
                                    String origText = editText.getText().toString();
                                    note.originalText = origText;
                                    String before = origText.substring(0, note.cursorPos);
                                    String after = origText.substring(note.cursorPos);
                                    // Example: text "abcd", cursor 2, insertText "XY" gives before
                                    // "ab", after "cd", result "abXYcd", and cursorPos 2 + 2 = 4,
                                    // just past the inserted text.
                                    note.textBuilder.append(before).append(note.insertText).append(after);
                                    note.cursorPos += note.insertText.length();
                                }
                            }
                        } catch (Exception ignored) {}
                    }
                    note.handler.post(new NoteLoadTask(note, tasks, 0));
                }
                break;

            case 1:
                // Update the recent-list status
                if (activityRef.get() != null) {
                    SharedPreferences.Editor list = note.getSharedPreferences("RECENTLIST", Activity.MODE_PRIVATE).edit();
                    // Status -1 or 1 clears the whole file, 3 stores Istatus -1, 4 stores Istatus
                    // 2, and any other status leaves it untouched; commit writes synchronously
                    // before the follow-up is scheduled.
                    if (note.status == -1 || note.status == 1) {
                        list.clear();
                        list.commit();
                    } else if (note.status == 3) {
                        list.putInt("Istatus", -1);
                        list.commit();
                    } else if (note.status == 4) {
                        list.putInt("Istatus", 2);
                        list.commit();
                    }
                    note.handler.postDelayed(new NoteLoadTask(note, tasks, 1), 100);
                }
                break;

            default: // case 2
                // Continue after a short delay
                if (activityRef.get() != null) {
                    note.handler.postDelayed(new NoteLoadTask(note, tasks, 2), 200);
                }
                break;
        }
    }
}
