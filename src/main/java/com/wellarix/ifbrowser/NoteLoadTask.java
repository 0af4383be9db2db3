/*
 * Runs one UI step for the mynote screen, and each mode first removes runnables[0] from uiHandler.
 * Mode 0 copies the built text into noteText, shows it in the editor with the cursor restored, and
 * then saves or reloads when needsSync is set. Text over 153600 characters is not shown, and the
 * limit label appears instead. Mode 1 finishes the activity, and any other mode opens GallaryA
 * with bottomPix passed in a bundle extra.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class NoteLoadTask implements Runnable {

    public final Runnable[] runnables;
    public final mynote fnote;
    public final int mode;

    public NoteLoadTask(final mynote ffnote, final Runnable[] r, final int md) {
        fnote = ffnote;
        runnables = r;
        mode = md;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                fnote.uiHandler.removeCallbacks(runnables[0]);

                try {
                    // busy is cleared before anything else, so it is reset even if showing the
                    // text fails.
                    fnote.busy = false;
                    fnote.noteText = fnote.textBuilder.toString();
                    // Empty text leaves the editor untouched. Exactly 153600 characters is still
                    // shown, while 153601 or more goes to the limit branch.
                    if (!fnote.noteText.isEmpty() && fnote.noteText.length() <= 153600) {
                        if (fnote.editTextRef != null) {
                            final EditText editText = fnote.editTextRef.get();
                            if (editText != null) {
                                editText.setText(fnote.noteText);
                                try {
                                    // A cursor at 0, or at or past the end, falls back to the end
                                    // of the text; with 10 characters, cursorPos 4 stays at 4
                                    // while 0 or 12 moves to 10.
                                    if (fnote.cursorPos > 0 && fnote.cursorPos < fnote.noteText.length())
                                        editText.setSelection(fnote.cursorPos);
                                    else
                                        editText.setSelection(fnote.noteText.length());
                                } catch (Exception e) {
                                    if (BuildConfig.DEBUG)
                                        e.printStackTrace();
                                }
                                if (fnote.needsSync) {
                                    // A save happens only when both lockedFlag and dirtyFlag are
                                    // set; every other combination reloads the note.
                                    if (fnote.lockedFlag && fnote.dirtyFlag)
                                        fnote.saveNote();
                                    else
                                        fnote.reloadNote();
                                }
                            }
                        }
                    } else if (fnote.noteText.length() > 153600) {
                        // The editor is not touched in this branch, so it keeps its previous
                        // contents.
                        if (fnote.limitLabelRef != null) {
                            final TextView textView = fnote.limitLabelRef.get();
                            if (textView != null) {
                                textView.setVisibility(View.VISIBLE);
                                textView.setText(fnote.getString(R.string.limit));
                            }
                        }
                    }
                } catch (Exception e) {
                    if (BuildConfig.DEBUG)
                        e.printStackTrace();
                }
            }
            case 1 -> {
                fnote.uiHandler.removeCallbacks(runnables[0]);
                try {
                    fnote.finish();
                } catch (Exception e) {
                    if (BuildConfig.DEBUG)
                        e.printStackTrace();
                }
            }
            default -> {
                fnote.uiHandler.removeCallbacks(runnables[0]);
                try {
                    fnote.paused = false;
                    fnote.openingGallery = true;
                    final Bundle args = new Bundle();
                    args.putInt("BottomPix", fnote.bottomPix);
                    final Intent intent2 = new Intent(fnote, GallaryA.class);
                    // bottomPix travels inside a nested Bundle under BottomPixA, not as a plain
                    // int extra, so the receiver must read the bundle first.
                    intent2.putExtra("BottomPixA", args);
                    fnote.startActivity(intent2);
                } catch (Exception e) {
                    if (BuildConfig.DEBUG)
                        e.printStackTrace();
                }
            }
        }
    }

}
