package com.wellarix.ifbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.style.BackgroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notes screen, reached with the Intent the browser sends to mynote. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Before
    public void setUp() {
        keystore.AndroidKeyStoreProvider.install();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static mynote open(Intent intent) throws InterruptedException {
        mynote note = Robolectric.buildActivity(mynote.class, intent).setup().get();
        settle();
        return note;
    }

    private static Intent notesIntent() {
        // As MainActivity / LinkMenuClickListener build it: new Intent(context, mynote.class).
        return new Intent(RuntimeEnvironment.getApplication(), mynote.class);
    }

    @Test
    public void writtenNoteIsSavedAndShownWhenReopened() throws Exception {
        mynote note = open(notesIntent());
        EditText editor = note.findViewById(R.id.editdata);
        editor.setText("shopping: milk, bread");
        shadowOf(note).clickMenuItem(Menu.FIRST + 1);
        settle();

        mynote again = open(notesIntent());
        assertEquals("shopping: milk, bread", ((EditText) again.findViewById(R.id.editdata)).getText().toString());
    }

    @Test
    public void textSentByTheBrowserIsInsertedIntoTheNote() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.addNote("https://example.com/page");
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(mynote.class.getName(), sent.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<mynote> screen = Robolectric.buildActivity(mynote.class, sent).setup();
        settle();
        // Turning the phone, or coming back to a screen rebuilt from its saved state, does not insert the text again.
        screen.configurationChange(landscape());
        settle();
        screen.recreate();
        settle();
        String text = ((EditText) screen.get().findViewById(R.id.editdata)).getText().toString();
        assertEquals(text, text.indexOf("https://example.com/page"), text.lastIndexOf("https://example.com/page"));
        assertTrue(text, text.contains("https://example.com/page"));
    }

    private static android.content.res.Configuration landscape() {
        android.content.res.Configuration turned = new android.content.res.Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        return turned;
    }

    @Test
    public void searchSelectsTheMatchInTheNote() throws Exception {
        mynote note = open(notesIntent());
        EditText editor = note.findViewById(R.id.editdata);
        editor.setText("alpha gamma beta");
        editor.setSelection(0);
        Toolbar toolbar = note.findViewById(R.id.toolbarNote);
        SearchView search = (SearchView) toolbar.getMenu().findItem(Menu.FIRST).getActionView();
        search.setQuery("gamma", true);
        settle();
        // The match is marked and the cursor put at its end.
        BackgroundColorSpan[] marks = editor.getText().getSpans(0, editor.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(6, editor.getText().getSpanStart(marks[0]));
        assertEquals(11, editor.getSelectionEnd());
    }

    @Test
    public void pinLockShowsOnReturnAndOpensOnlyWithTheRightPin() throws Exception {
        // The PIN as the settings screen stores it (settings.saveSetting("passlock")).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PIsLocked", true)
                .putString("PPassLock", CipherHelper.forKey(new byte[16]).encrypt("1357"))
                .commit();
        org.robolectric.android.controller.ActivityController<mynote> screen =
                Robolectric.buildActivity(mynote.class, notesIntent()).setup();
        settle();
        mynote note = screen.get();
        View lock = note.findViewById(R.id.loginpage);
        assertEquals(View.GONE, lock.getVisibility());

        screen.pause().resume();
        settle();
        assertEquals(View.VISIBLE, lock.getVisibility());
        // Turning the phone keeps the PIN page.
        screen.configurationChange(landscape());
        settle();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.loginpage).getVisibility());
        type(note, "2468");
        assertEquals(View.VISIBLE, lock.getVisibility());
        // A long press on the backspace key clears the wrong entry.
        note.findViewById(R.id.inback).performLongClick();
        settle();
        type(note, "1357");
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void myNoteFromTheGalleryShowsTheStoredNote() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ifbroswerpad", 0).edit()
                .putString("content1", "my stored note").commit();
        Bundle ifbundle = new Bundle();
        ifbundle.putInt("BottomPix", 150);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GallaryA.class);
        intent.putExtra("BottomPixA", ifbundle);
        GallaryA gallery = Robolectric.buildActivity(GallaryA.class, intent).setup().get();
        settle();
        // The gallery's menu item stores "Istatus" 3 and its folder as "Path", then opens the note.
        ((Toolbar) gallery.findViewById(R.id.toolbarGala)).getMenu().performIdentifierAction(R.id.GoToNotePad, 0);
        settle();
        Intent sent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(mynote.class.getName(), sent.getComponent().getClassName());

        mynote note = open(sent);
        assertEquals("my stored note", ((EditText) note.findViewById(R.id.editdata)).getText().toString());
    }

    private static void type(mynote note, String digits) throws Exception {
        int[] keys = {R.id.in0, R.id.in1, R.id.in2, R.id.in3, R.id.in4, R.id.in5, R.id.in6, R.id.in7, R.id.in8, R.id.in9};
        for (char c : digits.toCharArray()) {
            note.findViewById(keys[c - '0']).performClick();
            settle();
        }
    }
}
