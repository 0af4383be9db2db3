/*
 * Handles touches on an EditText that has a clear button. When a lifted touch lands on the field's
 * right-hand drawable, it either empties the field or, if there is a forward selection ending past
 * 0, keeps only the text after the selection end and starts a DelayedActivityTask on a new thread.
 * That task gets mode 0 for mode 0 and mode 1 for any other value. The clear button is then
 * hidden, and focus is requested on every touch event the listener sees.
 */
package com.wellarix.ifbrowser;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class ClearTextTouchListener implements View.OnTouchListener {

 public final int mode;
 public final MainActivity activity;
 public final EditText input;
 public final TextView clearButton;

 public ClearTextTouchListener(MainActivity activity, EditText input, TextView clearButton, int mode) {
  this.mode = mode;
  this.activity = activity;
  this.input = input;
  this.clearButton = clearButton;
 }

 @Override
 public final boolean onTouch(View v, MotionEvent event) {
  int mode = this.mode;
  EditText input = this.input;
  MainActivity activity = this.activity;
  View clearButton = this.clearButton;
  switch (mode) {

   case 0:
    try {
     if (event.getAction() == MotionEvent.ACTION_UP) {

      // touch landed on the right compound drawable
      if (event.getRawX() >= (input.getRight() - input.getCompoundDrawables()[2].getBounds().width())) {

       // Index 2 of getCompoundDrawables is the right drawable. The selection counts only when its
       // end exceeds its start and is above 0. For "hello world" with 0..5 selected, the kept text
       // is " world".
       int startIndex = input.getSelectionStart();
       int endIndex = input.getSelectionEnd();
       boolean selectedText = true;

       if (endIndex > startIndex) {
        if (endIndex <= 0) {
         selectedText = false;
        }
       } else {

        selectedText = false;
       }

       if (selectedText) {
        input.setText(input.getText().toString().substring(endIndex));

        WeakReference activityRef = new WeakReference<>(activity);
        Runnable[] callbacks = new Runnable[1];
        // The task is built with the array before it is stored in slot 0. From then on the task
        // can reach its own instance through the shared one-element array.
        callbacks[0] = new DelayedActivityTask(activity, activityRef, callbacks, input, 0);

        Thread actionThread = new Thread(callbacks[0]);
        actionThread.start();
       } else {
        input.setText("");
       }

       clearButton.setVisibility(View.GONE);
      }
     }
     input.requestFocus();
    } catch (Exception e) {
    }
    break;
   default:
    try {
     if (event.getAction() == MotionEvent.ACTION_UP) {

      // touch landed on the right compound drawable
      if (event.getRawX() >= (input.getRight() - input.getCompoundDrawables()[2].getBounds().width())) {

       int startIndex = input.getSelectionStart();
       int endIndex = input.getSelectionEnd();
       boolean selectedText = true;

       if (endIndex > startIndex) {
        if (endIndex <= 0) {
         selectedText = false;
        }
       } else {

        selectedText = false;
       }

       if (selectedText) {
        input.setText(input.getText().toString().substring(endIndex));

        WeakReference activityRef = new WeakReference<>(activity);
        Runnable[] callbacks = new Runnable[1];
        callbacks[0] = new DelayedActivityTask(activity, activityRef, callbacks, input, 1);

        Thread actionThread = new Thread(callbacks[0]);
        actionThread.start();
       } else {
        input.setText("");
       }

       clearButton.setVisibility(View.GONE);
      }
     }
     input.requestFocus();
    } catch (Exception e) {
    }
    break;
  }
  return false;
 }
}
