package com.wellarix.ifbrowser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen. UiTask kind 2 (case 23) sets the layout "settings" and calls
 * initSettingsPanel; the stored values are read on a worker thread (MultiTaskRunnable, settings
 * branch). Each setting is written where the rest of the app reads it: the search engine in
 * "ifbroswerpad"/searchposi, the PIN lock in the default preferences (PIsLocked, PPassLock,
 * timeoutlockA, usefinger), the language in the default preferences (Lang, ILang), the block list
 * in "ADBlock".
 */
public class settings extends BaseActivity {

    public static final int DEFAULT_MODE = 0;
    public static int activeMode = 0;
    public static int currentState = 0;
    public static int hideDelay = 0;

    /** The search engines in the order of "searchposi" (see CheckTask's engine ids). */
    public static final String[] ENGINE_NAMES = {" Google", " Bing", " DuckDuckGo", " Yahoo", " Naver", " Yandex"};

    /** The seven lock timeouts in ms (immediately, 30 s, 1, 5, 15, 30 and 60 min), see applyIndex. */
    public static final long[] LOCK_TIMEOUTS = {0L, 30000L, 60000L, 300000L, 900000L, 1800000L, 3600000L};

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /** Same key as the other screens, so the PIN stored here decrypts there. */
    public final CipherHelper keyHolder = CipherHelper.forKey(new byte[16]);

    public int blockedCount = 0;
    public int hideMode = 1;
    public int inputMode = 0;
    public int panelMode = -1;
    /** 1 check the stored PIN, 2 type a new PIN, 3 repeat it, 4 check the stored PIN to remove it. */
    public int pinStep = 1;
    public int resetCount = 0;
    public int savedHideMode = 1;
    public int savedLang = 0;
    public int savedSearchPosition = 0;
    /** The text size ("Settings"/itZoomA) as the screen opened, for leave(). */
    public int savedTextZoom = 100;
    public int searchPosition = 0;
    public int selectedIndex = 0;
    public int selectedLang = 0;
    public int selectedOption = 0;
    public int selection = 0;
    public int swipeMode = 0;
    public int userAdCount = 0;
    public int viewMode = 1;

    public String customValue = "";
    public String modeOneText = "";
    public String modeTwoText = "";
    public String modeThreeText = "";
    public String modeFourText = "";
    /** The stored PIN as loaded (decrypted); "0000" when none is set. */
    public String pinStored = "0000";
    public String savedPin = "0000";
    /** The PIN that becomes the stored one on the next save. */
    public String pinCurrent = "";
    public String pinBuffer = "";
    public String pinConfirm = "";
    public String pinRepeat = "";
    public String pinRetry = "";
    public String systemLang = "";

    public boolean blockListLoaded = false;
    public boolean busy = false;
    public boolean defaultSelected = true;
    public boolean delLang = false;
    public boolean fingerprintEnabled = false;
    public boolean fingerprintOn = false;
    public boolean listReady = false;
    public boolean lockEnabled = false;
    public boolean optionChecked = false;
    public boolean patternsApplied = false;
    public boolean pendingFlag = false;
    public boolean pinVisible = false;
    public boolean resetInProgress = false;
    public boolean savedFingerprintEnabled = false;
    public boolean searchActive = false;
    public boolean useAltLaterLabel = false;
    public boolean visibleFlag = false;

    public long lockTimeout = 0L;
    public long savedLockTimeout = 0L;

    public String[] languageNames = new String[0];
    public String[] langNames = new String[0];
    public String[] options = ENGINE_NAMES;

    /** Block list entries read by AdListLoader: user entries (enabled) and ad hosts. */
    public final ArrayList<OptionHolder> adEntries = new ArrayList<>();
    public final ArrayList<String> adPatterns = new ArrayList<>();
    /** What the block list view shows: the entries as AdListLoader loads them. */
    public final ArrayList<OptionHolder> blockedItems = adEntries;
    public final List<String> activePatterns = new ArrayList<>();

    public Reference mainLayoutRef;
    public Reference pinLayoutRef;
    public Reference blockLayoutRef;
    public Reference optionsLayoutRef;
    public Reference optionsHeaderRef;
    public Reference pinPanelRef;
    public Reference listRef;
    public Reference<CheckBox> checkBoxRef1;
    public Reference<CheckBox> checkBoxRef2;
    public Reference<CheckBox> checkBoxRef3;
    public Reference<CheckBox> checkAll;
    public Reference<CheckBox> checkFirst;
    public Reference<CheckBox> checkSecond;
    public Reference<CheckBox> checkThird;
    public Reference<CheckBox> checkHidden;
    public Reference<EditText> inputDefault;
    public Reference<EditText> inputHidden;
    public Reference<RelativeLayout> countLayoutRef;
    public Reference<TextView> countTextRef;
    public Reference<TextView> labelText;
    public WeakReference addKeyRef;
    public WeakReference blockCaptionRef;
    public WeakReference blockInputRef;
    public WeakReference blockListRef;
    public WeakReference captionRef;
    public WeakReference<CheckBox> lockCheckRef;
    public WeakReference<EditText> searchRef;
    public WeakReference<MenuItem> menuItemRef;
    public WeakReference<PopupWindow> popupRef;
    public WeakReference<PopupWindow> popupWindowRef;
    public WeakReference<RelativeLayout> overlayRef;
    public WeakReference<TextView> labelRef;
    public WeakReference<TextView> pinStatusRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Kind 2 is UiTask case 23: the layout, the toolbar, initSettingsPanel and the back key.
        new UiTask(2, this, prefs).run();
        try {
            // The stored values are read off the main thread (MultiTaskRunnable settings branch).
            WeakReference<settings> ref = new WeakReference<>(this);
            new Thread(new MultiTaskRunnable(this, ref, prefs, getSharedPreferences("ifbroswerpad", 0),
                    getSharedPreferences("Settings", 0), getSharedPreferences("ads", 0), 12)).start();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        pendingFlag = true;
        try {
            SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
            editor.putLong("pausetime", java.util.Calendar.getInstance().getTimeInMillis());
            editor.commit();
        } catch (Exception ignored) {
        }
        try {
            if (popupRef != null && popupRef.get() != null) {
                popupRef.get().dismiss();
            }
            if (popupWindowRef != null && popupWindowRef.get() != null) {
                popupWindowRef.get().dismiss();
            }
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    /**
     * Back from a pause longer than the lock timeout with a PIN set, the PIN panel covers the
     * screen at step 1 (the stored PIN, or the fingerprint, opens it again).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!pendingFlag) {
            return;
        }
        pendingFlag = false;
        boolean hasPin = pinStored != null && !pinStored.isEmpty() && !pinStored.equals("0000");
        if (!lockEnabled || !hasPin) {
            return;
        }
        long now = java.util.Calendar.getInstance().getTimeInMillis();
        long elapsed = now - getSharedPreferences("Settings", 0).getLong("pausetime", now);
        if (elapsed < lockTimeout) {
            return;
        }
        pinStep = 1;
        pinBuffer = "";
        RelativeLayout panel = pinPanelRef != null ? (RelativeLayout) pinPanelRef.get() : null;
        if (panel == null) {
            return;
        }
        panel.setVisibility(View.VISIBLE);
        pinVisible = true;
        visibleFlag = true;
        updateDisplay("");
        if (fingerprintEnabled) {
            startFingerprint();
        }
    }

    /** Listens for a fingerprint with the shared keystore key; a match hides the PIN panel. */
    private void startFingerprint() {
        try {
            android.hardware.fingerprint.FingerprintManager manager =
                    (android.hardware.fingerprint.FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
                return;
            }
            java.security.KeyStore keyStore = java.security.KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            javax.crypto.SecretKey key = (javax.crypto.SecretKey) keyStore.getKey("ifbrowser!print#00", null);
            if (key == null) {
                return;
            }
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
            new FingerprintAuthenticator(this, this, 10).startAuthentication(manager,
                    new android.hardware.fingerprint.FingerprintManager.CryptoObject(cipher));
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            leave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Looks up the panels of the settings layout and wires their buttons to the screen's
     * listeners: search engine rows, the PIN lock, the block list, reset and exit.
     */
    public final void initSettingsPanel() {
        mainLayoutRef = new WeakReference<>((LinearLayout) findViewById(R.id.settingsmain));
        optionsLayoutRef = mainLayoutRef;
        optionsHeaderRef = new WeakReference<>((RelativeLayout) findViewById(R.id.settingsheader));
        blockLayoutRef = new WeakReference<>((LinearLayout) findViewById(R.id.blocklayout));
        RelativeLayout pinPanel = findViewById(R.id.pinpanel);
        pinPanelRef = new WeakReference<>(pinPanel);
        pinLayoutRef = pinPanelRef;
        overlayRef = new WeakReference<>(pinPanel);
        pinStatusRef = new WeakReference<>((TextView) findViewById(R.id.pinstatus));
        labelText = new WeakReference<>((TextView) findViewById(R.id.enginelabel));
        labelRef = new WeakReference<>((TextView) findViewById(R.id.enginelabel));

        int[] engineRows = {R.id.engine0, R.id.engine1, R.id.engine2, R.id.engine3, R.id.engine4, R.id.engine5};
        int[] engineActions = {0, 1, 2, 4, 5, 6};
        for (int i = 0; i < engineRows.length; i++) {
            View row = findViewById(engineRows[i]);
            if (row != null) {
                row.setOnClickListener(new SettingsClickListener3(this, engineActions[i]));
            }
        }

        CheckBox lockBox = findViewById(R.id.passlockcheck);
        lockCheckRef = new WeakReference<>(lockBox);
        checkBoxRef3 = lockCheckRef;
        if (lockBox != null) {
            lockBox.setOnClickListener(new SettingsClickListener3(this, 16));
        }

        // PIN keys: SettingsClickListener5 5..11 send "0".."6", 0..2 send "7".."9", 4 moves on.
        int[] keys = {R.id.pin0, R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4, R.id.pin5, R.id.pin6,
                R.id.pin7, R.id.pin8, R.id.pin9};
        int[] keyActions = {5, 6, 7, 8, 9, 10, 11, 0, 1, 2};
        for (int i = 0; i < keys.length; i++) {
            View key = findViewById(keys[i]);
            if (key != null) {
                key.setOnClickListener(new SettingsClickListener5(this, keyActions[i]));
            }
        }
        View next = findViewById(R.id.pinnext);
        if (next != null) next.setOnClickListener(new SettingsClickListener5(this, 4));
        View back = findViewById(R.id.pinback);
        if (back != null && pinPanel != null) back.setOnClickListener(new PasscodeKeyListener(this, pinPanel, 0));
        View cancel = findViewById(R.id.pincancel);
        if (cancel != null && pinPanel != null) cancel.setOnClickListener(new PasscodeKeyListener(this, pinPanel, 1));

        View blockRow = findViewById(R.id.openblock);
        if (blockRow != null) blockRow.setOnClickListener(new SettingsClickListener3(this, 3));
        View resetRow = findViewById(R.id.resetsettings);
        if (resetRow != null) resetRow.setOnClickListener(new SettingsClickListener5(this, 12));
        View defaultRow = findViewById(R.id.setdefault);
        if (defaultRow != null) defaultRow.setOnClickListener(new SettingsClickListener5(this, 15));
        View exitRow = findViewById(R.id.exitapp);
        if (exitRow != null) exitRow.setOnClickListener(new SettingsClickListener5(this, 3));
        View cookiesRow = findViewById(R.id.clearcookies);
        if (cookiesRow != null) cookiesRow.setOnClickListener(new SettingsClickListener3(this, 17));

        // The language row opens its list (SettingsClickListener2 0); a row of the list stores the
        // language (ListItemClickHandler), the list's button closes it and applies "Lang".
        languageNames = getResources().getStringArray(R.array.langnames);
        langNames = getResources().getStringArray(R.array.langcodes);
        LinearLayout langPanel = findViewById(R.id.langpanel);
        TextView langLabel = findViewById(R.id.langlabel);
        ListView langList = findViewById(R.id.listvlang);
        if (langPanel != null && langList != null) {
            LangAdapter langAdapter = new LangAdapter(this, this, languageNames, 1);
            langList.setAdapter(langAdapter);
            langList.setOnItemClickListener(new ListItemClickHandler(this, langLabel, langAdapter, 1));
            findViewById(R.id.langrow).setOnClickListener(new SettingsClickListener2(this, langPanel, 0));
            findViewById(R.id.langdone).setOnClickListener(new SettingsClickListener2(this, langPanel, 2));
            if (langLabel != null && selectedLang > 0 && selectedLang < languageNames.length) {
                langLabel.setText(languageNames[selectedLang]);
            }
        }

        // The lock timeout choices: SettingsClickListener5 16..22 pick LOCK_TIMEOUTS[0..6].
        int[] timeoutRows = {R.id.locktime0, R.id.locktime1, R.id.locktime2, R.id.locktime3,
                R.id.locktime4, R.id.locktime5, R.id.locktime6};
        for (int i = 0; i < timeoutRows.length; i++) {
            View row = findViewById(timeoutRows[i]);
            if (row != null) {
                row.setOnClickListener(new SettingsClickListener5(this, 16 + i));
            }
        }

        // The text size field (10..500 %): MultiTextWatcher kind 1 stores it as "Font".
        EditText zoomInput = findViewById(R.id.etextzoom);
        inputDefault = new WeakReference<>(zoomInput);
        savedTextZoom = getSharedPreferences("Settings", 0).getInt("itZoomA", 100);
        if (zoomInput != null) {
            zoomInput.setText(String.valueOf(savedTextZoom));
            zoomInput.addTextChangedListener(new MultiTextWatcher(this, 1));
        }

        try {
            fingerprintOn = ((android.hardware.fingerprint.FingerprintManager)
                    getSystemService(FINGERPRINT_SERVICE)).isHardwareDetected();
        } catch (Exception ignored) {
            fingerprintOn = false;
        }
        showSearchEngine();
    }

    /** Shows the stored lock state and search engine once the worker has read them. */
    public final void showSearchEngine() {
        try {
            if (labelText != null && labelText.get() != null) {
                int index = searchPosition < 0 ? 0 : Math.min(searchPosition, ENGINE_NAMES.length - 1);
                labelText.get().setText(ENGINE_NAMES[index]);
            }
            if (lockCheckRef != null && lockCheckRef.get() != null) {
                lockCheckRef.get().setChecked(lockEnabled);
            }
            showLockTimeout();
        } catch (Exception ignored) {
        }
    }

    /** Picks the search engine; the browser reads it from "ifbroswerpad"/searchposi. */
    public final void selectOption(int index) {
        searchPosition = index;
        saveSetting("Search");
        showSearchEngine();
    }

    /** A PIN key; UiTask case 24 adds it to the buffer of the current step. */
    public final void sendEvent(String digit) {
        mainHandler.post(new UiTask(3, this, digit));
    }

    /** Shows how many PIN digits were typed. */
    public final void updateDisplay(String code) {
        if (pinStatusRef == null || pinStatusRef.get() == null) {
            return;
        }
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            dots.append("\u25CF ");
        }
        if (dots.length() == 0) {
            pinStatusRef.get().setText(pinStep == 3 ? getString(R.string.enterpin) + " (2)" : getString(R.string.enterpin));
        } else {
            pinStatusRef.get().setText(dots.toString().trim());
        }
    }

    /** Step 2 done: the new PIN is repeated next (step 3). */
    public final void applyInput() {
        pinRepeat = "";
        updateDisplay("");
    }

    /**
     * The lock row: with no PIN stored a new one is typed (step 2 then 3); with one stored it must
     * be typed again to remove it (step 4).
     */
    public final void openSection(String section) {
        if ("Cookies".equals(section)) {
            clearCookies();
            return;
        }
        if (!"passlock".equals(section)) {
            return;
        }
        boolean hasPin = pinStored != null && !pinStored.isEmpty() && !pinStored.equals("0000");
        pinStep = hasPin ? 4 : 2;
        optionChecked = fingerprintEnabled;
        pinBuffer = "";
        pinConfirm = "";
        pinRepeat = "";
        pinRetry = "";
        RelativeLayout panel = pinPanelRef != null ? (RelativeLayout) pinPanelRef.get() : null;
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
            pinVisible = true;
        }
        updateDisplay("");
    }

    /**
     * The cookies row: the web views' cookies are removed and the store written, as the browser
     * does when it clears its data (WebTask, BlobFetchTask).
     */
    private void clearCookies() {
        try {
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
            android.webkit.CookieManager.getInstance().flush();
            MainActivity.showToast(this, getString(R.string.clearcookiesdone));
        } catch (Exception ignored) {
        }
    }

    /**
     * A lock timeout choice (SettingsClickListener5 16..22, and 23..29 for the same seven rows'
     * labels): the locked screens ask for the PIN when they come back after a pause at least this
     * long; stored with the lock in "timeoutlockA".
     */
    public final void applyIndex(int index) {
        int choice = index < 0 ? 0 : Math.min(index, LOCK_TIMEOUTS.length - 1);
        lockTimeout = LOCK_TIMEOUTS[choice];
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putLong("timeoutlockA", lockTimeout);
            editor.commit();
        } catch (Exception ignored) {
        }
        showLockTimeout();
    }

    /** Marks the row of the stored lock timeout as the chosen one. */
    public final void showLockTimeout() {
        int[] timeoutRows = {R.id.locktime0, R.id.locktime1, R.id.locktime2, R.id.locktime3,
                R.id.locktime4, R.id.locktime5, R.id.locktime6};
        for (int i = 0; i < timeoutRows.length; i++) {
            View row = findViewById(timeoutRows[i]);
            if (row != null) {
                row.setSelected(LOCK_TIMEOUTS[i] == lockTimeout);
            }
        }
    }

    /**
     * A typed setting: "Font" stores the text size field (10..500 %, the range R.string.flim
     * names) in "Settings"/itZoomA, where the browser reads it when it starts.
     */
    public final void savePreference(String key) {
        if (!"Font".equals(key)) {
            return;
        }
        try {
            EditText input = inputDefault != null ? inputDefault.get() : null;
            if (input == null) {
                return;
            }
            int zoom = Integer.parseInt(input.getText().toString().trim());
            if (zoom < 10 || zoom > 500) {
                return;
            }
            SharedPreferences.Editor editor = getSharedPreferences("Settings", 0).edit();
            editor.putInt("itZoomA", zoom);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /** Back to the main panel: the PIN and block panels are hidden. */
    public final void resetPanels() {
        panelMode = -1;
        setPanel(pinPanelRef, View.GONE);
        setPanel(blockLayoutRef, View.GONE);
        setPanel(mainLayoutRef, View.VISIBLE);
        setPanel(optionsHeaderRef, View.VISIBLE);
        pinVisible = false;
    }

    private static void setPanel(Reference ref, int visibility) {
        if (ref != null && ref.get() != null) {
            ((View) ref.get()).setVisibility(visibility);
        }
    }

    /**
     * Writes one setting where the browser reads it: "passlock" the PIN lock, "Lang" the language,
     * "Search" the search engine, "SwipMode" the swipe mode.
     */
    public final void saveSetting(String key) {
        try {
            if ("passlock".equals(key)) {
                boolean hasPin = pinCurrent != null && !pinCurrent.isEmpty() && !pinCurrent.equals("0000");
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putBoolean("PIsLocked", hasPin);
                editor.putString("PPassLock", hasPin ? keyHolder.encrypt(pinCurrent) : "0000");
                editor.putLong("timeoutlockA", lockTimeout);
                editor.putBoolean("usefinger", hasPin && fingerprintEnabled);
                editor.commit();
                lockEnabled = hasPin;
                pinStored = hasPin ? pinCurrent : "0000";
                if (lockCheckRef != null && lockCheckRef.get() != null) {
                    lockCheckRef.get().setChecked(hasPin);
                }
            } else if ("Lang".equals(key)) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putInt("ILang", selectedLang);
                String code = selectedLang > 0 && selectedLang < langNames.length ? langNames[selectedLang] : "Syst";
                editor.putString("Lang", code);
                editor.commit();
            } else if ("Search".equals(key)) {
                SharedPreferences.Editor editor = getSharedPreferences("ifbroswerpad", 0).edit();
                editor.putInt("searchposi", searchPosition);
                editor.commit();
            } else if ("SwipMode".equals(key)) {
                SharedPreferences.Editor editor = getSharedPreferences("Settings", 0).edit();
                editor.putInt("SwipMode", swipeMode);
                editor.commit();
            }
        } catch (Exception ignored) {
        }
    }

    /** Closing the language panel: a changed language is stored and the app restarts with it. */
    public final void applySetting(String key) {
        if ("Lang".equals(key) && selectedLang != savedLang) {
            savedLang = selectedLang;
            saveSetting("Lang");
            exitApp(true);
        }
    }

    /**
     * Resets the screen's choices to their defaults (SettingsResetRunnable mode 1 for the views),
     * stores them, then restarts the app.
     */
    public final void resetSettings() {
        searchPosition = 0;
        swipeMode = 0;
        saveSetting("Search");
        saveSetting("SwipMode");
        try {
            WeakReference<settings> ref = new WeakReference<>(this);
            Runnable[] holder = new Runnable[1];
            holder[0] = new SettingsTaskRunnable(this, ref, holder, true, 1);
            new Thread(holder[0]).start();
        } catch (Exception ignored) {
        }
    }

    /** Leaves the screen; with restart the app is relaunched so every screen reads the new values. */
    public final void exitApp(boolean restart) {
        try {
            if (restart) {
                Intent launch = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    finishAffinity();
                    startActivity(launch);
                    return;
                }
            }
            finish();
        } catch (Exception ignored) {
        }
    }

    /**
     * Leaving the screen: when a setting changed during this visit, the notice (UpdatePopupRunnable
     * through ListRefreshRunnable2) offers to relaunch the app so every screen reads the new
     * values; otherwise the screen just closes.
     */
    public final void leave() {
        boolean changed = searchPosition != savedSearchPosition || hideMode != savedHideMode
                || lockTimeout != savedLockTimeout || fingerprintEnabled != savedFingerprintEnabled
                || !String.valueOf(pinStored).equals(String.valueOf(savedPin)) || selectedLang != savedLang
                || getSharedPreferences("Settings", 0).getInt("itZoomA", 100) != savedTextZoom;
        if (!changed) {
            finish();
            return;
        }
        try {
            new Thread(new ListRefreshRunnable2(this, new WeakReference<>(this), false, false, 1)).start();
        } catch (Exception ignored) {
            finish();
        }
    }

    /** The notice's confirm button: the app relaunches so the browser reads the new settings. */
    public final void applyChanges(boolean reloadOnApply, boolean keepOpen) {
        exitApp(true);
    }

    /** The update notice's "later" button: the screen closes unless it was asked to stay. */
    public final void applyChoice(boolean keepOpen, boolean unused) {
        if (!keepOpen) {
            finish();
        }
    }

    /** The block panel: its views were looked up by UiTask; the list is loaded once. */
    public final void initBlockPanel() {
        listRef = blockListRef;
        countTextRef = captionRef != null ? captionRef : blockCaptionRef;
        blockCaptionRef = captionRef != null ? captionRef : blockCaptionRef;
        if (!blockListLoaded) {
            loadBlockList();
        }
    }

    /** Reads the block list (ADBlock user entries and AD_HOST1 hosts) on a worker thread. */
    public final void loadBlockList() {
        listRef = blockListRef;
        if (countTextRef == null) {
            countTextRef = blockCaptionRef != null ? blockCaptionRef : captionRef;
        }
        adEntries.clear();
        adPatterns.clear();
        try {
            WeakReference<settings> ref = new WeakReference<>(this);
            Runnable[] holder = new Runnable[1];
            holder[0] = new AdListLoader(this, ref, holder, 1);
            new Thread(holder[0]).start();
        } catch (Exception ignored) {
        }
    }

    /** Shows the loaded block list in its ListView with the entry count in the caption. */
    public final void reloadSection(String section) {
        if (!"BlockList".equals(section)) {
            return;
        }
        blockedCount = userAdCount;
        saveBlockList();
        busy = false;
        try {
            ListView list = listRef != null ? (ListView) listRef.get() : null;
            if (list != null) {
                list.setAdapter(new LangAdapter(this, this, blockedItems, 0));
            }
            TextView caption = countTextRef != null ? (TextView) countTextRef.get() : null;
            if (caption != null) {
                caption.setText(getString(R.string.blis) + " (" + blockedItems.size() + ")");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * After an entry was removed from the list (ItemClickListener), writes the user entries back
     * to ADBlock and the ad hosts back to AD_HOST1 when their stored counts no longer match.
     */
    private void saveBlockList() {
        try {
            ArrayList<String> user = new ArrayList<>();
            ArrayList<String> hosts = new ArrayList<>();
            for (OptionHolder holder : adEntries) {
                if (holder.enabled) user.add(holder.value);
                else hosts.add(holder.value);
            }
            SharedPreferences blockPrefs = getSharedPreferences("ADBlock", 0);
            SharedPreferences hostPrefs = getSharedPreferences("AD_HOST1", 0);
            boolean changed = false;
            if (!blockListLoaded) {
                return;
            }
            if (user.size() < countStored(blockPrefs, "Size")) {
                SharedPreferences.Editor editor = blockPrefs.edit();
                editor.clear();
                for (int i = 0; i < user.size(); i++) editor.putString("Ads" + i, user.get(i));
                editor.putInt("Size", user.size());
                editor.commit();
                changed = true;
            }
            if (hosts.size() < countStored(hostPrefs, "Adhost1")) {
                SharedPreferences.Editor editor = hostPrefs.edit();
                editor.clear();
                for (int i = 0; i < hosts.size(); i++) editor.putString("Ads" + i, hosts.get(i));
                editor.putInt("Adhost1", hosts.size());
                editor.commit();
                changed = true;
            }
            if (changed) {
                SharedPreferences.Editor flag = getSharedPreferences("CallfromList", 0).edit();
                flag.putBoolean("needUpdateURLblock", true);
                flag.commit();
            }
        } catch (Exception ignored) {
        }
    }

    /** The number of non-empty, distinct "Ads" entries a block list file holds. */
    private static int countStored(SharedPreferences prefs, String sizeKey) {
        int size = prefs.getInt(sizeKey, 0);
        ArrayList<String> seen = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String entry = prefs.getString("Ads" + i, "");
            if (!entry.isEmpty() && !seen.contains(entry)) seen.add(entry);
        }
        return seen.size();
    }

    /** Adds the typed site or word to the user block list (ADBlock) and redraws the list. */
    public final void addBlockEntry() {
        try {
            EditText input = blockInputRef != null ? (EditText) blockInputRef.get() : null;
            if (input == null) {
                return;
            }
            String entry = input.getText().toString().trim();
            if (entry.isEmpty() || adPatterns.contains(entry)) {
                return;
            }
            OptionHolder holder = new OptionHolder();
            holder.value = entry;
            holder.enabled = true;
            adEntries.add(0, holder);
            adPatterns.add(0, entry);
            activePatterns.add(entry);
            userAdCount++;
            SharedPreferences prefs = getSharedPreferences("ADBlock", 0);
            int size = prefs.getInt("Size", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Ads" + size, entry);
            editor.putInt("Size", size + 1);
            editor.commit();
            SharedPreferences.Editor flag = getSharedPreferences("CallfromList", 0).edit();
            flag.putBoolean("needUpdateURLblock", true);
            flag.commit();
            input.setText("");
            reloadSection("BlockList");
        } catch (Exception ignored) {
        }
    }

    /** Puts text into the custom value field of the current input mode. */
    public final void updateInput(String text) {
        customValue = text;
        if (inputHidden != null && inputHidden.get() != null) {
            inputHidden.get().setText(text);
        }
    }
}
