/*
 * Click listener for one option in a quality choice popup. When clicked, it closes the activity's
 * quality popup if it is still showing, then starts a download of the stored url and title through
 * downloadInBackground, with the suffix picked by quality. Every case runs the same two steps and
 * differs only in the suffix literal. The popup is reached through the activity's qualityPopupRef
 * weak reference, so it may already have been cleared when the click arrives.
 */
package com.wellarix.ifbrowser;

import android.view.View;

/**
 * Maps a quality index to a suffix passed to downloadInBackground. Indexes 0 to 13 give "_180p" through
 * "_2880p" in rising order. For example, quality 3 loads "_480p". Any other value, including
 * negatives and 14 or more, gives "_4320p".
 */
public final class QualityOptionListener implements View.OnClickListener
{
    /**
     * Supplies both the popup reference that gets dismissed and the downloadInBackground method
     * that gets called.
     */
    public final MainActivity activity;
    /**
     * If either value is null, onClick skips the download but still closes the popup.
     */
    public final String url, title;

    /**
     * Fixed at construction, so a given listener always requests the same suffix.
     */
    public final int quality;

    public QualityOptionListener(MainActivity main, String url1, String title1, int quality1)
    {
        quality = quality1;

        activity = main;
        url = url1;
        title = title1;
    }//QualityOptionListener

    @Override
    public final void onClick(View v)
    {
        // Adding a quality means adding a case with its own copy of the dismiss block. Without
        // that block, the popup stays open after that choice.
        switch (quality)
        {
            case 0:
                // The reference, its referent and isShowing are all tested, so a popup that is
                // already cleared or hidden is left alone instead of being dismissed.
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    // Dismissal comes before the download call, so the popup closes even if
                    // downloadInBackground throws.
                    activity.qualityPopupRef.get().dismiss();
                }

                // Arguments go title first, then url, which is the reverse of the constructor's
                // order.
                if (url != null && title != null) activity.downloadInBackground(title, url, "_180p");
                break;

            case 1:
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    activity.qualityPopupRef.get().dismiss();
                }

                if (url != null && title != null) activity.downloadInBackground(title, url, "_240p");
                break;

            case 2:
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    activity.qualityPopupRef.get().dismiss();
                }

                if (url != null && title != null) activity.downloadInBackground(title, url, "_270p");
                break;

            case 3:
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    activity.qualityPopupRef.get().dismiss();
                }

                // Same steps as cases 0 to 2; only the literal passed as the third argument
                // changes.
                if (url != null && title != null) activity.downloadInBackground(title, url, "_480p");
                break;

            case 4:
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    activity.qualityPopupRef.get().dismiss();
                }

                if (url != null && title != null) activity.downloadInBackground(title, url, "_540p");
                break;

            case 5:
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    activity.qualityPopupRef.get().dismiss();
                }

                if (url != null && title != null) activity.downloadInBackground(title, url, "_640p");
                break;

            case 6:
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    activity.qualityPopupRef.get().dismiss();
                }

                if (url != null && title != null) activity.downloadInBackground(title, url, "_720p");
                break;

            case 7:
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    activity.qualityPopupRef.get().dismiss();
                }

                if (url != null && title != null) activity.downloadInBackground(title, url, "_840p");
                break;

            case 8:
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    activity.qualityPopupRef.get().dismiss();
                }

                if (url != null && title != null) activity.downloadInBackground(title, url, "_960p");
                break;

            case 9:
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    activity.qualityPopupRef.get().dismiss();
                }

                // From this case upward the suffix steps are uneven (1280, 1440, 1960, 2160,
                // 2880). Each literal is passed through exactly as written.
                if (url != null && title != null) activity.downloadInBackground(title, url, "_1280p");
                break;

            case 10:
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    activity.qualityPopupRef.get().dismiss();
                }

                if (url != null && title != null) activity.downloadInBackground(title, url, "_1440p");
                break;

            case 11:
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    activity.qualityPopupRef.get().dismiss();
                }

                if (url != null && title != null) activity.downloadInBackground(title, url, "_1960p");
                break;

            case 12:
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    activity.qualityPopupRef.get().dismiss();
                }

                if (url != null && title != null) activity.downloadInBackground(title, url, "_2160p");
                break;

            case 13:
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    activity.qualityPopupRef.get().dismiss();
                }

                if (url != null && title != null) activity.downloadInBackground(title, url, "_2880p");
                break;

            default:
                if (activity.qualityPopupRef != null && activity.qualityPopupRef.get() != null && activity.qualityPopupRef.get().isShowing())
                {
                    // The default branch also dismisses the popup, so out-of-range values still
                    // close it before downloading.
                    activity.qualityPopupRef.get().dismiss();
                }

                if (url != null && title != null) activity.downloadInBackground(title, url, "_4320p");
                break;
        }
    }//onClick
}
