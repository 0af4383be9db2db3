package com.wellarix.ifbrowser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Browsing from the launcher screen: an address typed in the address bar loads in the current tab. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    /** Lets the worker threads finish and the main looper run what they and the delayed posts queued. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static MainActivity launch() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        settle();
        return activity;
    }

    /** Types text into the address bar and presses Enter (down and up, one press), the way the bar submits. */
    static void typeAndGo(MainActivity activity, String text) throws InterruptedException {
        EditText elink = activity.findViewById(R.id.elink);
        elink.requestFocus();
        elink.setText(text);
        elink.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        elink.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /** The tab's web view reports its page as fully loaded, as the host does when a page finishes. */
    static void pageFinishes(WebView webView) throws InterruptedException {
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        settle();
    }

    static WebView tabWebView(MainActivity activity, int tab) {
        return activity.tabViews.get(tab).findViewById(R.id.webViewI);
    }

    static WebView currentWebView(MainActivity activity) {
        return tabWebView(activity, activity.currentTab);
    }

    @Test
    public void typedAddressLoadsInCurrentTab() throws Exception {
        MainActivity activity = launch();
        typeAndGo(activity, "example.com/page");
        assertEquals("https://example.com/page", shadowOf(currentWebView(activity)).getLastLoadedUrl());
    }

    @Test
    public void eachEnterLoadsOnceAndRecordsOneHistoryEntry() throws Exception {
        MainActivity activity = launch();
        typeAndGo(activity, "example.com/first");
        assertEquals("https://example.com/first", shadowOf(currentWebView(activity)).getLastLoadedUrl());
        typeAndGo(activity, "example.com/second");
        assertEquals("https://example.com/second", shadowOf(currentWebView(activity)).getLastLoadedUrl());
        SharedPreferences history = activity.getSharedPreferences("Histories", 0);
        assertEquals(2, history.getInt("HSize", 0));
    }

    @Test
    public void afterAPageFinishesTheNextTypedAddressIsLoaded() throws Exception {
        MainActivity activity = launch();
        typeAndGo(activity, "example.com/first");
        pageFinishes(currentWebView(activity));
        typeAndGo(activity, "example.com/second");
        pageFinishes(currentWebView(activity));
        assertEquals("https://example.com/second", shadowOf(currentWebView(activity)).getLastLoadedUrl());
    }

    @Test
    public void tikTokPageScriptsRunOnlyOnTikTokPages() throws Exception {
        MainActivity activity = launch();
        typeAndGo(activity, "example.com/delta");
        pageFinishes(currentWebView(activity));
        assertEquals("https://example.com/delta", shadowOf(currentWebView(activity)).getLastLoadedUrl());
        typeAndGo(activity, "www.tiktok.com/foryou");
        pageFinishes(currentWebView(activity));
        assertTrue(shadowOf(currentWebView(activity)).getLastLoadedUrl().contains("backdrop-1"));
    }

    @Test
    public void typingInTheBarShowsSuggestions() throws Exception {
        MainActivity activity = launch();
        typeAndGo(activity, "example.org");
        typeAndGo(activity, "wiki.test");
        EditText elink = activity.findViewById(R.id.elink);
        elink.setText("");
        elink.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        elink.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        elink.setText("k");
        settle();
        LinearLayout panel = activity.suggestionPanelRef.get();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ListView list = (ListView) panel.getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("https://wiki.test", ((LabeledOption) list.getAdapter().getItem(0)).text);
    }

    @Test
    public void typedTextIsSearchedWithTheSearchEngine() throws Exception {
        MainActivity activity = launch();
        typeAndGo(activity, "cute cats");
        assertEquals("https://www.google.com/search?q=cute+cats", shadowOf(currentWebView(activity)).getLastLoadedUrl());
    }

    @Test
    public void typedAddressIsRecordedInHistory() throws Exception {
        MainActivity activity = launch();
        typeAndGo(activity, "example.org");
        SharedPreferences history = activity.getSharedPreferences("Histories", 0);
        int size = history.getInt("HSize", 0);
        assertTrue(size > 0);
        assertEquals("https://example.org", history.getString("HURL" + (size - 1), ""));
    }

    @Test
    public void searchUsesTheEngineChosenInSettings() throws Exception {
        // The settings screen stores the chosen engine's position as "searchposi" (2: DuckDuckGo).
        RuntimeEnvironment.getApplication().getSharedPreferences("ifbroswerpad", 0).edit().putInt("searchposi", 2).commit();
        MainActivity activity = launch();
        typeAndGo(activity, "cute cats");
        assertEquals("https://duckduckgo.com/?q=cute+cats", shadowOf(currentWebView(activity)).getLastLoadedUrl());
    }

    @Test
    public void blankInputLoadsNothing() throws Exception {
        MainActivity activity = launch();
        typeAndGo(activity, "   ");
        assertEquals(View.GONE, activity.findViewById(R.id.weblayout).getVisibility());
        assertEquals("", activity.tabUrls.get(activity.currentTab));
    }

    @Test
    public void windowThePageOpensShowsOverItAndCloses() throws Exception {
        MainActivity activity = launch();
        typeAndGo(activity, "example.com/page");
        WebView page = currentWebView(activity);
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = page.new WebViewTransport();
        message.obj = transport;
        assertTrue(shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, message));
        settle();
        WebView window = transport.getWebView();
        assertEquals(activity.findViewById(R.id.weblayout), window.getParent());
        shadowOf(page).getWebChromeClient().onCloseWindow(window);
        assertEquals(null, window.getParent());
    }

    @Test
    public void linkSentToTheAppLoadsOnLaunch() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/shared"))).setup().get();
        settle();
        assertEquals("https://example.com/shared", shadowOf(currentWebView(activity)).getLastLoadedUrl());
    }

    @Test
    public void linkSentToTheRunningAppLoadsAndTheManifestTakesLinks() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/again"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        keystore.AndroidKeyStoreProvider.install();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/shared"))).setup();
        settle();
        controller.pause().newIntent(link).resume();
        settle();
        assertEquals("http://example.com/again", shadowOf(currentWebView(controller.get())).getLastLoadedUrl());
    }

    /** An sms link with a number and no query in the main web view opens the messaging app on that number. */
    @Test
    public void smsLinkInTheMainWebViewOpensMessaging() throws Exception {
        MainActivity activity = launch();
        WebView main = activity.findViewById(R.id.webView0);
        assertTrue(shadowOf(main).getWebViewClient().shouldOverrideUrlLoading(main, AdBlockTest.request("sms:5550100")));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("sms:5550100", sent.getDataString());
    }

    /** The selection menu's search item (DownloadTask 17 builds the menu) searches the selection as one query. */
    @Test
    public void selectionMenuSearchesTheWholeSelection() throws Exception {
        MainActivity activity = launch();
        typeAndGo(activity, "example.com/page");
        activity.selectedText = "cats & dogs";
        ActionMode mode = currentWebView(activity).startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode m, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode m, Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode m, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode m) { }
        }, ActionMode.TYPE_FLOATING);
        // The screen's action-mode step (WebTask 10, posting DownloadTask 17), as Pages runs its own on onActionModeStarted.
        Runnable[] run = new Runnable[1];
        run[0] = new WebTask(activity, new java.lang.ref.WeakReference<>(activity), run, mode, 10);
        run[0].run();
        settle();
        MenuItem search = mode.getMenu().getItem(3);
        assertEquals(activity.getString(R.string.searchg), search.getTitle().toString());
        ((com.android.internal.view.menu.MenuBuilder) mode.getMenu()).performItemAction(search, 0);
        settle();
        assertEquals("https://www.google.com/search?q=cats%20%26%20dogs", shadowOf(currentWebView(activity)).getLastLoadedUrl());
    }
}
