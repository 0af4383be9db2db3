/*
 * Carries a set of a browser screen's views and settings, plus a weak reference to its activity,
 * until the task runs. Running it checks that the activity is still alive and, if so, posts a
 * ShowMenuTask with the same views onto the UI handler reached through the host's page holder. The
 * view work itself therefore happens on that handler's thread. Every view is held strongly until
 * then; only the activity is held weakly.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.lang.ref.WeakReference;

public final class PostViewUpdate implements Runnable {
    /**
     * The only weakly held reference, and the sole liveness check before posting.
     */
    public final WeakReference activityRef;
    public final RelativeLayout toolbarLayout;
    public final AppCompatSeekBar seekBar;
    public final ImageButton backButton;
    public final View baseView;
    public final EditText urlInput;
    public final RelativeLayout panel;
    public final ImageView iconView;
    public final EditText searchInput;
    public final int themeIndex;
    public final RelativeLayout mainLayout;
    public final LinearLayout topBar;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final String labelText;
    public final TextView modeLabel;
    public final TextView addTabLabel;
    public final ImageView logoView;
    public final ImageView closeIcon;
    public final ImageView menuIcon;
    public final LinearLayout pasteBar;
    public final CCWebView webView;
    public final WebSettings webSettings;
    public final SearchClickListener3 host;

    /**
     * Arguments are stored unchanged; nothing is checked for null here.
     */
    public PostViewUpdate(SearchClickListener3 host, WeakReference activityRef, View baseView, CCWebView webView, RelativeLayout toolbarLayout, ImageButton backButton, EditText urlInput, ImageView iconView, int themeIndex, RelativeLayout mainLayout, LinearLayout topBar, ImageView leftIcon, ImageView rightIcon, String labelText, TextView modeLabel, TextView addTabLabel, ImageView logoView, ImageView closeIcon, ImageView menuIcon, LinearLayout pasteBar, RelativeLayout panel, EditText searchInput, WebSettings webSettings, AppCompatSeekBar seekBar) {
        this.host = host;
        this.activityRef = activityRef;
        this.baseView = baseView;
        this.webView = webView;
        this.toolbarLayout = toolbarLayout;
        this.backButton = backButton;
        this.urlInput = urlInput;
        this.iconView = iconView;
        this.themeIndex = themeIndex;
        this.mainLayout = mainLayout;
        this.topBar = topBar;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.labelText = labelText;
        this.modeLabel = modeLabel;
        this.addTabLabel = addTabLabel;
        this.logoView = logoView;
        this.closeIcon = closeIcon;
        this.menuIcon = menuIcon;
        this.pasteBar = pasteBar;
        this.panel = panel;
        this.searchInput = searchInput;
        this.webSettings = webSettings;
        this.seekBar = seekBar;
    }

    @Override
    public final void run() {
        SearchClickListener3 hostType = this.host;
        // getClass() throws a NullPointerException here if host is null, before anything is
        // posted.
        hostType.getClass();
        // If the activity has been collected, the run does nothing and no view is touched.
        if(((Activity)this.activityRef.get()) != null) {
            // Arguments are forwarded in the constructor's order without the activity reference,
            // so ShowMenuTask's parameter order must match.
            hostType.pageHolder.pages.uiHandler.post(new ShowMenuTask(hostType, this.baseView, this.webView, this.toolbarLayout, this.backButton, this.urlInput, this.iconView, this.themeIndex, this.mainLayout, this.topBar, this.leftIcon, this.rightIcon, this.labelText, this.modeLabel, this.addTabLabel, this.logoView, this.closeIcon, this.menuIcon, this.pasteBar, this.panel, this.searchInput, this.webSettings, this.seekBar));
        }

    }
}
