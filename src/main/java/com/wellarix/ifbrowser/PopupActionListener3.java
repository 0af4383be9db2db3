/*
 * Closes a link popup and opens its link through Pv.openLink with the owner's activity.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupActionListener3 implements View.OnClickListener {

    public final int mode;
    public final LinkLongClickListener owner;
    public final PopupWindow window;
    public final String text;

    public PopupActionListener3(LinkLongClickListener linkLongClickListener, PopupWindow popupWindow, String s, int i) {
        mode = i;
        owner = linkLongClickListener;
        window = popupWindow;
        text = s;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 passes false as openLink's last argument and any other mode passes true. The
        // window is dismissed first in both cases.
        switch (mode) {
            case 0: {
                window.dismiss();
                Pv.openLink(owner.activity, text, false);
                break;
            }
            default: {
                window.dismiss();
                Pv.openLink(owner.activity, text, true);
                break;
            }
        }
    }
}
