package com.applovin.impl.mediation;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellarix.ifbrowser.HistoryAdapter;
import com.wellarix.ifbrowser.LabeledOption;
import com.wellarix.ifbrowser.Pages;
import com.wellarix.ifbrowser.UrlBarTouchListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The default suggestion list under an empty address bar (UrlBarTouchListener.startLoading).
 * Mode 2 runs on a worker thread: it gathers the distinct entries of Pages.entries, at most 21,
 * as BackgroundTask does for the text watcher, and posts mode 3. Mode 3 runs on the UI thread: it
 * shows them in the bar's list (while the bar is still being edited) and clears pendingSuggest.
 * Not an AppLovin class: the name is the one the app's code uses.
 */
public final class i_2 implements Runnable {
    public final UrlBarTouchListener listener;
    public final WeakReference activityRef;
    public final ArrayList items;
    public final Runnable[] runnables;
    public final ListView listView;
    public final LinearLayout barFrame;
    public final EditText urlEdit;
    public final int mode;

    public i_2(UrlBarTouchListener listener, WeakReference activityRef, ArrayList items, Runnable[] runnables,
               ListView listView, LinearLayout barFrame, EditText urlEdit, int mode) {
        this.listener = listener;
        this.activityRef = activityRef;
        this.items = items;
        this.runnables = runnables;
        this.listView = listView;
        this.barFrame = barFrame;
        this.urlEdit = urlEdit;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Pages pages = this.listener.adapter.pages;
        switch (this.mode) {
            case 2: {
                if ((Activity) this.activityRef.get() == null) {
                    return;
                }
                StringBuilder seen = new StringBuilder();
                try {
                    for (Object entry : pages.entries) {
                        String text = ((LabeledOption) entry).text;
                        if (!seen.toString().contains(text + "\n")) {
                            this.items.add(entry);
                            seen.append(text).append("\n");
                            if (this.items.size() > 20) {
                                break;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                pages.handler.postDelayed(new i_2(this.listener, this.activityRef, this.items, this.runnables,
                        this.listView, this.barFrame, this.urlEdit, 3), 100L);
                return;
            }
            default: {
                pages.handler.removeCallbacks(this.runnables[0]);
                if (this.listView != null && pages.editLocked) {
                    try {
                        pages.suggestionItems.clear();
                        pages.suggestionItems.addAll(this.items);
                        this.barFrame.setVisibility(View.VISIBLE);
                        this.listView.setAdapter(new HistoryAdapter(pages.activityRef2, pages.suggestionItems, this.urlEdit, this.barFrame));
                    } catch (Exception ignored) {
                    }
                }
                pages.pendingSuggest = false;
                return;
            }
        }
    }
}
