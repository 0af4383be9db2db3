/*
 * Runs on MainActivity.navigationHandler to move a CCWebView forward in its history. It reads a
 * copy of the back/forward list, counts how many steps lead to the first later entry with a usable
 * URL, records that URL on the activity through lastForwardUrl, onUrlChanged, saveLastUrl and
 * showUrl, shows the loading state and then steps the WebView. Each case where no step is taken
 * ends in onForwardUnavailable.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Forward navigation runnable.
 * Moves the WebView forward in its history to the next entry with a usable URL
 * (skipping empty and about:blank entries). When there is no such entry, the
 * activity's fallback is run instead.
 */
public final class ForwardNavigationTask implements Runnable {

    private final MainActivity activity;
    private final CCWebView webView;
    private final boolean forward;
    private final boolean keepButtonEnabled;
    private final Runnable[] callbacks;

    public ForwardNavigationTask(MainActivity activity, Runnable[] callbacks, boolean forward,
                                 CCWebView webView, boolean keepButtonEnabled) {
        this.activity = activity;
        this.callbacks = callbacks;
        this.forward = forward;
        this.webView = webView;
        this.keepButtonEnabled = keepButtonEnabled;
    }

    @Override
    public void run() {
        final MainActivity outerThis = activity;
        CCWebView ffvh = webView;
        // callbacks[0] is a queued navigation task; removing it first keeps it from running after
        // this step.
        outerThis.navigationHandler.removeCallbacks(callbacks[0]);
        if (forward) {
            {
                //Go forward in history
                try {
                    WebBackForwardList list = ffvh.copyBackForwardList();
                    int size = list.getSize();
                    int i = list.getCurrentIndex() + 1;
                    // There is no entry after the current one.
                    if (i >= size) {
                        outerThis.onForwardUnavailable();
                        return;
                    }
                    String url = "";
                    //Find the first entry that is not about:blank or an empty url
                    int nofsteps = 1;
                    for (int pos = i; pos < size; pos++) {
                        try {
                            WebHistoryItem item = list.getItemAtIndex(pos);
                            String itemurl = item.getUrl();
                            if (itemurl == null || itemurl.isEmpty() || itemurl.contains("about:blank")) {
                                nofsteps++;
                            } else {
                                url = itemurl;
                                break;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // No usable entry was found, or the target equals the last URL this task moved
                    // to; in both cases nothing moves.
                    if (url.isEmpty() || url.equals(outerThis.lastForwardUrl)) {
                        outerThis.onForwardUnavailable();
                        return;
                    }
                    outerThis.lastForwardUrl = url;
                    outerThis.onUrlChanged(url);
                    outerThis.saveLastUrl(url);
                    outerThis.showUrl(outerThis.lastForwardUrl);
                    try {
                        outerThis.updatePageViews();
                    } catch (Exception ignored) {
                    }
                    // Loading is stopped and the progress bar reset to 0 before the step, so the
                    // new page starts from an empty bar with the loading layout shown.
                    ffvh.stopLoading();
                    ProgressBar pb6 = outerThis.progressBarRef.get();
                    if (pb6 != null) {
                        pb6.setProgress(0);
                    }
                    if (outerThis.loadingLayoutRef != null) {
                        RelativeLayout l = outerThis.loadingLayoutRef.get();
                        if (l != null) {
                            l.setVisibility(View.VISIBLE);
                        }
                    }
                    //Step forward
                    ffvh.goBackOrForward(nofsteps);
                    if (!keepButtonEnabled) {
                        //Disable the forward button if there's nowhere to go
                        try {
                            // 1 + i >= size holds when i is the last index, so after this step
                            // there is no later entry; for size 6 that means i is 5.
                            if (1 + i >= size && outerThis.navButtonRef != null) {
                                ImageButton btn = outerThis.navButtonRef.get();
                                if (btn != null) {
                                    btn.setEnabled(false);
                                    btn.setImageResource(R.drawable.icbackd);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            outerThis.onForwardUnavailable();
        }
    }
}
