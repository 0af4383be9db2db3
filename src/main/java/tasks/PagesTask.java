package tasks;

import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ListView;

import com.wellarix.ifbrowser.MainActivity;
import com.wellarix.ifbrowser.PageUpdateRunnable;
import com.wellarix.ifbrowser.Pages;
import com.wellarix.ifbrowser.SelectableItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Steps around a saved Pages list, picked by kind.
 * Kind 5 (worker thread, from the edit dialog of a speed dial tile, UrlSubmitClickListener) saves
 * the edited tile: its new caption and address replace the old ones in the shortcut list and in
 * the stored slot of URLHOMESHORTCUT that held the old address; then the grid is refreshed
 * (PageUpdateRunnable 2 on shortcutHandler, as after adding a shortcut).
 * Kind 6 follows the edit of a recent-pages entry: the recent list is shown again with the saved
 * entries and scrolled to the edited one.
 */
public final class PagesTask implements Runnable {
    public final int position;
    public final int kind;
    public final Pages pages;
    public final WeakReference activityRef;
    public final String caption;
    public final String url;
    public final String oldUrl;

    public PagesTask(int position, int kind, Pages pages) {
        this.position = position;
        this.kind = kind;
        this.pages = pages;
        this.activityRef = null;
        this.caption = null;
        this.url = null;
        this.oldUrl = null;
    }

    public PagesTask(Pages pages, WeakReference activityRef, int position, String caption, String url, String oldUrl, int kind) {
        this.position = position;
        this.kind = kind;
        this.pages = pages;
        this.activityRef = activityRef;
        this.caption = caption;
        this.url = url;
        this.oldUrl = oldUrl;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                if (this.activityRef.get() != null) {
                    saveEditedShortcut();
                    this.pages.shortcutHandler.post(new PageUpdateRunnable(this.pages, 2));
                }
                return;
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

    private void saveEditedShortcut() {
        Pages owner = this.pages;
        try {
            ArrayList shortcuts = owner.shortcuts;
            // Tiles 0 and 1 are the fixed entries and are never edited.
            if (this.position < 2 || this.position >= shortcuts.size()) {
                return;
            }
            SelectableItem item = (SelectableItem) shortcuts.get(this.position);
            String name = this.caption.trim();
            item.title = name;
            if (!this.url.equals(item.url)) {
                // A new address gets its host, caption letter and thumbnail path as a new
                // shortcut does (PagePostTask 1): a thumbnail of another tile on the same host is
                // reused, else the default file is queued for fetching.
                String host = Uri.parse(this.url).getHost();
                if (host != null) {
                    host = MainActivity.normalizeUrl(host);
                }
                String path = "";
                if (host != null && !host.isEmpty()) {
                    for (int i = 2; i < shortcuts.size(); i++) {
                        if (i == this.position) {
                            continue;
                        }
                        String other = MainActivity.normalizeUrl(Uri.parse(((SelectableItem) shortcuts.get(i)).url).getHost());
                        if (other == null || other.isEmpty() || !other.contains(host) && !host.contains(other)) {
                            continue;
                        }
                        path = ((SelectableItem) shortcuts.get(i)).path;
                        File file = new File(path);
                        if (!file.exists() || file.isDirectory()) {
                            path = "";
                        }
                        break;
                    }
                } else {
                    host = "";
                }
                if (path.isEmpty()) {
                    path = owner.thumbnailDir != null && !owner.thumbnailDir.isEmpty() ? owner.thumbnailDir + "/" + host + ".jpg"
                            : owner.getFilesDir() + "/" + host + ".jpg";
                    if (!Boolean.TRUE.equals(owner.thumbnailPending)) {
                        owner.thumbnailUrl = this.url;
                        owner.thumbnailPending = Boolean.TRUE;
                    }
                }
                item.url = this.url;
                item.host = host;
                item.path = path;
                item.caption = MainActivity.captionFor(host);
            }
            SharedPreferences prefs = owner.getSharedPreferences("URLHOMESHORTCUT", 0);
            int size = prefs.getInt("SIZE", 0);
            SharedPreferences.Editor editor = prefs.edit();
            for (int slot = 0; slot < size; slot++) {
                if (this.oldUrl.equals(prefs.getString("URL" + slot, ""))) {
                    editor.putString("Name" + slot, item.title);
                    editor.putString("URL" + slot, item.url);
                    editor.putString("Path" + slot, item.path);
                    editor.putString("Cap" + slot, item.caption);
                    editor.putString("Host" + slot, item.host);
                    break;
                }
            }
            editor.putBoolean("requiredreload", true);
            editor.commit();
            if (owner.addedShortcutUrls != null && !this.oldUrl.equals(item.url)) {
                owner.addedShortcutUrls = owner.addedShortcutUrls.replace(this.oldUrl + "\n", item.url + "\n");
            }
            owner.shortcutsChanged = true;
        } catch (Exception ignored) {
        }
    }
}
