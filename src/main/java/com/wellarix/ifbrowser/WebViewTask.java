/*
 * Schedules the next step of a page script sequence on the activity's script handler. The action
 * code chooses between two kinds of step: a delayed ScriptEvalTask with its own code and delay, or
 * a ScriptTask carrying JavaScript built from the activity's script prefix and argument. Every
 * case does nothing once the weak reference no longer resolves. The tasks array and web view are
 * passed along unchanged.
 */
package com.wellarix.ifbrowser;

import java.lang.ref.WeakReference;

public final class WebViewTask implements Runnable {
	public final PageWebViewClient host;
	public final WeakReference activityRef;
	public final Runnable[] tasks;
    public final int action;
    public final MainActivity.ExWebView webView;
	/**
	 * This constructor always uses action 3, which builds the plain script and posts it with no
	 * delay.
	 */
	public WebViewTask(PageWebViewClient host, MainActivity.ExWebView wv, WeakReference activityRef, Runnable[] tasks)
	{
    	action = 3;
		this.host = host;
		this.activityRef = activityRef;
		webView = wv;
		this.tasks = tasks;
    }

	public WebViewTask(PageWebViewClient host, WeakReference activityRef, Runnable[] tasks, MainActivity.ExWebView wv, int action)
	{
		this.action = action;
		this.host = host;
		this.activityRef = activityRef;
		this.tasks = tasks;
		webView = wv;
	}

	@Override
	public void run() {
	    // Action 0 leads to eval code 5 after scriptDelay, 1 to code 7 after retryDelay, 2 to code
	    // 4 after checkDelay, and 4 to code 6 after pollDelay. Actions 3 and 5 build JavaScript
	    // instead.
	    switch (action) {
	        case 1:
	            // The referent is only checked for null, so scheduling stops once it has been
	            // cleared.
	            Object mActivityRef3 = activityRef.get();
	            if (mActivityRef3 != null) {
	            	host.activity.scriptHandler.postDelayed(new ScriptEvalTask(host, tasks, webView, 7), host.activity.retryDelay);
	            }
	            break;
	        case 2:
	        	Object mActivityRef5 = activityRef.get();
	            if (mActivityRef5 != null) {
	            	host.activity.scriptHandler.postDelayed(new ScriptEvalTask(host, tasks, webView, 4), host.activity.checkDelay);
	            }
	            break;
	        case 0:
	        	Object mActivityRef7 = activityRef.get();
	            if (mActivityRef7 != null) {
	            	host.activity.scriptHandler.postDelayed(new ScriptEvalTask(host, tasks, webView, 5), host.activity.scriptDelay);
	            }
	            break;
	        case 4:
	        	Object mActivityRef9 = activityRef.get();
	            if (mActivityRef9 != null) {
	            	host.activity.scriptHandler.postDelayed(new ScriptEvalTask(host, tasks, webView, 6),
	            			host.activity.pollDelay);
	            }
	            break;
	        case 3:
	        	Object mActivityRef11 = activityRef.get();
	            if (mActivityRef11 != null) {
	            	// Wraps scriptArg in single quotes and closes the function, so scriptArg abc
	            	// gives prefix + 'abc';})().
	            	StringBuilder b = new StringBuilder("'");
	    			b.append(host.activity.scriptArg).append("'");
	    			String rep = b.toString();
	    			b = new StringBuilder();
	    			b.append(host.activity.scriptPrefix).append(rep).append(";})()");
	    			String javascript = b.toString();
	            	host.activity.scriptHandler.post(new ScriptTask(host, webView, javascript, tasks));
	            }
	            break;
	        case 5:
	        	Object mActivityRef13 = activityRef.get();
	            if (mActivityRef13 != null) {
	    			StringBuilder b = new StringBuilder("'");
	    			b.append(host.activity.scriptArg).append("'");
	    			String rep = b.toString();
	    			b = new StringBuilder();
	    			// The closing ends a try block with an empty catch, matching a try that the
	    			// safe prefix must open. The result is posted after 10 ms as a ScriptTask with
	    			// code 3.
	    			b.append(host.activity.safeScriptPrefix).append(rep).append(";} catch (e) {}})()");
	    			String javascript = b.toString();
	            	host.activity.scriptHandler.postDelayed(new ScriptTask(host, tasks, webView, javascript, 3), 10);
	            }
	            break;
	        default:
	            Object mActivityRef15 = activityRef.get();
	            if (mActivityRef15 != null) {
	            	// Any unlisted action uses pollDelay like action 4, but with eval code 3.
	            	host.activity.scriptHandler.postDelayed(new ScriptEvalTask(host, tasks, webView, 3), host.activity.pollDelay);
	            }
	    }
	}
}
