/*
 * Refreshes one page's toolbar state at the given index. It first cancels pending dialogHandler
 * work. If a link is stored for that page, it only reveals the btntikp button. Otherwise it may
 * show the prv status text, strips a trailing "?_d=" or "?_t=" query from the URL field and
 * reloads the page, then sets the button's visibility from the cleaned URL. Any exception ends the
 * run silently.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public final class PageStatusUpdater implements Runnable {
	public final Pages page;
	public final int index;
	public final boolean hasFocusFlag, forceFlag;
	public PageStatusUpdater(Pages page, int h, boolean hasFocusFlag, boolean forceFlag) {
		this.page = page;
		this.index = h;
		this.hasFocusFlag = hasFocusFlag;
		this.forceFlag = forceFlag;
	}
	@Override
	public final void run() {
		int h = this.index;
		Pages page = this.page;
		// Passing null removes every pending callback and message on that handler before this
		// update runs.
		page.dialogHandler.removeCallbacksAndMessages(null);
		String url = null;
		View view = null;
		try {
			url = (String) page.pageLinks.get(h);
			view = (View) page.pageViews.get(h);
			if (view == null)
				return;
			ImageButton v = view.findViewById(R.id.btntikp);
			// A stored non-empty link short-circuits the rest: the button is shown, and the URL
			// field and status text are left untouched.
			if (url != null && url.length() > 0) {
				if (v != null) {
					v.setVisibility(View.VISIBLE);
				}
				return;
			}
			boolean hasFocusFlag = this.hasFocusFlag;
			boolean forceFlag = this.forceFlag;
			if (hasFocusFlag || forceFlag) {
				TextView statusView = view.findViewById(R.id.statuspager);
				if (statusView != null) {
					try {
						// The text is only set, and the timed view only shown, when it does not
						// already contain the prv string, so repeated runs do not restart it.
						if (!statusView.getText().toString().contains(page.getString(R.string.prv))) {
							statusView.setText(page.getString(R.string.prv));
							page.showTimedView(statusView);
						}
					} catch (Exception e) {
					}
				}
			}
			EditText urlField = view.findViewById(R.id.plink);
			if (urlField == null) return;
			String pageUrl = urlField.getText().toString();
			String backupUrl = pageUrl;
			boolean modified = false;
			if (pageUrl.contains("?_d=")) {
				backupUrl = pageUrl.substring(0, pageUrl.indexOf("?_d="));
				modified = true;
			} else if (pageUrl.contains("?_t=")) {
				backupUrl = pageUrl.substring(0, pageUrl.indexOf("?_t="));
				modified = true;
			}
			// The page is reloaded only when a marker was removed and the view holds a web view.
			if (modified) {
				CCWebView webView = view.findViewById(R.id.webView);
				if (webView != null) {
					urlField.setText(backupUrl);
					webView.loadUrl(backupUrl);
				}
			}
			if (v == null) return;
			// With focus the button is always hidden; without focus, the cleaned URL must contain
			// both adUrlPattern and "/video/" for it to show.
			if (!hasFocusFlag && backupUrl.contains(page.adUrlPattern) && backupUrl.contains("/video/"))
				v.setVisibility(View.VISIBLE);
			else
				v.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}
}
