/*
 * Runs on pages.mediaHandler as one of two steps of starting a download from a URL. Mode 0 first
 * removes the pending runnables[0] and, when Pages is not busy and checkStoragePermission(0)
 * passes, looks for marker substrings in the URL: any match schedules a mode 1 copy of the task
 * 100 ms later, which shows the download menu with the referer and reload flag, while no match
 * starts the download at once.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;

/**
 * Download task. Mode 0 checks the URL for quality markers and either starts the
 * download directly or retries later in mode 1; mode 1 shows the download menu.
 */
public final class DelayedLoadTask implements
        Runnable {

    private final int      mode;
    final Pages   pages;
    /**
     * runnables[0] is a task queued on mediaHandler; both modes remove it so it does not run as
     * well.
     */
    private final Runnable[]      runnables;
    private final String          url;
    private final String          referer;

    private final boolean         reloadFlag;
    public  DelayedLoadTask(final Pages pages,
                                   final Runnable[] runnables,
                                   final String url,
                                   final String referer,
                                   final boolean reloadFlag,
                                   final int mode) {
        this.mode      = mode;
        this.pages     = pages;
        this.runnables = runnables;
        this.url       = url;
        this.referer   = referer;
        this.reloadFlag  = reloadFlag;
    }

    @Override
    public void run() {
        final int mode = this.mode;
        final String url = this.url;
        final Runnable[] runnables = this.runnables;
        final Pages pages = this.pages;
        switch (mode) {
            case 0:
                final String      referer = this.referer;
                final boolean     reloadFlag = this.reloadFlag;
                final Handler mediaHandler =  pages.mediaHandler;
                mediaHandler.removeCallbacks(runnables[0]);
                // When Pages is busy or the permission check fails, nothing is started or
                // scheduled.
                if (!pages.busy && pages.checkStoragePermission(0)) {
                    boolean dsd = url.contains("ifpp360ifpp")
                            || url.contains("ifpp480ifpp")
                            || url.contains("ifpp640ifpp")
                            || url.contains("ifpp720ifpp")
                            || url.contains("ifpp840ifpp")
                            || url.contains("ifpp960ifpp")
                            || url.contains("ifpp1960ifpp");
                    boolean dhd = url.contains("ifpp4320ifpp")
                            ||url.contains("ifpp1080ifpp")
                            || url.contains("ifpp1440ifpp")
                            || url.contains("ifpp2160ifpp");
                    boolean dmp3 = url.contains("ifppmp3ifpp");
                    boolean ds = url.contains("ifpp270ifpp")
                            || url.contains("ifpp240ifpp")
                            || url.contains("ifpp180ifpp");
                    // Example: a URL containing ifpp720ifpp matches dsd, so the download menu
                    // opens after 100 ms instead of the file downloading directly.
                    if (dsd || dhd || dmp3 || ds) {
                        //Retry after 100 ms
                        mediaHandler.postDelayed(new DelayedLoadTask(pages,runnables,url,referer,reloadFlag,1),
                                100L);
                    } else {
                        pages.startDownload(url,"",false);
                    }
                }
                break;
            // Any mode other than 0 lands here; the second argument to showDownloadMenu is passed
            // empty.
            default:
                pages.mediaHandler.removeCallbacks(runnables[0]);
                pages.showDownloadMenu(url,"",this.referer,this.reloadFlag);
                break;
        }
    }

}
