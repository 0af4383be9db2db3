/*
 * Runs, after a delay set by the poster, a two-step page load against MainActivity: it opens a
 * URL, then posts a follow-up runnable on the activity's urlHandler 100 ms later. Which
 * constructor is used fixes the mode, and so which follow-up is queued. Both modes do nothing
 * while the weak reference has been cleared.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class DelayedUrlTask implements Runnable{
	
	public final MainActivity activity;
	public final WeakReference activityRef;
	public final String url;
	public final Runnable[] runnables;
	public final String title;
	public final boolean autoOpen;
	public final int mode;
	
	/**
	 * Sets mode 0, where url is always opened and a DelayedSaveRunnable follows.
	 */
	public DelayedUrlTask(final MainActivity activity,  final WeakReference activityRef,  final String url,  final Runnable[] runnables,  final String title,  final boolean autoOpen){
		mode=0;
		this.activity=activity;
		this.activityRef=activityRef;
		this.url=url;
		this.runnables=runnables;
		this.title=title;
		this.autoOpen=autoOpen;
	}
	/**
	 * Takes the same argument types in a different order; that order alone selects mode 1.
	 */
	public DelayedUrlTask(final MainActivity activity, final WeakReference activityRef, final boolean autoOpen, final String url, final String title, final Runnable[] runnables){
	mode=1;
	this.activity=activity;
	this.activityRef=activityRef;
	this.autoOpen=autoOpen;
	this.url=url;
	this.title=title;
	this.runnables=runnables;
	}
	
	@Override
    public final void run() {
	switch (mode) {
		case 0:
        final Activity appContext = (Activity)activityRef.get();
        // With a cleared reference the task returns before opening anything or posting a
        // follow-up.
        if (appContext==null)return;
        activity.openUrl(url);
        activity.urlHandler.postDelayed(new DelayedSaveRunnable(activity, runnables, title, autoOpen, 3), 100);
        return;
		case 1:
		final Activity appContext1 = (Activity)activityRef.get();
		if (appContext1==null)return;
		// When url starts with "http", title is opened instead of url; when autoOpen is false,
		// nothing is opened but ShowPageRunnable is still posted.
		if(autoOpen) if(url.startsWith("http"))activity.openUrl(title);else activity.openUrl(url);
		activity.urlHandler.postDelayed(new ShowPageRunnable(activity, runnables, title, 11), 100);
		return;
		}
}
}
