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
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import java.io.File;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewCompat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import android.webkit.WebBackForwardList;
import android.content.ClipData;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import javax.net.ssl.HttpsURLConnection;
import tasks.DelayedViewTask;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.ads.UnityAds;
import java.util.Random;
import androidx.viewpager.widget.ViewPager;
import androidx.webkit.WebViewCompat;
import android.content.res.Resources;
import android.os.AsyncTask;
import java.lang.ref.Reference;
import android.Manifest;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import java.util.Collections;
import android.annotation.SuppressLint;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.webkit.JavascriptInterface;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import javax.crypto.KeyGenerator;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;
import android.content.res.Configuration;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.speech.RecognizerIntent;
import android.view.ActionMode;
import androidx.appcompat.app.AppCompatActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.PreferenceManager;
import android.view.Menu;
import compat.DecorViewAction;
import com.unity3d.services.banners.BannerView;
import java.util.HashMap;
import javax.crypto.SecretKey;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import android.view.ViewGroup.LayoutParams;
import android.app.Dialog;
import android.os.CountDownTimer;

// Activity that hosts the browser's tabs, their WebViews and the ad banners.
/**
 * Pages — a multi-tab browser activity.
 *
 * Architecture:
 *  - ViewPager hosts the tabs; each tab view holds a CCWebView
 *  - PIN lock / fingerprint lock for the whole app
 *  - AppLovin and Unity banner + interstitial ads
 */
public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {
	public static final int REQUEST_CODE = 1;

	/**
	 * Views are held weakly, so get() may return null once a view is released; every use must
	 * check for null.
	 */
	public WeakReference searchBoxRef;

	public WeakReference urlBarRef;

    public int screenWidth = 500;

	public WeakReference tabCountViewRef;

    public int screenHeight = 500;

	public WeakReference menuButtonRef;

	public WeakReference backButtonRef;

	public WeakReference forwardButtonRef;

	public WeakReference webViewRef;

    public WeakReference<ImageButton> homeButtonRef;

	public String pendingDownloadUrl;

	public WeakReference webContainerRef;

	public WeakReference refreshButtonRef;

	public String pendingDownloadName;

    public WeakReference<ProgressBar> progressBarRef;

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

    public WeakReference<MaxInterstitialAd> interstitialAdRef;
    public boolean urlBookmarked;

	public ValueCallback fileChooserCallback;

	public long lastBackPressTime;

	public WeakReference rewardedAdRef;

	public WeakReference nativeAdRef;

	public WeakReference fullscreenViewRef;

	public WeakReference bookmarkListRef;

	public WeakReference bookmarkAdapterRef;

    public boolean fullscreenActive = false;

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

	public final CipherHelper keyHolder = CipherHelper.forKey(new byte[16]);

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


	public int themeMode = 1;

	public String languageCode = "";

	public int tabCount = 0;

	public int maxTabs = 12;

	/**
	 * pageTitles (the full list of page URLs) and tabTitles are parallel lists; an index in one
	 * must refer to the same tab in the other, so add and remove entries in both together.
	 */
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

    public final ArrayList<String> downloadUrls = new ArrayList<>();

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

    public static final int DEFAULT_MODE;

    public WeakReference<RelativeLayout> splitRef;

    public WeakReference parentRef;

    public WeakReference menuRef;

    public WeakReference<ProgressBar> listRef;

    public WeakReference<TextView> dialogRef;

    public WeakReference<LockableViewPager> pagerRef;

    public SharedPreferences prefs;

    public WeakReference<ProgressBar> menuRef2;

    public WeakReference overlayRef2;

    public WeakReference<RelativeLayout> downloadRef;

    public WeakReference<RelativeLayout> historyRef;

    public int pageIndex4;

    public WeakReference<PopupWindow> popupRef2;

    public WeakReference<RelativeLayout> hiddenLayoutRef;

    public Pages activityRef2;

    public boolean loadingUrlList = false;

    public boolean savePasswords = false;

    public String defaultSite = "youtube";

    public String cookieHeader = "";

    public boolean resumeEnabled = true;

    public boolean hasFinished = false;

    public int maxRetries = 4;

    public int viewportWidth = 1200;

    public String defaultUserAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36";

    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());

    public final Handler backHandler = new Handler(Looper.getMainLooper());

    public final Handler forwardHandler = new Handler(Looper.getMainLooper());

    public final Handler uiHandler2 = new Handler(Looper.getMainLooper());

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Handler loadHandler2 = new Handler(Looper.getMainLooper());

    public final Handler exitHandler = new Handler(Looper.getMainLooper());

    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public boolean hasError = false;

    public boolean paused = false;

    public int pageCount = 1;

    public int lastIndex = 0;

    public final ArrayList<String> pageUrls = new ArrayList<>();

    public boolean hasAudio = false;

    public String metaData = "";

    public String ua2 = "";

    public String fullscreenCss = "height: 100%; position: absolute; width: 100%; top: 0px; left: 0px; transform-origin: center top; transform: none;";

    public String mimeType = "";

    public String thumbPath = "";

    public boolean isLoadingFile = false;

    public final ArrayList downloadSizes = new ArrayList<>();

    public boolean isHlsStream = false;

    public StringBuilder downloadLog = new StringBuilder();

    public String sharedText = "";

    public int textZoom = 100;

    public int thumbSize = 100;

    public final ArrayList<String> allowPatterns = new ArrayList<>();


    public final ArrayList<StringBuilder> browseHistory = new ArrayList<>();

    public boolean bannerVisible = false;

    public final ArrayList recentHistory = new ArrayList<>();

    public boolean skipPrepare = false;

    public boolean isDownloading = false;

    public String fileUrl = "";

    public String retryUrl = "";

    public boolean cancelRequested = false;

    public String filePath = "";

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

    public int offsetX = 0;

    public int offsetY = 0;

    public boolean isRecording = false;

    public String pageEncoding = "";

    public String videoTitle = "";

    public boolean autoPlay = true;


    public String videoId = "";

    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {});

    public final Handler legacyHandler = new Handler();

    public boolean isFileUrl = false;

    public String currentVerify = "";

    public String blockedDomains = "";

    public String lastVideoTitle = "";

    public String pageTitle2 = "";

    public String pageUrl = "";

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
                histEdit.putString("HURL"+(n-1), currentUrl2); histEdit.commit();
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
            Runnable[] taskBox = {new PageLoadTask2(pages, pagesRef, first, second, index, layout)};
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
            WeakReference<Pages> activityRef = new WeakReference<>(pages);
            final Runnable[] taskRef = {new PagesActionTask(pages, activityRef, 7)};
            new Thread(taskRef[0]).start();
        } catch (Exception ignored) {
        }
    }


    // Records a finished download and starts the next queued one, if any.
    public static void onDownloadFinished(Pages pages) {
        if (pages.thumbSize == 100) {
            pages.thumbSize = pages.getItemSize();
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
                                        taskBox[0] = new PageLoadTask5(pages, pagesRef, taskBox, tabUrl, index, 2);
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
                taskBox[0] = new PageTaskRunnable(pages, pagesRef, taskBox, 6);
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
                    pages.updateDownloadPopup();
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
                Runnable[] taskBox = {new PageTask4(pages, pagesRef, url, mediaUrl, index)};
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
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportMultipleWindows(true);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(false);
            webView.addJavascriptInterface(pages.activityRef2, "Src");
            webView.addJavascriptInterface(pages.activityRef2, "INTERFACE");
            webView.addJavascriptInterface(pages.activityRef2, "HTMLOUT");
            webView.addJavascriptInterface(new BlobDataBridge(pages), "AndroidInterface");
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
            // The icon database is a deprecated no-op in current WebView builds, and absent where
            // no WebView provider is loaded: the page is built without it then.
            try {
                WebIconDatabase.getInstance().open(pages.getDir("icons", 0).getPath());
            } catch (Exception ignored) {
            }
            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setCacheMode(-1);
            webView.addJavascriptInterface(new PageHolder(pages, tabIndex, tabButton, webView, urlText, actionButton), "android");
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
                webView.setWebViewClient(new BrowserWebViewClient3(pages, titleView, tabIndex, loadButton, seekBar, urlText,
                        iconView, toolbarLayout, contentLayout, bottomLayout, fourthIcon, actionButton));
                webView.setWebChromeClient(pages.webChromeClient);
            }
            webView.setOnTouchListener(new PageTouchListener(pages, webView, statusView, firstIcon, iconView, tabIndex,
                    tabButton, toolbarLayout, secondIcon, thirdIcon, urlText));
            webView.setOnLongClickListener(new WebLongClickListener(pages, urlText, webView, fourthIcon, contentLayout,
                    bottomLayout, searchText, tabIndex));
            webView.setDownloadListener(new DownloadStarter(pages, urlText, webView, seekBar, loadButton, tabIndex));
            webView.setFindListener(new FindResultListener3(findLayout, findCountView));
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


    public WeakReference<TextView> cancelLabelRef;

    public WeakReference<RelativeLayout> overlayLayoutRef;

    public WeakReference layoutRef;

    public WeakReference pendingRef;

    public WeakReference secondaryRef;

    public boolean isActive;

    public WeakReference<PopupWindow> ratePopupRef;

    public WeakReference<View> rootViewRef;

    public Context activityContext;


    public long cooldownMillis = 0L;


    public boolean busy2 = false;


    public String homeUrl = "https://www.facebook.com";

    public String baseUrl = "https://www.facebook.com";


    public String blockedPath = "/signin/rejected";

    public long blockedCount = 0L;

    public boolean blockPopups = false;

    public final Handler favoriteHandler = new Handler(Looper.getMainLooper());

    public final Handler navHandler = new Handler(Looper.getMainLooper());

    public final Handler linkHandler = new Handler(Looper.getMainLooper());

    public final Handler findHandler = new Handler(Looper.getMainLooper());

    public final Handler progressHandler2 = new Handler(Looper.getMainLooper());

    public final Handler rateHandler = new Handler(Looper.getMainLooper());

    public final Handler newTabHandler = new Handler(Looper.getMainLooper());

    public final Handler fetchHandler = new Handler(Looper.getMainLooper());

    public final Handler saveHandler = new Handler(Looper.getMainLooper());

    public final Handler pageHandler = new Handler(Looper.getMainLooper());

    public final Handler openHandler = new Handler(Looper.getMainLooper());

    public final Handler timerHandler = new Handler(Looper.getMainLooper());

    public final Handler delayHandler = new Handler(Looper.getMainLooper());


    public int firstTabIndex = 1;

    public final ArrayList<String> pageTitles = new ArrayList<>();


    public boolean menuVisible = false;


    public String statusText = "";


    public String adMode = "1";


    public String dropMarker = "\ud83d\udd3b";


    public String cdnPrefix = "https://a128-z3";


    public String currentLink = "";


    public boolean fullscreen = false;


    public boolean remoteMode = false;


    public StringBuilder currentBuilder = new StringBuilder();


    public String pendingData = "";


    public int downloadState = 0;


    public int menuItemCount = 100;


    public final ArrayList pendingUrls = new ArrayList<>();

    public final ArrayList pendingTitles = new ArrayList<>();


    public final ArrayList<Boolean> desktopFlags = new ArrayList<>();


    public final ArrayList<Boolean> loadedFlags2 = new ArrayList<>();


    public boolean cancelled2 = false;


    public boolean overlayVisible = true;


    public boolean adLoading = false;

    public boolean adDisplayed = false;


    public String fileName = "";


    public String appId = "";


    public String downloadPath = "/download";


    public final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {}
    );


    public String extraText = "";


    public static String getPendingData(Pages pages) {
        return pages.pendingData;
    }


    public static void setPendingData(Pages pages, String data) {
        pages.pendingData = data;
    }


    public static String resolveUrlOf(Pages pages, String url) {
        return pages.getFileName(url);
    }


    public static String getCdnPrefix(Pages pages) {
        return pages.cdnBaseUrl;
    }


    public static void setPendingRef(Pages pages, WeakReference reference) {
        pages.pendingRef = reference;
    }


    public static WeakReference<RelativeLayout> getHiddenLayoutRef(Pages pages) {
        return pages.hiddenLayoutRef;
    }


    public static boolean isFullscreen(Pages pages) {
        return pages.fullscreen;
    }


    public static String getAdMode(Pages pages) {
        return pages.adMode;
    }


    public static String getAppId(Pages pages) {
        return pages.appId;
    }


    public static void setAppId(Pages pages, String id) {
        pages.appId = id;
    }


    public static void runBackgroundTask(Pages pages) {
        WeakReference<Pages> activityRef = new WeakReference<>(pages);
        final Runnable[] taskRef = new Runnable[1];
        taskRef[0] = new PageTaskRunnable(pages, activityRef, taskRef, 1);
        new Thread(taskRef[0]).start();
    }


    public static void showUpdateWarning(Pages pages, final String imgUrl, final CCWebView webView, WebSettings webSettings, int userChoice) {
        try {
            pages.updateScreenSize();
            LayoutInflater layoutInflater = (LayoutInflater) pages.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = layoutInflater.inflate(R.layout.notifilay, null);
            PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(customView, Gravity.BOTTOM, 0, pages.menuItemCount);

            // Dim the activity behind the popup
            try {
                View container = (View) popupWindow.getContentView().getParent();
                WindowManager windowManager = (WindowManager) pages.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) container.getLayoutParams();
                layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                layoutParams.dimAmount = 0.8f;
                if (windowManager != null) {
                    windowManager.updateViewLayout(container, layoutParams);
                }
            } catch (Exception ignored) {
            }

            Button okButton = customView.findViewById(R.id.update);
            Button cancelButton = customView.findViewById(R.id.later);
            final CheckBox checkBox = customView.findViewById(R.id.dontshow);
            TextView textView = customView.findViewById(R.id.warnmesss);
            textView.setText(pages.getString(R.string.warndes));

            cancelButton.setText(pages.getString(R.string.cancel));
            okButton.setText(pages.getString(R.string.Continue));

            cancelButton.setOnClickListener(new DismissClickListener(popupWindow, 6));
            okButton.setOnClickListener(new PagesClickListener(pages, checkBox, popupWindow, imgUrl, webView, webSettings, userChoice));

        } catch (Exception ignored) {
        }
    }


    public static void showRateDialog(Pages pages) {
        try {
            SharedPreferences settings = pages.getSharedPreferences("SORTLIST", 0);

            int advisoryNumber = settings.getInt("GPlay", 0);
            if ((advisoryNumber % 8) != 0) {
                if (pages.adMode.equals("1")) {
                    if (pages.remoteMode) {
                        MainActivity.rateApp(pages.activityRef2);
                    } else {
                        MainActivity.openStorePage(pages.activityRef2, pages.appId);
                    }
                } else {
                    pages.openStoreRating();
                }
                advisoryNumber = advisoryNumber + 1;
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("GPlay", advisoryNumber);
                editor.commit();
            } else {
                if (pages.menuItemCount == 100) {
                    pages.menuItemCount = pages.getItemSize();
                }
                WeakReference<PopupWindow> popupRef = pages.ratePopupRef;
                if (popupRef != null && popupRef.get() != null && pages.ratePopupRef.get().isShowing()) {
                    pages.ratePopupRef.get().dismiss();
                } else {
                    LayoutInflater layoutInflater = (LayoutInflater) pages.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View customView = layoutInflater.inflate(R.layout.deletewarning,
                            null);
                    Button yesButton = customView.findViewById(R.id.btntogOk);
                    Button cancelButton = customView.findViewById(R.id.btntogCancel);
                    yesButton.setText(pages.getString(R.string.rus));
                    cancelButton.setText(pages.getString(R.string.later));
                    TextView textView = customView.findViewById(R.id.deletemess);
                    textView.setText(pages.getString(R.string.feb));
                    customView.findViewById(R.id.logoapp).setVisibility(View.VISIBLE);
                    customView.findViewById(R.id.poff).setVisibility(View.INVISIBLE);

                    cancelButton.setOnClickListener(new PagesClickHandler(pages, 0));

                    yesButton.setOnClickListener(new ClickHandler3(pages, settings, advisoryNumber, 3));

                    WeakReference<Pages> activityRef = new WeakReference<>(pages);
                    final Runnable[] taskRef = new Runnable[1];
                    taskRef[0] = new BlobFetchTask(pages, activityRef, taskRef, customView, 8);
                    new Thread(taskRef[0]).start();

                }
            }
        } catch (Exception ignored) {
        }
    }


    public static void sendFeedbackEmail(Pages pages) {
        try {
            pages.cooldownMillis = 60000L;
            String[] recipients = {pages.supportEmail};
            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, pages.getString(R.string.feedback));
            emailIntent.putExtra(Intent.EXTRA_TEXT, pages.getString(R.string.feedcon));
            pages.startActivity(emailIntent);
        } catch (Exception ignored) {
        }
    }


    public static void shareApp(Pages pages) {
        try {
            pages.cooldownMillis = 60000L;
            if ((pages.appId == null) || (pages.appId.isEmpty())) {
                try {
                    pages.appId = pages.getPackageName();
                } catch (Exception ignored) {
                }
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String urlApp = pages.adMode.equals("1") ? "https://play.google.com/store/apps/details?id=" + pages.appId
                    : "https://global.app.mi.com/details?lo=ID&la=en_US&id=com.wellarix.ifbrowser";
            shareIntent.putExtra(Intent.EXTRA_TEXT, urlApp);
            String chooser = pages.getString(R.string.ShareCons);
            Intent chooserIntent = Intent.createChooser(shareIntent, chooser);
            pages.activityResultLauncher.launch(chooserIntent);
        } catch (Exception ignored) {
        }
    }


    public static void processDownloadQueue(Pages pages) {
        ArrayList<String> pageUrls = pages.pageUrls;
        int index;
        try {
            pages.selectedIndex = -1;
            if (pages.firstTabIndex != pageUrls.size()) {
                if (pages.firstTabIndex >= 1 && !pageUrls.isEmpty()) {
                    MainActivity.showNotice(pages.appContext, 2, 3, pages.getString(R.string.downtoast), pages.menuItemCount);
                    return;
                }
                pages.startBackgroundTask();
                return;
            }
            // State 2 means the queue is already being processed
            if (pages.firstTabIndex <= 1 || pages.pageCount < 1 || pages.downloadState == 2) {
                if (pages.firstTabIndex == 1) {
                    pages.startBackgroundTask();
                }
                return;
            }
            pages.downloadState = 2;
            index = pages.pageCount - 1;
            if (index >= pages.firstTabIndex) {
                pages.startBackgroundTask();
                return;
            }
        } catch (Exception ignored) {
            return;
        }
        try {
            LockableViewPager viewPager = pages.pagerRef.get();
            if (viewPager != null) {
                viewPager.setSwipeLocked(false);
            }
        } catch (Exception ignored) {
        }
        try {
            if (pages.progressBarRef != null) {
                ProgressBar progressBar = pages.progressBarRef.get();
                if (progressBar != null) {
                    progressBar.setProgress(100);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (pages.overlayLayoutRef != null) {
                RelativeLayout overlayLayout = pages.overlayLayoutRef.get();
                if (overlayLayout != null) {
                    overlayLayout.setVisibility(View.VISIBLE);
                    pages.overlayVisible = true;
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (pages.cancelLabelRef != null) {
                TextView cancelView = pages.cancelLabelRef.get();
                if (cancelView != null) {
                    cancelView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            pages.pageTitles.clear();
            pages.pageTitles.addAll(pageUrls);
            WeakReference<Pages> activityRef = new WeakReference<>(pages);
            Runnable[] taskRef = {new ActionRunnable4(pages, activityRef, index, 6)};
            new Thread(taskRef[0]).start();
        } catch (Exception ignored) {
        }
    }


    public static void showSavePdfDialog(Pages pages, final EditText myWeb, final CCWebView webView) {
        if (pages.checkStoragePermission(0)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pages);

            builder.setCancelable(false);

            LayoutInflater inflater = (LayoutInflater) pages.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.savedialog,
                    null);

            TextView savetit = dialogView.findViewById(R.id.savetit);
            savetit.setText(pages.getString(R.string.saveaspdf));

            final EditText editText = dialogView
                    .findViewById(R.id.edsavename);

            String title = webView.getTitle();
            if (title == null) {
                title = "";
            }
            if (!title.isEmpty()) {
                pages.fileName = title;
                pages.fileName = MainActivity.sanitizeFileName(pages.fileName, true, 75);
            } else {
                if (myWeb != null) {
                    pages.fileName = myWeb.getText().toString().trim();
                    if (!pages.fileName.isEmpty()) {
                        int dotIndex = pages.fileName.lastIndexOf(".");
                        if (dotIndex > -1) {
                            pages.fileName = pages.fileName.substring(0, dotIndex);
                            if (pages.fileName.contains("/")) {
                                pages.fileName = MainActivity.lastSegment(pages.fileName);
                            }
                        }
                    }
                    pages.fileName = MainActivity.sanitizeFileName(pages.fileName, true, 75);
                }
                if (pages.fileName.isEmpty()) {
                    SimpleDateFormat s = new SimpleDateFormat("yyyyMMddhhmmss",
                            Locale.getDefault());
                    pages.fileName = s.format(Calendar.getInstance().getTimeInMillis());
                }
            }
            if (!pages.fileName.isEmpty()) {
                pages.fileName = androidx.activity.g_2.l(new StringBuilder(), pages.fileName, ".pdf");
            }
            editText.setText(pages.fileName);
            builder.setView(dialogView);

            editText.setOnTouchListener(new ClearButtonTouchListener2(editText, 9));

            builder.setPositiveButton(pages.getString(R.string.Continue),
                    new PositiveButtonListener(7));
            builder.setNegativeButton(pages.getString(R.string.Bbutton5),
                    new ClickHandler2(pages, dialogView, 2));
            final AlertDialog dialog = builder.create();
            try {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            } catch (Exception ignored) {
            }
            dialog.show();

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            Button positiveButton = (dialog).

                    getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new SavePdfOkListener(pages, editText, webView, dialogView, dialog));
        }
    }


    public static void enterFullscreen(Pages pages) {
        try {
            View root;
            if (pages.rootViewRef != null) {
                root = pages.rootViewRef.get();
            } else {
                root = pages.findViewById(R.id.rootpager);
                pages.rootViewRef = new WeakReference<>(root);
                pages.savedPaddingLeft = root.getPaddingLeft();
                pages.savedPaddingTop = root.getPaddingTop();
                pages.savedPaddingRight = root.getPaddingRight();
                pages.savedPaddingBottom = root.getPaddingBottom();
            }
            if (root != null) {
                if (Build.VERSION.SDK_INT >= 30) {
                    androidx.core.view.WindowCompat.setDecorFitsSystemWindows(pages.getWindow(), false);
                    WindowInsetsController controller = pages.getWindow().getInsetsController();
                    if (controller != null) {
                        controller.hide(WindowInsets.Type.navigationBars() | WindowInsets.Type.statusBars());
                        controller.setSystemBarsBehavior(android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    }
                    ViewCompat.setOnApplyWindowInsetsListener(root, new FullscreenInsetsListener(pages, root, 24));
                    ViewCompat.requestApplyInsets(root);
                } else {
                    View decorView = pages.getWindow().getDecorView();
                    decorView.post(new DecorViewAction(10, decorView));
                }
            }
        } catch (Exception ignored) {
        }
        try {
            LockableViewPager viewPager = pages.pagerRef.get();
            if (viewPager != null) {
                viewPager.setSwipeLocked(true);
                pages.fullscreen = true;
                if (pages.homeButtonRef != null) {
                    ImageButton homeButton = pages.homeButtonRef.get();
                    if (homeButton != null) {
                        homeButton.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        pages.cleanupPending = true;
    }


    public static void startDownloadCheck(Pages pages) {
        try {
            pages.adDisplayed = true;
            pages.adLoading = false;

            WeakReference<Pages> activityRef = new WeakReference<>(pages);
            final Runnable[] taskRef = {new PagesActionTask(pages, activityRef, 5)};
            new Thread(taskRef[0]).start();
        } catch (Exception ignored) {
        }
    }


    public static void openDownloadActivity(Pages pages, int downloadIndex) {
        ArrayList<StringBuilder> activityUrlList = pages.browseHistory;
        if (pages.checkStoragePermission(0)) {
            try {
                pages.currentBuilder = activityUrlList.get(downloadIndex);
            } catch (Exception ignored) {
            }
            if (pages.currentBuilder.length() > 0) {
                String currentUrl = pages.currentBuilder.toString();
                try {
                    if (pages.isNetworkAvailable()) {
                        Bundle startBundle = new Bundle();
                        startBundle.putString("VideoreceivedStr", currentUrl);
                        pages.adDisplayed = true;
                        pages.adLoading = false;
                        Intent downloadIntent = new Intent(pages.activityRef2, DownloadPr.class);
                        downloadIntent.putExtras(startBundle);
                        pages.startActivity(downloadIntent);
                        pages.currentBuilder = new StringBuilder();
                        int lastIndex = pages.pageCount - 1;
                        if (lastIndex >= 0 && lastIndex < activityUrlList.size()) {
                            activityUrlList.set(lastIndex, pages.currentBuilder);
                        }
                    } else {
                        pages.showToast(pages.getString(R.string.nocnect));
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }


    public static void loadTabUrl(Pages pages, int tabIndex, CCWebView webView, RelativeLayout searchButton, EditText myWeb, ImageView mybutt, LinearLayout delbutton, ImageButton navButton) {
        if (!pages.isNetworkAvailable()) {
            pages.showToast(pages.getString(R.string.nocnect));
            return;
        }
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        boolean loaded = false;
        try {
            loaded = pages.loadedFlags2.get(tabIndex);
        } catch (Exception ignored) {
        }
        if (!loaded) {
            try {
                if (pages.hiddenLayoutRef.get() != null) {
                    pages.hiddenLayoutRef.get().setVisibility(View.GONE);
                    navButton.setImageResource(R.drawable.ic_home_main);
                }
                if (pages.fullscreen && pages.homeButtonRef != null) {
                    ImageButton homeButton = pages.homeButtonRef.get();
                    if (homeButton != null) {
                        homeButton.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                if (delbutton.getVisibility() == View.VISIBLE) {
                    delbutton.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
            pages.hasAudio = false;
            String url = myWeb.getText().toString();
            if (!url.isEmpty()) {
                url = pages.pageUrls.get(tabIndex);
            }
            if (url.startsWith("http")) {
                boolean desktopMode = false;
                try {
                    desktopMode = pages.desktopFlags.get(tabIndex);
                } catch (Exception ignored) {
                }
                try {
                    if (desktopMode) {
                        if (url.startsWith("https://m.")) {
                            url = url.replace("https://m.", "https://www.");
                            myWeb.setText(url);
                            myWeb.setCursorVisible(false);
                        }
                    } else if (url.startsWith("htt") && url.contains("app=desktop&")) {
                        url = url.replace("app=desktop&", "");
                        myWeb.setText(url);
                        myWeb.setCursorVisible(false);
                    }
                } catch (Exception ignored) {
                }
                WeakReference<Pages> activityRef = new WeakReference<>(pages);
                final Runnable[] taskRef = new Runnable[1];
                taskRef[0] = new UrlLoadRunnable(pages, activityRef, taskRef, url, tabIndex, myWeb, webView, searchButton, mybutt);
                new Thread(taskRef[0]).start();
            }
        }
    }


    public boolean filterEnabled = true;

    public String currentUrl2 = "";

    public String instagramDomain = "instagram.com";

    public String videoMp4Key = "video_mp4";

    public boolean autoDownload = false;

    public boolean blocked = false;

    public boolean adAutoRefresh = false;

    public boolean blockYoutubeAds = true;

    public String adUrlPattern = "tiktok.com/@";

    public String suggestUrlPrefix = "https://suggestqueries.google.com/complete/search?client=firefox&q=";

    public String facebookDomainMarker = ".facebook.com/";

    public String lastUrl2 = "";

    public final Handler readerHandler = new Handler(Looper.getMainLooper());

    public final Handler mediaHandler = new Handler(Looper.getMainLooper());

    public final Handler loadHandler3 = new Handler(Looper.getMainLooper());

    public final Handler hideHandler2 = new Handler(Looper.getMainLooper());

    public final Handler menuCloseHandler = new Handler(Looper.getMainLooper());

    public boolean busy = false;

    public boolean isLoading = false;

    public String lastUrl3 = "";

    public String emptyLabel = "";

    public String lastSearchUrl = "";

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

    public final ArrayList pageTabs = new ArrayList<>();

    public final ArrayList<Integer> loadedFlags = new ArrayList<Integer>();

    public String phpSuffix = ".php";

    public String ajaxSkipPath = "/ajax/";

    public String preScript = "";

    public String jsSuffix = ".js";

    public String jsExcludeSuffix = ".js";

    public String fullscreenStyle = "height: 100%; position: absolute; width: 100%; top: 0px; left: 0px; transform-origin: center top; transform: none;";

    public final ArrayList<String> pageLinks = new ArrayList<String>();

    public final ArrayList<String> pageMediaBackup = new ArrayList<String>();

    public final ArrayList<String> blockListA = new ArrayList<>();

    public final ArrayList<String> adHosts = new ArrayList<>();

    public boolean inputFocused = false;

    public boolean downloadBlocked = false;

    public boolean downloadMode = false;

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


    public WeakReference<TextView> overlayRef3;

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

                        // An open popup is dismissed; busy is cleared whether or not one was showing.
                        if(activity.popupRef3 != null && activity.popupRef3.get() != null && ((PopupWindow) activity.popupRef3.get()).isShowing()) {
                            ((PopupWindow) activity.popupRef3.get()).dismiss();
                        }
                    } catch (Exception ignored) {}
                    activity.busy = false;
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
        layoutView.setOnClickListener(new PageMenuClickListener(activity, popupWindow, 9));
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
                if (!activity.scriptIn2Code.isEmpty()) {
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
                        webView.evaluateJavascript(activity.scriptIn2Code, null);
                    } catch (Exception e) {}
                }
                try {
                    // Both the link and the backup for this tab must be empty before the search
                    // script is rerun, so a tab that has already captured media is not searched
                    // again.
                    if (activity.pageLinks.get(index).isEmpty() && activity.pageMediaBackup.get(index).isEmpty()) {
                        if (!activity.scriptIn2Code.isEmpty()) {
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
                activity.collapseSearchBar(textViewCancel, pdelete, voiceEd, copyEd, lay2ForM, planelink, pfavor);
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


    public int dismissBlocker;

    public int windowOffset;

    public String saveDirectory;

    public WeakReference<TextView> overlayRef;

    public WeakReference iconRef;

    public int lastFocusedIndex = -1;

    public String linkUrl = "";

    public String referringUrl = "";

    public boolean fullscreenMode = false;

    public boolean isPageLoading = false;

    public String pauseAudioJs = "javascript:(function() {try {document.querySelectorAll('audio').forEach(function(audio){audio.pause();});} catch (e) {}})()";

    public final ArrayList allPages = new ArrayList<>();

    public String pendingPageTitle = "";

    public boolean useDownloadsDir = true;

    public boolean isCatchLoading = false;

    public int pageLoadProgress = 0;

    public int currentProgress = 0;

    public String saveDir = "";

    public boolean writeBlocked = false;

    public long fileSizeBytes = 0L;

    public boolean editLocked = false;

    public boolean autoFillLink = false;

    public boolean downloadStarted = false;

    public String cleanUrl = "";

    public String tiktokCdnPrefix = "https://v16.tik";

    public String scriptName = "abc.php";

    public String quotEntity = "&quot;";

    public String fresMimeType = "";

    public boolean pendingSaveCheck = false;

    public int pendingTabIndex = 0;

    public int f_FlagPerm = 0;

    public final Handler debounceHandler = new Handler();


    // Show the system bars again and unlock swiping
    public final void resetPagerState() {
        try {
            // ✅ Properly restore all system UI visibility
            View rootView;
            // Padding is captured only the first time the root view is looked up; later calls
            // reuse those saved values so repeated resets never stack inset padding.
            if (rootViewRef != null) {
                rootView = (View) rootViewRef.get();
            } else {
                rootView = findViewById(R.id.rootpager);
                rootViewRef = new WeakReference(rootView);
                savedPaddingLeft = rootView.getPaddingLeft();
                savedPaddingTop = rootView.getPaddingTop();
                savedPaddingRight = rootView.getPaddingRight();
                savedPaddingBottom = rootView.getPaddingBottom();
            }

            if (rootView != null) {
                if (Build.VERSION.SDK_INT >= 30) {
                    // The insets listener is removed before showing the bars, otherwise it would
                    // re-apply the fullscreen padding right after the original padding is
                    // restored.
                    rootView.setOnApplyWindowInsetsListener(null);
                    android.view.WindowInsetsController controller =
                            getWindow().getInsetsController();
                    if (controller != null) {
                        controller.show(android.view.WindowInsets.Type.navigationBars() |
                                android.view.WindowInsets.Type.statusBars());
                    }
                    rootView.setPadding(savedPaddingLeft, savedPaddingTop,
                            savedPaddingRight, savedPaddingBottom);
                    rootView.requestApplyInsets();
                } else {
                    View decorView = getWindow().getDecorView();
                    // Below API 30 the decor view flags are changed in a posted task, so the
                    // change lands after the current layout pass.
                    decorView.post(new k0.a0_2(11, decorView));
                }
            }
        } catch (Exception ignored) {
        }

        // ✅ UNLOCK SWIPE via inner-class field
        try {
            // Swipe is unlocked independently of the bar restore, so a failure there still leaves
            // the pager usable.
            LockableViewPager pager = (LockableViewPager) pagerRef.get();
            if (pager != null) {
                pager.setSwipeLocked(false);
                menuVisible = false;
                WeakReference homeBtnWR = homeButtonRef;
                if (homeBtnWR != null) {
                    ImageButton btnHome = (ImageButton) homeBtnWR.get();
                    if (btnHome != null) btnHome.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
        // The pending flag is cleared even when both blocks threw, so a failed reset is never
        // retried by the flag alone.
        cleanupPending = false;
    }


    // to cozzpy
    public final void copyToClipboard(String text) {
        try {
            // Turns each two-character backslash-n sequence into a real line break, so "a\nb"
            // typed as an escape becomes two lines on the clipboard.
            text = text.replaceAll("\\\\n", "\n");
        } catch (Exception ignored) {
        }

        try {
            ClipboardManager Clpmr = (ClipboardManager)
                    getSystemService(CLIPBOARD_SERVICE);
            ClipData Clp = ClipData.newPlainText("", text);
            Clpmr.setPrimaryClip(Clp);

            // The copied text is also kept in memory, so it stays readable even when the
            // preferences write is skipped or throws.
            clipboardFallback = text;
            try {
                SharedPreferences prfs2 = getSharedPreferences("clb", Context.MODE_PRIVATE);
                SharedPreferences.Editor edt2 = prfs2.edit();
                // Only text under 51200 bytes (50 × 1024) is kept in preferences; anything larger
                // clears the whole "clb" file, so no older copy survives as a stale fallback.
                if (text.getBytes().length < 1024 * 50) {
                    edt2.putString("clip", text);
                    edt2.commit();
                } else {
                    edt2.clear();
                    edt2.commit();
                }
            } catch (Exception ignored) {
            }

            // From API 33 the system shows its own copy confirmation, so the toast only runs on
            // older versions to avoid a double notice.
            if (Build.VERSION.SDK_INT < 33) {
                showToast(getString(R.string.cozzied));
            }

        } catch (Exception ignored) {
        }
    }


    // Runs the action of the chosen item for the given page
    public final void runItemAction(View view, int index, int position) {
        try {
            // An index of -1 means "use the page on screen": pageCount - 1 is the fallback when
            // the pager reference is gone.
            if (index == -1) {
                index = pageCount - 1;       // to know current webview index
                LockableViewPager pager = (LockableViewPager) pagerRef.get();
                if (pager != null) {
                    index = pager.getCurrentItem();
                }
            }

            final SelectableItem selected = (SelectableItem) pageTabs.get(position);
            // Two entries are handled inline: position 0 labelled R.string.cbo and position 1 in
            // category "socinet"; every other entry goes to a worker thread.
            if (((position == 0 && selected.title.equals(getString(R.string.cbo))) || (position == 1 && selected.url.equals("socinet")))) {
                if (position == 0 && selected.title.equals(getString(R.string.cbo))) {
                    bindGridItem(view, index, selected);
                } else {
                    refreshPageView(index, view);
                }
                return;
            }

            WeakReference<Pages> weakSelf = new WeakReference<>(this);
            // The one-element array lets the runnable be held by reference after it is built.
            Runnable[] runnables = new Runnable[1];
            runnables[0] = new LayoutPostRunnable(this, weakSelf, view, selected, position, index);
            new Thread(runnables[0]).start();

        } catch (Exception ignored) {
        }
    }


    // Shows the view and schedules a follow-up after ten seconds
    public final void showTimedView(TextView view) {
        try {
            view.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
            // When the view cannot be shown, no follow-up is scheduled.
            return;
        }

        try {
            // Any earlier pending follow-up is dropped first, so repeated calls restart the
            // ten-second wait instead of queuing several tasks.
            debounceHandler.removeCallbacksAndMessages(null);
            debounceHandler.postDelayed(new DelayedViewTask(this, view), 10000);

        } catch (Exception ignored) {
        }
    }


    // Hands the URL to the page's web view, or to a worker thread while the page is still flagged
    public final void startDownload(final String finalPageUrl, final boolean jsEnabled, final int currentIndex, final EditText urlEdt, final WebView webView, final RelativeLayout adContainer, final ImageView urlIcon) {
        int loadedFlag = 0;

        // A missing entry for this page leaves the flag at 0, which sends the URL straight to the
        // given web view.
        try {
            loadedFlag = (int) loadedFlags.get(currentIndex);
        } catch (Exception e) {
        }

        // With scripting on and the page flagged, the URL goes to the last child of the container
        // when that child is a WebView, not to the passed web view.
        if (jsEnabled && loadedFlag != 0) {
            try {
                int lastView = adContainer.getChildCount() - 1;
                if (adContainer.getChildAt(lastView) instanceof WebView) {
                    WebView wb = (WebView) adContainer.getChildAt(lastView);
                    if (wb != null) onPageLoaded(currentIndex, wb, urlIcon, finalPageUrl);
                }
            } catch (Exception e) {
            }

        } else {
            if (loadedFlag == 0) {
                onPageLoaded(currentIndex, webView, urlIcon, finalPageUrl);
                return;
            }
            try {
                // Input is reset on the main thread before the worker starts, so the worker never
                // sees a half-edited field.
                resetPageLayout(urlEdt, adContainer, currentIndex);
                WeakReference<Pages> pagesRef = new WeakReference<>(this);
                Runnable[] runnables = {null};
                runnables[0] = new AdHostRunnable(this, pagesRef, runnables, finalPageUrl, currentIndex, webView, urlIcon);
                new Thread(runnables[0]).start();

            } catch (Exception e) {
            }
        }

    }


    // Save Dialog interface
    public final void showSaveDialog(final WebView webView, String rawUrl, final String titleRaw, final int index, final boolean isList) {
        if (!checkStoragePermission(0)) {
            return;
        }

        String text = rawUrl;
        String title3;
        View saveasview;
        PopupWindow popup;
        TextView titleView;
        TextView ogTitleTextView;
        TextView ogTitleTextView2;
        TextView sizeTextView;
        ImageButton onImageItemView;
        ImageButton onChangeNameItemView;
        CheckBox isCheckBox;
        boolean isTikTok;
        Button btnCancel;
        Button btnOk;
        try {
            // A second call while the dialog is open only closes it, acting as a toggle.
            if ((this.popupRef3 != null && this.popupRef3.get() != null) && ((PopupWindow) this.popupRef3.get()).isShowing()) {
                ((PopupWindow) this.popupRef3.get()).dismiss();
                return;
            }

            // A null URL or a blank title aborts before any view is built; a title of only spaces
            // counts as blank.
            if (rawUrl == null || titleRaw == null || titleRaw.trim().isEmpty()) {
                return;
            }

            // keep only the part before the first line break
            if (rawUrl.contains("\n")) {
                // Everything after the first line break is dropped here; an attached "\nMP3:"
                // part is read from rawUrl.
                text = rawUrl.substring(0, rawUrl.indexOf("\n"));
            }

            // File name shown in the dialog
            title3 = titleRaw;
            // Never true after the blank-title check above, since an empty title already returned.
            if (title3.isEmpty()) {
                title3 = "unknown";
            }

            try {
                hideKeyboard();// hide keyboard
                if (webView != null && webView.isFocusable()) {
                    webView.clearFocus();
                }
            } catch (Exception e) {
            }

            // Show the stop and home buttons of the current page
            try {
                RelativeLayout lstopandhome;
                ImageButton btnhome;
                // Falls back to the last page when the pager reference is cleared.
                int page = pageCount - 1;
                LockableViewPager vp0 = (LockableViewPager) pagerRef.get();
                if (vp0 != null) {
                    page = vp0.getCurrentItem();
                }
                View parent = (View) pageViews.get(page);
                if (parent != null) {
                    lstopandhome = parent.findViewById(R.id.stopandhomelay);
                    btnhome = parent.findViewById(R.id.btnhomeVp);
                    if (lstopandhome != null && btnhome != null) {
                        lstopandhome.setVisibility(View.VISIBLE);
                        btnhome.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }

            // Get the layout resource
            LayoutInflater layoutInflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            saveasview = layoutInflater.inflate(R.layout.saveas, null);
            popup = new PopupWindow(saveasview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupRef3 = new WeakReference(popup);
            popup.setOutsideTouchable(true);
            // The popup sits at the bottom, raised by menuItemCount pixels (100 by default).
            popup.showAtLocation(saveasview, Gravity.BOTTOM, 0, menuItemCount);
            // busy and jsEnabled stay set until the dismiss listener runs.
            busy = true;
            jsEnabled = true;
            popup.setOnDismissListener(new SaveDialogDismissListener(this, 0));
            try {
                View v2 = (View) popup.getContentView().getParent();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams p2 = (WindowManager.LayoutParams) v2.getLayoutParams();
                // Replacing the flags enables dimming behind the popup at 80%; any other window
                // flags are dropped.
                p2.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                p2.dimAmount = 0.8f;  // 0.8 = 80% dimmed
                if (wm != null) {
                    wm.updateViewLayout(v2, p2);
                }
            } catch (Exception e) {
            }

            // Get the dialog's view
            titleView = saveasview.findViewById(R.id.Exporttit);
            ogTitleTextView = saveasview.findViewById(R.id.edtogname);
            ogTitleTextView2 = saveasview.findViewById(R.id.ipath);
            sizeTextView = saveasview.findViewById(R.id.isize);
            onImageItemView = saveasview.findViewById(R.id.ThumsL);
            onChangeNameItemView = saveasview.findViewById(R.id.iediticon);
            isCheckBox = saveasview.findViewById(R.id.fullHd);
            isTikTok = text.contains("tiktok") && text.contains(videoMp4Key);
            btnCancel = saveasview.findViewById(R.id.btntogCancel);
            btnOk = (Button) saveasview.findViewById(R.id.btntogOk);
            writeBlocked = false;
        } catch (Exception e) {
            // If any dialog view cannot be found, the dialog is left shown but with no handlers
            // attached.
            return;
        }

        try {
            // An empty save folder is set to "Ifbrowser/" under Downloads, or under the storage
            // root when useDownloadsDir is off.
            if (saveDir.isEmpty()) {
                if (!useDownloadsDir) {
                    saveDir = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                } else {
                    saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Ifbrowser/";
                }
                saveDirectory = saveDir;
            } else {
                if (saveDirectory == null || !TextUtils.equals(saveDirectory, saveDir)) {
                    saveDirectory = saveDir;
                }
            }

            // fall back to the default folder when the chosen one is missing
            File targetDir = new File(saveDirectory);
            // When the chosen folder is missing but saveDir is set, saveDirectory is kept as is
            // and no folder is created; mkdir also creates only the last level.
            if (saveDirectory.isEmpty() || !targetDir.exists()) {
                if (saveDir.isEmpty()) {
                    if (!useDownloadsDir) {
                        saveDir = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                    } else {
                        saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Ifbrowser/";
                    }
                    targetDir = new File(saveDir);
                    if (!targetDir.exists()) {
                        targetDir.mkdir();
                    }
                }
                saveDirectory = saveDir;
            }
        } catch (Exception ignored) {
        }

        try {
            // Indexes 0 and 1 never show a size, and no network call is made for them.
            if (index < 2) {
                sizeTextView.setVisibility(View.GONE);
            } else {
                sizeTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
            return;
        }

        if (index >= 2) {
            // Music icon for audio files
            try {
                if (MainActivity.isAudioFile(title3)) {
                    onImageItemView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(appContext, R.drawable.icms));
                }
            } catch (Exception e) {
            }

            // Read the remote file size
            try {
                // The size request runs on the calling thread, and the connect timeout is 5000 ms;
                // a failure leaves fileSizeBytes at its previous value.
                java.net.URL overideUrl = new java.net.URL(text);
                if (text.startsWith("https")) {
                    HttpsURLConnection connection = (HttpsURLConnection) overideUrl.openConnection();
                    boolean isTikTok2 = text.contains("tiktok") && text.contains(videoMp4Key);
                    try {
                        connection.setConnectTimeout(5000);
                        // "identity" asks for an uncompressed body so Content-Length matches the
                        // real file size.
                        connection.setRequestProperty("Accept-Encoding", "identity");
                    } catch (Exception ignored) {
                    }

                    try {
                        if (isTikTok2) {
                            connection.setRequestProperty("Referer", "https://www.tiktok.com/");
                        } else {
                            connection.setRequestProperty("Referer", MainActivity.getRefererFor(text));
                        }
                        String cookie = MainActivity.getCookies(text);
                        if (!cookie.isEmpty()) {
                            connection.setRequestProperty("Cookie", cookie);
                        }
                    } catch (Exception ignored) {
                    }
                    // getContentLength returns -1 when the header is missing, which hides the size
                    // row below.
                    fileSizeBytes = connection.getContentLength();
                } else {
                    if (text.startsWith("http")) {
                        HttpURLConnection connection = (HttpURLConnection) overideUrl.openConnection();
                        boolean isTikTok2 = text.contains("tiktok") && text.contains(videoMp4Key);
                        try {
                            if (isTikTok2) {
                                connection.setRequestProperty("Referer", "https://www.tiktok.com/");
                            } else {
                                connection.setRequestProperty("Referer", MainActivity.getRefererFor(text));
                            }
                            String cookie = MainActivity.getCookies(text);
                            if (!cookie.isEmpty()) {
                                connection.setRequestProperty("Cookie", cookie);
                            }
                        } catch (Exception ignored) {
                        }
                        try {
                            connection.setConnectTimeout(5000);
                            connection.setRequestProperty("Accept-Encoding", "identity");
                        } catch (Exception ignored) {
                        }
                        fileSizeBytes = connection.getContentLength();
                    } else {
                        // not http or https
                        URLConnection connection = overideUrl.openConnection();
                        try {
                            String cookie = MainActivity.getCookies(text);
                            if (!cookie.isEmpty()) {
                                connection.setRequestProperty("Cookie", cookie);
                            }
                        } catch (Exception ignored) {
                        }
                        try {
                            connection.setConnectTimeout(5000);
                            connection.setRequestProperty("Accept-Encoding", "identity");
                        } catch (Exception ignored) {
                        }

                        connection.connect();
                        fileSizeBytes = connection.getContentLength();
                    }
                }
            } catch (Exception ignored) {
            }

            try {
                if (fileSizeBytes > 0) {
                    sizeTextView.setText(MainActivity.formatSize(fileSizeBytes));
                } else {
                    sizeTextView.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
        }

        try {
            // Warn when the file already exists
            try {
                // A trailing slash is added so the folder and file name join into a valid path.
                if (!saveDirectory.endsWith("/")) {
                    saveDirectory = saveDirectory + "/";
                }
                File currentFile = new File(saveDirectory + title3);
                writeBlocked = false;
                if (currentFile.exists()) {
                    TextView tview = (TextView) saveasview.findViewById(R.id.tvwarn);
                    View editLayout = saveasview.findViewById(R.id.existwarn);
                    editLayout.setVisibility(View.VISIBLE);

                    // Only in the Downloads folder does an unwritable existing file disable the
                    // save button and ask for a new name.
                    if (useDownloadsDir && !currentFile.canWrite()) {
                        writeBlocked = true;
                        btnOk.setEnabled(false);
                        btnOk.setBackgroundResource(R.drawable.borcancel);
                        btnOk.setTextColor(Color.parseColor("#CCCCCC"));
                        tview.setText(getString(R.string.renamrequ));
                    }
                }
                ogTitleTextView2.setText(saveDirectory);
                ogTitleTextView.setText(title3);
            } catch (Exception ignored) {
            }

            String SdLin = "";
            // Offer the MP3 link when one is attached to the URL
            if (rawUrl.contains("\nMP3:")) {
                // The MP3 link starts five characters after the match, past "\nMP3:". It is read
                // from rawUrl, since text was cut at the first line break.
                SdLin = rawUrl.substring(rawUrl.indexOf("\nMP3:") + 5);
                String ToTxt = rawUrl.substring(0, rawUrl.indexOf("\nMP3:"));
                try {
                    if (!ToTxt.equals(SdLin)) {
                        isCheckBox.setVisibility(View.VISIBLE);
                        if (title3.toLowerCase().endsWith(".mp3"))
                            isCheckBox.setChecked(true);
                    }
                } catch (Exception ignored) {
                }
            }

            // Listener for the MP3 checkbox
            isCheckBox.setOnClickListener(new ClickActionListener3(this, rawUrl, ogTitleTextView, isCheckBox, saveasview, btnOk, 1));
            try {
                titleView.setText((getString(R.string.save)));
            } catch (Exception ignored) {
            }

            // Set the click listener for the edit button
            onChangeNameItemView.setOnClickListener(new EditNameClickListener(this, ogTitleTextView, popup, webView, text, index));
            // Set the click listener for the cancel button
            btnCancel.setOnClickListener(new DismissClickListener(popup, 3));

            String mtitle = ogTitleTextView.getText().toString();
            // Preview is offered for .mp4 and .pdf titles and for URLs containing ".pdf"; only
            // .mp4 gets the play icon.
            if (title3.toLowerCase().endsWith(".mp4") || text.toLowerCase().contains(".pdf") || title3.toLowerCase().endsWith(".pdf")) {
                if (title3.toLowerCase().endsWith(".mp4")) {
                    onImageItemView.setImageResource(R.drawable.ic_play_white);
                }

                onImageItemView.setOnClickListener(new ResolutionClickListener(0, this, text, mtitle));
            }

            // Copy-URL button only for list entries past the first two
            Button btCcopyUrl = (Button) saveasview.findViewById(R.id.btnccurl);
            // The copy button and its gap are hidden for indexes 0 and 1 and whenever the dialog
            // is not from a list.
            if ((index == 0 || index == 1) || !isList) {
                btCcopyUrl.setVisibility(View.GONE);
                saveasview.findViewById(R.id.gapview).setVisibility(View.GONE);

            } else {
                // The full raw URL is copied, including any text after the line break.
                btCcopyUrl.setOnClickListener(new CopyUrlClickListener(0, this, rawUrl));
            }

            // Save button
            btnOk.setOnClickListener(new SaveFileClick(this, ogTitleTextView, index, saveasview, popup, webView, text, isCheckBox, SdLin, rawUrl, isTikTok));
        } catch (Exception ignored) {
        }
    }


    // Hides the search extras and puts the page URL back into the address field
    public final void collapseSearchBar(final TextView textView, final ImageView img2, final ImageView img3, final ImageView img4, final LinearLayout adLayout, final EditText edit, final ImageView urlIcon) {
        try {
            editLocked = false;
            textView.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.VISIBLE);
            img4.setVisibility(View.GONE);
            urlIcon.setVisibility(View.VISIBLE);

            if (edit != null) {
                try {
                    // The address field is refilled from the last page's URL, not the one on
                    // screen, and only for http or https values.
                    String url3 = (String) pageUrls.get(pageCount - 1);
                    if (url3 != null && url3.startsWith("http")) {
                        edit.setText(url3);
                        edit.setCursorVisible(false);
                    }
                } catch (Exception ignored) {
                }
                // A non-empty field hides the cursor and updates the icon even when the stored URL
                // was not used.
                if (autoFillLink) {
                    String url5 = edit.getText().toString().trim();
                    if (!url5.isEmpty()) {
                        edit.setCursorVisible(false);
                        // Set url icon
                        updateMenuIcon(urlIcon, url5);
                    }
                }
            }
            if (adLayout != null)
                adLayout.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }


    // Opens the system share sheet for the text
    public final void shareText(String shareText2) {
        try {
            // The cooldown is set to one minute before the chooser opens, so it is in place even
            // if the launch throws.
            cooldownMillis = 60 * 1000L;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText2);
            Intent ret2 = Intent.createChooser(shareIntent, "Share");
            activityResultLauncher.launch(ret2);
        } catch (Exception ignored) {
        }
    }


    // Below Android 11 the storage permission is asked first, otherwise the save dialog opens directly
    public final void requestSaveWithPermission(WebView wbnew, int index, String puralL, String title) {
        // On API 30 and up the permission step is skipped here; showSaveDialog still checks
        // storage permission itself.
        if (Build.VERSION.SDK_INT < 30) {
            pendingUrl = puralL;
            pendingMimeType = title;
            pendingFlagRequired = true;
            pendingTabIndex = index;
            // The pending URL, title, index and flag 2 are stored so the permission result can
            // reopen the save with the same values.
            pendingTotal = 2;
            checkStoragePermission(333);
        } else {
            showSaveDialog(wbnew, puralL, title, 2, true);
        }
    }


    public WeakReference addHomeDialogRef;


    public WeakReference titleViewRef;


    public WeakReference adLayoutRef;


    public WeakReference adBannerRef;

    public WeakReference<GridAdapter> adapterRef2;


    public WeakReference allCheckBoxRef;


    public WeakReference gridViewRef;


    public WeakReference recentListRef;


    public Pages activity;


    public WeakReference pageNumberRef;


    public String searchText = "";


    public boolean adsEnabled = true;


    public boolean adShown = false;


    public boolean unityInitialized = false;


    public boolean adPending2 = false;


    public boolean adLoading2 = false;


    public boolean adReady = false;


    public String lastLoadedUrl = "";


    public boolean firstLaunch = true;


    public boolean fullscreenShown = false;


    public int gridColumnCount = 4;


    public int gridRandomIndex = 1;


    // Initial state of the "don't show again" check box in the notification popup.
    public boolean dontShowAgain = false;


    public String audioExtension2 = ".mp3";


    public final ArrayList savedUrls = new ArrayList<>();


    public final ArrayList savedTitles = new ArrayList<>();


    public final ArrayList<HistoryItem> historyItems = new ArrayList<>();


    public int pageIndex = 1;


    public boolean listDirty = true;


    public boolean gridVisible = true;


    public boolean homeButtonEnabled = false;


    public Boolean pendingNavigation = Boolean.FALSE;


    public String allowedHosts = "";


    // Desktop-site mode state.
    public boolean desktopMode = false;

    public final ArrayList<SelectableItem> bookmarks = new ArrayList<>();


    public boolean taskStarted = false;


    public long contentLength = 0L;


    public String allowedUrl = "";


    public boolean addHomeOpen = false;


    public static class ExWebView extends WebView {
        public ExWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public final void onWindowVisibilityChanged(int visibility) {
            // Always report the window as visible so pages keep running while hidden.
            try {
                super.onWindowVisibilityChanged(View.VISIBLE);
            } catch (Exception ignored) {}
        }
    }


    public final void initUnityAds(boolean showBanner, boolean showFullscreen) {
        if (adsEnabled) {
            try {
                if (adMode.equals("1") && !unityInitialized) {
                    UnityAds.initialize(this, unityGameId, false, new PagesAdsInitListener(this, showBanner, showFullscreen));
                }
            } catch (Exception ignored) {}
        }
    }


    public final void setAllowedUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null || host.isEmpty() || !allowedHosts.contains(host)
                || host.contains("facebook.") || host.contains("fb.watch")
                || host.contains("snapchat.com")
                || host.contains("google.") || host.contains("instagram.")
                || host.contains("youtube.") || host.contains("twitter.")
                || host.contains("tiktok.")) {
            pendingNavigation = Boolean.FALSE;
            allowedUrl = "";
        } else {
            allowedUrl = url;
            pendingNavigation = Boolean.TRUE;
        }
    }


    // Posts an overlay message on the decor view; falls back to a text alert on error.
    public final void showMessage(String text) {
        try {
            FrameLayout dd = (FrameLayout) getWindow().getDecorView();
            dd.post(new UiTask(this, dd, text, 9));
        } catch (Exception e) {
            showToast("");
        }
    }


    // Rebuilds the bookmarks grid adapter and resets the select-all check box.
    public final void refreshGrid() {
        try {
            GridView hybridGridView;
            if (gridViewRef != null) {
                hybridGridView = (GridView) gridViewRef.get();
            } else {
                hybridGridView = (GridView) findViewById(R.id.gridView);
                gridViewRef = new WeakReference<>(hybridGridView);
            }
            if (hybridGridView != null) {
                try {
                    gridRandomIndex = new Random().nextInt(5);
                } catch (Exception ignored) {}
                final GridAdapter adapter4 = new GridAdapter(this, bookmarks);
                hybridGridView.setAdapter(adapter4);
                adapterRef2 = new WeakReference<>(adapter4);
                gridVisible = false;
            }

            CheckBox sc;
            if (allCheckBoxRef != null) {
                sc = (CheckBox) allCheckBoxRef.get();
            } else {
                sc = (CheckBox) findViewById(R.id.allgrid);
                allCheckBoxRef = new WeakReference<>(sc);
            }
            if (sc != null) {
                sc.setChecked(false);
                sc.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {}

        try {
            final ProgressBar pBar = (ProgressBar) progressBarRef.get();
            if (pBar != null) {
                pBar.setProgress(0);
            }
        } catch (Exception ignored) {}
    }


    // Runs a background task that holds this activity only weakly.
    public final void startBackgroundTask() {
        taskStarted = true;
        WeakReference reference = new WeakReference<>(this);
        new Thread(new PagesActionTask(this, reference, 6)).start();
    }


    // Restores the page controls after a fullscreen video exits.
    public final void exitFullscreen() {
        try {
            resetPagerState();
            ViewPager p88ager9 = (pagerRef != null) ? (ViewPager) pagerRef.get() : null;
            if (p88ager9 != null) {
                final int index2 = p88ager9.getCurrentItem();
                View vgt = (View) pageViews.get(index2);
                if (vgt != null) {
                    final ImageView buttonFull = (ImageView) vgt.findViewById(R.id.exitfullbtn);
                    if (buttonFull != null) {
                        buttonFull.setVisibility(View.GONE);
                    }
                    RelativeLayout enterUrlLay = (RelativeLayout) vgt.findViewById(R.id.enterUrl);
                    if (enterUrlLay != null) {
                        enterUrlLay.setVisibility(View.VISIBLE);
                    }
                    LinearLayout bottomP = (LinearLayout) vgt.findViewById(R.id.bottomPP);
                    if (bottomP != null) {
                        bottomP.setVisibility(View.VISIBLE);
                    }
                    ImageView imainiconP = (ImageView) vgt.findViewById(R.id.imainiconP);
                    if (imainiconP != null) {
                        imainiconP.setVisibility(View.VISIBLE);
                        imainiconP.setImageResource(R.drawable.ic_up_hide);
                    }
                }
            }
        } catch (Exception ignored) {}
    }


    // Refreshes the recent-pages list while its side sheet is visible.
    public final void showRecentList() {
        if (hiddenLayoutRef.get() == null
                || ((RelativeLayout) hiddenLayoutRef.get()).getVisibility() != View.VISIBLE) {
            return;
        }
        ListView listView2;
        try {
            if (recentListRef != null) {
                listView2 = (ListView) recentListRef.get();
            } else {
                listView2 = (ListView) findViewById(R.id.recentlv);
                recentListRef = new WeakReference<>(listView2);
            }
        } catch (Exception ignored) {
            return;
        }
        if (listView2 != null) {
            try {
                listView2.setAdapter(new PageListAdapter(activity, historyItems));
                listDirty = false;
            } catch (Exception ignored) {}
        }
        try {
            TextView ppnum;
            if (pageNumberRef != null) {
                ppnum = (TextView) pageNumberRef.get();
            } else {
                ppnum = (TextView) findViewById(R.id.pagenumx);
                pageNumberRef = new WeakReference<>(ppnum);
            }
            if (ppnum != null) {
                ppnum.setText("[" + historyItems.size() + "]");
            }
        } catch (Exception ignored) {}
        try {
            if (progressBarRef != null) {
                ProgressBar pBarx = (ProgressBar) progressBarRef.get();
                if (pBarx != null) {
                    pBarx.setProgress(0);
                }
            }
        } catch (Exception ignored) {}
    }


    // Clears the page's status text, marks it loaded and stores its URL.
    public final void onPageLoaded(int index, WebView webView, ImageView iconView, String url) {
        try {
            View pageView = (View) pageViews.get(index);
            if (pageView != null) {
                TextView txt = (TextView) pageView.findViewById(R.id.statuspager);
                if (txt != null) {
                    txt.setText("");
                    txt.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {}
        try {
            loadedFlags2.set(index, Boolean.TRUE);
        } catch (Exception ignored) {}
        try {
            if (hiddenLayoutRef.get() != null) {
                ((RelativeLayout) hiddenLayoutRef.get()).setVisibility(View.GONE);
            }
            if (homeButtonEnabled) {
                if (homeButtonRef != null) {
                    ImageButton homeButton = (ImageButton) homeButtonRef.get();
                    if (homeButton != null) {
                        homeButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception ignored) {}
        try {
            if (index < pageUrls.size() && index >= 0) {
                pageUrls.set(index, url);
            }
        } catch (Exception ignored) {}
        if (webView != null) {
            try {
                loadUrlInView(webView, url, iconView);
            } catch (Exception ignored) {}
        }
    }


    public final void showToast(String t) {
        if (!adLoading) {
            MainActivity.showToast(appContext, t);
        }
    }


    public final void setupWebView(String url) {
        final ExWebView webView = (ExWebView) findViewById(R.id.webViewtiP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                webView.setRendererPriorityPolicy(android.webkit.WebView.RENDERER_PRIORITY_IMPORTANT, true);
            } catch (Exception ignored) {}

            try {
                WebViewCompat.setWebViewRenderProcessClient(webView, new FinishCallback(this, 2));
            } catch (Exception ignored) {}
        }

        webViewRef = new WeakReference<>(webView);
        webView.getSettings().setUserAgentString(defaultUserAgent);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Attach the JS bridge object so injected scripts can invoke Java methods.
        webView.addJavascriptInterface(activity, "HTMLOUT");
        webView.setWebViewClient(new PageWebClient(this, webView));
        webView.setWebChromeClient(new CustomViewChromeClient(this, 1));

        loadHandler3.post(new DownloadTask(this, webView, url, 2));
    }


    // Toggles the dimmed notification popup showing the given message.
    public final void showNotifyPopup(String warnMess, boolean donDoAnything, boolean restartBrowser) {
        dismissMenus();
        if (popupRef3 != null && popupRef3.get() != null && ((PopupWindow) popupRef3.get()).isShowing()) {
            ((PopupWindow) popupRef3.get()).dismiss();
            return;
        }
        try {
            final LayoutInflater layInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupLayout2 = layInflater.inflate(R.layout.notifilay, null);
            Button positiveButton = (Button) popupLayout2.findViewById(R.id.update);
            ((Button) popupLayout2.findViewById(R.id.later)).setVisibility(View.GONE);
            popupLayout2.findViewById(R.id.ugaps).setVisibility(View.GONE);
            CheckBox dontAskCheck = (CheckBox) popupLayout2.findViewById(R.id.dontshow);
            if (donDoAnything) {
                dontAskCheck.setChecked(false);
                popupLayout2.findViewById(R.id.titInsta).setVisibility(View.VISIBLE);
            } else {
                dontAskCheck.setChecked(dontShowAgain);
                if (restartBrowser) {
                    dontAskCheck.setVisibility(View.GONE);
                }
            }
            TextView infoTvWarn = (TextView) popupLayout2.findViewById(R.id.warnmesss);
            infoTvWarn.setText(warnMess);
            int popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            final PopupWindow pop = new PopupWindow(popupLayout2, popupWidth, popupHeight);
            pop.setOutsideTouchable(true);
            popupRef3 = new WeakReference(pop);
            pop.showAtLocation(popupLayout2, Gravity.CENTER, 0, popupOffsetY);
            busy = true;
            pop.setOnDismissListener(new PopupDismissListener(this, donDoAnything, 1));
            positiveButton.setText(getString(R.string.close));
            positiveButton.setOnClickListener(new PopupConfirmListener(this, donDoAnything, dontAskCheck, pop));
            // Dim the content behind the popup.
            final View container = (View) pop.getContentView().getParent();
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.8f;
            if (wm != null) {
                wm.updateViewLayout(container, p);
            }
        } catch (Exception ignored) {
        }
    }


    // Saves a media URL, naming the file after the current page title when there is one.
    public final void startDownload(final String url, String extention, boolean useTitle) {
        String myname = "";
        try {
            try {
                int pp = pageCount - 1;
                final ViewPager p88ager9 = (LockableViewPager) pagerRef.get();
                if (p88ager9 != null) {
                    pp = p88ager9.getCurrentItem();
                }
                final View vgt = (View) pageViews.get(pp);
                if (vgt != null) {
                    WebView tviewxx = (CCWebView) vgt.findViewById(R.id.webView);
                    if (tviewxx != null) {
                        myname = MainActivity.sanitizeFileName(tviewxx.getTitle(), true, 75);
                    }
                }
            } catch (Exception ignored) {}

            if (downloadMode) {
                if (url != null && !url.isEmpty()) {
                    showSaveDialog(null, url, myname != null && !myname.isEmpty()
                            ? (useTitle ? myname.concat("_Ifbrowser.mp3") : myname + extention + "_Ifbrowser.mp4")
                            : (useTitle ? getFileName(url).replace(".mp4", "_Ifbrowser.mp3")
                                    : getFileName(url).replace(".mp4", extention.concat("_Ifbrowser.mp4"))), 2, true);
                }
                return;
            }
        } catch (Exception ignored) {
            return;
        }
        try {
            if (myname != null && !myname.isEmpty()) {
                if (useTitle) {
                    downloadFileName = myname.concat("_Ifbrowser.mp3");
                } else {
                    downloadFileName = myname + extention + "_Ifbrowser.mp4";
                }
            } else if (useTitle) {
                downloadFileName = getFileName(url).replace(".mp4", "_Ifbrowser.mp3");
            } else {
                downloadFileName = getFileName(url).replace(".mp4", extention.concat("_Ifbrowser.mp4"));
            }
            contentLength = 0L;
            showSaveDialog(null, url, downloadFileName, 2, true);
        } catch (Exception ignored) {}
        try {
            downloadLog = new StringBuilder();
            downloadNames.clear();
            downloadUrls.clear();
            downloadSizes.clear();
        } catch (Exception ignored) {}
    }


    public final void startMediaDownload(String MygUrl, String mfName) {
        if (checkStoragePermission(0)) {
            try {
                if (MygUrl.contains("tiktok")) {
                    contentLength = fetchContentLength(MygUrl, true);
                } else {
                    contentLength = fetchContentLength(MygUrl, false);
                }
                if (!downloadMode) {
                    contentLength = 0L;
                    try {
                        showSaveDialog(null, MygUrl, mfName, 2, false);
                    } catch (Exception ignored) {}
                    downloadLog = new StringBuilder();
                    downloadNames.clear();
                    downloadUrls.clear();
                    downloadSizes.clear();
                } else {
                    showSaveDialog(null, MygUrl, mfName, 2, false);
                }
            } catch (Exception ignored) {
            }
        }
    }


    // Shows the ad layout and hides the MAX banner, or hides the ad container when there is no layout.
    public final void showAdBanner() {
        if (adsEnabled) {
            try {
                LinearLayout adLayout = (adLayoutRef != null) ? (LinearLayout) adLayoutRef.get() : null;
                if (adLayout != null) {
                    adReady = true;
                    adLayout.setVisibility(View.VISIBLE);
                    if (adContainerRef != null && adContainerRef.get() != null) {
                        ((RelativeLayout) adContainerRef.get()).setVisibility(View.VISIBLE);
                    }
                    if (adBannerRef != null && adBannerRef.get() != null) {
                        try {
                            if (adAutoRefresh && adShown) {
                                if (adViewRef != null) {
                                    MaxAdView maxAdView = (MaxAdView) adViewRef.get();
                                    if (maxAdView != null) {
                                        maxAdView.stopAutoRefresh();
                                    }
                                }
                            }
                        } catch (Exception ignored) {}
                        ((LinearLayout) adBannerRef.get()).setVisibility(View.GONE);
                    }
                    try {
                        if (titleViewRef != null) {
                            TextView titleView = (TextView) titleViewRef.get();
                            if (titleView != null) {
                                titleView.setTextColor(Color.parseColor("#1193FA"));
                            }
                        }
                    } catch (Exception ignored) {}
                    adLoading2 = false;
                } else {
                    adPending2 = false;
                    adPending = false;
                    if (adContainerRef != null && adContainerRef.get() != null) {
                        ((RelativeLayout) adContainerRef.get()).setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {
                adPending = false;
            }
        }
    }


    public final void showAddHomeDialog(final String title, final String url, final int viewPos,
                                        final boolean isEdit) {
        try {
            addHomeOpen = true;
            // Build a full-screen dialog with title/URL edit fields for editing a favourite.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            builder.setCancelable(true);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.addhomelay, null);
            EditText editTextName = (EditText) dialogLayout.findViewById(R.id.edname);
            EditText editTextUrl = (EditText) dialogLayout.findViewById(R.id.edurl);
            TextView titleTv = (TextView) dialogLayout.findViewById(R.id.addedittit);
            titleTv.setText(getString(R.string.edd));
            Button okBtn = (Button) dialogLayout.findViewById(R.id.btnokhome);
            okBtn.setText(R.string.edd);
            builder.setView(dialogLayout);
            final androidx.appcompat.app.AlertDialog dialog = builder.create();
            addHomeDialogRef = new WeakReference(dialog);
            dialog.setOnDismissListener(new DismissResetListener(this, 1));
            dialog.show();
            if (editTextUrl != null) {
                editTextUrl.setText(url);
            }
            if (editTextName != null) {
                if (title != null && !title.contains("about:")) {
                    editTextName.setText(title);
                } else {
                    editTextName.setText("");
                }
            }
            dialogLayout.findViewById(R.id.btncancelhome)
                    .setOnClickListener(new DialogInputClickListener(this, editTextName, dialog, 1));
            dialogLayout.findViewById(R.id.btnokhome)
                    .setOnClickListener(new UrlSubmitClickListener(this, editTextName, editTextUrl, dialog, isEdit, viewPos, url, 1));
            if (editTextName != null) {
                editTextName.setOnTouchListener(new ClearButtonTouchListener2(editTextName, 10));
            }
            if (editTextUrl != null) {
                editTextUrl.setOnTouchListener(new ClearButtonTouchListener2(editTextUrl, 11));
            }
        } catch (Exception ignored) {}
    }


    // Flips desktop mode for the page, stores it per page and reloads the URL in the new mode.
    public final void toggleDesktopMode(String url, final WebView webView, WebSettings settings, final int pageIndex) {
        try {
            desktopMode = !(Boolean) desktopFlags.get(pageIndex);
        } catch (Exception e) {
            desktopMode = false;
        }
        try {
            desktopFlags.set(pageIndex, desktopMode);
            final SharedPreferences.Editor editor5 = getSharedPreferences("BkPage" + pageIndex, 0).edit();
            editor5.putBoolean("Enabledesktop", desktopMode);
            editor5.commit();
        } catch (Exception ignored) {}
        String llnurl = url;
        try {
            if (llnurl == null || llnurl.isEmpty()) {
                webView.reload();
                return;
            }
            if (desktopMode) {
                if (llnurl.startsWith("https://m.")) {
                    llnurl = llnurl.replace("https://m.", "https://www.");
                }
            } else {
                if (llnurl.contains("https://www.youtube")) {
                    llnurl = llnurl.replace("https://www.youtube", "https://m.youtube");
                }
                if (llnurl.contains("?app=desktop")) {
                    llnurl = llnurl.replace("?app=desktop", "");
                }
            }
            if (desktopMode) {
                settings.setUseWideViewPort(false);
                settings.setLoadWithOverviewMode(false);
                settings.setUserAgentString(desktopUserAgent);
                webView.setInitialScale(100);
            } else {
                applyUserAgent(settings, llnurl);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                webView.setInitialScale(100);
            }
        } catch (Exception ignored) {
            return;
        }
        try {
            webView.loadUrl(llnurl);
        } catch (Exception ignored) {}
        if (pageIndex >= 0) {
            try {
                if (pageIndex <= pageUrls.size()) {
                    pageUrls.set(pageIndex, llnurl);
                    pageTitles.set(pageIndex, llnurl);
                }
            } catch (Exception ignored) {}
        }
    }

    public WeakReference progressLayoutRef;

    public WeakReference ownerRef;

    public WeakReference holderRef;

    public SharedPreferences.Editor prefsEditor;

    public WeakReference progressTextRef;

    public WeakReference subProgressTextRef;

    public WeakReference titleTextRef;

    public WeakReference subTitleTextRef;

    public WeakReference fileListTextRef;

    public WeakReference downloadTextRef;

    public int subDownloaded;

    public long subTotal;

    public WeakReference targetRef;

    public WeakReference popupRef;

    public WeakReference contentRef;

    public String currentText = "";

    public long refreshDelay = 900L;

    public long lastTime = 0L;

    public String msgTitleClass = "css-1tregew-PMsgTitle ecj79i53";

    public String msgTextClass = "css-los1rr-PText e19mkrr53";

    public boolean stopped = false;

    public final StringBuilder buffer = new StringBuilder();

    public int screenHeightPx = 1200;

    public String userAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36";

    public final Handler refreshHandler = new Handler(Looper.getMainLooper());

    public final Handler messageHandler = new Handler(Looper.getMainLooper());

    public int limit = 64;


    public boolean pageLoaded = false;

    public String snapHost = "sc-cdn.net";

    public String snapQueryKey = "?mo=";

    public String snapAltQueryKey = ".111?mo=";

    public String cdnBaseUrl = "https://a128-z3";

    public String authParam = "authen=";

    public String fbCdn = "fbcdn";

    public String fullSizeStyle = "height: 100%; position: absolute; width: 100%; top: 0px; left: 0px; transform-origin: center top; transform: none;";

    public String photoMode = "photomode";

    public String lastPath = "";

    public String lastName = "";

    public boolean segmentMode = false;

    public String savedList = "";

    public int itemSize = 100;

    public final ArrayList histories = new ArrayList<>();

    public boolean downloading = false;

    public boolean pageActive = false;

    public boolean wlistOpened = false;

    public String basePath = "";

    public String subTitle = "";

    public boolean subDownload = false;

    public int downloadCount = 0;

    public int totalAmount = 0;

    public long downloadedSize = 0L;

    public int doneAmount = 0;

    public String stopMessage = "";

    public boolean blockEnabled = false;


    public final void openWlist() {
        // Marks the list screen as opened and this page as inactive before it takes the
        // foreground.
        this.wlistOpened = true;
        this.pageActive = false;
        Intent intent = new Intent(this, Wlist.class);
        intent.putExtra("Pager", true);
        // The list screen receives the current page and the page count so it can open on the same
        // page.
        intent.putExtra("totalpage", this.firstTabIndex);
        intent.putExtra("currpageNo", this.pageCount);
        startActivity(intent);
    }


    public final void startFolderDownload() {
        // Without permission 0 nothing is created or started.
        if (checkStoragePermission(0)) {
            String path = androidx.activity.g_2.l(new StringBuilder().append(this.basePath), this.folderName, "/");
            File folder = new File(path);
            // A new folder is used directly; an existing one is never reused.
            if (!folder.exists()) {
                folder.mkdir();
                this.downloading = true;
                new ThumbnailSaveTask(this, 4, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } else {
                // Folder already exists: append a timestamp to get a fresh one
                try {
                    // A timestamp suffix gives the folder a new name, and folderName is updated so
                    // later steps use the new folder.
                    String suffix = "_" + new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault())
                            .format(Calendar.getInstance().getTimeInMillis());
                    this.folderName = this.folderName + suffix;
                    String newPath = this.basePath + this.folderName + "/";
                    File newFolder = new File(newPath);
                    if (!newFolder.exists()) {
                        newFolder.mkdir();
                    }
                } catch (Exception e) {
                }
                this.downloading = true;
                new ThumbnailSaveTask(this, 4, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        }
    }


    // Builds a file name for a media URL, depending on the site it comes from
    public final String getFileName(String url) {
        // A null URL still gets a usable name.
        if (url == null) {
            return "Unknown";
        }
        try {
            // URLs with both the CDN base and the auth parameter always get the same fixed name.
            if (url.contains(this.cdnBaseUrl) && url.contains(this.authParam)) {
                return "Zingmp3.mp3";
            }
            if (url.contains("scontent") && url.contains(".jpg?")) {
                return "ImageFB_" + new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis()) + ".jpg";
            } else if (url.contains("video.com/videoplay") && url.contains("&id=") && (url.contains("video/mp4") || url.contains("audio%2Fwe"))) {
                try {
                    // The id is taken from a fixed offset past "&id=" up to the next '&'; with no
                    // later '&' this branch returns nothing and the generic last-segment fallback
                    // below names the file.
                    int start = url.indexOf("&id=") + 5;
                    if (start <= url.length()) {
                        String rest = url.substring(start);
                        int indexOf = rest.indexOf("&");
                        if (indexOf >= 0) {
                            String id = rest.substring(0, indexOf);
                            int length = id.length();
                            // Only the last 36 characters are kept, so a 50-character id keeps
                            // characters 14 to 49.
                            if (length > 36) {
                                id = id.substring(length - 36);
                            }
                            return url.contains("video/mp4") ? MainActivity.sanitizeFileName(id, true, 75) + "_Unknown.mp4" : MainActivity.sanitizeFileName(id, true, 75) + "_Unknown.mp3";
                        }
                    }
                } catch (Exception e) {
                    return "unknown";
                }
            } else if (url.contains("tiktok") && (url.contains("video_mp4") || url.contains("#tiktokaudio"))) {
                try {
                    int start = url.indexOf("&rc=") + 4;
                    // indexOf returns -1 when "&rc=" is absent, which makes start 3, so any value
                    // below 4 means the marker is missing.
                    if (start < 4) {
                        return url.contains("video_mp4") ? "Tiktok_Ifbrowser.mp4" : "Tiktok_Ifbrowser.mp3";
                    }
                    String rest = url.substring(start);
                    int length = rest.length();
                    // The part after "&rc=" is cut to 36 characters when longer, and the suffix
                    // follows the media kind: audio, mp4 video, or neither.
                    return MainActivity.sanitizeFileName(length >= 36 ? url.contains("#tiktokaudio") ? rest.substring(0, 36) + "_Tiktok_Ifbrowser.mp3" : url.contains("video_mp4") ? rest.substring(0, 36) + "_Tiktok_Ifbrowser.mp4" : rest.substring(0, 36) + "_Tiktok" : url.contains("#tiktokaudio") ? rest.substring(0, length) + "_Tiktok_Ifbrowser.mp3" : url.contains("video_mp4") ? rest.substring(0, length) + "_Tiktok_Ifbrowser.mp4" : rest.substring(0, length) + "_Tiktok_Ifbrowser", false, 75);
                } catch (Exception e) {
                    return "Tiktok_Ifbrowser.mp4";
                }
            } else if (url.contains("tiktok") && (url.contains(this.photoMode))) {
                return "Tiktok_Image.jpeg";
            } else {
                if ((url.contains(this.fbCdn) || url.contains("instagram")) && url.contains("_n.mp4")) {
                    try {
                        int end = url.indexOf("_n.mp4");
                        if (end > -1) {
                            String prefix = url.substring(0, end);
                            // lastIndexOf gives -1 without an underscore, so start becomes 4 and
                            // fails the start < 5 check; otherwise it skips the underscore plus
                            // the next four characters.
                            int start = prefix.lastIndexOf("_") + 5;
                            // A start past the end of the prefix would make substring throw, so
                            // the platform-only name is used instead.
                            if (start < 5 || start > prefix.length()) {
                                return MainActivity.sanitizeFileName(url.contains(this.fbCdn) ? "Facebook_Ifbrowser.mp4" : "Instagram_Ifbrowser.mp4", false, 75);
                            }
                            return MainActivity.sanitizeFileName(url.contains(this.fbCdn) ? prefix.substring(start) + "_Facebook_Ifbrowser.mp4" : prefix.substring(start) + "_Instagram_Ifbrowser.mp4", false, 75);
                        } else if (url.contains(this.fbCdn)) {
                            return "Facebook_Ifbrowser.mp4";
                        } else {
                            return "Instagram_Ifbrowser.mp4";
                        }
                    } catch (Exception e) {
                        if (url.contains(this.fbCdn)) {
                            return "Facebook_Ifbrowser.mp4";
                        }
                        return "Instagram_Ifbrowser.mp4";
                    }
                } else if (url.contains("dms.licdn.com") && url.contains("mp4")) {
                    return "Linkedin_Video_Ifbrowser.mp4";
                } else {
                    if (url.contains("/play/?video_id")) {
                        return new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis()) + "Douyin_NonWatermark.mp4";
                    } else if (url.contains("pinimg.") && url.contains("videos/iht/") && (url.contains(".mp4") || url.contains("_audio.cmfa") || url.contains("w.cmfv"))) {
                        String quality = "";
                        try {
                            String path = url.substring(url.indexOf("videos/iht/") + 11);
                            if (url.contains(".mp4")) {
                                if (path.contains("p/")) {
                                    quality = path.substring(0, path.indexOf("p/"));
                                } else if (path.contains("w.mp4") && path.contains("_")) {
                                    quality = path.substring(path.lastIndexOf("_"), path.lastIndexOf("w.mp4")) + "p";
                                }
                            } else if (url.contains("w.cmfv") && path.contains("_")) {
                                quality = path.substring(path.lastIndexOf("_"), path.lastIndexOf("w.cmfv")) + "p";
                            }
                        } catch (Exception e) {
                        }
                        return url.contains(".mp4") ? "Pinterest_Video" + quality + "_Ifbrowser.mp4" : url.contains("w.cmfv") ? "Pinterest_Video_Only" + quality + "_Ifbrowser.mp4" : "Pinterest_Audio_Ifbrowser.mp3";
                    } else if (url.contains("/playwm/?video_id")) {
                        return new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis()) + "Douyin_Watermark.mp4";
                    } else if (url.contains(this.snapHost) && (url.contains(this.snapQueryKey) || url.contains(this.snapAltQueryKey))) {
                        try {
                            // Only one of the two keys is normally present and the absent one
                            // yields -1, so Math.max picks the position of the one that was found.
                            int max = Math.max(url.indexOf(this.snapQueryKey), url.indexOf(this.snapAltQueryKey));
                            if (max > -1) {
                                String prefix = url.substring(0, max);
                                // The id starts after the first '/' in the URL and is then cut to
                                // its last 36 characters, so for a full URL only the tail of the
                                // path survives.
                                int start = prefix.indexOf("/") + 1;
                                if (start >= 1 && start <= prefix.length()) {
                                    String id = prefix.substring(start);
                                    int length = id.length();
                                    if (length > 36) {
                                        id = id.substring(length - 36);
                                    }
                                    // The "#%0A" marker adds an "Em_" prefix here and in the
                                    // generic path below.
                                    return url.contains("#%0A") ? "Em_" + MainActivity.sanitizeFileName(id, true, 75) + "_Snapchat_Ifbrowser.mp4" : MainActivity.sanitizeFileName(id, true, 75) + "_Snapchat_Ifbrowser.mp4";
                                }
                            }
                        } catch (Exception e) {
                            return "unknown";
                        }
                    }
                }
            }

            // Fall back to the last path segment of the URL
            String str = "";
            // Set when the last segment can't be used as a name as it stands; the name then
            // becomes a timestamp plus the detected extension.
            boolean z = false;
            if (url.contains("/")) {
                int lastIndexOf = url.lastIndexOf("/") + 1;
                if (lastIndexOf <= url.length()) {
                    String segment;
                    try {
                        segment = url.substring(lastIndexOf);
                    } catch (Exception e) {
                        segment = "";
                    }
                    if (segment.contains("%20")) {
                        segment = segment.replaceAll("%20", "");
                    }
                    str = segment.contains("?") ? segment.substring(0, segment.indexOf("?")) : segment;
                    if (!str.isEmpty()) {
                        if (str.contains(".")) {
                            String ext = MainActivity.sanitizeFileName(str.substring(str.lastIndexOf(".") + 1), true, 75);
                            // An extension that is empty after sanitizing, or longer than 4
                            // characters, is not treated as a real file extension.
                            if (ext.isEmpty() || ext.length() > 4) {
                                z = true;
                            }
                        } else {
                            str = MainActivity.sanitizeFileName(str, true, 75);
                            z = true;
                        }
                    }
                }
            }
            if (!str.isEmpty()) {
                try {
                    // Drops anything after the first ".mp4" or ".mp3", so "clip.mp4.part" becomes
                    // "clip.mp4".
                    if (str.contains(".mp4") && !str.endsWith(".mp4")) {
                        str = str.substring(0, str.indexOf(".mp4") + 4);
                    } else if (str.contains(".mp3") && !str.endsWith(".mp3")) {
                        str = str.substring(0, str.indexOf(".mp3") + 4);
                    }
                } catch (Exception e) {
                }
            }
            // Looked up for every URL because the timestamp, "Unknown" and no-dot cases all append
            // it.
            String extension = MainActivity.getFileExtension(url, this.cdnBaseUrl, this.appContext);
            if (!str.isEmpty() && !z) {
                // Long names keep their last 36 characters so the extension at the end survives.
                if (str.length() > 36) {
                    str = str.substring(str.length() - 36);
                }
            } else {
                // The timestamp uses a 12-hour clock without AM/PM, so two names an hour apart
                // within the same half-day pattern can collide.
                str = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis()) + "_Ifbrowser" + extension;
            }
            if (str.isEmpty()) {
                str = "Unknown" + extension;
            } else if (!str.contains(".")) {
                // A name without any dot gets the detected extension appended.
                str = str + extension;
            }
            if (url.contains("#%0A")) {
                str = "Em_" + str;
            }
            // GIF results are saved under an .mp4 name, in either case of the extension.
            if (str.endsWith(".gif")) {
                return MainActivity.sanitizeFileName(str.replace(".gif", ".mp4"), false, 75);
            }
            if (str.endsWith(".GIF")) {
                return MainActivity.sanitizeFileName(str.replace(".GIF", ".mp4"), false, 75);
            }
            return MainActivity.sanitizeFileName(str, false, 75);
        } catch (Exception e) {
            return "Unknown";
        }
    }


    public final void startPageTask() {
        try {
            // The worker thread holds the activity only through a weak reference, so it does not
            // keep a destroyed activity alive.
            WeakReference weakReference = new WeakReference<>(this);
            Runnable[] runnables = new Runnable[1];
            runnables[0] = new PageTaskRunnable(this, weakReference, runnables, 7);
            new Thread(runnables[0]).start();
        } catch (Exception e) {
        }
    }


    public final int getItemSize() {
        try {
            this.itemSize = 100;
            Resources resources = getResources();
            if (resources != null) {
                // Unit 1 is dp, so the item size is 32dp in pixels; without resources it falls
                // back to 150.
                this.itemSize = (int) TypedValue.applyDimension(1, 32.0f, resources.getDisplayMetrics());
            } else {
                this.itemSize = 150;
            }
            // 1200 is the initial value, so the real height is computed only once; 72dp is taken
            // off the screen height before converting to pixels.
            if (this.screenHeightPx == 1200 && resources != null) {
                this.screenHeightPx = (int) TypedValue.applyDimension(1, (float) (resources.getConfiguration().screenHeightDp - 72), resources.getDisplayMetrics());
            }
            return this.itemSize;
        } catch (Exception e) {
            return 150;
        }
    }


    public final void updateMenuIcon(ImageView imageView, String str) {
        try {
            // Entries in savedList end with a newline, so the lookup is for an entry ending
            // exactly in str.
            String line = str.concat("\n");
            if (line.trim().isEmpty()) {
                setBmenuIcon(imageView);
            } else if (!this.savedList.contains(line)) {
                setBmenuIcon(imageView);
            } else if (isBlocked(line) && this.blockEnabled) {
                imageView.setImageResource(R.drawable.ic_block);
            } else {
                imageView.setImageResource(R.drawable.bsmenua);
            }
        } catch (Exception e) {
        }
    }


    public final String getTiktokFileName(String url) {
        String str = "";
        try {
            int indexOf = url.indexOf("vt.tiktok.com/") + 14;
            if (indexOf >= 14) {
                String substring = url.substring(indexOf);
                String str2 = "_Tiktok_Ifbrowser.mp4";
                // One character is dropped from the end, such as a trailing slash, so "ZMabc/"
                // gives "ZMabc"; at most 25 characters are kept.
                int length = substring.length() - 1;
                if (length >= 25) {
                    str = substring.substring(0, 25) + str2;
                } else {
                    str = substring.substring(0, length) + str2;
                }
            }
        } catch (Exception e) {
        }
        try {
            if (str.isEmpty()) {
                try {
                    // Fallback when no short vt.tiktok.com link was found: the text after
                    // "/video/" minus the last character.
                    int start = url.indexOf("/video/") + 7;
                    int end = url.length() - 1;
                    if (start <= end) {
                        str = MainActivity.sanitizeFileName(url.substring(start, end), false, 75);
                    }
                } catch (Exception e) {
                }
            }
            // The length is read before truncation, so the empty-name check below sees the
            // original length.
            int length = str.length();
            if (length > 15) {
                // Names over 15 characters are cut to 15 and given the suffix, so they skip the
                // append below.
                str = str.substring(0, 15) + "_Ifbrowser.mp4";
            }
            if (length == 0) {
                // An empty result falls back to the current time in milliseconds.
                str = Calendar.getInstance().getTimeInMillis() + "_Ifbrowser.mp4";
            } else if (!str.endsWith("_Ifbrowser.mp4")) {
                str = str.concat("_Ifbrowser.mp4");
            }
        } catch (Exception e) {
        }
        return str;
    }


    // Refreshes the download popup while it is showing
    public final void updateDownloadPopup() {
        // The popup is only refreshed while more than one download is counted.
        if (this.downloadCount > 1) {
            try {
                Reference popup = this.popupRef;
                // Nothing is updated once the popup has been collected or closed.
                if (popup == null || popup.get() == null || !((PopupWindow) this.popupRef.get()).isShowing()) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            try {
                // Views are held weakly, so each one is checked for null before use.
                TextView textView = (TextView) this.downloadTextRef.get();
                if (textView != null) {
                    if (!this.segmentMode) {
                        textView.setText(getString(R.string.download) + " [" + this.downloadCount + "]");
                    } else {
                        String count = "" + this.downloadCount;
                        String label = this.downloadCount == 1 ? this.doneAmount + "/" + this.totalAmount : count;
                        textView.setText(getString(R.string.download) + " [" + label + "]");
                    }
                }
            } catch (Exception e) {
            }
            try {
                Reference layoutReference = this.progressLayoutRef;
                if (layoutReference != null) {
                    View relativeLayout = (RelativeLayout) layoutReference.get();
                    if (relativeLayout != null) {
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                }
                try {
                    String str;
                    if (!this.segmentMode) {
                        long downloaded = this.downloadedSize;
                        // Shows "done/total" until the downloaded size reaches the total, then
                        // only the size.
                        str = downloaded < this.totalAmount ? MainActivity.formatSize(this.downloadedSize) + "/" + MainActivity.formatSize(this.totalAmount) : MainActivity.formatSize(downloaded);
                    } else {
                        // In segment mode a totalAmount of 0 throws ArithmeticException, which the
                        // enclosing catch swallows, leaving the title and progress text unchanged.
                        str = this.doneAmount * 100 / this.totalAmount + "%";
                    }
                    String title = this.folderName;
                    if (title != null) {
                        try {
                            Reference titleReference = this.titleTextRef;
                            if (titleReference != null) {
                                TextView textView2 = (TextView) titleReference.get();
                                if (textView2 != null) {
                                    textView2.setText(title);
                                }
                            }
                        } catch (Exception e) {
                        }
                        Reference progressReference = this.progressTextRef;
                        if (progressReference != null) {
                            TextView textView3 = (TextView) progressReference.get();
                            if (textView3 != null) {
                                textView3.setText(str);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                return;
            }
            if (this.subDownload) {
                try {
                    int done = this.subDownloaded;
                    // Same "done/total" form as the main progress, for the current sub-download.
                    String str2 = done < this.subTotal ? MainActivity.formatSize(this.subDownloaded) + "/" + MainActivity.formatSize(this.subTotal) : MainActivity.formatSize(done);
                    try {
                        Reference subTitleReference = this.subTitleTextRef;
                        if (subTitleReference != null) {
                            TextView textView4 = (TextView) subTitleReference.get();
                            if (textView4 != null) {
                                textView4.setText(this.subTitle);
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Reference subProgressReference = this.subProgressTextRef;
                        if (subProgressReference != null) {
                            TextView textView5 = (TextView) subProgressReference.get();
                            if (textView5 != null) {
                                textView5.setText(str2);
                            }
                        }
                    } catch (Exception e) {
                    }
                    Reference barReference = this.progressBarRef;
                    if (barReference != null) {
                        ProgressBar progressBar = (ProgressBar) barReference.get();
                        if (progressBar != null) {
                            long total = this.subTotal;
                            // Percentage of the sub-download, e.g. 250 of 1000 gives 25; an
                            // unknown total of 0 shows a full bar.
                            progressBar.setProgress(total > 0L ? (int) (this.subDownloaded * 100 / total) : 100);
                        }
                    }
                } catch (Exception e) {
                }
            }
            ArrayList list = this.downloadNames;
            try {
                int size = list.size();
                if (size > 0) {
                    StringBuilder sb = new StringBuilder();
                    // Each name is listed on its own line prefixed with "+ ".
                    for (int i = 0; i < size; i++) {
                        sb.append("+ ");
                        sb.append((String) list.get(i));
                        sb.append("\n");
                    }
                    if (sb.length() > 0) {
                        Reference listReference = this.fileListTextRef;
                        if (listReference != null) {
                            TextView textView6 = (TextView) listReference.get();
                            if (textView6 != null) {
                                textView6.setText(sb.toString());
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            try {
                // The stop message is consumed once: it is cleared here so the status text is set
                // only on the first refresh after it appears.
                if (!this.stopMessage.isEmpty()) {
                    this.stopMessage = "";
                    Reference statusReference = this.cancelRef;
                    if (statusReference != null) {
                        TextView textView7 = (TextView) statusReference.get();
                        if (textView7 != null) {
                            textView7.setText(getString(R.string.stpdl));
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    public final void addHistory(String url) {
        LabeledOption entry = new LabeledOption(url, false);
        ArrayList list = this.histories;
        // Newest entries go to the front of the in-memory list.
        list.add(0, entry);
        int size = list.size();
        // The count and the URL are written synchronously with commit so they are stored before
        // this method returns.
        SharedPreferences.Editor edit = getSharedPreferences("Histories", 0).edit();
        edit.putInt("HSize", size);
        edit.putString("HURL" + (size - 1), url);
        edit.commit();
    }


    public final int getIconSize() {
        int size = 115;
        try {
            Resources resources = getResources();
            if (resources != null) {
                // 22dp in pixels; 115 is used when resources are unavailable or conversion fails.
                size = (int) TypedValue.applyDimension(1, 22.0f, resources.getDisplayMetrics());
            }
            return size;
        } catch (Exception e) {
            return 115;
        }
    }


    public final void postMessage(String str) {
        // Posted to the main looper so callers on any thread can update the UI.
        this.messageHandler.post(new RunnableTask(23, this, str));
    }


    public final void startPostTask(boolean z) {
        // No new post task is started once the page is stopped.
        if (!this.stopped) {
            try {
                WeakReference weakReference = new WeakReference<>(this);
                PagesPostTask pagesPostTask = new PagesPostTask(this, weakReference, z, 0);
                new Thread(pagesPostTask).start();
            } catch (Exception e) {
            }
        }
    }


    public final void startPagerTask(String url) {
        getSharedPreferences("PlayingList", 0).edit().putInt("beingviewpager", 1);
        try {
            WeakReference weakReference = new WeakReference<>(this);
            Runnable[] runnables = new Runnable[1];
            runnables[0] = new PageLoadTask2(this, weakReference, url, runnables, 6);
            new Thread(runnables[0]).start();
        } catch (Exception e) {
        }
    }

    public WeakReference<TextView> cancelRef;

    public WeakReference contextRef;

    public String sessionIdKey = "sessionid";

    public boolean sessionChecked = false;

    public boolean reloadPending = false;

    public String archiveDir = "";

    public String lastSaveKey = "";

    public String mediaSuffix = ".mp3";

    public String audioExtension3 = ".mp3";


    public String snapCdnHost = "sc-cdn.net";

    public String snapMoParam = "?mo=";

    public String snapMoSuffix = ".111?mo=";

    public String authenParam = "authen=";


    public String audioMp3Key = "audio_mpeg";

    public String videoMp4Type = "video_mp4";

    public String pendingText = "";


    public String titleText = "";


    public int pageCountReset = 0;

    public int pendingIndex = -1;

    public int dirMode = 0;

    public String pendingMimeType = "";

    public boolean pendingFlagRequired = false;

    public int pendingTotal = 0;


    /**
     * The branch order sets the icon priority: a download in progress, then found media links,
     * then a music service state, then the default menu icon.
     */
    public final void updateButtonIcon(ImageButton btn) {
        try {
            if (downloadMode || hasRemain) {
                btn.setScaleX(1.4f);
                btn.setScaleY(1.4f);
                btn.setImageResource(R.drawable.icdownloading);

            } else if (!currentBuilder.toString().isEmpty()) {
                btn.setScaleX(1.4f);
                btn.setScaleY(1.4f);
                btn.setImageResource(R.drawable.ic_available);

            } else if (MusicService.stopRequested && MusicService.playState >= 0) {
                btn.setScaleX(1.5f);
                btn.setScaleY(1.5f);
                btn.setImageResource(R.drawable.ic_memusic);

            } else {
                btn.setScaleX(1.0f);
                btn.setScaleY(1.0f);
                btn.setImageResource(R.drawable.ic_menumain);

            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Returns false only when an API level below 30 lacks write storage permission and a request
     * has just been issued. From API 30 on, or if an exception is thrown, it returns true with no
     * check.
     */
    public final boolean checkStoragePermission(int code) {
        try {
            if (Build.VERSION.SDK_INT < 30) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    ResourceUtils.requestPermissions(this, perms, code);
                    return false;
                }
                // Code 333 resumes a save that was held while permission was missing. It uses the
                // pending fields set before the request, and pendingTabIndex must still index
                // pageViews.
                if (code == 333) {
                    View parent = pageViews.get(pendingTabIndex);
                    if (parent != null) {
                        CCWebView view = parent.findViewById(R.id.webView);
                        if (view != null) {
                            showSaveDialog(view, pendingUrl, pendingMimeType, pendingTotal, pendingFlagRequired);
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return true;
    }


    /**
     * adDisplayed makes this a one-shot open; later calls do nothing until something clears the
     * flag. pendingIndex records the last page so it can be returned to.
     */
    public final void openLinkListPage() {
        try {
            if (!adDisplayed) {
                adDisplayed = true;
                adLoading = false;
                pendingIndex = pageCount - 1;
                Bundle bundle = new Bundle();
                bundle.putBoolean("CallformPager", true);
                Intent intent = new Intent(Pages.this, LinkList.class);
                intent.putExtra("Gotopager", bundle);
                startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Loads the file through the Google Drive embedded viewer in the current page. It falls back
     * to the last page when the pager reference is gone.
     */
    public final void openInDriveViewer(String str) {
        TextView tview;
        WebView wview;
        RelativeLayout visible;
        try {
            if (popupRef3 != null && popupRef3.get() != null && popupRef3.get().isShowing()) {
                popupRef3.get().dismiss();
            }
            int cur = pageCount - 1;
            LockableViewPager pager = pagerRef.get();
            if (pager != null) {
                cur = pager.getCurrentItem();
            }
            View v = pageViews.get(cur);
            if (v == null) return;

            String google = "https://drive.google.com/viewerng/viewer?embedded=true&url=".concat(str);
            tview = v.findViewById(R.id.plink);
            wview = v.findViewById(R.id.webView);
            visible = v.findViewById(R.id.weblayoutP);

            if (tview == null || wview == null || visible == null) return;

            int loadedState = 0;
            try {
                // loadedFlags can be shorter than pageViews; a missing entry counts as not loaded.
                loadedState = loadedFlags.get(cur);
            } catch (Exception e) {
            }

            // A page with a nonzero loaded flag shows its content in a WebView stacked last in
            // weblayoutP. That view is used only if it is not the sole child (rowIndex > 0).
            if (loadedState != 0) {
                int rowIndex = visible.getChildCount() - 1;
                if (rowIndex > 0 && visible.getChildAt(rowIndex) instanceof WebView) {
                    WebView textsearch = (WebView) visible.getChildAt(rowIndex);
                    if (textsearch != null) {
                        tview.setText(google);
                        tview.setCursorVisible(false);
                        textsearch.loadUrl(google);
                    }
                }
            } else {
                tview.setText(google);
                tview.setCursorVisible(false);
                wview.loadUrl(google);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * The task receives its own holder array and a weak page reference, so the running thread does
     * not pin the activity.
     */
    public final void startDownload(final String str, final String _name, final String ext) {
        // Code 0 only requests permission; nothing resumes the download afterwards, so the user
        // has to start it again.
        if (!checkStoragePermission(0)) return;
        try {
            if (isNetworkAvailable()) {
                final WeakReference<Pages> pageRef = new WeakReference<>(Pages.this);
                final Runnable[] holder = new Runnable[1];
                holder[0] = new DownloadRunnable(Pages.this, pageRef, ext, _name, str, holder, 0);
                new Thread(holder[0]).start();
            } else {
                showToast(getString(R.string.nocnect));
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Opens the gallery (PagesActionTask 9, then PageUpdateRunnable 17 starts GallaryA).
     * adDisplayed makes this a one-shot open, as in openLinkListPage; it is cleared again when the
     * page resumes (PageUpdateRunnable 8).
     */
    public final void startThumbnailTask() {
        if (checkStoragePermission(0)) {
            if (!adDisplayed) {
                // A dirMode of 0 means not yet resolved.
                if (dirMode == 0) dirMode = MainActivity.resolveDirMode(Pages.this);
                adDisplayed = true;
                if (saveDir.isEmpty()) {
                    if (!useDownloadsDir) {
                        // The Downloads folder is the default (useDownloadsDir is true); the
                        // storage root is used only when that flag is turned off.
                        saveDir = Environment.getExternalStorageDirectory()
                                + "/Ifbrowser/";
                    } else {
                         saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                 + File.separator + "Ifbrowser/";
                    }
                    File dir = new File(saveDir);
                    if (!dir.exists()) {
                        // mkdir creates only the last path level, and its result is ignored.
                        dir.mkdir();
                    }
                }

                final WeakReference<Pages> pageRef = new WeakReference<>(Pages.this);

                final Runnable[] holder = new Runnable[1];
                holder[0] = new PagesActionTask(Pages.this, pageRef, 9);

                Thread thread = new Thread(holder[0]);
                thread.start();
            }
        }
    }


    /**
     * The check tests only whether an active network exists, not whether it has connectivity. Any
     * failure reports false.
     */
    public final boolean isNetworkAvailable() {
        boolean available = false;
        try {
            ConnectivityManager manager = (ConnectivityManager)
                    getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null && manager.getActiveNetworkInfo() != null) {
                available = true;
            }
        } catch (Exception ignored) {
        }
        return available;
    }


    /**
     * Decides whether a request URL found on a page is a media resource worth offering. Any
     * exception, including a null host, yields false, and so does a null, empty or non-http URL.
     */
    public final boolean isMediaUrl(String host, String str, boolean urlcheck) {
        boolean flag = false;
        try {
            if (str != null) {
                if (!str.isEmpty()) {
                    // URLs holding "|" or "}" are rejected before any pattern is tested. YouTube
                    // hosts are never accepted here; every branch below is skipped for them and
                    // the method falls through to false.
                    if (!str.contains("|") && !str.contains("}")) {
                        if (!str.startsWith("http")) return false;
                        if (!host.contains("youtube.com") && !host.contains("youtu.be")) {
                            if (!urlcheck) {
                                // Unless urlcheck is set, a URL already listed in currentBuilder
                                // is rejected. Entries there end in "\n", so a URL that is only a
                                // prefix of a listed one still passes.
                                if (currentBuilder.indexOf(str + "\n") != -1)
                                    return false;
                            }
                            // The order matters: twimg ".mp4" and ".m3u8" URLs are excluded here
                            // but can still match later, looser tests such as ".ts" or the
                            // trailing extension list.
                            if (str.contains(".mp4") && !str.contains("video.twimg.com")) {
                                return true;
                            }
                            if (str.contains(".mp3")) return true;
                            if (str.contains(".wma")) return true;
                            if (str.contains(".m3u8") && !str.contains("video.twimg.com")
                                    && !str.contains("pinimg.com")) {
                                return true;
                            }
                            if (str.contains((".ts"))) return true;
                            if (str.contains("douyin") && str.contains("/play")
                                    && str.contains("video_id")) {
                                return true;
                            }
                            if (str.contains("=video_mp4")) return true;
                            if (str.contains("tiktok")
                                    && (str.contains(videoMp4Key) || str.contains(audioMp3Key)
                                    || str.contains(videoMp4Type))) {
                                return true;
                            }
                            if (str.contains("hls-music.pstatic.net/")) return true;
                            if (str.contains("scdn.co/mp3-preview")) return true;
                            if (str.contains(".m4a")) return true;
                            if (str.contains("dms.licdn.com") && str.contains("mp4")) return true;

                            if (str.contains("pinimg.")
                                    && str.contains("videos/iht/")
                                    && (str.contains(".mp4")
                                    || str.contains("_audio.cmfa")
                                    || str.contains("w.cmfv"))) {
                                return true;
                            }
                            // Range-requested googlevideo streams count only while pageIndex is 2.
                            // In any other page mode the same URL falls through to the later
                            // checks.
                            if (pageIndex == 2)
                                if (str.contains(".googlevideo.")
                                        && (str.contains("video%2Fwe") || str.contains("audio%2Fwe"))
                                        && str.contains("&range=")) {
                                    return true;
                                }
                            // Only a stream whose tail from "&fs=" is not yet in currentBuilder
                            // counts as new. A URL on this CDN with the auth parameter but no
                            // "&fs=" is always accepted, even if it was seen before.
                            if ((str.contains(cdnBaseUrl))
                                    && (str.contains(authParam))) {
                                // the same stream can arrive with different prefixes; compare from "&fs=" on
                                if (str.contains("&fs=")) {
                                    String sripped = str.substring((str.indexOf("&fs=")));
                                    int result = currentBuilder.indexOf(sripped);
                                    return result > -1 ? false : true;
                                }
                                return true;
                            }
                            if (str.contains(snapHost)) {
                                if (str.contains(snapQueryKey)
                                        || str.contains(snapAltQueryKey)) {
                                    return true;
                                }
                            }
                            if (str.contains(".wmv")) return true;

                            if (str.contains(".wav")) return true;

                            // All four extension fields default to ".mp3", so this test repeats
                            // the earlier ".mp3" check until one of them is reassigned.
                            if (str.contains(audioExtension)
                                    || str.contains(audioExtension2)
                                    || str.contains(mediaSuffix)
                                    || str.contains(audioExtension3)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return flag;
    }


    /**
     * Switches page index to allowedUrl. That field must be set before the call; item supplies
     * only the host gate used for pendingNavigation.
     */
    public final void updateTab(final int index, final SelectableItem item) {
        try {
            final View v = pageViews.get(index);
            if (v == null) return;

            final CCWebView wview = v.findViewById(R.id.webView);
            final EditText container = v.findViewById(R.id.plink);
            final ImageView BtnVp = v.findViewById(R.id.pfavor);
            final RelativeLayout frame = (RelativeLayout) v.findViewById(R.id.weblayoutP);
            ImageButton btnhomeVp = v.findViewById(R.id.btnhomeVp);

            if (menuVisible) {
                try {
                    if (homeButtonRef != null && homeButtonRef.get() != null) {
                         homeButtonRef.get().setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignore) {
                }
            }
            // The home button is shown before this check, so it appears even when the page views
            // are incomplete and the method returns early.
            if (wview == null || container == null || frame == null || BtnVp == null || btnhomeVp == null)
                return;

            // Loading is stopped here and again just before reload, so a load started in between
            // by the focus or text changes is cancelled as well.
            wview.stopLoading();

            try {
                if (hiddenLayoutRef.get() != null) {
                     hiddenLayoutRef.get().setVisibility(RelativeLayout.GONE);
                }
                btnhomeVp.setImageResource(R.drawable.ic_home_main);
            } catch (Exception ignore) {
            }

            // The index is checked here because pageUrls may lag behind pageViews. The text field
            // is still updated if the index is out of range.
            if (index >= 0 && index < pageUrls.size()) {
                pageUrls.set(index, allowedUrl);
            }

            container.setText(allowedUrl);
            container.setCursorVisible(false);
            if (!inputFocused && !cancelled2) {
                container.requestFocus();
            }

            try {
                final String gate = item.url;
                if (gate == null || gate.isEmpty()) {
                    Uri.parse(allowedUrl).getHost();
                }
                // pendingNavigation is true only for a non-empty gate outside the listed social
                // and search sites. On an exception it keeps its previous value.
                pendingNavigation = gate != null && !gate.isEmpty() && !gate.contains("snapchat.com")
                && !gate.contains("facebook.") && !gate.contains("fb.watch")
                && !gate.contains("google.") && !gate.contains("instagram.")
                && !gate.contains("youtube.") && !gate.contains("twitter.")
                && !gate.contains("tiktok.");
            } catch (Exception ignore) {}

            int loadedState;
            try {
                loadedState = loadedFlags.get(index);
            } catch (Exception e) {
                loadedState = 0;
            }
            wview.stopLoading();
            wview.requestFocus();

            // A page not yet loaded gets a fresh load. Otherwise its saved layout is restored and
            // the cached content is reloaded off the UI thread.
            if (loadedState == 0) {
                loadUrlInView(wview, allowedUrl, BtnVp);
            } else {
                resetPageLayout(container, frame, index);

                final WeakReference<Pages> pageRef = new WeakReference<>(Pages.this);

                final Runnable[] holder = new Runnable[1];
                holder[0] = new TaskRunnable(Pages.this, pageRef, holder, wview, BtnVp, 21);

                Thread thread = new Thread(holder[0]);
                thread.start();
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * A non-empty albumname replaces lastTitle as the target folder; otherwise the last folder is
     * reused.
     */
    public final void saveThumbnail(final String history, final String albumorg, final String albumname) {
        try {
            if (isNetworkAvailable()) {
                if (albumname != null && !albumname.isEmpty()) {
                    lastTitle = albumname;
                }
                File album = new File(lastTitle);
                if (!album.exists()) {
                    album.mkdir();
                }
                if (album.exists()) {

                    String filename = lastTitle + albumorg;

                    // A name clash is avoided by prefixing a timestamp. For example, "song.mp3"
                    // becomes "Mar052024_3_07_12PM" followed by "song.mp3". Names clashing within
                    // the same second still collide.
                    if (new File(filename).exists()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault());
                        String currentDateandTime = sdf.format(Calendar.getInstance().getTimeInMillis());

                        titleText = currentDateandTime + albumorg;
                    } else {
                        titleText = albumorg;
                    }

                    pendingTitle = history;
                    // hasRemain makes updateButtonIcon show the downloading icon while the save
                    // task runs.
                    hasRemain = true;

                    try {
                        // The stale thumbnail key is folder plus file name with every "/" removed,
                        // so "/a/" + "b.mp3" maps to "ab.mp3.jpg".
                        final String key = lastTitle + titleText;
                        final File existsThumb = new File(getExternalFilesDir("/thumb") + "/"
                        + key.replaceAll("/", "") + ".jpg");
                        if (existsThumb.exists() && !existsThumb.isDirectory()) {
                            existsThumb.delete();
                        }
                    } catch (Exception ignore) {
                        // Runs only if building the first thumbnail path threw. titleText then
                        // gains a timestamp prefix before the delete is retried.
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault());
                            String currentDateandTime = sdf.format(Calendar.getInstance().getTimeInMillis());

                            titleText = currentDateandTime + titleText;

                            final String key = lastTitle + titleText;
                            final File existsThumb = new File(getExternalFilesDir("/thumb") + "/"
                                    + key.replaceAll("/", "") + ".jpg");
                            if (existsThumb.exists() && !existsThumb.isDirectory()) {
                                existsThumb.delete();
                            }
                        } catch (Exception ignore2) {
                        }
                    }
                    new ThumbnailSaveTask(this, 1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            } else {
                showToast(getString(R.string.nocnect));
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Marking adDisplayed here also blocks openLinkListPage until the flag is reset.
     */
    public final void createShortcut(final String url, final String host, final String title) {
        try {
            adDisplayed = true;
            adLoading = false;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            String label;
            if (title != null && !title.isEmpty()) {
                label = title;
            } else {
                label = MainActivity.titleFromUrl(url);
            }

            // well-known sites get a bundled icon instead of the saved page thumbnail
            boolean crop;
            if (!host.contains("chatgpt.com") && !host.contains("copilot.microsoft.com")
                    && !host.contains("gemini.google")) {


                if (!host.contains("google.") && !host.contains("bing.com") && !host.contains("reddit.")
                        && !host.contains("yandex.com") && !host.contains("youtube.") && !host.contains("tiktok.com")
                        && !host.contains("facebook.com") && !host.contains("fb.watch") && !host.contains("snapchat.com")
                        && !host.contains("instagram.com") && !host.contains("twitter.com") && !host.contains("x.com")
                        && !host.contains("naver.com") && !host.contains("baidu.com") && !host.contains("youku.com")) {

                    crop = true;
                } else crop = false;
            } else crop = false;
            Icon customIcon = null;
            // The page thumbnail is looked up as "<host>.jpg", in archiveDir when that is set and
            // otherwise in the app files dir.
            String nearLoc = archiveDir.isEmpty() ?
                    getFilesDir() + "/"
                    + host + ".jpg"
                    : archiveDir + "/" + host + ".jpg";
            File jpegFile = new File(nearLoc);
            Bitmap THUMBImage = BitmapFactory.decodeFile(jpegFile.getAbsolutePath());

            ShortcutInfo pinShortcutInfo;
            // A site outside the known lists uses its own thumbnail, labelled by title. If that
            // image is missing, it gets the launcher icon instead.
            if (crop && THUMBImage != null) {
                ShortcutHelper.noOp();
                ShortcutInfo.Builder builder = ShortcutHelper.createShortcutBuilder(this, label);
                builder.setShortLabel(label);
                builder.setLongLabel(label);
                customIcon = Icon.createWithBitmap(THUMBImage);
                builder.setIcon(customIcon);
                builder.setIntent(intent);
                pinShortcutInfo = builder.build();
            } else {
                // These checks are ordered so the more specific hosts win. gemini.google must come
                // before google., and twitter.com before x.com.
                if (host.contains("chatgpt.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.chatgpt);
                } else if (host.contains("copilot.microsoft.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.copilot);
                } else if (host.contains("gemini.google")) {
                    customIcon = Icon.createWithResource(this, R.drawable.gemini);
                } else if (host.contains("google.")) {
                    customIcon = Icon.createWithResource(this, R.drawable.ghome);
                } else if (host.contains("bing.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.bin);
                } else if (host.contains("reddit.")) {
                    customIcon = Icon.createWithResource(this, R.drawable.redd);
                } else if (host.contains("yandex.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.yd);
                } else if (host.contains("youtube.")) {
                    customIcon = Icon.createWithResource(this, R.drawable.icu);
                } else if (host.contains("tiktok.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.ictt);
                } else if (host.contains("facebook.com") || host.contains("fb.watch")) {
                    customIcon = Icon.createWithResource(this, R.drawable.fb);
                } else if (host.contains("snapchat.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.snap);
                } else if (host.contains("instagram.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.insta);
                } else if (host.contains("twitter.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.ictw);
                } else if (host.contains("x.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.x);
                } else if (host.contains("naver.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.nv);
                } else if (host.contains("baidu.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.baidu);
                } else if (host.contains("youku.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.youku);
                } else {
                    customIcon = Icon.createWithResource(this, R.mipmap.ic_launcher_round);
                }

                ShortcutHelper.noOp();
                pinShortcutInfo =
                        ShortcutHelper.createShortcutBuilder(this, MainActivity.sanitizeFileName(host, true, 121))
                                .setShortLabel(label)
                                .setLongLabel(label)
                                .setIcon(customIcon)
                                .setIntent(intent)
                                .build();
            }
            ShortcutManager manager = (ShortcutManager) getSystemService(ShortcutManager.class);
            // Pinning is used from API 26 (O) on; older versions fall back to setting a dynamic
            // shortcut list with this one entry, which replaces any earlier list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.requestPinShortcut(pinShortcutInfo, null);
            } else {
                ShortcutHelper.applyDynamicShortcuts(manager, Collections.singletonList(pinShortcutInfo));
            }
        } catch (Exception ignored) {
        }
    }

    public WeakReference<ProgressBar> listViewRef;

    public WeakReference<TextView> countViewRef;

    public WeakReference<TextView> dialogRef2;

    public WeakReference<TextView> captionsRef;

    public int pageState;

    public int doneCount;

    public long totalBytes;

    public WeakReference<WebPagerAdapter> adapterRef;

    public WeakReference panelRef;

    public boolean started = false;

    public String adId = "5706173";

    public int maxItems = 64;

    public int numberOfItems = 100;

    public boolean canLoad = true;

    public boolean cancelled = false;

    public int fileCount = 0;

    public int pageIndex3 = 0;

    public long totalSize = 0L;

    public String pendingUrl2 = "";

    public boolean popupVisible = false;

    public String ampEntity2 = "&quot;";



    /**
     * Builds the tab adapter over pageUrls and pageTitles, then jumps to the last page. If the
     * adapter fails to build, it is skipped silently and adapterRef keeps its old value.
     */
    /**
     * Runs on the loader thread once the restored tabs' urls are in pageUrls and before the pager
     * is set up. The per-tab lists that the loader does not fill get one entry per restored tab,
     * so every list indexed by tab (and removed from per tab) has the length of pageUrls: no
     * page view stored yet, no captured link and no media backup.
     */
    public final void restoreTabs() {
        int size = pageUrls.size();
        try {
            while (pageIcons.size() < size) {
                pageIcons.add(Boolean.FALSE);
            }
            while (pageLinks.size() < size) {
                pageLinks.add("");
            }
            while (pageMediaBackup.size() < size) {
                pageMediaBackup.add("");
            }
        } catch (Exception ignored) {
        }
    }


    public final void setupPager(LockableViewPager pager) {
        int baseIndex = 0;

        java.util.ArrayList<String> urls = pageUrls;

        try {
            WebPagerAdapter adp = new WebPagerAdapter(this, activityRef2, urls, pageTitles);
            pager.setAdapter(adp);
            adapterRef = new WeakReference<>(adp);
        } catch (Exception e) {
        }
        RelativeLayout hiddenLayout = findViewById(R.id.HomePageP);
        RelativeLayout Split3 = findViewById(R.id.spliit);
        hiddenLayoutRef = new WeakReference<>(hiddenLayout);
        splitRef = new WeakReference<>(Split3);
        // pageCount is 1-based, so the last page is pageCount - 1. For example, with 3 pages the
        // pager opens at index 2. The bounds check below keeps an out-of-range count from moving
        // the pager.
        int startPosition = pageCount - 1;
        if (startPosition >= baseIndex && startPosition < urls.size()) {
            try {
                // browseHistory can be shorter than urls. In that case get throws, and the catch
                // also skips the post, so currentBuilder and the pager position stay together.
                currentBuilder = browseHistory.get(startPosition);
                // The jump is posted rather than applied directly, so it runs after the adapter
                // just set has been attached.
                pager.post(new PagerRunnable(pager, startPosition, 4));
            } catch (Exception ignored) {
            }
        }

        pager.addOnPageChangeListener(new PageSelectListener(this, 1));
        TextView onloadtext = findViewById(R.id.onloadtext);
        cancelLabelRef = new WeakReference<>(onloadtext);

        onloadtext.setVisibility(View.GONE);
        ImageButton allowswipe = findViewById(R.id.allowSwipe);
        homeButtonRef = new WeakReference<>(allowswipe);
        allowswipe.setOnClickListener(new ClickDispatcher2(this, pager, allowswipe, 5));
        // From here on, loading is off and the merge overlay is hidden. overlayVisible is cleared
        // only when the overlay view still exists.
        canLoad = false;
        try {
            if (overlayLayoutRef != null) {
                RelativeLayout mergeLayout = (RelativeLayout) overlayLayoutRef.get();
                if (mergeLayout != null) {
                    overlayVisible = false;
                    mergeLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
        startBackgroundLoad(false);
    }


    /**
     * Acts as a toggle. When the popup is already showing, this call only dismisses it and builds
     * nothing.
     */
    public final void showDownloadPopup(String cCaptions, boolean isParallel, int fileIndex) {


        if (popupRef2 != null && popupRef2.get() != null && popupRef2.get().isShowing()) {
            popupRef2.get().dismiss();

        } else {

            try {

                updateScreenSize();
                hideKeyboard();

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                @SuppressLint("InflateParams")
                View popupView = inflater.inflate(R.layout.exitwa, null);

                // The popup is 95% of the screen width, truncated to an int. With the default
                // screenWidth of 500, it is 475 px wide. updateScreenSize runs first so the width
                // uses the current size.
                int mypw = (int) (screenWidth * 0.95);
                PopupWindow popcool = new PopupWindow(popupView, mypw, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupRef2 = new WeakReference<>(popcool);
                popcool.setOutsideTouchable(true);
                popcool.showAtLocation(popupView, Gravity.CENTER, 0, 0);

                // The dim flag is applied after showAtLocation because the popup's container
                // window only exists once it is shown. Any failure leaves the popup undimmed but
                // still open.
                try {
                    View container = (View) popcool.getContentView().getParent();
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
                    p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    p.dimAmount = 0.80f;
                    if (wm != null) wm.updateViewLayout(container, p);
                } catch (Exception ignored) {
                }

                // busy stays set until the dismiss listener attached at the end runs.
                busy = true;

                TextView captions1 = popupView.findViewById(R.id.captions);
                captionsRef = new WeakReference<>(captions1);

                try {
                    // The caption counter shows the file count. The one exception is a single file
                    // that is still downloading: then it shows clickCount/pageIndex3 instead, for
                    // example "Download [2/5]".
                    if (fileCount >= 1) {
                        if (downloading) {
                            String countText = "" + fileCount;
                            if (fileCount == 1) {
                                countText = clickCount + "/" + pageIndex3;
                            }
                            captions1.setText(getString(R.string.download) + " [" + countText + "]");
                        } else {
                            captions1.setText(getString(R.string.download) + " [" + fileCount + "]");
                        }
                    } else {
                        captions1.setText(getString(R.string.download) + " [" + fileCount + "]");
                    }

                } catch (Exception ignored) {
                }

                TextView title1 = popupView.findViewById(R.id.Title1);
                TextView size1 = popupView.findViewById(R.id.Size1);
                TextView title2 = popupView.findViewById(R.id.Title2);
                TextView size2 = popupView.findViewById(R.id.Size2);
                TextView canceltext = popupView.findViewById(R.id.wncancel);
                TextView textremain = popupView.findViewById(R.id.Textremain);
                ProgressBar pListView = popupView.findViewById(R.id.prExit1);
                ProgressBar pListView2 = popupView.findViewById(R.id.prExit2);

                RelativeLayout history = popupView.findViewById(R.id.laydown1);
                RelativeLayout download = popupView.findViewById(R.id.laydown2);

                listRef = new WeakReference<>(pListView);
                listViewRef = new WeakReference<>(pListView2);
                historyRef = new WeakReference<>(history);
                downloadRef = new WeakReference<>(download);

                overlayRef = new WeakReference<>(title1);
                overlayRef3 = new WeakReference<>(title2);
                dialogRef = new WeakReference<>(size1);
                countViewRef = new WeakReference<>(size2);
                cancelRef = new WeakReference<>(canceltext);
                dialogRef2 = new WeakReference<>(textremain);

                history.setVisibility(View.VISIBLE);
                download.setVisibility(View.VISIBLE);

                ImageView icollapse = popupView.findViewById(R.id.icollapse);
                ImageView cancelhis = popupView.findViewById(R.id.closedon1);
                ImageView canceldown = popupView.findViewById(R.id.closedon2);

                Button btncancel = popupView.findViewById(R.id.btntogCancel);
                Button btnok = popupView.findViewById(R.id.btntogOk);


                // Outside downloadMode, the first (history) row is hidden and only the menu icon
                // of page fileIndex is refreshed. pageViews.get throws if fileIndex is out of
                // range, and the catch skips the rest of this block.
                try {
                    if (!downloadMode) {
                        history.setVisibility(View.GONE);
                        View pageRoot = pageViews.get(fileIndex);

                        if (pageRoot != null) {
                            ImageButton imb = pageRoot.findViewById(R.id.MainMenu);
                            if (imb != null) {
                                updateButtonIcon(imb);
                            }

                        }
                    } else {
                        String result = "";
                        if (!downloading) {
                            // When the download is not active, the size is shown as "done/total"
                            // only while totalSize is below pageIndex3. Otherwise only the done
                            // size is shown.
                            if (totalSize < pageIndex3) {
                                result = MainActivity.formatSize(totalSize) + "/" + MainActivity.formatSize(pageIndex3);
                            } else {
                                result = MainActivity.formatSize(totalSize);
                            }
                        } else if (pageIndex3 > 0) {
                            // The percentage uses integer division. For example, 3 of 8 gives 37%.
                            // The pageIndex3 > 0 check above keeps a zero total from dividing by
                            // zero.
                            int perc = (clickCount * 100) / pageIndex3;
                            result = perc + "%";
                        }
                        // Text and the close listener are set only when a file name exists.
                        // Without one, the row stays visible but empty.
                        if (downloadFileName != null && !downloadFileName.isEmpty()) {
                            try {
                                title1.setText(downloadFileName);
                            } catch (Exception ignored) {
                            }
                            if (!result.isEmpty()) {
                                try {
                                    size1.setText(result);
                                } catch (Exception ignored) {
                                }
                            }
                            cancelhis.setOnClickListener(new EditItemClickListener(fileIndex, 3, this, history, canceltext, popcool));
                        }
                    }

                } catch (Exception ignored) {
                }


                try {


                    if (!hasRemain) {
                        download.setVisibility(View.GONE);
                    } else {
                        String result = "";
                        // Same rule for the second row: "done/total" while doneCount is below
                        // totalBytes, otherwise only doneCount.
                        if (doneCount < totalBytes) {
                            result = "" + MainActivity.formatSize(doneCount) + "/" + MainActivity.formatSize(totalBytes);
                        } else {
                            result = "" + MainActivity.formatSize(doneCount);
                        }
                        if (titleText != null && !titleText.isEmpty()) {
                            try {
                                title2.setText(titleText);
                            } catch (Exception ignored) {
                            }
                        }
                        if (!result.isEmpty()) {
                            try {
                                size2.setText(result);
                            } catch (Exception ignored) {
                            }
                        }

                        canceldown.setOnClickListener(new ClickHandler(this, download, canceltext, popcool, 7));

                    }
                    ArrayList<String> safeList = downloadUrls;

                    int count = safeList.size();
                    StringBuilder builder = new StringBuilder();

                    // Each queued URL is listed on its own line with a "+ " prefix. An empty queue
                    // leaves the text view's existing content unchanged.
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            builder.append("+ ").append(safeList.get(i)).append("\n");
                        }
                    }
                    if (builder.length() > 0) {
                        textremain.setText(builder.toString());
                    }

                } catch (Exception ignored) {
                }
                icollapse.setOnClickListener(new DismissClickListener(popcool, 4));
                btncancel.setOnClickListener(new DismissClickListener(popcool, 5));

                btnok.setOnClickListener(new PopupClickListener2(fileIndex, popcool, this, cCaptions, isParallel));
                popcool.setOnDismissListener(new PagesDismissTask(this, 1));

            } catch (Exception ignored) {
            }
        }

    }



    /**
     * A null view is ignored. Otherwise the icon is always reset to the same menu drawable.
     */
    public final void setBmenuIcon(ImageView Menuloadimage) {
        if (Menuloadimage != null) {
            try {
                int resId = R.drawable.bmenua;
                Menuloadimage.setImageResource(resId);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Consumes the one-shot hand-off left in the "CallfromList" preferences and acts on exactly
     * one of three cases: a paste from the list, a page to open or add, or a grid/bookmark
     * refresh.
     */
    public final void restorePendingLoad() {

        try {
            SharedPreferences prefsLoad;
            boolean fromPaste;
            int pendingIndex2;
            SharedPreferences.Editor editorLoad;

            prefsLoad = getSharedPreferences("CallfromList", MODE_PRIVATE);


            pendingIndex2 = prefsLoad.getInt("BackFmWlist", -1);

            fromPaste = prefsLoad.getBoolean("pastefromWlis", false);

            // The index key is removed and committed before acting on it. This way a later resume
            // does not replay the same request. commit is synchronous, so the removal is stored
            // before the work starts.
            editorLoad = prefsLoad.edit();
            editorLoad.remove("BackFmWlist");
            editorLoad.commit();
            if (fromPaste) {
                editorLoad.remove("pastefromWlis");
                editorLoad.commit();
                // Only values starting with "http" are passed on. Empty or other stored values do
                // nothing. The extraction runs on its own thread, off the main thread.
                String pageUrl2 = prefs.getString("PageUrl" + pendingIndex2, "");
                if (pageUrl2.startsWith("http")) {

                    try {
                        WeakReference<Pages> activityRef2 = new WeakReference<>(this);
                        Runnable[] tasknn = {
                                new UrlExtractTask(this, activityRef2, pendingIndex2, pageUrl2)
                        };
                        Thread monitorThread4 = new Thread(tasknn[0]);
                        monitorThread4.start();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                if (pendingIndex2 >= 0) {
                    boolean pagestart = prefsLoad.getBoolean("Pageadded", false);
                    String pageaddedurl = prefsLoad.getString("PageaddedUrl", "");
                    // A pending "Pageadded" flag takes priority over jumping to the index. Both
                    // added-page keys are cleared before the load starts, so it happens once.
                    if (pagestart) {
                        editorLoad.remove("Pageadded");
                        editorLoad.remove("PageaddedUrl");
                        editorLoad.commit();
                        startPageLoad(pageaddedurl, pageaddedurl);
                    } else {
                        // pagerRef is dereferenced without a null check here. If it is unset, the
                        // outer catch resets pendingIndex and pendingUrl2.
                        LockableViewPager pager = pagerRef.get();
                        if (pager != null) {
                            pager.post(
                                    new PagerRunnable(pager, pendingIndex2, 1)
                            );
                        }
                    }

                } else {
                    popupVisible = false;
                    hideKeyboard();
                    boolean gridLoaded = true;
                    // Defaults to true, so the updating indicator only appears when the grid is
                    // known to be unloaded or a bookmark update was requested.
                    gridLoaded = prefsLoad.getBoolean("gridLoaded", true);
                    SharedPreferences bprefs = getSharedPreferences("CallfromList", MODE_PRIVATE);
                    boolean showupdatecheckmark = bprefs.getBoolean("needupdateBookmark", false);
                    // -------------------------------------------------------
                    // Show updating indicator on the current page
                    // -------------------------------------------------------
                    if (!gridLoaded || showupdatecheckmark) {
                        try {
                            if (progressBarRef != null) {
                                ProgressBar pb = progressBarRef.get();
                                if (pb != null) {
                                    pb.setProgress(100);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        try {
                            // The indicator goes on the pager's current page when the pager
                            // exists, and otherwise on the last page (pageCount - 1).
                            int idx = pageCount - 1;
                            LockableViewPager pager = pagerRef.get();
                            if (pager != null) {
                                idx = pager.getCurrentItem();
                            }
                            View spageRoot = pageViews.get(idx);

                            if (spageRoot != null) {
                                TextView loadingtext = spageRoot.findViewById(R.id.statuspager);
                                if (loadingtext != null) {
                                    loadingtext.setText(getString(R.string.downtoast));
                                    loadingtext.setVisibility(View.VISIBLE);
                                }

                            }
                        } catch (Exception ignored) {
                        }
                    }
                    WeakReference<Pages> activityRef = new WeakReference<>(this);
                    Runnable[] tasknn = {
                            new PrefsLoadTask(this, activityRef, showupdatecheckmark, bprefs, gridLoaded, editorLoad, prefsLoad)
                    };
                    // The preference-driven reload runs on a separate thread. The editor and both
                    // preference objects are handed over for it to finish the cleanup.
                    Thread monitorThread4 = new Thread(tasknn[0]);
                    monitorThread4.start();
                }

            }
        } catch (Exception e) {
            pendingIndex = -1;
            pendingUrl2 = "";
        }
        // 100 is the initial value and acts as the "not yet computed" marker. The thumbnail size
        // is computed once and kept until something resets it.
        if (numberOfItems == 100) {
            numberOfItems = getItemSize();
        }

    }



    /**
     * Creates an AES key in the Android keystore under a fixed alias, for CBC with PKCS7 padding,
     * usable only after user authentication. Each call generates a key under the same alias again.
     */
    public final void initKeyStore() {
        try {
            // On failure androidKeyStore stays null. The load below then throws, and that catch
            // skips key generation.
            androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception ignored) {
        }
        String KEYSTORE_ALIAS = "ifbrowser!print#00";
        KeyGenerator keyGen;
        try {
            keyGen = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                 NoSuchProviderException e) {
            // A missing AES generator or keystore provider is fatal and is rethrown. Every other
            // failure in this method is ignored.
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }
        try {
            androidKeyStore.load(null);
            keyGen.init(
                    new KeyGenParameterSpec.Builder(
                            KEYSTORE_ALIAS,
                            KeyProperties.PURPOSE_ENCRYPT |
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(
                                    KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());
            keyGen.generateKey();
        } catch (Exception ignored) {
        }
    }



    // Called from page scripts; hands the address to a background task.
    @JavascriptInterface
    public void TiktokWM(String address) {
        // Null or empty input is ignored before any preferences are read.
        if (address == null || address.isEmpty()) return;
        SharedPreferences prefs = getSharedPreferences("TikTok", MODE_PRIVATE);
        // The stored index defaults to 0 when it has never been saved.
        int index = prefs.getInt("IposX", 0);
        WeakReference<Pages> activityRef2 = new WeakReference<>(this);
        final Runnable[] taskl = {
                new UrlExtractTask(this, activityRef2, address, index)
        };

        Thread monitorThread = new Thread(taskl[0]);
        monitorThread.start();

    }



    /**
     * Returns true when the URL contains any block-list entry as a plain substring, with no
     * pattern matching. When allowNavigation is false, nothing is ever blocked.
     */
    public final boolean matchesBlockList(String url) {
        try {
            if (allowNavigation) {

                java.util.ArrayList<String> safeList = blockList;

                int length = safeList.size();
                if (length == 0) return false;

                for (int i = 0; i < length; i++) {
                    if (url.contains(safeList.get(i))) {
                        return true;
                    }
                }

                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any failure, such as a null url, counts as a match, so the caller treats the URL as
            // blocked.
            return true;
        }
    }


    private static final String AD_HOST_PREF = "AD_HOST1";

    private static final String URL_LIST_PREF = "URLLIST";

    private static final String AD_HOST_LIST_PREF = "Adhosts";

    public WeakReference pageRef;

    public WeakReference viewRef;

    public String audioChannelTag = "";

    public String baseUrlTag = "";

    public long timeoutSeconds = 30L;

    public String customAdHost1 = "";

    public String customAdHost2 = "";

    public String customAdHost4 = "";

    public String bookmarkList = "";

    public int searchEngineIndex = 0;

    public int urlCount = 0;

    public boolean cancelled3 = false;

    public int retryCount2 = 0;

    public boolean urlResolved = false;

    public String countryCode = "";

    public boolean forceResize = false;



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
            StringBuilder seenUrls = new StringBuilder("\n");

            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    try {
                        String url = urlPrefs.getString("Ads" + i, "");
                        // Each seen URL is stored between newlines, so only a whole earlier entry
                        // is a duplicate. After "ad.x" is stored, "ad.xy" and "x" are still added.
                        if (!url.isEmpty() && !seenUrls.toString().contains("\n" + url + "\n")) {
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

    /**
     * Starts the next queued download: PageTaskRunnable mode 2 takes the last entry of the queue
     * that is not an HLS playlist out of downloadNames/downloadUrls/downloadSizes, and
     * PageActionTask3 mode 13 then starts it.
     */
    public final void startWorker() {
        WeakReference activityRef = new WeakReference(this);
        Runnable[] runnables = new Runnable[1];
        runnables[0] = new PageTaskRunnable(this, activityRef, runnables, 2);
        new Thread(runnables[0]).start();
    }


    // Reloads the page on screen, as MainActivity.reloadPage does for its current tab.
    public final void reloadPage() {
        if (!isNetworkAvailable()) {
            showToast(getString(R.string.nocnect));
            return;
        }
        try {
            int index = pageCount - 1;
            LockableViewPager pager = (LockableViewPager) pagerRef.get();
            if (pager != null) {
                index = pager.getCurrentItem();
            }
            View pageView = (View) pageViews.get(index);
            if (pageView != null) {
                WebView webView = (CCWebView) pageView.findViewById(R.id.webView);
                if (webView != null) {
                    webView.reload();
                }
            }
        } catch (Exception ignored) {
        }
    }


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
                        item.url = MainActivity.normalizeUrl(Uri.parse(url).getHost());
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
     *       has no dot, or ends with a dot), it is encoded and appended to the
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
                    input = Uri.encode(input);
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
            Runnable task = new PagesActionTask(this, activityRef, 8);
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


    public WeakReference refPages;

    public WeakReference mPopup4;

    public Context baseContext;

    public String audioMimeMarker = "";

    public String baseUrlMarker = "";

    public String lastUrl4 = "";

    public String instagramUrl = "instagram.com";

    public long LONG_PRESS_DELAY = 900L;

    public final Handler unityAdsHandler = new Handler(Looper.getMainLooper());

    public int fontSize = 12;

    public final ArrayList urlList = new ArrayList<>();

    public String mediaUrl = "";

    public String cacheUrl = "";

    public String shortcutUrls = "";

    public final ArrayList<SelectableItem> links = new ArrayList<>();

    public final ArrayList<SelectableItem> shortcuts = new ArrayList<>();

    public final ArrayList savedLinks = new ArrayList<>();

    public String cacheUrl2 = "";

    public int positionClickLink = 0;

    public boolean needRemoveLongPress = true;

    public boolean isHit = true;

    public String hitUrl = "";

    public String linkTitle = "";

    public String tempUrl = "";

    public String jsonEnd = "]}";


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
                                shortcutURLHost = MainActivity.normalizeUrl(shortcutURLHost);
                                cap = MainActivity.captionFor(shortcutURLHost);
                            } catch (Exception e) {
                            }
                        } else if(cap.isEmpty()){
                            cap = MainActivity.captionFor(shortcutURLHost);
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
                showImageMenu(webView, url);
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
                if (!htmlSourceCode.contains(audioChannelMarker)) return "";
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
                                updatePageView(view, positionClickLink, "https://www.tiktok.com/" + indexURL, isLink, true);
                            }
                        } catch (Exception e) {
                            // If the rebuilt URL fails, the original link is used, still marked as
                            // a find.
                            updatePageView(view, positionClickLink, link, isLink, true);
                        }
                    }
                    else {
                        updatePageView(view, positionClickLink, link, isLink, false);
                    }
                }
            } else {
                switchPage(positionClickLink, view, webView, address, link11, imageInfo, linear, pag);
            }
        } catch (Exception e) {
        }
        return false;
    }

    public WeakReference adBannerRef2;

    public WeakReference adViewRef2;

    public WeakReference retryRef;

    public boolean autoLoad = true;

    public String lastPastedUrl = "";

    public boolean prefetchPaused = false;

    public boolean videoCaptured = false;

    public boolean desktopMode2 = false;

    public String lastVideoUrl2 = "";

    public boolean resolvingLength = false;

    public String endpointName = "abc.php";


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
                        httpsconn.setRequestProperty("Referer", MainActivity.getRefererFor(url));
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
                        conn.setRequestProperty("Referer", MainActivity.getRefererFor(url));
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
                String pathtitle = backupDir + pageIndex
                        + MainActivity.sanitizeFileName(MainActivity.normalizeUrl(backUrl), true, 121);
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
        ArrayList<SelectableItem> bkList = bookmarks;
        try {
            int size = bkList.size();
            // Selection toggling needs at least two entries and a real position. An entry with
            // both URL and title empty does not toggle; it runs the check task with the list size
            // instead.
            if (size >= 2 && position != -1) {
                SelectableItem item = bkList.get(position);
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
            resetPageLayout(linkEdit, weblayoutP, pageIndex);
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
                pageTitle = MainActivity.sanitizeFileName(webView.getTitle(), true, 75);
            } catch (Exception ex) { }
            String finalOutputFile;
            // The file name is chosen in this order:
            if (url.contains("tiktok") && (url.contains(videoMp4Key) ||
                    url.contains(audioMp3Key) ||
                    url.contains(videoMp4Type))) {
                finalOutputFile = getFileName(url);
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
                        finalOutputFile = MainActivity.sanitizeFileName(rawFilename, false, 75);
                    } else {
                        String extension = MainActivity.extensionFromMime(mimeType);
                        if (extension.isEmpty()) {
                            extension = MainActivity.getFileExtension(url, cdnBaseUrl,
                                    appContext);
                        }
                        if (!extension.isEmpty() && pageTitle != null && !pageTitle.isEmpty()) {
                            finalOutputFile = pageTitle.concat(extension);
                        } else {
                            finalOutputFile = getFileName(url);
                        }
                    }
                } catch (Exception ex) {
                    finalOutputFile = "unknown";
                }
            } else if (mimeType != null && !mimeType.isEmpty()
                    && !MainActivity.extensionFromMime(mimeType).isEmpty()) {
                finalOutputFile = pageTitle + MainActivity.extensionFromMime(mimeType);
            } else {
                finalOutputFile = getFileName(url);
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
        Runnable[] workers = {new SniffTask(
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
                String url = toSearchUrl(pasted);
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
                        resetPageLayout(linkEdit, webLayout, pageIndex);
                        Runnable[] workers = new Runnable[1];
                        workers[0] = new MultiTaskRunnable(this, new WeakReference<>(this),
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

    public WeakReference<TextView> cancelReference;

    public WeakReference<RelativeLayout> overlayReference;

    public WeakReference pendingReference;

    public ValueCallback<Uri[]> filePathCallback;

    public WeakReference<ProgressBar> progressBarReference;

    public WeakReference<LockableViewPager> viewPagerReference;

    public WeakReference layoutReference;

    public WeakReference containerReference;

    public long rateDelay = 0L;

    public boolean adsChecked = false;

    public boolean adRetried = false;

    public boolean activityResultPending = false;

    public boolean returnedFromResult = false;



    public final ArrayList tabTitle = new ArrayList<>();

    public boolean tabsRestored = false;

    public boolean homeLoaded = false;

    public String activeUrl = "";

    public String adIndex = "1";

    public String downArrow = "\ud83d\udd3b";

    public String originalUrl = "";

    public String renamedUrl = "";

    public String fileExtension = ".mp3";

    public boolean singleTabMode = false;

    public int retrilist = 0;

    public boolean dirNew = true;

    public String pendingName = "";

    public String bookmarkItems = "";

    public boolean desktopTab = false;

    public int pageMenuNbr = 100;


    public final ArrayList jsDisabledFlags = new ArrayList<>();

    public boolean backTTPressed = false;

    public boolean blockDesktopE = false;

    public boolean overlaybuttonVisible = true;

    public boolean tabSwitchLocked = false;

    public boolean streamDownloading = false;

    public String tempDirectory = "";

    public boolean hasMedia = false;

    public int scrollLevel = 0;

    public boolean sourceMode2 = false;

    public boolean playlistFetching = false;

    public boolean videoPlaying = false;

    public String userAgentString = "";


    private static final int FILE_CHOOSER_REQUEST_CODE = 1;

    private static final int VOICE_RESULT_REQUEST_CODE = 199;

    private static final int OPEN_DOCUMENT_TREE_REQUEST_CODE = 8668;


    public final void startPageLoad(String url, String title) {
        try {
            if (fullscreenActive) {
                exitFullscreen();
            }
            selectedIndex = -1;
            if (downloadState == 1) {
                MainActivity.showNotice(appContext,2,3, getString(R.string.downtoast),pageMenuNbr);
                return;
            }
            // A new batch starts only when firstTabIndex equals the page count. Otherwise the same
            // busy toast is shown as when downloadState is 1.
            if (firstTabIndex == pageUrls.size()) {
                // downloadState 1 marks the batch as running, which blocks further calls through
                // the check above. Resetting it is left to whatever PagePostTask runs.
                downloadState = 1;
                try {
                    LockableViewPager vp = viewPagerReference.get();
                    if (vp != null) {
                        vp.setSwipeLocked(false);
                    }
                } catch (Exception ignored) {
                }
                // Show the overlay and the cancel button while the pages are processed
                try {
                    if (overlayReference != null) {
                        RelativeLayout ol = overlayReference.get();
                        if (ol != null) { overlaybuttonVisible = true; ol.setVisibility(View.VISIBLE); }
                    }
                } catch (Exception ignored) {}
                try {
                    if (cancelReference != null) {
                        TextView ct = cancelReference.get();
                        if (ct != null) { ct.setVisibility(View.VISIBLE); }
                    }
                } catch (Exception ignored) {}
                // tabTitle is replaced with a snapshot of pageUrls, so the background task works on a
                // fixed list even if pageUrls changes during the run.
                tabTitle.clear();
                tabTitle.addAll(pageUrls);
                WeakReference<Pages> wr  =  new WeakReference<>(this);
                Runnable[] depR = {new PagePostTask(this, wr, url, title, 2)};
                new Thread(depR[0]).start();
            } else {
                MainActivity.showNotice(appContext,2,3, getString(R.string.downtoast),pageMenuNbr);
            }
        } catch (Exception e) {
        }
    }


    public final void cancelPendingTasks(boolean pageDispose) {
        try {
            // Playback callbacks survive a non-disposing cancel while a stream download or media
            // is active. Progress and download callbacks are cleared only on dispose, so an
            // in-flight download keeps reporting.
            if (pageDispose || (!streamDownloading && !hasMedia)) {
                playbackHandler.removeCallbacksAndMessages(null);
            }
            if (pageDispose) {
                progressHandler2.removeCallbacksAndMessages(null);
                downloadHandler.removeCallbacksAndMessages(null);
            }
            // Menu callbacks are kept while video plays, unless the page is being disposed.
            if (pageDispose || !videoPlaying) {
                menuCloseHandler.removeCallbacksAndMessages(null);
                menuHandler.removeCallbacksAndMessages(null);
            }
            // Every other handler is cleared unconditionally. removeCallbacksAndMessages(null)
            // drops all queued runnables and messages for that handler.
            favoriteHandler.removeCallbacksAndMessages(null);
            historyHandler.removeCallbacksAndMessages(null);
            progressHandler.removeCallbacksAndMessages(null);
            tabHandler.removeCallbacksAndMessages(null);
            linkHandler.removeCallbacksAndMessages(null);
            findHandler.removeCallbacksAndMessages(null);
            uiHandler.removeCallbacksAndMessages(null);
            navHandler.removeCallbacksAndMessages(null);
            mainHandler.removeCallbacksAndMessages(null);
            delayHandler.removeCallbacksAndMessages(null);
            adHandler.removeCallbacksAndMessages(null);
            debounceHandler.removeCallbacksAndMessages(null);
            rateHandler.removeCallbacksAndMessages(null);
            delayHandler2.removeCallbacksAndMessages(null);
            newTabHandler.removeCallbacksAndMessages(null);
            fetchHandler.removeCallbacksAndMessages(null);
            saveHandler.removeCallbacksAndMessages(null);
            dialogHandler.removeCallbacksAndMessages(null);
            pageHandler.removeCallbacksAndMessages(null);
            refreshHandler.removeCallbacksAndMessages(null);
            retryHandler.removeCallbacksAndMessages(null);
            openHandler.removeCallbacksAndMessages(null);
            loadHandler3.removeCallbacksAndMessages(null);
            hideHandler2.removeCallbacksAndMessages(null);
            backHandler.removeCallbacksAndMessages(null);
            forwardHandler.removeCallbacksAndMessages(null);
            exitHandler.removeCallbacksAndMessages(null);
            readerHandler.removeCallbacksAndMessages(null);
            bookmarkHandler.removeCallbacksAndMessages(null);
            timerHandler.removeCallbacksAndMessages(null);
            hideHandler.removeCallbacksAndMessages(null);
            loadHandler.removeCallbacksAndMessages(null);
            reloadHandler.removeCallbacksAndMessages(null);
            searchHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }


    public final void loadUrlInView(WebView b, String url, ImageView gotoTool) {
        if (b != null) {
            // The tab index defaults to the last tab. In single-tab mode the WebView's Integer tag
            // identifies its tab instead.
            int tabIdx = pageCount - 1;
            if (singleTabMode && b.getTag() != null) {
                tabIdx = (Integer) b.getTag();
            }
            desktopTab = false;
            // A missing desktop flag for this index throws and leaves desktopTab false, so the
            // per-URL user agent is then applied.
            try { desktopTab = desktopFlags.get(tabIdx); } catch (Exception e3) {}
            if (!desktopTab) {
                try { applyUserAgent(b.getSettings(), url); } catch (Exception e2) {}
            }
            // The current load is stopped before the block-list check, so even a blocked URL
            // cancels the page in progress.
            b.stopLoading();
            boolean blocked = matchesBlockList2(url);
            try {
                if (!blocked) {
                    WeakReference<Pages> wr = new WeakReference<>(this);
                    Runnable[] adRun = {new PageExtraLoader(this, wr, url, b, 0)};
                    new Thread(adRun[0]).start();
                } else {
                    showBlockedPage(url, b, null, gotoTool);
                }
            } catch (Exception e) {}
        }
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
                if (!url.contains("#isIFBVid") && !MainActivity.isImageFile(fileName)) {
                    fileName = fileName.concat(".jpg");
                } else if (url.contains("#isIFBVid") && !MainActivity.isVideoFile(fileName)) {
                    fileName = fileName + ".mp4";
                }
                if (isNetworkAvailable()) {
                    // downloadDir records where this download goes. The retry state is reset so an
                    // earlier failure does not carry over.
                    String folderPath = downloadDir = saveFolder;
                    downloadFailed = false;
                    retryCount = 0;
                    startDownload(url, fileName, folderPath);
                } else {
                    showToast(getString(R.string.nocnect));
                }
            }
        } catch (Exception ex) {}
    }


    public final void prepareTempDirectory() {
        try {
            // dirNew selects between a temp folder under Downloads and one at the storage root.
            // Any existing contents are cleared, so leftovers from an earlier stream never mix
            // with a new one.
            if (!dirNew) {
                tempDirectory = Environment.getExternalStorageDirectory() + "/Ifbrowser/.tmp/";
            } else {
                tempDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator
                        + "Ifbrowser/.tmp/";
            }
            File dir = new File(tempDirectory);
            if (dir.exists() && dir.isDirectory()) {
                MainActivity.deleteRecursive(dir, false);
            }
        } catch (Exception e) {
        }
    }


    public final void finishStreamDownload(String fallbackUrl) {
        String m3uFilePath = tempDirectory + downloadFileName;
        // An empty fallback means the playlist text is read from the file previously saved in the
        // temp folder.
        String m3uUrl = fallbackUrl.isEmpty() ? readFile(m3uFilePath) : fallbackUrl;
        // A playlist counts as a segment stream only if it references .ts or .m4s parts. Otherwise
        // the download ends with a failure toast and a zeroed progress bar.
        boolean hasTs =  (m3uUrl.contains(".ts") || m3uUrl.contains(".m4s"));
        if (hasTs ) {
            segmentUrls.clear();
            try{

                WeakReference<Pages> wr  =  new WeakReference<>(this);
                Runnable[] depR = {null};
                depR[0] = new PageLoadTask2(this,wr,m3uUrl,depR,10);
                new Thread(depR[0]).start();
            }catch(Exception e){
            }
            // The playlist file is deleted right after the segment task starts, so that task must
            // use the text passed in rather than rereading the file.
            File m3uFile = new File(m3uFilePath);
            if(m3uFile.exists()  && !(m3uFile.isDirectory()) ) {
                m3uFile.delete();
            }
        } else {
            streamDownloading = false;
            try {
                ProgressBar pb = progressBarReference.get();
                if (pb != null) {
                    pb.setProgress(0);
                }
            } catch (Exception ignored) {
            }
            try {
                MainActivity.showNotice(appContext,2,3, getString(R.string.loadingfail),pageMenuNbr);
            } catch (Exception ignored) {
            }
        }
        // The retry counter is reset on both success and failure.
        retrilist = 0;
    }


    public final boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName,  PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public final String insertUrlRecord(String content, String urlValue, String title, long timestamp) {
        try {
            // This finds the record whose line begins with the "IFBUrl" marker plus the URL. It
            // removes that whole line and puts an updated line for the same URL at the top. When
            // no record matches, the content is returned unchanged.
            int index = content.indexOf("IFBUrl"+urlValue);
            if (index > -1) {
                String before = content.substring(0, index);
                String after = content.substring(index, content.length());
                index = after.indexOf("\n");
                int index2 = index + 1;
                // When the record is the last line with no newline, indexOf gives -1, so index2 is
                // 0. The guard then keeps "after", leaving the old line in place after the new
                // one.
                String after2 = index2 > 1 && index2 <= after.length() ? after.substring(index2, after.length()) : after;
                content = "IFBUrl"+urlValue + "IFB_Title"+title + "IFB_DATE"+timestamp + "\n" + before + after2;
            }
        } catch (Exception ignored) {
        }
        return content;
    }


    public final void openStoreRating() {
        try {

            // The one-minute delay is set before launching the store, even if both launches fail.
            rateDelay = 60000L;
            try {
                Intent Ifbrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("mimarket://details?id=com.wellarix.ifbrowser&back=true|false&ref=refstr&startDownload=true"));
                // Each setFlags call replaces the previous flags, so only FLAG_ACTIVITY_CLEAR_TOP
                // takes effect.
                Ifbrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Ifbrowser.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Ifbrowser.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Ifbrowser);
            } catch (Exception e) {
                // If the market scheme has no handler, the web store page opens instead.
                Intent Ifbrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://global.app.mi.com/details?lo=ID&la=en_US&id=com.wellarix.ifbrowser"));
                Ifbrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Ifbrowser);
            }
        } catch (Exception ignored) {
        }
    }


    public final void switchTab(int index, WebView webView, EditText plink) {
        boolean isLast = false;

        try {
            if (tabSwitchLocked) return;

            // In single-tab mode a tag-derived index can override the default. The tab counts as
            // last when firstTabIndex is 1 or the index is the final page.
            isLast = (firstTabIndex == 1);

            if (!singleTabMode && index + 1 == pageCount) {
                isLast = true;
            } else {

                try {
                    if (singleTabMode && webView != null && webView.getTag() != null) {
                        index = (Integer) webView.getTag();
                        isLast = (index == pageCount - 1);
                    }
                } catch (Exception ignored) { }
            }

            final boolean finalIsLast = isLast;
            final int finalIndex = index;

            if (finalIsLast) {
                final Runnable[] depR = new Runnable[1];

                WeakReference<Pages> wr = new WeakReference<>(this);

                depR[0] = new CheckTask(this, wr, depR,finalIndex, plink, 18);
                new Thread(depR[0]).start();
            } else {
                final Runnable[] depR = new Runnable[1];
                WeakReference<Pages> wr = new WeakReference<>(this);

                depR[0] = new PageTaskRunnable(this, wr, depR, 8);
                new Thread(depR[0]).start();
            }

        } catch (Exception ignored) { }
    }


    public final String stripAmpEntities(String url) {
        try {
            // replaceAll treats its first argument as a regular expression. "amp;" has no special
            // characters, so this removes every literal "amp;", including inside ordinary text.
            url = url.replaceAll("amp;", "");
        } catch (Exception ignored) {
        }
        return url;
    }


    public final void updateAddressBar(String url, EditText plink, WebView webView,
                                  RelativeLayout weblayoutP, LinearLayout btnVp,
                                  ImageView btnhomeVp, ImageView bmenuReference) {
        if (!sourceMode2) {
            // Avoid updating the address bar to an unwanted url
            if (url != null && !url.contains("google.com/url?q=http") && url.startsWith("htt")) {
                try {
                    plink.setText(url);
                    plink.setCursorVisible(false);
                    // The address bar takes focus only when no back press or desktop-switch flag
                    // is active.
                    if (!backTTPressed && !blockDesktopE) {
                        plink.requestFocus();
                    }

                    if (weblayoutP.getVisibility() == View.VISIBLE) {
                        closeFindBar(webView, weblayoutP, btnVp, btnhomeVp);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        try {
            if (bmenuReference != null) {
                if (url != null && !url.isEmpty()) {

                    // The bookmark icon updates only when the list has at least one
                    // newline-terminated entry. A URL matches only as a complete line ending in
                    // "\n".
                    if (bookmarkItems.contains("\n")) {
                        if (!bookmarkItems.contains(url + "\n")) {
                            setBmenuIcon(bmenuReference);
                        } else {

                            bmenuReference.setImageResource(R.drawable.bsmenua);
                        }
                    }

                }
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    public final void onActionModeFinished(ActionMode mode) { super.onActionModeFinished(mode); }


    @Override
    public final void onActionModeStarted(ActionMode mode) {
        WeakReference<Pages> refd = new WeakReference<>(this);
        final Runnable[] reff = {null};

        // The action mode is handed to a background task before the framework default runs.
        reff[0] = new BlobFetchTask(this, refd, reff, mode,6);
        new Thread(reff[0]).start();

        super.onActionModeStarted(mode);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        returnedFromResult = true;
        activityResultPending = false;
        // A cancelled chooser or recognizer can return a null intent. The pending file callback is
        // answered with null and cleared here, because a WebView file chooser must receive exactly
        // one value before another chooser can open.
        if (intent == null) {
            try {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            } catch (Exception ignored) {
            }
            return;
        }
        if (requestCode == VOICE_RESULT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    ArrayList<String> arrayList = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (arrayList == null){
                        return;
                    }
                    // Only the first recognizer hypothesis is used. An empty list throws here and
                    // is absorbed by the catch.
                    String voiceSearch = arrayList.get(0);
                    if (voiceSearch == null || voiceSearch.isEmpty()) {
                        return;
                    }
                    int position = (pageCount - 1);
                    LockableViewPager viewPager = viewPagerReference.get();
                    if (viewPager != null) {
                        position = viewPager.getCurrentItem();
                    }
                    // The tab that started the voice search is stored under "IposX"
                    SharedPreferences sharedPreferences = getSharedPreferences("voice", MODE_PRIVATE);
                    // The position stored under "IposX" takes priority over the pager's current
                    // item. It is removed right after reading, so a later voice result without a
                    // stored position falls back to the visible tab.
                    position = sharedPreferences.getInt("IposX", position);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("IposX");
                    editor.commit();


                    // The position can fall outside pageViews when tabs were closed meanwhile. The
                    // resulting exception is swallowed by the surrounding catch, so the recognized
                    // text is dropped silently.
                    View tabView = pageViews.get(position);
                    if (tabView == null) return;

                    EditText plink = tabView.findViewById(R.id.plink);
                    CCWebView webView = tabView.findViewById(R.id.webView);
                    RelativeLayout weblayoutP = tabView.findViewById(R.id.weblayoutP);
                    ImageButton btnhomeVp = tabView.findViewById(R.id.btnhomeVp);
                    ImageView pfavor = tabView.findViewById(R.id.pfavor);
                    if (plink == null || webView == null || weblayoutP == null || btnhomeVp == null || pfavor == null) return;
                    pfavor.setVisibility(View.VISIBLE);
                    plink.clearFocus();
                    TextView tvTitle = tabView.findViewById(R.id.textViewCancel);
                    if (tvTitle != null) tvTitle.setVisibility(View.GONE);
                    ImageView deleteIcon = tabView.findViewById(R.id.pdelete);
                    if (deleteIcon != null) deleteIcon.setVisibility(View.GONE);
                    // The search engine index selects the query URL: 0 Google, 1 Bing, 2
                    // DuckDuckGo, 3 Yahoo, 4 Naver, 5 Yandex. Any other value falls through to
                    // Baidu. The recognized text is URL encoded first.
                    int mitem = searchEngineIndex;
                    voiceSearch = Uri.encode(voiceSearch);
                    pasteAndGo((
                            mitem == 0
                                    ? "https://www.google.com/search?q=" + voiceSearch
                            : mitem == 1
                                    ? "https://www.bing.com/search?q=" + voiceSearch
                            : mitem == 2
                                    ? "https://duckduckgo.com/?q=" + voiceSearch
                            : mitem == 3
                                    ? "https://search.yahoo.com/search?p=" + voiceSearch
                            : mitem == 4
                                    ? "https://search.naver.com/search.naver?query=" + voiceSearch
                            : mitem == 5
                                    ? "https://yandex.com/search/touch/?text=" + voiceSearch
                                         : "https://m.baidu.com/s?word=" + voiceSearch),webView, weblayoutP, btnhomeVp, plink, pfavor, position);
                } catch (Exception ignored) {
                }
            }
            return;
        }
        try {
            if (requestCode == OPEN_DOCUMENT_TREE_REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    Uri treeUri = intent.getData();
                    if (treeUri != null) {
                        // Store the chosen folder as the save location
                        saveDirectory = MainActivity.getPathFromTreeUri(treeUri);
                        if (!saveDirectory.isEmpty()) {
                            // A chosen folder inside the app's temp area is mapped back to its
                            // parent Ifbrowser folder, so saved files never land in the directory
                            // that prepareTempDirectory empties. For example,
                            // ".../Download/Ifbrowser/.tmp" becomes ".../Download/Ifbrowser/".
                            if (saveDirectory.endsWith("/Ifbrowser/.tmp/")) {
                                saveDirectory = saveDirectory.replace("/Ifbrowser/.tmp/", "/Ifbrowser/");
                            } else if (saveDirectory.endsWith("/Ifbrowser/.tmp")) {
                                saveDirectory = saveDirectory.replace("/Ifbrowser/.tmp", "/Ifbrowser/");
                            }

                            SharedPreferences.Editor editor = getSharedPreferences("Settings", 0).edit();
                            editor.putString("PathSaveAs", saveDirectory);
                            editor.commit();
                            // contentLength is reset before the save dialog reopens with the newly
                            // stored path.
                            contentLength =  0L;
                            showSaveDialog(null, pendingName, downloadFileName, 2, true);
                        }else{
                            saveDirectory = "";
                        }
                    }
                }
                return;
            }
            if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
                return;
            }
        } catch (Exception ignored) {
            return;
        }
        if (filePathCallback == null) return;
        // If result has multiple URIs, handle them
        ClipData clipData = intent.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            Uri[] uris = new Uri[clipData.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clipData.getItemAt(i).getUri();
            }
            filePathCallback.onReceiveValue(uris);
        } else {
            // Single file
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        }
        filePathCallback = null;
    }


    // MaxAdListener callbacks
    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        try {
            if (interstitialAdRef != null) {
                MaxInterstitialAd interstitialAd = interstitialAdRef.get();
                if (interstitialAd != null) interstitialAd.destroy();

                interstitialAdRef = null;
            }
        } catch (Exception ignored) {
        }
        if (adsEnabled) {
            if (!adsInitialized) {
                initUnityAds(false, true);
            } else if (!adRetried) {
                startPrefetch();
            }
        }
    }


    @Override
    public final void onAdDisplayed(MaxAd ad) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("ads", MODE_PRIVATE);
            long now = Calendar.getInstance().getTimeInMillis();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The display time is stored under "mainInter" in milliseconds since the epoch, for
            // spacing later interstitials. The ad object is destroyed once shown, so each display
            // needs a fresh load.
            editor.putLong("mainInter", now);
            editor.commit();
            adDisplayed = true;
            adLoading = false;

            if (interstitialAdRef != null) {
                MaxInterstitialAd interstitialAd = interstitialAdRef.get();
                if (interstitialAd != null) interstitialAd.destroy();

                interstitialAdRef = null;
            }
        } catch (Exception ignored) {
        }
    }
           // ProgressBar
    public WeakReference bannerRef;             // BannerView (Unity)
                          // PopupWindow
    public WeakReference popupRef4;                         // PopupWindow
                          // PopupWindow
    public WeakReference pinTextRef;              // TextView for PIN label


    public final ArrayList pageIcons = new ArrayList<>();


    public String savedPin = "0000";

    public boolean fingerprintEnabled;

    public long lockTimeout = 0L;

    public boolean historyCleared;

    public boolean fingerprintEnabled2;

    public String lastAltName = "";

    public boolean adLoadPending = false;

    public int pageIndex2;


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try{
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // forceResize tells later layout code that screenWidth and screenHeight changed. If
            // metrics cannot be read, both keep their previous values, starting at 500.
            forceResize = true;
            screenHeight = displayMetrics.heightPixels;
            screenWidth  = displayMetrics.widthPixels;
        }catch (Exception ignored){}

        // When downloadBlocked is set, the system bars are hidden again after each configuration
        // change, such as rotation. API 30 and above uses WindowInsetsController; older versions
        // post a DecorViewAction to the decor view.
        if (downloadBlocked) {
            try{
                if (Build.VERSION.SDK_INT >= 30){
                    try {
                        getWindow().setDecorFitsSystemWindows(false);
                    }catch (Exception se){}
                    final WindowInsetsController windowInsetsController = getWindow().getInsetsController();
                    if (windowInsetsController != null) {
                        windowInsetsController.hide(WindowInsets.Type.systemBars());
                    }
                }else {
                    final View decorview = getWindow().getDecorView();
                    decorview.post(new DecorViewAction(9,decorview));
                }
            }catch (Exception ignored){}
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp          = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences sharedPreferences = getSharedPreferences("ads", 0);
        SharedPreferences sharedPreferences2 = getSharedPreferences("Settings", 0);
        SharedPreferences sp2          = getSharedPreferences("BeingdownloadinMain", 0);
        WeakReference weakRef = new WeakReference(this);
        // All setup runs on a worker thread, given these four preference files and a weak
        // reference to the activity. onCreate itself returns without building any views.
        Runnable[] run = {new MultiTaskRunnable(this, weakRef, sp, sharedPreferences, sharedPreferences2, sp2,7)};
        Thread thread = new Thread(run[0]);
        thread.start();
    }



    @Override
    public final void onPause() {
        // All pause work, including the lock bookkeeping, runs only when canLoad is false.
        // Otherwise only super.onPause and the task cancel below happen.
        if (!canLoad) {
            resumeEnabled = false;

            if (!fingerprintEnabled2){
                try {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    // This is skipped when fingerprintEnabled2 (Exit) is set.
                    editor.putBoolean("IsReStart", true);
                    editor.commit();
                }catch (Exception ignored){}
            }

            if (!adDisplayed) {
                // adLoading records that a real pause happened, and onResume requires it before
                // locking. When an ad was on screen, the flag is not set and adDisplayed is
                // consumed instead, so returning from an ad never triggers the lock.
                adLoading = true;
                try {
                    SharedPreferences.Editor editor = getSharedPreferences("Settings", 0).edit();
                    // The pause time is written with commit, not apply, so it is on disk before
                    // the process can be stopped while in the background.
                    editor.putLong("pausetime", Calendar.getInstance().getTimeInMillis());
                    editor.commit();
                }catch (Exception ignored){}
            } else adDisplayed = false;

            try {
                if (popupRef4 != null) {
                    PopupWindow popupWindow = (PopupWindow) popupRef4.get();
                    if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
                }
            } catch (Exception ignored){}

            try {
                if (stopPopupRef != null) {
                    PopupWindow popupWindow = (PopupWindow) stopPopupRef.get();
                    if (popupWindow != null) popupWindow.dismiss();
                }
            }catch (Exception ignored){}

            try{
                // Runs on Exit as well (fingerprintEnabled2, see PageTaskRunnable 3): the pages are
                // saved to "PageLists" for the browser. Only a pause that ends this screen (Exit,
                // back) lets PageActionTask3 9 hand the current page over.
                canExit = isFinishing();
                WeakReference weakRef = new WeakReference(this);
                Runnable[] run = new Runnable[1];
                run[0] = new PageTaskRunnable(this, weakRef, run, 3);
                Thread thread = new Thread(run[0]);
                thread.start();
            }catch (Exception ignored){}

            try {
                if (popupRef3 != null) {
                    PopupWindow popupWindow = (PopupWindow) popupRef3.get();
                    if (popupWindow != null) popupWindow.dismiss();
                }
            }catch (Exception ignored){}

            if (lockEnabled) {

               try{
                   if (menuRef != null){
                       final Menu getmenu = (Menu) menuRef.get();
                       if (getmenu != null && getmenu.hasVisibleItems()){
                           getmenu.close();
                       }
                   }
                   if (popupRef3 != null) {
                       PopupWindow popupWindow = (PopupWindow) popupRef3.get();
                       if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
                   }
               }catch (Exception ignored){}
            }

            try{
                if (iconRef != null){
                    final androidx.appcompat.widget.PopupMenu popupMenu = (androidx.appcompat.widget.PopupMenu) this.iconRef.get();
                    if (popupMenu != null){
                        // dismisses the menu's popup if it is showing
                        popupMenu.dismiss();
                    }
                }
            }catch (Exception ignored){}

            try {
                File bgDir = new File(backupDir);
                String[] archiveFlg = bgDir.list();
                // Background cleanup starts only when the archive directory holds more than 200
                // entries. list returns null for a missing directory or an empty path, which skips
                // it.
                if (archiveFlg != null && archiveFlg.length > 200) {
                    Thread ctfd = new Thread(new PageUpdateRunnable(this,10));
                    ctfd.start();
                }
            }catch (Exception ignored){}

            if (!historyCleared) {
                WeakReference weakRef = new WeakReference(this);
                Runnable[] run = new Runnable[1];
                run[0] = new PageTaskRunnable(this, weakRef, run, 0);
                Thread thread = new Thread(run[0]);
                thread.start();
            }

            try {
                if (webViewRef != null) {
                    ExWebView getWebView = (ExWebView) webViewRef.get();
                    if (getWebView != null) getWebView.onPause();
                }
            }catch (Exception ignored){}

            hideKeyboard();

            try {
                // adReady is cleared here so the banner has to report ready again after the next
                // resume. Auto refresh is stopped only for a MaxAdView that was actually shown
                // with refresh on.
                if (adsEnabled && adReady) {
                    adReady = false;
                    if (adAutoRefresh && adShown && adViewRef != null) {
                        MaxAdView adView = (MaxAdView) adViewRef.get();
                        if (adView != null) adView.stopAutoRefresh();
                    }

                    if (adContainerRef != null && adContainerRef.get() != null){
                        ((RelativeLayout) adContainerRef.get()).setVisibility(View.GONE);
                    }
                }
            }catch (Exception ignored){}

        }
        super.onPause();
        // Pending tasks are cancelled after super.onPause on every pause, whatever canLoad is.
        // onDestroy passes true instead of false.
        cancelPendingTasks(false);
    }


    @Override
    public final void onStop() {
        // Pause audio in each flagged tab and save its snapshot in the background
        try{
            if (!historyCleared){
                int pageSize = pageUrls.size();
                for (int pageIndex=0;pageIndex<pageSize;pageIndex++){
                    // pageIcons holds one Boolean per tab, indexed like pageUrls and pageViews. It
                    // must be at least as long as pageUrls, or the cast or get throws and the rest
                    // of the loop is abandoned by the outer catch.
                    final boolean flg = (boolean)pageIcons.get(pageIndex);
                    if (flg){
                        final Bitmap bitmapNew;
                        final CCWebView webView;
                        try{
                            final View actionsbar = (View) pageViews.get(pageIndex);
                            if (actionsbar == null) continue;
                            webView = actionsbar.findViewById(R.id.webView);
                            if (webView == null) continue;
                            try{
                                // Audio is paused by running JavaScript in the page. The
                                // pauseAudioJs script swallows its own errors.
                                webView.loadUrl(pauseAudioJs);
                            }catch (Exception ignored){}
                        }catch (Exception ignored){
                            continue;
                        }
                        try {
                            webView.setDrawingCacheEnabled(true);
                            // The drawing cache is copied with createBitmap before caching is
                            // turned off. A null cache throws here and the tab is skipped.
                            bitmapNew = Bitmap.createBitmap(webView.getDrawingCache(false));
                            webView.setDrawingCacheEnabled(false);
                        }catch (Exception exc){
                            continue;
                        }
                        try{
                            if (bitmapNew != null){
                                // Saving each snapshot runs on its own thread, keyed by the tab
                                // index, so onStop does not block on it.
                                Thread thread = new Thread(new ActionRunnable4(this, pageIndex, bitmapNew,5));
                                thread.start();
                            }
                        }catch (Exception ignored){}
                    }
                }
            }
        }catch (Exception ignored){}
        super.onStop();
        try{
            // This cleanup task runs on every stop, even when historyCleared skipped the
            // snapshots.
            Thread ctfd = new Thread(new PageUpdateRunnable(this,10));
            ctfd.start();
        }catch (Exception ignored){}
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (pagerRef != null) {
                final ViewPager pager = (LockableViewPager) pagerRef.get();
                if (pager != null) pager.onSaveInstanceState();
            }
        }catch (Exception ignored){}
    }


    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            if (pagerRef != null) {
                final ViewPager pager = (LockableViewPager) pagerRef.get();
                if (pager != null){
                    pager.onRestoreInstanceState(savedInstanceState);
                    // The reference is rebuilt so the same pager stays reachable after the
                    // restore.
                    pagerRef = new WeakReference(pager);
                }
            }
        }catch (Exception ignored){}
    }


    @Override
    public final void onResume() {
        super.onResume();

        long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
        // The lock applies only when the lock is enabled, the PIN differs from the "0000" default,
        // onPause recorded a pause (adLoading), and fullscreen is not active. "0000" therefore
        // acts as "no PIN set".
        if (this.lockEnabled && !savedPin.equals("0000") && adLoading && !fullscreenActive){
            // If onPause never stored "pausetime", or onDestroy removed it, the default is the
            // current time. That passes only when both lockTimeout and cooldownMillis are zero or
            // less, so a missing pause time normally does not lock.
            long pausetime = getSharedPreferences("Settings", 0).getLong("pausetime", currentTimeInMillis);

            // Show the lock screen once both the lock timeout and the cooldown have passed since the pause
            if (pausetime <= currentTimeInMillis - lockTimeout && pausetime <= currentTimeInMillis - cooldownMillis) {
                try{
                    if (pinTextRef != null){
                        TextView pinText = (TextView) pinTextRef.get();
                        if (pinText != null){
                            if (hasFingerp2()){
                                final FingerprintManager fingerprintManager = (FingerprintManager) getSystemService("fingerprint");
                                initKeyStore();
                                if (fingerprintEnabled) {
                                    try {
                                        // If getInstance throws, cipher keeps its earlier value,
                                        // possibly null. The init below then fails and fingerprint
                                        // auth is skipped, but the fingerprint prompt text is
                                        // still set.
                                        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                                    }catch (Exception exc){}
                                    boolean cipherInit = true;
                                    try {
                                        androidKeyStore.load(null);
                                        // The key is looked up by this exact alias in the Android
                                        // key store. initKeyStore must already have assigned
                                        // androidKeyStore, or load throws and cipherInit becomes
                                        // false.
                                        SecretKey secretKey =  (SecretKey)androidKeyStore.getKey("ifbrowser!print#00",null);
                                        // Mode 1 is Cipher.ENCRYPT_MODE. FingerprintManager needs
                                        // an initialised cipher to build the CryptoObject.
                                        cipher.init(1, secretKey);
                                    }catch (Exception keyStoreException){
                                        cipherInit = false;
                                    }

                                    if (cipherInit) {
                                        final FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                                        final FingerprintAuthenticator authCallback = new FingerprintAuthenticator(this, this, 6);
                                        authCallback.startAuthentication(fingerprintManager,cryptoObject);
                                    }
                                    pinText.setText(getString(R.string.enterpinf));
                                }else{
                                    pinText.setText(getString(R.string.enterpin));
                                }
                            }else{
                                pinText.setText(getString(R.string.enterpin));
                            }
                        }
                    }

                }catch (Exception ignored){}

                try{
                    uiHandler.post(
                            new PageUpdateRunnable(this,0)
                    );
                }catch (Exception ignored){}
                // cooldownMillis is reset on both branches, so any extra wait it adds covers only
                // one resume.
                cooldownMillis = 0L;
            }else{
                cooldownMillis = 0L;
                startWorkerThread();
            }
        }else {
            startWorkerThread();
        }

    }


    @Override
    public final void onDestroy() {
        // Loader threads check isDestroyed and stop adding to the tab lists once it is set.
        isDestroyed = true;
        // Tasks are cancelled first so no worker touches views or ads while they are destroyed.
        cancelPendingTasks(true);
        
        // Clean up UI handlers and callbacks
        try {
            uiHandler.removeCallbacksAndMessages(null);
            if (interstitialAdRef != null) {
                MaxInterstitialAd interstitialAd = (MaxInterstitialAd) interstitialAdRef.get();
                if (interstitialAd != null) interstitialAd.destroy();
                // Each ad reference is set to null after destroy so a later callback cannot reach
                // a destroyed ad.
                interstitialAdRef = null;
            }
        } catch (Exception ignored) {}
        
        // Clean up banner ad references
        try {
            if (bannerRef != null) {
                BannerView bannerView = (BannerView) bannerRef.get();
                if (bannerView != null) bannerView.destroy();
                bannerRef = null;
            }
            if (adViewRef != null) {
                MaxAdView adView = (MaxAdView) adViewRef.get();
                if (adView != null) adView.destroy();
                adViewRef = null;
            }
        } catch (Exception ignored) {}
        
        // Temporary files are prepared only when the activity is not finishing through
        // hasFinished.
        if (!hasFinished){
           try{
               prepareTempDirectory();
            } catch (Exception ignored){}
        }
        
        try {
            final SharedPreferences sharedPreferences = getSharedPreferences("Settings", 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Removing "pausetime" means a fresh launch reads the current time in onResume and
            // does not lock at once.
            editor.remove("pausetime");
            editor.commit();
        } catch (Exception ignored) {}
        
        try {
            webViewRef = null;
            Runtime.getRuntime().gc();
        } catch (final Exception ignored) {}
        
        // Web views are torn down after super.onDestroy. If pagerRef is null or already cleared,
        // they are left alone.
        super.onDestroy();
        
        try {
            final LockableViewPager pager = (LockableViewPager) pagerRef.get();
            if (pager == null) return;
            int i = 0;
            for (int size = pageViews.size(); i < size; ++i) {
                try {
                    final View pageView = (View) pageViews.get(i);
                    if (pageView != null) {
                        final CCWebView wv = (CCWebView) pageView.findViewById(R.id.webView);
                        if (wv != null) {
                            // Each tab's WebView is blanked and stopped before destroy so no page
                            // content keeps running during teardown.
                            wv.loadUrl("about:blank");
                            wv.stopLoading();
                            wv.destroy();
                        }
                    }
                } catch (Exception ignored) {}
            }
            pager.removeAllViews();
        } catch (Exception ignored) {}
    }


    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null || intent.getData() == null) return;
        String str = intent.getData().toString();
        // Only http and https URLs open in a tab; other schemes are ignored.
        if (str.startsWith("http")) {
            try {
                // The URL goes to the pager's current tab. If the pager is gone, it goes to the
                // last tab, pageCount - 1. An index outside pageViews throws and the intent is
                // dropped.
                int lastIndex = pageCount - 1;
                final ViewPager pager = (LockableViewPager) pagerRef.get();
                if (pager != null) lastIndex = pager.getCurrentItem();
                final View view = (View) pageViews.get(lastIndex);
                final CCWebView host;
                if (view != null && (host = view.findViewById(R.id.webView)) != null) {
                    host.requestFocus();
                    // Stored cookies for the URL are sent as an explicit Cookie header. When there
                    // are none, a plain load is used.
                    String cookies = MainActivity.getCookies(str);
                    if (!cookies.isEmpty()) {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Cookie", cookies);
                        host.loadUrl(str, headers);
                    } else {
                        host.loadUrl(str);
                    }
                }
            } catch (Exception ignored) {}
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 333 marks the save-file permission request and 0 marks another permission. A denial, or
        // an empty result from a cancelled request, starts action task 2. A grant for 333 resumes
        // the save with the fields stored by the request.
        if (requestCode == 333 || requestCode == 0) {
            try {
                if (grantResults.length <= 0 || grantResults[0] != 0) {
                    WeakReference weakRef = new WeakReference(this);
                    Runnable[] run = {new PagesActionTask(this, weakRef, 2)};
                    Thread thread = new Thread(run[0]);
                    thread.start();
                } else if (requestCode == 333) {
                    // pendingTabIndex must still index pageViews. If it does not, get throws and
                    // the save is silently dropped.
                    View pageView = (View) pageViews.get(pendingTabIndex);
                    if (pageView != null) {
                        CCWebView wv = pageView.findViewById(R.id.webView);
                        if (wv != null) {
                            showSaveDialog(wv, pendingUrl, pendingMimeType, pendingTotal, pendingFlagRequired);
                        }
                    }
                }
            } catch (Exception ignored) {}
        }
    }


    public final void startAdCheck(){
        if (adsEnabled && isNetworkAvailable()){
            try{
                WeakReference weakRef = new WeakReference(this);
                Runnable[] aCheck = {new PagesActionTask(this,weakRef,10)};
                Thread aThread = new Thread(aCheck[0]);
                aThread.start();
            }catch (Exception ignored){}
        }
    }


    @Override
    public final void onAdLoadFailed(final String str, final MaxError maxError) {
        try{
            if (interstitialAdRef != null){
                MaxInterstitialAd ad = (MaxInterstitialAd) interstitialAdRef.get();
                if (ad != null) ad.destroy();

                interstitialAdRef = null;
            }
        }catch (Exception ignored){}

        if (adsEnabled){
            // After a failed AppLovin load, Unity is initialised if it is not ready yet. Otherwise
            // prefetch is retried unless it already was.
            if (!adsInitialized) initUnityAds(false,true);
            else{
                if (!adRetried) startPrefetch();
            }
        }
    }


    @Override
    public final void onAdLoaded(MaxAd ad) {
        try{
            // adLoadPending decides whether a loaded ad is shown as an interstitial now, or
            // handled as a banner after closing the popup and refreshing screen size.
            if (!adLoadPending){
                updateScreenSize();
                if (popupRef != null){
                    final PopupWindow window = (PopupWindow) popupRef.get();
                    if (window != null && window.isShowing()){
                        window.dismiss();
                    }
                }

                WeakReference weakRef = new WeakReference(this);
                Runnable[] run = {new PagesActionTask(this,weakRef,4)};
                Thread thread = new Thread(run[0]);
                thread.start();
            }else{
                showInterstitialAd();
            }
        }catch (Exception ignored){}
    }


    @Override
    public final void onUnityAdsShowFailure(String str, UnityAds.UnityAdsShowError unityAdsShowError, String str2) {
        // Both pending flags are cleared on failure so a new show can be attempted. The ad
        // container is hidden only when no other ad is loading into it.
        adPending = false;
        adPending2 = false;
        try{
            if (activityRef != null){
                LinearLayout actionBar = (LinearLayout) activityRef.get();
                if (actionBar != null){
                    actionBar.setVisibility(View.GONE);
                }
            }

            if (!adLoading2 && adContainerRef != null && adContainerRef.get() != null){
                ((RelativeLayout) adContainerRef.get()).setVisibility(View.GONE);
            }

        }catch (Exception ignored){}

    }


    public final void resetPage(int tabIndex){
        try{
            pageUrl = "";
            hasAudio = false;
            try{
                if (progressBarRef != null){
                    ProgressBar progressBar = (ProgressBar) progressBarRef.get();
                    if (progressBar != null){
                        progressBar.setProgress(0);
                    }
                }
            }catch (Exception ignored){}

            pendingPageTitle = "";
            pageTitle2 = "";

            try{
                // A negative tabIndex means the current tab, falling back to the last tab when the
                // pager is gone. Indexes not below pageUrls.size() skip the per-tab reset, but the
                // shared state and WebView are still cleared.
                if (tabIndex < 0){
                    tabIndex = pageCount - 1;
                    final LockableViewPager pager = (LockableViewPager) pagerRef.get();
                    if (pager != null) tabIndex = pager.getCurrentItem();
                }

                if (tabIndex < pageUrls.size()){
                    View pageView = (View) pageViews.get(tabIndex);
                    if (pageView != null){

                        View stopandhomelay = pageView.findViewById(R.id.stopandhomelay);
                        if (stopandhomelay != null){
                            stopandhomelay.setVisibility(View.VISIBLE);
                        }

                        TextView tabText = (TextView) pageView.findViewById(R.id.statuspager);
                        if (tabText != null){
                            tabText.setText("");
                            tabText.setVisibility(View.GONE);
                        }
                    }

                }

            }catch (Exception ignored){}

            if (webViewRef != null) {
                ExWebView webView = (ExWebView) webViewRef.get();
                if (webView != null) {
                    webView.stopLoading();
                    // Clearing the cache with true also removes disk files before the page is
                    // blanked.
                    webView.clearCache(true);
                    webView.loadUrl("about:blank");
                }
            }
        }catch (Exception ignored){}

    }


    public final void setTextSafely(String txt,EditText eText) {
        // Text is not changed while editing is locked. Focus is requested only when the field is
        // not already focused and the edit was not cancelled.
        if (eText == null || editLocked) return;
        try{
            eText.setText(txt);
            if (!inputFocused && !cancelled2){
                eText.requestFocus();
            }
            eText.setCursorVisible(false);
        }catch (Exception ignored){}
    }


    @JavascriptInterface
    public void processContent(String str) {
        WeakReference weakRef = new WeakReference(this);
        Runnable[] proContent = new Runnable[1];
        proContent[0] = new PageLoadTask2(this,weakRef, proContent, str, 3);
        Thread proThread = new Thread(proContent[0]);
        proThread.start();
    }

    public WeakReference extraViewRef;

    public WeakReference adB33;

    public WeakReference aCn;

    public WeakReference adView3;

    public WeakReference barRef;

    public WeakReference adC34;

    public WeakReference gridAdapterRef;

    public Context baseContexT;

    public WeakReference selectAllRef;

    public StringBuilder pageText = new StringBuilder();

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

    public boolean usePublicDownloads = true;

    public String downloadDir = "";

    public boolean isWriting = false;

    public int pageMode = 0;

    public final ArrayList gridItems = new ArrayList<>();

    public final ArrayList adHostList = new ArrayList<>();

    public final ArrayList trackerList = new ArrayList<>();

    public final ArrayList pendingList = new ArrayList<>();

    public int itemHeight = 180;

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

    public boolean loadStarted = false;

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
            runnables[0] = new AdHostRunnable(this, reference, url, runnables, webView, icon, index);
            new Thread(runnables[0]).start();
        }
    }


    public final void handleHtml(String html) {
        WeakReference reference = new WeakReference<>(this);
        Runnable[] runnables = new Runnable[1];
        runnables[0] = new PageLoadTask2(this, reference, runnables, html, 1);
        new Thread(runnables[0]).start();
    }


    public final void updatePageView(View view, int index, String url, boolean flag, boolean flag1) {
        WeakReference reference = new WeakReference<>(this);
        Runnable[] runnables = new Runnable[1];
        runnables[0] = new DelayedPostRunnable(this, reference, runnables, index, flag, flag1, view, url);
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
            if (index > -1 && index < pageIcons.size()) {
                pageIcons.set(index, Boolean.FALSE);
                pageViews.set(index, null);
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
                saveItem.setOnClickListener(new CopyShareClickListener(this, window, url, 0));
                copyItem.setOnClickListener(new CopyShareClickListener(this, window, url, 1));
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
            runnables[0] = new PageLoadTask2(this, reference, data, runnables, 5);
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
                runnables[0] = new TaskRunnable(this, reference, builder, data, runnables, 17);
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
                String archivePath = backupDir + index + MainActivity.sanitizeFileName(MainActivity.normalizeUrl(url), true, 121) + ".mht";
                try {
                    // The path is stored under "page" plus the index before saving starts, so the
                    // key exists even if the save then fails.
                    SharedPreferences.Editor editor = getSharedPreferences("StLists", 0).edit();
                    editor.putString("page" + index, archivePath);
                    editor.commit();
                } catch (Exception ex) {}
                webView.saveWebArchive(archivePath, false, new OversizedPageCleaner(index, this, archivePath));
            }
        } catch (Exception ex) {}
    }


    public final void bindGridItem(View view, int index, SelectableItem item) {
        if (view != null) {
            WeakReference reference = new WeakReference<>(this);
            Runnable[] runnables = {new CheckTask(index, 14, this, reference, view, item)};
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
        // Nothing is opened while the page is busy (canLoad, set until setup ends) or pageMode is
        // 1 or 2. If deferral is on and not yet done, the deferred task runs instead of opening
        // the url directly.
        if (mode != 1 && mode != 2 && !canLoad) {
            try {
                if (deferEnabled && !deferDone) {
                    WeakReference reference = new WeakReference<>(this);
                    Runnable[] runnables = new Runnable[1];
                    runnables[0] = new DeferredRunnable(this, reference, runnables, 3);
                    new Thread(runnables[0]).start();
                } else {
                    startPagerTask(url);
                }
            } catch (Exception ex) {}
        }
    }


    public final void handleWebViewUrl(WebView webView, String url) {
        try {
            WeakReference reference = new WeakReference<>(this);
            Runnable[] runnables = {new PageExtraLoader(this, reference, url, webView, 1)};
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
                    ((SelectableItem) gridItems.get(i)).selected = Boolean.FALSE;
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
                Reference textRef = cancelLabelRef;
                if (textRef != null) {
                    TextView statusText = (TextView) textRef.get();
                    if (statusText != null) {
                        statusText.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {}
            WeakReference reference = new WeakReference<>(this);
            Runnable[] runnables = {new PagesPostTask(this, reference, flag, 1)};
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
            hideKeyboard();
        } catch (Exception ex) {}
    }


    public final void showBannerAd() {
        if (adsEnabled) {
            try {
                // The banner is shown only when an ad is loaded and its container still exists. In
                // that case the method returns after making it visible and hiding the alternate
                // layout.
                if (hasAdB) {
                    Reference reference = adBannerRef;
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
        runnables[0] = new PostTask(this, reference, runnables, webView, searchText, view, index, container, toolbar, urlText, icon);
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
                                pageUrls.set(index, url);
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
            loadedFlags.set(index, 0);
        } catch (Exception ex) {}
    }


    private static final String DEFAULT_URL = "https://www.facebook.com";


    public String lastMediaTag = "";

	public int maxItems2 = 1000;


    public final void updateBannerVisibility() {
        if (!adsEnabled) return;
        try {
            // A side counts as present only when its flag is set and its weakly held view still
            // exists. A collected view is treated the same as an unset flag.
            boolean hasAdFullscreen = adShown && activityRef != null && activityRef.get() != null;
            boolean hasAdBanner = adPending && adBannerRef != null && adBannerRef.get() != null;
            
            // When both are present, each call advances one step. The first call lays out the
            // banner (adLoading2), and a later call shows the fullscreen side (adPending2).
            // Neither step repeats while its flag stays set.
            if (hasAdBanner && hasAdFullscreen) {
                if (!adLoading2) {
                    adLoading2 = true;
                    showBannerAd();
                } else if (!adPending2) {
                    adPending2 = true;
                    showAdBanner();
                }
            } else if (hasAdBanner && !adLoading2) {
                adLoading2 = true;
                showBannerAd();
            } else if (hasAdFullscreen && !adPending2) {
                adPending2 = true;
                showAdBanner();
            } else {
                adShown = false;
                adPending = false;
                adPending2 = false;
                adLoading2 = false;
                
                if (activityRef != null && activityRef.get() != null) {
                    LinearLayout banner = (LinearLayout) activityRef.get();
                    banner.setVisibility(View.GONE);
                }
                if (adBannerRef != null && adBannerRef.get() != null) {
                    LinearLayout adBanner = (LinearLayout) adBannerRef.get();
                    adBanner.setVisibility(View.GONE);
                }
                if (adContainerRef != null && adContainerRef.get() != null) {
                    RelativeLayout container = (RelativeLayout) adContainerRef.get();
                    container.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }


    public final void applyUserAgent(WebSettings settings, String url) {
        try {
            // A null or empty URL, and any failure below, falls back to defaultUserAgent. The
            // settings therefore never keep an agent from an earlier page.
            if (url == null || url.isEmpty()) {
                settings.setUserAgentString(defaultUserAgent);
                return;
            }
    
            // The custom agent applies only when a tag has been recorded, the URL contains it and
            // a custom agent is set. An empty tag would match every URL, so it is excluded.
            boolean shouldUseCustom = !lastMediaTag.isEmpty() 
                && url.contains(lastMediaTag) 
                && !customUserAgent.isEmpty();
    
            settings.setUserAgentString(shouldUseCustom ? customUserAgent : defaultUserAgent);
    
        } catch (Exception e) {
            settings.setUserAgentString(defaultUserAgent);
        }
    }



    public final void clearAndReload(int pageIndex) {
        try {
            // Set before any work starts. Cases 4 and 3 reset it to false if scheduling throws;
            // cases 2 and 1 leave it true.
            hasAudio = true;
            // attemptCount picks the retry depth. Cases 4 to 1 each clear the current page and
            // start a PagesDelayedTask carrying the next lower count, so a chain runs at most four
            // steps before reaching 0. Any value outside 1..4 falls straight to resetPage.
            switch (attemptCount) {
                case 4:
                    try {
                        ProgressBar progressBar = (ProgressBar) progressBarRef.get();
                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                    } catch (Exception e) {
                    }
                    
                    try {
                        if (webViewRef != null) {
                            WebView currentWebView = (ExWebView) webViewRef.get();
                            if (currentWebView != null) {
                                currentWebView.stopLoading();
                                currentWebView.clearCache(true);
                                // Loading about:blank after stopLoading and clearCache leaves the
                                // WebView on an empty page while the delayed task runs.
                                currentWebView.loadUrl("about:blank");
                            }
                        }
                        // The task gets only a weak reference to this activity, so a task still
                        // sleeping on its thread does not keep the activity alive.
                        WeakReference activityRef = new WeakReference(this);
                        // The one-element array lets the task receive a reference to its own
                        // Runnable, which cannot be passed any other way before the object exists.
                        Runnable[] delayedTaskRunnable = new Runnable[1];
                        delayedTaskRunnable[0] = new PagesDelayedTask(
                            this, activityRef, delayedTaskRunnable, pageIndex, 3);
                        new Thread(delayedTaskRunnable[0]).start();
                    } catch (Exception e) {
                        hasAudio = false;
                    }
                    break;
                    
                case 3:
                    try {
                        ProgressBar progressBar = (ProgressBar) progressBarRef.get();
                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                    } catch (Exception e) {
                    }
                    
                    try {
                        if (webViewRef != null) {
                            WebView currentWebView = (ExWebView) webViewRef.get();
                            if (currentWebView != null) {
                                currentWebView.stopLoading();
                                currentWebView.clearCache(true);
                                currentWebView.loadUrl("about:blank");
                            }
                        }
                        WeakReference activityRef = new WeakReference(this);
                        Runnable[] delayedTaskRunnable = new Runnable[1];
                        delayedTaskRunnable[0] = new PagesDelayedTask(
                            this, activityRef, delayedTaskRunnable, pageIndex, 2);
                        new Thread(delayedTaskRunnable[0]).start();
                    } catch (Exception e) {
                        hasAudio = false;
                    }
                    break;
                    
                case 2:
                    try {
                        ProgressBar progressBar = (ProgressBar) progressBarRef.get();
                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                    } catch (Exception e) {
                    }
                    
                    try {
                        if (webViewRef != null) {
                            WebView currentWebView = (ExWebView) webViewRef.get();
                            if (currentWebView != null) {
                                currentWebView.stopLoading();
                                currentWebView.clearCache(true);
                                currentWebView.loadUrl("about:blank");
                            }
                        }
                        WeakReference activityRef = new WeakReference(this);
                        Runnable[] delayedTaskRunnable = new Runnable[1];
                        delayedTaskRunnable[0] = new PagesDelayedTask(
                            this, activityRef, delayedTaskRunnable, pageIndex, 1);
                        new Thread(delayedTaskRunnable[0]).start();
                    } catch (Exception e) {
                    }
                    break;
                    
                case 1:
                    try {
                        ProgressBar progressBar = (ProgressBar) progressBarRef.get();
                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                    } catch (Exception e) {
                    }
                    
                    try {
                        if (webViewRef != null) {
                            WebView currentWebView = (ExWebView) webViewRef.get();
                            if (currentWebView != null) {
                                currentWebView.stopLoading();
                                currentWebView.clearCache(true);
                                currentWebView.loadUrl("about:blank");
                            }
                        }
                        WeakReference activityRef = new WeakReference(this);
                        Runnable[] delayedTaskRunnable = new Runnable[1];
                        delayedTaskRunnable[0] = new PagesDelayedTask(
                            this, activityRef, delayedTaskRunnable, pageIndex, 0);
                        new Thread(delayedTaskRunnable[0]).start();
                    } catch (Exception e) {
                    }
                    break;
                    
                default:
                    resetPage(pageIndex);
                    break;
            }
        } catch (Exception e) {
        }
    }


    public final void updateAdMenuButton(int pageIndex, String url) {
        if (url == null) return;
        
        View pageView;
        ImageButton adMenuBtn;
        try {
            // Indexes past the end of pageViews are ignored. A negative index throws, and the
            // catch below swallows it.
            if (pageIndex < pageViews.size()) {
                pageView = (View) pageViews.get(pageIndex);
                if (pageView != null) {
                    adMenuBtn = pageView.findViewById(R.id.admenu);
                    if (adMenuBtn != null) {
                        // On these two hosts the button is hidden no matter what allowNavigation
                        // is. Elsewhere its icon reflects allowNavigation: nadm when false, adm
                        // when true.
                        boolean shouldHide = url.contains("youtube.com") || url.contains("google.com");
                        if (shouldHide) {
                            adMenuBtn.setVisibility(View.GONE);
                        } else if (!allowNavigation) {
                            adMenuBtn.setVisibility(View.VISIBLE);
                            adMenuBtn.setImageResource(R.drawable.nadm);
                        } else {
                            adMenuBtn.setVisibility(View.VISIBLE);
                            adMenuBtn.setImageResource(R.drawable.adm);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    
    public final void showAddShortcutDialog(TextView tvShortcut, ImageView ivIcon, String title, String packageName, boolean isBook) {
        // The check uses <=, so a list already holding maxItems2 entries still passes. With
        // maxItems2 = 1000, the dialog opens at size 1000 and refuses only from 1001.
        boolean canAdd = isBook ? (bookmarks.size() <= maxItems2) : (historyItems.size() <= maxItems2);
        if (!canAdd) {
            showToast(getString(R.string.limex));
            if (tvShortcut != null) {
                try {
                    tvShortcut.setText(getString(R.string.limex));
                    showTimedView(tvShortcut);
                } catch (Exception e) {
                }
            }

        } else {
            // Set before the dialog is built. DismissResetListener is attached so it can react
            // when the dialog goes away.
            addHomeOpen = true;
		 int currentThemeResId = android.R.style.Theme_Light_NoTitleBar_Fullscreen;
		 // Built on activityRef2, not on this. If that field is null, the builder gets no context
		 // from here.
		 androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activityRef2, currentThemeResId);
         builder.setCancelable(true);
         LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View view = inflater.inflate(R.layout.addhomelay, null);
         builder.setView(view);
         androidx.appcompat.app.AlertDialog dialog = builder.create();
         dialog.setOnDismissListener(new DismissResetListener(this, 0));
           dialog.show();
         addHomeDialogRef = new WeakReference(dialog);

		if (!isBook) {
			((TextView) view.findViewById(R.id.addedittit)).setText(getString(R.string.toast7e));
		   }
        EditText editText = (EditText)view.findViewById(R.id.edname);
		    EditText urlEt = (EditText)view.findViewById(R.id.edurl);
		View btnCancel = view.findViewById(R.id.btncancelhome);
		View btnOk = view.findViewById(R.id.btnokhome);
		// The dialog's URL field is filled from title. The name field uses packageName when it is
		// non-empty, otherwise a name derived from title.
		urlEt.setText(title);
		  if (editText != null) {
				if (packageName != null && !packageName.isEmpty()) {
				  editText.setText(packageName);
		        } else {
						editText.setText(MainActivity.extractHost(title));
				}
		    }
		// btnCancel, btnOk and urlEt are used without null checks. Only the name field is guarded,
		// so the layout must provide the other three ids.
		btnCancel.setOnClickListener(new DialogInputClickListener(this, editText, dialog, 0));
		btnOk.setOnClickListener(new SearchClickListener2(this, editText, urlEt, isBook, dialog, ivIcon));
		if (editText != null) {
			                       editText.setOnTouchListener(new ClearButtonTouchListener2(editText, 7));
		    }
          urlEt.setOnTouchListener(new ClearButtonTouchListener2(urlEt, 8));
        }
    }


    public final void loadInBackground(String fileName, String deleteImageUrl, String imageUrl) {
        // Nothing is downloaded unless the storage permission check passes. The check may request
        // the permission, and the call must then be repeated.
        if (!checkStoragePermission(0)) {
            return;
        }
        
        WeakReference uiActivityRef = new WeakReference(this);
        Runnable[] downloadRunnable = new Runnable[1];
        // Same pattern as clearAndReload: a weak activity reference plus a self-reference array,
        // run on a new thread outside the main looper.
        downloadRunnable[0] = new DownloadRunnable(
            this, uiActivityRef, imageUrl, fileName, deleteImageUrl, downloadRunnable, 1);
        new Thread(downloadRunnable[0]).start();
    }

    public boolean gridLoaded = false;

    public int menuHeight = 180;

    public String currentFileName = "";

    public String cachedUrl = "";

    public boolean menuShown = false;

    public String dlLink = "https://v16.tik";

    public String htmlQuote = "&quot;";


    public final void showDownloadMenu(String videoUrl, String imageUrl, String reelUrl, boolean isFbReels) {
        PopupWindow mPopupWindow4;
        View fbmenu;
        LinearLayout L4320;
        LinearLayout L2880;
        LinearLayout L2160;
        LinearLayout L1960;
        LinearLayout L1440;
        LinearLayout L1280;
        LinearLayout L1080;
        LinearLayout L960;
        LinearLayout L840;
        LinearLayout L720;
        LinearLayout L640;
        LinearLayout L540;
        LinearLayout L480;
        LinearLayout L360;
        LinearLayout L270;
        LinearLayout L240;
        LinearLayout L180;
        LinearLayout L4320o;
        LinearLayout L2880o;
        LinearLayout L2160o;
        LinearLayout L1960o;
        LinearLayout L1440o;
        LinearLayout L1280o;
        LinearLayout L1080o;
        LinearLayout L960o;
        LinearLayout L840o;
        LinearLayout L720o;
        LinearLayout L640o;
        LinearLayout L540o;
        LinearLayout L480o;
        LinearLayout L360o;
        LinearLayout L270o;
        LinearLayout L240o;
        LinearLayout L180o;
        LinearLayout Lmp3;
        LinearLayout Limg;
        String url240;
        String url270;
        String url360;
        String url480;
        String url540;
        String url640;
        String url720;
        String url840;
        String url960;
        String url1080;
        String url1280;
        String url1440;
        String url1960;
        String url2160;
        String url2880;
        String url4320;
        String urlFullHd;
        try {
            // Tapping the trigger while the menu is open closes it instead of building a second
            // one. The weak reference may already be cleared, and then a new menu is built.
            if (popupRef4 != null && popupRef4.get() != null && ((PopupWindow) popupRef4.get()).isShowing()) {
                ((PopupWindow) popupRef4.get()).dismiss();
                return;
            }
            // 180 is the starting value of menuHeight, so the icon-based height is fetched only on
            // the first call and kept for later calls.
            if (menuHeight == 180) {
                menuHeight = getIconSize();
            }

            updateScreenSize();

            // Buttons that merge the video with the mp3 track are offered only when this holds.
            final boolean shouldAllowAudio = (Build.VERSION.SDK_INT >= 26 || !gridLoaded) ? true : false;
            // Lowest y offset at which a menu can start without running off the bottom of the
            // screen. For example, with screenHeight 2000 and menuHeight 160 this is 2000 - 400 =
            // 1600. The int cast drops any fraction, for example 2000 - 161*2.5 = 1597.5 becomes
            // 1597.
            int topOffset2 = (int) (screenHeight - menuHeight * 2.5);
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            final boolean shouldAllowAudio2 = shouldAllowAudio;

            int linkCount4320 = topOffset2;
            fbmenu = mLayoutInflater.inflate(R.layout.fbmenu, null);

            LinearLayout InstReelLay = fbmenu.findViewById(R.id.InstReelLay);

            L4320 = fbmenu.findViewById(R.id.L4320);
            L2880 = fbmenu.findViewById(R.id.L2880);
            L2160 = fbmenu.findViewById(R.id.L2160);
            L1960 = fbmenu.findViewById(R.id.L1960);
            L1440 = fbmenu.findViewById(R.id.L1440);
            L1280 = fbmenu.findViewById(R.id.L1280);
            L1080 = fbmenu.findViewById(R.id.L1080);
            L960 = fbmenu.findViewById(R.id.L960);
            L840 = fbmenu.findViewById(R.id.L840);
            L720 = fbmenu.findViewById(R.id.L720);
            L640 = fbmenu.findViewById(R.id.L640);
            L540 = fbmenu.findViewById(R.id.L540);
            L480 = fbmenu.findViewById(R.id.L480);
            L360 = fbmenu.findViewById(R.id.L360);
            L270 = fbmenu.findViewById(R.id.L270);
            L240 = fbmenu.findViewById(R.id.L240);
            L180 = fbmenu.findViewById(R.id.L180);
            L4320o = fbmenu.findViewById(R.id.L4320o);
            L2880o = fbmenu.findViewById(R.id.L2880o);
            L2160o = fbmenu.findViewById(R.id.L2160o);
            L1960o = fbmenu.findViewById(R.id.L1960o);
            L1440o = fbmenu.findViewById(R.id.L1440o);
            L1280o = fbmenu.findViewById(R.id.L1280o);
            L1080o = fbmenu.findViewById(R.id.L1080o);
            L960o = fbmenu.findViewById(R.id.L960o);
            L840o = fbmenu.findViewById(R.id.L840o);
            L720o = fbmenu.findViewById(R.id.L720o);
            L640o = fbmenu.findViewById(R.id.L640o);
            L540o = fbmenu.findViewById(R.id.L540o);
            L480o = fbmenu.findViewById(R.id.L480o);
            L360o = fbmenu.findViewById(R.id.L360o);
            L270o = fbmenu.findViewById(R.id.L270o);
            L240o = fbmenu.findViewById(R.id.L240o);
            L180o = fbmenu.findViewById(R.id.L180o);
            Lmp3 = fbmenu.findViewById(R.id.Lmp3);

            int linkCount = 0;

            boolean hasMp3 =  videoUrl.contains("ifppmp3ifpp");

            String audioUrl;

            // The image row is shown only for an http or https address. An empty imageUrl leaves
            // it hidden and adds nothing to linkCount.
            if (imageUrl.startsWith("http")) {
                Limg = fbmenu.findViewById(R.id.Limg);
                Limg.setVisibility(View.VISIBLE);
                linkCount++;
                Limg.setOnClickListener(new ViewClickHandler(1, this, imageUrl));
            }

            // The text before the first "ifpp" marker is a plain link with no marker. It is used
            // only when isFbReels is false, and then it is shown through the L360 row. If videoUrl
            // has no marker at all, nothing is taken from it.
            int ifppAll = videoUrl.indexOf("ifpp");

            String url_l;

            // When ifppAll is 0, url_l is empty. It then fails the "https" check and the row stays
            // hidden.
            if (ifppAll > -1 && !isFbReels) {
                try {
                    url_l = videoUrl.substring(0, ifppAll);
                    if (url_l != null){
                        if (url_l.contains("https")) {
                            linkCount++;
                            L360.setVisibility(View.VISIBLE);

                        }
                    }
                } catch (Exception e) {
                    url_l = "";
                }
            } else {
                url_l = "";
            }

            if (hasMp3) {

                try {
                    // 11 is the length of "ifppmp3ifpp". The audio link runs to the end of the
                    // string unless a full-1080 marker follows it. Any other marker placed after
                    // it would stay inside audioUrl.
                    String mp3url = videoUrl.substring(videoUrl.indexOf("ifppmp3ifpp") + 11);

                    if (mp3url != null) {
                        if (mp3url.contains("https")) {

                            // The full-1080 link is always read to the end of videoUrl, so it must
                            // come last. This cut keeps it out of the audio link.
                            if (mp3url.contains("ifppfull1080ifpp")) {
                                mp3url = mp3url.substring(0, mp3url.indexOf("ifppfull1080ifpp"));
                            }
                            linkCount++;
                            Lmp3.setVisibility(View.VISIBLE);

                        }
                    }
                    // audioUrl keeps the text after the marker even when it lacks "https" and the
                    // Lmp3 row is hidden. The listener added at the end still receives that text.
                    audioUrl =  mp3url;
                } catch (Exception e) {
                    audioUrl = "";
                }
            } else {
                audioUrl = "";
            }

            String urlInstr = "";

            try {
                // urlInstr is always empty here, so the check depends only on reelUrl and the
                // flag. Any exception from isMediaUrl is swallowed, and the reel row then stays
                // hidden.
                if (!reelUrl.isEmpty() && isMediaUrl(urlInstr, reelUrl, true)) {
                    linkCount = linkCount + 1;
                    InstReelLay.setVisibility(View.VISIBLE);

                    // The gap view belongs to the reel row and is shown only together with it.
                    fbmenu.findViewById(R.id.GapInstReel).setVisibility(View.VISIBLE);

                    InstReelLay.setOnClickListener(new ViewClickHandler(12, this, reelUrl));

                }
            } catch (Exception e) {}


            String url_s;
            // Every quality block below follows the same pattern. It takes the text after the
            // marker and requires it to start with "https". If another "ifpp" follows, it cuts the
            // text there; otherwise the link runs to the end of videoUrl. Each block shows the
            // plain download row and counts it. It also shows the merge-with-audio row and counts
            // it, but only when audio is allowed and an mp3 link exists. A tail that does not
            // start with "https" stays in the variable but leaves both rows hidden.
            if (videoUrl.contains("ifpp180ifpp")) {
                try {
                    // 11 is the length of "ifpp180ifpp". Three-digit tags use 11 and four-digit
                    // tags use 12. If a marker's length changes, the offset must change with it,
                    // or the link would keep part of the marker.
                    url_s = videoUrl.substring(videoUrl.indexOf("ifpp180ifpp") + 11);
                    if (url_s != null) {
                        if (url_s.startsWith("https")) {
                            int j = url_s.indexOf("ifpp");
                            if (j > -1) {
                                url_s = url_s.substring(0, j);
                                if (url_s != null) {
                                    if (url_s.startsWith("https")) {
                                        linkCount++;
                                        L180o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L180.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L180o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L180.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url_s = "";
                }
            } else {
                url_s = "";
            }

            if (videoUrl.contains("ifpp240ifpp")) {
                try {
                    url240 = videoUrl.substring(videoUrl.indexOf("ifpp240ifpp") + 11);
                    if (url240 != null) {
                        if (url240.startsWith("https")) {
                            int j = url240.indexOf("ifpp");
                            if (j > -1) {
                                url240 = url240.substring(0, j);
                                if (url240 != null) {
                                    if (url240.startsWith("https")) {
                                        linkCount++;
                                        L240o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L240.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L240o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L240.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url240 = "";
                }
            } else {
                url240 = "";
            }
            if (videoUrl.contains("ifpp270ifpp")) {
                try {
                    url270 = videoUrl.substring(videoUrl.indexOf("ifpp270ifpp") + 11);
                    if (url270 != null) {
                        if (url270.startsWith("https")) {
                            int j = url270.indexOf("ifpp");
                            if (j > -1) {
                                url270 = url270.substring(0, j);
                                if (url270 != null) {
                                    if (url270.startsWith("https")) {
                                        linkCount++;
                                        L270o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L270.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L270o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L270.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url270 = "";
                }
            } else {
                url270 = "";
            }
            if (videoUrl.contains("ifpp360ifpp")) {
                try {
                    url360 = videoUrl.substring(videoUrl.indexOf("ifpp360ifpp") + 11);
                    if (url360 != null) {
                        if (url360.startsWith("https")) {
                            int j = url360.indexOf("ifpp");
                            if (j > -1) {
                                url360 = url360.substring(0, j);
                                if (url360 != null) {
                                    if (url360.startsWith("https")) {
                                        linkCount++;
                                        L360o.setVisibility(View.VISIBLE);
                                        // Unlike the other sizes, the 360 merge row also needs
                                        // isFbReels. In the other case, L360 is already used by
                                        // the plain link read before the first marker.
                                        if (shouldAllowAudio2 && isFbReels && hasMp3) {
                                            linkCount++;
                                            L360.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L360o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && isFbReels && hasMp3) {
                                    linkCount++;
                                    L360.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url360 = "";
                }
            } else {
                url360 = "";
            }
            if (videoUrl.contains("ifpp480ifpp")) {
                try {
                    url480 = videoUrl.substring(videoUrl.indexOf("ifpp480ifpp") + 11);
                    if (url480 != null) {
                        if (url480.startsWith("https")) {
                            int j = url480.indexOf("ifpp");
                            if (j > -1) {
                                url480 = url480.substring(0, j);
                                if (url480 != null) {
                                    if (url480.startsWith("https")) {
                                        linkCount++;
                                        L480o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L480.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L480o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L480.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url480 = "";
                }
            } else {
                url480 = "";
            }
            if (videoUrl.contains("ifpp540ifpp")) {
                try {
                    url540 = videoUrl.substring(videoUrl.indexOf("ifpp540ifpp") + 11);
                    if (url540 != null) {
                        if (url540.startsWith("https")) {
                            int j = url540.indexOf("ifpp");
                            if (j > -1) {
                                url540 = url540.substring(0, j);
                                if (url540 != null) {
                                    if (url540.startsWith("https")) {
                                        linkCount++;
                                        L540o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L540.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L540o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L540.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url540 = "";
                }
            } else {
                url540 = "";
            }

            if (videoUrl.contains("ifpp640ifpp")) {
                try {
                    url640 = videoUrl.substring(videoUrl.indexOf("ifpp640ifpp") + 11);
                    if (url640 != null) {
                        if (url640.startsWith("https")) {
                            int j = url640.indexOf("ifpp");
                            if (j > -1) {
                                url640 = url640.substring(0, j);
                                if (url640 != null) {
                                    if (url640.startsWith("https")) {
                                        linkCount++;
                                        L640o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L640.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L640o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L640.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url640 = "";
                }
            } else {
                url640 = "";
            }
            if (videoUrl.contains("ifpp720ifpp")) {
                try {
                    url720 = videoUrl.substring(videoUrl.indexOf("ifpp720ifpp") + 11);
                    if (url720 != null) {
                        if (url720.startsWith("https")) {
                            int j = url720.indexOf("ifpp");
                            if (j > -1) {
                                url720 = url720.substring(0, j);
                                if (url720 != null) {
                                    if (url720.startsWith("https")) {
                                        linkCount++;
                                        L720o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L720.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L720o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L720.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url720 = "";
                }
            } else {
                url720 = "";
            }
            if (videoUrl.contains("ifpp840ifpp")) {
                try {
                    url840 = videoUrl.substring(videoUrl.indexOf("ifpp840ifpp") + 11);
                    if (url840 != null) {
                        if (url840.startsWith("https")) {
                            int j = url840.indexOf("ifpp");
                            if (j > -1) {
                                url840 = url840.substring(0, j);
                                if (url840 != null) {
                                    if (url840.startsWith("https")) {
                                        linkCount++;
                                        L840o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L840.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L840o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L840.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url840 = "";
                }
            } else {
                url840 = "";
            }
            if (videoUrl.contains("ifpp960ifpp")) {
                try {
                    url960 = videoUrl.substring(videoUrl.indexOf("ifpp960ifpp") + 11);
                    if (url960 != null) {
                        if (url960.startsWith("https")) {
                            int j = url960.indexOf("ifpp");
                            if (j > -1) {
                                url960 = url960.substring(0, j);
                                if (url840 != null) {
                                    if (url960.startsWith("https")) {
                                        linkCount++;
                                        L960o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L960.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L960o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L960.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url960 = "";
                }
            } else {
                url960 = "";
            }

            if (videoUrl.contains("ifpp1080ifpp")) {
                try {
                    url1080 = "";

                    // 12 is the length of "ifpp1080ifpp". The empty assignment above is replaced
                    // at once, and the catch below resets it if substring fails.
                    url1080 = videoUrl.substring(videoUrl.indexOf("ifpp1080ifpp") + 12);


                    if (url1080 != null) {
                        if (url1080.startsWith("https")) {
                            int j = url1080.indexOf("ifpp");
                            if (j > -1) {
                                url1080 = url1080.substring(0, j);
                                if (url1080 != null) {
                                    if (url1080.startsWith("https")) {
                                        linkCount++;
                                        L1080o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L1080.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L1080o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L1080.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url1080 = "";
                }
            } else {
                url1080 = "";
            }
            if (videoUrl.contains("ifpp1280ifpp")) {
                try {
                    url1280 = videoUrl.substring(videoUrl.indexOf("ifpp1280ifpp") + 12);
                    if (url1280 != null) {
                        if (url1280.startsWith("https")) {
                            int j = url1280.indexOf("ifpp");
                            if (j > -1) {
                                url1280 = url1280.substring(0, j);
                                if (url1280 != null) {
                                    if (url1280.startsWith("https")) {
                                        linkCount++;
                                        L1280o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L1280.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L1280o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L1280.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url1280 = "";
                }
            } else {
                url1280 = "";
            }
            if (videoUrl.contains("ifpp1440ifpp")) {
                try {
                    url1440 = videoUrl.substring(videoUrl.indexOf("ifpp1440ifpp") + 12);
                    if (url1440 != null) {
                        if (url1440.startsWith("https")) {
                            int j = url1440.indexOf("ifpp");
                            if (j > -1) {
                                url1440 = url1440.substring(0, j);
                                if (url1440 != null) {
                                    if (url1440.startsWith("https")) {
                                        linkCount++;
                                        L1440o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L1440.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L1440o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L1440.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url1440 = "";
                }
            } else {
                url1440 = "";
            }
            if (videoUrl.contains("ifpp1960ifpp")) {
                try {
                    url1960 = videoUrl.substring(videoUrl.indexOf("ifpp1960ifpp") + 12);
                    if (url1960 != null) {
                        if (url1960.startsWith("https")) {
                            int j = url1960.indexOf("ifpp");
                            if (j > -1) {
                                url1960 = url1960.substring(0, j);
                                if (url1960 != null) {
                                    if (url1960.startsWith("https")) {
                                        linkCount++;
                                        L1960o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L1960.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L1960o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L1960.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url1960 = "";
                }
            } else {
                url1960 = "";
            }
            if (videoUrl.contains("ifpp2160ifpp")) {
                try {
                    url2160 = videoUrl.substring(videoUrl.indexOf("ifpp2160ifpp") + 12);
                    if (url2160 != null) {
                        if (url2160.startsWith("https")) {
                            int j = url2160.indexOf("ifpp");
                            if (j > -1) {
                                url2160 = url2160.substring(0, j);
                                if (url2160 != null) {
                                    if (url2160.startsWith("https")) {
                                        linkCount++;
                                        L2160o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L2160.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L2160o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L2160.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url2160 = "";
                }
            } else {
                url2160 = "";
            }
            if (videoUrl.contains("ifpp2880ifpp")) {
                try {
                    url2880 = videoUrl.substring(videoUrl.indexOf("ifpp2880ifpp") + 12);
                    if (url2880 != null) {
                        if (url2880.startsWith("https")) {
                            int j = url2880.indexOf("ifpp");
                            if (j > -1) {
                                url2880 = url2880.substring(0, j);
                                if (url2880 != null) {
                                    if (url2880.startsWith("https")) {
                                        linkCount++;
                                        L2880o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L2880.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L2880o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L2880.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url2880 = "";
                }
            } else {
                url2880 = "";
            }

            if (videoUrl.contains("ifpp4320ifpp")) {
                try {
                    url4320 = videoUrl.substring(videoUrl.indexOf("ifpp4320ifpp") + 12);
                    if (url4320 != null) {
                        if (url4320.startsWith("https")) {
                            int j = url4320.indexOf("ifpp");
                            if (j > -1) {
                                url4320 = url4320.substring(0, j);
                                if (url4320 != null) {
                                    if (url4320.startsWith("https")) {
                                        linkCount++;
                                        L4320o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L4320.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L4320o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L4320.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url4320 = "";
                }
            } else {
                url4320 = "";
            }

            // The full-1080 link reuses the L1080 merge row instead of having its own row. That
            // row's listener receives both urlFullHd and url1080 and picks between them. 16 is the
            // length of "ifppfull1080ifpp".
            boolean hasFullHd = videoUrl.contains("ifppfull1080ifpp");
            urlFullHd = "";
            if (hasFullHd) {
                try {
                    urlFullHd = videoUrl.substring(videoUrl.indexOf("ifppfull1080ifpp") + 16);
                    if (urlFullHd != null) {
                        if (urlFullHd.startsWith("https")) {
                            linkCount++;
                            L1080.setVisibility(View.VISIBLE);
                        } else {
                            // A tail that does not start with https is cleared, so the combined
                            // listener sees only an empty string or a usable link.
                            urlFullHd = "";
                        }
                    }
                } catch (Exception e) {

                }
            }

            // popup

            if (linkCount > 0) {
                try {
                    // The menu's estimated height is one row height for each visible row. For
                    // example, 4 rows at 160 px gives 640.
                    int height2 = menuHeight * (linkCount);
                    mPopupWindow4 = new PopupWindow(fbmenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                    //keep before showing.
                    popupRef4 = new WeakReference(mPopupWindow4);

                    // popupOffsetY holds the y position the menu should open at, and the code
                    // below moves it only if the menu would pass the bottom limit. Example with
                    // limit 1600 and height 640: from 1200, 1200 + 640 > 1600, so the menu moves
                    // up to 560. From 500, 1140 ≤ 1600, so it stays at 500.
                    int currentOffset = popupOffsetY;
                    int height222 = currentOffset - height2;
                    int height_2 = currentOffset - height2 / 2;

                    if (currentOffset + height2 > linkCount4320) {
                        if ( height222 > 0) { // shows menu upward from the current position
                            popupOffsetY = height222;
                        } else { //  if not, shows in the middle
                            // If neither moving up by the full height nor by half of it gives a
                            // positive offset, the offset stays unchanged.
                            if (height_2 > 0) {
                                popupOffsetY = height_2;
                            }
                        }
                    }
                    // Every result is raised to at least 100 px, so the menu never opens at the
                    // very top edge. This also applies when no move was made.
                    if (popupOffsetY < 100) {
                        popupOffsetY = 100;
                    }

                } catch (Exception e) {
                    // If the popup cannot be created or placed, the method ends before any
                    // listener is set.
                    return;
                }

                try {
                    View decorView = getWindow().getDecorView();
                    if (decorView != null) {
                        // Showing is posted to the decor view instead of done here, so it runs on
                        // that view's thread after the current work has finished. If the decor
                        // view is missing, nothing is shown, but popupRef4 still points to the
                        // popup that was not shown.
                        decorView.post(new PopupShowTask(2,  decorView, mPopupWindow4, this));
                    }
                } catch (Exception e) { }

            }

            // Listeners are set on every row whether or not it is visible. A hidden row gets an
            // empty string or the unchecked tail that was parsed. The first number picks the
            // action inside the listener, so numbers already in use must stay unique within each
            // listener class.
            Lmp3.setOnClickListener(new ViewClickHandler(14, this, audioUrl));

            LinearLayout linearLayout = L4320o;
            linearLayout.setOnClickListener(new ViewClickHandler(15, this, url4320));

            LinearLayout linearLayout2 = L2880o;
            linearLayout2.setOnClickListener(new ViewClickHandler(16, this, url2880));

            LinearLayout linearLayout3 = L2160o;
            linearLayout3.setOnClickListener(new ViewClickHandler(17, this, url2160));

            LinearLayout linearLayout4 = L1960o;
            linearLayout4.setOnClickListener(new ViewClickHandler(18, this, url1960));

            LinearLayout linearLayout41024 = L1440o;
            linearLayout41024.setOnClickListener(new ViewClickHandler(19, this, url1440));

            LinearLayout linearLayout5 = L1280o;
            linearLayout5.setOnClickListener(new ViewClickHandler(20, this, url1280));


            LinearLayout linearLayout6 = L1080o;
            linearLayout6.setOnClickListener(new ViewClickHandler(2, this, url1080));

            LinearLayout linearLayout7 = L840o;
            linearLayout7.setOnClickListener(new ViewClickHandler(3, this, url840));

            LinearLayout linearLayout8 = L960o;
            linearLayout8.setOnClickListener(new ViewClickHandler(4, this, url960));

            LinearLayout linearLayout9 = L720o;
            linearLayout9.setOnClickListener(new ViewClickHandler(5, this, url720));

            LinearLayout linearLayout10 = L640o;
            linearLayout10.setOnClickListener(new ViewClickHandler(6, this, url640));

            LinearLayout linearLayout11 = L540o;
            linearLayout11.setOnClickListener(new ViewClickHandler(7, this, url540));

            LinearLayout linearLayout12 = L480o;
            linearLayout12.setOnClickListener(new ViewClickHandler(8, this, url480));

            LinearLayout linearLayout13 = L360o;
            linearLayout13.setOnClickListener(new ViewClickHandler(9, this, url360));

            LinearLayout linearLayout14 = L270o;
            linearLayout14.setOnClickListener(new ViewClickHandler(10, this, url270));

            LinearLayout linearLayout15 = L240o;
            linearLayout15.setOnClickListener(new ViewClickHandler(11, this, url240));

            LinearLayout linearLayout16 = L180o;
            linearLayout16.setOnClickListener(new ViewClickHandler(13, this, url_s));

            LinearLayout linearLayout17 = L180;
            linearLayout17.setOnClickListener(new ResolutionClickListener(1, this, url_s, audioUrl));

            LinearLayout linearLayout18 = L240;
            linearLayout18.setOnClickListener(new ResolutionClickListener(2, this, url240, audioUrl));

            LinearLayout linearLayout19 = L270;
            linearLayout19.setOnClickListener(new ResolutionClickListener(3, this, url270, audioUrl));

            LinearLayout linearLayout20 = L360;
            // L360 has two jobs. isFbReels decides whether a click merges url360 with audioUrl or
            // uses the link read before the first marker.
            linearLayout20.setOnClickListener(new ConditionalClickListener(this, isFbReels, url_l, url360, audioUrl, 3));

            LinearLayout linearLayout21 = L480;
            linearLayout21.setOnClickListener(new ResolutionClickListener(4, this, url480, audioUrl));

            LinearLayout linearLayout22 = L540;
            linearLayout22.setOnClickListener(new ResolutionClickListener(5, this, url540, audioUrl));

            LinearLayout linearLayout23 = L640;
            linearLayout23.setOnClickListener(new ResolutionClickListener(6, this, url640, audioUrl));

            LinearLayout linearLayout24 = L720;
            linearLayout24.setOnClickListener(new ResolutionClickListener(7, this, url720, audioUrl));

            LinearLayout linearLayout25 = L840;
            linearLayout25.setOnClickListener(new ResolutionClickListener(8, this, url840, audioUrl));

            LinearLayout linearLayout26 = L960;
            linearLayout26.setOnClickListener(new ResolutionClickListener(9, this, url960, audioUrl));

            LinearLayout linearLayout27 = L1080;
            // L1080 serves both the 1080 merge and the full-1080 link, so it gets a listener that
            // is given both.
            linearLayout27.setOnClickListener(new CustomCombinedClickListener(this, urlFullHd, url1080, audioUrl, 8));

            LinearLayout linearLayout28 = L1280;
            linearLayout28.setOnClickListener(new ResolutionClickListener(10, this, url1280, audioUrl));

            LinearLayout linearLayout29 = L1440;
            linearLayout29.setOnClickListener(new ResolutionClickListener(11, this, url1440, audioUrl));

            LinearLayout linearLayout30 = L1960;
            linearLayout30.setOnClickListener(new ResolutionClickListener(12, this, url1960, audioUrl));

            LinearLayout linearLayout31 = L2160;
            linearLayout31.setOnClickListener(new ResolutionClickListener(13, this, url2160, audioUrl));

            LinearLayout linearLayout32 = L2880;
            linearLayout32.setOnClickListener(new ResolutionClickListener(14, this, url2880, audioUrl));

            LinearLayout linearLayout33 = L4320;
            linearLayout33.setOnClickListener(new ResolutionClickListener(15, this, url4320, audioUrl));

        } catch (Exception e) {
        }
    }

    /**
     * Shows the interstitial only if it has finished loading. Otherwise it starts a load, and the
     * ad appears on a later call. If the weak reference was cleared, nothing happens. The flags
     * change only when showAd is called.
     */
    public final void showInterstitialAd() {
        MaxInterstitialAd maxInterstitialAd;
        try {
            if (interstitialAdRef != null
                    && (maxInterstitialAd = (MaxInterstitialAd) interstitialAdRef.get()) != null) {
                if (maxInterstitialAd.isReady()) {
                    maxInterstitialAd.showAd(this);
                    // adDisplayed is set and adLoading is cleared right after showAd returns,
                    // without waiting for a display callback.
                    adDisplayed = true;
                    adLoading = false;
                } else {
                    maxInterstitialAd.loadAd();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Ad click and hide events are received but cause no action. adDisplayed is not reset here.
     */
    @Override
    public final void onAdClicked(MaxAd ad) {
    }


    @Override
    public final void onAdHidden(MaxAd ad) {
    }


    /**
     * The Unity Ads show events are received but ignored, so they change no state in this class.
     */
    @Override
    public final void onUnityAdsShowClick(String placementId) {
    }


    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
    }


    @Override
    public final void onUnityAdsShowStart(String placementId) {
    }


    public final Handler actionHandler = new Handler(Looper.getMainLooper());
    public WeakReference addCurrentUrlDialogRef;
    public String addedShortcutUrls;
    public boolean adHostsChanged;
    public boolean adRefreshPending;
    public int adRetryCount;
    public int adsBlockedCount;
    public boolean adWarnShown;
    public String aesKeyUri;
    public final Handler aiHandler = new Handler(Looper.getMainLooper());
    public String aiLink1;
    public String aiLink2;
    public String aiLink3;
    public String aiLink4;
    public String aiLink5;
    public String aiLink6;
    public String aiLink7;
    public String aiLink8;
    public String aiLink9;
    public boolean aiSitesLoaded;
    public String aiTitle1;
    public String aiTitle2;
    public String aiTitle3;
    public String aiTitle4;
    public String aiTitle5;
    public String aiTitle6;
    public String aiTitle7;
    public String aiTitle8;
    public String aiTitle9;
    public String alertKeyword;
    public boolean alertsMuted;
    public int allowSnap;
    public String altKeyB;
    public String altKeyC;
    public String altValueB;
    public String altValueC;
    public boolean appendMode;
    public String appScheme1;
    public String appScheme2;
    public Object appState;
    public String aTiKey;
    public String audioKey;
    public String audioTypeKey0;
    public String audioTypeKey1;
    public String audioTypeKey2;
    public boolean autoRetry;
    public String avaKey1;
    public String avaKey2;
    public String avaKey3;
    public String avaKey4;
    public boolean backBlocked;
    public String backupDir;
    public final ArrayList<String> backwardHistories = new ArrayList<>();
    public String blobSaveError;
    public File blobSavePath;
    public String blockedHost;
    public boolean bookmarkDirty;
    public boolean bookmarksChanged;
    public int bottomPix;
    public String cacheDirPath;
    public boolean canExit;
    public boolean checkWriteAccess;
    public final Handler clearHandler = new Handler(Looper.getMainLooper());
    public boolean clearHistoryOnFinish;
    public boolean clearHistoryOnUpdate;
    public int contentAction;
    public String cookieMarker;
    public CountDownTimer countDownTimerV;
    public CountDownTimer countDownTimerV2;
    public CountDownTimer countDownTimerV4;
    public Context currentActivity;
    public boolean currentBuilderReady;
    public String currentFileUrl;
    public int currentPageNo;
    public String currentPageUrl;
    public String customScheme;
    public String customSchemeAlt;
    public WeakReference<WebChromeClient.CustomViewCallback> customViewCallback;
    public String defaultLoadUrl;
    public String defaultUrl;
    public long delayB;
    public long delayC;
    public long delayD;
    public long delayE;
    public final Handler delayHandler5 = new Handler(Looper.getMainLooper());
    public long delayLong;
    public int desktopModeIndex;
    public String desktopUA;
    public final ArrayList<String> detectedUrls = new ArrayList<>();
    public boolean dialogShown;
    public int directSnapMode;
    public String directVideoMarker;
    public float displaySize;
    public int downloadCounter;
    public boolean downloadFlag;
    public final ArrayList<Boolean> downloadFlags = new ArrayList<>();
    public String downloadLabel;
    public boolean downloadOption;
    public final ArrayList downloadQueue = new ArrayList<>();
    public WeakReference<RelativeLayout> downloadRef2;
    public boolean downloadRequested;
    public boolean downloadSkipped;
    public String downloadStreamUrl;
    public final ArrayList<View> downloadViews = new ArrayList<>();
    public boolean downloadWarnShown;
    public String draftText;
    public int edgeInsetHeight;
    public String embedKey;
    public String embedScript;
    public final ArrayList entries = new ArrayList<>();
    public String errorMarker;
    public boolean existWarnShown;
    public String facebookScript;
    public boolean failed;
    public String fbKey1;
    public String fbKey2;
    public String fbKey3;
    public String fbMediaScript;
    public boolean fbOption7;
    public String fbUrl;
    public String fbVideoScript;
    public String fbWarning;
    public long firstDelayMs;
    public String fyKey2;
    public String getf0Script;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public StringBuilder historyKeys;
    public String hitExtra;
    public boolean hitIsEditText;
    public int homeButtonMode;
    public WeakReference<RelativeLayout> homeOverlayRef;
    public String ignoredAlertPattern;
    public final ArrayList<String> imageHideList = new ArrayList<>();
    public String imageKey;
    public String imageListKey;
    public String imageScript;
    public String imageSrc;
    public boolean injectedFlag;
    public String injectScript;
    public String inKey1;
    public String inKey2;
    public String inKey4;
    public String inKey5;
    public String inKey6;
    public String inKey7;
    public String inKey8;
    public String inKey9;
    public boolean inputLocked;
    public String inputText;
    public String instagramPageUrl;
    public String instaLoginKey;
    public String instKey0;
    public String instKey1;
    public String instKey2;
    public String instKey3;
    public boolean interstitialLoadPending;
    public String inurText;
    public boolean isClosing;
    public boolean isDestroyed;
    public boolean isDownloadStarted;
    public boolean isFinishAffinity;
    public boolean isImageHit;
    public boolean isLimitChecking;
    public boolean isLoadCancelled;
    public boolean isPaused;
    public boolean isProcessing;
    public boolean isSelectionMode;
    public boolean jsAlertConfirmed;
    public long jsDelay;
    public final Handler jsHandler = new Handler(Looper.getMainLooper());
    public String jsSetTitlePrefix;
    public String junkPatternA;
    public String junkPatternB;
    public String keyD;
    public String keyE;
    public String keyF;
    public String keyFf0;
    public String keyFf1;
    public String keyFf2;
    public String keyIf1;
    public String keyIf2;
    public String keyIf3;
    public String keyIf4;
    public String keyIf5;
    public String keySf0;
    public String keySf1;
    public String lastError;
    public String lastMime;
    public String lastUrlHash;
    public String lastVisited;
    public long laterDelayMs;
    public int limitState;
    public String linkJunkPattern;
    public String linkKey;
    public boolean linkParseOk;
    public final Handler linkResultHandler = new Handler(Looper.getMainLooper());
    public int linkSectionStart;
    public String linkValueKey;
    public String linkValuePrefix;
    public final Handler listHandler = new Handler(Looper.getMainLooper());
    public long loadDelay;
    public int loadedLimit;
    public boolean loadingDone;
    public boolean loadingShown;
    public final ArrayList<Boolean> loadingStates = new ArrayList<>();
    public boolean loadStopped;
    public WeakReference<RelativeLayout> loginLayoutRef;
    public long longDelayMs;
    public boolean longPressActive;
    public long longPressDelay;
    public final Handler longPressHandler = new Handler(Looper.getMainLooper());
    public WebView mainWebView;
    public int maxSelection;
    public boolean mediaFetchBusy;
    public String mediaSourceUrl;
    public String mediaTextPrefix;
    public String mediaUrlKey;
    public boolean menuIsShowing;
    public int menuOffsetX;
    public int menuOffsetY;
    public WeakReference<PopupWindow> menuPopupRef;
    public View messageView;
    public static int mode;
    public int mp3End;
    public int mp3Marker;
    public boolean musicLaunched;
    public String musicUrlPrefix;
    public boolean muxing;
    public ImageView navIcon;
    public ProgressBar navProgressBar;
    public boolean needsLinkMenu;
    public boolean needUpdateHistory;
    public boolean needUpdateHistoryInMain;
    public boolean needUpdateUrlBlock;
    public boolean openedFromPager;
    public boolean outofmemory;
    public String outputPath;
    public int padSaveResult;
    public long pageDelayMs;
    // The per-page lists a new page (PagePostTask) is added to are the pager's own lists, the
    // ones the loader (BlobFetchTask 11, restoreTabs) fills and a removal (ActionRunnable4 6) empties.
    public final ArrayList<Boolean> pageDesktopList = desktopFlags;
    public SharedPreferences.Editor pageEditor;
    public final ArrayList<Boolean> pageErrorList = loadedFlags2;
    public final ArrayList<StringBuilder> pageHistoryList = browseHistory;
    public final ArrayList<String> pageIconList = pageMediaBackup;
    public final ArrayList pageLoadedList = pageIcons;
    public int pageNumber;
    public final ArrayList<Integer> pageProgressList = loadedFlags;
    public boolean pageRetry;
    public WeakReference pagesAdapterRef;
    public final ArrayList<Integer> pageScrollList = new ArrayList<>();
    public final ArrayList<String> pageSourceList = backwardHistories;
    public final Handler pageStateHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<String> pageTitleList = pageLinks;
    public final ArrayList<String> pageUrlList = pageTitles;
    public final ArrayList<View> pageViewList = pageViews;
    public final ArrayList<Integer> parentIndexes = pageScrollList;
    public final Handler parseResultHandler = new Handler(Looper.getMainLooper());
    public final Handler pauseHandler = new Handler(Looper.getMainLooper());
    public String pauseUrl;
    public String pendingBase;
    public boolean pendingFlag;
    public String pendingHost;
    public boolean pendingSuggest;
    public int pendingTab;
    /** Visits not yet saved (IFBUrl..IFB_Title..IFB_DATE.. lines, newest first), written to VisitedPath on pause. */
    public String pendingVisited = "";
    public Dialog permissionDialog;
    public String photoKey1;
    public String photoKey2;
    public String photoKey3;
    public String pinKey0;
    public String pinKey1;
    public String pinKey2;
    public int playlistStage;
    public String playUrl;
    public int popupIndex;
    public boolean popupShowing;
    public int previousPageCount;
    public WeakReference<ProgressBar> progressRef;
    public WeakReference<ProgressBar> progressRef2;
    public String qualityLabelKey;
    public String quaternaryLoadUrl;
    public String queuedUrl;
    public boolean queueRestored;
    public String quinaryLoadUrl;
    public String recaptchaKey;
    public int redirectCount;
    public String referrerHost;
    public int removedIndex;
    public boolean renameRequired;
    public AlertDialog requestDialog;
    public boolean requestGet;
    public String resolvedMediaUrl;
    public String resolvedUrl;
    public String resourceMarkerA;
    public String resourceMarkerB;
    public String resourceMarkerC;
    public String resourceMarkerD;
    public String resourceMarkerE;
    public String resourceMarkerF;
    public String resourceMarkerG;
    public String resourceMarkerH;
    public String resourceMarkerI;
    public String resourceMarkerJ;
    public String resourceMarkerK;
    public String resourceMarkerL;
    public String resourceMarkerM;
    public String resourceMarkerN;
    public final Handler restoreHandler = new Handler(Looper.getMainLooper());
    public boolean restrictedMode;
    public final Handler resumeHandler = new Handler(Looper.getMainLooper());
    public String resumeUrl;
    public long retryDelayMs;
    public boolean retryStarted;
    public String savedMediaName;
    public int savedProgress;
    public String savedUrlsData;
    public String saveFormat;
    public String savePageDir;
    public String savePagePath;
    public boolean saving;
    public String scriptA;
    public String scriptB;
    public String scriptC;
    public String scriptD;
    public String scriptE;
    public boolean scriptEnabled;
    public final Handler scriptHandler = new Handler(Looper.getMainLooper());
    public String scriptIn1Code;
    public String scriptIn2Code;
    public String scriptPrefix;
    public boolean searchPending;
    public int searchPosition;
    public String secondaryLoadUrl;
    public String secondScript;
    public int sectionEnd;
    public int sectionKeyStart;
    public int sectionMarkerStart;
    public int sectionStart;
    public String segmentBaseUrl;
    public int segmentCount;
    public String segmentExt;
    public final Handler segmentListHandler = new Handler(Looper.getMainLooper());
    public boolean segmentParseActive;
    public boolean segmentParseCancelled;
    public String selectedImage;
    public String selectedLink;
    public String selectedName;
    public String selectedSize;
    public int selectedTab;
    public String selectedUrl;
    public final Handler shortcutHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<SelectableItem> shortcutItems = new ArrayList<>();
    public String shortcutList;
    public boolean shortcutsChanged;
    public long shortDelayMs;
    public String signInUrl;
    public boolean skipLoad;
    public String snapKey1;
    public String snapKey2;
    public String snapKey3;
    public String sourceUrl;
    public final Handler startHandler = new Handler(Looper.getMainLooper());
    public final Handler startupHandler = new Handler(Looper.getMainLooper());
    public Object statusIcon;
    public View statusView;
    public String stopLabel;
    public String stopPending;
    public boolean stopRequested;
    public String stopUrl;
    public boolean suggestEnabled;
    public final Handler suggestHandler = new Handler(Looper.getMainLooper());
    public final ArrayList suggestionItems = new ArrayList<>();
    public boolean suggestionsLoading;
    public final ArrayList suggestItems = new ArrayList<>();
    public boolean suggestPending;
    public String suggestUrl;
    public final ArrayList<String> tabIcons = new ArrayList<>();
    public final ArrayList<Boolean> tabRefreshed = new ArrayList<>();
    public String tdList1;
    public String tdList2;
    public String tdList3;
    public String tdList4;
    public String tertiaryLoadUrl;
    public int textAction;
    public String thumbDir;
    public String thumbnailDir;
    public Boolean thumbnailPending;
    public String thumbnailUrl;
    public String thumbUrl;
    public String tikMp4Key;
    public String tikMusicKey;
    public String tikPrivateKey;
    public boolean tiktokBusy;
    public String tiktokMarker;
    public String tikUserAgent;
    public String tikUserKey;
    public String tikVerifyKey;
    public int timeA01;
    public int timeA02;
    public int timeA03;
    public int timeA04;
    public int timeC01;
    public int timeC02;
    public int timeC03;
    public int timeC04;
    public int timeD01;
    public int timeD02;
    public int timeD03;
    public int timeF01;
    public int timeF02;
    public int timeF03;
    public int timeF04;
    public final Handler titleHandler = new Handler(Looper.getMainLooper());
    public String titleScriptStart;
    public String titleTryScriptStart;
    public String tka01;
    public String tka02;
    public String tka03;
    public String tka04;
    public String tka05;
    public String tka06;
    public String tka07;
    public String tka08;
    public String tka09;
    public String tka10;
    public String tka16;
    public String tka17;
    public String tkaA2;
    public String tkaRoot;
    public String tkc01;
    public String tkc02;
    public String tkc03;
    public String tkc04;
    public String tkc05;
    public String tkc06;
    public String tkc07;
    public String tkc08;
    public String tkcRoot;
    public String tkd01;
    public String tkd02;
    public String tkd03;
    public String tkd04;
    public String tkd05;
    public String tkd06;
    public String tkd07;
    public String tkd08;
    public String tkd10;
    public String tkd11;
    public String tkdRoot;
    public String tke01;
    public String tke02;
    public String tke03;
    public String tke04;
    public String tke05;
    public String tke06;
    public String tke07;
    public String tke08;
    public String tke10;
    public String tke11;
    public String tkeRoot;
    public String tkf01;
    public String tkf02;
    public String tkf03;
    public String tkf04;
    public String tkf05;
    public String tkf06;
    public String tkf07;
    public String tkf08;
    public String tkf09;
    public String tkf10;
    public String tkf11;
    public String tkf12;
    public String tkf13;
    public String tkf14;
    public String tkfRoot;
    public boolean toolPopupOpen;
    public boolean toolPopupPending;
    public int touchDownY;
    public int touchY;
    public String trackedDomain;
    public String uaList;
    public String uaOptions;
    public double unitSize;
    public View urlHistoryPanel;
    public String urlKeyA;
    public String urlKeyB;
    public String urlKeyC;
    public boolean urlLocked;
    public String urlMarkerA;
    public String urlMarkerB;
    public String urlMarkerC;
    public String urlMarkerD;
    public String urlMarkerE;
    public final ArrayList<String> urlNamesList = new ArrayList<>();
    public ProgressBar urlProgressBar;
    public String urlValue_old;
    public String urlValueB;
    public String urlValueC;
    public String valueD;
    public String valueE;
    public String valueF;
    public int videoCount;
    public String videoFormatMarker;
    public String videoListKey;
    public String videoMarker;
    public WeakReference<PopupWindow> videoMenuRef;
    public String videoQuality;
    public String videoThumbUrl;
    public String videoUrlPrefix;
    public String weiboScript;
    public boolean workerStarted;
    public String writeFilePath;
    public boolean writing;
    public String xnScript;
    public PopupWindow ytDownloadPopupWindow;
    public PopupWindow ytDownloadPopupWindowz;
    public String zingKey1;
    public String zingKey2;

    public static String getCurrentTitle(Pages pages) {
        return pages.currentTitle;
    }


    public static void setCurrentTitle(Pages pages, String title) {
        pages.currentTitle = title;
    }


    // The download label of the menu, refreshed while a download runs.
    public static void setParentRef(Pages pages, WeakReference<TextView> reference) {
        pages.downloadTextRef = reference;
    }


    // Segments of the HLS playlist already fetched.
    public static int getSegmentIndex(Pages pages) {
        return pages.segmentIndex;
    }


    // Segments in the HLS playlist being downloaded.
    public static int getSegmentCount(Pages pages) {
        return pages.segmentCount;
    }


    public static boolean isLoadingFromFile(Pages pages) {
        return pages.isLoadingFile;
    }


    // The swipe lock is on while menuVisible is set (see PagesClickListener2 codes 12 and 13).
    public static boolean isSwipeLocked(Pages pages) {
        return pages.menuVisible;
    }


    // Dismisses whichever of the page's popup menus is showing.
    public final void dismissMenus() {
        Reference[] refs = {popupRef, popupRef2, popupRef3, popupRef4, stopPopupRef};
        for (Reference ref : refs) {
            try {
                if (ref != null && ref.get() != null && ((PopupWindow) ref.get()).isShowing()) {
                    ((PopupWindow) ref.get()).dismiss();
                }
            } catch (Exception ignored) {
            }
        }
    }


    // Joins the fetched stream segments into the output file (ThumbnailSaveTask mode 3).
    public final void mergeSegments() {
        try {
            new ThumbnailSaveTask(this, 3, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (Exception ignored) {
        }
    }


    // Closes the app: every activity of the task is finished and the process ends.
    public static void exitApp(Pages pages) {
        try {
            pages.finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception ignored) {
        }
    }


    // Sets the download progress bar back to 0 before a save starts again.
    public final void resetProgress() {
        try {
            ProgressBar progressBar = (ProgressBar) progressBarRef.get();
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
        } catch (Exception ignored) {
        }
    }


    // Shows the tab at position (the "IposX" index); -1 or an index past the last tab is ignored.
    public final void scrollToPosition(int position) {
        try {
            LockableViewPager pager = (LockableViewPager) pagerRef.get();
            if (pager != null && position >= 0 && position < pageCount) {
                pager.setCurrentItem(position);
            }
        } catch (Exception ignored) {
        }
    }


    // A file name made from the download title, like the title-based names of startDownload; an
    // empty title gives "" so the caller falls back to a time-based name.
    public final String buildFileName(String title) {
        String name = MainActivity.sanitizeFileName(title, true, 75);
        if (name.isEmpty()) {
            return "";
        }
        return name + "_Ifbrowser.mp4";
    }


    /**
     * Returns true when the URL contains one of the hosts saved in adHosts (the "AD_HOST1" list),
     * as a plain substring. Empty entries never match.
     */
    public final boolean matchesBlockList2(String url) {
        try {
            for (String host : adHosts) {
                if (host != null && !host.isEmpty() && url.contains(host)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
