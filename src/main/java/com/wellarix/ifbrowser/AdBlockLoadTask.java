/*
 * Runs one of three follow-up steps for the browser activity, chosen by mode, and does nothing
 * once the weakly held activity is gone. Mode 0 records the url at the front of the
 * newline-separated urlHistory unless private mode is on, then schedules a GalleryLoadTask for the
 * current tab 120 ms later. Mode 1 loads stored block patterns into adBlockList and then posts
 * PopupNoticeRunnable mode 1; any other mode posts PopupNoticeRunnable mode 0 straight away.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public final class AdBlockLoadTask implements Runnable {
	public final MainActivity activity;
	public final WeakReference activityRef;
	public final String url;
	public final boolean reload;
	public final int mode;
	public AdBlockLoadTask(MainActivity activity, WeakReference activityRef, String url, boolean reload, int mode){
		this.mode = mode;
		this.activity = activity;
		this.activityRef = activityRef;
		this.url = url;
		this.reload = reload;
	}
	 @Override
     public final void run() {
         switch(mode) {
         case 0:
         // The weak reference is only checked for liveness; the work itself uses the strongly held
         // activity field.
         final Activity activity2 = (Activity)activityRef.get();
         if (activity2 == null) return;
         if (!activity.privateMode && url != null) {
             try {
                 if (!url.isEmpty() && !url.contains("about:blank")) {
                     String craw = MainActivity.normalizeUrl(activity.urlHistory.toString()).replaceAll("/", "");
                     // The url is put first in history if history is empty or does not
                     // already hold its domain (slashes removed) followed by a newline.
                     if (craw == null || craw.isEmpty() || !craw.contains(MainActivity.normalizeUrl(url).replaceAll("/", "") + "\n")) activity.urlHistory.insert(0, url + "\n");
                 }
             } catch (Exception ex) {}
         }
         // Posted even when the history update was skipped or threw, so scheduling the load does
         // not depend on history.
         activity.tabHandler.postDelayed(new GalleryLoadTask(activity.currentTabId, activity, url, reload), 120L);
         return;
         case 1:
         final Activity activity2a = (Activity)activityRef.get();
         if (activity2a == null) return;
         try {
             final SharedPreferences prefs = activity.getSharedPreferences("ADBlock", 0);
             // Patterns are stored under the keys Ads0 to Ads(Size-1); a missing or zero Size adds
             // nothing, but the notice is still posted.
             int size = prefs.getInt("Size", 0);
             if (size > 0) {
                 final StringBuilder sizeInfo = new StringBuilder("\n");
                 for (int j = 0; j < size; ++j) {
                     final String patterns = prefs.getString("Ads" + j, "");
                     // sizeInfo holds every pattern read so far between newlines, so repeats
                     // within the stored list are added once: Size 3 with a, a, b adds a, then b.
                     // Empty entries are skipped but still appended.
                     if (!patterns.isEmpty() && sizeInfo.indexOf("\n" + patterns + "\n") < 0) activity.adBlockList.add(patterns);
                     sizeInfo.append(patterns);
                     sizeInfo.append("\n");
                 }
             }
         } catch (Exception ex2) {}
         activity.adHandler.post(new PopupNoticeRunnable(1, activity, url, reload));
         return;
         default:
         final Activity activity3 = (Activity)activityRef.get();
         if (activity3 == null) return;
         activity.adHandler.post(new PopupNoticeRunnable(0, activity, url, reload));
         return;
         }
     }
 }
