package com.wellarix.ifbrowser;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.services.banners.BannerView;

import app.base.BaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * The history and saved-links screen: a pager with the speed-dial grid, the saved list (URLLIST)
 * and the visited history (VisitedPath files), behind the same PIN or fingerprint lock as the
 * other screens. Its setup is done by ListingUpdateTask; the loading and saving run on worker
 * threads that hold the activity only through a WeakReference.
 */
public class LinkList extends BaseActivity {

    public static final int ZERO = 0;
    public static int openMode = 0;
    private static final int MENU_SEARCH = 1;
    private static final int MENU_DELETE = 2;

    public AlertDialog dialog;
    public Context appContext;
    public SharedPreferences homeShortcutPrefs;
    public SharedPreferences urlListPrefs;

    public final Handler uiHandler1 = new Handler(Looper.getMainLooper());
    public final Handler uiHandler2 = new Handler(Looper.getMainLooper());
    public final Handler uiHandler3 = new Handler(Looper.getMainLooper());
    public final Handler uiHandler4 = new Handler(Looper.getMainLooper());
    public final Handler uiHandler5 = new Handler(Looper.getMainLooper());
    public final Handler uiHandler6 = new Handler(Looper.getMainLooper());
    public final Handler uiHandler7 = new Handler(Looper.getMainLooper());
    public final Handler uiHandler8 = new Handler(Looper.getMainLooper());
    public final Handler uiHandler9 = new Handler(Looper.getMainLooper());
    public final Handler uiHandler10 = new Handler(Looper.getMainLooper());
    public final Handler linkHandler = new Handler(Looper.getMainLooper());
    public final Handler pagerHandler = new Handler(Looper.getMainLooper());
    public final Handler refreshHandler = new Handler(Looper.getMainLooper());
    public final Handler setupHandler = new Handler(Looper.getMainLooper());

    public boolean actionPending = false;
    public boolean adControl = false;
    public boolean adDismissed = false;
    public boolean adOneEnabled = false;
    public boolean adOneLoaded = false;
    public boolean adRequested = false;
    public boolean adShowing = false;
    public boolean adTwoEnabled = false;
    public boolean adVisible = false;
    public boolean adsEnabled = true;
    public boolean adsReady = false;
    public boolean allSelected = false;
    public boolean bookmarkAdded = false;
    public boolean bookmarkChanged = false;
    public boolean bookmarkSelecting = false;
    public boolean bookmarksLoaded = false;
    public boolean dirtyFlag = false;
    public boolean editing = false;
    public boolean enabledFlag = true;
    public boolean flagW = false;
    public boolean historyLoading = false;
    public boolean historySelecting = false;
    public boolean leavingApp = false;
    public boolean listReady = false;
    public boolean listsLoaded = false;
    public boolean listsReady = false;
    public boolean loadingLists = false;
    public boolean lockActive = false;
    public boolean lockPending = false;
    public boolean lockScreenShown = false;
    public boolean needsSave = false;
    public boolean needsWrite = false;
    public boolean pageLimitReached = false;
    public boolean pausedByMenu = false;
    public boolean pendingReload = false;
    public boolean pendingSwitch = false;
    public boolean pinLockEnabled = false;
    public boolean returningFromNote = false;
    public boolean saveNeeded = false;
    public boolean savedLoading = false;
    public boolean searchActive = false;
    public boolean selectionActive = false;
    public boolean selectionMode = false;
    public boolean selectionShown = false;
    public boolean selectionStarted = false;
    public boolean showBookmarks = false;
    public boolean showMoreBook = false;
    public boolean singleMode = false;
    public boolean speedDialLoaded = false;
    public boolean speedDialLoading = false;
    public boolean speedDialSaved = true;
    public boolean speedDialSelecting = false;
    public boolean tabMenuEnabled = true;
    public boolean updateNeeded = false;
    public boolean fingerprintEnabled = false;

    public LinkList ownerList;

    public int adBlockSize = 0;
    public int adHostCount = 0;
    public int bookmarkCount = 0;
    public int bookmarkSelected = 0;
    public int currentTab = 2;
    public int historyCount = 0;
    public int historyPageCount = 0;
    public int historySelected = 0;
    public int listMode = 0;
    public int loadState = 0;
    public int pageSize = 0;
    public int savedUrlCount = 0;
    public int shortcutCount = 0;
    public int showMoreLimit = 0;
    public int speedDialCount = 0;
    public int speedDialLimit = 1000;
    public int speedDialSelected = 0;
    public int urlListSize = 0;
    public int historyLoaded = 0;
    public int savedLoaded = 0;

    public String adLabelUrl = "";
    public String blankText = "";
    /** Speed-dial urls, each followed by a newline (from loadSpeedDial). */
    public String bookmarkUrls = "";
    public String customFolder = "";
    public String exportQuery = "";
    /** Saved-list urls, each followed by a newline (from loadBookmarks). */
    public String historyUrls = "";
    public String language = "";
    public String lastKeyword = "";
    /** The stored PIN; "0000" means no PIN is set. */
    public String passcode = "0000";
    /** The digits typed on the lock screen so far. */
    public String pinInput = "";
    /** Visited-history urls, each followed by a newline (from loadHistory). */
    public String pendingHistory = "";
    public String scratchText1 = "";
    public String scratchText2 = "";
    public String scratchText3 = "";
    public String scratchText4 = "";
    public String scratchText5 = "";
    public String scratchText6 = "";
    public String scratchText7 = "";
    public String scratchText8 = "";
    public String scratchText9 = "";
    public String scratchText10 = "";
    public String scratchText11 = "";
    public String scratchText12 = "";
    public String scratchText13 = "";
    public String scratchText14 = "";
    public String scratchText15 = "";
    public String scratchText16 = "";
    public String scratchText17 = "";
    public String scratchText18 = "";
    public String searchQuery = "";
    public String unityGameId = "UNITY_GAME_ID";

    public WeakReference<MenuItem> deleteItem;
    public WeakReference<CheckBox> selectAllCheck;
    public WeakReference<ImageView> strengthIcon1;
    public WeakReference<ImageView> strengthIcon2;
    public WeakReference<ImageView> strengthIcon3;
    public WeakReference<ImageView> strengthIcon4;
    public WeakReference<ImageView> strengthIcon5;
    public WeakReference<ImageView> strengthIcon6;
    public WeakReference<ImageView> strengthIcon7;
    public WeakReference<ImageView> strengthIcon8;
    public WeakReference<LinearLayout> adLayoutOne;
    public WeakReference<LinearLayout> adLayoutTwo;
    public WeakReference<LinearLayout> addUrlLayout;
    public WeakReference<PopupWindow> popupWindow;
    public WeakReference<ProgressBar> loadingBar;
    public WeakReference<ProgressBar> progressBar;
    public WeakReference<RelativeLayout> adContainer;
    public WeakReference<RelativeLayout> adWrapperRef;
    public WeakReference<TableLayout> addUrlTable;
    public WeakReference<TextView> adToggleText;
    public WeakReference<TextView> countLabel;
    public WeakReference<TextView> infoLabel;
    public WeakReference<TextView> pagerLabel;
    public WeakReference<TextView> sortLabelFive;
    public WeakReference<TextView> sortLabelFour;
    public WeakReference<TextView> sortLabelOne;
    public WeakReference<TextView> sortLabelThree;
    public WeakReference<TextView> sortLabelTwo;
    public WeakReference<TextView> warningLabel;
    public WeakReference<MaxAdView> maxAdView;
    public WeakReference<BannerView> bannerAdView;
    public WeakReference<LinkItemAdapter> speedDialAdapter;
    public WeakReference<LockableViewPager> mainPager;
    public WeakReference<VisitedAdapter2> historyAdapter;
    public WeakReference<VisitedAdapter> bookmarkAdapter;

    /** The speed-dial grid as shown (filtered copy of speedDialItems). */
    public final ArrayList<SelectableItem> homeShortcuts = new ArrayList<>();
    /** All speed-dial entries: two fixed popups first, then the stored shortcuts, then a spacer. */
    public final ArrayList<SelectableItem> speedDialItems = new ArrayList<>();
    /** The saved list as shown (filtered copy of savedUrls). */
    public final ArrayList<DownloadRecord> bookmarkItems = new ArrayList<>();
    /** Every saved-list entry: title, path (the url), timestamp (date added), width (state). */
    public final ArrayList<DownloadRecord> savedUrls = new ArrayList<>();
    /** The visited history as shown (filtered copy of historyPages). */
    public final ArrayList<DownloadRecord> historyItems = new ArrayList<>();
    /** Every visited-history entry, newest first. */
    public final ArrayList<DownloadRecord> historyPages = new ArrayList<>();
    public final ArrayList<String> blockedUrls = new ArrayList<>();
    public final List<String> pendingItems = new ArrayList<>();
    public final List<Integer> urlCache1 = new ArrayList<>();
    public final List<Integer> urlCache2 = new ArrayList<>();
    public final List<Integer> urlCache3 = new ArrayList<>();

    public long lastAdTime = 0L;
    public long lastLoadTime = 0L;
    public long refreshInterval = 30L;

    /** Same key as the other screens, so a PIN stored by settings reads back here. */
    public final CipherHelper passDecoder = CipherHelper.forKey(new byte[16]);
    public KeyStore keyStore;
    public Cipher cipher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, the views and the first loads are set up by ListingUpdateTask mode 0.
        new ListingUpdateTask(this, 0).run();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Mode 0 posts ListingUpdateTask mode 1: the lock check after a pause, ads and saving.
            WeakReference<LinkList> ref = new WeakReference<>(this);
            Runnable[] holder = new Runnable[1];
            holder[0] = new LinkListTask(this, ref, 0);
            new Thread(holder[0]).start();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        // The pause time is what ListingUpdateTask mode 1 compares with the lock timeout.
        pausedByMenu = true;
        try {
            SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
            editor.putLong("pausetime", Calendar.getInstance().getTimeInMillis());
            editor.commit();
        } catch (Exception ignored) {
        }
        try {
            if (popupWindow != null && popupWindow.get() != null) {
                popupWindow.get().dismiss();
            }
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            uiHandler1.removeCallbacksAndMessages(null);
            uiHandler2.removeCallbacksAndMessages(null);
            uiHandler3.removeCallbacksAndMessages(null);
            uiHandler4.removeCallbacksAndMessages(null);
            uiHandler5.removeCallbacksAndMessages(null);
            uiHandler6.removeCallbacksAndMessages(null);
            uiHandler7.removeCallbacksAndMessages(null);
            uiHandler8.removeCallbacksAndMessages(null);
            uiHandler9.removeCallbacksAndMessages(null);
            uiHandler10.removeCallbacksAndMessages(null);
            linkHandler.removeCallbacksAndMessages(null);
            pagerHandler.removeCallbacksAndMessages(null);
            refreshHandler.removeCallbacksAndMessages(null);
            setupHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * The toolbar's search box (filters the current tab: DownloadTask 9, SearchQueryListener,
     * DelayedActionRunnable 4 on close) and the delete action for the marked entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuItem searchItem = menu.add(Menu.NONE, MENU_SEARCH, 0, getString(android.R.string.search_go));
            searchItem.setIcon(R.drawable.ic_search);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            final SearchView searchView = new SearchView(this);
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchItem.setActionView(searchView);
            final WeakReference<LinkList> ref = new WeakReference<>(this);
            searchView.setOnSearchClickListener(v -> {
                searchActive = true;
                new Thread(new DownloadTask(this, ref, searchView, 9)).start();
            });
            searchView.setOnQueryTextListener(new SearchQueryListener(this, 0));
            searchView.setOnCloseListener(() -> {
                searchActive = false;
                Runnable[] holder = new Runnable[1];
                holder[0] = new DelayedActionRunnable(this, ref, holder, 4);
                new Thread(holder[0]).start();
                return false;
            });
            MenuItem delete = menu.add(Menu.NONE, MENU_DELETE, 1, getString(R.string.toast7d));
            delete.setIcon(R.drawable.icdel);
            // Hidden while a search runs (selectionMode), in the overflow menu otherwise.
            delete.setVisible(!selectionMode);
            delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            deleteItem = new WeakReference<>(delete);
        } catch (Exception ignored) {
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        if (id == MENU_DELETE) {
            try {
                // WebTask 6 posts PagerUnlockTask 0: the pager is held still while startDelete asks.
                LockableViewPager pager = mainPager != null ? mainPager.get() : null;
                if (pager != null) {
                    Runnable[] holder = new Runnable[1];
                    holder[0] = new WebTask(this, new WeakReference<>(this), holder, pager, 6);
                    new Thread(holder[0]).start();
                } else {
                    startDelete();
                }
            } catch (Exception ignored) {
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * Reads what the first steps need and starts the two loads: the lock and ad settings (WebTask
     * kind 5, which then posts LinkListAction) and the three lists (reloadLists).
     */
    public final void loadPreferences() {
        try {
            // Opened from the pages screen, the saved list is the tab to come back to.
            showBookmarks = singleMode;
            urlListPrefs = getSharedPreferences("URLLIST", 0);
            homeShortcutPrefs = getSharedPreferences("URLHOMESHORTCUT", 0);
        } catch (Exception ignored) {
        }
        try {
            WeakReference<LinkList> ref = new WeakReference<>(this);
            SharedPreferences lockPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences adPrefs = getSharedPreferences("ads", 0);
            new Thread(new WebTask(this, ref, lockPrefs, adPrefs, 5)).start();
        } catch (Exception ignored) {
        }
        reloadLists();
    }

    /**
     * Loads the blocked hosts, the speed dial and the saved list on a worker thread (TaskRunnable
     * kind 5); the pager is built when it is done.
     */
    public final void reloadLists() {
        if (urlListPrefs == null || homeShortcutPrefs == null) {
            urlListPrefs = getSharedPreferences("URLLIST", 0);
            homeShortcutPrefs = getSharedPreferences("URLHOMESHORTCUT", 0);
        }
        loadingLists = true;
        blockedUrls.clear();
        pendingItems.clear();
        // The stored counts bound TaskRunnable's reading loops.
        adHostCount = getSharedPreferences("AD_HOST1", 0).getInt("Adhost1", 0);
        adBlockSize = getSharedPreferences("ADBlock", 0).getInt("Size", 0);
        try {
            if (progressBar != null && progressBar.get() != null) {
                progressBar.get().setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
        try {
            setTabsEnabled(false);
        } catch (Exception ignored) {
        }
        try {
            WeakReference<LinkList> ref = new WeakReference<>(this);
            Runnable[] holder = new Runnable[1];
            holder[0] = new TaskRunnable(this, ref, holder, getSharedPreferences("AD_HOST1", 0),
                    getSharedPreferences("ADBlock", 0), 5);
            new Thread(holder[0]).start();
        } catch (Exception ignored) {
            loadingLists = false;
        }
    }

    /**
     * Reads the speed dial from URLHOMESHORTCUT into speedDialItems and homeShortcuts: the two
     * popup entries first, then each stored shortcut once, then an empty spacer tile. Returns the
     * stored urls, each followed by a newline.
     */
    public final Object loadSpeedDial() {
        StringBuilder urls = new StringBuilder();
        ArrayList<SelectableItem> items = new ArrayList<>();
        items.add(new SelectableItem(getString(R.string.cbo), "Al", "", "", "", false));
        items.add(new SelectableItem(getString(R.string.socinet), "socinet", "", "", "", false));
        SharedPreferences prefs = homeShortcutPrefs != null ? homeShortcutPrefs : getSharedPreferences("URLHOMESHORTCUT", 0);
        int size = prefs.getInt("SIZE", 0);
        for (int i = 0; i < size; i++) {
            try {
                String name = prefs.getString("Name" + i, "");
                String url = prefs.getString("URL" + i, "");
                if (!url.isEmpty() && urls.indexOf(url + "\n") == -1) {
                    String path = prefs.getString("Path" + i, "");
                    String host = prefs.getString("Host" + i, "");
                    String cap = prefs.getString("Cap" + i, "");
                    if (host.isEmpty()) {
                        String parsed = Uri.parse(url).getHost();
                        if (parsed != null && !parsed.isEmpty()) {
                            host = MainActivity.normalizeUrl(parsed);
                            cap = MainActivity.captionFor(host);
                        }
                    }
                    items.add(new SelectableItem(name, url, path, host, cap, false));
                    urls.append(url).append("\n");
                }
            } catch (Exception ignored) {
            }
        }
        items.add(new SelectableItem("", "", "", "", "", false));
        speedDialCount = items.size();
        speedDialItems.clear();
        speedDialItems.addAll(items);
        homeShortcuts.clear();
        homeShortcuts.addAll(items);
        speedDialSelected = 0;
        return urls;
    }

    /**
     * Writes speedDialItems back to URLHOMESHORTCUT, leaving out the two popup entries and blank
     * tiles, and keeps one empty slot at the end as the stored list always has.
     */
    public final void saveSpeedDial() {
        SharedPreferences.Editor editor = getSharedPreferences("URLHOMESHORTCUT", 0).edit();
        editor.clear();
        int index = 0;
        StringBuilder urls = new StringBuilder();
        int size = speedDialItems.size();
        for (int i = 2; i < size; i++) {
            SelectableItem item = speedDialItems.get(i);
            if (item.url == null || item.url.isEmpty()) {
                continue;
            }
            editor.putString("Name" + index, item.title);
            editor.putString("URL" + index, item.url);
            editor.putString("Path" + index, item.path);
            editor.putString("Host" + index, item.host);
            editor.putString("Cap" + index, item.caption);
            urls.append(item.url).append("\n");
            index++;
        }
        editor.putString("Name" + index, "");
        editor.putString("URL" + index, "");
        editor.putString("Path" + index, "");
        editor.putString("Host" + index, "");
        editor.putString("Cap" + index, "");
        editor.putInt("SIZE", index + 1);
        editor.putBoolean("requiredreload", true);
        editor.commit();
        bookmarkUrls = urls.toString();
    }

    /**
     * Reads the saved list from URLLIST into savedUrls and bookmarkItems, newest (highest index)
     * first, marking each entry that is also a speed-dial shortcut (2) or a blocked host (4).
     * Returns the urls, each followed by a newline.
     */
    public final Object loadBookmarks() {
        StringBuilder urls = new StringBuilder();
        ArrayList<DownloadRecord> items = new ArrayList<>();
        SharedPreferences prefs = urlListPrefs != null ? urlListPrefs : getSharedPreferences("URLLIST", 0);
        int size = prefs.getInt("SIZE", 0);
        for (int i = size - 1; i >= 0; i--) {
            try {
                String url = prefs.getString("URL" + i, "");
                if (url.isEmpty() || urls.indexOf(url + "\n") != -1) {
                    continue;
                }
                DownloadRecord record = new DownloadRecord();
                record.title = prefs.getString("Name" + i, url);
                if (record.title.isEmpty()) {
                    record.title = url;
                }
                record.path = url;
                record.timestamp = prefs.getLong("addedDate" + i, -1L);
                record.width = isBlockedUrl(url) ? 4 : (bookmarkUrls.contains(url + "\n") ? 2 : 0);
                record.position = items.size();
                items.add(record);
                urls.append(url).append("\n");
            } catch (Exception ignored) {
            }
        }
        savedUrlCount = items.size();
        savedUrls.clear();
        savedUrls.addAll(items);
        bookmarkItems.clear();
        bookmarkItems.addAll(items);
        bookmarkSelected = 0;
        return urls;
    }

    /**
     * Writes savedUrls back to URLLIST. The list is shown newest first, so the first entry is
     * stored under the highest index.
     */
    public static void saveUrlList(LinkList list) {
        SharedPreferences.Editor editor = list.getSharedPreferences("URLLIST", 0).edit();
        editor.clear();
        int size = list.savedUrls.size();
        int index = 0;
        for (int i = size - 1; i >= 0; i--) {
            DownloadRecord record = list.savedUrls.get(i);
            editor.putString("Name" + index, record.title);
            editor.putString("URL" + index, record.path);
            editor.putLong("addedDate" + index, record.timestamp);
            index++;
        }
        editor.putInt("SIZE", index);
        editor.commit();
        list.urlListSize = index;
        list.bookmarkChanged = true;
        list.loadState = 1;
    }

    /**
     * Adds one entry to the saved list (URLLIST) and to savedUrls unless the url is already there.
     */
    public final void addBookmark(String title, String url) {
        if (url == null || url.isEmpty() || historyUrls.contains(url + "\n")) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences("URLLIST", 0);
        int size = prefs.getInt("SIZE", 0);
        long now = Calendar.getInstance().getTimeInMillis();
        String name = (title == null || title.isEmpty()) ? url : title;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Name" + size, name);
        editor.putString("URL" + size, url);
        editor.putLong("addedDate" + size, now);
        editor.putInt("SIZE", size + 1);
        editor.commit();
        DownloadRecord record = new DownloadRecord();
        record.title = name;
        record.path = url;
        record.timestamp = now;
        record.width = bookmarkUrls.contains(url + "\n") ? 3 : 1;
        savedUrls.add(0, record);
        historyUrls = url + "\n" + historyUrls;
        urlListSize = size + 1;
        bookmarkChanged = true;
        loadState = 1;
    }

    /**
     * Reads the visited history from the VisitedPath files (pp&lt;PAGELIMIT&gt;.txt down to
     * pp0.txt, each line IFBUrl&lt;url&gt;IFB_Title&lt;title&gt;IFB_DATE&lt;time&gt;) into
     * historyPages and historyItems, once per url. Returns true when something was read.
     */
    public final boolean loadHistory() {
        ArrayList<DownloadRecord> items = new ArrayList<>();
        StringBuilder seen = new StringBuilder();
        int page = getSharedPreferences("VisitedPage", 0).getInt("PAGELIMIT", 0);
        historyPageCount = page + 1;
        String dir = getFilesDir() + "/VisitedPath/";
        for (; page >= 0; page--) {
            String path = dir + "pp" + page + ".txt";
            File file = new File(path);
            if (!file.exists() || file.isDirectory()) {
                continue;
            }
            String content = MainActivity.readFile(path);
            String[] lines = content.split("\n");
            for (String raw : lines) {
                try {
                    String line = raw.trim();
                    int titleIndex = line.indexOf("IFB_Title");
                    int dateIndex = line.indexOf("IFB_DATE");
                    if (!line.startsWith("IFBUrl") || titleIndex < 6 || dateIndex < titleIndex) {
                        continue;
                    }
                    String url = line.substring(6, titleIndex);
                    String title = line.substring(titleIndex + 9, dateIndex);
                    String dateText = line.substring(dateIndex + 8);
                    if (url.isEmpty() || dateText.isEmpty()) {
                        continue;
                    }
                    if (url.endsWith("/")) {
                        url = url.substring(0, url.length() - 1);
                    }
                    if (seen.indexOf(url + "\n") != -1) {
                        continue;
                    }
                    long date = -1L;
                    try {
                        date = Long.parseLong(dateText);
                    } catch (Exception ignored) {
                    }
                    DownloadRecord record = new DownloadRecord();
                    record.title = title.isEmpty() ? url : title;
                    record.path = url;
                    record.timestamp = date;
                    boolean saved = historyUrls.contains(url + "\n") || historyUrls.contains(url + "/\n");
                    boolean shortcut = bookmarkUrls.contains(url + "\n") || bookmarkUrls.contains(url + "/\n");
                    record.width = isBlockedUrl(url) ? 4 : (saved && shortcut ? 3 : (shortcut ? 2 : (saved ? 1 : 0)));
                    record.position = items.size();
                    items.add(record);
                    seen.append(url).append("\n");
                } catch (Exception ignored) {
                }
            }
        }
        pendingHistory = seen.toString();
        historyPages.clear();
        historyPages.addAll(items);
        historyItems.clear();
        historyItems.addAll(items);
        historySelected = 0;
        historyLoading = false;
        return !items.isEmpty();
    }

    /**
     * Writes historyPages back to the VisitedPath files after removals: everything goes into
     * pp0.txt (newest first) and PAGELIMIT is reset to 0.
     */
    public final void saveBookmarks() {
        String dir = getFilesDir() + "/VisitedPath/";
        MainActivity.deleteRecursive(new File(dir), true);
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdir();
        }
        StringBuilder text = new StringBuilder();
        for (DownloadRecord record : historyPages) {
            text.append("IFBUrl").append(record.path).append("IFB_Title").append(record.title)
                    .append("IFB_DATE").append(record.timestamp).append("\n");
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(dir + "pp0.txt")) {
            out.write(text.toString().getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
        SharedPreferences.Editor editor = getSharedPreferences("VisitedPage", 0).edit();
        editor.putInt("PAGELIMIT", 0);
        editor.commit();
    }

    /**
     * Removes the whole visited history (the VisitedPath folder) and empties the history lists.
     */
    public static void clearCache(LinkList list) {
        MainActivity.deleteRecursive(new File(list.getFilesDir() + "/VisitedPath/"), false);
        SharedPreferences.Editor editor = list.getSharedPreferences("VisitedPage", 0).edit();
        editor.putInt("PAGELIMIT", 0);
        editor.commit();
        list.refreshAfterDelete();
    }

    /** Empties the history lists after the VisitedPath folder was removed. */
    public final void refreshAfterDelete() {
        historyPages.clear();
        historyItems.clear();
        pendingHistory = "";
        historySelected = 0;
        allSelected = false;
    }

    /** True when the url's host (or the url itself) is in the blocked ad-host list. */
    public final boolean isBlockedUrl(String url) {
        if (url == null || url.isEmpty() || blockedUrls.isEmpty()) {
            return false;
        }
        String host = null;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception ignored) {
        }
        for (String blocked : blockedUrls) {
            if (blocked == null || blocked.isEmpty()) {
                continue;
            }
            if (blocked.equals(url) || (host != null && (host.equals(blocked) || host.endsWith("." + blocked)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a url off the blocked ad-host list (AD_HOST1) and clears the blocked mark of its
     * entries; the lists are redrawn afterwards, the saved list too when fromSavedList is set.
     */
    public final void fetchPage(String url, boolean fromSavedList) {
        try {
            String host = Uri.parse(url).getHost();
            for (int i = blockedUrls.size() - 1; i >= 0; i--) {
                String blocked = blockedUrls.get(i);
                if (blocked.equals(url) || (host != null && (host.equals(blocked) || host.endsWith("." + blocked)))) {
                    blockedUrls.remove(i);
                }
            }
            SharedPreferences.Editor edit = getSharedPreferences("AD_HOST1", 0).edit();
            edit.clear();
            int count = 0;
            for (String blocked : blockedUrls) {
                edit.putString("Ads" + count, blocked);
                count++;
            }
            edit.putInt("Adhost1", count);
            edit.commit();
            adHostCount = count;
            dirtyFlag = true;
            for (DownloadRecord record : savedUrls) {
                if (record.width == 4 && !isBlockedUrl(record.path)) {
                    record.width = bookmarkUrls.contains(record.path + "\n") ? 2 : 0;
                }
            }
            for (DownloadRecord record : historyPages) {
                if (record.width == 4 && !isBlockedUrl(record.path)) {
                    boolean saved = historyUrls.contains(record.path + "\n");
                    boolean shortcut = bookmarkUrls.contains(record.path + "\n");
                    record.width = saved && shortcut ? 3 : (shortcut ? 2 : (saved ? 1 : 0));
                }
            }
            Runnable[] holder = new Runnable[1];
            holder[0] = new ListRefreshRunnable2(this, holder, fromSavedList, fromSavedList, 0);
            uiHandler3.post(holder[0]);
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds a speed-dial shortcut (MultiTaskRunnable type 2 on a worker thread, which also stores
     * it in URLHOMESHORTCUT).
     */
    public final void addShortcut(String title, String url, String iconPath) {
        try {
            WeakReference<LinkList> ref = new WeakReference<>(this);
            Runnable[] holder = new Runnable[1];
            holder[0] = new MultiTaskRunnable(this, ref, url, iconPath, title, holder);
            new Thread(holder[0]).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Pins a launcher shortcut that opens url; known sites get their bundled icon, others the
     * saved thumbnail when there is one.
     */
    public final void createShortcut(String url, String host, String title) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        try {
            lastAdTime = 60000L;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            String label = (title != null && !title.isEmpty()) ? title : MainActivity.titleFromUrl(url);
            String safeHost = host == null ? "" : host;
            Icon icon = null;
            String iconPath = customFolder.isEmpty() ? getFilesDir() + "/" + safeHost + ".jpg"
                    : customFolder + "/" + safeHost + ".jpg";
            Bitmap thumb = BitmapFactory.decodeFile(new File(iconPath).getAbsolutePath());
            if (thumb != null) {
                icon = Icon.createWithBitmap(thumb);
            } else {
                icon = Icon.createWithResource(this, R.mipmap.ic_launcher_round);
            }
            ShortcutManager manager = (ShortcutManager) getSystemService(Context.SHORTCUT_SERVICE);
            if (manager != null && manager.isRequestPinShortcutSupported()) {
                ShortcutInfo info = new ShortcutInfo.Builder(this, label + Calendar.getInstance().getTimeInMillis())
                        .setShortLabel(label)
                        .setLongLabel(label)
                        .setIcon(icon)
                        .setIntent(intent)
                        .build();
                manager.requestPinShortcut(info, null);
            }
        } catch (Exception ignored) {
        }
    }

    public final void copyToClipboard(String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("", text));
            SharedPreferences.Editor editor = getSharedPreferences("clb", 0).edit();
            editor.putString("clip", text);
            editor.commit();
            showToast(getString(R.string.copied));
        } catch (Exception ignored) {
        }
    }

    /**
     * Below API 30 asks for storage permission when it is missing and returns false; otherwise
     * true.
     */
    public final boolean checkStoragePermission() {
        try {
            if (Build.VERSION.SDK_INT < 30
                    && ResourceUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ResourceUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                return false;
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * A refused storage permission shows the notice that leads to the app's settings
     * (ListingUpdateTask mode 2 through LinkListTask mode 1).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            try {
                new Thread(new LinkListTask(this, new WeakReference<>(this), 1)).start();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Opens a speed-dial entry: lastKeyword holds the link, iconPath the icon of the tile; both are
     * handed to the browser through BackPagerInfo (PageStateSaver kind 0), then the screen closes.
     */
    public final void openUrl(String iconPath) {
        try {
            WeakReference<LinkList> ref = new WeakReference<>(this);
            Runnable[] holder = new Runnable[1];
            holder[0] = new PageStateSaver(this, ref, iconPath == null ? "" : iconPath, holder, 0);
            new Thread(holder[0]).start();
        } catch (Exception ignored) {
        }
    }

    /** Opens a link or searched text in the browser. */
    public final void openLink(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        lastKeyword = text;
        openUrl("");
    }

    /** Appends a title and link to the note pad (PageStateSaver kind 1). */
    public final void fetchAdUrl(String text) {
        try {
            WeakReference<LinkList> ref = new WeakReference<>(this);
            Runnable[] holder = new Runnable[1];
            holder[0] = new PageStateSaver(this, ref, text, holder, 1);
            new Thread(holder[0]).start();
        } catch (Exception ignored) {
        }
    }

    /** The AI-chat popup under the first speed-dial tile. */
    public final void setPopUpAl(View view) {
        try {
            WeakReference<LinkList> ref = new WeakReference<>(this);
            new Thread(new LinkListLoadTask(this, ref, view, 1)).start();
        } catch (Exception ignored) {
        }
    }

    /** The social-sites popup under the second speed-dial tile. */
    public final void setPopUpSoci(View view) {
        try {
            WeakReference<LinkList> ref = new WeakReference<>(this);
            new Thread(new LinkListLoadTask(this, ref, view, 0)).start();
        } catch (Exception ignored) {
        }
    }

    /** Clicks on the select-all box: applies it to the list of the current tab. */
    public final void loadTab(int tab) {
        try {
            WeakReference<LinkList> ref = new WeakReference<>(this);
            Runnable[] holder = new Runnable[1];
            holder[0] = new SelectAllRunnable(this, ref, homeShortcuts.size(), tab, bookmarkItems.size(),
                    historyItems.size(), holder);
            new Thread(holder[0]).start();
        } catch (Exception ignored) {
        }
    }

    public final void showSpeedDialTab() {
        selectTab(0);
    }

    public final void showBookmarkTab() {
        selectTab(1);
    }

    public final void showHistoryTab() {
        selectTab(2);
    }

    /**
     * Turns the pager to a tab. A list not read yet is loaded first on a worker thread
     * (LinkListTask 5 speed dial, 4 saved list, 3 history), whose ListingUpdateTask step then
     * rebuilds the pager on that tab.
     */
    private void selectTab(int tab) {
        if (loadingLists || !tabMenuEnabled) {
            return;
        }
        try {
            LockableViewPager pager = mainPager != null ? mainPager.get() : null;
            if (pager != null && pager.getCurrentItem() != tab) {
                pager.setCurrentItem(tab, true);
            }
        } catch (Exception ignored) {
        }
        // Turning the pager comes back here through onPageSelected, which has started the load.
        if (loadingLists) {
            return;
        }
        currentTab = tab;
        boolean loaded = tab == 0 ? listsLoaded : (tab == 1 ? bookmarksLoaded : speedDialLoaded);
        if (loaded) {
            updateTabLabels();
            return;
        }
        loadingLists = true;
        try {
            if (progressBar != null && progressBar.get() != null) {
                progressBar.get().setVisibility(View.VISIBLE);
            }
            setTabsEnabled(false);
            setMenuItemsVisible(false);
        } catch (Exception ignored) {
        }
        try {
            WeakReference<LinkList> ref = new WeakReference<>(this);
            new Thread(new LinkListTask(this, ref, tab == 0 ? 5 : (tab == 1 ? 4 : 3))).start();
        } catch (Exception ignored) {
            loadingLists = false;
        }
    }

    /**
     * Shows which tab is current: the selected tab's label gets the "A" variant, the two others
     * the plain one; the count label shows the size of the current list.
     */
    public final void updateTabLabels() {
        try {
            setVisible(sortLabelOne, currentTab != 1);
            setVisible(pagerLabel, currentTab == 1);
            setVisible(sortLabelTwo, currentTab != 2);
            setVisible(sortLabelFour, currentTab == 2);
            setVisible(sortLabelThree, currentTab != 0);
            setVisible(sortLabelFive, currentTab == 0);
            if (currentTab == 0) {
                updateSpeedDialSearch(homeShortcuts.size());
            } else if (currentTab == 1) {
                updateBookmarkSearch(bookmarkItems.size());
            } else if (currentTab == 2) {
                updateHistorySearch(historyItems.size());
            }
            if (warningLabel != null && warningLabel.get() != null) {
                if (currentTab == 1 && savedUrls.size() > 700) {
                    warningLabel.get().setText(getString(R.string.warningspeed));
                    warningLabel.get().setVisibility(View.VISIBLE);
                } else {
                    warningLabel.get().setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private static void setVisible(WeakReference<TextView> ref, boolean visible) {
        if (ref != null && ref.get() != null) {
            ref.get().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateSpeedDialSearch(int count) {
        // The two popup tiles and the spacer tile are not shortcuts.
        setCountText(Math.max(count - 3, 0));
    }

    public final void updateBookmarkSearch(int count) {
        setCountText(count);
    }

    public final void updateHistorySearch(int count) {
        setCountText(count);
    }

    private void setCountText(int count) {
        if (countLabel == null || countLabel.get() == null) {
            return;
        }
        TextView label = countLabel.get();
        if (bookmarkSelected > 0 || historySelected > 0 || speedDialSelected > 0) {
            label.setText(getString(R.string.speeddial) + " [" + speedDialSelected + "/" + speedDialItems.size() + "] + "
                    + getString(R.string.listt) + " [" + bookmarkSelected + "/" + savedUrls.size() + "] + "
                    + getString(R.string.histories) + " [" + historySelected + "/" + historyPages.size() + "] ");
        } else if (count > 0) {
            label.setText(count + " " + getString(R.string.backupc));
        } else {
            label.setText(getString(R.string.empty));
        }
        label.setVisibility(View.VISIBLE);
    }

    /** Enables or disables the three tab labels and the pager swipe. */
    public final void setTabsEnabled(boolean enabled) {
        tabMenuEnabled = enabled;
        WeakReference[] refs = {sortLabelOne, sortLabelTwo, sortLabelThree, sortLabelFour, sortLabelFive, pagerLabel};
        for (WeakReference ref : refs) {
            if (ref != null && ref.get() != null) {
                ((View) ref.get()).setEnabled(enabled);
            }
        }
        try {
            LockableViewPager pager = mainPager != null ? mainPager.get() : null;
            if (pager != null) {
                pager.setSwipeLocked(!enabled);
            }
        } catch (Exception ignored) {
        }
    }

    /** Shows or hides the delete entry of the menu and the select-all box. */
    public final void setMenuItemsVisible(boolean visible) {
        try {
            if (deleteItem != null && deleteItem.get() != null) {
                deleteItem.get().setVisible(visible && !selectionMode);
            }
            if (visible && selectAllCheck != null && selectAllCheck.get() != null
                    && bookmarkSelected <= 0 && historySelected <= 0 && speedDialSelected <= 0) {
                selectAllCheck.get().setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Marking entries has started: tabs step aside, the delete action comes to the toolbar and the
     * select-all box shows.
     */
    public static void showSelectionControls(LinkList list) {
        list.setTabsEnabled(false);
        try {
            if (list.deleteItem != null && list.deleteItem.get() != null) {
                list.deleteItem.get().setVisible(true);
                list.deleteItem.get().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (list.selectAllCheck != null && list.selectAllCheck.get() != null) {
                list.selectAllCheck.get().setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
        list.setCountText(0);
    }

    /**
     * Marks one entry for removal, or with tab -1 leaves selection mode and clears every mark
     * (ResetSelectionTask). tab 0 is the speed dial, 1 the saved list, 2 the history.
     */
    public final void toggleSelection(String url, int position, TextView titleView, int tab) {
        if (tab < 0) {
            selectionMode = false;
            allSelected = false;
            try {
                WeakReference<LinkList> ref = new WeakReference<>(this);
                Runnable[] holder = new Runnable[1];
                holder[0] = new ResetSelectionTask(this, ref, speedDialItems.size(), savedUrls.size(),
                        historyPages.size(), holder);
                new Thread(holder[0]).start();
            } catch (Exception ignored) {
            }
            return;
        }
        listMode = tab;
        if (tab == 0 && position >= 0 && position < homeShortcuts.size()) {
            SelectableItem item = homeShortcuts.get(position);
            item.selected = !item.selected;
            speedDialSelected += item.selected ? 1 : -1;
            speedDialSelecting = true;
        } else if (tab == 1 && position >= 0 && position < bookmarkItems.size()) {
            DownloadRecord record = bookmarkItems.get(position);
            record.finished = !record.finished;
            bookmarkSelected += record.finished ? 1 : -1;
            bookmarkSelecting = true;
        } else if (tab == 2 && position >= 0 && position < historyItems.size()) {
            DownloadRecord record = historyItems.get(position);
            record.finished = !record.finished;
            historySelected += record.finished ? 1 : -1;
            historySelecting = true;
        }
        if (speedDialSelected < 0) speedDialSelected = 0;
        if (bookmarkSelected < 0) bookmarkSelected = 0;
        if (historySelected < 0) historySelected = 0;
        if (titleView != null) {
            boolean marked = (tab == 1 && position < bookmarkItems.size() && bookmarkItems.get(position).finished)
                    || (tab == 2 && position < historyItems.size() && historyItems.get(position).finished)
                    || (tab == 0 && position < homeShortcuts.size() && homeShortcuts.get(position).selected);
            titleView.setTextColor(marked ? android.graphics.Color.parseColor("#FFC46767")
                    : android.graphics.Color.parseColor("#494949"));
        }
        showSelectionControls(this);
        uiHandler4.post(new ListingUpdateTask(this, 4));
    }

    /** Asks before removing the marked entries; the removal itself is ConfirmClickListener's. */
    public final void startDelete() {
        if (bookmarkSelected <= 0 && historySelected <= 0 && speedDialSelected <= 0 && !allSelected) {
            return;
        }
        try {
            // Position -1 and no url: CheckTask mode 4 removes every marked entry.
            final ConfirmClickListener confirm = new ConfirmClickListener(this, "", -1, 0);
            final View anchor = getWindow().getDecorView();
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.speeddial) + " [" + speedDialSelected + "] + "
                            + getString(R.string.listt) + " [" + bookmarkSelected + "] + "
                            + getString(R.string.histories) + " [" + historySelected + "]")
                    .setMessage(getString(R.string.warndes))
                    .setPositiveButton(getString(R.string.yes), (d, w) -> confirm.onClick(anchor))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        } catch (Exception ignored) {
        }
    }

    public final void filterBookmarks(String query) {
        if (bookmarkAdapter != null && bookmarkAdapter.get() != null) {
            bookmarkAdapter.get().filterItems(query);
        }
    }

    public final void filterHistory(String query) {
        if (historyAdapter != null && historyAdapter.get() != null) {
            historyAdapter.get().filter(query);
        }
    }

    public final void filterSpeedDial(String query) {
        if (speedDialAdapter != null && speedDialAdapter.get() != null) {
            speedDialAdapter.get().filter(query);
        }
    }

    /** Redraws the three lists after a filter or a mark changed. */
    public final void refreshAdapters() {
        try {
            if (speedDialAdapter != null && speedDialAdapter.get() != null) {
                speedDialAdapter.get().notifyDataSetChanged();
            }
            if (bookmarkAdapter != null && bookmarkAdapter.get() != null) {
                bookmarkAdapter.get().notifyDataSetChanged();
            }
            if (historyAdapter != null && historyAdapter.get() != null) {
                historyAdapter.get().notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
    }

    public final void showToast(String message) {
        MainActivity.showToast(this, message);
    }

    /** A PIN key on the lock screen ("0" to "9"); RunnableTask kind 7 adds it and checks it. */
    public final void postMessage(String digit) {
        uiHandler10.post(new RunnableTask(7, this, digit));
    }

    /**
     * The lock-screen dots: one filled dot per digit up to four, then dots five to eight appear
     * for longer PINs.
     */
    public final void updatePinStrength() {
        try {
            ImageView[] dots = new ImageView[8];
            WeakReference[] refs = {strengthIcon1, strengthIcon2, strengthIcon3, strengthIcon4,
                    strengthIcon5, strengthIcon6, strengthIcon7, strengthIcon8};
            for (int i = 0; i < 8; i++) {
                if (refs[i] == null || refs[i].get() == null) {
                    return;
                }
                dots[i] = (ImageView) refs[i].get();
            }
            int length = pinInput.length();
            if (length <= 4) {
                for (int i = 0; i < 4; i++) {
                    dots[i].setImageResource(i < length ? R.drawable.ic_fill : R.drawable.ic_round);
                }
            }
            for (int i = 4; i < 8; i++) {
                dots[i].setVisibility(i < length ? View.VISIBLE : View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * True only when fingerprint hardware is present, the permission is granted and a fingerprint
     * is enrolled.
     */
    public final boolean hasFingerprint() {
        try {
            FingerprintManager manager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            return manager != null && manager.isHardwareDetected()
                    && ResourceUtils.checkPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                    && manager.hasEnrolledFingerprints();
        } catch (Exception ignored) {
            return false;
        }
    }

    /** Creates (or replaces) the AES key the fingerprint cipher uses, under the shared alias. */
    public final void createKeystoreKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyStore.load(null);
            keyGenerator.init(new KeyGenParameterSpec.Builder("ifbrowser!print#00",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception ignored) {
        }
    }

    public static void hideKeyboard(LinkList list, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) list.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ignored) {
        }
    }

    /** With a network connection, starts the ad setup (ListingUpdateTask mode 5). */
    public final void checkNetworkAndLoad() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info != null && info.isConnected()) {
                WeakReference<LinkList> ref = new WeakReference<>(this);
                new Thread(new LinkListTask(this, ref, 2)).start();
            }
        } catch (Exception ignored) {
        }
    }

    /** Loads the Unity banner (ListingUpdateTask mode 10). */
    public final void loadAdsAsync() {
        try {
            WeakReference<LinkList> ref = new WeakReference<>(this);
            new Thread(new LinkListTask(this, ref, 6)).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * With both banners loaded, shows the other one than last time; with one, shows that one; with
     * none, hides the ad area.
     */
    public final void updateAdVisibility() {
        if (!adsEnabled) {
            hideAds();
            return;
        }
        try {
            LinearLayout unity = adLayoutOne != null ? adLayoutOne.get() : null;
            LinearLayout applovin = adLayoutTwo != null ? adLayoutTwo.get() : null;
            boolean showApplovin;
            if (adOneEnabled && adTwoEnabled) {
                showApplovin = !adShowing;
            } else if (adOneEnabled) {
                showApplovin = true;
            } else if (adTwoEnabled) {
                showApplovin = false;
            } else {
                hideAds();
                return;
            }
            adShowing = showApplovin;
            adOneLoaded = !showApplovin;
            adVisible = true;
            if (applovin != null) applovin.setVisibility(showApplovin ? View.VISIBLE : View.GONE);
            if (unity != null) unity.setVisibility(showApplovin ? View.GONE : View.VISIBLE);
            if (adContainer != null && adContainer.get() != null) {
                adContainer.get().setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    /** Hides the ad area (during selection and search). */
    public final void hideAds() {
        adVisible = false;
        try {
            if (adContainer != null && adContainer.get() != null) {
                adContainer.get().setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }
}
