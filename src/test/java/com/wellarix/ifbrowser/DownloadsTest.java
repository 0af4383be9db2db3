package com.wellarix.ifbrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The downloads list (DownloadPr) of the media links a page found, and the preview screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    // A closed local port: every fetch the screens try (sizes, preview check, download) is refused
    // at once, without any network.
    private static final String HOST = "https://127.0.0.1:9/";
    private static final String CLIP = HOST + "clip.mp4";

    private static void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** As Pages hands the found links over (Pages: "VideoreceivedStr"). */
    private static DownloadPr openList() throws Exception {
        return openList(CLIP + "\n" + HOST + "song.mp3\n");
    }

    private static DownloadPr openList(String links) throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        Bundle start = new Bundle();
        start.putString("VideoreceivedStr", links);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadPr.class);
        intent.putExtras(start);
        DownloadPr list = Robolectric.buildActivity(DownloadPr.class, intent).setup().get();
        settle();
        return list;
    }

    /** The preview a tap on the first row's play icon opens, with the Intent DownloadPr sends. */
    private static ActivityController<DownloadPreview> startPreview(String link) throws Exception {
        DownloadPr pr = openList(link + "\n");
        ListView list = pr.findViewById(R.id.listViewSelect);
        list.getAdapter().getView(0, null, list).findViewById(R.id.playVid).performClick();
        ActivityController<DownloadPreview> preview = Robolectric.buildActivity(DownloadPreview.class,
                shadowOf(pr).getNextStartedActivity()).setup();
        settle();
        return preview;
    }

    private static DownloadPreview openPreview(String link) throws Exception {
        return startPreview(link).get();
    }

    private static final byte[] CLIP_BYTES = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3, 4};

    /**
     * A local server on an ephemeral loopback port that serves CLIP_BYTES as video/mp4; a GET is
     * answered once {@code go} is counted down.
     */
    private static HttpServer serveClip(CountDownLatch go) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(CLIP_BYTES.length));
                exchange.sendResponseHeaders(200, -1);
            } else {
                try {
                    go.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                exchange.sendResponseHeaders(200, CLIP_BYTES.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(CLIP_BYTES);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    private static void stop(HttpServer server) {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    private static String linkTo(HttpServer server, String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    @Test
    public void listsReceivedLinksAndTapSelectsOne() throws Exception {
        DownloadPr pr = openList();
        TextView status = pr.findViewById(R.id.statusView);
        assertEquals("2 files", status.getText().toString());
        ListView list = pr.findViewById(R.id.listViewSelect);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("clip.mp4", ((CheckBox) row.findViewById(R.id.thumpcheck)).getText().toString());

        list.performItemClick(row, 0, 0);
        settle();
        assertTrue(((CheckBox) row.findViewById(R.id.thumpcheck)).isChecked());
        assertEquals(1, pr.selectedCount);
        assertTrue(status.getText().toString().contains("1/2"));
    }

    @Test
    public void previewOfTappedLinkStartsItsDownload() throws Exception {
        DownloadPr pr = openList();
        ListView list = pr.findViewById(R.id.listViewSelect);
        list.getAdapter().getView(0, null, list).findViewById(R.id.playVid).performClick();
        Intent preview = shadowOf(pr).getNextStartedActivity();
        assertEquals(DownloadPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(CLIP, preview.getBundleExtra("VIDEOURL").getString("URL"));

        DownloadPreview pv = Robolectric.buildActivity(DownloadPreview.class, preview).setup().get();
        settle();
        assertEquals(View.VISIBLE, pv.findViewById(R.id.webView).getVisibility());
        assertEquals(View.GONE, pv.findViewById(R.id.prvideo).getVisibility());

        shadowOf(pv).clickMenuItem(Menu.FIRST);
        settle();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Ifbrowser");
        assertEquals(folder.getPath() + "/", pv.saveDirectory);
        assertEquals("clip.mp4", pv.fileName);
        assertTrue(folder.isDirectory());
        PopupWindow progress = pv.deletePopupRef.get();
        assertNotNull(progress);
        assertTrue(progress.isShowing());
        assertEquals(pv.getString(R.string.download),
                ((TextView) progress.getContentView().findViewById(R.id.deletemess)).getText().toString());
        // The closed port refuses the download: no file, so the error is told and the preview closes.
        assertFalse(new File(folder, "clip.mp4").exists());
        assertEquals(pv.getString(R.string.errr), ShadowToast.getTextOfLatestToast());
        assertTrue(pv.isFinishing());
    }

    @Test
    public void gifLinkPlaysInTheVideoViewAndIsNotOfferedForDownload() throws Exception {
        String gif = HOST + "loop.gif";
        DownloadPreview pv = openPreview(gif);
        VideoView video = pv.findViewById(R.id.prvideo);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, pv.findViewById(R.id.webView).getVisibility());
        assertEquals(gif, shadowOf(video).getVideoURIString());
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        assertFalse(pv.captionItemRef.get().isVisible());
    }

    private static void type(DownloadPreview pv, String digits) {
        int[] keys = {R.id.in0, R.id.in1, R.id.in2, R.id.in3, R.id.in4, R.id.in5, R.id.in6, R.id.in7, R.id.in8, R.id.in9};
        for (char c : digits.toCharArray()) {
            pv.findViewById(keys[c - '0']).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void afterAPauseThePinPageCoversThePausedVideoUntilTheRightPin() throws Exception {
        // The PIN as the settings screen stores it (settings.saveSetting("passlock")).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PIsLocked", true)
                .putString("PPassLock", CipherHelper.forKey(new byte[16]).encrypt("1357"))
                .commit();
        ActivityController<DownloadPreview> preview = startPreview(HOST + "loop.gif");
        DownloadPreview pv = preview.get();
        VideoView video = pv.findViewById(R.id.prvideo);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        View lock = pv.findViewById(R.id.loginpage);
        assertEquals(View.GONE, lock.getVisibility());

        preview.pause().resume();
        settle();
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertFalse(video.isPlaying());
        type(pv, "24681357");
        assertEquals(View.VISIBLE, lock.getVisibility());
        // A long press on the backspace key clears the wrong entry.
        pv.findViewById(R.id.inback).performLongClick();
        type(pv, "1357");
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void tiktokLinkPlaysInTheWebViewWithItsReferer() throws Exception {
        String clip = HOST + "tiktok/video_mp4/clip.mp4";
        DownloadPreview pv = openPreview(clip);
        WebView web = pv.findViewById(R.id.webView);
        assertEquals(clip, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://www.tiktok.com/", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void pageVideoGoesFullScreenOverThePreviewAndBack() throws Exception {
        DownloadPreview pv = openPreview(HOST + "tiktok/video_mp4/clip.mp4");
        WebChromeClient chrome = shadowOf((WebView) pv.findViewById(R.id.webView)).getWebChromeClient();
        View player = new View(pv);
        boolean[] told = {false};
        // As WebView does when the page's video asks for full screen, and when it leaves it.
        chrome.onShowCustomView(player, () -> told[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(pv.getWindow().getDecorView(), player.getParent());
        chrome.onHideCustomView();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(player.getParent());
        assertTrue(told[0]);
    }

    @Test
    public void fullScreenButtonHidesTheToolbarAndBringsItBack() throws Exception {
        DownloadPreview pv = openPreview(HOST + "loop.gif");
        View button = pv.findViewById(R.id.sfullscr);
        View toolbar = pv.findViewById(R.id.toolprev);
        button.performClick();
        assertEquals(View.GONE, toolbar.getVisibility());
        assertTrue(button.isSelected());
        button.performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertFalse(button.isSelected());
    }

    @Test
    public void unreachableLinkShowsFileErrorAndClosingItEndsThePreview() throws Exception {
        DownloadPreview pv = openPreview(CLIP);
        PopupWindow error = pv.adPopupRef.get();
        assertTrue(error.isShowing());
        assertEquals(pv.getString(R.string.fileerror),
                ((TextView) error.getContentView().findViewById(R.id.warnmesss)).getText().toString());
        error.getContentView().findViewById(R.id.update).performClick();
        assertTrue(pv.isFinishing());
    }

    @Test
    public void reachableLinkLoadsInTheWebView() throws Exception {
        HttpServer server = serveClip(new CountDownLatch(0));
        try {
            String clip = linkTo(server, "clip.mp4");
            DownloadPreview pv = openPreview(clip);
            // The HEAD check answered 200: the link is loaded and no error popup is shown.
            assertEquals(clip, shadowOf((WebView) pv.findViewById(R.id.webView)).getLastLoadedUrl());
            assertTrue(pv.adPopupRef == null || pv.adPopupRef.get() == null || !pv.adPopupRef.get().isShowing());
        } finally {
            stop(server);
        }
    }

    @Test
    public void downloadFromThePreviewSavesTheFileAndListsIt() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer server = serveClip(answer);
        try {
            String clip = linkTo(server, "clip.mp4");
            DownloadPreview pv = openPreview(clip);
            shadowOf(pv).clickMenuItem(Menu.FIRST);
            settle();
            // While the server holds the answer, the progress popup is up.
            assertTrue(pv.isDownloading);
            PopupWindow progress = pv.deletePopupRef.get();
            assertTrue(progress.isShowing());
            answer.countDown();
            settle();
            File saved = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Ifbrowser"), "clip.mp4");
            assertArrayEquals(CLIP_BYTES, Files.readAllBytes(saved.toPath()));
            VideoDetectionTest.assertListed(pv, saved, clip);
            assertFalse(progress.isShowing());
            assertFalse(pv.isDownloading);
            assertTrue(pv.isFinishing());
        } finally {
            answer.countDown();
            stop(server);
        }
    }

    @Test
    public void previewDownloadCutOffMidBodyKeepsAndListsNoFile() throws Exception {
        HttpServer server = VideoDetectionTest.serveAndDrop(CLIP_BYTES, "video/mp4");
        try {
            DownloadPreview pv = openPreview(linkTo(server, "clip.mp4"));
            shadowOf(pv).clickMenuItem(Menu.FIRST);
            settle();
            assertFalse(new File(pv.saveDirectory, "clip.mp4").exists());
            assertEquals(0, pv.getSharedPreferences("VideoLIST", 0).getInt("Ntotalnum", 0));
            assertEquals(pv.getString(R.string.errr), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }
}
