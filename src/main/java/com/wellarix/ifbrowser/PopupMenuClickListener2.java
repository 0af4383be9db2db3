/*
 * Handles clicks on the browser's popup menu entries; one listener class serves every entry, and
 * the int given at construction picks the action. Each action dismisses the menu popup and then
 * works on the shared MainActivity state: the current tab's view in tabViews, the stored linkUrl,
 * imageUrl and selectedText, and flags such as desktopMode. Actions that need page content run
 * JavaScript in the current tab's CCWebView. Setting a flag such as pageTextAction or
 * reloadRequested comes before the activity or page call that follows it.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Each instance is bound to one menu entry; the activity and popup are held strongly for as long
 * as the view keeps this listener.
 */
public final class PopupMenuClickListener2 implements View.OnClickListener {
    public final PopupWindow popupWindow;
    public final MainActivity activity;
    /**
     * Selects the switch branch in onClick; any value outside 0 to 28 falls to the default branch.
     */
    public final int actionId;

    public PopupMenuClickListener2(MainActivity activity2, PopupWindow popup, int actionId) {
        this.actionId = actionId;
        this.activity = activity2;
        this.popupWindow = popup;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0: {
                popupWindow.dismiss();
                try {
                    // The current tab's root view comes from tabViews keyed by currentTab; a
                    // missing tab or webview just skips the action, and any exception is
                    // swallowed.
                    View layoutI = (View) activity.tabViews.get(activity.currentTab);
                    if (layoutI != null) {
                        CCWebView webView = layoutI.findViewById(R.id.webViewI);
                        if (webView != null) {
                            // pageTextAction is set before the script runs because the body text
                            // only comes back later, through window.INTERFACE.processContent,
                            // where the mode is read.
                            activity.pageTextAction = 2;
                            webView.evaluateJavascript("javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);", null);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 1: {
                popupWindow.dismiss();
                // Turning desktop mode on shows a warning unless the "dontshowdesktopwarn" setting
                // is true; turning it off never warns.
                if (!activity.desktopMode) {
                    if (activity.getSharedPreferences("Settings", 0).getBoolean("dontshowdesktopwarn", false)) {
                        activity.toggleDesktopMode();
                    } else {
                        activity.showDesktopWarning();
                    }
                } else {
                    activity.toggleDesktopMode();
                }
                return;
            }
            case 2: {
                popupWindow.dismiss();
                activity.showPageTools();
                return;
            }
            case 3: {
                try {
                    popupWindow.dismiss();
                    // Both flags are set before applyFullscreen so that call sees the new state.
                    activity.fullscreen = true;
                    activity.fullscreenRequested = true;
                    activity.applyFullscreen();
                    // The exit button is looked up once and cached in a WeakReference; its click
                    // listener is attached only on that first lookup, and later clicks just make
                    // the cached button visible if it still exists.
                    Reference reference = activity.exitFullscreenButtonRef;
                    if (reference == null) {
                        ImageView exitButton = (ImageView) activity.findViewById(R.id.exitfullbtn);
                        activity.exitFullscreenButtonRef = new WeakReference<>(exitButton);
                        // If findViewById returns null here, the exception is swallowed after
                        // fullscreen has already been applied.
                        exitButton.setOnClickListener(new ViewClickListener(10, activity, exitButton));
                        exitButton.setVisibility(View.VISIBLE);
                    } else {
                        ImageView exitButton = (ImageView) reference.get();
                        if (exitButton != null) {
                            exitButton.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 4: {
                popupWindow.dismiss();
                activity.openBookmarks();
                return;
            }
            case 5: {
                popupWindow.dismiss();
                activity.openBookmarks();
                return;
            }
            case 6: {
                popupWindow.dismiss();
                activity.openNewTab(true);
                return;
            }
            case 7: {
                popupWindow.dismiss();
                View v0a = (View) activity.tabViews.get(activity.currentTab);
                if (v0a != null) {
                    CCWebView webView = v0a.findViewById(R.id.webViewI);
                    if (webView != null) {
                        // reloadRequested is raised before reloadPage so the reload can be told
                        // apart from a normal navigation.
                        activity.reloadRequested = true;
                        activity.reloadPage(webView, activity.getCurrentUrl());
                        try {
                            // Any error message left from the last load is hidden once the reload
                            // starts; a cleared reference is ignored.
                            Reference errorRef = activity.errorMessageRef;
                            if (errorRef != null) {
                                TextView errorView = (TextView) errorRef.get();
                                if (errorView != null) {
                                    errorView.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
            case 8: {
                popupWindow.dismiss();
                activity.closePanel();
                // The toolbar menu flag is reset after closePanel, so the activity stops treating
                // the menu as open.
                activity.toolbarMenuVisible = false;
                return;
            }
            case 9: {
                popupWindow.dismiss();
                // Example: selectedPosition 3 with roomNo 1 and no page loading calls
                // applyLevel(false) at once; while loading it is stored in queuedLevel and a task
                // is scheduled. A level below 1, or equal to roomNo, only updates appliedLevel.
                int level = activity.selectedPosition;
                activity.appliedLevel = level;
                if (level != activity.roomNo && level >= 1) {
                    if (!activity.pageLoading && !activity.pendingLoad) {
                        activity.applyLevel(false);
                    } else {
                        // apply later once the page is ready
                        activity.queuedLevel = level;
                        activity.scheduleTask(30);
                    }
                }
                return;
            }
            case 10: {
                // A secondary popup that is still showing is closed first, so no popup outlives
                // the menu.
                Reference popupRef = activity.secondaryPopupRef;
                if (popupRef != null && popupRef.get() != null) {
                    if (((PopupWindow) activity.secondaryPopupRef.get()).isShowing()) ((PopupWindow) activity.secondaryPopupRef.get()).dismiss();
                }
                popupWindow.dismiss();
                // savePage runs only when checkStoragePermission returns true; otherwise nothing
                // is saved here.
                if (activity.checkStoragePermission(299)) {
                    activity.savePage();
                }
                return;
            }
            case 11: {
                popupWindow.dismiss();
                Reference popupRef = activity.secondaryPopupRef;
                if (popupRef != null && popupRef.get() != null) {
                    if (((PopupWindow) activity.secondaryPopupRef.get()).isShowing()) ((PopupWindow) activity.secondaryPopupRef.get()).dismiss();
                }
                try {
                    // The work is started on a background thread; a failure to create or start it
                    // is silently ignored.
                    Thread requiredThread = new Thread(new ActivityRunnable(activity, new WeakReference<>(activity), 14));
                    requiredThread.start();
                } catch (Exception ignored) {
                }
                return;
            }
            case 12: {
                popupWindow.dismiss();
                activity.showTabSwitcher(false);
                return;
            }
            case 13: {
                popupWindow.dismiss();
                // Cases 13 to 17 open a fixed home page; this one and case 16 switch to the mobile
                // host when desktop mode is off.
                String url = activity.getCurrentUrl();
                String homeUrl = "https://www.facebook.com/";
                if (!activity.desktopMode) {
                    homeUrl = "https://m.facebook.com/";
                }
                boolean sameUrl = false;
                try {
                    // Every '/' is removed from both normalized strings before comparing, so URLs
                    // that differ only in slashes, such as a trailing one, count as the same page;
                    // if normalizeUrl throws, sameUrl stays false.
                    sameUrl = MainActivity.normalizeUrl(homeUrl).replaceAll("/", "").equals(MainActivity.normalizeUrl(url).replaceAll("/", ""));
                } catch (Exception ignored) {
                }
                // The sameUrl flag is passed so openUrl can treat a request for the page already
                // shown differently.
                activity.openUrl(homeUrl, sameUrl, 300);
                return;
            }
            case 14: {
                popupWindow.dismiss();
                String url = activity.getCurrentUrl();
                String homeUrl = "https://www.instagram.com/";
                boolean sameUrl = false;
                try {
                    sameUrl = MainActivity.normalizeUrl(homeUrl).replaceAll("/", "").equals(MainActivity.normalizeUrl(url).replaceAll("/", ""));
                } catch (Exception ignored) {
                }
                activity.openUrl(homeUrl, sameUrl, 300);
                return;
            }
            case 15: {
                popupWindow.dismiss();
                String url = activity.getCurrentUrl();
                String homeUrl = "https://www.tiktok.com/";
                boolean sameUrl = false;
                try {
                    sameUrl = MainActivity.normalizeUrl(homeUrl).replaceAll("/", "").equals(MainActivity.normalizeUrl(url).replaceAll("/", ""));
                } catch (Exception ignored) {
                }
                activity.openUrl(homeUrl, sameUrl, 300);
                return;
            }
            case 16: {
                popupWindow.dismiss();
                String url = activity.getCurrentUrl();
                String homeUrl = "https://www.youtube.com/";
                if (!activity.desktopMode) {
                    homeUrl = "https://m.youtube.com/";
                }
                boolean sameUrl = false;
                try {
                    sameUrl = MainActivity.normalizeUrl(homeUrl).replaceAll("/", "").equals(MainActivity.normalizeUrl(url).replaceAll("/", ""));
                } catch (Exception ignored) {
                }
                activity.openUrl(homeUrl, sameUrl, 300);
                return;
            }
            case 17: {
                popupWindow.dismiss();
                String url = activity.getCurrentUrl();
                String homeUrl = "https://www.reddit.com/";
                boolean sameUrl = false;
                try {
                    sameUrl = MainActivity.normalizeUrl(homeUrl).replaceAll("/", "").equals(MainActivity.normalizeUrl(url).replaceAll("/", ""));
                } catch (Exception ignored) {
                }
                activity.openUrl(homeUrl, sameUrl, 300);
                return;
            }
            case 18: {
                // With neither an image URL nor a link URL there is nothing to act on, so the menu
                // is just dismissed.
                if ((activity.imageUrl == null || activity.imageUrl.isEmpty())
                        && (activity.linkUrl == null || activity.linkUrl.isEmpty())) {
                    popupWindow.dismiss();
                    return;
                }
                try {
                    View layoutI = (View) activity.tabViews.get(activity.currentTab);
                    if (layoutI != null) {
                        CCWebView webView = layoutI.findViewById(R.id.webViewI);
                        if (webView != null) {
                            // An image URL takes priority over a link URL when both are set.
                            String theUrl = (activity.imageUrl != null && !activity.imageUrl.isEmpty()) ? activity.imageUrl : activity.linkUrl;
                            // escape so the URL stays inside the JavaScript string literal
                            String escapedUrl = theUrl.replace("\\", "\\\\").replace("'", "\\'");
                            // The script opens a function body and declares imageUrl, so
                            // activity.imageScript has to supply the rest of the function for the
                            // script to parse.
                            webView.evaluateJavascript("(function() {var imageUrl = '" + escapedUrl + "';" + activity.imageScript, null);
                        }
                    }
                } catch (Exception ignored) {
                }
                popupWindow.dismiss();
                return;
            }
            case 19: {
                popupWindow.dismiss();
                // Copy and share do nothing when no text is selected.
                if (activity.selectedText == null || activity.selectedText.isEmpty()) return;
                activity.copyToClipboard(activity.selectedText);
                return;
            }
            case 20: {
                popupWindow.dismiss();
                if (activity.selectedText == null || activity.selectedText.isEmpty()) return;
                activity.shareText(activity.selectedText);
                return;
            }
            case 21: {
                popupWindow.dismiss();
                activity.openBookmarks();
                return;
            }
            case 22: {
                popupWindow.dismiss();
                try {
                    // Same as case 0: text mode 2, requested from the page body.
                    View layoutI = (View) activity.tabViews.get(activity.currentTab);
                    if (layoutI != null) {
                        CCWebView webView = layoutI.findViewById(R.id.webViewI);
                        if (webView != null) {
                            activity.pageTextAction = 2;
                            webView.evaluateJavascript("javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);", null);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 23: {
                popupWindow.dismiss();
                // Mode 3 is set even when no webview is found, unlike case 22 where it is set only
                // once the webview exists.
                activity.pageTextAction = 3;
                try {
                    View layoutI = (View) activity.tabViews.get(activity.currentTab);
                    if (layoutI != null) {
                        CCWebView webView = layoutI.findViewById(R.id.webViewI);
                        if (webView != null) {
                            webView.evaluateJavascript("javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);", null);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 24: {
                popupWindow.dismiss();

                try {
                    // A link URL is preferred, then an image URL; null becomes "" so startsWith is
                    // always safe to call.
                    String url = activity.linkUrl;
                    if (url == null)
                        url = activity.imageUrl;
                    if (url == null)
                        url = "";
                    // Only URLs starting with "htt" (http or https) are handed out;
                    // openingExternally is set first so the activity knows the app is being left
                    // on purpose.
                    if (url.startsWith("htt")) {
                        activity.openingExternally = true;
                        activity.openExternally(url);
                    }
                } catch (Exception ignored) {
                }

                return;
            }
            case 25: {
                popupWindow.dismiss();
                activity.openLinkInNewTab();
                return;
            }
            case 26: {
                popupWindow.dismiss();
                // Cases 26 to 28 and the default branch need a non-empty linkUrl and otherwise
                // return after dismissing.
                if (activity.linkUrl == null || activity.linkUrl.isEmpty()) return;
                activity.shareText(activity.linkUrl);
                return;
            }
            case 27: {
                popupWindow.dismiss();
                if (activity.linkUrl == null || activity.linkUrl.isEmpty()) return;
                activity.copyToClipboard(activity.linkUrl);
                return;
            }
            case 28: {
                popupWindow.dismiss();
                if (activity.linkUrl == null || activity.linkUrl.isEmpty()) return;
                activity.openInBackground(activity.linkUrl);
                return;
            }
            default: {
                popupWindow.dismiss();
                if (activity.linkUrl == null || activity.linkUrl.isEmpty()) return;
                // The default branch opens a new tab only when a link URL is stored.
                activity.openNewTab(true);
            }
        }
    }
}
