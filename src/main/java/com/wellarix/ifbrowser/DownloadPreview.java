package com.wellarix.ifbrowser;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import app.base.ReceiverCallback;

/**
 * The media preview screen: a link the browser found (or a downloaded file) is shown in a web view
 * or, for local video files, in a video view; the link can be downloaded from here. Setup runs on a
 * worker (TaskRunnable kind 2 reads the preferences) and then PreviewTask 1 builds the layout. The
 * PIN / fingerprint lock of the app applies when the screen comes back after a pause.
 */
public class DownloadPreview extends app.base.BaseActivity implements MaxAdListener {

    public static final int DEFAULT_FLAGS = 0;
    public static final int PREVIEW_MODE = 0;
    public static final int previewMode = 0;

    /**
     * Decrypts the stored PIN ("PPassLock"), as DownloadPr's blockSpec does.
     */
    public final CipherHelper cipherKey = CipherHelper.forKey(new byte[16]);

    public final Handler mainHandlerT = new Handler(Looper.getMainLooper());
    public final Handler mainHandlerU = new Handler(Looper.getMainLooper());
    public final Handler mainHandlerV = new Handler(Looper.getMainLooper());
    public final Handler mainHandlerW = new Handler(Looper.getMainLooper());
    public final Handler mainHandlerX = new Handler(Looper.getMainLooper());
    public final Handler pinHandler = new Handler(Looper.getMainLooper());
    public final Handler previewHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * The "becoming noisy" receiver: it pauses the video when headphones are unplugged.
     */
    public final ReceiverCallback connectivityReceiver = new ReceiverCallback(this, 4);

    public AlertDialog dialog;
    public Context baseContext;
    public AudioManager audioManager;
    public AudioFocusListener audioFocusListener;
    public MediaPlayer backgroundPlayer;
    public KeyStore keyStore;
    public Cipher cipher;

    // Read from the launching intent's "VIDEOURL" bundle by PreviewTask 1.
    public String mediaUrl;
    public String fileName = "";
    public String sharePath = "";
    public String spareText1 = "";
    public String spareText2 = "";
    public int spareInt = 0;
    public boolean spareFlag1 = false;
    public boolean playInBackground = true;

    /**
     * Folder the download goes to, ending with a separator.
     */
    public String saveDirectory = "";
    public boolean useDownloadsDir = false;
    public boolean adDisplayFailed = false;
    public boolean isDownloading = false;
    public boolean requiresInternet = false;
    public int totalBytes = 0;
    public int downloadedBytes = 0;

    // Lock state: adLoadedFlag is "PIsLocked", spareLong the lock timeout, isPinEnabled the
    // fingerprint choice, defaultPinCode the PIN and pinCode what has been typed.
    public boolean adLoadedFlag = false;
    public long spareLong = 0L;
    public long spareTimestamp = 0L;
    public boolean isPinEnabled = false;
    public String defaultPinCode = "0000";
    public String pinCode = "";
    public boolean resumeAdPending = false;
    public boolean isBusy = false;

    public boolean adsEnabled = true;
    public String unityGameId = "UNITY_GAME_ID";
    public boolean unityInitialized = false;
    public boolean unityRetryDone = false;
    public boolean spareFlag2 = false;
    public boolean adLoadedOnce = false;

    public boolean pageFinished = false;
    public boolean blockRequests = false;
    public int defaultVolume = 50;
    public int playbackPosition = 0;
    public int spareCounter = 0;
    /** The preview fills the screen (toolbar and system bars hidden, toggleFullScreen). */
    public boolean fullScreen = false;

    public WeakReference<Toolbar> toolbarRef;
    public WeakReference<ExWebView> webViewRef;
    public WeakReference<ImageView> restoreButtonRef;
    public WeakReference<ProgressBar> controllerRef;
    public WeakReference<ProgressBar> progressBarRef;
    public WeakReference<TextView> bannerRef;
    public WeakReference<TextView> captionViewRef;
    public WeakReference<TextView> shareItemRef;
    public WeakReference<RelativeLayout> activityRef;
    public WeakReference<View> overlayRef;
    public WeakReference<WebChromeClient.CustomViewCallback> hintRef;
    public WeakReference<VideoView> videoViewRef;
    public WeakReference<PopupWindow> adPopupRef;
    public WeakReference<PopupWindow> deletePopupRef;
    public WeakReference<MaxInterstitialAd> interstitialRef;
    /**
     * The download item of the options menu, hidden where the media cannot be downloaded.
     */
    public Reference<MenuItem> captionItemRef;
    /**
     * The menu item shown while a download runs; it brings back the progress popup.
     */
    public WeakReference<MenuItem> captionItem;
    public WeakReference<ImageView> pinDot1;
    public WeakReference<ImageView> pinDot2;
    public WeakReference<ImageView> pinDot3;
    public WeakReference<ImageView> pinDot4;
    public WeakReference<ImageView> pinDot5;
    public WeakReference<ImageView> pinDot6;
    public WeakReference<ImageView> pinDot7;
    public WeakReference<ImageView> pinDot8;

    /**
     * The preview's web view (inflated from downloadpreview.xml). With playInBackground the page
     * is told its window stays visible, so media keeps playing while the screen is hidden.
     */
    public static class ExWebView extends WebView {
        public boolean playInBackground = false;

        public ExWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public final void onWindowVisibilityChanged(int visibility) {
            try {
                if (playInBackground) {
                    super.onWindowVisibilityChanged(View.VISIBLE);
                } else {
                    super.onWindowVisibilityChanged(visibility);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        try {
            super.attachBaseContext(LocaleHelper.wrap(context));
            // The font scale is fixed at 1, as on the other screens.
            if (context != null) {
                Configuration config = new Configuration(context.getResources().getConfiguration());
                config.fontScale = 1f;
                this.applyOverrideConfiguration(config);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Preferences are read on a worker (TaskRunnable kind 2: "ads", the default preferences with
     * the lock settings, and "FBsett"), which then posts the layout step PreviewTask 1.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences adPrefs = getSharedPreferences("ads", 0);
        SharedPreferences lockPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences fbPrefs = getSharedPreferences("FBsett", 0);
        WeakReference<DownloadPreview> ref = new WeakReference<>(this);
        Runnable task = new TaskRunnable(this, ref, adPrefs, lockPrefs, fbPrefs, 2);
        new Thread(task).start();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuItem downloadItem = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getString(R.string.download));
            downloadItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            // As in PreviewTask 1 and ActionRunnable4: local files, what the video player shows
            // and streams are not offered for download.
            boolean downloadable = mediaUrl != null && mediaUrl.startsWith("http") && !spareFlag1
                    && spareInt != 50 && !mediaUrl.toLowerCase().endsWith(".gif") && !mediaUrl.contains(".m3u8");
            downloadItem.setVisible(downloadable);
            this.captionItemRef = new WeakReference<>(downloadItem);
            MenuItem progressItem = menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE,
                    getString(R.string.download) + " …");
            progressItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            progressItem.setVisible(this.isDownloading);
            this.captionItem = new WeakReference<>(progressItem);
        } catch (Exception ignored) {
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        if (id == Menu.FIRST || id == Menu.FIRST + 1) {
            startDownload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Records the pause time for the lock timeout, marks that the lock must be checked on return,
     * and pauses the video (and the page, unless it may play in the background).
     */
    @Override
    public final void onPause() {
        try {
            SharedPreferences.Editor edit = getSharedPreferences("Settings", 0).edit();
            edit.putLong("pausetime", Calendar.getInstance().getTimeInMillis());
            edit.commit();
        } catch (Exception ignored) {
        }
        if (!this.isBusy) {
            this.resumeAdPending = true;
        }
        try {
            if (this.videoViewRef != null) {
                VideoView videoView = this.videoViewRef.get();
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                    this.playbackPosition = videoView.getCurrentPosition();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (!this.playInBackground && this.webViewRef != null) {
                ExWebView webView = this.webViewRef.get();
                if (webView != null) {
                    webView.onPause();
                }
            }
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    /**
     * The lock check (PreviewTask 4) runs through PreviewPostTask 1; it either shows the PIN page
     * or calls resumeVideo.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            WeakReference<DownloadPreview> ref = new WeakReference<>(this);
            Runnable[] tasks = {new PreviewPostTask(this, ref, 1)};
            new Thread(tasks[0]).start();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDestroy() {
        try {
            SharedPreferences.Editor edit = getSharedPreferences("Settings", 0).edit();
            edit.remove("pausetime");
            edit.commit();
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(this.connectivityReceiver);
        } catch (Exception ignored) {
        }
        try {
            if (this.audioManager != null && this.audioFocusListener != null) {
                this.audioManager.abandonAudioFocus(this.audioFocusListener);
            }
        } catch (Exception ignored) {
        }
        try {
            if (this.videoViewRef != null && this.videoViewRef.get() != null) {
                this.videoViewRef.get().stopPlayback();
            }
        } catch (Exception ignored) {
        }
        try {
            if (this.backgroundPlayer != null) {
                this.backgroundPlayer.release();
                this.backgroundPlayer = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (this.adPopupRef != null && this.adPopupRef.get() != null) {
                this.adPopupRef.get().dismiss();
            }
            if (this.deletePopupRef != null && this.deletePopupRef.get() != null) {
                this.deletePopupRef.get().dismiss();
            }
        } catch (Exception ignored) {
        }
        try {
            if (this.interstitialRef != null) {
                MaxInterstitialAd ad = this.interstitialRef.get();
                if (ad != null) {
                    ad.destroy();
                }
                this.interstitialRef = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (this.webViewRef != null) {
                ExWebView webView = this.webViewRef.get();
                if (webView != null) {
                    webView.stopLoading();
                    webView.destroy();
                }
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
        mainHandlerT.removeCallbacksAndMessages(null);
        mainHandlerU.removeCallbacksAndMessages(null);
        mainHandlerV.removeCallbacksAndMessages(null);
        mainHandlerW.removeCallbacksAndMessages(null);
        mainHandlerX.removeCallbacksAndMessages(null);
        pinHandler.removeCallbacksAndMessages(null);
        previewHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts the AppLovin SDK; once it is ready, InterstitialInitListener (kind 0) creates the
     * interstitial and loads it when loadNow is set.
     */
    public final void initAppLovin(boolean loadNow) {
        try {
            AppLovinSdkInitializationConfiguration sdkInitConfig = AppLovinSdkInitializationConfiguration
                    .builder("YOUR_APPLOVIN_SDK_KEY", this)
                    .setMediationProvider("max")
                    .setTestDeviceAdvertisingIds(Arrays.asList(
                            "YOUR_TEST_DEVICE_ADVERTISING_ID_1",
                            "YOUR_TEST_DEVICE_ADVERTISING_ID_2"))
                    .build();
            AppLovinSdk.getInstance(this).initialize(sdkInitConfig, new InterstitialInitListener(this, loadNow, 0));
        } catch (Exception ignored) {
            this.spareFlag2 = false;
        }
    }

    /**
     * The media could not be opened (failed HEAD request, non-200 answer, player error): the
     * spinner stops and the "cannot open" popup (PreviewTask 7) is shown; closing it ends the
     * screen.
     */
    public final void refreshAds() {
        try {
            if (this.progressBarRef != null && this.progressBarRef.get() != null) {
                this.progressBarRef.get().setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        try {
            WeakReference<DownloadPreview> ref = new WeakReference<>(this);
            Runnable[] tasks = {new PreviewPostTask(this, ref, 5)};
            new Thread(tasks[0]).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Called when the "ad coming" popup closes: a loaded interstitial is shown now.
     */
    public final void showInterstitialIfReady() {
        try {
            if (this.adsEnabled && this.interstitialRef != null) {
                MaxInterstitialAd ad = this.interstitialRef.get();
                if (ad != null && ad.isReady()) {
                    ad.showAd(this);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds a finished download to the app's list of saved videos ("VideoLIST"), with the same
     * numbered keys the browser uses for its own downloads.
     */
    public static void saveVideoEntry(DownloadPreview preview, String name, String path, String modTime, long size, int type, String url) {
        try {
            long date = new File(path).lastModified();
            SharedPreferences videoList = preview.getSharedPreferences("VideoLIST", 0);
            SharedPreferences.Editor editor = videoList.edit();
            int count = videoList.getInt("Ntotalnum", 0);
            editor.putString("Filename" + count, name);
            editor.putString("FilePath" + count, path);
            editor.putLong("FileDate" + count, date);
            editor.putLong("FileSize" + count, size);
            editor.putInt("FileType" + count, type);
            editor.putString("FileUrl" + count, url);
            editor.putInt("Ntotalnum", count + 1);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Draws the PIN dots for the digits typed so far (pinCode): dots 1 to 4 fill up to four
     * digits, dots 5 to 8 appear for the fifth to eighth digit.
     */
    public final void updatePinDots() {
        try {
            if (this.pinDot1 != null && this.pinDot2 != null && this.pinDot3 != null &&
                    this.pinDot4 != null && this.pinDot5 != null && this.pinDot6 != null &&
                    this.pinDot7 != null && this.pinDot8 != null) {
                ImageView dot1 = this.pinDot1.get();
                ImageView dot2 = this.pinDot2.get();
                ImageView dot3 = this.pinDot3.get();
                ImageView dot4 = this.pinDot4.get();
                ImageView dot5 = this.pinDot5.get();
                ImageView dot6 = this.pinDot6.get();
                ImageView dot7 = this.pinDot7.get();
                ImageView dot8 = this.pinDot8.get();
                if (dot1 != null && dot2 != null && dot3 != null && dot4 != null &&
                        dot5 != null && dot6 != null && dot7 != null && dot8 != null) {
                    int length = this.pinCode.length();
                    if (length >= 5) {
                        dot1.setImageResource(R.drawable.ic_fill);
                        dot2.setImageResource(R.drawable.ic_fill);
                        dot3.setImageResource(R.drawable.ic_fill);
                        dot4.setImageResource(R.drawable.ic_fill);
                        dot5.setVisibility(View.VISIBLE);
                        dot6.setVisibility(length >= 6 ? View.VISIBLE : View.GONE);
                        dot7.setVisibility(length >= 7 ? View.VISIBLE : View.GONE);
                        dot8.setVisibility(length >= 8 ? View.VISIBLE : View.GONE);
                    } else {
                        dot1.setImageResource(length >= 1 ? R.drawable.ic_fill : R.drawable.ic_round);
                        dot2.setImageResource(length >= 2 ? R.drawable.ic_fill : R.drawable.ic_round);
                        dot3.setImageResource(length >= 3 ? R.drawable.ic_fill : R.drawable.ic_round);
                        dot4.setImageResource(length >= 4 ? R.drawable.ic_fill : R.drawable.ic_round);
                        dot5.setVisibility(View.GONE);
                        dot6.setVisibility(View.GONE);
                        dot7.setVisibility(View.GONE);
                        dot8.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A key of the PIN pad: the digit is added on the UI handler (RunnableTask 2), which also
     * opens the screen when the PIN matches.
     */
    public final void postStatusMessage(String digit) {
        this.uiHandler.post(new RunnableTask(2, this, digit));
    }

    /**
     * Downloads the previewed media (DownloadTask2 with this screen as host) into the app's
     * folder, and shows the progress popup with its close and cancel buttons. While a download
     * runs, only the popup is shown again.
     */
    public final void startDownload() {
        try {
            if (!this.isDownloading) {
                if (this.mediaUrl == null || !this.mediaUrl.startsWith("http")) {
                    return;
                }
                // Below API 30 the folder is on shared storage, which needs the write permission;
                // without it the dialog pointing to the app's settings is shown.
                if (Build.VERSION.SDK_INT < 30 && Build.VERSION.SDK_INT >= 23
                        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    WeakReference<DownloadPreview> ref = new WeakReference<>(this);
                    Runnable[] tasks = {new PreviewPostTask(this, ref, 0)};
                    new Thread(tasks[0]).start();
                    return;
                }
                String path = "";
                try {
                    Bundle bundle = getIntent() != null ? getIntent().getBundleExtra("VIDEOURL") : null;
                    if (bundle != null) {
                        path = bundle.getString("Path", "");
                    }
                } catch (Exception ignored) {
                }
                if (path == null || path.isEmpty()) {
                    if (!this.useDownloadsDir) {
                        path = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                    } else {
                        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Ifbrowser/";
                    }
                }
                if (!path.endsWith("/")) {
                    path = path + "/";
                }
                this.saveDirectory = path;
                File folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                if (this.fileName == null || this.fileName.isEmpty()) {
                    String name = Uri.parse(this.mediaUrl).getLastPathSegment();
                    this.fileName = (name == null || name.isEmpty()) ? "video.mp4" : name;
                }
                this.totalBytes = 0;
                this.downloadedBytes = 0;
                new DownloadTask2(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
            if (this.deletePopupRef != null && this.deletePopupRef.get() != null && this.deletePopupRef.get().isShowing()) {
                return;
            }
            View customView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.deletewarning, null);
            TextView caption = customView.findViewById(R.id.deletemess);
            caption.setText(getString(R.string.download));
            this.captionViewRef = new WeakReference<>(caption);
            Button closeButton = customView.findViewById(R.id.btntogCancel);
            Button cancelButton = customView.findViewById(R.id.btntogOk);
            closeButton.setText(getString(R.string.close));
            cancelButton.setText(getString(R.string.cancel));
            customView.findViewById(R.id.poff).setVisibility(View.GONE);
            closeButton.setOnClickListener(new PreviewButtonListener(this, 0));
            cancelButton.setOnClickListener(new PreviewButtonListener(this, 1));
            // The popup is shown from the handler (WebTask 1 -> DownloadTask 4) once the view can
            // be attached.
            WeakReference<DownloadPreview> ref = new WeakReference<>(this);
            Runnable[] tasks = new Runnable[1];
            tasks[0] = new WebTask(this, ref, tasks, customView, 1);
            new Thread(tasks[0]).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Plays a local video file (MP4 / MPEG-TS, a GIF or a saved stream) in a video view in place
     * of the web view.
     */
    public final void setupVideoPlayer() {
        try {
            VideoView videoView = findViewById(R.id.prvideo);
            if (videoView == null) {
                return;
            }
            this.videoViewRef = new WeakReference<>(videoView);
            videoView.setVisibility(View.VISIBLE);
            MediaController controller = new MediaController(this);
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            videoView.setOnPreparedListener(new VideoSeekListener(this, videoView));
            videoView.setOnErrorListener(new DownloadPreviewErrorListener(this));
            try {
                if (this.audioManager != null && this.audioFocusListener != null) {
                    this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
            } catch (Exception ignored) {
            }
            try {
                if (this.progressBarRef != null && this.progressBarRef.get() != null) {
                    this.progressBarRef.get().setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
            videoView.setVideoURI(Uri.parse(this.mediaUrl));
        } catch (Exception ignored) {
        }
    }

    /**
     * The full-screen button (sfullscr, ClickListener kind 1): as the browser's full screen does,
     * the toolbar and the system bars go away so the preview fills the screen; pressed again they
     * come back. The button stays on screen, marked (selected) while full screen is on.
     */
    public final void toggleFullScreen(ImageView button) {
        this.fullScreen = !this.fullScreen;
        try {
            if (this.toolbarRef != null && this.toolbarRef.get() != null) {
                this.toolbarRef.get().setVisibility(this.fullScreen ? View.GONE : View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
        try {
            View decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().setDecorFitsSystemWindows(!this.fullScreen);
                android.view.WindowInsetsController controller = getWindow().getInsetsController();
                if (controller != null) {
                    if (this.fullScreen) {
                        controller.hide(android.view.WindowInsets.Type.systemBars());
                        controller.setSystemBarsBehavior(android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    } else {
                        controller.show(android.view.WindowInsets.Type.systemBars());
                    }
                }
            } else {
                decorView.post(new compat.DecorViewAction(this.fullScreen ? 2 : 1, decorView));
            }
        } catch (Exception ignored) {
        }
        if (button != null) {
            button.setSelected(this.fullScreen);
        }
    }

    /**
     * Back from a pause without the lock: the video goes on from where it stopped and the page is
     * resumed.
     */
    public final void resumeVideo() {
        this.resumeAdPending = false;
        // Nothing plays behind the PIN page.
        if (this.isBusy) {
            return;
        }
        try {
            if (this.videoViewRef != null) {
                VideoView videoView = this.videoViewRef.get();
                if (videoView != null && !videoView.isPlaying()) {
                    videoView.seekTo(this.playbackPosition);
                    videoView.start();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (this.webViewRef != null) {
                ExWebView webView = this.webViewRef.get();
                if (webView != null) {
                    webView.onResume();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final boolean isFingerprintAvailable() {
        try {
            FingerprintManager fm = (FingerprintManager) getSystemService("fingerprint");
            if (fm == null || !fm.isHardwareDetected()) {
                return false;
            }
            // Hardware, the permission and at least one enrolled print are needed.
            if (ResourceUtils.checkPermission(this, "android.permission.USE_FINGERPRINT") != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return fm.hasEnrolledFingerprints();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Creates the key-store key that the fingerprint CryptoObject's cipher is built on.
     */
    public final void createEncryptionKey() {
        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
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
        } catch (Exception ignored) {
        }
    }

    // MaxAdListener: the interstitial created by InterstitialInitListener / PreviewTask 3.

    /**
     * A loaded interstitial is announced by the "ad coming" popup (PreviewTask 0); it is shown
     * when that popup closes.
     */
    @Override
    public final void onAdLoaded(MaxAd ad) {
        try {
            if (!this.adLoadedOnce && !this.isBusy) {
                WeakReference<DownloadPreview> ref = new WeakReference<>(this);
                Runnable[] tasks = {new PreviewPostTask(this, ref, 3)};
                new Thread(tasks[0]).start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The show time is stored under "mainInter", which spaces the next interstitial.
     */
    @Override
    public final void onAdDisplayed(MaxAd ad) {
        try {
            SharedPreferences.Editor editor = getSharedPreferences("ads", 0).edit();
            editor.putLong("mainInter", Calendar.getInstance().getTimeInMillis());
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * A shown interstitial is spent: it is destroyed so the next one is loaded fresh.
     */
    @Override
    public final void onAdHidden(MaxAd ad) {
        try {
            if (this.interstitialRef != null) {
                MaxInterstitialAd interstitial = this.interstitialRef.get();
                if (interstitial != null) {
                    interstitial.destroy();
                }
                this.interstitialRef = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
        try {
            SharedPreferences.Editor edit = getSharedPreferences("ads", 0).edit();
            edit.putBoolean("AdClicked", true);
            edit.commit();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        dropInterstitialAndTryUnity();
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        dropInterstitialAndTryUnity();
    }

    /**
     * After a failed AppLovin interstitial, Unity is initialised if it is not ready yet (its
     * listener then loads an ad); otherwise a Unity interstitial is loaded unless one already was.
     */
    private void dropInterstitialAndTryUnity() {
        try {
            if (this.interstitialRef != null) {
                MaxInterstitialAd interstitial = this.interstitialRef.get();
                if (interstitial != null) {
                    interstitial.destroy();
                }
                this.interstitialRef = null;
            }
        } catch (Exception ignored) {
        }
        if (this.adsEnabled) {
            try {
                if (!this.unityInitialized) {
                    UnityAds.initialize(this, this.unityGameId, false, new UnityInitListener2(this));
                } else if (!this.unityRetryDone) {
                    WeakReference<DownloadPreview> ref = new WeakReference<>(this);
                    Runnable[] tasks = {new PreviewPostTask(this, ref, 2)};
                    new Thread(tasks[0]).start();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
