/*
 * Adapter that binds LabeledOption items to custom_history_row views, using a MainActivity as its
 * context. getView reuses a ListItemViewHolder stored in the view tag. It splits multi-line text
 * into a title and a subtitle, and for search-result URLs it shows the decoded query as the title.
 * In MainActivity's selection mode a tinted checkbox replaces the suggestion icon. Each position
 * is its own view type, so a recycled row only ever comes from the same position.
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

public final class ListAdapter2 extends BaseAdapter {
   public final Context context;
   /**
    * The caller's list is held directly, not copied, so later changes to it show up in getCount
    * and getView.
    */
   public final ArrayList items;

   public ListAdapter2(Context activity, ArrayList items) {
      this.context = activity;
      this.items = items;
      ArrayList tmp = new ArrayList();
      tmp.addAll(items);
   }

   public final int getCount() {
      return this.items.size();
   }

   /**
    * An index outside the list yields null instead of throwing.
    */
   public final Object getItem(int position) {
      Object item = null;

      try {
         item = this.items.get(position);
         return item;
      } catch (Exception ignored) {
         return item;
      }
   }

   /**
    * All rows report id 0.
    */
   public final long getItemId(int position) {
      return 0L;
   }

   /**
    * Paired with getViewTypeCount: with 5 items there are types 0 to 4, and a recycled view for
    * position 3 can only be one built for position 3.
    */
   public final int getItemViewType(int position) {
      return position;
   }

   public final View getView(int position, View view, ViewGroup parent) {
      Context ctx = this.context;
      ListItemViewHolder holder;
      View view0;
      // A fresh row is inflated only when no recycled view is offered, and its holder is kept in
      // the tag for later binds.
      if (view == null) {
         holder = new ListItemViewHolder();
         LayoutInflater inflater = (LayoutInflater)ctx.getSystemService("layout_inflater");
         view0 = inflater.inflate(R.layout.custom_history_row, null);
         holder.title = (TextView)view0.findViewById(R.id.tvUrl);
         holder.thumbnail = (ImageView)view0.findViewById(R.id.ivIcon);
         holder.icon = (ImageView)view0.findViewById(R.id.ivgetsuggest);
         holder.subtitle = (TextView)view0.findViewById(R.id.tvtmp);
         holder.checkBox = (CheckBox)view0.findViewById(R.id.citem);
         view0.setTag(holder);
      } else {
         holder = (ListItemViewHolder)view.getTag();
         view0 = view;
      }

      // Out-of-range positions and items with null text come back unbound, exactly as inflated or
      // recycled.
      if (position >= 0 && position < this.items.size()) {
         LabeledOption item = (LabeledOption)this.items.get(position);
         if (item.text != null) {
            try {
               boolean isValid = item.enabled;
               if (item.text.contains("\n")) {
                  holder.subtitle.setVisibility(0);
                  int idx = item.text.indexOf("\n");
                  String left = item.text.substring(0, idx);
                  holder.title.setText(left);
                  idx++;
                  String right = idx <= item.text.length() ? item.text.substring(idx) : "";
                  holder.subtitle.setText(right);
               } else {
                  try {
                     if (!item.text.contains("google.com/search?q=") && !item.text.contains("bing.com/search?q=")) {
                        holder.subtitle.setVisibility(8);
                        holder.subtitle.setText("");
                        holder.title.setText(item.text);
                     } else {
                        // start + 9 skips the 9 characters of "search?q=". Example:
                        // ".../search?q=cat%20food" shows "cat food" as the title, with the full
                        // URL as the subtitle. Everything after q= is decoded, including any later
                        // parameters.
                        int start = item.text.indexOf("search?q=");
                        String disp = item.text.substring(start + 9);
                        disp = java.net.URLDecoder.decode(disp, "UTF-8");
                        holder.subtitle.setText(item.text);
                        holder.title.setText(disp);
                     }
                  } catch (Exception decodeError) {
                     // A decode failure, such as a malformed percent escape, falls back to showing
                     // the raw text with the subtitle hidden.
                     try {
                        holder.subtitle.setVisibility(8);
                        holder.subtitle.setText("");
                        holder.title.setText(item.text);
                     } catch (Exception fallbackError) {
                        // If even the fallback throws, the row is returned without its icon,
                        // checkbox or listeners being set up.
                        return view0;
                     }
                  }
               }

               try {
                  // The enabled flag picks between the two thumbnail drawables.
                  if (isValid) {
                     holder.thumbnail.setImageResource(R.drawable.ichiss);
                  } else {
                     holder.thumbnail.setImageResource(R.drawable.ic_search);
                  }
               } catch (Exception ignored) {
               }

               try {
                  // The context is cast to MainActivity; a different context type throws here, the
                  // exception is caught, and the icon and checkbox visibility stay as they were.
                  if (((MainActivity)ctx).selectionMode) {
                     try {
                        int color = Color.parseColor("#ED9A9A");
                        ColorStateList colorStateList = ColorStateList.valueOf(color);
                        holder.checkBox.setButtonTintList(colorStateList);
                     } catch (Exception ignored) {
                     }

                     try {
                        // Checked state comes from selectionStates by position; a missing or null
                        // entry throws, is caught, and leaves the checkbox state unchanged.
                        Boolean selected = (Boolean)((MainActivity)ctx).selectionStates.get(position);
                        holder.checkBox.setChecked(selected);
                     } catch (Exception ignored) {
                     }

                     holder.icon.setVisibility(8);
                     holder.checkBox.setVisibility(0);
                  } else {
                     holder.icon.setVisibility(0);
                     holder.checkBox.setVisibility(8);
                  }
               } catch (Exception ignored) {
               }

               // Listeners are rebuilt on every bind so they capture the current position and
               // holder, not those of an earlier bind.
               holder.checkBox.setOnClickListener(new ClickHandler3(this, holder, position, 0));
               holder.icon.setOnClickListener(new CheckClickListener(5, this, holder));
            } catch (Exception ignored) {
            }
         }
      }

      return view0;
   }

   public final int getViewTypeCount() {
      int count = this.getCount();
      return count > 0 ? count : super.getViewTypeCount();
   }
}
