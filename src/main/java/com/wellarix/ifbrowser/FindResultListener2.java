/*
 * Shows the find-in-page match count for one page of a WebPagerAdapter, but only when that page
 * counts as the current one. A positive count makes counterLayout visible with the number, and
 * zero hides it. Pages that are not current leave their counter unchanged.
 */
package com.wellarix.ifbrowser;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FindResultListener2 implements WebView.FindListener {
   public final CCWebView      webView;
   public final WebPagerAdapter host;
   public final int            position;
   public final LinearLayout counterLayout;
   public final TextView     counterText;

   public FindResultListener2(WebPagerAdapter host, int position, CCWebView webView, LinearLayout linearLayout, TextView textView) {
      this.host = host;
      this.position = position;
      this.webView = webView;
      this.counterLayout = linearLayout;
      this.counterText = textView;
   }

   @Override
   public final void onFindResultReceived(final int activeMatchOrdinal, final int numberOfMatches, final boolean isDoneCounting) {
      CCWebView cCWebView = this.webView;
      TextView cCTextView = this.counterText;
      Pages hostPages = this.host.pages;
      boolean isCurrent;
      // firstTabIndex 1 starts the page as current. The multi-tab and single-tab checks below can
      // still set or change that result.
      if (hostPages.firstTabIndex == 1) {
         isCurrent = true;
      } else {
         isCurrent = false;
      }
      // In multi-tab mode, the last position is current; for example, position 3 with pageCount 4.
      // In singleTabMode, a non-null Integer tag decides alone and overrides firstTabIndex, while
      // a missing tag keeps the earlier result.
      if (!hostPages.singleTabMode && this.position + 1 == hostPages.pageCount) {
         isCurrent = true;
      } else {
         try {
            if (hostPages.singleTabMode && cCWebView.getTag() != null) {
               if ((Integer) cCWebView.getTag() == hostPages.pageCount - 1) {
                  isCurrent = true;
               } else {
                  isCurrent = false;
               }
            }
         } catch (final Exception unused) {
         }
      }
      if (isCurrent) {
         LinearLayout linearLayout = this.counterLayout;
         try {
            // Visibility 0 and 8 are View.VISIBLE and View.GONE.
            if (numberOfMatches > 0) {
               linearLayout.setVisibility(0);
               cCTextView.setText(numberOfMatches + "");
            } else {
               linearLayout.setVisibility(8);
            }
         } catch (Exception ignored) {
         }
      }
   }
}
