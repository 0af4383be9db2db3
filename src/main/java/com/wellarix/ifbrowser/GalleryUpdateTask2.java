/*
 * Runs gallery work in one of three modes and does nothing once the weakly held activity is gone.
 * Mode 0 calls searchRecursive with the title over the locations picked by gallery.sortMode, then
 * posts GallaryActionTask mode 8 to pasteHandler. Mode 1 posts a TextUpdateTask with flag 0 to
 * pasteHandler after 100 ms, and any other mode does the same with flag 1.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class GalleryUpdateTask2 implements Runnable {
	public final GallaryA gallery;
	public final WeakReference activityRef;
	public final Runnable[] runnables;
	public final String title;
	public final String url;
	public final int mode;
	public GalleryUpdateTask2(GallaryA gallery,WeakReference activityRef,Runnable[] runnables, String title, String url, int mode){
		this.mode = mode;
		this.gallery = gallery;
		this.activityRef = activityRef;
		this.runnables = runnables;
		this.title = title;
		this.url = url;
	}
	/**
	 * Shorter form that always builds a mode 0 search task; its title and url come before the
	 * reference and the runnables.
	 */
	public GalleryUpdateTask2(GallaryA gallery,String title, String url, WeakReference activityRef, Runnable[] runnables){
		this.mode = 0;
		this.gallery = gallery;
		this.activityRef = activityRef;
		this.title = title;
		this.url = url;
		this.runnables = runnables;
	}
	
	@Override
	public final void run() {
		switch(mode) {
		case 0:
		final Activity activity2 = (Activity) activityRef.get();
		if (activity2 == null) return;
		// sortMode 1 searches currentPath with one trailing slash removed, so /a/b/ becomes /a/b.
		// Modes 2 and 4 search url, and modes 3 and 4 also search each non-empty volume. sortMode
		// 4 with both volumes set therefore makes three calls, and any value other than 1 to 4
		// makes none.
		if (gallery.sortMode == 1) {
			String path = gallery.currentPath;
			if (path.endsWith("/")) path = gallery.currentPath.substring(0, gallery.currentPath.length() - 1);
			gallery.searchRecursive(title, path);
		} else if (gallery.sortMode == 2 || gallery.sortMode == 4) {
			gallery.searchRecursive(title, url);
		}
		if (!gallery.primaryVolume.isEmpty() && (gallery.sortMode == 3 || gallery.sortMode == 4)) {
			gallery.searchRecursive(title, gallery.primaryVolume);
		}
		if (!gallery.secondaryVolume.isEmpty() && (gallery.sortMode == 3 || gallery.sortMode == 4)) {
			gallery.searchRecursive(title, gallery.secondaryVolume);
		}
		// Posted only after every searchRecursive call above has returned, including when no
		// search ran.
		gallery.pasteHandler.post(new GallaryActionTask(gallery, runnables, 8));
		return;
		
		case 1:
		final Runnable[] runnables2 = runnables;
		final String title2 = title;
		final String url2 = url;
		final Activity activity3 = (Activity) activityRef.get();
		if (activity3 == null) return;
		gallery.pasteHandler.postDelayed(new TextUpdateTask(gallery, runnables2, title2, url2, 0), 100L);
		return;
		
		default:
		final Runnable[] runnables3 = runnables;
		final String title3 = title;
		final String url3 = url;
		final Activity activity4 = (Activity) activityRef.get();
		if (activity4 == null) return;
		gallery.pasteHandler.postDelayed(new TextUpdateTask(gallery, runnables3, title3, url3, 1), 100L);
		return;
		}
	}
}
