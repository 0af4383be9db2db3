/*
 * Loads a thumbnail for one gallery view holder on a background thread and shows it on the
 * holder's iconView. It first reuses the file at path. Otherwise it decodes cacheFile directly for
 * mediaType 18 URLs without ".gif", or generates a video thumbnail from sourceUrl and saves it to
 * path as JPEG for later runs. The holder is kept only through a weak reference, so the task never
 * keeps it alive. If no bitmap was produced, onPostExecute falls back to decoding cacheFile.
 */
package com.wellarix.ifbrowser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public final class ThumbnailLoadTask extends AsyncTask<GallaryViewHolder, Void, Bitmap> {

    public final String path;
    public final int mediaType;
    public final String sourceUrl;
    public final File cacheFile;
    /**
     * Set in doInBackground and read in onPostExecute, so execute must be given at least one
     * holder or the array access there fails.
     */
    public WeakReference<GallaryViewHolder> holderRef;

    public ThumbnailLoadTask(String path, int mediaType, String url, File cFile) {
        this.path = path;
        this.mediaType = mediaType;
        this.sourceUrl = url;
        this.cacheFile = cFile;
    }

    @Override
    public Bitmap doInBackground(GallaryViewHolder... gallaryViewHolderArr) {

        holderRef = new WeakReference<>(gallaryViewHolderArr[0]);
        Bitmap bitmap = null;

        File thumbFile = new File(path);
        // A thumbnail saved by an earlier run is decoded directly, with no regeneration.
        if (thumbFile.exists()) {
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            if (mediaType == 18 && !sourceUrl.contains(".gif")) {
                bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            } else {
                // The generated bitmap may be null, for example when the source cannot be read,
                // and then nothing is saved.
                bitmap = ThumbnailUtils.createVideoThumbnail(sourceUrl, 3);
                if (bitmap != null) {
                    // Store the generated thumbnail for later loads
                    FileOutputStream fileOutputStream = null;
                    try {
                        File outFile = new File(path);
                        fileOutputStream = new FileOutputStream(outFile);
                        // Saving at quality 100 to path means the next task for the same item
                        // takes the exists() branch above.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    } catch (Exception ex) {
                    } finally {
                        // Flush and close failures are ignored, and the bitmap is returned whether
                        // or not saving succeeded.
                        try {
                            if(fileOutputStream!=null) {
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            }
                        }catch (Exception ex) {}
                    }
                }
            }
        }

        return bitmap;

    }

    @Override
    public void onPostExecute(Bitmap bitmap) {

        super.onPostExecute(bitmap);

        GallaryViewHolder holder = holderRef.get();
        if (holder != null && bitmap != null) {
            // The icon is made visible only when a thumbnail was produced.
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageBitmap(bitmap);
        } else if (holder != null) {
            // Fall back to the cached file when no thumbnail was produced
            try {
                // decodeFile returns null when the file cannot be decoded, which leaves the icon
                // with no image.
                Bitmap fallback = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                holder.iconView.setImageBitmap(fallback);
            } catch (Exception ex) {
            }
        }
    }

}
