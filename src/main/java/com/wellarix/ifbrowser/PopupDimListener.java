/*
 * Re-shows a PopupWindow centered over anchorView, shifted by activity.popupOffsetY, when the
 * popup this listener is attached to is dismissed, then dims the screen behind it. The dim is
 * added by fetching the popup's window container, the parent of its content view, and updating its
 * WindowManager layout params. Action 0 depends on reopenMenu and menuReady; any other action
 * depends on reshowPopup.
 */
package com.wellarix.ifbrowser;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Shows a popup again with a dimmed background when another popup of
 * {@link MainActivity} is dismissed.
 */
public final class PopupDimListener implements PopupWindow.OnDismissListener {

    static final int               ACTION_SHOW_FULL_OPTION_MENUS     = 0;

    private final int               action;
    private final MainActivity activity;
    private final PopupWindow       popupWindow;
    private final View              anchorView;

    public PopupDimListener(final int action,
                            final View anchorView,
                            final PopupWindow popupWindow,
                            final MainActivity activity) {
        this.action     = action;
        this.activity = activity;
        this.popupWindow  = popupWindow;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss() {
        final int               action = this.action;
        final MainActivity activity = this.activity;
        final View              anchorView = this.anchorView;
        final PopupWindow       popupWindow = this.popupWindow;

        switch (action) {
            case ACTION_SHOW_FULL_OPTION_MENUS:
                if (activity.reopenMenu) {
                    try {
                        // Both reopenMenu and menuReady must be set; otherwise the popup stays
                        // closed and no dimming is applied.
                        if (activity.menuReady) {
                            //Show the popup again
                            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, activity.popupOffsetY);
                            // styling
                            final View container = (View) popupWindow.getContentView().getParent();
                            final WindowManager wm =
                                    (android.view.WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
                            // add flag
                            final WindowManager.LayoutParams p =
                                    (WindowManager.LayoutParams) container.getLayoutParams();
                            // The assignment sets the flags to FLAG_DIM_BEHIND alone; dimAmount
                            // 0.8 is on the 0 to 1 scale where 1 is fully dark.
                            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            p.dimAmount = 0.8f;
                            if (wm != null) {
                                wm.updateViewLayout(container, p);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                return;

            default:
                // In this branch the styling runs whether or not the popup was shown again; any
                // exception from it is ignored.
                try {
                    if (activity.reshowPopup) {
                        //Show the popup again
                        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, activity.popupOffsetY);
                    }
                    // styling
                    final View container = (View) popupWindow.getContentView().getParent();
                    final WindowManager wm =
                            (android.view.WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
                    // add flag
                    final WindowManager.LayoutParams p =
                            (WindowManager.LayoutParams) container.getLayoutParams();
                    p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    p.dimAmount = 0.8f;
                    if (wm != null) {
                        wm.updateViewLayout(container, p);
                    }
                } catch (Exception ignored) {
                }
                return;
        }
    }

}
