/*
 * Runs one of three list-screen steps chosen by action, each skipped entirely once the weakly held
 * activity has been collected. Each step ends by posting a WlistUpdateTask with the next number,
 * 1, 2 or 3, to one of the list's handlers.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.lang.ref.WeakReference;

public final class WlistTask implements Runnable {
    public final Wlist wlist;
    public final WeakReference activityRef;
    public final int action;

    public WlistTask(Wlist wlist, WeakReference activityRef, int action) {
        this.wlist = wlist;
        this.activityRef = activityRef;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Store the page to return to from the list
                if (activityRef.get() != null) {
                    SharedPreferences.Editor ed = wlist.getSharedPreferences("CallfromList", Wlist.MODE_PRIVATE).edit();
                    // Stores pageNo minus one, so page 1 is saved as 0; commit finishes before the
                    // follow-up is posted 100 ms later.
                    ed.putInt("BackFmWlist", wlist.pageNo - 1);
                    ed.commit();
                    wlist.uiHandler4.postDelayed(new WlistUpdateTask(wlist, 1), 100);
                }
                break;
            case 1:
                // Clears IStart key
                if (activityRef.get() != null) {
                    // Any preference error is discarded, so the follow-up is still posted.
                    try { SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(wlist).edit();
                        ed.remove("IStart"); ed.commit(); } catch (Exception ignored) {}
                    wlist.uiHandler4.postDelayed(new WlistUpdateTask(wlist, 2), 100);
                }
                break;
            default: // case 2
                // Delete temporary images
                if (activityRef.get() != null) {
                    // Deletes pinText2 + index + "tmp.jpeg" for indexes 0 to totalPages-1, so two
                    // pages give names ending 0tmp.jpeg and 1tmp.jpeg. Missing files and
                    // directories are left alone, and a failure on one file does not stop the
                    // rest.
                    for (int i = 0; i < wlist.totalPages; i++) {
                        try { File f = new File(wlist.pinText2 + i + "tmp.jpeg");
                            if (f.exists() && !f.isDirectory()) f.delete(); } catch (Exception ignored) {}
                    }
                    // Step 3 is posted with no delay on uiHandler5.
                    wlist.uiHandler5.post(new WlistUpdateTask(wlist, 3));
                }
                break;
        }
    }
}
