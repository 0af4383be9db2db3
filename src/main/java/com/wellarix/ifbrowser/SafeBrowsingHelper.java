/*
 * Static helpers for WebView Safe Browsing and class loading: each enableSafeBrowsing overload
 * hands its activity to WebView.startSafeBrowsing with a null callback, so no result comes back.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.webkit.WebView;

import dalvik.system.DelegateLastClassLoader;

public abstract class SafeBrowsingHelper {
    public static void prepare(){}
    public static void enableSafeBrowsing(Context activity) {
        WebView.startSafeBrowsing(activity, null);
    }

    /**
     * The returned loader searches its own path before the parent, reversing the usual
     * parent-first lookup.
     */
    public static DelegateLastClassLoader createClassLoader(String classLoaderDir,ClassLoader classLoader){
        return new DelegateLastClassLoader(classLoaderDir,classLoader);
    }
    public static void enableSafeBrowsing(DownloadPreview activity) {
        WebView.startSafeBrowsing(activity, null);
    }

    public static void enableSafeBrowsing(Pages activity) {
        WebView.startSafeBrowsing(activity, null);
    }
    public static void enableSafeBrowsing(MainActivity activity) {
        WebView.startSafeBrowsing(activity, null);
    }
}
