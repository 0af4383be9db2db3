/*
 * On a click, closes the Pages popup if it is showing, and switches the icon to the block image
 * when blockedFlag is set. It then loads the normalized imageSrc into the given web view at the
 * owner's position. Mode 0 and every other mode run the same steps.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

public final class PageClickListener implements View.OnClickListener {
    public final int mode;
    public final MenuPagerAdapter owner;
    public final ImageView iconView;
    public final CCWebView webView;

    public PageClickListener(MenuPagerAdapter owner, ImageView iconView, CCWebView webView, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.iconView = iconView;
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Pages is looked up through owner.holder.adapter when the click happens, so it
                // reflects the adapter's state at that moment, not at construction.
                Pages pg4 = owner.holder.adapter.pages;
                if (pg4.popupRef4 != null && pg4.popupRef4.get() != null && ((PopupWindow) pg4.popupRef4.get()).isShowing()) {
                    //if popup showing, close it
                    ((PopupWindow) pg4.popupRef4.get()).dismiss();
                }
                // A failure while setting the icon is ignored, so the load below still happens.
                try {
                    if (pg4.blockedFlag) {
                        iconView.setImageResource(R.drawable.ic_block);
                    }
                } catch (Exception e1) {
                }
                // imageSrc goes through MainActivity.normalizeUrl before it is handed to
                // loadInWebView.
                String oimgUrl = MainActivity.normalizeUrl(pg4.imageSrc);
                pg4.loadInWebView(owner.position, webView, iconView, oimgUrl);
                break;
            default:
                Pages pg3 = owner.holder.adapter.pages;
                if (pg3.popupRef4 != null && pg3.popupRef4.get() != null && ((PopupWindow) pg3.popupRef4.get()).isShowing()) {
                    //if popup showing, close it
                    ((PopupWindow) pg3.popupRef4.get()).dismiss();
                }
                try {
                    if (pg3.blockedFlag) {
                        iconView.setImageResource(R.drawable.ic_block);
                    }
                } catch (Exception e1) {
                }
                String oimgUrl2 = MainActivity.normalizeUrl(pg3.imageSrc);
                pg3.loadInWebView(owner.position, webView, iconView, oimgUrl2);
        }
    }
}
