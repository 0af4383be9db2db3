/*
 * Adapts a list of LabeledOption entries into history and suggestion rows. Text of the form
 * "title\nurl" is split into a title line and a subtitle line. A Google or Bing search URL shows
 * its decoded query as the title, and any other single line is shown as the title alone. The row
 * icon follows the entry's enabled flag, and each row's action button gets a ClickListener in mode
 * 6 bound to this adapter and the row's holder.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.ArrayList;

public final class HistoryAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Typed loosely, but getView casts each element to LabeledOption.
     */
    public final ArrayList<?>  items;
    public final EditText searchBox;
    public final LinearLayout container;
    public static final int DEFAULT_TYPE = 0;
    public HistoryAdapter(Pages context, ArrayList<?> items, EditText searchBox, LinearLayout container) {
        super();
        this.searchBox=searchBox;
        this.container=container;
        this.context = context;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled row is only handed back for the same
        // position.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least one, so an empty list falls back to the base count instead of 0.
        int count = getCount();
        if (count > 0) {
            return count;
        }
        return super.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;

        // A new row caches its child views in a holder stored as the tag; a recycled row reuses
        // that holder.
        if (convertView == null) {
            holder = new HistoryViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_history_row, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvUrl);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.actionButton = (ImageView) convertView.findViewById(R.id.ivgetsuggest);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.tvtmp);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        if (position >= 0 && position < items.size()) {
            LabeledOption raw = (LabeledOption) items.get(position);
            String value = raw.text;

            if (value != null) {
                try {
                    boolean isSuggestion = raw.enabled;

                    if (value.contains("\n")) {
                        holder.subtitleView.setVisibility(View.VISIBLE);

                        int splitPos = value.indexOf("\n");
                        String title = value.substring(0, splitPos);
                        holder.titleView.setText(title);

                        String url = splitPos + 1 <= value.length() ? value.substring(splitPos + 1) : "";
                        holder.subtitleView.setText(url);
                    } else {
                        try {
                            if (value.contains("google.com/search?q=") || value.contains("bing.com/search?q=")) {
                                // Adding 9 skips "search?q=", so everything after it is decoded,
                                // including any later parameters. For example,
                                // "google.com/search?q=a+b" gives the title "a b".
                                int qIndex = value.indexOf("search?q=") + 9;
                                String query = URLDecoder.decode(value.substring(qIndex), "UTF-8");

                                holder.subtitleView.setText(value);
                                holder.titleView.setText(query);
                            } else {
                                holder.subtitleView.setVisibility(View.GONE);
                                holder.subtitleView.setText("");
                                holder.titleView.setText(value);
                            }
                        } catch (Exception decodeError) {
                            holder.subtitleView.setVisibility(View.GONE);
                            holder.subtitleView.setText("");
                            holder.titleView.setText(value);
                        }
                    }

                    try {
                        if (isSuggestion) {
                            holder.iconView.setImageResource(R.drawable.ichiss);
                        } else {
                            holder.iconView.setImageResource(R.drawable.ic_search);
                        }
                    } catch (Exception ignored) {}


                    // A fresh listener is attached on every bind, so it always refers to the
                    // holder now showing this row.
                    holder.actionButton.setOnClickListener(new ClickListener(6,HistoryAdapter.this,holder));

                } catch (Exception err1) {
                }
            }
        }
        return convertView;
    }
}
