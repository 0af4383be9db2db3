package com.wellarix.ifbrowser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Click handler for the note screen's notices; mode 1 is the "Gallary" action of the saved-file
 * notice and opens the gallery the same way the note's own gallery task does.
 */
public final class NoteClickHandler implements View.OnClickListener {
    public final mynote note;
    public final int mode;

    public NoteClickHandler(mynote note, int mode) {
        this.note = note;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 1:
            default: {
                mynote fnote = this.note;
                try {
                    fnote.paused = false;
                    // Set before starting the gallery, so the pause that follows can be told
                    // apart from leaving the note.
                    fnote.openingGallery = true;
                    Bundle args = new Bundle();
                    args.putInt("BottomPix", fnote.bottomPix);
                    Intent intent = new Intent(fnote, GallaryA.class);
                    intent.putExtra("BottomPixA", args);
                    fnote.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
