/*
 * Calls setSelection on the held ListView when run. Modes 8 and 11 select two rows before
 * position; every other mode, including values outside 0 to 11, selects position itself.
 */
package com.wellarix.ifbrowser;

import android.widget.ListView;

public final class ListSelectTask implements Runnable {
    public final ListView listView;
    public final int mode, position;
    public ListSelectTask(ListView listView, int position, int mode) {
        this.mode = mode;
        this.listView = listView;
        this.position = position;
    }
    @Override
    public void run() {
        switch (mode) {
            case 0 -> { listView.setSelection(position);}
            case 1 -> { listView.setSelection(position);}
            case 2 -> { listView.setSelection(position);}
            case 3 -> { listView.setSelection(position);}
            case 4 -> { listView.setSelection(position);}
            case 5 -> { listView.setSelection(position);}
            case 6 -> { listView.setSelection(position);}
            case 7 -> { listView.setSelection(position);}
            // With position 5, modes 8 and 11 select row 3 and all other modes select row 5.
            case 8 -> { listView.setSelection(position - 2);}
            case 9 -> { listView.setSelection(position);}
            case 10 -> { listView.setSelection(position);}
            case 11 -> { listView.setSelection(position - 2);}
            default -> { listView.setSelection(position);}}
    }
}
