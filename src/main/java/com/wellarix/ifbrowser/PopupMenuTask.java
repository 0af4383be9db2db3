/*
 * Builds and shows the title menu popup for one page position. It cancels a pending rInterface[0]
 * on delayHandler2 and sizes and positions the popup from pages' screen and menu sizes. It picks
 * which of the two rows to show from the flags and the pageLinks entry, then wires both rows to
 * click listeners that receive the popup. Any exception drops the whole step, so the popup may not
 * appear.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public final class PopupMenuTask implements Runnable {
    public final Pages pages;
    public final Runnable[] rInterface;
    public final int position;
    public final boolean showEmpty;
    public final boolean hasWater;
    public final View anchor;
    public final String text;

    public PopupMenuTask(Pages pages, Runnable[] callbacks, int i, boolean showEmpty, boolean hasWater, View view, String str) {
        this.pages = pages;
        this.rInterface = callbacks;
        this.position = i;
        this.showEmpty = showEmpty;
        this.hasWater = hasWater;
        this.anchor = view;
        this.text = str;
    }

    @Override
    public final void run() {
        boolean hasLink;
        int i = this.position;
        String str = this.text;
        Pages pages = this.pages;
        pages.delayHandler2.removeCallbacks(this.rInterface[0]);
        try {
            // A menuHeight equal to 180 is replaced by getIconSize(); later calls keep the new
            // value.
            if (pages.menuHeight == 180) {
                pages.menuHeight = pages.getIconSize();
            }
            pages.updateScreenSize();
            // Lowest allowed popup offset: with screenHeight 2000 and menuHeight 120, maxY is 2000
            // - 300 = 1700.
            int maxY = (int) (pages.screenHeight - pages.menuHeight * 2.5);
            View inflate = ((LayoutInflater) pages.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.titmenu, null);
            RelativeLayout relativeLayout = inflate.findViewById(R.id.laynonwater);
            RelativeLayout relativeLayout2 = inflate.findViewById(R.id.laywwater);
            String link = "";
            try {
                link = (String) pages.pageLinks.get(i);
            } catch (Exception unused) {
            }
            // A link counts only when it holds both a newline and /@; an index missing from
            // pageLinks leaves link empty.
            if (!link.contains("\n") || !link.contains("/@")) {
                hasLink = false;
            } else {
                hasLink = true;
            }
            // Row laynonwater is made VISIBLE when showEmpty, hasWater or hasLink holds; otherwise
            // it keeps its inflated state.
            if (this.showEmpty) {
                relativeLayout.setVisibility(0);
            } else if (this.hasWater || hasLink) {
                relativeLayout.setVisibility(0);
            }
            if (link.isEmpty()) {
                relativeLayout2.setVisibility(8);
            }
            int i2 = pages.menuHeight * 2;
            final PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
            pages.popupRef4 = new WeakReference<>(popupWindow);
            // Shift up when the popup would pass maxY. With popupOffsetY 1650 and i2 240, 1890 >
            // 1700, so it moves to 1410. If a full shift would reach 0 or below, a half shift is
            // tried, else it stays. The result stays on pages for later calls.
            if (pages.popupOffsetY + i2 > maxY) {
                int i3 = pages.popupOffsetY - i2;
                int i4 = pages.popupOffsetY - (i2 / 2);
                if (i3 > 0) {
                    pages.popupOffsetY = i3;
                } else if (i4 > 0) {
                    pages.popupOffsetY = i4;
                }
            }
            if (pages.popupOffsetY < 100) {
                pages.popupOffsetY = 500;
            }
            if (this.anchor != null) {
                popupWindow.showAsDropDown(this.anchor, pages.popupOffsetX, pages.popupOffsetY);
            } else {
                try {
                    View decorView = pages.getWindow().getDecorView();
                    decorView.post(new DecorPopupTask(1, decorView, popupWindow, pages));
                } catch (Exception unused2) {
                }
            }
            relativeLayout2.setOnClickListener(new PopupItemClickListener2(pages, popupWindow, i, hasLink));
            relativeLayout.setOnClickListener(new PageLoadClickListener(i, popupWindow, pages, str, hasLink));
        } catch (Exception unused3) {
        }
    }
}
