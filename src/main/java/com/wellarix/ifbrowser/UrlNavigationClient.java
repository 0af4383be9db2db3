/*
 * Decides how a tab's WebView handles navigations: http and https load in place, tel and sms links
 * open the dialer or a messaging app, intent URLs start an app, follow a web fallback or open a
 * store page, and other schemes go to ACTION_VIEW, except fb: links, which are dropped. It also
 * detaches and destroys a WebView whose renderer has died, and after a page finishes it posts a
 * follow-up task while the activity is in load state 6. The activity supplies loadState, the
 * context and startActivity, and the ExWebView field is the view that fallback URLs are loaded
 * into.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlNavigationClient extends WebViewClient {

    public final MainActivity activity;
    public final MainActivity.ExWebView view;
    public static final int ZERO = 0;

    public UrlNavigationClient(final MainActivity activity, final MainActivity.ExWebView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {

        // Detaches and destroys the dead view; returning true tells the framework the loss was
        // handled, so the app process is not killed.
        if (webView != null) {
            try {
                ViewGroup parentView = (ViewGroup) webView.getParent();
                if (parentView != null) {
                    parentView.removeView(webView);
                }
                webView.destroy();

            } catch (Exception ve) {
            }
        }

        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            if (url != null) {
                // The post only runs in load state 6 (DelayedActionTask 2 loaded the fallback page);
                // any exception here is dropped so a page load never fails on it.
                if (activity.loadState == 6) {
                    view.post(new androidx.activity.d_2(view, 23));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        String scheme = "intent";
        String domain = "play.google.";
        Intent intent = null;
        String url = null;
        boolean ok = true;
        boolean t = false;
        boolean t1 = false;
        String urlString = null;
        try {
            // A missing request or URL leaves urlString null, and the method then returns true,
            // cancelling the load.
            urlString = request.getUrl().toString();
        } catch (Exception e) {
        }
        if (urlString != null) {
            try {
                t = urlString.startsWith("sms:");
                t1 = urlString.startsWith("tel:");
            } catch (Exception ae) {
                return ok;
            }
            try {
                if (t || t1) {
                    // ACTION_DIAL opens the dialer with the number filled in, without placing a
                    // call.
                    if (t1) {
                        try {
                            intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse(urlString));
                            activity.startActivity(intent);
                            return ok;

                        } catch (Exception ae) {
                            return ok;
                        }
                    }
                    String number = "";
                    try {
                        // urlString starts with "sms:", so index is always 4; "sms:123?body=hi"
                        // gives index1 = 7 and the number "123", and the query is dropped.
                        int index = urlString.indexOf("sms:") + 4;
                        int index1 = urlString.indexOf("?") < 0 ? urlString.length() : urlString.indexOf("?");
                        // Without a "?" index1 is the string length, so a bare "sms:123"
                        // gives the number "123".
                        if (index >= 4 && index <= index1) {
                            number = urlString.substring(index, index1);
                        }
                    } catch (Exception ze) {
                    }
                    // An empty number, as with "sms:" alone, opens nothing but still consumes the
                    // navigation.
                    if (!number.isEmpty()) {
                        try {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("sms:".concat(number)));
                            intent.putExtra("sms_body", "");
                            activity.startActivity(intent);
                        } catch (Exception ae) {
                        }
                    }
                    return ok;
                }
                // Returning false lets the WebView load http and https URLs itself.
                if (URLUtil.isNetworkUrl(urlString)) {
                    return false;
                }
                if (urlString.startsWith(scheme)) {
                    // A parse failure reaches the outer catch and the link is consumed; clearing
                    // component and selector leaves resolution to the action, the data and the
                    // added BROWSABLE category.
                    intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        url = intent.getStringExtra("browser_fallback_url");
                    }
                    // With no fallback URL the intent starts directly; if that throws, the package
                    // name is pulled from the URL and its store page opened.
                    if (url == null) {
                        try {
                            activity.startActivity(intent);
                        } catch (Exception ae) {
                            // Take the package name out of the intent URL
                            int a0 = urlString.indexOf("package=");
                            String sx = "package=", ky = ";";

                            try {
                                int lenx = sx.length();
                                int ax = a0 + lenx;
                                int bx = urlString.length();
                                // Without "package=", a0 is -1 and ax is 7, below 8, so nothing
                                // opens; for "…;package=com.example.app;end" the text after
                                // "package=" is cut at the first ";" giving "com.example.app".
                                if (ax >= lenx && ax <= bx) {
                                    String sku = urlString.substring(ax, bx);
                                    int al0 = sku.indexOf(ky);
                                    if (al0 > -1) {
                                        sku = sku.substring(ZERO, al0);
                                    }
                                    MainActivity.openStorePage(activity.mainContext, sku);
                                }
                            } catch (Exception target) {
                            }

                        }
                    } else if (!url.contains(domain) && URLUtil.isNetworkUrl(url)) {
                        // A network fallback whose URL does not contain "play.google." loads into
                        // this client's own ExWebView, not the view argument, after its current
                        // load is stopped.
                        try {
                            this.view.stopLoading();
                            this.view.loadUrl(url);
                        } catch (Exception io) {
                        }
                    } else {
                        // Fallbacks that contain "play.google." or are not network URLs start the
                        // intent instead, with the same store-page recovery on failure.
                        try {
                            activity.startActivity(intent);
                        } catch (Exception ae) {
                            int a0 = urlString.indexOf("package=");
                            String sx = "package=", ky = ";";

                            try {
                                int lenx = sx.length();
                                int ax = a0 + lenx;
                                int bx = urlString.length();
                                if (ax >= lenx && ax <= bx) {
                                    String sku1 = urlString.substring(ax, bx);
                                    int a12 = sku1.indexOf(ky);
                                    if (a12 > -1) {
                                        sku1 = sku1.substring(ZERO, a12);
                                    }
                                    MainActivity.openStorePage(activity.mainContext, sku1);
                                }
                            } catch (Exception target) {
                            }
                        }
                    }
                } else if (!urlString.startsWith("fb:")) {
                    // Any other scheme is offered to an app through ACTION_VIEW, while fb: URLs
                    // are consumed without any action.
                    try {
                        intent = null;
                        Uri uri = Uri.parse(urlString);
                        if (uri != null) {
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }

                    } catch (Exception exk) {
                    }
                }

            } catch (Exception ae) {
            }
        }
        return ok;
    }

}
