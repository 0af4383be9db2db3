/*
 * Runnable posted on MainActivity handlers that does one of two things. In mode 0 it starts a
 * pending download. In any other mode it refreshes the download popup and then starts a download.
 * It reads and writes MainActivity's download fields directly and reaches the popup views through
 * references that may already be cleared. localRunnables is a one-slot array shared with the
 * poster, and its slot 0 is removed from the matching handler queue first. Each UI step has its
 * own catch, so one failing view does not stop the others from updating.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.util.ArrayList;

public final class DownloadUiUpdater implements Runnable {
    /**
     * Selects the branch of run: 0 starts a download, and any other value refreshes the popup
     * first.
     */
    public final int judge;
    public final MainActivity main;
    /**
     * One-slot array shared with the code that posted this task; the runnable in slot 0 is
     * cancelled on the matching handler as soon as run starts.
     */
    public final Runnable[] localRunnables;
    /**
     * host, fileName and mimeType are passed unchanged to MainActivity.startDownload in both
     * branches.
     */
    public final String host;
    public final String fileName;
    public final String mimeType;

    public DownloadUiUpdater(MainActivity main, Runnable[] localRunnables, String host, String fileName, String mimeType, int judge) {
        this.judge = judge;
        this.main = main;
        this.localRunnables = localRunnables;
        this.host = host;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    @Override
    public final void run() {
        switch (this.judge) {
            case 0: {
                MainActivity _this = this.main;
                // Drops any still-queued post of the slot-0 runnable from downloadStartHandler so
                // it does not run a second time.
                _this.downloadStartHandler.removeCallbacks(this.localRunnables[0]);
                try {
                    // A download starts only when downloads are not paused, no direct download is
                    // running and a host was supplied; otherwise this branch does nothing more.
                    if (!_this.downloadsPaused && !_this.directDownloadActive && !this.host.isEmpty()) {
                        // Resets to non-segment mode and state 0 before startDownload, so the new
                        // download does not inherit the previous download's values.
                        _this.isSegmentDownload = false;
                        _this.downloadState = 0;
                        _this.startDownload(this.host, this.fileName, this.mimeType);
                        // Any overlay or panel still open is hidden once the download has been
                        // started.
                        if (_this.overlayShown || _this.panelShown) {
                            _this.hideOverlays();
                        }
                    }
                } catch (Exception unused) {
                }
                return;
            }
            default: {
                MainActivity _this = this.main;
                Runnable lr = this.localRunnables[0];
                String str = this.host;
                String str2 = this.fileName;
                String str3 = this.mimeType;
                _this.progressHandler.removeCallbacks(lr);
                int i = _this.downloadCount;
                // The popup is refreshed only when more than one download is counted; with 0 or 1
                // the code goes straight to startDownload.
                if (i > 1) {
                    // the popup is only refreshed while it is visible
                    try {
                        Reference popupRef = _this.downloadPopupRef;
                        if (popupRef != null && popupRef.get() != null
                                && ((PopupWindow) _this.downloadPopupRef.get()).isShowing()) {
                            try {
                                TextView textView = (TextView) _this.downloadTitleRef.get();
                                if (textView != null) {
                                    if (!_this.isSegmentDownload) {
                                        // Outside segment mode the title is the download label
                                        // followed by the count in brackets, for example label
                                        // [3].
                                        textView.setText(_this.getString(R.string.download) + " [" + _this.downloadCount + "]");
                                    } else {
                                        String str4 = "" + _this.downloadCount;
                                        String str5 = _this.downloadCount == 1
                                                ? _this.downloadedSegments + "/" + _this.downloadTotal : str4;
                                        textView.setText(_this.getString(R.string.download) + " [" + str5 + "]");
                                    }
                                }
                            } catch (Exception unused4) {
                            }
                            Reference layoutRef = _this.progressLayoutRef;
                            if (layoutRef != null) {
                                View relativeLayout = (RelativeLayout) layoutRef.get();
                                if (relativeLayout != null) {
                                    // 0 is View.VISIBLE, so the progress area is shown each time
                                    // the popup is refreshed.
                                    relativeLayout.setVisibility(0);
                                }
                            }
                            try {
                                String string;
                                if (!_this.isSegmentDownload) {
                                    long j = _this.downloadedBytes;
                                    // Shows downloaded/total while bytes remain. Once
                                    // downloadedBytes reaches or passes downloadTotal, which
                                    // includes a total of 0, it shows only the downloaded size.
                                    string = j < _this.downloadTotal
                                            ? MainActivity.formatSize(_this.downloadedBytes) + "/" + MainActivity.formatSize(_this.downloadTotal)
                                            : MainActivity.formatSize(j);
                                } else {
                                    // Segment mode shows a whole-number percentage by integer
                                    // division, e.g. 7 of 20 segments gives 35%. A downloadTotal
                                    // of 0 throws ArithmeticException; the catch below swallows it
                                    // and leaves the name and progress text unchanged.
                                    string = _this.downloadedSegments * 100 / _this.downloadTotal + "%";
                                }
                                String str6 = _this.downloadFileName;
                                // The name and progress views are only updated when a file name is
                                // known.
                                if (str6 != null) {
                                    try {
                                        Reference nameRef = _this.fileNameViewRef;
                                        if (nameRef != null) {
                                            TextView tvi = (TextView) nameRef.get();
                                            if (tvi != null) {
                                                tvi.setText(str6);
                                            }
                                        }
                                    } catch (Exception unused5) {
                                    }
                                    Reference progressRef = _this.progressTextRef;
                                    if (progressRef != null) {
                                        TextView tvi = (TextView) progressRef.get();
                                        if (tvi != null) {
                                            tvi.setText(string);
                                        }
                                    }
                                }
                            } catch (Exception unused5) {
                            }
                            // The direct-download section is refreshed on its own, with its own
                            // name, text and bar views, apart from the byte or segment progress
                            // above.
                            if (_this.directDownloadActive) {
                                try {
                                    long j2 = _this.directDownloaded;
                                    String string2 = j2 < _this.directTotal
                                            ? MainActivity.formatSize(_this.directDownloaded) + "/" + MainActivity.formatSize(_this.directTotal)
                                            : MainActivity.formatSize(j2);
                                    try {
                                        Reference directNameRef = _this.directNameViewRef;
                                        if (directNameRef != null) {
                                            TextView tvi = (TextView) directNameRef.get();
                                            if (tvi != null) {
                                                tvi.setText(_this.directFileName);
                                            }
                                        }
                                    } catch (Exception unused6) {
                                    }
                                    try {
                                        Reference directProgressRef = _this.directProgressTextRef;
                                        if (directProgressRef != null) {
                                            TextView tvi = (TextView) directProgressRef.get();
                                            if (tvi != null) {
                                                tvi.setText(string2);
                                            }
                                        }
                                    } catch (Exception unused7) {
                                    }
                                    Reference barRef = _this.directProgressBarRef;
                                    if (barRef != null) {
                                        ProgressBar pbi = (ProgressBar) barRef.get();
                                        if (pbi != null) {
                                            long j3 = _this.directTotal;
                                            // The bar value is the percentage of directTotal
                                            // received, e.g. 250 of 1000 bytes gives 25. A total
                                            // of zero or less shows a full bar of 100 instead of
                                            // dividing by zero.
                                            pbi.setProgress(j3 > 0L ? (int) (_this.directDownloaded * 100 / j3) : 100);
                                        }
                                    }
                                } catch (Exception unused8) {
                                }
                            }
                            // Each queued name becomes one line that starts with "+ ". An empty
                            // queue leaves the queue view's earlier text in place.
                            ArrayList list = _this.downloadQueue;
                            try {
                                int size = list.size();
                                if (size > 0) {
                                    StringBuilder sb2 = new StringBuilder();
                                    for (int i3 = 0; i3 < size; i3++) {
                                        sb2.append("+ ");
                                        sb2.append((String) list.get(i3));
                                        sb2.append("\n");
                                    }
                                    if (sb2.length() > 0) {
                                        Reference queueRef = _this.queueViewRef;
                                        if (queueRef != null) {
                                            TextView tvi = (TextView) queueRef.get();
                                            if (tvi != null) {
                                                tvi.setText(sb2.toString());
                                            }
                                        }
                                    }
                                }
                            } catch (Exception unused9) {
                            }
                            try {
                                // A non-empty pendingStop is used up here: it is cleared and the
                                // stop view gets the stpdl label, so the label is reset once per
                                // request.
                                if (!_this.pendingStop.isEmpty()) {
                                    _this.pendingStop = "";
                                    Reference stopRef = _this.stopViewRef;
                                    if (stopRef != null) {
                                        TextView tvi = (TextView) stopRef.get();
                                        if (tvi != null) {
                                            tvi.setText(_this.getString(R.string.stpdl));
                                        }
                                    }
                                }
                            } catch (Exception unused10) {
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
                // Runs whether or not the popup was refreshed and whether or not an exception was
                // swallowed above.
                _this.startDownload(str, str2, str3);
                return;
            }
        }
    }
}
