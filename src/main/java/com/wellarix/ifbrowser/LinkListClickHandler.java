/*
 * Routes taps on LinkList's buttons by kind: switching or reloading tabs, posting one-character
 * codes through postMessage, and shutting the app down.
 */
package com.wellarix.ifbrowser;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

// Click listener for the LinkList buttons; kind selects the action.
public final class LinkListClickHandler implements View.OnClickListener {
    public final int kind;
    public final LinkList list;
    public LinkListClickHandler(LinkList list, int kind) {
        this.kind = kind;
        this.list = list;
    }
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                try {
                    // Reloads whichever of tabs 0 to 2 is current; any other tab value does
                    // nothing.
                    int tab = list.currentTab;
                    if (tab == 0) { list.loadTab(0); }
                    else if (tab == 1) { list.loadTab(1); }
                    else if (tab == 2) { list.loadTab(2); }
                } catch (Exception ex) { }
                break;
            case 1: list.showBookmarkTab(); break;
            case 2: list.showHistoryTab(); break;
            case 3: list.showSpeedDialTab(); break;
            // Kinds 4 and 6 to 13 post fixed codes; every other kind, including negatives, falls
            // to the default and posts "8".
            case 4: list.postMessage("9"); break;
            case 5:
                // Stop the music service if running, then end the whole app
                try {
                    // The service is stopped and all the app's notifications cancelled only when
                    // MusicService.stopRequested is set.
                    if (MusicService.stopRequested) {
                        list.stopService(new Intent(list, MusicService.class));
                        ((NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                    }
                } catch (Exception ex) { }
                try {
                    // Finishes every activity in the task, then kills the process; failures are
                    // swallowed.
                    list.finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception ex) { }
                break;
            case 6: list.postMessage("0"); break;
            case 7: list.postMessage("1"); break;
            case 8: list.postMessage("2"); break;
            case 9: list.postMessage("3"); break;
            case 10: list.postMessage("4"); break;
            case 11: list.postMessage("5"); break;
            case 12: list.postMessage("6"); break;
            case 13: list.postMessage("7"); break;
            default: list.postMessage("8"); break;
        }
    }
}
