/*
 * Writes LinkList state to SharedPreferences while the weakly held activity is still alive, then
 * continues the sequence by posting a DelayedTaskRunnable2 on uiHandler3. Kind 0 records pager
 * details in "BackPagerInfo" and is followed by kind 14. Any other kind prepends path to the
 * current entry in "ifbroswerpad" and is followed by kind 3. Both write with commit, so the values
 * are stored before the next task is posted.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public final class PageStateSaver implements Runnable {
   public final int kind;
   public final LinkList list;
   public final WeakReference activityRef;
   public final String path;
   public final Runnable[] tasks;

   public PageStateSaver(LinkList list, WeakReference activityRef, String path, Runnable[] tasks, int kind) {
      this.kind = kind;
      this.list = list;
      this.activityRef = activityRef;
      this.path = path;
      this.tasks = tasks;
   }

   public final void run() {
      switch(this.kind) {
         case 0:
            LinkList activity1 = this.list;
            int mode = LinkList.openMode;
            // If the activity has been collected, nothing is written and no follow-up task is
            // posted.
            if ((Activity)this.activityRef.get() != null) {
               SharedPreferences sharedQ = activity1.getSharedPreferences("BackPagerInfo", 0);
               SharedPreferences.Editor editor = sharedQ.edit();
               editor.putInt("beingviewpager", 2);
               editor.putBoolean("needUpdateURLblock", activity1.dirtyFlag);
               editor.putString("clickedlink", activity1.lastKeyword);
               // path is stored under "pathICON" together with the dirty flag and the last
               // keyword.
               editor.putString("pathICON", path);
               editor.commit();
               activity1.uiHandler3.post(new DelayedTaskRunnable2(activity1, tasks, 14));
            }
            break;
         default:
            LinkList activity = this.list;
            int mode0 = LinkList.openMode;
            if ((Activity)this.activityRef.get() != null) {
               try {
                  // actionPending keeps a second add out until DelayedTaskRunnable2 kind 3 ends this one.
                  if (!activity.actionPending) {
                     activity.actionPending = true;
                     SharedPreferences sharedQuery = activity.getSharedPreferences("ifbroswerpad", 0);
                     SharedPreferences.Editor editor0 = sharedQuery.edit();
                     // "Size" selects the current entry number n, defaulting to 1, which names the
                     // "content" + n and "newcontent" + n keys.
                     int n = sharedQuery.getInt("Size", 1);
                     activity.exportQuery = sharedQuery.getString("content" + n, "");
                     // The default is all spaces, so a missing entry counts as blank in the trim
                     // check below.
                     activity.blankText = sharedQuery.getString("newcontent" + n, "         ");
                     // The write is skipped once the stored content plus path would exceed 4194304
                     // bytes (4 MiB).
                     if (activity.exportQuery != null
                        && activity.exportQuery.getBytes().length + path.getBytes().length <= 4194304) {
                        // Example: path "p" and stored "c" become "p\nc\n\n", and CurrentPosition
                        // is set to path.length(), here 1.
                        activity.exportQuery = path + "\n" + activity.exportQuery + "\n" + "\n";
                        editor0.putString("content" + n, activity.exportQuery);
                        editor0.putInt("CurrentPosition", path.length());
                        // A blank newcontent entry is removed along with NewPosition. Otherwise it
                        // gets the same path prefix and NewPosition is reset to 0.
                        if (activity.blankText.trim().isEmpty()) {
                           editor0.remove("newcontent" + n);
                           editor0.remove("NewPosition");
                        } else {
                           activity.blankText = path + "\n" + activity.blankText + "\n" + "\n";
                           editor0.putString("newcontent" + n, activity.blankText);
                           editor0.putInt("NewPosition", 0);
                        }

                        editor0.commit();
                     }
                  }
               } catch (Exception ignored) {
               }

               // Posted whenever the activity is alive, even when the write was skipped or threw.
               activity.uiHandler3.post(new DelayedTaskRunnable2(activity, tasks, 3));
            }
      }
   }
}
