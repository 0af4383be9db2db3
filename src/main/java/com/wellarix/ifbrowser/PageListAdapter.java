/*
 * Adapts a list of HistoryItem entries to rows of the itemmain layout, each showing url and title
 * with an icon chosen from the host. The item list lives in a static field, so every instance
 * reads whichever list the most recent constructor stored. getView fills each row once: a built-in
 * drawable when the host contains a known domain fragment, else a cached thumbnail loaded by
 * IconLoadTask on the thread pool, else a one-letter caption on a colored background. Rows with
 * both url and title get a click listener on their size view.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public final class PageListAdapter extends BaseAdapter
{
    public final Context context;
    /**
     * Static and shared: getCount and getView of every instance use it, and it is null until the
     * first constructor runs.
     */
    public static ArrayList items;

    public PageListAdapter(Context context, ArrayList items){
        super();
        this.context = context;
        PageListAdapter.items = items;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position){return items.get(position);}

    @Override
    public final long getItemId(int position){return 0;}

    /**
     * Rows are kept out of the recycler, so a view is never reused for another row. With
     * an empty list this falls back to the base count, because the count must be at least 1.
     */
    @Override
    public final int getViewTypeCount()
    {
        int length = getCount();
        if (length > 0){return length;}
        else{return super.getViewTypeCount();}
    }

    @Override
    public final int getItemViewType(int position){return IGNORE_ITEM_VIEW_TYPE;}

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        Context context1 = context;
        ItemViewHolder3 holder;
        // A fresh row is inflated and its holder cached in the view tag; the else branch reads
        // that tag back.
        if (convertView==null)
        {
            holder = new ItemViewHolder3();
            LayoutInflater inflater = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.itemmain, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.murl);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.mtitle);
            holder.sizeView = (TextView) convertView.findViewById(R.id.mvoption);
            holder.dateView = (TextView) convertView.findViewById(R.id.mcaption);
            holder.iconView = (ImageView) convertView.findViewById(R.id.micon);
            // Cleared so a row whose host matches nothing and gets no caption shows no image.
            holder.iconView.setImageBitmap(null);
            convertView.setTag(holder);
        }
        else{holder = (ItemViewHolder3) convertView.getTag();}
        // Out-of-range positions return the inflated row unfilled.
        if (position>=0 && position<items.size())
        {
            try
            {
                // Any exception, such as an element that is not a HistoryItem or a null url or
                // title, is swallowed and leaves the row as far as it was filled.
                HistoryItem name1 = (HistoryItem) items.get(position);
                String namef = name1.url;
                String namefg = name1.title;
                String namefg2 = name1.host;
                // Rows missing a url or title are hidden with INVISIBLE, so they still take up
                // their height.
                if (!namef.isEmpty() && !namefg.isEmpty())
                {
                    holder.titleView.setText(namef);
                    holder.subtitleView.setText(namefg);
                    if (namefg2!=null)
                    {
                        try{
                            // Fragments are tested in order and the first one contained wins, so
                            // narrower fragments that share text with a broader one are listed
                            // before it and a host containing both gets the narrower icon.
                            if (namefg2.contains("chatgpt.com")){holder.iconView.setImageResource(R.drawable.chatgpt);}
                            else if (namefg2.contains("copilot.microsoft.com")){holder.iconView.setImageResource(R.drawable.copilot);}
                            else if (namefg2.contains("gemini.google")){holder.iconView.setImageResource(R.drawable.gemini);}
                            else if (namefg2.contains("mail.google.")){holder.iconView.setImageResource(R.drawable.gmail);}
                            else if (namefg2.contains("google.")){holder.iconView.setImageResource(R.drawable.ghome);}
                            else if (namefg2.contains("grok.com")){holder.iconView.setImageResource(R.drawable.xai);}
                            else if (namefg2.contains("deepseek.com")){holder.iconView.setImageResource(R.drawable.deeps);}
                            else if (namefg2.contains("claude.ai")){holder.iconView.setImageResource(R.drawable.claude);}
                            else if (namefg2.contains("meta.ai")){holder.iconView.setImageResource(R.drawable.meta);}
                            else if (namefg2.contains("you.com")){holder.iconView.setImageResource(R.drawable.youc);}
                            else if (namefg2.contains("poe.com")){holder.iconView.setImageResource(R.drawable.poe);}
                            else if (namefg2.contains("bing.com")){holder.iconView.setImageResource(R.drawable.bin);}
                            else if (namefg2.contains("yahoo.co")){holder.iconView.setImageResource(R.drawable.yaho);}
                            else if (namefg2.contains("duckduckgo.com")){holder.iconView.setImageResource(R.drawable.duc);}
                            else if (namefg2.contains("reddit.")){holder.iconView.setImageResource(R.drawable.redd);}
                            else if (namefg2.contains("yandex.com")){holder.iconView.setImageResource(R.drawable.yd);}
                            else if (namefg2.contains("youtube.")){holder.iconView.setImageResource(R.drawable.icu);}
                            else if (namefg2.contains("tiktok.com")){holder.iconView.setImageResource(R.drawable.ictt);}
                            else if (namefg2.contains("facebook.com") || namefg2.contains("fb.watch")){holder.iconView.setImageResource(R.drawable.fb);}
                            else if (namefg2.contains("snapchat.com")){holder.iconView.setImageResource(R.drawable.snap);}
                            else if (namefg2.contains("instagram.com")){holder.iconView.setImageResource(R.drawable.insta);}
                            else if (namefg2.contains("x.com")){holder.iconView.setImageResource(R.drawable.x);}
                            else if (namefg2.contains("twitter.com")){holder.iconView.setImageResource(R.drawable.ictw);}
                            else if (namefg2.contains("naver.com")){holder.iconView.setImageResource(R.drawable.nv);}
                            else if (namefg2.contains("baidu.com")){holder.iconView.setImageResource(R.drawable.baidu);}
                            else if (namefg2.contains("youku.com")){holder.iconView.setImageResource(R.drawable.youku);}
                            else
                            {
                                // The cache is MainActivity.thumbDir when the context is a
                                // MainActivity with a non-empty thumbDir, otherwise the app files
                                // directory; the file is the host plus .jpg, e.g.
                                // news.example.org.jpg.
                                String getthumb = "";
                                if (context instanceof MainActivity && !((MainActivity) context).thumbDir.isEmpty()){getthumb = ((MainActivity) context).thumbDir + "/" + namefg2 + ".jpg";}
                                else{getthumb = context.getFilesDir() + "/" + namefg2 + ".jpg";}
                                File filethg = new File(getthumb);
                                if (filethg.exists())
                                {
                                    // Runs on the shared thread pool, so several rows can load at
                                    // once; the holder is passed as the task's argument.
                                    IconLoadTask il = new IconLoadTask(filethg, 4);
                                    il.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ItemViewHolder3[]{holder});
                                }
                                else
                                {
                                    // Only a one-character caption is shown; a null or longer
                                    // result leaves the icon view as it was.
                                    String alias = MainActivity.captionFor(namefg2);
                                    if (alias!=null)
                                    {
                                        int le = alias.length();
                                        if (le==1)
                                        {
                                            boolean aa = false;
                                            // Each first letter maps to one of ten backgrounds;
                                            // letters in no group, such as J, S or X, and any
                                            // other character get grg.
                                            aa = alias.startsWith("A") || alias.startsWith("H") || alias.startsWith("L"); if(aa){holder.dateView.setBackgroundResource(R.drawable.grb);}
                                            else
                                            {
                                                aa = alias.startsWith("B") || alias.startsWith("E") || alias.startsWith("N");
                                                if (aa){holder.dateView.setBackgroundResource(R.drawable.gre);}
                                                else
                                                {
                                                    aa = alias.startsWith("D") || alias.startsWith("K") || alias.startsWith("O");
                                                    if (aa){holder.dateView.setBackgroundResource(R.drawable.grh);}
                                                    else
                                                    {
                                                        aa = alias.startsWith("F") || alias.startsWith("M") || alias.startsWith("W");
                                                        if (aa){holder.dateView.setBackgroundResource(R.drawable.gra);}
                                                        else
                                                        {
                                                            aa = alias.startsWith("G") || alias.startsWith("P") || alias.startsWith("U");
                                                            if (aa){holder.dateView.setBackgroundResource(R.drawable.grd);}
                                                            else
                                                            {
                                                                aa = alias.startsWith("C") || alias.startsWith("V");
                                                                if (aa){holder.dateView.setBackgroundResource(R.drawable.grk);}
                                                                else
                                                                {
                                                                    aa = alias.startsWith("T") || alias.startsWith("Y");
                                                                    // Only the T and Y background also turns the caption
                                                                    // text opaque white.
                                                                    if (aa){holder.dateView.setBackgroundResource(R.drawable.gri); holder.dateView.setTextColor(0xffffffff);}
                                                                    else
                                                                    {
                                                                        aa = alias.startsWith("Z") || alias.startsWith("R");
                                                                        if (aa){holder.dateView.setBackgroundResource(R.drawable.grc);}
                                                                        else
                                                                        {
                                                                            aa = alias.startsWith("I") || alias.startsWith("Q");
                                                                            if (aa){holder.dateView.setBackgroundResource(R.drawable.grf);}
                                                                            else{holder.dateView.setBackgroundResource(R.drawable.grg);}
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            holder.dateView.setText(alias);
                                            // Hides the icon and shows the caption in its place.
                                            holder.iconView.setVisibility(View.GONE);
                                            holder.dateView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                        catch(Exception e){}
                    }
                    // Attached only to rows with both url and title, carrying the url, position,
                    // title and 1.
                    holder.sizeView.setOnClickListener(new ClickDispatcher(this, namef, position, namefg, 1));
                }
                else{convertView.findViewById(R.id.mainItemList).setVisibility(View.INVISIBLE);}
            }
            catch(Exception e){}
        }
        return convertView;
    }
}
