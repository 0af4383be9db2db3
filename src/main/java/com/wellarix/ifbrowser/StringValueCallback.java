/*
 * Receives the string result of a JavaScript evaluation and stores it in Pages.cachedUrl with
 * every double quote removed. Type 0 expects the target to be Pages, and any other type expects a
 * WebPagerAdapter whose pages is updated. A null result sets cachedUrl to "" and clears
 * inputFocused. dialogShown is cleared in both cases.
 */
package com.wellarix.ifbrowser;

import android.webkit.ValueCallback;

public final class StringValueCallback implements ValueCallback<String> {

    public final int type;
    public final Object target;

    public StringValueCallback(Object o, int i) {
        this.type = i;
        this.target = o;
    }


    @Override
    public final void onReceiveValue(String str) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                Pages pages = (Pages) obj;
                if (str != null) {
                    int defaultMode = Pages.DEFAULT_MODE;
                    // WebView returns evaluation results JSON-encoded, so a string comes back
                    // quoted. replaceAll strips every quote, including inner ones; for example
                    // "\"abc\"" becomes abc.
                    pages.cachedUrl = str.replaceAll("\"", "");
                    pages.dialogShown = false;
                    return;
                }
                pages.dialogShown = false;
                pages.cachedUrl = "";
                pages.inputFocused = false;
                return;
            default:
                WebPagerAdapter adapter = (WebPagerAdapter) obj;
                Pages pages2 = adapter.pages;
                if (str != null) {
                    pages2.cachedUrl = str.replaceAll("\"", "");
                    pages2.dialogShown = false;
                    return;
                }
                pages2.dialogShown = false;
                pages2.cachedUrl = "";
                pages2.inputFocused = false;
                return;
        }
    }
}
