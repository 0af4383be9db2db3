/*
 * Long-press listener shared by three screens; kind decides how host is cast: 0 to GallaryA, 1 to
 * Pages, anything else to Wlist. Kind 0 hides the keyboard, leaves search mode and switches the
 * menu to its selection set, and refreshes the list when nothing is selected. Kind 1 runs the
 * bookmark action for the pressed row on the current pager page. Other kinds start a drag of the
 * row unless search is active. Kinds 0 and 1 return false so the long press is not consumed; the
 * drag branch returns true.
 */
package com.wellarix.ifbrowser;

import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

public final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {
   public final int kind;
   /**
    * Must be an instance of the class that kind implies, or the cast in onItemLongClick throws.
    */
   public final app.base.BaseActivity host;

   public ItemLongClickHandler(app.base.BaseActivity host, int kind) {
      this.kind = kind;
      this.host = host;
   }

   @Override
   public final boolean onItemLongClick(AdapterView parent, View itemView, int position, long adapterId) {
      switch(this.kind) {
         case 0:
            GallaryA activity0 = (GallaryA)this.host;
            int longPressMode = GallaryA.stateCode;
            InputMethodManager imm = null;

            // Any failure while hiding the soft keyboard is ignored, and the state changes below
            // still run.
            try {
               View child = activity0.getCurrentFocus();
               if (child != null) {
                  imm = (InputMethodManager)activity0.getSystemService("input_method");
                  imm.hideSoftInputFromWindow(child.getWindowToken(), 0);
               }
            } catch (Exception ignored) {
            }

            // Leaves search mode and the banner, hides the new-folder and unzip actions and shows
            // the hide action. Each menu item is held weakly and touched only while its reference
            // resolves.
            try {
               activity0.inSearchMode = false;
               activity0.hasPending = false;
               activity0.flagShown = true;
               activity0.hideBannerAd();
               activity0.hideSearchBar(true);
               if (activity0.newFolderItemRef != null && activity0.newFolderItemRef.get() != null) {
                  ((MenuItem)activity0.newFolderItemRef.get()).setVisible(false);
               }

               if (activity0.hideItemRef != null && activity0.hideItemRef.get() != null) {
                  ((MenuItem)activity0.hideItemRef.get()).setVisible(true);
               }

               if (activity0.unZipItemRef != null && activity0.unZipItemRef.get() != null) {
                  ((MenuItem)activity0.unZipItemRef.get()).setVisible(false);
               }
            } catch (Exception ignored) {
            }

            // With no selection yet, a wider set of actions is toggled: search, show-hidden,
            // new-folder, unzip and home are hidden, while hide and sort are shown. The adapter is
            // then notified so the rows redraw.
            if (activity0.selectedCount <= 0) {
               try {
                  if (activity0.searchItemRef != null && activity0.searchItemRef.get() != null) {
                     ((MenuItem)activity0.searchItemRef.get()).setVisible(false);
                  }

                  if (activity0.showHiddenItemRef != null && activity0.showHiddenItemRef.get() != null) {
                     ((MenuItem)activity0.showHiddenItemRef.get()).setVisible(false);
                  }

                  if (activity0.newFolderItemRef != null && activity0.newFolderItemRef.get() != null) {
                     ((MenuItem)activity0.newFolderItemRef.get()).setVisible(false);
                  }

                  if (activity0.unZipItemRef != null && activity0.unZipItemRef.get() != null) {
                     ((MenuItem)activity0.unZipItemRef.get()).setVisible(false);
                  }

                  if (activity0.hideItemRef != null && activity0.hideItemRef.get() != null) {
                     ((MenuItem)activity0.hideItemRef.get()).setVisible(true);
                  }

                  if (activity0.homeItemRef != null && activity0.homeItemRef.get() != null) {
                     ((MenuItem)activity0.homeItemRef.get()).setVisible(false);
                  }

                  if (activity0.sortItemRef != null && activity0.sortItemRef.get() != null) {
                     ((MenuItem)activity0.sortItemRef.get()).setVisible(true);
                  }
               } catch (Exception ignored) {
               }

               try {
                  if (activity0.adapterRef != null) {
                     FileListAdapter adapter = (FileListAdapter)activity0.adapterRef.get();
                     if (adapter != null) {
                        adapter.notifyDataSetChanged();
                     }
                  }
               } catch (Exception ignored) {
               }
            }

            return false;
         case 1:
            Pages activity1 = (Pages)this.host;
            // Only positions inside the bookmark list trigger an action. The page index comes from
            // the live pager when its reference resolves; otherwise it is pageNumber - 1, so page
            // 3 gives index 2.
            if (position >= 0) {
               if (position < activity1.bookmarks.size()) {
                  int fallbackItem = activity1.pageNumber - 1;
                  activity1.runItemAction(
                     itemView,
                     activity1.pagerRef.get() != null ? ((LockableViewPager) activity1.pagerRef.get()).getCurrentItem() : fallbackItem,
                     position
                  );
                  // Set to 1 after every handled long press, whatever the position was.
                  activity1.selectedIndex = 1;
               }
            } else {
               int selectMode = Pages.DEFAULT_MODE;
            }

            return false;
         default:
            Wlist activity = (Wlist)this.host;
            // While searching, the press is consumed without starting a drag.
            if (activity.searchActive) {
               return true;
            } else {
               try {
                  activity.selectedIndex = position;
                  // The drag carries no clip data or local state and uses flags 0; its shadow is
                  // drawn from the pressed row.
                  itemView.startDragAndDrop(null, new View.DragShadowBuilder(itemView), null, 0);
                  // The status view is revealed only when there is more than one backup entry and
                  // no update is already running. Setting updating first keeps repeated presses
                  // from doing it again.
                  if (activity.pageEntriesBackup.size() > 1 && activity.statusViewRef != null && !activity.updating) {
                     activity.updating = true;
                     TextView statusView = (TextView)activity.statusViewRef.get();
                     if (statusView != null) {
                        statusView.setVisibility(0);
                     }
                  }
               } catch (Exception ignored) {
               }

               return true;
            }
      }
   }
}
