/*
 * Opens the system's application-details screen for this app and then cancels the dialog held in
 * MainActivity.settingsDialogRef. The action code given at construction picks the branch, and the
 * button index passed to onClick is never read. Codes 0 and 1 run the same steps. Any other code
 * also clears MainActivity.permissionPromptActive before the dialog is cancelled.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog button listener that opens this app's details page in the system
 * settings and then closes the dialog.
 */
public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public AppSettingsClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int act = action;
        MainActivity mainActivity = activity;
        switch (act) {
            case 0: {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // Uri.fromParts builds an opaque "package:<package name>" URI, which tells the
                    // details screen which app to show.
                    intent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                    // A failure to start the screen, such as no activity handling the action, is
                    // swallowed, so the dialog below is still cancelled.
                    mainActivity.startActivity(intent);
                } catch (Exception ignored) {
                }

                // The reference may be unset or its dialog already collected, so both are checked
                // and cancel is only called on a live dialog.
                if (mainActivity.settingsDialogRef != null && mainActivity.settingsDialogRef.get() != null)
                    ((AlertDialog) mainActivity.settingsDialogRef.get()).cancel();
            } break;
            case 1: {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                    mainActivity.startActivity(intent);
                } catch (Exception ignored) {
                }

                if (mainActivity.settingsDialogRef != null && mainActivity.settingsDialogRef.get() != null)
                    ((AlertDialog) mainActivity.settingsDialogRef.get()).cancel();
            } break;
            default: {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                    mainActivity.startActivity(intent);
                } catch (Exception ignored) {
                }

                // Cleared even when the settings screen failed to open, and before the dialog is
                // cancelled.
                mainActivity.permissionPromptActive = false;
                if (mainActivity.settingsDialogRef != null && mainActivity.settingsDialogRef.get() != null)
                    ((AlertDialog) mainActivity.settingsDialogRef.get()).cancel();
            }
                break;
        }
    }
}
