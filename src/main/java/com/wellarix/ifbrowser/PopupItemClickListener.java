/*
 * Handles a click on one entry of a popup list. It dismisses the popup, copies one of nine Pages
 * fields into allowedUrl, then calls updateTab with the stored index and item. The action code
 * picks the source: 0 videoTitle, 1 videoId, 2 videoQuality, 3 lastVideoTitle, 4 referrerHost, 5
 * lastUrlHash, 6 lastVideoUrl, 7 lastSaveKey, and any other value folderName.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupItemClickListener implements View.OnClickListener {
    public final Pages pages;
    public final int index;
    public final PopupWindow window;
    public final SelectableItem item;
    public final int action;

    public PopupItemClickListener(Pages pages, PopupWindow window, int index, SelectableItem item, int action) {
        this.action = action;
        this.pages = pages;
        this.window = window;
        this.index = index;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        final int idx = this.index;
        final SelectableItem sel = this.item;

        // Every case runs the same three steps in the same order and differs only in the field
        // copied. A new source field needs a new action code and a new case placed before default.
        switch (action) {
            case 0:
                window.dismiss();
                Pages p = pages;
                // allowedUrl is assigned before updateTab is called, so it already holds the
                // chosen value while updateTab runs.
                p.allowedUrl = p.videoTitle;
                p.updateTab(idx, sel);
                break;
            case 1:
                window.dismiss();
                Pages p1 = pages;
                p1.allowedUrl = p1.videoId;
                p1.updateTab(idx, sel);
                break;
            case 2:
                window.dismiss();
                Pages p2 = pages;
                p2.allowedUrl = p2.videoQuality;
                p2.updateTab(idx, sel);
                break;
            case 3:
                window.dismiss();
                Pages p3 = pages;
                p3.allowedUrl = p3.lastVideoTitle;
                p3.updateTab(idx, sel);
                break;
            case 4:
                window.dismiss();
                Pages p4 = pages;
                p4.allowedUrl = p4.referrerHost;
                p4.updateTab(idx, sel);
                break;
            case 5:
                window.dismiss();
                Pages p5 = pages;
                p5.allowedUrl = p5.lastUrlHash;
                p5.updateTab(idx, sel);
                break;
            case 6:
                window.dismiss();
                Pages p6 = pages;
                p6.allowedUrl = p6.lastVideoUrl;
                p6.updateTab(idx, sel);
                break;
            case 7:
                window.dismiss();
                Pages p7 = pages;
                p7.allowedUrl = p7.lastSaveKey;
                p7.updateTab(idx, sel);
                break;
            // Any code outside 0 to 7, negatives included, copies folderName.
            default:
                window.dismiss();
                Pages p8 = pages;
                p8.allowedUrl = p8.folderName;
                p8.updateTab(idx, sel);
                break;
        }
    }
}
