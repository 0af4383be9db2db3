/*
 * Handles a tap on one row of a site shortcut popup. Every mode dismisses the popup, puts an
 * address in list.lastKeyword and then calls list.openUrl with an empty string. Modes 0 to 8 take
 * list.scratchText10 to scratchText18 in order, modes 9 to 12 take fixed site home addresses, and
 * any other mode takes the last fixed address.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

public final class SiteShortcutClickListener implements View.OnClickListener {
	public final LinkList list;
	public final PopupWindow window;
	public final int mode;
	public SiteShortcutClickListener(LinkList list, PopupWindow window, int mode){
		this.mode = mode;
		this.list = list;
		this.window = window;
	}
	@Override
    public final void onClick(View v) {
		switch(mode) {
		case 0:
		window.dismiss();
		// lastKeyword is set before openUrl runs; the call itself carries only an empty string.
		list.lastKeyword = list.scratchText10;
		list.openUrl("");
		return;
		case 1:
		window.dismiss();
		list.lastKeyword = list.scratchText11;
		list.openUrl("");
		return;
		case 2:
		window.dismiss();
		list.lastKeyword = list.scratchText12;
		list.openUrl("");
		return;
		case 3:
		window.dismiss();
		list.lastKeyword = list.scratchText13;
		list.openUrl("");
		return;
		case 4:
		window.dismiss();
		list.lastKeyword = list.scratchText14;
		list.openUrl("");
		return;
		case 5:
		window.dismiss();
		list.lastKeyword = list.scratchText15;
		list.openUrl("");
		return;
		case 6:
		window.dismiss();
		list.lastKeyword = list.scratchText16;
		list.openUrl("");
		return;
		case 7:
		window.dismiss();
		list.lastKeyword = list.scratchText17;
		list.openUrl("");
		return;
		case 8:
		window.dismiss();
		list.lastKeyword = list.scratchText18;
		list.openUrl("");
		return;
		case 9:
		window.dismiss();
		list.lastKeyword = "https://m.facebook.com/";
		list.openUrl("");
		return;
		case 10:
		window.dismiss();
		list.lastKeyword = "https://www.instagram.com/";
		list.openUrl("");
		return;
		case 11:
		window.dismiss();
		list.lastKeyword = "https://www.tiktok.com/";
		list.openUrl("");
		return;
		case 12:
		window.dismiss();
		list.lastKeyword = "https://m.youtube.com/";
		list.openUrl("");
		return;
		// Catches mode 13 and any out-of-range value, negative ones included.
		default:
		window.dismiss();
		list.lastKeyword = "https://www.reddit.com/";
		list.openUrl("");
		return;
		}
	}
}
