/*
 * Runs one of two steps for a Pages screen, chosen by which constructor built the task, and each
 * step ends by posting a PopupTask on pages.exitHandler. Both steps do nothing while the activity
 * held by activityRef is gone. Kind 0 first loads the "ADBlock" preference entries into
 * pages.blockList. Kind 1 posts at once and passes its values in a different order, which selects
 * a different PopupTask constructor.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.lang.ref.WeakReference;

public final class SniffTask implements Runnable {
    public final Pages pages;
    public final WeakReference activityRef;
    public final String url;
    public final int number;
    public final ImageButton button;
    public final AppCompatSeekBar seekBar;
    /**
     * Set only by the constructors: 0 by the one taking (url, number, button, seekBar), 1 by the
     * one taking (url, seekBar, button, number).
     */
    public final int kind;

    public SniffTask(Pages p, WeakReference ref, String u, int n, ImageButton b, AppCompatSeekBar s2) {
        this.kind = 0;
        pages = p;
        activityRef = ref;
        url = u;
        number = n;
        button = b;
        seekBar = s2;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                String u = url;
                int n = number;
                ImageButton b = button;
                AppCompatSeekBar s = seekBar;

                if ((Activity) activityRef.get() != null) {
                    try {
                        SharedPreferences prefs = pages.getSharedPreferences("ADBlock", Context.MODE_PRIVATE);
                        // "Size" gives the number of stored keys "Ads0" to "Ads{Size-1}"; a
                        // missing or zero value loads nothing.
                        int t = prefs.getInt("Size", 0);
                        if (t > 0) {
                            // The builder starts with a newline so the first entry is also bounded
                            // on the left. For the entries "ab", "ab", "c", the first "ab" is
                            // added, the second is found in "\nab\n" and skipped, and "c" is
                            // added.
                            StringBuilder sb = new StringBuilder("\n");
                            for (int i = 0; i < t; i++) {
                                String a = prefs.getString("Ads" + i, "");
                                // Duplicates are skipped by searching the joined text. Each entry
                                // is bounded by newlines on both sides, so "\nab\n" only matches
                                // a whole earlier entry "ab".
                                if (!a.isEmpty() && sb.indexOf("\n" + a + "\n") < 0) {
                                    // Only entries seen earlier in this same pass are checked;
                                    // what blockList already held is not consulted.
                                    pages.blockList.add(a);
                                }
                                sb.append(a).append("\n");
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // Posted even when reading the preferences failed, since that exception is
                    // swallowed above.
                    pages.exitHandler.post(new PopupTask(pages, u, n, b, s));
                }
                break;
            case 1:
                Activity activity = (Activity) activityRef.get();
                if (activity != null) {
                    pages.exitHandler.post(new PopupTask(pages, url, seekBar, button, number));
                }
                break;
        }
    }

    public SniffTask(Pages p, WeakReference ref, String u, AppCompatSeekBar s2, ImageButton b, int n) {
        this.kind = 1;
        pages = p;
        activityRef = ref;
        url = u;
        seekBar = s2;
        button = b;
        number = n;
    }
}
