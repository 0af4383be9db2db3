/*
 * Public, mutable holder for one list row's two text views, two image views and checkbox.
 */
package com.wellarix.ifbrowser;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemViewHolder {
    public TextView title, subtitle;
    public ImageView icon, thumbnail;
    public CheckBox checkBox;
}
