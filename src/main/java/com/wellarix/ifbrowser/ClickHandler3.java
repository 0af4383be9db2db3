/*
 * Dispatches clicks from several list adapters and screens to one of eight bodies: kinds 0 to 6
 * plus a default. Each body casts owner and data to the types its kind expects. Most bodies write
 * shared state on the owning activity (selection counters, newline-terminated selection strings,
 * preferences) rather than returning a result. Kinds 2, 4 and 6 hand work to a new Thread along
 * with a weak reference. Most steps swallow exceptions, so a failed index or call inside a try
 * ends that step silently. removeEntry is the helper kind 5 uses to take one entry out of a
 * newline-terminated list.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

// Shared OnClickListener for several adapters and screens; kind selects which body runs.
public final class ClickHandler3 implements View.OnClickListener {
    /**
     * Chooses the switch branch; any value outside 0 to 6 falls to the language-list default
     * branch.
     */
    public final int kind;
    /**
     * Cast to a different type per kind, e.g. ListAdapter2 for 0, MainActivity for 1, Pages for 3
     * and 4; these casts sit outside any try, so a mismatched owner throws out of onClick.
     */
    public final Object owner;
    /**
     * Row or page index; kinds 1 and 3 store position + 1, and kind 2 uses position + 1 as the
     * panel type.
     */
    public final int position;
    /**
     * Per-kind payload: a view holder, SharedPreferences, a label, a URL or newline-separated
     * download text.
     */
    public final Object data;
    /**
     * Adapter-side constructor; the other constructor takes a plain Object owner and lists data
     * before position.
     */
    public ClickHandler3(BaseAdapter source, final int position2, final Object obj, int kind) {
        this.kind = kind;
        this.owner = source;
        this.position = position2;
        this.data = obj;
    }
    @Override
    public final void onClick(View v) {
        switch (kind) {
            // Kind 0 keeps MainActivity's selection count and per-row flags in step with the row
            // checkbox, but only while selectionEnabled is set.
            case 0:  { ListAdapter2 adapter = (ListAdapter2) owner;
                ListItemViewHolder fields = (ListItemViewHolder) data;
                MainActivity ma = (MainActivity) adapter.context;
                if (ma.selectionEnabled) {
                    if (fields.checkBox.isChecked()) {
                        ma.selectedTotal = ma.selectedTotal + 1;
                        // The count is clamped to 0..items.size(), so repeated clicks cannot push
                        // it past the list size or below zero.
                        if (ma.selectedTotal > adapter.items.size()) {
                            ma.selectedTotal = adapter.items.size();
                        }
                        // Flag writes sit in try blocks, so a position beyond the size of
                        // selectedFlags is ignored instead of ending the click.
                        try { ((MainActivity) adapter.context).selectedFlags.set(position, true); } catch (Exception ex) { }
                    } else {
                        ma.selectedTotal = ma.selectedTotal - 1;
                        if (ma.selectedTotal < 0) {
                            ma.selectedTotal = 0;
                        }
                        try { ((MainActivity) adapter.context).selectedFlags.set(position, false); } catch (Exception ex) { }
                    }
                    try {
                        if (((MainActivity) adapter.context).countTextRef != null) {
                            TextView tv = (TextView) ((MainActivity) adapter.context).countTextRef.get();
                            if (tv != null) {
                                if (((MainActivity) adapter.context).selectedTotal > 0) {
                                    // Shows count over total, e.g. 3 of 12 items selected renders
                                    // "3/12".
                                    tv.setText(((MainActivity) adapter.context).selectedTotal + "/" + adapter.items.size());
                                } else {
                                    tv.setText("0/" + adapter.items.size());
                                }
                            }
                        }
                    } catch (Exception ex) { }
                    // Any total short of the full list clears the checkbox held by checkRef;
                    // reaching the full size leaves it as it is.
                    if (ma.selectedTotal != adapter.items.size()) {
                        if (ma.checkRef != null) {
                            CheckBox cb = (CheckBox) ma.checkRef.get();
                            if (cb != null) { cb.setChecked(false); }
                        }
                    }
                }
                break;
            }
            // Kind 1 closes the menu popup. Then, only when modeCode is set, it resets pendingFlag
            // and timeoutMs and runs the action for mode "1" or "2".
            case 1:  { MainActivity activity = (MainActivity) owner;
                SharedPreferences sp = (SharedPreferences) data;
                if (activity.menuPopupRef != null && activity.menuPopupRef.get() != null && ((PopupWindow) activity.menuPopupRef.get()).isShowing()) {
                    ((PopupWindow) activity.menuPopupRef.get()).dismiss();
                }
                if (activity.modeCode != null) {
                    try {
                        activity.pendingFlag = false;
                        activity.timeoutMs = 60000L;
                        if (activity.modeCode.equals("1")) {
                            MainActivity target = activity.parentActivity;
                            String siteUrl = activity.lastUrl;
                            // preferDefault picks rateApp on the parent activity; otherwise the
                            // store page for lastUrl opens.
                            if (activity.preferDefault == true) { MainActivity.rateApp(target); }
                            else { MainActivity.openStorePage(target, siteUrl); }
                        } else if (activity.modeCode.equals("2")) {
                            activity.openBookmarks();
                        }
                        // Records the position plus one under "GPlay" whatever the mode, so
                        // position 0 stores 1. commit writes synchronously, and an exception
                        // earlier in the try skips the write.
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putInt("GPlay", position + 1);
                        ed.commit();
                    } catch (Exception ex) { }
                }
                break;
            }
            // Kind 2 runs CheckTask with code 7 and panel type position + 1 on a new thread, so
            // row 0 starts panel type 1; nothing runs when v is null.
            case 2:  { ItemListAdapter adapter = (ItemListAdapter) owner;
                String label = (String) data;
                int panelType = position + 1;
                MainActivity act = adapter.activity;
                if (v != null) {
                    try {
                        WeakReference<MainActivity> ref3 = new WeakReference<MainActivity>(act);
                        final Runnable[] holder3 = new Runnable[1];
                        holder3[0] = new CheckTask(panelType, 7, act, ref3, v, label);
                        new Thread(holder3[0]).start();
                    } catch (Exception ex) { }
                }
                break;
            }
            // Kind 3: the open-or-rate step runs once per click.
            case 3:  { Pages pages = (Pages) owner;
                SharedPreferences sp = (SharedPreferences) data;
                // Dismisses the Pages popup first, only if it is still referenced and showing.
                if (pages.popupRef2 != null && pages.popupRef2.get() != null && ((PopupWindow) pages.popupRef2.get()).isShowing()) {
                    ((PopupWindow) pages.popupRef2.get()).dismiss();
                }
                try {
                    // Unlike kind 1, there is no null check here: adMode is compared directly, so
                    // a null adMode throws inside the try and skips the GPlay write.
                    if (pages.adMode.equals("1")) {
                        Pages target2 = pages.activityRef2;
                        String siteUrl2 = pages.appId;
                        // remoteMode chooses rateApp on activityRef2; otherwise openStorePage gets
                        // appId. Any adMode other than "1" opens the store rating screen.
                        if (pages.remoteMode == true) { MainActivity.rateApp(target2); }
                        else { MainActivity.openStorePage(target2, siteUrl2); }
                    } else { pages.openStoreRating(); }
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putInt("GPlay", position + 1);
                    ed.commit();
                } catch (Exception ex) { }
                break;
            }
            // Kind 4 closes the popup and checks the network. Text carrying the "#IandAudi" marker
            // is treated as a batch of download lines and handed to DelayedPageLoad on a new
            // thread; any other text goes to scanVideoUrl unchanged.
            case 4:  { Pages pages = (Pages) owner;
                String downloadTypes = (String) data;
                if (pages.popupRef4 != null && pages.popupRef4.get() != null) {
                    PopupWindow pw = (PopupWindow) pages.popupRef4.get();
                    if (pw.isShowing()) { pw.dismiss(); }
                }
                if (!pages.isNetworkAvailable()) { pages.showToast(pages.getString(R.string.nocnect)); }
                else {
                    if (downloadTypes.contains("#IandAudi")) {
                        // The log and the name, URL and size lists are wiped only when neither
                        // downloadMode nor hasRemain is set, so a batch in progress keeps its
                        // entries.
                        if (pages.downloadMode == false && pages.hasRemain == false) {
                            pages.downloadLog = new StringBuilder();
                            pages.downloadNames.clear();
                            pages.downloadUrls.clear();
                            pages.downloadSizes.clear();
                        }
                        try {
                            // Each line of the text becomes one element of the array handed to the
                            // task, together with the line count.
                            String[] lines = downloadTypes.split("\n");
                            int lineCount = lines.length;
                            if (lineCount > 0) {
                                // Files go under an Ifbrowser folder at the external storage root,
                                // or inside the public Downloads directory when useDownloadsDir is
                                // set.
                                String downloadPath = pages.useDownloadsDir == false ? (Environment.getExternalStorageDirectory() + "/Ifbrowser/") : (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Ifbrowser/");
                                String title = "";
                                try {
                                    // The title comes from the WebView in the page view at this
                                    // position, passed through sanitizeFileName with true and 75;
                                    // any failure leaves it empty.
                                    View pv = (View) pages.pageViews.get(position);
                                    if (pv != null) {
                                        WebView wv = (CCWebView) pv.findViewById(R.id.webView);
                                        if (wv != null) {
                                            title = MainActivity.sanitizeFileName(wv.getTitle(), true, 75);
                                        }
                                    }
                                } catch (Exception ex) { }
                                long curDate = Calendar.getInstance().getTimeInMillis();
                                // The stamp is the month abbreviation, two-digit day and
                                // four-digit year, then hour, minutes and seconds joined by
                                // underscores, with the AM/PM marker appended, in the device
                                // locale.
                                String curDateStr = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault()).format(curDate);
                                WeakReference<Pages> ref4 = new WeakReference<Pages>(pages);
                                final Runnable[] holder4 = new Runnable[1];
                                // The one-element array is passed in alongside the task it holds,
                                // giving the task a reference to itself.
                                holder4[0] = new DelayedPageLoad(pages, ref4, holder4, lineCount, lines, title, curDateStr, downloadPath);
                                new Thread(holder4[0]).start();
                            }
                        } catch (Exception ex) { }
                    } else { pages.scanVideoUrl(downloadTypes); }
                }
                break;
            }
            // Kind 5: outside selection mode a tap opens the item. In selection mode it toggles
            // the entry's active flag and keeps GallaryA's count, byte total, video count and
            // three newline-terminated strings consistent. Positions past the list end do nothing.
            case 5:  { FileListAdapter adapter = (FileListAdapter) owner;
                GallaryViewHolder holder = (GallaryViewHolder) data;
                try {
                    GallaryA act = (GallaryA) adapter.context;
                    if (!act.selectionActive) {
                        // Not in selection mode: open the item
                        act.openItem(position);
                    } else if (position < FileListAdapter.items.size()) {
                        // Multi selection and cancel selection
                        int selectedCount = act.selectedCount;
                        // count serves as the item's type id, and startTime is the amount added to
                        // or taken from selectedBytes; type 100 is also tallied in selectedVideos.
                        int tokenType = ((PageEntry) FileListAdapter.items.get(position)).count;
                        String token = ((PageEntry) FileListAdapter.items.get(position)).token;
                        long halt = ((PageEntry) FileListAdapter.items.get(position)).startTime;
                        if (((PageEntry) FileListAdapter.items.get(position)).active) {
                            // Cancel selected
                            ((PageEntry) FileListAdapter.items.get(position)).active = false;
                            holder.checkBox.setChecked(false);
                            try {
                                // Selections are kept as "\n"-terminated entries inside strings.
                                // One whole entry is removed; a type id is dropped only when no
                                // selected item of that type remains.
                                act.selectedTokens = removeEntry(act.selectedTokens, token);
                                // selectedKeys holds one type id per selected item, so removing
                                // one copy keeps the others. E.g. with "100\n5\n100\n",
                                // deselecting a type-100 item leaves "5\n100\n"; that still
                                // contains 100, so selectedIds keeps it.
                                act.selectedKeys = removeEntry(act.selectedKeys, tokenType + "");
                                if (!("\n" + act.selectedKeys).contains("\n" + tokenType + "\n")) {
                                    act.selectedIds = removeEntry(act.selectedIds, tokenType + "");
                                }
                            } catch (Exception ex) { }
                            selectedCount--;
                            // Reaching zero clears all three strings, so the next selection starts
                            // from empty lists.
                            if (selectedCount <= 0) {
                                act.selectedIds = "";
                                act.selectedTokens = "";
                                act.selectedKeys = "";
                                selectedCount = 0;
                            }
                            act.selectedCount = selectedCount;
                            // Byte and video totals are clamped at zero on removal.
                            act.selectedBytes = act.selectedBytes - halt;
                            if (act.selectedBytes < 0L) {
                                act.selectedBytes = 0L;
                            }
                            if (tokenType == 100) {
                                act.selectedVideos = act.selectedVideos - 1;
                                if (act.selectedVideos < 0) { act.selectedVideos = 0; }
                            }
                        } else {
                            // Selected
                            holder.checkBox.setChecked(true);
                            ((PageEntry) FileListAdapter.items.get(position)).active = true;
                            selectedCount++;
                            // The count is capped at the list size.
                            if (selectedCount > FileListAdapter.items.size()) {
                                selectedCount = FileListAdapter.items.size();
                            }
                            act.selectedCount = selectedCount;
                            try {
                                // selectedIds stays a set: a type is added only if it is absent,
                                // matched as a whole newline-delimited entry.
                                if (!("\n" + act.selectedIds).contains("\n" + tokenType + "\n")) {
                                    act.selectedIds = act.selectedIds + tokenType + "\n";
                                }
                            } catch (Exception ex) { }
                            try {
                                if (!act.selectedTokens.contains(token + "\n")) {
                                    act.selectedTokens = act.selectedTokens + token + "\n";
                                }
                            } catch (Exception ex) { }
                            // selectedKeys is appended on every selection, one entry per item,
                            // which the removal step above relies on.
                            act.selectedKeys = act.selectedKeys + tokenType + "\n";
                            act.selectedBytes = act.selectedBytes + halt;
                            if (tokenType == 100) {
                                act.selectedVideos = act.selectedVideos + 1;
                                if (act.selectedVideos > FileListAdapter.items.size()) {
                                    act.selectedVideos = FileListAdapter.items.size();
                                }
                            }
                        }
                        if (act.statusTextRef != null) {
                            TextView tv = (TextView) act.statusTextRef.get();
                            if (tv != null) {
                                tv.setVisibility(View.VISIBLE);
                                // The bracketed formatted byte total appears only while no
                                // type-100 item is selected; otherwise just the count and the
                                // nselect string show.
                                if (act.selectedVideos <= 0) {
                                    tv.setText(selectedCount + " " + act.getString(R.string.nselect) + " [" + MainActivity.formatSize(act.selectedBytes) + "]");
                                } else {
                                    tv.setText(selectedCount + " " + act.getString(R.string.nselect));
                                }
                            }
                        }
                        // With one or more items selected, selection mode stays on and the last
                        // toggled token goes to updateSelectionState; at zero the flags reset and
                        // selection mode ends.
                        if (selectedCount >= 1) {
                            act.updateSelectionState(token);
                            act.selectionActive = true;
                        } else {
                            act.resetSelectionFlags();
                            act.selectionActive = false;
                        }
                    }
                } catch (Exception ex) { }
                break;
            }
            // Kind 6 runs CheckTask with the row position, code 22 and the URL on a new thread,
            // along with a weak reference to the adapter's source.
            case 6:  { BitmapAdapter adapter = (BitmapAdapter) owner;
                String url = (String) data;
                try {
                    WeakReference ref5 = new WeakReference<>(adapter.source);
                    Runnable[] holder5 = new Runnable[1];
                    holder5[0] = new CheckTask(position, 22, adapter, ref5, v, url);
                    new Thread(holder5[0]).start();
                } catch (Exception ex) { }
                break;
            }
            // The default kind marks the tapped language row, stores its index in the settings
            // screen and updates that screen's label.
            default: { LangAdapter adapter = (LangAdapter) owner;
                ItemViewHolder6 holder = (ItemViewHolder6) data;
                Object langs = adapter.items;
                holder.checkBox.setChecked(true);
                holder.checkBox.setVisibility(View.VISIBLE);
                settings settingsPage = adapter.settingsScreen;
                settingsPage.selection = position;
                try {
                    if (settingsPage.labelRef != null) {
                        TextView tv = (TextView) settingsPage.labelRef.get();
                        if (tv != null) {
                            // Index 0 shows ">", index 1 shows English, and higher indexes show
                            // that entry of the items array. Text is underlined through
                            // Html.fromHtml, falling back to plain text if that call throws.
                            if (settingsPage.selection > 1) {
                                try { tv.setText(Html.fromHtml("<u>" + ((String[]) langs)[settingsPage.selection] + "</u>", 0)); }
                                catch (Exception ex) { tv.setText(((String[]) langs)[settingsPage.selection]); }
                            } else if (settingsPage.selection == 1) {
                                try { tv.setText(Html.fromHtml("<u>English</u>", 0)); }
                                catch (Exception ex) { tv.setText("English"); }
                            } else { tv.setText(">"); }
                        }
                    }
                } catch (Exception ex) { }
                // Asks the adapter to redraw its rows after the selection change.
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Plain-owner constructor; data comes before position here, unlike the adapter constructor.
     */
    public ClickHandler3(Object source, Object obj, int position2, int kind) {
        this.kind = kind;
        this.owner = source;
        this.data = obj;
        this.position = position2;
    }

    /**
     * Removes the first whole entry equal to entry from a "\n"-terminated list, or returns list
     * unchanged if there is none. Prefixing "\n" lets the first entry match, and the match index
     * in the prefixed string equals the entry's start in list. E.g. for list "5\n100\n" and entry
     * "100", the index is 2 and the result is "5\n" + "" = "5\n".
     */
    private static String removeEntry(String list, String entry) {
        int i = ("\n" + list).indexOf("\n" + entry + "\n");
        if (i < 0) {
            return list;
        }
        return list.substring(0, i) + list.substring(i + entry.length() + 1);
    }

}
