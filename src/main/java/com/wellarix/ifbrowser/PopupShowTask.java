/*
 * Shows a PopupWindow below an anchor view at the owner's popupOffsetX and popupOffsetY. For some
 * modes it also records that a popup is up and attaches a dismiss listener. The owner is either a
 * MainActivity or a Pages, depending on which constructor built the task.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupShowTask implements Runnable {
   /**
    * window and popup always refer to the same PopupWindow, and whichever owner was not given is
    * null. Modes 0 and 1 dereference activity while every other mode dereferences pages, so the
    * mode must match the constructor used.
    */
   public final PopupWindow window;
   public final View anchor;
   public final MainActivity activity;
   public final int mode;
    public final PopupWindow popup;    // 弹窗对象
    public final Pages pages;
   public PopupShowTask(int mode, View anchor, PopupWindow window, MainActivity activity) {
      this.mode = mode;
      this.activity = activity;
      this.window = window;
      this.anchor = anchor;
      this.pages = null;
      this.popup = window;
   }

    public PopupShowTask(int mode, View anchor, PopupWindow popup, Pages pages) {
        this.mode = mode;
        this.pages = pages;
        this.popup = popup;
        this.anchor = anchor;
        this.activity = null;
        this.window = popup;
    }

   /**
    * The MainActivity constructor passes mode 0 or 1; the Pages one passes 2 to 5.
    * Every mode shows the popup at the same offsets; only 2 and the default also mark the page
    * busy and attach a dismiss task.
    */
   @Override
   public final void run() {
      switch(mode) {
      case 0:
         // Mode 0 sets popupShowing and attaches PopupDismissResetListener with mode 2; mode 1
         // leaves popupShowing untouched.
         window.showAsDropDown(anchor, activity.popupOffsetX, activity.popupOffsetY);
         activity.popupShowing = true;
         window.setOnDismissListener(new PopupDismissResetListener(activity, 2));
         break;
      case 1:
         window.showAsDropDown(anchor, activity.popupOffsetX, activity.popupOffsetY);
         break;
            case 2:
                // 显示弹窗，设置忙碌+启用JS，并监听关闭事件
                popup.showAsDropDown(anchor, pages.popupOffsetX, pages.popupOffsetY);
                pages.busy = true;
                // Only mode 2 also turns jsEnabled on, and its dismiss task uses mode 7 where the
                // default uses mode 3.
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
