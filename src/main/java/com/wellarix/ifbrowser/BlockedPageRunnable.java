/*
 * Runs one of two deferred page actions for Pages. The constructor used picks the action: mode 0
 * finishes a normal page load and mode 1 marks the page as blocked. Both first cancel a pending
 * runnable on the matching Pages handler, then update the web view, the page's status text and the
 * tab icon. Errors in each UI step are swallowed, so a missing view stops only that step.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public final class BlockedPageRunnable implements Runnable {
    /**
     * Only element 0 is read; it is the runnable removed from a Pages handler when this one runs.
     */
    public final Runnable[] callbacks;
    public final String url;
    public final ImageView icon;
    public final int mode;
    public final int position;
    public final Pages pages;
    public final WebView webView;

    /**
     * Builds a mode 1 (blocked-page) runnable; it differs from the mode 0 constructor only in
     * parameter order.
     */
    public BlockedPageRunnable(Pages pages2, Runnable[] action, WebView view, String value, ImageView view2, int position2) {
        this.mode = 1;
        this.pages = pages2;
        this.callbacks = action;
        this.webView = view;
        this.url = value;
        this.icon = view2;
        this.position = position2;
    }
    @Override
    public final void run() {

        switch (this.mode) {
            case 0:
                this.pages.delayHandler2.removeCallbacks(this.callbacks[0]);
                this.pages.onPageLoaded(this.position, this.webView, this.icon, this.url);
                return;

            default:
                // Mode 1 cancels the pending fetchHandler runnable so it cannot fire after the
                // page is marked blocked.
                this.pages.fetchHandler.removeCallbacks(this.callbacks[0]);
                this.pages.showToast("");
                if (this.webView != null) {
                    try {
                        this.pages.blockedFlag = true;
                        // If showing the blocked page throws, run returns here and leaves the
                        // status text and icon unchanged.
                        this.pages.showBlockedPage(this.url, this.webView, null, this.icon);
                    } catch (Exception e) {
                        return;
                    }
                }
                if (this.position > -1) {

                    try {

                            View pager = this.pages.pageViews.get(this.position);
                            if (pager != null) {
                                TextView text = pager.findViewById(R.id.statuspager);
                                if(text !=null) {
                                    text.setText(this.pages.getString(R.string.rbl) + " [" + this.url + "]");
                                    this.pages.showTimedView(text);
                                }
                            }
                        }catch (Exception ex){}

                    }
                if (this.icon != null) {
                    try {
                        this.icon.setImageResource(R.drawable.ic_block);
                    } catch (Exception e2) {}
                }
        }
    }
    public BlockedPageRunnable(Pages pages2, Runnable[] action, String value, int position2, WebView view, ImageView view2) {
        this.mode = 0;
        this.pages = pages2;
        this.callbacks = action;
        this.url = value;
        this.position = position2;
        this.webView = view;
        this.icon = view2;
    }
}
