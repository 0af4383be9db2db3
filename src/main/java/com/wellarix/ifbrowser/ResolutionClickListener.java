/*
 * Handles a click in the Pages download options. Mode 0 opens the link for viewing: links whose
 * URL or title contains ".pdf" go to openInDriveViewer, and the rest start DownloadPreview. Every
 * other mode dismisses the popup held in popupRef4 and starts a background load tagged with a
 * resolution suffix.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

public final class ResolutionClickListener implements View.OnClickListener {
    public final int mode;
    public final Pages owner;
    public final String url;
    public final String title;

    // mode 0 = DownloadPreview
    // mode 1 = 180 ... mode 14 = 2880 ... any other = 4320

    public ResolutionClickListener(int mode, Pages owner, String url, String title) {
        this.mode = mode; this.owner = owner; this.url = url; this.title = title;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: { // openInPreview: DownloadPreview for non-pdf, else openInDriveViewer
                String filePath = owner.saveDirectory;
                if (url != null && !url.isEmpty()) {
                    try {
                        if (url.toLowerCase().contains(".pdf") || title.toLowerCase().contains(".pdf")) {
                            owner.openInDriveViewer(url);
                        } else {
                            owner.adLoading = false;
                            owner.adDisplayed = true;
                            // The extras travel as one nested Bundle under "VIDEOURL", so the
                            // receiving screen has to read them as a bundle extra. adLoading and
                            // adDisplayed are set on the owner before the launch.
                            Intent intent = new Intent(owner.activityRef2, DownloadPreview.class);
                            Bundle b = new Bundle();
                            b.putString("URL", url);
                            b.putBoolean("Beingdownload", owner.downloadMode);
                            b.putString("TITLEURL", title);
                            b.putString("Path", filePath);
                            b.putString("MobileUserAgent", owner.defaultUserAgent);
                            intent.putExtra("VIDEOURL", b);
                            owner.startActivity(intent);
                        }
                    } catch (Exception e) {}
                }
            } break;
            default: { // loadInBackground with quality suffix
                String q = "";
                // Modes 1 to 14 pick a fixed suffix, e.g. mode 7 gives "_720p". Any other value
                // here, such as 15 or a negative, gives "_4320p".
                switch (mode) {
                    case 1: q="_180p"; break; case 2: q="_240p"; break; case 3: q="_270p"; break; case 4: q="_480p"; break;
                    case 5: q="_540p"; break; case 6: q="_640p"; break; case 7: q="_720p"; break; case 8: q="_840p"; break;
                    case 9: q="_960p"; break; case 10: q="_1280p"; break; case 11: q="_1440p"; break; case 12: q="_1960p"; break;
                    case 13: q="_2160p"; break; case 14: q="_2880p"; break; default: q="_4320p"; break;
                }
                if (owner.popupRef4 != null && owner.popupRef4.get() != null)
                    ((PopupWindow) owner.popupRef4.get()).dismiss();
                // Nothing loads when url or title is null, but the popup has still been dismissed.
                if (url != null && title != null) owner.loadInBackground(url, title, q);
            } break;
        }
    }
}
