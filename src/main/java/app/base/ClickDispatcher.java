/*
 * Routes view clicks to one of three kinds of owner, chosen by kind. A dialog controller sends the
 * clicked button's message and then asks its handler to dismiss. A toolbar collapses its expanded
 * action view. A picker's W mode toggles between 1 and 2.
 */
package app.base;

import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

// Click listener shared by several owners; the kind selects which owner is handled.
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 is the dialog controller, 1 is the toolbar, and any other
     * value is the picker.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                final DialogController task = (DialogController) obj;
                Button positive = task.positiveButton;
                Button negative = task.negativeButton;
                Button neutral = task.neutralButton;
                // The clicked button's message, when it has one, goes out before the dismiss.
                Message message = view == positive ? task.positiveMessage
                        : view == negative ? task.negativeMessage : view == neutral ? task.neutralMessage : null;
                if (message != null) {
                    // Message.obtain copies the stored message, so sending consumes only the copy
                    // and the same button message stays usable for later clicks.
                    Message.obtain(message).sendToTarget();
                }
                // Sends what 1 carrying the dialog; MessageDispatcher kind 0 dismisses message.obj
                // on what 1, so the dialog closes after any button message queued above.
                task.handler.obtainMessage(1, task.dialog).sendToTarget();
                return;
            case 1:
                Toolbar toolbar = (Toolbar) obj;
                if (toolbar.hasExpandedActionView()) {
                    toolbar.collapseActionView();
                    return;
                }
                return;
            default:
                com.google.android.material.datepicker.m_2 picker = (com.google.android.material.datepicker.m_2) obj;
                int mode = picker.W;
                // Mode 2 switches to 1 and mode 1 switches to 2; any other value leaves the picker
                // unchanged.
                if (mode == 2) {
                    picker.I(1);
                    return;
                } else if (mode == 1) {
                    picker.I(2);
                    return;
                } else {
                    return;
                }
        }
    }
}
