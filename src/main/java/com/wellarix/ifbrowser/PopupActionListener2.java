/*
 * Handles taps in a popup over a WebView. Modes 0 and 1 record which action asked and send the
 * page's body text to the page's INTERFACE object through processContent. Any other mode runs an
 * image script built from the URL of the image or link that was touched. Every path dismisses the
 * popup.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

public final class PopupActionListener2 implements View.OnClickListener {
    public final int mode;
    public final Pages pages;
    public final PopupWindow popup;
    public final WebView webView;

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                int defaultMode = Pages.DEFAULT_MODE;
                this.popup.dismiss();
                // contentAction is set before the script runs (2 here, 3 in mode 1), because
                // evaluateJavascript is asynchronous and processContent is reached later.
                this.pages.contentAction = 2;
                try {
                    this.webView.evaluateJavascript("javascript:window.INTERFACE.processContent(document.getElementsByTagName(\'body\')[0].innerText);", null);
                } catch (Exception e) {
                }

                break;
            }
            case 1: {
                int defaultMode = Pages.DEFAULT_MODE;
                this.popup.dismiss();
                this.pages.contentAction = 3;
                try {
                    this.webView.evaluateJavascript("javascript:window.INTERFACE.processContent(document.getElementsByTagName(\'body\')[0].innerText);", null);
                } catch (Exception e) {
                }

                break;
            }
            default: {
                // hitUrl is preferred; linkUrl is used only when hitUrl is null or empty, and with
                // neither there is nothing to send.
                if ((this.pages.hitUrl == null) || (this.pages.hitUrl.isEmpty())) {
                    if ((this.pages.linkUrl == null) || (this.pages.linkUrl.isEmpty())) {
                        this.popup.dismiss();
                        return;
                    }
                }

                if (this.webView != null) {
                    try {
                        // imageScript must finish the function opened here; the URL is escaped so
                        // that it cannot end the single-quoted literal.
                        String script = "(function() {var imageUrl = \'" + escapeJsString(((this.pages.hitUrl == null) || (this.pages.hitUrl.isEmpty())) ? this.pages.linkUrl : this.pages.hitUrl) + "\';" + this.pages.imageScript;
                        this.webView.evaluateJavascript(script, null);
                    } catch (Exception e) {
                    }
                }

                this.popup.dismiss();
                break;
            }
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * This constructor always gives mode 2, the image-script path.
     */
    public PopupActionListener2(Pages pages, WebView webView, PopupWindow popup) {
        super();
        this.mode = 2;
        this.pages = pages;
        this.webView = webView;
        this.popup = popup;
    }

    public PopupActionListener2(Pages pages, PopupWindow popup, WebView webView, int mode) {
        super();
        this.mode = mode;
        this.pages = pages;
        this.popup = popup;
        this.webView = webView;
    }


}
