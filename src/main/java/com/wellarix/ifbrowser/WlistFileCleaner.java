/*
 * Deletes one page entry of a Wlist and its stored data, then posts a UiUpdateTask to the list's
 * uiHandler2. Mode 0 removes the entry at index. It deletes its "<pinText2><index>.jpeg" image and
 * shifts every later image, "BkPage" preference file and "PageUrl"/"PageTitle" key down one slot.
 * It then removes the entry from pageEntriesBackup, pageItems and, unless searchActive,
 * pageEntries, and clamps pageNo. Any other mode sets closing, deletes only the image and posts
 * mode 2. When the weak reference's activity is gone, neither mode changes files, lists or UI.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class WlistFileCleaner implements Runnable {
	public final int mode;
	public final Wlist list;
	public final WeakReference activityRef;
	public final int index;
	public WlistFileCleaner(Wlist pageHolder, WeakReference activityRef, int index, int mode) {
		this.list = pageHolder;
		this.activityRef = activityRef;
		this.index = index;
		this.mode = mode;
	}
	@Override
	public final void run() {
		
		switch (mode) {
			case 0:
			{
				Reference ar = activityRef;
				Activity a = (Activity) ar.get();
				// In mode 0 a missing activity only clears closing; no UI update is posted.
				if (a == null) {
					list.closing = false;
					break;
				}
				int k = index;
				// A failure that breaks out of this block skips to the pageNo clamp, so the UI
				// update is still posted.
				cleanup: {
					int next;
					int lastIndex;
					try {
						File file = new File(list.pinText2 + k + ".jpeg");
						if (file.exists() && !file.isDirectory()) {
							file.delete();
						}
						// pageNo is compared against the 1-based position of the removed entry;
						// example: removing index 2 turns pageNo 3 into 2 and clears pinRequired,
						// turns 5 into 4, and leaves 1 as is.
						int pageNo = list.pageNo;
						next = k + 1;
						if (pageNo == next) {
							list.pageNo = pageNo - 1;
							list.pinRequired = false;
						} else if (pageNo > next) {
							list.pageNo = pageNo - 1;
						}
						lastIndex = list.pageEntriesBackup.size() - 1;
					} catch (Exception e) {
						break cleanup;
					}
					// Existing "tmp" images for every slot are deleted first, so none of them can
					// be taken for a shifted image in the steps below.
					for (int j = 0; j <= lastIndex; j++) {
						try {
							File file = new File(list.pinText2 + j + "tmp.jpeg");
							if (file.exists() && !file.isDirectory()) {
								file.delete();
							}
						} catch (
								Exception e) {
						}
					}
					int size;
					try {
						size = list.pageEntriesBackup.size();
					} catch (Exception e) {
						break cleanup;
					}
					ArrayList pageItems = list.pageItems;
					// Later entries exist only when index + 1 is below the size; removing the last
					// entry takes the else branch.
					if (next < size) {
						// move every following image to a temporary name one slot lower
						for (int x = next; x <= lastIndex; x++) {
							try {
								File sourceFile = new File(list.pinText2 + x + ".jpeg");
								File destFile = new File(list.pinText2 + (x - 1) + "tmp.jpeg");
								if (sourceFile.exists()) {
									sourceFile.renameTo(destFile);
								}
							} catch (Exception e) {
							}
						}
						// m walks the old positions from index + 1 while k walks the new ones from
						// index; example: with 4 entries and index 1, entry 2 moves to slot 1 and
						// entry 3 to slot 2, each with its image, BkPage preferences and
						// PageUrl/PageTitle copied from m to k.
						int m = next;
						while (true) {
							String pinPage;
							try {
								// Once every later entry has been copied, the last slot's
								// preferences and keys are duplicates and get cleared; the entry
								// is removed from the lists only then, so get(m) sees the old
								// positions during the copy.
								if (m >= list.pageEntriesBackup.size()) {
									SharedPreferences removePrefs = list.getSharedPreferences("BkPage" + lastIndex, Activity.MODE_PRIVATE);
									SharedPreferences.Editor removeEditor = removePrefs.edit();
									removeEditor.clear();
									removeEditor.apply();
									list.prefsEditor.remove("PageUrl" + lastIndex);
									list.prefsEditor.remove("PageTitle" + lastIndex);
									list.prefsEditor.commit();
									list.pageEntriesBackup.remove(index);
									pageItems.remove(index);
									if (!list.searchActive) {
										list.pageEntries.remove(index);
									}
									break;
								}
								pinPage = list.pinText2 + k + ".jpeg";
							} catch (Exception e) {
								break;
							}
							try {
								File dest2 = new File(list.pinText2 + k + "tmp.jpeg");
								File target = new File(list.pinText2 + k + ".jpeg");
								if (dest2.exists()) {
									dest2.renameTo(target);
								}
							} catch (Exception e) {
							}
							try {
								PageInfo pInfo = (PageInfo) list.pageEntriesBackup.get(m);
								// The entry's title becomes the image path of its new slot, and
								// its index becomes that slot.
								pInfo.title = pinPage;
								pInfo.index = k;
								SharedPreferences srcPrefs = list.getSharedPreferences("BkPage" + m, Activity.MODE_PRIVATE);
								String backwardHistory = srcPrefs.getString("BackwardHistory", "");
								String forwardHistory = srcPrefs.getString("ForwardHistory", "");
								boolean enableDesktop = srcPrefs.getBoolean("Enabledesktop", false);
								// Missing values copy as empty histories, false and 100, so the
								// destination always receives all four keys.
								int recentIndex = srcPrefs.getInt("RecentP", 100);
								SharedPreferences destPrefs = list.getSharedPreferences("BkPage" + k, Activity.MODE_PRIVATE);
								SharedPreferences.Editor destEditor = destPrefs.edit();
								destEditor.putString("BackwardHistory", backwardHistory);
								destEditor.putString("ForwardHistory", forwardHistory);
								destEditor.putBoolean("Enabledesktop", enableDesktop);
								destEditor.putInt("RecentP", recentIndex);
								destEditor.commit();
								String destUrl = list.prefs.getString("PageUrl" + m, "");
								String destTitle = list.prefs.getString("PageTitle" + m, "");
								list.prefsEditor.putString("PageUrl" + k, destUrl);
								list.prefsEditor.putString("PageTitle" + k, destTitle);
								list.prefsEditor.commit();
								k++;
								m++;
							} catch (Exception e) {
								break;
							}
						}
					} else {
						// The removed entry is the last one, so only its own preferences and keys
						// are cleared; apply writes asynchronously, unlike the commit calls in the
						// shifting branch.
						int keyIndex = index;
						try {
							SharedPreferences srcPrefs = list.getSharedPreferences("BkPage" + keyIndex, Activity.MODE_PRIVATE);
							SharedPreferences.Editor destEditor = srcPrefs.edit();
							destEditor.clear();
							destEditor.apply();
							list.prefsEditor.remove("PageUrl" + keyIndex);
							list.prefsEditor.remove("PageTitle" + keyIndex);
							list.prefsEditor.apply();
							list.pageEntriesBackup.remove(keyIndex);
							if (!list.searchActive) {
								list.pageEntries.remove(keyIndex);
							}
							pageItems.remove(keyIndex);
						} catch (Exception e) {
						}
					}
				}
				try {
					// pageNo is clamped to the new size and to at least 1; example: with 3 entries
					// left, pageNo 4 becomes 3 and pageNo 0 becomes 1.
					if (list.pageNo > list.pageEntriesBackup.size()) {
						list.pageNo = list.pageEntriesBackup.size();
					} else if (list.pageNo < 1) {
						list.pageNo = 1;
					}
				} catch (Exception e) {
				}
				// The update runs through uiHandler2 with the removed index and mode 0.
				list.uiHandler2.post(new UiUpdateTask(list, index, 0));
			}
			break;

			default: {
				Reference ar = activityRef;
				Activity a = (Activity) ar.get();
				if (a == null) break;
				// Unlike mode 0, this mode sets closing and leaves preferences and lists
				// unchanged, deleting only the image for index.
				list.closing = true;
				int i = index;
				try {
					File file = new File(list.pinText2 + i + ".jpeg");
					if (file.exists() && !file.isDirectory()) {
						file.delete();
					}
				} catch (Exception e) {
				}
				list.uiHandler2.post(new UiUpdateTask(list, i, 2));
			}
		}
	}
}
