package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

/**
 * Runnable that, when the activity reference is still live, posts a PageActionTask to the owning
 * handler; mode 0 comes from the Pages constructor and mode 1 from the ToolbarClickListener2 one.
 */
public final class PostTask implements Runnable {

    public final Object mContext;

    // Bloque de datos adicionales

    public final Object data;

    // Bloque de datos adicionales secundario

    public final Object payload;

    // Posición

    public final int index;

    // Vista de entrada principal

    public final EditText input;

    // Vista ancla

    public final View anchor;

    // Vista de diseño secundario

    public final LinearLayout container;

    // Vista relativa de diseño

    public final RelativeLayout layout;

    // Vista de control

    public final View control;

    // Vista de imagen principal

    public final ImageView icon;

    // Referencia a la actividad

    public final WeakReference activityRef;

    // Indicador de modo de variante de inicio

    public final int mode;

    // Constructor para inicialización de modo uno

    public PostTask(Pages m, WeakReference activityReference, Runnable[] loadTabRunBack, WebView last,
             EditText txReplysec, View btEnableDownload, int position, RelativeLayout tSearchLayout,
             LinearLayout l, EditText urlInput, ImageView html) {

        // Establecer modo de variante uno
        mode = 0;

        // Inicializar campos con los parámetros proporcionados
        mContext = m;
        // Fields are shared between the two modes with different meanings; run casts them back by
        // mode, so the constructor and the case must match.
        data = loadTabRunBack;
        activityRef = activityReference;
        payload = last;
        input = txReplysec;
        anchor = btEnableDownload;
        index = position;
        layout = tSearchLayout;
        container = l;
        control = urlInput;
        icon = html;

    }

    // Constructor para inicialización de modo dos

    public PostTask(ToolbarClickListener2 m, WeakReference activityReference, LinearLayout li, CCWebView last,
             String pageTitle, int position, RelativeLayout rl, EditText search,
             ImageView imgv, ImageButton tabBtn, View deleteExtab) {

        // Establecer modo de variante dos
        mode = 1;

        // Inicializar campos con los parámetros proporcionados
        mContext = m;
        activityRef = activityReference;
        container = li;
        data = last;
        payload = pageTitle;
        index = position;
        layout = rl;
        input = search;
        icon = imgv;
        control = tabBtn;
        anchor = deleteExtab;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:

                // Se define caso para inicialización de modo uno
                Pages m = (Pages) mContext;
                Runnable[] loadTabRunBack = (Runnable[]) data;
                WebView last = (WebView) payload;
                EditText txReplysec = input;
                View btEnableDownload = anchor;
                int position = index;
                RelativeLayout tSearchLayout = layout;
                LinearLayout l = container;
                EditText urlInput = (EditText) control;
                ImageView html = icon;

                // A cleared reference means the activity is gone, so nothing is posted.
                if (activityRef.get() != null) {
                    m.downloadHandler.post(
                            new PageActionTask(m, loadTabRunBack, last, txReplysec,
                                    btEnableDownload, position, tSearchLayout, l,
                                    urlInput, html));
                }
                break;
            default:

                // Se define caso para inicialización de modo dos
                ToolbarClickListener2 m1 = (ToolbarClickListener2) mContext;
                LinearLayout li = container;
                CCWebView last1 = (CCWebView) data;
                String pageTitle = (String) payload;
                int position1 = index;
                RelativeLayout rl = layout;
                EditText search = input;
                ImageView imgv = icon;
                ImageButton tabBtn = (ImageButton) control;
                View deleteExtab = anchor;

                if (activityRef.get() != null) {
                    // Posted to progressHandler2 of the pages reached through tabHolder rather
                    // than a handler held by this task.
                    m1.adapter.pages.progressHandler2.post(
                            new PageActionTask(m1, li, last1, pageTitle, position1, rl, search, imgv,
                                    tabBtn, deleteExtab));
                }
                break;
        }
    }
}
