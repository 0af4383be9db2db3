/*
 * Handles clicks on items in several adapters; mode decides which adapter class the stored adapter
 * is cast to and what the item at position triggers. Mode 0 forwards to the drawer handler, 1 runs
 * a Pages item action, 2 marks a selection, and 3 starts a background file cleaner for a Wlist.
 * Any other mode deletes an ad entry from the settings screen and reloads that list on a new
 * thread. A mode paired with the wrong adapter type fails with a ClassCastException.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener {

    public final int mode;
    public final BaseAdapter adapter;
    public final int position;

    public ItemClickListener(BaseAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {

            case 0:
                MainActivity act0 = (MainActivity) ((ImageGridAdapter) this.adapter).context;
                act0.onDrawerItemClick(this.position, view);
                break;

            case 1:
                ((Pages) ((GridAdapter) this.adapter).context).runItemAction(view, -1, this.position);
                break;

            case 2:
                ItemListAdapter ia0 = (ItemListAdapter) this.adapter;
                // Stores position plus one, so position 0 becomes selectedPosition 1.
                // notifyDataSetChanged then redraws the list.
                ia0.activity.selectedPosition = this.position;
                ia0.activity.selectedPosition = ia0.activity.selectedPosition + 1;
                ia0.notifyDataSetChanged();
                break;

            case 3:
                Wlist an0 = ((BitmapAdapter) this.adapter).wlist;
                // Nothing starts while the Wlist is closing. The progress dots are shown before
                // the cleaner thread starts, and a failure in either step is ignored.
                if (!an0.closing) {
                    try {
                        an0.showProgressDots();
                    } catch (Exception ignore) {
                    }
                    try {
                        WeakReference an0r = new WeakReference<Wlist>(an0);
                        Runnable[] an0rn = {null};
                        an0rn[0] = new WlistFileCleaner(an0, an0r, this.position, 1);
                        Thread an0th = new Thread(an0rn[0]);
                        an0th.start();
                    } catch (Exception ignore) {
                    }
                }
                break;

            default:
                settings as0 = ((LangAdapter) this.adapter).settingsScreen;
                // busy is set before any work and this listener never clears it, so later delete
                // clicks do nothing until it is reset elsewhere.
                if (!as0.busy) {
                    as0.busy = true;
                    ArrayList<OptionHolder> ok0 = as0.adEntries;
                    try {
                        if (this.position < ok0.size()) {
                            OptionHolder adOp0 = ok0.get(this.position);
                            // keep the enabled count from going negative
                            if (adOp0.enabled) {
                                as0.userAdCount--;
                                if (as0.userAdCount < 0) {
                                    as0.userAdCount = 0;
                                }
                            }
                            // adEntries and adPatterns are removed at the same index, so the two
                            // lists must stay aligned. An out-of-range position skips both
                            // removals but still reloads the list.
                            ok0.remove(this.position);
                            as0.adPatterns.remove(this.position);
                        }
                        WeakReference ftr = new WeakReference<settings>(as0);
                        Runnable[] lxr = {null};
                        lxr[0] = new AdListLoader(as0, ftr, lxr, 2);
                        Thread lxt = new Thread(lxr[0]);
                        lxt.start();
                    } catch (Exception ignore) {
                    }
                }
                break;

        }
    }

}
