/*
 * Handles taps on popup-menu entries for the current browser page, choosing one of three actions
 * from the mode fixed at construction. Every branch first dismisses the menu popup held by the
 * shared Pages object. It then reloads the page through Google Translate (modes 0 and 1), builds a
 * text file name and opens the save dialog (modes 2 and 3), or runs a script that sends the page's
 * body text back through the JavaScript interface with a textAction code (any other mode). The
 * Pages object reached through holder.holder.adapter.pages carries the state that later steps
 * read: pageUrl, textAction, pendingUrl and the download fields.
 */
package com.wellarix.ifbrowser;

import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

    /**
     * Each instance is bound to one web view and one mode, so each menu entry needs its own
     * listener; onClick never changes these fields.
     */
    public final class MenuClickListener4 implements View.OnClickListener {
        /**
         * Selects the branch in onClick: 0 and 1 translate, 2 and 3 save as text, 4 and 5 send
         * body text with textAction 2, and any other value, including negatives, sends it with
         * textAction 3.
         */
        public final int mode;
        public final MenuPagerAdapter holder;
        public final CCWebView webView;

        /**
         * The int comes last in the signature but is stored as mode; the other arguments are
         * stored as given.
         */
        public MenuClickListener4(MenuPagerAdapter browserHolder, CCWebView ccWebView, int i) {
            this.mode = i;
            this.holder = browserHolder;
            this.webView = ccWebView;

        }

        @Override
        public final void onClick(View view) {
            switch (this.mode) {
                case 0:
                    // Either the popup reference or its target may be null, and then nothing is
                    // dismissed; an open popup is closed before the page action runs.
                    Pages pager = holder.holder.adapter.pages;
                    if (pager.popupRef4 != null && pager.popupRef4.get() != null && ((PopupWindow) pager.popupRef4.get()).isShowing()) {
                        ((PopupWindow) pager.popupRef4.get()).dismiss();
                    }
                    try {
                        // Pages whose URL already contains "translate.goo" are skipped, so a
                        // translated page is not wrapped in another translate URL; a null pageUrl
                        // throws here, and the empty catch leaves the page unchanged.
                        if (!pager.pageUrl.contains("translate.goo")) {
                            this.webView.loadUrl("https://translate.google.com/translate?hl=&sl=auto&tl=en&u=" + Uri.encode(pager.pageUrl));
                        }
                    } catch (Exception e) {
                    }
                    return;
                case 1:
                    // Mode 1 repeats mode 0 step for step.
                    Pages pager2 = holder.holder.adapter.pages;
                    if (pager2.popupRef4 != null && pager2.popupRef4.get() != null && ((PopupWindow) pager2.popupRef4.get()).isShowing()) {
                        ((PopupWindow) pager2.popupRef4.get()).dismiss();
                    }
                    try {
                        if (!pager2.pageUrl.contains("translate.goo")) {
                            this.webView.loadUrl("https://translate.google.com/translate?hl=&sl=auto&tl=en&u=" + Uri.encode(pager2.pageUrl));
                        }
                    } catch (Exception e) {
                    }
                    return;
                case 2:
                    WebPagerAdapter webPagerAdapter = holder.holder.adapter;
                    Pages pager4 = webPagerAdapter.pages;
                    if (pager4.popupRef4 != null && pager4.popupRef4.get() != null && ((PopupWindow) pager4.popupRef4.get()).isShowing()) {
                        ((PopupWindow) pager4.popupRef4.get()).dismiss();
                    }
                    try {
                        // textAction is set to 1 and both download fields are cleared first, so no
                        // value from an earlier action survives if a later step fails.
                        pager4.textAction = 1;
                        pager4.downloadFileName = "";
                        pager4.downloadUrl = "";
                        try {
                            // The title lookup has its own catch, so a failure leaves
                            // downloadFileName as the empty string instead of aborting the save.
                            pager4.downloadFileName = this.webView.getTitle();
                        } catch (Exception e) {
                        }
                        try {
                            // The URL fallback runs only when the title is null, not when it is
                            // empty; a null title with a non-empty pageUrl takes getFileName's
                            // result, while an empty title skips this and relies on the empty
                            // check below.
                            if (pager4.downloadFileName == null && pager4.pageUrl != null && !pager4.pageUrl.isEmpty()) {
                                pager4.downloadFileName = pager4.getFileName(pager4.pageUrl);
                            }
                            if (pager4.downloadFileName != null) {
                                // Sanitizing is skipped for null so the call never receives null;
                                // its result may itself be null or empty, which the next check
                                // covers.
                                pager4.downloadFileName = MainActivity.sanitizeFileName(pager4.downloadFileName, true, 75);
                            }
                        } catch (Exception e) {
                        }
                        // This final default guarantees a non-empty base name, so the dialog is
                        // offered at least "Noname.txt".
                        if (pager4.downloadFileName == null || pager4.downloadFileName.isEmpty()) {
                            pager4.downloadFileName = "Noname";
                        }
                        // ".txt" is appended after sanitizing, so the extension is outside that
                        // cleanup; a title of News that sanitizing leaves unchanged suggests
                        // News.txt.
                        webPagerAdapter.pages.showSaveDialog(this.webView, "", pager4.downloadFileName + ".txt", 0, true);
                    } catch (Exception e) {
                    }
                    return;
                case 3:
                    WebPagerAdapter webPagerAdapter2 = holder.holder.adapter;
                    // Mode 3 repeats mode 2 exactly, including the ".txt" name.
                    Pages pager5 = webPagerAdapter2.pages;
                    if (pager5.popupRef4 != null && pager5.popupRef4.get() != null && ((PopupWindow) pager5.popupRef4.get()).isShowing()) {
                        ((PopupWindow) pager5.popupRef4.get()).dismiss();
                    }
                    try {
                        pager5.textAction = 1;
                        pager5.downloadFileName = "";
                        pager5.downloadUrl = "";
                        try {
                            pager5.downloadFileName = this.webView.getTitle();
                        } catch (Exception e) {
                        }
                        try {
                            if (pager5.downloadFileName == null && pager5.pageUrl != null && !pager5.pageUrl.isEmpty()) {
                                pager5.downloadFileName = pager5.getFileName(pager5.pageUrl);
                            }
                            if (pager5.downloadFileName != null) {
                                pager5.downloadFileName = MainActivity.sanitizeFileName(pager5.downloadFileName, true, 75);
                            }
                        } catch (Exception e) {
                        }
                        if (pager5.downloadFileName == null || pager5.downloadFileName.isEmpty()) {
                            pager5.downloadFileName = "Noname";
                        }
                        webPagerAdapter2.pages.showSaveDialog(this.webView, "", pager5.downloadFileName + ".txt", 0, true);
                    } catch (Exception e) {
                    }
                    return;
                case 4:
                    Pages pager7 = holder.holder.adapter.pages;
                    if (pager7.popupRef4 != null && pager7.popupRef4.get() != null && ((PopupWindow) pager7.popupRef4.get()).isShowing()) {
                        ((PopupWindow) pager7.popupRef4.get()).dismiss();
                    }
                    // pendingUrl and textAction must be set before the script runs, because
                    // processContent gets the body text later and reads them to choose what to do
                    // with it.
                    pager7.pendingUrl = pager7.pageUrl;
                    pager7.textAction = 2;
                    try {
                        // Only the rendered innerText of the first body element is sent, without
                        // tags. If the page has no body element, the script throws inside the page
                        // and processContent is never called. The null callback discards the
                        // script's return value.
                        this.webView.evaluateJavascript("javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);", null);
                    } catch (Exception e) {
                    }
                    return;
                case 5:
                    Pages pager8 = holder.holder.adapter.pages;
                    if (pager8.popupRef4 != null && pager8.popupRef4.get() != null && ((PopupWindow) pager8.popupRef4.get()).isShowing()) {
                        ((PopupWindow) pager8.popupRef4.get()).dismiss();
                    }
                    // Mode 5 is identical to mode 4.
                    pager8.pendingUrl = pager8.pageUrl;
                    pager8.textAction = 2;
                    try {
                        this.webView.evaluateJavascript("javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);", null);
                    } catch (Exception e) {
                    }
                    return;
                case 6:
                    Pages pager9 = holder.holder.adapter.pages;
                    if (pager9.popupRef4 != null && pager9.popupRef4.get() != null && ((PopupWindow) pager9.popupRef4.get()).isShowing()) {
                        ((PopupWindow) pager9.popupRef4.get()).dismiss();
                    }
                    // Same order as modes 4 and 5: the URL is recorded, the code is set, then the
                    // script runs.
                    pager9.pendingUrl = pager9.pageUrl;
                    // Mode 3 differs from cases 4 and 5 only in the textAction value read by the
                    // receiver of the page text.
                    pager9.textAction = 3;
                    try {
                        this.webView.evaluateJavascript("javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);", null);
                    } catch (Exception e) {
                    }
                    return;
                default:
                    // Any mode not listed, including negative values, takes the same path as mode
                    // 6.
                    Pages pager10 = holder.holder.adapter.pages;
                    if (pager10.popupRef4 != null && pager10.popupRef4.get() != null && ((PopupWindow) pager10.popupRef4.get()).isShowing()) {
                        ((PopupWindow) pager10.popupRef4.get()).dismiss();
                    }
                    pager10.pendingUrl = pager10.pageUrl;
                    pager10.textAction = 3;
                    try {
                        this.webView.evaluateJavascript("javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);", null);
                    } catch (Exception e) {
                    }
                    return;
            }
        }
    }
