/*
 * Runs once a WebView long-press hit test has finished, and copies the hit result into shared
 * fields on Pages. While a long press is still active and the hit is not an input field, it does
 * one of two things. If nothing was hit and the page URL is usable, it sends a link matching the
 * hard-coded video URL patterns to Pages.updatePageView. Otherwise it calls Pages.switchPage.
 * Image loading on the WebView is re-enabled on every run, whichever branch is taken.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class HitTestTask implements Runnable {
    public final View view;
    public final ImageView imageView;
    public final WebView webView;
    public final RelativeLayout layout;
    public final LinearLayout linearLayout;
    public final EditText titleEdit;
    public final EditText urlEdit;
    public final int position;
    public final String linkUrl;
    public final String url;
    public final WebView.HitTestResult hitResult;
    public final Pages pages;

    /**
     * Captures everything run needs later, including the hit result, the current page URL, the row
     * views and the list position; since becomes position and str becomes linkUrl.
     */
    public HitTestTask(Pages pages, WebView.HitTestResult hitTestResult, String url, View view, ImageView imageView, WebView webView, RelativeLayout layout,
                       LinearLayout linearLayout, EditText editText, EditText editText2, int since, String str) {
        this.pages = pages;
        this.hitResult = hitTestResult;
        this.url = url;
        this.view = view;
        this.imageView = imageView;
        this.webView = webView;
        this.layout = layout;
        this.linearLayout = linearLayout;
        this.titleEdit = editText;
        this.urlEdit = editText2;
        this.position = since;
        this.linkUrl = str;
    }

    @Override
    public void run() {
        // Drops every message still queued on longPressHandler, so no other long-press callback
        // fires after this one has taken over.
        pages.longPressHandler.removeCallbacksAndMessages(null);
        // Stored on Pages, where the emptiness check below reads it back together with
        // selectedLink and selectedImage.
        pages.hitExtra = hitResult.getExtra();
        // 判断命中区域是否是输入框（EDIT_TEXT_TYPE = 9）
        pages.hitIsEditText = hitResult.getType() == WebView.HitTestResult.EDIT_TEXT_TYPE;
        if (pages.longPressActive && !pages.hitIsEditText) {
            // 统计是否所有链接信息都为空
            boolean z = (pages.hitExtra == null || pages.hitExtra.isEmpty()) && (pages.selectedLink == null || pages.selectedLink.isEmpty()) && (pages.selectedImage == null || pages.selectedImage.isEmpty());
            // 当前页面地址有效（非空且不是 about:blank）
            boolean validUrl = !url.isEmpty() && !url.equals("about:blank");
            // 链接信息都为空且页面地址有效时 按 TikTok 规则处理
            if (z && validUrl) {
                // hasName matches a user-path link containing /video/ or a /share/video/ link on
                // the fixed host; noName matches a link that carries the user path after a "#/@"
                // fragment instead.
                boolean hasName = linkUrl.startsWith("https://www.tiktok.com/@") && linkUrl.contains("/video/")
                        || linkUrl.startsWith("https://www.tiktok.com") && linkUrl.contains("/share/video/");
                boolean noName = linkUrl.startsWith("https://www.tiktok.com") && linkUrl.contains("#/@");
                String list_string = "";
                try {
                    // urlNamesList may be shorter than position; the exception is swallowed and
                    // list_string stays empty, so for example position 5 on a three-item list
                    // counts as having no list entry.
                    list_string = pages.urlNamesList.get(position);
                } catch (Exception ignore) {
                }
                // Both list branches are skipped while pages.tiktokBusy is set, so no page view
                // update happens during that state.
                boolean isTikTokList = url.startsWith("https://www.tiktok.com") && !pages.tiktokBusy && (hasName || noName || (list_string != null && !list_string.isEmpty()));
                boolean isOtherList = list_string != null && list_string.contains("\n") && list_string.contains("/@") && !pages.tiktokBusy;
                if (isTikTokList || isOtherList) {
                    if (!noName) {
                        pages.updatePageView(view, position, linkUrl, hasName, false);
                    } else {
                        try {
                            // indexOf lands on '#', so adding 2 points at '@'; for a link ending
                            // "p#/@u/video/1" the suffix is "@u/video/1", which is appended after
                            // the fixed host prefix. Because noName proved "#/@" is present, start
                            // is always inside the string.
                            int start = linkUrl.indexOf("#/@") + 2;
                            if (start <= linkUrl.length()) {
                                pages.updatePageView(view, position, "https://www.tiktok.com/" + linkUrl.substring(start), hasName, true);
                            }
                        } catch (Exception e) {
                            // If rebuilding the link throws, the raw link is passed on unchanged,
                            // still flagged as a noName link.
                            pages.updatePageView(view, position, linkUrl, hasName, true);
                        }
                    }
                }
            } else {
                // Taken when a link, image or extra was hit, or when the page URL is empty or
                // about:blank; any exception from switching is ignored.
                try {
                    pages.switchPage(position, view, webView, titleEdit, urlEdit, imageView, linearLayout, layout);
                } catch (Exception ignore) {
                }
            }
        }
        // Runs on every path, including when no long press is active or the hit was an input
        // field.
        webView.getSettings().setLoadsImagesAutomatically(true);
    }
}
