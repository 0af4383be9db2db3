package com.wellarix.ifbrowser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LinkListTest {

    @Before
    public void setUp() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        Context app = RuntimeEnvironment.getApplication();
        // Two saved links, as LinkList.addBookmark writes them.
        app.getSharedPreferences("URLLIST", 0).edit()
                .putString("Name0", "Example").putString("URL0", "https://example.com").putLong("addedDate0", 1000L)
                .putString("Name1", "Kotlin").putString("URL1", "https://kotlinlang.org").putLong("addedDate1", 2000L)
                .putInt("SIZE", 2).commit();
        // One visited page, in the VisitedPath format LinkList.loadHistory reads.
        File dir = new File(app.getFilesDir(), "VisitedPath");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "pp0.txt"))) {
            out.write("IFBUrlhttps://android.comIFB_TitleAndroidIFB_DATE3000\n".getBytes("UTF-8"));
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            // The screen posts its steps with delays (the pager after 300 ms): the looper's clock
            // moves on with the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The Intent MainActivity sends for its bookmarks and history entry (DelayedActionTask 4). */
    private LinkList open() throws Exception {
        Intent intLink = new Intent(RuntimeEnvironment.getApplication(), LinkList.class);
        intLink.putExtra("Privatemode", false);
        LinkList list = Robolectric.buildActivity(LinkList.class, intLink).setup().get();
        settle();
        return list;
    }

    private static ListView savedList(LinkList l) {
        return l.findViewById(R.id.favorlistview);
    }

    private static Menu toolbarMenu(LinkList l) {
        return ((Toolbar) l.findViewById(R.id.toolbarlisting)).getMenu();
    }

    private static String title(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.ltitle)).getText().toString();
    }

    @Test
    public void listsSavedLinksAndOpensOneInTheBrowser() throws Exception {
        ActivityController<MainActivity> browser = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        settle();
        browser.pause();
        LinkList l = open();
        ListView saved = savedList(l);
        // Newest first.
        assertEquals(2, saved.getAdapter().getCount());
        assertEquals("Kotlin", title(saved, 0));
        assertEquals("Example", title(saved, 1));

        saved.performItemClick(saved.getChildAt(1), 1, 0);
        settle();
        SharedPreferences back = l.getSharedPreferences("BackPagerInfo", 0);
        assertEquals("https://example.com", back.getString("clickedlink", ""));
        assertEquals(2, back.getInt("beingviewpager", 0));
        assertTrue(l.isFinishing());
        // Back in front, the browser loads the chosen link.
        browser.resume();
        settle();
        assertEquals("https://example.com", shadowOf(BrowsingTest.currentWebView(browser.get())).getLastLoadedUrl());
    }

    @Test
    public void speedDialTileOpensItsSiteInTheBrowser() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("URLHOMESHORTCUT", 0).edit()
                .putString("Name0", "Wiki").putString("URL0", "https://wikipedia.org").putString("Path0", "/icons/wiki.png").putInt("SIZE", 1).commit();
        LinkList l = open();
        l.findViewById(R.id.speeddial).performClick();
        settle();
        GridView grid = l.findViewById(R.id.homegridview);
        // The two popup tiles (chat sites, social sites) come first.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        settle();
        assertEquals("https://wikipedia.org", l.getSharedPreferences("BackPagerInfo", 0).getString("clickedlink", ""));
        // openUrl is given the tile's icon path, saved beside the link.
        assertEquals("/icons/wiki.png", l.getSharedPreferences("BackPagerInfo", 0).getString("pathICON", ""));
        assertTrue(l.isFinishing());
    }

    @Test
    public void historyTabListsVisitedPages() throws Exception {
        LinkList l = open();
        l.findViewById(R.id.histories).performClick();
        settle();
        ListView history = l.findViewById(R.id.historylistview);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("Android", title(history, 0));
    }

    /** A page the browser shows (typed, then finished loading), as its tab's chrome client reports it. */
    private static void visit(MainActivity main, String address) throws Exception {
        BrowsingTest.typeAndGo(main, address);
        android.webkit.WebView web = BrowsingTest.currentWebView(main);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        settle();
    }

    @Test
    public void visitedPagesShowNewestFirstAndOneCanBeRemoved() throws Exception {
        ActivityController<MainActivity> browser = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        settle();
        visit(browser.get(), "example.com/one");
        visit(browser.get(), "example.com/two");
        browser.pause();
        LinkList l = open();
        l.findViewById(R.id.histories).performClick();
        settle();
        ListView history = l.findViewById(R.id.historylistview);
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("https://example.com/two", title(history, 0));
        assertEquals("https://example.com/one", title(history, 1));
        assertEquals("Android", ((DownloadRecord) history.getAdapter().getItem(2)).title);

        history.getChildAt(1).findViewById(R.id.viewoption).performClick();
        settle();
        chooseMenuItem(R.id.removevisitedp);
        settle();
        toolbarMenu(l).performIdentifierAction(2, 0);
        settle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        history = l.findViewById(R.id.historylistview);
        assertEquals(2, history.getAdapter().getCount());
        String stored = MainActivity.readFile(l.getFilesDir() + "/VisitedPath/pp0.txt");
        assertFalse(stored, stored.contains("example.com/one"));
        assertTrue(stored, stored.startsWith("IFBUrlhttps://example.com/two"));
    }

    @Test
    public void menuHistoryOpensTheHistoryTabAndBookmarksTheSavedLinks() throws Exception {
        MainActivity main = BrowsingTest.launch();
        visit(main, "example.com/one");
        visit(main, "example.com/two");
        MenuTest.menuPage(main, 0).findViewById(R.id.irefresh).performClick();
        settle();
        LinkList l = Robolectric.buildActivity(LinkList.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(2, ((ViewPager) l.findViewById(R.id.vPager)).getCurrentItem());
        ListView history = l.findViewById(R.id.historylistview);
        assertEquals("https://example.com/two", title(history, 0));
        assertEquals("https://example.com/one", title(history, 1));
        MenuTest.menuPage(main, 0).findViewById(R.id.ibookm).performClick();
        settle();
        l = Robolectric.buildActivity(LinkList.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(1, ((ViewPager) l.findViewById(R.id.vPager)).getCurrentItem());
    }

    @Test
    public void afterAPauseTheListsStayBehindThePinUntilTheRightOne() throws Exception {
        // The PIN as the settings screen stores it (settings.saveSetting("passlock")).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PIsLocked", true)
                .putString("PPassLock", CipherHelper.forKey(new byte[16]).encrypt("1357"))
                .commit();
        Intent intLink = new Intent(RuntimeEnvironment.getApplication(), LinkList.class);
        intLink.putExtra("Privatemode", false);
        ActivityController<LinkList> screen = Robolectric.buildActivity(LinkList.class, intLink).setup();
        settle();
        screen.pause().resume();
        settle();
        LinkList l = screen.get();
        View lock = l.findViewById(R.id.loginpage);
        assertEquals(View.VISIBLE, lock.getVisibility());
        typePin(l, "2468");
        assertEquals("a wrong PIN keeps the lock", View.VISIBLE, lock.getVisibility());
        l.findViewById(R.id.inback).performLongClick();
        settle();
        typePin(l, "1357");
        assertEquals(View.GONE, lock.getVisibility());
    }

    private static void typePin(LinkList l, String digits) throws InterruptedException {
        int[] keys = {R.id.in0, R.id.in1, R.id.in2, R.id.in3, R.id.in4, R.id.in5, R.id.in6, R.id.in7, R.id.in8, R.id.in9};
        for (char c : digits.toCharArray()) {
            l.findViewById(keys[c - '0']).performClick();
            settle();
        }
    }

    /** Picks an entry of the popup menu on screen (the newest window's menu list), as a tap on it does. */
    private static void chooseMenuItem(int id) throws Exception {
        Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(windows, "mViews");
        ListView menu = menuList(roots.get(roots.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == id) {
                menu.performItemClick(null, i, 0);
                return;
            }
        }
        fail("no menu item " + id);
    }

    private static ListView menuList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = menuList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void historyRowMenuAddsThePageToTheSavedList() throws Exception {
        LinkList l = open();
        l.findViewById(R.id.histories).performClick();
        settle();
        ListView history = l.findViewById(R.id.historylistview);
        history.getChildAt(0).findViewById(R.id.viewoption).performClick();
        settle();
        chooseMenuItem(R.id.addtobookmark);
        settle();
        SharedPreferences stored = l.getSharedPreferences("URLLIST", 0);
        assertEquals(3, stored.getInt("SIZE", 0));
        assertEquals("Android", stored.getString("Name2", ""));
        assertEquals("https://android.com", stored.getString("URL2", ""));
    }

    @Test
    public void firstLinkAddedToAnEmptySavedListIsFoundThere() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("URLLIST", 0).edit().clear().putInt("SIZE", 0).commit();
        LinkList l = open();
        l.findViewById(R.id.histories).performClick();
        settle();
        ((ListView) l.findViewById(R.id.historylistview)).getChildAt(0).findViewById(R.id.viewoption).performClick();
        settle();
        chooseMenuItem(R.id.addtobookmark);
        settle();
        l.findViewById(R.id.bookmarks).performClick();
        settle();
        // The saved list's adapter was set while the list was empty.
        ((SearchView) toolbarMenu(l).findItem(1).getActionView()).setQuery("android", false);
        settle();
        assertEquals(1, savedList(l).getChildCount());
        assertEquals("Android", title(savedList(l), 0));
    }

    @Test
    public void historyRowMenuBlocksThePage() throws Exception {
        LinkList l = open();
        l.findViewById(R.id.histories).performClick();
        settle();
        ListView history = l.findViewById(R.id.historylistview);
        history.getChildAt(0).findViewById(R.id.viewoption).performClick();
        settle();
        chooseMenuItem(R.id.gblockthis);
        settle();
        assertEquals("https://android.com", l.getSharedPreferences("AD_HOST1", 0).getString("Ads0", ""));
        assertTrue(l.isBlockedUrl("https://android.com"));
    }

    @Test
    public void deletingAMarkedLinkRemovesItFromStorage() throws Exception {
        LinkList l = open();
        ListView saved = savedList(l);
        // A long press starts marking; the row's check box marks it.
        saved.getOnItemLongClickListener().onItemLongClick(saved, saved.getChildAt(0), 0, 0);
        settle();
        saved.getChildAt(0).findViewById(R.id.lcheckbox).performClick();
        settle();
        // The toolbar's delete action (LinkList.MENU_DELETE).
        toolbarMenu(l).performIdentifierAction(2, 0);
        settle();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        SharedPreferences stored = l.getSharedPreferences("URLLIST", 0);
        assertEquals(1, stored.getInt("SIZE", 0));
        assertEquals("https://example.com", stored.getString("URL0", ""));
        // The pager is rebuilt with the list that is left.
        saved = savedList(l);
        assertEquals(1, saved.getAdapter().getCount());
        assertEquals("Example", title(saved, 0));
    }

    /** Marks the rows by long-press and their check boxes, then deletes them with the toolbar action and confirms. */
    private static void deleteMarked(LinkList l, ListView list, int... rows) throws Exception {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(rows[0]), rows[0], 0);
        settle();
        for (int row : rows) {
            // A scroll brings the row on screen (the list shows two rows).
            list.setSelection(row);
            settle();
            list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.lcheckbox).performClick();
            settle();
        }
        toolbarMenu(l).performIdentifierAction(2, 0);
        settle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void deletingMarkedFirstAndLastRowsRemovesBoth() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("URLLIST", 0).edit()
                .putString("Name2", "Android").putString("URL2", "https://android.com").putLong("addedDate2", 3000L)
                .putInt("SIZE", 3).commit();
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "VisitedPath/pp0.txt"))) {
            out.write(("IFBUrlhttps://one.exampleIFB_TitleOneIFB_DATE3000\nIFBUrlhttps://two.exampleIFB_TitleTwoIFB_DATE2000\n"
                    + "IFBUrlhttps://three.exampleIFB_TitleThreeIFB_DATE1000\n").getBytes("UTF-8"));
        }
        LinkList l = open();
        deleteMarked(l, savedList(l), 0, 2);
        SharedPreferences stored = l.getSharedPreferences("URLLIST", 0);
        assertEquals(1, stored.getInt("SIZE", 0));
        assertEquals("https://kotlinlang.org", stored.getString("URL0", ""));

        l.findViewById(R.id.histories).performClick();
        settle();
        deleteMarked(l, l.findViewById(R.id.historylistview), 0, 2);
        String visited = MainActivity.readFile(l.getFilesDir() + "/VisitedPath/pp0.txt");
        assertEquals("IFBUrlhttps://two.exampleIFB_TitleTwoIFB_DATE2000\n", visited);
    }

    @Test
    public void blockingAHistoryPageKeepsAStoredHostThatEndsAnEarlierOne() throws Exception {
        // Two blocked hosts as the block step stores them (Adhost1 is the count plus one).
        RuntimeEnvironment.getApplication().getSharedPreferences("AD_HOST1", 0).edit()
                .putString("Ads0", "ads.example.net").putString("Ads1", "example.net").putInt("Adhost1", 3).commit();
        LinkList l = open();
        l.findViewById(R.id.histories).performClick();
        settle();
        ((ListView) l.findViewById(R.id.historylistview)).getChildAt(0).findViewById(R.id.viewoption).performClick();
        settle();
        chooseMenuItem(R.id.gblockthis);
        settle();
        SharedPreferences hosts = l.getSharedPreferences("AD_HOST1", 0);
        assertEquals("https://android.com", hosts.getString("Ads0", ""));
        assertEquals("example.net", hosts.getString("Ads2", ""));
    }

    @Test
    public void searchFiltersTheSavedLinks() throws Exception {
        LinkList l = open();
        SearchView search = (SearchView) toolbarMenu(l).findItem(1).getActionView();
        search.setQuery("example", false);
        settle();
        ListView saved = savedList(l);
        assertEquals(1, saved.getAdapter().getCount());
        assertEquals("Example", title(saved, 0));
    }

    /**
     * The backup and restore popup of the browser's menu (second menu page, ActionClickListener 18
     * on the backup icon), as a user opens it.
     */
    private static View backupPopup(MainActivity main) throws Exception {
        main.menuButtonRef.get().performClick();
        settle();
        View menu = main.mainMenuPopupRef.get().getContentView();
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
        // A swipe to the second menu page; its backup icon is the one shown.
        ViewPager pages = menu.findViewById(R.id.menuPager);
        pages.setCurrentItem(1, false);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View icon = pages.getChildAt(i).findViewById(R.id.ibackup);
            if (icon != null && icon.isShown()) {
                icon.performClick();
            }
        }
        settle();
        return main.popupRef.get().getContentView();
    }

    @Test
    public void firstBackupWritesTheListsToTheNamedFileAndARestoreBringsThemBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Nothing was downloaded yet: the app makes the backup folder (Download/Ifbrowser) itself.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Ifbrowser");
        assertFalse(folder.exists());
        backupPopup(main).findViewById(R.id.layBacku).performClick();
        settle();
        AlertDialog ask = (AlertDialog) main.dialogRef.get();
        ((EditText) ask.findViewById(R.id.edpagename)).setText("lists");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        String text = MainActivity.readFile(new File(folder, "lists.bk").getPath());
        assertTrue(text, text.startsWith("2\nKotlin** AddedDate **2000\nhttps://kotlinlang.org\n"
                + "Example** AddedDate **1000\nhttps://example.com\n"));
        assertTrue(text, text.contains("---IFBrowserHistory---\n1\nIFBUrlhttps://android.comIFB_TitleAndroidIFB_DATE3000\n"));

        // The lists are lost, then the backup is picked in the restore row.
        main.getSharedPreferences("URLLIST", 0).edit().clear().commit();
        new File(main.getFilesDir(), "VisitedPath/pp0.txt").delete();
        backupPopup(main).findViewById(R.id.layRest).performClick();
        settle();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(folder, "lists.bk"))));
        settle();
        SharedPreferences saved = main.getSharedPreferences("URLLIST", 0);
        assertEquals(2, saved.getInt("SIZE", 0));
        assertEquals("https://kotlinlang.org", saved.getString("URL1", ""));
        String visited = MainActivity.readFile(main.getFilesDir() + "/VisitedPath/pp0.txt");
        assertTrue(visited, visited.contains("IFBUrlhttps://android.comIFB_TitleAndroid"));
    }

    @Test
    public void restoreAddsThePickedBackupsLinksAndSpeedDial() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A backup in the layout the backup writes: saved list, then the speed-dial section.
        File backup = new File(app.getFilesDir(), "old.bk");
        try (FileOutputStream out = new FileOutputStream(backup)) {
            out.write(("2\nRestored** AddedDate **5000\nhttps://restored.example\nExample** AddedDate **1000\nhttps://example.com\n"
                    + "\n---IFBrowserHomeBackup---\n1\nDial\nhttps://dial.example\n").getBytes("UTF-8"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        backupPopup(main).findViewById(R.id.layRest).performClick();
        settle();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        settle();

        // The new link is added once; the one already saved is not repeated.
        SharedPreferences saved = main.getSharedPreferences("URLLIST", 0);
        assertEquals(3, saved.getInt("SIZE", 0));
        assertEquals("Restored", saved.getString("Name2", ""));
        assertEquals("https://restored.example", saved.getString("URL2", ""));
        SharedPreferences dial = main.getSharedPreferences("URLHOMESHORTCUT", 0);
        int last = dial.getInt("SIZE", 0) - 1;
        assertEquals("https://dial.example", dial.getString("URL" + last, ""));
    }
}
