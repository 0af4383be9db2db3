/*
 * Receives WebView download requests for one page. When the storage permission check on the Pages
 * activity passes, it hands the request to a FileDownloadTask on a new background thread, together
 * with the page's URL field, web view, progress bar, stop button and index. The task gets the
 * activity both directly and through a weak reference.
 */
package com.wellarix.ifbrowser;

import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.lang.ref.WeakReference;

public final class DownloadStarter implements DownloadListener {
	public final Pages page;
	public final EditText urlField;
	public final WebView webView;
	public final AppCompatSeekBar progressBar;
	public final ImageButton stopButton;
	public final int index;
	public DownloadStarter(Pages page, EditText urlField, WebView webView, AppCompatSeekBar progressBar, ImageButton stopButton, int index) {
		this.page = page;
		this.urlField = urlField;
		this.webView = webView;
		this.progressBar = progressBar;
		this.stopButton = stopButton;
		this.index = index;
	}
	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		EditText urlField = this.urlField;
		WebView webView = this.webView;
		AppCompatSeekBar progressBar = this.progressBar;
		ImageButton stopButton = this.stopButton;
		int index = this.index;
		Pages page = this.page;
		// When the check returns false no task is started, so the request is dropped.
		if (page.checkStoragePermission(0)) {
			WeakReference<Pages> pageRef = new WeakReference<>(page);
			// The one-element array only holds the task that the new thread below runs.
			Runnable[] tasks = new Runnable[] {
					new FileDownloadTask(
							page,
							pageRef,
							url,
							userAgent,
							urlField,
							webView,
							progressBar,
							stopButton,
							index,
							contentDisposition,
							mimetype,
							contentLength
					)
			};
			Thread thread = new Thread(tasks[0]);
			thread.start();
		}
	}
}
