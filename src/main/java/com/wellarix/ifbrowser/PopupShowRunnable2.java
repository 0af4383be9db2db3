/*
 * Shows a popup window for the Pages screen in one of two modes and dims the screen behind it.
 * Mode 0 first removes tasks[0] from delayHandler2; any other mode removes it from openHandler.
 * Each mode then stores the popup in its own weak reference on Pages, marks Pages busy and
 * registers a PagesDismissTask, with mode 4 or 5, for dismissal.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public final class PopupShowRunnable2 implements Runnable {
    public final int mode;
    public final Runnable[] tasks;
    public final View anchor;
    public final Pages pages;

    public PopupShowRunnable2(Pages pages, Runnable[] runnableArr, View view, int type) {
        this.mode = type;
        this.pages = pages;
        this.tasks = runnableArr;
        this.anchor = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.pages.delayHandler2.removeCallbacks(this.tasks[0]);
                Pages host = this.pages;
                View view = this.anchor;
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup is full width and as
                // tall as its content.
                PopupWindow popupWindow = new PopupWindow(view, -1, -2);
                popupWindow.setOutsideTouchable(true);
                host.popupRef2 = new WeakReference(popupWindow);
                // Gravity 17 is CENTER, so the popup is centred and then shifted down by
                // menuItemCount pixels.
                popupWindow.showAtLocation(view, 17, 0, host.menuItemCount);
                host.busy = true;
                popupWindow.setOnDismissListener(new PagesDismissTask(this.pages, 4));
                try {
                    // This runs after showAtLocation because the popup window's layout params
                    // exist only once it is shown. The parent of the content view is the window's
                    // root view.
                    View view2 = (View) popupWindow.getContentView().getParent();
                    ViewManager windowManager = (WindowManager) host.getSystemService("window");
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view2.getLayoutParams();
                    // Flag 2 is FLAG_DIM_BEHIND, and with dimAmount 0.8 it darkens everything
                    // behind the popup. Assigning the field, rather than OR-ing it, replaces every
                    // other window flag.
                    layoutParams.flags = 2;
                    layoutParams.dimAmount = 0.8f;
                    if (windowManager != null) {
                        windowManager.updateViewLayout(view2, layoutParams);
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                this.pages.openHandler.removeCallbacks(this.tasks[0]);
                // Here the whole show sequence is inside the try, so a failure to show is
                // swallowed; in mode 0 only the dimming step is guarded.
                try {
                    Pages pages2 = this.pages;
                    View view3 = this.anchor;
                    // Width is 90% of screenWidth, truncated: for example, 1080 gives (int)(1080 *
                    // 0.9) = 972 pixels.
                    PopupWindow popupWindow2 = new PopupWindow(view3, (int) (((double) this.pages.screenWidth) * 0.9d), -2);
                    pages2.popupRef3 = new WeakReference(popupWindow2);
                    popupWindow2.setOutsideTouchable(true);
                    popupWindow2.showAtLocation(view3, 17, 0, 0);
                    pages2.busy = true;
                    popupWindow2.setOnDismissListener(new PagesDismissTask(this.pages, 5));
                    View view2 = (View) popupWindow2.getContentView().getParent();
                    ViewManager windowManager2 = (WindowManager) pages2.getSystemService("window");
                    WindowManager.LayoutParams layoutParams2 = (WindowManager.LayoutParams) view2.getLayoutParams();
                    layoutParams2.flags = 2;
                    layoutParams2.dimAmount = 0.8f;
                    if (windowManager2 != null) {
                        windowManager2.updateViewLayout(view2, layoutParams2);
                        return;
                    }
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
