package app.base;

import android.content.Context;
import android.view.KeyEvent;

/**
 * The window host behind a DecorLayout: it sees key events first, owns the panels (menus) shown
 * over the content, and gives the context broadcast receivers are registered on.
 */
public abstract class HostDelegate {
    public final Context hostContext;

    public HostDelegate(Context hostContext) {
        this.hostContext = hostContext;
    }

    /**
     * True when the host consumed the key event.
     */
    public abstract boolean handleKeyEvent(KeyEvent keyEvent);

    /**
     * The panel shown for this feature id, or null when there is none.
     */
    public abstract Object getPanel(int featureId);

    public abstract void closePanel(Object panel, boolean animate);
}
