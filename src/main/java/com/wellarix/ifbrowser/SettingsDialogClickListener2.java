/*
 * Handles a dialog button on the Music screen by opening the system app-details settings page for
 * this package and then closing a dialog. Mode 0 cancels the dialog held in permissionDialogRef;
 * any other mode cancels alertDialog. A failure to start the settings page is ignored, so the
 * dialog is still closed.
 */
package com.wellarix.ifbrowser;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 设置对话框按钮点击监听器（Music 版）
 * 点击按钮时跳转到应用详情设置页，并关闭对应的对话框
 */
public final class SettingsDialogClickListener2 implements DialogInterface.OnClickListener {
    public final Music activity;
    public final int mode;

    /**
     * type selects which dialog gets cancelled: 0 for the permission dialog, any other value for
     * alertDialog.
     */
    public SettingsDialogClickListener2(Music music, int type) {
        mode = type;
        activity = music;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                int state = Music.DEFAULT_STATE;
                activity.getClass();
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // Uri.fromParts builds a "package:" URI with this app's package name, which
                    // the settings action needs in order to open this app's own page.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                } catch (Exception ignore) {}
                // If the weak reference is unset or already cleared, nothing is cancelled.
                if (activity.permissionDialogRef != null &&
                        activity.permissionDialogRef.get() != null) {
                    ((android.app.Dialog) activity.permissionDialogRef.get()).cancel();
                }
                break;

            default:
                int state2 = Music.DEFAULT_STATE;
                activity.getClass();
                try {
                    Intent intent2 = new Intent();
                    intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent2.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent2);
                } catch (Exception ignore) {}
                activity.alertDialog.cancel();
                break;
        }
    }
}
