/*
 * Builds the two pages of a ViewPager from one inflated layout: page 0 shows the first button
 * group and any other page the second, and each icon and label gets a listener object carrying its
 * own action code. What a page shows is read once, while the page is built, from the
 * ToolbarClickListener2 holder (adapter, URL field, WebView, toolbar views) and from the Pages
 * context through its static accessors. Building a page also writes shared state into Pages:
 * currentUrl, the current title, pending download data, weak references to progress views, appId
 * and desktopMode, which listeners and other code read afterwards.
 */
package com.wellarix.ifbrowser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;

public final class MenuPagerAdapter extends PagerAdapter {
    /**
     * Index fixed at construction; instantiateItem's own position parameter shadows it, and only
     * the desktopFlags lookup reads this field, through this.position.
     */
    public final int position;
    /**
     * Its fields are read on every instantiateItem call, so the pages reflect the holder's views
     * at the moment each page is built.
     */
    public final ToolbarClickListener2 holder;

    public MenuPagerAdapter(ToolbarClickListener2 holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    /**
     * Inflates a fresh page, picks the button group from position, enables or greys out rows from
     * the current state, attaches listeners, adds the view to the container and returns the view
     * itself as the page key. Many blocks sit in their own try, so a failure inside one leaves its
     * rows as inflated while the rest of the page is still built.
     */
    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        WebPagerAdapter tabHolder = holder.adapter;
        EditText urlEditText = holder.urlField;

        LayoutInflater inflater = (LayoutInflater) tabHolder.pages.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View itemView = inflater.inflate(R.layout.menuitempager, null);
        LinearLayout menu1 = itemView.findViewById(R.id.menulay1);
        LinearLayout menu2 = itemView.findViewById(R.id.menulay2);
        // currentUrl is reset first, so a null field or a throwing getText leaves it empty rather
        // than holding an older value; the checks below treat empty and "about:blank" alike as no
        // page loaded.
        tabHolder.pages.currentUrl = "";
        try { tabHolder.pages.currentUrl = urlEditText.getText().toString().trim(); } catch (Exception ignored) { tabHolder.pages.currentUrl = ""; }
        CCWebView webView = holder.webView;
        if (position == 0) {
            try {
                menu2.setVisibility(View.GONE);
                menu1.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {}
            if (!tabHolder.pages.currentUrl.isEmpty() && !tabHolder.pages.currentUrl.equals("about:blank")) {
                // The block row is hidden when matchesBlockList2 accepts the current URL.
                if(tabHolder.pages.matchesBlockList2(tabHolder.pages.currentUrl)) {
                    itemView.findViewById(R.id.blocklay).setVisibility(View.GONE);
                }
                // Each control of a pair gets its own listener instance and its own code, and the
                // codes are not always consecutive: abt3 gets 0 while atv3 gets 7.
                itemView.findViewById(R.id.abt3).setOnClickListener(new PagesClickListener2(this, 0));
                itemView.findViewById(R.id.atv3).setOnClickListener(new PagesClickListener2(this, 7));
                itemView.findViewById(R.id.abt2).setOnClickListener(new PagesClickListener2(this, 16));
                itemView.findViewById(R.id.atv2).setOnClickListener(new PagesClickListener2(this, 17));
            } else {
                // No page loaded: both page-specific pairs are disabled, their labels greyed with
                // #CCCCCC, and no listeners are set.
                TextView textView;
                itemView.findViewById(R.id.abt2).setEnabled(false);
                textView = itemView.findViewById(R.id.atv2);
                textView.setTextColor(Color.parseColor("#CCCCCC"));
                textView.setEnabled(false);
                itemView.findViewById(R.id.abt3).setEnabled(false);
                textView = itemView.findViewById(R.id.atv3);
                textView.setTextColor(Color.parseColor("#CCCCCC"));
                textView.setEnabled(false);
            }

            String clipboadText = Pages.getClipboardText(tabHolder.pages);
            // Paste is disabled only when the clipboard text is empty and the device runs below
            // API 35; from API 35 on, both controls get listeners even for empty text.
            boolean clipboadEmpty = clipboadText.isEmpty() && Build.VERSION.SDK_INT < 35;
            TextView textView;
            if (clipboadEmpty) {
                itemView.findViewById(R.id.abt1).setEnabled(false);
                textView = itemView.findViewById(R.id.atv1);
                textView.setTextColor(Color.parseColor("#CCCCCC"));
                textView.setEnabled(false);
            } else {
                // The two listeners differ only in the trailing code, 0 for abt1 and 1 for atv1.
                itemView.findViewById(R.id.abt1).setOnClickListener(new ClickActionListener2(this, clipboadText, webView, holder.searchLayout, holder.stopButton, holder.urlField, holder.shareIcon, 0));
                itemView.findViewById(R.id.atv1).setOnClickListener(new ClickActionListener2(this, clipboadText, webView, holder.searchLayout, holder.stopButton, holder.urlField, holder.shareIcon, 1));
            }

            itemView.findViewById(R.id.irefresh).setOnClickListener(new PageToolClickListener(this, holder.titleView, holder.backIcon, holder.forwardIcon, holder.reloadIcon, holder.toolbarLayout, holder.urlField, holder.shareIcon, holder.webView, holder.searchLayout, holder.stopButton, 0));
            itemView.findViewById(R.id.trefresh).setOnClickListener(new PageToolClickListener(this, holder.titleView, holder.backIcon, holder.forwardIcon, holder.reloadIcon, holder.toolbarLayout, holder.urlField, holder.shareIcon, holder.webView, holder.searchLayout, holder.stopButton, 1));

            // Any failure here leaves the download list entries without click listeners
            try {
                // With pending downloads the label is tinted #FD837A and the icon swapped;
                // otherwise the pair is disabled and greyed.
                if(Pages.hasPendingDownloads(tabHolder.pages)) {
                    textView = itemView.findViewById(R.id.tv1);
                    textView.setTextColor(Color.parseColor("#FD837A"));
                    ((ImageButton)itemView.findViewById(R.id.bt1)).setImageResource(R.drawable.ic_available);

                    // The sanitized WebView title becomes the current title before the log is
                    // read, so the single-entry branch below can extend it.
                    Pages.setCurrentTitle(tabHolder.pages, MainActivity.sanitizeFileName(webView.getTitle(), true, 75));
                    // String.split drops trailing empty strings, so a log "A\n" counts as one
                    // line, and an empty log also gives one empty entry.
                    String[] lines = Pages.getDownloadLog(tabHolder.pages).toString().split("\n");
                    if(lines != null) {
                        int lineCount = lines.length;
                        // Only a log with one entry and no ".m3u8" anywhere updates pendingData
                        // and the title; every branch sets the same downloadlist label.
                        if(lineCount == 1 && !Pages.getDownloadLog(tabHolder.pages).toString().contains(".m3u8")) {
                            // pendingData is cleared first, then set to the trimmed text before
                            // the first newline: for "A\n" pend is 1 and pendingData becomes "A",
                            // while a log without a newline leaves it empty.
                            int pend = Pages.getDownloadLog(tabHolder.pages).indexOf("\n");
                            Pages.setPendingData(tabHolder.pages, "");
                            if(pend > -1) {
                                Pages.setPendingData(tabHolder.pages, Pages.getDownloadLog(tabHolder.pages).substring(0, pend).trim());
                                // A non-empty title gets the result of getFileExtension appended;
                                // with no title, the title becomes resolveUrlOf applied to the
                                // pending data.
                                if(Pages.getCurrentTitle(tabHolder.pages) != null && !Pages.getCurrentTitle(tabHolder.pages).isEmpty())
                                    Pages.setCurrentTitle(tabHolder.pages, Pages.getCurrentTitle(tabHolder.pages)
                                        + MainActivity.getFileExtension(Pages.getPendingData(tabHolder.pages), Pages.getCdnPrefix(tabHolder.pages), tabHolder.pages));
                                else Pages.setCurrentTitle(tabHolder.pages, Pages.resolveUrlOf(tabHolder.pages, Pages.getPendingData(tabHolder.pages)));
                                textView.setText(tabHolder.pages.getString(R.string.downloadlist));
                            } else textView.setText(tabHolder.pages.getString(R.string.downloadlist));
                        } else textView.setText(tabHolder.pages.getString(R.string.downloadlist));

                        // Both controls receive the line count computed while the page is built.
                        itemView.findViewById(R.id.bt1).setOnClickListener(new PlayClickListener(this, lineCount, 0));
                        itemView.findViewById(R.id.tv1).setOnClickListener(new PlayClickListener(this, lineCount, 1));
                    }
                } else {
                    // No pending downloads: the download pair is greyed and disabled, with no
                    // listeners.
                    textView = itemView.findViewById(R.id.tv1);
                    textView.setTextColor(Color.parseColor("#CCCCCC"));
                    textView.setEnabled(false);
                    itemView.findViewById(R.id.bt1).setEnabled(false);
                }
            } catch (Exception ignored) {}
            try {
                itemView.findViewById(R.id.isettings).setOnClickListener(new PagesClickListener2(this, 1));
                itemView.findViewById(R.id.tsettings).setOnClickListener(new PagesClickListener2(this, 2));
            } catch (Exception ignored) {}

            itemView.findViewById(R.id.ibookm).setOnClickListener(new MenuClickListener2(this, holder.titleView, holder.backIcon, holder.forwardIcon, holder.reloadIcon, holder.toolbarLayout, holder.urlField, holder.shareIcon, holder.webView, holder.progressBar, 0));
            itemView.findViewById(R.id.tbookm).setOnClickListener(new MenuClickListener2(this, holder.titleView, holder.backIcon, holder.forwardIcon, holder.reloadIcon, holder.toolbarLayout, holder.urlField, holder.shareIcon, holder.webView, holder.progressBar, 1));

            itemView.findViewById(R.id.addntab).setOnClickListener(new PagesClickListener2(this, 3));
            itemView.findViewById(R.id.taddntab).setOnClickListener(new PagesClickListener2(this, 4));

            try {
                // The progress row appears while downloadMode is on or Pages reports loading from
                // file; the row and its label are stored as weak references, so holding them in
                // Pages does not keep a discarded page's views from being collected.
                if (tabHolder.pages.downloadMode || Pages.isLoadingFromFile(tabHolder.pages)) {
                    LinearLayout beingdown = itemView.findViewById(R.id.Lbeingdown);
                    beingdown.setVisibility(View.VISIBLE);
                    Pages.setPendingRef(tabHolder.pages, new WeakReference<>(beingdown));
                    ImageButton idown = itemView.findViewById(R.id.idown);
                    TextView tdown = itemView.findViewById(R.id.tdown);
                    Pages.setParentRef(tabHolder.pages, new WeakReference<>(tdown));
                    if (!Pages.isHls(tabHolder.pages)) {
                        // Non-HLS text: a queue position above 1 shows as "[3]"; otherwise a
                        // progress of 1 to 99 shows as "[42 %]", and anything else falls back to
                        // the queue position, e.g. "[1]" at 0 percent.
                        if (Pages.getQueuePosition(tabHolder.pages) > 1)
                            tdown.setText(tabHolder.pages.getString(R.string.download) + "\n[" + Pages.getQueuePosition(tabHolder.pages) + "]");
                        else if (Pages.getDownloadedCount(tabHolder.pages) > 0 && Pages.getDownloadedCount(tabHolder.pages) < 100)
                            tdown.setText(tabHolder.pages.getString(R.string.download) + "\n[" + Pages.getDownloadedCount(tabHolder.pages) + " %]");
                        else {
                            tdown.setText(tabHolder.pages.getString(R.string.download) + "\n[" + Pages.getQueuePosition(tabHolder.pages) + "]");
                        }
                    } else {
                        // HLS text shows the queue position, except at position 1, where it shows
                        // segment index over segment count, e.g. "[5/20]".
                        String c = "";
                        c += Pages.getQueuePosition(tabHolder.pages);
                        if (Pages.getQueuePosition(tabHolder.pages) == 1)
                            c = Pages.getSegmentIndex(tabHolder.pages) + "/" + Pages.getSegmentCount(tabHolder.pages);
                        tdown.setText(tabHolder.pages.getString(R.string.download) + "\n[" + c + "]");
                    }
                    // NavClickListener codes 0 and 1 go to this pair; codes 2 and 3 go to the
                    // power-off pair further down.
                    idown.setOnClickListener(new NavClickListener(this, urlEditText, 0));
                    tdown.setOnClickListener(new NavClickListener(this, urlEditText, 1));
                }
            } catch (Exception ignored) {}

            try {
                ImageButton iplayer = itemView.findViewById(R.id.iplayer);
                TextView tplayer = itemView.findViewById(R.id.tplayer);
                iplayer.setOnClickListener(new PagesClickListener2(this, 5));
                tplayer.setOnClickListener(new PagesClickListener2(this, 6));
            } catch (Exception ignored) {}

            itemView.findViewById(R.id.ipdfr).setOnClickListener(new PagesClickListener2(this, 8));
            itemView.findViewById(R.id.tpdfr).setOnClickListener(new PagesClickListener2(this, 9));

            try {
                // The full-screen row is shown only while the layout behind getHiddenLayoutRef
                // still exists and is GONE; any exception here is swallowed and leaves the row as
                // inflated.
                if(Pages.getHiddenLayoutRef(tabHolder.pages).get() != null && ((RelativeLayout) Pages.getHiddenLayoutRef(tabHolder.pages).get()).getVisibility() == View.GONE) {
                    itemView.findViewById(R.id.LxfullScr).setVisibility(View.VISIBLE);
                    ImageButton ixfullScr = itemView.findViewById(R.id.ixfullScr);
                    TextView txfullScr = itemView.findViewById(R.id.txfullScr);
                    ixfullScr.setOnClickListener(new ToggleViewClickListener(this, holder.menuLayout, holder.bottomLayout, holder.homeIcon, holder.bookmarkIcon, 0));
                    txfullScr.setOnClickListener(new ToggleViewClickListener(this, holder.menuLayout, holder.bottomLayout, holder.homeIcon, holder.bookmarkIcon, 1));
                }
            } catch (Exception ignored) {}


            itemView.findViewById(R.id.bt6).setOnClickListener(new PagesClickListener2(this, 10));
            itemView.findViewById(R.id.tv6).setOnClickListener(new PagesClickListener2(this, 11));

            try {
                // Counterpart of the full-screen check: the swipe row is hidden while that layout
                // is VISIBLE; otherwise, including when the reference is cleared, it shows the
                // slide icon if swipe is locked and the fix icon if not.
                if(Pages.getHiddenLayoutRef(tabHolder.pages).get() != null && ((RelativeLayout) Pages.getHiddenLayoutRef(tabHolder.pages).get()).getVisibility() == View.VISIBLE)
                    itemView.findViewById(R.id.layswipe).setVisibility(View.GONE);
                else {
                    ImageButton iswipe = itemView.findViewById(R.id.iswipe);
                    if(Pages.isSwipeLocked(tabHolder.pages)) {
                        iswipe.setImageResource(R.drawable.slide);
                    } else iswipe.setImageResource(R.drawable.fix);
                    iswipe.setOnClickListener(new PagesClickListener2(this, 12));
                    itemView.findViewById(R.id.tswipe).setOnClickListener(new PagesClickListener2(this, 13));
                }
            } catch (Exception ignored) {}

            itemView.findViewById(R.id.bt7).setOnClickListener(new PagesClickListener2(this, 14));
            itemView.findViewById(R.id.tv7).setOnClickListener(new PagesClickListener2(this, 15));
            itemView.findViewById(R.id.ipoweroff).setOnClickListener(new NavClickListener(this, urlEditText, 2));
            itemView.findViewById(R.id.tpoweroff).setOnClickListener(new NavClickListener(this, urlEditText, 3));

        } else {
            try {
                // Page 1 shows the second group; its page-specific tools follow the same rule as
                // page 0 and are wired only when currentUrl is non-empty and not "about:blank".
                menu2.setVisibility(View.VISIBLE);
                menu1.setVisibility(View.GONE);
            } catch (Exception ignored) {}
            if(!tabHolder.pages.currentUrl.isEmpty() && !tabHolder.pages.currentUrl.equals("about:blank")) {
                itemView.findViewById(R.id.gtrans).setOnClickListener(new MenuClickListener4(this, webView, 0));
                itemView.findViewById(R.id.tgtrans).setOnClickListener(new MenuClickListener4(this, webView, 1));
                itemView.findViewById(R.id.iblocklay).setOnClickListener(new BlockLayoutClickListener(this, holder.shareIcon, webView, 0));
                itemView.findViewById(R.id.tblocklay).setOnClickListener(new BlockLayoutClickListener(this, holder.shareIcon, webView, 1));
                itemView.findViewById(R.id.iexporttotxt).setOnClickListener(new MenuClickListener4(this, webView, 2));
                itemView.findViewById(R.id.texporttotxt).setOnClickListener(new MenuClickListener4(this, webView, 3));
                itemView.findViewById(R.id.iexporttopdf).setOnClickListener(new SearchClickListener(this, urlEditText, webView, 0));
                itemView.findViewById(R.id.texporttopdf).setOnClickListener(new SearchClickListener(this, urlEditText, webView, 1));
                itemView.findViewById(R.id.Lbt6).setOnClickListener(new MenuClickListener4(this, webView, 4));
                itemView.findViewById(R.id.Ltv6).setOnClickListener(new MenuClickListener4(this, webView, 5));
                itemView.findViewById(R.id.Lbt7).setOnClickListener(new MenuClickListener4(this, webView, 6));
                itemView.findViewById(R.id.Ltv7).setOnClickListener(new MenuClickListener4(this, webView, 7));
            } else {
                // Without a loaded page, all six page-specific pairs are disabled and greyed, and
                // none gets a listener.
                TextView textView;
                itemView.findViewById(R.id.Lbt6).setEnabled(false);
                textView = itemView.findViewById(R.id.Ltv6);
                textView.setTextColor(Color.parseColor("#CCCCCC"));
                textView.setEnabled(false);
                itemView.findViewById(R.id.Lbt7).setEnabled(false);
                textView = itemView.findViewById(R.id.Ltv7);
                textView.setTextColor(Color.parseColor("#CCCCCC"));
                textView.setEnabled(false);
                itemView.findViewById(R.id.iexporttopdf).setEnabled(false);
                textView = itemView.findViewById(R.id.texporttopdf);
                textView.setTextColor(Color.parseColor("#CCCCCC"));
                textView.setEnabled(false);
                itemView.findViewById(R.id.iexporttotxt).setEnabled(false);
                textView = itemView.findViewById(R.id.texporttotxt);
                textView.setTextColor(Color.parseColor("#CCCCCC"));
                textView.setEnabled(false);
                itemView.findViewById(R.id.iblocklay).setEnabled(false);
                textView = itemView.findViewById(R.id.tblocklay);
                textView.setTextColor(Color.parseColor("#CCCCCC"));
                textView.setEnabled(false);
                itemView.findViewById(R.id.gtrans).setEnabled(false);
                textView = itemView.findViewById(R.id.tgtrans);
                textView.setTextColor(Color.parseColor("#CCCCCC"));
                textView.setEnabled(false);
            }

            itemView.findViewById(R.id.bt3).setOnClickListener(new PagesClickListener2(this, 18));
            itemView.findViewById(R.id.tv3).setOnClickListener(new PagesClickListener2(this, 19));
            itemView.findViewById(R.id.Lbt3).setOnClickListener(new PagesClickListener2(this, 20));
            itemView.findViewById(R.id.Ltv3).setOnClickListener(new PagesClickListener2(this, 21));
            itemView.findViewById(R.id.bt4).setOnClickListener(new MenuClickListener5(this, 0));
            itemView.findViewById(R.id.tv4).setOnClickListener(new MenuClickListener5(this, 1));

            try {
                // The about and share rows keep listeners only when adMode is non-null and equals
                // "1", or Pages.getAdMode returns "2"; otherwise both rows are hidden.
                if(tabHolder.pages.adMode != null && (tabHolder.pages.adMode.equals("1") || Pages.getAdMode(tabHolder.pages).equals("2"))) {
                    itemView.findViewById(R.id.bt5).setOnClickListener(new PagesClickListener2(this, 22));
                    itemView.findViewById(R.id.tv5).setOnClickListener(new PagesClickListener2(this, 23));
                } else {
                    LinearLayout Llayabout = itemView.findViewById(R.id.layaboutapp);
                    LinearLayout Llayshareapp = itemView.findViewById(R.id.layshareapp);
                    Llayabout.setVisibility(View.GONE);
                    Llayshareapp.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {}

            try {
                // appId falls back to the package name when it is null or empty.
                boolean mEndl = (tabHolder.pages.appId == null || tabHolder.pages.appId.isEmpty()) ? true : false;
                if(mEndl) { try{ tabHolder.pages.appId = tabHolder.pages.getPackageName(); } catch (Exception ignored) {} }

                itemView.findViewById(R.id.ifeedback).setOnClickListener(new PagesClickListener2(this, 24));
                itemView.findViewById(R.id.tfeedback).setOnClickListener(new PagesClickListener2(this, 25));

                // The version label is filled only when Pages.getAdMode returns "1" or "2".
                if(Pages.getAdMode(tabHolder.pages) != null && (Pages.getAdMode(tabHolder.pages).equals("1") || Pages.getAdMode(tabHolder.pages).equals("2"))) {
                    itemView.findViewById(R.id.iupdaten).setOnClickListener(new PagesClickListener2(this, 26));
                    TextView tupdaten = itemView.findViewById(R.id.tupdaten);
                    try {
                        if (Pages.getAppId(tabHolder.pages).isEmpty()) {
                            Pages.setAppId(tabHolder.pages, tabHolder.pages.getPackageName());
                        }
                        PackageManager pm = tabHolder.pages.getPackageManager();
                        // getPackageInfo with flags 0 gives the installed package's info; the
                        // label becomes the about string, a newline and versionName.
                        PackageInfo pi = pm.getPackageInfo(Pages.getAppId(tabHolder.pages), 0);
                        String vName = pi.versionName;
                        tupdaten.setText(tabHolder.pages.getString(R.string.about) + "\n" + vName);
                    } catch (Exception ignored) {}
                    // Set outside the inner try, so the label stays clickable even when the
                    // package lookup throws and the text keeps its inflated value.
                    tupdaten.setOnClickListener(new PagesClickListener2(this, 27));
                }
            } catch (Exception ignored) {}


            ImageView bDesking = itemView.findViewById(R.id.bt9);
            TextView tDesking = itemView.findViewById(R.id.tv9);
            // desktopMode is reset to false, so a missing entry, a bad index or a null flag (which
            // throws when unboxed) all read as mobile mode; the lookup uses the adapter's fixed
            // position, not the page index.
            tabHolder.pages.desktopMode = false;
            try { tabHolder.pages.desktopMode = (Boolean) tabHolder.pages.desktopFlags.get(this.position); } catch (Exception ignored) {}
            // In desktop mode the pair shows the mobile icon and the Mobilever label, otherwise
            // the desktop icon and the Desktopver label.
            if (tabHolder.pages.desktopMode) {
                bDesking.setImageResource(R.drawable.ic_mobile);
                tDesking.setText(tabHolder.pages.getString(R.string.Mobilever));
            } else {
                bDesking.setImageResource(R.drawable.ic_desktop);
                tDesking.setText(tabHolder.pages.getString(R.string.Desktopver));
            }
            itemView.findViewById(R.id.bt9).setOnClickListener(new DesktopSiteClickListener(this, urlEditText, webView, holder.settings, 0));
            itemView.findViewById(R.id.tv9).setOnClickListener(new DesktopSiteClickListener(this, urlEditText, webView, holder.settings, 1));
            itemView.findViewById(R.id.bclearcach).setOnClickListener(new PagesClickListener2(this, 28));
            itemView.findViewById(R.id.tclearcach).setOnClickListener(new PagesClickListener2(this, 29));
        }
        // The page view is both added to the container and returned as its own key, which
        // isViewFromObject compares by identity.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        // Fixed at two pages; index 0 builds the first group and index 1 the second.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_UNCHANGED keeps existing page views across notifyDataSetChanged, so their
        // enabled states and labels stay as built until a page is instantiated again.
        return POSITION_UNCHANGED;
    }
}
