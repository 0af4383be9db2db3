/*
 * Drives a note screen's search field through a timed chain of handler steps, chosen by mode. Mode
 * 2 shows the progress bar and a status text, then posts mode 3 after 10 ms. Mode 3 clears or
 * restores the query and posts mode 4 after 150 ms. Mode 4 restores the cursor and posts the final
 * step after another 150 ms, which resets relocation state and may start a search. Mode 1 applies
 * finished search results, and mode 0 clears the field. Every step first removes the first
 * runnable in the shared array from the owner's handler, and all steps read and write state held
 * on the owner.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class NoteSearchRunnable implements Runnable {
    public final int mode;
    public final mynote owner;
    /**
     * This array is shared with the steps this one posts. Only element 0 is used, as the callback
     * each step cancels.
     */
    public final Runnable[] runnables;
    public final EditText searchField;

    public NoteSearchRunnable(int mode, EditText searchField, mynote owner, Runnable[] runnables) {
        this.mode = mode;
        this.owner = owner;
        this.runnables = runnables;
        this.searchField = searchField;
    }

    @Override
    public final void run() {
        mynote note = this.owner;
        Runnable[] runnableArr = this.runnables;
        EditText editText = this.searchField;
        switch (mode) {
            case 0:
                note.handler.removeCallbacks(runnableArr[0]);
                // The text is cleared only when the owner has flagged a pending clear. Otherwise
                // the step does nothing beyond cancelling.
                if (note.clearPending) {
                    editText.setText("");
                    return;
                }
                return;
            case 1:
                note.handler.removeCallbacks(runnableArr[0]);
                try {
                    // The field is re-enabled and focused before results are shown, so the cursor
                    // can then be placed on the first match.
                    editText.setEnabled(true);
                    editText.requestFocus();
                    int matchCount = note.matchCount;
                    if (matchCount > 0) {
                        editText.setText(note.highlightText);
                        // The first recorded match position becomes the cursor only when it lies
                        // inside the highlighted text. For example, position 12 in a 40-character
                        // text is used, while 40 or -1 is skipped.
                        int intValue = ((Integer) note.matchPositions.get(0)).intValue();
                        if (intValue >= 0 && intValue < note.highlightText.toString().length()) {
                            try {
                                editText.setSelection(intValue);
                            } catch (Exception unused) {
                            }
                        }
                        Reference reference = note.navLayoutRef;
                        if (reference != null && reference.get() != null) {
                            try {
                                // The match navigation row is shown only for two or more matches,
                                // so a single match hides it.
                                if (note.matchCount > 1) {
                                    ((LinearLayout) note.navLayoutRef.get()).setVisibility(View.VISIBLE);
                                } else {
                                    ((LinearLayout) note.navLayoutRef.get()).setVisibility(View.GONE);
                                }
                            } catch (Exception unused2) {
                            }
                        }
                    } else {
                        Reference reference2 = note.navLayoutRef;
                        if (reference2 != null && reference2.get() != null) {
                            try {
                                ((LinearLayout) note.navLayoutRef.get()).setVisibility(View.GONE);
                            } catch (Exception unused3) {
                            }
                        }
                    }
                    try {
                        ProgressBar progressBar = (ProgressBar) note.progressRef.get();
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    } catch (Exception unused4) {
                    }
                    note.searching = false;
                } catch (Exception unused5) {
                }
                // This is repeated outside the try so the field ends up enabled even when a step
                // above threw and skipped the rest of the block.
                editText.setEnabled(true);
                Reference reference3 = note.countViewRef;
                if (reference3 == null) {
                    return;
                }
                TextView textView = (TextView) reference3.get();
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    // The count view shows the match count, a space and the found string resource.
                    // For example, 3 matches give "3 " followed by that text.
                    StringBuilder sb = new StringBuilder();
                    sb.append(note.matchCount);
                    sb.append(" ");
                    sb.append(note.getString(R.string.found));
                    textView.setText(sb.toString());
                    return;
                }
                return;
            case 2:
                note.handler.removeCallbacks(runnableArr[0]);
                // The progress bar is looked up again and cached weakly on the owner, so mode 1
                // can later hide it through progressRef.
                WeakReference reference4 = new WeakReference<>((ProgressBar) note.findViewById(R.id.progrNoteload));
                note.progressRef = reference4;
                try {
                    ProgressBar progressBar2 = (ProgressBar) reference4.get();
                    if (progressBar2 != null) {
                        progressBar2.setVisibility(View.VISIBLE);
                    }
                } catch (Exception unused6) {
                }
                try {
                    Reference reference5 = note.countViewRef;
                    if (reference5 != null) {
                        TextView textView2 = (TextView) reference5.get();
                        if (textView2 != null) {
                            // While relocating, the status shows the reloc string; otherwise it
                            // shows the downtoast string.
                            if (note.relocating) {
                                textView2.setText(note.getString(R.string.reloc));
                            } else {
                                textView2.setText(note.getString(R.string.downtoast));
                            }
                        }
                    }
                } catch (Exception unused7) {
                }
                // Chains to mode 3 after 10 ms, reusing the same field, owner and array.
                note.handler.postDelayed(new NoteSearchRunnable(3, editText, note, runnableArr), 10);
                return;
            case 3:
                note.handler.removeCallbacks(runnableArr[0]);
                // A pending clear takes effect only when not relocating. While relocating, the
                // saved query is put back and restoreRequested is raised instead.
                if (note.clearPending && !note.relocating) {
                    editText.setText("");
                } else if (note.relocating) {
                    note.restoreRequested = true;
                    try {
                        editText.setText(note.savedQuery);
                    } catch (Exception unused8) {
                    }
                }
                note.handler.postDelayed(new NoteSearchRunnable(4, editText, note, runnableArr), 150);
                return;
            case 4:
                note.handler.removeCallbacks(runnableArr[0]);
                if (note.relocating) {
                    int selectionStart = note.savedSelection;
                    // A saved selection of -1 means none was stored, and the final step resets it
                    // to that value.
                    if (selectionStart > -1) {
                        try {
                            editText.setSelection(selectionStart);
                        } catch (Exception unused9) {
                        }
                    }
                }
                note.handler.postDelayed(new NoteSearchRunnable(5, editText, note, runnableArr), 150);
                return;
            default:
                note.handler.removeCallbacks(runnableArr[0]);
                // Relocation state is cleared before the search check, so a later chain starts
                // from no saved query, no saved selection and relocating false.
                note.savedQuery = "";
                note.savedSelection = -1;
                note.relocating = false;
                try {
                    // A search starts only when search is enabled, the owner is not busy and the
                    // trimmed text is non-blank. Live search on an indexed note uses startSearch;
                    // any other case uses runFallbackSearch.
                    if (note.searchEnabled && !note.busy && !editText.getText().toString().trim().isEmpty()) {
                        if (note.liveSearch && note.indexed) {
                            note.startSearch();
                            return;
                        }
                        note.runFallbackSearch();
                        return;
                    }
                    return;
                } catch (Exception unused10) {
                    return;
                }
        }
    }
}
