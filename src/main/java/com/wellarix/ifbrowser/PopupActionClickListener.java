/*
 * Handles a tap on a LinkList popup entry. Action 0 dismisses the popup and opens the stored text
 * as a link; any other value dismisses it and shares the text as plain text through the system
 * chooser.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupActionClickListener implements View.OnClickListener {
    public final int action;
    public final LinkList linkList;
    public final PopupWindow popup;
    public final String text;

    public PopupActionClickListener(LinkList list, PopupWindow window, String text, int action) {
        this.action = action;
        this.linkList = list;
        this.popup = window;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        if (action != 0) {
            this.popup.dismiss();
            try {
                // These LinkList fields are set before the chooser starts; 6788 is the request
                // code under which the result returns to LinkList's onActivityResult.
                this.linkList.leavingApp = true;
                this.linkList.lockPending = false;
                this.linkList.lastAdTime = 60000L;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", this.text);
                this.linkList.startActivityForResult(Intent.createChooser(intent, "Share"), 6788);
            } catch (Exception ignored) {
            }
        } else {
            this.popup.dismiss();
            this.linkList.openLink(this.text);
        }
    }
}
