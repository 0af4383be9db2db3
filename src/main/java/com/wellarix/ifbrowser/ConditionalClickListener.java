package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The 360p row of the video download menu (mode 3). Outside Facebook reels it offers the plain
 * link read before the first "ifpp" marker, which is downloaded as it is; otherwise, or when that
 * link is missing, the 360p video is merged with the audio track.
 */
public final class ConditionalClickListener implements View.OnClickListener {
    public final Pages pages;
    public final boolean isFbReels;
    public final String plainUrl;
    public final String videoUrl;
    public final String audioUrl;
    public final int mode;

    public ConditionalClickListener(Pages pages, boolean isFbReels, String plainUrl, String videoUrl, String audioUrl, int mode) {
        this.pages = pages;
        this.isFbReels = isFbReels;
        this.plainUrl = plainUrl;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 3: {
                Pages pages = this.pages;
                if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                    ((PopupWindow) pages.popupRef4.get()).dismiss();
                }
                if (!this.isFbReels && this.plainUrl != null && this.plainUrl.contains("https")) {
                    pages.startDownload(this.plainUrl, "_360p", false);
                } else if (this.videoUrl != null && this.audioUrl != null) {
                    pages.loadInBackground(this.videoUrl, this.audioUrl, "_360p");
                }
                return;
            }
        }
    }
}
