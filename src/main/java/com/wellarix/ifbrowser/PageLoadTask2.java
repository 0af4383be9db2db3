/*
 * Does the off-screen parsing and storage work behind the browser's page screens. Its tasks
 * extract titles and media addresses from fetched HTML, pull a link value, write page, notepad,
 * shortcut and history state to SharedPreferences and files, delete temporary images, and build
 * segment URL lists from playlist text. Each task reads inputs from fields set by a constructor.
 * Most write their results into fields of Pages or MainActivity, and each then returns control by
 * posting a follow-up task to a Handler owned by that object. The type number given to the
 * follow-up task (DelayedRunnable, PageActionTask3, MainActivityTask2, CheckTask,
 * BrowserTaskRunnable, BlobFetchTask, PageUpdateRunnable or UiTask) tells it which result to
 * consume, so each taskType and the task it posts form a pair that callers depend on.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Runnable that dispatches on taskType: types 0-3 only re-post a PageTask3 to a Pages handler, and
 * the rest parse or persist the content string and then post a completion task. Every branch
 * returns early, without posting anything, once the activity reference has been cleared.
 * Types 20 to 28 switch on kind and cast target, first, second and third to whatever that branch
 * expects (the Object constructors run kinds 0-7 as 20-27 and any other kind as 28). A wrong kind
 * for the arguments throws ClassCastException.
 */
public final class PageLoadTask2 implements Runnable {
    /**
     * Values 0 to 10, and any value without its own case, use pages, content and callbacks. Values
     * 20 to 28 use target, first, second, third and index instead.
     */
    public final int taskType;
    public final Pages pages;
    /**
     * Only its referent's presence matters. In cases 20 to 28 the referent is also cast to
     * Activity, so a non-Activity referent throws there.
     */
    public final WeakReference activityRef;
    public final String content;
    /**
     * Handed unchanged to the follow-up task. No branch here invokes these runnables itself.
     */
    public final Runnable[] callbacks;

    /**
     * Used for the content-string tasks. target and first mirror pages and content so the generic
     * fields are filled too, while second, third and index stay empty.
     */
    public PageLoadTask2(Pages pages, WeakReference activityRef, String content, Runnable[] callbacks, int taskType) {
        this.taskType = taskType;
        this.pages = pages;
        this.activityRef = activityRef;
        this.content = content;
        this.callbacks = callbacks;
        this.target = pages;
        this.first = content;
        this.second = null;
        this.third = null;
        this.index = 0;
    }

	/**
	 * Generic arguments for types 20 to 28, each cast in run to the type its branch expects.
	 */
	public final Object target;
	public final Object first;
	public final Object second;
	public final Object third;
	public final int index;
	
	/**
	 * Always produces type 24. first and second are the two strings forwarded to CheckTask, third
	 * is the RelativeLayout, and index is passed on as the size argument.
	 */
	public PageLoadTask2(final Pages target, final WeakReference r, final String first,final String second, final int index, final RelativeLayout third)
	{
		this.taskType=24;
		this.pages=target;
		this.content=first;
		this.callbacks=null;
		this.target=target;
		this.activityRef = r;
		this.first=first;
		this.second=second;
		this.index=index;
		this.third=third;		
		
	}
	/**
	 * The two Object constructors differ only in whether index or first comes third in the
	 * parameter list. For example, kind 3 gives taskType 23, while kind 9 or -1 gives 28.
	 */
	public PageLoadTask2(final Object target, final WeakReference r, final int index, final Object first, final Object second, final Object third, final int kind)
	{
		this.taskType=kind >= 0 && kind <= 7 ? 20 + kind : 28;
		this.pages=null;
		this.content=null;
		this.callbacks=null;
		this.target=target;
		this.activityRef = r;
		this.index=index;
		this.first=first;
		this.second=second;
		this.third=third;
	}
	public PageLoadTask2(final Object target, final WeakReference r, final Object first, final int index, final Object second, final Object third, final int kind)
	{
		this.taskType=kind >= 0 && kind <= 7 ? 20 + kind : 28;
		this.pages=null;
		this.content=null;
		this.callbacks=null;
		this.target=target;
		this.activityRef = r;
		this.first=first;
		this.index=index;
		this.second=second;
		this.third=third;
	}

    @Override
    public final void run() {
        // Cases 0 to 10 and 20 to 28 are matched explicitly. Any other taskType, 11 to 19
        // included, falls to default, which splits content on #EXTINF.
        switch (this.taskType) {
            // Reposts with the same number 0 to mediaHandler. Cases 1 and 2 swap to 2 and 1, and
            // case 3 sends 4, so the DelayedRunnable's number is not always this task's own.
            case 0: {
                Pages p = this.pages;
                String content = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                p.mediaHandler.post(new DelayedRunnable(this.taskType, p, content, callbacks));
                return;
            }
            case 1: {
                Pages p = this.pages;
                String content = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                p.delayHandler2.post(new DelayedRunnable(2, p, content, callbacks));
                return;
            }
            case 2: {
                Pages p = this.pages;
                String content = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                p.delayHandler2.post(new DelayedRunnable(1, p, content, callbacks));
                return;
            }
            case 3: {
                Pages p = this.pages;
                String content = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                p.fetchHandler.post(new DelayedRunnable(4, p, content, callbacks));
                return;
            }
            // attemptCount picks which set of marker strings on Pages is searched. A value outside
            // 1 to 5 leaves pageTitle2 empty, and every path still posts PageActionTask3 type 7
            // after 300 ms.
            case 4: { // 按解析方式从页面内容中提取标题和MP3地址
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                try {
                    // Cleared first so a skipped or failed parse leaves an empty title rather than
                    // the previous page's title.
                    p.pageTitle2 = "";
                    String titlePrefixNoQuote;
                    int attem = p.attemptCount;
                    if (attem == 1) {
                        try {
                            // The key is marker, quote, marker. Skipping tka05.length()+1
                            // characters lands just after the quote, so the value keeps tka06 as
                            // its prefix. For example, with markers K and M, text xK"Mval"y yields
                            // Mval.
                            int posa1 = html.indexOf(p.tka05 + "\"" + p.tka06);
                            int jiaolen = p.tka05.length() + 1;
                            if (posa1 > -1) {
                                // html is narrowed in place, so every later search in this attempt
                                // sees only text after this match.
                                html = html.substring(posa1 + jiaolen);
                                posa1 = html.indexOf("\"");
                                if (posa1 > -1) {
                                    p.pageTitle2 = p.stripAmpEntities(html.substring(0, posa1));
                                }
                            }
                        } catch (Exception e2345) { }
                        try {
                            // The tka07 fallback runs only when no title was found. It uses
                            // lastIndexOf, so the last occurrence in the already narrowed text
                            // wins.
                            String bb = p.pageTitle2;
                            if (bb == null || bb.isEmpty()) {
                                try {
                                    int posa1 = html.lastIndexOf(p.tka07 + "\"" + p.tka08);
                                    int jiaolen = p.tka07.length() + 1;
                                    if (posa1 > -1) {
                                        html = html.substring(posa1 + jiaolen);
                                        posa1 = html.indexOf("\"");
                                        if (posa1 > -1) {
                                            p.pageTitle2 = p.stripAmpEntities(html.substring(0, posa1));
                                        }
                                    }
                                } catch (Exception e2345) { }
                            }
                            // The MP3 line is appended to whatever title exists, even an empty
                            // one. For example, title T and value U give T, a newline, then MP3:U.
                            int posa1 = html.indexOf(p.tka09 + "\"" + p.tka10);
                            int jiaolen = p.tka09.length() + 1;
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
                        // Attempt 2 works backwards from tkf07. The title span starts at the first
                        // tkf08 after the last tkf13 before tkf07, and ends before tkf09 when
                        // tkf09 is present.
                        int posa1 = html.indexOf(p.tkf07);
                        if (posa1 >= 0) {
                            titlePrefixNoQuote = html.substring(0, posa1);
                            posa1 = titlePrefixNoQuote.lastIndexOf(p.tkf13);
                            if (posa1 >= 0) {
                                titlePrefixNoQuote = titlePrefixNoQuote.substring(posa1);
                                posa1 = titlePrefixNoQuote.indexOf(p.tkf08);
                                if (posa1 >= 0) {
                                    titlePrefixNoQuote = titlePrefixNoQuote.substring(posa1);
                                    posa1 = titlePrefixNoQuote.indexOf(p.tkf09);
                                    if (posa1 >= 0) {
                                        titlePrefixNoQuote = titlePrefixNoQuote.substring(0, posa1);
                                        // replaceAll treats tkf11 and tkf12 as regular
                                        // expressions, so any regex metacharacters in them change
                                        // what is removed.
                                        titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.tkf11, "");
                                        titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.tkf12, "");
                                        p.pageTitle2 = titlePrefixNoQuote;
                                    } else {
                                        titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.tkf11, "");
                                        titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.tkf12, "");
                                        p.pageTitle2 = titlePrefixNoQuote;
                                    }
                                }
                            }
                        }
                        // html is not narrowed in attempt 2, so the tkf10 search scans the whole
                        // page whatever the title search found.
                        posa1 = html.indexOf(p.tkf10);
                        if (posa1 >= 0) {
                            titlePrefixNoQuote = html.substring(0, posa1);
                            posa1 = titlePrefixNoQuote.lastIndexOf(p.tkf08);
                            if (posa1 >= 0) {
                                titlePrefixNoQuote = titlePrefixNoQuote.substring(posa1);
                                // The MP3 value runs from the last tkf08 before tkf10 up to the
                                // last tkf14 inside that span, or all the way to tkf10 when no
                                // tkf14 occurs.
                                posa1 = titlePrefixNoQuote.lastIndexOf(p.tkf14);
                                if (posa1 >= 0) {
                                    String bb = p.pageTitle2;
                                    titlePrefixNoQuote = titlePrefixNoQuote.substring(0, posa1);
                                    titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.tkf11, "");
                                    titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.tkf12, "");
                                    p.pageTitle2 = bb + "\n" + "MP3" + ":" + titlePrefixNoQuote;
                                } else {
                                    String bb = p.pageTitle2;
                                    titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.tkf11, "");
                                    titlePrefixNoQuote = titlePrefixNoQuote.replaceAll(p.tkf12, "");
                                    p.pageTitle2 = bb + "\n" + "MP3" + ":" + titlePrefixNoQuote;
                                }
                            }
                        }
                    } else if (attem == 3) {
                        // Attempt 3 has a single key and stores the value raw, without
                        // stripAmpEntities.
                        int posa1 = html.indexOf(p.tkc05 + "\"" + p.tkc06);
                        int jiaolen = p.tkc05.length() + 1;
                        if (posa1 >= 0) {
                            titlePrefixNoQuote = html.substring(posa1 + jiaolen);
                            posa1 = titlePrefixNoQuote.indexOf("\"");
                            if (posa1 >= 0) {
                                titlePrefixNoQuote = titlePrefixNoQuote.substring(0, posa1);
                                p.pageTitle2 = titlePrefixNoQuote;
                            }
                        }
                    } else if (attem == 4) {
                        // Attempts 4 and 5 share one shape. The second key is tried only when the
                        // first left pageTitle2 empty, and it searches text already narrowed by a
                        // first-key match.
                        try {
                            int posa1 = html.indexOf(p.tkd05 + "\"" + p.tkd06);
                            int jiaolen = p.tkd05.length() + 1;
                            if (posa1 > -1) {
                                html = html.substring(posa1 + jiaolen);
                                posa1 = html.indexOf("\"");
                                if (posa1 > -1) {
                                    titlePrefixNoQuote = html.substring(0, posa1);
                                    p.pageTitle2 = p.stripAmpEntities(titlePrefixNoQuote);
                                }
                            }
                        } catch (Exception e2345) { }
                        // The fallback sits outside the inner try, so an exception here reaches
                        // the outer catch, and the completion task is still posted.
                        if (p.pageTitle2.isEmpty()) {
                            int posa1 = html.indexOf(p.tkd07 + "\"" + p.tkd08);
                            int jiaolen = p.tkd07.length() + 1;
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
                            int posa1 = html.indexOf(p.tke05 + "\"" + p.tke06);
                            int jiaolen = p.tke05.length() + 1;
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
                            int posa1 = html.indexOf(p.tke07 + "\"" + p.tke08);
                            int jiaolen = p.tke07.length() + 1;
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
                // Posted whether or not a title was found, after a fixed 300 ms delay on
                // parseResultHandler.
                p.parseResultHandler.postDelayed(new PageActionTask3(p, callbacks, 7), 300L);
                return;
            }
            case 5: { // 提取链接值，内容含错误标记时结果为 ERRR
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                // The error marker only sets the starting result. A link value found afterwards
                // overwrites ERRR.
                String result = "";
                try {
                    if (html.contains(p.errorMarker)) {
                        result = "ERRR";
                    } else {
                        result = "";
                    }
                    String keyQuote = p.linkKey + "\"";
                    String valueKey = p.linkValueKey + "\"" + p.linkValuePrefix;
                    // The search narrows in three steps: to linkSectionStart, then past linkKey
                    // followed by a quote, then to linkValueKey, quote and linkValuePrefix.
                    int posa1 = html.indexOf(p.linkSectionStart);
                    if (posa1 > -1) {
                        String section = html.substring(posa1);
                        posa1 = section.indexOf(keyQuote);
                        if (posa1 > -1) {
                            section = section.substring(posa1 + keyQuote.length());
                            posa1 = section.indexOf(valueKey);
                            if (posa1 > -1) {
                                // Skips a fixed 5 characters from the start of valueKey. The value
                                // is accepted only if what remains starts with linkValuePrefix and
                                // has a closing quote.
                                section = section.substring(posa1 + 5);
                                posa1 = section.indexOf("\"");
                                if (posa1 > -1 && section.startsWith(p.linkValuePrefix)) {
                                    // linkJunkPattern is applied as a regular expression over the
                                    // extracted value.
                                    result = section.substring(0, posa1).replaceAll(p.linkJunkPattern, "");
                                }
                            }
                        }
                    }
                } catch (Exception e2345) {
                    // On an exception, result keeps its last value (empty or ERRR), and
                    // DelayedRunnable type 3 is still posted with it.
                    p.linkParseOk = false;
                }
                p.linkResultHandler.postDelayed(new DelayedRunnable(3, p, result, callbacks), 300L);
                return;
            }
            case 6: { // 保存当前页面状态
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                SharedPreferences.Editor editor = p.getSharedPreferences("BackPagerInfo", 0).edit();
                // The page URL is stored under PageUrl<pageCount-1>. For example, pageCount 3
                // stores PageUrl2 with currpageNo 3, and totalpage takes firstTabIndex.
                int pageIndex = p.pageCount - 1;
                editor.putInt("beingviewpager", 1);
                editor.putBoolean("needUpdateURLblock", p.needUpdateUrlBlock);
                editor.putBoolean("needUpdateHisinMain", p.needUpdateHistoryInMain);
                editor.putInt("currpageNo", p.pageCount);
                editor.putInt("totalpage", p.firstTabIndex);
                editor.putString("PageUrl" + pageIndex, html);
                // commit writes synchronously, so these values are saved before PageActionTask3
                // type 2 is posted.
                editor.commit();
                SharedPreferences.Editor dataEditor = p.getSharedPreferences("dta", 0).edit();
                dataEditor.putBoolean("nothingchange", false);
                dataEditor.remove("GoList");
                dataEditor.commit();
                try {
                    // Only this third edit is guarded. An exception in either of the first two
                    // editors leaves run before the completion task is posted.
                    SharedPreferences.Editor defaultEditor = PreferenceManager.getDefaultSharedPreferences(p).edit();
                    defaultEditor.remove("IStart");
                    defaultEditor.commit();
                } catch (Exception e2345) { }
                p.pageStateHandler.postDelayed(new PageActionTask3(p, callbacks, 2), 100L);
                return;
            }
            case 7: { // 删除各页面的临时图片文件
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                // content is used as a path prefix for the temporary image files.
                if (activity == null) return;
                try {
                    SharedPreferences.Editor editor = p.getSharedPreferences("UpdateLoadList", 0).edit();
                    editor.remove("PlayIng");
                    editor.commit();
                } catch (Exception e2345) { }
                int lastIndex = p.firstTabIndex - 1;
                // For example, with firstTabIndex 2 the loop checks <prefix>0tmp.jpeg and
                // <prefix>1tmp.jpeg. A directory with such a name is left in place, and each
                // failure is swallowed so later indices are still tried.
                for (int i = 0; i <= lastIndex; i++) {
                    try {
                        File file = new File(html + i + "tmp.jpeg");
                        if (file.exists() && !file.isDirectory()) {
                            file.delete();
                        }
                    } catch (Exception e2345) { }
                }
                // Posted after 10 ms even when no file existed or the preference edit failed.
                p.pageStateHandler.postDelayed(new PageActionTask3(p, callbacks, 14), 10L);
                return;
            }
            case 8: { // 将内容插入记事本开头，超出大小上限时不保存
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                try {
                    // padSaveResult ends as 1 when saved and 2 when over the limit. It stays 0 if
                    // an exception interrupts the save.
                    p.padSaveResult = 0;
                    SharedPreferences sharedPreferences = p.getSharedPreferences("ifbroswerpad", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    int size = sharedPreferences.getInt("Size", 1);
                    String saved = sharedPreferences.getString("content" + size, "");
                    // The limit compares byte counts in the platform default charset, not
                    // characters. The merge happens only while saved plus new bytes total at most
                    // 2146304.
                    if (saved.getBytes().length + html.getBytes().length <= 2146304) {
                        // Every copy of the text followed by a blank line is removed before the
                        // new copy goes on top. For example, saved B,blank,A,blank plus A gives A,
                        // blank line, B, then the trailing newlines.
                        String merged = saved.contains(html.concat("\n\n"))
                                ? html + "\n\n" + saved.replace(html.concat("\n\n"), "") + "\n"
                                : html + "\n\n" + saved + "\n";
                        editor.putString("content" + size, merged);
                        int length = html.length();
                        editor.remove("newcontent" + size);
                        // CurrentPosition becomes the inserted text's length in chars, which is
                        // the offset just past it in the merged content.
                        editor.putInt("CurrentPosition", length);
                        editor.commit();
                        p.padSaveResult = 1;
                    } else {
                        p.padSaveResult = 2;
                    }
                } catch (Exception e2345) { }
                p.delayHandler2.post(new PageActionTask3(p, callbacks, 17));
                return;
            }
            case 9: { // 收集以 http 开头的行
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                try {
                    // If content holds no http, substring(-1) throws, segmentUrls stays cleared,
                    // and PageActionTask3 type 21 is still posted.
                    int posa1 = html.indexOf("http");
                    ArrayList<String> segmentUrls = p.segmentUrls;
                    segmentUrls.clear();
                    String rest = html.substring(posa1);
                    int lineEnd = rest.indexOf("\n");
                    // The loop stops on the segmentParseActive and segmentParseCancelled flags, so
                    // a cancel takes effect between lines. A final line without "\n" is added
                    // after the loop.
                    while (lineEnd > -1 && p.segmentParseActive && !p.segmentParseCancelled) {
                        String line = rest.substring(0, lineEnd).trim();
                        if (line.startsWith("http")) {
                            segmentUrls.add(line);
                        }
                        // After each line, rest moves past the newline and then to the next http,
                        // so text between URLs is skipped. When no later http exists, lineEnd
                        // stays -1 and the loop ends.
                        lineEnd++;
                        if (lineEnd <= rest.length()) {
                            rest = rest.substring(lineEnd);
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
                    // Picks up the last URL when it has no trailing newline. It is still skipped
                    // if the parse was stopped or cancelled.
                    if (lineEnd < 0 && p.segmentParseActive && !p.segmentParseCancelled) {
                        String line = rest.trim();
                        if (line.startsWith("http")) {
                            segmentUrls.add(line);
                        }
                    }
                } catch (Exception e2345) { }
                p.segmentListHandler.post(new PageActionTask3(p, callbacks, 21));
                return;
            }
            case 10: { // 解析 m3u8 的分片地址和 AES 密钥地址
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                try {
                    // The key URI is the first quoted value after the first AES. For example,
                    // METHOD=AES-128,URI="k.key" gives k.key.
                    p.aesKeyUri = "";
                    try {
                        if (html.contains("AES")) {
                            String keyPart = html.substring(html.indexOf("AES"));
                            if (keyPart.contains("=\"")) {
                                String keyValue = keyPart.substring(keyPart.indexOf("=\"") + 2);
                                if (keyValue.contains("\"")) {
                                    p.aesKeyUri = keyValue.substring(0, keyValue.indexOf("\""));
                                }
                            }
                        }
                    } catch (Exception e2345) { }
                    // segmentUrls is not cleared in this case, so matching lines are appended to
                    // whatever the list already holds.
                    int posa1 = html.indexOf("\n");
                    // The break after the for loop ends the outer loop on a normal finish. After a
                    // swallowed exception, the for loop is entered again with the current posa1
                    // and the already shortened html.
                    while (true) {
                        try {
                            // Each pass cuts the consumed line off html and looks for the next
                            // newline, so only lines that end in a newline are examined.
                            for (; posa1 > -1 && p.segmentParseActive && !p.segmentParseCancelled; posa1 = html.indexOf("\n")) {
                                String line = html.substring(0, posa1).trim();
                                int next = posa1 + 1;
                                if (next <= html.length()) {
                                    html = html.substring(next);
                                }
                                // .ts is checked first and .m4s only when .ts is absent. Either
                                // may appear anywhere in the line, so seg1.ts?x=1 qualifies.
                                int extPos = line.indexOf(".ts");
                                if (extPos == -1) {
                                    extPos = line.indexOf(".m4s");
                                }
                                if (extPos > -1) {
                                    // A relative line gets a prefix: a fixed host when
                                    // mediaSourceUrl contains that host's name, otherwise
                                    // segmentBaseUrl.
                                    if (!line.startsWith("http")) {
                                        if (p.mediaSourceUrl.contains("video.twimg.com")) {
                                            line = "https://video.twimg.com" + line;
                                        } else {
                                            line = p.segmentBaseUrl + line;
                                        }
                                    }
                                    // Rechecked before each add so a cancel during a long playlist
                                    // stops at once.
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
                p.segmentListHandler.post(new PageActionTask3(p, callbacks, 20));
                return;
            }
            // Any taskType without its own case lands here. parts[0], the text before the first
            // #EXTINF, is skipped. When there is no #EXTINF, nothing is parsed and segmentUrls is
            // left as it was.
            default: { // 按 #EXTINF 拆分出分片地址
                Pages p = this.pages;
                String html = this.content;
                Runnable[] callbacks = this.callbacks;
                Object activity = this.activityRef.get();
                if (activity == null) return;
                String[] parts = html.split("#EXTINF");
                int length = parts.length;
                if (length > 1) {
                    ArrayList<String> segmentUrls = p.segmentUrls;
                    segmentUrls.clear();
                    for (int i = 1; i < length && p.segmentParseActive && !p.segmentParseCancelled; i++) {
                        try {
                            String part = parts[i].trim();
                            // A part with no newline after trimming adds nothing. An example is a
                            // final #EXTINF:4, with no line after it.
                            int posa1 = part.indexOf("\n");
                            if (posa1 > -1) {
                                // The URL is the line after the #EXTINF line, and it is
                                // appended to segmentBaseUrl.
                                String segment = part.substring(posa1 + 1).trim();
                                int lineEnd = segment.indexOf("\n");
                                if (lineEnd > -1) {
                                    segment = segment.substring(0, lineEnd).trim();
                                }
                                // segmentBaseUrl is prepended to the line exactly as read.
                                segmentUrls.add(p.segmentBaseUrl + segment);
                            }
                        } catch (Exception e2345) { }
                    }
                }
                // Type 18 is posted even when the text had no #EXTINF and the list was left
                // untouched.
                p.segmentListHandler.post(new PageActionTask3(p, callbacks, 18));
                return;
            }
		case 20:
			MainActivity activity;
			Pages pages;
			TabHolder2 holder;
			PageHolder holder2;
			WebTabChromeClient chrome;

			// target is the MainActivity, and first and second are stores holding URL0 upward.
			// index is the count in the first store, and secondaryUrlCount is the count in the
			// second.
			activity=(MainActivity)target;
			final SharedPreferences shp=(SharedPreferences)first;
			final SharedPreferences shp2=(SharedPreferences)second;
			final Runnable[]none=(Runnable[])third;
	        final Activity appContext = (Activity)activityRef.get();
	        if(appContext==null)return;
	        // urlListMode 1 or 3 rebuilds the primary list and 2 or 3 the secondary. With index 0
	        // the primary list is left untouched.
	        if(index>0&(activity.urlListMode==1|activity.urlListMode==3))
	        {
	        activity.primaryUrlList ="";
	        final StringBuilder n = new StringBuilder();
	        for( int s=0; s<index; s++ ){
	        	try{
	        	String h= 
	        	shp.getString("URL"+s, "");
	        	// Each non-empty URL is kept once, checked by looking for the URL plus a newline
	        	// as a substring. So a.com is dropped when xa.com plus a newline is already
	        	// present.
	        	if(!h.isEmpty() & !n.toString().contains(h+"\n"))
	        	n.append(h+"\n");
	        	}
	        	catch(Exception e){}
	        }
	        if (n.length() > 0) {
	            // primaryUrlList was just set to empty, so the result is only the newly built
	            // list.
	            activity.primaryUrlList = activity.primaryUrlList+ n;
	        }
	        }
	        if(activity.secondaryUrlCount>0)
	        	if(activity.urlListMode==2|activity.urlListMode==3)
	        {
	        	activity.secondaryUrlList="";
	        	final StringBuilder n = new StringBuilder();
		        for( int s=0; s<activity.secondaryUrlCount; s++){
		        	// The newline is appended before the checks, so blank entries are skipped by
		        	// trim and duplicates are matched with their newline.
		        	String h=(shp2.getString("URL"+s, ""))+"\n";
		        	if(h.trim().isEmpty())
		        		continue;
		        	if(!n.toString().contains(h))
		        	n.append(h);
		        }
		        if (n.length() > 0) {
		            activity.secondaryUrlList = activity.secondaryUrlList+ n;
		        }	        	
	        }

	        // MainActivityTask2 type 9 is posted whatever the mode, so it runs even when neither
	        // list was rebuilt.
	        activity.urlListHandler.post(new MainActivityTask2(activity,none,9));
			
			break;
		case 21:
	        activity=(MainActivity)target;
	        final View anchor=(View)first;
	        final String category=(String)second;
	        final String createDate=(String)third;
	        final Activity appContext2 = (Activity)activityRef.get();
	        if(appContext2==null)return;
	        // Only gates on the activity reference, then forwards anchor, index and the two
	        // strings to CheckTask type 11 on viewHandler.
	        activity.viewHandler.post(new CheckTask(activity, anchor, index, category, createDate, 11));
			break;
		case 22:
		activity=(MainActivity)target;
		String mWebImpressesShare=(String)first;
		String host=(String)second;
		final Runnable[] g=(Runnable[])third;
        final Activity appContext3 =(Activity)activityRef.get();
        if(appContext3==null)return;
        // Rewrites URLHOMESHORTCUT from homeShortcuts entries 2 to index-1, renumbered from 0. For
        // example, index 5 stores entries 2, 3 and 4 as slots 0 to 2 with SIZE 3.
        SharedPreferences.Editor shortcutEditor = null;
		int savedCount=0;
		try{shortcutEditor = activity.getSharedPreferences("URLHOMESHORTCUT",  Context.MODE_PRIVATE).edit();
		for(int z0=2;z0<index;z0++){
			try{
			final SelectableItem h = (SelectableItem) activity.homeShortcuts.get(z0);
	        String u=h.url;
	        String n=h.title;
			String mImgDbFile=h.path;
			String have=h.host;
			String c=h.caption;
			// An entry without a URL gets host set to empty, so its caption is not filled in and
			// its path is not changed.
			if(u!=null && !u.isEmpty())
			{if(have==null)
				have=Uri.parse(u).getHost();
			if(have!=null)
				if(!have.isEmpty()){
					have=MainActivity.normalizeUrl(have);
					// When the normalized host and first contain one another, the entry's image
					// path becomes second, both in the list item and in the store.
					if(have.contains(mWebImpressesShare)||mWebImpressesShare.contains(have)){
						if(z0>=2){
							((SelectableItem) activity.homeShortcuts.get(z0)).path=host;
							mImgDbFile=host;
						}
						}
				}
			}
			else have="";
			
			// An empty caption is refilled from captionFor(host), while a null caption stays null.
			if(c!=null){
				if(c.isEmpty()){
					if(have!=null)
					if(!have.isEmpty()){
					String caHome=MainActivity.captionFor(have);
					c=caHome;
				}}
			}
			
			// savedCount and SIZE advance only after an entry's puts, so an entry that throws
			// earlier is dropped without leaving a gap in the slot numbers.
			shortcutEditor.putString("Name"+savedCount, n);
			shortcutEditor.putString("URL"+savedCount, u);
			shortcutEditor.putString("Path"+savedCount, mImgDbFile);
			shortcutEditor.putString("Host"+savedCount, have);
			shortcutEditor.putString("Cap"+savedCount, c);
			savedCount+=1;
        	shortcutEditor.putInt("SIZE", savedCount);			
			}catch(Exception e){}
		}
		// A single commit covers all entries. An exception outside the per-entry catch skips it,
		// yet BrowserTaskRunnable type 2 is still posted.
		shortcutEditor.commit();}catch(Exception ex){}
		activity.shortcutHandler.post(new BrowserTaskRunnable(activity,g,2));
		
		break;
		case 23:
			
	        // target is the chrome client. first, second and third are only forwarded to
	        // BlobFetchTask type 2, and index is the tab number used in the PageUrl and PageTitle
	        // keys.
	        chrome=(WebTabChromeClient)target;
	        final CCWebView tabView = (CCWebView)first;
	        final String above = (String)second;
	        final WebView view = (WebView)third;
	        final int tabId = index;
	        // grab the activity reference
	        final Activity a = (Activity) activityRef.get();
	        if (a == null) return;
	            
	            // The activity worked on is the chrome client's host activity, not activityRef's
	            // referent, which only gates the run. While suspended, no history, file or
	            // screenshot work is done.
	            final MainActivity aa = chrome.host.activity;
	                if (!aa.suspended) {
	                try{
	                    aa.pageListsEditor.putString("PageUrl"+tabId, aa.currentUrl);
	                    aa.pageListsEditor.putString("PageTitle"+tabId, aa.currentTitle);
	                    aa.pageListsEditor.commit();
	                }catch(Exception ez){}
	                // Move the current URL to the top of the visited list
	                try {
	                    String ur=aa.visitedUrls.toString();
	                    // URLs are compared in normalized form with every slash removed, so
	                    // entries that differ only in slashes after normalization match.
	                    String container = MainActivity.normalizeUrl(aa.visitedUrls.toString()).replaceAll("/", "");
	                    String currentFileContent=MainActivity.normalizeUrl(aa.currentUrl).replaceAll("/", "");
	                    // A new URL is put on top. A known one is moved up by removing its line
	                    // and prepending the current URL, while blank and about:blank lines are
	                    // never matched.
	                    if (!container.contains(currentFileContent + "\n")) {
	                        aa.visitedUrls.insert(0, aa.currentUrl + "\n");
	                    } else {
	                        final String[] lines = ur.split("\n");
	                        if (lines.length > 0) {
	                            for (final String z : lines) {
	                                try {
	                                    final String z_ = z.trim();
	                                    if (z_.isEmpty()) continue;
	                                    if (z_.contains("about:blank")) continue;
	                                    if (MainActivity.normalizeUrl(z_).replaceAll("/", "").equals(currentFileContent)) {
	                                        aa.visitedUrls = new StringBuilder(aa.currentUrl + "\n" +ur.replace(z_ + "\n", ""));
	                                        break;
	                                    }
	                                } catch (Exception e) { }
	                            }
	                        }
	                    }
	                } catch (Exception e1) {}
	                try{
	                	   final long date = Calendar.getInstance().getTimeInMillis();

	                       // Records take the form IFBUrl<url>IFB_Title<title>IFB_DATE<millis>
	                       // plus a newline, and new ones are prepended so the newest comes first.
	                       String urlAndTitle ="IFBUrl" + aa.currentUrl + "IFB_Title";
	                       // If the url and title were not present in the history, add them
	                       if (!aa.historyData.contains(urlAndTitle))aa.historyData = urlAndTitle + aa.currentTitle + "IFB_DATE"+date+"\n" + aa.historyData;
	                        else {
	                            // Else update the existing entry
	                    	   aa.historyData = MainActivity.updateHistoryEntry(aa, aa.historyData, aa.currentUrl, aa.currentTitle, date);
	                       }  
	                }catch(Exception er){}
	                // The visit goes where the history list reads it, at the start of
	                // VisitedPath/pp<PAGELIMIT>.txt, as PageTaskRunnable writes the Pages' visits.
	                try{
	                	// Files rotate at 57344 bytes. For example, PAGELIMIT 0 with a 60000-byte
	                	// pp0.txt writes pp1.txt and stores 1, whereas a missing pp0.txt has
	                	// length 0 and is written fresh.
	                	if (!aa.historyData.isEmpty()) {
	                		SharedPreferences visitedPrefs = aa.getSharedPreferences("VisitedPage", 0);
	                		int pageLimit = visitedPrefs.getInt("PAGELIMIT", 0);
	                		String dirPath = aa.getFilesDir() + "/VisitedPath/";
	                		File dir = new File(dirPath);
	                		if (!dir.exists()) dir.mkdir();
	                		String path = dirPath + "pp" + pageLimit + ".txt";
	                		if (new File(path).length() < 57344L) {
	                			String oldText = new File(path).exists() ? MainActivity.readFile(path) : "";
	                			aa.writeFile(path, aa.historyData + oldText, false);
	                		} else {
	                			aa.writeFile(dirPath + "pp" + (pageLimit + 1) + ".txt", aa.historyData, false);
	                			visitedPrefs.edit().putInt("PAGELIMIT", pageLimit + 1).commit();
	                		}
	                		// Cleared after writing so the next visit writes only its own record
	                		// to the file.
	                		aa.historyData = "";
	                	}
	                }catch(Exception er){}
	                if (aa.saveScreenshots) {
	                    try {
	                        // Save a screenshot of the tab into the screenshot folder
	                        final int tabNum = aa.tabCount - 1;
	                        String savedGhostPageString;
	                        if(aa.screenshotDir.isEmpty()){
	                        	aa.screenshotDir=aa.getFilesDir()+"/Dscr/";
	                        	savedGhostPageString=aa.screenshotDir+"scr"+tabNum+".jpeg";
	                        	File f=new File(aa.screenshotDir);
	                        	try{if(!f.exists())
	                                f.mkdir();
	                        	}catch(Exception q){}
	                        }else
	                        savedGhostPageString=aa.screenshotDir+"scr"+tabNum+".jpeg";	                        
	                        try{
	                        final File savedGhostPageFile_ = new File(savedGhostPageString);
	                        if(aa.screenshot!=null){
                        // The stream is opened only when a screenshot bitmap exists. Quality 5 on
                        // the 0 to 100 JPEG scale keeps each file small at the cost of detail.
                        final FileOutputStream savedGhostPageFileOutputStream = new FileOutputStream(savedGhostPageFile_);
                        // Write to the file and close the stream
                        aa.screenshot.compress(Bitmap.CompressFormat.JPEG, 5, savedGhostPageFileOutputStream);
                        savedGhostPageFileOutputStream.flush();
                        savedGhostPageFileOutputStream.close();
	                        }
	                        }catch(Exception e){}
	                    } catch (Exception e) {}
	                }
	            }
	            
	            // Posted whether or not the activity was suspended, so the blob step always
	            // follows a live-activity run.
	            aa.pageHandler.post(new BlobFetchTask(chrome, tabView, above, view, 2));
	            return;
	
			case 24:
				pages=(Pages)target;
			final	String lastUrlTitle=(String)first;
			final	String lastUrl=(String)second;
			final RelativeLayout q = (RelativeLayout)third;
	        // grab the activity reference
	        final Activity a2 = (Activity) activityRef.get();
	        if (a2 == null) return;
	        final int size = index;
	        // Only gates on the activity reference, then hands index, pages and the three objects
	        // to CheckTask type 16.
	        pages.loadHandler3.post(new CheckTask(size, 16, pages, lastUrlTitle, lastUrl, q));
	        return;
	        
			case 25:
				pages=(Pages)target;
				final String url = (String)first;
		        final String title = (String)second;
		        final String url2 = (String)third;
		        // grab the activity reference
		        final Activity a3 = (Activity) activityRef.get();
		        if (a3 == null) return;
		        // The label lets a failure while building the host path jump past the rename and
		        // the commit. The in-memory item keeps the title, URL and caption already set.
		        save:
		        try{
		        	final SharedPreferences sh = pages.getSharedPreferences("URLHOMESHORTCUT",  Context.MODE_PRIVATE);
		        	final SelectableItem h = (SelectableItem) pages.bookmarks.get(index);
		        	// Store slots are list index minus 2, matching the renumbering in case 26. For
		        	// example, bookmark 4 is slot 2.
		        	int slot=index-2;
		        	SharedPreferences.Editor editor = sh.edit();
	        		// The local named url (first) becomes the title and the local named title
	        		// (second) becomes the URL, while url2 (third) is the old URL line in
	        		// allowedHosts.
	        		h.title=url;
	        		h.url=title;
					String c=h.caption=MainActivity.captionFor(title);
	        		
					editor.putString("Name"+slot, url);	        		
					editor.putString("URL"+slot, title);
					editor.putString("Cap"+slot, c);
					
	        		String h0="";
	        		try{
	        			h0=MainActivity.normalizeUrl(Uri.parse(title).getHost());
	        		}catch(Exception ex2){}
		        		
	        		if(h0!=null)
	        			if(!h0.isEmpty()){
	        				String sourceFile;
	        				String mImgDbFile;
	        				try{
	        				sourceFile =sh.getString("Path"+slot, "");
	        				h.host=h0;
	        				// The image path is <lastUrl2>/<host>.jpg, or <filesDir>/<host>.jpg
	        				// when lastUrl2 is empty.
	        				if(!pages.lastUrl2.isEmpty())
	        				mImgDbFile=pages.lastUrl2+"/"+h0+".jpg";
	        				else
	        				mImgDbFile=pages.getFilesDir()+"/"+h0+".jpg";
							h.path=mImgDbFile;	
							editor.putString("Path"+slot, mImgDbFile);
							editor.putString("Host"+slot, h0);
							// Drops the old line and appends the new URL. For example, lines a and
							// b, with url2 b and title c, become lines a and c.
							pages.allowedHosts=pages.allowedHosts.replace(url2+"\n", "")+title+"\n";
    						editor.putBoolean("requiredreload", true);
	        				}catch(Exception ex3){break save;}
							try{
							// Move the old image to the path of the new host
							File oldImage=new File(sourceFile);
							if(oldImage.exists()){
							oldImage.renameTo(new File(mImgDbFile));
							}}catch(Exception ez){}
	        			}

		        	editor.commit();
		        }catch(Exception c){}

		        // PageUpdateRunnable type 19 is posted whether the store update succeeded or not.
		        pages.historyHandler.post(new PageUpdateRunnable(pages,19));
		        return;
		        
			case 26:
				pages=(Pages)target;
				final String mWebImpressesShare_=(String)first;
				final String host_=(String)second;
				final Runnable[] g2=(Runnable[])third;
		        final Activity appContext_22 =(Activity)activityRef.get();
		        if(appContext_22==null)return;
		        // Same rewrite as case 22, but from Pages.bookmarks and without a per-entry catch.
		        SharedPreferences.Editor bookmarkEditor = null;
		        int written=0;
				try{
					bookmarkEditor = pages .getSharedPreferences("URLHOMESHORTCUT",  Context.MODE_PRIVATE).edit();
				// a failing entry stops the loop and nothing is committed
				for(int z0=2;z0<index;z0++){

					final SelectableItem h2 = (SelectableItem) pages.bookmarks.get(z0);
		        	 String u=h2.url;
		        String n=h2.title;
		        String mImgDbFile=h2.path;
		        String have=h2.host;
				String c=h2.caption;
		        if(u!=null && !u.isEmpty()){
		       if(have==null)
		        have=Uri.parse(u).getHost();
			
		        if(have!=null)
				if(!have.isEmpty()){
					 have=MainActivity.normalizeUrl(have);
					if(have.contains(mWebImpressesShare_)||mWebImpressesShare_.contains(have))
					if(z0>=2){
						 h2.path=host_;
						 mImgDbFile=host_;
					}
				}
			}else have="";
			
			if(c!=null){
				if(c .isEmpty()){
					if(have!=null)
					if(!have.isEmpty()){
					String caHome=MainActivity.captionFor(have);
					c=caHome;
				}}
			}
		        
		        
		        bookmarkEditor.putString("Name"+written, n);
		        bookmarkEditor.putString("URL"+written, u);
		        bookmarkEditor.putString("Path"+written, mImgDbFile);	
		        bookmarkEditor.putString("Host"+written, have);
		        bookmarkEditor.putString("Cap"+written, c);
		        written+=1;
		        	bookmarkEditor.putInt("SIZE", written);
					}
		        bookmarkEditor.commit();}catch(Exception ez){}
		    // PageActionTask3 type 0 is posted even when the commit was skipped.
		    pages.fetchHandler.post(new PageActionTask3(pages,g2,0));
		        return;
			
			case 27:
				holder2=(PageHolder)target;
				final String pos = (String)first;
		        // grab the activity reference
		        final Activity a4 = (Activity) activityRef.get();
		        if (a4 == null) return;
		        final ImageButton btn = (ImageButton)second;
		        final WebView view2 = (WebView)third;
		        final int p=index;
		        final String[] urls=pos.split("#%0A");
		        // split drops trailing empty strings, so the else branch runs only when pos
		        // consists entirely of separators, such as #%0A on its own.
		        if(urls.length>0){
		        	for(String l:urls){
		        		try{
		        			if(l.contains("http")){
		        		holder2.pages.currentBuilder.insert(0, l+"#%0A"+"\n");
		        	holder2.pages.browseHistory.set( p,  holder2.pages.currentBuilder);
		        			}
		        		}catch(Exception eq){}
		        	}
		        }else {
		        	holder2.pages.currentBuilder.append(pos).append("\n");
		        	holder2.pages.browseHistory.set( p,  holder2.pages.currentBuilder);
		        }
		        // UiTask type 11 is posted after 50 ms, once the history merge above is done.
		        holder2.pages.linkHandler.postDelayed(new UiTask(holder2,btn,view2,11),50);
				return;				
				
				
			case 28:
				// Same merge as case 27, reaching Pages through TabHolder2.tab and ending with
				// UiTask type 13.
				holder=(TabHolder2)target;
				final String pos_ = (String)first;
		        // grab the activity reference
		        final Activity a5 = (Activity) activityRef.get();
		        if (a5 == null) return;
		        final ImageButton btn_ = (ImageButton)second;
		        final CCWebView view3 = (CCWebView)third;
		        final int p_=index;
		        final String[] urls_=pos_.split("#%0A");
		        if(urls_.length>0){
		        	for(String l:urls_){
		        		try{ if(l.contains("http")){
		        		holder.tab.pages.currentBuilder.insert(0, l+"#%0A"+"\n");
		        	holder.tab.pages.browseHistory.set( p_,  holder.tab.pages.currentBuilder);
		        		}
		        		}catch(Exception eq){}
		        	}
		        }else {
		        	holder.tab.pages.currentBuilder.append(pos_).append("\n");
		        	holder.tab.pages.browseHistory.set( p_,  holder.tab.pages.currentBuilder);
		        }
		        holder.tab.pages.linkHandler.postDelayed(new UiTask((Object) holder,(Object) btn_,(Object) view3,13),50);
			return;
        }
    }

    // PageLoadTask2(Pages, WeakReference, Runnable[], String, int)
    public PageLoadTask2(Pages pages, WeakReference activityRef, Runnable[] callbacks, String s, int i) {
        // Sets the same fields as the first constructor, with callbacks and content in swapped
        // parameter order. taskType is taken as given.
        this.taskType = i;
        this.pages = pages;
        this.activityRef = activityRef;
        this.callbacks = callbacks;
        this.content = s;
        this.target = pages;
        this.first = s;
        this.second = null;
        this.third = null;
        this.index = 0;
    }
}
