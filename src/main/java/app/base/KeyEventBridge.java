package app.base;

import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.KeyEventDispatcher;

// Passes key events from the window on to the owning popup.
public final class KeyEventBridge implements KeyEventDispatcher.Component {
    public final AlertDialog delegate;

    public KeyEventBridge(AlertDialog delegate) {
        this.delegate = delegate;
    }

    /**
     * The result tells the window whether the popup consumed the event.
     */
    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        // The event goes to the popup window's views, skipping the popup's own key dispatch.
        return this.delegate.getWindow().superDispatchKeyEvent(keyEvent);
    }
}
