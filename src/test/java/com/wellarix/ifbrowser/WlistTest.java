package com.wellarix.ifbrowser;

import static com.wellarix.ifbrowser.BrowsingTest.settle;
import static com.wellarix.ifbrowser.BrowsingTest.typeAndGo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The tab list screen (reached from the main menu, see TabsTest). */
@RunWith(RobolectricTestRunner.class)
public class WlistTest {

    /** The launcher screen with three tabs, one page each (the third one current). */
    static ActivityController<MainActivity> threeTabs() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        ActivityController<MainActivity> browser = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        settle();
        MainActivity activity = browser.get();
        typeAndGo(activity, "example.com/one");
        for (String page : new String[]{"example.com/two", "example.com/three"}) {
            activity.findViewById(R.id.btnmenu).performClick();
            settle();
            activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.isettings).performClick();
            settle();
            typeAndGo(activity, page);
        }
        return browser;
    }

    /** The tab list as the main menu's entry opens it; the browser is paused behind it. */
    static ActivityController<Wlist> openList(ActivityController<MainActivity> browser) throws Exception {
        MainActivity activity = browser.get();
        MenuTest.menuPage(activity, 1).findViewById(R.id.bclearcach).performClick();
        settle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Wlist.class.getName(), sent.getComponent().getClassName());
        browser.pause();
        settle();
        ActivityController<Wlist> list = Robolectric.buildActivity(Wlist.class, sent).setup();
        settle();
        return list;
    }

    /** The finished list goes away and the browser comes back in front. */
    static void backToBrowser(ActivityController<Wlist> list, ActivityController<MainActivity> browser) throws Exception {
        list.pause();
        browser.resume();
        list.stop().destroy();
        settle();
    }

    static GridView grid(Wlist wlist) {
        GridView grid = wlist.findViewById(R.id.gridView);
        grid.measure(1000, 2000);
        grid.layout(0, 0, 1000, 2000);
        return grid;
    }

    @Test
    public void tappingTheSecondTabShowsItInTheBrowser() throws Exception {
        ActivityController<MainActivity> browser = threeTabs();
        ActivityController<Wlist> list = openList(browser);
        Wlist wlist = list.get();
        GridView grid = grid(wlist);
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        settle();
        assertTrue(wlist.isFinishing());
        backToBrowser(list, browser);
        MainActivity activity = browser.get();
        assertEquals(1, activity.currentTab);
        assertEquals(1, activity.mainPagerRef.get().getCurrentItem());
        assertEquals("https://example.com/two", ((EditText) activity.findViewById(R.id.elink)).getText().toString());
        assertEquals("https://example.com/two", shadowOf(BrowsingTest.currentWebView(activity)).getLastLoadedUrl());
    }

    @Test
    public void closingATabInTheListLeavesTwoInTheBrowser() throws Exception {
        ActivityController<MainActivity> browser = threeTabs();
        ActivityController<Wlist> list = openList(browser);
        Wlist wlist = list.get();
        GridView grid = grid(wlist);
        grid.getChildAt(0).findViewById(R.id.wlclose).performClick();
        settle();
        assertEquals(2, grid(wlist).getAdapter().getCount());
        wlist.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(wlist.isFinishing());
        backToBrowser(list, browser);
        MainActivity activity = browser.get();
        assertEquals("https://example.com/two", activity.tabUrls.get(0));
        assertEquals("https://example.com/three", activity.tabUrls.get(1));
        assertEquals("", activity.tabUrls.get(2));
        assertEquals("https://example.com/three", ((EditText) activity.findViewById(R.id.elink)).getText().toString());
    }

    @Test
    public void backFromTheListReturnsToTheBrowser() throws Exception {
        ActivityController<MainActivity> browser = threeTabs();
        ActivityController<Wlist> list = openList(browser);
        Wlist wlist = list.get();
        wlist.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(wlist.isFinishing());
        backToBrowser(list, browser);
        MainActivity activity = browser.get();
        assertEquals(2, activity.currentTab);
        assertEquals("https://example.com/three", ((EditText) activity.findViewById(R.id.elink)).getText().toString());
        assertEquals("https://example.com/one", activity.tabUrls.get(0));
    }

    @Test
    public void inPagerModeTheChosenPageIsHandedBackToThePages() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        // Three saved pages ("PageLists", as the pages screen keeps them), the third one current.
        SharedPreferences.Editor pages = RuntimeEnvironment.getApplication().getSharedPreferences("PageLists", 0).edit();
        for (int i = 0; i < 3; i++) pages.putString("PageUrl" + i, "https://example.com/" + i);
        pages.putInt("totalpage", 3).putInt("currpageNo", 3).commit();
        // As Pages.openWlist sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Wlist.class)
                .putExtra("Pager", true).putExtra("totalpage", 3).putExtra("currpageNo", 3);
        Wlist wlist = Robolectric.buildActivity(Wlist.class, intent).setup().get();
        settle();
        GridView grid = grid(wlist);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        settle();
        assertTrue(wlist.isFinishing());
        // The pages screen turns to this page when it is back in front (Pages.restorePendingLoad).
        assertEquals(1, wlist.getSharedPreferences("CallfromList", 0).getInt("BackFmWlist", -1));
    }

    @Test
    public void screenLeftBeforeItsSetupRanStaysClosed() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        // As the main menu's tab list button sends it (ActivityActionRunnable.startTab).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Wlist.class);
        intent.putExtra("totalpage", 1);
        intent.putExtra("currpageNo", 1);
        intent.putExtra("Privatemode", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ActivityController<Wlist> controller = Robolectric.buildActivity(Wlist.class, intent).create().start().resume();
        Wlist wlist = controller.get();
        // The settings are read on a worker, which then posts the screen's setup (the main looper
        // is not run yet); the user goes back before that setup has run.
        Thread.sleep(2000);
        wlist.getOnBackPressedDispatcher().onBackPressed();
        controller.pause().stop().destroy();
        BrowsingTest.settle();
        assertNull("no tab list built on the closed screen", wlist.findViewById(R.id.wlismain));
    }
}
