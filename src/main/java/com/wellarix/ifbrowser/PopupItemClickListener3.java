/*
 * Handles a tap in an item's popup menu on MainActivity. It first dismisses the popup, then
 * changes the selection of the item at position in obj.items. Mode 0 switches the list into
 * multi-select editing and flips the item's selection; any other mode marks the item selected and
 * calls refreshSelection with the list size.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import java.util.ArrayList;

public final class PopupItemClickListener3 implements View.OnClickListener {

	public final int action;
	public final MainActivity activity;
	public final PopupWindow popup;
	public final int position;

	public PopupItemClickListener3(MainActivity obj, PopupWindow popupWindow,
			int position, int action) {
		this.action = action;
		activity = obj;
		popup = popupWindow;
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		int mode = action;
		MainActivity obj = activity;
		PopupWindow popupWindow = popup;
		int itemPosition = position;

		switch (mode) {
		case 0: {
			popupWindow.dismiss();

			try {

				obj.editMode = true;
				obj.multiSelect = true;

				if (obj.selectAllBoxRef != null) {
					CheckBox checkBox = (CheckBox) obj.selectAllBoxRef.get();
					if (checkBox != null) {
						checkBox.setVisibility(View.VISIBLE);
					}
				}

				// Toggle the selection of the pressed item.
				SelectableItem item = (SelectableItem) obj.items.get(itemPosition);
				// A null selected value throws here; the catch swallows it, leaving editMode and
				// multiSelect already set and the adapter not notified.
				item.selected = !item.selected.booleanValue() ? true : false;

				if (obj.shortcutAdapterRef != null && (obj.shortcutAdapterRef.get()) != null) {

					obj.shortcutAdapterRef.get().notifyDataSetChanged();

				}

			} catch (Exception e) {
			}

			break;
		}

		default: {

			popupWindow.dismiss();

			ArrayList items = obj.items;
			try {

				int size = items.size();
				// A position outside the list throws from get, and the catch then skips
				// refreshSelection; the popup is dismissed either way.
				SelectableItem item = (SelectableItem) items.get(itemPosition);
				item.selected = Boolean.TRUE;
				obj.refreshSelection(size);

			} catch (Exception e) {
			}

			return;
		}

		}

	}

}
