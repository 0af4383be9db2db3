/*
 * Builds and shows one popup on the activity, picked by mode. Mode 0 shows a two-row drop-down,
 * mode 1 a centred, dimmed list over roomItems, mode 2 a five-row drop-down, and any other value a
 * two-row drop-down whose first row can be hidden. Each mode first clears the pending callbacks on
 * a handler: accountHandler in mode 1, popupHandler in the others. It then inflates a layout,
 * creates a focusable wrap-content PopupWindow, stores it in popupRef, and wires rows to click
 * listeners that receive the popup. Exceptions inside each build are swallowed.
 */
package com.wellarix.ifbrowser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Shows one of the main activity's popup menus (restore/backup, accounts, social links, unblock),
 * chosen by the mode and anchored to the given view.
 */
public final class ViewUpdateTask implements Runnable {

    public final MainActivity activity;
    public final View anchor;
    /**
     * 0 to 2 select fixed popups. Every other value shows the unblock layout.
     */
    public final int mode;

    public ViewUpdateTask(MainActivity activity, View anchor, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                MainActivity activity = this.activity;
                View view = this.anchor;
                activity.popupHandler.removeCallbacksAndMessages(null);
                try {
                    View inflate = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.restorel, null);
                    RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.layRest);
                    RelativeLayout relativeLayout2 = (RelativeLayout) inflate.findViewById(R.id.layBacku);
                    // -2 is WRAP_CONTENT for both sizes. True makes the popup focusable, so it
                    // takes focus and back presses.
                    PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
                    // Shown under the anchor, shifted 5 pixels right and down.
                    popupWindow.showAsDropDown(view, 5, 5);
                    // popupRef holds only the latest popup, since every mode overwrites it.
                    activity.popupRef = new WeakReference<>(popupWindow);
                    // Codes 10 and 11 tell the shared listener which row was tapped.
                    relativeLayout.setOnClickListener(new PopupMenuClickListener2(activity, popupWindow, 10));
                    relativeLayout2.setOnClickListener(new PopupMenuClickListener2(activity, popupWindow, 11));
                } catch (Exception ignored) {
                }
                return;
            }
            case 1: {
                MainActivity activity = this.activity;
                View view2 = this.anchor;
                activity.accountHandler.removeCallbacksAndMessages(null);
                ArrayList accounts = activity.roomItems;
                // With no items nothing is shown, though accountHandler has already been cleared.
                if (!accounts.isEmpty()) {
                    try {
                        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                        View inflate2 = layoutInflater.inflate(R.layout.acctlist, null);
                        PopupWindow popupWindow2 = new PopupWindow(inflate2, -2, -2, true);
                        activity.popupRef = new WeakReference<>(popupWindow2);
                        ListView listView = (ListView) inflate2.findViewById(R.id.listvuser);
                        ItemListAdapter itemListAdapter = new ItemListAdapter(activity, view2.getContext(), accounts);
                        listView.setAdapter(itemListAdapter);
                        // The adapter is kept weakly in roomAdapterRef, as the popup is in
                        // popupRef.
                        activity.roomAdapterRef = new WeakReference<>(itemListAdapter);
                        try {
                            // Queued on the list view. If posting throws, the popup is still
                            // shown.
                            listView.post(new RunnableTask(9, activity, listView));
                        } catch (Exception ignored2) {
                        }
                        // 17 is Gravity.CENTER, so the popup sits in the middle of the window, not
                        // at the anchor.
                        popupWindow2.showAtLocation(inflate2, 17, 0, 0);
                        inflate2.findViewById(R.id.btncancel).setOnClickListener(new DismissClickListener(popupWindow2, 2));
                        inflate2.findViewById(R.id.btnws).setOnClickListener(new PopupMenuClickListener2(activity, popupWindow2, 9));
                        // The content view's parent is the popup's own window view, which exists
                        // only after the show call. The dimming steps must therefore stay after
                        // showAtLocation.
                        View view3 = (View) popupWindow2.getContentView().getParent();
                        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
                        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view3.getLayoutParams();
                        // Flags are replaced, not combined. 2 is FLAG_DIM_BEHIND, and dimAmount
                        // 0.8 sets how strongly the screen behind is darkened.
                        layoutParams.flags = 2;
                        layoutParams.dimAmount = 0.8f;
                        if (windowManager != null) {
                            windowManager.updateViewLayout(view3, layoutParams);
                        }
                        // Mode 5 of PopupDismissResetListener runs when the list popup closes by
                        // any route.
                        popupWindow2.setOnDismissListener(new PopupDismissResetListener(activity, 5));
                    } catch (Exception ignored3) {
                    }
                }
                return;
            }
            case 2: {
                MainActivity activity = this.activity;
                View view4 = this.anchor;
                activity.popupHandler.removeCallbacksAndMessages(null);
                try {
                    View inflate3 = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.soci, null);
                    RelativeLayout relativeLayout3 = (RelativeLayout) inflate3.findViewById(R.id.lfacebok);
                    RelativeLayout relativeLayout4 = (RelativeLayout) inflate3.findViewById(R.id.linsta);
                    RelativeLayout relativeLayout5 = (RelativeLayout) inflate3.findViewById(R.id.ltiktok);
                    RelativeLayout relativeLayout6 = (RelativeLayout) inflate3.findViewById(R.id.lyoutube);
                    RelativeLayout relativeLayout7 = (RelativeLayout) inflate3.findViewById(R.id.lredd);
                    PopupWindow popupWindow3 = new PopupWindow(inflate3, -2, -2, true);
                    activity.popupRef = new WeakReference<>(popupWindow3);
                    // Shown directly under the anchor with no offset, unlike mode 0's 5-pixel
                    // shift.
                    popupWindow3.showAsDropDown(view4, 0, 0);
                    // Codes 13 to 17 are assigned to the five rows in the order they are looked
                    // up.
                    relativeLayout3.setOnClickListener(new PopupMenuClickListener2(activity, popupWindow3, 13));
                    relativeLayout4.setOnClickListener(new PopupMenuClickListener2(activity, popupWindow3, 14));
                    relativeLayout5.setOnClickListener(new PopupMenuClickListener2(activity, popupWindow3, 15));
                    relativeLayout6.setOnClickListener(new PopupMenuClickListener2(activity, popupWindow3, 16));
                    relativeLayout7.setOnClickListener(new PopupMenuClickListener2(activity, popupWindow3, 17));
                } catch (Exception ignored4) {
                }
                return;
            }
            default: {
                MainActivity activity = this.activity;
                View view5 = this.anchor;
                activity.popupHandler.removeCallbacksAndMessages(null);
                try {
                    View inflate4 = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.unblock, null);
                    RelativeLayout relativeLayout8 = (RelativeLayout) inflate4.findViewById(R.id.layunblocklink);
                    RelativeLayout relativeLayout9 = (RelativeLayout) inflate4.findViewById(R.id.onetimlay);
                    // When unblockEnabled is false, the first row is removed from the layout (8 is
                    // View.GONE), leaving only the second.
                    if (!activity.unblockEnabled) {
                        relativeLayout8.setVisibility(8);
                    }
                    PopupWindow popupWindow4 = new PopupWindow(inflate4, -2, -2, true);
                    activity.popupRef = new WeakReference<>(popupWindow4);
                    // offsetY grows by offsetStep on every show and is never reset here. With
                    // offsetY 0 and step 10, the popup appears at y 10, then 20, then 30.
                    activity.offsetY += activity.offsetStep;
                    popupWindow4.showAsDropDown(view5, activity.offsetX, activity.offsetY);
                    // Codes 6 and 7 identify the two rows. A row removed above still has its
                    // listener set.
                    relativeLayout8.setOnClickListener(new PopupMenuClickListener2(activity, popupWindow4, 6));
                    relativeLayout9.setOnClickListener(new PopupMenuClickListener2(activity, popupWindow4, 7));
                } catch (Exception ignored5) {
                }
            }
        }
    }
}
