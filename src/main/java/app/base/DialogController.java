package app.base;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Button;

/**
 * The parts of a dialog its button and list clicks reach: the three buttons, the dialog itself
 * and the handler that delivers button messages (a MessageDispatcher of kind 0).
 */
public final class DialogController {
    public final Dialog dialog;
    public final Handler handler;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;

    public DialogController(Dialog dialog) {
        this.dialog = dialog;
        this.handler = new MessageDispatcher(dialog);
    }
}
