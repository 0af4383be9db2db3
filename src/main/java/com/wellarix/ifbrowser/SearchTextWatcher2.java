/*
 * Watches a search box and, after each edit, posts a TaskRunnable with code 16 to the Music
 * uiHandler. It passes the edited text, the box, the adapter and the list, so the work runs as a
 * later message on that handler and not inside the text callback. The other two callbacks do
 * nothing.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.TextView;

public final class SearchTextWatcher2 implements TextWatcher {
    public final Music music;
    public final TextView searchBox;
    public final SongAdapter adapter;
    public final ListView list;

    @Override
    public final void afterTextChanged(Editable e) {
        Handler handler = this.music.uiHandler;
        handler.post(new TaskRunnable(this, e, this.searchBox, this.adapter, this.list, 16));
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    public SearchTextWatcher2(Music music, TextView searchBox, SongAdapter adapter, ListView list) {
        super();
        this.music = music;
        this.searchBox = searchBox;
        this.adapter = adapter;
        this.list = list;
    }


}
