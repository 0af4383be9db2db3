/*
 * Plain holder of a list row's four text views and one icon view, with no behaviour.
 */
package com.wellarix.ifbrowser;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder2 {
    public TextView badgeView;
    public TextView labelView;
    public TextView subtitleView;
    public TextView urlView;
    public ImageView iconView;
}
