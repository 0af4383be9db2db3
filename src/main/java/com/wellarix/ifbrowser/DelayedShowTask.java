/*
 * Performs deferred WebView loads for MainActivity; kind picks which handler gets tasks[0] removed
 * and how the page is loaded. Kinds 0 and 1 behave identically: they clear pending-load state,
 * then load the URL, or for an empty URL hide the overlay and reset the status icon. Kind 2
 * applies per-site settings once and reposts itself as kind 3 after 40 ms to do the load. Kind 4
 * adds Cookie and Referer headers when cookies exist, and the remaining kinds load plainly.
 */
package com.wellarix.ifbrowser;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.ref.Reference;
import java.util.HashMap;

public final class DelayedShowTask implements Runnable {
   public final int kind;
   public final MainActivity activity;
   public final Runnable[] tasks;
   public final CCWebView webView;
   public final String url;

   public DelayedShowTask(MainActivity activity, Runnable[] tasks, String url, CCWebView webView, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.tasks = tasks;
      this.url = url;
      this.webView = webView;
   }

   /**
    * Same fields as the first constructor with url and webView swapped in the parameter list; kind
    * 2 uses this form for its kind 3 repost.
    */
   public DelayedShowTask(MainActivity activity, Runnable[] tasks, CCWebView webView, String url, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.tasks = tasks;
      this.webView = webView;
      this.url = url;
   }

   public final void run() {
      switch(this.kind) {
         case 0: {
            this.activity.loadHandler.removeCallbacks(this.tasks[0]);
            // Pending flags and the queued query are reset before either branch runs, so they read
            // as idle afterwards.
            this.activity.loadPending = false;
            this.activity.pendingQuery = "";
            this.activity.queryPending = false;
            // An empty URL means there is nothing to load; the overlay is dismissed instead.
            if (!this.url.isEmpty()) {
               this.activity.loadInWebView(this.webView, this.url);
            } else {
               Reference overlayRef = this.activity.overlayRef;
               if (overlayRef != null) {
                  RelativeLayout overlay = (RelativeLayout) overlayRef.get();
                  if (overlay != null) {
                     overlay.setVisibility(8);
                     // overlayHidden and overlayVisible are kept opposite; DelayedSaveRunnable
                     // kind 3 reads overlayHidden to decide whether to prepare the overlay.
                     this.activity.overlayHidden = true;
                     this.activity.overlayVisible = false;
                  }
               }

               // The icon reference is weak; a cleared reference or a null view leaves the icon
               // unchanged.
               Reference iconRef = this.activity.statusIconRef;
               if (iconRef != null) {
                  ImageView icon = (ImageView) iconRef.get();
                  if (icon != null) {
                     icon.setImageResource(R.drawable.lc);
                  }
               }
            }
            break;
         }
         // Same steps as kind 0.
         case 1: {
            this.activity.loadHandler.removeCallbacks(this.tasks[0]);
            this.activity.loadPending = false;
            this.activity.pendingQuery = "";
            this.activity.queryPending = false;
            if (!this.url.isEmpty()) {
               this.activity.loadInWebView(this.webView, this.url);
            } else {
               Reference overlayRef = this.activity.overlayRef;
               if (overlayRef != null) {
                  RelativeLayout overlay = (RelativeLayout) overlayRef.get();
                  if (overlay != null) {
                     overlay.setVisibility(8);
                     this.activity.overlayHidden = true;
                     this.activity.overlayVisible = false;
                  }
               }

               Reference iconRef = this.activity.statusIconRef;
               if (iconRef != null) {
                  ImageView icon = (ImageView) iconRef.get();
                  if (icon != null) {
                     icon.setImageResource(R.drawable.lc);
                  }
               }
            }
            break;
         }
         case 2:
            this.activity.settingsHandler.removeCallbacks(this.tasks[0]);
            // Settings are applied only while settingsApplied is false, and the load follows 40 ms
            // later as kind 3. If applying throws, the exception is swallowed and no kind 3 is
            // posted.
            if (!this.activity.settingsApplied) {
               try {
                  this.activity.applySiteSettings(this.webView.getSettings(), this.url);
                  this.activity.settingsHandler.postDelayed(new DelayedShowTask(this.activity, this.tasks, this.webView, this.url, 3), 40L);
               } catch (Exception ignored) {
               }
            } else {
               // Settings already applied, so the URL loads immediately.
               this.webView.loadUrl(this.url);
            }
            break;
         case 3:
            this.activity.settingsHandler.removeCallbacks(this.tasks[0]);
            this.webView.loadUrl(this.url);
            break;
         case 4:
            this.activity.loadHandler.removeCallbacks(this.tasks[0]);
            // An empty cookie string for the URL means a plain load with no extra headers.
            String cookie = MainActivity.getCookies(this.url);
            if (!cookie.isEmpty()) {
               HashMap<String, String> headers = new HashMap<>();
               // The Referer value is derived from the page currently shown, not from the URL
               // being loaded.
               headers.put("Referer", MainActivity.getRefererFor(this.activity.getCurrentUrl()));
               headers.put("Cookie", cookie);
               this.webView.loadUrl(this.url, headers);
            } else {
               this.webView.loadUrl(this.url);
            }
            break;
         case 5:
            // Kind 5 is posted on historyHandler, so that is where the cancel happens.
            this.activity.historyHandler.removeCallbacks(this.tasks[0]);
            this.webView.loadUrl(this.url);
            break;
         default:
            // Every other kind cancels on loadHandler and loads without headers.
            this.activity.loadHandler.removeCallbacks(this.tasks[0]);
            this.webView.loadUrl(this.url);
      }
   }
}
