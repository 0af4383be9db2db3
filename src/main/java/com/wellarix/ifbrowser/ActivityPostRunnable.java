/*
 * Runnable that forwards one of five follow-up steps to a PdfActivityTask on the UI thread, but
 * only while the activity behind the weak reference is still alive. The constructor's kind selects
 * the step. Kinds 0 and 1 post tasks 2 and 6 through the root view, so they also need that view to
 * exist. Kinds 2, 3 and any other value post tasks 7, 10 and 9 through the UI handler. A run after
 * the activity has been collected does nothing, and the weak reference keeps a pending instance
 * from holding the activity in memory.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityPostRunnable implements Runnable {
    public final int kind;
    public final Pv target;
    public final WeakReference activityRef;

    public ActivityPostRunnable(Pv target, WeakReference activityRef, int kind) {
        this.kind = kind;
        this.target = target;
        this.activityRef = activityRef;
    }

    @Override
    public void run() {
        Pv pv = target;
        WeakReference ref = activityRef;
        switch (kind) {
            case 0:
                {
                    Activity activity = (Activity) ref.get();
                    // Before the content is set (first resume) there is no view to resume yet.
                    if (activity != null && pv.rootView != null) {
                        pv.rootView.post(new PdfActivityTask(pv, 2));
                    }
                }
                break;
            case 1:
                {
                    Activity activity = (Activity) ref.get();
                    // Before the content is set (first resume) there is no view to resume yet.
                    if (activity != null && pv.rootView != null) {
                        pv.rootView.post(new PdfActivityTask(pv, 6));
                    }
                }
                break;
            case 2:
                {
                    // Posting through the handler needs no view, so only the activity check
                    // applies in this branch and the ones below.
                    Activity activity = (Activity) ref.get();
                    if (activity != null) {
                        pv.uiHandler.post(new PdfActivityTask(pv, 7));
                    }
                }
                break;
            case 3:
                {
                    Activity activity = (Activity) ref.get();
                    if (activity != null) {
                        pv.uiHandler.post(new PdfActivityTask(pv, 10));
                    }
                }
                break;
            default:
                {
                    Activity activity = (Activity) ref.get();
                    if (activity != null) {
                        pv.uiHandler.post(new PdfActivityTask(pv, 9));
                    }
                }
                break;
        }
    }
}
