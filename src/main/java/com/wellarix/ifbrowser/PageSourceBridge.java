package com.wellarix.ifbrowser;

import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

/**
 * The launcher screen's page-source interface (MainActivity.jsInterface), exposed to page scripts
 * as "Src", "INTERFACE" and "HTMLOUT" on its web views, as Pages exposes itself. Page JavaScript
 * calls it on a background thread, so the work is handed to a worker thread.
 */
public final class PageSourceBridge {
    public final MainActivity activity;

    public PageSourceBridge(MainActivity activity) {
        this.activity = activity;
    }

    /** The page's full HTML (ScriptEvalTask 0 to 7): TaskRunner 0 looks for the video source and its poster. */
    @JavascriptInterface
    public void getNonWater(String html) {
        if (html == null || html.isEmpty()) return;
        Runnable[] workers = {new TaskRunner(0, activity, html, new WeakReference<>(activity))};
        new Thread(workers[0]).start();
    }

    /**
     * The page's text asked for by the menu's copy (contentMode 2) or share (3) of the page text
     * (MainActivityClickListener 0 to 3, as Pages' textAction 2/3), or by the save-as-text choice
     * (DownloadConfirmListener, saveType 0, textSaveState 1): it is written to pendingSaveFile.
     */
    @JavascriptInterface
    public void processContent(final String text) {
        final MainActivity activity = this.activity;
        final int mode = activity.contentMode;
        if ((mode == 2 || mode == 3) && text != null && !text.isEmpty()) {
            activity.contentMode = 0;
            activity.runOnUiThread(() -> {
                if (mode == 2) activity.copyToClipboard(text);
                else activity.shareText(text);
            });
            return;
        }
        final String path = activity.pendingSaveFile;
        if (activity.textSaveState != 1 || text == null || path == null || path.isEmpty()) return;
        activity.textSaveState = 0;
        activity.pendingSaveFile = null;
        new Thread(() -> activity.writeFile(path, text, false)).start();
    }

    /** The page's full HTML asked for by the save-as-HTML choice (DownloadConfirmListener, saveType 1): it is written to pendingSaveFile. */
    @JavascriptInterface
    public void processHTML(String html) {
        final MainActivity activity = this.activity;
        final String path = activity.pendingSaveFile;
        if (html == null || html.isEmpty() || path == null || path.isEmpty()) return;
        activity.pendingSaveFile = null;
        // "amp;" is stripped so that "&amp;" in the source becomes "&", as Pages writes it.
        final String text = html.replaceAll("amp;", "");
        new Thread(() -> activity.writeFile(path, text, false)).start();
    }
}
