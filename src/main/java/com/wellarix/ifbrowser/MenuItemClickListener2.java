/*
 * Click handler for one popup menu item of a BitmapAdapter row. It dismisses the popup and then
 * acts on the adapter's Wlist for the given position. Action 0 disables the grid, shows progress
 * dots and starts a background u8 task. Action 1 selects the page. Any other action reads the
 * clipboard and starts a CheckTask thread with that text. While a search is active, the shown
 * position is mapped to the page's stored index through pageEntries before it is handed on.
 */
package com.wellarix.ifbrowser;

import android.content.ClipboardManager;
import android.os.Build;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public final class MenuItemClickListener2 implements View.OnClickListener {
    public final int action;
    public final BitmapAdapter adapter;
    public final PopupWindow popupWindow;
    public final int position;

    public MenuItemClickListener2(BitmapAdapter bitmapAdapter, PopupWindow popupWindow, int i, int i2) {
        this.action = i2;
        this.adapter = bitmapAdapter;
        this.popupWindow = popupWindow;
        this.position = i;
    }

    @Override
    public void onClick(View v){
        BitmapAdapter m = this.adapter;
        PopupWindow o = this.popupWindow;
        int position = this.position;
        switch (action) {
            case 0:
                // getClass() only dereferences m, so a null adapter throws NullPointerException
                // here, before anything else happens.
                m.getClass();
                o.dismiss();
                Wlist wlist = m.wlist;
                wlist.getClass();
                try {
                    // Work starts only while the grid view is still alive, and any error in this
                    // branch is swallowed.
                    if (wlist.gridViewRef.get() != null) {
                        try {
                            wlist.showProgressDots();
                        }catch (Exception ignored){}
                        final GridView gv = wlist.gridViewRef.get();
                        // Disabling the grid blocks further taps while the background task runs.
                        gv.setEnabled(false);
                        int real_pos = position;
                        // Example: with search active and pageEntries.get(3).index equal to 7, the
                        // task receives 7 instead of 3.
                        if (wlist.searchActive) {
                            PageInfo pi = wlist.pageEntries.get(position);
                            real_pos = pi.index;
                        }
                        // The preferences and their editor are stored on the Wlist before the
                        // thread starts, so they are already set when the task runs.
                        wlist.prefs = wlist.getSharedPreferences("PageLists", android.app.Activity.MODE_PRIVATE);
                        wlist.prefsEditor = wlist.prefs.edit();
                        WeakReference<Wlist> wlist_ref = new WeakReference<>(wlist);
                        final Runnable [] rs = new Runnable[1];
                        rs[0] = new com.applovin.impl.u8(wlist, wlist_ref, real_pos, gv, 13);
                        new Thread(rs[0]).start();
                    }
                }catch (Exception ignored) {}
                break;
            case 1:
                m.getClass();
                o.dismiss();
                try {
                    wlist = m.wlist;
                    wlist.selectPage(position);
                }catch (Exception ignored) {}
                break;
            default:
                m.getClass();
                o.dismiss();
                wlist = m.wlist;
                ClipboardManager clipboards = (ClipboardManager) wlist.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                String url = "";
                try{
                    // Any failure here, such as no clip or null text, leaves url empty and leads
                    // to the toast below.
                    url = clipboards.getText().toString().trim();
                }catch(Exception ignored){}

                if (!url.isEmpty()) {
                    // The loading flag stops a second check from starting while one is running; it
                    // is set before the thread starts.
                    if (!wlist.loading) {
                        wlist.loading = true;
                        int real_pos = position;
                        if (wlist.searchActive) {
                            PageInfo pi = wlist.pageEntries.get(position);
                            real_pos = pi.index;
                        }
                        // From Android 15 on, the clipboard is read again without trim(), so the
                        // untrimmed text is what gets passed on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                            try {
                                clipboards = (ClipboardManager) wlist.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                                url = clipboards.getText().toString();
                            } catch (Exception ignored) {
                            }
                        }
                        WeakReference<Wlist> wlist_ref = new WeakReference<>(wlist);
                        final Runnable[] rs = new Runnable[1];
                        // The runnable array is passed to the task it holds, which gives the task
                        // a reference to itself.
                        rs[0] = new CheckTask(wlist, wlist_ref, real_pos, url, rs, 21);
                        new Thread(rs[0]).start();
                    }
                }else {
                    // Shown when the clipboard gives no text; loading is left unchanged in this
                    // case.
                    MainActivity.showToast(wlist, wlist.getString(R.string.empty));
                }
        }
    }
}
