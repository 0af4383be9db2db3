/*
 * Appends a batch of loaded items to the note list and refreshes the list view.
 */
package com.wellarix.ifbrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds loaded items to the note list and notifies its adapter.
 */
public final class ListUpdateRunnable implements Runnable {

    public final int mode;
    public final mynote owner;
    public final List items;

    public ListUpdateRunnable(mynote note, ArrayList list, int i) {
        mode = i;
        owner = note;
        items = list;
    }

    @Override
    public void run() {

        // Mode 0 adds to chunkItems and redraws everything. Other modes append to the adapter's
        // own chunks list and announce only the new rows.
        switch (mode) {
            case 0: {
                owner.chunkItems.addAll(items);
                owner.chunkAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                ChunkListAdapter chunkListAdapter;
                chunkListAdapter = owner.chunkAdapter;
                List list = chunkListAdapter.chunks;
                // Size taken before addAll gives the first new index. For example, 10 rows plus 5
                // items produces notifyItemRangeInserted(10, 5).
                int newSize = list.size();
                list.addAll(items);
                chunkListAdapter.notifyItemRangeInserted(newSize, items.size());
            }
        }


    }
}
