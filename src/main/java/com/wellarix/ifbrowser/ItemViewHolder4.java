/*
 * Holder that caches an icon, a check box and five text views of one list row, so they are found
 * once and reused when the row is rebound.
 */
package com.wellarix.ifbrowser;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder4 {
    public ImageView iconView;
    public TextView titleView;
    public CheckBox checkBox;
    public TextView statusView;
    public TextView urlView;
    public TextView dateView;
    public TextView sizeView;

    public ItemViewHolder4() {
    }
}
