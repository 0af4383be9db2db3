package com.wellarix.ifbrowser;

/**
 * Tells the note screen about edits made in the chunk list: the chunk editors' text watcher writes
 * each changed chunk back into the note's chunkTexts through it.
 */
public final class ChunkChangeListener {
    public final mynote note;

    public ChunkChangeListener(mynote note) {
        this.note = note;
    }
}
