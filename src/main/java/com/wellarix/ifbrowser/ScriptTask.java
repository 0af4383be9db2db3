/*
 * Runs one step of a timed chain that evaluates JavaScript in a MainActivity.ExWebView. Each step
 * is posted on MainActivity's scriptHandler and schedules the next one itself. Modes 0 and 1 build
 * a script from MainActivity strings and queue ScriptTask mode 5 or the default step. Modes 2 to 5
 * and the default step queue a ScriptEvalTask. tasks is shared along the chain, and script is
 * passed on unchanged so later steps can test it for the URL markers.
 */
package com.wellarix.ifbrowser;

public final class ScriptTask implements Runnable {
    public final int mode;
    public final PageWebViewClient host;
    public final Runnable[] tasks;
    public final MainActivity.ExWebView webView;
    public final String script;

    public ScriptTask(PageWebViewClient host, MainActivity.ExWebView webView, String script, Runnable[] tasks) {
        // This constructor always yields mode 2, which evaluates the given script itself.
        mode = 2; this.host = host; this.webView = webView; this.script = script; this.tasks = tasks;
    }

    public ScriptTask(PageWebViewClient host, Runnable[] tasks, MainActivity.ExWebView webView, String script, int mode) {
        this.mode = mode; this.host = host; this.tasks = tasks; this.webView = webView; this.script = script;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MainActivity ma = host.activity;
                // Pending runs of tasks[0] are removed before this step posts its successor, so a
                // queued tasks[0] does not also run.
                ma.scriptHandler.removeCallbacks(tasks[0]);
                String js = androidx.activity.g_2.l(new StringBuilder("'"), ma.scriptParam, "'");
                js = androidx.activity.g_2.m(new StringBuilder(), ma.scriptHead, js, ";})()");
                try { webView.evaluateJavascript(js, null); } catch (Exception e) {}
                ma.scriptHandler.postDelayed(new ScriptTask(host, tasks, webView, script, 5), ma.headScriptDelay);
            } break;

            case 1: {
                MainActivity ma = host.activity;
                ma.scriptHandler.removeCallbacks(tasks[0]);
                String js = androidx.activity.g_2.l(new StringBuilder("'"), ma.scriptParam, "'");
                js = androidx.activity.g_2.m(new StringBuilder(), ma.tryScriptHead, js, ";} } catch (e) {}})()");
                try { webView.evaluateJavascript(js, null); } catch (Exception e) {}
                ma.scriptHandler.postDelayed(new ScriptTask(host, tasks, webView, script, 6), ma.tryScriptDelay);
            } break;

            case 2: {
                MainActivity ma = host.activity;
                // Mode 2 clears every pending callback and message on the handler, not just
                // tasks[0], before starting its chain.
                ma.scriptHandler.removeCallbacksAndMessages(null);
                try { webView.evaluateJavascript(script, null); } catch (Exception e) {}
                ma.scriptHandler.postDelayed(new ScriptEvalTask(host, tasks, webView, 8), ma.scriptDelay);
            } break;

            case 3: {
                MainActivity ma = host.activity;
                ma.scriptHandler.removeCallbacks(tasks[0]);
                try { webView.evaluateJavascript(script, null); } catch (Exception e) {}
                ma.scriptHandler.postDelayed(new ScriptEvalTask(host, tasks, webView, 9), ma.scriptDelay);
            } break;

            case 4: {
                MainActivity ma = host.activity;
                ma.scriptHandler.removeCallbacks(tasks[0]);
                webView.evaluateJavascript(ma.injectScript, null);
                // The chain goes on only when script contains urlMarker or altUrlMarker. Otherwise
                // it ends here.
                if (script.contains(ma.urlMarker) || script.contains(ma.altUrlMarker))
                    ma.scriptHandler.postDelayed(new ScriptEvalTask(host, tasks, webView, 2), ma.injectDelay);
            } break;

            case 5: {
                MainActivity ma = host.activity;
                ma.scriptHandler.removeCallbacks(tasks[0]);
                try {  webView.evaluateJavascript(ma.followUpScript, null); } catch (Exception e) {}
                // Mode 5 continues only for urlMarker, not altUrlMarker.
                if (script.contains(ma.urlMarker))
                    ma.scriptHandler.postDelayed(new ScriptEvalTask(host, tasks, webView, 1), ma.followUpDelay);
            } break;

            default: {
                MainActivity ma = host.activity;
                ma.scriptHandler.removeCallbacks(tasks[0]);
                try { webView.evaluateJavascript(ma.finalScript, null); } catch (Exception e) {}
                // The last step restarts the chain through ScriptEvalTask mode 0 only while script
                // contains urlMarker and repeatEnabled is set.
                if (script.contains(ma.urlMarker) && ma.repeatEnabled)
                    ma.scriptHandler.postDelayed(new ScriptEvalTask(host, tasks, webView, 0), ma.finalDelay);
            } break;
        }
    }
}
