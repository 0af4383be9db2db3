package com.wellarix.ifbrowser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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
}
