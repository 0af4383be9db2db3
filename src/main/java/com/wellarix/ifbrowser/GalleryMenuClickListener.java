/*
 * Handles clicks on the entries of a popup menu on the GallaryA screen. Each entry first dismisses
 * the popup, then acts on the gallery according to kind. Kind 0 only hides the progress layout,
 * and kind 1 also opens the system folder picker through the gallery's launcher. Kind 2 starts the
 * statistics task when statsAvailable is set. Any other value clears every type filter and either
 * collapses an open search view or calls onNavigateResult(true).
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;

public final class GalleryMenuClickListener
        implements View.OnClickListener {
    public final GallaryA gallery;
    public final PopupWindow popup;
    /**
     * Fixed per listener, so each menu entry needs its own instance built with the matching value.
     */
    public final int kind;

    public GalleryMenuClickListener(final GallaryA outer, final PopupWindow menu, final int state) {
        kind = state;
        gallery = outer;
        popup = menu;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                final int defLc = GallaryA.DEFAULT_LAYOUT;
                gallery.getClass();

                popup.dismiss();

                gallery.hideProgressLayout();
                break;
            case 1:
                final int defL = GallaryA.DEFAULT_LAYOUT;
                gallery.getClass();

                popup.dismiss();

                gallery.hideProgressLayout();
                try {
                    // ACTION_OPEN_DOCUMENT_TREE lets the user pick a whole folder, and the result
                    // goes to whatever callback pickFolderLauncher was registered with. A failure
                    // to launch is ignored.
                    gallery.pickFolderLauncher.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
                } catch (Exception e) {
                }
                break;
            case 2:
                final int defLc2 = GallaryA.DEFAULT_LAYOUT;
                gallery.getClass();

                popup.dismiss();
                // When statsAvailable is false, this entry only dismisses the popup.
                if (gallery.statsAvailable) gallery.startStatisticsTask();
                break;
            default:
                final int defL3 = GallaryA.DEFAULT_LAYOUT;
                gallery.getClass();

                popup.dismiss();

                // All six category flags are cleared together, so no file type stays filtered out
                // after this entry.
                gallery.filterImages = false;
                gallery.filterVideos = false;
                gallery.filterAudio = false;
                gallery.filterDocuments = false;
                gallery.filterArchives = false;
                gallery.filterOthers = false;
                try {
                    // Navigation runs when there is no search view, its reference is empty, or it
                    // is already iconified. Otherwise this click only collapses the search view
                    // and clears searchExpanded.
                    if (gallery.searchViewRef == null || gallery.searchViewRef.get() == null || ((SearchView) gallery.searchViewRef.get()).isIconified()) {
                        gallery.onNavigateResult(true);
                    } else {
                        ((SearchView) gallery.searchViewRef.get()).setIconified(true);
                        gallery.searchExpanded = false;
                    }
                } catch (Exception e) {
                }
        }
    }
}
