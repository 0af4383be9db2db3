package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import static com.wellarix.ifbrowser.BrowsingTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rooms: the main menu's rooms entry lists the rooms; renaming one from its name saves the new name. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    @Test
    public void roomListShowsRoomsAndRenameIsSaved() throws Exception {
        MainActivity activity = BrowsingTest.launch();
        activity.findViewById(R.id.btnmenu).performClick();
        settle();
        activity.mainMenuPopupRef.get().getContentView().findViewById(R.id.iacctwit).performClick();
        settle();

        ListView list = activity.popupRef.get().getContentView().findViewById(R.id.listvuser);
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        TextView name = row.findViewById(R.id.ttpro);
        assertEquals("Room 1", name.getText().toString());

        // The room's name offers renaming; the rename dialog saves the typed name.
        name.performClick();
        settle();
        PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView rename = (TextView) offer.getContentView();
        assertEquals("Rename", rename.getText().toString());
        rename.performClick();
        settle();
        AlertDialog dialog = (AlertDialog) activity.dialogRef.get();
        ((EditText) dialog.findViewById(R.id.editname)).setText("Work");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("Work", activity.getSharedPreferences("Room", Context.MODE_PRIVATE).getString("Title1", ""));
        TextView renamed = list.getAdapter().getView(0, null, list).findViewById(R.id.ttpro);
        assertEquals("Work", renamed.getText().toString());
    }
}
