/*
 * Mutable pair of one TextView and one ImageView, with no behavior of its own.
 */
package com.wellarix.ifbrowser;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder5 {
    public TextView textView;
    public ImageView imageView;
}
