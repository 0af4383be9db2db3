package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Runnable that dispatches on taskType: types 0-3 only re-post a PageTask3 to a Pages handler, and
 * the rest parse or persist the content string and then post a completion task. Every branch
 * returns early, without posting anything, once the activity reference has been cleared.
 */
public final class PageLoadTask2 implements Runnable {
    public final int taskType;
    public final Pages pages;
    public final WeakReference activityRef;
    public final String content;
    public final Runnable[] callbacks;

    /**
     * Constructor with the content string before the callbacks. The overload at the bottom takes
     * the same values with these two arguments swapped.
     */
    public PageLoadTask2(Pages pages, WeakReference activityRef, String content, Runnable[] callbacks, int taskType) {
        this.taskType = taskType;
        this.pages = pages;
        this.activityRef = activityRef;
        this.content = content;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                int r = Pages.DEFAULT_MODE;
                Pages p = this.pages;
                String content = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                // Type 0 passes its own type number through unchanged, while types 1 and 2 swap to
                // PageTask3 types 2 and 1 and type 3 maps to 4. Keep this mapping when adding
                // types.
                p.mediaHandler.post(new PageTask3(this.taskType, p, content, callbacks));
                return;
            }
            case 1: {
                int r = Pages.DEFAULT_MODE;
                Pages p = this.pages;
                String content = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                p.delayHandler2.post(new PageTask3(2, p, content, callbacks));
                return;
            }
            case 2: {
                int r = Pages.DEFAULT_MODE;
                Pages p = this.pages;
                String content = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                p.delayHandler2.post(new PageTask3(1, p, content, callbacks));
                return;
            }
            case 3: {
                int r = Pages.DEFAULT_MODE;
                Pages p = this.pages;
                String content = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                p.fetchHandler.post(new PageTask3(4, p, content, callbacks));
                return;
            }
            // Parse mode is chosen by attemptCount (1 to 5). Any other value leaves pageTitle2
            // empty, but the callback is still posted.
            case 4: { // 按解析方式从页面内容中提取标题和MP3地址
                int r = Pages.DEFAULT_MODE;
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                try {
                    // pageTitle2 is cleared first, so a failed or non-matching parse reports an
                    // empty string rather than the previous page's result.
                    p.pageTitle2 = "";
                    String titlePrefixNoQuote;
                    int attem = p.attemptCount;
                    if (attem == 1) {
                        try {
                            int posa1 = html.indexOf(p.keyD + "\"" + p.valueD);
                            // The skip length is key length plus one, which jumps past the key and
                            // the quote and leaves html starting at valueD. The closing-quote
                            // search therefore returns the value text, including valueD itself.
                            int jiaolen = p.keyD.length() + 1;
                            if (posa1 > -1) {
                                html = html.substring(posa1 + jiaolen);
                                posa1 = html.indexOf("\"");
                                if (posa1 > -1) {
                                    p.pageTitle2 = p.stripAmpEntities(html.substring(0, posa1));
                                }
                            }
                        } catch (Exception e2345) { }
                        try {
                            String bb = p.pageTitle2;
                            if (bb == null || bb.isEmpty()) {
                                try {
                                    // lastIndexOf is used here, so the fallback takes the final
                                    // occurrence. It runs on html that may already have been cut
                                    // after the keyD match.
                                    int posa1 = html.lastIndexOf(p.keyE + "\"" + p.valueE);
                                    int jiaolen = p.keyE.length() + 1;
                                    if (posa1 > -1) {
                                        html = html.substring(posa1 + jiaolen);
                                        posa1 = html.indexOf("\"");
                                        if (posa1 > -1) {
                                            p.pageTitle2 = p.stripAmpEntities(html.substring(0, posa1));
                                        }
                                    }
                                } catch (Exception e2345) { }
                            }
                            // The MP3 line is appended after "\n" even when no title was found. In
                            // that case the result starts with a newline.
                            int posa1 = html.indexOf(p.keyF + "\"" + p.valueF);
                            int jiaolen = p.keyF.length() + 1;
                            if (posa1 > -1) {
                                titlePrefixNoQuote = html.substring(posa1 + jiaolen);
                                posa1 = titlePrefixNoQuote.indexOf("\"");
                                if (posa1 > -1) {
                                    bb = p.pageTitle2;
                                    titlePrefixNoQuote = titlePrefixNoQuote.substring(0, posa1);
                                    String xx = p.stripAmpEntities(titlePrefixNoQuote);
                                    p.pageTitle2 = bb + "\n" + "MP3" + ":" + xx;
                                }
                            }
                        } catch (Exception e2345) { }
                    } else if (attem == 2) {
                        int posa1 = html.indexOf(p.sectionStart);
                        if (posa1 >= 0) {
                            titlePrefixNoQuote = html.substring(0, posa1);
                            // The title is taken from the last sectionMarkerStart before
                            // sectionStart, then trimmed to sectionKeyStart through sectionEnd. If
                            // there is no sectionEnd, the rest of the text is kept.
                            posa1 = titlePrefixNoQuote.lastIndexOf(p.sectionMarkerStart);
                            if (posa1 >= 0) {
                                titlePrefixNoQuote = titlePrefixNoQuote.substring(posa1);
                                posa1 = titlePrefixNoQuote.indexOf(p.sectionKeyStart);
                                if (posa1 >= 0) {
                                    titlePrefixNoQuote = titlePrefixNoQuote.substring(posa1);
                                    posa1 = titlePrefixNoQuote.indexOf(p.sectionEnd);
                                    if (posa1 >= 0) {
                                        titlePrefixNoQuote = titlePrefixNoQuote.substring(0, posa1);
                                        titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.junkPatternA, "");
                                        titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.junkPatternB, "");
                                        p.pageTitle2 = titlePrefixNoQuote;
                                    } else {
                                        titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.junkPatternA, "");
                                        titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.junkPatternB, "");
                                        p.pageTitle2 = titlePrefixNoQuote;
                                    }
                                }
                            }
                        }
                        posa1 = html.indexOf(p.mp3Marker);
                        if (posa1 >= 0) {
                            titlePrefixNoQuote = html.substring(0, posa1);
                            // The MP3 value is searched backwards from mp3Marker. It uses
                            // lastIndexOf for both sectionKeyStart and mp3End, so it takes the
                            // nearest preceding match.
                            posa1 = titlePrefixNoQuote.lastIndexOf(p.sectionKeyStart);
                            if (posa1 >= 0) {
                                titlePrefixNoQuote = titlePrefixNoQuote.substring(posa1);
                                posa1 = titlePrefixNoQuote.lastIndexOf(p.mp3End);
                                if (posa1 >= 0) {
                                    String bb = p.pageTitle2;
                                    titlePrefixNoQuote = titlePrefixNoQuote.substring(0, posa1);
                                    titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.junkPatternA, "");
                                    titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.junkPatternB, "");
                                    p.pageTitle2 = bb + "\n" + "MP3" + ":" + titlePrefixNoQuote;
                                } else {
                                    String bb = p.pageTitle2;
                                    titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.junkPatternA, "");
                                    titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.junkPatternB, "");
                                    p.pageTitle2 = bb + "\n" + "MP3" + ":" + titlePrefixNoQuote;
                                }
                            }
                        }
                    } else if (attem == 3) {
                        // Mode 3 stores the raw URL, starting with cdnPrefix, without stripping
                        // entities.
                        int posa1 = html.indexOf(p.urlKeyA + "\"" + p.cdnPrefix);
                        int jiaolen = p.urlKeyA.length() + 1;
                        if (posa1 >= 0) {
                            titlePrefixNoQuote = html.substring(posa1 + jiaolen);
                            posa1 = titlePrefixNoQuote.indexOf("\"");
                            if (posa1 >= 0) {
                                titlePrefixNoQuote = titlePrefixNoQuote.substring(0, posa1);
                                p.pageTitle2 = titlePrefixNoQuote;
                            }
                        }
                    } else if (attem == 4) {
                        try {
                            int posa1 = html.indexOf(p.urlKeyB + "\"" + p.urlValueB);
                            int jiaolen = p.urlKeyB.length() + 1;
                            if (posa1 > -1) {
                                html = html.substring(posa1 + jiaolen);
                                posa1 = html.indexOf("\"");
                                if (posa1 > -1) {
                                    titlePrefixNoQuote = html.substring(0, posa1);
                                    p.pageTitle2 = p.stripAmpEntities(titlePrefixNoQuote);
                                }
                            }
                        } catch (Exception e2345) { }
                        // The alt key is searched in html that may already have been cut after a
                        // partial urlKeyB match. Any exception here is caught only by the outer
                        // catch.
                        if (p.pageTitle2.isEmpty()) {
                            int posa1 = html.indexOf(p.altKeyB + "\"" + p.altValueB);
                            int jiaolen = p.altKeyB.length() + 1;
                            if (posa1 > -1) {
                                titlePrefixNoQuote = html.substring(posa1 + jiaolen);
                                posa1 = titlePrefixNoQuote.indexOf("\"");
                                if (posa1 > -1) {
                                    titlePrefixNoQuote = titlePrefixNoQuote.substring(0, posa1);
                                    p.pageTitle2 = p.stripAmpEntities(titlePrefixNoQuote);
                                }
                            }
                        }
                    } else if (attem == 5) {
                        try {
                            int posa1 = html.indexOf(p.urlKeyC + "\"" + p.urlValueC);
                            int jiaolen = p.urlKeyC.length() + 1;
                            if (posa1 > -1) {
                                html = html.substring(posa1 + jiaolen);
                                posa1 = html.indexOf("\"");
                                if (posa1 > -1) {
                                    titlePrefixNoQuote = html.substring(0, posa1);
                                    p.pageTitle2 = p.stripAmpEntities(titlePrefixNoQuote);
                                }
                            }
                        } catch (Exception e2345) { }
                        if (p.pageTitle2.isEmpty()) {
                            int posa1 = html.indexOf(p.altKeyC + "\"" + p.altValueC);
                            int jiaolen = p.altKeyC.length() + 1;
                            if (posa1 > -1) {
                                titlePrefixNoQuote = html.substring(posa1 + jiaolen);
                                posa1 = titlePrefixNoQuote.indexOf("\"");
                                if (posa1 > -1) {
                                    titlePrefixNoQuote = titlePrefixNoQuote.substring(0, posa1);
                                    p.pageTitle2 = p.stripAmpEntities(titlePrefixNoQuote);
                                }
                            }
                        }
                    }
                } catch (Exception e2345) { }
                // The completion is posted 300 ms later with code 7. It runs whether or not a
                // value was found.
                p.parseResultHandler.postDelayed(new PageCallbackTask(p, callbacks, 7), 300L);
                return;
            }
            case 5: { // 提取链接值，内容含错误标记时结果为 ERRR
                int r = Pages.DEFAULT_MODE;
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                String result = "";
                try {
                    // "ERRR" is only the starting value. A link found later overwrites it, so the
                    // error marker wins only when extraction fails.
                    if (html.contains(p.errorMarker)) {
                        result = "ERRR";
                    } else {
                        result = "";
                    }
                    String keyQuote = p.linkKey + "\"";
                    String valueKey = p.linkValueKey + "\"" + p.linkValuePrefix;
                    int posa1 = html.indexOf(p.linkSectionStart);
                    if (posa1 > -1) {
                        String section = html.substring(posa1);
                        posa1 = section.indexOf(keyQuote);
                        if (posa1 > -1) {
                            section = section.substring(posa1 + keyQuote.length());
                            posa1 = section.indexOf(valueKey);
                            if (posa1 > -1) {
                                // The fixed skip of 5 assumes linkValueKey plus the quote is 5
                                // characters long. The startsWith check below rejects the match
                                // when that assumption does not hold.
                                section = section.substring(posa1 + 5);
                                posa1 = section.indexOf("\"");
                                if (posa1 > -1 && section.startsWith(p.linkValuePrefix)) {
                                    result = section.substring(0, posa1).replaceAll(p.linkJunkPattern, "");
                                }
                            }
                        }
                    }
                } catch (Exception e2345) {
                    // On an exception the result stays "" or "ERRR" and is still posted with
                    // PageTask3 type 3.
                    p.linkParseOk = false;
                }
                p.linkResultHandler.postDelayed(new PageTask3(3, p, result, callbacks), 300L);
                return;
            }
            case 6: { // 保存当前页面状态
                int r = Pages.DEFAULT_MODE;
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                SharedPreferences.Editor editor = p.getSharedPreferences("BackPagerInfo", 0).edit();
                // The URL is stored under the zero-based key "PageUrl" + (pageCount - 1). For
                // example, pageCount 3 writes "PageUrl2".
                int pageIndex = p.pageCount - 1;
                editor.putInt("beingviewpager", 1);
                editor.putBoolean("needUpdateURLblock", p.needUpdateUrlBlock);
                editor.putBoolean("needUpdateHisinMain", p.needUpdateHistoryInMain);
                editor.putInt("currpageNo", p.pageCount);
                // "totalpage" is written from firstTabIndex, not from pageCount.
                editor.putInt("totalpage", p.firstTabIndex);
                editor.putString("PageUrl" + pageIndex, html);
                // commit() is synchronous, so the values are on disk before the callback is
                // posted.
                editor.commit();
                SharedPreferences.Editor dataEditor = p.getSharedPreferences("dta", 0).edit();
                dataEditor.putBoolean("nothingchange", false);
                dataEditor.remove("GoList");
                dataEditor.commit();
                try {
                    SharedPreferences.Editor defaultEditor = PreferenceManager.getDefaultSharedPreferences(p).edit();
                    defaultEditor.remove("IStart");
                    defaultEditor.commit();
                } catch (Exception e2345) { }
                p.pageStateHandler.postDelayed(new PageCallbackTask(p, callbacks, 2), 100L);
                return;
            }
            case 7: { // 删除各页面的临时图片文件
                int r = Pages.DEFAULT_MODE;
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                try {
                    SharedPreferences.Editor editor = p.getSharedPreferences("UpdateLoadList", 0).edit();
                    editor.remove("PlayIng");
                    editor.commit();
                } catch (Exception e2345) { }
                // Files html + i + "tmp.jpeg" are deleted for i from 0 to firstTabIndex - 1. Here
                // content is a path prefix, and each failure is skipped individually.
                int lastIndex = p.firstTabIndex - 1;
                for (int i = 0; i <= lastIndex; i++) {
                    try {
                        File file = new File(html + i + "tmp.jpeg");
                        if (file.exists() && !file.isDirectory()) {
                            file.delete();
                        }
                    } catch (Exception e2345) { }
                }
                p.pageStateHandler.postDelayed(new PageCallbackTask(p, callbacks, 14), 10L);
                return;
            }
            case 8: { // 将内容插入记事本开头，超出大小上限时不保存
                int r = Pages.DEFAULT_MODE;
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                try {
                    p.padSaveResult = 0;
                    SharedPreferences sharedPreferences = p.getSharedPreferences("ifbroswerpad", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The pad slot number defaults to 1 when "Size" is unset.
                    int size = sharedPreferences.getInt("Size", 1);
                    String saved = sharedPreferences.getString("content" + size, "");
                    // The size check uses the byte lengths in the platform default charset, with a
                    // limit of 2146304. Over the limit, padSaveResult is set to 2 and nothing is
                    // saved.
                    if (saved.getBytes().length + html.getBytes().length <= 2146304) {
                        // If the pad already holds this text followed by a blank line, that copy
                        // is removed, so the text moves to the top instead of being duplicated. A
                        // trailing "\n" is appended on every save.
                        String merged = saved.contains(html.concat("\n\n"))
                                ? html + "\n\n" + saved.replace(html.concat("\n\n"), "") + "\n"
                                : html + "\n\n" + saved + "\n";
                        editor.putString("content" + size, merged);
                        int length = html.length();
                        editor.remove("newcontent" + size);
                        // CurrentPosition is stored as a char count, pointing to the end of the
                        // inserted text.
                        editor.putInt("CurrentPosition", length);
                        editor.commit();
                        p.padSaveResult = 1;
                    } else {
                        p.padSaveResult = 2;
                    }
                } catch (Exception e2345) { }
                p.delayHandler2.post(new PageCallbackTask(p, callbacks, 17));
                return;
            }
            case 9: { // 收集以 http 开头的行
                int r = Pages.DEFAULT_MODE;
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                try {
                    int posa1 = html.indexOf("http");
                    ArrayList<String> segmentUrls = p.segmentUrls;
                    segmentUrls.clear();
                    // If "http" is absent, posa1 is -1 and substring throws. The catch then leaves
                    // segmentUrls cleared and empty.
                    String rest = html.substring(posa1);
                    int lineEnd = rest.indexOf("\n");
                    // The loop stops on the segmentParseActive and segmentParseCancelled flags, so
                    // a cancel takes effect between lines. The final line is skipped unless it
                    // ends with "\n".
                    while (lineEnd > -1 && p.segmentParseActive && !p.segmentParseCancelled) {
                        String line = rest.substring(0, lineEnd).trim();
                        if (line.startsWith("http")) {
                            segmentUrls.add(line);
                        }
                        lineEnd++;
                        if (lineEnd <= rest.length()) {
                            rest = rest.substring(lineEnd);
                            // After each line, the scan jumps to the next "http". Text between
                            // URLs is never examined.
                            lineEnd = rest.indexOf("http");
                            if (lineEnd > -1) {
                                rest = rest.substring(lineEnd);
                                lineEnd = rest.indexOf("\n");
                            }
                            continue;
                        }
                        rest = "";
                        lineEnd = -1;
                    }
                } catch (Exception e2345) { }
                p.segmentListHandler.post(new PageCallbackTask(p, callbacks, 21));
                return;
            }
            case 10: { // 解析 m3u8 的分片地址和 AES 密钥地址
                int r = Pages.DEFAULT_MODE;
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                try {
                    p.aesKeyUri = "";
                    try {
                        if (html.contains("AES")) {
                            // The key URI is the first quoted value after the first "AES", taken
                            // from the text after =".
                            String keyPart = html.substring(html.indexOf("AES"));
                            if (keyPart.contains("=\"")) {
                                String keyValue = keyPart.substring(keyPart.indexOf("=\"") + 2);
                                if (keyValue.contains("\"")) {
                                    p.aesKeyUri = keyValue.substring(0, keyValue.indexOf("\""));
                                }
                            }
                        }
                    } catch (Exception e2345) { }
                    int posa1 = html.indexOf("\n");
                    // The while(true) ends only through the break after the for loop. An exception
                    // inside restarts the for loop from the current posa1.
                    while (true) {
                        try {
                            // Each pass consumes one line from html. Lines without a "\n"
                            // terminator at the end are not read.
                            for (; posa1 > -1 && p.segmentParseActive && !p.segmentParseCancelled; posa1 = html.indexOf("\n")) {
                                String line = html.substring(0, posa1).trim();
                                int next = posa1 + 1;
                                if (next <= html.length()) {
                                    html = html.substring(next);
                                }
                                int extPos = line.indexOf(".ts");
                                if (extPos == -1) {
                                    extPos = line.indexOf(".m4s");
                                }
                                if (extPos > -1) {
                                    if (!line.startsWith("http")) {
                                        // Relative segments from video.twimg.com get that host
                                        // prepended. All other relative segments get
                                        // segmentBaseUrl prepended.
                                        if (p.mediaSourceUrl.contains("video.twimg.com")) {
                                            line = "https://video.twimg.com" + line;
                                        } else {
                                            line = p.segmentBaseUrl + line;
                                        }
                                    }
                                    // The flags are checked again before adding, so a cancel
                                    // during a line does not append it.
                                    if (!p.segmentParseActive || p.segmentParseCancelled) {
                                        break;
                                    }
                                    p.segmentUrls.add(line);
                                }
                            }
                            break;
                        } catch (Exception e2345) { }
                    }
                } catch (Exception e2345) { }
                p.segmentListHandler.post(new PageCallbackTask(p, callbacks, 20));
                return;
            }
            default: { // 按 #EXTINF 拆分出分片地址
                int r = Pages.DEFAULT_MODE;
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                // parts[0] is the header before the first #EXTINF and is skipped. With no #EXTINF,
                // the list is left untouched.
                String[] parts = html.split("#EXTINF");
                int length = parts.length;
                if (length > 1) {
                    ArrayList<String> segmentUrls = p.segmentUrls;
                    segmentUrls.clear();
                    for (int i = 1; i < length && p.segmentParseActive && !p.segmentParseCancelled; i++) {
                        try {
                            String part = parts[i].trim();
                            int posa1 = part.indexOf("\n");
                            if (posa1 > -1) {
                                // The substring keeps the leading "\n", so each URL is
                                // segmentBaseUrl followed by a newline and the rest of the block.
                                String segment = part.substring(posa1);
                                segmentUrls.add(p.segmentBaseUrl + segment);
                            }
                        } catch (Exception e2345) { }
                    }
                }
                // Completion codes differ by type: 21 for the http-line scan, 20 for m3u8, and 18
                // here.
                p.segmentListHandler.post(new PageCallbackTask(p, callbacks, 18));
                return;
            }
        }
    }

    // PageLoadTask2(Pages, WeakReference, Runnable[], String, int)
    public PageLoadTask2(Pages pages, WeakReference activityRef, Runnable[] callbacks, String s, int i) {
        this.taskType = i;
        this.pages = pages;
        this.activityRef = activityRef;
        this.callbacks = callbacks;
        this.content = s;
    }
}
