/*
 * Binds a list of SelectableItem entries to grid rows and routes their clicks. getView reuses a
 * holder per row and resets visibility before binding, since rows are recycled. It then colours
 * the title, picks an icon and attaches the click, long-click and checkbox listeners. An icon
 * comes from a built-in drawable matched by host, a cached JPEG loaded off the UI thread, or a
 * coloured tile showing the item's single-letter caption. handleItemClick sends the chatbot and
 * social entries to MainActivity and loads other items on a new thread. The context is cast to
 * Activity and MainActivity throughout, so it must be a MainActivity.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import listeners.FinishTouchListener;

public final class ImageGridAdapter extends ArrayAdapter {

    /**
     * This is the same list passed to the ArrayAdapter superclass. getView reads entries from it
     * by index and casts each one to SelectableItem.
     */
    public final ArrayList items;
    public final Context context;
    public final int rowLayoutRes;

    public ImageGridAdapter(Context context, ArrayList objects) {
        super(context, R.layout.row_grid, objects);
        this.rowLayoutRes = R.layout.row_grid;
        this.context = context;
        this.items = objects;
    }

    /**
     * When isCbo is set, position 0 is the chatbot entry only if its name matches the localized
     * R.string.cbo text, and position 1 is the social entry only if its url is exactly "socinet".
     * Anything else goes to the general loader.
     */
    public final void handleItemClick(View row, SelectableItem link, String name, String url, int pos, boolean isCbo) {
        Context ctx = context;
        if (isCbo && pos == 0 && name.equals(ctx.getString(R.string.cbo))) {
            MainActivity main = (MainActivity) ctx;
            main.openChatbot(row, link, false);
        } else if (isCbo && pos == 1 && url.equals("socinet")) {
            MainActivity main = (MainActivity) ctx;
            main.setPopUpSoci(row);
        } else {
            MainActivity main = (MainActivity) ctx;
            main.getClass();
            // A null row or name, or an empty name, does nothing. Any exception thrown while
            // starting the thread is swallowed.
            if (row != null && name != null) {
                try {
                    if (!name.isEmpty()) {
                        // The load runs on a new plain Thread that is given both the activity and
                        // a weak reference to it.
                        new Thread(new PageLoadTask2(main, new WeakReference<>(main), row, pos, url, name, 1)).start();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RowViewHolder2 holder;
        // A new row gets a RowViewHolder2 holder stored as its tag. Recycled rows reuse it and skip the
        // findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(rowLayoutRes, parent, false);
            holder = new RowViewHolder2();
            holder.container = (LinearLayout) row.findViewById(R.id.topgridlay);
            holder.checkBox = (CheckBox) row.findViewById(R.id.cbgridview);
            holder.titleView = (TextView) row.findViewById(R.id.item_text);
            holder.subtitleView = (TextView) row.findViewById(R.id.icaption);
            holder.iconView = (ImageView) row.findViewById(R.id.item_image);
            holder.iconView.setImageBitmap(null);
            row.setTag(holder);
        } else {
            holder = (RowViewHolder2) convertView.getTag();
        }

        // An out-of-range position returns the row without rebinding, so a recycled row keeps
        // whatever it last showed.
        if (position >= 0 && position < items.size()) {
            try {
                // Each bind starts from the default state: icon shown, letter subtitle and
                // checkbox hidden. This stops a recycled row from carrying over the tile or
                // checkbox of a previous item.
                holder.subtitleView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.iconView.setOnTouchListener(new FinishTouchListener(this, 1));
                SelectableItem item = (SelectableItem) items.get(position);
                String url = item.url;
                String name = item.title;
                try {
                    // The title is wrapped in <u> tags so it shows underlined. If the HTML
                    // conversion throws, the raw name is set instead.
                    holder.titleView.setText(Html.fromHtml("<u>" + name + "</u>", 0));
                } catch (Exception e) {
                    holder.titleView.setText(name);
                }

                try {
                    if (((MainActivity) context).editMode) {
                        ((MainActivity) context).getClass();
                        // Positions 0 and 1 never get a checkbox, even in edit mode.
                        if (position >= 2 && position < items.size()) {
                            // Checkbox for filled items, and for empty slots other than the last one
                            if ((!url.isEmpty() && !name.isEmpty()) || (url.isEmpty() && name.isEmpty() && position != items.size() - 1)) {
                                holder.checkBox.setVisibility(View.VISIBLE);
                                if (item.selected) {
                                    holder.checkBox.setChecked(true);
                                } else {
                                    holder.checkBox.setChecked(false);
                                }
                            }
                        }
                    }
                    
                    final RowViewHolder2 fHolder = holder;
                    // The checkbox stores its row under the R.integer.btnplusview key and its
                    // position as its plain tag. Its click listener is built from the holder, name
                    // and url.
                    holder.checkBox.setTag(R.integer.btnplusview, row);
                    holder.checkBox.setTag(position);
                    final String fName = name;
                    final String fUrl = url;
                    holder.checkBox.setOnClickListener(new ClickHandler(this, fHolder, fName, fUrl, 0));

                    // The host drives icon selection below. If it is null, the icon block is
                    // skipped and the icon view keeps its current image.
                    String tu = MainActivity.extractHost(((SelectableItem) items.get(position)).url);

                    try {
                        // The chatbot title colour follows chatbotTier through thresholds checked
                        // in ascending order. For example, tier 4 fails the ≤2 and ≤3 tests and
                        // matches ≤4, giving #2196F3. Tier 6 or higher gets #F44336. Every other
                        // item gets grey #494949.
                        if (position == 0 && name.equals(context.getString(R.string.cbo))) {
                            if (((MainActivity) context).chatbotTier <= 2) {
                                holder.titleView.setTextColor(Color.parseColor("#4CAF50"));
                            } else if (((MainActivity) context).chatbotTier <= 3) {
                                holder.titleView.setTextColor(Color.parseColor("#D536F0"));
                            } else if (((MainActivity) context).chatbotTier <= 4) {
                                holder.titleView.setTextColor(Color.parseColor("#2196F3"));
                            } else if (((MainActivity) context).chatbotTier <= 5) {
                                holder.titleView.setTextColor(Color.parseColor("#FFC107"));
                            } else {
                                holder.titleView.setTextColor(Color.parseColor("#F44336"));
                            }
                        } else {
                            holder.titleView.setTextColor(Color.parseColor("#494949"));
                        }
                    } catch (Exception e) {
                    }

                    // An item with both url and name empty is an empty slot. In edit mode it shows
                    // a delete icon. Otherwise it shows a "+" tile in place of the icon.
                    if (url.isEmpty() && name.isEmpty()) {
                        if (((MainActivity) context).editMode) {
                            holder.iconView.setImageResource(R.drawable.icdel);
                        } else {
                            try {
                                holder.subtitleView.setBackgroundResource(R.drawable.grc);
                                holder.subtitleView.setText("+");
                                holder.iconView.setVisibility(View.GONE);
                                holder.subtitleView.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }
                        }
                    } else if (tu != null) {
                        // The first substring match wins, so the order is significant.
                        // "mail.google." and "gemini.google" must stay above "google.", and
                        // "twitter.com" above "x.com". For example, host "mail.google.com" gets
                        // the gmail icon, not the generic one.
                        try {
                            if (position == 0 && name.equals(context.getString(R.string.cbo))) {
                                holder.iconView.setImageResource(R.drawable.chatbn);
                            } else if (position == 1 && url.contains("socinet")) {
                                holder.iconView.setImageResource(R.drawable.isoc);
                            } else if (tu.contains("deepseek.com")) {
                                holder.iconView.setImageResource(R.drawable.deeps);
                            } else if (tu.contains("grok.com")) {
                                holder.iconView.setImageResource(R.drawable.xai);
                            } else if (tu.contains("claude.ai")) {
                                holder.iconView.setImageResource(R.drawable.claude);
                            } else if (tu.contains("you.com")) {
                                holder.iconView.setImageResource(R.drawable.youc);
                            } else if (tu.contains("poe.com")) {
                                holder.iconView.setImageResource(R.drawable.poe);
                            } else if (tu.contains("meta.ai")) {
                                holder.iconView.setImageResource(R.drawable.meta);
                            } else if (tu.contains("chatgpt.com")) {
                                holder.iconView.setImageResource(R.drawable.chatgpt);
                            } else if (tu.contains("copilot.microsoft.com")) {
                                holder.iconView.setImageResource(R.drawable.copilot);
                            } else if (tu.contains("gemini.google")) {
                                holder.iconView.setImageResource(R.drawable.gemini);
                            } else if (tu.contains("mail.google.")) {
                                holder.iconView.setImageResource(R.drawable.gmail);
                            } else if (tu.contains("google.")) {
                                holder.iconView.setImageResource(R.drawable.ghome);
                            } else if (tu.contains("reddit.")) {
                                holder.iconView.setImageResource(R.drawable.redd);
                            } else if (tu.contains("youtube.")) {
                                holder.iconView.setImageResource(R.drawable.icu);
                            } else if (tu.contains("bing.com")) {
                                holder.iconView.setImageResource(R.drawable.bin);
                            } else if (tu.contains("snapchat.com")) {
                                holder.iconView.setImageResource(R.drawable.snap);
                            } else if (tu.contains("facebook.com") || tu.contains("fb.watch")) {
                                holder.iconView.setImageResource(R.drawable.fb);
                            } else if (tu.contains("instagram.com")) {
                                holder.iconView.setImageResource(R.drawable.insta);
                            } else if (tu.contains("yahoo.co")) {
                                holder.iconView.setImageResource(R.drawable.yaho);
                            } else if (tu.contains("duckduckgo.com")) {
                                holder.iconView.setImageResource(R.drawable.duc);
                            } else if (tu.contains("twitter.com")) {
                                holder.iconView.setImageResource(R.drawable.ictw);
                            } else if (tu.contains("x.com")) {
                                holder.iconView.setImageResource(R.drawable.x);
                            } else if (tu.contains("tiktok.com")) {
                                holder.iconView.setImageResource(R.drawable.ictt);
                            } else if (tu.contains("naver.com")) {
                                holder.iconView.setImageResource(R.drawable.nv);
                            } else if (tu.contains("baidu.com")) {
                                holder.iconView.setImageResource(R.drawable.baidu);
                            } else if (tu.contains("youku.com")) {
                                holder.iconView.setImageResource(R.drawable.youku);
                            } else if (tu.contains("yandex.com")) {
                                holder.iconView.setImageResource(R.drawable.yd);
                            } else {
                                // The cached icon path is iconDir, or the app files directory when
                                // iconDir is empty, followed by "/" + host + ".jpg". For example,
                                // host "example.org" with an empty iconDir maps to
                                // filesDir/example.org.jpg.
                                String imgPath = ((MainActivity) context).iconDir.isEmpty() ? context.getFilesDir() + "/" + tu + ".jpg" : ((MainActivity) context).iconDir + "/" + tu + ".jpg";
                                File imgFile = new File(imgPath);
                                if (imgFile.exists()) {
                                    // The file is decoded on the shared thread-pool executor, with
                                    // this row's holder passed as the task parameter.
                                    new IconLoadTask(imgFile, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (RowViewHolder2[]) new RowViewHolder2[]{holder});
                                } else {
                                    // No cached icon: show the item's letter on a colored tile
                                    String lname = ((SelectableItem) items.get(position)).caption;
                                    // Only a caption of exactly one character gets a letter tile.
                                    // A longer or null caption leaves the icon view as reset
                                    // above, with no new image.
                                    if (lname != null && lname.length() == 1) {
                                        // Letters are grouped onto background drawables: for
                                        // example "K" gets grh and "Q" gets grf. Only T and Y also
                                        // set white text.
                                        if (lname.startsWith("A") || lname.startsWith("H") || lname.startsWith("L")) {
                                            holder.subtitleView.setBackgroundResource(R.drawable.grb);
                                        } else if (lname.startsWith("B") || lname.startsWith("E") || lname.startsWith("N")) {
                                            holder.subtitleView.setBackgroundResource(R.drawable.gre);
                                        } else if (lname.startsWith("D") || lname.startsWith("K") || lname.startsWith("O")) {
                                            holder.subtitleView.setBackgroundResource(R.drawable.grh);
                                        } else if (lname.startsWith("F") || lname.startsWith("M") || lname.startsWith("W")) {
                                            holder.subtitleView.setBackgroundResource(R.drawable.gra);
                                        } else if (lname.startsWith("G") || lname.startsWith("P") || lname.startsWith("U")) {
                                            holder.subtitleView.setBackgroundResource(R.drawable.grd);
                                        } else if (lname.startsWith("C") || lname.startsWith("V")) {
                                            holder.subtitleView.setBackgroundResource(R.drawable.grk);
                                        } else if (lname.startsWith("T") || lname.startsWith("Y")) {
                                            holder.subtitleView.setBackgroundResource(R.drawable.gri);
                                            holder.subtitleView.setTextColor(Color.WHITE);
                                        } else if (lname.startsWith("Z") || lname.startsWith("R")) {
                                            holder.subtitleView.setBackgroundResource(R.drawable.grc);
                                        } else if (lname.startsWith("Q")) {
                                            holder.subtitleView.setBackgroundResource(R.drawable.grf);
                                        } else {
                                            holder.subtitleView.setBackgroundResource(R.drawable.grg);
                                        }
                                        holder.subtitleView.setText(lname);
                                        holder.iconView.setVisibility(View.GONE);
                                        holder.subtitleView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    try {
                        // Clicking the title opens an edit handler built from the position, the
                        // item and its name and url.
                        holder.titleView.setOnClickListener(new EditItemClickListener(position, 0, this, item, name, url));
                    } catch (Exception e) {
                    }

                    try {
                        // Tapping the row's container and long-pressing it get separate listeners.
                        // The long-press listener is given the item, name, url and position.
                        holder.container.setOnClickListener(new ItemClickListener(this, position, 0));
                        holder.container.setOnLongClickListener(new RowLayoutLongClickListener(this, item, name, url, position));
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
        }
        // Exceptions anywhere in binding are swallowed by the nested catches. A row that fails
        // partway is still returned, only partly bound.
        return row;
    }
}
