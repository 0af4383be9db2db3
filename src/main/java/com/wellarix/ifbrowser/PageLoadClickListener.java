/*
 * Starts fetching a page's media when an entry in a popup is clicked. It closes the popup, then
 * needs a network, storage permission and hasAudio being false. It then either starts a
 * captured-video download, or sets hasAudio and starts a worker for the chosen page. The worker's
 * URL comes either from the clicked entry or from the stored page links.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

public final class PageLoadClickListener implements View.OnClickListener {
    public final int index;
    public final PopupWindow popup;
    public final Pages pages;
    public final String url;
    /**
     * When true, the URL is taken from pageLinks at index rather than from the url field.
     */
    public final boolean useSnapshot;

    public PageLoadClickListener(int index, PopupWindow popupWindow, Pages pages, String url, boolean useSnapshot) {
        this.pages = pages;
        this.popup = popupWindow;
        this.useSnapshot = useSnapshot;
        this.index = index;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        Pages pages = this.pages;
        String clickedUrl = this.url;
        int index = this.index;
        boolean useSnapshot = this.useSnapshot;
        this.popup.dismiss();
        Pages holder;
        // With no network, only a toast is shown and nothing is marked busy.
        if (!pages.isNetworkAvailable()) {
            holder = pages;
            holder.showToast(holder.getString(R.string.nocnect));
            return;
        }

        holder = pages;
        try {
            // hasAudio acts as a busy flag: while it is true, clicks do nothing. Because && is
            // evaluated left to right, the permission check runs even when busy.
            if (holder.checkStoragePermission(0) && !holder.hasAudio) {

                // A captured video with a non-empty file name is downloaded instead, and hasAudio
                // stays false.
                if (holder.videoCaptured && holder.downloadFileName != null && !holder.downloadFileName.isEmpty()) {
                    holder.startMediaDownload(holder.lastUrl3, holder.downloadFileName);
                    return;
                }
                try {
                    ProgressBar progressBar = holder.progressBarRef.get();
                    if (progressBar != null) {
                        progressBar.setProgress(100);
                    }
                } catch (Exception e) { }
                holder.hasAudio = true;

                if (useSnapshot == true) {
                    try {
                        String triple = holder.pageLinks.get(index);
                        String second = triple.substring(triple.indexOf("\n") + 1);
                        holder.startWorker(index, second);
                    } catch (Exception ignor) {
                        // If the lookup or the worker start throws here, hasAudio is cleared so a
                        // later click can try again.
                        try {
                            holder.hasAudio = false;
                        } catch (Exception ignored) { }
                    }
                    return;
                }

                try {
                    holder.startWorker(index, clickedUrl);
                } catch (Exception e) { }
            }
        } catch (Exception e) { }
    }
}
