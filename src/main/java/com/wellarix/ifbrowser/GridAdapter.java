/*
 * Binds each SelectableItem in the list to a grid cell made of a checkbox, an underlined title, an
 * icon and a caption badge. getView reuses cells through a GridItemView holder stored in the view
 * tag and resets visibility on every bind. It then reads the host Pages activity's
 * desktopModeIndex, selectedIndex and lastUrl2 to choose the title colour, whether a checkbox
 * shows, and where the icon comes from. An icon is a bundled drawable matched against
 * MainActivity.extractHost of the URL, or a cached JPEG handed to IconLoadTask on a thread pool,
 * or, failing both, a coloured single-letter caption. Checkbox and title clicks go to ClickHandler
 * and ItemClickListener, which both receive this adapter.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of SelectableItem tiles; the context must be a Pages activity, since getView casts it to Activity
 * and to Pages for mode and path fields.
 */
public final class GridAdapter extends ArrayAdapter {
    public static final int MODE = 0;
    public final Context context;
    /**
     * This is the same list passed to the superclass, and getView reads items by position from it.
     */
    public final ArrayList items;
    public final int layoutRes;
    public GridAdapter(Context context, ArrayList items) {
        super(context, R.layout.row_grid, items);
        this.layoutRes = R.layout.row_grid;
        this.context = context;
        this.items = items;
    }
    @NonNull
    @Override
    public final View getView(int position, @Nullable View convertView,@NonNull ViewGroup parent) {
        View view = convertView;
        GridItemView gridItemView;
        // A new cell is inflated without attaching it to the parent. Its four child views are
        // cached in a holder so recycled cells skip findViewById.
        if (view == null) {
            LayoutInflater layoutInflater = ((Activity) this.context).getLayoutInflater();
            view = layoutInflater.inflate(this.layoutRes, parent, false);
            gridItemView = new GridItemView();
            gridItemView.checkBox = view.findViewById(R.id.cbgridview);
            gridItemView.titleView = view.findViewById(R.id.item_text);
            gridItemView.iconView = view.findViewById(R.id.item_image);
            gridItemView.subtitleView = view.findViewById(R.id.icaption);
            // The image is cleared only for freshly inflated cells. Recycled cells keep their
            // previous drawable until a branch below replaces it.
            gridItemView.iconView.setImageBitmap(null);
            view.setTag(gridItemView);
        } else {
            gridItemView = (GridItemView) view.getTag();
        }
        // An out-of-range position returns the cell unbound instead of throwing.
        if (position < 0 || position >= this.items.size())
            return view;
        try {
            // Recycled cells still carry the previous item's state. The caption and checkbox are
            // therefore hidden (8 is View.GONE) and the icon shown before each bind.
            gridItemView.subtitleView.setVisibility(8);
            gridItemView.iconView.setVisibility(View.VISIBLE);
            gridItemView.checkBox.setVisibility(8);
            SelectableItem item = (SelectableItem)items.get(position);
            String link = item.url;
            String imageUrl;
            String title = item.title;
            // If HTML parsing throws, the catch shows the title as a plain string.
            try {
                String coloredText = "<u>" + title + "</u>"; // Underlined title
                gridItemView.titleView.setText(Html.fromHtml(coloredText, Html.FROM_HTML_MODE_LEGACY));
            } catch (Exception e) {
                gridItemView.titleView.setText(title); // plain title
            }
            try {
                // Only the chatbot tile at position 0 is coloured by desktopModeIndex: 2 or less
                // gives #4CAF50, 3 gives #D536F0, 4 gives #2196F3, 5 gives #FFC107, and above 5
                // gives #F44336. A null title throws here and the catch leaves the previous
                // colour.
                if (position == 0 && title.equals(context.getString(R.string.cbo))) {// Title color for the chatbot entry
                    if (((Pages) context).desktopModeIndex <= 2) {
                        gridItemView.titleView.setTextColor(Color.parseColor("#4CAF50"));
                    } else if (((Pages) context).desktopModeIndex <= 3) {
                        gridItemView.titleView.setTextColor(Color.parseColor("#D536F0"));
                    } else if (((Pages) context).desktopModeIndex <= 4) {
                        gridItemView.titleView.setTextColor(Color.parseColor("#2196F3"));
                    } else if (((Pages) context).desktopModeIndex <= 5) {
                        gridItemView.titleView.setTextColor(Color.parseColor("#FFC107"));
                    } else {
                        gridItemView.titleView.setTextColor(Color.parseColor("#F44336"));
                    }
                } else {
                    gridItemView.titleView.setTextColor(Color.parseColor("#494949"));
                }
            } catch (Exception ignored) {
            }
            if (((Pages) context).selectedIndex == 2) {
                // Checkboxes appear only when selectedIndex is 2 and never on the first two tiles.
                // They show on rows with both link and title, and on fully empty slots other than
                // the last. For example, with 6 items an empty slot at position 3 gets a checkbox
                // but one at position 5 does not.
                if (position >= 2 && position < items.size() && ((!link.isEmpty() && !title.isEmpty()) || (link.isEmpty() && title.isEmpty() && position != items.size() - 1))) {
                    gridItemView.checkBox.setVisibility(View.VISIBLE);
                    if (item.selected) {
                        gridItemView.checkBox.setChecked(true);
                    } else {
                        gridItemView.checkBox.setChecked(false);
                    }
                }
            }
            // The checkbox stores the cell under the btnplusview key and the position as its plain
            // tag. It gets a new ClickHandler on every bind, so a recycled cell reports the
            // current position, title and link.
            gridItemView.checkBox.setTag(R.integer.btnplusview, view);
            gridItemView.checkBox.setTag(position);
            gridItemView.checkBox.setOnClickListener(new ClickHandler(this, gridItemView, title, link, 3));
            try {
                // A title click handler is attached only when the title is not empty.
                if (!title.isEmpty())
                    gridItemView.titleView.setOnClickListener(new ItemClickListener(this, position, 1));
            } catch (Exception ignored) {}
            if (link.isEmpty() && title.isEmpty()) {// Empty slot: delete icon or "+" placeholder
                gridItemView.subtitleView.setVisibility(8);
                // When selectedIndex is 2, an empty slot shows the delete drawable. Otherwise the
                // icon is hidden and a "+" badge on the grc background takes its place.
                if (((Pages) context).selectedIndex == 2) {
                    gridItemView.iconView.setImageResource(R.drawable.icdel);
                } else {
                    gridItemView.subtitleView.setBackgroundResource(R.drawable.grc);
                    gridItemView.subtitleView.setText("+");
                    gridItemView.iconView.setVisibility(View.GONE);
                    gridItemView.subtitleView.setVisibility(View.VISIBLE);
                }
            } else {
                // This re-reads the same url as link; a null url leaves the icon as set above.
                imageUrl = ((SelectableItem)this.items.get(position)).url;
                if (imageUrl != null) {
                    // The extractHost result is matched by substring, so branch order settles
                    // overlaps. "mail.google." and "gemini.google" are tested before the broader
                    // "google.", so mail.google.com gets the gmail drawable instead of ghome.
                    String fileName = MainActivity.extractHost(imageUrl);
                    gridItemView.subtitleView.setVisibility(8);
                    // The chatbot and socinet tiles are recognised by position plus title or link
                    // before any host matching.
                    if (position == 0 && title.equals(context.getString(R.string.cbo))) {//Set image for Chatbot
                        gridItemView.iconView.setImageResource(R.drawable.chatbn);
                    } else if (position == 1 && link.contains("socinet")) {//Set image for Socinet
                        gridItemView.iconView.setImageResource(R.drawable.isoc);
                    } else if (fileName.contains("chatgpt.com")) {// Known sites use bundled icons
                        gridItemView.iconView.setImageResource(R.drawable.chatgpt);
                    } else if (fileName.contains("copilot.microsoft.com")) {
                        gridItemView.iconView.setImageResource(R.drawable.copilot);
                    } else if (fileName.contains("grok.com")) {
                        gridItemView.iconView.setImageResource(R.drawable.xai);
                    } else if (fileName.contains("gemini.google")) {
                        gridItemView.iconView.setImageResource(R.drawable.gemini);
                    } else if (fileName.contains("mail.google.")) {
                        gridItemView.iconView.setImageResource(R.drawable.gmail);
                    } else if (fileName.contains("google.")) {
                        gridItemView.iconView.setImageResource(R.drawable.ghome);
                    } else if (fileName.contains("deepseek.com")) {
                        gridItemView.iconView.setImageResource(R.drawable.deeps);
                    } else if (fileName.contains("claude.ai")) {
                        gridItemView.iconView.setImageResource(R.drawable.claude);
                    } else if (fileName.contains("meta.ai")) {
                        gridItemView.iconView.setImageResource(R.drawable.meta);
                    } else if (fileName.contains("you.com")) {
                        gridItemView.iconView.setImageResource(R.drawable.youc);
                    } else if (fileName.contains("poe.com")) {
                        gridItemView.iconView.setImageResource(R.drawable.poe);
                    } else if (fileName.contains("reddit.")) {
                        gridItemView.iconView.setImageResource(R.drawable.redd);
                    } else if (fileName.contains("youtube.")) {
                        gridItemView.iconView.setImageResource(R.drawable.icu);
                    } else if (fileName.contains("bing.com")) {
                        gridItemView.iconView.setImageResource(R.drawable.bin);
                    } else if (fileName.contains("snapchat.c")) {
                        gridItemView.iconView.setImageResource(R.drawable.snap);
                    } else if (fileName.contains("facebook.com") || fileName.contains("fb.watch")) {
                        gridItemView.iconView.setImageResource(R.drawable.fb);
                    } else if (fileName.contains("instagram.com")) {
                        gridItemView.iconView.setImageResource(R.drawable.insta);
                    } else if (fileName.contains("twitter.com")) {
                        gridItemView.iconView.setImageResource(R.drawable.ictw);
                    } else if (fileName.contains("tiktok.com")) {
                        gridItemView.iconView.setImageResource(R.drawable.ictt);
                    } else if (fileName.contains("yahoo.co")) {
                        gridItemView.iconView.setImageResource(R.drawable.yaho);
                    } else if (fileName.contains("duckduckgo.com")) {
                        gridItemView.iconView.setImageResource(R.drawable.duc);
                    } else if (fileName.contains("naver.com")) {
                        gridItemView.iconView.setImageResource(R.drawable.nv);
                    } else if (fileName.contains("baidu.com")) {
                        gridItemView.iconView.setImageResource(R.drawable.baidu);
                    } else if (fileName.contains("youku.com")) {
                        gridItemView.iconView.setImageResource(R.drawable.youku);
                    } else if (fileName.contains("yandex.com")) {
                        gridItemView.iconView.setImageResource(R.drawable.yd);
                    } else {
                        // Unknown hosts look for a cached icon named after the host plus ".jpg".
                        // The file is looked up in lastUrl2 when that is set, otherwise in the app
                        // files directory. For example, host example.org with an empty lastUrl2
                        // gives <filesDir>/example.org.jpg.
                        if (!((Pages) context).lastUrl2.isEmpty())
                            fileName = ((Pages) context).lastUrl2 + "/" + fileName + ".jpg";
                        else
                            fileName = this.context.getFilesDir() + "/" + fileName + ".jpg";
                        File imgFile = new File(fileName);
                        // The file and this holder are handed to IconLoadTask on AsyncTask's
                        // thread pool, keeping the file read off the UI thread.
                        if (imgFile.exists()) {
                            gridItemView.subtitleView.setVisibility(8);
                            (new IconLoadTask(imgFile, 2)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new GridItemView[]{gridItemView});
                        } else {// No cached icon: show the caption letter
                            gridItemView.subtitleView.setVisibility(View.VISIBLE);
                            String cap = ((SelectableItem)items.get(position)).caption;
                            // Only one-character captions are drawn. Letters map to backgrounds in
                            // fixed groups, for example "H" gets grb and "Q" gets grf. Any other
                            // character, such as a digit, gets grg. "T" and "Y" also switch the
                            // text to white.
                            if (cap != null && cap.length() == 1) {
                                if (cap.startsWith("A") || cap.startsWith("H") || cap.startsWith("L")) {
                                    gridItemView.subtitleView.setBackgroundResource(R.drawable.grb);
                                } else if (cap.startsWith("B") || cap.startsWith("E") || cap.startsWith("N")) {
                                    gridItemView.subtitleView.setBackgroundResource(R.drawable.gre);
                                } else if (cap.startsWith("D") || cap.startsWith("K") || cap.startsWith("O")) {
                                    gridItemView.subtitleView.setBackgroundResource(R.drawable.grh);
                                } else if (cap.startsWith("F") || cap.startsWith("M") || cap.startsWith("W")) {
                                    gridItemView.subtitleView.setBackgroundResource(R.drawable.gra);
                                } else if (cap.startsWith("G") || cap.startsWith("P") || cap.startsWith("U")) {
                                    gridItemView.subtitleView.setBackgroundResource(R.drawable.grd);
                                } else if (cap.startsWith("C") || cap.startsWith("V")) {
                                    gridItemView.subtitleView.setBackgroundResource(R.drawable.grk);
                                } else if (cap.startsWith("T") || cap.startsWith("Y")) {
                                    gridItemView.subtitleView.setBackgroundResource(R.drawable.gri);
                                    gridItemView.subtitleView.setTextColor(Color.WHITE);
                                } else if (cap.startsWith("Z") || cap.startsWith("R")) {
                                    gridItemView.subtitleView.setBackgroundResource(R.drawable.grc);
                                } else if (cap.startsWith("Q")) {
                                    gridItemView.subtitleView.setBackgroundResource(R.drawable.grf);
                                } else {
                                    gridItemView.subtitleView.setBackgroundResource(R.drawable.grg);
                                }
                                gridItemView.subtitleView.setText(cap);
                                // The letter badge replaces the icon instead of overlaying it.
                                gridItemView.iconView.setVisibility(View.GONE);
                                gridItemView.subtitleView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        return view;
    }
}
