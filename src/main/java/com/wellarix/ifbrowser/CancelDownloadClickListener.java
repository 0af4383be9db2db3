/*
 * Handles the cancel button of a running job: mode nonzero stops a fetch, zero stops a download.
 * Each path clears its activity flag, hides the layout and updates the status text. When only one
 * task is active, it also closes the shared progress popup and resets the bar to 0. Every path
 * ends in the activity's onTaskCancelled.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CancelDownloadClickListener implements View.OnClickListener {
    public final int mode;
    public final RelativeLayout layout;
    public final MainActivity activity;
    public final TextView statusText;

    public CancelDownloadClickListener(MainActivity activity, RelativeLayout layout, TextView view, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.layout = layout;
        this.statusText = view;
    }

    @Override
    public final void onClick(View v) {
        if (this.mode != 0) {
            MainActivity activity = this.activity;
            // Cleared before any UI work, so the flag is set even if the view steps below throw.
            activity.fetchActive = false;
            try {
                RelativeLayout layout = this.layout;
                layout.setVisibility(View.GONE);
                activity.statusMessage = activity.getString(R.string.Canceling);
                statusText.setText(activity.statusMessage);
            } catch (Exception ignored) {
            }
            // With more than one active task, the shared popup and bar are left as they are and
            // only the cancel callback runs.
            if (activity.activeTaskCount > 1) {
                activity.onTaskCancelled();
                return;
            }
            try {
                // The popup is dismissed only if its reference exists, still holds it, and it is
                // showing.
                if (activity.progressPopupRef != null && activity.progressPopupRef.get() != null && ((PopupWindow) activity.progressPopupRef.get()).isShowing()) {
                    ((PopupWindow) activity.progressPopupRef.get()).dismiss();
                }
                ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
                if (bar != null) {
                    bar.setProgress(0);
                }
            } catch (Exception ignored) {
            }
            activity.onTaskCancelled();
            return;
        }
        MainActivity activity = this.activity;
        activity.downloadActive = false;
        try {
            RelativeLayout layout = this.layout;
            layout.setVisibility(View.GONE);
            // statusMessage keeps the Canceling text here, while the label shows the stpdl string
            // instead.
            activity.statusMessage = activity.getString(R.string.Canceling);
            statusText.setText(activity.getString(R.string.stpdl));
        } catch (Exception ignored) {
        }
        // Same rule as the fetch path: with other tasks still active, the popup and bar stay
        // untouched.
        if (activity.activeTaskCount > 1) {
            activity.onTaskCancelled();
            return;
        }
        try {
            if (activity.progressPopupRef != null && activity.progressPopupRef.get() != null && ((PopupWindow) activity.progressPopupRef.get()).isShowing()) {
                ((PopupWindow) activity.progressPopupRef.get()).dismiss();
            }
            ProgressBar bar = (ProgressBar) activity.progressBarRef.get();
            if (bar != null) {
                bar.setProgress(0);
            }
        } catch (Exception ignored) {
        }
        activity.onTaskCancelled();
    }
}
