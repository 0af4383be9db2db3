package com.wellarix.ifbrowser;

import android.view.MenuItem;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Item listener of the popup menus that ClickDispatcher opens; the constructor form picks the
 * menu.
 * Kind 0, (PageListAdapter, url, title, row): the R.menu.recent menu of a row of the Pages recent
 * list: "open in new" opens the row as a new page, "move to top" moves the row to the top.
 * Kind 1, (PageListAdapter, url, row, title): the same menu on MainActivity's list, where it also
 * offers "open in background" and "open in incognito": each opening item opens the row's address
 * in a tab of that kind; "move to top" moves the row to the top.
 * Kind 2, (Pages, tab, web view, address bar): the R.menu.stab menu of a tab's back-to-main button
 * (when tabMode is not 1): its item does what the button does directly in tabMode 1
 * (Pages.switchTab with the same tab, web view and address bar).
 */
public final class MenuItemClickListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final Object owner;
    public final String url;
    public final String title;
    public final int index;
    public final CCWebView webView;
    public final EditText urlField;

    public MenuItemClickListener(PageListAdapter adapter, String url, String title, int index) {
        this.kind = 0;
        this.owner = adapter;
        this.url = url;
        this.title = title;
        this.index = index;
        this.webView = null;
        this.urlField = null;
    }

    public MenuItemClickListener(PageListAdapter adapter, String url, int index, String title) {
        this.kind = 1;
        this.owner = adapter;
        this.url = url;
        this.title = title;
        this.index = index;
        this.webView = null;
        this.urlField = null;
    }

    public MenuItemClickListener(Pages pages, int index, CCWebView webView, EditText urlField) {
        this.kind = 2;
        this.owner = pages;
        this.url = null;
        this.title = null;
        this.index = index;
        this.webView = webView;
        this.urlField = urlField;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (this.kind) {
            case 0: {
                PageListAdapter adapter = (PageListAdapter) this.owner;
                Pages pages = (Pages) adapter.context;
                try {
                    if (id == R.id.oopeninnew) {
                        pages.startPageLoad(this.url, this.title);
                        return true;
                    } else if (id == R.id.movetotop) {
                        moveToTop(adapter);
                        return true;
                    }
                } catch (Exception ignored) {
                }
                return false;
            }
            case 1: {
                PageListAdapter adapter = (PageListAdapter) this.owner;
                MainActivity activity = (MainActivity) adapter.context;
                try {
                    if (id == R.id.oopeninbgr) {
                        activity.openInBackground(this.url);
                        return true;
                    } else if (id == R.id.oopeninnew) {
                        activity.openInNewTab(this.url);
                        return true;
                    } else if (id == R.id.oopenininco) {
                        // Private mode is what the main menu's incognito switch turns on.
                        activity.privateMode = true;
                        activity.suspended = true;
                        activity.openInNewTab(this.url);
                        return true;
                    } else if (id == R.id.movetotop) {
                        moveToTop(adapter);
                        return true;
                    }
                } catch (Exception ignored) {
                }
                return false;
            }
            default:
                try {
                    ((Pages) this.owner).switchTab(this.index, this.webView, this.urlField);
                } catch (Exception ignored) {
                }
                return true;
        }
    }

    /** The row goes to the top of the shared list and the list is redrawn. */
    public final void moveToTop(PageListAdapter adapter) {
        ArrayList items = PageListAdapter.items;
        int row = this.index;
        if (items != null && row > 0 && row < items.size()) {
            Object entry = items.remove(row);
            items.add(0, entry);
            adapter.notifyDataSetChanged();
        }
    }
}
