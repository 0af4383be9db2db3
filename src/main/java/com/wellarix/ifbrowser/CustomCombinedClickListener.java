package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The 1080p row of the video download menu (mode 8): a full-HD link found after the
 * "ifppfull1080ifpp" marker is downloaded as it is; without one the 1080p video is merged with the
 * audio track.
 */
public final class CustomCombinedClickListener implements View.OnClickListener {
    public final Pages pages;
    public final String fullHdUrl;
    public final String videoUrl;
    public final String audioUrl;
    public final int mode;

    public CustomCombinedClickListener(Pages pages, String fullHdUrl, String videoUrl, String audioUrl, int mode) {
        this.pages = pages;
        this.fullHdUrl = fullHdUrl;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 8: {
                Pages pages = this.pages;
                if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                    ((PopupWindow) pages.popupRef4.get()).dismiss();
                }
                if (this.fullHdUrl != null && this.fullHdUrl.startsWith("https")) {
                    pages.startDownload(this.fullHdUrl, "_1080p", false);
                } else if (this.videoUrl != null && this.audioUrl != null) {
                    pages.loadInBackground(this.videoUrl, this.audioUrl, "_1080p");
                }
                return;
            }
        }
    }
}
