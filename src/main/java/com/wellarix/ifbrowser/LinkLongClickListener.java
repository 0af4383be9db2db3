/*
 * Handles a long press on a WebView by reading the link of the focused node and reducing it to a
 * bare token. It then shows a popup with open and save rows near the touch offset kept on the
 * activity. Each row's listener gets the popup, the token and its own code, and the popup position
 * may be written back into activity.offsetY.
 */
package com.wellarix.ifbrowser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public final class LinkLongClickListener implements View.OnLongClickListener {
    public final Pv activity;
    public final WebView webView;

    public LinkLongClickListener(Pv activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        if(v == null) return false;
        try {
            @SuppressLint("HandlerLeak")
            Message msg = new Handler().obtainMessage();
            // requestFocusNodeHref fills the message's data bundle, with the link under the "url"
            // key, and the bundle is read right after the call; a press on a non-link leaves "url"
            // null, so no popup appears.
            webView.requestFocusNodeHref(msg);
            String pageUrl = msg.getData().getString("url");
            if(pageUrl != null) {
                pageUrl = pageUrl.replace("https://page", "");
                pageUrl = pageUrl.replace("/", "");
                activity.measureScreen();
                // Lowest y offset the popup may use: with screenHeight 2000 and unitSize 40,
                // mheight is 2000 - 100 = 1900.
                final int mheight = (int)(activity.screenHeight - activity.unitSize * 2.5);
                LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams")
                View mView = mInflater.inflate(R.layout.webvm, null);
                RelativeLayout laymOpen = mView.findViewById(R.id.layopen);
                RelativeLayout laymSave = mView.findViewById(R.id.laysave);
                if(activity.pagesPerView <= 2 || activity.asyncRender) laymOpen.setVisibility(View.GONE);
                int rad = activity.unitSize * 2;
                PopupWindow popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                int offy1 = activity.offsetY - rad;
                int offy2 = activity.offsetY - rad / 2;
                // A popup that would pass mheight is lifted by rad, or by rad/2 when the full lift
                // would not stay above zero; with rad 80 and offsetY 1850 the new offset is 1770,
                // and it stays on the activity for later presses.
                if(activity.offsetY + rad > mheight) {
                    if(offy1 > 0) activity.offsetY = offy1;
                    else if(offy2 > 0) activity.offsetY = offy2;
                }
                popupWindow.showAsDropDown(v, activity.offsetX, activity.offsetY);
                laymOpen.setOnClickListener(new PopupActionListener3(this, popupWindow, pageUrl, 0));
                laymSave.setOnClickListener(new PopupActionListener3(this, popupWindow, pageUrl, 1));
            }
        } catch (Exception ignored) {}
        // Returning false leaves the long click unconsumed, also after a swallowed exception.
        return false;
    }

}
