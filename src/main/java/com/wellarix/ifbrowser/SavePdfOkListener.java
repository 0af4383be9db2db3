/*
 * Serves as the OK or close handler for four dialogs and popups. Mode chooses the branch, and the
 * shared fields are cast to that branch's types. Mode 0 checks a file name in MainActivity and
 * saves under it. Mode 1 prints a Pages WebView to a PDF named by the user. Mode 2 closes a popup
 * and resets its input row, and any other mode restores the bars hidden through a WebPagerAdapter.
 * Objects that don't match a mode's casts throw ClassCastException at click time.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

// Click listeners for several dialogs and popups, selected by mode.
public final class SavePdfOkListener implements View.OnClickListener {
    /**
     * Fields are reused per mode; e.g. mode 2 keeps the popup in target and the ImageView in
     * payload, while the default mode keeps the WebPagerAdapter in target.
     */
    public final int mode;
    /**
     * Cast per mode to MainActivity, Pages, PopupWindow or WebPagerAdapter.
     */
    public final Object target;
    public final View inputView;
    public final KeyEvent.Callback container;
    /**
     * In mode 0 this holds the String save path passed to saveWithFileName.
     */
    public final Object payload;
    public final View textField;

    // mode 0: MainActivity file name dialog; any other mode not set by the typed constructors: WebPagerAdapter bar restore
    public SavePdfOkListener(Object target, View textField, View inputView, KeyEvent.Callback container,
                             Object payload, int mode) {
        this.mode = mode; this.target = target; this.textField = textField; this.inputView = inputView;
        this.container = container; this.payload = payload;
    }

    public SavePdfOkListener(Pages host, EditText ed, CCWebView wv,
                      View dialogView, AlertDialog alertDialog) {
        // Mode 1 keeps the print dialog in container and the CCWebView to print in payload.
        mode = 1; target = host; textField = ed;
        payload = wv; inputView = dialogView; container = alertDialog;
    }

    public SavePdfOkListener(PopupWindow popup, RelativeLayout rl, LinearLayout ll,
                      EditText ed, ImageView iv) {
        mode = 2; target = popup; inputView = rl; container = ll;
        textField = ed; payload = iv;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: { // MainActivity — file name dialog
                MainActivity act = (MainActivity) target;
                EditText et = (EditText) textField;
                Dialog d = (AlertDialog) container;
                final String path = (String) payload;
                String fname = et.getText().toString().trim();
                // A blank or all-space name clears the field and keeps the dialog open for another
                // try.
                if (fname.length() == 0) { et.setText(""); et.requestFocus(); } else {
                    String ext = "";
                    if (fname.contains(".")) {
                        int idx = fname.lastIndexOf(".");
                        // Only the part from the last dot on counts as the extension and skips
                        // sanitizing, e.g. "clip.final.mp4" gives base "clip.final" and extension
                        // ".mp4". A name with no dot has no extension.
                        ext = fname.substring(idx); fname = fname.substring(0, idx);
                    }
                    fname = MainActivity.sanitizeFileName(fname, true, 75) + ext;
                    act.fileName = fname;
                    try { InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputView.getWindowToken(),0); }
                    catch (Exception e) {}
                    d.dismiss(); act.saveWithFileName(path, fname, true);
                }
            } break;

            case 1: { // Pages — print-to-PDF dialog
                Pages act = (Pages) target;
                EditText et = (EditText) textField;
                WebView wv = (WebView) payload;
                Dialog d = (AlertDialog) container;
                act.fileName = et.getText().toString();
                if (act.fileName.isEmpty()) { et.requestFocus(); } else {
                    // Every ".pdf" in the name is removed, not only a trailing one, and exactly
                    // one ".pdf" is appended after sanitizing. For example, "report.pdf" becomes
                    // "report" and ends as "report.pdf" if sanitizing keeps it.
                    act.fileName = act.fileName.replace(".pdf","");
                    act.fileName = MainActivity.sanitizeFileName(act.fileName, true, 75);
                    act.fileName = act.fileName + ".pdf";
                    PrintManager pm2 = (PrintManager) act.baseContext.getSystemService(Context.PRINT_SERVICE);
                    PrintDocumentAdapter pda = wv.createPrintDocumentAdapter(act.fileName);
                    // Without a PrintManager the print job is skipped, but the keyboard is still
                    // hidden and the dialog closed.
                    if (pm2 != null) pm2.print(act.fileName, pda, new PrintAttributes.Builder().build());
                    try { InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0); }
                    catch (Exception e) {}
                    d.dismiss();
                }
            } break;

            case 2: { // popup close: reset the input row
                PopupWindow popup = (PopupWindow) target;
                RelativeLayout rl = (RelativeLayout) inputView;
                LinearLayout ll = (LinearLayout) container;
                EditText ed = (EditText) textField;
                ImageView iv = (ImageView) payload;
                popup.dismiss();
                try {
                    // The row is reset only when its layouts and text field exist: the ImageView
                    // is hidden, the RelativeLayout shown, the LinearLayout hidden and the text
                    // emptied.
                    if (rl != null && ll != null && ed != null) {
                        iv.setVisibility(View.GONE); rl.setVisibility(View.VISIBLE);
                        ll.setVisibility(View.GONE); ed.setText("");
                    }
                } catch (Exception e) {}
            } break;

            default: { // restore the hidden bars
                WebPagerAdapter toggle = (WebPagerAdapter) target;
                ImageView showButton = (ImageView) textField;
                RelativeLayout rl = (RelativeLayout) inputView;
                LinearLayout ll = (LinearLayout) container;
                ImageView iv = (ImageView) payload;
                // Pager state is reset first. Then the show button is hidden and both bars and the
                // toggle icon are shown again, with ic_up_hide as the icon.
                toggle.pages.resetPagerState();
                try {
                    showButton.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.ic_up_hide);
                } catch (Exception e) {}
            } break;
        }
    }
}
