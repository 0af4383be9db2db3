/*
 * Runnable that checks the activity is still reachable through its weak reference. If it is, the
 * runnable reposts all of its arguments, unchanged, as a DelayedTask3 on the activity's tab
 * handler.
 */
package com.wellarix.ifbrowser;

import java.lang.ref.WeakReference;

public final class DelayedTask implements Runnable {
    public final MainActivity activity;
    public final WeakReference activityRef;
    public final Runnable[] runnables;
    
    public final boolean enabled;
    
    /**
     * Passed through to DelayedTask3 as is. The wait applied by this class is the fixed 30 ms
     * below, not this value.
     */
    public final int delay;
    public final String tag;
    public final int position;
    
    public final LockableViewPager pager;
    
    public DelayedTask(MainActivity mainActivity, WeakReference weakReference, Runnable[] runnableArr, boolean z, int i, String str, int i2, LockableViewPager lockableViewPager) {
        activity = mainActivity;
        activityRef = weakReference;
        runnables = runnableArr;
        enabled = z;
        delay = i;
        tag = str;
        position = i2;
        pager = lockableViewPager;
    }
    @Override
    public final void run() {
        Runnable[] runnableArr = runnables;
        boolean z = enabled;
        int i = delay;
        String str = tag;
        int i2 = position;
        LockableViewPager lockableViewPager = pager;
        final MainActivity mainActivity2 = activity;
        // getClass throws NullPointerException on a null activity before the reference is read.
        mainActivity2.getClass();
        if (activityRef.get() != null) {
            mainActivity2.tabHandler.postDelayed(
                    new DelayedTask3(mainActivity2, runnableArr, z, i, str, i2, lockableViewPager),
                    30L);
        }
    }
}
