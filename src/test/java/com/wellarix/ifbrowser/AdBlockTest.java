package com.wellarix.ifbrowser;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static com.wellarix.ifbrowser.BrowsingTest.typeAndGo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ad blocking: a request to a host of the saved block list (preferences AD_HOST1, as UrlLoadTask 13
 * stores a blocked host) gets the empty response from the tab's web view client; others go out.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBlockTest {

    @Test
    public void requestToBlockedHostGetsEmptyResponse() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("AD_HOST1", 0).edit()
                .putString("Ads0", "ads.tracker.test").putInt("Adhost1", 2).commit();
        MainActivity activity = BrowsingTest.launch();
        typeAndGo(activity, "example.com");
        WebView webView = BrowsingTest.currentWebView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        WebResourceResponse blocked = client.shouldInterceptRequest(webView, request("https://ads.tracker.test/banner.js"));
        assertNotNull(blocked);
        assertEquals("text/html", blocked.getMimeType());
        assertEquals(-1, blocked.getData().read());

        assertNull(client.shouldInterceptRequest(webView, request("https://example.com/app.js")));
    }

    /**
     * A link of the page into another app asks first, and Continue opens the app (here its store
     * page, as it is not installed); a link holding an entry of the user's block list ("ADBlock")
     * is refused in the address field.
     */
    @Test
    public void appLinkAsksBeforeLeavingAndABlockedOneIsRefused() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ADBlock", 0).edit()
                .putString("Ads0", "com.example.blocked").putInt("Size", 1).commit();
        MainActivity activity = BrowsingTest.launch();
        typeAndGo(activity, "example.com");
        WebView webView = BrowsingTest.currentWebView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView, request("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end")));
        BrowsingTest.settle();
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ask.isShowing());
        ask.getContentView().findViewById(R.id.update).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.scanner", store.getDataString());

        String blocked = "intent://x/#Intent;scheme=app;package=com.example.blocked;end";
        assertTrue(client.shouldOverrideUrlLoading(webView, request(blocked)));
        BrowsingTest.settle();
        assertEquals(ask, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(activity.getString(R.string.rbl) + " [" + blocked + "]",
                ((TextView) activity.findViewById(R.id.elink)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A typed address on a host of the user's block list ("ADBlock") is refused the same way. */
    @Test
    public void typedAddressOnABlockedHostIsRefused() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ADBlock", 0).edit()
                .putString("Ads0", "blocked.example").putInt("Size", 1).commit();
        MainActivity activity = BrowsingTest.launch();
        typeAndGo(activity, "blocked.example/page");
        assertEquals(activity.getString(R.string.rbl) + " [https://blocked.example/page]",
                ((TextView) activity.findViewById(R.id.elink)).getText().toString());
        String loaded = shadowOf(BrowsingTest.currentWebView(activity)).getLastLoadedUrl();
        assertTrue(String.valueOf(loaded), loaded == null || !loaded.contains("blocked.example"));

        typeAndGo(activity, "example.com");
        assertEquals("https://example.com", shadowOf(BrowsingTest.currentWebView(activity)).getLastLoadedUrl());
    }

    /**
     * An app link on an entry of the user's block list that ends an earlier entry ("example.com"
     * after "ads.example.com") is refused too. The entries are stored after the first page, so the
     * link is what reads the list (AdBlockLoadTask 1).
     */
    @Test
    public void appLinkOnAnEntryThatEndsAnEarlierOneIsRefused() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        typeAndGo(activity, "example.org");
        RuntimeEnvironment.getApplication().getSharedPreferences("ADBlock", 0).edit().putString("Ads0", "ads.example.com")
                .putString("Ads1", "example.com").putInt("Size", 2).commit();
        WebView webView = BrowsingTest.currentWebView(activity);

        String link = "intent://example.com/#Intent;scheme=https;package=com.example.app;end";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(link)));
        BrowsingTest.settle();
        assertEquals(Arrays.asList("ads.example.com", "example.com"), activity.adBlockList);
        assertEquals(activity.getString(R.string.rbl) + " [" + link + "]",
                ((TextView) activity.findViewById(R.id.elink)).getText().toString());
    }

    /** A sub-resource request of the page, as the web view hands it to its client. */
    static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
