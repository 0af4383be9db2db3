package com.wellarix.ifbrowser;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;

import java.lang.ref.WeakReference;

/**
 * Runnable with two modes:
 *   0: posts a DelayedShowTask after 40 ms
 *   other: unmarshalls the decoded data into a Bundle and posts a task depending on its size
 * Both modes do nothing once the referenced activity is gone.
 */
public final class ParcelBundleTask implements Runnable {
    public final MainActivity activity;
    public final WeakReference activityRef;
    public final int mode;
    public final Runnable actions[];
    public final CCWebView webView;
    public final String data;

    /**
     * Parameter order alone picks the mode: actions before data gives mode 0, data before actions
     * gives mode 1.
     */
    public ParcelBundleTask(MainActivity activity, WeakReference activityRef, Runnable[] actions, CCWebView webView, String data) {
        this.mode = 0;
        this.activity = activity;
        this.activityRef = activityRef;
        this.actions = actions;
        this.webView = webView;
        this.data = data;
    }

    public ParcelBundleTask(MainActivity activity, WeakReference activityRef, String data, Runnable[] actions, CCWebView webView) {
        this.mode = 1;
        this.activity = activity;
        this.activityRef = activityRef;
        this.data = data;
        this.actions = actions;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Activity act = (Activity) activityRef.get();
                if (act == null) return;
                activity.uiHandler.postDelayed(new DelayedShowTask(activity, actions, webView, data, 5), 40L);
                break;
            }
            default: {
                Activity act = (Activity) activityRef.get();
                if (act == null) return;
                Parcel parcel = Parcel.obtain();
                byte[] bytes = MainActivity.decodeBytes(data);
                // Decoded bytes are copied into the parcel and the read position is rewound to 0
                // so the Bundle reads from the start.
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                Bundle bundle = new Bundle();
                bundle.readFromParcel(parcel);
                // Size is the length of the decoded parcel bytes.
                long size = bytes.length;
                Handler handler = activity.bundleHandler;
                // Only sizes from 11 to 5242879 bytes (5242880 is 5 * 1024 * 1024) go to
                // WebTask; anything outside gets DownloadTask.
                if (size <= 10 || size >= 5242880L) {
                    handler.post(new DownloadTask(activity, actions, webView, 23));
                    // The parcel is recycled on both branches, after the task is posted.
                    parcel.recycle();
                    break;
                }
                handler.post(new WebTask(activity, actions, webView, bundle, 23));
                parcel.recycle();
                break;
            }
        }
    }
}
