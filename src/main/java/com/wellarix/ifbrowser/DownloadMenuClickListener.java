/*
 * Toggles the menuChecked flag of the given DownloadPr on each click, then starts a new thread
 * running DownloadTaskRunnable2. It uses mode 2 when the flag has just turned on and mode 3 when
 * it has just turned off. The runnable receives a weak reference to the target and a one-slot
 * array that holds the runnable itself.
 */
package com.wellarix.ifbrowser;

import android.view.MenuItem;

import java.lang.ref.WeakReference;

public final class DownloadMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final DownloadPr downloadPr;

    public DownloadMenuClickListener(DownloadPr downloadPr) {
        this.downloadPr = downloadPr;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        DownloadPr downloadPr = this.downloadPr;
        boolean menuChecked = !downloadPr.menuChecked;
        downloadPr.menuChecked = menuChecked;
        if (menuChecked) {
            WeakReference reference = new WeakReference<>(downloadPr);
            Runnable[] runnables = new Runnable[1];
            runnables[0] = new DownloadTaskRunnable2(downloadPr, reference, runnables, 2);
            new Thread(runnables[0]).start();
            // Returning false leaves the click to the menu's normal processing.
            return false;
        }
        WeakReference reference = new WeakReference<>(downloadPr);
        Runnable[] runnables = new Runnable[1];
        runnables[0] = new DownloadTaskRunnable2(downloadPr, reference, runnables, 3);
        new Thread(runnables[0]).start();
        return false;
    }
}
