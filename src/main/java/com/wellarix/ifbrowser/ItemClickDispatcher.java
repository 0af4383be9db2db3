/*
 * Handles item clicks for three list screens picked by kind: 0 toggles a gallery item's selection,
 * 1 copies the clicked row's murl text into the current tab, and any other value posts a Wlist
 * action to that screen's UI handler.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

// Routes list item clicks to the gallery, the pages screen or the Wlist screen, depending on kind.
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {

    public final app.base.BaseActivity target;
    public final int kind;
    /**
     * kind is fixed here and chooses the branch for every later click.
     */
    public ItemClickDispatcher(final app.base.BaseActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        int kind =this.kind;
        app.base.BaseActivity activity = this.target;

        switch (kind) {
            case 0: {
                GallaryA gallery = (GallaryA) activity;
                try {
                    gallery.toggleItemSelection(i, view);
                } catch (Exception e) {
                }
                break;
            }
            case 1:
                Pages pp=(Pages) activity;
                // Falls back to the last page when the pager reference has been cleared; a row
                // with empty murl text changes nothing.
                int currentt = pp.pageCount - 1;
                try {
                    if (view != null) {
                        TextView tv = (TextView) view.findViewById(R.id.murl);
                        if (tv != null) {
                            String b = tv.getText().toString();
                            if (!b.isEmpty()) {
                               // When the pager still exists, its current item replaces the
                               // fallback index.
                               if (pp.pagerRef.get() != null) {
                                    currentt = ((LockableViewPager) pp.pagerRef.get()).getCurrentItem();
                                }
                                pp.updateTabUrl(currentt, b);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            default: {
                Wlist wl=(Wlist) activity;
                // The row handling is posted to the UI handler instead of run inline; type 10
                // selects ActionRunnable4's action.
                wl.uiHandler9.post(new ActionRunnable4(wl, view, i, 10));
                break;
            }
        }
    }
}
