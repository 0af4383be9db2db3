package com.wellarix.ifbrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Video detection on the launcher screen: the page's script reports a video through the "android"
 * interface of the tab's web view, the video icon appears, and a tap on it downloads the video
 * (ActionClickListener 6), through the quality menu when the link carries quality tags.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetectionTest {

    // A closed local port: nothing is fetched from any network.
    private static final String HOST = "https://127.0.0.1:9/";
    private static final String CLIP = HOST + "clip.mp4";

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The launcher screen with a page loaded from the address bar. */
    private static MainActivity openPage() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        settle();
        EditText elink = activity.findViewById(R.id.elink);
        elink.requestFocus();
        elink.setText("example.com/watch");
        elink.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        elink.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        return activity;
    }

    /** The page script's report arrives, as WebView delivers it, on a background thread. */
    private static void report(MainActivity activity, String message) throws Exception {
        WebView webView = activity.tabViews.get(activity.currentTab).findViewById(R.id.webViewI);
        JsDataBridge bridge = (JsDataBridge) shadowOf(webView).getJavascriptInterface("android");
        Thread script = new Thread(() -> bridge.onDataReceived(message));
        script.start();
        script.join();
        settle();
    }

    @Test
    public void videoReportedByPageScriptShowsIconWhoseTapDownloadsIt() throws Exception {
        MainActivity activity = openPage();
        WebView webView = activity.tabViews.get(activity.currentTab).findViewById(R.id.webViewI);
        assertEquals("https://example.com/watch", shadowOf(webView).getLastLoadedUrl());
        View icon = activity.findViewById(R.id.btntik);
        assertEquals(View.GONE, icon.getVisibility());

        report(activity, "#VidUrl:" + CLIP);
        assertEquals(View.VISIBLE, icon.getVisibility());

        // A link without quality tags is downloaded at once, named after the page.
        icon.performClick();
        settle();
        assertEquals(CLIP, activity.videoUrl);
        assertEquals("https___example_com_watch_Ifbrowser.mp4", activity.videoName);
    }

    /** The download is the one entry of the saved-downloads list ("VideoLIST"), with its link when one is given. */
    static void assertListed(android.content.Context context, File saved, String link) {
        SharedPreferences list = context.getSharedPreferences("VideoLIST", 0);
        assertEquals(1, list.getInt("Ntotalnum", 0));
        assertEquals(saved.getName(), list.getString("Filename0", ""));
        assertEquals(saved.getPath(), list.getString("FilePath0", ""));
        if (link != null) assertEquals(link, list.getString("FileUrl0", ""));
    }

    /** A local server on an ephemeral loopback port that serves the bytes (headers only to HEAD). */
    private static HttpServer serve(byte[] bytes, String type) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", type);
            boolean head = exchange.getRequestMethod().equals("HEAD");
            exchange.sendResponseHeaders(200, head ? -1 : bytes.length);
            try (OutputStream body = exchange.getResponseBody()) {
                if (!head) body.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /**
     * A local server whose GET sends the bytes as the first chunk of a chunked body and then drops
     * the connection without ending it (headers only to HEAD).
     */
    static HttpServer serveAndDrop(byte[] bytes, String type) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", type);
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(bytes);
            exchange.getResponseBody().flush();
            // The server closes the connection on a handler's exception, without the last chunk.
            throw new IOException("dropped");
        });
        server.start();
        return server;
    }

    @Test
    public void plainVideoLinkIsDownloadedIntoTheDownloadFolder() throws Exception {
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3, 4};
        HttpServer server = serve(bytes, "video/mp4");
        try {
            MainActivity activity = openPage();
            report(activity, "#VidUrl:http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4");
            activity.findViewById(R.id.btntik).performClick();
            settle();
            File saved = new File(activity.downloadDir, "https___example_com_watch_Ifbrowser.mp4");
            assertEquals("Ifbrowser", saved.getParentFile().getName());
            assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
            assertEquals(false, activity.videoDownloading);
            assertListed(activity, saved, null);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void fileThePageOffersIsDownloadedAndListed() throws Exception {
        byte[] bytes = "plain notes".getBytes(StandardCharsets.UTF_8);
        HttpServer server = serve(bytes, "text/plain");
        try {
            MainActivity activity = openPage();
            WebView webView = activity.tabViews.get(activity.currentTab).findViewById(R.id.webViewI);
            String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/get?id=7";
            // The page starts a download: WebView hands it to the tab's download listener.
            shadowOf(webView).getDownloadListener().onDownloadStart(link, "Mozilla/5.0",
                    "attachment; filename=\"notes.txt\"", "text/plain", bytes.length);
            settle();
            File saved = new File(activity.downloadDir, "notes.txt");
            assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
            assertListed(activity, saved, link);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void fileDownloadCutOffMidBodyEndsWithTheErrorNotACompletion() throws Exception {
        byte[] bytes = "plain notes".getBytes(StandardCharsets.UTF_8);
        HttpServer server = serve(bytes, "text/plain");
        HttpServer dropping = serveAndDrop(bytes, "text/plain");
        try {
            MainActivity activity = openPage();
            WebView webView = activity.tabViews.get(activity.currentTab).findViewById(R.id.webViewI);
            // A first download completes (its path is left set), then one whose server drops mid-body.
            shadowOf(webView).getDownloadListener().onDownloadStart("http://127.0.0.1:" + server.getAddress().getPort()
                    + "/notes.txt", "Mozilla/5.0", "attachment; filename=\"notes.txt\"", "text/plain", bytes.length);
            settle();
            shadowOf(webView).getDownloadListener().onDownloadStart("http://127.0.0.1:" + dropping.getAddress().getPort()
                    + "/other.txt", "Mozilla/5.0", "attachment; filename=\"other.txt\"", "text/plain", -1);
            settle();
            assertEquals(activity.getString(R.string.errr), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
            dropping.stop(0);
        }
    }

    @Test
    public void videoThePageLoadsIsOfferedByTheMenuAndSavedUnderTheTypedName() throws Exception {
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 5, 6, 7, 8};
        HttpServer server = serve(bytes, "video/mp4");
        try {
            MainActivity activity = openPage();
            WebView webView = activity.tabViews.get(activity.currentTab).findViewById(R.id.webViewI);
            String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
            // The page's player loads the video.
            shadowOf(webView).getWebViewClient().onLoadResource(webView, link);
            settle();

            activity.findViewById(R.id.btnmenu).performClick();
            settle();
            View mediaEntry = activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.tv1);
            assertEquals(true, mediaEntry.isEnabled());

            // Its row plays the video in the preview screen.
            mediaEntry.performClick();
            settle();
            PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertEquals("clip.mp4", ((TextView) list.getContentView().findViewById(R.id.linktextx)).getText().toString());
            list.getContentView().findViewById(R.id.layopen).performClick();
            Intent preview = shadowOf(activity).getNextStartedActivity();
            assertEquals(DownloadPreview.class.getName(), preview.getComponent().getClassName());
            assertEquals(link, preview.getBundleExtra("VIDEOURL").getString("URL"));
            assertEquals(false, list.isShowing());

            // Its download row asks for the name in the save-as popup and saves the video under it.
            mediaEntry.performClick();
            settle();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.laysave).performClick();
            settle();
            View saveAs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            EditText name = saveAs.findViewById(R.id.edtogname);
            assertEquals("clip.mp4", name.getText().toString());
            name.setText("holiday.mp4");
            saveAs.findViewById(R.id.btntogOk).performClick();
            settle();
            File saved = new File(activity.downloadDir, "holiday.mp4");
            assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void exportToTxtSavesThePageTextUnderTheTypedName() throws Exception {
        MainActivity activity = openPage();
        WebView webView = activity.tabViews.get(activity.currentTab).findViewById(R.id.webViewI);
        activity.findViewById(R.id.btnmenu).performClick();
        settle();
        // The menu's second page, swiped to.
        LockableViewPager pages = activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.menuPager);
        pages.setCurrentItem(1);
        settle();
        pages.getChildAt(1).findViewById(R.id.texporttotxt).performClick();
        settle();
        View saveAs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText name = saveAs.findViewById(R.id.edtogname);
        assertEquals(true, name.getText().toString().endsWith(".txt"));
        name.setText("watch notes.txt");
        saveAs.findViewById(R.id.btntogOk).performClick();
        settle();

        // The page answers the script with its text, as WebView delivers it: on a background thread.
        assertEquals(true, shadowOf(webView).getLastEvaluatedJavascript().contains("INTERFACE.processContent"));
        PageSourceBridge page = (PageSourceBridge) shadowOf(webView).getJavascriptInterface("INTERFACE");
        Thread script = new Thread(() -> page.processContent("Words of the page"));
        script.start();
        script.join();
        settle();
        File saved = new File(activity.downloadDir, "watch notes.txt");
        assertEquals("Words of the page", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void qualityChosenFromTheVideoMenuIsDownloaded() throws Exception {
        MainActivity activity = openPage();
        String v720 = HOST + "v720.mp4";
        report(activity, "#VidUrl:" + CLIP + "ifpp720ifpp" + v720 + "ifpp360ifpp" + HOST + "v360.mp4");

        activity.findViewById(R.id.btntik).performClick();
        settle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View row720 = menu.getContentView().findViewById(R.id.L720);
        assertEquals(View.VISIBLE, row720.getVisibility());
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.L360).getVisibility());
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.L1080).getVisibility());

        row720.performClick();
        settle();
        assertEquals(false, menu.isShowing());
        assertEquals(v720, activity.videoUrl);
        assertEquals("https___example_com_watch_720p_Ifbrowser.mp4", activity.videoName);
    }

    @Test
    public void pageSourceSentToHtmloutGivesTheVideoWithItsPoster() throws Exception {
        MainActivity activity = openPage();
        WebView webView = activity.tabViews.get(activity.currentTab).findViewById(R.id.webViewI);
        Object htmlOut = shadowOf(webView).getJavascriptInterface("HTMLOUT");
        String poster = HOST + "poster.jpg";
        String html = "<html><body><video class=\"sharing-main-video-el\" src=\"" + CLIP
                + "\" poster=\"" + poster + "\"></video></body></html>";

        // As ScriptEvalTask's script delivers it: the page's HTML on a background thread.
        Thread script = new Thread(() -> ((PageSourceBridge) htmlOut).getNonWater(html));
        script.start();
        script.join();
        settle();
        assertEquals(CLIP + "\n" + poster + "#Thumb", activity.videoUrl);
        assertEquals(activity.videoUrl, activity.pendingText);
        // The menu's media entry is enabled for it.
        activity.findViewById(R.id.btnmenu).performClick();
        settle();
        assertEquals(true, activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.tv1).isEnabled());
    }

    @Test
    public void siteIconOpensPageMenuThatAddsThePageToSpeedDial() throws Exception {
        MainActivity activity = openPage();
        activity.findViewById(R.id.mfavor).performClick();
        settle();
        PopupWindow pageMenu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View addToSpeedDial = pageMenu.getContentView().findViewById(R.id.addtohomea);
        assertEquals(View.VISIBLE, addToSpeedDial.getVisibility());

        addToSpeedDial.performClick();
        settle();
        // After the first run's default (Google, URL0).
        assertEquals("https://example.com/watch",
                activity.getSharedPreferences("URLHOMESHORTCUT", 0).getString("URL1", ""));
    }

    /** The page menu's last row: Share link on a page, Save page on a page of a recorded ad host. */
    @Test
    public void pageMenuSharesTheLinkOrSavesAnAdHostsPage() throws Exception {
        MainActivity activity = openPage();
        activity.findViewById(R.id.mfavor).performClick();
        settle();
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.BlockLink);
        assertEquals("Share link", ((TextView) ((android.view.ViewGroup) share).getChildAt(0)).getText().toString());
        share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/watch",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The page's host becomes a recorded ad host (as UrlLoadTask 13 records one).
        activity.adHostList.add("example.com");
        activity.findViewById(R.id.mfavor).performClick();
        settle();
        View save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.unBlockLink);
        assertEquals("Save page", ((TextView) ((android.view.ViewGroup) save).getChildAt(0)).getText().toString());
        save.performClick();
        settle();
        assertEquals(activity.getString(R.string.taskadded), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
