/*
 * Object exposed to page JavaScript. onDataReceived runs on the WebView's bridge thread, so it
 * hands the data to the UI thread by posting a kind 1 ScriptInjectTask on jsHandler.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public final class JsBridge {
   public final MainActivity activity;
   public final WebView webView;

   public JsBridge(MainActivity activity, ConfiguredWebView view) {
      this.activity = activity;
      this.webView = view;
   }

   /**
    * Callable from page scripts because of the annotation; any exception while posting is
    * swallowed.
    */
   @JavascriptInterface
   public void onDataReceived(String data) {
      try {
         Handler handler = this.activity.jsHandler;
         WebView view = this.webView;
         handler.post(new ScriptInjectTask(this, data, view, 1));
      } catch (Exception ignored) {
      }
   }
}
