/*
 * Switches a page into full-screen view on click. It dismisses the Pages popup in popupRef4 if
 * showing, hides the given layout and panel, and calls Pages.enterFullscreen. It then shows one
 * icon and hides the other. Both action branches run the same steps, and an exception at any step
 * silently skips the steps after it.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class ToggleViewClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Hidden after entering full screen; it comes from the last ImageView constructor argument.
     */
    public final ImageView iconHide;
    /**
     * Made visible after entering full screen.
     */
    public final ImageView iconShow;
    public final MenuPagerAdapter holder;

    public final RelativeLayout layout;
    public final LinearLayout panel;
    /**
     * The argument order differs from the field names: imageView2 becomes iconShow and imageView
     * becomes iconHide.
     */
    public ToggleViewClickListener(MenuPagerAdapter adapter, RelativeLayout layout2, LinearLayout panel2, ImageView imageView2, ImageView imageView, int action) {
        this.action = action;
        this.holder = adapter;
        this.layout = layout2;
        this.panel = panel2;
        this.iconShow = imageView2;
        this.iconHide = imageView;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                // Pages is reached through the adapter's holder listener and then that listener's
                // adapter.
                ToolbarClickListener2 clickListener = this.holder.holder;
                try {
                    Pages pages = clickListener.adapter.pages;
                    if (pages.popupRef4 != null) {
                        if (pages.popupRef4.get() != null) {
                            // The referenced object is cast to PopupWindow before use, so an
                            // object of another type throws and the rest of the branch is skipped.
                            if (((android.widget.PopupWindow) pages.popupRef4.get()).isShowing()) {
                                ((android.widget.PopupWindow) pages.popupRef4.get()).dismiss();
                            }
                        }
                    }
                    this.layout.setVisibility(View.GONE);
                    this.panel.setVisibility(View.GONE);
                    // The icons are swapped only after enterFullscreen returns, so a failure there
                    // leaves the old icons showing.
                    Pages.enterFullscreen(pages);
                    this.iconShow.setVisibility(View.VISIBLE);
                    this.iconHide.setVisibility(View.GONE);
                     return;
                } catch (Exception e) { }
                return;
            // Every action other than 0 runs the same steps as action 0.
            default:
                ToolbarClickListener2 clickListener2 = this.holder.holder;
                try {
                    Pages pages = clickListener2.adapter.pages;
                    if (pages.popupRef4 != null) {
                        if (pages.popupRef4.get() != null) {
                            if (((android.widget.PopupWindow) pages.popupRef4.get()).isShowing()) {
                                ((android.widget.PopupWindow) pages.popupRef4.get()).dismiss();
                            }
                        }
                    }
                    this.layout.setVisibility(View.GONE);
                    this.panel.setVisibility(View.GONE);
                    Pages.enterFullscreen(pages);
                    this.iconShow.setVisibility(View.VISIBLE);
                    this.iconHide.setVisibility(View.GONE);
                } catch (Exception e) { }

        }
    }
}
