/*
 * Carries one deferred UI step for the browser and its helper screens: taskId picks the step, and
 * the stored objects supply the screen and the views it works on. Most steps first cancel a
 * pending handler callback, often the runnable at index 0 of a Runnable array payload, and then
 * update views reached through weak references, skipping any that are null or cleared. Several
 * steps hand work on: case 0 starts threads running UiTask case 1, RunnableTask and PageLoadTask2,
 * and case 1 posts back to the main handler. Most failures are caught and ignored, so a missing
 * view leaves the screen partly updated rather than crashing.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;


import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Random;

import snackbar.NoticeBar;
import snackbar.NoticeBarLayout;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import androidx.appcompat.widget.Toolbar;
import java.lang.ref.Reference;
import java.util.Locale;

/**
 * Runnable that dispatches on taskId: each case casts owner, payloadA and payloadB to the types
 * that case expects, so a task built with the wrong taskId fails with ClassCastException when run,
 * not when constructed.
 * Deferred UI update; the kind selects which screen and step it applies to (the three-argument
 * constructor runs kinds 0, 1 and 2 as 21, 22 and 23, and any other kind as 24).
 */
public final class UiTask implements Runnable {
    /**
     * Read only by run. Values 21 to 24 come from the three-argument constructor, any value may
     * come from the four-argument ones, and unlisted values reach the default branch.
     */
    public final int taskId;
    public final Object owner;
    public final Object payloadB;
    public final Object payloadA;
    /**
     * target and payload mirror owner and payloadA. Only cases 21 to 24 read them.
     */
    public final Object target;
    public final Object payload;

    public UiTask(int type, Object receiver, Object param) {
        // Maps type to 21..24. For example, type 0 gives 21, type 2 gives 23, and type 5 or -1
        // gives 24.
        this.taskId = type >= 0 && type <= 2 ? 21 + type : 24;
        this.target = receiver;
        this.payload = param;
        this.owner = receiver;
        this.payloadA = param;
        this.payloadB = null;
    }

    /**
     * Java picks this constructor over the Object one whenever the third argument is statically a
     * WebView, as in case 0's new UiTask(fc, tb, webview, 1). The WebView lands in payloadA and
     * the second argument in payloadB, which is what case 1 casts.
     */
    public UiTask(Object owner, Object payloadB, WebView webView, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.payloadB = payloadB;
        this.payloadA = webView;
        this.target = owner;
        this.payload = webView;
    }

    /**
     * General form. The second argument becomes payloadA and the third payloadB, so argument order
     * must match the casts in the chosen case.
     */
    public UiTask(Object owner, Object payloadA, Object payloadB, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.payloadA = payloadA;
        this.payloadB = payloadB;
        this.target = owner;
        this.payload = payloadA;
    }

    @Override
    public final void run() {
        switch (taskId) {
            // Handles the end of a page load in the active tab. It resets the activity's load
            // flags, then goes through early exits: a null URL, a forced-agent reload, the
            // translate redirect, skipFinish, and blank or non-http pages. After that it records
            // the page's host, title and original URL, and it hands the rest to PageLoadTask2 on a
            // new thread.
            case 0: {
                WebTabChromeClient fc = (WebTabChromeClient) owner;
                WebView webview = (WebView) payloadA;
                CCWebView tab = (CCWebView) payloadB;
                MainActivity a = fc.host.activity;
                {
                    // Clears every pending message on uiHandler before changing state, so nothing
                    // queued earlier runs after this reset.
                    a.uiHandler.removeCallbacksAndMessages(null);
                    if (a.progressBarRef != null) {
                        ProgressBar pb = a.progressBarRef.get();
                        if (pb != null) pb.setProgress(0);
                    }
                    try {
                        RelativeLayout lay = a.progressLayoutRef.get();
                        if (lay != null) lay.setVisibility(View.VISIBLE);
                    } catch (Exception ig) {
                    }
                    // These flags are reset before the null-URL check, so even a page with no URL
                    // leaves the activity marked finished and idle, with no script running.
                    a.pageFinished = true;
                    a.pageStarted = false;
                    a.mediaText = "";
                    a.pageIdle = true;
                    a.scriptResult = "";
                    a.scriptRunning = false;
                    a.socialSite = false;
                    String recent = "";
                    String url = "";
                    try {
                        url = webview.getUrl();
                        // A null URL ends the step right after the flag reset and doesn't touch
                        // the tab lists.
                        if (url == null) return;
                        {
                            // restore the user agent when leaving the forced-agent site
                            try {
                                // Leaving the forced-agent host puts back either the custom or the
                                // default user agent, depending on customAgentEnabled.
                                if (a.forcedUserAgent == true && url.contains(a.forcedAgentHost) == false) {
                                    a.forcedUserAgent = false;
                                    WebSettings websets = webview.getSettings();
                                    if (a.customAgentEnabled) {
                                        websets.setUserAgentString(a.customUserAgent);
                                    } else {
                                        websets.setUserAgentString(a.defaultUserAgent);
                                    }
                                } else if (url.contains(a.forcedAgentHost)) {
                                    WebSettings websets = webview.getSettings();
                                    String ua = websets.getUserAgentString();
                                    // On the forced-agent host, the default agent is set only when
                                    // a different one is active, so forcedUserAgent becomes true
                                    // only when this code changed the agent.
                                    if (ua.equals(a.defaultUserAgent) == false) {
                                        a.forcedUserAgent = true;
                                        websets.setUserAgentString(a.defaultUserAgent);
                                    }
                                    // On a page matching reloadMark, or reloadMarkAlt when that is
                                    // non-empty, the rest of the step is skipped and case 1 runs
                                    // on a new thread. The isEmpty check matters because every URL
                                    // contains the empty string.
                                    if (url.contains(a.reloadMark) || (!a.reloadMarkAlt.isEmpty() && url.contains(a.reloadMarkAlt))) {
                                        WeakReference<Activity> tb = new WeakReference<>(a);
                                        final Runnable[] rebs = {new UiTask(fc, tb, webview, 1)};
                                        new Thread(rebs[0]).start();
                                        return;
                                    }
                                }
                            } catch (Exception ig) {
                            }
                            // A URL containing translate.google.xn is replaced by loading the
                            // translate home page, and this step ends there.
                            if (url.contains("translate.google.xn")) {
                                webview.loadUrl("https://translate.google.com/");
                                return;
                            }
                            // finishPending is used once: when set, it is cleared and pageFinished
                            // is forced true.
                            if (a.finishPending == true) {
                                a.finishPending = false;
                                a.pageFinished = true;
                            }
                            try {
                                // tabLoaded is indexed by currentTab, and an index out of range is
                                // swallowed.
                                a.tabLoaded.set(a.currentTab, true);
                            } catch (Exception ig) {
                            }
                            webview.requestFocus();
                            a.facebookData = "";
                            a.pageExtra = "";
                            // With skipFinish set, the step stops after focusing the WebView and
                            // clearing facebookData and pageExtra.
                            if (a.skipFinish) {
                                return;
                            }
                            try {
                                // record original url
                                String orgurl = webview.getOriginalUrl();
                                // Only an original URL that starts with http and is neither
                                // about:blank nor a Google redirect replaces the tab's stored
                                // original URL.
                                if (orgurl != null && orgurl.contains("about:blank") == false //
                                        && orgurl.contains("google.com/url?q=") == false //
                                        && orgurl.startsWith("http")) {
                                    a.tabOriginalUrls.set(a.currentTab, orgurl);
                                }
                            } catch (Exception ignort) {
                            }
                            // check if forward button enable or not
                            try {
                                boolean f = webview.canGoForward();
                                int k = a.tabForward ? 1 : 0;
                                // The forward button is disabled only when the WebView can't go
                                // forward, currentTab is not below lastTab, and it is not the case
                                // that tabForward is set while currentTab differs from lastTab. It
                                // is never re-enabled here.
                                if (f == true || a.currentTab < a.lastTab || (k == 1 && a.currentTab != a.lastTab)) {
                                } else {
                                    if (a.forwardButtonRef != null) {
                                        ImageButton imnext = a.forwardButtonRef.get();
                                        if (imnext != null) {
                                            imnext.setEnabled(false);
                                            imnext.setImageResource(R.drawable.icbackd);
                                        }
                                    }
                                }
                            } catch (Exception ignore) {
                            }
                            // if called page from google or blank page then return
                            if (url.contains("about:blank") //
                                    || url.contains("google.com/url?q=") //
                                    || !url.startsWith("http")) {
                                // Blank pages, Google redirect pages and non-http URLs end the
                                // step here. Only about:blank with keepBlank off has the tab
                                // captured into blankBitmap and RunnableTask 19 started on a new
                                // thread.
                                if (!a.keepBlank && url.contains("about:blank")) {
                                    a.blankBitmap = a.captureWebView(tab);
                                    // handle the blank page on a background thread
                                    WeakReference<Activity> fff = new WeakReference<>(a);
                                    final Runnable[] delist = {new RunnableTask(19, fc, fff)};
                                    new Thread(delist[0]).start();
                                }
                                return;
                            }
                            // extract the host of the page
                            a.currentHost = MainActivity.extractHost(url);
                            // if home flag enabled reset icon
                            if (a.homeIconPending) {
                                // homeIconPending sets the home icon back to ic_home_main but is
                                // not cleared here, so the reset repeats on every later load while
                                // the flag stays set.
                                if (a.homeIconRef != null) {
                                    ImageView main = a.homeIconRef.get();
                                    if (main != null) {
                                        main.setImageResource(R.drawable.ic_home_main);
                                    }
                                }
                            }
                            // vac is passed to PageLoadTask2. For example, with tabCount 3 it is
                            // 2.
                            int vac = a.tabCount - 1;
                            // recent is read from getCurrentUrl before the comparisons and the
                            // host-state decision below.
                            recent = a.getCurrentUrl();
                            if (url.contains("instagram.") == false) {
                                a.instagramData = "";
                            }
                            if (url.contains("facebook.") == false) {
                                a.facebookData = "";
                            }
                            // socialSite is true only for instagram.com or facebook.com. The
                            // looser instagram. and facebook. checks above only decide whether the
                            // saved data is cleared.
                            a.socialSite = url.contains("instagram.com") || url.contains("facebook.com");
                            // reset frequent location for host change
                            if (!url.equals(recent) || !recent.equals(a.currentHost)) {
                                // frequentLocation survives only when recent equals both the full
                                // URL and the extracted host. Otherwise it is cleared.
                                a.frequentLocation = "";
                            }
                            try {
                                if (!(recent.contains("tiktok.com/@") && recent.contains(a.currentHost))) {
                                    // Host state is reloaded unless the previous URL was a
                                    // tiktok.com/@ page on the same host.
                                    a.loadHostState(a.currentHost);
                                }
                                if (url.contains("instagram.")) {
                                    // While instagramLogin is set, the page's cookies decide it:
                                    // it stays true only if the cookie string contains
                                    // instagramCookie, and a failure keeps it true.
                                    if (a.instagramLogin) {
                                        try {
                                            String value = CookieManager.getInstance().getCookie(url);
                                            boolean iz = value != null && value.contains(a.instagramCookie);
                                            a.instagramLogin = iz;
                                            if (iz == false && a.loginPromptEnabled) {
                                                // show the login prompt if enabled in preferences
                                                SharedPreferences nt = a.getSharedPreferences("ads", 0);
                                                // On a lost login, DownLoginInst in the ads
                                                // preferences is read again before the prompt, so
                                                // turning the prompt off there stops it here as
                                                // well.
                                                a.loginPromptEnabled = nt.getBoolean("DownLoginInst", true);
                                                if (a.loginPromptEnabled) {
                                                    String mesg = a.getString(R.string.prv);
                                                    MainActivity.showLoginPrompt(a, a.loginPromptEnabled, mesg, false);
                                                }
                                            }
                                        } catch (Exception ig) {
                                            a.instagramLogin = true;
                                        }
                                    }

                                    // stop running instagram scripts
                                    try {
                                        // Each stop call is sent only when the matching script
                                        // string is non-empty.
                                        if (a.instagramScript1.isEmpty() == false) {
                                            webview.evaluateJavascript("scriptIn1.stop();", null);
                                        }
                                    } catch (Exception ignort) {
                                    }
                                    try {
                                        if (a.instagramScript2.isEmpty() == false) {
                                            webview.evaluateJavascript("scriptIn2.stop();", null);
                                        }
                                    } catch (Exception ignore) {
                                    }
                                    // pass the page html to the HTMLOUT interface
                                    try {
                                        // Passes the page's whole html element to
                                        // HTMLOUT.saveInstagram, with the listed replace steps
                                        // applied first.
                                        String rawscript = "javascript:window.HTMLOUT.saveInstagram('<html>'" + "+document.getElementsByTagName('html')[0].innerHTML" + ".replace(/\\\\/g,'')" + ".replace(/u003C/g,'')" + ".replace(/3a /g,':')" + ".replace(/26 /g,'&')" + ".replace(/3d /g,'=')" + "+'</html>');";
                                        webview.evaluateJavascript(rawscript, null);
                                    } catch (Exception ugg) {
                                    }
                                }
                                // record host
                                a.recordHost(a.currentHost);
                            } catch (Exception ig) {
                            }

                            // store page title in the tab list
                            try {
                                // A null title falls back to the host, for both pageTitle and the
                                // tab's entry in tabTitles.
                                a.pageTitle = webview.getTitle();
                                if (a.pageTitle != null) {
                                    a.tabTitles.set(a.currentTab, a.pageTitle);
                                } else {
                                    a.tabTitles.set(a.currentTab, a.currentHost);
                                    a.pageTitle = a.currentHost;
                                }
                            } catch (Exception ignore) {
                            }
                            // handle tiktok pages once
                            try {
                                // pageTitle is also set to the host when it is empty, before the
                                // tiktok checks.
                                if (a.pageTitle == null || a.pageTitle.isEmpty()) {
                                    a.pageTitle = a.currentHost;
                                }
                                // Once tiktokHandled is true, neither branch runs, and this step
                                // only ever sets it. The tiktokMark match opens the page through
                                // openTikTok, and the watermark matches send the html to
                                // HTMLOUT.TiktokWM instead.
                                if (a.tiktokHandled == false && url.contains(a.tiktokMark)) {
                                    a.tiktokHandled = true;
                                    MainActivity.openTikTok(a, a.currentHost);
                                } else if (a.tiktokHandled == false && (url.contains(a.watermarkMark1) || url.contains(a.watermarkMark2))) {
                                    a.tiktokHandled = true;
                                    String rawscript = "javascript:window.HTMLOUT.TiktokWM('<html>'" + "+document.getElementsByTagName('html')[0].innerHTML" + "+'</html>');";
                                    webview.evaluateJavascript(rawscript, null);
                                }
                            } catch (Exception ig) {
                            }
                            // continue on a background thread
                            try {
                                WeakReference<Activity> tb = new WeakReference<>(a);
                                // The rest of the load handling runs in PageLoadTask2 (code 3) on
                                // its own thread, with the activity held through a WeakReference.
                                final Runnable[] inserthost = {new PageLoadTask2(fc, tb, vac, tab, url, webview, 3)};
                                new Thread(inserthost[0]).start();
                            } catch (Exception ignore) {
                            }
                        }
                    } catch (Exception ig) {
                    }
                }
                return;
            }
            // Runs on the worker thread started by case 0. If the activity is still reachable, it
            // posts RunnableTask 18 with the WebView to mainHandler, so that follow-up runs on the
            // handler's thread rather than this one.
            case 1: {
                WebTabChromeClient fc = (WebTabChromeClient) owner;
                WeakReference<Activity> tb = (WeakReference<Activity>) payloadB;
                WebView rewebview = (WebView) payloadA;
                if (tb.get() != null) {
                    fc.host.activity.mainHandler.post(new RunnableTask(18, fc, rewebview));
                }
                return;
            }
            // Closes a Music screen. It clears uiHandler, refreshes the song list once if a
            // request is pending and the filter holds text, and then drops every ad reference
            // before finish().
            case 2: {
                Music a = (Music) owner;
                EditText filter = (EditText) payloadA;
                SongAdapter ad = (SongAdapter) payloadB;
                a.uiHandler.removeCallbacksAndMessages(null);
                try {
                    // A pendingRequestCode of -1 means none is pending. It is reset before
                    // notifyDataSetChanged, so the refresh happens once.
                    if (a.pendingRequestCode > -1 && !filter.getText().toString().isEmpty()) {
                        a.pendingRequestCode = -1;
                        ad.notifyDataSetChanged();
                    }
                } catch (Exception ig) {
                }
                try {
                    a.nativeAdRef = null;
                    a.interstitialRef = null;
                    a.rewardAdRef = null;
                    a.adContainerRefT = null;
                    a.placeholderAdRef = null;
                    a.adContainerRefU = null;
                    a.adContainerRefV = null;
                    a.finish();
                } catch (Exception ig) {
                }
                return;
            }
            // Cancels the delayed runnable, then queues ScrollRunnable on the list itself, so it
            // runs after the current UI work. Then it asks the service to sort and clears
            // adLoading.
            case 3: {
                Music a = (Music) owner;
                Runnable[] delay = (Runnable[]) payloadA;
                ListView list = (ListView) payloadB;
                a.uiHandler.removeCallbacks(delay[0]);
                list.post(new ScrollRunnable(a, list, 0));
                a.sendServiceAction("Sort");
                a.adLoading = false;
                return;
            }
            case 4: {
                // Rebuilds the Pages bookmark grid. It picks desktopModeIndex at random from 0 to
                // 4, sets a new GridAdapter over bookmarks, keeps it in adapterRef2 through a
                // WeakReference, and then clears loadingDone.
                Pages a = (Pages) owner;
                Runnable[] fetchRun = (Runnable[]) payloadA;
                GridView grid = (GridView) payloadB;
                a.fetchHandler.removeCallbacks(fetchRun[0]);
                try {
                    a.desktopModeIndex = new Random().nextInt(5);
                } catch (Exception ignore) {
                }
                try {
                    GridAdapter adapter = new GridAdapter(a, a.bookmarks);
                    grid.setAdapter(adapter);
                    a.adapterRef2 = new WeakReference<>(adapter);
                } catch (Exception ig) {
                }
                a.loadingDone = false;
                return;
            }
            case 5: {
                Pages a = (Pages) owner;
                Runnable[] fetchRun = (Runnable[]) payloadA;
                CheckBox finderview = (CheckBox) payloadB;
                a.fetchHandler.removeCallbacks(fetchRun[0]);
                // The selection is reset to -1 before refreshGrid, and the checkbox is unchecked
                // and hidden in the same try, so a missing checkbox also skips the refresh.
                a.selectedIndex = -1;
                // reset checkbox once
                try {
                    finderview.setChecked(false);
                    finderview.setVisibility(View.GONE);
                    a.refreshGrid();
                } catch (Exception ig) {
                }
                try {
                    if (a.progressBarRef != null) {
                        ProgressBar mpb = a.progressBarRef.get();
                        if (mpb != null) mpb.setProgress(0);
                    }
                } catch (Exception ignore) {
                }
                return;
            }
            case 6: {
                Pages a = (Pages) owner;
                Runnable[] jrrun = (Runnable[]) payloadA;
                ActionMode mode = (ActionMode) payloadB;
                a.fetchHandler.removeCallbacks(jrrun[0]);
                // The menu is rebuilt only when cachedUrl is non-empty; otherwise the action mode
                // keeps its current menu. The four items pass codes 0 to 3 to
                // PageMenuClickListener2, in the order they are added.
                if (a.cachedUrl != null && !a.cachedUrl.isEmpty()) {
                    mode.getMenu().clear();
                    Menu menu = mode.getMenu();
                    menu.clear();
                    menu.add(a.getString(R.string.tomynote)).setEnabled(true).setVisible(true).setOnMenuItemClickListener(new PageMenuClickListener2(a, mode, 0));
                    menu.add(a.getString(R.string.copytext0)).setEnabled(true).setVisible(true).setOnMenuItemClickListener(new PageMenuClickListener2(a, mode, 1));
                    menu.add(a.getString(R.string.sharetext0)).setEnabled(true).setVisible(true).setOnMenuItemClickListener(new PageMenuClickListener2(a, mode, 2));
                    menu.add(a.getString(R.string.searchg)).setEnabled(true).setVisible(true).setOnMenuItemClickListener(new PageMenuClickListener2(a, mode, 3));
                }
                return;
            }
            case 7: {
                Pages p3 = (Pages) owner;
                String link = (String) payloadB;
                WebView web = (WebView) payloadA;
                // The cookie string from getCookies becomes a Cookie header only when it is
                // non-empty.
                String cook = MainActivity.getCookies(link);
                // Tiktok links always carry a tiktok Referer header. A plain loadUrl without
                // headers is used only for other links with no cookies.
                if (link.contains("tiktok")) {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("Referer", "https://www.tiktok.com/");
                    if (!cook.isEmpty()) {
                        extra.put("Cookie", cook);
                    }
                    web.loadUrl(link, extra);
                } else {
                    if (!cook.isEmpty()) {
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put("Cookie", cook);
                        web.loadUrl(link, extra);
                    } else {
                        web.loadUrl(link);
                    }
                }
                // searchHandler is cleared only after the load has been started.
                p3.searchHandler.removeCallbacksAndMessages(null);
                return;
            }
            case 8: {
                Pages a = (Pages) owner;
                Runnable[] urlR = (Runnable[]) payloadA;
                EditText edit = (EditText) payloadB;
                // Cancels the pending runnable and moves the cursor to the start of the text.
                a.delayHandler2.removeCallbacks(urlR[0]);
                edit.setSelection(0);
                return;
            }
            case 9: {
                Pages a = (Pages) owner;
                FrameLayout rootLayout = (FrameLayout) payloadA;
                String savedPath = (String) payloadB;
                // Screen size is refreshed first because the top margin below is computed from it.
                a.updateScreenSize();
                String message = a.getString(R.string.Gallary);
                // Shows savedPath with 6000 as the duration and a gallery action handled by
                // PagesClickHandler code 12.
                NoticeBar snackbar = NoticeBar.make(rootLayout, savedPath, 6000);
                snackbar.setAction(message, new PagesClickHandler(a, 12));
                try {
                    NoticeBarLayout sView = snackbar.view;
                    // set color background
                    sView.setBackgroundColor(Color.parseColor("#FFFFFC"));
                    // set color text and button
                    try {
                        // Colors are set in a nested try, so a missing text view skips only the
                        // coloring and the bar is still shown.
                        TextView textView = sView.findViewById(R.id.snackbar_text);
                        textView.setTextSize(11);
                        textView.setTextColor(Color.BLACK);
                        TextView button = sView.findViewById(R.id.snackbar_action);
                        button.setTextColor(Color.parseColor("#03A9F4"));
                    } catch (Exception igon) {
                    }
                    // set layout margin
                    ViewGroup.MarginLayoutParams vparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Top margin = screenHeight - 3.5 * displaySize. For example, screenHeight
                    // 2000 and displaySize 120 give 2000 - 420 = 1580.
                    int spacefromend = (int) (a.screenHeight - (a.displaySize * 3.5f));
                    vparam.setMargins(9, spacefromend, 9, 0);
                    sView.setLayoutParams(vparam);
                    snackbar.show();
                } catch (Exception igm) {
                }
                return;
            }
            case 10: {
                Pages a = (Pages) owner;
                Runnable[] pfs = (Runnable[]) payloadA;
                StringBuilder dbuild = (StringBuilder) payloadB;
                // Cancels the pending progress runnable, then refreshes the download popup from
                // the Pages counters.
                a.pageHandler.removeCallbacks(pfs[0]);
                // try set popup
                try {
                    // check previous popup window set or not
                    if (a.fileCount >= 1) {
                        // The popup views are touched only when fileCount is at least 1 and the
                        // popup in popupRef2 exists and is showing.
                        if (a.popupRef2 != null && a.popupRef2.get() != null && a.popupRef2.get().isShowing()) {
                            // set download visible
                            try {
                                if (a.downloadRef != null) {
                                    RelativeLayout layout = a.downloadRef.get();
                                    if (layout != null)
                                        layout.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ignor) {
                            }
                            // progress bar
                            try {
                                if (a.menuRef2 != null) {
                                    ProgressBar mpdfs = a.menuRef2.get();
                                    if (mpdfs != null) {
                                        mpdfs.setProgress(0);
                                    }
                                }
                            } catch (Exception ignor) {
                            }
                            // total size, current text and progress text
                            try {
                                String progressText;
                                // Shows done/total while doneCount is below totalBytes, and only
                                // the done size once it reaches or passes it. For example, 512 of
                                // 2048 gives formatSize(512) + "/" + formatSize(2048).
                                if (a.doneCount < a.totalBytes) {
                                    String d = MainActivity.formatSize(a.doneCount);
                                    String t = MainActivity.formatSize(a.totalBytes);
                                    progressText = d + "/" + t;
                                } else {
                                    progressText = MainActivity.formatSize(a.doneCount);
                                }
                                try {
                                    if (a.overlayRef3 != null) {
                                        TextView ft = a.overlayRef3.get();
                                        if (ft != null) {
                                            // The title text is set in its own try, so a failure
                                            // there doesn't stop the progress text below.
                                            ft.setText(a.titleText);
                                        }
                                    }
                                } catch (Exception ignoret) {
                                }
                                if (a.countViewRef != null) {
                                    TextView rt = a.countViewRef.get();
                                    if (rt != null) {
                                        rt.setText(progressText);
                                    }
                                }
                            } catch (Exception ignois) {
                            }
                            // download text
                            try {
                                if (a.dialogRef2 != null) {
                                    TextView texw = a.dialogRef2.get();
                                    if (texw != null) {
                                        texw.setText(dbuild.toString());
                                    }
                                }
                            } catch (Exception ignoresy) {
                            }
                            // caption text
                            try {
                                TextView cview = a.captionsRef.get();
                                if (cview != null) {
                                    // While downloading, a single file shows clickCount/pageIndex3
                                    // in the brackets, such as [2/5]. More files, or no active
                                    // download, show fileCount instead.
                                    if (a.downloading) {
                                        String ins = "" + a.fileCount;
                                        if (a.fileCount == 1) {
                                            ins = a.clickCount + "/" + a.pageIndex3;
                                        }
                                        cview.setText(a.getString(R.string.download) + " [" + ins + "]");
                                    } else {
                                        cview.setText(a.getString(R.string.download) + " [" + a.fileCount + "]");
                                    }
                                }
                            } catch (Exception ignoreg) {
                            }
                            // cancel text
                            try {
                                // stopPending is used once: any non-empty value is cleared, and
                                // the cancel label is set to the stop string.
                                if (!a.stopPending.isEmpty()) {
                                    a.stopPending = "";
                                    if (a.cancelRef != null) {
                                        TextView cantex = a.cancelRef.get();
                                        if (cantex != null) {
                                            cantex.setText(a.getString(R.string.stpdl));
                                        }
                                    }
                                }
                            } catch (Exception ignoreall) {
                            }
                        }
                    }
                } catch (Exception ignoresk) {
                }
                try {
                    // The thumbnail save runs whether or not the popup was updated, but it needs a
                    // non-empty titleText and pendingHost.
                    if (a.titleText != null && !a.titleText.isEmpty() && a.pendingHost != null && !a.pendingHost.isEmpty()) {
                        a.saveThumbnail(a.pendingHost, a.titleText, a.pendingBase);
                    }
                } catch (Exception ignore) {
                }
                return;
            }
            case 11: {
                PageHolder a = (PageHolder) owner;
                ImageButton img = (ImageButton) payloadB;
                WebView webview = (WebView) payloadA;
                // Clears every message on the Pages scriptHandler, then shows the button as
                // available at 1.4x scale and stops the page's Embbedscript.
                a.pages.scriptHandler.removeCallbacksAndMessages(null);
                try {
                    img.setScaleX(1.4f);
                    img.setScaleY(1.4f);
                    img.setImageResource(R.drawable.ic_available);
                } catch (Exception ig) {
                }
                try {
                    webview.evaluateJavascript("Embbedscript.stop();", null);
                } catch (Exception ignored) {
                }
                return;
            }
            // Runs only while the Pages activity behind ref is still alive. With autoPlay on, the
            // file at lastMime is first sent to the media scanner.
            case 12: {
                ThumbnailSaveTask a = (ThumbnailSaveTask) owner;
                WeakReference<Activity> ref = (WeakReference<Activity>) payloadA;
                Runnable[] ct = (Runnable[]) payloadB;
                Pages f = a.outer_Pages;
                if (ref.get() != null) {
                    try {
                        if (f.autoPlay) {
                            try {
                                File scanfile = new File(f.lastMime);
                                // The scan broadcast is sent only if the file exists, but
                                // MediaScannerConnection.scanFile is called with the path either
                                // way.
                                if (scanfile.exists()) {
                                    Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    scan.setData(Uri.fromFile(scanfile));
                                    f.sendBroadcast(scan);
                                }
                                MediaScannerConnection.scanFile(f, new String[]{f.lastMime}, null, null);
                            } catch (Exception ignore) {
                            }
                        }
                        // delete the files listed in Muxlist.txt and the list itself
                        if (f.cleanupPending) {
                            // cleanupPending is cleared in both branches, so each request is
                            // handled at most once. Files are deleted only when autoPlay is also
                            // on.
                            f.cleanupPending = false;
                            if (f.autoPlay) {
                                String filea = "";
                                String fileb = "";
                                int z = 0;
                                String listfile = f.getFilesDir() + "/" + "Muxlist.txt";
                                String result = f.readFile(listfile);
                                // Each line holds two paths joined by " * ". For "a.mp4 * b.mp4",
                                // filea is "a.mp4" and fileb starts 3 characters after the
                                // separator, giving "b.mp4". Both are deleted if they are regular
                                // files. A list without a " * " or a newline is left unparsed.
                                if (result != null && result.contains(" * ") && result.contains("\n")) {
                                    String[] content = result.split("\n");
                                    z = content.length;
                                    if (z > 0) {
                                        for (int m = 0; m < z; m++) {
                                            try {
                                                String item = content[m];
                                                int i = item.indexOf(" * ");
                                                if (i > -1) {
                                                    filea = item.substring(0, i);
                                                    i += 3;
                                                    fileb = item.substring(i);
                                                    File fileprev = new File(fileb);
                                                    if (fileprev.exists() && !fileprev.isDirectory()) {
                                                        try {
                                                            fileprev.delete();
                                                        } catch (Exception ignore) {
                                                        }
                                                    }
                                                    File filemerge = new File(filea);
                                                    if (filemerge.exists() && !filemerge.isDirectory()) {
                                                        filemerge.delete();
                                                    }
                                                }
                                            } catch (Exception ignores) {
                                            }
                                        }
                                    }
                                }
                                // The list file is deleted after the loop, even when its contents
                                // were not parsed.
                                File filedelt = new File(listfile);
                                if (filedelt.exists() && !filedelt.isDirectory()) {
                                    filedelt.delete();
                                }
                            }
                        } else {
                            f.cleanupPending = false;
                        }
                    } catch (Exception ignoresfg) {
                    }
                    // RunnableTask 27 is posted 100 ms later whether or not the scan or cleanup
                    // failed, but only on this live-activity path.
                    f.mediaHandler.postDelayed(new RunnableTask(27, a, ct), 100);
                }
                return;
            }
            // Same as case 11, but reached through TabHolder2 and its tab.
            case 13: {
                // owner must be a TabHolder2, whose tab leads to the Pages scriptHandler that is
                // cleared.
                TabHolder2 a = (TabHolder2) owner;
                ImageButton img = (ImageButton) payloadA;
                CCWebView webview = (CCWebView) payloadB;
                a.tab.pages.scriptHandler.removeCallbacksAndMessages(null);
                try {
                    img.setScaleX(1.4f);
                    img.setScaleY(1.4f);
                    img.setImageResource(R.drawable.ic_available);
                } catch (Exception ignro) {
                }
                try {
                    webview.evaluateJavascript("Embbedscript.stop();", null);
                } catch (Exception ignres) {
                }
                return;
            }
            case 14: {
                ForwardButtonListener dr = (ForwardButtonListener) owner;
                Runnable[] fb = (Runnable[]) payloadA;
                CCWebView tab = (CCWebView) payloadB;
                // Cancels the pending forward runnable on the Pages forwardHandler before moving
                // the tab forward.
                dr.owner.pages.forwardHandler.removeCallbacks(fb[0]);
                tab.goForward();
                return;
            }
            case 15: {
                LinkLongClickListener pv = (LinkLongClickListener) owner;
                PopupWindow present = (PopupWindow) payloadA;
                View v = (View) payloadB;
                // Shows the popup anchored below v, shifted by the activity's offsetX and offsetY.
                present.showAsDropDown(v, pv.activity.offsetX, pv.activity.offsetY);
                return;
            }
            case 16: {
                Wlist wlist = (Wlist) owner;
                Runnable[] wlt = (Runnable[]) payloadA;
                GridView grid = (GridView) payloadB;
                // Cancels the pending runnable, then builds the Wlist grid after setupViews.
                wlist.uiHandler4.removeCallbacks(wlt[0]);
                try {
                    wlist.setupViews();
                    // The search item is shown only once totalPages reaches 10.
                    if (wlist.totalPages >= 10) {
                        if (wlist.searchItemRef != null) {
                            MenuItem mi = wlist.searchItemRef.get();
                            if (mi != null) {
                                mi.setVisible(true);
                            }
                        }
                    }
                    // A new BitmapAdapter over pageEntries and its backup replaces the grid's
                    // adapter, and adapterRef keeps it weakly for later filtering by case 17.
                    BitmapAdapter adapter = new BitmapAdapter(wlist, wlist, wlist.pageEntries, wlist.pageEntriesBackup);
                    grid.setAdapter(adapter);
                    wlist.adapterRef = new WeakReference<>(adapter);
                    grid.setOnTouchListener(new TouchHandler(wlist, grid, 6));
                    // Long-click and drag selection are attached only outside pagerMode. In
                    // pagerMode the close-all item is hidden instead.
                    if (!wlist.pagerMode) {
                        grid.setOnItemLongClickListener(new ItemLongClickHandler(wlist, 2));
                        grid.setOnDragListener(new DragSelectListener(wlist, grid, adapter));
                    } else {
                        if (wlist.closeAllItemRef != null) {
                            MenuItem mi = wlist.closeAllItemRef.get();
                            if (mi != null) {
                                mi.setVisible(false);
                            }
                        }
                    }
                    grid.setOnItemClickListener(new ItemClickDispatcher(wlist, 2));
                    // The scroll runnable is posted to the grid, so it runs after the new adapter
                    // has been set.
                    grid.post(new GridScrollRunnable(wlist, grid, 2));
                } catch (Exception ignoreg) {
                }
                return;
            }
            case 17: {
                SearchQueryListener e = (SearchQueryListener) owner;
                Runnable[] vie = (Runnable[]) payloadA;
                String sea = (String) payloadB;
                Wlist wlist = (Wlist) e.host;
                // Cancels the pending runnable before applying the search text sea.
                wlist.uiHandler3.removeCallbacks(vie[0]);
                // Empty search text clears the status line first. searchActive and pinText4 are
                // set in every case.
                if (sea.isEmpty()) {
                    // clear the status text
                    try {
                        if (wlist.statusViewRef != null) {
                            TextView tview = wlist.statusViewRef.get();
                            if (tview != null) {
                                tview.setText("");
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
                wlist.searchActive = true;
                wlist.pinText4 = sea;
                try {
                    // The adapter filters only when pageEntries is non-empty and the adapter
                    // reference is still alive.
                    if (wlist.pageEntries.isEmpty() == false && wlist.adapterRef != null && wlist.adapterRef.get() != null) {
                        BitmapAdapter listener = wlist.adapterRef.get();
                        listener.filter(sea);
                    }
                } catch (Exception ignpre) {
                }
                return;
            }
            case 18: {
                mynote a = (mynote) owner;
                FrameLayout rootLayout = (FrameLayout) payloadA;
                String savedPath = (String) payloadB;
                // Shows savedPath with 2800 as the duration and a gallery action handled by
                // NoteClickHandler code 1.
                NoticeBar snackbar = NoticeBar.make(rootLayout, savedPath, 2800);
                snackbar.setAction(a.getString(R.string.Gallary), new NoteClickHandler(a, 1));
                try {
                    NoticeBarLayout sView = snackbar.view;
                    // set color background
                    sView.setBackgroundColor(Color.parseColor("#FFFFFC"));
                    // set color text and button
                    try {
                        TextView textView = sView.findViewById(R.id.snackbar_text);
                        textView.setTextSize(10);
                        textView.setTextColor(Color.BLACK);
                        TextView button = sView.findViewById(R.id.snackbar_action);
                        button.setTextColor(Color.parseColor("#03A9F4"));
                    } catch (Exception igon) {
                    }
                    // set layout margin
                    ViewGroup.MarginLayoutParams vparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Uses a fixed top margin of 250, while case 9 computes its margin from the
                    // screen size.
                    vparam.setMargins(0, 250, 0, 0);
                    sView.setLayoutParams(vparam);
                    snackbar.show();
                } catch (Exception igm) {
                }
                return;
            }
            case 19: {
                mynote a = (mynote) owner;
                WeakReference<Activity> me = (WeakReference<Activity>) payloadA;
                EditText editor = (EditText) payloadB;
                // Runs only while the note activity behind me is still alive.
                if (me.get() != null) {
                    try {
                        String text = editor.getText().toString();
                        a.editing = true;
                        // line of the cursor and total line count
                        a.cursorLine = text.substring(0, a.cursorEnd = editor.getSelectionEnd()).split("\n").length;
                        a.lineCount = text.split("\n").length;
                        // The full text is posted to lineHandler through NoteUpdateRunnable 1
                        // after editing and the line numbers are set.
                        a.lineHandler.post(new NoteUpdateRunnable(1, a, text));
                    } catch (Exception ignore) {
                    }
                }
                return;
            }
            case 20: {
                TaskClickListener tf = (TaskClickListener) owner;
                Runnable[] ct = (Runnable[]) payloadA;
                EditText editor = (EditText) payloadB;
                mynote a = tf.host;
                // Cancels the pending search runnable before moving the cursor.
                a.searchHandler.removeCallbacks(ct[0]);
                try {
                    // The cursor moves only when currentMatch lies within 0..noteText.length().
                    // The counter then reads matchIndex+1/matchCount, so matchIndex 0 of 3 shows
                    // 1/3.
                    if (a.currentMatch >= 0 && a.currentMatch <= a.noteText.length()) {
                        editor.requestFocus();
                        editor.setSelection(a.currentMatch);
                        if (a.countRef != null) {
                            TextView textView = a.countRef.get();
                            if (textView != null) {
                                textView.setText((a.matchIndex + 1) + "/" + a.matchCount + " " + a.getString(R.string.found));
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
                return;
            }
            case 21: { // Appends a PIN digit and hides the lock panel once it matches
                Wlist activity = (Wlist) target;
                String digit = (String) payload;
                
                // Clears every message on uiHandler10 before each digit is added.
                activity.uiHandler10.removeCallbacksAndMessages(null);
                // pinEntered only grows here, so once it is longer than defaultPin, no later digit
                // can match in this case.
                activity.pinEntered += digit;
                activity.updatePageDigits();

                try {
                    if (activity.pinEntered.equals(activity.defaultPin)) {
                        // On a match, the panel is hidden only if pageGridRef still holds a view.
                        // pinVerified is cleared before the bar color is chosen, and a missing
                        // lockIconRef still lets the panel hide.
                        Reference aggWeak = activity.pageGridRef;
                        if (aggWeak != null) {
                            View digitLayout = (RelativeLayout) aggWeak.get();
                            if (digitLayout != null) {
                                activity.pinVerified = false;
                                Reference rnWeak = activity.lockIconRef;
                                if (rnWeak != null) {
                                    View rnLayout = (RelativeLayout) rnWeak.get();
                                    if (rnLayout != null) {
                                        // The bar color depends on retryCount: below 4, exactly 4,
                                        // 5 to 6, 7 to 8, 9 to 10, and 11 or more each get their
                                        // own color. For example, 6 picks the third color and 11
                                        // the last.
                                        int cnt = activity.retryCount;
                                        if (cnt < 4) {
                                            activity.setBarColor("#EBEBEB");
                                            rnLayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
                                        } else if (cnt == 4) {
                                            activity.setBarColor("#8C8C8C");
                                            rnLayout.setBackgroundColor(Color.parseColor("#8C8C8C"));
                                        } else if (cnt < 7) {
                                            activity.setBarColor("#FCF2FD");
                                            rnLayout.setBackgroundColor(Color.parseColor("#FCF2FD"));
                                        } else if (cnt < 9) {
                                            activity.setBarColor("#BFD7C1");
                                            rnLayout.setBackgroundColor(Color.parseColor("#BFD7C1"));
                                        } else if (cnt < 11) {
                                            activity.setBarColor("#AED7F8");
                                            rnLayout.setBackgroundColor(Color.parseColor("#AED7F8"));
                                        } else {
                                            activity.setBarColor("#FAE7EA");
                                            rnLayout.setBackgroundColor(Color.parseColor("#FAE7EA"));
                                        }
                                    }
                                }
                                digitLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {}
                break;
            }
            case 22: { // Cancels the pending update and re-enables the note menu
                EditHost w = (EditHost) target;
                Runnable[] updates = (Runnable[]) payload;
                
                // w.owner must be a mynote. Its searchHandler loses the pending update before menu
                // group 0 is enabled again.
                mynote n = (mynote) w.owner;
                n.searchHandler.removeCallbacks(updates[0]);
                
                if (n.menuRef != null && n.menuRef.get() != null) {
                    ((Menu) n.menuRef.get()).setGroupEnabled(0, true);
                }
                break;
            }
            case 23: { // Builds the settings screen, optionally opening the block list
                settings activity = (settings) target;
                SharedPreferences prefs = (SharedPreferences) payload;
                
                // Clears every pending message on the settings handler before the screen is built.
                activity.handler.removeCallbacksAndMessages(null);
                
                try {
                    if (Build.VERSION.SDK_INT >= 30) {
                        androidx.activity.q_2.a(activity);
                    }
                } catch (Exception e) {}
                
                try {
                    // setContentView must come before every findViewById below, or those lookups
                    // find nothing.
                    activity.setContentView(R.layout.settings);
                    
                    try {
                        Window window = activity.getWindow();
                        if (window != null) {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(Color.parseColor("#FDFDFD"));
                            window.setNavigationBarColor(Color.parseColor("#FDFDFD"));
                        }
                    } catch (Exception e) {}
                    
                    try {
                        // delLang is true only when the stored DelLang string contains "DelLang",
                        // so the default "Syst" gives false.
                        activity.delLang = prefs.getString("DelLang", "Syst").contains("DelLang");
                        activity.savedLang = prefs.getInt("ILang", 0);
                        // selectedLang starts at the saved ILang index, or 0 when none is saved.
                        // LangAdapter checks that row, and systemLang feeds its row-1 title rule.
                        activity.selectedLang = activity.savedLang;
                        activity.systemLang = Locale.getDefault().getLanguage();
                    } catch (Exception e) {}
                    
                    try {
                        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.textset);
                        activity.setSupportActionBar(toolbar);
                        
                        androidx.appcompat.app.ActionBar styler = activity.getSupportActionBar();
                        toolbar.setNavigationIcon(R.drawable.ic_left);
                        
                        TextView barTitle = new TextView(activity.getApplicationContext());
                        barTitle.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        barTitle.setGravity(Gravity.START);
                        
                        try {
                            barTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19,
                                    activity.getResources().getDisplayMetrics()));
                        } catch (Exception e) {}
                        
                        if (Build.VERSION.SDK_INT >= 26) {
                            try {
                                barTitle.setTypeface(com.applovin.impl.adview.s.e(activity.getResources()));
                            } catch (Exception e) {}
                        }
                        
                        barTitle.setSingleLine();
                        String titleStr = activity.getString(R.string.appname);
                        barTitle.setText(titleStr);
                        barTitle.setAllCaps(true);
                        Pv.applyGradientText(barTitle, titleStr);
                        
                        if (styler != null) {
                            styler.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
                            styler.setCustomView(barTitle);
                        }
                    } catch (Exception e) {}
                    
                    // Runs after the toolbar and the preference fields above have been set.
                    activity.initSettingsPanel();
                    
                    Intent intent = activity.getIntent();
                    if (intent != null) {
                        Bundle extras = intent.getBundleExtra("Unblock");
                        // An Unblock bundle with unblock true hides the main and PIN layouts and
                        // shows the block panel. It stores the block list, input, caption and
                        // add-key views in weak references, and wires addblock to
                        // SettingsClickListener3 code 19 before initBlockPanel.
                        if (extras != null && extras.getBoolean("unblock", false)) {
                            try {
                                Reference mainWeak = activity.mainLayoutRef;
                                if (mainWeak != null) {
                                    View mainLayout = (LinearLayout) mainWeak.get();
                                    if (mainLayout != null) {
                                        mainLayout.setVisibility(View.GONE);
                                    }
                                }
                                
                                Reference pinWeak = activity.pinLayoutRef;
                                if (pinWeak != null) {
                                    View pinLayout = (RelativeLayout) pinWeak.get();
                                    if (pinLayout != null) {
                                        pinLayout.setVisibility(View.GONE);
                                    }
                                }
                                
                                Reference blkWeak = activity.blockLayoutRef;
                                if (blkWeak != null) {
                                    View blkLayout = (LinearLayout) blkWeak.get();
                                    if (blkLayout != null) {
                                        blkLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                
                                ListView blockList = (ListView) activity.findViewById(R.id.listvblock);
                                activity.blockListRef = new WeakReference(blockList);
                                
                                EditText blockInput = (EditText) activity.findViewById(R.id.eblock);
                                activity.blockInputRef = new WeakReference(blockInput);
                                
                                TextView caption = (TextView) activity.findViewById(R.id.bcaption);
                                activity.captionRef = new WeakReference(caption);
                                
                                activity.findViewById(R.id.addblock).setOnClickListener(
                                        new SettingsClickListener3(activity, 19));
                                
                                RelativeLayout addKey = (RelativeLayout) activity.findViewById(R.id.addkey);
                                activity.addKeyRef = new WeakReference(addKey);
                                
                                activity.initBlockPanel();
                            } catch (Exception e) {}
                            
                            try {
                                // The intent's extras, action, data and flags are wiped
                                // afterwards, so a later getIntent has no Unblock bundle and a
                                // rerun of this step builds the normal screen.
                                intent.replaceExtras(new Bundle());
                                intent.setAction("");
                                intent.setData(null);
                                intent.setFlags(0);
                            } catch (Exception e) {}
                        }
                    }
                    
                    androidx.fragment.app.e0_2 dispatcher = new androidx.fragment.app.e0_2(8, activity, true);
                    // The callback is registered with the activity as its lifecycle owner, so the
                    // dispatcher drops it when the activity is destroyed.
                    activity.getOnBackPressedDispatcher().addCallback(activity, dispatcher);
                } catch (Exception ex) {}
                break;
            }
            // Covers every kind other than 0, 1 and 2 (run as 24). pinStep picks the buffer: step 1 checks
            // against pinStored, step 2 only collects pinConfirm, step 3 checks the repeat against
            // pinConfirm, and step 4 checks against pinStored before removing the PIN. Any other
            // step only clears the handler.
            case 24: { // Handles a PIN digit for the current PIN step
                settings activity = (settings) target;
                String key = (String) payload;
                
                // Clears every message on mainHandler for each digit, whatever the step.
                activity.mainHandler.removeCallbacksAndMessages(null);
                
                if (activity.pinStep == 1) {
                    activity.pinBuffer += key;
                    activity.updateDisplay(activity.pinBuffer);
                    
                    try {
                        // A match in step 1 only hides the panel, and pinStep stays 1.
                        if (activity.pinBuffer.equals(activity.pinStored)) {
                            Reference rlWeak = activity.pinPanelRef;
                            if (rlWeak != null) {
                                View rlPanel = (RelativeLayout) rlWeak.get();
                                if (rlPanel != null) {
                                    activity.pinVisible = false;
                                    rlPanel.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {}
                    break;
                }
                
                // Step 2 never compares, and this case never moves on from step 2.
                if (activity.pinStep == 2) {
                    activity.pinConfirm += key;
                    activity.updateDisplay(activity.pinConfirm);
                    break;
                }
                
                if (activity.pinStep == 3) {
                    activity.pinRepeat += key;
                    activity.updateDisplay(activity.pinRepeat);
                    
                    try {
                        // A confirmed repeat hides the panel and becomes pinCurrent, and the step
                        // returns to 1. The first box is shown, the second follows fingerprintOn,
                        // and passlock is saved. pinStored is not changed here.
                        if (activity.pinRepeat.equals(activity.pinConfirm)) {
                            try {
                                Reference rlWeak = activity.pinPanelRef;
                                if (rlWeak != null) {
                                    View rlPanel = (RelativeLayout) rlWeak.get();
                                    if (rlPanel != null) {
                                        activity.pinVisible = false;
                                        rlPanel.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {}
                            
                            activity.pinCurrent = activity.pinRepeat;
                            activity.pinStep = 1;
                            
                            Reference cb1Weak = activity.checkBoxRef1;
                            if (cb1Weak != null) {
                                View cb1 = (CheckBox) cb1Weak.get();
                                if (cb1 != null) {
                                    cb1.setVisibility(View.VISIBLE);
                                }
                            }
                            
                            Reference cb2Weak = activity.checkBoxRef2;
                            if (cb2Weak != null) {
                                View cb2 = (CheckBox) cb2Weak.get();
                                if (cb2 != null) {
                                    if (activity.fingerprintOn) {
                                        cb2.setVisibility(View.VISIBLE);
                                    } else {
                                        cb2.setVisibility(View.GONE);
                                    }
                                }
                            }
                            
                            activity.saveSetting("passlock");
                        }
                    } catch (Exception e) {}
                    break;
                }
                
                if (activity.pinStep == 4) {
                    activity.pinRetry += key;
                    activity.updateDisplay(activity.pinRetry);
                    
                    try {
                        // Entering the stored PIN in step 4 clears both pinCurrent and pinStored
                        // and returns to step 1. It then hides the first two boxes, unchecks the
                        // third and saves passlock.
                        if (activity.pinRetry.equals(activity.pinStored)) {
                            try {
                                Reference rlWeak = activity.pinPanelRef;
                                if (rlWeak != null) {
                                    View rlPanel = (RelativeLayout) rlWeak.get();
                                    if (rlPanel != null) {
                                        activity.pinVisible = false;
                                        rlPanel.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {}
                            
                            activity.pinCurrent = "";
                            activity.pinStored = "";
                            activity.pinStep = 1;
                            
                            Reference cb1Weak = activity.checkBoxRef1;
                            if (cb1Weak != null) {
                                View cb1 = (CheckBox) cb1Weak.get();
                                if (cb1 != null) {
                                    cb1.setVisibility(View.GONE);
                                }
                            }
                            
                            Reference cb2Weak = activity.checkBoxRef2;
                            if (cb2Weak != null) {
                                View cb2 = (CheckBox) cb2Weak.get();
                                if (cb2 != null) {
                                    cb2.setVisibility(View.GONE);
                                }
                            }
                            
                            Reference cb3Weak = activity.checkBoxRef3;
                            if (cb3Weak != null) {
                                CheckBox cb3 = (CheckBox) cb3Weak.get();
                                if (cb3 != null) {
                                    cb3.setChecked(false);
                                }
                            }
                            
                            activity.saveSetting("passlock");
                        }
                    } catch (Exception e) {}
                }
                break;
            }
            default: {
                // Repeats the steps of case 20 for any taskId without its own case. Only the
                // four-argument constructors can reach it, because the three-argument one maps
                // every type to 21..24.
                TaskClickListener tf = (TaskClickListener) owner;
                Runnable[] ct = (Runnable[]) payloadA;
                EditText editor = (EditText) payloadB;
                mynote a = tf.host;
                a.searchHandler.removeCallbacks(ct[0]);
                try {
                    // prevent crash if position set wrong;
                    if (a.currentMatch >= 0 && a.currentMatch <= a.noteText.length()) {
                        editor.requestFocus();
                        editor.setSelection(a.currentMatch);
                        if (a.countRef != null) {
                            TextView textView = a.countRef.get();
                            if (textView != null) {
                                textView.setText((a.matchIndex + 1) + "/" + a.matchCount + " " + a.getString(R.string.found));
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
                return;
            }
        }
    }
}
