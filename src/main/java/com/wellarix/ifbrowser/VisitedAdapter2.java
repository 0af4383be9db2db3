/*
 * List adapter that shows a LinkList's history records and filters them by a search query. filter
 * rebuilds items from the owner's historyPages and mirrors the result into historyItems. It also
 * records the original index of each match in urlCache2, rewrites the owner's count label and
 * calls refreshAdapters. getView binds one DownloadRecord per row: title, path, formatted time,
 * checked state and an icon. The icon comes from the record's width value, the host name, a stored
 * host image loaded in the background, or a coloured initial badge. The owner's historySelecting
 * and editing flags decide which control shows and whether click listeners are attached.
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
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class VisitedAdapter2 extends BaseAdapter {

    /**
     * These are the rows currently shown, and filter replaces them. For an empty query or a query
     * with no match, this is the owner's historyPages list itself, not a copy.
     */
    public ArrayList items;
    /**
     * Always the LinkList passed to the constructor, stored as Context and cast back wherever
     * LinkList fields are read.
     */
    public final Context owner;

    public VisitedAdapter2(LinkList owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot use ids to tell rows apart.
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {

        // Because getItemViewType returns the position, each row has its own view type, and the
        // list only hands back a recycled view built for the same position. An empty list falls
        // back to the base count because a view type count below 1 is not allowed.
        if (getCount() > 0) {
            return getCount();
        }
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside items.
        return items.get(position);
    }

    /**
     * Matching is case-insensitive on both title and path. Any exception is swallowed, which also
     * skips the final refreshAdapters call.
     */
    public final void filter(String hold) {

        Context context = owner;
        try {

            // A null query throws here, before anything is cleared, so every list stays as it was.
            // The urlCache2 clear that follows runs on every other call, so after an empty query
            // or a query with no match it stays empty.
            String lowerCaseQuery = hold.toLowerCase(Locale.getDefault());
            ((LinkList) context).urlCache2.clear();
            // Computed before the lists change. It is true only when none of the history, bookmark
            // and speed-dial selection counts is positive; the label then shows a plain count
            // instead of three selected/total pairs.
            boolean isNoneSelectedAtStart = ((LinkList) context).historySelected <= 0 && ((LinkList) context).bookmarkSelected <= 0 && ((LinkList) context).speedDialSelected <= 0;

            // An empty query restores the full history; in this branch the label is only touched
            // on tab 2.
            if (lowerCaseQuery.isEmpty()) {
                items = ((LinkList) context).historyPages;

                ((LinkList) context).historyItems.clear();
                ((LinkList) context).historyItems.addAll(((LinkList) context).historyPages);

                if (((LinkList) context).currentTab == 2 && ((LinkList) context).countLabel != null) {
                    TextView selectText = ((LinkList) context).countLabel.get();
                    if (selectText != null) {
                        if (isNoneSelectedAtStart) {
                            selectText.setText(items.size() + " " + context.getString(R.string.backupc));
                        } else {
                            // Example: with 1 of 4 speed dials, 0 of 10 bookmarks and 2 of 30
                            // history entries selected, the label reads speeddial [1/4] + listt
                            // [0/10] + histories [2/30], with each name taken from its string
                            // resource.
                            selectText.setText(context.getString(R.string.speeddial) + " [" + ((LinkList) context).speedDialSelected + "/" + ((LinkList) context).speedDialItems.size() + "]" + " + " + context.getString(R.string.listt) + " [" + ((LinkList) context).bookmarkSelected + "/" + ((LinkList) context).savedUrls.size() + "]" + " + " + context.getString(R.string.histories) + " [" + ((LinkList) context).historySelected + "/" + ((LinkList) context).historyPages.size() + "]" + " ");
                        }
                    }
                }
            } else {
                // filteredList keeps history order. count is each record's index in historyPages,
                // so urlCache2 maps filtered row i back to its original position.
                ArrayList filteredList = new ArrayList();
                int count = 0;
                for (DownloadRecord model : ((LinkList) context).historyPages) {
                    // Example: query "NEW" lowers to "new". With titles "News", "Mail" and
                    // "newsletter" and no path containing it, rows 0 and 2 match, urlCache2
                    // becomes [0, 2] and the label reads "2" plus the matches string.
                    if (model.title.toLowerCase().contains(lowerCaseQuery) || model.path.toLowerCase().contains(lowerCaseQuery)) {
                        filteredList.add(model);
                        ((LinkList) context).urlCache2.add(count);
                    }
                    count = count + 1;
                }
                // With no match, every history row stays visible, while the label (on tab 2 with
                // nothing selected) reports 0 matches.
                if (filteredList.isEmpty()) {
                    items = ((LinkList) context).historyPages;

                    ((LinkList) context).historyItems.clear();
                    ((LinkList) context).historyItems.addAll(((LinkList) context).historyPages);

                    // Unlike the empty-query branch, the mixed-selection text here is written on
                    // any tab; only the plain 0-matches text is limited to tab 2.
                    if (((LinkList) context).countLabel != null) {
                        TextView selectText = ((LinkList) context).countLabel.get();
                        if (selectText != null) {
                            if (isNoneSelectedAtStart) {
                                if (((LinkList) context).currentTab == 2) {
                                    selectText.setText("0" + " " + context.getString(R.string.matches));
                                }
                            } else {
                                selectText.setText(context.getString(R.string.speeddial) + " [" + ((LinkList) context).speedDialSelected + "/" + ((LinkList) context).speedDialItems.size() + "]" + " + " + context.getString(R.string.listt) + " [" + ((LinkList) context).bookmarkSelected + "/" + ((LinkList) context).savedUrls.size() + "]" + " + " + context.getString(R.string.histories) + " [" + ((LinkList) context).historySelected + "/" + ((LinkList) context).historyPages.size() + "]" + " ");
                            }
                        }
                    }
                } else {
                    // items now holds a fresh list, so later additions to historyPages do not
                    // appear until filter runs again.
                    items = filteredList;
                    ((LinkList) context).historyItems.clear();
                    ((LinkList) context).historyItems.addAll(filteredList);

                    // Here both label forms are written on any tab.
                    if (((LinkList) context).countLabel != null) {
                        TextView selectText = ((LinkList) context).countLabel.get();
                        if (selectText != null) {
                            if (isNoneSelectedAtStart) {
                                selectText.setText(filteredList.size() + " " + context.getString(R.string.matches));
                            } else {
                                selectText.setText(context.getString(R.string.speeddial) + " [" + ((LinkList) context).speedDialSelected + "/" + ((LinkList) context).speedDialItems.size() + "]" + " + " + context.getString(R.string.listt) + " [" + ((LinkList) context).bookmarkSelected + "/" + ((LinkList) context).savedUrls.size() + "]" + " + " + context.getString(R.string.histories) + " [" + ((LinkList) context).historySelected + "/" + ((LinkList) context).historyPages.size() + "]" + " ");
                            }
                        }
                    }
                }
            }
            ((LinkList) context).refreshAdapters();
        } catch (Exception ignored) {
        }
    }

    @Override
    public View getView(final int index, View rowView, ViewGroup adapterView) {

        Context context = owner;
        ItemViewHolder4 itemViewHolder;

        // A row is inflated only when no recycled view is offered. The holder is stored as the tag
        // so later binds skip the findViewById lookups.
        if (rowView == null) {
            itemViewHolder = new ItemViewHolder4();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.visiteditem, null);
            itemViewHolder.checkBox = rowView.findViewById(R.id.lcheckbox);
            itemViewHolder.titleView = rowView.findViewById(R.id.ltitle);
            itemViewHolder.urlView = rowView.findViewById(R.id.lurl);
            itemViewHolder.sizeView = rowView.findViewById(R.id.tvlIcon);
            itemViewHolder.dateView = rowView.findViewById(R.id.lvisited);
            itemViewHolder.statusView = rowView.findViewById(R.id.viewoption);
            itemViewHolder.iconView = rowView.findViewById(R.id.lIcon);
            itemViewHolder.iconView.setImageBitmap(null);
            rowView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder4) rowView.getTag();
        }

        // An out-of-range index or a missing holder returns the row unchanged.
        if (itemViewHolder != null && index >= 0 && index < items.size()) {
            try {
                DownloadRecord currentItem = ((DownloadRecord) items.get(index));
                String title = currentItem.title;
                String address = currentItem.path;

                // A record with an empty title or path is returned without any field being set.
                if (!address.isEmpty() && !title.isEmpty()) {
                    // enabledFlag only ever sets the dark title colour; this method never resets
                    // it.
                    if (((LinkList) context).enabledFlag) {
                        itemViewHolder.titleView.setTextColor(Color.parseColor("#36393F"));
                    }
                    itemViewHolder.titleView.setText(title);
                    itemViewHolder.urlView.setText(address);

                    // getHost returns null for an address with no authority, such as
                    // "example.org/page". The value that normalizeUrl returns decides whether the
                    // host-based icon branch below runs.
                    Uri uri = Uri.parse(address);
                    String host = uri.getHost();

                    host = MainActivity.normalizeUrl(host);
                    String formattedDate = "NA";
                    long timeStamp = currentItem.timestamp;
                    try {
                        // The pattern gives the month abbreviation, two-digit day, year and
                        // 12-hour time with AM/PM in the default locale. The long is boxed to a
                        // Long, which format reads as epoch milliseconds; if formatting fails, the
                        // text stays "NA".
                        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.getDefault());
                        formattedDate = format.format(timeStamp);
                    } catch (Exception e) {
                    }
                    itemViewHolder.dateView.setText(formattedDate);

                    // The record's finished flag drives the checkbox state.
                    itemViewHolder.checkBox.setChecked(currentItem.finished);
                    // width acts as an icon selector: 4, 2 or 3, and 1 each pick a fixed drawable,
                    // and only other values fall through to the host checks.
                    int type = currentItem.width;
                    // Each bind first shows the image view and hides the badge, so only the
                    // letter-badge path swaps them.
                    itemViewHolder.iconView.setVisibility(View.VISIBLE);
                    itemViewHolder.sizeView.setVisibility(View.GONE);
                    if (type == 4) {
                        itemViewHolder.iconView.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(adapterView.getContext(), R.drawable.ic_block));
                    } else if (type == 2 || type == 3) {
                        itemViewHolder.iconView.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(adapterView.getContext(), R.drawable.ic_homemenu));
                    } else if (type == 1) {
                        itemViewHolder.iconView.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(adapterView.getContext(), R.drawable.favor));
                    } else if (host != null) {

                        // Substrings are tested in order and the first hit wins, so the more
                        // specific google substrings must stay ahead of the generic "google."
                        // test. A null host skips this whole block and sets no image in this bind.
                        try {

                            if (host.contains("chatgpt.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.chatgpt);
                            } else if (host.contains("copilot.microsoft.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.copilot);
                            } else if (host.contains("grok.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.xai);
                            } else if (host.contains("gemini.google")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.gemini);
                            } else if (host.contains("mail.google.")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.gmail);
                            } else if (host.contains("google.")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.ghome);
                            } else if (host.contains("deepseek.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.deeps);
                            } else if (host.contains("claude.ai")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.claude);
                            } else if (host.contains("you.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.youc);
                            } else if (host.contains("poe.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.poe);
                            } else if (host.contains("meta.ai")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.meta);
                            } else if (address.contains("bing.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.bin);
                            } else if (host.contains("reddit.")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.redd);
                            } else if (host.contains("youtube.")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.icu);
                            } else if (host.contains("facebook.com") || host.contains("fb.watch")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.fb);
                            } else if (host.contains("snapchat.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.snap);
                            } else if (host.contains("instagram.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.insta);
                            } else if (host.contains("x.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.x);
                            } else if (host.contains("twitter.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.ictw);
                            } else if (host.contains("yahoo.co")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.yaho);
                            } else if (host.contains("duckduckgo.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.duc);
                            } else if (host.contains("tiktok.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.ictt);
                            } else if (host.contains("naver.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.nv);
                            } else if (host.contains("baidu.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.baidu);
                            } else if (host.contains("youku.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.youku);
                            } else if (host.contains("yandex.com")) {
                                itemViewHolder.iconView.setImageResource(R.drawable.yd);
                            } else {
                                // With no built-in match, the code looks for an image saved under
                                // the host's name: in customFolder when set, otherwise in the
                                // app's files directory, for example
                                // <filesDir>/news.example.org.jpg.
                                String fileName;
                                if (!((LinkList) context).customFolder.isEmpty()) {
                                    fileName = ((LinkList) context).customFolder + "/" + host + ".jpg";
                                } else {
                                    fileName = context.getFilesDir() + "/" + host + ".jpg";
                                }
                                File imgFile = new File(fileName);
                                if (imgFile.exists()) {
                                    // Decoding runs on the shared thread pool and receives the
                                    // holder, so the image is applied after getView has returned.
                                    new IconLoadTask(imgFile, 5).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ItemViewHolder4[]{itemViewHolder});
                                } else {
                                    // No stored icon: show the host's initial on a coloured badge.
                                    String letter = MainActivity.captionFor(host);
                                    // Only a one-character caption produces a badge. Any other
                                    // result leaves the image view visible with no image set in
                                    // this bind.
                                    if (letter != null && letter.length() == 1) {
                                        // Letters map to fixed groups of backgrounds. For example,
                                        // a caption "E" selects gre, and any letter not listed,
                                        // such as "J", "S" or "X", a digit or a lowercase letter,
                                        // selects grg.
                                        if (letter.startsWith("A") || letter.startsWith("H") || letter.startsWith("L")) {
                                            itemViewHolder.sizeView.setBackgroundResource(R.drawable.grb);
                                        } else if (letter.startsWith("B") || letter.startsWith("E") || letter.startsWith("N")) {
                                            itemViewHolder.sizeView.setBackgroundResource(R.drawable.gre);
                                        } else if (letter.startsWith("D") || letter.startsWith("K") || letter.startsWith("O")) {
                                            itemViewHolder.sizeView.setBackgroundResource(R.drawable.grh);
                                        } else if (letter.startsWith("F") || letter.startsWith("M") || letter.startsWith("W")) {
                                            itemViewHolder.sizeView.setBackgroundResource(R.drawable.gra);
                                        } else if (letter.startsWith("G") || letter.startsWith("P") || letter.startsWith("U")) {
                                            itemViewHolder.sizeView.setBackgroundResource(R.drawable.grd);
                                        } else if (letter.startsWith("C") || letter.startsWith("V")) {
                                            itemViewHolder.sizeView.setBackgroundResource(R.drawable.grk);
                                        } else if (letter.startsWith("T") || letter.startsWith("Y")) {
                                            // Only this group changes the badge text colour,
                                            // setting it to white.
                                            itemViewHolder.sizeView.setBackgroundResource(R.drawable.gri);
                                            itemViewHolder.sizeView.setTextColor(Color.WHITE);
                                        } else if (letter.startsWith("Z") || letter.startsWith("R")) {
                                            itemViewHolder.sizeView.setBackgroundResource(R.drawable.grc);
                                        } else if (letter.startsWith("I") || letter.startsWith("Q")) {
                                            itemViewHolder.sizeView.setBackgroundResource(R.drawable.grf);
                                        } else {
                                            itemViewHolder.sizeView.setBackgroundResource(R.drawable.grg);
                                        }
                                        itemViewHolder.sizeView.setText(letter);
                                        itemViewHolder.iconView.setVisibility(View.GONE);
                                        itemViewHolder.sizeView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The checkbox carries its row view under a keyed tag and its index as the
                    // plain tag, so code holding only the checkbox can recover both.
                    itemViewHolder.checkBox.setTag(R.integer.btnplusview, rowView);
                    itemViewHolder.checkBox.setTag(index);
                    // historySelecting decides which control is visible; exactly one of the
                    // checkbox and the options view is shown.
                    if (((LinkList) context).historySelecting) {
                        itemViewHolder.checkBox.setVisibility(View.VISIBLE);
                        itemViewHolder.statusView.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.checkBox.setVisibility(View.GONE);
                        itemViewHolder.statusView.setVisibility(View.VISIBLE);
                    }
                    // Listeners are attached only when not editing; while editing, a reused row
                    // keeps whatever listeners it had before.
                    if (!((LinkList) context).editing) {

                        try {
                            // If creating the checkbox listener throws, the error is ignored and
                            // the options listener is still attached.
                            itemViewHolder.checkBox.setOnClickListener(new CheckClickListener(19, this, itemViewHolder));
                        } catch (Exception ignored) {
                        }

                        // The options listener receives the index plus the address, host and title
                        // computed above; host is the normalizeUrl result, not the raw getHost
                        // value.
                        itemViewHolder.statusView.setOnClickListener(new ItemOptionClickListener(index, itemViewHolder, this, address, host, title));
                    }
                }
            } catch (Exception e) {

            }
        }

        // A view is always returned, filled or not; an exception during binding leaves the row
        // partly filled.
        return rowView;
    }
}
