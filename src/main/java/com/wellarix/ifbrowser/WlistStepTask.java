/*
 * Runs one step of the Wlist screen, picked by mode. Every mode first removes callbacks[0] from a
 * handler: uiHandler3 for modes 2 and 3, uiHandler4 for the rest. Modes 0 and any unlisted value
 * reload the page list; only the unlisted value swallows errors. Modes 1 and 5 run the same back
 * navigation. Mode 2 clears the filter and schedules a WlistUpdateTask. Mode 3 blanks and shows
 * the status text. Mode 4 restarts the app.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

public final class WlistStepTask implements Runnable {

    public final Wlist wlist;
    public final Runnable[] callbacks;
    public final int mode;

    public WlistStepTask(Wlist wlist, Runnable[] callbacks, int mode) {
        this.mode = mode;
        this.wlist = wlist;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                wlist.uiHandler4.removeCallbacks(callbacks[0]);
                wlist.loadPageList();
                break;
            case 1:
                wlist.uiHandler4.removeCallbacks(callbacks[0]);
                // busy is set before dispatching back, so it is already true when the back
                // handling runs.
                wlist.busy = true;
                wlist.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 2:
                Handler handler3 = wlist.uiHandler3;
                handler3.removeCallbacks(callbacks[0]);
                try {
                    wlist.pinText4 = "";
                    // The adapter filter is reset to empty only when searchCleared is false, the
                    // adapter is still referenced and the page list has entries. Errors from the
                    // filter are ignored.
                    if (!wlist.searchCleared) {
                        try {
                            if (wlist.adapterRef != null && wlist.adapterRef.get() != null && !wlist.pageEntries.isEmpty()) {
                                ((BitmapAdapter) wlist.adapterRef.get()).filter("");
                            }
                        } catch (Exception ex) {
                        }
                    }
                    // After 100 ms, the mode 4 WlistUpdateTask runs on uiHandler3 even if the
                    // filter step was skipped.
                    handler3.postDelayed(new WlistUpdateTask(wlist, 4), 100);
                } catch (Exception ex) {
                }
                break;
            case 3:
                wlist.uiHandler3.removeCallbacks(callbacks[0]);
                try {
                    if (wlist.statusViewRef != null) {
                        TextView status = (TextView) wlist.statusViewRef.get();
                        if (status != null) {
                            status.setText("");
                            status.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case 4:
                wlist.uiHandler4.removeCallbacks(callbacks[0]);
                try {
                    // Gets the app's own launch intent. If it is null, the app keeps running and
                    // nothing happens.
                    Intent intent = wlist.getBaseContext().getPackageManager().getLaunchIntentForPackage(wlist.getBaseContext().getPackageName());
                    if (intent != null) {
                        // CLEAR_TOP with NEW_TASK starts the launcher activity as a fresh task.
                        // finishAffinity closes this task's activities, and System.exit ends the
                        // process, so nothing after this line runs.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        wlist.startActivity(intent);
                        wlist.finishAffinity();
                        System.exit(0);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 5:
                wlist.uiHandler4.removeCallbacks(callbacks[0]);
                wlist.busy = true;
                // Same steps as mode 1.
                wlist.getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                wlist.uiHandler4.removeCallbacks(callbacks[0]);
                try {
                    // Same reload as mode 0, but a failure here is swallowed instead of
                    // propagating to the handler.
                    wlist.loadPageList();
                } catch (Exception ex) {
                }
                break;
        }
    }
}
