/*
 * Asks the host activity for one stream link per resolution label, joins the links it finds into a
 * single delimited string, and hands that string back through a Handler. Mode 0 works on
 * MainActivity: it writes into the streamUrls field and posts MainActivityUiTask. Modes 2 and up
 * do the same lookups on Pages into a local string and post UrlLoadTask3. Mode 1 only forwards its
 * data to a DelayedLoadTask. No mode does anything once the weak reference is cleared. The result
 * is a run of "ifpp" + label + "ifpp" + link pieces, ending in "ifppmp3ifpp" + blobId + "#bblob".
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import app.base.BaseActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Background worker that builds stream/link lists (resolution variants) and posts UI updates back to the Activity.
 */
public final class StreamLinkBuilder implements Runnable {

    /**
     * Strong reference used for every call. It is cast to MainActivity in mode 0 and to Pages in
     * every other mode.
     */
    public final BaseActivity host;
    /**
     * Checked once before any work, and never again while the lookups run.
     */
    public final WeakReference activityRef;
    /**
     * A String title in mode 0 and modes 2 and up, handed to the posted UI task. A Runnable array
     * in mode 1.
     */
    public final Serializable payload;
    /**
     * The URL given to every lookup. In mode 1 it is only forwarded.
     */
    public final String url;
    /**
     * Follows the mp3 marker, so it reaches the final string even when no link is found.
     */
    public final String blobId;
    /**
     * Picks the lookup pair. True uses getStreamUrlP or extractBaseUrl with labels such as "720p".
     * False uses getStreamUrl or extractAudioUrl with bare numbers such as "720".
     */
    public final boolean pFormat;
    public final int mode;

    /**
     * The id argument becomes url, blob becomes blobId, and payload2 is the title String.
     */
    public StreamLinkBuilder(BaseActivity host, WeakReference ref, boolean pFmt, String id, String blob, String payload2, int mode) {
        this.mode = mode;
        this.host = host;
        this.activityRef = ref;
        this.pFormat = pFmt;
        this.url = id;
        this.blobId = blob;
        this.payload = payload2;
    }

    /**
     * Always builds mode 1, which does no lookups of its own.
     */
    public StreamLinkBuilder(Pages host, WeakReference ref, Runnable[] payload2, String id, String blob, boolean pFmt) {
        this.mode = 1;
        this.host = host;
        this.activityRef = ref;
        this.payload = payload2;
        this.url = id;
        this.blobId = blob;
        this.pFormat = pFmt;
    }

    @Override
    public final void run() {
        // Modes 0 and 1 have their own cases. Every other value falls to the default branch, which
        // expects a Pages host.
        switch (this.mode) {
            case 0: {
                // Throws ClassCastException if mode 0 was built with a BaseActivity that is not a
                // MainActivity.
                MainActivity activity = (MainActivity) this.host;
                final String title = (String) this.payload;
                final String videoUrl = this.url;
                final String videoId = this.blobId;
                final boolean pFormatFinal = this.pFormat;
                if (((Activity) this.activityRef.get()) != null) {
                    // Cleared first because the appends below use +=. Without this, a second run
                    // would add to the list left by the first.
                    activity.streamUrls = "";
                    activity.streamTag = "";
                    // One variable per label. Their order matches both the lookup order and the
                    // append order.
                    String tmp180; String tmp240; String tmp270; String tmp360; String tmp480; String tmp540; String tmp640; String tmp720; String tmp840; String tmp960; String tmp1080; String tmp1280; String tmp1440; String tmp1960; String tmp2160; String tmp2280; String tmp4320;
                    // The whole build is inside one try. A failing lookup stops all later appends,
                    // yet the UI task below is still posted with whatever streamUrls holds by
                    // then.
                    try {
                        // All seventeen lookups run before any append, so every run pays for all
                        // of them whatever is found.
                        if (pFormatFinal) { tmp180 = activity.getStreamUrlP(videoUrl, "180p", false); } else { tmp180 = activity.getStreamUrl(videoUrl, "180", false); }
                        if (pFormatFinal) { tmp240 = activity.getStreamUrlP(videoUrl, "240p", false); } else { tmp240 = activity.getStreamUrl(videoUrl, "240", false); }
                        if (pFormatFinal) { tmp270 = activity.getStreamUrlP(videoUrl, "270p", false); } else { tmp270 = activity.getStreamUrl(videoUrl, "270", false); }
                        if (pFormatFinal) { tmp360 = activity.getStreamUrlP(videoUrl, "360p", false); } else { tmp360 = activity.getStreamUrl(videoUrl, "360", false); }
                        if (pFormatFinal) { tmp480 = activity.getStreamUrlP(videoUrl, "480p", false); } else { tmp480 = activity.getStreamUrl(videoUrl, "480", false); }
                        if (pFormatFinal) { tmp540 = activity.getStreamUrlP(videoUrl, "540p", false); } else { tmp540 = activity.getStreamUrl(videoUrl, "540", false); }
                        if (pFormatFinal) { tmp640 = activity.getStreamUrlP(videoUrl, "640p", false); } else { tmp640 = activity.getStreamUrl(videoUrl, "640", false); }
                        if (pFormatFinal) { tmp720 = activity.getStreamUrlP(videoUrl, "720p", false); } else { tmp720 = activity.getStreamUrl(videoUrl, "720", false); }
                        if (pFormatFinal) { tmp840 = activity.getStreamUrlP(videoUrl, "840p", false); } else { tmp840 = activity.getStreamUrl(videoUrl, "840", false); }
                        if (pFormatFinal) { tmp960 = activity.getStreamUrlP(videoUrl, "960p", false); } else { tmp960 = activity.getStreamUrl(videoUrl, "960", false); }
                        if (pFormatFinal) { tmp1080 = activity.getStreamUrlP(videoUrl, "1080p", false); } else { tmp1080 = activity.getStreamUrl(videoUrl, "1080", false); }
                        if (pFormatFinal) { tmp1280 = activity.getStreamUrlP(videoUrl, "1280p", false); } else { tmp1280 = activity.getStreamUrl(videoUrl, "1280", false); }
                        if (pFormatFinal) { tmp1440 = activity.getStreamUrlP(videoUrl, "1440p", false); } else { tmp1440 = activity.getStreamUrl(videoUrl, "1440", false); }
                        if (pFormatFinal) { tmp1960 = activity.getStreamUrlP(videoUrl, "1960p", false); } else { tmp1960 = activity.getStreamUrl(videoUrl, "1960", false); }
                        if (pFormatFinal) { tmp2160 = activity.getStreamUrlP(videoUrl, "2160p", false); } else { tmp2160 = activity.getStreamUrl(videoUrl, "2160", false); }
                        if (pFormatFinal) { tmp2280 = activity.getStreamUrlP(videoUrl, "2280p", false); } else { tmp2280 = activity.getStreamUrl(videoUrl, "2280", false); }
                        if (pFormatFinal) { tmp4320 = activity.getStreamUrlP(videoUrl, "4320p", false); } else { tmp4320 = activity.getStreamUrl(videoUrl, "4320", false); }
                        // Appends follow ascending label order. Links A for 360 and B for 720 give
                        // "ifpp360ifppAifpp720ifppB".
                        if (!tmp180.isEmpty()) { activity.streamUrls += "ifpp180ifpp" + tmp180; }
                        if (!tmp240.isEmpty()) { activity.streamUrls += "ifpp240ifpp" + tmp240; }
                        if (!tmp270.isEmpty()) { activity.streamUrls += "ifpp270ifpp" + tmp270; }
                        if (!tmp360.isEmpty()) { activity.streamUrls += "ifpp360ifpp" + tmp360; }
                        if (!tmp480.isEmpty()) { activity.streamUrls += "ifpp480ifpp" + tmp480; }
                        if (!tmp540.isEmpty()) { activity.streamUrls += "ifpp540ifpp" + tmp540; }
                        if (!tmp640.isEmpty()) { activity.streamUrls += "ifpp640ifpp" + tmp640; }
                        if (!tmp720.isEmpty()) { activity.streamUrls += "ifpp720ifpp" + tmp720; }
                        if (!tmp840.isEmpty()) { activity.streamUrls += "ifpp840ifpp" + tmp840; }
                        if (!tmp960.isEmpty()) { activity.streamUrls += "ifpp960ifpp" + tmp960; }
                        if (!tmp1080.isEmpty()) { activity.streamUrls += "ifpp1080ifpp" + tmp1080; }
                        if (!tmp1280.isEmpty()) { activity.streamUrls += "ifpp1280ifpp" + tmp1280; }
                        if (!tmp1440.isEmpty()) { activity.streamUrls += "ifpp1440ifpp" + tmp1440; }
                        if (!tmp1960.isEmpty()) { activity.streamUrls += "ifpp1960ifpp" + tmp1960; }
                        if (!tmp2160.isEmpty()) { activity.streamUrls += "ifpp2160ifpp" + tmp2160; }
                        if (!tmp2280.isEmpty()) { activity.streamUrls += "ifpp2280ifpp" + tmp2280; }
                        if (!tmp4320.isEmpty()) { activity.streamUrls += "ifpp4320ifpp" + tmp4320; }
                        // Same Auto fallback as the default branch: it is tried only when nothing
                        // above was found.
                        if (activity.streamUrls.isEmpty()) {
                            String streamAuto;
                            if (pFormatFinal) {
                                streamAuto = activity.getStreamUrlP(videoUrl, "Auto", false);
                            } else {
                                streamAuto = activity.getStreamUrl(videoUrl, "Auto", false);
                            }
                            if (!streamAuto.isEmpty()) {
                                // A found Auto link becomes the only labelled entry, filed under
                                // 360.
                                activity.streamUrls += "ifpp360ifpp" + streamAuto;
                            }
                        }
                        // Appended even when no link was found, which leaves just "ifppmp3ifpp" +
                        // blobId + "#bblob".
                        activity.streamUrls += "ifppmp3ifpp" + videoId + "#bblob";
                    } catch (Exception ignore) {
                    }
                    // Only the title travels with the task. The joined links stay in the
                    // activity's streamUrls field.
                    activity.streamHandler.post(new MainActivityUiTask(activity, title, 1));
                }
                return;
            }
            case 1: {
                // No lookups here. The Runnable array, URL, blobId and flag go unchanged to
                // DelayedLoadTask mode 0 on mediaHandler.
                Pages activity2 = (Pages) this.host;
                final Runnable[] r2 = (Runnable[]) this.payload;
                final String videoId2 = this.blobId;
                final boolean pFormatFinal2 = this.pFormat;
                final String url2 = this.url;
                if (((Activity) this.activityRef.get()) != null) {
                    activity2.mediaHandler.post(new DelayedLoadTask(activity2, r2, url2, videoId2, pFormatFinal2, 0));
                }
                return;
            }
            default: {
                // Requires a Pages host; any other BaseActivity fails this cast.
                Pages activity3 = (Pages) this.host;
                final String title2 = (String) this.payload;
                final String videoUrl2 = this.url;
                final String videoId3 = this.blobId;
                final boolean pFormatFinal3 = this.pFormat;
                // There is no try block in this branch. An exception from a lookup leaves run
                // without posting anything.
                if (((Activity) this.activityRef.get()) != null) {
                    String result180; String result240; String result270; String result360; String result480; String result540; String result640; String result720; String result840; String result960; String result1080; String result1280; String result1440; String result1960; String result2160; String result2280; String result4320;
                    if (pFormatFinal3) {
                        // Same seventeen labels and order as mode 0, resolved through
                        // extractBaseUrl or extractAudioUrl instead.
                        result180 = activity3.extractBaseUrl(videoUrl2, "180p", false);
                    } else {
                        result180 = activity3.extractAudioUrl(videoUrl2, "180", false);
                    }
                    if (pFormatFinal3) {
                        result240 = activity3.extractBaseUrl(videoUrl2, "240p", false);
                    } else {
                        result240 = activity3.extractAudioUrl(videoUrl2, "240", false);
                    }
                    if (pFormatFinal3) {
                        result270 = activity3.extractBaseUrl(videoUrl2, "270p", false);
                    } else {
                        result270 = activity3.extractAudioUrl(videoUrl2, "270", false);
                    }
                    if (pFormatFinal3) {
                        result360 = activity3.extractBaseUrl(videoUrl2, "360p", false);
                    } else {
                        result360 = activity3.extractAudioUrl(videoUrl2, "360", false);
                    }
                    if (pFormatFinal3) {
                        result480 = activity3.extractBaseUrl(videoUrl2, "480p", false);
                    } else {
                        result480 = activity3.extractAudioUrl(videoUrl2, "480", false);
                    }
                    if (pFormatFinal3) {
                        result540 = activity3.extractBaseUrl(videoUrl2, "540p", false);
                    } else {
                        result540 = activity3.extractAudioUrl(videoUrl2, "540", false);
                    }
                    if (pFormatFinal3) {
                        result640 = activity3.extractBaseUrl(videoUrl2, "640p", false);
                    } else {
                        result640 = activity3.extractAudioUrl(videoUrl2, "640", false);
                    }
                    if (pFormatFinal3) {
                        result720 = activity3.extractBaseUrl(videoUrl2, "720p", false);
                    } else {
                        result720 = activity3.extractAudioUrl(videoUrl2, "720", false);
                    }
                    if (pFormatFinal3) {
                        result840 = activity3.extractBaseUrl(videoUrl2, "840p", false);
                    } else {
                        result840 = activity3.extractAudioUrl(videoUrl2, "840", false);
                    }
                    if (pFormatFinal3) {
                        result960 = activity3.extractBaseUrl(videoUrl2, "960p", false);
                    } else {
                        result960 = activity3.extractAudioUrl(videoUrl2, "960", false);
                    }
                    if (pFormatFinal3) {
                        result1080 = activity3.extractBaseUrl(videoUrl2, "1080p", false);
                    } else {
                        result1080 = activity3.extractAudioUrl(videoUrl2, "1080", false);
                    }
                    if (pFormatFinal3) {
                        result1280 = activity3.extractBaseUrl(videoUrl2, "1280p", false);
                    } else {
                        result1280 = activity3.extractAudioUrl(videoUrl2, "1280", false);
                    }
                    if (pFormatFinal3) {
                        result1440 = activity3.extractBaseUrl(videoUrl2, "1440p", false);
                    } else {
                        result1440 = activity3.extractAudioUrl(videoUrl2, "1440", false);
                    }
                    if (pFormatFinal3) {
                        result1960 = activity3.extractBaseUrl(videoUrl2, "1960p", false);
                    } else {
                        result1960 = activity3.extractAudioUrl(videoUrl2, "1960", false);
                    }
                    if (pFormatFinal3) {
                        result2160 = activity3.extractBaseUrl(videoUrl2, "2160p", false);
                    } else {
                        result2160 = activity3.extractAudioUrl(videoUrl2, "2160", false);
                    }
                    if (pFormatFinal3) {
                        result2280 = activity3.extractBaseUrl(videoUrl2, "2280p", false);
                    } else {
                        result2280 = activity3.extractAudioUrl(videoUrl2, "2280", false);
                    }
                    if (pFormatFinal3) {
                        result4320 = activity3.extractBaseUrl(videoUrl2, "4320p", false);
                    } else {
                        result4320 = activity3.extractAudioUrl(videoUrl2, "4320", false);
                    }
                    String selectedLink = "";
                    if (!result180.isEmpty()) {
                        // A plain assignment. The string is still empty here, so it gives the same
                        // result as the += used for later labels.
                        selectedLink = "ifpp180ifpp" + result180;
                    }
                    if (!result240.isEmpty()) {
                        selectedLink += "ifpp240ifpp" + result240;
                    }
                    if (!result270.isEmpty()) {
                        selectedLink += "ifpp270ifpp" + result270;
                    }
                    if (!result360.isEmpty()) {
                        selectedLink += "ifpp360ifpp" + result360;
                    }
                    if (!result480.isEmpty()) {
                        selectedLink += "ifpp480ifpp" + result480;
                    }
                    if (!result540.isEmpty()) {
                        selectedLink += "ifpp540ifpp" + result540;
                    }
                    if (!result640.isEmpty()) {
                        selectedLink += "ifpp640ifpp" + result640;
                    }
                    if (!result720.isEmpty()) {
                        selectedLink += "ifpp720ifpp" + result720;
                    }
                    if (!result840.isEmpty()) {
                        selectedLink += "ifpp840ifpp" + result840;
                    }
                    if (!result960.isEmpty()) {
                        selectedLink += "ifpp960ifpp" + result960;
                    }
                    if (!result1080.isEmpty()) {
                        selectedLink += "ifpp1080ifpp" + result1080;
                    }
                    if (!result1280.isEmpty()) {
                        selectedLink += "ifpp1280ifpp" + result1280;
                    }
                    if (!result1440.isEmpty()) {
                        selectedLink += "ifpp1440ifpp" + result1440;
                    }
                    if (!result1960.isEmpty()) {
                        selectedLink += "ifpp1960ifpp" + result1960;
                    }
                    if (!result2160.isEmpty()) {
                        selectedLink += "ifpp2160ifpp" + result2160;
                    }
                    if (!result2280.isEmpty()) {
                        selectedLink += "ifpp2280ifpp" + result2280;
                    }
                    if (!result4320.isEmpty()) {
                        selectedLink += "ifpp4320ifpp" + result4320;
                    }
                    // The "Auto" lookup is tried only when no fixed resolution matched. A
                    // found Auto link is filed under the 360 label.
                    if (selectedLink.isEmpty()) {
                        String selected;
                        if (pFormatFinal3) {
                            selected = activity3.extractBaseUrl(videoUrl2, "Auto", false);
                        } else {
                            selected = activity3.extractAudioUrl(videoUrl2, "Auto", false);
                        }
                        if (!selected.isEmpty()) {
                            selectedLink += "ifpp360ifpp" + selected;
                        }
                    }
                    // Example: with only 480 found as L and blobId Q, the result is
                    // "ifpp480ifppLifppmp3ifppQ#bblob".
                    String finalLinks = "" + selectedLink + "ifppmp3ifpp" + videoId3 + "#bblob";
                    // The result is built locally, so the activity's fields are untouched. Links
                    // and title both travel in UrlLoadTask3 mode 1 on loadHandler.
                    activity3.loadHandler.post(new UrlLoadTask3(1, activity3, finalLinks, title2));
                }
                return;
            }
        }
    }
}
