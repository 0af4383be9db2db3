/*
 * Click handler for one page of the web pager that starts a media lookup for that page, then shows
 * its result panel. Nothing happens unless checkStoragePermission(0) returns true. It works out
 * whether the clicked page is the last one and resets the shared progress bar. Only for the last
 * page does it inspect the typed URL and the page's stored link. From these it chooses a layout
 * task for TikTok-style links, a video fetch or scan, or clearing the link. Last page or not, a
 * gone panel is then shown with an up arrow.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public final class UrlItemClickListener implements View.OnClickListener {
    public final WebPagerAdapter owner;
    public final int position;
    public final CCWebView webView;
    public final EditText urlInput;
    public final RelativeLayout resultLayout;
    public final ImageButton clearButton;
    public final RelativeLayout panel;
    public final ImageView arrowIcon;

    public UrlItemClickListener(WebPagerAdapter owner, int position, CCWebView webView,
                         EditText urlInput, RelativeLayout resultLayout, ImageButton clearButton,
                         RelativeLayout panel, ImageView arrowIcon) {
        this.owner = owner;
        this.position = position;
        this.webView = webView;
        this.urlInput = urlInput;
        this.resultLayout = resultLayout;
        this.clearButton = clearButton;
        this.panel = panel;
        this.arrowIcon = arrowIcon;
    }

    @Override
    public void onClick(View v) {
        WebPagerAdapter adapter = owner;
        CCWebView view = webView;
        EditText input = urlInput;
        ImageButton clear = clearButton;
        RelativeLayout panelView = panel;
        ImageView arrow = arrowIcon;

        int index = position;
        Pages pages = adapter.pages;
        boolean canDownload = pages.checkStoragePermission(0);

        if (canDownload) {
            // This starts true when firstTabIndex is 1. In multi-tab mode it can only be raised to
            // true. For example, with pageCount 3, position 2 gives true, while position 1 keeps
            // the firstTabIndex result. In single-tab mode it is replaced only when the web view
            // has a tag.
            boolean isLastPage = pages.firstTabIndex == 1;
            if (!pages.singleTabMode && index + 1 == pages.pageCount) {
                isLastPage = true;
            } else if (pages.singleTabMode) {
                // In single tab mode the web view's tag holds the real page index
                try {
                    if (view.getTag() != null) {
                        // A tag that is not an Integer throws and is caught, leaving index and
                        // isLastPage as they were.
                        index = ((Integer) view.getTag()).intValue();
                        isLastPage = index == pages.pageCount - 1;
                    }
                } catch (Exception e) {
                }
            }

            try {
                // progressBarRef is a weak reference, so a cleared bar is skipped; any other
                // failure is swallowed.
                ProgressBar bar = (ProgressBar) pages.progressBarRef.get();
                if (bar != null) {
                    bar.setProgress(0);
                }
            } catch (Exception e) {
            }

            if (isLastPage) {
                try {
                    String inputUrl = input.getText().toString();
                    String currentLoadedUrl = "";
                    try {
                        // An index outside pageLinks leaves the value as "". A stored null also
                        // flows through, which is why the flags below check for null.
                        currentLoadedUrl = (String) pages.pageLinks.get(index);
                    } catch (Exception e) {
                    }

                    // A stored link with "#%PriTik" turns off the @user/video and #/@ checks, but
                    // the /share/video/ check applies either way.
                    boolean isTikTokInApp = currentLoadedUrl != null && currentLoadedUrl.contains("#%PriTik");
                    boolean isTikTokUrl =
                        (!isTikTokInApp && inputUrl.startsWith("https://www.tiktok.com/@") && inputUrl.contains("/video/")) ||
                        (inputUrl.startsWith("https://www.tiktok.com") && inputUrl.contains("/share/video/"));
                    boolean isTikTokShort = !isTikTokInApp && inputUrl.startsWith("https://www.tiktok.com") &&
                        inputUrl.contains("#/@");
                    // These three flags look only at the stored link, so they can start a layout
                    // task even when the typed text is not a TikTok URL.
                    boolean isTikTokPage = currentLoadedUrl != null && currentLoadedUrl.contains("tiktok") &&
                        currentLoadedUrl.contains(pages.videoMp4Key);
                    boolean hasProfileLink = currentLoadedUrl != null && currentLoadedUrl.contains("\n") &&
                        currentLoadedUrl.contains("/@");
                    boolean hasVideo = currentLoadedUrl != null && currentLoadedUrl.contains(pages.videoMarker);

                    // While mediaFetchBusy is set neither branch runs, so a click during a fetch
                    // only resets the bar and shows the panel.
                    boolean busy = pages.mediaFetchBusy;
                    if (!busy && (isTikTokUrl || isTikTokShort || isTikTokPage || hasProfileLink || hasVideo)) {
                        RelativeLayout layout = resultLayout;
                        if (isTikTokShort) {
                            try {
                                // Turn a "#/@user" fragment into a regular profile URL
                                int hashIdx = inputUrl.indexOf("#/@") + 2;
                                if (hashIdx <= inputUrl.length()) {
                                    Pages.startLayoutTask(index, layout, pages,
                                        "https://www.tiktok.com/" + inputUrl.substring(hashIdx), currentLoadedUrl);
                                }
                            } catch (Exception e) {
                                // If building the profile URL throws, the typed URL is passed
                                // unchanged.
                                Pages.startLayoutTask(index, layout, pages, inputUrl, currentLoadedUrl);
                            }
                        } else {
                            Pages.startLayoutTask(index, layout, pages, inputUrl, currentLoadedUrl);
                        }
                    } else if (!busy) {
                        // pageTitles is read at the same index as pageLinks and supplies the
                        // second argument for the fetch and scan calls below.
                        ArrayList tabUrls = pages.pageTitles;
                        // A null stored link throws here and the outer catch ends the lookup. The
                        // checks run in order, so a link with both "ifpp" and "#bblob" takes this
                        // branch even if it also mentions instagram.
                        if (currentLoadedUrl.contains("ifpp") && currentLoadedUrl.contains("#bblob")) {
                            pages.startVideoFetch(currentLoadedUrl, (String) tabUrls.get(index), true);
                        } else if (currentLoadedUrl.contains(pages.directVideoMarker)) {
                            pages.startVideoFetch(currentLoadedUrl, "", false);
                        } else if (currentLoadedUrl.contains("ifpp") && currentLoadedUrl.contains("instagram")) {
                            String instagramUrl = pages.instagramPageUrl;
                            // The saved instagramPageUrl is preferred when it mentions instagram;
                            // otherwise this page's pageTitles entry is used.
                            if (instagramUrl != null && instagramUrl.contains("instagram")) {
                                pages.startVideoFetch(currentLoadedUrl, pages.instagramPageUrl, true);
                            } else {
                                pages.startVideoFetch(currentLoadedUrl, (String) tabUrls.get(index), true);
                            }
                        } else if (pages.isMediaUrl("", (String) tabUrls.get(index), true)) {
                            pages.scanVideoUrl((String) tabUrls.get(index));
                        } else {
                            // When nothing matches, the clear button is hidden and this page's
                            // stored link is emptied, so the next click starts from an empty link.
                            clear.setVisibility(View.GONE);
                            pages.pageLinks.set(index, "");
                        }
                    }
                } catch (Exception e) {
                }
            }

            try {
                int vis = panelView.getVisibility();
                // Only a gone panel is reopened; a visible or invisible one keeps its current
                // state and arrow icon.
                if (vis == View.GONE) {
                    arrow.setImageResource(R.drawable.ic_up_hide);
                    panelView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }
}
