/*
 * Decodes an image file off the UI thread and shows it in one of several kinds of row, grid or
 * history holder, chosen by the integer kind. execute must be given a one-element array of the
 * holder class that kind selects. doInBackground keeps that holder only through a weak reference
 * and then decodes the file. onPostExecute runs on the UI thread and hands the bitmap to
 * applyBitmap, which looks the holder up again and sets its image view, retrying the decode once
 * if the first one gave null.
 */
package com.wellarix.ifbrowser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * kind 0 means RowViewHolder2, 1 RowViewHolder, 2 GridItemView, 3 ItemViewHolder2, 4
 * ItemViewHolder3, 5 ItemViewHolder4 and 6 HistoryViewHolder2; any other value means
 * ItemViewHolder.
 */
public final class IconLoadTask extends AsyncTask
{
    public final int kind;
    public final File file;
    /**
     * Set in doInBackground, not in the constructor, so it is null until the task has run;
     * applyBitmap dereferences it and depends on that order.
     */
    public WeakReference target;

    @Override
    public final void onPostExecute(Object result)
    {
        // Every branch does the same thing; the cast holds because doInBackground returns what
        // BitmapFactory.decodeFile gives, a Bitmap or null.
        switch(kind)
        {
            case 0:
                applyBitmap((Bitmap)result);
                break;
            case 1:
                applyBitmap((Bitmap)result);
                break;
            case 2:
                applyBitmap((Bitmap)result);
                break;
            case 3:
                applyBitmap((Bitmap)result);
                break;
            case 4:
                applyBitmap((Bitmap)result);
                break;
            case 5:
                applyBitmap((Bitmap)result);
                break;
            case 6:
                applyBitmap((Bitmap)result);
                break;
            default:
                applyBitmap((Bitmap)result);
        }
    }

    @Override
    public final Object doInBackground(Object[] holders)
    {
        // decodeFile returns null rather than throwing when the file is missing or cannot be
        // decoded.
        String file = this.file.getAbsolutePath();
        // The array type must match kind: GridItemView holders passed with kind 0 throw
        // ClassCastException on the worker thread. Only element 0 is used.
        switch (kind) {
            case 0: {
                this.target = new WeakReference(((RowViewHolder2[])holders)[0]);
                break;
            }
            case 1: {
                this.target = new WeakReference(((RowViewHolder[])holders)[0]);
                break;
            }
            case 2: {
                this.target = new WeakReference(((GridItemView[])holders)[0]);
                break;
            }
            case 3: {
                this.target = new WeakReference(((ItemViewHolder2[])holders)[0]);
                break;
            }
            case 4: {
                this.target = new WeakReference(((ItemViewHolder3[])holders)[0]);
                break;
            }
            case 5: {
                this.target = new WeakReference(((ItemViewHolder4[])holders)[0]);
                break;
            }
            case 6: {
                this.target = new WeakReference(((HistoryViewHolder2[])holders)[0]);
                break;
            }
            default: {
                this.target = new WeakReference(((ItemViewHolder[])holders)[0]);
                break;
            }
        }

        return BitmapFactory.decodeFile(file);
    }

    /**
     * Resolves the weak reference for the given kind; if the holder has been collected, nothing is
     * drawn. With a bitmap it sets the image, and for kinds 0, 2, 6 and the default it also makes
     * the view visible (0 is View.VISIBLE). With null it decodes the file again on the UI thread
     * and ignores any exception from that retry; a second null is passed to setImageBitmap as is.
     */
    public final void applyBitmap(Bitmap bm) {
        int type = this.kind;
        final File file = this.file;
        switch (type) {
            case 0: {
                super.onPostExecute(bm);
                RowViewHolder2 holder = (RowViewHolder2) target.get();
                if ((holder != null) && (bm != null)) {
                    holder.iconView.setVisibility(0);
                    holder.iconView.setImageBitmap(bm);
                } else if (holder != null) {
                    try {
                        holder.iconView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    } catch (Exception e) {
                    }
                }
                break;
            }
            case 1: {
                super.onPostExecute(bm);
                RowViewHolder holder = (RowViewHolder) target.get();
                if ((holder != null) && (bm != null)) {
                    holder.iconView.setImageBitmap(bm);
                } else if (holder != null) {
                    try {
                        holder.iconView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    } catch (Exception e) {
                    }
                }
                break;
            }
            case 2: {
                super.onPostExecute(bm);
                GridItemView holder = (GridItemView) target.get();
                if ((holder != null) && (bm != null)) {
                    holder.iconView.setVisibility(0);
                    holder.iconView.setImageBitmap(bm);
                } else if (holder != null) {
                    try {
                        holder.iconView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    } catch (Exception e) {
                    }
                }
                break;
            }
            case 3: {
                super.onPostExecute(bm);
                ItemViewHolder2 holder = (ItemViewHolder2) target.get();
                if ((holder != null) && (bm != null)) {
                    holder.iconView.setImageBitmap(bm);
                } else if (holder != null) {
                    try {
                        holder.iconView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    } catch (Exception e) {
                    }
                }
                break;
            }
            case 4: {
                super.onPostExecute(bm);
                ItemViewHolder3 holder = (ItemViewHolder3) target.get();
                if ((holder != null) && (bm != null)) {
                    holder.iconView.setImageBitmap(bm);
                } else if (holder != null) {
                    try {
                        holder.iconView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    } catch (Exception e) {
                    }
                }
                break;
            }
            case 5: {
                super.onPostExecute(bm);
                ItemViewHolder4 holder = (ItemViewHolder4) target.get();
                if ((holder != null) && (bm != null)) {
                    holder.iconView.setImageBitmap(bm);
                } else if (holder != null) {
                    try {
                        holder.iconView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    } catch (Exception e) {
                    }
                }
                break;
            }
            case 6: {
                super.onPostExecute(bm);
                // Unlike the other kinds, the reference lookup also sits inside the try, so a
                // failure there is swallowed too; this kind draws into faviconView.
                try {
                    HistoryViewHolder2 holder = (HistoryViewHolder2) target.get();
                    if ((holder != null) && (bm != null)) {
                        holder.faviconView.setVisibility(0);
                        holder.faviconView.setImageBitmap(bm);
                    } else if (holder != null) {
                        holder.faviconView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    }
                } catch (Exception e) {
                }
                break;
            }
            // Any kind outside 0 to 6 lands here and draws into thumbnailView.
            default: {
                super.onPostExecute(bm);
                ItemViewHolder holder = (ItemViewHolder) target.get();
                if ((holder != null) && (bm != null)) {
                    holder.thumbnailView.setVisibility(0);
                    holder.thumbnailView.setImageBitmap(bm);
                } else if (holder != null) {
                    try {
                        holder.thumbnailView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    } catch (Exception e) {
                    }
                }
                break;
            }
        }
    }

    /**
     * Only the file and kind are fixed here; the holder arrives later through execute.
     */
    public IconLoadTask(File file, int kind) {
        super();
        this.kind = kind;
        this.file = file;
    }
}
