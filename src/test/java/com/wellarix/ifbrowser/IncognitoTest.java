package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import static com.wellarix.ifbrowser.BrowsingTest.settle;
import static com.wellarix.ifbrowser.BrowsingTest.typeAndGo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Incognito: the main menu's entry offers the incognito popup, whose OK enters private mode;
 * the same entry leaves private mode when it is on.
 */
@RunWith(RobolectricTestRunner.class)
public class IncognitoTest {

    @Test
    public void menuEntryOffersIncognitoPopup() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        activity.findViewById(R.id.btnmenu).performClick();
        settle();
        activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.taddb).performClick();
        settle();
        // The popup as the host shows it (held strongly, unlike the screen's weak reference).
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.getContentView().findViewById(R.id.btnws) != null);
        assertTrue(popup.isShowing());
        assertFalse(activity.mainMenuPopupRef.get().isShowing());
        assertFalse(activity.privateMode);
    }

    @Test
    public void privatePagesAreNotRecordedAndMenuEntryLeavesPrivateMode() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        typeAndGo(activity, "example.com/before");
        activity.findViewById(R.id.btnmenu).performClick();
        settle();
        activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.taddb).performClick();
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btnws).performClick();
        settle();
        assertFalse(popup.isShowing());
        assertTrue(activity.privateMode);
        // The menu button, the toolbar's status icon, shows the incognito icon.
        ImageButton menuButton = activity.findViewById(R.id.btnmenu);
        assertEquals(R.drawable.incogm, shadowOf(menuButton.getDrawable()).getCreatedFromResId());
        // Entering private mode empties the open tabs.
        assertEquals("about:blank", shadowOf(BrowsingTest.currentWebView(activity)).getLastLoadedUrl());

        typeAndGo(activity, "example.com/private");
        assertEquals("https://example.com/private", shadowOf(BrowsingTest.currentWebView(activity)).getLastLoadedUrl());
        BrowsingTest.pageFinishes(BrowsingTest.currentWebView(activity));
        assertFalse(history(activity).contains("https://example.com/private"));
        assertFalse(visited(activity).contains("example.com/private"));

        activity.findViewById(R.id.btnmenu).performClick();
        settle();
        CheckBox box = activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.caddb);
        assertTrue(box.isChecked());
        activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.taddb).performClick();
        settle();
        assertFalse(activity.privateMode);
        assertFalse(box.isChecked());

        typeAndGo(activity, "example.com/public");
        assertTrue(history(activity).contains("https://example.com/public"));
        BrowsingTest.pageFinishes(BrowsingTest.currentWebView(activity));
        assertTrue(visited(activity).contains("example.com/public"));
    }

    /** A pause in private mode stores no private address ("PageLists") for the tabs of the next start, and keeps the page. */
    @Test
    public void privateAddressIsNotStoredAtPause() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        settle();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.btnmenu).performClick();
        settle();
        activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.taddb).performClick();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnws).performClick();
        settle();
        assertTrue(activity.privateMode);
        typeAndGo(activity, "example.com/private");
        controller.pause();
        settle();
        SharedPreferences lists = activity.getSharedPreferences("PageLists", Context.MODE_PRIVATE);
        assertFalse(lists.getString("TabUrls", "").contains("example.com/private"));
        assertFalse(lists.getString("PageUrl" + activity.currentTab, "").contains("example.com/private"));
        // Back in the app, the private page is still shown.
        controller.resume();
        settle();
        assertTrue(activity.getCurrentUrl().contains("example.com/private"));
    }

    /** The visits the history tab lists (VisitedPath, written when a page finishes). */
    private static String visited(MainActivity activity) {
        java.io.File file = new java.io.File(activity.getFilesDir(), "VisitedPath/pp0.txt");
        return file.exists() ? MainActivity.readFile(file.getPath()) : "";
    }

    private static String history(MainActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("Histories", Context.MODE_PRIVATE);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < prefs.getInt("HSize", 0); i++) {
            all.append(prefs.getString("HURL" + i, "")).append('\n');
        }
        return all.toString();
    }
}
