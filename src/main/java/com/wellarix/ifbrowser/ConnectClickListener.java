/*
 * Responds to a tap on a connect entry by dismissing the popup held in popupRef4 if it is showing.
 * It then shows a "no connection" toast or starts a PageLoader on a new background thread, passing
 * it the url, panel, title, flag and kind stored at construction.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public final class ConnectClickListener implements View.OnClickListener {

    public final int kind;
    public final String url;
    public final String label;
    public final Pages pages;
    public final RelativeLayout panel;

    public final boolean flag;

    public ConnectClickListener(Pages pages, int kind, boolean flag, String label, String url,
                         RelativeLayout panel) {
        this.pages = pages;
        this.kind = kind;
        this.flag = flag;
        this.label = label;
        this.url = url;
        this.panel = panel;
    }

    @Override
    public final void onClick(android.view.View it) {
        int index = kind;
        boolean resultReceived = flag;
        String pageTitle = label;
        String selected = url;
        RelativeLayout layout = panel;
        Pages m = pages;

        if (m.popupRef4 != null) {
            PopupWindow popupWindow = (PopupWindow) m.popupRef4.get();
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        // Without a network no loader is created, and the dismissed popup stays closed.
        if (!m.isNetworkAvailable()) {
            m.showToast(m.getString(R.string.nocnect));
        }
        else {

            WeakReference weakReference = new WeakReference<>(m);

            // The one-slot array lets PageLoader receive a handle to itself. The slot is filled
            // only after the constructor returns, so during construction it still holds null.
            final Runnable loadTabRunBack[] = {null};
            loadTabRunBack[0] = new PageLoader(m, weakReference,
                    selected, loadTabRunBack,
                    layout, resultReceived, pageTitle, index);
            // Loading runs off the main thread; PageLoader gets a weak reference to the page
            // so it does not keep it alive.
            new Thread(loadTabRunBack[0]).start();

        }
    }
}
