/*
 * WebView chrome client that, in mode 1, copies page load progress into the activity's progress
 * bar. In every mode it answers JavaScript alerts itself by confirming them at once.
 */
package com.wellarix.ifbrowser;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ChromeClient extends WebChromeClient {

	public int mode;
	
	public final MainActivity activity;
	
	public ChromeClient(MainActivity mainActivity) {
		this(mainActivity, 1);
		mode = 1;
	}
	
	public ChromeClient(MainActivity mainActivity, int i) {
		mode = i;
		activity = mainActivity;
	}
	
	@Override
	public final void onProgressChanged(WebView webView, int n) {
		int i = mode;
		MainActivity mainActivity = activity;
		// Modes other than 1 leave progress to the base class. In mode 1 the bar is changed only
		// while the display mode is 7 and the reference still holds a bar.
		if (i != 1) {
			super.onProgressChanged(webView, n);
			return;
		}
		
		if (mainActivity.displayMode == 7) {
			try {
				ProgressBar progressBar = (ProgressBar) mainActivity.progressBarRef.get();
				if (progressBar != null) {
					// Updates only on multiples of ten. At 100 the bar is first set full and then
					// reset to 0.
					if (n % 10 == 0) progressBar.setProgress(n);
					if (n == 100) progressBar.setProgress(0);
				}
			} catch (Exception ignored) {
			}
		}
	}
	
	@Override
	public final boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
		// Confirming and returning true tells the WebView the alert was handled, so no dialog is
		// shown and the page script continues.
		jsResult.confirm();
		return true;
	}
}
