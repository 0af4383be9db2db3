/*
 * Shows WebView find-in-page results in the activity's find bar: the match count text and whether
 * the next-match button appears, only while find mode is on.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public final class FindResultListener implements WebView.FindListener
{
	public final MainActivity activity;

	public FindResultListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
		// Late callbacks after find mode is turned off return here, so they leave the bar as it
		// is.
		if (!activity.findActive) return;
		try {
		    if (activity.findCountView != null) {
		    	TextView t = (TextView)activity.findCountView.get();
		    	if (t != null) {
		    		t.setVisibility(View.VISIBLE);
		    		t.setText(numberOfMatches + " " + activity.getString(R.string.found));
		    	}
		    }
		} catch (Exception ignored) {}
		try {
		    if (activity.findNextButton != null) {
		    	ImageView i = (ImageView)activity.findNextButton.get();
		    	if (i != null) {
		    		// Zero matches hides the next button with GONE, so it takes no space. Any
		    		// count above zero shows it.
		    		if (numberOfMatches > 0) i.setVisibility(View.VISIBLE);
		    		else i.setVisibility(View.GONE);
		    	}
		    }
		} catch (Exception ignored) {}
	}
	
}
