/*
 * Handles taps on one tab's URL bar. On release, if the bar belongs to the current tab, it puts
 * the address field into edit mode. It also shows or hides a prompt offering a web URL found on
 * the clipboard. If the field is empty when edit mode starts, startLoading sets pendingSuggest and
 * starts a background task with the list, bar frame and field. Shared state lives on Pages, mainly
 * editLocked, inputFocused and isHit.
 */
package com.wellarix.ifbrowser;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class UrlBarTouchListener implements View.OnTouchListener {
    public final WebPagerAdapter adapter;
    public final ListView lv;
    public final LinearLayout barFrame;
    public final EditText urlEdit;
    public final int tabIdx;
    public final CCWebView wv;
    public final ImageView closeBtn;
    public final ImageView goBtn;
    public final TextView configIcon;
    public final ImageView favIcon;
    public final ImageView textMode;
    public final RelativeLayout ctxMenu;
    public final TextView settingsBtn;
    public final TextView newTabBtn;

    public UrlBarTouchListener(WebPagerAdapter adapter, ListView lv, LinearLayout barFrame, EditText urlEdit, int tabIdx, CCWebView wv, ImageView closeBtn, ImageView goBtn, TextView configIcon, ImageView favIcon, ImageView textMode, RelativeLayout ctxMenu, TextView settingsBtn, TextView newTabBtn) {
        this.adapter = adapter;
        this.lv = lv;
        this.barFrame = barFrame;
        this.urlEdit = urlEdit;
        this.tabIdx = tabIdx;
        this.wv = wv;
        this.closeBtn = closeBtn;
        this.goBtn = goBtn;
        this.configIcon = configIcon;
        this.favIcon = favIcon;
        this.textMode = textMode;
        this.ctxMenu = ctxMenu;
        this.settingsBtn = settingsBtn;
        this.newTabBtn = newTabBtn;
    }

    public final void startLoading() {
        adapter.pages.pendingSuggest = true;
        ArrayList urls2 = new ArrayList();
        // Pages is passed only through a weak reference, so the background thread does not keep
        // the activity reachable.
        WeakReference weak = new WeakReference(adapter.pages);
        // the task receives its own holder array so it can reschedule itself
        Runnable[] async = new Runnable[1];
        async[0] = new com.applovin.impl.mediation.i_2(this, weak, urls2, async, lv, barFrame, urlEdit, 2);
        (new Thread(async[0])).start();
    }

    @Override
    public final boolean onTouch (View btn, MotionEvent motion) {
        View web = wv;
        Pages pages = adapter.pages;
        // react only when this bar belongs to the current tab
        boolean current = pages.firstTabIndex == 1;
        boolean single = pages.singleTabMode;
        if (!single && tabIdx + 1 == pages.pageCount) {
            current = true;
        } else {
            try {
                if (single && web.getTag() != null) {
                    current = (Integer) web.getTag() == adapter.pages.pageCount - 1;
                }
            } catch (Exception ignored) {
            }
        }

        // Only ACTION_UP (1) is acted on; presses and moves fall through to return false.
        if (current && motion.getAction() == 1) {
            Pages focusPages = adapter.pages;
            focusPages.inputFocused = false;
            // When isFinishAffinity is set, edit mode is skipped but the clipboard prompt below
            // still runs.
            if (!focusPages.isFinishAffinity) {
                try {
                    // editLocked makes this block run once: further taps skip it until editLocked
                    // is set back to false.
                    if (!focusPages.editLocked) {
                        closeBtn.setVisibility(View.GONE);
                        String text = urlEdit.getText().toString();
                        if (!text.isEmpty()) {
                            goBtn.setVisibility(View.VISIBLE);
                            // Selecting the whole text lets the first keystroke replace the
                            // current address.
                            urlEdit.setSelection(0, text.length());
                        }

                        adapter.pages.editLocked = true;
                        urlEdit.requestFocus();
                        configIcon.setVisibility(View.VISIBLE);
                        favIcon.setVisibility(View.VISIBLE);
                        textMode.setVisibility(View.GONE);
                        urlEdit.setCursorVisible(true);
                        if (text.isEmpty()) {
                            startLoading();
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            Pages clipPages = adapter.pages;
            clipPages.isHit = true;

            // show the link prompt when the clipboard holds a web URL
            String clip;
            boolean noClip = true;
            try {
                clip = Pages.getClipboardText(clipPages);
                // On SDK 35 and later noClip is cleared even for empty text; an empty string then
                // fails isNetworkUrl, so the menu is still hidden.
                if (!clip.isEmpty() || Build.VERSION.SDK_INT >= 35) {
                    noClip = false;
                }
            } catch (Exception ex) {
                // If the clipboard cannot be read, the tap ends here and the prompt keeps its
                // current visibility.
                return false;
            }

            View menu = ctxMenu;
            try {
                // Only http or https text counts; the prompt shows the label string and the
                // clipboard URL, each padded with a newline.
                if (!noClip && URLUtil.isNetworkUrl(clip) && menu != null) {
                    settingsBtn.setText(adapter.pages.getString(R.string.lico) + "\n");
                    newTabBtn.setText("\n".concat(clip));
                    menu.setVisibility(View.VISIBLE);
                } else if (menu != null) {
                    menu.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
        }

        // The event is never consumed, so the EditText still receives the touch itself.
        return false;
    }
}
