/*
 * Applies the select-all checkbox of a LinkList to one of three sections, picked by mode. Mode 0
 * covers the first topCount homeShortcuts, 1 the first midCount bookmarkItems, and 2 the first
 * bottomCount historyItems. Work happens only while the activity behind the weak reference is
 * alive. In that case an ActionRunnable4 with the same mode is always posted to uiHandler3, even
 * when the count is 0.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.widget.CheckBox;

import java.lang.ref.WeakReference;

public final class SelectAllRunnable implements Runnable {
 public final LinkList list;
 public final WeakReference activityRef;

 public final int topCount;
 public final int mode;
 public final int midCount;
 public final int bottomCount;
 public final Runnable[] callbacks;

 public SelectAllRunnable(LinkList list, WeakReference activityRef, int topCount, int mode, int midCount, int bottomCount, Runnable[] callbacks) {
  this.list = list;
  this.activityRef = activityRef;
  this.topCount = topCount;
  this.mode = mode;
  this.midCount = midCount;
  this.bottomCount = bottomCount;
  this.callbacks = callbacks;
 }

 @Override
 public final void run() {
  LinkList list = this.list;
  if (((Activity) activityRef.get()) != null) {
   // Each counter moves only when an item's flag actually flips, so repeating a select-all does
   // not count items twice.
   if (topCount > 0 && mode == 0) {

    if (list.selectAllCheck != null) {
     CheckBox checkbox = (CheckBox) list.selectAllCheck.get();
     if (checkbox != null) {

      // Unchecked clears the flags and decrements, flooring the counter at 0. Checked sets them
      // and increments, capping at speedDialItems.size() - 2. With 10 speed-dial items and a count
      // that reaches 9, the counter becomes 8.
      if (!checkbox.isChecked()) {
       for (int i = 0; i < topCount; i++) {

        if (list.homeShortcuts.get(i).selected) {

         list.homeShortcuts.get(i).selected = false;
         list.speedDialSelected = list.speedDialSelected - 1;
        }
       }
       if (list.speedDialSelected < 0) {
        list.speedDialSelected = 0;
       }
      } else {
       for (int i = 0; i < topCount; i++) {

        if (!list.homeShortcuts.get(i).selected) {

         list.homeShortcuts.get(i).selected = true;
         list.speedDialSelected = list.speedDialSelected + 1;
        }
       }

       if (list.speedDialSelected > list.speedDialItems.size() - 2) {
        list.speedDialSelected = list.speedDialItems.size() - 2;
       }
      }
     }
    }
   }

   if (midCount > 0 && mode == 1) {
    if (list.selectAllCheck != null) {
     CheckBox checkbox = (CheckBox) list.selectAllCheck.get();
     if (checkbox != null) {

      if (!checkbox.isChecked()) {

       for (int i = 0; i < midCount; i++) {

        // Bookmarks and history use the finished flag as their selection mark.
        if (list.bookmarkItems.get(i).finished) {
         list.bookmarkItems.get(i).finished = false;
         list.bookmarkSelected = list.bookmarkSelected - 1;
        }
       }
       if (list.bookmarkSelected < 0) {
        list.bookmarkSelected = 0;
       }
      } else {

       for (int i = 0; i < midCount; i++) {
        if (!list.bookmarkItems.get(i).finished) {
         list.bookmarkItems.get(i).finished = true;
         list.bookmarkSelected = list.bookmarkSelected + 1;
        }
       }

       // The bookmark counter is capped at the size of savedUrls.
       if (list.bookmarkSelected > list.savedUrls.size()) {
        list.bookmarkSelected = list.savedUrls.size();
       }
      }
     }
    }
   }

   if (bottomCount > 0 && mode == 2) {
    if (list.selectAllCheck != null) {
     CheckBox checkbox = (CheckBox) list.selectAllCheck.get();
     if (checkbox != null) {

      if (!checkbox.isChecked()) {

       for (int i = 0; i < bottomCount; i++) {

        if (list.historyItems.get(i).finished) {
         list.historyItems.get(i).finished = false;
         list.historySelected = list.historySelected - 1;
        }
       }
       if (list.historySelected < 0) {
        list.historySelected = 0;
       }
      } else {

       for (int i = 0; i < bottomCount; i++) {
        if (!list.historyItems.get(i).finished) {
         list.historyItems.get(i).finished = true;
         list.historySelected = list.historySelected + 1;
        }
       }

       // The history counter is capped at the size of historyPages.
       if (list.historySelected > list.historyPages.size()) {
        list.historySelected = list.historyPages.size();
       }
      }
     }
    }

   }

   // Posted on uiHandler3 so the follow-up runs there after the flags and counters are settled.
   list.uiHandler3.post(new ActionRunnable4(list, callbacks, mode, 1));
  }
 }
}
