/*
 * Runnable whose kind picks one of two jobs. Kind 0 ends a LinkList list load: it cancels a
 * pending runnable, resets the progress bars, re-enables tabs, menu and pager swiping, scrolls the
 * favourites or history list to a position, then refreshes ads. Any other kind swaps two saved
 * browser pages at firstIndex and secondIndex inside a Wlist: their bitmaps, PageInfo records,
 * JPEG files on disk and SharedPreferences entries. It then posts a GridScrollRunnable2 after 150
 * ms.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PageSwapTask implements Runnable {
	/**
	 * Typed by kind: a ConfirmClickListener for 0, otherwise a BitmapAdapter.
	 */
	public final Object owner;
	/**
	 * Typed by kind: for 0, a Runnable array whose first entry is cancelled; otherwise a
	 * WeakReference to an activity.
	 */
	public final Object payload;
	public final int firstIndex;
	public final int secondIndex;
	public final int kind;

	public PageSwapTask(Object owner, Object payload, int firstIndex, int secondIndex, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
		this.firstIndex = firstIndex;
		this.secondIndex = secondIndex;
	}

	public void run() {
		if(kind==0){
			ConfirmClickListener linkListOwner = (ConfirmClickListener) owner;
			Runnable[] runnables = (Runnable[]) payload;
			LinkList linkList = linkListOwner.list;
			linkList.uiHandler3.removeCallbacks(runnables[0]);
			try {
				if (linkList.loadingBar != null) {
					ProgressBar loadingBar = (ProgressBar) linkList.loadingBar.get();
					if (loadingBar != null) {
						loadingBar.setIndeterminate(false);
						loadingBar.setProgress(0);
					}
				}
			} catch (Exception e) { }
			try {
				if (linkList.progressBar != null && linkList.progressBar.get() != null)
					((ProgressBar) linkList.progressBar.get()).setVisibility(View.GONE);
			} catch (Exception e) {}

			try {
				linkList.loadingLists = false;
				try {
					linkList.setTabsEnabled(true);
					linkList.setMenuItemsVisible(true);
				} catch (Exception e) {
				}
				if (linkList.mainPager != null) {
					LockableViewPager pager = (LockableViewPager) linkList.mainPager.get();
					if (pager != null) {
						// Only page 1 (favorlistview) and page 2 (historylistview) are scrolled,
						// and only when firstIndex is 0 or more; -1 skips scrolling.
						if (firstIndex > -1 && (secondIndex == 1 || secondIndex == 2))
							try {
								View pageView = pager.getChildAt(secondIndex);
								if (pageView != null) {
									if (secondIndex == 1) {
										final ListView listView = (ListView) pageView.findViewById(R.id.favorlistview);
										if (listView != null) {
											final ListScrollTask runnable = new ListScrollTask(linkListOwner, firstIndex, listView, 0);
											listView.post(runnable);
										}
									} else {
										final ListView listView = (ListView) pageView.findViewById(R.id.historylistview);
										if (listView != null) {
											final ListScrollTask runnable = new ListScrollTask(linkListOwner, firstIndex, listView, 1);
											listView.post(runnable);
										}
									}
								}
							} catch (Exception e) {
							}
						// Swiping is unlocked even when the scroll step threw.
						pager.setSwipeLocked(false);
					}
				}

			} catch (Exception e) {
				// A failure here clears the loading flag and returns before the ad step.
				linkList.loadingLists = false;
				return;
			}
			try {
				// Ads are left alone while disabled or while any selection mode is active; with
				// both ad flags on, the visibility is updated, otherwise checkNetworkAndLoad runs.
				if(!linkList.adsEnabled || linkList.selectionMode || linkList.bookmarkSelecting || linkList.speedDialSelecting || linkList.historySelecting)
					return;

				if (linkList.adOneEnabled && linkList.adTwoEnabled) {
					linkList.updateAdVisibility();
				}else{
					linkList.checkNetworkAndLoad();
				}

			}catch (Exception ee){}

		}else{
			BitmapAdapter adapter = (BitmapAdapter) owner;
			WeakReference<Activity> activityRef = (WeakReference<Activity>) payload;
			int count = BitmapAdapter.count;
			// All swapping is skipped once the activity has been collected.
			if (activityRef.get() != null) {
				Wlist listView = adapter.wlist;
				ArrayList bitmapList = listView.pageItems;
				Bitmap bitmap1 = null, bitmap2 = null;
				try {
					// The bitmaps are swapped first, then the PageInfo records in both entry
					// lists; an exception part-way keeps the earlier swaps and skips the file
					// writes.
					bitmap1 = (Bitmap) bitmapList.get(firstIndex);
					bitmap2 = (Bitmap) bitmapList.get(secondIndex);

					bitmapList.set(secondIndex, bitmap1);
					bitmapList.set(firstIndex, bitmap2);

					PageInfo pageInfoHead = (PageInfo) listView.pageEntries.get(firstIndex);
					PageInfo pageInfoTail = (PageInfo) listView.pageEntries.get(secondIndex);
					String headPath = pageInfoHead.title;
					String tailPath = pageInfoTail.title;

					// Each title is a file path numbered by index, so swapping 2 and 5 turns the
					// head title containing scr2 into scr5 and the tail's scr5 into scr2.
					pageInfoHead.title = headPath.replace("scr" + firstIndex, "scr" + secondIndex);
					pageInfoTail.title = tailPath.replace("scr" + secondIndex, "scr" + firstIndex);
					pageInfoHead.index = secondIndex;
					pageInfoTail.index = firstIndex;
					listView.pageEntriesBackup.set(secondIndex, pageInfoHead);
					listView.pageEntriesBackup.set(firstIndex, pageInfoTail);
					listView.pageEntries.set(secondIndex, pageInfoHead);
					listView.pageEntries.set(firstIndex, pageInfoTail);
					// Files are written under the old paths, so each path ends up holding the
					// image now at its index, saved as JPEG at quality 5 of 100.
					if (bitmap2 != null && bitmap1 != null) {//swap 2 files
						File oriPath = new File(headPath);
						FileOutputStream fs = new FileOutputStream(oriPath);
						bitmap2.compress(Bitmap.CompressFormat.JPEG, 5, fs);
						fs.flush();
						fs.close();

						File destPath = new File(tailPath);
						fs = new FileOutputStream(destPath);
						bitmap1.compress(Bitmap.CompressFormat.JPEG, 5, fs);
						fs.flush();
						fs.close();
					} else if (bitmap1 != null) {
						File destPath = new File(tailPath);
						FileOutputStream fs = new FileOutputStream(destPath);
						bitmap1.compress(Bitmap.CompressFormat.JPEG, 5, fs);
						fs.flush();
						fs.close();
						destPath = new File(headPath);
						if (destPath.exists())
							destPath.delete();
					} else if (bitmap2 != null) {
						File oriPath = new File(headPath);
						FileOutputStream fs = new FileOutputStream(oriPath);
						bitmap2.compress(Bitmap.CompressFormat.JPEG, 5, fs);
						fs.flush();
						fs.close();
						File destPath = new File(tailPath);
						if (destPath.exists())
							destPath.delete();
					}
				} catch (Exception e) {

				}
				//swap the saved page entries
				try {
					// URLs and titles live in the PageLists file under keys suffixed by index, so
					// all four are read before any is written.
					listView.prefs = listView.getSharedPreferences("PageLists", Context.MODE_PRIVATE);
					listView.prefsEditor = (listView).prefs.edit();

					String urlHead = listView.prefs.getString("PageUrl" + firstIndex, "");
					String titleHead = listView.prefs.getString("PageTitle" + firstIndex, "");
					String urlTail = listView.prefs.getString("PageUrl" + secondIndex, "");
					String titleTail = listView.prefs.getString("PageTitle" + secondIndex, "");

					int tot = listView.pageNo;
					// pageNo follows a swapped page that sits at index pageNo-1: with pageNo 4,
					// swapping 3 and 1 sets pageNo and currentPage to 2 and stores 2 as
					// currpageNo.
					if (firstIndex == tot - 1) {
						listView.pageNo = secondIndex + 1;
						listView.currentPage = listView.pageNo;
						listView.prefsEditor.putInt("currpageNo", listView.pageNo);
					} else if (secondIndex == tot - 1) {
						listView.pageNo = firstIndex + 1;
						listView.currentPage = listView.pageNo;
						listView.prefsEditor.putInt("currpageNo", listView.pageNo);
					}
					listView.prefsEditor.putString("PageUrl" + firstIndex, urlTail);
					listView.prefsEditor.putString("PageTitle" + firstIndex, titleTail);
					listView.prefsEditor.putString("PageUrl" + secondIndex, urlHead);
					listView.prefsEditor.putString("PageTitle" + secondIndex, titleHead);
					listView.prefsEditor.commit();


					// Each page also has its own file named BkPage plus its index; the history
					// string, RecentP (default 100) and the desktop flag are exchanged between the
					// two files.
					SharedPreferences bkPrefsHead = listView.getSharedPreferences("BkPage" + firstIndex, Context.MODE_PRIVATE);
					SharedPreferences bkPrefsTail = listView.getSharedPreferences("BkPage" + secondIndex, Context.MODE_PRIVATE);

					String backHead = bkPrefsHead.getString("BackwardHistory", "");
					String backTail = bkPrefsTail.getString("BackwardHistory", "");
					int recentHead = bkPrefsHead.getInt("RecentP",100);
					int recentTail = bkPrefsTail.getInt("RecentP",100);
					boolean enableHead = bkPrefsHead.getBoolean("Enabledesktop", false);
					boolean enableTail = bkPrefsTail.getBoolean("Enabledesktop", false);

					SharedPreferences.Editor edHead = bkPrefsHead.edit();
					SharedPreferences.Editor edTail = bkPrefsTail.edit();

					edHead.putString("BackwardHistory", backTail);
					edHead.putInt("RecentP", recentTail);
					edHead.putBoolean("Enabledesktop", enableTail);

					edTail.putString("BackwardHistory", backHead);
					edTail.putInt("RecentP", recentHead);
					edTail.putBoolean("Enabledesktop", enableHead);

					// commit writes synchronously, so the values are saved before the delayed post
					// below.
					edHead.commit();
					edTail.commit();
				} catch (Exception e) {
				}
				// Runs 150 ms later on uiHandler1, even when the swaps above failed.
				listView.uiHandler1.postDelayed(new GridScrollRunnable2(adapter,1), 150);
			}
		}
	}
}
