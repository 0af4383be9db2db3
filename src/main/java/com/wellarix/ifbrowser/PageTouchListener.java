/*
 * Touch listener for a browser page's WebView, bound either to a Pages screen (mode 0) or to a
 * WebPagerAdapter page (mode 1). It saves touch coordinates on Pages for popup placement and sets
 * cancelled2 when the touch hit an editable field. It then either restores the collapsed toolbar
 * (hint hidden, openIcon shown) or calls collapseSearchBar, depending on editLocked. It always
 * returns false, so the WebView still gets every event.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PageTouchListener implements View.OnTouchListener {
    /**
     * 0 when built for Pages, 1 when built for WebPagerAdapter. onTouch casts target according to
     * this value.
     */
    public final int mode;
    public final Object target;
    public final WebView webView;
    public final TextView hintView;
    public final ImageView closeIcon;
    public final ImageView openIcon;
    /**
     * Page index used to look up pageLinks. In mode 1 it also helps decide whether this page is
     * the last one.
     */
    public final int position;
    public final ImageButton menuButton;
    public final LinearLayout panel;
    public final ImageView iconA;
    public final ImageView iconB;
    public final EditText searchField;

    /**
     * Pages form: mode 0, and target is the Pages screen itself.
     */
    public PageTouchListener(Pages owner, WebView webView,
                                               TextView hintView,
                                               ImageView closeIcon, ImageView openIcon,
                                               int position,
                                               ImageButton menuButton,
                                               LinearLayout panel,
                                               ImageView iconA,
                                               ImageView iconB,
                                               EditText searchField) {
        mode = 0;
        this.target = owner;
        this.webView = webView;
        this.hintView = hintView;
        this.closeIcon = closeIcon;
        this.openIcon = openIcon;
        this.position = position;
        this.menuButton = menuButton;
        this.panel = panel;
        this.iconA = iconA;
        this.iconB = iconB;
        this.searchField = searchField;
    }

    /**
     * Adapter form: mode 1. The WebView must be a CCWebView, because onTouch casts it back.
     */
    public PageTouchListener(WebPagerAdapter webPagerAdapter,
                                                int position,
                                                CCWebView webView,
                                                EditText searchField,
                                                TextView hintView,
                                                ImageView closeIcon, ImageView openIcon,
                                                ImageButton menuButton,
                                                LinearLayout panel,
                                                ImageView iconA,
                                                ImageView iconB) {
        mode = 1;
        this.target = webPagerAdapter;
        this.position = position;
        this.webView = webView;
        this.searchField = searchField;
        this.hintView = hintView;
        this.closeIcon = closeIcon;
        this.openIcon = openIcon;
        this.menuButton = menuButton;
        this.panel = panel;
        this.iconA = iconA;
        this.iconB = iconB;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (mode) {
            case 0: {
                int mIndex0 = position;
                WebView mWebView0 = webView;
                TextView mHintTip0 = hintView;
                ImageView mBackBtn0 = closeIcon;
                ImageView mForwardBtn0 = openIcon;
                ImageButton mReloadBtn0 = menuButton;
                LinearLayout mTopBannerAd = panel;
                ImageView mSearchBackIcon0 = iconA;
                ImageView mSearchActionIcon0 = iconB;
                EditText mSearchField0 = searchField;
                Pages pages = (Pages) target;

                // Mode 0 acts only on ACTION_UP and records coordinates there, while mode 1
                // records them on ACTION_DOWN.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        pages.popupOffsetX = (int) event.getX();
                        pages.popupOffsetY = (int) event.getY();
                    } catch (Exception ignored) {
                    }
                    try {
                        // Type 9 is WebView.HitTestResult.EDIT_TEXT_TYPE, an editable field.
                        // Failures leave cancelled2 unchanged.
                        if (mWebView0.getHitTestResult().getType() == 9) {
                            pages.cancelled2 = true;
                            mWebView0.requestFocus();
                        } else pages.cancelled2 = false;
                    } catch (Exception ignored) {
                    }
                    try {

                        // When edits are not locked and the hint is showing, the hint and
                        // closeIcon are hidden and openIcon is shown. The menu button appears only
                        // if this page has a stored link. An out-of-range index is swallowed and
                        // the button stays as it was.
                        if (!pages.editLocked) {

                            if (mHintTip0.getVisibility() == View.VISIBLE) {
                                mHintTip0.setVisibility(View.GONE);
                                mBackBtn0.setVisibility(View.GONE);
                                mForwardBtn0.setVisibility(View.VISIBLE);
                                try {
                                    if (!pages.pageLinks.get(mIndex0).isEmpty()) {
                                        mReloadBtn0.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            try {
                                // The panel is hidden on every unlocked touch, whether or not the
                                // hint was visible.
                                if (mTopBannerAd != null && mTopBannerAd.getVisibility() == View.VISIBLE) {
                                    mTopBannerAd.setVisibility(View.GONE);
                                }
                            } catch (Exception ignored) {
                            }
                        } else pages.collapseSearchBar(mHintTip0, mBackBtn0, mSearchBackIcon0, mSearchActionIcon0, mTopBannerAd, mSearchField0, mForwardBtn0);
                    } catch (Exception ignored) {
                    }
                }
                return false;
            }
            default: {
                CCWebView mWebView1 = (CCWebView) webView;
                EditText mSearchField1 = searchField;
                TextView mHintTip1 = hintView;
                ImageView mBackBtn1 = closeIcon;
                ImageView mForwardBtn1 = openIcon;
                ImageView mSearchBackIcon1 = iconA;
                ImageView mSearchActionIcon1 = iconB;
                LinearLayout mTopLayout1 = panel;
                WebPagerAdapter webPagerAdapter = (WebPagerAdapter) target;
                ImageButton mReloadBtn1 = menuButton;

                // Decides whether this listener acts at all. Outside single-tab mode, the page at
                // pageCount - 1 is always last: with 3 pages, position 2 gives true. Other
                // positions fall back to firstTabIndex == 1.
                boolean last = webPagerAdapter.pages.firstTabIndex == 1;
                boolean singleMode = webPagerAdapter.pages.singleTabMode;
                int page = position;

                if (singleMode || page + 1 != webPagerAdapter.pages.pageCount)
                    try {
                        // In single-tab mode an Integer tag on the WebView replaces the position.
                        // With 3 pages, tag 2 gives last = true and tag 1 gives false. A missing
                        // or non-Integer tag keeps position and the firstTabIndex result.
                        if (singleMode && mWebView1.getTag() != null) {
                            page = (int) mWebView1.getTag();
                            last = page == webPagerAdapter.pages.pageCount - 1;
                        }

                    } catch (Exception ignored) {
                    }
                else last = true;

                // When last is false, touches pass through with no toolbar changes.
                if (last) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        try {
                            webPagerAdapter.pages.popupOffsetX = (int) event.getX();
                            webPagerAdapter.pages.popupOffsetY = (int) event.getY();
                        } catch (Exception ignored) {
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            // Focus moves from the search field to the WebView before the hit
                            // test, so the page gets keyboard input.
                            mSearchField1.clearFocus();
                            mWebView1.requestFocus();
                            if (mWebView1.getHitTestResult().getType() == 9) {
                                webPagerAdapter.pages.cancelled2 = true;
                                InputMethodManager inputMethodManager = (InputMethodManager) webPagerAdapter.pages.getSystemService(Context.INPUT_METHOD_SERVICE);
                                // On an editable field the soft keyboard is toggled as well as
                                // cancelled2 being set.
                                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            } else webPagerAdapter.pages.cancelled2 = false;
                        } catch (Exception ignored) {
                        }
                        try {
                            if (!webPagerAdapter.pages.editLocked) {
                                try {
                                    if (mHintTip1.getVisibility() == View.VISIBLE) {
                                        mHintTip1.setVisibility(View.GONE);
                                        mBackBtn1.setVisibility(View.GONE);
                                        mForwardBtn1.setVisibility(View.VISIBLE);
                                        try {
                                            // Uses page, which can come from the tag in single-tab
                                            // mode, instead of position.
                                            if (!webPagerAdapter.pages.pageLinks.get(page).isEmpty()) {
                                                mReloadBtn1.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    if (mTopLayout1 != null && mTopLayout1.getVisibility() == View.VISIBLE) {
                                        mTopLayout1.setVisibility(View.GONE);
                                    }
                                } catch (Exception ignored) {
                                }

                            } else
                                webPagerAdapter.pages.collapseSearchBar(
                                        mHintTip1, mBackBtn1,
                                        mSearchBackIcon1, mSearchActionIcon1,
                                        mTopLayout1, mSearchField1, mForwardBtn1
                                );
                        } catch (Exception ignored) {
                        }
                    }
                }
                return false;
            }
        }
    }
}
