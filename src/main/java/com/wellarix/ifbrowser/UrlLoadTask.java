package com.wellarix.ifbrowser;

import android.app.Activity;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Mode 0 schedules a 40 ms fallback load; any other mode splits off a "#AAA" marker from the URL
 * and hands both forms to BackgroundTask3 on the main handler.
 */
public final class UrlLoadTask implements Runnable {
   public final WeakReference activityRef;
   public final WebView webView;
   public final String url;
   public final MainActivity activity;
   public final int mode;
   public UrlLoadTask(MainActivity activity, WeakReference activityRef, String url, WebView webView, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.activityRef = activityRef;
      this.url = url;
      this.webView = webView;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         if ((Activity)activityRef.get() == null) {
            return;
         }

         activity.pageHandler.postDelayed(new FallbackTask(activity, url, webView, 21), 40L);
         return;
      default:
         // Stays empty unless the URL carries "#AAA", so BackgroundTask3 receives "" for plain
         // URLs.
         String urlStr = "";
         WebView webView2 = this.webView;
         String originalUrl = url;

         if ((Activity)this.activityRef.get() == null) {
            return;
         }

         String urlCleaned;

         try {
            if (originalUrl.contains("#AAA")) {
               // Keeps only the part before the first "#AAA"; for "a.com/x#AAAy" this gives
               // "a.com/x".
               urlCleaned = originalUrl.substring(0, originalUrl.indexOf("#AAA"));

               try {
                  // The unescaped string is built from the whole URL, marker included. Note "&lt;"
                  // is removed rather than turned into "<", and "amp;" is removed wherever it
                  // occurs.
                  urlStr = originalUrl.replaceAll("amp;", "").replaceAll("&quot;", "\"").replaceAll("&gt;", ">").replaceAll("&lt;", "");
               } catch (Exception e) {
               }
            } else {
               urlCleaned = originalUrl;
            }
         } catch (Exception e) {
            urlCleaned = originalUrl;
         }

         BackgroundTask3 task3 = new BackgroundTask3(this.activity, urlStr, webView2, urlCleaned, 24);
         this.activity.mainHandler.post(task3);
      }
   }
}
