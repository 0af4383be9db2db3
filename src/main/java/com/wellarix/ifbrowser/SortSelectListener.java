/*
 * Reacts to the direction spinner in the gallery's sort controls. Position 0 or 1 sets
 * gallery.ascending to 0 or 1. The first checked radio button, tested in the order name, size,
 * date, type, then picks a key to save and a reload method. Nothing runs while
 * gallery.ignoreSortChange is set.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

public final class SortSelectListener implements AdapterView.OnItemSelectedListener {

    public final RadioButton nameButton;
    public final GallaryA gallery;
    public final RadioButton sizeButton;
    public final RadioButton dateButton;
    public final RadioButton typeButton;

    public SortSelectListener(GallaryA gallery, RadioButton nameButton, RadioButton sizeButton, RadioButton dateButton, RadioButton typeButton) {
        this.gallery = gallery;
        this.nameButton = nameButton;
        this.sizeButton = sizeButton;
        this.dateButton = dateButton;
        this.typeButton = typeButton;
    }

    /**
     * Position 0 with the size button checked saves "SizeDe" and calls disableSortAndReloadAlt.
     * Position 1 with the date button checked saves "DateAs" and calls disableSortAndRefresh.
     */
    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        GallaryA gallery = this.gallery;
        // While this flag is set, selection changes are ignored, so the spinner can be set in code
        // without starting a sort.
        if (!gallery.ignoreSortChange) {
            RadioButton typeButton = this.typeButton;
            RadioButton dateButton = this.dateButton;
            RadioButton sizeButton = this.sizeButton;
            RadioButton nameButton = this.nameButton;
            // Only positions 0 and 1 do anything. With no radio button checked, only ascending
            // changes, and nothing is saved or reloaded.
            if (position == 0) {
                gallery.ascending = 0;
                if (nameButton.isChecked()) {
                    // The sort key is saved before the reload method runs, for every combination.
                    gallery.saveSortOrder("NameDe");
                    gallery.disableSortControlsAndSort();
                } else if (sizeButton.isChecked()) {
                    gallery.saveSortOrder("SizeDe");
                    gallery.disableSortAndReloadAlt();
                } else if (dateButton.isChecked()) {
                    gallery.saveSortOrder("DateDe");
                    gallery.disableSortAndRefresh2();
                } else if (typeButton.isChecked()) {
                    gallery.saveSortOrder("TypeDe");
                    gallery.disableSortAndReloadAlt3();
                }
            } else if (position == 1) {
                gallery.ascending = 1;
                if (nameButton.isChecked()) {
                    gallery.saveSortOrder("NameAs");
                    gallery.disableSortControlsAndSortAsc();
                } else if (sizeButton.isChecked()) {
                    gallery.saveSortOrder("SizeAs");
                    gallery.disableSortAndReload();
                } else if (dateButton.isChecked()) {
                    gallery.saveSortOrder("DateAs");
                    gallery.disableSortAndRefresh();
                } else if (typeButton.isChecked()) {
                    gallery.saveSortOrder("TypeAs");
                    gallery.disableSortAndReloadAlt2();
                }
            }
        }
    }

    /**
     * Clearing the selection leaves the sort order as it was.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
