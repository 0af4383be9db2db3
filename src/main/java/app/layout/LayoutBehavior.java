package app.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Behavior of a coordinator layout child, named in the layout_behavior attribute. Subclasses are
 * made by reflection through the (Context, AttributeSet) constructor.
 */
public abstract class LayoutBehavior {
    public LayoutBehavior(Context context, AttributeSet attrs) {
    }

    /**
     * Called once the layout params that carry this behavior have read all their attributes.
     */
    public abstract void onAttachedToLayoutParams(CoordinatorLayoutParams params);
}
