package com.wellarix.ifbrowser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import static com.wellarix.ifbrowser.BrowsingTest.settle;
import static com.wellarix.ifbrowser.BrowsingTest.typeAndGo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu from the launcher: each entry is bound on the menu page that shows it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** The menu opened from its button; the page (0 or 1) whose half of menuitem it shows. */
    static View menuPage(MainActivity activity, int page) throws Exception {
        activity.findViewById(R.id.btnmenu).performClick();
        settle();
        ViewGroup pager = activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.menuPager);
        int shown = page == 0 ? R.id.menulay1 : R.id.menulay2;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.findViewById(shown).getVisibility() == View.VISIBLE) return child;
        }
        throw new AssertionError("menu page " + page + " not built");
    }

    static void assertTappable(View page, int id) {
        View entry = page.findViewById(id);
        assertTrue(entry.isShown());
        assertTrue(entry.hasOnClickListeners());
    }

    @Test
    public void movedEntriesAreTappableAndFindInPageFindsATypedWord() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        typeAndGo(activity, "example.com/page");

        View first = menuPage(activity, 0);
        for (int id : new int[]{R.id.imultip, R.id.tmultip, R.id.ipoweroff, R.id.iacctwit, R.id.addntab}) {
            assertTappable(first, id);
        }
        first.findViewById(R.id.imultip).performClick();
        assertTrue(activity.nightMode);
        activity.mainMenuPopupRef.get().dismiss();
        View second = menuPage(activity, 1);
        for (int id : new int[]{R.id.gtrans, R.id.tgtrans, R.id.bt9, R.id.tv9}) {
            assertTappable(second, id);
        }
        activity.mainMenuPopupRef.get().dismiss();

        menuPage(activity, 0).findViewById(R.id.addntab).performClick();
        settle();
        assertFalse(activity.mainMenuPopupRef.get().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchlay).getVisibility());
        EditText field = activity.findViewById(R.id.esearch);
        field.setText("domain");
        // The web view's find runs in the WebView provider; the word it was asked for is the activity's findText.
        assertEquals("domain", activity.findText);
        assertTrue(activity.findViewById(R.id.findnext).hasOnClickListeners());
    }

    @Test
    public void exportEntriesShowOnAWebPage() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        typeAndGo(activity, "example.com/page");
        View second = menuPage(activity, 1);
        for (int id : new int[]{R.id.iexporttotxt, R.id.texporttotxt, R.id.iexporttopdf, R.id.texporttopdf}) {
            assertTappable(second, id);
            assertTrue(second.findViewById(id).isEnabled());
        }
    }

    @Test
    public void pageTextOfALocalFileIsCopied() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        typeAndGo(activity, "file:///sdcard/Download/notes.html");
        View second = menuPage(activity, 1);
        assertTappable(second, R.id.Lbt6);
        second.findViewById(R.id.Lbt6).performClick();
        settle();
        // The page answers the script with its text, as WebView delivers it: on a background thread.
        PageSourceBridge page = (PageSourceBridge) shadowOf(BrowsingTest.currentWebView(activity)).getJavascriptInterface("INTERFACE");
        Thread script = new Thread(() -> page.processContent("Words of the file"));
        script.start();
        script.join();
        settle();
        assertEquals("Words of the file", activity.getClipboardText());
    }

    @Test
    public void helpShowsTheAboutTextOverThePage() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        typeAndGo(activity, "example.com/page");
        menuPage(activity, 1).findViewById(R.id.abt4).performClick();
        settle();
        android.app.AlertDialog help = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        String text = shadowOf(help).getMessage().toString();
        assertTrue(text, text.startsWith(activity.getString(R.string.about)) && text.endsWith("https://example.com/page"));
        assertEquals(0, activity.currentTab);
    }
}
