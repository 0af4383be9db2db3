package com.wellarix.ifbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.style.BackgroundColorSpan;
import android.view.Menu;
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

        mynote note = open(sent);
        String text = ((EditText) note.findViewById(R.id.editdata)).getText().toString();
        assertTrue(text, text.contains("https://example.com/page"));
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
}
