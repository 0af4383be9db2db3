/*
 * Removes one URL from the bookmarks kept in SharedPreferences. They live under indexed keys
 * URL<i>, Name<i> and addedDate<i>, with the total under SIZE. Later entries shift down one index,
 * the last slot is trimmed, and pages.listDirty and the needupdateBookmark flag are set. It then
 * drops the highest-index history entry whose title equals the URL and posts a mode-4 PageLoadTask
 * on pages.fetchHandler. All of this runs only while activityRef still yields an Activity.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class RemoveUrlTask implements Runnable {
	
	public final Pages pages;
	public final WeakReference activityRef;
	public final int count;
	public final SharedPreferences prefs;
	public final String url;
	public final SharedPreferences.Editor editor;
	public final Runnable[] callbacks;
	public final int arg;

	public RemoveUrlTask(Pages pages, WeakReference activityRef, int count, SharedPreferences prefs, String url, SharedPreferences.Editor editor, Runnable[] callbacks, int arg) {
		this.pages = pages;
		this.activityRef = activityRef;
		this.count = count;
		this.prefs = prefs;
		this.url = url;
		this.editor = editor;
		this.callbacks = callbacks;
		this.arg = arg;
	}

	@Override
	public final void run() {
		
		SharedPreferences prefs = this.prefs;
		int defaultMode = Pages.DEFAULT_MODE;
		
		Pages pages = this.pages;
		// Activity 仍存在时才执行
		Activity activity = (Activity)activityRef.get();
		if (activity != null) {
			int count = this.count;
			String url = this.url;
			// 在书签列表（URL0/Name0 等）中查找该 URL
			for (int i = 0; i < count; i++) {
				try {
					// Missing keys read back as empty strings, and empty values are skipped before
					// the comparison, so they never match.
					String mainUrl = prefs.getString("URL" + i, "");
					if (mainUrl.isEmpty() || !url.equals(mainUrl)) {
						continue;
					}
					// 找到匹配项，将后续条目前移一位（覆盖当前）
					int next = i + 1;
					SharedPreferences.Editor editor = this.editor;
					// With count 4 and a match at i 1, entries 2 and 3 are copied into slots 1 and
					// 2. Slot 3 then holds a duplicate that is handled below.
					if (next < count) {
						for (int j = next; j < count; j++) {
							try {
								String urlj = prefs.getString("URL" + j, "");
								String namej = prefs.getString("Name" + j, "");
								long addedj = prefs.getLong("addedDate" + j, -1L);
								
								editor.putString("Name" + (j - 1), namej);
								editor.putString("URL" + (j - 1), urlj);
								editor.putLong("addedDate" + (j - 1), addedj);
								
							} catch (Exception ignored) {
							}
						}
					}
					
					// 移除末尾条目并更新数量
					try {
						// SIZE becomes count - 1, and the Name and URL keys of the old last slot
						// are removed.
						int last = count - 1;
						editor.remove("Name" + last);
						editor.remove("URL" + last);
						editor.putInt("SIZE", last);
						editor.commit();
						
						// 同步更新书签文本和 SharedPreferences 中的更新标记
						String stk = pages.bookmarkList;
						// String.replace removes every occurrence of the URL followed by a newline
						// from the bookmark text, not just the first.
						String item = url + "\n";
						stk = stk.replace(item, "");

						pages.bookmarkList = stk;
						pages.loadingUrlList = true;
						
						SharedPreferences bp = pages.getSharedPreferences(
								"BackPagerInfo", 0);
						SharedPreferences.Editor ed = bp.edit();
						ed.putBoolean("needupdateBookmark", true);
						ed.commit();
						
						pages.urlCount = last;
						
						pages.listDirty = true;
						// The loop stops at the first matching bookmark, so later duplicates of
						// the same URL stay in preferences.
						break;
					} catch (Exception ignored) {}
				} catch (Exception ignored) {}
			}
			
			// 同时从历史记录中移除相同 URL
			try {
				ArrayList historyItems = pages.historyItems;
				
				// Walking backwards lets remove(i) run without shifting indexes that are still to
				// be visited. Only the highest-index match is removed.
				for (int i = historyItems.size() - 1; i >= 0; i--) {
					try {
						String item = ((HistoryItem)historyItems.get(i)).title;
						
						if (item != null && !item.isEmpty()) {
							String url2 = url;
							if (url2.equals(item)) {
								
								historyItems.remove(i);
								pages.listDirty = true;
								break;
							}
						}
					} catch (Exception ignored) {
					}
				}
			} catch (Exception ignored) {
				
			}
			
			// 在 Handler 上执行后续回调
			pages.fetchHandler.post(new PageLoadTask(pages,
				                                          this.callbacks,
				                                          this.arg,
				                                          4));
		}
		return;
	}
}
