/*
 * Finishes one page-load step for Pages. It cancels the pending tasks[0] callback. When pageTitle2
 * is empty, it then resets the page, starts a captured media download or starts the worker with a
 * link. When pageTitle2 has text, it clears busy and scans that title for a video URL. All state
 * it reads and changes lives on the shared Pages object.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public final class PageLoadRunnable implements Runnable {
    public final Pages pages;
    public final Runnable[] tasks;
    public final RelativeLayout layout;
    public final boolean showLink;
    public final String linkText;
    public final int position;
    public final String fallbackText;

    @Override
    public final void run() {
        String linkText = this.linkText;
        String fallbackText = this.fallbackText;
        Pages pages = this.pages;
        pages.hideHandler2.removeCallbacks(this.tasks[0]);
        if (pages.pageTitle2.isEmpty()) {
            int position = this.position;
            try {
                // hasAudio is set to true further down, so a later run with pageTitle2 still empty
                // takes this reset path instead of starting another worker.
                if (pages.hasAudio) {
                    pages.resetPage(position);
                    return;
                }

                // A download starts only when a video was captured and a non-empty file name
                // exists; otherwise control falls through to the worker path.
                if (pages.videoCaptured) {
                    String fileName = pages.downloadFileName;
                    if (fileName != null && !fileName.isEmpty()) {
                        pages.startMediaDownload(pages.lastUrl3, pages.downloadFileName);
                        return;
                    }
                }
            } catch (Exception e) {
                return;
            }

            try {
                ProgressBar bar = (ProgressBar) pages.progressBarRef.get();
                if (bar != null) {
                    bar.setProgress(100);
                }
            } catch (Exception e) {
            }

            View layout = this.layout;
            try {
                if (layout != null) {
                    // 8 is View.GONE.
                    layout.setVisibility(8);
                }
                pages.hasAudio = true;
            } catch (Exception e) {
                return;
            }

            if (this.showLink) {
                try {
                    // The link itself starts after the first line
                    String link = linkText.substring(linkText.indexOf("\n") + 1);
                    try {
                        View pageView = (View) pages.pageViews.get(position);
                        if (pageView != null) {
                            // The link is shown in the plink field of the page view stored at this
                            // position, if that view exists.
                            EditText linkView = (EditText) pageView.findViewById(R.id.plink);
                            if (linkView != null) {
                                linkView.setText(link);
                            }
                        }
                    } catch (Exception e) {
                    }

                    try {
                        SharedPreferences.Editor editor = pages.getSharedPreferences("Lroot", 0).edit();
                        editor.putInt("IposX", position);
                        editor.commit();
                    } catch (Exception e) {
                    }

                    pages.startWorker(position, link);
                } catch (Exception e) {
                    // If the link step throws, hasAudio is cleared, so the next empty-title run
                    // does not take the reset path.
                    pages.hasAudio = false;
                }
            } else {
                try {
                    pages.startWorker(position, fallbackText);
                } catch (Exception e) {
                }
            }
            return;
        }

        pages.busy = false;
        pages.scanVideoUrl(pages.pageTitle2);
    }



    public PageLoadRunnable(Pages pages, Runnable[] tasks, RelativeLayout layout, boolean showLink, String linkText, int position, String fallbackText) {
        super();
        this.pages = pages;
        this.tasks = tasks;
        this.layout = layout;
        this.showLink = showLink;
        this.linkText = linkText;
        this.position = position;
        this.fallbackText = fallbackText;
    }


}
