/*
 * Acts as the WebViewClient for the main activity's ExWebView. It watches each resource load,
 * blocks listed requests and cleans up after a crashed renderer. For each loaded resource it
 * records the page URL on the activity and tests it against five configured host strings in turn.
 * Depending on which configured substrings the resource URL contains, it starts a new thread
 * running a WebViewTask, DelayedWebRunnable or MultiTaskRunnable. The activity's injectionDone
 * flag gates some of these tasks on the first two hosts.
 */
package com.wellarix.ifbrowser;

import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

public final class PageWebViewClient extends WebViewClient {
    public final MainActivity.ExWebView webView;
    public final MainActivity activity;

    public PageWebViewClient(MainActivity activity, MainActivity.ExWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Returning false lets this WebView load every URL itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        MainActivity activity = this.activity;
        try {
            // The page address is refreshed from the view on every resource load, not just on page
            // start.
            activity.currentPageUrl = view.getUrl();
            String pageUrl = activity.currentPageUrl;
            // Hosts are tested in a fixed order with contains, so a page URL that holds two
            // configured host strings takes only the first matching branch.
            if (pageUrl != null) {
                // Resources loaded on known sites start a background task holding a slot for itself
                if (pageUrl.contains(activity.firstSiteHost)) {
                    // The injection branch runs when the resource URL contains any of the three
                    // trigger strings and injectionDone is still false. Once the flag is set,
                    // every later resource goes to the media check instead.
                    if (!url.contains(activity.firstSiteScript) && !url.contains(activity.sharedTrigger) && !url.contains(activity.firstSiteResource) || activity.injectionDone) {
                        // A media task needs both the key substring and the type substring in the
                        // same resource URL.
                        if (url.contains(activity.firstSiteMediaKey) && url.contains(activity.firstSiteMediaType)) {
                            WeakReference reference = new WeakReference<>(activity);
                            Runnable[] runnables = new Runnable[1];
                            runnables[0] = new WebViewTask(this, reference, runnables, this.webView, 0);
                            // A new thread is started for each matching resource, so repeated
                            // matches start repeated threads.
                            new Thread(runnables[0]).start();
                        }
                    } else {
                        // The flag is set before the thread starts, so a trigger arriving on the
                        // next resource skips injection.
                        activity.injectionDone = true;
                        // The argument is wrapped in single quotes and closed with ";})()". Quotes,
                        // backslashes and line breaks inside injectedArgument are escaped first.
                        String quoted = "'" + JsInjectTask.jsStringContent(activity.injectedArgument) + "'";
                        String script = activity.scriptPrefix + quoted + ";})()";
                        WeakReference reference = new WeakReference<>(activity);
                        Runnable[] runnables = new Runnable[1];
                        // The resource URL that triggered injection is passed along with the built
                        // script.
                        runnables[0] = new MultiTaskRunnable(this, reference, runnables, this.webView, script, url, 0);
                        new Thread(runnables[0]).start();
                    }
                } else if (activity.currentPageUrl.contains(activity.secondSiteHost)) {
                    // By operator precedence this reads (secondSiteScript and not injectionDone)
                    // or sharedTrigger. The shared trigger therefore starts the delayed task even
                    // after injection is done.
                    if (url.contains(activity.secondSiteScript) && !activity.injectionDone || url.contains(activity.sharedTrigger)) {
                        activity.injectionDone = true;
                        WeakReference reference = new WeakReference<>(activity);
                        Runnable[] runnables = new Runnable[1];
                        runnables[0] = new DelayedWebRunnable(this, reference, runnables, this.webView, url, 0);
                        new Thread(runnables[0]).start();
                    } else if ((url.contains(activity.secondSiteMedia) || url.contains(activity.secondSiteMediaAlt)) && activity.injectionDone) {
                        WeakReference reference = new WeakReference<>(activity);
                        Runnable[] runnables = new Runnable[1];
                        runnables[0] = new WebViewTask(this, reference, runnables, this.webView, 1);
                        new Thread(runnables[0]).start();
                    }
                } else if (activity.currentPageUrl.contains(activity.thirdSiteHost)) {
                    // This host has no injectionDone check, so every script or shared-trigger
                    // resource starts a DelayedWebRunnable in mode 1.
                    if (!url.contains(activity.thirdSiteScript) && !url.contains(activity.sharedTrigger)) {
                        if (url.contains(activity.thirdSiteMedia) || url.contains(activity.thirdSiteMediaAlt)) {
                            WeakReference reference = new WeakReference<>(activity);
                            Runnable[] runnables = new Runnable[1];
                            runnables[0] = new WebViewTask(this, reference, runnables, this.webView, 2);
                            new Thread(runnables[0]).start();
                        }
                    } else {
                        WeakReference reference = new WeakReference<>(activity);
                        Runnable[] runnables = new Runnable[1];
                        runnables[0] = new DelayedWebRunnable(this, reference, runnables, this.webView, url, 1);
                        new Thread(runnables[0]).start();
                    }
                } else if (activity.currentPageUrl.contains(activity.fourthSiteHost)) {
                    // The script case here uses the WebViewTask constructor that takes no mode,
                    // while media uses mode 4.
                    if (!url.contains(activity.fourthSiteScript) && !url.contains(activity.sharedTrigger)) {
                        if (url.contains(activity.fourthSiteMediaKey) && url.contains(activity.fourthSiteMediaType)) {
                            WeakReference reference = new WeakReference<>(activity);
                            Runnable[] runnables = new Runnable[1];
                            runnables[0] = new WebViewTask(this, reference, runnables, this.webView, 4);
                            new Thread(runnables[0]).start();
                        }
                    } else {
                        WeakReference reference = new WeakReference<>(activity);
                        Runnable[] runnables = new Runnable[1];
                        runnables[0] = new WebViewTask(this, this.webView, reference, runnables);
                        new Thread(runnables[0]).start();
                    }
                } else if (activity.currentPageUrl.contains(activity.fifthSiteHost)) {
                    // On this host, media resources start WebViewTask mode 6 and script or
                    // shared-trigger resources start mode 5.
                    if (!url.contains(activity.fifthSiteScript) && !url.contains(activity.sharedTrigger)) {
                        if (url.contains(activity.fifthSiteMedia) || url.contains(activity.fifthSiteMediaAlt)) {
                            WeakReference reference = new WeakReference<>(activity);
                            Runnable[] runnables = new Runnable[1];
                            runnables[0] = new WebViewTask(this, reference, runnables, this.webView, 6);
                            new Thread(runnables[0]).start();
                        }
                    } else {
                        WeakReference reference = new WeakReference<>(activity);
                        Runnable[] runnables = new Runnable[1];
                        runnables[0] = new WebViewTask(this, reference, runnables, this.webView, 5);
                        new Thread(runnables[0]).start();
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        // Returning true tells WebView the renderer loss was handled, so the app process is not
        // killed. The dead view is detached from its parent and destroyed either way.
        if (webView != null) {
            try {
                ViewGroup viewGroup = (ViewGroup) webView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(webView);
                }
                webView.destroy();
            } catch (Exception unused) {
            }
        }
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        try {
            String uri = webResourceRequest.getUrl().toString();
            // A blocked URL, or a request for one named file, gets an HTML response with
            // MainActivity.emptyResponse as its body and never reaches the network. Any exception
            // falls back to default handling.
            if (MainActivity.isBlockedUrl(this.activity, uri) || uri.contains("Tikmate-Tutorial.mp4")) {
                return new WebResourceResponse("text/html", "utf-8", MainActivity.emptyResponse);
            }
            return super.shouldInterceptRequest(webView, webResourceRequest);
        } catch (Exception unused) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }
}
