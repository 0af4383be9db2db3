/*
 * Handles one option from the link or video menus on MainActivity, chosen by a fixed code given at
 * construction. Codes 1 and 2 open the label as a link, and code 2 first closes the link-options
 * popup. Code 3 plays it, code 0 starts a background task when the device is connected, and the
 * other codes close the video-options popup and call downloadQuality with a quality suffix. Every
 * branch returns right after its single action.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class VideoOptionClickListener implements View.OnClickListener {
    /**
     * Fixed when the listener is built, so one instance always performs the same action on every
     * click.
     */
    public final int option;

    public final MainActivity activity;

    /**
     * Passed to every branch as the link or video string the action works on.
     */
    public final String label;

    /**
     * The code comes last here, after the activity and the label.
     */
    public VideoOptionClickListener(MainActivity activity, String label, int i3) {
        this.option = i3;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        int option = this.option;
        MainActivity activity = this.activity;
        String str = this.label;
        // In Java a switch jumps to the matching label wherever default sits. Only codes outside 0
        // to 20 reach default; for example, option 21 downloads with "_1280p".
        switch (option) {
            case 1:
                // Unlike the other branches, code 1 closes no popup before acting.
                activity.loadLink(str);
                return;
            case 2: {
                // The shown flag is cleared even when no popup reference exists.
                activity.linkOptionsShown = false;
                Reference popupRef = activity.linkOptionsPopup;
                // Each popup check tests the reference, the referent and isShowing in turn, so a
                // collected or hidden popup is skipped without error.
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.linkOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.linkOptionsPopup.get()).dismiss();
                }
                String source = activity.linkSource;
                activity.openLink(str);
                return;
            }
            default: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_1280p", false);
                return;
            }
            case 3: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                // Code 3 closes the video-options popup and hands the label to playVideo instead
                // of downloading it.
                activity.playVideo(str);
                return;
            }
            case 4: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                // Codes 4 to 14 step down through the suffixes from "_1080p" to "_180p". For
                // example, option 7 passes "_720p" and option 14 passes "_180p".
                activity.downloadQuality(str, "_1080p", false);
                return;
            }
            case 5: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_840p", false);
                return;
            }
            case 6: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_960p", false);
                return;
            }
            case 7: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_720p", false);
                return;
            }
            case 8: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_640p", false);
                return;
            }
            case 9: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_540p", false);
                return;
            }
            case 10: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_480p", false);
                return;
            }
            case 11: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_360p", false);
                return;
            }
            case 12: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_270p", false);
                return;
            }
            case 13: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_240p", false);
                return;
            }
            case 14: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_180p", false);
                return;
            }
            case 15: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                // Code 15 is the only download with an empty suffix and true as the third
                // argument.
                activity.downloadQuality(str, "", true);
                return;
            }
            case 16: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                // Codes 16 to 20 cover the larger suffixes, from "_4320p" down to "_1440p".
                activity.downloadQuality(str, "_4320p", false);
                return;
            }
            case 17: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_2880p", false);
                return;
            }
            case 18: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_2160p", false);
                return;
            }
            case 19: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_1960p", false);
                return;
            }
            case 20: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                activity.downloadQuality(str, "_1440p", false);
                return;
            }
            case 0: {
                Reference popupRef = activity.videoOptionsPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) activity.videoOptionsPopup.get()).isShowing()) {
                    ((PopupWindow) activity.videoOptionsPopup.get()).dismiss();
                }
                // When offline, only the nocnect message is shown and no thread is started.
                if (!activity.isConnected()) {
                    activity.showMessage(activity.getString(R.string.nocnect));
                    return;
                }
                try {
                    // TaskRunner gets code 1 and the activity both directly and through a weak
                    // reference. A failure to create or start the thread is silently ignored.
                    Runnable runnable = new TaskRunner(1, activity, str, new WeakReference(activity));
                    new Thread(runnable).start();
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
