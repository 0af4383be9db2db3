package com.wellarix.ifbrowser;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Continue" button of the PDF viewer's permission dialog (mode 0) and background-restriction
 * dialog (mode 4): both open this app's system details page, where the permission or the
 * background use can be allowed, and then close the dialog held in alertDialog.
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final Pv activity;
    public final int mode;

    public SettingsDialogListener(Pv activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
            case 4:
            default:
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                } catch (Exception ignored) {
                }
                try {
                    if (activity.alertDialog != null) {
                        activity.alertDialog.cancel();
                    }
                } catch (Exception ignored) {
                }
        }
    }
}
