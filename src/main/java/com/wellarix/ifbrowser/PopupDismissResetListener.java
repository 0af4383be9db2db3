/*
 * Clears popup-related state on MainActivity when one of its popups is dismissed, with the action
 * value choosing what to clear. Most actions set popupShowing to false;
 * ACTION_SHOW_FULL_OPTION_MENUS only clears imageInfo and ACTION_DIALOG_RENAME only closes
 * overlays. Actions 2, 9, 11 and any unknown value also reset the loading progress bar and refresh
 * the page views, unless loading is still active or keepProgress is set.
 */
package com.wellarix.ifbrowser;

import android.widget.PopupWindow;
import android.widget.ProgressBar;

/**
 * Resets {@link MainActivity} popup state when one of its popups is dismissed.
 * The action value selects which state is reset.
 */
public final class PopupDismissResetListener implements PopupWindow.OnDismissListener {

    // region Action discriminator
    static final int ACTION_SHOW_OPTIONS_PER_MENU                      = 0;
    static final int ACTION_SHOW_HIGHLIGHT_MENU                        = 1;
    static final int ACTION_SHOW_OPTION_MENU_PER_ALL                   = 2;
    static final int ACTION_SHOW_PREV_BEEN_STOPPED_MENU                = 3;
    static final int ACTION_SHOW_URLS_HAVE_BEEN_STOPPED_MENU           = 4;
    static final int ACTION_SHOW_FULL_OPTION_MENUS                     = 5;
    static final int ACTION_BROWSE_PAGE_FULLSCREEN                     = 6;
    static final int ACTION_BROWSE_PAGES                               = 7;
    static final int ACTION_SHOW_FULL_OPTION_MENUS_B                   = 8;
    static final int ACTION_CREATE_RENAME                              = 9;
    static final int ACTION_DIALOG_RENAME                              = 10;
    /**
     * Any value outside 0 to 11 is handled like ACTION_SHOW_DATA_BLANK_OR_MP3_OR_MP4.
     */
    static final int ACTION_SHOW_DATA_BLANK_OR_MP3_OR_MP4              = 11;
    // endregion

    private final int               action;
    private final MainActivity activity;

    public PopupDismissResetListener(final MainActivity activity, final int action) {
        this.action   = action;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        final int               action = this.action;
        final MainActivity activity = this.activity;

        switch (action) {
            case ACTION_SHOW_OPTIONS_PER_MENU:
                activity.popupShowing = false;
                return;

            case ACTION_SHOW_HIGHLIGHT_MENU:
                // Besides closing the popup, drops the references to the item the highlight menu
                // was opened for.
                activity.popupShowing = false;
                activity.popupItem = null;
                activity.popupItemData = null;
                activity.popupItemView = null;
                return;

            case ACTION_SHOW_OPTION_MENU_PER_ALL:
                activity.popupShowing = false;
                // While loading is active or keepProgress is set, the bar keeps its progress and
                // the page views are not refreshed.
                if (activity.loadingActive || activity.keepProgress) {
                    return;
                }
                try {
                    // reset the loading progress
                    final ProgressBar progressBar1 = activity.loadingProgressRef.get();
                    if (progressBar1 != null) {
                        progressBar1.setProgress(0);
                    }
                } catch (Exception ignored) {
                }
                // The bar reset and the page refresh sit in separate try blocks, so a failure in
                // one still lets the other run.
                try {
                    activity.updatePageViews();
                } catch (Exception ignored) {
                }
                return;

            case ACTION_SHOW_PREV_BEEN_STOPPED_MENU:
                activity.popupShowing = false;
                // menuClosed is set in addition to clearing popupShowing.
                activity.menuClosed = true;
                return;

            case ACTION_SHOW_URLS_HAVE_BEEN_STOPPED_MENU:
                activity.popupShowing = false;
                return;

            case ACTION_SHOW_FULL_OPTION_MENUS:
                // Only imageInfo is cleared here; popupShowing is left as it is.
                activity.imageInfo = null;
                return;

            case ACTION_BROWSE_PAGE_FULLSCREEN:
                activity.popupShowing = false;
                return;

            case ACTION_BROWSE_PAGES:
                // Drops every reference held for the pages popup, including its lists, adapters
                // and views, before clearing popupShowing.
                activity.pagesPopupList = null;
                activity.pagesPopupAdapter = null;
                activity.pagesPopupTitles = null;
                activity.pagesPopupUrls = null;
                activity.pagesPopupIcons = null;
                activity.pagesPopupThumbs = null;
                activity.pagesPopupGrid = null;
                activity.pagesPopupGridAdapter = null;
                activity.pagesPopupViews = null;
                activity.pagesPopupItems = null;
                activity.popupShowing = false;
                return;

            case ACTION_SHOW_FULL_OPTION_MENUS_B:
                activity.popupShowing = false;
                return;

            case ACTION_CREATE_RENAME:
                activity.popupShowing = false;
                // Also clears dialogOpen, then resets progress as ACTION_SHOW_OPTION_MENU_PER_ALL
                // does.
                activity.dialogOpen = false;
                if (activity.loadingActive || activity.keepProgress) {
                    return;
                }
                try {
                    // reset the loading progress
                    final ProgressBar progressBar1 = activity.loadingProgressRef.get();
                    if (progressBar1 != null) {
                        progressBar1.setProgress(0);
                    }
                } catch (Exception ignored) {
                }
                try {
                    activity.updatePageViews();
                } catch (Exception ignored) {
                }
                return;

            case ACTION_DIALOG_RENAME:
                // Closes the overlays, clears overlayActive and drops all pending callbacks and
                // messages on overlayHandler; popupShowing is not touched.
                activity.closeOverlays();
                activity.overlayActive = false;
                activity.overlayHandler.removeCallbacksAndMessages(null);
                return;

            case ACTION_SHOW_DATA_BLANK_OR_MP3_OR_MP4:
            default:
                // Same steps as ACTION_CREATE_RENAME.
                activity.popupShowing = false;
                activity.dialogOpen = false;
                if (activity.loadingActive || activity.keepProgress) {
                    return;
                }
                try {
                    // reset the loading progress
                    final ProgressBar progressBar1 = activity.loadingProgressRef.get();
                    if (progressBar1 != null) {
                        progressBar1.setProgress(0);
                    }
                } catch (Exception ignored) {
                }
                try {
                    activity.updatePageViews();
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
