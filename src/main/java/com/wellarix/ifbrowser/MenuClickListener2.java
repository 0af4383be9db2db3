/*
 * Handles a tap on a page menu button. It first dismisses the popup that Pages holds through
 * popupRef4, if that popup is showing, and clears two input flags. When canLoad is false, the tap
 * then either collapses the search bar or opens the link list page. MenuPagerAdapter passes in the
 * views at construction. Pages is looked up through owner.holder.adapter.pages on each click
 * rather than stored.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.lang.ref.Reference;

public final class MenuClickListener2 implements View.OnClickListener {
    public final EditText urlEditText;
    /**
     * Selects the switch branch in onClick, but every branch runs the same steps, so the value
     * does not change behaviour.
     */
    public final int mode;
    public final ImageView backIcon;
    public final TextView titleView;
    /**
     * Read in onClick as a ProgressBar. A null bar, or one whose progress is not exactly 0, keeps
     * the link list page from opening.
     */
    public final AppCompatSeekBar progressBar;
    public final ImageView reloadIcon;
    public final ImageView clearIcon;
    public final MenuPagerAdapter owner;
    public final ImageView forwardIcon;
		public final CCWebView webView;

    public final LinearLayout urlBarLayout;

    public MenuClickListener2(MenuPagerAdapter owner, TextView titleView,
															ImageView backIcon, ImageView forwardIcon, ImageView reloadIcon,
															LinearLayout urlBarLayout, EditText urlEditText, ImageView clearIcon,
															CCWebView webView, AppCompatSeekBar progressBar, int modeCode) {
        this.mode = modeCode;
        this.owner = owner;
        this.titleView = titleView;
        this.backIcon = backIcon;
        this.forwardIcon = forwardIcon;
        this.reloadIcon = reloadIcon;
        this.urlBarLayout = urlBarLayout;
        this.urlEditText = urlEditText;
        this.clearIcon = clearIcon;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick(View homebutton) {
        TextView titleView = this.titleView;
        EditText urlEditText = this.urlEditText;
        CCWebView webView = this.webView;
        ProgressBar progressBar = this.progressBar;
        // Fields are copied into locals first so each branch works with one consistent set of
        // references for the whole click.
        MenuPagerAdapter owner = this.owner;
        switch (this.mode) {
            case 0: {
                ImageView backIcon = this.backIcon;
                ImageView forwardIcon = this.forwardIcon;
                ImageView reloadIcon = this.reloadIcon;
                LinearLayout urlBarLayout = this.urlBarLayout;
                ImageView clearIcon = this.clearIcon;
                // Resolved on every click, so the listener acts on whichever Pages instance the
                // adapter chain holds at that moment.
                Pages pages = owner.holder.adapter.pages;
                Reference popupRef = pages.popupRef4;
                // Dismisses only when the Reference is set, its referent is still present and the
                // PopupWindow reports isShowing. A cleared or hidden popup is left alone.
                if (popupRef != null && popupRef.get() != null && ((PopupWindow)pages.popupRef4.get()).isShowing()) {
                    ((PopupWindow)pages.popupRef4.get()).dismiss();
                }
                // Both flags are reset before the canLoad check, so they are cleared even on
                // clicks that do nothing else.
                pages.inputFocused = false;
                pages.cancelled2 = false;
                boolean bv = pages.canLoad;
                // When canLoad is true, the click ends after the popup dismissal and flag reset.
                if (!bv) {
                    if (titleView.getVisibility() == View.VISIBLE) {
                        // If collapseSearchBar throws, the exception is swallowed, the focus and
                        // keyboard steps are skipped, and control reaches the final return.
                        try {
                            pages.collapseSearchBar(titleView, backIcon, forwardIcon,
                                    reloadIcon, urlBarLayout, urlEditText, clearIcon);
                            webView.requestFocus();
                            pages.hideKeyboard();
                            return;
                        } catch (Exception e37778) {}
                    } else {
                        // For example, progress 35 during a load returns without action, and only
                        // progress 0 lets openLinkListPage run.
                        if (progressBar == null || progressBar.getProgress() != 0) return;
                        pages.openLinkListPage();
                    }
                }
                return;
            }
            // Any mode other than 0 repeats the case 0 steps line for line.
            default: {
                ImageView backIcon = this.backIcon;
                ImageView forwardIcon = this.forwardIcon;
                ImageView reloadIcon = this.reloadIcon;
                LinearLayout urlBarLayout = this.urlBarLayout;
                ImageView clearIcon = this.clearIcon;
                Pages pages = owner.holder.adapter.pages;
                Reference popupRef = pages.popupRef4;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow)pages.popupRef4.get()).isShowing()) {
                    ((PopupWindow)pages.popupRef4.get()).dismiss();
                }
                pages.inputFocused = false;
                pages.cancelled2 = false;
                boolean bv = pages.canLoad;
                if (!bv) {
                    if (titleView.getVisibility() == View.VISIBLE) {
                        try {
                            pages.collapseSearchBar(titleView, backIcon, forwardIcon,
                                    reloadIcon, urlBarLayout, urlEditText, clearIcon);
                            webView.requestFocus();
                            pages.hideKeyboard();
                            return;
                        } catch (Exception e37778) {}
                    } else {
                        if (progressBar == null || progressBar.getProgress() != 0) return;
                        pages.openLinkListPage();
                    }
                }
                return;
            }
        }
    }
}
