/*
 * Runs one of three jobs chosen by the mode. Modes 0 and 1 post a MainActivityTask on tabHandler:
 * mode 0 posts task mode 1 after 10 ms, and mode 1 posts task mode 0 after 50 ms. The
 * four-argument constructor gives mode 2. That job copies the activity's entryCaption and entryUrl
 * into the shortcut item at index, saves them under URLHOMESHORTCUT, renames the thumbnail to
 * match the new host, and posts ActivityActionRunnable mode 3 on shortcutHandler. Each job first
 * checks the weak reference.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ProgressBar;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Saves an edited home shortcut (name, URL, caption, thumbnail path) to preferences, or schedules a
 * tab task on the activity, depending on the mode.
 */
public final class ShortcutSaveTask implements Runnable {

    /**
     * In mode 2 this is the shortcut's previous URL, whose line is removed from shortcutList.
     */
    public final String url;
    public final MainActivity activity;
    public final int index;
    /**
     * Only tested for liveness. The calls themselves go through the strong activity field.
     */
    public final WeakReference activityRef;
    public final int mode;

    public ShortcutSaveTask(int index, MainActivity activity, String path, WeakReference ref) {
        this.mode = 2;
        this.activity = activity;
        this.activityRef = ref;
        this.index = index;
        this.url = path;
    }

    public ShortcutSaveTask(MainActivity activity, WeakReference ref, String path, int index, int type) {
        this.mode = type;
        this.activity = activity;
        this.activityRef = ref;
        this.url = path;
        this.index = index;
    }

    @Override
    public final void run() {
        String shortHost;
        MainActivity activity = this.activity;
        final String url = this.url;
        final int index = this.index;
        final WeakReference<MainActivity> activityRef = this.activityRef;
        switch (this.mode) {
            case 0: {
                if (activityRef.get() != null) {
                    activity.tabHandler.postDelayed(new MainActivityTask(activity, url, index, 1), 10L);
                }
                return;
            }
            case 1: {
                if (activityRef.get() != null) {
                    activity.tabHandler.postDelayed(new MainActivityTask(activity, url, index, 0), 50L);
                }
                return;
            }
            default: {
                try {
                    WeakReference<ProgressBar> progressBar = activity.progressRef;
                    if (progressBar != null) {
                        ProgressBar progressBar2 = progressBar.get();
                        if (progressBar2 != null) {
                            // Progress shows complete before the save starts. It is set back to 0
                            // below if the activity is gone.
                            progressBar2.setProgress(100);
                        }
                    }
                } catch (Exception ignored) {
                }
                if (activityRef.get() != null) {
                    try {
                        // Mode 0 is Context.MODE_PRIVATE.
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("URLHOMESHORTCUT", 0);
                        String oldPath = "";
                        SelectableItem shortcutItem = (SelectableItem) activity.shortcutItems.get(index);
                        // Items start at list index 2, so the key suffixes are offset by two:
                        // index 5 reads and writes Name3, URL3, Cap3, Path3 and Host3.
                        int cap = index - 2;
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        shortcutItem.title = activity.entryCaption;
                        shortcutItem.url = activity.entryUrl;
                        String caption = MainActivity.captionFor(activity.entryUrl);
                        shortcutItem.caption = caption;
                        edit.putString("Name" + cap, activity.entryCaption);
                        edit.putString("URL" + cap, activity.entryUrl);
                        edit.putString("Cap" + cap, caption);
                        try {
                            shortHost = MainActivity.normalizeUrl(Uri.parse(activity.entryUrl).getHost());
                        } catch (Exception ignored4) {
                            shortHost = "";
                        }
                        // With no host, only Name, URL and Cap change. The Path and Host keys, the
                        // item's path and shortcutList keep their earlier values.
                        if (shortHost != null && !shortHost.isEmpty()) {
                            // The old path is read before the new one is written, so the existing
                            // thumbnail can be renamed to the new host's file name.
                            oldPath = sharedPreferences.getString("Path" + cap, "");
                            shortcutItem.host = shortHost;
                            String path = activity.shortcutDir.isEmpty() ? activity.getFilesDir() + "/" + shortHost + ".jpg" : activity.shortcutDir + "/" + shortHost + ".jpg";
                            shortcutItem.path = path;
                            edit.putString("Path" + cap, path);
                            edit.putString("Host" + cap, shortHost);
                            // Removes every "old URL + newline" occurrence and appends the new
                            // URL. For example, "a\nb\nc\n" with old b and new d becomes
                            // "a\nc\nd\n".
                            activity.shortcutList = (activity.shortcutList.replace(url + "\n", "")) + activity.entryUrl + "\n";
                            try {
                                File file = new File(oldPath);
                                if (file.exists()) {
                                    File file2 = new File(path);
                                    file.renameTo(file2);
                                }
                            } catch (Exception ignored3) {
                            }
                        }
                        // commit writes synchronously. It also runs when the host is empty, saving
                        // just the name, URL and caption.
                        edit.commit();
                    } catch (Exception ignored2) {
                    }
                    // Posted whether or not the save above threw.
                    activity.shortcutHandler.post(new ActivityActionRunnable(activity, 3));
                } else {
                    try {
                        WeakReference<ProgressBar> progressRef = activity.progressRef;
                        if (progressRef != null) {
                            ProgressBar progressBar3 = progressRef.get();
                            if (progressBar3 != null) {
                                progressBar3.setProgress(0);
                            }
                        }
                    } catch (Exception ignored5) {
                    }
                }
            }
        }
    }
}
