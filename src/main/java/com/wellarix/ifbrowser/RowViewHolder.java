/*
 * Holds one row's child views as public mutable fields, which are set from outside; the class has
 * no behaviour of its own.
 */
package com.wellarix.ifbrowser;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RowViewHolder {
    public CheckBox checkBox;
    public RelativeLayout rootLayout;
    public TextView titleView, urlView, dateView, statusView;
    public ImageView iconView;
    public TextView sizeView;
}
