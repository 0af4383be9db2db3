package com.wellarix.ifbrowser;

import android.content.SharedPreferences;

import static com.wellarix.ifbrowser.BrowsingTest.settle;
import static com.wellarix.ifbrowser.BrowsingTest.typeAndGo;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bookmarks: the main menu's bookmark item saves the current page where the bookmark list reads it (URLLIST). */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private static void bookmarkFromMenu(MainActivity activity) throws Exception {
        activity.findViewById(R.id.btnmenu).performClick();
        settle();
        activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.ipoweroff).performClick();
        settle();
    }

    @Test
    public void currentPageIsBookmarkedOnce() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        typeAndGo(activity, "example.com/saved");

        bookmarkFromMenu(activity);
        bookmarkFromMenu(activity);

        SharedPreferences list = activity.getSharedPreferences("URLLIST", 0);
        assertEquals(1, list.getInt("SIZE", 0));
        assertEquals("https://example.com/saved", list.getString("URL0", ""));
    }
}
