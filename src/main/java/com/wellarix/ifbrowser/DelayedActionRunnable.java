/*
 * Runs one step in a chain of callbacks for the LinkList activity. Each mode checks that the
 * activity behind the weak reference is still alive, may write state to SharedPreferences, and
 * then posts a DelayedTaskRunnable2 with a follow-up mode to one of the list's handlers. If the
 * activity has been collected, the step does nothing and no further step is posted. The same list
 * and runnables array are handed on to each next step.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.ref.WeakReference;

// Runnable to handle delayed actions
public final class DelayedActionRunnable implements Runnable {

  /**
   * Selects the step, and each value maps to a fixed next mode and delay. For example, 0 posts
   * mode 6 after 200 ms, 1 posts mode 5 after 100 ms, and any value above 5 posts mode 11 at once.
   */
  public final int mode;

  public final Runnable[] runnables;

  /**
   * The activity is held weakly, so a pending callback does not keep it alive. Only its nullness
   * is checked here; all the work goes through list.
   */
  public final WeakReference activityRef;

  /**
   * Provides the handlers, the SharedPreferences files and the flag values that the steps save.
   */
  public final LinkList list;

  public DelayedActionRunnable(LinkList list, WeakReference activityRef,
                        Runnable[] runnables, int mode) {
    this.mode = mode;
    this.list = list;
    this.activityRef = activityRef;
    this.runnables = runnables;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        if ((Activity) activityRef.get() != null) {
          DelayedTaskRunnable2 delayedTaskRunnable2 =
              new DelayedTaskRunnable2(list, runnables, 6);
          list.uiHandler3.postDelayed(delayedTaskRunnable2, 200L);
        }
        break;

      case 1:
        if ((Activity) activityRef.get() != null) {
          DelayedTaskRunnable2 delayedTaskRunnable2 =
              new DelayedTaskRunnable2(list, runnables, 5);
          list.uiHandler3.postDelayed(delayedTaskRunnable2, 100L);
        }
        break;

      case 2:
        if ((Activity) activityRef.get() != null) {
          SharedPreferences sharedPreferences =
              list.getSharedPreferences("CallfromList", 0);
          SharedPreferences.Editor editor = sharedPreferences.edit();
          editor.putBoolean("needUpdateURLblock", list.dirtyFlag);
          editor.putBoolean("needupdateBookmark", list.bookmarkChanged);
          // commit writes synchronously, so both flags are stored before the Settings write and
          // before the mode 8 step is posted.
          editor.commit();

          SharedPreferences.Editor editor2 =
              list.getSharedPreferences("Settings", 0).edit();
          editor2.putInt("isvaforuprequireupdte", list.loadState);
          editor2.commit();

          DelayedTaskRunnable2 delayedTaskRunnable2 =
              new DelayedTaskRunnable2(list, runnables, 8);
          list.uiHandler3.postDelayed(delayedTaskRunnable2, 100L);
        }
        break;

      case 3:
        if ((Activity) activityRef.get() != null) {
          SharedPreferences sharedPreferences =
              list.getSharedPreferences("BackPagerInfo", 0);
          SharedPreferences.Editor editor = sharedPreferences.edit();
          // Mode 3 sets beingviewpager to 2 in BackPagerInfo and clears clickedlink along with
          // saving the URL-block flag. It then stores the bookmark flag and loadState in two more
          // files before posting mode 7.
          editor.putInt("beingviewpager", 2);
          editor.putBoolean("needUpdateURLblock", list.dirtyFlag);
          editor.putString("clickedlink", "");
          editor.commit();

          SharedPreferences sharedPreferences1 =
              list.getSharedPreferences("CallfromList", 0);
          SharedPreferences.Editor editor2 = sharedPreferences1.edit();
          editor2.putBoolean("needupdateBookmark", list.bookmarkChanged);
          editor2.commit();
          int isvaforuprequiresUpdte = list.loadState;

          // editor2 is reused for the Settings file. The earlier editor was already committed, so
          // its changes are kept.
          editor2 = list.getSharedPreferences("Settings", 0).edit();
          editor2.putInt("isvaforuprequireupdte", isvaforuprequiresUpdte);
          editor2.commit();

          DelayedTaskRunnable2 delayedTaskRunnable2 =
              new DelayedTaskRunnable2(list, runnables, 7);
          list.uiHandler3.postDelayed(delayedTaskRunnable2, 100L);
        }
        break;

      case 4:
        if ((Activity) activityRef.get() != null) {
          DelayedTaskRunnable2 delayedTaskRunnable2 =
              new DelayedTaskRunnable2(list, runnables, 9);
          // Mode 4 is the one step that posts to uiHandler4, with a 20 ms delay, before mode 9.
          list.uiHandler4.postDelayed(delayedTaskRunnable2, 20L);
        }
        break;

      case 5:
        if ((Activity) activityRef.get() != null) {
          // A failure while writing the restart preferences is swallowed, and the mode 10 step is
          // still posted after 200 ms.
          try {
            final SharedPreferences.Editor restartEditor = PreferenceManager
                                                    .getDefaultSharedPreferences(list)
                                                    .edit();
            // Sets IsReStart and removes RunBackg in the default preferences, then resets the
            // start-related keys in Settings.
            restartEditor.putBoolean("IsReStart", true);
            restartEditor.remove("RunBackg");
            restartEditor.commit();

            final SharedPreferences.Editor settingsEditor =
                list.getSharedPreferences("Settings", 0).edit();
            settingsEditor.putBoolean("Appstaredalready", false);
            settingsEditor.remove("pausetime");
            settingsEditor.remove("isfrompager");
            settingsEditor.commit();
          } catch (Exception e) {
          }

          DelayedTaskRunnable2 delayedTaskRunnable2 =
              new DelayedTaskRunnable2(list, runnables, 10);
          list.uiHandler3.postDelayed(delayedTaskRunnable2, 200L);
        }
        break;

      default:
        if ((Activity) activityRef.get() != null) {
          SharedPreferences sharedPreferences =
              list.getSharedPreferences("CallfromList", 0);
          SharedPreferences.Editor editor = sharedPreferences.edit();
          // The default branch stores lastKeyword as LLINK together with the URL-block flag. It
          // uses post instead of postDelayed, so mode 11 is queued with no delay.
          editor.putString("LLINK", list.lastKeyword);
          editor.putBoolean("needUpdateURLblock", list.dirtyFlag);
          editor.commit();

          DelayedTaskRunnable2 delayedTaskRunnable2 =
              new DelayedTaskRunnable2(list, runnables, 11);
          list.uiHandler3.post(delayedTaskRunnable2);
        }
    }
  }
}
