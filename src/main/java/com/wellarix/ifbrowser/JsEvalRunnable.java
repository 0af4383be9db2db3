/*
 * Each run is one step in a timed script-injection chain. It cancels the runnable held in
 * callbacks[0] on loadHandler3, evaluates the script in the web view, and posts a ScriptRunnable
 * for the next step. Step 0 leads to ScriptRunnable mode 2 after firstDelayMs, step 1 to mode 4,
 * and any other step to mode 6, both after laterDelayMs. The same callbacks array is passed along,
 * so later steps cancel through the same slot.
 */
package com.wellarix.ifbrowser;

public final class JsEvalRunnable implements Runnable {

    public final int step;
    public final PageWebClient holder;
    public final Runnable[] callbacks;
    public final Pages.ExWebView webView;
    public final String script;
    public final String url;

    public JsEvalRunnable(PageWebClient pageWebClient, Runnable[] runnableArr, Pages.ExWebView exWebView, String str, String str2, int i) {
        this.step = i;
        this.holder = pageWebClient;
        this.callbacks = runnableArr;
        this.webView = exWebView;
        this.script = str;
        this.url = str2;
    }

    @Override
    public final void run() {
        int step = this.step;
        Runnable[] runnableArr = this.callbacks;
        PageWebClient holder = this.holder;
        String str = this.script;
        if (step != 0) {
            if (step != 1) {
                Pages.ExWebView exWebView = this.webView;
                String str2 = this.url;
                Pages pages = holder.pages;
                pages.loadHandler3.removeCallbacks(runnableArr[0]);
                try {
                    // A null callback discards the script's result. Exceptions are swallowed so
                    // the next step is still scheduled.
                    exWebView.evaluateJavascript(str, null);
                } catch (Exception ignored) {
                }
                pages.loadHandler3.postDelayed(new ScriptRunnable(holder, runnableArr, exWebView, str2, 6), pages.laterDelayMs);
                return;
            }
            Pages.ExWebView exWebView2 = this.webView;
            String str3 = this.url;
            Pages pages2 = holder.pages;
            pages2.loadHandler3.removeCallbacks(runnableArr[0]);
            try {
                exWebView2.evaluateJavascript(str, null);
            } catch (Exception ignored2) {
            }
            pages2.loadHandler3.postDelayed(new ScriptRunnable(holder, runnableArr, exWebView2, str3, 4), pages2.laterDelayMs);
            return;
        }
        Pages.ExWebView exWebView3 = this.webView;
        String str4 = this.url;
        Pages pages3 = holder.pages;
        pages3.loadHandler3.removeCallbacks(runnableArr[0]);
        try {
            exWebView3.evaluateJavascript(str, null);
        } catch (Exception ignored3) {
        }
        // Only step 0 uses firstDelayMs, and its follow-up is ScriptRunnable mode 2.
        pages3.loadHandler3.postDelayed(new ScriptRunnable(holder, runnableArr, exWebView3, str4, 2), pages3.firstDelayMs);
    }
}
