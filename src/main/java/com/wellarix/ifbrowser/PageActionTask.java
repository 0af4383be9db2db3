/*
 * Runs one of three deferred browser UI jobs, chosen by the kind each constructor fixes. Kind 0
 * builds and shows a popup of actions for pages.linkUrl, pages.hitUrl and the page text. Kind 1
 * reschedules a UrlLoadRunnable after a short delay. Kind 2 opens or closes the main menu popup.
 * The shared Object fields hold different types per kind, and run() casts them back according to
 * the constructor that set them. Kinds 0 and 2 both store their popup in pages.popupRef4, so when
 * the kind 2 branch finds a showing popup there (even a kind 0 one), it dismisses that popup
 * instead of opening the menu.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PageActionTask implements Runnable {
    /**
     * Always 0, 1 or 2, set by whichever constructor was used; run() sends any value other than 0
     * and 1 to the kind 2 branch.
     */
    public final int kind;
    /**
     * owner, payload, payload2, extra and anchor are typed per kind; for example, payload is the
     * Runnable[] holding a pending task for kinds 0 and 1, but the CCWebView for kind 2.
     */
    public final Object owner;
    public final Object payload;
    public final Object payload2;
    public final EditText input;
    public final View anchor;
    /**
     * level is never read for logic here; it is passed unchanged to the listeners and tasks this
     * class builds.
     */
    public final int level;
    public final RelativeLayout container;
    public final LinearLayout layout;
    public final Object extra;
    public final ImageView thumb;

    /**
     * Kind 2 constructor: payload2 is the page URL string, which decides whether the ad-block
     * section of the menu is set up.
     */
    public PageActionTask(ToolbarClickListener2 owner, LinearLayout layout, CCWebView payload, String payload2, int level, RelativeLayout container, EditText input, ImageView thumb, ImageButton extra, View anchor) {
        kind = 2;
        this.owner = owner;
        this.layout = layout;
        this.payload = payload;
        this.payload2 = payload2;
        this.level = level;
        this.container = container;
        this.input = input;
        this.thumb = thumb;
        this.extra = extra;
        this.anchor = anchor;
    }

    /**
     * Kind 1 constructor: payload2 weakly holds the activity, so the delayed load is skipped once
     * the activity has been collected; extra is the string passed on to UrlLoadRunnable.
     */
    public PageActionTask(WebPagerAdapter owner, WeakReference payload2, Runnable[] payload, LinearLayout layout, String extra, int level, EditText input, CCWebView anchor, RelativeLayout container, ImageView thumb) {
        kind = 1;
        this.owner = owner;
        this.payload2 = payload2;
        this.payload = payload;
        this.layout = layout;
        this.extra = extra;
        this.level = level;
        this.input = input;
        this.anchor = anchor;
        this.container = container;
        this.thumb = thumb;
    }

    /**
     * Kind 0 constructor: payload2 is the WebView whose page-text rows are offered, and it may be
     * null.
     */
    public PageActionTask(Pages owner, Runnable[] payload, WebView payload2, EditText input, View anchor, int level, RelativeLayout container, LinearLayout layout, EditText extra, ImageView thumb) {
        kind = 0;
        this.owner = owner;
        this.payload = payload;
        this.payload2 = payload2;
        this.input = input;
        this.anchor = anchor;
        this.level = level;
        this.container = container;
        this.layout = layout;
        this.extra = extra;
        this.thumb = thumb;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        View anchor = this.anchor;
        Object extra = this.extra;
        Object payload2 = this.payload2;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                Pages pages = (Pages) owner;
                Runnable[] runnableArr = (Runnable[]) payload;
                WebView webView = (WebView) payload2;
                int i = this.level;
                RelativeLayout relativeLayout = this.container;
                LinearLayout linearLayout = this.layout;
                EditText editText = (EditText) extra;
                ImageView imageView = this.thumb;
                // Cancels the runnable kept in slot 0 of the shared array, so it cannot fire after
                // this menu has been built.
                pages.downloadHandler.removeCallbacks(runnableArr[0]);
                try {
                    int i2 = pages.menuHeight;
                    // When menuHeight equals 180 it is replaced by getIconSize(), and the result
                    // is used below as the height of one menu row.
                    if (i2 == 180) {
                        pages.menuHeight = pages.getIconSize();
                    }
                    pages.updateScreenSize();
                    int i3 = pages.menuHeight;
                    // Usable height is the screen minus two rows; for example, a screenHeight of
                    // 2000 and a menuHeight of 100 give 1800.
                    int i4 = pages.screenHeight - (i3 * 2);
                    // Number of visible menu rows, used to place the popup
                    int i5 = 4;
                    View inflate = ((LayoutInflater) pages.getSystemService("layout_inflater")).inflate(R.layout.webvmenu, null);
                    View findViewById = inflate.findViewById(R.id.layopeninbgr);
                    // 8 is View.GONE, and the 0 used below is View.VISIBLE; rows are made visible
                    // here only when their data exists.
                    findViewById.setVisibility(8);
                    RelativeLayout relativeLayout2 = (RelativeLayout) inflate.findViewById(R.id.laysearch);
                    RelativeLayout relativeLayout3 = (RelativeLayout) inflate.findViewById(R.id.layopeninnew);
                    RelativeLayout relativeLayout4 = (RelativeLayout) inflate.findViewById(R.id.laysharelink);
                    RelativeLayout relativeLayout5 = (RelativeLayout) inflate.findViewById(R.id.laycopylink);
                    RelativeLayout relativeLayout6 = (RelativeLayout) inflate.findViewById(R.id.layblocklink);
                    RelativeLayout relativeLayout7 = (RelativeLayout) inflate.findViewById(R.id.layunblocklink);
                    RelativeLayout relativeLayout8 = (RelativeLayout) inflate.findViewById(R.id.layhideimage);
                    RelativeLayout relativeLayout9 = (RelativeLayout) inflate.findViewById(R.id.laysaveimage);
                    RelativeLayout relativeLayout10 = (RelativeLayout) inflate.findViewById(R.id.laycopyimage);
                    RelativeLayout relativeLayout11 = (RelativeLayout) inflate.findViewById(R.id.laycopytext);
                    RelativeLayout relativeLayout12 = (RelativeLayout) inflate.findViewById(R.id.laysharetext);
                    RelativeLayout relativeLayout13 = (RelativeLayout) inflate.findViewById(R.id.laycopypagetext);
                    RelativeLayout relativeLayout14 = (RelativeLayout) inflate.findViewById(R.id.laysharepagetext);
                    String str = pages.linkUrl;
                    // Only links starting with "http" get the share, copy and search rows; without
                    // such a link the count drops to a single row.
                    if (str != null && str.startsWith("http")) {
                        relativeLayout4.setVisibility(0);
                        relativeLayout5.setVisibility(0);
                        relativeLayout2.setVisibility(0);
                        if (pages.linkUrl.contains("facebook.com/")) {
                            // Reduce Facebook links to a plain m.facebook.com path without refid
                            if (!pages.linkUrl.endsWith("facebook.com/home.php")) {
                                // For a "#!" link, the part after "#!" up to "&refid=" (or to the
                                // end) is appended to the m.facebook.com base; for example,
                                // "#!/p?a=1&refid=7" yields the base plus "/p?a=1".
                                if (pages.linkUrl.contains("#!")) {
                                    int indexOf = pages.linkUrl.indexOf("#!") + 2;
                                    int indexOf2 = pages.linkUrl.indexOf("&refid=");
                                    if (indexOf2 > indexOf) {
                                        pages.linkUrl = "https://m.facebook.com" + pages.linkUrl.substring(indexOf, indexOf2);
                                    } else {
                                        pages.linkUrl = "https://m.facebook.com" + pages.linkUrl.substring(indexOf);
                                    }
                                }
                                // Applies to the rewritten or the original URL; for example,
                                // ".../page?refid=12" keeps only ".../page".
                                if (pages.linkUrl.contains("?refid=")) {
                                    int indexOf3 = pages.linkUrl.indexOf("?refid=");
                                    pages.linkUrl = pages.linkUrl.substring(0, indexOf3);
                                }
                                i5 = 4;
                            }
                        } else {
                            // Links other than Facebook get either Unblock or Block, depending on
                            // whether the URL already matches the block list, which gives five
                            // rows.
                            if (pages.matchesBlockList2(pages.linkUrl)) {
                                relativeLayout7.setVisibility(0);
                            } else {
                                relativeLayout6.setVisibility(0);
                            }
                            i5 = 5;
                        }

                        // The page-text copy and share rows need the WebView, so they appear, and
                        // add two rows, only when one was passed.
                        if (webView != null) {
                            relativeLayout13.setVisibility(0);
                            relativeLayout14.setVisibility(0);
                            i5 += 2;
                        }
                    } else {
                        i5 = 1;
                    }

                    String str2 = pages.hitUrl;
                    // A non-empty hitUrl adds the save-image and copy-image rows.
                    if (str2 != null && !str2.isEmpty()) {
                        relativeLayout9.setVisibility(0);
                        relativeLayout10.setVisibility(0);
                        i5 += 2;
                    }
                    String str3 = pages.linkTitle;
                    if (str3 != null) {
                        // The trimmed title is written back to pages, so later actions see it
                        // without surrounding whitespace. The copy-text and share-text rows also
                        // require a link.
                        pages.linkTitle = str3.trim();
                        if (!pages.linkTitle.isEmpty() && pages.linkUrl != null) {
                            relativeLayout11.setVisibility(0);
                            relativeLayout12.setVisibility(0);
                            i5 += 2;
                        }
                    }
                    // The hide-image row is offered only when imageHideList has entries and there
                    // is either an image URL or a link URL for it to act on.
                    if (!pages.imageHideList.isEmpty()) {
                        String str4 = pages.hitUrl;
                        if (str4 != null && !str4.isEmpty()) {
                            relativeLayout8.setVisibility(0);
                            i5++;
                        } else if (pages.linkUrl != null && !pages.linkUrl.isEmpty()) {
                            relativeLayout8.setVisibility(0);
                            i5++;
                        }
                    }
                    if (this.input != null) {
                        // The typed text is stored on pages, trimmed, before the popup opens.
                        pages.inputText = this.input.getText().toString().trim();
                    }
                    // The popup wraps its content in both directions, and focusable true lets it
                    // receive key input and be dismissed by a touch outside it.
                    PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
                    pages.popupRef4 = new WeakReference(popupWindow);
                    int i6 = pages.popupOffsetY;
                    // i7 is the menu's full height (rows × menuHeight). When it would run past the
                    // usable height, the popup moves up by the whole height, else by half, else
                    // stays put. For example, an offset of 1500 with 7 rows of 100 and a usable
                    // height of 1800 gives 1500 + 700 > 1800, so the offset becomes 800.
                    int i7 = i5 * i3;
                    int i8 = i6 - i7;
                    int i9 = i6 - (i7 / 2);
                    if (i6 + i7 > i4) {
                        if (i8 > 0) {
                            pages.popupOffsetY = i8;
                        } else {
                            if (i9 > 0) {
                                pages.popupOffsetY = i9;
                            }
                        }
                    }
                    // A floor of 100 applies after any shift, so a shifted offset of 40 becomes
                    // 100.
                    if (pages.popupOffsetY < 100) {
                        pages.popupOffsetY = 100;
                    }
                    if (anchor != null) {
                        popupWindow.showAsDropDown(anchor, pages.popupOffsetX, pages.popupOffsetY);
                    } else {
                        // Without an anchor, the popup is shown by a PopupShowTask posted to the
                        // decor view, so it appears on a later pass of the UI thread; any failure
                        // there leaves the menu unshown.
                        try {
                            View decorView = pages.getWindow().getDecorView();
                            decorView.post(new PopupShowTask(3, decorView, popupWindow, pages));
                        } catch (Exception e) {
                        }
                    }
                    // Listeners go on every row, whether or not this method made it visible; a row
                    // left hidden cannot be clicked.
                    relativeLayout3.setOnClickListener(new PageMenuClickListener(pages, popupWindow, 2));
                    relativeLayout4.setOnClickListener(new PageMenuClickListener(pages, popupWindow, 3));
                    relativeLayout5.setOnClickListener(new PageMenuClickListener(pages, popupWindow, 4));
                    relativeLayout6.setOnClickListener(new BlockClickListener(pages, popupWindow, i, 0));
                    relativeLayout7.setOnClickListener(new PageMenuClickListener(pages, popupWindow, 5));
                    relativeLayout8.setOnClickListener(new PopupActionListener2(pages, webView, popupWindow));
                    relativeLayout9.setOnClickListener(new PageMenuClickListener(pages, popupWindow, 6));
                    relativeLayout10.setOnClickListener(new PageMenuClickListener(pages, popupWindow, 7));
                    relativeLayout11.setOnClickListener(new PageMenuClickListener(pages, popupWindow, 8));
                    relativeLayout12.setOnClickListener(new PageMenuClickListener(pages, popupWindow, 1));
                    // The page-text listeners need the WebView, so they are skipped when it is
                    // null, matching the rows left hidden above.
                    if (webView != null) {
                        relativeLayout13.setOnClickListener(new PopupActionListener2(pages, popupWindow, webView, 0));
                        relativeLayout14.setOnClickListener(new PopupActionListener2(pages, popupWindow, webView, 1));
                    }
                    // The search row's listener receives the container, layout, text field and
                    // image that were passed to this task.
                    relativeLayout2.setOnClickListener(new SavePdfOkListener(popupWindow, relativeLayout, linearLayout, editText, imageView));
                    return;
                } catch (Exception e2) {
                    return;
                }
            }
            case 1: {
                WebPagerAdapter webPagerAdapter = (WebPagerAdapter) owner;
                Reference reference = (WeakReference) payload2;
                Runnable[] runnableArr2 = (Runnable[]) payload;
                LinearLayout linearLayout2 = this.layout;
                String str5 = (String) extra;
                int i10 = this.level;
                EditText editText2 = this.input;
                CCWebView cCWebView = (CCWebView) anchor;
                RelativeLayout relativeLayout15 = this.container;
                ImageView imageView2 = this.thumb;
                // The weak activity reference is checked first; if it has been cleared, no load is
                // scheduled.
                if (((Activity) reference.get()) != null) {
                    // The UrlLoadRunnable receives the same array and views, and runs 120 ms later
                    // on delayHandler2.
                    webPagerAdapter.pages.delayHandler2.postDelayed(new UrlLoadRunnable(webPagerAdapter, runnableArr2, linearLayout2, str5, i10, editText2, cCWebView, relativeLayout15, imageView2), 120L);
                    return;
                }
                return;
            }
            default: {
                ToolbarClickListener2 toolbarClickListener2 = (ToolbarClickListener2) owner;
                CCWebView cCWebView2 = (CCWebView) payload;
                String str6 = (String) payload2;
                int i11 = this.level;
                RelativeLayout relativeLayout16 = this.container;
                EditText editText3 = this.input;
                ImageView imageView3 = this.thumb;
                ImageButton imageButton = (ImageButton) extra;
                Pages pages2 = toolbarClickListener2.adapter.pages;
                Reference weakReference = pages2.popupRef4;
                // A press while popupRef4's popup is showing acts as a toggle: it closes that
                // popup (which may be the kind 0 action popup) and clears progressHandler2,
                // instead of opening the menu.
                if (weakReference != null && weakReference.get() != null && ((PopupWindow) pages2.popupRef4.get()).isShowing()) {
                    ((PopupWindow) pages2.popupRef4.get()).dismiss();
                    pages2.progressHandler2.removeCallbacksAndMessages(null);
                    return;
                }
                pages2.hideKeyboard();
                LinearLayout linearLayout3 = this.layout;
                // If the passed layout is visible (0), it is hidden and focus returns to the web
                // view before the menu is built.
                if (linearLayout3.getVisibility() == 0) {
                    linearLayout3.setVisibility(8);
                    cCWebView2.requestFocus();
                    pages2.hideKeyboard();
                }
                View inflate2 = ((LayoutInflater) pages2.getSystemService("layout_inflater")).inflate(R.layout.menumain, null);
                LockableViewPager lockableViewPager = (LockableViewPager) inflate2.findViewById(R.id.menuPager);
                View findViewById2 = inflate2.findViewById(R.id.ttg0);
                View findViewById3 = inflate2.findViewById(R.id.ttg2);
                RelativeLayout relativeLayout17 = (RelativeLayout) inflate2.findViewById(R.id.llbottom);
                try {
                    TextView textView = (TextView) inflate2.findViewById(R.id.datestr);
                    // The date label uses the device locale with the pattern "EEE, MMM, dd"; a
                    // failure here only leaves the label unset.
                    textView.setText(new SimpleDateFormat("EEE, MMM, dd", Locale.getDefault()).format(new Date()));
                } catch (Exception e3) {
                }
                // The ad-block section is configured only for a non-null URL outside google.com
                // and youtube.com; otherwise those views keep their inflated state and get no
                // listeners.
                if (str6 != null && !str6.contains("google.com") && !str6.contains("youtube.com")) {
                    try {
                        LinearLayout findViewById4 = (LinearLayout) inflate2.findViewById(R.id.lcheck);
                        TextView textView2 = (TextView) inflate2.findViewById(R.id.nadsblocked);
                        TextView textView3 = (TextView) inflate2.findViewById(R.id.afb);
                        LinearLayout findViewById5 = (LinearLayout) inflate2.findViewById(R.id.removeadlay);
                        SwitchCompat switchCompat = (SwitchCompat) inflate2.findViewById(R.id.tempryAd);
                        CheckBox checkBox = (CheckBox) inflate2.findViewById(R.id.ctempryAd);
                        ImageButton findViewById6 = (ImageButton) inflate2.findViewById(R.id.ttb);
                        // With ad blocking off, the check box replaces the switch and starts
                        // unchecked, and the blocked-ads row and its button are hidden. With ad
                        // blocking on, that row is shown only when at least one ad has been
                        // blocked.
                        if (!pages2.adBlockEnabled) {
                            inflate2.findViewById(R.id.icongap).setVisibility(0);
                            findViewById6.setVisibility(8);
                            findViewById5.setVisibility(8);
                            findViewById4.setVisibility(0);
                            switchCompat.setVisibility(8);
                            checkBox.setVisibility(0);
                            checkBox.setChecked(false);
                        } else if (pages2.adsBlockedCount > 0) {
                            findViewById5.setVisibility(0);
                            try {
                                // Shows an underlined count such as "<u>: 12 >></u>"; if fromHtml
                                // throws, the same text is set without the underline.
                                textView2.setText(Html.fromHtml("<u>: " + pages2.adsBlockedCount + " >></u>", 0));
                            } catch (Exception e4) {
                                textView2.setText(": " + pages2.adsBlockedCount + " >>");
                            }
                            try {
                                textView3.setText(Html.fromHtml("<u>" + pages2.getString(R.string.adbl) + "</u>", 0));
                            } catch (Exception e5) {
                            }
                            findViewById5.setOnClickListener(new ToggleClickListener(findViewById4, findViewById5, 2));
                            findViewById6.setOnClickListener(new ToggleClickListener(findViewById4, findViewById5, 3));
                        }
                        // Both toggles get listeners whatever the ad-block state, so whichever one
                        // is visible works.
                        switchCompat.setOnCheckedChangeListener(new AdToggleListener(toolbarClickListener2, i11));
                        checkBox.setOnCheckedChangeListener(new PageCheckedListener(toolbarClickListener2, i11, cCWebView2, relativeLayout16, editText3, imageView3, linearLayout3, imageButton));
                    } catch (Exception e7) {
                    }
                }
                relativeLayout17.setOnClickListener(new PagerTabClickListener(lockableViewPager, findViewById2, findViewById3, 1));
                lockableViewPager.addOnPageChangeListener(new TabColorListener(1, findViewById2, findViewById3, toolbarClickListener2));
                lockableViewPager.setAdapter(new MenuPagerAdapter(toolbarClickListener2, i11));
                // The popup spans the full width (-1) with content height (-2), and unlike the
                // action popup it is created without focus.
                PopupWindow popupWindow2 = new PopupWindow(inflate2, -1, -2);
                pages2.popupRef4 = new WeakReference(popupWindow2);
                // The menu's entries (PagesClickListener2) close it through popupRef.
                pages2.popupRef = pages2.popupRef4;
                popupWindow2.setOutsideTouchable(true);
                // 80 is Gravity.BOTTOM, so menuItemCount serves as the offset up from the bottom
                // edge of the window.
                popupWindow2.showAtLocation(inflate2, 80, 0, pages2.menuItemCount);
                // busy is set only after the menu is on screen, and the DismissListener is
                // attached after showing.
                pages2.busy = true;
                popupWindow2.setOnDismissListener(new DismissListener(toolbarClickListener2, 2));
                try {
                    View view = (View) popupWindow2.getContentView().getParent();
                    WindowManager windowManager = (WindowManager) pages2.getSystemService("window");
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
                    // 2 is FLAG_DIM_BEHIND. It replaces every other flag on the popup's window so
                    // the page behind dims to half, and any failure here leaves the menu undimmed.
                    layoutParams.flags = 2;
                    layoutParams.dimAmount = 0.5f;
                    if (windowManager != null) {
                        windowManager.updateViewLayout(view, layoutParams);
                    }
                } catch (Exception e6) {
                }
                // Reached only on the open path; the close path above also clears progressHandler2
                // before returning.
                pages2.progressHandler2.removeCallbacksAndMessages(null);
                return;
            }
        }
    }
}
