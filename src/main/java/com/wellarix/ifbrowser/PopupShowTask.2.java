package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupShowTask implements Runnable {
    public final View anchor;          // 锚点视图
    public final PopupWindow popup;    // 弹窗对象
    public final int mode;             // 模式：决定显示后是否设置状态并监听关闭事件
    public final Pages pages;

    public PopupShowTask(int mode, View anchor, PopupWindow popup, Pages pages) {
        this.mode = mode;
        this.pages = pages;
        this.popup = popup;
        this.anchor = anchor;
    }

    /**
     * Every mode shows the popup at the same offsets; only 2 and the default also mark the page
     * busy and attach a dismiss task.
     */
    @Override
    public void run() {
        switch (mode) {
            case 0:
                // 只显示弹窗
                popup.showAsDropDown(anchor, pages.popupOffsetX, pages.popupOffsetY);
                break;
            case 1:
                // 只显示弹窗
                popup.showAsDropDown(anchor, pages.popupOffsetX, pages.popupOffsetY);
                break;
            case 2:
                // 显示弹窗，设置忙碌+启用JS，并监听关闭事件
                popup.showAsDropDown(anchor, pages.popupOffsetX, pages.popupOffsetY);
                // Busy is set only after showing, and cleared by the dismiss task.
                pages.busy = true;
                pages.jsEnabled = true;
                popup.setOnDismissListener(new PagesDismissTask(pages, 7));
                break;
            case 3:
                // 只显示弹窗
                popup.showAsDropDown(anchor, pages.popupOffsetX, pages.popupOffsetY);
                break;
            case 4:
                // 只显示弹窗
                popup.showAsDropDown(anchor, pages.popupOffsetX, pages.popupOffsetY);
                break;
            default:
                // 显示弹窗，设置忙碌状态，并监听关闭事件
                popup.showAsDropDown(anchor, pages.popupOffsetX, pages.popupOffsetY);
                pages.busy = true;
                popup.setOnDismissListener(new PagesDismissTask(pages, 3));
                break;
        }
    }
}
