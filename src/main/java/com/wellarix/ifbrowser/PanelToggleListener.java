/*
 * Click handler whose behaviour is chosen by kind. Kind 0 first decides whether the clicked page
 * is the current tab, then takes the first step that applies: clear a selection, close an open
 * panel, collapse the search bar, or hide or reveal the home layout, updating the toggle icon, the
 * home button, banner refresh and the background. Kind 1 dismisses its popup, then either
 * collapses a visible search bar or hands the tab to Pages.loadTabUrl. Shared state is read and
 * written on the Pages object reached through the owner.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;

import java.util.Random;

/**
 * Click handler with two behaviours: kind 0 is built by the WebPagerAdapter constructor, with
 * holder an ImageView; kind 1 is built by the SearchClickListener3 constructor, with holder a PopupWindow.
 */
public final class PanelToggleListener implements View.OnClickListener {

    /**
     * onClick casts owner and holder according to this value, so they must be the types the
     * matching constructor stores, or the cast throws.
     */
    public final int kind;
    public final Object owner, holder;
    public final TextView label;
    public final ImageView iconFirst, iconSecond, iconThird, clearIcon;
    public final LinearLayout panel;
    public final EditText searchBox;
    /**
     * Kind 0 reads its tag as a tab position in single-tab mode; kind 1 focuses it and passes it
     * to loadTabUrl.
     */
    public final CCWebView webView;
    /**
     * Kind 0 compares index + 1 with pages.pageCount to detect the last page; kind 1 passes it to
     * loadTabUrl.
     */
    public final int index;
    public final RelativeLayout container;
    public final ImageButton toggleButton;

    /**
     * The ic argument is kept as holder and shown with the hide arrow when the home layout is
     * revealed.
     */
    public PanelToggleListener(WebPagerAdapter owner, int index, CCWebView webView, LinearLayout panel, TextView label, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, EditText searchBox, ImageView clearIcon, RelativeLayout container, ImageView ic, ImageButton fullscreen) {
        this.kind = 0;
        this.owner = owner;
        this.index = index;
        this.webView = webView;
        this.panel = panel;
        this.label = label;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.searchBox = searchBox;
        this.clearIcon = clearIcon;
        this.container = container;
        this.holder = ic;
        this.toggleButton = fullscreen;
    }

    /**
     * holder is the popup, which is dismissed on every click before anything else happens.
     */
    public PanelToggleListener(SearchClickListener3 owner, PopupWindow popup, TextView label, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, LinearLayout panel, EditText searchBox, ImageView clearIcon, CCWebView webView, int index, RelativeLayout container, ImageButton fullscreen) {
        this.kind = 1;
        this.owner = owner;
        this.holder = popup;
        this.label = label;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.panel = panel;
        this.searchBox = searchBox;
        this.clearIcon = clearIcon;
        this.webView = webView;
        this.index = index;
        this.container = container;
        this.toggleButton = fullscreen;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                WebPagerAdapter host = (WebPagerAdapter) owner;
                LinearLayout panel = this.panel;
                ImageView iconFirst = this.iconFirst;
                ImageView iconSecond = this.iconSecond;
                ImageView iconThird = this.iconThird;
                EditText searchBox = this.searchBox;
                ImageView clearIcon = this.clearIcon;
                View container = this.container;
                ImageView ic = (ImageView) holder;
                Pages pages = host.pages;

                // Starting guess: the page counts as current when firstTabIndex is 1, unless one
                // of the rules below overrides it.
                boolean isCurrentTab = pages.firstTabIndex == 1;
                boolean singleTab = pages.singleTabMode;
                View webView = this.webView;
                // Outside single-tab mode, the last page is always current, e.g. index 2 with
                // pageCount 3, while other pages keep the starting guess. In single-tab mode, a
                // non-null tag decides instead.
                if (singleTab || (index + 1) != pages.pageCount) {
                    try {
                        if (singleTab && webView.getTag() != null) {
                            // Current when the tag equals pageCount - 1. A tag that is not an
                            // Integer throws, and the catch keeps the earlier guess.
                            isCurrentTab = (int) webView.getTag() == pages.pageCount - 1;
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    isCurrentTab = true;
                }

                // A click on a page that is not current does nothing, and selectedIndex is left as
                // it was.
                if (isCurrentTab) {
                    // Only one step runs per click, in this priority order: selection, open panel,
                    // visible search label, then the home layout.
                    if (pages.selectedIndex == 2) {
                        pages.clearSelection();
                    } else if (panel != null && panel.getVisibility() == View.VISIBLE) {
                        panel.setVisibility(View.GONE);
                    } else if (label.getVisibility() == View.VISIBLE) {
                        pages.collapseSearchBar(label, iconFirst, iconSecond, iconThird, panel, searchBox, clearIcon);
                    } else if (pages.hiddenLayoutRef.get() != null) {
                        pages.inputFocused = false;
                        pages.cancelled2 = false;
                        View hiddenLayoutRef = (RelativeLayout) pages.hiddenLayoutRef.get();
                        // A visible layout, or shown loading, leads to the hide path, which acts
                        // only when loadingShown is false. A gone layout with no loading leads to
                        // the reveal path.
                        if (hiddenLayoutRef.getVisibility() != View.GONE || pages.loadingShown) {
                            if (!pages.loadingShown) {
                                // Hiding restores the home icon, returns focus to the page, hides
                                // the keyboard, shows the home button when menuVisible is set, and
                                // stops banner refresh.
                                hiddenLayoutRef.setVisibility(View.GONE);
                                try {
                                    toggleButton.setImageResource(R.drawable.ic_home_main);
                                } catch (Exception ignored) {
                                }
                                try {
                                    webView.requestFocus();
                                    pages.hideKeyboard();
                                } catch (Exception ignored) {
                                }
                                if (pages.menuVisible) {
                                    try {
                                        if (pages.homeButtonRef != null) {
                                            View homeButton = pages.homeButtonRef.get();
                                            if (homeButton != null) {
                                                homeButton.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                                try {
                                    // Auto-refresh is stopped only when it was enabled and the
                                    // banner is showing. The stored view is cast to MaxAdView.
                                    if (pages.adAutoRefresh && pages.adShown && pages.adViewRef != null) {
                                        MaxAdView adView = (MaxAdView) pages.adViewRef.get();
                                        if (adView != null) {
                                            adView.stopAutoRefresh();
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        } else {
                            try {
                                // Revealing shows the container and the arrow icon with the hide
                                // image, and hides the home button when menuVisible is set.
                                container.setVisibility(View.VISIBLE);
                                ic.setVisibility(View.VISIBLE);
                                ic.setImageResource(R.drawable.ic_up_hide);
                                if (pages.menuVisible) {
                                    if (pages.homeButtonRef != null) {
                                        View homeButton = pages.homeButtonRef.get();
                                        if (homeButton != null) {
                                            homeButton.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            // The first reveal after firstLaunch only starts loading; the home
                            // layout itself appears on a later click.
                            if (pages.firstLaunch) {
                                pages.firstLaunch = false;
                                pages.startBackgroundLoad(true);
                                try {
                                    toggleButton.setImageResource(R.drawable.lc);
                                } catch (Exception ignored) {
                                }
                            } else if (pages.hiddenLayoutRef.get() != null) {
                                try {
                                    toggleButton.setImageResource(R.drawable.lc);
                                } catch (Exception ignored) {
                                }
                                ((RelativeLayout) pages.hiddenLayoutRef.get()).setVisibility(View.VISIBLE);
                                // The recent list is rebuilt only when it is flagged dirty, and
                                // the grid is refreshed only while it is visible.
                                if (pages.listDirty) {
                                    pages.showRecentList();
                                }
                                if (pages.gridVisible) {
                                    pages.refreshGrid();
                                }
                                // With ads enabled, a banner that is already shown and pending
                                // only gets its visibility updated; otherwise a new ad check is
                                // started.
                                if (pages.adsEnabled) {
                                    if (pages.adShown && pages.adPending) {
                                        pages.updateBannerVisibility();
                                    } else {
                                        pages.startAdCheck();
                                    }
                                }
                                try {
                                    if (pages.splitRef.get() != null) {
                                        // nextInt(5) returns 0 to 4. Both 0 and 1 pick
                                        // roundcornera, so it appears with a 2-in-5 chance, and
                                        // each of the other three backgrounds has 1 in 5.
                                        Random position = new Random();
                                        int i7 = position.nextInt(5);
                                        if (i7 <= 1) {
                                            ((RelativeLayout) pages.splitRef.get()).setBackgroundResource(R.drawable.roundcornera);
                                        } else if (i7 == 2) {
                                            ((RelativeLayout) pages.splitRef.get()).setBackgroundResource(R.drawable.roundcc);
                                        } else if (i7 == 3) {
                                            ((RelativeLayout) pages.splitRef.get()).setBackgroundResource(R.drawable.roundcb);
                                        } else {
                                            ((RelativeLayout) pages.splitRef.get()).setBackgroundResource(R.drawable.roundca);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    // Reset after every click on the current tab, including after clearSelection
                    // has run.
                    pages.selectedIndex = -1;
                }

                break;
            }

            case 1: {
                SearchClickListener3 host = (SearchClickListener3) owner;
                PopupWindow popup = (PopupWindow) holder;
                ImageView iconFirst = this.iconFirst;
                ImageView iconSecond = this.iconSecond;
                ImageView iconThird = this.iconThird;
                LinearLayout panel = this.panel;
                EditText searchBox = this.searchBox;
                ImageView clearIcon = this.clearIcon;
                CCWebView webView = this.webView;
                int index = this.index;
                RelativeLayout container = this.container;
                ImageButton toggleButton = this.toggleButton;
                // Dismissed before either branch runs, so the popup closes even if a later step
                // throws.
                popup.dismiss();
                // An expanded search bar is collapsed instead of loading the tab, and that click
                // ends there.
                if (label.getVisibility() == View.VISIBLE) {
                    try {
                        Pages pages = host.pageHolder.pages;
                        pages.collapseSearchBar(label, iconFirst, iconSecond, iconThird, panel, searchBox, clearIcon);
                        webView.requestFocus();
                        host.pageHolder.pages.hideKeyboard();
                    } catch (Exception ignored) {
                    }
                    return;
                }
                // Reached only when the search label is not visible.
                Pages.loadTabUrl(host.pageHolder.pages, index, webView, container, searchBox, clearIcon, panel, toggleButton);
                break;
            }
        }
    }
}
