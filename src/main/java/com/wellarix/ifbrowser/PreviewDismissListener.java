/*
 * Click handler for a DownloadPreview popup. Every action clears adLoadedOnce and dismisses the
 * popup, and any action other than 0 also finishes the preview activity.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

public final class PreviewDismissListener implements View.OnClickListener {
    public final int action;
    public final DownloadPreview preview;
    public final PopupWindow popup;

    public PreviewDismissListener(DownloadPreview preview, PopupWindow popup, int action) {
        this.action = action;
        this.preview = preview;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        DownloadPreview dp;
        switch (action) {
            case 0:
                dp = preview;
                dp.adLoadedOnce = false;
                popup.dismiss();
                break;

            default:
                dp = preview;
                dp.adLoadedOnce = false;
                popup.dismiss();
                // finish runs after dismiss, so the popup window is closed before its activity
                // goes away.
                dp.finish();
                break;
        }
    }
}
