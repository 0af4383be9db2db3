package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.CheckBox;

/**
 * Long press on a speed dial tile of the home grid (ImageGridAdapter): it starts the grid's
 * selection mode, as a long press does in the link list (LongClickSelector): the tiles get their
 * check boxes (editMode), the pressed tile is selected the way its check box selects it, and the
 * select-all box is shown (MainActivityTask2 7 is the way back). The two fixed tiles (positions 0
 * and 1) are never selectable, and a long press while already selecting is left to the click
 * handlers.
 */
public final class RowLayoutLongClickListener implements View.OnLongClickListener {
    public final ImageGridAdapter adapter;
    public final SelectableItem item;
    public final String name;
    public final String url;
    public final int position;

    public RowLayoutLongClickListener(ImageGridAdapter adapter, SelectableItem item, String name, String url, int position) {
        this.adapter = adapter;
        this.item = item;
        this.name = name;
        this.url = url;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        MainActivity activity = (MainActivity) adapter.context;
        if (activity.editMode || position < 2) {
            return false;
        }
        try {
            activity.editMode = true;
            // Same pairing rule as the check box (ClickHandler 0): a filled tile, or an empty one.
            if ((!name.isEmpty() && !url.isEmpty()) || (name.isEmpty() && url.isEmpty())) {
                item.selected = true;
            }
            adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
        try {
            if (activity.selectAllBoxRef != null) {
                CheckBox selectAll = (CheckBox) activity.selectAllBoxRef.get();
                if (selectAll != null) {
                    selectAll.setChecked(activity.allSelected);
                    selectAll.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {
        }
        return true;
    }
}
