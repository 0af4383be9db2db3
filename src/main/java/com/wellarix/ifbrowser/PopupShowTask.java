package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a popup below its anchor using the activity's current offsets; mode picks which activity
 * state is set and which dismiss listener is attached.
 */
public final class PopupShowTask implements Runnable {
   public final PopupWindow window;
   public final View anchor;
   public final MainActivity activity;
   public final int mode;
   public PopupShowTask(int mode, View anchor, PopupWindow window, MainActivity activity) {
      this.mode = mode;
      this.activity = activity;
      this.window = window;
      this.anchor = anchor;
   }

   @Override
   public final void run() {
      // Every mode shows the window the same way; only modes 0 and 3 mark popups as showing and
      // register a listener that resets that state on dismiss.
      switch(mode) {
      case 0:
         window.showAsDropDown(anchor, activity.popupOffsetX, activity.popupOffsetY);
         activity.popupShowing = true;
         window.setOnDismissListener(new PopupDismissResetListener(activity, 2));
         break;
      case 1:
         window.showAsDropDown(anchor, activity.popupOffsetX, activity.popupOffsetY);
         break;
      case 2:
         window.showAsDropDown(anchor, activity.popupOffsetX, activity.popupOffsetY);
         break;
      case 3:
         window.showAsDropDown(anchor, activity.popupOffsetX, activity.popupOffsetY);
         // Mode 3 sets both flags, so its dismiss listener (code 11) is the one expected to clear
         // both.
         activity.popupShowing = true;
         activity.menuPopupShowing = true;
         window.setOnDismissListener(new PopupDismissResetListener(activity, 11));
         break;
      default:
         window.showAsDropDown(anchor, activity.popupOffsetX, activity.popupOffsetY);
         break;
      }
   }
}
