/*
 * Reacts to ViewPager page selection in one of two ways, chosen by mode. Mode 0 treats the host as
 * LinkList and, when the tab menu is enabled, shows the speed dial, bookmark or history tab for
 * pages 0 to 2. Any other mode treats the host as Pages. It syncs per-page state, hides the
 * overlay, resumes the page's CCWebView, and loads pages whose pageIcons flag is false. When
 * offline it loads a saved ".mht" archive instead if one exists. loadPage applies the user agent,
 * sends extra headers for URLs containing "tiktok", or hands an existing archive file to a
 * background MultiTaskRunnable.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import app.base.BaseActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class PageSelectListener implements ViewPager.OnPageChangeListener {
    public final BaseActivity host;
    public final int mode;
    public PageSelectListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.host = activity;
    }

    @Override
    public void onPageSelected(int position) {
        switch (mode) {
            default:
                // Only pageUrls is bounds-checked; browseHistory, pageViews, pageIcons and
                // desktopFlags are indexed with the same position, and any failure is swallowed.
                if (position >= 0 && position < ((Pages)host).pageUrls.size()) {
                    try {
                        ((Pages)host).pageCount = position + 1;
                        ((Pages)host).inputFocused = false;
                        ((Pages)host).cancelled2 = false;
                        String targetUrl = ((Pages)host).pageUrls.get(position);
                        ((Pages)host).editLocked = false;
                        ((Pages)host).currentBuilder = ((Pages)host).browseHistory.get(position);
                        if (((Pages)host).overlayLayoutRef != null) {
                            RelativeLayout overlay = ((Pages)host).overlayLayoutRef.get();
                            if (overlay != null) {
                                ((Pages)host).overlayVisible = false;
                                overlay.setVisibility(View.GONE);
                            }
                        }
                        ((Pages)host).desktopMode = false;
                        try {
                            ((Pages)host).desktopMode = ((Pages)host).desktopFlags.get(position);
                        } catch (Exception ignored) {}
                        View pageView = ((Pages)host).pageViews.get(position);
                        if (pageView != null) {
                            CCWebView webView = (CCWebView) pageView.findViewById(R.id.webView);
                            if (webView != null) {
                                ((Pages)host).allowNavigation = true;
                                try {
                                    webView.onResume();
                                    webView.requestFocus();
                                } catch (Exception ignored) {}
                                boolean networkAvailable = ((Pages)host).isNetworkAvailable();
                                // The pageIcons entry for a page works as a loaded flag: pages
                                // already marked true are not reloaded.
                                if (!networkAvailable && !(Boolean) ((Pages)host).pageIcons.get(position)) {
                                    // The archive name is backupDir, then the page index, then the
                                    // sanitized normalized URL, then ".mht".
                                    String archivePath = ((Pages)host).backupDir + position + MainActivity.sanitizeFileName(MainActivity.normalizeUrl(targetUrl), true, 121) + ".mht";
                                    File f = new File(archivePath);
                                    if (f.exists()) {
                                        ((Pages)host).pageIcons.set(position, true);
                                        // For page 3 the marker is "#3*", and it is recorded
                                        // before the archive is loaded.
                                        String marker = "#" + position + "*";
                                        ((Pages)host).trackLoadedPage(marker, true);
                                        webView.loadUrl("file://" + archivePath);
                                    } else {
                                        ((Pages)host).showToast(((Pages)host).getString(R.string.nocnect));
                                        // If no archive exists while offline, a toast is shown and
                                        // a normal load is still attempted.
                                        loadPage(position, webView, targetUrl);
                                    }
                                } else if (!(Boolean) ((Pages)host).pageIcons.get(position)) {
                                    loadPage(position, webView, targetUrl);
                                }
                            }
                        }
                    } catch (Exception ignored) {}
                }
                return;

            case 0:
                if (((LinkList)host).tabMenuEnabled) {
                    try {
                        if (position == 0) {
                            ((LinkList)host).showSpeedDialTab();
                        } else {
                            if (position == 1) {
                                ((LinkList)host).showBookmarkTab();
                            } else if (position == 2) {
                                ((LinkList)host).showHistoryTab();
                            }
                        }
                    } catch (Exception ignored) {}
                }
                return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Loads targetUrl into webView for the given page, with default cache behavior.
     */
    public void loadPage(int position, CCWebView webView, String targetUrl) {
        try {
            WebSettings settings = webView.getSettings();
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // In desktop mode the page's user agent is left unchanged.
            if (!((Pages)host).desktopMode) {
                try {
                    ((Pages)host).applyUserAgent(settings, targetUrl);
                } catch (Exception ignored) {}
            }
            // Any URL containing "tiktok" is loaded directly with a Referer header and, when
            // getCookies returns a non-empty value, a Cookie header; the archive check is skipped.
            if (targetUrl.contains("tiktok")) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Referer", "https://www.tiktok.com/");
                String cookie = MainActivity.getCookies(targetUrl);
                if (!cookie.isEmpty()) {
                    headers.put("Cookie", cookie);
                }
                webView.loadUrl(targetUrl, headers);
            } else {
                // Built from the same parts as the offline archive path, but without the ".mht"
                // extension.
                String archivePath = ((Pages)host).backupDir + position + MainActivity.sanitizeFileName(MainActivity.normalizeUrl(targetUrl), true, 121);
                File f = new File(archivePath);
                if (f.exists()) {
                    WeakReference<BaseActivity> hostRef = new WeakReference<>(((Pages)host));
                    // The one-slot array is filled after construction, so the runnable receives a
                    // reference to itself.
                    Runnable[] boxed = new Runnable[1];
                    boxed[0] = new MultiTaskRunnable(this,hostRef,archivePath,boxed,webView,targetUrl,9);
                    // The runnable runs on a new thread; when no file exists the URL is loaded
                    // directly instead.
                    new Thread(boxed[0]).start();
                } else {
                    webView.loadUrl(targetUrl);
                }
            }
        } catch (Exception ignored) {}
    }
}
