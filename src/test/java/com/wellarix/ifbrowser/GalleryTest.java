package com.wellarix.ifbrowser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private File folder;

    @Before
    public void setUp() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        // As on a device, the public Download folder lies inside the external storage (the
        // FileProvider's external-path root).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Ifbrowser");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "clip.txt"))) {
            out.write("hello".getBytes());
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private GallaryA open() throws Exception {
        Bundle ifbundle = new Bundle();
        ifbundle.putInt("BottomPix", 150);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GallaryA.class);
        intent.putExtra("BottomPixA", ifbundle);
        GallaryA g = Robolectric.buildActivity(GallaryA.class, intent).setup().get();
        settle();
        return g;
    }

    /** The downloaded files as the launcher's menu opens them ("downloads", bt7). */
    static GallaryA fromLauncher() throws Exception {
        MainActivity main = BrowsingTest.launch();
        main.findViewById(R.id.btnmenu).performClick();
        BrowsingTest.settle();
        main.mainMenuPopupRef.get().getContentView().findViewById(R.id.bt7).performClick();
        BrowsingTest.settle();
        GallaryA gallery = Robolectric.buildActivity(GallaryA.class, shadowOf(main).getNextStartedActivity()).setup().get();
        BrowsingTest.settle();
        return gallery;
    }

    /** The row of the list at position (the ListView lays its rows out under Robolectric). */
    private static View row(GallaryA g, int position) {
        ListView list = g.findViewById(R.id.listGallary);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Opens the row's "⋮" menu and taps the item with the given id, as a user would. */
    private static void tapRowMenu(GallaryA g, int position, int itemId) throws Exception {
        row(g, position).findViewById(R.id.viewoption).performClick();
        settle();
        androidx.appcompat.view.menu.MenuBuilder menu = (androidx.appcompat.view.menu.MenuBuilder) g.optionsMenuRef.get();
        assertTrue(menu.findItem(itemId).isVisible());
        menu.performItemAction(menu.findItem(itemId), 0);
        settle();
    }

    @Test
    public void listsTheFolderAndOpensAFile() throws Exception {
        GallaryA g = open();
        ListView list = g.findViewById(R.id.listGallary);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("clip.txt", ((TextView) row(g, 0).findViewById(R.id.Motitle)).getText().toString());
        assertEquals("1 " + g.getString(R.string.file1), ((TextView) g.findViewById(R.id.statusView)).getText().toString());

        list.performItemClick(row(g, 0), 0, 0);
        settle();
        Intent view = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("clip.txt"));
    }

    @Test
    public void hideGivesTheFileALeadingDot() throws Exception {
        GallaryA g = open();
        tapRowMenu(g, 0, R.id.preHide);
        assertFalse(new File(folder, "clip.txt").exists());
        assertTrue(new File(folder, ".clip.txt").exists());
    }

    @Test
    public void deleteAsksThenRemovesTheFile() throws Exception {
        GallaryA g = open();
        tapRowMenu(g, 0, R.id.preDelete);
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(((TextView) ask.getContentView().findViewById(R.id.deletemess)).getText().toString().contains("clip.txt"));
        assertTrue(new File(folder, "clip.txt").exists());
        ask.getContentView().findViewById(R.id.btntogOk).performClick();
        settle();
        assertFalse(new File(folder, "clip.txt").exists());
        assertEquals(0, ((ListView) g.findViewById(R.id.listGallary)).getAdapter().getCount());
    }

    /** A cancelled delete keeps its file, and the next file chosen for deletion is the one deleted. */
    @Test
    public void cancelledDeleteLeavesItsFileOutOfTheNext() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(folder, "other.txt"))) {
            out.write("x".getBytes());
        }
        GallaryA g = open();
        tapRowMenu(g, 0, R.id.preDelete);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btntogCancel).performClick();
        tapRowMenu(g, 1, R.id.preDelete);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btntogOk).performClick();
        settle();
        assertTrue(new File(folder, "clip.txt").exists());
        assertFalse(new File(folder, "other.txt").exists());
    }

    /** A folder copied and pasted into itself holds one copy of what it held. */
    @Test
    public void folderPastedIntoItselfIsCopiedOnce() throws Exception {
        File album = new File(folder, "Album");
        album.mkdirs();
        new File(album, "a.txt").createNewFile();
        Bundle ifbundle = new Bundle();
        ifbundle.putInt("BottomPix", 150);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GallaryA.class).putExtra("BottomPixA", ifbundle);
        org.robolectric.android.controller.ActivityController<GallaryA> screen = Robolectric.buildActivity(GallaryA.class, intent).setup();
        GallaryA g = screen.get();
        settle();
        tapRowMenu(g, 0, R.id.preCopi);
        ((ListView) g.findViewById(R.id.listGallary)).performItemClick(row(g, 0), 0, 0);
        settle();
        g.findViewById(R.id.pastehere).performClick();
        settle();
        assertTrue(new File(album, "Album/a.txt").exists());
        assertFalse(new File(album, "Album/Album").exists());
        screen.pause().stop().destroy();
        settle();
    }

    /** A zip whose entry names the gallery did not encrypt is extracted beside it. */
    @Test
    public void plainZipIsExtracted() throws Exception {
        new File(folder, "clip.txt").delete();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "pack.zip")))) {
            zip.putNextEntry(new ZipEntry("inner.txt"));
            zip.write("hi".getBytes());
        }
        GallaryA g = open();
        tapRowMenu(g, 0, R.id.preunZip);
        settle();
        assertTrue(new File(folder, "inner.txt").exists());
    }

    private static void type(GallaryA g, String digits) throws Exception {
        int[] keys = {R.id.in0, R.id.in1, R.id.in2, R.id.in3, R.id.in4, R.id.in5, R.id.in6, R.id.in7, R.id.in8, R.id.in9};
        for (char c : digits.toCharArray()) {
            g.findViewById(keys[c - '0']).performClick();
            settle();
        }
    }

    @Test
    public void pinLockOpensOnlyWithTheRightPin() throws Exception {
        // The PIN as the settings screen stores it (settings.saveSetting("passlock")).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PIsLocked", true)
                .putString("PPassLock", CipherHelper.forKey(new byte[16]).encrypt("1357"))
                .commit();
        GallaryA g = open();
        View lock = g.findViewById(R.id.loginpage);
        // The lock is asked for after the setup's first listing, which a loaded machine may delay.
        for (int i = 0; i < 5 && lock.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, lock.getVisibility());

        type(g, "2468");
        assertEquals(View.VISIBLE, lock.getVisibility());
        // A long press on the backspace key clears the wrong entry.
        g.findViewById(R.id.inback).performLongClick();
        settle();

        type(g, "1357");
        assertEquals(View.GONE, lock.getVisibility());
        assertEquals("clip.txt", ((TextView) row(g, 0).findViewById(R.id.Motitle)).getText().toString());
    }

    @Test
    public void newFolderFromTheMenuIsMadeAndOpened() throws Exception {
        Bundle ifbundle = new Bundle();
        ifbundle.putInt("BottomPix", 150);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GallaryA.class);
        intent.putExtra("BottomPixA", ifbundle);
        org.robolectric.android.controller.ActivityController<GallaryA> screen = Robolectric.buildActivity(GallaryA.class, intent).setup();
        GallaryA g = screen.get();
        settle();
        // Copy puts the screen in its paste step, whose menu offers a new folder to paste into.
        tapRowMenu(g, 0, R.id.preCopi);
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) g.findViewById(R.id.toolbarGala)).getMenu();
        assertTrue(menu.findItem(R.id.cnewfolder).isVisible());
        menu.performIdentifierAction(R.id.cnewfolder, 0);
        settle();
        android.widget.EditText name = g.findViewById(R.id.newfoldername);
        assertEquals(View.VISIBLE, g.findViewById(R.id.newfolderinput).getVisibility());
        assertEquals(g.getString(R.string.newfolder), name.getText().toString());

        name.setText("Clips");
        g.findViewById(R.id.newfolderok).performClick();
        settle();
        assertTrue(new File(folder, "Clips").isDirectory());
        assertTrue(((TextView) g.findViewById(R.id.currfolder)).getText().toString().endsWith("/Clips/"));
        assertEquals(View.GONE, g.findViewById(R.id.newfolderlay).getVisibility());
        // Leaving the screen stops the paste step's work, which would otherwise run on into the next test.
        screen.pause().stop().destroy();
        settle();
    }
    /** The song requests the gallery sent to MusicService since the last call. */
    private static java.util.List<Intent> songRequests() {
        java.util.List<Intent> sent = new java.util.ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if ("ACTION_PLAY_LIST".equals(next.getAction())) sent.add(next);
        }
        return sent;
    }

    @Test
    public void eachFoundSongTappedPlaysWithTheFoundList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        File album = new File(folder, "Album");
        album.mkdirs();
        new FileOutputStream(new File(folder, "one.mp3")).close();
        new FileOutputStream(new File(album, "two.mp3")).close();
        GallaryA g = open();
        // The search button, then its mp3 button: every mp3 of the storage is listed.
        androidx.appcompat.widget.SearchView search = g.searchViewRef.get();
        search.findViewById(androidx.appcompat.R.id.search_button).performClick();
        BrowsingTest.settle();
        g.findViewById(R.id.mp3se).performClick();
        BrowsingTest.settle();
        assertEquals(2, g.mp3List.size());
        songRequests();

        ListView list = g.findViewById(R.id.listGallary);
        for (int pos = 0; pos < 2; pos++) {
            list.performItemClick(row(g, pos), pos, pos);
            BrowsingTest.settle();
            java.util.List<Intent> sent = songRequests();
            assertEquals("one request for tap " + pos, 1, sent.size());
            assertEquals(java.util.Arrays.asList(g.mp3List.get(0).token, g.mp3List.get(1).token), sent.get(0).getStringArrayListExtra("List"));
            assertEquals(pos, sent.get(0).getIntExtra("Index", -1));
        }
    }

    /** Hiding a file whose name also stands in its folder path renames only the file. */
    @Test
    public void hiddenFileStaysInItsFolder() throws Exception {
        // "load" also occurs in the folder path (".../Download/Ifbrowser/").
        new File(folder, "clip.txt").delete();
        new FileOutputStream(new File(folder, "load")).close();
        GallaryA g = open();

        tapRowMenu(g, 0, R.id.preHide);
        assertTrue(new File(folder, ".load").exists());
        assertFalse(new File(folder, "load").exists());
    }
}
