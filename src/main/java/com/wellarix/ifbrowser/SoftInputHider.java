/*
 * Layout listener for a mynote activity that hides the soft keyboard once per request: when
 * hideKeyboardPending is set, the next global layout clears it and asks InputMethodManager to hide
 * input for the focused view's window.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public final class SoftInputHider implements ViewTreeObserver.OnGlobalLayoutListener {
	public final mynote noteActivity;

	public SoftInputHider(mynote activity) {
		noteActivity = activity;
	}

	@Override
	public void onGlobalLayout() {
		int displayHeight = mynote.displayHeight;

		try {

			// The flag is cleared before hiding, so later layouts do nothing until it is set
			// again; with no focused view, nothing is hidden.
			if (noteActivity.hideKeyboardPending) {
				//hide keyboard
				noteActivity.hideKeyboardPending = false;
				InputMethodManager imm = (InputMethodManager) noteActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				View currentFocusView = noteActivity.getCurrentFocus();

				if (imm != null && currentFocusView != null) {
					imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
				}
			}
		} catch (Exception e) {
		}
	}
}
