package listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;

import com.wellarix.ifbrowser.MenuClickListener5;
import com.wellarix.ifbrowser.Music;
import com.wellarix.ifbrowser.R;
import com.wellarix.ifbrowser.Wlist;

/**
 * Closes a search or a choice menu, for two owners; the kind picks the owner and must match its
 * type. Kind 6: an item of Music's sort menu (opened by a MenuClickListener5) was picked. Kind 8:
 * Wlist's search view is being closed.
 */
public final class CloseListener implements SearchView.OnCloseListener, PopupMenu.OnMenuItemClickListener {
    public final Object owner;
    public final int kind;

    public CloseListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Kind 8: the filter is cleared and the full list reloaded. closeSearch iconifies the search
     * view, which closes it again; searchCleared makes that second call do nothing. Returns false
     * so the search view still collapses itself.
     */
    @Override
    public final boolean onClose() {
        Wlist wlist = (Wlist) this.owner;
        if (!wlist.searchCleared) {
            wlist.closeSearch();
        }
        return false;
    }

    /**
     * Kind 6: the picked item sets the sort key (name, date or size), the order keeps its current
     * direction ("De" descending unless the current order is ascending), and the track list is
     * loaded again in the new order.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Music music = (Music) ((MenuClickListener5) this.owner).owner;
        String key;
        int id = item.getItemId();
        if (id == R.id.sname) {
            key = "Name";
        } else if (id == R.id.sdate) {
            key = "Date";
        } else if (id == R.id.ssize) {
            key = "Size";
        } else {
            return false;
        }
        String direction = music.pendingAction != null && music.pendingAction.endsWith("As") ? "As" : "De";
        music.pendingAction = key + direction;
        music.loadTrackList();
        return true;
    }
}
