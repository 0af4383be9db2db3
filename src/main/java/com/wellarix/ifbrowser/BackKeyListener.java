/*
 * Handles key events on a tab's web view and, when the back key is pressed on the tab judged to be
 * the last one, closes that tab's find bar through Pages.closeFindBar. The tab position comes from
 * the stored index, or from the web view's Integer tag in single-tab mode. onKey returns false on
 * every path, so the event is never consumed and normal back handling still runs.
 */
package com.wellarix.ifbrowser;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class BackKeyListener implements View.OnKeyListener {

    public final CCWebView webView;
    public final LinearLayout bar;
    public final ImageView icon;
    public final RelativeLayout container;

    public final int index;
    public final WebPagerAdapter holder;
    public final RelativeLayout layout;


    public BackKeyListener(WebPagerAdapter holder, int index, CCWebView webView, RelativeLayout layout,
                    LinearLayout bar, ImageView icon, RelativeLayout container) {
        this.holder = holder;
        this.index = index;
        this.webView = webView;
        this.layout = layout;
        this.bar = bar;
        this.icon = icon;
        this.container = container;
    }

    @Override
    public final boolean onKey(View it, int keyCode, KeyEvent event) {

        ViewGroup tSearchLayout = container;
        WebPagerAdapter m = holder;

        Pages pages = m.pages;

        int position1;

        boolean isLastTab;
        // Starting value: true only when firstTabIndex is 1. It is kept when the tab is neither
        // the last position nor resolved by tag.
        if (pages.firstTabIndex == 1) {
            isLastTab = true;
        }
        else {
            isLastTab = false;
        }

        position1 = index;
        CCWebView webView1 = webView;

        // Example: pageCount 3 and index 2 without single-tab mode skips to the else branch and
        // counts as last. In single-tab mode a tag of 2 with pageCount 3 also gives true. A
        // non-Integer tag throws and keeps the starting value.
        if (pages.singleTabMode || (position1 + 1) != pages.pageCount) {
            try {
                // The page ID is the tag in webView1
                if (pages.singleTabMode && (webView1).getTag() != null) {
                    int webViewCount = ((Integer) (webView1).getTag());
                    position1 = webViewCount;
                    if (position1 == pages.pageCount - 1) {

                        isLastTab = true;
                    }
                    else {
                        isLastTab = false;
                    }
                }
            } catch (Exception err6) {
            }
        }
        else {
            isLastTab = true;
        }
        if (isLastTab) {

            // Only react to the back key
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                int tabState = 0;
                RelativeLayout layout1 = layout;
                LinearLayout bar1 = bar;
                ImageView icon1 = icon;
                try {
                    // A missing entry or a failed cast leaves tabState at 0, which closes the find
                    // bar on this tab's own web view.
                    tabState = ((Integer) (pages.loadedFlags.get(position1)));
                } catch (Exception err4493) {
                }
                if (tabState == 0) {
                    pages.closeFindBar(webView1, layout1, bar1, icon1);
                }
                else {
                    try {
                        // With an empty container the index is -1, so getChildAt returns null and
                        // the instanceof test fails.
                        int count = (tSearchLayout.getChildCount() - 1);
                        if (tSearchLayout.getChildAt(count) instanceof WebView) {
                            WebView last = (WebView) (tSearchLayout.getChildAt(count));
                            if (last != null) {
                                pages.closeFindBar(last, layout1, bar1, icon1);
                            }
                        }
                    } catch (Exception err11320) {
                    }
                }
            }
        }
        return false;
    }
}
