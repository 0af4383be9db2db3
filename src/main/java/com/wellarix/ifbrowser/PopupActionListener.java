/*
 * Handles taps on entries of a link popup, with the action code choosing what happens to url on
 * MainActivity. Every branch dismisses the popup first. Actions 0 and 11 open the link. Actions 1
 * and 16 download it. Actions 10 and 15 and any unlisted code open it in the background. The
 * remaining codes load, save, share, copy, add or remove bookmark entries, or open the link
 * privately or externally.
 */
package com.wellarix.ifbrowser;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.lang.ref.Reference;

public final class PopupActionListener implements View.OnClickListener {
    public final PopupWindow popup;
    public final String url;
    public final MainActivity activity;
    public final int action;
    public PopupActionListener(int action, PopupWindow popup, MainActivity activity, String url) {
        this.action=action;
        this.activity=activity;
        this.popup = popup;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                popup.dismiss();
                activity.openLink(url);
                return;
            case 1:
                popup.dismiss();
                activity.downloadLink(url);
                return;
            case 2:
                popup.dismiss();
                try {
                    // Loads the link in the current view, then shows the refresh button and hides
                    // the stop button. Each shown flag changes only when its view still exists, so
                    // flag and view stay in step.
                    activity.hideHomePage();
                    activity.loadLink(url);
                    activity.homePageShown = false;

                    if (activity.refreshButtonShown != true) {
                        Reference<ImageView> ref = activity.refreshButtonRef;
                        if(ref!=null){
                            ImageView img = (ImageView)ref.get();
                            if (img != null) {
                                img.setVisibility(View.VISIBLE);
                                activity.refreshButtonShown = true;
                            }
                        }
                    }

                    if (activity.stopButtonShown == true) {
                        Reference<ImageView> ref = activity.stopButtonRef;
                        if(ref!=null){
                            ImageView img = (ImageView)ref.get();
                            if (img != null) {
                                img.setVisibility(View.GONE);
                                activity.stopButtonShown = false;
                            }
                        }
                    }
                } catch (Exception ignored) {}
                return;
            case 3:
                popup.dismiss();
                // Only savable URLs are saved; pendingSaveUrl is set before savePage runs.
                if (activity.isSavable(url)) {
                    try {
                        activity.pendingSaveUrl = url;
                        activity.savePage(true);
                    } catch (Exception ignored) {}
                }
                return;
            case 4:
                popup.dismiss();
                activity.shareText(url);
                return;
            case 5:
                try {
                    popup.dismiss();
                    String baseUrl = "";
                    try {
                        // Only the host is normalized and checked; a parse failure or missing host
                        // leaves it empty, and then nothing is added. The full url is still what
                        // gets bookmarked.
                        baseUrl = MainActivity.normalizeUrl(Uri.parse(url).getHost());
                    } catch (Exception ignored) {}

                    if (!baseUrl.isEmpty()) {
                        String title = activity.pageTitle;
                        try {
                            // The current tab's WebView title replaces pageTitle when one is
                            // available.
                            View tabView = (View)activity.tabViews.get(activity.currentTab);
                            if (tabView != null) {
                                WebView WebView = (CCWebView) tabView.findViewById(R.id.webViewI);
                                if (WebView != null) {
                                    String webTitle = WebView.getTitle();
                                    if (webTitle != null) title = webTitle;
                                }
                            }
                        } catch (Exception ignored) {}
                        activity.addBookmark(title, url, true);
                    }
                } catch (Exception ignored) {}
                return;
            case 6:
                try {
                    popup.dismiss();
                    // speedDialUrls is a newline-separated string, so checking url + "\n" keeps
                    // the same URL from being added twice.
                    if (!activity.speedDialUrls.contains(url + "\n")) {
                        String title = activity.pageTitle;
                        try {
                            View tabView = (View)activity.tabViews.get(activity.currentTab);
                            if (tabView != null) {
                                WebView WebView = (CCWebView) tabView.findViewById(R.id.webViewI);
                                if (WebView != null) {
                                    String webTitle = WebView.getTitle();
                                    if (webTitle != null) title = webTitle;
                                }
                            }
                        } catch (Exception ignored) {}
                        // An empty title or an "about:blank" title is replaced by the normalized
                        // URL.
                        if (!title.isEmpty() && !title.contains("about:blank")) {
                            activity.addBookmark(title, url, true);
                        } else {
                            activity.addBookmark(MainActivity.normalizeUrl(url), url, true);
                        }
                    }
                } catch (Exception ignored) {}
                return;
            case 7:
                try {
                    popup.dismiss();
                    // Same flow as action 6, but it checks bookmarkUrls and passes false as the
                    // last argument.
                    if (!activity.bookmarkUrls.contains(url + "\n")) {
                        String title = activity.pageTitle;
                        try {
                            View tabView = (View)activity.tabViews.get(activity.currentTab);
                            if (tabView != null) {
                                WebView WebView = (CCWebView) tabView.findViewById(R.id.webViewI);
                                if (WebView != null) {
                                    String webTitle = WebView.getTitle();
                                    if (webTitle != null) title = webTitle;
                                }
                            }
                        } catch (Exception ignored) {}
                        if (!title.isEmpty() && !title.contains("about:blank")) {
                            activity.addBookmark(title, url, false);
                        } else {
                            activity.addBookmark(MainActivity.normalizeUrl(url), url, false);
                        }
                    }
                } catch (Exception ignored) {}
                return;
            case 8:
                try {
                    popup.dismiss();
                    // Removal runs only when bookmarks are not busy and the URL is present; -1
                    // passes no index, so removal goes by URL.
                    if (!activity.bookmarksBusy && activity.bookmarkUrls.contains(url + "\n")) {
                        activity.removeBookmark(-1, url);
                    }
                } catch (Exception ignored) {}
                return;
            case 9:
                popup.dismiss();
                activity.copyToClipboard(url);
                return;
            case 10:
                popup.dismiss();
                activity.openInBackground(url);
                return;
            case 11:
                popup.dismiss();
                activity.openLink(url);
                return;
            case 12:
                popup.dismiss();
                if (url.contains("#isIFBVid")) {
                    String cleanUrl = url.substring(0, url.indexOf("#isIFBVid"));
                    activity.downloadLink(cleanUrl);
                } else {
                    activity.downloadLink(url);
                }
                return;
            case 13:
                popup.dismiss();
                try {
                    // privateLaunch is set before openPrivately runs.
                    activity.privateLaunch = true;
                    activity.openPrivately(url);
                } catch (Exception ignored) {}
                return;
            case 14:
                popup.dismiss();
                try {
                    activity.openExternally(url);
                } catch (Exception ignored) {}
                return;
            case 15:
                popup.dismiss();
                try {
                    activity.openInBackground(url);
                } catch (Exception ignored) {}
                return;
            case 16:
                popup.dismiss();
                activity.downloadLink(url);
                return;
            default:
            popup.dismiss();
            activity.openInBackground(url);
        }
    }
}
