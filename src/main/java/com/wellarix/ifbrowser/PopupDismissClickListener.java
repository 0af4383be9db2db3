/*
 * Click handler for a settings popup option: it dismisses the popup if the weak reference still
 * holds it, then calls applyChoice with keepOpen and false in either case.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupDismissClickListener implements View.OnClickListener {
	public final settings owner;
	public final boolean keepOpen;

	public PopupDismissClickListener(settings owner, boolean keepOpen) {
		this.owner = owner;
		this.keepOpen = keepOpen;
	}

	@Override
	public void onClick(View v) {
		if (owner.popupRef != null && owner.popupRef.get() != null) {
			((PopupWindow) owner.popupRef.get()).dismiss();
		}
		owner.applyChoice(keepOpen, false);
	}
}
