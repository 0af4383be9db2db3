/*
 * Runs one of several kinds of work chosen by type: a constructor stores the caller in owner and
 * up to five arguments in generic Object slots, and run() casts them back to the classes that
 * branch expects. Most branches first check that a WeakReference still holds its target, then do
 * work such as reading preferences, a network request, shortcut or bookmark bookkeeping, or text
 * search. Each branch ends by posting a follow-up runnable to a handler owned by the caller, so
 * results reach that handler's thread. What each slot holds depends entirely on type, so a
 * constructor call and its case in run() must agree on which slot carries which value.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;

import app.base.BaseActivity;

/**
 * Runnable shared by several screens; {@code type} selects which piece of work runs.
 */
public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch of run(): values 0 to 11 each have their own case, and any other value
     * falls to the default branch, which loads settings screen state.
     */
    public final int type;
    /**
     * The object the work belongs to, such as an activity, web client, listener or watcher; each
     * case casts it to one class, so a wrong owner fails with ClassCastException only when run()
     * executes.
     */
    public final Object owner;
    /**
     * Usually a WeakReference whose get() result gates the work, so nothing happens once its
     * target is gone; cases 5 and 10 instead store a TextView or ListView here, and those branches
     * do no liveness check.
     */
    public final Object anchor;
    /**
     * Argument slot whose class depends on type, for example a URL, a search query, a
     * SharedPreferences or a ListView.
     */
    public final Object primary;
    /**
     * Second argument slot; like primary, its class is fixed only by the branch that reads it.
     */
    public final Object secondary;
    /**
     * Third argument slot; holds a view, a list, a name or a SharedPreferences depending on type.
     */
    public final Object tertiary;
    /**
     * Usually the caller's Runnable array, which branches pass on to their follow-up task; case 7
     * and the default branch store a SharedPreferences here instead.
     */
    public final Object callbacks;

    /**
     * Builds a type 2 task that adds a speed-dial shortcut to linkList for url, with name as its
     * label and path as its icon file.
     */
    public MultiTaskRunnable(LinkList linkList, WeakReference weakReference, String url, String path, String name, Runnable[] runnableArr) {
        this.type = 2;
        this.owner = linkList;
        this.anchor = weakReference;
        this.primary = url;
        this.secondary = path;
        this.tertiary = name;
        this.callbacks = runnableArr;
    }

    /**
     * Builds a type 4 task that collects suggestions for query into results; note that the list
     * goes into tertiary and the ListView into secondary.
     */
    public MultiTaskRunnable(MainActivity mainActivity, WeakReference weakReference, String query, ArrayList results, Runnable[] runnableArr, ListView listView) {
        this.type = 4;
        this.owner = mainActivity;
        this.anchor = weakReference;
        this.primary = query;
        this.tertiary = results;
        this.callbacks = runnableArr;
        this.secondary = listView;
    }

    /**
     * The caller chooses type; the view is stored in tertiary, while anchor keeps the weak
     * reference.
     */
    public MultiTaskRunnable(BaseActivity activity, WeakReference weakReference, String primary, String secondary, Runnable[] runnableArr, View view, int type) {
        this.type = type;
        this.owner = activity;
        this.anchor = weakReference;
        this.primary = primary;
        this.secondary = secondary;
        this.callbacks = runnableArr;
        this.tertiary = view;
    }

    /**
     * Parameter order differs from field order: callbacks comes third and tertiary fourth, so
     * callers must pass arguments in this constructor's order, not in the order run() reads them.
     */
    public MultiTaskRunnable(Object owner, WeakReference weakReference, Object callbacks, Object tertiary, Object primary, Object secondary, int type) {
        this.type = type;
        this.owner = owner;
        this.anchor = weakReference;
        this.callbacks = callbacks;
        this.tertiary = tertiary;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Same slot layout as the generic constructor above, but with a String in primary and a
     * Runnable array in callbacks.
     */
    public MultiTaskRunnable(Object owner, WeakReference weakReference, String primary, Runnable[] runnableArr, Object tertiary, Object secondary, int type) {
        this.type = type;
        this.owner = owner;
        this.anchor = weakReference;
        this.primary = primary;
        this.callbacks = runnableArr;
        this.tertiary = tertiary;
        this.secondary = secondary;
    }

    /**
     * No weak reference is taken here: anchor holds the given view, and group goes into primary,
     * which matches how cases 5 and 10 read their slots.
     */
    public MultiTaskRunnable(Object owner, Runnable[] runnableArr, View view, Object tertiary, ViewGroup group, Object secondary, int type) {
        this.type = type;
        this.owner = owner;
        this.callbacks = runnableArr;
        this.anchor = view;
        this.tertiary = tertiary;
        this.primary = group;
        this.secondary = secondary;
    }

    @Override
    public final void run() {
        // Every case casts the slots to the classes its constructor stored and returns on its own;
        // none falls through to the next case.
        switch (this.type) {
            case 0: {
                PageWebViewClient pageWebViewClient = (PageWebViewClient) owner;
                WeakReference weakReference = (WeakReference) anchor;
                Runnable[] runnableArr = (Runnable[]) callbacks;
                MainActivity.ExWebView exWebView = (MainActivity.ExWebView) tertiary;
                String str = (String) primary;
                String str2 = (String) secondary;
                // Only forwards: while the referent lives, a mode 0 TaskRunnable is scheduled on
                // the activity's webHandler after nextOpenDelay milliseconds.
                if (weakReference.get() != null) {
                    MainActivity activity = pageWebViewClient.activity;
                    activity.webHandler.postDelayed(new TaskRunnable(pageWebViewClient, runnableArr, exWebView, str, str2, 0), activity.nextOpenDelay);
                }
                return;
            }
            case 1: {
                PageWebClient pageWebClient = (PageWebClient) owner;
                WeakReference weakReference = (WeakReference) anchor;
                Runnable[] runnableArr = (Runnable[]) callbacks;
                Pages.ExWebView exWebView = (Pages.ExWebView) tertiary;
                String str = (String) primary;
                String str2 = (String) secondary;
                // Only forwards: while the referent lives, a mode 0 JsEvalRunnable is scheduled on
                // the jsHandler of the client's Pages after jsDelay milliseconds.
                if (weakReference.get() != null) {
                    Pages pages = pageWebClient.pages;
                    pages.jsHandler.postDelayed(new JsEvalRunnable(pageWebClient, runnableArr, exWebView, str, str2, 0), pages.jsDelay);
                }
                return;
            }
            case 2: {
                LinkList linkList = (LinkList) owner;
                WeakReference weakReference = (WeakReference) anchor;
                String url = (String) primary;
                String path = (String) secondary;
                String name = (String) tertiary;
                Runnable[] runnableArr = (Runnable[]) callbacks;
                if (weakReference.get() != null) {
                    ArrayList<SelectableItem> shortcutItems = linkList.speedDialItems;
                    // itemCount is the size before the new shortcut is added; the same number is
                    // used later to find the current last item.
                    int itemCount = shortcutItems.size();
                    String host = Uri.parse(url).getHost();
                    // A URL without a host, or an empty shortcut list, skips the icon search, so
                    // the caller's path is kept.
                    if (host != null && !host.isEmpty() && itemCount > 0) {
                        host = MainActivity.normalizeUrl(host);
                        if (!host.isEmpty()) {
                            // reuse the icon file of an existing shortcut on the same host
                            for (int i = 0; i < itemCount; i++) {
                                String host2 = Uri.parse(shortcutItems.get(i).url).getHost();
                                if (host2 != null) {
                                    String normalized = MainActivity.normalizeUrl(host2);
                                    // Hosts match when either contains the other, so
                                    // news.example.org and example.org count as the same site.
                                    if (!normalized.isEmpty() && (normalized.contains(host) || host.contains(normalized))) {
                                        String existingPath = shortcutItems.get(i).path;
                                        File file = new File(existingPath);
                                        // Only an existing regular file is reused; if it is
                                        // missing the caller's path stays, yet the loop still
                                        // stops at this first host match.
                                        if (file.exists() && !file.isDirectory()) {
                                            path = existingPath;
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            // A host that normalizes to nothing is stored as an empty string, and
                            // the caption is built from that.
                            host = "";
                        }
                    }
                    String iconTag = MainActivity.captionFor(host);
                    SelectableItem linkItem = new SelectableItem(name, url, path, host, iconTag, Boolean.FALSE);
                    // The list keeps an item with an empty URL at its end; when present, the new
                    // item takes its slot and that item is appended again, so [A, B, blank]
                    // becomes [A, B, new, blank].
                    itemCount--;
                    SelectableItem lastItem = shortcutItems.get(itemCount);
                    if (lastItem.url.isEmpty()) {
                        shortcutItems.set(itemCount, linkItem);
                        shortcutItems.add(lastItem);
                    } else {
                        shortcutItems.add(linkItem);
                    }
                    // Stored entries follow the same layout, with the blank entry at index SIZE-1;
                    // with SIZE 3 the new shortcut is written at index 2, a blank row at index 3,
                    // and SIZE becomes 4.
                    SharedPreferences prefs = linkList.getSharedPreferences("URLHOMESHORTCUT", 0);
                    int size = prefs.getInt("SIZE", 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("Name" + (size - 1), name);
                    editor.putString("URL" + (size - 1), url);
                    editor.putString("Host" + (size - 1), host);
                    editor.putString("Cap" + (size - 1), iconTag);
                    editor.putString("Path" + (size - 1), path);
                    editor.putInt("SIZE", size + 1);
                    editor.putString("Name" + size, "");
                    editor.putString("URL" + size, "");
                    editor.putString("Path" + size, "");
                    editor.putString("Host" + size, "");
                    editor.putString("Cap" + size, "");
                    // Both flags are written to mark that the stored shortcut list changed;
                    // commit() writes them synchronously, which is acceptable since this runs off
                    // the caller's posting thread.
                    editor.putBoolean("requiredreload", true);
                    editor.commit();
                    SharedPreferences.Editor callEditor = linkList.getSharedPreferences("CallfromList", 0).edit();
                    callEditor.putBoolean("gridLoaded", false);
                    callEditor.commit();
                    linkList.bookmarkUrls = androidx.activity.g_2.m(new StringBuilder(), linkList.bookmarkUrls, url, "\n");
                    ArrayList<DownloadRecord> records = linkList.savedUrls;
                    int recordCount = records.size();
                    // Only the first saved record whose path equals url and whose title equals
                    // name gets width 2.
                    for (int i = 0; i < recordCount; i++) {
                        DownloadRecord record = records.get(i);
                        if (record.path.equals(url) && record.title.equals(name)) {
                            records.get(i).width = 2;
                            break;
                        }
                    }
                    ArrayList<DownloadRecord> downloadList = linkList.historyPages;
                    int downloadCount = downloadList.size();
                    for (int i = 0; i < downloadCount; i++) {
                        DownloadRecord record = downloadList.get(i);
                        if (record.path.equals(url) && record.title.equals(name)) {
                            // In the history list the first record matching url and name goes from
                            // width 1 to 3; any other width becomes 2.
                            if (record.width == 1) {
                                downloadList.get(i).width = 3;
                            } else {
                                downloadList.get(i).width = 2;
                            }
                            break;
                        }
                    }
                    // Finishes by posting a mode 2 DelayedTaskRunnable2 on uiHandler3 after 100
                    // ms.
                    linkList.uiHandler3.postDelayed(new DelayedTaskRunnable2(linkList, runnableArr, 2), 100L);
                }
                return;
            }
            case 3: {
                MainActivity mainActivity = (MainActivity) owner;
                WeakReference weakReference = (WeakReference) anchor;
                String str = (String) primary;
                Runnable[] runnableArr = (Runnable[]) callbacks;
                WebSettings webSettings = (WebSettings) tertiary;
                WebView webView = (WebView) secondary;
                if (weakReference.get() != null) {
                    // checkUrl runs on this thread, and any exception counts as a failed check, so
                    // the follow-up below is still posted.
                    try {
                        mainActivity.urlCheckResult = mainActivity.checkUrl(str);
                    } catch (Exception exception) {
                        mainActivity.urlCheckResult = false;
                    }
                    // The result is handed over through the activity's urlCheckResult field rather
                    // than as an argument, so the mode 13 TaskRunnable reads it from there.
                    mainActivity.mainHandler.post(new TaskRunnable(mainActivity, runnableArr, webSettings, str, webView, 13));
                }
                return;
            }
            case 4: {
                MainActivity mainActivity = (MainActivity) owner;
                WeakReference weakReference = (WeakReference) anchor;
                String query = (String) primary;
                ArrayList<LabeledOption> matches = (ArrayList<LabeledOption>) tertiary;
                Runnable[] runs = (Runnable[]) callbacks;
                ListView listView = (ListView) secondary;
                if (weakReference.get() != null) {
                    String jsonRaw = "";
                    try {
                        int length = query.length();
                        // An empty or one-character query allows 20 history matches, a longer one
                        // 40; the limit is tested after each add with >, so up to 21 or 41 entries
                        // can result.
                        int maxResults = length <= 1 ? 20 : 40;
                        // The remote request is made only for queries of two or more characters.
                        if (length > 1) {
                            try {
                                // The query is URL-encoded and appended to suggestUrl. Only the
                                // first line of the response is read.
                                URLConnection conn = new URL(mainActivity.suggestUrl + URLEncoder.encode(query, "UTF-8")).openConnection();
                                conn.setRequestProperty("User-Agent", mainActivity.userAgent);
                                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                String line = reader.readLine();
                                if (line != null) {
                                    jsonRaw = line;
                                }
                                // Any request failure leaves jsonRaw empty, which skips the remote
                                // suggestions below while history matches are still used.
                                reader.close();
                            } catch (Exception ignored) {
                            }
                        }
                        // dupCheck holds every added text followed by a newline; a candidate is
                        // skipped when its text plus a newline already appears in it.
                        StringBuilder dupCheck = new StringBuilder();
                        ArrayList<LabeledOption> history = mainActivity.historyOptions;
                        if (!history.isEmpty()) {
                            for (LabeledOption labeledOption : history) {
                                try {
                                    String txt = labeledOption.text;
                                    // An empty query accepts every history entry up to the limit;
                                    // otherwise the entry's lower-cased text must contain the
                                    // query.
                                    if (!dupCheck.toString().contains(txt + "\n") && (length == 0 || txt.toLowerCase().contains(query))) {
                                        matches.add(labeledOption);
                                        dupCheck.append(txt);
                                        dupCheck.append("\n");
                                    }
                                    if (matches.size() > maxResults) {
                                        break;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        if (length > 1 && !jsonRaw.isEmpty()) {
                            // The response must be a JSON array whose element at index 1 is an
                            // array of suggestion strings; a parse error lands in the outer catch,
                            // and the matches gathered so far are still posted.
                            JSONArray suggestArray = new JSONArray(jsonRaw).getJSONArray(1);
                            int count = suggestArray.length();
                            if (count > 0) {
                                int index = 0;
                                while (true) {
                                    try {
                                        // Remote suggestions stop once the list holds more than 80
                                        // items, history matches included.
                                        if (index >= count || matches.size() > 80) {
                                            break;
                                        }
                                        String suggestion = suggestArray.getString(index);
                                        // A suggestion containing both a dot and a space is cut at
                                        // its first space, so "site.org reviews" becomes
                                        // "site.org".
                                        if (suggestion.contains(".") && suggestion.contains(" ")) {
                                            suggestion = suggestion.substring(0, suggestion.indexOf(" "));
                                        }
                                        if (!dupCheck.toString().contains(suggestion + "\n")) {
                                            matches.add(new LabeledOption(suggestion, false));
                                            dupCheck.append(suggestion);
                                            dupCheck.append("\n");
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    // suggestActive is checked after each suggestion, so clearing
                                    // it on another thread ends the loop early.
                                    if (!mainActivity.suggestActive) {
                                        break;
                                    }
                                    index++;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // Always posted, even after failures, with whatever matches were collected,
                    // after a 50 ms delay.
                    mainActivity.suggestHandler.postDelayed(new TaskRunnable(mainActivity, runs, matches, listView, query), 50L);
                }
                return;
            }
            case 5: {
                SearchTextWatcher2 listener = (SearchTextWatcher2) owner;
                Runnable[] fetches = (Runnable[]) callbacks;
                TextView searchRow = (TextView) anchor;
                BaseAdapter adapter = (SongAdapter) tertiary;
                ListView searchList = (ListView) primary;
                CharSequence currSeq = (Editable) secondary;
                Music music = listener.music;
                // Removes any pending fetches[0] from uiHandler before updating, so a queued copy
                // of that callback does not run after this result.
                music.uiHandler.removeCallbacks(fetches[0]);
                try {
                    // A pendingRequestCode above -1 shows pendingTitle and posts selection mode 2;
                    // otherwise an empty query shows pendingTitle, any other text shows the apnotf
                    // string, and mode 3 is posted.
                    if (music.pendingRequestCode > -1) {
                        searchRow.setText(music.pendingTitle);
                        adapter.notifyDataSetChanged();
                        searchList.post(new ListSelectionRunnable(listener, searchList, 2));
                    } else {
                        if (currSeq.length() == 0) {
                            searchRow.setText(music.pendingTitle);
                        } else {
                            searchRow.setText(music.getString(R.string.apnotf));
                        }
                        adapter.notifyDataSetChanged();
                        searchList.post(new ListSelectionRunnable(listener, searchList, 3));
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 6: {
                Pages pages = (Pages) owner;
                WeakReference weakReference = (WeakReference) anchor;
                Runnable[] runnableArr = (Runnable[]) callbacks;
                WebView webView = (WebView) tertiary;
                String str = (String) primary;
                ImageView imageView = (ImageView) secondary;
                // Only forwards: while the referent lives, a mode 19 TaskRunnable is scheduled on
                // delayHandler2 after 300 ms.
                if (weakReference.get() != null) {
                    pages.delayHandler2.postDelayed(new TaskRunnable(pages, runnableArr, webView, str, imageView, 19), 300L);
                }
                return;
            }
            case 7: {
                Pages pages = (Pages) owner;
                WeakReference weakReference = (WeakReference) anchor;
                SharedPreferences settingsPref = (SharedPreferences) callbacks;
                SharedPreferences prefsUi = (SharedPreferences) tertiary;
                SharedPreferences mainPref = (SharedPreferences) primary;
                SharedPreferences prefsAs = (SharedPreferences) secondary;
                if (weakReference.get() != null) {
                    // A failure inside this try block skips the remaining reads in it, while the
                    // later try blocks still run.
                    try {
                        pages.lockEnabled = settingsPref.getBoolean("PIsLocked", false);
                        pages.lockTimeout = settingsPref.getLong("timeoutlockA", 0L);
                        pages.fingerprintEnabled = settingsPref.getBoolean("usefinger", false);
                        String passWC = settingsPref.getString("PPassLock", "0000");
                        try {
                            // The default PIN is kept as is; any other stored value is decrypted
                            // through keyHolder, and if decryption throws or returns null the
                            // stored string is used unchanged.
                            if (!passWC.equals("0000")) {
                                String passWC2;
                                try {
                                    passWC2 = pages.keyHolder.decrypt(passWC);
                                } catch (Exception e) {
                                    passWC2 = null;
                                }
                                if (passWC2 != null) {
                                    pages.savedPin = passWC2;
                                } else {
                                    pages.savedPin = passWC;
                                }
                            } else {
                                pages.savedPin = passWC;
                            }
                        } catch (Exception e) {
                            pages.savedPin = passWC;
                        }
                        try {
                            // On API level 25 and lower a fixed user agent is used and the stored
                            // StandUEE value is ignored.
                            if (Build.VERSION.SDK_INT <= 25) {
                                pages.defaultUserAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36";
                            } else {
                                pages.defaultUserAgent = settingsPref.getString("StandUEE", "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36");
                            }
                        } catch (Exception e) {
                        }
                        try {
                            pages.longDelayMs = settingsPref.getLong("Tish", 500L);
                            pages.supportEmail = settingsPref.getString("emailus", "support@mail.example");
                        } catch (Exception e) {
                        }
                        // Ad settings are read only when adMode equals "1"; otherwise ads are
                        // switched off, though adAutoRefresh is read again below regardless of
                        // adMode.
                        if (pages.adMode.equals("1")) {
                            pages.adsEnabled = prefsUi.getBoolean("ALLOWAD", true);
                            pages.adAutoRefresh = prefsUi.getBoolean("adControl", false);
                            pages.timeoutSeconds = prefsUi.getLong("ADd", 30L);
                        } else {
                            pages.adsEnabled = false;
                        }
                        try {
                            pages.longPressDelay = prefsUi.getLong("Imgtim", 10L);
                            // A stored delay of exactly 10, which is also the default, is raised
                            // to 900 below API level 30.
                            if (pages.longPressDelay == 10L && Build.VERSION.SDK_INT < 30) {
                                pages.longPressDelay = 900L;
                            }
                        } catch (Exception e) {
                        }
                        pages.blockPopups = prefsUi.getBoolean("Smsize", false);
                        pages.savePasswords = prefsUi.getBoolean("savepass", false);
                        pages.shortDelayMs = prefsUi.getLong("LMaxC", 200L);
                        pages.adAutoRefresh = prefsUi.getBoolean("adControl", false);
                        pages.adId = prefsUi.getString("unityGId", "YOUR_UNITY_GAME_ID");
                        pages.adRetryCount = prefsUi.getInt("Rderi", 0);
                        pages.maxSelection = prefsUi.getInt("LiiSi", 12);
                        // These three flags only move one way here: isLoading and desktopMode2 are
                        // read only while false, so an earlier true is kept, and autoLoad is read
                        // only while true, so an earlier false is kept.
                        if (!pages.isLoading) {
                            pages.isLoading = prefsUi.getBoolean("DownwII", false);
                        }
                        if (!pages.desktopMode2) {
                            pages.desktopMode2 = prefsUi.getBoolean("DownwarnJ", false);
                        }
                        if (pages.autoLoad) {
                            pages.autoLoad = prefsUi.getBoolean("ShowWarnInst", true);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // These values come from mainPref, except hasFinished, which comes from
                        // prefsAs.
                        pages.blockedHost = mainPref.getString("ggac0", "accounts.google.com");
                        pages.signInUrl = mainPref.getString("ggac0a", "https://accounts.google.com/");
                        pages.blockedPath = mainPref.getString("ggac1", "/signin/rejected");
                        pages.lastUrl = mainPref.getString("ggac2", "");
                        pages.maxItems2 = mainPref.getInt("LiiiBo", 1000);
                        pages.hasFinished = prefsAs.getBoolean("BeingdownloadinMain", false);
                        // aiSitesLoaded guards the entries below, so they are read from preferences
                        // once per Pages instance.
                        if (!pages.aiSitesLoaded) {
                            pages.aiSitesLoaded = true;
                            pages.aiTitle1 = mainPref.getString("Aititle1", "ChatGPT");
                            pages.aiTitle2 = mainPref.getString("Aititle2", "DeepSeek");
                            pages.aiTitle3 = mainPref.getString("Aititle3", "Microsoft Copilot");
                            pages.aiTitle4 = mainPref.getString("Aititle4", "Google Gemini");
                            pages.aiTitle5 = mainPref.getString("Aititle5", "xAI Grok");
                            pages.aiTitle6 = mainPref.getString("Aititle6n", "Claude");
                            pages.aiTitle7 = mainPref.getString("Aititle7", "You.com");
                            pages.aiTitle8 = mainPref.getString("Aititle8", "Poe");
                            pages.aiTitle9 = mainPref.getString("Aititle9", "");
                            pages.aiLink1 = mainPref.getString("Ailink1", "https://chatgpt.com/");
                            pages.aiLink2 = mainPref.getString("Ailink2", "https://chat.deepseek.com/");
                            pages.aiLink3 = mainPref.getString("Ailink3", "https://copilot.microsoft.com/");
                            pages.aiLink4 = mainPref.getString("Ailink4", "https://gemini.google.com/");
                            pages.aiLink5 = mainPref.getString("Ailink5", "https://grok.com/");
                            pages.aiLink6 = mainPref.getString("Ailink6", "https://claude.ai/");
                            pages.aiLink7 = mainPref.getString("Ailink7", "https://you.com/");
                            pages.aiLink8 = mainPref.getString("Ailink8", "https://poe.com/");
                            pages.aiLink9 = mainPref.getString("Ailink9", "");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // An unreadable clb preference leaves clipboardFallback unchanged.
                        pages.clipboardFallback = pages.getSharedPreferences("clb", 0).getString("clip", "");
                    } catch (Exception e) {
                    }
                    // Posted whether or not the reads above failed, handing settingsPref to a mode
                    // 22 RunnableTask on tabHandler.
                    pages.tabHandler.post(new RunnableTask(22, pages, settingsPref));
                }
                return;
            }
            case 8: {
                Pages pages = (Pages) owner;
                WeakReference weakReference = (WeakReference) anchor;
                String urlAdd = (String) primary;
                String nameAdd = (String) secondary;
                Runnable[] photoFetchRef = (Runnable[]) callbacks;
                ImageView slotImg = (ImageView) tertiary;
                if (weakReference.get() != null) {
                    String urlLine = androidx.activity.g_2.j(urlAdd, "\n");
                    long now = Calendar.getInstance().getTimeInMillis();
                    SharedPreferences prefs = pages.getSharedPreferences("URLLIST", 0);
                    // The bookmark is appended at index SIZE with a timestamp and SIZE grows by
                    // one; with SIZE 5 it writes Name5, URL5 and addedDate5 and sets SIZE to 6.
                    int size = prefs.getInt("SIZE", 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("Name" + size, nameAdd);
                    editor.putString("URL" + size, urlAdd);
                    editor.putLong("addedDate" + size, now);
                    int newSize = size + 1;
                    editor.putInt("SIZE", newSize);
                    editor.commit();
                    // urlCount mirrors the stored count so later code does not have to read
                    // preferences again.
                    pages.urlCount = newSize;
                    pages.bookmarkList = androidx.activity.g_2.l(new StringBuilder(), pages.bookmarkList, urlLine);
                    // The fields are filled as the code shows: query gets the name, title gets the
                    // URL, and url gets the normalized host.
                    HistoryItem queryEntry = new HistoryItem();
                    queryEntry.query = nameAdd;
                    queryEntry.title = urlAdd;
                    try {
                        // If the host cannot be parsed or normalized, url stays unset and the
                        // entry is still added.
                        queryEntry.url = MainActivity.normalizeUrl(Uri.parse(urlAdd).getHost());
                    } catch (Exception ignored) {
                    }
                    // Inserted at index 0 so the newest bookmark comes first; listDirty marks that
                    // the list has changed.
                    pages.historyItems.add(0, queryEntry);
                    pages.listDirty = true;
                    SharedPreferences.Editor editBk = pages.getSharedPreferences("BackPagerInfo", 0).edit();
                    editBk.putBoolean("needupdateBookmark", true);
                    editBk.commit();
                    // The follow-up mode 9 BlobFetchTask receives the newline-terminated URL line
                    // on historyHandler.
                    pages.historyHandler.post(new BlobFetchTask(pages, photoFetchRef, urlLine, slotImg, 9));
                }
                return;
            }
            case 9: {
                PageSelectListener listener = (PageSelectListener) owner;
                WeakReference weakReference = (WeakReference) anchor;
                String fullUrl = (String) primary;
                Runnable[] refs = (Runnable[]) callbacks;
                WebView view = (WebView) tertiary;
                String groupName = (String) secondary;
                if (weakReference.get() != null) {
                    Parcel parcel = Parcel.obtain();
                    // fullUrl is decoded to bytes, which are unmarshalled into a Parcel and read
                    // back as a Bundle.
                    byte[] data = MainActivity.decodeBytes(fullUrl);
                    parcel.unmarshall(data, 0, data.length);
                    // unmarshall leaves the read position at the end of the data, so it must be
                    // reset before the Bundle can be read.
                    parcel.setDataPosition(0);
                    Bundle bundle = new Bundle();
                    bundle.readFromParcel(parcel);
                    // The size check uses the raw byte count. Only more than 10 and less than
                    // 5242880, which is 5 MiB, restores the bundle. Anything else takes the
                    // fallback path with groupName.
                    long len = data.length;
                    // host is cast to Pages below, so this listener's host must be a Pages
                    // instance.
                    BaseActivity host = listener.host;
                    // restore only bundles of a plausible size
                    if (len > 10L && len < 5242880L) {
                        ((Pages) host).backHandler.post(new BlobFetchTask(listener, refs, view, bundle, 15));
                        // The Parcel is recycled in both branches only after the Bundle has been
                        // read from it and the task posted.
                        parcel.recycle();
                    } else {
                        ((Pages) host).backHandler.post(new BlobFetchTask(listener, refs, groupName, view, 16));
                        parcel.recycle();
                    }
                }
                return;
            }
            case 10: {
                UrlTextWatcher watcher = (UrlTextWatcher) owner;
                Runnable[] runnableArr = (Runnable[]) callbacks;
                ListView listView = (ListView) anchor;
                ArrayList list = (ArrayList) tertiary;
                LinearLayout layout = (LinearLayout) primary;
                EditText editText = (EditText) secondary;
                WebPagerAdapter helper = watcher.host;
                // Cancels any pending runnableArr[0] on the suggestion handler before showing this
                // batch.
                helper.pages.suggestHandler.removeCallbacks(runnableArr[0]);
                Pages pages = helper.pages;
                // A null listView skips the display, but suggestPending is still cleared below.
                if (listView != null) {
                    try {
                        if (pages.suggestEnabled) {
                            ArrayList suggestItems = pages.suggestItems;
                            // suggestItems is cleared and refilled from list, so the new adapter
                            // shows only this batch, and only while suggestEnabled is set.
                            suggestItems.clear();
                            suggestItems.addAll(list);
                            layout.setVisibility(View.VISIBLE);
                            listView.setAdapter(new HistoryAdapter(pages.activityRef2, suggestItems, editText, layout));
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Cleared on every path, so the next suggestion request can be started.
                pages.suggestPending = false;
                return;
            }
            case 11: {
                mynote note = (mynote) owner;
                WeakReference weakReference = (WeakReference) anchor;
                String wholeTxt = (String) primary;
                String srchStr = (String) secondary;
                Runnable[] refs = (Runnable[]) callbacks;
                EditText view = (EditText) tertiary;
                if (weakReference.get() != null) {
                    try {
                        note.highlightText = new SpannableString(wholeTxt);
                        // Both strings are lower-cased with the default locale so matching ignores
                        // case, and spans are placed on the original text at the offsets found.
                        String wholeTxt2 = wholeTxt.toLowerCase(Locale.getDefault());
                        String srchStr2 = srchStr.toLowerCase(Locale.getDefault());
                        SpannableString highlightText = note.highlightText;
                        for (BackgroundColorSpan span : highlightText.getSpans(0, highlightText.length(), BackgroundColorSpan.class)) {
                            note.highlightText.removeSpan(span);
                        }
                        // Each match increments matchCount and records its end offset, and the
                        // search resumes after the match, so "aaaa" searched for "aa" gives two
                        // matches ending at 2 and 4.
                        int index = wholeTxt2.indexOf(srchStr2);
                        int length = srchStr2.length();
                        note.matchCount = 0;
                        ArrayList matchPositions = note.matchPositions;
                        matchPositions.clear();
                        while (index >= 0) {
                            note.matchCount++;
                            matchPositions.add(Integer.valueOf(index + length));
                            // Each match gets its own light yellow BackgroundColorSpan;
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing when text is inserted
                            // at its edges.
                            note.highlightText.setSpan(new BackgroundColorSpan(Color.rgb(246, 238, 164)), index, srchStr2.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            index = wholeTxt2.indexOf(srchStr2, index + srchStr2.length());
                        }
                    } catch (Exception ignored) {
                    }
                    // Posted even if the search threw, so mode 1 of NoteSearchRunnable sees
                    // whatever highlights and positions were set.
                    note.noteHandler.post(new NoteSearchRunnable(1, view, note, refs));
                }
                return;
            }
            default: {
                settings settingsActivity = (settings) owner;
                WeakReference weakReference = (WeakReference) anchor;
                SharedPreferences lockPrefs = (SharedPreferences) callbacks;
                SharedPreferences searchPrefs = (SharedPreferences) tertiary;
                SharedPreferences modePrefs = (SharedPreferences) primary;
                SharedPreferences uiPrefs = (SharedPreferences) secondary;
                if (weakReference.get() != null) {
                    // Lock settings are loaded as in case 7, but without its try block, so a read
                    // failure here propagates out of run().
                    settingsActivity.lockEnabled = lockPrefs.getBoolean("PIsLocked", false);
                    settingsActivity.lockTimeout = lockPrefs.getLong("timeoutlockA", 0L);
                    String string = lockPrefs.getString("PPassLock", "0000");
                    try {
                        // The default PIN is kept as is; any other stored value is decrypted
                        // through keyHolder, falling back to the stored string when decryption
                        // throws or returns null.
                        if (!string.equals("0000")) {
                            String string2;
                            try {
                                string2 = settingsActivity.keyHolder.decrypt(string);
                            } catch (Exception ignored) {
                                string2 = null;
                            }
                            if (string2 != null) {
                                settingsActivity.pinStored = string2;
                            } else {
                                settingsActivity.pinStored = string;
                            }
                        } else {
                            settingsActivity.pinStored = string;
                        }
                    } catch (Exception ignored) {
                        settingsActivity.pinStored = string;
                    }
                    settingsActivity.fingerprintEnabled = lockPrefs.getBoolean("usefinger", false);
                    // Each setting is also copied into a saved field, so the screen starts with
                    // current and saved values equal.
                    settingsActivity.savedSearchPosition = settingsActivity.searchPosition = searchPrefs.getInt("searchposi", 0);
                    settingsActivity.viewMode = modePrefs.getInt("vmode", 1);
                    settingsActivity.savedHideMode = settingsActivity.hideMode = modePrefs.getInt("HideMode", 1);
                    settingsActivity.savedLockTimeout = settingsActivity.lockTimeout;
                    settingsActivity.savedFingerprintEnabled = settingsActivity.fingerprintEnabled;
                    settingsActivity.savedPin = settingsActivity.pinStored;
                    // Finally hands uiPrefs to a mode 2 SettingsApplyRunnable on the settings
                    // screen's uiHandler.
                    settingsActivity.uiHandler.post(new SettingsApplyRunnable(2, settingsActivity, uiPrefs));
                }
                return;
            }
        }
    }
}
