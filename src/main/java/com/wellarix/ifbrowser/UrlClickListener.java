/*
 * Handles a click by trimming the bound text view's contents and asking the activity to open them
 * when they start with http. All three modes run the same steps, so the mode value does not change
 * the outcome.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.TextView;

public final class UrlClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final TextView urlView;

    public UrlClickListener(MainActivity activity, TextView urlView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.urlView = urlView;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                try {
                    String url = urlView.getText().toString().trim();
                    // The prefix test accepts both http and https URLs, and also any other text
                    // beginning with those four letters; anything else is silently ignored.
                    if (url.startsWith("http")) {
                        // The false flag is passed unchanged, and any exception while reading or
                        // opening is swallowed so the click has no visible effect.
                        activity.openUrl(url, false);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 1:
                try {
                    String url = urlView.getText().toString().trim();
                    if (url.startsWith("http")) {
                        activity.openUrl(url, false);
                    }
                } catch (Exception ignored) {
                }
                break;
            default:
                try {
                    String url = urlView.getText().toString().trim();
                    if (url.startsWith("http")) {
                        activity.openUrl(url, false);
                    }
                } catch (Exception ignored) {
                }
        }
    }
}
