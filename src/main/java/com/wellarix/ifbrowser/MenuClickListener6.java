/*
 * Click handler for a popup of nine options on MainActivity. Each click dismisses the popup,
 * fetches the token from getOriginalToken, stores one of the activity's option1 to option9 values
 * as selectedOption, and then calls applyOption with the token and the held item. Mode n picks
 * option n + 1, so mode 0 gives option1 and mode 7 gives option8. Mode 8, and any value outside 0
 * to 8, falls to the default and gives option9. The steps run in the same order for every mode.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

import java.io.ByteArrayInputStream;

public final class MenuClickListener6 implements View.OnClickListener {

    public final int mode;
    public final MainActivity activity;
    public final PopupWindow popupWindow;
    /**
     * The item handed to applyOption. The listener reads it only at click time, so it is the item
     * held when the listener was built.
     */
    public final SelectableItem item;

    /**
     * The caller creates one instance per option row and passes the row's mode, with every row
     * sharing the same activity, popup and item.
     */
    public MenuClickListener6(MainActivity activity, PopupWindow popupWindow, SelectableItem item, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The branches differ only in which option field is copied into selectedOption.
        switch (this.mode) {
            case 0: {
                ByteArrayInputStream stream = MainActivity.blankStream;
                MainActivity mainActivity = this.activity;
                // The popup is closed before any work starts, so it is already gone when
                // applyOption runs.
                this.popupWindow.dismiss();
                String originalToken = mainActivity.getOriginalToken();
                // selectedOption is assigned before applyOption is called, so the new choice is
                // already stored on the activity when applyOption runs.
                mainActivity.selectedOption = mainActivity.option1;
                mainActivity.applyOption(originalToken, this.item);
                return;
            }
            case 1: {
                ByteArrayInputStream stream = MainActivity.blankStream;
                MainActivity mainActivity = this.activity;
                this.popupWindow.dismiss();
                String originalToken = mainActivity.getOriginalToken();
                mainActivity.selectedOption = mainActivity.option2;
                mainActivity.applyOption(originalToken, this.item);
                return;
            }
            case 2: {
                ByteArrayInputStream stream = MainActivity.blankStream;
                MainActivity mainActivity = this.activity;
                this.popupWindow.dismiss();
                String originalToken = mainActivity.getOriginalToken();
                mainActivity.selectedOption = mainActivity.option3;
                mainActivity.applyOption(originalToken, this.item);
                return;
            }
            case 3: {
                ByteArrayInputStream stream = MainActivity.blankStream;
                MainActivity mainActivity = this.activity;
                this.popupWindow.dismiss();
                String originalToken = mainActivity.getOriginalToken();
                mainActivity.selectedOption = mainActivity.option4;
                mainActivity.applyOption(originalToken, this.item);
                return;
            }
            case 4: {
                ByteArrayInputStream stream = MainActivity.blankStream;
                MainActivity mainActivity = this.activity;
                this.popupWindow.dismiss();
                String originalToken = mainActivity.getOriginalToken();
                mainActivity.selectedOption = mainActivity.option5;
                mainActivity.applyOption(originalToken, this.item);
                return;
            }
            case 5: {
                ByteArrayInputStream stream = MainActivity.blankStream;
                MainActivity mainActivity = this.activity;
                this.popupWindow.dismiss();
                String originalToken = mainActivity.getOriginalToken();
                mainActivity.selectedOption = mainActivity.option6;
                mainActivity.applyOption(originalToken, this.item);
                return;
            }
            case 6: {
                ByteArrayInputStream stream = MainActivity.blankStream;
                MainActivity mainActivity = this.activity;
                this.popupWindow.dismiss();
                String originalToken = mainActivity.getOriginalToken();
                mainActivity.selectedOption = mainActivity.option7;
                mainActivity.applyOption(originalToken, this.item);
                return;
            }
            case 7: {
                ByteArrayInputStream stream = MainActivity.blankStream;
                MainActivity mainActivity = this.activity;
                this.popupWindow.dismiss();
                String originalToken = mainActivity.getOriginalToken();
                mainActivity.selectedOption = mainActivity.option8;
                mainActivity.applyOption(originalToken, this.item);
                return;
            }
            // Reached for mode 8 and any other value not matched above, so an out-of-range mode
            // still selects option9 instead of doing nothing.
            default: {
                ByteArrayInputStream stream = MainActivity.blankStream;
                MainActivity mainActivity = this.activity;
                this.popupWindow.dismiss();
                String originalToken = mainActivity.getOriginalToken();
                mainActivity.selectedOption = mainActivity.option9;
                mainActivity.applyOption(originalToken, this.item);
            }
        }
    }
}
