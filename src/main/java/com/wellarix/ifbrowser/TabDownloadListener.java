/*
 * Handles WebView download requests for one tab of a WebPagerAdapter. It starts a PageDownloadTask
 * on a new thread only when the storage permission check on the Pages activity passes, the URL is
 * non-empty and the tab qualifies. A tab qualifies when it is the last of pageCount pages, or
 * otherwise when firstTabIndex is 1. In single-tab mode with a tagged web view, the tag's position
 * replaces the index and must be the last page. Exceptions are swallowed, and no task starts.
 */
package com.wellarix.ifbrowser;

import android.webkit.DownloadListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.lang.ref.WeakReference;

public final class TabDownloadListener implements DownloadListener {
	public final WebPagerAdapter tabHolder;
	public final int index;
	public final CCWebView webView;
	public final EditText urlField;
	public final RelativeLayout layout;
	public final ImageButton stopButton;
	public final ImageView icon;
	public final AppCompatSeekBar progressBar;
	public TabDownloadListener(WebPagerAdapter tabHolder, int index, CCWebView webView, EditText urlField, RelativeLayout layout, ImageButton stopButton, ImageView icon, AppCompatSeekBar progressBar) {
		this.tabHolder = tabHolder;
		this.index = index;
		this.webView = webView;
		this.urlField = urlField;
		this.layout = layout;
		this.stopButton = stopButton;
		this.icon = icon;
		this.progressBar = progressBar;
	}
	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		CCWebView webView = this.webView;
		EditText urlField = this.urlField;
		RelativeLayout layout = this.layout;
		ImageButton stopButton = this.stopButton;
		ImageView icon = this.icon;
		AppCompatSeekBar progressBar = this.progressBar;
		WebPagerAdapter tabHolder = this.tabHolder;

		Pages page = tabHolder.pages;

		// Without the permission the request is dropped before any index logic runs.
		if (!page.checkStoragePermission(0)) return;

		try {
			int index = this.index;
			boolean isFirstTabMode = page.firstTabIndex == 1;
			boolean singleTabMode = page.singleTabMode;
			// Example: with pageCount 3 outside single-tab mode, index 2 qualifies at once, while
			// index 0 falls back to firstTabIndex being 1.
			if (!singleTabMode && index + 1 == page.pageCount) {
				isFirstTabMode = true;
			} else {
				try {
					// in single-tab mode the real position is stored in the web view's tag
					if (singleTabMode && webView.getTag() != null) {
						// A tag that is not an Integer throws, which is caught and leaves both the
						// index and the flag unchanged.
						index = (Integer) webView.getTag();
						isFirstTabMode = index == page.pageCount - 1;
					}
				} catch (Exception e) {
				}
			}
			if (isFirstTabMode && url != null && !url.isEmpty()) {
				WeakReference<Pages> pageRef = new WeakReference<>(page);
				// The task receives the resolved index, which may come from the tag rather than
				// the constructor.
				new Thread(new PageDownloadTask(
								tabHolder,
								pageRef,
								url,
								userAgent,
								urlField,
								webView,
								layout,
								stopButton,
								icon,
								index,
								progressBar,
								contentDisposition,
								mimetype,
								contentLength
						)
				).start();
			}
		} catch (Exception e) {

		}
	}
}
