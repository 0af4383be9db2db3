package com.wellarix.ifbrowser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows a long note as a list of chunks, each in its own editor with its page number. index is the
 * text size the editors get (applied by ChunkViewHolder when it lies between 8 and 120), and edits
 * are reported through chunkListener.
 */
public final class ChunkListAdapter extends RecyclerView.Adapter<ChunkViewHolder> {
    public final List chunks;
    public final ChunkChangeListener chunkListener;
    public final int index;

    public ChunkListAdapter(List chunks, ChunkChangeListener chunkListener, int index) {
        this.chunks = chunks;
        this.chunkListener = chunkListener;
        this.index = index;
    }

    @Override
    public ChunkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chunkitem, parent, false);
        ChunkViewHolder holder = new ChunkViewHolder(this, itemView);
        // One watcher per editor; it follows the holder's current position when text changes.
        holder.chunkEditText.addTextChangedListener(new MultiTextWatcher(holder, 0));
        return holder;
    }

    @Override
    public void onBindViewHolder(ChunkViewHolder holder, int position) {
        holder.chunkEditText.setText(String.valueOf(this.chunks.get(position)));
        holder.pageNumberView.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        return this.chunks.size();
    }
}
