/*
 * Renders the LinkList activity's speed-dial entries as grid cells, each with an underlined title,
 * an optional checkbox and a thumbnail or letter tile. filter replaces the items list with the
 * speed-dial entries that match the search text and copies them into homeShortcuts. It also
 * records the matched indices in urlCache3, rewrites the count label and then asks the activity to
 * refresh its adapters. getView indexes into whichever list filter last assigned, but the row
 * count comes from the list passed to the ArrayAdapter constructor, so getView bounds-checks each
 * position. Both methods cast context back to LinkList and read and write its shared mutable
 * state.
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
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public final class LinkItemAdapter extends ArrayAdapter<SelectableItem> {

    /**
     * Always the LinkList passed to the constructor; both methods cast it back to reach activity
     * fields.
     */
    public final Context context;
    /**
     * filter reassigns this to speedDialItems or to a new filtered list, and getView reads it,
     * while ArrayAdapter keeps the list given to super.
     */
    public ArrayList<SelectableItem> items;
    public final int layoutResId;

    public LinkItemAdapter(LinkList context, ArrayList<SelectableItem> items) {
        super(context, R.layout.row_grid, items);
        this.layoutResId = R.layout.row_grid;
        this.context = context;
        this.items = items;
    }

    /**
     * Matches the lowercased query against each speed-dial title and URL. Any exception stops the
     * remaining steps without a trace.
     */
    public void filter(String text) {
        final LinkList c = (LinkList) context;

        try {
            final String query = text.toLowerCase(Locale.getDefault());

            // urlCache3 is rebuilt on every call, so it holds only this call's matches; an empty
            // query leaves it empty.
            c.urlCache3.clear();
            final int h = c.historySelected;
            final int b = c.bookmarkSelected;
            final int d = c.speedDialSelected;
            // ready is true only when none of the three selection counters is positive; otherwise
            // the label shows all three selected/total pairs instead of a count.
            final boolean ready = h <= 0 && b <= 0 && d <= 0;

            // An empty query restores the full speed-dial list; here the label is written only on
            // tab 0 and shows the total item count.
            if (query.isEmpty()) {
                items = c.speedDialItems;
                c.homeShortcuts.clear();
                c.homeShortcuts.addAll(c.speedDialItems);

                // countLabel is dereferenced with get and null-checked, because it may no longer
                // hold the TextView.
                if (c.currentTab == 0 && c.countLabel != null) {
                    final TextView counter = c.countLabel.get();
                    if (counter != null) {
                        if (ready) {
                            counter.setText(items.size() + " " + context.getString(R.string.backupc));
                        } else {
                            // With d=1, b=0, h=2 and lists of 8, 5 and 40 entries, this shows the
                            // speeddial name [1/8] + the listt name [0/5] + the histories name
                            // [2/40], with each name read from string resources.
                            counter.setText(context.getString(R.string.speeddial) + " [" + d + "/" + c.speedDialItems.size() + "]" + " + " + context.getString(R.string.listt) + " [" + b + "/" + c.savedUrls.size() + "]" + " + " + context.getString(R.string.histories) + " [" + h + "/" + c.historyPages.size() + "]" + " ");
                        }
                    }
                }
            } else {
                final ArrayList<SelectableItem> filtered = new ArrayList<>();

                // index counts every speed-dial item, matched or not, so urlCache3 stores
                // positions in speedDialItems rather than in filtered. Example: query "mail"
                // matching items 0 and 2 of three gives a two-item filtered list and urlCache3 [0,
                // 2].
                int index = 0;
                for (SelectableItem item : c.speedDialItems) {
                    if (item.title.toLowerCase().contains(query) || item.url.toLowerCase().contains(query)) {
                        filtered.add(item);
                        c.urlCache3.add(index);
                    }
                    index++;
                }

                // With no match the full list stays visible, but the label reports 0 out of the
                // total.
                if (filtered.isEmpty()) {
                    items = c.speedDialItems;
                    c.homeShortcuts.clear();
                    c.homeShortcuts.addAll(c.speedDialItems);

                    if (c.countLabel != null) {
                        final TextView counter = c.countLabel.get();
                        if (counter != null) {
                            if (ready) {
                                if (c.currentTab == 0) {
                                    counter.setText("0" + "/" + c.speedDialItems.size() + " " + context.getString(R.string.matches));
                                }
                            } else {
                                counter.setText(context.getString(R.string.speeddial) + " [" + d + "/" + c.speedDialItems.size() + "]" + " + " + context.getString(R.string.listt) + " [" + b + "/" + c.savedUrls.size() + "]" + " + " + context.getString(R.string.histories) + " [" + h + "/" + c.historyPages.size() + "]" + " ");
                            }
                        }
                    }
                } else {
                    items = filtered;
                    c.homeShortcuts.clear();
                    c.homeShortcuts.addAll(filtered);

                    if (c.countLabel != null) {
                        final TextView counter = c.countLabel.get();
                        if (counter != null) {
                            if (ready) {
                                // The match count is written only on tab 0, while the non-ready
                                // text is written on any tab.
                                if (c.currentTab == 0) {
                                    counter.setText(filtered.size() + "/" + c.speedDialItems.size() + " " + context.getString(R.string.matches));
                                }
                            } else {
                                counter.setText(context.getString(R.string.speeddial) + " [" + d + "/" + c.speedDialItems.size() + "]" + " + " + context.getString(R.string.listt) + " [" + b + "/" + c.savedUrls.size() + "]" + " + " + context.getString(R.string.histories) + " [" + h + "/" + c.historyPages.size() + "]" + " ");
                            }
                        }
                    }
                }
            }

            // Runs after every branch that completes, so the activity redraws from the updated
            // items and homeShortcuts.
            c.refreshAdapters();

        } catch (Exception ignored) {}
    }

    /**
     * Binds one cell using the view-holder pattern: a new cell is inflated once and its child
     * views are cached in an ItemViewHolder tag, then every bind resets and refills them.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LinkList activity = (LinkList) context;
        final ItemViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            holder = new ItemViewHolder();

            convertView = inflater.inflate(layoutResId, parent, false);

            holder.checkBox = convertView.findViewById(R.id.cbgridview);
            holder.titleView = convertView.findViewById(R.id.item_text);
            holder.thumbnailView = convertView.findViewById(R.id.item_image);
            holder.subtitleView = convertView.findViewById(R.id.icaption);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // A position outside the current items list returns the cell unbound; this can occur when
        // items is a shorter filtered list than the one ArrayAdapter counts.
        if (holder == null || position < 0 || position >= items.size()) {
            return convertView;
        }

        // Recycled cells still carry the previous item's image, text and visibility, so each is
        // reset before binding.
        holder.thumbnailView.setImageDrawable(null);
        holder.titleView.setText("");
        holder.subtitleView.setText("");

        holder.subtitleView.setBackgroundColor(0);
        holder.subtitleView.setVisibility(View.GONE);
        holder.thumbnailView.setVisibility(View.VISIBLE);

        holder.checkBox.setVisibility(View.GONE);

        final SelectableItem item = items.get(position);
        final String url = item.url;
        final String title = item.title;

        try {
            // The title is wrapped in underline HTML tags and parsed to show it underlined; if
            // parsing throws, the plain title is used instead.
            String underline = "<u>" + title + "</u>";
            holder.titleView.setText(Html.fromHtml(underline, Html.FROM_HTML_MODE_LEGACY));
        } catch (Exception e) {
            holder.titleView.setText(title);}

        try {
            // Only a first cell whose title equals the cbo string is coloured by pageSize, with
            // thresholds 2, 3, 4, 5 and above each picking a different colour, so pageSize 3 takes
            // the second branch. Every other cell uses a fixed grey.
            if (position == 0 && title.equals(context.getString(R.string.cbo))) {
                if (activity.pageSize <= 2) {
                    holder.titleView.setTextColor(Color.parseColor("#4CAF50"));
                } else if (activity.pageSize <= 3) {
                    holder.titleView.setTextColor(Color.parseColor("#D536F0"));
                } else if (activity.pageSize <= 4) {
                    holder.titleView.setTextColor(Color.parseColor("#2196F3"));
                } else if (activity.pageSize <= 5) {
                    holder.titleView.setTextColor(Color.parseColor("#FFC107"));
                } else {
                    holder.titleView.setTextColor(Color.parseColor("#F44336"));
                }
            } else {
                holder.titleView.setTextColor(Color.parseColor("#494949"));
            }
        } catch (Exception ignored) {}

        // The first two entries are only selectable when selection mode is on
        boolean selecting = activity.bookmarkSelecting && (position >= 2 || activity.selectionMode);

        if (selecting && position < items.size()) {
            // A checkbox appears for complete entries with both URL and title, or for fully blank
            // entries other than the last one. Its checked state is set from item.selected in both
            // directions so a recycled checkbox keeps no stale tick.
            if ((!url.isEmpty() && !title.isEmpty()) ||
                    (url.isEmpty() && title.isEmpty() && position != items.size() - 1)) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (item.selected) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
        }

        // Title taps go to ClickDispatcher with this item's title, URL and position.
        try{holder.titleView.setOnClickListener(new ClickDispatcher(this, title, url, position));}catch(Exception ignored){}

        // The checkbox keeps its cell under the btnplusview key and its position as the plain tag;
        // both are refreshed on each bind because the cell may be recycled.
        holder.checkBox.setTag(R.integer.btnplusview, convertView);
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new ClickListener(21, this, holder));

        // A fully blank entry shows neither thumbnail nor letter tile, only its title.
        if (url.isEmpty() && title.isEmpty()) {
            try {
            holder.thumbnailView.setVisibility(View.GONE);
            holder.subtitleView.setVisibility(View.GONE);
            } catch(Exception ignored){}
        } else {
            // The icon is chosen from the host of item.path, not of url; a null path returns with
            // the thumbnail visible but empty.
            String iconUrl = items.get(position).path;
            if (iconUrl == null) {
                return convertView;
            }

            try {
                String host2 = MainActivity.extractHost(iconUrl);

                // Order matters: the first two positions are matched by title or URL first, and
                // each narrower host substring is tested before a broader one it would also
                // satisfy, such as the mail host before the general one, because contains lets the
                // earlier test win.
                if (position == 0 && title.equals(context.getString(R.string.cbo))) {
                    holder.thumbnailView.setImageResource(R.drawable.chatbn);
                } else if (position == 1 && url.contains("socinet")) {
                    holder.thumbnailView.setImageResource(R.drawable.isoc);
                } else if (host2.contains("chatgpt.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.chatgpt);
                } else if (host2.contains("grok.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.xai);
                } else if (host2.contains("copilot.microsoft.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.copilot);
                } else if (host2.contains("gemini.google")) {
                    holder.thumbnailView.setImageResource(R.drawable.gemini);
                } else if (host2.contains("mail.google.")) {
                    holder.thumbnailView.setImageResource(R.drawable.gmail);
                } else if (host2.contains("google.")) {
                    holder.thumbnailView.setImageResource(R.drawable.ghome);
                } else if (host2.contains("deepseek.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.deeps);
                } else if (host2.contains("claude.ai")) {
                    holder.thumbnailView.setImageResource(R.drawable.claude);
                } else if (host2.contains("meta.ai")) {
                    holder.thumbnailView.setImageResource(R.drawable.meta);
                } else if (host2.contains("you.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.youc);
                } else if (host2.contains("poe.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.poe);
                } else if (host2.contains("bing.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.bin);
                } else if (host2.contains("reddit.")) {
                    holder.thumbnailView.setImageResource(R.drawable.redd);
                } else if (host2.contains("youtube.")) {
                    holder.thumbnailView.setImageResource(R.drawable.icu);
                } else if (host2.contains("facebook.com") || host2.contains("fb.watch")) {
                    holder.thumbnailView.setImageResource(R.drawable.fb);
                } else if (host2.contains("snapchat.")) {
                    holder.thumbnailView.setImageResource(R.drawable.snap);
                } else if (host2.contains("instagram.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.insta);
                } else if (host2.contains("x.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.x);
                } else if (host2.contains("twitter.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.ictw);
                } else if (host2.contains("yahoo.co")) {
                    holder.thumbnailView.setImageResource(R.drawable.yaho);
                } else if (host2.contains("duckduckgo.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.duc);
                } else if (host2.contains("tiktok.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.ictt);
                } else if (host2.contains("naver.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.nv);
                } else if (host2.contains("baidu.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.baidu);
                } else if (host2.contains("youku.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.youku);
                } else if (host2.contains("yandex.com")) {
                    holder.thumbnailView.setImageResource(R.drawable.yd);
                } else {
                    // An unrecognised host looks for a saved image named after the host, in
                    // customFolder when that is set, or else in the app files directory; host
                    // example.org maps to example.org.jpg.
                    String customPath;
                    if (!activity.customFolder.isEmpty()) {
                        customPath = activity.customFolder + "/" + host2 + ".jpg";
                    } else {
                        customPath = context.getFilesDir() + "/" + host2 + ".jpg";
                    }

                    File customFile = new File(customPath);
                    if (customFile.exists()) {
                        // An existing file is loaded on the shared thread pool, with this cell's
                        // holder passed as the task argument.
                        new IconLoadTask(customFile, 7).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ItemViewHolder[]{holder});
                    } else {
                        // Without a saved image the cell falls back to a letter tile built from
                        // caption.
                        holder.subtitleView.setVisibility(View.VISIBLE);
                        String toLoad = items.get(position).caption;

                        // Only a one-character caption becomes a tile, and letters are grouped
                        // onto background drawables: caption K uses grh, T or Y also switch the
                        // text to white, and any other character uses grg. A longer or null
                        // caption leaves the subtitle visible but empty beside the blank
                        // thumbnail.
                        if (toLoad != null && toLoad.length() == 1) {
                            if (toLoad.startsWith("A") || toLoad.startsWith("H") || toLoad.startsWith("L")) {
                                holder.subtitleView.setBackgroundResource(R.drawable.grb);
                            } else if (toLoad.startsWith("B") || toLoad.startsWith("E") || toLoad.startsWith("N")) {
                                holder.subtitleView.setBackgroundResource(R.drawable.gre);
                            } else if (toLoad.startsWith("D") || toLoad.startsWith("K") || toLoad.startsWith("O")) {
                                holder.subtitleView.setBackgroundResource(R.drawable.grh);
                            } else if (toLoad.startsWith("F") || toLoad.startsWith("M") || toLoad.startsWith("W")) {
                                holder.subtitleView.setBackgroundResource(R.drawable.gra);
                            } else if (toLoad.startsWith("G") || toLoad.startsWith("P") || toLoad.startsWith("U")) {
                                holder.subtitleView.setBackgroundResource(R.drawable.grd);
                            } else if (toLoad.startsWith("C") || toLoad.startsWith("V")) {
                                holder.subtitleView.setBackgroundResource(R.drawable.grk);
                            } else if (toLoad.startsWith("T") || toLoad.startsWith("Y")) {
                                holder.subtitleView.setBackgroundResource(R.drawable.gri);
                                holder.subtitleView.setTextColor(Color.WHITE);
                            } else if (toLoad.startsWith("Z") || toLoad.startsWith("R")) {
                                holder.subtitleView.setBackgroundResource(R.drawable.grc);
                            } else if (toLoad.startsWith("Q")) {
                                holder.subtitleView.setBackgroundResource(R.drawable.grf);
                            } else {
                                holder.subtitleView.setBackgroundResource(R.drawable.grg);
                            }

                            holder.subtitleView.setText(toLoad);
                            holder.thumbnailView.setVisibility(View.GONE);
                            holder.subtitleView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return convertView;
    }
}
