/*
 * Backs a list of DownloadRecord rows drawn from the LinkList activity's saved URLs. filterItems
 * narrows items to records whose title or path contains the query, copies the result into
 * bookmarkItems, records each hit's position in savedUrls in urlCache1, rewrites the count label
 * and then asks LinkList to refresh its adapters. getView builds each row from scratch: title, URL
 * and an icon chosen by record type, by host, by a cached icon file loaded in the background, or
 * by a coloured letter badge, plus a timestamp line and click listeners on the check box and
 * option view. The context passed in must be a LinkList, because most members cast it to one.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class VisitedAdapter extends BaseAdapter {
    /**
     * Always a LinkList per the constructor; kept as Context and cast back wherever activity state
     * is needed.
     */
    public final Context activity;
    /**
     * The list currently shown; filterItems points it either at a new filtered list or at
     * savedUrls itself, so in the unfiltered case later changes to savedUrls show through.
     */
    public ArrayList items;

    public VisitedAdapter(LinkList activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * The query is matched case-insensitively as a plain substring of title or path. Everything
     * runs inside one try: a null query throws before anything changes, and any exception ends the
     * method silently and skips refreshAdapters.
     */
    public final void filterItems(String input) {
        Context context = this.activity;
        try {
            String filterTokens = input.toLowerCase(Locale.getDefault());
            ((LinkList) context).urlCache1.clear();
            int historySelected = ((LinkList) context).historySelected;
            int bookmarkSelected = ((LinkList) context).bookmarkSelected;
            int speedDialSelected = ((LinkList) context).speedDialSelected;
            // With nothing selected the label shows counts, otherwise the per-section selection summary
            boolean nothingSelected = historySelected <= 0 && bookmarkSelected <= 0 && speedDialSelected <= 0;
            if (!filterTokens.isEmpty()) {
                ArrayList arrayList = new ArrayList();
                // position counts every savedUrls entry, matched or not, so urlCache1 holds
                // indices into savedUrls. Example: savedUrls [A, B, C] with B and C matching gives
                // items [B, C] and urlCache1 [1, 2].
                int position = 0;
                Iterator it = ((LinkList) context).savedUrls.iterator();
                while (it.hasNext()) {
                    DownloadRecord item = (DownloadRecord) it.next();
                    if (item.title.toLowerCase().contains(filterTokens) || item.path.toLowerCase().contains(filterTokens)) {
                        arrayList.add(item);
                        ((LinkList) context).urlCache1.add(Integer.valueOf(position));
                    }
                    position++;
                }
                // A query with no hits falls back to the full list rather than showing an empty
                // one.
                if (!arrayList.isEmpty()) {
                    this.items = arrayList;
                    ((LinkList) context).bookmarkItems.clear();
                    ((LinkList) context).bookmarkItems.addAll(arrayList);
                    // countLabel is dereferenced with get() and may yield null, in which case only
                    // the label update is skipped.
                    if (((LinkList) context).countLabel != null) {
                        TextView textView = (TextView) ((LinkList) context).countLabel.get();
                        if (textView != null) {
                            if (nothingSelected) {
                                // Example: 3 hits among 10 saved entries shows "3/10 " followed by
                                // the matches string.
                                textView.setText(arrayList.size() + "/" + ((LinkList) context).savedUrls.size() + " " + context.getString(R.string.matches));
                            } else {
                                // Selection summary: selected count over total for speed dial,
                                // saved list and history, in that order.
                                textView.setText(context.getString(R.string.speeddial) + " [" + speedDialSelected + "/" + ((LinkList) context).speedDialItems.size() + "] + " + context.getString(R.string.listt) + " [" + bookmarkSelected + "/" + ((LinkList) context).savedUrls.size() + "] + " + context.getString(R.string.histories) + " [" + historySelected + "/" + ((LinkList) context).historyPages.size() + "] ");
                            }
                        }
                    }
                } else {
                    this.items = ((LinkList) context).savedUrls;
                    ((LinkList) context).bookmarkItems.clear();
                    ((LinkList) context).bookmarkItems.addAll(((LinkList) context).savedUrls);
                    if (((LinkList) context).countLabel != null) {
                        TextView textView2 = (TextView) ((LinkList) context).countLabel.get();
                        if (textView2 != null) {
                            if (nothingSelected) {
                                // With no hits the "0/N" label is written only on tab 1; on other
                                // tabs the label keeps its old text.
                                if (((LinkList) context).currentTab == 1) {
                                    textView2.setText("0/" + ((LinkList) context).savedUrls.size() + " " + context.getString(R.string.matches));
                                }
                            } else {
                                textView2.setText(context.getString(R.string.speeddial) + " [" + speedDialSelected + "/" + ((LinkList) context).speedDialItems.size() + "] + " + context.getString(R.string.listt) + " [" + bookmarkSelected + "/" + ((LinkList) context).savedUrls.size() + "] + " + context.getString(R.string.histories) + " [" + historySelected + "/" + ((LinkList) context).historyPages.size() + "] ");
                            }
                        }
                    }
                }
            } else {
                // An empty query restores the full list; the label changes only on tab 1.
                this.items = ((LinkList) context).savedUrls;
                ((LinkList) context).bookmarkItems.clear();
                ((LinkList) context).bookmarkItems.addAll(((LinkList) context).savedUrls);
                if (((LinkList) context).currentTab == 1 && ((LinkList) context).countLabel != null) {
                    TextView textView3 = (TextView) ((LinkList) context).countLabel.get();
                    if (textView3 != null) {
                        if (nothingSelected) {
                            // Shows the full list size followed by the backupc string.
                            textView3.setText(this.items.size() + " " + context.getString(R.string.backupc));
                        } else {
                            textView3.setText(context.getString(R.string.speeddial) + " [" + speedDialSelected + "/" + ((LinkList) context).speedDialItems.size() + "] + " + context.getString(R.string.listt) + " [" + bookmarkSelected + "/" + ((LinkList) context).savedUrls.size() + "] + " + context.getString(R.string.histories) + " [" + historySelected + "/" + ((LinkList) context).historyPages.size() + "] ");
                        }
                    }
                }
            }
            ((LinkList) context).refreshAdapters();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final int getCount() {
        // Counts whichever list filterItems last chose, filtered or full.
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    /**
     * Rows are never recycled, so convertView is always null and each row is inflated fresh.
     */
    @Override
    public final int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RowViewHolder viewHolder;
        Context activity = this.activity;
        // Inflated without a parent, so the list's layout parameters are not applied; the holder
        // is stored as the view's tag.
        if (convertView == null) {
            viewHolder = new RowViewHolder();
            view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.visiteditem, (ViewGroup) null);
            viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.bcgitem);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.lcheckbox);
            viewHolder.titleView = (TextView) view.findViewById(R.id.ltitle);
            viewHolder.urlView = (TextView) view.findViewById(R.id.lurl);
            viewHolder.dateView = (TextView) view.findViewById(R.id.tvlIcon);
            viewHolder.statusView = (TextView) view.findViewById(R.id.lvisited);
            viewHolder.sizeView = (TextView) view.findViewById(R.id.viewoption);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.lIcon);
            // Starts with no image; the branches below fill either this view or the letter badge.
            viewHolder.iconView.setImageBitmap(null);
            view.setTag(viewHolder);
            convertView = view;
        } else {
            view = convertView;
            viewHolder = (RowViewHolder) convertView.getTag();
        }
        // A missing holder or an out-of-range position returns the row unpopulated.
        if (viewHolder != null && position >= 0 && position < this.items.size()) {
            try {
                if (((LinkList) activity).pendingSwitch) {
                    if (position == 10000) {
                        viewHolder.rootLayout.setBackgroundColor(Color.parseColor("#EAEAEA"));
                        ((LinkList) activity).pendingSwitch = false;
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                DownloadRecord downloadRecord = (DownloadRecord) this.items.get(position);
                if (((LinkList) activity).enabledFlag) {
                    viewHolder.titleView.setTextColor(Color.parseColor("#36393F"));
                }
                String title = downloadRecord.title;
                String url = downloadRecord.path;
                // Records with an empty title or URL keep the layout defaults and get no
                // listeners.
                if (!url.isEmpty() && !title.isEmpty()) {
                    viewHolder.titleView.setText(title);
                    viewHolder.urlView.setText(url);
                    // host comes from normalizeUrl of the parsed URL's host; when it ends up null,
                    // no host-based icon is chosen.
                    String host = MainActivity.normalizeUrl(Uri.parse(url).getHost());
                    // The record's width field doubles as its item type: 4 and 2 get fixed icons,
                    // anything else is resolved by host.
                    int itemType = downloadRecord.width;
                    if (itemType == 4) {
                        viewHolder.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_block));
                    } else if (itemType == 2) {
                        viewHolder.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_homemenu));
                    } else if (host != null) {
                        try {
                            // Checked in order and the first contained substring wins, so a
                            // specific pattern must stay above a broader one that would also match
                            // it, e.g. "mail.google." above "google.".
                            if (host.contains("chatgpt.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.chatgpt);
                            } else if (host.contains("copilot.microsoft.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.copilot);
                            } else if (host.contains("gemini.google")) {
                                viewHolder.iconView.setImageResource(R.drawable.gemini);
                            } else if (host.contains("claude.ai")) {
                                viewHolder.iconView.setImageResource(R.drawable.claude);
                            } else if (host.contains("grok.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.xai);
                            } else if (host.contains("you.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.youc);
                            } else if (host.contains("poe.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.poe);
                            } else if (host.contains("mail.google.")) {
                                viewHolder.iconView.setImageResource(R.drawable.gmail);
                            } else if (host.contains("google.")) {
                                viewHolder.iconView.setImageResource(R.drawable.ghome);
                            } else if (host.contains("deepseek.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.deeps);
                            } else if (host.contains("meta.ai")) {
                                viewHolder.iconView.setImageResource(R.drawable.meta);
                            } else if (host.contains("bing.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.bin);
                            } else if (host.contains("reddit.")) {
                                viewHolder.iconView.setImageResource(R.drawable.redd);
                            } else if (host.contains("youtube.")) {
                                viewHolder.iconView.setImageResource(R.drawable.icu);
                            } else if (host.contains("facebook.com") || host.contains("fb.watch")) {
                                viewHolder.iconView.setImageResource(R.drawable.fb);
                            } else if (host.contains("snapchat.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.snap);
                            } else if (host.contains("instagram.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.insta);
                            } else if (host.contains("yahoo.co")) {
                                viewHolder.iconView.setImageResource(R.drawable.yaho);
                            } else if (host.contains("duckduckgo.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.duc);
                            } else if (host.contains("x.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.x);
                            } else if (host.contains("twitter.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.ictw);
                            } else if (host.contains("tiktok.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.ictt);
                            } else if (host.contains("naver.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.nv);
                            } else if (host.contains("baidu.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.baidu);
                            } else if (host.contains("youku.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.youku);
                            } else if (host.contains("yandex.com")) {
                                viewHolder.iconView.setImageResource(R.drawable.yd);
                            } else {
                                // Falls back to a cached icon named <host>.jpg in customFolder, or
                                // in the app files directory when customFolder is empty; e.g. host
                                // example.org gives <filesDir>/example.org.jpg.
                                String save_folder_path = !((LinkList) activity).customFolder.isEmpty() ? ((LinkList) activity).customFolder + "/" + host + ".jpg" : activity.getFilesDir() + "/" + host + ".jpg";
                                File file = new File(save_folder_path);
                                if (file.exists()) {
                                    // Decoding runs on the shared thread-pool executor, so this
                                    // row is returned before the icon arrives; the task receives
                                    // the holder to update.
                                    new IconLoadTask(file, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new RowViewHolder[]{viewHolder});
                                } else {
                                    // Without a cached file, a one-character caption derived from
                                    // the host becomes a text badge; a null or longer caption
                                    // leaves the row without any icon.
                                    String iconLetter = MainActivity.captionFor(host);
                                    if (iconLetter != null && iconLetter.length() == 1) {
                                        // Colour groups: A/H/L grb, B/E/N gre, D/K/O grh, F/M/W
                                        // gra, G/P/U grd, C/V grk, T/Y gri with white text, Z/R
                                        // grc, I/Q grf, and any other character (J, S, X, digits,
                                        // lowercase) grg.
                                        if (!iconLetter.startsWith("A") && !iconLetter.startsWith("H") && !iconLetter.startsWith("L")) {
                                            if (!iconLetter.startsWith("B") && !iconLetter.startsWith("E") && !iconLetter.startsWith("N")) {
                                                if (!iconLetter.startsWith("D") && !iconLetter.startsWith("K") && !iconLetter.startsWith("O")) {
                                                    if (!iconLetter.startsWith("F") && !iconLetter.startsWith("M") && !iconLetter.startsWith("W")) {
                                                        if (!iconLetter.startsWith("G") && !iconLetter.startsWith("P") && !iconLetter.startsWith("U")) {
                                                            if (!iconLetter.startsWith("C") && !iconLetter.startsWith("V")) {
                                                                if (iconLetter.startsWith("T") || iconLetter.startsWith("Y")) {
                                                                    viewHolder.dateView.setBackgroundResource(R.drawable.gri);
                                                                    viewHolder.dateView.setTextColor(-1);
                                                                } else if (iconLetter.startsWith("Z") || iconLetter.startsWith("R")) {
                                                                    viewHolder.dateView.setBackgroundResource(R.drawable.grc);
                                                                } else if (iconLetter.startsWith("I") || iconLetter.startsWith("Q")) {
                                                                    viewHolder.dateView.setBackgroundResource(R.drawable.grf);
                                                                } else {
                                                                    viewHolder.dateView.setBackgroundResource(R.drawable.grg);
                                                                }
                                                            } else {
                                                                viewHolder.dateView.setBackgroundResource(R.drawable.grk);
                                                            }
                                                        } else {
                                                            viewHolder.dateView.setBackgroundResource(R.drawable.grd);
                                                        }
                                                    } else {
                                                        viewHolder.dateView.setBackgroundResource(R.drawable.gra);
                                                    }
                                                } else {
                                                    viewHolder.dateView.setBackgroundResource(R.drawable.grh);
                                                }
                                            } else {
                                                viewHolder.dateView.setBackgroundResource(R.drawable.gre);
                                            }
                                        } else {
                                            viewHolder.dateView.setBackgroundResource(R.drawable.grb);
                                        }
                                        viewHolder.dateView.setText(iconLetter);
                                        // 8 is View.GONE and 0 is View.VISIBLE: the badge takes
                                        // the icon's place.
                                        viewHolder.iconView.setVisibility(8);
                                        viewHolder.dateView.setVisibility(0);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // The check box mirrors the record's finished flag.
                    viewHolder.checkBox.setChecked(((DownloadRecord) this.items.get(position)).finished);
                    // The row view is stored under a keyed tag and the position as the plain tag,
                    // so both are reachable from the check box alone.
                    viewHolder.checkBox.setTag(R.integer.btnplusview, convertView);
                    viewHolder.checkBox.setTag(Integer.valueOf(position));
                    // In selection mode the check box replaces the option view; otherwise the
                    // option view shows and the check box is hidden.
                    if (((LinkList) activity).speedDialSelecting) {
                        viewHolder.checkBox.setVisibility(0);
                        viewHolder.sizeView.setVisibility(8);
                    } else {
                        viewHolder.checkBox.setVisibility(8);
                        viewHolder.sizeView.setVisibility(0);
                    }
                    long timestamp = downloadRecord.timestamp;
                    try {
                        // -1 marks a record without a time; it, like a formatting failure, hides
                        // the status line.
                        if (timestamp != -1) {
                            String dateText = "";
                            try {
                                // The pattern gives an abbreviated month, two-digit day, year and
                                // 12-hour time with an AM/PM marker in the default locale.
                                dateText = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.getDefault()).format(Long.valueOf(timestamp));
                            } catch (Exception ignored) {
                            }
                            if (!dateText.isEmpty()) {
                                try {
                                    viewHolder.statusView.setVisibility(0);
                                } catch (Exception ignored) {
                                }
                                viewHolder.statusView.setText(dateText);
                            } else {
                                viewHolder.statusView.setVisibility(8);
                            }
                        } else {
                            viewHolder.statusView.setVisibility(8);
                        }
                    } catch (Exception ignored) {
                    }
                    // ClickListener gets selector 3 with this adapter and the holder; the option
                    // view's listener gets the position twice plus host, URL and title.
                    viewHolder.checkBox.setOnClickListener(new ClickListener(3, this, viewHolder));
                    viewHolder.sizeView.setOnClickListener(new PopupMenuClickListener(position, position, viewHolder, this, host, url, title));
                }
            } catch (Exception ignored) {
            }
        }
        // Returned whether or not the row was populated.
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // One type is declared even though getItemViewType opts every row out of recycling.
        return 1;
    }
}
