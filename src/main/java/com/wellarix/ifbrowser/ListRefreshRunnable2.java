/*
 * Runs one of two deferred refresh jobs on an activity. In mode 0 it copies the loaded saved and
 * history data into a LinkList's displayed lists and chains the next refresh stage on the same
 * handler. In any other mode it posts a popup update to a settings screen, but only while that
 * activity is still alive. The two booleans are passed through to the runnable that runs next.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ListRefreshRunnable2 implements Runnable {

    public final boolean clearMain;
    public final boolean postFlag;
    public final int mode;
    public final app.base.BaseActivity owner;
    public final Object payload;

    public ListRefreshRunnable2(app.base.BaseActivity owner, Object payload, boolean clearMain, boolean postFlag, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.clearMain = clearMain;
        this.postFlag = postFlag;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean clearMain = this.clearMain;
        boolean postFlag = this.postFlag;
        Object payload = this.payload;
        app.base.BaseActivity owner = this.owner;
        switch (mode) {
            case 0:
                LinkList linkList = (LinkList) owner;
                Runnable[] runnables = (Runnable[]) payload;
                Handler uiHandler3 = linkList.uiHandler3;
                // Drops the queued callback at runnables[0] so it does not run after this refresh.
                uiHandler3.removeCallbacks(runnables[0]);
                // Bookmarks are replaced from savedUrls only when clearMain is set. If that copy
                // fails, a toast is shown and the history refresh and the next stage are skipped.
                if (clearMain) {
                    try {
                        linkList.bookmarkItems.clear();
                        linkList.bookmarkItems.addAll(linkList.savedUrls);
                    } catch (Exception e1) {
                        linkList.showToast("");
                        return;
                    }
                }
                try {
                    linkList.historyItems.clear();
                    linkList.historyItems.addAll(linkList.historyPages);
                    // The next stage gets the same runnable array and postFlag, with code 1, after
                    // 300 ms.
                    uiHandler3.postDelayed(new ListRefreshRunnable(linkList, runnables, postFlag, 1), 300L);
                } catch (Exception e2) {
                }
                // Reached both after success and after a failure in the history copy, so the toast
                // appears in either case.
                linkList.showToast("");
                return;
            default:
                settings settingsActivity = (settings) owner;
                Reference reference = (WeakReference) payload;
                int settingsMode = settings.DEFAULT_MODE;
                // The payload is a weak reference to the activity; once it is collected, nothing
                // is posted.
                Activity activity = (Activity) reference.get();
                if (activity != null) {
                    settingsActivity.uiHandler.post(new UpdatePopupRunnable(settingsActivity, clearMain, postFlag));
                    return;
                }
                return;
        }
    }
}
