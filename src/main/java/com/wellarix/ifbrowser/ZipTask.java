/*
 * Builds zip archives for the gallery on a background thread, or schedules a follow-up step,
 * depending on which constructor built the task. Mode 0 posts a delayed task on the gallery's
 * pasteHandler. Mode 1 writes an archive into gallery.lastFolderPath, holding either every active
 * page in fileItems or the single given path, then posts a GallaryActionTask. Both modes do
 * nothing once the activity behind activityRef has been collected. Copy loops stop early as soon
 * as gallery.running turns false.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipTask implements Runnable {
  /**
   * Set to 0 or 1 by the constructor that runs; run() treats any value other than 0 like mode 1.
   */
  public final int mode;
  public final GallaryA gallery;

  public final WeakReference activityRef;
  public final boolean zipAll;
  public final String path;
  /**
   * Passed unchanged to the task posted next, so that task can reach the shared holder array.
   */
  public final Runnable[] holder;

  public ZipTask(GallaryA gallery, WeakReference activityRef, Runnable[] holder, boolean zipAll, String path) {
    this.mode = 0;
    this.gallery = gallery;
    this.activityRef = activityRef;
    this.holder = holder;
    this.zipAll = zipAll;
    this.path = path;
  }

  /**
   * Same arguments as the first constructor in a different order; the order alone selects mode 1.
   */
  public ZipTask(GallaryA gallery, WeakReference activityRef, boolean zipAll, String path, Runnable[] holder) {
    this.mode = 1;
    this.gallery = gallery;
    this.activityRef = activityRef;
    this.zipAll = zipAll;
    this.path = path;
    this.holder = holder;
  }

  @Override
  public void run() {
    switch (this.mode) {
      case 0: {
        if (((Activity) this.activityRef.get()) != null) {
          Runnable[] ref = this.holder;
          boolean includeAll = this.zipAll;
          String path = this.path;
          com.applovin.impl.n9 delayedTask = new com.applovin.impl.n9(this.gallery, ref, includeAll, path, 8);
          // Delayed by 10 ms on pasteHandler, so the task runs on that handler's thread rather
          // than this one.
          this.gallery.pasteHandler.postDelayed(delayedTask, 10L);
        }
        break;
      }
      default: {
        if (((Activity) this.activityRef.get()) != null) {
          ZipOutputStream zipOutputStream;
          if (this.zipAll) {
            try {
              // The folder path and the last segment are joined with no separator added; the
              // timestamped name below uses the same joining.
              String zipName = this.gallery.lastFolderPath
                  + GallaryA.lastPathSegment(this.gallery.lastFolderPath) + ".zip";
              // prefix a timestamp so an existing archive is not overwritten
              if (new File(zipName).exists()) {
                zipName =
                    this.gallery.lastFolderPath + new SimpleDateFormat("yyyy_MM_dd_hhmmss", Locale.getDefault()).format(Long.valueOf(Calendar.getInstance().getTimeInMillis())) + GallaryA.lastPathSegment(this.gallery.lastFolderPath) + ".zip";
              }
              int size = this.gallery.fileItems.size();
              zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipName)));
              // running is checked before each page, so an early stop leaves later pages still
              // marked active.
              for (int i = 0; i < size && this.gallery.running; i++) {
                PageEntry page = (PageEntry) this.gallery.fileItems.get(i);
                if (page.active) {
                  String pagePath = page.token;
                  // Cleared before reading, so a page that fails is not tried again on a later
                  // pass.
                  page.active = false;
                  File file = new File(pagePath);
                  try {
                    if (!file.isDirectory()) {
                      // The read array and the stream buffer have the same size, so each read can
                      // fill the array in one call.
                      byte[] buffer = new byte[831488];
                      FileInputStream fis = new FileInputStream(file.getPath());
                      BufferedInputStream bis = new BufferedInputStream(fis, 831488);
                      String entryName = GallaryA.lastPathSegment(pagePath);
                      // The entry name is the result of cipherHelper.encrypt on the file's last
                      // segment, not the plain name.
                      ZipEntry entry = new ZipEntry(gallery.cipherHelper.encrypt(entryName));
                      entry.setTime(file.lastModified());
                      zipOutputStream.putNextEntry(entry);
                      while (true) {
                        int len = bis.read(buffer, 0, buffer.length);
                        if (len == -1) {
                          break;
                        }
                        zipOutputStream.write(buffer, 0, len);
                        // Stopping here leaves a partial entry, and the archive is still closed
                        // below.
                        if (!this.gallery.running) {
                          break;
                        }
                      }
                      fis.close();
                    } else {
                      String parentPath = file.getParent();
                      // Folders are handed to addFilesToZip along with the length of their
                      // parent's path string.
                      this.gallery.addFilesToZip(zipOutputStream, file, parentPath.length());
                    }
                  } catch (Exception e) {
                    // A failure on one page only shows a toast; the loop goes on with the next
                    // page.
                    this.gallery.pasteHandler.post(() -> this.gallery.showToast(this.gallery.getString(R.string.errr)));
                  }
                }
              }
                zipOutputStream.flush();
                zipOutputStream.close();
                // These counters reset only after the archive closes without error; the outer
                // catch skips them.
                this.gallery.selectedCount = 0;
                this.gallery.zipProgress = 0;
                this.gallery.needsRefresh = false;
            } catch (Exception e) {
              this.gallery.pasteHandler.post(() -> this.gallery.showToast(this.gallery.getString(R.string.errr)));
            }
          } else {
            try {
              // Single-path mode: the archive is named after the last segment of path instead of
              // after the folder.
              String fileName = this.gallery.lastFolderPath
                  + GallaryA.lastPathSegment(this.path) + ".zip";
              File file = new File(fileName);
              if (file.exists()) {
                fileName =
                    this.gallery.lastFolderPath + new SimpleDateFormat("yyyy_MM_dd_hhmmss", Locale.getDefault()).format(Long.valueOf(Calendar.getInstance().getTimeInMillis())) + GallaryA.lastPathSegment(this.path) + ".zip";
              }
              File sourceFile = new File(this.path);
              FileOutputStream fos = new FileOutputStream(fileName);
              ZipOutputStream zipStream = new ZipOutputStream(new BufferedOutputStream(fos));
              if (!sourceFile.isDirectory()) {
                byte[] buffer = new byte[831488];
                FileInputStream fis = new FileInputStream(sourceFile.getPath());
                BufferedInputStream bis = new BufferedInputStream(fis, 831488);
                String entryName = GallaryA.lastPathSegment(this.path);
                ZipEntry entry = new ZipEntry(gallery.cipherHelper.encrypt(entryName));
                entry.setTime(sourceFile.lastModified());
                zipStream.putNextEntry(entry);
                while (true) {
                  int len = bis.read(buffer, 0, buffer.length);
                  if (len == -1) {
                    break;
                  }
                  zipStream.write(buffer, 0, len);
                  if (!this.gallery.running) {
                    break;
                  }
                }
                // Only the FileInputStream is closed; the entry ends when the zip stream is
                // closed.
                fis.close();
              } else {
                String basePath = sourceFile.getParent();
                this.gallery.addFilesToZip(zipStream, sourceFile, basePath.length());
              }
                zipStream.flush();
                zipStream.close();
            } catch (Exception e) {
              this.gallery.pasteHandler.post(() -> this.gallery.showToast(this.gallery.getString(R.string.errr)));
            }
          }
          // The follow-up is posted whether or not zipping succeeded; a failed archive or item is
          // reported with a toast.
          this.gallery.pasteHandler.post(new GallaryActionTask(this.gallery, this.holder, 12));
        }
        // A collected activity also skips the follow-up post, so nothing more runs for this task.
        break;
      }
    }
  }
}
