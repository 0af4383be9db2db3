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
        // Before each draw, every child's dependents are told that it may have changed.
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.dispatchDependentViewsChanged(layout.getChildAt(i));
        }
        return true;
    }
}
