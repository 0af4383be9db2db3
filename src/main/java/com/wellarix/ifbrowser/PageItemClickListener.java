/*
 * Handles a tap on a list row belonging to one tab. It first decides whether that tab is the last
 * page, and only then reads a URL from the tapped row, resets the page layout on the calling
 * thread and starts a background thread running ResetViewTask to load it into the tab's views.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class PageItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    public final LinearLayout container;
    public final WebPagerAdapter context;
    public final TextView titleView;
    public final LinearLayout list;
    public final ImageButton button;
    public final CCWebView webView;
    public final int position;
    public final EditText urlInput;
    public final ImageView iconView;
    public final RelativeLayout layout;
    public final ImageView thumbView;
    public final RelativeLayout panel;
    public final ImageView arrowView;

    public PageItemClickListener( WebPagerAdapter adapter, int pos, CCWebView web, EditText input, RelativeLayout outerLayout, TextView title, ImageView icon, ImageView thumb, ImageButton imageButton, RelativeLayout panelLayout, LinearLayout listLayout, ImageView arrow, 
            LinearLayout containerLayout )
    {
        context = adapter;
        position = pos;
        webView = web;
        urlInput = input;
        layout = outerLayout;
        titleView = title;
        iconView = icon;
        thumbView = thumb;
        button = imageButton;
        panel = panelLayout;
        list = listLayout;
        arrowView = arrow;
        container = containerLayout;
    }

    @Override
    public final void onItemClick( AdapterView adapterview, View view, int i, long l )
    {
        int pos = position;
        // Starts true when firstTabIndex is 1; the checks below may set it true or, in single-tab
        // mode, replace it.
        boolean flag = context.pages.firstTabIndex == 1;
        // Outside single-tab mode the tab is last when position plus one equals pageCount, for
        // example position 2 with 3 pages; otherwise flag keeps its starting value.
        if ( !context.pages.singleTabMode && pos + 1 == context.pages.pageCount )
            flag = true;
        else if ( context.pages.singleTabMode )
            try
            {
                // the web view's tag holds its page index
                if ( webView.getTag() != null )
                {
                    // In single-tab mode the page index comes from the web view's tag instead of
                    // position, and flag becomes whether that index is the last one; with no tag,
                    // or a tag that is not an Integer, both stay unchanged.
                    pos = (Integer)webView.getTag();
                    flag = pos == context.pages.pageCount - 1;
                }
            }
            catch ( Exception _ex ) { }
        if ( flag )
            try
            {
                TextView urlView = (TextView)view.findViewById( R.id.tvUrl );
                TextView tmpView = (TextView)view.findViewById( R.id.tvtmp );
                if ( urlView != null && tmpView != null )
                {
                    // The tvtmp text is used when it starts with "http"; otherwise the tvUrl text
                    // is used, whatever it holds.
                    String s = tmpView.getText().toString();
                    if ( !s.startsWith( "http" ) )
                        s = urlView.getText().toString();
                    if ( !s.isEmpty() )
                    {
                        // Runs on the calling thread before the worker thread starts.
                        context.pages.resetPageLayout( urlInput, layout, pos );
                        WeakReference weakreference = new WeakReference( context.pages );
                        // The one-element array is passed to ResetViewTask before its slot is
                        // filled, so the task can later reach itself through runnables[0].
                        Runnable[] runnables = new Runnable[1];
                        runnables[0] = new ResetViewTask( context, weakreference, runnables, titleView, iconView, thumbView, pos, button, urlInput, s, webView, panel, list, arrowView, container, layout );
                        // Every qualifying tap starts a new thread.
                        Thread thread = new Thread( runnables[0] );
                        thread.start();
                    }
                }
            }
            catch ( Exception _ex ) { }
    }
}
