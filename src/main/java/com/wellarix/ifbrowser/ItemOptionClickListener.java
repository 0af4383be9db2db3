package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Click handler shared by three menus; the constructor that ran sets mode, and onClick casts the
 * six generic fields back to the types that constructor stored. Reusing a field for another type
 * in one constructor breaks the casts in the matching case.
 */
public final class ItemOptionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object source;
    public final int index;
    public final Object text;
    public final Object label;
    public final Object value;

    /**
     * Tab stop button: mode 1, with the seek bar in label, the layout in value and the button in
     * text.
     */
    public ItemOptionClickListener(WebPagerAdapter c, int b, CCWebView d, AppCompatSeekBar e, RelativeLayout f, ImageButton g) {
        this.mode = 1;
        this.target = c;
        this.index = b;
        this.source = d;
        this.label = e;
        this.value = f;
        this.text = g;
    }

    /**
     * History row menu: mode 2, which onClick handles in its default branch.
     */
    public ItemOptionClickListener(int index, ItemViewHolder4 source, VisitedAdapter2 target, String text, String label, String value) {
        this.mode = 2;
        this.target = target;
        this.source = source;
        this.index = index;
        this.text = text;
        this.label = label;
        this.value = value;
    }

    /**
     * Rename entry from a popup: mode 0, with the popup in label, the web view in value and the
     * path in text.
     */
    public ItemOptionClickListener(Pages c, TextView d, PopupWindow e, WebView f, String g, int b) {
        this.mode = 0;
        this.target = c;
        this.source = d;
        this.label = e;
        this.value = f;
        this.text = g;
        this.index = b;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                Pages pages = (Pages) this.target;
                TextView nameView = (TextView) this.source;
                PopupWindow windowRef = (PopupWindow) this.label;
                WebView webView = (WebView) this.value;
                String path = (String) this.text;
                int index = this.index;
                int mode = Pages.DEFAULT_MODE;
                String fullName = nameView.getText().toString().trim();
                // The popup is dismissed before the dialog is built, so it closes even if building
                // the dialog throws.
                windowRef.dismiss();
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(pages);
                    builder.setCancelable(false);
                    View dialogView = ((LayoutInflater) pages.getSystemService("layout_inflater")).inflate(R.layout.delete_movie, null);
                    ((TextView) dialogView.findViewById(R.id.titledig)).setText(R.string.toast7d);
                    TextView infoText = (TextView) dialogView.findViewById(R.id.deletemess);
                    EditText editText = (EditText) dialogView.findViewById(R.id.editname);
                    int nameLen = fullName.length();
                    editText.requestFocus();
                    pages.fileName = fullName;
                    // preselect the name without its extension
                    int endIndex = fullName.contains(".") ? pages.fileName.lastIndexOf(".") : nameLen;
                    editText.setText(pages.fileName);
                    editText.setSelection(0, endIndex);
                    editText.setHint(pages.getString(R.string.caphint1));
                    infoText.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    infoText.setVisibility(View.GONE);
                    builder.setView(dialogView);
                    editText.setOnTouchListener(new RenameTouchListener(pages, editText, infoText));
                    // This listener only sets the button text; the real positive action is
                    // attached after show(), because getButton returns null before the dialog is
                    // shown.
                    builder.setPositiveButton(pages.getString(R.string.Bbutton4), new PositiveButtonListener(8));
                    builder.setNegativeButton(pages.getString(R.string.Bbutton5), new InputDialogClickListener(pages, dialogView, webView, path, index));
                    AlertDialog dialog = builder.create();
                    try {
                        Window dialogWindow = dialog.getWindow();
                        if (dialogWindow != null) {
                            // Gravity 81 is bottom | center_horizontal.
                            dialogWindow.setGravity(81);
                        }
                    } catch (Exception e) {
                    }
                    dialog.show();
                    // Must follow show(); calling it earlier gives a null button and the catch
                    // below would drop the whole dialog silently.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new PagesClickListener(pages, editText, dialogView, dialog, webView, path, index));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 1: {
                WebPagerAdapter holder = (WebPagerAdapter) this.target;
                CCWebView webView = (CCWebView) this.source;
                AppCompatSeekBar progressBar = (AppCompatSeekBar) this.label;
                RelativeLayout indicator = (RelativeLayout) this.value;
                ImageButton refreshButton = (ImageButton) this.text;
                Pages pages = holder.pages;
                boolean isLastTab = false;
                // Stopping is allowed only for the last tab; firstTabIndex 1 marks the current view as
                // the last one in advance.
                if (pages.firstTabIndex == 1) {
                    isLastTab = true;
                }
                int actualIndex = this.index;
                boolean isLast = pages.singleTabMode;
                int tabIndex = this.index;
                // When view tags are off and this is the final tab slot, the constructor index is
                // used as it is; otherwise the index is taken from the web view's tag when tags
                // are on.
                if (isLast || (tabIndex + 1 != pages.pageCount)) {
                    try {
                        if (pages.singleTabMode && webView.getTag() != null) {
                            actualIndex = (Integer) webView.getTag();
                            isLastTab = actualIndex == pages.pageCount - 1;
                        }
                    } catch (Exception e) {
                    }
                } else {
                    actualIndex = tabIndex;
                    isLastTab = true;
                }
                // For any tab other than the last, the click does nothing at all.
                if (isLastTab) {
                    // The flag is set before stopping so other code can tell this stop from a load
                    // that simply finished.
                    pages.stopRequested = true;
                    progressBar.setProgress(0);
                    int layerState = 0;
                    try {
                        // With a missing or out-of-range entry, layerState stays 0 and the tab's
                        // own web view is stopped.
                        layerState = (Integer) pages.loadedFlags.get(actualIndex);
                    } catch (Exception e) {
                    }
                    // stop either the tab's own view or the topmost child web view
                    if (layerState == 0) {
                        webView.stopLoading();
                        try {
                            webView.evaluateJavascript("window.stop();", null);
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            int count = indicator.getChildCount();
                            int lastChildIndex = count - 1;
                            // Index 0 is never treated as a child web view; at least two children
                            // are needed.
                            if (lastChildIndex > 0 && (indicator.getChildAt(lastChildIndex) instanceof WebView)) {
                                WebView loadingWebView = (WebView) indicator.getChildAt(lastChildIndex);
                                if (loadingWebView != null) {
                                    loadingWebView.stopLoading();
                                    loadingWebView.evaluateJavascript("window.stop();", null);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    try {
                        pages.loadingStates.set(actualIndex, false);
                    } catch (Exception e) {
                    }
                    try {
                        refreshButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                    return;
                }
                return;
            }
            default: {
                VisitedAdapter2 adapter = (VisitedAdapter2) this.target;
                ItemViewHolder4 holder = (ItemViewHolder4) this.source;
                int index = this.index;
                String pageTitle = (String) this.text;
                String linkUrl = (String) this.label;
                String imageUrl = (String) this.value;
                Context context = adapter.owner;
                // A popup on the clicked view, with its menu filled from popuphis.
                androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(view.getContext(), view);
                popup.inflate(R.menu.popuphis);
                androidx.appcompat.view.menu.MenuBuilder menu = (androidx.appcompat.view.menu.MenuBuilder) popup.getMenu();
                try {
                    // 8 is View.GONE: with no icon shown there is nothing to save.
                    if (holder.iconView.getVisibility() == 8) {
                        try {
                            menu.findItem(R.id.saveicon).setVisible(false);
                        } catch (Exception e) {
                        }
                    }
                    // The add-to-home item is hidden below API 26 (Android 8.0).
                    if (Build.VERSION.SDK_INT < 26) {
                        menu.findItem(R.id.addtohome).setVisible(false);
                    }
                    // The item's kind picks the menu entries: 4 offers unblock instead of block, 3
                    // and 2 hide the shortcut item, 1 hides bookmarking, and any other kind shows
                    // both.
                    if (((DownloadRecord) adapter.items.get(index)).width == 4) {
                        menu.findItem(R.id.addtohomeshortcut).setVisible(false);
                        menu.findItem(R.id.addtobookmark).setVisible(false);
                        menu.findItem(R.id.removevisitedp).setVisible(true);
                        menu.findItem(R.id.sharehislink).setVisible(false);
                        menu.findItem(R.id.copyhislink).setVisible(false);
                        menu.findItem(R.id.gblockthis).setVisible(false);
                        menu.findItem(R.id.unblock).setVisible(true);
                    } else if (((DownloadRecord) adapter.items.get(index)).width == 3) {
                        menu.findItem(R.id.addtohomeshortcut).setVisible(false);
                        menu.findItem(R.id.addtobookmark).setVisible(false);
                        menu.findItem(R.id.gblockthis).setVisible(true);
                        menu.findItem(R.id.unblock).setVisible(false);
                    } else if (((DownloadRecord) adapter.items.get(index)).width == 2) {
                        menu.findItem(R.id.addtohomeshortcut).setVisible(false);
                        menu.findItem(R.id.addtobookmark).setVisible(true);
                        menu.findItem(R.id.gblockthis).setVisible(true);
                        menu.findItem(R.id.unblock).setVisible(false);
                    } else if (((DownloadRecord) adapter.items.get(index)).width == 1) {
                        menu.findItem(R.id.addtohomeshortcut).setVisible(true);
                        menu.findItem(R.id.addtobookmark).setVisible(false);
                        menu.findItem(R.id.gblockthis).setVisible(true);
                        menu.findItem(R.id.unblock).setVisible(false);
                    } else {
                        menu.findItem(R.id.addtohomeshortcut).setVisible(true);
                        menu.findItem(R.id.addtobookmark).setVisible(true);
                        menu.findItem(R.id.gblockthis).setVisible(true);
                        menu.findItem(R.id.unblock).setVisible(false);
                    }
                    // Remove-visited is shown only while the adapter lists every history page, so
                    // this check overrides the kind-4 setting above.
                    if (((LinkList) context).historyPages.size() == adapter.items.size()) {
                        menu.findItem(R.id.removevisitedp).setVisible(true);
                    } else {
                        menu.findItem(R.id.removevisitedp).setVisible(false);
                    }
                    String checkUrl = ((DownloadRecord) adapter.items.get(index)).path;
                    // An entry whose URL is already in the export query cannot be added again;
                    // null or empty URLs never disable the item.
                    if (checkUrl != null && !checkUrl.isEmpty() && ((LinkList) context).exportQuery != null && ((LinkList) context).exportQuery.contains(checkUrl)) {
                        menu.findItem(R.id.addtonotelist).setEnabled(false);
                    }
                } catch (Exception e) {
                }
                if (((LinkList) context).updateNeeded) {
                    menu.findItem(R.id.openinnewh).setVisible(false);
                }
                // The menu item listener gets the same row data this listener was given.
                popup.setOnMenuItemClickListener(new LinkMenuClickListener(index, holder, adapter, pageTitle, linkUrl, imageUrl));
                try {
                    // The helper is built directly with setForceShowIcon-style true, so menu icons
                    // show; if it fails, no menu appears.
                    androidx.appcompat.view.menu.MenuPopupHelper popupHelper = new androidx.appcompat.view.menu.MenuPopupHelper(view.getContext(), menu, view);
                    popupHelper.setForceShowIcon(true);
                    popupHelper.show();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }
}
