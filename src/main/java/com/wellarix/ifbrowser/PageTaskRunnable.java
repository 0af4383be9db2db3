/*
 * Carries out one of several page-lifecycle steps on behalf of Pages, picked by mode, and usually
 * ends by posting a PageActionTask3 with a step code to one of the Pages handlers. Every mode
 * first checks the weak activity reference and does nothing once the activity has been collected.
 * Mode 2 picks the next download from three parallel lists. Mode 3 saves the open tabs, their back
 * histories and the visited-page log, and resets startup flags. Mode 4 and the default mode record
 * a restart or a fresh start in preferences, and the others only schedule the next step.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

public final class PageTaskRunnable implements Runnable {
    public final int mode;
    public final Pages pages;
    /**
     * Held weakly; when get() returns null, run ends at once, so a queued runnable does nothing
     * for an activity that is gone.
     */
    public final WeakReference activityRef;
    public final Runnable[] tasks;

    @Override
    public final void run() {
        switch (this.mode) {
            // Modes 0, 1, 5, 6 and 7 only forward to PageActionTask3, with codes 6, 4, 24, 22 and
            // 26 on differing handlers and delays.
            case 0: {
                int defaultMode = Pages.DEFAULT_MODE;
                if ((Activity) this.activityRef.get() == null) {
                    return;
                }

                this.pages.timerHandler.post(new PageActionTask3(this.pages, this.tasks, 6));
                break;
            }
            case 1: {
                int defaultMode = Pages.DEFAULT_MODE;
                if ((Activity) this.activityRef.get() == null) {
                    return;
                }

                this.pages.openHandler.postDelayed(new PageActionTask3(this.pages, this.tasks, 4), 10L);
                break;
            }
            case 2: {
                int defaultMode = Pages.DEFAULT_MODE;
                if ((Activity) this.activityRef.get() == null) {
                    return;
                }

                // downloadUrls, downloadNames and downloadSizes are parallel lists: index i in
                // each describes the same download, so all three are read and removed at the same
                // index.
                ArrayList downloadUrls = this.pages.downloadUrls;
                int index = downloadUrls.size();
                this.pages.titleText = "";
                this.pages.selectedName = "";
                this.pages.selectedSize = "";
                // Pick the last entry that is not an HLS playlist
                for (; index >= 0; index--) {
                    // The loop starts at size(), one past the last element; that get throws and is
                    // caught, and the search moves on to size()-1. For names ["a.mp4", "b.m3u8"],
                    // index 1 is skipped and index 0 is taken and removed from all three lists.
                    ArrayList downloadNames = this.pages.downloadNames;
                    try {
                        if (((String) downloadNames.get(index)).contains(".m3u8")) {
                            continue;
                        }
                        this.pages.titleText = (String) downloadUrls.get(index);
                        this.pages.selectedName = (String) downloadNames.get(index);
                    } catch (Exception e) {
                        continue;
                    }

                    ArrayList downloadSizes = this.pages.downloadSizes;
                    try {
                        this.pages.selectedSize = (String) downloadSizes.get(index);
                        // Entries are removed only after the size has been read, and break ends
                        // the search at the first usable entry. If every name is an HLS playlist,
                        // titleText, selectedName and selectedSize stay empty.
                        downloadUrls.remove(index);
                        downloadSizes.remove(index);
                        downloadNames.remove(index);
                        break;
                    } catch (Exception e) {
                    }
                }

                // Step 13 is posted 200 ms later whether or not an entry was chosen.
                this.pages.pageHandler.postDelayed(new PageActionTask3(this.pages, this.tasks, 13), 200L);
                break;
            }
            case 3: {
                int defaultMode = Pages.DEFAULT_MODE;
                if ((Activity) this.activityRef.get() == null) {
                    return;
                }

                if (!this.pages.historyCleared) {
                    ArrayList pageUrls = this.pages.pageUrls;
                    try {
                        // Writes totalpage, currpageNo and one PageUrl<i> per tab into
                        // prefsEditor, and each tab's back history into its own preferences file
                        // BkPage<i>; three tabs give PageUrl0 to PageUrl2 and files BkPage0 to
                        // BkPage2.
                        int size = pageUrls.size();
                        this.pages.firstTabIndex = size;
                        if (size >= 1) {
                            this.pages.prefsEditor.putInt("totalpage", size);
                            this.pages.prefsEditor.putInt("currpageNo", this.pages.pageCount);
                            this.pages.prefsEditor.putBoolean("PageClicked", true);
                            for (int i = 0; i < this.pages.firstTabIndex; ++i) {
                                // Each tab has its own try, so a tab whose backwardHistories entry
                                // is missing loses only its history while the loop goes on.
                                try {
                                    this.pages.prefsEditor.putString("PageUrl" + i, (String) pageUrls.get(i));
                                    String prefName = "BkPage" + i;
                                    SharedPreferences pagePrefs = this.pages.getSharedPreferences(prefName, 0);
                                    String history = MainActivity.encodeHistory((String) this.pages.backwardHistories.get(i));
                                    SharedPreferences.Editor prefEditor = pagePrefs.edit();
                                    prefEditor.putString("BackwardHistory", history);
                                    prefEditor.commit();
                                } catch (Exception e) {
                                }
                            }

                            // prefsEditor is committed once, after every tab has been added.
                            this.pages.prefsEditor.commit();
                        }

                        SharedPreferences.Editor prefEditor = this.pages.getSharedPreferences("Settings", 0).edit();
                        prefEditor.putBoolean("Appstaredalready", false);
                        prefEditor.commit();
                    } catch (Exception e) {
                    }
                }

                if (!this.pages.pendingVisited.isEmpty()) {
                    String pending = this.pages.pendingVisited;
                    if ((pending == null) || (pending.isEmpty())) {
                        this.pages.pendingVisited = "";
                    } else {
                        SharedPreferences visitedPrefs = this.pages.getSharedPreferences("VisitedPage", 0);
                        // PAGELIMIT numbers the current log file, so the log lives in
                        // VisitedPath/pp0.txt, pp1.txt and so on; it is 0 when never set.
                        int pageLimit = visitedPrefs.getInt("PAGELIMIT", 0);
                        String dirPath = this.pages.getFilesDir() + "/VisitedPath/";
                        File dir = new File(dirPath);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }

                        String path = dirPath + "pp" + pageLimit + ".txt";
                        File file = new File(path);
                        String newText = this.pages.pendingVisited;
                        String oldText = this.pages.readFile(path);
                        // Start a new file once the current one reaches 56 KB
                        if (file.length() < 57344L) {
                            // New entries go in front of the old text, so the file reads newest
                            // first.
                            this.pages.writeFile(path, newText + oldText);
                            this.pages.pendingVisited = "";
                        } else {
                            // Example: at PAGELIMIT 2 with pp2.txt at 57344 bytes or more, the
                            // pending text goes to pp3.txt and PAGELIMIT becomes 3.
                            int nextLimit = pageLimit + 1;
                            this.pages.writeFile(dirPath + "pp" + nextLimit + ".txt", newText);
                            SharedPreferences.Editor limitEditor = visitedPrefs.edit();
                            limitEditor.putInt("PAGELIMIT", nextLimit);
                            limitEditor.commit();
                            this.pages.pendingVisited = "";
                        }
                    }
                }

                try {
                    SharedPreferences.Editor prefEditor2 = this.pages.getSharedPreferences("Settings", 0).edit();
                    prefEditor2.putBoolean("Appstaredalready", false);
                    prefEditor2.commit();
                } catch (Exception e) {
                }

                if ((this.pages.fingerprintEnabled2) && (!this.pages.hasFinished)) {
                    try {
                        this.pages.prepareTempDirectory();
                    } catch (Exception e) {
                    }

                    try {
                        MainActivity.trimCache(this.pages, this.pages.shortDelayMs);
                    } catch (Exception e) {
                    }
                }

                SharedPreferences.Editor prefsDtaEditor2 = this.pages.getSharedPreferences("dta", 0).edit();
                prefsDtaEditor2.putBoolean("nothingchange", false);
                prefsDtaEditor2.remove("GoList");
                prefsDtaEditor2.commit();
                // IStart, which the default mode sets, is removed here once hasFinished is true.
                if (this.pages.hasFinished) {
                    try {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.pages).edit();
                        editor.remove("IStart");
                        editor.commit();
                    } catch (Exception e) {
                    }
                }

                this.pages.adHandler.post(new PageActionTask3(this.pages, this.tasks, 9));
                break;
            }
            case 4: {
                int defaultMode = Pages.DEFAULT_MODE;
                if ((Activity) this.activityRef.get() == null) {
                    return;
                }

                // Records a restart in the default preferences and stamps LastTime with the
                // current time in milliseconds.
                try {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.pages).edit();
                    editor.putBoolean("IsReStart", true);
                    editor.remove("RunBackg");
                    editor.remove("fps");
                    editor.commit();
                    SharedPreferences.Editor settingsEditor = this.pages.getSharedPreferences("Settings", 0).edit();
                    settingsEditor.putBoolean("Appstaredalready", false);
                    settingsEditor.putLong("LastTime", Calendar.getInstance().getTimeInMillis());
                    settingsEditor.remove("pausetime");
                    settingsEditor.remove("isfrompager");
                    settingsEditor.commit();
                } catch (Exception e) {
                }

                try {
                    this.pages.adHandler.postDelayed(new PageActionTask3(this.pages, this.tasks, 16), 200L);
                } catch (Exception e) {
                }
                return;
            }
            case 5: {
                int defaultMode = Pages.DEFAULT_MODE;
                if ((Activity) this.activityRef.get() == null) {
                    return;
                }

                this.pages.pageHandler.postDelayed(new PageActionTask3(this.pages, this.tasks, 24), 100L);
                break;
            }
            case 6: {
                int defaultMode = Pages.DEFAULT_MODE;
                if ((Activity) this.activityRef.get() == null) {
                    return;
                }

                this.pages.pageHandler.postDelayed(new PageActionTask3(this.pages, this.tasks, 22), 100L);
                break;
            }
            case 7: {
                int defaultMode = Pages.DEFAULT_MODE;
                if ((Activity) this.activityRef.get() == null) {
                    return;
                }

                this.pages.delayHandler2.postDelayed(new PageActionTask3(this.pages, this.tasks, 26), 10L);
                break;
            }
            default: {
                int defaultMode = Pages.DEFAULT_MODE;
                if ((Activity) this.activityRef.get() == null) {
                    return;
                }

                // The reverse of mode 4: IsReStart is removed and IStart is set. This edit uses
                // apply, which writes in the background, while the Settings and UpdateLoadList
                // edits use commit, which writes before returning.
                try {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.pages).edit();
                    editor.remove("IsReStart");
                    editor.putBoolean("IStart", true);
                    editor.remove("RunBackg");
                    editor.apply();

                    try {
                        MainActivity.trimCache(this.pages, this.pages.shortDelayMs);
                    } catch (Exception e) {
                    }
                    try {
                        SharedPreferences.Editor editor2 = this.pages.getSharedPreferences("Settings", 0).edit();
                        editor2.putBoolean("Appstaredalready", false);
                        editor2.putLong("LastTime", Calendar.getInstance().getTimeInMillis());
                        editor2.remove("pausetime");
                        editor2.remove("isfrompager");
                        editor2.commit();
                    } catch (Exception e) {
                    }

                    // Removing PlayIng sits inside the outer try, so it is skipped if the first
                    // preference edit throws.
                    SharedPreferences.Editor editor3 = this.pages.getSharedPreferences("UpdateLoadList", 0).edit();
                    editor3.remove("PlayIng");
                    editor3.commit();
                } catch (Exception e) {
                }

                // Step 28 is posted after 10 ms even when the preference edits failed.
                this.pages.adHandler.postDelayed(new PageActionTask3(this.pages, this.tasks, 28), 10L);
                break;
            }
        }
    }




    /**
     * mode picks the branch in run; any value other than 0 to 7 takes the default branch.
     */
    public PageTaskRunnable(Pages pages, WeakReference activityRef, Runnable[] tasks, int mode) {
        super();
        this.mode = mode;
        this.pages = pages;
        this.activityRef = activityRef;
        this.tasks = tasks;
    }


}
