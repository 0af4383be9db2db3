package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import app.base.BaseActivity;
import com.applovin.mediation.MaxAdListener;
import com.unity3d.ads.IUnityAdsShowListener;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.crypto.Cipher;

public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {
	public static final int REQUEST_CODE = 1;
	/**
	 * Views are held weakly, so get() may return null once a view is released; every use must
	 * check for null.
	 */
	public WeakReference searchBoxRef;
	public WeakReference urlBarRef;
	public int screenWidth;
	public WeakReference tabCountViewRef;
	public int screenHeight;
	public WeakReference menuButtonRef;
	public WeakReference backButtonRef;
	public WeakReference forwardButtonRef;
	public WeakReference webViewRef;
	public WeakReference homeButtonRef;
	public String pendingDownloadUrl;
	public WeakReference webContainerRef;
	public WeakReference refreshButtonRef;
	public String pendingDownloadName;
	public WeakReference progressBarRef;
	public WeakReference bookmarkButtonRef;
	public String pendingDownloadMime;
	public KeyStore androidKeyStore;
	public WeakReference toolbarRef;
	public WeakReference shareButtonRef;
	public Cipher cipher;
	public WeakReference rootLayoutRef;
	public WeakReference bottomBarRef;
	public WeakReference downloadButtonRef;
	public AlertDialog activeDialog;
	public SharedPreferences preferences;
	public WeakReference contentLayoutRef;
	public WeakReference suggestionListRef;
	public WeakReference settingsButtonRef;
	public SharedPreferences.Editor preferencesEditor;
	public WeakReference suggestionAdapterRef;
	public WeakReference historyButtonRef;
	public WeakReference tabListRef;
	public WeakReference tabAdapterRef;
	public WeakReference downloadDialogRef;
	public WeakReference downloadListRef;
	public WeakReference downloadProgressRef;
	public WeakReference downloadAdapterRef;
	public WeakReference historyListRef;
	public WeakReference activityRef;
	public WeakReference historyAdapterRef;
	public int statusBarHeight;
	public WeakReference adViewRef;
	public WeakReference bannerContainerRef;
	public int lastScrollY;
	public WeakReference interstitialAdRef;
	public ValueCallback fileChooserCallback;
	public long lastBackPressTime;
	public WeakReference rewardedAdRef;
	public WeakReference nativeAdRef;
	public WeakReference fullscreenViewRef;
	public WeakReference bookmarkListRef;
	public WeakReference bookmarkAdapterRef;
	public boolean fullscreenActive;
	public WeakReference adContainerRef;
	public WeakReference loadingDialogRef;
	public boolean desktopModeEnabled;
	public WeakReference mediaPreviewRef;
	public int currentTabIndex;
	public WeakReference videoPlayerRef;
	public WeakReference audioPlayerRef;
	public WebViewClient webViewClient;
	public WeakReference findBarRef;
	public WeakReference imagePreviewRef;
	public WebChromeClient webChromeClient;
	public WeakReference findInputRef;
	public WeakReference mediaTitleRef;
	public WeakReference errorViewRef;
	public WeakReference mediaSizeRef;
	public WeakReference mediaListRef;
	public Context context;
	public WeakReference emptyViewRef;
	public WeakReference snackbarRef;
	public Context appContext;
	public WeakReference popupMenuRef;
	public Pages instance;
	public WeakReference drawerRef;
	public final androidx.fragment.app.l_2 keyHolder = androidx.fragment.app.l_2.j(new byte[16]);
	public long lastClickTime = 0L;
	public String currentUrl = "";
	public boolean pageLoading = false;
	public boolean firstLoad = true;
	public boolean incognitoMode = false;
	public boolean javascriptEnabled = true;
	public String pageTitle = "";
	public String lastUrl = "";
	public String searchQuery = "";
	public String cookieString = "";
	public String refererUrl = "";
	public boolean showImages = true;
	public String pendingUrl = "";
	/**
	 * Watches only the video elements that have a src when the script runs; elements added later
	 * are never observed. A source is reported once at least half the element is visible
	 * (threshold 0.5). It is sent through window.android.onDataReceived with the prefix
	 * '#VidUrl:', and only if it starts with 'http', so blob: and relative sources are dropped.
	 */
	public String videoObserverScript = "javascript:var scriptIn2 = (function() { try{  const videoElements = document.querySelectorAll('video[src]');  const observer = new IntersectionObserver((entries) => {    entries.forEach(entry => {      if (entry.isIntersecting) {        const strData = entry.target.getAttribute('src');        if(strData&&strData.indexOf('http')==0)window.android.onDataReceived('#VidUrl:' + strData);      }    });  }, { threshold: 0.5 });  videoElements.forEach(el => observer.observe(el));} catch (e) {}})();";
	public String facebookMobileUrl = "https://m.facebook.com";
	public String facebookUrl = "https://www.facebook.com";
	public String facebookHomeUrl = "https://www.facebook.com";
	public String facebookDesktopUrl = "https://www.facebook.com";
	public String instagramHost = "instagram.com";
	/**
	 * -1 means no item is selected; valid indexes start at 0.
	 */
	public int selectedIndex = -1;
	public String googleAccountsHost = "accounts.google.com";
	public String signinRejectedPath = "/signin/rejected";
	public String loginUrl = "";
	public String googleAccountsUrl = "https://accounts.google.com/";
	/**
	 * These three delays are in milliseconds.
	 */
	public long shortDelay = 200L;
	public long mediumDelay = 500L;
	public long longDelay = 900L;
	public long lastLoadTime = 0L;
	public String messageTitleClass = "css-1tregew-PMsgTitle ecj79i53";
	public String messageTextClass = "css-los1rr-PText e19mkrr53";
	public String videoMp4Tag = "video_mp4";
	public String sessionCookieName = "sessionid";
	public boolean loggedIn = false;
	public boolean adsInitialized = false;
	public String unityGameId = "YOUR_UNITY_GAME_ID";
	/**
	 * This value is in seconds, unlike the millisecond delays elsewhere in this class.
	 */
	public long adIntervalSeconds = 30L;
	public boolean adLoaded = false;
	public boolean adShowing = false;
	public boolean interstitialReady = false;
	public boolean rewardedReady = false;
	public boolean bannerLoaded = false;
	public boolean premiumUser = false;
	public boolean adsRemoved = false;
	public boolean consentGiven = false;
	public boolean unityReady = false;
	public boolean maxReady = false;
	public boolean showAds = true;
	public boolean adPending = false;
	public int adClickCount = 0;
	public String detectedVideoUrl = "";
	public String youtubeKeyword = "youtube";
	/**
	 * This text refers to imageUrl without declaring it, and it ends with "})();" without an
	 * opening function. It therefore only parses when the caller puts a wrapper in front that
	 * opens the function and defines imageUrl. It searches img, then source, then computed
	 * background images, then links, and stops at the first match through return. It also removes
	 * the parent or grandparent container of the match.
	 */
	public String removeElementScript = "function removeIfEmpty(element) {if (element) {var element1 = element.parentElement;if (element1)element1.remove();else element.remove();return true;}return false;}function removeIfEmpty1(element) {if (element) {var element1 = element.parentElement;if (element1){var element2 = element1.parentElement;if (element2)element2.remove();else element1.remove();}else element.remove();}}var found=false; var imgs = document.getElementsByTagName('img');for (var i = 0; i < imgs.length; i++) {var img = imgs[i];if (img.src === imageUrl || img.srcset.includes(imageUrl) || img.currentSrc === imageUrl || img.getAttribute('data-src') === imageUrl) {var parent = img.parentElement;img.remove();if(removeIfEmpty(parent)==false)removeIfEmpty1(parent);found=true; return;}}if(found==false){var sources = document.getElementsByTagName('source');for (var i = 0; i < sources.length; i++) {var srcElement = sources[i];if (srcElement.src === imageUrl || srcElement.getAttribute('data-src') === imageUrl) {var parent = srcElement.parentElement;srcElement.remove();if (parent && parent.tagName.toLowerCase() === 'picture') {if(removeIfEmpty(parent)==false)removeIfEmpty1(parent);} else if (parent.tagName.toLowerCase() === 'video') { parent.load(); }found=true; return;}}}if(found==false){var allElements = document.getElementsByTagName('*');for (var i = 0; i < allElements.length; i++) {var element = allElements[i];var bgImage = window.getComputedStyle(element).backgroundImage;if (bgImage.includes(imageUrl)) {element.style.display = 'none';var parent = element.parentElement;if(removeIfEmpty(parent)==false)removeIfEmpty1(parent);found=true; return;}}} if(found==false){var links = document.getElementsByTagName('a');for (var i = 0; i < links.length; i++) {var link = links[i];if (link.href === imageUrl || link.href.includes(imageUrl)) {link.style.display = 'none';var parent = link.parentElement;if(removeIfEmpty(parent)==false)removeIfEmpty1(parent);found=true; return;}}}})();";
	public String blockedImageUrl = "";
	public String pageSource = "";
	public String tiktokProfilePath = "tiktok.com/@";
	public String tiktokMusicPath = "tiktok.com/music/";
	/**
	 * The query is appended directly after "q=", so it must be URL-encoded first or spaces and '&'
	 * will break the request.
	 */
	public String suggestionUrl = "https://suggestqueries.google.com/complete/search?client=firefox&q=";
	public String facebookDomainPath = ".facebook.com/";
	public String lastSuggestionQuery = "";
	public boolean suggestionsVisible = false;
	public boolean suggestionsEnabled = true;
	public boolean menuOpen = false;
	public boolean findBarOpen = false;
	public boolean keyboardVisible = false;
	public int gridColumns = 4;
	public int currentPage = 1;
	public final StringBuilder logBuilder = new StringBuilder();
	public int loadTimeoutMillis = 1200;
	/**
	 * This and desktopUserAgent claim the same Chrome major version, so switching modes changes
	 * only the platform a site sees.
	 */
	public String mobileUserAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36";
	public String customUserAgent = "";
	public String homePageUrl = "";
	public String supportEmail = "support@app.example";
	/**
	 * Every handler posts to the main looper, so its callbacks run on the UI thread and may touch
	 * views and the WebView. Separate handlers let one delay chain be cancelled with
	 * removeCallbacksAndMessages without affecting the others.
	 */
	public final Handler searchHandler = new Handler(Looper.getMainLooper());
	public final Handler loadHandler = new Handler(Looper.getMainLooper());
	public final Handler progressHandler = new Handler(Looper.getMainLooper());
	public final Handler reloadHandler = new Handler(Looper.getMainLooper());
	public final Handler hideHandler = new Handler(Looper.getMainLooper());
	public final Handler scrollHandler = new Handler(Looper.getMainLooper());
	public final Handler toastHandler = new Handler(Looper.getMainLooper());
	public final Handler adHandler = new Handler(Looper.getMainLooper());
	public final Handler interstitialHandler = new Handler(Looper.getMainLooper());
	public final Handler rewardedHandler = new Handler(Looper.getMainLooper());
	public final Handler bannerHandler = new Handler(Looper.getMainLooper());
	public final Handler downloadHandler = new Handler(Looper.getMainLooper());
	public final Handler extractHandler = new Handler(Looper.getMainLooper());
	public final Handler injectHandler = new Handler(Looper.getMainLooper());
	public final Handler clickHandler = new Handler(Looper.getMainLooper());
	public final Handler pasteHandler = new Handler(Looper.getMainLooper());
	public final Handler submitHandler = new Handler(Looper.getMainLooper());
	public final Handler resultHandler = new Handler(Looper.getMainLooper());
	public final Handler retryHandler = new Handler(Looper.getMainLooper());
	public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
	public final Handler pollHandler = new Handler(Looper.getMainLooper());
	public final Handler checkHandler = new Handler(Looper.getMainLooper());
	public final Handler focusHandler = new Handler(Looper.getMainLooper());
	public final Handler keyboardHandler = new Handler(Looper.getMainLooper());
	public final Handler menuHandler = new Handler(Looper.getMainLooper());
	public final Handler dialogHandler = new Handler(Looper.getMainLooper());
	public final Handler playbackHandler = new Handler(Looper.getMainLooper());
	public final Handler audioHandler = new Handler(Looper.getMainLooper());
	public final Handler videoHandler = new Handler(Looper.getMainLooper());
	public final Handler imageHandler = new Handler(Looper.getMainLooper());
	public final Handler cookieHandler = new Handler(Looper.getMainLooper());
	public final Handler sessionHandler = new Handler(Looper.getMainLooper());
	public final Handler suggestionHandler = new Handler(Looper.getMainLooper());
	public final Handler historyHandler = new Handler(Looper.getMainLooper());
	public final Handler bookmarkHandler = new Handler(Looper.getMainLooper());
	public final Handler tabHandler = new Handler(Looper.getMainLooper());
	public final Handler fullscreenHandler = new Handler(Looper.getMainLooper());
	public final Handler splashHandler = new Handler(Looper.getMainLooper());
	public final Handler cleanupHandler = new Handler(Looper.getMainLooper());
	public boolean scrollPending = false;
	public boolean toolbarHidden = false;
	public int toolbarHeight = 64;
	public int zoomLevel = 1;
	public int themeMode = 1;
	public String languageCode = "";
	public int tabCount = 0;
	public int maxTabs = 12;
	/**
	 * tabUrls and tabTitles are parallel lists; an index in one must refer to the same tab in the
	 * other, so add and remove entries in both together.
	 */
	public final ArrayList tabUrls = new ArrayList<>();
	public final ArrayList tabTitles = new ArrayList<>();
	public boolean downloadInProgress = false;
	public boolean downloadCancelled = false;
	public boolean downloadPaused = false;
	public boolean downloadCompleted = false;
	public boolean downloadFailed = false;
	public String downloadUrl = "";
	public String downloadFileName = "";
	/**
	 * The quality is kept as a string, not a number, so compare it as text.
	 */
	public String downloadQuality = "1";
	/**
	 * These two UTF-16 units form a single code point; any substring or length logic must keep
	 * them together.
	 */
	public String downloadMarker = "\ud83d\udd3b";
	public String downloadTitle = "";
	public String downloadThumbnailUrl = "";
	public String downloadAudioUrl = "";
	public String downloadVideoUrl = "";
	public String downloadMimeType = "";
	public String downloadFolder = "";
	public String desktopUserAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Safari/537.36 Edg/135.0.0.0";
	/**
	 * Only the first video element on the page is checked. Its src comes back as a JavaScript
	 * alert, so it is seen only where alert dialogs are intercepted.
	 */
	public String videoSrcAlertScript = "javascript:(function() {try {var video = document.getElementsByTagName('video')[0];if(video){var jsonData = video.getAttribute('src');if(jsonData && jsonData.indexOf('mp4') > -1){alert(jsonData);}}} catch (e) {}})()";
	public String mp3Extension = ".mp3";
	public String audioExtension = ".mp3";
	public String musicExtension = ".mp3";
	public String soundExtension = ".mp3";
	public String pauseAudioScript = "javascript:(function() {try {document.querySelectorAll('audio').forEach(function(audio){audio.pause();});} catch (e) {}})()";
	/**
	 * The media lists are parallel by index; add and remove entries in all five together.
	 */
	public final ArrayList mediaUrls = new ArrayList<>();
	public final ArrayList mediaTitles = new ArrayList<>();
	public final ArrayList mediaTypes = new ArrayList<>();
	public final ArrayList mediaSizes = new ArrayList<>();
	public final ArrayList mediaThumbnails = new ArrayList<>();
	public int mediaSelection = 1;
	public boolean mediaDialogOpen = false;
	public boolean detectVideos = true;
	public boolean detectAudio = true;
	public String snapchatCdnHost = "sc-cdn.net";
	public String moQueryMarker = "?mo=";
	public String moQuerySuffix = ".111?mo=";
	public String cdnUrlPrefix = "https://a128-z3";
	public String authParamMarker = "authen=";
	public String pinterestHost = "pinterest.";
	public String pinterestUrl = "";
	public String pinterestImageUrl = "";
	public String phpExtension = ".php";
	public String ajaxPath = "/ajax/";
	public String ajaxRequestPath = "/ajax/";
	public String facebookCdnHost = "fbcdn";
	/**
	 * Both handlers deliver their result as a JavaScript alert after a 500 ms touch hold; lifting
	 * the finger earlier clears the timer. The video branch joins the thumbnail src and the
	 * parent's innerHTML with '#AAA', so the receiver must split on that marker. The regex removes
	 * backslashes from the HTML before it is sent.
	 */
	public String longPressMediaScript = "javascript:(function() {try { var images = document.querySelectorAll('img.img.contain[src]');images.forEach(img => {    if (img.src.includes('.jpg')) {        var parent = img.closest('div');        var overlay = parent ? parent.querySelector('.overlay, .dialog-screen') : null;        if (overlay) overlay.remove();        img.style.pointerEvents = 'auto';        img.oncontextmenu = function(e) { e.stopPropagation(); };        img.ontouchstart = function(e) {            this.longPressTimeout = setTimeout(() => alert(img.src), 500);        };        img.ontouchend = function(e) {            clearTimeout(this.longPressTimeout);        };        if (parent) {            parent.style.pointerEvents = 'auto';            parent.oncontextmenu = function(e) { e.stopPropagation(); };        }    }}); } catch (e){}try { var videos = document.querySelectorAll('div[data-video-url]');videos.forEach(video => {    var thumbnail = video.querySelector('img.img.contain,img.img.cover.hidden');    if (thumbnail) {        video.style.pointerEvents = 'auto';        video.oncontextmenu = function(e) { e.stopPropagation(); };        video.ontouchstart = function(e) {             this.longPressTimeout = setTimeout(() => alert(thumbnail.src+'#AAA'+video.parentElement.innerHTML.replace(/\\\\/g,'')), 500);        };        video.ontouchend = function(e) {            clearTimeout(this.longPressTimeout);        };    }}); } catch (e){}})();";
	public String longPressImageUrl = "";
	public String longPressVideoHtml = "";
	public String intentScheme = "intent";
	public String schemeParam = "scheme=";
	public String jsExtension = ".js";
	public String scriptExtension = ".js";
	public String netErrorPrefix = "net::ERR";
	public String fullscreenVideoStyle = "height: 100%; position: absolute; width: 100%; top: 0px; left: 0px; transform-origin: center top; transform: none;";
	public String videoTagPrefix = "<video class=";
	public String srcAttribute = "src=";
	public String httpsScheme = "https:";
	public String ampEntity = "amp;";
	public String extractedVideoUrl = "";
	public String photoModeKeyword = "photomode";
	public String extractedAudioUrl = "";
	public String audioMpegTag = "audio_mpeg";
	public String mp4VideoTag = "video_mp4";
	public String tiktokVideoUrl = "";
	public String tiktokAudioUrl = "";
	public String tiktokTitle = "";
	public String tiktokAuthor = "";
	public String tiktokCoverUrl = "";
	public String tiktokVideoId = "";
	public String tiktokPageUrl = "";
	public boolean tiktokLoading = false;
	public boolean tiktokLoaded = false;
	public boolean tiktokFailed = false;
	public boolean tiktokPhotoMode = false;
	public boolean tiktokAudioOnly = false;
	/**
	 * photoUrls and photoNames pair up by index, and so do the three slide lists.
	 */
	public final ArrayList photoUrls = new ArrayList<>();
	public final ArrayList photoNames = new ArrayList<>();
	public final ArrayList slideUrls = new ArrayList<>();
	public final ArrayList slideNames = new ArrayList<>();
	public final ArrayList slideSizes = new ArrayList<>();
	public int photoIndex = 0;
	public boolean photoDialogOpen = false;
	public boolean photoSelectAll = true;
	/**
	 * This is boxed, so compare it with equals or booleanValue; assigning null would make unboxing
	 * throw.
	 */
	public Boolean photoDownloadStarted = Boolean.FALSE;
	public StringBuilder responseBuilder = new StringBuilder();
	public String responseHtml = "";
	public String responseText = "";
	public String resultVideoUrl = "";
	public String resultAudioUrl = "";
	public String resultHdUrl = "";
	public String resultThumbnailUrl = "";
	public boolean resultReady = false;
	public boolean resultParsed = false;
	public int videoProgress = 0;
	public int videoProgressMax = 100;
	public int audioProgress = 0;
	public int audioProgressMax = 100;
	/**
	 * The history lists are parallel by index, so update them together.
	 */
	public final ArrayList historyUrls = new ArrayList<>();
	public final ArrayList historyTitles = new ArrayList<>();
	public final ArrayList historyTimes = new ArrayList<>();
	public final ArrayList bookmarkUrls = new ArrayList<>();
	public final ArrayList bookmarkTitles = new ArrayList<>();
	public final ArrayList bookmarkIcons = new ArrayList<>();
	public final ArrayList downloadUrls = new ArrayList<>();
	public final ArrayList downloadNames = new ArrayList<>();
	public final ArrayList downloadPaths = new ArrayList<>();
	public boolean historyLoaded = false;
	public boolean bookmarksLoaded = false;
	public final ArrayList blockedHosts = new ArrayList<>();
	public boolean adBlockEnabled = true;
	public int maxHistoryDays = 180;
	/**
	 * -1 means no tab is selected.
	 */
	public int selectedTabIndex = -1;
	public boolean saveHistory = true;
	public boolean clearOnExit = false;
	public boolean nightMode = false;
	public boolean readerMode = false;
	public boolean lockEnabled = false;
	public boolean lockVerified = false;
	public boolean lockPrompted = false;
	public String lockPin = "";
	/**
	 * This is kept separately from lockPin, which starts out empty.
	 */
	public String defaultPin = "0000";
	public boolean biometricAvailable = false;
	public long lockTime = 0L;
	public int failedAttempts = 0;
	public String instagramPostUrl = "";
	public String instagramImageUrl = "";
	public String instagramVideoUrl = "";
	public String instagramCaption = "";
	public String instagramUser = "";
	public String instagramSessionId = "";
	public boolean instagramLoggedIn = false;
	public boolean instagramLoading = false;
	public String facebookVideoUrl = "";
	public boolean facebookHdAvailable = false;
	public boolean facebookLoading = false;
	public int retryCount = 0;
	public int errorCount = 0;
	public long requestStartTime = 0L;
	public String playlistUrl = "";
	public String segmentExtension = ".ts";
	public final ArrayList segmentUrls = new ArrayList<>();
	public int segmentIndex = 0;
	public boolean segmentsLoading = false;
	public boolean segmentsMerging = false;
	public boolean segmentsDone = false;
	public int selectedQuality = -1;
	public boolean qualityDialogOpen = false;
	public int videoWidth = 0;
	public int videoHeight = 0;
	public boolean muted = false;
	public String playbackUrl = "";
	/**
	 * -1 means no saved playback position.
	 */
	public int playbackPosition = -1;
	public int playbackDuration = 0;
	public boolean playbackStarted = false;
	public String subtitleUrl = "";
	public StringBuilder jsonBuilder = new StringBuilder();
	public boolean jsonReady = false;
	public boolean autoplayEnabled = true;
	public boolean loopEnabled = true;
	public String shareText = "";
	public int shareCount = 0;
	public String clipboardText = "";
	public String lastClipboardText = "";
	public String pastedUrl = "";
	public boolean pasteHandled = false;
	public boolean clipboardChecked = false;
	public long clipboardCheckTime = 0L;
	public String downloaderInputUrl = "";
	public boolean downloaderLoading = false;
	public boolean downloaderSubmitted = false;
	public boolean downloaderFinished = false;
	public String downloaderVideoUrl = "";
	public String downloaderAudioUrl = "";
	public String downloaderHdUrl = "";
	public String downloaderTitle = "";
	public String downloaderThumbnailUrl = "";
	public boolean downloaderError = false;
	public String downloaderErrorMessage = "";
	public int downloaderAttempts = 0;
	public int downloaderSiteIndex = 0;
	public boolean captchaShown = false;
	public boolean captchaSolved = false;
	public boolean pageFinished = false;
	public boolean injectPending = false;
	public boolean injectDone = false;
	public int injectAttempts = 0;
	public boolean pollActive = false;
	public String pollResult = "";
	public boolean pollFinished = false;
	public int pollCount = 0;
	public boolean resultDialogShown = false;
	public boolean resultSaved = false;
	public String resultTitle = "";
	public String resultAuthor = "";
	public String resultDuration = "";
	public String resultCoverUrl = "";
	public int siteCount = 4;
	public String activeSiteUrl = "";
	public boolean siteSwitched = false;
	public final ArrayList siteOrder = new ArrayList<>();
	public boolean hiddenWebViewReady = false;
	public boolean hiddenWebViewBusy = false;
	public int hiddenWebViewWidth = 500;
	public int hiddenWebViewHeight = 500;
	public boolean tikdownloaderLoaded = false;
	public boolean tikdownloaderSubmitted = false;
	public String tikdownloaderUrl = "https://tikdownloader.io/";
	public String tikdownloaderMarker = "xx";
	public String tikdownloaderHost = "tikdownloader.";
	public String tikdownloaderFavicon = "favicon.";
	public String tikdownloaderDownloadPath = "/download";
	public String tikdownloaderSvgExtension = ".svg";
	public String tikdownloaderHrefMarker = "href=";
	public String tikdownloaderCdnPrefix = "https://dl.snapcdn";
	public String tikdownloaderAudioHrefMarker = "href=";
	public String tikdownloaderAudioMarker = "xx";
	public String tikdownloaderHdHrefMarker = "href=";
	public String tikdownloaderVideoPrefix = "https://v16m.";
	/**
	 * This is an unterminated prefix. The caller must append the quoted URL and the rest of the
	 * function, including the call parentheses, before loading it.
	 */
	public String tikdownloaderInputScript = "javascript:(function() {document.getElementById('s_input').value=";
	public String tikdownloaderSubmitScript = "javascript:(function() {try {var subm=document.querySelectorAll('button[type=button]')[0];if(subm)subm.click();} catch (e) {}})()";
	/**
	 * A URL containing this path means a challenge page was loaded instead of a result.
	 */
	public String recaptchaPath = "www.google.com/recaptcha/";
	/**
	 * The delays from here down are in milliseconds and are used by the downloader site steps.
	 */
	public int pageLoadDelay = 1000;
	public int inputDelay = 600;
	public int submitDelay = 1000;
	public int pollDelay = 1000;
	public int resultDelay = 1000;
	public int clickDelay = 500;
	public int retryDelay = 2000;
	public int timeoutDelay = 4000;
	public int injectDelay = 1200;
	public int checkDelay = 1000;
	/**
	 * This is longer than the other delays to give the user time to answer a challenge before the
	 * next step runs.
	 */
	public int captchaDelay = 5500;
	public int pasteDelay = 1000;
	public int scrollDelay = 1000;
	public int closeDelay = 500;
	public int finishDelay = 500;
	public String ttsaveUrl = "https://ttsave.app/";
	public String ttsaveHost = "ttsave.app";
	public String ttsaveFavicon = "favicon.";
	public String ttsaveDownloadPath = "/download";
	public String ttsaveCdnHost = "tiktokcdn";
	public String ttsaveHrefMarker = "href=";
	public String ttsaveVideoPrefix = "https://v16.tik";
	/**
	 * This is an unterminated prefix like the other input scripts; the quoted URL and the closing
	 * of the function must be appended.
	 */
	public String ttsaveInputScript = "javascript:(function() {document.getElementById('input-query').value=";
	public String ttsaveSubmitScript = "javascript:(function() {try { document.getElementById('btn-download').click();} catch (e) {}})()";
	public String tikmateUrl = "https://tikmate.io/";
	public String tikmateHost = "tikmate.io";
	public String tikmatePasteIcon = "paste.svg";
	public String tikmateCdnHost = "tiktokcdn";
	public String tikmateScriptPath = "abc.php";
	public String tikmateHrefMarker = "href=";
	public String tikmateVideoPrefix = "https://d.rapidcdn";
	public String tikmateAudioHrefMarker = "href=";
	public String tikmateAudioPrefix = "https://d.rapidcdn";
	/**
	 * This opens a try block and never closes it, so the appended text must supply the value, the
	 * catch and the function close.
	 */
	public String tikmateInputScript = "javascript:(function() {try { document.getElementById('url').value=";
	public String tikmateSubmitScript = "javascript:(function() {try { document.getElementById('send').click();} catch (e) {}})()";
	public String snaptikUrl = "https://snaptik.app/";
	public String snaptikHost = "snaptik.app";
	public String snaptikFavicon = "favicon.png";
	public String snaptikCdnHost = "tiktokcdn";
	public String snaptikResultCdnHost = "tiktokcdn";
	public String snaptikHrefMarker = "href=";
	public String snaptikVideoPrefix = "https://d.rapidcdn";
	public String snaptikBackupMarker = "data-backup=";
	public String snaptikBackupPrefix = "https://d.rapidcdn";
	/**
	 * This is an unterminated prefix; it has no try block, so the appended closing text needs no
	 * catch.
	 */
	public String snaptikInputScript = "javascript:(function() { document.getElementById('url').value=";
	/**
	 * There is no try/catch here, unlike the other submit scripts, so a page without a submit
	 * button throws inside the page script.
	 */
	public String snaptikSubmitScript = "javascript:(function() { document.querySelectorAll('button[type=submit]')[0].click();})()";
	public boolean savettLoaded = false;
	public String savettUrl = "https://savett.cc/";
	public String savettHost = "savett.cc";
	public String savettFavicons = "favicons";
	public String savettCdnDomain = "tiktokcdn.com";
	public String savettCdnHost = "tiktokcdn";
	/**
	 * This opens both a try block and an if block, so the appended text must close the if, add a
	 * catch and close the function.
	 */
	public String savettInputScript = "javascript:(function(){try { var tag1=document.querySelectorAll('input[name=url]')[0];if (tag1){tag1.value=";
	public String savettSubmitScript = "javascript:(function(){try { var tag1=document.querySelectorAll('button[type=submit]')[0];if (tag1){tag1.click();} } catch (e) {}})()";
	public String savettMp4Option = ">MP4</option";
	public String savettHttpsPrefix = "https://";
	public String savettListEnd = "]}";
	public String savettMp3Option = ">MP3</option";
	/**
	 * This is stripped after '&' in scraped hrefs, turning HTML-escaped query strings back into
	 * real ones, e.g. "a?x=1&amp;y=2" becomes "a?x=1&y=2".
	 */
	public String savettAmpEntity = "amp;";
	/**
	 * This is the escaped quote found in scraped attribute text; it is replaced before URLs are
	 * cut out at quote boundaries.
	 */
	public String savettQuoteEntity = "&quot;";
	public String savettOptionTag = "<option value";
	public String savettSeparator = ",";
	public int savettDelay = 1000;
	public String savettVideoUrl = "";
	public String savettAudioUrl = "";
	public int savettAttempts = 0;
	public boolean savettEnabled = true;
	public String lastDownloadUrl = "";
	public String lastDownloadTitle = "";
	public boolean lastDownloadSaved = false;
}
