/*
 * Handles clicks on a checkbox-bearing control and acts on the MainActivity according to the mode
 * integer fixed at construction. Modes 0 and 1 run identical code: they dismiss the menu popup if
 * it is showing, then either uncheck the box and disable the feature in private mode or open the
 * feature popup anchored at the clicked view. Modes 2 and 3 write the checkbox state to shared
 * preferences, dismiss the dialog popup and notify the activity. Modes 4, 5 and any other value
 * start a new thread whose task holds a weak reference to the activity; in modes 4 and 5 a
 * one-element Runnable array holds the task and is also handed to it.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public final class CheckAllListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Chooses the branch taken in onClick; values outside 0 to 5 fall to the default branch.
     */
    public final int mode;
    public final CheckBox checkBox;
    public CheckAllListener(
        MainActivity activity,
        CheckBox checkBox,
        int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.checkBox = checkBox;
    }
    @Override
    public final void onClick(View v) {
        CompoundButton cb = checkBox;
        int type = mode;
        MainActivity a = activity;
        switch (type) {
            case 0: {
                // The menu popup is dismissed only when the reference is set, still holds a window
                // and that window is showing.
                if (a.menuPopupRef != null) {
                    Object o = a.menuPopupRef.get();
                    if (o != null &&
                        ((PopupWindow) a.menuPopupRef.get()).isShowing()) {
                        ((PopupWindow) a.menuPopupRef.get()).dismiss();
                    }
                }
                // In private mode the box is forced back to unchecked and the feature is switched
                // off, so no popup appears.
                if (a.privateMode) {
                    cb.setChecked(false);
                    a.disableFeature();
                } else {
                    a.showFeaturePopup(v);
                }
                break;
            }
            case 1: {
                if (a.menuPopupRef != null) {
                    Object o = a.menuPopupRef.get();
                    if (o != null &&
                        ((PopupWindow) a.menuPopupRef.get()).isShowing()) {
                        ((PopupWindow) a.menuPopupRef.get()).dismiss();
                    }
                }
                if (a.privateMode) {
                    cb.setChecked(false);
                    a.disableFeature();
                } else {
                    a.showFeaturePopup(v);
                }
                break;
            }
            case 2: {
                boolean b = cb.isChecked();
                MainActivity a2 = a;
                SharedPreferences.Editor ed =
                        a2.getSharedPreferences(
                                        "Settings",
                                        Activity.MODE_PRIVATE)
                                .edit();
                // The flag is written only when the box is checked; unchecking leaves any earlier
                // true value stored.
                if (b) {
                    ed.putBoolean("dontshowdesktopwarn", true);
                    ed.commit();
                }
                PopupWindow popupWindow;
                if (a2.dialogPopupRef != null) {
                    popupWindow = (PopupWindow) a2.dialogPopupRef.get();
                    if (popupWindow != null) {
                        popupWindow = (PopupWindow) a2.dialogPopupRef.get();
                        popupWindow.dismiss();
                    }
                }
                // Desktop mode is toggled after the dialog closes, whether or not the box was
                // checked.
                a2.toggleDesktopMode();
                break;
            }
            case 3: {
                MainActivity a2 = a;
                SharedPreferences.Editor ed =
                        a2.getSharedPreferences(
                                        "ads",
                                        Activity.MODE_PRIVATE)
                                .edit();
                // The activity is marked as having a changed ad preference before the new value is
                // committed.
                a2.adPrefChanged = true;
                boolean b = cb.isChecked();
                // Unlike mode 2, both true and false are stored, so the preference always mirrors
                // the box.
                ed.putBoolean("TabmobWar", b);
                ed.commit();
                if (a2.dialogPopupRef != null) {
                    Object o = a2.dialogPopupRef.get();
                    if (o != null) {
                        ((PopupWindow) a2.dialogPopupRef.get()).dismiss();
                    }
                }
                a2.onAdWarningClosed();
                break;
            }
            case 4: {
                MainActivity a2 = a;
                if (a2.dialogPopupRef != null) {
                    Object o = a2.dialogPopupRef.get();
                    if (o != null) {
                        ((PopupWindow) a2.dialogPopupRef.get()).dismiss();
                    }
                }
                // The task gets a weak reference so that it does not keep the activity alive while
                // the thread runs.
                WeakReference<MainActivity> actWeakRef = new WeakReference<>(a2);
                Runnable[] workerRunnables = new Runnable[1];
                // Passed through to WebTask unchanged.
                int t = 13;
                MainActivity a3 = a2;
                workerRunnables[0] =
                        new WebTask(a3, actWeakRef, cb, workerRunnables, t);
                Thread taskThread = new Thread(workerRunnables[0]);
                taskThread.start();
                break;
            }
            case 5: {
                MainActivity a2 = a;
                boolean b = cb.isChecked();
                // Only one save task at a time.
                if (!a2.gridUpdating) {
                    // Set before the thread starts, so further clicks while it runs are ignored;
                    // nothing in this listener clears it.
                    a2.gridUpdating = true;
                    WeakReference<MainActivity> actWeakRef = new WeakReference<>(a2);
                    Runnable[] workerRunnables = new Runnable[1];
                    workerRunnables[0] =
                            new SaveSettingTask(a2, actWeakRef, b, workerRunnables);
                    Thread taskThread = new Thread(workerRunnables[0]);
                    taskThread.start();
                }
                break;
            }
            default: {
                MainActivity a2 = a;
                boolean b = cb.isChecked();
                try {
                    WeakReference<MainActivity> actWeakRef = new WeakReference<>(a2);
                    ActivityUpdater applyTask = new ActivityUpdater(a2, actWeakRef, b, 0);
                    Runnable[] workerRunnables = new Runnable[1];
                    workerRunnables[0] = applyTask;
                    Thread taskThread = new Thread(workerRunnables[0]);
                    taskThread.start();
                } catch (Exception e) { }
            }
        }
    }
}
