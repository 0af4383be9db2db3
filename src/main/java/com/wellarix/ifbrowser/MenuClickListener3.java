/*
 * Click handler for the mynote screen whose action code picks one behaviour. The actions close the
 * menu, show a prompt once, enter or delete a PIN digit, submit the PIN, or stop the music service
 * and end the process. Digits map out of order: action 4 gives "0", actions 5 to 12 give "1" to
 * "8", and action 2 gives "9". Any value other than 0 to 13 submits pinInput through submitCode.
 */
package com.wellarix.ifbrowser;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.Reference;

public final class MenuClickListener3 implements View.OnClickListener {
    public final int action;
    public final mynote activity;

    public MenuClickListener3(mynote activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        mynote act;
        switch (action) {
            case 0:
                act = activity;
                // Both flags are set before refreshView so that the redraw sees the menu as
                // closed. The layout is hidden only if its weak reference still holds it.
                act.menuDismissed = true;
                act.menuOpen = false;
                Reference ref = act.menuLayoutRef;
                if (ref != null && ref.get() != null) {
                    ((LinearLayout) act.menuLayoutRef.get()).setVisibility(View.GONE);
                }
                act.refreshView();
                return;

            case 1:
                act = activity;
                try {
                    // promptShown keeps the prompt from opening twice, and any exception from
                    // showPrompt is swallowed.
                    if (!act.promptShown) {
                        act.showPrompt();
                    }
                } catch (Exception e) {
                }
                return;

            case 2:
                activity.appendDigit("9");
                return;

            case 3:
                act = activity;
                try {
                    // The service and all of the app's notifications are torn down only when
                    // MusicService.stopRequested is set; otherwise both are left as they are.
                    if (MusicService.stopRequested) {
                        act.stopService(new Intent(act, MusicService.class));
                        ((NotificationManager) act.getSystemService(
                                Context.NOTIFICATION_SERVICE)).cancelAll();
                    }
                } catch (Exception e) {
                }
                try {
                    // finishAffinity closes this task's activities before the process is killed.
                    // killProcess normally does not return, so System.exit is only reached if it
                    // does.
                    act.finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    return;
                } catch (Exception e) {
                    return;
                }

            case 4:
                activity.appendDigit("0");
                return;
            case 5:
                activity.appendDigit("1");
                return;
            case 6:
                activity.appendDigit("2");
                return;
            case 7:
                activity.appendDigit("3");
                return;
            case 8:
                activity.appendDigit("4");
                return;
            case 9:
                activity.appendDigit("5");
                return;
            case 10:
                activity.appendDigit("6");
                return;
            case 11:
                activity.appendDigit("7");
                return;
            case 12:
                activity.appendDigit("8");
                return;

            case 13:
                activity.deleteDigit();
                return;

            default:
                act = activity;
                act.submitCode(act.pinInput);
                return;
        }
    }
}
