/*
 * Click handler whose mode picks one action on a stored URL. Mode 0 copies it, modes 1 and 21
 * download media, and mode 12 and the default scan it for video. The remaining modes call
 * startDownload, most of them with a resolution suffix. Every mode except 0 first dismisses the
 * PopupWindow held by pages.popupRef4 when that reference and its target are present.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

public final class ViewClickHandler implements View.OnClickListener {
    public final int mode;
    public final Pages pages;
    public final String url;

    public ViewClickHandler(int mode, Pages pages, String url) {
        this.mode = mode;
        this.pages = pages;
        this.url = url;
    }

    @Override
    public final void onClick(View btn) {
        switch (mode) {
        // Mode 0 only copies the URL and leaves any popup open.
        case 0: {
            final String url4 = url;
            pages.copyToClipboard(url4);
            return;
        }
        case 1: {
            final String url5 = url;
            // Modes 1, 12, 21 and the default also check isShowing before dismissing; the
            // startDownload modes dismiss whenever the popup object exists.
            if (pages.popupRef4 != null && pages.popupRef4.get() != null && ((PopupWindow)pages.popupRef4.get()).isShowing()) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            // Unlike mode 21, mode 1 downloads the whole URL with no network check.
            pages.downloadMedia(url5);
            return;
        }
        // Mode numbers do not follow resolution order: 2 is 1080p, 3 is 840p and 4 is 960p. Modes
        // 5 to 11 run from 720p down to 240p, 13 is 180p, and 15 to 20 run from 4320p down to
        // 1280p.
        case 3: {
            final String url1 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            // Each resolution mode passes its suffix, e.g. "_840p", with the flag false; only mode
            // 14 passes an empty suffix with true.
            pages.startDownload(url1, "_840p", false);
            return;
        }
        case 2: {
            final String url2 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url2, "_1080p", false);
            return;
        }
        case 4: {
            final String url3 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url3, "_960p", false);
            return;
        }
        case 5: {
            final String url6 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url6, "_720p", false);
            return;
        }
        case 6: {
            final String url7 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url7, "_640p", false);
            return;
        }
        case 7: {
            final String url8 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url8, "_540p", false);
            return;
        }
        case 8: {
            final String url9 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url9, "_480p", false);
            return;
        }
        case 9: {
            final String url10 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url10, "_360p", false);
            return;
        }
        case 10: {
            final String url11 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url11, "_270p", false);
            return;
        }
        case 11: {
            final String url12 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url12, "_240p", false);
            return;
        }
        case 12: {
            final String url13 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null && ((PopupWindow)pages.popupRef4.get()).isShowing()) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            // Mode 12 scans only when isMediaUrl, called with an empty first argument and true,
            // accepts the URL.
            if (pages.isMediaUrl("", url13, true)) {
                pages.scanVideoUrl(url13);
            }

            return;
        }
        case 13: {
            final String url14 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url14, "_180p", false);
            return;
        }
        case 14: {
            final String url15 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url15, "", true);
            return;
        }
        case 15: {
            final String url16 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url16, "_4320p", false);
            return;
        }
        case 16: {
            final String url17 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url17, "_2880p", false);
            return;
        }
        case 17: {
            final String url18 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url18, "_2160p", false);
            return;
        }
        case 18: {
            final String url19 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url19, "_1960p", false);
            return;
        }
        case 19: {
            final String url20 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url20, "_1440p", false);
            return;
        }
        case 20: {
            final String url21 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            pages.startDownload(url21, "_1280p", false);
            return;
        }
        case 21: {
            final String url22 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null && ((PopupWindow)pages.popupRef4.get()).isShowing()) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            // Without a network a toast is shown instead; otherwise the URL must hold a line break
            // followed later by "#Thumb".
            if (!pages.isNetworkAvailable()) {
                pages.showToast(pages.getString(R.string.nocnect));
            } else if (url22.contains("\n") && url22.indexOf("#Thumb", url22.indexOf("\n") + 1) > 0) {
                // Passes the text between the first line break and the following "#Thumb", e.g.
                // "title\npath/v.mp4#Thumb2" yields "path/v.mp4". If either marker is missing,
                // nothing is downloaded.
                pages.downloadMedia(url22.substring(url22.indexOf("\n") + 1, url22.indexOf("#Thumb", url22.indexOf("\n") + 1)));
            }
            return;
        }
        // Catches every mode not listed, including negative ones. scanVideoUrl runs only with a
        // network, and any exception it throws is swallowed.
        default: {
            final String url0 = url;
            if (pages.popupRef4 != null && pages.popupRef4.get() != null && ((PopupWindow)pages.popupRef4.get()).isShowing()) {
                ((PopupWindow)pages.popupRef4.get()).dismiss();
            }

            if (!pages.isNetworkAvailable()) {
                pages.showToast(pages.getString(R.string.nocnect));
            } else {
                try {
                    pages.scanVideoUrl(url0);
                } catch (Exception ignored) {
                }
            }
        }
        }
    }
}
