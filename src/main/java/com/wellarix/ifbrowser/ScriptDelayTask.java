package com.wellarix.ifbrowser;

/**
 * Last step of the delayed page-script chains started by the page client: it cancels the pending
 * step held in tasks[0] on loadHandler3, then sends the page's full HTML to the HTMLOUT interface
 * (Pages.getNonWater), which parses it off the UI thread. The mode only records which chain step
 * posted it; every step reads the page back the same way.
 */
public final class ScriptDelayTask implements Runnable {
    public final PageWebClient owner;
    public final Runnable[] tasks;
    public final Pages.ExWebView webView;
    public final int mode;

    public ScriptDelayTask(PageWebClient owner, Runnable[] tasks, Pages.ExWebView webView, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.tasks = tasks;
        this.webView = webView;
    }

    @Override
    public final void run() {
        Pages pages = this.owner.pages;
        // Removing tasks[0] first keeps a queued copy of an earlier step from running after this
        // one.
        pages.loadHandler3.removeCallbacks(this.tasks[0]);
        try {
            // The result callback is null; the HTML arrives only through the HTMLOUT interface
            // registered on the page's web view.
            this.webView.evaluateJavascript("javascript:window.HTMLOUT.getNonWater('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');", null);
        } catch (Exception ignored) {
        }
    }
}
