/*
 * Runnable that builds the page-options popup for a browser tab and shows it below a given view.
 * It first cancels pending history callbacks. It then inflates the favor layout into a focusable
 * PopupWindow, records it in pages.stopPopupRef and shows it. Next it reveals optional rows from
 * the tab's state: clipboard text, desktop mode, hidden layout, Android version, allowed hosts,
 * bookmarks and the block list. Each row gets a click listener built from the captured fields, and
 * each listener also receives the popup. Failures in optional rows are swallowed one at a time,
 * while a failure elsewhere ends setup silently with the popup already on screen.
 */
package com.wellarix.ifbrowser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.lang.ref.WeakReference;

public final class ShowMenuTask implements Runnable {
    /**
     * Gives access to pageHolder.pages, the Pages activity that supplies the services, state and
     * strings for the menu.
     */
    public final SearchClickListener3 listener;
    public final View anchor;
    public final CCWebView wv;
    public final RelativeLayout main_menu_linear;
    public final ImageButton main_menu;
    public final EditText et;
    public final ImageView fav;
    /**
     * Tab index used to read desktopFlags and passed to the listeners that act on this tab.
     */
    public final int position;
    public final RelativeLayout main_relative_f;
    public final LinearLayout u_r_linear_f;
    public final ImageView full;
    public final ImageView share;
    /**
     * Current page URL. It is checked against allowedHosts, bookmarkList and the block list, and
     * passed to the share, translate and block actions.
     */
    public final String url;
    public final TextView title;
    public final TextView sub_title;
    public final ImageView fw;
    public final ImageView backp;
    public final ImageView load;
    public final LinearLayout u_r_linear;
    public final RelativeLayout findtool_r;
    public final EditText findet;
    public final WebSettings ws;
    public final AppCompatSeekBar zk;

    public ShowMenuTask(SearchClickListener3 searchClickListener3, View view, CCWebView cCWebView, RelativeLayout relativeLayout, ImageButton imageButton, EditText editText, ImageView imageView, int i, RelativeLayout relativeLayout2, LinearLayout linearLayout, ImageView imageView2, ImageView imageView3, String str, TextView textView, TextView textView2, ImageView imageView4, ImageView imageView5, ImageView imageView6, LinearLayout linearLayout2, RelativeLayout relativeLayout3, EditText editText2, WebSettings webSettings, AppCompatSeekBar appCompatSeekBar) {
        this.listener = searchClickListener3;
        this.anchor = view;
        this.wv = cCWebView;
        this.main_menu_linear = relativeLayout;
        this.main_menu = imageButton;
        this.et = editText;
        this.fav = imageView;
        this.position = i;
        this.main_relative_f = relativeLayout2;
        this.u_r_linear_f = linearLayout;
        this.full = imageView2;
        this.share = imageView3;
        this.url = str;
        this.title = textView;
        this.sub_title = textView2;
        this.fw = imageView4;
        this.backp = imageView5;
        this.load = imageView6;
        this.u_r_linear = linearLayout2;
        this.findtool_r = relativeLayout3;
        this.findet = editText2;
        this.ws = webSettings;
        this.zk = appCompatSeekBar;
    }

    @Override
    public void run() {
        // Fields are copied into final locals, which are then passed to the listener constructors
        // below.
        final View view = anchor;
        final CCWebView cCWebView = wv;
        final RelativeLayout relativeLayout = main_menu_linear;
        final ImageButton imageButton = main_menu;
        final EditText editText = et;
        final ImageView imageView = fav;
        final int i = position;
        final RelativeLayout relativeLayout2 = main_relative_f;
        final LinearLayout linearLayout = u_r_linear_f;
        final ImageView imageView2 = full;
        final ImageView imageView3 = share;
        final String str = url;
        final TextView textView = title;
        final TextView textView2 = sub_title;
        final ImageView imageView4 = fw;
        final ImageView imageView5 = backp;
        final ImageView imageView6 = load;
        final LinearLayout linearLayout2 = u_r_linear;
        final RelativeLayout relativeLayout3 = findtool_r;
        final EditText editText2 = findet;
        final WebSettings webSettings = ws;
        final AppCompatSeekBar appCompatSeekBar = zk;
        final SearchClickListener3 searchClickListener3 = listener;
        Pages pages = searchClickListener3.pageHolder.pages;
        // Removes every pending callback and message on historyHandler before the menu opens.
        pages.historyHandler.removeCallbacksAndMessages(null);
        try {
            LayoutInflater layoutInflater = (LayoutInflater) pages.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") final View view7 = layoutInflater.inflate(R.layout.favor, null);
            // The final true makes the popup focusable, so it takes focus from the activity while
            // it is shown.
            final PopupWindow popupWindow = new PopupWindow(view7, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Held weakly so Pages can reach the open popup later without keeping it alive.
            pages.stopPopupRef = new WeakReference<>(popupWindow);
            popupWindow.showAsDropDown(view, 0, 0);
            try {
                RelativeLayout relativeLayout4;
                ImageButton imageButton2;
                final SearchClickListener3 sclick2 = searchClickListener3;
                try {
                    String YtLnkL = Pages.getClipboardText(pages);
                    // The paste row is hidden only when the clipboard text is empty on versions
                    // before Android 15; from Android 15 on it is shown even with empty text.
                    boolean IYTLnkl = YtLnkL.isEmpty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM;
                    if (!IYTLnkl) {
                        RelativeLayout relative1 = (RelativeLayout)view7.findViewById(R.id.paste);
                        relative1.setVisibility(View.VISIBLE);
                        // relativeLayout4 and imageButton2 end up equal to relativeLayout and
                        // imageButton on every path, including the catch.
                        relativeLayout4 = relativeLayout;
                        imageButton2 = imageButton;
                        relative1.setOnClickListener(new SearchPopupClickListener(sclick2, popupWindow, YtLnkL, cCWebView, relativeLayout, imageButton, editText, imageView, i));
                    } else {
                        relativeLayout4 = relativeLayout;
                        imageButton2 = imageButton;
                    }
                } catch (Exception e) {
                    relativeLayout4 = relativeLayout;
                    imageButton2 = imageButton;
                }
                boolean is_desk = false;
                // A failed lookup leaves is_desk false, so the row keeps the icon and text from
                // the layout; in desktop mode it offers the mobile version instead.
                try { is_desk = pages.desktopFlags.get(i);}catch (Exception ignored) {}
                if (is_desk) {
                    try {
                        final ImageView vmode = (ImageView)view7.findViewById(R.id.iviewmode);
                        vmode.setImageResource(R.drawable.icmobileb);
                        ((TextView)view7.findViewById(R.id.tviewmode)).setText(pages.getString(R.string.Mobilever));
                    } catch (Exception ignored) {
                    }
                }
                try {
                    // The full-screen row appears only while the hidden layout is still alive and
                    // GONE.
                    if (pages.hiddenLayoutRef.get() != null && pages.hiddenLayoutRef.get().getVisibility() == View.GONE) {
                        final View vw = view7.findViewById(R.id.lfullscr);
                        vw.setVisibility(View.VISIBLE);
                        vw.setOnClickListener(new ClickActionListener3(sclick2, popupWindow, relativeLayout2, linearLayout, imageView2, imageView3, 2));
                    }
                } catch (Exception ex1){}
                try {
                    RelativeLayout relative2;
                    // The add-to-screen row is offered only on Android 8.0 (API 26) and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        relative2 = (RelativeLayout)view7.findViewById(R.id.addtoscr);
                        relative2.setVisibility(View.VISIBLE);
                        relative2.setOnClickListener(new ClickHandler(sclick2, popupWindow, str, cCWebView, 12));
                    }
                } catch (Exception ignored){}
                try {
                    // The trailing newline means a match must end where a stored entry ends, not
                    // partway through it.
                    if (!pages.allowedHosts.contains(str + '\n')) {
                        RelativeLayout relative2 = (RelativeLayout)view7.findViewById(R.id.addtohomea);
                        relative2.setVisibility(View.VISIBLE);
                        relative2.setOnClickListener(new MenuActionListener(sclick2, popupWindow, str, cCWebView, title, imageView, 0));
                    }
                } catch (Exception ignored){}
                try {
                    // Exactly one of the add-bookmark and remove-bookmark rows becomes visible,
                    // chosen by the same newline-terminated lookup.
                    if (!pages.bookmarkList.contains(str + '\n')) {
                        RelativeLayout relative2 = (RelativeLayout) view7.findViewById(R.id.addtobmark);
                        relative2.setVisibility(View.VISIBLE);
                        relative2.setOnClickListener(new MenuActionListener(sclick2, popupWindow, str, cCWebView, title, imageView, 1));
                    } else {
                        RelativeLayout relative2 = (RelativeLayout) view7.findViewById(R.id.removebmark);
                        relative2.setVisibility(View.VISIBLE);
                        relative2.setOnClickListener(new PopupClickListener3(sclick2, popupWindow, str, 0));
                    }
                }catch (Exception ignored){}
                // Final copies so these values can be passed to the reload listener.
                final RelativeLayout ml = relativeLayout4;
                final ImageButton mb = imageButton2;
                // These rows are always wired. If one of their views is missing from the layout,
                // the call throws and the remaining setup is skipped through the catch.
                view7.findViewById(R.id.reload).setOnClickListener(new PanelToggleListener(sclick2, popupWindow, textView2, imageView4, imageView5, imageView6, linearLayout2, editText, imageView, cCWebView, i, ml, mb));
                view7.findViewById(R.id.translate).setOnClickListener(new ClickDispatcher2(popupWindow, str, cCWebView, 9));
                view7.findViewById(R.id.share).setOnClickListener(new PopupClickListener3(sclick2, popupWindow, str, 1));
                view7.findViewById(R.id.findinps).setOnClickListener(new ClickActionListener3(sclick2, popupWindow, imageView3, relativeLayout3, linearLayout, editText2, 3));
                view7.findViewById(R.id.copypagetext).setOnClickListener(new ClickDispatcher2(sclick2, popupWindow, cCWebView,8));
                view7.findViewById(R.id.viewmode).setOnClickListener(new PagesClickListener(sclick2, popupWindow, i, str, editText, cCWebView, webSettings));
                view7.findViewById(R.id.historyh).setOnClickListener(new PageToolClickListener(sclick2, popupWindow, textView2, imageView4, imageView5, imageView6, linearLayout2, editText, imageView, cCWebView, appCompatSeekBar));
                // Exactly one of the unblock and block rows is shown. This check has no try of its
                // own, so an exception from it goes to the catch that wraps all row setup.
                if (pages.matchesBlockList2(str)) {
                    RelativeLayout relative3 = (RelativeLayout) view7.findViewById(R.id.unBlockLink);
                    relative3.setVisibility(View.VISIBLE);
                    relative3.setOnClickListener(new ClickHandler(sclick2, popupWindow, str, view, 11));
                } else {
                    RelativeLayout relative4 = (RelativeLayout) view7.findViewById(R.id.BlockLink);
                    relative4.setVisibility(View.VISIBLE);
                    relative4.setOnClickListener(new EditItemClickListener(i, 7, sclick2, popupWindow, str, imageView));
                }
            }catch (Exception ex){
            }
        }catch (Exception ex){
        }
    }
}
