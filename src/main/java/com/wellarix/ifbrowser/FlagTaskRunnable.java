package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Pages' background load at the end of its setup (Pages.startBackgroundLoad): mode 1 runs on the
 * worker thread and hands over to mode 2 on the main thread, where the current page loads its
 * address unless its tab already started loading (pageIcons); with flag it loads again anyway.
 * The status line shown for the load is hidden afterwards.
 */
public final class FlagTaskRunnable implements Runnable {
    public final Pages pages;
    public final WeakReference activityRef;
    public final boolean flag;
    public final int mode;

    public FlagTaskRunnable(Pages pages, WeakReference activityRef, boolean flag, int mode) {
        this.pages = pages;
        this.activityRef = activityRef;
        this.flag = flag;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                if (this.activityRef.get() == null) return;
                this.pages.mainHandler.post(new FlagTaskRunnable(this.pages, this.activityRef, this.flag, 2));
                break;
            default: {
                if (this.activityRef.get() == null) return;
                Pages pages = this.pages;
                try {
                    LockableViewPager pager = pages.pagerRef != null ? pages.pagerRef.get() : null;
                    int position = pager != null ? pager.getCurrentItem() : pages.pageCount - 1;
                    View pageView = position >= 0 && position < pages.pageViews.size() ? pages.pageViews.get(position) : null;
                    CCWebView webView = pageView != null ? (CCWebView) pageView.findViewById(R.id.webView) : null;
                    String url = position >= 0 && position < pages.pageUrls.size() ? pages.pageUrls.get(position) : "";
                    boolean started = position < pages.pageIcons.size() && Boolean.TRUE.equals(pages.pageIcons.get(position));
                    if (webView != null && url != null && url.startsWith("http") && (this.flag || !started)) {
                        if (position < pages.pageIcons.size()) pages.pageIcons.set(position, Boolean.TRUE);
                        webView.loadUrl(url);
                    }
                } catch (Exception ignored) {
                }
                try {
                    Reference textRef = pages.statusTextRef;
                    TextView statusText = textRef != null ? (TextView) textRef.get() : null;
                    if (statusText != null) statusText.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }
}
