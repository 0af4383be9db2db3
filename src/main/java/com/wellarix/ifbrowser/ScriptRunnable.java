package com.wellarix.ifbrowser;

import android.os.Handler;

/**
 * A single step in a chain of delayed page scripts; each mode runs its script, then may post the
 * next step on loadHandler3.
 */
public final class ScriptRunnable implements Runnable {
    public final PageWebClient owner;
    public final Runnable[] tasks;
    public final Pages.ExWebView webView;
    public final String script;
    public final int mode;

    public ScriptRunnable(PageWebClient owner, Runnable[] tasks, Pages.ExWebView webView, String script, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.tasks = tasks;
        this.webView = webView;
        this.script = script;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Pages pages = this.owner.pages;
                // tasks[0] is removed first so the earlier pending step cannot run in parallel
                // with this one.
                pages.loadHandler3.removeCallbacks(this.tasks[0]);
                // The title goes in unescaped; a title holding a single quote ends the JS string
                // early and the script fails, which the catch below does not see because
                // evaluateJavascript reports no errors.
                String quotedTitle = "'" + pages.pendingPageTitle + "'";
                String scriptB = pages.tkc07 + quotedTitle + ";})()";
                try {
                    webView.evaluateJavascript(scriptB, null);
                } catch (Exception e) {
                }
                Handler handler = pages.loadHandler3;
                final ScriptRunnable runnableC = new ScriptRunnable(owner, tasks, webView, script, 3);
                // Mode 0 always moves on to mode 3, and mode 1 to mode 5, even when the script
                // fails.
                handler.postDelayed(runnableC, pages.pageDelayMs);
                return;
            }
            case 1: {
                Pages screen = this.owner.pages;
                screen.loadHandler3.removeCallbacks(this.tasks[0]);
                String quotedTitle = "'" + screen.pendingPageTitle + "'";
                String clickScript = screen.tkf03 + quotedTitle + ";} } catch (e) {}})()";
                try {
                    webView.evaluateJavascript(clickScript, null);
                } catch (Exception e) {
                }
                Handler handler = screen.loadHandler3;
                final ScriptRunnable runnable = new ScriptRunnable(owner, tasks, webView, script, 5);
                handler.postDelayed(runnable, screen.retryDelayMs);
                return;
            }
            case 2: {
                Pages pages = this.owner.pages;
                pages.loadHandler3.removeCallbacks(this.tasks[0]);
                try {
                    webView.evaluateJavascript(pages.tka17, null);
                } catch (Exception e) {
                }
                String content = this.script;
                // The next step, a ScriptDelayTask, runs only when the page content has a marker;
                // otherwise the chain ends here.
                if (content.contains(pages.recaptchaKey) || content.contains(pages.tkaA2)) {
                    Handler handler = pages.loadHandler3;
                    final ScriptDelayTask deployTask = new ScriptDelayTask(this.owner, this.tasks, this.webView, 6);
                    handler.postDelayed(deployTask, pages.delayB);
                }
                return;
            }
            case 3: {
                Pages pages = this.owner.pages;
                pages.loadHandler3.removeCallbacks(this.tasks[0]);
                try {
                    webView.evaluateJavascript(pages.tkc08, null);
                } catch (Exception e) {
                }
                String content = this.script;
                if (content.contains(pages.recaptchaKey)) {
                    Handler handler = pages.loadHandler3;
                    final ScriptDelayTask deployTask = new ScriptDelayTask(this.owner, this.tasks, this.webView, 8);
                    handler.postDelayed(deployTask, pages.delayC);
                }
                return;
            }
            case 4: {
                Pages pages = this.owner.pages;
                pages.loadHandler3.removeCallbacks(this.tasks[0]);
                try {
                    webView.evaluateJavascript(pages.tkd11, null);
                } catch (Exception e) {
                }
                String content = this.script;
                if (content.contains(pages.recaptchaKey)) {
                    Handler handler = pages.loadHandler3;
                    final ScriptDelayTask deployTask = new ScriptDelayTask(this.owner, this.tasks, this.webView, 5);
                    handler.postDelayed(deployTask, pages.delayD);
                }
                return;
            }
            case 5: {
                Pages pages = this.owner.pages;
                pages.loadHandler3.removeCallbacks(this.tasks[0]);
                try {
                    webView.evaluateJavascript(pages.tkf04, null);
                } catch (Exception e) {
                }
                String content = this.script;
                // This step also requires scriptEnabled; with it off, the chain stops after
                // scriptD.
                if (content.contains(pages.recaptchaKey) && pages.scriptEnabled) {
                    Handler handler = pages.loadHandler3;
                    final ScriptDelayTask runnable2 = new ScriptDelayTask(this.owner, this.tasks, this.webView, 7);
                    handler.postDelayed(runnable2, pages.delayE);
                }
                return;
            }
            // Mode 6 and any unknown mode run scriptE.
            default: {
                Pages pages = this.owner.pages;
                pages.loadHandler3.removeCallbacks(this.tasks[0]);
                try {
                    webView.evaluateJavascript(pages.tke11, null);
                } catch (Exception e) {
                }
                String content = this.script;
                if (content.contains(pages.recaptchaKey)) {
                    Handler handler = pages.loadHandler3;
                    final ScriptDelayTask runnable2 = new ScriptDelayTask(this.owner, this.tasks, this.webView, 9);
                    handler.postDelayed(runnable2, pages.delayD);
                }
                return;
            }
        }
    }
}
