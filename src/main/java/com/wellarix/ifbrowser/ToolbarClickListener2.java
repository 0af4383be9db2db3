/*
 * Handles clicks on one WebPagerAdapter page's toolbar and holds that page's view references. A
 * click either collapses the search bar or starts a PostTask on a background thread. It acts only
 * for a qualifying tab: the last of pageCount pages, the tagged position in single-tab mode when
 * that is the last page, or otherwise any tab when firstTabIndex is 1. When the selection state is
 * 2, the click only clears the selection.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.lang.ref.WeakReference;

public final class ToolbarClickListener2 implements View.OnClickListener {
	public final WebPagerAdapter adapter;
	public final int position;
	public final CCWebView webView;
	public final EditText urlField;
	public final TextView titleView;
	public final ImageView backIcon;
	public final ImageView forwardIcon;
	public final ImageView reloadIcon;
	public final LinearLayout toolbarLayout;
	public final ImageView shareIcon;
	public final RelativeLayout searchLayout;
	public final ImageButton stopButton;
	public final AppCompatSeekBar progressBar;
	public final RelativeLayout menuLayout;
	public final LinearLayout bottomLayout;
	public final ImageView homeIcon;
	public final ImageView bookmarkIcon;
	public final RelativeLayout tabLayout;
	public final EditText findField;
	public final WebSettings settings;
	public ToolbarClickListener2(WebPagerAdapter adapter, int position, CCWebView webView, EditText urlField, TextView titleView, ImageView backIcon, ImageView forwardIcon, ImageView reloadIcon, LinearLayout toolbarLayout, ImageView shareIcon, RelativeLayout searchLayout, ImageButton stopButton, AppCompatSeekBar progressBar, RelativeLayout menuLayout, LinearLayout bottomLayout, ImageView homeIcon, ImageView bookmarkIcon, RelativeLayout tabLayout, EditText findField, WebSettings settings) {
		this.adapter = adapter;
		this.position = position;
		this.webView = webView;
		this.urlField = urlField;
		this.titleView = titleView;
		this.backIcon = backIcon;
		this.forwardIcon = forwardIcon;
		this.reloadIcon = reloadIcon;
		this.toolbarLayout = toolbarLayout;
		this.shareIcon = shareIcon;
		this.searchLayout = searchLayout;
		this.stopButton = stopButton;
		this.progressBar = progressBar;
		this.menuLayout = menuLayout;
		this.bottomLayout = bottomLayout;
		this.homeIcon = homeIcon;
		this.bookmarkIcon = bookmarkIcon;
		this.tabLayout = tabLayout;
		this.findField = findField;
		this.settings = settings;
	}
	/**
	 * Builds a PostTask that carries this listener, a weak reference to the Pages activity, the
	 * toolbar, search and URL views, the clicked view, the index and the URL, and runs it on a new
	 * thread; any exception here is swallowed.
	 */
	public final void startPageTask(int index, View v, String url) {
		try {
			WeakReference<Pages> pageRef = new WeakReference<>(adapter.pages);
			Runnable[] tasks = new Runnable[] {
					new PostTask(
							this,
							pageRef,
							toolbarLayout,
							webView,
							url,
							index,
							searchLayout,
							urlField,
							shareIcon,
							stopButton,
							v
					)
			};
			Thread thread = new Thread(tasks[0]);
			thread.start();
		} catch (Exception e) {

		}
	}
	@Override
	public final void onClick(View v) {
		int position = this.position;
		boolean isFirstTabMode = adapter.pages.firstTabIndex == 1;
		// Starts true so that, outside single-tab mode, a click on the last page acts without
		// checking firstTabIndex.
		boolean noPager = true;
		boolean singleTabMode = adapter.pages.singleTabMode;
		if (singleTabMode || position + 1 != adapter.pages.pageCount) {
			try {
				// in single-tab mode the real position is stored in the web view's tag
				if (singleTabMode && webView.getTag() != null) {
					position = (Integer) webView.getTag();
					if (position != adapter.pages.pageCount - 1) {
						noPager = false;
					}
				} else {
					// A non-last position outside single-tab mode, or an untagged view, falls back
					// to firstTabIndex being 1; a failed tag cast does the same below.
					noPager = isFirstTabMode;
				}
			} catch (Exception e) {
				noPager = isFirstTabMode;
			}
		}
		
		if(noPager){
			try {
				// Selection state 2 consumes the click, and the search bar and tasks are left
				// untouched.
				if (adapter.pages.selectedIndex == 2) {
					adapter.pages.clearSelection();
					return;
				}
				// Both flags are reset before either branch runs.
				adapter.pages.inputFocused = false;
				adapter.pages.cancelled2 = false;
				String url = urlField.getText().toString();
				// While the title view is visible, the click goes to collapseSearchBar, focus
				// moves to the web view and the keyboard is hidden; otherwise the URL text read
				// above goes to startPageTask with the resolved position.
				if (titleView.getVisibility() == View.VISIBLE) {
					adapter.pages.collapseSearchBar(titleView, backIcon, forwardIcon, reloadIcon, toolbarLayout, urlField, shareIcon);
					webView.requestFocus();
					adapter.pages.hideKeyboard();
				} else {
					startPageTask(position, v, url);
				}
			} catch (Exception e) {
			}
		}
	}
}
