/*
 * Runs a screen that shows pages in a grid, gated by PIN entry drawn as dots with optional
 * fingerprint unlock, where the user can search, reopen or reset pages. Most actions start a task
 * such as WlistTask, WlistResetTask or PageHistoryTask on a new thread, passing this activity, a
 * weak reference to it and an int mode. Public fields hold the state these tasks and UI methods
 * share: page counters, loading and closing guards, the search flag and cached views. Most methods
 * that read cached views skip their work until setupViews, onCreateOptionsMenu or showProgressDots
 * fills them.
 */
package com.wellarix.ifbrowser;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.base.BaseActivity;

import listeners.CloseListener;
import androidx.appcompat.view.menu.MenuBuilder;
import ui.DecorViewStyler;

import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * View, menu and adapter handles are kept as WeakReferences, and most readers check both the
 * reference and its target for null, quietly skipping the work when either is missing.
 */
public class Wlist extends BaseActivity {
    public WeakReference<TextView> pinStatusRef;
    public WeakReference<ImageView> pinDot1;
    public WeakReference<ImageView> pinDot2;
    public WeakReference<ImageView> pinDot3;
    public WeakReference<ImageView> pinDot4;
    public WeakReference<ImageView> pinDot5;
    public WeakReference<ImageView> pinDot6;
    public WeakReference<ImageView> pinDot7;
    public WeakReference<ImageView> pinDot8;
    public WeakReference<RelativeLayout> progressDotView;
    public WeakReference<View> progressDotView1;
    public WeakReference<View> progressDotView2;
    public WeakReference<View> progressDotView3;
    public WeakReference<LinearLayout> viewModeRef;
    public WeakReference<LinearLayout> addTabRef;
    public Context context;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Bitmap headerBitmap = null;
    public WeakReference<GridView> gridViewRef;
    public WeakReference<PopupWindow> popupRef;
    public WeakReference<Menu> menuRef;
    public WeakReference<TextView> titleRef;
    public WeakReference<TextView> fingerprintIconRef;
    public WeakReference<SearchView> searchViewRef;
    public WeakReference<MenuItem> searchItemRef;
    public WeakReference<MenuItem> closeAllItemRef;
    public WeakReference<TextView> statusViewRef;
    public WeakReference<RelativeLayout> lockIconRef;
    public WeakReference<RelativeLayout> pageGridRef;
    public WeakReference<BitmapAdapter> adapterRef;

    public final CipherHelper iv = CipherHelper.forKey(new byte[16]);

    public boolean pagerMode = false;
    public boolean loading = false;
    public boolean gridLoaded = false;
    public boolean busy = false;
    public final ArrayList pageItems = new ArrayList<>();
    /**
     * On API 35 and above getClipboardText returns this string instead of reading the clipboard.
     */
    public String pinInput = "";
    public boolean closing = false;
    public boolean viewModeVisible = false;
    public int retryCount = 0;
    /**
     * While true, loadPageList starts WlistResetTask in mode 0 instead of loading the list through
     * WlistTask.
     */
    public boolean pinRequired = true;
    public boolean pinVerified = false;
    /**
     * When set, grid positions refer to the filtered pageEntries list, so selectPage maps them
     * through each entry's index, and goBack closes the search before anything else.
     */
    public boolean searchActive = false;
    /**
     * One-based page counters: loadIntentExtras copies pageNo and totalPages from the launching
     * intent into currentPage and lastPage, and goBack and selectPage compare them to choose
     * between the list and a page.
     */
    public int currentPage = 1;
    public int lastPage = 1;
    public int totalPages = 1;
    public int selectedIndex = -1;
    public int pageNo = 1;
    public String pinText= "";
    public String pinText2= "";
    public String pinText3= "";
    public String pinText4= "";
    /**
     * All bound to the main looper, so runnables posted from worker threads run on the UI thread;
     * onDestroy empties the queues of these ten and of animHandler.
     */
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
    public boolean pinLocked = false;
    public boolean paused = false;
    /**
     * Only its length is read, by updatePageDigits, to decide how many dots to draw.
     */
    public String pinEntered = "";
    public String defaultPin = "0000";
    public boolean fingerprintEnabled = false;
    public long pauseTime = 0;
    /**
     * Both are set by createFingerprintKey and promptPin; the cipher wraps the keystore key for
     * the fingerprint CryptoObject.
     */
    public KeyStore keyStore;
    public Cipher cipher;
    public ArrayList<PageInfo> pageEntries = new ArrayList<>();
    public ArrayList<PageInfo> pageEntriesBackup = new ArrayList<>();
    public float fontSizeFactor=27.0f;
    public boolean searchCleared = false;
    public boolean updating = false;
    public boolean privateMode = false;
    /**
     * Runs the AppTask posted by showProgressDots; hideProgressDots empties its queue to stop the
     * animation.
     */
    public final Handler animHandler = new Handler(Looper.getMainLooper());
    /**
     * hideProgressDots acts only while this is true and progressDotView is set, and turns it false
     * only once the dots view was actually hidden.
     */
    public boolean dotsAnimating = true;
    public int retryDelay = 0;
    /**
     * Wraps the incoming context with LocaleHelper before attaching it; any exception in these
     * steps is swallowed.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        try {
            Context localeContext = LocaleHelper.wrap(newBase);
            super.attachBaseContext(localeContext);

            if (newBase != null) {
                // Copies the base configuration and pins fontScale to 1.0 so the system font-size
                // setting does not scale this screen's text; applyOverrideConfiguration must run
                // here, before resources are first used, or the platform throws and the catch
                // leaves the default scale.
                Configuration config = new Configuration(newBase.getResources().getConfiguration());
                config.fontScale = 1.0f;
                applyOverrideConfiguration(config);
            }
        } catch (Exception e) { // NOSONAR
        }
    }

    @Override
    public final void onDestroy() {
        try {
            // Removes the pause timestamp written by onPause and the GoList entry; commit writes
            // synchronously, so both are gone before teardown continues.
            SharedPreferences.Editor editor_no = getSharedPreferences("Settings", MODE_PRIVATE).edit();
            editor_no.remove("pausetime");
            editor_no.commit();
            SharedPreferences.Editor editor_dta = getSharedPreferences("dta", Context.MODE_PRIVATE).edit();
            editor_dta.remove("GoList");
            editor_dta.commit();
        } catch (Exception e) { // NOSONAR
        }
        try {
            Runtime.getRuntime().gc();  // NOSONAR
        } catch (Exception e) { // NOSONAR
        }
        super.onDestroy();

        // Stop any running handlers
        try {
            // Drops every pending runnable so nothing posted by a worker thread touches this
            // activity after it is destroyed.
            uiHandler1.removeCallbacksAndMessages(null);
            uiHandler2.removeCallbacksAndMessages(null);
            animHandler.removeCallbacksAndMessages(null);
            uiHandler3.removeCallbacksAndMessages(null);
            uiHandler7.removeCallbacksAndMessages(null);
            uiHandler6.removeCallbacksAndMessages(null);
            uiHandler5.removeCallbacksAndMessages(null);
            uiHandler4.removeCallbacksAndMessages(null);
            uiHandler8.removeCallbacksAndMessages(null);
            uiHandler9.removeCallbacksAndMessages(null);
            uiHandler10.removeCallbacksAndMessages(null);
        }  catch (Exception e) { // NOSONAR
        }

        // Hide progress dots
        hideProgressDots();

        // Recycle bitmap
        if (headerBitmap != null) {
            // Recycling frees the pixel memory, and the field is nulled so no later code draws the
            // recycled bitmap.
            headerBitmap.recycle();
            headerBitmap = null;
        }


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Prefs are loaded on a worker thread. The 21 selects the startup branch inside
        // BlobFetchTask.
        super.onCreate(savedInstanceState);

        SharedPreferences prefs=  PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences prefs_= getSharedPreferences("ads", MODE_PRIVATE);

        WeakReference<Wlist> activityRef = new WeakReference<>(Wlist.this);
        final Runnable[] runnableHolder = new Runnable[1];
        // Hands the task the activity both directly and through the weak reference, together with
        // the default and ads preference files.
        runnableHolder[0] = new BlobFetchTask(this, activityRef, prefs,prefs_, 21);
        // Start the thread using the assigned runnable
        Thread thread = new Thread(runnableHolder[0]);
        thread.start();
    }

    /**
     * Reads the page counts and mode flags the screen was started with and, when they are
     * consistent, loads the grid on a worker thread; with no intent or inconsistent counts it
     * falls back to loadPageList. Any exception is swallowed, leaving the grid unloaded.
     */
    public final void loadIntentExtras() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                loadPageList();
                return;
            }

            pageEntries = new ArrayList<>();
            GridView gridView = findViewById(R.id.gridView);
            // gridLoaded and the grid reference are set before the counts are checked, so they
            // stay set even when the fallback path is taken.
            gridLoaded = true;
            gridViewRef = new WeakReference<>(gridView);
            totalPages = intent.getIntExtra("totalpage", 1);
            pageNo = intent.getIntExtra("currpageNo", 1);
            privateMode = intent.getBooleanExtra("Privatemode", false);
            pagerMode = intent.getBooleanExtra("Pager", false);

            // Example: totalpage 3 with currpageNo 5 fails the check and falls back; missing
            // extras default both to 1 and pass.
            if ( totalPages < 1 || pageNo > totalPages) {
                loadPageList();
                return;
            }
            // The incoming position becomes both the current and last-seen values, which goBack
            // later compares with pageNo and totalPages.
            currentPage = pageNo;
            lastPage = totalPages;
            SharedPreferences prefs = getSharedPreferences("PageLists", Context.MODE_PRIVATE);
            WeakReference<Wlist> activityRef = new WeakReference<>(Wlist.this);
            final Runnable[] runnableHolder = new Runnable[1];
            // TaskRunnable gets the holder array that contains it, the PageLists preferences and
            // the grid, with mode 26.
            runnableHolder[0] = new TaskRunnable(this,activityRef,prefs,runnableHolder,gridView,26);
            // Start the thread using the assigned runnable
            Thread thread = new Thread(runnableHolder[0]);
            thread.start();
        } catch (Exception e) { // NOSONAR
        }
    }

    /**
     * Opens the page at a zero-based index on a worker thread; this DelayedRunnable overload takes
     * the index before the holder, while selectPage uses the one taking the holder first.
     */
    public final void openPage(int pg) {
        WeakReference<Activity> activityRef = new WeakReference<>(Wlist.this);
        final Runnable[] runnableHolder = new Runnable[1];
        runnableHolder[0] =new DelayedRunnable(this,activityRef,pg, runnableHolder);
        // Start the thread using the assigned runnable
        Thread thread = new Thread(runnableHolder[0]);
        thread.start();
    }

    /**
     * On the first call after a hide the views are looked up and cached, including the three dot
     * views, and later calls only make the cached container visible. Either way it re-arms
     * dotsAnimating and posts one AppTask to animHandler.
     */
    public final void showProgressDots() {
        try {
            if (progressDotView != null) {
                RelativeLayout progressDot = progressDotView.get();
                if (progressDot != null) {
                    progressDot.setVisibility(View.VISIBLE);
                }
            } else {
                // A missing progressDot view throws here, and the catch leaves the dots hidden
                // with no animation posted.
                RelativeLayout progressDot = findViewById(R.id.progressDot);
                progressDot.setVisibility(View.VISIBLE);
                progressDotView = new WeakReference<>(progressDot);

                progressDotView1 = new WeakReference<>(findViewById(R.id.dotw1));
                progressDotView2 = new WeakReference<>(findViewById(R.id.dotw2));
                progressDotView3 = new WeakReference<>(findViewById(R.id.dotw3));
            }
            dotsAnimating = true;
            AppTask task = new AppTask(this);
            animHandler.post(task);
        } catch (Exception e) { // NOSONAR
        }
    }

    /**
     * Hides the container, stops the animation and drops the cached reference, so the next
     * showProgressDots looks the views up again; if the view was already collected nothing changes
     * and dotsAnimating stays true.
     */
    public final void hideProgressDots() {
        try {
            if (dotsAnimating && progressDotView != null) {
                RelativeLayout progressDot = progressDotView.get();
                if (progressDot != null) {
                    progressDot.setVisibility(View.GONE);
                    dotsAnimating = false;
                    progressDotView = null;
                    animHandler.removeCallbacksAndMessages(null);
                }
            }
        } catch (Exception e) { // NOSONAR
        }
    }

    /**
     * Starts WlistResetTask in mode 1; closeSearch and the close-all action call this after
     * collapsing the search view.
     */
    public final void reloadPages() {
        WeakReference<Activity> activityRef = new WeakReference<>(Wlist.this);
        final Runnable[] runnableHolder = new Runnable[1];
        runnableHolder[0] =new WlistResetTask(this,activityRef, runnableHolder,1);
        // Start the thread using the assigned runnable
        Thread thread = new Thread(runnableHolder[0]);
        thread.start();
    }

    /**
     * The closing flag makes this run once: the first call sets it and starts WlistResetTask in
     * mode 2, and later calls are ignored while it stays set, which also blocks startLoadingPage
     * in list mode.
     */
    public final void openSearch() {
        if (!closing) {
            closing = true;
            WeakReference<Activity> activityRef = new WeakReference<>(Wlist.this);
            final Runnable[] runnableHolder = new Runnable[1];
            runnableHolder[0] =new WlistResetTask(this,activityRef, runnableHolder,2);
            // Start the thread using the assigned runnable
            Thread thread = new Thread(runnableHolder[0]);
            thread.start();
        }
    }

    public final void showToast(String msg) {
        // Posting to a main-looper handler lets worker threads call showToast; ToastRunnable in
        // mode 0 shows msg on the UI thread.
        uiHandler10.post(new ToastRunnable(0, this, msg));
    }

    /**
     * Chooses the task from two flags: with pinRequired set it starts WlistResetTask in mode 0,
     * otherwise WlistTask in mode 0 for pager mode and mode 1 for list mode.
     */
    public final void loadPageList() {
        if (!pinRequired) {
            try {
                if (pagerMode) {
                    WeakReference<Activity> activityRef = new WeakReference<>(Wlist.this);
                    final Runnable[] runnableHolder = new Runnable[1];
                    runnableHolder[0] =new WlistTask(this,activityRef, 0);
                    // Start the thread using the assigned runnable
                    Thread thread = new Thread(runnableHolder[0]);
                    thread.start();
                }

                else {
                    WeakReference<Activity> activityRef = new WeakReference<>(Wlist.this);
                    final Runnable[] runnableHolder = new Runnable[1];
                    runnableHolder[0] =new WlistTask(this,activityRef, 1);
                    // Start the thread using the assigned runnable
                    Thread thread = new Thread(runnableHolder[0]);
                    thread.start();
                }

            } catch (Exception ignored) {
            }
        } else {
            WeakReference<Activity> activityRef = new WeakReference<>(Wlist.this);
            final Runnable[] runnableHolder = new Runnable[1];
            runnableHolder[0] =new WlistResetTask(this,activityRef, runnableHolder,0);
            // Start the thread using the assigned runnable
            Thread thread = new Thread(runnableHolder[0]);
            thread.start();
        }
    }

    /**
     * Passes the json to PageHistoryTask on a worker thread. In list mode only one load runs at a
     * time and the progress dots show, using mode 1; in pager mode there is no guard and no dots,
     * and the task runs in mode 0.
     */
    public final void startLoadingPage(String json) {
        if (!pagerMode) {
            // Both guards are checked and loading is set before the thread starts, so a second
            // call arriving before the task runs is refused.
            if (!closing && !loading) {
                // Prevent multiple navigation attempts
                loading = true;
                try {
                    showProgressDots();
                } catch (Exception ignored) {
                }

                try {
                    WeakReference<Activity> activityRef = new WeakReference<>(Wlist.this);
                    final Runnable[] runnableHolder = new Runnable[1];
                    runnableHolder[0] =new PageHistoryTask(1,this,json, activityRef, runnableHolder);
                    // Start the thread using the assigned runnable
                    Thread thread = new Thread(runnableHolder[0]);
                    thread.start();

                } catch (Exception e) { // NOSONAR
                }
            }
        } else {
            WeakReference<Activity> activityRef = new WeakReference<>(Wlist.this);
            final Runnable[] runnableHolder = new Runnable[1];
            runnableHolder[0] =new PageHistoryTask(0,this,json, activityRef, runnableHolder);
            // Start the thread using the assigned runnable
            Thread thread = new Thread(runnableHolder[0]);
            thread.start();
        }
    }

    /**
     * Takes a grid position and opens the matching page unless a load is already running. While
     * searching, the position indexes the filtered pageEntries and is mapped to that entry's
     * stored index; otherwise it is used as is.
     */
    public final void selectPage(int finalPg) {
        if (!loading) {
            try {
                int pg_;
                if (searchActive) {
                    // An out-of-range position throws here, before loading is set, so the catch
                    // leaves the screen ready for another tap.
                    pg_ = pageEntries.get(finalPg).index;
                } else {
                    pg_ = finalPg;
                }
                loading = true;
                try {
                    showProgressDots();
                } catch (Exception ignored) {
                }
                 // Converts the zero-based index to a one-based page number: a search hit at
                 // position 0 whose index is 4 gives pg_ 4 and pageNo 5.
                 pageNo = pg_ + 1;

                // If the target equals currentPage outside private mode the page opens directly;
                // every other case goes through the DelayedRunnable overload that takes the holder
                // first.
                if (currentPage == pageNo && !privateMode) {
                    openPage(pg_);
                } else {

                    WeakReference<Activity> activityRef = new WeakReference<>(Wlist.this);
                    final Runnable[] runnableHolder = new Runnable[1];
                    runnableHolder[0] =new DelayedRunnable(this,activityRef, runnableHolder,pg_);
                    // Start the thread using the assigned runnable
                    Thread thread = new Thread(runnableHolder[0]);
                    thread.start();
                }
            } catch (Exception e) { // NOSONAR
            }
        }
    }

    /**
     * With search open, back only closes the search. Otherwise it reloads the list when both
     * counters still match, and in any other case opens page pageNo through zero-based index
     * pageNo - 1; for example pageNo 3 with currentPage 2 opens index 2.
     */
    public final void goBack() {
        try {
            if (searchActive) {
                closeSearch();
            } else {
                if (lastPage == totalPages && currentPage == pageNo) {
                    loadPageList();
                } else {
                    openPage(this.pageNo - 1);
                }
            }
        } catch (Exception e) { // NOSONAR
        }
    }

    /**
     * On API 35 and above it returns pinInput without touching the clipboard; below that it reads
     * the clipboard text. Any exception leaves the empty string, so callers never receive null.
     */
    public final String getClipboardText() {
        String clipboardText = "";
        try {
            if (Build.VERSION.SDK_INT >= 35) {
                clipboardText = pinInput;
            } else {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardText = clipboard.getText().toString();
            }

        } catch (Exception ignored) {
        }
        return clipboardText;
    }

    /**
     * Resets the adapter filter to an empty query when there are entries to filter, then collapses
     * the search view and reloads the pages. searchActive is cleared here only when the search
     * view is gone; with a live view this method leaves it unchanged.
     */
    public final void closeSearch() {
        try {
            this.searchCleared = true;
            if (adapterRef != null && adapterRef.get() != null && !this.pageEntries.isEmpty()) {
                adapterRef.get().filter("");
            }
            if (searchViewRef != null) {
                SearchView _search = searchViewRef.get();
                if (_search != null) {
                    _search.setIconified(true);
                    _search.clearFocus();
                    reloadPages();

                } else {
                    this.searchActive = false;
                }
            } else {
                this.searchActive = false;
            }
        } catch (Exception e) { // NOSONAR
        }
    }

    /**
     * Redraws the PIN dots from the length of pinEntered, and does nothing unless all eight
     * references and their views are alive.
     */
    public final void updatePageDigits() {
        try {
            if (pinDot1 != null && pinDot2 != null && pinDot3 != null && pinDot4 != null) {
                if (pinDot5 != null && pinDot6 != null && pinDot7 != null && pinDot8 != null) {
                    ImageView dot1 = pinDot1.get();
                    ImageView dot2 = pinDot2.get();
                    ImageView dot3 = pinDot3.get();
                    ImageView dot4 = pinDot4.get();
                    ImageView dot5 = pinDot5.get();
                    ImageView dot6 = pinDot6.get();
                    ImageView dot7 = pinDot7.get();
                    ImageView dot8 = pinDot8.get();

                    if (dot1 != null && dot2 != null && dot3 != null && dot4 != null &&
                        dot5 != null && dot6 != null && dot7 != null && dot8 != null) {

                        // Lengths 5 to 8 only switch dots 5 to 8 on or off and leave dots 1 to 4
                        // as last drawn; for example length 6 shows dots 5 and 6 and hides 7 and
                        // 8, and lengths above 8 are treated as 8.
                        if (pinEntered.length() >= 8) {
                            dot5.setVisibility(View.VISIBLE);
                            dot6.setVisibility(View.VISIBLE);
                            dot7.setVisibility(View.VISIBLE);
                            dot8.setVisibility(View.VISIBLE);
                        } else if (pinEntered.length() == 7) {
                            dot5.setVisibility(View.VISIBLE);
                            dot6.setVisibility(View.VISIBLE);
                            dot7.setVisibility(View.VISIBLE);
                            dot8.setVisibility(View.GONE);
                        } else if (pinEntered.length() == 6) {
                            dot5.setVisibility(View.VISIBLE);
                            dot6.setVisibility(View.VISIBLE);
                            dot7.setVisibility(View.GONE);
                            dot8.setVisibility(View.GONE);
                        } else if (pinEntered.length() == 5) {
                            dot5.setVisibility(View.VISIBLE);
                            dot6.setVisibility(View.GONE);
                            dot7.setVisibility(View.GONE);
                            dot8.setVisibility(View.GONE);
                        } else if (pinEntered.length() == 4) {
                            // From here down, lengths 4 to 0 fill one of the first four dots per
                            // digit, draw the rest as rings and hide dots 5 to 8; length 2 gives
                            // two filled dots and two rings.
                            dot1.setImageResource(R.drawable.ic_fill);
                            dot2.setImageResource(R.drawable.ic_fill);
                            dot3.setImageResource(R.drawable.ic_fill);
                            dot4.setImageResource(R.drawable.ic_fill);
                            dot5.setVisibility(View.GONE);
                            dot6.setVisibility(View.GONE);
                            dot7.setVisibility(View.GONE);
                            dot8.setVisibility(View.GONE);
                        } else if (pinEntered.length() == 3) {
                            dot1.setImageResource(R.drawable.ic_fill);
                            dot2.setImageResource(R.drawable.ic_fill);
                            dot3.setImageResource(R.drawable.ic_fill);
                            dot4.setImageResource(R.drawable.ic_round);
                            dot5.setVisibility(View.GONE);
                            dot6.setVisibility(View.GONE);
                            dot7.setVisibility(View.GONE);
                            dot8.setVisibility(View.GONE);
                        } else if (pinEntered.length() == 2) {
                            dot1.setImageResource(R.drawable.ic_fill);
                            dot2.setImageResource(R.drawable.ic_fill);
                            dot3.setImageResource(R.drawable.ic_round);
                            dot4.setImageResource(R.drawable.ic_round);
                            dot5.setVisibility(View.GONE);
                            dot6.setVisibility(View.GONE);
                            dot7.setVisibility(View.GONE);
                            dot8.setVisibility(View.GONE);
                        } else if (pinEntered.length() == 1) {
                            dot1.setImageResource(R.drawable.ic_fill);
                            dot2.setImageResource(R.drawable.ic_round);
                            dot3.setImageResource(R.drawable.ic_round);
                            dot4.setImageResource(R.drawable.ic_round);
                            dot5.setVisibility(View.GONE);
                            dot6.setVisibility(View.GONE);
                            dot7.setVisibility(View.GONE);
                            dot8.setVisibility(View.GONE);
                        } else {
                            // An empty entry resets all four dots to rings.
                            dot1.setImageResource(R.drawable.ic_round);
                            dot2.setImageResource(R.drawable.ic_round);
                            dot3.setImageResource(R.drawable.ic_round);
                            dot4.setImageResource(R.drawable.ic_round);
                            dot5.setVisibility(View.GONE);
                            dot6.setVisibility(View.GONE);
                            dot7.setVisibility(View.GONE);
                            dot8.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) { // NOSONAR
        }
    }

    /**
     * True only when fingerprint hardware exists, the USE_FINGERPRINT permission is granted and at
     * least one fingerprint is enrolled; any exception yields false.
     */
    public final boolean hasFingerprint() {
        boolean ok = false;
        FingerprintManager fingerprintManager = null;
        try {
            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            // Check if fingerprint hardware is available
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                // Check if the app has permission to use fingerprint
                if (ResourceUtils.checkPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                    // Check if the user has enrolled fingerprints

                    if (fingerprintManager.hasEnrolledFingerprints()) {
                        ok = true;
                    }
                }
            }
        } catch (Exception ignored) {
            // ignored
        }
        return ok;
    }

    /**
     * Sets the PIN prompt text and, when a fingerprint can be used and fingerprintEnabled is set,
     * starts fingerprint authentication with a cipher bound to the keystore key. Everything is
     * skipped unless pinStatusRef's view is alive.
     */
    public final void promptPin() {
        try {
            if (pinStatusRef != null) {
                TextView status_tv = pinStatusRef.get();
                if (status_tv != null) {
                    if (hasFingerprint())   {
                        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                        // Runs before the flag check, so key generation is attempted whenever
                        // fingerprint unlock is possible, even if fingerprintEnabled is false.
                        createFingerprintKey();
                        if (fingerprintEnabled) {
                            boolean ok = true;
                            try {
                                // The transformation matches the key spec from
                                // createFingerprintKey, AES with CBC and PKCS7 padding; a mismatch
                                // would make init fail.
                                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                            } catch (Exception e) { // NOSONAR
                            }
                            try {
                                // An AndroidKeyStore instance must be loaded, with a null
                                // parameter, before getKey can be used.
                                keyStore.load(null);
                                SecretKey key = (SecretKey) keyStore.getKey("ifbrowser!print#00", null);
                                // A failure here, including a null cipher or missing key, sets ok
                                // false: authentication is skipped but the fingerprint prompt text
                                // is still shown.
                                cipher.init(Cipher.ENCRYPT_MODE, key);
                            } catch (Exception e) {
                                ok = false;
                            } // NOSONAR
                            if (ok) {
                                // Create the CryptoObject for the fingerprint authentication

                                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                                // FingerprintAuthenticator in mode 8 receives the result; the
                                // CryptoObject ties the authentication to the cipher, which a key
                                // requiring user authentication cannot be used without.
                                FingerprintAuthenticator authcallback = new FingerprintAuthenticator(this, this, 8);
                                authcallback.startAuthentication(fingerprintManager, cryptoObject);

                            }
                            status_tv.setText(getString(R.string.enterpinf));
                        } else {
                            status_tv.setText(getString(R.string.enterpin));
                        }
                    } else {
                        status_tv.setText(getString(R.string.enterpin));
                    }
                }
            }
        } catch (Exception e) { // NOSONAR
        }
    }

    /**
     * Generates an AES key in the Android keystore under the alias promptPin reads back. A missing
     * KeyGenerator algorithm or provider throws RuntimeException, which promptPin's outer catch
     * absorbs before any prompt text is set; other failures are swallowed here.
     */
    public final void createFingerprintKey() {
        try {
            // If this fails keyStore keeps its previous value, possibly null, and the load below
            // then throws into the final catch.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception ignored) {} // NOSONAR
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }
        try {
            keyStore.load(null);

            // Requiring user authentication with no validity period means each use of the key
            // needs a fresh fingerprint match, which is why promptPin passes the cipher in a
            // CryptoObject.
            KeyGenParameterSpec keyGenParameterSpec =
                    new KeyGenParameterSpec.Builder("ifbrowser!print#00",
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build();
            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
        } catch (Exception e) { // NOSONAR
        }
    }



    /**
     * Inflates the menu, caches the menu, the search and close-all items and the SearchView, and
     * wires the search listeners with modes 0, 2 and 8. It returns true even if a step throws, so
     * the menu is shown, possibly only partly set up.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.wlistmenu, menu);
            // setOptionalIconsVisible makes the AppCompat overflow menu draw item icons, which it
            // hides by default.
            if (menu instanceof MenuBuilder) {
                ((MenuBuilder) menu).setOptionalIconsVisible(true);
            }
            menuRef = new WeakReference<>(menu);
            MenuItem searchItem = menu.findItem(R.id.Lsearch);
            searchItemRef = new WeakReference<>(searchItem);
            MenuItem closeallItem = menu.findItem(R.id.closeall);
            closeAllItemRef = new WeakReference<>(closeallItem);
            try {
                // The search item is made visible only at 10 or more pages; with 9 it keeps
                // whatever visibility the menu resource gives it.
                if (totalPages >= 10) {
                    searchItem.setVisible(true);
                }
            } catch (Exception ignored) {
            }

            try {
                if (pagerMode) {
                    closeallItem.setVisible(false);
                }
            } catch (Exception ignored) {
            }
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchViewRef = new WeakReference<>(searchView);
            if (searchView != null) {
                // Integer.MAX_VALUE lets the expanded search field take the full width of the
                // toolbar.
                searchView.setMaxWidth(Integer.MAX_VALUE);
                searchView.setOnSearchClickListener(new WlistClickListener(this, 0));
                searchView.setOnQueryTextListener(new SearchQueryListener(this, 2));
                searchView.setOnCloseListener(new CloseListener(this, 8));
            }
        } catch (Exception e) { // NOSONAR
        }
        return true;
    }

    /**
     * Home acts as goBack. Close-all does nothing in pager mode; otherwise, while searching, it
     * repeats closeSearch's steps, and when not searching it calls openSearch. Every item is still
     * passed to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            goBack();
        } else if (itemId == R.id.closeall) {
            if (!pagerMode) {
                try {
                    if (this.searchActive) {
                        this.searchCleared = true;
                        if (adapterRef != null && adapterRef.get() != null && !this.pageEntries.isEmpty()) {
                            adapterRef.get().filter("");
                        }

                        if (searchViewRef != null) {
                            SearchView _search =searchViewRef.get();
                            if (_search != null) {
                                _search.setIconified(true);
                                _search.clearFocus();
                                reloadPages();

                            } else {
                                this.searchActive = false;
                            }
                        } else {
                            this.searchActive = false;
                        }
                    } else {
                        openSearch();
                    }
                } catch (Exception e) { // NOSONAR
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Records the pause with beingviewpager 1 and a pausetime timestamp in milliseconds, using
     * commit so both are written before pause returns; onDestroy later removes pausetime. It then
     * hides the keyboard for an active search and closes the menu and any popup before calling
     * super.
     */
    @Override
    public final void onPause() {
        SharedPreferences.Editor editor = getSharedPreferences("BackPagerInfo", MODE_PRIVATE).edit();
        editor.putInt("beingviewpager",1);
        editor.commit();
       paused = true;
        try {

            SharedPreferences.Editor editor_no = getSharedPreferences("Settings", MODE_PRIVATE).edit();
            editor_no.putLong("pausetime", Calendar.getInstance().getTimeInMillis());
            editor_no.commit();
        } catch (Exception ignored) {
        }
        try {
            if (this.searchActive) {
                if (searchViewRef != null) {
                    SearchView searchView = searchViewRef.get();
                    if (searchView != null) {
                        searchView.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden only when some view holds focus, and the window
                        // token comes from the search view.
                        if (imm != null && getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        if (menuRef != null) {
            Menu _m = menuRef.get();
            if (_m != null) {
                _m.close();
            }
        }
        if (popupRef != null) {
            PopupWindow p = popupRef.get();
            if (p != null) {
                p.dismiss();
            }
        }
        super.onPause();
    }

    /**
     * Each resume, after super.onResume, starts a new WlistTask in mode 2 on its own thread.
     */
    @Override
    public final void onResume() {
        super.onResume();
        WeakReference<Activity> activityRef =new WeakReference<>(Wlist.this);
        final Runnable[] runnableHolder = new Runnable[1];
        runnableHolder[0] =new WlistTask(this,activityRef, 2);

        // Start the thread using the assigned runnable
        Thread thread = new Thread(runnableHolder[0]);
        thread.start();
    }

    /**
     * Caches the status view and the two buttons and attaches WlistClickListener modes 12 and 13;
     * any exception stops the setup at that step.
     */
    public final void setupViews(){
        try {
            TextView statusView = findViewById(R.id.wlstatusview);
            statusViewRef = new WeakReference<>(statusView);
            LinearLayout viewModeBtn = findViewById(R.id.Lviewmode);
            viewModeRef = new WeakReference<>(viewModeBtn);
            viewModeBtn.setOnClickListener(new WlistClickListener(this, 12));

            // The view-mode button is hidden only below API 35 with empty clipboard text; at API
            // 35 and above it always stays visible. Example: API 34 with nothing copied hides it.
            boolean ok_ = true;
            try {
                 String tx = getClipboardText();
                 if (tx.isEmpty()) {
                     if (Build.VERSION.SDK_INT < 35) {
                         ok_ = false;
                     }
                 }

            } catch (Exception ignored) {
            }
            if (ok_) {
                viewModeBtn.setVisibility(View.VISIBLE);
                viewModeVisible = true;
            } else {
                viewModeVisible = false;
                viewModeBtn.setVisibility(View.GONE);
            }
            LinearLayout addTabBtn = findViewById(R.id.Laddtab);
            addTabRef = new WeakReference<>(addTabBtn);
            addTabBtn.setOnClickListener(new WlistClickListener(this, 13));
        } catch (Exception e) { // NOSONAR
        }
    }

    /**
     * Paints the status and navigation bars with the parsed colour and posts DecorViewStyler mode
     * 3 with a light-or-dark flag. An unparseable string makes Color.parseColor throw, which the
     * outer catch absorbs, leaving the bars unchanged.
     */
    public final void setBarColor(String color) {
        try {
            Window window = this.getWindow();

            if (window != null) {
                // Parse the color string to an integer value
                int colorValue = Color.parseColor(color);

                // Set the status and navigation bar colors

                window.setStatusBarColor(colorValue);
                window.setNavigationBarColor(colorValue);
                boolean isLightColor = false;
                try {
                    // Weighted luma from 0 to 1 with weights 0.299, 0.587 and 0.114; the colour
                    // counts as light when luma exceeds 0.5. White gives 1.0 and #808080 gives
                    // 128/255, about 0.502, so both are light, while #7F7F7F at about 0.498 is
                    // dark.
                    double luminance = (0.299 * Color.red(colorValue) +
                            0.587 * Color.green(colorValue) +
                            0.114 * Color.blue(colorValue)) / 255;
                    isLightColor = 1.0 - luminance < 0.5;
                } catch (Exception ignored) {
                }
                final View decorView = getWindow().getDecorView();
                // Posting runs the styler on a later turn of the main loop, after the current work
                // on the decor view.
                decorView.post(new DecorViewStyler(3, decorView, isLightColor));

            }
        } catch (Exception e) { // NOSONAR
        }
    }

    public static final int DEFAULT_INT =    0;
    

    public Context adapterContext;
    public String clipText;
    public int currentpage;
    public final Handler listHandler = new Handler(Looper.getMainLooper());
    public final Handler loadingDotHandler = new Handler(Looper.getMainLooper());
    public WeakReference<View> loadingDotRef1;
    public WeakReference<View> loadingDotRef2;
    public WeakReference<View> loadingDotRef3;
    public int loadingDotStep;
    public boolean locked;
    public long lockTimeout;
    public int maximumPage;
    public int numRan;
    /**
     * Both lists are final, so their contents can change but each field keeps pointing to the same
     * list.
     */
    public final ArrayList<PageInfo> pageInfos = new ArrayList<>();
    public String passCode;
    public boolean setEditEn;
    public final ArrayList<PageInfo> shownPageInfos = new ArrayList<>();
    public final ArrayList thumbnails = new ArrayList<>();
    public boolean usefinger;
}
