/*
 * Feeds rows to a settings-screen list from one of two data shapes chosen by kind. Kind 0 reads an
 * ArrayList of OptionHolder entries and shows each entry's value with a delete icon. Any other
 * kind reads a String array of language names and shows each with a subtitle and a check box.
 * Every position is its own view type, so a recycled row always comes back to the position that
 * built it. The check state comes from settingsScreen.selectedLang and systemLang, and clicks go
 * to ItemClickListener or ClickHandler3, which receive this adapter.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the settings screen: kind 0 lists block entries, any other kind lists languages.
 */
public final class LangAdapter extends BaseAdapter {
	/**
	 * Kind 0 means items is an ArrayList and every other value means a String array. If kind and
	 * the real type of items disagree, getCount, getItem and getView throw ClassCastException.
	 */
	public final int kind;
	public final settings settingsScreen;
	public final Object items;
	public final Context context;

	public LangAdapter(settings ctx, Context activity,
			Object params, int kind) {
		this.kind = kind;
		this.settingsScreen = ctx;
		this.items = params;
		this.context = activity;
	}

	@Override
	public int getCount() {
		switch(kind) {
			case (0): return ((ArrayList)items).size();
			default : return ((String[])items).length;
		}
	}

	@Override
	public Object getItem(int position) {
		switch(kind) {
			case (0): return ((ArrayList)items).get(position);
			default : return ((String[])items)[position];
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers can't tell rows apart by id.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Each position is its own type, so row 3 is type 3 and convertView can only be a view
		// first built for that same row.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		switch(kind) {
			// Matches the per-position types. With 5 items the types run from 0 to 4 and the count
			// is 5. With no items it falls back to the base count, so the list still sees at least
			// one type.
			case (0): return getCount() > 0 ? getCount() : super.getViewTypeCount();
			default : return getCount() > 0 ? getCount() : super.getViewTypeCount();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder5 holder5;
        ItemViewHolder6 holder6;
		switch(kind) {

            case 0:
                if (convertView == null) {
                    holder5 = new ItemViewHolder5();
                    convertView = ((LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.blk, null);
                    holder5.textView = (TextView) convertView.findViewById(R.id.title);
                    holder5.imageView = (ImageView) convertView.findViewById(R.id.icondel);
                    convertView.setTag(holder5);
                } else holder5 = (ItemViewHolder5) convertView.getTag();

                // Rows past the end of the list are returned unbound, and any failure while
                // binding leaves the row as it was inflated or recycled.
                if (position < ((ArrayList) items).size()) {
                    try {
                        final OptionHolder menuItem = (OptionHolder) ((ArrayList) items).get(position);
                        holder5.textView.setText(menuItem.value);
                        // A new listener carrying this row's position and code 4 is attached on
                        // every bind.
                        holder5.imageView.setOnClickListener(new ItemClickListener(this, position, 4));

                    } catch (Exception ex) {
                    }
                }
                return convertView;

            default:
                if (convertView == null) {
                    holder6 = new ItemViewHolder6();
                    convertView = ((LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.itemlang, null);
                    holder6.subtitleView = (TextView) convertView.findViewById(R.id.tlangtop);
                    holder6.titleView = (TextView) convertView.findViewById(R.id.tlang);
                    holder6.checkBox = (CheckBox) convertView.findViewById(R.id.tslang);
                    convertView.setTag(holder6);
                } else holder6 = (ItemViewHolder6) convertView.getTag();

                if (position < ((String[]) items).length) {
                    try {
						String systemLangCode;
                        // Row 0 takes its subtitle from the default-language string. Every other
                        // row takes it from langNames at the same index, so langNames must be at
                        // least as long as items.
                        if (position == 0) systemLangCode = context.getString(R.string.def);
                        else systemLangCode = settingsScreen.langNames[position];

                        String languageName;
                        // Row 1 shows the English string resource as its title instead of its
                        // array entry.
                        if (position == 1) languageName = settingsScreen.getString(R.string.engs);
                        else languageName = ((String[]) items)[position];

                        holder6.titleView.setText(languageName);
                        holder6.subtitleView.setText(systemLangCode);

                        // The title is hidden on row 0, and on row 1 when the system language is
                        // en. It is never set back to visible, which holds because a recycled view
                        // only returns to the same position.
                        if (position == 0 || (position == 1 && settingsScreen.systemLang.equals("en")))
                            holder6.titleView.setVisibility(View.GONE);

                        // The row at selectedLang is checked with a blue tint, and all others are
                        // unchecked with a near-white tint. Both branches run on every bind, so a
                        // reused view never keeps an old state.
                        if (position == settingsScreen.selectedLang) {
                            holder6.checkBox.setChecked(true);
                            holder6.checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#2196F3")));
                        } else {
                            holder6.checkBox.setChecked(false);
                            holder6.checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#F8F8F8")));
                        }

                        holder6.checkBox.setOnClickListener(new ClickHandler3(this, holder6, position, 7));

                    } catch (Exception ex) {
                    }
                }
                return convertView;
        }
	}

}
