/*
 * Chooses its click behaviour by the mode fixed at construction. Mode 0 removes the last character
 * of the activity's enteredPin, refreshes the PIN dots, and unlocks when the shortened value
 * equals pinCode. Any other mode starts a thread running ActivityRunnable mode 5, but only while
 * pendingCount is above zero. All state read or changed lives on the shared MainActivity.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

/**
 * Click listener: mode 0 removes the last character of the search text and hides the layout once it matches
 * the previous text; otherwise, while items are pending, disables the layout and starts a background task.
 */
public final class DeleteConfirmListener implements View.OnClickListener {

    public final RelativeLayout layout;
    public final MainActivity activity;
    public final int mode;

    public DeleteConfirmListener(MainActivity activity, RelativeLayout layout, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                MainActivity activity = this.activity;
                RelativeLayout relativeLayout = this.layout;
                try {
                    int length = activity.enteredPin.length();
                    // An empty PIN stays empty, since substring(0, -1) would throw.
                    if (length > 0) {
                        String text = activity.enteredPin;
                        activity.enteredPin = text.substring(0, length - 1);
                    } else {
                        activity.enteredPin = "";
                    }
                    activity.updatePinDots();
                    // The match is tested after the deletion, so with pinCode "12" and enteredPin
                    // "123" this click unlocks.
                    if (activity.enteredPin.equals(activity.pinCode)) {
                        // 8 is View.GONE. The layout is hidden before afterUnlock runs and before
                        // lockActive is cleared.
                        relativeLayout.setVisibility(8);
                        activity.afterUnlock();
                        activity.lockActive = false;
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                MainActivity activity = this.activity;
                RelativeLayout layout = this.layout;
                if (activity.pendingCount > 0) {
                    layout.setEnabled(false);
                }
                if (activity.pendingCount > 0) {
                    // The task gets the activity and a weak reference to it, and it runs on a new
                    // thread.
                    WeakReference<MainActivity> activity2 = new WeakReference<>(activity);
                    Runnable[] r = {new ActivityRunnable(activity, activity2, 5)};
                    Thread thread = new Thread(r[0]);
                    thread.start();
                }
            }
        }
    }
}
