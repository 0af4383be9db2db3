/*
 * Serves two click roles, chosen by constructor: a plain switch between two LinearLayouts, and a
 * page-toolbar handler. In the toolbar role it acts only on the page counted as last, and only
 * while the layout in hiddenLayoutRef is GONE. It then either collapses the search bar through
 * Pages or flips panelLayout and its icon. After a flip, the page's pageLinks entry is blanked
 * unless the URL text contains a fixed word.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 标题可见时恢复输入状态，否则切换面板的显示与隐藏
 */
// ── ToggleClickListener ───────────────────────────────────────────────────────
// mode 0, 2 → firstLayout VISIBLE,  secondLayout GONE
// lainnya   → firstLayout GONE,     secondLayout VISIBLE
public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final ImageView backIcon;
    public final EditText urlEditText;
	public final ImageView reloadIcon;
    public final ImageView clearIcon;
    public final ImageView forwardIcon;
    public final LinearLayout urlBarLayout;
    public final RelativeLayout panelLayout;
    public final TextView titleView;
    public final CCWebView webView;
    public final ImageView toggleIcon;
    public final WebPagerAdapter pageHolder;
    /**
     * Page position of this toolbar. In single-tab mode it is replaced at click time by the
     * WebView's tag.
     */
    public final int index;

    // ToggleClickListener(WebPagerAdapter, int, CCWebView, TextView, ImageView, ImageView, ImageView, LinearLayout, EditText, ImageView, RelativeLayout, ImageView)
    public ToggleClickListener(WebPagerAdapter pageHolder, int index, CCWebView webView,
            TextView titleView, ImageView backIcon,ImageView forwardIcon, ImageView reloadIcon,
						LinearLayout urlBarLayout,EditText urlEditText, ImageView clearIcon,
            RelativeLayout panelLayout, ImageView toggleIcon) {
        this.pageHolder = pageHolder;
        this.index = index;
        this.webView = webView;
        this.titleView = titleView;
        this.backIcon = backIcon;
        this.forwardIcon = forwardIcon;
        this.reloadIcon = reloadIcon;
        this.urlBarLayout = urlBarLayout;
        this.urlEditText = urlEditText;
        this.clearIcon = clearIcon;
        this.panelLayout = panelLayout;
        this.toggleIcon = toggleIcon;
        this.mode = -1;
        this.firstLayout = null;
        this.secondLayout = null;
    }

    public ToggleClickListener(LinearLayout firstLayout, LinearLayout secondLayout,int mode) {
        this.mode = mode;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.pageHolder = null;
        this.index = 0;
        this.webView = null;
        this.titleView = null;
        this.backIcon = null;
        this.forwardIcon = null;
        this.reloadIcon = null;
        this.urlBarLayout = null;
        this.urlEditText = null;
        this.clearIcon = null;
        this.panelLayout = null;
        this.toggleIcon = null;
    }

    @Override
    public final void onClick(View view) {
        // The two-layout constructor sets a mode of 0 or more; the page-toolbar one sets -1.
        switch (mode) {
            // Falls out of the switch into the toolbar logic below. Every other mode returns right
            // after setting visibility.
            case -1:
                break;
            case 0:
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
                return;
            case 1:
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.VISIBLE);
                return;
            case 2:
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
                return;
            default:
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.VISIBLE);
                return;
        }
        TextView titleView = this.titleView;
        ImageView backIcon = this.backIcon;
        ImageView forwardIcon = this.forwardIcon;
				ImageView reloadIcon = this.reloadIcon;
        LinearLayout urlBarLayout = this.urlBarLayout;
        EditText urlEditText = this.urlEditText;
				ImageView clearIcon = this.clearIcon;
        RelativeLayout panelLayout = this.panelLayout;
        ImageView toggleIcon = this.toggleIcon;
        WebPagerAdapter pageHolder = this.pageHolder;
        int index = this.index;
        // Starts as firstTabIndex == 1. Outside single-tab mode it becomes true when index+1
        // equals pageCount: with pageCount 3, index 2 gives true, and index 0 keeps the
        // firstTabIndex test.
        boolean isLastVisiblePage = (pageHolder.pages.firstTabIndex == 1);
        if (pageHolder.pages.singleTabMode || index + 1 != pageHolder.pages.pageCount) {
            try {
                Pages pages = pageHolder.pages;
                if (pages.singleTabMode) {
                    View wv = this.webView;
                    if (wv.getTag() != null) {
                        // 单标签模式下以 WebView 的 tag 作为页面序号
                        index = (Integer) wv.getTag();
                        // For example, tag 4 with pageCount 5 gives true. Without a tag, index and
                        // the firstTabIndex test stay as they were.
                        isLastVisiblePage = index == pageHolder.pages.pageCount - 1;
                    }
                }
            } catch (Exception e12345) {}
        } else {
            isLastVisiblePage = true;
        }
        Pages pages = pageHolder.pages;
        // The click is ignored unless the page counts as last and hiddenLayoutRef still holds a
        // layout that is GONE.
        if (!isLastVisiblePage || pages.hiddenLayoutRef.get() == null || ((RelativeLayout)pages.hiddenLayoutRef.get()).getVisibility() != View.GONE) {
            return;
        }
        try {
            // With the title visible, the click only collapses the search bar and returns, so the
            // panel is not toggled and pageLinks is untouched.
            if (titleView.getVisibility() == View.VISIBLE) {
                pageHolder.pages.collapseSearchBar(titleView, backIcon, forwardIcon,
                        reloadIcon, urlBarLayout, urlEditText, clearIcon);
                this.webView.requestFocus();
                pageHolder.pages.hideKeyboard();
                return;
            }
            String urlString = urlEditText.getText().toString();
            // clearAnimation cancels any running animation so the visibility change shows
            // immediately. The icon swaps with it to match the new state.
            if (panelLayout.getVisibility() == View.VISIBLE) {
                try { panelLayout.clearAnimation(); } catch (Exception e25890) {}
                toggleIcon.setImageResource(R.drawable.ic_show_red);
                panelLayout.setVisibility(View.GONE);
            } else {
                try { panelLayout.clearAnimation(); } catch (Exception e25890) {}
                toggleIcon.setImageResource(R.drawable.ic_up_hide);
                panelLayout.setVisibility(View.VISIBLE);
            }
            if (urlString.contains("tiktok")) {
                return;
            }
            ArrayList<String> pageLinks = pages.pageLinks;
            // The bounds check keeps an index past the end from throwing. The entry is blanked
            // rather than removed, so later pages keep their positions.
            if (index < pageLinks.size()) {
                pageLinks.set(index, "");
            }
        } catch (Exception e1234) {}
    }
}
