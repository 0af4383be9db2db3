package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.InputType;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.services.banners.BannerView;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * The notes screen. One note is kept in the "ifbroswerpad" preferences (slot "content" + Size,
 * with the cursor position and font size); a text file opened from the gallery ("RECENTLIST"
 * status 3 with its Path) is edited in place instead. Setup runs on a worker (TaskRunnable kind 27
 * reads the lock, recent-file and ad settings) and then NoteTask2 1 builds the layout. Text sent
 * by the browser arrives as the launching intent's Intent.EXTRA_TEXT and is inserted at the
 * cursor. The app's PIN / fingerprint lock applies when the screen comes back after a pause.
 */
public class mynote extends app.base.BaseActivity {

    public static final int DEFAULT_FLAGS = 0;
    public static final int DEFAULT_SIZE = 16;
    public static final int NOTE_MODE = 0;
    public static final int MAX_MYNOTE_POOL_SIZE = 5;
    public static final int displayHeight = 0;

    /**
     * Characters per chunk when a long note is split for the chunk list: five chunks cover the
     * 153600 characters the editor shows.
     */
    private static final int CHUNK_SIZE = 30720;
    /**
     * The long note the chunk list is built from (see readChunk).
     */
    private static String chunkSource = "";

    /**
     * Decrypts the stored PIN ("PPassLock").
     */
    public final CipherHelper keyHolder = CipherHelper.forKey(new byte[16]);

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler handlerA = new Handler(Looper.getMainLooper());
    public final Handler handlerB = new Handler(Looper.getMainLooper());
    public final Handler handlerC = new Handler(Looper.getMainLooper());
    public final Handler adHandler = new Handler(Looper.getMainLooper());
    public final Handler layoutHandler = new Handler(Looper.getMainLooper());
    public final Handler lineHandler = new Handler(Looper.getMainLooper());
    public final Handler loadHandler = new Handler(Looper.getMainLooper());
    public final Handler lockHandler = new Handler(Looper.getMainLooper());
    public final Handler loginHandler = new Handler(Looper.getMainLooper());
    public final Handler noteHandler = new Handler(Looper.getMainLooper());
    public final Handler permissionHandler = new Handler(Looper.getMainLooper());
    public final Handler saveHandler = new Handler(Looper.getMainLooper());
    public final Handler searchHandler = new Handler(Looper.getMainLooper());
    public final Handler statusHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public Context appContext;
    public AlertDialog permissionDialog;
    public WeakReference<AlertDialog> permissionDialogRef;
    public KeyStore keyStore;
    public Cipher cipher;

    // Lock settings (TaskRunnable kind 27) and the PIN page (NoteTask2 3 and 4).
    public boolean lockEnabled = false;
    public long lockDelay = 0L;
    public boolean fingerprintEnabled = false;
    public String pin = "0000";
    public String pinInput = "";
    public boolean lockRequired = false;
    public boolean loginVisible = false;
    public WeakReference<RelativeLayout> loginPageRef;
    public WeakReference<TextView> loginLabelRef;
    public WeakReference<ImageView> circle1Ref;
    public WeakReference<ImageView> circle2Ref;
    public WeakReference<ImageView> circle3Ref;
    public WeakReference<ImageView> circle4Ref;
    public WeakReference<ImageView> circle5Ref;
    public WeakReference<ImageView> circle6Ref;
    public WeakReference<ImageView> circle7Ref;
    public WeakReference<ImageView> circle8Ref;

    // "RECENTLIST": status 3 means a text file was opened from the gallery, path is that file.
    public int status = -1;
    public String path = "";

    // The note being edited.
    public WeakReference<EditText> editTextRef;
    public WeakReference<TextView> statusViewRef;
    public WeakReference<ProgressBar> progressRef;
    public WeakReference<TextView> limitLabelRef;
    public String noteText = "";
    public String lastSaved = "";
    public String originalText = "";
    public String currentText = "";
    public String loadedText = "";
    public String fullText = "";
    public String insertText = "";
    public String filePath = "";
    public String noteTitle = "";
    public StringBuilder textBuilder = new StringBuilder();
    public boolean usePrefs = true;
    public boolean internalNote = true;
    public boolean keepContent = false;
    public boolean inserted = false;
    public boolean saveStarted = false;
    public boolean saving = false;
    public boolean textPending = false;
    public boolean needsSync = false;
    public boolean lockedFlag = false;
    public boolean dirtyFlag = false;
    public boolean busy = false;
    public boolean editing = false;
    public boolean readOnly = false;
    public boolean skipKeyboard = false;
    public boolean hideKeyboardPending = false;
    public boolean hideFileName = false;
    public boolean hideTitle = false;
    public boolean active = true;
    public boolean paused = false;
    public boolean openingGallery = false;
    public boolean loadingVisible = false;
    public WeakReference<RelativeLayout> loadingLayout;
    public int cursorPos = 0;
    public int cursorEnd = 0;
    public int cursorLine = 1;
    public int lineCount = 1;
    public int fontSize = DEFAULT_SIZE;
    public float textSize = 0f;
    public int viewMode = 0;
    public int counter = 0;
    public int bottomPix = 0;

    // Search in the note.
    public String savedQuery = "";
    public int savedSelection = -1;
    public SpannableString highlightText;
    public final ArrayList<Integer> matchPositions = new ArrayList<>();
    public int matchCount = 0;
    public int matchIndex = 0;
    /** Where the search put the cursor: the current match (-1 before any search). */
    public int currentMatch = -1;
    public boolean searching = false;
    public boolean searchEnabled = true;
    public boolean liveSearch = true;
    public boolean indexed = true;
    public boolean clearPending = false;
    public boolean relocating = false;
    public boolean restoreRequested = false;
    public Reference<TextView> countViewRef;
    public WeakReference<TextView> countRef;
    public Reference<LinearLayout> navLayoutRef;

    // Chunk list of a long note.
    public final List chunkItems = new ArrayList();
    public final List<String> chunkTexts = new ArrayList<>();
    public ChunkListAdapter chunkAdapter;

    // Menu and panels.
    public WeakReference<Menu> menuRef;
    public WeakReference<MenuItem> saveItemRef;
    public Reference<LinearLayout> menuLayoutRef;
    public WeakReference<LinearLayout> hintRef;
    public WeakReference<View> panelRef;
    public boolean menuOpen = false;
    public boolean menuDismissed = false;
    public boolean promptShown = false;
    public boolean panelVisible = false;
    public boolean refreshPending = false;

    // Ads ("ads" preferences and the banner state).
    public boolean adsEnabled = true;
    public boolean adControl = false;
    public long adDelay = 30L;
    public String unityGameId = "UNITY_GAME_ID";
    public boolean unityInitialized = false;
    public boolean adLoaded = false;
    public boolean adLoading = false;
    public boolean adLoadFailed = false;
    public boolean adPending = false;
    public boolean bannerActive = false;
    public boolean bannerReady = false;
    public boolean forceShow = false;
    public WeakReference<RelativeLayout> adBorderRef;
    public WeakReference<TextView> adTextRef;
    public WeakReference<LinearLayout> unityLayoutRef;
    public WeakReference<LinearLayout> applovinLayoutRef;
    public WeakReference<BannerView> unityBannerRef;
    public WeakReference<MaxAdView> applovinBannerRef;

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
     * Preferences are read on a worker (TaskRunnable kind 27: the default preferences with the
     * lock settings, "RECENTLIST" and "ads"), which then posts the layout step NoteTask2 1.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            // A screen rebuilt from its saved state (the process was ended in the background)
            // already saved the sent text into the note when it paused.
            if (intent != null && savedInstanceState == null) {
                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (text != null && !text.isEmpty()) {
                    this.insertText = text;
                }
            }
        } catch (Exception ignored) {
        }
        SharedPreferences lockPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences recentPrefs = getSharedPreferences("RECENTLIST", 0);
        SharedPreferences adPrefs = getSharedPreferences("ads", 0);
        WeakReference<mynote> ref = new WeakReference<>(this);
        Runnable task = new TaskRunnable(this, ref, lockPrefs, recentPrefs, adPrefs, 27);
        new Thread(task).start();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        try {
            this.menuRef = new WeakReference<>(menu);
            MenuItem searchItem = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getString(R.string.searchg));
            SearchView searchView = new SearchView(this);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    savedQuery = query;
                    startSearch();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    return false;
                }
            });
            searchItem.setActionView(searchView);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            MenuItem saveItem = menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, getString(R.string.save));
            saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            this.saveItemRef = new WeakReference<>(saveItem);
        } catch (Exception ignored) {
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            saveNote();
            // The recent-file status is updated and the screen closed (NoteTask 1 -> NoteLoadTask
            // 1), so the next opening shows the app's note again.
            try {
                WeakReference<mynote> ref = new WeakReference<>(this);
                Runnable[] tasks = new Runnable[1];
                tasks[0] = new NoteTask(this, ref, tasks, 1);
                new Thread(tasks[0]).start();
            } catch (Exception ignored) {
                this.finish();
            }
            return true;
        }
        if (id == Menu.FIRST + 1) {
            saveNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The lock check (NoteTask2 3) runs through MynoteTaskRunnable 0; it shows the PIN page or
     * calls openWithoutLock.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.paused = false;
        this.openingGallery = false;
        try {
            WeakReference<mynote> ref = new WeakReference<>(this);
            new Thread(new MynoteTaskRunnable(this, ref, 0)).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * The note is saved, the pause time recorded and the lock armed for the return.
     */
    @Override
    public final void onPause() {
        this.paused = true;
        try {
            EditText editor = this.editTextRef != null ? this.editTextRef.get() : null;
            if (editor != null && !editor.getText().toString().equals(this.lastSaved)) {
                saveNote();
            }
        } catch (Exception ignored) {
        }
        try {
            SharedPreferences.Editor edit = getSharedPreferences("Settings", 0).edit();
            edit.putLong("pausetime", Calendar.getInstance().getTimeInMillis());
            edit.commit();
        } catch (Exception ignored) {
        }
        if (!this.loginVisible) {
            this.lockRequired = true;
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        try {
            if (this.unityBannerRef != null && this.unityBannerRef.get() != null) {
                this.unityBannerRef.get().destroy();
            }
            if (this.applovinBannerRef != null && this.applovinBannerRef.get() != null) {
                this.applovinBannerRef.get().destroy();
            }
        } catch (Exception ignored) {
        }
        try {
            if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
                this.permissionDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
        Handler[] handlers = {handler, handlerA, handlerB, handlerC, adHandler, layoutHandler, lineHandler,
                loadHandler, lockHandler, loginHandler, noteHandler, permissionHandler, saveHandler,
                searchHandler, statusHandler, uiHandler};
        for (Handler h : handlers) {
            try {
                h.removeCallbacksAndMessages(null);
            } catch (Exception ignored) {
            }
        }
    }

    public final void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * Called by NoteTask2 1 once the editor exists: decides which note is edited (a text file
     * opened from the gallery, or the app's own note), shows it, and inserts received text.
     */
    public final void initEditor(EditText editText) {
        this.editTextRef = new WeakReference<>(editText);
        try {
            this.progressRef = new WeakReference<>((ProgressBar) findViewById(R.id.progrNoteload));
            this.unityLayoutRef = new WeakReference<>((LinearLayout) findViewById(R.id.UnityBanner));
            this.applovinLayoutRef = new WeakReference<>((LinearLayout) findViewById(R.id.ApplovinBanner));
        } catch (Exception ignored) {
        }
        // The gallery's "My note" stores its current folder as Path (TaskRunnable 4): only a file
        // is edited in place, a folder leaves the app's own note.
        if (this.status == 3 && this.path != null && new File(this.path).isFile()) {
            this.filePath = this.path;
            this.usePrefs = false;
            this.noteTitle = new File(this.path).getName();
        } else {
            this.filePath = "";
            this.usePrefs = true;
        }
        try {
            if (this.statusViewRef != null && this.statusViewRef.get() != null) {
                this.statusViewRef.get().setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
        reloadNote();
        // Text sent by the browser goes in at the cursor (NoteTask 0 builds the text, NoteLoadTask
        // 0 puts it into the editor).
        if (this.insertText != null && !this.insertText.isEmpty()) {
            try {
                WeakReference<mynote> ref = new WeakReference<>(this);
                Runnable[] tasks = new Runnable[1];
                tasks[0] = new NoteTask(this, ref, tasks, 0);
                new Thread(tasks[0]).start();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads the note (the file, or the stored note) and shows it in the editor with the saved
     * cursor position; a note longer than the editor's limit is kept for the chunk list and the
     * limit label is shown.
     */
    public final void reloadNote() {
        EditText editor = this.editTextRef != null ? this.editTextRef.get() : null;
        try {
            SharedPreferences sp = getSharedPreferences("ifbroswerpad", 0);
            if (!this.usePrefs && !this.filePath.isEmpty()) {
                String data = MainActivity.readFile(this.filePath);
                this.noteText = data != null ? data : "";
                this.internalNote = false;
                this.cursorPos = 0;
            } else {
                this.cursorPos = sp.getInt("CurrentPosition", 0);
                this.noteText = sp.getString("content" + sp.getInt("Size", 1), "");
                this.internalNote = true;
            }
            this.lastSaved = this.noteText;
            if (this.noteText.length() > 153600) {
                chunkSource = this.noteText;
                if (this.limitLabelRef != null && this.limitLabelRef.get() != null) {
                    this.limitLabelRef.get().setVisibility(View.VISIBLE);
                    this.limitLabelRef.get().setText(getString(R.string.limit));
                }
            }
            if (editor != null) {
                editor.setText(this.noteText);
                if (this.cursorPos > 0 && this.cursorPos <= this.noteText.length()) {
                    editor.setSelection(this.cursorPos);
                } else {
                    editor.setSelection(this.noteText.length());
                }
            }
        } catch (Exception ignored) {
        }
        refreshView();
    }

    /**
     * Saves the editor's text: to the stored note, or to the opened file (CheckTask 23 on a
     * worker).
     */
    public final void saveNote() {
        EditText editor = this.editTextRef != null ? this.editTextRef.get() : null;
        if (editor == null) {
            return;
        }
        try {
            this.noteText = editor.getText().toString();
            this.cursorPos = editor.getSelectionEnd();
            this.dirtyFlag = false;
            // Each save request runs once; CheckTask 23 sets the flag when it starts.
            this.saveStarted = false;
            WeakReference<mynote> ref = new WeakReference<>(this);
            Runnable[] tasks = new Runnable[1];
            tasks[0] = new CheckTask(this, ref, 0, tasks, editor, 23);
            new Thread(tasks[0]).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies the font size and refreshes the status line (UiTask 19 counts the lines, then
     * NoteUpdateRunnable 1 writes the line).
     */
    public final void refreshView() {
        EditText editor = this.editTextRef != null ? this.editTextRef.get() : null;
        if (editor == null) {
            return;
        }
        try {
            if (this.fontSize >= 8 && this.fontSize <= 120) {
                editor.setTextSize(this.fontSize);
            }
            WeakReference<mynote> ref = new WeakReference<>(this);
            this.statusHandler.post(new UiTask(this, ref, editor, 19));
        } catch (Exception ignored) {
        }
    }

    /**
     * The status line was written: the edit that triggered it is done.
     */
    public final void onStatusUpdated() {
        this.editing = false;
        this.refreshPending = false;
    }

    /**
     * A loaded part of the text was appended to loadedText: the editor shows what has arrived,
     * keeping the cursor where it was.
     */
    public final void refreshEditor() {
        EditText editor = this.editTextRef != null ? this.editTextRef.get() : null;
        if (editor == null) {
            return;
        }
        try {
            int selection = editor.getSelectionEnd();
            editor.setText(this.loadedText);
            editor.setSelection(Math.max(0, Math.min(selection, this.loadedText.length())));
        } catch (Exception ignored) {
        }
    }

    /**
     * The whole text is in the editor: loading ends, the cursor goes back to its saved place and
     * the status line is refreshed.
     */
    public final void onTextLoaded() {
        this.busy = false;
        this.noteText = this.loadedText;
        try {
            EditText editor = this.editTextRef != null ? this.editTextRef.get() : null;
            if (editor != null && this.cursorPos >= 0 && this.cursorPos <= editor.getText().length()) {
                editor.setSelection(this.cursorPos);
            }
            if (this.progressRef != null && this.progressRef.get() != null) {
                this.progressRef.get().setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        refreshView();
    }

    /**
     * Searches the note for savedQuery (MultiTaskRunnable 11 marks every match, NoteSearchRunnable
     * 1 shows the marked text with the cursor on the first match).
     */
    public final void startSearch() {
        EditText editor = this.editTextRef != null ? this.editTextRef.get() : null;
        if (editor == null || this.savedQuery == null || this.savedQuery.isEmpty() || this.searching) {
            return;
        }
        try {
            this.searching = true;
            this.matchIndex = 0;
            if (this.progressRef != null && this.progressRef.get() != null) {
                this.progressRef.get().setVisibility(View.VISIBLE);
            }
            WeakReference<mynote> ref = new WeakReference<>(this);
            Runnable[] tasks = new Runnable[1];
            tasks[0] = new MultiTaskRunnable(this, ref, editor.getText().toString(), this.savedQuery, tasks, editor, 11);
            new Thread(tasks[0]).start();
        } catch (Exception ignored) {
            this.searching = false;
        }
    }

    /**
     * Search without the marking pass: the cursor moves to the next match after it, wrapping to
     * the start of the note.
     */
    public final void runFallbackSearch() {
        EditText editor = this.editTextRef != null ? this.editTextRef.get() : null;
        if (editor == null || this.savedQuery == null || this.savedQuery.isEmpty()) {
            return;
        }
        try {
            String text = editor.getText().toString().toLowerCase(Locale.getDefault());
            String query = this.savedQuery.toLowerCase(Locale.getDefault());
            int index = text.indexOf(query, editor.getSelectionEnd());
            if (index < 0) {
                index = text.indexOf(query);
            }
            if (index >= 0) {
                editor.requestFocus();
                editor.setSelection(index, index + query.length());
                this.currentMatch = index + query.length();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * One chunk of a long note for the chunk list (NoteTask2 0), or null past the last one.
     */
    public static String readChunk(int index) {
        String source = chunkSource;
        int start = index * CHUNK_SIZE;
        if (source == null || index < 0 || start >= source.length()) {
            return null;
        }
        return source.substring(start, Math.min(source.length(), start + CHUNK_SIZE));
    }

    /**
     * The font-size prompt: the size typed there is applied and stored when Enter is pressed
     * (KeyActionListener).
     */
    public final void showPrompt() {
        try {
            EditText sizeInput = new EditText(this);
            sizeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            sizeInput.setSingleLine();
            sizeInput.setText(String.valueOf(this.fontSize));
            sizeInput.setSelection(sizeInput.getText().length());
            sizeInput.setOnKeyListener(new KeyActionListener(this, sizeInput, 1));
            this.promptShown = true;
            AlertDialog prompt = new AlertDialog.Builder(this, 5).setView(sizeInput).show();
            prompt.setCanceledOnTouchOutside(true);
            prompt.setOnDismissListener(d -> this.promptShown = false);
        } catch (Exception ignored) {
            this.promptShown = false;
        }
    }

    // PIN page.

    public final void updatePinDots() {
        try {
            if (this.circle1Ref != null && this.circle2Ref != null && this.circle3Ref != null &&
                    this.circle4Ref != null && this.circle5Ref != null && this.circle6Ref != null &&
                    this.circle7Ref != null && this.circle8Ref != null) {
                ImageView dot1 = this.circle1Ref.get();
                ImageView dot2 = this.circle2Ref.get();
                ImageView dot3 = this.circle3Ref.get();
                ImageView dot4 = this.circle4Ref.get();
                ImageView dot5 = this.circle5Ref.get();
                ImageView dot6 = this.circle6Ref.get();
                ImageView dot7 = this.circle7Ref.get();
                ImageView dot8 = this.circle8Ref.get();
                if (dot1 != null && dot2 != null && dot3 != null && dot4 != null &&
                        dot5 != null && dot6 != null && dot7 != null && dot8 != null) {
                    int length = this.pinInput.length();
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

    public final void appendDigit(String digit) {
        this.pinInput += digit;
        updatePinDots();
        if (this.pinInput.equals(this.pin)) {
            hideLoginPage();
        }
    }

    public final void deleteDigit() {
        if (!this.pinInput.isEmpty()) {
            this.pinInput = this.pinInput.substring(0, this.pinInput.length() - 1);
        }
        updatePinDots();
        if (this.pinInput.equals(this.pin)) {
            hideLoginPage();
        }
    }

    /**
     * Checks a complete entry: the right PIN opens the note, a wrong one is cleared with a
     * "does not match" notice.
     */
    public final void submitCode(String code) {
        if (code != null && code.equals(this.pin)) {
            hideLoginPage();
            return;
        }
        this.pinInput = "";
        updatePinDots();
        try {
            if (this.loginLabelRef != null && this.loginLabelRef.get() != null) {
                this.loginLabelRef.get().setText(getString(R.string.notmatch));
            }
        } catch (Exception ignored) {
        }
    }

    private void hideLoginPage() {
        try {
            if (this.loginPageRef != null && this.loginPageRef.get() != null) {
                this.loginPageRef.get().setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        afterUnlock();
    }

    /**
     * The right PIN or fingerprint was given: the page is gone, the entry cleared, and the screen
     * goes on as after a resume without the lock.
     */
    public final void afterUnlock() {
        this.loginVisible = false;
        this.lockRequired = false;
        this.pinInput = "";
        try {
            View focus = getCurrentFocus();
            if (focus != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        } catch (Exception ignored) {
        }
        openWithoutLock();
    }

    /**
     * No lock is due: the PIN page stays hidden and the banners are started (NoteTask2 5).
     */
    public final void openWithoutLock() {
        this.lockRequired = false;
        if (this.adsEnabled) {
            try {
                WeakReference<mynote> ref = new WeakReference<>(this);
                new Thread(new MynoteTaskRunnable(this, ref, 2)).start();
            } catch (Exception ignored) {
            }
        }
    }

    public final boolean isFingerprintAvailable() {
        try {
            FingerprintManager fm = (FingerprintManager) getSystemService("fingerprint");
            if (fm == null || !fm.isHardwareDetected()) {
                return false;
            }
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
    public final void prepareFingerprintKey() {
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

    // Banners.

    /**
     * Unity Ads is ready: its banner is loaded (NoteTask2 6).
     */
    public final void loadAds() {
        if (!this.adsEnabled) {
            return;
        }
        try {
            WeakReference<mynote> ref = new WeakReference<>(this);
            new Thread(new MynoteTaskRunnable(this, ref, 3)).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the already loaded AppLovin banner in place of the Unity one.
     */
    public final void showApplovinBanner() {
        try {
            if (this.applovinLayoutRef != null && this.applovinLayoutRef.get() != null) {
                this.applovinLayoutRef.get().setVisibility(View.VISIBLE);
                if (this.unityLayoutRef != null && this.unityLayoutRef.get() != null) {
                    this.unityLayoutRef.get().setVisibility(View.GONE);
                }
                if (this.adBorderRef != null && this.adBorderRef.get() != null) {
                    this.adBorderRef.get().setVisibility(View.VISIBLE);
                }
            } else {
                this.adLoaded = false;
            }
        } catch (Exception ignored) {
            this.adLoaded = false;
        }
    }

    /**
     * Shows the Unity banner in place of the AppLovin one.
     */
    public final void showUnityBanner() {
        try {
            if (this.unityLayoutRef != null && this.unityLayoutRef.get() != null) {
                this.unityLayoutRef.get().setVisibility(View.VISIBLE);
                if (this.applovinLayoutRef != null && this.applovinLayoutRef.get() != null) {
                    this.applovinLayoutRef.get().setVisibility(View.GONE);
                }
                if (this.adBorderRef != null && this.adBorderRef.get() != null) {
                    this.adBorderRef.get().setVisibility(View.VISIBLE);
                }
            } else {
                this.unityInitialized = false;
            }
        } catch (Exception ignored) {
        }
    }
}
