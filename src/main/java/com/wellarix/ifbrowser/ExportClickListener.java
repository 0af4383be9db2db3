/*
 * Handles the click that confirms an export from a popup. It closes the popup and clears the
 * gallery's exportPending flag. If the selection count is valid, it copies every file item into
 * foundItems, sets the progress bar to full and clears the selected indexes. It then starts a
 * CheckTask on a new thread, which gets a weak reference to the gallery and its own holder.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ExportClickListener implements View.OnClickListener {
  public final GallaryA gallery;
  public final PopupWindow popup;
  public final String title;

  public ExportClickListener(GallaryA gallery, PopupWindow popup, String title) {
    this.gallery = gallery;
    this.popup = popup;
    this.title = title;
  }

  @Override
  public void onClick(View v) {
    this.popup.dismiss();
    GallaryA gallery = this.gallery;
    gallery.exportPending = false;
    // A count of zero, or more than there are items (for example 5 selected out of 3), skips the
    // export; the popup is still dismissed.
    if (gallery.selectedCount > 0 && gallery.selectedCount <= gallery.fileItems.size()) {
      gallery.recalcNeeded = false;
      ArrayList foundItems = gallery.foundItems;
      foundItems.clear();
      foundItems.addAll(gallery.fileItems);
      int size = foundItems.size();
      try {
        // If the bar has been collected, or reading it throws, the bar is skipped and the export
        // still starts.
        ProgressBar progressBar = (ProgressBar) gallery.progressBarRef.get();
        if (progressBar != null) {
          progressBar.setProgress(100);
        }
      } catch (Exception e) {
      }
      gallery.selectedIndexes.clear();
      String folderTitle = this.title;
      WeakReference galleryRef = new WeakReference(gallery);
      // the task receives its own holder so it can reference itself later
      Runnable[] refs = new Runnable[1];
      Runnable task = new CheckTask(this, galleryRef, size, folderTitle, refs, 2);
      refs[0] = task;
      new Thread(task).start();
    }
  }
}
