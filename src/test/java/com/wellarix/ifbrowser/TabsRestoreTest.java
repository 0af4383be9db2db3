package com.wellarix.ifbrowser;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import static com.wellarix.ifbrowser.BrowsingTest.settle;
import static com.wellarix.ifbrowser.BrowsingTest.typeAndGo;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Tabs across a restart: two open tabs are written when the screen is left and come back on the next start. */
@RunWith(RobolectricTestRunner.class)
public class TabsRestoreTest {

    @Test
    public void twoOpenTabsComeBackAfterARestart() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        settle();
        MainActivity activity = first.get();
        typeAndGo(activity, "example.com/one");
        activity.findViewById(R.id.btnmenu).performClick();
        settle();
        View newTab = activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.isettings);
        newTab.performClick();
        settle();
        typeAndGo(activity, "example.com/two");

        first.pause().stop().destroy();
        settle();

        MainActivity again = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        settle();
        assertEquals("https://example.com/one", again.tabUrls.get(0));
        assertEquals("https://example.com/two", again.tabUrls.get(1));
        // The page list the start reads (StartupTask 4): two pages, the second one current.
        assertEquals(2, again.totalPages);
        assertEquals(2, again.currentPage);
        // The current tab shows its page again, with its address.
        assertEquals(1, again.currentTab);
        assertEquals("https://example.com/two", shadowOf(BrowsingTest.currentWebView(again)).getLastLoadedUrl());
        assertEquals("https://example.com/two", ((EditText) again.findViewById(R.id.elink)).getText().toString());
    }
}
