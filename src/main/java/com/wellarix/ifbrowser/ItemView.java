package com.wellarix.ifbrowser;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one shortcut tile of the start page grid (layout row_grid), looked up once and kept in
 * the tile's tag: the tile layout, its selection box, the title, the caption and the icon.
 */
public final class ItemView {
    public LinearLayout layout;
    public CheckBox checkBox;
    public TextView text;
    public TextView caption;
    public ImageView image;
}
