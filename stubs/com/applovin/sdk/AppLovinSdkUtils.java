// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkUtils (the SDK is not served here): the dp to
// pixel conversion the code sizes ad views with.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
