package com.wellarix.ifbrowser;

import androidx.appcompat.widget.SearchView;

import java.lang.ref.WeakReference;

/**
 * Search box listener of a list screen: each change of the query starts the filtering off the UI
 * thread (mode 2: Wlist through BlobFetchTask kind 22; other modes: LinkList through WebTask kind
 * 8), which then filters the shown list on the screen's handler. host is the screen.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final Object host;
    public final int mode;

    public SearchQueryListener(Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        filter(query);
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        filter(newText);
        return true;
    }

    private void filter(String text) {
        try {
            WeakReference ref = new WeakReference(this.host);
            Runnable[] runnables = new Runnable[1];
            switch (this.mode) {
                case 2:
                    runnables[0] = new BlobFetchTask(this, ref, runnables, text, 22);
                    break;
                default:
                    runnables[0] = new WebTask(this, ref, runnables, text, 8);
                    break;
            }
            new Thread(runnables[0]).start();
        } catch (Exception ignored) {
        }
    }
}
