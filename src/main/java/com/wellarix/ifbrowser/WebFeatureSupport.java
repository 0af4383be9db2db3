package com.wellarix.ifbrowser;

import android.os.Build;

/**
 * Tells whether a WebView feature, named as in androidx.webkit's WebViewFeature, can be used on
 * this device. Only features the platform WebView API itself offers are known here: each is
 * supported from the API level that added its framework method.
 */
public final class WebFeatureSupport {

    public static boolean isSupported(String feature) {
        if (feature == null) {
            return false;
        }
        switch (feature) {
            case "START_SAFE_BROWSING":
                // WebView.startSafeBrowsing was added in API 27.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
            default:
                return false;
        }
    }
}
