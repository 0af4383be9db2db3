/*
 * Lists HistoryItem titles as underlined, tappable labels, each with a checkbox that is ticked
 * only for the row matching the activity's selected position. Rows reuse their views through a
 * LabelHolder stored as the view tag. Clicks on the label and on the checkbox go to handlers that
 * are given this adapter and the row index.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public final class ItemListAdapter extends BaseAdapter {
    public static final int DEFAULT_TYPE = 0;
    public final ArrayList items;
    public final Context context;
    public final MainActivity activity;

    public ItemListAdapter(MainActivity mainActivity, Context context, ArrayList list) {
        this.activity = mainActivity;
        this.items = list;
        this.context = context;
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final int getViewTypeCount() {
        // Each row uses its index as its view type, and the type count equals the row count, so a
        // recycled view is only handed back to the same row. An empty list falls back to the
        // default count.
        return getCount() > 0 ? getCount() : super.getViewTypeCount();
    }

    @Override
    public final int getItemViewType(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        LabelHolder labelHolder;
        if (view == null) {
            LabelHolder labelHolder2 = new LabelHolder();
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.acctlistit, null);
            labelHolder2.label = (TextView) view.findViewById(R.id.ttpro);
            labelHolder2.checkBox = (CheckBox) view.findViewById(R.id.cpro);
            view.setTag(labelHolder2);
            labelHolder = labelHolder2;
        } else {
            labelHolder = (LabelHolder) view.getTag();
        }
        // A position past the end of the list returns the view with its old contents.
        if (i < this.items.size()) {
            try {
                String str = ((HistoryItem) this.items.get(i)).title;
                // selectedPosition is one-based: a value of 1 ticks row 0, and 0 ticks no row.
                boolean z = this.activity.selectedPosition == i + 1;
                try {
                    // The title is wrapped in <u> and parsed as HTML, so markup inside a title is
                    // rendered. If parsing throws, the raw title is shown instead.
                    labelHolder.label.setText(Html.fromHtml("<u>" + str + "</u>", 0));
                } catch (Exception unused) {
                    labelHolder.label.setText(str);
                }
                labelHolder.checkBox.setChecked(z);
                labelHolder.label.setOnClickListener(new ClickHandler3(this, i, str, 2));
                labelHolder.checkBox.setOnClickListener(new ItemClickListener(this, i, 2));
            } catch (Exception unused2) {
            }
        }
        return view;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }
}
