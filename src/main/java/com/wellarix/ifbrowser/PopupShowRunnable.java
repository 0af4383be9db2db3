/*
 * Each run cancels the pending post of runnables[0] on one of the activity's handlers, builds a
 * PopupWindow around view, stores it in a weak-reference field of the activity, shows it, and then
 * dims the window behind it. Action selects the handler, the field, the size and placement, and
 * the dismiss listener. Actions 0 and 3 use dialogPopupRef, 1 and 2 use menuPopupRef, and 4 and
 * any other code use floatPopupRef. Only actions 0 to 3 set popupShowing.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public final class PopupShowRunnable implements Runnable {

    public final int action;
    public final MainActivity activity;
    /**
     * One-slot holder whose element is removed from the chosen handler at the start of each run.
     */
    public final Runnable[] runnables;
    public final View view;

    public PopupShowRunnable(MainActivity activity, Runnable[] runnables, View view, int action) {
        this.action = action;
        this.activity = activity;
        this.runnables = runnables;
        this.view = view;
    }

    @Override
    public final void run() {

        switch (this.action) {

            case 0:
                // Removing runnables[0] from bgHandler drops any further queued run of the
                // runnable held there before the popup is built.
                activity.bgHandler.removeCallbacks(runnables[0]);
                PopupWindow pp3 = new PopupWindow(view, -1, -2);
                activity.dialogPopupRef = new WeakReference<PopupWindow>(pp3);
                pp3.setOutsideTouchable(true);
                // Offset vertically by activity.yOffset; actions 2 and 3 place their popups with
                // no offset.
                pp3.showAtLocation(view, 80, 0, activity.yOffset);
                activity.popupShowing = true;
                // Dismiss listener codes differ per action: 4 here, and 6, 7 and 8 for actions 1,
                // 2 and 3.
                pp3.setOnDismissListener(new PopupDismissResetListener(activity, 4));
                // dim the screen behind the popup
                try {
                    // The parent of the content view is the popup's window container. Its layout
                    // params get flag value 2 and dimAmount 0.8, and updateViewLayout applies
                    // them. A failure leaves the popup shown but undimmed.
                    View container3 = (View) pp3.getContentView().getParent();
                    WindowManager wm3 = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    WindowManager.LayoutParams p3 = (WindowManager.LayoutParams) container3.getLayoutParams();
                    p3.flags = 2;
                    p3.dimAmount = 0.8f;
                    if (wm3 != null) {
                        wm3.updateViewLayout(container3, p3);
                    }
                } catch (Exception ignore) {
                }
                break;

            case 1:
                // Actions 1, 4 and default cancel on delayHandler, 0 and 2 on bgHandler, and 3 on
                // delayHandler2.
                activity.delayHandler.removeCallbacks(runnables[0]);
                PopupWindow pp2 = new PopupWindow(view, -1, -2);
                // This action and action 2 both overwrite menuPopupRef, so only the latest of
                // those popups stays reachable through it.
                activity.menuPopupRef = new WeakReference<PopupWindow>(pp2);
                pp2.setOutsideTouchable(true);
                pp2.showAtLocation(view, 17, 0, activity.yOffset);
                activity.popupShowing = true;
                pp2.setOnDismissListener(new PopupDismissResetListener(activity, 6));
                try {
                    View container2 = (View) pp2.getContentView().getParent();
                    WindowManager wm2 = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    WindowManager.LayoutParams p2 = (WindowManager.LayoutParams) container2.getLayoutParams();
                    p2.flags = 2;
                    p2.dimAmount = 0.8f;
                    if (wm2 != null) {
                        wm2.updateViewLayout(container2, p2);
                    }
                } catch (Exception ignore) {
                }
                break;

            case 2:
                activity.bgHandler.removeCallbacks(runnables[0]);
                // Width is 95 percent of screenWidth truncated to int, so 1080 gives 1026. Action
                // 3 uses 90 percent, giving 972.
                PopupWindow pp1 = new PopupWindow(view, (int) (activity.screenWidth * 0.95), -2);
                // The download popup (TabUpdateTask 1) is held under both names its readers use: its own
                // buttons close menuPopupRef, the toggle and the download updates read downloadPopupRef.
                activity.menuPopupRef = activity.downloadPopupRef = new WeakReference<PopupWindow>(pp1);
                pp1.setOutsideTouchable(true);
                pp1.showAtLocation(view, 17, 0, 0);
                activity.popupShowing = true;
                pp1.setOnDismissListener(new PopupDismissResetListener(activity, 7));
                try {
                    View container1 = (View) pp1.getContentView().getParent();
                    WindowManager wm1 = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    WindowManager.LayoutParams p1 = (WindowManager.LayoutParams) container1.getLayoutParams();
                    p1.flags = 2;
                    p1.dimAmount = 0.8f;
                    if (wm1 != null) {
                        wm1.updateViewLayout(container1, p1);
                    }
                } catch (Exception ignore) {
                }
                break;

            case 3:
                activity.delayHandler2.removeCallbacks(runnables[0]);
                // Here creation and showing are inside the try, so a failure to show is swallowed
                // and popupShowing stays unchanged. The other actions let such an exception reach
                // the caller.
                try {
                    PopupWindow pp0 = new PopupWindow(view, (int) (activity.screenWidth * 0.9), -2);
                    // Shares dialogPopupRef with action 0, so showing one replaces the stored
                    // reference to the other.
                    activity.dialogPopupRef = new WeakReference<PopupWindow>(pp0);
                    pp0.setOutsideTouchable(true);
                    pp0.showAtLocation(view, 17, 0, 0);
                    activity.popupShowing = true;
                    pp0.setOnDismissListener(new PopupDismissResetListener(activity, 8));
                    View container0 = (View) pp0.getContentView().getParent();
                    WindowManager wm0 = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    WindowManager.LayoutParams p0 = (WindowManager.LayoutParams) container0.getLayoutParams();
                    p0.flags = 2;
                    p0.dimAmount = 0.8f;
                    if (wm0 != null) {
                        wm0.updateViewLayout(container0, p0);
                    }
                } catch (Exception ignore) {
                }
                break;

            case 4:
                activity.delayHandler.removeCallbacks(runnables[0]);
                PopupWindow ff = new PopupWindow(view, -2, -2);
                activity.floatPopupRef = new WeakReference<PopupWindow>(ff);
                // Action 4 and the default both make the popup focusable and not
                // outside-touchable, and leave popupShowing untouched. They differ only in the
                // PopupDimListener code, 0 or 1.
                ff.setOutsideTouchable(false);
                ff.setFocusable(true);
                ff.showAtLocation(view, 17, 0, activity.yOffset);
                ff.setOnDismissListener(new PopupDimListener(0, view, ff, activity));
                try {
                    View container = (View) ff.getContentView().getParent();
                    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
                    p.flags = 2;
                    p.dimAmount = 0.8f;
                    if (wm != null) {
                        wm.updateViewLayout(container, p);
                    }
                } catch (Exception ignore) {
                }
                break;

            default:
                activity.delayHandler.removeCallbacks(runnables[0]);
                PopupWindow f = new PopupWindow(view, -2, -2);
                activity.floatPopupRef = new WeakReference<PopupWindow>(f);
                f.setOutsideTouchable(false);
                f.setFocusable(true);
                f.showAtLocation(view, 17, 0, activity.yOffset);
                f.setOnDismissListener(new PopupDimListener(1, view, f, activity));
                try {
                    View container = (View) f.getContentView().getParent();
                    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
                    p.flags = 2;
                    p.dimAmount = 0.8f;
                    if (wm != null) {
                        wm.updateViewLayout(container, p);
                    }
                } catch (Exception ignore) {
                }
                break;

        }
    }

}
