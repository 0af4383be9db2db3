/*
 * Click handler for a dialog button. It marks the activity's keyboard as hidden, focuses the
 * dialog's text field, hides the soft keyboard through the clicked view's window token, and
 * dismisses the dialog if it is still showing.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public final class KeyboardDismissClickListener implements View.OnClickListener {
   public final int mode;
   public final AlertDialog dialog;
   public final EditText input;
   public final MainActivity activity;

   public KeyboardDismissClickListener(MainActivity activity, EditText input, AlertDialog dialog, int flag) {
      this.mode = flag;
      this.activity = activity;
      this.input = input;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      int currentMode = this.mode;
      AlertDialog popup = this.dialog;
      EditText field = this.input;
      MainActivity owner = this.activity;
      if (currentMode != 0) {
         owner.keyboardVisible = false;
         field.requestFocus();

         // The service is looked up by the literal value of Context.INPUT_METHOD_SERVICE; any
         // failure is ignored, so the dialog is still dismissed.
         try {
            ((InputMethodManager)owner.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
         } catch (Exception ignored) {
         }

         // Checking isShowing avoids dismissing a dialog that was already closed another way.
         if (popup.isShowing()) {
            popup.dismiss();
         }

      } else {
         owner.keyboardVisible = false;
         field.requestFocus();

         try {
            ((InputMethodManager)owner.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
         } catch (Exception ignored) {
         }

         if (popup.isShowing()) {
            popup.dismiss();
         }

      }
   }
}
