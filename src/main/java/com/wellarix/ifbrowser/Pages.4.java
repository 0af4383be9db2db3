package com.wellarix.ifbrowser;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import app.base.BaseActivity;
import com.applovin.mediation.MaxAdListener;
import com.unity3d.ads.IUnityAdsShowListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {

    public boolean filterEnabled = true;
    public String currentUrl2 = "";
    public String facebookUrl = "https://www.facebook.com";
    public String instagramDomain = "instagram.com";
    public long blockedCount = 0L;
    public String videoMp4Key = "video_mp4";
    public String sessionCookieName = "sessionid";
    public boolean autoDownload = false;
    public boolean blocked = false;
    public boolean adAutoRefresh = false;
    public boolean blockYoutubeAds = true;
    public String adUrlPattern = "tiktok.com/@";
    public String suggestUrlPrefix = "https://suggestqueries.google.com/complete/search?client=firefox&q=";
    public String facebookDomainMarker = ".facebook.com/";
    public String lastUrl2 = "";
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler2 = new Handler(Looper.getMainLooper());
    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());
    public final Handler readerHandler = new Handler(Looper.getMainLooper());
    public final Handler mediaHandler = new Handler(Looper.getMainLooper());
    public final Handler loadHandler3 = new Handler(Looper.getMainLooper());
    public final Handler hideHandler2 = new Handler(Looper.getMainLooper());
    public final Handler menuCloseHandler = new Handler(Looper.getMainLooper());
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<String> pageUrls = new ArrayList<String>();
    public boolean busy = false;
    public boolean isLoading = false;
    public String lastUrl3 = "";
    public String emptyLabel = "";
    public String lastSearchUrl = "";
    public String lastCaption = "";
    public String videoScript = "javascript:(function() {" +
            "try {" +
            "var video = document.getElementsByTagName('video')[0];" +
            "if(video){" +
            "var jsonData = video.getAttribute('src');" +
            "if(jsonData && jsonData.indexOf('mp4') > -1){" +
            "alert(jsonData);" +
            "}" +
            "}" +
            "} catch (e) {}" +
            "})()";
    public final ArrayList<View> pageViews = new ArrayList<View>();
    public final ArrayList<String> pageTabs = new ArrayList<String>();
    public final ArrayList<Integer> loadedFlags = new ArrayList<Integer>();
    public String phpSuffix = ".php";
    public String ajaxPath = "/ajax/";
    public String ajaxSkipPath = "/ajax/";
    public String preScript = "";
    public String jsSuffix = ".js";
    public String jsExcludeSuffix = ".js";
    public String fullscreenStyle = "height: 100%; position: absolute; width: 100%; top: 0px; left: 0px; transform-origin: center top; transform: none;";
    public String ampEntity = "amp;";
    public String pendingTitle = "";
    public final ArrayList<String> pageLinks = new ArrayList<String>();
    public final ArrayList<String> pageMediaBackup = new ArrayList<String>();
    public StringBuilder currentBuilder = new StringBuilder();
    public final ArrayList<String> blockListA = new ArrayList<>();
    public final ArrayList<String> adHosts = new ArrayList<>();
    public final ArrayList<String> allowPatterns = new ArrayList<>();
    public final ArrayList<StringBuilder> browseHistory = new ArrayList<>();
    public boolean inputFocused = false;
    public boolean cancelled2 = false;
    public boolean downloadBlocked = false;
    public boolean downloadMode = false;
    public boolean adLoading = false;
    public boolean adDisplayed = false;
    public String pinCode = "";
    public WeakReference<ImageView> indicatorDot1, indicatorDot2, indicatorDot3, indicatorDot4;
    public WeakReference<ImageView> indicatorDot5, indicatorDot6, indicatorDot7, indicatorDot8;
    public boolean hasRemain = false;
    public String currentUrl3 = "";
    public boolean jsEnabled = false;
    public int popupOffsetX = 0;
    public int popupOffsetY = 0;
    public boolean allowNavigation = true;
    public boolean  blockedFlag = false;
    public final ArrayList<String> blockList = new ArrayList<>();

    public WeakReference<PopupWindow> popupRef3;
    public WeakReference pagerRef;
    public WeakReference statusTextRef;
    public WeakReference overlayRef3;
    public WeakReference<ProgressBar> progressBarRef;
    public WeakReference<PopupWindow> stopPopupRef;

    /**
     * Shows PIN progress in eight dots. Dots 1 to 4 are always shown and switch between filled and
     * round. Dots 5 to 8 appear only once the PIN is longer than four digits. For example, a PIN
     * of length 6 shows dots 5 and 6 and hides dots 7 and 8.
     */
    public final void updatePinDots() {
        try {
            // Does nothing until all eight dot references are set and still point to live views.
            if (indicatorDot1 == null || indicatorDot2 == null || indicatorDot3 == null || indicatorDot4 == null ||
                indicatorDot5 == null || indicatorDot6 == null || indicatorDot7 == null || indicatorDot8 == null) {
                return;
            }

            ImageView dot1 = indicatorDot1.get();
            ImageView dot2 = indicatorDot2.get();
            ImageView dot3 = indicatorDot3.get();
            ImageView dot4 = indicatorDot4.get();
            ImageView dot5 = indicatorDot5.get();
            ImageView dot6 = indicatorDot6.get();
            ImageView dot7 = indicatorDot7.get();
            ImageView dot8 = indicatorDot8.get();

            if (dot1 == null || dot2 == null || dot3 == null || dot4 == null ||
                dot5 == null || dot6 == null || dot7 == null || dot8 == null) {
                return;
            }

            // From length 5 upward, the images of dots 1 to 4 are not touched. They are expected
            // to be already filled from the length 4 update.
            if (pinCode.length() >= 8) {
                dot5.setVisibility(View.VISIBLE); dot6.setVisibility(View.VISIBLE); dot7.setVisibility(View.VISIBLE); dot8.setVisibility(View.VISIBLE);
            } else if (pinCode.length() == 7) {
                dot5.setVisibility(View.VISIBLE); dot6.setVisibility(View.VISIBLE); dot7.setVisibility(View.VISIBLE); dot8.setVisibility(View.GONE);
            } else if (pinCode.length() == 6) {
                dot5.setVisibility(View.VISIBLE); dot6.setVisibility(View.VISIBLE);  dot7.setVisibility(View.GONE); dot8.setVisibility(View.GONE);
            } else if (pinCode.length() == 5) {
                dot5.setVisibility(View.VISIBLE); dot6.setVisibility(View.GONE);  dot7.setVisibility(View.GONE); dot8.setVisibility(View.GONE);
            } else if (pinCode.length() == 4) {
                dot1.setImageResource(R.drawable.ic_fill);  dot2.setImageResource(R.drawable.ic_fill);  dot3.setImageResource(R.drawable.ic_fill); dot4.setImageResource(R.drawable.ic_fill);
                dot5.setVisibility(View.GONE);  dot6.setVisibility(View.GONE);  dot7.setVisibility(View.GONE);  dot8.setVisibility(View.GONE);
            } else if (pinCode.length() == 3) {
                dot1.setImageResource(R.drawable.ic_fill);  dot2.setImageResource(R.drawable.ic_fill);  dot3.setImageResource(R.drawable.ic_fill); dot4.setImageResource(R.drawable.ic_round);
                dot5.setVisibility(View.GONE);  dot6.setVisibility(View.GONE);  dot7.setVisibility(View.GONE);  dot8.setVisibility(View.GONE);
            } else if (pinCode.length() == 2) {
                dot1.setImageResource(R.drawable.ic_fill);  dot2.setImageResource(R.drawable.ic_fill);  dot3.setImageResource(R.drawable.ic_round);  dot4.setImageResource(R.drawable.ic_round);
                dot5.setVisibility(View.GONE);  dot6.setVisibility(View.GONE);  dot7.setVisibility(View.GONE);  dot8.setVisibility(View.GONE);
            } else if (pinCode.length() == 1) {
                dot1.setImageResource(R.drawable.ic_fill);  dot2.setImageResource(R.drawable.ic_round);  dot3.setImageResource(R.drawable.ic_round);  dot4.setImageResource(R.drawable.ic_round);
                dot5.setVisibility(View.GONE);  dot6.setVisibility(View.GONE);  dot7.setVisibility(View.GONE); dot8.setVisibility(View.GONE);
            } else {
                dot1.setImageResource(R.drawable.ic_round); dot2.setImageResource(R.drawable.ic_round); dot3.setImageResource(R.drawable.ic_round); dot4.setImageResource(R.drawable.ic_round);
                dot5.setVisibility(View.GONE);  dot6.setVisibility(View.GONE);  dot7.setVisibility(View.GONE);  dot8.setVisibility(View.GONE);
            }
        } catch (Exception e) {}

    }

    /**
     * Sets the progress bar to full first, then runs the check on a new thread. The activity is
     * passed both directly and through a weak reference. The one-element array lets the task refer
     * to its own Runnable. Any failure to start is swallowed.
     */
    public final void runCheckTask(final CheckBox checkBox, final int index) {
        try {
            if(progressBarRef != null) {
                ProgressBar progressBar = progressBarRef.get();
                if(progressBar != null) {
                    progressBar.setProgress(100);
                }
            }
        } catch (Exception ignored) {

        }

        try {
            WeakReference<Pages> activityRefLocal = new WeakReference<>(Pages.this);
            Runnable[] runnables = { null };
            runnables[0] = new CheckTask(this, activityRefLocal, index, runnables, checkBox, 19);
            new Thread(runnables[0]).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs when a sniffed URL is reported for the tab at index. The busy flag admits one such
     * request at a time, so calls made while busy is set are dropped without queuing. Every path
     * that does not start a task must clear busy again, or later calls are ignored for good.
     */
    public static void processUrl(Pages activity, String url, int index, ImageButton dp, AppCompatSeekBar re) {
        activity.adLoading = false;
        activity.adDisplayed = true;
        if(!activity.busy){
            activity.busy = true;
            // With an empty blockList nothing is matched, and the sniff runs on a background
            // thread. Only a weak reference to the activity goes to that thread.
            if(activity.blockList.isEmpty()) {
                WeakReference<Pages> activityRefLocal = new WeakReference<>(activity);
                Runnable[] runnables = { null };
                runnables[0] = new SniffTask(activity, activityRefLocal, url, index, dp, re);
                new Thread(runnables[0]).start();
            }else{
                boolean shouldBlock = false;
                // Sampled before the block check, so the popup's state at entry decides whether
                // the progress task starts further down.
                boolean dialogInactive = (activity.popupRef3 == null || activity.popupRef3.get() == null) ||
                                         (activity.popupRef3.get() != null && !((PopupWindow) activity.popupRef3.get()).isShowing());

                // Either list matching is enough to block. The URL is then reported in the tab's
                // status text and no progress task starts.
                if(activity.matchesBlockList(url) || activity.matchesBlockList2(url)) {
                    shouldBlock = true;
                }

                if (shouldBlock) {
                    try {
                        View pageView = activity.pageViews.get(index);
                        if(pageView != null) {
                            TextView statusText = pageView.findViewById(R.id.statuspager);
                            if(statusText != null) {
                                statusText.setText(activity.getString(R.string.rbl) + " [" + url + "]");
                                activity.showTimedView(statusText);
                            }
                        }

                        // busy is cleared here only when an open popup was dismissed. If no popup
                        // was showing, busy stays set after this return.
                        if(activity.popupRef3 != null && activity.popupRef3.get() != null && ((PopupWindow) activity.popupRef3.get()).isShowing()) {
                            ((PopupWindow) activity.popupRef3.get()).dismiss();
                            activity.busy = false;
                        }
                    } catch (Exception ignored) {}
                    return;
                }

                if(dialogInactive) {
                    activity.startProgressTask(index, dp, re, url);
                }else{
                    activity.busy = false;
                }
            }
        }
    }

    /**
     * Returns true when the page for url was replaced with the blocked page. blockedFlag is set on
     * every call, even when adHosts is empty and the method returns false right away. Any
     * exception yields false.
     */
    public static boolean checkBlockedUrl(Pages activity, String url, WebView webView, EditText plink, ImageView pfavor) {
        try {
            boolean contains = false;
            int size = activity.adHosts.size();
            activity.blockedFlag = true;
            if(size == 0) {
                return contains;
            }

            final ArrayList<String> allowed = activity.allowPatterns;
            final ArrayList<String> hosts = activity.adHosts;

            boolean foundAllowed = false;
            // Matching is plain substring containment, so a short pattern can match anywhere in
            // the URL, including the query string.
            for (String allowedPattern : allowed) {
                try {
                    if (url.contains(allowedPattern)) {
                        foundAllowed = true;
                        break;
                    }
                } catch (Exception e) {
                }
            }
            if (!foundAllowed) {
                // Stops at the first host found in the URL. The blocked page is shown at most once
                // per call.
                for (String host : hosts) {
                    try {
                        if (url.contains(host)) {
                            contains = true;
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
                if (contains) {
                    activity.showBlockedPage(url, webView, plink, pfavor);
                }
            }else{
                activity.showBlockedPage(url, webView, plink, pfavor);
                contains = true;
            }

            return contains;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Counts and reports requests treated as tracking. It returns false without counting when
     * navigation is disallowed, or when blockYoutubeAds is on and the current page is mobile
     * YouTube.
     */
    public static boolean isTrackingUrl(Pages activity, String url) {
        boolean ret = false;
        if(!activity.allowNavigation) {
            return ret;
        }

        try {
            if(activity.blockYoutubeAds && activity.currentUrl3
                    .startsWith("https://m.youtube.com")) {
                return ret;
            }
        } catch (Exception ignored) {}
        try {
            final ArrayList<String> blockList = activity.blockListA;
            // Each match adds exactly one to blockedCount, because the loop breaks straight after
            // counting.
            for (String blockedUrl : blockList) {
                if (url.contains(blockedUrl)) {
                    activity.blockedCount++;
                    ret = true;
                    break;
                }
                // TikTok telemetry requests count as tracking too
                if (activity.currentUrl3.contains("tiktok.")){
                    if(url.contains("/monitor_browser/")) {
                        try{
                            activity.blockedCount++;
                            ret = true;
                        }catch (Exception ignored){}
                        break;
                    }else if(url.contains("/share/settings/?aid=")) {
                        try{
                            activity.blockedCount++;
                            ret = true;
                        }catch (Exception ignored){}
                        break;
                    }else if(url.contains("whale/heartbeat")) {
                        try{
                            activity.blockedCount++;
                            ret = true;
                        }catch (Exception ignored){}
                    break;
                    }
                }
            }
        }catch (Exception e){

        }
        return ret;
    }

    /**
     * Shows the unblock popup under the given view, offset by popupOffsetX and popupOffsetY. The
     * popup is focusable and wraps its content. Only a weak reference is kept, so the activity
     * never keeps a dismissed popup alive. The one-time option is always hidden here.
     */
    public static void showUnblockPopup(Pages activity, View imageView) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.unblock, null);
        RelativeLayout layoutView = customView.findViewById(R.id.layunblocklink);
        RelativeLayout layone = customView.findViewById(R.id.onetimlay);
        layone.setVisibility(View.GONE);
        //instantiate popup window
        PopupWindow popupWindow = new PopupWindow(customView, -2, -2,true);
        activity.stopPopupRef = new WeakReference<PopupWindow>(popupWindow);
        popupWindow.showAsDropDown(imageView,activity.popupOffsetX, activity.popupOffsetY);
        layoutView.setOnClickListener(new PagesClickListener(activity, popupWindow, 9));
    }

    /**
     * Decides which script to inject into the tab's WebView for a sniffed request URL, and records
     * media URLs for that tab. The branch is chosen from the text in the address field, not from
     * the WebView's URL.
     */
    public static void handleSniffedUrl(Pages activity, ImageButton dp,
                                         WebView webView, EditText planelink, String url, int index){
        final ArrayList<StringBuilder> links = activity.browseHistory;
        try {
            String currentUrl = planelink.getText().toString();

            // Facebook pages run preScript, if set. Their .php and /ajax/ requests are left out,
            // which keeps the script from running again for every background call.
            if (currentUrl.contains(activity.facebookDomainMarker) && !url.contains(activity.phpSuffix) && !url.contains(activity.ajaxPath) && !url.contains(activity.ajaxSkipPath)) {
                if (!activity.preScript.isEmpty()) {
                    try {
                        webView.evaluateJavascript(activity.preScript, null);
                    } catch (Exception e) {
                    }
                }
                if (!activity.jsEnabled) {
                    webView.evaluateJavascript(activity.emptyLabel, null);
                }
            } else if (activity.filterEnabled || !currentUrl.contains("instagram.") || url.contains(activity.jsSuffix) || url.contains(activity.jsExcludeSuffix)) {
                if (currentUrl.contains("weibo.") && url.contains("weibocdn") && url.contains(".mp4")) {
                    webView.evaluateJavascript(activity.videoScript, null);
                }else if(url.contains(activity.videoMp4Key)){
                    // The per-tab link log is capped at roughly 164 KiB, measured in bytes of the
                    // platform encoding. Past the cap the log restarts. In this branch the URL is
                    // appended once inside the reset block and again just below, so a fresh log
                    // starts with two copies of it.
                    if (activity.currentBuilder.toString().getBytes().length > 164 * 1024) {
                        activity.currentBuilder = new StringBuilder();
                        activity.currentBuilder.append(url + "\n");
                    }
                    try{
                        activity.currentBuilder.append(url + "\n");
                        // set() needs index to already exist in browseHistory and pageLinks. An
                        // out-of-range index throws, the exception is swallowed, and nothing is
                        // recorded.
                        links.set(index, activity.currentBuilder);
                        activity.pageLinks.set(index, url);
                    }catch (Exception ignored){}
                    // On pages matching adUrlPattern, the swiper containers are removed by their
                    // generated class names. The script does nothing if those classes are not
                    // found.
                    if (currentUrl.contains(activity.adUrlPattern)) {
                        webView.evaluateJavascript(
                                "javascript:(function() {" +
                                "try {" +
                                "var subm=document.getElementsByClassName('swiper-container swiper-container-coverflow swiper-container-=swiper-container-initialized swiper-container-horizontal swiper-container-android')[0];" +
                                "if(subm)subm.parentElement.remove();" +
                                "subm=document.getElementsByClassName('css-u857jz-DivSwiperParent e1lu1nx41')[0];" +
                                "if(subm)subm.parentElement.remove();" +
                                "subm=document.getElementsByClassName('css-18qxsug-DivSwiperList e1lu1mx40')[0];" +
                                "if(subm)subm.parentElement.remove();" +
                                "} catch (e) {}" +
                                "})()"
                                , null);
                    }
                }
            } else {
                if (!activity.injectScript.isEmpty()) {
                    try {
                        // The scriptIn1 and scriptIn2 objects are expected on the page. When they
                        // are absent, the JS error stays in the page and is not reported back
                        // here.
                        if (!activity.lastSearchUrl.isEmpty()) {
                            webView.evaluateJavascript("scriptIn1.stop();", null);
                        }
                    } catch (Exception e) {}
                    try {
                        webView.evaluateJavascript("scriptIn2.stop();", null);
                    } catch (Exception e) {}
                    try {
                        webView.evaluateJavascript(activity.injectScript, null);
                    } catch (Exception e) {}
                }
                try {
                    // Both the link and the backup for this tab must be empty before the search
                    // script is rerun, so a tab that has already captured media is not searched
                    // again.
                    if (activity.pageLinks.get(index).isEmpty() && activity.pageMediaBackup.get(index).isEmpty()) {
                        if (!activity.injectScript.isEmpty()) {
                            try {
                                webView.evaluateJavascript("scriptIn2.stop();", null);
                            } catch (Exception e) {
                            }
                        }
                        if (!activity.lastSearchUrl.isEmpty()) {
                            webView.evaluateJavascript(activity.lastSearchUrl, null);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }catch (Exception e){
        }

        // Refreshed from the WebView after the branches above. Those branches therefore saw the
        // previous value of currentUrl3, and a null URL here skips the media recording below.
        activity.currentUrl3 = webView.getUrl();
        if (activity.currentUrl3 != null) {
            try {
                if (activity.isMediaUrl(activity.currentUrl3, url, false)) {
                    // Uses the same 164 KiB cap as above, but appends only once after a reset.
                    if (activity.currentBuilder.toString().getBytes().length > 164 * 1024) {
                        activity.currentBuilder = new StringBuilder();
                    }
                    activity.currentBuilder.append(url + "\n");
                    try {
                        links.set(index, activity.currentBuilder);
                    } catch (Exception ignored) {}
                }
                // The download button icon is left alone during download mode or while items
                // remain. Without this check the icon would be overwritten.
                if(!activity.downloadMode && !activity.hasRemain)
                activity.updateButtonIcon(dp);
            } catch (Exception ignored) {}
        }
    }
    /**
     * Handles back for tab cc. The steps run in order and each one ends the call: first close the
     * autocomplete panel, then cancel address editing, then step back or close the topmost child
     * WebView in weblayout. Only after all of these does the tab itself go back through
     * onBackPressedAction.
     */
    public static void closeTab(final Pages activity, final int cc) {
        final ArrayList<View> pageViews = activity.pageViews;
        final ArrayList<String> pageUrls = activity.pageUrls;
        final ArrayList<Integer> loadedFlags2 = activity.loadedFlags;

        try{
            View plview = pageViews.get(cc);
            if (plview == null) return;
            final CCWebView webView = plview.findViewById(R.id.webView);
            final EditText planelink = plview.findViewById(R.id.plink);
            final RelativeLayout weblayout = plview.findViewById(R.id.weblayoutP);
            TextView textViewCancel = plview.findViewById(R.id.textViewCancel);
            final LinearLayout lay2ForM = plview.findViewById(R.id.PAutolay);
            final ImageView pfavor = plview.findViewById(R.id.pfavor);
            final ImageView pdelete = plview.findViewById(R.id.pdelete);
            final ImageView voiceEd = plview.findViewById(R.id.voiceEd);
            final ImageView copyEd = plview.findViewById(R.id.copyEd);
            final ImageButton backBtn = plview.findViewById(R.id.arrowforward);
            activity.inputFocused = false;
            activity.cancelled2 = false;

            // While downloadBlocked is set, back does nothing at all. The keyboard also stays as
            // it is, because this return skips the final hideKeyboard.
            if (activity.downloadBlocked) {
                return;
            }

            if (lay2ForM != null && lay2ForM.getVisibility() == View.VISIBLE) {
                lay2ForM.setVisibility(View.GONE);
                return;
            }

            if (textViewCancel.getVisibility() == View.VISIBLE) {
                activity.resetInputState(textViewCancel, pdelete, voiceEd, copyEd, lay2ForM, planelink, pfavor);
                webView.requestFocus();
                activity.hideKeyboard();
                return;
            }

            try {
                // Child 0 of weblayout is the tab's own WebView, and higher children are stacked
                // views opened over it. crJ > 0 means there is at least one overlay to handle.
                int crJ = weblayout.getChildCount() - 1;

                if (crJ > 0) {
                    boolean isWebView = weblayout.getChildAt(crJ) instanceof WebView;

                    if (isWebView) {
                        WebView currentWebView = (WebView) weblayout.getChildAt(crJ);
                        if (currentWebView != null && currentWebView.canGoBack()) {
                            try {
                                WebBackForwardList wbl = currentWebView.copyBackForwardList();
                                // The entry before the current one is the page goBack will land
                                // on. Its URL is put in the address field before navigation, so
                                // the field already matches when the page loads. For example, with
                                // current index 3, entry 2 is shown.
                                final int currentIndex = wbl.getCurrentIndex() - 1;
                                if (currentIndex >= 0 && currentIndex < wbl.getSize()) {
                                    String newUrl = wbl.getItemAtIndex(currentIndex).getUrl();
                                    // Non-http entries such as about:blank or data URLs leave the
                                    // address field unchanged.
                                    if (newUrl.startsWith("htt")) {
                                        planelink.setText(newUrl);
                                        activity.updateAdMenuButton(cc, newUrl);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            currentWebView.goBack();
                        } else {
                            if (currentWebView != null) {
                                // The overlay WebView is destroyed before being removed, so its
                                // native resources are freed. The reference is not used after
                                // this.
                                currentWebView.destroy();
                            }
                            weblayout.removeViewAt(crJ);

                            try {
                                // With the overlay gone, the address field and the stored tab URL
                                // go back to the base WebView's page.
                                String currentUrl = webView.getUrl();
                                if (currentUrl != null && currentUrl.startsWith("http")) {
                                    planelink.setText(currentUrl);
                                    pageUrls.set(cc, currentUrl);
                                    activity.updateAdMenuButton(cc, currentUrl);
                                }
                            } catch (Exception ignored) {
                            }
                            try {
                                // When only the base WebView remains, the tab's loaded flag is
                                // reset to 0.
                                if (weblayout.getChildCount() - 1 <= 0) {
                                    loadedFlags2.set(cc, 0);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        weblayout.removeViewAt(crJ);

                        try {
                            String currentUrl = webView.getUrl();
                            if (currentUrl != null && currentUrl.startsWith("http")) {
                                planelink.setText(currentUrl);
                                pageUrls.set(cc, currentUrl);
                                activity.updateAdMenuButton(cc, currentUrl);
                            }

                            if (weblayout.getChildCount() - 1 <= 0) {
                                loadedFlags2.set(cc, 0);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // No overlays remain, so back is delegated to the base WebView's own back
                    // handling.
                    activity.onBackPressedAction(cc, webView, planelink, backBtn, pfavor);
                }
            } catch (Exception ex) {
                // Any failure while handling overlays also falls back to the base back handling,
                // so the back press is never lost.
                activity.onBackPressedAction(cc, webView, planelink, backBtn, pfavor);
            }
        }catch (Exception e){
            // This return skips hideKeyboard. A missing view for cc, or an early failure, leaves
            // the keyboard as it was.
            return;
        }
        try {
            activity.hideKeyboard();
        }catch (Exception e2){}

    }

}
