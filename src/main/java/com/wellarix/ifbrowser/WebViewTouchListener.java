/*
 * Forwards touches on a tab's WebView to the activity's handleWebTouch, but only when that tab's
 * position is at or below currentTab and the drawer is closed.
 */
package com.wellarix.ifbrowser;

import android.view.MotionEvent;
import android.view.View;

public final class WebViewTouchListener implements View.OnTouchListener {
    public final ActivityHolder2 holder;
    
    /**
     * Compared with currentTab: for example, position 2 forwards touches only while currentTab is
     * 2 or higher.
     */
    public final int position;
    
    public final CCWebView webView;
    
    
    public WebViewTouchListener (ActivityHolder2 h, int position, CCWebView webView) {
        this.holder=h;
        this.position=position;
        this.webView=webView;
    }
    
    
    @Override
    public final boolean onTouch (View v, MotionEvent event) {
        // Return false: let the touch also process by the Android framework
        if (holder.activity.currentTab >= position 
            && !holder.activity.drawerOpen) holder.activity.handleWebTouch(webView, event);
        
        return false;
    }
}
