/*
 * Schedules the next ScriptDelayTask in a chain of delayed page steps. run() maps its mode to a
 * step number and a delay, then posts a new ScriptDelayTask on owner.pages.loadHandler3. The same
 * owner, pendingTasks array and web view are passed along unchanged. The activity is held only
 * through a weak reference, so once it has been collected no step is posted and the chain stops
 * there.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class DelayedActivityTask2 implements Runnable {
	// While the activity is still alive, posts the next ScriptDelayTask step
	// on the page's handler with the delay chosen by the mode.

	public final int mode;
	public final PageWebClient owner;
	public final WeakReference activityRef;
	public final Runnable[] pendingTasks;
	public final Pages.ExWebView webView;

	public DelayedActivityTask2(PageWebClient owner, WeakReference activityRef, Runnable[] pendingTasks, Pages.ExWebView webView, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.activityRef = activityRef;
		this.pendingTasks = pendingTasks;
		this.webView = webView;
	}

	@Override
	public final void run() {
		switch (mode) {
			// Modes 0 and 1 swap their step numbers: mode 0 posts step 1 after shortDelay, and
			// mode 1 posts step 0 after longDelay.
			case 0: {
				if (activityRef.get() != null) {
					owner.pages.loadHandler3.postDelayed(new ScriptDelayTask(owner, (pendingTasks), (webView),
							1), owner.pages.shortDelay);
				}
				return;
			}
			case 1: {
				if (((Activity) activityRef.get()) != null) {
					owner.pages.loadHandler3.postDelayed(new ScriptDelayTask(owner, (pendingTasks), (webView), 0),
							owner.pages.longDelay);
				}
				return;
			}
			case 2: {
				if (activityRef.get() != null) {
					owner.pages.loadHandler3.postDelayed(new ScriptDelayTask(owner, (pendingTasks), (webView), 2),
							owner.pages.mediumDelay);
				}
				return;
			}
			case 3: {
				if (((Activity) activityRef.get()) != null) {
					owner.pages.loadHandler3.postDelayed(new ScriptDelayTask(owner, (pendingTasks), (webView), 3),
							owner.pages.delayLong);
				}
				return;
			}
			// Any mode other than 0 to 3 posts step 4, with the same delayLong that mode 3 uses.
			default: {
				if (((Activity) activityRef.get()) != null) {
					owner.pages.loadHandler3.postDelayed(new ScriptDelayTask(owner, (pendingTasks), (webView), 4),
							owner.pages.delayLong);
				}
				return;
			}
		}
	}
}
