/*
 * Handles taps on the text-selection action menu. The mode fixed at construction picks copy,
 * share, look-up or web search, and each acts on the activity's selectedText before closing the
 * action mode.
 */
package com.wellarix.ifbrowser;

import android.net.Uri;
import android.view.ActionMode;
import android.view.MenuItem;

public final class ActionMenuClickListener implements MenuItem.OnMenuItemClickListener {
   public final ActionMode actionMode;
   public final MainActivity activity;
   public final int mode;
   public ActionMenuClickListener(MainActivity activity, ActionMode actionMode, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.actionMode = actionMode;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem menuItem) {
      // Every branch returns false, so the click is reported as not consumed by this listener.
      switch(this.mode) {
      case 0:
         // A clipboard failure is swallowed so that the action mode below still finishes.
         try {
            activity.copyToClipboard(activity.selectedText);
         } catch (Exception e) {
         }

         actionMode.finish();
         return false;
      case 1:
         activity.shareText(activity.selectedText);
         actionMode.finish();
         return false;
      case 2:
         activity.lookUpSelection(activity.selectedText);
         actionMode.finish();
         return false;
      default:
         // Selected text is URL encoded before it is appended, so spaces, '&' or '#' in the
         // selection stay part of the single query parameter.
         try {
            if (activity.searchEngine == 0) {
               activity.pendingUrl = "https://www.google.com/search?q=" + Uri.encode(activity.selectedText);
            } else if (activity.searchEngine == 1) {
               activity.pendingUrl = "https://www.bing.com/search?q=" + Uri.encode(activity.selectedText);
            } else if (activity.searchEngine == 2) {
               activity.pendingUrl = "https://duckduckgo.com/?q=" + Uri.encode(activity.selectedText);
            } else if (activity.searchEngine == 3) {
               activity.pendingUrl = "https://search.yahoo.com/search?p=" + Uri.encode(activity.selectedText);
            } else if (activity.searchEngine == 4) {
               activity.pendingUrl = "https://search.naver.com/search.naver?query=" + Uri.encode(activity.selectedText);
            } else if (activity.searchEngine == 5) {
               activity.pendingUrl = "https://yandex.com/search/touch/?text=" + Uri.encode(activity.selectedText);
            } else {
               activity.pendingUrl = "https://m.baidu.com/s?word=" + Uri.encode(activity.selectedText);
            }

            // loadPendingUrl takes no URL, so pendingUrl has to be set first. If either step
            // throws, finish() is skipped and the action mode stays open.
            activity.loadPendingUrl(true);
            actionMode.finish();
         } catch (Exception e) {
         }

         return false;
      }
   }
}
