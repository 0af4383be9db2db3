/*
 * Runs Wlist's reset work by mode, and each mode posts a WlistStepTask with a step number. Mode 0
 * removes the GoList key and posts step 1 after 100 ms. Modes 1 and 3 only post steps 2 and 3 on
 * uiHandler3. Mode 2 wipes stored data and posts step 0, and any other mode sets restart
 * preferences and posts step 4. Each preference change is written with commit, so it is on disk
 * before the next step is posted.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Reset steps for Wlist; every mode does nothing once the weak activity reference is cleared, and
 * each hands off to a WlistStepTask after a fixed delay.
 */
public final class WlistResetTask implements Runnable {

	public final WeakReference activityRef;
	public final Wlist activity;
	public final int mode;
	public final Runnable[] runnables;

	public WlistResetTask(final Wlist wlist, final WeakReference activityRef, final Runnable[] runnablesArray, final int md) {
		activity = wlist;
		this.activityRef = activityRef;
		runnables = runnablesArray;
		mode = md;
	}

	@Override
    public final void run() {
		switch (mode) {
			case 0 -> {
				if (activityRef.get() != null) {
					final SharedPreferences prefs = activity.getSharedPreferences("dta", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.remove("GoList");
					editor.commit();

					activity.uiHandler4.postDelayed(new WlistStepTask(activity, runnables, 1), 100);
				}
			}
			case 1 -> {
				if (activityRef.get() != null)
					activity.uiHandler3.postDelayed(new WlistStepTask(activity, runnables, 2), 20);
			}
			case 2 -> {
				if (activityRef.get() != null) {
					try {
						// pinRequired is cleared first, so the value stored as nothingchange is
						// false.
						activity.pinRequired = false;
						final SharedPreferences prefs = activity.getSharedPreferences("dta", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("nothingchange", activity.pinRequired);
						editor.remove("GoList");
						editor.commit();
						try {
							// pinText is used as a path and deleted recursively only if it exists
							// and is a directory; a failure here does not stop the preference
							// clearing that follows.
							final File file = new File(activity.pinText);
							if (file.exists() && file.isDirectory())
								MainActivity.deleteRecursive(file, false);
						} catch (Exception e) {
							if (BuildConfig.DEBUG)
								e.printStackTrace();
						}
						activity.prefsEditor.clear();
						activity.prefsEditor.commit();
						final SharedPreferences.Editor editor2 = activity.getSharedPreferences("BackPagerInfo", Context.MODE_PRIVATE).edit();
						editor2.clear();
						editor2.commit();
						// Clears one BkPage file per index from 0 to totalPages minus 1;
						// totalPages 3 clears BkPage0, BkPage1 and BkPage2, and a failure on one
						// still lets the others run.
						for (int i = 0, imax = activity.totalPages; i < imax; i++) {
							try {
								final SharedPreferences.Editor editor3 = activity.getSharedPreferences("BkPage" + i, Context.MODE_PRIVATE).edit();
								editor3.clear();
								editor3.commit();
							} catch (Exception e) {
								if (BuildConfig.DEBUG)
									e.printStackTrace();
							}
						}
					} catch (Exception e) {
						if (BuildConfig.DEBUG)
							e.printStackTrace();
					}
					// Posted even if the clearing threw, so the step chain continues.
					activity.uiHandler4.postDelayed(new WlistStepTask(activity, runnables, 0), 90);
				}
			}
			case 3 -> {
				if (activityRef.get() != null)
					activity.uiHandler3.postDelayed(new WlistStepTask(activity, runnables, 3), 10);
			}
			default -> {
				if (activityRef.get() != null) {
					try {
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
						editor.putBoolean("IsReStart", true);
						editor.remove("RunBackg");
						editor.commit();
						// After the default preferences are committed, the same variable is reused
						// for the Settings editor.
						editor = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
						editor.putBoolean("Appstaredalready", false);
						editor.remove("pausetime");
						editor.remove("isfrompager");
						editor.commit();
					} catch (Exception e) {
						if (BuildConfig.DEBUG)
							e.printStackTrace();
					}
					activity.uiHandler4.postDelayed(new WlistStepTask(activity, runnables, 4), 200);
				}
			}
		}
	}

}
