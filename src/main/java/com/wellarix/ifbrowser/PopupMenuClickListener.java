/*
 * Builds and shows the per-row popup menu of a visited-links list, but only when the hosting
 * LinkList is not in editing mode. It inflates the popup menu resource and hides or shows items
 * based on the API level, the row's position, its icon view, its DownloadRecord and the LinkList's
 * state. It attaches a ListItemMenuListener carrying the same row data. It then shows the menu
 * through MenuPopupHelper with icons forced on.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import androidx.appcompat.view.menu.MenuBuilder;

public final class PopupMenuClickListener implements View.OnClickListener {

 public final int position;
 public final VisitedAdapter listHost;
 public final RowViewHolder holder;

 public final int index;
 public final String name;
 public final String url;
 public final String label;

 public PopupMenuClickListener(int position, int index, RowViewHolder holder, VisitedAdapter listHost, String name, String url, String label) {
  this.listHost = listHost;
  this.position = position;
  this.holder = holder;

  this.index = index;
  this.name = name;
  this.url = url;
  this.label = label;
 }

 @Override
 public final void onClick(View v) {
  int position = this.position;
  int index = this.index;
  String name = this.name;
  String url = this.url;
  String label = this.label;
  VisitedAdapter listHost = this.listHost;
  Context activity = listHost.activity;
  LinkList self = (LinkList) activity;
  if (!self.editing) {

   PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
   popupMenu.inflate(R.menu.popup);

   MenuBuilder menu = (MenuBuilder) popupMenu.getMenu();
   // Each group sits in its own try, so a missing menu item in one group does not stop the other
   // groups from being adjusted.
   try {
    if (Build.VERSION.SDK_INT < 26) {
     menu.findItem(R.id.addtohome).setVisible(false);
    }
    if (position > 0) {
     menu.findItem(R.id.movetotop).setVisible(true);
    }

   } catch (Exception e) {
   }

   RowViewHolder holder = this.holder;
   if (holder.iconView.getVisibility() == View.GONE) {
    try {
     menu.findItem(R.id.saveicon).setVisible(false);
    } catch (Exception e) {
    }
   }

   try {
    // The note-list entry is hidden when the record's non-empty path occurs as a substring of
    // exportQuery.
    DownloadRecord record = (DownloadRecord) listHost.items.get(index);
    String pathKey = record.path;
    if (pathKey != null && !pathKey.isEmpty()) {
     if (self.exportQuery != null && self.exportQuery.contains(pathKey)) {
      menu.findItem(R.id.addtonotelist).setVisible(false);
     }
    }
   } catch (Exception e2) {
   }

   try {
    // The record's width selects the item set. 4 shows remove and unblock and hides shortcut,
    // share and copy. 2 hides shortcut and unblock. Any other value shows the shortcut and hides
    // unblock.
    if (((DownloadRecord) listHost.items.get(index)).width == 4) {

     menu.findItem(R.id.addtohomeshortcut).setVisible(false);
     menu.findItem(R.id.removefromlist).setVisible(true);
     menu.findItem(R.id.editshare).setVisible(false);
     menu.findItem(R.id.editcopy).setVisible(false);
     menu.findItem(R.id.unblock).setVisible(true);
    } else if (((DownloadRecord) listHost.items.get(index)).width == 2) {

     menu.findItem(R.id.addtohomeshortcut).setVisible(false);
     menu.findItem(R.id.unblock).setVisible(false);
    } else {

     menu.findItem(R.id.addtohomeshortcut).setVisible(true);
     menu.findItem(R.id.unblock).setVisible(false);
    }

    // If an exception occurs in the width group above, this check is skipped as well.
    if (self.savedUrls.size() == listHost.items.size()) {
     menu.findItem(R.id.removevisitedp).setVisible(true);
    } else {
     menu.findItem(R.id.removevisitedp).setVisible(false);
    }

   } catch (Exception e) {
   }
   if (self.updateNeeded) {
    menu.findItem(R.id.openinnewh).setVisible(false);
   }

   popupMenu.setOnMenuItemClickListener(new ListItemMenuListener(index, position, holder, listHost, name, url, label));

   try {

    // The menu is shown through a MenuPopupHelper built on the same MenuBuilder, with icons forced
    // visible; popupMenu.show() is never called.
    androidx.appcompat.view.menu.MenuPopupHelper helper = new androidx.appcompat.view.menu.MenuPopupHelper(v.getContext(), menu, v);
    helper.setForceShowIcon(true);

    helper.show();

   } catch (Exception e) {
   }

  }
 }
}
