/*
 * Runs steps on the Pv activity's uiHandler for a document uri, and each step removes runnables[0]
 * first. Mode 0 takes persistable read permission and posts mode 1 after 20 ms. Mode 1 refreshes
 * the recent menu and posts mode 3 after 150 ms, and mode 3 falls to the default branch, which
 * saves the file using the uri and its string form. Mode 2 instead starts a UriLoadTask on a new
 * thread.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.lang.ref.WeakReference;

public final class UriPermissionTask implements Runnable {

	public final Uri uri;
	public final Pv activity;
	public final Runnable[] runnables;
	public final int mode;

	public UriPermissionTask(final Pv pdfActivity, final Runnable[] runnablesArray, final Uri u, final int md) {
		activity = pdfActivity;
		runnables = runnablesArray;
		uri = u;
		mode = md;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0 -> {
				final Handler handler = activity.uiHandler;
				handler.removeCallbacks(runnables[0]);
				try {
					activity.grantUriPermission(activity.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
					activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} catch (Exception ignore) { }
				handler.postDelayed(new UriPermissionTask(activity, runnables, uri, 1), 20);
			}
			case 1 -> {
				final Handler handler = activity.uiHandler;
				handler.removeCallbacks(runnables[0]);
				activity.updateRecentMenu();
				handler.postDelayed(new UriPermissionTask(activity, runnables, uri, 3), 150);
			}
			case 2 -> {
				activity.uiHandler.removeCallbacks(runnables[0]);
				WeakReference<Activity> weakActivity = new WeakReference<>(activity);
				// The new task is given the same one-slot array that holds it.
				final Runnable[] loadRunnables = new Runnable[1];
				loadRunnables[0] = new UriLoadTask(activity, weakActivity, uri, loadRunnables, 1);
				new Thread(loadRunnables[0]).start();
			}
			default -> {
				activity.uiHandler.removeCallbacks(runnables[0]);
				try {
					activity.saveFileWithPermission(uri, uri.toString());
				} catch (Exception ignore) { }
			}
		}
	}

}
