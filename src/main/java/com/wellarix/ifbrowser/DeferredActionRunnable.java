/*
 * Runs one of three deferred steps, chosen by the constructor and fixed in stage, and does nothing
 * once the weakly held activity has been collected. Stage 0 puts a URL at the front of a
 * LinkList's blockedUrls, rewrites the AD_HOST1 preferences from that list and can re-mark saved
 * records. Stage 1 writes several MainActivity preference flags, applies stored state and may
 * switch room. Stage 2 only forwards. Every stage ends by posting its next task 100 ms later, so
 * the steps chain across handlers.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DeferredActionRunnable implements Runnable {
	public final boolean refresh;
	public final boolean secondFlag;
	/**
	 * Selects the branch in run: the LinkList constructor sets 0, and the two MainActivity
	 * constructors, which differ only in parameter order, set 1 and 2; any other value would take
	 * the stage-2 branch.
	 */
	public final int stage;
	public final Runnable[] callbacks;
	public final app.base.BaseActivity target;
	public final WeakReference activityRef;
	public final Object payload;

	public DeferredActionRunnable(
			final LinkList target,
			final WeakReference activityRef,
			final String payload,
			final boolean refresh,
			final Runnable[] callbacks) {
		stage = 0;
		this.target = target;
		this.activityRef = activityRef;
		this.payload = payload;
		this.refresh = refresh;
		// Stage 0 never takes secondFlag from the caller, so run always sets loadState to 3 and
		// passes false to ListRefreshRunnable2.
		secondFlag = false;
		this.callbacks = callbacks;
	}

	public DeferredActionRunnable(
			final MainActivity target,
			final WeakReference activityRef,
			final boolean refresh,
			final Runnable[] callbacks,
			final boolean secondFlag,
			final CCWebView payload) {
		stage = 1;
		this.target = target;
		this.activityRef = activityRef;
		this.refresh = refresh;
		this.callbacks = callbacks;
		this.secondFlag = secondFlag;
		this.payload = payload;
	}

	public DeferredActionRunnable(
			final MainActivity target,
			final WeakReference activityRef,
			final Runnable[] callbacks,
			final boolean refresh,
			final CCWebView payload,
			final boolean secondFlag) {
		stage = 2;
		this.target = target;
		this.activityRef = activityRef;
		this.callbacks = callbacks;
		this.refresh = refresh;
		this.payload = payload;
		this.secondFlag = secondFlag;
	}

	@Override
	public final void run() {
		final app.base.BaseActivity target = this.target;
		final int stage = this.stage;
		final Reference activityRef = this.activityRef;
		final Object payload = this.payload;
		switch (stage) {
			case 0: {
				final LinkList list = (LinkList) target;
				final String url = (String) payload;
				final boolean refresh = this.refresh;
				final boolean secondFlag = this.secondFlag;
				final Runnable[] callbacks = this.callbacks;
				if (activityRef.get() != null) {
					try {
						if (!list.isBlockedUrl(url)) {
							final ArrayList blockedUrls = list.blockedUrls;
							blockedUrls.add(0, url);
							final SharedPreferences sp = list.getSharedPreferences("AD_HOST1", Context.MODE_PRIVATE);
							final SharedPreferences.Editor edit = sp.edit();
							final int blockedSize = blockedUrls.size();
							int p = 0;
							// Clearing first removes every old key, including Ads entries beyond
							// the new count. The URL was inserted at index 0, so the newest one is
							// written first and survives the cap below.
							edit.clear();
							// A leading newline puts each stored line between two newlines, so
							// indexOf matches whole lines only: with builder "\nab\n", the entry
							// "b" is searched as "\nb\n", is not found, and is kept.
							final StringBuilder builder = new StringBuilder("\n");
							for (int j = 0; j < blockedSize; ++j) {
								try {
									final String line = (String) blockedUrls.get(j);
									if (line != null && !line.isEmpty() &&
											builder.indexOf('\n' + line + '\n') == -1) {
										builder.append(line).append('\n');
										edit.putString("Ads" + p, line);
										++p;
									}
									// Stops once 180 distinct entries, Ads0 to Ads179, are
									// written; later items are left out of the preferences but
									// stay in blockedUrls.
									if (p > 179) break;
								} catch (Exception ignored) {
								}
							}
							// The stored count is one more than the entries written, e.g. 3 unique
							// URLs give Adhost1 = 4.
							edit.putInt("Adhost1", p + 1);
							edit.commit();
							list.dirtyFlag = true;
						}
						if (refresh) {
							final ArrayList bookmarks = list.savedUrls;
							final int bookmarksSize = bookmarks.size();
							for (int j = 0; j < bookmarksSize; ++j) {
								// Each record with a path is re-marked: 4 if the path is now
								// blocked, else 2 if bookmarkUrls contains the path followed by a
								// newline, else 0.
								final String path = ((DownloadRecord) bookmarks.get(j)).path;
								if (path != null) {
									((DownloadRecord) bookmarks.get(j)).width =
											list.isBlockedUrl(path) ?
													4 :
														list.bookmarkUrls.contains(path + '\n') ?
																2 :
																	0;
								}
							}
							if (!secondFlag) list.loadState = 3;
							else list.loadState = 1;
						}
					} catch (Exception ignored) {
					}
					// Posted even when the block above threw, because that exception is swallowed,
					// so the list refresh still runs.
					list.uiHandler3.postDelayed(
							new ListRefreshRunnable2(list, callbacks, refresh, secondFlag, 0),
							100L);
				}
				return;
			}
			case 1: {
				final MainActivity activity = (MainActivity) target;
				final Runnable[] callbacks = this.callbacks;
				final boolean secondFlag = this.secondFlag;
				final WebView view = (WebView) payload;
				if (activityRef.get() != null) {
					if (refresh) activity.applyRefresh(activity.refreshState);
					// Each preference write has its own try, so one failure does not stop the
					// later writes or the final post.
					try {
						final SharedPreferences sp =
								activity.getSharedPreferences("dta", Context.MODE_PRIVATE);
						final SharedPreferences.Editor edit = sp.edit();
						edit.putBoolean("nothingchange", false);
						edit.commit();
						activity.nothingChanged = false;
						activity.settingsChanged = true;
						activity.pendingPosition = -1;
					} catch (Exception ignored) {
					}
					try {
						final SharedPreferences sp =
								activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
						final SharedPreferences.Editor edit = sp.edit();
						edit.putBoolean("isfrompager", true);
						edit.commit();
					} catch (Exception ignored) {
					}
					try {
						MainActivity.applyStoredState(activity, activity.storedState);
					} catch (Exception ignored) {
					}
					try {
						final SharedPreferences sp =
								PreferenceManager.getDefaultSharedPreferences(activity);
						final SharedPreferences.Editor edit = sp.edit();
						edit.remove("IStart");
						edit.commit();
					} catch (Exception ignored) {
					}
					try {
						final int selectedRoom = activity.selectedRoom;
						// Switches only for a selected room from 1 to 6 that differs from the
						// active one; RNo is written after switchRoom returns.
						if (selectedRoom != activity.activeRoom && selectedRoom >= 1 && selectedRoom <= 6) {
							activity.switchRoom("");
							final SharedPreferences sp = activity.getSharedPreferences("Room", Context.MODE_PRIVATE);
							final SharedPreferences.Editor edit = sp.edit();
							edit.putInt("RNo", activity.selectedRoom);
							edit.commit();
						}
					} catch (Exception ignored) {
					}
					activity.settingsHandler.postDelayed(new com.applovin.impl.n9(activity, callbacks, secondFlag, view, 9), 100L);
				}
				return;
			}
			default: {
				final MainActivity activity = (MainActivity) target;
				final Runnable[] callbacks = this.callbacks;
				final boolean refresh = this.refresh;
				final CCWebView view = (CCWebView) payload;
				final boolean secondFlag = this.secondFlag;
				// Stage 2 only hands off to ForwardNavigationTask after 100 ms, and only while the
				// activity is still referenced.
				if (activityRef.get() != null) activity.loadHandler.postDelayed(new ForwardNavigationTask(activity, callbacks, refresh, view, secondFlag), 100L);
			}
		}
	}
}
