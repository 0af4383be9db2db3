/*
 * Handles a popup's dismissal in one of three ways, chosen by mode. Modes 0 and 1 clear a
 * DownloadPreview's adLoadedOnce flag and drop every pending message on its mainHandlerU: mode 0
 * first calls showInterstitialIfReady, and mode 1 first finishes the activity. Any other mode
 * clears the busy flag and both references on the adapter's Pages.
 */
package com.wellarix.ifbrowser;

import android.widget.PopupWindow;

 public final class DismissListener implements PopupWindow.OnDismissListener {
    public final int mode;
    public final Object target;

    public DismissListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onDismiss() {

        // target must be a DownloadPreview for modes 0 and 1 and a ToolbarClickListener2 for any
        // other mode, otherwise the cast throws ClassCastException.
        switch (mode) {

            case 0: {

                DownloadPreview parent = (DownloadPreview) target;

                parent.showInterstitialIfReady();
                parent.adLoadedOnce = false;
                parent.mainHandlerU.removeCallbacksAndMessages(null);
            }
            break;

            case 1: {
                DownloadPreview parent = (DownloadPreview) target;

                parent.adLoadedOnce = false;
                parent.finish();
                parent.mainHandlerU.removeCallbacksAndMessages(null);
            }
            break;

            default: {

                ToolbarClickListener2 v = (ToolbarClickListener2) target;

                Pages pageHolder = v.adapter.pages;

                pageHolder.busy = false;
                pageHolder.parentRef = null;
                pageHolder.overlayRef2 = null;
            }
            break;
        }
    }
}
