/*
 * Runs one of several delayed page actions chosen by the action code. Each first removes
 * callbacks[0] from the handler matching that action, then works on the page view stored at index
 * in pageViews. Action 0 offers an add-shortcut dialog for the page's web view, or shows a notice
 * in restricted mode. Action 1 writes a bracketed URL into the status text and dismisses the third
 * popup. Actions 2 and 3 start a worker. Any other action resets the stop button and status text,
 * then posts a DelayedRunnable after 20 ms.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class StatusUpdateTask implements Runnable {

    public final Pages pages;
    public final int index;
    public final String url;
    public final Runnable[] callbacks;
    public final int action;

    public StatusUpdateTask(Pages pages, Runnable[] callbacks, String url, int index, int action) {
        this.action = action;
        this.pages = pages;
        this.callbacks = callbacks;
        this.url = url;
        this.index = index;
    }

    /**
     * Sets the same fields as the first constructor; only the order of the url and index
     * parameters differs.
     */
    public StatusUpdateTask(Pages pages, Runnable[] callbacks, int index, String url, int action) {
        this.action = action;
        this.pages = pages;
        this.callbacks = callbacks;
        this.index = index;
        this.url = url;
    }

    @Override
    public void run() {
        final String targetUrl = this.url;
        final int targetIndex = this.index;

        switch (action) {
            case 0:
                // Drops any pending post of callbacks[0] on fetchHandler before the dialog is
                // shown.
                pages.fetchHandler.removeCallbacks(callbacks[0]);

                if (!pages.restrictedMode) {
                    try {
                        // A missing index or a value that is not a View throws, which the catch
                        // below handles.
                        final View pagerView = (View) pages.pageViews.get(targetIndex);
                        if (pagerView != null) {
                            final WebView webView = (CCWebView) pagerView.findViewById(R.id.webView);
                            final TextView statusView = pagerView.findViewById(R.id.statuspager);
                            final ImageView faviconView = pagerView.findViewById(R.id.pfavor);
                            final String title = webView.getTitle();
                            // All three are required; if any is null, the dialog is skipped and
                            // nothing else happens.
                            if (title != null && statusView != null && faviconView != null) {
                                pages.showAddShortcutDialog(statusView, faviconView, targetUrl, title, true);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while looking up the views or showing the dialog clears
                        // addHomeOpen.
                        pages.addHomeOpen = false;
                    }
                } else {
                    MainActivity.showNotice(pages.appContext, 1, 5, pages.getString(R.string.caphint1z), pages.menuItemCount);
                }
                break;
            case 1:
                pages.openHandler.removeCallbacks(callbacks[0]);
                try {
                    final View pagerView = (View) pages.pageViews.get(targetIndex);
                    if (pagerView != null) {
                        final TextView statusView = pagerView.findViewById(R.id.statuspager);
                        if (statusView != null) {
                            // The status reads the rbl string, a space, then the URL in square
                            // brackets.
                            statusView.setText(pages.getString(R.string.rbl) + " [" + targetUrl + "]");
                            pages.showTimedView(statusView);
                        }
                    }
                    // The popup is dismissed even if no page view was found, since this check sits
                    // outside the null test.
                    if (pages.popupRef3 != null && pages.popupRef3.get() != null && ((PopupWindow) pages.popupRef3.get()).isShowing()) {
                        ((PopupWindow) pages.popupRef3.get()).dismiss();
                    }
                } catch (Exception ignored) {
                }
                break;
            case 2:
                // Actions 2 and 3 behave the same: both cancel on loadHandler3 and start a worker
                // for this index and URL.
                pages.loadHandler3.removeCallbacks(callbacks[0]);
                pages.startWorker(targetIndex, targetUrl);
                break;
            case 3:
                pages.loadHandler3.removeCallbacks(callbacks[0]);
                pages.startWorker(targetIndex, targetUrl);
                break;
            default:
                final Handler delayHandler = pages.hideHandler2;
                delayHandler.removeCallbacks(callbacks[0]);

                // Resets an out-of-range count to 1; with maxRetries 5, a count of 6 becomes 1. A
                // count of 0 is kept and matches no icon below.
                if (pages.attemptCount > pages.maxRetries || pages.attemptCount < 0) {
                    pages.attemptCount = 1;
                }
                try {
                    final View pagerView = (View) pages.pageViews.get(targetIndex);
                    if (pagerView != null) {
                        try {
                            // Has its own try, so a failure hiding this layout does not stop the
                            // icon and status updates.
                            RelativeLayout layout = pagerView.findViewById(R.id.stopandhomelay);

                            if (layout != null) {
                                layout.setVisibility(View.GONE);
                            }
                        } catch (Exception ignored) {
                        }
                        final ImageButton stopBtn = pagerView.findViewById(R.id.btnsstop);
                        if (stopBtn != null) {
                            // Counts 1 to 5 each pick one icon; any other kept value leaves the
                            // icon as it is.
                            if (pages.attemptCount == 1) {
                                stopBtn.setImageResource(R.drawable.sstop);
                            } else if (pages.attemptCount == 2) {
                                stopBtn.setImageResource(R.drawable.sstopgreen);
                            } else if (pages.attemptCount == 3) {
                                stopBtn.setImageResource(R.drawable.sstoppink);
                            } else if (pages.attemptCount == 4) {
                                stopBtn.setImageResource(R.drawable.sstopyellow);
                            } else if (pages.attemptCount == 5) {
                                stopBtn.setImageResource(R.drawable.stop);
                            }
                        }
                        final TextView statusView = pagerView.findViewById(R.id.statuspager);
                        if (statusView != null) {
                            statusView.setVisibility(View.VISIBLE);
                            statusView.setText(pages.getString(R.string.cvti));
                        }
                    }
                } catch (Exception ignored) {
                }
                // Posted outside the try, so it is rescheduled on the same handler even when the
                // view lookup fails.
                delayHandler.postDelayed(new DelayedRunnable(6, pages, targetUrl, callbacks), 20);
                break;
        }
    }
}
