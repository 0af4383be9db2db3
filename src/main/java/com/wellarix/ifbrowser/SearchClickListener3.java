/*
 * Submits the text typed in a pager page's address bar, but only when that page counts as the last
 * one. If the query matches the block list while blocking is on, the unblock popup opens instead.
 * Otherwise the query and all the page's views go to a PostViewUpdate, which is started on a new
 * thread.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.lang.ref.WeakReference;

public final class SearchClickListener3 implements View.OnClickListener {
    public final WebPagerAdapter pageHolder;
    /**
     * Pager index fixed at construction. In single tab mode the web view's tag overrides it for
     * each click.
     */
    public final int position;
    public final CCWebView webView;
    public final RelativeLayout searchBar;
    public final ImageButton clearButton;
    public final EditText urlInput;
    public final ImageView actionIcon;
    public final RelativeLayout panel;
    public final LinearLayout buttonRow;
    public final ImageView backIcon, forwardIcon;
    public final TextView titleView;

    public final TextView urlView;
    public final ImageView stopIcon, reloadIcon, menuIcon;

    public final LinearLayout toolbar;
    public final RelativeLayout overlay;
    public final EditText searchInput;
    public final WebSettings webSettings;

    public final AppCompatSeekBar seekBar;

    public SearchClickListener3(final WebPagerAdapter pageHolder, final CCWebView webView, final RelativeLayout searchBar, final ImageButton clearButton, final EditText urlInput, final ImageView actionIcon, final RelativeLayout panel, final LinearLayout buttonRow, final ImageView backIcon, final ImageView forwardIcon, final TextView titleView, final TextView urlView, final ImageView stopIcon, final ImageView reloadIcon, final ImageView menuIcon, final LinearLayout toolbar, final RelativeLayout overlay, final EditText searchInput, final WebSettings webSettings, final AppCompatSeekBar seekBar, final int position) {
        this.pageHolder=pageHolder;
        this.webView = webView;
        this.searchBar=searchBar;
        this.clearButton = clearButton;
        this.urlInput = urlInput;
        this.actionIcon = actionIcon;
        this.panel = panel;
        this.buttonRow = buttonRow;
        this.backIcon = backIcon;
        this.forwardIcon = forwardIcon;
        this.titleView = titleView;
        this.urlView = urlView;
        this.stopIcon = stopIcon;
        this.reloadIcon = reloadIcon;
        this.menuIcon = menuIcon;
        this.toolbar = toolbar;
        this.overlay = overlay;
        this.searchInput = searchInput;
        this.webSettings = webSettings;
        this.seekBar = seekBar;
        this.position=position;
    }

    @Override
    public final void onClick(final View v) {
        boolean isLastPage = false;
        // firstTabIndex equal to 1 marks the page as last up front, but the single tab branch
        // below can still reset this to false.
        if (pageHolder.pages.firstTabIndex == 1) {
            isLastPage = true;
        }
        int position = this.position;
        // Example: with 5 pages outside single tab mode, only position 4 counts as last.
        if (!pageHolder.pages.singleTabMode && position + 1 == pageHolder.pages.pageCount) {
            isLastPage = true;
        } else {
            try {
                // In single tab mode the tag holds the page index. With tag 2 and 5 pages the
                // click does nothing. If the tag cannot be cast, the earlier result stands.
                if (pageHolder.pages.singleTabMode && webView.getTag()!=null) {
                    position = (int) webView.getTag();
                    isLastPage = position == pageHolder.pages.pageCount-1;
                }
            } catch (Exception ierr) {
            }
        }
        if (isLastPage) {
            String query = urlInput.getText().toString();
            // An empty query does nothing.
            if (!query.isEmpty()) {
                if (pageHolder.pages.matchesBlockList2(query) && pageHolder.pages.blockedFlag) {
                    try {
                        // If showing the popup throws, the click falls through and nothing is
                        // loaded.
                        Pages.showUnblockPopup(pageHolder.pages, v);
                        return;
                    } catch (Exception ierr) {

                    }
                } else {
                    try {
                        final WeakReference<Pages> pagesWeakRef =
                                new WeakReference<>(pageHolder.pages);
                        Runnable[] updateTasks = new Runnable[1];
                        // Receives the adjusted position, so in single tab mode the tag index is
                        // passed on rather than the constructor value.
                        updateTasks[0]=   new PostViewUpdate(this, pagesWeakRef, v, webView, searchBar, clearButton,
                                urlInput, actionIcon, position, panel, buttonRow, backIcon, forwardIcon,
                                query, titleView, urlView, stopIcon, reloadIcon, menuIcon, toolbar,
                                overlay, searchInput, webSettings, seekBar);
                        // Runs on a plain new thread and holds Pages only through the weak
                        // reference.
                        new Thread(updateTasks[0]).start();
                    } catch (Exception ierr) {

                    }
                }
            }
        }
    }
}
