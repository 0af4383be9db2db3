package com.wellarix.ifbrowser;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import static com.wellarix.ifbrowser.BrowsingTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pages, the pager view of the saved pages: one swipeable page per saved tab, each with its own web
 * view and address bar. Nothing in the app starts it yet, so it is built with the extras its reader
 * (RunnableTask 22) takes, the ones MainActivity hands its tab list: page count and current page,
 * plus the ad mode.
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

        EditText bar = pages.pageViews.get(1).findViewById(R.id.plink);
        bar.requestFocus();
        bar.setText("example.com/three");
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals("http://example.com/three", shadowOf(pageWebView(pages, 1)).getLastLoadedUrl());
        assertEquals("https://example.com/one", shadowOf(pageWebView(pages, 0)).getLastLoadedUrl());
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

    /** Pages over two saved pages, the given one (1-based) being browsed. */
    private static Pages openPages(int current) throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        RuntimeEnvironment.getApplication().getSharedPreferences("PageLists", 0).edit()
                .putInt("totalpage", 2).putInt("currpageNo", current)
                .putString("PageUrl0", "https://example.com/one").putString("PageTitle0", "One")
                .putString("PageUrl1", "https://example.com/two").putString("PageTitle1", "Two")
                .commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pages.class)
                .putExtra("totalpage", 2).putExtra("currpageNo", current).putExtra("getapps", "1");
        Pages pages = Robolectric.buildActivity(Pages.class, intent).setup().get();
        settle();
        return pages;
    }

    private static WebView pageWebView(Pages pages, int page) {
        View view = pages.pageViews.get(page);
        return view.findViewById(R.id.webView);
    }
}
