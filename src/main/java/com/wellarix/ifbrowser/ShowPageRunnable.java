/*
 * Runs one deferred UI action on behalf of the activity, chosen by the action code given at
 * construction. The actions include reopening a page with a toolbar refresh, switching tabs,
 * labelling a blocked site, naming and starting a download, fetching media, acting on shared text,
 * showing a link menu, running a search, navigating from typed input, and starting a background
 * page load. Each branch first removes tasks[0] from the handler it belongs to, which cancels any
 * still-pending post of it. Branches work only through the activity's fields and weakly held
 * views. Most of them wrap view access in catch blocks that ignore failures.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class ShowPageRunnable implements Runnable {
    /**
     * Codes 0 to 11 have their own branches; any other value takes the default branch, which
     * starts a background page load.
     */
    public final int action;
    
    public final MainActivity activity;
    
    /**
     * Only tasks[0] is read, as the runnable to cancel. Case 4 passes the same array on to the
     * BrowserTaskRunnable it schedules.
     */
    public final Runnable[] tasks;
    
    /**
     * Depending on action, this holds a page URL, a download URL, shared text or a search query.
     */
    public final String url;
    
    
    public ShowPageRunnable (MainActivity activity, Runnable[] tasks, String url, int action) {
        this.action= action;
        this.activity=activity;
        this.tasks=tasks;
        this.url=url;
    }
    
    
    @Override
    public final void run () {
        String str;
        // Used only by case 6 to hold the current tab's WebView.
        CCWebView ccWebView;
        switch (action) {
            case 0 -> {
                String m = url;
                MainActivity mainActivity = activity;
                mainActivity.homeHandler.removeCallbacks(tasks[0]);
                
                try {
                    if (mainActivity.refreshIconRef != null) {
                        ImageView i = mainActivity.refreshIconRef.get();
                        if (i != null) {
                            // The refresh icon becomes icremenu when the URL contains any of the
                            // non-empty menuSite1 to menuSite9 strings. An empty URL, or a URL
                            // that matches none of them, gets ic_refresh_home. The isEmpty checks
                            // are needed because contains("") is always true, so an unset site
                            // would otherwise match every URL.
                            if (m.isEmpty()) {
                                i.setImageResource(R.drawable.ic_refresh_home);
                            }
                            else if (!mainActivity.menuSite1.isEmpty() && m.contains(mainActivity.menuSite1) || !mainActivity.menuSite2.isEmpty() && m.contains(mainActivity.menuSite2) || !mainActivity.menuSite3.isEmpty() && m.contains(mainActivity.menuSite3) || !mainActivity.menuSite4.isEmpty() && m.contains(mainActivity.menuSite4) || !mainActivity.menuSite5.isEmpty() && m.contains(mainActivity.menuSite5) || !mainActivity.menuSite6.isEmpty() && m.contains(mainActivity.menuSite6) || !mainActivity.menuSite7.isEmpty() && m.contains(mainActivity.menuSite7) || !mainActivity.menuSite8.isEmpty() && m.contains(mainActivity.menuSite8) || !mainActivity.menuSite9.isEmpty() && m.contains(mainActivity.menuSite9)) {
                                i.setImageResource(R.drawable.icremenu);
                            }
                            else {
                                i.setImageResource(R.drawable.ic_refresh_home);
                            }
                            
                            // showUrl runs only while the refresh icon view is still alive.
                            mainActivity.showUrl(m);
                        }
                    }
                    
                    mainActivity.refreshToolbar();
                    
                } catch (Exception ignored) {
                }
                
                // resetPageState is outside the try, so it runs even if the icon or toolbar update
                // throws.
                mainActivity.resetPageState();
                
                try {
                    // Both paths make the content layout visible and call openUrl(m, false, 50).
                    // The empty-URL path also clears pageLoaded and sets loadRequested before the
                    // call. A non-empty URL sets loadRequested only after openUrl returns without
                    // throwing.
                    if (m.isEmpty()) {
                        mainActivity.pageLoaded = false;
                        mainActivity.loadRequested = true;
                        if (mainActivity.contentLayoutRef != null) {
                            RelativeLayout r = mainActivity.contentLayoutRef.get();
                            if (r != null) {
                                r.setVisibility(View.VISIBLE);
                                mainActivity.contentVisible = true;
                                mainActivity.contentHidden = false;
                            }
                        }
                        mainActivity.openUrl(m, false, 50);
                    }
                    else {
                        if (mainActivity.contentLayoutRef != null) {
                            RelativeLayout r = mainActivity.contentLayoutRef.get();
                            if (r != null) {
                                r.setVisibility(View.VISIBLE);
                                mainActivity.contentVisible = true;
                                mainActivity.contentHidden = false;
                            }
                        }
                        mainActivity.openUrl(m, false, 50);
                        mainActivity.loadRequested = true;
                    }
                    
                } catch (Exception ignored) {
                }
                
                mainActivity.refreshTabs();
                // loadingPage is cleared last, after the tabs refresh, whatever happened in the
                // try blocks above.
                mainActivity.loadingPage = false;
            }
            case 1 -> {
                str = url;
                MainActivity myMainActivity = activity;
                myMainActivity.navigationHandler.removeCallbacks(tasks[0]);
                // prepareTab runs before the pager moves. The pager then scrolls smoothly to
                // currentTab as it stands after that call.
                myMainActivity.prepareTab(str);
                
                try {
                    if (myMainActivity.mainPagerRef != null) {
                        LockableViewPager l = myMainActivity.mainPagerRef.get();
                        if (l != null) {
                            int p1 = myMainActivity.currentTab;
                            l.setCurrentItem(p1, true);
                        }
                    }
                } catch (Exception ignored) {
                }
                
                // The URL is shown after the pager switch. Unlike cases 10 and 11, this case calls
                // no openUrl.
                myMainActivity.showUrl(str);
                
                if (myMainActivity.tabListLayoutRef != null) {
                    LinearLayout t = myMainActivity.tabListLayoutRef.get();
                    // The tab list is hidden before refreshTabs runs.
                    if (t != null) t.setVisibility(View.GONE);
                }
                myMainActivity.refreshTabs();
            }
            case 2 -> {
                String stringTmp = url;
                MainActivity m = activity;
                m.navigationHandler.removeCallbacks(tasks[0]);
                
                try {
                    if (!m.blockedDomain.isEmpty()) {
                        if (stringTmp.contains(m.blockedDomain)) {
                            stringTmp = m.blockedDomain;
                        }
                    }
                    
                    try {
                        if (m.blockTitleRef != null) {
                            TextView title = m.blockTitleRef.get();
                            if (title != null) {
                                title.setText(m.getString(R.string.rbl) + " [" + stringTmp + "]");
                                m.styleLabel(title);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    
                    if (m.blockPopupRef != null) {
                        // The label update has its own catch, so a failure there does not stop the
                        // block popup from being dismissed.
                        if (m.blockPopupRef.get() != null) m.blockPopupRef.get().dismiss();
                    }
                    
                } catch (Exception ignored) {
                }
            }
            case 3 -> {
                
                String stringTmp = url;
                MainActivity mainActivity = activity;
                String fileTitle;
                
                mainActivity.actionHandler.removeCallbacks(tasks[0]);
                // With downloads disabled, this case does nothing beyond cancelling tasks[0].
                if (!mainActivity.downloadDisabled) {
                    // fileTitle starts out empty, so every later check on it treats "no title" as
                    // the empty string.
                    fileTitle = "";
                    try {
                        if (mainActivity.pageTitle != null && !mainActivity.pageTitle.isEmpty()) {
                            fileTitle = MainActivity.sanitizeFileName(mainActivity.pageTitle, true, 75);
                        }
                    } catch (Exception ignored) {
                    
                    }
                    
                    // When the pager's current page has a WebView, that view's title overrides the
                    // pageTitle-based name, because it is computed second.
                    try {
                        if (mainActivity.mainPagerRef != null) {
                            LockableViewPager l = mainActivity.mainPagerRef.get();
                            if (l != null) {
                                int p = l.getCurrentItem();
                                View v = mainActivity.tabViews.get(p);
                                if (v != null) {
                                    CCWebView w = v.findViewById(R.id.webViewI);
                                    if (w != null) {
                                        fileTitle = MainActivity.sanitizeFileName(w.getTitle(), true, 75);
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    
                    // The non-silent path stores the chosen name in downloadFileName and
                    // afterwards clears the captured media. The silent path keeps the name in a
                    // local variable and may swap it for a fixed reel name.
                    if (!mainActivity.silentDownload) {
                        
                        try {
                            mainActivity.downloadSource = 2;
                            // Naming depends on the current page URL, while the download itself
                            // uses the url field.
                            String webUrl = mainActivity.getCurrentUrl();
                            // On "instagram.com" pages the name is the title plus ".mp4", with a
                            // fixed name used when there is no title.
                            if (webUrl.contains("instagram.com")) {
                                if (fileTitle != null && !fileTitle.isEmpty()) {
                                    mainActivity.downloadFileName = fileTitle + ".mp4";
                                }
                                else {
                                    mainActivity.downloadFileName = "Ifbrowser_InstFeeds.mp4";
                                }
                            }
                            else if (webUrl.contains("zingmp3.vn/bai-hat/")) {
                                try {
                                    // 19 is the length of "zingmp3.vn/bai-hat/", so g is the text
                                    // after that marker. For example,
                                    // ".../bai-hat/Song-Name/ZW1.html" gives g
                                    // "Song-Name/ZW1.html", n 9 and the name
                                    // "Song-Name_Ifbrowser.mp3". With no later slash n is -1, and
                                    // the title or a fixed name is used instead.
                                    String g = webUrl.substring(webUrl.indexOf("zingmp3.vn/bai-hat/") + 19);
                                    int n = g.indexOf("/");
                                    if (n > 0) {
                                        mainActivity.downloadFileName = g.substring(0, n) + "_Ifbrowser.mp3";
                                    }
                                    else {
                                        if (fileTitle != null && !fileTitle.isEmpty()) {
                                            mainActivity.downloadFileName = fileTitle + "_Ifbrowser.mp3";
                                        }
                                        else {
                                            mainActivity.downloadFileName = "Zingmp3_Ifbrowser.mp3";
                                        }
                                    }
                                    
                                } catch (Exception ignored) {
                                    mainActivity.downloadFileName = "Zingmp3_Ifbrowser.mp3";
                                }
                            }
                            else {
                                
                                // Because && binds tighter than ||, each side is a complete pair:
                                // either "tiktok.com/@" with "/video/", or "tiktok.com/" with
                                // "/share/video/".
                                boolean isTiktokVideo = webUrl.contains("tiktok.com/@") && webUrl.contains("/video/") || webUrl.contains("tiktok.com/") && webUrl.contains("/share/video/");
                                
                                boolean isTiktokMedia = stringTmp.contains("tiktok") && stringTmp.contains(mainActivity.tiktokVideoMarker) || stringTmp.contains("converter.com/get");
                                
                                // The page must look like a video page and the media URL must
                                // match tiktokVideoMarker or "converter.com/get". Only then does
                                // the name come from buildTiktokFileName(tiktokVideoId).
                                if (isTiktokVideo && isTiktokMedia) {
                                    mainActivity.downloadFileName = mainActivity.buildTiktokFileName(mainActivity.tiktokVideoId);
                                }
                                else if (fileTitle != null && !fileTitle.isEmpty()) {
                                    // With a title, a media URL carrying the audio or music marker
                                    // gets ".mp3". Any other URL gets whatever getFileExtension
                                    // returns for it and contentType.
                                    if (stringTmp.contains("tiktok") && (stringTmp.contains(mainActivity.tiktokAudioMarker) || stringTmp.contains(mainActivity.tiktokMusicMarker))) {
                                        mainActivity.downloadFileName = fileTitle + ".mp3";
                                    }
                                    else {
                                        mainActivity.downloadFileName = fileTitle + (MainActivity.getFileExtension(stringTmp, mainActivity.contentType, mainActivity));
                                    }
                                }
                                else {
                                    // Without a usable title, the name is derived from the
                                    // download URL by fileNameFromUrl.
                                    mainActivity.downloadFileName = mainActivity.fileNameFromUrl(stringTmp);
                                }
                            }
                            
                            // The third argument is always true here. An exception anywhere in the
                            // naming above skips this call.
                            mainActivity.startDownload(stringTmp, mainActivity.downloadFileName, true);
                        } catch (Exception ignored) {
                        }
                        // The captured media buffer and its three lists are reset after each
                        // non-silent attempt, whether or not the download call succeeded.
                        mainActivity.capturedMedia = new StringBuilder();
                        mainActivity.mediaUrls.clear();
                        mainActivity.mediaTitles.clear();
                        mainActivity.mediaTypes.clear();
                    }
                    else {
                    
                        mainActivity.downloadSource = 2;
                        String webUrl = mainActivity.getCurrentUrl();
                        // The file name stays local here; the shared download name is left untouched
                        String fileName;
                        if (webUrl.contains("instagram.com")) {
                            if (fileTitle != null && !fileTitle.isEmpty()) {
                                fileName = fileTitle + ".mp4";
                            }
                            else {
                                fileName = "InstFeeds_Ifbrowser.mp4";
                            }
                        }
                        else if (webUrl.contains("zingmp3.vn/bai-hat/")) {
                            try {
                                String g = webUrl.substring(webUrl.indexOf("zingmp3.vn/bai-hat/") + 19);
                                int n = g.indexOf("/");
                                if (n > 0) {
                                    fileName = g.substring(0, n) + "_Ifbrowser.mp3";
                                }
                                else {
                                    if (fileTitle != null && !fileTitle.isEmpty()) {
                                        fileName = fileTitle + "_Ifbrowser.mp3";
                                    }
                                    else {
                                        fileName = "Zingmp3_Ifbrowser.mp3";
                                    }
                                }
                                
                            } catch (Exception ignored) {
                                fileName = "Zingmp3_Ifbrowser.mp3";
                            }
                        }
  
                        else {
                            
                            boolean isTiktokVideo = webUrl.contains("tiktok.com/@") && webUrl.contains("/video/") || webUrl.contains("tiktok.com/") && webUrl.contains("/share/video/");
                            
                            boolean isTiktokMedia = stringTmp.contains("tiktok") && stringTmp.contains(mainActivity.tiktokVideoMarker) || stringTmp.contains("converter.com/get");
                            
                            // The silent path also accepts these mirror URLs as video media when
                            // choosing the buildTiktokFileName name.
                            boolean isTiktokMirror = stringTmp.startsWith("https://media.tiktokfull") || stringTmp.contains("musicaldown.com/dl?url=");
       
                            if (isTiktokVideo && (isTiktokMedia || isTiktokMirror)) {
                                fileName = mainActivity.buildTiktokFileName(mainActivity.tiktokVideoId);
                            }
                            else if (fileTitle != null && !fileTitle.isEmpty()) {
                                if (stringTmp.contains("tiktok") && (stringTmp.contains(mainActivity.tiktokAudioMarker) || stringTmp.contains(mainActivity.tiktokMusicMarker))) {
                                    fileName = fileTitle + ".mp3";
                                }
                                else {
                                    fileName = fileTitle + (MainActivity.getFileExtension(stringTmp, mainActivity.contentType, mainActivity));
                                }
                            }
                            else {
                                fileName = mainActivity.fileNameFromUrl(stringTmp);
                            }
                        }
                        
                        try {
                            // A non-empty reelUrl replaces any name containing "instagram" with
                            // "Reel_Instagram.mp4". A null reelUrl throws, the exception is
                            // ignored, and the computed name is kept.
                            if (!mainActivity.reelUrl.isEmpty() && fileName.contains("instagram")){
                                fileName = "Reel_Instagram.mp4";
                            }
                        } catch (Exception ignored) {
                        }
                        mainActivity.startDownload(stringTmp, fileName, true);
                    }
                }
            }
            case 4 -> {
                String dl = url;
                MainActivity mainActivity = activity;
                
                Handler h = mainActivity.downloadHandler;
                h.removeCallbacks(tasks[0]);
                
                // The download proceeds only when checkStoragePermission(0) returns true and
                // downloadStarted is still false. downloadStarted is set before any other step, so
                // repeated runs are ignored until something resets it.
                if (mainActivity.checkStoragePermission(0)) {
                    if (!mainActivity.downloadStarted) {
                        try {
                            mainActivity.downloadStarted = true;
                            // Removes every "amp;" so HTML-escaped "&amp;" separators become plain
                            // "&", e.g. "a=1&amp;b=2" becomes "a=1&b=2".
                            dl = dl.replaceAll("amp;", "");
                            // The progress bar is set to 50 only for downloads that are not
                            // silent.
                            if (!mainActivity.silentDownload) {
                                try {
                                    if (mainActivity.progressBarRef != null) {
                                        final ProgressBar pb = mainActivity.progressBarRef.get();
                                        if (pb != null) pb.setProgress(50);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            
                            // fetchMedia receives the URL after the "amp;" removal, together with
                            // downloadMode and false.
                            mainActivity.fetchMedia(mainActivity.downloadMode, dl, false);
                            
                            // The list is cleared 200 ms later by a BrowserTaskRunnable with action
                            // 18, on the same handler.
                            h.postDelayed(new BrowserTaskRunnable(mainActivity, tasks, 18), 200);
                        } catch (Exception x) {
                        }
                    }
                }
            }
            case 7 -> {
                {
                    MainActivity mainActivity = activity;
                    mainActivity.downloadHandler.removeCallbacks(tasks[0]);
                    
                    // This case only updates the displayed URL. It cancels tasks[0] on
                    // downloadHandler, the same handler case 4 uses.
                    mainActivity.showUrl(url);
                }
            }
            case 5 -> {
                MainActivity mainActivity = activity;
                mainActivity.shareHandler.removeCallbacks(tasks[0]);
                
                // Null or empty text does nothing and leaves pendingAction unchanged.
                if (url != null && !url.isEmpty()) {
                                
                    // pendingAction chooses what happens to the text: 1 opens it, 2 shares it, 3
                    // copies it, 19 adds it to a note, and 6 hands it to a background TaskRunner.
                    // Each of these resets pendingAction to 0 afterwards. Any other value leaves
                    // pendingAction unchanged.
                    if (mainActivity.pendingAction == 1) {
                        mainActivity.openText(url);
                        mainActivity.pendingAction = 0;
                    }
                    else if (mainActivity.pendingAction == 2) {
                        try {
                            String s = mainActivity.getCurrentUrl();
                            if (!s.isEmpty()) {
                                // Line break
                                mainActivity.shareText(s + "\n\n" + url);
                            }
                            else {
                                mainActivity.shareText(url);
                            }
                            
                        } catch (Exception ignored) {
                        }
                        mainActivity.pendingAction = 0;
                    }
                    else if (mainActivity.pendingAction == 3) {
                        try {
                            String webUrl = mainActivity.getCurrentUrl();
                            if (!webUrl.isEmpty()) {
                                // Line break
                                mainActivity.copyToClipboard(webUrl + "\n\n" + url);
                            }
                            else {
                                mainActivity.copyToClipboard(url);
                            }
                            
                        } catch (Exception ignored) {
                        }
                        mainActivity.pendingAction = 0;
                    }
                    
                    else if (mainActivity.pendingAction == 19) {
                        // Existing noteText and the new text are joined with a single newline. A
                        // null or empty noteText stores the text alone.
                        if (mainActivity.noteText != null && !mainActivity.noteText.isEmpty()) {
                            mainActivity.addNote(mainActivity.noteText + "\n" + url);
                        }
                        else {
                            mainActivity.addNote(url);
                        }
                        mainActivity.pendingAction = 0;
                    }
                    else if (mainActivity.pendingAction == 6) {
                        // backgroundTaskRunning is raised before the worker thread starts. The
                        // TaskRunner receives action code 4, the text and a weak reference to the
                        // activity.
                        mainActivity.backgroundTaskRunning = true;
                        try {
                            WeakReference<MainActivity> a = new WeakReference<>(mainActivity);
                            Runnable[] tp = new Runnable[]{new TaskRunner(4, mainActivity, url, a)};
                            
                            // Start the thread processing...
                            new Thread(tp[0]).start();
                        } catch (Exception ignored) {
                        }
                        mainActivity.pendingAction = 0;
                    }
                }
            }
            case 6 -> {
                String url1 = url;
                MainActivity mainActivity = activity;
                mainActivity.actionHandler.removeCallbacks(tasks[0]);
                
                try {
                    // While the menu popup is showing, a run only dismisses it. Otherwise the link
                    // menu opens for the current tab's WebView, provided no dialog or popup is
                    // flagged as shown. pendingLink is stored before the menu is shown.
                    if (mainActivity.menuPopupRef != null && mainActivity.menuPopupRef.get() != null && mainActivity.menuPopupRef.get().isShowing()) {
                        mainActivity.menuPopupRef.get().dismiss();
                    }
                    else {
                        if (!mainActivity.dialogShown && !mainActivity.popupShown) {
                            mainActivity.pendingLink = url1;
                            View view = mainActivity.tabViews.get(mainActivity.currentTab);
                            if (view != null) {
                                ccWebView = view.findViewById(R.id.webViewI);
                                if (ccWebView != null) {
                                    mainActivity.showLinkMenu(ccWebView);
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            case 8 -> {
                str = url;
                MainActivity myMainActivity = activity;
                myMainActivity.searchHandler.removeCallbacks(tasks[0]);
                // The query is stored in searchQuery; openUrl below receives only the chosen base
                // URL.
                myMainActivity.searchQuery = str;
                
                // searchEngine 1, and any value outside 2 to 5, keeps defaultSearchUrl; values 2
                // to 5 use searchUrl2 to searchUrl5. Engines 1 and 2 also clear useSearchPrefix,
                // while 3 to 5 leave it as it was.
                String oldUrl = myMainActivity.defaultSearchUrl;
                if (myMainActivity.searchEngine == 1) {
                    myMainActivity.useSearchPrefix = false;
                }
                else if (myMainActivity.searchEngine == 2) {
                    myMainActivity.useSearchPrefix = false;
                    oldUrl = myMainActivity.searchUrl2;
                }
                else if (myMainActivity.searchEngine == 3) {
                    oldUrl = myMainActivity.searchUrl3;
                }
                else if (myMainActivity.searchEngine == 4) {
                    oldUrl = myMainActivity.searchUrl4;
                }
                else if (myMainActivity.searchEngine == 5) {
                    oldUrl = myMainActivity.searchUrl5;
                }
                
                try {
                    myMainActivity.openUrl(oldUrl);
                } catch (Exception e) {
                    // searchFallback runs only when openUrl throws.
                    myMainActivity.searchFallback();
                }
            }
            case 9 -> {
                String stringTmp = url;
                MainActivity m = activity;
                m.pageHandler.removeCallbacks(tasks[0]);
                
                // The status text is cleared and the block label is set as in case 2. This case
                // then sets the block icon to ic_block at 90% scale and does not dismiss the block
                // popup.
                m.setStatusText("");
                if (!m.blockedDomain.isEmpty()) {
                    if (stringTmp.contains(m.blockedDomain)) {
                        stringTmp = m.blockedDomain;
                    }
                }
                try {
        
                    if (m.blockTitleRef != null) {
                        TextView title = m.blockTitleRef.get();
                        if (title != null) {
                            title.setText(m.getString(R.string.rbl) + " [" + stringTmp + "]");
                            m.styleLabel(title);
                            
                            if (m.blockIconRef != null) {
                                ImageView img = m.blockIconRef.get();
                                if (img != null) {
                                    img.setImageResource(R.drawable.ic_block);
                                    img.setScaleX(0.9f);
                                    img.setScaleY(0.9f);
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            case 10 -> {
                String str5 = url;
                MainActivity myMainActivity = activity;
                boolean b = false;
                myMainActivity.navigationHandler.removeCallbacks(tasks[0]);
                // editingUrl is cleared and the tab prepared and refreshed before the comparison,
                // so tabUrls is read at currentTab as it stands after those calls.
                myMainActivity.editingUrl = false;
                
                myMainActivity.prepareTab(str5);
                
                if (myMainActivity.tabListLayoutRef != null) {
                    LinearLayout t = myMainActivity.tabListLayoutRef.get();
                    if (t != null) t.setVisibility(View.GONE);
                }
                myMainActivity.refreshTabs();
                
                try {
                    String gTemp = MainActivity.normalizeUrl(str5);
                    String gA = MainActivity.normalizeUrl(myMainActivity.tabUrls.get(myMainActivity.currentTab));
                    
                    // The slash-insensitive match works as in the tab list listener. If
                    // normalizing or the list lookup throws, b stays false.
                    b = gTemp.replaceAll("/", "").equals(gA.replaceAll("/", ""));
                } catch (Exception ignored) {
                }
                
                myMainActivity.openUrl(str5, b, 300);
            }
            case 11 -> {
                String stringTmp = url;
                MainActivity myMainActivity = activity;
                boolean b = false;
                myMainActivity.navigationHandler.removeCallbacks(tasks[0]);
                myMainActivity.editingUrl = false;
                
                myMainActivity.prepareTab(stringTmp);
                
                if (myMainActivity.tabListLayoutRef != null) {
                    LinearLayout t = myMainActivity.tabListLayoutRef.get();
                    if (t != null) t.setVisibility(View.GONE);
                }
                myMainActivity.refreshTabs();
                
                try {
                    String gTemp = MainActivity.normalizeUrl(stringTmp);
                    // Works like case 10, except the URL is compared with lastUrl instead of the
                    // tab's stored URL.
                    String gA = MainActivity.normalizeUrl(myMainActivity.lastUrl);
                    
                    b = gTemp.replaceAll("/", "").equals(gA.replaceAll("/", ""));
                    
                } catch (Exception ignored) {
                }
                
                myMainActivity.openUrl(stringTmp, b, 300);
            }
            
            default -> {
                String url0 = url;
                MainActivity mainActivity = activity;
                mainActivity.pageHandler.removeCallbacks(tasks[0]);
                
                // Any shown overlay is hidden before the load starts. The flag is cleared before
                // the view, so it stays cleared even when the view lookup fails.
                if (mainActivity.overlayShown) {
                    try {
                    
                        mainActivity.overlayShown = false;
                        if (mainActivity.overlayRef != null) {
                            RelativeLayout r1 = mainActivity.overlayRef.get();
                            if (r1 != null) r1.setVisibility(View.GONE);
                        }
                    } catch (Exception ignored) {
                    }
                }
                
                // pageCounter is incremented and copied to pageIndex, so 3 becomes 4 for both.
                // LargeFileCleaner builds its preference key from pageIndex - 1.
                mainActivity.pageCounter++;
                mainActivity.pageIndex = mainActivity.pageCounter;
                mainActivity.historyRestored = false;
                
                try {
                    WeakReference<MainActivity> a = new WeakReference<>(mainActivity);
                    // The array is filled after the task is constructed, so the UrlLoadTask
                    // receives the array that holds it in tp[0], together with action code 6.
                    Runnable[] tp = new Runnable[1];
                    tp[0] = new UrlLoadTask(mainActivity, a, tp, url0, 6);
                    
                    // Start the thread processing...
                    new Thread(tp[0]).start();
                } catch (Exception x) {
                    // loadingPage is cleared only when creating or starting the thread throws.
                    mainActivity.loadingPage = false;
                }
            }
        }

    }
}
