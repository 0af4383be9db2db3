package com.wellarix.ifbrowser;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Plain view cache for one history row; every field is set by the adapter that inflates the row.
 */
public final class HistoryViewHolder2 {
    public RelativeLayout root;
    public ImageView faviconView;
    public TextView titleView;
    public TextView dateView;
    public TextView summaryView;
    public ImageView menuIcon;
    public ImageView deleteIcon;
    public CardView card;
}
