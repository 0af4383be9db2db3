/*
 * Ends a gallery scan or paste pass on GallaryA. It clears the scanning flag and both counters,
 * and refreshes the file list when scanned is positive. Mode 0 refreshes only by reloading the
 * current folder. Every other mode either tells the cached adapter to redraw or reloads the
 * folder, depending on fullReload, then sets the menu items back (search, show hidden, new folder,
 * unzip and home shown; hide and paste hidden) and hides the table layout. Each step catches its
 * own exceptions, so one failure does not skip the rest.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.TableLayout;

public final class GallaryResetTask implements Runnable {

	public final Runnable[] runnables;
	public final int scanned;
	public final GallaryA activity;
	public final int mode;

	public GallaryResetTask(final GallaryA gallaryA, final Runnable[] runnablesArray, final int scannd, final int md) {
		activity = gallaryA;
		runnables = runnablesArray;
		scanned = scannd;
		mode = md;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0 -> {
				// Removing runnables[0] from pasteHandler stops that posted callback from running
				// again after this reset.
				activity.pasteHandler.removeCallbacks(runnables[0]);
				activity.scanning = false;
				activity.pendingCount = 0;
				activity.selectedCount = 0;
				// A scanned value of zero or less leaves the list as it is.
				if (scanned > 0) {
					try {
						activity.reloadCurrentFolder();
					} catch (Exception ex) {
						if (BuildConfig.DEBUG)
							ex.printStackTrace();
					}
				}
			}
			default -> {
				activity.pasteHandler.removeCallbacks(runnables[0]);
				activity.scanning = false;
				activity.pendingCount = 0;
				activity.selectedCount = 0;
				if (scanned > 0) {
					try {
						// Without fullReload only the existing adapter is told to redraw, and
						// nothing happens if its weak reference has been cleared.
						if (!activity.fullReload) {
							if (activity.adapterRef != null) {
								final FileListAdapter adapter = activity.adapterRef.get();
								if (adapter != null)
									adapter.notifyDataSetChanged();
							}
						} else
							activity.reloadCurrentFolder();
					} catch (Exception ex) {
						if (BuildConfig.DEBUG)
							ex.printStackTrace();
					}
				}
				try {
					if (activity.searchItemRef != null && activity.searchItemRef.get() != null)
						activity.searchItemRef.get().setVisible(true);
					if (activity.showHiddenItemRef != null && activity.showHiddenItemRef.get() != null)
						activity.showHiddenItemRef.get().setVisible(true);
					if (activity.newFolderItemRef != null && activity.newFolderItemRef.get() != null)
						activity.newFolderItemRef.get().setVisible(true);
					if (activity.unZipItemRef != null && activity.unZipItemRef.get() != null)
						activity.unZipItemRef.get().setVisible(true);
					if (activity.hideItemRef != null && activity.hideItemRef.get() != null)
						activity.hideItemRef.get().setVisible(false);
					if (activity.homeItemRef != null && activity.homeItemRef.get() != null)
						activity.homeItemRef.get().setVisible(true);
					if (activity.pasteItemRef != null && activity.pasteItemRef.get() != null)
						activity.pasteItemRef.get().setVisible(false);
				} catch (Exception ex) {
					if (BuildConfig.DEBUG)
						ex.printStackTrace();
				}
				try {
					if (activity.tableLayoutRef != null) {
						final TableLayout layout = activity.tableLayoutRef.get();
						if (layout != null) {
							// tableVisible is cleared only when the layout still exists, so the
							// flag keeps its old value if the weak reference is gone.
							activity.tableVisible = false;
							layout.setVisibility(View.GONE);
						}
					}
				} catch (Exception ex) {
					if (BuildConfig.DEBUG)
						ex.printStackTrace();
				}
			}
		}
	}

}
