/*
 * Handles a click on one page's desktop-site menu entry. It dismisses the open menu popup,
 * rewrites Pages.currentPageUrl for the target mode, shows that URL in urlInput and asks Pages to
 * switch the WebView's settings. The page position comes from the MenuPagerAdapter holder and
 * selects that page's entry in desktopFlags. holder.position must therefore match the page that
 * webView and settings belong to. Mode 0 and every other mode run the same steps.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;

public final class DesktopSiteClickListener implements View.OnClickListener {
    public final CCWebView webView;
    public final int mode;
    public final WebSettings settings;
    public final EditText urlInput;
    public final MenuPagerAdapter holder;

    /**
     * The WebView and its settings are passed unchanged to toggleDesktopMode or showUpdateWarning.
     */
    public DesktopSiteClickListener(final MenuPagerAdapter holder1, final EditText urlInput1, final CCWebView web, final WebSettings settings1, final int mode1) {
        this.mode = mode1;
        this.holder = holder1;
        this.urlInput = urlInput1;
        this.webView = web;
        this.settings = settings1;
    }


    @Override
    public void onClick(final View v) {
        switch (mode) {
            case 0: {
                int pos = holder.position;
                Pages pages = holder.holder.adapter.pages;

                // popupRef4 is a weak reference; the popup is dismissed only if it still exists
                // and is showing.
                if (pages.popupRef4 != null && pages.popupRef4.get() != null && ((android.widget.PopupWindow) pages.popupRef4.get()).isShowing()) {
                    ((android.widget.PopupWindow) pages.popupRef4.get()).dismiss();
                }

                // With no current URL, nothing is rewritten or toggled.
                if (pages.currentPageUrl != null) {
                    boolean useDesktop = false;

                    try {
                        // A missing or unreadable flag for this position counts as mobile mode, so
                        // the click switches to desktop.
                        useDesktop = pages.desktopFlags.get(pos);
                    } catch (Exception ex) {
                    }

                    try {
                        if (!useDesktop) {
                            if (pages.currentPageUrl.startsWith("https://m.")) {
                                pages.currentPageUrl = pages.currentPageUrl.replace("https://m.", "https://www.");
                                urlInput.setText(pages.currentPageUrl);
                                urlInput.setCursorVisible(false);

                            }
                            // The "dontshowdesktopwarn" flag in the "Settings" preferences decides
                            // whether the switch happens at once. Otherwise it goes through
                            // showUpdateWarning, which gets the same URL, WebView, settings and
                            // position.
                            boolean isDontShow = pages.getSharedPreferences("Settings", 0).getBoolean("dontshowdesktopwarn", false);
                            if (isDontShow) {
                                pages.toggleDesktopMode(pages.currentPageUrl, webView, settings, pos);
                            } else {
                                Pages.showUpdateWarning(pages, pages.currentPageUrl, webView, settings, pos);
                            }
                        } else {
                            // Switching back to mobile happens only for URLs starting with "htt";
                            // any other URL leaves the mode as it is.
                            if (pages.currentPageUrl.startsWith("htt")) {
                                if (pages.currentPageUrl.contains("https://www.youtube")) {
                                    pages.currentPageUrl = pages.currentPageUrl.replace("https://www.youtube", "https://m.youtube");
                                }
                                if (pages.currentPageUrl.contains("?app=desktop")) {
                                    pages.currentPageUrl = pages.currentPageUrl.replace("?app=desktop", "");
                                }
                                urlInput.setText(pages.currentPageUrl);
                                urlInput.setCursorVisible(false);
                                pages.toggleDesktopMode(pages.currentPageUrl, webView, settings, pos);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            };
            break;

            // Any mode other than 0 repeats mode 0's steps exactly; see the comments there.
            default: {

                int pos = holder.position;
                Pages pages = holder.holder.adapter.pages;

                if (pages.popupRef4 != null && pages.popupRef4.get() != null && ((android.widget.PopupWindow) pages.popupRef4.get()).isShowing()) {
                    ((android.widget.PopupWindow) pages.popupRef4.get()).dismiss();
                }

                if (pages.currentPageUrl != null) {
                    boolean useDesktop = false;

                    try {
                        useDesktop = pages.desktopFlags.get(pos);
                    } catch (Exception ex) {
                    }

                    try {
                        if (!useDesktop) {
                            if (pages.currentPageUrl.startsWith("https://m.")) {
                                pages.currentPageUrl = pages.currentPageUrl.replace("https://m.", "https://www.");
                                urlInput.setText(pages.currentPageUrl);
                                urlInput.setCursorVisible(false);

                            }
                            // Same preference check as in mode 0: the warning is skipped only when
                            // the flag is true.
                            boolean isDontShow = pages.getSharedPreferences("Settings", 0).getBoolean("dontshowdesktopwarn", false);
                            if (isDontShow) {
                                pages.toggleDesktopMode(pages.currentPageUrl, webView, settings, pos);
                            } else {
                                Pages.showUpdateWarning(pages, pages.currentPageUrl, webView, settings, pos);
                            }
                        } else {
                            if (pages.currentPageUrl.startsWith("htt")) {
                                if (pages.currentPageUrl.contains("https://www.youtube")) {
                                    pages.currentPageUrl = pages.currentPageUrl.replace("https://www.youtube", "https://m.youtube");
                                }
                                if (pages.currentPageUrl.contains("?app=desktop")) {
                                    pages.currentPageUrl = pages.currentPageUrl.replace("?app=desktop", "");
                                }
                                urlInput.setText(pages.currentPageUrl);
                                urlInput.setCursorVisible(false);
                                pages.toggleDesktopMode(pages.currentPageUrl, webView, settings, pos);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }

    }
}
