/*
 * Checks whether a URL answers a HEAD request with status 200. It then hands the result to a
 * PageLoadTask6, posted on host.pages.reloadHandler with the views and values captured at
 * construction. run() blocks on the network, and the result reaches the views only through that
 * handler. When the activity behind the weak reference is gone, nothing is requested or posted.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class PageDownloadTask implements Runnable {
    public final WebPagerAdapter host;
    public final WeakReference activityRef;
    public final int position;
    public final EditText urlEditText;
    public final String url;
    public final CCWebView webView;
    public final String title;
    public final ImageButton actionButton;
    public final ImageView iconView;
    public final RelativeLayout layout;
    public final String userAgent;
    public final AppCompatSeekBar seekBar;
    public final String label;
    public final long timestamp;

    public PageDownloadTask(WebPagerAdapter host, WeakReference activityRef, String url, String userAgent, EditText urlEditText, CCWebView webView, RelativeLayout layout, ImageButton actionButton, ImageView iconView, int position, AppCompatSeekBar seekBar, String title, String label, long timestamp) {
        this.host = host;
        this.activityRef = activityRef;
        this.url = url;
        this.userAgent = userAgent;
        this.urlEditText = urlEditText;
        this.webView = webView;
        this.layout = layout;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.position = position;
        this.seekBar = seekBar;
        this.title = title;
        this.label = label;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // The fields are copied into locals only to be passed unchanged to PageLoadTask6.
        String finalUrl = url;
        EditText urlEdit = urlEditText;
        CCWebView webView = this.webView;
        RelativeLayout layout = this.layout;
        ImageButton actionButton = this.actionButton;
        ImageView favicoImage = iconView;
        int position = this.position;
        AppCompatSeekBar progressSeekBar = this.seekBar;
        String finalTitle = title;
        String finalLabel = label;
        long timeStamp = this.timestamp;
        // Once the activity has been collected, no request is made and no follow-up runs, so the
        // page's views are never updated.
        if ((Activity) activityRef.get() != null) {
            HttpURLConnection conn = null;
            boolean connected = false;
            try {
                URL url1 = new URL(finalUrl);
                boolean isHttps = finalUrl.startsWith("https");
                if (isHttps) {
                    conn = (HttpsURLConnection) url1.openConnection();
                } else {
                    conn = (HttpURLConnection) url1.openConnection();
                }
                // HEAD request only checks whether the page answers with 200
                conn.setRequestMethod("HEAD");
                // Sends the user agent given to the constructor with the probe.
                conn.setRequestProperty("User-Agent", userAgent);
                // getResponseCode sends the request and blocks until the status arrives. Any
                // status other than 200, for example 204 or 404, counts as not connected.
                int resCodeDummy = conn.getResponseCode();
                if (resCodeDummy != 200) {
                    connected = false;
                } else {
                    connected = true;
                }
                // The result is posted when the request completed; on a thrown exception, such
                // as a bad URL or no network, it is posted as not connected.
                host.pages.reloadHandler.post(new PageLoadTask6(host,
                        connected, urlEdit, finalUrl, webView, layout, actionButton, favicoImage, position,
                        progressSeekBar, finalTitle, finalLabel, timeStamp));
            } catch (Exception e) {
                // Any failure (a malformed URL, a failed cast or an I/O error) is reported the
                // same way as a non-200 status.
                host.pages.reloadHandler.post(new PageLoadTask6(host,
                        false, urlEdit, finalUrl, webView, layout, actionButton, favicoImage, position,
                        progressSeekBar, finalTitle, finalLabel, timeStamp));
            }
        }
    }
}
