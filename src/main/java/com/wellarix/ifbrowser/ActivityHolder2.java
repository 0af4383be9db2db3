/*
 * Supplies pages to a ViewPager in one of two modes chosen by pageType. In tab mode each page is a
 * freshly configured CCWebView whose URL comes from the activity's tabUrls list. In menu mode
 * there are two menu pages whose entries are enabled, grayed, hidden or wired according to the
 * activity's state at build time. All shared state lives in MainActivity: the adapter reads flags
 * such as desktopMode, download counters and version codes from it, and writes back the web
 * clients, weak view references and the tab view map. Every click listener is built with this
 * adapter or the activity plus a numeric code.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

// Page type 0 holds the browser tabs, any other type holds the two menu pages.
public final class ActivityHolder2 extends androidx.viewpager.widget.PagerAdapter {

    /**
     * Read and written throughout: page construction takes its flags from it and stores views,
     * clients and weak references back into it.
     */
    public final MainActivity activity;

    /**
     * Selects the behaviour of every adapter callback: 0 builds tab pages, and any other value
     * builds the two menu pages. The field is public and mutable, so changing it while the pager
     * already holds pages changes the getCount and getItemPosition answers for pages built under
     * the old mode.
     */
    public int pageType;

    public ActivityHolder2(MainActivity activity) {
        // Defaults to pageType 1, which is the menu mode.
        this(activity, 1);
    }

    public ActivityHolder2(MainActivity activity, int pageType) {
        // Any nonzero pageType behaves exactly like 1; the value is not checked.
        this.pageType = pageType;
        this.activity = activity;
    }

    /**
     * Inflates a menu page, prepares its entries for the given position (0 is the first page, 1
     * the second), then attaches it to the container and returns it. Most groups of entries sit in
     * their own try, so one missing view leaves the others intact. Any position other than 0 or 1
     * gets an inflated page with neither section toggled.
     */
    private View buildMenuItem(ViewGroup container, int position) {
        MainActivity activity = this.activity;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with a null parent and attached explicitly by addView before
        // returning, because instantiateItem must add its page to the container itself.
        View view = layoutInflater.inflate(R.layout.menuitem, null);
        LinearLayout lmenu1 = view.findViewById(R.id.menulay1);
        LinearLayout lmenu2 = view.findViewById(R.id.menulay2);

        String inputUrl;

        try {
            // If the current URL can't be read, the page is still added and returned so the pager
            // has a view for this position, only with no entries configured.
            inputUrl = activity.getCurrentUrl();
        } catch (Exception ignored3) {
            container.addView(view);
            return view;
        }


        if (position == 0) {
            try {

                // Both sections live in the one inflated layout; the first page shows menulay1 and
                // hides menulay2.
                lmenu2.setVisibility(View.GONE);
                lmenu1.setVisibility(View.VISIBLE);
            } catch (Exception u) {
            }

            try {
                // An empty URL or about:blank means no page is loaded, so the abt2/atv2 and
                // abt3/atv3 entries are disabled and grayed. Steps further down still attach
                // listeners to them.
                if ((inputUrl.isEmpty()) || (inputUrl.equals("about:blank"))) {
                    view.findViewById(R.id.abt2).setEnabled(false);
                    TextView atv2 = view.findViewById(R.id.atv2);
                    atv2.setTextColor(Color.parseColor("#CCCCCC"));
                    atv2.setEnabled(false);

                    view.findViewById(R.id.abt3).setEnabled(false);
                    TextView atv3 = view.findViewById(R.id.atv3);
                    atv3.setTextColor(Color.parseColor("#CCCCCC"));
                    atv3.setEnabled(false);
                }


            } catch (Exception ignored3) {
            }


            // a failure before the download entry skips the remaining entries
            try {
                String copyUrl = activity.getClipboardText();

                // The paste entry is disabled only when the clipboard text is empty on SDK below
                // 35. On 35 and later it is always wired, and the possibly empty clipboard text is
                // passed to both listeners.
                if (copyUrl.isEmpty() && (Build.VERSION.SDK_INT < 35)) {
                    view.findViewById(R.id.abt1).setEnabled(false);
                    TextView atv1 = view.findViewById(R.id.atv1);
                    atv1.setTextColor(Color.parseColor("#CCCCCC"));
                    atv1.setEnabled(false);
                } else {
                    view.findViewById(R.id.abt1).setOnClickListener(new MenuClickListener(this, copyUrl, 0));
                    view.findViewById(R.id.atv1).setOnClickListener(new MenuClickListener(this, copyUrl, 1));
                }


                try {
                    // Icon and label of each entry get different codes, here 18 and 27. Each view
                    // must keep its own code when entries are moved.
                    view.findViewById(R.id.addntab).setOnClickListener(new MainClickListener(this, 18));
                    view.findViewById(R.id.taddntab).setOnClickListener(new MainClickListener(this, 27));
                } catch (Exception ignored3) {
                }

                // On SDK 28 and later the share submenu is hidden and the Lacctwit entry is shown
                // in its place, and abt2/atv2 then receive no listener at all. Below 28 the share
                // submenu stays, and abt2/atv2 are wired with the current URL.
                if (Build.VERSION.SDK_INT >= 28) {
                    try {
                        view.findViewById(R.id.laysharemenu).setVisibility(View.GONE);
                        ImageButton iacctwit = view.findViewById(R.id.iacctwit);
                        TextView tacctwit = view.findViewById(R.id.tacctwit);
                        view.findViewById(R.id.Lacctwit).setVisibility(View.VISIBLE);
                        iacctwit.setOnClickListener(new MainActivityClickListener(this, 8));
                        tacctwit.setOnClickListener(new MainActivityClickListener(this, 15));
                    } catch (Exception ignored3) {
                    }

                } else {
                    view.findViewById(R.id.abt2).setOnClickListener(new MenuClickListener(this, inputUrl, 6));
                    view.findViewById(R.id.atv2).setOnClickListener(new MenuClickListener(this, inputUrl, 7));
                }

                view.findViewById(R.id.abt3).setOnClickListener(new MenuClickListener(this, inputUrl, 8));
                view.findViewById(R.id.atv3).setOnClickListener(new MenuClickListener(this, inputUrl, 9));

                // When isAvailable reports true, tv1 is tinted, bt1 gets the available icon, and
                // the handler receives the tv1 view itself rather than a URL. Otherwise both views
                // are disabled and grayed.
                if (MainActivity.isAvailable(activity)) {
                    try {
                        TextView tv1 = view.findViewById(R.id.tv1);
                        tv1.setTextColor(Color.parseColor("#FD837A"));
                        ImageButton bt1 = view.findViewById(R.id.bt1);
                        bt1.setImageResource(R.drawable.ic_available);

                        view.findViewById(R.id.bt1).setOnClickListener(new MenuClickHandler(this, tv1, 0));
                        view.findViewById(R.id.tv1).setOnClickListener(new MenuClickHandler(this, tv1, 1));
                    } catch (Exception ignored3) {
                    }
                } else {
                    // Unlike the branch above, this one has no try of its own, so a failure here
                    // abandons every entry that follows on this page.
                    TextView tv1 = view.findViewById(R.id.tv1);
                    tv1.setTextColor(Color.parseColor("#CCCCCC"));
                    tv1.setEnabled(false);
                    view.findViewById(R.id.bt1).setEnabled(false);
                }


                try {
                    view.findViewById(R.id.isettings).setOnClickListener(new MainClickListener(this, 0));
                    view.findViewById(R.id.tsettings).setOnClickListener(new MainClickListener(this, 1));
                } catch (Exception ignored3) {
                }

                try {
                    view.findViewById(R.id.ibookm).setOnClickListener(new MainClickListener(this, 2));
                    view.findViewById(R.id.tbookm).setOnClickListener(new MainClickListener(this, 3));
                } catch (Exception ignored3) {
                }

                try {
                    view.findViewById(R.id.irefresh).setOnClickListener(new MainClickListener(this, 4));
                    view.findViewById(R.id.trefresh).setOnClickListener(new MainClickListener(this, 5));
                } catch (Exception ignored3) {
                }

                try {
                    view.findViewById(R.id.bt7).setOnClickListener(new MainClickListener(this, 6));
                    view.findViewById(R.id.tv7).setOnClickListener(new MainClickListener(this, 7));
                } catch (Exception ignored3) {
                }

                try {
                    view.findViewById(R.id.bt6).setOnClickListener(new MainClickListener(this, 8));
                    view.findViewById(R.id.tv6).setOnClickListener(new MainClickListener(this, 9));
                } catch (Exception ignored3) {
                }

                try {
                    view.findViewById(R.id.ipdfr).setOnClickListener(new MainClickListener(this, 10));
                    view.findViewById(R.id.tpdfr).setOnClickListener(new MainClickListener(this, 11));
                } catch (Exception ignored3) {
                }

                try {
                    view.findViewById(R.id.imultip).setOnClickListener(new MainClickListener(this, 12));
                    view.findViewById(R.id.tmultip).setOnClickListener(new MainClickListener(this, 13));
                } catch (Exception ignored3) {
                }

                try {
                    view.findViewById(R.id.ipoweroff).setOnClickListener(new MainClickListener(this, 14));
                    view.findViewById(R.id.tpoweroff).setOnClickListener(new MainClickListener(this, 15));
                } catch (Exception ignored3) {
                }


                try {
                    // The update entry appears only when the installed versionCode is lower than
                    // latestVersionCode. The more button is held weakly by the activity and may be
                    // gone, so it is null-checked before its icon changes. updateIconHidden
                    // suppresses only that badge, not the menu entry.
                    if (activity.versionCode < activity.latestVersionCode) {
                        try {
                            if ((!activity.updateIconHidden) && (activity.moreButtonRef != null)) {
                                ImageButton ibmore = (ImageButton) activity.moreButtonRef.get();
                                if (ibmore != null) {
                                    activity.updateIconShown = true;
                                    // Scale is reset to 1 on both axes whenever the update icon is
                                    // applied, and updateIconShown records that the badge is now
                                    // visible.
                                    ibmore.setScaleX(1f);
                                    ibmore.setScaleY(1f);
                                    ibmore.setImageResource(R.drawable.update);
                                }
                            }
                        } catch (Exception ignored3) {
                        }

                        // A non-empty updateText hides layadd; the update group gr5a is shown
                        // either way.
                        if (activity.updateText.length() > 0) {
                            view.findViewById(R.id.layadd).setVisibility(View.GONE);
                        }
                        view.findViewById(R.id.gr5a).setVisibility(View.VISIBLE);
                        TextView tv5a = view.findViewById(R.id.tv5a);
                        tv5a.setText(activity.getString(R.string.Bbutton6a));

                        if (!activity.updateMenuShown) {
                            // In this method the flag is only ever set, never cleared.
                            activity.updateMenuShown = true;
                        }

                        tv5a.setOnClickListener(new MainClickListener(this, 16));
                        view.findViewById(R.id.iv5a).setOnClickListener(new MainClickListener(this, 17));
                    }

                } catch (Exception ignored3) {
                }


                try {
                    // The entry is shown while a download runs or others are queued. The layout
                    // and label go to the activity as weak references, so the activity can reach
                    // this page's views without keeping a destroyed page alive. Each rebuild of
                    // the page replaces them.
                    if (activity.downloading || activity.downloadsQueued) {
                        LinearLayout llyout = view.findViewById(R.id.Lbeingdown);
                        llyout.setVisibility(View.VISIBLE);
                        activity.downloadLayoutRef = new WeakReference<>(llyout);
                        ImageButton idown = view.findViewById(R.id.idown);
                        TextView tdown = view.findViewById(R.id.tdown);
                        activity.downloadTextRef = new WeakReference<>(tdown);

                        // The label is the download string, then a new line, then a bracketed
                        // value. Without part display, count 3 gives [3]; count 1 with progress 42
                        // gives [42 %], while progress 0 or 100 falls back to [1]. With part
                        // display, count 1 with 2 of 5 parts done gives [2/5], and any other count
                        // shows the count.
                        if (!activity.showDownloadParts) {
                            if (activity.downloadCount > 1) {
                                tdown.setText(activity.getString(R.string.download) + "\n[" + activity.downloadCount + "]");
                            } else {
                                if ((activity.downloadProgress > 0) && (activity.downloadProgress < 100)) {
                                    tdown.setText(activity.getString(R.string.download) + "\n[" + activity.downloadProgress + " %]");
                                } else {
                                    tdown.setText(activity.getString(R.string.download) + "\n[" + activity.downloadCount + "]");
                                }
                            }
                        } else {
                            String calcdown = activity.downloadCount + "";
                            if (activity.downloadCount == 1) {
                                calcdown = activity.downloadPartDone + "/" + activity.downloadPartTotal;
                            }
                            tdown.setText(activity.getString(R.string.download) + "\n[" + calcdown + "]");
                        }

                        idown.setOnClickListener(new MainClickListener(this, 19));
                        tdown.setOnClickListener(new MainClickListener(this, 20));
                    }

                } catch (Exception ignored3) {
                }
                try {
                    ImageButton iplayer = view.findViewById(R.id.iplayer);
                    TextView tplayer = view.findViewById(R.id.tplayer);
                    iplayer.setOnClickListener(new MainClickListener(this, 21));
                    tplayer.setOnClickListener(new MainClickListener(this, 22));
                } catch (Exception ignored3) {
                }

                try {
                    // The fullscreen entry appears when fullscreen is off, or when
                    // fullScreenMenuForced keeps it available during fullscreen.
                    if (!activity.fullScreenOn || activity.fullScreenMenuForced) {
                        view.findViewById(R.id.LxfullScr).setVisibility(View.VISIBLE);
                        ImageButton ixfullScr = view.findViewById(R.id.ixfullScr);
                        TextView txfullScr = view.findViewById(R.id.txfullScr);

                        ixfullScr.setOnClickListener(new MainClickListener(this, 23));
                        txfullScr.setOnClickListener(new MainClickListener(this, 24));
                    }
                } catch (Exception ignored3) {
                }
            } catch (Exception ignored3) {
            }

        }


        if (position == 1) {

            try {

                // The second page shows menulay2 and hides menulay1 from the same layout.
                lmenu2.setVisibility(View.VISIBLE);
                lmenu1.setVisibility(View.GONE);
            } catch (Exception u) {
            }

            try {
                ImageView bt9 = view.findViewById(R.id.bt9);
                TextView tv9 = view.findViewById(R.id.tv9);
                // The toggle offers the opposite mode: in desktop mode it shows the mobile icon
                // and label, otherwise the desktop ones.
                if (activity.desktopMode) {
                    bt9.setImageResource(R.drawable.ic_mobile);
                    tv9.setText(activity.getString(R.string.Mobilever));
                } else {
                    bt9.setImageResource(R.drawable.ic_desktop);
                    tv9.setText(activity.getString(R.string.Desktopver));
                }


                try {
                    View layrestores = view.findViewById(R.id.layrestores);
                    layrestores.setVisibility(View.VISIBLE);

                    ImageButton ibackup = view.findViewById(R.id.ibackup);
                    TextView tbackup = view.findViewById(R.id.tbackup);
                    // The label joins the backup and restore strings with an ampersand. Unlike the
                    // other entries, these listeners are built with the activity rather than the
                    // adapter.
                    String brstring = activity.getString(R.string.backup) + " & " + activity.getString(R.string.restore);
                    tbackup.setText(brstring);
                    ibackup.setOnClickListener(new ActionClickListener(activity, 18));
                    tbackup.setOnClickListener(new ActionClickListener(activity, 19));
                } catch (Exception ignored) {
                }

                try {
                    // With no page loaded, every entry that needs page content is disabled and
                    // grayed, and agr5 is hidden. With a page, checkUrl decides whether agr5
                    // replaces agr4. The export and Lbt6/Lbt7 entries are wired only in that
                    // branch, whereas gtrans and abt4 are wired further down in both cases.
                    if ((inputUrl.isEmpty()) || (inputUrl.equals("about:blank"))) {
                        view.findViewById(R.id.abt4).setEnabled(false);
                        TextView atv4 = view.findViewById(R.id.atv4);
                        atv4.setTextColor(Color.parseColor("#CCCCCC"));
                        atv4.setEnabled(false);


                        view.findViewById(R.id.gtrans).setEnabled(false);
                        TextView tgtrans = view.findViewById(R.id.tgtrans);
                        tgtrans.setTextColor(Color.parseColor("#CCCCCC"));
                        tgtrans.setEnabled(false);


                        view.findViewById(R.id.agr5).setVisibility(View.GONE);


                        view.findViewById(R.id.Lbt6).setEnabled(false);
                        TextView Ltv6 = view.findViewById(R.id.Ltv6);
                        Ltv6.setTextColor(Color.parseColor("#CCCCCC"));
                        Ltv6.setEnabled(false);


                        view.findViewById(R.id.Lbt7).setEnabled(false);
                        TextView Ltv7 = view.findViewById(R.id.Ltv7);
                        Ltv7.setTextColor(Color.parseColor("#CCCCCC"));
                        Ltv7.setEnabled(false);


                        view.findViewById(R.id.iexporttopdf).setEnabled(false);
                        TextView texporttopdf = view.findViewById(R.id.texporttopdf);
                        texporttopdf.setTextColor(Color.parseColor("#CCCCCC"));
                        texporttopdf.setEnabled(false);


                        view.findViewById(R.id.iexporttotxt).setEnabled(false);
                        TextView texporttotxt = view.findViewById(R.id.texporttotxt);
                        texporttotxt.setTextColor(Color.parseColor("#CCCCCC"));
                        texporttotxt.setEnabled(false);
                    } else {
                        if (activity.checkUrl(inputUrl)) {
                            view.findViewById(R.id.agr4).setVisibility(View.GONE);
                            view.findViewById(R.id.agr5).setVisibility(View.VISIBLE);
                        }

                        view.findViewById(R.id.iexporttotxt).setOnClickListener(new MainClickListener(this, 25));
                        view.findViewById(R.id.texporttotxt).setOnClickListener(new MainClickListener(this, 26));

                        view.findViewById(R.id.iexporttopdf).setOnClickListener(new MainClickListener(this, 28));
                        view.findViewById(R.id.texporttopdf).setOnClickListener(new MainClickListener(this, 29));

                        view.findViewById(R.id.Lbt6).setOnClickListener(new MainActivityClickListener(this, 0));
                        view.findViewById(R.id.Ltv6).setOnClickListener(new MainActivityClickListener(this, 1));

                        view.findViewById(R.id.Lbt7).setOnClickListener(new MainActivityClickListener(this, 2));
                        view.findViewById(R.id.Ltv7).setOnClickListener(new MainActivityClickListener(this, 3));
                    }
                } catch (Exception ignored3) {
                }


                // The desktop toggle has no try of its own; a failure here skips the rest of this
                // page's setup.
                view.findViewById(R.id.bt9).setOnClickListener(new MainActivityClickListener(this, 4));

                view.findViewById(R.id.tv9).setOnClickListener(new MainActivityClickListener(this, 5));


                try {
                    // When cache clearing is off, the whole cccooies group is hidden rather than
                    // grayed.
                    if (activity.clearCacheEnabled) {
                        view.findViewById(R.id.bclearcach).setOnClickListener(new MainActivityClickListener(this, 6));
                        view.findViewById(R.id.tclearcach).setOnClickListener(new MainActivityClickListener(this, 7));
                    } else {
                        view.findViewById(R.id.cccooies).setVisibility(View.GONE);
                    }
                } catch (Exception ignored3) {
                }


                // The feedback and iupdaten entries also lack their own try, so a missing view
                // here leaves everything below unwired.
                view.findViewById(R.id.ifeedback).setOnClickListener(new MainActivityClickListener(this, 9));
                view.findViewById(R.id.tfeedback).setOnClickListener(new MainActivityClickListener(this, 10));


                view.findViewById(R.id.iupdaten).setOnClickListener(new MainActivityClickListener(this, 11));

                try {
                    TextView tupdaten = view.findViewById(R.id.tupdaten);
                    try {
                        // appPackageName is filled from getPackageName the first time and reused
                        // after that. If the package lookup fails, the label keeps its layout
                        // text. Its listener is still attached, because it sits outside the inner
                        // try.
                        if (activity.appPackageName.isEmpty())
                            activity.appPackageName = activity.getPackageName();

                        String vstring = activity.getPackageManager().getPackageInfo(activity.appPackageName, 0).versionName;
                        String T12um = activity.getString(R.string.about) + "\n" + vstring;
                        tupdaten.setText(T12um);
                    } catch (Exception u) {
                    }
                    tupdaten.setOnClickListener(new MainActivityClickListener(this, 12));
                } catch (Exception u) {
                }


                try {
                    // aboutMode is compared as a string. Only "1" or "2" wires the bt5 entry; null
                    // or any other value hides both the about and the share layouts.
                    if ((activity.aboutMode != null) && (activity.aboutMode.equals("1") || activity.aboutMode.equals("2"))) {
                        view.findViewById(R.id.bt5).setOnClickListener(new MainActivityClickListener(this, 13));
                        view.findViewById(R.id.tv5).setOnClickListener(new MainActivityClickListener(this, 14));
                    } else {
                        LinearLayout laboutapp = view.findViewById(R.id.layaboutapp);
                        LinearLayout layshareapp = view.findViewById(R.id.layshareapp);
                        laboutapp.setVisibility(View.GONE);
                        layshareapp.setVisibility(View.GONE);
                    }
                } catch (Exception ignored3) {
                }

                try {
                    view.findViewById(R.id.gtrans).setOnClickListener(new MenuClickListener(this, inputUrl, 2));
                    view.findViewById(R.id.tgtrans).setOnClickListener(new MenuClickListener(this, inputUrl, 3));
                } catch (Exception ignored3) {
                }

                try {
                    view.findViewById(R.id.abt4).setOnClickListener(new MenuClickListener(this, inputUrl, 4));
                    view.findViewById(R.id.atv4).setOnClickListener(new MenuClickListener(this, inputUrl, 5));
                } catch (Exception ignored3) {
                }

                try {
                    view.findViewById(R.id.abt5).setOnClickListener(new MainActivityClickListener(this, 16));
                    view.findViewById(R.id.atv5).setOnClickListener(new MainActivityClickListener(this, 17));
                } catch (Exception ignored3) {
                }

                try {
                    // When option4Enabled is false, bt4 and tv4 are disabled and grayed. Listeners
                    // are attached to them in both cases.
                    if (!activity.option4Enabled) {
                        TextView tv4 = view.findViewById(R.id.tv4);
                        view.findViewById(R.id.bt4).setEnabled(false);
                        tv4.setTextColor(Color.parseColor("#CCCCCC"));
                        tv4.setEnabled(false);
                    }


                    view.findViewById(R.id.bt4).setOnClickListener(new MainActivityClickListener(this, 18));
                    view.findViewById(R.id.tv4).setOnClickListener(new MainActivityClickListener(this, 19));
                } catch (Exception ignored3) {
                }

                view.findViewById(R.id.ideleteall).setOnClickListener(new MainActivityClickListener(this, 20));
                view.findViewById(R.id.tdeleteall).setOnClickListener(new MainActivityClickListener(this, 21));

            } catch (Exception ignored3) {
            }

        }
        // Both pages, and any other position, end here: the view is attached to the container
        // before it is returned.
        container.addView(view);
        return view;

    }



    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // For tab pages, any exception from the cast or the removal is swallowed. Menu pages let
        // it propagate to the pager.
        switch (pageType) {

            case 0:
                try {
                    container.removeView((View) object);
                } catch (Exception ignored) {
                }
                break;


            default:
                container.removeView((View) object);
                break;
        }
    }


    @Override
    public final int getCount() {
        switch (pageType) {


            case 0:
                // The tab count is read from the activity on every call. ViewPager checks that
                // count changes are announced through notifyDataSetChanged, so the activity must
                // notify after changing tabCount.
                return activity.tabCount;

            default:
                return 2;
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        // The values are PagerAdapter.POSITION_NONE (-2) and POSITION_UNCHANGED (-1). Returning
        // NONE makes notifyDataSetChanged destroy and re-instantiate every tab page, which creates
        // a new WebView for it.
        switch (pageType) {

            case 0:
                // tab pages are always rebuilt
                return -2;

            default:
                // menu pages keep their position
                return -1;
        }
    }

    @Override
    public final View instantiateItem(ViewGroup container, int position) {
        switch (pageType) {
            case 0:
                MainActivity activity = this.activity;
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each tab page is a new wvitem inflation holding its own CCWebView; nothing from
                // an earlier page is reused.
                View view = layoutInflater.inflate(R.layout.wvitem, null);


                String inputUrl = "";
                try {
                    // A failed lookup, such as a position beyond tabUrls, leaves the URL empty
                    // instead of failing the page.
                    inputUrl = (String) activity.tabUrls.get(position);
                } catch (Exception u) {
                }


                try {

                    CCWebView webView = view.findViewById(R.id.webViewI);
                    WebSettings webSettings = webView.getSettings();

                    // remember the stock user agent without the WebView marker
                    try {
                        // The assignment sits inside the condition. When defaultUserAgent is
                        // empty, it takes the WebView's agent whether or not that contains the
                        // marker, and the strip runs only if it does. Once it is set, later tabs
                        // skip this step.
                        if (activity.defaultUserAgent.isEmpty() && (activity.defaultUserAgent = webView.userAgent).contains("; wv")) {
                            activity.defaultUserAgent = activity.defaultUserAgent.replace("; wv", "");
                        }

                    } catch (Exception ignored) {
                    }

                    // Desktop mode sends the desktop agent and turns off wide viewport and
                    // overview mode; mobile mode sends the mobile agent and enables both. The
                    // initial scale is 100 in either mode.
                    if (activity.desktopMode) {
                        webSettings.setUserAgentString(activity.desktopUserAgent);
                        webSettings.setUseWideViewPort(false);
                        webSettings.setLoadWithOverviewMode(false);
                        webView.setInitialScale(100);
                    } else {
                        webSettings.setUserAgentString(activity.mobileUserAgent);
                        webSettings.setUseWideViewPort(true);
                        webSettings.setLoadWithOverviewMode(true);
                        webView.setInitialScale(100);
                    }

                    // Renderer priority and the render process client need API 26. Passing true
                    // for waivedWhenNotVisible means the IMPORTANT priority holds only while the
                    // WebView is visible.
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            webView.setRendererPriorityPolicy(android.webkit.WebView.RENDERER_PRIORITY_IMPORTANT, true);
                        } catch (Exception ignored) {
                        }

                        try {
                            // FinishCallback with code 1 is registered to receive this WebView's
                            // render-process events.
                            androidx.webkit.WebViewCompat.setWebViewRenderProcessClient(webView, new FinishCallback(this, 1));
                        } catch (Exception ignored) {
                        }
                    }

                    webSettings.setSupportZoom(true);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setDisplayZoomControls(false);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setDatabaseEnabled(true);
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings.setSupportMultipleWindows(true);
                    // CookieManager is a process-wide singleton, so accepting cookies applies to
                    // every tab, while third-party acceptance is set per WebView. flush writes the
                    // cookie store to persistent storage right away.
                    CookieManager cmgr = CookieManager.getInstance();
                    cmgr.setAcceptCookie(true);
                    cmgr.setAcceptThirdPartyCookies(webView, true);
                    cmgr.flush();

                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    // Form-data and password saving are only ever switched on here; with
                    // saveFormData false, the WebView defaults remain.
                    if (activity.saveFormData) {
                        webSettings.setSaveFormData(true);
                        webSettings.setSavePassword(true);
                    }

                    // The icon database is a deprecated no-op in current WebView builds, and absent
                    // where no WebView provider is loaded: the tab is built without it then.
                    try {
                        WebIconDatabase.getInstance().open(activity.getDir("icons", 0).getPath());
                    } catch (Exception ignored) {
                    }

                    // textZoom is a percentage, so 100 leaves text at normal size and 150 enlarges
                    // it by half.
                    webSettings.setTextZoom(activity.textZoom);

                    webSettings.setMediaPlaybackRequiresUserGesture(false);
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    webSettings.setAllowFileAccess(true);
                    webSettings.setAllowContentAccess(true);
                    webSettings.setAllowFileAccessFromFileURLs(false);


                    // The one jsInterface object is exposed under three JavaScript names, so page
                    // scripts reach it as Src, INTERFACE or HTMLOUT. BlobBridge and JsDataBridge
                    // get new objects per tab.
                    webView.addJavascriptInterface(activity.jsInterface, "Src");
                    webView.addJavascriptInterface(activity.jsInterface, "INTERFACE");
                    webView.addJavascriptInterface(activity.jsInterface, "HTMLOUT");
                    webView.addJavascriptInterface(new BlobBridge(activity), "AndroidInterface");

                    webSettings.setPluginState(WebSettings.PluginState.ON);
                    webView.addJavascriptInterface(new JsDataBridge(this, webView), "android");

                    // The chrome and page clients are kept on the activity, so the most recently
                    // instantiated tab replaces the ones stored for earlier tabs. Each client also
                    // carries the position it was built for.
                    activity.chromeClient = new WebTabChromeClient(this, position, webView);

                    activity.webViewClient = new PageWebViewClient2(this, position);
                    webView.setWebViewClient(activity.webViewClient);
                    webView.setWebChromeClient(activity.chromeClient);

                    // Every per-tab listener captures the position at build time. Because tab
                    // pages are rebuilt on each notifyDataSetChanged, these positions are renewed
                    // when tabs shift.
                    webView.setDownloadListener(new DownloadStartListener2(this, position, webView));
                    webView.setOnTouchListener(new WebViewTouchListener(this, position, webView));

                    webView.setOnLongClickListener(new WebViewLongClickListener(this, position, webView));

                    webView.setFindListener(new FindResultListener4(this, position));

                    // post defers CheckTask to the UI thread's queue, so it runs after this method
                    // returns and the page is attached. It receives the URL, WebView, settings and
                    // code 12.
                    webView.post(new CheckTask(this, position, inputUrl, webView, webSettings, 12));


                    // The page is recorded in tabViews and attached only if every step above
                    // succeeded. On failure, the inflated view is still returned but is neither
                    // attached nor recorded.
                    activity.tabViews.put(position, view);
                    container.addView(view);
                } catch (Exception ignored) {
                }
                return view;


            default:
                // Menu mode delegates entirely; buildMenuItem attaches the page itself.
                return this.buildMenuItem(container, position);
        }
    }


    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Both modes apply the same identity test, because instantiateItem returns the page view
        // itself as the key object.
        boolean z = true;
        switch (pageType) {

            case 0:
                if (view != object) {
                    z = false;
                }
                break;
            default:
                if (view != object) {
                    z = false;
                }
                break;
        }
        return z;
    }
}
