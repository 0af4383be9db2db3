package com.wellarix.ifbrowser;

import android.webkit.WebView;

import androidx.webkit.WebViewRenderProcess;
import androidx.webkit.WebViewRenderProcessClient;

/**
 * Render-process client of a page's WebView: an unresponsive renderer is terminated. Every kind
 * handles it the same way, so the kind value changes nothing about how a renderer is handled.
 */
public final class FinishCallback extends WebViewRenderProcessClient {
  public final int kind;
  public final Object target;

  public FinishCallback(Object target, int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onRenderProcessResponsive(WebView view, WebViewRenderProcess result) {
    // A renderer that answers again needs nothing done.
  }

  @Override
  public void onRenderProcessUnresponsive(WebView view, WebViewRenderProcess result) {
    switch (this.kind) {
      case 0: {
        // A null result is skipped, so a callback may receive null without failing.
        if (result != null) {
          result.terminate();
        }
        break;
      }
      case 1: {
        if (result != null) {
          result.terminate();
        }
        break;
      }
      case 2: {
        if (result != null) {
          result.terminate();
        }
        break;
      }
      default: {
        if (result != null) {
          result.terminate();
        }
        break;
      }
    }
  }
}
