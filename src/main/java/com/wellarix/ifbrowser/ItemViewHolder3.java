/*
 * Groups four TextViews (title, subtitle, size, date) and one ImageView for a row, with no logic
 * of its own.
 */
package com.wellarix.ifbrowser;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder3 {
     public TextView titleView;
     public TextView subtitleView;
     public TextView sizeView;
     public TextView dateView;
     public ImageView iconView;
}
