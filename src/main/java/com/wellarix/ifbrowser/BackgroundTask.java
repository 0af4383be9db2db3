/*
 * Holds the inputs of one deferred job in ten untyped final fields and, when run, casts them back
 * according to mode before acting on them. In mode 0 it copies room, lock, ad, history,
 * user-agent, memory and icon-folder settings from several SharedPreferences into MainActivity
 * fields, then posts WebTask 14 to the activity's handler with the bundle, the first preferences
 * and the second editor. In the other mode it fills the given list from the adapter's page entries
 * and posts SearchTask 0 after 100 ms. Neither mode does anything when the weakly held activity
 * has been cleared.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Runs one of two jobs picked by mode, which the constructor sets. Mode 0 loads the browser
 * settings into a MainActivity, and mode 1 builds the distinct entry list for a UrlTextWatcher. The
 * generic Object fields are cast back in run(), so their meaning depends on the mode.
 */
public final class BackgroundTask implements Runnable {
    /**
     * 0 from the settings constructor, 1 from the list constructor; run() treats every value other
     * than 0 like 1.
     */
    public final int mode;
    /**
     * The MainActivity in mode 0, the UrlTextWatcher in mode 1.
     */
    public final Object context;
    /**
     * Only checked for null before work starts; the activity itself is also held strongly through
     * context.
     */
    public final WeakReference activityRef;
    /**
     * First preferences in mode 0; in mode 1 the ArrayList that receives the distinct entries.
     */
    public final Object primary;
    /**
     * Second preferences in mode 0; the Runnable array in mode 1.
     */
    public final Object secondary;
    /**
     * Editor for the room keys in mode 0; the EditText in mode 1.
     */
    public final Object editor;
    /**
     * Third preferences (lock, ad and image settings) in mode 0; the ListView in mode 1.
     */
    public final Object thirdPrefs;
    /**
     * Fourth preferences in mode 0; the LinearLayout in mode 1.
     */
    public final Object fourthPrefs;
    /**
     * Editor that receives the moved lock values in mode 0; the first ImageView in mode 1.
     */
    public final Object secondEditor;
    /**
     * The Bundle passed on to WebTask in mode 0; the second ImageView in mode 1.
     */
    public final Object bundle;

    public BackgroundTask(MainActivity mainActivity, WeakReference weakReference, SharedPreferences sharedPreferences, SharedPreferences sharedPreferences2, SharedPreferences.Editor editor, SharedPreferences sharedPreferences3, SharedPreferences sharedPreferences4, SharedPreferences.Editor editor2, Bundle bundle) {
        this.mode = 0;
        this.context = mainActivity;
        this.activityRef = weakReference;
        this.primary = sharedPreferences;
        this.secondary = sharedPreferences2;
        this.editor = editor;
        this.thirdPrefs = sharedPreferences3;
        this.fourthPrefs = sharedPreferences4;
        this.secondEditor = editor2;
        this.bundle = bundle;
    }

    /**
     * The field names do not match what this constructor stores; run() casts each field back in
     * this same arrangement, so the two must change together.
     */
    public BackgroundTask(UrlTextWatcher fileDownloaderActivity, WeakReference weakReference, ArrayList arrayList, Runnable[] runnableArr, ListView listView, LinearLayout linearLayout, EditText editText, ImageView imageView, ImageView imageView2) {
        this.mode = 1;
        this.context = fileDownloaderActivity;
        this.activityRef = weakReference;
        this.primary = arrayList;
        this.secondary = runnableArr;
        this.thirdPrefs = listView;
        this.fourthPrefs = linearLayout;
        this.editor = editText;
        this.secondEditor = imageView;
        this.bundle = imageView2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        final MainActivity mainActivity;
        SharedPreferences sharedPreferences;
        SharedPreferences sharedPreferences2;
        SharedPreferences.Editor editor;
        SharedPreferences sharedPreferences3;
        SharedPreferences sharedPreferences4;
        SharedPreferences.Editor editor2;
        Bundle bundle;
        int i;
        // Copies every field into a local once so each case can cast the slots it needs.
        int i2 = this.mode;
        WeakReference weakReference = this.activityRef;
        Object obj = this.bundle;
        Object obj2 = this.secondEditor;
        Object obj3 = this.fourthPrefs;
        Object obj4 = this.thirdPrefs;
        Object obj5 = this.editor;
        Object obj6 = this.secondary;
        Object obj7 = this.primary;
        Object obj8 = this.context;
        switch (i2) {
            case 0:
                mainActivity = (MainActivity) obj8;
                sharedPreferences = (SharedPreferences) obj7;
                sharedPreferences2 = (SharedPreferences) obj6;
                editor = (SharedPreferences.Editor) obj5;
                sharedPreferences3 = (SharedPreferences) obj4;
                sharedPreferences4 = (SharedPreferences) obj3;
                editor2 = (SharedPreferences.Editor) obj2;
                bundle = (Bundle) obj;
                ByteArrayInputStream byteArrayInputStream = MainActivity.cachedStream;
                // A cleared reference makes the task return without touching any preferences or
                // posting anything.
                if (((Activity) weakReference.get()) != null) {
                    // Each settings group is loaded on its own, so a failure skips only that group.
                    try {
                        // Below API 28 the room fields are left untouched.
                        if (Build.VERSION.SDK_INT >= 28) {
                            if (sharedPreferences.contains("StandUEE")) {
                                i = 0;
                            } else {
                                // i is 1 only when StandUEE is absent and isFirstSetup is false or
                                // missing, as on a fresh install; a stored StandUEE skips the
                                // defaults even without isFirstSetup.
                                i = !sharedPreferences2.getBoolean("isFirstSetup", false) ? 1 : 0;
                            }
                            if (i != 0) {
                                mainActivity.roomName = "Ifbrowser1";
                                mainActivity.roomNo = 1;
                                mainActivity.roomId = 1;
                                // Writing isFirstSetup means the next run takes the else branch;
                                // commit() writes synchronously.
                                editor.putBoolean("isFirstSetup", true);
                                editor.putInt("RNo", 1);
                                editor.putString("RName1", mainActivity.roomName);
                                editor.commit();
                            } else {
                                // roomMax is only read here, so it keeps its prior value on the
                                // first-setup path.
                                mainActivity.roomNo = sharedPreferences2.getInt("RNo", 1);
                                mainActivity.roomMax = sharedPreferences2.getInt("RoomMax", 10);
                                if (mainActivity.roomNo == 1) {
                                    mainActivity.roomName = sharedPreferences2.getString("RName1", "");
                                } else {
                                    // For example roomNo 3 gives "Ifbrowser3"; only room 1 has a
                                    // stored name, defaulting to an empty string.
                                    mainActivity.roomName = "Ifbrowser" + mainActivity.roomNo;
                                }
                                mainActivity.roomId = mainActivity.roomNo;
                            }
                        }
                    } catch (Exception e1) {
                    }
                    // Declared before the memory lookup so a failed lookup leaves 0, which selects
                    // the lowest cache tier.
                    long totalMem = 0L;
                    try {
                        // Lock settings are moved to the other preferences only once.
                        if (!sharedPreferences.getBoolean("dmoved", false)) {
                            // Until dmoved is set, PIsLocked and usefinger come from the third
                            // preferences, PPassLock from the first and timeoutlockA from the
                            // fourth, each falling back to its default when absent.
                            mainActivity.pinLockEnabled = sharedPreferences3.getBoolean("PIsLocked", false);
                            mainActivity.pinCode = sharedPreferences.getString("PPassLock", "0000");
                            mainActivity.fingerprintEnabled = sharedPreferences3.getBoolean("usefinger", false);
                            mainActivity.lockTimeout = sharedPreferences4.getLong("timeoutlockA", 0L);
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            SharedPreferences.Editor edit2 = sharedPreferences.edit();
                            edit.remove("PIsLocked");
                            edit.remove("PPassLock");
                            edit.remove("usefinger");
                            edit2.remove("timeoutlockA");
                            edit.commit();
                            edit2.commit();
                            // dmoved is written with the copied values, so from the next run the
                            // else branch reads all four from the first preferences.
                            editor2.putBoolean("dmoved", true);
                            editor2.putBoolean("PIsLocked", mainActivity.pinLockEnabled);
                            editor2.putString("PPassLock", mainActivity.pinCode);
                            editor2.putBoolean("usefinger", mainActivity.fingerprintEnabled);
                            editor2.putLong("timeoutlockA", mainActivity.lockTimeout);
                            editor2.commit();
                        } else {
                            mainActivity.pinLockEnabled = sharedPreferences.getBoolean("PIsLocked", false);
                            mainActivity.fingerprintEnabled = sharedPreferences.getBoolean("usefinger", false);
                            mainActivity.lockTimeout = sharedPreferences.getLong("timeoutlockA", 0L);
                            String string = sharedPreferences.getString("PPassLock", "0000");
                            try {
                                // The default "0000" is taken as is; any other stored value is
                                // first passed to keyHolder.decrypt.
                                if (string.equals("0000")) {
                                    mainActivity.pinCode = string;
                                } else {
                                    String decrypted = null;
                                    try {
                                        decrypted = mainActivity.keyHolder.decrypt(string);
                                    } catch (Exception e2) {
                                    }
                                    if (decrypted != null) {
                                        mainActivity.pinCode = decrypted;
                                    } else {
                                        // When decrypt throws or returns null, the stored string
                                        // itself becomes the pin.
                                        mainActivity.pinCode = string;
                                    }
                                }
                            } catch (Exception e3) {
                                // Any failure while comparing also falls back to the stored
                                // string.
                                mainActivity.pinCode = string;
                            }
                        }
                    } catch (Exception e4) {
                    }
                    try {
                        // HideMode defaults to 1 when the key is absent.
                        mainActivity.hideMode = sharedPreferences4.getInt("HideMode", 1);
                        // The search engine chosen on the settings screen ("ifbroswerpad"/searchposi).
                        mainActivity.searchEngine = mainActivity.getSharedPreferences("ifbroswerpad", 0).getInt("searchposi", 0);
                        // The saved ad hosts of the block list and the remote settings, before the
                        // first page loads (StartupTask 4 reads them again on resume).
                        mainActivity.loadSettings();
                        mainActivity.allowAd = sharedPreferences3.getBoolean("ALLOWAD", true);
                        mainActivity.allowInd = sharedPreferences3.getBoolean("ALLOWIND", true);
                        mainActivity.adControl = sharedPreferences3.getBoolean("adControl", false);
                        mainActivity.adInterval = sharedPreferences3.getLong("ADd", 30L);
                        mainActivity.rememberMe = sharedPreferences3.getBoolean("remmemm", true);
                        mainActivity.smallSize = sharedPreferences3.getBoolean("Smsize", true);
                        mainActivity.savePass = sharedPreferences3.getBoolean("savepass", false);
                        mainActivity.maxCache = sharedPreferences3.getLong("LMaxC", 150L);
                        mainActivity.unityGameId = sharedPreferences3.getString("unityGId", "YOUR_UNITY_GAME_ID");
                        mainActivity.allowAllImages = sharedPreferences3.getBoolean("AllIIm", false);
                        mainActivity.diceHr = sharedPreferences3.getBoolean("Dicehr", false);
                        mainActivity.limitChars = sharedPreferences3.getInt("LimChr", 119);
                        mainActivity.rderi = sharedPreferences3.getInt("Rderi", 0);
                        mainActivity.imageTimeout = sharedPreferences3.getLong("Imgtim", 10L);
                        // Only the exact default of 10 is raised, so below API 30 a stored 10 also
                        // becomes 900, while any other stored value is kept.
                        if (mainActivity.imageTimeout == 10 && Build.VERSION.SDK_INT < 30) {
                            mainActivity.imageTimeout = 900L;
                        }
                    } catch (Exception e5) {
                    }
                    try {
                        mainActivity.fromPager = sharedPreferences4.getBoolean("isfrompager", false);
                        mainActivity.ggacHost = sharedPreferences4.getString("ggac0", "accounts.google.com");
                        mainActivity.ggacUrl = sharedPreferences4.getString("ggac0a", "https://accounts.google.com/");
                        mainActivity.ggacPath = sharedPreferences4.getString("ggac1", "/signin/rejected");
                        mainActivity.ggacExtra = sharedPreferences4.getString("ggac2", "");
                        // The same values under the names the page-finished step reads (UiTask 0,
                        // RunnableTask 18), as Pages reads them into blockedHost/signInUrl/blockedPath.
                        mainActivity.forcedAgentHost = mainActivity.ggacHost;
                        mainActivity.blockedHost = mainActivity.ggacHost;
                        mainActivity.targetUrl = mainActivity.ggacUrl;
                        mainActivity.reloadMark = mainActivity.ggacPath;
                        mainActivity.reloadMarkAlt = mainActivity.ggacExtra;
                        // maxEntries defaults to 1000, blankScreen to false.
                        mainActivity.maxEntries = sharedPreferences4.getInt("LiiiBo", 1000);
                        mainActivity.blankScreen = sharedPreferences4.getBoolean("BlankScr", false);
                    } catch (Exception e6) {
                    }
                    try {
                        // The start page's list (historyItems, shown by the resume step) from the typed
                        // history, as Pages fills its own: newest first, one entry per site, at most 200.
                        SharedPreferences historyPrefs = mainActivity.getSharedPreferences("Histories", 0);
                        StringBuilder historyKeys = new StringBuilder();
                        // Walks indexes from HSize - 1 down to 0; the 200 cap counts items already
                        // in historyItems, so a list that already holds 200 adds nothing.
                        for (int index = historyPrefs.getInt("HSize", 0) - 1; index >= 0 && mainActivity.historyItems.size() < 200; index--) {
                            String historyUrl = historyPrefs.getString("HURL" + index, "");
                            // The dedupe key is normalizeUrl's result with every slash removed,
                            // kept in historyKeys one per line.
                            String domain = MainActivity.normalizeUrl(historyUrl).replaceAll("/", "");
                            // Empty URLs, including indexes with no HURL key, are skipped and
                            // leave no key.
                            if (!historyUrl.isEmpty() && historyKeys.indexOf(domain + "\n") == -1) {
                                historyKeys.append(domain).append("\n");
                                HistoryItem item = new HistoryItem(historyUrl, false);
                                item.url = historyUrl;
                                // Title and host both hold extractHost's result; url repeats the
                                // constructor argument.
                                item.title = item.host = MainActivity.extractHost(historyUrl);
                                mainActivity.historyItems.add(item);
                            }
                        }
                        // Reached only when the loop finishes without throwing; an exception
                        // leaves listPending unchanged.
                        mainActivity.listPending = true;
                    } catch (Exception e11) {
                    }
                    try {
                        // API 25 and lower always get the fixed Chrome 119 string; newer versions
                        // use the saved StandUEE value or a Chrome 135 default.
                        if (Build.VERSION.SDK_INT <= 25) {
                            mainActivity.userAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36";
                        } else {
                            mainActivity.userAgent = sharedPreferences.getString("StandUEE", "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36");
                        }
                    } catch (Exception e7) {
                    }
                    try {
                        // "activity" is the value of Context.ACTIVITY_SERVICE; totalMem is
                        // reported in bytes.
                        ActivityManager activityManager = (ActivityManager) mainActivity.getSystemService("activity");
                        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                        activityManager.getMemoryInfo(memoryInfo);
                        totalMem = memoryInfo.totalMem;
                    } catch (Exception e8) {
                    }
                    try {
                        // Total memory in GB picks the tier.
                        long j = (totalMem / 1024) / 1024;
                        long j2 = j / 1024;
                        if (j2 <= 2) {
                            mainActivity.cacheTier = 4;
                        } else if (j2 <= 4) {
                            mainActivity.cacheTier = 6;
                        } else {
                            mainActivity.cacheTier = 8;
                        }
                        // AllowNRest defaults to false and Tish to 500.
                        mainActivity.allowNoRest = sharedPreferences.getBoolean("AllowNRest", false);
                        mainActivity.tishDelay = sharedPreferences.getLong("Tish", 500L);
                    } catch (Exception e9) {
                    }
                    try {
                        // String concatenation turns the directory into text, so iconDir holds a
                        // path string rather than a File.
                        mainActivity.iconDir = "" + mainActivity.getExternalFilesDir("/icon");
                        File file = new File(mainActivity.iconDir);
                        if (!file.exists() || !file.isDirectory()) {
                            // mkdir creates only the last folder level and its result is not
                            // checked; the catch below clears iconDir only when an exception is
                            // thrown.
                            file.mkdir();
                        }
                    } catch (Exception e10) {
                        mainActivity.iconDir = "";
                    }
                    // Passes the Bundle, first preferences and second editor on to WebTask mode 14
                    // through the activity's handler.
                    mainActivity.handler.post(new WebTask(mainActivity, bundle, sharedPreferences, editor2, 14));
                    return;
                }
                return;
            // Reached for mode 1, the only other value the constructors set.
            default:
                final UrlTextWatcher taskHost = (UrlTextWatcher) obj8;
                final ArrayList arrayList = (ArrayList) obj7;
                final Runnable[] runnableArr = (Runnable[]) obj6;
                final ListView listView = (ListView) obj4;
                final LinearLayout linearLayout = (LinearLayout) obj3;
                final EditText editText = (EditText) obj5;
                final ImageView imageView = (ImageView) obj2;
                final ImageView imageView2 = (ImageView) obj;
                // The adapter whose pages supply both the entries and the handler used below.
                final WebPagerAdapter webPagerAdapter2 = taskHost.host;
                // As in mode 0, nothing is collected or posted once the activity is gone.
                if (((Activity) weakReference.get()) != null) {
                    final StringBuilder sb = new StringBuilder();
                    try {
                        // Collect entries with distinct text, stopping once more than 20 are gathered.
                        for (LabeledOption labeledOption : (ArrayList<LabeledOption>) webPagerAdapter2.pages.entries) {
                            String str = labeledOption.text;
                            // Text plus a newline is matched against the lines collected so far;
                            // the first entry with a given text wins, for example a second "news"
                            // entry is dropped.
                            if (!sb.toString().contains(str + "\n")) {
                                arrayList.add(labeledOption);
                                sb.append(str).append("\n");
                                // The size is checked after adding, so an empty list stops at 21
                                // entries; entries already in arrayList count toward the limit.
                                if (arrayList.size() > 20) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e11) {
                    }
                    // Posted even when the loop threw, so SearchTask receives whatever was
                    // collected before the failure.
                    webPagerAdapter2.pages.handler.postDelayed(new SearchTask(taskHost, runnableArr, listView, arrayList, linearLayout, editText, imageView, imageView2, 0), 100L);
                    return;
                }
                return;
        }
    }
}
