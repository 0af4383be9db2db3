/*
 * Supplies the pages of a ViewPager for the Pages activity, where each page is an inflated browser
 * tab with its own WebView, URL bar, toolbar, find-in-page bar and listeners. getCount follows
 * shownItems, which refreshItems reloads from allItems before notifyDataSetChanged. Built views
 * are cached by position in pages.pageViews, and pageIcons, pageUrls and desktopFlags are read at
 * the same index. The Pages fields downloadState, loadedLimit, popupVisible and popupIndex decide
 * three things: whether destroyItem removes a view, whether getItemPosition keeps or rebuilds it,
 * and whether instantiateItem reuses a cached view or builds a new tab.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.io.File;
import java.util.ArrayList;

public final class WebPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * Reference to Pages
     */
    public final Pages pages;
    /**
     * Holds the same Pages instance typed as a Context; refreshItems casts it back to read
     * cancelled3.
     */
    public final Context context;
    /**
     * Its size is the page count; its elements are never read here, only replaced by refreshItems.
     */
    public final ArrayList shownItems;
    /**
     * Source list that refreshItems copies into shownItems.
     */
    public final ArrayList allItems;

    /**
     * Both Pages arguments are normally the same activity. The lists are kept by reference, so
     * later changes the caller makes to shownItems change getCount.
     */
    public WebPagerAdapter(Pages pages, Pages context, ArrayList shownItems, ArrayList allItems) {
        this.pages = pages;
        this.context = context;
        this.shownItems = shownItems;
        this.allItems = allItems;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // downloadState 2 ise nesne kaldırılır; tagı loadedLimit'e eşit olan sayfanın webview'i yok edilir.
        if (pages.downloadState == 2) {
            // A missing or non-Integer tag throws here and is swallowed, and removal is still
            // tried in the separate try below. In any state other than 2 the view stays in
            // container and in pageViews.
            try {
                View iview = (View) object;
                if ((Integer) iview.getTag() == pages.loadedLimit) {
                    WebView iWebView = iview.findViewById(R.id.webView);
                    if (iWebView != null) {
                        // Blanking the page before destroy drops the loaded content first, because
                        // the WebView cannot be used after destroy.
                        iWebView.loadUrl("about:blank");
                        iWebView.destroy();
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                container.removeView((View) object);
            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public final int getCount() {
        return shownItems.size();
    }

    /**
     * While the popup is visible, only the page whose tag equals popupIndex is recreated.
     * Returns -2 when the page has to be recreated and -1 when it is kept.
     */
    @Override
    public final int getItemPosition(Object object) {
        // A popupIndex of -1 means there is no target page, so the popup rule is skipped and the
        // downloadState rules below apply.
        if (pages.popupVisible && pages.popupIndex != -1) {
            int tg;
            try {
                tg = (Integer) ((View) object).getTag();
                if (tg == pages.popupIndex && pages.popupIndex != -1) {
                    return -2;
                }
            } catch (Exception ignored) {
            }
            // While the popup rule is active, every other page is kept unchanged, including a view
            // whose tag cannot be read.
            return -1;
        }

        // In state 0 every page is rebuilt, since -2 is PagerAdapter.POSITION_NONE.
        if (pages.downloadState == 0) return -2;

        else if (pages.downloadState == 1 || pages.downloadState == 2) {
            try {
                View view = (View) object;
                int tag = (Integer) view.getTag();
                // A page below loadedLimit is kept. Its counter is rewritten as tag+1 over
                // firstTabIndex (tag 2 with firstTabIndex 5 shows 3/5), and the view is stored
                // back into pageViews at its tag.
                if (tag < pages.loadedLimit) {
                    TextView currentA = view.findViewById(R.id.pagenoa);
                    String pageNo = (tag + 1) + "/" + pages.firstTabIndex;
                    currentA.setText(pageNo);
                    pages.pageViews.set(tag, view);
                    return -1;
                }
            } catch (Exception ignored) {

            }
            // Pages at or above loadedLimit are rebuilt, and so are pages whose tag or counter
            // view cannot be read.
            return -2;
        } else return -1;
    }

    @Override
    public final View instantiateItem(ViewGroup container, int position) {
        // A fresh item view is inflated first. If the adapter is cancelled or position falls
        // outside pageViews, this view is returned empty, unbound and unattached.
        LayoutInflater inflate = (LayoutInflater) pages.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.view_pager_item, null);

        ArrayList images = pages.pageViews;
        // 1 cıkartıldı
        int pos = images.size() - 1;
        if (pages.cancelled3)
            return view;
        if (position < 0 || position > pos) {
            return view;
        }
        // Outside state 2, a cached view flagged in pageIcons is returned as is. It is added to
        // container only when it has no parent, because adding a view that already has a parent
        // throws.
        Object immm = images.get(position);
        if (immm != null) {
            boolean iconPresent = (Boolean) pages.pageIcons.get(position);
            if (iconPresent && pages.downloadState != 2) {
                if (((View) immm).getParent() == null) container.addView((View) immm);
                return (View) immm;
            }
        }
        // When pageUrls has no entry at position, url stays empty and the tab ends in the
        // home-layout branch at the end of the build.
        String url = "";
        try {
            url = pages.pageUrls.get(position);
        } catch (Exception ignored) {
        }
        try {
            // In state 2 a flagged page never gets a new WebView. A cached view at or above
            // loadedLimit is renumbered, re-tagged and reattached; any other position gets back
            // the freshly inflated, unwired view.
            if (pages.downloadState == 2 && (Boolean) pages.pageIcons.get(position)) {
                // Reuse the stored page view
                if (position >= pages.loadedLimit && images.get(position) != null) {
                    view = (View) images.get(position);
                    try {
                        TextView currentA = view.findViewById(R.id.pagenoa);
                        // For example, position 4 with firstTabIndex 10 shows 5/10.
                        String pageNo = (position + 1) + "/" + pages.firstTabIndex;
                        currentA.setText(pageNo);
                        view.setTag(position);
                        CCWebView webView = view.findViewById(R.id.webView);
                        if (webView != null) {
                            webView.setTag(position);
                            if (position == pages.pageCount - 1 && !(Boolean) pages.pageIcons.get(position) && url.startsWith("http")) {
                                webView.loadUrl(url);
                            }
                        }
                        images.set(position, view);
                        // If the cached view still has a parent, addView throws, the inner catch
                        // swallows it, and the same view is still returned.
                        container.addView(view);
                    } catch (Exception ignore) {
                    }
                }
                return view;
            }

            // From here a new tab is built. Every control of the layout is looked up, the WebView
            // is configured, and then listeners are wired; each listener gets this adapter, the
            // position and the views it changes.
            RelativeLayout webLayout = view.findViewById(R.id.weblayoutP);
            RelativeLayout searchlay = view.findViewById(R.id.searchlay);
            LinearLayout mBtmPanel = view.findViewById(R.id.bottomPP);
            RelativeLayout loadPlay = view.findViewById(R.id.stopandhomelay);
            AppCompatSeekBar seekBar = view.findViewById(R.id.seekBarprop);
            EditText ESearch = view.findViewById(R.id.esearch);
            ImageView FindNext = view.findViewById(R.id.findnext);
            ImageView iconBtpPlay = view.findViewById(R.id.imainiconP);
            ImageView cleaesearch = view.findViewById(R.id.clearsearch);

            try {
                // busy2 is set before the call, so Safe Browsing is started at most once per Pages
                // instance even if the call fails. It starts only on API 27+ and only when the
                // START_SAFE_BROWSING feature is on.
                if (!pages.busy2 && ResourceUtils.isFeatureEnabled("START_SAFE_BROWSING")
                        && Build.VERSION.SDK_INT >= 27) {
                    pages.busy2 = true;
                    SafeBrowsingHelper.enableSafeBrowsing(pages);
                }
            } catch (Exception ignore) {
            }
            final CCWebView webView = view.findViewById(R.id.webView);
            // Renderer priority and the render-process client are set only on API 26+. Each has
            // its own try, so if one fails the other is still set.
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    webView.setRendererPriorityPolicy(android.webkit.WebView.RENDERER_PRIORITY_IMPORTANT, true);
                } catch (Exception ignored) {
                }
                try {
                    androidx.webkit.WebViewCompat.setWebViewRenderProcessClient(webView, new FinishCallback(this, 3));
                } catch (Exception ignored) {
                }
            }
            ImageButton StopRefresh = view.findViewById(R.id.stoprefresh);
            ImageButton btnsstop = view.findViewById(R.id.btnsstop);
            ImageButton MainMenu = view.findViewById(R.id.MainMenu);
            ImageButton btnhomeVp = view.findViewById(R.id.btnhomeVp);
            LinearLayout UnityBannerLay = view.findViewById(R.id.UnityBanner);
            RelativeLayout AdBord = view.findViewById(R.id.adbord);
            ImageButton arrowBack = view.findViewById(R.id.arrowback);
            ImageButton arrowForward = view.findViewById(R.id.arrowforward);
            try {
                // A new tab has no forward history yet, so the forward arrow starts disabled.
                arrowForward.setEnabled(false);
            } catch (Exception ignore) {
            }

            ImageView favfindven = view.findViewById(R.id.pfavor);
            EditText linkbar = view.findViewById(R.id.plink);
            RelativeLayout enterLink = view.findViewById(R.id.enterUrl);
            LinearLayout PAutoComlay = view.findViewById(R.id.PAutolay);
            RelativeLayout paste_layout = view.findViewById(R.id.pastelay);
            TextView pasteurl = view.findViewById(R.id.pasteurl);
            TextView pasteur = view.findViewById(R.id.pasteur);
            LinearLayout SMessageLay = view.findViewById(R.id.serachbutto);
            RelativeLayout HomePageS = view.findViewById(R.id.HomePageS);
            ListView autoCompleteList = view.findViewById(R.id.PLVautocomplete);
            TextView pageNo = view.findViewById(R.id.pagenoa);
            TextView cancelBtnAC = view.findViewById(R.id.textViewCancel);
            ImageView clearIconAC = view.findViewById(R.id.pdelete);
            ImageView voice = view.findViewById(R.id.voiceEd);
            ImageView copyEd = view.findViewById(R.id.copyEd);
            ImageButton buttonShare = view.findViewById(R.id.btntikp);
            ImageView close_full_screen = view.findViewById(R.id.exitfullbtn);
            close_full_screen.setOnClickListener(new SavePdfOkListener(this, close_full_screen, enterLink, mBtmPanel, iconBtpPlay, 3));
            // The position is stored as a tag on the counter and on the WebView here, and on the
            // root view once the build succeeds.
            pageNo.setTag(position);
            webView.setTag(position);
            TextView statusPager = view.findViewById(R.id.statuspager);
            copyEd.setOnClickListener(new ClickListener(14, this, linkbar));
            buttonShare.setOnTouchListener(new TouchPositionListener(this, 1));
            buttonShare.setOnClickListener(new UrlItemClickListener(this, position, webView, linkbar, loadPlay, buttonShare, enterLink, iconBtpPlay));
            btnsstop.setOnClickListener(new PagesClickListener(this, position, webView, loadPlay, btnhomeVp, statusPager, linkbar, 3));
            TextView btnforwardscr = view.findViewById(R.id.textnoAC);
            // For example, position 0 with three cached slots shows 1/3; getItemPosition later
            // rewrites the total using firstTabIndex.
            String titles = (position + 1) + "/" + (pos + 1);
            pageNo.setText(titles);

            WebSettings webSettings = webView.getSettings();

            boolean bimg = false;
            // A missing or non-Boolean entry in desktopFlags leaves bimg false, which selects the
            // mobile setup.
            try {
                bimg = (Boolean) pages.desktopFlags.get(position);
            } catch (Exception ignored) {
            }
            // Desktop mode uses desktopUserAgent and turns wide viewport and overview mode off.
            // Mobile mode lets applyUserAgent choose the agent for url and turns both on. Both
            // start at 100% scale.
            if (bimg) {
                webSettings.setUseWideViewPort(false);
                webSettings.setLoadWithOverviewMode(false);
                webSettings.setUserAgentString(pages.desktopUserAgent);
                webView.setInitialScale(100);
            } else {
                pages.applyUserAgent(webSettings, url);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webView.setInitialScale(100);
            }
            webSettings.setPluginState(WebSettings.PluginState.ON);
            // JavaScript, DOM storage and multiple windows are enabled, so a page's requests for
            // new windows reach the WebChromeClient set below. Text zoom comes from the Pages
            // textZoom value.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setTextZoom(pages.textZoom);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);

            CookieManager cookieManager = CookieManager.getInstance();
            // Cookies are accepted, including third-party cookies for this WebView, and flush
            // writes the cookie store to storage.
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            cookieManager.flush();

            // This is a process-wide setting that makes a WebView draw the whole document rather
            // than only its visible part.
            WebView.enableSlowWholeDocumentDraw();

            WebView.setWebContentsDebuggingEnabled(false);
            // Form data and passwords are saved only when the Pages savePasswords option is on;
            // otherwise the WebView defaults stay.
            if (pages.savePasswords) {
                // Save Form Data
                webSettings.setSaveFormData(true);

                // Save Passwords
                webSettings.setSavePassword(true);
            }
            // The icon database is a deprecated no-op in current WebView builds, and absent where
            // no WebView provider is loaded: the page is built without it then.
            try {
                WebIconDatabase iconDatabase = WebIconDatabase.getInstance();
                File dir = pages.getDir("icons", Context.MODE_PRIVATE);
                iconDatabase.open(dir.getPath());
            } catch (Exception ignored) {
            }

            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            // File and content URLs may be loaded, but scripts on file URLs cannot read other
            // files or cross-origin content.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // The same activityRef2 object is exposed to page scripts under three names. A blob
            // bridge and a per-tab TabHolder2 are exposed under AndroidInterface and android.
            webView.addJavascriptInterface(pages.activityRef2, "Src");
            webView.addJavascriptInterface(pages.activityRef2, "INTERFACE");
            webView.addJavascriptInterface(pages.activityRef2, "HTMLOUT");
            webView.addJavascriptInterface(new BlobDataBridge(pages), "AndroidInterface");
            webView.addJavascriptInterface(new TabHolder2(this, position, webView, buttonShare, linkbar, MainMenu), "android");

            webLayout.setOnTouchListener(new FocusTouchListener(this, position, webView, cancelBtnAC));

            webView.setOnTouchListener(new PageTouchListener(this, position, webView, linkbar, cancelBtnAC, clearIconAC, favfindven, buttonShare, PAutoComlay, voice, copyEd));

            webView.setOnLongClickListener(new WebLongClickListener(this, position, webView, linkbar, iconBtpPlay, searchlay, mBtmPanel, ESearch));

            // FindNextClickListener uses mode 0 for the back-result control, 1 for next-result,
            // and 2 for the FindNext icon below.
            view.findViewById(R.id.serbacresult).setOnClickListener(new FindNextClickListener(this, position, webView, webLayout, 0));
            view.findViewById(R.id.sernextresult).setOnClickListener(new FindNextClickListener(this, position, webView, webLayout, 1));

            webView.setFindListener(new FindResultListener2(this, position, webView, SMessageLay, btnforwardscr));

            webView.setDownloadListener(new TabDownloadListener(this, position, webView, linkbar, webLayout, btnhomeVp, favfindven, seekBar));

            // Each newly built tab overwrites pages.webChromeClient, and later
            // pages.webViewClient. These fields therefore hold the clients of the most recently
            // built page, while each WebView keeps its own.
            pages.webChromeClient = new ImageSaveHost(this, position, linkbar, webLayout, seekBar, MainMenu, btnhomeVp, favfindven, SMessageLay, btnforwardscr, PAutoComlay, searchlay, cancelBtnAC, clearIconAC, voice, copyEd, iconBtpPlay, mBtmPanel, ESearch, buttonShare, statusPager, webView);
            webView.setWebChromeClient(pages.webChromeClient);
            btnhomeVp.setOnClickListener(new PanelToggleListener(this, position, webView, PAutoComlay, cancelBtnAC, clearIconAC, voice, copyEd, linkbar, favfindven, enterLink, iconBtpPlay, btnhomeVp));
            try {
                // When MusicService has a stop request and a current index of 0 or more, the menu
                // button is enlarged 1.5 times and shows the music icon.
                if (MusicService.stopRequested && MusicService.currentIndex >= 0) {
                    MainMenu.setScaleX((float) 1.5);
                    MainMenu.setScaleY((float) 1.5);
                    MainMenu.setImageResource(R.drawable.ic_memusic);
                }
            } catch (Exception ignore) {
            }
            MainMenu.setOnClickListener(new ToolbarClickListener2(this, position, webView, linkbar, cancelBtnAC, clearIconAC, voice, copyEd, PAutoComlay, favfindven, webLayout, btnhomeVp, seekBar, enterLink, mBtmPanel, close_full_screen, iconBtpPlay, searchlay, ESearch, webSettings));

            clearIconAC.setOnClickListener(new com.applovin.mediation.nativeAds.a_2(linkbar, 5));
            voice.setOnClickListener(new VoiceInputClick(this, position, webView, 0));
            cancelBtnAC.setOnClickListener(new DialogClickListener(this, cancelBtnAC, clearIconAC, voice, copyEd, PAutoComlay, linkbar, favfindven));

            linkbar.setOnKeyListener(new KeyBackListener(position, linkbar, buttonShare, arrowForward, clearIconAC, favfindven, voice, copyEd, PAutoComlay, webLayout, cancelBtnAC, webView, this));

            linkbar.addTextChangedListener(new UrlTextWatcher(this, position, webView, autoCompleteList, PAutoComlay, linkbar, copyEd, voice));

            linkbar.setOnTouchListener(new UrlBarTouchListener(this, autoCompleteList, PAutoComlay, linkbar, position, webView, voice, copyEd, cancelBtnAC, clearIconAC, favfindven, paste_layout, pasteurl, pasteur));

            favfindven.setOnTouchListener(new TouchPositionListener(this, 0));

            try {
                favfindven.setOnClickListener(new SearchClickListener3(this, webView, webLayout, btnhomeVp, linkbar, favfindven, enterLink, mBtmPanel, close_full_screen, iconBtpPlay, statusPager, cancelBtnAC, clearIconAC, voice, copyEd, PAutoComlay, searchlay, ESearch, webSettings, seekBar, position));
            } catch (Exception ignore) {
            }

            view.findViewById(R.id.Picancel).setOnClickListener(new VisibilityClickListener(PAutoComlay, 0));

            try {
                // The three paste controls share UrlSubmitListener and are told apart by the last
                // argument: 0, 1 and 2.
                pasteurl.setOnClickListener(new UrlSubmitListener(this, pasteur, position, webView, linkbar, webLayout, cancelBtnAC, clearIconAC, favfindven, buttonShare, searchlay, mBtmPanel, iconBtpPlay, PAutoComlay, 0));

                pasteur.setOnClickListener(new UrlSubmitListener(this, pasteur, position, webView, linkbar, webLayout, cancelBtnAC, clearIconAC, favfindven, buttonShare, searchlay, mBtmPanel, iconBtpPlay, PAutoComlay, 1));

                view.findViewById(R.id.btnpastego).setOnClickListener(new UrlSubmitListener(this, pasteur, position, webView, linkbar, webLayout, cancelBtnAC, clearIconAC, favfindven, buttonShare, searchlay, mBtmPanel, iconBtpPlay, PAutoComlay, 2));
            } catch (Exception ignore) {
            }

            autoCompleteList.setOnItemClickListener(new PageItemClickListener(this, position, webView, linkbar, webLayout, cancelBtnAC, clearIconAC, favfindven, buttonShare, searchlay, mBtmPanel, iconBtpPlay, PAutoComlay));

            StopRefresh.setOnClickListener(new ItemOptionClickListener(this, position, webView, seekBar, webLayout, btnhomeVp));

            view.findViewById(R.id.backtomain).setOnClickListener(new ClickDispatcher(this, webView, position, linkbar, 4));

            try {
                arrowBack.setOnClickListener(new VoiceInputClick(this, position, webView, 1));
            } catch (Exception ignore) {
            }
            try {
                arrowForward.setOnClickListener(new ForwardButtonListener(position, linkbar, btnhomeVp, arrowForward, clearIconAC, voice, copyEd, favfindven, PAutoComlay, webLayout, cancelBtnAC, webView, this));
            } catch (Exception ignore) {
            }

            // The webViewClient is built after all controls are wired and receives the URL bar,
            // progress bar and panels it updates.
            pages.webViewClient = new BrowserWebViewClient2(this, position, seekBar, MainMenu, btnhomeVp, favfindven, SMessageLay, btnforwardscr, PAutoComlay, searchlay, cancelBtnAC, clearIconAC, voice, copyEd, iconBtpPlay, mBtmPanel, ESearch, buttonShare, linkbar, statusPager);
            webView.setWebViewClient(pages.webViewClient);

            cleaesearch.setOnClickListener(new PagesClickListener(this, position, webView, searchlay, mBtmPanel, iconBtpPlay, webLayout, 2));

            ESearch.setOnKeyListener(new BackKeyListener(this, position, webView, searchlay, mBtmPanel, iconBtpPlay, webLayout));

            ESearch.setOnTouchListener(new ClearButtonTouchListener(this, position, webView, ESearch, webLayout));
            ESearch.addTextChangedListener(new FindTextWatcher(this, position, webView, webLayout));

            iconBtpPlay.setOnClickListener(new ToggleClickListener(this, position, webView, cancelBtnAC, clearIconAC, voice, copyEd, PAutoComlay, linkbar, favfindven, enterLink, iconBtpPlay));

            FindNext.setOnClickListener(new FindNextClickListener(this, position, webView, webLayout, 2));

            try {
                // An http or https URL is loaded by a CheckTask posted to the WebView's queue
                // rather than called directly. The URL bar then shows the address with its cursor
                // hidden.
                if (url.startsWith("http")) {
                    String finalUrl = url;
                    try {
                        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    } catch (Exception ignored) {

                    }
                    webView.post(new CheckTask(this, position, finalUrl, webView, favfindven, 20));

                    linkbar.setText(finalUrl);
                    linkbar.setCursorVisible(false);
                } else if (url.isEmpty()) {

                    // An empty URL shows the hidden home layout. On first launch it also clears
                    // firstLaunch and starts startBackgroundLoad(true); on later tabs it shows the
                    // home button with the lc image and the stop-and-home layout instead.
                    if (pages.firstLaunch) {
                        pages.hiddenLayoutRef.get().setVisibility(View.VISIBLE);
                        pages.firstLaunch = false;
                        pages.startBackgroundLoad(true);
                    } else if (pages.hiddenLayoutRef.get() != null) {
                        pages.hiddenLayoutRef.get().setVisibility(View.VISIBLE);
                        btnhomeVp.setImageResource(R.drawable.lc);
                        loadPlay.setVisibility(View.VISIBLE);
                        btnhomeVp.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ignore) {
            }
            // This root tag is what destroyItem and getItemPosition compare with loadedLimit and
            // popupIndex.
            view.setTag(position);

            // Adding Tab View to position
            images.set(position, view);
            container.addView(view);
            return view;
        } catch (Exception ignore) {
        }

        // Reached when building threw. The view may be only partly wired, and it may not be stored
        // in pageViews or added to container.
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    /**
     * Copies allItems into shownItems unless Pages is cancelled, and always notifies afterwards,
     * which makes the pager ask getItemPosition about each attached page.
     */
    public final void refreshItems() {
        Pages pagesActivity = (Pages) context;
        if (!pagesActivity.cancelled3) {
            try {
                // Clearing before addAll replaces the contents rather than appending, so a
                // repeated refresh does not duplicate items.
                shownItems.clear();
                shownItems.addAll(allItems);
            } catch (Exception ignored) {
            }
        }
        notifyDataSetChanged();
    }
}
