/*
 * Clears a tab's search field and its find-in-page highlights when a touch is released over the
 * field's right-hand drawable, but only when the touched tab qualifies. The tab position comes
 * from the constructor, or in single-tab mode from the web view's Integer tag, and is checked
 * against the adapter's page count. The find is run on the given web view when that page's loaded
 * flag is 0, otherwise on a WebView that is the container's last child. A qualifying touch also
 * sets the pages' editLocked flag and resets the field's trailing drawable.
 */
package com.wellarix.ifbrowser;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

public final class ClearButtonTouchListener implements View.OnTouchListener {

    public final WebPagerAdapter adapter;
    public final int tabIndex;
    public final CCWebView webView;
    public final EditText searchField;
    public final RelativeLayout container;

    public ClearButtonTouchListener(WebPagerAdapter adapter, int tabIndex, CCWebView webView, EditText searchField, RelativeLayout container) {
        this.adapter = adapter;
        this.tabIndex = tabIndex;
        this.webView = webView;
        this.searchField = searchField;
        this.container = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final EditText field = this.searchField;
        final ViewGroup contentGroup = this.container;
        Pages pages = adapter.pages;
        // resolvedTabIndex works as a flag: any nonzero value lets the clearing branch run. It
        // starts at 1 only when firstTabIndex equals 1.
        int resolvedTabIndex = pages.firstTabIndex == 1 ? 1 : 0;

        final boolean singleMode = pages.singleTabMode;
        int pos = this.tabIndex;
        final CCWebView specificWebView = this.webView;

        // Outside single mode the last page always qualifies, e.g. pos 2 with pageCount 3. Any
        // other page keeps the starting flag.
        if (!singleMode && pos + 1 == pages.pageCount) {
            resolvedTabIndex = 1;
        } else {
            try {
                if (singleMode && specificWebView.getTag() != null) {
                    // A non-Integer tag throws ClassCastException, which is caught, so the flag
                    // from firstTabIndex stays.
                    pos = (Integer) specificWebView.getTag();
                    resolvedTabIndex = pos == pages.pageCount - 1 ? 1 : 0;
                }
            } catch (Exception ignored) {
            }
        }

        if (resolvedTabIndex != 0) {
            try {
                // Touch released over the trailing (clear) drawable of the field
                if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getRawX() >= field.getRight() - field.getCompoundDrawables()[2].getBounds().width()) {
                    field.setText("");
                    int loadState = 0;
                    try {
                        // A failed lookup or cast leaves loadState at 0, so the find goes to the
                        // given web view.
                        loadState = (Integer) pages.loadedFlags.get(pos);
                    } catch (Exception e) {
                    }
                    if (loadState == 0) {
                        specificWebView.findAllAsync("");
                    } else {
                        int childCount = contentGroup.getChildCount();
                        // With no children, getChildAt(-1) gives null, the instanceof test fails
                        // and no find runs.
                        Object lastChild = contentGroup.getChildAt(childCount - 1);
                        if (lastChild instanceof WebView) {
                            WebView secondaryWebView = (WebView) contentGroup.getChildAt(childCount - 1);
                            if (secondaryWebView != null) {
                                secondaryWebView.findAllAsync("");
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            // Set on every qualifying touch, whether or not the clear happened.
            pages.editLocked = true;

            try {
                field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0);
            } catch (Exception ignored) {
            }
        }

        // Returning false leaves the touch to the EditText itself, so the cursor and keyboard
        // still work.
        return false;
    }
}
