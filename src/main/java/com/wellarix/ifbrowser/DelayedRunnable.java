/*
 * Runs one deferred step of the page, download and list flows, chosen by actionId. Steps built
 * with a Pages reference read and update its shared fields, such as the download name and lists,
 * textAction, attemptCount and the page views. Several of these steps hand over to the next one by
 * posting a PageActionTask3 on the same handler after a short delay. The Wlist steps write their
 * state to SharedPreferences and then post a HideRunnable or ActionRunnable4 on list.uiHandler4,
 * passing the same Runnable array along.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * Runnable posted on one of several handlers on Pages; actionId picks the branch, and each branch
 * first removes callbacks[0] from its own handler so a queued duplicate does not run again.
 * The two Wlist constructors set actionId 7 and 8: a deferred step that runs only while the
 * activity is still alive. Action 7 saves the entry at index as the page to reopen, then hides the
 * list; action 8 clears the pin flag and goes on to action 11.
 */
public final class DelayedRunnable implements Runnable {
   /**
    * The text each step acts on: the media link (0), the hit URL (1), the content to write (2),
    * the download link (3), the fetched text (4), the link to store (5) or the page title
    * (default). It is null for actions 7 and 8.
    */
   public final String               url;
   public final Pages            pages;
   public final Runnable[]           callbacks;
   public final int                  actionId;
    /**
     * Checked first by actions 7 and 8, so they do nothing once the activity has been collected.
     * It is null for the Pages steps.
     */
    public final WeakReference activityRef;

    public final Wlist list;
    /**
     * Position in list.pageEntriesBackup for action 7; action 8 forwards it to ActionRunnable4. It
     * is 0 for the Pages steps.
     */
    public final int index;
    /**
     * Same array as callbacks; actions 7 and 8 hand it to their follow-up runnable.
     */
    public final Runnable[] tasks;

   /**
    * Constructor for the Pages steps. It leaves activityRef and list null, and actions 7 and 8
    * dereference both, so those ids come only from the Wlist constructors.
    */
   public DelayedRunnable(int actionId, Pages pages, String url, Runnable[] callbacks) {
      this.actionId = actionId;
      this.pages = pages;
      this.callbacks = callbacks;
      this.url = url;
      this.activityRef = null;
      this.list = null;
      this.index = 0;
      this.tasks = callbacks;
   }

    /**
     * Action 7 constructor; the int comes after the activity reference, while the action 8
     * overload takes it last.
     */
    public DelayedRunnable(Wlist list, WeakReference activityRef, int op, Runnable[] fn) {
        this.actionId = 7;
        this.list = list;
        this.activityRef = activityRef;
        this.index = op;
        this.tasks = fn;
        this.pages = null;
        this.url = null;
        this.callbacks = fn;
    }

    /**
     * Action 8 constructor. Like the action 7 one, it leaves pages and url null, so only its own
     * Wlist branch can run from the instance.
     */
    public DelayedRunnable(Wlist list, WeakReference activityRef, Runnable[] fn, int op) {
        this.actionId = 8;
        this.list = list;
        this.activityRef = activityRef;
        this.tasks = fn;
        this.index = op;
        this.pages = null;
        this.url = null;
        this.callbacks = fn;
    }

   @Override
   public final void run() {
      String s = this.url;
      int actionId = this.actionId;
      // Stays empty if the page lookup in action 0 fails, which sends the naming to its no-title
      // fallbacks.
      String pageTitle = "";
      Runnable[] callbacks = this.callbacks;
      Pages pages = this.pages;
      switch (actionId) {
         case 0:
            // Action 0 names the media link s after the current page and opens the save dialog,
            // but only when the storage permission check passes.
            pages.mediaHandler.removeCallbacks(callbacks[0]);
            if (pages.checkStoragePermission(0)) {
               String pageUrl = "";
               try {
                  // Falls back to the last page when the pager is gone; for example, pageCount 3
                  // gives index 2. A failure anywhere in this block leaves pageTitle and pageUrl
                  // with whatever was set before it.
                  int index = pages.pageCount - 1;
                  LockableViewPager viewPager = (LockableViewPager) pages.pagerRef.get();
                  if (viewPager != null) index = viewPager.getCurrentItem();
                  View pageView = pages.pageViews.get(index);
                  if (pageView != null) {
                     CCWebView webView = pageView.findViewById(R.id.webView);
                     EditText editText = pageView.findViewById(R.id.plink);
                     if (webView != null) pageTitle = MainActivity.sanitizeFileName(webView.getTitle(), true, 75);
                     // The address-bar text wins over the stored pageUrls entry, so the URL as
                     // currently shown in the field is used.
                     pageUrl = (editText != null) ? editText.getText().toString() : pages.pageUrls.get(index);
                  }
               } catch (Exception ignored) {}
               // Outside download mode, the name goes to pages.downloadFileName and the download
               // log and lists are reset afterwards. In download mode, a local name is used and
               // the lists are left alone.
               if (!pages.downloadMode) {
                  try {
                     pages.contentLength = 0;
                     // The checks run in order: instagram.com, then the zingmp3 song path, then
                     // TikTok pages. The first match decides the name.
                     boolean isInstagram = pageUrl.contains("instagram.com");
                     boolean isZingMp3 = !isInstagram && pageUrl.contains("zingmp3.vn/bai-hat/");
                     if (isInstagram) {
                        if (pageTitle == null || pageTitle.isEmpty()) {
                           pages.downloadFileName = "InstFeeds_Ifbrowser.mp4";
                        } else {
                           pages.downloadFileName = pageTitle.concat("_Ifbrowser.mp4");
                        }
                     } else if (isZingMp3) {
                        try {
                           // 19 is the length of "zingmp3.vn/bai-hat/", so this takes the rest of
                           // the URL after it. For example, ".../bai-hat/Song-Name/ZW1.html"
                           // yields "Song-Name_Ifbrowser.mp3". A slug with no later slash, or one
                           // starting with a slash, falls back to the title.
                           String substring = pageUrl.substring(pageUrl.indexOf("zingmp3.vn/bai-hat/") + 19);
                           int slashIndex = substring.indexOf("/");
                           if (slashIndex > 0) {
                              pages.downloadFileName = substring.substring(0, slashIndex) + "_Ifbrowser.mp3";
                           } else if (pageTitle == null || pageTitle.isEmpty()) {
                              pages.downloadFileName = "Zingmp3_Ifbrowser.mp3";
                           } else {
                              pages.downloadFileName = pageTitle.concat("_Ifbrowser.mp3");
                           }
                        } catch (Exception e) {
                           pages.downloadFileName = "Zingmp3_Ifbrowser.mp3";
                        }
                     } else {
                        // A TikTok video page is either a tiktok.com/@user/.../video/ URL or a
                        // tiktok.com URL containing /share/video/.
                        boolean hasTiktokId = pageUrl.contains("tiktok.com/@") && pageUrl.contains("/video/");
                        if (!hasTiktokId && pageUrl.contains("tiktok.com/") && pageUrl.contains("/share/video/")) {
                           hasTiktokId = true;
                        }
                        // getTiktokFileName is used only on a TikTok video page whose link s
                        // matches one of these patterns. Every other case is named from the title
                        // or, when there is no title, from the link itself.
                        boolean isCommon = s.contains("converter.com/get") || (s.contains("tiktok") && s.contains(pages.videoMp4Key));
                        boolean notTiktok = s.startsWith("https://media.tiktokfull") || s.contains("musicaldown.com/dl?url=");
                        if (!hasTiktokId || (!isCommon && !notTiktok)) {
                           if (pageTitle == null || pageTitle.isEmpty()) {
                              pages.downloadFileName = pages.getFileName(s);
                           } else {
                              // TikTok links carrying audioMp3Key or videoMp4Type get ".mp3" added
                              // after the title. Other links take the extension that
                              // getFileExtension derives from s.
                              boolean isAudioOrVideo = s.contains("tiktok") && (s.contains(pages.audioMp3Key) || s.contains(pages.videoMp4Type));
                              if (isAudioOrVideo) {
                                 pages.downloadFileName = pageTitle.concat(".mp3");
                              } else {
                                 pages.downloadFileName = pageTitle + MainActivity.getFileExtension(s, pages.cdnBaseUrl, pages);
                              }
                           }
                        } else {
                           // Named from the pages.pageUrl field, not from the local pageUrl read
                           // from the current page above.
                           pages.downloadFileName = pages.getTiktokFileName(pages.pageUrl);
                        }
                     }
                     pages.showSaveDialog(null, s, pages.downloadFileName, 2, true);
                  } catch (Exception ignored) {}
                  // Runs even when naming or the dialog threw, so after action 0 outside download
                  // mode the log and all three lists are empty.
                  pages.downloadLog = new StringBuilder();
                  pages.downloadNames.clear();
                  pages.downloadUrls.clear();
                  pages.downloadSizes.clear();
               } else {
                  String fileName;
                  if (pageUrl.contains("instagram.com")) {
                     if (pageTitle == null || pageTitle.isEmpty()) {
                        fileName = "InstFeeds_Ifbrowser.mp4";
                     } else {
                        fileName = pageTitle.concat("_Ifbrowser.mp4");
                     }
                  } else if (pageUrl.contains("zingmp3.vn/bai-hat/")) {
                     // Starts with the fixed name, so a failure while parsing the slug still
                     // leaves a usable name.
                     fileName = "Zingmp3_Ifbrowser.mp3";
                     try {
                        String substring2 = pageUrl.substring(pageUrl.indexOf("zingmp3.vn/bai-hat/") + 19);
                        int slashIndex2 = substring2.indexOf("/");
                        if (slashIndex2 > 0) {
                           fileName = substring2.substring(0, slashIndex2) + "_Ifbrowser.mp3";
                        } else if (pageTitle != null && !pageTitle.isEmpty()) {
                           fileName = pageTitle.concat("_Ifbrowser.mp3");
                        }
                     } catch (Exception ignored) {}
                  } else {
                     boolean hasTiktokId2 = pageUrl.contains("tiktok.com/@") && pageUrl.contains("/video/");
                     if (!hasTiktokId2 && pageUrl.contains("tiktok.com/") && pageUrl.contains("/share/video/")) {
                        hasTiktokId2 = true;
                     }
                     // Unlike the branch above, the media.tiktokfull and musicaldown.com patterns
                     // are not tested here, so those links are named from the title instead.
                     boolean isCommon2 = (s.contains("tiktok") && s.contains(pages.videoMp4Key)) || s.contains("converter.com/get");
                     if (hasTiktokId2 && isCommon2) {
                        fileName = pages.getTiktokFileName(pages.pageUrl);
                     } else if (pageTitle == null || pageTitle.isEmpty()) {
                        fileName = pages.getFileName(s);
                     } else {
                        boolean isAudioOrVideo2 = s.contains("tiktok") && (s.contains(pages.audioMp3Key) || s.contains(pages.videoMp4Type));
                        if (isAudioOrVideo2) {
                           fileName = pageTitle.concat(".mp3");
                        } else {
                           fileName = pageTitle + MainActivity.getFileExtension(s, pages.cdnBaseUrl, pages);
                        }
                     }
                  }
                  pages.showSaveDialog(null, s, fileName, 2, true);
               }
            }
            break;
         case 1:
            // Action 1 runs when popupRef4 is null, its popup was collected, or the popup is
            // hidden: then, if neither needRemoveLongPress nor isHit is set, it stores s as hitUrl
            // and queues PageActionTask3 action 12 after 10 ms. A showing popup queues action 11
            // instead. Otherwise nothing is posted.
            Handler handlerC = pages.delayHandler2;
            handlerC.removeCallbacks(callbacks[0]);
            try {
               if (pages.popupRef4 == null || pages.popupRef4.get() == null || !((PopupWindow) pages.popupRef4.get()).isShowing()) {
                  if (!pages.needRemoveLongPress && !pages.isHit) {
                     pages.hitUrl = s;
                     handlerC.postDelayed(new PageActionTask3(pages, callbacks, 12), 10L);
                     return;
                  }
                  return;
               }
               handlerC.postDelayed(new PageActionTask3(pages, callbacks, 11), 10L);
               return;
            } catch (Exception e) {
               return;
            }
         case 2:
            // Action 2 writes s to writeFilePath only when storage permission is granted and no
            // write is in progress. It sets the progress bar to 50 first.
            Handler handlerD = pages.delayHandler2;
            handlerD.removeCallbacks(callbacks[0]);
            if (pages.checkStoragePermission(0)) {
               if (!pages.writing) {
                  try {
                     ProgressBar progressBar = (ProgressBar) pages.progressBarRef.get();
                     if (progressBar != null) progressBar.setProgress(50);
                  } catch (Exception ignored) {}
                  try {
                     // Set before the write and never cleared in this class, so later action 2
                     // runs return early while it stays true.
                     pages.writing = true;
                     // "amp;" is stripped so that "&amp;" in the text becomes "&".
                     pages.writeFile(pages.writeFilePath, s.replaceAll("amp;", ""));
                  } catch (Exception ignored) {}
                  try {
                     // Posted even when the write threw, handing over to PageActionTask3 action 10
                     // after 200 ms.
                     handlerD.postDelayed(new PageActionTask3(pages, callbacks, 10), 200L);
                     return;
                  } catch (Exception ignored) {}
                  return;
               } else {
                  return;
               }
            } else {
               return;
            }
         case 3:
            // Action 3 clears saving and resets the current page's seekBarprop to 0. It then
            // downloads s under a fixed reels name, or shows the errr toast when s has no "http".
            pages.dialogHandler.removeCallbacks(callbacks[0]);
            pages.saving = false;
            try {
               int lastIndex = pages.pageCount - 1;
               LockableViewPager viewPager2 = (LockableViewPager) pages.pagerRef.get();
               int currentIndex = viewPager2 != null ? viewPager2.getCurrentItem() : lastIndex;
               View pageView2 = pages.pageViews.get(currentIndex);
               if (pageView2 != null) {
                  AppCompatSeekBar seekBar = pageView2.findViewById(R.id.seekBarprop);
                  if (seekBar != null) seekBar.setProgress(0);
               }
            } catch (Exception ignored) {}
            try {
               if (!s.contains("http")) {
                  pages.showToast(pages.getString(R.string.errr));
                  return;
               }
               pages.startMediaDownload(s, "Instagram_Reels_Ifbrowser.mp4");
               return;
            } catch (Exception ignored) {
               return;
            }
         case 4:
            pages.fetchHandler.removeCallbacks(callbacks[0]);
            // A null or empty s returns without resetting textAction, so the requested action
            // stays pending. Each handled action resets it to 0; any other value is left
            // untouched.
            if (s != null && !s.isEmpty()) {
               // textAction: 1 parse, 2 copy, 3 share, 19 download
               int action = pages.textAction;
               if (action == 1) {
                  pages.handleHtml(s);
                  pages.textAction = 0;
               } else if (action == 2) {
                  try {
                     if (pages.pendingUrl == null || pages.pendingUrl.isEmpty()) {
                        pages.copyToClipboard(s);
                     } else {
                        pages.copyToClipboard(pages.pendingUrl + "\n\n" + s);
                     }
                  } catch (Exception ignored) {}
                  pages.textAction = 0;
               } else if (action == 3) {
                  try {
                     if (pages.pendingUrl == null || pages.pendingUrl.isEmpty()) {
                        pages.shareText(s);
                     } else {
                        pages.shareText(pages.pendingUrl + "\n\n" + s);
                     }
                  } catch (Exception ignored) {}
                  pages.textAction = 0;
               } else if (action == 19) {
                  // The prefix is joined with a single newline, not the blank line used for
                  // pendingUrl.
                  if (pages.mediaTextPrefix == null || pages.mediaTextPrefix.isEmpty()) {
                     pages.downloadMedia(s);
                  } else {
                     pages.downloadMedia(pages.mediaTextPrefix + "\n" + s);
                  }
                  pages.textAction = 0;
               }
               break;
            } else {
               return;
            }
         case 5:
            // Action 5 stores s as the link of one page and reveals that page's btntikp button.
            // Any exception, such as an index outside pageViews, returns silently.
            pages.hideHandler2.removeCallbacks(callbacks[0]);
            try {
               // An IposX value of -1 means no saved index; the current pager item is then used,
               // or the last page if the pager is gone.
               int tabIdx = pages.getSharedPreferences("TikTok", 0).getInt("IposX", -1);
               if (tabIdx == -1) {
                  tabIdx = pages.pageCount - 1;
                  LockableViewPager viewPager3 = (LockableViewPager) pages.pagerRef.get();
                  if (viewPager3 != null) tabIdx = viewPager3.getCurrentItem();
               }
               View tabView = pages.pageViews.get(tabIdx);
               if (tabView != null) {
                  boolean isIfpp = s.contains("ifpp");
                  boolean isInstagram2 = s.contains("instagram");
                  if (isIfpp && isInstagram2) {
                     ImageButton button = tabView.findViewById(R.id.btntikp);
                     if (button != null) {
                        // 0 is View.VISIBLE. The button is shown, and s stored in pageLinks, only
                        // when s contains both "ifpp" and "instagram".
                        button.setVisibility(0);
                        pages.pageLinks.set(tabIdx, s);
                     }
                  }
               }
               break;
            } catch (Exception ignored) {
               return;
            }
         case 7: {
        // Action 7 marks the return to the pager in the Settings and BackPagerInfo preferences,
        // then writes the chosen entry through list.prefsEditor.
        Activity act = (Activity) activityRef.get();
        if(act == null) return;
                boolean saved = false;
                try {
                    String url = ((PageInfo) list.pageEntriesBackup.get(index)).url;
                    SharedPreferences uiPrefsEditor = list.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor uiprefEditor = uiPrefsEditor.edit();
                    uiprefEditor.putBoolean("isfrompager", true);
                    uiprefEditor.commit();
                    uiPrefsEditor = list.getSharedPreferences("BackPagerInfo", Context.MODE_PRIVATE);
                    uiprefEditor = uiPrefsEditor.edit();
                    uiprefEditor.putInt("beingviewpager", 1);
                    uiprefEditor.commit();
                    // The entry URL is stored as both the page URL and the page title. For
                    // example, index 2 writes PageUrl2 and PageTitle2, and sets currpageNo to 3.
                    list.prefsEditor.putString("PageUrl" + index, url);
                    list.prefsEditor.putString("PageTitle" + index, url);
                    list.prefsEditor.putInt("currpageNo", index + 1);
                    // saved holds only this last commit's result and stays false if any earlier
                    // step threw. HideRunnable receives it after 250 ms.
                    saved = list.prefsEditor.commit();
                } catch (Exception exc) {}
                list.uiHandler4.postDelayed(new HideRunnable(list, tasks, saved, 1), 250);
                break;
         }
         case 8: {
        // Action 8 returns at once if the activity is gone; nothing in the preferences changes in
        // that case.
        Activity act = (Activity) activityRef.get();
        if(act == null) return;
                list.pinRequired = false;
                SharedPreferences uiPrefs2Editor = list.getSharedPreferences("dta", Context.MODE_PRIVATE);
                SharedPreferences.Editor uiprefEditor2 = uiPrefs2Editor.edit();
                // Stores the just-cleared pinRequired (false) as nothingchange and removes GoList
                // in a single commit, before the follow-up is posted.
                uiprefEditor2.putBoolean("nothingchange", list.pinRequired);
                uiprefEditor2.remove("GoList");
                uiprefEditor2.commit();
                // The follow-up runs 20 ms later with the same index and task array.
                list.uiHandler4.postDelayed(new ActionRunnable4(list, tasks, index, 11), 20);
                break;
         }
         default:
            // Handles every actionId not matched above, including 6. It records s as
            // pendingPageTitle and loads one of the tk roots into the web view.
            pages.hideHandler2.removeCallbacks(callbacks[0]);
            pages.pendingPageTitle = s;
            try {
               String urlToLoad = pages.tkaRoot;
               // attemptCount picks the root: 1 gives tkaRoot, 2 tkfRoot, 3 tkcRoot, 4 tkdRoot and
               // 5 tkeRoot; any other count keeps tkaRoot. Counts 1 and 2 also turn autoRetry off;
               // for example, 2 loads tkfRoot with autoRetry false.
               if (pages.attemptCount == 1) {
                  pages.autoRetry = false;
               } else if (pages.attemptCount == 2) {
                  pages.autoRetry = false;
                  urlToLoad = pages.tkfRoot;
               } else if (pages.attemptCount == 3) {
                  urlToLoad = pages.tkcRoot;
               } else if (pages.attemptCount == 4) {
                  urlToLoad = pages.tkdRoot;
               } else if (pages.attemptCount == 5) {
                  urlToLoad = pages.tkeRoot;
               }
               pages.setupWebView(urlToLoad);
               return;
            } catch (Exception e) {
               // If setupWebView throws, the attempt is undone: hasAudio is cleared, the progress
               // bar is reset to 0 and the pending title is emptied.
               pages.hasAudio = false;
               try {
                  ProgressBar progressBar2 = (ProgressBar) pages.progressBarRef.get();
                  if (progressBar2 != null) progressBar2.setProgress(0);
               } catch (Exception ignored) {}
               pages.pendingPageTitle = "";
               return;
            }
      }
   }
}
