/*
 * Carries out one UI step on the browser activity per mode, with payload as that step's text
 * input. Each mode first drops anything still queued on its own handler and then acts. Modes 0 and
 * 1 open the quality menu, 2 finishes a page load or handles pending text, 3 starts a
 * DownloadTask, 4 reads an update check, 5 loads a url into the current tab, 6 gathers setup text,
 * 7 switches to private mode, and any other mode toggles the media popup. Failures inside the try
 * blocks are swallowed and end only that part of the step.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class MainActivityUiTask implements Runnable {
	public final MainActivity activity;
	public final int mode;
	public final String payload;
	public MainActivityUiTask(MainActivity activity, String payload,  int mode){
		this.mode = mode;
		this.payload= payload;
		this.activity = activity;
	}
	@Override
	public final void run() {
		switch(mode) {
		case 0:
        activity.loadHandler.removeCallbacksAndMessages(null);
        try {
            // Modes 0 and 1 differ only in the links shown and the reel flag passed to the quality
            // menu: VideoResolver 0 found videoLinks, StreamLinkBuilder 0 streamUrls (as Pages'
            // UrlLoadTask3 shows its download menu).
            activity.handleQualityMedia(activity.videoLinks, payload, false);
        } catch (Exception ex) {}
        return;
		case 1:
        activity.loadHandler.removeCallbacksAndMessages(null);
        try {
            activity.handleQualityMedia(activity.streamUrls, payload, true);
        } catch (Exception ex) {}
        return;
		case 2:
        activity.clearHandler.removeCallbacksAndMessages(null);
        // A selected index (above -1) discards pendingText, which forces the page-load branch
        // below.
        if (activity.activeIndex > -1) activity.pendingText = "";
        if (activity.pendingText.isEmpty()) {
        	try { 
            	// Before the first completion, saved state is restored only when nothing is
            	// selected, restoring is enabled and savedText is non-empty. Otherwise the
            	// progress bar is filled to 100, pageLoadDone is set and onPageReady gets the
            	// payload. Once pageLoadDone is set, later runs show the home page instead.
            	if (!activity.pageLoadDone) {
        	       if (activity.activeIndex == -1 && activity.restoreEnabled && activity.savedText != null && !activity.savedText.isEmpty()) activity.restoreState(activity.restoreTarget, activity.savedText);
             	   else {
            	      final ProgressBar mainProgress = (ProgressBar)activity.progressBarRef.get();
            	      if (mainProgress != null) mainProgress.setProgress(100);
             		  activity.pageLoadDone = true;
                	  activity.onPageReady(payload);
             	   }
            	} else activity.showHomePage();
        	} catch (Exception ex4) {}
        } else {
        	 activity.pendingSearch = false;
        	 activity.handlePendingText();
        }
        try {
    		// When urlBuffer holds a newline and private mode is off, the toolbar button is
    		// enlarged to 1.5x and shows the available icon; a cleared weak reference leaves the
    		// button as it was.
    		if (!activity.privateMode && activity.urlBuffer.toString().contains("\n")) {
	            if (activity.toolbarButtonRef != null) {
	                final ImageButton ibDL = (ImageButton)activity.toolbarButtonRef.get();
	                if (ibDL != null) {
	                    ibDL.setScaleX(1.5f);
	                    ibDL.setScaleY(1.5f);
	                    ibDL.setImageResource(R.drawable.ic_available);
	                }
	            }
    		}
        } catch (Exception ex5) { }
        return;
		case 3:
    	activity.titleHandler.removeCallbacksAndMessages(null);
        try {
            // The decor view is cast to FrameLayout. If that cast or the post fails, input is
            // reset with an empty string instead of starting DownloadTask mode 18.
            final FrameLayout decorView = (FrameLayout)activity.getWindow().getDecorView();
            decorView.post(new DownloadTask(activity, decorView, payload, 18));
        } catch (Exception ex4) {
        	activity.resetInput("");
        }
        return;
		case 4:
    	activity.verifyHandler.removeCallbacksAndMessages(null);
        try {
            if (payload.contains("[s?]")) activity.sawSearchMarker = true;
            try {
                // the latest version code sits between the "LVerCode" and "*lVerCode" markers
                if (payload.contains("LVerCode") && payload.contains("*lVerCode")) {
                	// 8 is the length of LVerCode, so for the payload xLVerCode42*lVerCode the
                	// start is 1 + 8 = 9 and the parsed code is 42. A non-numeric value throws and
                	// is caught, which leaves latestVersionCode and the update flags unchanged.
                	activity.latestVersionCode = Integer.parseInt(payload.substring(payload.indexOf("LVerCode") + 8, payload.indexOf("*lVerCode")));
                    // updateAvailable is set only while the toolbar button still exists, but
                    // showUpdateNotice is set whenever the code is newer. An equal or older code
                    // clears the UpdatemessA preferences, which commit writes at once.
                    if (activity.currentVersion < activity.latestVersionCode) {
                    	try {
		                    if (!activity.privateMode) {
		    	                if (activity.toolbarButtonRef != null) {
		    		                final ImageButton ibDL = (ImageButton)activity.toolbarButtonRef.get();
		    		                if (ibDL != null)  {
		    		                	activity.updateAvailable = true;
		    		                    ibDL.setScaleX(1.0f);
		    		                    ibDL.setScaleY(1.0f);
		    		                    ibDL.setImageResource(R.drawable.update);
		    		                }
		    		            }
		    		        }
                    	} catch (Exception ex6){}
                    	activity.showUpdateNotice = true;
                    } else {
                       final SharedPreferences.Editor editor = activity.getSharedPreferences("UpdatemessA", 0).edit();
                       editor.clear();
                       editor.commit();
                    } 
                }
             } catch (Exception ex5) {}
             // Reached whether or not a version code was found or parsed.
             activity.searchPending = false;
        } catch (Exception ex4) {}
        try {
            // The session web view is stopped, emptied of history and cache and pointed at
            // about:blank after every update check, even when the steps above failed.
            if (activity.sessionWebViewRef != null) {
                final WebView webViewAgh = (MainActivity.ExWebView)activity.sessionWebViewRef.get();
                if (webViewAgh != null) {
                    webViewAgh.stopLoading();
                    webViewAgh.clearHistory();
                    webViewAgh.clearCache(true);
                    webViewAgh.loadUrl("about:blank");
                }
            }
        } catch (Exception ex10) {}
        return;
		case 5:
        activity.tabHandler.removeCallbacksAndMessages(null);
        // Normally the url goes to the current tab's web view and, when non-empty, also to a new
        // tab; in fallback mode only the current tab loads it.
        if (!activity.useFallbackLoad) {
        	try {
	            SparseArray tabViews = activity.tabViews;
	            // tabViews is keyed by tab id; a missing view or a missing webViewI skips the load
	            // without error.
	            final View v = (View)tabViews.get(activity.currentTabId);
	            if (v != null) {
	                final CCWebView webViewTmp = (v.findViewById(R.id.webViewI));
	                if (webViewTmp != null) activity.loadInWebView(webViewTmp, payload);
	            }
            } catch (Exception e1) {}
        	try {
		        if (!payload.isEmpty()) activity.openInNewTab(payload);
        	} catch (Exception eex) {
        		activity.useFallbackLoad = false;
        	}
        } else {
        	try {
	            SparseArray tabViews = activity.tabViews;
	            final View v = (View)tabViews.get(activity.currentTabId);
	            if (v != null) {
	                final CCWebView webViewTmp = (v.findViewById(R.id.webViewI));
	                if (webViewTmp != null) activity.loadInWebView(webViewTmp, payload);
	            }
            } catch (Exception e1) {}
        }
        return;
		case 6:
    	activity.textHandler.removeCallbacksAndMessages(null);
    	// Each run appends its piece and refreshes the tabs. Setup ends only when the joined text
    	// equals expectedText exactly, so the pieces ab and then c match abc on the second run.
    	activity.accumulated += payload;
        activity.refreshTabs();
        try {
            if (activity.accumulated.equals(activity.expectedText)) {
            	 if (activity.splashRef != null)  {
            		final RelativeLayout splashLayout = (RelativeLayout)activity.splashRef.get();
            		// 8 is View.GONE, so the splash stops taking space as well as being hidden.
            		if (splashLayout != null) splashLayout.setVisibility(8);
            	 }
                // setupRunning is cleared only after finishSetup returns; if finishSetup throws,
                // the flag stays set.
                activity.finishSetup();
                activity.setupRunning = false;
            }
        } catch (Exception ex4) {}
        return;
		case 7:
    	activity.clearDataHandler.removeCallbacksAndMessages(null);
    	WebViewDatabase.getInstance(activity).clearFormData();
        // Tabs are looked up by the keys 0 to tabCount-1. Each web view found loses its history,
        // cache and form data, stops saving forms, passwords and databases, bypasses the cache,
        // and takes the activity's cookie and user agent settings before loading about:blank. A
        // tab that fails is skipped and the loop goes on.
        for (int i = 0; i < activity.tabCount; ++i) {
            try {
                final View view = (View)activity.tabViews.get(i);
                if (view != null) {
                    final CCWebView webView2Tmp = (view.findViewById(R.id.webViewI));
                    if (webView2Tmp != null) {
                        webView2Tmp.clearHistory();
                        webView2Tmp.clearCache(true);
                        webView2Tmp.clearFormData();
                        final CookieManager cookieManager = CookieManager.getInstance();
                        final WebSettings privateSettings = webView2Tmp.getSettings();
                        privateSettings.setSaveFormData(false);
                        privateSettings.setSavePassword(false);
                        privateSettings.setDatabaseEnabled(false);
                        privateSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        cookieManager.setAcceptThirdPartyCookies(webView2Tmp, activity.thirdPartyCookies);
                        privateSettings.setUseWideViewPort(true);
                        privateSettings.setLoadWithOverviewMode(true);
                        privateSettings.setUserAgentString(activity.userAgent);
                        webView2Tmp.setInitialScale(100);
                        webView2Tmp.loadUrl("about:blank");
                    }
                }
            } catch (Exception e) { }
        }
        // Set after the loop, so private mode starts even if some tabs could not be reset.
        activity.privateMode = true;
        activity.suspended = true;
        try {
            if (activity.toolbarButtonRef != null) {
                final ImageButton ibDL = (ImageButton)activity.toolbarButtonRef.get();
                if (ibDL != null) {
                    ibDL.setScaleX(1.3f);
                    ibDL.setScaleY(1.3f);
                    // Any text in urlBuffer gives incogma. Otherwise, with no download or music
                    // active, MusicService with a stop requested and a playState of 0 or more
                    // gives incogmmu, and else incogm; an active download or music gives incogmdl.
                    if (!activity.urlBuffer.toString().isEmpty()) ibDL.setImageResource(R.drawable.incogma);
                    else 
                    	if  (!activity.downloadActive && !activity.musicActive) {
                    		if (MusicService.stopRequested && MusicService.playState >= 0) ibDL.setImageResource(R.drawable.incogmmu);
                    		else ibDL.setImageResource(R.drawable.incogm);
                    	} else ibDL.setImageResource(R.drawable.incogmdl);
                }
            }
        } catch (Exception e3) {}
        try {
            final Window window = activity.getWindow();
            if (window != null) {
                // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
                // and the translucent status flag cleared, so the flags change before the colors
                // are set.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#2F2F2F"));
                window.setNavigationBarColor(Color.parseColor("#2F2F2F"));
            }
        } catch (Exception ei) { }
        // A non-empty payload is loaded after 300 ms; an empty one leaves an empty url bar and
        // resets state and input.
        if (!payload.isEmpty()) activity.loadDelayed(payload, true, 300);
        else {
	        activity.showUrlBar("", false);
	        activity.resetState();
	        activity.resetInput("");
        }
        return;
		default:
    	activity.popupHandler.removeCallbacksAndMessages(null);
        try {
            // Running this mode while the popup is showing closes it instead, which makes the mode
            // a toggle.
            if (activity.popupRef != null && activity.popupRef.get() != null && ((PopupWindow)activity.popupRef.get()).isShowing()) ((PopupWindow)activity.popupRef.get()).dismiss();
            else {
            	activity.closeOverlays();
            	// This is the lower limit for the popup, 2.5 item heights above anchorHeight: 2000
            	// - 120 * 2.5 = 1700, cast down to int.
            	final int limityb = (int) (activity.anchorHeight - activity.itemHeight * 2.5);
	            LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
	             View popupView = inflater.inflate(R.layout.tik, null);
	             RelativeLayout Limgpop = (RelativeLayout)popupView.findViewById(R.id.Limg);
	             RelativeLayout Limgmp3pop = (RelativeLayout)popupView.findViewById(R.id.Limagemp3);
	             RelativeLayout videopop = (RelativeLayout)popupView.findViewById(R.id.video1);
	             RelativeLayout videopop2 = (RelativeLayout)popupView.findViewById(R.id.video2);
	             TextView videotv = (TextView)popupView.findViewById(R.id.tvideo1);
	             TextView videotv2 = (TextView)popupView.findViewById(R.id.tvideo2);
	             videotv.setText(activity.getString(R.string.tivid) + " [1]");
	             videotv2.setText(activity.getString(R.string.tivid) + " [2]");
	             int howmaxitem = 0;
	             // A payload matching the single-video link pattern adds the second video row on
	             // top of whichever rows the chain below picks.
	             final boolean singlevid = (payload != null && payload.contains("tiktok.com/@") && payload.contains("/video/"));
	             // Only one branch applies. The image-audio row shows if embeddedMeta holds
	             // #IandAudi. Otherwise the first video row shows when pendingText starts with
	             // htt, plus the image row when it also has a newline and #Thumb. Failing both,
	             // the first video row shows if urlBuffer contains videoTag.
	             if (activity.embeddedMeta != null && activity.embeddedMeta.contains("#IandAudi")) {
	            	 Limgmp3pop.setVisibility(View.VISIBLE);
	            	 ++howmaxitem;
	             } else if (activity.pendingText.startsWith("htt")) {
	            	 videopop.setVisibility(View.VISIBLE);
	            	 ++howmaxitem;
	            	 if (activity.pendingText.contains("\n") && activity.pendingText.contains("#Thumb")) {
	            		 Limgpop.setVisibility(View.VISIBLE);
	            		 ++howmaxitem;
	            	 }
	             } else if (activity.urlBuffer.toString().contains(activity.videoTag)) {
	            	 videopop.setVisibility(View.VISIBLE);
		            	 ++howmaxitem;
	             }
	             if (singlevid) {
	            	 videopop2.setVisibility(View.VISIBLE);
	            	 ++howmaxitem;
	             }
	             // With no visible row, no popup is built and popupX stays unchanged.
	             if (howmaxitem > 0) {
		             final int totalheight = activity.itemHeight * howmaxitem;
		             final int realpheight = totalheight;
				     // -2 is WRAP_CONTENT for both sizes, and the last argument makes the popup
				     // focusable.
				     final PopupWindow pw = new PopupWindow(popupView, -2, -2, true);
				     // Kept weakly so that the next run of this mode can find the popup and
				     // dismiss it.
				     activity.popupRef = new WeakReference(pw);
				     // shift the popup up when it would run past the lower limit
				     int finalepolate = activity.popupX - realpheight;
				     int finalepolate2 = activity.popupX - (realpheight / 2);
				     // The else pairs with the inner if, so the half-height shift is tried only
				     // when the full shift would not stay above 0. Example with popupX 1650, two
				     // rows of 120 (240 in all) and a limit of 1700: 1890 exceeds 1700 and 1410 >
				     // 0, so popupX becomes 1410, then 1650 after adding two item heights.
				     if (activity.popupX + totalheight > limityb) if (finalepolate > 0) activity.popupX = finalepolate; else if (finalepolate2 > 0) activity.popupX = finalepolate2;
				     activity.popupX = activity.popupX + (activity.itemHeight  * 2);
				     if (activity.popupX < 100) activity.popupX = 100;
				     try {
					     final View decorView = activity.getWindow().getDecorView();
					     // PopupShowTask shows the popup later from the decor view's queue; if
					     // this post fails, the popup is not shown, but the listeners below are
					     // still set.
					     decorView.post(new PopupShowTask(0, decorView, pw, activity));
				     } catch (Exception ij) {}
	            	 // Listeners are set on all four rows, including the hidden ones.
	            	 Limgpop.setOnClickListener(new ButtonClickListener(activity, 0));
	            	 Limgmp3pop.setOnClickListener(new ButtonClickListener(activity, 1));
	            	 videopop.setOnClickListener(new ButtonClickListener(activity, 2));
	            	 videopop2.setOnClickListener(new VideoOptionClickListener(activity, payload, 0));
	             }
            }
       } catch (Exception visbil) {}
        return;
		}
	}
}
