/*
 * Validates a caption and URL from a dialog and, when both pass, closes the dialog and starts the
 * save or load work on a new thread. mode2 chooses the host: nonzero treats host as Pages, zero as
 * MainActivity. Both branches reject an empty caption first, then an empty URL, then a URL that
 * URLUtil does not accept as a network URL, each time by setting a hint on that field and focusing
 * it. newTab picks which background task starts, and index and mode are passed on to those tasks.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import tasks.PagesTask;

public final class UrlSubmitClickListener implements View.OnClickListener {
    public final int index;
    public final String mode;
    public final app.base.BaseActivity host;
    public final EditText captionInput;
    public final EditText urlInput;
    /**
     * task is the dialog holding the two fields; it is dismissed only after both inputs pass.
     */
    public final androidx.appcompat.app.AlertDialog task;
    public final boolean newTab;
    public final int mode2;

    public UrlSubmitClickListener(app.base.BaseActivity host, EditText captionInput, EditText urlInput, androidx.appcompat.app.AlertDialog task, boolean newTab, int index, String mode, int mode2) {
        this.mode2 = mode2;
        this.host = host;
        this.captionInput = captionInput;
        this.urlInput = urlInput;
        this.task = task;
        this.newTab = newTab;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        if (mode2 != 0) {
            Pages pages = (Pages) this.host;
            // Nothing happens when either field is null, and any exception during validation ends
            // the click silently.
            if (captionInput != null && urlInput != null) {
                try {
                    String caption = captionInput.getText().toString().trim();
                    if (caption.length() == 0) {
                        captionInput.setHint(pages.getString(R.string.caphint1a));
                        captionInput.requestFocus();
                    } else {
                        String url = urlInput.getText().toString().trim();
                        if (url.isEmpty()) {
                            urlInput.setHint(pages.getString(R.string.urlhin));
                            urlInput.requestFocus();
                        } else if (!URLUtil.isNetworkUrl(url)) {
                            urlInput.setText("");
                            urlInput.setHint(pages.getString(R.string.invalidur));
                            urlInput.requestFocus();
                        } else {
                            try {
                                ((InputMethodManager) pages.getSystemService("input_method"))
                                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
                            } catch (Exception ignored) {
                            }
                            task.dismiss();
                            // Reset first, so savedProgress stays 0 when the bar reference or the
                            // bar is missing. A bar at 40 saves 40 and shows 100, and a bar at 100
                            // saves 0.
                            pages.savedProgress = 0;
                            try {
                                ProgressBar bar = (ProgressBar) pages.progressBarRef.get();
                                if (bar != null) {
                                    // keep the current progress unless it already finished
                                    if ((pages.savedProgress = bar.getProgress()) == 100) {
                                        pages.savedProgress = 0;
                                    }
                                    bar.setProgress(100);
                                }
                            } catch (Exception ignored) {
                            }
                            // Both tasks get the page only weakly and run off the UI thread; for a
                            // new tab, mode and 5 are also passed to PagesTask.
                            if (!newTab) {
                                WeakReference ref = new WeakReference<>(pages);
                                Runnable[] runnables = {new PageTask4(pages, ref, index, caption, url)};
                                new Thread(runnables[0]).start();
                            } else {
                                WeakReference ref = new WeakReference<>(pages);
                                Runnable[] runnables = {new PagesTask(pages, ref, index, caption, url, mode, 5)};
                                new Thread(runnables[0]).start();
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            MainActivity activity = (MainActivity) host;
            if (captionInput != null && urlInput != null) {
                try {
                    // Each value is stored on the activity as it is read, so entryCaption is
                    // updated even when the URL check then fails.
                    if ((activity.entryCaption = captionInput.getText().toString().trim()).length() == 0) {
                        captionInput.setHint(activity.getString(R.string.caphint1a));
                        captionInput.requestFocus();
                    } else if ((activity.entryUrl = urlInput.getText().toString().trim()).isEmpty()) {
                        urlInput.setHint(activity.getString(R.string.urlhin));
                        urlInput.requestFocus();
                    } else if (!URLUtil.isNetworkUrl(activity.entryUrl)) {
                        urlInput.setText("");
                        urlInput.setHint(activity.getString(R.string.invalidur));
                        urlInput.requestFocus();
                    } else {
                        try {
                            ((InputMethodManager) activity.getSystemService("input_method"))
                                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
                        } catch (Exception ignored) {
                        }
                        task.dismiss();
                        // Without newTab the work needs the page list: if its reference or view is
                        // gone, only the dialog closes and nothing starts.
                        if (!newTab) {
                            Reference listRef = activity.pageListRef;
                            if (listRef != null) {
                                ListView listView = (ListView) listRef.get();
                                if (listView != null) {
                                    // The list is disabled before the thread starts, and
                                    // savedProgress follows the same rule as in the Pages branch.
                                    listView.setEnabled(false);
                                    activity.savedProgress = 0;
                                    try {
                                        Reference barRef = activity.progressBarRef;
                                        if (barRef != null) {
                                            ProgressBar bar = (ProgressBar) barRef.get();
                                            if (bar != null) {
                                                // keep the current progress unless it already finished
                                                if ((activity.savedProgress = bar.getProgress()) == 100) {
                                                    activity.savedProgress = 0;
                                                }
                                                bar.setProgress(100);
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    WeakReference ref = new WeakReference<>(activity);
                                    Runnable[] runnables = {new com.applovin.impl.u8(activity, ref, index,
                                            listView, 8)};
                                    new Thread(runnables[0]).start();
                                }
                            }
                        } else {
                            // The shortcut path leaves the page list and the progress bar
                            // untouched.
                            WeakReference ref = new WeakReference<>(activity);
                            Runnable[] runnables = {new ShortcutSaveTask(index, activity, mode, ref)};
                            new Thread(runnables[0]).start();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
