package tasks;

import android.widget.ListView;

import com.wellarix.ifbrowser.Pages;

/**
 * UI step posted after a Pages list was saved. Kind 6 follows the edit of a recent-pages entry:
 * the recent list is shown again with the saved entries and scrolled to the edited one.
 */
public final class PagesTask implements Runnable {
    public final int position;
    public final int kind;
    public final Pages pages;

    public PagesTask(int position, int kind, Pages pages) {
        this.position = position;
        this.kind = kind;
        this.pages = pages;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                try {
                    this.pages.showRecentList();
                    if (this.pages.recentListRef != null) {
                        ListView listView = (ListView) this.pages.recentListRef.get();
                        if (listView != null && this.position >= 0 && this.position < listView.getCount()) {
                            listView.setSelection(this.position);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
