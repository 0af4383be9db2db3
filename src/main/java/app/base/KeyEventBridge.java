package app.base;

import android.view.KeyEvent;

// Passes key events from the window on to the owning popup.
public final class KeyEventBridge implements events.KeyDispatchComponent {
    public final ActionPopup delegate;

    public KeyEventBridge(ActionPopup delegate) {
        this.delegate = delegate;
    }

    /**
     * The result tells the window whether the popup consumed the event.
     */
    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return this.delegate.handleKeyEvent(keyEvent);
    }
}
