/*
 * Reacts to clicks in Pages popups and prompts, with the behavior fixed by the kind set at
 * construction. The Pages instance does all of the work; this class only chooses which call to
 * make. Only kind 15 reads the check box, and only kind 15 starts a thread. Every branch returns
 * after its single action.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class PagesClickHandler implements View.OnClickListener {
    public final int kind;
    public final Pages pages;
    // The "clear browsing data" box of the clear-cache prompt (kind 15); null for other kinds.
    public final CheckBox checkBox;

    /**
     * Leaves checkBox null; if this constructor is used with kind 15, the null is passed on to
     * BlobFetchTask as is.
     */
    public PagesClickHandler(Pages pages, int kind) {
        this.kind = kind;
        this.pages = pages;
        this.checkBox = null;
    }

    public PagesClickHandler(Pages pages, CheckBox checkBox, int kind) {
        this.kind = kind;
        this.pages = pages;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Pages pages = this.pages;
        // Kinds 0 and 1 only close their own popup, 2 to 11 post a one-character message, 12
        // (the "Gallery" action of the saved-file notice) opens the gallery, 15 confirms the
        // clear-cache prompt, and 13, 14 or higher opens the link list.
        switch (kind) {
            case 0:
                Reference weakReference = pages.popupRef2;
                // A popup that is already gone or no longer showing makes the click a no-op.
                if (weakReference != null && weakReference.get() != null && ((PopupWindow) pages.popupRef2.get()).isShowing()) {
                    ((PopupWindow) pages.popupRef2.get()).dismiss();
                    return;
                }
                return;
            case 1:
                Reference weakReference2 = pages.popupRef3;
                if (weakReference2 != null && weakReference2.get() != null && ((PopupWindow) pages.popupRef3.get()).isShowing()) {
                    ((PopupWindow) pages.popupRef3.get()).dismiss();
                    return;
                }
                return;
            // Kind k from 3 to 11 posts the digit k - 3 (for example, kind 7 posts "4"), while
            // kind 2 posts "9".
            case 2:
                pages.postMessage("9");
                return;
            case 3:
                pages.postMessage("0");
                return;
            case 4:
                pages.postMessage("1");
                return;
            case 5:
                pages.postMessage("2");
                return;
            case 6:
                pages.postMessage("3");
                return;
            case 7:
                pages.postMessage("4");
                return;
            case 8:
                pages.postMessage("5");
                return;
            case 9:
                pages.postMessage("6");
                return;
            case 10:
                pages.postMessage("7");
                return;
            case 11:
                pages.postMessage("8");
                return;
            case 12:
                try {
                    // The retry counter is reset before the gallery opens; failures are
                    // swallowed.
                    pages.retryCount2 = 0;
                    pages.startThumbnailTask();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 13:
                // Mode 0 is MODE_PRIVATE. commit() writes synchronously, so the flag is stored
                // before openLinkListPage runs, and its boolean result is ignored.
                SharedPreferences.Editor edit = pages.getSharedPreferences("URLLIST", 0).edit();
                edit.putBoolean("ShowmoreBook", true);
                edit.commit();
                pages.openLinkListPage();
                return;
            case 15:
                // Continue on the clear-cache prompt (PageActionTask3 4): the prompt, held in
                // popupRef3, closes and BlobFetchTask job 10 clears the data on a worker thread.
                Reference popupRef = pages.popupRef3;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) popupRef.get()).isShowing()) {
                    ((PopupWindow) popupRef.get()).dismiss();
                }
                try {
                    // The task gets a weak reference to the activity and the one-slot array that
                    // holds it, so it can reach itself through that array; it is placed in the
                    // slot before the thread starts.
                    WeakReference<Pages> pagesRef = new WeakReference<>(pages);
                    Runnable[] runnables = new Runnable[1];
                    runnables[0] = new BlobFetchTask(pages, pagesRef, runnables, checkBox, 10);
                    new Thread(runnables[0]).start();
                } catch (Exception e) {
                }
                return;
            // Kind 14 and any kind not listed land here and do exactly what kind 13 does.
            default:
                SharedPreferences.Editor edit2 = pages.getSharedPreferences("URLLIST", 0).edit();
                edit2.putBoolean("ShowmoreBook", true);
                edit2.commit();
                pages.openLinkListPage();
                return;
        }
    }
}
