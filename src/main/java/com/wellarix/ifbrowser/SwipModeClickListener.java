/*
 * Makes three swipe-mode checkboxes act like a radio group. Each box gets its own listener built
 * with the mode it stands for. Checking a box clears the other two, stores the mode on the
 * settings screen and saves it with saveSetting("SwipMode").
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.CheckBox;

public final class SwipModeClickListener implements View.OnClickListener {
    public final int mode;
    public final settings screen;
    public final CheckBox selectedBox;
    public final CheckBox otherBox1;
    public final CheckBox otherBox2;

    /**
     * cb1 is the box whose state is read; cb2 and cb3 are only ever unchecked.
     */
    public SwipModeClickListener(settings sc, CheckBox cb1, CheckBox cb2, CheckBox cb3, int mode) {
        this.mode = mode;
        screen = sc;
        selectedBox = cb1;
        otherBox1 = cb2;
        otherBox2 = cb3;
    }

    @Override
    public final void onClick(View view) {
    	// checking one swipe-mode box clears the other two and stores the mode
    	switch (mode) {
    		case 0: {
    			// Unchecking a box does nothing, so all three can end up clear while swipeMode
    			// keeps its last saved value.
    			if (selectedBox.isChecked()) {
    				otherBox1.setChecked(false);
    				otherBox2.setChecked(false);
    				screen.swipeMode = 0;
    				screen.saveSetting("SwipMode");
    			}

    			return;
    		}
    		case 1: {
    			if (selectedBox.isChecked()) {
    				otherBox1.setChecked(false);
    				otherBox2.setChecked(false);
    				screen.swipeMode = 1;
    				screen.saveSetting("SwipMode");
    			}

    			return;
    		}
    		// Any mode other than 0 or 1 stores 2.
    		default: {
    			if (selectedBox.isChecked()) {
    				otherBox1.setChecked(false);
    				otherBox2.setChecked(false);
    				screen.swipeMode = 2;
    				screen.saveSetting("SwipMode");
    			}

    			return;
    		}
    	}
    }
}
