package com.wellarix.ifbrowser;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.base.BaseActivity;
import com.applovin.mediation.MaxAdListener;
import com.unity3d.ads.IUnityAdsShowListener;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import javax.crypto.KeyGenerator;

public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {

    public WeakReference<TextView> cancelLabelRef;
    public WeakReference<RelativeLayout> overlayLayoutRef;
    public WeakReference<RelativeLayout> historyRef;
    public WeakReference<RelativeLayout> downloadRef;
    public String downloadFileName;
    public WeakReference<RelativeLayout> hiddenLayoutRef;
    public KeyStore androidKeyStore;
    public WeakReference<RelativeLayout> splitRef;
    public WeakReference<ProgressBar> listRef;
    public SharedPreferences prefs;
    public WeakReference<ProgressBar> listViewRef;
    public WeakReference<TextView> dialogRef;
    public WeakReference<TextView> countViewRef;
    public WeakReference<TextView> overlayRef;
    public WeakReference<TextView> overlayRef3;
    public WeakReference<TextView> cancelRef;
    public WeakReference<TextView> dialogRef2;
    public WeakReference contentRef;
    public WeakReference<TextView> captionsRef;
    public int pageState;
    public int doneCount;
    public long totalBytes;
    public WeakReference<ProgressBar> progressBarRef;
    public WeakReference<TabHolder> adapterRef;
    public WeakReference<LockableViewPager> pagerRef;
    public WeakReference<ImageButton> homeButtonRef;
    public WeakReference<PopupWindow> popupRef2;
    public WeakReference panelRef;
    public Pages activityRef2;
    public boolean started = false;
    public String facebookUrl = "https://www.facebook.com";
    public boolean autoDownload = false;
    public String adId = "5706173";
    public String lastUrl2 = "";
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler2 = new Handler(Looper.getMainLooper());
    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());
    public final Handler pageHandler = new Handler(Looper.getMainLooper());
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    public int maxItems = 64;
    public int pageCount = 1;
    public final java.util.ArrayList<String> pageUrls = new java.util.ArrayList<>();
    public final ArrayList<String> pageTitles = new ArrayList<>();
    public boolean busy = false;
    public boolean isLoading = false;
    public String lastUrl3 = "";
    public String lastCaption = "";
    public String audioExtension3 = ".mp3";
    public final ArrayList<View> pageViews = new ArrayList<>();
    public String fullscreenStyle = "height: 100%; position: absolute; width: 100%; top: 0px; left: 0px; transform-origin: center top; transform: none;";
    public String ampEntity = "amp;";
    public String pendingTitle = "";
    public String currentHtml = "";
    public final ArrayList<String> downloadUrls = new ArrayList<>();
    public boolean downloading = false;
    public StringBuilder currentBuilder = new StringBuilder();
    public int numberOfItems = 100;
    public final ArrayList<String> allowPatterns = new ArrayList<>();
    public final ArrayList<StringBuilder> browseHistory = new ArrayList<>();
    public boolean cancelled2 = false;
    public boolean overlayVisible = true;
    public boolean canLoad = true;
    public boolean downloadMode = false;
    public String titleText = "";
    public boolean hasRemain = false;
    public boolean cancelled = false;
    public int fileCount = 0;
    public int pageIndex3 = 0;
    public long totalSize = 0L;
    public int clickCount = 0;
    public String pendingUrl2 = "";
    public int pendingIndex = -1;
    public boolean popupVisible = false;
    public boolean hasAudio = false;
    public int screenWidth = 500;
    public String cdnPrefix = "https://v16.tik";
    public String ampEntity2 = "&quot;";
    public boolean allowNavigation = true;
    public final ArrayList<String> blockList = new ArrayList<>();
    public int errorCount = 0;


    /**
     * Builds the tab adapter over pageUrls and pageTitles, then jumps to the last page. If the
     * adapter fails to build, it is skipped silently and adapterRef keeps its old value.
     */
    public final void setupPager(LockableViewPager pager) {
        int baseIndex = 0;

        java.util.ArrayList<String> urls = pageUrls;

        try {
            TabHolder adp = new TabHolder(this, activityRef2, urls, pageTitles);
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

        pager.b(new PageChangeListener(this, 1));
        TextView onloadtext = findViewById(R.id.onloadtext);
        cancelLabelRef = new WeakReference<>(onloadtext);

        onloadtext.setVisibility(View.GONE);
        ImageButton allowswipe = findViewById(R.id.allowSwipe);
        homeButtonRef = new WeakReference<>(allowswipe);
        allowswipe.setOnClickListener(new CheckBoxClickListener(this, pager, allowswipe, 5));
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
        showLoading(false);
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

                        canceldown.setOnClickListener(new OpenActionListener(this, download, canceltext, popcool, 7));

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
            numberOfItems = computeThumbSize();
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

}
