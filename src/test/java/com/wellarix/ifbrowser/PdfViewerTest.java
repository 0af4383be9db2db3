package com.wellarix.ifbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The PDF viewer (Pv) opening a file handed to it the way MainActivity.openPdf hands one over, or
 * picked with its "Open PDF". PdfRenderer is the host's stand-in (PdfRendererShadow): it counts
 * pages and draws nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    private static void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static File writeFile(String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("US-ASCII"));
        }
        return file;
    }

    /** A small real 3-page PDF (PdfDocument has no native side under Robolectric either). */
    private static File writePdf() throws Exception {
        return writeFile("report.pdf", "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R 5 0 R]/Count 3>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 300]>>endobj\n"
                + "4 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 300]>>endobj\n"
                + "5 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 300]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n");
    }

    /** As MainActivity.openPdf starts the viewer for a local file. */
    private static Pv open(File file) throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pv.class);
        Bundle bundle = new Bundle();
        bundle.putString("Uri", Uri.fromFile(file).toString());
        bundle.putBoolean("callfrMain", true);
        bundle.putBoolean("RunBackg", false);
        intent.putExtra("Pdfpath", bundle);
        Pv pv = Robolectric.buildActivity(Pv.class, intent).setup().get();
        settle();
        return pv;
    }

    @Test
    public void handedPdfIsTitledAndPreparedForRendering() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File pdf = writePdf();
        Pv pv = open(pdf);

        TextView title = pv.findViewById(R.id.textVtitle);
        assertEquals("report.pdf", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(Uri.fromFile(pdf).toString(), pv.currentFilePath);
        // The file's own work folder (pages, bookmark) is made before rendering starts.
        File work = new File(pv.tempDirPath);
        assertTrue(pv.tempDirPath.startsWith(pv.getFilesDir() + "/.tmp/"));
        assertTrue(work.isDirectory());
    }

    /** From the launcher: menu -> downloaded files (GallaryA) -> its toolbar's PDF viewer -> Open PDF. */
    @Test
    public void pdfPickedInTheViewerFromTheGalleryShowsItsPages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GallaryA gallery = GalleryTest.fromLauncher();
        shadowOf(gallery).clickMenuItem(R.id.pdfviewer);
        Pv pv = Robolectric.buildActivity(Pv.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        settle();
        File onePage = writeFile("one.pdf", "%PDF-1.4\n1 0 obj<</Type/Page/MediaBox[0 0 100 150]>>endobj\n%%EOF\n");
        String[] picked = {writePdf().getPath(), onePage.getPath(), writeFile("notes.txt", "plain text").getPath()};
        String[] shown = {"  /  3", "  /  1", "  /  1"};
        for (int i = 0; i < picked.length; i++) {
            shadowOf(pv).clickMenuItem(R.id.pdfopen);
            Intent pick = shadowOf(pv).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
            shadowOf(pv).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked[i]))));
            settle();
            assertEquals(shown[i], pv.pageCountView.getText().toString());
        }
        assertEquals(pv.getString(R.string.invaliddir), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStoragePermissionItIsAskedForFirst() throws Exception {
        Pv pv = open(writePdf());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(pv).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(512, shadowOf(pv).getLastRequestedPermission().requestCode);
        assertFalse(new File(pv.getFilesDir() + "/.tmp/").list().length > 0);
    }

    @Test
    public void handedHtmlFileLoadsInTheWebView() throws Exception {
        File page = writeFile("saved.html", "<html><body>saved</body></html>");
        Pv pv = open(page);
        WebView web = pv.findViewById(R.id.pdfimg);
        assertEquals(Uri.fromFile(page).toString(), shadowOf(web).getLastLoadedUrl());
    }

    /** A missing image of the shown file fails as a sub-resource; the viewer stays open. */
    @Test
    public void missingImageOfAnHtmlFileKeepsTheViewerOpen() throws Exception {
        File page = writeFile("page.html", "<html><body><img src=\"missing.png\"></body></html>");
        Pv pv = open(page);
        WebView web = pv.findViewById(R.id.pdfimg);
        final Uri image = Uri.fromFile(new File(page.getParentFile(), "missing.png"));
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return image; }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        shadowOf(web).getWebViewClient().onReceivedError(web, request, null);
        settle();
        assertFalse(pv.isFinishing());
    }
}
