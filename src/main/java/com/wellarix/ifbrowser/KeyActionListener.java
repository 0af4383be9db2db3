/*
 * Handles key presses on an EditText for two screens, picked by mode. Mode 0 starts a background
 * task from MainActivity's search field on Enter. Any other mode applies a typed font size to
 * mynote's note editor. onKey always returns false, so the key event is never consumed and still
 * reaches the field's normal handling.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.base.BaseActivity;

import java.lang.ref.WeakReference;

// Key-action listeners: MainActivity (ENTER key) and mynote (font-size commit).
public final class KeyActionListener implements View.OnKeyListener {
    public final int mode;
    public final BaseActivity host;
    public final EditText searchField;

    public KeyActionListener(BaseActivity host, EditText searchField, int mode) {
        this.mode = mode; this.host = host; this.searchField = searchField;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (mode) {
            case 0: {
                MainActivity act = (MainActivity) host;
                EditText et = searchField;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // taskRunning keeps a second Enter from starting another task while one is
                    // pending. It is reset if setup throws, so later presses still work.
                    if (!act.taskRunning) {
                        try {
                            act.taskRunning = true;
                            act.prepareTask();
                            // The task is given the one-element array that holds it, so it can
                            // refer to itself once running.
                            Runnable[] r = new Runnable[1];
                            r[0] = new DelayedActivityTask(act, new WeakReference<>(act), r, et, 2);
                            new Thread(r[0]).start();
                        } catch (Exception e) { act.taskRunning = false; }
                    }
                }
            } break;

            default: {
                mynote act = (mynote) host;
                EditText et = searchField;
                // 66 is KeyEvent.KEYCODE_ENTER. An empty or all-space entry only hides the
                // keyboard and changes nothing else.
                if (keyCode == 66) {
                    String fontText = et.getText().toString().trim();
                    try { View f = act.getCurrentFocus();
                        if (f != null) {
                            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(f.getWindowToken(), 0); act.busy = false; } }
                    catch (Exception e) {}
                    if (!fontText.isEmpty()) {
                        int s = -1;
                        try { s = Integer.parseInt(fontText); } catch (Exception e) {}
                        // Values outside 8..120 are clamped and the field is rewritten, e.g. "5"
                        // becomes 8 and "200" becomes 120. Text that is not a number leaves s at
                        // -1, so it also ends at 8.
                        if (s < 8) { s = 8; et.setText("8"); }
                        else if (s > 120) { s = 120; et.setText("120"); }
                        if (s >= 8 && s <= 120) {
                            if (act.editTextRef != null) {
                                EditText te = (EditText) act.editTextRef.get();
                                if (te != null) {
                                    te.setTextSize(s);
                                    SharedPreferences.Editor ed = act.getSharedPreferences("ifbroswerpad", Context.MODE_PRIVATE).edit();
                                    // The size goes to the "fontsize" key of "ifbroswerpad" and to
                                    // act.fontSize, but only when the editor reference is still
                                    // alive.
                                    ed.putInt("fontsize", s); act.fontSize = s; ed.commit(); }
                            }
                        }
                    }
                }
            } break;
        }
        return false;
    }
}
