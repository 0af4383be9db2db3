/*
 * Handles a tap on one item in a popup and always dismisses the popup first. Mode 0 restores the
 * item through restoreUrlList(-1, item) and marks bookmarks dirty, but only when the add-home view
 * is not open and the item appears in the newline-joined bookmarkList. Any other mode shares the
 * item text.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupClickListener3 implements View.OnClickListener
{
    public final int mode;
    public final String item;
    public final PopupWindow popup;
    public final SearchClickListener3 owner;

    public PopupClickListener3(SearchClickListener3 owner, PopupWindow popup, String item, int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.popup = popup;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        int mode = this.mode;
        SearchClickListener3 owner = this.owner;
        String item = this.item;
        PopupWindow popup = this.popup;
        switch (mode)
        {
            case 0:
            {
                WebPagerAdapter adapter = owner.pageHolder;
                try
                {
                    popup.dismiss();
                    Pages pages = adapter.pages;
                    // The trailing newline keeps an item from matching a longer bookmark that
                    // merely starts with it.
                    if (!pages.addHomeOpen && pages.bookmarkList.contains(item + "\n"))
                    {
                        pages.restoreUrlList(-1, item);
                        pages.bookmarkDirty = true;
                    }
                }
                catch (Exception e)
                {
                }
                break;
            }
            default:
            {
                // Dereferences owner so a null owner throws here, before the popup is touched.
                owner.getClass();
                popup.dismiss();
                Pages pages = owner.pageHolder.pages;
                pages.shareText(item);
                break;
            }
        }
    }
}
