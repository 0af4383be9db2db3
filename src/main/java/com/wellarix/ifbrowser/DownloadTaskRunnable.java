/*
 * Prepares downloads for a MainActivity and works only while that activity is still alive, checked
 * through a weak reference. Mode 0, set by the first constructor, only posts a DispatchRunnable2
 * carrying its fields to the activity's uiHandler after 100 ms. Mode 1, set by the second
 * constructor, whose parameters differ only in order, walks the URLs. It records each non-empty
 * one with its derived file name and MIME type in the activity's lists. It then posts a
 * DownloadUiUpdater after 10 ms with the first URL and its name.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

 public final class DownloadTaskRunnable implements Runnable {
  public final int mode;
  public final MainActivity activity;
  public final WeakReference activityRef;
  public final int count;
  public final String[] urls;
  public final String fileNamePrefix;
  public final String tag;
  public final String mimeType;
  public final Runnable[] callbacks;

  public DownloadTaskRunnable(MainActivity activity, WeakReference activityRef, Runnable[] callbacks, int count, String[] urls, String fileNamePrefix, String tag, String mimeType) {
   this.mode = 0;
   this.activity = activity;
   this.activityRef = activityRef;
   this.callbacks = callbacks;
   this.count = count;
   this.urls = urls;
   this.fileNamePrefix = fileNamePrefix;
   this.tag = tag;
   this.mimeType = mimeType;
  }

  public DownloadTaskRunnable(MainActivity activity, WeakReference activityRef, int count, String[] urls, String fileNamePrefix, String tag, String mimeType, Runnable[] callbacks) {
   this.mode = 1;
   this.activity = activity;
   this.activityRef = activityRef;
   this.count = count;
   this.urls = urls;
   this.fileNamePrefix = fileNamePrefix;
   this.tag = tag;
   this.mimeType = mimeType;
   this.callbacks = callbacks;
  }

  @Override
  public final void run() {
   int mode = this.mode;
   Reference activityRef = this.activityRef;
   MainActivity activity = this.activity;
   switch (mode) {
    case 0: {
     Runnable[] callbacks = this.callbacks;
     int count = this.count;
     String[] urls = this.urls;
     String fileNamePrefix = this.fileNamePrefix;
     String tag = this.tag;
     String mimeType = this.mimeType;

     if (((Activity) activityRef.get()) != null) {
      activity.uiHandler.postDelayed(new DispatchRunnable2(activity, callbacks, count, urls, fileNamePrefix, tag, mimeType, 0), 100L);
     }
     break;
    }
    default:

     String[] _urls = this.urls;
     String _tag = this.tag;
     String _mimeType = this.mimeType;
     Runnable[] callbacks_ = this.callbacks;
     if (((Activity) activityRef.get()) != null) {
      String filename = "";
      String targetUrl = "";
      // Only the first count entries are read. A count above urls.length throws inside the outer
      // try, which swallows the error and moves on. Entries are inserted at index 0, so the last
      // URL processed ends up first in each list.
      for (int p = 0; p < this.count; p++) {
       try {
        String itemUrl = _urls[p].trim();
        if (itemUrl.isEmpty()) {
         continue;
        }
        activity.recentUrls.add(0, itemUrl);

        String fileNamePrefix = this.fileNamePrefix;
        try {
         // A null or empty prefix becomes "Tiktok_" + tag + "_". With tag "abc", an image URL at p
         // = 2 gets "Tiktok_abc_2.jpeg". Music URLs get no index, so several of them share one
         // name.
         if (fileNamePrefix == null || fileNamePrefix.isEmpty()) {
          fileNamePrefix = "Tiktok_" + _tag + "_";
         }

         String targetName;
         if (itemUrl.contains("tiktok") && (itemUrl.contains(activity.musicMarkerA) || itemUrl.contains(activity.musicMarkerB))) {
          targetName = fileNamePrefix + ".mp3";
         } else if (itemUrl.contains("tiktok") && itemUrl.contains(activity.imageMarker)) {
          targetName = fileNamePrefix + p + ".jpeg";
         } else {
          targetName = fileNamePrefix + p + MainActivity.getFileExtension(itemUrl, activity.extensionMap, activity);
         }
         activity.mimeList.add(0, _mimeType);
         activity.downloadLog.append(itemUrl).append("\n");
         activity.nameList.add(0, targetName);

         // Only index 0 fills filename and targetUrl. If that entry is blank or fails, both stay
         // empty when they are passed to DownloadUiUpdater.
         if (p == 0) {

          filename = targetName;
          targetUrl = itemUrl;
         }
        } catch (Exception e2) {
        }
       } catch (Exception e3) {
       }
      }

      activity.uiHandler.postDelayed(new DownloadUiUpdater(activity, callbacks_, targetUrl, filename, _mimeType, 0), 10L);
     }
     break;
   }
  }
 }
