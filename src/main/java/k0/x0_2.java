package k0;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Per-view registry of the window-insets helpers. DelayedActionTask reads it before it sets or
 * clears a root view's insets listener, so the helpers are loaded first.
 */
public final class x0_2 {
    public static final WeakHashMap<View, Object> a = new WeakHashMap<>();

    private x0_2() {
    }
}
