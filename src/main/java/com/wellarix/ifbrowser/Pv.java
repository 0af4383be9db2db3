/*
 * Runs a PDF viewer screen that shows one page or a grid of several pages at a chosen zoom. From
 * the same screen the user can jump to a page, reopen recent files and save single pages, and it
 * also drives a music player service and two alternating ad views. The page markup lives in
 * pageTextBuffer, with each page image embedded as a base64 PNG data URI, so link handling, saving
 * and the size readout all work from that one string. Most heavy work goes to task objects started
 * on new threads, and view work is posted on the main-looper Handler fields, as showToast and
 * openLink do. The public fields are state shared with those tasks, so callers set currentPage,
 * zoomScale or pagesPerView first and then call rerenderPages and renderPages.
 */
package com.wellarix.ifbrowser;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.pdf.PdfRenderer;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Implements the Unity Ads show listener so show events for this activity arrive here; of its four
 * callbacks only onUnityAdsShowFailure acts, and the other three are empty.
 */
public class Pv extends app.base.BaseActivity implements IUnityAdsShowListener {
    public static final int MODE_DEFAULT;
    /**
     * Number of pages in the open document; onPageInputSubmitted clamps typed pages to it and
     * updateNavButtons keeps currentPage below it.
     */
    public int pageTotal = 0;
    /**
     * Zero-based index of the first page in the current view; a grid of pagesPerView pages starts
     * here, which is why openLink subtracts it to find an image's position in the grid.
     */
    public int currentPage = 0;
    public int startPage = 0;
    public int lastPage = 0;
    /**
     * Zoom, save and layout menu items cached by onCreateOptionsMenu; they stay null until the
     * menu is built, so the code that touches them runs inside try blocks.
     */
    public MenuItem quarterZoomItem;
    public MenuItem halfZoomItem;
    public MenuItem oneZoomItem;
    public MenuItem twoZoomItem;
    public MenuItem fourZoomItem;
    public MenuItem sixZoomItem;
    public MenuItem eightZoomItem;
    public MenuItem twelveZoomItem;
    public MenuItem qualityItem;
    public MenuItem saveAsItem;
    public MenuItem goToNotePadItem;
    public MenuItem viewModeItem;
    public MenuItem onePageItem;
    public MenuItem twoPagesItem;
    public MenuItem fourPagesItem;
    public MenuItem ninePagesItem;
    public MenuItem sixteenPagesItem;
    public MenuItem thirtyPagesItem;
    public Cipher cipher;
    public KeyStore keyStore;
    public final CipherHelper keyHolder = CipherHelper.forKey(new byte[16]);
    public TextView pageCountView;
    public EditText pageInput;
    public AlertDialog alertDialog;
    public ImageView backButton;
    public ImageView forwardButton;
    public Toolbar toolbar;
    public PdfRenderer pdfRenderer;
    /**
     * Page count read by openPdfFile, or -1 when the chosen file could not be opened as a PDF.
     */
    public int pageCount;
    /**
     * Markup of the current view with each page image embedded as a base64 PNG data URI; openLink
     * cuts images out of it, updateInfoText shows its byte size and onPause measures it against
     * memoryThresholdMb.
     */
    public StringBuilder pageTextBuffer;
    public boolean adsPending = false;
    public String unityGameId = "YOUR_UNITY_GAME_ID";
    public RelativeLayout musicLayout;
    public boolean textMode = false;
    /**
     * adsEnabled gates showBannerAd, hideBannerAd, updateAdVisibility, loadNativeAd,
     * loadAdIfOnline and the ad step of onPause; with it false they leave the ad views alone.
     */
    public boolean autoPlayEnabled = true, adsEnabled = true;
    public long adIntervalSeconds = 30;
    public TextView titleView;
    public ImageView showButton;
    public StringBuilder recentNamesBuffer = new StringBuilder();
    /**
     * Menu labels of recent files, index for index with the paths in recentFiles;
     * onOptionsItemSelected moves entries in both lists together so a label stays paired with its
     * path.
     */
    public ArrayList recentPaths = new ArrayList();
    public boolean pendingExit = false, hideBackground;
    public boolean adBlocked = false, autoFit = true;
    public Menu optionsMenu;
    public ArrayList recentFiles = new ArrayList();
    public StringBuilder recentPathsBuffer = new StringBuilder();
    /**
     * Cleared by updateNavButtons each time it runs.
     */
    public boolean navLocked = false;
    public StringBuilder plainTextBuffer = new StringBuilder();
    public StringBuilder spareBuffer = new StringBuilder();
    public int selectedRecent = -1;
    /**
     * Pages per view and page index held before the last layout change or page jump.
     */
    public int savedPagesPerView = 1;
    public int previousPage = 0;
    /**
     * screenHeight keeps its start value 500 until measureScreen reads the display; measureScreen
     * treats that value, or screenMeasured set after a configuration change, as the cue to
     * measure, and then recomputes unitSize from 22 with the display metrics.
     */
    public boolean screenMeasured = false;
    public int screenHeight = 500, unitSize = 115;
    public int marginValue = 0;
    public int spacingValue = 0;
    /**
     * currentFileTitle names the document in the toolbar and in saved page names; currentFilePath
     * is its path or content URI, which prepareTempDir turns into a folder name.
     */
    public String pendingMessage = "", currentFileTitle = "", currentFilePath = "";
    public boolean toastShown = false, requestRefresh = false;
    public boolean adsReady = false;
    public String pendingTitle = "";
    /**
     * Each Handler in this block is bound to the main looper, so runnables posted from the worker
     * threads started by this class run on the UI thread, where views may be touched.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    public final Handler layoutHandler = new Handler(Looper.getMainLooper());
    public final Handler pinHandler = new Handler(Looper.getMainLooper());
    public final Handler adHandler = new Handler(Looper.getMainLooper());
    public final Handler postHandler = new Handler(Looper.getMainLooper());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * wasPaused is set by onPause unless the pause came from a launch or finish this activity
     * started itself, as flagged by launchingExternal.
     */
    public boolean readyFlag = false, wasPaused = false;
    public boolean canGoBack = false;
    /**
     * PIN typed so far; updatePageIndicator draws one filled dot per digit.
     */
    public String pinDigits = "", defaultPin = "0000";
    public boolean dialogShown = false;
    /**
     * Per-document folder set by prepareTempDir; openPdfPicker writes the .bm position file into
     * it.
     */
    public String tempDirPath = "";
    /**
     * renderBusy is set by renderPages and makes later calls return at once until it is reset.
     */
    public boolean renderBusy = false, rotated = true;
    /**
     * Layout chosen from the menu: pagesPerView is one of 1, 2, 4, 9, 16 or 30 and zoomScale one
     * of 0.25, 0.5, 1, 2, 4, 6, 8 or 12; the saved fields hold the setting from before the last
     * menu choice.
     */
    public int pagesPerView = 1;
    public float zoomScale = 2, savedZoomScale = 2;
    /**
     * musicTrackIndex points into musicPlaylist and is sent with the play, playList and Sort
     * commands; loopMode 0 to 4 picks the repeat icon and is sent as islooping.
     */
    public int musicTrackIndex = 0, loopMode = 1;
    public int playlistSize = 0;
    public String currentTrackName = "";
    public final ArrayList<String> musicPlaylist = new ArrayList<>();
    /**
     * The player layout while it is shown; showMusicPlayer wires its listeners only while this is
     * null, and hideMusicPlayer sets it back to null.
     */
    public RelativeLayout musicPlayerView = null;
    /**
     * Weak references to views and ad views, so tasks on worker threads do not keep a destroyed
     * screen alive; callers fetch get() and skip the work when it returns null.
     */
    public WeakReference<LinearLayout> bannerAdRef, nativeAdRef;
    public WeakReference<RelativeLayout> adLayoutRef;
    public WeakReference<BannerView> unityBannerRef;
    public WeakReference<MaxAdView> maxAdRef;
    public WeakReference<ImageButton> playButtonRef, loopButtonRef;
    public WeakReference<TextView> titleRef, timeRef, adTextRef, loginLabelRef;
    public WeakReference<SeekBar> seekRef;
    public WeakReference<WebView> webViewRef;
    public WeakReference<ProgressBar> progressBarRef;
    public WeakReference<RelativeLayout> loginLayoutRef;
    public WeakReference placeholderRef, spareRef, extraViewRef;
    public WeakReference<ImageView> circle1Ref, circle2Ref, circle3Ref, circle4Ref, circle5Ref, circle6Ref, circle7Ref, circle8Ref;
    /**
     * fileOpening makes openRecentFile ignore calls while an open is running; memoryLow records
     * whether onPause blanked the page view; maxAutoRefresh lets the show and hide methods start
     * and stop the MaxAdView refresh.
     */
    public boolean fileOpening = false, memoryLow = false, maxAutoRefresh = false;
    /**
     * Threshold in megabytes; onPause compares the size of the page markup against it.
     */
    public float memoryThresholdMb = 1;
    public long lastActiveTime = 0;
    public boolean finishRequested = false;
    /**
     * Set just before this activity starts the picker or finishes itself; onPause consumes it so
     * that this pause does not set wasPaused.
     */
    public boolean launchingExternal = false;
    /**
     * Document waiting for the write permission requested with code 511;
     * onRequestPermissionsResult opens it when the answer comes.
     */
    public Uri pendingUri = null;
    public String pendingFileName = "";

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started; the picked document goes to the callback built with this activity
     * and 7.
     */
    public final ActivityResultLauncher pickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
            new p0.b_2(this, 7));

    public String pendingCaption = "", pendingLabel = "";
    public boolean musicServiceBound = false;
    /**
     * Makes onExitCleanup do its work only on the first call.
     */
    public boolean exitCleanupDone = false;
    /**
     * seekPosition is sent with the seek command; playbackState is -1 before playback and after a
     * failed toggle, togglePlayback flips it between 1 and 0, and showMusicPlayer shows the pause
     * icon for 1 and the play icon for 0 or less.
     */
    public int seekPosition = 0;
    public int volumeLevel = 100;
    public int lastNotifyId = -1;
    public int playbackState = -1;

    /**
     * Passed to every bindService and unbindService call here, so musicServiceBound tracks this
     * one connection.
     */
    public final ServiceBindListener musicConnection = new ServiceBindListener(this, 2);
    /**
     * Receiver for UPDATE_PROGRESS local broadcasts, created by registerProgressReceiver.
     */
    public app.base.ReceiverCallback progressReceiver;
    /**
     * togglePlayback checks background restriction once and keeps the answer in canRunBackground;
     * bgCheckDone stops the check from repeating.
     */
    public boolean canRunBackground = true, bgCheckDone = false;
    /**
     * receiverRegistering stays set after the first registration attempt so
     * registerProgressReceiver never tries twice; commandSent is cleared at the start of each
     * sendMusicAction.
     */
    public boolean receiverRegistering = false, commandSent = false;
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * Ad rotation flags: bannerLoaded and nativeLoaded say a view is ready, bannerShown is set
     * while the nativeAdRef view is the one showing and nativeShown while the bannerAdRef view is;
     * updateAdVisibility reads them to alternate.
     */
    public boolean bannerLoaded = false, nativeLoaded = false, interstitialPending = false, nativeShown = false;
    public boolean bannerShown = false, adsDisplayed = false;
    public boolean adVisibleFlag = false;
    public final Handler musicHandler = new Handler(Looper.getMainLooper());
    public final Handler pdfHandler = new Handler(Looper.getMainLooper());
    public final Handler dialogHandler = new Handler(Looper.getMainLooper());
    public final Handler loadHandler = new Handler(Looper.getMainLooper());
    /**
     * The view content was set to; runnables that must run after the next layout pass are posted
     * on it. Set in onContentChanged.
     */
    public View rootView;
    /**
     * appDirPath is the music folder fallback, outputDirPath the folder pages are saved to and
     * outputFilePath the last file written there; useDownloadsDir picks the public Downloads
     * folder over the storage root for both.
     */
    public String appDirPath = "", outputDirPath = "", outputFilePath = "";
    /**
     * Defaults to true on API 30 and later.
     */
    public boolean useDownloadsDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R, lastSaveResult = false;
    public String errorMessage = "", fileErrorMessage = "";
    public boolean hasError = false, errorShown = false;
    /**
     * pdfName is the opened document's file name without its extension.
     */
    public String pdfName = "";
    public int rotation = 0;
    public float pdfScale = 1;
    /**
     * htmlBuilder holds the single page opened from a grid; pageHtml keeps the previous view's
     * markup before pageTextBuffer is rebuilt, so it can be restored.
     */
    public StringBuilder htmlBuilder = new StringBuilder(), pageHtml = new StringBuilder();
    public StringBuilder historyText = new StringBuilder();
    /**
     * In spread mode the back and forward steps first move spreadIndex (1 to the pages per view)
     * inside the current view and set spreadChanged, and only then turn the view.
     */
    public boolean spreadMode = false, spreadChanged = false;
    public int spreadIndex = 1;
    /**
     * splitLayout draws each page at 90% of the view height instead of at its natural height.
     */
    public boolean splitLayout = false;
    public boolean stateRestored = false, restoreRequested = false, scrolling = false, pageDirty = false;
    public int renderWidth = 0, renderHeight = 0;
    /**
     * asyncRender is set while one page opened from a grid is shown alone; lastRenderedPage is its
     * position in the grid (1-based), so a page step reopens the same position of the new grid.
     */
    public boolean asyncRender = false;
    public int lastRenderedPage = -1;
    /**
     * The page box shows currentPage plus pageOffset, so page numbers are 1-based.
     */
    public int pageOffset = 1;
    public int offsetX = 0, offsetY = 0;
    /**
     * Music progress as last broadcast by the service: percent, total duration (ms), the time
     * label and the index whose title is shown.
     */
    public int trackProgress = 0, trackDuration = 100, lastTrackIndex = -1;
    public String timeLabel = "";
    public boolean calledFromMain = false, runInBackground = false, edgeToEdge = true;
    public boolean reloadPending = false, pathCleared = false;
    /**
     * PIN lock state: isLocked and lockTimeout come from the settings; loginPending asks for the
     * PIN page on the next resume and loginVisible is set while it is shown.
     */
    public boolean isLocked = false, fingerprintEnabled = false, loginPending = false, loginVisible = false;
    public long lockTimeout = 0;
    public boolean online = false, adsLoaded = false, nativeAdQueued = false, adControl = false, unityInitialized = false;
    public boolean adLoaded = false, adLoadFailed = false, adPending = false, adLoading = false;
    public boolean adInProgress = false, adReadyToShow = false, bannerVisible = false, adHasContent = false;
    public boolean showAd = false;

    static {
        MODE_DEFAULT = 0;
    }

    /**
     * Paints the text with a five-stop gradient running from the top-left corner to the measured
     * text width and the text size, with the colours spread evenly and repeating past the end; any
     * failure leaves the previous shader in place.
     */
    public static void applyGradientText(TextView view, String text) {
        try {
            float measureText = view.getPaint().measureText(text);
            LinearGradient gradient = new LinearGradient(0.000000f, 0.000000f,
                    measureText, view.getTextSize(),
                    new int[]{Color.parseColor("#EC0A0A"), // Red
                            Color.parseColor("#E82BF6"), // Pink
                            Color.parseColor("#EC0A0A"), // Red
                            Color.parseColor("#2196F3"), // Blue
                            Color.parseColor("#EC0A0A")}, // Red
                    null, Shader.TileMode.REPEAT);
            view.getPaint().setShader(gradient);
        } catch (Exception e) {
        }
    }

    /**
     * Starts the task built with code 8 on a new thread, handing it the activity, a weak reference
     * to it, the label and delay flag unchanged, and a one-slot array holding the task so it can
     * reach its own instance.
     */
    public static void runInBackground(Pv activity, String label, boolean delayed) {
        final WeakReference<Pv> activityRef = new WeakReference<>(activity);
        final Runnable[] refRef = new Runnable[1];
        refRef[0] = new com.applovin.impl.mediation.ads.e_2(activity, activityRef, label, delayed, refRef, 8);
        new Thread(refRef[0]).start();
    }

    public static String getFileName(Context context, Uri uri) {
        String result;
        try {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                String path = uri.getPath();
                result = (path != null) ? new File(path).getName() : "";
            }
            else {
                Cursor cursor = null;
                try {
                    final String column = "_display_name";
                    cursor = context.getContentResolver().query(uri, null, null, null, null);
                    // A null cursor throws here, so the catch below returns the empty string.
                    Objects.requireNonNull(cursor);
                    // On an empty result moveToFirst fails and the getString below throws, which
                    // also ends in the empty string; the same holds when the column is missing and
                    // getColumnIndex gives -1.
                    cursor.moveToFirst();
                    result = cursor.getString(cursor.getColumnIndex(column));
                }
                catch (Exception ex) {
                    try {
                        // The cursor is closed on the failure path as well before returning.
                        if (cursor != null) cursor.close();
                    } catch (Exception ignored) {
                    }
                    return "";
                }
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ex) {
            return "";
        }
        // A provider may hold a null name; it becomes an empty string so callers can test isEmpty.
        return result != null ? result : "";
    }

    /**
     * Drops the last extension, so "book.v2.pdf" gives "book.v2"; a name without a dot, or one
     * that starts with its only dot, is returned as it is.
     */
    public static String getFileNameWithoutExtension(String fileName) {
        if (fileName == null) return "";
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * Handles a "https://pageN" link of the page grid, where pageText is N, the page index in the
     * document. With save false the page is opened alone (asyncRender) from the grid now shown, or,
     * while a page is shown alone, the grid comes back; with save true its image is written to the
     * output folder as a JPEG.
     */
    public static void openLink(Pv activity, String pageText, boolean save) {
        try {
            // A page text that is not a number throws here, and the outer catch turns the whole
            // call into a no-op.
            int page = Integer.parseInt(pageText.trim());
            // The grid starts at currentPage; image n of the grid is split[n] below.
            int position = page - activity.currentPage + 1;
            if (!save && activity.asyncRender) {
                // The page shown alone links to its grid position; following it goes back to the
                // grid.
                activity.asyncRender = false;
                activity.lastRenderedPage = -1;
                activity.renderPages(activity.currentPage);
                return;
            }
            // For example with currentPage 8 and a link to page 10 the position is 3, so the third
            // page of the grid opens alone and lastRenderedPage remembers 3.
            if (!save) {
                activity.asyncRender = true;
                activity.lastRenderedPage = position;
                activity.renderPageAsync(position, activity.currentPage);
                return;
            }
            // Splitting on the data URI prefix leaves the markup before the first image in element
            // 0, so image n starts element n; the guard below rejects positions outside the grid.
            String[] split = activity.pageTextBuffer.toString().split("data:image/png;base64,");
            if (position < 1 || split.length <= position) return;
            String data = split[position];
            // The base64 text ends at the closing quote of its attribute; without a quote indexOf
            // gives -1, substring throws and nothing is saved.
            data = data.substring(0, data.indexOf("\""));
            // The output folder is fixed on first use: an app subfolder of the public Downloads
            // folder on API 30 and later, of the storage root below that.
            if (activity.outputDirPath.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    activity.outputDirPath = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS) + "/Ifbrowser/";
                } else {
                    activity.outputDirPath = android.os.Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                }
            }
            // Every ".pdf" in the title is removed before MainActivity.sanitizeFileName is applied
            // with arguments true and 75.
            String baseName = MainActivity.sanitizeFileName(activity.currentFileTitle.replace(".pdf", ""), true, 75);
            // The suffix is the 1-based page number: link page 9 is saved as the base name
            // followed by _p10.jpeg.
            activity.outputFilePath = activity.outputDirPath + baseName + "_p" + (page + 1) + ".jpeg";
            // If that name is taken, the current time in milliseconds goes between the base name
            // and the page suffix, so the earlier save is not overwritten.
            if (new File(activity.outputFilePath).exists()) {
                activity.outputFilePath = activity.outputDirPath + baseName + Calendar.getInstance().getTimeInMillis() + "_p" + (page + 1) + ".jpeg";
            }
            // saveBase64ToFile returns true on failure; reader step 7 reports the result.
            activity.lastSaveResult = activity.saveBase64ToFile(data, activity.outputFilePath);
            // The report is posted to the main thread 300 ms later through mainHandler, with the
            // task holding itself in the one-slot array.
            final Runnable[] holder = new Runnable[1];
            holder[0] = new ReaderTask(activity, holder, 7);
            activity.mainHandler.postDelayed(holder[0], 300L);
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps at most the last 75 characters, so a 100-character path loses its first 25; null and
     * any failure give an empty string.
     */
    public static String tailPath(String path) {
        if (path == null) return "";
        try {
            int length = path.length();
            return length > 75 ? path.substring(length - 75) : path;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Decodes base64 text and writes the bytes to filePath, replacing any file there, then asks
     * the media scanner to index it. The result is inverted: true means nothing was written,
     * because the input was null or empty or because decoding or writing threw, and false means
     * the file was written. A failing scan broadcast is ignored and does not change the result.
     */
    public final boolean saveBase64ToFile(String base64Data, String filePath) {
        if (base64Data == null || base64Data.isEmpty()) {
            return true;
        }
        try {
            byte[] data = Base64.decode(base64Data, 0);
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(data);
            fos.close();
        } catch (Exception e) {
            return true;
        }
        try {
            File file = new File(filePath);
            Intent i = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri fileUri = Uri.fromFile(file);
            i.setData(fileUri);
            sendBroadcast(i);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Turns a command word into an intent for MusicService and starts the service with it. The
     * words are case-sensitive and map first to a code and then to an action plus extras read from
     * fields, so callers set musicTrackIndex, seekPosition or loopMode before calling. For example
     * after the index is set to 3, "playList" sends ACTION_PLAY_LIST with the playlist and Index
     * 3.
     */
    public final void sendMusicAction(String action) {
        try {
            Intent intent = new Intent(this, MusicService.class);
            commandSent = false;
            int code;
            switch (action) {
                case "play":
                    code = 0;
                    break;
                case "pause":
                    code = 1;
                    break;
                case "back":
                    code = 2;
                    break;
                case "next":
                    code = 3;
                    break;
                case "resume":
                    code = 4;
                    break;
                case "stop":
                    code = 5;
                    break;
                case "playList":
                    code = 6;
                    break;
                case "Sort":
                    code = 7;
                    break;
                case "seek":
                    code = 8;
                    break;
                case "LoopChanged":
                    code = 9;
                    break;
                // An unknown word gets code -1, which adds no action, and the service is still
                // started with the bare intent.
                default:
                    code = -1;
                    break;
            }
            // playList and Sort carry the whole playlist as a string list extra next to the index.
            final ArrayList playlist = musicPlaylist;
            switch (code) {
                case 0:
                    intent.putExtra("Index", musicTrackIndex);
                    intent.setAction("ACTION_PLAY");
                    break;
                case 1:
                    intent.setAction("ACTION_PAUSE");
                    break;
                case 2:
                    intent.setAction("ACTION_BACK");
                    break;
                case 3:
                    intent.setAction("ACTION_NEXT");
                    break;
                case 4:
                    intent.setAction("ACTION_RESUME");
                    break;
                case 5:
                    intent.setAction("ACTION_STOP_MUSIC");
                    break;
                case 6:
                    intent.setAction("ACTION_PLAY_LIST");
                    intent.putStringArrayListExtra("List", playlist);
                    intent.putExtra("Index", musicTrackIndex);
                    break;
                case 7:
                    intent.setAction("ACTION_SORT");
                    intent.putStringArrayListExtra("List", playlist);
                    intent.putExtra("Index", musicTrackIndex);
                    break;
                case 8:
                    intent.setAction("ACTION_SEEK");
                    intent.putExtra("seek_position", seekPosition);
                    break;
                case 9:
                    intent.setAction("ACTION_CHANGE_LOOP");
                    intent.putExtra("islooping", loopMode);
                    break;
            }
            // Any exception from startService, for example when the app may not start a service at
            // that moment, is swallowed and the command is lost.
            startService(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts the task built with code 2 on a new thread; the menu handlers and
     * onConfigurationChanged call it right before renderPages after changing zoom, layout or
     * orientation.
     */
    public final void rerenderPages() {
        final WeakReference<Pv> activityRef = new WeakReference<>(this);
        final Runnable[] refRef = new Runnable[1];
        refRef[0] = new ViewerCommandTask(this, activityRef, refRef, 2);
        new Thread(refRef[0]).start();
    }

    /**
     * Jumps to the page typed into the page box after hiding the keyboard. Input is 1-based and
     * clamped: 0 opens the first page, a number at or past pageTotal opens the last, and negative
     * or non-numeric input renders nothing. With pageTotal 12, typing 20 sets currentPage to 11
     * and typing 5 sets it to 4; previousPage keeps the page left behind.
     */
    public final void onPageInputSubmitted() {
        try {
            String rawInput = pageInput.getText().toString().trim();
            View focused = getCurrentFocus();
            if (focused != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused
                        .getWindowToken(), 0);
            }
            if (!rawInput.isEmpty()) {
                int parsed;
                try {
                    parsed = Integer.parseInt(rawInput);
                } catch (Exception e) {
                    // Non-numeric input becomes -1, which no branch below accepts, so the view
                    // stays where it was.
                    parsed = -1;
                }
                if (parsed == 0) {
                    previousPage = currentPage;
                    currentPage = 0;
                    renderPages(0);
                }
                else {
                    if (parsed >= pageTotal)
                    {
                        previousPage = currentPage;
                        currentPage = pageTotal - 1;
                        renderPages(currentPage);
                    } else if (parsed > 0) {
                        previousPage = currentPage;
                        currentPage = parsed - 1;
                        renderPages(currentPage);
                    }
                }
            } else {
                // An empty box is rewritten with the current 1-based page.
                updateNavButtons(true);
            }
            // Focus is dropped on each path that does not throw.
            pageInput.clearFocus();
        }
        catch (Exception ignored) {}
    }

    /**
     * Checks the zoom menu item matching zoomScale and unchecks the other seven, then gives the
     * current pages-per-view item its highlighted icon. A zoomScale outside the eight menu values
     * leaves every zoom check as it was. The float is widened to double, and each menu value is
     * exactly representable, so the equality tests match.
     */
    public final void updateZoomMenuState() {
        try {
            double zoom = zoomScale;
            if (zoom == 0.25d) {
                try {
                    quarterZoomItem.setChecked(true);
                    halfZoomItem.setChecked(false);
                    oneZoomItem.setChecked(false);
                    twoZoomItem.setChecked(false);
                    fourZoomItem.setChecked(false);
                    sixZoomItem.setChecked(false);
                    eightZoomItem.setChecked(false);
                    twelveZoomItem.setChecked(false);
                } catch (Exception ignored) {
                }
            }
            try {
                if (zoom == 0.5d) {
                    quarterZoomItem.setChecked(false);
                    halfZoomItem.setChecked(true);
                    oneZoomItem.setChecked(false);
                    twoZoomItem.setChecked(false);
                    fourZoomItem.setChecked(false);
                    sixZoomItem.setChecked(false);
                    eightZoomItem.setChecked(false);
                    twelveZoomItem.setChecked(false);
                } else if (zoom == 1.0d) {
                    quarterZoomItem.setChecked(false);
                    halfZoomItem.setChecked(false);
                    oneZoomItem.setChecked(true);
                    twoZoomItem.setChecked(false);
                    fourZoomItem.setChecked(false);
                    sixZoomItem.setChecked(false);
                    eightZoomItem.setChecked(false);
                    twelveZoomItem.setChecked(false);
                } else if (zoom == 2.0d) {
                    quarterZoomItem.setChecked(false);
                    halfZoomItem.setChecked(false);
                    oneZoomItem.setChecked(false);
                    twoZoomItem.setChecked(true);
                    fourZoomItem.setChecked(false);
                    sixZoomItem.setChecked(false);
                    eightZoomItem.setChecked(false);
                    twelveZoomItem.setChecked(false);
                } else if (zoom == 4.0d) {
                    quarterZoomItem.setChecked(false);
                    halfZoomItem.setChecked(false);
                    oneZoomItem.setChecked(false);
                    twoZoomItem.setChecked(false);
                    fourZoomItem.setChecked(true);
                    sixZoomItem.setChecked(false);
                    eightZoomItem.setChecked(false);
                    twelveZoomItem.setChecked(false);
                } else if (zoom == 6.0d) {
                    quarterZoomItem.setChecked(false);
                    halfZoomItem.setChecked(false);
                    oneZoomItem.setChecked(false);
                    twoZoomItem.setChecked(false);
                    fourZoomItem.setChecked(false);
                    sixZoomItem.setChecked(true);
                    eightZoomItem.setChecked(false);
                    twelveZoomItem.setChecked(false);
                } else if (zoom == 8.0d) {
                    quarterZoomItem.setChecked(false);
                    halfZoomItem.setChecked(false);
                    oneZoomItem.setChecked(false);
                    twoZoomItem.setChecked(false);
                    fourZoomItem.setChecked(false);
                    sixZoomItem.setChecked(false);
                    eightZoomItem.setChecked(true);
                    twelveZoomItem.setChecked(false);
                } else if (zoom == 12.0d) {
                    quarterZoomItem.setChecked(false);
                    halfZoomItem.setChecked(false);
                    oneZoomItem.setChecked(false);
                    twoZoomItem.setChecked(false);
                    fourZoomItem.setChecked(false);
                    sixZoomItem.setChecked(false);
                    eightZoomItem.setChecked(false);
                    twelveZoomItem.setChecked(true);
                }
            } catch (Exception ignored) {
            }
            // pagesPerView values outside 1, 2, 4, 9, 16 and 30 leave the icons unchanged.
            if (pagesPerView == 1) {
                // The selected layout gets the icon variant of its item; in one-page mode the
                // first item uses ic_mobile where the other modes use ic_single.
                onePageItem.setIcon(R.drawable.ic_mobile);
                twoPagesItem.setIcon(R.drawable.ictwop);
                fourPagesItem.setIcon(R.drawable.icfourp);
                ninePagesItem.setIcon(R.drawable.icninep);
                sixteenPagesItem.setIcon(R.drawable.icff);
                thirtyPagesItem.setIcon(R.drawable.thirty);
            }
           else if (pagesPerView == 2) {
                onePageItem.setIcon(R.drawable.ic_single);
                twoPagesItem.setIcon(R.drawable.ictwopb);
                fourPagesItem.setIcon(R.drawable.icfourp);
                ninePagesItem.setIcon(R.drawable.icninep);
                sixteenPagesItem.setIcon(R.drawable.icff);
                thirtyPagesItem.setIcon(R.drawable.thirty);
            }
            else if (pagesPerView == 4) {
                onePageItem.setIcon(R.drawable.ic_single);
                twoPagesItem.setIcon(R.drawable.ictwop);
                fourPagesItem.setIcon(R.drawable.icfourpb);
                ninePagesItem.setIcon(R.drawable.icninep);
                sixteenPagesItem.setIcon(R.drawable.icff);
                thirtyPagesItem.setIcon(R.drawable.thirty);
            }
            else if (pagesPerView == 9) {
                onePageItem.setIcon(R.drawable.ic_single);
                twoPagesItem.setIcon(R.drawable.ictwop);
                fourPagesItem.setIcon(R.drawable.icfourp);
                ninePagesItem.setIcon(R.drawable.icninepb);
                sixteenPagesItem.setIcon(R.drawable.icff);
                thirtyPagesItem.setIcon(R.drawable.thirty);
            }
            else if (pagesPerView == 16) {
                onePageItem.setIcon(R.drawable.ic_single);
                twoPagesItem.setIcon(R.drawable.ictwop);
                fourPagesItem.setIcon(R.drawable.icfourp);
                ninePagesItem.setIcon(R.drawable.icninep);
                sixteenPagesItem.setIcon(R.drawable.icffb);
                thirtyPagesItem.setIcon(R.drawable.thirty);
            }
            else if (pagesPerView == 30) {
                onePageItem.setIcon(R.drawable.ic_single);
                twoPagesItem.setIcon(R.drawable.ictwop);
                fourPagesItem.setIcon(R.drawable.icfourp);
                ninePagesItem.setIcon(R.drawable.icninep);
                sixteenPagesItem.setIcon(R.drawable.icff);
                thirtyPagesItem.setIcon(R.drawable.thirtyb);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the music controls. The first call after creation or after hideMusicPlayer finds the
     * layout, keeps weak references to the title, time, play button, repeat button and seek bar
     * for progress updates, sets icons from playbackState and loopMode and wires the controls;
     * later calls only make the layout visible again. Both paths turn on
     * MusicService.broadcastEnabled and hide the pdfplayer menu item.
     */
    public final void showMusicPlayer() {
        View playerView = musicPlayerView;
        try {
            if (playerView == null) {
                RelativeLayout layout = findViewById(R.id.webMediaLay);
                musicPlayerView = layout;
                layout.setVisibility(View.VISIBLE);
                try {
                    MusicService.broadcastEnabled = true;
                } catch (Exception ignored) {
                }
                try {
                    optionsMenu.findItem(R.id.pdfplayer).setVisible(false);
                } catch (Exception ignored) {
                }
                TextView songName = findViewById(R.id.songName);
                titleRef = new WeakReference<>(songName);
                TextView currentTime = findViewById(R.id.currtime);
                timeRef = new WeakReference<>(currentTime);
                ImageButton playBtn = findViewById(R.id.Playbtn);
                playButtonRef = new WeakReference<>(playBtn);
                try {
                    // playbackState 0 or -1 shows play and 1 shows pause; any other value keeps
                    // the layout's icon.
                    if (playbackState <= 0) {
                        playBtn.setImageResource(R.drawable.ic_play_main);
                    } else if (playbackState == 1) {
                        playBtn.setImageResource(R.drawable.ic_pause_main);
                    }
                } catch (Exception ignored) {
                }
                ImageButton menuBtn = findViewById(R.id.iconbm);
                ImageButton repeatBtn = findViewById(R.id.media_repeat);
                loopButtonRef = new WeakReference<>(repeatBtn);
                menuBtn.setImageResource(R.drawable.ic_memusic);
                menuBtn.setOnClickListener(new ToolbarClickListener(this, 3));
                SeekBar seekBar = findViewById(R.id.seekBar);
                seekBar.getViewTreeObserver().addOnWindowFocusChangeListener(new WindowFocusListener(this, 1));
                seekRef = new WeakReference<>(seekBar);
                // The title gets its click handler only when the playlist has at least one track;
                // the paint flags below are added only when it has more than one.
                if (playlistSize >= 1) {
                    songName.setOnClickListener(new ToolbarClickListener(this, 4));
                }
                try {
                    // loopMode picks one of five repeat icons; a value outside 0 to 4 keeps the
                    // layout's icon.
                    if (loopMode == 1) {
                        repeatBtn.setImageResource(R.drawable.ic_loop);
                    } else if (loopMode == 2) {
                        repeatBtn.setImageResource(R.drawable.ic_loopmultiple);
                    } else if (loopMode == 3) {
                        repeatBtn.setImageResource(R.drawable.icrandom);
                    } else if (loopMode == 4) {
                        repeatBtn.setImageResource(R.drawable.ic_loopnone);
                    } else if (loopMode == 0) {
                        repeatBtn.setImageResource(R.drawable.ic_oneway);
                    }
                } catch (Exception ignored) {
                }
                try {
                    songName.setText(MainActivity.getNameFromPath(currentTrackName));
                } catch (Exception ignored) {
                }
                try {
                    if (playlistSize > 1) {
                        songName.setPaintFlags(8);
                    }
                } catch (Exception ignored) {
                }
                repeatBtn.setOnClickListener(new CheckClickListener(15, this, repeatBtn));
                findViewById(R.id.media_stop).setOnClickListener(new ToolbarClickListener(this, 5));
                findViewById(R.id.media_playnext).setOnClickListener(new ToolbarClickListener(this, 6));
                findViewById(R.id.media_playback).setOnClickListener(new ToolbarClickListener(this, 7));
                playBtn.setOnClickListener(new ToolbarClickListener(this, 8));
                seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
            } else {
                // Listeners and weak references from the first call are kept, so only visibility
                // and the menu item change here; with optionsMenu still null the findItem call
                // throws into the outer catch after the layout is already visible.
                playerView.setVisibility(View.VISIBLE);
                try {
                    MusicService.broadcastEnabled = true;
                } catch (Exception ignored) {
                }
                optionsMenu.findItem(R.id.pdfplayer).setVisible(false);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts the task built with code 13 on a new thread, passing wasCancelled through;
     * onCreateOptionsMenu passes true when a recent file was found and false otherwise.
     */
    public final void loadBannerAd(boolean wasCancelled) {
        try {
            final WeakReference<Pv> activityRef = new WeakReference<>(this);
            Runnable[] refRef = new Runnable[1];
            refRef[0] = new com.applovin.impl.n9(this, activityRef, refRef, wasCancelled, 13);
            new Thread(refRef[0]).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows a dialog with the reqm message whose Continue button is handled by
     * SettingsDialogListener; it appears when notifications are off or their permission was
     * refused, and touching outside closes it.
     */
    public final void showPermissionDialog() {
        try {
            alertDialog = new AlertDialog.Builder(this, 5).
                    setMessage(getString(R.string.reqm)).setPositiveButton(getString(R.string.Continue),
                            new SettingsDialogListener(this, 0)).show();
            alertDialog.setCanceledOnTouchOutside(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the view held by nativeAdRef and hides the bannerAdRef view, making the container
     * visible and recolouring the ad label. When the nativeAdRef view is gone it clears
     * bannerLoaded and bannerShown and hides the container instead. Ending with nativeShown false
     * is what lets the next updateAdVisibility call switch to the other view.
     */
    public final void showBannerAd() {
        if (adsEnabled) {
            try {
                if (nativeLoaded && nativeAdRef != null) {
                    View banner = (LinearLayout) nativeAdRef.get();
                    if (banner != null) {
                        adVisibleFlag = true;
                        try {
                            // With maxAutoRefresh on and a loaded MaxAdView, its automatic refresh
                            // runs while this view shows; hideBannerAd stops it again.
                            if (maxAutoRefresh && bannerLoaded && maxAdRef != null) {
                                MaxAdView mav = (MaxAdView) maxAdRef.get();
                                if (mav != null) {
                                    mav.startAutoRefresh();
                                }
                            }
                        }
                        catch (Exception ignored){}
                        banner.setVisibility(View.VISIBLE);
                        if (adLayoutRef != null && adLayoutRef.get() != null) {
                            ((RelativeLayout) adLayoutRef.get()).setVisibility(View.VISIBLE);
                        }
                        if (bannerAdRef != null && bannerAdRef.get() != null) {
                            ((LinearLayout) bannerAdRef.get()).setVisibility(View.GONE);
                        }
                        try {
                            if (adTextRef != null) {
                                TextView label = (TextView) adTextRef.get();
                                if (label != null) {
                                    label.setTextColor(Color.parseColor("#C35FD3"));
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        nativeShown = false;
                        return;
                    }
                }
                bannerLoaded = false;
                bannerShown = false;
                if (adLayoutRef != null && adLayoutRef.get() != null) {
                    ((RelativeLayout) adLayoutRef.get()).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                bannerShown = false;
            }
        }
    }

    /**
     * Alternates the two ad views on each call when both are ready. Starting with both flags
     * false, the first call sets bannerShown and calls showBannerAd, which clears nativeShown; the
     * second sets nativeShown and calls hideBannerAd, which clears bannerShown; the third starts
     * over. When only one view is ready and already marked shown, or neither is ready, the last
     * branch resets all four flags and hides every view.
     */
    public final void updateAdVisibility() {
        if (adsEnabled) {
            try {
                boolean bannerReady = bannerLoaded && bannerAdRef != null && bannerAdRef.get() != null;
                boolean nativeReady = nativeLoaded && nativeAdRef != null && nativeAdRef.get() != null;
                if (nativeReady && bannerReady) {
                    if (!bannerShown) {
                        bannerShown = true;
                        showBannerAd();
                    } else {
                        if (!nativeShown) {
                            nativeShown = true;
                            hideBannerAd();
                        }
                    }
                } else if (nativeReady && !bannerShown) {
                    bannerShown = true;
                    showBannerAd();
                } else if (bannerReady && !nativeShown) {
                    nativeShown = true;
                    hideBannerAd();
                } else {
                    bannerLoaded = false;
                    nativeLoaded = false;
                    bannerShown = false;
                    nativeShown = false;
                    if (bannerAdRef != null && bannerAdRef.get() != null) {
                        ((LinearLayout) bannerAdRef.get()).setVisibility(View.GONE);
                    }
                    if (nativeAdRef != null && nativeAdRef.get() != null) {
                        ((LinearLayout) nativeAdRef.get()).setVisibility(View.GONE);
                    }
                    if (adLayoutRef != null && adLayoutRef.get() != null) {
                        ((RelativeLayout) adLayoutRef.get()).setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    // Fills the PIN dots for the digits entered so far and shows extra dots for longer PINs.
    public final void updatePageIndicator() {
        try {
            // Nothing changes unless all eight references and their views still exist.
            if (circle1Ref != null && circle2Ref != null && circle3Ref != null && circle4Ref != null && circle5Ref != null && circle6Ref != null && circle7Ref != null && circle8Ref != null) {
                ImageView imageView = (ImageView) circle1Ref.get();
                ImageView imageView2 = (ImageView) circle2Ref.get();
                ImageView imageView3 = (ImageView) circle3Ref.get();
                ImageView imageView4 = (ImageView) circle4Ref.get();
                ImageView imageView5 = (ImageView) circle5Ref.get();
                ImageView imageView6 = (ImageView) circle6Ref.get();
                ImageView imageView7 = (ImageView) circle7Ref.get();
                ImageView imageView8 = (ImageView) circle8Ref.get();

                if (imageView != null && imageView2 != null && imageView3 != null && imageView4 != null && imageView5 != null && imageView6 != null && imageView7 != null && imageView8 != null) {
                    // Lengths 5 to 8 only toggle the extra dots 5 to 8; dots 1 to 4 keep the
                    // filled images from the four-digit step, so a six-digit PIN shows four filled
                    // dots plus dots 5 and 6.
                    if (pinDigits.length() >= 8) {
                        imageView5.setVisibility(View.VISIBLE);
                        imageView6.setVisibility(View.VISIBLE);
                        imageView7.setVisibility(View.VISIBLE);
                        imageView8.setVisibility(View.VISIBLE);
                    } else if (pinDigits.length() == 7) {
                        imageView5.setVisibility(View.VISIBLE);
                        imageView6.setVisibility(View.VISIBLE);
                        imageView7.setVisibility(View.VISIBLE);
                        imageView8.setVisibility(View.GONE);
                    } else if (pinDigits.length() == 6) {
                        imageView5.setVisibility(View.VISIBLE);
                        imageView6.setVisibility(View.VISIBLE);
                        imageView7.setVisibility(View.GONE);
                        imageView8.setVisibility(View.GONE);
                    } else if (pinDigits.length() == 5) {
                        imageView5.setVisibility(View.VISIBLE);
                        imageView6.setVisibility(View.GONE);
                        imageView7.setVisibility(View.GONE);
                        imageView8.setVisibility(View.GONE);
                    } else if (pinDigits.length() == 4) {
                        imageView.setImageResource(R.drawable.ic_fill);
                        imageView2.setImageResource(R.drawable.ic_fill);
                        imageView3.setImageResource(R.drawable.ic_fill);
                        imageView4.setImageResource(R.drawable.ic_fill);
                        imageView5.setVisibility(View.GONE);
                        imageView6.setVisibility(View.GONE);
                        imageView7.setVisibility(View.GONE);
                        imageView8.setVisibility(View.GONE);
                    } else if (pinDigits.length() == 3) {
                        imageView.setImageResource(R.drawable.ic_fill);
                        imageView2.setImageResource(R.drawable.ic_fill);
                        imageView3.setImageResource(R.drawable.ic_fill);
                        imageView4.setImageResource(R.drawable.ic_round);
                        imageView5.setVisibility(View.GONE);
                        imageView6.setVisibility(View.GONE);
                        imageView7.setVisibility(View.GONE);
                        imageView8.setVisibility(View.GONE);
                    } else if (pinDigits.length() == 2) {
                        imageView.setImageResource(R.drawable.ic_fill);
                        imageView2.setImageResource(R.drawable.ic_fill);
                        imageView3.setImageResource(R.drawable.ic_round);
                        imageView4.setImageResource(R.drawable.ic_round);
                        imageView5.setVisibility(View.GONE);
                        imageView6.setVisibility(View.GONE);
                        imageView7.setVisibility(View.GONE);
                        imageView8.setVisibility(View.GONE);
                    } else if (pinDigits.length() == 1) {
                        imageView.setImageResource(R.drawable.ic_fill);
                        imageView2.setImageResource(R.drawable.ic_round);
                        imageView3.setImageResource(R.drawable.ic_round);
                        imageView4.setImageResource(R.drawable.ic_round);
                        imageView5.setVisibility(View.GONE);
                        imageView6.setVisibility(View.GONE);
                        imageView7.setVisibility(View.GONE);
                        imageView8.setVisibility(View.GONE);
                    } else {
                        imageView.setImageResource(R.drawable.ic_round);
                        imageView2.setImageResource(R.drawable.ic_round);
                        imageView3.setImageResource(R.drawable.ic_round);
                        imageView4.setImageResource(R.drawable.ic_round);
                        imageView5.setVisibility(View.GONE);
                        imageView6.setVisibility(View.GONE);
                        imageView7.setVisibility(View.GONE);
                        imageView8.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Hides the music controls, turns off MusicService broadcasts and brings back the pdfplayer
     * menu item, then tries to switch to the Music screen. That hand-over needs notification
     * permission: with it the connection is unbound, the receiver unregistered and Music started;
     * without it a dialog explains the need below API 33, while on API 33 and later
     * checkNotificationPermission has already asked with code 125.
     */
    public final void hideMusicPlayer() {
        try {
            RelativeLayout mpv = musicPlayerView;
            if (mpv != null) {
                mpv.setVisibility(View.GONE);
                try {
                    MusicService.broadcastEnabled = false;
                } catch (Exception ignored) {
                }
                // Clearing the field makes the next showMusicPlayer call look up and wire the
                // layout again.
                musicPlayerView = null;
                try {
                    optionsMenu.findItem(R.id.pdfplayer).setVisible(true);
                } catch (Exception ignored) {
                }
            }
            if (checkNotificationPermission(125)) {
                try {
                    if (musicServiceBound) {
                        unbindService(musicConnection);
                        musicServiceBound = false;
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (progressReceiver != null) {
                        unregisterReceiver(progressReceiver);
                    }
                } catch (Exception ignored) {
                }
                Intent backToMusic = new Intent(this, Music.class);
                backToMusic.addFlags(335544320);
                startActivity(backToMusic);
                return;
            }
            if (Build.VERSION.SDK_INT < 33) {
                showPermissionDialog();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the view held by bannerAdRef and hides the nativeAdRef view, stopping the MaxAdView
     * refresh and recolouring the ad label, then clears bannerShown so updateAdVisibility can
     * switch back. When the bannerAdRef reference or its view is gone it clears nativeShown and
     * nativeLoaded and hides the container.
     */
    public final void hideBannerAd() {
        if (adsEnabled) {
            try {
                if (bannerAdRef != null) {
                    View banner = (LinearLayout) bannerAdRef.get();
                    if (banner != null) {
                        adVisibleFlag = true;
                        banner.setVisibility(View.VISIBLE);
                        if (adLayoutRef != null && adLayoutRef.get() != null) {
                            ((RelativeLayout) adLayoutRef.get()).setVisibility(View.VISIBLE);
                        }
                        if (nativeAdRef != null && nativeAdRef.get() != null) {
                            try {
                                if (maxAutoRefresh && bannerLoaded && maxAdRef != null) {
                                    MaxAdView mav = (MaxAdView) maxAdRef.get();
                                    if (mav != null) {
                                        mav.stopAutoRefresh();
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            ((LinearLayout) nativeAdRef.get()).setVisibility(View.GONE);
                        }
                        try {
                            if (adTextRef != null) {
                                TextView label = (TextView) adTextRef.get();
                                if (label != null) {
                                    label.setTextColor(Color.parseColor("#1193FA"));
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        bannerShown = false;
                    } else {
                        nativeShown = false;
                        nativeLoaded = false;
                        if (adLayoutRef != null && adLayoutRef.get() != null) {
                            ((RelativeLayout) adLayoutRef.get()).setVisibility(View.GONE);
                        }
                    }
                } else {
                    nativeShown = false;
                    nativeLoaded = false;
                    if (adLayoutRef != null && adLayoutRef.get() != null) {
                        ((RelativeLayout) adLayoutRef.get()).setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                nativeLoaded = false;
            }
        }
    }

    /**
     * Starts the task built with code 0 on a new thread once storage or audio permission is held;
     * if a request had to be made nothing starts now, and a later grant is not replayed because
     * onRequestPermissionsResult returns on success for codes 30, 32 and 33.
     */
    public final void startMusicPlayerIfPermitted() {
        if (checkStoragePermission(true)) {
            try {
                final WeakReference<Pv> ref = new WeakReference<>(this);
                final Runnable[] holder = new Runnable[1];
                holder[0] = new ViewerCommandTask(this, ref, holder, 0);
                new Thread(holder[0]).start();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stops music playback: it unbinds, unregisters the progress receiver, stops MusicService and
     * cancels this app's notifications, each step in its own try so one failure does not skip the
     * rest. musicServiceBound is cleared first, so the next play command binds again.
     */
    public final void stopMusicService() {
        musicServiceBound = false;
        MusicService.stopRequested = false;
        try {
            unbindService(musicConnection);
        } catch (Exception ignored) {
        }
        try {
            if (progressReceiver != null) {
                unregisterReceiver(progressReceiver);
            }
        } catch (Exception ignored) {
        }
        try {
            stopService(new Intent(this, MusicService.class));
        } catch (Exception ignored) {
        }
        try {
            ((NotificationManager) getSystemService("notification")).cancelAll();
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts the message to the main thread, so worker tasks can call it.
     */
    public final void showToast(String message) {
        mainHandler.post(new RunnableTask(29, this, message));
    }

    /**
     * Returns true when no permission request was needed and false when one was just made. Below
     * API 30 and on API 30 and 31 it needs write storage permission, asked with codes 30 and 32;
     * on API 33 and later only a music caller needs audio read permission, code 33. API 32, and
     * non-music calls on 33 and later, pass without a check, and any exception also counts as
     * permitted.
     */
    public final boolean checkStoragePermission(boolean isMusic) {
        try {
            if (Build.VERSION.SDK_INT < 30) {
                if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    ResourceUtils.requestPermissions(this,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                            30);
                    return false;
                }
            } else if (Build.VERSION.SDK_INT < 32) {
                if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    ResourceUtils.requestPermissions(this,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                            32);
                    return false;
                }
            } else if (isMusic && Build.VERSION.SDK_INT >= 33) {
                if (checkSelfPermission("android.permission.READ_MEDIA_AUDIO") != 0) {
                    ResourceUtils.requestPermissions(this,
                            new String[]{"android.permission.READ_MEDIA_AUDIO"},
                            33);
                    return false;
                }
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Undoes the session state once: removes the InPVClass flag from the UpdateLoadList
     * preferences with a blocking commit, unregisters the progress receiver from
     * LocalBroadcastManager and unbinds the music service if bound.
     */
    public final void onExitCleanup() {
        if (!exitCleanupDone) {
            exitCleanupDone = true;
            try {
                SharedPreferences.Editor editor = getSharedPreferences("UpdateLoadList", 0).edit();
                editor.remove("InPVClass");
                editor.commit();
            } catch (Exception ignored) {
            }
            try {
                if (progressReceiver != null) {
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
                }
            } catch (Exception ignored) {
            }
            try {
                if (musicServiceBound) {
                    unbindService(musicConnection);
                    musicServiceBound = false;
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Loads the Android key store and generates an AES key under a fixed alias for CBC mode with
     * PKCS7 padding that needs user authentication. Failures of the store or of key generation are
     * swallowed and leave no key, but a missing AES key generator is rethrown as a
     * RuntimeException. When getInstance fails keyStore stays null, load throws and the catch
     * skips the key.
     */
    public final void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception ignored) {
        }
        KeyGenerator keyGen;
        try {
            keyGen = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }
        try {
            keyStore.load(null);
            keyGen.init(new KeyGenParameterSpec.Builder("ifbrowser!print#00",
                    3).setBlockModes("CBC").setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding").build());
            keyGen.generateKey();
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the display height and recomputes unitSize only while screenHeight still holds its
     * start value 500 or after onConfigurationChanged set screenMeasured; otherwise the stored
     * values are kept.
     */
    public final void measureScreen() {
        if (screenHeight == 500 || screenMeasured) {
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                screenHeight = metrics.heightPixels;
                unitSize = (int) TypedValue.applyDimension(1, 22,
                        getResources().getDisplayMetrics());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Starts the task built with code 4 on a new thread; if the thread cannot start, nativeLoaded
     * is cleared and the Unity banner and bannerAdRef references are dropped.
     */
    public final void loadNativeAd() {
        if (adsEnabled) {
            try {
                final WeakReference<Pv> ref = new WeakReference<>(this);
                Runnable[] holder = {new ActivityPostRunnable(this, ref, 4)};
                new Thread(holder[0]).start();
            } catch (Exception e) {
                nativeLoaded = false;
                unityBannerRef = null;
                bannerAdRef = null;
            }
        }
    }

    /**
     * Leaves the viewer along one of three paths. With pendingExit set, the task built with code 4
     * takes over; otherwise finishRequested is set and, when an ad is ready and not blocked, the
     * task with code 5 runs after the refresh request is stored. Without an ad, cleanup runs and
     * the activity finishes, with launchingExternal set so the coming onPause does not mark
     * wasPaused. renderPages clears pendingExit, so a render started in between changes the path.
     */
    public final void exitWithAds() {
        try {
            if (pendingExit) {
                final WeakReference<Pv> ref = new WeakReference<>(this);
                final Runnable[] holder = new Runnable[1];
                holder[0] = new ViewerCommandTask(this, ref, holder, 4);
                new Thread(holder[0]).start();
            } else {
                finishRequested = true;
                if (adsReady && !adBlocked) {
                    try {
                        if (requestRefresh) {
                            SharedPreferences.Editor adPrefs = getSharedPreferences("ads", 0).edit();
                            adPrefs.putBoolean("RequestRefre", true);
                            adPrefs.commit();
                        }
                    } catch (Exception ignored) {
                    }
                    final WeakReference<Pv> ref = new WeakReference<>(this);
                    final Runnable[] holder = new Runnable[1];
                    holder[0] = new ViewerCommandTask(this, ref, holder, 5);
                    new Thread(holder[0]).start();
                } else {
                    try {
                        onExitCleanup();
                        wasPaused = false;
                        launchingExternal = true;
                        finish();
                    } catch (Exception e) {
                        finish();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the file at path with content in the platform default charset; errors are
     * swallowed, so a missing folder means nothing is written.
     */
    public final void writeTextFile(String path, String content) {
        try {
            File file = new File(path);
            FileOutputStream stream = new FileOutputStream(file);
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            writer.append(content);
            writer.close();
            stream.flush();
            stream.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds the recent-files submenu from recentPaths: with entries it shows the submenu and
     * the clear item, hides items 1 to 7, then shows one item per entry up to eight, titled "[k]
     * label". With three entries items 1 to 3 show and 4 to 7 stay hidden. An empty list hides the
     * submenu, and a null optionsMenu ends in the catch.
     */
    public final void updateRecentMenu() {
        try {
            if (!recentPaths.isEmpty()) {
                optionsMenu.findItem(R.id.recent).setVisible(true);
                optionsMenu.findItem(R.id.clearrec).setVisible(true);
                optionsMenu.findItem(R.id.file1).setVisible(false);
                optionsMenu.findItem(R.id.file2).setVisible(false);
                optionsMenu.findItem(R.id.file3).setVisible(false);
                optionsMenu.findItem(R.id.file4).setVisible(false);
                optionsMenu.findItem(R.id.file5).setVisible(false);
                optionsMenu.findItem(R.id.file6).setVisible(false);
                optionsMenu.findItem(R.id.file7).setVisible(false);
                MenuItem item1 = optionsMenu.findItem(R.id.file1);
                String name1 = (String) recentPaths.get(0);
                item1.setTitle("[1] " + name1);
                item1.setVisible(true);
                if (recentPaths.size() >= 2) {
                    MenuItem item2 = optionsMenu.findItem(R.id.file2);
                    String name2 = (String) recentPaths.get(1);
                    item2.setTitle("[2] " + name2);
                    item2.setVisible(true);
                }
                if (recentPaths.size() >= 3) {
                    MenuItem item3 = optionsMenu.findItem(R.id.file3);
                    String name3 = (String) recentPaths.get(2);
                    item3.setTitle("[3] " + name3);
                    item3.setVisible(true);
                }
                if (recentPaths.size() >= 4) {
                    MenuItem item4 = optionsMenu.findItem(R.id.file4);
                    String name4 = (String) recentPaths.get(3);
                    item4.setTitle("[4] " + name4);
                    item4.setVisible(true);
                }
                if (recentPaths.size() >= 5) {
                    MenuItem item5 = optionsMenu.findItem(R.id.file5);
                    String name5 = (String) recentPaths.get(4);
                    item5.setTitle("[5] " + name5);
                    item5.setVisible(true);
                }
                if (recentPaths.size() >= 6) {
                    MenuItem item6 = optionsMenu.findItem(R.id.file6);
                    String name6 = (String) recentPaths.get(5);
                    item6.setTitle("[6] " + name6);
                    item6.setVisible(true);
                }
                if (recentPaths.size() >= 7) {
                    MenuItem item7 = optionsMenu.findItem(R.id.file7);
                    String name7 = (String) recentPaths.get(6);
                    item7.setTitle("[7] " + name7);
                    item7.setVisible(true);
                }
                if (recentPaths.size() >= 8) {
                    MenuItem item8 = optionsMenu.findItem(R.id.file8);
                    String name8 = (String) recentPaths.get(7);
                    item8.setTitle("[8] " + name8);
                    item8.setVisible(true);
                }
            } else {
                optionsMenu.findItem(R.id.recent).setVisible(false);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Wraps the base context with LocaleHelper and sets its font scale to 1, so the system
     * text-size setting does not change this screen's layout. applyOverrideConfiguration has to be
     * called before the activity's resources are first used, which is why it sits here; for a null
     * base only the override is skipped.
     */
    @Override
    public final void attachBaseContext(Context base) {
        try {
            super.attachBaseContext(LocaleHelper.wrap(base));
            if (base != null) {
                Configuration config = new Configuration(base.getResources().getConfiguration());
                config.fontScale = 1;
                applyOverrideConfiguration(config);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * On API 33 and later, asks for notification permission with the given request code when it is
     * missing and returns false, so onRequestPermissionsResult can replay the action tied to that
     * code; below API 33 it asks nothing and returns whether notifications are enabled. Any
     * exception counts as allowed.
     */
    public final boolean checkNotificationPermission(int requestCode) {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                if (ResourceUtils.checkPermission(this,
                        "android.permission.POST_NOTIFICATIONS") != 0) {
                    ResourceUtils.requestPermissions(this,
                            new String[]{"android.permission.POST_NOTIFICATIONS"}, requestCode);
                    return false;
                }
                return true;
            } else return androidx.core.app.NotificationManagerCompat.from(this).areNotificationsEnabled();
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Starts the task built with code 2 only when ads are enabled and an active network is
     * reported; a failing connectivity lookup counts as offline.
     */
    public final void loadAdIfOnline() {
        if (adsEnabled) {
            boolean connected = false;
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
                connected = cm != null && cm.getActiveNetworkInfo() != null;
            }
            catch (Exception ignored){}
            if (connected) {
                try {
                    final WeakReference<Pv> ref = new WeakReference<>(this);
                    Runnable[] holder = {new ActivityPostRunnable(this, ref, 2)};
                    new Thread(holder[0]).start();
                } catch (Exception ignored){}
            }
        }
    }

    /**
     * True only when fingerprint hardware is present, the permission is granted and at least one
     * fingerprint is enrolled; a missing service or any exception gives false.
     */
    public final boolean isFingerprintAvailable() {
        try {
            FingerprintManager fm = (FingerprintManager) getSystemService("fingerprint");
            if (fm == null || !fm.isHardwareDetected() || ResourceUtils.checkPermission(this,
                    "android.permission.USE_FINGERPRINT") != 0) {
                return false;
            }
            return fm.hasEnrolledFingerprints();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes the status line with view mode, zoom label and markup size, then refreshes the
     * navigation buttons and starts the task built with code 12. It touches views, so it must run
     * on the main thread; elsewhere the label step throws into its catch.
     */
    public final void updateInfoText() {
        String zoomLabel;
        try {
            TextView infoLabel = findViewById(R.id.textV);
            if (zoomScale == 0.25f) {
                zoomLabel = getString(R.string.quater);
            }
            else if (zoomScale == 0.5f) {
                zoomLabel = getString(R.string.half);
            }
            else if (zoomScale == 1.0f) {
                zoomLabel = getString(R.string.ox);
            }
            else if (zoomScale == 2.0f) {
                zoomLabel = getString(R.string.tx);
            }
            else if (zoomScale == 4.0f) {
                zoomLabel = getString(R.string.fx);
            }
            else if (zoomScale == 6.0f) {
                zoomLabel = getString(R.string.thx);
            }
            else if (zoomScale == 8.0f) {
                zoomLabel = getString(R.string.fkx);
            } else {
                // Zoom 12 and any value outside the menu set both use the twx label.
                zoomLabel = getString(R.string.twx);
            }
            String vmo = 1 + " " + getString(R.string.opa1);
            if (pagesPerView != 1) {
                vmo = pagesPerView + " " + getString(R.string.opa);
            }
            // The size part is the byte length of pageTextBuffer in the default charset, formatted
            // by MainActivity.formatSize; one page uses the opa1 string and more pages use opa.
            infoLabel.setText(getString(R.string.vmo) + ": " + vmo + " /  " + zoomLabel
                    + " / " + getString(R.string.Mmode20) + ": "
                    + MainActivity.formatSize(pageTextBuffer.toString()
                    .getBytes().length));
            infoLabel.setTextColor(Color.parseColor("#3D4A93"));
        } catch (Exception ignored) {
        }
        // Runs even when the label step failed, since it sits outside the try.
        updateNavButtons(false);
        final WeakReference<Pv> ref = new WeakReference<>(this);
        Runnable[] holder = new Runnable[1];
        holder[0] = new ViewerCommandTask(this, ref, holder, 12);
        new Thread(holder[0]).start();
    }

    /**
     * Steps the track index back with wrap-around, so index 0 of a five-track list becomes 4, and
     * resets volume, seek position and label. An unbound service is bound and sent the whole
     * playlist with the new index as playList; a bound one gets back. With an empty playlist the
     * modulus by zero throws and the catch leaves every field as it was.
     */
    public final void playPreviousTrack() {
        try {
            int idx = musicTrackIndex;
            idx--;
            int size = musicPlaylist.size();
            musicTrackIndex = (idx + size) % size;
            volumeLevel = 100;
            seekPosition = 0;
            pendingLabel = "";
            if (!musicServiceBound) {
                Intent serviceIntent = new Intent(this, MusicService.class);
                bindService(serviceIntent, musicConnection, 1);
                musicServiceBound = true;
                playbackState = 1;
                sendMusicAction("playList");
                return;
            }
            sendMusicAction("back");
        } catch (Exception ignored) {
        }
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles. Both
     * orientation values flip rotated through orientationToggle and redraw the current view; other
     * changes only update the stored screen height. Setting screenMeasured makes the next
     * measureScreen read the display again.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            int orientation = newConfig.orientation;
            if (orientation == 1) {
                // orientationToggle starts at 1, so the first turn makes it 2 and rotated false,
                // the second 3 and rotated true.
                orientationToggle++;
                rotated = orientationToggle % 2 != 0;
                rerenderPages();
                renderPages(currentPage);
            }
           else if (orientation == 2) {
                orientationToggle++;
                rotated = orientationToggle % 2 != 0;
                rerenderPages();
                renderPages(currentPage);
            }
        } catch (Exception ignored) {
        }
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenMeasured = true;
            screenHeight = metrics.heightPixels;
        } catch (Exception ignored) {
        }
    }

    /**
     * Counts orientation changes from 1; its parity gives rotated.
     */
    public int orientationToggle = 1;

    /**
     * Keeps rootView on the view the content was set to, so runnables can be posted on it.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        rootView = findViewById(android.R.id.content);
    }

    /**
     * All setup after super.onCreate runs in the task built with code 24 on a new thread, which
     * receives the default preferences and the ads preferences with an editor; onCreateOptionsMenu
     * may run before that task has assigned views, and guards its use of titleView with a try.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences adsPrefs = getSharedPreferences("ads", 0);
        final SharedPreferences.Editor adsEditor = adsPrefs.edit();
        final WeakReference<Pv> ref = new WeakReference<>(this);
        final Runnable[] holder = {new TaskRunnable(this, ref, prefs, adsPrefs, adsEditor, 24)};
        new Thread(holder[0]).start();
    }

    /**
     * Inflates the menu with icons shown, caches the items other methods check and titles the
     * layout items, then restores the last document from the RecentPdf preferences. An existing
     * regular file or a content URI sets currentFileTitle and currentFilePath and calls
     * loadBannerAd with true; anything else calls it with false. Returning true makes the menu
     * show.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.pdfm, menu);
            if (menu instanceof androidx.appcompat.view.menu.MenuBuilder) {
                ((androidx.appcompat.view.menu.MenuBuilder) menu).setOptionalIconsVisible(true);
            }
            optionsMenu = menu;
            quarterZoomItem = menu.findItem(R.id.quaterx);
            halfZoomItem = menu.findItem(R.id.halfx);
            oneZoomItem = menu.findItem(R.id.onex);
            twoZoomItem = menu.findItem(R.id.twox);
            sixZoomItem = menu.findItem(R.id.sixx);
            fourZoomItem = menu.findItem(R.id.fourx);
            eightZoomItem = menu.findItem(R.id.eightx);
            twelveZoomItem = menu.findItem(R.id.tweltx);
            qualityItem = menu.findItem(R.id.quality);
            saveAsItem = menu.findItem(R.id.saveas);
            goToNotePadItem = menu.findItem(R.id.GoToNotePad);
            viewModeItem = menu.findItem(R.id.iviewmode);
            onePageItem = menu.findItem(R.id.onepage);
            twoPagesItem = menu.findItem(R.id.twopages);
            fourPagesItem = menu.findItem(R.id.fourpages);
            ninePagesItem = menu.findItem(R.id.ninepages);
            sixteenPagesItem = menu.findItem(R.id.sixtpages);
            thirtyPagesItem = menu.findItem(R.id.itthirty);

            onePageItem.setTitle(1 + " " + getString(R.string.opa1));
            twoPagesItem.setTitle(2 + " " + getString(R.string.opa));
            fourPagesItem.setTitle(4 + " " + getString(R.string.opa));
            ninePagesItem.setTitle(9 + " " + getString(R.string.opa));
            sixteenPagesItem.setTitle(16 + " " + getString(R.string.opa));
            thirtyPagesItem.setTitle(30 + " " + getString(R.string.opa));
        } catch (Exception ignored) {
        }
        final SharedPreferences recentPrefs = getSharedPreferences("RecentPdf", 0);
        final String recentPath = recentPrefs.getString("RecentPath", "");
        if (!recentPath.isEmpty()) {
            final File target = new File(recentPath);
            // A plain path such as /storage/Docs/book.pdf has no URI scheme, so getFileName
            // returns an empty string and the fallback below takes the text after the last slash,
            // book.pdf.
            if ((target.exists() && !target.isDirectory()) || recentPath.startsWith("content")) {
                try {
                    currentFileTitle = tailPath(getFileName(this,
                            Uri.parse(recentPath)));
                } catch (Exception ignored) {}
                try {
                    if (currentFileTitle == null || currentFileTitle.isEmpty()) {
                        if (recentPath.contains("/")) {
                            currentFileTitle = recentPath.substring(recentPath.lastIndexOf("/") + 1);
                        }
                        else {
                            // Without a slash the sanitized path itself, trimmed to its last 75
                            // characters, becomes the title.
                            currentFileTitle = tailPath(MainActivity.sanitizeFileName(recentPath, true, 75));
                        }
                    }
                }
                catch (Exception ignored){}
                try {
                    if (currentFileTitle != null && !currentFileTitle.isEmpty()) {
                        // titleView may still be null if the onCreate task has not assigned it
                        // yet; the catch covers that.
                        titleView.setText(currentFileTitle);
                        titleView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }
                currentFilePath = recentPath;
                loadBannerAd(true);
            }
            else {
                loadBannerAd(false);
            }
        } else {
            loadBannerAd(false);
        }
        return true;
    }

    /**
     * Closes the renderer, starts the task built with code 0 on a worker thread, then after
     * super.onDestroy destroys both ad views and the page WebView and drops pending callbacks on
     * the listed handlers.
     */
    @Override
    public final void onDestroy() {
        try {
            if (pdfRenderer != null) {
                pdfRenderer.close();
                pdfRenderer = null;
            }
        } catch (Exception ignored) {
        }
        try {
            final Runnable writer = new PdfActivityTask(this, 0);
            new Thread(writer).start();
        } catch (Exception ignored) {
        }
        try {
            Runtime.getRuntime().gc();
        } catch (Exception ignored) {
        }
        super.onDestroy();
        try {
            if (unityBannerRef != null) {
                BannerView unityBanner = (BannerView) unityBannerRef.get();
                if (unityBanner != null) unityBanner.destroy();
                unityBannerRef = null;
            }
            if (maxAdRef != null) {
                MaxAdView maxBanner = (MaxAdView) maxAdRef.get();
                if (maxBanner != null) maxBanner.destroy();
                maxAdRef = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (webViewRef != null) {
                WebView pageView = (WebView) webViewRef.get();
                if (pageView != null) {
                    try {
                        // The WebView is detached from its parent before destroy, as WebView
                        // requires, and is stopped and emptied first.
                        ViewGroup parent = (ViewGroup) pageView.getParent();
                        if (parent != null) {
                            parent.removeView(pageView);
                        }
                    } catch (Exception ignored) {
                    }
                    pageView.stopLoading();
                    pageView.clearHistory();
                    pageView.clearCache(true);
                    pageView.loadUrl("about:blank");
                    pageView.onPause();
                    pageView.removeAllViews();
                    pageView.destroy();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            // Pending runnables on these handlers are dropped so none runs against the destroyed
            // activity.
            delayHandler.removeCallbacksAndMessages(null);
            adHandler.removeCallbacksAndMessages(null);
            timerHandler.removeCallbacksAndMessages(null);
            uiHandler.removeCallbacksAndMessages(null);
            layoutHandler.removeCallbacksAndMessages(null);
            pinHandler.removeCallbacksAndMessages(null);
            postHandler.removeCallbacksAndMessages(null);
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Dispatches menu items: home leaves through exitWithAds, the save, notepad and music items
     * start their tasks, recent items reopen a file, and zoom and layout items change the view.
     * Every branch falls through to super.onOptionsItemSelected, whose result is returned even for
     * items handled here.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        try {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                exitWithAds();
            } else if (itemId == R.id.saveasjpeg) {
                final WeakReference<Pv> ref = new WeakReference<Pv>(this);
                final Runnable[] holder = new Runnable[1];
                holder[0] = new ViewerCommandTask(this, ref, holder, 7);
                new Thread(holder[0]).start();
            } else {
                if (itemId == R.id.saveasHtm) {
                    final WeakReference<Pv> ref = new WeakReference<>(this);
                    final Runnable[] holder = new Runnable[1];
                    holder[0] = new ViewerCommandTask(this, ref, holder, 1);
                    new Thread(holder[0]).start();
                } else if (itemId == R.id.pdfplayer) {
                    startMusicPlayerIfPermitted();
                }
                else if (itemId == R.id.GoToNotePad) {
                    final WeakReference<Pv> ref = new WeakReference<>(this);
                    final Runnable[] holder = new Runnable[1];
                    holder[0] = new ViewerCommandTask(this, ref, holder, 6);
                    new Thread(holder[0]).start();
                }
                else if (itemId == R.id.clearrec) {
                    // Clearing recents empties the RecentPdf preferences, both buffers and both
                    // lists together, so labels and paths stay paired.
                    final SharedPreferences recentPrefs = getSharedPreferences("RecentPdf", 0);
                    final SharedPreferences.Editor recentEditor = recentPrefs.edit();
                    recentEditor.clear();
                    recentEditor.commit();
                    recentPathsBuffer = new StringBuilder();
                    recentNamesBuffer = new StringBuilder();
                    recentPaths.clear();
                    recentFiles.clear();
                    optionsMenu.findItem(R.id.recent).setVisible(false);
                }
                else if (itemId == R.id.file1) {
                    // The first recent entry is already at the front, so it opens without
                    // reordering; only entries containing a slash are opened.
                    if (!recentFiles.isEmpty()) {
                        final String recentPath = (String) recentFiles.get(0);
                        if (recentPath != null) {
                            if (recentPath.contains("/")) {
                                openRecentFile(recentPath);
                            }
                        }
                    }
                }
                else if (itemId == R.id.file2) {
                    if (recentFiles.size() >= 2) {
                        final String recentPath = (String) recentFiles.get(1);
                        if (recentPath != null) {
                            if (recentPath.contains("/")) {
                                // The chosen entry moves to the front of both lists before
                                // opening: with [A, B, C], choosing item 2 gives [B, A, C].
                                final String pageStr2 = (String) recentPaths.get(1);
                                recentFiles.remove(1);
                                recentFiles.add(0, recentPath);
                                recentPaths.remove(1);
                                recentPaths.add(0, pageStr2);
                                openRecentFile(recentPath);
                            }
                        }
                    }
                }
                else if (itemId == R.id.file3) {
                    if (recentFiles.size() >= 3) {
                        final String recentPath = (String) recentFiles.get(2);
                        if (recentPath != null) {
                            if (recentPath.contains("/")) {
                                // Same move to the front: choosing item 3 of [A, B, C] gives [C,
                                // A, B].
                                final String pageStr3 = (String) recentPaths.get(2);
                                recentFiles.remove(2);
                                recentFiles.add(0, recentPath);
                                recentPaths.remove(2);
                                recentPaths.add(0, pageStr3);
                                openRecentFile(recentPath);
                            }
                        }
                    }
                }
                else if (itemId == R.id.file4) {
                    if (recentFiles.size() >= 4) {
                        final String recentPath = (String) recentFiles.get(3);
                        if (recentPath != null) {
                            if (recentPath.contains("/")) {
                                final String pageStr4 = (String) recentPaths.get(3);
                                recentFiles.remove(3);
                                recentFiles.add(0, recentPath);
                                recentPaths.remove(3);
                                recentPaths.add(0, pageStr4);
                                openRecentFile(recentPath);
                            }
                        }
                    }
                }
                else if (itemId == R.id.file5) {
                    if (recentFiles.size() >= 5) {
                        final String recentPath = (String) recentFiles.get(4);
                        if (recentPath != null) {
                            if (recentPath.contains("/")) {
                                final String pageStr5 = (String) recentPaths.get(4);
                                recentFiles.remove(4);
                                recentFiles.add(0, recentPath);
                                recentPaths.remove(4);
                                recentPaths.add(0, pageStr5);
                                openRecentFile(recentPath);
                            }
                        }

                    }
                }
                else if (itemId == R.id.file6) {
                    if (recentFiles.size() >= 6) {
                        final String recentPath = (String) recentFiles.get(5);
                        if (recentPath != null) {
                            if (recentPath.contains("/")) {
                                final String pageStr6 = (String) recentPaths.get(5);
                                recentFiles.remove(5);
                                recentFiles.add(0, recentPath);
                                recentPaths.remove(5);
                                recentPaths.add(0, pageStr6);
                                openRecentFile(recentPath);
                            }
                        }
                    }
                }
                else if (itemId == R.id.file7) {
                    if (recentFiles.size() >= 7) {
                        final String recentPath = (String) recentFiles.get(6);
                        if (recentPath != null) {
                            if (recentPath.contains("/")) {
                                final String pageStr6 = (String) recentPaths.get(6);
                                recentFiles.remove(6);
                                recentFiles.add(0, recentPath);
                                recentPaths.remove(6);
                                recentPaths.add(0, pageStr6);
                                openRecentFile(recentPath);
                            }
                        }
                    }
                }
                else if (itemId == R.id.file8) {
                    if (recentFiles.size() >= 8) {
                        final String recentPath = (String) recentFiles.get(7);
                        if (recentPath != null) {
                            if (recentPath.contains("/")) {
                                final String pageStr6 = (String) recentPaths.get(7);
                                recentFiles.remove(7);
                                recentFiles.add(0, recentPath);
                                recentPaths.remove(7);
                                recentPaths.add(0, pageStr6);
                                openRecentFile(recentPath);
                            }
                        }
                    }
                }
                else if (itemId == R.id.pdfopen) {
                    openPdfPicker();
                } else if (itemId == R.id.quaterx) {
                    // Each zoom item saves the old zoom, sets the new one and starts rerenderPages
                    // before renderPages draws the current page at the new scale.
                    try {
                        savedZoomScale = zoomScale;
                        zoomScale = 0.25f;
                        rerenderPages();
                    } catch (Exception ignored) {
                    }
                    renderPages(currentPage);
                } else if (itemId == R.id.halfx) {
                    savedZoomScale = zoomScale;
                    zoomScale = 0.5f;
                    rerenderPages();
                    renderPages(currentPage);
                } else if (itemId == R.id.onex) {
                    try {
                        savedZoomScale = zoomScale;
                        zoomScale = 1.0f;
                        rerenderPages();
                    } catch (Exception ignored) {
                    }
                    renderPages(currentPage);
                } else if (itemId == R.id.twox) {
                    try {
                        savedZoomScale = zoomScale;
                        zoomScale = 2.0f;
                        rerenderPages();
                    } catch (Exception e) {
                    }
                    renderPages(currentPage);
                } else if (itemId == R.id.fourx) {
                    try {
                        savedZoomScale = zoomScale;
                        zoomScale = 4.0f;
                        rerenderPages();
                    } catch (Exception ignored) {
                    }
                    renderPages(currentPage);
                } else if (itemId == R.id.sixx) {
                    try {
                        savedZoomScale = zoomScale;
                        zoomScale = 6.0f;
                        rerenderPages();
                    } catch (Exception ignored) {
                    }
                    renderPages(currentPage);
                } else if (itemId == R.id.eightx) {
                    try {
                        savedZoomScale = zoomScale;
                        zoomScale = 8.0f;
                        rerenderPages();
                    } catch (Exception ignored) {
                    }
                    renderPages(currentPage);
                }
                else if (itemId == R.id.tweltx) {
                    try {
                        savedZoomScale = zoomScale;
                        zoomScale = 12.0f;
                        rerenderPages();
                    } catch (Exception ignored) {
                    }
                    renderPages(currentPage);
                }
                else if (itemId == R.id.onepage) {
                    savedPagesPerView = pagesPerView;
                    pagesPerView = 1;
                    rerenderPages();
                    renderPages(currentPage);
                } else if (itemId == R.id.twopages) {
                    savedPagesPerView = pagesPerView;
                    pagesPerView = 2;
                    rerenderPages();
                    // A document shorter than the grid restarts from the first page: with 3 pages
                    // and four per view, currentPage becomes 0.
                    if (pageTotal < pagesPerView) {
                        currentPage = 0;
                        previousPage = 0;
                    }
                    renderPages(currentPage);
                }
                else if (itemId == R.id.fourpages) {
                    savedPagesPerView = pagesPerView;
                    pagesPerView = 4;
                    rerenderPages();
                    if (pageTotal < pagesPerView) {
                        currentPage = 0;
                        previousPage = 0;
                    }
                    renderPages(currentPage);
                }
                else if (itemId == R.id.ninepages) {
                    savedPagesPerView = pagesPerView;
                    pagesPerView = 9;
                    rerenderPages();
                    if (pageTotal < pagesPerView) {
                        currentPage = 0;
                        previousPage = 0;
                    }
                    renderPages(currentPage);
                }
                else if (itemId == R.id.sixtpages) {
                    savedPagesPerView = pagesPerView;
                    pagesPerView = 16;
                    rerenderPages();
                    if (pageTotal < pagesPerView) {
                        currentPage = 0;
                        previousPage = 0;
                    }
                    renderPages(currentPage);
                }
                else if (itemId == R.id.itthirty) {
                    savedPagesPerView = pagesPerView;
                    pagesPerView = 30;
                    rerenderPages();
                    if (pageTotal < pagesPerView) {
                        currentPage = 0;
                        previousPage = 0;
                    }
                    renderPages(currentPage);
                }
            }
        } catch (Exception ignored) {
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Before pausing it may blank the page view, stores the pause marker and time, saves the ad
     * refresh request, hides the ad container and starts the task built with code 1 on a worker
     * thread.
     */
    @Override
    public final void onPause() {
        try {
            if (webViewRef != null) {
                WebView wv = (WebView) webViewRef.get();
                if (wv != null) {
                    // Release the page view when the loaded content exceeds the memory threshold.
                    int bufSize = textMode ? plainTextBuffer.toString().getBytes().length : pageTextBuffer.toString().getBytes().length;
                    float sizeKb = bufSize / 1024.0f;
                    // With memoryThresholdMb 1 the limit is 1024 KB, so 1.5 MB of markup (1536 KB)
                    // blanks the view while 800 KB only pauses it; text mode measures
                    // plainTextBuffer instead.
                    boolean lowMem = sizeKb >= memoryThresholdMb * 1024.0f;
                    memoryLow = lowMem;
                    if (memoryLow) {
                        wv.stopLoading();
                        wv.clearHistory();
                        wv.clearCache(true);
                        wv.loadUrl("about:blank");
                        wv.onPause();
                    } else {
                        wv.onPause();
                    }
                }
            }
        } catch (Exception ex) {
            // A failure leaves memoryLow false.
            memoryLow = false;
        }
        SharedPreferences backPrefs = getSharedPreferences("BackPagerInfo", 0);
        SharedPreferences.Editor backPrefsEditor = backPrefs.edit();
        // The BackPagerInfo flag beingviewpager is set to 1 on every pause with a blocking commit.
        backPrefsEditor.putInt("beingviewpager", 1);
        backPrefsEditor.commit();
        // A pause caused by this activity's own launch or finish consumes launchingExternal
        // instead of setting wasPaused.
        if (!launchingExternal) {
            wasPaused = true;
        } else {
            launchingExternal = false;
        }
        try {
            SharedPreferences settingsPrefs = getSharedPreferences("Settings", 0);
            SharedPreferences.Editor settingsEditor = settingsPrefs.edit();
            // The pause time is stored in the Settings preferences in milliseconds.
            settingsEditor.putLong("pausetime", Calendar.getInstance().getTimeInMillis());
            settingsEditor.commit();
        } catch (Exception ignored) {
        }
        try {
            if (requestRefresh) {
                SharedPreferences adPrefs = getSharedPreferences("ads", 0);
                SharedPreferences.Editor editor = adPrefs.edit();
                editor.putBoolean("RequestRefre", true);
                editor.commit();
            }
        } catch (Exception ignored) {
        }
        try {
            // A visible ad is hidden and its MaxAdView refresh stopped; adVisibleFlag is cleared
            // so this runs once per showing.
            if (adsEnabled && adVisibleFlag) {
                adVisibleFlag = false;
                if (maxAutoRefresh && bannerLoaded && maxAdRef != null) {
                    MaxAdView mav = (MaxAdView) maxAdRef.get();
                    if (mav != null) {
                        mav.stopAutoRefresh();
                    }
                }
                if (adLayoutRef != null && adLayoutRef.get() != null) {
                    ((RelativeLayout) adLayoutRef.get()).setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            Runnable commitTask = new PdfActivityTask(this, 1);
            new Thread(commitTask).start();
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    /**
     * Routes permission answers by request code. For storage codes 30, 32 and 33 a grant does
     * nothing more and a refusal starts the task built with code 8. Notification codes replay the
     * blocked action on grant, 135 toggling playback, 145 next and 155 previous, while 125 does
     * nothing; a refusal shows the permission dialog. Codes 511 and 512 open the pending document
     * or prepare the temp folder whatever the answer was.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (requestCode == 30 || requestCode == 32 || requestCode == 33) {
                try {
                    if (grantResults.length > 0 && grantResults[0] == 0) {
                        return;
                    }
                    final WeakReference<Pv> ref = new WeakReference<>(this);
                    Runnable[] holder = {new ActionRunnable4(this, ref, requestCode, 8)};
                    new Thread(holder[0]).start();
                } catch (Exception ignored) {
                }
            } else {
                if (requestCode == 125
                        || requestCode == 135
                        || requestCode == 145
                        || requestCode == 155) {
                    try {
                        if (grantResults.length > 0 && grantResults[0] == 0) {
                            if (requestCode == 135) {
                                togglePlayback();
                            } else if (requestCode == 145) {
                                playNextTrack();
                            } else if (requestCode == 155) {
                                playPreviousTrack();
                            }
                        } else {
                            showPermissionDialog();
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    if (requestCode == 511) {
                        // pendingUri and pendingFileName were stored by saveFileWithPermission
                        // before it asked.
                        if (pendingUri != null && pendingFileName != null) {
                            openPdfFile(pendingUri, pendingFileName);
                        }
                    } else if (requestCode == 512) {
                        prepareTempDir();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * All resume work runs in the task built with code 0 on a new thread.
     */
    @Override
    public final void onResume() {
        super.onResume();
        final WeakReference<Pv> ref = new WeakReference<>(this);
        Runnable[] holder = {new ActivityPostRunnable(this, ref, 0)};
        new Thread(holder[0]).start();
    }

    /**
     * On a failed show, clears nativeLoaded and nativeShown and hides the bannerAdRef view; the
     * container is hidden too unless bannerShown says the other view is up.
     */
    @Override
    public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        nativeLoaded = false;
        nativeShown = false;
        try {
            if (bannerAdRef != null) {
                LinearLayout adContainer = (LinearLayout) bannerAdRef.get();
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            }
            if (!bannerShown && adLayoutRef != null && adLayoutRef.get() != null) {
                ((RelativeLayout) adLayoutRef.get()).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Completion, start and click events need no handling here.
     */
    @Override
    public final void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
    }

    @Override
    public final void onUnityAdsShowStart(String s) {
    }

    @Override
    public final void onUnityAdsShowClick(String s) {
    }

    /**
     * Moves to the next track with wrap-around, so index 4 of a five-track list becomes 0, and
     * resets volume, seek position and label. An unbound service is bound and sent the whole
     * playlist as playList with the new index, a bound one gets next; an empty playlist makes the
     * modulus throw and nothing changes.
     */
    public final void playNextTrack() {
        try {
            musicTrackIndex = (musicTrackIndex + 1) % musicPlaylist.size();
            volumeLevel = 100;
            seekPosition = 0;
            pendingLabel = "";
            if (!musicServiceBound) {
                Intent serviceIntent = new Intent(this, MusicService.class);
                bindService(serviceIntent, musicConnection, 1);
                musicServiceBound = true;
                playbackState = 1;
                sendMusicAction("playList");
            } else {
                sendMusicAction("next");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Toggles playback when notification permission is held, the playlist is not empty and
     * musicTrackIndex lies inside it. The first call checks once whether the app is
     * background-restricted, on API 28 and later; when it is, the task built with code 1 runs
     * instead of playback. Otherwise playbackState flips before the command is sent, so icons that
     * read it show the new state.
     */
    public final void togglePlayback() {
        if (checkNotificationPermission(135)) {
            ArrayList playlist = musicPlaylist;
            if (!playlist.isEmpty() && musicTrackIndex <= playlist.size() - 1) {
                if (!bgCheckDone) {
                    try {
                        boolean restricted;
                        if (Build.VERSION.SDK_INT < 28) {
                            canRunBackground = true;
                        } else {
                            ActivityManager am = (ActivityManager) getSystemService("activity");
                            restricted = am != null && am.isBackgroundRestricted();
                            canRunBackground = !restricted;
                        }
                        bgCheckDone = true;
                    } catch (Exception ignored) {
                        canRunBackground = true;
                    }
                }
                if (!canRunBackground) {
                    try {
                        final WeakReference<Pv> weakActivity = new WeakReference<>(this);
                        Runnable[] holder = {new ActivityPostRunnable(this, weakActivity, 1)};
                        new Thread(holder[0]).start();
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        if (playbackState <= 0) {
                            playbackState = 1;
                        } else {
                            playbackState = 0;
                        }
                        // A bound service gets play with the current index; an unbound one is
                        // bound first and sent the whole playlist.
                        if (musicServiceBound) {
                            sendMusicAction("play");
                            return;
                        }
                    } catch (Exception ignored) {
                        // A failure while flipping resets playbackState to -1 and sends nothing.
                        playbackState = -1;
                        return;
                    }
                    try {
                        Intent serviceIntent = new Intent(this, MusicService.class);
                        bindService(serviceIntent, musicConnection, 1);
                        musicServiceBound = true;
                        sendMusicAction("playList");
                    } catch (Exception ignored) {
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT < 33) {
            // Below API 33 no request was made, so the dialog explains the need; on later versions
            // the request sent with code 135 replays this toggle when granted.
            showPermissionDialog();
        }
    }

    /**
     * Clamps currentPage into [0, pageTotal-1] and enables the navigation buttons to match. It
     * also clears navLocked so navigation can resume; showInput rewrites the box as the 1-based
     * page.
     */
    public final void updateNavButtons(boolean showInput) {
        navLocked = false;
        try {
            pageInput.setEnabled(true);
            // On the first page only the forward button is set up; the back button keeps its state
            // unless canGoBack enables it below.
            if (currentPage <= 0) {
                currentPage = 0;
                if (pageTotal >= 1) {
                    forwardButton.setImageResource(R.drawable.icback);
                    forwardButton.setEnabled(true);
                }
            }
            else if (currentPage >= pageTotal) {
                currentPage = pageTotal - 1;
                forwardButton.setImageResource(R.drawable.icbackd);
                forwardButton.setEnabled(false);
                if (pageTotal >= 1) {
                    backButton.setImageResource(R.drawable.icback);
                    backButton.setEnabled(true);
                }
            } else {
                forwardButton.setImageResource(R.drawable.icback);
                forwardButton.setEnabled(true);
                backButton.setImageResource(R.drawable.icback);
                backButton.setEnabled(true);
            }
            // canGoBack enables back whatever the page, provided the document has pages.
            if (canGoBack && pageTotal > 0) {
                backButton.setImageResource(R.drawable.icback);
                backButton.setEnabled(true);
            }
        }
        catch (Exception ignored) {}
        // This step is outside the try, so the box is rewritten even when a button update failed.
        if (showInput) {
            pageInput.setText(String.valueOf(currentPage + 1));
        }
    }

    /**
     * Registers the UPDATE_PROGRESS receiver with LocalBroadcastManager; receiverRegistering is
     * set before the attempt and never cleared, so later calls do not register again even if that
     * attempt failed.
     */
    public final void registerProgressReceiver() {
        if (progressReceiver == null && !receiverRegistering) {
            try {
                receiverRegistering = true;
                progressReceiver = new app.base.ReceiverCallback(this, 7);
                IntentFilter filter = new IntentFilter("UPDATE_PROGRESS");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, filter);
            }
            catch (Exception ignored){}
        }
    }

    /**
     * Starts drawing the view that begins at pageIndex unless a render is already running. Two
     * tasks start at once on their own threads: the one built with code 3 and PdfPageRenderTask,
     * which gets the page index and the start time in milliseconds. renderBusy is not cleared
     * here, so further calls are dropped until it is reset; clearing pendingExit changes the path
     * exitWithAds takes.
     */
    public final void renderPages(int pageIndex) {
        if (!renderBusy) {
            renderBusy = true;
            pendingExit = false;
            final WeakReference<Pv> ref = new WeakReference<>(this);
            Runnable[] holder = new Runnable[1];
            holder[0] = new ViewerCommandTask(this, ref, holder, 3);
            new Thread(holder[0]).start();
            final long timeNow = Calendar.getInstance().getTimeInMillis();
            final WeakReference<Pv> ref2 = new WeakReference<>(this);
            Runnable[] holder2 = new Runnable[1];
            holder2[0] = new PdfPageRenderTask(this, ref2, pageIndex, holder2, timeNow);
            new Thread(holder2[0]).start();
        }
    }

    /**
     * Starts PageActionTask2 on a new thread with the grid position of the page to show alone and
     * the grid's first page, as openLink passes them.
     */
    public final void renderPageAsync(int pageIndex, int jumpTo) {
        final WeakReference<Pv> ref = new WeakReference<>(this);
        Runnable[] holder = new Runnable[1];
        holder[0] = new PageActionTask2(this, ref, pageIndex, holder, jumpTo);
        new Thread(holder[0]).start();
    }

    /**
     * Builds the per-document folder in .tmp under the app files folder, named by
     * MainActivity.sanitizeFileName on currentFilePath with arguments true and 121, creates its
     * last level when missing and starts the task built with code 8.
     */
    public final void prepareTempDir() {
        try {
            tempDirPath = getFilesDir() + "/.tmp/" + MainActivity.sanitizeFileName(currentFilePath, true, 121) + "/";
            File tmpDir = new File(tempDirPath);
            if (!tmpDir.exists() || !tmpDir.isDirectory()) {
                tmpDir.mkdir();
            }
            WeakReference<Pv> ref = new WeakReference<>(this);
            Runnable[] holder = new Runnable[1];
            holder[0] = new ViewerCommandTask(this, ref, holder, 8);
            new Thread(holder[0]).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Once storage permission is held, saves the current position to the .bm file in tempDirPath
     * and opens the system document picker for PDF files. For page 3, four per view and zoom 2 the
     * position text is *Pi3*Mo4*QU2.0. launchingExternal is set so the pause the picker causes
     * does not set wasPaused; the result arrives in pickerLauncher's callback.
     */
    public final void openPdfPicker() {
        if (checkStoragePermission(false)) {
            try {
                writeTextFile(tempDirPath + ".bm", "*Pi" + currentPage + "*Mo" + pagesPerView + "*QU" + zoomScale);
            } catch (Exception ignored) {
            }
            try {
                launchingExternal = true;
                wasPaused = false;
                Intent pickIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
                pickIntent.addCategory("android.intent.category.OPENABLE");
                // The type admits any file and the MIME types extra narrows it to PDF.
                pickIntent.setType("*/*");
                pickIntent.addFlags(64);
                pickIntent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"application/pdf"});
                pickerLauncher.launch(pickIntent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the document directly when write storage permission is held; otherwise stores the uri
     * and path and asks with code 511, and onRequestPermissionsResult opens it when the answer
     * arrives.
     */
    public final void saveFileWithPermission(Uri uri, String savePath) {
        try {
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                pendingUri = uri;
                pendingFileName = savePath;
                ResourceUtils.requestPermissions(this,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                        511);
            } else {
                openPdfFile(uri, savePath);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the page count with PdfRenderer on a read-only descriptor, leaving -1 when the file
     * cannot be opened, then hands the uri and path to the task built with code 25 on a new
     * thread.
     */
    public final void openPdfFile(Uri uri, String savePath) {
        try {
            pageCount = -1;
            try {
                ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    pageCount = new PdfRenderer(pfd).getPageCount();
                }
            } catch (Exception ignored) {
            }
            final WeakReference<Pv> ref = new WeakReference<>(this);
            Runnable[] holder = new Runnable[1];
            holder[0] = new TaskRunnable(this, ref, holder, savePath, uri, 25);
            new Thread(holder[0]).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens a recent document through BlobFetchTask on a new thread; fileOpening makes calls
     * during an open do nothing, and it is not cleared here.
     */
    public final void openRecentFile(String filePath) {
        if (!fileOpening) {
            try {
                fileOpening = true;
                final WeakReference<Pv> ref = new WeakReference<>(this);
                Runnable[] holder = new Runnable[1];
                holder[0] = new BlobFetchTask(this, ref, holder, filePath, 19);
                new Thread(holder[0]).start();
            }catch (Exception ignored){}
        }
    }
}
