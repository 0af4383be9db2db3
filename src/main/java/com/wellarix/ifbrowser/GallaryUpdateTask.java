/*
 * Dispatches one GallaryA step by mode, posting a GallaryTask to the handler for that step. Mode 0
 * goes to searchHandler with 0, mode 1 to zipHandler with 2 and mode 3 to renameHandler with 3.
 * Modes 4 and 5 go to progressHandler with 6 and 7, and any other mode to progressHandler with 8.
 * Mode 2 first clears the scan state, selection, paths, query and total size and marks each file
 * item inactive, then posts GallaryTask 1 to scanHandler. No mode does anything once the weak
 * reference is cleared.
 */
package com.wellarix.ifbrowser;

import java.lang.ref.WeakReference;

public final class GallaryUpdateTask implements Runnable {

	public final WeakReference activityRef;
	public final int mode;

	public GallaryUpdateTask(final GallaryA gallaryA, final WeakReference activityref, final int md) {
		activityRef = activityref;
		mode = md;
	}

	@Override
	public final void run() {
		// Only the weak reference is kept, so a task held past the activity's end finds it gone.
		final GallaryA activity = (GallaryA) activityRef.get();
		switch (mode) {
			case 0 -> {
				if (activityRef.get() != null)
					activity.searchHandler.post(new GallaryTask(activity, 0));
			}
			case 1 -> {
				if (activityRef.get() != null)
					activity.zipHandler.post(new GallaryTask(activity, 2));
			}
			case 2 -> {
				if (activityRef.get() != null) {
					activity.scanning = false;
					activity.selectedCount = 0;
					activity.pendingCount = 0;
					activity.totalSize = 0;
					// The selection lists are emptied in place, while selectedPaths is replaced
					// with a new builder.
					activity.selectedIndexes.clear();
					activity.selectedNames.clear();
					activity.currentPath = "";
					activity.parentPath = "";
					activity.searchQuery = "";
					activity.selectedPaths = new StringBuilder();
					try {
						// A failure while marking items stops the loop but still lets the rescan
						// be posted.
						for (int i = 0; i < activity.fileItems.size(); i++)
							activity.fileItems.get(i).active = false;
					} catch (Exception ex) {
						if (BuildConfig.DEBUG)
							ex.printStackTrace();
					}
					activity.scanHandler.post(new GallaryTask(activity, 1));
				}
			}
			case 3 -> {
				if (activityRef.get() != null)
					activity.renameHandler.post(new GallaryTask(activity, 3));
			}
			case 4 -> {
				if (activityRef.get() != null)
					activity.progressHandler.post(new GallaryTask(activity, 6));
			}
			case 5 -> {
				if (activityRef.get() != null)
					activity.progressHandler.post(new GallaryTask(activity, 7));
			}
			default -> {
				if (activityRef.get() != null)
					activity.progressHandler.post(new GallaryTask(activity, 8));
			}
		}
	}

}
