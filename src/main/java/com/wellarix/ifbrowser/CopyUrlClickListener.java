package com.wellarix.ifbrowser;

import android.view.View;

/**
 * Copy button of the save dialog. Mode 0 copies the file's raw download URL to the clipboard.
 */
public final class CopyUrlClickListener implements View.OnClickListener {
    public final int mode;
    public final Pages pages;
    public final String url;

    public CopyUrlClickListener(int mode, Pages pages, String url) {
        this.mode = mode;
        this.pages = pages;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.pages.copyToClipboard(this.url);
                return;
        }
    }
}
