/*
 * List adapter for the Music screen that turns each DownloadEntry into a row showing name,
 * formatted size, modification time and path. Rows are inflated from the itemmusic layout and
 * reuse a ViewHolder kept as the view tag. The constructor fixes mode at 1, so row colors are
 * always applied. The playing row gets one highlight color and the playing icon, the selected row
 * a second color, and all others a transparent background.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class SongAdapter extends BaseAdapter {
    public final ArrayList items;
    public final Context context;

    public final int mode;

    public SongAdapter(final Music context, final ArrayList array) {
        super();
        items = array;
        this.context = context;
        mode = 1;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(final int index) {
        return items.get(index);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public final long getItemId(final int n) {
        return 0L;
    }

    /**
     * Each position is its own view type, and getViewTypeCount returns the item count. A recycled
     * view is therefore only handed back for the same position. With an empty list the count falls
     * back to the base value of 1.
     */
    public final int getItemViewType(final int n) {
        return n;
    }

    public final View getView(final int n, View view, final ViewGroup viewGroup) {
        final Context context = this.context;
        final ViewHolder viewHolder;
        // Only a new view is inflated and has its child views looked up; a recycled one gets its
        // holder back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.itemmusic, null);
            viewHolder.title = (TextView) view.findViewById(R.id.Motitle);
            viewHolder.subtitle = (TextView) view.findViewById(R.id.Mosize);
            viewHolder.detail = (TextView) view.findViewById(R.id.Modate);
            viewHolder.extra = (TextView) view.findViewById(R.id.Modir);
            viewHolder.icon = (ImageView) view.findViewById(R.id.iconI);
            viewHolder.container = (RelativeLayout) view.findViewById(R.id.itemmu);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A position past the end of the list returns the view without binding it. Any failure
        // while binding is swallowed, leaving the row as it was.
        if (n < items.size()) {
            try {
                final DownloadEntry DownloadEntry = (DownloadEntry) this.items.get(n);
                long lastModified;
                try {
                    lastModified = DownloadEntry.downloaded;
                } catch (final Exception ex2) {
                    lastModified = 0L;
                }
                Object o = "";
                // A timestamp of 0 leaves the date text empty. Otherwise it is formatted in the
                // device locale, and a formatting failure also leaves it empty.
                if (lastModified != 0L) {
                    try {
                        o = new SimpleDateFormat("yyyy MMM dd h:mm a", Locale.getDefault()).format(Long.valueOf(lastModified));
                    } catch (final Exception ex3) {
                    }
                }
                final String sizeText = MainActivity.formatSize(DownloadEntry.size);
                final String path = DownloadEntry.path;
                final String name = DownloadEntry.name;
                viewHolder.detail.setText(o.toString());
                viewHolder.extra.setText(path);
                viewHolder.title.setText(name);
                viewHolder.subtitle.setText(sizeText);

                // Bu kod bloğu mode değişkenini kontrol ediyor
                if (mode == 1) {
                    // Playing is checked first, so a row that is both playing and selected gets
                    // the playing color and icon.
                    boolean isPlaying = true;
                    if (n != ((Music) context).playingIndex) {
                        isPlaying = false;
                    }
                    if (isPlaying) {
                        viewHolder.container.setBackgroundColor(Color.parseColor("#B9E4F8"));
                        viewHolder.icon.setImageResource(R.drawable.playing);
                    } else {
                        if (n == ((Music) context).selectedIndex) {
                            viewHolder.container.setBackgroundColor(Color.parseColor("#FFF4D3"));
                        } else {
                            viewHolder.container.setBackgroundColor(Color.parseColor("#00000000"));
                        }
                        viewHolder.icon.setImageResource(R.drawable.icms);
                    }
                }
            } catch (final Exception ex) {
            }
        }
        return view;
    }

    public final int getViewTypeCount() {
        if (getCount() > 0) return getCount();
        return super.getViewTypeCount();
    }
}
