/*
 * One click handler serves five screens. Each of the four constructors packs its arguments into
 * the shared Object and View fields, and onClick casts them back according to mode. Mode 0
 * confirms the desktop-mode warning, and mode 1 confirms a download file name and reopens the save
 * dialog. Mode 2 closes the find bar of the last tab, and mode 3 resets the address bar and blanks
 * the page. Any other mode applies a history entry's desktop flag and rewrites its URL. Modes 0
 * and 4 both end in Pages.toggleDesktopMode and share the "dontshowdesktopwarn" setting.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PagesClickListener implements View.OnClickListener {

    /**
     * Each field's meaning depends on the constructor. The types stored must match the casts in
     * the branch that mode selects, or onClick throws ClassCastException.
     */
    public final Object mContext;
    public final int mode;
    public final Object data;
    public final View sourceView;
    public final Object container;
    public final View targetView;
    public final Object extra;
    public final int index;

    /**
     * Mode 0: the checkbox, popup, url, web view, settings and position of the desktop-mode
     * warning.
     */
    public PagesClickListener(Pages m, CheckBox checkBox, PopupWindow popupDesktopModeWarning, String url, CCWebView webView, WebSettings webSettings, int position) {
        mode = 0;
        mContext = m;
        sourceView = checkBox;
        container = popupDesktopModeWarning;
        data = url;
        targetView = webView;
        extra = webSettings;
        index = position;

    }

    /**
     * Mode 1: the file-name input, a view for its window token, the dialog, the web view and url
     * being saved.
     */
    public PagesClickListener(Pages m, EditText inputSaveDownloading, View v, AlertDialog rv, WebView v1, String url,
                       int position) {
        this.mode = 1;
        mContext = m;
        sourceView = inputSaveDownloading;
        container = v;
        extra = rv;
        targetView = v1;
        data = url;
        index = position;
    }

    /**
     * The mode is taken from i. The casts in onClick expect these arguments only in branches 2 and
     * 3, so i must be 2 or 3.
     */
    public PagesClickListener(WebPagerAdapter m, int position, CCWebView webView, RelativeLayout rls, View
            tSearchPage, View imgv
            , View tSearchLayout, int i) {
        mode = i;
        mContext = m;
        index = position;
        sourceView = webView;
        container = rls;
        data = tSearchPage;
        targetView = imgv;
        extra = tSearchLayout;

    }

    /**
     * Mode 4, handled by the default branch: a history popup entry with its url, position and the
     * address field to update.
     */
    public PagesClickListener(SearchClickListener3 m, PopupWindow popupHistory, int position, String url, EditText urlInput, CCWebView webView,
                       WebSettings webSettings) {
        mode = 4;
        mContext = m;
        container = popupHistory;
        index = position;
        data = url;
        sourceView = urlInput;
        targetView = webView;
        extra = webSettings;
    }

    @Override
    public final void onClick(android.view.View v1) {

        switch (mode) {
            case 0:

                Pages m = (Pages)(mContext);
                CheckBox checkBox = (CheckBox)(sourceView);
                PopupWindow popupDesktopModeWarning = (PopupWindow)(container);
                String url = (String)(data);
                WebView webView = (WebView)(targetView);
                WebSettings webSettings = (WebSettings)(extra);
                int position = index;
                // A checked box stores "dontshowdesktopwarn" in Settings; the default branch reads
                // that key to skip the warning later.
                if (checkBox.isChecked()) {
                    SharedPreferences.Editor options = m.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
                    options.putBoolean("dontshowdesktopwarn", true);
                    options.commit();
                }
                // The popup is dismissed before the mode switch, so it closes even if
                // toggleDesktopMode fails.
                popupDesktopModeWarning.dismiss();
                m.toggleDesktopMode(url, webView, webSettings, position);

                break;
            case 1:

                m = (Pages)(mContext);
                EditText inputSaveDownloading = (EditText)(sourceView);
                View v = (View)(container);
                AlertDialog rv = (AlertDialog)(extra);
                webView = (WebView)(targetView);
                url = (String)(data);
                position = index;
                try {
                    String fileName = inputSaveDownloading.getText().toString().trim();
                    // A name that is empty after trimming clears the field and refocuses it, and
                    // the dialog stays open.
                    if (fileName.isEmpty()) {
                        inputSaveDownloading.setText("");
                        inputSaveDownloading.requestFocus();
                    }
                    else {

                        try {
                            InputMethodManager imm = (InputMethodManager) (m.getSystemService(Context
                                    .INPUT_METHOD_SERVICE));

                            // The keyboard is hidden with the window token of v; a failure here
                            // does not stop the save.
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        } catch (Exception ignored) {
                        }

                        rv.dismiss();

                        String ext = "";
                        // The split is at the last dot. "my.song.mp3" gives extension ".mp3" and
                        // base "my.song", "notes" keeps an empty extension, and ".hidden" leaves
                        // an empty base.
                        if (fileName.contains(".")) {
                            int l = fileName.lastIndexOf(".");
                            ext = fileName.substring(l);
                            fileName = fileName.substring(0, l);
                        }

                        // Only the base goes through sanitizeFileName with true and 75; the
                        // extension is appended unchanged.
                        fileName = MainActivity.sanitizeFileName(fileName, true, 75);
                        m.fileName = fileName + ext;


                        // The save dialog is reopened with the cleaned name that was just stored
                        // in m.fileName.
                        m.showSaveDialog(webView, url, m.fileName, position, true);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 2:
                WebPagerAdapter m1 = (WebPagerAdapter)(mContext);
                int position1 = index;
                CCWebView cWebView = (CCWebView)(sourceView);
                RelativeLayout rls = (RelativeLayout)(container);
                LinearLayout tSearchPage = (LinearLayout)(data);
                ImageView imgv = (ImageView)(targetView);
                RelativeLayout tSearchLayout = (RelativeLayout)(extra);

                WebPagerAdapter holder = m1;
                Pages pages = holder.pages;

                boolean isLastTab;
                // Same last-tab test as in BackKeyListener. Example: with pageCount 3, position 2
                // outside single-tab mode counts as last, and in single-tab mode a tag of 2 does
                // too.
                if (pages.firstTabIndex == 1) {
                    isLastTab = true;
                }
                else {
                    isLastTab = false;
                }
                if (pages.singleTabMode || (position1 + 1) != pages.pageCount) {
                    try {
                        // The page ID is the tag in cWebView
                        if (pages.singleTabMode && ((cWebView).getTag() != null)) {

                            int webViewCount = ((Integer) (cWebView).getTag());
                            position1 = webViewCount;

                            if (position1 == pages.pageCount - 1) {
                                isLastTab = true;
                            }
                            else {
                                isLastTab = false;
                            }
                        }
                    } catch (Exception err4493) {
                    }
                }
                else {
                    isLastTab = true;
                }

                if (isLastTab) {

                    // The keyboard is hidden before the find bar closes, whichever web view is
                    // used below.
                    pages.hideKeyboard();
                    int tabState = 0;
                    try {
                        // A missing entry or failed cast leaves tabState 0, which closes the find
                        // bar on this tab's own web view.
                        tabState = ((Integer) (pages.loadedFlags.get(position1)));
                    } catch (Exception err4493) {
                    }
                    if (tabState == 0) {
                        pages.closeFindBar(cWebView, rls, tSearchPage, imgv);
                    }
                    else {
                        try {
                            // A non-zero state closes the find bar on the top child of
                            // tSearchLayout instead. An empty layout gives index -1, and
                            // getChildAt returns null there.
                            int count = (tSearchLayout.getChildCount() - 1);
                            if (tSearchLayout.getChildAt(count) instanceof WebView) {
                                WebView last = (WebView) (tSearchLayout.getChildAt(count));
                                if (last != null) {
                                    pages.closeFindBar(last, rls, tSearchPage, imgv);
                                }
                            }
                        } catch (Exception err5939) {
                        }
                    }
                }
                break;
            case 3:
                m1 = (WebPagerAdapter) mContext;
                position = index;
                cWebView = (CCWebView) sourceView;
                rls = (RelativeLayout) container;
                ImageButton clearUrl = (ImageButton) data;
                TextView pageTitleViewc = (TextView) targetView;
                EditText websiteUrl = (EditText) extra;

                holder = m1;
                pages = holder.pages;

                if (pages.firstTabIndex == 1) {
                    isLastTab = true;

                }
                else {
                    isLastTab = false;
                }

                // Same last-tab resolution as mode 2; only the last tab has its address bar reset.
                if (pages.singleTabMode || (position + 1) != pages.pageCount) {
                    try {
                        // The page ID is the tag in cWebView
                        if (pages.singleTabMode && (cWebView.getTag() != null)) {
                            int webViewCount = ((Integer) cWebView.getTag());
                            position = webViewCount;
                            if (position == pages.pageCount - 1) {

                                isLastTab = true;
                            }
                            else {
                                isLastTab = false;
                            }
                        }
                    } catch (Exception err17599) {
                    }
                }
                else {
                    isLastTab = true;
                }

                if (isLastTab) {

                    try {
                        // Each view change has its own catch, so one failure does not stop the
                        // others.
                        rls.setVisibility(View.VISIBLE);
                    } catch (Exception err19363) {
                    }
                    try {
                        // Show clear url button
                        clearUrl.setVisibility(View.VISIBLE);
                    } catch (Exception err19363) {
                    }
                    // Title view visibility to GONE
                    try {

                        pageTitleViewc.setText("");
                        pageTitleViewc.setVisibility(View.GONE);

                    } catch (Exception err19363) {
                    }

                    boolean tiktok;
                    try {

                        tiktok = websiteUrl.getText().toString().contains("tiktok.com");
                        // TikTok
                        if (tiktok) {
                            // The counter advances only when the address text contains
                            // "tiktok.com". It wraps to 1 when it goes negative or past
                            // maxRetries; for example, with maxRetries 3, 3 becomes 4 and then
                            // resets to 1.
                            pages.attemptCount++;
                            if (pages.attemptCount < 0 || pages.attemptCount > pages.maxRetries) {
                                pages.attemptCount = 1;
                            }
                        }
                    } catch (Exception err19363) {
                    }
                    try {

                        // Clear url string
                        pages.pageUrl = "";

                        pages.hasAudio = false;
                        // Set progress bar to 0
                        try {
                            // A missing or collected progress bar throws, and the inner catch
                            // keeps the rest of the reset going.
                            pages.progressBarRef.get().setProgress((0));
                        } catch (Exception err3) {

                        }

                        // Set page title to empty
                        pages.pendingPageTitle = "";
                        pages.pageTitle2 = "";

                        // Clear view
                        if (pages.webViewRef != null) {
                            // The page is cleared through Pages.webViewRef, not through the
                            // cWebView passed to this listener.
                            Pages.ExWebView exWebView = (Pages.ExWebView) pages.webViewRef.get();
                            if (exWebView != null) {
                                // Loading stops first, then clearCache(true) also removes cached
                                // disk files, and about:blank replaces the content.
                                exWebView.stopLoading();
                                exWebView.clearCache(true);
                                exWebView.loadUrl("about:blank");
                            }
                        }

                    } catch (Exception err19363) {
                    }
                }
                break;
            default:
                SearchClickListener3 host = (SearchClickListener3)(mContext);
                PopupWindow popupHistory = (PopupWindow)(container);
                url = (String)(data);

                TextView urlInput = (EditText)(sourceView);
                CCWebView historyWebView = (CCWebView)(targetView);
                webSettings = (WebSettings)(extra);

                WebPagerAdapter mPageHolder = host.pageHolder;
                boolean desktop;
                // The history popup is dismissed before any lookup, so it closes even if the rest
                // fails.
                popupHistory.dismiss();
                desktop = false;

                try {
                    // Desktop flag stored for this entry
                    desktop = mPageHolder.pages.desktopFlags.get(index);
                } catch (Exception err21586) {
                }

                try {
                    pages = mPageHolder.pages;
                    pages.selectedUrl = url;
                    if (!desktop) {

                        if (pages.selectedUrl.startsWith("https://m.")) {
                            pages.selectedUrl = pages.selectedUrl.replace("https://m.", "https://www.");
                            urlInput.setText(pages.selectedUrl);
                            // Hide the cursor
                            urlInput.setCursorVisible(false);
                        }

                        SharedPreferences sharedPreferences = pages.getSharedPreferences("Settings",
                                Context.MODE_PRIVATE);
                        // Once the warning has been dismissed with its checkbox ticked, desktop
                        // mode toggles directly; otherwise the warning popup is shown and the mode
                        // 0 path completes the toggle.
                        if (sharedPreferences.getBoolean("dontshowdesktopwarn", false)) {

                            pages.toggleDesktopMode(pages.selectedUrl, historyWebView, webSettings, index);
                        }
                        else {

                            Pages.showUpdateWarning(pages, pages.selectedUrl, historyWebView, webSettings, index);
                        }
                    }
                    else {

                        // Http
                        if (pages.selectedUrl.startsWith("http")) {

                            // Youtube mobile
                            if (pages.selectedUrl.contains("https://www.youtube")) {
                                pages.selectedUrl = pages.selectedUrl.replace("https://www.youtube", "https://m.youtube");
                            }

                            // Youtube
                            if (pages.selectedUrl.contains("?app=desktop")) {
                                pages.selectedUrl = pages.selectedUrl.replace("?app=desktop", "");
                            }

                            urlInput.setText(pages.selectedUrl);

                            // Hide the cursor
                            urlInput.setCursorVisible(false);

                            // The rewritten URL is shown in the address field before toggling,
                            // with the cursor hidden.
                            pages.toggleDesktopMode(pages.selectedUrl, historyWebView, webSettings, index);
                        }
                    }
                } catch (Exception err30709) {
                }
                break;
        }
    }

}
