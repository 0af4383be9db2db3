/*
 * Routes a click to one of several actions chosen by the mode fixed at construction. The actions
 * include selection toggles in two grid adapters, edit and new-folder prompts for a file list, PDF
 * printing and sharing, downloads, cancelling, bookmark selection, page loads, an unblock prompt,
 * shortcut creation and a clipboard copy. The four Object slots carry whatever each mode needs and
 * are cast back in its branch, so the constructor arguments must match that branch's casts or
 * onClick throws ClassCastException. Each branch reads from and writes back to fields of its
 * owner, and many of them dismiss a dialog or popup first.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Random;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Untyped slots whose meaning depends on mode; each case casts them to the types it expects.
     */
    public final Object owner;
    public final Object holder;
    public final Object text;
    public final Object extra;

    public final int mode;

    /**
     * Not stored in parameter order: message goes to text, path to extra and tag to holder, so
     * cases 6 and 8 read the tag as the title.
     */
    public ClickHandler(BaseActivity activity, String message, String path, String tag, int type) {
        mode = type;
        owner = activity;
        text = message;
        extra = path;
        holder = tag;
    }

    /**
     * Stores the four objects positionally as owner, holder, text and extra.
     */
    public ClickHandler(Object owner1, Object owner2, Object owner3, Object owner4, int type) {
        mode = type;
        owner = owner1;
        holder = owner2;
        text = owner3;
        extra = owner4;
    }

    /**
     * Always selects mode 5; the dialog goes to extra and the string to text, which case 5 hands
     * to shareFile.
     */
    public ClickHandler(MainActivity activity, View chayxa, AlertDialog chayxax, String sii) {
        mode = 5;
        owner = activity;
        holder = chayxa;
        extra = chayxax;
        text = sii;
    }


    @Override
    public void onClick(View v) {
        int mType = mode;
        switch (mType) {
            case 0: {
                ImageGridAdapter adapter = (ImageGridAdapter) owner;
                RowViewHolder2 holderx = (RowViewHolder2) holder;
                String filen = (String) text;
                String zfil = (String) extra;
                // The checkbox tag must hold the row position as a non-null Integer, which indexes
                // adapter.items.
                Integer vcz = (Integer) holderx.checkBox.getTag();
                // Toggles only when both strings are empty or both are non-empty; one empty and
                // one not leaves the item as it is.
                if ((!filen.isEmpty() && !zfil.isEmpty()) || (filen.isEmpty()) && (zfil.isEmpty())) {
                    int nx = vcz;
                    // 001 is an octal literal equal to 1, so positions 0 and 1 are never toggled
                    // and position 2 and above flip their selected flag.
                    if (nx > 001) {
                        if (((SelectableItem) adapter.items.get(nx)).selected) {
                            ((SelectableItem) adapter.items.get(nx)).selected = false;
                        } else {
                            ((SelectableItem) adapter.items.get(nx)).selected = true;
                        }
                    }
                }
                return;

            }
            case 1: {
                GallaryA adapter = (GallaryA) owner;
                LinearLayout finalOption = (LinearLayout) holder;
                LinearLayout finalLayout = (LinearLayout) text;
                LinearLayout buton = (LinearLayout) extra;

                // Writability is recomputed on every click; writable paths and blocked tree access
                // are settled here, and anything else goes through the document tree below.
                adapter.writable = adapter.isWritable(adapter.currentPath);
                if (adapter.writable || adapter.treeAccessBlocked) {
                    if (adapter.writable) {
                        adapter.editMode = true;
                        adapter.editAction = 002;
                        finalOption.setVisibility(View.VISIBLE);
                        finalLayout.setVisibility(View.GONE);
                        buton.setVisibility(View.GONE);
                        adapter.cancelSelection();
                    } else {
                        // Tree access is blocked and the path is not writable, so edit mode is
                        // refused with the denial toast.
                        if (adapter.statisticsEnabled) {
                            adapter.startStatisticsTask();
                        }
                        adapter.showToast(adapter.getString(R.string.Adenied0));
                    }
                } else {
                    String val = "/storage/";
                    String path1 = adapter.currentPath;
                    String freq = "content://com.android.externalstorage.documents/tree/";
                    String code = "%3A";
                    String url = adapter.findStorageRoot(path1);
                    // The URI is the tree prefix, the storage root and %3A, the percent-encoding
                    // of a colon; a root of ABCD-1234 ends the URI in tree/ABCD-1234%3A.
                    Uri finalUri = Uri.parse(freq + url + code);
                    adapter.documentRoot = adapter.findDocumentNode(finalUri, adapter.currentPath);

                    // A missing node asks for permission, except when the path is exactly
                    // "/storage/", which falls through to the denial toast.
                    if ((adapter.documentRoot == null || adapter.documentRoot.getUri() == null) && !adapter.currentPath.equals(val)) {
                        adapter.showPermissionWarning();
                    } else {
                        // Edit mode opens only with a resolved node away from the "/storage/"
                        // root; 002 is octal 2, the same action the writable branch sets.
                        if (adapter.documentRoot != null && adapter.documentRoot.getUri() != null && !adapter.currentPath.equals(val)) {
                            adapter.editMode = true;
                            adapter.editAction = 002;
                            finalOption.setVisibility(View.VISIBLE);
                            finalLayout.setVisibility(View.GONE);
                            buton.setVisibility(View.GONE);
                            adapter.cancelSelection();
                        } else {
                            if (adapter.statisticsEnabled) {
                                adapter.startStatisticsTask();
                            }
                            adapter.showToast(adapter.getString(R.string.Adenied0));
                        }
                    }
                }
                return;
            }
            case 2: {
                GallaryA adapter = (GallaryA) owner;
                LinearLayout finalLayout = (LinearLayout) holder;
                LinearLayout buton = (LinearLayout) text;
                EditText editText2 = (EditText) extra;
                adapter.writable = adapter.isWritable(adapter.currentPath);
                // Refuses only when write access is missing and tree access is blocked; a
                // non-writable path without the block still reaches the prompt.
                if (!adapter.writable && adapter.treeAccessBlocked) {
                    adapter.showToast(adapter.getString(R.string.Adenied0));
                    return;
                }

                // Failures while setting up the prompt are dropped, so the click never crashes
                // here.
                try {
                    if (adapter.statusTextRef != null) {
                        TextView view = adapter.statusTextRef.get();
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }
                    finalLayout.setVisibility(View.GONE);
                    buton.setVisibility(View.VISIBLE);
                    String text = adapter.getString(R.string.newfolder);
                    // The default folder name is filled in and fully selected, so the first key
                    // typed replaces it.
                    editText2.requestFocus();
                    editText2.setText(text);
                    editText2.setSelection(0, text.length());
                } catch (Exception ae) {
                }

                return;
            }
            case 3: {
                GridAdapter adapter = (GridAdapter) owner;
                GridItemView holderx = (GridItemView) holder;
                String filen = (String) text;
                String zfil = (String) extra;
                Integer vcz = (Integer) holderx.checkBox.getTag();
                if ((!filen.isEmpty() && !zfil.isEmpty()) || (filen.isEmpty()) && (zfil.isEmpty())) {
                    int nx = vcz;
                    if (nx > 001) {
                        if (((SelectableItem) adapter.items.get(nx)).selected) {
                            ((SelectableItem) adapter.items.get(nx)).selected = false;
                        } else {
                            ((SelectableItem) adapter.items.get(nx)).selected = true;
                        }
                    }
                }
                return;
            }
            case 4: {

                MainActivity adapter = (MainActivity) owner;
                EditText ed0 = (EditText) holder;
                View chay = (View) text;
                AlertDialog alv = (AlertDialog) extra;
                String val;
                // An empty name keeps the dialog open and puts focus back in the field.
                adapter.printFileName = ed0.getText().toString();
                if (adapter.printFileName.isEmpty()) {
                    ed0.requestFocus();
                    return;
                }
                // Every ".pdf" is removed before sanitizing and one suffix is added back;
                // "notes.pdf" becomes "notes" and ends as "notes.pdf" if sanitizeFileName leaves
                // it unchanged.
                val = adapter.printFileName.replace(".pdf", "");
                adapter.printFileName = MainActivity.sanitizeFileName(val, true, 75);
                adapter.printFileName = adapter.printFileName + ".pdf";

                try {
                    // Prints the current tab's WebView with default print attributes, naming both
                    // the job and the document after the cleaned name; a missing tab, view or
                    // print service skips printing silently.
                    View cView = adapter.tabViews.get(adapter.currentTab);
                    if (cView != null) {
                        CCWebView wvw = cView.findViewById(R.id.webViewI);
                        if (wvw != null) {
                            PrintManager printManager = (PrintManager) adapter.appContext.getSystemService(Context.PRINT_SERVICE);
                            PrintDocumentAdapter printAdapter = wvw.createPrintDocumentAdapter(adapter.printFileName);
                            if (printManager != null) {
                                printManager.print(adapter.printFileName, printAdapter, new PrintAttributes.Builder().build());
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // The keyboard is hidden and the dialog dismissed whether or not printing
                // succeeded.
                try {
                    InputMethodManager inputManager = (InputMethodManager) adapter.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(chay.getWindowToken(), 0);
                } catch (Exception e) {
                }

                alv.dismiss();
                return;
            }
            case 5: {

                MainActivity adapter = (MainActivity) owner;
                View chay = (View) holder;
                AlertDialog alv = (AlertDialog) extra;
                // text holds the third constructor's string; shareFile also gets whatever name was
                // last stored in printFileName, for example by case 4.
                String val = (String) text;

                try {
                    InputMethodManager inputManager = (InputMethodManager) adapter.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(chay.getWindowToken(), 0);
                } catch (Exception e) {
                }

                alv.dismiss();
                adapter.shareFile(val, adapter.printFileName, true);
                return;
            }
            case 6: {

                MainActivity adapter = (MainActivity) owner;
                String ivt = (String) text;
                String fvt = (String) extra;
                String titx = (String) holder;
                // The menu popup is closed before any download starts.
                if (adapter.popupRef != null && adapter.popupRef.get() != null) {
                    if (adapter.popupRef.get().isShowing()) {
                        adapter.popupRef.get().dismiss();
                    }
                }
                // A text value containing "http" is downloaded directly; otherwise holder and
                // extra must both be non-null, and the holder string is passed first.
                if (ivt != null && ivt.contains("http")) {
                    adapter.startDownload(ivt, "_1080p", false);
                } else {
                    if (fvt != null && titx != null) {
                        adapter.downloadInBackground(titx, fvt, "_1080p");
                    }
                }
                return;
            }
            case 7: {
                Pages view = (Pages) owner;
                RelativeLayout layout = (RelativeLayout) holder;
                TextView ltx = (TextView) text;
                PopupWindow ok_vx = (PopupWindow) extra;
                // hasRemain is cleared and the layout hidden before the label update, so both hold
                // even if that update fails.
                view.hasRemain = false;
                layout.setVisibility(View.GONE);
                try {
                    {
                        view.statusText = view.getString(R.string.Canceling);
                        try {
                            ltx.setText(view.statusText);
                        } catch (Exception ze) {
                        }
                        // The popup closes at once only when fileCount is 0 or 1 (001 is octal 1);
                        // with more files it stays up showing the cancelling text.
                        if (view.fileCount <= 001) {
                            ok_vx.dismiss();
                        }
                    }
                } catch (Exception cry) {

                }
                return;
            }
            case 8: {
                Pages view = (Pages) owner;
                String ivt = (String) text;
                String fvt = (String) extra;
                String titx = (String) holder;
                if (view.popupRef4 != null && view.popupRef4.get() != null) {
                    ((PopupWindow) view.popupRef4.get()).dismiss();
                }
                // Same flow as case 6 but on Pages with popupRef4, and loadInBackground takes
                // extra before holder.
                if (ivt != null && ivt.contains("http")) {
                    view.startDownload(ivt, "_1080p", false);
                } else {
                    if (fvt != null && titx != null) {
                        view.loadInBackground(fvt, titx, "_1080p");
                    }
                }
                return;
            }
            case 9: {
                Pages view = (Pages) owner;
                PopupWindow ysoo = (PopupWindow) holder;
                SelectableItem itemx = (SelectableItem) text;
                View sotx = (View) extra;
                ysoo.dismiss();
                // Selection starts only with at least two bookmarks (002 is octal 2) and both weak
                // references still alive; otherwise the click only closes the popup.
                if (view.bookmarks.size() >= 002) {
                    CheckBox istCheckBox = (CheckBox) view.allCheckBoxRef.get();
                    GridView checkGridView = (GridView) view.gridViewRef.get();
                    if (istCheckBox != null && checkGridView != null) {
                        view.selectedIndex = 002;
                        istCheckBox.setVisibility(View.VISIBLE);
                        if (itemx.selected) {
                            itemx.selected = false;
                        } else {
                            itemx.selected = true;
                        }
                        try {
                            // nextInt(005) returns a value from 0 to 4.
                            view.desktopModeIndex = new Random().nextInt(005);
                        } catch (Exception ae) {
                        }
                        try {
                            // A fresh GridAdapter over the bookmarks replaces the old one so the
                            // toggled flag gets drawn; only a weak reference to it is kept.
                            GridAdapter gridAdapter = new GridAdapter(sotx.getContext(), view.bookmarks);
                            checkGridView.setAdapter(gridAdapter);
                            view.gridAdapterRef = new WeakReference<>(gridAdapter);
                        } catch (Exception ae) {
                        }
                    }
                }
                return;
            }
            case 10: {
                Pages view = (Pages) owner;
                PopupWindow ysoo = (PopupWindow) holder;
                String ux = (String) text;
                String tx = (String) extra;
                ysoo.dismiss();
                // -001 is -1; the selection index is reset before the page named by the text and
                // extra strings loads.
                view.selectedIndex = -001;
                try {
                    view.startPageLoad(ux, tx);
                } catch (Exception eg) {
                }
                return;
            }
            case 11:
                SearchClickListener3 site = (SearchClickListener3) owner;
                PopupWindow ysoo = (PopupWindow) holder;
                String h0 = (String) text;
                View sot = (View) extra;

                ysoo.dismiss();
                // The unblock prompt appears only when the string matches matchesBlockList2 and
                // blockedFlag is set; if either check fails, the click just closes the popup.
                if (!site.pageHolder.pages.matchesBlockList2(h0) || !site.pageHolder.pages.blockedFlag) {
                    return;
                }
                try {
                    Pages.showUnblockPopup(site.pageHolder.pages, sot);
                } catch (Exception exception) {
                }

                return;
            case 12:
                SearchClickListener3 site0 = (SearchClickListener3) owner;
                PopupWindow ysoo0 = (PopupWindow) holder;
                String h01 = (String) text;
                CCWebView chay = (CCWebView) extra;
                String tex = "";
                try {
                    ysoo0.dismiss();
                    // The host is taken from the URL and normalized; a parse or normalize failure
                    // leaves tex empty, and the method then returns without a shortcut.
                    try {
                        Uri uri = Uri.parse(h01);
                        tex = MainActivity.normalizeUrl(uri.getHost());
                    } catch (Exception ae) {
                    }
                    if (tex.isEmpty()) return;
                    String vc;
                    // The WebView title labels the shortcut, falling back to the URL when the
                    // title is null or cannot be read.
                    try {
                        vc = chay.getTitle();
                        if (vc == null) {
                            vc = h01;
                        }
                    } catch (Exception ex2) {
                        vc = h01;
                    }
                    String finalUrl = vc;
                    site0.pageHolder.pages.createShortcut(h01, tex, finalUrl);
                } catch (Exception pa) {
                }
                return;
            default:
                // Any other mode copies the text string to the clipboard on behalf of the
                // adapter's Wlist.
                BitmapAdapter site2 = (BitmapAdapter) owner;
                PopupWindow ysoo2 = (PopupWindow) holder;
                String h02 = (String) text;
                View sot0 = (View) extra;
                Wlist view2 = site2.wlist;
                ysoo2.dismiss();
                try {
                    final ClipboardManager clipboard = (ClipboardManager) view2.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("", h02));
                    try {
                        // Below API 33 a toast confirms the copy; from API 33 on, the system shows
                        // its own clipboard confirmation.
                        if (Build.VERSION.SDK_INT < 33) {
                            MainActivity.showToast(sot0.getContext(), view2.getString(R.string.cozzied));
                        }
                    } catch (Exception ae) {

                    }
                    // pinInput gets the clip even when it is too large to persist.
                    view2.pinInput = h02;
                    SharedPreferences prefx = view2.getSharedPreferences("clb", 0);

                    SharedPreferences.Editor editx = prefx.edit();
                    // Only clips under 50 KB are kept in the preferences
                    if (h02.getBytes().length < 50 << 10) {
                        // 50 << 10 is 51,200 bytes in the default charset, so 30,000 characters of
                        // two bytes each (60,000 bytes) take the else branch.
                        editx.putString("clip", h02);
                        editx.commit();
                    } else {
                        // clear removes every key in the "clb" file, so an oversized clip also
                        // drops the previously saved one; commit writes synchronously.
                        editx.clear();
                        editx.commit();
                    }
                } catch (Exception vex) {
                }
                // The view-mode layout is shown once after a copy and its flag is set, so later
                // copies skip this step.
                if (view2.viewModeRef != null && !view2.viewModeVisible) {
                    LinearLayout wise = view2.viewModeRef.get();
                    if (wise != null) {
                        wise.setVisibility(View.VISIBLE);
                        view2.viewModeVisible = true;
                    }
                }
                return;

        }

    }
}
