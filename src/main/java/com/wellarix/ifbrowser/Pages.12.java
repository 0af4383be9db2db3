package com.wellarix.ifbrowser;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import app.base.BaseActivity;
import com.applovin.mediation.MaxAdListener;
import com.unity3d.ads.IUnityAdsShowListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import javax.net.ssl.HttpsURLConnection;

public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener{
    public String downloadFileName;
    public WeakReference<RelativeLayout> hiddenLayoutRef;
    public String downloadUrl;
    public WeakReference adBannerRef2;
    public WeakReference adBannerRef;
    public WeakReference adViewRef2;
    public WeakReference adViewRef;
    public WeakReference<ProgressBar> progressBarRef;
    public WeakReference backButtonRef;
    public WeakReference retryRef;
    public WeakReference<ImageButton> homeButtonRef;
    public WeakReference pagerRef;
    public WeakReference popupRef;
    public WeakReference<ItemGridAdapter2> adapterRef2;
    public Context baseContext;
    public Context appContext;
    public boolean autoLoad = true;
    public boolean adsEnabled = true;
    public String currentUrl2 = "";
    public String homeUrl = "https://www.facebook.com";
    public String instagramDomain = "instagram.com";
    public long blockedCount = 0L;
    public String videoMp4Key = "video_mp4";
    public boolean adShown = false;
    public boolean adPending = false;
    public boolean adsInitialized = false;
    public boolean adPending2 = false;
    public boolean adLoading2 = false;
    public boolean blocked = false;
    public boolean adReady = false;
    public boolean adAutoRefresh = false;
    public boolean fullscreenMode = false;
    public boolean blockPopups = false;
    public String archiveDir = "";
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler2 = new Handler(Looper.getMainLooper());
    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());
    public final Handler retryHandler = new Handler(Looper.getMainLooper());
    public boolean loadingUrlList = false;
    public int maxItems = 64;
    public String lastPastedUrl = "";
    public final ArrayList<String> pageUrls = new ArrayList<>();
    public final ArrayList<String> pageTitles = new ArrayList<>();
    public boolean busy = false;
    public boolean prefetchPaused = false;
    public boolean videoCaptured = false;
    public boolean isLoading = false;
    public boolean desktopMode2 = false;
    public String lastVideoUrl2 = "";
    public String lastUrl3 = "";
    public String adMode = "1";
    public String lastSearchUrl = "";
    public String lastCaption = "";
    public final ArrayList<View> pageViews = new ArrayList<>();
    public final ArrayList<Integer> loadedFlags = new ArrayList<>();
    public String cdnBaseUrl = "https://a128-z3";
    public String fullscreenStyle = "height: 100%; position: absolute; " +
            "width: 100%; top: 0px; left: 0px; transform-origin: center top; " +
            "transform: none;";
    public String ampEntity = "amp;";
    public String audioMp3Key = "audio_mpeg";
    public String videoMp4Type = "video_mp4";
    public String currentHtml = "";
    public boolean menuVisible = false;
    public final ArrayList<String> pageLinks = new ArrayList<>();
    public final ArrayList<String> pageMediaBackup = new ArrayList<>();
    public Boolean pendingNavigation = Boolean.FALSE;
    public final ArrayList<LinkItem> bookmarks = new ArrayList<>();
    public final ArrayList<LinkItem> browseHistory = new ArrayList<>();
    public boolean inputFocused = false;
    public boolean cancelled2 = false;
    public boolean downloadMode = false;
    public int selectedIndex = -1;
    public int retryCount2 = 0;
    public boolean resolvingLength = false;
    public long contentLength = 0L;
    public String allowedUrl = "";
    public boolean addHomeOpen = false;
    public String endpointName = "abc.php";
    public String lastDownloadName = "";
    public boolean blockedFlag = false;
    public String lastVideoUrl = "";

    /**
     * Returns the Content-Length reported for url, or 0 when a lookup is already running or any
     * step throws. The resolvingLength flag lets only one lookup run at a time; a second caller
     * gets 0 instead of waiting.
     */
    public final long fetchContentLength(String url, boolean normalResponse) {
        if (!resolvingLength) {
            try {
                // Set before any network work so an overlapping call falls through to "return 0L".
                // Every return path below clears it again, including the exception path.
                resolvingLength = true;
                URL url2 = new URL(url);
                // Three branches by scheme: "https", any scheme not starting with "http", and
                // plain "http". The plain-http case is the fall-through at the end.
                if (url.startsWith("https")){
                    HttpsURLConnection httpsconn = (HttpsURLConnection) url2.openConnection();
                    // When normalResponse is true, a fixed Referer is sent. Otherwise the Referer
                    // is the origin of the requested URL itself.
                    if (normalResponse) {
                        httpsconn.setRequestProperty("Referer", "https://www.tiktok.com/");
                    } else {
                        httpsconn.setRequestProperty("Referer", MainActivity.getOriginUrl(url));
                    }
                    String cookies = MainActivity.getCookies(url);
                    if (!cookies.isEmpty()) {
                        httpsconn.setRequestProperty("Cookie", cookies);
                    }
                    try {
                        httpsconn.setConnectTimeout(5000);
                        // "identity" asks the server not to compress the response. This keeps the
                        // reported length equal to the bytes that will be downloaded rather than a
                        // gzip size.
                        httpsconn.setRequestProperty("Accept-Encoding", "identity");
                    } catch (Exception ex) {
                    }
                    resolvingLength = false;
                    // getContentLength gives -1 when the server sends no length. The int is
                    // widened to long, so callers can see -1 as well as 0.
                    return httpsconn.getContentLength();
                }
                // Only reached for URLs that do not start with "http", so the connection is opened
                // as a generic URLConnection instead of being cast.
                if (!url.startsWith("http")){
                    URLConnection connection2 = url2.openConnection();
                    String cookies = MainActivity.getCookies(url);
                    if (!cookies.isEmpty()) {
                        connection2.setRequestProperty("Cookie", cookies);
                    }
                    connection2.setRequestProperty("Cache-Control", "no-cache");
                    // Caching is turned off so the length comes from a fresh response and not from
                    // a stored one.
                    connection2.setDefaultUseCaches(false);
                    connection2.setUseCaches(false);
                    connection2.connect();
                    try {
                        connection2.setConnectTimeout(5000);
                        connection2.setRequestProperty("Accept-Encoding", "identity");
                    } catch (Exception ex) {
                    }
                    resolvingLength = false;
                    return connection2.getContentLength();
                }
                HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
                try {
                    if (normalResponse){
                        conn.setRequestProperty("Referer", "https://www.tiktok.com/");
                    } else {
                        conn.setRequestProperty("Referer", MainActivity.getOriginUrl(url));
                    }
                } catch (Exception ex1) {
                    conn.setRequestProperty("Cache-Control", "no-cache");
                    conn.setDefaultUseCaches(false);
                    conn.setUseCaches(false);
                }
                try {
                    conn.setConnectTimeout(5000);
                    conn.setRequestProperty("Accept-Encoding", "identity");
                } catch (Exception ex) {
                }
                String sessionId = MainActivity.getCookies(url);
                if (!sessionId.isEmpty()) {
                    conn.setRequestProperty("Cookie", sessionId);
                }
                resolvingLength = false;
                return conn.getContentLength();
            } catch (Exception ex) {
            }
            // Reached only after an exception, because every successful branch has already
            // returned.
            resolvingLength = false;
        }
        return 0L;
    }

    public final void startWorkerThread() {
        // Action code 3 picks which job PagesActionTask runs. The task holds the activity only
        // through a WeakReference, so the thread does not keep a finished activity alive.
        Runnable[] workers = {new PagesActionTask(this, new WeakReference<>(this), 3)};
        new Thread(workers[0]).start();
    }

    // Replaces the value of the "efg" query parameter with a fixed one
    public final String stripEfgParam(String url){
        try {
            // The value is replaced only when another parameter follows it. If "efg=" is the last
            // parameter, no "&" follows and the URL comes back unchanged.
            if (url.contains("efg=")){
                int start255 = url.indexOf("efg=") + 4;
                if (url.length() >= start255) {
                    String str222 = url.substring(start255);
                    if (str222.contains("&")) {
                        int base = str222.indexOf("&");
                        // The part from "&" onward is kept, so later parameters survive. Only the
                        // characters between "efg=" and the next "&" are swapped.
                        url = url.substring(0, start255) + "eyJ2ZW5jb2RlX3RhZyI6ImxlZ2FjeV9zZCJ9" + str222.substring(base);
                    }
                }
            }
        } catch (Exception ex) { }
        // On any failure the input is returned untouched.
        return url;
    }

    public final void handleBackNavigation(int pageIndex, CCWebView webView,
                                      EditText linkInput, ImageButton backButton,
                                      ImageView favicon) {
        try {
            // The current load is stopped first so it cannot finish and overwrite the history read
            // below.
            webView.stopLoading();
            String backUrl = "";
            // A pending navigation is dropped on back, so allowedUrl no longer lets its target
            // through.
            if (pendingNavigation) {
                allowedUrl = "";
                pendingNavigation = Boolean.FALSE;
            }
            // -1 steps back one entry. It becomes -2 when the previous entry is blank and an
            // earlier real page exists. The same step is passed to goBackOrForward or to the
            // cached-page task.
            int backStep = -1;
            try {
                WebBackForwardList bbList = webView.copyBackForwardList();
                int prevIndex = bbList.getCurrentIndex() - 1;
                if (prevIndex >= 0 &&
                        prevIndex < bbList.getSize()) {
                    backUrl = bbList.getItemAtIndex(prevIndex).getUrl();
                    // A blank previous entry is skipped by going back two steps
                    if (backUrl.contains("about:blank") || backUrl.isEmpty()) {
                        int earlierIndex = prevIndex - 1;
                        if (earlierIndex >= 0 &&
                                earlierIndex < bbList.getSize()) {
                            backUrl = bbList.getItemAtIndex(earlierIndex).getUrl();
                            // This redirect form of the mobile start page is reduced to the bare
                            // start page. Going back then does not repeat the redirect.
                            if (backUrl.startsWith("https://m.facebook.com/?wtsid=rdr")) {
                                backUrl = "https://m.facebook.com/";
                            }
                            backStep = -2;
                        }
                    }
                }
            } catch (Exception e) {
            }

            // A blocked previous URL is never navigated to. The user only sees the block icon
            // (when blockedFlag is set) and a timed status message naming the URL.
            if (backUrl.startsWith("http") && matchesBlockList2(backUrl)
            ) {
                try {
                    if (blockedFlag) {
                        favicon.setImageResource(R.drawable.ic_block);
                    }
                } catch (Exception ex) { }
                View view1 = pageViews.get(pageIndex);
                if (view1 != null) {
                    TextView statusView = view1.findViewById(R.id.statuspager);
                    if (statusView!=null){
                        statusView.setText(getString(R.string.rbl) + " [" + backUrl + "]");
                        showTimedView(statusView);
                    }
                }
            } else if (backUrl.startsWith("http")) {
                setTextSafely(backUrl, linkInput);
                // The cache path is archiveDir, then the page index, then a cleaned file name of
                // at most 121 characters. The same URL can therefore be cached separately for each
                // tab.
                String pathtitle = archiveDir + pageIndex
                        + MainActivity.cleanFileName(MainActivity.urlToFileName(backUrl), true, 121);
                // Facebook pages are never restored from the saved file, even when one exists.
                // They always go through normal WebView history.
                if (new File(pathtitle).exists() && !backUrl.contains("facebook.com/")) {
                    Runnable[] workers = new Runnable[1];
                    workers[0] = new DispatchRunnable2(
                            this,
                            new WeakReference<>(this),
                            pathtitle,
                            workers,
                            webView, backButton, backStep
                    );
                    new Thread(workers[0]).start();
                } else {
                    if (backButton != null) {
                        try {
                            backButton.setEnabled(true);
                            backButton.setImageResource(R.drawable.icback);
                        } catch (Exception ex) { }
                    }
                    webView.goBackOrForward(backStep);
                }
            } else {
                if (backButton != null) {
                    try {
                        backButton.setEnabled(false);
                        backButton.setImageResource(R.drawable.icbackd);
                    } catch (Exception ex) {
                    }
                }
                // Each worker array holds the task itself, so the task can reach its own instance
                // through the array it was given.
                Runnable[] workers = new Runnable[1];
                workers[0] = new DispatchRunnable2(this,
                        new WeakReference<>(this),
                        pageIndex,
                        workers,
                        favicon, linkInput, webView
                );
                new Thread(workers[0]).start();

            }
        } catch (Exception ex) {
        }
    }


    public final void hideKeyboard() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                final InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        view.getWindowToken(), 0);
            }
        } catch (Exception ex) { }
    }

    public final void toggleItemSelection(CheckBox checkBox, int position) {
        ArrayList<LinkItem> bkList = bookmarks;
        try {
            int size = bkList.size();
            // Selection toggling needs at least two entries and a real position. An entry with
            // both URL and title empty does not toggle; it runs the check task with the list size
            // instead.
            if (size >= 2 && position != -1) {
                LinkItem item = bkList.get(position);
                String url = item.url;
                String title = item.title;
                if (url.isEmpty() && title.isEmpty()) {
                    runCheckTask(checkBox, size);
                } else {
                    item.selected = !item.selected;
                    // The adapter may already be gone; without it the flag still flips but the
                    // list is not redrawn until the next refresh.
                    if (adapterRef2 != null) {
                        BaseAdapter adapter2 = adapterRef2.get();
                        if (adapter2 != null) {
                            adapter2.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (Exception ignored) { }
    }

    public final void updateTabUrl(int pageIndex, String url) {
        try {
            View pageView = pageViews.get(pageIndex);
            // Returns quietly when the tab has no view or lacks any of the views used below.
            // Nothing is loaded in that case.
            if (pageView == null) return;
            if (menuVisible) {
                try {
                    if (homeButtonRef != null) {
                        ImageButton menuButton = homeButtonRef.get();
                        if (menuButton != null) {
                            menuButton.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ex) { }
            }
            TextView headerUrlView = pageView.findViewById(R.id.statuspager);
            CCWebView webView = pageView.findViewById(R.id.webView);
            EditText linkEdit = pageView.findViewById(R.id.plink);
            RelativeLayout weblayoutP = pageView.findViewById(R.id.weblayoutP);
            ImageButton homeButton = pageView.findViewById(R.id.btnhomeVp);
            ImageView pfavor = pageView.findViewById(R.id.pfavor);
            if (headerUrlView == null||webView==null|| linkEdit == null ||
                    weblayoutP == null || homeButton == null || pfavor == null) return;
            webView.stopLoading();
            try {
                if (hiddenLayoutRef.get() != null) {
                    hiddenLayoutRef.get().setVisibility(View.GONE);
                }
                homeButton.setImageResource(R.drawable.ic_home_main);
            } catch (Exception ex) { }
            // The index is bounds-checked so a tab without an entry in pageUrls still loads
            // without recording its URL.
            if (pageIndex >= 0 && pageIndex < pageUrls.size()) {
                pageUrls.set(pageIndex, url);
            }

            linkEdit.setText(url);
            linkEdit.setCursorVisible(false);
            // Focus is taken only when the field was not already focused and the cancel flag is
            // clear.
            if (!inputFocused) {
                if (!cancelled2) {
                    linkEdit.requestFocus();
                }
            }
            // The tab layout is restored before the load, so the WebView is in place when
            // loadUrlInView runs.
            restoreTab(linkEdit, weblayoutP, pageIndex);
            try {
                headerUrlView.setText("");
                headerUrlView.setVisibility(View.GONE);
            } catch (Exception ex) { }
            loadUrlInView(webView, url, pfavor);
        } catch (Exception ex) { }
    }

    /**
     * Called from page JavaScript, not on the UI thread. Null, empty or busy-time calls are
     * dropped, so only one fetch starts while busy is set.
     */
    @JavascriptInterface
    public void fVideo(String videoUrl) {
        if (videoUrl == null || videoUrl.isEmpty() || busy) return;
        startVideoFetch(videoUrl, "", false);
    }

    public final void prepareDownload(int adapterPosition,
                                 WebView webView,
                                 String url,
                                 String contentDisposition,
                                 String mimeType,
                                 long size) {
        try {
            // "Ifbrowser" is the title used when the WebView title cannot be read or cleaned.
            String pageTitle = "Ifbrowser";
            try {
                pageTitle = MainActivity.cleanFileName(webView.getTitle(), true, 75);
            } catch (Exception ex) { }
            String finalOutputFile;
            // The file name is chosen in this order:
            if (url.contains("tiktok") && (url.contains(videoMp4Key) ||
                    url.contains(audioMp3Key) ||
                    url.contains(videoMp4Type))) {
                finalOutputFile = fileNameFromUrl(url);
            } else if (contentDisposition != null && !contentDisposition.isEmpty()) {
                try {
                    String rawFilename = MainActivity.fileNameFromDisposition(contentDisposition);
                    try {
                        if (rawFilename == null ||
                                rawFilename.isEmpty()) {
                            rawFilename = URLUtil.guessFileName(url, contentDisposition,
                                    mimeType);
                        }
                    } catch (Exception ex) { }
                    if (rawFilename != null && !rawFilename.isEmpty()) {
                        finalOutputFile = MainActivity.cleanFileName(rawFilename, false, 75);
                    } else {
                        String extension = MainActivity.extensionFromMime(mimeType);
                        if (extension.isEmpty()) {
                            extension = MainActivity.guessExtension(url, cdnBaseUrl,
                                    appContext);
                        }
                        if (!extension.isEmpty() && pageTitle != null && !pageTitle.isEmpty()) {
                            finalOutputFile = pageTitle.concat(extension);
                        } else {
                            finalOutputFile = fileNameFromUrl(url);
                        }
                    }
                } catch (Exception ex) {
                    finalOutputFile = "unknown";
                }
            } else if (mimeType != null && !mimeType.isEmpty()
                    && !MainActivity.extensionFromMime(mimeType).isEmpty()) {
                finalOutputFile = pageTitle + MainActivity.extensionFromMime(mimeType);
            } else {
                finalOutputFile = fileNameFromUrl(url);
            }
            // Outside download mode, the name, URL and length are stored in fields for later use,
            // with non-positive sizes saved as 0. In download mode only the save request is made.
            if (!downloadMode) {
                downloadFileName = finalOutputFile;
                downloadUrl = url;
                if (size > 0L) {
                    contentLength = size;
                } else {
                    contentLength = 0L;
                }
                requestSaveWithPermission(webView, adapterPosition, url, finalOutputFile);
            } else {
                requestSaveWithPermission(webView, adapterPosition, url, finalOutputFile);
            }
            lastDownloadName = finalOutputFile;
        } catch (Exception ex) { }
    }

    public final void resetAndPrefetch() {
        // Runs only when ads are enabled and the mode is "1". If starting the thread throws, the
        // first banner references and the shown flag are reset.
        if (adsEnabled) {
            try {
                if (adMode.equals("1")) {
                    Runnable[] workers = {new PagesActionTask(this,
                            new WeakReference<>(this), 11)};
                    new Thread(workers[0]).start();
                }
            } catch (Exception ex) {
                adViewRef = null;
                adBannerRef = null;
                adShown = false;
            }
        }
    }

    @JavascriptInterface
    public void getNonWater(String contentUrl) {
        Runnable[] workers = new Runnable[1];
        workers[0] = new PageLoadTask2(
                this,
                new WeakReference<>(this),
                contentUrl,
                workers, 4);
        new Thread(workers[0]).start();
    }

    public final void startProgressTask(int index,
                                   ImageButton reloadButton,
                                   AppCompatSeekBar progressBar,
                                   String loadingUrl) {
        Runnable[] workers = {new PagesLoadTask(
                this,
                new WeakReference<>(this),
                loadingUrl,
                progressBar, reloadButton, index)};
        new Thread(workers[0]).start();
    }

    /**
     * The same pattern as resetAndPrefetch but with action 1, clearing the second banner's
     * references on failure.
     */
    public final void startSecondPrefetch() {
        if (adsEnabled) {
            try {
                if (adMode.equals("1")) {
                    Runnable[] workers = {new PagesActionTask(this,
                            new WeakReference<>(this), 1)};
                    new Thread(workers[0]).start();
                }
            } catch (Exception ex) {
                adPending = false;
                adViewRef2 = null;
                adBannerRef2 = null;
            }
        }
    }

    public final void pasteAndGo(String fallbackText, CCWebView webView, RelativeLayout webLayout,
                                 ImageButton homeButton, EditText linkEdit, ImageView favicon, int pageIndex) {
        try {
            String pasted;
            // On API 33 and up the clipboard is read directly. Any failure, or an older API, uses
            // the text passed in. A null clip makes getText throw and falls back too.
            if (Build.VERSION.SDK_INT >= 33) {
                try {
                    pasted = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getText().toString().trim();
                } catch (Exception ex) {
                    pasted = fallbackText;
                }
            } else {
                pasted = fallbackText;
            }
            // Empty text shows a toast and loads nothing.
            if (!pasted.isEmpty()) {
                String url = normalizeInput(pasted);
                try {
                    hideKeyboard();
                    linkEdit.setText(url);
                    linkEdit.setCursorVisible(false);
                } catch (Exception ex) { }
                try {
                    // The tab's stored link and media backup are cleared so old page data is not
                    // carried to the new URL. An index out of range is ignored.
                    pageLinks.set(pageIndex, "");
                    pageMediaBackup.set(pageIndex, "");
                } catch (Exception ex) { }
                int loadState;
                try {
                    loadState = loadedFlags.get(pageIndex);
                } catch (Exception ex) {
                    loadState = 0;
                }
                webView.stopLoading();
                webView.requestFocus();
                // A tab not yet loaded (flag 0, or no flag for this index) loads directly. A
                // loaded tab is first restored, and then loaded through a background TabLoadTask.
                if (loadState == 0) {
                    loadUrlInView(webView, url, favicon);
                } else {
                    try {
                        restoreTab(linkEdit, webLayout, pageIndex);
                        Runnable[] workers = new Runnable[1];
                        workers[0] = new TabLoadTask(this, new WeakReference<>(this),
                                workers, webView, url, favicon, 6);
                        new Thread(workers[0]).start();
                    } catch (Exception ex) { }
                }
                if (hiddenLayoutRef.get() != null) {
                    View hiddenLayout = hiddenLayoutRef.get();
                    if (hiddenLayout.getVisibility() == View.VISIBLE) {
                        hiddenLayout.setVisibility(View.GONE);
                        homeButton.setImageResource(R.drawable.ic_home_main);
                    }
                }
            } else {
                showToast(getString(R.string.empty));
            }
        } catch (Exception ex) { }
    }

    public final void startVideoFetch(String input_url, String VideoText, boolean Oz) {
        Runnable[] workers = new Runnable[1];
        workers[0] = new StreamLinkBuilder(this, new WeakReference<>(this),
                workers,
                input_url, VideoText, Oz);
        new Thread(workers[0]).start();
    }

    @JavascriptInterface
    public void iPhoto(String imagesUrl) {
        Runnable[] workers = new Runnable[1];
        workers[0] = new PageLoadTask2(this,
                new WeakReference<>(this),
                workers,
                imagesUrl, 2);
        new Thread(workers[0]).start();
    }

    @JavascriptInterface
    public void iVideo(String videoUrl) {
        if (videoUrl == null || videoUrl.isEmpty() || busy) return;
        scanVideoUrl(videoUrl);
    }

    public final void onBackPressedAction(int pageIndex,
                                     CCWebView webView,
                                     EditText linkEdit,
                                     ImageButton backButton,
                                     ImageView pfavor) {
        try {
            // The order matters: an active selection (index 2) is cleared first. Next a visible
            // hidden layout is closed. Only then does back move through page history.
            if (selectedIndex == 2) {
                clearSelection();
                return;
            }
            if (hiddenLayoutRef.get() != null) {
                RelativeLayout hiddenLayout = hiddenLayoutRef.get();
                if (hiddenLayout.getVisibility() == View.VISIBLE) {
                    hiddenLayout.setVisibility(View.GONE);
                    return;
                }
                if (webView==null) return;
                if (pfavor==null) return;
                handleBackNavigation(pageIndex, webView, linkEdit, backButton, pfavor);
                return;
            }
            if (webView==null) return;
            if (pfavor==null) return;
            handleBackNavigation(pageIndex, webView, linkEdit, backButton, pfavor);
        } catch (Exception ignored) { }
    }

    public final void startPrefetch() {
        if (adsEnabled) {
            try {
                Runnable[] workers = {new PagesActionTask(this,
                        new WeakReference<>(this), 0)};
                new Thread(workers[0]).start();
            } catch (Exception ex) { }
        }
    }

    public final void loadFavicon(int pageIndex, String pageUrl) {
        try {
            // When the home-add panel is closed, the favicon is fetched in the background. When it
            // is open, only blank pages get the menu icon, and other URLs are left as they are.
            if (!addHomeOpen){
                Runnable[] run2 = new Runnable[1];
                run2[0] = new PageLoadTask5(this,
                        new WeakReference<>(this),
                        pageUrl, run2, pageIndex, 4);
                new Thread(run2[0]).start();
            }else if (pageUrl.isEmpty() || pageUrl.equals("about:blank")) {
                View pageView = pageViews.get(pageIndex);
                if (pageView != null) {
                    ImageView bmImg = pageView.findViewById(R.id.pfavor);
                    setBmenuIcon(bmImg);
                }
            }
        } catch (Exception ex) { }
    }

    public final void restoreUrlList(int pageIndex, String pageUrl) {
        // Stored list size: a positive count hands removal and the rest to RemoveUrlTask.
        // Otherwise the "URLLIST" preferences are wiped synchronously with commit.
        loadingUrlList = false;
        SharedPreferences prefs = getSharedPreferences("URLLIST", 0);
        SharedPreferences.Editor editor = prefs.edit();
        int count = prefs.getInt("SIZE", 0);
        if (count > 0) {
            try {
                if (progressBarRef != null) {
                    ProgressBar bar = progressBarRef.get();
                    if (bar != null) {
                        // The bar is set to full before the background removal starts.
                        bar.setProgress(100);
                    }
                }
            } catch (Exception ex) { }
            Runnable[] workers = new Runnable[1];
            workers[0] = new RemoveUrlTask(this, new WeakReference<>(this),
                    count, prefs, pageUrl, editor, workers, pageIndex);
            new Thread(workers[0]).start();
            return;
        }
        editor.clear();
        editor.commit();
    }

    public final void scanVideoUrl(String videoUrl) {
        Runnable[] workers = new Runnable[1];
        workers[0] = new PageLoadTask2(this,
                new WeakReference<>(this),
                workers,
                videoUrl, 0);
        new Thread(workers[0]).start();
    }

}
