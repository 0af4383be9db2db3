package com.wellarix.ifbrowser;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import app.base.BaseActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import javax.crypto.Cipher;

/**
 * The launcher: the app's main browser screen (layout amain, tabs of CCWebView pages in a pager,
 * address bar, tool bar, start page with shortcuts). Its setup runs in BackgroundTask mode 0 and
 * WebTask mode 14, like the other screens hand theirs to their own tasks.
 */
public class MainActivity extends BaseActivity implements MaxAdListener {

    /**
     * WebView that always reports its window as visible, so a page keeps running (for example
     * audio) while the app is in the background. Same as Pages.ExWebView.
     */
    public static class ExWebView extends WebView {
        public ExWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public final void onWindowVisibilityChanged(int visibility) {
            try {
                super.onWindowVisibilityChanged(View.VISIBLE);
            } catch (Exception ignored) {
            }
        }
    }

    public static WebResourceResponse blockedResponse;
    public static InputStream blockedResponseStream = new ByteArrayInputStream(new byte[0]);
    public int tapCount;
    public int maxTaps;
    public int pageIndex = 1;
    public WeakReference<PopupWindow> popupRef;
    public boolean closing;
    public SparseArray<View> tabViews = new SparseArray<>();
    public int currentTab;
    public WeakReference<RelativeLayout> secondaryContainerRef;
    public boolean busy = false;
    public String lastUrl = "";
    public String defaultLink = "";
    public String mediaUrl = "";
    public WeakReference searchBoxRef;
    public WeakReference<EditText> searchTextRef;
    public boolean searchFocused;
    public boolean iconShown;
    public WeakReference<ImageView> iconRef;
    public boolean clearIconPending;
    public WeakReference<ImageView> clearIconRef;
    public boolean voiceActive;
    public ActivityResultLauncher voiceLauncher;
    // The backup file picked to restore (savePage) answers through ActivityResultHandler kind 1.
    public ActivityResultLauncher restoreLauncher;
    public WeakReference<TextView> titleViewRef;
    public boolean hasHistory;
    public boolean searchOpen;
    public boolean navigating;
    public boolean reloadPending = false;
    public boolean resetFlag;
    public String pendingText = "";
    public boolean hideBanner;
    public List<String> urlList = new ArrayList<>();
    public boolean backgroundChecked;
    public boolean backgroundAllowed;
    public String selectedText = "";
    public int searchEngine;
    public String pendingUrl = "";
    public Handler menuHandler = new Handler(Looper.getMainLooper());
    public boolean menuLoading;
    public MainActivity pageListSource;
    public ArrayList pageListItems = new ArrayList<>();
    public WeakReference pageAdapterRef;
    public int pageProgress;
    public Handler interstitialHandler = new Handler(Looper.getMainLooper());
    public boolean interstitialEnabled;
    public WeakReference<MaxInterstitialAd> interstitialRef;
    public Handler pauseHandler = new Handler(Looper.getMainLooper());
    public WeakReference<RelativeLayout> bottomBarRef;
    public StringBuilder pageLog = new StringBuilder();
    public boolean pinLockEnabled;
    public WeakReference<Menu> menuRef;
    public WeakReference<PopupWindow> optionsPopupRef;
    public WeakReference<ExWebView> extraWebViewRef;
    public WeakReference<ExWebView> auxWebViewRef;
    public WeakReference<WebView> standaloneWebViewRef;
    public WeakReference<PopupWindow> incognitoPopupRef;
    public WeakReference<PopupWindow> mainMenuPopupRef;
    public boolean webViewsActive;
    public int pageCount = 1;
    public int currentPage = 1;
    public boolean bannerAdsEnabled;
    public boolean bannerAdsFallback;
    public boolean bannerShowing;
    public boolean maxBannerEnabled;
    public boolean maxBannerLoaded;
    public WeakReference<MaxAdView> maxBannerRef;
    public WeakReference<RelativeLayout> bannerContainerRef;
    public Handler resumeHandler = new Handler(Looper.getMainLooper());
    public boolean isForeground = false;
    public String languageCode = "";
    public String pinCode = "";
    public boolean lockOnResume;
    public boolean lockSuspended;
    public long lockTimeout = 0L;
    public int wakeDelay;
    public Handler loginHandler = new Handler(Looper.getMainLooper());
    public Handler navIconHandler = new Handler(Looper.getMainLooper());
    public boolean navIconPending;
    public String pageState = "";
    public String downloadMarker = "\ud83d\udd3b";
    public String detectedMedia = "";
    public WeakReference<ImageView> refreshIconRef;
    public boolean privateMode;
    public String availableMarker = "";
    public WeakReference<ImageButton> availableButtonRef;
    public boolean prvModeActive;
    public boolean prvModeRequested;
    public WeakReference<TextView> prvLabelRef;
    public String siteHost = "";
    public String siteVideoHost = "";
    public Handler dialogHandler = new Handler(Looper.getMainLooper());
    public String downloadUrl = "";
    public WeakReference<ProgressBar> downloadProgressRef;
    public String downloadPageUrl = "";
    public String downloadFileName = "";
    public String downloadMimeType = "";
    public String downloadReferer = "";
    public String downloadUserAgent = "";
    public String downloadCookies = "";
    public String downloadFolder = "";
    public WeakReference<Dialog> dialogRef;
    public WeakReference<PopupWindow> adWarningPopupRef;
    public boolean adWarningShown;
    public int bottomOffset;
    public Handler limitHandler = new Handler(Looper.getMainLooper());
    public boolean limitPending;
    public int limitState;
    public WeakReference<RelativeLayout> loginPageRef;
    public WeakReference<ImageView> pinDot1Ref;
    public WeakReference<ImageView> pinDot2Ref;
    public WeakReference<ImageView> pinDot3Ref;
    public WeakReference<ImageView> pinDot4Ref;
    public WeakReference<ImageView> pinDot5Ref;
    public WeakReference<ImageView> pinDot6Ref;
    public WeakReference<ImageView> pinDot7Ref;
    public WeakReference<ImageView> pinDot8Ref;
    public WeakReference<TextView> loginLabelRef;
    public boolean fingerprintEnabled;
    public boolean loginShowing;
    public String enteredPin = "";
    public Handler launchHandler = new Handler(Looper.getMainLooper());
    public int bottomInsetPx;
    public boolean galleryOpened;
    public boolean F7;
    public Context appContext;
    public boolean fullscreenActive;
    public boolean toolbarPinned;
    public Handler actionHandler = new Handler(Looper.getMainLooper());
    public Context launchContext;
    public boolean tabsOpened;
    public int totalPages = 1;
    public int currentPageNo;
    public boolean usePublicDownloads = true;
    public String backupFolder = "";
    public String savedPagesDir = "";
    public Object cleanupTarget;
    public Handler swipeHandler = new Handler(Looper.getMainLooper());
    public boolean selectionMode;
    public int selectedCount;
    public WeakReference<LinearLayout> selectionBarRef;
    public WeakReference<TextView> findBarRef;
    public boolean mediaDetectEnabled = true;
    public boolean mediaDetectActive;
    public String lastMediaUrl = "";
    public String lastPageUrl = "";
    public boolean adBlockEnabled = true;
    public int blockedAdsCount;
    public WeakReference<TextView> blockedCountLabelRef;
    public boolean mainMenuShowing;
    public Handler listRefreshHandler = new Handler(Looper.getMainLooper());
    public boolean listRefreshPending;
    public WeakReference<DownloadListAdapter> downloadAdapterRef;
    public Handler pageHandler = new Handler(Looper.getMainLooper());
    public boolean pageFinished = false;
    public boolean errorPageShowing;
    public WeakReference<RelativeLayout> errorPageRef;
    public Object pendingRequest;
    public boolean standaloneWebViewActive;
    public String pageScript = "";
    public Handler iconHandler = new Handler(Looper.getMainLooper());
    public Handler selectionHandler = new Handler(Looper.getMainLooper());
    public ArrayList allItems = new ArrayList<>();
    public WeakReference<RelativeLayout> selectAllLayoutRef;
    public WeakReference<TextView> selectionCountRef;
    public WeakReference<CheckBox> selectAllBoxRef;
    public WeakReference<ListView> itemListRef;
    public ArrayList shownItems = new ArrayList<>();
    public WeakReference<ItemListAdapter> itemAdapterRef;
    public Handler unityBannerHandler = new Handler(Looper.getMainLooper());
    public WeakReference<BannerView> unityBannerRef;
    public WeakReference<LinearLayout> unityBannerContainerRef;
    public int versionCode;
    public int latestVersionCode;
    public boolean updateIconHidden;
    public WeakReference<ImageButton> moreButtonRef;
    public boolean updateIconShown;
    public String updateText = "";
    public boolean updateMenuShown;
    public boolean downloading = false;
    public boolean downloadsQueued;
    public WeakReference<LinearLayout> downloadLayoutRef;
    public WeakReference<TextView> downloadTextRef;
    public boolean showDownloadParts;
    public int downloadCount = 0;
    public int downloadProgress;
    public String downloadPartDone = "";
    public String downloadPartTotal = "";
    public boolean fullScreenOn;
    public boolean fullScreenMenuForced;
    public boolean desktopMode = false;
    /** The menu's bclearcach entry (MainActivityClickListener 6/7, the tab list) is offered; Pages binds its bclearcach always. */
    public boolean clearCacheEnabled = true;
    public String appPackageName = "";
    public String aboutMode = "";
    /** The menu's bt4 entry (MainActivityClickListener 18/19, the bookmarks) can be tapped; Pages binds its bt4 always. */
    public boolean option4Enabled = true;
    public int tabCount = 0;
    public ArrayList<String> tabUrls = new ArrayList<>();
    public String defaultUserAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36";
    public String desktopUserAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Safari/537.36 Edg/135.0.0.0";
    public String mobileUserAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36";
    public boolean saveFormData;
    public int textZoom = 100;
    public Object jsInterface = new PageSourceBridge(this);
    public WebTabChromeClient chromeClient;
    public PageWebViewClient2 webViewClient;
    public static ByteArrayInputStream emptyStream = new ByteArrayInputStream(new byte[0]);
    public Handler handlerA = new Handler(Looper.getMainLooper());
    public Handler handlerB = new Handler(Looper.getMainLooper());
    public Handler handlerC = new Handler(Looper.getMainLooper());
    public Handler handlerD = new Handler(Looper.getMainLooper());
    public String searchUrl = "";
    public boolean updateCheckRunning;
    public com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;
    public MainActivityCallback installStateListener;
    public boolean waitingForUpdate;
    public static ByteArrayInputStream byteStream = new ByteArrayInputStream(new byte[0]);
    public int urlListSize;
    public boolean keepRunning;
    public Handler taskHandler = new Handler(Looper.getMainLooper());
    public Handler adHandler = new Handler(Looper.getMainLooper());
    public boolean isClosing;
    public boolean paused = false;
    public boolean skipReload;
    public boolean pendingReload;
    public boolean skipSave;
    public Object currentState;
    public int pendingMode;
    public boolean cleanCache;
    public String cacheDirPath = "";
    public Handler viewHandler = new Handler(Looper.getMainLooper());
    public ArrayList historyItems = new ArrayList<>();
    public ArrayList historySelected = new ArrayList<>();
    public Handler historyHandler = new Handler(Looper.getMainLooper());
    public Object currentDialog;
    public Handler delayHandler = new Handler(Looper.getMainLooper());
    public int randomCount;
    public Handler refreshHandler = new Handler(Looper.getMainLooper());
    public String downloadDir = "";
    public boolean useDownloadsDir = true;
    public Handler statusHandler = new Handler(Looper.getMainLooper());
    public Handler startHandler = new Handler(Looper.getMainLooper());
    public boolean swipeGestureEnabled;
    public boolean gestureBlocked;
    public int touchDownY;
    public int touchMoveY;
    public int touchDownX;
    public ArrayList<Boolean> selectionStates = new ArrayList<>();
    public List entries = new ArrayList<>();
    public Handler listHandler = new Handler(Looper.getMainLooper());
    public Handler stateHandler = new Handler(Looper.getMainLooper());
    public StringBuilder urlHistory = new StringBuilder();
    public Handler tabHandler = new Handler(Looper.getMainLooper());
    public int currentTabId;
    public boolean bannerLoaded = false;
    public boolean adLoadFailed;
    public boolean adInProgress;
    public boolean adReadyToShow;
    public boolean adVisibleFlag;
    public boolean adLoadingFlag;
    public WeakReference<RelativeLayout> adRootRef;
    public boolean adLoadedFlag;
    public WeakReference<RelativeLayout> adFrameRef;
    public WeakReference<LinearLayout> adPlaceholderRef;
    public WeakReference<TextView> adTextRef;
    public boolean adsInitialized = false;
    public WeakReference<AlertDialog> settingsDialogRef;
    public boolean permissionPromptActive;
    public WeakReference<View> loadingDotRef1;
    public WeakReference<View> loadingDotRef2;
    public WeakReference<View> loadingDotRef3;
    public int loadingDotStep;
    public Handler loadingDotHandler = new Handler(Looper.getMainLooper());
    public boolean drawerOpen;
    public boolean panelOpen;
    public boolean pendingSave;
    public WeakReference<PopupWindow> popupMenuRef;
    public WeakReference<PopupWindow> popupTabRef;
    public WeakReference<PopupWindow> popupShareRef;
    public WeakReference<androidx.appcompat.app.AlertDialog> actionPopupRef;
    public boolean hasOverlay;
    public boolean showHint;
    public boolean fullscreenMode = false;
    public WeakReference<ImageView> exitFullButtonRef;
    public static ByteArrayInputStream cachedStream = new ByteArrayInputStream(new byte[0]);
    public String roomName = "";
    public int roomNo;
    public int roomId;
    public int roomMax = 10;
    public int hideMode;
    public boolean allowAd;
    public boolean allowInd;
    public boolean adControl;
    public long adInterval;
    public boolean rememberMe;
    public boolean smallSize;
    public boolean savePass;
    public long maxCache;
    public String unityGameId = "YOUR_UNITY_GAME_ID";
    public boolean allowAllImages;
    public boolean diceHr;
    public int limitChars;
    public int rderi;
    public long imageTimeout;
    public boolean fromPager;
    public String ggacHost = "";
    public String ggacUrl = "";
    public String ggacPath = "";
    public String ggacExtra = "";
    public int maxEntries;
    public boolean blankScreen;
    public String userAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36";
    public int cacheTier;
    public boolean allowNoRest;
    public long tishDelay;
    public String iconDir = "";
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean bannerHidden;
    public WeakReference<RelativeLayout> bannerFrameRef;
    public boolean forceShowBanner;
    public WeakReference<TextView> adLabelRef;
    public boolean bannerShown;
    public WeakReference<ProgressBar> progressBarRef;
    public String blobSaveError = "";
    public File blobSavePath;
    public Handler blobHandler = new Handler(Looper.getMainLooper());
    public StringBuilder mediaLinks = new StringBuilder();
    public Handler mediaHandler = new Handler(Looper.getMainLooper());
    public Handler bottomMenuBar = new Handler(Looper.getMainLooper());
    public Object lockPage;
    public boolean isVideoFullscreen;
    public boolean autoHideEnabled;
    public boolean autoHidePending;
    public boolean isVIPUser;
    public boolean page7Marked;
    public String siteUrlCheck = "";
    public WeakReference progressBarView;
    public String adGuardScript = "";
    public boolean actionLocked;
    public Handler gridHandler = new Handler(Looper.getMainLooper());
    public int gridSeed;
    public boolean checkScheduled;
    public Handler checkHandler = new Handler(Looper.getMainLooper());
    public boolean pauseActive;
    public Handler panelHandler = new Handler(Looper.getMainLooper());
    public WeakReference<LinearLayout> panelLayoutRef;
    public String panelItems = "";
    public WeakReference<RelativeLayout> overlayLayoutRef;
    public boolean panelUpdatePending;
    public WeakReference<RelativeLayout> webLayoutRef;
    public boolean webLayoutVisible;
    public boolean webLayoutHidden;
    public WeakReference<LockableViewPager> mainPagerRef;
    public boolean reloadingPages;
    public boolean customAgentMode;
    public String customUserAgent = "";
    public Handler resetHandler = new Handler(Looper.getMainLooper());
    public boolean resetPending;
    public Handler messageHandler = new Handler(Looper.getMainLooper());
    public Handler downloadHandler = new Handler(Looper.getMainLooper());
    public String pendingDownloadUrl = "";
    public Object pendingFileSource;
    public boolean downloadStarting;
    public boolean taskRunning;
    public int segmentCount;
    public List segments = new ArrayList<>();
    public int stepCount;
    public boolean downloadPaused = false;
    public boolean downloadActive;
    public String downloadPath = "/download";
    public String videoFolder = "";
    public String pendingTaskName = "";
    public String pendingTaskSource = "";
    public Object pendingTaskExtra;
    public Handler setupHandler = new Handler(Looper.getMainLooper());
    public boolean swipeLocked;
    public WeakReference<TextView> statusViewRef;
    public WeakReference<TextView> pageNumberRef;
    public WeakReference<ImageView> homeButtonRef;
    public WeakReference<ImageButton> forwardButtonRef;
    public WeakReference<ImageButton> menuButtonRef;
    public WeakReference<RelativeLayout> homeLayoutRef;
    public WeakReference<RelativeLayout> stopHomeLayoutRef;
    public WeakReference stopButtonRef;
    public WeakReference<RelativeLayout> addressSearchLayoutRef;
    public WeakReference<RelativeLayout> searchLayoutRef;
    public WeakReference<LinearLayout> buttonBarRef;
    public WeakReference<RelativeLayout> editTextLayoutRef;
    public WeakReference<EditText> linkEditRef;
    public WeakReference<ImageView> clearButtonRef;
    public WeakReference<ImageView> copyButtonRef;
    public WeakReference<ImageView> voiceButtonRef;
    public boolean safeBrowsingStarted;
    public Handler layoutHandler = new Handler(Looper.getMainLooper());
    public Handler exitHandler = new Handler(Looper.getMainLooper());
    public boolean setupPending;
    public boolean downloadChecked;
    public boolean downloadCancelled = false;
    public Object downloadDirectory;
    public Object downloadInfo;
    public boolean openWhenDone;
    public boolean notifyWhenDone;
    public boolean playbackDisabled;
    public WeakReference<RelativeLayout> topBarRef;
    public String pageTitle = "";
    public ArrayList<String> tabTitles = new ArrayList<>();
    public boolean pageReady;
    public boolean alwaysReady;
    public boolean skipUrlCheck;
    public String expectedUrl = "";
    public boolean loadPending;
    public boolean isLoading = false;
    public long loadDelay;
    public static InputStream blockedStream = new ByteArrayInputStream(new byte[0]);
    public String downloadList = "";
    public String listMarker = "";
    public boolean restoring;
    public boolean pendingRestore;
    public StringBuilder errorLog = new StringBuilder();
    public WeakReference pendingUrls;
    public WeakReference pendingNames;
    public WeakReference pendingTypes;
    public StringBuilder logBuilder = new StringBuilder();
    public String mediaMarker = "";
    public boolean popupShowing;
    public WeakReference<PopupWindow> menuPopupRef;
    public boolean autoLoad = true;
    public WeakReference<PopupWindow> floatPopupRef;
    public boolean forceReload;
    public String pendingTitle = "";
    public Object defaultTitle;
    public String savedUrl = "";
    public WeakReference<TextView> hintRef;
    public boolean fetchActive;
    public String statusMessage = "";
    public int activeTaskCount;
    public WeakReference<PopupWindow> progressPopupRef;
    public boolean featureActive;
    public WeakReference<PopupWindow> dialogPopupRef;
    public boolean adPrefChanged;
    public WeakReference<ImageButton> darkButton;
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    public Handler scanHandler = new Handler(Looper.getMainLooper());
    public Handler fetchHandler2 = new Handler(Looper.getMainLooper());
    public ArrayList historyList = new ArrayList<>();
    public boolean newTabDisabled;
    public int currentTabIndex;
    public int baseFolder;
    public boolean reloadOnError;
    public int displayMode;
    public boolean renameRequired;
    public boolean checkWriteAccess;
    public WeakReference<androidx.appcompat.view.menu.MenuBuilder> recentMenuRef;
    public boolean showCheckboxState;
    public boolean busyFlag;
    public String printFileName = "";
    public boolean jsAlertConfirmed;
    public boolean selectionEnabled;
    public int selectedTotal;
    public List selectedFlags = new ArrayList<>();
    public WeakReference<TextView> countTextRef;
    public WeakReference<CheckBox> checkRef;
    public String modeCode = "";
    public boolean pendingFlag;
    public long timeoutMs;
    public MainActivity parentActivity;
    public boolean preferDefault;
    public Object refreshState;
    public boolean nothingChanged;
    public boolean settingsChanged;
    public int pendingPosition;
    public Object storedState;
    public int selectedRoom;
    public int activeRoom;
    public Handler settingsHandler = new Handler(Looper.getMainLooper());
    public Handler loadHandler = new Handler(Looper.getMainLooper());
    public boolean refreshOnResume;
    public String adMode = "1";
    public int resumeCount;
    public Handler musicHandler = new Handler(Looper.getMainLooper());
    public boolean primaryBannerEnabled;
    public boolean secondaryBannerEnabled;
    public boolean bannerStarted;
    public WeakReference<RelativeLayout> bannerViewRef;
    public boolean overlayEnabled;
    public WeakReference<RelativeLayout> overlayRef;
    public Handler barsHandler = new Handler(Looper.getMainLooper());
    public boolean fullscreen = false;
    public WeakReference<View> rootViewRef;
    public int rootPaddingLeft;
    public int rootPaddingTop;
    public int rootPaddingRight;
    public int rootPaddingBottom;
    public int barHideMode;
    public Handler fallbackHandler = new Handler(Looper.getMainLooper());
    public boolean pageLoaded = false;
    public boolean fallbackLoaded;
    public int loadState;
    public WeakReference<ExWebView> webViewRef;
    public String fallbackUrl = "";
    public Handler bannerHandler = new Handler(Looper.getMainLooper());
    public WeakReference<MaxAdView> maxAdViewRef;
    public WeakReference<LinearLayout> maxBannerLayoutRef;
    public boolean altBannerReady;
    public Handler linkListHandler = new Handler(Looper.getMainLooper());
    public boolean downloadingInMain;
    public boolean linkListOpened;
    public int viewPagerState;
    public boolean inForeground;
    public boolean leftForLinkList;
    /** The menu's History asked for LinkList: DelayedActionTask 4 tells it to show its History tab. */
    public boolean historyAsked;
    public boolean tabStatePending;
    public boolean sessionSaved;
    public Handler backPagerHandler = new Handler(Looper.getMainLooper());
    public String clickedLink = "";
    public boolean needUpdateUrlBlock;
    public WeakReference<RelativeLayout> panelRef;
    public String currentUrl = "";
    public boolean nonSocialHost;
    public String mediaLink = "";
    public int restoreOffset;
    public int screenHeight;
    public boolean resumeMusic;
    public boolean musicBound;
    public ServiceConnection musicConnection;
    public boolean barsUpdatePending;
    public Collection selectableItems;
    public WeakReference<LinearLayout> listHeaderRef;
    public WeakReference<RelativeLayout> deleteConfirmRef;
    public WeakReference<TextView> selectedCountRef;
    public WeakReference<CheckBox> selectAllRef;
    public WeakReference<ListView> listViewRef;
    public ArrayList listItems = new ArrayList<>();
    public WeakReference<ListAdapter2> adapterRef;
    public boolean deleteIconShown;
    public WeakReference<ImageView> deleteIconRef;
    public boolean menuIconShown;
    public WeakReference<ImageView> menuIconRef;
    public WeakReference<RelativeLayout> toolsPanelRef;
    public Handler stopLoadingHandler = new Handler(Looper.getMainLooper());
    public String currentTitle = "";
    public Handler progressHandler = new Handler(Looper.getMainLooper());
    public boolean progressActive;
    public int topBarHeight;
    public Handler restoreHandler = new Handler(Looper.getMainLooper());
    public StringBuilder pageBuffer = new StringBuilder();
    public String pageSource = "";
    public String mediaTitle = "";
    public String findText = "";
    public String pageReferrer = "";
    public boolean pageCached;
    public boolean skipRestore;
    public WeakReference<TextView> tabCountTextRef;
    public String openTabCount = "1";
    public int currentVersion;
    public int latestVersion;
    public WeakReference<ImageButton> updateButtonRef;
    public boolean updateAvailable;
    public int pendingUrlCount;
    public ValueCallback<Uri[]> fileChooserCallback;
    public Handler searchHandler = new Handler(Looper.getMainLooper());
    public Handler delayedSearchHandler = new Handler(Looper.getMainLooper());
    public Handler popupHandler = new Handler(Looper.getMainLooper());
    public Handler navHandler = new Handler(Looper.getMainLooper());
    public boolean mediaBusy;
    public boolean overlayHidden;
    public boolean searchPending;
    public String pendingQuery = "";
    public boolean queryPending;
    public boolean overlayVisible = true;
    public WeakReference statusIconRef;
    public boolean settingsApplied;
    public boolean wrapAround;
    public String pauseScript = "";
    public WeakReference<ImageButton> backButtonRef;
    public Handler urlHandler = new Handler(Looper.getMainLooper());
    public long injectDelay;
    public long retryDelay;
    public String searchText = "";
    public String lastSearchText = "";
    public boolean searchActive;
    public int pendingCount;
    public String savePath = "";
    public static ByteArrayInputStream blankStream = new ByteArrayInputStream(new byte[0]);
    public boolean dialogShowing;
    public boolean bookmarksEdited;
    public boolean bookmarkRemoved;
    public int bookmarkCount;
    public String bookmarkUrls = "";
    public ArrayList bookmarkEntries = new ArrayList<>();
    public int saveType;
    public boolean existWarned;
    public String pendingSaveDir = "";
    public String pendingSaveFile = "";
    public int textSaveState;
    public boolean queueMode;
    public boolean downloadStarted = false;
    public int downloadRetries;
    public String probeResult = "";
    public boolean playWhileDownloading;
    public boolean openAfterDownload;
    public String currentDownloadUrl = "";
    public Object noticeRoot;
    public Object noticeAnchor;
    public List<String> queueUrls = new ArrayList<>();
    public List<String> queueNames = new ArrayList<>();
    public List<String> queueDirs = new ArrayList<>();
    public int queueCount;
    public boolean queueRunning = false;
    public WeakReference<PopupWindow> downloadPopupRef;
    public boolean aiListLoaded;
    public String aiTitle1 = "";
    public String aiTitle2 = "";
    public String aiTitle3 = "";
    public String aiTitle4 = "";
    public String aiTitle5 = "";
    public String aiTitle6 = "";
    public String aiTitle7 = "";
    public String aiTitle8 = "";
    public String aiTitle9 = "";
    public String aiLink1 = "";
    public String aiLink2 = "";
    public String aiLink3 = "";
    public String aiLink4 = "";
    public String aiLink5 = "";
    public String aiLink6 = "";
    public String aiLink7 = "";
    public String aiLink8 = "";
    public String aiLink9 = "";
    public Handler cleanupHandler = new Handler(Looper.getMainLooper());
    public boolean downloadStopped;
    public boolean primaryActive;
    public Object primaryUrl;
    public String primaryFileName = "";
    public Object primaryDownloadInfo;
    public boolean autoPlayMedia;
    public boolean autoOpenMedia;
    public boolean segmentedMode;
    public ValueCallback<Uri[]> filePathCallback;
    public Handler actionModeHandler = new Handler(Looper.getMainLooper());
    public int barHeight;
    public Handler thumbnailHandler = new Handler(Looper.getMainLooper());
    public Bitmap pageBitmap;
    public Handler mediaLoadHandler = new Handler(Looper.getMainLooper());
    public Handler clearHandler = new Handler(Looper.getMainLooper());
    public String clearUrl = "";
    public Handler inputFocusHandler = new Handler(Looper.getMainLooper());
    public WeakReference<LinearLayout> tabBarRef;
    public List tabs = new ArrayList<>();
    public WeakReference<RelativeLayout> searchUpRef;
    public boolean urlInputActive;
    public boolean navButtonShown;
    public WeakReference<ImageButton> navButtonRef;
    public boolean homeButtonShown;
    public WeakReference<EditText> urlInputRef;
    public WeakReference<LinearLayout> suggestionPanelRef;
    public WeakReference<ImageView> clearInputButtonRef;
    public boolean inputPanelOpen;
    public String importText = "";
    public String importTabInfo = "";
    public String importHistory = "";
    public String importHome = "";
    public String importAdHosts = "";
    public String importAdHosts1 = "";
    public String importInput = "";
    public String importNote = "";
    public Handler importHandler = new Handler(Looper.getMainLooper());
    public WeakReference<RelativeLayout> secondaryRowRef;
    public WeakReference<ProgressBar> secondaryProgressRef;
    public long secondaryBytesDone;
    public long secondaryTotal;
    public WeakReference<TextView> secondaryNameRef;
    public String secondaryFileName = "";
    public WeakReference<TextView> secondarySizeRef;
    public WeakReference<TextView> queueListRef;
    public WeakReference<TextView> downloadTitleRef;
    public int primarySegmentsDone;
    public int primaryTotal;
    public String pendingStopNotice = "";
    public String secondaryUrl = "";
    public Object secondaryDownloadInfo;
    public WeakReference<PopupWindow> pageMenuRef;
    public boolean fullScreenActive;
    public boolean showFullScreenOption;
    public List speedDialList = new ArrayList<>();
    public String bookmarkList = "";
    public Handler suggestionHandler = new Handler(Looper.getMainLooper());
    public boolean suggestionsDisabled;
    public boolean savedFileReady;
    public String savedFilePath = "";
    public boolean muxPending;
    public boolean secondaryActive;
    public WeakReference<ProgressBar> primaryProgressRef;
    public WeakReference<RelativeLayout> primaryRowRef;
    public long primaryBytesDone;
    public WeakReference<TextView> primaryNameRef;
    public WeakReference<TextView> primarySizeRef;
    public ArrayList downloadQueue = new ArrayList<>();
    public WeakReference<TextView> downloadButtonRef;
    public int downloadPercent;
    public boolean muxRunning;
    public WeakReference statusTextRef;
    public boolean fileFailed;
    public boolean videoDownloading;
    public WeakReference fileLoadingRef;
    public boolean videoFailed;
    public boolean fileDownloading;
    public WeakReference videoLoadingRef;
    public ArrayList<String> queuedUrls = new ArrayList<>();
    public boolean outOfMemory = false;
    public int segmentIndex = 0;
    public long videoBytesRead;
    public String errorMessage = "";
    public boolean muxSupported;
    public String muxOutputPath = "";
    public String fileUrl = "";
    public String fileName = "";
    public String videoUrl = "";
    public String videoName = "";
    public String tempDir = "";
    public String segmentExtension = ".ts";
    public List<String> segmentUrls = new ArrayList<>();
    public String videoPath = "";
    public byte[] keyBytes;
    public String keyText = "";
    public byte[] ivBytes;
    public boolean segmentFailed;
    public String keyUrl = "";
    public boolean capturePending;
    public String pageUrl = "";
    public String screenshotDir = "";
    public SharedPreferences.Editor tabPrefsEditor;
    public WeakReference<ProgressBar> tabProgressBarRef;
    public static ByteArrayInputStream sharedStream = new ByteArrayInputStream(new byte[0]);
    public boolean forceGetMethod;
    public String tiktokVideoPath = "";
    public long fileLength;
    public int fileBytesRead;
    public String filePath = "";
    public boolean playlistMode;
    public int videoLength;
    public String blockedUrl = "";
    public ArrayList<String> queuedNames = new ArrayList<>();
    public ArrayList<String> queuedPaths = new ArrayList<>();
    public StringBuilder queueText = new StringBuilder();
    public Object snackRoot;
    public Object snackAnchor;
    public String retryUrl = "";
    public String retryName = "";
    public int tiktokRetry;
    public int tiktokRetryLimit;
    public boolean reloadAfterError;
    public WeakReference downloadBarRef;
    public StringBuilder activeUrls = new StringBuilder();
    public int playlistStage;
    public String playlistBaseUrl = "";
    public String playlistUrl = "";
    public List<String> recentUrls = new ArrayList<>();
    public String musicMarkerA = "";
    public String musicMarkerB = "";
    public String imageMarker = "";
    public Object extensionMap;
    public List<String> mimeList = new ArrayList<>();
    public StringBuilder downloadLog = new StringBuilder();
    public List<String> nameList = new ArrayList<>();
    public Handler downloadStartHandler = new Handler(Looper.getMainLooper());
    public boolean downloadsPaused;
    public boolean directDownloadActive;
    public boolean isSegmentDownload;
    public int downloadState = 0;
    public boolean overlayShown;
    public boolean panelShown;
    public int downloadedSegments;
    public long downloadTotal;
    public WeakReference<RelativeLayout> progressLayoutRef;
    public long downloadedBytes;
    public WeakReference fileNameViewRef;
    public WeakReference progressTextRef;
    public long directDownloaded;
    public long directTotal;
    public WeakReference directNameViewRef;
    public String directFileName = "";
    public WeakReference directProgressTextRef;
    public WeakReference directProgressBarRef;
    public WeakReference queueViewRef;
    public String pendingStop = "";
    public WeakReference stopViewRef;
    public WeakReference<ItemListAdapter> roomAdapterRef;
    public ArrayList<HistoryItem> roomItems = new ArrayList<>();
    public boolean editingInput;
    public boolean primaryIconVisible;
    public WeakReference<ImageView> primaryIconRef;
    public boolean secondaryIconVisible;
    public WeakReference<ImageView> secondaryIconRef;
    public static ByteArrayInputStream sharedInputStream = new ByteArrayInputStream(new byte[0]);
    public boolean findActive;
    public WeakReference<TextView> findCountView;
    public WeakReference<ImageView> findNextButton;
    public int findRequestId;
    public WeakReference<TextView> findCountViewRef;
    public WeakReference<ImageView> findResultIconRef;
    public WeakReference<TextView> messageRef;
    public boolean resumeFlag;
    public Handler navigationHandler = new Handler(Looper.getMainLooper());
    public String lastForwardUrl = "";
    public WeakReference<RelativeLayout> loadingLayoutRef;
    public WeakReference<ImageView> homeIconRef;
    public WeakReference<RelativeLayout> parentLayoutRef;
    public boolean parentLayoutShown;
    public boolean parentLayoutHidden;
    public static ByteArrayInputStream logStream = new ByteArrayInputStream(new byte[0]);
    public int historyIndex;
    public int historyTop;
    public String pageText = "";
    public StringBuilder backwardLog = new StringBuilder();
    public String addedUrlLine = "";
    public StringBuilder forwardLog = new StringBuilder();
    public boolean pageStateSaved;
    public boolean pageReloading;
    public boolean pageRedirected;
    public String pageHost = "";
    public String pageIcon = "";
    public String pageQuery = "";
    public boolean desktopModeChanged;
    public int historySize;
    public List<String> historyUrls = new ArrayList<>();
    public List<String> historyTitles = new ArrayList<>();
    public List<Boolean> historyFlags = new ArrayList<>();
    public boolean editMode;
    public int chatbotTier;
    public boolean sdkInitialized;
    public int selectedPosition;
    public boolean tabClickBusy;
    public boolean tabsScrolled;
    public boolean closeIconShown;
    public WeakReference<ImageView> closeIconRef;
    public boolean multiSelect;
    public ArrayList<Boolean> checkedItems = new ArrayList<>();
    public int checkedCount;
    public WeakReference<TextView> checkedCountRef;
    public Handler jsHandler = new Handler(Looper.getMainLooper());
    public Handler dataHandler = new Handler(Looper.getMainLooper());
    public boolean keyboardVisible = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public ArrayList<String> fileList = new ArrayList<>();
    public boolean adapterUpdating;
    public WeakReference<PageListAdapter> fileAdapterRef;
    public WeakReference<TextView> fileCountViewRef;
    public boolean refreshScheduled;
    public boolean lockActive;
    public int contentMode;
    public boolean allowAds;
    public boolean allowIndAds;
    public int allowSnap;
    public boolean appUpdate;
    public boolean pendingLoad;
    public boolean backgroundLoad;
    public boolean timerDone;
    public int randomIndex;
    public boolean gridUpdating;
    public boolean allSelected;
    public Handler clickHandler = new Handler(Looper.getMainLooper());
    public boolean clickLocked;
    public int currentMode;
    public Object pendingValue;
    public Object fallbackValue;
    public boolean loadingItems;
    public MainActivity activityContext = this;
    public boolean pagesShown;
    public boolean pageSwitching;
    public ArrayList pages = new ArrayList<>();
    public String activeKeys = "";
    public String currentKey = "";
    public boolean labelDirty;
    public boolean pageListPending;
    public WeakReference<ListView> pageListRef;
    public boolean pageListVisible;
    public WeakReference<TextView> pageCountRef;
    public Handler finishHandler = new Handler(Looper.getMainLooper());
    public int activeIndex;
    public boolean pageLoadDone;
    public boolean restoreEnabled;
    public String savedText = "";
    public Object restoreTarget;
    public boolean pendingSearch;
    public StringBuilder urlBuffer = new StringBuilder();
    public WeakReference<ImageButton> toolbarButtonRef;
    public Handler titleHandler = new Handler(Looper.getMainLooper());
    public Handler verifyHandler = new Handler(Looper.getMainLooper());
    public boolean sawSearchMarker;
    public boolean showUpdateNotice;
    public WeakReference<ExWebView> sessionWebViewRef;
    public boolean useFallbackLoad;
    public Handler textHandler = new Handler(Looper.getMainLooper());
    public String accumulated = "";
    public Object expectedText;
    public WeakReference<RelativeLayout> splashRef;
    public boolean setupRunning;
    public Handler clearDataHandler = new Handler(Looper.getMainLooper());
    public boolean thirdPartyCookies;
    public boolean musicActive;
    public double anchorHeight;
    public int itemHeight = 180;
    public String embeddedMeta = "";
    public String videoTag = "";
    public int popupX = 0;
    public boolean lockedMode;
    public boolean pendingBookmark;
    public String findQuery = "";
    public String findResult = "";
    public boolean fullScreenMode;
    public boolean toolbarsHidden;
    public WeakReference<ImageView> exitFullScreenButtonRef;
    public int saveMode;
    public String saveFileName = "";
    public String saveFileContent = "";
    public int testMode;
    public boolean fba7Enabled;
    public boolean appendMerge;
    public boolean mergeRunning;
    public ArrayList mergeDirs = new ArrayList<>();
    public ArrayList mergeFileNames = new ArrayList<>();
    public ArrayList mergeKeys = new ArrayList<>();
    public String videoKey = "";
    public int mergeProgress;
    public boolean mergeDone;
    public String mergedFileName = "";
    public String mergeDir = "";
    public StringBuilder mergedKeyList = new StringBuilder();
    public Handler mergeHandler = new Handler(Looper.getMainLooper());
    public boolean menuActive;
    public boolean secondaryIconShown;
    public boolean primaryIconShown;
    public WeakReference<ImageView> helpIconRef;
    public Object selectedOption;
    public Object option1;
    public Object option2;
    public Object option3;
    public Object option4;
    public Object option5;
    public Object option6;
    public Object option7;
    public Object option8;
    public Object option9;
    public boolean appPopupShown;
    public boolean externalOpenPending;
    public boolean reloadOnResume;
    public boolean leftForExternal;
    public String intentMarker = "";
    public String intentMarkerAlt = "";
    public Object hostActivity = this;
    public WeakReference<Dialog> qualityPopupRef;
    public String enteredTitle = "";
    public String enteredUrl = "";
    public Object messageView;
    public boolean addingShortcut;
    public Handler webHandler = new Handler(Looper.getMainLooper());
    public long nextOpenDelay;
    public boolean urlCheckResult;
    public String suggestUrl = "";
    public ArrayList<LabeledOption> historyOptions = new ArrayList<>();
    public boolean suggestActive;
    public Handler suggestHandler = new Handler(Looper.getMainLooper());
    public boolean retryEnabled;
    public int retryCount = 0;
    public String loadingUrl = "";
    public String thumbDir = "";
    public int urlListMode;
    public String primaryUrlList = "";
    public int secondaryUrlCount;
    public String secondaryUrlList = "";
    public Handler urlListHandler = new Handler(Looper.getMainLooper());
    public ArrayList<SelectableItem> homeShortcuts = new ArrayList<>();
    public Handler shortcutHandler = new Handler(Looper.getMainLooper());
    /** Private mode, as the page-finished step (PageLoadTask2 23) reads it. */
    public boolean suspended;
    public StringBuilder visitedUrls = new StringBuilder();
    public String historyData = "";
    public boolean saveScreenshots;
    public Bitmap screenshot;
    public WeakReference<PopupWindow> menuPopup;
    public String currentPageUrl = "";
    public String firstSiteHost = "";
    public String firstSiteScript = "";
    public String sharedTrigger = "";
    public String firstSiteResource = "";
    public boolean injectionDone;
    public String firstSiteMediaKey = "";
    public String firstSiteMediaType = "";
    public String injectedArgument = "";
    public String scriptPrefix = "";
    public String secondSiteHost = "";
    public String secondSiteScript = "";
    public String secondSiteMedia = "";
    public String secondSiteMediaAlt = "";
    public String thirdSiteHost = "";
    public String thirdSiteScript = "";
    public String thirdSiteMedia = "";
    public String thirdSiteMediaAlt = "";
    public String fourthSiteHost = "";
    public String fourthSiteScript = "";
    public String fourthSiteMediaKey = "";
    public String fourthSiteMediaType = "";
    public String fifthSiteHost = "";
    public String fifthSiteScript = "";
    public String fifthSiteMedia = "";
    public String fifthSiteMediaAlt = "";
    public static InputStream emptyResponse = new ByteArrayInputStream(new byte[0]);
    public WeakReference<RelativeLayout> pageLayoutRef;
    public boolean urlMatched;
    public boolean ignoreUrlCheck;
    public boolean firstLoad = true;
    public int renderRecoveryMode;
    public String lastRequestUrl = "";
    public Handler bundleHandler = new Handler(Looper.getMainLooper());
    public String aesKeyUrl = "";
    public boolean parsingEnabled;
    public String streamUrl = "";
    public String streamBaseUrl = "";
    public Handler playlistHandler = new Handler(Looper.getMainLooper());
    public boolean urlListChanged;
    public boolean urlListReady;
    public List<UrlItem> urlListItems = new ArrayList<>();
    public String addedUrlLines = "";
    public boolean urlListPending;
    public boolean homePageShown;
    public boolean refreshButtonShown;
    public WeakReference<ImageView> refreshButtonRef;
    public boolean stopButtonShown;
    public String pendingSaveUrl = "";
    public String speedDialUrls = "";
    public boolean bookmarksBusy;
    public boolean privateLaunch;
    public String popupUrl = "";
    public boolean popupOpen;
    public boolean reopenMenu;
    public boolean menuReady;
    public int popupOffsetY = 100;
    public boolean reshowPopup;
    public Object popupItem;
    public Object popupItemData;
    public Object popupItemView;
    public boolean loadingActive;
    public boolean keepProgress;
    public WeakReference<ProgressBar> loadingProgressRef;
    public boolean menuClosed;
    public Object imageInfo;
    public Object pagesPopupList;
    public Object pagesPopupAdapter;
    public Object pagesPopupTitles;
    public Object pagesPopupUrls;
    public Object pagesPopupIcons;
    public Object pagesPopupThumbs;
    public Object pagesPopupGrid;
    public Object pagesPopupGridAdapter;
    public Object pagesPopupViews;
    public Object pagesPopupItems;
    public boolean dialogOpen;
    public boolean overlayActive;
    public Handler overlayHandler = new Handler(Looper.getMainLooper());
    public ArrayList<SelectableItem> items = new ArrayList<>();
    // The same tiles: the grid's redraw (MainActivityTask2 16) and its select-all step (SaveSettingTask).
    public ArrayList gridItems = items;
    public int pageTextAction;
    public boolean fullscreenRequested;
    public WeakReference<ImageView> exitFullscreenButtonRef;
    public boolean reloadRequested;
    public WeakReference errorMessageRef;
    public boolean toolbarMenuVisible;
    public int selectedLevel;
    public int appliedLevel;
    public int currentLevel;
    public boolean pageLoading = false;
    public int queuedLevel;
    public WeakReference<PopupWindow> secondaryPopupRef;
    public String imageUrl = "";
    public String linkUrl = "";
    public String imageScript = "";
    public boolean openingExternally;
    public int screenWidth;
    public String overrideUrl = "";
    public WeakReference<TextView> urlTextRef;
    public Handler bgHandler = new Handler(Looper.getMainLooper());
    public int yOffset;
    public Handler delayHandler2 = new Handler(Looper.getMainLooper());
    public int popupOffsetX = 0;
    public boolean menuPopupShowing;
    public WeakReference<PopupWindow> videoPopupRef;
    public boolean isDownloading = false;
    public boolean previewOpened;
    public Handler parseHandler = new Handler(Looper.getMainLooper());
    public int parseMode;
    public String mode1Script = "";
    public String mode4Script = "";
    public String mode2Script = "";
    public boolean extraScriptPending;
    public boolean parseSucceeded;
    public String mode3Script = "";
    public int itemCount;
    public boolean launching;
    public boolean adPaused;
    public static ByteArrayInputStream pendingStream = new ByteArrayInputStream(new byte[0]);
    public boolean dialogShown;
    public String currentPath = "";
    public String pagePrefix = "";
    public int pageNumber;
    public String lastPath = "";
    public String savedPath = "";
    public boolean restored;
    public String pendingPath = "";
    public Object selectedPage;
    public int targetPage;
    public boolean pageChanging;
    public WeakReference<ProgressBar> progressRef;
    public WeakReference<TextView> statusRef;
    public boolean statusCleared;
    public String pendingStatus = "";
    public String pendingFolder = "";
    public String targetUrl = "";
    public String dscrDir = "";
    public Bitmap blankBitmap;
    public View rootView;
    public StringBuilder backwardHistory = new StringBuilder();
    public Handler pagerHandler = new Handler(Looper.getMainLooper());
    public ArrayList linkItems = items;
    public Handler selectHandler = new Handler(Looper.getMainLooper());
    public Handler scriptHandler = new Handler(Looper.getMainLooper());
    public String customScript = "";
    public Handler embedScriptHandler = new Handler(Looper.getMainLooper());
    public boolean downloadButtonHidden;
    public boolean hasPendingDownloads;
    public WeakReference<ImageView> videoIconRef;
    public String ignoredUrl = "";
    public String fbVideoUrl = "";
    public String currentVideoUrl = "";
    public Handler sniffScriptHandler = new Handler(Looper.getMainLooper());
    public Object scriptParam;
    public Object scriptHead;
    public long headScriptDelay;
    public Object tryScriptHead;
    public long tryScriptDelay;
    public long scriptDelay;
    public String injectScript = "";
    public String urlMarker = "";
    public String altUrlMarker = "";
    public String followUpScript = "";
    public long followUpDelay;
    public String finalScript = "";
    public boolean repeatEnabled;
    public long finalDelay;
    public Handler scrollHandler = new Handler(Looper.getMainLooper());
    public boolean scrolledForward;
    public boolean searchAsYouType;
    public boolean serviceBound;
    // The start page tiles; the tile menu's Select and Delete (PopupItemClickListener3) read them as items.
    public ArrayList<SelectableItem> shortcutItems = items;
    public String shortcutDir = "";
    public String shortcutList = "";
    public Handler homeHandler = new Handler(Looper.getMainLooper());
    public String menuSite1 = "";
    public String menuSite2 = "";
    public String menuSite3 = "";
    public String menuSite4 = "";
    public String menuSite5 = "";
    public String menuSite6 = "";
    public String menuSite7 = "";
    public String menuSite8 = "";
    public String menuSite9 = "";
    public boolean loadRequested;
    public WeakReference<RelativeLayout> contentLayoutRef;
    public boolean contentVisible;
    public boolean contentHidden;
    public boolean loadingPage;
    public WeakReference<LinearLayout> tabListLayoutRef;
    public String blockedDomain = "";
    public WeakReference<TextView> blockTitleRef;
    public WeakReference<DialogInterface> blockPopupRef;
    public boolean downloadDisabled;
    public boolean silentDownload;
    public int downloadSource;
    public String tiktokVideoMarker = "";
    public String tiktokVideoId = "";
    public String tiktokAudioMarker = "";
    public String tiktokMusicMarker = "";
    public String contentType = "";
    public StringBuilder capturedMedia = new StringBuilder();
    public WeakReference mediaUrls;
    public WeakReference mediaTitles;
    public WeakReference mediaTypes;
    public String reelUrl = "";
    public boolean downloadMode = false;
    public Handler shareHandler = new Handler(Looper.getMainLooper());
    public int pendingAction;
    public String noteText = "";
    public boolean backgroundTaskRunning;
    public boolean popupShown;
    public String pendingLink = "";
    public String searchQuery = "";
    public String defaultSearchUrl = "";
    public boolean useSearchPrefix;
    public String searchUrl2 = "";
    public String searchUrl3 = "";
    public String searchUrl4 = "";
    public String searchUrl5 = "";
    public WeakReference<ImageView> blockIconRef;
    public boolean editingUrl;
    public int pageCounter;
    public boolean historyRestored;
    public int barOffset;
    public int historyMaxIndex;
    public StringBuilder historyLog = new StringBuilder();
    public boolean pageChanged;
    /** Until the first StartupTask 4 has run: it restores the last session once, later passes only refresh. */
    public boolean isFirstLaunch = true;
    public String clipText = "";
    public String startUrl = "";
    public String fbWarning = "";
    public int snapMode;
    public String chromeUaToken = "";
    public boolean warnFlag;
    public String appPackage = "";
    public int searchPosition;
    public static ByteArrayInputStream blockedPageStream = new ByteArrayInputStream(new byte[0]);
    public static Object sharedHolder;
    public int initDelay;
    public int maxProgress;
    public boolean hasPendingUrl;
    public int threshold;
    public int thresholdQuarter;
    public int thresholdThreeQuarters;
    public boolean downloadWarnShown;
    public boolean downloadWarnJShown;
    public boolean tabMobileWarnShown;
    public boolean showInstallWarning;
    public String backupDir = "";
    public String shortcutUrls = "";
    public ArrayList<SelectableItem> shortcuts = items;
    public List shortcutsCopy = new ArrayList<>();
    public boolean shortcutsChanged;
    public ArrayList bookmarks = new ArrayList<>();
    public boolean bookmarksUpdated;
    public String snapshotDir = "";
    public Handler intentHandler = new Handler(Looper.getMainLooper());
    public Object overlayView;
    public Handler restartHandler = new Handler(Looper.getMainLooper());
    public int currentRoom;
    public boolean skipPageSave;
    public int selectedIndex = -1;
    public boolean isRunning;
    public String streamUrls = "";
    public String streamTag = "";
    public Handler streamHandler = new Handler(Looper.getMainLooper());
    public Handler tabSwitchHandler = new Handler(Looper.getMainLooper());
    public boolean refreshOnTabSwitch;
    public WeakReference<ImageView> siteIconRef;
    public WeakReference<RelativeLayout> infoBarRef;
    public boolean infoBarHidden;
    public boolean infoBarShown;
    public Object currentTabMode;
    public Object defaultTabMode;
    public int lastTabIndex;
    public boolean unlimitedTabs;
    public Handler downloadPopupHandler = new Handler(Looper.getMainLooper());
    public WeakReference<TextView> downloadCaptionRef;
    public boolean segmentedDownload;
    public WeakReference<ProgressBar> progressBar1Ref;
    public WeakReference<ProgressBar> progressBar2Ref;
    public WeakReference<RelativeLayout> downloadRow1Ref;
    public WeakReference<RelativeLayout> downloadRow2Ref;
    public WeakReference<TextView> downloadTitle1Ref;
    public WeakReference<TextView> downloadTitle2Ref;
    public WeakReference<TextView> downloadSize1Ref;
    public WeakReference<TextView> downloadSize2Ref;
    public WeakReference<TextView> cancelLabelRef;
    public WeakReference<TextView> queueTextRef;
    public String downloadName = "";
    public boolean secondDownloadActive;
    public int secondDownloadedBytes;
    public int secondDownloadTotal;
    public String secondDownloadName = "";
    public ArrayList<String> queuedDownloads = new ArrayList<>();
    public Handler screenshotHandler = new Handler(Looper.getMainLooper());
    public Handler pageListHandler = new Handler(Looper.getMainLooper());
    public boolean pageListLoading;
    public boolean pageListAvailable;
    public WeakReference<ProgressBar> pageListProgressRef;
    public boolean pageListShown;
    public WeakReference<ImageView> pageListIconRef;
    public MainActivity instance;
    public WeakReference<PageListAdapter> pageListAdapterRef;
    public boolean suggestionBusy;
    public int suggestionRetryCount;
    public boolean showSuggestions;
    public ArrayList suggestionItems = new ArrayList<>();
    public WeakReference suggestionAdapterRef;
    public boolean revealIconVisible;
    public WeakReference<ImageView> revealIconRef;
    public boolean dismissIconVisible;
    public WeakReference<ImageView> dismissIconRef;
    public boolean resumingAllQueued;
    public boolean resumeAllQueued;
    public int queueSize;
    public String currentQueueUrl = "";
    public String currentQueueName = "";
    public String currentQueuePath = "";
    public boolean currentQueueIsM3u8;
    public int currentQueueState;
    public StringBuilder queuedUrlIndex = new StringBuilder();
    public Handler queueHandler = new Handler(Looper.getMainLooper());
    public boolean urlFilterMatched;
    public boolean siteSettingsFrozen;
    public String thumbnailDir = "";
    public String extraUrl = "";
    public boolean foundFirstMarker;
    public boolean foundSecondMarker;
    public String videoSrcMarker = "";
    public String videoUrlPattern = "";
    public StringBuilder foundLinks = new StringBuilder();
    public String posterMarker = "";
    public String firstMarker = "";
    public String secondMarker = "";
    public boolean parseOk;
    public Handler pendingHandler = new Handler(Looper.getMainLooper());
    public boolean notesChanged;
    public int noteSaveResult;
    public Handler notesHandler = new Handler(Looper.getMainLooper());
    public Handler configHandler = new Handler(Looper.getMainLooper());
    public boolean urlTestResult;
    public int loadedCount;
    public int failedCount;
    public ArrayList tabHistory = new ArrayList<>();
    public List<Boolean> tabFlags = new ArrayList<>();
    public String lastScript = "";
    public boolean videoFound;
    public String mediaType = "";
    public boolean scriptInjected;
    public Handler tabsHandler = new Handler(Looper.getMainLooper());
    public List topItems = new ArrayList<>();
    public List bottomItems = new ArrayList<>();
    public int touchStartY;
    public boolean tapPending;
    public int dragMode;
    public boolean searchMode;
    public boolean toolbarLocked;
    public int rawYStart;
    public int rawYNow;
    public int heightApi35;
    public int heightLegacy;
    public int scrollOffset;
    public int dragOrigin;
    public boolean navHidden;
    public WeakReference<TextView> searchHintRef;
    public boolean pageStarted;
    public String mediaText = "";
    public boolean pageIdle;
    public String scriptResult = "";
    public boolean scriptRunning;
    public boolean socialSite;
    public boolean forcedUserAgent;
    public String forcedAgentHost = "";
    public boolean customAgentEnabled;
    public String reloadMark = "";
    public String reloadMarkAlt = "";
    public boolean finishPending;
    public List tabLoaded = new ArrayList<>();
    public String facebookData = "";
    public String pageExtra = "";
    public boolean skipFinish;
    public List<String> tabOriginalUrls = new ArrayList<>();
    public boolean tabForward;
    public int lastTab;
    public boolean keepBlank;
    public String currentHost = "";
    public boolean homeIconPending;
    public String instagramData = "";
    public String frequentLocation = "";
    public boolean instagramLogin;
    public String instagramCookie = "";
    public boolean loginPromptEnabled;
    public String instagramScript1 = "";
    public String instagramScript2 = "";
    public boolean tiktokHandled;
    public String tiktokMark = "tiktok.";
    public String watermarkMark1 = "tiktok.com/@";
    public String watermarkMark2 = "tiktok.com/music/";
    public boolean unityAdLoaded;
    public WeakReference<MaxInterstitialAd> maxInterstitialRef;
    public boolean adShowing = false;
    public WeakReference<MaxInterstitialAd> interstitialAdRef;
    public ArrayList pageItems = new ArrayList<>();
    public ArrayList loadedItems = new ArrayList<>();
    public boolean gridRefreshed;
    public Handler previewHandler = new Handler(Looper.getMainLooper());
    public Handler convertHandler = new Handler(Looper.getMainLooper());
    public String parsedResult = "";
    public String nameAttr = "";
    public String namePrefix = "";
    public String altNameAttr = "";
    public String altNamePrefix = "";
    public String mp3Attr = "";
    public String mp3Prefix = "";
    public int imageAnchor;
    public int imageBlockStart;
    public int linkStart;
    public int linkEnd;
    public String firstStripRegex = "";
    public String secondStripRegex = "";
    public int mp3Anchor;
    public int mp3LinkEnd;
    public String mode3Attr = "";
    public String mode3Prefix = "";
    public String mode4Attr = "";
    public String mode4Prefix = "";
    public String mode4AltAttr = "";
    public String mode4AltPrefix = "";
    public String mode5Attr = "";
    public String mode5Prefix = "";
    public String mode5AltAttr = "";
    public String mode5AltPrefix = "";
    public Handler contentHandler = new Handler(Looper.getMainLooper());
    public String videoSuffix = "";
    public String videoUrlPrefix = "";
    public String videoLinks = "";
    public Handler imageHandler = new Handler(Looper.getMainLooper());
    public ArrayList<String> adBlockList = new ArrayList<>();
    public ArrayList<String> playList = new ArrayList<>();
    public boolean parsingActive;
    public String playItemPrefix = "";
    public ArrayList<String> adHostList = new ArrayList<>();
    public Handler fileHandler = new Handler(Looper.getMainLooper());
    public String loadedUrl = "";
    public boolean newPageOpened;
    public int currentPageIndex;
    public boolean skipSaveCurrent;
    public boolean currentSaveSkipped;
    public boolean loadFinished;
    public String lastImageUrl = "";
    public String lastVideoUrl = "";
    public String lastMp3Url = "";
    public String lastFileName = "";
    public boolean blockImages;
    public Object mainContext = this;
    public String entryCaption = "";
    public String entryUrl = "";
    public int savedProgress;
    public boolean linkOptionsShown;
    public WeakReference<PopupWindow> linkOptionsPopup;
    public String linkSource = "";
    public WeakReference<PopupWindow> videoOptionsPopup;
    public String videoExtra = "";
    public String videoAltLink = "";
    public Handler videoHandler = new Handler(Looper.getMainLooper());
    public static ByteArrayInputStream bufferStream = new ByteArrayInputStream(new byte[0]);
    public Handler accountHandler = new Handler(Looper.getMainLooper());
    public boolean unblockEnabled;
    public int offsetY = 0;
    public int offsetStep;
    public int offsetX = 0;
    public boolean installWarningPending;
    public boolean downloadWarningAnswered;
    public WeakReference<PopupWindow> warningPopupRef;
    public boolean customLoad;
    public WeakReference<View> toolbarRef;
    public boolean toolbarHiding;
    public boolean toolbarShown;
    public String script = "javascript:(function() {try {var video = document.getElementsByTagName('video')[0];if(video){var jsonData = video.getAttribute('src');if(jsonData && jsonData.indexOf('mp4') > -1){alert(jsonData);}}} catch (e) {}})()";
    public boolean popupOpened;
    public WeakReference<ConfiguredWebView> pendingPopupRef;
    public WeakReference<RelativeLayout> containerRef;
    public int lastTabId;
    public WeakReference customViewRef;
    public boolean inCustomView;
    public WeakReference customViewCallbackRef;
    public double density;
    public int popupY = 0;
    public boolean suppressDialogs;
    public String pageMarker = "";
    public StringBuilder weiboLog = new StringBuilder();
    public String lastAlertText = "";
    public String blockedHost = "";
    public Context context;
    public int progress;
    public int progressThreshold;
    public boolean forceProgressReset;
    public WeakReference<RelativeLayout> progressContainerRef;
    public boolean threadRunning;
    public ValueCallback<Uri[]> fileCallback;
    public int defaultRoom;
    public Handler roomHandler = new Handler(Looper.getMainLooper());
    public boolean clearPending;
    public Object browsingData;
    public String lastVisited = "";
    public boolean tabWarningShown;
    public boolean downloadWarningShown;
    public boolean installWarningShown;
    public boolean pdfOpening;
    public boolean pdfLaunched;
    public String videoVersionsKey = "";
    public String qualityLabelKey = "";
    public String audioChannelKey = "";
    public String imageVersionsKey = "";
    public String thumbnailUrl = "";
    public String qualityPayload = "";
    public boolean parseEnabled;
    public String dataDirSuffix = "";
    public boolean restoredFromState;
    public SharedPreferences pageListsPrefs;
    public SharedPreferences.Editor pageListsEditor;
    public MainActivity appActivity;
    public String packageNameValue = "";
    public boolean reStarted;
    public boolean firstStart;
    public String supportEmail = "support@app.example";
    public boolean startsWithHttp;
    public String downloadLabel = "";
    public Handler lockHandler = new Handler(Looper.getMainLooper());
    public long lastLockTime;
    public int savedPageNo;
    public WeakReference<View> continueLoadRef;
    public int randomSlot;
    public WeakReference<ImageGridAdapter> shortcutAdapterRef;
    public WeakReference<GridView> shortcutViewRef;
    public WeakReference<RelativeLayout> adContainerRef;
    public int gridWidth;
    public boolean pendingPin;
    public boolean pendingPin2;
    public Handler stopHandler = new Handler(Looper.getMainLooper());
    public boolean isRefreshing;
    public WeakReference<TextView> counterRef;
    public String counter = "";
    public int runCount;
    public WeakReference<ImageView> faviconRef;
    public WeakReference<RelativeLayout> emptyStateRef;
    public boolean hasPage;
    public boolean noPage;
    public boolean isPaused;
    public boolean sortChanged;
    public int updateStatus;
    public boolean musicPlaying;
    public boolean shortcutsRefreshed;
    public boolean adClicked;
    public int pendingLoadTab;
    public WeakReference<PageListAdapter> listAdapterRef;
    public boolean listRefreshing;
    public WeakReference<LinearLayout> shortcutsLayoutRef;
    public boolean listPending;
    public Handler hitHandler = new Handler(Looper.getMainLooper());
    public String hitExtra = "";
    public boolean isImageHit;
    public boolean longPressEnabled;
    public String hitSrc = "";
    public String hitLink = "";
    public StringBuilder pendingLinks = new StringBuilder();
    public Handler injectHandler = new Handler(Looper.getMainLooper());
    public Handler embedHandler = new Handler(Looper.getMainLooper());
    public boolean menuLocked;
    public boolean isSaving;
    public long showDelay;
    public boolean settingsLocked;
    public boolean stoppingLoad;
    public long blankPageDelay;
    public long checkDelay;
    public long pollDelay;
    public boolean scriptArg;
    public boolean safeScriptPrefix;

    // Voice search answers through ActivityResultHandler kind 0 (ActionClickListener launches it).
    {
        voiceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
        restoreLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences roomPrefs = getSharedPreferences("Room", 0);
        SharedPreferences.Editor roomEditor = roomPrefs.edit();
        SharedPreferences adPrefs = getSharedPreferences("ads", 0);
        SharedPreferences settingsPrefs = getSharedPreferences("Settings", 0);
        SharedPreferences.Editor spEditor = sp.edit();
        WeakReference weakRef = new WeakReference(this);
        // All settings are read on a worker thread (BackgroundTask mode 0), which then posts the
        // layout setup (WebTask 14) to the main handler. onCreate itself builds no views.
        Runnable[] run = {new BackgroundTask(this, weakRef, sp, roomPrefs, roomEditor, adPrefs, settingsPrefs, spEditor, savedInstanceState)};
        Thread thread = new Thread(run[0]);
        thread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCount++;
        // The chatbot list is loaded once (DownloadTask 14), which then posts the lock check and
        // the web views' resume (ActivityActionRunnable 19).
        new Thread(new DownloadTask(this, new WeakReference(this), getSharedPreferences("Settings", 0), 14)).start();
    }

    @Override
    public void onPause() {
        isForeground = false;
        try {
            // The pause time is what the lock check on resume compares against.
            SharedPreferences.Editor editor = getSharedPreferences("Settings", 0).edit();
            editor.putLong("pausetime", Calendar.getInstance().getTimeInMillis());
            editor.commit();
        } catch (Exception ignored) {
        }
        // The pause step (ActivityRunnable 2, worker thread) saves the state and tabs, then posts
        // ActivityActionRunnable 21: popups closed, media paused, web views paused, banner stopped.
        Runnable[] run = new Runnable[1];
        run[0] = new ActivityRunnable(this, new WeakReference(this), 2);
        new Thread(run[0]).start();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            if (interstitialRef != null) {
                MaxInterstitialAd ad = interstitialRef.get();
                if (ad != null) ad.destroy();
                interstitialRef = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (maxBannerRef != null) {
                MaxAdView adView = maxBannerRef.get();
                if (adView != null) adView.destroy();
                maxBannerRef = null;
            }
            if (unityBannerRef != null) {
                BannerView bannerView = unityBannerRef.get();
                if (bannerView != null) bannerView.destroy();
                unityBannerRef = null;
            }
        } catch (Exception ignored) {
        }
        try {
            SharedPreferences.Editor editor = getSharedPreferences("Settings", 0).edit();
            // A fresh launch must not lock at once.
            editor.remove("pausetime");
            editor.commit();
        } catch (Exception ignored) {
        }
        super.onDestroy();
        // Each tab's web view is blanked and stopped before it is destroyed.
        try {
            for (int i = 0; i < tabViews.size(); i++) {
                View tabView = (View) tabViews.valueAt(i);
                if (tabView == null) continue;
                CCWebView webView = tabView.findViewById(R.id.webViewI);
                if (webView != null) {
                    webView.loadUrl("about:blank");
                    webView.stopLoading();
                    webView.destroy();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A link sent to the running browser is opened like a launch link (WebTask 17).
        if (intent != null && intent.getData() != null) {
            String url = intent.getData().toString();
            if (url.startsWith("http") || url.endsWith("html") || url.endsWith("htm")) {
                isRefreshing = true;
                Runnable[] run = new Runnable[1];
                run[0] = new WebTask(this, intent, url, run, 17);
                stopHandler.post(run[0]);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1884: the page's file chooser (WebTabChromeClient) waits on fileCallback.
        if (requestCode == 1884) {
            try {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                }
            } catch (Exception ignored) {
            }
            fileCallback = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
            // The start page grid follows the new width.
            gridWidth = (int) (screenWidth * 0.5);
            applyGridWidth(gridWidth);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // checkStoragePermission asked; a refusal (or a cancelled request) is told to the user.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showMessage(getString(R.string.Adenied0));
        }
    }

    // Decrypts the stored PIN (PPassLock) like the other screens' keyHolder.
    public final CipherHelper keyHolder = CipherHelper.forKey(new byte[16]);
    // System UI visibility saved before the full screen video view (SystemUiToggleTask).
    public int savedVisibility;

    // Used by WebViewCallbackTask (the page-script results of the tabs).
    public StringBuilder jsLog = new StringBuilder();

    // ---------------------------------------------------------------------------------------
    // Text, URL and file-name helpers shared by the app's tasks (static).
    // ---------------------------------------------------------------------------------------

    /** Size in bytes as text, e.g. 512 B, 1.5 KB, 12.3 MB, 1.02 GB. */
    public static String formatSize(long bytes) {
        if (bytes < 1024L) return bytes + " B";
        double kb = bytes / 1024.0;
        if (kb < 1024.0) return String.format(Locale.US, "%.1f KB", kb);
        double mb = kb / 1024.0;
        if (mb < 1024.0) return String.format(Locale.US, "%.1f MB", mb);
        return String.format(Locale.US, "%.2f GB", mb / 1024.0);
    }

    /** Play time in milliseconds as m:ss, or h:mm:ss from one hour on. */
    public static String formatTime(long millis) {
        if (millis < 0L) millis = 0L;
        long totalSeconds = millis / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0L) return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * A name that can be used as a file name: characters not allowed in file names and line breaks
     * become '_', with replaceDots also every '.' (callers that keep an extension pass false, or
     * add the extension afterwards), and the result is cut to maxLength characters.
     */
    public static String sanitizeFileName(String name, boolean replaceDots, int maxLength) {
        if (name == null) return "";
        String result = name.trim().replaceAll("[\\\\/:*?\"<>|\\r\\n\\t]", "_");
        if (replaceDots) result = result.replace('.', '_');
        if (maxLength > 0 && result.length() > maxLength) result = result.substring(0, maxLength);
        return result;
    }

    /**
     * A URL or host without its scheme and leading "www.", as used for comparing and listing sites
     * (http://www.example.com/a gives example.com/a). Works on newline-joined lists as well.
     */
    public static String normalizeUrl(String url) {
        if (url == null) return "";
        return url.replace("https://", "").replace("http://", "").replace("www.", "");
    }

    /** The host of a URL without "www.", or the text itself when it has no host. */
    public static String extractHost(String url) {
        if (url == null) return "";
        String host = null;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception ignored) {
        }
        if (host == null || host.isEmpty()) host = url;
        if (host.startsWith("www.")) host = host.substring(4);
        return host;
    }

    /** The one-letter caption shown in place of a site icon: the first letter of the name, upper case. */
    public static String captionFor(String name) {
        if (name == null) return "";
        String text = normalizeUrl(name).trim();
        if (text.isEmpty()) return "";
        return text.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    /** Cookies the web views hold for the URL, as a Cookie header value; "" when there are none. */
    public static String getCookies(String url) {
        try {
            String cookies = CookieManager.getInstance().getCookie(url);
            return cookies == null ? "" : cookies;
        } catch (Exception e) {
            return "";
        }
    }

    /** Referer for a request to a media URL: its origin, scheme://host/. */
    public static String getRefererFor(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (uri.getScheme() != null && uri.getHost() != null) {
                return uri.getScheme() + "://" + uri.getHost() + "/";
            }
        } catch (Exception ignored) {
        }
        return url;
    }

    /** The bytes of a base64 data: URL (or of bare base64 text). */
    public static byte[] decodeBytes(String data) {
        String payload = data;
        int comma = payload.indexOf(",");
        if (payload.startsWith("data:") && comma > -1) payload = payload.substring(comma + 1);
        return Base64.decode(payload, Base64.DEFAULT);
    }

    /** A JSON string value with its escapes undone (\/ to /, \u0026 to &, and so on). */
    public String decodeValue(String value) {
        if (value == null) return "";
        StringBuilder out = new StringBuilder();
        int n = value.length();
        for (int i = 0; i < n; i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < n) {
                char next = value.charAt(i + 1);
                if (next == 'u' && i + 5 < n) {
                    try {
                        out.append((char) Integer.parseInt(value.substring(i + 2, i + 6), 16));
                        i += 5;
                        continue;
                    } catch (Exception ignored) {
                    }
                }
                if (next == 'n') { out.append('\n'); i++; continue; }
                out.append(next);
                i++;
                continue;
            }
            out.append(c);
        }
        return out.toString();
    }

    /**
     * The media URL that follows a quality label (e.g. "720p") or the audio key in a page's dash
     * manifest text: the BaseURL after the label, up to the closing tag, with JSON escapes undone.
     * "" when the label is absent.
     */
    public static String extractQualityUrl(String section, String label) {
        try {
            int at = section.indexOf(label);
            if (at < 0) return "";
            String rest = section.substring(at + label.length());
            int base = rest.indexOf("BaseURL>");
            if (base < 0) return "";
            rest = rest.substring(base + "BaseURL>".length());
            int end = rest.length();
            for (String marker : new String[]{"\\u003C", "</BaseURL", "/BaseURL", "<"}) {
                int i = rest.indexOf(marker);
                if (i > -1 && i < end) end = i;
            }
            return rest.substring(0, end).replace("\\/", "/");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAudioFile(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".mp3") || n.endsWith(".m4a") || n.endsWith(".aac") || n.endsWith(".wav")
                || n.endsWith(".ogg") || n.endsWith(".flac") || n.endsWith(".opus") || n.endsWith(".wma");
    }

    public static boolean isVideoFile(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".mp4") || n.endsWith(".mkv") || n.endsWith(".webm") || n.endsWith(".3gp")
                || n.endsWith(".avi") || n.endsWith(".mov") || n.endsWith(".ts") || n.endsWith(".m4v")
                || n.endsWith(".flv") || n.endsWith(".wmv");
    }

    public static boolean isImageFile(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif")
                || n.endsWith(".webp") || n.endsWith(".bmp") || n.endsWith(".heic");
    }

    /** Audio or video: a file the app's players open. */
    public static boolean isMediaFile(String name) {
        return isAudioFile(name) || isVideoFile(name);
    }

    /** 1 for audio, 2 for video, 3 for images, 0 for other files. */
    public static int getFileType(String name) {
        if (isAudioFile(name)) return 1;
        if (isVideoFile(name)) return 2;
        if (isImageFile(name)) return 3;
        return 0;
    }

    /** The last path segment of a path or URL, without query or fragment. */
    public static String lastSegment(String path) {
        if (path == null) return "";
        String p = path;
        int cut = p.indexOf('?');
        if (cut > -1) p = p.substring(0, cut);
        cut = p.indexOf('#');
        if (cut > -1) p = p.substring(0, cut);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        int slash = p.lastIndexOf('/');
        return slash > -1 ? p.substring(slash + 1) : p;
    }

    /** A title for a page that has none: its host, else the URL itself. */
    public static String titleFromUrl(String url) {
        String host = extractHost(url);
        return host.isEmpty() ? url : host;
    }

    /** File extension (with its dot) for a MIME type, e.g. video/mp4 gives ".mp4"; "" if unknown. */
    public static String extensionFromMime(String mimeType) {
        if (mimeType == null) return "";
        String mime = mimeType;
        int semi = mime.indexOf(';');
        if (semi > -1) mime = mime.substring(0, semi);
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime.trim().toLowerCase(Locale.ROOT));
        return ext == null ? "" : "." + ext;
    }

    /**
     * File extension for a download: taken from the URL's file name when it has one, else from the
     * MIME type, else ".bin".
     */
    public static String getFileExtension(String url, Object mimeType, Context context) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        if (dot > -1 && name.length() - dot <= 6) return name.substring(dot).toLowerCase(Locale.ROOT);
        String ext = mimeType instanceof String ? extensionFromMime((String) mimeType) : "";
        return ext.isEmpty() ? ".bin" : ext;
    }

    /** Deletes a file or a folder with everything in it; with keepRoot the folder itself stays. */
    public static boolean deleteRecursive(File file, boolean keepRoot) {
        boolean ok = true;
        try {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) ok &= deleteRecursive(child, false);
                }
            }
            if (!keepRoot) ok &= file.delete();
        } catch (Exception e) {
            return false;
        }
        return ok;
    }

    /** The display's status bar height in pixels, 0 when the resource is missing. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A short message on screen (Toast); an empty text shows nothing. */
    public static void showToast(Context context, String text) {
        try {
            if (context == null || text == null || text.isEmpty()) return;
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    /**
     * A notice with a kind and a display time in seconds: up to 3 s shows briefly, longer shows
     * long. The first argument is a Context or a View inside the screen; the last one is not used
     * for the text.
     */
    public static void showNotice(Object root, int kind, int seconds, String text, Object extra) {
        Context context = null;
        if (root instanceof Context) context = (Context) root;
        else if (root instanceof View) context = ((View) root).getContext();
        if (context == null || text == null || text.isEmpty()) return;
        try {
            Toast.makeText(context.getApplicationContext(), text, seconds > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    /** The screen's own message: shown unless an ad is on screen. */
    public void showMessage(String text) {
        if (!adShowing) {
            showToast(this, text);
        }
    }

    /** A text file's content; "ERROR" when it cannot be read. */
    public static String readFile(String path) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) text.append(line).append("\n");
        } catch (Exception e) {
            return "ERROR";
        }
        return text.toString();
    }

    /** Writes (or with append adds) a text to a file. */
    public void writeFile(String path, String text, boolean append) {
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8")) {
            writer.write(text);
        } catch (Exception ignored) {
        }
    }

    /** Saves a base64 data: URL as a file; true when saving failed. */
    public static boolean saveDataUrl(String dataUrl, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(decodeBytes(dataUrl));
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /** A media URL without its query: the key a merged download is queued under. */
    public String urlKey(String url) {
        int q = url.indexOf('?');
        return q > -1 ? url.substring(0, q) : url;
    }

    /** The file name in a media URL's path (e.g. "abc.mp4"). */
    public static String fileNameOf(String url) {
        return lastSegment(url);
    }

    /** A file name for a download from its URL: the last path segment, made safe for a file name. */
    public String fileNameFromUrl(String url) {
        String name = lastSegment(url);
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (Exception ignored) {
        }
        if (name.isEmpty()) name = extractHost(url);
        return sanitizeFileName(name, false, 75);
    }

    /** The file name given in a Content-Disposition header, null when it has none. */
    public static String fileNameFromDisposition(String contentDisposition) {
        if (contentDisposition == null) return null;
        try {
            String lower = contentDisposition.toLowerCase(Locale.ROOT);
            int at = lower.indexOf("filename*=");
            if (at > -1) {
                String value = contentDisposition.substring(at + 10).trim();
                int end = value.indexOf(';');
                if (end > -1) value = value.substring(0, end);
                int quote = value.indexOf("''");
                if (quote > -1) value = value.substring(quote + 2);
                return URLDecoder.decode(value.replace("\"", ""), "UTF-8");
            }
            at = lower.indexOf("filename=");
            if (at > -1) {
                String value = contentDisposition.substring(at + 9).trim();
                int end = value.indexOf(';');
                if (end > -1) value = value.substring(0, end);
                return value.replace("\"", "").trim();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** The file name at the end of a path (a track, a document), for display. */
    public static String getNameFromPath(String path) {
        return lastSegment(path);
    }

    /** A file name without its extension. */
    public static String fileBaseName(String path) {
        String name = lastSegment(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Text that reads as a search rather than an address (it has a space, or no dot). */
    public static boolean isSearchQuery(String text) {
        String t = text.trim();
        return t.contains(" ") || !t.contains(".");
    }

    // ---------------------------------------------------------------------------------------
    // Start: the views of the amain layout (WebTask 14 and BrowserTaskRunnable 20 call these).
    // ---------------------------------------------------------------------------------------

    /**
     * Called by WebTask 14 right after setContentView(R.layout.amain): reads the display size the
     * start page is laid out with, and wires the address bar's Enter key (EnterKeyListener 0).
     */
    public void setupViews() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
        } catch (Exception ignored) {
        }
        try {
            EditText linkEdit = findViewById(R.id.elink);
            if (linkEdit != null) {
                linkEditRef = new WeakReference<>(linkEdit);
                // The address field also shows a refused link (PopupNoticeRunnable 1).
                urlTextRef = new WeakReference<>(linkEdit);
                linkEdit.setOnKeyListener(new EnterKeyListener(this, 0));
            }
        } catch (Exception ignored) {
        }
        try {
            // The page's progress bar, which the download progress (DownloadTask 28) and the
            // navigation tasks update.
            progressBarRef = new WeakReference<>(findViewById(R.id.mainprogressbar));
        } catch (Exception ignored) {
        }
        try {
            // The video icon: shown by the page-script results (ScriptInjectTask, WebViewCallbackTask)
            // and onResourceLoaded when a video is found (the icon that turns into "cud" is the same
            // one the refresh-icon tasks reset); a tap is the media download (ActionClickListener 6).
            ImageView videoIcon = findViewById(R.id.btntik);
            if (videoIcon != null) {
                videoIconRef = new WeakReference<>(videoIcon);
                refreshIconRef = videoIconRef;
                videoIcon.setOnClickListener(new ActionClickListener(this, 6));
            }
        } catch (Exception ignored) {
        }
        try {
            // The address bar's site icon (TabUpdateTask, WebTask 17 reset it): a tap opens the page
            // popup with speed dial (ActionClickListener 8, WebTask 21, DownloadTask 22).
            ImageView siteIcon = findViewById(R.id.mfavor);
            if (siteIcon != null) {
                siteIconRef = new WeakReference<>(siteIcon);
                faviconRef = siteIconRef;
                siteIcon.setOnClickListener(new ActionClickListener(this, 8));
            }
        } catch (Exception ignored) {
        }
    }

    /** Gives the start page's shortcut grid the width (in pixels) WebTask 14 computed. */
    public void applyGridWidth(int width) {
        try {
            GridView gridView = shortcutViewRef != null ? (GridView) shortcutViewRef.get() : null;
            if (gridView == null) gridView = findViewById(R.id.gridView);
            if (gridView == null) return;
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            if (params != null) {
                params.width = width;
                gridView.setLayoutParams(params);
            }
        } catch (Exception ignored) {
        }
    }

    /** BrowserTaskRunnable 20, before the tab pager is looked up: the web layout starts hidden. */
    public void prepareLayout() {
        try {
            View webLayout = findViewById(R.id.weblayout);
            if (webLayout != null && !hasPage) {
                webLayout.setVisibility(View.GONE);
                webLayoutVisible = false;
                webLayoutHidden = true;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The tab pager: one page per tab (ActivityHolder2 type 0 builds each tab's CCWebView). The
     * number of tabs kept alive follows the memory tier read at start (cacheTier).
     */
    public void setupTabs() {
        LockableViewPager pager = mainPagerRef != null ? mainPagerRef.get() : null;
        if (pager == null) return;
        if (tabCount < 1) tabCount = cacheTier > 0 ? cacheTier : 4;
        while (tabUrls.size() < tabCount) tabUrls.add("");
        while (tabTitles.size() < tabCount) tabTitles.add("");
        while (urlList.size() < tabCount) urlList.add("");
        if (currentTab < 0 || currentTab >= tabCount) currentTab = 0;
        pager.setOffscreenPageLimit(tabCount - 1);
        pager.setAdapter(new ActivityHolder2(this, 0));
        pager.setCurrentItem(currentTab);
        isRunning = true;
        // The screen is up: the return-to-foreground pass (WebTask 17) opens a pending launch URL.
        if (isForeground) onUnlockedResume();
    }

    /** The menu pager under the tool bar: its two menu pages come from ActivityHolder2 type 1. */
    public void setupMenu() {
        try {
            LockableViewPager menuPager = findViewById(R.id.menuPager);
            if (menuPager != null) {
                menuPager.setAdapter(new ActivityHolder2(this));
            }
        } catch (Exception ignored) {
        }
        try {
            View menuButton = menuButtonRef != null ? menuButtonRef.get() : null;
            if (menuButton != null) menuButton.setOnClickListener(new ButtonClickListener(this, 24));
            // The menu button is the one that turns into the "download available" icon
            // (ScriptInjectTask 0, as WebViewCallbackTask does it on menuButtonRef).
            availableButtonRef = menuButtonRef;
            // So is the download icon of MainActivityUiTask 2, 4 and 7 (update, incognito icons).
            toolbarButtonRef = menuButtonRef;
            View homeButton = homeButtonRef != null ? homeButtonRef.get() : null;
            if (homeButton != null) homeButton.setOnClickListener(new ActionClickListener(this, 13));
            View forwardButton = forwardButtonRef != null ? forwardButtonRef.get() : null;
            if (forwardButton != null) forwardButton.setOnClickListener(new ActionClickListener(this, 15));
        } catch (Exception ignored) {
        }
    }

    /** Re-reads the display size; the web layout's height follows it on the next layout pass. */
    public void refreshLayout() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
        } catch (Exception ignored) {
        }
    }

    /** True when the start page grid no longer has half the screen width (the display changed). */
    public boolean needsDisplayReset() {
        return gridWidth != (int) (screenWidth * 0.5);
    }

    /** Sizes the start page grid to the new width (half the screen, as at start). */
    public void resetDisplay() {
        gridWidth = (int) (screenWidth * 0.5);
        applyGridWidth(gridWidth);
    }

    /** The tab pager and its pages are laid out again, e.g. after bars were shown or hidden. */
    public void updateLayout(boolean requestLayout) {
        try {
            LockableViewPager pager = mainPagerRef != null ? mainPagerRef.get() : null;
            if (pager != null && requestLayout) pager.requestLayout();
            RelativeLayout webLayout = webLayoutRef != null ? webLayoutRef.get() : null;
            if (webLayout != null && requestLayout) webLayout.requestLayout();
        } catch (Exception ignored) {
        }
    }

    /** The current tab's web view, null before the tabs exist. */
    private CCWebView currentTabWebView() {
        try {
            View tabView = tabViews.get(currentTab);
            if (tabView != null) return tabView.findViewById(R.id.webViewI);
        } catch (Exception ignored) {
        }
        return null;
    }

    /** The tab web view could not be used: the tab pages are built again. */
    public void reloadWebView() {
        try {
            LockableViewPager pager = mainPagerRef != null ? mainPagerRef.get() : null;
            if (pager == null) {
                pager = findViewById(R.id.mainpager);
                if (pager != null) mainPagerRef = new WeakReference<>(pager);
            }
            if (pager == null) return;
            tabViews.clear();
            pager.setAdapter(new ActivityHolder2(this, 0));
            pager.setCurrentItem(currentTab);
        } catch (Exception ignored) {
        }
    }

    // ---------------------------------------------------------------------------------------
    // Lock (PIN lock from the settings: pinLockEnabled, pinCode; entry in enteredPin).
    // ---------------------------------------------------------------------------------------

    /** Before the lock screen is shown: menus and popups are closed and the entry is cleared. */
    public void applyPinLock() {
        lockActive = true;
        enteredPin = "";
        hideKeyboard();
        closeOverlays();
    }

    /** The resume check decided to lock: same preparation as at start. */
    public void prepareLock() {
        applyPinLock();
    }

    /** The app leaves for the document viewer from the first-run path: it locks on return. */
    public void lockApp() {
        lockOnResume = true;
        lockSuspended = false;
    }

    /** One digit typed on the lock screen; the screen opens when the entry equals the PIN. */
    public void sendCommand(String digit) {
        loginHandler.removeCallbacksAndMessages(null);
        if (enteredPin.length() >= 8) return;
        enteredPin += digit;
        updatePinDots();
        if (enteredPin.equals(pinCode)) {
            try {
                RelativeLayout loginPage = loginPageRef != null ? loginPageRef.get() : null;
                if (loginPage != null) loginPage.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
            afterUnlock();
        }
    }

    /** The eight PIN dots follow the length of the entry (dots 5 to 8 only show for long PINs). */
    public void updatePinDots() {
        try {
            ImageView[] dots = {
                    pinDot1Ref != null ? pinDot1Ref.get() : null, pinDot2Ref != null ? pinDot2Ref.get() : null,
                    pinDot3Ref != null ? pinDot3Ref.get() : null, pinDot4Ref != null ? pinDot4Ref.get() : null,
                    pinDot5Ref != null ? pinDot5Ref.get() : null, pinDot6Ref != null ? pinDot6Ref.get() : null,
                    pinDot7Ref != null ? pinDot7Ref.get() : null, pinDot8Ref != null ? pinDot8Ref.get() : null};
            for (ImageView dot : dots) if (dot == null) return;
            int length = enteredPin.length();
            for (int i = 0; i < 4; i++) {
                dots[i].setImageResource(i < length ? R.drawable.ic_fill : R.drawable.ic_round);
            }
            for (int i = 4; i < 8; i++) {
                dots[i].setVisibility(i < length ? View.VISIBLE : View.GONE);
                dots[i].setImageResource(R.drawable.ic_fill);
            }
        } catch (Exception ignored) {
        }
    }

    /** The right PIN was entered: the lock screen is gone and the screen resumes. */
    public void afterUnlock() {
        lockActive = false;
        loginShowing = false;
        lockOnResume = true;
        enteredPin = "";
        lastLockTime = Calendar.getInstance().getTimeInMillis();
        hideKeyboard();
        onUnlockedResume();
    }

    /** pendingPin: the lock screen's entry mode is reset (entry cleared, dots empty). */
    public void setPinMode(boolean pending) {
        pendingPin = pending;
        pendingPin2 = pending;
        enteredPin = "";
        updatePinDots();
    }

    /** Back in front without (or after) the lock: WebTask 17 refreshes the tab and opens a pending URL. */
    public void onUnlockedResume() {
        // Ads, banner, music and the background check resume with the screen (DelayedActionTask 0).
        resumeHandler.post(new DelayedActionTask(this, 0));
        if (!isRunning) return;
        // The session (first pass) or the clipboard and changed bookmarks, then the link the screen
        // was opened with (StartupTask 4, which posts IntentTask 17 on the same handler).
        Runnable[] start = new Runnable[1];
        start[0] = new StartupTask(4, this, new WeakReference(this), start);
        intentHandler.post(start[0]);
        // A link handed back by the link list ("BackPagerInfo") is taken up (ActivityRunnable 22 ->
        // DelayedActionTask 5 -> LoadTask 0 -> DelayedActionTask 14).
        new Thread(new ActivityRunnable(this, new WeakReference(this), 22)).start();
        // The tabs saved at the last pause are given back to the tabs without a page (StartupTask
        // 2, then BrowserTaskRunnable 13 applies the state).
        Runnable[] state = new Runnable[1];
        state[0] = new StartupTask(2, this, new WeakReference(this), state);
        new Thread(state[0]).start();
        // The tab pager builds its pages, though the start page hides it, once StartupTask 4 has read
        // the page settings: the resume step (WebTask 17) resumes the current tab's web view before it
        // fills the start page's list.
        final LockableViewPager pager = mainPagerRef != null ? mainPagerRef.get() : null;
        if (pager != null && !pager.isLaidOut()) stopHandler.post(() -> pager.measure(0, 0));
        Runnable[] run = new Runnable[1];
        run[0] = new WebTask(this, getIntent(), pendingUrl, run, 17);
        stopHandler.post(run[0]);
    }

    /**
     * Storage permission for saving and opening files: below API 30 a missing permission is
     * requested (answered in onRequestPermissionsResult) and false returned; from API 30 on no
     * permission is needed. Same as Pages.checkStoragePermission.
     */
    public boolean checkStoragePermission(int code) {
        try {
            if (Build.VERSION.SDK_INT < 30) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    ResourceUtils.requestPermissions(this, perms, code);
                    return false;
                }
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /** Closes the screen's popups and menus (main menu, options, link and download popups). */
    public void closeOverlays() {
        WeakReference[] refs = {popupRef, optionsPopupRef, incognitoPopupRef, menuPopupRef,
                floatPopupRef, secondaryPopupRef, linkOptionsPopup, videoOptionsPopup, downloadPopupRef, menuPopup};
        for (WeakReference ref : refs) {
            try {
                // The main menu (also held as menuPopupRef) is left to its own toggle (ActivityActionRunnable 2).
                if (ref == null || ref == mainMenuPopupRef) continue;
                PopupWindow popup = (PopupWindow) ref.get();
                if (popup != null && popup.isShowing()) popup.dismiss();
            } catch (Exception ignored) {
            }
        }
        try {
            if (menuRef != null && menuRef.get() != null && menuRef.get().hasVisibleItems()) menuRef.get().close();
        } catch (Exception ignored) {
        }
    }

    // ---------------------------------------------------------------------------------------
    // Browsing: address bar, loading a URL into the current tab, tabs, back/forward, reload.
    // ---------------------------------------------------------------------------------------

    /** URL of the page in the current tab (its web view's, else the tab's stored one). */
    public String getCurrentUrl() {
        CCWebView webView = currentTabWebView();
        String url = webView != null ? webView.getUrl() : null;
        if (url == null || url.isEmpty()) {
            try {
                url = tabUrls.get(currentTab);
            } catch (Exception e) {
                url = currentUrl;
            }
        }
        return url == null ? "" : url;
    }

    /** Text typed in the address bar. */
    public String getInputText() {
        try {
            EditText linkEdit = linkEditRef != null ? linkEditRef.get() : null;
            if (linkEdit != null) return linkEdit.getText().toString();
        } catch (Exception ignored) {
        }
        return "";
    }

    /** Shows a URL (or query) in the address bar. */
    public void showUrl(String url) {
        try {
            EditText linkEdit = linkEditRef != null ? linkEditRef.get() : null;
            if (linkEdit != null) linkEdit.setText(url);
        } catch (Exception ignored) {
        }
    }

    public void hideKeyboard() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ignored) {
        }
    }

    /** Before a typed address is loaded: keyboard and suggestion list go away. */
    public void prepareNavigation() {
        hideKeyboard();
        try {
            LinearLayout suggestions = suggestionPanelRef != null ? suggestionPanelRef.get() : null;
            if (suggestions != null) suggestions.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    /** The search page for a query, with the chosen search engine (same list as voice search). */
    public String searchUrlFor(String query) {
        String q;
        try {
            q = URLEncoder.encode(query, "UTF-8");
        } catch (Exception e) {
            q = query;
        }
        if (searchEngine == 0) return "https://www.google.com/search?q=" + q;
        if (searchEngine == 1) return "https://www.bing.com/search?q=" + q;
        if (searchEngine == 2) return "https://duckduckgo.com/?q=" + q;
        if (searchEngine == 3) return "https://search.yahoo.com/search?p=" + q;
        if (searchEngine == 4) return "https://search.naver.com/search.naver?query=" + q;
        if (searchEngine == 5) return "https://yandex.com/search/touch/?text=" + q;
        return "https://m.baidu.com/s?word=" + q;
    }

    /**
     * What was typed in the address bar: an address is loaded (https:// is added when it has no
     * scheme), anything else is searched for.
     */
    public void loadInput(String text, boolean fromAddressBar) {
        String input = text.trim();
        if (input.isEmpty()) return;
        boolean isAddress = input.startsWith("http://") || input.startsWith("https://") || input.startsWith("file:")
                || input.startsWith("about:") || (!input.contains(" ") && input.contains(".") && !input.endsWith("."));
        if (isAddress) {
            String url = input.contains("://") || input.startsWith("about:") ? input : "https://" + input;
            openUrl(url, false);
        } else {
            searchUrl = searchUrlFor(input);
            loadSearch(searchUrl, input);
        }
    }

    /** A search: the query stays in the address bar while its result page loads. */
    public void loadSearch(String url, String query) {
        lastSearchText = query;
        openUrl(url, false);
    }

    public void openUrl(String url) {
        openUrl(url, false);
    }

    /** Opens a URL in the current tab now; samePage: it is the page already shown, so it is reloaded. */
    public void openUrl(String url, boolean samePage) {
        openUrl(url, samePage, 0);
    }

    /**
     * Opens a URL in the current tab after delayMs: DelayedSaveRunnable 3 shows it in the address
     * bar, closes the panel, refreshes the tool bar, then loads it (loadDelayed).
     */
    public void openUrl(String url, boolean samePage, int delayMs) {
        if (url == null || url.isEmpty()) return;
        pendingUrl = "";
        Runnable[] tasks = new Runnable[1];
        tasks[0] = new DelayedSaveRunnable(this, tasks, url, samePage, 3);
        navHandler.postDelayed(tasks[0], delayMs);
    }

    /** Last step of opening a URL: the same page is reloaded, another one loaded into the current tab. */
    public void loadDelayed(String url, boolean samePage, int delayMs) {
        if (samePage && !needsReload(url)) {
            CCWebView webView = currentTabWebView();
            if (webView != null) {
                webView.reload();
                return;
            }
        }
        loadHandler.postDelayed(new MainActivityTask(this, url, currentTab, 0), delayMs);
    }

    /** Loads a URL into tab index and shows the web layout in place of the start page. */
    public void loadTab(int index, String url) {
        try {
            while (tabUrls.size() <= index) tabUrls.add("");
            tabUrls.set(index, url);
            while (urlList.size() <= index) urlList.add("");
            urlList.set(index, url);
        } catch (Exception ignored) {
        }
        if (index == currentTab) {
            currentUrl = url;
            showUrl(url);
        }
        hideHomePage();
        View tabView = tabViews.get(index);
        CCWebView webView = tabView != null ? (CCWebView) tabView.findViewById(R.id.webViewI) : null;
        if (webView == null) {
            reloadWebView();
            return;
        }
        // The address is matched against the block lists on a worker (TaskRunnable 10); WebStateTask 0
        // then loads it with its stored cookies, or refuses it.
        Runnable[] run = new Runnable[1];
        run[0] = new TaskRunnable((Object) this, new WeakReference(this), run, webView, url, 10);
        new Thread(run[0]).start();
        webView.requestFocus();
    }

    /** Loads a URL into the current tab (TaskRunnable 9, then WebTask 11 on the pager handler). */
    public void loadUrl(String url) {
        if (url == null || url.isEmpty()) return;
        LockableViewPager pager = mainPagerRef != null ? mainPagerRef.get() : null;
        Runnable[] run = new Runnable[1];
        run[0] = new TaskRunnable(this, new WeakReference(this), run, url, pager, 9);
        new Thread(run[0]).start();
    }

    /** The web layout (tab pager) in front, the start page behind it. */
    public void hideHomePage() {
        try {
            RelativeLayout webLayout = webLayoutRef != null ? webLayoutRef.get() : null;
            if (webLayout != null && webLayout.getVisibility() != View.VISIBLE) {
                webLayout.setVisibility(View.VISIBLE);
            }
            webLayoutVisible = true;
            webLayoutHidden = false;
            hasPage = true;
            noPage = false;
        } catch (Exception ignored) {
        }
    }

    /** The start page (shortcuts, recent pages) in place of the current tab's page. */
    public void showHomePage() {
        try {
            RelativeLayout webLayout = webLayoutRef != null ? webLayoutRef.get() : null;
            if (webLayout != null) webLayout.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
        webLayoutVisible = false;
        webLayoutHidden = true;
        hasPage = false;
        noPage = true;
        try {
            tabUrls.set(currentTab, "");
        } catch (Exception ignored) {
        }
        currentUrl = "";
        showUrl("");
        CCWebView webView = currentTabWebView();
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
        }
    }

    /** Back in the current tab's history; with no history left, back to the start page. */
    public void goBack() {
        CCWebView webView = currentTabWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            showHomePage();
        }
    }

    public void reloadPage() {
        CCWebView webView = currentTabWebView();
        if (webView != null) {
            webView.reload();
        } else if (!getCurrentUrl().isEmpty()) {
            loadTab(currentTab, getCurrentUrl());
        }
    }

    /** Switches the pager to tab index. */
    private void selectTab(int index) {
        currentTab = index;
        try {
            LockableViewPager pager = mainPagerRef != null ? mainPagerRef.get() : null;
            if (pager != null) pager.setCurrentItem(index);
        } catch (Exception ignored) {
        }
        refreshTabs();
    }

    /** A new tab: the first tab without a page (or the one after the current), showing the start page. */
    public void openNewTab() {
        int target = -1;
        for (int i = 0; i < tabUrls.size() && i < tabCount; i++) {
            if (i != currentTab && tabUrls.get(i).isEmpty()) {
                target = i;
                break;
            }
        }
        if (target < 0) target = tabCount > 0 ? (currentTab + 1) % tabCount : 0;
        selectTab(target);
        showHomePage();
    }

    /** Opens a URL in a new tab. */
    public void openInNewTab(String url) {
        openNewTab();
        if (url != null && !url.isEmpty()) loadTab(currentTab, url);
    }

    /** A new tab; withLink: it opens the long-pressed link (linkUrl) instead of the start page. */
    public void openNewTab(boolean withLink) {
        if (withLink && linkUrl != null && !linkUrl.isEmpty()) {
            openInNewTab(linkUrl);
        } else {
            openNewTab();
        }
    }

    /** Reloads a tab's web view; when it shows another address, that address is loaded. */
    public void reloadPage(WebView webView, String url) {
        if (webView == null) return;
        if (url == null || url.isEmpty() || url.equals(webView.getUrl())) {
            webView.reload();
        } else {
            loadInWebView(webView, url);
        }
    }

    /**
     * An app link that passed the block lists (PopupNoticeRunnable 1): the app-link popup asks
     * first (AdBlockLoadTask 2 -> PopupNoticeRunnable 0 -> MultiActionClickListener 0), as
     * Pages.startProgressTask does.
     */
    public void loadUrl(String url, boolean newTab) {
        new Thread(new AdBlockLoadTask(this, new WeakReference<>(this), url, newTab, 2)).start();
    }

    /** Opens the prepared pendingUrl (e.g. a search for selected text) in a new tab or the current one. */
    public void loadPendingUrl(boolean newTab) {
        String url = pendingUrl;
        pendingUrl = "";
        if (url == null || url.isEmpty()) return;
        if (newTab) openInNewTab(url);
        else openUrl(url, false);
    }

    /** Loads a URL into a given web view, with the stored cookies sent as a Cookie header. */
    public void loadInWebView(WebView webView, String url) {
        if (webView == null || url == null || url.isEmpty()) return;
        String cookies = getCookies(url);
        if (!cookies.isEmpty()) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Cookie", cookies);
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
        webView.requestFocus();
    }

    /** Site settings (user agent for desktop or mobile mode) applied, then the URL loaded. */
    public void loadPage(String url, CCWebView webView, WebSettings settings) {
        applySiteSettings(settings, url);
        // As in loadTab: the block lists are matched first (TaskRunnable 10, then WebStateTask 0).
        Runnable[] run = new Runnable[1];
        run[0] = new TaskRunnable((Object) this, new WeakReference(this), run, webView, url, 10);
        new Thread(run[0]).start();
        webView.requestFocus();
    }

    /**
     * The user agent for a page: the custom one when set, else the desktop or the mobile agent,
     * with the matching view-port settings.
     */
    public void applySiteSettings(WebSettings settings, String url) {
        if (settings == null) return;
        if (customAgentMode && !customUserAgent.isEmpty()) {
            settings.setUserAgentString(customUserAgent);
        } else if (desktopMode) {
            settings.setUserAgentString(desktopUserAgent);
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(false);
        } else {
            settings.setUserAgentString(mobileUserAgent);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Web view client callbacks of the tabs (PageWebViewClient2, WebTabChromeClient).
    // ---------------------------------------------------------------------------------------

    /** A request to an ad host (adHostList) is blocked while ad blocking is on. */
    public static boolean isBlockedUrl(MainActivity activity, String url) {
        if (!activity.adBlockEnabled || url == null) return false;
        ArrayList<String> hosts = activity.adHostList;
        for (int i = 0; i < hosts.size(); i++) {
            try {
                String host = hosts.get(i);
                if (!host.isEmpty() && url.contains(host)) {
                    activity.blockedAdsCount++;
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /** The host is already in the ad host list. */
    public boolean isKnownHost(String host) {
        return adHostList.contains(host);
    }

    /** The current tab navigates to another URL: the address bar and the tab's URL follow. */
    public void onUrlChanged(String url) {
        if (url == null || url.isEmpty()) return;
        currentUrl = url;
        try {
            if (currentTab < tabUrls.size()) tabUrls.set(currentTab, url);
        } catch (Exception ignored) {
        }
        showUrl(url);
    }

    /**
     * Links the web view cannot open itself (intent:, market:, tel:, mailto: and other app
     * schemes) go to other apps; http(s), file, data and about pages stay in the tab.
     */
    public static boolean handleUrlLoading(WebView webView, MainActivity activity, String oldUrl, String newUrl) {
        if (newUrl == null) return false;
        String lower = newUrl.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:")
                || lower.startsWith("data:") || lower.startsWith("about:") || lower.startsWith("javascript:")
                || lower.startsWith("blob:")) {
            return false;
        }
        // Other schemes (app links) go as in Pages.processUrl: the user's block list is read
        // (AdBlockLoadTask 1) and checked (PopupNoticeRunnable 1) before the app-link popup asks.
        if (activity.adBlockList.isEmpty()) {
            new Thread(new AdBlockLoadTask(activity, new WeakReference<>(activity), newUrl, false, 1)).start();
        } else {
            activity.adHandler.post(new PopupNoticeRunnable(1, activity, newUrl, false));
        }
        return true;
    }

    /** The tab's page became visible: it is in front of the start page and the back/forward buttons follow. */
    public void onPageVisible() {
        hideHomePage();
        updateNavigation();
    }

    /**
     * A new web view for a tab (a page's popup window, or after the renderer was gone): it gets the
     * download listener and the page bridge the tab's own web view has.
     */
    public static void attachWebView(MainActivity activity, int tabId, WebView parentView, ConfiguredWebView newView) {
        try {
            newView.setDownloadListener(new DownloadStartListener(activity, newView));
            newView.addJavascriptInterface(new JsBridge(activity, newView), "android");
            if (activity.jsInterface != null) {
                newView.addJavascriptInterface(activity.jsInterface, "INTERFACE");
                newView.addJavascriptInterface(activity.jsInterface, "HTMLOUT");
            }
            if (activity.webViewClient != null) newView.setWebViewClient(activity.webViewClient);
            if (activity.chromeClient != null) newView.setWebChromeClient(activity.chromeClient);
        } catch (Exception ignored) {
        }
    }

    /** A visited URL goes to the front of the history (preferences "Histories", as Pages keeps it). */
    public void addHistory(String url) {
        if (privateMode || url == null || url.isEmpty() || url.startsWith("about:")) return;
        LabeledOption entry = new LabeledOption(url, false);
        historyOptions.add(0, entry);
        // Numbered after the stored entries, which historyOptions does not hold after a restart.
        int size = getSharedPreferences("Histories", 0).getInt("HSize", 0) + 1;
        SharedPreferences.Editor edit = getSharedPreferences("Histories", 0).edit();
        edit.putInt("HSize", size);
        edit.putString("HURL" + (size - 1), url);
        edit.commit();
    }

    /** Loads currentUrl (set from a chosen link or a restored page) into the current tab. */
    public void loadCurrentUrl() {
        if (currentUrl != null && !currentUrl.isEmpty()) loadTab(currentTab, currentUrl);
    }

    /** Loads the restored currentUrl; samePage: it is already shown, so it is reloaded. */
    public void loadCurrentPage(boolean samePage) {
        if (currentUrl != null && !currentUrl.isEmpty()) openUrl(currentUrl, samePage);
    }

    /** Brings the current tab's page in front; with load, currentUrl is loaded into it. */
    public void showPage(boolean load) {
        hideHomePage();
        if (load) loadCurrentUrl();
    }

    /** The address bar shows currentUrl. */
    public void updateAddressBar() {
        showUrl(currentUrl);
    }

    /** True while a popup of this screen is on screen. */
    public boolean hasPopup() {
        WeakReference[] refs = {popupRef, optionsPopupRef, mainMenuPopupRef, menuPopupRef, floatPopupRef, secondaryPopupRef, linkOptionsPopup, videoOptionsPopup};
        for (WeakReference ref : refs) {
            try {
                if (ref != null && ref.get() != null && ((PopupWindow) ref.get()).isShowing()) return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /** The address bar is shown with a text (empty: the current page's URL) and, with focus, the keyboard. */
    public void showUrlBar(String text, boolean focus) {
        try {
            EditText linkEdit = linkEditRef != null ? linkEditRef.get() : null;
            if (linkEdit == null) return;
            linkEdit.setText(text.isEmpty() ? getCurrentUrl() : text);
            if (focus) {
                linkEdit.requestFocus();
                linkEdit.selectAll();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(linkEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception ignored) {
        }
    }

    /** The overlay layer over the page (overlayRef) shown or hidden. */
    public void setOverlayVisible(boolean visible) {
        try {
            RelativeLayout overlay = overlayRef != null ? overlayRef.get() : null;
            if (overlay != null) overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
            overlayVisible = visible;
        } catch (Exception ignored) {
        }
    }

    /** Back and forward buttons enabled as the current tab's history allows. */
    public void updateNavigation() {
        CCWebView webView = currentTabWebView();
        boolean canBack = webView != null && webView.canGoBack();
        boolean canForward = webView != null && webView.canGoForward();
        hasHistory = canBack;
        try {
            View back = backButtonRef != null ? (View) backButtonRef.get() : null;
            if (back != null) back.setEnabled(canBack);
            View forward = forwardButtonRef != null ? (View) forwardButtonRef.get() : null;
            if (forward != null) forward.setEnabled(canForward);
        } catch (Exception ignored) {
        }
    }

    /** The forward button is disabled: there is no forward history. */
    public void onForwardUnavailable() {
        try {
            View forward = forwardButtonRef != null ? (View) forwardButtonRef.get() : null;
            if (forward != null) forward.setEnabled(false);
        } catch (Exception ignored) {
        }
    }

    /** The tab counter shows how many tabs hold a page, the current (maybe new, empty) tab included. */
    public void refreshTabs() {
        int open = 0;
        for (int i = 0; i < tabUrls.size(); i++) if (!tabUrls.get(i).isEmpty() || i == currentTab) open++;
        // The return step (DelayedActionTask) shows this count again.
        openTabCount = String.valueOf(Math.max(open, 1));
        try {
            TextView counter = tabCountTextRef != null ? tabCountTextRef.get() : null;
            if (counter != null) counter.setText(openTabCount);
        } catch (Exception ignored) {
        }
    }

    /**
     * A shortcut on the start page was tapped: its site opens in the current tab; the two fixed
     * tiles open their lists as Pages.runItemAction does (AI chatbots: openChatbot, social: setPopUpSoci).
     */
    public void onDrawerItemClick(int position, View view) {
        try {
            SelectableItem item = shortcutItems.get(position);
            if (position == 0 && item.title.equals(getString(R.string.cbo))) {
                openChatbot(view, item, false);
            } else if (position == 1 && item.url.equals("socinet")) {
                setPopUpSoci(view);
            } else if (item != null && item.url != null && !item.url.isEmpty()) openUrl(item.url, false);
            else showAddHomeDialog("", "", position, false);
        } catch (Exception ignored) {
        }
    }

    /** A page chosen from the history list opens in the current tab; addToHistory: it moves to the top. */
    public void openHistoryUrl(String url, boolean addToHistory) {
        if (addToHistory) addHistory(url);
        openUrl(url, false);
    }

    /** A saved page address may be opened: it is set and, with requireWeb, an http(s) address. */
    public boolean checkSaved(String title, String url, boolean requireWeb) {
        return url != null && !url.isEmpty() && (!requireWeb || url.startsWith("http"));
    }

    /**
     * Saves a page: to the speed dial (the start page shortcuts, preferences URLHOMESHORTCUT, as
     * LinkList reads them) or to the bookmarks (preferences URLLIST, written by PlaylistTask).
     */
    public void addBookmark(String title, String url, boolean speedDial) {
        if (url == null || url.isEmpty()) return;
        if (speedDial) {
            try {
                SharedPreferences prefs = getSharedPreferences("URLHOMESHORTCUT", 0);
                int size = prefs.getInt("SIZE", 0);
                String host = normalizeUrl(extractHost(url));
                String caption = captionFor(host);
                String path = (shortcutDir.isEmpty() ? getFilesDir() + "/" : shortcutDir + "/") + host + ".jpg";
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Name" + size, title);
                editor.putString("URL" + size, url);
                editor.putString("Path" + size, path);
                editor.putString("Host" + size, host);
                editor.putString("Cap" + size, caption);
                editor.putInt("SIZE", size + 1);
                editor.commit();
                speedDialUrls = speedDialUrls + url + "\n";
                // The new tile goes before the last, empty "+" tile (as MultiTaskRunnable adds one).
                shortcutItems.add(shortcutItems.size() - 1, new SelectableItem(title, url, path, host, caption, Boolean.FALSE));
                if (shortcutAdapterRef != null && shortcutAdapterRef.get() != null) shortcutAdapterRef.get().notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        } else {
            bookmarkUrls = bookmarkUrls + url + "\n";
            Runnable[] run = new Runnable[1];
            run[0] = new PlaylistTask(2, this, url, title, new WeakReference(this), run);
            new Thread(run[0]).start();
        }
        showMessage(getString(R.string.taskadded));
    }

    /** Styles a label of the screen (the status line, a title) like the app's other titles. */
    public void styleLabel(TextView view) {
        try {
            Pv.applyGradientText(view, view.getText().toString());
            view.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    /** Bookmarks the current page (with its title, or its address when it has none), once. */
    public void addBookmark() {
        String url = getCurrentUrl();
        if (url.isEmpty() || url.startsWith("about:") || bookmarkUrls.contains(url + "\n")) return;
        String title = "";
        CCWebView webView = currentTabWebView();
        if (webView != null && webView.getTitle() != null) title = webView.getTitle();
        if (title.isEmpty() || title.contains("about:blank")) title = normalizeUrl(url);
        addBookmark(title, url, false);
    }

    /** Height of the navigation bar in pixels (the gallery screen keeps its bottom clear of it). */
    public static int computeBottomInset(MainActivity activity) {
        try {
            int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Leaves full screen: the system bars come back. */
    public void exitFullscreen() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } catch (Exception ignored) {
        }
        fullscreenActive = false;
    }

    /** Hides the find-in-page bar; with clearMatches the highlighted matches go too. */
    public void closeFindBar(boolean clearMatches) {
        try {
            TextView findBar = findBarRef != null ? findBarRef.get() : null;
            if (findBar != null) findBar.setVisibility(View.GONE);
            RelativeLayout searchLayout = searchLayoutRef != null ? searchLayoutRef.get() : null;
            if (searchLayout != null) searchLayout.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
        searchMode = false;
        findActive = false;
        if (clearMatches) {
            CCWebView webView = currentTabWebView();
            if (webView != null) webView.clearMatches();
            findText = "";
        }
        hideKeyboard();
    }

    /** The device can unlock with a fingerprint (sensor present and a fingerprint enrolled). */
    public boolean isFingerprintAvailable() {
        try {
            if (Build.VERSION.SDK_INT < 23) return false;
            if (checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) return false;
            FingerprintManager manager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (Exception e) {
            return false;
        }
    }

    /** Closes a dialog or popup of the screen if it is still showing. */
    public static void dismissDialog(MainActivity activity, Object dialog) {
        try {
            if (dialog instanceof WeakReference) dialog = ((WeakReference) dialog).get();
            if (dialog instanceof Dialog) {
                if (((Dialog) dialog).isShowing()) ((Dialog) dialog).dismiss();
            } else if (dialog instanceof PopupWindow) {
                if (((PopupWindow) dialog).isShowing()) ((PopupWindow) dialog).dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /** Full screen on (fullscreen set: system bars hidden) or off. */
    public void applyFullscreen() {
        if (!fullscreen) {
            exitFullscreen();
            return;
        }
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception ignored) {
        }
        fullscreenActive = true;
    }

    /**
     * Back with nothing else open: back in the tab's history, else from a page to the start page,
     * else the app goes to the background.
     */
    public static void handleBackNavigation(MainActivity activity) {
        CCWebView webView = activity.currentTabWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (activity.hasPage) {
            activity.showHomePage();
        } else {
            activity.moveTaskToBack(true);
        }
    }

    /** A page's own popup window closes itself: its web view is taken out and destroyed. */
    public void closeWindow() {
        try {
            ConfiguredWebView popup = pendingPopupRef != null ? pendingPopupRef.get() : null;
            if (popup != null) {
                ViewParent parent = popup.getParent();
                if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(popup);
                popup.destroy();
            }
        } catch (Exception ignored) {
        }
        pendingPopupRef = null;
        popupOpened = false;
    }

    /** The tools panel over the page is closed. */
    public void closePanel() {
        try {
            RelativeLayout panel = panelRef != null ? panelRef.get() : null;
            if (panel != null) panel.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
        panelOpen = false;
    }

    /** A download or another long task is running. */
    public boolean isBusy() {
        return busy;
    }

    /** The loading indicator is shown while a tab loads in the background. */
    public void showLoading() {
        try {
            ProgressBar bar = loadingProgressRef != null ? loadingProgressRef.get() : null;
            if (bar != null) bar.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    public void stopLoadingIndicator() {
        try {
            ProgressBar bar = loadingProgressRef != null ? loadingProgressRef.get() : null;
            if (bar != null) bar.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    /** The current page is remembered for the "continue" banner of the next start (PageLists). */
    public void saveLastUrl(String url) {
        try {
            SharedPreferences.Editor editor = pageListsEditor != null ? pageListsEditor : getSharedPreferences("PageLists", 0).edit();
            editor.putString("PageUrl" + currentTab, url == null ? "" : url);
            editor.putString("PageTitle" + currentTab, currentTitle == null ? "" : currentTitle);
            editor.putInt("currpageNo", currentTab + 1);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /** The tab a URL goes to becomes current: the tab already showing it, else a free one, else the current one. */
    public void prepareTab(String url) {
        int target = tabUrls.indexOf(url);
        if (target < 0) {
            for (int i = 0; i < tabUrls.size() && i < tabCount; i++) {
                if (tabUrls.get(i).isEmpty()) {
                    target = i;
                    break;
                }
            }
        }
        if (target >= 0) currentTab = target;
    }

    /** Tab views out of step with the tabs (the current one is missing) are built again; the counter follows. */
    public void refreshTabState() {
        if (isRunning && tabViews.get(currentTab) == null) reloadWebView();
        refreshTabs();
    }

    /** Takes a view (an overlay) out of the layout it was added to. */
    public static void detachView(MainActivity activity, Object view) {
        try {
            if (view instanceof View) {
                ViewParent parent = ((View) view).getParent();
                if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView((View) view);
            }
        } catch (Exception ignored) {
        }
    }

    /** On leaving: each tab's web view is stopped and destroyed. */
    public void releaseResources() {
        for (int i = 0; i < tabViews.size(); i++) {
            try {
                View tabView = tabViews.valueAt(i);
                CCWebView webView = tabView != null ? (CCWebView) tabView.findViewById(R.id.webViewI) : null;
                if (webView != null) {
                    webView.stopLoading();
                    webView.loadUrl("about:blank");
                    webView.destroy();
                }
            } catch (Exception ignored) {
            }
        }
        tabViews.clear();
    }

    /** All tabs emptied (every page closed); the first tab becomes current. */
    public void resetTabs() {
        for (int i = 0; i < tabUrls.size(); i++) tabUrls.set(i, "");
        for (int i = 0; i < tabTitles.size(); i++) tabTitles.set(i, "");
        for (int i = 0; i < urlList.size(); i++) urlList.set(i, "");
        currentTab = 0;
        currentUrl = "";
        hasPage = false;
        noPage = true;
    }

    /** The current tab's web view does not show this address yet, so it has to be loaded. */
    public boolean needsReload(String url) {
        if (url == null || url.isEmpty()) return false;
        CCWebView webView = currentTabWebView();
        return webView == null || webView.getUrl() == null || !url.equals(webView.getUrl());
    }

    /**
     * Clears the web data: cache, history and form data of the tabs (and of a web view passed in),
     * the web storage, saved HTTP logins and the history list.
     */
    public static void clearBrowsingData(Context context, Object webView) {
        try {
            if (webView instanceof WebView) {
                ((WebView) webView).clearCache(true);
                ((WebView) webView).clearHistory();
                ((WebView) webView).clearFormData();
            }
            if (context instanceof MainActivity) {
                MainActivity activity = (MainActivity) context;
                for (int i = 0; i < activity.tabViews.size(); i++) {
                    View tabView = activity.tabViews.valueAt(i);
                    CCWebView tabWebView = tabView != null ? (CCWebView) tabView.findViewById(R.id.webViewI) : null;
                    if (tabWebView != null) {
                        tabWebView.clearCache(true);
                        tabWebView.clearHistory();
                        tabWebView.clearFormData();
                    }
                }
                activity.historyOptions.clear();
            }
            WebStorage.getInstance().deleteAllData();
            WebViewDatabase.getInstance(context).clearHttpAuthUsernamePassword();
            SharedPreferences.Editor editor = context.getSharedPreferences("Histories", 0).edit();
            editor.clear();
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /** Plays a video in the app's player screen (DownloadPreview), with its title. */
    public void openVideo(String url, String title) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("URL", url);
            bundle.putString("TITLEURL", title == null ? "" : title);
            bundle.putString("MobileUserAgent", mobileUserAgent);
            Intent intent = new Intent(this, DownloadPreview.class);
            intent.putExtra("VIDEOURL", bundle);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /** A video link opened in a tab plays in the player screen, titled like the page it came from. */
    public void playVideo(WebView webView, String url, String pageUrl) {
        String title = webView != null && webView.getTitle() != null ? webView.getTitle() : pageUrl;
        openVideo(url, title);
    }

    /** Plays a video link found on the page. */
    public void playVideo(String url) {
        openVideo(url, pageTitle);
    }

    // ---------------------------------------------------------------------------------------
    // Video links in page sources (same extraction as Pages.extractBaseUrl / extractAudioUrl /
    // extractMediaUrl).
    // ---------------------------------------------------------------------------------------

    /**
     * In a dash manifest: the BaseURL after FBQualityLabel="height" (height like "720p"), or with
     * isChannel the one after the first audio channel tag. "" when the label is absent.
     */
    public String getStreamUrlP(String source, String height, boolean isChannel) {
        String baseUrlStart;
        String baseUrlEnd;
        String audioChannelMarker;
        if (source.contains("><BaseURL>")) {
            baseUrlStart = "><BaseURL>";
            baseUrlEnd = "</BaseURL";
            audioChannelMarker = "<AudioChannel";
        } else {
            baseUrlStart = ">BaseURL>";
            baseUrlEnd = "/BaseURL";
            audioChannelMarker = ">AudioChannel";
        }
        String result;
        try {
            if (isChannel) {
                if (!source.contains(audioChannelMarker)) return "";
                result = source.substring(source.indexOf(audioChannelMarker) + audioChannelMarker.length());
            } else {
                String qualityLabel = "FBQualityLabel=\"" + height + "\"" + baseUrlStart;
                if (!source.contains(qualityLabel)) return "";
                result = source.substring(source.indexOf(qualityLabel) + qualityLabel.length());
            }
        } catch (Exception e) {
            return "";
        }
        try {
            if (isChannel) {
                if (result.contains(baseUrlStart)) {
                    result = result.substring(result.indexOf(baseUrlStart) + baseUrlStart.length());
                    if (result.contains(baseUrlEnd)) result = result.substring(0, result.indexOf(baseUrlEnd));
                }
            } else if (result.contains(baseUrlEnd)) {
                result = result.substring(0, result.indexOf(baseUrlEnd));
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * In a JSON video list: the base_url of the entry with "width":height (or, for "Auto", the last
     * one before the audio entry), or with isAudio the one of the audio/mp4 entry. "" if absent.
     */
    public String getStreamUrl(String source, String height, boolean isAudio) {
        String audioMarker = "mime_type\":\"audio/mp4";
        String baseUrlMarker = "base_url\":\"";
        String widthEnd = ",\"width\":" + height + "}";
        String part;
        try {
            if (!source.contains(audioMarker) || !source.contains(baseUrlMarker)) return "";
            if (isAudio) {
                part = source.substring(0, source.indexOf(audioMarker));
            } else if (!height.startsWith("Auto")) {
                part = source.substring(0, source.indexOf(widthEnd));
            } else {
                part = source.substring(0, source.indexOf(audioMarker));
                try {
                    part = part.substring(0, part.lastIndexOf(",\"width\":"));
                } catch (Exception e) {
                    return part;
                }
            }
        } catch (Exception e) {
            return "";
        }
        try {
            if (part.contains(baseUrlMarker)) {
                part = part.substring(part.lastIndexOf(baseUrlMarker) + baseUrlMarker.length());
                if (part.contains("\"")) part = part.substring(0, part.indexOf("\""));
            }
        } catch (Exception ignored) {
        }
        return part;
    }

    /**
     * In a page source: the link after FBQualityLabel="label">BaseURL>, or with audioOnly the one
     * after the audio channel tag. "" when absent.
     */
    public String findNumberStr(String html, String label, boolean audioOnly) {
        String result = "";
        try {
            if (audioOnly) {
                String channelTag = ">AudioChannel";
                String baseTag = ">BaseURL>";
                if (html.contains(channelTag)) {
                    result = html.substring(html.indexOf(channelTag) + channelTag.length());
                    if (result.contains(baseTag)) {
                        result = result.substring(result.indexOf(baseTag) + baseTag.length());
                        if (result.contains("/BaseURL")) result = result.substring(0, result.indexOf("/BaseURL"));
                    }
                }
            } else {
                String anchorTag = "FBQualityLabel=\"" + label + "\">BaseURL>";
                if (html.contains(anchorTag)) {
                    result = html.substring(html.indexOf(anchorTag) + anchorTag.length());
                    if (result.contains("/BaseURL")) result = result.substring(0, result.indexOf("/BaseURL"));
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    // ---------------------------------------------------------------------------------------
    // Menu actions: other screens, desktop mode, settings.
    // ---------------------------------------------------------------------------------------

    /** Runs one of ActivityRunnable's menu steps on its own thread (it posts the UI part back). */
    private void runMenuStep(int step) {
        try {
            Runnable[] run = new Runnable[1];
            run[0] = new ActivityRunnable(this, new WeakReference(this), step);
            new Thread(run[0]).start();
        } catch (Exception ignored) {
        }
    }

    /** The tab list screen (ActivityRunnable 8, then ActivityActionRunnable 10 opens Wlist). */
    public void showTabs(boolean fromMenu) {
        runMenuStep(8);
    }

    /** The tab switcher (MainClickListener 21/22): the tabs' pager, Pages. */
    public static void showTabSwitcher(MainActivity activity) {
        activity.showTabSwitcher(true);
    }

    /**
     * Pages opens the way startTab opens the tab list: the tabs are saved to "PageLists" first, then
     * it gets their count, the current one (1-based) and the ad mode, as RunnableTask 22 reads them.
     */
    public void showTabSwitcher(boolean fromMenu) {
        lockOnResume = false;
        F7 = true;
        isForeground = false;
        saveTabs(true);
        Intent pagesIntent = new Intent(this, Pages.class);
        pagesIntent.putExtra("totalpage", getSharedPreferences("PageLists", 0).getInt("totalpage", 1));
        pagesIntent.putExtra("currpageNo", currentTab + 1);
        pagesIntent.putExtra("getapps", adMode);
        startActivity(pagesIntent);
    }

    /** The downloaded files (ActivityRunnable 17, then ActivityActionRunnable 25 opens GallaryA). */
    public void openDownloads() {
        runMenuStep(17);
    }

    /** Bookmarks and history (ActivityRunnable 23, then DelayedActionTask 4 opens LinkList). */
    public void openBookmarks() {
        runMenuStep(23);
    }

    /** The same screen, turned to its History tab once its lists are loaded. */
    public void showHistory() {
        historyAsked = true;
        openBookmarks();
    }

    /** The settings screen; a running download is recorded first, as Pages does. */
    public void openSettings() {
        try {
            isForeground = false;
            if (downloading) {
                SharedPreferences.Editor editor = getSharedPreferences("BeingdownloadinMain", 0).edit();
                editor.putBoolean("BeingdownloadinMain", true);
                editor.commit();
            }
            startActivity(new Intent(this, settings.class));
        } catch (Exception ignored) {
        }
    }

    /**
     * Desktop mode on or off for the current page: StartupTask 0 stores it for the page, switches
     * the stored history between mobile and desktop hosts and reloads the tabs.
     */
    public void toggleDesktopMode() {
        try {
            Runnable[] run = new Runnable[1];
            run[0] = new StartupTask(0, this, new WeakReference(this), run);
            new Thread(run[0]).start();
        } catch (Exception ignored) {
        }
    }

    /** Before desktop mode is turned on: a warning with "don't show again" (CheckAllListener 2). */
    public void showDesktopWarning() {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = layoutInflater.inflate(R.layout.notifilay, null);
            PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(customView, Gravity.BOTTOM, 0, 0);
            dialogPopupRef = new WeakReference<>(popupWindow);
            try {
                View container = (View) popupWindow.getContentView().getParent();
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) container.getLayoutParams();
                layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                layoutParams.dimAmount = 0.8f;
                if (windowManager != null) windowManager.updateViewLayout(container, layoutParams);
            } catch (Exception ignored) {
            }
            Button okButton = customView.findViewById(R.id.update);
            Button cancelButton = customView.findViewById(R.id.later);
            CheckBox checkBox = customView.findViewById(R.id.dontshow);
            TextView textView = customView.findViewById(R.id.warnmesss);
            textView.setText(getString(R.string.warndes));
            cancelButton.setText(getString(R.string.cancel));
            okButton.setText(getString(R.string.Continue));
            cancelButton.setOnClickListener(new DismissClickListener(popupWindow, 6));
            okButton.setOnClickListener(new CheckAllListener(this, checkBox, 2));
        } catch (Exception ignored) {
        }
    }

    /** The main menu popup (ActivityActionRunnable 2: a second call while it is open closes it). */
    public void showMenu() {
        new ActivityActionRunnable(this, 2).run();
    }

    // ---------------------------------------------------------------------------------------
    // Link actions (long-press popup, selection menu).
    // ---------------------------------------------------------------------------------------

    /** Opens a link in a new tab. */
    public void openLink(String url) {
        openInNewTab(url);
    }

    /** Loads a link in the current tab. */
    public void loadLink(String url) {
        openUrl(url, false);
    }

    /** Loads a link into a free tab without switching to it. */
    public void openInBackground(String url) {
        if (url == null || url.isEmpty()) return;
        int target = -1;
        for (int i = 0; i < tabUrls.size() && i < tabCount; i++) {
            if (i != currentTab && tabUrls.get(i).isEmpty()) {
                target = i;
                break;
            }
        }
        if (target < 0) {
            showToast(this, getString(R.string.limit));
            return;
        }
        tabUrls.set(target, url);
        View tabView = tabViews.get(target);
        CCWebView webView = tabView != null ? (CCWebView) tabView.findViewById(R.id.webViewI) : null;
        if (webView != null) webView.loadUrl(url);
        showToast(this, getString(R.string.taskadded));
    }

    /** Shares a text (a link, a selection) through the system share sheet. */
    public void shareText(String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception ignored) {
        }
    }

    /** Copies a text (a link, a selection) to the clipboard. */
    public void copyToClipboard(String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            showToast(this, getString(R.string.copied));
        } catch (Exception ignored) {
        }
    }

    /** Text on the clipboard, "" when there is none. */
    public String getClipboardText() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                return clip.getItemAt(0).getText().toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** Opens a URL in another app (system chooser). */
    public void openExternally(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(Intent.createChooser(intent, url));
        } catch (Exception ignored) {
        }
    }

    /** Shares the current page's address. */
    public static void sharePage(MainActivity activity) {
        activity.shareText(activity.getCurrentUrl());
    }

    // ---------------------------------------------------------------------------------------
    // Interstitial ads (AppLovin MAX, with the Unity interstitial as fallback), as in Pages.
    // ---------------------------------------------------------------------------------------

    /** An interstitial may be shown: ads allowed and adInterval seconds passed since the last one. */
    public boolean isAdEligible() {
        if (!allowAd) return false;
        long last = getSharedPreferences("ads", 0).getLong("mainInter", 0L);
        return Calendar.getInstance().getTimeInMillis() - last >= adInterval * 1000L;
    }

    /** Shows the loaded MAX interstitial; when none is ready it is loaded (ActivityActionRunnable default mode). */
    public void showInterstitial() {
        try {
            MaxInterstitialAd ad = interstitialRef != null ? interstitialRef.get() : null;
            if (ad != null && ad.isReady()) {
                ad.showAd(this);
            } else {
                adReadyToShow = true;
                interstitialHandler.post(new ActivityActionRunnable(this, -1));
            }
        } catch (Exception ignored) {
        }
    }

    /** The Unity interstitial, used when MAX is off or failed; shown as soon as it has loaded. */
    public void loadFallbackInterstitial(boolean showWhenLoaded) {
        if (!allowAd) return;
        try {
            int index = 1;
            try {
                index = new Random().nextInt(5);
            } catch (Exception ignored) {
            }
            String placementId = index <= 3 ? "Interstitial_Android" : "InterLow";
            adReadyToShow = showWhenLoaded;
            UnityAds.load(placementId, new UnityAdsLoadCallback(this, placementId));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        adLoadedFlag = true;
        adLoadFailed = false;
        if (adReadyToShow && isForeground) {
            adReadyToShow = false;
            showInterstitial();
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        adShowing = true;
        try {
            SharedPreferences.Editor editor = getSharedPreferences("ads", 0).edit();
            // The display time spaces the next interstitial (isAdEligible).
            editor.putLong("mainInter", Calendar.getInstance().getTimeInMillis());
            editor.commit();
        } catch (Exception ignored) {
        }
        // Each display needs a fresh load.
        try {
            MaxInterstitialAd shown = interstitialRef != null ? interstitialRef.get() : null;
            if (shown != null) shown.destroy();
        } catch (Exception ignored) {
        }
        interstitialRef = null;
        adLoadedFlag = false;
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        adShowing = false;
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        adClicked = true;
        try {
            // Read and removed by the return-to-foreground pass (WebTask 17).
            SharedPreferences.Editor editor = getSharedPreferences("ads", 0).edit();
            editor.putBoolean("AdClicked", true);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        adLoadedFlag = false;
        adLoadFailed = true;
        interstitialRef = null;
        loadFallbackInterstitial(false);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        adShowing = false;
        try {
            MaxInterstitialAd failed = interstitialRef != null ? interstitialRef.get() : null;
            if (failed != null) failed.destroy();
        } catch (Exception ignored) {
        }
        interstitialRef = null;
        loadFallbackInterstitial(true);
    }

    /** The banner areas are hidden (while the screen refreshes). */
    public void hideAds() {
        View[] views = {
                adContainerRef != null ? adContainerRef.get() : null,
                bannerContainerRef != null ? bannerContainerRef.get() : null,
                unityBannerContainerRef != null ? unityBannerContainerRef.get() : null};
        for (View view : views) {
            try {
                if (view != null) view.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
        bannerShowing = false;
    }

    /** The Unity banner (ActivityActionRunnable 20 loads it into R.id.UnityBanner). */
    public void loadBannerAd() {
        unityBannerHandler.post(new ActivityActionRunnable(this, 20));
    }

    /** The MAX interstitial is loaded (ActivityActionRunnable's default mode). */
    public void loadInterstitialAd() {
        interstitialHandler.post(new ActivityActionRunnable(this, -1));
    }

    // ---------------------------------------------------------------------------------------
    // Other apps, network, exit.
    // ---------------------------------------------------------------------------------------

    /** Opens an app's page in the Play Store app, or on the web when the store app is missing. */
    public static void openStorePage(Object context, String packageName) {
        if (!(context instanceof Context)) return;
        Context ctx = (Context) context;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(web);
            } catch (Exception ignored) {
            }
        }
    }

    /** This app's own store page (to rate it). */
    public static void rateApp(Object context) {
        if (context instanceof Context) openStorePage(context, ((Context) context).getPackageName());
    }

    public boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A network connection is available (as Pages.isNetworkAvailable). */
    public boolean isConnected() {
        try {
            ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager != null && manager.getActiveNetworkInfo() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Leaves the browser: state saved and resources released (BrowserTaskRunnable 23, StartupTask 14). */
    public static void exitBrowser(MainActivity activity) {
        Runnable[] run = new Runnable[1];
        run[0] = new BrowserTaskRunnable(activity, run, 23);
        activity.exitHandler.post(run[0]);
    }

    // ---------------------------------------------------------------------------------------
    // Downloads (DownloadTask2: mode 1 files, mode 2 media).
    // ---------------------------------------------------------------------------------------

    /** The download folder, chosen once as ActivityRunnable 17 does (Ifbrowser, or Download/Ifbrowser). */
    private void ensureDownloadDir() {
        if (!downloadDir.isEmpty()) return;
        if (!useDownloadsDir) {
            downloadDir = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
        } else {
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Ifbrowser/";
        }
        File folder = new File(downloadDir);
        if (!folder.exists()) folder.mkdir();
    }

    /** Downloads a file (a link) under the given name into the download folder. */
    public void startDownload(String url, String name) {
        ensureDownloadDir();
        fileUrl = url;
        fileName = name;
        // DownloadTask2 1 reads only while the file download counts as running.
        fileDownloading = true;
        new DownloadTask2(this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Downloads a link; media (a video or audio file found on the page) goes through the media download. */
    public void startDownload(String url, String name, boolean media) {
        if (!media) {
            startDownload(url, name);
            return;
        }
        ensureDownloadDir();
        videoUrl = url;
        videoName = name;
        // DownloadTask2 2 reads only while the video download counts as running.
        videoDownloading = true;
        new DownloadTask2(this, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Downloads a file; the third argument is the target folder (an absolute path, from the
     * download dialog) or the file's MIME type (which gives the extension when the name has none).
     */
    public void startDownload(String url, String name, String folderOrMimeType) {
        String target = name;
        if (folderOrMimeType != null && folderOrMimeType.startsWith("/")) {
            downloadDir = folderOrMimeType.endsWith("/") ? folderOrMimeType : folderOrMimeType + "/";
            File folder = new File(downloadDir);
            if (!folder.exists()) folder.mkdirs();
        } else if (target != null && !target.contains(".")) {
            target = target + extensionFromMime(folderOrMimeType);
        }
        startDownload(url, target);
    }

    // =======================================================================================
    // partA: members used by the callers A..L and outside the package.
    // =======================================================================================

    // ---- tabs, search, address bar (ActionClickListener) ----

    /**
     * Close-all from the tab menu (ActionClickListener 3, with closing already set): every tab's
     * page is stopped and emptied, the stored tab addresses are cleared and the browser is left
     * the way the exit path leaves it.
     */
    public void closeTabs() {
        for (int i = 0; i < tabCount; i++) {
            blankTab(i);
            try {
                if (i < tabUrls.size()) tabUrls.set(i, "");
                if (i < urlList.size()) urlList.set(i, "");
                if (i < tabTitles.size()) tabTitles.set(i, "");
            } catch (Exception ignored) {
            }
        }
        currentTab = 0;
        currentUrl = "";
        showUrl("");
        refreshTabs();
        exitBrowser(this);
    }

    /** Tab i's page is stopped and blanked, and its back history cleared. */
    public void blankTab(int i) {
        try {
            View tabView = tabViews.get(i);
            CCWebView webView = tabView != null ? (CCWebView) tabView.findViewById(R.id.webViewI) : null;
            if (webView != null) {
                webView.stopLoading();
                webView.loadUrl("about:blank");
                webView.clearHistory();
            }
        } catch (Exception ignored) {
        }
    }

    /** The secondary container (a page's own popup window views) is on screen and holds a view. */
    public boolean isUsingSecondaryView() {
        try {
            RelativeLayout container = secondaryContainerRef != null ? secondaryContainerRef.get() : null;
            return container != null && container.getVisibility() == View.VISIBLE && container.getChildCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** While busy or locked a tap does nothing but say so. */
    public void showBusyMessage() {
        showMessage(getString(R.string.wwa));
    }

    /**
     * A media link chosen in the link popup: the media step (DelayedSaveRunnable 1) decides from
     * the link's quality tags whether the quality list or the plain media handling runs.
     */
    public void openMedia(String link, boolean fromPage) {
        if (link == null || link.isEmpty()) return;
        Runnable[] tasks = new Runnable[1];
        tasks[0] = new DelayedSaveRunnable(this, tasks, link, fromPage, 1);
        mediaHandler.post(tasks[0]);
    }

    /**
     * A media text and its separate audio track (Instagram gives them apart): the audio address
     * is added to the media text as its mp3 entry ("ifppmp3ifpp<url>"), so the quality menu
     * offers it too.
     */
    public void openMediaPair(String link, String partnerUrl, boolean fromPage) {
        if (partnerUrl == null || partnerUrl.isEmpty() || link.contains(partnerUrl) || link.contains("ifppmp3ifpp")) {
            openMedia(link, fromPage);
            return;
        }
        openMedia(link + "ifppmp3ifpp" + partnerUrl, fromPage);
    }

    /** A Snapchat media link (sc-cdn.net): downloaded directly, named after the page. */
    public void openSnapchatMedia(String link) {
        if (link == null || link.isEmpty()) return;
        String name = sanitizeFileName(titleFromUrl(lastUrl), true, 60) + "_" + Calendar.getInstance().getTimeInMillis();
        startDownload(link, name + ".mp4", true);
    }

    /** The download button for a link that is no media text (ActionClickListener 6): the link is downloaded. */
    public void handleLinkClick(View view) {
        if (videoUrl == null || videoUrl.isEmpty()) return;
        linkUrl = videoUrl;
        try {
            if (popupRef != null && popupRef.get() != null && popupRef.get().isShowing()) popupRef.get().dismiss();
        } catch (Exception ignored) {
        }
        downloadLink(videoUrl);
    }

    /** The search box is gone: search state and its references are reset. */
    public void resetSearch() {
        searchFocused = false;
        searchOpen = false;
        searchActive = false;
        searchText = "";
        searchBoxRef = null;
        searchTextRef = null;
        hideKeyboard();
    }

    public void setPendingFlag(boolean flag) {
        pendingFlag = flag;
    }

    /** Closes the open search box: text cleared, keyboard hidden, the page in front again. */
    public void closeSearch() {
        try {
            EditText searchField = searchTextRef != null ? searchTextRef.get() : null;
            if (searchField != null) {
                searchField.setText("");
                searchField.clearFocus();
                searchField.setCursorVisible(false);
            }
            View searchBox = searchBoxRef != null ? (View) searchBoxRef.get() : null;
            if (searchBox != null) searchBox.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
        searchOpen = false;
        searchFocused = false;
        hideKeyboard();
    }

    /** Before a back/forward step: the pending text and url waiting to be loaded are dropped. */
    public void clearPending() {
        clearPending = false;
        pendingUrl = "";
        pendingSearch = false;
        try {
            navHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }
    }

    /** The tab has no back history: its address is opened in another browser app. */
    public void openInBrowser() {
        String url = getCurrentUrl();
        if (url.startsWith("http")) openExternally(url);
    }

    /** The history list (bookmarks and history screen, LinkList). */
    public void showUrlHistory() {
        openBookmarks();
    }

    /** The app may not run in the background: a dialog leads to the settings to allow it. */
    public void showBackgroundRestriction() {
        // DelayedActionTask 7: the "desllep" dialog that leads to the app's battery settings.
        dialogHandler.post(new DelayedActionTask(this, 7));
    }

    /** Before leaving for the download list: a running download is recorded as in openSettings. */
    public void prepareDownloadTask() {
        try {
            SharedPreferences.Editor editor = getSharedPreferences("BeingdownloadinMain", 0).edit();
            editor.putBoolean("BeingdownloadinMain", downloading);
            editor.commit();
        } catch (Exception ignored) {
        }
        closeOverlays();
    }

    /** Backup and restore item of the menu: the restore/backup popup under the tapped view (ViewUpdateTask 0). */
    public static void handleMenuClick(MainActivity activity, View view) {
        try {
            Runnable task = new ActivityViewUpdateTask(activity, new WeakReference(activity), view, 1);
            new Thread(task).start();
        } catch (Exception ignored) {
        }
    }

    /** Accept the MediaUrl test of Pages for one URL (no host to exclude, already-listed URLs pass). */
    public boolean isMediaUrl(String host, String str, boolean urlcheck) {
        try {
            if (str == null || str.isEmpty()) return false;
            if (str.contains("|") || str.contains("}")) return false;
            if (!str.startsWith("http")) return false;
            if (host.contains("youtube.com") || host.contains("youtu.be")) return false;
            if (!urlcheck && mediaLinks.indexOf(str + "\n") != -1) return false;
            if (str.contains(".mp4") && !str.contains("video.twimg.com")) return true;
            if (str.contains(".mp3") || str.contains(".wma")) return true;
            if (str.contains(".m3u8") && !str.contains("video.twimg.com") && !str.contains("pinimg.com")) return true;
            if (str.contains(".ts")) return true;
            if (str.contains("douyin") && str.contains("/play") && str.contains("video_id")) return true;
            if (str.contains("=video_mp4")) return true;
            if (str.contains("hls-music.pstatic.net/") || str.contains("scdn.co/mp3-preview")) return true;
            if (str.contains(".m4a")) return true;
            if (str.contains("dms.licdn.com") && str.contains("mp4")) return true;
            if (str.contains("pinimg.") && str.contains("videos/iht/")
                    && (str.contains(".mp4") || str.contains("_audio.cmfa") || str.contains("w.cmfv"))) return true;
            if (str.contains(".wmv") || str.contains(".wav")) return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    // ---- text selection menu (ActionMenuClickListener) ----

    /** "Look up" on a selection: the selected text searched with the chosen engine in the current tab. */
    public void lookUpSelection(String text) {
        if (text == null || text.trim().isEmpty()) return;
        searchUrl = searchUrlFor(text.trim());
        loadSearch(searchUrl, text.trim());
    }

    // ---- launching other screens, page finish (ActivityActionRunnable) ----

    /**
     * The tool bar under the page (bottom bar and the menu pager above it) shown or hidden; after
     * another screen of the app was opened it is put away unless it is pinned.
     */
    public void setToolbarVisible(boolean visible) {
        try {
            RelativeLayout bar = bottomBarRef != null ? bottomBarRef.get() : null;
            if (bar != null) bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception ignored) {
        }
        try {
            RelativeLayout tools = toolsPanelRef != null ? toolsPanelRef.get() : null;
            if (tools != null && !visible) tools.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
        toolbarsHidden = !visible;
        if (!visible) {
            mainMenuShowing = false;
            panelOpen = false;
        }
    }

    /**
     * The delayed action step (ActivityActionRunnable 12): what waits to be opened is opened now,
     * a pending address first, else a pending search.
     */
    public void runPendingAction() {
        if (pendingUrl != null && !pendingUrl.isEmpty()) {
            loadPendingUrl(false);
        } else if (queryPending && pendingQuery != null && !pendingQuery.isEmpty()) {
            queryPending = false;
            String query = pendingQuery;
            pendingQuery = "";
            loadInput(query, false);
        }
    }

    /**
     * Before another screen of the app is started (the document viewer): menus are closed, the
     * return does not bring up the PIN lock, and the launch has a context.
     */
    public void prepareExternalLaunch() {
        closeOverlays();
        lockOnResume = false;
        F7 = true;
        if (launchContext == null) launchContext = appContext != null ? appContext : this;
    }

    /**
     * The end of a storage cleanup (ActivityActionRunnable 0): what the cleanup was run for is
     * carried out now (a task is run, a screen is started, a dialog is closed) and forgotten.
     */
    public static void finishStorageCleanup(MainActivity activity, Object target) {
        activity.cleanupTarget = null;
        try {
            if (target instanceof Runnable) {
                activity.taskHandler.post((Runnable) target);
            } else if (target instanceof Intent) {
                activity.startActivity((Intent) target);
            } else if (target != null) {
                dismissDialog(activity, target);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Before the main menu is built: media found on the page (a page media text, else the last
     * media address) becomes the detected media, so the menu's download item is active, and the
     * tool bar icon follows (ActivityActionRunnable 18).
     */
    public void refreshMediaList() {
        if (pageState.contains("ifpp") && pageState.contains("#bblob")) {
            detectedMedia = pageState;
        } else if (!lastMediaUrl.isEmpty()) {
            detectedMedia = lastMediaUrl;
            if (mediaLinks.indexOf(lastMediaUrl + "\n") < 0) mediaLinks.append(lastMediaUrl).append("\n");
        }
        navIconPending = true;
        navIconHandler.post(new ActivityActionRunnable(this, 18));
    }

    /** The error page was closed by a finished load: the page that failed is loaded again. */
    public void reloadAfterError() {
        reloadAfterError = false;
        String url = retryUrl != null && !retryUrl.isEmpty() ? retryUrl : getCurrentUrl();
        if (url != null && url.startsWith("http")) {
            CCWebView webView = currentTabWebView();
            if (webView != null) reloadPage(webView, url);
            else loadTab(currentTab, url);
        }
    }

    /** The page scripts (ad guard, media detection) go into a finished page. */
    public void injectScripts(WebView webView) {
        if (webView == null) return;
        try {
            String url = webView.getUrl();
            boolean skip = url == null || url.startsWith("content:") || url.startsWith("file:")
                    || (!siteUrlCheck.isEmpty() && url.contains(siteUrlCheck));
            if (adBlockEnabled && !skip && adGuardScript != null && !adGuardScript.isEmpty()) {
                webView.evaluateJavascript(adGuardScript, null);
            }
            if (mediaDetectEnabled && pauseScript != null && !pauseScript.isEmpty() && !isForeground) {
                webView.evaluateJavascript(pauseScript, null);
            }
        } catch (Exception ignored) {
        }
    }

    /** Back while the error page is shown: it is closed and the page before is shown again. */
    public void hideErrorPage() {
        try {
            RelativeLayout errorPage = errorPageRef != null ? errorPageRef.get() : null;
            if (errorPage != null) errorPage.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
        errorPageShowing = false;
        CCWebView webView = currentTabWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            showHomePage();
        }
        updateNavigation();
    }

    /** The address of the shown page in the address bar; with select, it is selected for editing. */
    public void showPageUrl(boolean select) {
        String url = getCurrentUrl();
        currentUrl = url;
        showUrl(url);
        if (select) {
            try {
                EditText linkEdit = linkEditRef != null ? linkEditRef.get() : null;
                if (linkEdit != null) linkEdit.selectAll();
            } catch (Exception ignored) {
            }
        }
    }

    // ---- menu pages (ActivityHolder2) ----

    /** Media was found on the current page (the menu's download item is active). */
    public static boolean isAvailable(MainActivity activity) {
        if (activity.privateMode) return false;
        return !activity.detectedMedia.isEmpty()
                || (!activity.downloadMarker.isEmpty() && activity.pageState.contains(activity.downloadMarker))
                || (!activity.availableMarker.isEmpty() && activity.pageLog.toString().contains(activity.availableMarker));
    }

    // ---- results of other screens and of the update check (ActivityResultHandler) ----

    /** A backup file picked to restore: it is read and split on a worker thread (DownloadTask 16). */
    public void openPickedFile(android.os.ParcelFileDescriptor descriptor) {
        if (descriptor == null) return;
        try {
            Runnable task = new DownloadTask(this, new WeakReference(this), descriptor, 16);
            new Thread(task).start();
        } catch (Exception ignored) {
        }
    }

    /** The whole text of a picked file (UTF-8); the descriptor is closed afterwards. */
    public StringBuilder readDescriptor(android.os.ParcelFileDescriptor descriptor) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(descriptor.getFileDescriptor()), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) text.append(line).append("\n");
        } catch (Exception ignored) {
        }
        try {
            descriptor.close();
        } catch (Exception ignored) {
        }
        return text;
    }

    /** The in-app update was downloaded: it is installed (the app restarts into the new version). */
    public void onUpdateDownloaded() {
        waitingForUpdate = false;
        try {
            if (installStateListener != null) appUpdateManager.unregisterListener(installStateListener);
        } catch (Exception ignored) {
        }
        try {
            appUpdateManager.completeUpdate();
        } catch (Exception ignored) {
        }
    }

    /** The update check is over without an update being installed: the screen carries on. */
    public void continueAfterUpdateCheck() {
        waitingForUpdate = false;
        updateCheckRunning = false;
        if (isForeground && pendingUrl != null && !pendingUrl.isEmpty()) loadPendingUrl(false);
    }

    /** The update flow could not be started: its listener is removed and the screen carries on. */
    public void onUpdateStartFailed() {
        try {
            if (installStateListener != null) appUpdateManager.unregisterListener(installStateListener);
        } catch (Exception ignored) {
        }
        installStateListener = null;
        continueAfterUpdateCheck();
    }

    /** The update check failed (no store, no network): the screen carries on. */
    public void onUpdateCheckFailed() {
        continueAfterUpdateCheck();
    }

    // ---- pause / restore (ActivityRunnable) ----

    /**
     * On pause: the tabs' addresses and the current tab are written to "PageLists", so the next
     * start can offer to continue; a text state (pageState) is kept with them.
     */
    public void saveState(Object state) {
        try {
            if (state instanceof String) pageState = (String) state;
            SharedPreferences.Editor editor = getSharedPreferences("PageLists", 0).edit();
            StringBuilder urls = new StringBuilder();
            for (int i = 0; i < tabUrls.size(); i++) urls.append(tabUrls.get(i)).append("\n");
            // Private tabs' addresses are not stored.
            if (!privateMode) editor.putString("TabUrls", urls.toString());
            editor.putInt("CurrentTab", currentTab);
            editor.putString("PageState", pageState == null ? "" : pageState);
            editor.commit();
        } catch (Exception ignored) {
        }
        saveTabs(true);
        if (!privateMode) saveLastUrl(getCurrentUrl());
    }

    /** After the state was saved: transient page and menu state is dropped. */
    public void resetState() {
        pendingText = "";
        pendingUrl = "";
        pendingTitle = "";
        resetFlag = false;
        navigating = false;
        reloadPending = false;
        mainMenuShowing = false;
        popupShowing = false;
        hideKeyboard();
    }

    /**
     * The restore (ActivityRunnable 19, worker thread, after ActivityActionRunnable 24 accepted
     * the picked backup): the sections DownloadTask 16 split off, each in the layout
     * ActivityRunnable.buildBackupData writes, are added to what is stored; entries already there
     * are skipped. The note was already merged by DownloadTask 16; the tabs are opened on the main
     * thread.
     */
    public static void runDeferred(MainActivity activity, WeakReference activityRef) {
        if (activityRef == null || activityRef.get() == null) return;
        // Saved list (URLLIST): "<count>\n" then name** AddedDate **<time>\n<url>\n, newest first.
        try {
            SharedPreferences urlPrefs = activity.getSharedPreferences("URLLIST", 0);
            int size = urlPrefs.getInt("SIZE", 0);
            StringBuilder known = new StringBuilder();
            for (int i = 0; i < size; i++) known.append(urlPrefs.getString("URL" + i, "")).append("\n");
            String[] lines = activity.importText.split("\n");
            SharedPreferences.Editor editor = urlPrefs.edit();
            for (int i = lines.length - 1; i >= 1; i--) {
                int mark = lines[i - 1].indexOf("** AddedDate **");
                String url = lines[i].trim();
                if (mark < 0 || url.isEmpty() || known.indexOf(url + "\n") != -1) continue;
                long added = -1L;
                try {
                    added = Long.parseLong(lines[i - 1].substring(mark + 15).trim());
                } catch (Exception ignored) {
                }
                editor.putString("Name" + size, lines[i - 1].substring(0, mark));
                editor.putString("URL" + size, url);
                editor.putLong("addedDate" + size, added);
                known.append(url).append("\n");
                size++;
            }
            editor.putInt("SIZE", size);
            editor.commit();
            activity.urlListSize = size;
        } catch (Exception ignored) {
        }
        // Visited pages: IFBUrl..IFB_Title..IFB_DATE.. lines, added after the oldest ones (pp0.txt).
        try {
            String dir = activity.getFilesDir() + "/VisitedPath/";
            new File(dir).mkdirs();
            StringBuilder known = new StringBuilder();
            int page = activity.getSharedPreferences("VisitedPage", 0).getInt("PAGELIMIT", 0);
            for (; page >= 0; page--) {
                if (new File(dir + "pp" + page + ".txt").exists()) known.append(readFile(dir + "pp" + page + ".txt"));
            }
            StringBuilder added = new StringBuilder();
            for (String raw : activity.importHistory.split("\n")) {
                String line = raw.trim();
                int title = line.indexOf("IFB_Title");
                if (!line.startsWith("IFBUrl") || title < 6) continue;
                if (known.indexOf(line.substring(0, title + 9)) != -1) continue;
                added.append(line).append("\n");
            }
            if (added.length() > 0) activity.writeFile(dir + "pp0.txt", added.toString(), true);
        } catch (Exception ignored) {
        }
        // Speed dial (URLHOMESHORTCUT): "<count>\n" then <name>\n<url>\n.
        try {
            SharedPreferences homePrefs = activity.getSharedPreferences("URLHOMESHORTCUT", 0);
            int size = homePrefs.getInt("SIZE", 0);
            StringBuilder known = new StringBuilder();
            for (int i = 0; i < size; i++) known.append(homePrefs.getString("URL" + i, "")).append("\n");
            String[] lines = activity.importHome.split("\n");
            SharedPreferences.Editor editor = homePrefs.edit();
            int count = size;
            for (int i = 1; i + 1 < lines.length; i += 2) {
                String url = lines[i + 1].trim();
                if (url.isEmpty() || known.indexOf(url + "\n") != -1) continue;
                editor.putString("Name" + count, lines[i]);
                editor.putString("URL" + count, url);
                known.append(url).append("\n");
                count++;
            }
            if (count > size) {
                editor.putInt("SIZE", count);
                editor.putBoolean("requiredreload", true);
                editor.commit();
            }
        } catch (Exception ignored) {
        }
        // The two blocked-host lists: AD_HOST1 (count Adhost1) and ADBlock (count Size), Ads<i>.
        String[][] hostLists = {{"AD_HOST1", "Adhost1", activity.importAdHosts}, {"ADBlock", "Size", activity.importAdHosts1}};
        for (String[] list : hostLists) {
            try {
                SharedPreferences hostPrefs = activity.getSharedPreferences(list[0], 0);
                int size = hostPrefs.getInt(list[1], 0);
                StringBuilder known = new StringBuilder("\n");
                for (int i = 0; i < size; i++) known.append(hostPrefs.getString("Ads" + i, "")).append("\n");
                String[] lines = list[2].split("\n");
                SharedPreferences.Editor editor = hostPrefs.edit();
                for (int i = 1; i < lines.length; i++) {
                    String host = lines[i].trim();
                    if (host.isEmpty() || known.indexOf("\n" + host + "\n") != -1) continue;
                    editor.putString("Ads" + size, host);
                    known.append(host).append("\n");
                    size++;
                }
                editor.putInt(list[1], size);
                editor.commit();
            } catch (Exception ignored) {
            }
        }
        // Typed inputs (Histories): "<count>\n" then <title>\n<url>\n<iconsearch>\n, newest first.
        try {
            SharedPreferences inputPrefs = activity.getSharedPreferences("Histories", 0);
            int size = inputPrefs.getInt("HSize", 0);
            StringBuilder known = new StringBuilder();
            for (int i = 0; i < size; i++) known.append(inputPrefs.getString("HURL" + i, "")).append("\n");
            String[] lines = activity.importInput.split("\n");
            SharedPreferences.Editor editor = inputPrefs.edit();
            for (int i = lines.length - 3; i >= 1; i -= 3) {
                String url = lines[i + 1].trim();
                if (url.isEmpty() || known.indexOf(url + "\n") != -1) continue;
                editor.putString("HTIT" + size, lines[i]);
                editor.putString("HURL" + size, url);
                editor.putBoolean("iconsearch" + size, "true".equals(lines[i + 2].trim()));
                known.append(url).append("\n");
                size++;
            }
            editor.putInt("HSize", size);
            editor.commit();
        } catch (Exception ignored) {
        }
        // Tabs: IFBUrl (or DeskIFBUrl) <url> IFBTitle <title> IFBHis <history> !iFBUrl.
        final ArrayList<String> tabs = new ArrayList<>();
        for (String record : activity.importTabInfo.split("!iFBUrl")) {
            int title = record.indexOf("IFBTitle");
            int start = record.indexOf("IFBUrl");
            if (start < 0 || title < start) continue;
            String url = record.substring(start + 6, title).trim();
            if (!url.isEmpty()) tabs.add(url);
        }
        activity.importHandler.post(new Runnable() {
            @Override
            public void run() {
                for (String url : tabs) activity.openInNewTab(url);
                activity.showMessage(activity.getString(R.string.resda));
            }
        });
    }

    // ---- touch (ActivityTouchListener) ----

    /** A vertical swipe of more than 200 px: the tool bar follows the direction (down shows, up hides). */
    public void onVerticalSwipe() {
        if (!swipeGestureEnabled || gestureBlocked || toolbarPinned) return;
        setToolbarVisible(touchMoveY > touchDownY);
    }

    // ---- ads (AdListener) ----

    /**
     * The Unity interstitial failed to load: with retry, the MAX interstitial is loaded instead,
     * once (adLoadingFlag), so two failing networks do not call each other without end;
     * showNow: it is shown as soon as it has loaded.
     */
    public void reloadAds(boolean retry, boolean showNow) {
        adInProgress = false;
        if (!allowAd) return;
        adReadyToShow = showNow;
        if (retry && !adLoadingFlag) {
            adLoadingFlag = true;
            loadInterstitialAd();
        }
    }

    /** An interstitial is waiting to be shown: it is shown now. */
    public void showReadyAd() {
        adReadyToShow = false;
        showInterstitial();
    }

    // ---- back (BackPressHandler) ----

    /** The side drawer (tab/page list) is closed. */
    public void closeDrawer() {
        try {
            ListView list = pageListRef != null ? pageListRef.get() : null;
            View drawer = list != null ? (View) list.getParent() : null;
            if (drawer != null) drawer.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
        drawerOpen = false;
        pageListVisible = false;
    }

    /** The overlay over the page is taken away. */
    public void dismissOverlay() {
        setOverlayVisible(false);
        hasOverlay = false;
    }

    /** Back in full screen: the bars come back and the window leaves full screen. */
    public void hideFullscreenUi() {
        fullscreenMode = false;
        exitFullscreen();
        setToolbarVisible(true);
    }

    // ---- page start in a tab (BlobFetchTask 2) ----

    /** A new page starts: the bottom menu popup of the old page is closed; lockPage (a view) is hidden. */
    public void closeBottomMenuBar2(Object lockPage) {
        try {
            PopupWindow menu = pageMenuRef != null ? pageMenuRef.get() : null;
            if (menu != null && menu.isShowing()) menu.dismiss();
        } catch (Exception ignored) {
        }
        try {
            if (lockPage instanceof View) ((View) lockPage).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
        popupShowing = false;
    }

    /** A new page starts while a video was in full screen: full screen ends and the tab's view is shown again. */
    public void closeBottomMenuBar(CCWebView webView, Object lockPage) {
        closeBottomMenuBar2(lockPage);
        isVideoFullscreen = false;
        try {
            if (webView != null) webView.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
        exitFullscreen();
    }

    /**
     * The warning popup of a site (notifilay, as Pages.showNotifyPopup): warnOnly shows the site
     * notice with its title, otherwise the "don't show again" box is offered, except when the page
     * must be restarted (restart). A second call while it shows closes it.
     */
    public static void startMainActivity(MainActivity activity, boolean warnOnly, String message, boolean restart) {
        activity.closeOverlays();
        try {
            if (activity.warningPopupRef != null && activity.warningPopupRef.get() != null
                    && ((PopupWindow) activity.warningPopupRef.get()).isShowing()) {
                ((PopupWindow) activity.warningPopupRef.get()).dismiss();
                return;
            }
        } catch (Exception ignored) {
        }
        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.notifilay, null);
            Button positiveButton = layout.findViewById(R.id.update);
            layout.findViewById(R.id.later).setVisibility(View.GONE);
            layout.findViewById(R.id.ugaps).setVisibility(View.GONE);
            CheckBox dontAsk = layout.findViewById(R.id.dontshow);
            if (warnOnly) {
                dontAsk.setChecked(false);
                layout.findViewById(R.id.titInsta).setVisibility(View.VISIBLE);
            } else {
                dontAsk.setChecked(activity.downloadWarnShown);
                if (restart) dontAsk.setVisibility(View.GONE);
            }
            TextView text = layout.findViewById(R.id.warnmesss);
            text.setText(message);
            PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            activity.warningPopupRef = new WeakReference(popup);
            popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
            activity.busy = true;
            popup.setOnDismissListener(new PopupDismissListener(activity, warnOnly, 0));
            positiveButton.setText(activity.getString(R.string.close));
            positiveButton.setOnClickListener(new WarningPrefClickListener(activity, warnOnly, dontAsk));
            View container = (View) popup.getContentView().getParent();
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.8f;
            if (windowManager != null) windowManager.updateViewLayout(container, params);
        } catch (Exception ignored) {
        }
    }

    // ---- file and stream downloads (BrowserTaskRunnable, DownloadTask2) ----

    /** A download address that is not https is refused. */
    public void rejectDownload() {
        downloadStarting = false;
        pendingDownloadUrl = "";
        try {
            ProgressBar progress = downloadProgressRef != null ? downloadProgressRef.get() : null;
            if (progress != null) progress.setProgress(0);
        } catch (Exception ignored) {
        }
        showMessage(getString(R.string.invalidur));
    }

    /**
     * The file name of a pending download's source: a Content-Disposition value gives its file
     * name, an address (or a content Uri) its last path segment; null when there is none.
     */
    public String fileNameFrom(Object source) {
        if (source == null) return null;
        String text = source.toString();
        if (text.isEmpty()) return null;
        if (text.toLowerCase(Locale.ROOT).contains("filename")) {
            String name = fileNameFromDisposition(text);
            if (name != null && !name.isEmpty()) return sanitizeFileName(name, false, 120);
        }
        if (source instanceof Uri || text.contains("://")) {
            String name = fileNameFromUrl(text);
            return name.isEmpty() ? null : name;
        }
        return sanitizeFileName(text, false, 120);
    }

    /** The pending download was handed to the download task. */
    public void onDownloadStarted() {
        downloadStarting = false;
        pendingDownloadUrl = "";
        pendingFileSource = null;
        showMessage(getString(R.string.downtoast));
    }

    /** The state saved at the last pause ("PageState" of PageLists), else the one in memory. */
    public String currentState() {
        try {
            String saved = getSharedPreferences("PageLists", 0).getString("PageState", "");
            if (saved != null && !saved.isEmpty()) return saved;
        } catch (Exception ignored) {
        }
        return pageState == null ? "" : pageState;
    }

    /** The stream's segments were listed: they are fetched (DownloadTask2 4, which then joins them in mode 3). */
    public void processSegments() {
        videoDownloading = true;
        segmentFailed = false;
        try {
            new DownloadTask2(this, 4).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (Exception e) {
            finishVideoDownload(this);
        }
    }

    /** The stream's playlist listed no segments: the stream download ends as failed. */
    public void finishDownload() {
        if (segmentCount == 0) videoFailed = true;
        finishVideoDownload(this);
    }

    /** The saved file's name, shown when a download ends. */
    public void showFileName(String name) {
        showNotice(snackRoot != null ? snackRoot : this, -1, 4, getString(R.string.download) + ": " + name, snackAnchor);
    }

    /** A download waiting for the screen (source address, file name, extra: folder or type) is started now. */
    public void runPendingTask(String source, String name, Object extra) {
        pendingTaskName = "";
        pendingTaskSource = "";
        pendingTaskExtra = null;
        if (extra instanceof String && !((String) extra).isEmpty()) {
            startDownload(source, name, (String) extra);
        } else {
            startDownload(source, name);
        }
    }

    /**
     * The finished download is stored in its folder: a File or path folder gets a copy of the
     * data (a temporary File, a path, a content Uri or a stream in info), a document-tree Uri
     * folder gets a new document with it.
     */
    public void saveDownloadedFile(Object directory, String name, Object info) {
        InputStream in = null;
        java.io.OutputStream out = null;
        try {
            if (info instanceof File) in = new FileInputStream((File) info);
            else if (info instanceof Uri) in = getContentResolver().openInputStream((Uri) info);
            else if (info instanceof InputStream) in = (InputStream) info;
            else if (info instanceof String && new File((String) info).exists()) in = new FileInputStream((String) info);
            if (in == null) return;
            if (directory instanceof Uri) {
                Uri tree = (Uri) directory;
                Uri dirDoc = android.provider.DocumentsContract.buildDocumentUriUsingTree(tree,
                        android.provider.DocumentsContract.getTreeDocumentId(tree));
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(name, null, this).replace(".", ""));
                Uri target = android.provider.DocumentsContract.createDocument(getContentResolver(), dirDoc,
                        mime == null ? "application/octet-stream" : mime, name);
                if (target == null) return;
                out = getContentResolver().openOutputStream(target);
            } else {
                File folder = directory instanceof File ? (File) directory : new File(directory.toString());
                if (!folder.exists()) folder.mkdirs();
                out = new FileOutputStream(new File(folder, name));
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            out.flush();
            savedFileReady = true;
            savedFilePath = directory instanceof Uri ? name : new File(directory instanceof File ? (File) directory : new File(directory.toString()), name).getAbsolutePath();
        } catch (Exception ignored) {
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** The saved media file is played in the app's player. */
    public void playDownloadedFile() {
        String path = savedFilePath != null && !savedFilePath.isEmpty() ? savedFilePath : downloadDir + downloadFileName;
        openVideo(path, downloadFileName);
    }

    /** The home button shows whether the start page or a page is in front. */
    public void updateHomeButton() {
        try {
            ImageView home = homeButtonRef != null ? homeButtonRef.get() : null;
            if (home != null) {
                home.setEnabled(hasPage);
                home.setAlpha(hasPage ? 1f : 0.5f);
            }
        } catch (Exception ignored) {
        }
    }

    /** The tab views are forgotten (they are built again when the pager is set up anew). */
    public void resetViews() {
        try {
            for (int i = 0; i < tabCount; i++) {
                View tabView = tabViews.get(i);
                CCWebView webView = tabView != null ? (CCWebView) tabView.findViewById(R.id.webViewI) : null;
                if (webView != null) {
                    webView.stopLoading();
                    webView.loadUrl("about:blank");
                }
            }
        } catch (Exception ignored) {
        }
        tabViews.clear();
        hasPage = false;
        noPage = true;
    }

    /** The variant playlist of a stream is fetched into the temporary folder (DownloadTask2 2 in playlist mode). */
    public void downloadPlaylist(String url, String name, String referer) {
        playlistMode = true;
        playlistUrl = url;
        videoUrl = url;
        videoName = name;
        if (referer != null && !referer.isEmpty()) downloadReferer = referer;
        try {
            if (tempDir == null || tempDir.isEmpty()) tempDir = getFilesDir() + "/Dscr/";
            File folder = new File(tempDir);
            if (!folder.exists()) folder.mkdirs();
        } catch (Exception ignored) {
        }
        new DownloadTask2(this, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The media playlist text is split into its segment addresses on a worker thread
     * (PlaylistTask 0), which deletes the fetched playlist file and continues with
     * BrowserTaskRunnable 16; an empty text lists nothing and ends the download there.
     */
    public void downloadSegments(String playlist) {
        try {
            Runnable[] run = new Runnable[1];
            run[0] = new PlaylistTask(0, this, playlist == null ? "" : playlist, tempDir + videoName, new WeakReference(this), run);
            new Thread(run[0]).start();
        } catch (Exception e) {
            finishVideoDownload(this);
        }
    }

    /** The playlist could not be read: the stream download is reported as failed. */
    public void onPlaylistFailed() {
        videoFailed = true;
        segmentUrls.clear();
        try {
            showNotice(snackRoot != null ? snackRoot : this, -1, 4, getString(R.string.loadingfail), snackAnchor);
        } catch (Exception ignored) {
        }
    }

    /** A stream (video) download ended: its state is reset and, when it worked, it is reported. */
    public static void finishVideoDownload(MainActivity activity) {
        boolean failed = activity.videoFailed || activity.segmentFailed || activity.outOfMemory;
        activity.videoDownloading = false;
        activity.playlistMode = false;
        activity.playlistStage = 0;
        activity.segmentUrls.clear();
        activity.segmentIndex = 0;
        try {
            ProgressBar bar = activity.progressBarRef != null ? (ProgressBar) activity.progressBarRef.get() : null;
            if (bar != null) bar.setProgress(0);
        } catch (Exception ignored) {
        }
        activity.stopLoadingIndicator();
        if (!failed && !activity.muxPending) {
            // Listed with the saved files the way DownloadTask2 1 lists a finished file.
            File file = new File(activity.videoPath);
            if (file.exists() && !file.isDirectory()) {
                SharedPreferences videoList = activity.getSharedPreferences("VideoLIST", 0);
                int count = videoList.getInt("Ntotalnum", 0);
                videoList.edit().putString("Filename" + count, activity.videoName)
                        .putString("FilePath" + count, activity.videoPath)
                        .putLong("FileDate" + count, file.lastModified())
                        .putLong("FileSize" + count, file.length())
                        .putInt("FileType" + count, getFileType(activity.videoName.toLowerCase()))
                        .putString("FileUrl" + count, activity.videoUrl)
                        .putInt("Ntotalnum", count + 1).commit();
            }
            activity.showDownloadComplete(activity.videoName);
        }
        activity.videoFailed = false;
        activity.segmentFailed = false;
    }

    /** A download's file is complete: a notice with its name. */
    public void showDownloadComplete(String name) {
        showNotice(snackRoot != null ? snackRoot : this, -1, 4, getString(R.string.download) + ": " + (name == null ? "" : name), snackAnchor);
    }

    /** A download failed: a notice with the error, and the progress bar goes back to 0. */
    public void showError(String message) {
        try {
            ProgressBar bar = progressBarRef != null ? (ProgressBar) progressBarRef.get() : null;
            if (bar != null) bar.setProgress(0);
        } catch (Exception ignored) {
        }
        showNotice(snackRoot != null ? snackRoot : this, -1, 4, message, snackAnchor);
    }

    // ---- forward button (ActionClickListener 15) ----

    /** Forward in the current tab's history (ForwardNavigationTask skips blank entries). */
    public void loadUrl() {
        CCWebView webView = currentTabWebView();
        if (webView == null) {
            onForwardUnavailable();
            return;
        }
        Runnable[] run = new Runnable[1];
        run[0] = new ForwardNavigationTask(this, run, true, webView, false);
        navigationHandler.post(run[0]);
    }

    // ---- return to the screen, banners, overlay (DelayedActionTask) ----

    /** Back in front with the ad mode on: the interstitial is shown when one may be, the banner refreshed. */
    public void handleResumeAdMode() {
        resumeCount++;
        if (isAdEligible()) showInterstitial();
        handleResume();
    }

    /** Back in front: the current tab is refreshed when its page was left loading, the tab counter follows. */
    public void handleResume() {
        refreshOnResume = false;
        refreshTabs();
        updateNavigation();
        if (pendingReload && !skipReload) {
            pendingReload = false;
            reloadPage();
        }
    }

    /** The background check was made: with notify, a restriction is shown at once. */
    public void updateBackgroundState(boolean notify) {
        if (!backgroundAllowed && notify) showBackgroundRestriction();
    }

    /** Back in front while the app may not run in the background: running work would stop, so it is said. */
    public void onBackgroundRestricted() {
        if (downloading || queueRunning || videoDownloading || musicPlaying) showBackgroundRestriction();
    }

    /** The loaded banner that was hidden is shown again. */
    public void showBannerView() {
        try {
            RelativeLayout banner = bannerViewRef != null ? bannerViewRef.get() : null;
            if (banner != null) banner.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
        bannerShown = true;
        bannerShowing = true;
    }

    /** The alternate (Unity) banner is loaded; with show it is displayed once loaded. */
    public void loadAltBanner(boolean show, boolean force) {
        if (!allowAd) return;
        if (altBannerReady && !force) {
            if (show) showAltBanner();
            return;
        }
        forceShowBanner = show;
        loadBannerAd();
    }

    /** The loaded alternate banner is shown. */
    public void showAltBanner() {
        try {
            LinearLayout container = unityBannerContainerRef != null ? unityBannerContainerRef.get() : null;
            if (container != null) container.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
        bannerShowing = true;
    }

    /** The loading overlay over the page is built (hidden) inside the web layout. */
    public void createOverlay() {
        try {
            RelativeLayout webLayout = webLayoutRef != null ? webLayoutRef.get() : null;
            if (webLayout == null) webLayout = findViewById(R.id.weblayout);
            if (webLayout == null) return;
            RelativeLayout overlay = new RelativeLayout(this);
            overlay.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            overlay.setBackgroundColor(0x66FFFFFF);
            overlay.setClickable(true);
            overlay.setVisibility(View.GONE);
            ProgressBar spinner = new ProgressBar(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            overlay.addView(spinner, params);
            webLayout.addView(overlay);
            overlayRef = new WeakReference<>(overlay);
            overlayHidden = true;
            overlayVisible = false;
        } catch (Exception ignored) {
        }
    }

    /** The loading overlay is put over the page before a delayed load (built first when missing). */
    public void prepareOverlay() {
        if (overlayRef == null || overlayRef.get() == null) createOverlay();
        try {
            RelativeLayout overlay = overlayRef != null ? overlayRef.get() : null;
            if (overlay != null) {
                overlay.setVisibility(View.VISIBLE);
                overlay.bringToFront();
            }
        } catch (Exception ignored) {
        }
        overlayHidden = false;
        overlayVisible = true;
    }

    /** The tab state is saved while a tab change is pending (the tabs and the current one). */
    public void saveTabState() {
        tabStatePending = false;
        saveState(currentState);
        saveTabs(true);
    }

    /**
     * The tabs' addresses and titles are written to "PageLists" ("PageUrl"/"PageTitle" + index,
     * "totalpage"), as StartupTask 4 and the tab list read them; with keepCurrent the current tab's
     * page number ("currpageNo", 1-based) is stored as well.
     */
    public void saveTabs(boolean keepCurrent) {
        if (privateMode) return;
        try {
            SharedPreferences.Editor editor = getSharedPreferences("PageLists", 0).edit();
            int total = 1;
            for (int i = 0; i < tabUrls.size(); i++) {
                editor.putString("PageUrl" + i, tabUrls.get(i));
                editor.putString("PageTitle" + i, i < tabTitles.size() && tabTitles.get(i) != null ? tabTitles.get(i).toString() : "");
                if (!tabUrls.get(i).isEmpty()) total = i + 1;
            }
            editor.putInt("totalpage", total);
            if (keepCurrent) editor.putInt("currpageNo", currentTab + 1);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * The page list the tab list (or the pages screen) hands back ("PageLists": "totalpage",
     * "PageUrl" + index) is taken over by the tabs: a closed page leaves its tab, and the page
     * numbered pageCount (one-based "currpageNo") becomes the current tab, shown with its address.
     */
    public void takePageList() {
        try {
            int total = pageListsPrefs.getInt("totalpage", 1);
            for (int i = 0; i < tabCount; i++) {
                String url = i < total ? pageListsPrefs.getString("PageUrl" + i, "") : "";
                while (tabUrls.size() <= i) tabUrls.add("");
                while (tabTitles.size() <= i) tabTitles.add("");
                if (url.equals(tabUrls.get(i))) continue;
                tabTitles.set(i, i < total ? pageListsPrefs.getString("PageTitle" + i, "") : "");
                if (!url.isEmpty()) {
                    loadTab(i, url);
                    continue;
                }
                tabUrls.set(i, "");
                if (i < urlList.size()) urlList.set(i, "");
                blankTab(i);
            }
            if (pageCount >= 1 && pageCount <= tabCount) selectTab(pageCount - 1);
            currentUrl = tabUrls.get(currentTab);
            showUrl(currentUrl);
            if (currentUrl.isEmpty()) showHomePage();
            else hideHomePage();
        } catch (Exception ignored) {
        }
        refreshTabs();
        // The state applyState gives back on resume ("TabUrls", "CurrentTab") follows the list.
        try {
            StringBuilder urls = new StringBuilder();
            for (int i = 0; i < tabUrls.size(); i++) urls.append(tabUrls.get(i)).append("\n");
            getSharedPreferences("PageLists", 0).edit().putString("TabUrls", urls.toString()).putInt("CurrentTab", currentTab).commit();
        } catch (Exception ignored) {
        }
    }

    /** The session is saved once when the screen is left (the tabs, and with the page the last address). */
    public void saveSession(boolean withPage) {
        sessionSaved = true;
        saveTabs(true);
        if (withPage || !privateMode) saveLastUrl(getCurrentUrl());
    }

    /** Back from the link list: the page pager state is reset to the plain tab view. */
    public void resetPager() {
        viewPagerState = 0;
        leftForLinkList = false;
        linkListOpened = false;
        inForeground = true;
        try {
            LockableViewPager pager = mainPagerRef != null ? mainPagerRef.get() : null;
            if (pager != null && pager.getCurrentItem() != currentTab) pager.setCurrentItem(currentTab);
        } catch (Exception ignored) {
        }
    }

    /** The bars follow the full-screen state: hidden (DelayedActionTask 13) or shown (DelayedActionTask 1). */
    public void updateBars() {
        barsHandler.post(new DelayedActionTask(this, fullscreenMode || toolbarsHidden ? 13 : 1));
    }

    // ---- saved pages in the tabs (CheckTask 8) ----

    /** The page was visited in this session, so the web view's cache holds it. */
    public boolean isCached(String url) {
        return url != null && !url.isEmpty() && urlHistory.indexOf(url + "\n") > -1;
    }

    /** Loads a page from the web view's cache (the network only for what is missing). */
    public void loadFromCache(CCWebView webView, String url) {
        if (webView == null) return;
        try {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } catch (Exception ignored) {
        }
        loadInWebView(webView, url);
    }

    // ---- menu popup checkboxes (CheckAllListener, CheckChangeListener) ----

    /** The ad warning popup was closed (its choice is stored): the screen is free again. */
    public void onAdWarningClosed() {
        adWarningShown = true;
        busy = false;
        dialogPopupRef = null;
    }

    /** Ad blocking was turned back on in the menu (CheckChangeListener 1): the page loads again under it. */
    public void refreshTheme() {
        try {
            CCWebView webView = currentTabWebView();
            if (webView != null) webView.reload();
        } catch (Exception ignored) {
        }
    }

    // ---- download dialog (DownloadConfirmListener) ----

    /** The file being downloaded is played from its address while the download runs. */
    public void openMediaPlayer() {
        String url = fileUrl != null && !fileUrl.isEmpty() ? fileUrl : downloadUrl;
        openVideo(url, downloadFileName);
    }

    /** The next queued download starts (DownloadTask2 1 takes the queue's last entry when it ends). */
    public static void startQueue(MainActivity activity) {
        if (activity.queueRunning || activity.queueUrls.isEmpty()) return;
        activity.queueRunning = true;
        int last = activity.queueUrls.size() - 1;
        try {
            String url = (String) activity.queueUrls.remove(last);
            String name = (String) activity.queueNames.remove(last);
            String dir = (String) activity.queueDirs.remove(last);
            activity.queueCount = activity.queueUrls.size() + 1;
            activity.startDownload(url, name, dir);
        } catch (Exception e) {
            activity.queueRunning = false;
        }
    }

    /** The address to download: a page's own link marker (#FileName==...) is cut off, the rest kept. */
    public String resolveDownloadUrl(String url) {
        if (url == null) return "";
        String link = url.trim();
        int marker = link.lastIndexOf("#FileName==");
        if (marker > 0) link = link.substring(0, marker);
        if (link.startsWith("//")) link = "https:" + link;
        return link;
    }

    // ---- start page shortcuts (ImageGridAdapter) ----

    /** The social-sites popup under the second shortcut (ViewUpdateTask 2 through ActivityViewUpdateTask 0). */
    public void setPopUpSoci(View view) {
        try {
            new Thread(new ActivityViewUpdateTask(this, new WeakReference(this), view, 0)).start();
        } catch (Exception ignored) {
        }
    }

    // ---- download state (DownloadTask, DownloadTask2, CancelDownloadClickListener, DownloadUiUpdater) ----

    /** The video download folder chosen in a list (empty: the default folder), also kept in "ads"/"VideoFolder". */
    public static void setVideoFolder(Context context, String folder) {
        String value = folder == null ? "" : folder;
        if (context instanceof MainActivity) ((MainActivity) context).videoFolder = value;
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("ads", 0).edit();
            editor.putString("VideoFolder", value);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /** A status line is shown for a few seconds and then hidden again. */
    public void hideStatusText(final TextView view) {
        if (view == null) return;
        try {
            view.setVisibility(View.VISIBLE);
            statusHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        view.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }
                }
            }, 4000L);
        } catch (Exception ignored) {
        }
    }

    /** A file download ended (DownloadTask2 1): it no longer counts as running. */
    public void onFileDownloadEnded() {
        fileDownloading = false;
        downloading = videoDownloading;
        if (activeTaskCount > 0) activeTaskCount--;
        // DownloadTask2 takes the next queued entry itself; the queue counts as running while one is left.
        queueRunning = !queueUrls.isEmpty();
    }

    /** A tab's snapshot and title were saved (DownloadTask2 5): the tab counter and list follow. */
    public void onTabSaved() {
        capturePending = false;
        refreshTabs();
        refreshDownloadList();
    }

    /** Each tab's title is taken from its web view (the address when the page has no title). */
    public void updateTabTitles() {
        for (int i = 0; i < tabCount; i++) {
            try {
                View tabView = tabViews.get(i);
                CCWebView webView = tabView != null ? (CCWebView) tabView.findViewById(R.id.webViewI) : null;
                if (webView == null) continue;
                String title = webView.getTitle();
                if (title == null || title.isEmpty()) title = webView.getUrl();
                if (title == null) title = "";
                while (tabTitles.size() <= i) tabTitles.add("");
                tabTitles.set(i, title);
            } catch (Exception ignored) {
            }
        }
    }

    /** A download stopped by leaving the app is started again (on the main thread). */
    public void resumePrimaryDownload(Object url, final String name, Object info) {
        if (url == null || name == null) return;
        final String address = url.toString();
        primaryActive = true;
        primaryFileName = name;
        primaryDownloadInfo = info;
        downloadHandler.post(new Runnable() {
            @Override
            public void run() {
                startDownload(address, name);
            }
        });
    }

    /** The second (parallel) download stopped by leaving the app is started again. */
    public void resumeSecondaryDownload(final String url, final String name, Object info) {
        if (url == null || url.isEmpty() || name == null || name.isEmpty()) return;
        secondaryActive = true;
        secondaryDownloadInfo = info;
        downloadHandler.post(new Runnable() {
            @Override
            public void run() {
                startDownload(url, name, true);
            }
        });
    }

    /** A finished media download is played (autoPlayMedia) or offered (autoOpenMedia). */
    public void onMediaDownloaded() {
        String path = downloadDir + primaryFileName;
        if (autoPlayMedia) {
            openVideo(path, primaryFileName);
        } else if (autoOpenMedia) {
            showDownloadComplete(primaryFileName);
        }
    }

    /** The stored state of an interrupted download was used up: the in-memory state is cleared too. */
    public void resetDownloadState() {
        downloadStopped = false;
        resumeCount = 0;
        primaryUrl = null;
        primaryFileName = "";
        primaryDownloadInfo = null;
        secondaryUrl = "";
        secondaryFileName = "";
        secondaryDownloadInfo = null;
        segmentedMode = false;
    }

    /** A download refused with 403 is tried once more (forceGet: with a plain GET request). */
    public void retryDownload(String url, String name, boolean forceGet) {
        retryUrl = "";
        retryName = "";
        blockedUrl = "";
        forceGetMethod = forceGet;
        startDownload(url, name);
    }

    /** The download list shown in the menu is drawn again. */
    public void refreshDownloadList() {
        try {
            DownloadListAdapter adapter = downloadAdapterRef != null ? downloadAdapterRef.get() : null;
            if (adapter != null) adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
        listRefreshPending = false;
    }

    /** A fetch or download was cancelled: it no longer counts, and the status line says so. */
    public void onTaskCancelled() {
        if (activeTaskCount > 0) activeTaskCount--;
        if (activeTaskCount == 0) {
            fetchActive = false;
            downloading = false;
        }
        showMessage(getString(R.string.stpdl));
    }

    /** After a download started from a popup: the download overlay and panel are hidden. */
    public void hideOverlays() {
        try {
            RelativeLayout overlay = progressLayoutRef != null ? progressLayoutRef.get() : null;
            if (overlay != null) overlay.setVisibility(View.GONE);
            RelativeLayout panel = panelRef != null ? panelRef.get() : null;
            if (panel != null) panel.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
        overlayShown = false;
        panelShown = false;
    }

    /** Before a delayed load: the address bar and its buttons are back to their normal state. */
    public void refreshToolbar() {
        hideKeyboard();
        urlInputActive = false;
        inputPanelOpen = false;
        setToolbarVisible(true);
        updateNavigation();
    }

    // ---- start page and address bar buttons (ButtonClickListener) ----

    /** A video's preview image: downloaded under the page's name. */
    public void saveThumb(String url) {
        if (url == null || url.trim().isEmpty()) return;
        String link = url.trim();
        String base = sanitizeFileName(titleFromUrl(getCurrentUrl()), true, 60);
        String ext = getFileExtension(link, "image/jpeg", this);
        startDownload(link, base + "_thumb_" + Calendar.getInstance().getTimeInMillis() + ext);
    }

    /** Every tab with a page loads it again. */
    public void reloadPages() {
        for (int i = 0; i < tabCount; i++) {
            try {
                View tabView = tabViews.get(i);
                CCWebView webView = tabView != null ? (CCWebView) tabView.findViewById(R.id.webViewI) : null;
                String url = i < tabUrls.size() ? tabUrls.get(i) : "";
                if (webView != null && url != null && url.startsWith("http")) webView.reload();
            } catch (Exception ignored) {
            }
        }
    }

    /** The page's title (a pending one, else the default) shown in the title line. */
    public void applyTitle(Object title) {
        String text = title == null ? "" : title.toString();
        currentTitle = text;
        try {
            TextView titleView = titleViewRef != null ? titleViewRef.get() : null;
            if (titleView != null) titleView.setText(text);
        } catch (Exception ignored) {
        }
        try {
            if (currentTab < tabTitles.size()) tabTitles.set(currentTab, text);
        } catch (Exception ignored) {
        }
    }

    /** What the address bar's copy button copies: the typed text, else the page's address. */
    public String buildContent() {
        String text = getInputText();
        return text.isEmpty() ? getCurrentUrl() : text;
    }

    /** The copy hint under the address bar ("copied") shown, or hidden again. */
    public void setHintVisible(boolean visible) {
        try {
            TextView hint = hintRef != null ? hintRef.get() : null;
            if (hint == null) return;
            if (visible) {
                hint.setText(getString(R.string.copied));
                hideStatusText(hint);
            } else {
                hint.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /** "Show more" of the start page's bookmark list: the list is drawn again with the stored flag. */
    public void refreshView() {
        boolean showMore = getSharedPreferences("URLLIST", 0).getBoolean("ShowmoreBook", false);
        try {
            View more = findViewById(R.id.layloadbookm);
            if (more != null) more.setVisibility(showMore ? View.GONE : View.VISIBLE);
        } catch (Exception ignored) {
        }
        try {
            PageListAdapter adapter = listAdapterRef != null ? listAdapterRef.get() : null;
            if (adapter != null) adapter.notifyDataSetChanged();
            ImageGridAdapter grid = shortcutAdapterRef != null ? shortcutAdapterRef.get() : null;
            if (grid != null) grid.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    // ---- address suggestions (DownloadTask 24, UrlTextWatcher) ----

    /**
     * Suggestions for the typed text: history matches and the search engine's suggestions are
     * gathered on a worker thread (MultiTaskRunnable 4) and shown in the suggestion panel's list.
     */
    public void showSuggestions(String query) {
        try {
            LinearLayout panel = suggestionPanelRef != null ? suggestionPanelRef.get() : null;
            ListView listView = null;
            if (panel != null) {
                for (int i = 0; i < panel.getChildCount() && listView == null; i++) {
                    if (panel.getChildAt(i) instanceof ListView) listView = (ListView) panel.getChildAt(i);
                }
            }
            if (listView == null) return;
            suggestActive = true;
            Runnable[] run = new Runnable[1];
            run[0] = new MultiTaskRunnable(this, new WeakReference(this), query == null ? "" : query.toLowerCase(Locale.ROOT), new ArrayList(), run, listView);
            new Thread(run[0]).start();
        } catch (Exception ignored) {
        }
    }

    // ---- media found on a page (DelayedSaveRunnable 2) ----

    /** Quality labels of the "ifpp<label>ifpp<url>" media text, with their fbmenu rows and VideoOptionClickListener options. */
    private static final String[] QUALITY_LABELS = {"4320", "2880", "2160", "1960", "1440", "1280", "1080", "960", "840", "720", "640", "540", "480", "360", "270", "240", "180", "mp3"};
    private static final int[] QUALITY_OPTIONS = {16, 17, 18, 19, 20, 21, 4, 6, 5, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    private static final int[] QUALITY_ROWS = {R.id.L4320, R.id.L2880, R.id.L2160, R.id.L1960, R.id.L1440, R.id.L1280, R.id.L1080,
            R.id.L960, R.id.L840, R.id.L720, R.id.L640, R.id.L540, R.id.L480, R.id.L360, R.id.L270, R.id.L240, R.id.L180, R.id.Lmp3};
    /** The rows for a quality merged with the audio track; not offered here (0: the layout has none). */
    private static final int[] MERGED_ROWS = {R.id.L4320o, R.id.L2880o, R.id.L2160o, R.id.L1960o, R.id.L1440o, R.id.L1280o, R.id.L1080o,
            R.id.L960o, R.id.L840o, R.id.L720o, R.id.L640o, R.id.L540o, R.id.L480o, R.id.L360o, R.id.L270o, R.id.L240o, R.id.L180o, 0};

    /** The address that follows "ifpp<label>ifpp" in a media text, up to the next marker; "" when absent. */
    private static String qualityUrl(String media, String label) {
        String marker = "ifpp" + label + "ifpp";
        int at = media.indexOf(marker);
        if (at < 0) return "";
        String rest = media.substring(at + marker.length());
        int next = rest.indexOf("ifpp");
        return (next > -1 ? rest.substring(0, next) : rest).trim();
    }

    /**
     * A media link with quality tags (as the page scripts build it: "ifpp720ifpp<url>ifpp1080ifpp
     * <url>..."): the quality menu (fbmenu) lists each quality found; a row downloads that
     * quality (VideoOptionClickListener), the image row opens the preview image, and for a reel
     * the reel row plays the best quality. A second call while it shows closes it.
     */
    public void handleQualityMedia(String media, String imageUrl, boolean reel) {
        try {
            if (videoOptionsPopup != null && videoOptionsPopup.get() != null && ((PopupWindow) videoOptionsPopup.get()).isShowing()) {
                ((PopupWindow) videoOptionsPopup.get()).dismiss();
                return;
            }
        } catch (Exception ignored) {
        }
        if (media == null || media.isEmpty()) return;
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View menu = inflater.inflate(R.layout.fbmenu, null);
            String best = "";
            for (int i = 0; i < QUALITY_LABELS.length; i++) {
                String label = QUALITY_LABELS[i];
                String url = qualityUrl(media, label);
                if (url.isEmpty() && label.equals("1080")) url = qualityUrl(media, "full1080");
                View row = menu.findViewById(QUALITY_ROWS[i]);
                View mergedRow = MERGED_ROWS[i] != 0 ? menu.findViewById(MERGED_ROWS[i]) : null;
                if (mergedRow != null) mergedRow.setVisibility(View.GONE);
                if (row == null) continue;
                if (url.startsWith("http")) {
                    row.setVisibility(View.VISIBLE);
                    row.setOnClickListener(new VideoOptionClickListener(this, url, QUALITY_OPTIONS[i]));
                    if (best.isEmpty() && !label.equals("mp3")) best = url;
                } else {
                    row.setVisibility(View.GONE);
                }
            }
            View imageRow = menu.findViewById(R.id.Limg);
            if (imageRow != null) {
                if (imageUrl != null && imageUrl.startsWith("http")) {
                    imageRow.setVisibility(View.VISIBLE);
                    imageRow.setOnClickListener(new VideoOptionClickListener(this, imageUrl, 1));
                } else {
                    imageRow.setVisibility(View.GONE);
                }
            }
            View reelRow = menu.findViewById(R.id.InstReelLay);
            if (reelRow != null) {
                if (reel && !best.isEmpty()) {
                    reelRow.setVisibility(View.VISIBLE);
                    reelRow.setOnClickListener(new VideoOptionClickListener(this, best, 3));
                } else {
                    reelRow.setVisibility(View.GONE);
                }
            }
            if (best.isEmpty() && qualityUrl(media, "mp3").isEmpty()) {
                showMessage(getString(R.string.loadingfail));
                return;
            }
            PopupWindow popup = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setOutsideTouchable(true);
            videoOptionsPopup = new WeakReference(popup);
            popup.showAtLocation(menu, Gravity.BOTTOM, 0, bottomOffset);
        } catch (Exception ignored) {
        }
    }

    // ---- page menu (DownloadTask 22) ----

    /** The link's site is in the blocked host list (the page menu then offers to unblock it). */
    public boolean isBlockedLink(String url) {
        String host = extractHost(url);
        if (host.isEmpty()) return false;
        if (isKnownHost(host) || isKnownHost("www." + host)) return true;
        for (int i = 0; i < adHostList.size(); i++) {
            try {
                String blocked = adHostList.get(i);
                if (!blocked.isEmpty() && (host.equals(blocked) || host.endsWith("." + blocked))) return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    // ---- start page shortcuts (ImageGridAdapter) ----

    /**
     * The chatbot shortcut: the AI sites of the loaded list (aiTitle/aiLink 1 to 9) in a menu at
     * the shortcut; without a list the shortcut's own address opens.
     */
    public void openChatbot(View anchor, SelectableItem item, boolean newTab) {
        final String[] titles = {aiTitle1, aiTitle2, aiTitle3, aiTitle4, aiTitle5, aiTitle6, aiTitle7, aiTitle8, aiTitle9};
        final String[] links = {aiLink1, aiLink2, aiLink3, aiLink4, aiLink5, aiLink6, aiLink7, aiLink8, aiLink9};
        final boolean inNewTab = newTab;
        boolean any = false;
        try {
            android.widget.PopupMenu popup = new android.widget.PopupMenu(anchor.getContext(), anchor);
            for (int i = 0; i < titles.length; i++) {
                if (titles[i] != null && !titles[i].isEmpty() && links[i] != null && !links[i].isEmpty()) {
                    popup.getMenu().add(Menu.NONE, i, i, titles[i]);
                    any = true;
                }
            }
            if (any) {
                // The chosen site opens as a typed address does (Pages.processUrl), not through
                // the app-link prompt of loadUrl(url, newTab).
                popup.setOnMenuItemClickListener(menuItem -> {
                    if (inNewTab) openInNewTab(links[menuItem.getItemId()]);
                    else openUrl(links[menuItem.getItemId()], false);
                    return true;
                });
                popup.show();
                return;
            }
        } catch (Exception ignored) {
        }
        if (item != null && item.url != null && !item.url.isEmpty()) loadUrl(item.url, newTab);
    }

    // ---- search field (KeyActionListener 0) ----

    /** Before the search task runs: keyboard and menus go away. */
    public void prepareTask() {
        hideKeyboard();
        closeOverlays();
    }

    // ---- shortcut item menu (EditItemClickListener 2) ----

    /**
     * The dialog to edit a start page shortcut (addhomelay, as Pages.showAddHomeDialog): name and
     * address are edited, OK stores them (UrlSubmitClickListener, MainActivity form). Not isEdit:
     * the "+" tile's dialog, whose OK adds the site (MultiActionClickListener 2, StartupTask 15).
     */
    public void showAddHomeDialog(String url, String title, int position, boolean isEdit) {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            builder.setCancelable(true);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.addhomelay, null);
            EditText nameEdit = layout.findViewById(R.id.edname);
            EditText urlEdit = layout.findViewById(R.id.edurl);
            TextView titleView = layout.findViewById(R.id.addedittit);
            Button okButton = layout.findViewById(R.id.btnokhome);
            if (isEdit) {
                titleView.setText(getString(R.string.edd));
                okButton.setText(R.string.edd);
            }
            builder.setView(layout);
            final androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.show();
            if (urlEdit != null) urlEdit.setText(url);
            if (nameEdit != null) nameEdit.setText(title != null && !title.contains("about:") ? title : "");
            layout.findViewById(R.id.btncancelhome).setOnClickListener(v -> dialog.dismiss());
            okButton.setOnClickListener(isEdit ? new UrlSubmitClickListener(this, nameEdit, urlEdit, dialog, isEdit, position, url, 0)
                    : new MultiActionClickListener(this, nameEdit, urlEdit, true, dialog));
            if (nameEdit != null) nameEdit.setOnTouchListener(new ClearButtonTouchListener2(nameEdit, 10));
            if (urlEdit != null) urlEdit.setOnTouchListener(new ClearButtonTouchListener2(urlEdit, 11));
        } catch (Exception ignored) {
        }
    }

    // ---- rooms (EditItemClickListener 1) ----

    /** A room was renamed: the room titles are read again from "Room" (Title1..), the current room's name follows. */
    public void refreshRooms(String name) {
        try {
            SharedPreferences prefs = getSharedPreferences("Room", 0);
            for (int i = 0; i < roomItems.size(); i++) {
                Object entry = roomItems.get(i);
                if (entry instanceof HistoryItem) {
                    String title = prefs.getString("Title" + (i + 1), "");
                    if (!title.isEmpty()) ((HistoryItem) entry).title = title;
                }
            }
            if (roomNo >= 1) {
                String current = prefs.getString("Title" + roomNo, "");
                roomName = !current.isEmpty() ? current : (name != null && !name.isEmpty() ? name : roomName);
            }
            ItemListAdapter adapter = roomAdapterRef != null ? roomAdapterRef.get() : null;
            if (adapter != null) adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    // ---- sharing a saved file (ClickHandler 5) ----

    /**
     * Shares a saved file (a path, or a name in the download folder) through the system share
     * sheet; asFile: as the file itself (PDF when the name says so), else its path as text.
     */
    public void shareFile(String path, String name, boolean asFile) {
        try {
            File file = path != null ? new File(path) : null;
            if ((file == null || !file.exists()) && name != null && !name.isEmpty()) file = new File(downloadDir, name);
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (asFile && file != null && file.exists()) {
                Uri uri = androidx.core.content.FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                String type = file.getName().toLowerCase(Locale.ROOT).endsWith(".pdf") ? "application/pdf" : "*/*";
                intent.setType(type);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, file != null ? file.getAbsolutePath() : path);
            }
            if (name != null) intent.putExtra(Intent.EXTRA_SUBJECT, name);
            startActivity(Intent.createChooser(intent, name == null ? "" : name));
        } catch (Exception ignored) {
        }
    }

    // ---- address input panel (DownloadTask 24) ----

    /**
     * The suggestion panel under the address bar: a list (filled by showSuggestions) placed in
     * the search area of amain; the address field and its clear button are the bar's own.
     */
    public void createInputPanel() {
        try {
            RelativeLayout searchArea = findViewById(R.id.searchlay);
            if (searchArea == null) return;
            LinearLayout panel = new LinearLayout(this);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setBackgroundColor(0xFFFFFFFF);
            ListView list = new ListView(this);
            panel.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            searchArea.addView(panel, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            searchArea.setVisibility(View.VISIBLE);
            suggestionPanelRef = new WeakReference<>(panel);
            if (urlInputRef == null || urlInputRef.get() == null) {
                EditText linkEdit = linkEditRef != null ? linkEditRef.get() : findViewById(R.id.elink);
                if (linkEdit != null) urlInputRef = new WeakReference<>(linkEdit);
            }
            if (clearInputButtonRef == null || clearInputButtonRef.get() == null) {
                ImageView clear = findViewById(R.id.clearEd);
                if (clear != null) clearInputButtonRef = new WeakReference<>(clear);
            }
            inputPanelOpen = true;
            updateInputPanel();
            showSuggestions(getInputText());
        } catch (Exception ignored) {
        }
    }

    /** The open suggestion panel is shown, with the clear button only while there is text. */
    public void updateInputPanel() {
        try {
            LinearLayout panel = suggestionPanelRef != null ? suggestionPanelRef.get() : null;
            if (panel != null) {
                panel.setVisibility(inputPanelOpen ? View.VISIBLE : View.GONE);
                View area = (View) panel.getParent();
                if (area != null && inputPanelOpen) area.setVisibility(View.VISIBLE);
            }
            ImageView clear = clearInputButtonRef != null ? clearInputButtonRef.get() : null;
            if (clear != null) clear.setVisibility(getInputText().isEmpty() ? View.GONE : View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    // ---- state at start (BrowserTaskRunnable 13) ----

    /**
     * A saved state is applied: it becomes the page state, and the tabs that have no page yet get
     * the addresses saveState stored at the last pause ("PageLists": TabUrls, CurrentTab).
     */
    public void applyState(String state) {
        pageState = state == null ? "" : state;
        try {
            SharedPreferences prefs = getSharedPreferences("PageLists", 0);
            String saved = prefs.getString("TabUrls", "");
            if (saved != null && !saved.isEmpty()) {
                String[] urls = saved.split("\n", -1);
                for (int i = 0; i < urls.length && i < tabCount; i++) {
                    while (tabUrls.size() <= i) tabUrls.add("");
                    if (tabUrls.get(i).isEmpty() && !urls[i].isEmpty()) tabUrls.set(i, urls[i]);
                }
            }
            int tab = prefs.getInt("CurrentTab", currentTab);
            if (tab >= 0 && tab < tabCount) selectTab(tab);
            // The current tab's page is loaded when its web view has none yet (after a restart; the
            // pager's page build may have loaded the empty address that the tab had then).
            CCWebView webView = currentTabWebView();
            if (webView != null && android.text.TextUtils.isEmpty(webView.getUrl()) && !tabUrls.get(currentTab).isEmpty()) loadTab(currentTab, tabUrls.get(currentTab));
        } catch (Exception ignored) {
        }
        refreshTabs();
    }

    // ---------------------------------------------------------------------------------------
    // Members for the last callers (UiTask, TaskRunner, StartupTask, SaveSettingTask, PageLoadTask3,
    // TabUpdateTask, RunnableTask, PlaylistTask, MenuClickListener, PopupItemClickListener3, Pages).
    // ---------------------------------------------------------------------------------------

    /**
     * A site's kept state: the location last recorded on that host (preferences "HostState",
     * one entry a host), read back when a page of the host finishes (UiTask).
     */
    public void loadHostState(String host) {
        if (host == null || host.isEmpty()) return;
        String saved = getSharedPreferences("HostState", 0).getString(host, "");
        if (!saved.isEmpty()) frequentLocation = saved;
    }

    /** The finished page is recorded as its host's location (see loadHostState); lastVisited follows. */
    public void recordHost(String host) {
        if (host == null || host.isEmpty()) return;
        String url = getCurrentUrl();
        if (url == null || !url.startsWith("http")) return;
        frequentLocation = url;
        lastVisited = host;
        SharedPreferences.Editor editor = getSharedPreferences("HostState", 0).edit();
        editor.putString(host, url);
        editor.commit();
    }

    /**
     * A TikTok page (tiktokMark) finished in the current tab: its sign-in and app banners are hidden
     * by the same page scripts Pages runs on TikTok pages (profile pages "/@" and the others differ).
     */
    public static void openTikTok(MainActivity activity, String host) {
        CCWebView webView = activity.currentTabWebView();
        if (webView == null) return;
        String url = webView.getUrl();
        if (url == null || (host != null && !host.isEmpty() && !url.contains(host))) return;
        try {
            if (url.contains("/@")) {
                webView.loadUrl("javascript:(function() { var ban = document.getElementsByClassName('jsx-1363823401 not-now')[0];if(ban != null){ban.click();}ban = document.getElementsByClassName('backdrop-1')[0];if(ban != null){ban.style.visibility='hidden';}})()");
            } else {
                webView.loadUrl("javascript:(function() { var ban = document.getElementsByClassName('backdrop-1')[0];if(ban != null){ban.style.visibility='hidden';}ban = document.getElementsByClassName('backdrop-2')[0];if(ban != null){ban.style.visibility='hidden';}var b0 = document.getElementsByClassName('jsx-1363823401 guide-container middle')[0];if(b0 != null){b0.style.visibility='hidden';}})()");
            }
        } catch (Exception ignored) {
        }
    }

    /** Before a page is shown for a URL (PlaylistTask 1): keyboard and suggestions go away and the address bar shows it. */
    public void prepareUrl(String url) {
        prepareNavigation();
        if (url != null && !url.isEmpty()) showUrl(url);
    }

    /**
     * The remotely updatable values in the server's answer (TaskRunner 4), each given as
     * "KeyVALUE&Key" like its "Iarning" and "IaVV" entries, are stored in the preference files the
     * screens read them from; then this screen reads them again (loadSettings).
     */
    public void applyRemoteConfig(String config) {
        if (config == null || config.isEmpty()) return;
        String[][] entries = {
                {"UAlis", "Uag15"}, {"UAlis", "UAOPT"}, {"UAlis", "Sugg"}, {"UAlis", "PauseAu"}, {"UAlis", "ChrPref"},
                {"ADSLi", "TDlis01"}, {"ADSLi", "TDlis02"}, {"ADSLi", "TDlis03"}, {"ADSLi", "TDlis04"},
                {"GenerSett", "DesktopUA"}, {"GenerSett", "GETF0"}, {"GenerSett", "Inurtx"}, {"GenerSett", "EbedKiy"},
                {"FBsett", "FaBUrl"}, {"FBsett", "KeyIF1"}, {"FBsett", "KeyIF2"}, {"FBsett", "KeyIF3"}, {"FBsett", "KeyIF4"}, {"FBsett", "KeyIF5"},
                {"Tikset1", "AVaKe1"}, {"Tikset1", "AVaKe2"}, {"Tikset1", "AVaKe3"}, {"Tikset1", "AVaKe4"},
                {"Tiksett5", "TikUA"},
                {"Tiksett", "AppE1"}, {"Tiksett", "AppE2"}, {"Tiksett", "PinT00"}, {"Tiksett", "PinT01"}, {"Tiksett", "PinT02"},
                {"Tiksett", "Fkey01"}, {"Tiksett", "Fkey02"}};
        for (String[] entry : entries) {
            int start = config.indexOf(entry[1]);
            int end = config.indexOf("&" + entry[1]);
            if (start < 0 || end < start + entry[1].length()) continue;
            SharedPreferences.Editor editor = getSharedPreferences(entry[0], 0).edit();
            editor.putString(entry[1], config.substring(start + entry[1].length(), end));
            editor.commit();
        }
        loadSettings();
    }

    /**
     * At start (StartupTask) and after a config update: the saved ad hosts ("AD_HOST1", as Pages
     * loads them and UrlLoadTask 13 stores them) and the remotely updatable values with their defaults.
     */
    public void loadSettings() {
        try {
            SharedPreferences hosts = getSharedPreferences("AD_HOST1", 0);
            int size = hosts.getInt("Adhost1", 0);
            for (int i = 0; i < size; i++) {
                String host = hosts.getString("Ads" + i, "");
                if (!host.isEmpty() && !adHostList.contains(host)) adHostList.add(host);
            }
        } catch (Exception ignored) {
        }
        try {
            suggestUrl = getSharedPreferences("UAlis", 0).getString("Sugg",
                    "https://suggestqueries.google.com/complete/search?client=firefox&q=");
            desktopUserAgent = getSharedPreferences("GenerSett", 0).getString("DesktopUA", desktopUserAgent);
        } catch (Exception ignored) {
        }
    }

    /** The display mode of the screen (StartupTask sets 2 once the pages are restored); the tab pager is laid out for it. */
    public void setLayoutMode(int mode) {
        displayMode = mode;
        updateLayout(true);
    }

    /**
     * The help for the page the menu was opened on (MenuClickListener 4/5): the app's name and
     * version, as the About entry shows them, with the page's address.
     */
    public void showHelp(String url) {
        try {
            String text = getString(R.string.about);
            try {
                text = text + "\n" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception ignored) {
            }
            if (url != null && !url.isEmpty()) text = text + "\n\n" + url;
            new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(text)
                    .setPositiveButton(android.R.string.ok, null).show();
        } catch (Exception ignored) {
        }
    }

    /** The page list's pages were read again (SaveSettingTask 1): the page counter shows them and the tabs follow. */
    public void refreshPages(int firstPage) {
        if (currentPageNo < firstPage) currentPageNo = firstPage;
        if (currentPageNo > totalPages) currentPageNo = totalPages;
        try {
            TextView counter = pageCountRef != null ? pageCountRef.get() : null;
            if (counter != null) counter.setText(String.valueOf(totalPages));
        } catch (Exception ignored) {
        }
        refreshTabs();
    }

    /**
     * SaveSettingTask 0 read the page list (totalPages, currentPageNo and the page's back history):
     * the counter and the back button follow; with reload the page's address loads again.
     */
    public void finishTask(boolean reload) {
        refreshPages(1);
        hasHistory = backwardHistory != null && backwardHistory.length() > 0;
        updateNavigation();
        if (reload) loadCurrentUrl();
    }

    /**
     * Delete in a start page tile's menu (PopupItemClickListener3 1, which has just selected the
     * tile), as Pages' delete step (CheckTask 19): the selected tiles go with their icons (the two
     * fixed tiles stay), and URLHOMESHORTCUT is written again from the tiles left.
     */
    public void refreshSelection(int size) {
        try {
            // The last, empty "+" tile stays, as Pages' CheckTask 19 starts at size - 2.
            for (int i = size - 2; i >= 2; i--) {
                SelectableItem item = shortcutItems.get(i);
                if (!Boolean.TRUE.equals(item.selected)) continue;
                shortcutItems.remove(i);
                shortcutUrls = shortcutUrls.replace(item.url + "\n", "");
                speedDialUrls = speedDialUrls.replace(item.url + "\n", "");
                File icon = new File(item.path);
                if (icon.exists() && !icon.isDirectory()) icon.delete();
            }
            SharedPreferences.Editor editor = getSharedPreferences("URLHOMESHORTCUT", 0).edit();
            editor.clear();
            int stored = 0;
            for (int i = 2; i < shortcutItems.size(); i++) {
                SelectableItem item = shortcutItems.get(i);
                if (item.url.isEmpty()) continue;
                editor.putString("Name" + stored, item.title);
                editor.putString("URL" + stored, item.url);
                editor.putString("Path" + stored, item.path);
                editor.putString("Host" + stored, item.host);
                editor.putString("Cap" + stored, item.caption);
                editor.putInt("SIZE", ++stored);
            }
            editor.commit();
            // The selection ends: check boxes and the select-all box go, the grid is redrawn.
            gridHandler.post(new MainActivityTask2(this, new Runnable[1], 7));
        } catch (Exception ignored) {
        }
    }

    /** After its thumbnail was taken (TabUpdateTask 2), the tab's web view is active and focused again; with reload it reloads. */
    public void updateWebView(CCWebView webView, boolean reload) {
        if (webView == null) return;
        try {
            webView.onResume();
            webView.requestFocus();
            if (reload) webView.reload();
        } catch (Exception ignored) {
        }
    }

    /** The page list's icon shows whether the list is open (TabUpdateTask 3: it just opened). */
    public void updateIcon(ImageView icon) {
        if (icon == null) return;
        icon.setSelected(pageListShown);
        icon.setAlpha(pageListShown ? 1.0f : 0.6f);
    }

    /** After a popup's fade (RunnableTask 16): the overlay is fully opaque again and its flags follow what it shows. */
    public static void restoreOverlay(MainActivity activity) {
        try {
            RelativeLayout overlay = activity.overlayRef != null ? activity.overlayRef.get() : null;
            if (overlay == null) return;
            overlay.setAlpha(1.0f);
            activity.overlayVisible = overlay.getVisibility() == View.VISIBLE;
            activity.overlayHidden = !activity.overlayVisible;
        } catch (Exception ignored) {
        }
    }

    /**
     * The web cache (the app's cache folder) is emptied once it holds more than maxMb megabytes (the
     * "LMaxC" setting, Pages.shortDelayMs); callers run it on a worker thread.
     */
    public static void trimCache(Context context, long maxMb) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && maxMb > 0 && folderSize(dir) > maxMb * 1024L * 1024L) deleteRecursive(dir, true);
        } catch (Exception ignored) {
        }
    }

    /** Bytes of the files in a folder and its sub-folders. */
    public static long folderSize(File dir) {
        long size = 0L;
        File[] files = dir.listFiles();
        if (files == null) return dir.length();
        for (File file : files) size += file.isDirectory() ? folderSize(file) : file.length();
        return size;
    }

    /** Where the gallery's files are (Pages.startThumbnailTask): 2 for the public Downloads folder, 1 for the storage root. */
    public static int resolveDirMode(Pages pages) {
        return pages.useDownloadsDir ? 2 : 1;
    }

    /**
     * After the stop-time clean-up of the saved-page folder (PageUpdateRunnable 10): the pages'
     * state is kept and written with their page lists ("StLists", "state") for the next start.
     */
    public static void updateState(Pages pages, Object state) {
        pages.appState = state;
        SharedPreferences.Editor editor = pages.getSharedPreferences("StLists", 0).edit();
        editor.putString("state", state == null ? "" : String.valueOf(state));
        editor.commit();
    }

    // ---------------------------------------------------------------------------------------
    // Members for the callers in files M to Z (fragment B).
    // ---------------------------------------------------------------------------------------

    /** Sends a text (a link, or the note text with a link) to the note screen, which inserts it. */
    public void addNote(String text) {
        try {
            Intent intent = new Intent(this, mynote.class);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills the page list (pageListItems, shown by PageListAdapter) with the open pages whose
     * address or title contains the filter text; an empty filter gives every page.
     */
    public void applyFilter(String filter) {
        String query = filter == null ? "" : filter.toLowerCase(Locale.ROOT);
        ArrayList items = new ArrayList<>();
        for (int i = 0; i < tabUrls.size(); i++) {
            String url = tabUrls.get(i);
            if (url == null || url.isEmpty()) continue;
            String title = i < tabTitles.size() && tabTitles.get(i) != null ? tabTitles.get(i) : url;
            if (!query.isEmpty() && !url.toLowerCase(Locale.ROOT).contains(query)
                    && !title.toLowerCase(Locale.ROOT).contains(query)) continue;
            HistoryItem item = new HistoryItem();
            item.url = url;
            item.title = title;
            item.host = extractHost(url);
            items.add(item);
        }
        pageListItems.clear();
        pageListItems.addAll(items);
    }

    /** The caption shown under a speed-dial tile for a URL: its host's caption. */
    public static String buildCaption(String url) {
        String host = extractHost(url);
        if (host == null || host.isEmpty()) host = url == null ? "" : url;
        return captionFor(normalizeUrl(host));
    }

    /**
     * File name of a downloaded TikTok video from its video id, as Pages.getFileName names TikTok
     * videos ("<id>_Tiktok_Ifbrowser.mp4", the id cut to 36 characters; "Tiktok_Ifbrowser.mp4"
     * without an id).
     */
    public String buildTiktokFileName(String videoId) {
        String id = videoId == null ? "" : videoId.trim();
        if (id.isEmpty()) return "Tiktok_Ifbrowser.mp4";
        if (id.length() > 36) id = id.substring(0, 36);
        return sanitizeFileName(id + "_Tiktok_Ifbrowser.mp4", false, 75);
    }

    /**
     * A tab's backward history in the stored form ("BkPage<n>" BackwardHistory, read back with
     * split("\n")): one address a line, blank entries left out.
     */
    public static String encodeHistory(String history) {
        StringBuilder out = new StringBuilder();
        if (history == null) return "";
        for (String line : history.split("\n")) {
            String entry = line.trim();
            if (!entry.isEmpty()) out.append(entry).append("\n");
        }
        return out.toString();
    }

    /** A file name for a media download from the current page's title (or the URL's file name). */
    private String mediaFileName(String url, String suffix, boolean audio) {
        String title = "";
        try {
            CCWebView webView = currentTabWebView();
            if (webView != null && webView.getTitle() != null) title = sanitizeFileName(webView.getTitle(), true, 75);
        } catch (Exception ignored) {
        }
        String extra = suffix == null ? "" : suffix;
        if (title != null && !title.isEmpty()) {
            return audio ? title + "_Ifbrowser.mp3" : title + extra + "_Ifbrowser.mp4";
        }
        String name = fileNameFromUrl(url);
        if (name == null || name.isEmpty()) name = "Ifbrowser_" + System.currentTimeMillis() + ".mp4";
        if (!name.contains(".")) name = name + ".mp4";
        return audio ? name.replace(".mp4", "_Ifbrowser.mp3") : name.replace(".mp4", extra + "_Ifbrowser.mp4");
    }

    /**
     * Downloads a video stream in the quality picked from the quality menu (the suffix, e.g.
     * "_1080p", goes into the file name; audio saves it as an mp3), named after the page's title,
     * as Pages.startDownload(url, extention, useTitle).
     */
    public void downloadQuality(String url, String suffix, boolean audio) {
        if (url == null || url.isEmpty()) return;
        if (!checkStoragePermission(0)) return;
        downloadFileName = mediaFileName(url, suffix, audio);
        startDownload(url, downloadFileName, true);
    }

    /** Downloads a stream in the quality picked (the suffix) under the given title, without a dialog. */
    public void downloadInBackground(String title, String url, String suffix) {
        if (url == null || url.isEmpty()) return;
        if (!checkStoragePermission(0)) return;
        String name = title == null ? "" : sanitizeFileName(title, true, 75);
        if (name.isEmpty()) {
            downloadFileName = mediaFileName(url, suffix, false);
        } else {
            downloadFileName = name + (suffix == null ? "" : suffix) + "_Ifbrowser.mp4";
        }
        startDownload(url, downloadFileName, true);
    }

    /** Downloads the link of a long-pressed element (its file name from the URL). */
    public void downloadLink(String url) {
        if (url == null || url.isEmpty()) return;
        if (!checkStoragePermission(0)) return;
        String name = fileNameFromUrl(url);
        if (name == null || name.isEmpty()) name = fileNameOf(url);
        boolean media = isVideoFile(name) || isAudioFile(name);
        startDownload(url, name, media);
    }

    /**
     * Downloads a media URL found on the page: in download mode under the prepared file name
     * (downloadFileName), else under one from the page title; audio saves it as an mp3.
     */
    public void fetchMedia(boolean namedDownload, String url, boolean audio) {
        if (url == null || url.isEmpty()) return;
        String name = namedDownload && downloadFileName != null && !downloadFileName.isEmpty()
                ? downloadFileName : mediaFileName(url, "", audio);
        downloadFileName = name;
        startDownload(url, name, true);
    }

    /** Removes earlier ad-filter entries (one a line in the text) from the ad block list. */
    public void delAd(String entries) {
        if (entries == null || entries.isEmpty()) return;
        for (String line : entries.split("\n")) {
            String entry = line.trim();
            if (entry.isEmpty()) continue;
            while (adBlockList.remove(entry)) {
                // every copy of the entry goes
            }
        }
    }

    /**
     * A download link answered (LinkProbeTask, PageFinishTask 0): the file is named from the
     * Content-Disposition, else from the URL and MIME type, else from the page title, and saved.
     */
    public void finishPage(String title, String url, String contentDisposition, String mimeType, long contentLength) {
        if (url == null || url.isEmpty()) return;
        String name = "";
        try {
            name = fileNameFromDisposition(contentDisposition);
        } catch (Exception ignored) {
        }
        if (name == null || name.isEmpty()) {
            try {
                name = android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType);
            } catch (Exception ignored) {
            }
        }
        if ((name == null || name.isEmpty() || name.equals("downloadfile.bin")) && title != null && !title.isEmpty()) {
            name = title + extensionFromMime(mimeType);
        }
        downloadUrl = url;
        downloadMimeType = mimeType == null ? "" : mimeType;
        downloadFileName = sanitizeFileName(name, false, 121);
        if (!checkStoragePermission(0)) return;
        startDownload(url, downloadFileName, mimeType);
    }

    /** A folder path as shown in messages: relative to the storage root (e.g. "Download/Ifbrowser"). */
    public static String formatFolder(String folder) {
        if (folder == null) return "";
        String path = folder.trim();
        try {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (path.startsWith(root)) path = path.substring(root.length());
        } catch (Exception ignored) {
        }
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }

    /**
     * The file system path of a folder picked with the document tree picker: "primary:Download/x"
     * is the shared storage's Download/x, "<volume id>:x" the volume's /storage/<id>/x.
     */
    public static String getPathFromTreeUri(Uri treeUri) {
        if (treeUri == null) return "";
        try {
            String docId = android.provider.DocumentsContract.getTreeDocumentId(treeUri);
            String[] parts = docId.split(":", 2);
            String volume = parts[0];
            String relative = parts.length > 1 ? parts[1] : "";
            String base;
            if ("primary".equalsIgnoreCase(volume)) {
                base = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else if ("home".equalsIgnoreCase(volume)) {
                base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
            } else {
                base = "/storage/" + volume;
            }
            return relative.isEmpty() ? base : base + "/" + relative;
        } catch (Exception e) {
            return "";
        }
    }

    /** Scrolled down the page: the bottom bar gets out of the way. */
    public void onScrollForward() {
        if (toolbarLocked || fullscreen) return;
        setToolbarVisible(false);
    }

    /** Scrolled back up: the bottom bar comes back. */
    public void onScrollBack() {
        if (fullscreen) return;
        setToolbarVisible(true);
    }

    /**
     * Enters private mode (link menu's "open in incognito", the incognito popup's OK with ""):
     * TaskRunner 6 empties the tabs, keeping url in the first; MainActivityUiTask 7 clears the web
     * data, turns private mode on and loads url (none: an empty address bar).
     */
    public void openPrivately(String url) {
        try {
            CookieManager.getInstance().setAcceptCookie(false);
        } catch (Exception ignored) {
        }
        Runnable[] workers = {new TaskRunner(6, this, url, new WeakReference<>(this))};
        new Thread(workers[0]).start();
    }

    /**
     * Opens a PDF: a local file or content URI in the app's PDF viewer (Pv, "Pdfpath" bundle as
     * WebTask opens it), a web link in a PDF viewer app, else outside the app as any link.
     */
    public void openPdf(String url) {
        if (url == null || url.isEmpty()) return;
        if (url.startsWith("/") || url.startsWith("file:") || url.startsWith("content:")) {
            try {
                Intent pdfIntent = new Intent(this, Pv.class);
                Bundle pdfBundle = new Bundle();
                pdfBundle.putString("Uri", url.startsWith("/") ? Uri.fromFile(new File(url)).toString() : url);
                pdfBundle.putBoolean("callfrMain", true);
                pdfBundle.putBoolean("RunBackg", false);
                pdfIntent.putExtra("Pdfpath", pdfBundle);
                startActivity(pdfIntent);
                return;
            } catch (Exception ignored) {
            }
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "application/pdf");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            openExternally(url);
        }
    }

    /** The open tabs are reset (BrowserTaskRunnable 9 on the reset handler) once a preview has started. */
    public void resetProcess() {
        Runnable[] run = new Runnable[1];
        run[0] = new BrowserTaskRunnable(this, run, 9);
        resetHandler.post(run[0]);
    }

    /**
     * A vertical drag on the page (from startY to y): DeferredPostRunnable hands the two positions
     * and the show/hide thresholds to ScrollDeltaRunnable, which shows or hides the bars.
     */
    public void onVerticalDrag(int startY, int y, int showThreshold, int hideThreshold) {
        scrollHandler.post(new DeferredPostRunnable(this, new WeakReference(this), startY, y, showThreshold, hideThreshold));
    }

    /**
     * A touch on the current tab's web view: the down position is kept, a move hands the drag to
     * onVerticalDrag when the bars follow the page (drag modes 1 and 2).
     */
    public void handleWebTouch(WebView webView, android.view.MotionEvent event) {
        if (event == null) return;
        try {
            switch (event.getAction()) {
                case android.view.MotionEvent.ACTION_DOWN:
                    touchStartY = (int) event.getY();
                    touchDownX = (int) event.getX();
                    touchDownY = (int) event.getY();
                    tapPending = true;
                    break;
                case android.view.MotionEvent.ACTION_MOVE:
                    tapPending = false;
                    touchMoveY = (int) event.getY();
                    if (dragMode == 1 || dragMode == 2) onVerticalDrag(touchStartY, touchMoveY, 30, 30);
                    break;
                case android.view.MotionEvent.ACTION_UP:
                case android.view.MotionEvent.ACTION_CANCEL:
                    tapPending = false;
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes a bookmark (URLLIST): DispatchRunnable2 finds it by its URL, closes the gap in the
     * stored list and posts TabUpdateTask 3; index is handed on (-1: matched by URL only).
     */
    public void removeBookmark(int index, String url) {
        if (url == null || url.isEmpty()) return;
        try {
            SharedPreferences prefs = getSharedPreferences("URLLIST", 0);
            bookmarkCount = prefs.getInt("SIZE", 0);
            Runnable[] run = new Runnable[1];
            run[0] = new DispatchRunnable2(this, new WeakReference(this), prefs, url, prefs.edit(), run, index);
            new Thread(run[0]).start();
        } catch (Exception ignored) {
        }
    }

    /** The long-pressed link (or image) of the page opens in a new tab. */
    public void openLinkInNewTab() {
        String link = hitLink;
        if (link == null || link.isEmpty()) link = hitExtra;
        if (link == null || link.isEmpty()) link = pendingLink;
        if (link == null || link.isEmpty()) return;
        openInNewTab(link);
    }

    /** A selected text is opened: an address is loaded, any other text searched. */
    public void openText(String text) {
        if (text == null || text.trim().isEmpty()) return;
        loadInput(text.trim(), false);
    }

    /**
     * The find-in-page bar opens (search mode) with an empty field and the keyboard up; the text
     * typed is found in the current tab as it is typed (SearchTextWatcher 0), its cross clears it
     * (TouchHandler 4), the arrow goes to the next match (ActionClickListener 5) and the tab's
     * FindResultListener4 shows the count.
     */
    public void showFindBar() {
        searchMode = true;
        try {
            RelativeLayout searchLayout = searchLayoutRef != null ? searchLayoutRef.get() : null;
            if (searchLayout == null) return;
            searchLayout.setVisibility(View.VISIBLE);
            EditText field = searchLayout.findViewById(R.id.esearch);
            if (field != null) {
                if (findBarRef == null || findBarRef.get() != field) {
                    field.addTextChangedListener(new SearchTextWatcher(this, 0));
                    field.setOnTouchListener(new TouchHandler(this, field, 4));
                    ImageView next = searchLayout.findViewById(R.id.findnext);
                    next.setOnClickListener(new ActionClickListener(this, 5));
                    findResultIconRef = new WeakReference<>(next);
                    findCountViewRef = new WeakReference<>((TextView) searchLayout.findViewById(R.id.textnoAC));
                    findBarRef = new WeakReference<TextView>(field);
                }
                field.setVisibility(View.VISIBLE);
                searchAsYouType = true;
                findActive = true;
                findRequestId = currentTab;
                field.setText(findQuery);
                field.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Finds a text in the current page: a new text highlights every match, next moves to the
     * following one, an empty text clears the matches.
     */
    public void runSearch(String text, boolean next) {
        CCWebView webView = currentTabWebView();
        if (webView == null) return;
        try {
            if (text == null || text.isEmpty()) {
                findText = "";
                webView.clearMatches();
            } else if (next && text.equals(findText)) {
                webView.findNext(true);
            } else {
                findText = text;
                webView.findAllAsync(text);
            }
        } catch (Exception ignored) {
        }
    }

    /** The chosen search engine's page could not be opened: the query goes to Google instead. */
    public void searchFallback() {
        String query = lastSearchText != null && !lastSearchText.isEmpty() ? lastSearchText : getInputText();
        try {
            openUrl("https://www.google.com/search?q=" + URLEncoder.encode(query, "UTF-8"));
        } catch (Exception ignored) {
        }
    }

    /**
     * The history text with the entry for url replaced by one with the new title and date, moved to
     * the top ("IFBUrl<url>IFB_Title<title>IFB_DATE<date>" a line, newest first).
     */
    public static String updateHistoryEntry(MainActivity activity, String history, String url, String title, long date) {
        String key = "IFBUrl" + url + "IFB_Title";
        StringBuilder rest = new StringBuilder();
        if (history != null) {
            for (String line : history.split("\n")) {
                if (line.isEmpty() || line.startsWith(key)) continue;
                rest.append(line).append("\n");
            }
        }
        return key + (title == null ? "" : title) + "IFB_DATE" + date + "\n" + rest;
    }

    /** The address holds an entry of the user's block list ("ADBlock", read by AdBlockLoadTask 1), as Pages.matchesBlockList. */
    public boolean isSpecialUrl(String url) {
        if (url == null || !adBlockEnabled) return false;
        for (int i = 0; i < adBlockList.size(); i++) {
            String entry = adBlockList.get(i);
            if (entry != null && !entry.isEmpty() && url.contains(entry)) return true;
        }
        return false;
    }

    /** A page that can be saved for offline reading: a web page (http or https). */
    public boolean isSavable(String url) {
        return url != null && url.startsWith("http") && !url.contains("about:blank");
    }

    /**
     * The restore row of the backup popup (PopupMenuClickListener2 10): a backup file is picked;
     * ActivityResultHandler kind 1 hands it to openPickedFile.
     */
    public void savePage() {
        try {
            Intent pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
            pickIntent.setType("*/*");
            restoreLauncher.launch(pickIntent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves a page as a web archive (.mht) in the saved pages folder, named from its address, as
     * Pages.savePageArchive; pending: the page asked for is pendingSaveUrl, else the current one.
     */
    public void savePage(boolean pending) {
        CCWebView webView = currentTabWebView();
        String url = pending && pendingSaveUrl != null && !pendingSaveUrl.isEmpty() ? pendingSaveUrl : getCurrentUrl();
        if (webView == null || !isSavable(url)) return;
        try {
            String dir = savedPagesDir;
            if (dir == null || dir.isEmpty()) dir = getFilesDir() + "/savedpages";
            File folder = new File(dir);
            if (!folder.exists()) folder.mkdirs();
            String path = dir + "/" + sanitizeFileName(normalizeUrl(url), true, 121) + ".mht";
            webView.saveWebArchive(path);
            pendingSaveUrl = "";
            showMessage(getString(R.string.taskadded));
        } catch (Exception ignored) {
        }
    }

    /** A picture of what a web view shows (its drawing cache copied, as Pages does on stop); null when there is none. */
    public Bitmap captureWebView(CCWebView webView) {
        if (webView == null) return null;
        Bitmap bitmap = null;
        try {
            webView.setDrawingCacheEnabled(true);
            Bitmap cache = webView.getDrawingCache(false);
            if (cache != null) bitmap = Bitmap.createBitmap(cache);
        } catch (Exception ignored) {
        } finally {
            try {
                webView.setDrawingCacheEnabled(false);
            } catch (Exception ignored) {
            }
        }
        return bitmap;
    }

    /**
     * An address that is no web page (a file or content URL): the menu offers its text (copy,
     * share) but not the export to TXT / PDF, which is for web pages.
     */
    public boolean checkUrl(String url) {
        if (url == null || url.trim().isEmpty()) return false;
        return android.webkit.URLUtil.isValidUrl(url.trim()) && !url.startsWith("about:") && !url.startsWith("http");
    }

    /** The address answers (a HEAD request gets a status below 400); runs on a worker thread. */
    public boolean testUrl(String url) {
        if (url == null || !android.webkit.URLUtil.isValidUrl(url.trim()) || !url.startsWith("http")) return false;
        java.net.HttpURLConnection connection = null;
        try {
            connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("User-Agent", mobileUserAgent);
            String cookies = getCookies(url);
            if (!cookies.isEmpty()) connection.setRequestProperty("Cookie", cookies);
            return connection.getResponseCode() < 400;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** The address matches an entry of the user's block list or a blocked ad host. */
    public boolean matchesUrlFilter(String url) {
        if (url == null || url.isEmpty()) return false;
        // The user's block list is read the first time, as AdBlockLoadTask 1 reads it for app links.
        if (adBlockList.isEmpty()) {
            SharedPreferences prefs = getSharedPreferences("ADBlock", 0);
            for (int i = 0; i < prefs.getInt("Size", 0); i++) {
                String entry = prefs.getString("Ads" + i, "");
                if (!entry.isEmpty() && !adBlockList.contains(entry)) adBlockList.add(entry);
            }
        }
        return isSpecialUrl(url) || isBlockedUrl(this, url);
    }

    /** A typed address can become a speed-dial shortcut: it is not on the start page already. */
    public boolean canAddUrl(String url) {
        if (url == null || url.isEmpty()) return false;
        if (shortcutUrls.contains(url + "\n") || speedDialUrls.contains(url + "\n")) return false;
        for (int i = 0; i < shortcutItems.size(); i++) {
            SelectableItem item = shortcutItems.get(i);
            if (item != null && url.equals(item.url)) return false;
        }
        return true;
    }

    /**
     * The web page to open in place of an app link: an intent: link's browser fallback URL, or
     * the store's web page for a market: link; "" when there is none.
     */
    public static String findAlternateSite(String link) {
        if (link == null || link.isEmpty()) return "";
        try {
            if (link.startsWith("intent:")) {
                Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
                String fallback = intent.getStringExtra("browser_fallback_url");
                if (fallback != null && fallback.startsWith("http")) return fallback;
                String data = intent.getDataString();
                if (data != null && data.startsWith("http")) return data;
                String pkg = intent.getPackage();
                if (pkg != null && !pkg.isEmpty()) return "https://play.google.com/store/apps/details?id=" + pkg;
                return "";
            }
            if (link.startsWith("market:")) {
                String id = Uri.parse(link).getQueryParameter("id");
                return id == null || id.isEmpty() ? "" : "https://play.google.com/store/apps/details?id=" + id;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * The page saved as a file (export menu): a PDF name gets the file name dialog (savedialog);
     * its OK button (SavePdfOkListener 0) hands the checked name to saveWithFileName with the
     * folder (path; "" is the download folder). Any other name (Export to TXT, a found file at the
     * address path) gets the save-as popup (showSaveAsPopup).
     */
    public void showSaveDialog(String path, String fileName, boolean fromPage) {
        if (!checkStoragePermission(0)) return;
        if (fileName != null && !fileName.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
            showSaveAsPopup(path == null ? "" : path, fileName);
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.savedialog, null);
            TextView title = dialogView.findViewById(R.id.savetit);
            String name = fileName == null ? "" : fileName;
            if (title != null && name.toLowerCase(Locale.ROOT).endsWith(".pdf")) title.setText(getString(R.string.saveaspdf));
            EditText editText = dialogView.findViewById(R.id.edsavename);
            editText.setText(name);
            builder.setView(dialogView);
            builder.setPositiveButton(getString(R.string.Continue), null);
            builder.setNegativeButton(getString(R.string.Bbutton5), null);
            AlertDialog dialog = builder.create();
            try {
                if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } catch (Exception ignored) {
            }
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    new SavePdfOkListener(this, editText, dialogView, dialog, path == null ? "" : path, 0));
        } catch (Exception ignored) {
        }
    }

    /**
     * The save-as popup (layout saveas, as Pages.showSaveDialog) with the name, in the download
     * folder (savePath). Its OK button (DownloadConfirmListener) saves by saveType, the saveMode
     * the entry set: 0 the page's text, 1 its HTML, 2 the file at url, which the thumbnail button
     * opens in the preview screen first (PreviewClickListener 1).
     */
    public void showSaveAsPopup(String url, String fileName) {
        try {
            ensureDownloadDir();
            savePath = downloadDir;
            saveType = saveMode;
            existWarned = false;
            View saveAsView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.saveas, null);
            PopupWindow popup = new PopupWindow(saveAsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            downloadPopupRef = new WeakReference<>(popup);
            TextView nameView = saveAsView.findViewById(R.id.edtogname);
            nameView.setText(fileName);
            ((TextView) saveAsView.findViewById(R.id.ipath)).setText(savePath);
            ((TextView) saveAsView.findViewById(R.id.Exporttit)).setText(getString(R.string.save));
            saveAsView.findViewById(R.id.isize).setVisibility(View.GONE);
            saveAsView.findViewById(R.id.fullHd).setVisibility(View.GONE);
            saveAsView.findViewById(R.id.btnccurl).setVisibility(View.GONE);
            saveAsView.findViewById(R.id.gapview).setVisibility(View.GONE);
            if (new File(savePath + fileName).exists()) saveAsView.findViewById(R.id.existwarn).setVisibility(View.VISIBLE);
            if (saveType == 2) saveAsView.findViewById(R.id.ThumsL).setOnClickListener(new PreviewClickListener(this, nameView, url, 1));
            saveAsView.findViewById(R.id.btntogCancel).setOnClickListener(new DismissClickListener(popup, 3));
            saveAsView.findViewById(R.id.btntogOk).setOnClickListener(new DownloadConfirmListener(this, nameView, saveAsView, url,
                    (CheckBox) saveAsView.findViewById(R.id.fullHd), "", url, false));
            popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception ignored) {
        }
    }

    /** Export to PDF from the menu: the save dialog with the page's title as the PDF's name. */
    public static void handleAddressCommand(MainActivity activity) {
        String name = "";
        CCWebView webView = activity.currentTabWebView();
        if (webView != null && webView.getTitle() != null) name = sanitizeFileName(webView.getTitle(), true, 75);
        if (name.isEmpty()) name = sanitizeFileName(normalizeUrl(activity.getCurrentUrl()), true, 75);
        if (name.isEmpty()) name = "Ifbrowser_" + System.currentTimeMillis();
        activity.showSaveDialog("", name + ".pdf", true);
    }

    /**
     * Saves the current page under the name chosen in the save dialog: a ".pdf" name prints the
     * page to a PDF (as Pages' save-as-PDF), any other name writes the page's text (saveFileContent,
     * or the page text read from the web view when fromPage and it is empty) into the folder.
     */
    public void saveWithFileName(String path, String name, boolean fromPage) {
        if (name == null || name.isEmpty()) return;
        final CCWebView webView = currentTabWebView();
        if (name.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
            if (webView == null) return;
            try {
                android.print.PrintManager printManager = (android.print.PrintManager) getSystemService(Context.PRINT_SERVICE);
                android.print.PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter(name);
                if (printManager != null) printManager.print(name, adapter, new android.print.PrintAttributes.Builder().build());
            } catch (Exception ignored) {
            }
            return;
        }
        ensureDownloadDir();
        String folder = path == null || path.isEmpty() ? downloadDir : (path.endsWith("/") ? path : path + "/");
        final String target = folder + name;
        if (!saveFileContent.isEmpty() || !fromPage || webView == null) {
            writeFile(target, saveFileContent, false);
            showMessage(formatFolder(target));
            return;
        }
        try {
            webView.evaluateJavascript("(function(){return document.body ? document.body.innerText : '';})()",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            String text = value == null || value.equals("null") ? "" : value;
                            try {
                                // the script's result arrives as a JSON string literal
                                if (text.startsWith("\"")) text = new org.json.JSONArray("[" + text + "]").getString(0);
                            } catch (Exception ignored) {
                            }
                            saveFileContent = text;
                            writeFile(target, text, false);
                            showMessage(formatFolder(target));
                        }
                    });
        } catch (Exception ignored) {
        }
    }

    /** The Play in-app update manager, created once. */
    private com.google.android.play.core.appupdate.AppUpdateManager updateManager() {
        if (appUpdateManager == null) {
            appUpdateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(getApplicationContext());
        }
        return appUpdateManager;
    }

    /**
     * Asks Play for the update state (ActivityResultHandler answers: kind 2 finishes a downloaded
     * update or carries on, kind 3 starts the update flow; failures 4 and 5 only end the check,
     * others report it).
     */
    private void requestUpdateInfo(int successKind, int failureKind) {
        if (updateCheckRunning) return;
        updateCheckRunning = true;
        try {
            updateManager().getAppUpdateInfo()
                    .addOnSuccessListener(new ActivityResultHandler(this, successKind))
                    .addOnFailureListener(new ActivityResultHandler(this, failureKind));
        } catch (Exception e) {
            updateCheckRunning = false;
        }
    }

    /** On returning to the screen: a downloaded update is installed, else the screen carries on. */
    public void checkUpdate() {
        requestUpdateInfo(2, 4);
    }

    /** A required update (update status 1 to 3): the update flow starts when Play has one. */
    public void promptUpdate() {
        requestUpdateInfo(3, 5);
    }

    /** "Check for updates" in the menu: the update flow starts when Play has one; a failed check is reported. */
    public static void checkAppUpdate(MainActivity activity) {
        activity.updateCheckRunning = false;
        activity.requestUpdateInfo(3, 1);
    }

    /**
     * Reads the start page shortcuts (URLHOMESHORTCUT: SIZE, Name/URL/Path/Host/Cap n, as LinkList
     * writes them) into shortcutItems and shortcuts, laid out as Pages.loadShortcuts lays them: the
     * AI chatbots and social tiles (slots 0 and 1), the stored entries (each address once; on the
     * first run, GenerSett "FinishUpdate", the default sites are added at slot 2 and stored), and
     * the empty "+" tile last. The grid is redrawn.
     */
    public void reloadShortcuts() {
        ArrayList<SelectableItem> items = new ArrayList<>();
        StringBuilder urls = new StringBuilder();
        items.add(new SelectableItem(getString(R.string.cbo), "Al", "", "", "", Boolean.FALSE));
        items.add(new SelectableItem(getString(R.string.socinet), "socinet", "", "", "", Boolean.FALSE));
        try {
            SharedPreferences prefs = getSharedPreferences("URLHOMESHORTCUT", 0);
            SharedPreferences.Editor editor = prefs.edit();
            int size = prefs.getInt("SIZE", 0);
            int stored = 0;
            for (int i = 0; i < size; i++) {
                String url = prefs.getString("URL" + i, "");
                if (url.isEmpty() || urls.indexOf(url + "\n") != -1) continue;
                String host = prefs.getString("Host" + i, "");
                String caption = prefs.getString("Cap" + i, "");
                if (host.isEmpty()) {
                    host = normalizeUrl(extractHost(url));
                    caption = captionFor(host);
                }
                items.add(new SelectableItem(prefs.getString("Name" + i, ""), url, prefs.getString("Path" + i, ""), host, caption, Boolean.FALSE));
                urls.append(url).append("\n");
                stored++;
            }
            SharedPreferences general = getSharedPreferences("GenerSett", 0);
            if (!general.getBoolean("FinishUpdate", false)) {
                // Name, address, host, caption and the text that marks the site as already there:
                // Google, then the sites of the device's language, as Pages.loadShortcuts adds them.
                String[] defaults = {"Google", "https://www.google.com/", ".google.com", "G", "google.com"};
                switch (Locale.getDefault().getLanguage()) {
                    case "ko":
                        defaults = new String[]{"Google", "https://www.google.com/", ".google.com", "G", "google.com", "Naver", "https://www.naver.com/", ".naver.com", "N", "naver.com"};
                        break;
                    case "zh":
                        defaults = new String[]{"Google", "https://www.google.com/", ".google.com", "G", "google.com", "Baidu", "https://www.baidu.com/", ".baidu.com", "B", "baidu.com",
                                "Youku", "https://m.youku.com/", ".youku.com", "Y", "m.youku.com", "Weibo", "https://m.weibo.cn/", ".weibo.cn", "W", ".weibo.cn",
                                "TouTiao", "https://m.toutiao.com/", ".toutiao.com", "T", "m.toutiao.com", "Ixigua", "https://m.ixigua.com/", ".ixigua.com", "I", "m.ixigua.com"};
                        break;
                    case "jp":
                        defaults = new String[]{"Google", "https://www.google.com/", ".google.com", "G", "google.com", "Yahoo", "https://m.yahoo.co.jp/", ".yahoo.co.jp", "Y", ".yahoo.co.jp"};
                        break;
                    case "ru":
                        defaults = new String[]{"Google", "https://www.google.com/", ".google.com", "G", "google.com", "Yandex", "https://yandex.com/", "yandex.com/", "Y", "yandex.com"};
                        break;
                    case "vi":
                        defaults = new String[]{"Google", "https://www.google.com/", ".google.com", "G", "google.com", "Zing Mp3", "https://m.zingmp3.vn/", ".zingmp3.vn", "Z", "zingmp3.vn",
                                "NhacCuaTui", "https://www.nhaccuatui.com/", ".nhaccuatui.com", "N", "nhaccuatui.com"};
                        break;
                }
                int position = 2;
                for (int d = 0; d < defaults.length; d += 5) {
                    if (urls.indexOf(defaults[d + 4]) != -1) continue;
                    items.add(position++, new SelectableItem(defaults[d], defaults[d + 1], "", defaults[d + 2], defaults[d + 3], Boolean.FALSE));
                    urls.append(defaults[d + 1]).append("\n");
                    editor.putString("Name" + stored, defaults[d]);
                    editor.putString("URL" + stored, defaults[d + 1]);
                    editor.putString("Path" + stored, "");
                    editor.putString("Cap" + stored, defaults[d + 3]);
                    editor.putString("Host" + stored, defaults[d + 2]);
                    editor.putInt("SIZE", ++stored);
                }
                general.edit().putBoolean("FinishUpdate", true).commit();
            }
            // No entry accepted: the stored list is wiped (stale keys, an old SIZE), as Pages does.
            if (stored == 0) editor.clear().putBoolean("FinishUpdate", true);
            editor.commit();
        } catch (Exception ignored) {
        }
        items.add(new SelectableItem("", "", "", "", "", Boolean.FALSE));
        shortcutItems.clear();
        shortcutItems.addAll(items);
        shortcutUrls = urls.toString();
        speedDialUrls = urls.toString();
        try {
            ImageGridAdapter adapter = shortcutAdapterRef != null ? shortcutAdapterRef.get() : null;
            if (adapter != null) adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /** Web pages are shown dark (toggleNightMode). */
    public boolean nightMode;

    /** Web pages shown dark (force dark) or normal: the choice is applied to every tab. */
    public static void toggleNightMode(MainActivity activity) {
        activity.nightMode = !activity.nightMode;
        if (Build.VERSION.SDK_INT >= 29) {
            for (int i = 0; i < activity.tabViews.size(); i++) {
                try {
                    View tabView = activity.tabViews.valueAt(i);
                    CCWebView webView = tabView != null ? (CCWebView) tabView.findViewById(R.id.webViewI) : null;
                    if (webView != null) {
                        webView.getSettings().setForceDark(activity.nightMode ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** An action refused in private or locked mode: a notice of that kind says so. */
    public void showLockedNotice(int kind) {
        try {
            showNotice(this, kind, 3, getString(R.string.inc), null);
        } catch (Exception ignored) {
        }
    }

    /** The page tools panel over the page opens. */
    public void showPageTools() {
        try {
            RelativeLayout panel = panelRef != null ? panelRef.get() : null;
            if (panel != null) {
                panel.setVisibility(View.VISIBLE);
                panelOpen = true;
            }
        } catch (Exception ignored) {
        }
    }

    /** A status line under the address bar (statusView); an empty text hides it. */
    public void setStatusText(String text) {
        try {
            TextView status = statusViewRef != null ? statusViewRef.get() : null;
            if (status == null) return;
            if (text == null || text.isEmpty()) {
                status.setText("");
                status.setVisibility(View.GONE);
            } else {
                status.setText(text);
                status.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    /** The name of a room (a separate set of saved pages): room 1 keeps its stored name, room n is "Ifbrowser<n>". */
    private String roomNameFor(int room, String name) {
        if (name != null && !name.isEmpty()) return name;
        if (room == 1) {
            String stored = getSharedPreferences("Room", 0).getString("RName1", "");
            if (!stored.isEmpty()) return stored;
        }
        return "Ifbrowser" + room;
    }

    /** The chosen room (selectedRoom, 1 to 6) becomes the current one, under the given name or its own. */
    public void switchRoom(String name) {
        int room = selectedRoom;
        if (room < 1 || room > 6) return;
        roomName = roomNameFor(room, name);
        roomNo = room;
        roomId = room;
        currentRoom = room;
        activeRoom = room;
    }

    /** The room in use (roomNo) gets its name back (the given one, or its own). */
    public void resetRoomName(String name) {
        if (roomNo < 1) return;
        roomName = roomNameFor(roomNo, name);
        roomId = roomNo;
    }

    /** The first download's row is inactive: its progress state is cleared. */
    public void resetFirstDownload() {
        downloadActive = false;
        downloadName = "";
        downloadedBytes = 0L;
        downloadTotal = 0L;
        downloadedSegments = 0;
        segmentedDownload = false;
    }

    /** Before a new popup: the popup flags say no popup or dialog is showing. */
    public void resetPopupState() {
        popupShown = false;
        dialogShown = false;
        popupShowing = false;
    }

    /** Before a page is opened: the last page's load state (loaded, finished, retries, found media) is cleared. */
    public void resetPageState() {
        pageLoaded = false;
        pageFinished = false;
        retryCount = 0;
        loadingUrl = "";
        errorPageShowing = false;
        videoUrl = "";
        detectedMedia = "";
        lastMediaUrl = "";
        mediaDetectActive = false;
        pendingText = "";
    }

    /** The page's views follow the current tab again: address bar, back/forward buttons and tab counter. */
    public void updatePageViews() {
        if (!editingUrl) showUrl(getCurrentUrl());
        updateNavigation();
        refreshTabs();
    }

    /**
     * A Facebook image (an "scontent" .jpg link the page reported) is saved into the download
     * folder as "ImageFB_<time>.jpg", the name Pages.getFileName gives such images.
     */
    public void saveFacebookImage(WebView webView, String imageUrl) {
        if (imageUrl == null || !imageUrl.startsWith("http")) return;
        if (!checkStoragePermission(0)) return;
        String name = "ImageFB_" + new java.text.SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault())
                .format(Calendar.getInstance().getTimeInMillis()) + ".jpg";
        startDownload(imageUrl, name);
    }

    /** Before the video link popup is toggled: the other popups and the keyboard go away. */
    public void prepareVideoPopup() {
        WeakReference[] refs = {popupRef, menuPopupRef, linkOptionsPopup, secondaryPopupRef};
        for (WeakReference ref : refs) {
            try {
                PopupWindow popup = ref != null ? (PopupWindow) ref.get() : null;
                if (popup != null && popup.isShowing()) popup.dismiss();
            } catch (Exception ignored) {
            }
        }
        hideKeyboard();
    }

    /**
     * The current tab's page has loaded far enough (progress threshold): it is marked finished, the
     * loading indicator stops and the address bar and back/forward buttons follow the page.
     */
    public void onPageFinished() {
        pageFinished = true;
        pageLoading = false;
        stopLoadingIndicator();
        try {
            String url = getCurrentUrl();
            if (!url.isEmpty()) {
                currentUrl = url;
                if (!editingUrl) showUrl(url);
            }
        } catch (Exception ignored) {
        }
        updateNavigation();
    }

    /**
     * A resource of the current tab's page was loaded: a video or stream among them is noted
     * (mediaLinks, videoUrl) and the video button is shown so it can be downloaded.
     */
    public static void onResourceLoaded(WebView webView, MainActivity activity, String url) {
        if (webView == null || url == null || url.isEmpty()) return;
        try {
            String pageUrl = webView.getUrl();
            activity.currentPageUrl = pageUrl == null ? "" : pageUrl;
            if (!activity.isMediaUrl(extractHost(activity.currentPageUrl), url, true)) return;
            if (activity.mediaLinks.indexOf(url + "\n") != -1) return;
            activity.mediaLinks.append(url).append("\n");
            activity.videoUrl = url;
            // The menu's media entry offers it (ActivityActionRunnable 2, refreshMediaList,
            // handlePendingText); a text the page source gave (TaskRunner 0) is kept.
            if (activity.pendingText.isEmpty() || activity.pendingText.equals(activity.lastMediaUrl)) activity.pendingText = url;
            activity.lastMediaUrl = url;
            activity.mediaDetectActive = true;
            ImageView videoIcon = activity.videoIconRef != null ? activity.videoIconRef.get() : null;
            if (videoIcon != null) videoIcon.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * The long-press menu of a link or image on the page (layout webvm) at the touch point: open it
     * in a new tab, download it, copy its address (PopupActionListener 0, 1 and 9).
     */
    public void showLinkMenu(View anchor) {
        String link = hitLink;
        if (link == null || link.isEmpty()) link = hitExtra;
        if (link == null || link.isEmpty()) link = hitSrc;
        if (link == null || link.isEmpty()) link = pendingLink;
        if (link == null || link.isEmpty() || anchor == null) return;
        try {
            PopupWindow old = linkOptionsPopup != null ? linkOptionsPopup.get() : null;
            if (old != null && old.isShowing()) old.dismiss();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View menuView = inflater.inflate(R.layout.webvm, null);
            PopupWindow popup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            linkOptionsPopup = new WeakReference<>(popup);
            RelativeLayout open = menuView.findViewById(R.id.layopen);
            RelativeLayout save = menuView.findViewById(R.id.laysave);
            RelativeLayout copy = menuView.findViewById(R.id.laycopyi);
            if (open != null) open.setOnClickListener(new PopupActionListener(0, popup, this, link));
            if (save != null) {
                save.setOnClickListener(new PopupActionListener(1, popup, this, link));
                TextView saveText = menuView.findViewById(R.id.linktextx);
                if (saveText != null) saveText.setText(getString(R.string.download));
            }
            if (copy != null) {
                copy.setVisibility(View.VISIBLE);
                copy.setOnClickListener(new PopupActionListener(9, popup, this, link));
                TextView copyText = menuView.findViewById(R.id.linkcopyx);
                if (copyText != null) copyText.setText(getString(R.string.curl));
            }
            popup.showAsDropDown(anchor, popupX, popupY);
        } catch (Exception ignored) {
        }
    }

    /**
     * A queued download's stored address made loadable again, as Pages.stripEfgParam: the "efg"
     * query value (which expires) is replaced by the fixed one; any failure keeps the address.
     */
    public String resolveQueueUrl(String url) {
        try {
            if (url.contains("efg=")) {
                int start = url.indexOf("efg=") + 4;
                if (url.length() >= start) {
                    String rest = url.substring(start);
                    if (rest.contains("&")) {
                        url = url.substring(0, start) + "eyJ2ZW5jb2RlX3RhZyI6ImxlZ2FjeV9zZCJ9" + rest.substring(rest.indexOf("&"));
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return url;
    }

    /** No network: saved pages are shown from what the app has kept. */
    public boolean isOfflineMode() {
        return !isConnected();
    }

    /** An address of a file rather than a page (a video, audio, image, PDF or archive link). */
    public boolean isDownloadable(String url) {
        if (url == null || url.isEmpty()) return false;
        String name = fileNameOf(url).toLowerCase(Locale.ROOT);
        return isMediaFile(name) || name.endsWith(".pdf") || name.endsWith(".zip") || name.endsWith(".rar")
                || name.endsWith(".apk") || name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".txt");
    }

    /** A tab whose address is a file: a video or audio plays in the player, a PDF opens in the viewer, other files load in the tab. */
    public void openSavedFile(CCWebView webView, String url) {
        if (url == null || url.isEmpty()) return;
        String name = fileNameOf(url).toLowerCase(Locale.ROOT);
        if (isVideoFile(name) || isAudioFile(name)) {
            openVideo(url, webView != null && webView.getTitle() != null ? webView.getTitle() : name);
        } else if (name.endsWith(".pdf")) {
            openPdf(url);
        } else if (webView != null) {
            loadPage(url, webView, webView.getSettings());
        }
    }

    /**
     * A long press on a page: the link or image under the finger is noted (hitLink, hitSrc) and
     * WebTask 20 opens the link menu at the touch point; true (consumed) for a link or image, false
     * otherwise so the page's own text selection works.
     */
    public boolean handleLongPress(WebView webView, View view, String inputText) {
        if (webView == null) return true;
        WebView.HitTestResult hit = webView.getHitTestResult();
        if (hit == null) return false;
        int type = hit.getType();
        String extra = hit.getExtra() == null ? "" : hit.getExtra();
        hitLink = "";
        hitSrc = "";
        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            hitLink = extra;
        } else if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            hitSrc = extra;
        } else {
            return false;
        }
        pendingLink = extra;
        popupX = touchDownX;
        popupY = touchDownY - (view != null ? view.getHeight() : 0);
        hitHandler.post(new WebTask(this, hit, view, webView, 20));
        return true;
    }

    /**
     * Ads after the screen came back (another app or screen was shown): the banner is loaded again
     * and an interstitial prepared; showNow shows it at once when one may be shown.
     */
    public void refreshAdState(boolean showNow) {
        if (!allowAd || adPaused) return;
        loadBannerAd();
        if (showNow && isAdEligible()) {
            showInterstitial();
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * The page needs a login before its media can be saved (Instagram): a dialog with the message
     * (the "ads" DownLoginInst setting turns it off); with openLogin, OK opens the login page.
     */
    public static void showLoginPrompt(final MainActivity activity, boolean enabled, String message, final boolean openLogin) {
        if (!enabled || message == null || message.isEmpty()) return;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (openLogin) activity.openUrl("https://www.instagram.com/accounts/login/");
                }
            });
            builder.setNegativeButton(activity.getString(R.string.later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception ignored) {
        }
    }

    /**
     * The page source gave no video link through its known markers: the first direct video or
     * stream address in it (an mp4 or m3u8 link, escaped slashes and "&amp;" undone) becomes videoUrl.
     */
    public void scanPageSource(String page) {
        if (page == null || page.isEmpty()) return;
        String source = page.replace("\\u002F", "/").replace("\\/", "/").replace("&amp;", "&");
        java.util.regex.Matcher matcher = java.util.regex.Pattern
                .compile("https?://[^\"'\\s<>]+?\\.(mp4|m3u8)([?#][^\"'\\s<>]*)?(?=[\"'\\s<>])")
                .matcher(source);
        while (matcher.find()) {
            String url = matcher.group();
            if (isMediaUrl(extractHost(currentPageUrl), url, true)) {
                videoUrl = url;
                return;
            }
        }
    }

    /** The address bar gets the text (empty: cleared) and leaves editing: no pending text, keyboard down. */
    public void resetInput(String text) {
        showUrl(text == null ? "" : text);
        pendingText = "";
        editingUrl = false;
        hideKeyboard();
    }

    /**
     * The media found on the page (pendingText: its link, with "#Thumb" entries) is offered: a
     * link the page loaded itself (lastMediaUrl) in the media list (showMediaList), else the media
     * popup (MainActivityUiTask's default step, layout tik) opens for the current page, or closes
     * when it is open.
     */
    public void handlePendingText() {
        if (pendingText == null || pendingText.isEmpty()) return;
        if (pendingText.equals(lastMediaUrl)) {
            showMediaList(lastMediaUrl);
            return;
        }
        popupHandler.post(new MainActivityUiTask(this, getCurrentUrl(), 8));
    }

    /**
     * A media link the page loaded (onResourceLoaded) in the video popup (layout webvm,
     * videoPopupRef): its first row plays it (PreviewClickListener 0), the row with its name
     * opens the save-as popup for it (saveMode 2).
     */
    public void showMediaList(final String url) {
        try {
            prepareVideoPopup();
            View listView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.webvm, null);
            final PopupWindow popup = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            videoPopupRef = new WeakReference<>(popup);
            final TextView title = listView.findViewById(R.id.linktextx);
            title.setText(fileNameOf(url));
            ((ImageView) listView.findViewById(R.id.linksaveii)).setImageResource(R.drawable.ic_video);
            listView.findViewById(R.id.laycopyi).setVisibility(View.GONE);
            listView.findViewById(R.id.layopen).setOnClickListener(new PreviewClickListener(this, title, url, 0));
            listView.findViewById(R.id.laysave).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    saveMode = 2;
                    showSaveDialog(url, title.getText().toString(), false);
                }
            });
            popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Exception ignored) {
        }
    }

    /** The search text was cleared: the start page overlay under the suggestions comes back. */
    public void onQueryCleared() {
        try {
            RelativeLayout overlay = overlayLayoutRef != null ? overlayLayoutRef.get() : null;
            if (overlay != null) overlay.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    /** After the pages were switched: a tab with a page shows it (in front, buttons following), else the start page. */
    public void updatePageState(boolean hasPage) {
        if (hasPage) {
            onPageVisible();
        } else {
            showHomePage();
        }
    }

    /**
     * Dragging the start page's title (TouchHandler 2) opens the shortcut grid by offset pixels:
     * the grid is shown with that height (offset 0 is handled by the caller, which hides it).
     */
    public void applyScroll(int offset) {
        try {
            GridView grid = shortcutViewRef != null ? shortcutViewRef.get() : null;
            if (grid == null) return;
            if (grid.getVisibility() != View.VISIBLE) grid.setVisibility(View.VISIBLE);
            navHidden = false;
            ViewGroup.LayoutParams params = grid.getLayoutParams();
            if (params != null && params.height != offset) {
                params.height = offset;
                grid.setLayoutParams(params);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The room chosen in the rooms list (appliedLevel, or the one queued while a page loaded) is
     * switched to: StartupTask 9 saves the state, switches the room, stores it ("Room" RNo) and
     * ends the process, so the next start opens in that room.
     */
    public void applyLevel(boolean queued) {
        int room = queued ? queuedLevel : appliedLevel;
        if (room < 1) return;
        queuedLevel = 0;
        currentLevel = room;
        selectedRoom = room;
        Runnable[] run = new Runnable[1];
        run[0] = new StartupTask(9, this, new WeakReference(this), run);
        new Thread(run[0]).start();
    }

    /**
     * A step that has to wait for the page: task 30 applies the queued room once no page is
     * loading (checked again every second until then).
     */
    public void scheduleTask(final int task) {
        if (task != 30) return;
        actionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (queuedLevel < 1) return;
                if (pageLoading || pendingLoad) {
                    actionHandler.postDelayed(this, 1000L);
                } else {
                    applyLevel(true);
                }
            }
        }, 1000L);
    }

    /**
     * The rooms (separate sets of pages, "Accounts" in the menu) in a list under the button:
     * WebTask 12 builds the room list from the "Room" preferences on a worker thread and posts
     * ViewUpdateTask 1, which shows it.
     */
    public static void showMenuPopup(MainActivity activity, View anchor) {
        try {
            Runnable[] run = new Runnable[1];
            run[0] = new WebTask(activity, new WeakReference(activity), activity.getSharedPreferences("Room", 0), anchor, 12);
            new Thread(run[0]).start();
        } catch (Exception ignored) {
        }
    }

    // ---------------------------------------------------------------------------------------
    // Members for MainActivityTask2, MainActivityUiTask, MainActivityClickListener,
    // CheckAllListener, DeferredActionRunnable and MenuClickListener6.
    // ---------------------------------------------------------------------------------------

    /** The exit timer ran out (MainActivityTask2 0): the browser is left the usual way (exitBrowser). */
    public void onTimerDone() {
        exitBrowser(this);
    }

    /**
     * After the start page grid was redrawn (MainActivityTask2 4 and 8): the select-all box follows
     * the tiles, checked when every selectable tile (from position 2) is selected.
     */
    public void updateGridState() {
        boolean all = gridItems.size() > 2;
        for (int i = 2; i < gridItems.size() && all; i++) {
            Object item = gridItems.get(i);
            if (!(item instanceof SelectableItem) || !Boolean.TRUE.equals(((SelectableItem) item).selected)) all = false;
        }
        allSelected = all;
        CheckBox box = selectAllBoxRef != null ? selectAllBoxRef.get() : null;
        if (box != null && editMode) box.setChecked(all);
    }

    /** A tab preview was written (MainActivityTask2 6): the page list that shows the previews is up. */
    public boolean isReady() {
        return pageListVisible && pageAdapterRef != null && pageAdapterRef.get() != null && !isFinishing();
    }

    /** The page list draws the new tab preview. */
    public void prepare() {
        PageListAdapter adapter = pageAdapterRef != null ? (PageListAdapter) pageAdapterRef.get() : null;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** The pending (or fallback) address of MainActivityTask2 15 is loaded into the current tab. */
    public void applyValue(Object value) {
        String url = value == null ? "" : String.valueOf(value).trim();
        if (!url.isEmpty()) loadUrl(url);
    }

    /**
     * A new page mode (MainActivityTask2 14): it becomes contentMode and the current page's text is
     * handed to processContent, as the menu's read actions do (MainActivityClickListener 0 to 3).
     */
    public void applyMode(int mode) {
        contentMode = mode;
        try {
            View page = tabViews.get(currentTab);
            CCWebView webView = page != null ? (CCWebView) page.findViewById(R.id.webViewI) : null;
            if (webView != null) webView.evaluateJavascript("javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);", null);
        } catch (Exception ignored) {
        }
    }

    /**
     * The stored address lists were read (PageLoadTask2 20, then MainActivityTask2 9): their
     * addresses (one a line) join the history the address bar checks against.
     */
    public void reloadState() {
        for (String list : new String[]{primaryUrlList, secondaryUrlList}) {
            if (list == null) continue;
            for (String url : list.split("\n")) {
                if (!url.trim().isEmpty() && urlHistory.indexOf(url + "\n") < 0) urlHistory.append(url).append("\n");
            }
        }
    }

    /** MainActivityTask2 21: the screen closes with its popups and menus closed first. */
    public void closeScreen() {
        closeOverlays();
        finish();
    }

    /** The saved text goes back where it came from: a web view loads it, a text field shows it. */
    public void restoreState(Object target, String text) {
        if (target instanceof WebView) ((WebView) target).loadUrl(text);
        else if (target instanceof TextView) ((TextView) target).setText(text);
        else openUrl(text);
    }

    /** The probed page (MainActivityUiTask 2) is ready: the address bar shows it and loading ends. */
    public void onPageReady(String url) {
        if (url != null && !url.isEmpty() && !editingUrl) showUrl(url);
        onPageFinished();
    }

    /** Setup is over (MainActivityUiTask 6, splash hidden): a pending address is loaded, else the start page shows. */
    public void finishSetup() {
        if (pendingUrl != null && !pendingUrl.isEmpty()) loadPendingUrl(false);
        else if (!hasPage) showHomePage();
    }

    /** The menu icon (iconRef) is shown again (MainActivityClickListener 16, 17). */
    public void refreshIcon(ImageView icon) {
        icon.setVisibility(View.VISIBLE);
        iconShown = true;
    }

    /** The menu's incognito entry while private mode is on (CheckAllListener 0, 1): private mode is left. */
    public void disableFeature() {
        privateMode = false;
        suspended = false;
    }

    /** The menu's incognito entry while private mode is off (CheckAllListener 0, 1): the incognito popup (ActivityActionRunnable 11). */
    public void showFeaturePopup(View anchor) {
        pageHandler.post(new ActivityActionRunnable(this, 11));
    }

    /** Settings changed (DeferredActionRunnable 1, refresh): a text state is applied and the tabs load again. */
    public void applyRefresh(Object state) {
        if (state instanceof String) applyState((String) state);
        reloadPages();
    }

    /** DeferredActionRunnable 1: the state (the given one, else the page state) is stored before the room may switch. */
    public static void applyStoredState(MainActivity activity, Object state) {
        activity.saveState(state != null ? state : activity.pageState);
    }

    /** The option chosen before MenuClickListener6 picks a new one, as text. */
    public String getOriginalToken() {
        return selectedOption == null ? "" : String.valueOf(selectedOption);
    }

    /** The chosen option (selectedOption) becomes the tile's caption when it changed; the grid redraws. */
    public void applyOption(String original, SelectableItem item) {
        String chosen = selectedOption == null ? "" : String.valueOf(selectedOption);
        if (item == null || chosen.equals(original)) return;
        item.caption = chosen;
        ImageGridAdapter adapter = shortcutAdapterRef != null ? shortcutAdapterRef.get() : null;
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
