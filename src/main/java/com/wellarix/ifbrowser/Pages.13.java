package com.wellarix.ifbrowser;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.ActionMode;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.unity3d.ads.IUnityAdsShowListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

public class Pages extends AppCompatActivity implements MaxAdListener, IUnityAdsShowListener {
    public WeakReference<TextView> cancelReference;
    public WeakReference<RelativeLayout> overlayReference;
    public String saveDirectory;
    public String downloadFileName;
    public WeakReference<MaxInterstitialAd> interstitialAdRef;
    public WeakReference pendingReference;
    public ValueCallback<Uri[]> filePathCallback;
    public WeakReference<ProgressBar> progressBarReference;
    public WeakReference<LockableViewPager> viewPagerReference;
    public WeakReference layoutReference;
    public WeakReference containerReference;
    public Context appContext;
    public long rateDelay = 0L;
    public boolean pageLoading = false;
    public boolean adsEnabled = true;
    public String currentUrl = "";
    public String lastUrl = "";
    public String currentTitle = "";
    public String facebookUrl = "https://m.facebook.com";
    public boolean adsInitialized = false;
    public boolean adsChecked = false;
    public boolean adRetried = false;
    public boolean desktopMode = false;
    public boolean javascriptEnabled = true;
    public boolean nightMode = false;
    public String pendingUrl = "";
    public boolean activityResultPending = false;
    public boolean returnedFromResult = false;
    public final Handler searchHandler = new Handler(Looper.getMainLooper());
    public final Handler loadHandler = new Handler(Looper.getMainLooper());
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    public final Handler reloadHandler = new Handler(Looper.getMainLooper());
    public final Handler hideHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public final Handler downloadHandler = new Handler(Looper.getMainLooper());
    public final Handler historyHandler = new Handler(Looper.getMainLooper());
    public final Handler bookmarkHandler = new Handler(Looper.getMainLooper());
    public final Handler favoriteHandler = new Handler(Looper.getMainLooper());
    public final Handler tabHandler = new Handler(Looper.getMainLooper());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler navHandler = new Handler(Looper.getMainLooper());
    public final Handler linkHandler = new Handler(Looper.getMainLooper());
    public final Handler findHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Handler progressHandler2 = new Handler(Looper.getMainLooper());
    public final Handler rateHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());
    public final Handler newTabHandler = new Handler(Looper.getMainLooper());
    public final Handler fetchHandler = new Handler(Looper.getMainLooper());
    public final Handler saveHandler = new Handler(Looper.getMainLooper());
    public final Handler dialogHandler = new Handler(Looper.getMainLooper());
    public final Handler pageHandler = new Handler(Looper.getMainLooper());
    public final Handler playbackHandler = new Handler(Looper.getMainLooper());
    public final Handler refreshHandler = new Handler(Looper.getMainLooper());
    public final Handler retryHandler = new Handler(Looper.getMainLooper());
    public final Handler openHandler = new Handler(Looper.getMainLooper());
    public final Handler loadHandler3 = new Handler(Looper.getMainLooper());
    public final Handler hideHandler2 = new Handler(Looper.getMainLooper());
    public final Handler menuCloseHandler = new Handler(Looper.getMainLooper());
    public final Handler menuHandler = new Handler(Looper.getMainLooper());
    public final Handler adHandler = new Handler(Looper.getMainLooper());
    public final Handler backHandler = new Handler(Looper.getMainLooper());
    public final Handler forwardHandler = new Handler(Looper.getMainLooper());
    public final Handler exitHandler = new Handler(Looper.getMainLooper());
    public final Handler readerHandler = new Handler(Looper.getMainLooper());
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    public int maxItems = 64;
    public int firstPageNbr = 1;
    public int pageCount = 1;
    public final ArrayList pages = new ArrayList<>();
    public final ArrayList tabTitle = new ArrayList<>();
    public boolean tabsRestored = false;
    public boolean homeLoaded = false;
    public String activeUrl = "";
    public String adIndex = "1";
    public String downArrow = "\ud83d\udd3b";
    public String originalUrl = "";
    public String renamedUrl = "";
    public String fileExtension = ".mp3";
    public final ArrayList<View> pageViews = new ArrayList<>();
    public final ArrayList historyItems = new ArrayList<>();
    public String ampEntity = "amp;";
    public boolean singleTabMode = false;
    public int retrilist = 0;
    public boolean dirNew = true;
    public String pendingName = "";
    public String bookmarkItems = "";
    public boolean desktopTab = false;
    public int downloadState = 0;
    public int searchEngineIndex = 0;
    public int pageMenuNbr = 100;
    public final ArrayList<Boolean> desktabFlags = new ArrayList<>();
    public final ArrayList jsDisabledFlags = new ArrayList<>();
    public boolean backTTPressed = false;
    public boolean blockDesktopE = false;
    public boolean overlaybuttonVisible = true;
    public boolean tabSwitchLocked = false;
    public boolean streamDownloading = false;
    public boolean adLoading = false;
    public boolean adDisplayed = false;
    public String tempDirectory = "";
    public boolean hasMedia = false;
    public String downloadUrl = "";
    public final ArrayList resultList = new ArrayList<>();
    public int selectedIndex = -1;
    public int scrollLevel = 0;
    public long contentLength = 0L;
    public boolean sourceMode2 = false;
    public boolean playlistFetching = false;
    public String mimeType = "";
    public boolean videoPlaying = false;
    public final Handler debounceHandler = new Handler();
    public String userAgentString = "";
    public boolean fullscreenActive = false;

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
                MainActivity.showToast(appContext,2,3, getString(R.string.downtoast),pageMenuNbr);
                return;
            }
            // A new batch starts only when firstPageNbr equals the page count. Otherwise the same
            // busy toast is shown as when downloadState is 1.
            if (firstPageNbr == pages.size()) {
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
                // tabTitle is replaced with a snapshot of pages, so the background task works on a
                // fixed list even if pages changes during the run.
                tabTitle.clear();
                tabTitle.addAll(pages);
                WeakReference<Pages> wr  =  new WeakReference<>(this);
                Runnable[] depR = {new PagePostTask(this, wr, url, title, 2)};
                new Thread(depR[0]).start();
            } else {
                MainActivity.showToast(appContext,2,3, getString(R.string.downtoast),pageMenuNbr);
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
            try { desktopTab = desktabFlags.get(tabIdx); } catch (Exception e3) {}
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
                    Runnable[] adRun = {new UrlLoadTask(this, wr, url, b, 0)};
                    new Thread(adRun[0]).start();
                } else {
                    showBlockedPage(url, b, null, gotoTool);
                }
            } catch (Exception e) {}
        }
    }

    public final void downloadMedia(String url) {
        // playlistFetching guards against starting a second fetch while one is running. Nothing
        // here clears it, so the task must reset it.
        if(!playlistFetching){
            playlistFetching = true;
            WeakReference<Pages> wr  =  new WeakReference<>(this);
            Runnable[] depR = {null};
            depR[0] = new PageLoadTask2(this,wr,url,depR,8);
            new Thread(depR[0]).start();
        }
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
                MainActivity.clearDirectory(dir, false);
            }
        } catch (Exception e) {
        }
    }

    public final void finishStreamDownload(String fallbackUrl) {
        String m3uFilePath = tempDirectory + downloadFileName;
        // An empty fallback means the playlist text is read from the file previously saved in the
        // temp folder.
        String m3uUrl = fallbackUrl.isEmpty() ? readFileText(m3uFilePath) : fallbackUrl;
        // A playlist counts as a segment stream only if it references .ts or .m4s parts. Otherwise
        // the download ends with a failure toast and a zeroed progress bar.
        boolean hasTs =  (m3uUrl.contains(".ts") || m3uUrl.contains(".m4s"));
        if (hasTs ) {
            resultList.clear();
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
                MainActivity.showToast(appContext,2,3, getString(R.string.loadingfail),pageMenuNbr);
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
            // last when firstPageNbr is 1 or the index is the final page.
            isLast = (firstPageNbr == 1);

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

                depR[0] = new DispatchRunnable(this, wr, depR,finalIndex, plink, 18);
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
                        resetSearchView(webView, weblayoutP, btnVp, btnhomeVp);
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
        reff[0] = new DispatchRunnable3(this, refd, reff, mode,6);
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
                    // Baidu. The recognized text is appended without URL encoding.
                    int mitem = searchEngineIndex;
                    pasteAndLoad((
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
}
