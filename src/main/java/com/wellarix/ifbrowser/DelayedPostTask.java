/*
 * Relays a popup display one step further. When run, it checks that the activity behind
 * activityRef still exists; if so, it posts a PopupShowRunnable onto one of the activity's
 * handlers 20 ms later, passing the tasks array and view along unchanged.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

public final class DelayedPostTask implements Runnable {
   public final WeakReference activityRef;
   public final Runnable[] tasks;
   public final View view;
   public final MainActivity activity;
   public final int mode;
   public DelayedPostTask(MainActivity activity, WeakReference activityRef, Runnable[] tasks, View view, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.activityRef = activityRef;
      this.tasks = tasks;
      this.view = view;
   }

   @Override
   public final void run() {
      // Mode 0 goes to menuHandler with popup mode 0. Mode 1 goes to popupHandler with popup mode
      // 1, mode 2 with mode 4, and any other value with mode 5. A cleared reference ends the chain
      // with nothing posted.
      switch(mode) {
      case 0:
         if ((Activity)activityRef.get() == null) {
            return;
         }
		 activity.menuHandler.postDelayed(new PopupShowRunnable(activity, tasks, view, 0), 20L);
         break;
      case 1:
         if ((Activity)activityRef.get() == null) {
            return;
         }
		 activity.popupHandler.postDelayed(new PopupShowRunnable(activity, tasks, view, 1), 20L);
         break;
      case 2:
         if ((Activity)activityRef.get() == null) {
            return;
         }
		 activity.popupHandler.postDelayed(new PopupShowRunnable(activity, tasks, view, 4), 20L);
         break;
      default:
         if ((Activity)activityRef.get() == null) {
            return;
         }
		 activity.popupHandler.postDelayed(new PopupShowRunnable(activity, tasks, view, 5), 20L);
         break;
      }

   }
}
