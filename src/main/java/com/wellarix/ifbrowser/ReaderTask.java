/*
 * Performs one numbered reader-screen step chosen by action, reading and writing fields of the
 * reader object and its views. Every step first removes pending posts of tasks[0] from the
 * reader's main handler, or from its music handler in step 6, so a queued copy of that shared
 * runnable does not run afterward. Several steps chain by posting a new ReaderTask with another
 * action: 1 leads to 11, 2 to 8, 12 to 17 and 17 to 20, each after a short delay, while step 10
 * starts ViewerCommandTask 13 on a new thread. Most view updates sit in try blocks whose
 * exceptions are discarded, so a missing view skips only that update and the step continues.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ReaderTask implements Runnable {
    public final Pv reader;
    /**
     * Shared holder whose first element is removed from the handlers at the start of each step and
     * passed on to every chained task.
     */
    public final Runnable[] tasks;
    public final int action;

    public ReaderTask(Pv reader, Runnable[] tasks, int action) {
        this.reader = reader;
        this.tasks = tasks;
        this.action = action;
    }

    @Override
    public final void run() {
        // Only step 0 sets this.
        boolean playing = false;
        switch (action) {
            case 0:
                reader.mainHandler.removeCallbacks(tasks[0]);
                // isMusicActive reports whether any audio playback is active; if the call fails,
                // playing stays false and the note screen still opens.
                try { playing = ((AudioManager) reader.getSystemService(Context.AUDIO_SERVICE)).isMusicActive(); } catch (Exception ignored) {}
                // Passes the playback flag to the mynote screen as an extra.
                try { Intent intent = new Intent(reader, mynote.class); intent.putExtra("isIsmusicislive", playing); reader.startActivity(intent); } catch (Exception ignored) {}
                break;

            case 1:
                // Step 1 ends by blanking the WebView and scheduling step 11, which loads
                // pageTextBuffer 200 ms later.
                reader.mainHandler.removeCallbacks(tasks[0]);
                // Show spinner
                try { ProgressBar bar = reader.progressBarRef.get(); if (bar != null) { bar.setVisibility(View.VISIBLE); } } catch (Exception ignored) {}
                // Set status text
                try { TextView tv = reader.findViewById(R.id.textV);
                    // Compares zoomScale exactly with 0.25, 0.5, 1, 2, 4, 6 and 8, each with its
                    // own string; any other value, including in-between scales, falls through to
                    // the last string. These literals are exact in float, so == matches when the
                    // scale was set from the same constants.
                    String qual = reader.zoomScale == 0.25f ? reader.getString(R.string.quater) : reader.zoomScale == 0.5f ? reader.getString(R.string.half) : reader.zoomScale == 1.0f ? reader.getString(R.string.ox) : reader.zoomScale == 2.0f ? reader.getString(R.string.tx) : reader.zoomScale == 4.0f ? reader.getString(R.string.fx) : reader.zoomScale == 6.0f ? reader.getString(R.string.thx) : reader.zoomScale == 8.0f ? reader.getString(R.string.fkx) : reader.getString(R.string.twx);
                    // A count of 1 uses opa1; any other count, such as 3, gives "3 " followed by
                    // opa.
                    String mod = "1 " + reader.getString(R.string.opa1); if (reader.pagesPerView != 1) { mod = reader.pagesPerView + " " + reader.getString(R.string.opa); }
                    // The size is the byte count of pageTextBuffer in the platform default
                    // charset, UTF-8 on Android, so a character such as é counts as two bytes.
                    tv.setText(reader.getString(R.string.vmo) + ": " + mod + " /  " + qual + " / " + reader.getString(R.string.Mmode20) + ": " + MainActivity.formatSize(reader.pageTextBuffer.toString().getBytes().length));
                    tv.setTextColor(Color.parseColor("#3D4A93")); } catch (Exception ignored) {}
                // Stop and clear the WebView
                try { if (reader.webViewRef != null) { WebView wv = reader.webViewRef.get(); if (wv != null) { wv.stopLoading(); wv.clearHistory(); wv.clearCache(true); wv.loadUrl("about:blank"); } } } catch (Exception ignored) {}
                // Load the page content after a short delay
                reader.mainHandler.postDelayed(new ReaderTask(reader, tasks, 11), 200);
                break;

            case 2:
                reader.mainHandler.removeCallbacks(tasks[0]);
                // finishAffinity finishes this activity and those below it in the same task; step
                // 8 then ends the process 200 ms later.
                try { reader.finishAffinity(); } catch (Exception ignored) {}
                reader.mainHandler.postDelayed(new ReaderTask(reader, tasks, 8), 200);
                break;

            case 3:
                // Show spinners
                reader.mainHandler.removeCallbacks(tasks[0]);
                try { ProgressBar bar = reader.progressBarRef.get(); if (bar != null) { bar.setVisibility(View.VISIBLE); } } catch (Exception ignored) {}
                try { reader.findViewById(R.id.progr).setVisibility(View.VISIBLE); } catch (Exception ignored) {}
                break;

            case 4:
                reader.mainHandler.removeCallbacks(tasks[0]);
                // Disable page navigation
                try { reader.navLocked = true; reader.pageInput.setEnabled(false); reader.backButton.setEnabled(false); reader.backButton.setImageResource(R.drawable.icbackd); } catch (Exception ignored) {}
                break;

            case 5:
                reader.mainHandler.removeCallbacks(tasks[0]);
                try { TextView tv = reader.findViewById(R.id.textV); tv.setText(reader.errorMessage); tv.setTextColor(Color.parseColor("#F44336")); } catch (Exception ignored) {}
                // hasError records the failure, and the toast is given an empty text.
                try { reader.hasError = true; MainActivity.showToast(reader, ""); } catch (Exception ignored) {}
                break;

            case 6:
                // Unlike every other step, this one clears tasks[0] from the music handler.
                reader.musicHandler.removeCallbacks(tasks[0]);
                // With a playlist, either reveals the existing player view and enables
                // MusicService broadcasts or builds it through showMusicPlayer, then restores
                // track name, progress, time, loop icon and play icon from saved fields.
                if (reader.playlistSize > 0) {
                    if (reader.musicPlayerView != null) {
                        reader.musicPlayerView.setVisibility(View.VISIBLE);
                        try { MusicService.broadcastEnabled = true; } catch (Exception ignored) {}
                    } else {
                        reader.showMusicPlayer();
                    }

                    // Update UI from saved state
                    ArrayList<String> plList = reader.musicPlaylist;
                    try {
                        // The index check keeps a saved index past the end, for example 5 in a
                        // three-item list, from reaching get; the whole view restore is then
                        // skipped.
                        if (!plList.isEmpty() && reader.musicTrackIndex < plList.size()) {
                            reader.currentTrackName = plList.get(reader.musicTrackIndex);
                            if (reader.titleRef != null) { TextView tv = reader.titleRef.get(); if (tv != null) { tv.setText(MainActivity.getNameFromPath(reader.currentTrackName)); } }
                            try {
                                if (reader.seekRef != null) { ProgressBar seek = reader.seekRef.get(); if (seek != null) { seek.setProgress(reader.trackProgress); } }
                                if (reader.timeRef != null) { TextView tv = reader.timeRef.get(); if (tv != null) { tv.setText(reader.timeLabel); } }
                            } catch (Exception ignored) {}
                            try {
                                if (reader.loopButtonRef != null) { ImageButton ib = reader.loopButtonRef.get(); if (ib != null) {
                                    // loopMode 0 to 4 each map to one icon; any other value leaves
                                    // the current icon.
                                    if (reader.loopMode == 1) ib.setImageResource(R.drawable.ic_loop);
                                    else if (reader.loopMode == 2) ib.setImageResource(R.drawable.ic_loopmultiple);
                                    else if (reader.loopMode == 3) ib.setImageResource(R.drawable.icrandom);
                                    else if (reader.loopMode == 4) ib.setImageResource(R.drawable.ic_loopnone);
                                    else if (reader.loopMode == 0) ib.setImageResource(R.drawable.ic_oneway);
                                } }
                            } catch (Exception ignored) {}
                            if (reader.playButtonRef != null) { ImageButton pb = reader.playButtonRef.get(); if (pb != null) {
                                // playbackState 0 or below shows the play icon, 1 shows the pause
                                // icon, and anything above 1 leaves the icon as it is.
                                if (reader.playbackState <= 0) pb.setImageResource(R.drawable.ic_play_main);
                                else if (reader.playbackState == 1) pb.setImageResource(R.drawable.ic_pause_main);
                            } }
                        }
                    } catch (Exception e) { }
                    // The pdfplayer menu item is hidden once the player is on screen.
                    try { reader.optionsMenu.findItem(R.id.pdfplayer).setVisible(false); } catch (Exception ignored) {}
                } else {
                    // No playlist — show empty state
                    if (reader.musicPlayerView != null) {
                        reader.musicPlayerView.setVisibility(View.VISIBLE);
                        try { MusicService.broadcastEnabled = true; } catch (Exception ignored) {}
                        // In the empty-playlist branch the item is hidden only when the view
                        // already existed; otherwise showMusicPlayer is called instead.
                        try { reader.optionsMenu.findItem(R.id.pdfplayer).setVisible(false); } catch (Exception ignored) {}
                    } else {
                        reader.showMusicPlayer();
                    }
                }
                break;

            case 7:
                reader.mainHandler.removeCallbacks(tasks[0]);
                try {
                    // A true lastSaveResult only toasts the errr string; false shows
                    // fileErrorMessage in red on the status line and sets hasError, as step 5
                    // does.
                    if (reader.lastSaveResult) { MainActivity.showToast(reader, reader.getString(R.string.errr)); } else {
                        try { TextView tv = reader.findViewById(R.id.textV); tv.setText(reader.fileErrorMessage); tv.setTextColor(Color.parseColor("#F44336")); } catch (Exception ignored) {}
                        reader.hasError = true; MainActivity.showToast(reader, "");
                    }
                } catch (Exception ignored) {}
                break;

            case 8:
                reader.mainHandler.removeCallbacks(tasks[0]);
                // Ends the process; step 2 reaches this after finishAffinity and a 200 ms delay.
                try { System.exit(0); } catch (Exception ignored) {}
                break;

            case 9:
                reader.mainHandler.removeCallbacks(tasks[0]);
                reader.openRecentFile(reader.currentFilePath);
                break;

            case 10:
                reader.mainHandler.removeCallbacks(tasks[0]);
                // Run on a background thread
                try {
                    // The reader goes to ViewerCommandTask both directly and weakly, and the new
                    // one-element array lets that task hold itself as its own tasks[0].
                    WeakReference<Pv> actWeak = new WeakReference<>(reader);
                    Runnable[] openTasks = new Runnable[1];
                    openTasks[0] = new ViewerCommandTask(reader, actWeak, openTasks, 13);
                    new Thread(openTasks[0]).start();
                } catch (Exception ignored) {}
                break;

            case 11:
                reader.mainHandler.removeCallbacks(tasks[0]);
                // Loads pageTextBuffer as inline HTML with an empty base URL; the page input shows
                // the page 1-based, so currentPage 0 displays 1. pageDirty and textMode are
                // cleared only when the WebView still exists.
                try { if (reader.webViewRef != null) { WebView wv = reader.webViewRef.get(); if (wv != null) { wv.loadDataWithBaseURL("", reader.pageTextBuffer.toString(), "text/html", "UTF-8", null); try { reader.pageInput.setText("" + (reader.currentPage + 1)); } catch (Exception ignored) {} reader.pageDirty = false; reader.textMode = false; } } } catch (Exception ignored) {}
                break;

            case 12:
                // Stop and clear the WebView
                reader.mainHandler.removeCallbacks(tasks[0]);
                try {
                    if (reader.webViewRef != null) { WebView wv = reader.webViewRef.get(); if (wv != null) { wv.stopLoading(); wv.clearHistory(); wv.clearCache(true); wv.loadUrl("about:blank"); } }
                } catch (Exception ignored) {}
                // Then load the page content
                reader.mainHandler.postDelayed(new ReaderTask(reader, tasks, 17), 150);
                break;

            case 13:
                reader.mainHandler.removeCallbacks(tasks[0]);
                // Only the lower bound is clamped here; step 14 clamps the upper bound.
                if (reader.currentPage < 0) { reader.currentPage = 0; }
                // Async rendering receives the last rendered page along with the target, while the
                // synchronous path resets lastRenderedPage to -1 before rendering.
                if (reader.asyncRender) {
                    reader.renderPageAsync(reader.lastRenderedPage, reader.currentPage);
                } else {
                    reader.lastRenderedPage = -1;
                    reader.renderPages(reader.currentPage);
                }
                break;

            case 14:
                reader.mainHandler.removeCallbacks(tasks[0]);
                // Clamp page to valid range
                if (reader.currentPage > reader.pageTotal - 1) reader.currentPage = reader.pageTotal - 1;
                if (reader.asyncRender) { reader.renderPageAsync(reader.lastRenderedPage, reader.currentPage); }
                else { reader.lastRenderedPage = -1; reader.renderPages(reader.currentPage); }
                break;

            case 15:
                reader.mainHandler.removeCallbacks(tasks[0]);
                if (reader.pageTotal > 0) {
                    // A single-page document is forced to zoom 4.0, then the page is clamped into
                    // 0 to pageTotal-1, so currentPage 7 with 5 pages becomes 4.
                    if (reader.pageTotal == 1) reader.zoomScale = 4.0f;
                    if (reader.currentPage < 0) { reader.currentPage = 0; }
                    else if (reader.currentPage > reader.pageTotal - 1) { reader.currentPage = reader.pageTotal - 1; }
                    // Page, pages per view and zoom are copied into the previous and saved fields
                    // before rendering; step 16 can later return to previousPage.
                    reader.previousPage = reader.currentPage; reader.savedPagesPerView = reader.pagesPerView; reader.savedZoomScale = reader.zoomScale;
                    reader.rerenderPages(); reader.renderPages(reader.currentPage);
                    // ShowGaAd in the ads preferences and showAd are set true when pages exist;
                    // the else branch sets both false.
                    try { SharedPreferences.Editor adEd = reader.getSharedPreferences("ads", Pv.MODE_PRIVATE).edit(); adEd.putBoolean("ShowGaAd", true); adEd.commit(); reader.showAd = true; } catch (Exception ignored) {}
                } else {
                    // With no pages the file path is loaded straight into the WebView as a URL; if
                    // that throws, the error toast is shown and the step returns before the ads
                    // flag changes.
                    try { if (reader.webViewRef != null) { WebView wv = reader.webViewRef.get(); if (wv != null) { wv.loadUrl(reader.currentFilePath); } } } catch (Exception e) { MainActivity.showToast(reader, reader.getString(R.string.fileerror)); return; }
                    try { SharedPreferences.Editor adEd = reader.getSharedPreferences("ads", Pv.MODE_PRIVATE).edit(); adEd.putBoolean("ShowGaAd", false); adEd.commit(); reader.showAd = false; } catch (Exception ignored) {}
                }
                break;

            case 16:
                reader.mainHandler.removeCallbacks(tasks[0]);
                // When restoreRequested is set, returns to previousPage with one page per view and
                // zoom 2.0, stored as the saved values too, and renders; otherwise only clears
                // renderBusy and refreshes the zoom menu. Both paths then hide the spinners.
                if (reader.restoreRequested) { reader.renderBusy = false; reader.currentPage = reader.previousPage; reader.pagesPerView = 1; reader.zoomScale = 2.0f; reader.savedPagesPerView = 1; reader.savedZoomScale = 2.0f; reader.renderPages(reader.currentPage); } else { reader.renderBusy = false; reader.updateZoomMenuState(); }
                try { ProgressBar bar = reader.progressBarRef.get(); if (bar != null) { bar.setVisibility(View.GONE); } } catch (Exception ignored) {}
                try { reader.findViewById(R.id.progr).setVisibility(View.INVISIBLE); } catch (Exception ignored) {}
                break;

            case 17:
                // Show spinner and load the page content
                reader.mainHandler.removeCallbacks(tasks[0]);
                // The spinner is shown only when the WebView still exists, and requestFocus gives
                // the WebView input focus after the load starts.
                try { if (reader.webViewRef != null) { WebView wv = reader.webViewRef.get(); if (wv != null) { try { ProgressBar bar = reader.progressBarRef.get(); if (bar != null) { bar.setVisibility(View.VISIBLE); } } catch (Exception ignored) {} wv.loadDataWithBaseURL("", reader.pageTextBuffer.toString(), "text/html", "UTF-8", null); wv.requestFocus(); reader.textMode = false; } } } catch (Exception ignored) {}
                // Finish up after a short delay
                reader.mainHandler.postDelayed(new ReaderTask(reader, tasks, 20), 200);
                break;

            case 18:
                reader.mainHandler.removeCallbacks(tasks[0]);
                if (reader.pageTotal > 0) {
                    // Same as step 15 when pages exist, except the page is neither clamped nor
                    // rezoomed.
                    reader.previousPage = reader.currentPage; reader.savedPagesPerView = reader.pagesPerView; reader.savedZoomScale = reader.zoomScale;
                    reader.rerenderPages(); reader.renderPages(reader.currentPage);
                    try {
                        // The title view is filled and shown only for a non-empty title.
                        if (!reader.currentFileTitle.isEmpty()) {
                            reader.titleView.setText(reader.currentFileTitle);
                            reader.titleView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ignored) {}
                    try { SharedPreferences.Editor adEd = reader.getSharedPreferences("ads", Pv.MODE_PRIVATE).edit(); adEd.putBoolean("ShowGaAd", true); adEd.commit(); reader.showAd = true; } catch (Exception ignored) {}
                    reader.updateZoomMenuState();
                } else {
                    // With no pages, currentFilePath is emptied before the error toast.
                    reader.currentFilePath = ""; MainActivity.showToast(reader, reader.getString(R.string.fileerror));
                }
                break;

            case 19:
                reader.mainHandler.removeCallbacks(tasks[0]);
                // Loads plainTextBuffer rather than pageTextBuffer and sets textMode; the default
                // branch does the same.
                try { if (reader.webViewRef != null) { WebView wv = reader.webViewRef.get(); if (wv != null) { wv.loadDataWithBaseURL("", reader.plainTextBuffer.toString(), "text/html", "UTF-8", null); reader.textMode = true; } } } catch (Exception ignored) {}
                break;

            case 20:
                reader.mainHandler.removeCallbacks(tasks[0]);
                // Shows the page 1-based next to the total, for example "  /  12" for twelve
                // pages.
                try { reader.pageInput.setText("" + (reader.currentPage + 1)); reader.pageCountView.setText("  /  " + reader.pageTotal); } catch (Exception ignored) {}
                if (reader.pageTotal > 0) {
                    // Menu items and the music layout are revealed only when the document has
                    // pages.
                    try { reader.qualityItem.setVisible(true); reader.viewModeItem.setVisible(true); reader.saveAsItem.setVisible(true); reader.goToNotePadItem.setVisible(true); reader.musicLayout.setVisibility(View.VISIBLE); reader.updateZoomMenuState(); } catch (Exception ignored) {}
                }
                // Writes a marker string to tempDirPath + ".bm"; page 3, two pages per view and
                // zoom 1.0 give "*Pi3*Mo2*QU1.0", the float printed with its decimal.
                reader.writeTextFile(reader.tempDirPath + ".bm", "*Pi" + reader.currentPage + "*Mo" + reader.pagesPerView + "*QU" + reader.zoomScale);
                // renderBusy is cleared before the spinners are hidden and the navigation buttons
                // updated.
                reader.renderBusy = false;
                try { ProgressBar bar = reader.progressBarRef.get(); if (bar != null) { bar.setVisibility(View.GONE); } } catch (Exception ignored) {}
                try { reader.findViewById(R.id.progr).setVisibility(View.INVISIBLE); } catch (Exception ignored) {}
                reader.updateNavButtons(false);
                break;

            default:
                reader.mainHandler.removeCallbacks(tasks[0]);
                try { if (reader.webViewRef != null) { WebView wv = reader.webViewRef.get(); if (wv != null) { wv.loadDataWithBaseURL("", reader.plainTextBuffer.toString(), "text/html", "UTF-8", null); reader.textMode = true; } } } catch (Exception ignored) {}
                break;
        }
    }
}
