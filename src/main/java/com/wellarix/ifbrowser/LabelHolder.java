/*
 * Holds a grid row's checkbox and its text label.
 */
package com.wellarix.ifbrowser;

import android.widget.CheckBox;
import android.widget.TextView;

public final class LabelHolder {

    public CheckBox checkBox;
    public TextView label;
}
