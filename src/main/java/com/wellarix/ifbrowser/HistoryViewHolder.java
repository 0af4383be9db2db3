/*
 * Plain mutable holder for two TextView and two ImageView references, with no behaviour of its
 * own.
 */
package com.wellarix.ifbrowser;

import android.widget.ImageView;
import android.widget.TextView;

public final class HistoryViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView actionButton;
    public ImageView iconView;
}
