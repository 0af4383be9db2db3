/*
 * Routes one browser tab's WebView events into its MainActivity. Resources and navigations go to
 * MainActivity's static helpers, and blocked requests get an empty response. Commit and finish
 * events reset the progress bar and reveal the top bar, and certificate errors cancel the load and
 * show a local error page. onPageFinished stores the tab title and computes the activity's
 * pageReady flag. The first navigation can be held back by the activity's loadDelay through
 * pendingUrl and a RunnableTask posted on the activity handler.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public final class BrowserWebViewClient extends WebViewClient {
   /**
    * Index into the activity's tabTitles list, which onPageFinished overwrites with this tab's
    * title.
    */
   public final int tabIndex;
   public final MainActivity activity;
   /**
    * URL of a navigation deferred by shouldOverrideUrlLoading; while it is non-null, later
    * navigations skip the delay branch.
    */
   public String pendingUrl = null;

   public BrowserWebViewClient(MainActivity activity, int tabIndex) {
      this.activity = activity;
      this.tabIndex = tabIndex;
   }

   @Override
   public void onLoadResource(WebView webView, String url) {
      if (webView != null) {
         MainActivity.onResourceLoaded(webView, this.activity, url);
      }

   }

   @Override
   public void onPageCommitVisible(WebView webView, String url) {
      MainActivity mActivity = this.activity;
      super.onPageCommitVisible(webView, url);
      if (webView != null) {
         try {
            ProgressBar progressBar = (ProgressBar) mActivity.progressBarRef.get();
            if (progressBar != null) {
               progressBar.setProgress(0);
            }

            // This nested try means a failure while showing the top bar still lets onPageVisible
            // run.
            try {
               if (mActivity.topBarRef != null) {
                  RelativeLayout topBar = (RelativeLayout) mActivity.topBarRef.get();
                  if (topBar != null) {
                     topBar.setVisibility(View.VISIBLE);
                  }
               }
            } catch (Exception ignored) {
            }

            mActivity.onPageVisible();
         } catch (Exception ignored) {
         }

      }
   }

   @Override
   public void onPageFinished(WebView mWebView, String url) {
      MainActivity mActivity = this.activity;
      if (mWebView != null && url != null) {
         try {
            String normalizedUrl = MainActivity.normalizeUrl(url);

            // The title update has its own try, so a tabIndex outside tabTitles (where List.set
            // throws) does not stop the ready computation below.
            try {
               mActivity.pageTitle = mWebView.getTitle();
               mActivity.tabTitles.set(this.tabIndex, mActivity.pageTitle);
            } catch (Exception ignored) {
            }

            // Since && binds tighter than ||, the about:blank test only limits the URL-match
            // clause. alwaysReady, skipUrlCheck or an empty expectedUrl each make the page ready
            // alone; otherwise the normalized URL must equal expectedUrl and the raw URL must not
            // contain about:blank.
            mActivity.pageReady = mActivity.alwaysReady || mActivity.skipUrlCheck || mActivity.expectedUrl.isEmpty() || TextUtils.equals(normalizedUrl, mActivity.expectedUrl) && !url.contains("about:blank");
            if (mActivity.loadPending) {
               mActivity.loadPending = false;
            }

            ProgressBar progressBar = (ProgressBar) mActivity.progressBarRef.get();
            if (progressBar != null) {
               progressBar.setProgress(0);
            }

            try {
               if (mActivity.topBarRef != null) {
                  RelativeLayout rl = (RelativeLayout) mActivity.topBarRef.get();
                  if (rl != null) {
                     rl.setVisibility(View.VISIBLE);
                  }
               }
            } catch (Exception ignored) {
            }

            mActivity.isLoading = false;
         } catch (Exception ignored) {
         }
      }

      // Runs after the bookkeeping and even for null arguments, so the base handling always
      // happens.
      super.onPageFinished(mWebView, url);
   }

   @Override
   public void onReceivedSslError(WebView mWebView, SslErrorHandler handler, SslError error) {
      Context context = this.activity;
      // The load is cancelled before anything else, so the failing page never proceeds even if
      // building the error page throws.
      handler.cancel();

      try {
         int primaryErrorCode = error.getPrimaryError();
         String errorName = "ERR_CERT_INVALID";
         // Primary error codes 0 to 4 follow SslError's constants; any other code keeps the
         // generic ERR_CERT_INVALID label.
         switch(primaryErrorCode) {
         case 0:
            errorName = "ERR_CERT_NOT_YET_VALID";
            break;
         case 1:
            errorName = "ERR_CERT_EXPIRED";
            break;
         case 2:
            errorName = "ERR_CERT_COMMON_NAME_INVALID";
            break;
         case 3:
            errorName = "ERR_CERT_AUTHORITY_INVALID";
            break;
         case 4:
            errorName = "ERR_CERT_DATE_INVALID";
         }

         String htmlContent = "<html><body style='padding:20px;font-family:sans-serif;'><h3 style='color:red;'>" + context.getString(R.string.ssl0) + "</h3><p><b>" + context.getString(R.string.ssl2) + "</b> " + errorName + "</p></body></html>";
         // With a null base URL and history URL, the error page is loaded as plain data in place
         // of the cancelled page.
         mWebView.loadDataWithBaseURL((String)null, htmlContent, "text/html", "utf-8", (String)null);
      } catch (Exception ignored) {
      }

   }

   @Override
   public WebResourceResponse shouldInterceptRequest(WebView mWebView, WebResourceRequest request) {
      try {
         String url = request.getUrl().toString();
         // Matching requests get an empty text/html body from MainActivity.emptyStream instead of
         // a network fetch; any exception falls back to the default loading.
         if (MainActivity.isBlockedUrl(this.activity, url)) {
            return new WebResourceResponse("text/html", "utf-8", MainActivity.emptyStream);
         }

         return super.shouldInterceptRequest(mWebView, request);
      } catch (Exception e) {
         return super.shouldInterceptRequest(mWebView, request);
      }
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView mWebView, WebResourceRequest request) {
      MainActivity mActivity = this.activity;
      final String url = request.getUrl().toString();

      // Errors while reporting the URL change are swallowed, so the routing below always runs.
      try {
         mActivity.onUrlChanged(url);
         mActivity.lastUrl = url;
      } catch (Exception ignored) {
      }

      // The first navigation may be held back for the configured delay
      if (this.pendingUrl == null) {
         long defaultDelay = mActivity.loadDelay;
         if (defaultDelay > 0L) {
            this.pendingUrl = url;
            // Returning true stops the WebView from loading now; RunnableTask mode 14, given this
            // client and the WebView, runs after loadDelay milliseconds.
            mActivity.handler.postDelayed(new RunnableTask(14, this, mWebView), defaultDelay);
            return true;
         }
      }

      // With no delay applied, MainActivity.handleUrlLoading uses the view's original URL and the
      // new one to decide whether the WebView skips its own load.
      return MainActivity.handleUrlLoading(mWebView, mActivity, mWebView.getOriginalUrl(), url);
   }
}
