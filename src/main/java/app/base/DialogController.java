package app.base;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * The parts of a dialog its button and list clicks reach: the three buttons with the message each
 * sends (what is the button id, obj its DialogInterface.OnClickListener), the dialog itself and the
 * handler that delivers button messages (a MessageDispatcher of kind 0).
 */
public final class DialogController {
    public final Dialog dialog;
    public final Handler handler;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;
    public Message positiveMessage;
    public Message negativeMessage;
    public Message neutralMessage;

    public DialogController(Dialog dialog) {
        this.dialog = dialog;
        this.handler = new MessageDispatcher(dialog);
    }
}
