package com.wellarix.ifbrowser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Click handler picked by mode. The (int, owner, arg) form serves the screens and list adapters,
 * and its mode must match the owner and arg types, or the casts throw: the backspace key of each
 * PIN page (modes 2, 9, 11, 13, 20, 22), the row check boxes of the link lists (3, 18, 21), the
 * suggestion arrow (6), the copy buttons (14, 17) and the preview's full-screen button (1). The
 * (Pv, int) form is the PDF screen's own button and keypad handler.
 */
public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object arg;
    public final Pv pv;

    public ClickListener(int mode, Object owner, Object arg) {
        this.mode = mode;
        this.owner = owner;
        this.arg = arg;
        this.pv = null;
    }

    public ClickListener(Pv activity, int mode) {
        this.mode = mode;
        this.owner = activity;
        this.arg = null;
        this.pv = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.pv != null) {
            onPvClick(this.pv);
            return;
        }
        switch (this.mode) {
            case 1:
                // The preview's full-screen button (sfullscr): full screen on or off.
                ((DownloadPreview) this.owner).toggleFullScreen((android.widget.ImageView) this.arg);
                return;
            case 2: {
                // Backspace on the preview PIN page: drops the last digit; an entry that then
                // matches the PIN opens the screen, as the long press does for a cleared entry.
                DownloadPreview downloadPreview = (DownloadPreview) this.owner;
                RelativeLayout loginLayout = (RelativeLayout) this.arg;
                try {
                    if (!downloadPreview.pinCode.isEmpty()) {
                        downloadPreview.pinCode = downloadPreview.pinCode.substring(0, downloadPreview.pinCode.length() - 1);
                    }
                    downloadPreview.updatePinDots();
                    if (downloadPreview.pinCode.equals(downloadPreview.defaultPinCode)) {
                        loginLayout.setVisibility(View.GONE);
                        downloadPreview.isBusy = false;
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 3: {
                // Check box of a saved-link row: toggles the record and the bookmark count.
                VisitedAdapter adapter = (VisitedAdapter) this.owner;
                RowViewHolder holder = (RowViewHolder) this.arg;
                LinkList linkList = (LinkList) adapter.activity;
                try {
                    int position = ((Integer) holder.checkBox.getTag()).intValue();
                    if (position >= 0 && position < adapter.items.size()) {
                        DownloadRecord record = (DownloadRecord) adapter.items.get(position);
                        record.finished = holder.checkBox.isChecked();
                        linkList.bookmarkSelected += record.finished ? 1 : -1;
                        if (linkList.bookmarkSelected < 0) {
                            linkList.bookmarkSelected = 0;
                        }
                        showSelection(linkList);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 6: {
                // The arrow of a suggestion row puts its text into the search box for editing.
                HistoryAdapter adapter = (HistoryAdapter) this.owner;
                HistoryViewHolder holder = (HistoryViewHolder) this.arg;
                try {
                    String text = holder.titleView.getText().toString();
                    adapter.searchBox.setText(text);
                    adapter.searchBox.setSelection(text.length());
                    adapter.searchBox.requestFocus();
                } catch (Exception ignored) {
                }
                return;
            }
            case 9: {
                LinkList linkList = (LinkList) this.owner;
                RelativeLayout wrapper = (RelativeLayout) this.arg;
                try {
                    if (!linkList.pinInput.isEmpty()) {
                        linkList.pinInput = linkList.pinInput.substring(0, linkList.pinInput.length() - 1);
                    }
                    linkList.updatePinStrength();
                    if (linkList.pinInput.equals(linkList.passcode)) {
                        wrapper.setVisibility(View.GONE);
                        linkList.lockActive = false;
                        linkList.returningFromNote = false;
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 11: {
                Music music = (Music) this.owner;
                RelativeLayout loginPage = (RelativeLayout) this.arg;
                try {
                    if (!music.pinInput.isEmpty()) {
                        music.pinInput = music.pinInput.substring(0, music.pinInput.length() - 1);
                    }
                    music.updatePinDots();
                    if (music.pinInput.equals(music.defaultPin)) {
                        loginPage.setVisibility(View.GONE);
                        music.serviceStopping = false;
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 13: {
                Pages pages = (Pages) this.owner;
                RelativeLayout loginLayout = (RelativeLayout) this.arg;
                try {
                    if (!pages.pinCode.isEmpty()) {
                        pages.pinCode = pages.pinCode.substring(0, pages.pinCode.length() - 1);
                    }
                    pages.updatePinDots();
                    if (pages.pinCode.equals(pages.savedPin)) {
                        loginLayout.setVisibility(View.GONE);
                        pages.startWorkerThread();
                        pages.paused = false;
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 14: {
                // Copy button of a tab page: copies the address bar text.
                WebPagerAdapter adapter = (WebPagerAdapter) this.owner;
                EditText linkbar = (EditText) this.arg;
                try {
                    adapter.pages.copyToClipboard(linkbar.getText().toString());
                } catch (Exception ignored) {
                }
                return;
            }
            case 17: {
                // Copy button of a download row: copies the file name of the row.
                DownloadListAdapter adapter = (DownloadListAdapter) this.owner;
                String infoLink = (String) this.arg;
                try {
                    ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("", infoLink));
                    ((DownloadPr) adapter.context).showToast(adapter.context.getString(R.string.copied));
                } catch (Exception ignored) {
                }
                return;
            }
            case 18: {
                // Check box of a download row: toggles the entry and the selected count.
                DownloadListAdapter adapter = (DownloadListAdapter) this.owner;
                ListItemHolder holder = (ListItemHolder) this.arg;
                DownloadPr downloadPr = (DownloadPr) adapter.context;
                try {
                    int position = ((Integer) holder.chBox.getTag()).intValue();
                    if (position >= 0 && position < DownloadListAdapter.items.size()) {
                        DownloadInfo info = (DownloadInfo) DownloadListAdapter.items.get(position);
                        info.active = holder.chBox.isChecked();
                        downloadPr.selectedCount += info.active ? 1 : -1;
                        if (downloadPr.selectedCount < 0) {
                            downloadPr.selectedCount = 0;
                        }
                        if (downloadPr.selectCountView != null) {
                            TextView countView = (TextView) downloadPr.selectCountView.get();
                            if (countView != null) {
                                countView.setText(downloadPr.selectedCount + " " + downloadPr.getString(R.string.nselect));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 20: {
                Wlist wlist = (Wlist) this.owner;
                RelativeLayout loginPageLayout = (RelativeLayout) this.arg;
                try {
                    if (!wlist.pinEntered.isEmpty()) {
                        wlist.pinEntered = wlist.pinEntered.substring(0, wlist.pinEntered.length() - 1);
                    }
                    wlist.updatePageDigits();
                    if (wlist.pinEntered.equals(wlist.defaultPin)) {
                        wlist.pinVerified = false;
                        loginPageLayout.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 21: {
                // Check box of a speed-dial tile: toggles the item and the speed-dial count.
                LinkItemAdapter adapter = (LinkItemAdapter) this.owner;
                ItemViewHolder holder = (ItemViewHolder) this.arg;
                LinkList linkList = (LinkList) adapter.context;
                try {
                    int position = ((Integer) holder.checkBox.getTag()).intValue();
                    if (position >= 0 && position < adapter.items.size()) {
                        SelectableItem item = adapter.items.get(position);
                        item.selected = holder.checkBox.isChecked();
                        linkList.speedDialSelected += item.selected ? 1 : -1;
                        if (linkList.speedDialSelected < 0) {
                            linkList.speedDialSelected = 0;
                        }
                        showSelection(linkList);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 22: {
                mynote note = (mynote) this.owner;
                RelativeLayout loginLayout = (RelativeLayout) this.arg;
                try {
                    if (!note.pinInput.isEmpty()) {
                        note.pinInput = note.pinInput.substring(0, note.pinInput.length() - 1);
                    }
                    note.updatePinDots();
                    if (note.pinInput.equals(note.pin)) {
                        loginLayout.setVisibility(View.GONE);
                        note.afterUnlock();
                        note.loginVisible = false;
                    }
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }

    /**
     * The count label of the link list: the "[selected/total]" summary of the three lists, as the
     * adapters' filters write it.
     */
    public final void showSelection(LinkList linkList) {
        if (linkList.countLabel != null) {
            TextView counter = (TextView) linkList.countLabel.get();
            if (counter != null) {
                counter.setText(linkList.getString(R.string.speeddial) + " [" + linkList.speedDialSelected + "/" + linkList.speedDialItems.size() + "] + " + linkList.getString(R.string.listt) + " [" + linkList.bookmarkSelected + "/" + linkList.savedUrls.size() + "] + " + linkList.getString(R.string.histories) + " [" + linkList.historySelected + "/" + linkList.historyPages.size() + "] ");
            }
        }
    }

    /**
     * The PDF screen: 0 opens the typed page, 1 and 2 step one page back and forward, 10 closes
     * the app from the PIN page, and 11 to 19 and 9 type the digits 0 to 8 and 9 on it.
     */
    public final void onPvClick(Pv activity) {
        switch (this.mode) {
            case 0:
                activity.onPageInputSubmitted();
                return;
            case 1:
                if (activity.currentPage > 0) {
                    activity.previousPage = activity.currentPage;
                    activity.currentPage = activity.currentPage - 1;
                    activity.renderPages(activity.currentPage);
                }
                return;
            case 2:
                if (activity.currentPage < activity.pageTotal - 1) {
                    activity.previousPage = activity.currentPage;
                    activity.currentPage = activity.currentPage + 1;
                    activity.renderPages(activity.currentPage);
                }
                return;
            case 9:
                typeDigit(activity, "9");
                return;
            case 10:
                try {
                    activity.finishAffinity();
                } catch (Exception ignored) {
                }
                return;
            default:
                // 11 to 19 are the keys 0 to 8.
                if (this.mode >= 11 && this.mode <= 19) {
                    typeDigit(activity, String.valueOf(this.mode - 11));
                }
        }
    }

    /** Appends a digit to the PIN entry; an entry equal to the stored PIN hides the PIN page. */
    public final void typeDigit(Pv activity, String digit) {
        activity.pinDigits += digit;
        activity.updatePageIndicator();
        try {
            if (activity.pinDigits.equals(activity.defaultPin)) {
                if (activity.loginLayoutRef != null) {
                    RelativeLayout loginLayout = (RelativeLayout) activity.loginLayoutRef.get();
                    if (loginLayout != null) {
                        loginLayout.setVisibility(View.GONE);
                    }
                }
                activity.loginVisible = false;
                activity.pinDigits = "";
            }
        } catch (Exception ignored) {
        }
    }
}
