package com.wellarix.ifbrowser;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of the gallery file list (layout itemview), looked up once and kept in the
 * row's tag. The check box also carries the row position as its tag.
 */
public final class GallaryViewHolder {
    public CheckBox checkBox;
    public TextView titleView;
    public TextView extensionView;
    public TextView sizeView;
    public TextView dateView;
    public ImageView iconView;
    public TextView optionView;
    public TextView pathView;
    public ImageView playButton;
}
