package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Click handler picked by mode; owner and arg must match the mode, or the casts throw. Modes 0, 4
 * and 16 are the backspace key of a PIN page, 5 is the suggestion arrow of the search list, 15 the
 * repeat button of the PDF screen's player and 19 the check box of a history row.
 */
public final class CheckClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object arg;

    public CheckClickListener(int mode, Object owner, Object arg) {
        this.mode = mode;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Backspace on the download list's PIN page: drops the last digit; an entry that
                // then matches the PIN opens the list, as the long press does.
                DownloadPr downloadPr = (DownloadPr) this.owner;
                RelativeLayout login = (RelativeLayout) this.arg;
                try {
                    if (!downloadPr.pinInput.isEmpty()) {
                        downloadPr.pinInput = downloadPr.pinInput.substring(0, downloadPr.pinInput.length() - 1);
                    }
                    downloadPr.updatePinDots();
                    if (downloadPr.pinInput.equals(downloadPr.defaultPin)) {
                        login.setVisibility(View.GONE);
                        downloadPr.selectionMode = false;
                        downloadPr.previewOpened = false;
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 4: {
                GallaryA gallaryA = (GallaryA) this.owner;
                RelativeLayout login = (RelativeLayout) this.arg;
                try {
                    if (!gallaryA.pinCode.isEmpty()) {
                        gallaryA.pinCode = gallaryA.pinCode.substring(0, gallaryA.pinCode.length() - 1);
                    }
                    gallaryA.updateRadioIcons();
                    if (gallaryA.pinCode.equals(gallaryA.defaultPin)) {
                        login.setVisibility(View.GONE);
                        gallaryA.onResumeRefresh();
                        gallaryA.lockActive = false;
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 5: {
                // The arrow of a suggestion row puts its text into the search box for editing.
                ListAdapter2 adapter = (ListAdapter2) this.owner;
                ListItemViewHolder holder = (ListItemViewHolder) this.arg;
                MainActivity activity = (MainActivity) adapter.context;
                try {
                    if (activity.searchTextRef != null) {
                        EditText searchField = activity.searchTextRef.get();
                        if (searchField != null) {
                            String text = holder.title.getText().toString();
                            searchField.setText(text);
                            searchField.setSelection(text.length());
                            searchField.requestFocus();
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 15: {
                // The repeat button cycles the loop mode 0 to 4, stores it, shows its icon and
                // tells the music service.
                Pv pv = (Pv) this.owner;
                ImageView repeatBtn = (ImageView) this.arg;
                try {
                    if (pv.loopMode == 0) {
                        pv.loopMode = 1;
                    } else if (pv.loopMode == 1) {
                        pv.loopMode = 2;
                    } else if (pv.loopMode == 2) {
                        pv.loopMode = 3;
                    } else if (pv.loopMode == 3) {
                        pv.loopMode = 4;
                    } else if (pv.loopMode == 4) {
                        pv.loopMode = 0;
                    }
                    SharedPreferences.Editor editor = pv.getSharedPreferences("UpdateLoadList", Context.MODE_PRIVATE).edit();
                    editor.putInt("islooping", pv.loopMode);
                    editor.commit();
                    if (pv.loopMode == 1) {
                        repeatBtn.setImageResource(R.drawable.ic_loop);
                    } else if (pv.loopMode == 2) {
                        repeatBtn.setImageResource(R.drawable.ic_loopmultiple);
                    } else if (pv.loopMode == 3) {
                        repeatBtn.setImageResource(R.drawable.icrandom);
                    } else if (pv.loopMode == 4) {
                        repeatBtn.setImageResource(R.drawable.ic_loopnone);
                    } else if (pv.loopMode == 0) {
                        repeatBtn.setImageResource(R.drawable.ic_oneway);
                    }
                    pv.sendMusicAction("LoopChanged");
                } catch (Exception ignored) {
                }
                return;
            }
            case 16: {
                // Backspace on the PDF screen's PIN page.
                Pv pv = (Pv) this.owner;
                RelativeLayout login = (RelativeLayout) this.arg;
                try {
                    if (!pv.pinDigits.isEmpty()) {
                        pv.pinDigits = pv.pinDigits.substring(0, pv.pinDigits.length() - 1);
                    }
                    pv.updatePageIndicator();
                    if (pv.pinDigits.equals(pv.defaultPin)) {
                        login.setVisibility(View.GONE);
                        pv.loginVisible = false;
                        pv.pinDigits = "";
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 19: {
                // Check box of a history row: toggles the record and the history count.
                VisitedAdapter2 adapter = (VisitedAdapter2) this.owner;
                ItemViewHolder4 holder = (ItemViewHolder4) this.arg;
                LinkList linkList = (LinkList) adapter.owner;
                try {
                    int position = ((Integer) holder.checkBox.getTag()).intValue();
                    if (position >= 0 && position < adapter.items.size()) {
                        DownloadRecord record = (DownloadRecord) adapter.items.get(position);
                        record.finished = holder.checkBox.isChecked();
                        linkList.historySelected += record.finished ? 1 : -1;
                        if (linkList.historySelected < 0) {
                            linkList.historySelected = 0;
                        }
                        if (linkList.countLabel != null) {
                            TextView counter = (TextView) linkList.countLabel.get();
                            if (counter != null) {
                                counter.setText(linkList.getString(R.string.speeddial) + " [" + linkList.speedDialSelected + "/" + linkList.speedDialItems.size() + "] + " + linkList.getString(R.string.listt) + " [" + linkList.bookmarkSelected + "/" + linkList.savedUrls.size() + "] + " + linkList.getString(R.string.histories) + " [" + linkList.historySelected + "/" + linkList.historyPages.size() + "] ");
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
