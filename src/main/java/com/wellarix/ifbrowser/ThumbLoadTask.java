/*
 * Builds a thumbnail for one list row off the UI thread, then shows it in that row's holder. The
 * constructor fixes kind. Kind 0 is a download-list row, whose image is a video frame cached in
 * the DownloadPr item lists. Kind 1 is a BitmapAdapter row, whose image is decoded from a file and
 * stored in the adapter's page items. doInBackground takes the holder as its first argument and
 * keeps it only weakly, and showBitmap fills the holder in if it is still alive.
 */
package com.wellarix.ifbrowser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class ThumbLoadTask extends AsyncTask<Object, Void, Object> {

    /**
     * Set by doInBackground from its first argument; weak, so a discarded row holder can still be
     * collected while the task runs.
     */
    public WeakReference<?> viewRef;
    public final BaseAdapter adapter;
    /**
     * A File for kind 1 and a media path String for kind 0.
     */
    public final Object source;
    public final int position;
    public final int kind;
        
    public ThumbLoadTask(BitmapAdapter adapter,
            File source, int position) {
        kind = 1;
        this.adapter = adapter;
        this.source = source;
        this.position = position;
     } // end ThumbLoadTask with HistoryViewHolder2

    public ThumbLoadTask(DownloadListAdapter adapter,
            int position, String source) {
        kind = 0;
        this.adapter = adapter;
        this.position = position;
        this.source = source;
    } // end ThumbLoadTask with ListItemHolder
    
    @Override
    public Object doInBackground(final Object... pp) {
        switch (kind) {
            case 0: {
                ListItemHolder[] holders = (ListItemHolder[]) pp;
                viewRef = new WeakReference<>(holders[0]);
                DownloadPr dl = (DownloadPr) ((DownloadListAdapter) adapter).context;
                // A frame already cached for this position is returned without a new extraction.
                Bitmap thumbnail = (Bitmap) dl.itemExtras.get(position);
                if (thumbnail==null) {
                    try {
                        // The position is marked before extracting, so only the first task per
                        // position tries; later tasks return null until a frame is cached.
                        if (!(Boolean) dl.itemSelected.get(position)) {
                            dl.itemSelected.set(position, Boolean.TRUE);
                            if (!dl.skipThumbnails) {
                                // take a video frame as the thumbnail
                                MediaMetadataRetriever retriever = null;
                                try {
                                    // Range parameters are stripped before the path goes to the
                                    // retriever, which gets an empty header map.
                                    String path = DownloadPr.stripRangeParams((String) source);
                                    retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(path, new HashMap<String, String>());
                                    // getFrameAtTime takes microseconds, so this asks for the
                                    // frame nearest the very start.
                                    thumbnail = retriever.getFrameAtTime(2L);
                                } catch (Exception e) {
                                } finally {
                                    // The retriever is released in finally, whether extraction
                                    // succeeded or failed.
                                    if (retriever!=null) {
                                        try {
                                            retriever.release();
                                        } catch (Exception e) {}
                                    }
                                } // end try
                            } // endif thumbnails enabled
                            // Only a real frame is cached, so a failed extraction leaves the slot
                            // null.
                            if (thumbnail!=null) {
                                dl.itemExtras.set(position, thumbnail);
                            }
                        } // endif not yet requested
                    } catch (Exception e) {
                    } // end try
                }
                return thumbnail;
            }
            case 1:
            default: {
                HistoryViewHolder2[] holders2 = (HistoryViewHolder2[]) pp;
                viewRef = new WeakReference<>(holders2[0]);
                // decodeFile returns null for a missing or unreadable file, and that null is
                // stored at position as well.
                Bitmap bitmap = BitmapFactory.decodeFile(
                        ((File)this.source).getAbsolutePath());
                BitmapAdapter dh = (BitmapAdapter) adapter;
                ((java.util.ArrayList) dh.wlist.pageItems).set(position, bitmap);
                return bitmap;
            }
        } // end switch
    } // end doInBackground
    
   @Override
   public void onPostExecute(Object source) {
       switch (kind) {
            case 0:
                showBitmap((Bitmap)source);
                break;
            case 1:
            default:
                showBitmap((Bitmap)source);
                    break;
            } // end switch
    } // end onPostExecute
    
    public void showBitmap(Bitmap source) {
        switch (kind) {
            case 0:
                super.onPostExecute(source);
                // A null holder means the row is gone, and nothing is shown.
                ListItemHolder vh = (ListItemHolder) viewRef.get();
                try {
                    if (vh!=null && source!=null) {
                        vh.textView.setVisibility(View.GONE);
                        vh.imageView.setVisibility(View.VISIBLE);
                        vh.imageView.setImageBitmap(source);
                    } else if (vh!=null) { 
                        // Without a frame the row shows the no-thumbnail text instead of an image.
                        vh.textView.setVisibility(View.VISIBLE);
                        vh.textView.setText(((DownloadListAdapter) adapter).context
                            .getString(R.string.nothumb));
                    } // endif vh
                } catch (Exception e) {} // end try
                break;
            case 1:
            default:
                super.onPostExecute(source);
                try {
                    HistoryViewHolder2 vh2 = (HistoryViewHolder2) viewRef.get();
                    if (vh2!=null && source!=null) {
                        vh2.faviconView.setVisibility(View.VISIBLE);
                        vh2.faviconView.setImageBitmap(source);
                    } else if (vh2!=null) { 
                        // A null result is retried by decoding the file again, this time on the UI
                        // thread.
                        Bitmap source2 = BitmapFactory.decodeFile(
                        ((File)this.source).getAbsolutePath());
                        vh2.faviconView.setImageBitmap(source2
                        );
                    } // endif vh2
                    break;
                } catch (Exception e) {} // end catch
                break;
        } // end switch
    } // end showBitmap

} // end ThumbLoadTask
