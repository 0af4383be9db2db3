/*
 * Runnable step in the settings screen's block-list loading chain, selected by kind. Kind 0 and
 * any value other than 1 only schedule a BlockListRunnable (kind 1 or kind 3) after 100 ms. Kind 1
 * does the real load: it reads user entries from the "ADBlock" preferences and host entries from
 * "AD_HOST1", and appends each entry not yet seen to the activity's adEntries and adPatterns
 * lists. It then schedules BlockListRunnable kind 0 after 320 ms. Every branch does nothing once
 * the activity behind the weak reference is gone, and the callbacks array is passed on unchanged
 * to the next step.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AdListLoader implements Runnable {
    public final int kind;
    public final settings settingsActivity;
    public final WeakReference activityRef;
    public final Runnable[] callbacks;

    public AdListLoader(settings settingsActivity, WeakReference activityRef, Runnable[] callbacks, int kind) {
        this.kind = kind;
        this.settingsActivity = settingsActivity;
        this.activityRef = activityRef;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        settings s = settingsActivity;
        WeakReference ref = activityRef;
        Runnable[] cb = callbacks;
        switch (kind) {
            case 0:
                if ((Activity) ref.get() != null) {
                    s.handler.postDelayed(new BlockListRunnable(s, cb, 1), 100L);
                }
                break;

            case 1:
                ArrayList<OptionHolder> adOptions = s.adEntries;
                ArrayList<String> patterns = s.adPatterns;
                if ((Activity) ref.get() != null) {
                    try {
                        // userAdCount is reset here and then counts only entries added from the
                        // "ADBlock" store; host entries never change it.
                        s.userAdCount = 0;
                        // The leading "\n" lets the first entry match the same "\n"+entry+"\n"
                        // search as later ones. For example, after "a.com" and "b.com" the buffer
                        // is "\na.com\nb.com\n", so a repeat of "b.com" is found, but "com" is
                        // not.
                        StringBuilder sb = new StringBuilder("\n");

                        try {
                            SharedPreferences prefs = s.getSharedPreferences("ADBlock", Context.MODE_PRIVATE);
                            // "Size" says how many "Ads"+index keys to read. When the key is
                            // missing it yields 0 and the loop is skipped.
                            int count = prefs.getInt("Size", 0);
                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    // The per-entry try means a bad value skips only that index.
                                    // For example, getString throws ClassCastException on a
                                    // non-string value.
                                    try {
                                        String entry = prefs.getString("Ads" + i, "");
                                        // sb holds every entry seen so far, one per line, and is
                                        // used to skip duplicates across both stores. Only a
                                        // whole earlier line matches.
                                        if (!entry.isEmpty() && sb.indexOf("\n" + entry + "\n") < 0) {
                                            OptionHolder opt = new OptionHolder();
                                            opt.value = entry;
                                            // User entries start enabled; host entries below start
                                            // disabled.
                                            opt.enabled = true;
                                            adOptions.add(opt);
                                            patterns.add(entry);
                                            s.userAdCount = s.userAdCount + 1;
                                        }
                                        // The entry is appended even when it was skipped as a
                                        // duplicate. An empty entry adds only a blank line, which
                                        // no non-empty entry can match.
                                        sb.append(entry);
                                        sb.append("\n");
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        } catch (Exception outer) {
                        }

                        SharedPreferences prefs1 = s.getSharedPreferences("AD_HOST1", Context.MODE_PRIVATE);
                        int count1 = prefs1.getInt("Adhost1", 0);
                        if (count1 > 0) {
                            // At most 179 host entries are read, whatever the stored count: a
                            // stored 250 reads indices 0 to 178.
                            count1 = Math.min(count1, 179);
                            for (int i = 0; i < count1; i++) {
                                try {
                                    String entry = prefs1.getString("Ads" + i, "");
                                    if (!entry.isEmpty() && sb.indexOf("\n" + entry + "\n") < 0) {
                                        OptionHolder opt = new OptionHolder();
                                        opt.value = entry;
                                        opt.enabled = false;
                                        adOptions.add(opt);
                                        patterns.add(entry);
                                    }
                                    sb.append(entry);
                                    sb.append("\n");
                                } catch (Exception ex) {
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // patterns is the activity's own list, so everything it holds, not just this
                    // run's additions, is copied into activePatterns unless patternsApplied is
                    // already set.
                    if (!s.patternsApplied) {
                        s.activePatterns.addAll(patterns);
                    }
                    // The next step is scheduled even if a store failed part way, so the chain
                    // continues with whatever entries were read.
                    s.handler.postDelayed(new BlockListRunnable(s, cb, 0), 320L);
                }
                break;

            default:
                if ((Activity) ref.get() != null) {
                    s.handler.postDelayed(new BlockListRunnable(s, cb, 3), 100L);
                }
                break;
        }
    }
}
