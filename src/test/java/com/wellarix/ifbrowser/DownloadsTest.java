package com.wellarix.ifbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        keystore.AndroidKeyStoreProvider.install();
        Bundle start = new Bundle();
        start.putString("VideoreceivedStr", CLIP + "\n" + HOST + "song.mp3\n");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadPr.class);
        intent.putExtras(start);
        DownloadPr list = Robolectric.buildActivity(DownloadPr.class, intent).setup().get();
        settle();
        return list;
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
    }
}
