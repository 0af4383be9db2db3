package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import app.base.BaseActivity;
import com.applovin.mediation.MaxAdListener;
import com.unity3d.ads.IUnityAdsShowListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {

    private static final String AD_HOST_PREF = "AD_HOST1";
    private static final String URL_LIST_PREF = "URLLIST";
    private static final String AD_HOST_LIST_PREF = "Adhosts";

    public WeakReference cancelRef;
    public WeakReference pageRef;
    public WeakReference viewRef;
    public WeakReference adViewRef;
    public WeakReference dialogRef;
    public String audioChannelTag = "";
    public String baseUrlTag = "";
    public long timeoutSeconds = 30L;
    public boolean blockYoutubeAds = true;
    public final Handler uiHandler2 = new Handler(Looper.getMainLooper());
    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());
    public final Handler retryHandler = new Handler(Looper.getMainLooper());
    public int firstTabIndex = 1;
    public int pageCount = 1;
    public String pendingUrl = "";
    public int lastIndex = 0;
    public boolean pageLoading = false;
    public String lastTitle = "";

    public final ArrayList<HistoryItem> historyItems = new ArrayList<>();
    public boolean listDirty = true;

    public String ampEntity = "amp;";
    public String customAdHost1 = "";
    public String customAdHost2 = "";
    public String currentHtml = "";
    public String customAdHost4 = "";
    public String bookmarkList = "";
    public int searchEngineIndex = 0;
    public final ArrayList<String> blockListA = new ArrayList<>();
    public final ArrayList<String> adHosts = new ArrayList<>();
    public final ArrayList<String> allowPatterns = new ArrayList<>();
    public int urlCount = 0;
    public boolean cancelled3 = false;
    public int retryCount2 = 0;
    public boolean urlResolved = false;
    public String countryCode = "";
    public boolean forceResize = false;
    public int screenWidth = 500;
    public int screenHeight = 500;
    public boolean blockedFlag = false;


    // -------------------------------------------------------------------------
    // AD-HOST BLOCK LIST LOADING
    // -------------------------------------------------------------------------

    /**
     * Rebuilds the internal ad-host block lists from:
     *  1. Built-in hard-coded domains (country-specific extras included)
     *  2. Custom ad-host fields and the "STRBLOCK" entry of the Adhosts preferences
     *  3. Saved ad hosts from the AD_HOST1 preferences
     */
    public final void loadAdHostLists() {
        // Both lists are cleared on every call, so a call always rebuilds them from scratch.
        // allowPatterns is not cleared here.
        try {
            blockListA.clear();
            adHosts.clear();

            SharedPreferences prefs = getSharedPreferences(AD_HOST_LIST_PREF, 0);
            String customHosts = prefs.getString("STRBLOCK", "");

            // Core ad-server blocklist
            blockListA.add(".doubleclick.n");
            blockListA.add("googlesyndication.");
            blockListA.add("google-analytics.");
            blockListA.add("adservice.google.");
            blockListA.add("googletagmanager.");
            blockListA.add("googletagservices.");
            blockListA.add("facebook.com/tr");
            blockListA.add(".teads.");
            blockListA.add("appsflyer.com");
            blockListA.add("ad.mail.ru");
            blockListA.add("ads.tiktok.");
            blockListA.add("tiktok/common/init.js");
            blockListA.add("aweme/");
            blockListA.add("onelink.me");
            blockListA.add("mgid.com");
            blockListA.add(".ad.gt");
            blockListA.add("adlightning.com");
            blockListA.add(".inmobi.com");
            blockListA.add("adsafeprotected.");
            blockListA.add("amazon-adsystem.");
            blockListA.add("adskeeper.");
            blockListA.add("/getban.php?/");
            blockListA.add("adnetwork.com");
            blockListA.add(".pubmatic.");
            blockListA.add(".outbrain.com");
            blockListA.add("ad.smaato.net");
            blockListA.add("dable.io");
            blockListA.add("adserver.");
            blockListA.add("taboola.");
            blockListA.add("adsrvr.or");
            blockListA.add(".cheap-ads.");
            blockListA.add("www.w3.org");
            blockListA.add(".advgalaxy.");
            blockListA.add("adtima");
            blockListA.add("adpia.v");
            blockListA.add("inorbitad.");
            // This entry is added only while blockYoutubeAds is set, so changing the flag takes
            // effect on the next call to this method.
            if (blockYoutubeAds) {
                blockListA.add("youtube.com/pagead/");
            }
            blockListA.add("yads.yjtag");
            blockListA.add("moatads.com");
            blockListA.add("adnxs.com");
            blockListA.add("advertising.com");
            blockListA.add(".bootstrapcdn.");
            blockListA.add("adbnMobileBanner?from");
            blockListA.add("/adsbyeclick");
            blockListA.add("ero-advertising.");

            // Yahoo tracking endpoints
            if (searchEngineIndex == 3) {
                blockListA.add("ads.yieldmo.com");
                blockListA.add("analytics.yahoo.com");
            }

            blockListA.add("unrulymedia.com");
            blockListA.add("criteo.com");

            // De-dup guard: build a lookup string so we can avoid duplicates
            String dedupHaystack = "mgid.com" + " "
                    + ".ad.gt"        + " "
                    + "adlightning.com" + " "
                    + ".inmobi.com"   + " "
                    + "unrulymedia.com" + " "
                    + "criteo.com"    + " "
                    + "yads.yjtag"    + " ";

            // Custom ad hosts held in fields
            try {
                if (customAdHost1 != null && !customAdHost1.isEmpty()) {
                    if (dedupHaystack.indexOf(customAdHost1 + " ") == -1) {
                        blockListA.add(customAdHost1);
                    }
                }
                if (customAdHost2 != null && !customAdHost2.isEmpty()) {
                    if (dedupHaystack.indexOf(customAdHost2 + " ") == -1) {
                        blockListA.add(customAdHost2);
                    }
                }
                // currentHtml is treated here the same way as the custom host fields. Any
                // non-empty value goes into blockListA.
                if (currentHtml != null && !currentHtml.isEmpty()) {
                    if (dedupHaystack.indexOf(currentHtml + " ") == -1) {
                        blockListA.add(currentHtml);
                    }
                }
                if (customAdHost4 != null && !customAdHost4.isEmpty()) {
                    if (dedupHaystack.indexOf(customAdHost4 + " ") == -1) {
                        blockListA.add(customAdHost4);
                    }
                }
            } catch (Exception ignored) {}

            // Country-specific ad hosts
            try {
                // A null countryCode would make this switch throw. The catch means the country
                // entries are simply skipped and the rest of the list still loads.
                switch (countryCode) {
                    case "vi":
                        blockListA.add("admicro.");
                        blockListA.add("eclick.vn");
                        blockListA.add("/banner?platform");
                        blockListA.add("zmedia");
                        blockListA.add("blueseed.tv");
                        break;
                    case "jp":
                        blockListA.add("zucks.net");
                        blockListA.add("contentsfeed.com");
                        blockListA.add("adingo.jp");
                        break;
                    case "de":
                        blockListA.add("adspirit.de");
                        blockListA.add("yieldlab.set");
                        blockListA.add("bf-ad.net");
                        break;
                }
            } catch (Exception ignored) {}

            // Shared-preference saved block list, entries separated by "<>"
            try {
                // The saved value is split only when it contains the "<>" separator. A single
                // stored host with no separator is never added. "a<>b" yields "a" and "b", and the
                // empty pieces from "a<><>b" are skipped.
                if (customHosts.contains("<>")) {
                    String[] parts = customHosts.split("<>");
                    int count = parts.length;
                    if (count > 0) {
                        for (String part : parts) {
                            if (part != null && !part.isEmpty()) {
                                blockListA.add(part);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {}

            // Saved ad hosts from the AD_HOST1 preferences
            SharedPreferences urlPrefs = getSharedPreferences(AD_HOST_PREF, 0);
            // "Adhost1" holds the count, and the hosts are stored as "Ads0" up to "Ads" + (count -
            // 1). A count of 0 or less loads none.
            int size = urlPrefs.getInt("Adhost1", 0);
            StringBuilder seenUrls = new StringBuilder();

            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    try {
                        String url = urlPrefs.getString("Ads" + i, "");
                        // Each seen URL is stored followed by a newline, so a URL that is a prefix
                        // of another is not taken as a duplicate. After "ad.x" is stored, "ad.xy"
                        // is still added.
                        if (!url.isEmpty() && !seenUrls.toString().contains(url + "\n")) {
                            adHosts.add(url);
                            seenUrls.append(url).append("\n");
                        }
                    } catch (Exception ignored) {}
                    // Setting cancelled3 stops the loop after the current entry. Hosts read so far
                    // are kept.
                    if (cancelled3) break;
                }
            }

            ArrayList<String> allowList = allowPatterns;
            allowList.add("system-update-new.c");
            allowList.add("franchemduty.");
            allowList.add("boyaidare.cl");

        } catch (Exception ignored) {}
    }


    // -------------------------------------------------------------------------
    // WORKER HELPERS
    // -------------------------------------------------------------------------

    public final void startWorker(int workerId, String url) {
        // The task holds the activity only through a WeakReference, so the thread does not keep a
        // finished activity alive.
        WeakReference activityRef = new WeakReference(this);
        // The one-element array is filled after construction and handed to the task, so the task
        // can reach its own Runnable.
        Runnable[] runnables = new Runnable[1];
        runnables[0] = new PageLoadTask5(this, activityRef, url, runnables, workerId);
        new Thread(runnables[0]).start();
    }

    // -------------------------------------------------------------------------
    // URL LIST LOADING
    // -------------------------------------------------------------------------

    /**
     * Reads the saved URLs from SharedPreferences, newest first, and populates
     * {@code historyItems}.
     *
     * <p>The preferences file stores:
     * <pre>
     *   SIZE   – total number of entries
     *   URL{n} – URL at position n
     *   Name{n}– human-readable name (optional, falls back to the URL)
     * </pre>
     */
    public final void loadUrlList() {
        // Both outputs are reset first, so a call replaces the list rather than appending to it.
        bookmarkList = "";
        historyItems.clear();

        SharedPreferences prefs = getSharedPreferences(URL_LIST_PREF, 0);
        urlCount = prefs.getInt("SIZE", 0);
        // A missing or non-positive SIZE leaves the list empty and bookmarkList set to "".
        if (urlCount <= 0) return;

        StringBuilder seenUrls = new StringBuilder();

        // This reads from the highest index down, so the newest saved entry comes first. When a
        // URL appears more than once, only its newest occurrence is kept.
        for (int i = urlCount - 1; i >= 0; i--) {
            try {
                String url = prefs.getString("URL" + i, "");
                // The check runs before adding, so the list can reach 10001 items. The newline
                // terminator keeps "a.com" from matching "a.com/x".
                if (!url.isEmpty()
                        && seenUrls.indexOf(url + "\n") == -1
                        && historyItems.size() <= 10000
                        && !bookmarkList.contains(url + "\n")) {

                    seenUrls.append(url).append("\n");

                    String name = prefs.getString("Name" + i, "");
                    HistoryItem item = new HistoryItem();
                    // A missing name falls back to the URL. The query field shows the name, while
                    // the title field always holds the raw URL.
                    item.query = (name.isEmpty()) ? url : name;
                    item.title = url;
                    try {
                        // If parsing or the host lookup throws, item.url keeps its default value,
                        // but the item is still added.
                        item.url = MainActivity.urlForHost(Uri.parse(url).getHost());
                    } catch (Exception ignored) {}
                    historyItems.add(item);
                    listDirty = true;
                }
            } catch (Exception ignored) {}
            // On cancel, the URLs collected so far are still appended to bookmarkList below.
            if (cancelled3) break;
        }

        if (seenUrls.length() > 0) {
            // bookmarkList ends up as newline-terminated URLs, newest first. For example,
            // "b.com\na.com\n".
            bookmarkList = bookmarkList + seenUrls;
        }
    }


    // -------------------------------------------------------------------------
    // DISPLAY / SCREEN SIZE
    // -------------------------------------------------------------------------

    public final void updateScreenSize() {
        // Only refresh the cached dimensions when they haven't been set yet
        // (sentinel value 500) or when a resize is explicitly requested
        if (screenHeight == 500 || forceResize) {
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                screenHeight = metrics.heightPixels;
                screenWidth  = metrics.widthPixels;
            } catch (Exception ignored) {
                // A failure restores the 500 sentinel, so the next call tries the display metrics
                // again.
                screenHeight = 500;
                screenWidth  = 500;
            }
        }
    }


    // -------------------------------------------------------------------------
    // BLOCKED PAGE HELPERS
    // -------------------------------------------------------------------------

    /**
     * Displays a "site is blocked" HTML page in {@code webView} and updates
     * the address bar to show {@code blockedUrl}.
     *
     * @param blockedUrl  the domain / URL that was blocked
     * @param webView     the WebView to overwrite
     * @param urlEditText the address bar EditText to update
     * @param lockIcon    the ImageView that shows the block icon
     */
    public final void showBlockedPage(String blockedUrl, WebView webView,
                                      EditText urlEditText, ImageView lockIcon) {
        // blockedFlag selects which string resource is shown. The same flag decides whether the
        // block icon is set further down.
        String blockHtml = !blockedFlag
                ? "<!DOCTYPE html><html lang=\"en-US\"><body><h1>" + getString(R.string.blme2) + "</h1><h2></h2><p></p></u1></body></html>"
                : "<!DOCTYPE html><html lang=\"en-US\"><body><h1>" + getString(R.string.blme1) + "</h1><h2></h2><p></p></u1></body></html>";

        try {
            if (webView != null) {
                webView.stopLoading();
                // History is cleared so Back does not return to the blocked page. Loading
                // about:blank first replaces the page that was stopped before the block HTML is
                // shown.
                webView.clearHistory();
                webView.loadUrl("about:blank");
                webView.loadData(blockHtml, "text/html", "UTF-8");
            }
        } catch (Exception ignored) {}

        try {
            if (urlEditText != null) {
                urlEditText.setText(blockedUrl);
                // The cursor is hidden so the address bar shows the blocked URL without appearing
                // to be in edit mode.
                urlEditText.setCursorVisible(false);
            }
        } catch (Exception ignored) {}

        try {
            if (lockIcon != null && blockedFlag) {
                lockIcon.setImageResource(R.drawable.ic_block);
            }
        } catch (Exception ignored) {}
    }


    // -------------------------------------------------------------------------
    // URL NORMALISATION / SEARCH-QUERY DETECTION
    // -------------------------------------------------------------------------

    /**
     * Converts plain search terms (or bare domain names without a scheme) into
     * a full URL, using the user's preferred search engine.
     *
     * <ul>
     *   <li>A null, empty or {@code data:text/html} input yields an empty string.</li>
     *   <li>If {@code input} is already a network URL, it is
     *       returned trimmed.</li>
     *   <li>A Facebook Reel link inside a longer text is cut out of it.</li>
     *   <li>If {@code input} looks like a plain-text query (contains spaces,
     *       has no dot, or ends with a dot), it is appended to the
     *       search-URL prefix for the user's preferred engine.</li>
     *   <li>Otherwise an {@code http://} prefix is prepended.</li>
     * </ul>
     *
     * <p>{@link #urlResolved} is reset to {@code false} at the start of every
     * call.
     */
    public final String toSearchUrl(String input) {
        // The flag is cleared on every call, including calls that return early.
        urlResolved = false;
        try {
            if (input == null
                    || input.startsWith("data:text/html")
                    || input.isEmpty()) {
                input = "";
            } else if (!URLUtil.isNetworkUrl(input)) {
                // Special-case: Facebook Reel links embedded in a longer string
                if (input.contains("https://www.facebook.com/reel/") && input.contains(" ")) {
                    return input.substring(input.indexOf("https://www.facebook.com/reel/"));
                }

                // The uppercase copy is used only for the tests below. The returned URL keeps the
                // original case.
                String upper = input.toUpperCase();
                boolean looksLikeBareUrl = false;
                try {
                    if (upper != null && !upper.isEmpty()
                            && !upper.trim().contains(" ")
                            && upper.trim().contains(".")) {
                        looksLikeBareUrl = !upper.trim().endsWith(".");
                    }
                } catch (Exception ignored) {}

                if (looksLikeBareUrl) {
                    // Looks like a domain name → prepend http://
                    input = "http://" + input.trim().replaceAll(" ", "%20");
                } else {
                    // Treat as a search query
                    switch (searchEngineIndex) {
                        case 0: return "https://www.google.com/search?q=" + input;
                        case 1: return "https://www.bing.com/search?q=" + input;
                        case 2: return "https://duckduckgo.com/?q=" + input;
                        case 3: return "https://search.yahoo.com/search?p=" + input;
                        case 4: return "https://search.naver.com/search.naver?query=" + input;
                        case 5: return "https://yandex.com/search/touch/?text=" + input;
                        // Any index outside 0 to 5 falls back to Baidu.
                        default: return "https://m.baidu.com/s?word=" + input;
                    }
                }
            } else {
                // Already a full URL – return trimmed
                return input.trim();
            }
        } catch (Exception ignored) {}
        return input;
    }


    // -------------------------------------------------------------------------
    // BACKGROUND WORKER
    // -------------------------------------------------------------------------

    /**
     * Starts a background {@link ThumbnailLoadTask}, but only when
     * {@link #isNetworkAvailable()} reports {@code true}.
     */
    public final void startWorkerIfReady() {
        // When there is no network, nothing is started and no retry is scheduled.
        if (isNetworkAvailable()) {
            WeakReference activityRef = new WeakReference(this);
            Runnable task = new ThumbnailLoadTask(this, activityRef, 8);
            new Thread(task).start();
        }
    }


    // -------------------------------------------------------------------------
    // HTML / XML PARSING HELPERS
    // -------------------------------------------------------------------------

    /**
     * Extracts a media URL from raw HTML/XML page source.
     *
     * <p>For audio streams the method looks for {@code audioChannelTag}
     * followed by {@code baseUrlTag}, capturing everything up to the closing
     * {@code /BaseURL} tag.</p>
     *
     * <p>For video streams it looks for the quality-label attribute followed by
     * {@code >BaseURL>}, again trimming at {@code /BaseURL}.</p>
     *
     * @param html      raw page source
     * @param label     quality label attribute value
     * @param audioOnly {@code true} → extract the audio URL
     * @return the extracted media URL, or an empty string on failure
     */
    public final String extractMediaUrl(String html, String label, boolean audioOnly) {
        String result = "";
        try {
            if (audioOnly) {
                // The empty fields fall back to built-in defaults, so only a non-empty value
                // overrides a default.
                String channelTag = audioChannelTag.isEmpty() ? ">AudioChannel" : audioChannelTag;
                String baseTag    = baseUrlTag.isEmpty()       ? ">BaseURL>"       : baseUrlTag;
                if (html.contains(channelTag)) {
                    result = html.substring(html.indexOf(channelTag) + channelTag.length());
                    // If the base tag is missing, the result is everything after the channel tag,
                    // not an empty string.
                    if (result.contains(baseTag)) {
                        result = result.substring(result.indexOf(baseTag) + baseTag.length());
                        if (result.contains("/BaseURL")) {
                            result = result.substring(0, result.indexOf("/BaseURL"));
                        }
                    }
                }
            } else {
                // Only an exact label inside quotes matches. For example, label "720p" looks for
                // FBQualityLabel="720p">BaseURL>.
                String anchorTag = "FBQualityLabel=\"" + label + "\">BaseURL>";
                if (html.contains(anchorTag)) {
                    result = html.substring(html.indexOf(anchorTag) + anchorTag.length());
                    if (result.contains("/BaseURL")) {
                        result = result.substring(0, result.indexOf("/BaseURL"));
                    }
                }
            }
        } catch (Exception ignored) {}
        return result;
    }

}
