package com.wellarix.ifbrowser;

import static com.wellarix.ifbrowser.BrowsingTest.settle;
import static com.wellarix.ifbrowser.BrowsingTest.typeAndGo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The start page grid: the two fixed tiles (AI chatbots, social sites), the pages added to it and the closing "+" tile. */
@RunWith(RobolectricTestRunner.class)
public class StartGridTest {

    /** The tiles' titles as the grid shows them, "+" for the empty closing tile. */
    private static String tiles(MainActivity activity) {
        GridView grid = activity.findViewById(R.id.gridView);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView plus = grid.getChildAt(i).findViewById(R.id.icaption);
            boolean empty = plus.getVisibility() == View.VISIBLE && "+".equals(plus.getText().toString());
            shown.append(empty ? "+" : ((TextView) grid.getChildAt(i).findViewById(R.id.item_text)).getText()).append("|");
        }
        return shown.toString();
    }

    private static View tile(MainActivity activity, int position, int part) {
        return ((GridView) activity.findViewById(R.id.gridView)).getChildAt(position).findViewById(part);
    }

    /** The page on screen is added to the start page from the site icon's menu. */
    private static void addToStartPage(MainActivity activity, String address) throws Exception {
        typeAndGo(activity, address);
        activity.findViewById(R.id.mfavor).performClick();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.addtohomea).performClick();
        settle();
    }

    /** A tile's title opens its menu, where an entry is tapped. */
    private static void tileMenu(MainActivity activity, int position, int entry) throws Exception {
        tile(activity, position, R.id.item_text).performClick();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        settle();
    }

    private static String stored(MainActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("URLHOMESHORTCUT", 0);
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < prefs.getInt("SIZE", 0); i++) list.append(prefs.getString("Name" + i, "")).append("|");
        return list.toString();
    }

    @Test
    public void newUsersGridOpensTheChatbotListAndTheSocialPopup() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        assertEquals(activity.getString(R.string.cbo) + "|" + activity.getString(R.string.socinet) + "|Google|+|", tiles(activity));

        tile(activity, 1, R.id.topgridlay).performClick();
        settle();
        assertEquals(View.VISIBLE, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lfacebok).getVisibility());

        tile(activity, 0, R.id.topgridlay).performClick();
        settle();
        PopupMenu chatbots = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem first = chatbots.getMenu().getItem(0);
        assertEquals("ChatGPT", first.getTitle().toString());
        shadowOf(chatbots).getOnMenuItemClickListener().onMenuItemClick(first);
        settle();
        assertEquals("https://chatgpt.com/", shadowOf(BrowsingTest.currentWebView(activity)).getLastLoadedUrl());
    }

    @Test
    public void editingTheSecondAddedPageChangesOnlyItAndDeletingOneRemovesOnlyIt() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        addToStartPage(activity, "example.com/one");
        addToStartPage(activity, "example.org/two");
        assertEquals("|https://example.com/one|https://example.org/two|+|", tiles(activity).substring(tiles(activity).indexOf("Google") + 6));

        tileMenu(activity, 4, R.id.edititem);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edname)).setText("Two");
        edit.findViewById(R.id.btnokhome).performClick();
        settle();
        assertEquals("Google|https://example.com/one|Two|", stored(activity));

        MainActivity restarted = BrowsingTest.launch();
        assertEquals(activity.getString(R.string.cbo) + "|" + activity.getString(R.string.socinet) + "|Google|https://example.com/one|Two|+|", tiles(restarted));
        tileMenu(restarted, 3, R.id.deleteitem);
        assertEquals("Google|Two|", stored(restarted));
        assertEquals(activity.getString(R.string.cbo) + "|" + activity.getString(R.string.socinet) + "|Google|Two|+|", tiles(restarted));
    }

    /** The "+" tile's dialog adds a site; "Example" and the second site are added through it. */
    private static void addWithPlus(MainActivity activity, String name, String address) throws Exception {
        GridView grid = activity.findViewById(R.id.gridView);
        tile(activity, grid.getChildCount() - 1, R.id.topgridlay).performClick();
        settle();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edname)).setText(name);
        ((EditText) add.findViewById(R.id.edurl)).setText(address);
        add.findViewById(R.id.btnokhome).performClick();
        settle();
    }

    private static CheckBox box(MainActivity activity, int position) {
        return (CheckBox) tile(activity, position, R.id.cbgridview);
    }

    @Test
    public void plusAddsASiteAndSelectedTilesAreDeletedTogether() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        addWithPlus(activity, "", "https://example.org/");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, ((GridView) activity.findViewById(R.id.gridView)).getChildCount());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edname)).setText("Example");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnokhome).performClick();
        settle();
        String fixed = activity.getString(R.string.cbo) + "|" + activity.getString(R.string.socinet) + "|Google|";
        assertEquals(fixed + "Example|+|", tiles(activity));

        MainActivity restarted = BrowsingTest.launch();
        assertEquals(fixed + "Example|+|", tiles(restarted));
        addWithPlus(restarted, "Kotlin", "https://kotlinlang.org/");
        assertEquals("Google|Example|Kotlin|", stored(restarted));

        tileMenu(restarted, 3, R.id.selectitem);
        CheckBox all = restarted.findViewById(R.id.allgrid);
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals("false true false", box(restarted, 2).isChecked() + " " + box(restarted, 3).isChecked() + " " + box(restarted, 4).isChecked());
        all.performClick();
        settle();
        assertEquals("true true true", box(restarted, 2).isChecked() + " " + box(restarted, 3).isChecked() + " " + box(restarted, 4).isChecked());
        all.performClick();
        settle();
        assertEquals("false false false", box(restarted, 2).isChecked() + " " + box(restarted, 3).isChecked() + " " + box(restarted, 4).isChecked());

        box(restarted, 4).performClick();
        tileMenu(restarted, 3, R.id.deleteitem);
        assertEquals("Google|", stored(restarted));
        assertEquals(fixed + "+|", tiles(restarted));
        assertEquals(View.GONE, box(restarted, 2).getVisibility());
        assertEquals(View.GONE, all.getVisibility());
    }

    @Test
    public void typedSitesShowNewestFirstInTheListBesideTheTilesAfterARestartAndOpenFromIt() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        settle();
        typeAndGo(first.get(), "example.com/one");
        typeAndGo(first.get(), "example.org/two");
        first.pause().stop().destroy();
        // The restart brings the page back; Back shows the start page.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        settle();
        MainActivity restarted = again.get();
        assertEquals("https://example.org/two", shadowOf(BrowsingTest.currentWebView(restarted)).getLastLoadedUrl());
        restarted.getOnBackPressedDispatcher().onBackPressed();
        settle();
        ListView list = restarted.findViewById(R.id.recentlv);
        assertEquals("[2]", ((TextView) restarted.findViewById(R.id.pagenumx)).getText().toString());
        assertEquals("https://example.org/two", ((TextView) list.getChildAt(0).findViewById(R.id.murl)).getText().toString());
        assertEquals("https://example.com/one", ((TextView) list.getChildAt(1).findViewById(R.id.murl)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 0);
        settle();
        assertEquals("https://example.com/one", shadowOf(BrowsingTest.currentWebView(restarted)).getLastLoadedUrl());
        // The row's site and one typed after the restart are stored after the earlier two.
        typeAndGo(restarted, "example.net/three");
        SharedPreferences typed = restarted.getSharedPreferences("Histories", 0);
        int size = typed.getInt("HSize", 0);
        assertEquals("https://example.org/two https://example.net/three", typed.getString("HURL1", "") + " " + typed.getString("HURL" + (size - 1), ""));
    }

    /**
     * A link from another app opens a second window, whose list also holds a site typed since the
     * first window filled its own. Back in the first window, "show more" redraws the list.
     */
    @Test
    public void showMoreListsSitesASecondWindowAddedToTheList() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        settle();
        typeAndGo(first.get(), "example.com/one");
        typeAndGo(first.get(), "example.org/two");
        first.pause().stop().destroy();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        settle();
        MainActivity browser = again.get();
        typeAndGo(browser, "example.net/three");
        browser.getOnBackPressedDispatcher().onBackPressed();
        settle();
        again.pause().stop();
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/four")))
                .setup().pause().stop().destroy();
        again.restart().start().resume();
        settle();
        browser.findViewById(R.id.loadbookm).performClick();
        settle();
        ListView list = browser.findViewById(R.id.recentlv);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) rows.append(((TextView) list.getChildAt(i).findViewById(R.id.murl)).getText()).append(" ");
        assertEquals("https://example.net/three https://example.org/two https://example.com/one ", rows.toString());
    }
}
