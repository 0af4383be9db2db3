/*
 * Routes taps from several list rows and popups to one of seven handlers chosen by kind: page-list
 * row menus (0 and 1), a rename dialog (2), a drawer popup item (3), a tab button (4), gallery
 * selection toggling (5) and link rows (6 and any other value). Each constructor fixes kind for
 * one use, except the five-argument one, which takes it as a parameter. owner, text and extra hold
 * whatever objects the chosen handler casts them to, so pairing a kind with the wrong objects
 * throws a ClassCastException in onClick. Most handlers wrap their work in try blocks that drop
 * exceptions, so a failure there leaves the screen unchanged.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;


// Handles clicks for several lists and popups; kind selects the handler.
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Row position of the clicked item, which each handler bounds-checks, compares with fixed rows
     * or passes on to its target.
     */
    public final int index;
    /**
     * Selects the branch in onClick; 6 and any value without its own case go to the link-row
     * handler.
     */
    public final int kind;
    /**
     * Adapter or activity the handler works on: PageListAdapter for 0 and 1, MainActivity for 2
     * and 3, WebPagerAdapter for 4, FileListAdapter for 5, LinkItemAdapter otherwise.
     */
    public final Object owner;
    /**
     * First payload: a string for 0, 1, 2 and link rows, the PopupWindow for 3, a CCWebView for 4,
     * a PageEntry for 5.
     */
    public final Object text;
    /**
     * Second payload: a string for 0, 1 and link rows, the PopupWindow for 2, the anchor View for
     * 3, an EditText for 4, the row's GallaryViewHolder for 5.
     */
    public final Object extra;

    /**
     * Builds a link-row dispatcher (kind 6), handled by the default branch.
     */
    public ClickDispatcher(LinkItemAdapter linkItemAdapter, String str, String str2, int i) {
        this.kind = 6;
        this.owner = linkItemAdapter;
        this.text = str;
        this.extra = str2;
        this.index = i;
    }

    /**
     * Builds a kind 2 dispatcher that opens the rename dialog for str after closing popupWindow.
     */
    public ClickDispatcher(int i, PopupWindow popupWindow, MainActivity mainActivity, String str) {
        this.kind = 2;
        this.owner = mainActivity;
        this.extra = popupWindow;
        this.index = i;
        this.text = str;
    }

    /**
     * Builds a kind 3 dispatcher; here the popup goes in text and the view in extra, the reverse
     * of kind 2's layout.
     */
    public ClickDispatcher(int i, View view, PopupWindow popupWindow, MainActivity mainActivity) {
        this.kind = 3;
        this.owner = mainActivity;
        this.text = popupWindow;
        this.index = i;
        this.extra = view;
    }

    /**
     * General form for the remaining kinds; the caller must pass objects matching what that kind's
     * branch casts.
     */
    public ClickDispatcher(Object obj, Object obj2, int i, Object obj3, int i2) {
        this.kind = i2;
        this.owner = obj;
        this.text = obj2;
        this.index = i;
        this.extra = obj3;
    }

    @Override
    public final void onClick(View view) {
        // Fields are copied to locals once, and each branch then casts them to its own types.
        int index2 =this.index;
        int kind=this.kind;
        Object extra =this.extra;
        Object text =this.text;
        Object owner =this.owner;

        switch (kind) {
            case 0: {
                PageListAdapter adapter = (PageListAdapter) owner;
                String str = (String) text;
                String str2 = (String) extra;
                // items is static, so the bound is the shared list's current size; a row index
                // past its end shows no menu.
                if (index2 < PageListAdapter.items.size()) {
                    try {
                        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(view.getContext(), view);
                        androidx.appcompat.view.menu.MenuBuilder menu = (androidx.appcompat.view.menu.MenuBuilder) popupMenu.getMenu();
                        popupMenu.inflate(R.menu.recent);
                        try {
                            // Row 0 is already at the top, so its move-to-top entry is hidden.
                            if (index2 == 0) {
                                menu.findItem(R.id.movetotop).setVisible(false);
                            }
                            ((Pages) adapter.context).menuRef = new WeakReference<>(menu);
                        } catch (Exception e) { }
                        // This overload takes (str, str2, index) in that order; kind 1 passes
                        // (str, index, str2), which selects a different constructor.
                        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(adapter, str, str2, index2));

                        // The menu is shown through a helper with force-icon set (setForceShowIcon(true)) rather
                        // than the popup's own show.
                        androidx.appcompat.view.menu.MenuPopupHelper helper = new androidx.appcompat.view.menu.MenuPopupHelper(view.getContext(), menu, view);
                        helper.setForceShowIcon(true);
                        helper.show();
                    } catch (Exception e) { }
                }
                break;
            }
            case 1: {
                PageListAdapter adapter = (PageListAdapter) owner;
                String str = (String) text;
                String str2 = (String) extra;
                // Same recent menu as kind 0 but recorded on MainActivity and with extra open
                // entries; this branch does not bound-check the row index.
                Context context = adapter.context;
                try {
                    androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(view.getContext(), view);
                    androidx.appcompat.view.menu.MenuBuilder menu = (androidx.appcompat.view.menu.MenuBuilder) popupMenu.getMenu();
                    popupMenu.inflate(R.menu.recent);
                    // If any findItem lookup throws, the remaining visibility changes are skipped
                    // but the menu is still shown.
                    try {
                        ((MainActivity) context).recentMenuRef = new WeakReference<>(menu);
                        menu.findItem(R.id.oopeninbgr).setVisible(true);
                        if (index2 == 0) {
                            menu.findItem(R.id.movetotop).setVisible(false);
                        }
                        // Outside private mode the open-in-incognito entry is shown; inside it the
                        // open-in-new entry is hidden instead.
                        if (!((MainActivity) context).privateMode) {
                            menu.findItem(R.id.oopenininco).setVisible(true);
                        } else {
                            menu.findItem(R.id.oopeninnew).setVisible(false);
                        }
                    } catch (Exception e) {
                    }
                    popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(adapter, str, index2, str2));
                    androidx.appcompat.view.menu.MenuPopupHelper helper = new androidx.appcompat.view.menu.MenuPopupHelper(view.getContext(), menu, view);
                    helper.setForceShowIcon(true);
                    helper.show();
                } catch (Exception e) {
                }
                break;
            }
            case 2:
               PopupWindow popup = (PopupWindow) extra;
                String str =(String) text;
                MainActivity activity2=(MainActivity) owner;
                Reference<PopupWindow> reference = activity2.popupRef;
                // First closes whichever popup the activity currently tracks, if it still exists
                // and is showing, then the popup this click came from.
                if (!(reference == null || reference.get() == null || !((PopupWindow) activity2.popupRef.get()).isShowing())) {
                    ((PopupWindow) activity2.popupRef.get()).dismiss();
                }
                popup.dismiss();
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity2);
                    builder.setCancelable(false);
                    View moveBookmarkDialogView = ((LayoutInflater) activity2.getSystemService("layout_inflater")).inflate(R.layout.delete_movie, null);
                    TextView count_title = ((TextView) moveBookmarkDialogView.findViewById(R.id.titledig));
                    count_title.setText(R.string.Bbutton4);
                    TextView dialog_message=(TextView) moveBookmarkDialogView.findViewById(R.id.deletemess);
                    EditText editbox = (EditText) moveBookmarkDialogView.findViewById(R.id.editname);
                    editbox.requestFocus();
                    // The dialog is only built and shown when str is non-null; with null nothing
                    // appears after the popups close.
                    if (str != null) {
                        int length = str.length();
                        editbox.setText(str);
                        // Selecting the whole text lets the first keystroke replace it; for "Home"
                        // the selection runs from 0 to 4.
                        editbox.setSelection(0, length);
                        editbox.setHint(activity2.getString(R.string.accn));
                        dialog_message.setVisibility(View.GONE);
                        editbox.setVisibility(View.VISIBLE);
                        builder.setView(moveBookmarkDialogView);
                        editbox.setOnTouchListener(new ClearTextTouchListener(activity2, editbox, dialog_message, 0));
                        // These builder listeners are replaced below once the buttons exist.
                        builder.setPositiveButton(activity2.getString(R.string.Bbutton4), new PositiveButtonListener(3));
                        builder.setNegativeButton(activity2.getString(R.string.Bbutton5), new PositiveButtonListener(4));
                        AlertDialog dialog = builder.create();
                        try {
                            Window window = dialog.getWindow();
                            if (window != null) {
                                window.setGravity(81);
                            }
                        } catch (Exception e4) {
                        }
                        // getButton only returns the real buttons after show, so the button
                        // styling and listeners must follow this call.
                        dialog.show();
                        activity2.dialogRef = new WeakReference<>(dialog);
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(2, 15);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(2, 15);
                        // Listeners set on the buttons directly replace the builder's and skip the
                        // dialog's automatic dismiss on press; the positive one also receives the
                        // edit box and the row index.
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new ClickDispatcher2(activity2, moveBookmarkDialogView, dialog, 3));
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new EditItemClickListener(activity2, editbox, index2, moveBookmarkDialogView, dialog));
                    }
                } catch (Exception e4) {
                }
                break;
            case 3:
                PopupWindow popupWindow3 = (PopupWindow) text;
                View view4 = (View) extra;
                MainActivity activity3=(MainActivity) owner;
                // The popup is dismissed before the drawer action runs, so it closes even if
                // onDrawerItemClick throws.
                popupWindow3.dismiss();
                try {
                    activity3.onDrawerItemClick(index2, view4);
                } catch (Exception e) {
                }
                break;
            case 4: {
                WebPagerAdapter pagerAdapter = (WebPagerAdapter) owner;
                CCWebView webView = (CCWebView) text;
                EditText editText = (EditText) extra;
                Pages pages = pagerAdapter.pages;
                try {
                    // When firstTabIndex is 1 the tap switches straight to the tab; otherwise a
                    // small tab menu is shown and kept weakly in iconRef.
                    if (pages.firstTabIndex == 1) {
                        pages.switchTab(index2, webView, editText);
                    } else {
                        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(view.getContext(), view);
                        popupMenu.inflate(R.menu.stab);
                        pages.iconRef = new WeakReference<>(popupMenu);
                        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(pages, index2, webView, editText));
                        popupMenu.show();
                    }
                } catch (Exception e3) {
                }
                break;
            }
            case 5:
               PageEntry entry = ((PageEntry) text);
                Context context5 = ((FileListAdapter) owner).context;
                try {
                    // Outside selection mode a tap opens the item; inside it the tap toggles the
                    // entry's selected state and updates the running totals kept on GallaryA.
                    if (((GallaryA) context5).selectionMode) {
                        if (index2 < FileListAdapter.items.size()) {
                            int tempselectedcount = ((GallaryA) context5).selectedCount;
                            // startTime is added to or subtracted from selectedSize, so it serves
                            // as the entry's size in that total.
                            long size = entry.startTime;
                            int id = entry.count;
                            String path = entry.token;
                            // active marks the entry as selected, and the checkbox is set to
                            // match.
                            if (entry.active) {
                                entry.active = false;
                                ((GallaryViewHolder) extra).checkBox.setChecked(false);
                                try {
                                    // Ids are stored as newline-terminated strings, for example
                                    // "12\n"; matching with a leading newline as well stops "12"
                                    // matching inside "112".
                                    int index = ("\n" + ((GallaryA) context5).selectedIds).indexOf("\n" + id + "\n");
                                    // Example: selectedIds "5\n12\n" with id 12 becomes
                                    // "\n5\n12\n", the replace leaves "\n5\n", and substring(1)
                                    // yields "5\n".
                                    if (index != -1) {
                                        ((GallaryA) context5).selectedIds = ("\n" + ((GallaryA) context5).selectedIds).replace("\n" + id + "\n", "\n").substring(1);
                                    }
                                } catch (Exception e5) {
                                }
                                ((GallaryA) context5).selectedPaths = new StringBuilder(((GallaryA) context5).selectedPaths.toString().replace(path + "\n", ""));
                                ((GallaryA) context5).checkedIds = ("\n" + ((GallaryA) context5).checkedIds).replace("\n" + id + "\n", "\n").substring(1);
                                // The count is clamped at zero, and reaching zero also clears both
                                // id lists.
                                tempselectedcount--;
                                if (tempselectedcount <= 0) {
                                    tempselectedcount = 0;
                                    ((GallaryA) context5).selectedIds = "";
                                    ((GallaryA) context5).checkedIds = "";
                                }
                                ((GallaryA) context5).selectedCount = tempselectedcount;
                                ((GallaryA) context5).selectedSize -= size;
                                // selectedSize and noSizeCount are clamped the same way, so
                                // repeated toggles cannot drive them negative.
                                if (((GallaryA) context5).selectedSize < 0) {
                                    ((GallaryA) context5).selectedSize = 0;
                                }
                                // Entries with id 100 are counted in noSizeCount; while any are
                                // selected, the status line leaves out the size total.
                                if (id == 100) {
                                    ((GallaryA) context5).noSizeCount--;
                                    if (((GallaryA) context5).noSizeCount < 0) {
                                        ((GallaryA) context5).noSizeCount = 0;
                                    }
                                }
                            } else {
                                ((GallaryViewHolder) extra).checkBox.setChecked(true);
                                entry.active = true;
                                tempselectedcount++;
                                // Selecting caps the count at the list size.
                                if (tempselectedcount > FileListAdapter.items.size()) {
                                    tempselectedcount = FileListAdapter.items.size();
                                }
                                ((GallaryA) context5).selectedCount = tempselectedcount;
                                ((GallaryA) context5).checkedIds = ((GallaryA) context5).checkedIds + id + "\n";
                                try {
                                    // checkedIds was appended to without a check, but selectedIds
                                    // only gains the id when the same newline-wrapped search
                                    // misses it.
                                    int pos = ("\n" + ((GallaryA) context5).selectedIds).indexOf("\n" + id + "\n");
                                    if (pos == -1) {
                                        ((GallaryA) context5).selectedIds = ((GallaryA) context5).selectedIds + id + "\n";
                                    }
                                } catch (Exception e6) {
                                }
                                ((GallaryA) context5).selectedSize += size;
                                if (id == 100) {
                                    ((GallaryA) context5).noSizeCount++;
                                    if (((GallaryA) context5).noSizeCount > FileListAdapter.items.size()) {
                                        ((GallaryA) context5).noSizeCount = FileListAdapter.items.size();
                                    }
                                }
                            }
                            // Example: 3 selected with noSizeCount 0 shows "3 " + nselect + " [" +
                            // formatSize(total) + "]"; with an id-100 entry selected it shows only
                            // "3 " + nselect.
                            if (((GallaryA) context5).statusTextRef != null) {
                                TextView txt8 = (TextView) ((GallaryA) context5).statusTextRef.get();
                                if (txt8 != null) {
                                    txt8.setVisibility(View.VISIBLE);
                                    if (((GallaryA) context5).noSizeCount <= 0) {
                                        txt8.setText(tempselectedcount + " " + context5.getString(R.string.nselect) + " [" + MainActivity.formatSize(((GallaryA) context5).selectedSize) + "]");
                                    } else {
                                        txt8.setText(tempselectedcount + " " + context5.getString(R.string.nselect));
                                    }
                                }
                            }
                            // Deselecting the last entry leaves selection mode; otherwise the
                            // activity is told which path changed.
                            if (tempselectedcount >= 1) {
                                ((GallaryA) context5).updateSelectionState(path);
                                ((GallaryA) context5).selectionMode = true;
                            } else {
                                ((GallaryA) context5).resetSelectionFlags();
                                ((GallaryA) context5).selectionMode = false;
                            }
                        }
                    } else {
                        ((GallaryA) context5).openItem(index2);
                    }
                } catch (Exception e8) {
                }
                break;
            // Also the fallback for any kind without its own case.
            default: {
                LinkItemAdapter linkItemAdapter = (LinkItemAdapter) owner;
                String text1 = (String) text;
                String extra1 = (String) extra;
                Context context12 = linkItemAdapter.context;

                try {
                    // Row 0 with the cbo label and row 1 tagged "socinet" open special popups;
                    // other rows run WebTask type 7 on a thread.
                    if (index2 == 0 && text1.equals(context12.getString(R.string.cbo))) {
                        ((LinkList) context12).setPopUpAl(view);
                    } else if (index2 == 1 && extra1.equals("socinet")) {
                        ((LinkList) context12).setPopUpSoci(view);
                    } else {
                        LinkList linkList = (LinkList) context12;
                        // Nothing runs for a null view or an empty label; the task gets the
                        // activity both directly and through a weak reference, plus the row's
                        // extra string.
                        if (view != null && text1 != null && !text1.isEmpty()) {
                            WeakReference<LinkList> ll = new WeakReference<>(linkList);
                            Runnable[] runArr = new Runnable[1];
                            runArr[0] = new WebTask(linkList, ll, view, extra1, 7);
                            new Thread(runArr[0]).start();
                        }
                    }
                } catch (Exception ex) {}
                break;
            }
        }
    }
}
