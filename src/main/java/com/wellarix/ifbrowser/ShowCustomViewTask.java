/*
 * Adds a child view to a FrameLayout or removes it, as action chooses, packaged as a Runnable so
 * the change can be posted and run later.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.FrameLayout;

public final class ShowCustomViewTask implements Runnable {

	public final int action;
	public final FrameLayout parent;
	public final View child;

	public ShowCustomViewTask(FrameLayout view, View childView, int switchvalue) {
		action = switchvalue;
		parent = view;
		child = childView;
	}

	// Even actions attach the child full-size, odd ones detach it (0 detaches).
	@Override
	public void run() {
		// Actions 1, 2 and 4 add the child; 0, 3 and every other value remove it.
		int switchvalue = action;
		View view = child;
		FrameLayout group = parent;

		switch (switchvalue) {
		case 0: {
			group.removeView(view);
			return;
		}

		case 1: {
			// MATCH_PARENT in both directions makes the child cover the whole frame. addView
			// throws if the child already has a parent, so an add must follow a removal or use a
			// fresh view.
			FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			group.addView(view, viewParams);
			return;
		}

		case (2): {

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			group.addView(view, layoutParams);
			return;

		}

		case (3): {

			group.removeView(view);
			return;

		}

		case (4): {
			FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			group.addView(view, layoutParams1);
			return;

		}

		default: {

			group.removeView(view);
			return;

		}

		}

	}

}
