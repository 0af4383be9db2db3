/*
 * Holds one list row's check box and its title and subtitle views.
 */
package com.wellarix.ifbrowser;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ItemViewHolder6 {
    public CheckBox checkBox;
    public TextView subtitleView;
    public TextView titleView;
}
