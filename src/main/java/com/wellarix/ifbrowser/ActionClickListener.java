/*
 * Handles taps for the main browser screen: each listener holds a fixed action code, and onClick
 * switches on it to drive one command on the shared MainActivity. Most branches read and change
 * public fields of that activity, such as busy, the popup and search references, the video URL
 * fields and the background-restriction cache, and then call its methods. Slower work is handed to
 * a new Thread running a task that gets the activity and a WeakReference to it. Most branches
 * swallow exceptions, so a failing step ends that tap without crashing and leaves any state set
 * before it in place.
 */
package com.wellarix.ifbrowser;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; codes 0 to 17 have their own case, and 18 and any other value
     * both go to MainActivity.handleMenuClick.
     */
    public final int action;
    public final MainActivity activity;

    public ActionClickListener(MainActivity ctx, int id) {
        this.action = id;
        this.activity = ctx;
    }

    @Override
    public final void onClick(View v) {
        int tid = this.action;
        MainActivity ma = this.activity;
        switch (tid) {
            case 0:
                try {
                    // The counter only moves while the current URL contains the checked host; any
                    // exception here still lets the reload below run.
                    if (ma.getCurrentUrl().contains("tiktok.com")) {
                        ma.tapCount++;
                        // Keeps tapCount cycling from 1 to maxTaps and recovers from int overflow:
                        // with maxTaps 3 and tapCount 3 the increment gives 4, which is above 3,
                        // so it becomes 1.
                        if (ma.tapCount < 0 || ma.tapCount > ma.maxTaps) {
                            ma.tapCount = 1;
                        }
                    }
                } catch (Exception exe) {
                }
                ma.reloadPage();
                ma.updateNavigation();
                break;
            case 1:
                try {
                    // The task receives both the activity and a weak reference to it, and runs off
                    // the UI thread with mode 25; a failure to create or start it is ignored.
                    WeakReference<MainActivity> arf = new WeakReference<MainActivity>(ma);
                    Runnable[] runnables = new Runnable[1];
                    runnables[0] = new ActivityRunnable(ma,arf,25);
                    new Thread(runnables[0]).start();
                } catch (Exception exe) {
                }
                break;
            case 2:
                // pageIndex is reset before showHomePage runs, so that call already sees 0.
                ma.pageIndex = 0;
                ma.showHomePage();
                break;
            case 3:
                // Both the WeakReference and its referent are checked, because the popup may
                // already have been collected; only a showing popup is dismissed.
                if (ma.popupRef != null && ma.popupRef.get() != null) {
                    PopupWindow menuPopup = ma.popupRef.get();
                    if (menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    }
                }
                // closing is set before closeTabs is called, so it is already true during that
                // call.
                ma.closing = true;
                ma.closeTabs();
                break;
            case 4:
                if (ma.popupRef != null && ma.popupRef.get() != null) {
                    PopupWindow menuPopup = ma.popupRef.get();
                    if (menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    }
                }
                ma.openNewTab();
                break;
            case 5:
                try {
                    // Steps the WebView find forward (findNext(true)) in whichever view is active:
                    // the current tab's page, or else the topmost child of the secondary
                    // container.
                    if (!ma.isUsingSecondaryView()) {
                        View tabView = ma.tabViews.get(ma.currentTab);
                        if (tabView != null) {
                            WebView wvDoc = (CCWebView) tabView.findViewById(R.id.webViewI);
                            if (wvDoc != null) {
                                wvDoc.findNext(true);
                            }
                        }
                    } else if (ma.secondaryContainerRef != null) {
                        RelativeLayout cont = ma.secondaryContainerRef.get();
                        if (cont != null) {
                            // On an empty container last is -1, getChildAt returns null, and the
                            // instanceof test fails, so nothing is searched.
                            int last = cont.getChildCount() - 1;
                            // the topmost child is searched only when it is a WebView
                            if (cont.getChildAt(last) instanceof WebView) {
                                WebView wvDoc = (WebView) cont.getChildAt(last);
                                if (wvDoc != null) {
                                    wvDoc.findNext(true);
                                }
                            }
                        }
                    }
                } catch (Exception exe) {
                }
                break;
            case 6:
                try {
                    // While busy or locked the tap only shows a message, and lastUrl is left
                    // unchanged.
                    if (ma.busy || ma.lockActive) {
                        ma.showBusyMessage();
                    } else {
                        // lastUrl is captured before the branching because the branch for the
                        // snapshot host tests it.
                        ma.lastUrl = ma.getCurrentUrl();
                        // The order of the checks decides the opener: a videoUrl that has both
                        // "ifpp" and "#bblob" is opened in the first way even when it also
                        // contains defaultLink.
                        if (ma.videoUrl.contains("ifpp") && ma.videoUrl.contains("#bblob")) {
                            ma.openMedia(ma.videoUrl, true);
                        } else if (ma.videoUrl.contains(ma.defaultLink) || ma.currentVideoUrl.contains(ma.defaultLink)) {
                            // An empty videoUrl (the page script's found link) falls back to
                            // currentVideoUrl (the Facebook script's); that fallback can be chosen
                            // even when only it contains defaultLink.
                            if (!ma.videoUrl.isEmpty()) {
                                ma.openMedia(ma.videoUrl, false);
                            } else
                                ma.openMedia(ma.currentVideoUrl, false);
                        } else {
                            // With both markers present, the URL is opened as a pair with mediaUrl
                            // only when mediaUrl also has the same host substring; otherwise it is
                            // opened alone.
                            if (ma.videoUrl.contains("ifpp") && ma.videoUrl.contains("instagram")) {
                                if (ma.mediaUrl != null && ma.mediaUrl.contains("instagram")) {
                                    ma.openMediaPair(ma.videoUrl, ma.mediaUrl, true);
                                } else {
                                    ma.openMedia(ma.videoUrl, true);
                                }
                            } else if (ma.lastUrl.contains(".snapchat.com") && ma.videoUrl.contains("sc-cdn.net")) {
                                ma.openSnapchatMedia(ma.videoUrl);
                            } else {
                                try {
                                    // Decodes encoded equals signs before the generic link handler
                                    // runs, so "a%3Db" becomes "a=b"; the pattern has no regex
                                    // metacharacters, so it matches literally.
                                    ma.videoUrl = ma.videoUrl.replaceAll("%3D", "=");
                                } catch (Exception exe) {
                                }
                                ma.handleLinkClick(v);
                            }
                        }
                    }
                } catch (Exception exe) {
                }
                break;
            case 7:
                ma.setOverlayVisible(true);
                break;
            case 8:
                String sl = ma.getCurrentUrl();
                // An empty current URL makes this a no-op.
                if (!sl.isEmpty()) {
                    // isMediaUrl picks the background task: a media URL gets the view-update task
                    // (mode 2), and any other URL gets the web task (mode 21) with the URL, which
                    // is only started when a view was passed.
                    boolean is_media = ma.isMediaUrl("", sl, true);
                    try {
                        if (is_media) {
                            WeakReference<MainActivity> arf = new WeakReference<MainActivity>(ma);
                            Runnable[] runnables = new Runnable[1];
                            runnables[0] = new ActivityViewUpdateTask(ma,arf,v,2);
                            new Thread(runnables[0]).start();
                        } else if (v != null) {
                            WeakReference<MainActivity> arf = new WeakReference<MainActivity>(ma);
                            Runnable[] runnables = new Runnable[1];
                            runnables[0] = new WebTask(ma,arf,v,sl,21);
                            new Thread(runnables[0]).start();
                        }
                    } catch (Exception exe) {
                    }
                }
                break;
            case 9:
                // Does nothing unless the search box reference exists; if its view is gone,
                // resetSearch runs instead of clearing the field.
                if (ma.searchBoxRef != null) {
                    if (ma.searchBoxRef.get() != null) {
                        try {
                            if (ma.searchTextRef != null) {
                                EditText searchField = ma.searchTextRef.get();
                                if (searchField != null) {
                                    // Clears the field and gives it focus with a visible cursor,
                                    // and marks searchFocused so the activity's state matches the
                                    // focus.
                                    searchField.setText("");
                                    searchField.requestFocus();
                                    ma.searchFocused = true;
                                    searchField.setCursorVisible(true);
                                }
                            }
                        } catch (Exception exe) {
                        }
                    } else {
                        ma.resetSearch();
                    }
                    try {
                        // iconShown and clearIconPending make these visibility changes one-shot: a
                        // flag changes only after its view was found and updated, so a collected
                        // view leaves the flag for a later tap.
                        if (!ma.iconShown && ma.iconRef != null) {
                            ImageView ico = ma.iconRef.get();
                            if (ico != null) {
                                ico.setVisibility(View.VISIBLE);
                                ma.iconShown = true;
                            }
                        }
                        if (ma.clearIconPending && ma.clearIconRef != null) {
                            ImageView ico = ma.clearIconRef.get();
                            if (ico != null) {
                                ico.setVisibility(View.GONE);
                                ma.clearIconPending = false;
                            }
                        }
                    } catch (Exception exe) {
                    }
                }
                break;
            case 10:
                // The voiceActive guard blocks a second recognizer launch while one is already
                // pending.
                if (ma.voiceActive) break;
                try {
                    Intent vi = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    // Requests free-form recognition in the device locale's BCP 47 tag, restricted
                    // to that language preference, with partial results.
                    vi.putExtra(
                            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                    );
                    vi.putExtra(
                            RecognizerIntent.EXTRA_LANGUAGE,
                            java.util.Locale.getDefault().toLanguageTag()
                    );
                    vi.putExtra(
                            RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,
                            true
                    );
                    vi.putExtra(
                            RecognizerIntent.EXTRA_PARTIAL_RESULTS,
                            true
                    );
                    // The flag is raised before launch; if launch throws, typically because no
                    // recognizer activity is installed, it is cleared again and the user is told.
                    ma.voiceActive = true;
                    ma.voiceLauncher.launch(vi);
                } catch (Exception e) {
                    ma.voiceActive = false;
                    ma.showMessage(ma.getString(R.string.notsup));
                }
                break;
            case 11:
                ma.goBack();
                break;
            case 12:
                try {
                    ma.reloadPage();
                } catch (Exception e) {
                }
                break;
            case 13:
                try {
                    // Priority is the visible title overlay first, then back history, then the
                    // home page; setPendingFlag(true) runs after any of them, even when one
                    // throws.
                    TextView titleView = ma.titleViewRef != null ? ma.titleViewRef.get() : null;
                    if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
                        ma.setOverlayVisible(true);
                    } else if (ma.hasHistory) {
                        ma.goBack();
                    } else {
                        ma.showHomePage();
                    }
                } catch (Exception e) {
                }
                ma.setPendingFlag(true);
                break;
            case 14:
                // An open search is closed first; while busy, a startup task (mode 17) is started
                // instead of navigating.
                if (ma.searchOpen) {
                    ma.closeSearch();
                } else if (ma.busy) {
                    WeakReference<MainActivity> arf = new WeakReference<MainActivity>(ma);
                    Runnable[] runnables = new Runnable[1];
                    // The task is built with the array it is then stored in, so runnables[0]
                    // refers to the task itself.
                    StartupTask startupTask = new StartupTask(17,ma,arf,runnables);
                    runnables[0] = startupTask;
                    new Thread(startupTask).start();
                } else {
                    ma.navigating = true;
                    // A pending reload takes precedence over every other navigation here.
                    if (ma.reloadPending) {
                        ma.reloadPage();
                    } else {
                        try {
                            ma.clearPending();
                            if (ma.resetFlag) {
                                ma.resetFlag = false;
                                ma.pendingText = "";
                            }
                            // These breaks leave the whole switch, so setPendingFlag(false) is
                            // skipped when the container is missing or collected.
                            if (ma.secondaryContainerRef == null) break;
                            RelativeLayout container = ma.secondaryContainerRef.get();
                            if (container == null) break;
                            // When the banner is shown, or the tab has no URL, the tap acts like
                            // back; otherwise it opens the URL history. With an empty URL only a
                            // visible title does anything before setPendingFlag(false).
                            if ((!ma.hideBanner && container.getVisibility() != View.GONE) || ma.urlList.get(ma.currentTab).isEmpty()) {
                                TextView titleView = ma.titleViewRef != null ? ma.titleViewRef.get() : null;
                                if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
                                    ma.setOverlayVisible(true);
                                } else if (ma.urlList.get(ma.currentTab).startsWith("http")) {
                                    // An http URL goes back when there is history and otherwise is
                                    // handed to openInBrowser.
                                    if (ma.hasHistory) {
                                        ma.goBack();
                                    } else {
                                        ma.openInBrowser();
                                    }
                                }
                                ma.setPendingFlag(false);
                            } else {
                                ma.showUrlHistory();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case 15:
                // Unlike case 14, a busy state here only shows a message.
                if (ma.busy) {
                    ma.showBusyMessage();
                } else {
                    ma.navigating = true;
                    ma.clearPending();
                    if (ma.resetFlag) {
                        ma.resetFlag = false;
                        ma.pendingText = "";
                    }
                    TextView titleView = ma.titleViewRef != null ? ma.titleViewRef.get() : null;
                    if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
                        ma.setOverlayVisible(true);
                    } else if (ma.secondaryContainerRef != null) {
                        RelativeLayout container = ma.secondaryContainerRef.get();
                        // Nothing happens unless the container is alive and the current tab URL
                        // starts with "http"; case 14 has the opposite mapping, with a hidden
                        // banner opening history and a visible one loading the URL.
                        if (container != null && ma.urlList.get(ma.currentTab).startsWith("http")) {
                            if (ma.hideBanner || container.getVisibility() == View.GONE) {
                                ma.showUrlHistory();
                            } else {
                                ma.loadUrl();
                            }
                        }
                    }
                }
                break;
            case 16:
                ma.refreshTabs();
                // The background-restriction result is cached via backgroundChecked. Below API 28,
                // where ActivityManager.isBackgroundRestricted does not exist, it counts as
                // allowed; a null activity service counts as restricted.
                if (!ma.backgroundChecked) {
                    try {
                        if ((Build.VERSION.SDK_INT < 28) || (
                                ma.getSystemService(Context.ACTIVITY_SERVICE) != null
                                        && !((ActivityManager) ma.getSystemService(Context.ACTIVITY_SERVICE)).isBackgroundRestricted())) {
                            ma.backgroundAllowed = true;
                        } else {
                            ma.backgroundAllowed = false;
                        }
                        ma.backgroundChecked = true;
                    } catch (Exception exe) {
                        // On an exception the result counts as allowed, but backgroundChecked
                        // stays false, so the check is repeated on the next tap.
                        ma.backgroundAllowed = true;
                    }
                }
                if (!ma.backgroundAllowed) {
                    ma.showBackgroundRestriction();
                } else {
                    // prepareDownloadTask runs before navigating; with no history, a post task in
                    // mode 2 is started on a new thread. setPendingFlag(true) runs on both the
                    // allowed and the restricted path.
                    ma.prepareDownloadTask();
                    try {
                        if (ma.hasHistory) {
                            ma.goBack();
                        } else {
                            WeakReference<MainActivity> arf = new WeakReference<MainActivity>(ma);
                            Runnable[] runnables = new Runnable[1];
                            runnables[0] = new ActivityPostRunnable2(ma, arf, 2);
                            new Thread(runnables[0]).start();
                        }
                    } catch (Exception e) {
                    }
                }
                ma.setPendingFlag(true);
                break;
            case 17:
                // Uses the same cached background check as case 16; when allowed, a visible title
                // overlay wins over starting the mode 3 post task.
                if (!ma.backgroundChecked) {
                    try {
                        if ((Build.VERSION.SDK_INT < 28) || (
                                ma.getSystemService(Context.ACTIVITY_SERVICE) != null
                                        && !((ActivityManager) ma.getSystemService(Context.ACTIVITY_SERVICE)).isBackgroundRestricted())) {
                            ma.backgroundAllowed = true;
                        } else {
                            ma.backgroundAllowed = false;
                        }
                        ma.backgroundChecked = true;
                    } catch (Exception exe) {
                        ma.backgroundAllowed = true;
                    }
                }
                if (!ma.backgroundAllowed) {
                    ma.showBackgroundRestriction();
                } else {
                    TextView titleView = ma.titleViewRef != null ? ma.titleViewRef.get() : null;
                    if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
                        ma.setOverlayVisible(true);
                    } else {
                        WeakReference<MainActivity> arf = new WeakReference<MainActivity>(ma);
                        Runnable[] runnables = new Runnable[1];
                        runnables[0] = new ActivityPostRunnable2(ma,arf,3);
                        new Thread(runnables[0]).start();
                    }
                }
                break;
            case 18:
                MainActivity.handleMenuClick(ma, v);
                break;
            default:
                MainActivity.handleMenuClick(ma, v);
        }
    }
}
