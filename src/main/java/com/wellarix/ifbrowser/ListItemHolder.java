package com.wellarix.ifbrowser;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of the download list (layout itemselect), kept in the row's tag so a recycled
 * row skips the lookups: the selection box, play icon, menu button, thumbnail and the label shown
 * in place of a thumbnail.
 */
public final class ListItemHolder {
    public CheckBox chBox;
    public ImageView playIcon;
    public Button button;
    public ImageView imageView;
    public TextView textView;
}
