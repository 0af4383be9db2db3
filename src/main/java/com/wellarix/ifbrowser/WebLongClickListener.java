/*
 * Handles a long press on a page's WebView for one of two owners chosen by the constructor: mode 0
 * for Pages and mode 1 for WebPagerAdapter. Both paths set inputFocused and, while dialogShown is
 * false, set it and ask the page for its selected text through a StringValueCallback. They then
 * pass the views, the address text and the position to Pages.onLongPress, whose result becomes the
 * return value. Mode 1 first acts only for the current page, and on home URLs it runs page scripts
 * instead. Any exception consumes the press by returning true.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class WebLongClickListener implements View.OnLongClickListener {
   /**
    * Holds a Pages in mode 0 and a WebPagerAdapter in mode 1; onLongClick casts it back according
    * to mode.
    */
   public final Object owner;
   public final EditText urlInput;
   public final WebView webView;
   public final ImageView imageView;
   public final RelativeLayout relativeLayout;
   public final LinearLayout linearLayout;
   public final EditText searchInput;
   public final int position;
   /**
    * Fixed by the constructor used, never by the caller: 0 for the Pages overload and 1 for the
    * adapter overload.
    */
   public final int mode;

   /**
    * Pages overload: position comes last here, while the adapter overload takes it second.
    */
   public WebLongClickListener(Pages pages,
                               EditText editText,
                               WebView webView,
                               ImageView imageView,
                               RelativeLayout relativeLayout,
                               LinearLayout linearLayout,
                               EditText editText2,
                               int position) {
      this.mode = 0;
      this.owner = pages;
      this.urlInput = editText;
      this.webView = webView;
      this.imageView = imageView;
      this.relativeLayout = relativeLayout;
      this.linearLayout = linearLayout;
      this.searchInput = editText2;
      this.position = position;
   }

   public WebLongClickListener(WebPagerAdapter adapter,
                               int position,
                               CCWebView webView,
                               EditText editText,
                               ImageView imageView,
                               RelativeLayout relativeLayout,
                               LinearLayout linearLayout,
                               EditText editText2) {
      this.mode = 1;
      this.owner = adapter;
      this.position = position;
      this.webView = webView;
      this.urlInput = editText;
      this.imageView = imageView;
      this.relativeLayout = relativeLayout;
      this.linearLayout = linearLayout;
      this.searchInput = editText2;
   }

   @Override
   public final boolean onLongClick(final View view) {
      int mode = this.mode;
      EditText urlInput = this.urlInput;
      final Object owner = this.owner;

      if (mode == 0) {
         Pages pages = (Pages) owner;
         WebView cCWebView = this.webView;
         final ImageView imageView = this.imageView;
         final RelativeLayout relativeLayout = this.relativeLayout;
         final LinearLayout linearLayout = this.linearLayout;
         final EditText editText = this.searchInput;
         final int position = this.position;
         final int i = Pages.DEFAULT_MODE;
         try {
            final String uRL = urlInput.getText().toString();
            pages.inputFocused = true;
            // The selection query is sent only while dialogShown is false, so repeated presses
            // skip it while the flag stays set.
            if (!pages.dialogShown) {
               pages.dialogShown = true;
               try {
                  cCWebView.evaluateJavascript("(function(){return window.getSelection().toString()})()", new StringValueCallback(pages, 0));
               } catch (final Exception ignored) {
               }
            }
            // The address-bar text at press time goes to onLongPress together with the stored
            // position.
            return pages.onLongPress(view, cCWebView, imageView, relativeLayout, linearLayout, editText, urlInput, position,
                  uRL);
         } catch (final Exception unused) {
            return true;
         }
      } else {
         WebPagerAdapter adapter = (WebPagerAdapter) owner;
         final CCWebView cCWebView2 = (CCWebView) this.webView;
         final ImageView imageView2 = this.imageView;
         final RelativeLayout relativeLayout2 = this.relativeLayout;
         final LinearLayout linearLayout2 = this.linearLayout;
         final EditText editText2 = this.searchInput;
         final Pages hostPages = adapter.pages;
         boolean isCurrent;
         if (hostPages.firstTabIndex == 1) {
            isCurrent = true;
         } else {
            isCurrent = false;
         }
         int pagePosition = this.position;
         // Same current-page test as the find listener. In singleTabMode, the WebView's tag also
         // replaces the position that is handed to onLongPress.
         if (!hostPages.singleTabMode && pagePosition + 1 == hostPages.pageCount) {
            isCurrent = true;
         } else {
            try {
               if (hostPages.singleTabMode && cCWebView2.getTag() != null) {
                  pagePosition = (Integer) cCWebView2.getTag();
                  if (pagePosition == hostPages.pageCount - 1) {
                     isCurrent = true;
                  } else {
                     isCurrent = false;
                  }
               }
            } catch (Exception unused) {
            }
         }
         if (isCurrent) {
            try {
               final String uRL2 = urlInput.getText().toString();
               // On the home pages only the page scripts run; a failure here falls back to the long-press menu
               boolean isHomePage = false;
               boolean hasScript = false;
               try {
                  if (uRL2.startsWith(hostPages.facebookMobileUrl) || uRL2.startsWith(hostPages.homeUrl) || uRL2.startsWith(hostPages.defaultUrl) || uRL2.startsWith(hostPages.facebookUrl)) {
                     if (!hostPages.facebookScript.isEmpty() && uRL2.contains("facebook")) {
                       try {
                         cCWebView2.evaluateJavascript(hostPages.facebookScript, null);
                      } catch (Exception unused2) {
                      }
                     }
                     hasScript = !hostPages.scriptIn2Code.isEmpty();
                     isHomePage = true;
                  }
               } catch (Exception unused4) {
               }
               if (isHomePage) {
                  if (hasScript) {
                     // This call sits outside the inner try, so a failure here reaches the outer
                     // catch and still consumes the press.
                     cCWebView2.evaluateJavascript(hostPages.scriptIn2Code, null);
                  }
                  return true;
               }
               // Reached only for non-home URLs, which get the same selection query and menu as
               // mode 0, but with the adapter-tagged callback.
               hostPages.inputFocused = true;
               if (!hostPages.dialogShown) {
                  hostPages.dialogShown = true;
                  try {
                     cCWebView2.evaluateJavascript("(function(){return window.getSelection().toString()})()", new StringValueCallback(adapter, 1));
                  } catch (final Exception ignored2) {
                  }
               }
               return hostPages.onLongPress(view, cCWebView2, imageView2, relativeLayout2, linearLayout2, editText2, urlInput, pagePosition, uRL2);
            } catch (final Exception unused3) {
               return true;
            }
         } else {
            // A page that is not current consumes the press without doing anything.
            return true;
         }
      }
   }
}
