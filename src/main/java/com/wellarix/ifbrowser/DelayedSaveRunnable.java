/*
 * Runs one of several deferred URL actions for MainActivity, chosen by kind, after being posted to
 * one of the activity's handlers. Each branch first removes any queued tasks[0] callback from that
 * handler and then acts. Kind 1 sorts media links by the marker tokens in the URL: it either
 * downloads at once or reposts itself as kind 2 after 100 ms. Kind 3 either prepares a hidden
 * overlay and retries as kind 4 after 100 ms, or does kind 4's work at once: show the URL, hide
 * the panel, refresh the toolbar and schedule a load.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.widget.LinearLayout;

import java.lang.ref.Reference;

public final class DelayedSaveRunnable implements Runnable {
   /**
    * Selects the branch in run; 0, 1, 2 and 3 have their own cases, and every other value,
    * including the 4 that kind 3 reposts, takes the default branch.
    */
   public final int kind;
   public final MainActivity activity;
   /**
    * Shared array whose first slot holds the runnable each branch cancels; successors are built
    * with the same array.
    */
   public final Runnable[] tasks;
   public final String url;
   /**
    * Forwarded unchanged to openUrl, handleQualityMedia, loadDelayed or the next
    * DelayedSaveRunnable.
    */
   public final boolean flag;

   public DelayedSaveRunnable(MainActivity activity, Runnable[] tasks, String url, boolean flag, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.tasks = tasks;
      this.url = url;
      this.flag = flag;
   }

   public final void run() {
      boolean flag = this.flag;
      switch(this.kind) {
         case 0:
            this.activity.navHandler.removeCallbacks(this.tasks[0]);
            this.activity.openUrl(this.url, flag);
            return;
         case 1: {
            Handler handler = this.activity.mediaHandler;
            handler.removeCallbacks(this.tasks[0]);
            // While mediaBusy is set, kind 1 only cancels and does nothing else.
            if (!this.activity.mediaBusy) {
               // Quality tags in the link decide whether the quality-specific handler runs
               boolean standardMarker = this.url.contains("ifpp360ifpp") || this.url.contains("ifpp480ifpp")
                  || this.url.contains("ifpp540ifpp") || this.url.contains("ifpp640ifpp")
                  || this.url.contains("ifpp720ifpp") || this.url.contains("ifpp840ifpp")
                  || this.url.contains("ifpp960ifpp") || this.url.contains("ifpp1960ifpp");
               boolean highMarker = this.url.contains("ifpp4320ifpp") || this.url.contains("ifpp1080ifpp")
                  || this.url.contains("ifpp1440ifpp") || this.url.contains("ifpp2160ifpp")
                  || this.url.contains("ifppfull1080ifpp");
               boolean otherMarker = this.url.contains("ifpp2880ifpp") || this.url.contains("ifppmp3ifpp");
               boolean lowMarker = this.url.contains("ifpp270ifpp") || this.url.contains("ifpp240ifpp")
                  || this.url.contains("ifpp180ifpp");
               // With no marker at all, the link is downloaded directly with an empty quality
               // string. If any marker is present, kind 2 runs 100 ms later and hands the link to
               // handleQualityMedia. Example: a URL containing "ifpp720ifpp" sets standardMarker
               // and is deferred.
               if (!standardMarker && !highMarker && !otherMarker && !lowMarker) {
                  this.activity.downloadQuality(this.url, "", false);
               } else {
                  handler.postDelayed(new DelayedSaveRunnable(this.activity, this.tasks, this.url, flag, 2), 100L);
               }
            }
            return;
         }
         case 2:
            this.activity.mediaHandler.removeCallbacks(this.tasks[0]);
            this.activity.handleQualityMedia(this.url, "", flag);
            return;
         case 3: {
            Handler handler = this.activity.navHandler;
            handler.removeCallbacks(this.tasks[0]);
            // While the overlay is hidden it is prepared first, and the display steps are retried
            // as kind 4 on the same handler.
            if (this.activity.overlayHidden) {
               this.activity.prepareOverlay();
               handler.postDelayed(new DelayedSaveRunnable(this.activity, this.tasks, this.url, flag, 4), 100L);
            } else {
               // Clears searchPending before the URL is shown, the same as in the default branch.
               this.activity.searchPending = false;
               this.activity.showUrl(this.url);
               // The panel is held weakly, so a cleared reference or a null view is skipped. 8 is
               // View.GONE.
               Reference panelRef = this.activity.panelRef;
               if (panelRef != null) {
                  LinearLayout panel = (LinearLayout) panelRef.get();
                  if (panel != null) {
                     panel.setVisibility(8);
                  }
               }

               this.activity.refreshToolbar();
               // The actual load is deferred again by 300 through loadDelayed rather than done
               // here.
               this.activity.loadDelayed(this.url, flag, 300);
            }
            return;
         }
         // Repeats the visible-overlay path of kind 3 without checking overlayHidden again. This
         // is what stops kind 3's retry from looping.
         default: {
            this.activity.navHandler.removeCallbacks(this.tasks[0]);
            this.activity.searchPending = false;
            this.activity.showUrl(this.url);
            Reference panelRef = this.activity.panelRef;
            if (panelRef != null) {
               LinearLayout panel = (LinearLayout) panelRef.get();
               if (panel != null) {
                  panel.setVisibility(8);
               }
            }

            this.activity.refreshToolbar();
            this.activity.loadDelayed(this.url, flag, 300);
            return;
         }
      }
   }
}
