/*
 * Handles picks in the gallery's sort spinner. It stores the position in sortMode, shows the path
 * label only for entry 1, and guards entry 3 when neither storage volume string holds anything.
 * Any exception raised while handling a pick is swallowed.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final GallaryA gallery;
    public final Spinner spinner;

    public SpinnerItemListener(GallaryA g, Spinner sp) {
        this.gallery = g;
        this.spinner = sp;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // Cleared on the first selection, including the one the spinner reports when it is
            // first laid out.
            if (this.gallery.initialFlag) {
                this.gallery.initialFlag = false;
            }
            // Stores the raw spinner index, with no range check.
            this.gallery.sortMode = position;
            try {
                TextView tv = this.gallery.pathTextRef != null ? this.gallery.pathTextRef.get() : null;
                if (null != tv) {
                    // Only entry 1 shows the path label, and every other entry hides it.
                    if (position == 1) {
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {
            }
            // No storage volume available: report it and fall back to entry 2
            if (this.gallery.primaryVolume.isEmpty() && this.gallery.secondaryVolume.isEmpty()) {
                // Picking entry 3 with no volume shows the not-found text and moves the spinner to
                // entry 2. The spinner then reports that change back to this listener, so sortMode
                // ends up 2.
                if (position == 3) {
                    TextView statusTv = this.gallery.statusTextRef != null ? this.gallery.statusTextRef.get() : null;
                    if (null != statusTv) {
                        statusTv.setText(this.gallery.getString(R.string.cardnotfound));
                    }
                    this.spinner.setSelection(2);
                }
            }
        } catch (Exception ignored2) {
        }
    }

    /**
     * Left empty, so sortMode keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
