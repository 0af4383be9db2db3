/*
 * Handles clicks from the main menu and toolbar buttons, with the action code chosen at
 * construction deciding what runs. Every branch first dismisses the menu popup in
 * MainActivity.menuPopupRef if it is still showing. It then reads or changes MainActivity state:
 * content mode before extracting page text, desktop mode, flags typed into the input field, tabs,
 * downloads, bookmarks, update checks, the toolbar, or exit. Most codes come in pairs that run
 * identical code, and code 20 shares its code with every unknown value.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.lang.ref.Reference;

public final class MainActivityClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick; values above 20 or below 0 fall to the default exit branch.
     */
    public final int action;
    public final ActivityHolder2 holder;
    public MainActivityClickListener(ActivityHolder2 adapter, int action) {
        this.action = action;
        this.holder = adapter;
    }
    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.holder.activity;
        switch (this.action) {
            // Codes 0 and 1 set content mode 2 and ask the current tab's page to hand its body
            // text to the INTERFACE JavaScript object.
            case 0:
                // The popup is held through a Reference that may be null or cleared, so both are
                // checked before isShowing is called.
                Reference<PopupWindow> weakReference = mainActivity.menuPopupRef;

                if (weakReference != null && weakReference.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                // The mode is stored before the script runs, because evaluateJavascript returns at
                // once and processContent is called from the page afterwards.
                mainActivity.contentMode = 2;

                try {
                    // The current tab's view comes from tabViews at index currentTab. A null page
                    // or a missing webViewI view ends the click quietly, and any exception from
                    // the lookup is ignored.
                    View currentPage = mainActivity.tabViews.get(mainActivity.currentTab);
                    if (currentPage == null) return;

                    CCWebView webView = currentPage.findViewById(R.id.webViewI);
                    if (webView == null) return;

                    // Inside evaluateJavascript the leading javascript: is parsed as a JavaScript
                    // statement label, so the rest still runs as a normal call.
                    String js = "javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);";
                    // A null callback discards the script's return value; the text reaches the app
                    // only through INTERFACE.processContent.
                    webView.evaluateJavascript(js, null);
                } catch (Exception e) {}
                return;

            case 1:
                Reference<PopupWindow> ref1 = mainActivity.menuPopupRef;

                if (ref1 != null && ref1.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                mainActivity.contentMode = 2;
                try {
                    View currentPage = mainActivity.tabViews.get(mainActivity.currentTab);
                    if (currentPage == null) return;

                    CCWebView webView = currentPage.findViewById(R.id.webViewI);
                    if (webView == null) return;

                    String js = "javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);";
                    webView.evaluateJavascript(js, null);
                } catch (Exception e) {}
                return;

            // Codes 2 and 3 repeat the text extraction of codes 0 and 1, but with content mode 3
            // instead of 2.
            case 2:
                Reference<PopupWindow> ref2 = mainActivity.menuPopupRef;

                if (ref2 != null && ref2.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                mainActivity.contentMode = 3;
                try {
                    View currentPage = mainActivity.tabViews.get(mainActivity.currentTab);
                    if (currentPage == null) return;

                    CCWebView webView = currentPage.findViewById(R.id.webViewI);
                    if (webView == null) return;

                    String js = "javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);";
                    webView.evaluateJavascript(js, null);
                } catch (Exception e) {}
                return;
            case 3:
                Reference<PopupWindow> ref3 = mainActivity.menuPopupRef;

                if (ref3 != null && ref3.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }

                mainActivity.contentMode = 3;
                try {
                    View currentPage = mainActivity.tabViews.get(mainActivity.currentTab);
                    if (currentPage == null) return;

                    CCWebView webView = currentPage.findViewById(R.id.webViewI);
                    if (webView == null) return;

                    String js = "javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);";
                    webView.evaluateJavascript(js, null);
                } catch (Exception e) {}
                return;

            // Codes 4 and 5 toggle desktop mode. Turning it off always toggles at once. Turning it
            // on shows a warning first, unless dontshowdesktopwarn is true in the private (mode 0)
            // Settings preferences.
            case 4:
                Reference<PopupWindow> ref4 = mainActivity.menuPopupRef;

                if (ref4 != null && ref4.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                if (!mainActivity.desktopMode) {

                    SharedPreferences s = mainActivity.getSharedPreferences("Settings", 0);
                    if (s.getBoolean("dontshowdesktopwarn", false)) {
                        mainActivity.toggleDesktopMode();
                    } else {
                        mainActivity.showDesktopWarning();
                    }
                } else {
                    mainActivity.toggleDesktopMode();
                }
                return;
            case 5:
                Reference<PopupWindow> ref5 = mainActivity.menuPopupRef;

                if (ref5 != null && ref5.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }

                if (!mainActivity.desktopMode) {
                    SharedPreferences s = mainActivity.getSharedPreferences("Settings", 0);
                    if (s.getBoolean("dontshowdesktopwarn", false)) {
                        mainActivity.toggleDesktopMode();
                    } else {
                        mainActivity.showDesktopWarning();
                    }
                } else {
                    mainActivity.toggleDesktopMode();
                }
                return;
            // Codes 6 and 7 show the tab list.
            case 6:
                Reference<PopupWindow> ref6 = mainActivity.menuPopupRef;

                if (ref6 != null && ref6.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                mainActivity.showTabs(true);
                return;
            case 7:
                Reference<PopupWindow> ref7 = mainActivity.menuPopupRef;

                if (ref7 != null && ref7.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                mainActivity.showTabs(true);
                return;
            // Code 8, like code 15, closes any open menu and opens it again anchored to the
            // clicked view.
            case 8:
                Reference<PopupWindow> ref8 = mainActivity.menuPopupRef;

                if (ref8 != null && ref8.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                MainActivity.showMenuPopup(mainActivity, view);
                return;
            // Code 9 applies settings markers typed into the input field, then always opens
            // settings, even if applying them threw.
            case 9:
                Reference<PopupWindow> ref9 = mainActivity.menuPopupRef;

                if (ref9 != null && ref9.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                try {
                    // If both ad markers are present, NOAD wins because it is tested first. Either
                    // way, both ad flags and both stored keys in the ads preferences get the same
                    // value.
                    if (mainActivity.getInputText().contains("!!!!!NOAD!!!!!") || mainActivity.getInputText().contains("!!!!!SHOWAD!!!!!")) {
                        SharedPreferences settings = mainActivity.getSharedPreferences("ads", 0);
                        SharedPreferences.Editor editor = settings.edit();

                        if (mainActivity.getInputText().contains("!!!!!NOAD!!!!!")) {
                            mainActivity.allowAds = false;
                            mainActivity.allowIndAds = false;
                            editor.putBoolean("ALLOWAD", false);
                            editor.putBoolean("ALLOWIND", false);
                        } else {
                            mainActivity.allowAds = true;
                            mainActivity.allowIndAds = true;
                            editor.putBoolean("ALLOWIND", true);
                            editor.putBoolean("ALLOWAD", true);
                        }
                        // commit writes synchronously, so the stored ad flags are saved before
                        // settings open.
                        editor.commit();
                    }

                    // The snap marker is checked separately, so it can be combined with an ad
                    // marker. It stores 2 under AloSnaP in Tiksett and mirrors that value into
                    // allowSnap.
                    if (mainActivity.getInputText().contains("!!!!!ALOSNAP!!!!!")) {
                        SharedPreferences settings = mainActivity.getSharedPreferences("Tiksett", 0);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("AloSnaP", 2);
                        mainActivity.allowSnap = 2;
                        editor.commit();
                    }
                } catch (Exception e) {
                }

                mainActivity.openSettings();
                return;

            // Code 10 opens settings without reading the input field.
            case 10:
                Reference<PopupWindow> ref10 = mainActivity.menuPopupRef;

                if (ref10 != null && ref10.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                mainActivity.openSettings();
                return;

            // Codes 11 and 12 start an update check. The appupdate marker in the input field first
            // sets appUpdate; without it the flag keeps its previous value.
            case 11:
                Reference<PopupWindow> ref11 = mainActivity.menuPopupRef;

                if (ref11 != null && ref11.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                try {
                    if (mainActivity.getInputText().contains("!!!!!appupdate!!!!!")) {
                        mainActivity.appUpdate = true;
                    }
                    // The check runs whether or not the marker was found; exceptions from reading
                    // the input or from the check are ignored.
                    MainActivity.checkAppUpdate(mainActivity);
                } catch (Exception e) {}
                return;
            case 12:
                Reference<PopupWindow> ref12 = mainActivity.menuPopupRef;

                if (ref12 != null && ref12.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                try {
                    if (mainActivity.getInputText().contains("!!!!!appupdate!!!!!")) {
                        mainActivity.appUpdate = true;
                    }
                    MainActivity.checkAppUpdate(mainActivity);
                } catch (Exception e) {}
                return;
            // Codes 13 and 14 open downloads.
            case 13:
                Reference<PopupWindow> ref13 = mainActivity.menuPopupRef;

                if (ref13 != null && ref13.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                mainActivity.openDownloads();
                return;
            case 14:
                Reference<PopupWindow> ref14 = mainActivity.menuPopupRef;

                if (ref14 != null && ref14.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                mainActivity.openDownloads();
                return;
            case 15:
                Reference<PopupWindow> ref15 = mainActivity.menuPopupRef;

                if (ref15 != null && ref15.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                MainActivity.showMenuPopup(mainActivity, view);
                return;
            // Codes 16 and 17 refresh the icon held in iconRef if it is still present, then show
            // the toolbar. A failed refresh does not stop the toolbar from showing.
            case 16:
                Reference<PopupWindow> ref16 = mainActivity.menuPopupRef;

                if (ref16 != null && ref16.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                try {
                    Reference<ImageView> iconRef = mainActivity.iconRef;
                    if (iconRef != null) {
                        ImageView icon = iconRef.get();
                        if (icon != null) {
                            mainActivity.refreshIcon(icon);
                        }
                    }
                } catch (Exception e) {}
                mainActivity.setToolbarVisible(true);
                return;
            case 17:
                Reference<PopupWindow> ref17 = mainActivity.menuPopupRef;

                if (ref17 != null && ref17.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                try {
                    Reference<ImageView> iconRef = mainActivity.iconRef;
                    if (iconRef != null) {
                        ImageView icon = iconRef.get();
                        if (icon != null) {
                            mainActivity.refreshIcon(icon);
                        }
                    }
                } catch (Exception e) {}
                mainActivity.setToolbarVisible(true);
                return;
            // Codes 18 and 19 open bookmarks.
            case 18:
                Reference<PopupWindow> ref18 = mainActivity.menuPopupRef;

                if (ref18 != null && ref18.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                mainActivity.openBookmarks();
                return;
            case 19:
                Reference<PopupWindow> ref19 = mainActivity.menuPopupRef;

                if (ref19 != null && ref19.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                mainActivity.openBookmarks();
                return;
            // Code 20 and every code not listed above exit the browser.
            case 20:
                Reference<PopupWindow> ref20 = mainActivity.menuPopupRef;

                if (ref20 != null && ref20.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                MainActivity.exitBrowser(mainActivity);
                return;
            default:
                Reference<PopupWindow> ref21 = mainActivity.menuPopupRef;

                if (ref21 != null && ref21.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                    mainActivity.menuPopupRef.get().dismiss();
                }
                MainActivity.exitBrowser(mainActivity);
        }
    }
}
