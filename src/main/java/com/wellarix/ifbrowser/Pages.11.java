package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import app.base.BaseActivity;
import com.applovin.mediation.MaxAdListener;
import com.unity3d.ads.IUnityAdsShowListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {

    public WeakReference refPages;
    public WeakReference popupRef;
    public WebChromeClient webChromeClient;
    public WeakReference dialogRef;
    public WeakReference mPopup4;
    public Context baseContext;
    public String audioMimeMarker = "";
    public String baseUrlMarker = "";
    public String lastUrl4 = "";
    public String facebookUrl = "https://www.facebook.com";
    public String instagramUrl = "instagram.com";
    public long LONG_PRESS_DELAY = 900L;
    public boolean adShown = false;
    public final Handler loadHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());
    public final Handler unityAdsHandler = new Handler(Looper.getMainLooper());
    public int fontSize = 12;
    public final ArrayList urlList = new ArrayList<>();
    public String pageTitle = "";
    public String mediaUrl = "";
    public String audioExtension = ".mp3";
    public boolean gridVisible = true;
    public String ampEntity = "amp;";
    public String cacheUrl = "";
    public final ArrayList pageLinks = new ArrayList<>();
    public String shortcutUrls = "";
    public final ArrayList<SelectableItem> links = new ArrayList<>();
    public final ArrayList<SelectableItem> shortcuts = new ArrayList<>();
    public final ArrayList savedLinks = new ArrayList<>();
    public String cacheUrl2 = "";
    public int positionClickLink = 0;
    public boolean needRemoveLongPress = true;
    public boolean isHit = true;
    public String hitUrl = "";
    public String linkUrl = "";
    public String linkTitle = "";
    public String tempUrl = "";
    public boolean hasAudio = false;
    public String countryCode = "";
    public String scriptName = "abc.php";
    public String jsonEnd = "]}";
    public String pendingUrl = "";

    public final void loadShortcuts() {
        shortcutUrls = "";
        shortcuts.clear();
        links.clear();
        String list = "";
        int positionShortcut = 0;
        SharedPreferences urlsPref;
        SharedPreferences.Editor urls;
        int size;
        boolean directoryCreated;
        SharedPreferences.Editor editor;
        try {
            // Slots 0 and 1 always hold the two fixed entries, which is why the defaults below are
            // inserted from position 2.
            shortcuts.add(0, new SelectableItem(getString(R.string.cbo), "Al", "", "", "", false));
            shortcuts.add(1, new SelectableItem(getString(R.string.socinet), "socinet", "", "", "", false));
            Context context = this;

            urlsPref = context.getSharedPreferences("URLHOMESHORTCUT", 0);
            urls = urlsPref.edit();
            size = urlsPref.getInt("SIZE", 0);
            SharedPreferences pref = context.getSharedPreferences("GenerSett", 0);
            directoryCreated = pref.getBoolean("FinishUpdate", false);
            editor = pref.edit();
        } catch (Exception e) {
            return;
        }
        // Stored entries are read by index from 0 to SIZE-1. An entry that throws or has an empty
        // URL is skipped, so positionShortcut counts only the entries that were accepted.
        for (int i = 0; i < size; i++) {
            try {
                String shortcutName = urlsPref.getString("Name" + i, "");
                String shortcutURL = urlsPref.getString("URL" + i, "");
                // The list string holds every accepted URL followed by a newline, so this check
                // skips stored duplicates, and the later default checks see stored entries as well
                // as newly added ones.
                if (!shortcutURL.isEmpty() && !list.contains(shortcutURL + "\n")) {
                    String shortcutPath = urlsPref.getString("Path" + i, "");
                    String shortcutURLHost = urlsPref.getString("Host" + i, "");
                    String cap = urlsPref.getString("Cap" + i, "");
                    // When no host is stored, it is derived from the URL, and the caption is
                    // recomputed from the cleaned host. A failure there keeps the raw host and the
                    // stored caption.
                    if (shortcutURLHost.isEmpty()) {
                        shortcutURLHost = Uri.parse(shortcutURL).getHost();
                        if (shortcutURLHost != null && !shortcutURLHost.isEmpty()) {
                            try {
                                shortcutURLHost = MainActivity.cleanHost(shortcutURLHost);
                                cap = MainActivity.hostCaption(shortcutURLHost);
                            } catch (Exception e) {
                            }
                        } else if(cap.isEmpty()){
                            cap = MainActivity.hostCaption(shortcutURLHost);
                        }
                    }
                    shortcuts.add(new SelectableItem(shortcutName, shortcutURL, shortcutPath, shortcutURLHost, cap, false));
                    list += shortcutURL;
                    list += "\n";
                    positionShortcut++;
                }
            } catch (Exception ignored) {
            }
        }
        // The whole persistence block runs under one catch. If it throws, nothing is committed and
        // links stays empty, because addAll is the last step.
        try {
            // Default shortcuts are added once, the regional ones depending on the country code
            if (!directoryCreated) {
                editor.putBoolean("FinishUpdate", true);
                // position starts at 2 so the defaults follow the two fixed entries. Stored
                // entries appended earlier move further down.
                int position = 2;
                if (!list.contains("google.com")) {
                    shortcuts.add(position, new SelectableItem("Google", "https://www.google.com/", "", ".google.com", "G", false));
                    position++;
                    list += "https://www.google.com/";
                    list += "\n";
                    // Each default is saved at index positionShortcut, just past the stored ones,
                    // and SIZE is bumped each time. For example, with 3 stored entries Google goes
                    // to Name3/URL3 and SIZE becomes 4.
                    urls.putString("Name" + positionShortcut, "Google");
                    urls.putString("URL" + positionShortcut, "https://www.google.com/");
                    urls.putString("Path" + positionShortcut, "");
                    urls.putString("Cap" + positionShortcut, "G");
                    urls.putString("Host" + positionShortcut, ".google.com");
                    positionShortcut++;
                    urls.putInt("SIZE", positionShortcut);
                }
                gridVisible = true;
                int positionForAdd = position;
                // countryCode is compared as a two-letter language-style code. Any other value, or
                // an empty one, adds only the global default.
                if (countryCode != null) {
                    switch (countryCode) {
                        case "ko":
                            if (!list.contains("naver.com")) {
                                shortcuts.add(positionForAdd, new SelectableItem("Naver", "https://www.naver.com/", "", ".naver.com", "N", false));
                                positionForAdd++;
                                list += "https://www.naver.com/";
                                list += "\n";
                                urls.putString("Name" + positionShortcut, "Naver");
                                urls.putString("URL" + positionShortcut, "https://www.naver.com/");
                                urls.putString("Path" + positionShortcut, "");
                                urls.putString("Cap" + positionShortcut, "N");
                                urls.putString("Host" + positionShortcut, ".naver.com");
                                positionShortcut++;
                                urls.putInt("SIZE", positionShortcut);
                            }
                            break;
                        case "zh":
                            if (!list.contains("baidu.com")) {
                                shortcuts.add(positionForAdd, new SelectableItem("Baidu", "https://www.baidu.com/", "", ".baidu.com", "B", false));
                                // Only the host-and-path part is appended here, not the full URL.
                                // The contains checks still match it because they test substrings.
                                list += "www.baidu.com/";
                                list += "\n";
                                urls.putString("Name" + positionShortcut, "Baidu");
                                urls.putString("URL" + positionShortcut, "https://www.baidu.com/");
                                urls.putString("Path" + positionShortcut, "");
                                urls.putString("Cap" + positionShortcut, "B");
                                urls.putString("Host" + positionShortcut, ".baidu.com");
                                positionShortcut++;
                                urls.putInt("SIZE", positionShortcut);
                                positionForAdd++;
                            }
                            if (!list.contains("m.youku.com")) {
                                shortcuts.add(positionForAdd, new SelectableItem("Youku", "https://m.youku.com/", "", ".youku.com", "Y", false));
                                positionForAdd++;
                                list += "https://m.youku.com/";
                                list += "\n";
                                urls.putString("Name" + positionShortcut, "Youku");
                                urls.putString("URL" + positionShortcut, "https://m.youku.com/");
                                urls.putString("Path" + positionShortcut, "");
                                urls.putString("Cap" + positionShortcut, "Y");
                                urls.putString("Host" + positionShortcut, ".youku.com");
                                positionShortcut++;
                                urls.putInt("SIZE", positionShortcut);
                            }
                            if (!list.contains(".weibo.cn")) {
                                shortcuts.add(positionForAdd, new SelectableItem("Weibo", "https://m.weibo.cn/", "", ".weibo.cn", "W", false));
                                list += "https://m.weibo.cn/";
                                list += "\n";
                                positionForAdd++;
                                urls.putString("Name" + positionShortcut, "Weibo");
                                urls.putString("URL" + positionShortcut, "https://m.weibo.cn/");
                                urls.putString("Path" + positionShortcut, "");
                                urls.putString("Cap" + positionShortcut, "W");
                                urls.putString("Host" + positionShortcut, ".weibo.cn");
                                positionShortcut++;
                                urls.putInt("SIZE", positionShortcut);
                            }
                            if (!list.contains("m.toutiao.com")) {
                                shortcuts.add(positionForAdd, new SelectableItem("TouTiao", "https://m.toutiao.com/", "", ".toutiao.com", "T", false));
                                positionForAdd++;
                                list += "https://m.toutiao.com/";
                                list += "\n";
                                urls.putString("Name" + positionShortcut, "TouTiao");
                                urls.putString("URL" + positionShortcut, "https://m.toutiao.com/");
                                urls.putString("Path" + positionShortcut, "");
                                urls.putString("Cap" + positionShortcut, "T");
                                urls.putString("Host" + positionShortcut, ".toutiao.com");
                                positionShortcut++;
                                urls.putInt("SIZE", positionShortcut);
                            }
                            if (!list.contains("m.ixigua.com")) {
                                shortcuts.add(positionForAdd, new SelectableItem("Ixigua", "https://m.ixigua.com/", "", ".ixigua.com", "I", false));
                                positionForAdd++;
                                list += "https://m.ixigua.com/";
                                list += "\n";
                                urls.putString("Name" + positionShortcut, "Ixigua");
                                urls.putString("URL" + positionShortcut, "https://m.ixigua.com/");
                                urls.putString("Path" + positionShortcut, "");
                                urls.putString("Cap" + positionShortcut, "I");
                                urls.putString("Host" + positionShortcut, ".ixigua.com");
                                positionShortcut++;
                                urls.putInt("SIZE", positionShortcut);
                            }
                            break;
                        case "jp":
                            if (!list.contains(".yahoo.co.jp")) {
                                shortcuts.add(positionForAdd, new SelectableItem("Yahoo", "https://m.yahoo.co.jp/", "", ".yahoo.co.jp", "Y", false));
                                positionForAdd++;
                                list += "https://m.yahoo.co.jp/";
                                list += "\n";
                                urls.putString("Name" + positionShortcut, "Yahoo");
                                urls.putString("URL" + positionShortcut, "https://m.yahoo.co.jp/");
                                urls.putString("Path" + positionShortcut, "");
                                urls.putString("Cap" + positionShortcut, "Y");
                                urls.putString("Host" + positionShortcut, ".yahoo.co.jp");
                                positionShortcut++;
                                urls.putInt("SIZE", positionShortcut);
                            }
                            break;
                        case "ru":
                            if (!list.contains("yandex.com")) {
                                shortcuts.add(positionForAdd, new SelectableItem("Yandex", "https://yandex.com/", "", "yandex.com/", "Y", false));
                                positionForAdd++;
                                list += "https://yandex.com/";
                                list += "\n";
                                urls.putString("Name" + positionShortcut, "Yandex");
                                urls.putString("URL" + positionShortcut, "https://yandex.com/");
                                urls.putString("Path" + positionShortcut, "");
                                urls.putString("Cap" + positionShortcut, "Y");
                                urls.putString("Host" + positionShortcut, "yandex.com/");
                                positionShortcut++;
                                urls.putInt("SIZE", positionShortcut);
                            }
                            break;
                        case "vi":
                            if (!list.contains("zingmp3.vn")) {
                                shortcuts.add(positionForAdd, new SelectableItem("Zing Mp3", "https://m.zingmp3.vn/", "", ".zingmp3.vn", "Z", false));
                                positionForAdd++;
                                list += "https://m.zingmp3.vn/";
                                list += "\n";
                                urls.putString("Name" + positionShortcut, "Zing Mp3");
                                urls.putString("URL" + positionShortcut, "https://m.zingmp3.vn/");
                                urls.putString("Path" + positionShortcut, "");
                                urls.putString("Cap" + positionShortcut, "Z");
                                urls.putString("Host" + positionShortcut, ".zingmp3.vn");
                                positionShortcut++;
                                urls.putInt("SIZE", positionShortcut);
                            }
                            if (!list.contains("nhaccuatui.com")) {
                                // This is the last insert for this case, so positionForAdd is not
                                // advanced afterwards.
                                shortcuts.add(positionForAdd, new SelectableItem("NhacCuaTui", "https://www.nhaccuatui.com/", "", ".nhaccuatui.com", "N", false));
                                list += "https://www.nhaccuatui.com/";
                                list += "\n";
                                urls.putString("Name" + positionShortcut, "NhacCuaTui");
                                urls.putString("URL" + positionShortcut, "https://www.nhaccuatui.com/");
                                urls.putString("Path" + positionShortcut, "");
                                urls.putString("Cap" + positionShortcut, "N");
                                urls.putString("Host" + positionShortcut, ".nhaccuatui.com");
                                positionShortcut++;
                                urls.putInt("SIZE", positionShortcut);
                            }
                            break;
                    }
                }
            }
            // The empty item is always last, after all real shortcuts.
            shortcuts.add(new SelectableItem("", "", "", "", "", false));
            // shortcutUrls keeps the newline-separated URL list, and stays empty when no shortcut
            // was accepted.
            if (!list.isEmpty()) {
                shortcutUrls = list;
            }
            // With no accepted entries, the URL store is wiped and only the flag is kept. This
            // drops stale Name/URL keys and an old SIZE.
            if(positionShortcut == 0){ //delete all
                urls.clear();
                urls.putBoolean("FinishUpdate", true);
                urls.commit();
            } else {
                urls.commit();
            }
            // The GenerSett flag is committed only on the run that added the defaults.
            if (!directoryCreated) {
                editor.commit();
            }
            // links is a copy of the final shortcut order, including the trailing empty item.
            links.addAll(shortcuts);
        } catch (Exception e) {
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        try{
            baseContext = newBase;
            super.attachBaseContext(LocaleHelper.wrap(newBase));
        } catch (Exception e) {
            super.attachBaseContext(newBase);
        }
        try {
            // fontScale is forced to 1 so the system font size setting does not scale the layout.
            // A failure here leaves the default configuration in place.
            final Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.fontScale = (float) 1;
            applyOverrideConfiguration(configuration);
        } catch (Exception e) {
        }
    }

    /**
     * This scans a JSON-like page source for an escaped-quote stream entry and returns the base
     * URL before the marker chosen by the mode. It returns an empty string when either marker is
     * missing or the cut fails.
     */
    public final String extractAudioUrl(String url, String height, boolean isAudio) {
        String str2;
        String urll;
        try {
            // The three markers can be overridden by the fields. An empty field falls back to the
            // literal shown in the trailing comment.
            String str1 = audioMimeMarker.isEmpty() ? "mime_type\":\"audio/mp4" : audioMimeMarker; // mime_type":"audio/mp4
            str2 = baseUrlMarker.isEmpty() ? "base_url\":\"" : baseUrlMarker; // base_url":"
            // The default end marker embeds height, so it matches only the entry with that exact
            // width, for example ,"width":720} for height "720".
            String str3 = lastUrl4.isEmpty() ? ",\"width\":" + height + "}" : lastUrl4;//,"width":720}
            if (!url.contains(str1) || !url.contains(str2)) {
                return "";
            }
            // In audio mode the text is cut before the audio MIME marker. Otherwise it is cut at
            // the width end marker, or for "Auto" at the last width before the audio marker.
            if (isAudio) {
                urll = url.substring(0, url.indexOf(str1));
            } else if (!height.startsWith("Auto")) {
                urll = url.substring(0, url.indexOf(str3)); // ,"width":720},
            } else {//Auto
                urll = url.substring(0, url.indexOf(str1)); // mime_type":"audio/mp4
                try {
                    // If no width precedes the audio marker, lastIndexOf returns -1 and substring
                    // throws. The text cut at the MIME marker is then returned without extracting
                    // the base URL.
                    urll = urll.substring(0, urll.lastIndexOf(",\"width\":")); // ,"width":720},
                } catch (Exception ignored) {
                    return urll;
                }
            }
        } catch (Exception e) {
            return "";
        }
        try {
            // The last base-URL marker before the cut belongs to the entry that was just selected.
            // Its value runs up to the next quote.
            if (urll.contains(str2)) {
                urll = urll.substring(urll.lastIndexOf(str2) + str2.length());
                if (urll.contains("\"")) {
                    urll = urll.substring(0, urll.indexOf("\""));
                }
            }
        } catch (Exception ignored) {
        }
        return urll;
    }

    /**
     * Channel-style XML markup is handled by extractBaseUrl, and anything else by the JSON-style
     * extractor. A non-empty result starts a background stream-link build.
     */
    public final void handleVideoSource(WebView webView, String htmlSourceCode, String url) {
        try {
            String baseUrlChannel = "";
            boolean hasChannelFlag = false;
            if ((htmlSourceCode.contains("<AudioChannel") && htmlSourceCode.contains("><BaseURL>"))
                    || (htmlSourceCode.contains(">AudioChannel") && htmlSourceCode.contains(">BaseURL>"))) {
                hasChannelFlag = true;
                baseUrlChannel = extractBaseUrl(htmlSourceCode, "", true);
            } else {
                baseUrlChannel = extractAudioUrl(htmlSourceCode, "", true);
            }
            // With no audio URL, pages without data-video-url fall back to the popup menu. Pages
            // with it are handed to PagePostTask on a new thread.
            if (!baseUrlChannel.isEmpty()) {
                WeakReference refCurrentManager = new WeakReference<>(this);
                Runnable generateLinkRunnable = new StreamLinkBuilder(
                        this, refCurrentManager, hasChannelFlag, htmlSourceCode, baseUrlChannel, url, 2);
                Thread extractionThread = new Thread(generateLinkRunnable);
                extractionThread.start();
            } else if (!htmlSourceCode.contains("data-video-url")) {
                showPopupMenu(webView, url);
            } else {
                WeakReference refCurrentManager = new WeakReference<>(this);
                Runnable generateLinkRunnable2 = new PagePostTask(this, refCurrentManager, htmlSourceCode, url, 0);
                Thread extractionThread2 = new Thread(generateLinkRunnable2);
                extractionThread2.start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Two tag spellings are supported: plain angle-bracket tags, and a form where the opening
     * bracket is missing. The markers are chosen from whichever BaseURL form is present.
     */
    public final String extractBaseUrl(String htmlSourceCode,String height, boolean isChannel) {
        String baseUrlStart;
        String baseUrlEnd;
        String audioChannelMarker;
        if (htmlSourceCode.contains("><BaseURL>")) {
            baseUrlStart = "><BaseURL>";
            baseUrlEnd = "</BaseURL";
            audioChannelMarker = "<AudioChannel";
        } else {
            baseUrlStart = ">BaseURL>";
            baseUrlEnd = "/BaseURL";
            audioChannelMarker = ">AudioChannel";
        }

        String extractedBaseUrl;
        try {
            // In channel mode the search starts after the first audio channel tag. Otherwise it
            // starts after the BaseURL that follows the quality label equal to height, and returns
            // an empty string if that label is absent.
            if (isChannel) {
                // If the channel marker is missing, indexOf returns -1 and the substring starts at
                // marker length minus one instead of throwing.
                extractedBaseUrl = htmlSourceCode.substring(htmlSourceCode.indexOf(audioChannelMarker) + audioChannelMarker.length());
            } else {
                String videoQualityIdentifier = "FBQualityLabel=\"" + height + "\"" + baseUrlStart;
                if (htmlSourceCode.contains(videoQualityIdentifier)) {
                    extractedBaseUrl = htmlSourceCode.substring(htmlSourceCode.indexOf(videoQualityIdentifier) + videoQualityIdentifier.length());
                } else {
                    return "";
                }
            }
        } catch (Exception e) {
            return "";
        }

        // If an end marker is not found, the remaining text is returned untrimmed.
        try {
            if (isChannel) {
                if (extractedBaseUrl.contains(baseUrlStart)) {
                    extractedBaseUrl = extractedBaseUrl.substring(extractedBaseUrl.indexOf(baseUrlStart) + baseUrlStart.length());
                    if (extractedBaseUrl.contains(baseUrlEnd)) {
                        extractedBaseUrl = extractedBaseUrl.substring(0, extractedBaseUrl.indexOf(baseUrlEnd));
                    }
                }
            } else if (extractedBaseUrl.contains(baseUrlEnd)) {
                extractedBaseUrl = extractedBaseUrl.substring(0, extractedBaseUrl.indexOf(baseUrlEnd));
            }
        } catch (Exception ignored) {}

        return extractedBaseUrl;
    }

    /**
     * This returns true only when the long press was consumed by scheduling an image task, or when
     * the early setup throws. All other paths return false.
     */
    public final boolean onLongPress(View view, WebView webView, ImageView imageInfo, RelativeLayout pag, LinearLayout linear, EditText address, EditText link11, int positionClickLink, String link) {
        String handlerUrl;
        try {
            needRemoveLongPress=false;
            isHit  = false;
            // A long press while the popup is open only closes it.
            if (mPopup4 != null && mPopup4.get() != null && ((PopupWindow) mPopup4.get()).isShowing()) {
                ((PopupWindow) mPopup4.get()).dismiss();
                return false;
            }
            handlerUrl = webView.getUrl();
            // The hit fields are reset to null so that values from an earlier press are not
            // reused.
            hitUrl = linkUrl = linkTitle = null;
            if (handlerUrl == null) return false;
        } catch (Exception e) {
            return true;
        }
        try {
            // requestFocusNodeHref fills the message data with the url and title of the focused
            // link. Both are read right away, and either can stay null.
            Handler handler = new Handler();
            Message dMessage = handler.obtainMessage();
            webView.requestFocusNodeHref(dMessage);
            linkUrl = dMessage.getData().getString("url");
            linkTitle = dMessage.getData().getString("title");
        } catch (Exception ignored) {
        }
        try {
            // On the photo-sharing site, needRemoveLongPress stays false, so the link handling
            // below is skipped and false is returned.
            if(!handlerUrl.contains(instagramUrl)) {
                needRemoveLongPress = true;
            }
            WebView.HitTestResult hit_content = webView.getHitTestResult();
            // For image hits, automatic image loading is turned off and the work is delayed by
            // LONG_PRESS_DELAY, which defaults to 900 ms, on the main looper.
            if (hit_content.getType() == WebView.HitTestResult.IMAGE_TYPE || hit_content.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                webView.getSettings().setLoadsImagesAutomatically(false);
                loadHandler.postDelayed(new HitTestTask(this, hit_content,handlerUrl, view, imageInfo, webView, pag, linear, address, link11, positionClickLink, link
                ), LONG_PRESS_DELAY);

                return true;
            }
            hitUrl = "";
            // Type 9 is an edit text. Long presses on input fields are left to the WebView.
            isHit = hit_content.getType() == WebView.HitTestResult.EDIT_TEXT_TYPE; //9
            if (!needRemoveLongPress) return false;
            if (isHit) return false;
            // This branch runs only when no link or title was found on a real page other than
            // about:blank. A hit on a link goes to showLinkOptions.
            if ((hitUrl == null || hitUrl.isEmpty()) && (linkUrl == null || linkUrl.isEmpty()) && (linkTitle == null || linkTitle.isEmpty())
                    && !handlerUrl.isEmpty() && !handlerUrl.equals("about:blank")) {
                boolean isRelevantLink = handlerUrl.startsWith("https://www.tiktok.com");

                boolean isLink = (link.startsWith("https://www.tiktok.com/@") && link.contains("/video/"))
                        || (link.startsWith("https://www.tiktok.com") && link.contains("/share/video/"));
                boolean isLinkFind = link.startsWith("https://www.tiktok.com") && link.contains("#/@");

                String listString = "";
                try {
                    // pageLinks may be shorter than positionClickLink or hold null. Either case
                    // leaves listString empty.
                    listString = (String)pageLinks.get(positionClickLink);
                } catch (Exception ignored) {
                }
                String finalListString = listString;
                boolean isRelevantLink2 = isRelevantLink && !hasAudio && (isLink || isLinkFind || (finalListString != null && !finalListString.isEmpty())) ;
                boolean isRelevantLink3 = finalListString != null && finalListString.contains("\n") && finalListString.contains("/@") & !hasAudio;
                if(isRelevantLink2 || isRelevantLink3) {
                    if(isLinkFind){
                        try {
                            int len = link.indexOf("#/@");
                            len = len+2; // skip "#/" and keep the "@"
                            if(len <= link.length()) {
                                String indexURL = link.substring(len);
                                runPageTask(view, positionClickLink, "https://www.tiktok.com/" + indexURL, isLink, true);
                            }
                        } catch (Exception e) {
                            // If the rebuilt URL fails, the original link is used, still marked as
                            // a find.
                            runPageTask(view, positionClickLink, link, isLink, true);
                        }
                    }
                    else {
                        runPageTask(view, positionClickLink, link, isLink, false);
                    }
                }
            } else {
                showLinkOptions(positionClickLink, view, webView, address, link11, imageInfo, linear, pag);
            }
        } catch (Exception e) {
        }
        return false;
    }
}
