/*
 * Drives the file search bar of GallaryA. Mode 0, the search button, opens the search layout. On
 * first use it also builds a sort spinner and five extension shortcut buttons, each given a
 * listener of this class with modes 1 to 5. Modes 1 to 4 and the default search the external
 * storage root for .mp3, .jpg, .mp4, .doc or .pdf. Each first writes its extension into the
 * SearchView without submitting it.
 */
package com.wellarix.ifbrowser;

import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.lang.ref.WeakReference;

public final class SearchOptionClickListener implements View.OnClickListener {

 public final int mode;
 public final GallaryA gallery;
 public final SearchView searchView;

 public SearchOptionClickListener(GallaryA gallery, SearchView searchView, int mode) {
  this.mode = mode;
  this.gallery = gallery;
  this.searchView = searchView;
 }

 @Override
 public final void onClick(View v) {
  int mode = this.mode;
  SearchView searchView = this.searchView;
  GallaryA gallery = this.gallery;
  switch (mode) {

   case 0:
    // While the delete layout is visible, the button starts the statistics task instead, and the
    // search is not opened.
    if (gallery.deleteLayoutRef != null && gallery.deleteLayoutRef.get() != null) {
     if (((LinearLayout) gallery.deleteLayoutRef.get()).getVisibility() == View.VISIBLE) {

      gallery.startStatisticsTask();
      break;
     }
    }

    try {
     // Opening search at the storage base moves currentPath to a non-empty rootFolder, shows it in
     // the path label and sets pathChanged.
     if (gallery.currentPath.equals(gallery.storageBase)) {
      if (!gallery.rootFolder.isEmpty()) {
       gallery.currentPath = gallery.rootFolder;
       if (gallery.pathTextRef != null) {
        TextView pathTextView = gallery.pathTextRef.get();
        if (pathTextView != null) {
         pathTextView.setText(gallery.currentPath);
        }
       }
       gallery.pathChanged = true;
      }
     }
     gallery.searchShown = true;

     // A live cached search layout means it was already built, so only its visibility and focus
     // are restored; the spinner and buttons are not wired again.
     if (gallery.relativeLayoutRef != null && gallery.relativeLayoutRef.get() != null) {

      searchView.requestFocus();

      if (gallery.pathTextRef != null) {
       TextView pathTextView = gallery.pathTextRef.get();
       if (pathTextView != null) {
        pathTextView.setVisibility(View.GONE);
       }
      }
      if (gallery.relativeLayoutRef != null) {
       View relativeLayout = gallery.relativeLayoutRef.get();
       if (relativeLayout != null) {
        relativeLayout.setVisibility(View.VISIBLE);
       }
      }

      gallery.findViewById(R.id.gaps0).setVisibility(View.VISIBLE);
      break;
     }

     // First opening: the layout is cached through a weak reference so later clicks take the short
     // path above. Unlike that path, this one does not give the SearchView focus.
     RelativeLayout relativeLayout = gallery.findViewById(R.id.searchlay1);
     gallery.relativeLayoutRef = new WeakReference<>(relativeLayout);

     if (gallery.pathTextRef != null) {
      TextView pathTextView = gallery.pathTextRef.get();
      if (pathTextView != null) {
       pathTextView.setVisibility(View.GONE);
      }
     }

     relativeLayout.setVisibility(View.VISIBLE);
     gallery.su();

     gallery.findViewById(R.id.gaps0).setVisibility(View.VISIBLE);
     try {
      Spinner spinner = gallery.findViewById(R.id.spinnersearch);
      ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(gallery.self, R.array.searchopti, R.layout.ordersort);
      adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
      spinner.setAdapter(adapter);
      spinner.setOnItemSelectedListener(new SpinnerItemListener(gallery, spinner));
      // sortMode is set to 2 to match the spinner's initial selection at index 2.
      gallery.sortMode = 2;
      spinner.setSelection(2);
     } catch (Exception e) {
     }
     gallery.findViewById(R.id.mp3se).setOnClickListener(new SearchOptionClickListener(gallery, searchView, 1));

     gallery.findViewById(R.id.jpgse).setOnClickListener(new SearchOptionClickListener(gallery, searchView, 2));

     gallery.findViewById(R.id.mp4se).setOnClickListener(new SearchOptionClickListener(gallery, searchView, 3));

     gallery.findViewById(R.id.docse).setOnClickListener(new SearchOptionClickListener(gallery, searchView, 4));

     gallery.findViewById(R.id.pdfse).setOnClickListener(new SearchOptionClickListener(gallery, searchView, 5));

    } catch (Exception e) {
    }
    break;
   case 1: {
    try {
     searchView.setQuery(".mp3", false);
     // externalStorageDir is filled lazily with the primary external storage path, turned into a
     // String by concatenation, and reused by later searches.
     if (gallery.externalStorageDir.isEmpty()) {

      gallery.externalStorageDir = Environment.getExternalStorageDirectory() + "";
     }
     gallery.startSearch(gallery.externalStorageDir, ".mp3");
    } catch (Exception e) {
    }
    break;
   }
   case 2: {
    try {
     searchView.setQuery(".jpg", false);
     if (gallery.externalStorageDir.isEmpty()) {

      gallery.externalStorageDir = Environment.getExternalStorageDirectory() + "";
     }
     gallery.startSearch(gallery.externalStorageDir, ".jpg");
    } catch (Exception e) {
    }
    break;
   }

   case 3: {
    try {
     searchView.setQuery(".mp4", false);
     if (gallery.externalStorageDir.isEmpty()) {

      gallery.externalStorageDir = Environment.getExternalStorageDirectory() + "";
     }
     gallery.startSearch(gallery.externalStorageDir, ".mp4");
    } catch (Exception e) {
    }
    break;
   }

   case 4: {
    try {
     searchView.setQuery(".doc", false);
     if (gallery.externalStorageDir.isEmpty()) {

      gallery.externalStorageDir = Environment.getExternalStorageDirectory() + "";
     }
     gallery.startSearch(gallery.externalStorageDir, ".doc");
    } catch (Exception e) {
    }
    break;
   }

   // Mode 5, and any mode above 4, searches for .pdf.
   default:
    try {
     searchView.setQuery(".pdf", false);
     if (gallery.externalStorageDir.isEmpty()) {

      gallery.externalStorageDir = Environment.getExternalStorageDirectory() + "";
     }

     gallery.startSearch(gallery.externalStorageDir, ".pdf");
    } catch (Exception e) {
    }
    break;
  }
 }
}
