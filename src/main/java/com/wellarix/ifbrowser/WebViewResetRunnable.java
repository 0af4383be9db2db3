/*
 * Drives a WebView through timed reset steps on the activity's resetHandler, one stage per run,
 * each posting the next with a delay. There are three chains, 1 to 2 to 3 to 4, 5 to 6 to 9 to 10,
 * and 7 to 8 to 11 to 0. Each resumes the view and applies site settings, stops loading, clears
 * history and loads about:blank, then re-selects the pager page and sends a touch-up before
 * handing off to DelayedShowTask. The constructors differ only in parameter order. Every step
 * first cancels callbacks[0] on resetHandler, so the array needs at least one element.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * A sequential WebView reset/teardown step runnable.
 */
public final class WebViewResetRunnable implements Runnable {
	public final MainActivity activity;
	public final Runnable[] callbacks;
	public final CCWebView webView;
	public final LockableViewPager pager;
	public final String url;
	/**
	 * Selects the step in run; 11 and any value outside 0 to 10 run the default branch.
	 */
	public final int stage;

	public WebViewResetRunnable(
			final MainActivity activity,
			final Runnable[] callbacks,
			final CCWebView webView,
			final LockableViewPager pager,
			final String url,
			final int stage) {
		this.stage = stage;
		this.activity = activity;
		this.callbacks = callbacks;
		this.webView = webView;
		this.pager = pager;
		this.url = url;
	}

	public WebViewResetRunnable(
			final MainActivity activity,
			final Runnable[] callbacks,
			final CCWebView webView,
			final String url,
			final LockableViewPager pager,
			final int stage) {
		this.stage = stage;
		this.activity = activity;
		this.callbacks = callbacks;
		this.webView = webView;
		this.url = url;
		this.pager = pager;
	}

	public WebViewResetRunnable(
			final MainActivity activity,
			final Runnable[] callbacks,
			final LockableViewPager pager,
			final CCWebView webView,
			final String url,
			final int stage) {
		this.stage = stage;
		this.activity = activity;
		this.callbacks = callbacks;
		this.pager = pager;
		this.webView = webView;
		this.url = url;
	}

	@Override
	public final void run() {
		final MainActivity activity = this.activity;
		final Runnable[] callbacks = this.callbacks;
		final CCWebView view = this.webView;
		final LockableViewPager pager = this.pager;
		final String url = this.url;
		final Handler uiHandler;
		// Each stage does one step and posts the next; stages 0, 4 and 10 end the chain.
		switch (stage) {
			// Reached from the default branch; ends the third chain by handing off to
			// DelayedShowTask with 1.
			case 0:
				uiHandler = activity.resetHandler;
				uiHandler.removeCallbacks(callbacks[0]);
				try {
					final int page = activity.currentPage;
					// Smooth scrolling is used only for a non-zero page: page 0 is shown at once,
					// page 2 animates.
					pager.setCurrentItem(page, page != 0);
				} catch (Exception ignored) {
				}
				try {
					// A synthetic ACTION_UP at (0, 0), timed from now to 20 ms later, is sent to
					// the view; a failure is ignored and the chain still advances.
					view.dispatchTouchEvent(
							MotionEvent.obtain(
									SystemClock.uptimeMillis(),
									SystemClock.uptimeMillis() + 20L,
									MotionEvent.ACTION_UP,
									0f,
									0f,
									0));
				} catch (Exception ignored) {
				}
				uiHandler.postDelayed(
						new DelayedShowTask(activity, callbacks, url, view, 1),
						activity.showDelay);
				break;
			case 1:
				uiHandler = activity.resetHandler;
				uiHandler.removeCallbacks(callbacks[0]);
				view.onResume();
				// Site settings for the URL are skipped while settingsLocked is set, and errors
				// while applying them do not stop the chain.
				if (!activity.settingsLocked) try {
					activity.applySiteSettings(view.getSettings(), url);
				} catch (Exception ignored) {
				}
				uiHandler.postDelayed(
						new WebViewResetRunnable(activity, callbacks, view, pager, url, 2),
						50L);
				break;
			case 2:
				uiHandler = activity.resetHandler;
				uiHandler.removeCallbacks(callbacks[0]);
				// stoppingLoad is raised before stopLoading and lowered at the next step, so it
				// stays set through the 30 ms gap until the blank page is requested.
				activity.stoppingLoad = true;
				view.stopLoading();
				uiHandler.postDelayed(
						new WebViewResetRunnable(activity, callbacks, view, pager, url, 3),
						30L);
				break;
			case 3:
				uiHandler = activity.resetHandler;
				uiHandler.removeCallbacks(callbacks[0]);
				activity.stoppingLoad = false;
				// History is cleared before about:blank loads; the next step then waits
				// blankPageDelay before re-selecting the page.
				view.clearHistory();
				view.loadUrl("about:blank");
				uiHandler.postDelayed(
						new WebViewResetRunnable(activity, callbacks, pager, view, url, 4),
						activity.blankPageDelay);
				break;
			case 4:
				uiHandler = activity.resetHandler;
				uiHandler.removeCallbacks(callbacks[0]);
				try {
					final int page = activity.currentPage;
					pager.setCurrentItem(page, page != 0);
				} catch (Exception ignored) {
				}
				try {
					view.dispatchTouchEvent(
							MotionEvent.obtain(
									SystemClock.uptimeMillis(),
									SystemClock.uptimeMillis() + 20L,
									MotionEvent.ACTION_UP,
									0f,
									0f,
									0));
				} catch (Exception ignored) {
				}
				// Hands off to DelayedShowTask with 4, where stage 10 passes 0 and stage 0 passes
				// 1.
				uiHandler.postDelayed(
						new DelayedShowTask(activity, callbacks, url, view, 4),
						activity.showDelay);
				break;
			case 5:
				uiHandler = activity.resetHandler;
				uiHandler.removeCallbacks(callbacks[0]);
				view.onResume();
				if (!activity.settingsLocked) try {
					activity.applySiteSettings(view.getSettings(), url);
				} catch (Exception ignored) {
				}
				// Waits 100 ms after resuming, twice the 50 ms used by stages 1 and 7.
				uiHandler.postDelayed(
						new WebViewResetRunnable(activity, callbacks, view, pager, url, 6),
						100L);
				break;
			case 6:
				uiHandler = activity.resetHandler;
				uiHandler.removeCallbacks(callbacks[0]);
				activity.stoppingLoad = true;
				view.stopLoading();
				// Goes on to 9, not 7, which clears and blanks the view.
				uiHandler.postDelayed(
						new WebViewResetRunnable(activity, callbacks, view, pager, url, 9),
						30L);
				break;
			case 7:
				uiHandler = activity.resetHandler;
				uiHandler.removeCallbacks(callbacks[0]);
				view.onResume();
				if (!activity.settingsLocked) try {
					activity.applySiteSettings(view.getSettings(), url);
				} catch (Exception ignored) {
				}
				uiHandler.postDelayed(
						new WebViewResetRunnable(activity, callbacks, view, pager, url, 8),
						50L);
				break;
			case 8:
				uiHandler = activity.resetHandler;
				uiHandler.removeCallbacks(callbacks[0]);
				activity.stoppingLoad = true;
				view.stopLoading();
				// Only this step waits 10 ms; stage 11 then runs the default branch.
				uiHandler.postDelayed(
						new WebViewResetRunnable(activity, callbacks, view, pager, url, 11),
						10L);
				break;
			case 9:
				uiHandler = activity.resetHandler;
				uiHandler.removeCallbacks(callbacks[0]);
				activity.stoppingLoad = false;
				view.clearHistory();
				view.loadUrl("about:blank");
				uiHandler.postDelayed(
						new WebViewResetRunnable(activity, callbacks, pager, view, url, 10),
						activity.blankPageDelay);
				break;
			case 10:
				uiHandler = activity.resetHandler;
				uiHandler.removeCallbacks(callbacks[0]);
				try {
					final int page = activity.currentPage;
					pager.setCurrentItem(page, page != 0);
				} catch (Exception ignored) {
				}
				try {
					view.dispatchTouchEvent(
							MotionEvent.obtain(
									SystemClock.uptimeMillis(),
									SystemClock.uptimeMillis() + 20L,
									MotionEvent.ACTION_UP,
									0f,
									0f,
									0));
				} catch (Exception ignored) {
				}
				uiHandler.postDelayed(
						new DelayedShowTask(activity, callbacks, url, view, 0),
						activity.showDelay);
				break;
			// Reached as stage 11 from stage 8; clears and blanks the view like stages 3 and 9,
			// but continues to stage 0.
			default:
				uiHandler = activity.resetHandler;
				uiHandler.removeCallbacks(callbacks[0]);
				activity.stoppingLoad = false;
				view.clearHistory();
				view.loadUrl("about:blank");
				uiHandler.postDelayed(
						new WebViewResetRunnable(activity, callbacks, pager, view, url, 0),
						activity.blankPageDelay);
				break;
		}
	}
}
