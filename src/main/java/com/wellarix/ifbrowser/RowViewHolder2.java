/*
 * Plain holder for the widgets of one list row: a check box, an icon, two text views and the row
 * container.
 */
package com.wellarix.ifbrowser;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// RowViewHolder2 — view holder for list rows
public final class RowViewHolder2
{
    public CheckBox checkBox;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout container;
}
