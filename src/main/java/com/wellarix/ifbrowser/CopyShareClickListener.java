package com.wellarix.ifbrowser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Click handler for one entry of a Pages popup. Every action first dismisses the popup, then acts
 * on url.
 */
public final class CopyShareClickListener implements View.OnClickListener {

    public final Pages page ;
    public final PopupWindow popup;
    public final String url;
    /**
     * Actions 0 and 4 behave identically.
     */
    public final int action; /* 0,4=saveMedia,1=copyToClipboard,2=copy,3=share,other=copyToClipboard without the #isIFBVid suffix */

    public CopyShareClickListener(Pages page, PopupWindow popup, String url,int action){
        this.action=action;
        this.page = page;
        this.popup = popup;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                popup.dismiss();
                page.downloadMedia(url);
                break;
            case 1:
                popup.dismiss();
                page.copyToClipboard(url);
                break;
            case 2:
                popup.dismiss();
                // Clearing selectedIndex to -1 drops the current selection before copying.
                page.selectedIndex = -1;
                try {
                    ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", url);
                    clipboard.setPrimaryClip(clip);
                    // The clip label and the toast text are both empty strings.
                    page.showToast("");
                } catch (Exception ignored) {
                }
                break;
            case 3:
                popup.dismiss();
                page.selectedIndex = -1;
                try {
                    // cooldownMillis is set to 60000, one minute, before the share chooser is
                    // launched.
                    page.cooldownMillis = 60000L;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    page.activityResultLauncher.launch(Intent.createChooser(intent, "Share"));
                } catch (Exception ignored) {
                }
                break;
            case 4:
                popup.dismiss();
                page.downloadMedia(url);
                break;
            default:
                popup.dismiss();
                // Everything from the first #isIFBVid onward is cut off. For example,
                // "v.mp4#isIFBVid" is copied as "v.mp4". A url without the marker is copied
                // unchanged.
                if (url.contains("#isIFBVid")) {
                    page.copyToClipboard(url.substring(0, url.indexOf("#isIFBVid")));
                } else {
                    page.copyToClipboard(url);
                }
                break;
        }
    }

}
