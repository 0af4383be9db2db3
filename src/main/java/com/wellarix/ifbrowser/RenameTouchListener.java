/*
 * Touch listener with two behaviors, chosen by which constructor built it. The MainActivity form
 * reacts to a finger lift by starting a new thread that runs a WebTask with code 22 on the given
 * text and image views, and it never consumes the event. The Pages form treats a lift on the
 * EditText's right-hand drawable as a clear action. With no forward selection it empties the
 * field; otherwise it keeps only the text after the selection end and starts a BlobFetchTask
 * thread with code 12. In both cases it hides the companion TextView, then requests focus on the
 * field.
 */
package com.wellarix.ifbrowser;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;

import java.lang.ref.WeakReference;

public final class RenameTouchListener implements View.OnTouchListener
{
    public final BaseActivity host;
    public final View view;
    public final TextView textView;

    /**
     * 0 for the MainActivity constructor and 1 for the Pages one. onTouch casts host and view
     * according to this value, so the pair must match.
     */
    public final int mode;

    public RenameTouchListener(MainActivity main, TextView textView1, ImageView imageView)
    {
        mode = 0;

        host = main;
        textView = textView1;
        view = imageView;
    }//RenameTouchListener

    public RenameTouchListener(Pages pages, EditText editText, TextView textView1)
    {
        mode = 1;

        host = pages;
        view = editText;
        textView = textView1;
    }//RenameTouchListener

    @Override
    public final boolean onTouch(View v, MotionEvent e)
    {
        switch (mode)
        {
            case 0:
                final MainActivity activity = (MainActivity) host;
                final ImageView imageView = (ImageView) view;
                final TextView textView2 = textView;

                if (e.getAction() == MotionEvent.ACTION_UP)
                {
                    // Each ACTION_UP starts a new thread, so repeated taps can run several
                    // WebTasks at the same time.
                    final WeakReference<MainActivity> activityRef = new WeakReference<MainActivity>(activity);
                    final Runnable[] runnables = new Runnable[1];

                    runnables[0] = new WebTask(activity, activityRef, textView2, imageView, 22);

                    new Thread(runnables[0]).start();
                }

                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;

            default:
                final Pages pages = (Pages) host;
                final EditText editText = (EditText) view;

                boolean result = false;

                // Any exception is swallowed, for example the NullPointerException when the field
                // has no right-hand drawable at index 2. In that case focus is not requested and
                // the method returns false.
                try
                {
                    // Touch on the right-hand drawable clears the field
                    if (e.getAction() == MotionEvent.ACTION_UP && e.getRawX() >= editText.getRight() - editText.getCompoundDrawables()[2].getBounds().width())
                    {
                        final int selectionStart = editText.getSelectionStart();
                        final int selectionEnd = editText.getSelectionEnd();

                        // Example: a selection of 0..0, or an end not past the start, clears
                        // everything. A selection of 3..7 on "abcdefghij" leaves "hij".
                        if (selectionEnd <= selectionStart || selectionEnd <= 0) editText.setText("");
                        else
                        {
                            editText.setText(editText.getText().toString().substring(selectionEnd));
                            final WeakReference<Pages> pagesRef = new WeakReference<Pages>(pages);
                            final Runnable[] runnables = new Runnable[1];

                            // The task receives the same array it is stored in, so after this
                            // assignment slot 0 refers to the task itself.
                            runnables[0] = new BlobFetchTask(pages, pagesRef, runnables, editText, 12);

                            new Thread(runnables[0]).start();
                        }//selectionEnd

                        // Runs on both paths of the clear action, whether the field was emptied or
                        // trimmed.
                        textView.setVisibility(View.GONE);
                    }//ACTION_UP

                    editText.requestFocus();
                }
                catch (Exception ignorable2) {}

                // result is never changed, so this branch always returns false and does not
                // consume the touch.
                return result;
        }
    }//onTouch
}
