/*
 * Builds a selectable list of media downloads from a newline-separated block of URLs, names each
 * file after the site its URL points to, probes the links over HTTPS and shows what remains in a
 * ListView. buildItems fills three parallel lists (downloadItems, itemSelected, itemExtras) that
 * must stay the same length, fetchSizes prunes them together and showItems binds the result to the
 * list before handing off to a DownloadStateTask thread. Slow work is started on new threads from
 * lifecycle and menu callbacks, while handlers bound to the main looper carry work back to the UI
 * and are emptied in onDestroy. Two banner ad layouts are alternated through shared flags, and a
 * row of PIN dots mirrors the length of pinInput.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.net.ssl.HttpsURLConnection;

/**
 * Receives the Unity Ads show callbacks; only the failure callback acts, hiding the Unity layout
 * and, unless the AppLovin banner is showing, the whole ad container.
 */
public class DownloadPr extends app.base.BaseActivity implements IUnityAdsShowListener {

    public static final int DEFAULT_STATE = 0;
    public final CipherHelper blockSpec;
    /**
     * Substrings getFileName looks for to pick its sc-cdn.net branch: a URL needs snapHostKey plus
     * either of the two query keys.
     */
    public String snapHostKey;
    public String snapQueryKey;
    public String snapSuffixKey;
    /**
     * Matched in getFileName to choose the Facebook names, rather than the Instagram ones, in the
     * "_n.mp4" branch and its fallbacks.
     */
    public String facebookCdnKey;
    public boolean blowQEnabled;
    public String unityGameId;
    /**
     * Together with "tiktok" in the URL, this makes getFileName return the fixed name
     * "Tiktok_Image.jpeg".
     */
    public String photoModeKey;
    /**
     * Stop flag read at the top of each loop pass in buildItems and fetchSizes; the home button
     * sets it, so a loop already running finishes its current URL and then exits.
     */
    public boolean cancelled;
    public long timeoutSeconds;
    /**
     * URL prefix handed to MainActivity.getFileExtension when getFileName falls back to a
     * generated, timestamped name.
     */
    public String zingPrefix;
    /**
     * Parallel lists indexed together: buildItems appends one entry to each for every accepted URL
     * and fetchSizes removes the same index from all three, so index i in any of them refers to
     * the same row.
     */
    public final ArrayList<DownloadInfo> downloadItems;
    public final ArrayList<Boolean> itemSelected;
    public final ArrayList<Bitmap> itemExtras;
    /**
     * Set by buildItems to the number of raw lines in urlList, then reset by showItems to the size
     * of the pruned downloadItems list.
     */
    public int itemCount;
    /**
     * Newline-separated input read by buildItems; emptied by showItems and by the home button.
     */
    public String mediaUrlList;
    /**
     * Raw lines from mediaUrlList, blanks and duplicates included; filtering happens later while
     * buildItems walks it.
     */
    public ArrayList urlList;
    /**
     * These eight handlers and cleanupHandler all post to the main looper, so runnables posted
     * from worker threads run on the UI thread; onDestroy clears all nine.
     */
    public final Handler taskHandler;
    public final Handler scanHandler;
    public final Handler fetchHandler;
    public final Handler progressHandler;
    public final Handler menuHandler;
    public final Handler retryHandler;
    public final Handler adHandler;
    public final Handler postHandler;
    public boolean pendingFlag;
    public boolean maxBannerEnabled;
    /**
     * Passed to MainActivity.showNotice when openPreview finds no network; the constructor sets it
     * to 10.
     */
    public int errorCode;
    public boolean loading;
    public boolean menuClosed;
    public boolean selectionMode;
    /**
     * Set by openPreview before the preview screen starts; while it is true, onPause neither
     * records the pause time nor closes the options menu.
     */
    public boolean previewOpened;
    /**
     * Digits typed so far; updatePinDots reads only its length.
     */
    public String pinInput;
    public String defaultPin;
    public boolean unlocked;
    public boolean adsEnabled;
    public long lastTime;
    public Context appContext;
    /**
     * The download menu action starts only when this is above zero; otherwise it shows the
     * selection counter instead.
     */
    public int selectedCount;
    /**
     * Set by buildItems when there are no lines to process; showItems then finishes the activity.
     */
    public boolean noItems;
    /**
     * Joined directly to each file name in the existence check of buildItems, so it needs a
     * trailing separator for the check to look inside the folder.
     */
    public String saveDirectory;
    /**
     * Sent as the User-Agent header on every size probe in fetchSizes.
     */
    public String userAgent;
    public int displayMode;
    public final Handler cleanupHandler;
    public int pageIndex;
    public boolean adShown;
    /**
     * Views are held weakly so they can be reclaimed with the activity; every read of these ad
     * references below checks both the field and get() for null first. adContainer holds the
     * RelativeLayout that wraps both banners.
     */
    public WeakReference adContainer;
    public WeakReference<LinearLayout> unityAdLayout;
    public WeakReference<LinearLayout> applovinAdLayout;
    /**
     * rotateAds uses this flag, with a live applovinAdLayout, as the readiness test for the
     * AppLovin branch; it is cleared on Unity show failures and when showUnityAd finds no layout.
     */
    public boolean applovinReady;
    public boolean adLoadFailed;
    public WeakReference<BannerView> unityBannerView;
    public WeakReference<MaxAdView> maxAdView;
    /**
     * Record which banner rotateAds picked; each show method clears the other flag, and that is
     * what makes successive rotateAds calls switch banners.
     */
    public boolean unityShowing;
    public boolean applovinShowing;
    public boolean bannerVisible;
    /**
     * True once a banner was made visible; onPause uses it to pause refresh and hide the
     * container, and clears it so that work runs once per pause.
     */
    public boolean adVisible;
    public KeyStore keyStore;
    public Cipher cipher;
    public WeakReference listViewRef;
    public WeakReference<DownloadListAdapter> adapterViewRef;
    public WeakReference<TextView> statusTextRef;
    public WeakReference<TextView> selectCountView;
    public WeakReference<ImageView> pinDot1;
    public WeakReference<ImageView> pinDot2;
    public WeakReference<ImageView> pinDot3;
    public WeakReference<ImageView> pinDot4;
    public WeakReference<ImageView> pinDot5;
    public WeakReference<ImageView> pinDot6;
    public WeakReference<ImageView> pinDot7;
    public WeakReference<ImageView> pinDot8;
    public WeakReference pinLayoutRef;
    public WeakReference optionsMenuRef;
    public WeakReference<RelativeLayout> adapterRef;
    public WeakReference<TextView> pinDot9;
    /**
     * Context passed to the list adapter in showItems and to the preview Intent in openPreview.
     */
    public DownloadPr hostActivity;
    /**
     * Settings read on start: isLocked turns the PIN lock on, lastTimestamp is the pause time (ms)
     * after which it shows, adsLoaded is the "use fingerprint" choice, autoRetry keeps downloads in
     * the public Downloads folder (only from API 30 on).
     */
    public boolean isLocked = false;
    public long lastTimestamp = 0;
    public boolean adsLoaded = false;
    public boolean autoRetry = true;
    public boolean adRefreshEnabled = false;
    public boolean adInProgress = false, adReadyToShow = false;
    /**
     * runState is 1 while the list is being built and 2 once the link sizes were checked.
     */
    public int runState = 0;
    public boolean downloadRunning = false;
    public boolean listActive = false, menuChecked = false, skipThumbnails = false;
    public int concurrency = 0;
    public String currentPath = "";
    public WeakReference<ProgressBar> unusedRef;

    public DownloadPr() {
        blockSpec = CipherHelper.forKey(new byte[16]);
        snapHostKey = "sc-cdn.net";
        snapQueryKey = "?mo=";
        snapSuffixKey = ".111?mo=";
        facebookCdnKey = "fbcdn";
        blowQEnabled = true;
        unityGameId = "YOUR_GAME_ID";
        photoModeKey = "photomode";
        cancelled = false;
        timeoutSeconds = 30L;
        zingPrefix = "https://a128-z3";
        downloadItems = new ArrayList<>();
        itemSelected = new ArrayList<>();
        itemExtras = new ArrayList<>();
        itemCount = 0;
        mediaUrlList = "";
        urlList = new ArrayList<>();
        taskHandler = new Handler(Looper.getMainLooper());
        scanHandler = new Handler(Looper.getMainLooper());
        fetchHandler = new Handler(Looper.getMainLooper());
        progressHandler = new Handler(Looper.getMainLooper());
        menuHandler = new Handler(Looper.getMainLooper());
        retryHandler = new Handler(Looper.getMainLooper());
        adHandler = new Handler(Looper.getMainLooper());
        postHandler = new Handler(Looper.getMainLooper());
        pendingFlag = false;
        maxBannerEnabled = false;
        errorCode = 10;
        loading = false;
        menuClosed = false;
        selectionMode = false;
        previewOpened = false;
        pinInput = "";
        defaultPin = "0000";
        unlocked = false;
        adsEnabled = true;
        lastTime = 0L;
        selectedCount = 0;
        noItems = false;
        saveDirectory = "";
        userAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36";
        displayMode = 1;
        cleanupHandler = new Handler(Looper.getMainLooper());
        pageIndex = 1;
        adShown = false;
        applovinReady = false;
        adLoadFailed = false;
        unityShowing = false;
        applovinShowing = false;
        bannerVisible = false;
        adVisible = false;
    }

    // Cuts the byte-range query parameters off a media URL.
    public static String stripRangeParams(String url) {
        // A null url makes contains throw inside this try, and the catch hands the null back
        // unchanged.
        String tempUrl;
        try {
            tempUrl = url;
            if (tempUrl.contains("&bytestart=")) {
                tempUrl = tempUrl.substring(0, tempUrl.indexOf("&bytestart="));
            }
        } catch (Exception ignored) {
            return url;
        }
        try {
            if (tempUrl.contains("&range=")) {
                tempUrl = tempUrl.substring(0, url.indexOf("&range="));
            }
            return tempUrl;
        } catch (Exception ignored) {}
        return tempUrl;
    }

    @Override
    public final void attachBaseContext(Context context) {
        // LocaleHelper wraps the context first; fontScale is then pinned to 1 so the system font
        // size setting does not enlarge text. applyOverrideConfiguration has to run this early,
        // before any resources are read, and any failure is swallowed.
        try {
            super.attachBaseContext(LocaleHelper.wrap(context));
            if (context != null) {
                // A copy is edited so the configuration object owned by the incoming context is
                // not changed.
                Configuration config = new Configuration(context.getResources().getConfiguration());
                config.fontScale = 1f;
                this.applyOverrideConfiguration(config);
            }
        } catch (Exception ignored) {}
    }

    public final boolean isFingerprintAvailable() {
        // True only when the fingerprint service exists, its hardware is detected, USE_FINGERPRINT
        // is granted and at least one fingerprint is enrolled; any exception counts as
        // unavailable.
        try {
            FingerprintManager fm =
                    (FingerprintManager) getSystemService("fingerprint");
            if (fm == null) {
                return false;
            }
            if (!fm.isHardwareDetected()) {
                return false;
            }
            if (ResourceUtils.checkPermission(this, "android.permission.USE_FINGERPRINT") != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return fm.hasEnrolledFingerprints();
        } catch (Exception ignored) {}
        return false;
    }

    // Builds a file name for a media URL based on the site it comes from.
    public final String getFileName(String url) {
        // Branches are tried in order and the first matching one names the file; a matching branch
        // that cannot build a name, such as no "&" after the id or no "/" before the sc-cdn key,
        // leaves this try and drops to the generic fallback below.
        try {
            if (url.contains("video.com/videoplay") && url.contains("&id=")
                    && (url.contains("video/mp4") || url.contains("video%2Fwe") || url.contains("audio%2Fwe"))) {
                try {
                    // The id runs from the computed start to the next "&" and only its last 36
                    // characters are kept, so a 40-character id loses its first four; "video%2Fwe"
                    // or "video/mp4" gives ".mp4", anything else ".mp3".
                    int start = url.indexOf("&id=") + 5;
                    if (start <= url.length()) {
                        String id = url.substring(start);
                        int ampIndex = id.indexOf("&");
                        if (ampIndex >= 0) {
                            id = id.substring(0, ampIndex);
                            int len = id.length();
                            if (len > 36) {
                                id = id.substring(len - 36);
                            }
                            if (url.contains("video%2Fwe")) {
                                return MainActivity.sanitizeFileName(id, true, 75) + "_Unknown.mp4";
                            }
                            return url.contains("video/mp4") ? MainActivity.sanitizeFileName(id, true, 75) + "_Unknown.mp4"
                                    : MainActivity.sanitizeFileName(id, true, 75) + "_Unknown.mp3";
                        }
                    }
                } catch (Exception ignored) {
                    return "unknown";
                }
            } else if (url.contains("tiktok") && (url.contains("video_mp4") || url.contains("#tiktokaudio"))) {
                try {
                    // When "&rc=" is absent, indexOf gives -1 and start becomes 3, which the check
                    // below answers with a fixed name chosen by "video_mp4".
                    int start = url.indexOf("&rc=") + 4;
                    if (start < 4) {
                        if (url.contains("video_mp4")) {
                            return "Tiktok_Ifbrowser.mp4";
                        }
                        return "Tiktok_Ifbrowser.mp3";
                    }
                    String tail = url.substring(start);
                    int tailLen = tail.length();
                    String baseName;
                    // At most the first 36 characters after "&rc=" are kept; "#tiktokaudio" is
                    // tested before "video_mp4", so a URL with both is named ".mp3".
                    if (tailLen >= 36) {
                        if (url.contains("#tiktokaudio")) {
                            baseName = tail.substring(0, 36) + "_Tiktok_Ifbrowser.mp3";
                        } else if (url.contains("video_mp4")) {
                            baseName = tail.substring(0, 36) + "_Tiktok_Ifbrowser.mp4";
                        } else {
                            baseName = tail.substring(0, 36) + "_Tiktok";
                        }
                    } else if (url.contains("#tiktokaudio")) {
                        baseName = tail.substring(0, tailLen) + "_Tiktok_Ifbrowser.mp3";
                    } else if (url.contains("video_mp4")) {
                        baseName = tail.substring(0, tailLen) + "_Tiktok_Ifbrowser.mp4";
                    } else {
                        baseName = tail.substring(0, tailLen) + "_Tiktok_Ifbrowser";
                    }
                    return MainActivity.sanitizeFileName(baseName, false, 75);
                } catch (Exception ignored) {}
                return "Tiktok_Ifbrowser.mp4";
            } else if (url.contains("tiktok") && url.contains(photoModeKey)) {
                return "Tiktok_Image.jpeg";
            } else if ((url.contains(facebookCdnKey) || url.contains("instagram"))
                    && url.contains("_n.mp4")) {
                try {
                    int endIndex = url.indexOf("_n.mp4");
                    if (endIndex > -1) {
                        String urlPart = url.substring(0, endIndex);
                        // The name is what follows the last "_" before "_n.mp4", skipping that
                        // underscore and the next four characters, e.g. "abc_12345678" yields
                        // "5678"; with no underscore, lastIndexOf gives -1, start is 4 and the
                        // generic site name is used.
                        int startIndex = urlPart.lastIndexOf("_") + 5;
                        String result;
                        if (startIndex < 5 || startIndex > urlPart.length()) {
                            if (url.contains(facebookCdnKey)) {
                                result = "Facebook_Ifbrowser.mp4";
                            } else {
                                result = "Instagram_Ifbrowser.mp4";
                            }
                        } else if (url.contains(facebookCdnKey)) {
                            result = urlPart.substring(startIndex) + "_Facebook_Ifbrowser.mp4";
                        } else {
                            result = urlPart.substring(startIndex) + "_Instagram_Ifbrowser.mp4";
                        }
                        return MainActivity.sanitizeFileName(result, false, 75);
                    }
                    if (url.contains(facebookCdnKey)) {
                        return "Facebook_Ifbrowser.mp4";
                    }
                    return "Instagram_Ifbrowser.mp4";
                } catch (Exception ignored) {}
                if (url.contains(facebookCdnKey)) {
                    return "Facebook_Ifbrowser.mp4";
                }
                return "Instagram_Ifbrowser.mp4";
            } else if (url.contains("/play/?video_id")) {
                // These names carry no id, only the current time to the second in the device
                // locale, so two such links in one run can get the same name and then rely on the
                // index prefix added in buildItems.
                String timestamp = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault())
                        .format(Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                return timestamp + "Douyin_NonWatermark.mp4";
            } else if (url.contains("/playwm/?video_id")) {
                String timestamp = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault())
                        .format(Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                return timestamp + "Douyin_Watermark.mp4";
            } else if (url.contains("pinimg.") && url.contains("videos/iht/")
                    && (url.contains(".mp4") || url.contains("_audio.cmfa") || url.contains("w.cmfv"))) {
                String suffix = "";
                try {
                    // 11 is the length of "videos/iht/", so rest starts just after it; any
                    // exception leaves suffix empty.
                    int idx = url.indexOf("videos/iht/") + 11;
                    String rest = url.substring(idx);
                    if (url.contains(".mp4")) {
                        // Examples: rest "720p/ab/cd.mp4" gives suffix "720" and
                        // "Pinterest_Video720_Ifbrowser.mp4"; rest "ab/cd_720w.mp4" gives "_720"
                        // plus "p", so "Pinterest_Video_720p_Ifbrowser.mp4".
                        if (rest.contains("p/")) {
                            suffix = rest.substring(0, rest.indexOf("p/"));
                        } else if (rest.contains("w.mp4") && rest.contains("_")) {
                            suffix = rest.substring(rest.lastIndexOf("_"), rest.lastIndexOf("w.mp4")) + "p";
                        }
                    } else if (url.contains("w.cmfv") && rest.contains("_")) {
                        suffix = rest.substring(rest.lastIndexOf("_"), rest.lastIndexOf("w.cmfv")) + "p";
                    }
                } catch (Exception ignored) {}
                if (url.contains(".mp4")) {
                    return "Pinterest_Video" + suffix + "_Ifbrowser.mp4";
                }
                // Video-only "w.cmfv" streams and "_audio.cmfa" tracks get their own names, so
                // both parts of one pin can be saved side by side.
                if (url.contains("w.cmfv")) {
                    return "Pinterest_Video_Only" + suffix + "_Ifbrowser.mp4";
                }
                return "Pinterest_Audio_Ifbrowser.mp3";
            } else if (url.contains("dms.licdn.com") && url.contains("mp4")) {
                return "Linkedin_Video_Ifbrowser.mp4";
            } else if (url.contains(snapHostKey) && (url.contains(snapQueryKey) || url.contains(snapSuffixKey))) {
                try {
                    // An absent key reports -1, so the larger index is the later of the keys
                    // actually present.
                    int idx = Math.max(url.indexOf(snapQueryKey), url.indexOf(snapSuffixKey));
                    if (idx > -1) {
                        String segment = url.substring(0, idx);
                        // Everything after the first "/" of the part before the key is used,
                        // trimmed to its last 36 characters; with no "/" there, start is 0 and the
                        // fallback below names the file.
                        int start = segment.indexOf("/") + 1;
                        if (start >= 1 && start <= segment.length()) {
                            String id = segment.substring(start);
                            int len = id.length();
                            if (len > 36) {
                                id = id.substring(len - 36);
                            }
                            // A "#%0A" marker in the URL adds the "Em_" prefix, here and in the
                            // fallback below.
                            if (url.contains("#%0A")) {
                                return "Em_" + MainActivity.sanitizeFileName(id, true, 75)
                                        + "_Snapchat_Ifbrowser.mp4";
                            }
                            return MainActivity.sanitizeFileName(id, true, 75)
                                    + "_Snapchat_Ifbrowser.mp4";
                        }
                    }
                } catch (Exception ignored) {
                    return "unknown";
                }
            }
        } catch (Exception ignored) {
            return "Unknown";
        }
        // Fallback: take the last path segment, or generate a timestamped name.
        try {
            String fileName;
            boolean isPartialName;
            if (url.contains("/")) {
                int start = url.lastIndexOf("/") + 1;
                if (start <= url.length()) {
                    try {
                        fileName = url.substring(start);
                    } catch (Exception ignored) {
                        fileName = "";
                    }
                    if (fileName.contains("%20")) {
                        fileName = fileName.replaceAll("%20", "");
                    }
                    if (fileName.contains("?")) {
                        fileName = fileName.substring(0, fileName.indexOf("?"));
                    }
                    if (!fileName.isEmpty()) {
                        if (fileName.contains(".")) {
                            String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
                            ext = MainActivity.sanitizeFileName(ext, true, 75);
                            // The name counts as partial when the text after its last dot, once
                            // sanitised, is empty or longer than four characters, and also when it
                            // has no dot at all; partial and empty names are replaced by a
                            // generated one below.
                            isPartialName = ext.isEmpty() || ext.length() > 4;
                        } else {
                            fileName = MainActivity.sanitizeFileName(fileName, true, 75);
                            isPartialName = true;
                        }
                    } else {
                        isPartialName = false;
                    }
                } else {
                    fileName = "";
                    isPartialName = false;
                }
            } else {
                fileName = "";
                isPartialName = false;
            }
            if (!fileName.isEmpty()) {
                try {
                    // A name like "v.mp4.part" is cut just after the first ".mp4"; names already
                    // ending in ".mp4" or ".mp3" are left alone.
                    if (fileName.contains(".mp4") && !fileName.endsWith(".mp4")) {
                        fileName = fileName.substring(0,
                                fileName.indexOf(".mp4") + 4);
                    } else if (fileName.contains(".mp3") && !fileName.endsWith(".mp3")) {
                        fileName = fileName.substring(0,
                                fileName.indexOf(".mp3") + 4);
                    }
                } catch (Exception ignored) {}
            }
            // Usable names longer than 36 characters keep their last 36, which preserves the
            // extension; otherwise a "yyyyMMddhhmmss" stamp plus "_Ifbrowser" and the extension
            // from getFileExtension is built, with sc-cdn.net links forced to ".mp4".
            if (!fileName.isEmpty() && !isPartialName) {
                if (fileName.length() > 36) {
                    fileName = fileName.substring(fileName.length() - 36);
                }
            } else {
                String ext = MainActivity.getFileExtension(url, zingPrefix, appContext);
                if (url.contains("sc-cdn.net")) {
                    ext = ".mp4";
                }
                String timeStamp = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault())
                        .format(Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                fileName = timeStamp + "_Ifbrowser" + ext;
            }
            if (fileName.isEmpty()) {
                return "Unknown";
            }
            if (url.contains("#%0A")) {
                fileName = "Em_" + fileName;
            }
            // GIF names are saved as ".mp4"; replace changes every ".gif" in the name, not only
            // the final one.
            if (fileName.endsWith(".gif")) {
                String converted = fileName.replace(".gif", ".mp4");
                return MainActivity.sanitizeFileName(converted, false, 75);
            }
            if (fileName.endsWith(".GIF")) {
                String converted = fileName.replace(".GIF", ".mp4");
                return MainActivity.sanitizeFileName(converted, false, 75);
            }
            return MainActivity.sanitizeFileName(fileName, false, 75);
        } catch (Exception ignored) {}
        return "Unknown";
    }

    public final void buildItems() {
        try {
            // Only input containing a newline is split, so a single URL with no newline adds
            // nothing; if urlList was empty, itemCount is 0 and noItems is set.
            if (mediaUrlList.contains("\n")) {
                String[] urls = mediaUrlList.split("\n");
                if (urls.length > 0) {
                    this.urlList.addAll(Arrays.asList(urls));
                }
            }
        } catch (Exception ignored) {}
        this.itemCount = this.urlList.size();
        this.noItems = false;
        if (this.itemCount > 0) {
            // Newline-joined logs searched with contains: seenUrls gets one entry per accepted URL
            // and seenNames one per chosen file name.
            StringBuilder seenUrls = new StringBuilder();
            StringBuilder seenNames = new StringBuilder();
            for (int i = 0; i < this.itemCount; ++i) {
                try {
                    if (this.cancelled) {
                        return;
                    }
                    String rawUrl = (String) this.urlList.get(i);
                    if (rawUrl != null) {
                        String url = stripRangeParams(rawUrl);
                        // The "#%0A" marker is removed before the duplicate check, so a marked and
                        // an unmarked copy of one URL count as the same link; empty lines are
                        // skipped.
                        String checkStr = url.contains("#%0A") ? url.replace("#%0A", "")
                                + "\n" : url + "\n";
                        if (url.isEmpty() || seenUrls.toString().contains(checkStr)) {
                            continue;
                        }
                        if (!url.contains(".m3u8") || !url.contains(".png")) {
                            DownloadInfo item = new DownloadInfo();
                            item.name = url;
                            item.path = "";
                            seenUrls.append(checkStr);
                            item.active = false;
                            String name = this.getFileName(url);
                            // A repeated name gets the loop index in front, e.g. a second
                            // "clip.mp4" found at index 3 becomes "3_clip.mp4"; the index counts
                            // raw lines, skipped ones included.
                            if (seenNames.toString().contains(name + "\n")) {
                                name = i + "_" + name;
                            }
                            if (!name.contains("m3u8")) {
                                String filePath = this.saveDirectory + name;
                                try {
                                    // If the file already exists in saveDirectory, a timestamp is
                                    // inserted before the extension. The chosen name is passed
                                    // along by appending "#FileName==" to the item's URL.
                                    if (new File(filePath).exists()) {
                                        String suffix = "_" + new SimpleDateFormat("MMMddyyyy_h_mm_ssa",
                                                Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis());
                                        if (name.contains(".")) {
                                            name = name.substring(0, name.lastIndexOf("."))
                                                    + suffix + name.substring(name.lastIndexOf("."));
                                        } else {
                                            name = name + suffix;
                                        }
                                        item.name = url + "#FileName==" + name;
                                    }
                                } catch (Exception ignored) {}
                            }
                            seenNames.append(name);
                            seenNames.append("\n");
                            // item.name keeps the URL (with any "#FileName==" tail), item.link the
                            // chosen file name, and item.path stays empty until fetchSizes adds
                            // the size text.
                            item.link = name;
                            this.downloadItems.add(item);
                            this.itemSelected.add(false);
                            // One entry per list keeps the three lists aligned: the new row starts
                            // unselected and with no bitmap.
                            this.itemExtras.add(null);
                        }
                    }
                } catch (Exception ignored) {}
            }
        } else {
            noItems = true;
        }
    }

    public final void fetchSizes() {
        ArrayList items = this.downloadItems;
        // Walking from the end lets items.remove(i) run without shifting the indices still to be
        // visited; itemSelected and itemExtras lose the same index so the lists stay aligned.
        for (int i = items.size() - 1; i >= 0; i--) {
            try {
                if (cancelled) {
                    break;
                }
                DownloadInfo item = (DownloadInfo) items.get(i);
                String uri = item.name;
                URL url = new URL(uri);
                // The cast needs an https URL; for a plain http link it throws, the catch moves on
                // and the row stays without a size. The request is sent by getResponseCode below,
                // so this method has to run off the main thread.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                boolean useTiktokReferer = false;
                // Links with "tiktok" and either "video_mp4" or "play" get a fixed referer; all
                // others get the one MainActivity.getRefererFor builds.
                if (uri.contains("tiktok") && (uri.contains("video_mp4") || uri.contains("play"))) {
                    useTiktokReferer = true;
                }
                if (useTiktokReferer) {
                    conn.setRequestProperty("Referer", "https://www.tiktok.com/");
                } else {
                    conn.setRequestProperty("Referer", MainActivity.getRefererFor(uri));
                }
                try {
                    conn.setRequestProperty("User-Agent", userAgent);
                } catch (Exception ignored) {}
                // Cookies go only on non-m3u8 links, and only when MainActivity.getCookies returns
                // non-empty text.
                if (!uri.contains("m3u8")) {
                    try {
                        String cookie = MainActivity.getCookies(uri);
                        if (!cookie.isEmpty()) {
                            conn.setRequestProperty("Cookie", cookie);
                        }
                    } catch (Exception ignored) {}
                }
                if (conn.getResponseCode() == 200) {
                    if (!uri.contains("m3u8")) {
                        // getContentLength returns -1 when the server sends no length, so only a
                        // positive size is shown, as "\n[" plus formatSize(size) plus "]" on a
                        // second line of the row.
                        long size = conn.getContentLength();
                        if (size > 0L) {
                            item.path = "\n[" + MainActivity.formatSize(size) + "]";
                        }
                    }
                } else {
                    // Any status other than 200 removes the row from all three lists, while an
                    // exception during the probe leaves it in place.
                    items.remove(i);
                    itemSelected.remove(i);
                    itemExtras.remove(i);
                }
            } catch (Exception ignored) {}
        }
    }

    public final void showItems() {
        try {
            this.mediaUrlList = "";
        } catch (Exception ignored) {
            return;
        }
        ArrayList items = this.downloadItems;
        try {
            this.itemCount = items.size();
            // noItems wins even over a non-empty list, and a list emptied by pruning also closes
            // the activity.
            if (this.noItems) {
                finish();
            } else if (this.itemCount > 0) {
                Reference listRef = this.listViewRef;
                if (listRef != null) {
                    ListView lv = (ListView) listRef.get();
                    if (lv != null) {
                        try {
                            // Setting the adapter touches the ListView, so showItems must be
                            // called on the main thread; if this step fails, the follow-up task
                            // below is still started.
                            DownloadListAdapter adapter = new DownloadListAdapter(this.hostActivity, items);
                            lv.setAdapter(adapter);
                            this.adapterViewRef = new WeakReference<>(adapter);
                        } catch (Exception ignored) {}
                        // DownloadStateTask in mode 5 starts only when the ListView reference and
                        // its view are still alive.
                        WeakReference ref = new WeakReference<>(this);
                        Runnable r2 = new DownloadStateTask(this, ref, 5);
                        Thread thread = new Thread(r2);
                        thread.start();
                    }
                }
            } else {
                finish();
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three preference files are opened on the main thread, then the rest of the setup goes to
        // TaskRunnable in mode 1 on a new thread, which gets both the activity and a weak
        // reference to it.
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences adPrefs = getSharedPreferences("ads", 0);
        SharedPreferences callbackPrefs = getSharedPreferences("Tiksett", 0);
        WeakReference ref = new WeakReference<>(this);
        Runnable r10 = new TaskRunnable(this, ref,
                prefs,
                adPrefs,
                callbackPrefs, 1);
        Thread thread = new Thread(r10);
        thread.start();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // AppCompat hides icons in the overflow menu by default, and setOptionalIconsVisible turns
        // them on; the menu is kept weakly so onPause can close it.
        this.getMenuInflater().inflate(R.menu.previewdownmenu, menu);
        if (menu instanceof androidx.appcompat.view.menu.MenuBuilder) {
            ((androidx.appcompat.view.menu.MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        this.optionsMenuRef = new WeakReference<>(menu);
        MenuItem checkItem = menu.findItem(R.id.checkable);
        checkItem.setOnMenuItemClickListener(new DownloadMenuClickListener(this));
        return true;
    }

    @Override
    public final void onDestroy() {
        try {
            Runtime.getRuntime().gc();
        } catch (Exception ignored) {}
        // Removing "pausetime" means a later start does not find a pause time left by this
        // instance.
        try {
            SharedPreferences sharedPreferences = this.getSharedPreferences("Settings", 0);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.remove("pausetime");
            edit.commit();
        } catch (Exception ignored) {}
        try {
            // Both banners are destroyed and their references cleared so the SDK views let go of
            // this activity.
            Reference bannerRef = this.unityBannerView;
            if (bannerRef != null) {
                BannerView banner = (BannerView) bannerRef.get();
                if (banner != null) {
                    banner.destroy();
                }
                this.unityBannerView = null;
            }
            Reference maxRef = this.maxAdView;
            if (maxRef != null) {
                MaxAdView maxView = (MaxAdView) maxRef.get();
                if (maxView != null) {
                    maxView.destroy();
                }
                this.maxAdView = null;
            }
        } catch (Exception ignored) {}
        super.onDestroy();
        // Clearing every handler stops queued runnables from touching views after the activity is
        // gone; postHandler is cleared both first and last.
        Handler postH = this.postHandler;
        try {
            postH.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {}
        try {
            cleanupHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {}
        try {
            adHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {}
        try {
            retryHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {}
        try {
            fetchHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {}
        try {
            taskHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {}
        try {
            scanHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {}
        try {
            progressHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {}
        try {
            menuHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {}
        try {
            postH.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {}
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button sets cancelled so running buildItems or fetchSizes loops stop at their
        // next pass, then empties the input and closes the screen.
        if (id == android.R.id.home) {
            this.cancelled = true;
            this.mediaUrlList = "";
            this.finish();
        } else {
            try {
                // "Istatus" and "Path" are removed from "RECENTLIST" with a synchronous commit
                // before DownloadTaskRunnable2 starts in mode 1.
                if (id == R.id.GoToNotePad) {
                    SharedPreferences prefs =
                            this.getSharedPreferences("RECENTLIST", 0);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.remove("Istatus");
                    edit.remove("Path");
                    edit.commit();
                    WeakReference ref = new WeakReference<>(this);
                    // The one-slot array lets the runnable reach itself: it receives the array
                    // before tasks[0] is filled and can read the slot once it runs.
                    Runnable[] tasks = new Runnable[1];
                    tasks[0] = new DownloadTaskRunnable2(this, ref, tasks, 1);
                    Thread thread = new Thread(tasks[0]);
                    thread.start();
                } else if (id == R.id.download) {
                    // Mode 0 starts only with at least one selected row and a network; with no
                    // selection the counter view is shown with the nselect text followed by " 0".
                    if (this.selectedCount > 0) {
                        if (this.isNetworkAvailable()) {
                            WeakReference ref = new WeakReference<>(this);
                            Runnable[] tasks = new Runnable[1];
                            tasks[0] = new DownloadTaskRunnable2(this, ref, tasks, 0);
                            Thread thread = new Thread(tasks[0]);
                            thread.start();
                        } else {
                            MainActivity.showToast(this, this.getString(R.string.nocnect));
                        }
                    } else {
                        Reference countRef = this.selectCountView;
                        if (countRef != null) {
                            TextView countView = (TextView) countRef.get();
                            if (countView != null) {
                                countView.setVisibility(View.VISIBLE);
                                String msg = this.getString(R.string.nselect)
                                        + " " + 0;
                                countView.setText(msg);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {}
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // Skipped while a preview opened from here is in front, so opening one neither stores a
        // pause time in "Settings" nor closes the menu.
        if (!this.previewOpened) {
            try {
                SharedPreferences prefs =
                        this.getSharedPreferences("Settings", 0);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putLong("pausetime", Calendar.getInstance().getTimeInMillis());
                edit.commit();
            } catch (Exception ignored) {}
            try {
                this.menuClosed = true;
                Reference menuRef = this.optionsMenuRef;
                if (menuRef != null && menuRef.get() != null) {
                    ((Menu) this.optionsMenuRef.get()).close();
                }
            } catch (Exception ignored) {}
        }
        // With a banner on screen, MAX auto refresh is stopped when maxBannerEnabled and adShown
        // are both set, and the container is hidden.
        try {
            if (this.adsEnabled) {
                if (this.adVisible) {
                    this.adVisible = false;
                    if (this.maxBannerEnabled && adShown) {
                        Reference maxRef = this.maxAdView;
                        if (maxRef != null) {
                            MaxAdView maxView = (MaxAdView) maxRef.get();
                            if (maxView != null) {
                                maxView.stopAutoRefresh();
                            }
                        }
                    }
                    Reference adRef = this.adContainer;
                    if (adRef != null && adRef.get() != null) {
                        ((RelativeLayout) this.adContainer.get()).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ignored) {}
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume starts a fresh DownloadStateTask thread in mode 0, after super.onResume.
        WeakReference ref = new WeakReference<>(this);
        Runnable r0 = new DownloadStateTask(this, ref, 0);
        Thread thread = new Thread(r0);
        thread.start();
    }

    @Override
    public final void onUnityAdsShowClick(String placementId) {
    }

    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
    }

    @Override
    public final void onUnityAdsShowStart(String placementId) {
    }

    @Override
    public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        // A failed Unity show clears applovinReady and unityShowing and hides the Unity layout;
        // the shared container stays up only while applovinShowing is set.
        this.applovinReady = false;
        this.unityShowing = false;
        try {
            if (this.unityAdLayout != null) {
                LinearLayout unityLayout = (LinearLayout) this.unityAdLayout.get();
                if (unityLayout != null) {
                    unityLayout.setVisibility(View.GONE);
                }
            }
            if (!this.applovinShowing && this.adContainer != null &&
                    this.adContainer.get() != null) {
                ((RelativeLayout) this.adContainer.get()).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {}
    }

    public final void openPreview(String url, String fileName) {
        // Offline, showNotice reports ERR_INTERNET_DISCONNECTED with errorCode and nothing starts;
        // online, a null or empty url does nothing.
        if (this.isNetworkAvailable()) {
            if (url != null && !url.isEmpty()) {
                this.previewOpened = true;
                Intent intent = new Intent(this.hostActivity, DownloadPreview.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", url);
                bundle.putString("TITLEURL", fileName);
                // The URL and title travel inside a Bundle under the "VIDEOURL" extra, so the
                // receiver reads them with getBundleExtra("VIDEOURL") and the keys "URL" and
                // "TITLEURL".
                intent.putExtra("VIDEOURL", bundle);
                this.startActivity(intent);
            }
        } else {
            MainActivity.showNotice(this.appContext, 4, 4, "ERR_INTERNET_DISCONNECTED",
                    this.errorCode);
        }
    }

    public final void showApplovinAd() {
        boolean ready = this.adsEnabled;
        if (ready) {
            try {
                // This banner depends on adShown and a live applovinAdLayout; without them adShown
                // and applovinShowing are cleared and the container hidden, and because rotateAds
                // gates its unityAdLayout branch on adShown, that branch drops out too.
                if (this.adShown && this.applovinAdLayout != null &&
                        this.applovinAdLayout.get() != null) {
                    LinearLayout applovinLayout = (LinearLayout) this.applovinAdLayout.get();
                    if (applovinLayout != null) {
                        this.adVisible = true;
                        try {
                            // Auto refresh resumes only when maxBannerEnabled and adShown are both
                            // set, the same test onPause and showUnityAd use before stopping it.
                            if (this.maxBannerEnabled && adShown) {
                                Reference maxRef = this.maxAdView;
                                if (maxRef != null) {
                                    MaxAdView maxView = (MaxAdView) maxRef.get();
                                    if (maxView != null) {
                                        maxView.startAutoRefresh();
                                    }
                                }
                            }
                        } catch (Exception ignored) {}
                        applovinLayout.setVisibility(View.VISIBLE);
                        if (this.adContainer != null && this.adContainer.get() != null) {
                            ((RelativeLayout) this.adContainer.get()).setVisibility(View.VISIBLE);
                        }
                        if (this.unityAdLayout != null && this.unityAdLayout.get() != null) {
                            ((LinearLayout) this.unityAdLayout.get()).setVisibility(View.GONE);
                        }
                        try {
                            if (this.statusTextRef != null) {
                                TextView statusText = (TextView) this.statusTextRef.get();
                                if (statusText != null) {
                                    statusText.setTextColor(Color.parseColor("#C35FD3"));
                                }
                            }
                        } catch (Exception ignored) {}
                        // Clearing unityShowing lets the next rotateAds call, which finds
                        // applovinShowing set, move on to the Unity banner.
                        this.unityShowing = false;
                    } else {
                        this.adShown = false;
                        this.applovinShowing = false;
                        if (this.adContainer != null && this.adContainer.get() != null) {
                            ((RelativeLayout) this.adContainer.get()).setVisibility(View.GONE);
                        }
                    }
                } else {
                    this.adShown = false;
                    this.applovinShowing = false;
                    if (this.adContainer != null && this.adContainer.get() != null) {
                        ((RelativeLayout) this.adContainer.get()).setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {
                this.applovinShowing = false;
            }
        }
    }

    // Alternates between the two ad layouts, or hides the ad area when neither can be shown.
    public final void rotateAds() {
        // Trace with both ready and both flags false: call 1 sets applovinShowing and shows
        // AppLovin, which clears unityShowing; call 2 finds applovinShowing set, so it sets
        // unityShowing and shows Unity, which clears applovinShowing; call 3 shows AppLovin again.
        boolean enabled = this.adsEnabled;
        if (enabled) {
            try {
                // The first local comes from adShown plus a live unityAdLayout, the second from
                // the applovinReady field plus a live applovinAdLayout.
                boolean unityReady = false;
                if (this.adShown && this.unityAdLayout != null &&
                        this.unityAdLayout.get() != null) {
                    unityReady = true;
                }
                boolean applovinReady = false;
                if (this.applovinReady && this.applovinAdLayout != null &&
                        this.applovinAdLayout.get() != null) {
                    applovinReady = true;
                }
                // With both ready and both flags set, neither branch runs and nothing changes.
                if (applovinReady && unityReady) {
                    if (!this.applovinShowing) {
                        this.applovinShowing = true;
                        this.showApplovinAd();
                    } else if (!this.unityShowing) {
                        this.unityShowing = true;
                        this.showUnityAd();
                    }
                } else if (applovinReady && !this.applovinShowing) {
                    this.applovinShowing = true;
                    this.showApplovinAd();
                } else if (unityReady && !this.unityShowing) {
                    this.unityShowing = true;
                    this.showUnityAd();
                } else {
                    this.adShown = false;
                    this.applovinReady = false;
                    this.unityShowing = false;
                    this.applovinShowing = false;
                    if (this.unityAdLayout != null && this.unityAdLayout.get() != null) {
                        ((LinearLayout) this.unityAdLayout.get()).setVisibility(View.GONE);
                    }
                    if (this.applovinAdLayout != null && this.applovinAdLayout.get() != null) {
                        ((LinearLayout) this.applovinAdLayout.get()).setVisibility(View.GONE);
                    }
                    if (this.adContainer != null && this.adContainer.get() != null) {
                        ((RelativeLayout) this.adContainer.get()).setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    public final void updatePinDots() {
        try {
            // Returns without change when any of the eight references, or any view they point to,
            // is null.
            if (this.pinDot1 != null && this.pinDot2 != null && this.pinDot3 != null &&
                    this.pinDot4 != null && this.pinDot5 != null && this.pinDot6 != null &&
                    this.pinDot7 != null && this.pinDot8 != null) {
                ImageView dot1 = (ImageView) this.pinDot1.get();
                ImageView dot2 = (ImageView) this.pinDot2.get();
                ImageView dot3 = (ImageView) this.pinDot3.get();
                ImageView dot4 = (ImageView) this.pinDot4.get();
                ImageView dot5 = (ImageView) this.pinDot5.get();
                ImageView dot6 = (ImageView) this.pinDot6.get();
                ImageView dot7 = (ImageView) this.pinDot7.get();
                ImageView dot8 = (ImageView) this.pinDot8.get();

                if (dot1 != null && dot2 != null && dot3 != null && dot4 != null &&
                        dot5 != null && dot6 != null && dot7 != null && dot8 != null) {
                    // Lengths up to four fill that many of dots one to four, mark the rest with
                    // ic_round, hide dots five to eight and return early; longer input leaves dots
                    // one to four as they were.
                    int length = this.pinInput.length();
                    int visibleCount;
                    if (length >= 8) {
                        visibleCount = 4;
                    } else if (length == 7) {
                        visibleCount = 3;
                    } else if (length == 6) {
                        visibleCount = 2;
                    } else if (length == 5) {
                        visibleCount = 1;
                    } else if (length == 4) {
                        dot1.setImageResource(R.drawable.ic_fill);
                        dot2.setImageResource(R.drawable.ic_fill);
                        dot3.setImageResource(R.drawable.ic_fill);
                        dot4.setImageResource(R.drawable.ic_fill);
                        dot5.setVisibility(View.GONE);
                        dot6.setVisibility(View.GONE);
                        dot7.setVisibility(View.GONE);
                        dot8.setVisibility(View.GONE);
                        return;
                    } else if (length == 3) {
                        dot1.setImageResource(R.drawable.ic_fill);
                        dot2.setImageResource(R.drawable.ic_fill);
                        dot3.setImageResource(R.drawable.ic_fill);
                        dot4.setImageResource(R.drawable.ic_round);
                        dot5.setVisibility(View.GONE);
                        dot6.setVisibility(View.GONE);
                        dot7.setVisibility(View.GONE);
                        dot8.setVisibility(View.GONE);
                        return;
                    } else if (length == 2) {
                        dot1.setImageResource(R.drawable.ic_fill);
                        dot2.setImageResource(R.drawable.ic_fill);
                        dot3.setImageResource(R.drawable.ic_round);
                        dot4.setImageResource(R.drawable.ic_round);
                        dot5.setVisibility(View.GONE);
                        dot6.setVisibility(View.GONE);
                        dot7.setVisibility(View.GONE);
                        dot8.setVisibility(View.GONE);
                        return;
                    } else if (length == 1) {
                        dot1.setImageResource(R.drawable.ic_fill);
                        dot2.setImageResource(R.drawable.ic_round);
                        dot3.setImageResource(R.drawable.ic_round);
                        dot4.setImageResource(R.drawable.ic_round);
                        dot5.setVisibility(View.GONE);
                        dot6.setVisibility(View.GONE);
                        dot7.setVisibility(View.GONE);
                        dot8.setVisibility(View.GONE);
                        return;
                    } else {
                        dot1.setImageResource(R.drawable.ic_round);
                        dot2.setImageResource(R.drawable.ic_round);
                        dot3.setImageResource(R.drawable.ic_round);
                        dot4.setImageResource(R.drawable.ic_round);
                        dot5.setVisibility(View.GONE);
                        dot6.setVisibility(View.GONE);
                        dot7.setVisibility(View.GONE);
                        dot8.setVisibility(View.GONE);
                        return;
                    }
                    // For five or more digits one extra dot shows per digit past four, up to four:
                    // a length of 6 gives visibleCount 2, so dots five and six show and seven and
                    // eight are hidden.
                    if (visibleCount >= 4) {
                        dot5.setVisibility(View.VISIBLE);
                        dot6.setVisibility(View.VISIBLE);
                        dot7.setVisibility(View.VISIBLE);
                        dot8.setVisibility(View.VISIBLE);
                    } else if (visibleCount == 3) {
                        dot5.setVisibility(View.VISIBLE);
                        dot6.setVisibility(View.VISIBLE);
                        dot7.setVisibility(View.VISIBLE);
                        dot8.setVisibility(View.GONE);
                    } else if (visibleCount == 2) {
                        dot5.setVisibility(View.VISIBLE);
                        dot6.setVisibility(View.VISIBLE);
                        dot7.setVisibility(View.GONE);
                        dot8.setVisibility(View.GONE);
                    } else {
                        dot5.setVisibility(View.VISIBLE);
                        dot6.setVisibility(View.GONE);
                        dot7.setVisibility(View.GONE);
                        dot8.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    public final void showUnityAd() {
        // Needs only a live unityAdLayout: it shows that layout and the container, pauses MAX
        // refresh and hides the AppLovin layout, tints the status text and clears applovinShowing
        // so the next rotateAds call picks AppLovin.
        boolean enabled = this.adsEnabled;
        if (enabled) {
            try {
                if (this.unityAdLayout != null) {
                    LinearLayout unityLayout = (LinearLayout) this.unityAdLayout.get();
                    if (unityLayout != null) {
                        this.adVisible = true;
                        unityLayout.setVisibility(View.VISIBLE);
                        if (this.adContainer != null && this.adContainer.get() != null) {
                            ((RelativeLayout) this.adContainer.get()).setVisibility(View.VISIBLE);
                        }
                        if (this.applovinAdLayout != null && this.applovinAdLayout.get() != null) {
                            try {
                                if (this.maxBannerEnabled && adShown) {
                                    Reference maxRef = this.maxAdView;
                                    if (maxRef != null) {
                                        MaxAdView maxView = (MaxAdView) maxRef.get();
                                        if (maxView != null) {
                                            maxView.stopAutoRefresh();
                                        }
                                    }
                                }
                            } catch (Exception ignored) {}
                            ((LinearLayout) this.applovinAdLayout.get()).setVisibility(View.GONE);
                        }
                        try {
                            if (this.statusTextRef != null) {
                                TextView statusText = (TextView) this.statusTextRef.get();
                                if (statusText != null) {
                                    statusText.setTextColor(Color.parseColor("#1193FA"));
                                }
                            }
                        } catch (Exception ignored) {}
                        this.applovinShowing = false;
                    } else {
                        // Without the layout, unityShowing and applovinReady are cleared and the
                        // container hidden.
                        this.unityShowing = false;
                        this.applovinReady = false;
                        if (this.adContainer != null && this.adContainer.get() != null) {
                            ((RelativeLayout) this.adContainer.get()).setVisibility(View.GONE);
                        }
                    }
                } else {
                    this.unityShowing = false;
                    this.applovinReady = false;
                    if (this.adContainer != null && this.adContainer.get() != null) {
                        ((RelativeLayout) this.adContainer.get()).setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {
                this.applovinReady = false;
            }
        }
    }

    /**
     * Shows a short toast; called from click handlers, so it already runs on the main thread.
     */
    public final void showToast(String message) {
        // Any failure to build or show the toast is ignored.
        try {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Can be called from a worker thread: postHandler runs the RunnableTask on the main looper,
     * and onDestroy drops it if it is still queued.
     */
    public final void postStatus(String status) {
        this.postHandler.post(new RunnableTask(0, this, status));
    }

    /**
     * True whenever getActiveNetworkInfo returns an object; a missing manager or any exception
     * gives false.
     */
    public final boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) this.getSystemService("connectivity");
            if (cm != null) {
                NetworkInfo net = cm.getActiveNetworkInfo();
                if (net != null) {
                    return true;
                }
                return false;
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Creates an AES key in the Android Keystore under a fixed alias for CBC with PKCS7 padding,
     * usable to encrypt and decrypt; setUserAuthenticationRequired means the key can be used only
     * after the user authenticates.
     */
    public final void initKeyStore() {
        try {
            // If this fails, keyStore stays null, the load call below throws and its catch
            // swallows the error, so no key is made.
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception ignored) {}
        KeyGenerator keyGenerator;
        // Unlike the other steps, a missing AES generator or keystore provider is rethrown as a
        // RuntimeException to the caller.
        try {
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }
        try {
            // load(null) must run before the Android Keystore can be used.
            this.keyStore.load(null);
            KeyGenParameterSpec keySpec =
                    new KeyGenParameterSpec.Builder("ifbrowser!print#00",
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes("CBC")
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings("PKCS7Padding")
                            .build();
            keyGenerator.init(keySpec);
            keyGenerator.generateKey();
        } catch (Exception ignored) {}
    }

    public final void startBackgroundLoad() {
        // Starts DownloadStateTask in mode 2 on a new thread; if that throws, the Unity banner and
        // layout references and applovinReady are cleared so the ad code treats those banners as
        // unavailable.
        try {
            WeakReference ref = new WeakReference<>(this);
            Runnable r10 = new DownloadStateTask(this, ref, 2);
            Thread thread = new Thread(r10);
            thread.start();
        } catch (Exception ignored) {
            this.unityBannerView = null;
            this.applovinReady = false;
            this.unityAdLayout = null;
        }
    }
}
