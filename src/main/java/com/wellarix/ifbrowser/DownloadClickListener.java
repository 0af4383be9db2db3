/*
 * Maps taps in the download screen to status codes that are posted to DownloadPr, except one
 * action that stops the app. Actions 2 to 9 post the digits "0" to "7" (action minus 2, so 5 posts
 * "3"); action 0 posts "9" and every other value posts "8". Action 1 first stops MusicService and
 * clears notifications when MusicService.stopRequested is set, then finishes the task stack and
 * ends the process.
 */
package com.wellarix.ifbrowser;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class DownloadClickListener implements View.OnClickListener {
    public final int action;
    public final DownloadPr downloadPr;

    public DownloadClickListener(DownloadPr ctx, int id) {
        this.action = id;
        this.downloadPr = ctx;
    }

    @Override
    public final void onClick(View v) {
        int tid = this.action;
        DownloadPr dwn = this.downloadPr;
        switch (tid) {
            case 0:
                dwn.postStatus("9");
                break;
            case 1:
                try {
                    if (MusicService.stopRequested) {
                        Intent audioService = new Intent(
                                dwn,
                                MusicService.class
                        );
                        dwn.stopService(audioService);
                        NotificationManager notificationManager = (NotificationManager) dwn.getSystemService(Context.NOTIFICATION_SERVICE);
                        // A null NotificationManager throws here and is caught, so the shutdown
                        // below still runs.
                        notificationManager.cancelAll();
                    }
                } catch (Exception e) {
                }
                try {
                    // finishAffinity closes the stack before killProcess ends the process;
                    // System.exit is only reached if the kill has not yet taken effect.
                    dwn.finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception e) {
                }
                break;
            case 2:
                dwn.postStatus("0");
                break;
            case 3:
                dwn.postStatus("1");
                break;
            case 4:
                dwn.postStatus("2");
                break;
            case 5:
                dwn.postStatus("3");
                break;
            case 6:
                dwn.postStatus("4");
                break;
            case 7:
                dwn.postStatus("5");
                break;
            case 8:
                dwn.postStatus("6");
                break;
            case 9:
                dwn.postStatus("7");
                break;
            default:
                dwn.postStatus("8");
        }
    }
}
