package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.base.BaseActivity;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.ads.IUnityAdsShowListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {
    public WeakReference statusTextRef;
    public WeakReference extraViewRef;
    public WeakReference adB33;
    public WeakReference aCn;
    public WeakReference pagerRef;
    public WeakReference adView3;
    public WeakReference barRef;
    public WeakReference adC34;
    public WebViewClient webViewClient;
    public WeakReference popupRef;
    public WebChromeClient webChromeClient;
    public WeakReference gridAdapterRef;
    public Context baseContexT;
    public WeakReference selectAllRef;
    public boolean adsEnabled = true;
    public String pageUrl = "";
    public String pageTitle = "";
    public String pageText = "";
    public String fbuil = "https://m.facebook.com";
    public String fbDesktopUrl = "https://www.facebook.com";
    public long cntrBA = 0L;
    public String cssTextPar = "css-los1rr-PText e19mkrr53";
    public boolean hasAdB = false;
    public boolean isAdL3 = false;
    public boolean adR3 = false;
    public boolean uBann3 = false;
    public boolean aReF2 = false;
    public int adRF2 = 0;
    public String mvins = "";
    public String topuD = "youtube";
    public String lastUrleh = "";
    public boolean smaeT = false;
    public String archFile = "";
    public String email_to_suppor = "support@app.example";
    public final Handler mInnHandler = new Handler(Looper.getMainLooper());
    public final Handler C_Dnn = new Handler(Looper.getMainLooper());
    public final Handler OndbNReD = new Handler(Looper.getMainLooper());
    public int pagecount = 1;
    public String lastPAsteD = "";
    public int lastIndDx = 0;
    public int maxL = 12;
    public final ArrayList pageLnk = new ArrayList<>();
    public boolean isLDN2 = false;
    public String mstITl = "";
    public String mstCAption = "";
    public String mediatyp = "";
    public String curVidUrl = "";
    public String pendingText = "";
    public String UsDesk = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Safari/537.36 Edg/135.0.0.0";
    public String script = "javascript:(function() {try {var video = document.getElementsByTagName('video')[0];if(video){var jsonData = video.getAttribute('src');if(jsonData && jsonData.indexOf('mp4') > -1){alert(jsonData);}}} catch (e) {}})()";
    public String mp3ext = ".mp3";
    public final ArrayList pageList = new ArrayList<>();
    public final ArrayList loadEdd = new ArrayList<>();
    public final ArrayList pageIco = new ArrayList<>();
    public boolean arMd3 = false;
    public String highlighted = "height: 100%; position: absolute; width: 100%; top: 0px; left: 0px; transform-origin: center top; transform: none;";
    public String aMPamp = "amp;";
    public String savedText = "";
    public String savedPath = "";
    public int retryCount = 0;
    public boolean downloadFailed = false;
    public boolean usePublicDownloads = true;
    public String downloadDir = "";
    public boolean isWriting = false;
    public int pageMode = 0;
    public final ArrayList gridItems = new ArrayList<>();
    public final ArrayList blockList = new ArrayList<>();
    public final ArrayList adHostList = new ArrayList<>();
    public final ArrayList trackerList = new ArrayList<>();
    public final ArrayList pendingList = new ArrayList<>();
    public int itemHeight = 180;
    public boolean isBusy = true;
    public boolean deferDone = false;
    public boolean downloadRunning = false;
    public boolean isForeground = false;
    public boolean leftForSettings = false;
    public boolean queueRunning = false;
    public int selItm = -1;
    public String saveFolder = "";
    public boolean deferEnabled = false;
    public int popupX = 0;
    public int popupY = 0;
    public boolean findBarOpen = false;
    public boolean loadStarted = false;
    public int screenHeight = 500;
    public boolean blockingEnabled = true;
    public boolean lastBlocked = false;
    public String lastMatch = "";

    /**
     * Called from page JavaScript, not on the UI thread. Null or empty html is ignored.
     */
    @JavascriptInterface
    public void processHTML(String html) {
        if (html != null && !html.isEmpty()) {
            handleHtml(html);
        }
    }

    public final void loadInWebView(int index, CCWebView webView, ImageView icon, String url) {
        if (url != null) {
            if (webView != null) {
                // Any load still running is stopped before the new one starts on a background
                // thread.
                webView.stopLoading();
            }
            WeakReference reference = new WeakReference<>(this);
            // The one-slot array lets the runnable hold a reference to itself. The activity is
            // passed weakly, so the background thread does not keep it from being collected.
            Runnable[] runnables = new Runnable[1];
            runnables[0] = new WebLoadRunnable(this, reference, url, runnables, webView, icon, index);
            new Thread(runnables[0]).start();
        }
    }

    public final void handleHtml(String html) {
        WeakReference reference = new WeakReference<>(this);
        Runnable[] runnables = new Runnable[1];
        runnables[0] = new PageTaskRunnable(this, reference, runnables, html, 1);
        new Thread(runnables[0]).start();
    }

    public final void updatePageView(View view, int index, String url, boolean flag, boolean flag1) {
        WeakReference reference = new WeakReference<>(this);
        Runnable[] runnables = new Runnable[1];
        runnables[0] = new PageViewRunnable(this, reference, runnables, index, flag, flag1, view, url);
        new Thread(runnables[0]).start();
    }

    public final void openSettings(boolean unblock) {
        try {
            isForeground = false;
            leftForSettings = true;
            // A running download or queue is recorded in preferences before leaving, so the state
            // survives while the settings screen is in front.
            if (downloadRunning || queueRunning) {
                SharedPreferences.Editor editor = getSharedPreferences("BeingdownloadinMain", 0).edit();
                editor.putBoolean("BeingdownloadinMain", true);
                editor.commit();
            }
            Intent intent = new Intent(this, settings.class);
            if (unblock) {
                Bundle bundle = new Bundle();
                // The flag travels as a Bundle under the extra "Unblock", with the boolean inside
                // keyed "unblock". Readers must unwrap both levels.
                bundle.putBoolean("unblock", true);
                intent.putExtra("Unblock", bundle);
                startActivity(intent);
            } else {
                startActivity(intent);
            }
        } catch (Exception ex) {}
    }

    public final void downloadMedia(String url) {
        try {
            // The folder is resolved and created only on the first call. After that, saveFolder is
            // reused as is, and nothing is saved if the folder has since disappeared.
            if (saveFolder.isEmpty()) {
                if (!usePublicDownloads) {
                    saveFolder = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                } else {
                    saveFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator
                            + "Ifbrowser/";
                }
                File folder = new File(saveFolder);
                if (!folder.exists()) {
                    folder.mkdir();
                }
            }
            if (new File(saveFolder).exists()) {
                String fileName = getFileName(url);
                // A url carrying the "#isIFBVid" marker is treated as video and gets ".mp4" if its
                // name lacks a video extension. Anything else gets ".jpg" unless it already has an
                // image name.
                if (!url.contains("#isIFBVid") && !MainActivity.isImageName(fileName)) {
                    fileName = fileName.concat(".jpg");
                } else if (url.contains("#isIFBVid") && !MainActivity.isVideoName(fileName)) {
                    fileName = fileName + ".mp4";
                }
                if (DisnetwrkavlblL3()) {
                    // downloadDir records where this download goes. The retry state is reset so an
                    // earlier failure does not carry over.
                    String folderPath = downloadDir = saveFolder;
                    downloadFailed = false;
                    retryCount = 0;
                    startD_uought(url, fileName, folderPath);
                } else {
                    showToast(getString(R.string.nocnect));
                }
            }
        } catch (Exception ex) {}
    }

    public final String readFile(String path) {
        File file = new File(path);
        boolean exists = file.exists();
        String result = "";
        if (exists) {
            // Reads in 128 KiB chunks. A missing file, or any read failure, returns an empty
            // string.
            byte[] buffer = new byte[131072];
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                FileInputStream in = new FileInputStream(file);
                while (true) {
                    int read = in.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byte[] chunk;
                    try {
                        chunk = Arrays.copyOf(buffer, read);
                    } catch (Exception ex) {
                        break;
                    }
                    try {
                        out.write(chunk, 0, chunk.length);
                    } catch (OutOfMemoryError err) {
                        out = null;
                        break;
                    }
                }
                if (out != null) {
                    // Bytes are decoded with the platform default charset.
                    result = out.toString();
                    out.close();
                    out.flush();
                }
                in.close();
            } catch (Exception ex) {}
            // The buffer is zeroed whether or not the read succeeded.
            Arrays.fill(buffer, (byte) 0);
        }
        return result;
    }

    // Keeps at most maxL entries in lastPAsteD; when full, the oldest entry is dropped and its page released.
    public final void trackLoadedPage(String entry, boolean add) {
        int cut;
        try {
            // Removing an entry takes out every occurrence of that text. The count only drops by
            // one and never goes below zero.
            if (!add && lastPAsteD.contains(entry)) {
                lastPAsteD = lastPAsteD.replace(entry, "");
                if (--lastIndDx < 0) {
                    lastIndDx = 0;
                }
                return;
            }
            if (!add) {
                return;
            }
            // A duplicate entry is ignored while there is still room, so each page is counted
            // once.
            if (lastIndDx < maxL && !lastPAsteD.contains(entry)) {
                lastPAsteD = lastPAsteD + entry;
                lastIndDx++;
                return;
            }
            if (lastIndDx < maxL) {
                return;
            }
            // Entries end with "*" and the oldest one sits at the front. The text between its
            // first character and that "*" is the page index. For "#3*#5*", cut is 2 and the index
            // read is "3".
            cut = lastPAsteD.indexOf("*");
            // A cut of 0 or 1 leaves no digits to read, so nothing is evicted and the new entry is
            // not added.
            if (cut <= 1) {
                return;
            }
        } catch (Exception ex) {
            return;
        }
        int index = -1;
        try {
            index = Integer.parseInt(lastPAsteD.substring(1, cut));
        } catch (Exception ex) {}
        try {
            // Eviction clears that page's icon flag and drops its stored page object. The list
            // slot stays, so the indices of the other pages don't shift.
            if (index > -1 && index < pageIco.size()) {
                pageIco.set(index, Boolean.FALSE);
                pageList.set(index, null);
            }
            // The oldest entry and its "*" are dropped even when the index could not be parsed, so
            // a bad entry can't block the queue.
            lastPAsteD = lastPAsteD.substring(cut + 1);
            lastIndDx--;
        } catch (Exception ex) {}
        try {
            // The new entry is added only if the eviction brought the count back under maxL.
            if (lastIndDx < maxL && !lastPAsteD.contains(entry)) {
                lastPAsteD = lastPAsteD + entry;
                lastIndDx++;
            }
        } catch (Exception ex) {}
    }

    public final void showImageMenu(WebView webView, String url) {
        try {
            dismissMenus();
            // A second call while the menu is still showing only closes it, so the same gesture
            // toggles the menu.
            Reference popupRef = this.popupRef;
            if (popupRef != null && popupRef.get() != null && ((PopupWindow) this.popupRef.get()).isShowing()) {
                ((PopupWindow) this.popupRef.get()).dismiss();
            } else {
                // With the defaults (screenHeight 500, itemHeight 180), maxY is 500 - 450 = 50, so
                // nearly any tap position counts as too low and the menu gets lifted.
                int maxY = (int) (screenHeight - itemHeight * 2.5);
                View menu = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.webvm, null);
                menu.findViewById(R.id.layopen).setVisibility(View.GONE);
                RelativeLayout saveItem = (RelativeLayout) menu.findViewById(R.id.laysave);
                RelativeLayout copyItem = (RelativeLayout) menu.findViewById(R.id.laycopyi);
                copyItem.setVisibility(View.VISIBLE);
                int offset = itemHeight * 2;
                PopupWindow window = new PopupWindow(menu, -2, -2, true);
                this.popupRef = new WeakReference<>(window);
                int y = this.popupY;
                int raisedY = y - offset;
                int halfRaisedY = y - offset / 2;
                // Move the menu up when it would run past the bottom
                if (y + offset > maxY) {
                    // The menu is raised by two item heights if that stays on screen, otherwise by
                    // one. For example, popupY 400 with offset 360 becomes 40. If neither value is
                    // positive, popupY is left unchanged.
                    if (raisedY > 0) {
                        this.popupY = raisedY;
                    } else if (halfRaisedY > 0) {
                        this.popupY = halfRaisedY;
                    }
                }
                if (webView != null) {
                    // popupX and popupY are offsets from the WebView's bottom-left corner, because
                    // showAsDropDown anchors there.
                    window.showAsDropDown(webView, popupX, this.popupY);
                } else {
                    // Without a WebView to anchor to, the popup is shown later through a post on
                    // the decor view, once the window can take it.
                    try {
                        View decorView = getWindow().getDecorView();
                        decorView.post(new DecorPostRunnable(0, decorView, window, this));
                    } catch (Exception ex) {}
                }
                saveItem.setOnClickListener(new PopupActionListener(this, window, url, 0));
                copyItem.setOnClickListener(new PopupActionListener(this, window, url, 1));
            }
        } catch (Exception ex) {}
    }

    public final void writeFile(String path, String content) {
        try {
            File file = new File(path);
            FileOutputStream stream = new FileOutputStream(file);
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            writer.append(content);
            writer.close();
            stream.flush();
            stream.close();
        } catch (Exception ex) {}
        // isWriting is cleared even when the write fails, so a failed save never leaves the flag
        // stuck.
        isWriting = false;
    }

    @JavascriptInterface
    public void saveASDuyin(String data) {
        // arMd3 is set before the thread starts, so further calls are ignored until something
        // clears it. Only one such task runs at a time.
        if (data != null && !data.isEmpty() && !arMd3) {
            arMd3 = true;
            WeakReference reference = new WeakReference<>(this);
            Runnable[] runnables = new Runnable[1];
            runnables[0] = new PageTaskRunnable(this, reference, data, runnables, 5);
            new Thread(runnables[0]).start();
        }
    }

    @JavascriptInterface
    public void saveInstagram(String data) {
        // Empty data is ignored. The builder is passed to the task, which fills it.
        if (data != null && !data.isEmpty()) {
            try {
                StringBuilder builder = new StringBuilder();
                WeakReference reference = new WeakReference<>(this);
                Runnable[] runnables = new Runnable[1];
                runnables[0] = new BuilderTaskRunnable(this, reference, builder, data, runnables, 17);
                new Thread(runnables[0]).start();
            } catch (Exception ex) {}
        }
    }

    // Checks the url against the three filter lists; only the first two set lastBlocked
    public final boolean isBlocked(String url) {
        if (!this.blockingEnabled) {
            return false;
        }
        ArrayList blockList = this.blockList;
        int blockCount = blockList.size();
        ArrayList adHostList = this.adHostList;
        int adHostCount = adHostList.size();
        ArrayList trackerList = this.trackerList;
        int trackerCount = trackerList.size();
        // lastBlocked is cleared on every call, so it only describes the most recent url.
        lastBlocked = false;
        boolean matched = false;
        for (int i = 0; i < trackerCount; i++) {
            try {
                if (url.contains((String) trackerList.get(i))) {
                    cntrBA += 1L;
                    lastBlocked = true;
                    matched = true;
                    break;
                }
            } catch (Exception ex) {}
        }
        // The lists are checked in a fixed order: trackers, then ad hosts, then the block list.
        // The first match ends the search, and cntrBA counts each blocked url once.
        if (!matched && adHostCount > 0) {
            for (int i = 0; i < adHostCount; i++) {
                try {
                    if (url.contains((String) adHostList.get(i))) {
                        cntrBA += 1L;
                        lastBlocked = true;
                        matched = true;
                        break;
                    }
                } catch (Exception ex) {}
            }
        }
        if (!matched) {
            for (int i = 0; i < blockCount; i++) {
                try {
                    // A block-list match returns true but leaves lastBlocked false. That is how
                    // callers can tell it apart from a tracker or ad-host match.
                    if (url.contains((String) blockList.get(i))) {
                        cntrBA += 1L;
                        return true;
                    }
                } catch (Exception ex) {}
            }
        }
        return matched;
    }

    public final void savePageArchive(int index, WebView webView, String url) {
        try {
            if (webView != null && url != null && url.startsWith("htt") && !url.contains("facebook")
                    && !url.contains("instagram")) {
                // Pages from facebook or instagram, and non-http urls, are never archived. The
                // path joins the archive prefix, the page index and a file name made from the
                // cleaned url.
                String archivePath = archFile + index + MainActivity.toFileName(MainActivity.cleanUrl(url), true, 121) + ".mht";
                try {
                    // The path is stored under "page" plus the index before saving starts, so the
                    // key exists even if the save then fails.
                    SharedPreferences.Editor editor = getSharedPreferences("StLists", 0).edit();
                    editor.putString("page" + index, archivePath);
                    editor.commit();
                } catch (Exception ex) {}
                webView.saveWebArchive(archivePath, false, new ArchiveSavedCallback(index, this, archivePath));
            }
        } catch (Exception ex) {}
    }

    public final void bindGridItem(View view, int index, GridItem item) {
        if (view != null) {
            WeakReference reference = new WeakReference<>(this);
            Runnable[] runnables = {new IndexedViewRunnable(index, 14, this, reference, view, item)};
            new Thread(runnables[0]).start();
        }
    }

    public final boolean hasFingerp2() {
        boolean hasFingerprint = false;
        try {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            // checkPermission returns 0 for a granted permission. All of hardware, permission and
            // an enrolled fingerprint are required.
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()
                    && ResourceUtils.checkPermission(this, "android.permission.USE_FINGERPRINT") == 0
                    && fingerprintManager.hasEnrolledFingerprints()) {
                hasFingerprint = true;
            }
        } catch (Exception ex) {}
        return hasFingerprint;
    }

    public final void processUrl(String url) {
        int mode = pageMode;
        // Nothing is opened while the page is busy or pageMode is 1 or 2. If deferral is on and
        // not yet done, the deferred task runs instead of opening the url directly.
        if (mode != 1 && mode != 2 && !isBusy) {
            try {
                if (deferEnabled && !deferDone) {
                    WeakReference reference = new WeakReference<>(this);
                    Runnable[] runnables = new Runnable[1];
                    runnables[0] = new DeferredRunnable(this, reference, runnables, 3);
                    new Thread(runnables[0]).start();
                } else {
                    openUrl(url);
                }
            } catch (Exception ex) {}
        }
    }

    public final void handleWebViewUrl(WebView webView, String url) {
        try {
            WeakReference reference = new WeakReference<>(this);
            Runnable[] runnables = {new WebViewTaskRunnable(this, reference, url, webView, 1)};
            new Thread(runnables[0]).start();
        } catch (Exception ex) {}
    }

    public final void clearSelection() {
        selItm = -1;
        ArrayList gridItems = this.gridItems;
        try {
            int size = gridItems.size();
            // With two items or fewer there is nothing to clear, and the select-all box and
            // adapter are left untouched.
            if (size > 2) {
                // The first two items are never selectable
                for (int i = 2; i < size; i++) {
                    ((GridItem) gridItems.get(i)).checked = Boolean.FALSE;
                }
                try {
                    Reference selectAllRef = this.selectAllRef;
                    CheckBox box;
                    // The select-all box is looked up once and then cached weakly. If the view is
                    // gone, the cached reference yields null and the box is skipped.
                    if (selectAllRef != null) {
                        box = (CheckBox) selectAllRef.get();
                    } else {
                        box = (CheckBox) findViewById(R.id.allgrid);
                        this.selectAllRef = new WeakReference<>(box);
                    }
                    if (box != null) {
                        box.setChecked(false);
                        box.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {}
                Reference adapterRef = gridAdapterRef;
                if (adapterRef != null) {
                    BaseAdapter adapter = (GridAdapter) adapterRef.get();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception ex) {}
    }

    public final void startBackgroundLoad(boolean flag) {
        // loadStarted makes this run only once, however often it is called.
        if (!loadStarted) {
            loadStarted = true;
            try {
                Reference textRef = statusTextRef;
                if (textRef != null) {
                    TextView statusText = (TextView) textRef.get();
                    if (statusText != null) {
                        statusText.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {}
            WeakReference reference = new WeakReference<>(this);
            Runnable[] runnables = {new FlagTaskRunnable(this, reference, flag, 1)};
            new Thread(runnables[0]).start();
        }
    }

    public final void refreshPageView(int index, View view) {
        if (view != null) {
            WeakReference reference = new WeakReference<>(this);
            Runnable[] runnables = {new com.applovin.impl.u8(this, reference, view, index, 10)};
            new Thread(runnables[0]).start();
        }
    }

    public final void closeFindBar(WebView webView, RelativeLayout findBar, LinearLayout toolbar, ImageView icon) {
        try {
            findBarOpen = false;
            if (webView != null) {
                // An empty search clears the match highlights left by the find bar.
                webView.findAllAsync("");
                webView.requestFocus();
            }
            if (findBar != null) {
                findBar.setVisibility(View.GONE);
            }
            icon.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            restoreToolbar();
        } catch (Exception ex) {}
    }

    public final void showBannerAd() {
        if (adsEnabled) {
            try {
                // The banner is shown only when an ad is loaded and its container still exists. In
                // that case the method returns after making it visible and hiding the alternate
                // layout.
                if (hasAdB) {
                    Reference reference = pagerRef;
                    if (reference != null) {
                        LinearLayout container = (LinearLayout) reference.get();
                        if (container != null) {
                            uBann3 = true;
                            try {
                                if (aReF2 && hasAdB) {
                                    Reference adViewRef = this.adView3;
                                    if (adViewRef != null) {
                                        MaxAdView adView = (MaxAdView) adViewRef.get();
                                        if (adView != null) {
                                            adView.startAutoRefresh();
                                        }
                                    }
                                }
                            } catch (Exception ex) {}
                            container.setVisibility(View.VISIBLE);
                            Reference adLayoutRef = this.adC34;
                            if (adLayoutRef != null && adLayoutRef.get() != null) {
                                ((RelativeLayout) this.adC34.get()).setVisibility(View.VISIBLE);
                            }
                            Reference otherLayoutRef = aCn;
                            if (otherLayoutRef != null && otherLayoutRef.get() != null) {
                                ((LinearLayout) aCn.get()).setVisibility(View.GONE);
                            }
                            try {
                                Reference labelRef = adB33;
                                if (labelRef != null) {
                                    TextView label = (TextView) labelRef.get();
                                    if (label != null) {
                                        label.setTextColor(Color.parseColor("#C35FD3"));
                                    }
                                }
                            } catch (Exception ex) {}
                            isAdL3 = false;
                            return;
                        }
                    }
                }
                // Otherwise the ad state is reset and the ad layout hidden, so a stale banner is
                // not shown later.
                hasAdB = false;
                adR3 = false;
                Reference adLayoutRef = this.adC34;
                if (adLayoutRef != null && adLayoutRef.get() != null) {
                    ((RelativeLayout) this.adC34.get()).setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                adR3 = false;
            }
        }
    }

    public final void switchPage(int index, View view, WebView webView, EditText urlText, EditText searchText, ImageView icon,
            LinearLayout toolbar, RelativeLayout container) {
        WeakReference reference = new WeakReference<>(this);
        Runnable[] runnables = new Runnable[1];
        runnables[0] = new PageSwitchRunnable(this, reference, runnables, webView, searchText, view, index, container, toolbar, urlText, icon);
        new Thread(runnables[0]).start();
    }

    public final void resetPageLayout(EditText urlText, RelativeLayout container, int index) {
        try {
            if (urlText != null && container != null) {
                int last = container.getChildCount() - 1;
                // The layout is only reset when the container holds more than one child. The first
                // child is the base view that stays.
                if (last > 0) {
                    if (container.getChildAt(last) instanceof WebView) {
                        WebView child = (WebView) container.getChildAt(last);
                        if (child != null) {
                            String url = child.getUrl();
                            // Before removal, the top WebView's http url is saved as this page's
                            // link and shown in the url field.
                            if (url != null && url.startsWith("http")) {
                                pageLnk.set(index, url);
                                urlText.setText(url);
                            }
                        }
                    }
                    // Remove every child except the first one
                    try {
                        while (container.getChildCount() - 1 > 0) {
                            container.removeViewAt(container.getChildCount() - 1);
                        }
                    } catch (Exception ex) {}
                }
            }
            // The loaded marker for this page is reset to 0 even when the views could not be
            // reset.
            loadEdd.set(index, 0);
        } catch (Exception ex) {}
    }
}
