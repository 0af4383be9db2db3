/*
 * Sends the user from a permission dialog to the system's app-details settings screen for this
 * app, then closes that dialog. One class serves four activities: kind decides which activity type
 * target is cast to and which dialog field is cancelled afterwards. Every branch builds the same
 * settings intent and swallows any failure to start it. As a result, the dialog is cancelled
 * whether or not the settings screen opened.
 */
package com.wellarix.ifbrowser;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.base.BaseActivity;

public final class AppSettingsDialogListener
        implements DialogInterface.OnClickListener {
    public final BaseActivity target;
    /**
     * Choice of activity: 0 casts target to DownloadPreview, 1 to LinkList, 2 to Pages, and any
     * other value to mynote. If kind does not match the real type of target, the cast in onClick
     * throws ClassCastException.
     */
    public final int kind;

    public AppSettingsDialogListener(final BaseActivity targetActivity, final int variant) {
        kind = variant;
        target = targetActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                final DownloadPreview act = (DownloadPreview) target;
                final int requestCodeDefault = DownloadPreview.DEFAULT_FLAGS;

                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI built from this app's own package name makes the settings
                    // screen open on this app's details page.
                    intent.setData(Uri.fromParts("package", act.getPackageName(), null));
                    act.startActivity(intent);
                } catch (Exception ignored) {
                }

                // This sits after the try block, so the dialog is cancelled even when
                // startActivity threw and the exception was ignored.
                act.dialog.cancel();
                break;
            case 1:
                final LinkList linkList = (LinkList) target;
                final int code = LinkList.ZERO;

                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", linkList.getPackageName(), null));
                    linkList.startActivity(intent);
                } catch (Exception ignored) {
                }

                // Here the dialog field is named dialog, as in DownloadPreview, while Pages and
                // mynote keep theirs in permissionDialog.
                linkList.dialog.cancel();
                break;
            case 2:
                final Pages act4 = (Pages) target;
                final int Local4 = Pages.DEFAULT_MODE;

                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", act4.getPackageName(), null));
                    act4.startActivity(intent);
                } catch (Exception ignored) {
                }

                act4.permissionDialog.cancel();
                break;
            default:
                final mynote act2 = (mynote) target;
                final int defaultFlags = mynote.DEFAULT_FLAGS;

                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", act2.getPackageName(), null));
                    act2.startActivity(intent);
                } catch (Exception ignored) {
                }

                act2.permissionDialog.cancel();
        }
    }
}
