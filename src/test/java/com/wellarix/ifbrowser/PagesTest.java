package com.wellarix.ifbrowser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.io.File;
import java.nio.file.Files;

import static com.wellarix.ifbrowser.BrowsingTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Pages, the pager view of the saved pages (the browser's tab switcher): one swipeable page per
 * saved tab, each with its own web view and address bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void savedPagesOpenInThePagerAndATypedAddressLoads() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        // The saved pages as MainActivity stores them (PageLists).
        RuntimeEnvironment.getApplication().getSharedPreferences("PageLists", 0).edit()
                .putInt("totalpage", 2).putInt("currpageNo", 1)
                .putString("PageUrl0", "https://example.com/one").putString("PageTitle0", "One")
                .putString("PageUrl1", "https://example.com/two").putString("PageTitle1", "Two")
                .commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pages.class)
                .putExtra("totalpage", 2).putExtra("currpageNo", 1).putExtra("getapps", "1");
        Pages pages = Robolectric.buildActivity(Pages.class, intent).setup().get();
        settle();
        assertEquals("https://example.com/one", shadowOf(pageWebView(pages, 0)).getLastLoadedUrl());

        LockableViewPager pager = pages.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        settle();
        assertEquals("https://example.com/two", shadowOf(pageWebView(pages, 1)).getLastLoadedUrl());

        typeInBar(pages, "example.com/three");
        assertEquals("http://example.com/three", shadowOf(pageWebView(pages, 1)).getLastLoadedUrl());
        assertEquals("https://example.com/one", shadowOf(pageWebView(pages, 0)).getLastLoadedUrl());
    }

    /**
     * The switcher entry of the browser's menu opens Pages on the current tab, swiping shows the
     * other tab, and Exit returns to the browser, which shows the page that was current in Pages.
     */
    @Test
    public void switcherOpensOnTheCurrentTabAndExitReturnsToIt() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        ActivityController<MainActivity> browser = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        settle();
        MainActivity activity = browser.get();
        BrowsingTest.typeAndGo(activity, "example.com/one");
        activity.findViewById(R.id.btnmenu).performClick();
        settle();
        activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.isettings).performClick();
        settle();
        BrowsingTest.typeAndGo(activity, "example.com/two");

        activity.findViewById(R.id.btnmenu).performClick();
        settle();
        activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.iplayer).performClick();
        settle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Pages.class.getName(), sent.getComponent().getClassName());
        browser.pause();
        ActivityController<Pages> controller = Robolectric.buildActivity(Pages.class, sent).setup();
        settle();
        Pages pages = controller.get();
        LockableViewPager pager = pages.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("https://example.com/two", shadowOf(pageWebView(pages, 1)).getLastLoadedUrl());
        pager.setCurrentItem(0);
        settle();
        assertEquals("https://example.com/one", shadowOf(pageWebView(pages, 0)).getLastLoadedUrl());

        openMenu(pages, 0).findViewById(R.id.ipoweroff).performClick();
        settle();
        assertTrue(pages.isFinishing());
        controller.pause();
        settle();
        browser.resume();
        settle();
        assertEquals(0, activity.currentTab);
        assertEquals("https://example.com/one", ((EditText) activity.findViewById(R.id.elink)).getText().toString());
    }

    /** New tab in Pages' menu adds a page after the last one and shows it; the menu closes. */
    @Test
    public void newTabAddsAPage() throws Exception {
        Pages pages = openPages(1);
        openMenu(pages, 0).findViewById(R.id.addntab).performClick();
        settle();
        assertFalse(((PopupWindow) pages.popupRef4.get()).isShowing());
        LockableViewPager pager = pages.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        SharedPreferences lists = pages.getSharedPreferences("PageLists", 0);
        assertEquals(3, lists.getInt("totalpage", 0));
        assertEquals("https://example.com/two", lists.getString("PageUrl1", ""));
    }

    /** Tabs opens the tab list in pager mode; the page chosen there is shown back in Pages. */
    @Test
    public void tabsChoiceComesBackOnThatPage() throws Exception {
        ActivityController<Pages> controller = pagesController(2);
        Pages pages = controller.get();
        openMenu(pages, 1).findViewById(R.id.bt7).performClick();
        settle();
        Intent sent = shadowOf(pages).getNextStartedActivity();
        assertEquals(Wlist.class.getName(), sent.getComponent().getClassName());
        controller.pause();
        ActivityController<Wlist> list = Robolectric.buildActivity(Wlist.class, sent).setup();
        settle();
        GridView grid = WlistTest.grid(list.get());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        settle();
        assertTrue(list.get().isFinishing());
        list.pause();
        controller.resume();
        settle();
        assertEquals(0, ((LockableViewPager) pages.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** Leaving Pages (back) saves the visits made there and hands the current page back. */
    @Test
    public void leavingSavesVisitsAndHandsThePageBack() throws Exception {
        ActivityController<Pages> controller = pagesController(1);
        Pages pages = controller.get();
        WebView webView = pageWebView(pages, 0);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        settle();
        pages.finish();
        controller.pause();
        settle();
        File visited = new File(pages.getFilesDir(), "VisitedPath/pp0.txt");
        assertTrue(new String(Files.readAllBytes(visited.toPath())).contains("IFBUrlexample.com/one"));
        SharedPreferences back = pages.getSharedPreferences("BackPagerInfo", 0);
        assertEquals(1, back.getInt("beingviewpager", -1));
        assertEquals(1, back.getInt("currpageNo", -1));
        assertEquals(pages.pageUrls.get(0), back.getString("PageUrl0", ""));
    }

    /** The stop button stops the page being browsed (the last one), and only that one. */
    @Test
    public void stopButtonStopsOnlyTheCurrentPage() throws Exception {
        Pages pages = openPages(2);
        pages.pageViews.get(0).findViewById(R.id.stoprefresh).performClick();
        assertNotEquals("window.stop();", shadowOf(pageWebView(pages, 0)).getLastEvaluatedJavascript());

        pages.pageViews.get(1).findViewById(R.id.stoprefresh).performClick();
        assertEquals("window.stop();", shadowOf(pageWebView(pages, 1)).getLastEvaluatedJavascript());
    }

    /** Back while the menu is showing only closes the menu; the page does not go back. */
    @Test
    public void backWithTheMenuOpenOnlyClosesTheMenu() throws Exception {
        Pages pages = openPages(2);
        WebView webView = pageWebView(pages, 1);
        // The host's web view keeps no history of its own: each page that loaded goes into it.
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
        EditText bar = typeInBar(pages, "example.com/three");
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());

        openMenu(pages, 1);
        pages.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertFalse(((PopupWindow) pages.popupRef4.get()).isShowing());
        assertEquals(2, ((LockableViewPager) pages.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("http://example.com/three", webView.getUrl());
        assertEquals("http://example.com/three", bar.getText().toString());
    }

    /**
     * While a download runs, two qualities of one video taken from the download menu are each
     * listed in Muxlist with the video's audio, so both are saved with sound.
     */
    @Test
    public void twoQualitiesInADownloadBatchEachGetTheAudio() throws Exception {
        Pages pages = openPages(2);
        pages.downloadMode = true; // as the running download's task sets it
        String links = "ifpp480ifpphttps://cdn.example.com/v480.mp4ifpp720ifpphttps://cdn.example.com/v720.mp4"
                + "ifppmp3ifpphttps://cdn.example.com/sound.mp4";
        for (int row : new int[] {R.id.L720, R.id.L480}) {
            pages.showDownloadMenu(links, "", "", false);
            settle();
            ((PopupWindow) pages.popupRef4.get()).getContentView().findViewById(row).performClick();
            settle();
        }
        String[] mux = new String(Files.readAllBytes(new File(pages.getFilesDir(), "Muxlist.txt").toPath()))
                .trim().split("\n");
        assertEquals(2, mux.length);
        assertTrue(mux[0], mux[0].matches(".*/v720_720p_Ifbrowser\\.mp4 \\* .*/sound\\.mp3"));
        assertTrue(mux[1], mux[1].matches(".*/v480_480p_Ifbrowser\\.mp4 \\* .*/sound\\.mp3"));
    }

    /** The download menu's 1280 video-only row saves the 1280 link, and the 1080 row the 1080 link. */
    @Test
    public void videoOnlyRowsOf1280And1080SaveTheirOwnLinks() throws Exception {
        Pages pages = openPages(2);
        String links = "ifpp1080ifpphttps://cdn.example.com/v1080.mp4ifpp1280ifpphttps://cdn.example.com/v1280.mp4";
        pages.showDownloadMenu(links, "", "", false);
        settle();
        // Only the rows of the links given show: no 720 row, and no merge rows without an mp3 link.
        assertEquals(View.GONE, ((PopupWindow) pages.popupRef4.get()).getContentView().findViewById(R.id.L720o).getVisibility());
        assertEquals(View.GONE, ((PopupWindow) pages.popupRef4.get()).getContentView().findViewById(R.id.L1280).getVisibility());
        ((PopupWindow) pages.popupRef4.get()).getContentView().findViewById(R.id.L1280o).performClick();
        settle();
        assertTrue(pages.downloadFileName, pages.downloadFileName.endsWith("_1280p_Ifbrowser.mp4"));
        pages.showDownloadMenu(links, "", "", false);
        settle();
        ((PopupWindow) pages.popupRef4.get()).getContentView().findViewById(R.id.L1080o).performClick();
        settle();
        assertTrue(pages.downloadFileName, pages.downloadFileName.endsWith("_1080p_Ifbrowser.mp4"));
    }

    /**
     * App links holding an entry of the user's block list ("ADBlock") are refused, with no popup
     * showing; an app link after them still asks before leaving.
     */
    @Test
    public void appLinkAfterBlockedOnesStillAsks() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ADBlock", 0).edit()
                .putString("Ads0", "com.example.blocked").putInt("Size", 1).commit();
        Pages pages = openPages(2);
        WebView webView = pageWebView(pages, 1);
        String blocked = "intent://x/#Intent;scheme=app;package=com.example.blocked;end";
        for (String link : new String[] {blocked, blocked, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"}) {
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, AdBlockTest.request(link));
            settle();
        }
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ask != null && ask.isShowing());
    }

    /** A search typed in a page's address bar goes to the engine with its query whole. */
    @Test
    public void typedSearchKeepsAmpersandAndPlus() throws Exception {
        Pages pages = openPages(2);
        typeInBar(pages, "fish & chips c++");
        assertEquals("https://www.google.com/search?q=fish%20%26%20chips%20c%2B%2B",
                shadowOf(pageWebView(pages, 1)).getLastLoadedUrl());
    }

    /** A video link with its audio attached: ticking the save dialog's audio box names an .mp3. */
    @Test
    public void saveDialogOffersTheAttachedAudio() throws Exception {
        Pages pages = openPages(2);
        pages.showSaveDialog(pageWebView(pages, 1), "https://127.0.0.1:9/v.mp4\nMP3:https://127.0.0.1:9/a.mp3", "v.mp4", 2, true);
        settle();
        View saveAs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        saveAs.findViewById(R.id.fullHd).performClick();
        assertEquals("v.mp3", ((EditText) saveAs.findViewById(R.id.edtogname)).getText().toString());
    }

    /** Types text into the second page's address bar and presses Enter; returns the bar. */
    private static EditText typeInBar(Pages pages, String text) throws Exception {
        EditText bar = pages.pageViews.get(1).findViewById(R.id.plink);
        bar.requestFocus();
        bar.setText(text);
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        return bar;
    }

    /** Pages over two saved pages, the given one (1-based) being browsed. */
    private static Pages openPages(int current) throws Exception {
        return pagesController(current).get();
    }

    private static ActivityController<Pages> pagesController(int current) throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        RuntimeEnvironment.getApplication().getSharedPreferences("PageLists", 0).edit()
                .putInt("totalpage", 2).putInt("currpageNo", current)
                .putString("PageUrl0", "https://example.com/one").putString("PageTitle0", "One")
                .putString("PageUrl1", "https://example.com/two").putString("PageTitle1", "Two")
                .commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pages.class)
                .putExtra("totalpage", 2).putExtra("currpageNo", current).putExtra("getapps", "1");
        ActivityController<Pages> controller = Robolectric.buildActivity(Pages.class, intent).setup();
        settle();
        return controller;
    }

    /** The menu of the given page (its menu button), showing its first menu page. */
    private static View openMenu(Pages pages, int page) throws Exception {
        pages.pageViews.get(page).findViewById(R.id.MainMenu).performClick();
        settle();
        PopupWindow menu = (PopupWindow) pages.popupRef4.get();
        assertTrue(menu.isShowing());
        return menu.getContentView();
    }

    private static WebView pageWebView(Pages pages, int page) {
        View view = pages.pageViews.get(page);
        return view.findViewById(R.id.webView);
    }
}
