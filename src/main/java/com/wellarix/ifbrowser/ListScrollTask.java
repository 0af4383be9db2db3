/*
 * Scrolls a ListView so the row at position shows with up to two rows above it, checking position
 * against owner.list.bookmarkItems for kind 0 and historyItems for any other kind. Example:
 * position 5 selects 3, position 1 selects 0, position 0 stays 0; a position at or past the list
 * size leaves the scroll unchanged.
 */
package com.wellarix.ifbrowser;

import android.widget.ListView;

public final class ListScrollTask implements Runnable
{
    public final int kind;
    public final ConfirmClickListener owner; public final int position; public final ListView listView;

    public ListScrollTask(ConfirmClickListener owner, int position, ListView listView, int kind)
    {
        this.kind = kind; this.owner = owner; this.position = position; this.listView = listView;
    }

    @Override public final void run()
    {
        final int kind = this.kind; final ListView listView = this.listView; final ConfirmClickListener owner = this.owner; final int position = this.position;
        switch(kind)
        {
            case 0:
            {
                // Both branches use the same fallback from two rows back to one to none; only the
                // list used for the size check differs.
                int pos = position - 2;
                LinkList cache = owner.list;
                if (pos>=0 && position < cache.bookmarkItems.size()){listView.setSelection(pos);}
                else
                {
                    pos = position - 1;
                    if (pos >= 0 && position < cache.bookmarkItems.size())
                    {listView.setSelection(pos);}
                    else if (position < cache.bookmarkItems.size())
                    {listView.setSelection(position);}
                }
                return;
            }
            default:
            {
                int pos = position - 2;
                LinkList cache = owner.list;
                if (pos >= 0 && position < cache.historyItems.size()){listView.setSelection(pos);}
                else
                {
                    pos = position - 1;
                    if (pos >= 0 && position < cache.historyItems.size())
                    {listView.setSelection(pos);}
                    else if (position < cache.historyItems.size())
                    {listView.setSelection(position);}
                }
                return;
            }
        }
    }
}
