/*
 * Resets one browser page and starts loading a URL into it, using views captured when the task was
 * created. It first cancels removeTasks[0] on the pages' delayHandler2, then hides the keyboard
 * and the hidden-state views, shows the go button when the page has a stored URL, refreshes the
 * address bar, hides the bar and starts the download. Failures in those steps are swallowed.
 * Afterwards, unless the pages are loading a file, the URL goes into history and a
 * ClearCallbackRunnable with code 1 is posted on delayHandler2 with the same task array.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PageResetTask implements Runnable {
    public final WebPagerAdapter adapter;
    /**
     * Shared with ClearCallbackRunnable; element 0 is the task this reset cancels before it does
     * its own work.
     */
    public final Runnable[] removeTasks;
    public final TextView textView;
    public final ImageView hiddenIcon;
    public final ImageView shownIcon;
    public final int index;
    public final ImageButton button;
    public final EditText editText;
    public final String url;
    public final CCWebView webView;
    public final RelativeLayout header;
    public final LinearLayout panel;
    public final ImageView icon;
    public final LinearLayout bar;
    public final RelativeLayout container;
    public PageResetTask(WebPagerAdapter a, Runnable[] t, TextView t2, ImageView i3, ImageView i, int i2, ImageButton i4, EditText e, String s, CCWebView w, RelativeLayout h, LinearLayout l, ImageView i5, LinearLayout l1, RelativeLayout c) {
        adapter = a;
        removeTasks = t;
        textView = t2;
        hiddenIcon = i3;
        shownIcon = i;
        index = i2;
        button = i4;
        editText = e;
        url = s;
        webView = w;
        header = h;
        panel = l;
        icon = i5;
        bar = l1;
        container = c;
    }
    @Override
    public final void run() {
        final TextView tv18 = textView;
        final ImageView iv5 = hiddenIcon;
        final ImageView iv = shownIcon;
        final int idx17 = index;
        final View bGo = button;
        final EditText et = editText;
        final String curUrl = url;
        final CCWebView wv3 = webView;
        final RelativeLayout rlTop = header;
        // The local named header holds the panel field, while rlTop holds the header field;
        // updateAddressBar receives them in that order.
        final LinearLayout header = panel;
        final ImageView icon51 = icon;
        final RelativeLayout rlPageRoot = container;

        WebPagerAdapter adp = adapter;
        Pages pages = adp.pages;
        pages.delayHandler2.removeCallbacks(removeTasks[0]);

        try {
            pages.hideKeyboard();
            tv18.setVisibility(View.GONE);
            iv5.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            pages.urlLocked = false;
            try {
                // The go button is shown only for a non-empty stored URL; an index out of range is
                // ignored.
                if (!((String) pages.pageUrls.get(idx17)).isEmpty()) {
                    bGo.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }
            et.setCursorVisible(false);
            adp.pages.updateAddressBar(curUrl, et, wv3, rlTop, header, icon51, iv);
            View bCurrent = bar;
            if (bCurrent != null) {
                try {
                    if (bCurrent.getVisibility() == View.VISIBLE) {
                        bCurrent.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }
            }

            et.clearFocus();
            // The URL is marked as allowed before startDownload is called with the same URL.
            pages.setAllowedUrl(curUrl);
            adp.pages.startDownload(curUrl, false, idx17, et, wv3, rlPageRoot, iv);

        } catch (Exception ignored) {
        }
        // This runs even if the try block failed, so history and the cleanup post depend only on
        // isLoadingFile.
        if (!pages.isLoadingFile) {
            Pages.addToHistory(pages, curUrl);
            pages.delayHandler2.post(new ClearCallbackRunnable(adp, removeTasks, 1));
        }
    }
}
