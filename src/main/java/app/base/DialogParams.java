package app.base;

import android.content.DialogInterface;

/**
 * What a dialog's item list was built with: the listener told of each item click, and whether
 * the list keeps the dialog open after a click (single-choice lists do).
 */
public final class DialogParams {
    public final DialogInterface.OnClickListener clickListener;
    public final boolean singleChoice;

    public DialogParams(DialogInterface.OnClickListener clickListener, boolean singleChoice) {
        this.clickListener = clickListener;
        this.singleChoice = singleChoice;
    }
}
