/*
 * Hides the soft keyboard whenever a watched layout is visible. On each global layout pass,
 * onGlobalLayout casts target to the activity class chosen by kind and checks that layout is
 * VISIBLE. It then asks the InputMethodManager to hide input for the window of that activity's
 * focused view. All eleven branches do the same work for different activity classes, and any
 * exception inside a branch's try is dropped.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    // 0=DownloadPr, 1=DownloadPreview, 2=GallaryA, 3=LinkList, 4=MainActivity,
    // 5=Music, 6=Pages, 7=Pv, 8=Wlist, 9=mynote, other=settings
    public final int kind;
    /**
     * Its runtime class must match kind: each branch casts it before its try block, so a mismatch
     * throws ClassCastException out of onGlobalLayout.
     */
    public final BaseActivity target;
    /**
     * Only its visibility is read; the listener does nothing while it is INVISIBLE or GONE.
     */
    public final RelativeLayout layout;

    public LayoutReadyListener(BaseActivity baseActivity, RelativeLayout relativeLayout, int i) {
        this.kind = i;
        this.target = baseActivity;
        this.layout = relativeLayout;
    }

    @Override
    public final void onGlobalLayout() {
        // Every branch ends the call, whether by break or return, because nothing follows the
        // switch; an unlisted kind falls to the settings branch.
        switch (kind) {
            // DownloadPr: the keyboard is hidden only when both the input service and a focused
            // view exist; with nothing focused it is left as it is.
            case 0: {
                DownloadPr downloadPr = (DownloadPr) target;
                RelativeLayout relativeLayout = (RelativeLayout) layout;
                downloadPr.getClass();
                try {
                    // Checked on every layout pass, so while the layout stays visible, a keyboard
                    // that opens for a focused field is hidden again on the next pass.
                    if (relativeLayout.getVisibility() == View.VISIBLE) {
                        InputMethodManager inputMethodManager = (InputMethodManager) downloadPr.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus = downloadPr.getCurrentFocus();
                        // Both checks are needed: the service lookup can yield null and no view
                        // may hold focus, and either way the branch returns without hiding.
                        if (inputMethodManager != null && currentFocus != null) {
                            // Flag 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS, so the
                            // hide is not limited to implicitly shown input.
                            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            break;
                        }
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    // Reached after an exception in the try; the switch then ends, so the failure
                    // only skips the hide.
                    break;
                }
            }
            // DownloadPreview: same steps as case 0; the cast of target happens before the try, so
            // only the later steps are guarded.
            case 1: {
                DownloadPreview downloadPreview = (DownloadPreview) target;
                RelativeLayout relativeLayout2 = (RelativeLayout) layout;
                downloadPreview.getClass();
                try {
                    if (relativeLayout2.getVisibility() == View.VISIBLE) {
                        InputMethodManager inputMethodManager2 = (InputMethodManager) downloadPreview.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus2 = downloadPreview.getCurrentFocus();
                        if (inputMethodManager2 != null && currentFocus2 != null) {
                            inputMethodManager2.hideSoftInputFromWindow(currentFocus2.getWindowToken(), 0);
                            break;
                        }
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    break;
                }
            }
            // GallaryA: if getSystemService yields null the branch returns without hiding, just as
            // it does when no view has focus.
            case 2: {
                GallaryA gallaryA = (GallaryA) target;
                RelativeLayout relativeLayout3 = (RelativeLayout) layout;
                gallaryA.getClass();
                try {
                    if (relativeLayout3.getVisibility() == View.VISIBLE) {
                        InputMethodManager inputMethodManager3 = (InputMethodManager) gallaryA.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus3 = gallaryA.getCurrentFocus();
                        if (inputMethodManager3 != null && currentFocus3 != null) {
                            inputMethodManager3.hideSoftInputFromWindow(currentFocus3.getWindowToken(), 0);
                            break;
                        }
                        return;
                    }
                    return;
                } catch (Exception unused2) {
                    break;
                }
            }
            // LinkList: getCurrentFocus looks only at this activity's window, so a focused view
            // inside a dialog or popup window is not found here.
            case 3: {
                LinkList linkList = (LinkList) target;
                RelativeLayout relativeLayout4 = (RelativeLayout) layout;
                linkList.getClass();
                try {
                    if (relativeLayout4.getVisibility() == View.VISIBLE) {
                        InputMethodManager inputMethodManager4 = (InputMethodManager) linkList.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus4 = linkList.getCurrentFocus();
                        if (inputMethodManager4 != null && currentFocus4 != null) {
                            inputMethodManager4.hideSoftInputFromWindow(currentFocus4.getWindowToken(), 0);
                            break;
                        }
                        return;
                    }
                    return;
                } catch (Exception unused3) {
                    break;
                }
            }
            // MainActivity: the window token comes from the focused view, so the hide applies to
            // the window that view is attached to.
            case 4: {
                MainActivity mainActivity = (MainActivity) target;
                RelativeLayout relativeLayout5 = (RelativeLayout) layout;
                mainActivity.getClass();
                try {
                    if (relativeLayout5.getVisibility() == View.VISIBLE) {
                        InputMethodManager inputMethodManager5 = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus5 = mainActivity.getCurrentFocus();
                        if (inputMethodManager5 != null && currentFocus5 != null) {
                            inputMethodManager5.hideSoftInputFromWindow(currentFocus5.getWindowToken(), 0);
                            break;
                        }
                        return;
                    }
                    return;
                } catch (Exception unused4) {
                    break;
                }
            }
            // Music: an exception from the input service is swallowed and the call ends, leaving
            // the keyboard as it was.
            case 5: {
                Music music = (Music) target;
                RelativeLayout relativeLayout6 = (RelativeLayout) layout;
                music.getClass();
                try {
                    if (relativeLayout6.getVisibility() == View.VISIBLE) {
                        InputMethodManager inputMethodManager6 = (InputMethodManager) music.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus6 = music.getCurrentFocus();
                        if (inputMethodManager6 != null && currentFocus6 != null) {
                            inputMethodManager6.hideSoftInputFromWindow(currentFocus6.getWindowToken(), 0);
                            break;
                        }
                        return;
                    }
                    return;
                } catch (Exception unused5) {
                    break;
                }
            }
            // Pages: the layout comes from the same field as in every other branch; only the class
            // of target differs.
            case 6: {
                Pages pages = (Pages) target;
                RelativeLayout relativeLayout7 = (RelativeLayout) layout;
                pages.getClass();
                try {
                    if (relativeLayout7.getVisibility() == View.VISIBLE) {
                        InputMethodManager inputMethodManager7 = (InputMethodManager) pages.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus7 = pages.getCurrentFocus();
                        if (inputMethodManager7 != null && currentFocus7 != null) {
                            inputMethodManager7.hideSoftInputFromWindow(currentFocus7.getWindowToken(), 0);
                            break;
                        }
                        return;
                    }
                    return;
                } catch (Exception unused6) {
                    break;
                }
            }
            // Pv: a layout that is GONE or INVISIBLE returns at once without touching the input
            // service.
            case 7: {
                Pv pv = (Pv) target;
                RelativeLayout relativeLayout8 = (RelativeLayout) layout;
                pv.getClass();
                try {
                    if (relativeLayout8.getVisibility() == View.VISIBLE) {
                        InputMethodManager inputMethodManager8 = (InputMethodManager) pv.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus8 = pv.getCurrentFocus();
                        if (inputMethodManager8 != null && currentFocus8 != null) {
                            inputMethodManager8.hideSoftInputFromWindow(currentFocus8.getWindowToken(), 0);
                            break;
                        }
                        return;
                    }
                    return;
                } catch (Exception unused7) {
                    break;
                }
            }
            // Wlist: the check order is visibility first, then service and focus, so no service
            // lookup happens while the layout is hidden.
            case 8: {
                Wlist wlist = (Wlist) target;
                RelativeLayout relativeLayout9 = (RelativeLayout) layout;
                wlist.getClass();
                try {
                    if (relativeLayout9.getVisibility() == View.VISIBLE) {
                        InputMethodManager inputMethodManager9 = (InputMethodManager) wlist.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus9 = wlist.getCurrentFocus();
                        if (inputMethodManager9 != null && currentFocus9 != null) {
                            inputMethodManager9.hideSoftInputFromWindow(currentFocus9.getWindowToken(), 0);
                            break;
                        }
                        return;
                    }
                    return;
                } catch (Exception unused8) {
                    break;
                }
            }
            // mynote: identical to the other branches apart from the cast.
            case 9: {
                mynote mynoteActivity = (mynote) target;
                RelativeLayout relativeLayout10 = (RelativeLayout) layout;
                mynoteActivity.getClass();
                try {
                    if (relativeLayout10.getVisibility() == View.VISIBLE) {
                        InputMethodManager inputMethodManager10 = (InputMethodManager) mynoteActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus10 = mynoteActivity.getCurrentFocus();
                        if (inputMethodManager10 != null && currentFocus10 != null) {
                            inputMethodManager10.hideSoftInputFromWindow(currentFocus10.getWindowToken(), 0);
                            break;
                        }
                        return;
                    }
                    return;
                } catch (Exception unused9) {
                    break;
                }
            }
            // settings: reached by kind 10 and by every other value not listed, including
            // negatives, so any unlisted kind ends in a cast to settings.
            default: {
                settings settingsActivity = (settings) target;
                RelativeLayout relativeLayout11 = (RelativeLayout) layout;
                settingsActivity.getClass();
                try {
                    if (relativeLayout11.getVisibility() == View.VISIBLE) {
                        InputMethodManager inputMethodManager11 = (InputMethodManager) settingsActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus11 = settingsActivity.getCurrentFocus();
                        if (inputMethodManager11 != null && currentFocus11 != null) {
                            inputMethodManager11.hideSoftInputFromWindow(currentFocus11.getWindowToken(), 0);
                            break;
                        }
                        return;
                    }
                    return;
                } catch (Exception unused10) {
                    break;
                }
            }
        }
    }
}
