/*
 * Handles taps on the entries of a link popup, with the mode fixed at construction choosing the
 * action. Modes 0 and 1 pass the activity's popupUrl to openLink or loadLink when it is non-empty,
 * and both dismiss the popup either way; mode 2 only clears popupOpen and dismisses. Any other
 * mode dismisses, resets the refresh icon and reopens the current page.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.ByteArrayInputStream;
import java.lang.ref.Reference;

public final class PopupClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final PopupWindow popup;

    public PopupClickListener(MainActivity activity, PopupWindow popup, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        PopupWindow popup = this.popup;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                String url = activity.popupUrl;
                if (url != null && !url.isEmpty()) {
                    // popupUrl is read again from the activity rather than from the checked local.
                    activity.openLink(activity.popupUrl);
                }
                popup.dismiss();
                return;
            }
            case 1: {
                String url = activity.popupUrl;
                if (url != null && !url.isEmpty()) {
                    activity.loadLink(activity.popupUrl);
                }
                popup.dismiss();
                return;
            }
            case 2:
                // popupOpen is cleared so the activity no longer treats the popup as showing.
                activity.popupOpen = false;
                popup.dismiss();
                return;
            default: {
                ByteArrayInputStream stream = MainActivity.byteStream;
                activity.getClass();
                popup.dismiss();
                try {
                    // The icon is held through a Reference, so it may already be gone; any failure
                    // here is ignored and the reload still runs.
                    Reference imageRef = activity.refreshIconRef;
                    if (imageRef != null) {
                        ImageView imageView = (ImageView) imageRef.get();
                        if (imageView != null) {
                            imageView.setImageResource(R.drawable.ic_refresh_home);
                        }
                    }
                } catch (Exception ex) {
                    // skip
                }
                try {
                    // If getCurrentUrl returns null, isEmpty throws and the outer catch skips
                    // openUrl.
                    String text = activity.getCurrentUrl();
                    // An empty current URL falls back to the saved URL of the current tab in
                    // tabUrls; if that lookup fails, the text stays empty and is still passed to
                    // openUrl.
                    if (text.isEmpty()) {
                        try {
                            text = (String) activity.tabUrls.get(activity.currentTabIndex);
                        } catch (Exception ex) {
                            // skip
                        }
                    }
                    activity.openUrl(text, false);
                } catch (Exception ex) {
                    // skip
                }
                return;
            }
        }
    }
}
