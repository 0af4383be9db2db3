package com.wellarix.ifbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The music screen lists the audio files of the app's folder; tapping one makes MusicService play it. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private static void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Each test starts as a fresh process would: the service's static state outlives a test. */
    @Before
    public void freshMusicState() {
        MusicService.playlist = new ArrayList<>();
        MusicService.currentIndex = 0;
        MusicService.playState = -1;
        MusicService.playRequestPending = false;
        MusicService.stopRequested = false;
        ResourceUtils.mediaPlayer = null;
    }

    /** The last service start the app asked for with the given action (null when none). */
    private static Intent lastServiceStart(String action) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (action.equals(next.getAction())) found = next;
        }
        return found;
    }

    /** The app's folder in Download, which the screen lists. */
    private static File appFolder() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Ifbrowser");
        dir.mkdirs();
        return dir;
    }

    @Test
    public void listsAudioFilesAndTappedSongPlays() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        File dir = appFolder();
        File song = new File(dir, "song one.mp3");
        new FileOutputStream(song).close();
        new FileOutputStream(new File(dir, "two.m4a")).close();
        new FileOutputStream(new File(dir, "note.txt")).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

        // As the page menu opens it (PagesClickListener2).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Music.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Music music = Robolectric.buildActivity(Music.class, intent).setup().get();
        settle();

        assertEquals("2 files", ((TextView) music.findViewById(R.id.stamic1)).getText().toString());
        ListView list = music.findViewById(R.id.listvlang);
        assertEquals(2, list.getAdapter().getCount());
        int pos = -1;
        for (int i = 0; i < 2; i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.Motitle);
            if (title.getText().toString().contains("song one")) pos = i;
        }
        assertTrue("song row shown", pos >= 0);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        settle();

        Intent play = lastServiceStart("ACTION_PLAY_LIST");
        assertNotNull("play request sent to MusicService", play);
        MusicService service = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1).get();
        settle();
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(service.mediaPlayer).getDataSource());
        assertTrue(service.mediaPlayer.isPlaying());
    }

    @Test
    public void screenLeftBeforeItsSetupRanStaysClosed() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Music.class);
        ActivityController<Music> controller = Robolectric.buildActivity(Music.class, intent).create().start().resume();
        Music music = controller.get();
        // The settings are read on a worker, which then posts the screen's setup (the main looper
        // is not run yet); the user goes back before that setup has run.
        Thread.sleep(2000);
        music.getOnBackPressedDispatcher().onBackPressed();
        controller.pause().stop().destroy();
        settle();
        assertNull("no music list built on the closed screen", music.findViewById(R.id.listvlang));
    }

    @Test
    public void sortingTheListKeepsThePlayingSong() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        File dir = appFolder();
        File older = new File(dir, "older.mp3");
        File newer = new File(dir, "newer.mp3");
        new FileOutputStream(older).close();
        new FileOutputStream(newer).close();
        older.setLastModified(1000000000000L);
        newer.setLastModified(1500000000000L);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(older.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(newer.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));

        Music music = Robolectric.buildActivity(Music.class, new Intent(RuntimeEnvironment.getApplication(), Music.class)).setup().get();
        settle();
        ListView list = music.findViewById(R.id.listvlang);
        int pos = music.playlist.indexOf(newer.getPath());
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        settle();
        Intent play = lastServiceStart("ACTION_PLAY_LIST");
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1);
        settle();
        assertEquals(DataSource.toDataSource(newer.getPath()), shadowOf(controller.get().mediaPlayer).getDataSource());

        // The sort-direction button: date descending becomes ascending, older first.
        music.findViewById(R.id.short1).performClick();
        settle();
        Intent sort = lastServiceStart("ACTION_SORT");
        assertNotNull("sorted list sent to MusicService", sort);
        assertEquals(Arrays.asList(older.getPath(), newer.getPath()), music.playlist);
        assertEquals("the playing song stays selected", 1, sort.getIntExtra("Index", -1));
        controller.withIntent(sort).startCommand(0, 2);
        settle();
        assertEquals(DataSource.toDataSource(newer.getPath()), shadowOf(controller.get().mediaPlayer).getDataSource());
        assertTrue(controller.get().mediaPlayer.isPlaying());
    }

    @Test
    public void songTappedInTheDownloadsPlaysItsFolderAndOpensTheMusicScreen() throws Exception {
        // The user has allowed the player's notification.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        File dir = appFolder();
        File first = new File(dir, "first.mp3");
        File second = new File(dir, "second.mp3");
        new FileOutputStream(first).close();
        new FileOutputStream(second).close();
        new FileOutputStream(new File(dir, "page.txt")).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));

        // The launcher's menu, "downloads".
        GallaryA gallery = GalleryTest.fromLauncher();
        ListView rows = gallery.findViewById(R.id.listGallary);
        int pos = -1;
        for (int i = 0; i < gallery.mp3List.size(); i++) {
            if (gallery.mp3List.get(i).token.equals(first.getPath())) pos = i;
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
        rows.performItemClick(rows.getChildAt(pos - rows.getFirstVisiblePosition()), pos, pos);
        settle();

        // The service gets the folder's songs, not the page, and plays the tapped one.
        Intent play = lastServiceStart("ACTION_PLAY_LIST");
        assertNotNull("play list sent to MusicService", play);
        ArrayList<String> songs = play.getStringArrayListExtra("List");
        assertEquals(2, songs.size());
        assertTrue(songs.contains(first.getPath()) && songs.contains(second.getPath()));
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1);
        MusicService service = controller.get();
        settle();
        assertEquals(songs, MusicService.playlist);
        assertEquals(DataSource.toDataSource(first.getPath()), shadowOf(service.mediaPlayer).getDataSource());
        assertTrue(service.mediaPlayer.isPlaying());
        assertNotNull("player notification shown", shadowOf(service).getLastForegroundNotification());

        // The song's name in the notification opens the Music screen.
        controller.withIntent(shadowOf(service.createActionIntent("OPEN_MUSIC_UI")).getSavedIntent()).startCommand(0, 2);
        settle();
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Music.class.getName(), screen.getComponent().getClassName());
        Music music = Robolectric.buildActivity(Music.class, screen).setup().get();
        settle();
        assertEquals(songs, music.playlist);
        assertEquals(songs.indexOf(first.getPath()), music.currentTrackIndex);

        // Its next button goes on to the other song (the screen's first request after opening
        // sends the list with the next index).
        music.findViewById(R.id.mplaynext).performClick();
        settle();
        Intent next = lastServiceStart("ACTION_PLAY_LIST");
        assertNotNull("next sent to MusicService", next);
        controller.withIntent(next).startCommand(0, 3);
        settle();
        assertEquals(DataSource.toDataSource(second.getPath()), shadowOf(service.mediaPlayer).getDataSource());
        assertTrue(service.mediaPlayer.isPlaying());
    }

    @Test
    public void songThatCannotBeReadIsNotReportedAsPlaying() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        File song = new File(appFolder(), "broken.mp3");
        new FileOutputStream(song).close();
        ShadowMediaPlayer.addException(DataSource.toDataSource(song.getPath()), new IOException("not an audio file"));

        Music music = Robolectric.buildActivity(Music.class, new Intent(RuntimeEnvironment.getApplication(), Music.class)).setup().get();
        settle();
        ListView list = music.findViewById(R.id.listvlang);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        settle();
        MusicService service = Robolectric.buildService(MusicService.class, lastServiceStart("ACTION_PLAY_LIST")).create().startCommand(0, 1).get();
        settle();
        assertFalse(service.mediaPlayer.isPlaying());
        assertNotEquals(1, MusicService.playState);
    }
}
