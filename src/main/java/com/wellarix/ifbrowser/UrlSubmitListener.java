/*
 * Handles a click that submits the URL typed into a page. The handler reads and trims the field
 * and ignores any text not starting with "http". It then decides from the tab state whether this
 * page may load, resets that page's layout and starts a PostDelayedRunnable on a new thread. The
 * three branches are identical except for the last argument passed to PostDelayedRunnable: mode 0
 * passes 2, mode 1 passes 0, and any other mode passes 1.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class UrlSubmitListener implements View.OnClickListener {
    /**
     * mode only selects which value is passed on to PostDelayedRunnable. position is the page
     * index this listener was built for, and it can be overridden by the web view's tag.
     */
    public final int mode, position;
    public final WebPagerAdapter holder;
    public final CCWebView webView;
    public final EditText editText;
    public final RelativeLayout rootLayout, panel;
    public final TextView urlField, statusView;
    public final ImageView faviconView, iconView, indicatorView;
    public final ImageButton actionButton;
    public final LinearLayout bottomBar, topBar;

    public UrlSubmitListener(
            WebPagerAdapter holder,
            TextView urlField, int position, CCWebView webView, EditText editText,
            RelativeLayout rootLayout, TextView statusView, ImageView faviconView, ImageView iconView,
            ImageButton actionButton, RelativeLayout panel, LinearLayout bottomBar,
            ImageView indicatorView, LinearLayout topBar, int mode
    ) {
        this.mode = mode;
        this.holder = holder;
        this.urlField = urlField;
        this.position = position;
        this.webView = webView;
        this.editText = editText;
        this.rootLayout = rootLayout;
        this.statusView = statusView;
        this.faviconView = faviconView;
        this.iconView = iconView;
        this.actionButton = actionButton;
        this.panel = panel;
        this.bottomBar = bottomBar;
        this.indicatorView = indicatorView;
        this.topBar = topBar;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Pages pages = holder.pages;
                try {
                    String url = urlField.getText().toString().trim();
                    if (url.startsWith("http")) {
                        // Loading starts out allowed only when firstTabIndex is 1. The branch
                        // below can change that, for example to allow the last page.
                        boolean shouldLoad = pages.firstTabIndex == 1;
                        int currentPosition = position;
                        boolean isSingleTabMode = pages.singleTabMode;
                        // Example: with pageCount 3, outside single-tab mode, position 2 is the
                        // last page and always loads. Position 0 loads only when firstTabIndex is
                        // 1.
                        if (isSingleTabMode || currentPosition + 1 != pages.pageCount) {
                            try {
                                // In single-tab mode the web view's tag, when present, names the
                                // real page. With pageCount 3 and tag 2 the page loads at position
                                // 2, and any other tag blocks the load. If the tag is not an
                                // Integer, the cast throws and the earlier values stay.
                                if (isSingleTabMode && webView.getTag() != null) {
                                    currentPosition = (int) webView.getTag();
                                    shouldLoad = currentPosition == pages.pageCount - 1;
                                }
                            } catch (Exception ignore) {
                            }
                        } else {
                            shouldLoad = true;
                        }
                        if (shouldLoad) {
                            // The layout is reset for the resolved position before the load task
                            // starts, so the task works on the reset page.
                            pages.resetPageLayout(editText, rootLayout, currentPosition);
                            // The runnable gets Pages only through a weak reference, so the
                            // background thread does not keep it from being collected.
                            WeakReference pagesRef = new WeakReference<>(pages);
                            // The one-slot array is handed to the runnable before the runnable is
                            // stored in it, which lets the runnable reach itself through the array
                            // once the thread runs.
                            Runnable[] tasksRef = new Runnable[1];
                            tasksRef [0] = new PostDelayedRunnable(
                                    holder, pagesRef, tasksRef,
                                    statusView, faviconView, iconView, currentPosition, actionButton,
                                    editText, url, webView, panel, bottomBar, indicatorView, topBar,
                                    rootLayout, urlField, 2
                            );
                            // The work runs on a separate thread and not on the click thread. Any
                            // exception thrown while setting it up is swallowed, and the click
                            // then does nothing.
                            new Thread(
                                    tasksRef [0]
                            ).start();
                        }
                    }
                } catch (Exception ignore) {
                }
                break;
            // Same flow as mode 0, but passes 0 as the final PostDelayedRunnable argument.
            case 1:
                pages = holder.pages;
                try {
                    String url = urlField.getText().toString().trim();
                    if (url.startsWith("http")) {
                        boolean shouldLoad = pages.firstTabIndex == 1;
                        int currentPosition = position;
                        boolean isSingleTabMode = pages.singleTabMode;
                        if (isSingleTabMode || currentPosition + 1 != pages.pageCount) {
                            try {
                                if (isSingleTabMode && webView.getTag() != null) {
                                    currentPosition = (int) webView.getTag();
                                    shouldLoad = currentPosition == pages.pageCount - 1;
                                }
                            } catch (Exception ignore) {
                            }
                        } else {
                            shouldLoad = true;
                        }
                        if (shouldLoad) {
                            pages.resetPageLayout(editText, rootLayout, currentPosition);
                            WeakReference pagesRef = new WeakReference<>(pages);
                            Runnable[] tasksRef = new Runnable[1];
                            tasksRef [0] = new PostDelayedRunnable(
                                    holder, pagesRef, tasksRef, statusView, faviconView, iconView,
                                    currentPosition, actionButton, editText, url, webView, panel,
                                    bottomBar, indicatorView, topBar, rootLayout, urlField, 0
                            );
                            new Thread(
                                    tasksRef [0]
                            ).start();
                        }
                    }
                } catch (Exception ignore) {
                }
                break;
            // Covers every mode other than 0 and 1 and passes 1 as the final argument; this branch
            // is last, so it needs no break.
            default:
                pages = holder.pages;
                try {
                    String url = urlField.getText().toString().trim();
                    if (url.startsWith("http")) {
                        boolean shouldLoad = pages.firstTabIndex == 1;
                        int currentPosition = position;
                        boolean isSingleTabMode = pages.singleTabMode;
                        if (isSingleTabMode || currentPosition + 1 != pages.pageCount) {
                            try {
                                if (isSingleTabMode && webView.getTag() != null) {
                                    currentPosition = (int) webView.getTag();
                                    shouldLoad = currentPosition == pages.pageCount - 1;
                                }
                            } catch (Exception ignore) {
                            }
                        } else {
                            shouldLoad = true;
                        }
                        if (shouldLoad) {
                            pages.resetPageLayout(editText, rootLayout, currentPosition);
                            WeakReference pagesRef = new WeakReference<>(pages);
                            Runnable[] tasksRef = new Runnable[1];
                            tasksRef[0] = new PostDelayedRunnable(
                                    holder, pagesRef, tasksRef, statusView, faviconView,
                                    iconView, currentPosition, actionButton, editText, url,
                                    webView, panel, bottomBar, indicatorView, topBar, rootLayout,
                                    urlField, 1
                            );
                            new Thread(
                                    tasksRef[0]
                            ).start();
                        }
                    }
                } catch (Exception ignore) {
                }
        }
    }
}
