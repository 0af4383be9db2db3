/*
 * Runs one of three start-up stages for the Pages activity, chosen by mode, each first clearing
 * all pending callbacks on one Pages handler. Mode 0 loads a Unity interstitial. Mode 1
 * initializes the AppLovin SDK and passes the visible flag on to an InterstitialInitListener. Any
 * other mode finds the grid, list and labels, wires their adapters and listeners, keeps weak
 * references to them on Pages, then starts or refreshes ads. Most steps sit in catch-all blocks,
 * so a failing step is skipped and the rest still runs.
 */
package com.wellarix.ifbrowser;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.unity3d.ads.UnityAds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;


public final class PagesInitTask implements Runnable {
	// Staged initialization for the Pages activity.
	// Three modes: interstitial ad loading, AppLovin SDK initialization, and UI construction.

	public final int mode;
	public final Pages pages;
	public final boolean visible;

	public PagesInitTask(Pages pages, boolean visible, int mode) {
		this.mode = mode;
		this.pages = pages;
		this.visible = visible;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: { // load a Unity interstitial ad, picking the ad unit at random
				// The delayHandler queue is cleared even when the page is not visible and nothing
				// else happens.
				pages.delayHandler.removeCallbacksAndMessages(null);
				if (!visible) return;
				int adUnitIndex = 1;
				// nextInt(5) gives 0 to 4; if it fails the index stays 1, which picks the first
				// unit.
				try { adUnitIndex = new Random().nextInt(5); } catch (Exception e) { }
				try {
					String adUnitId;
					// Indexes 0 to 3 choose Interstitial_Android and only 4 chooses InterLow, so
					// the first unit is picked about four times in five.
					if (adUnitIndex <= 3) {
						adUnitId = "Interstitial_Android";
					} else {
						adUnitId = "InterLow";
					}
					UnityAds.load((adUnitId), new AdLoadListener(pages, ((adUnitId))));
				} catch (Exception e) { }
				return;
			}
			case 1: { // initialize the AppLovin / MAX SDK
				pages.progressHandler.removeCallbacksAndMessages(null);
				try {
					AppLovinSdkInitializationConfiguration sdkInitConfig = AppLovinSdkInitializationConfiguration
							.builder(("YOUR_APPLOVIN_SDK_KEY"), pages)
							.setMediationProvider("max")
							.setTestDeviceAdvertisingIds(Arrays.asList(
									("YOUR_TEST_DEVICE_ADVERTISING_ID_1"),
									("YOUR_TEST_DEVICE_ADVERTISING_ID_2")))
							.build();
					// The listener is built with the same page, its visible flag and mode 2; any
					// exception while building or initializing is swallowed.
					AppLovinSdk.getInstance(pages).initialize(sdkInitConfig, new InterstitialInitListener(pages, visible, 2));
				} catch (Exception e) {
				}
				return;
			}
			default: { // set up the grid and list views
				// The recent list below shows historyItems, while the grid shows pages.bookmarks.
				final ArrayList notes = pages.historyItems;
				pages.bookmarkHandler.removeCallbacksAndMessages(null);
				try {
					// Picks desktopModeIndex from 0 to 4; on failure it keeps its previous value.
					pages.desktopModeIndex = new Random().nextInt(5);
				} catch (Exception e) {
				}
				try {
					final GridView grid = (GridView) pages.findViewById(R.id.gridView);
					// Views are kept only through weak references, so other code can reach them
					// without keeping them alive past the activity.
					pages.gridViewRef = new WeakReference<>(grid);
					final CheckBox selectAllBox = (CheckBox) pages.findViewById(R.id.allgrid);
					pages.allCheckBoxRef = new WeakReference<>(selectAllBox);
					RelativeLayout promoGate = (RelativeLayout) pages.findViewById(R.id.adbord);
					pages.adContainerRef = new WeakReference<>(promoGate);
					TextView titleView = (TextView) pages.findViewById(R.id.textAD);
					pages.titleViewRef = new WeakReference<>(titleView);
					try {
						ViewGroup.LayoutParams lgrid = grid.getLayoutParams();
						try {
							int vw = pages.viewportWidth;
							// recompute from the screen height while still at the 1200 default
							if (vw == 0x4B0) {
								Resources res = pages.getResources();
								if (res != null) {
									int statusBarHeight = res.getConfiguration().screenHeightDp - 72;
									// Converts dp to pixels with the screen density, e.g.
									// screenHeightDp 800 at density 2.0 gives (800 - 72) * 2 =
									// 1456.
									vw = (int) TypedValue.applyDimension(1, statusBarHeight, res.getDisplayMetrics());
									// Only the 1200 value triggers this, so later runs reuse the
									// stored width; if resources are null it stays 1200.
									pages.viewportWidth = vw;
								}
							}
						} catch (Exception e) { }
						// Grid height is half of viewportWidth, e.g. 1456 gives 728 and the 1200
						// default gives 600.
						lgrid.height = (int) (pages.viewportWidth * 0.5);
						grid.requestLayout();
					} catch (Exception e) {
					}

					try {
						GridAdapter gdadp = new GridAdapter(pages, pages.bookmarks);
						grid.setAdapter(gdadp);
						pages.adapterRef2 = new WeakReference<>(gdadp);
						grid.setOnTouchListener(new TouchResizeListener(pages, grid, 0));
						grid.setOnItemLongClickListener(new ItemLongClickHandler(pages, 1));
						grid.setOnItemClickListener(new ItemClickListener3(pages, selectAllBox, 1));
					} catch (Exception e) {
					}
					pages.gridVisible = false;
					pages.listDirty = false;

					try {
						PageListAdapter ladp = new PageListAdapter(pages, notes);
						ListView reclv = (ListView) pages.findViewById(R.id.recentlv);
						reclv.setAdapter(ladp);
						pages.recentListRef = new WeakReference<>(reclv);
						RelativeLayout bkn = (RelativeLayout) pages.findViewById(R.id.layloadbookm);
						bkn.setVisibility(View.VISIBLE);
						bkn.setOnClickListener(new PagesClickHandler(pages, 13));
						View bkns = pages.findViewById(R.id.loadbookm);
						bkns.setOnClickListener(new PagesClickHandler(pages, 14));
						reclv.setOnItemClickListener(new ItemClickDispatcher(pages, 1));
						reclv.setOnTouchListener(new TouchHandler(pages, bkn, 5));
					} catch (Exception e) {
					}
					TextView titalLabel = (TextView) pages.findViewById(R.id.txmostr);
					try {final String key1Label = pages.getString(R.string.listt);
						Pv.applyGradientText(titalLabel, key1Label);
						} catch (Exception e) {} 
					// titalLabel is used outside its own try, so a null view throws to the outer
					// catch, which only resets loadingShown and skips the remaining steps.
					titalLabel.setOnTouchListener(new TouchResizeListener(pages, grid, 1));
					// list count
					try {
						TextView bcount = (TextView) pages.findViewById(R.id.pagenumx);
						pages.pageNumberRef = new WeakReference<>(bcount);
						// Shows the number of history entries in brackets, e.g. "[3]".
						bcount.setText("[" + notes.size() + "]");
					} catch (Exception e) {
					}
					// select-all box
					try {
						selectAllBox.setOnClickListener(new ClickDispatcher2(pages, selectAllBox, grid, 6));
					} catch (Exception e) {
					}

					pages.loadingShown = false;
					// Hide the label if it is still present
					try {
						if (pages.cancelLabelRef != null) {
							TextView label = (TextView) pages.cancelLabelRef.get();
							if (label != null) label.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}
					// With ads on, a banner that is both shown and pending is refreshed only while
					// visible; otherwise startAdCheck runs whatever the visibility.
					if (pages.adsEnabled) {
						if (pages.adShown && pages.adPending) {
							if (visible) {
								pages.updateBannerVisibility();
							}
						} else {
							pages.startAdCheck();
						}
					}
				} catch (Exception e) {
					pages.loadingShown = false;
				}

				// This runs after the outer catch as well, so the hidden layout is shown even if
				// setup failed.
				if (visible) {
					if (pages.hiddenLayoutRef != null) {
						((RelativeLayout) pages.hiddenLayoutRef.get()).setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
}
