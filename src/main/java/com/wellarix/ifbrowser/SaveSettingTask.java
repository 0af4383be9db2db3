/*
 * Performs one step of MainActivity's page-loading sequence, chosen by kind, and only while
 * activityRef still resolves. Each step ends by posting the next task on another handler:
 * PageLoadTask3 kinds 1, 0 and 2 follow kinds 0, 1 and 2, and MainActivityTask2 kind 5 follows the
 * rest. Kind 0 restores the page counters and backward history from preferences. Kind 1 refreshes
 * the pages. Kind 2 only forwards. Other kinds set every link item's selected flag.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SaveSettingTask implements Runnable {
   public final int kind;
   public final MainActivity activity;
   public final WeakReference activityRef;
   public final boolean flag;
   public final Runnable[] tasks;

   /**
    * Fixes kind at 3, which runs the default branch that sets selection flags.
    */
   public SaveSettingTask(MainActivity activity, WeakReference activityRef, boolean flag, Runnable[] tasks) {
      this.kind = 3;
      this.activity = activity;
      this.activityRef = activityRef;
      this.flag = flag;
      this.tasks = tasks;
   }

   public SaveSettingTask(MainActivity activity, WeakReference activityRef, Runnable[] tasks, boolean flag, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.activityRef = activityRef;
      this.tasks = tasks;
      this.flag = flag;
   }

   public final void run() {
      switch(this.kind) {
         case 0:
            ByteArrayInputStream input0 = MainActivity.emptyStream;
            if ((Activity)this.activityRef.get() != null) {
               try {
                  // The stored counters are clamped in this order. Example: totalpage 3 and
                  // currpageNo 5 give current page 3. Values below 1 become 1, and total is fixed
                  // first so the upper bound is at least 1.
                  this.activity.totalPages = this.activity.pageListsPrefs.getInt("totalpage", 1);
                  this.activity.currentPageNo = this.activity.pageListsPrefs.getInt("currpageNo", 1);
                  if (this.activity.totalPages < 1) {
                     this.activity.totalPages = 1;
                  }

                  if (this.activity.currentPageNo < 1) {
                     this.activity.currentPageNo = 1;
                  }

                  if (this.activity.currentPageNo > this.activity.totalPages) {
                     this.activity.currentPageNo = this.activity.totalPages;
                  }

                  int pageNo = this.activity.currentPageNo;
                  // Each page has its own preferences file numbered from zero, so page 1 reads
                  // "BkPage0".
                  SharedPreferences s = this.activity.getSharedPreferences("BkPage" + (pageNo - 1), 0);
                  String q = s.getString("BackwardHistory", "");
                  // History is kept only if it still holds a newline after trimming. "a\nb" is
                  // kept, while "a\n" trims to "a" and starts an empty builder.
                  if (q.trim().contains("\n")) {
                     this.activity.backwardHistory = new StringBuilder(q);
                  } else {
                     this.activity.backwardHistory = new StringBuilder();
                  }
               } catch (Exception ignored) {
               }

               // Posted even when reading the preferences failed.
               this.activity.historyHandler.post(new PageLoadTask3(this.activity, this.tasks, this.flag, 1));
            }
            break;
         case 1:
            ByteArrayInputStream input1 = MainActivity.emptyStream;
            MainActivity activity1 = this.activity;
            if ((Activity)this.activityRef.get() != null) {
               // Pages are refreshed before PageLoadTask3 kind 0 is queued on pagerHandler.
               activity1.refreshPages(1);
               activity1.pagerHandler.post(new PageLoadTask3(activity1, this.tasks, this.flag, 0));
            }
            break;
         case 2:
            ByteArrayInputStream input2 = MainActivity.emptyStream;
            MainActivity activity2 = this.activity;
            if ((Activity)this.activityRef.get() != null) {
               activity2.tabHandler.post(new PageLoadTask3(activity2, this.tasks, this.flag, 2));
            }
            break;
         default:
            ByteArrayInputStream input = MainActivity.emptyStream;
            MainActivity activity = this.activity;
            int i = 0;
            if ((Activity)this.activityRef.get() != null) {
               ArrayList pages = activity.linkItems;

               try {
                  int len = pages.size();
                  // Only lists longer than 2 get every item set to flag; lists of 2 or fewer are
                  // left unchanged. An element that is not a SelectableItem stops the loop, and
                  // the exception is swallowed.
                  if (len > 2) {
                     while(true) {
                        if (i == len) {
                           break;
                        }

                        ((SelectableItem)pages.get(i)).selected = this.flag;
                        i++;
                     }
                  }
               } catch (Exception ignored) {
               }

               // Queued whenever the activity is alive, whether or not any flags changed.
               activity.selectHandler.post(new MainActivityTask2(activity, this.tasks, 5));
            }
      }
   }
}
