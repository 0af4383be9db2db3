/*
 * Runnable for the mynote editor that performs one of two UI updates, chosen by mode. Mode 0
 * appends text to loadedText and refreshes the editor. Once loadedText equals fullText, it hides
 * the loading layout and calls onTextLoaded. Any other mode rewrites the status line with the
 * note's size and cursor position, then calls onStatusUpdated.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.Reference;

public final class NoteUpdateRunnable
        implements Runnable {
    public final String text;
    public final int mode;
    public final mynote activity;

    public NoteUpdateRunnable(final int tt, final mynote act, final String ss) {
        mode = tt;
        activity = act;
        text = ss;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0:
                // A null token makes removeCallbacksAndMessages drop every pending callback and
                // message on loadHandler before this chunk is appended.
                activity.loadHandler.removeCallbacksAndMessages(null);
                activity.loadedText += text;
                activity.refreshEditor();
                try {
                    // Completion is detected by exact string equality, so the appended pieces must
                    // add up to fullText exactly. For example, "ab" then "cd" finishes when
                    // fullText is "abcd".
                    if (activity.loadedText.equals(activity.fullText)) {
                        try {
                            final Reference ref = activity.loadingLayout;
                            if (ref != null) {
                                final RelativeLayout obj = (RelativeLayout) ref.get();
                                if (obj != null) {
                                    // loadingVisible is cleared only when the layout still exists,
                                    // so a cleared reference leaves the flag unchanged.
                                    activity.loadingVisible = false;
                                    obj.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                        }
                        // This runs even if hiding the layout threw, because that step has its own
                        // catch.
                        activity.onTextLoaded();
                    }
                } catch (Exception f) {
                }
                break;
            default:
                // Here the size shown is the byte count of text in the platform default charset,
                // so multi-byte characters count as more than one.
                activity.statusHandler.removeCallbacksAndMessages(null);
                try {
                    if (activity.statusViewRef != null) {
                        TextView tv = (TextView) activity.statusViewRef.get();
                        if (tv != null) {
                            // With a title shown and not hidden, the format is "title [<size> - Ln
                            // cursor/lines]"; otherwise it is "<size> [Ln cursor/lines]".
                            if (!activity.hideTitle && !activity.noteTitle.isEmpty())
                                tv.setText(activity.noteTitle + " [" + MainActivity.formatSize(text.getBytes().length) + " - Ln " + activity.cursorLine + "/" + activity.lineCount + "]");
                            else
                                tv.setText(MainActivity.formatSize(text.getBytes().length) + " [Ln " + activity.cursorLine + "/" + activity.lineCount + "]");
                        }
                    }
                } catch (Exception e) {
                }
                // This is called even when the status view was missing or setting its text threw.
                activity.onStatusUpdated();
        }


    }
}
