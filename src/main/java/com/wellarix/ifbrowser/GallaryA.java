package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.media.MediaExtractor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.AsyncTask;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.LinearLayout;
import android.widget.Button;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import app.base.BaseActivity;
import app.base.DocFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.KeyGenerator;

/**
 * The private gallery screen: saved images, videos and other files behind the passcode and
 * fingerprint lock. Its setup runs in TaskRunnable kind 3 (preferences, off the main thread) and
 * RunnableTask kind 3 (layout and views); the jobs it offers run through the gallery runnables.
 */
public class GallaryA extends BaseActivity {
    public android.app.AlertDialog alertDialog;
    public android.content.Context appContext;
    public android.content.Context context;
    public app.base.DocFile documentRoot;
    public app.base.DocFile targetDoc;
    public Handler deleteHandler = new Handler(Looper.getMainLooper());
    public Handler galleryHandler = new Handler(Looper.getMainLooper());
    public Handler loadingBarHandler = new Handler(Looper.getMainLooper());
    public Handler loadingHandler = new Handler(Looper.getMainLooper());
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Handler musicHandler = new Handler(Looper.getMainLooper());
    public Handler pasteHandler = new Handler(Looper.getMainLooper());
    public Handler progressHandler = new Handler(Looper.getMainLooper());
    public Handler refreshHandler = new Handler(Looper.getMainLooper());
    public Handler renameHandler = new Handler(Looper.getMainLooper());
    public Handler scanHandler = new Handler(Looper.getMainLooper());
    public Handler searchHandler = new Handler(Looper.getMainLooper());
    public Handler sortHandler = new Handler(Looper.getMainLooper());
    public Handler statusHandler = new Handler(Looper.getMainLooper());
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    public Handler zipHandler = new Handler(Looper.getMainLooper());
    public final CipherHelper cipherHelper = CipherHelper.forKey(new byte[16]);
    public app.base.DocFile docFile;
    public app.base.DocFile documentNode;
    public boolean ableUpdateAdapter;
    public boolean accessPanelVisible;
    public boolean accessRequested;
    public boolean actionsEnabled;
    public boolean adControl;
    public boolean adInProgress;
    public boolean adLoadFailed;
    public boolean adLoaded;
    public boolean adLoading;
    public boolean adLoadingFlag;
    public boolean adReadyToShow;
    public boolean adShown;
    public boolean adVisibleFlag;
    public boolean adsAllowed;
    public boolean adsInitialized;
    public boolean altMenuShown;
    public boolean autoSearchOnResume;
    public boolean bannerActive;
    public boolean bannerForced;
    public boolean bannerHidden;
    public boolean bannerLoaded;
    public boolean bannerShown;
    public boolean busy;
    public boolean canOpenFolder;
    public boolean cancelledFlag;
    public boolean closeAfterCreate;
    public boolean compressing;
    public boolean copyEnabled;
    public boolean copyMode;
    public boolean copyingFlag;
    public boolean cutMode;
    public boolean deleteLayoutDirty;
    public boolean deleteLayoutVisible;
    public boolean deleteVisible;
    public boolean deleting;
    public boolean directAccess;
    public boolean editMode;
    public boolean editingFlag;
    public boolean exportPending;
    public boolean extracting;
    public boolean fba7Enabled;
    public boolean fileCopyInProgress;
    public boolean filterArchives;
    public boolean filterAudio;
    public boolean filterDocuments;
    public boolean filterImages;
    public boolean filterOthers;
    public boolean filterVideos;
    public boolean flagShown;
    public boolean fullReload;
    public boolean fullScanInProgress;
    public boolean hasFocus;
    public boolean hasPending;
    public boolean hideMode;
    public boolean hideSearchPending;
    public boolean hidingFiles;
    public boolean ignoreSortChange;
    public boolean inSearchMode;
    public boolean initialFlag;
    public boolean isBusy;
    public boolean isCopying;
    public boolean isDeepScanning;
    public boolean isDeleting;
    public boolean isLoading;
    public boolean isMoving;
    public boolean isUnzipping;
    public boolean isZipping;
    public boolean keepLayoutVisible;
    public boolean keepScroll;
    public boolean keepTempFolder;
    public boolean legacyStorage;
    public boolean listChanged;
    public boolean listLoading;
    public boolean loading;
    public boolean lockActive;
    public boolean lockEnabled;
    public boolean lockScreenActive;
    public boolean logPerformanceOnCreate;
    public boolean mDisAW;
    public boolean madeHidden;
    public boolean menuVisible;
    public boolean mergeOk;
    public boolean mergeRunning;
    public boolean moveEnabled;
    public boolean moveMode;
    public boolean movedFlag;
    public boolean moving;
    public boolean muxReady;
    public boolean needsRefresh;
    public boolean newFolderAllowed;
    public boolean newFolderShowing;
    public boolean operationPending;
    public boolean operationRunning;
    public boolean outOfMemory;
    public boolean overwriteWarning;
    public boolean pasting;
    public boolean pathChanged;
    public boolean pathWritable;
    public boolean pendingAdLoad;
    public boolean pendingFingerprint;
    public boolean pendingRefresh;
    public boolean playListChanged;
    public boolean playListRequested;
    public boolean playbackLaunchedViaList;
    public boolean printedStartMainActivity;
    public boolean printedStartNoteActivity;
    public boolean processing;
    public boolean recalcNeeded;
    public boolean refreshPending;
    public boolean renameIsDirectory;
    public boolean renameMode;
    public boolean renameOk;
    public boolean renamePending;
    public boolean renameSucceeded;
    public boolean renamed;
    public boolean running;
    public boolean scanQueued;
    public boolean scanning;
    public boolean scopedStorage;
    public boolean searchActive;
    public boolean searchBarActive;
    public boolean searchCollapsed;
    public boolean searchExpanded;
    public boolean searchSaved;
    public boolean searchShown;
    public boolean searching;
    public boolean selectAll;
    public boolean selectAllFlag;
    public boolean selectNoneFlag;
    public boolean selecting;
    public boolean selectionActive;
    public boolean selectionBarShown;
    public boolean selectionMode;
    public boolean serviceBound;
    public boolean sharingFlag;
    public boolean showActions;
    public boolean showHidden;
    public boolean showMenu;
    public boolean showPaths;
    public boolean singleOpen;
    public boolean sortAscending;
    public boolean sortFlagA;
    public boolean sortFlagB;
    public boolean sortFlagC;
    public boolean sortFlagD;
    public boolean sortFlagE;
    public boolean sortFlagF;
    public boolean sortFlagG;
    public boolean sortFlagH;
    public boolean sortFlagI;
    public boolean sortedFlag;
    public boolean statisticsEnabled;
    public boolean statisticsPending;
    public boolean statsAvailable;
    public boolean statsPending;
    public boolean statsRunning;
    public boolean suppressBack;
    public boolean tableLayoutShown;
    public boolean tableVisible;
    public boolean taskBusy1;
    public boolean taskBusy2;
    public boolean taskBusy3;
    public boolean taskBusy4;
    public boolean taskBusy5;
    public boolean transferOk;
    public boolean treeAccessBlocked;
    public boolean typeChanged;
    public boolean unityEnabled;
    public boolean unzipFailed;
    public boolean useDocTarget;
    public boolean videoOnly;
    public boolean writable;
    public boolean zipMode;
    public boolean zippingFlag;
    public GallaryA self;
    public static int DEFAULT_FLAG;
    public static int DEFAULT_LAYOUT;
    public static int DEFAULT_MODE;
    public static int SDK;
    public int accessPanelMode;
    public int ascending;
    public int bottomPix;
    public int currentIndex;
    public int currentViewType;
    public int deepScanCount;
    public int defaultPosition;
    public static int defaultSort;
    public int editAction;
    public int entryCount;
    public int fileCount;
    public int folderCount;
    public int foundCount;
    public int itemCount;
    public int matchCount;
    public int musicTrackIndex;
    public int noSizeCount;
    public int pendingCount;
    public int pendingFocusIndex;
    public int savedIndex;
    public int scanCount;
    public int scrollOffset;
    public int scrollPosition;
    public int selectMode;
    public int selectedCount;
    public int selectedDirCount;
    public int selectedFolderCount;
    public int selectedFolders;
    public int selectedIndex;
    public int selectedIndexCount;
    public int selectedPosition;
    public int selectedVideos;
    public int sortMode;
    public static int stateCode;
    public int targetPosition;
    public int tempCount;
    public int totalFilesProcessed;
    public int totalItemCount;
    public long totalSize;
    public int transferMode;
    public int visibleCount;
    public int zipProgress;
    public String currentDir = "";
    public String dcimCurrentFolderPath = "";
    public String dcimSpecialFolderPath = "";
    public String defaultPin = "";
    public String destFolder = "";
    public String doneLabel = "";
    public String downloadDir = "";
    public StringBuilder downloadLog = new StringBuilder();
    public String exportFolder = "";
    public boolean homeRequested;
    public boolean mediaRenamed;
    public String pendingFolder = "";
    public String pinnedPath = "";
    public String rootPath = "";
    public String savedFileName = "";
    public String searchDir = "";
    public String storageBase = "";
    public String targetDirectory = "";
    public String targetFolder = "";
    public Object toastListener;
    public String audioPath = "";
    public String checkedIds = "";
    public String currentExtra = "";
    public String currentFolder = "";
    public String currentLabel = "";
    public String currentName = "";
    public String currentPath = "";
    public String currentQuery = "";
    public String currentTitle = "";
    public String errorMessage = "";
    public String externalStorageDir = "";
    public String fileName = "";
    public String filterA = "";
    public String filterB = "";
    public String filterC = "";
    public String firstField = "";
    public String formattedSize = "";
    public String freeSpaceText = "";
    public String lastFolderPath = "";
    public String lastSearchName = "";
    public String lastSearchPath = "";
    public String lastUnzipPath = "";
    public String muxOutputPath = "";
    public String newFileName = "";
    public String originalPath = "";
    public String outputFile = "";
    public String outputFolder = "";
    public String parentPath = "";
    public String pendingFocusPath = "";
    public String pendingPath = "";
    public String pinCode = "";
    public String playPath = "";
    public String primaryVolume = "";
    public String providerPackage = "";
    public String renameFrom = "";
    public String renamePath = "";
    public String renameTo = "";
    public String renamedName = "";
    public String rootFolder = "";
    public String savedDirectory = "";
    public String searchKeyword = "";
    public String searchQuery = "";
    public String secondField = "";
    public String secondaryVolume = "";
    public String selectedContent = "";
    public String selectedFilePath = "";
    public String selectedIds = "";
    public String selectedIdsText = "";
    public String selectedInfo = "";
    public String selectedKeys = "";
    public String selectedName = "";
    public String selectedNamesText = "";
    public String selectedPathsText = "";
    public String selectedTokens = "";
    public String sortOrderKey = "";
    public String statusCount = "";
    public String statusLabel = "";
    public String statusMessage = "";
    public String statusText = "";
    public String thirdField = "";
    public String thumbDir = "";
    public String thumbFolder = "";
    public String unityGameId = "";
    public String unzipPath = "";
    public String userFolderName = "";
    public String videoFolder = "";
    public String videoPath = "";
    public StringBuilder favoritePaths = new StringBuilder();
    public StringBuilder logBuilder = new StringBuilder();
    public StringBuilder pathList = new StringBuilder();
    public StringBuilder scanVisitedDirs = new StringBuilder();
    public StringBuilder selectedPaths = new StringBuilder();
    public StringBuilder tempPaths = new StringBuilder();
    public Reference<FileListAdapter> adapterRef;
    public WeakReference<android.view.MenuItem> pasteItemRef;
    public WeakReference<android.app.Dialog> dialogRef;
    public WeakReference<android.view.View> bannerContainerRef;
    public WeakReference<android.view.View> barLoadingRef;
    public WeakReference<android.view.Menu> menuRef;
    public WeakReference<android.view.MenuItem> hideItemRef;
    public WeakReference<android.view.MenuItem> homeItemRef;
    public WeakReference<android.view.MenuItem> newFolderItemRef;
    public WeakReference<android.view.MenuItem> searchItemRef;
    public WeakReference<android.view.MenuItem> showHiddenItemRef;
    public WeakReference<android.view.MenuItem> sortItemRef;
    public WeakReference<android.view.MenuItem> unZipItemRef;
    public WeakReference<android.widget.Button> stopButtonRef;
    public WeakReference<android.widget.EditText> renameEditRef;
    public WeakReference<android.widget.ImageView> iconRef1;
    public WeakReference<android.widget.ImageView> iconRef2;
    public WeakReference<android.widget.ImageView> iconRef3;
    public WeakReference<android.widget.ImageView> iconRef4;
    public WeakReference<android.widget.ImageView> iconRef5;
    public WeakReference<android.widget.ImageView> iconRef6;
    public WeakReference<android.widget.ImageView> iconRef7;
    public WeakReference<android.widget.ImageView> iconRef8;
    public WeakReference<android.widget.LinearLayout> bannerLayoutRef;
    public WeakReference<android.widget.LinearLayout> deleteFolderLayout;
    public WeakReference<android.widget.LinearLayout> deleteLayoutRef;
    public WeakReference<android.widget.LinearLayout> nativeAdLayoutRef;
    public WeakReference<android.widget.LinearLayout> progressLayoutRef;
    public WeakReference<android.widget.ListView> listViewRef;
    public WeakReference<android.widget.ProgressBar> loadingBarRef;
    public WeakReference<android.widget.ProgressBar> progressBarRef;
    public WeakReference<android.widget.RadioButton> sortByDateRef;
    public WeakReference<android.widget.RadioButton> sortByNameRef;
    public WeakReference<android.widget.RadioButton> sortBySizeRef;
    public WeakReference<android.widget.RadioButton> sortByTypeRef;
    public WeakReference<android.widget.RelativeLayout> adRootRef;
    public WeakReference<android.widget.RelativeLayout> relativeLayoutRef;
    public WeakReference<android.widget.RelativeLayout> sortByDateAltRef;
    public WeakReference<android.widget.Spinner> sortSpinnerRef;
    public WeakReference<android.widget.TableLayout> tableLayoutRef;
    public WeakReference<android.widget.TextView> pathTextRef;
    public WeakReference<android.widget.TextView> premiumTextRef;
    public WeakReference<android.widget.TextView> statusTextRef;
    public WeakReference<android.widget.TextView> tipTextRef;
    public WeakReference<android.widget.TextView> videoRef;
    public WeakReference<androidx.appcompat.widget.SearchView> searchViewRef;
    public WeakReference<com.applovin.mediation.ads.MaxAdView> maxAdViewRef;
    public WeakReference<com.unity3d.services.banners.BannerView> bannerViewRef;
    public WeakReference<FileListAdapter> fileAdapterRef;
    public WeakReference<android.view.Menu> optionsMenuRef;
    public java.security.KeyStore keyStore;
    public ArrayList<android.net.Uri> fileUris = new ArrayList<>();
    public ArrayList<PageEntry> foundItems = new ArrayList<>();
    public ArrayList<PageEntry> mp3List = new ArrayList<>();
    {
        // The list the adapter shows is one list that the gallery code reaches under several
        // names: the sort steps use fileItems, rename uses items and allItems, the prepend step
        // galleryItems.
        fileItems = mp3List;
        galleryItems = mp3List;
        items = mp3List;
        allItems = mp3List;
    }
    {
        // The scan results and the list a job works through are one list as well.
        pendingFiles = foundItems;
    }
    public ArrayList<PageEntry> cachedItems = new ArrayList<>();
    public ArrayList<String> searchPaths = new ArrayList<>();
    // The play list the service gets (GallaryActionTask kinds 22 and 26) is the one the play-list
    // steps build and PlayMusicTask sends.
    public ArrayList<String> musicFileList = searchPaths;
    public ArrayList<String> selectedIndexes = new ArrayList<>();
    public ArrayList<PageEntry> pendingFiles;
    public ArrayList<PageEntry> fileItems;
    public List<PageEntry> selectedFiles = new ArrayList<>();
    public List<PageEntry> galleryItems;
    public List<PageEntry> newItems = new ArrayList<>();
    public List<PageEntry> allItems;
    public List<PageEntry> items;
    public List<PageEntry> mediaItems = new ArrayList<>();
    public List<PageEntry> pendingItems = new ArrayList<>();
    public List<String> nameList = new ArrayList<>();
    public List<String> recentNames = new ArrayList<>();
    public List<String> recentPaths = new ArrayList<>();
    public List<String> searchNames = new ArrayList<>();
    public List<String> selectedNames = new ArrayList<>();
    public javax.crypto.Cipher cipher;
    public long foundSize;
    public long maxAllowedSelectionCount;
    public long pauseThresholdMillis;
    public long resumeThresholdMillis;
    public long selectedBytes;
    public long selectedSize;
    public long timeoutSeconds;
    public long totalFileSizeBytes;
    public app.base.DocFile docFolder;
    public app.base.DocFile docRoot;
    public androidx.activity.result.ActivityResultLauncher<android.content.Intent> openWithLauncher;
    public androidx.activity.result.ActivityResultLauncher<android.content.Intent> pickFolderLauncher;

    /**
     * Starts the gallery: the preferences are read on a worker thread (TaskRunnable kind 3),
     * which then posts RunnableTask kind 3 to build the screen. The lock applies from the first
     * entry, so the lock check runs when the setup's first listing is done.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lockScreenActive = true;
        this.pickFolderLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new FolderPickerCallback(this, 0));
        this.openWithLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new FolderPickerCallback(this, 1));
        this.providerPackage = getPackageName();
        // The device's download folder gets its own icon in the list (FileListAdapter).
        this.downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        SharedPreferences lockPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences adPrefs = getSharedPreferences("ads", 0);
        SharedPreferences playPrefs = getSharedPreferences("UpdateLoadList", 0);
        WeakReference<GallaryA> ref = new WeakReference<>(this);
        Runnable setup = new TaskRunnable(this, (Object) ref, lockPrefs, adPrefs, playPrefs, 3);
        new Thread(setup).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the setup has finished (self is set by RunnableTask kind 3) the check is left to
        // the first listing, so it cannot run against preferences not yet read.
        if (this.self != null) {
            new Thread(new GallaryUpdateTask(this, new WeakReference<>(this), 0)).start();
        }
    }

    @Override
    public void onPause() {
        // The pause time is what GallaryTask kind 0 measures the lock timeout against; the lock
        // screen is asked for again on the next resume.
        try {
            SharedPreferences.Editor edit = getSharedPreferences("Settings", 0).edit();
            edit.putLong("pausetime", Calendar.getInstance().getTimeInMillis());
            edit.commit();
        } catch (Exception ignored) {}
        this.lockScreenActive = true;
        try {
            if (this.maxAdViewRef != null && this.maxAdViewRef.get() != null) {
                this.maxAdViewRef.get().stopAutoRefresh();
            }
        } catch (Exception ignored) {}
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            SharedPreferences.Editor edit = getSharedPreferences("Settings", 0).edit();
            edit.remove("pausetime");
            edit.commit();
        } catch (Exception ignored) {}
        try {
            if (this.bannerViewRef != null && this.bannerViewRef.get() != null) {
                this.bannerViewRef.get().destroy();
            }
            this.bannerViewRef = null;
            if (this.maxAdViewRef != null && this.maxAdViewRef.get() != null) {
                this.maxAdViewRef.get().destroy();
            }
            this.maxAdViewRef = null;
        } catch (Exception ignored) {}
        super.onDestroy();
        Handler[] handlers = {deleteHandler, galleryHandler, loadingBarHandler, loadingHandler, mainHandler,
                musicHandler, pasteHandler, progressHandler, refreshHandler, renameHandler, scanHandler,
                searchHandler, sortHandler, statusHandler, uiHandler, zipHandler};
        for (Handler h : handlers) {
            try {
                h.removeCallbacksAndMessages(null);
            } catch (Exception ignored) {}
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menued, menu);
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        // The file items of the shared menu belong to the per-file popup; the screen shows only
        // its own options (GallaryTask kind 1 turns the browse items on once the list is shown).
        int[] fileItems = {R.id.OpenFolder, R.id.preOpenwith, R.id.preShare, R.id.preRename, R.id.preCopi,
                R.id.preDelete, R.id.preSize, R.id.homeshortcut, R.id.Removeaudio, R.id.preConvert, R.id.Join,
                R.id.Mux, R.id.preZip};
        for (int id : fileItems) {
            MenuItem item = menu.findItem(id);
            if (item != null) item.setVisible(false);
        }
        this.menuRef = new WeakReference<>(menu);
        this.optionsMenuRef = new WeakReference<>(menu);
        this.searchItemRef = new WeakReference<>(menu.findItem(R.id.Gsearch));
        this.newFolderItemRef = new WeakReference<>(menu.findItem(R.id.cnewfolder));
        this.hideItemRef = new WeakReference<>(menu.findItem(R.id.preHide));
        this.unZipItemRef = new WeakReference<>(menu.findItem(R.id.preunZip));
        this.homeItemRef = new WeakReference<>(menu.findItem(R.id.Homefolder));
        this.sortItemRef = new WeakReference<>(menu.findItem(R.id.preCheckAll));
        try {
            MenuItem searchItem = menu.findItem(R.id.Gsearch);
            SearchView searchView = (SearchView) searchItem.getActionView();
            if (searchView != null) {
                this.searchViewRef = new WeakReference<>(searchView);
                searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this, searchView));
                searchView.setOnSearchClickListener(new SearchOptionClickListener(this, searchView, 0));
            }
        } catch (Exception ignored) {}
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar arrow takes the same way as the back key.
            new Thread(new GallaryUpdateTask(this, new WeakReference<>(this), 1)).start();
            return true;
        }
        if (id == R.id.Goup) {
            goUp();
            return true;
        }
        if (id == R.id.Homefolder) {
            openFolderPath(this.rootFolder);
            return true;
        }
        if (id == R.id.GoToNotePad) {
            // TaskRunnable kind 4 stores the note status and path, then GallaryActionTask kind 23
            // opens the note screen.
            SharedPreferences.Editor edit = getSharedPreferences("RECENTLIST", 0).edit();
            Runnable[] tasks = new Runnable[1];
            tasks[0] = new TaskRunnable(this, new WeakReference<>(this), this.currentDir, edit, tasks, 4);
            new Thread(tasks[0]).start();
            return true;
        }
        if (id == R.id.preHide) {
            copySelectedFiles();
            return true;
        }
        if (id == R.id.preunZip) {
            // Extracts the selected file when it is a zip.
            if (this.selectedCount > 0 && this.selectedFilePath.toLowerCase().endsWith(".zip")) {
                startCopyTask(this.selectedFilePath);
            }
            return true;
        }
        if (id == R.id.preCheckAll) {
            selectAllEntries();
            return true;
        }
        if (id == R.id.pdfviewer) {
            try {
                startActivity(new Intent(this, Pv.class));
            } catch (Exception ignored) {}
            return true;
        }
        if (id == R.id.cnewfolder) {
            showNewFolderPanel();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * "New folder" of the menu: the panel comes up with its name field (ClickHandler kind 2);
     * FolderCreateClickListener makes the folder in the folder shown and lists it (mode 1) or calls
     * the panel off (mode 0). Opened from the menu, the panel closes after either
     * (closeAfterCreate).
     */
    private void showNewFolderPanel() {
        LinearLayout panel = findViewById(R.id.newfolderlay);
        if (panel == null) return;
        LinearLayout bar = panel.findViewById(R.id.newfolderbar);
        LinearLayout input = panel.findViewById(R.id.newfolderinput);
        android.widget.EditText name = panel.findViewById(R.id.newfoldername);
        View open = panel.findViewById(R.id.newfolderbtn);
        open.setOnClickListener(new ClickHandler(this, bar, input, name, 2));
        panel.findViewById(R.id.newfolderok).setOnClickListener(new FolderCreateClickListener(this, name, false, panel, input, bar));
        panel.findViewById(R.id.newfoldercancel).setOnClickListener(new FolderCreateClickListener(this, name, input, bar, false, panel));
        this.closeAfterCreate = true;
        this.newFolderShowing = true;
        panel.setVisibility(View.VISIBLE);
        open.performClick();
    }

    /** "Select all" of the selection menu: every entry of the list is selected. */
    private void selectAllEntries() {
        StringBuilder paths = new StringBuilder();
        long size = 0L;
        int count = 0;
        for (Object o : this.mp3List) {
            PageEntry entry = (PageEntry) o;
            entry.active = true;
            paths.append(entry.token).append("\n");
            if (entry.count != 100) size += entry.startTime;
            count++;
        }
        if (count == 0) return;
        this.selectedPaths = paths;
        this.selectedCount = count;
        this.selectedSize = size;
        this.selectionMode = true;
        this.selectionActive = true;
        if (this.fileAdapterRef != null && this.fileAdapterRef.get() != null) {
            this.fileAdapterRef.get().notifyDataSetChanged();
        }
        if (this.statusTextRef != null && this.statusTextRef.get() != null) {
            this.statusTextRef.get().setVisibility(View.VISIBLE);
            this.statusTextRef.get().setText(count + " " + getString(R.string.nselect));
        }
        updateSelectionState(((PageEntry) this.mp3List.get(count - 1)).token);
    }

    // ---- lock -------------------------------------------------------------------------------

    /** One keypad digit: RunnableTask kind 4 appends it to pinCode and opens on a match. */
    public final void postToMainHandler(String digit) {
        this.refreshHandler.post(new RunnableTask(4, this, digit));
    }

    /**
     * Shows as many filled circles as digits typed: circles 1 to 4 fill for the first four digits
     * and circles 5 to 8 appear for the fifth to eighth.
     */
    public final void updateRadioIcons() {
        try {
            if (iconRef1 == null || iconRef2 == null || iconRef3 == null || iconRef4 == null
                    || iconRef5 == null || iconRef6 == null || iconRef7 == null || iconRef8 == null) return;
            ImageView[] dots = {iconRef1.get(), iconRef2.get(), iconRef3.get(), iconRef4.get(),
                    iconRef5.get(), iconRef6.get(), iconRef7.get(), iconRef8.get()};
            for (ImageView dot : dots) {
                if (dot == null) return;
            }
            int length = this.pinCode.length();
            for (int i = 0; i < 4; i++) {
                dots[i].setImageResource(i < length ? R.drawable.ic_fill : R.drawable.ic_round);
            }
            for (int i = 4; i < 8; i++) {
                if (i < length) {
                    dots[i].setImageResource(R.drawable.ic_fill);
                    dots[i].setVisibility(View.VISIBLE);
                } else {
                    dots[i].setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Runs once the screen is open to the user: after the passcode or fingerprint matched, or when
     * no lock applies. The entry is cleared and the list is redrawn (GallaryTask kind 1).
     */
    public final void onResumeRefresh() {
        this.lockScreenActive = false;
        this.lockActive = false;
        this.pinCode = "";
        this.scanHandler.post(new GallaryTask(this, 1));
    }

    /** True when the device has a fingerprint reader, the permission and an enrolled print. */
    public final boolean isFingerprintReady() {
        try {
            FingerprintManager fm = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (fm == null || !fm.isHardwareDetected()) return false;
            if (ResourceUtils.checkPermission(this, "android.permission.USE_FINGERPRINT") != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return fm.hasEnrolledFingerprints();
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Opens the key store and (re)creates the fingerprint key "ifbrowser!print#00" that
     * GallaryTask kind 0 initialises its cipher with.
     */
    public final void initEncryptionKey() {
        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            this.keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder("ifbrowser!print#00",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes("CBC")
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings("PKCS7Padding")
                    .build();
            keyGenerator.init(keySpec);
            keyGenerator.generateKey();
        } catch (Exception ignored) {}
    }

    // ---- messages, keyboard, panels -----------------------------------------------------------

    /** Shows a short toast; an empty text means there is nothing to report and shows nothing. */
    public final void showToast(CharSequence text) {
        try {
            if (text != null && text.length() > 0) {
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {}
    }

    public final void hideKeyboard() {
        try {
            View focus = getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        } catch (Exception ignored) {}
    }

    /** Closes the rename panel (layRename, held in progressLayoutRef) and its keyboard. */
    public final void hideProgressLayout() {
        try {
            if (this.renameEditRef != null && this.renameEditRef.get() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.renameEditRef.get().getWindowToken(), 0);
            }
        } catch (Exception ignored) {}
        if (this.progressLayoutRef != null && this.progressLayoutRef.get() != null) {
            this.progressLayoutRef.get().setVisibility(View.GONE);
        }
        this.renameMode = false;
    }

    /** Toggles the dialog asking for storage access (GallaryTask kind 3). */
    public final void showPermissionDialog() {
        this.renameHandler.post(new GallaryTask(this, 3));
    }

    /**
     * Notification permission needed by the music service: asked for on API 33 and later (false
     * until granted), otherwise whether notifications are enabled.
     */
    public final boolean evalPermission(int requestCode) {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                if (ResourceUtils.checkPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, requestCode);
                    return false;
                }
                return true;
            }
            return NotificationManagerCompat.from(this).areNotificationsEnabled();
        } catch (Exception ex) {
            return true;
        }
    }

    /** Starts the music service: "CLICK_PLAY" plays the saved index, any other action the list. */
    public final void startNowPlaying(String action) {
        Intent intent = new Intent(this, MusicService.class);
        this.musicHandler.post(new PlayMusicTask(this, intent, "CLICK_PLAY".equals(action) ? 0 : 1));
    }

    // ---- ads --------------------------------------------------------------------------------

    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null && cm.getActiveNetworkInfo() != null;
        } catch (Exception ignored) {}
        return false;
    }

    /** With a network, prepares the banners (GallaryUpdateTask kind 4, then GallaryTask kind 6). */
    public final void checkNetworkAndLoadAd() {
        if (this.adsAllowed && isNetworkAvailable()) {
            new Thread(new GallaryUpdateTask(this, new WeakReference<>(this), 4)).start();
        }
    }

    /** Loads the Unity banner (GallaryUpdateTask kind 5, then GallaryTask kind 7). */
    public final void loadBannerAd() {
        new Thread(new GallaryUpdateTask(this, new WeakReference<>(this), 5)).start();
    }

    /** Shows the ad area when ads are allowed and a banner is ready, and hides it otherwise. */
    public final void refreshAdVisibility() {
        try {
            RelativeLayout adRoot = this.adRootRef != null ? this.adRootRef.get() : null;
            if (adRoot == null) return;
            if (this.adsAllowed && (this.bannerLoaded || this.bannerActive)) {
                adRoot.setVisibility(View.VISIBLE);
                this.adVisibleFlag = true;
            } else {
                adRoot.setVisibility(View.GONE);
                this.adVisibleFlag = false;
            }
        } catch (Exception ignored) {}
    }

    /** Hides the ad area while the selection bar is up. */
    public final void hideBannerAd() {
        try {
            if (this.adRootRef != null && this.adRootRef.get() != null) {
                this.adRootRef.get().setVisibility(View.GONE);
            }
            this.adVisibleFlag = false;
        } catch (Exception ignored) {}
    }

    // ---- listing ----------------------------------------------------------------------------

    /** Finds the file list once and gives it its adapter and listeners. */
    private void wireListView() {
        if (this.listViewRef != null && this.listViewRef.get() != null) return;
        ListView listView = findViewById(R.id.listGallary);
        if (listView == null) return;
        this.listViewRef = new WeakReference<>(listView);
        FileListAdapter adapter = new FileListAdapter(this.self != null ? this.self : this, this.mp3List, this.thumbDir);
        listView.setAdapter(adapter);
        this.fileAdapterRef = new WeakReference<>(adapter);
        this.adapterRef = this.fileAdapterRef;
        listView.setOnItemClickListener(new ItemClickDispatcher(this, 0));
        listView.setOnItemLongClickListener(new ItemLongClickHandler(this, 0));
        if (this.loadingBarRef != null) {
            this.barLoadingRef = new WeakReference<>(this.loadingBarRef.get());
        }
    }

    /** Scans currentDir on a worker thread (GalleryLoadTask kind 0); the result is published
     * through GallaryRefreshRunnable into refreshFileList. */
    private void startListing(int position, boolean force) {
        wireListView();
        this.canOpenFolder = false;
        this.showPaths = false;
        if (!this.currentDir.endsWith("/")) this.currentDir = this.currentDir + "/";
        // currentFolder is the listed folder as the row menu (FileMenuClickListener) and the play
        // list (GalleryFileTask) read it.
        this.currentFolder = this.currentDir;
        // A folder writable through its path has its files deleted directly (GalleryFileTask
        // kind 0); otherwise they go through the granted storage tree (docFolder).
        this.legacyStorage = isWritable(this.currentDir);
        this.foundItems.clear();
        this.cachedItems.clear();
        this.searchPaths.clear();
        this.searchNames.clear();
        this.listLoading = true;
        if (this.loadingBarRef != null && this.loadingBarRef.get() != null) {
            this.loadingBarRef.get().setVisibility(View.VISIBLE);
        }
        new Thread(new GalleryLoadTask(this, new WeakReference<Activity>(this), position, force, 0)).start();
    }

    /** The folder on screen: currentPath, or the folder last listed when a reset cleared it
     * (GallaryUpdateTask kind 2 and GalleryActionTask kind 4 clear currentPath with the selection). */
    private String shownFolder() {
        if (!this.currentPath.isEmpty()) return this.currentPath;
        if (!this.currentDir.isEmpty()) return this.currentDir;
        return this.videoFolder.isEmpty() ? this.rootFolder : this.videoFolder;
    }

    private void openFolderPath(String folder) {
        if (folder == null || folder.isEmpty()) return;
        this.currentPath = folder.endsWith("/") ? folder : folder + "/";
        this.currentDir = this.currentPath;
        if (this.pathTextRef != null && this.pathTextRef.get() != null) {
            this.pathTextRef.get().setText(this.currentPath);
        }
        startListing(1, true);
    }

    /**
     * Lists the gallery folder (videoFolder). Mode 0 is the first listing after the setup in
     * RunnableTask kind 3: the lock check runs when it is done (refreshFileList), since the lock
     * preferences are read by now.
     */
    public final void reloadFolderList(int mode) {
        if (this.videoFolder != null && !this.videoFolder.isEmpty()) {
            this.currentPath = this.videoFolder;
        } else if (this.currentPath.isEmpty()) {
            this.currentPath = this.rootFolder;
        }
        this.currentDir = this.currentPath;
        if (this.pathTextRef != null && this.pathTextRef.get() != null) {
            this.pathTextRef.get().setText(this.currentPath);
        }
        startListing(mode, mode != 0);
    }

    /** Lists the folder now shown (currentPath) again, e.g. after a file job or a folder pick. */
    public final void reloadCurrentFolder() {
        this.currentDir = shownFolder();
        this.currentPath = this.currentDir;
        startListing(1, true);
    }

    /**
     * Publishes the scan of GalleryLoadTask: folders (cachedItems) first, then files (foundItems),
     * into the shown list, and updates the counts and the status line.
     */
    public final void refreshFileList(int position, boolean force) {
        // The first listing (reloadFolderList mode 0) is done and GallaryRefreshRunnable has
        // cleared refreshHandler, so the PIN screen the lock check posts there is not dropped.
        if (position == 0 && !force) {
            new Thread(new GallaryUpdateTask(this, new WeakReference<>(this), 0)).start();
        }
        this.listLoading = false;
        this.mp3List.clear();
        this.mp3List.addAll(this.cachedItems);
        this.mp3List.addAll(this.foundItems);
        this.folderCount = this.cachedItems.size();
        this.fileCount = this.foundItems.size();
        this.visibleCount = this.fileCount;
        this.totalItemCount = this.mp3List.size();
        this.totalFilesProcessed = this.fileCount;
        this.totalFileSizeBytes = this.totalSize;
        this.currentViewType = this.totalItemCount;
        try {
            StatFs stat = new StatFs(this.currentDir);
            this.freeSpaceText = Formatter.formatFileSize(this, stat.getAvailableBytes());
        } catch (Exception ignored) {}
        this.formattedSize = Formatter.formatFileSize(this, this.totalSize);
        // A paste waiting for its folder follows the folder now listed; once it ran (the paste
        // button closed the panel) the normal menu comes back.
        if (this.accessPanelVisible) {
            updateLayout();
        } else if (this.keepLayoutVisible) {
            updateToolbarButtons(true);
        }
        wireListView();
        if (this.fileAdapterRef != null && this.fileAdapterRef.get() != null) {
            this.fileAdapterRef.get().notifyDataSetChanged();
        }
        try {
            if (this.statusTextRef != null && this.statusTextRef.get() != null) {
                TextView status = this.statusTextRef.get();
                status.setVisibility(View.VISIBLE);
                if (this.fileCount <= 1) {
                    status.setText(this.fileCount + " " + getString(R.string.file1));
                } else {
                    status.setText(this.fileCount + " " + getString(R.string.files));
                }
            }
        } catch (Exception ignored) {}
        if (this.listViewRef != null && this.listViewRef.get() != null) {
            ListView listView = this.listViewRef.get();
            if (this.pendingFocusIndex > 0) {
                this.targetPosition = this.pendingFocusIndex + this.folderCount;
                this.pendingFocusIndex = 0;
                listView.post(new ScrollSelectTask(this, listView, 1));
            } else if (!this.keepScroll) {
                listView.post(new ScrollRunnable(0, listView));
            }
        }
    }

    /**
     * One step up from the folder shown; at the top of the storage the screen's back handling
     * (onNavigateResult) takes over.
     */
    private void goUp() {
        try {
            String path = shownFolder();
            if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            File parent = new File(path).getParentFile();
            if (parent != null && parent.canRead() && !(path + "/").equals(this.storageBase)) {
                openFolderPath(parent.getAbsolutePath());
                return;
            }
        } catch (Exception ignored) {}
        onNavigateResult(this.homeRequested);
    }

    /**
     * Back at the end of the chain in GallaryTask kind 2: inside a subfolder of the gallery folder
     * it goes up, otherwise (or when home is asked for) the screen closes.
     */
    public final void onNavigateResult(boolean home) {
        String top = this.videoFolder.isEmpty() ? this.rootFolder : this.videoFolder;
        String folder = shownFolder();
        String shown = folder.endsWith("/") ? folder : folder + "/";
        String topSlash = top.endsWith("/") ? top : top + "/";
        if (!home && !shown.equals(topSlash) && shown.startsWith(topSlash)) {
            File parent = new File(shown).getParentFile();
            if (parent != null) {
                openFolderPath(parent.getAbsolutePath());
                return;
            }
        }
        this.homeRequested = false;
        finish();
    }

    /** Redraws the list after a sort and re-enables the sort controls (GallaryActionTask kind 27). */
    public final void executeFullscanWithNotification() {
        Runnable[] tasks = new Runnable[1];
        tasks[0] = new GallaryActionTask(this, tasks, 27);
        this.pasteHandler.post(tasks[0]);
    }

    /** Shows the centre loading bar while a track job or a listing runs. */
    public final void startLoadingAnimation() {
        if (this.loadingBarRef != null && this.loadingBarRef.get() != null) {
            ProgressBar bar = this.loadingBarRef.get();
            bar.setIndeterminate(true);
            bar.setVisibility(View.VISIBLE);
        }
    }

    // ---- sorting ----------------------------------------------------------------------------

    /** Stores the chosen order ("NameAs", "SizeDe", ...) so GalleryLoadTask sorts new listings by it. */
    public final void saveSortOrder(String key) {
        this.sortOrderKey = key;
        this.ascending = key.endsWith("As") ? 1 : 0;
        try {
            SharedPreferences.Editor edit = getSharedPreferences("VideoLIST", 0).edit();
            edit.putString("SortOrder", key);
            edit.commit();
        } catch (Exception ignored) {}
    }

    /** Disables the sort controls and sorts the shown list on a worker thread (GalleryActionTask
     * kinds 6 to 13); GallaryActionTask kind 27 re-enables them. */
    private void sortShownList(int action) {
        try {
            if (this.sortByNameRef != null && this.sortByNameRef.get() != null) this.sortByNameRef.get().setEnabled(false);
            if (this.sortBySizeRef != null && this.sortBySizeRef.get() != null) this.sortBySizeRef.get().setEnabled(false);
            if (this.sortByDateRef != null && this.sortByDateRef.get() != null) this.sortByDateRef.get().setEnabled(false);
            if (this.sortByTypeRef != null && this.sortByTypeRef.get() != null) this.sortByTypeRef.get().setEnabled(false);
            if (this.sortSpinnerRef != null && this.sortSpinnerRef.get() != null) this.sortSpinnerRef.get().setEnabled(false);
        } catch (Exception ignored) {}
        Runnable[] tasks = new Runnable[1];
        tasks[0] = new GalleryActionTask(action, this, new WeakReference<>(this), tasks);
        new Thread(tasks[0]).start();
    }

    /** Name, descending. */
    public final void disableSortControlsAndSort() { sortShownList(6); }

    /** Name, ascending. */
    public final void disableSortControlsAndSortAsc() { sortShownList(8); }

    /** Size, ascending. */
    public final void disableSortAndReload() { sortShownList(9); }

    /** Size, descending. */
    public final void disableSortAndReloadAlt() { sortShownList(12); }

    /** Date, ascending. */
    public final void disableSortAndRefresh() { sortShownList(7); }

    /** Date, descending. */
    public final void disableSortAndRefresh2() { sortShownList(13); }

    /** Type, ascending. */
    public final void disableSortAndReloadAlt2() { sortShownList(11); }

    /** Type, descending. */
    public final void disableSortAndReloadAlt3() { sortShownList(10); }

    /**
     * Finds the sort options (name, size, date, type and the direction spinner), restores the
     * saved order and wires them to FilterOptionClickListener and SortSelectListener.
     */
    public final void setupSortControls() {
        try {
            RadioButton name = findViewById(R.id.sortName);
            RadioButton size = findViewById(R.id.sortSize);
            RadioButton date = findViewById(R.id.sortDate);
            RadioButton type = findViewById(R.id.sortType);
            Spinner direction = findViewById(R.id.sortSpin);
            this.sortByNameRef = new WeakReference<>(name);
            this.sortBySizeRef = new WeakReference<>(size);
            this.sortByDateRef = new WeakReference<>(date);
            this.sortByTypeRef = new WeakReference<>(type);
            this.sortSpinnerRef = new WeakReference<>(direction);
            this.sortOrderKey = getSharedPreferences("VideoLIST", 0).getString("SortOrder", "NameAs");
            this.ascending = this.sortOrderKey.endsWith("As") ? 1 : 0;
            name.setChecked(this.sortOrderKey.startsWith("Name"));
            size.setChecked(this.sortOrderKey.startsWith("Size"));
            date.setChecked(this.sortOrderKey.startsWith("Date"));
            type.setChecked(this.sortOrderKey.startsWith("Type"));
            name.setOnClickListener(new FilterOptionClickListener(this, size, date, name, type, 0));
            size.setOnClickListener(new FilterOptionClickListener(this, size, date, name, type, 1));
            date.setOnClickListener(new FilterOptionClickListener(this, size, date, name, type, 2));
            type.setOnClickListener(new FilterOptionClickListener(this, size, date, name, type, 3));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                    new String[]{"\u2193", "\u2191"});
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The saved direction is set before the listener, so restoring it sorts nothing.
            direction.setAdapter(adapter);
            direction.setSelection(this.ascending == 1 ? 1 : 0, false);
            direction.setOnItemSelectedListener(new SortSelectListener(this, name, size, date, type));
        } catch (Exception ignored) {}
    }

    // ---- selection and opening ----------------------------------------------------------------

    /** A row tap: in selection mode it toggles the row's check box, otherwise it opens the entry. */
    public final void toggleItemSelection(int position, View view) {
        if (this.selectionMode && view != null) {
            View box = view.findViewById(R.id.viewcheckbox);
            if (box != null) {
                box.performClick();
                return;
            }
        }
        openItem(position);
    }

    /**
     * Opens one entry of the list: a folder is listed, an audio file is played through the music
     * service with its play list (playSongList), any other file goes to the app that handles its
     * type.
     */
    public final void openItem(int position) {
        try {
            PageEntry entry = (PageEntry) this.mp3List.get(position);
            if (entry.count == 100) {
                openFolderPath(entry.token);
                return;
            }
            this.selectedIndex = position;
            if (MainActivity.isAudioFile(entry.token.toLowerCase())) {
                playSongList(position, entry.token);
                return;
            }
            openWithExternalApp(entry.token, false);
        } catch (Exception ignored) {}
    }

    /** Hands a file to another app through the FileProvider; with chooser set, the user picks it. */
    public final void openWithExternalApp(String path, boolean chooser) {
        try {
            if (this.providerPackage == null || this.providerPackage.isEmpty()) {
                this.providerPackage = getPackageName();
        // The device's download folder gets its own icon in the list (FileListAdapter).
        this.downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
            Uri uri = FileProvider.getUriForFile(this, this.providerPackage + ".provider", new File(path));
            String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
            String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mime != null ? mime : "*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(chooser ? Intent.createChooser(intent, getString(R.string.appname)) : intent);
        } catch (Exception e) {
            showToast(getString(R.string.fileerror));
        }
    }

    /** Clears the selection flags of every entry and the selection state. */
    public final void resetSelectionFlags() {
        try {
            for (Object o : this.mp3List) {
                ((PageEntry) o).active = false;
            }
        } catch (Exception ignored) {}
        this.selectedCount = 0;
        this.selectedPaths = new StringBuilder();
        this.selectedIds = "";
        this.checkedIds = "";
        this.selectedSize = 0L;
        this.noSizeCount = 0;
        this.selectionActive = false;
    }

    /** Leaves selection mode and redraws the list without check marks. */
    public final void cancelSelection() {
        resetSelectionFlags();
        this.selectionMode = false;
        if (this.fileAdapterRef != null && this.fileAdapterRef.get() != null) {
            this.fileAdapterRef.get().notifyDataSetChanged();
        }
    }

    /** Ends selection mode: selection and path state are cleared and the list redrawn
     * (GallaryUpdateTask kind 2, then GallaryTask kind 1). */
    public final void startStatisticsTask() {
        this.altMenuShown = false;
        this.selectionMode = false;
        new Thread(new GallaryUpdateTask(this, new WeakReference<>(this), 2)).start();
    }

    // ---- search -----------------------------------------------------------------------------

    /**
     * Closes the search options. Unless keepResults is set the folder shown before the search
     * is listed again.
     */
    public final void hideSearchBar(boolean keepResults) {
        try {
            if (this.relativeLayoutRef != null && this.relativeLayoutRef.get() != null) {
                this.relativeLayoutRef.get().setVisibility(View.GONE);
            }
            View gap = findViewById(R.id.gaps0);
            if (gap != null) gap.setVisibility(View.GONE);
            if (this.pathTextRef != null && this.pathTextRef.get() != null) {
                this.pathTextRef.get().setVisibility(View.VISIBLE);
            }
            if (this.searchViewRef != null && this.searchViewRef.get() != null) {
                SearchView sv = this.searchViewRef.get();
                sv.clearFocus();
                sv.onActionViewCollapsed();
            }
        } catch (Exception ignored) {}
        hideKeyboard();
        this.searchShown = false;
        this.searchBarActive = false;
        if (!keepResults) {
            this.searchDir = "";
            reloadCurrentFolder();
        }
    }

    /**
     * Searches for names containing the text (an extension such as ".mp3" from the search
     * buttons) on a worker thread (GalleryUpdateTask2); GallaryActionTask kinds 8 and 11 show what
     * was found.
     */
    public final void startSearch(String folder, String text) {
        if (this.isDeepScanning) return;
        this.isDeepScanning = true;
        this.pendingFiles.clear();
        this.deepScanCount = 0;
        this.scanVisitedDirs = new StringBuilder();
        this.searchQuery = text;
        this.searchDir = folder;
        this.searchActive = true;
        this.searchBarActive = true;
        // Results come from many folders, so their file menu offers to open the folder.
        this.canOpenFolder = true;
        this.showPaths = true;
        startLoadingAnimation();
        Runnable[] tasks = new Runnable[1];
        tasks[0] = new GalleryUpdateTask2(this, new WeakReference<>(this), tasks, text, folder, 0);
        new Thread(tasks[0]).start();
    }

    /** Walks folder and its subfolders, adding every file whose name contains title to pendingFiles. */
    public final void searchRecursive(String title, String folder) {
        if (folder == null || folder.isEmpty() || title == null) return;
        File dir = new File(folder);
        String key = dir.getAbsolutePath() + "\n";
        if (this.scanVisitedDirs.indexOf(key) >= 0) return;
        this.scanVisitedDirs.append(key);
        File[] files = dir.listFiles();
        if (files == null) return;
        String query = title.toLowerCase();
        for (File f : files) {
            try {
                if (f.isDirectory()) {
                    if (this.showHidden || !f.isHidden()) searchRecursive(title, f.getAbsolutePath());
                } else if (f.getName().toLowerCase().contains(query)) {
                    PageEntry entry = new PageEntry();
                    entry.name = f.getName();
                    entry.token = f.getAbsolutePath();
                    entry.startTime = f.length();
                    entry.endTime = f.lastModified();
                    entry.count = MainActivity.getFileType(f.getName().toLowerCase());
                    this.pendingFiles.add(entry);
                    this.deepScanCount++;
                }
            } catch (Exception ignored) {}
        }
    }

    // ---- storage ----------------------------------------------------------------------------

    /**
     * Finds the storage volumes: externalStorageDir and primaryVolume for the device storage,
     * secondaryVolume for a removable card, storageBase for their common "/storage/" parent.
     */
    public final void detectStorageVolumes() {
        try {
            this.externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            this.primaryVolume = this.externalStorageDir;
            File[] dirs = getExternalFilesDirs(null);
            for (File d : dirs) {
                if (d == null) continue;
                String p = d.getAbsolutePath();
                int cut = p.indexOf("/Android/");
                if (cut <= 0) continue;
                String vol = p.substring(0, cut);
                if (!vol.equals(this.primaryVolume)) this.secondaryVolume = vol;
            }
        } catch (Exception ignored) {}
        this.storageBase = "/storage/";
    }

    public final boolean isWritable(String path) {
        try {
            File f = new File(path);
            return f.exists() && f.canWrite();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The volume id used in a storage tree URI: "primary" for the device storage, the card's
     * id (for example "1A2B-3C4D" from "/storage/1A2B-3C4D/...") otherwise.
     */
    public final String findStorageRoot(String path) {
        if (path == null || path.isEmpty() || path.startsWith(this.primaryVolume) || path.startsWith("/storage/emulated/")) {
            return "primary";
        }
        if (path.startsWith("/storage/")) {
            String rest = path.substring("/storage/".length());
            int slash = rest.indexOf('/');
            return slash < 0 ? rest : rest.substring(0, slash);
        }
        return "primary";
    }

    /**
     * The document of a folder path below a granted storage tree: from the tree's root each
     * path segment is looked up by name. Null when the tree is not granted or a segment is missing.
     */
    public final DocFile findDocumentNode(Uri treeUri, String path) {
        try {
            String documentId = DocumentsContract.getTreeDocumentId(treeUri);
            DocFile node = new DocFile(this, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
            String volume = findStorageRoot(path);
            String base = volume.equals("primary") ? this.primaryVolume : "/storage/" + volume;
            String rel = path.startsWith(base) ? path.substring(base.length()) : path;
            for (String seg : rel.split("/")) {
                if (seg.isEmpty()) continue;
                node = node.findFile(seg);
                if (node == null) return null;
            }
            return node;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- file helpers -----------------------------------------------------------------------

    /** The last segment of a path, without a trailing slash: "/a/b/" gives "b". */
    public static String lastPathSegment(String path) {
        if (path == null) return "";
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /** True when the media file has a track whose format text contains mimeTag ("mime=video"...). */
    public static boolean hasTrackWithMime(String path, String mimeTag) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                if (extractor.getTrackFormat(i).toString().contains(mimeTag)) return true;
            }
        } catch (Exception ignored) {
        } finally {
            extractor.release();
        }
        return false;
    }

    /** True when a rename changes the file's extension (compared without case). */
    public static boolean hasExtensionChanged(String from, String to) {
        String a = from == null ? "" : from, b = to == null ? "" : to;
        int da = a.lastIndexOf('.'), db = b.lastIndexOf('.');
        String ea = da > a.lastIndexOf('/') && da >= 0 ? a.substring(da).toLowerCase() : "";
        String eb = db > b.lastIndexOf('/') && db >= 0 ? b.substring(db).toLowerCase() : "";
        return !ea.equals(eb);
    }

    /** True when both paths are in the same folder. */
    public static boolean isSameParent(String a, String b) {
        if (a == null || b == null) return false;
        String pa = new File(a).getParent(), pb = new File(b).getParent();
        return pa != null && pa.equals(pb);
    }

    /** Copies a file, or a folder with everything in it; false when any part failed. */
    public final boolean copyFileOrFolder(File source, File target) {
        try {
            if (source.isDirectory()) {
                // Listed before the target is made, so a folder pasted into itself is copied once.
                String[] names = source.list();
                if (!target.exists() && !target.mkdirs()) return false;
                boolean ok = true;
                if (names != null) {
                    for (String n : names) {
                        ok &= copyFileOrFolder(new File(source, n), new File(target, n));
                    }
                }
                return ok;
            }
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Deletes everything in a folder, and the folder itself when withFolder is set. */
    public final void deleteFolderContents(File folder, boolean withFolder) {
        try {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) deleteFolderContents(f, true);
                    else f.delete();
                }
            }
            if (withFolder) folder.delete();
        } catch (Exception ignored) {}
    }

    /** Adds a file, or a folder recursively, to the zip; entry names are the paths after baseLength. */
    public final void addFilesToZip(ZipOutputStream zip, File file, int baseLength) {
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) addFilesToZip(zip, f, baseLength);
                }
                return;
            }
            String name = file.getAbsolutePath().substring(Math.min(baseLength, file.getAbsolutePath().length()));
            if (name.startsWith("/")) name = name.substring(1);
            zip.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) zip.write(buf, 0, len);
            }
            zip.closeEntry();
        } catch (Exception e) {
            pasteHandler.post(() -> showToast(getString(R.string.errr)));
        }
    }

    /** Reads the favourite folders ("FavFolder": Size, Path0, Path1, ...) into favoritePaths. */
    public final void loadFavoriteFolders() {
        StringBuilder paths = new StringBuilder();
        try {
            SharedPreferences prefs = getSharedPreferences("FavFolder", 0);
            int size = prefs.getInt("Size", 0);
            for (int i = 0; i < size; i++) {
                String p = prefs.getString("Path" + i, "");
                if (!p.isEmpty()) paths.append(p).append("\n");
            }
        } catch (Exception ignored) {}
        this.favoritePaths = paths;
    }

    // ---- file jobs --------------------------------------------------------------------------

    /** Hides the selected files, or shows them again, by toggling a leading dot in their names
     * (GalleryFileTask2 kind 0, then GallaryResetTask). */
    public final void copySelectedFiles() {
        Runnable[] tasks = new Runnable[1];
        tasks[0] = new GalleryFileTask2(this, new WeakReference<>(this), this.fileItems.size(), tasks, 0);
        new Thread(tasks[0]).start();
    }

    /** Opens the rename panel for the selected file (GalleryFileTask2 kind 1 finds it,
     * GallaryActionTask kind 4 shows the panel). */
    public final void startThumbnailLoad() {
        this.renameMode = true;
        Runnable[] tasks = new Runnable[1];
        tasks[0] = new GalleryFileTask2(this, new WeakReference<>(this), this.fileItems.size(), tasks, 1);
        new Thread(tasks[0]).start();
    }

    /** Shares the selected files (GalleryFileTask2 kind 2 collects their URIs, GallaryActionTask
     * kind 5 sends them). */
    public final void startFolderScan() {
        this.fileUris.clear();
        Runnable[] tasks = new Runnable[1];
        tasks[0] = new GalleryFileTask2(this, new WeakReference<>(this), this.fileItems.size(), tasks, 2);
        new Thread(tasks[0]).start();
    }

    /**
     * Plays the tapped song with its list: the files found by a search are the list as shown
     * (GalleryFileTask2 kind 3 stores them as the "Searchresults"), a folder's list is its audio
     * files (GalleryFileTask kind 1, then u8 kind 2); GallaryActionTask kind 26 hands the list and
     * the song's index to the music service.
     */
    public final void playSongList(int position, String path) {
        Runnable[] tasks = new Runnable[1];
        if (this.showPaths) {
            // Each tap stores the list shown again.
            this.searchSaved = false;
            tasks[0] = new GalleryFileTask2(this, new WeakReference<>(this), position, tasks, 3);
        } else {
            tasks[0] = new GalleryFileTask(this, new WeakReference<Activity>(this), path, tasks, 1);
        }
        new Thread(tasks[0]).start();
    }

    /** Extracts the tracks of the selected media file (GalleryActionTask kind 2, then
     * GallaryActionTask kind 6 runs DownloadTask2 kind 0). */
    public final void openSelection() {
        Runnable[] tasks = new Runnable[1];
        tasks[0] = new GalleryActionTask(2, this, new WeakReference<>(this), tasks);
        new Thread(tasks[0]).start();
    }

    /** Extracts a zip file next to itself (GalleryFileTask kind 3, then kind 4 on its own thread). */
    public final void startCopyTask(String zipPath) {
        Runnable[] tasks = new Runnable[1];
        tasks[0] = new GalleryFileTask(this, new WeakReference<Activity>(this), zipPath, tasks, 3);
        new Thread(tasks[0]).start();
    }

    /**
     * Compresses into a zip in the folder shown: the file or folder at path, or with zipAll the
     * selected entries (ZipTask); GallaryActionTask kind 12 then lists that folder again.
     */
    public final void startMoveTask(String path, boolean zipAll) {
        String folder = shownFolder();
        this.lastFolderPath = folder.endsWith("/") ? folder : folder + "/";
        this.dcimSpecialFolderPath = this.lastFolderPath;
        this.running = true;
        Runnable[] tasks = new Runnable[1];
        tasks[0] = new ZipTask(this, new WeakReference<>(this), tasks, zipAll, path);
        new Thread(tasks[0]).start();
    }

    /** Lists the folder in dcimCurrentFolderPath, where the last zip or track job wrote its result. */
    public final void loadFolderEntries(int mode) {
        if (this.dcimCurrentFolderPath == null || this.dcimCurrentFolderPath.isEmpty()) {
            reloadCurrentFolder();
            return;
        }
        this.currentPath = this.dcimCurrentFolderPath;
        this.currentDir = this.currentPath;
        startListing(mode, true);
    }

    /**
     * Asks before deleting: the named file, or with an empty name every selected entry. The
     * answer goes to ExportClickListener, which starts the deletion (CheckTask, GalleryFileTask).
     */
    public final void openFolderAction(String name) {
        try {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.deletewarning, null);
            TextView message = view.findViewById(R.id.deletemess);
            if (name != null && !name.isEmpty()) {
                message.setText(getString(R.string.toast7d) + " " + name + "?");
            } else {
                message.setText(getString(R.string.toast7d) + " " + this.selectedCount + " "
                        + getString(this.selectedCount <= 1 ? R.string.file1 : R.string.files) + "?");
            }
            Button ok = view.findViewById(R.id.btntogOk);
            Button cancel = view.findViewById(R.id.btntogCancel);
            ok.setText(getString(R.string.yes));
            cancel.setText(getString(R.string.cancel));
            PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ok.setOnClickListener(new ExportClickListener(this, popup, name == null ? "" : name));
            // Cancelling a one-file delete also clears the mark FolderMenuListener put on that file.
            cancel.setOnClickListener(v -> { popup.dismiss(); if (name != null && !name.isEmpty()) resetSelectionFlags(); });
            this.exportPending = true;
            popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Exception ignored) {}
    }

    /**
     * Called when a row gets selected: shows the selection bar (built on first use, its buttons
     * run GalleryClickListener) and remembers the row's path.
     */
    public final void updateSelectionState(String path) {
        this.selectedFilePath = path;
        try {
            LinearLayout bar = this.deleteLayoutRef != null ? this.deleteLayoutRef.get() : null;
            if (bar == null) {
                bar = findViewById(R.id.selectBar);
                if (bar == null) return;
                this.deleteLayoutRef = new WeakReference<>(bar);
                bar.findViewById(R.id.selDelete).setOnClickListener(new GalleryClickListener(this, bar, 7));
                bar.findViewById(R.id.selShare).setOnClickListener(new GalleryClickListener(this, bar, 5));
                bar.findViewById(R.id.selRename).setOnClickListener(new GalleryClickListener(this, bar, 6));
                View copyButton = bar.findViewById(R.id.selCopy);
                if (copyButton != null) copyButton.setOnClickListener(new GalleryClickListener(this, bar, 3));
                View homeButton = bar.findViewById(R.id.selMoveHome);
                if (homeButton != null) homeButton.setOnClickListener(new GalleryClickListener(this, bar, 0));
            }
            bar.setVisibility(View.VISIBLE);
            this.deleteVisible = true;
            this.deleteLayoutVisible = true;
            this.altMenuShown = true;
        } catch (Exception ignored) {}
    }

    /** Adds a file, or everything inside a folder, to the counts shown by DownloadTask2 kind 3. */
    public final void computeFolderStats(File file) {
        try {
            if (!file.isDirectory()) {
                this.fileCount++;
                this.totalSize += file.length();
                return;
            }
            File[] children = file.listFiles();
            if (children == null) return;
            for (File child : children) {
                if (child.isDirectory()) {
                    this.folderCount++;
                    computeFolderStats(child);
                } else {
                    this.fileCount++;
                    this.totalSize += child.length();
                }
            }
        } catch (Exception ignored) {}
    }

    /** Empties the PDF viewer's page cache (files/.tmp), which still holds pages of a PDF that
     * was deleted or moved. */
    public final void clearTempFolder() {
        deleteFolderContents(new File(getFilesDir(), ".tmp"), false);
    }

    /**
     * Copies a file or a folder into a granted storage-tree folder under the given name; false
     * when any part failed.
     */
    public final boolean copyFileTree(GallaryA gallery, File source, DocFile target, String name) {
        try {
            ContentResolver resolver = gallery.getContentResolver();
            if (source.isDirectory()) {
                File[] children = source.listFiles();
                Uri dirUri = DocumentsContract.createDocument(resolver, target.getUri(),
                        DocumentsContract.Document.MIME_TYPE_DIR, name);
                if (dirUri == null) return false;
                DocFile dir = new DocFile(gallery, dirUri);
                boolean ok = true;
                if (children != null) {
                    for (File child : children) {
                        ok &= copyFileTree(gallery, child, dir, child.getName());
                    }
                }
                return ok;
            }
            String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(source).toString());
            String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            Uri fileUri = DocumentsContract.createDocument(resolver, target.getUri(),
                    mime != null ? mime : "application/octet-stream", name);
            if (fileUri == null) return false;
            try (InputStream in = new FileInputStream(source); OutputStream out = resolver.openOutputStream(fileUri)) {
                if (out == null) return false;
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The folder is not writable and no storage tree is granted for it: asks the user to pick
     * the folder in the document picker (GalleryMenuClickListener kind 1) or to leave it (kind 0).
     */
    public final void showPermissionWarning() {
        try {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.deletewarning, null);
            ((TextView) view.findViewById(R.id.deletemess)).setText(getString(R.string.reqa));
            Button ok = view.findViewById(R.id.btntogOk);
            Button cancel = view.findViewById(R.id.btntogCancel);
            ok.setText(getString(R.string.Continue));
            cancel.setText(getString(R.string.cancel));
            PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ok.setOnClickListener(new GalleryMenuClickListener(this, popup, 1));
            cancel.setOnClickListener(new GalleryMenuClickListener(this, popup, 0));
            popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Exception ignored) {}
    }

    // ---- copy, move and paste ---------------------------------------------------------------

    /**
     * The selection bar's "to the gallery" button (GalleryClickListener kind 0): the selected
     * entries are moved into the gallery's home folder (rootFolder), which is made first when it
     * is missing; DownloadTask2 kind 4 moves them and lists the home folder again.
     */
    public final void ensureHomeFolder() {
        if (this.rootFolder == null || this.rootFolder.isEmpty() || this.selectedPaths.length() == 0) {
            showToast(getString(R.string.toast7c));
            return;
        }
        String home = this.rootFolder.endsWith("/") ? this.rootFolder : this.rootFolder + "/";
        String shown = shownFolder();
        if ((shown.endsWith("/") ? shown : shown + "/").equals(home)) {
            showToast(getString(R.string.toast7c));
            return;
        }
        try {
            File folder = new File(home);
            if (!folder.exists() && !folder.mkdirs()) {
                showToast(getString(R.string.invaliddir));
                return;
            }
        } catch (Exception e) {
            showToast(getString(R.string.invaliddir));
            return;
        }
        this.transferMode = 2;
        this.pendingFolder = home;
        this.pathWritable = true;
        this.useDocTarget = true;
        new DownloadTask2(this, 4).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * The selection bar's "copy" button (GalleryClickListener kind 3, cutMode false): the
     * selected paths are kept for the paste and the paste step starts.
     */
    public final void reloadFolder() {
        if (this.selectedPaths.length() == 0) {
            showToast(getString(R.string.toast7c));
            return;
        }
        updateToolbarButtons(false);
    }

    /**
     * false: the paste step (after "copy" from the selection bar or the file menu): the
     * selection bar gives way to the paste panel (kept up while folders are browsed,
     * keepLayoutVisible) and the menu keeps only what finding the target folder needs.
     * true: back to the normal menu once the paste ran or was called off.
     */
    public final void updateToolbarButtons(boolean enabled) {
        setMenuItemVisible(this.searchItemRef, enabled);
        setMenuItemVisible(this.unZipItemRef, enabled);
        setMenuItemVisible(this.sortItemRef, false);
        setMenuItemVisible(this.hideItemRef, false);
        setMenuItemVisible(this.newFolderItemRef, true);
        setMenuItemVisible(this.homeItemRef, true);
        LinearLayout pasteBar = findViewById(R.id.pastebar);
        if (enabled) {
            this.keepLayoutVisible = false;
            this.accessPanelVisible = false;
            this.copyMode = false;
            this.moveMode = false;
            if (pasteBar != null) pasteBar.setVisibility(View.GONE);
            return;
        }
        this.keepLayoutVisible = true;
        this.transferMode = this.cutMode ? 2 : 1;
        this.copyMode = !this.cutMode;
        this.moveMode = this.cutMode;
        try {
            if (this.deleteLayoutRef != null && this.deleteLayoutRef.get() != null) {
                this.deleteLayoutRef.get().setVisibility(View.GONE);
                this.deleteLayoutVisible = false;
            }
        } catch (Exception ignored) {}
        if (pasteBar == null) return;
        View pasteButton = pasteBar.findViewById(R.id.pastehere);
        if (pasteButton != null) pasteButton.setOnClickListener(new GalleryClickListener(this, pasteBar, 1));
        // As GalleryClickListener kind 2: the panel is shown in its paste mode.
        this.accessPanelVisible = true;
        this.accessPanelMode = 1;
        pasteBar.setVisibility(View.VISIBLE);
        updateLayout();
    }

    private static void setMenuItemVisible(WeakReference<MenuItem> ref, boolean visible) {
        if (ref != null && ref.get() != null) ref.get().setVisible(visible);
    }

    /**
     * The paste panel (accessPanelMode 1) names the folder shown as the target: the paste
     * (DownloadTask2 kind 4) writes there directly when it is writable, otherwise through the
     * folder's granted storage tree (targetDoc).
     */
    public final void updateLayout() {
        String folder = shownFolder();
        if (!folder.endsWith("/")) folder = folder + "/";
        this.pendingFolder = folder;
        this.pathWritable = isWritable(folder);
        this.useDocTarget = this.pathWritable;
        if (!this.pathWritable) {
            try {
                Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/"
                        + findStorageRoot(folder) + "%3A");
                this.targetDoc = findDocumentNode(tree, folder);
            } catch (Exception e) {
                this.targetDoc = null;
            }
        }
        try {
            TextView caption = findViewById(R.id.pastecaption);
            if (caption != null) {
                int count = this.selectedPaths.toString().trim().isEmpty() ? 0
                        : this.selectedPaths.toString().trim().split("\n").length;
                caption.setText(count + " " + getString(count <= 1 ? R.string.file1 : R.string.files) + " \u2192 " + folder);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Back while the paste panel is kept up (GallaryTask kind 2): the paste is called off, the
     * copied paths are dropped and, unless keep is set, the folder is listed again.
     */
    public final void refreshList(boolean keep) {
        this.selectedPaths = new StringBuilder();
        this.selectedCount = 0;
        this.transferMode = -1;
        updateToolbarButtons(true);
        if (!keep) {
            reloadCurrentFolder();
        }
    }

    /**
     * Joins the selected video and audio (GalleryClickListener kind 4 has set muxOutputPath):
     * GalleryActionTask kind 3 hands the two paths to DownloadTask2 kind 2 through
     * GallaryActionTask kind 7; the result is listed where it was written.
     */
    public final void reloadRecent() {
        if (this.muxOutputPath == null || this.muxOutputPath.isEmpty()) return;
        this.outputFile = this.muxOutputPath;
        this.savedFileName = this.videoPath;
        this.targetDirectory = this.audioPath;
        int cut = this.muxOutputPath.lastIndexOf("/") + 1;
        this.exportFolder = cut > 0 ? this.muxOutputPath.substring(0, cut) : shownFolder();
        this.mergeRunning = true;
        this.processing = true;
        Runnable[] tasks = new Runnable[1];
        tasks[0] = new GalleryActionTask(3, this, new WeakReference<>(this), tasks);
        new Thread(tasks[0]).start();
    }

    /**
     * Rebuilds the selection from the list as it now stands (after a sort or after entries whose
     * files are gone were dropped): selectedPaths, the count and the size follow the entries
     * still marked.
     */
    public final void buildSelectionList() {
        StringBuilder paths = new StringBuilder();
        int count = 0;
        int folders = 0;
        long size = 0L;
        for (Object o : new ArrayList<>(this.mp3List)) {
            PageEntry entry = (PageEntry) o;
            if (!entry.active) continue;
            paths.append(entry.token).append("\n");
            if (new File(entry.token).isDirectory()) folders++;
            else size += entry.startTime;
            count++;
        }
        this.selectedPaths = paths;
        this.selectedCount = count;
        this.selectedFolderCount = folders;
        this.selectedSize = size;
        this.selectionActive = count > 0;
        this.selectionMode = count > 0;
    }

    // ---- search and ads ---------------------------------------------------------------------

    /**
     * Sets up the search box once the search options are shown: a typed name is searched for in
     * the folder shown and its subfolders (startSearch).
     */
    public final void su() {
        try {
            SearchView searchView = this.searchViewRef != null ? this.searchViewRef.get() : null;
            if (searchView == null) return;
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    if (query == null || query.trim().isEmpty()) return false;
                    hideKeyboard();
                    startSearch(shownFolder(), query.trim());
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
        } catch (Exception ignored) {}
    }

    /**
     * An empty search that was started on resume ends by loading the ads of the screen, as the
     * first listing does (GallaryTask kind 1).
     */
    public final void loadStartupAd() {
        if (!this.adsAllowed || this.searchBarActive) return;
        if (!this.bannerLoaded || !this.bannerActive) {
            checkNetworkAndLoadAd();
        } else {
            refreshAdVisibility();
        }
    }

    /**
     * A document picked for writing (FolderPickerCallback kind 1): the selected file is copied
     * into it on a worker thread and the descriptor is closed.
     */
    public final void onFileDescriptorReady(ParcelFileDescriptor descriptor) {
        if (descriptor == null) return;
        String source = this.selectedFilePath;
        if (source == null || source.isEmpty() || !new File(source).isFile()) {
            try {
                descriptor.close();
            } catch (Exception ignored) {}
            showToast(getString(R.string.fileerror));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try (InputStream in = new FileInputStream(source);
                     OutputStream out = new FileOutputStream(descriptor.getFileDescriptor())) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
                    out.flush();
                    ok = true;
                } catch (Exception ignored) {
                } finally {
                    try {
                        descriptor.close();
                    } catch (Exception ignored) {}
                }
                final boolean done = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(done ? getString(R.string.save) + ": " + lastPathSegment(source)
                                : getString(R.string.eroj0));
                    }
                });
            }
        }).start();
    }
}
