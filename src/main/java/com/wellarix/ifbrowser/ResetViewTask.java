package com.wellarix.ifbrowser;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Loads a URL typed, pasted or picked for one tab. The constructor with the activity reference is
 * the worker-thread step: while the activity is alive it posts the UI step 100 ms later on
 * delayHandler2. The constructor with a mode is that UI step as posted by PostDelayedRunnable; its
 * modes come from the three views of the paste-and-go bar and all restore the address bar and load
 * the URL the same way (PageResetTask).
 */
public final class ResetViewTask implements Runnable {
    public final WebPagerAdapter adapter;
    public final WeakReference activityRef;
    public final Runnable[] callbacks;
    public final TextView titleView;
    public final ImageView hiddenIcon;
    public final ImageView shownIcon;
    public final int index;
    public final ImageButton button;
    public final EditText urlInput;
    public final String url;
    public final CCWebView webView;
    public final RelativeLayout header;
    public final LinearLayout panel;
    public final ImageView icon;
    public final LinearLayout bar;
    public final RelativeLayout container;
    public final TextView statusView;
    public final int mode;

    /** Worker-thread step: mode -1 marks that it only posts the UI step. */
    public ResetViewTask(WebPagerAdapter adapter, WeakReference activityRef, Runnable[] callbacks, TextView titleView, ImageView hiddenIcon, ImageView shownIcon, int index, ImageButton button, EditText urlInput, String url, CCWebView webView, RelativeLayout header, LinearLayout panel, ImageView icon, LinearLayout bar, RelativeLayout container) {
        this.mode = -1;
        this.adapter = adapter;
        this.activityRef = activityRef;
        this.callbacks = callbacks;
        this.titleView = titleView;
        this.hiddenIcon = hiddenIcon;
        this.shownIcon = shownIcon;
        this.index = index;
        this.button = button;
        this.urlInput = urlInput;
        this.url = url;
        this.webView = webView;
        this.header = header;
        this.panel = panel;
        this.icon = icon;
        this.bar = bar;
        this.container = container;
        this.statusView = null;
    }

    /** UI step posted on delayHandler2. */
    public ResetViewTask(WebPagerAdapter adapter, Runnable[] callbacks, TextView titleView, ImageView hiddenIcon, ImageView shownIcon, int index, ImageButton button, EditText urlInput, String url, CCWebView webView, RelativeLayout header, LinearLayout panel, ImageView icon, LinearLayout bar, RelativeLayout container, TextView statusView, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.activityRef = null;
        this.callbacks = callbacks;
        this.titleView = titleView;
        this.hiddenIcon = hiddenIcon;
        this.shownIcon = shownIcon;
        this.index = index;
        this.button = button;
        this.urlInput = urlInput;
        this.url = url;
        this.webView = webView;
        this.header = header;
        this.panel = panel;
        this.icon = icon;
        this.bar = bar;
        this.container = container;
        this.statusView = statusView;
    }

    @Override
    public final void run() {
        PageResetTask step = new PageResetTask(adapter, callbacks, titleView, hiddenIcon, shownIcon, index, button, urlInput, url, webView, header, panel, icon, bar, container);
        if (this.mode == -1) {
            // On the worker thread: nothing is posted once the activity has been collected.
            if (((Activity) this.activityRef.get()) != null) {
                adapter.pages.delayHandler2.postDelayed(step, 100L);
            }
            return;
        }
        // On the UI thread: every mode runs the same restore-and-load step.
        step.run();
    }
}
