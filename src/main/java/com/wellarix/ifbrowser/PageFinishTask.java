/*
 * Handles the end of a page load for the browser activity. Mode 0 takes the activity directly as
 * target; any other mode takes an ActivityHolder2 and uses its activity with a CCWebView. Both
 * paths share activity.retryCount between success and failure. A successful load whose current url
 * differs from the requested one is reloaded while the count is below 1, and a failed load is
 * reloaded while it is below 5; each gives up by resetting the count to -1. A success that is kept
 * resets the progress bar, shows the progress layout, takes the page title, records the url as
 * loadingUrl and lastUrl, and calls finishPage.
 */
package com.wellarix.ifbrowser;

import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public final class PageFinishTask implements Runnable {
	public final Object target;
	public final boolean isSuccess;
	public final WebView view;
	public final String pageUrl;
	public final String iconUrl;
	public final String thumbUrl;
	public final long timestamp;
	public final int mode;
	public PageFinishTask(Object target, boolean isSuccess, WebView view, String pageUrl, String iconUrl, String thumbUrl, long timestamp, int mode){
		this.mode = mode;
		this.target = target;
		this.isSuccess = isSuccess;
		this.view = view;
		this.pageUrl = pageUrl;
		this.iconUrl = iconUrl;
		this.thumbUrl = thumbUrl;
		this.timestamp = timestamp;
	}
	@Override
	public final void run() {
		 switch(mode) {
		 case 0:
		final MainActivity activity2 = (MainActivity) target;
		final WebView webView2 = view;
		final String url2 = pageUrl;
		final boolean success = isSuccess;
		final String imageUrl2 = iconUrl;
		final String url3 = thumbUrl;
		final long timestamp2 = timestamp;
		// Drops anything still queued on uiHandler before this result is applied.
		activity2.uiHandler.removeCallbacksAndMessages(null);
		try {
			if (success) {
				webView2.stopLoading();
				// retry once when the loaded page differs from the requested one
				if (activity2.retryEnabled && !activity2.getCurrentUrl().equals(url2) && activity2.retryCount < 1) {
					++activity2.retryCount;
					webView2.loadUrl(url2);
					// These urls stay empty until a later finish records the reloaded page.
					activity2.loadingUrl = "";
					activity2.lastUrl = "";
					activity2.pendingUrl = "";
					return;
				}
				activity2.retryCount = -1;
				try {
					if (activity2.progressBarRef != null) {
						final ProgressBar progressBar = (ProgressBar) activity2.progressBarRef.get();
						if (progressBar != null) {
							progressBar.setProgress(0);
						}
					}
				}
				catch (Exception ex2) {}
				try {
					if (activity2.progressLayoutRef != null) {
						final RelativeLayout layout = (RelativeLayout) activity2.progressLayoutRef.get();
						if (layout != null) {
							// 0 is View.VISIBLE; the bar inside starts again from 0.
							layout.setVisibility(0);
						}
					}
				}
				catch (Exception ex3) {}
				// This fallback title is kept when getTitle or sanitizeFileName throws.
				String title = "Ifbrowser";
				try {
					title = MainActivity.sanitizeFileName(webView2.getTitle(), true, 75);
				}
				catch (Exception ex4) {}
				activity2.loadingUrl = url2;
				activity2.lastUrl = url2;
				activity2.finishPage(title, url2, imageUrl2, url3, timestamp2);
			}
			else {
				webView2.stopLoading();
				// Starting from -1, failures reload with counts 0 through 5, six tries in all,
				// after which the count returns to -1 and no reload is made.
				if (activity2.retryCount < 5) {
					++activity2.retryCount;
					webView2.loadUrl(url2);
				}
				else {
					activity2.retryCount = -1;
				}
				activity2.loadingUrl = "";
				activity2.lastUrl = "";
				activity2.pendingUrl = "";
			}
		}
		catch (Exception ex) {}
		return;
		default:
		final ActivityHolder2 semanticHolder = (ActivityHolder2) target;
		final CCWebView semanticWebView = (CCWebView) view;
		final String semanticUrl = pageUrl;
		final boolean semanticSuccess = isSuccess;
		final String semanticIcon = iconUrl;
		final String semanticThumb = thumbUrl;
		final long semanticTimestamp = timestamp;
		final MainActivity activity = semanticHolder.activity;
		activity.uiHandler.removeCallbacksAndMessages(null);
		String semanticTitle = "Ifbrowser";
		try {
			if (semanticSuccess) {
				semanticWebView.stopLoading();
				if (activity.retryEnabled && !activity.getCurrentUrl().equals(semanticUrl) && activity.retryCount < 1) {
					++activity.retryCount;
					semanticWebView.loadUrl(semanticUrl);
					activity.loadingUrl = "";
					activity.lastUrl = "";
					activity.pendingUrl = "";
					return;
				}
				try {
					semanticTitle = MainActivity.sanitizeFileName(semanticWebView.getTitle(), true, 75);
				}
				catch (Exception ex7) {}
				activity.loadingUrl = semanticUrl;
				activity.lastUrl = semanticUrl;
				try {
					if (activity.progressBarRef != null) {
						final ProgressBar progressBar2 = (ProgressBar) activity.progressBarRef.get();
						if (progressBar2 != null) {
							progressBar2.setProgress(0);
						}
					}
				}
				catch (Exception ex8) {}
				try {
					if (activity.progressLayoutRef != null) {
						final RelativeLayout frame = (RelativeLayout) activity.progressLayoutRef.get();
						if (frame != null) {
							frame.setVisibility(0);
						}
					}
				}
				catch (Exception ex9) {}
				// In this path the count is reset only after finishPage returns, so an exception
				// from finishPage leaves the count as it was.
				semanticHolder.activity.finishPage(semanticTitle, semanticUrl, semanticIcon, semanticThumb, semanticTimestamp);
				activity.retryCount = -1;
			}
			else {
				semanticWebView.stopLoading();
				if (activity.retryCount < 5) {
					++activity.retryCount;
					semanticWebView.loadUrl(semanticUrl);
				}
				else {
					activity.retryCount = -1;
				}
				activity.loadingUrl = "";
				activity.lastUrl = "";
				activity.pendingUrl = "";
			}
		}
		catch (Exception ex5) {}
		return;
		 }
	}
}
