/*
 * Plain holder for one row's views: four text views, an image and a container layout, kept in
 * public fields that callers set and read.
 */
package com.wellarix.ifbrowser;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewHolder {
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    public TextView extra;
    public ImageView icon;
    public RelativeLayout container;
}
