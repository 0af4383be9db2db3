/*
 * Dialog dismiss listener that sets MainActivity.dialogShowing back to false.
 */
package com.wellarix.ifbrowser;

import android.content.DialogInterface;

public final class DismissFlagResetter implements DialogInterface.OnDismissListener {
   public final int kind;
   public final MainActivity activity;

   public DismissFlagResetter(MainActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   /**
    * Both branches do the same thing, so the kind value has no effect on the result.
    */
   public final void onDismiss(DialogInterface dialog) {
      switch(this.kind) {
         case 0:
            this.activity.dialogShowing = false;
            break;
         default:
            this.activity.dialogShowing = false;
      }
   }
}
