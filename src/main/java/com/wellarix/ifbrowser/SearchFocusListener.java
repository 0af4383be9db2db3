/*
 * Tracks focus on the gallery's search field through gallery.hasFocus. Gaining focus sets the
 * flag. The next loss hides the keyboard and clears it. A loss while the flag is already clear
 * collapses the SearchView, first hiding the search bar when hideSearchPending is set.
 */
package com.wellarix.ifbrowser;

import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final GallaryA gallery;
    public final SearchView searchView;

    public SearchFocusListener(GallaryA gallery, SearchView searchView) {
        this.gallery = gallery;
        this.searchView = searchView;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (gallery.hasFocus) {
                gallery.hideKeyboard();
                gallery.hasFocus = false;
            } else {
                try {
                    if (gallery.hideSearchPending) {
                        gallery.hideSearchBar(false);
                        gallery.hideSearchPending = false;
                    }
                    searchView.onActionViewCollapsed();
                } catch (Exception ignored) {}
            }
        } else {
            gallery.hasFocus = true;
        }
    }
}
