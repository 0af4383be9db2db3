/*
 * Click handler tied to a MenuPagerAdapter and a URL field. It first closes the pager's popup held
 * in popupRef4 if that popup is showing, then either opens the download popup or starts loading a
 * page. Actions 0 and 1 behave the same: they act only in download mode or when hasRemain is set,
 * passing the raw field text with a true flag. Action 2 and any other value also behave the same:
 * they resolve a target URL and, in download mode, pass it to showDownloadPopup with a false flag.
 * Otherwise they set fingerprintEnabled2 and hand the URL to startPagerTask.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.PopupWindow;

public final class NavClickListener implements View.OnClickListener {
    public final int action;
    public final MenuPagerAdapter holder;
    public final EditText urlField;

    public NavClickListener(MenuPagerAdapter holder, EditText urlField, int action) {
        this.action = action;
        this.holder = holder;
        this.urlField = urlField;
    }

    @Override
    public void onClick(View v) {
        Pages pages;
        EditText urlEdit;
        MenuPagerAdapter bh = holder;
        EditText ue = urlField;
        int act = action;

        switch (act) {
            case 0:
                {
                    // popupRef4 is a weak reference, so it is checked for null, for a cleared
                    // referent and for isShowing before dismiss is called.
                    pages = bh.holder.adapter.pages;
                    if (pages.popupRef4 != null &&
                            pages.popupRef4.get() != null &&
                            ((PopupWindow) pages.popupRef4.get()).isShowing()) {
                        ((PopupWindow) pages.popupRef4.get()).dismiss();
                    }
                    // Outside download mode, and with hasRemain unset, this action does nothing
                    // beyond closing the popup.
                    if (pages.downloadMode || pages.hasRemain) {
                        try {
                            String curUrl = ue.getText().toString();
                            // bh.position says which pager page the popup is for. Any exception
                            // from reading the field or showing the popup is swallowed and the
                            // screen stays as it was.
                            pages.showDownloadPopup(curUrl, true, bh.position);
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
            case 1:
                {
                    pages = bh.holder.adapter.pages;
                    if (pages.popupRef4 != null &&
                            pages.popupRef4.get() != null &&
                            ((PopupWindow) pages.popupRef4.get()).isShowing()) {
                        ((PopupWindow) pages.popupRef4.get()).dismiss();
                    }
                    if (pages.downloadMode || pages.hasRemain) {
                        try {
                            String curUrl = ue.getText().toString();
                            pages.showDownloadPopup(curUrl, true, bh.position);
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
            case 2:
                {
                    pages = bh.holder.adapter.pages;
                    if (pages.popupRef4 != null &&
                            pages.popupRef4.get() != null &&
                            ((PopupWindow) pages.popupRef4.get()).isShowing()) {
                        ((PopupWindow) pages.popupRef4.get()).dismiss();
                    }
                    if (pages.downloadMode || pages.hasRemain) {
                        try {
                            urlEdit = ue;
                            String url = urlEdit.getText().toString();
                            String target = "";
                            if (url.startsWith("http") && URLUtil.isNetworkUrl(url)) {
                                target = url;
                            } else {
                                target = (String) pages.pageUrls.get(pages.pageCount - 1);
                            }
                            pages.showDownloadPopup(target, false, bh.position);
                        } catch (Exception e) {
                        }
                    } else {
                        // The flag is set before the URL is resolved, so it stays set even when
                        // resolving throws and no task starts.
                        pages.fingerprintEnabled2 = true;
                        try {
                            String url = ue.getText().toString();
                            String target = "";
                            if (url.startsWith("http") && URLUtil.isNetworkUrl(url)) {
                                target = url;
                            } else {
                                target = (String) pages.pageUrls.get(pages.pageCount - 1);
                            }
                            pages.startPagerTask(target);
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
            default:
                {
                    // Same steps as action 2.
                    pages = bh.holder.adapter.pages;
                    if (pages.popupRef4 != null &&
                            pages.popupRef4.get() != null &&
                            ((PopupWindow) pages.popupRef4.get()).isShowing()) {
                        ((PopupWindow) pages.popupRef4.get()).dismiss();
                    }
                    if (pages.downloadMode || pages.hasRemain) {
                        try {
                            String url = ue.getText().toString();
                            String target = "";
                            if (url.startsWith("http") && URLUtil.isNetworkUrl(url)) {
                                target = url;
                            } else {
                                target = (String) pages.pageUrls.get(pages.pageCount - 1);
                            }
                            pages.showDownloadPopup(target, false, bh.position);
                        } catch (Exception e) {
                        }
                    } else {
                        // Set here too before resolving, so a failed lookup still leaves the flag
                        // set.
                        pages.fingerprintEnabled2 = true;
                        try {
                            String url = ue.getText().toString();
                            String target = "";
                            if (url.startsWith("http") && URLUtil.isNetworkUrl(url)) {
                                target = url;
                            } else {
                                target = (String) pages.pageUrls.get(pages.pageCount - 1);
                            }
                            pages.startPagerTask(target);
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
        }
    }
}
