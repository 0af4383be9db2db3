/*
 * Maps an action number to a MusicStateRunnable posted on one of the Music screen's handlers.
 * Action 0 posts state 0 on layoutHandler, while 1 posts state 3, 2 posts state 6 and any other
 * value posts state 5, those three on adHandler.
 */
package com.wellarix.ifbrowser;

import java.lang.ref.WeakReference;

public final class MusicPostTask implements Runnable {

    /**
     * Fixed at construction; values outside 0 to 2 fall to the default branch.
     */
    public final int action;
    public final Music music;
    public final WeakReference activityRef;

    public MusicPostTask(Music music, WeakReference activityRef, int action) {
        this.action = action;
        this.music = music;
        this.activityRef = activityRef;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                Music holder = this.music;
                int aliasKey = Music.DEFAULT_STATE;
                holder.getClass();
                // Each branch posts only while the weak reference still yields an object;
                // otherwise the task ends silently.
                if (activityRef.get() != null) {
                    holder.layoutHandler.post(new MusicStateRunnable(holder, 0));
                }
                break;
            case 1:
                Music holder1 = this.music;
                int idx = Music.DEFAULT_STATE;
                holder1.getClass();
                if (activityRef.get() != null) {
                    holder1.adHandler.post(new MusicStateRunnable(holder1, 3));
                }
                break;
            case 2:
                Music holder2 = this.music;
                int ix = Music.DEFAULT_STATE;
                holder2.getClass();
                if (activityRef.get() != null) {
                    holder2.adHandler.post(new MusicStateRunnable(holder2, 6));
                }
                break;
            default:
                Music holder3 = this.music;
                int id = Music.DEFAULT_STATE;
                holder3.getClass();
                if (activityRef.get() != null) {
                    holder3.adHandler.post(new MusicStateRunnable(holder3, 5));
                }
        }
    }

}
