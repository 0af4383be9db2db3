/*
 * Handles clicks for many buttons with one class and picks the behavior from the action code given
 * at construction. Nearly every branch reads or changes fields of the MainActivity it holds.
 * Popups kept in weak references are dismissed if they are still showing, and then pending text,
 * URLs, titles or preferences drive a follow-up call. Action 1 starts a DownloadTaskRunnable and
 * action 14 starts a StartupTask, each on a new thread, so onClick never waits for that work. Any
 * code outside 0 to 28 takes the default branch.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class ButtonClickListener implements View.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public ButtonClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (this.action) {

            case 0:
                // The popup is dismissed only when a reference was stored, its window has not been
                // collected, and it is still showing. The same three-part check guards every popup
                // dismissal here.
                if (activity.popupRef != null && activity.popupRef.get() != null && activity.popupRef.get().isShowing()) {
                    activity.popupRef.get().dismiss();
                }
                if (!activity.isConnected()) {
                    activity.showMessage(activity.getString(R.string.nocnect));
                } else {
                    // the text between the first line break and the "#Thumb" marker
                    if (activity.pendingText.contains("\n") && activity.pendingText.contains("#Thumb")) {
                        // "#Thumb" is looked for only after the first line break; if none follows
                        // it, nothing is saved.
                        int ind1 = activity.pendingText.indexOf("\n");
                        // For example, pendingText "ab\ncd#Thumb" gives ind1 = 2 and ind2 = 5, so
                        // saveThumb receives "cd". If "#Thumb" directly follows the line break,
                        // the substring is empty but is still passed on.
                        int ind2 = activity.pendingText.indexOf("#Thumb", ind1 + 1);
                        if (ind2 > ind1) {
                            activity.saveThumb(activity.pendingText.substring(ind1 + 1, ind2));
                        }
                    }
                }
                break;

            case 1:
                if (activity.popupRef != null && activity.popupRef.get() != null && activity.popupRef.get().isShowing()) {
                    activity.popupRef.get().dismiss();
                }
                // Downloading starts only when downloadList exists and contains listMarker.
                // Otherwise the branch falls back to reloading pages when logBuilder holds
                // mediaMarker.
                if (activity.downloadList != null && activity.downloadList.contains(activity.listMarker)) {

                    // While a restore is running or pending, the error log and the three pending
                    // lists are kept as they are instead of being reset.
                    if (!activity.restoring && !activity.pendingRestore) {
                        activity.errorLog = new StringBuilder();
                        activity.pendingUrls.clear();
                        activity.pendingNames.clear();
                        activity.pendingTypes.clear();
                    }

                    try {
                        String[] lines = activity.downloadList.split("\n");
                        int numLines = lines.length;
                        if (numLines > 0) {
                            // useDownloadsDir switches between the public Downloads folder and the
                            // root of external storage. Both paths end in "/Ifbrowser/", and the
                            // task receives the result as saveDir.
                            String saveDir = (!activity.useDownloadsDir) ? Environment.getExternalStorageDirectory() + "/Ifbrowser/" : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Ifbrowser/";
                            // Stays empty if the pager, the current page view or its web view is
                            // missing, or if any lookup throws. In that case the download still
                            // starts, with an empty s.
                            String s = "";
                            // title of the page currently shown in the pager
                            try {
                                if (activity.mainPagerRef != null && activity.mainPagerRef.get() != null) {
                                    LockableViewPager pager = activity.mainPagerRef.get();
                                    int pos = pager.getCurrentItem();
                                    View pageView = activity.tabViews.get(pos);
                                    if (pageView != null) {
                                        CCWebView wv = (CCWebView) pageView.findViewById(R.id.webViewI);
                                        if (wv != null) {
                                            String pageTitle = wv.getTitle();
                                            // Takes the title of the web view on the current pager
                                            // page and passes it through sanitizeFileName with
                                            // true and 75; the result becomes the s handed to the
                                            // task.
                                            s = MainActivity.sanitizeFileName(pageTitle, true, 75);
                                        }
                                    }
                                }
                            } catch (Exception ignore) {
                            }

                            // Month abbreviation, day and four-digit year run together, followed
                            // by the 12-hour hour, minutes, seconds and the AM/PM marker, joined
                            // by underscores. The month name and marker follow the default locale.
                            String date2 = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis());
                            WeakReference<MainActivity> actRef = new WeakReference<MainActivity>(activity);
                            // The one-slot array is created empty and filled after construction,
                            // so the task is given a holder that ends up containing itself. The
                            // activity is passed both directly and through a weak reference.
                            Runnable[] dla = {null};
                            dla[0] = new DownloadTaskRunnable(activity, actRef, dla, numLines, lines, s, date2, saveDir);
                            // The task runs on a plain new thread. Any exception from splitting or
                            // starting it is swallowed by the surrounding catch, so a failed click
                            // does nothing visible.
                            Thread dth = new Thread(dla[0]);
                            dth.start();
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    if (activity.logBuilder.toString().contains(activity.mediaMarker)) {
                        activity.reloadPages();
                    }
                }

                break;

            case 2:
                if (activity.popupRef != null && activity.popupRef.get() != null && activity.popupRef.get().isShowing()) {
                    activity.popupRef.get().dismiss();
                }
                // pendingText is loaded as a URL only when it contains mediaMarker. popupShowing
                // is cleared before loadUrl runs, so that call sees no popup marked as open.
                if (activity.pendingText != null && activity.pendingText.contains(activity.mediaMarker)) {
                    activity.popupShowing = false;
                    activity.loadUrl(activity.pendingText);
                }
                break;

            case 3:
                // Unlike the popup branches, dialog dismissal does not check isShowing; it runs
                // whenever the dialog object is still reachable. Codes 3, 4 and 9 behave
                // identically.
                if (activity.dialogRef != null && activity.dialogRef.get() != null) {
                    activity.dialogRef.get().dismiss();
                }
                break;

            case 4:
                if (activity.dialogRef != null && activity.dialogRef.get() != null) {
                    activity.dialogRef.get().dismiss();
                }
                break;

            case 5:
                if (activity.menuPopupRef != null && activity.menuPopupRef.get() != null && activity.menuPopupRef.get().isShowing()) {
                    activity.menuPopupRef.get().dismiss();
                }
                break;

            case 6:
                try {
                    if (activity.menuPopupRef != null && activity.menuPopupRef.get() != null && activity.menuPopupRef.get().isShowing()) {
                        activity.menuPopupRef.get().dismiss();
                    }
                    activity.resetState();
                } catch (Exception ignored) {
                }
                break;

            case 7:
                if (activity.menuPopupRef != null && activity.menuPopupRef.get() != null && activity.menuPopupRef.get().isShowing()) {
                    activity.menuPopupRef.get().dismiss();
                }
                break;

            case 8:
                // The clear-cache confirmation popup (PopupShowRunnable 3), the one CheckAllListener
                // 4 closes on Continue.
                if (activity.dialogPopupRef != null && activity.dialogPopupRef.get() != null) {
                    activity.dialogPopupRef.get().dismiss();
                }
                break;

            case 9:
                if (activity.dialogRef != null && activity.dialogRef.get() != null) {
                    activity.dialogRef.get().dismiss();
                }
                break;

            case 10:
                // Both flags are set before reloadPage is called, so anything that reads them
                // during that call sees autoLoad off and forceReload on.
                activity.autoLoad = false;
                if (activity.floatPopupRef != null && activity.floatPopupRef.get() != null && activity.floatPopupRef.get().isShowing()) {
                    activity.floatPopupRef.get().dismiss();
                }
                activity.forceReload = true;
                activity.reloadPage();
                break;

            case 11:
                if (activity.popupRef != null && activity.popupRef.get() != null && activity.popupRef.get().isShowing()) {
                    activity.popupRef.get().dismiss();
                }
                if (activity.pendingTitle != null) {
                    activity.applyTitle(activity.pendingTitle);
                } else {
                    activity.applyTitle(activity.defaultTitle);
                }
                break;

            case 12:
                if (activity.popupRef != null && activity.popupRef.get() != null && activity.popupRef.get().isShowing()) {
                    activity.popupRef.get().dismiss();
                }
                // savedUrl is loaded only when checkSaved, given an empty first argument and true,
                // returns true.
                if (activity.checkSaved("", activity.savedUrl, true)) {
                    activity.loadUrl(activity.savedUrl);
                }
                break;

            case 13:
                // Codes 13 and 15 to 23 each send a single-digit string: 13 sends "9", and 15
                // through 23 send "0" through "8" in order.
                activity.sendCommand("9");
                break;

            case 14:
                Runnable[] cxr = {null};
                WeakReference<MainActivity> actRef = new WeakReference<MainActivity>(activity);
                // Uses the same self-holding array pattern as the download branch, running
                // StartupTask mode 9 on its own thread.
                cxr[0] = new StartupTask(9, activity, actRef, cxr);
                Thread cxt = new Thread(cxr[0]);
                cxt.start();
                break;

            case 15:
                activity.sendCommand("0");
                break;

            case 16:
                activity.sendCommand("1");
                break;

            case 17:
                activity.sendCommand("2");
                break;

            case 18:
                activity.sendCommand("3");
                break;

            case 19:
                activity.sendCommand("4");
                break;

            case 20:
                activity.sendCommand("5");
                break;

            case 21:
                activity.sendCommand("6");
                break;

            case 22:
                activity.sendCommand("7");
                break;

            case 23:
                activity.sendCommand("8");
                break;

            case 24:
                // Codes 24 to 27 all open the menu.
                activity.showMenu();
                break;

            case 25:
                activity.showMenu();
                break;

            case 26:
                activity.showMenu();
                break;

            case 27:
                activity.showMenu();
                break;

            case 28:
                // commit writes synchronously, so "ShowmoreBook" is already true in the "URLLIST"
                // preferences when refreshView runs.
                SharedPreferences dbs = activity.getSharedPreferences("URLLIST", 0);
                SharedPreferences.Editor e = dbs.edit();
                e.putBoolean("ShowmoreBook", true);
                e.commit();
                activity.refreshView();
                break;

            default:
                try {
                    // Copies whatever buildContent returns to the clipboard and ignores any
                    // failure. It then calls setHintVisible(true) only when the hint view still
                    // exists and is visible.
                    activity.copyToClipboard(activity.buildContent());
                } catch (Exception ignored) {
                }

                if (activity.hintRef != null) {
                    TextView hintView = activity.hintRef.get();
                    if (hintView != null && hintView.getVisibility() == View.VISIBLE) {
                        activity.setHintVisible(true);
                    }
                }
                break;

        }
    }

}
