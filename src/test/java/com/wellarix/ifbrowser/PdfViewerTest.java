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
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The PDF viewer (Pv) opening a file handed to it the way MainActivity.openPdf hands one over.
 * PdfRenderer has no native side under Robolectric, so page drawing itself is not reached: the
 * tests stop at what the viewer does before it (title, the file's work folder, the permission).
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
}
