/*
 * Handles touch events for several screens: kind chooses the body, and target and view are cast to
 * that kind's activity and view types. The bodies detect taps on an EditText's right-hand clear
 * icon, track vertical drags that show, hide or offset panels, and pass touches on to the activity
 * or the soft keyboard. Drag state lives in fields of the target activity, so each MOVE is
 * measured against values stored by an earlier DOWN. Every body returns false, leaving the event
 * unconsumed for the view's own handling.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import java.lang.ref.WeakReference;

// Shared OnTouchListener for several screens; kind selects which body runs.
public final class TouchHandler implements View.OnTouchListener {
    /**
     * Picks the body; values outside 0 to 6 fall to the note-screen default.
     */
    public final int kind;
    /**
     * Cast per kind to GallaryA, MainActivity, Pages, Wlist or mynote; view is cast to the
     * matching EditText, RelativeLayout, GridView or WebView.
     */
    public final BaseActivity target;
    public final View view;
    public TouchHandler(BaseActivity target, View view, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:  { GallaryA gallary = (GallaryA) target; EditText et = (EditText) view;
                try {
                    // The right compound drawable counts as hit when the lift's raw X lies within
                    // its width of the field's right edge. With no right drawable the lookup
                    // throws and is caught, and focus is not requested.
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && event.getRawX() >= (et.getRight() - et.getCompoundDrawables()[2].getBounds().width())) {
                        // Click the cross button to clear the content
                        int start = et.getSelectionStart();
                        int end = et.getSelectionEnd();
                        // With a non-empty selection, only the text after the selection end is
                        // kept and WebTask runs with code 3 on a new thread; otherwise the field
                        // is cleared. E.g. "abcdef" with 0..3 selected leaves "def".
                        if (end > start && end > 0) {
                            CharSequence rest = et.getText().toString().substring(end);
                            et.setText(rest);
                            WeakReference<GallaryA> ref2 = new WeakReference<GallaryA>(gallary);
                            final Runnable[] holder2 = new Runnable[1];
                            holder2[0] = new WebTask(gallary, ref2, holder2, et, 3);
                            new Thread(holder2[0]).start();
                        } else {
                            et.setText("");
                        }
                    }
                    et.requestFocus();
                } catch (Exception ex) { }
                return false;
            }
            case 1:  { MainActivity activity = (MainActivity) target; RelativeLayout rl = (RelativeLayout) view;
                // With ten or more items, a vertical drag slides the panel in or out
                if (activity.topItems.size() >= 10 || activity.bottomItems.size() >= 10) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            try { activity.touchStartY = (int) event.getY(); } catch (Exception ex) { }
                            break;
                        case MotionEvent.ACTION_UP:
                            activity.tapPending = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            try {
                                activity.tapPending = false;
                                // MOVE cancels any pending tap and, in dragMode 1 or 2, reports
                                // the start and current Y to onVerticalDrag with 30 and 30.
                                int y = activity.touchMoveY = (int) event.getY();
                                try {
                                    int mode = activity.dragMode;
                                    if (mode == 1 || mode == 2) {
                                        activity.onVerticalDrag(activity.touchStartY, y, 30, 30);
                                    }
                                } catch (Exception ex) { }
                                // dy is measured from the DOWN position: e.g. DOWN at 800 and MOVE
                                // at 550 gives -250, which shows the panel. panelShown keeps each
                                // direction from firing twice, and hiding is blocked in search
                                // mode.
                                int dy = activity.touchMoveY - activity.touchStartY;
                                if (dy < -200 && !activity.panelShown) {
                                    activity.panelShown = true;
                                    rl.setVisibility(View.VISIBLE);
                                } else if (dy > 200 && activity.panelShown && !activity.searchMode) {
                                    activity.panelShown = false;
                                    rl.setVisibility(View.GONE);
                                }
                            } catch (Exception ex) { }
                            break;
                        default: break;
                    }
                }
                return false;
            }
            case 2:  { MainActivity activity = (MainActivity) target; GridView g = (GridView) view;
                try {
                    // Nothing happens while toolbarLocked is set.
                    if (!activity.toolbarLocked) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                activity.rawYStart = (int) event.getRawY(); break;
                            case MotionEvent.ACTION_MOVE:
                                activity.rawYNow = (int) event.getRawY();
                                // Moves of 55 pixels or less from the DOWN point are ignored.
                                if (Math.abs(activity.rawYNow - activity.rawYStart) > 55) {
                                    int gap;
                                    // gap is the largest allowed offset, using heightApi35 from
                                    // API level 35 on and heightLegacy before that.
                                    if (Build.VERSION.SDK_INT >= 35) { gap = activity.screenHeight - activity.heightApi35; } else { gap = activity.screenHeight - activity.heightLegacy; }
                                    // The offset is measured from dragOrigin, not rawYStart, and
                                    // clamped to 0..gap. E.g. screenHeight 2000 and heightApi35
                                    // 1800 give a gap of 200; rawYNow 1300 with dragOrigin 1000
                                    // gives 300, clamped to 200. When gap is 0 or less, only the
                                    // lower bound applies.
                                    activity.scrollOffset = activity.rawYNow - activity.dragOrigin;
                                    if (activity.scrollOffset < 0) { activity.scrollOffset = 0; }
                                    else if (activity.scrollOffset > gap && gap > 0) { activity.scrollOffset = gap; }
                                    if (activity.scrollOffset == 0) {
                                        // Offset back at zero: hide the grid once
                                        if (!activity.navHidden) { g.setVisibility(View.GONE); activity.navHidden = true; }
                                    } else {
                                        activity.applyScroll(activity.scrollOffset);
                                    }
                                    // The offset is saved under "RecentP" in a preferences file
                                    // named for the page number minus one, so pageNumber 3 writes
                                    // to "BkPage2". commit runs synchronously on each qualifying
                                    // MOVE.
                                    SharedPreferences prefs = activity.getSharedPreferences("BkPage" + (activity.pageNumber - 1), Context.MODE_PRIVATE);
                                    SharedPreferences.Editor ed = prefs.edit();
                                    ed.putInt("RecentP", activity.scrollOffset);
                                    ed.commit();
                                }
                                break;
                            default: break;
                        }
                    }
                } catch (Exception ex) { }
                return false;
            }
            case 3:  { MainActivity activity = (MainActivity) target; WebView wv = (WebView) view;
                if (!activity.searchMode) {
                    // Outside search mode the WebView's touches go to handleWebTouch, and the
                    // event still reaches the WebView itself.
                    activity.handleWebTouch(wv, event);
                }
                return false;
            }
            case 4:  { MainActivity activity = (MainActivity) target; EditText et = (EditText) view;
                // Acts only in search mode.
                if (!activity.searchMode) { return false; }
                try {
                    // Any touch hides a visible search hint and empties its text.
                    if (activity.searchHintRef != null) {
                        TextView hint = (TextView) activity.searchHintRef.get();
                        if (hint != null && hint.getVisibility() == View.VISIBLE) {
                            hint.setText("");
                            hint.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) { }
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && event.getRawX() >= (et.getRight() - et.getCompoundDrawables()[2].getBounds().width())) {
                        // Click the cross button to clear the content
                        et.setText("");
                        // Clearing also reruns the search with an empty query.
                        activity.runSearch("", false);
                    }
                } catch (Exception ex) { }
                et.requestFocus();
                try {
                    // Each event that reaches this point refocuses the field and toggles the
                    // keyboard.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                } catch (Exception ex) { }
                try {
                    // Sets ic_close as the right drawable, which gives the clear-icon hit test
                    // above a drawable to measure on later touches.
                    et.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0);
                } catch (Exception ex) { }
                return false;
            }
            case 5:  { Pages pages = (Pages) target; RelativeLayout rl = (RelativeLayout) view;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only 10000 or more history items enable the drag; the DOWN Y is kept in
                        // pageIndex2.
                        if (pages.historyItems.size() >= 10000) {
                            try { pages.pageIndex2 = (int) event.getY(); } catch (Exception ex) { }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        try {
                            if (pages.historyItems.size() >= 10000) {
                                int dy = (int) event.getY() - pages.pageIndex2;
                                // sliding is true while the panel is hidden, so an upward drag of
                                // more than 200 pixels shows it and a downward drag of more than
                                // 200 hides it.
                                boolean sliding = rl.getVisibility() == View.GONE;
                                if (dy < -200 && sliding) {
                                    rl.setVisibility(View.VISIBLE);
                                } else if (dy > 200 && !sliding) {
                                    rl.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception ex) { }
                        break;
                    default: break;
                }
                return false;
            }
            case 6:  { Wlist wlist = (Wlist) target; GridView g = (GridView) view;
                // MOVE redraws the grid only while an item is selected (selectedIndex is not -1);
                // UP hides the keyboard from the focused view.
                if (event.getAction() == MotionEvent.ACTION_MOVE && wlist.selectedIndex != -1) {
                    g.invalidate();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        View cf = wlist.getCurrentFocus();
                        if (cf != null) {
                            ((InputMethodManager) wlist.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(cf.getWindowToken(), 0);
                        }
                    } catch (Exception ex) { }
                }
                return false;
            }
            default: { mynote note = (mynote) target; EditText et = (EditText) view;
                try {
                    // Lifting a finger focuses the note field and hides the hint layout if it
                    // still exists.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        et.requestFocus();
                        if (note.hintRef != null && note.hintRef.get() != null) {
                            ((LinearLayout) note.hintRef.get()).setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) { }
                return false;
            }
        }
    }

}
