/*
 * Decides what one system back press does: it closes the topmost transient layer first and falls
 * through to navigation only when nothing is open. In mode 0 the owner is used as a MainActivity
 * and the payload as a SharedPreferences.Editor. Any other mode uses the owner as Pages and the
 * payload as its LockableViewPager. Each check that acts returns at once, so a press closes at
 * most one layer and the order of the checks sets priority.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;

import androidx.appcompat.app.AlertDialog;
import app.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Back press callback with two modes:
 *   0: MainActivity back press handling
 *   other: Pages back press handling
 */
public final class BackPressHandler extends OnBackPressedCallback {
    /**
     * Host activity; its concrete type must match the mode, since each branch casts it.
     */
    public final BaseActivity owner;
    public final int mode;
    /**
     * The payload depends on the mode: an editor for mode 0 and a view pager otherwise, so a
     * mismatch fails the cast.
     */
    public final Object payload;

    public BackPressHandler(BaseActivity owner, Object payload, int mode) {
        // Passing true makes the callback enabled from construction, so it intercepts back presses
        // at once.
        super(true);
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void handleOnBackPressed() {
        // Mode 0 is the main activity; every other value, not only 1, takes the page path.
        switch (mode) {
            case 0: {
                try {
                    MainActivity ma = (MainActivity) owner;
                    // The drawer, then the side panel, take priority over pending work, popups and
                    // navigation.
                    if (ma.drawerOpen) {
                        ma.closeDrawer();
                        return;
                    }
                    if (ma.panelOpen) {
                        ma.closePanel();
                        return;
                    }
                    // When busy but with no pending save, the press is consumed and does nothing.
                    // With a pending save, the save runs on a new background thread and the press
                    // ends there.
                    if (ma.pendingSave || ma.busy) {
                        if (!ma.pendingSave) return;
                        // A weak reference lets the worker thread run without keeping the activity
                        // strongly reachable.
                        WeakReference weakRef = new WeakReference(ma);
                        Runnable[] tasks = new Runnable[1];
                        SharedPreferences.Editor editor = (SharedPreferences.Editor) payload;
                        // The task receives its own holder array
                        tasks[0] = new WebTask(this, weakRef, editor, tasks, 25);
                        Thread t = new Thread(tasks[0]);
                        t.start();
                        return;
                    }
                    // Popups are checked in a fixed order: menu, tab, share, then the action
                    // dialog. Each reference may be null or cleared, and only one that is showing
                    // is dismissed.
                    if (ma.popupMenuRef != null && ma.popupMenuRef.get() != null
                            && ((PopupWindow) ma.popupMenuRef.get()).isShowing()) {
                        ((PopupWindow) ma.popupMenuRef.get()).dismiss();
                        return;
                    }
                    if (ma.popupTabRef != null && ma.popupTabRef.get() != null
                            && ((PopupWindow) ma.popupTabRef.get()).isShowing()) {
                        ((PopupWindow) ma.popupTabRef.get()).dismiss();
                        return;
                    }
                    if (ma.popupShareRef != null && ma.popupShareRef.get() != null
                            && ((PopupWindow) ma.popupShareRef.get()).isShowing()) {
                        ((PopupWindow) ma.popupShareRef.get()).dismiss();
                        return;
                    }
                    if (ma.actionPopupRef != null && ma.actionPopupRef.get() != null
                            && ((AlertDialog) ma.actionPopupRef.get()).isShowing()) {
                        ((AlertDialog) ma.actionPopupRef.get()).dismiss();
                        return;
                    }
                    if (ma.hasOverlay) {
                        ma.dismissOverlay();
                        return;
                    }
                    // The hint flag is cleared on every press that reaches this point, whether it
                    // then exits fullscreen or navigates.
                    ma.showHint = false;
                    if (ma.fullscreenMode) {
                        ma.exitFullscreen();
                        // On first use the exit-fullscreen button is looked up and cached in a
                        // weak reference. Later presses reuse it and skip hiding it if it has been
                        // collected.
                        if (ma.exitFullButtonRef == null) {
                            ImageView iv = (ImageView) ma.findViewById(R.id.exitfullbtn);
                            ma.exitFullButtonRef = new WeakReference(iv);
                            iv.setVisibility(View.GONE);
                            return;
                        }
                        ImageView iv = (ImageView) ma.exitFullButtonRef.get();
                        if (iv != null) {
                            iv.setVisibility(View.GONE);
                        }
                        return;
                    }
                    // Reached only when there is no drawer, panel, pending work, showing popup,
                    // overlay or fullscreen.
                    MainActivity.handleBackNavigation(ma);
                    return;
                } catch (Exception ex) {
                    return;
                }
            }
            default: {
                Pages p = (Pages) owner;
                // A paused page ignores the press, and with cleanup pending the press only exits
                // fullscreen.
                if (p.paused) return;
                if (p.cleanupPending) {
                    p.exitFullscreen();
                    return;
                }
                // Both flags are reset on every press that gets past the pause and cleanup checks,
                // before any popup is examined.
                p.backBlocked = false;
                p.addHomeOpen = false;
                try {
                    // As in MainActivity, dismissing a popup here returns, so the page checks
                    // below do not run in the same press.
                    if (p.popupRef3 != null && p.popupRef3.get() != null
                            && ((PopupWindow) p.popupRef3.get()).isShowing()) {
                        ((PopupWindow) p.popupRef3.get()).dismiss();
                        return;
                    } else if (p.popupRef4 != null && p.popupRef4.get() != null
                            && ((PopupWindow) p.popupRef4.get()).isShowing()) {
                        ((PopupWindow) p.popupRef4.get()).dismiss();
                        return;
                    } else if (p.popupRef2 != null && p.popupRef2.get() != null
                            && ((PopupWindow) p.popupRef2.get()).isShowing()) {
                        ((PopupWindow) p.popupRef2.get()).dismiss();
                        return;
                    }
                } catch (Exception ignored) {}
                try {
                    // The current pager index selects the page view. With no view at that index,
                    // or while downloads are blocked, nothing more happens.
                    int cur = ((LockableViewPager) payload).getCurrentItem();
                    View pv = (View) p.pageViews.get(cur);
                    if (pv == null || p.downloadBlocked) return;
                    // Priority within the page: a visible hidden layout is hidden, which restores
                    // the home button when the menu is visible. Otherwise an open find bar is
                    // closed, and only with neither open is the tab itself closed.
                    if (p.hiddenLayoutRef.get() != null
                            && ((RelativeLayout) p.hiddenLayoutRef.get()).getVisibility() == View.VISIBLE) {
                        ((RelativeLayout) p.hiddenLayoutRef.get()).setVisibility(View.GONE);
                        if (p.menuVisible && p.homeButtonRef != null) {
                            ImageButton hb = (ImageButton) p.homeButtonRef.get();
                            if (hb != null) hb.setVisibility(View.VISIBLE);
                        }
                    } else {
                        RelativeLayout searchLay = (RelativeLayout) pv.findViewById(R.id.searchlay);
                        if (searchLay != null && searchLay.getVisibility() == View.VISIBLE) {
                            // The keyboard is hidden through the web view's window token before
                            // the find bar closes. If the web view is missing, neither step runs.
                            InputMethodManager imm = (InputMethodManager) p.getSystemService("input_method");
                            CCWebView wv = (CCWebView) pv.findViewById(R.id.webView);
                            LinearLayout bottomPP = (LinearLayout) pv.findViewById(R.id.bottomPP);
                            ImageView iconMain = (ImageView) pv.findViewById(R.id.imainiconP);
                            if (wv != null) {
                                imm.hideSoftInputFromWindow(wv.getWindowToken(), 0);
                                p.closeFindBar(wv, searchLay, bottomPP, iconMain);
                            }
                        } else {
                            Pages.closeTab(p, cur);
                        }
                    }
                } catch (Exception ignored) {}
                break;
            }
        }
    }
}
