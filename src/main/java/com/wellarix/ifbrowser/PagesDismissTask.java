/*
 * Handles the dismissal of a popup on a Pages screen, with kind saying which popup closed. Most
 * kinds only clear menuIsShowing. Kind 1 also drops the references a download popup held, kind 3
 * may reset a progress bar, and kind 6 shows an interstitial ad instead.
 */
package com.wellarix.ifbrowser;

import android.widget.PopupWindow;
import android.widget.ProgressBar;

public final class PagesDismissTask implements PopupWindow.OnDismissListener {
    public final Pages pages;
    /**
     * Values 0–6 have their own cases; any other value acts like kind 0.
     */
    public final int kind;
    public PagesDismissTask(Pages p, int h) {
        kind = h;
        pages = p;
    }

    @Override
    public final void onDismiss() {
        Pages page = pages;
        switch (kind) {
            case 0:
                page.menuIsShowing = false;
                page.isSelectionMode = false;
                break;
            case 1:
                // Nulls every field tied to this popup, its timers, panels, progress bars and
                // icon, so none of them stays reachable after the popup closes.
                page.ytDownloadPopupWindow = null;
                page.countDownTimerV = null;
                page.countDownTimerV2 = null;
                page.countDownTimerV4 = null;
                page.ytDownloadPopupWindowz = null;
                page.urlHistoryPanel = null;
                page.urlValue_old = null;
                page.navProgressBar = null;
                page.urlProgressBar = null;
                page.navIcon = null;
                page.menuIsShowing = false;
                break;
            case 2:
                page.menuIsShowing = false;
                break;
            case 3:
                page.menuIsShowing = false;
                // The progress bar is reset to 0 only when no download is active or requested, so
                // a running download keeps its shown progress.
                if (!page.downloadMode && !page.downloadRequested) {
                    try {
                        ProgressBar bar = (ProgressBar) page.progressBarRef.get();
                        if (bar != null) {
                            bar.setProgress(0);
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            case 4:
                page.menuIsShowing = false;
                break;
            case 5:
                page.menuIsShowing = false;
                break;
            case 6:
                // Shows the interstitial ad, clears interstitialLoadPending and drops queued
                // findHandler work; menuIsShowing is left as it is.
                page.showInterstitialAd();
                page.interstitialLoadPending = false;
                page.findHandler.removeCallbacksAndMessages(null);
                break;
            default:
                page.menuIsShowing = false;
                page.isSelectionMode = false;
                break;
        }
    }
}
