/*
 * Routes clicks on the gallery screen's views to actions on the shared GallaryA. Each button gets
 * its own listener object, and the fixed mode integer picks the branch. Modes 3 and 5 to 13 form a
 * digit keypad that posts to the activity's main handler. Mode 4 stops music and ends the process.
 * The other modes start a move, collapse search, dismiss the progress overlay or hide a table.
 */
package com.wellarix.ifbrowser;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TableLayout;

import androidx.appcompat.widget.SearchView;

public final class GallaryClickListener implements View.OnClickListener {
    public final int mode;
    public final GallaryA activity;
    public GallaryClickListener(final GallaryA activity1, final int mode1) {
        this.mode = mode1;
        this.activity = activity1;
    }
    @Override
    public final void onClick(View v) {
        final GallaryA activity = this.activity;
        switch (this.mode) {
            case 0:
                try {
                    // The move starts only when 1 up to the list size is selected, or when items
                    // are pending: 3 selected of 5 items qualifies, while 0 selected with nothing
                    // pending does nothing.
                    if ((activity.selectedCount > 0
                            && activity.selectedCount <= activity.fileItems.size()) || activity.pendingCount > 0) {
                        activity.startMoveTask("", true);
                    }
                } catch (Exception ignored){}
                break;

            case 1:
                // Acts once per expansion, because the flag is set before collapsing. The keyboard
                // is hidden even when the SearchView has been collected.
                if (!activity.searchCollapsed) {
                    if (activity.suppressBack) activity.suppressBack = false;
                    activity.searchCollapsed = true;
                        if (activity.searchViewRef != null) {
                            SearchView sv = activity.searchViewRef.get();
                            if (sv != null) {
                                sv.clearFocus();
                                sv.setIconified(true);
                            }
                        }
                    activity.hideKeyboard();
                }
                break;

            case 2:
                try{
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (final Exception ignored) {}
                activity.hideProgressLayout();
                break;

            case 3:
                activity.postToMainHandler("9");
                break;

            case 4:
                try {
                    // The music service is stopped and all app notifications are cancelled only
                    // when MusicService has flagged a stop request; a failure here does not block
                    // the exit below.
                    if (MusicService.stopRequested) {
                        activity.stopService(new Intent(activity, MusicService.class));
                        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                        nm.cancelAll();
                    }
                } catch (Exception ignored) {}
                try {
                    // Activities in the task are finished first, then the process is killed;
                    // System.exit only runs if killProcess returns.
                    activity.finishAffinity();
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                } catch (Exception ignored) {}
                break;

            case 5:
                // Keypad digits: modes 5 to 13 post "0" to "8" and mode 3 posts "9", so a mode m
                // in 5 to 13 posts m minus 5; for example, mode 9 posts "4".
                activity.postToMainHandler("0");
                break;

            case 6:
                activity.postToMainHandler("1");
                break;

            case 7:
                activity.postToMainHandler("2");
                break;

            case 8:
                activity.postToMainHandler("3");
                break;

            case 9:
                activity.postToMainHandler("4");
                break;

            case 10:
                activity.postToMainHandler("5");
                break;

            case 11:
                activity.postToMainHandler("6");
                break;

            case 12:
                activity.postToMainHandler("7");
                break;

            case 13:
                activity.postToMainHandler("8");
                break;

            default:
                try {
                    // The shown flag is cleared only when the table view is still alive, so a
                    // collected view leaves the flag set.
                    if (activity.tableLayoutShown) {
                        if (activity.tableLayoutRef != null) {
                            TableLayout tl = activity.tableLayoutRef.get();
                            if (tl != null) {
                                activity.tableLayoutShown  = false;
                                tl.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception ignored) {}
                break;
        }
    }
}
