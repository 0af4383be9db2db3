/*
 * Saves or restores a view's system UI visibility flags, keeping the saved value in the
 * spareCounter field of the chrome client's host.
 */
package com.wellarix.ifbrowser;

import android.view.View;

public final class ToggleUiTask implements Runnable {
   public final int mode;
   public final CustomViewChromeClient chromeClient;
   public final View view;

   public ToggleUiTask(CustomViewChromeClient ccwvChrom, View btn, int mode) {
      this.mode = mode;
      this.chromeClient = ccwvChrom;
      this.view = btn;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         // Mode 0 restores and every other mode saves, so a restore run before any save applies
         // whatever spareCounter already holds. The host must be a DownloadPreview, or the cast
         // throws ClassCastException.
         case 0:
            // restore the saved system UI flags
            view.setSystemUiVisibility(((DownloadPreview) chromeClient.host).spareCounter);
            break;
         default:
            // save the current system UI flags
            ((DownloadPreview) chromeClient.host).spareCounter = view.getSystemUiVisibility();
      }
   }
}
