/*
 * Sends each edit of the find-in-page text to findAllAsync, but only when the tab this watcher
 * belongs to is judged to be the front one from the shared pages state. When the tab's loaded flag
 * is nonzero, the search goes to the container's last child if that child is a WebView, instead of
 * the bound webView.
 */
package com.wellarix.ifbrowser;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public final class FindTextWatcher implements TextWatcher {

    public final WebPagerAdapter owner;
    public final int index;
    public final CCWebView webView;
    public final RelativeLayout container;

    public FindTextWatcher(WebPagerAdapter webPagerAdapter, int i, CCWebView CCWebView, RelativeLayout relativeLayout) {
        this.owner = webPagerAdapter;
        this.index = i;
        this.webView = CCWebView;
        this.container = relativeLayout;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        ViewGroup container = this.container;
        int index = this.index;
        // The starting value depends only on firstTabIndex being 1. In multi-tab mode the last tab
        // is always treated as active, for example index 2 when pageCount is 3. Other tabs in that
        // mode keep the starting value.
        boolean is_active_tab = this.owner.pages.firstTabIndex == 1;
        if (!this.owner.pages.singleTabMode && index + 1 == this.owner.pages.pageCount) {
            is_active_tab = true;
        } else {
            try {
                // In single tab mode the page index is stored in the view tag
                if (this.owner.pages.singleTabMode && this.webView.getTag() != null) {
                    // The tag must be an Integer. Any other type throws, the exception is
                    // swallowed, and both index and flag keep their earlier values.
                    Integer n = (Integer) this.webView.getTag();
                    index = n;
                    is_active_tab = index == this.owner.pages.pageCount - 1;
                }
            } catch (Exception ignore) {
            }
        }
        if (is_active_tab) {
            try {
                String text = String.valueOf(charSequence);
                // A missing or non-integer entry leaves 0, so the search falls back to the bound
                // webView.
                int is_adding = 0;
                try {
                    is_adding = (Integer) this.owner.pages.loadedFlags.get(index);
                } catch (Exception ignore) {
                }
                if (is_adding == 0) {
                    this.webView.findAllAsync(text);
                    return;
                }
                // Only the last child is considered. If it is not a WebView, nothing is searched.
                int childCount = container.getChildCount() - 1;
                if (container.getChildAt(childCount) instanceof WebView) {
                    WebView childView = (WebView) container.getChildAt(childCount);
                    if (childView != null) {
                        childView.findAllAsync(text);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
