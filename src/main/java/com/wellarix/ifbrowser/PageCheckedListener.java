/*
 * Reacts to a tab's toggle: when it becomes checked, it allows navigation on the adapter's Pages
 * and loads the tab at position into the stored web view and row views through Pages.loadTabUrl.
 * On every change, checked or unchecked, it then dismisses the popup held in popupRef4 if that
 * popup still exists and is showing.
 */
package com.wellarix.ifbrowser;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public final class PageCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
    public final CCWebView webView;
    public final ToolbarClickListener2 state;
    public final int position;
    public final EditText urlInput;
    public final ImageView iconView;
    public final ImageButton button;
    public final RelativeLayout layout;
    public final LinearLayout container;

    public PageCheckedListener( ToolbarClickListener2 listener, int i, CCWebView CCWebView, RelativeLayout relativelayout, EditText edittext, ImageView imageview, LinearLayout linearlayout, ImageButton imagebutton )
    {
        state = listener;
        position = i;
        webView = CCWebView;
        layout = relativelayout;
        urlInput = edittext;
        iconView = imageview;
        container = linearlayout;
        button = imagebutton;
    }

    @Override
    public final void onCheckedChanged( CompoundButton compoundbutton, boolean flag )
    {
        WebPagerAdapter webpageradapter = state.adapter;
        if ( flag )
        {
            // Set before loadTabUrl runs; unchecking the toggle does not clear it.
            webpageradapter.pages.allowNavigation = true;
            Pages.loadTabUrl( webpageradapter.pages, position, webView, layout, urlInput, iconView, container, button );
        }
        // Both the reference and its referent are checked, so an unset or collected popup is
        // simply skipped.
        if ( webpageradapter.pages.popupRef4 != null && webpageradapter.pages.popupRef4.get() != null && ( (PopupWindow)webpageradapter.pages.popupRef4.get() ).isShowing() )
            ( (PopupWindow)webpageradapter.pages.popupRef4.get() ).dismiss();
    }
}
