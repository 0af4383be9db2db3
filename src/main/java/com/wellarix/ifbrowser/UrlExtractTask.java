package com.wellarix.ifbrowser;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Background step for one tab, chosen by constructor overload. Mode 0 (html, index) reads the
 * video address out of a TikTok page's HTML (sent by the TiktokWM page script) and hands it to
 * PageLoadTask7 0, which shows the tab's preview button. Mode 1 (index, url) hands a url pasted
 * from the page list to PageLoadTask7 1, which loads it into that tab. Nothing is posted once the
 * activity behind activityRef is gone.
 */
public final class UrlExtractTask implements Runnable {
    public final Pages pages;
    public final WeakReference activityRef;
    public final String content;
    public final int index;
    public final int mode;

    /**
     * Parameter order (index first) selects mode 1: content is the url to load.
     */
    public UrlExtractTask(Pages pages, WeakReference activityRef, int index, String url) {
        this.mode = 1;
        this.pages = pages;
        this.activityRef = activityRef;
        this.index = index;
        this.content = url;
    }

    /**
     * Parameter order (index last) selects mode 0: content is the page HTML.
     */
    public UrlExtractTask(Pages pages, WeakReference activityRef, String html, int index) {
        this.mode = 0;
        this.pages = pages;
        this.activityRef = activityRef;
        this.content = html;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                if ((Activity) this.activityRef.get() == null) {
                    return;
                }
                String videoUrl = "";
                try {
                    // The keys come from the "Tiksett" preferences (Inkey06 to Inkey09): the
                    // video tag, its src attribute, the address start and the "amp;" of "&amp;".
                    String html = this.content;
                    int tagStart = html.indexOf(this.pages.inKey6);
                    if (tagStart > -1) {
                        String tag = html.substring(tagStart);
                        // Only the opening tag of the video element is searched.
                        if (tag.indexOf(">") > -1) {
                            tag = tag.substring(0, tag.indexOf(">"));
                        }
                        int srcStart = tag.indexOf(this.pages.inKey7);
                        if (srcStart > -1) {
                            String src = tag.substring(srcStart + this.pages.inKey7.length());
                            int urlStart = src.indexOf(this.pages.inKey8);
                            if (urlStart > -1) {
                                src = src.substring(urlStart);
                                if (src.indexOf("\"") > -1) {
                                    src = src.substring(0, src.indexOf("\""));
                                }
                                videoUrl = src.replaceAll(this.pages.inKey9, "");
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                if (!videoUrl.isEmpty()) {
                    // The tab's link is the video address, then a newline and the tab's page
                    // address; the title menu offers the first line as the video with watermark
                    // and the "/@" page address for the worker without watermark.
                    String link = videoUrl;
                    try {
                        String pageUrl = this.pages.pageUrls.get(this.index);
                        if (pageUrl != null && !pageUrl.isEmpty()) {
                            link = videoUrl + "\n" + pageUrl;
                        }
                    } catch (Exception ignored) {
                    }
                    this.pages.mediaHandler.post(new PageLoadTask7(this.pages, this.index, link, 0));
                }
                break;
            }
            default: {
                if ((Activity) this.activityRef.get() == null) {
                    return;
                }
                // The tab is loaded (or its url stored) on the main thread.
                this.pages.favoriteHandler.post(new PageLoadTask7(this.pages, this.index, this.content, 1));
                break;
            }
        }
    }
}
