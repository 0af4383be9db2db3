/*
 * Runnable that carries one of two deferred actions, chosen by which constructor built it. The
 * fields are untyped and cast in run according to mode, so each constructor's arguments must match
 * the casts in its branch. The mode 1 branch fills screen.htmlBuilder and then posts
 * ActionRunnable4. The mode 0 branch builds a popup menu whose entries each get a listener
 * carrying the popup together with item data, index or extra.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

import java.lang.ref.WeakReference;

// Mode 0 shows the item menu of a list entry, mode 1 wraps one rendered page image into HTML.
public final class PageActionTask2 implements Runnable {
    /**
     * Set only by the constructors; run treats any value other than 1 as mode 0.
     */
    public final int mode;

    public final BaseActivity owner;
    public final Object anchor;
    public final Object payload;
    public final int index;
    public final int extra;

    /**
     * index decides which menu entries are hidden, and extra goes to LoadItemClickListener.
     */
    public PageActionTask2(final Pages pages, final View anchorView, final SelectableItem item, final int index, final int extra) {
        this.mode = 0;
        this.owner = pages;
        this.anchor = anchorView;
        this.payload = item;
        this.index = index;
        this.extra = extra;
    }

    /**
     * Mode 1 constructor: anchor holds a weak reference to the activity so the task does nothing
     * once it is gone; payload is the runnable array handed on to ActionRunnable4.
     */
    public PageActionTask2(final Pv screen, final WeakReference activityRef, final int index, final Runnable[] runnables, final int extra) {
        this.mode = 1;
        this.owner = screen;
        this.anchor = activityRef;
        this.index = index;
        this.payload = runnables;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.mode) {

            case 1: {
                final Pv screen = (Pv) this.owner;
                final WeakReference activityRef = (WeakReference) this.anchor;
                final Runnable[] runnables = (Runnable[]) this.payload;
                // Once the weakly held activity is collected, nothing happens, not even the post.
                if ((Activity) activityRef.get() != null) {
                    // A fresh builder is assigned before parsing, so a failure below leaves it
                    // empty instead of holding earlier output.
                    screen.htmlBuilder = new StringBuilder();
                    try {
                        // Piece k of the split is the text after the k-th data URI prefix, so
                        // index 0 is the text before the first image. With two images, index 2
                        // holds the second image's base64 followed by a quote and the rest of its
                        // tag, and only the text before that quote is kept. An index past the last
                        // piece, or a piece with no quote, leaves the builder empty.
                        final String[] split = screen.pageTextBuffer.toString().split("data:image/png;base64,");
                        if (split != null) {
                            if (split.length > index) {
                                final String substring = split[index];
                                if (screen.splitLayout) {
                                    screen.htmlBuilder.append("<html><body><div><a href=\"https://page").append(index).append("\"><img src=\"data:image/png;base64,").append(substring.substring(0, substring.indexOf("\""))).append("\" style='height: 90vh; width:100%; margin-top: 10px; margin-bottom: 10px;padding: 1%; background-color:#F7F7F7;'></a></div>").append("</body></html>");
                                }
                                else {
                                    screen.htmlBuilder.append("<html><body><div><a  href=\"https://page").append(index).append("\"><img src=\"data:image/png;base64,").append(substring.substring(0, substring.indexOf("\""))).append("\" style='height: auto; width:100%; display: inline-table;padding: 1%; background-color:#F7F7F7;'></a></div>").append("</body></html>");
                                }
                            }
                        }
                    }
                    catch (Exception ex) {}
                    // The 300 ms delay runs on the render view's queue, so ActionRunnable4 sees the
                    // finished builder.
                    screen.rootView.postDelayed(new ActionRunnable4(screen, runnables, extra, 9), 300L);
                }
                return;
            }

            default: {
                final Pages pages = (Pages) this.owner;
                final View anchorView = (View) anchor;
                final SelectableItem selectableItem = (SelectableItem) payload;
                // Any callbacks still queued on menuHandler are removed before this menu opens.
                pages.menuHandler.removeCallbacksAndMessages(null);
                try {
                    final View menuView = ((LayoutInflater) pages.getSystemService("layout_inflater")).inflate(R.layout.menugridv, null);
                    // -2 is WRAP_CONTENT for both sizes, and the popup is created focusable; Pages
                    // keeps only a weak reference to it.
                    final PopupWindow stopPopupRef = new PopupWindow(menuView, -2, -2, true);
                    pages.stopPopupRef = new WeakReference<PopupWindow>(stopPopupRef);
                    stopPopupRef.showAsDropDown(anchorView, 0, 0);
                    // url and title come from the item; the popup is already on screen while its
                    // entries are configured below.
                    final String url = selectableItem.url;
                    final String title = selectableItem.title;
                    // The openinbgr entry is hidden for every item. Entries with index 0 or 1 also
                    // lose edit, delete and select, and a failure while hiding those leaves them
                    // shown.
                    menuView.findViewById(R.id.openinbgr).setVisibility(View.GONE);
                    if (index < 2) {
                        try {
                            menuView.findViewById(R.id.edititem).setVisibility(View.GONE);
                            ((RelativeLayout) menuView.findViewById(R.id.deleteitem)).setVisibility(View.GONE);
                            ((RelativeLayout) menuView.findViewById(R.id.selectitem)).setVisibility(View.GONE);
                        }
                        catch (Exception ex) {}
                    }
                    // Each entry's listener receives the popup. ClickHandler and
                    // CopyShareClickListener take a mode number as their last argument; copy and
                    // share differ only by mode 2 versus 3.
                    menuView.findViewById(R.id.load).setOnClickListener((View.OnClickListener) new LoadItemClickListener(pages, stopPopupRef, extra, index));
                    menuView.findViewById(R.id.selectitem).setOnClickListener((View.OnClickListener) new ClickHandler(pages, stopPopupRef, selectableItem, anchorView, 9));
                    menuView.findViewById(R.id.layopeninnew).setOnClickListener((View.OnClickListener) new ClickHandler(pages, stopPopupRef, url, title, 10));
                    menuView.findViewById(R.id.edititem).setOnClickListener((View.OnClickListener) new EditItemClickListener(index, 6, pages, stopPopupRef, title, url));
                    menuView.findViewById(R.id.deleteitem).setOnClickListener((View.OnClickListener) new ClickDispatcher2(pages, stopPopupRef, selectableItem, 7));
                    menuView.findViewById(R.id.copyg).setOnClickListener((View.OnClickListener) new CopyShareClickListener(pages, stopPopupRef, url, 2));
                    menuView.findViewById(R.id.shareg).setOnClickListener((View.OnClickListener) new CopyShareClickListener(pages, stopPopupRef, url, 3));
                }
                catch (Exception ex) {
                }
                return;
            }
        }

    }
}
