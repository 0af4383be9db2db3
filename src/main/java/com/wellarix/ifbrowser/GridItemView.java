/*
 * Groups the title, subtitle, icon and checkbox views of one grid item in public fields.
 */
package com.wellarix.ifbrowser;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class GridItemView {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
    public CheckBox checkBox;
}
