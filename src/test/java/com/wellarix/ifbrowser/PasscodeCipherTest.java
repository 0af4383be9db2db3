package com.wellarix.ifbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The passcode as the app stores it (PPassLock, encrypted by the screens' cipher helper, as settings
 * writes it) is decrypted by a locked screen, whose PIN page then opens only for that passcode.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeCipherTest {

    private static void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void type(Music music, int... keys) throws Exception {
        for (int key : keys) {
            music.findViewById(key).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void encryptedPasscodeLocksScreenAndOnlyItUnlocks() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        String stored = new Music().secretKeyBytes.encrypt("4321");
        assertNotEquals("4321", stored);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PIsLocked", true).putString("PPassLock", stored).commit();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Music.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityController<Music> controller = Robolectric.buildActivity(Music.class, intent).setup();
        settle();
        controller.pause().resume();
        settle();
        Music music = controller.get();
        View login = music.findViewById(R.id.loginpage);
        assertEquals(View.VISIBLE, login.getVisibility());

        type(music, R.id.in1, R.id.in2, R.id.in3, R.id.in4);
        assertEquals("a wrong PIN keeps the lock", View.VISIBLE, login.getVisibility());
        type(music, R.id.inback, R.id.inback, R.id.inback, R.id.inback);
        type(music, R.id.in4, R.id.in3, R.id.in2, R.id.in1);
        assertEquals(View.GONE, login.getVisibility());
    }

    @Test
    public void nonCipherTextIsRejected() {
        CipherHelper helper = new Music().secretKeyBytes;
        try {
            helper.decrypt("4321");
            fail("plain text accepted as cipher text");
        } catch (IllegalArgumentException expected) {
        }
    }
}
