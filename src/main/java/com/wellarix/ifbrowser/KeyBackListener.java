/*
 * Handles key releases in a tab's URL field, and only when its tab counts as current. Enter turns
 * the typed text into a URL and starts a PageActionTask on a new thread. Back, unless
 * downloadBlocked is set, first collapses an expanded search bar. Otherwise it steps back in the
 * topmost view stacked in webContainer or removes that view, and falls back to the host's own back
 * action when nothing is stacked. The handler shares the host Pages object's pageLinks, pageUrls,
 * loadedFlags and editLocked, with the lists indexed by tab position.
 */
package com.wellarix.ifbrowser;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class KeyBackListener implements OnKeyListener {
   
    /**
     * Tab position this listener was built for; in single-tab mode onKey uses the WebView tag
     * instead.
     */
    public final int index;
    public final EditText urlField;
    public final RelativeLayout webContainer;
    public final CCWebView webView;
    public final WebPagerAdapter host;
    public final TextView titleView;
    public final LinearLayout toolbar;
    public final ImageView clearIcon;
    public final ImageView searchIcon;
    public final ImageView forwardIcon;
    public final ImageView reloadIcon;
    public final ImageButton closeButton;
    public final ImageButton menuButton;

   public KeyBackListener(int index,
        EditText urlField,
        ImageButton closeButton,
        ImageButton menuButton,
        ImageView clearIcon,
        ImageView searchIcon,
        ImageView forwardIcon,
        ImageView reloadIcon,
        LinearLayout toolbar,
        RelativeLayout webContainer,
        TextView titleView,
        CCWebView webView, WebPagerAdapter host) {
        this.host = host;
        this.index = index;
        this.webView = webView;
        this.titleView = titleView;
        this.clearIcon = clearIcon;
        this.searchIcon = searchIcon;
        this.urlField = urlField;
        this.closeButton = closeButton;
        this.webContainer = webContainer;
        this.toolbar = toolbar;
        this.forwardIcon = forwardIcon;
        this.reloadIcon = reloadIcon;
        this.menuButton = menuButton;
    } // end KeyBackListener
 
    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        final CCWebView webView = this.webView;
        final ImageView clearIcon = this.clearIcon;
        final ImageView searchIcon = this.searchIcon;
        final EditText urlField = this.urlField;
        final View closeButton = this.closeButton;
        final RelativeLayout webContainer = this.webContainer;
        int index = this.index;
        final LinearLayout toolbar = this.toolbar;
        final ImageView forwardIcon = this.forwardIcon;
        final ImageView reloadIcon = this.reloadIcon;
        final ImageButton menuButton = this.menuButton;
        boolean bufl;
        // The lists and flags read below come from the Pages object held by the adapter, not from
        // this listener.
        final Pages host = this.host.pages;
        int a = host.firstTabIndex;
        final ArrayList<String> buflx = host.pageLinks;
        // The tab counts as current when firstTabIndex is 1, or in multi-tab mode when it is the
        // last page; for example, with pageCount 3, index 2 passes because 2+1 equals 3.
        bufl = a==1;
        boolean b = host.singleTabMode;
        if (!b && index+1 == host.pageCount) {
            bufl = true;
        } else {
            try {
                // In single-tab mode the tag replaces index for every later list lookup; a tag
                // that is not an Integer throws and leaves both index and the firstTabIndex result
                // unchanged.
                if (b && webView.getTag()!=null) {
                    // in single tab mode the tag holds the tab index
                    index = (Integer)
                    webView.getTag();
                    bufl = index==host.pageCount-1;
                } // endif single tab mode and tagged
            } catch (Exception e) {} // end try
        } // endif current tab

        if (bufl) {
        // Key-down events are ignored, so each press is handled once.
        if (event.getAction()==KeyEvent.ACTION_UP) {
        final ArrayList<String> pageUrls = host.pageUrls;
        final TextView titleView = this.titleView;
        if (keyCode==KeyEvent.KEYCODE_ENTER) {
                // Clearing editLocked stops UrlTextWatcher from loading suggestions for later text
                // changes.
                host.editLocked = false;
                try {
                    host.hideKeyboard();
                    titleView.setVisibility(View.GONE);
                    clearIcon.setVisibility(View.GONE);
                    searchIcon.setVisibility(View.VISIBLE);
                    urlField.clearFocus();
                    // The close button reappears only when this tab's pageLinks entry is
                    // non-empty; an exception here skips the rest of this block but not the load
                    // below.
                    String url0 = buflx.get(index);
                    if (!url0.isEmpty()) {
                      closeButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {} // end try
                String url = host.toSearchUrl(urlField.getText().toString());
                // When toSearchUrl yields no http or https address, the page's stored URL is
                // reloaded instead.
                if (!url.startsWith("http")) {
                    url = pageUrls.get(index);
                } // endif text in box is not a url
                webView.stopLoading();
                // With an empty URL nothing loads, though the field and icons were already reset
                // above.
                if(!url.isEmpty()) {
                    try {
                        // The link entry is blanked before the layout reset and the new load.
                        buflx.set(index, "");
                    } catch (Exception e) {} // end try
                    host.resetPageLayout(urlField, webContainer, index);
                    final WeakReference<Pages> actRef = new WeakReference<>(host);
                    // the task gets its own slot in the array
                    final Runnable[] runnables = new Runnable[1];
                    // The task receives the adapter, a weak reference to the Pages host and the
                    // array that holds it, and runs off the UI thread.
                    runnables[0] = new PageActionTask(
                        this.host, actRef, runnables, toolbar, url, index, urlField, webView, webContainer, searchIcon);
                    Thread iThread = new Thread(runnables[0]);
                    iThread.start();
                } // endif there's a url
            } else if (!host.downloadBlocked && keyCode==KeyEvent.KEYCODE_BACK) {
            // A visible title means the search bar is expanded, so Back only collapses it and does
            // not navigate.
            if (titleView.getVisibility()==View.VISIBLE) {
                try {
                    host.hideKeyboard();
                    host.collapseSearchBar(titleView, clearIcon, forwardIcon, reloadIcon, toolbar, urlField, searchIcon);
                    urlField.clearFocus();
                } catch (Exception e) {} // end try
            } else {
                try {
                    host.hideKeyboard();
                    int lastPos = webContainer.getChildCount() - 1;
                    // One child or none means nothing is stacked over the base view, so the host
                    // handles Back itself.
                    if (lastPos<=0) {
                        host.onBackPressedAction(index, webView, urlField, menuButton, searchIcon);
                        return false;
                    }
                    boolean buflx0 = webContainer.getChildAt(lastPos) instanceof WebView;
                    if (buflx0) {
                        WebView bh = (WebView)
                            webContainer.getChildAt(lastPos);
                        if (bh!=null && bh.canGoBack()) {
                            try {
                                WebBackForwardList forward = bh.copyBackForwardList();
                                // The entry before the current one is the page goBack will show;
                                // for example, with three entries and current index 2, entry 1's
                                // URL goes into the field, but only if it starts with "htt".
                                int idx = forward.getCurrentIndex() - 1;
                                if (idx >= 0 && idx < forward.getSize()) {
                                    String currentUrl = forward.getItemAtIndex(idx).getUrl();
                                    if (currentUrl.startsWith("htt")) {
                                        urlField.setText(currentUrl);
                                    } // endif http
                                } // endif in range
                            } catch (Exception e) {} // end try
                            bh.goBack();
                            return false;
                        } // endif can go back
                        // no local history left
                        if (bh!=null) bh.destroy();
                    } // endif top child is a WebView
                    // lastPos is at least 1 here, so this removes the topmost child; a WebView on
                    // top with no history is destroyed first.
                    webContainer.removeViewAt(Math.max(lastPos, 1));
                } catch (Exception e) {
                    // Any failure while unwinding the stack falls back to the host's back action.
                    host.onBackPressedAction(index, webView, urlField, menuButton, searchIcon);
                    return false;
                } // end try
                try {
                    // After a child is removed, the base WebView's URL is shown and stored for
                    // this tab when it is an http address.
                    String currentUrl = webView.getUrl();
                    if (currentUrl!=null && currentUrl.startsWith("http")) {
                        urlField.setText(currentUrl);
                        pageUrls.set(index, currentUrl);
                    } // endif got url
                } catch (Exception e) {} // end try
                try {
                    // Once only the base child remains, this tab's loaded flag is reset to 0.
                    if (webContainer.getChildCount()-1 <= 0) {
                        host.loadedFlags.set(index, 0);
                    }
                } catch (Exception e) {} // end try
          } // endif titleView visible
        } // endif keycode back
        } // endif key up
        } // endif current tab
        // Returning false never consumes the key, so the event still reaches the view's own key
        // handling.
        return false;
    } // end onKey
} // end KeyBackListener
