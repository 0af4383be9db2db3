package app.layout;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class LayoutPreDrawListener
        implements ViewTreeObserver.OnPreDrawListener {
    public final CoordinatorLayout layout;

    public LayoutPreDrawListener(
            CoordinatorLayout layout) {
        this.layout = layout;
    }

    /**
     * Returning true lets every draw proceed, so this listener never cancels a frame.
     */
    @Override
    public final boolean onPreDraw() {
        layout.p(0);
        return true;
    }
}
