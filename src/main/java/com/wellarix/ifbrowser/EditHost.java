/*
 * Reacts to edits in a text field in one of two modes chosen by action. Mode 0 serves a rename
 * field on GallaryA: each change rebuilds the target path, shows or hides an overwrite warning and
 * recolours the button. Any other mode serves an EditText on mynote: before a change it may raise
 * the soft keyboard, and after a change it starts a TaskRunnable on a new thread.
 */
package com.wellarix.ifbrowser;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public final class EditHost implements TextWatcher {

	/**
	 * 0 needs owner to be a GallaryA and textView a Button; any other value needs a mynote and an
	 * EditText, or the casts below fail.
	 */
	public final int action;
	public final BaseActivity owner;
	public final TextView textView;

	public EditHost(BaseActivity obj, TextView textView, int action) {
		this.action = action;
		owner = obj;
		this.textView = textView;

	}

	@Override
	public void afterTextChanged(Editable editable) {
		int mode = action;
		TextView view = textView;
		BaseActivity obj = owner;

		switch (mode) {
		case 0: {
			GallaryA gallery = (GallaryA) obj;
			String text = editable.toString();
			gallery.renamePath = gallery.parentPath + text;
			// The warning shows only for a non-empty name that matches an existing file other than
			// the original. Because this test ignores case, renaming 'B.jpg' to 'b.jpg' in the
			// same folder never warns.
			if ((editable.length() > 0) && (!gallery.renamePath.equalsIgnoreCase(gallery.originalPath))) {
				final File file = new File(gallery.renamePath);
				if (file.exists()) {
					gallery.findViewById(R.id.Rewarn).setVisibility(View.VISIBLE);
					gallery.overwriteWarning = true;
				} else {
					gallery.findViewById(R.id.Rewarn).setVisibility(View.GONE);
					gallery.overwriteWarning = false;
				}

			} else {
				gallery.findViewById(R.id.Rewarn).setVisibility(View.GONE);
				gallery.overwriteWarning = false;
			}

			// This check is case-sensitive, unlike the one above: that same 'b.jpg' rename still
			// turns the button red, while retyping the exact original name greys it.
			if (gallery.renamePath.equals(gallery.originalPath)) {
				((Button) view).setTextColor(Color.parseColor("#DDDBDB"));
				break;
			}

			((Button) view).setTextColor(Color.parseColor("#C83328"));
			break;
		}

		default: {
			String text = editable.toString();
			// A new thread starts on every change, and it reaches the activity only through a
			// WeakReference, so the thread does not keep it reachable.
			Runnable[] tasks = new Runnable[1];
			tasks[0] = new TaskRunnable(this, new WeakReference<mynote>(
					(mynote) obj), tasks, (EditText) view, text, 28);
			new Thread(tasks[0]).start();
			return;
		}

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		int mode = action;
		TextView view = textView;
		BaseActivity obj = owner;

		switch (mode) {
		case 0: {
			return;
		}

		default: {
			try {
				// Any exception here, including a failed cast, is swallowed, so a failed keyboard
				// request never disturbs the edit itself.
				if ((!((mynote) obj).skipKeyboard) && (!((mynote) obj).readOnly)) {
					((EditText) view).requestFocus();
					((InputMethodManager) ((mynote) obj).getSystemService("input_method"))
							.showSoftInput((EditText) view, 1);
					((mynote) obj).skipKeyboard = false;
				}

			}catch(Exception e){}

			return;
		}

		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
