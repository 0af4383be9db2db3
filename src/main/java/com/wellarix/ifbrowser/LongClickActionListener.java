/*
 * Handles long presses for many screens, chosen by mode. Every mode except 5 clears that screen's
 * typed PIN and redraws its indicator. If the stored PIN then equals the cleared entry, it hides
 * the lock container and resets that screen's flags. Mode 5 passes a long press on a WebView to
 * the main activity. The target and the container are cast outside each try, so a mode that does
 * not match the activity or container type throws ClassCastException. Every lock mode returns
 * false, leaving the long press unconsumed.
 */
package com.wellarix.ifbrowser;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

public final class LongClickActionListener implements View.OnLongClickListener {
    public final int mode;
    public final BaseActivity target;
    public final ViewGroup container;

    public LongClickActionListener(BaseActivity activity, ViewGroup viewGroup, int type) {
        this.mode = type;
        this.target = activity;
        this.container = viewGroup;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0: {
                DownloadPr downloadPr = (DownloadPr) this.target;
                RelativeLayout viewGroup = (RelativeLayout) this.container;
                try {
                    // The entry is cleared before the dots are redrawn, so the indicator shows no
                    // digits. The equality test that follows compares the stored PIN with this
                    // cleared value, not with anything the user typed.
                    downloadPr.pinInput = "";
                    downloadPr.updatePinDots();
                    if (downloadPr.pinInput.equals(downloadPr.defaultPin)) {
                        viewGroup.setVisibility(8);
                        downloadPr.selectionMode = false;
                        downloadPr.previewOpened = false;
                    }
                } catch (Exception unused) {
                }
                return false;
            }
            case 1: {
                DownloadPreview downloadPreview = (DownloadPreview) this.target;
                RelativeLayout viewGroup = (RelativeLayout) this.container;
                try {
                    downloadPreview.pinCode = "";
                    downloadPreview.updatePinDots();
                    if (downloadPreview.pinCode.equals(downloadPreview.defaultPinCode)) {
                        viewGroup.setVisibility(8);
                        downloadPreview.isBusy = false;
                    }
                } catch (Exception unused2) {
                }
                return false;
            }
            case 2: {
                GallaryA gallaryA = (GallaryA) this.target;
                RelativeLayout viewGroup = (RelativeLayout) this.container;
                try {
                    gallaryA.pinCode = "";
                    gallaryA.updateRadioIcons();
                    if (gallaryA.pinCode.equals(gallaryA.defaultPin)) {
                        viewGroup.setVisibility(8);
                        // The gallery is refreshed while lockActive is still true; the flag is
                        // cleared only afterwards.
                        gallaryA.onResumeRefresh();
                        gallaryA.lockActive = false;
                    }
                } catch (Exception unused3) {
                }
                return false;
            }
            case 3: {
                LinkList linkList = (LinkList) this.target;
                RelativeLayout viewGroup = (RelativeLayout) this.container;
                try {
                    linkList.pinInput = "";
                    linkList.updatePinStrength();
                    if (linkList.pinInput.equals(linkList.passcode)) {
                        viewGroup.setVisibility(8);
                        linkList.lockActive = false;
                        linkList.returningFromNote = false;
                    }
                } catch (Exception unused4) {
                }
                return false;
            }
            case 4: {
                MainActivity mainActivity = (MainActivity) this.target;
                RelativeLayout viewGroup = (RelativeLayout) this.container;
                try {
                    mainActivity.enteredPin = "";
                    mainActivity.updatePinDots();
                    if (mainActivity.enteredPin.equals(mainActivity.pinCode)) {
                        viewGroup.setVisibility(8);
                        // afterUnlock runs before lockActive is cleared, so it still sees the
                        // locked state.
                        mainActivity.afterUnlock();
                        mainActivity.lockActive = false;
                    }
                } catch (Exception unused5) {
                }
                return false;
            }
            case 5: {
                MainActivity mainActivity2 = (MainActivity) this.target;
                WebView webView = (WebView) this.container;
                // A null view skips the handler and returns true, consuming the event. If
                // handleLongPress throws, true is returned as well; otherwise its own result
                // decides.
                if (view != null) {
                    try {
                        // The current address-bar text is passed along with the WebView and the
                        // pressed view.
                        return mainActivity2.handleLongPress(webView, view, mainActivity2.getInputText());
                    } catch (Exception unused6) {
                    }
                }
                return true;
            }
            case 6: {
                Music music = (Music) this.target;
                RelativeLayout viewGroup = (RelativeLayout) this.container;
                try {
                    music.pinInput = "";
                    music.updatePinDots();
                    if (music.pinInput.equals(music.defaultPin)) {
                        viewGroup.setVisibility(8);
                        music.serviceStopping = false;
                    }
                } catch (Exception unused7) {
                }
                return false;
            }
            case 7: {
                Pages pages = (Pages) this.target;
                RelativeLayout viewGroup = (RelativeLayout) this.container;
                try {
                    pages.pinCode = "";
                    pages.updatePinDots();
                    if (pages.pinCode.equals(pages.savedPin)) {
                        viewGroup.setVisibility(8);
                        // Unlocking restarts the worker thread before paused is cleared.
                        pages.startWorkerThread();
                        pages.paused = false;
                    }
                } catch (Exception unused8) {
                }
                return false;
            }
            case 8: {
                Pv pdfViewerActivity = (Pv) this.target;
                RelativeLayout viewGroup = (RelativeLayout) this.container;
                try {
                    pdfViewerActivity.pinDigits = "";
                    // This screen redraws through updatePageIndicator rather than a dot method,
                    // and unlocking clears both of its login flags.
                    pdfViewerActivity.updatePageIndicator();
                    if (pdfViewerActivity.pinDigits.equals(pdfViewerActivity.defaultPin)) {
                        viewGroup.setVisibility(8);
                        pdfViewerActivity.loginVisible = false;
                        pdfViewerActivity.loginPending = false;
                    }
                } catch (Exception unused9) {
                }
                return false;
            }
            case 9: {
                Wlist wlist = (Wlist) this.target;
                RelativeLayout viewGroup = (RelativeLayout) this.container;
                try {
                    wlist.pinEntered = "";
                    wlist.updatePageDigits();
                    if (wlist.pinEntered.equals(wlist.defaultPin)) {
                        // Unlike the other modes, this one clears pinVerified and recolours both
                        // the bar and the lock view. The overlay is still hidden even when the
                        // lock view has been collected.
                        wlist.pinVerified = false;
                        if (wlist.lockIconRef != null) {
                            RelativeLayout relativeLayout = (RelativeLayout) wlist.lockIconRef.get();
                            if (relativeLayout != null) {
                                // retryCount picks the colour: below 4, exactly 4, 5 to 6, 7 to 8,
                                // 9 to 10, and 11 or more each get their own shade. For example, 8
                                // fails the first three tests and takes the fourth colour.
                                if (wlist.retryCount < 4) {
                                    // The same colour string goes to setBarColor and to the lock
                                    // view's background, so the two stay matched.
                                    wlist.setBarColor("#EBEBEB");
                                    relativeLayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
                                } else if (wlist.retryCount == 4) {
                                    wlist.setBarColor("#8C8C8C");
                                    relativeLayout.setBackgroundColor(Color.parseColor("#8C8C8C"));
                                } else if (wlist.retryCount < 7) {
                                    wlist.setBarColor("#FCF2FD");
                                    relativeLayout.setBackgroundColor(Color.parseColor("#FCF2FD"));
                                } else if (wlist.retryCount < 9) {
                                    wlist.setBarColor("#BFD7C1");
                                    relativeLayout.setBackgroundColor(Color.parseColor("#BFD7C1"));
                                } else if (wlist.retryCount < 11) {
                                    wlist.setBarColor("#AED7F8");
                                    relativeLayout.setBackgroundColor(Color.parseColor("#AED7F8"));
                                } else {
                                    wlist.setBarColor("#FAE7EA");
                                    relativeLayout.setBackgroundColor(Color.parseColor("#FAE7EA"));
                                }
                            }
                        }
                        viewGroup.setVisibility(8);
                    }
                } catch (Exception unused10) {
                }
                return false;
            }
            default: {
                // Any mode not listed above, including negative values, lands here and treats the
                // target as mynote.
                mynote note = (mynote) this.target;
                RelativeLayout viewGroup = (RelativeLayout) this.container;
                try {
                    note.pinInput = "";
                    note.updatePinDots();
                    if (note.pinInput.equals(note.pin)) {
                        viewGroup.setVisibility(8);
                        // afterUnlock runs before loginVisible is cleared.
                        note.afterUnlock();
                        note.loginVisible = false;
                    }
                } catch (Exception unused11) {
                }
                return false;
            }
        }
    }
}
