/*
 * WebView find-in-page listener: while there are matches it shows the find panel with the total
 * match count, and with zero matches it hides the panel. The active match ordinal and the
 * counting-done flag are not used, and UI exceptions are swallowed.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FindResultListener3 implements WebView.FindListener {
    public final TextView countView;
    public final LinearLayout panel;

    @Override
    public void onFindResultReceived(final int activeMatchOrdinal, final int numberOfMatches, final boolean isDoneCounting) {
        final TextView count = this.countView;
        final LinearLayout linFind = this.panel;
        try {
            if (numberOfMatches > 0) {
                linFind.setVisibility(View.VISIBLE);
                count.setText("" + numberOfMatches);
            } else {
                linFind.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    public FindResultListener3(final LinearLayout panel, final TextView countView) {
        this.panel = panel;
        this.countView = countView;
    }
}
