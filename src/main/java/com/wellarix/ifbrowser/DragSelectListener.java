/*
 * Reorders grid items by drag and drop, and ignores drags while the list's search is active. On a
 * drop, if more than one entry exists, it first clears the list's updating flag and hides its
 * status text. It then moves the item recorded in the list's selectedIndex to the grid cell under
 * the drop point, through BitmapAdapter.moveItem. selectedIndex serves as the source position and
 * is reset to -1 after a move.
 */
package com.wellarix.ifbrowser;

import android.view.DragEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.lang.ref.Reference;

public final class DragSelectListener implements View.OnDragListener {
    public final Wlist list;
    public final GridView gridView;
    public final BitmapAdapter adapter;

    public DragSelectListener(Wlist wlist, GridView gridView, BitmapAdapter clipHolder) {
        this.list = wlist;
        this.gridView = gridView;
        this.adapter = clipHolder;
    }

    @Override
    public final boolean onDrag(View view, DragEvent dragEvent) {
        GridView gridView2 = this.gridView;
        BitmapAdapter clipHolder = this.adapter;
        Wlist wlist = this.list;
        // Returning false for the start event tells Android this view wants no further events for
        // that drag.
        if (wlist.searchActive) {
            return false;
        }
        switch (dragEvent.getAction()) {
            // Start, location, end, enter and exit events are all accepted, which keeps the view
            // receiving events until the drop.
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
                return true;
            case 3:
                try {
                    if (wlist.pageEntries.size() > 1 && wlist.updating) {
                        Reference reference = wlist.statusViewRef;
                        if (reference != null) {
                            wlist.updating = false;
                            TextView textView = (TextView) reference.get();
                            if (textView != null) {
                                textView.setVisibility(8);
                            }
                        }
                    }
                } catch (Exception unused) {
                }
                try {
                    // Move the dragged item to the drop position
                    int pointToPosition = gridView2.pointToPosition((int) dragEvent.getX(), (int) dragEvent.getY());
                    // -1 means the point lies over no cell, and dropping on the item's own cell is
                    // not a move. Example: selectedIndex 2 dropped on cell 5 calls
                    // moveItem(adapter, 2, 5).
                    if (pointToPosition == -1 || pointToPosition == wlist.selectedIndex) {
                        return false;
                    }
                    BitmapAdapter.moveItem(clipHolder, wlist.selectedIndex, pointToPosition);
                    wlist.selectedIndex = -1;
                    return true;
                } catch (Exception unused2) {
                    return false;
                }
            default:
                return false;
        }
    }
}
