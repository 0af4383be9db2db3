package widget;

import android.view.ViewGroup;

/**
 * Layout params of a paged child: decor views (tabs, titles) stay in place while pages move, and
 * position is the page's index in the adapter.
 */
public class ShadowLayoutParams extends ViewGroup.LayoutParams {
    public boolean isDecor;
    public int position;

    public ShadowLayoutParams(int width, int height) {
        super(width, height);
    }
}
