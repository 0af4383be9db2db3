/*
 * Checks whether a URL answers a HEAD request with status 200. It passes that answer to a
 * UrlLoadRunnable2 posted on pages.reloadHandler, together with the views and page details it was
 * built with. The check runs only while the activity in the weak reference still exists; once that
 * reference is cleared, nothing is posted. Only exactly 200 counts as reachable, so a 204 or a 404
 * both post false.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class FileDownloadTask implements Runnable {
    public final Pages pages;
    /**
     * Weak so this task does not keep the activity alive; a cleared reference means all the work
     * is skipped.
     */
    public final WeakReference activityRef;
    public final String url;
    public final String userAgent;
    public final WebView webView;
    public final EditText editText;
    public final AppCompatSeekBar seekBar;
    public final ImageButton button;
    public final int index;
    public final String title;
    public final String name;
    public final long timestamp;

    public FileDownloadTask(Pages pages, WeakReference weakReference, String url, String userAgent, EditText editText, WebView webView, AppCompatSeekBar appCompatSeekBar, ImageButton imageButton, int i, String title, String name, long j) {
        this.pages = pages;
        this.activityRef = weakReference;
        this.url = url;
        this.userAgent = userAgent;
        this.editText = editText;
        this.webView = webView;
        this.seekBar = appCompatSeekBar;
        this.button = imageButton;
        this.index = i;
        this.title = title;
        this.name = name;
        this.timestamp = j;
    }

    @Override
    public final void run() {
        String str = this.url;
        EditText editText = this.editText;
        WebView webView = this.webView;
        AppCompatSeekBar appCompatSeekBar = this.seekBar;
        ImageButton imageButton = this.button;
        int i = this.index;
        String title = this.title;
        String name = this.name;
        long j = this.timestamp;
        Pages pages = this.pages;
        // Throws NullPointerException at once if pages is null, before any request is made.
        pages.getClass();
        if (((Activity) this.activityRef.get()) != null) {
            boolean reachable = false;
            String agent = this.userAgent;
            try {
                URL url2 = new URL(str);
                // Only a prefix check: a url starting with https gets the HTTPS connection type,
                // and everything else is cast to the plain HTTP one.
                if (str.startsWith("https")) {
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url2.openConnection();
                    // HEAD asks for headers only, so no body is transferred to learn the status.
                    httpsURLConnection.setRequestMethod("HEAD");
                    httpsURLConnection.setRequestProperty("User-Agent", agent);
                    // getResponseCode sends the request and blocks until the status line arrives.
                    if (httpsURLConnection.getResponseCode() == 200) {
                        reachable = true;
                    }
                } else {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url2.openConnection();
                    httpURLConnection.setRequestMethod("HEAD");
                    httpURLConnection.setRequestProperty("User-Agent", agent);
                    if (httpURLConnection.getResponseCode() == 200) {
                        reachable = true;
                    }
                }
                Pages pages2 = this.pages;
                // Posted when the request completed; a bad URL or a network failure is posted
                // below as not reachable.
                pages2.reloadHandler.post(new UrlLoadRunnable2(pages2, reachable, editText, str, webView, appCompatSeekBar, imageButton, i, title, name, j));
            } catch (Exception unused) {
                // A connection of a non-HTTP kind fails the cast above and also ends here with
                // reachable false.
                this.pages.reloadHandler.post(new UrlLoadRunnable2(this.pages, false, editText, str, webView, appCompatSeekBar, imageButton, i, title, name, j));
            }
        }
    }
}
