/*
 * When a() is invoked, hides the note's panel and rewrites the status text as the note title plus
 * the formatted byte size of the note text, or the size alone if the title is hidden or empty,
 * then marks the panel hidden and a refresh pending.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.TextView;

public final class NoteHost implements androidx.appcompat.widget.k3_2 {

    public final mynote note;

    public NoteHost(mynote note) {

        this.note = note;
    }

    @Override
    public void a() {

        try {
            if (note.panelRef != null && note.panelRef.get() != null) {
                note.panelRef.get().setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        try {

            if (note.statusViewRef != null) {

                TextView d = note.statusViewRef.get();

                if (d != null) {

                    if (!note.hideTitle && !note.noteTitle.isEmpty()) {
                        // getBytes counts encoded bytes, not characters: "héllo" is 6 bytes in
                        // UTF-8.
                        d.setText( note.noteTitle + " [" + MainActivity.formatSize(note.noteText.getBytes().length) + "]");
                    } else {
                        d.setText( MainActivity.formatSize(note.noteText.getBytes().length));
                    }
                }
            }

        } catch (Exception e) {
        }
        // Both flags are set even if either view step throws, because both catch blocks swallow
        // the error.
        note.panelVisible = false;
        note.refreshPending = true;
    }
}
