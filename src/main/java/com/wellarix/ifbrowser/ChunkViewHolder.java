/*
 * Holds the edit text and page-number view of one chunk row and, at construction, uses the
 * adapter's index as the edit text's size when it lies between 8 and 120.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class ChunkViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final EditText chunkEditText;
    public final TextView pageNumberView;
    public boolean isEditable = true;

    public ChunkViewHolder(ChunkListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        chunkEditText = itemView.findViewById(R.id.editTextchunk);
        pageNumberView = itemView.findViewById(R.id.pnum);
        int i = adapter.index;
        // Values outside 8 to 120 leave the text size set by the layout.
        if (i >= 8 && i <= 120) {
            chunkEditText.setTextSize(i);
        }
    }
    public final ChunkListAdapter adapter;
}
