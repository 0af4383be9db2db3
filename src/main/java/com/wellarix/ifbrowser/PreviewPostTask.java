/*
 * Checks when run that the weakly held activity still exists, and only then posts follow-up work
 * to one of the preview's handlers; if the reference is empty, nothing is posted. Modes 0 and 3
 * and any unlisted mode post PreviewTask 2, 0 or 7 to mainHandlerU. Mode 1 posts PreviewTask 4 to
 * mainHandlerW, mode 4 posts PreviewTask 3 to mainHandlerX, and mode 2 posts an r8 runnable to
 * mainHandlerX.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public final class PreviewPostTask implements Runnable {
    public final int mode;
    public final WeakReference activityRef;
    public final DownloadPreview preview;
    public PreviewPostTask(DownloadPreview preview, WeakReference activityRef, int mode) {
        this.mode = mode;
        this.preview = preview;
        this.activityRef = activityRef;
    }
    @Override
    public void run() {
        switch (mode){
            case 0 -> {
                final Activity activity = (Activity) activityRef.get();
                if (activity != null) {
                    preview.mainHandlerU.post(new PreviewTask(preview, 2));
                } }
            case 1 -> {
                final Activity activity = (Activity) activityRef.get();
                if (activity != null) {
                    preview.mainHandlerW.post(new PreviewTask(preview, 4));
                } }
            case 2 -> {
                final Activity activity = (Activity) activityRef.get();
                if (activity != null) {
                    final SharedPreferences prefs = preview.getSharedPreferences("ads",Context.MODE_PRIVATE);
                    long last = prefs.getLong("mainInter", -1);
                    // cooldown is true when no mainInter time was saved or at least 3 whole
                    // seconds have passed. With a saved time of 10000 ms, a current time of 12500
                    // ms gives 2 and false, while 13000 ms gives 3 and true.
                    boolean cooldown = last == -1 || (Calendar.getInstance().getTimeInMillis() - last) / 1000 >= 3;
                    preview.mainHandlerX.post(new com.applovin.impl.r8(1, preview, cooldown));}}
            case 3 -> {
                final Activity activity = (Activity) activityRef.get();
                if (activity != null) {
                    preview.mainHandlerU.post(new PreviewTask(preview, 0));
                } }
            case 4 -> {
                final Activity activity = (Activity) activityRef.get();
                if (activity != null) {
                    preview.mainHandlerX.post(new PreviewTask(preview, 3));
                } }
            default -> {
                final Activity activity = (Activity) activityRef.get();
                if (activity != null) {
                    preview.mainHandlerU.post(new PreviewTask(preview, 7));
                } }}
    }
}
