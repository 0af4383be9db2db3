/*
 * Answers a dialog button by opening the system app-details settings screen for this package and
 * then closing a GallaryA dialog; action chooses which dialog reference is closed.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

	public final int action;
	public final GallaryA activity;

	public SettingsDialogClickListener(GallaryA obj, int action) {
		this.action = action;
		activity = obj;
	}

	// Opens this app's system settings page, then closes the asking dialog.
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int mode = action;
		GallaryA obj = activity;

		switch (mode) {
		case 0: {
			try {
				Intent i2 = new Intent();
				i2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				// The package URI built from getPackageName tells the settings screen which app's
				// page to show.
				i2.setData(Uri.fromParts("package",
						obj.getPackageName(), null));
				obj.startActivity(i2);
			} catch (Exception e) {
			}

			// Mode 0 closes the dialog held weakly in dialogRef and skips it if already collected;
			// this runs even when starting the settings screen failed.
			if ((obj.dialogRef != null) && (obj.dialogRef.get() != null)) {
				AlertDialog alertDialog = (AlertDialog) obj.dialogRef.get();
				alertDialog.cancel();
			}

			return;
		}

		default: {
			try {
				Intent i2 = new Intent();
				i2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				i2.setData(Uri.fromParts("package",
						obj.getPackageName(), null));
				obj.startActivity(i2);
			} catch (Exception e) {
			}

			// Other modes close the directly held alertDialog instead.
			obj.alertDialog.cancel();
			return;
		}

		}

	}

}
