/*
 * Handles the find-in-page next and previous buttons for one page in the pager. Each click first
 * decides whether this page may search. It then picks the target: the page's own webView when its
 * loadedFlags entry is 0, otherwise the last child of container if that child is a WebView. Mode 0
 * searches backward, while mode 1 and any other mode search forward. WebView.findNext moves
 * through matches set up by an earlier find call.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public final class FindNextClickListener implements View.OnClickListener {
    /**
     * Selects the search direction and whether the keyboard is hidden before or after the search;
     * see onClick.
     */
    public final int mode;
    public final RelativeLayout container;
    public final CCWebView webView;
    public final WebPagerAdapter host;
    /**
     * Pager position of the page; the web view's tag replaces it in single tab mode.
     */
    public final int position;

    public FindNextClickListener(final WebPagerAdapter h, final int p, final CCWebView w, final RelativeLayout r, final int mode1) {
        mode = mode1;
        this.host = h;
        this.position = p;
        this.webView = w;
        this.container = r;
    }

    @Override
    public void onClick(final View view) {
        boolean shouldAct = false;
        // In single tab mode the page index comes from the web view's tag
        int index = position;

        switch (mode) {

            case 0: {
                // firstTabIndex equal to 1 allows the search by default; the checks below may
                // override that.
                if (host.pages.firstTabIndex == 1) {
                    shouldAct = true;
                }

                // In single tab mode a non-null tag sets index, and the search runs only on the
                // last page; with a null tag the earlier result stands. In multi-tab mode the last
                // position always searches: position 2 with pageCount 3 gives true. Other
                // positions keep the firstTabIndex result.
                if (host.pages.singleTabMode || (index + 1 != host.pages.pageCount)) {
                    try {
                        if (host.pages.singleTabMode) {
                            if (webView.getTag() != null) {
                                // A tag that is not an Integer throws ClassCastException, which is
                                // caught below and leaves index at position.
                                index = (int) webView.getTag();
                                shouldAct = (index == host.pages.pageCount - 1);
                            }
                        }

                    } catch (Exception b4) {
                    }
                } else {
                    shouldAct = true;
                }

                int rt = 0;
                if (shouldAct) {
                    try {
                        host.pages.hideKeyboard();
                        try {
                            // A failed read leaves rt at 0, so the page's own webView is searched.
                            rt = host.pages.loadedFlags.get(index);
                        } catch (Exception b4) {
                        }
                        if (rt == 0) {
                            webView.findNext(false);
                        } else {
                            // Only a WebView in the last child slot is searched. An empty
                            // container gives -1, for which getChildAt returns null and the
                            // instanceof check fails.
                            int c0 = container.getChildCount() - 1;
                            if (container.getChildAt(c0) instanceof WebView) {
                                WebView lastUrl = (WebView) container.getChildAt(c0);
                                if (null != lastUrl) {
                                    lastUrl.findNext(false);
                                }
                            }
                        }
                    } catch (Exception sgg) {
                    }
                }
                break;
            }

            // Same page check and target choice as mode 0, but the search runs forward.
            case 1: {

                if (host.pages.firstTabIndex == 1) {
                    shouldAct = true;
                }

                if (host.pages.singleTabMode || (index + 1 != host.pages.pageCount)) {
                    try {
                        if (host.pages.singleTabMode) {
                            if (webView.getTag() != null) {
                                index = (int) webView.getTag();
                                shouldAct = (index == host.pages.pageCount - 1);
                            }
                        }

                    } catch (Exception b4) {
                    }
                } else {
                    shouldAct = true;
                }

                int rt = 0;
                if (shouldAct) {
                    try {
                        host.pages.hideKeyboard();
                        try {
                            // As in mode 0, a failed read keeps rt at 0 and falls back to the
                            // page's own webView.
                            rt = host.pages.loadedFlags.get(index);
                        } catch (Exception b4) {
                        }
                        if (rt == 0) {
                            webView.findNext(true);
                        } else {
                            int last = container.getChildCount() - 1;
                            if (container.getChildAt(last) instanceof WebView) {
                                WebView lastUrl = (WebView) container.getChildAt(last);
                                if (null != lastUrl) {
                                    lastUrl.findNext(true);
                                }
                            }
                        }
                    } catch (Exception sgg) {
                    }
                }
                break;
            }

            default: {
                if (host.pages.firstTabIndex == 1) {
                    shouldAct = true;
                }

                if (host.pages.singleTabMode || (index + 1 != host.pages.pageCount)) {
                    try {
                        if (host.pages.singleTabMode) {
                            if (webView.getTag() != null) {
                                index = (int) webView.getTag();
                                shouldAct = (index == host.pages.pageCount - 1);
                            }
                        }

                    } catch (Exception b4) {
                    }
                } else {
                    shouldAct = true;
                }

                // Unlike modes 0 and 1, a failed loadedFlags read here skips both the search and
                // the keyboard step. The keyboard is hidden after the search rather than before
                // it.
                if (shouldAct) {
                    try {
                        if (host.pages.loadedFlags.get(index) == 0) {
                            webView.findNext(true);
                        } else {
                            try {
                                int last = container.getChildCount() - 1;
                                if (container.getChildAt(last) instanceof WebView) {
                                    WebView lastUrl = (WebView) container.getChildAt(last);
                                    if (null != lastUrl) {
                                        lastUrl.findNext(true);
                                    }
                                }
                            } catch (Exception sgg) {
                            }
                        }

                        host.pages.hideKeyboard();

                    } catch (Exception es) {
                    }
                }
            }

        }

    }
}
