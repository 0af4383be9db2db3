package com.wellarix.ifbrowser;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import static com.wellarix.ifbrowser.BrowsingTest.settle;
import static com.wellarix.ifbrowser.BrowsingTest.typeAndGo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tabs: a new tab from the main menu gets its own web view; the first tab keeps its page. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void newTabFromMenuLoadsInItsOwnWebView() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        typeAndGo(activity, "example.com/one");

        activity.findViewById(R.id.btnmenu).performClick();
        settle();
        PopupWindow menu = activity.mainMenuPopupRef.get();
        View newTab = menu.getContentView().findViewById(R.id.isettings);
        newTab.performClick();
        settle();
        assertEquals(1, activity.currentTab);
        assertEquals(1, activity.mainPagerRef.get().getCurrentItem());
        assertEquals("2", ((TextView) activity.findViewById(R.id.pageno)).getText().toString());

        typeAndGo(activity, "example.com/two");
        assertEquals("https://example.com/two",
                shadowOf(BrowsingTest.tabWebView(activity, 1)).getLastLoadedUrl());
        assertEquals("https://example.com/one",
                shadowOf(BrowsingTest.tabWebView(activity, 0)).getLastLoadedUrl());
    }

    @Test
    public void menuButtonTogglesTheMenuAndAnEntryClosesIt() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        View menuButton = activity.findViewById(R.id.btnmenu);
        menuButton.performClick();
        settle();
        assertTrue(activity.mainMenuPopupRef.get().isShowing());
        menuButton.performClick();
        settle();
        assertFalse(activity.mainMenuPopupRef.get().isShowing());

        menuButton.performClick();
        settle();
        PopupWindow menu = activity.mainMenuPopupRef.get();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.isettings).performClick();
        settle();
        assertFalse(menu.isShowing());
    }

    @Test
    public void tabSwitcherOpensFromMenu() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        activity.findViewById(R.id.btnmenu).performClick();
        settle();
        activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.iplayer).performClick();
        settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Pages.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("currpageNo", 0));
    }
}
