/*
 * Clears an EditText when a touch ends on its right-hand compound drawable, and moves focus to the
 * field. The mode chosen at construction picks one of several variants of that rule inside
 * onTouch. The variants differ in which touch actions request focus and in whether exceptions from
 * the hit test are caught. The listener returns false, so the touch is not consumed.
 */
package com.wellarix.ifbrowser;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class ClearButtonTouchListener2 implements View.OnTouchListener {
  /**
   * Chooses the branch in onTouch; any value outside 0 to 9 takes the same branch as 10.
   */
  public final int mode;

  public final EditText editText;

  public ClearButtonTouchListener2(EditText editText, int mode) {
    this.mode = mode;
    this.editText = editText;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // Every branch uses the same hit test. A touch is on the clear icon when its raw X is at or
    // beyond the field's right edge minus the width of the end drawable, which is index 2 of
    // getCompoundDrawables. Example: a right edge of 500 and a 48-pixel icon give 452, so a raw X
    // of 460 clears the text and 440 does not.
    switch (mode) {
      case 0:
        // Mode 0 ignores everything except ACTION_UP, and it requests focus on each release before
        // testing the icon area.
        if (event.getAction() != MotionEvent.ACTION_UP) {
          break;
        }
        editText.requestFocus();

        // If the field has no right drawable, that array slot is null. The exception this causes
        // is caught here, so the text is left unchanged.
        try {
          if (event.getRawX() >=
              (editText.getRight() -
               editText.getCompoundDrawables()[2].getBounds().width())) {
            editText.setText("");
          }
        } catch (Exception e) {
        }
        break;

      case 1:
        try {
          if ((event.getAction() == MotionEvent.ACTION_UP) &&
              (event.getRawX() >=
               (editText.getRight() -
                editText.getCompoundDrawables()[2].getBounds().width()))) {
            editText.setText("");
          }
          // Focus is requested for every action that reaches this listener, not only releases. An
          // exception thrown by the hit test skips this call.
          editText.requestFocus();
        } catch (Exception e) {
        }
        break;

      // Mode 2 has no catch, so an exception from the hit test, such as one caused by a missing
      // right drawable, propagates out of onTouch.
      case 2:
        if ((event.getAction() == MotionEvent.ACTION_UP) &&
            (event.getRawX() >=
             (editText.getRight() -
              editText.getCompoundDrawables()[2].getBounds().width()))) {
          editText.setText("");
        }
        editText.requestFocus();
        break;

      // In modes 3 to 8 and 10, focus is requested only together with a clear, so touches
      // elsewhere on the field do not move focus here.
      case 3:
        try {
          if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() >=
                (editText.getRight() -
                 editText.getCompoundDrawables()[2].getBounds().width())) {
              editText.setText("");
              editText.requestFocus();
            }
          }
        } catch (Exception e) {
        }
        break;

      case 4:
        try {
          if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() >=
                (editText.getRight() -
                 editText.getCompoundDrawables()[2].getBounds().width())) {
              editText.setText("");
              editText.requestFocus();
            }
          }
        } catch (Exception e) {
        }
        break;

      case 5:
        if (event.getAction() == MotionEvent.ACTION_UP) {
          try {
            if (event.getRawX() >=
                (editText.getRight() -
                 editText.getCompoundDrawables()[2].getBounds().width())) {
              editText.setText("");
              editText.requestFocus();
            }
          } catch (Exception e) {
          }
        }
        break;

      case 6:
        try {
          if ((event.getAction() == MotionEvent.ACTION_UP) &&
              (event.getRawX() >=
               (editText.getRight() -
                editText.getCompoundDrawables()[2].getBounds().width()))) {
            editText.setText("");
            editText.requestFocus();
          }
        } catch (Exception e) {
        }
        break;

      case 7:
        try {
          if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() >=
                (editText.getRight() -
                 editText.getCompoundDrawables()[2].getBounds().width())) {
              editText.setText("");
              editText.requestFocus();
            }
          }
        } catch (Exception e) {
        }
        break;

      case 8:
        if ((event.getAction() == MotionEvent.ACTION_UP) &&
            (event.getRawX() >=
             (editText.getRight() -
              editText.getCompoundDrawables()[2].getBounds().width()))) {
          editText.setText("");
          editText.requestFocus();
        }
        break;

      // Mode 9 acts only on ACTION_DOWN and ACTION_UP. Both request focus, but clearing needs an
      // UP over the icon.
      case 9:
        if (!((event.getAction() == MotionEvent.ACTION_DOWN) ||
              (event.getAction() == MotionEvent.ACTION_UP))) {
          break;
        }

        if (event.getAction() == MotionEvent.ACTION_UP &&
            (event.getRawX() >=
             (editText.getRight() -
              editText.getCompoundDrawables()[2].getBounds().width()))) {
          editText.setText("");
        }

        editText.requestFocus();
        break;

      case 10:
      default:
        try {
          if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() >=
                (editText.getRight() -
                 editText.getCompoundDrawables()[2].getBounds().width())) {
              editText.setText("");
              editText.requestFocus();
            }
          }
        } catch (Exception e) {
        }
    }

    // Returning false lets the touch go on to other handlers and to the view's own onTouchEvent.
    return false;
  }
}
