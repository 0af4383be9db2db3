/*
 * Holds the icon, title, button, thumbnail and checkbox views of one item and has no behavior of
 * its own.
 */
package com.wellarix.ifbrowser;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemHolder {
    public ImageView iconView;
    public TextView titleView;
    public Button actionButton;
    public ImageView thumbView;
    public CheckBox checkBox;
}
