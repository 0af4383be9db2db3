/*
 * Reacts to edits of a text field in one of two ways chosen by mode. Mode 0 reruns the activity's
 * search on each change while search-as-you-type is on. Any other mode hands the finished text to
 * a WebTask on a new background thread.
 */
package com.wellarix.ifbrowser;

import android.text.Editable;
import android.text.TextWatcher;

import java.lang.ref.WeakReference;

public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final MainActivity activity;

    public SearchTextWatcher(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
        switch (mode) {
            case 0:
                MainActivity mainActivity = activity;
                if (mainActivity.searchAsYouType) {
                    try {
                        // Any exception from the search is discarded so the watcher keeps working
                        // on later edits.
                        mainActivity.runSearch(String.valueOf(charSequence), false);
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(final Editable editable) {
        switch (mode) {
            case 0:
                break;

            default:
                // The activity is held weakly so the background task does not keep it alive; the
                // one-slot array lets the task reach itself as runnables[0].
                final WeakReference weakMain = new WeakReference(activity);
                final Runnable[] runnables = new Runnable[1];

                final TextWatcher tw = this;
                runnables[0] = new WebTask(tw, weakMain, runnables, editable, 27);
                final Thread thread = new Thread(runnables[0]);
                thread.start();
        }
    }
}
