/*
 * Handles a click on a page tool button, which either collapses an open search bar or acts on the
 * page; the two constructors cover its two sources. In modes 0 and 1 it first dismisses the Pages
 * popup in popupRef4 if that popup is showing. If textView is visible, the search bar is open, so
 * the listener collapses it, returns focus to the web view and hides the keyboard; otherwise it
 * loads the tab url for the pager position. In mode 2 it always dismisses its popup and clears the
 * tool popup flags. Then, unless input is locked, it collapses the search bar, or reloads the page
 * when progress is zero.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

public final class PageToolClickListener implements View.OnClickListener {

	// 0 and 1: created from the page menu, 2: created from the search popup
	public final int mode;
	// MenuPagerAdapter for modes 0 and 1, SearchClickListener3 for mode 2
	public final Object owner;
	public final TextView textView;
	public final ImageView zoomin;
	public final ImageView zoomout;
	public final ImageView rload;
	public final LinearLayout llayout23;
	public final EditText etext;
	public final ImageView addbook;
	public final CCWebView webView;
	// RelativeLayout for modes 0 and 1, PopupWindow for mode 2
	public final Object layoutOrPopup;
	// ImageButton for modes 0 and 1, AppCompatSeekBar for mode 2
	public final View icmbt;

	public PageToolClickListener(final MenuPagerAdapter paga, final TextView cview, final ImageView zmin, final ImageView zmout, final ImageView rlod, final LinearLayout layout, final EditText et, final ImageView abook, final CCWebView wview, final RelativeLayout rlayout, final ImageButton button, final int md) {
		mode = md;
		owner = paga;
		textView = cview;
		zoomin = zmin;
		zoomout = zmout;
		rload = rlod;
		llayout23 = layout;
		etext = et;
		addbook = abook;
		webView = wview;
		layoutOrPopup = rlayout;
		icmbt = button;
	}

	@Override
    public final void onClick(View v) {
		switch (mode) {
			case 0, 1 -> {
				MenuPagerAdapter pager2 = (MenuPagerAdapter) owner;
				WebPagerAdapter pager = pager2.holder.adapter;
				// Both the reference and its target are null-checked before the cast, since the
				// weak reference may already be cleared.
				if (pager.pages.popupRef4 != null && pager.pages.popupRef4.get() != null && ((android.widget.PopupWindow) pager.pages.popupRef4.get()).isShowing())
					((android.widget.PopupWindow) pager.pages.popupRef4.get()).dismiss();
				if (textView.getVisibility() == View.VISIBLE) {
					try {
						pager.pages.collapseSearchBar(textView, zoomin, zoomout, rload, llayout23, etext, addbook);
						webView.requestFocus();
						pager.pages.hideKeyboard();
					} catch (Exception et) {
						if (BuildConfig.DEBUG)
							et.printStackTrace();
					}
				} else
					Pages.loadTabUrl(pager.pages, pager2.position, webView, (RelativeLayout) layoutOrPopup, etext, addbook, llayout23, (ImageButton) icmbt);
			}
			default -> {
				SearchClickListener3 listener = (SearchClickListener3) owner;
				PopupWindow window = (PopupWindow) layoutOrPopup;
				// The seek bar is used only for its progress value; AppCompatSeekBar is a
				// ProgressBar subclass, so this cast holds.
				ProgressBar progressbar = (AppCompatSeekBar) icmbt;
				window.dismiss();
				WebPagerAdapter pager = listener.pageHolder;
				// Both flags are cleared before the inputLocked check, so closing the popup resets
				// them even when nothing else follows.
				pager.pages.toolPopupOpen = false;
				pager.pages.toolPopupPending = false;
				if (!pager.pages.inputLocked) {
					if (textView.getVisibility() == View.VISIBLE) {
						try {
							pager.pages.collapseSearchBar(textView, zoomin, zoomout, rload, llayout23, etext, addbook);
							webView.requestFocus();
							pager.pages.hideKeyboard();
						} catch (Exception et) {
							if (BuildConfig.DEBUG)
								et.printStackTrace();
						}
					} else if (progressbar != null && progressbar.getProgress() == 0)
						pager.pages.reloadPage();
				}
			}
		}
	}

	/**
	 * Always mode 2; owner and layoutOrPopup hold the search listener and popup window that the
	 * mode 2 branch of onClick casts back.
	 */
	public PageToolClickListener(SearchClickListener3 searchClickListener3, PopupWindow ltwindow3, TextView textView, ImageView zin, ImageView zout, ImageView r, LinearLayout llayout23, EditText etext, ImageView addbook, CCWebView webView, AppCompatSeekBar progressbar) {
		mode = 2;
		owner = searchClickListener3;
		layoutOrPopup = ltwindow3;
		this.textView = textView;
		zoomin = zin;
		zoomout = zout;
		rload = r;
		this.llayout23 = llayout23;
		this.etext = etext;
		this.addbook = addbook;
		this.webView = webView;
		icmbt = progressbar;
	}

}
