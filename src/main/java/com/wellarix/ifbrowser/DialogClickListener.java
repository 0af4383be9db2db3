/*
 * One click handler serves two screens, chosen by the constructor that built it. In the
 * MainActivity form it validates a file name typed into a save dialog and builds a ".bk" path
 * under the shown directory. It refuses names whose file already exists; otherwise it turns the
 * dialog into a progress display and starts the save on a new thread. In the WebPagerAdapter form
 * it hides the keyboard and collapses the pager's search bar. The view fields are typed loosely
 * and cast back in onClick according to mode.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors, 0 for the save dialog and 1 for the search bar; any value
     * other than 0 takes the search-bar branch.
     */
    public final int mode;

    public final View messageView;
    public final EditText nameField;
    public final Object owner;
    public final TextView pathView;
    /**
     * Typed as KeyEvent.Callback because it holds an AlertDialog in mode 0 and an ImageView in
     * mode 1, and both implement that interface.
     */
    public final KeyEvent.Callback dialog;
    public final View progressBar;
    public final View dialogView;
    public final View titleView;

    public DialogClickListener(MainActivity owner, EditText nameField, TextView pathView, TextView messageView, ProgressBar progressBar, View dialogView, TextView titleView, AlertDialog dialog) {
        this.mode = 0;
        this.owner = owner;
        this.nameField = nameField;
        this.pathView = pathView;
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.dialogView = dialogView;
        this.titleView = titleView;
        this.dialog = dialog;
    }

    /**
     * The three ImageView arguments go into messageView, titleView and progressBar, and the last
     * ImageView into dialog; onClick reads them back in that order as the first to fourth icon.
     */
    public DialogClickListener(WebPagerAdapter owner, TextView pathView, ImageView messageView, ImageView titleView, ImageView progressBar, LinearLayout dialogView, EditText nameField, ImageView dialog) {
        this.mode = 1;
        this.owner = owner;
        this.pathView = pathView;
        this.messageView = messageView;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.dialogView = dialogView;
        this.nameField = nameField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String filePath;
        switch (this.mode) {
            case 0: {
                MainActivity activity = (MainActivity) this.owner;
                EditText nameInput = this.nameField;
                TextView pathText = this.pathView;
                TextView messageText = (TextView) this.messageView;
                ProgressBar mProgressBar = (ProgressBar) this.progressBar;
                View rootView = this.dialogView;
                TextView tv = (TextView) this.titleView;
                AlertDialog alertDialog = (AlertDialog) this.dialog;
                try {
                    String mainTitle = nameInput.getText().toString().trim();
                    // A name that is empty after trimming leaves the dialog open and puts the
                    // cursor back in the field.
                    if (mainTitle.isEmpty()) {
                        nameInput.requestFocus();
                        nameInput.setEnabled(true);
                        return;
                    }
                    // A failure to hide the keyboard is ignored and does not stop the save.
                    try {
                        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                    } catch (Exception e2) {
                    }
                    // savePath first takes the directory shown in the dialog, with a trailing "/"
                    // added so a name can be appended directly.
                    activity.savePath = pathText.getText().toString();
                    if (!activity.savePath.endsWith("/")) {
                        activity.savePath += "/";
                    }
                    // The extension test ignores case: in directory "/sdcard/Books", "notes"
                    // becomes "/sdcard/Books/notes.bk", while "Notes.BK" is used as typed.
                    if (!mainTitle.toLowerCase().endsWith(".bk")) {
                        filePath = activity.savePath + mainTitle + ".bk";
                    } else {
                        filePath = activity.savePath + mainTitle;
                    }
                    File mainFile = new File(filePath);
                    // An existing file stops the save with a message that depends on whether the
                    // file is writable, and savePath is left holding the directory.
                    if (mainFile.exists()) {
                        messageText.setVisibility(0);
                        if (mainFile.canWrite()) {
                            messageText.setText(activity.getString(R.string.wexist));
                        } else {
                            messageText.setText(activity.getString(R.string.renamrequ));
                        }
                        nameInput.requestFocus();
                        return;
                    }
                    messageText.setVisibility(8);
                    // From here savePath holds the full file path instead of the directory.
                    activity.savePath = filePath;
                    activity.keepRunning = true;
                    // 0 and 8 are VISIBLE and GONE, gravity 1 is CENTER_HORIZONTAL and button -1
                    // is the dialog's positive button; a failure while restyling does not prevent
                    // the save thread from starting.
                    try {
                        mProgressBar.setVisibility(0);
                        nameInput.setVisibility(8);
                        TextView tv1 = (TextView) rootView.findViewById(R.id.idname);
                        tv1.setText(activity.getString(R.string.downtoast));
                        tv1.setGravity(1);
                        tv1.setTextColor(Color.parseColor("#757575"));
                        tv1.setTextSize(12.0f);
                        tv.setTextColor(Color.parseColor("#757575"));
                        tv.setTextSize(13.0f);
                        pathText.setText(activity.savePath);
                        alertDialog.getButton(-1).setVisibility(8);
                    } catch (Exception e3) {
                    }
                    WeakReference instanceRef = new WeakReference(activity);
                    // The save runs off the UI thread in ActivityRunnable mode 15, which is given
                    // the activity and a weak reference to it.
                    Runnable[] runnable = {new ActivityRunnable(activity, instanceRef, 15)};
                    new Thread(runnable[0]).start();
                    return;
                } catch (Exception e4) {
                    return;
                }
            }
            default: {
                WebPagerAdapter webPagerAdapter = (WebPagerAdapter) this.owner;
                TextView textView = this.pathView;
                ImageView firstIcon = (ImageView) this.messageView;
                ImageView secondIcon = (ImageView) this.titleView;
                ImageView thirdIcon = (ImageView) this.progressBar;
                LinearLayout linearLayout = (LinearLayout) this.dialogView;
                EditText editText = this.nameField;
                ImageView fourthIcon = (ImageView) this.dialog;
                // Any exception while collapsing is swallowed, and the search bar stays as it was
                // at the point of failure.
                try {
                    Pages pages = webPagerAdapter.pages;
                    pages.hideKeyboard();
                    webPagerAdapter.pages.collapseSearchBar(textView, firstIcon, secondIcon, thirdIcon, linearLayout, editText, fourthIcon);
                    editText.clearFocus();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }
}
