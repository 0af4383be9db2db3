package com.wellarix.ifbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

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
    public void chosenSearchEngineIsStoredAndUsedByTheBrowserAfterTheRestart() throws Exception {
        settings screen = openFromMenu();
        tap(screen, R.id.engine1);
        assertEquals(" Bing", ((TextView) screen.findViewById(R.id.enginelabel)).getText().toString());
        assertEquals(1, main.getSharedPreferences("ifbroswerpad", 0).getInt("searchposi", 0));
        // Leaving with a changed setting offers the restart; its confirm button relaunches the app.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        settle();
        screen.popupRef.get().getContentView().findViewById(R.id.update).performClick();
        Intent relaunch = shadowOf(screen).getNextStartedActivity();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        settle();

        EditText address = restarted.findViewById(R.id.elink);
        address.requestFocus();
        address.setText("cute cats");
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        WebView tab = restarted.tabViews.get(restarted.currentTab).findViewById(R.id.webViewI);
        assertEquals("https://www.bing.com/search?q=cute+cats", shadowOf(tab).getLastLoadedUrl());
    }

    @Test
    public void typedTextSizeIsUsedByTheBrowsersPagesAfterTheRestart() throws Exception {
        settings screen = openFromMenu();
        ((EditText) screen.findViewById(R.id.etextzoom)).setText("150");
        settle();
        MainActivity restarted = BrowsingTest.launch();
        BrowsingTest.typeAndGo(restarted, "example.com");
        assertEquals(150, BrowsingTest.currentWebView(restarted).getSettings().getTextZoom());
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
}
