/*
 * Defers a PopupMenuTask. When this runs, and only while the weak reference still has its
 * referent, it posts a new PopupMenuTask on delayHandler2 after 10 ms, passing every stored
 * argument on unchanged.
 */
package com.wellarix.ifbrowser;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class DelayedPostRunnable implements Runnable
{
	public final Reference activityRef;
	public final Pages pages;
	public final Runnable[] callbacks;
	public final String title;
	public final View anchor;
	public final int delay;
	public final boolean animate;
	public final boolean force;

	public DelayedPostRunnable(Pages p, WeakReference ref, Runnable[] callbacks, int delay, boolean animate, boolean force, View anchor, String title)
	{
		pages = p;
		activityRef = ref;
		this.callbacks = callbacks;
		this.delay = delay;
		this.animate = animate;
		this.force = force;
		this.anchor = anchor;
		this.title = title;
	}

	@Override
	public void run()
	{
		// A cleared reference means nothing is posted.
		if(activityRef.get() != null)
		{
			pages.delayHandler2.postDelayed(new PopupMenuTask(pages, callbacks, delay, animate, force, anchor, title), 10);
		}
	}
}
