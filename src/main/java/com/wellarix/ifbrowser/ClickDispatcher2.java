/*
 * Routes clicks from many screens through one listener class: each instance stores a mode and
 * three arguments, and onClick casts those arguments to the types that mode expects before acting.
 * Modes 1 to 3 close a popup or dialog on MainActivity, mode 4 posts work to Music, modes 5 to 7
 * change Pages state, and modes 8 and 9 act on a CCWebView. Mode 10 toggles one GallaryA selection
 * entry, mode 0 leaves GallaryA selection mode, and any other mode, including 11, restores list
 * views. All state lives in the passed objects, so an argument of the wrong type for its mode
 * fails at the cast.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.Reference;

// Общий обработчик нажатий: `mode` выбирает действие, смысл аргументов зависит от `mode`.
public final class ClickDispatcher2 implements View.OnClickListener {

    /**
     * Chooses the branch in onClick and is fixed at construction.
     */
    public final int mode;
    /**
     * The three arguments are held as Object and cast in onClick, and the type each must have
     * depends on mode; for example, mode 10 expects a GallaryViewHolder here.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    // Режим 11: снова показывает поиск и список, скрывает пустую панель.
    public ClickDispatcher2(LinearLayout firstArg, RelativeLayout secondArg, LinearLayout thirdArg) {
        // No case label matches 11, so clicks on instances built this way go to the default
        // branch.
        this.mode = 11;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * The parameter order differs from the fields: the first parameter becomes secondArg, which in
     * modes 0 to 8 and 10 holds the owning activity, adapter or listener, and the second becomes
     * firstArg.
     */
    public ClickDispatcher2(Object secondArg, Object firstArg, Object thirdArg, int mode) {
        this.mode = mode;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public void onClick(View v) {
        // default sits before case 0, but Java matches labels regardless of their order, so only
        // modes without a label reach default; each branch returns or breaks, so none falls
        // through into the next.
        switch (mode) {
                    case 1: {
                        MainActivity act = ((MainActivity) secondArg);
                        android.widget.PopupWindow popup = ((android.widget.PopupWindow) firstArg);
                        android.widget.CheckBox cb = ((android.widget.CheckBox) thirdArg);
                        popup.dismiss();
                        // The stored flag is the inverse of the checkbox. A checked box sets
                        // showCheckboxState to false. Private mode is then entered with no
                        // address (MainActivity.openPrivately).
                        act.showCheckboxState = !cb.isChecked();
                        act.openPrivately("");
                        return;
                    }
                    case 2: {
                        MainActivity act = ((MainActivity) secondArg);
                        EditText input = ((EditText) firstArg);
                        AlertDialog dlg = ((AlertDialog) thirdArg);
                        // The keyboard is hidden inside its own try, so a failure there still lets
                        // the dialog close and busyFlag reset below.
                        try {
                            InputMethodManager imm =
                                    (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        } catch (Exception e) {
                        }
                        dlg.dismiss();
                        // Cleared only after the dialog is dismissed; mode 3 runs the same closing
                        // steps but leaves busyFlag untouched.
                        act.busyFlag = false;
                        return;
                    }
                    case 3: {
                        MainActivity act = ((MainActivity) secondArg);
                        View v2 = ((View) firstArg);
                        AlertDialog dlg = ((AlertDialog) thirdArg);
                        try {
                            InputMethodManager imm =
                                    (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v2.getWindowToken(), 0);
                        } catch (Exception e) {
                        }
                        dlg.dismiss();
                        return;
                    }
                    case 4: {
                        Music act = ((Music) secondArg);
                        EditText et = ((EditText) firstArg);
                        SongAdapter li = ((SongAdapter) thirdArg);
                        // The work is posted as UiTask mode 2 with the text field and adapter
                        // instead of running inside the click, so it executes on a later turn of
                        // the handler's message queue.
                        act.uiHandler.post(new UiTask(act, et, li, 2));
                        return;
                    }
                    case 5: {
                        Pages act = ((Pages) secondArg);
                        LockableViewPager pager = ((LockableViewPager) firstArg);
                        ImageButton btnPageOps = ((ImageButton) thirdArg);
                        // Closes the page menu in three steps: it clears the flag, lets the pager
                        // swipe again and removes the button.
                        act.menuVisible = false;
                        pager.setSwipeLocked(false);
                        btnPageOps.setVisibility(View.GONE);
                        return;
                    }
                    case 6: {
                        Pages act = ((Pages) secondArg);
                        android.widget.CheckBox cb = ((android.widget.CheckBox) firstArg);
                        GridView grid = ((GridView) thirdArg);
                        final boolean checked = cb.isChecked();
                        final Pages cntxt = act;
                        // The first click sets workerStarted and starts the worker; this branch
                        // never clears the flag, so while it stays true further clicks return at
                        // once.
                        boolean flag = act.workerStarted;
                        if (!flag) {
                            act.workerStarted = true;
                            // The worker is given a weak reference to the activity alongside the
                            // strong cntxt reference, plus the checkbox state, which is read on
                            // the click thread before the new thread starts.
                            final java.lang.ref.WeakReference<Pages> ref =
                                    new java.lang.ref.WeakReference<Pages>(act);
                            final Runnable[] holder = new Runnable[1];
                            Runnable run = new com.applovin.impl.mediation.ads.e_2(
                                    cntxt, ref, checked, holder, grid, 6);
                            // The runnable is stored in holder before the thread starts, so
                            // holder[0] is already set when the worker first runs.
                            holder[0] = run;
                            new Thread(run).start();
                        }
                        return;
                    }
                    case 7: {
                        Pages act = ((Pages) secondArg);
                        android.widget.PopupWindow popup = ((android.widget.PopupWindow) firstArg);
                        SelectableItem item = ((SelectableItem) thirdArg);
                        popup.dismiss();
                        // selectedIndex is reset to -1 on every click, before the size check.
                        act.selectedIndex = -1;
                        int n = act.bookmarks.size();
                        // With fewer than two bookmarks, item is left unmarked and no check task
                        // runs. With five bookmarks, the select-all checkbox is fetched from its
                        // reference; if it is still alive, item is marked and runCheckTask
                        // receives the checkbox and the count 5.
                        if (n >= 2) {
                            try {
                                CheckBox selAll = (CheckBox) act.allCheckBoxRef.get();
                                if (selAll != null) {
                                    item.selected = true;
                                    act.runCheckTask(selAll, n);
                                }
                            } catch (Exception ignore) {
                            }
                        }
                        return;
                    }
                    case 8: {
                        SearchClickListener3 mainAct = ((SearchClickListener3) secondArg);
                        android.widget.PopupWindow popup = ((android.widget.PopupWindow) firstArg);
                        CCWebView webView = ((CCWebView) thirdArg);
                        popup.dismiss();
                        try {
                            // textAction is set before the script runs, so the page text passed
                            // to processContent is handled under mode 2. Errors from either step
                            // are ignored.
                            mainAct.pageHolder.pages.textAction = 2;
                            webView.evaluateJavascript(
                                    "javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);",
                                    null);
                        } catch (Exception e) {
                        }
                        return;
                    }
                    case 9: {
                        android.widget.PopupWindow popup = ((android.widget.PopupWindow) secondArg);
                        String url = ((String) firstArg);
                        CCWebView webView = ((CCWebView) thirdArg);
                        popup.dismiss();
                        try {
                            // A URL that already contains the translate host marker is left alone,
                            // so a translated page is not wrapped in a second translation.
                            if (!url.contains("translate.goo")) {
                                String path = "https://translate.google.com/translate?hl=&sl=auto&tl="
                                        + "en" + "&u=";
                                // Uri.encode escapes the whole address, including its own ? and &
                                // characters, so it travels as a single value of the u parameter;
                                // the target language is fixed at en.
                                webView.loadUrl(path + Uri.encode(url));
                            }
                        } catch (Exception e) {
                        }
                        return;
                    }
                    case 10: {
                        GallaryViewHolder holder = ((GallaryViewHolder) firstArg);
                        PageEntry item = ((PageEntry) thirdArg);
                        FileListAdapter adapter = ((FileListAdapter) secondArg);
                        // The position comes from the checkbox tag, which must be an Integer.
                        // Positions at or beyond the current item count are ignored, so a view
                        // whose position is no longer inside the list changes nothing.
                        int tagPos = ((Integer) holder.checkBox.getTag()).intValue();
                        int total = adapter.items.size();
                        if (tagPos < total) {
                            Context ctx = adapter.context;
                            GallaryA act = (GallaryA) ctx;
                            int num = act.selectedCount;
                            int size = item.count;
                            long time = item.startTime;
                            String tok = item.token;
                            // An active item is removed from the selection and an inactive one is
                            // added; the counters are then kept between zero and the list size.
                            if (item.active) {
                                item.active = false;
                                try {
                                    // Removal prefixes a newline so that the first entry can match
                                    // as well. With entries 5 and 100 and size 100, the text
                                    // becomes newline 5 newline 100 newline; the replace leaves
                                    // newline 5 newline, and substring(1) leaves 5 followed by a
                                    // newline.
                                    String ids = ((GallaryA) ctx).selectedIdsText;
                                    ((GallaryA) ctx).selectedIdsText = ("\n" + ids).replace("\n" + size + "\n", "\n").substring(1);
                                } catch (Exception e) {
                                }
                                try {
                                    String names = ((GallaryA) ctx).selectedNamesText;
                                    ((GallaryA) ctx).selectedNamesText = names.replace(tok + "\n", "");
                                } catch (Exception e) {
                                }
                                String paths = act.selectedPathsText;
                                // The paths text stores item counts, one per line, and is trimmed
                                // the same way; String.replace drops every line equal to size, not
                                // just the first.
                                act.selectedPathsText = ("\n" + paths).replace("\n" + size + "\n", "\n").substring(1);
                                num--;
                                // When the count reaches zero, all three texts are cleared and num
                                // is pinned at 0, so no leftover entries outlive the last
                                // selection.
                                if (num <= 0) {
                                    act.selectedIdsText = "";
                                    act.selectedNamesText = "";
                                    act.selectedPathsText = "";
                                    num = 0;
                                }
                                act.selectedCount = num;
                                long bytes = act.selectedBytes;
                                // item.startTime is the amount added to and subtracted from
                                // selectedBytes, the total later shown through formatSize; the
                                // total is floored at 0.
                                act.selectedBytes = bytes - time;
                                if (act.selectedBytes < 0) {
                                    act.selectedBytes = 0L;
                                }
                                // Only items whose count equals 100 change selectedDirCount, which
                                // is floored at 0 on removal and capped at the list size on
                                // selection.
                                if (size == 100) {
                                    int dirs = act.selectedDirCount;
                                    act.selectedDirCount = dirs - 1;
                                    if (act.selectedDirCount < 0) {
                                        act.selectedDirCount = 0;
                                    }
                                }
                            } else {
                                item.active = true;
                                num++;
                                // num is capped at the list size: with 7 items all counted,
                                // another selection still leaves 7.
                                if (num > adapter.items.size()) {
                                    num = adapter.items.size();
                                }
                                act.selectedCount = num;
                                String paths2 = act.selectedPathsText;
                                act.selectedPathsText = paths2 + size + "\n";
                                try {
                                    String ids2 = ((GallaryA) ctx).selectedIdsText;
                                    // ids and names are appended only if they are not already
                                    // present, checked with the same newline-prefix match used for
                                    // removal; paths are appended unconditionally.
                                    if (!("\n" + ids2).contains("\n" + size + "\n")) {
                                        ((GallaryA) ctx).selectedIdsText += size + "\n";
                                    }
                                } catch (Exception e2) {
                                }
                                try {
                                    String names2 = ((GallaryA) ctx).selectedNamesText;
                                    if (!names2.contains(tok + "\n")) {
                                        ((GallaryA) ctx).selectedNamesText += tok + "\n";
                                    }
                                } catch (Exception e3) {
                                }
                                act.selectedBytes += time;
                                if (size == 100) {
                                    int dirs2 = act.selectedDirCount;
                                    act.selectedDirCount = dirs2 + 1;
                                    if (act.selectedDirCount > adapter.items.size()) {
                                        act.selectedDirCount = adapter.items.size();
                                    }
                                }
                            }
                            java.lang.ref.Reference ref = act.statusTextRef;
                            if (ref != null) {
                                TextView statusTv = (TextView) ref.get();
                                if (statusTv != null) {
                                    statusTv.setVisibility(View.VISIBLE);
                                    // The byte total is shown only while selectedDirCount is 0.
                                    // Three selected items with no count-100 item read 3, the
                                    // nselect text and the formatted size in brackets; otherwise
                                    // only the count and the text appear.
                                    if (act.selectedDirCount <= 0) {
                                        statusTv.setText(num + " "
                                                + ctx.getString(R.string.nselect) + " ["
                                                + MainActivity.formatSize(act.selectedBytes) + "]");
                                    } else {
                                        statusTv.setText(num + " "
                                                + ctx.getString(R.string.nselect));
                                    }
                                }
                            }
                            // With no selection left, the activity drops its selection flags and
                            // disables actions; otherwise updateSelectionState receives the token
                            // of the clicked item.
                            if (num < 1) {
                                act.resetSelectionFlags();
                                act.actionsEnabled = false;
                            } else {
                                act.updateSelectionState(tok);
                                act.actionsEnabled = true;
                            }
                        }
                        return;
                    }
                    default: {
                        // These casts require the two LinearLayouts and the RelativeLayout from
                        // the three-argument constructor; a four-argument instance with an
                        // unlabeled mode also arrives here.
                        LinearLayout searchView = ((LinearLayout) firstArg);
                        RelativeLayout listPane = ((RelativeLayout) secondArg);
                        LinearLayout emptyPane = ((LinearLayout) thirdArg);
                        searchView.setVisibility(View.VISIBLE);
                        listPane.setVisibility(View.VISIBLE);
                        emptyPane.setVisibility(View.GONE);
                        return;
                    }
            case 0: {
                GallaryA thisActivity = ((GallaryA) secondArg);
                LinearLayout selectionBarLayout = (LinearLayout) firstArg;
                LinearLayout actionMenuBar = (LinearLayout) thirdArg;
                // The outer try swallows any failure, so this branch never throws; the inner try
                // lets the action bar still hide if the reset fails part way.
                try {


                    thisActivity.selecting = false;

                    try {

                        // Clears every selection list, text, counter and flag so the next
                        // selection starts from empty; the adapter is then told to redraw so the
                        // checkboxes show the cleared state.
                        thisActivity.selectedIndexes.clear();
                        thisActivity.selectedNames.clear();
                        thisActivity.selectedIdsText = "";
                        thisActivity.selectedPathsText = "";
                        thisActivity.selectedNamesText = "";
                        thisActivity.selectedCount = 0;
                        thisActivity.selectedDirCount = 0;
                        thisActivity.selectAllFlag = false;
                        thisActivity.selectNoneFlag = false;
                        thisActivity.sortedFlag = false;
                        thisActivity.cancelledFlag = false;
                        thisActivity.movedFlag = false;
                        thisActivity.copyingFlag = false;
                        thisActivity.editingFlag = false;
                        thisActivity.zippingFlag = false;
                        thisActivity.sharingFlag = false;
                        thisActivity.actionsEnabled = false;
                        try {
                            Reference adRef = thisActivity.adapterRef;
                            if (adRef != null) {
                                FileListAdapter ad = (FileListAdapter) adRef.get();
                                if (ad != null) ad.notifyDataSetChanged();
                            }
                        } catch (Exception exceptOfAdapRef) {
                        }
                        // selectionBarLayout may be null, and then selectionBarShown keeps its
                        // previous value.
                        if (selectionBarLayout != null) {
                            selectionBarLayout.setVisibility(View.GONE);
                            thisActivity.selectionBarShown = false;
                        }

                    } catch (Exception exceptAllSelect) {
                    }
                    actionMenuBar.setVisibility(View.GONE);
                    // Menu group 0 is restored and preCheckAll hidden only when the menu reference
                    // is set and its menu is still alive.
                    if (thisActivity.menuRef != null && thisActivity.menuRef.get() != null) {
                        ((Menu) thisActivity.menuRef.get()).setGroupVisible(0, true);
                        ((Menu) thisActivity.menuRef.get()).findItem(R.id.preCheckAll).setVisible(false);
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
    }
}
