package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * In-page find-result listener
 *
 * <p>While the find is active and this listener is still current, shows the
 * match-count {@code TextView} and toggles an {@code ImageView} that is
 * visible only when at least one match is on the page.
 */
public final class FindResultListener4 implements WebView.FindListener {

    private final ActivityHolder2 holder;
    private final int               limit;

    public FindResultListener4(final ActivityHolder2 holder, final int limit) {
        this.holder  = holder;
        this.limit = limit;
    }

    @Override
    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        MainActivity activity = holder.activity;
        // A result is applied only while find is active and this listener's id is not older than
        // the current request, which drops results from superseded searches.
        if (activity.findActive && this.limit <= activity.findRequestId) {
            // Display the number of found results
            try {
                if (activity.findCountViewRef != null) {
                    TextView tvDep = activity.findCountViewRef.get();
                    if (tvDep != null) {
                        tvDep.setVisibility(View.VISIBLE);
                        int mdi = numberOfMatches;
                        // The total count is shown as soon as it arrives, even while counting is
                        // not yet done, so the number may still rise.
                        tvDep.setText(mdi + " " + activity.getString(R.string.found));
                    }
                }
            } catch (Exception ignored) {
            }
            // Show the view only when there are matches
            try {
                if (activity.findResultIconRef != null) {
                    ImageView imgvDelSearch = activity.findResultIconRef.get();
                    if (imgvDelSearch != null) {
                        // The icon hides at zero matches so it appears only when something was
                        // found.
                        if (numberOfMatches > 0) {
                            imgvDelSearch.setVisibility(View.VISIBLE);
                        } else {
                            imgvDelSearch.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
