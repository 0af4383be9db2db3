/*
 * Binds a list of DownloadInfo records to rows of the itemselect layout for a DownloadPr screen.
 * Each row's child views are cached in a ListItemHolder kept in the row's tag. Binding sets the
 * checkbox from the record, then either shows a text label (audio, or no thumbnails) or starts a
 * ThumbLoadTask on the shared thread pool to fill the image. Click handlers built here carry the
 * record's name and link, so DownloadClick and ClickListener act on that row's download. The list
 * sits in a static field, so the latest constructor call replaces the list every instance reads.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class DownloadListAdapter extends BaseAdapter {
    /**
     * Static, so every adapter instance reads whichever list the most recent constructor stored.
     */
    public static ArrayList items;
    public final Context context;

    public DownloadListAdapter(DownloadPr context, ArrayList data) {
        this.context = context;
        items = data;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final int getItemViewType(int index) {
        // Each position is its own view type, paired with getViewTypeCount below, so a recycled
        // row is only handed back for the position it was built for.
        return index;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        Context ctx = this.context;
        ListItemHolder holder;
        if(convertView == null) {
            holder = new ListItemHolder();
            // Inflated without a parent; the holder goes into the row's tag so later calls for a
            // reused row skip the findViewById lookups.
            rowView = ((LayoutInflater)ctx.getSystemService("layout_inflater")).inflate(R.layout.itemselect, null);
            holder.chBox = (CheckBox)rowView.findViewById(R.id.thumpcheck);
            holder.playIcon = (ImageView)rowView.findViewById(R.id.playVid);
            holder.button = (Button)rowView.findViewById(R.id.icop);
            holder.imageView = (ImageView)rowView.findViewById(R.id.imageThump);
            holder.textView = (TextView)rowView.findViewById(R.id.TextThump);
            holder.imageView.setImageDrawable(null);
            rowView.setTag(holder);
        } else {
            holder = (ListItemHolder)convertView.getTag();
            rowView = convertView;
        }

        // An out-of-range position returns the row without binding any data to it.
        if(position >= 0 && position < items.size()) {
            try {
                DownloadInfo object = (DownloadInfo)items.get(position);
                holder.chBox.setChecked(object.active);
                String info_link = object.name;
                String link = object.link;
                boolean audioCheck = MainActivity.isAudioFile(link);
                // Link and path are joined with no separator to form the checkbox label.
                String textUse = link + object.path;
                holder.chBox.setText(textUse);
                if(audioCheck) {
                    holder.textView.setVisibility(0);
                    holder.imageView.setVisibility(8);
                    holder.textView.setText(ctx.getString(R.string.audio));
                } else if(((DownloadPr)ctx).concurrency == 1) {
                    holder.textView.setVisibility(0);
                    holder.textView.setText(ctx.getString(R.string.nothumb));
                } else {
                    try {
                        // The holder is passed so the task can update this row's views; if
                        // starting the task throws, the row falls back to the no-thumbnail label
                        // with the image hidden.
                        new ThumbLoadTask(this, position, info_link).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ListItemHolder[]{holder});
                    } catch(Exception ignored) {
                        holder.textView.setVisibility(0);
                        holder.textView.setText(ctx.getString(R.string.nothumb));
                        holder.imageView.setVisibility(8);
                    }
                }

                // Handlers are attached only when both name and link are non-empty; the last
                // argument picks the action for the play icon (0), the image (1) and the label
                // (2).
                if(info_link != null && !link.isEmpty() && !info_link.isEmpty()) {
                    holder.playIcon.setOnClickListener(new DownloadClick(this, info_link, link, 0));
                    holder.imageView.setOnClickListener(new DownloadClick(this, info_link, link, 1));
                    holder.textView.setOnClickListener(new DownloadClick(this, info_link, link, 2));
                }

                // The row view is stored under the btnplusview key and the position as the plain
                // tag, so the checkbox listener can read both back.
                holder.chBox.setTag(R.integer.btnplusview, rowView);
                holder.chBox.setTag(position);
                holder.button.setOnClickListener(new ClickListener(17, this, info_link));
                holder.chBox.setOnClickListener(new ClickListener(18, this, holder));
            }catch(Exception ignored) {}

        }
        return rowView;
    }

    @Override
    public final int getViewTypeCount() {
        // With 5 items this reports 5 types; with none it falls back to the base count, because a
        // type count below 1 is not allowed.
        return this.getCount() > 0 ? this.getCount() : super.getViewTypeCount();
    }
}
