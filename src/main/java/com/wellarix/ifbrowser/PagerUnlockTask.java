/*
 * Pauses the pager around a delete in LinkList. The first run disables swiping, starts the delete
 * and schedules a second run on the same handler 500 ms later, which enables the pager again. Both
 * runs first remove the callback held in runnables[0] from uiHandler3, dropping any pending post
 * of it.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;

// ── PagerUnlockTask ───────────────────────────────────────────────────────────
// mode 0 → removeCallbacks + startDelete + chain mode 1 (500ms)
// mode 1 → removeCallbacks + pager.setEnabled(true)
public final class PagerUnlockTask implements Runnable {
    public final int mode;
    public final Runnable[] runnables;
    public final LockableViewPager pager;
    public final LinkList linkList;

    public PagerUnlockTask(LinkList linkList, Runnable[] runnables, LockableViewPager pager, int mode) {
        this.mode = mode;
        this.linkList = linkList;
        this.runnables = runnables;
        this.pager = pager;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final Handler handler = linkList.uiHandler3;
                handler.removeCallbacks(runnables[0]);
                pager.setEnabled(false);
                linkList.startDelete();
                // Aktifkan kembali pager setelah 500ms
                handler.postDelayed(new PagerUnlockTask(linkList, runnables,pager, 1), 500);
                break;
            default:
                linkList.uiHandler3.removeCallbacks(runnables[0]);
                try {
                    pager.setEnabled(true);
                } catch (Exception ignored) {
                }
        }
    }
}
