package com.wellarix.ifbrowser;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatSeekBar;
import app.base.BaseActivity;
import callback.ResultCallback;
import com.applovin.mediation.MaxAdListener;
import com.unity3d.ads.IUnityAdsShowListener;
import contract.ResultContract;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {
    public static final int DEFAULT_MODE;
    public WeakReference splitRef;
    public WeakReference parentRef;
    public String downloadFileName;
    public WeakReference menuRef;
    public WeakReference listRef;
    public WeakReference dialogRef;
    public WeakReference pagerRef;
    public SharedPreferences prefs;
    public WeakReference menuRef2;
    public WeakReference overlayRef2;
    public WeakReference downloadRef;
    public WeakReference historyRef;
    public WeakReference progressBarRef;
    public WeakReference backButtonRef;
    public int pageIndex4;
    public WeakReference popupRef2;
    public WebViewClient webViewClient;
    public WebChromeClient webChromeClient;
    public WeakReference hiddenLayoutRef;
    public Context context;
    public Pages activityRef2;
    public String facebookUrl = "https://www.facebook.com";
    public String sessionCookieName = "sessionid";
    public boolean loadingUrlList = false;
    public boolean savePasswords = false;
    public String defaultSite = "youtube";
    public String cookieHeader = "";
    public boolean resumeEnabled = true;
    public boolean hasFinished = false;
    public int maxRetries = 4;
    public int viewportWidth = 1200;
    public String defaultUserAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36";
    public String supportEmail = "support@mail.example";
    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());
    public final Handler retryHandler = new Handler(Looper.getMainLooper());
    public final Handler adHandler = new Handler(Looper.getMainLooper());
    public final Handler backHandler = new Handler(Looper.getMainLooper());
    public final Handler forwardHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler2 = new Handler(Looper.getMainLooper());
    public final Handler hideHandler = new Handler(Looper.getMainLooper());
    public final Handler reloadHandler = new Handler(Looper.getMainLooper());
    public final Handler historyHandler = new Handler(Looper.getMainLooper());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler loadHandler = new Handler(Looper.getMainLooper());
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    public final Handler loadHandler2 = new Handler(Looper.getMainLooper());
    public final Handler exitHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public boolean hasError = false;
    public boolean paused = false;
    public int pageCount = 1;
    public int lastIndex = 0;
    public final ArrayList pageUrls = new ArrayList<>();
    public boolean hasAudio = false;
    public String metaData = "";
    public String ua2 = "";
    public String fullscreenCss = "height: 100%; position: absolute; width: 100%; top: 0px; left: 0px; transform-origin: center top; transform: none;";
    public String ampEntity = "amp;";
    public String mimeType = "";
    public String thumbPath = "";
    public boolean isLoadingFile = false;
    public final ArrayList downloadNames = new ArrayList<>();
    public final ArrayList downloadUrls = new ArrayList<>();
    public final ArrayList downloadSizes = new ArrayList<>();
    public int segmentIndex = 0;
    public boolean isHlsStream = false;
    public StringBuilder downloadLog = new StringBuilder();
    public String sharedText = "";
    public String currentUrl = "";
    public int textZoom = 100;
    public int thumbSize = 100;
    public final ArrayList allowPatterns = new ArrayList<>();
    public final ArrayList browseHistory = new ArrayList<>();
    public boolean bannerVisible = false;
    public final ArrayList recentHistory = new ArrayList<>();
    public boolean skipPrepare = false;
    public boolean isDownloading = false;
    public String fileUrl = "";
    public String retryUrl = "";
    public boolean cancelRequested = false;
    public String filePath = "";
    public boolean downloadFailed = false;
    public int queuePosition = 0;
    public int queueStatus = 0;
    public final ArrayList partFiles = new ArrayList<>();
    public int downloadedCount = 0;
    public boolean outOfMemory = false;
    public StringBuilder queuedUrls = new StringBuilder();
    public boolean profileLoading = false;
    public String pendingCaption = "";
    public String pendingTitle = "";
    public int attemptCount = 4;
    public boolean postProcess = false;
    public String jsSetUrlPrefix = "javascript:(function() {try { document.getElementById('url').value=";
    public String responseCode = "";
    public String retryName = "";
    public int selectedIndex = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    public boolean isRecording = false;
    public String pageEncoding = "";
    public String videoTitle = "";
    public boolean autoPlay = true;
    public final ArrayList resultList = new ArrayList<>();
    public String videoId = "";
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ResultContract(), new ResultCallback(27));
    public final Handler legacyHandler = new Handler();
    public boolean isFileUrl = false;
    public String currentVerify = "";
    public String blockedDomains = "";
    public String lastVideoTitle = "";
    public String pageTitle2 = "";
    public String pageUrl = "";
    public String lastUrl = "";
    public String previousUrl = "";
    public String lastCaption = "";
    public String referrer = "";
    public String userAgentOverride = "";
    public String contentDisposition = "";
    public String bookmarkTitle = "";
    public String lastDownloadName = "";
    public String lastVideoUrl = "";
    public String folderName = "";
    public String lastTitle = "";
    public String currentTitle = "";
    public String currentHtml = "";
    public int clickCount = 0;
    public String clipboardFallback = "";
    public int savedPaddingLeft = 0;
    public int savedPaddingTop = 0;
    public int savedPaddingRight = 0;
    public int savedPaddingBottom = 0;
    public int dpHeight = 345;
    public boolean cleanupPending = false;
    public boolean autoRefresh = true;

    static {
        DEFAULT_MODE = 0;
    }

    // Moves an already known URL to the front of the history, or adds it as a new entry.
    public static void addToHistory(Pages pages, String currentUrl2) {
        if (currentUrl2 == null || currentUrl2.isEmpty())
            return;
        String uri;
        try {
            pages.isLoadingFile = true;
            uri = MainActivity.normalizeUrl(currentUrl2).replaceAll("/", "");
        }
        catch (Exception e){
            return;
        }
        ArrayList browseEntries = pages.recentHistory;
        try{
            int n = browseEntries.size();
            if(n>=1 && MainActivity.normalizeUrl(((HistoryItem) browseEntries.get(0)).text).replaceAll("/","").equals(uri)){
                ((HistoryItem)browseEntries.get(0)).text=currentUrl2;
                SharedPreferences histPrefs= pages.getSharedPreferences("Histories", 0);
                SharedPreferences.Editor histEdit = histPrefs.edit();
                histEdit.putString("HURL0", currentUrl2); histEdit.commit();
            }
            else if(n>1){
                HistoryItem hp=null,hp1;
                int n1=-1;
                for(int i=1;i<n;i++) {
                    hp1 = (HistoryItem) (browseEntries.get(i));
                    if (MainActivity.normalizeUrl(hp1.text).replaceAll("/", "").equals(uri)) {
                        n1 = i;
                        hp = hp1;
                        hp.text=currentUrl2;
                        browseEntries.remove(n1);
                        break;
                    }
                }
                if(n1>0){
                    browseEntries.add(0, hp);
                    SharedPreferences histPrefs= pages.getSharedPreferences("Histories", 0);
                    SharedPreferences.Editor histEdit = histPrefs.edit();
                    n1=0;n=browseEntries.size();
                    if(n>0){
                        for(int i=n-1;i>=0;i--){
                            uri=((HistoryItem) browseEntries.get(i)).text;
                            histEdit.putString("HURL"+n1, uri); n1++;
                        }
                        histEdit.putInt("HSize", n); histEdit.commit();
                    }
                    else{
                        histEdit.clear(); histEdit.commit();
                    }
                }
                else
                    pages.addHistory(currentUrl2);
            }
            else
                pages.addHistory(currentUrl2);
        }
        catch (Exception ignored){
        }
    }

    public static void startLayoutTask(int index, RelativeLayout layout, Pages pages, String first, String second) {
        try {
            WeakReference pagesRef = new WeakReference<>(pages);
            Runnable[] taskBox = {new LayoutTask(pages, pagesRef, first, second, index, layout)};
            new Thread(taskBox[0]).start();
        } catch (Exception e) {}
    }

    public static int getSelectedIndex(Pages pages) {
        return pages.selectedIndex;
    }

    public static boolean isCancelRequested(Pages pages) {
        return pages.cancelRequested;
    }

    public static int getQueueStatus(Pages pages) {
        return pages.queueStatus;
    }

    public static boolean isHls(Pages pages) {
        return pages.isHlsStream;
    }

    public static int getQueuePosition(Pages pages) {
        return pages.queuePosition;
    }

    public static int getDownloadedCount(Pages pages) {
        return pages.downloadedCount;
    }

    public static StringBuilder getDownloadLog(Pages pages) {
        return pages.downloadLog;
    }

    public static void setHistoryRef(Pages pages, WeakReference reference) {
        pages.historyRef = reference;
    }

    public static void startPageTask(Pages pages) {
        try {
            WeakReference pagesRef = new WeakReference<>(pages);
            Runnable[] taskBox = new Runnable[1];
            taskBox[0] = new PageTask(pages, pagesRef, taskBox, 2);
            new Thread(taskBox[0]).start();
        } catch (Exception e) {}
    }

    // Records a finished download and starts the next queued one, if any.
    public static void onDownloadFinished(Pages pages) {
        if (pages.thumbSize == 100) {
            pages.thumbSize = pages.computeThumbSize();
        }
        try {
            ProgressBar bar = (ProgressBar) pages.progressBarRef.get();
            if (bar != null) {
                bar.setProgress(0);
            }
        } catch (Exception e) {}
        ArrayList names = pages.downloadNames;
        int last = names.size() - 1;
        pages.partFiles.clear();
        File file = new File(pages.filePath);
        boolean saved = file.exists() && !file.isDirectory();
        String lowerName = pages.downloadFileName.toLowerCase();
        if (saved) {
            try {
                long length = file.length();
                long lastModified = file.lastModified();
                int type = pages.isHlsStream ? 50 : MainActivity.getFileType(lowerName);
                SharedPreferences videoList = pages.getSharedPreferences("VideoLIST", 0);
                SharedPreferences.Editor editor = videoList.edit();
                int total = videoList.getInt("Ntotalnum", 0);
                editor.putString("Filename" + total, pages.downloadFileName);
                editor.putString("FilePath" + total, pages.filePath);
                editor.putLong("FileDate" + total, lastModified);
                editor.putLong("FileSize" + total, length);
                editor.putInt("FileType" + total, type);
                editor.putString("FileUrl" + total, pages.fileUrl);
                editor.putInt("Ntotalnum", total + 1);
                editor.commit();
                SharedPreferences.Editor adsEditor = pages.getSharedPreferences("ads", 0).edit();
                adsEditor.putString("VideoFolder", "");
                adsEditor.commit();
                SharedPreferences.Editor sortEditor = pages.getSharedPreferences("SORTLIST", 0).edit();
                sortEditor.putString("sortedby", "DateDe");
                sortEditor.commit();
                if (MainActivity.isVideoFile(lowerName) || MainActivity.isAudioFile(lowerName)) {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(file));
                    pages.sendBroadcast(intent);
                    // A stale thumbnail for this path is removed so it gets rebuilt.
                    String thumbDir = "" + pages.getExternalFilesDir("/thumb");
                    String thumbFile = thumbDir + "/" + pages.filePath.replaceAll("/", "") + ".jpg";
                    File thumb = new File(thumbFile);
                    if (thumb.exists() && !thumb.isDirectory()) {
                        thumb.delete();
                    }
                }
            } catch (Exception e) {}
        } else {
            pages.downloadFailed = true;
        }
        ArrayList urls = pages.downloadUrls;
        ArrayList sizes = pages.downloadSizes;
        if (last < 0) {
            pages.queuedUrls = new StringBuilder();
            names.clear();
            sizes.clear();
            urls.clear();
            pages.isDownloading = false;
            if (!pages.cancelRequested) {
                try {
                    boolean failed;
                    if ((pages.fileUrl.startsWith("data:image") || file.exists())
                            && (!file.exists() || file.length() != 0L)) {
                        failed = false;
                    } else {
                        failed = true;
                    }
                    pages.downloadFailed = failed;
                    try {
                        WeakReference popupRef = pages.popupRef2;
                        if (popupRef != null && (popupRef.get() != null && ((PopupWindow) pages.popupRef2.get()).isShowing())) {
                            ((PopupWindow) pages.popupRef2.get()).dismiss();
                        }
                        ProgressBar bar = (ProgressBar) pages.progressBarRef.get();
                        if (bar != null) {
                            bar.setProgress(0);
                        }
                    } catch (Exception e) {}
                    if (pages.outOfMemory) {
                        MainActivity.showNotice(pages.context, 2, 3, pages.getString(R.string.outofmemory),
                                pages.thumbSize);
                    } else if (pages.downloadFailed) {
                        try {
                            if (pages.responseCode.equals("403") && !pages.retryUrl.isEmpty()) {
                                pages.showSaveDialog(null, pages.retryUrl, pages.retryName, 2, true);
                            } else {
                                pages.showToast(pages.getString(R.string.errr));
                                int index = 0;
                                String tabUrl = null;
                                boolean profile;
                                try {
                                    index = pages.getSharedPreferences("Lroot", 0).getInt("IposX", pages.pageCount - 1);
                                    tabUrl = (String) pages.pageUrls.get(index);
                                    profile = tabUrl.contains("tiktok.com/@");
                                } catch (Exception e) {
                                    pages.profileLoading = false;
                                    profile = false;
                                }
                                if (profile) {
                                    try {
                                        if (++pages.attemptCount > pages.maxRetries) {
                                            pages.attemptCount = 1;
                                        }
                                        pages.resetPage(index);
                                        pages.pendingTitle = "";
                                        pages.pendingCaption = "";
                                        WeakReference pagesRef = new WeakReference<>(pages);
                                        Runnable[] taskBox = new Runnable[1];
                                        taskBox[0] = new ProfileReloadTask(pages, pagesRef, taskBox, tabUrl, index, 2);
                                        new Thread(taskBox[0]).start();
                                    } catch (Exception e) {}
                                }
                            }
                            pages.responseCode = "";
                            pages.retryUrl = "";
                            pages.retryName = "";
                        } catch (Exception e) {}
                    }
                    if (!pages.skipPrepare) {
                        pages.prepareTempDirectory();
                    }
                } catch (Exception e) {}
            }
            pages.downloadFailed = false;
            if (saved && !pages.postProcess) {
                if (pages.cancelRequested) {
                    try {
                        pages.queuePosition = 1;
                        WeakReference popupRef = pages.popupRef2;
                        if (popupRef != null && (popupRef.get() != null && ((PopupWindow) pages.popupRef2.get()).isShowing())) {
                            ((PopupWindow) pages.popupRef2.get()).dismiss();
                        }
                    } catch (Exception e) {}
                }
                pages.showMessage(pages.downloadFileName);
                try {
                    WeakReference reference = pages.downloadRef;
                    if (reference != null) {
                        View view = (LinearLayout) reference.get();
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {}
            } else if (pages.fileUrl.startsWith("data:image")) {
                pages.showMessage(pages.downloadFileName);
            }
            if (pages.postProcess && !pages.cancelRequested) {
                WeakReference pagesRef = new WeakReference<>(pages);
                Runnable[] taskBox = new Runnable[1];
                taskBox[0] = new PageTask(pages, pagesRef, taskBox, 6);
                new Thread(taskBox[0]).start();
            } else {
                pages.startWorker();
            }
        } else {
            try {
                String entry = pages.fileUrl + "\n";
                StringBuilder log = pages.downloadLog;
                if (log != null && log.indexOf(entry) != -1) {
                    int start = pages.downloadLog.indexOf(entry);
                    int length = entry.length();
                    pages.downloadLog.replace(start, length + start, "");
                }
            } catch (Exception e) {}
            try {
                String name = (String) names.get(last);
                String url = (String) urls.get(last);
                if (url == null) {
                    return;
                }
                try {
                    pages.queuePosition = names.size() + 1;
                } catch (Exception e) {}
                pages.isHlsStream = url.endsWith(".m3u8");
                String size = (String) sizes.get(last);
                pages.segmentIndex = 0;
                pages.queuedUrls = new StringBuilder(pages.queuedUrls.toString().replace(pages.fileUrl + "\n", ""));
                urls.remove(last);
                sizes.remove(last);
                names.remove(last);
                if (pages.queuePosition > 1) {
                    pages.refreshProgressViews();
                }
                pages.startDownload(name, url, size);
            } catch (Exception e) {}
        }
    }

    public static void startMediaUrlTask(int index, Pages pages, String url) {
        try {
            String mediaUrl = pages.extractMediaUrl(url, "", true);
            if (!mediaUrl.isEmpty()) {
                WeakReference pagesRef = new WeakReference<>(pages);
                Runnable[] taskBox = {new MediaUrlTask(pages, pagesRef, url, mediaUrl, index)};
                new Thread(taskBox[0]).start();
            }
        } catch (Exception e) {}
    }

    public static void setupWebView(Pages pages, int tabIndex, WebView parentView, WebView webView, AppCompatSeekBar seekBar,
            ImageButton actionButton, ImageButton loadButton, ImageView iconView, LinearLayout findLayout,
            TextView findCountView, LinearLayout toolbarLayout, RelativeLayout contentLayout, TextView statusView,
            ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon,
            LinearLayout bottomLayout, EditText searchText, ImageButton tabButton, EditText urlText, TextView titleView) {
        try {
            WebSettings settings = webView.getSettings();
            settings.setUserAgentString(pages.defaultUserAgent);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            webView.setInitialScale(100);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setJavaScriptEnabled(true);
            settings.setTextZoom(pages.textZoom);
            settings.setMixedContentMode(0);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportMultipleWindows(true);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(false);
            webView.addJavascriptInterface(pages.activityRef2, "Src");
            webView.addJavascriptInterface(pages.activityRef2, "INTERFACE");
            webView.addJavascriptInterface(pages.activityRef2, "HTMLOUT");
            webView.addJavascriptInterface(new AndroidInterface(pages), "AndroidInterface");
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager != null) {
                    cookieManager.setAcceptCookie(true);
                    cookieManager.setAcceptThirdPartyCookies(webView, true);
                    // Cookies of the opening view are carried over to the new one.
                    if (parentView != null) {
                        String parentUrl = parentView.getUrl();
                        String url = webView.getUrl();
                        if (parentUrl != null && url != null) {
                            String cookie = cookieManager.getCookie(parentUrl);
                            if (cookie != null && !cookie.isEmpty()) {
                                cookieManager.setCookie(url, cookie);
                            }
                        }
                    }
                }
            } catch (Exception e) {}
            WebView.enableSlowWholeDocumentDraw();
            WebView.setWebContentsDebuggingEnabled(false);
            if (pages.savePasswords) {
                settings.setSaveFormData(true);
                settings.setSavePassword(true);
            }
            WebIconDatabase.getInstance().open(pages.getDir("icons", 0).getPath());
            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setCacheMode(-1);
            webView.addJavascriptInterface(new PageJsInterface(pages, tabIndex, tabButton, webView, urlText, actionButton), "android");
            if (Build.VERSION.SDK_INT >= 26) {
                if (parentView != null) {
                    webView.setWebViewClient(parentView.getWebViewClient());
                    webView.setWebChromeClient(parentView.getWebChromeClient());
                } else {
                    WebChromeClient chromeClient = pages.webChromeClient;
                    if (chromeClient != null) {
                        webView.setWebChromeClient(chromeClient);
                    }
                    WebViewClient viewClient = pages.webViewClient;
                    if (viewClient != null) {
                        webView.setWebViewClient(viewClient);
                    }
                }
            } else {
                webView.setWebViewClient(new PageWebViewClient(pages, titleView, tabIndex, loadButton, seekBar, urlText,
                        iconView, toolbarLayout, contentLayout, bottomLayout, fourthIcon, actionButton));
                webView.setWebChromeClient(pages.webChromeClient);
            }
            webView.setOnTouchListener(new PageTouchListener(pages, webView, statusView, firstIcon, iconView, tabIndex,
                    tabButton, toolbarLayout, secondIcon, thirdIcon, urlText));
            webView.setOnLongClickListener(new PageLongClickListener(pages, urlText, webView, fourthIcon, contentLayout,
                    bottomLayout, searchText, tabIndex));
            webView.setDownloadListener(new PageDownloadListener(pages, urlText, webView, seekBar, loadButton, tabIndex));
            webView.setFindListener(new PageFindListener(findLayout, findCountView));
        } catch (Exception e) {}
    }

    public static String getClipboardText(Pages pages) {
        String text = "";
        try {
            text = Build.VERSION.SDK_INT >= 33 ? pages.clipboardFallback
                    : ((ClipboardManager) pages.getSystemService("clipboard")).getText().toString();
        } catch (Exception e) {}
        return text;
    }

    public static boolean hasPendingDownloads(Pages pages) {
        return pages.downloadLog.length() > 0;
    }

    public static String getSharedText(Pages pages) {
        return pages.sharedText;
    }

    public static void setSharedText(Pages pages, String text) {
        pages.sharedText = text;
    }
}
