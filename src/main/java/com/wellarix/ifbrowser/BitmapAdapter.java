package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The page grid of Wlist: one cell per saved page, showing its label, url, number and thumbnail
 * ("scr" + index + ".jpeg", loaded off the UI thread by ThumbLoadTask into wlist.pageItems). items
 * is the shown list (Wlist.pageEntries, filtered while searching) and allItems the full one
 * (Wlist.pageEntriesBackup); a PageInfo's index is its place in the full list.
 */
public final class BitmapAdapter extends BaseAdapter {
    /** CheckTask step that opens a cell's menu after its menu icon was tapped (ClickHandler3 6). */
    public static final int code = 22;
    /** Number of cells the page grid shows, as last counted by getCount. */
    public static int count;

    public final Wlist wlist;
    /** The context the cells are inflated with: the Wlist screen. */
    public final Context source;
    public final ArrayList<PageInfo> items;
    public final ArrayList<PageInfo> allItems;

    public BitmapAdapter(Wlist wlist, Context source, ArrayList<PageInfo> items, ArrayList<PageInfo> allItems) {
        this.wlist = wlist;
        this.source = source;
        this.items = items;
        this.allItems = allItems;
    }

    @Override
    public final int getCount() {
        count = items.size();
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder2 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(source).inflate(R.layout.wlistitem, parent, false);
            holder = new HistoryViewHolder2();
            holder.card = (CardView) convertView.findViewById(R.id.wlcard);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.wlroot);
            holder.faviconView = (ImageView) convertView.findViewById(R.id.wlthumb);
            holder.titleView = (TextView) convertView.findViewById(R.id.wltitle);
            holder.dateView = (TextView) convertView.findViewById(R.id.wlpageno);
            holder.summaryView = (TextView) convertView.findViewById(R.id.wlurl);
            holder.menuIcon = (ImageView) convertView.findViewById(R.id.wlmenu);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.wlclose);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder2) convertView.getTag();
        }
        // A recycled cell may still show the progress of a page opened from it before.
        try {
            convertView.findViewById(R.id.itpessBar).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
        if (position < 0 || position >= items.size()) {
            return convertView;
        }
        try {
            PageInfo info = items.get(position);
            int index = info.index;
            holder.titleView.setText(info.host);
            holder.summaryView.setText(info.url);
            // Pages are numbered from 1, as pageNo ("currpageNo") counts them.
            holder.dateView.setText(String.valueOf(index + 1));
            // The page the browser shows now is marked.
            holder.card.setCardBackgroundColor(wlist.pageNo == index + 1 ? Color.parseColor("#E3F2FD") : Color.WHITE);

            holder.faviconView.setImageBitmap(null);
            Bitmap cached = null;
            try {
                cached = (Bitmap) ((ArrayList) wlist.pageItems).get(index);
            } catch (Exception ignored) {
            }
            if (cached != null) {
                holder.faviconView.setImageBitmap(cached);
            } else {
                // info.title is the page's thumbnail file (pinText2 + index + ".jpeg").
                File thumb = new File(info.title);
                if (thumb.exists()) {
                    new ThumbLoadTask(this, thumb, index).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HistoryViewHolder2[]{holder});
                } else if (wlist.headerBitmap != null) {
                    // The blank-page picture stands for a page that has no snapshot yet.
                    holder.faviconView.setImageBitmap(wlist.headerBitmap);
                }
            }

            // The close icon removes the page on a worker thread; like the menu entries it gets
            // the cell's place in the shown list, which UiUpdateTask maps back while searching.
            holder.deleteIcon.setOnClickListener(new ItemClickListener(this, position, 3));
            // The menu icon opens the cell's menu by way of the CheckTask step "code".
            holder.menuIcon.setOnClickListener(new ClickHandler3(this, position, info.url, 6));
        } catch (Exception ignored) {
        }
        return convertView;
    }

    /**
     * Builds the menu of one cell at anchor: open the page, replace its address with the copied
     * one, copy its address, or remove it. position is the cell's place in the shown list.
     */
    public final void showMenu(View anchor, int position, String url) {
        try {
            LayoutInflater inflater = (LayoutInflater) wlist.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.menugridv, null);
            // -2 is WRAP_CONTENT for both sizes; focusable so a touch outside closes it.
            PopupWindow popupWindow = new PopupWindow(view, -2, -2, true);
            wlist.popupRef = new WeakReference<>(popupWindow);
            view.findViewById(R.id.layopeninnew).setVisibility(View.GONE);
            view.findViewById(R.id.openinbgr).setVisibility(View.GONE);
            view.findViewById(R.id.layopenininc).setVisibility(View.GONE);
            view.findViewById(R.id.selectitem).setVisibility(View.GONE);
            view.findViewById(R.id.shareg).setVisibility(View.GONE);
            view.findViewById(R.id.load).setOnClickListener(new MenuItemClickListener2(this, popupWindow, position, 1));
            view.findViewById(R.id.edititem).setOnClickListener(new MenuItemClickListener2(this, popupWindow, position, 2));
            view.findViewById(R.id.deleteitem).setOnClickListener(new MenuItemClickListener2(this, popupWindow, position, 0));
            view.findViewById(R.id.copyg).setOnClickListener(new ClickHandler(this, popupWindow, url, anchor, 13));
            popupWindow.showAsDropDown(anchor, 0, 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the pages whose label or address holds text (ignoring case); an empty text shows them
     * all. The grid then goes back to its top.
     */
    public final void filter(String text) {
        String query = text == null ? "" : text.toLowerCase(Locale.getDefault());
        items.clear();
        if (query.isEmpty()) {
            items.addAll(allItems);
        } else {
            for (PageInfo info : allItems) {
                String host = info.host == null ? "" : info.host.toLowerCase(Locale.getDefault());
                String url = info.url == null ? "" : info.url.toLowerCase(Locale.getDefault());
                if (host.contains(query) || url.contains(query)) {
                    items.add(info);
                }
            }
        }
        notifyDataSetChanged();
        try {
            GridView grid = wlist.gridViewRef.get();
            if (grid != null) {
                grid.post(new GridScrollRunnable2(this, 0));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Swaps the page at from with the page at to (their snapshots, files and saved entries) on a
     * worker thread (PageSwapTask kind 1), which refreshes the grid when done.
     */
    public static void moveItem(BitmapAdapter adapter, int from, int to) {
        WeakReference<Activity> activityRef = new WeakReference<>(adapter.wlist);
        new Thread(new PageSwapTask(adapter, activityRef, from, to, 1)).start();
    }
}
