/*
 * Runs on a handler thread and only acts while the weakly held activity is still alive. It then
 * posts a NoteTask2 for owner, and action picks both the handler and the code: 0 posts code 3 to
 * handlerA, 1 posts 2 to handlerB, 2 and 3 post 5 and 6 to handlerC, and any other value posts 7
 * to handlerC.
 */
package com.wellarix.ifbrowser;

import java.lang.ref.WeakReference;

public final class MynoteTaskRunnable implements Runnable {
    public final int action;
    public final mynote owner;
    public final WeakReference activityRef;

    public MynoteTaskRunnable(mynote owner, WeakReference activityRef, int action) {
        this.action = action;
        this.owner = owner;
        this.activityRef = activityRef;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // A cleared reference means the activity is gone, so nothing is posted and the run
                // ends.
                if (activityRef.get() != null) {
                    owner.handlerA.post(new NoteTask2(owner, 3));
                }
                return;
            }
            case 1: {
                if (activityRef.get() != null) {
                    owner.handlerB.post(new NoteTask2(owner, 2));
                }
                return;
            }
            case 2: {
                if (activityRef.get() != null) {
                    owner.handlerC.post(new NoteTask2(owner, 5));
                }
                return;
            }
            case 3: {
                if (activityRef.get() != null) {
                    owner.handlerC.post(new NoteTask2(owner, 6));
                }
                return;
            }
            default: {
                if (activityRef.get() != null) {
                    owner.handlerC.post(new NoteTask2(owner, 7));
                }
                return;
            }
        }
    }
}
