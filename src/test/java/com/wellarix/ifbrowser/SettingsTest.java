package com.wellarix.ifbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Adapter;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen, opened from the browser's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Menu button, then the menu's settings entry; the screen is built from the Intent sent. */
    private settings openFromMenu() throws Exception {
        main.menuButtonRef.get().performClick();
        settle();
        View menu = main.mainMenuPopupRef.get().getContentView();
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
        // The entry MainClickListener 8 (openSettings) is wired to.
        menu.findViewById(R.id.bt6).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(settings.class.getName(), sent.getComponent().getClassName());
        settings screen = Robolectric.buildActivity(settings.class, sent).setup().get();
        settle();
        return screen;
    }

    private static void tap(settings screen, int... ids) throws InterruptedException {
        for (int id : ids) {
            screen.findViewById(id).performClick();
            settle();
        }
    }

    @Test
    public void chosenSearchEngineAndTextSizeReachTheBrowserThroughTheOfferedRestart() throws Exception {
        settings screen = openFromMenu();
        ((EditText) screen.findViewById(R.id.etextzoom)).setText("150");
        settle();
        // A changed text size alone counts: leaving offers the restart.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        settle();
        assertTrue(screen.popupRef.get().isShowing());
        tap(screen, R.id.engine2);
        assertEquals(" DuckDuckGo", ((TextView) screen.findViewById(R.id.enginelabel)).getText().toString());
        // The notice's "Yes" relaunches the app.
        screen.popupRef.get().getContentView().findViewById(R.id.update).performClick();
        Intent relaunch = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        settle();

        BrowsingTest.typeAndGo(restarted, "cute cats");
        WebView tab = BrowsingTest.currentWebView(restarted);
        assertEquals("https://duckduckgo.com/?q=cute+cats", shadowOf(tab).getLastLoadedUrl());
        assertEquals(150, tab.getSettings().getTextZoom());
    }

    @Test
    public void chosenLanguageIsStoredAndTheAppStartsInIt() throws Exception {
        Locale before = Locale.getDefault();
        try {
            settings screen = openFromMenu();
            tap(screen, R.id.langrow);
            ListView list = screen.findViewById(R.id.listvlang);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.langpanel).getVisibility());
            assertEquals("Deutsch", ((TextView) list.getChildAt(2).findViewById(R.id.tlang)).getText().toString());
            list.performItemClick(list.getChildAt(2), 2, 0);
            settle();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
            assertEquals("de", prefs.getString("Lang", "Syst"));
            assertEquals(2, prefs.getInt("ILang", 0));
            assertEquals("Deutsch", ((TextView) screen.findViewById(R.id.langlabel)).getText().toString());

            // Closing the list applies the language: the app restarts in it.
            tap(screen, R.id.langdone);
            Intent relaunch = shadowOf(screen).getNextStartedActivity();
            MainActivity restarted = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
            settle();
            assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void newPinIsStoredEncryptedAndAWrongPinDoesNotRemoveIt() throws Exception {
        settings screen = openFromMenu();
        tap(screen, R.id.passlockcheck, R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4, R.id.pinnext,
                R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        String stored = prefs.getString("PPassLock", "0000");
        assertTrue(prefs.getBoolean("PIsLocked", false));
        assertNotEquals("1234", stored);
        assertEquals("1234", main.keyHolder.decrypt(stored));

        // Removing the lock asks for the PIN: a wrong one leaves it in place.
        tap(screen, R.id.passlockcheck, R.id.pin9, R.id.pin9, R.id.pin9, R.id.pin9, R.id.pincancel);
        assertTrue(prefs.getBoolean("PIsLocked", false));
        assertEquals(stored, prefs.getString("PPassLock", "0000"));
    }

    /**
     * The block list opens with its stored entries and keeps an entry that ends an earlier one
     * ("example.com" after "ads.example.com"): once an entry is added there, all are listed and
     * stay stored.
     */
    @Test
    public void blockListKeepsAnEntryThatEndsAnEarlierOne() throws Exception {
        SharedPreferences block = main.getSharedPreferences("ADBlock", 0);
        block.edit().putString("Ads0", "ads.example.com").putString("Ads1", "example.com").putInt("Size", 2).commit();
        settings screen = openFromMenu();
        tap(screen, R.id.openblock);
        assertEquals(2, ((ListView) screen.findViewById(R.id.listvblock)).getAdapter().getCount());
        ((EditText) screen.findViewById(R.id.eblock)).setText("tracker.test");
        tap(screen, R.id.addblock);

        Adapter rows = ((ListView) screen.findViewById(R.id.listvblock)).getAdapter();
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) listed.add(((OptionHolder) rows.getItem(i)).value);
        assertEquals(Arrays.asList("tracker.test", "ads.example.com", "example.com"), listed);
        assertEquals(3, block.getInt("Size", 0));
        assertEquals("example.com", block.getString("Ads1", ""));
    }
}
