package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * Deferred step that runs only while the activity is still alive. Mode 0 saves the entry at index
 * as the page to reopen, then hides the list; mode 1 clears the pin flag and goes on to action 11.
 */
public final class DelayedRunnable implements Runnable {
    public final int mode;
    public final WeakReference activityRef;

    public final Wlist list;
    public final int index;
    public final Runnable[] tasks;

    @Override
    public void run() {
        Activity act = (Activity) activityRef.get();
        if(act == null) return;
        switch (mode) {
            case 0:
                boolean saved = false;
                try {
                    // Any failure here, for example an index out of range, leaves saved false, and
                    // HideRunnable is still posted with that result.
                    String url = ((PageEntry) list.pageEntriesBackup.get(index)).url;
                    SharedPreferences uiPrefsEditor = list.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor uiprefEditor = uiPrefsEditor.edit();
                    uiprefEditor.putBoolean("isfrompager", true);
                    // commit() writes synchronously, so the flags are on disk before the delayed
                    // hide runs.
                    uiprefEditor.commit();
                    uiPrefsEditor = list.getSharedPreferences("BackPagerInfo", Context.MODE_PRIVATE);
                    uiprefEditor = uiPrefsEditor.edit();
                    uiprefEditor.putInt("beingviewpager", 1);
                    uiprefEditor.commit();
                    list.prefsEditor.putString("PageUrl" + index, url);
                    // The URL is stored as the title too, since no title is read here.
                    list.prefsEditor.putString("PageTitle" + index, url);
                    // Stored one-based: index 2 is saved as page 3.
                    list.prefsEditor.putInt("currpageNo", index + 1);
                    saved = list.prefsEditor.commit();
                } catch (Exception exc) {}
                list.uiHandler4.postDelayed(new HideRunnable(list, tasks, saved, 1), 250);
                break;
            case 1:
                list.pinRequired = false;
                SharedPreferences uiPrefs2Editor = list.getSharedPreferences("dta", Context.MODE_PRIVATE);
                SharedPreferences.Editor uiprefEditor2 = uiPrefs2Editor.edit();
                // Written after pinRequired is set to false, so "nothingchange" is always saved as
                // false.
                uiprefEditor2.putBoolean("nothingchange", list.pinRequired);
                uiprefEditor2.remove("GoList");
                uiprefEditor2.commit();
                list.uiHandler4.postDelayed(new ActionRunnable4(list, tasks, index, 11), 20);
                break;
        }
    }

    /**
     * Mode 0 constructor; the int comes after the activity reference, while the mode 1 overload
     * takes it last.
     */
    public DelayedRunnable(Wlist list, WeakReference activityRef, int op, Runnable[] fn) {
        this.mode = 0;
        this.list = list;
        this.activityRef = activityRef;
        this.index = op;
        this.tasks = fn;
    }

    public DelayedRunnable(Wlist list, WeakReference activityRef, Runnable[] fn, int op) {
        this.mode = 1;
        this.list = list;
        this.activityRef = activityRef;
        this.tasks = fn;
        this.index = op;
    }
}
