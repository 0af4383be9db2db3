/*
 * Extracts video addresses from page HTML into MainActivity's videoLinks and then hands off to
 * follow-up UI work. Mode 0 reads a single data-video-url attribute and posts a
 * MainActivityUiTask. Any other mode collects results for a fixed list of resolution labels,
 * appends a tail holding the page url, and posts ActivityActionRunnable mode 5 on videoHandler
 * after 100 ms. Both modes return without touching any field when the weakly referenced object has
 * been cleared. Both also reset the link fields before filling them, so an empty result leaves
 * them empty.
 */
package com.wellarix.ifbrowser;

import java.lang.ref.WeakReference;

// video/source helpers

public final class VideoResolver implements Runnable {
    /**
     * 0 reads the single data-video-url attribute; any other value scans for the resolution
     * labels.
     */
    public final int judge;
    public final MainActivity main;
    /**
     * Only checked for having been cleared; its referent is not used otherwise.
     */
    public final WeakReference weakReference;
    public final String html;
    public final String url;

    public VideoResolver(MainActivity main, WeakReference weakReference, String html, String url, int judge) {
        this.judge = judge;
        this.main = main;
        this.weakReference = weakReference;
        this.html = html;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (this.judge) {
            case 0: {
                MainActivity _this = this.main;
                WeakReference weakReference = this.weakReference;
                String html = this.html;
                if (weakReference.get() == null) {
                    return;
                }
                // Cleared first so a page without the attribute leaves both fields empty rather
                // than keeping earlier values.
                _this.videoLinks = "";
                _this.videoExtra = "";
                try {
                    // skips the attribute name and its opening quote
                    int start = html.indexOf("data-video-url=");
                    // A missing attribute gives -1 and an empty substring, so videoLinks stays
                    // empty; e.g. data-video-url="a.mp4" yields a.mp4ifpp.
                    String substring = start < 0 ? "" : html.substring(start + 16);
                    if (substring.contains("\"")) {
                        _this.videoLinks = substring.substring(0, substring.indexOf("\"")) + "ifpp";
                    }
                } catch (Exception unused) {
                }
                // Posted whenever the reference is live, even when no link was found.
                _this.mainHandler.post(new MainActivityUiTask(_this, this.url, 0));
                return;
            }
            default: {
                MainActivity _this = this.main;
                String html = this.html;
                WeakReference weakReference = this.weakReference;
                String str = this.url;
                if (weakReference.get() == null) {
                    return;
                }
                _this.videoLinks = "";
                _this.videoAltLink = "";
                _this.videoExtra = "";
                // findNumberStr is called once per label from 180p to 4320p with the same false
                // flag. Only non-empty results produce a new videoLinks value, built in this
                // ascending order from the old value, an ifpp<number>ifpp marker and the result.
                String findNumberStr = _this.findNumberStr(html, "180p", false);
                String findNumberStr2 = _this.findNumberStr(html, "240p", false);
                String findNumberStr3 = _this.findNumberStr(html, "270p", false);
                String findNumberStr4 = _this.findNumberStr(html, "360p", false);
                String findNumberStr5 = _this.findNumberStr(html, "480p", false);
                String findNumberStr6 = _this.findNumberStr(html, "540p", false);
                String findNumberStr7 = _this.findNumberStr(html, "640p", false);
                String findNumberStr8 = _this.findNumberStr(html, "720p", false);
                String findNumberStr9 = _this.findNumberStr(html, "840p", false);
                String findNumberStr10 = _this.findNumberStr(html, "960p", false);
                String findNumberStr11 = _this.findNumberStr(html, "1080p", false);
                String findNumberStr12 = _this.findNumberStr(html, "1280p", false);
                String findNumberStr13 = _this.findNumberStr(html, "1440p", false);
                String findNumberStr14 = _this.findNumberStr(html, "1960p", false);
                String findNumberStr15 = _this.findNumberStr(html, "2160p", false);
                String findNumberStr16 = _this.findNumberStr(html, "2280p", false);
                String findNumberStr17 = _this.findNumberStr(html, "4320p", false);
                // An empty result skips its label entirely, so the marker for a resolution that
                // was not found never appears.
                if (!findNumberStr.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp180ifpp", findNumberStr);
                }
                if (!findNumberStr2.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp240ifpp", findNumberStr2);
                }
                if (!findNumberStr3.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp270ifpp", findNumberStr3);
                }
                if (!findNumberStr4.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp360ifpp", findNumberStr4);
                }
                if (!findNumberStr5.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp480ifpp", findNumberStr5);
                }
                if (!findNumberStr6.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp540ifpp", findNumberStr6);
                }
                if (!findNumberStr7.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp640ifpp", findNumberStr7);
                }
                if (!findNumberStr8.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp720ifpp", findNumberStr8);
                }
                if (!findNumberStr9.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp840ifpp", findNumberStr9);
                }
                if (!findNumberStr10.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp960ifpp", findNumberStr10);
                }
                if (!findNumberStr11.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp1080ifpp", findNumberStr11);
                }
                if (!findNumberStr12.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp1280ifpp", findNumberStr12);
                }
                if (!findNumberStr13.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp1440ifpp", findNumberStr13);
                }
                if (!findNumberStr14.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp1960ifpp", findNumberStr14);
                }
                if (!findNumberStr15.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp2160ifpp", findNumberStr15);
                }
                if (!findNumberStr16.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp2280ifpp", findNumberStr16);
                }
                if (!findNumberStr17.isEmpty()) {
                    _this.videoLinks = androidx.activity.g_2.m(new StringBuilder(), _this.videoLinks, "ifpp4320ifpp", findNumberStr17);
                }
                // The tail adds an ifppmp3ifpp marker, the page url and a #bblob suffix. It is
                // appended even when no resolution was found, in which case videoLinks holds only
                // this tail.
                _this.videoLinks = _this.videoLinks + "ifppmp3ifpp" + str + "#bblob";
                // The follow-up action runs 100 ms later on videoHandler, after videoLinks has its
                // final value.
                _this.videoHandler.postDelayed(new ActivityActionRunnable(_this, 5), 100L);
            }
        }
    }
}
