/*
 * Runnable that posts follow-up work to the settings UI handler, but only while the weakly held
 * Activity is still alive. Action 0 posts a BlobFetchTask straight away. Any other action looks up
 * the index of the selected option and posts a CheckTask 320 ms later. The runnable array,
 * TextView and ListView pass unchanged to whichever task is posted.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class DelayedUpdateTask implements Runnable{
public final int action;
public final settings s;
/**
 * Held weakly so a pending task does not keep a finished Activity alive; when get() returns null,
 * nothing is posted.
 */
public final WeakReference activity;
public final Runnable[] runnable;
public final TextView textView;
public final ListView listView;
    public DelayedUpdateTask(settings settings, WeakReference weakReference, Runnable[] runnableArr, TextView textView, ListView listView, int i) {
        this.action = i;
        this.s = settings;
        this.activity = weakReference;
        this.runnable = runnableArr;
        this.textView = textView;
        this.listView = listView;
    }

    @Override
    public void run(){
        // Only 0 is special; every other value takes the default branch.
        switch (action){
            case 0:
                final Runnable[] runnables = runnable;
                final TextView textViewV = textView;
                final ListView lv = listView;
                if ((Activity)activity.get() != null) {
                    s.uiHandler.post(new BlobFetchTask(s, runnables, textViewV, lv, 26));
                }
                break;
            default:
                final Runnable[] runnablesarr = runnable;
                final TextView textViewVal = textView;
                final ListView listViewVal = listView;
                final String [] list = s.options;
                if ((Activity)activity.get() != null) {
                    // n stays -1 when no option matches, when options is null, or when a null
                    // entry makes equals throw; that -1 is then passed to CheckTask.
                    int n = -1;
                    try {
                        int limit = list.length;
                        // The search starts at index 2, so the first two entries are never
                        // matched. For options {a, b, c, d} with selectedOption "c", n becomes 2.
                        for (int index = 2; index < limit; index++) {
                            if (list[index].equals(s.selectedOption)) {
                                n = index;
                                break;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    int finalN = n;
                    s.uiHandler.postDelayed(new CheckTask(s, runnablesarr, finalN, textViewVal, listViewVal, 24), 320);
                }
        }
    }
}
