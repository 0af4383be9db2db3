package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import static com.wellarix.ifbrowser.BrowsingTest.settle;
import static com.wellarix.ifbrowser.BrowsingTest.typeAndGo;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back: the system back press goes back in the tab's history, and from its first page to the start page; Forward goes on again. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = BrowsingTest.launch();
    }

    @Test
    public void backGoesToThePreviousPageAndForwardReturnsToTheSecond() throws Exception {
        typeAndGo(activity, "example.com/first");
        WebView webView = BrowsingTest.currentWebView(activity);
        // The host's web view keeps no history of its own: each page that loaded goes into it.
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
        typeAndGo(activity, "example.com/second");
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());

        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();

        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals("https://example.com/first", webView.getUrl());

        activity.findViewById(R.id.btnforward).performClick();
        settle();

        assertEquals(1, shadowOf(webView).getGoForwardInvocations());
        assertEquals("https://example.com/second", webView.getUrl());
    }

    @Test
    public void backFromTheFirstPageShowsTheStartPage() throws Exception {
        typeAndGo(activity, "example.com/only");

        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();

        assertEquals(View.GONE, activity.findViewById(R.id.weblayout).getVisibility());
        assertEquals("", ((EditText) activity.findViewById(R.id.elink)).getText().toString());
    }
}
