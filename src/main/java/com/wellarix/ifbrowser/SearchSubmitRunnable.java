package com.wellarix.ifbrowser;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * UI step posted by DelayedActivityTask. Modes 0 and 1 follow the clear button of an input
 * (ClearTextTouchListener): the text left after the cut is focused with the cursor at its start
 * and the keyboard shown. Mode 2 follows ENTER in the address bar (KeyActionListener): the typed
 * text is loaded, as an address or a search, and taskRunning is released.
 */
public final class SearchSubmitRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final Runnable[] runnables;
    public final EditText editText;

    public SearchSubmitRunnable(MainActivity activity, Runnable[] runnables, EditText editText, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.runnables = runnables;
        this.editText = editText;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        EditText editText = this.editText;
        switch (this.mode) {
            case 0:
            case 1: {
                activity.searchHandler.removeCallbacks(runnables[0]);
                try {
                    editText.requestFocus();
                    editText.setSelection(0);
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                activity.delayedSearchHandler.removeCallbacks(runnables[0]);
                try {
                    String text = editText.getText().toString();
                    activity.hideKeyboard();
                    // An empty field loads nothing; loadInput ignores blank text.
                    activity.loadInput(text, true);
                } catch (Exception ignored) {
                }
                // KeyActionListener set taskRunning before the thread started; it is released
                // here once the text was handed over.
                activity.taskRunning = false;
                return;
            }
        }
    }
}
